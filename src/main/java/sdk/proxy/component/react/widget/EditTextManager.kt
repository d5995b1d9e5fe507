/*
 * Builds the single-line EditText that JS uses as "EditText", sets its default look, and reports
 * touches, text changes and focus changes to JS as bubbling onClick, onChange and onFocusChange
 * events. Each ReactProp setter then changes one aspect of the view. Several setters install
 * InputFilters through combineFilters, which keeps at most one LengthFilter and appends other
 * filters. digitsKey tags its filter so a later value can replace it. reactContext is assigned in
 * createViewInstance and read by the listeners and by cursorDrawableRes, so a view must be created
 * before any of them run.
 */
package sdk.proxy.component.react.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Layout
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.jalvivel.foundation.utils.BJMInputFilter
import com.obbedex.ft_tipsdialog.ReflectResourceId
import com.dratetor.reactnative.ReactMapUtils
import java.util.regex.Pattern
import sdk.proxy.component.haowanyou.foundation.R

/**
 * 自定义RN控件EditText
 */
class EditTextManager : SimpleViewManager<EditText>() {
    /**
     * Holds the context from the latest createViewInstance call, and the listeners of every view
     * read this one field; reading it before any view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var reactContext: ReactContext
    /**
     * Matches any character other than an ASCII letter or digit; the digitsKey(true) filter
     * deletes these matches, so typing "a-b 1" yields "ab1".
     */
    private val pattern = Pattern.compile("[^a-zA-Z0-9]")
    private val patternEmail = Pattern.compile("[^a-zA-Z0-9@_.\\-]")

    override fun getName(): String {
        return "EditText"
    }

    override fun createViewInstance(themedReactContext: ThemedReactContext): EditText {
        reactContext = themedReactContext
        val editText = EditText(reactContext)
        editText.setBackgroundColor(Color.TRANSPARENT) //去掉背景
        editText.setPadding(0, 0, 0, 0) //去掉内边距
        // The inputType prop value "text" restores exactly this combination.
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS //设置字符模式+无联想
        editText.setTextColor(Color.parseColor("#333333"))
        // The hint colour is looked up by resource name at runtime rather than through a compiled
        // R id.
        editText.setHintTextColor(
            themedReactContext.getColor(ReflectResourceId.getColorId(
                themedReactContext,
                "bjmgf_sdk_editTextFontGray"
            ))
        )
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        editText.isSingleLine = true
        editText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        editText.setLines(1)
        editText.isCursorVisible = true
        editText.ellipsize = TextUtils.TruncateAt.END

        // On ACTION_UP with EditTextHelper initialised and not in listen-only mode, the view is
        // handed to the helper and the event is consumed. The focus, keyboard and onClick steps
        // below are then skipped for that tap.
        editText.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                val helperInit = EditTextHelper.isInit()
                if (helperInit && EditTextHelper.isIsOnlyListenSoftInput()) {
                    //仅监听软键盘弹出时，交由下方默认逻辑处理
                } else if (helperInit) {
                    EditTextHelper.setOriginEditText(view as EditText)
                    EditTextHelper.showEditText()
                    return@setOnTouchListener true
                }
            }

            // Focus is requested before showSoftInput, because the input method only attaches to a
            // focused view.
            if (motionEvent.action == MotionEvent.ACTION_UP) { //点击时主动拉起软键盘
                //设置获取焦点
                editText.isFocusable = true
                editText.isFocusableInTouchMode = true
                editText.requestFocus()
                //打开软键盘
                val imm = editText.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(editText, 0)
                val webMap = Arguments.createMap()
                webMap.putBoolean("isClick", true)
                reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(
                    view.id,
                    "onClick", webMap
                )
            }

            // Returning false lets the EditText run its own touch handling too, such as placing
            // the caret.
            false
        }

        /**
         * 监听文本变化，通知RN
         */
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs for every edit, including setText from the text and updateText props, so those
            // also emit onChange; a null Editable is sent as "".
            override fun afterTextChanged(editable: Editable?) {
                val webMap = Arguments.createMap()
                val text = editable?.toString() ?: ""
                webMap.putString("text", text)
                reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(editText.id, "onChange", webMap
                    )
            }
        })
        // Fires on both gaining and losing focus, so the focus prop's clearFocus also reaches JS
        // with hasFocus false.
        editText.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                val webMap = Arguments.createMap()
                webMap.putBoolean("hasFocus", hasFocus)
                reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(v.id, "onFocusChange", webMap)
            }
        return editText
    }

    /**
     * Each event uses its own name as the bubbled registration name, so JS handlers are the props
     * onChange, onClick and onFocusChange.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): Map<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put(
                "onChange",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onChange"))
            )
            .put(
                "onClick", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onClick"))
            )
            .put(
                "onFocusChange", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onFocusChange"))
            ).build()
    }

    @ReactProp(name = "textSize")
    fun setTextSize(view: EditText, size: Float) {
        // Interpreted as dp, the same unit as the default of 14 set at creation.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }

    @ReactProp(name = "textColor")
    fun setTextColor(view: EditText, colorHexOrName: String) {
        val colorValue = getColorValue(view.context, colorHexOrName)
        // null means the colour could not be resolved, so the prop is ignored and the current colour
        // stays.
        if (colorValue == null) return
        view.setTextColor(colorValue)
    }

    @ReactProp(name = "hintTextColor")
    fun setHintTextColor(view: EditText, colorHexOrName: String) {
        val colorValue = getColorValue(view.context, colorHexOrName)
        // As with textColor, an unresolved value leaves the hint colour unchanged.
        if (colorValue == null) return
        view.setHintTextColor(colorValue)
    }

    @ReactProp(name = "hint")
    fun showHint(view: EditText, hint: String?) {
        view.hint = hint
    }

    @ReactProp(name = "placeholder")
    fun setPlaceholder(view: EditText, hint: String?) {
        // Alias for hint; whichever of hint and placeholder is applied last wins.
        showHint(view, hint)
    }

    @ReactProp(name = "text")
    fun setText(view: EditText, text: String?) {
        view.setText(text)
        // Puts the caret after the text the view kept (a length limit may have cut it); null text
        // gives position 0.
        view.setSelection(view.text.length)
    }

    @ReactProp(name = "gravity")
    fun setGravity(view: EditText, position: String) {
        view.justificationMode = Layout.JUSTIFICATION_MODE_NONE
        // 只替换水平方向的对齐，保留垂直方向
        val horizontal = when (position) {
            "left" -> Gravity.LEFT
            "right" -> Gravity.RIGHT
            "center" -> Gravity.CENTER_HORIZONTAL
            else -> view.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK
        }
        // Only the horizontal bits are replaced. Example: gravity TOP|RIGHT with "center" gives
        // TOP|CENTER_HORIZONTAL. An unknown position puts the current horizontal bits back, which
        // leaves gravity as it was.
        view.gravity = horizontal or (view.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK.inv())
    }

    @ReactProp(name = "limitLength")
    fun setLimitLength(view: EditText, number: Int) {
        // Any earlier LengthFilter is dropped. Setting limitLength 10 and then 20 leaves only the
        // 20 limit, with the other filters kept.
        view.filters = combineFilters(view.filters, InputFilter.LengthFilter(number))
    }

    @ReactProp(name = "maxLength")
    fun setMaxLength(view: EditText, number: Int) {
        //maxLength 作为 limitLength 的别名
        this.setLimitLength(view, number)
    }

    @ReactProp(name = "inputType")
    fun setInputType(view: EditText, text: String?) {
        // Values other than "number" and "text", including null, leave inputType unchanged.
        if (text == "number") {
            //数字
            view.inputType = InputType.TYPE_CLASS_NUMBER
        } else if (text == "text") {
            //文字
            view.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        }
    }

    @ReactProp(name = "digitsKey")
    fun setDigitsKey(view: EditText, flag: Boolean) {
        // The filter of an earlier digitsKey value is dropped, so the new value replaces it.
        val filters = view.filters.filterNot { it is DigitsKeyFilter }.toTypedArray()
        // Each filter returns a cleaned copy of the inserted text, and Android inserts that copy
        // instead. true keeps only letters and digits, and false keeps email characters.
        if (flag) {
            view.filters = combineFilters(filters, DigitsKeyFilter(InputFilter { source, start, end, dest, dstart, dend ->
                val matcher = pattern.matcher(source)
                matcher.replaceAll("")
            }))
        } else {
            view.filters = combineFilters(filters, DigitsKeyFilter(InputFilter { source, start, end, dest, dstart, dend ->
                val matcher = patternEmail.matcher(source)
                matcher.replaceAll("")
            }))
        }
    }

    /** Marks the filter that digitsKey added. */
    private class DigitsKeyFilter(filter: InputFilter) : InputFilter by filter

    //替换过滤器
    /**
     * 组内合并过滤条件（单独处理长度过滤器）
     */
    private fun combineFilters(oldFilters: Array<InputFilter>?, newFilter: InputFilter): Array<InputFilter> {
        // A null or empty array simply becomes an array holding the new filter.
        if (oldFilters.isNullOrEmpty()) {
            return arrayOf(newFilter)
        }
        // 如果是长度过滤器，先移除旧的长度过滤器
        if (newFilter is InputFilter.LengthFilter) {
            // Example: [Length(10), X] plus Length(20) gives [X, Length(20)]; the loop runs
            // backwards so removals do not shift indexes still to be visited.
            val filtersList = oldFilters.toMutableList()
            // 倒序遍历，避免删除时索引变化问题
            for (i in filtersList.size - 1 downTo 0) {
                if (filtersList[i] is InputFilter.LengthFilter) {
                    filtersList.removeAt(i)
                }
            }
            // The new length filter goes last. Non-length filters in the other branch are appended
            // with no check for copies, so applying filterNotUTFString true twice stacks two
            // BJMInputFilters.
            filtersList.add(newFilter)
            return filtersList.toTypedArray()
        } else {
            // 非长度过滤器，直接追加
            return Array(oldFilters.size + 1) { i ->
                if (i < oldFilters.size) oldFilters[i] else newFilter
            }
        }
    }


    @ReactProp(name = "background")
    fun setBackGround(view: EditText, colorHexOrName: String) {
        val colorValue = getColorValue(view.context, colorHexOrName)
        if (colorValue == null) return
        // An unresolved colour leaves the current background in place.
        view.setBackgroundColor(colorValue)
    }

    @ReactProp(name = "focus")
    fun setFocus(view: EditText, flag: Boolean) {
        // clearFocus makes the focus listener send onFocusChange with hasFocus false to JS.
        if (flag) {
            view.requestFocus()
        } else {
            view.clearFocus()
        }
    }

    @ReactProp(name = "fitsSystemWindows")
    fun setFitsSystemWindows(view: EditText, flag: Boolean) {
        view.fitsSystemWindows = flag
    }

    @ReactProp(name = "cursorDrawableRes")
    fun setCursorDrawableRes(view: EditText, resName: String) {
        try {
            // Writes TextView's private mCursorDrawableRes field by reflection, using the latest
            // reactContext to resolve the drawable name. Any exception, such as a missing field,
            // is printed and the cursor stays as it was.
            val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            field.isAccessible = true
            field[view] = reactContext.resources.getIdentifier(
                resName,
                "drawable",
                reactContext.packageName
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactProp(name = "updateText")
    fun updateText(view: EditText, map: ReadableMap) {
        // With enable false or absent, the pushed text is ignored and the view keeps its content.
        if (!ReactMapUtils.getMapBoolValue(map, "enable")) {
            return
        }
        val text = ReactMapUtils.getMapStringValue(
            map,
            "text"
        )
        view.setText(text)
        // Moves the caret to the end of the pushed text, as far as a length limit kept it.
        view.setSelection(view.text.length)
    }

    @ReactProp(name = "digits")
    fun setDigits(view: EditText, digits: String) {
        // Replaces the key listener, so only characters in the given string can be typed.
        view.keyListener = DigitsKeyListener.getInstance(digits)
    }

    @ReactProp(name = "cursorVisible")
    fun setCursorVisible(view: EditText, cursorVisible: Boolean) {
        view.isCursorVisible = cursorVisible
    }

    @ReactProp(name = "filterNotUTFString")
    fun filterNotUTFString(view: EditText, isFilterNotUTFString: Boolean) {
        if (isFilterNotUTFString) {
            // false installs nothing and leaves any filter already added in place.
            view.filters = combineFilters(view.filters,BJMInputFilter())
        }
    }

    @ReactProp(name = "tag")
    fun setTag(view: EditText, tag: String) {
        // Stored under R.id.rnTagId, so the view's plain tag stays free.
        view.setTag(R.id.rnTagId, tag)
    }

    @ReactProp(name = "lines")
    fun setLines(view: EditText, lines: Int) {
        view.setLines(lines)
    }

    @ReactProp(name = "ellipsize")
    fun setEllipsize(view: EditText, ellipsize: String) {
        // valueOf needs an exact constant name such as "END" or "MIDDLE"; any other string throws
        // IllegalArgumentException, which is not caught here.
        view.ellipsize =
            TextUtils.TruncateAt.valueOf(ellipsize)
    }

    @ReactProp(name = "imeOptions")
    fun setImeOptions(view: EditText, imeOptions: String) {
        try {
            // The string names a public static int field of EditorInfo, for example
            // "IME_ACTION_DONE". An unknown name is caught and printed, and imeOptions stays
            // unchanged.
            val f = Class.forName("android.view.inputmethod.EditorInfo")
                .getField(imeOptions)
            f.isAccessible = true
            val actionId = f.getInt(null)
            view.imeOptions = actionId
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactProp(name = "passwordVisible")
    fun setPasswordVisible(view: EditText, visible: Boolean) {
        if (visible) {
            view.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
        } else {
            view.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        }
        // The caret is moved back to the end after inputType is rewritten.
        val index = view.text.length
        view.setSelection(index)
    }

    @ReactProp(name = "selection")
    fun setSelection(view: EditText, selection: Int) {
        // A value outside 0..text length makes setSelection throw IndexOutOfBoundsException.
        view.setSelection(selection)
    }
}
