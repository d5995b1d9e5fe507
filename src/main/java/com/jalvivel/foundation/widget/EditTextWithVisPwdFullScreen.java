/*
 * Wraps an EditText in a RelativeLayout with a right-side icon that switches a password between
 * masked and visible, and trims disallowed characters from the end of the text. initWithAttrs
 * reads the clearEdit styleable by name through ReflectResourcer, pads the field with margin12,
 * and adds the icon. onTextChanged and the focus listener show or hide the icon depending on
 * whether there is text and whether the field has focus. onClick flips isClick, the input type and
 * the drawable together. afterTextChanged removes the last character whenever it is not an ASCII
 * letter or digit.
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

public class EditTextWithVisPwdFullScreen extends RelativeLayout implements TextWatcher,
        View.OnClickListener {
    private final String TAG = "EditTextWithVisPwdFullScreen";

    private ImageView clearImage;
    private TextView textView;
    /**
     * Assigned once in each constructor, before initWithAttrs adds it and attaches the watcher.
     */
    private final EditText editText;

    private final int PaddingTop = 10;
    private final int PaddingBottom = 16;
    private final int MarginRight = 10;

    /**
     * Kept for onClick, which looks up the show and hide drawables by name.
     */
    private Context mContext;

    public EditTextWithVisPwdFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context, attrs);
        mContext = context;
        initWithAttrs(context, attrs);
        Log.i(TAG, "init success");
    }

    public EditTextWithVisPwdFullScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        editText = new EditText(context, attrs, defStyle);
        mContext = context;
        initWithAttrs(context, attrs);
        Log.i(TAG, "init success uck");
    }

    private void initWithAttrs(Context context, AttributeSet attrs) {


        RelativeLayout.LayoutParams paramsEditText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(editText, paramsEditText);

        int drawableResId = 0;
        String warnTitle = "";
        int[] set = ReflectResourcer.getStyleableArray(context,"ft_foundation_sdk_clearEdit");
        if (set != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, set);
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
        // Adds 10 px of padding above the image and 16 px below it.
        clearImage.setPadding(0, PaddingTop, 0, PaddingBottom);

        // Without a title, the field gets a margin5 left inset; with a title, the left inset is
        // zero. Top and bottom use margin12 in both cases.
        if(warnTitle.equals("")) {
            editText.setPadding((int) context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin5")),
                    (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12")),
                    0,
                    (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12")));
        } else {
            editText.setPadding(0,
                    (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12")),
                    0,
                    (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin12")));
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


        // Registered before the empty setText below, so that call runs onTextChanged and the
        // filter on the empty field, which hides the icon.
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
    public void afterTextChanged(Editable editable) {
        try {
            String text = editable.toString();
            //获取长度
            int len = text.length();
            //大于0的时候
            if(len > 0){
                //输入框内容的最后一个字符
                String newStr = text.substring(len-1);
                //将内容转化成字符格式
                char[] tempChar = newStr.toCharArray();
                //将字符转化为ASCII
                int lastChar = tempChar[0];
                //不是字母或数字时移除最后一个字符
                if(lastChar >= 48 && lastChar <= 57 || lastChar >= 65 && lastChar <= 90 || lastChar >= 97 && lastChar <= 122){
                    // The last character is a letter or digit, so the text is left unchanged.
                    return;
                }else{
                    // Deleting from the Editable fires the watcher again, and the next pass checks
                    // the new last character. A pasted "a!!" therefore loses both '!' one at a
                    // time, ending as "a".
                    editable.delete(len-1,len);
                }
            }

        } catch (Exception e) {
            // Any exception is printed and swallowed, and the text is left as it was.
            e.printStackTrace();
        }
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

    public String getEditText() {
        return editText.getText().toString();
    }

    /**
     * Replacing the text runs the watcher, so the filter trims the end of str and the icon follows
     * the result. The method always returns null.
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
