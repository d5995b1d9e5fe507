package sdk.proxy.component.activity

import android.app.Activity

/**
 * Activity that hosts React Native pages. currentActivity is the one in the foreground, or null
 * when RN is shown elsewhere (for example in a dialog over the game's own activity).
 */
open class ReactFoundationActivity : Activity() {

    companion object {
        @JvmStatic
        var currentActivity: ReactFoundationActivity? = null
            private set
    }

    override fun onResume() {
        super.onResume()
        currentActivity = this
    }

    override fun onDestroy() {
        if (currentActivity === this) {
            currentActivity = null
        }
        super.onDestroy()
    }
}
