/*
 * Wraps an EditText in a RelativeLayout with a right-side icon that switches a password between
 * masked and visible. initWithAttrs reads the clearEdit styleable found by name through
 * ReflectResourcer, pads the field, and adds the icon. The icon's visibility follows the text and
 * focus the same way a clear button would: it shows when there is text and hides when the field is
 * empty or loses focus. Clicking the icon changes the input type and swaps between the hide and
 * show drawables. The isClick flag records which mode is active and starts as masked, whatever
 * input type the XML sets.
 */
package com.jalvivel.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.utils.ReflectResourcer;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.Utility;

public class EditTextWithVisPwd extends RelativeLayout implements TextWatcher,
        View.OnClickListener {
    private final String TAG = "EditTextWithVisPwd";

    private ImageView clearImage;
    private TextView textView;
    private EditText editText;

    /**
     * Vertical padding in pixels inside the icon, applied to the ImageView in initWithAttrs.
     */
    private final int PaddingTop = 10;
    private final int PaddingBottom = 16;
    private final int MarginRight = 10;

    /**
     * Kept for onClick, which looks up the show and hide drawables by name.
     */
    private Context mContext;

    public EditTextWithVisPwd(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner EditText is built from the same attrs, so standard text attributes written in
        // XML also reach it.
        editText = new EditText(context, attrs);
        mContext = context;
        initWithAttrs(context, attrs);
        Log.i(TAG, "init success");
    }

    public EditTextWithVisPwd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        editText = new EditText(context, attrs, defStyle);
        mContext = context;
        initWithAttrs(context, attrs);
        Log.i(TAG, "init success uck");
    }

    private void initWithAttrs(Context context, AttributeSet attrs) {


        RelativeLayout.LayoutParams paramsEditText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added first, so the icon that is added later draws on top of it.
        addView(editText, paramsEditText);

        int drawableResId = 0;
        String warnTitle = "";
        int[] set = ReflectResourcer.getStyleableArray(context,"ft_foundation_sdk_clearEdit");
        if (set != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, set);
            // When the styleable exists but clear_src is absent, this is 0 and the icon has no
            // image until the first click sets one.
            drawableResId = array.getResourceId(ReflectResourcer.getStyleable(context,"ft_foundation_sdk_clearEdit_clear_src"), 0);
            warnTitle = array.getString(ReflectResourcer.getStyleable(context,"ft_foundation_sdk_clearEdit_warn_title"));
            if(warnTitle == null) {
                warnTitle = "";
            }
            array.recycle();
        } else {
            // Without the styleable, the icon starts with the hide drawable, which matches the
            // initial masked state of isClick.
            drawableResId = ReflectResourcer.getDrawableId(context, "ft_foundation_sdk_hide_pwd");
        }

        clearImage = new ImageView(context);
        clearImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        clearImage.setPadding(0, PaddingTop, 0, PaddingBottom);

        // Without a title, the field gets a margin5 left inset; with a title, the left inset is
        // zero. Top and bottom use margin10 in both cases.
        if(warnTitle.equals("")) {
            editText.setPadding((int) context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin5")),
                                (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")),
                                0,
                                (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")));
        } else {
            editText.setPadding(0,
                                (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")),
                                0,
                                (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")));
        }

        if (drawableResId > 0) {
            clearImage.setImageResource(drawableResId);
        }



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


        // Registered before the empty setText below, so that call runs onTextChanged and hides the
        // icon for the empty field.
        editText.addTextChangedListener(this);

        clearImage.setOnClickListener(this);

        editText.setText("");

        // On blur, the icon hides even when there is text. On focus, it reappears only if the
        // field is non-empty.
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

    /**
     * False while the text is masked, and onClick flips it on each tap. It is not reset when the
     * text is cleared or focus moves.
     */
    private boolean isClick = false;

    @Override
    public void onClick(View v) {
        if(!isClick){//现在是密文，变为明文
            // setInputType replaces the whole type, so other input flags set in XML do not survive
            // the switch.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            clearImage.setImageResource(ReflectResourcer.getDrawableId(mContext, "ft_foundation_sdk_show_pwd"));

            isClick = true;
        }else{//现在是明文，变为密文
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            clearImage.setImageResource(ReflectResourcer.getDrawableId(mContext, "ft_foundation_sdk_hide_pwd"));

            isClick = false;
        }
        // Puts the cursor after the last character, for example at index 6 for a 6-character
        // password, so typing continues at the end after the switch.
        editText.setSelection(editText.getText().length());
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text hides the icon, and the right padding set when it was shown stays in place.
        if (StringUtility.isEmpty(editText.getText().toString())) {
            clearImage.setVisibility(View.GONE);
        } else if (clearImage.getVisibility() != View.VISIBLE) {
            clearImage.setVisibility(View.VISIBLE);
            // The right padding is the first value from Utility.getViewSize for the icon plus 20.
            // For example, 48 gives 68 px, which keeps typed text clear of the icon.
            int locationRight = Utility.getViewSize(clearImage)[0] + 20;
            editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), locationRight, editText.getPaddingBottom());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public String getEditText() {
        return editText.getText().toString();
    }

    /**
     * Replacing the text runs the watcher, so the icon's visibility follows the new text. The
     * method always returns null.
     */
    public String setEditText(String str) {
        editText.setText(str);
        return null;
    }

    /**
     * Returns the inner EditText itself. Calling setOnFocusChangeListener on it replaces the
     * listener that hides the icon on blur.
     */
    public EditText getEdit() {
        return editText;
    }

}
