package sdk.proxy.protocol

/** Resource ids of the host package by name, 0 when absent. */
interface ReflectToolProtocol {
    fun getDrawableId(name: String): Int
    fun getViewId(name: String): Int
    fun getLayoutId(name: String): Int
    fun getStringId(name: String): Int
    fun getArrayId(name: String): Int
}
