package com.jalvivel.foundation.utils;

import android.content.Context;

import com.jalvivel.foundation.config.EnvConstants;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The queue of addresses the config request (37) is tried at. The config model takes the next with
 * pollCollocationUrl; the presenter retries while the queue is not empty. A poll on an empty queue
 * starts a new round from the server address setting (EnvConstants).
 */
public class FirstDomainUtil {
    private static final FirstDomainUtil instance = new FirstDomainUtil();
    private final Deque<String> collocationUrls = new ArrayDeque<>();

    public static FirstDomainUtil getInstance() {
        return instance;
    }

    /** The next address to ask for the config. */
    public synchronized String pollCollocationUrl(Context context) {
        if (collocationUrls.isEmpty()) {
            collocationUrls.add(EnvConstants.serverUrl(context));
        }
        return collocationUrls.poll();
    }

    public synchronized boolean isCollocationUrlsQueueEmpty() {
        return collocationUrls.isEmpty();
    }
}
