/*
 * Acts as a React Native host under Robolectric. After the router starts, it wraps the activity in
 * a ReactApplicationContext, gives the bridge component a ReactInstanceManager on that context,
 * and sets the RN-running flag. Every component implementing ReactBundleProtocol then supplies a
 * package whose native modules are kept by name. playJavaScript invokes @ReactMethod methods by
 * reflection, draining the main looper after each call and printing the JS calls the context has
 * recorded since the last print; printedCalls is the shared cursor that makes each call print
 * once. The running flag is cleared in finally even if a call throws.
 */
package example;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.dratetor.router.helper.ComponentHelper;
import com.dratetor.router.pool.ComponentPool;
import com.dratetor.router.process.RouterStart;
import com.dratetor.router.protocol.function.react.ReactBundleProtocol;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;
import com.ft.plugin.BridgeComponent;
import com.jalvivel.foundation.tools.BaseSdkTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The React Native host's part, played under Robolectric: it runs the router's start, builds the React package each
 * component hands it, and calls a few module methods by name as JavaScript would, printing each promise's result and
 * each event sent to JavaScript. Run: mvn -B test -Dtest=ExampleRnHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRnHost {
    /**
     * Keyed by getName(); insertion order is kept, and a later module with the same name replaces
     * an earlier one.
     */
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private ReactApplicationContext context;
    /**
     * Index of the first entry of context.getJSCalls() not yet printed; it only grows.
     */
    private int printedCalls;

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RouterStart.start(activity);
        context = new ReactApplicationContext(activity);
        // The context is resumed with this activity before any module is created or called.
        context.onHostResume(activity);
        ((BridgeComponent) ComponentPool.getInstance().getComponent(BridgeComponent.class.getCanonicalName()))
                .setReactInstanceManager(new ReactInstanceManager(context));
        BaseSdkTools.getInstance().setRNSdkRunning(true);

        for (Object component : ComponentPool.getInstance().getComponents()) {
            if (component instanceof ReactBundleProtocol) {
                ReactPackage reactPackage = ((ReactBundleProtocol) component).getReactPackage();
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    modules.put(module.getName(), module);
                    System.out.println("[rn] native module " + module.getName());
                }
                for (ViewManager<?> manager : reactPackage.createViewManagers(context)) {
                    System.out.println("[rn] view manager " + manager.getName());
                }
            }
        }

        try {
            playJavaScript(activity);
        } finally {
            // Cleared in finally so the flag set above does not outlive the test when a call
            // throws.
            BaseSdkTools.getInstance().setRNSdkRunning(false);
        }
    }

    private void playJavaScript(Activity activity) throws Exception {
        // The promise counts as an argument: "model" plus the promise is two, so only a
        // two-parameter get matches.
        call("TSRNDeviceInfoBridge", "get", "model", promise("TSRNDeviceInfoBridge.get(model)"));
        call("TSRNHUDBridge", "show", "loading", promise("TSRNHUDBridge.show"));
        call("TSRNHUDBridge", "remove", promise("TSRNHUDBridge.remove"));
        // Called before any googleInit, so the printed resolve or reject shows how login answers
        // then.
        call("GoogleBiz", "googleLogin", promise("GoogleBiz.googleLogin (before googleInit)"));
        call("ResourceModule", "getColor", "bjmgf_sdk_editTextFontGray", promise("ResourceModule.getColor"));
        // No promise here, so this matches a doSystemShare taking one parameter.
        call("TSRNSysShareBridge", "doSystemShare", "{\"shareType\":\"Text\",\"title\":\"Come and play\"}");
        call("TSRNFacebookBridge", "isAppInstalled", promise("TSRNFacebookBridge.isAppInstalled"));
        call("TSRNCollectBridge", "setCollectAccountID", "u1");
        call("TSRNScreenShotBridge", "doSystemScreenShot");
        // the player refuses the storage permission; the host hands the answer to the components
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        // Delivers the refusal through ComponentHelper, as the host activity's
        // onRequestPermissionsResult would.
        ComponentHelper.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Runs the main-thread work the refusal posted before the events are printed.
        ShadowLooper.idleMainLooper();
        printEvents();
    }

    /**
     * The resolve callback gets the value as args[0]; the reject callback gets the code and
     * message as args[0] and args[1].
     */
    private PromiseImpl promise(String what) {
        return new PromiseImpl(args -> System.out.println("[js] " + what + " resolved: " + args[0]),
                args -> System.out.println("[js] " + what + " rejected: " + args[0] + " " + args[1]));
    }

    /** JS's NativeModules[module][method](...args): the @ReactMethod of that name, then the UI thread's work. */
    private void call(String module, String method, Object... args) throws Exception {
        // An unknown module name leaves target null, so getClass() throws NullPointerException
        // rather than NoSuchMethodException.
        NativeModule target = modules.get(module);
        for (Method m : target.getClass().getMethods()) {
            // Only name, @ReactMethod and argument count are compared; the first public method
            // that fits is invoked.
            if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class) && m.getParameterCount() == args.length) {
                System.out.println("[js] " + module + "." + method);
                m.invoke(target, args);
                // Runs what the method posted to the main thread, so events sent from there are
                // recorded before printing.
                ShadowLooper.idleMainLooper();
                printEvents();
                return;
            }
        }
        // Reached when no method fits by name, annotation and argument count.
        throw new NoSuchMethodException(module + "." + method);
    }

    private void printEvents() {
        java.util.List<ReactContext.JSCall> calls = context.getJSCalls();
        // Prints from printedCalls up to the current size and leaves printedCalls at that size;
        // with 3 calls recorded and 1 printed, entries 1 and 2 are printed.
        for (; printedCalls < calls.size(); printedCalls++) {
            System.out.println("[js] event " + calls.get(printedCalls));
        }
    }
}
