/*
 * Gives React Native this package's native modules and view managers when a React instance is
 * built with it.
 */
package sdk.proxy.component.react

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import sdk.proxy.component.react.module.EditTextModule
import sdk.proxy.component.react.module.ResourceModule
import sdk.proxy.component.react.widget.CustomRnEditTextVisPwd
import sdk.proxy.component.react.widget.EditTextManager

/**
 * The foundation's React package: the keyboard and resource modules and the input views.
 */
class FoundationPackage : ReactPackage {

    /**
     * Each module gets the React application context it is created for. Every call builds a new
     * list of new instances.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(EditTextModule(reactContext), ResourceModule(reactContext))

    /**
     * View managers are built without the context.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*>> =
        listOf(EditTextManager(), CustomRnEditTextVisPwd())
}
