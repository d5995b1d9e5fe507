/*
 * Detects screenshots by watching the external images table of MediaStore on a background
 * HandlerThread and reporting the newest matching image to an OnScreenShotListener. register()
 * installs the observer and records the start time and the raw screen size. After a 3-second
 * debounce and a pause check, each change event schedules a ScheduleTask, which queries the newest
 * image row until it succeeds or has failed five times. A row passes when it was taken after
 * registration and at most 15 seconds ago, fits the screen in either orientation, and has a path
 * containing one of SCREEN_SHOT_KEYWORDS. callbackPaths, guarded by the instance lock, keeps a
 * path from being reported twice.
 */
package com.ft.plugin.screenshot.kt.core

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.view.Display
import android.view.WindowManager

import com.dratetor.router.internal.Debugger

import java.io.File
import java.util.ArrayList

/**
 * The constructor's context is replaced by its application context in init, so getScreenRawSize
 * reads the window service from the application context.
 */
class ScreenShotObserver(var context: Context, val listener: OnScreenShotListener) {
    private val TAG = "ScreenShotObserver"
    private val contentResolver: ContentResolver = context.applicationContext.contentResolver
    private var mExternalObserver: MediaContentObserver? = null
    // The observer's thread, quit by unregister().
    private var handlerThread: HandlerThread? = null
    /**
     * Holds at most 20 reported paths, oldest first; checkCallback and unregister() both touch it
     * under this instance's monitor.
     */
    private val callbackPaths: MutableList<String> = ArrayList()

    //记录监听的开始时间
    private var startListenerTimestamp: Long = 0

    //截屏监听生效的图片高宽
    private var screenWidth = 0
    private var screenHeight = 0

    init {
        this.context = context.applicationContext
    }

    fun register() {
        // A second register() without unregister() returns here, so only one observer and one
        // thread exist at a time.
        if (mExternalObserver != null) return

        val handlerThread = HandlerThread("screenShot")
        handlerThread.start()
        this.handlerThread = handlerThread
        val handler = Handler(handlerThread.looper)

        mExternalObserver =
            MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler)
        // On Android Q and above, notifyForDescendants is true, so changes on per-item URIs
        // beneath EXTERNAL_CONTENT_URI also reach onChange.
        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q,
            mExternalObserver!!
        )
        startListenerTimestamp = System.currentTimeMillis()
        // 获取屏幕真实的宽高
        getScreenRawSize()
        Debugger.info("screenWidth = $screenWidth, screenHeight = $screenHeight", TAG)
    }

    fun unregister() {
        mExternalObserver?.run {
            contentResolver.unregisterContentObserver(this)
            mExternalObserver = null
        }

        synchronized(this) { callbackPaths.clear() }
        // quitSafely lets messages already queued on the looper finish before the thread stops.
        handlerThread?.quitSafely()
        handlerThread = null
    }

    /**
     * Takes the larger of the real size and the display mode's physical size in each dimension,
     * after turning the physical size to match the real size's orientation. Example: real
     * 1080x2340 with a physical mode of 2340x1080 fails both orientation tests, so the else branch
     * swaps it to 1080x2340, and the result stays 1080x2340.
     */
    private fun getScreenRawSize() {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay: Display = windowManager.defaultDisplay
        val screenSize = Point()
        defaultDisplay.getRealSize(screenSize)
        screenWidth = screenSize.x
        screenHeight = screenSize.y

        val displayMode = defaultDisplay.mode
        //将与屏幕长宽比相同的尺寸设为屏幕尺寸
        var realSizeWidth: Int = 0
        var realSizeHeight: Int = 0
        // Both sizes are landscape-or-square, or both are portrait-or-square; a square size
        // satisfies either side.
        if (screenWidth * 1.0 / screenHeight >= 1.0
            && displayMode.physicalWidth * 1.0 / displayMode.physicalHeight >= 1.0
            || screenHeight * 1.0 / screenWidth >= 1.0
            && displayMode.physicalHeight * 1.0 / displayMode.physicalWidth >= 1.0
        ) {
            realSizeHeight = displayMode.physicalHeight;
            realSizeWidth = displayMode.physicalWidth;
        } else {
            realSizeHeight = displayMode.physicalWidth;
            realSizeWidth = displayMode.physicalHeight;
        }

        screenWidth = screenWidth.coerceAtLeast(realSizeWidth)
        screenHeight = screenHeight.coerceAtLeast(realSizeHeight)
    }

    /**
     * 调用该方法，表示开始接收通知
     */
    fun onResume() {
        mExternalObserver?.run {
            // Before register() or after unregister() there is no observer, so onResume and
            // onPause do nothing.
            this.pause = false
        }
    }

    /**
     * 调用该方法，表示停止接收通知
     */
    fun onPause() {
        mExternalObserver?.run {
            this.pause = true
        }
    }

    private inner class MediaContentObserver(val contentUri: Uri, handler: Handler) :
        ContentObserver(handler) {
        /**
         * Time of the last change event, used to drop events that come in bursts.
         */
        private var preChangeTime = 0L
        var pause = false

        override fun onChange(selfChange: Boolean) {
            Debugger.info("MediaContentObserver onChange $preChangeTime", TAG)
            val curTime = System.currentTimeMillis()

            // 过滤无效的变化事件
            if ((curTime - preChangeTime) < 3000L) {
                preChangeTime = curTime
                return
            }
            preChangeTime = curTime

            // The pause check comes after the time update, so an event that arrives while paused
            // still starts a debounce window.
            if (pause) {
                Debugger.info("current observer is pause", TAG)
                return
            }
            //  延时一秒再进行图片获取
            val task = ScheduleTask(contentUri)
            // ScheduleTask ends its own repetition through cancelSchedule once it succeeds or
            // reaches five failures.
            ScheduledExecutorManager.instance.schedule(task, 1000, 2000)
        }
    }

    private inner class ScheduleTask(val contentUri: Uri) : Runnable {
        /**
         * Failed runs so far; the fifth failure reports its message and stops the task.
         */
        private var count: Int = 0

        override fun run() {
            val result = handleMediaContentChange(contentUri)
            if (result.success) {
                // A success flagged as already reported cancels the task without calling the
                // listener again.
                if (!result.hasCallback) {
                    listener.onScreenShot(result.imagePath)
                }
                ScheduledExecutorManager.instance.cancelSchedule(this)
            } else {
                if (++count == 5) {
                    listener.onReceiveScreenShotFailure(result.msg)
                    ScheduledExecutorManager.instance.cancelSchedule(this)
                }
            }
        }
    }

    /**
     * 处理媒体数据内容改变
     *
     */
    private fun handleMediaContentChange(contentUri: Uri): Result {
        var cursor: Cursor? = null
        var imagePath: String = ""
        var dateTaken: Long = 0
        var width: Int = 0
        var height: Int = 0
        //只查询拍摄时间不晚于当前时间10分钟后的图片，按拍摄时间倒序排列
        cursor = contentResolver.query(
            contentUri,
            MEDIA_PROJECTIONS,
            MediaStore.Images.ImageColumns.DATE_TAKEN + "<=?",
            arrayOf((System.currentTimeMillis() + (10 * 60 * 1000)).toString()),
            MediaStore.Images.ImageColumns.DATE_TAKEN + " desc"
        )
        if (cursor == null) return Result(false, "cursor is null", false)

        cursor.use {
            try {
                //moveToFirst 将cursor移动到第一行，如果cursor数据为空，则会返回false
                if (it.moveToFirst()) {
                    //获取指定列的索引值
                    val dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    val dateTakenIndex =
                        cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
                    val widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)
                    val heightIndex =
                        cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)
                    imagePath = cursor.getString(dataIndex)
                    dateTaken = cursor.getLong(dateTakenIndex)
                    width = cursor.getInt(widthIndex)
                    height = cursor.getInt(heightIndex)
                } else {
                    Debugger.info("cursor has no imagePath", TAG)
                    return Result(false, "cursor has no imagePath", false)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        Debugger.info("receive image: $imagePath", TAG)
        return handleMediaRowData(imagePath, dateTaken, width, height)
    }

    private fun handleMediaRowData(
        imagePath: String,
        dateTaken: Long,
        width: Int,
        height: Int
    ): Result {
        val result = checkScreenShot(imagePath, dateTaken, width, height)
        // Short-circuit: checkCallback runs only for a passing image whose file exists, and on
        // first sight it records the path, so a retry after a missing file still delivers it.
        if (result.success && !File(imagePath).exists()) {
            return Result(false, "the lastest image don't exist", true)
        } else if (result.success && checkCallback(imagePath)) {
            // 该图片已经回调过
            return Result(true, true)
        }
        // Failures from checkScreenShot pass through unchanged, with their own message.
        return result
    }

    /**
     * 判断指定的图片是否已经回调过，用于过滤多次广播
     *
     * @param imagePath 图片的路径
     * @return 是否已回调
     */
    @Synchronized
    private fun checkCallback(imagePath: String): Boolean {
        if (callbackPaths.contains(imagePath)) {
            Debugger.info("checkCallback has callback", TAG)
            return true
        } else {
            if (callbackPaths.size >= 20) {
                // 最多缓存20张图片的路径
                callbackPaths.removeAt(0)
            }
            callbackPaths.add(imagePath)
            return false
        }
    }

    /**
     * 判断是否是截屏
     *
     * @param data    图片的地址
     * @param dateTaken 图片的拍摄时间
     * @param width   图片的宽
     * @param height  图片的高
     * @return 判断结果
     */
    private fun checkScreenShot(
        data: String?,
        dateTaken: Long,
        width: Int,
        height: Int
    ): Result {
        if (data.isNullOrEmpty()) return Result(false, "the lastest image's path is null", true)

        val currentTime = System.currentTimeMillis()
        val timeDiff = currentTime - dateTaken

        // An image passes the time check when it was taken no earlier than registration and at
        // most 15 s before now. A DATE_TAKEN in the future gives a negative difference and also
        // passes.
        if (dateTaken < startListenerTimestamp || timeDiff > 15 * 1000) {
            Debugger.info(
                "time is not match, dateTaken < startListenerTimestamp = ${dateTaken < startListenerTimestamp}, System.currentTimeMillis() - dateTaken = $timeDiff",
                TAG
            )
            return Result(false, "the lastest image's time is not match", true)
        } else if (!((width <= screenWidth && height <= screenHeight) || (width <= screenHeight && height <= screenWidth))) {
            Debugger.info(
                "size not match, screenWidth = $screenWidth, screenHeight = $screenHeight",
                TAG
            )
            return Result(false, "the lastest image's size is not match", true)
        } else {
            // Each keyword is matched as a case-insensitive substring, and the first hit returns
            // success with the path.
            SCREEN_SHOT_KEYWORDS.forEach {
                if (data.contains(it, true)) {
                    return Result(true, data)
                }
            }
            Debugger.info("keywork not match", TAG)
            return Result(false, "the lastest image don't contain keyword", true)
        }
    }
}
