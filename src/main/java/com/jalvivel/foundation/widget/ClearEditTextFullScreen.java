/*
 * Builds a text field with an optional title label on its left and a clear button on its right,
 * both laid over an EditText that spans the full width. Each constructor creates the inner
 * EditText from the same XML attributes, then initWithAttrs reads the clearEdit styleable found by
 * name through ReflectResourcer, pads the field, adds the title and button, and wires the
 * listeners. Typing and focus drive the button: onTextChanged shows it once text appears and hides
 * it when the text is empty, the focus listener hides it on blur, and a click empties the field,
 * which hides it again.
 */
package com.jalvivel.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.utils.ReflectResourcer;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.Utility;

public class ClearEditTextFullScreen extends RelativeLayout implements TextWatcher, View.OnClickListener{
    private final String TAG = "ClearEditTextFullScreen";


    private ImageView clearImage;
    private TextView textView;
    /**
     * Created in each constructor before initWithAttrs runs, because initWithAttrs adds it as the
     * first child and sets its padding.
     */
    private EditText editText;

    private final int PaddingTop = 0;
    private final int PaddingBottom = 0;
    /**
     * Right margin in pixels for the clear button. The setMargins call in initWithAttrs later
     * replaces it with the margin10 dimension.
     */
    private final int MarginRight = 10;


    public ClearEditTextFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner EditText is built from the same attrs, so standard text attributes written in
        // XML also reach it.
        editText = new EditText(context, attrs);
        initWithAttrs(context, attrs);
    }

    public ClearEditTextFullScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        editText = new EditText(context, attrs, defStyle);
        initWithAttrs(context, attrs);
    }

    private void initWithAttrs(Context context, AttributeSet attrs) {


        RelativeLayout.LayoutParams paramsEditText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added first, so the title and button that are added later draw on top of it.
        addView(editText, paramsEditText);

        int drawableResId = 0;
        String warnTitle = "";
        // When this lookup returns null, no attributes are read, no title is shown, and the gray
        // close drawable is used.
        int[] set = ReflectResourcer.getStyleableArray(context, "ft_foundation_sdk_clearEdit");
        if (set != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, set);
            // This is 0 when clear_src is absent. The drawableResId > 0 check then leaves the
            // button without an image.
            drawableResId = array.getResourceId(ReflectResourcer.getStyleable(context,"ft_foundation_sdk_clearEdit_clear_src"), 0);
            warnTitle = array.getString(ReflectResourcer.getStyleable(context,"ft_foundation_sdk_clearEdit_warn_title"));
            if(warnTitle == null) {
                warnTitle = "";
            }
            // Recycled after both values are copied out, so the TypedArray must not be read after
            // this point.
            array.recycle();
        } else {
            drawableResId = ReflectResourcer.getDrawableId(context, "ft_foundation_sdk_button_gray_close");
        }

        clearImage = new ImageView(context);
        clearImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        clearImage.setPadding(0, 0, 0, 0);

        // With a title, the left padding leaves room for the title text
        if(warnTitle.equals("")) {
            editText.setPadding((int) context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin5")),
                    (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12")),
                    0,
                    (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12")));
        } else {
            // The left padding is the title length times the sum of font_size14 and margin15. For
            // example, a 4-character title with those resolving to 14 px and 15 px gives 4 × 29 =
            // 116 px.
            editText.setPadding((int)(warnTitle.length() * (context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_font_size14"))
                    + context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin15")))),
                    (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12")),
                    0,
                    (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12")));
        }

        if (drawableResId > 0) {
            clearImage.setImageResource(drawableResId);
        }


        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The title has no horizontal rule, so it sits at the left edge, inside the EditText's
        // left padding.
        paramsTitle.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsTitle.setMargins(
                (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin15")),
                (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12")),
                0,
                (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12")));


        textView = new TextView(context);
        textView.setText(warnTitle);
        textView.setTextColor(context.getResources().getColor(ReflectResourcer.getColorId(context, "ft_foundation_sdk_black")));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(textView, paramsTitle);

        RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The setMargins call below overwrites this value with margin10 on the right.
        paramsImage.rightMargin = MarginRight;
        paramsImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsImage.addRule(RelativeLayout.ALIGN_TOP, editText.getId());
        paramsImage.addRule(RelativeLayout.ALIGN_BOTTOM, editText.getId());

        paramsImage.setMargins(0,
                (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin2")),
                (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")),
                0);
        addView(clearImage, paramsImage);


        // Registered before the empty setText below. That call therefore already runs
        // onTextChanged, which hides the button, and it also discards any text set in XML.
        editText.addTextChangedListener(this);

        clearImage.setOnClickListener(this);

        editText.setText("");

        // On blur, the button hides even when there is text. On focus, it reappears only if the
        // field is non-empty. The right padding is left alone here.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!editText.hasFocus()) {
                    clearImage.setVisibility(View.GONE);
                } else if (editText.getText().length() != 0) {
                    clearImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }



    @Override
    public void onClick(View v) {
        // Emptying the field triggers onTextChanged, which hides the button.
        editText.setText("");
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text hides the button, and the right padding set when it was shown stays in place.
        if (StringUtility.isEmpty(editText.getText().toString())) {
            clearImage.setVisibility(View.GONE);
        } else if (clearImage.getVisibility() != View.VISIBLE) {
            clearImage.setVisibility(View.VISIBLE);
            // The right padding is the first value from Utility.getViewSize for the button plus
            // 20. For example, 48 gives 68 px, which keeps typed text clear of the button.
            int locationRight = Utility.getViewSize(clearImage)[0] + 20;
            editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), locationRight, editText.getPaddingBottom());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns the current content as a String, or an empty string when nothing has been typed.
     */
    public String getEditText() {
        return editText.getText().toString();
    }

    /**
     * Replacing the text runs the watcher, so the button's visibility follows the new text. The
     * method always returns null.
     */
    public String setEditText(String str) {
        editText.setText(str);
        return null;
    }

    /**
     * Returns the inner EditText itself. Calling setOnFocusChangeListener on it replaces the
     * listener that hides the button on blur.
     */
    public EditText getEdit() {
        return editText;
    }
}
