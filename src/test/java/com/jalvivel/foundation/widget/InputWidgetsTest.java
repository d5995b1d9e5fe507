/*
 * Builds the SDK's input widgets from XML attributes or from a project layout and works them
 * through their icons. The clear icon follows the text, the eye toggles password masking and its
 * own drawable, listeners hear text and focus changes in order, and the web view's progress bar
 * follows load progress. Each widget's icon is its first ImageView child, which icon() finds.
 */
package com.jalvivel.foundation.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ClipDrawable;
import android.os.Looper;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalvivel.foundation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The widgets built as a layout builds them: from the attributes of their XML element. */
@RunWith(RobolectricTestRunner.class)
public class InputWidgetsTest {
    /**
     * JUnit creates a new test instance for each test, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private static ImageView icon(ViewGroup widget) {
        for (int i = 0; i < widget.getChildCount(); i++) {
            if (widget.getChildAt(i) instanceof ImageView) {
                return (ImageView) widget.getChildAt(i);
            }
        }
        // Fails the test when a widget has no ImageView child.
        throw new AssertionError("no icon");
    }

    private AttributeSet attrs(String inputType) {
        // Supplies the clear icon's drawable and the input type as a layout element would, for
        // widgets built in code.
        return Robolectric.buildAttributeSet()
                .addAttribute(R.attr.clear_src, "@drawable/ft_foundation_sdk_button_gray_close")
                .addAttribute(android.R.attr.inputType, inputType)
                .build();
    }

    @Test
    public void projectLayoutsFieldsShowTheirClearIconAndEye() {
        // Inflates a real project layout, so the widgets are built from that layout's own
        // attributes.
        activity.setContentView(com.obbedex.ft_sdk_tw.R.layout.bjmgf_sdk_dock_account_bindemail);
        ClearEditTextFullScreen field = activity.findViewById(com.obbedex.ft_sdk_tw.R.id.bjmgf_sdk_float_account_manager_bindemail_editTextId);
        ImageView clear = icon(field);
        // The icon is hidden while the field is empty, and shown only after text is set and the
        // main looper has run.
        assertEquals(View.GONE, clear.getVisibility());
        field.setEditText("me@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(R.drawable.ft_foundation_sdk_button_gray_close, shadowOf(clear.getDrawable()).getCreatedFromResId());
        // A positive width shows the icon was laid out, not only made visible.
        assertTrue(clear.getWidth() > 0);
        // Tapping the icon clears the text and hides the icon again.
        clear.performClick();
        assertEquals("", field.getEditText());
        assertEquals(View.GONE, clear.getVisibility());
        // The password field in the same layout starts with the hide-password eye.
        ImageView eye = icon(activity.findViewById(com.obbedex.ft_sdk_tw.R.id.bjmgf_sdk_float_account_manager_bindemail_edtpwd));
        assertEquals(R.drawable.ft_foundation_sdk_hide_pwd, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void accHintTellsItsListenersOfTextAndFocus() {
        ClearEditTextAccHint field = new ClearEditTextAccHint(activity, attrs("text"));
        List<String> heard = new ArrayList<>();
        field.setOnTextChange(new ClearEditTextAccHint.OnTextChange() {
            @Override public void beforeTextChange() { heard.add("before"); }
            @Override public void onTextChange() { heard.add("on " + field.getEditText()); }
            @Override public void afterTextChange() { heard.add("after"); }
        });
        field.setOnFocusChange(new ClearEditTextAccHint.OnFocusChange() {
            @Override public void hasFocus() { heard.add("focus"); }
            @Override public void lostFocus() { heard.add("lost"); }
        });
        activity.setContentView(field);
        field.setEditText("abc");
        field.getEdit().requestFocus();
        // Setting text fires before, on and after in that order, with on already seeing the new
        // text, and focus follows once the inner edit field is focused.
        assertEquals(List.of("before", "on abc", "after", "focus"), heard);
        // The field now holds text, so its clear icon must be visible.
        assertEquals(View.VISIBLE, icon(field).getVisibility());
    }

    @Test
    public void eyeShowsThePasswordAndHidesItAgainOnASecondTap() {
        int masked = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        EditTextWithVisPwdFullScreen pwd = new EditTextWithVisPwdFullScreen(activity, attrs("textPassword"));
        ImageView eye = icon(pwd);
        pwd.setEditText("secret1!");
        assertEquals("secret1", pwd.getEditText()); // a trailing symbol is dropped
        assertEquals(View.VISIBLE, eye.getVisibility());
        eye.performClick();
        // The first tap switches to the visible-password variation with the show drawable, and the
        // second tap restores the masked type with the hide drawable.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getEdit().getInputType());
        assertEquals(R.drawable.ft_foundation_sdk_show_pwd, shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.performClick();
        assertEquals(masked, pwd.getEdit().getInputType());
        assertEquals(R.drawable.ft_foundation_sdk_hide_pwd, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void reactNativeEyeStartsMaskedWithoutAttributesAndToggles() {
        // Built with null attributes, the React Native variant still starts with the masked
        // password type.
        RnEditTextWithVisPwd pwd = new RnEditTextWithVisPwd(activity, null);
        pwd.setImageView(R.drawable.ft_foundation_sdk_hide_pwd);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getEdit().getInputType());
        pwd.getEdit().setText("secret1");
        pwd.getImage().performClick();
        // After a tap, only the variation bits are compared, through TYPE_MASK_VARIATION.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                pwd.getEdit().getInputType() & InputType.TYPE_MASK_VARIATION);
        pwd.getImage().performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getEdit().getInputType() & InputType.TYPE_MASK_VARIATION);
    }

    @Test
    public void loadingBarIsAsWideAsTheProgressAndHidesWhenLoaded() {
        ProgressWebView web = new ProgressWebView(activity, null);
        ProgressBar bar = (ProgressBar) web.getChildAt(0);
        WebChromeClient client = shadowOf(web).getWebChromeClient();
        client.onProgressChanged(web, 30);
        // ClipDrawable levels run from 0 to 10000, so progress 30 of 100 gives level 3000.
        assertEquals(3000, ((ClipDrawable) bar.getProgressDrawable()).getLevel());
        client.onProgressChanged(web, 100);
        // Progress 100 hides the bar, and any later progress below that, here 10, shows it again.
        assertEquals(View.GONE, bar.getVisibility());
        client.onProgressChanged(web, 10);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
