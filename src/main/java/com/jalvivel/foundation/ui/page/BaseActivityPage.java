package com.jalvivel.foundation.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;

import java.util.HashMap;
import java.util.Map;

/** A page of the account centre (BJMGFActivity). */
public abstract class BaseActivityPage extends BasePage {

    protected BJMGFActivity activity;
    protected Handler handler;

    public BaseActivityPage(int layoutId, Context context, PageManager manager, BJMGFActivity activity) {
        super(layoutId, context, manager);
        this.activity = activity;
    }

    @Override
    public void quit() {
        activity.finish();
    }

    /** The view the soft keyboard should keep in sight; none unless a page says so. */
    public View getKeyboardView() {
        return null;
    }

    /** What the account centre was opened with: its intent's extras. */
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                params.put(key, extras.get(key));
            }
        }
        return params;
    }
}
