package com.jalvivel.foundation.event;

/** An SDK event (id, with an optional detail number) posted on the EventBus and passed to the game. */
public class BJMGFSdkEvent {
    private final int eventId;
    private final String eventNum;

    public BJMGFSdkEvent(int eventId) {
        this(eventId, "");
    }

    public BJMGFSdkEvent(int eventId, String eventNum) {
        this.eventId = eventId;
        this.eventNum = eventNum;
    }

    public int getEventId() { return eventId; }
    public String getEventNum() { return eventNum; }
}
