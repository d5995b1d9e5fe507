package sdk.proxy.component.react.widget

import android.content.Context
import android.graphics.Color

/**
 * "#RRGGBB" / "#AARRGGBB", or the name of a colour resource of the app. -1 when neither resolves.
 */
fun getColorValue(context: Context, colorHexOrName: String): Int {
    return try {
        if (colorHexOrName.startsWith("#")) {
            Color.parseColor(colorHexOrName)
        } else {
            val id = context.resources.getIdentifier(colorHexOrName, "color", context.packageName)
            if (id == 0) -1 else context.getColor(id)
        }
    } catch (e: Exception) {
        -1
    }
}
