/*
 * Stands in for the game engine's UnityPlayer (com.unity3d.player): the game side that receives the
 * SDK's messages. It keeps every message, in order, for tests and the example to read.
 */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    /** One message: the receiving game object, its method, and the text passed. */
    public static final class Message {
        public final String gameObject;
        public final String method;
        public final String message;

        Message(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + "(" + message + ")";
        }
    }

    public static final List<Message> received = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        received.add(new Message(gameObject, method, message));
    }
}
