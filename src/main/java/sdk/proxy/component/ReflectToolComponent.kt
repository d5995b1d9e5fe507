/*
 * Looks up the host package's resource ids by name and type through Resources.getIdentifier.
 */
package sdk.proxy.component

import com.dratetor.router.component.ExtendServiceComponent
import sdk.proxy.protocol.ReflectToolProtocol

class ReflectToolComponent : ExtendServiceComponent(), ReflectToolProtocol {

    /**
     * Gives 0 when no resource of that name and type exists, so getDrawableId("no_such_drawable")
     * is 0.
     */
    private fun id(name: String, type: String): Int =
        context.resources.getIdentifier(name, type, context.packageName)

    override fun getDrawableId(name: String) = id(name, "drawable")
    override fun getViewId(name: String) = id(name, "id")
    override fun getLayoutId(name: String) = id(name, "layout")
    override fun getStringId(name: String) = id(name, "string")
    override fun getArrayId(name: String) = id(name, "array")
}
