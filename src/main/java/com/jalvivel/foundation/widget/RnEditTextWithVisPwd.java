/*
 * Builds a password field as a RelativeLayout holding an EditText and a right-aligned eye icon.
 * Tapping the icon flips the text between masked and shown and swaps the drawable. The
 * constructors pass their XML attributes to the inner EditText, then initWithAttrs lays out both
 * views and attaches listeners. onTextChanged and the focus listener keep the icon visible only
 * while the field is focused and not empty.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.utils.ReflectResourcer;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.Utility;
import com.obbedex.ft_logger.LogProxy;

/**
 * 自定义输入框，带显示/隐藏密码按钮
 *
 */
public class RnEditTextWithVisPwd extends RelativeLayout implements TextWatcher {

    private final String TAG = "RnEditTextWithVisPwd";
    private final int PaddingTop = 10;
    private final int PaddingBottom = 16;
    private final int MarginRight = 10;

    private EditText editText;
    private ImageView clearImage;
    private TextView textView;
    /**
     * True while the password is shown in plain text. Only the icon's click listener changes it,
     * and its false start matches the masked input type set in initWithAttrs.
     */
    private boolean isClick = false;
    /**
     * Kept so the click listener can look up the show and hide drawables after construction.
     */
    private Context mContext;

    public RnEditTextWithVisPwd(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context, attrs);
        mContext = context;
        initWithAttrs(context, attrs);

        Log.i(TAG, "init success");
    }

    public RnEditTextWithVisPwd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        editText = new EditText(context, attrs, defStyleAttr);
        mContext = context;
        initWithAttrs(context, attrs);

        Log.i(TAG, "init success uck");
    }

    /**
     * Reads clear_src and warn_title from the ft_foundation_sdk_clearEdit styleable when
     * ReflectResourcer returns it. Otherwise it uses ft_foundation_sdk_hide_pwd, which matches the
     * masked start state. A non-empty warning sets the EditText's left padding to 0 instead of
     * margin5.
     */
    @SuppressWarnings("ResourceType")
    private void initWithAttrs(Context context, AttributeSet attrs) {
        LayoutParams params_et = null;
        LayoutParams params_iv = null;
        int clearImage_resId = 0;
        String warn = "";

        params_et = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params_et.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(editText, params_et);

        // 初始化ImageView部分和padding代码，无ImageView，<style>.<attr>需修改，指定type="reference"
        int[] styleArray = ReflectResourcer.getStyleableArray(context, "ft_foundation_sdk_clearEdit");
        if (styleArray != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, styleArray);
            // 获取ImageView
            clearImage_resId = a.getResourceId(
                    ReflectResourcer.getStyleable(context, "ft_foundation_sdk_clearEdit_clear_src"), 0);
            // 获取警告信息
            if (null == (warn = a.getString(
                    ReflectResourcer.getStyleable(context, "ft_foundation_sdk_clearEdit_warn_title")))) {
                warn = "";
            }
            a.recycle();
        } else {
            clearImage_resId = ReflectResourcer.getDrawableId(context, "ft_foundation_sdk_hide_pwd");
        }

        // 初始化ImageView部分
        clearImage = new ImageView(context);
        clearImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        clearImage.setPadding(30, 0, 30, 0);

        // 设置padding
        if (warn.equals("")) {
            editText.setPadding((int) context.getResources()
                            .getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin5")),
                    (int) context.getResources()
                            .getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")),
                    0, (int) context.getResources()
                    .getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")));
        } else {
            editText.setPadding(0, (int) context.getResources()
                            .getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")),
                    0, (int) context.getResources()
                    .getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")));
        }

        if (clearImage_resId > 0) {
            clearImage.setImageResource(clearImage_resId);
        }

        // The icon fills the parent's height with no right margin. With WRAP_CONTENT width, its 30
        // px side padding widens the tap area.
        params_iv = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params_iv.rightMargin = 0;
        params_iv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params_iv.addRule(RelativeLayout.ALIGN_TOP, editText.getId());
        params_iv.addRule(RelativeLayout.CENTER_VERTICAL);
        params_iv.addRule(RelativeLayout.ALIGN_BOTTOM, editText.getId());
        addView(clearImage, params_iv);

        editText.addTextChangedListener(this);

        // Runs the watcher once on empty text so the icon starts hidden, and clears any XML text.
        editText.setText("");

        // The field starts masked, which must agree with isClick starting false.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogProxy.i(TAG, "editText has focus = " + hasFocus);
                // Uses the EditText's own focus state. The icon is hidden on blur and shown on
                // focus only if there is text.
                if (editText.hasFocus() == false) {

                    clearImage.setVisibility(View.GONE);
                } else {

                    if (editText.getText().length() != 0) {
                        clearImage.setVisibility(View.VISIBLE);
                    }

                }

            }
        });

        editText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogProxy.i(TAG, "editText has been click = ");

            }
        });

        clearImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                LogProxy.i(TAG, "has been click = " + isClick);
                // Each tap flips the mode. From masked, it adds the visible-password variation and
                // shows the ft_foundation_sdk_show_pwd icon. From shown, it restores the masked
                // type and the hide_pwd icon.
                if (!isClick) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                    clearImage.setImageResource(ReflectResourcer.getDrawableId(mContext, "ft_foundation_sdk_show_pwd"));

                    isClick = true;
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    clearImage.setImageResource(ReflectResourcer.getDrawableId(mContext, "ft_foundation_sdk_hide_pwd"));
                    isClick = false;
                }

                // Puts the cursor at the end of the text after the input type changes; with 8
                // characters the selection becomes 8.
                editText.setSelection(editText.getText().length());

            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Visibility depends on the whole current text. When the icon first turns visible, the
        // right padding becomes its measured width plus 20, so a 60 px icon gives 80. Later
        // changes while it stays visible leave the padding alone, and hiding the icon keeps it.
        if (StringUtility.isEmpty(editText.getText().toString())) {
            clearImage.setVisibility(View.GONE);
        } else {
            if (clearImage.getVisibility() != View.VISIBLE) {
                clearImage.setVisibility(View.VISIBLE);
                // 设置右边padding
                int _width = Utility.getViewSize(clearImage)[0];
                int _rightPadding = _width + 20;
                editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), _rightPadding,
                        editText.getPaddingBottom());
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public String getEditText() {
        return editText.getText().toString();
    }

    /**
     * setText runs the watcher, so the icon follows the new text. The return value is always null.
     */
    public String setEditText(String str) {

        editText.setText(str);

        return null;

    }

    public EditText getEdit() {

        return editText;
    }

    /**
     * INVISIBLE lets the next non-empty text change show the icon and recompute padding for the
     * new drawable. The first tap on the icon replaces this drawable with the show or hide one.
     */
    public void setImageView(int id) {

        clearImage.setImageResource(id);
        clearImage.setVisibility(View.INVISIBLE);

    }

    public ImageView getImage() {

        return clearImage;
    }


}
