package com.jalvivel.foundation.event;

/** The game's listener: receives every SDK event. */
public interface SdkListenter {
    void onBJMGFEvent(int eventId, String eventNum);
}
