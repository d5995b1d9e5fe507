/*
 * Builds a React Native view manager for a single-line password field wrapped in
 * RnEditTextWithVisPwd, and exposes it to JavaScript. createViewInstance sets up the inner edit
 * and stores the ReactContext. It also attaches a text watcher and a touch listener that send
 * "topChange" and "OnClick" events, which getExportedCustomBubblingEventTypeConstants maps to the
 * onChange and onClick props. The @ReactProp setters later change the same inner edit. The filter
 * setters go through combineFilters, so a new length limit replaces older ones while other filters
 * pile up.
 */
package sdk.proxy.component.react.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewGroup.MarginLayoutParams
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.jalvivel.foundation.widget.RnEditTextWithVisPwd
import com.obbedex.ft_tipsdialog.ReflectResourceId
import com.dratetor.router.helper.ToolHelper
import sdk.proxy.component.haowanyou.foundation.R
import java.util.regex.Pattern

class CustomRnEditTextVisPwd: SimpleViewManager<RnEditTextWithVisPwd>()
{
    private lateinit var context: ReactContext
    /**
     * Matches any single character that is not an ASCII letter or digit; setDigitsKey deletes
     * every match from typed or pasted text.
     */
    private val pattern = Pattern.compile("[^a-zA-Z0-9]")
    override fun getName(): String
    {
        return "CustomRnEditTextVisPwd"
    }

    override fun createViewInstance(themedReactContext: ThemedReactContext): RnEditTextWithVisPwd
    {
        // One field shared by all instances: each new view overwrites it, and the listeners read
        // it when they fire, so every view emits through the most recently created context.
        context = themedReactContext
        val editTextWithVisPwd = RnEditTextWithVisPwd(themedReactContext, null)
        val edit = editTextWithVisPwd.edit
        edit.width = LinearLayout.LayoutParams.MATCH_PARENT
        edit.height = LinearLayout.LayoutParams.WRAP_CONTENT
        edit.setBackgroundColor(Color.TRANSPARENT)
        // Assigning imeOptions replaces all flags, so no-extract-UI is the only one set.
        edit.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI// 禁止输入面板全屏
        edit.setSingleLine(true)// 单行
        edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
        edit.setLines(1)
        edit.isCursorVisible = true
        edit.ellipsize = TextUtils.TruncateAt.END
        edit.setHintTextColor(themedReactContext.getColor(ReflectResourceId.getColorId(themedReactContext, "bjmgf_sdk_editTextFontGray")))
        // The same class-plus-password combination is restored by setInputType("text").
        edit.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        edit.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int)
            {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
            {
            }

            override fun afterTextChanged(s: Editable)
            {
                val event = Arguments.createMap()
                event.putString("message", s.toString())
                // Sent with the wrapper's id rather than the inner edit's, so JS receives it on
                // the registered component; it runs after every change and carries the whole
                // current text.
                context.getJSModule(RCTEventEmitter::class.java).receiveEvent(editTextWithVisPwd.id, "topChange",event)
            }
        })
        edit.setTextColor(Color.parseColor("#333333"))
        // When EditTextHelper is initialised and not in listen-only mode, the touch goes to it and
        // is consumed (true), so no OnClick is sent. Otherwise only ACTION_DOWN focuses the field,
        // asks for the keyboard and emits OnClick, and false lets normal cursor handling go on.
        edit.setOnTouchListener { v, event ->
            if (EditTextHelper.isInit() && !EditTextHelper.isIsOnlyListenSoftInput())
            {
                EditTextHelper.setOriginEditText((v as EditText))
                EditTextHelper.showEditText()
                true
            }
            else
            {
                if (event.action == MotionEvent.ACTION_DOWN)
                {
                    edit.isFocusable = true
                    edit.isFocusableInTouchMode = true
                    edit.requestFocus()
                    val imm = edit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(edit, 0)
                    // This map shadows the MotionEvent parameter of the same name from here to the
                    // end of the block.
                    val event = Arguments.createMap()
                    event.putBoolean("isClick", true)
                    context.getJSModule(RCTEventEmitter::class.java).receiveEvent(editTextWithVisPwd.id, "OnClick",event)
                }
                false
            }
        }
        editTextWithVisPwd.setImageView(R.drawable.ft_foundation_sdk_hide_pwd)
        return editTextWithVisPwd
    }

    /**
     * 监听文本框改变
     */
    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any>
    {
        // Keys must equal the names passed to receiveEvent; each "bubbled" value is the JS prop
        // that receives the event.
        val eventNames: MutableMap<String, Any> = HashMap()
        eventNames["topChange"] = MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onChange"))
        eventNames["OnClick"] = MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onClick"))
        return eventNames
    }

    /**
     * 设置字体大小
     */
    @ReactProp(name = "textSize")
    fun setTextSize(view: RnEditTextWithVisPwd, size: Float)
    {
        // Uses dip, the same unit as the 14 dip default set at creation.
        view.edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }

    /**
     * 设置字体颜色
     */
    @ReactProp(name = "textColor")
    fun setTextColor(view: RnEditTextWithVisPwd, colorHexOrName: String)
    {
        val colorValue = getColorValue(view.context, colorHexOrName)
        // A colour that does not resolve (null) leaves the current color unchanged.
        if (colorValue == null)
        {
            return
        }
        view.edit.setTextColor(colorValue)
    }

    /**
     * 设置提示字体颜色
     */
    @ReactProp(name = "hintTextColor")
    fun setHintTextColor(view: RnEditTextWithVisPwd, colorHexOrName: String)
    {
        val colorValue = getColorValue(view.context,colorHexOrName)
        if (colorValue == null)
        {
            return
        }
        view.edit.setHintTextColor(colorValue)
    }

    /**
     * 设置提示显示
     */
    @ReactProp(name = "showHint")
    fun showHint(view: RnEditTextWithVisPwd, hint: String?)
    {
        // A null hint clears any hint shown.
        view.edit.hint = hint
    }

    /**
     * 输入字符个数限制
     */
    @ReactProp(name = "setLimitLength")
    fun setLimitLength(view: RnEditTextWithVisPwd, number: Int)
    {
        val filters = view.edit.filters
        // Setting the limit again replaces the earlier one: 20 then 8 leaves only an 8-character
        // LengthFilter.
        view.edit.filters = combineFilters(filters, InputFilter.LengthFilter(number))
    }

    /**
     * 只能输入数字字母
     */
    @ReactProp(name = "setDigitsKey")
    fun setDigitsKey(view: RnEditTextWithVisPwd, flag: Boolean)
    {
        val filters = view.edit.filters
        // Passing false adds nothing and leaves any filter already installed in place.
        if (flag)
        {
            // Returns the source with non-alphanumerics removed, so pasting "ab-12" inserts
            // "ab12"; each true call appends another such filter, since combineFilters replaces
            // only LengthFilters.
            val filter = InputFilter { source, start, end, dest, dstart, dend ->
                pattern.matcher(source).replaceAll("")
            }
            view.edit.filters = combineFilters(filters, filter)
        }
    }

    /**
     * 设置是否获得焦点
     */
    @ReactProp(name = "setFocus")
    fun setFocus(view: RnEditTextWithVisPwd, flag: Boolean)
    {
        if (flag)
        {
            view.edit.requestFocus()
        }
        else
        {
            view.edit.clearFocus()
        }
    }

    /**
     * 设置输入框数字或文本类型
     */
    @ReactProp(name = "setInputType")
    fun setInputType(view: RnEditTextWithVisPwd, text: String?)
    {
        // Any other string, or null, leaves the input type unchanged; "number" sets the number
        // class without the password variation.
        if (text == "number")
        {
            view.edit.setInputType(InputType.TYPE_CLASS_NUMBER)
        }
        else if (text == "text")
        {
            view.edit.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        }
    }

    /**
     * 设置输入框marginLeft
     */
    @ReactProp(name = "editTextMarginLeft")
    fun setEditTextMarginLeft(view: RnEditTextWithVisPwd, left: Float)
    {
        // The cast requires the edit's layout params to be MarginLayoutParams; any other type
        // throws.
        val layoutParams = view.edit.layoutParams
        (layoutParams as MarginLayoutParams).also {
            // If projectTool() returns null, the margin is left alone; otherwise left is converted
            // from dp, and the params are reassigned so the change takes effect.
            ToolHelper.projectTool()?.apply {
                it.leftMargin = dip2px(left)
                view.edit.layoutParams = layoutParams
            }

        }
    }

    @ReactProp(name = "tag")
    fun setTag(view: RnEditTextWithVisPwd, tag: String)
    {
        // Stored under the rnTagId key, so the view's plain tag is not replaced.
        view.edit.setTag(R.id.rnTagId, tag)
    }

    /**
     * 设置原生app被动数据回刷展示
     */
    @ReactProp(name = "setText")
    fun setText(view: RnEditTextWithVisPwd, text: String?)
    {
        view.setEditText(text)
        // Puts the cursor after the last character; a null text counts as length 0.
        view.edit.setSelection(view.edit.text?.length ?: 0)
    }

    /**
     * 合并两个filter
     */
    private fun combineFilters(existingFilters: Array<InputFilter>?, newFilter: InputFilter): Array<InputFilter>
    {
        // 如果为空或长度为0，说明原来没filters，直接设置新的即可
        if (existingFilters.isNullOrEmpty()) {
            // With no existing filters, the result holds just the new one, whatever its type.
            return arrayOf(newFilter)
        } else {
            // 新filter为LengthFilter时，替换原有的LengthFilter
            return if (newFilter is InputFilter.LengthFilter) {
                // Example: [digits filter, Length(20)] plus Length(8) gives [digits filter,
                // Length(8)]; the relative order of the other filters is kept.
                val filters: MutableList<InputFilter> = existingFilters.toMutableList()
                // 创建一个可变列表以便于添加元素
                // 从列表末尾向前遍历并移除任何LengthFilter
                for (i in filters.indices.reversed()) {
                    if (filters[i] is InputFilter.LengthFilter) {
                        filters.removeAt(i)
                    }
                }
                // 将新的LengthFilter添加到列表末尾
                filters.add(newFilter)

                // 将列表转换回数组并返回
                filters.toTypedArray()
            } else {
                // 原有的过滤器数量加1
                val combined = arrayOfNulls<InputFilter>(existingFilters.size + 1)
                // 拷贝旧的过滤器到新的数组中
                for (i in existingFilters.indices) {
                    // Old filters keep their order and the new one goes last, so it runs after
                    // them on each edit.
                    combined[i] = existingFilters[i]
                }
                // 添加新的过滤器
                combined[existingFilters.size] = newFilter
                // Every slot has been filled, so filterNotNull drops nothing and only changes the
                // element type to non-null.
                combined.filterNotNull().toTypedArray()
            }
        }
    }

    companion object
    {
        val TAG = CustomRnEditTextVisPwd::class.java.simpleName
    }
}
