/*
 * Provides what a React Native host gives the plugin's modules under Robolectric: an activity, a
 * started router, and a resumed React context whose instance manager is handed to the bridge
 * component. Tests look up components in the router's pool by class, take named modules from the
 * packages those components hand out, and read emitted device events back from the context's
 * recorded JS calls.
 */
package com.ft.plugin;

import android.app.Activity;

import com.dratetor.router.pool.ComponentPool;
import com.dratetor.router.process.RouterStart;
import com.dratetor.router.protocol.function.react.ReactBundleProtocol;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Plays the React Native host in tests: starts the router, runs a React context and builds the components' packages. */
public final class RnTestHost {
    public final Activity activity;
    public final ReactApplicationContext context;

    public RnTestHost() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The router starts before any lookup, so the pool holds the components that component()
        // reads, including the bridge component used two lines below.
        RouterStart.start(activity);
        context = new ReactApplicationContext(activity);
        // Resuming the context with the activity gives the modules a current activity, which the
        // modules that start intents or show dialogs use.
        context.onHostResume(activity);
        component(BridgeComponent.class).setReactInstanceManager(new ReactInstanceManager(context));
    }

    @SuppressWarnings("unchecked")
    public static <T> T component(Class<T> type) {
        // The pool is keyed by canonical class name. The cast is unchecked, so a wrong type
        // parameter fails only where the caller uses the result.
        return (T) ComponentPool.getInstance().getComponent(type.getCanonicalName());
    }

    /** The module named [name] in the package that the component of [componentType] hands out. */
    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(Class<?> componentType, String name) {
        ReactBundleProtocol component = (ReactBundleProtocol) component(componentType);
        // The first module whose getName equals the name is returned. If none matches, the test
        // fails with an AssertionError that names the component.
        for (NativeModule module : component.getReactPackage().createNativeModules(context)) {
            if (module.getName().equals(name)) {
                return (T) module;
            }
        }
        throw new AssertionError(componentType.getSimpleName() + " hands out no module " + name);
    }

    /** The data of every device event emitted so far under [name]. */
    public List<Object> events(String name) {
        List<Object> found = new ArrayList<>();
        for (ReactContext.JSCall call : context.getJSCalls()) {
            // Only emit calls count. In those, args 0 is the event name and args 1 its data, so
            // the list keeps the order in which the events were emitted.
            if (call.method.equals("emit") && call.args.get(0).equals(name)) {
                found.add(call.args.get(1));
            }
        }
        return found;
    }

    public static PromiseImpl promise() {
        // No callbacks are given, because the tests read the outcome from the promise's own state.
        return new PromiseImpl(null, null);
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
