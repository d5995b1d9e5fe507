/*
 * A lazily created, process-wide singleton that maps string keys to drawable resource ids in
 * insertion order.
 */
package sdk.proxy.component.react.widget

/**
 * 原生图片资源id缓存
 */
class RCTImageCache private constructor() {
    private val mCache: MutableMap<String, Int> = LinkedHashMap()

    companion object {
        val INSTANCE: RCTImageCache by lazy { RCTImageCache() }
    }

    //存储资源id到缓存
    fun put(key: String, drawableId: Int) {
        mCache[key] = drawableId
    }

    //获取缓存
    fun get(key: String): Int? {
        return mCache[key]
    }

    fun has(key: String): Boolean {
        // Values cannot be null, so this is true exactly when the key is present.
        return mCache.containsKey(key) && get(key) != null
    }

    fun remove(key: String) {
        if (!mCache.containsKey(key)) return
        mCache.remove(key)
    }
}
