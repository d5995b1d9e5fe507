package com.obbedex.ft_sdk_tw.ui.dock;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

/**
 * The floating dock button over the game's activity. It shows while a player is online; a tap
 * opens the account centre (BJMGFActivity). notifyMessage lights its unread badge.
 */
public class DockManagerBeta {

    private Activity activity;
    private View dockView;
    private View badge;

    /** Puts the (closed) dock on the game activity's content; hostActivity opens the account centre. */
    public void createDock(Activity gameActivity, final Activity hostActivity) {
        removeDock();
        activity = hostActivity;
        ViewGroup content = (ViewGroup) gameActivity.findViewById(android.R.id.content);
        dockView = LayoutInflater.from(gameActivity).inflate(ReflectResourceId.getLayoutId(gameActivity, "bjmgf_sdk_dock_view"), content, false);
        badge = dockView.findViewById(ReflectResourceId.getViewId(gameActivity, "bjmgf_sdk_dock_badge"));
        dockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badge.setVisibility(View.GONE);
                activity.startActivity(new Intent(activity, BJMGFActivity.class));
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        content.addView(dockView, params);
        closeDock();
    }

    public void openDock() {
        if (dockView != null) {
            dockView.setVisibility(View.VISIBLE);
        }
    }

    public void closeDock() {
        if (dockView != null) {
            dockView.setVisibility(View.GONE);
            badge.setVisibility(View.GONE);
        }
    }

    /** Out of sight while the game is paused; openDock brings it back. */
    public void hideDock() {
        if (dockView != null) {
            dockView.setVisibility(View.GONE);
        }
    }

    public void removeDock() {
        if (dockView != null && dockView.getParent() instanceof ViewGroup) {
            ((ViewGroup) dockView.getParent()).removeView(dockView);
        }
        dockView = null;
    }

    public void notifyMessage() {
        if (dockView != null) {
            badge.setVisibility(View.VISIBLE);
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
