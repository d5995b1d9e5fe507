/*
 * Runs a start-up flow over the host activity. start() either shows the policy page or reports
 * AGREED_BEFORE, then moves on to the splash, which plays images, the video, or images then video,
 * as the config's typeEnum picks. Every step runs on the main-looper handler, and finish() passes
 * the splash outcome to the listener at most once per start() by way of the done flag. initSDK
 * must come before start() or openPolicyPage. The host forwards onPause/onResume to drive the
 * video and calls closeSplash to take the views down, because finishing leaves them on screen.
 */
package com.yysg

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import bjm.fastjson.JSONObject
import com.obbedex.ft_sdk_tw.R
import com.yysg.util.Logger

/**
 * IMAGE shows only the images, VIDEO only the video, and ALL the images followed by the video;
 * showSplash makes the choice.
 */
enum class SplashTypeEnum { IMAGE, VIDEO, ALL }

interface PolicySplashListener {
    /** The policy step is over: {"status": 0 agreed, 1 refused, 2 no page shown (agreed earlier, or no policy step)}. */
    fun policyResult(policyInfo: JSONObject)

    /** The splash is over; on failure [errMsg] may be null (the player gives only codes). */
    fun splashResult(status: Boolean, errMsg: String?)
}

/**
 * Shows over the host activity the privacy-policy page (when the config's policy step is on and the
 * player has not agreed yet), then the splash: the config's images, each for imageSplashDelay ms,
 * and/or the logo video (a raw resource), as typeEnum says.
 */
class PolicySplashSDK private constructor() {

    companion object {
        /**
         * Status codes given to policyResult and to openPolicyPage callbacks; openPolicyPage also
         * gives REFUSE when it runs before initSDK.
         */
        const val AGREE = 0
        const val REFUSE = 1
        const val AGREED_BEFORE = 2
        /**
         * Serves both as the SharedPreferences file name and as the boolean key inside it; a
         * refusal stores false, so the page shows again on the next start.
         */
        private const val AGREED_KEY = "yysg_policy_agreed"
        private val instance = PolicySplashSDK()

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Main-looper handler for the image steps, the video timeout and openPolicyPage; finish and
     * closeSplash clear everything it holds, a pending openPolicyPage post included.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var activity: Activity? = null
    private var config = PolicySplashConfig()
    private var listener: PolicySplashListener? = null
    private var splash: FrameLayout? = null
    private var video: VideoView? = null
    /**
     * Set by the first finish call of a run so that completion, error and timeout report at most
     * once; start() resets it.
     */
    private var done = false

    fun initSDK(activity: Activity, config: PolicySplashConfig, listener: PolicySplashListener) {
        // Clears a splash left from an earlier run before the new activity and config are taken.
        closeSplash()
        this.activity = activity
        this.config = config
        this.listener = listener
    }

    fun start() {
        val act = activity ?: throw IllegalStateException("initSDK first")
        done = false
        val sp = act.getSharedPreferences(AGREED_KEY, Context.MODE_PRIVATE)
        // The page shows only when the config turns the policy step on and no agreement is stored;
        // the splash follows whatever the answer.
        if (config.isPolciySwitch && !sp.getBoolean(AGREED_KEY, false)) {
            showPolicyPage(act) { status ->
                listener?.policyResult(JSONObject().apply { put("status", status) })
                showSplash(act)
            }
        } else {
            listener?.policyResult(JSONObject().apply { put("status", AGREED_BEFORE) })
            showSplash(act)
        }
    }

    /** Shows the policy page again, on the main thread whichever thread asks; [callback] gets AGREE or REFUSE. */
    fun openPolicyPage(callback: (Int, Any?) -> Unit) {
        // Without initSDK there is no activity, so the callback gets REFUSE at once, on the
        // caller's thread.
        val act = activity ?: return callback(REFUSE, null)
        handler.post { showPolicyPage(act) { callback(it, null) } }
    }

    private fun showPolicyPage(act: Activity, answer: (Int) -> Unit) {
        val page = LayoutInflater.from(act).inflate(R.layout.yysg_policy_page, null)
        val bg = act.resources.getIdentifier(config.policyBackgroundImageName, "drawable", act.packageName)
        if (bg != 0) page.setBackgroundResource(bg)
        page.findViewById<WebView>(R.id.yysg_policy_web).loadUrl(config.policyUrl)
        val choose = View.OnClickListener { v ->
            (page.parent as? ViewGroup)?.removeView(page)
            val agreed = v.id == R.id.yysg_policy_agree
            act.getSharedPreferences(AGREED_KEY, Context.MODE_PRIVATE).edit().putBoolean(AGREED_KEY, agreed).apply()
            Logger.d("policy agreed: $agreed")
            answer(if (agreed) AGREE else REFUSE)
        }
        page.findViewById<View>(R.id.yysg_policy_agree).setOnClickListener(choose)
        page.findViewById<View>(R.id.yysg_policy_disagree).setOnClickListener(choose)
        act.addContentView(page, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    private fun showSplash(act: Activity) {
        // Clickable so that touches on the splash do not reach the views beneath it.
        val root = FrameLayout(act).apply { isClickable = true }
        splash = root
        act.addContentView(root, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        // Names that match no drawable resolve to 0 and are dropped; with none left, showImages
        // runs its continuation at once.
        val images = config.imageList.map { act.resources.getIdentifier(it, "drawable", act.packageName) }.filter { it != 0 }
        when (config.typeEnum) {
            SplashTypeEnum.VIDEO -> playVideo(act, root)
            SplashTypeEnum.ALL -> showImages(act, root, images, 0) { playVideo(act, root) }
            else -> showImages(act, root, images, 0) { finish(true, null) }
        }
    }

    private fun showImages(act: Activity, root: FrameLayout, ids: List<Int>, i: Int, then: () -> Unit) {
        // Each step shows image i and schedules step i+1 after imageSplashDelay ms; three images
        // at 1000 ms show at 0, 1000 and 2000 ms, and the continuation runs at 3000 ms.
        if (i >= ids.size) return then()
        root.removeAllViews()
        root.addView(ImageView(act).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(ids[i])
        })
        handler.postDelayed({ showImages(act, root, ids, i + 1, then) }, config.imageSplashDelay.toLong())
    }

    private fun playVideo(act: Activity, root: FrameLayout) {
        // The raw resource is looked up without its extension, so logo_l.mp4 becomes logo_l; a
        // name with no dot is used whole.
        val id = act.resources.getIdentifier(config.videoName.substringBeforeLast('.'), "raw", act.packageName)
        if (id == 0) return finish(false, "no video ${config.videoName}")
        root.removeAllViews()
        val view = VideoView(act)
        video = view
        root.addView(view, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        view.setOnCompletionListener { finish(true, null) }
        // Returning true marks the error as handled, so VideoView does no error handling of its
        // own; failure is reported with a null message.
        view.setOnErrorListener { _, what, extra ->
            Logger.i("video error $what/$extra")
            finish(false, null)
            true
        }
        view.setVideoURI(Uri.parse("android.resource://${act.packageName}/$id"))
        view.start()
        // The timeout counts from the video's start, not from start(); with the default of 10 s it
        // fires after 10000 ms unless completion or an error came first.
        handler.postDelayed({ finish(false, "splash timeout") }, config.splashTimeout * 1000L)
    }

    private fun finish(status: Boolean, errMsg: String?) {
        if (done) return
        done = true
        // Drops the pending timeout and any remaining image steps; the views stay until
        // closeSplash.
        handler.removeCallbacksAndMessages(null)
        listener?.splashResult(status, errMsg)
    }

    fun onPause() {
        video?.pause()
    }

    fun onResume() {
        // Restarts playback only while the splash has not finished.
        if (video != null && !done) video?.start()
    }

    /** Takes the splash off the screen. */
    fun closeSplash() {
        handler.removeCallbacksAndMessages(null)
        video?.stopPlayback()
        video = null
        splash?.let { (it.parent as? ViewGroup)?.removeView(it) }
        splash = null
    }
}
