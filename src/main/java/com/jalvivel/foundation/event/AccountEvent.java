package com.jalvivel.foundation.event;

import android.content.Intent;

/** An account event; ids 5 and 6 carry an activity result (request code, result code, data). */
public class AccountEvent {
    private final int eventID;
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public AccountEvent(int eventID, int requestCode, int resultCode, Intent data) {
        this.eventID = eventID;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getEventID() { return eventID; }
    public int getRequestCode() { return requestCode; }
    public int getResultCode() { return resultCode; }
    public Intent getData() { return data; }
}
