package sdk.proxy.component.react.widget

import android.content.Context
import android.graphics.Color

/**
 * "#RRGGBB" / "#AARRGGBB", or the name of a colour resource of the app. null when neither resolves (-1 is white).
 */
fun getColorValue(context: Context, colorHexOrName: String): Int? {
    return try {
        if (colorHexOrName.startsWith("#")) {
            Color.parseColor(colorHexOrName)
        } else {
            val id = context.resources.getIdentifier(colorHexOrName, "color", context.packageName)
            if (id == 0) null else context.getColor(id)
        }
    } catch (e: Exception) {
        null
    }
}
