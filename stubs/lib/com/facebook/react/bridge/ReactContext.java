// Stand-in for React Native's com.facebook.react.bridge.ReactContext. Calls made on a JavaScriptModule
// (device events, RCTEventEmitter) are kept in order in getJSCalls() instead of crossing to JS.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReactContext extends ContextWrapper {

    /** One call made to a JS module: module interface simple name, method name, arguments. */
    public static final class JSCall {
        public final String module;
        public final String method;
        public final List<Object> args;

        JSCall(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args == null ? Collections.emptyList() : Arrays.asList(args);
        }

        @Override
        public String toString() {
            return module + "." + method + args;
        }
    }

    private final List<JSCall> jsCalls = Collections.synchronizedList(new ArrayList<>());
    private volatile Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                : jsInterface.getSimpleName();
                    }
                    jsCalls.add(new JSCall(jsInterface.getSimpleName(), method.getName(), args));
                    return null;
                });
    }

    /** Every call made to JS so far, oldest first. */
    public List<JSCall> getJSCalls() {
        synchronized (jsCalls) {
            return new ArrayList<>(jsCalls);
        }
    }
}
