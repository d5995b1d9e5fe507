/*
 * Exposes Android gravity constants and color values to React Native. getConstants returns a map
 * holding the gravity values together with colors found by reflection on a resource class.
 * getColor resolves a single color by resource name. Both paths turn colors into an "rgba(r, g, b,
 * a)" string through convertColorToRGBA, which shares one lazily built formatter.
 */
package sdk.proxy.component.react.module

import android.graphics.Color
import android.view.Gravity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.internal.Debugger
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 向RN侧注册一些原生资源，包含颜色，Gravity常量等可以作为常量传递给RN层使用
 */
class ResourceModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    /**
     * The "0.#" pattern with FLOOR keeps at most one decimal and rounds down: alpha 255 gives "1",
     * 128/255 gives "0.5", and 250/255 (0.98) gives "0.9".
     */
    private val format by lazy {
        DecimalFormat("0.#").also {
            it.roundingMode = RoundingMode.FLOOR
        }
    }

    /**
     * 作为RN当中的模块名提供获取
     *
     * @return 模块名
     */
    override fun getName(): String = "ResourceModule"

    /**
     * 原生提供导出给RN的数据源，都将通过该方法提供出去。
     *
     * @return 原生数据源
     */
    override fun getConstants(): Map<String, Any> = getSomeRes()

    /**
     * 获取颜色的关键字对key, 值对value, 可以在原生侧定义
     *
     * @return 颜色关键字
     */
    private fun getSomeRes(): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        result["LEFT"] = Gravity.LEFT
        result["TOP"] = Gravity.TOP
        result["RIGHT"] = Gravity.RIGHT
        result["BOTTOM"] = Gravity.BOTTOM
        result["START"] = Gravity.START
        result["END"] = Gravity.END
        result["CENTER"] = Gravity.CENTER
        result["CENTER_HORIZONTAL"] = Gravity.CENTER_HORIZONTAL
        result["CENTER_VERTICAL"] = Gravity.CENTER_VERTICAL
        result["NO_GRAVITY"] = Gravity.NO_GRAVITY
        // Each public field name becomes a key. A color with the same name as a gravity key
        // overwrites it, and an exception partway through keeps the entries added before it.
        try {
            val colorClass = Class.forName("com.obbedex.ft_mainland_res.R\$color")
            val fields = colorClass.fields
            for (field in fields) {
                val name = field.name
                val colorId = field.get(colorClass) as Int
                result[name] = convertColorToRGBA(colorId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }


    /**
     * 提供通过字符串name去获取color值，来获取到RN侧想要使用的颜色
     *
     * @param name    color名
     * @param promise 提供colorString的返回
     */
    @ReactMethod
    fun getColor(name: String, promise: Promise) {
        val id = reactApplicationContext.resources.getIdentifier(name, "color", reactApplicationContext.packageName)
        // getIdentifier returns 0 for an unknown name, and the promise then resolves with an empty
        // string rather than rejecting.
        if (id == 0) {
            // 如果发现找不到color的id
            Debugger.debug("ResourceModule not found color resource: $name")
            promise.resolve("")
            return
        }
        promise.resolve(convertColorToRGBA(id))
    }


    /**
     * 将Android的color转换为RN需要rgba(255, 255, 255, 1) 字符串
     *
     * @param colorId 颜色id
     * @return rgba字符串
     */
    private fun convertColorToRGBA(colorId: Int): String {
        val color = reactApplicationContext.resources.getColor(colorId)
        val alphaVal = format.format(Color.alpha(color) / 255.0)
        // For example, the color 0x80FF0000 becomes "rgba(255, 0, 0, 0.5)".
        return "rgba(" + Color.red(color) + ", " + Color.green(color) + ", " + Color.blue(color) + ", " + alphaVal + ")"
    }
}
