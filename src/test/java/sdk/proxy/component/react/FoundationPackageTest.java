/*
 * Robolectric tests that take the React package from the foundation component and drive its native
 * modules and view managers the way the bridge would. setUp runs before each test and builds a
 * fresh host activity and React application context, plus a themed context for creating views.
 * Each test looks up one module or manager by its registered name with part, calls it, then reads
 * the arguments of the most recent JavaScript call through lastCall. The view tests pass a React
 * tag to createView, and that tag comes back as the first argument of every event the view sends.
 */
package sdk.proxy.component.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.ft.plugin.RnTestHost;
import com.jalvivel.foundation.widget.RnEditTextWithVisPwd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import sdk.proxy.component.FoundationComponent;
import sdk.proxy.component.haowanyou.foundation.R;
import sdk.proxy.component.react.module.EditTextModule;
import sdk.proxy.component.react.module.ResourceModule;
import sdk.proxy.component.react.widget.CustomRnEditTextVisPwd;
import sdk.proxy.component.react.widget.EditTextManager;

/** The foundation's React package (as FoundationComponent hands it out): its modules and its two input views, driven as the host and JavaScript would. */
@RunWith(RobolectricTestRunner.class)
public class FoundationPackageTest {
    private Activity activity;
    private ReactApplicationContext context;
    private ThemedReactContext themed;
    private ReactPackage reactPackage;

    @Before
    public void setUp() {
        // A new host is made before each test, so every test gets its own activity and context,
        // and its own record of JS calls.
        RnTestHost host = new RnTestHost();
        activity = host.activity;
        context = host.context;
        // Views are created against this themed context, which wraps the application context
        // together with the activity.
        themed = new ThemedReactContext(context, activity);
        reactPackage = RnTestHost.component(FoundationComponent.class).getReactPackage();
    }

    /**
     * Matches each entry on getName(); an entry that is not a NativeModule is cast to ViewManager,
     * so any other type fails with ClassCastException. A missing name fails the test with
     * AssertionError rather than returning null, and the cast to T is unchecked, so asking for the
     * wrong class fails only where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    private <T> T part(List<?> parts, String name) {
        for (Object part : parts) {
            String partName = part instanceof NativeModule ? ((NativeModule) part).getName() : ((ViewManager<?>) part).getName();
            if (partName.equals(name)) return (T) part;
        }
        throw new AssertionError("no " + name);
    }

    /**
     * Takes the last recorded call; with none recorded, size() - 1 is -1 and get throws
     * IndexOutOfBoundsException.
     */
    private List<Object> lastCall() {
        List<ReactContext.JSCall> calls = context.getJSCalls();
        ReactContext.JSCall call = calls.get(calls.size() - 1);
        return call.args;
    }

    @Test
    public void keyboardHideSendsTheTagItself() {
        EditTextModule module = part(reactPackage.createNativeModules(context), "EditTextModule");
        EditText field = new EditText(activity);
        // The value stored under rnTagId is what onKeyboardHide sends, as the expected arguments
        // show, not the view's id.
        field.setTag(R.id.rnTagId, "account");
        module.onKeyboardHide(field);
        assertEquals(Arrays.asList("onKeyboardHide", "account"), lastCall());
    }

    @Test
    public void resourceModuleAnswersColoursAsRgba() {
        ResourceModule module = part(reactPackage.createNativeModules(context), "ResourceModule");
        PromiseImpl colour = new PromiseImpl(null, null);
        module.getColor("bjmgf_sdk_editTextFontGray", colour);
        // The colour 158, 158, 158 at full alpha is written with alpha 1, not 255.
        assertEquals("rgba(158, 158, 158, 1)", colour.getValue());
        PromiseImpl missing = new PromiseImpl(null, null);
        module.getColor("no_such_colour", missing);
        // An unknown name still resolves the promise, with empty text, rather than rejecting it.
        assertEquals("", missing.getValue());
        // getConstants carries both Gravity values and colours, the colours in the same rgba form
        // getColor gives.
        assertEquals(android.view.Gravity.CENTER, module.getConstants().get("CENTER"));
        assertEquals("rgba(158, 158, 158, 1)", module.getConstants().get("bjmgf_sdk_editTextFontGray"));
    }

    @Test
    public void editTextAppliesPropsAndReportsChangesAndTaps() {
        EditTextManager manager = part(reactPackage.createViewManagers(context), "EditText");
        // 11 is the React tag, and it leads the arguments of each event this view sends.
        EditText view = manager.createView(11, themed);
        manager.updateProperty(view, "tag", "account");
        manager.updateProperty(view, "text", "abc");
        assertEquals("account", view.getTag(R.id.rnTagId));
        assertEquals("abc", view.getText().toString());
        // Setting text from JS fires onChange as well, so the last call is the change and not the
        // tag update.
        assertEquals(Arrays.asList(11, "onChange", JavaOnlyMap.of("text", "abc")), lastCall());

        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (1, 1), with down and event time both now and no ACTION_DOWN before
        // it, is enough to report a click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(Arrays.asList(11, "onClick", JavaOnlyMap.of("isClick", true)), lastCall());
    }

    @Test
    public void editTextKeepsTheCaretInsideTheLimitAndDigitsKeyReplacesItsFilter() {
        EditTextManager manager = part(reactPackage.createViewManagers(context), "EditText");
        EditText view = manager.createView(13, themed);
        // The limit is set before the text, so "abcdef" keeps its first three characters and the
        // caret lands at 3, the end of the kept text.
        manager.updateProperty(view, "limitLength", 3);
        manager.updateProperty(view, "text", "abcdef");
        assertEquals("abc", view.getText().toString());
        assertEquals(3, view.getSelectionEnd());
        // With enable true, updateText replaces the text under the same limit: "uvwxyz" keeps
        // "uvw".
        manager.updateProperty(view, "updateText", JavaOnlyMap.of("enable", true, "text", "uvwxyz"));
        assertEquals("uvw", view.getText().toString());

        manager.updateProperty(view, "digitsKey", true); // letters and digits only
        manager.updateProperty(view, "digitsKey", false); // e-mail characters too
        // "a@b" gets through only because the false setting replaced the letters-and-digits filter
        // rather than adding to it; its three characters also fit the limit of 3.
        manager.updateProperty(view, "text", "a@b");
        assertEquals("a@b", view.getText().toString());
    }

    @Test
    public void passwordFieldAppliesPropsAndReportsChanges() {
        // This manager is registered under its class name and its props carry a set prefix, unlike
        // the plain EditText manager.
        CustomRnEditTextVisPwd manager = part(reactPackage.createViewManagers(context), "CustomRnEditTextVisPwd");
        RnEditTextWithVisPwd view = manager.createView(12, themed);
        manager.updateProperty(view, "setLimitLength", 4);
        // A limit of 4 cuts "secret" to "secr" in the inner field that getEdit returns.
        manager.updateProperty(view, "setText", "secret");
        assertEquals("secr", view.getEdit().getText().toString());
        manager.updateProperty(view, "textColor", "#FFFFFF"); // white packs to -1
        manager.updateProperty(view, "hintTextColor", "#FFFFFF");
        // Both colours are parsed from the hex string and applied to the inner field, so each
        // reads back as Color.WHITE.
        assertEquals(Color.WHITE, view.getEdit().getCurrentTextColor());
        assertEquals(Color.WHITE, view.getEdit().getCurrentHintTextColor());
        // This view reports topChange with the text under message. The colour props send no event,
        // so the last call is still the one from setText.
        assertEquals(Arrays.asList(12, "topChange", JavaOnlyMap.of("message", "secr")), lastCall());
        // topChange has to be exported as a bubbling event type, since that export is what links
        // the native event to a JS handler.
        assertTrue(manager.getExportedCustomBubblingEventTypeConstants().containsKey("topChange"));
    }
}
