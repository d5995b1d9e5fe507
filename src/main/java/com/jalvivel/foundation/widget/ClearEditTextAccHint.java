/*
 * Wraps an EditText, built from the same attributes, in a RelativeLayout with an ImageView pinned
 * to its right that empties the text when tapped. Construction reads optional styleable values by
 * name through ReflectResourcer, sets paddings, adds both views and registers this class as the
 * text watcher and click listener. Text changes show or hide the image and forward each
 * TextWatcher callback to whichever optional listener is set, while focus changes notify
 * OnFocusChange and hide the image on blur. Every callback checks for null, so listeners may be
 * set at any time.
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

public class ClearEditTextAccHint extends RelativeLayout implements TextWatcher, View.OnClickListener
{
  private final String TAG = "ClearEditText";
  /**
   * Raw pixel values, applied without density scaling; MarginRight appears twice in the right
   * padding sum used in onTextChanged.
   */
  private final int PaddingTop = 10;
  private final int PaddingBottom = 16;
  private final int MarginRight = 10;
  
  private ImageView clearImage;
  private TextView textView;
  private EditText editText;
  
  /**
   * Package-visible callback holders; null means the matching notification is skipped.
   */
  OnFocusChange onFocusChange = null;
  OnTextChange onTextChange = null;
  OnTextChangeWithParam onTextChangeWithParam = null;

  public ClearEditTextAccHint(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    
    // The inner EditText receives the full attribute set, so XML attributes style the text field
    // as well as this layout.
    editText = new EditText(context, attrs);
    initWithAttrs(context, attrs);
  }
  
  public ClearEditTextAccHint(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    
    editText = new EditText(context, attrs, defStyle);
    initWithAttrs(context, attrs);
  }

  public void setOnFocusChange(OnFocusChange onFocusChange)
  {
    this.onFocusChange = onFocusChange;
  }
  
  public void setOnTextChange(OnTextChange onTextChange)
  {
    this.onTextChange = onTextChange;
  }
  
  public void setOnTextChangeWithParam(OnTextChangeWithParam onTextChangeWithParam)
  {
    this.onTextChangeWithParam = onTextChangeWithParam;
  }

  private void initWithAttrs(Context context, AttributeSet attrs)
  {
    LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    addView(editText, layout);

    int clearSrc = 0;
    String warnTitle = "";
    
    // When the styleable array cannot be found, a built-in close drawable is used and no warning
    // title is set.
    int[] styleArray = ReflectResourcer.getStyleableArray(context, "ft_foundation_sdk_clearEdit");
    if (styleArray != null)
    {
    	TypedArray attrArray = context.obtainStyledAttributes(attrs, styleArray);
        // A missing clear_src resolves to 0, which the check below treats as no image.
        clearSrc = attrArray.getResourceId(ReflectResourcer.getStyleable(context, "ft_foundation_sdk_clearEdit_clear_src"), 0);
	    warnTitle = attrArray.getString(ReflectResourcer.getStyleable(context, "ft_foundation_sdk_clearEdit_warn_title"));
        warnTitle = warnTitle == null ? "" : warnTitle;
        attrArray.recycle();
    }
    else
    {
    	clearSrc = ReflectResourcer.getDrawableId(context, "ft_foundation_sdk_button_gray_close");
	    warnTitle = "";
    }

    clearImage = new ImageView(context);
    clearImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

    clearImage.setPadding(0, PaddingTop, 0, PaddingBottom);
    // without a warning title the edit text gets a left padding
    if(warnTitle.equals(""))
    	editText.setPadding((int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin5")), (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")), 0, (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")));
    else
    	editText.setPadding(0, (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")), 0, (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")));
    
    // Only a positive id is applied, so a zero id leaves the ImageView without a drawable.
    if (clearSrc > 0)
      clearImage.setImageResource(clearSrc);
    layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layout.rightMargin = MarginRight;
    layout.addRule(ALIGN_PARENT_RIGHT);
    // Ties the image's top and bottom to the edit text's id so it spans the field's height.
    layout.addRule(ALIGN_TOP, editText.getId());
    layout.addRule(ALIGN_BOTTOM, editText.getId());
    layout.setMargins(0, (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin2")), (int)context.getResources().getDimension(ReflectResourcer.getDimenId(context, "ft_foundation_sdk_margin10")), 0);
    addView(clearImage, layout);

    // Registering the watcher before clearing the text lets that clear run the text callbacks,
    // hiding the image while the field is empty.
    editText.addTextChangedListener(this);
    clearImage.setOnClickListener(this);
    editText.setText("");
    editText.setOnFocusChangeListener(new OnFocusChangeListener(){

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
	    	// Reads the EditText's own focus state instead of the hasFocus argument.
	    	if(!editText.hasFocus())
	    	{
                if (onFocusChange != null)
                {
                    onFocusChange.lostFocus();
                }
	    		clearImage.setVisibility(View.GONE);
	    	}
	    	else
	    	{
                if (onFocusChange != null)
                {
                    onFocusChange.hasFocus();
                }
	    		// Gaining focus shows the image only when text is present, so an empty focused
	    		// field shows no clear button.
	    		if (editText.getText().length() != 0)
		            clearImage.setVisibility(View.VISIBLE);
	    	}
		}
    	
    });
  }

  @Override
  public void onClick(View v)
  {
    // Clearing the text goes through onTextChanged, which hides the image and notifies the
    // listeners.
    editText.setText("");
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
      // The parameterless listener is always called before the one that receives the arguments.
      if (onTextChange != null)
      {
          onTextChange.beforeTextChange();
      }
      
      if (onTextChangeWithParam != null)
      {
    	  onTextChangeWithParam.beforeTextChange(s, start, count, after);
      }
      
      return;
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Uses the field's current content, not the s argument, to decide visibility.
    boolean textIsNull = StringUtility.isEmpty(editText.getText().toString());

    if (textIsNull)
    {
      clearImage.setVisibility(View.GONE);
    }
    else
    {
    	// Padding is recomputed only when the image turns visible; e.g. an image 40 wide gives a
    	// right padding of 10 + 40 + 10 = 60, and that padding stays after the image is hidden
    	// again.
    	if (clearImage.getVisibility() != View.VISIBLE)
	    {
	      clearImage.setVisibility(View.VISIBLE);
	      // keep the text clear of the clear button on the right
	      int[] size = Utility.getViewSize(clearImage);
	      int edit = MarginRight + size[0] + MarginRight;
	      editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), edit, editText.getPaddingBottom());
	    }
    }
    if (onTextChange != null)
    {
        onTextChange.onTextChange();
    }
    
    if (onTextChangeWithParam != null)
    {
  	  onTextChangeWithParam.onTextChange(s, start, before, count);
    }
    
    return;
  }

  public void afterTextChanged(Editable s)
  {
      if (onTextChange != null)
      {
          onTextChange.afterTextChange();
      }
      
      if (onTextChangeWithParam != null)
      {
    	  onTextChangeWithParam.afterTextChange(s);
      }
      
      return;
  }

  public String getEditText()
  {
    return editText.getText().toString();
  }

  /**
   * Always returns null; the text is set through the normal setText path, so watchers fire.
   */
  public String setEditText(String text)
  {
    editText.setText(text);
    return null;
  }

  /**
   * Exposes the inner field; calling setOnFocusChangeListener on it replaces the listener that
   * toggles the clear image.
   */
  public EditText getEdit()
  {
    return editText;
  }
  
  /**
   * Called on each focus change of the inner field, hasFocus on gain and lostFocus on loss.
   */
  public interface OnFocusChange
  {
      public void hasFocus();
      
      public void lostFocus();
  }
  
  public interface OnTextChange
  {
      public void beforeTextChange();
      
      public void onTextChange();
      
      public void afterTextChange();
  }
  
  /**
   * Mirrors the TextWatcher signatures so callers receive the raw change positions and counts.
   */
  public interface OnTextChangeWithParam
  {
      public void beforeTextChange(CharSequence s, int start, int count, int after);
      
      public void onTextChange(CharSequence s, int start, int before, int count);
      
      public void afterTextChange(Editable s);
  }
}
