/*
 * Wraps an EditText and a clear icon in a RelativeLayout. The icon shows only while the field has
 * focus and holds text, and tapping it empties the field. The layout is itself the EditText's
 * TextWatcher and the icon's click listener. Each text change first updates the icon and right
 * padding in onTextChanged, then goes to whichever of the two optional text callbacks are set.
 */
package com.jalvivel.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.utils.ReflectResourcer;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.Utility;

/**
 * 带清除按钮的EditText
 *
 */
public class RnClearEditTextAccHint extends RelativeLayout implements TextWatcher, View.OnClickListener {

    private final String TAG = "ClearEditText";
    private final int PaddingTop = 10;
    private final int PaddingBottom = 16;
    private final int MarginRight = 10;

    private EditText editText;
    private ImageView clearImage;
    private TextView textView;

    public RnClearEditTextAccHint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The inner EditText is built from the same attrs and style as this layout, so XML
        // attributes on this widget also configure the field. It must exist before initWithAttrs,
        // which adds it first.
        editText = new EditText(context, attrs, defStyle);
        initWithAttrs(context, attrs);
    }

    public RnClearEditTextAccHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context, attrs);
        initWithAttrs(context, attrs);
    }

    public interface OnFocusChange {
        public void hasFocus();

        public void lostFocus();
    }

    OnFocusChange onFocusChange;

    public void setOnFocusChange(OnFocusChange onFocusChange) {
        this.onFocusChange = onFocusChange;
    }

    /**
     * Argument-free callbacks, each called before its OnTextChangeWithParam counterpart from the
     * matching TextWatcher method.
     */
    public interface OnTextChange {
        public void onTextChange();

        public void beforeTextChange();

        public void afterTextChange();

    }

    OnTextChange onTextChange = null;

    public void setOnTextChange(OnTextChange _onTextChange) {
        onTextChange = _onTextChange;
    }

    public interface OnTextChangeWithParam {

        void onTextChange(CharSequence s, int start, int before, int count);

        void beforeTextChange(CharSequence s, int start, int count, int after);

        void afterTextChange(Editable s);

    }

    OnTextChangeWithParam onTextChangeWithParam = null;

    public void setOnTextChangeWithParam(OnTextChangeWithParam _onTextChangeWithParam) {
        onTextChangeWithParam = _onTextChangeWithParam;
    }

    /**
     * Reads clear_src and warn_title from the ft_foundation_sdk_clearEdit styleable when
     * ReflectResourcer returns an array for it. Otherwise it falls back to the
     * ft_foundation_sdk_button_gray_close drawable and an empty warning. It then sets the padding,
     * adds the icon on the right and attaches the listeners.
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
            // A missing warn_title comes back as null and is replaced by "", so the warn.equals
            // check below can run.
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
            clearImage_resId = ReflectResourcer.getDrawableId(context, "ft_foundation_sdk_button_gray_close");
        }

        // 初始化ImageView部分
        clearImage = new ImageView(context);
        clearImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        clearImage.setPadding(10, 10, 10, PaddingBottom);

        // 设置padding
        if (warn.equals("")) {
            // With no warning the left padding is the margin5 dimension; a non-empty warning makes
            // it 0. The float dimensions are cast down to whole pixels. The right padding starts
            // at 0 and is replaced once the icon first appears.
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

        params_iv = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_iv.rightMargin = MarginRight;
        params_iv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The EditText takes its id from the same attrs, and these rules keep the icon within the
        // field's top and bottom at the parent's right edge.
        params_iv.addRule(RelativeLayout.ALIGN_TOP, editText.getId());
        params_iv.addRule(RelativeLayout.CENTER_VERTICAL);
        params_iv.addRule(RelativeLayout.ALIGN_BOTTOM, editText.getId());
        // setMargins replaces the rightMargin set above with the margin10 dimension and leaves the
        // bottom margin 0.
        params_iv.setMargins((int) context.getResources()
                        .getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")),
                (int) context.getResources()
                        .getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")),
                (int) context.getResources()
                        .getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")),
                0);
        addView(clearImage, params_iv);

        editText.addTextChangedListener(this);
        clearImage.setOnClickListener(this);
        // This runs after the watcher is registered, so onTextChanged sees empty text once and
        // hides the icon. It also clears any text given in XML.
        editText.setText("");

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Reads the EditText's own focus. Losing focus always hides the icon. Gaining it
                // shows the icon only if there is text, so refocusing an empty field keeps it
                // hidden.
                if (editText.hasFocus() == false) {

                    if (onFocusChange != null)
                        onFocusChange.lostFocus();

                    clearImage.setVisibility(View.GONE);

                } else {

                    if (onFocusChange != null)
                        onFocusChange.hasFocus();

                    if (editText.getText().length() != 0) {
                        clearImage.setVisibility(View.VISIBLE);
                    }


                }


            }
        });

    }

    /**
     * 点击清除按钮，清空输入内容
     */
    @Override
    public void onClick(View v) {
        // reset
        editText.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        if (onTextChange != null) {
            onTextChange.beforeTextChange();
        }

        if (onTextChangeWithParam != null) {
            onTextChangeWithParam.beforeTextChange(s, start, count, after);
        }
    }

    /**
     * Visibility follows the EditText's whole current text, not the changed range.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (StringUtility.isEmpty(editText.getText().toString())) {
            clearImage.setVisibility(View.GONE);
        } else {
            // Padding is recomputed only on the hidden-to-visible transition, so further typing
            // does not remeasure. The right padding is the icon width from Utility.getViewSize
            // plus 20; a 48 px icon gives 68, keeping text clear of it. Emptying the field hides
            // the icon but keeps that padding.
            if (clearImage.getVisibility() != View.VISIBLE) {
                clearImage.setVisibility(View.VISIBLE);
                // 设置右边padding
                int _width = Utility.getViewSize(clearImage)[0];
                int _rightPadding = _width + 20;
                editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), _rightPadding,
                        editText.getPaddingBottom());
            }
        }


        if (onTextChange != null) {
            onTextChange.onTextChange();
        }

        if (onTextChangeWithParam != null) {
            onTextChangeWithParam.onTextChange(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (onTextChange != null) {
            onTextChange.afterTextChange();
        }
        if (onTextChangeWithParam != null) {
            onTextChangeWithParam.afterTextChange(s);
        }
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    /**
     * setText runs the watcher, so the icon and padding update as they do for typed input. The
     * return value is always null.
     */
    public String setEditText(String str) {

        editText.setText(str);

        return null;

    }

    public EditText getEdit() {

        return editText;
    }

    /**
     * INVISIBLE instead of VISIBLE means the next non-empty text change still takes the
     * show-and-pad branch and measures the new drawable.
     */
    public void setImageView(int id) {

        clearImage.setImageResource(id);
        clearImage.setVisibility(View.INVISIBLE);

    }

    public ImageView getImage() {

        return clearImage;
    }


}
