/* Stand-in for the Facebook Android SDK's FacebookActivity: answers a login or share request from FacebookStandIn. */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookStandIn.Answer answer = FacebookStandIn.answer(getIntent());
        setResult(answer.resultCode, answer.data);
        finish();
    }
}
