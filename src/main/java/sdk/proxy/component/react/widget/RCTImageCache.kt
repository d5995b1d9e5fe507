package sdk.proxy.component.react.widget

import java.lang.ref.WeakReference

/**
 * 原生图片弱引用缓存
 */
class RCTImageCache private constructor() {
    private val mCache: MutableMap<String, WeakReference<Int>> = LinkedHashMap()

    companion object {
        val INSTANCE: RCTImageCache by lazy { RCTImageCache() }
    }

    //存储资源id到缓存
    fun put(key: String, drawableId: Int) {
        // Held weakly, so a later get may return null; treat that as a miss.
        mCache[key] = WeakReference<Int>(drawableId)
    }

    //获取缓存
    fun get(key: String): Int? {
        return mCache[key]?.get()
    }

    fun has(key: String): Boolean {
        // True only while the key exists and its referent has not been cleared.
        return mCache.containsKey(key) && get(key) != null
    }

    fun remove(key: String) {
        if (!mCache.containsKey(key)) return
        mCache.remove(key)
    }
}
