package com.dratetor.router.pool;

import android.app.Activity;
import android.content.Context;

import com.dratetor.router.model.ProjectInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * What the components share: the context (the host activity once there is one), the project's
 * settings, the current language and named values.
 */
public final class ProxyPool {

    private static final ProxyPool instance = new ProxyPool();

    public static ProxyPool getInstance() {
        return instance;
    }

    private Context context;
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private ProjectInfo projectInfo = new ProjectInfo();
    private String currentLanguageName;
    private final Map<String, Object> fields = new HashMap<>();

    private ProxyPool() {
    }

    /** The host activity while it lives, else the application context. */
    public Context getContext() {
        Activity a = activity.get();
        return a != null ? a : context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Activity getActivity() {
        return activity.get();
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        setContext(activity);
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    /** The language the game set, else the project's area. */
    public String getCurrentLanguageName() {
        return currentLanguageName != null ? currentLanguageName : projectInfo.getArea();
    }

    public void setCurrentLanguageName(String currentLanguageName) {
        this.currentLanguageName = currentLanguageName;
    }

    /** A named value: one of the host's meta-data settings, or one set later; null when absent. */
    public synchronized Object getField(String name) {
        return fields.get(name);
    }

    public synchronized void setField(String name, Object value) {
        fields.put(name, value);
    }
}
