/*
 * Builds a full-screen network-check popup, updates it from network-check callbacks, and offers a
 * second popup with the collected report text. getDialog must run first, because it sets the
 * lateinit views that the callbacks, updateResult and checkComplete later touch. The start button
 * stays disabled until the device callback enables it. Its first click starts the check through
 * the listener. Task callbacks can mark the check as failed, and end() shows the outcome and fills
 * baseInfo. After a failure the button is relabeled, and its next click sends the user's input
 * through reportInfo; updateResult then reports success or re-enables the button. Every layout,
 * view, drawable and string is looked up by name through the reflect tool.
 */
package org.bravivia.network.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Movie
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import org.bravivia.network.INetWorkCallback
import org.bravivia.network.NetworkTools
import org.bravivia.network.TaskType
import org.bravivia.network.isNetworkConnected

/**
 * describe: 显示弹窗
 */
class CheckDialog(val activity: Activity, private val iPopupWindowClickListener: IPopupWindowClickListener) {
    /**
    @desc 国家语言码
     */
    private val language = NetworkTools.INSTANCE.language
    /**
     * @desc 检测完成后的检测结果
     */
    private var checkOver = ""
    /**
     * @desc 检测内容联网完成后显示的图片名
     */
    private var checkOverText = "success"
    /**
     * @desc 内容显示
     */
    private lateinit var checkResult: TextView
    /**
     * @desc 设备信息
     */
    private lateinit var deviceInfoTxt: TextView
    /**
     * @desc 设备信息
     */
    private lateinit var deviceMsg: TextView
    /**
     * @desc gifview
     */
    private lateinit var gifView: GifView
    /**
     * @desc 显示联网是否完成
     */
    private lateinit var checkOverState: TextView
    /**
     * @desc 显示错误布局
     */
    private lateinit var errLay: View
    /**
     * @desc 显示联网是否完成图片
     */
    private lateinit var checkOverImg: ImageView
    /**
     * @desc 查看日志按钮
     */
    private lateinit var btnCheckMsgResult: Button
    /**
     * @desc 开始监测按钮
     */
    private lateinit var btnStart: Button
    /**
     * @desc 检测结果标题
     */
    private lateinit var checkResultTitle: TextView
    /**
     * @desc 监测结果信息
     */
    val baseInfo: StringBuilder = StringBuilder()

    /**
     * @desc 返回显示弹窗
     * @return PopupWindow
     */
    fun getDialog(): PopupWindow {
        val root = activity.layoutInflater.inflate(getLayoutId("check_network_layout"), null)
        val dialog = PopupWindow(activity)
        dialog.contentView = root
        // A BitmapDrawable made from a null bitmap gives the popup a background that draws
        // nothing.
        dialog.setBackgroundDrawable(BitmapDrawable(activity.resources, null as Bitmap?))
        dialog.isFocusable = true
        dialog.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Turning off clipping lets the full-screen popup reach beyond the normal screen bounds.
        dialog.isClippingEnabled = false
        val networkCheckTitle = root.findViewById<TextView>(getViewId("network_check"))
        networkCheckTitle.text = getString("network_title")
        val checkIndex = root.findViewById<TextView>(getViewId("check_index"))
        checkIndex.text = getString("check_index")
        checkResult = root.findViewById(getViewId("txt_result"))
        checkResult.text = getString("txt_result_b")
        deviceInfoTxt = root.findViewById(getViewId("device_info"))
        val desc1 = root.findViewById<TextView>(getViewId("desc_1"))
        desc1.text = getString("desc_1")
        checkResultTitle = root.findViewById(getViewId("check_result_title"))
        // Each new dialog starts out reporting success; adText may later swap in the failure text.
        checkOver = getString("network_ok")
        checkOverState = root.findViewById(getViewId("check_result_msg"))
        // The result line stays blank until checkComplete or the error callback fills it.
        checkOverState.text = ""
        errLay = root.findViewById(getViewId("error_lay"))
        errLay.visibility = View.GONE

        val txtInput = root.findViewById<TextView>(getViewId("txt_input"))
        // The "cn" language with the "mys_googleplay" channel gets its own hint; every other
        // combination uses the default one.
        if ("cn" == language && NetworkTools.INSTANCE.gameInfo.channelId == "mys_googleplay") {
            txtInput.hint = getString("ed_text_hint_mys")
        } else {
            txtInput.hint = getString("ed_text_hint")
        }

        checkOverImg = root.findViewById(getViewId("check_result_img"))
        deviceMsg = root.findViewById(getViewId("device_msg"))

        val txtMailTitle = root.findViewById<TextView>(getViewId("txt_mail_title"))
        txtMailTitle.text = getString("mail")

        val closeBtn = root.findViewById<ImageView>(getViewId("btn_close"))
        gifView = root.findViewById(getViewId("gif_play1"))
        // use closes the raw resource stream once Movie has decoded the GIF from it.
        val movie = activity.resources.openRawResource(getDrawableId("a_before")).use { Movie.decodeStream(it) }
        gifView.setMovie(movie)
        val screenBridge = ToolHelper.screenTool()
        // Shrinks the animation to 80% only when a screen tool exists and its screenOrientation()
        // returns true.
        if (screenBridge != null && screenBridge.screenOrientation()) {
            gifView.scaleX = 0.8f
            gifView.scaleY = 0.8f
        }

        val updateDesc = root.findViewById<TextView>(getViewId("update_desc"))
        if ("cn" == language && NetworkTools.INSTANCE.gameInfo.channelId == "mys_googleplay") {
            updateDesc.text = getString("update_desc_mys")
        } else {
            if ("jp" == language) {
                // For "jp", getString is called without arguments, so its format placeholder is
                // left in place and filled here with the customer-service email in full-width
                // brackets.
                updateDesc.text = String.format(getString("update_desc"), "＜" + NetworkTools.INSTANCE.customerServiceEmail + "＞")
            } else {
                updateDesc.text = getString("update_desc")
            }
        }

        closeBtn.setOnClickListener(View.OnClickListener { dialog.dismiss() })

        btnCheckMsgResult = root.findViewById(getViewId("btn_check_msg_result"))
        btnCheckMsgResult.text = getString("btn_check_msg_result")
        // Stays hidden until checkComplete finds a failed result.
        btnCheckMsgResult.visibility = View.GONE
        btnCheckMsgResult.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                iPopupWindowClickListener.showInfo(this@CheckDialog)
            }
        })

        btnStart = root.findViewById(getViewId("btn_start"))
        btnStart.text = getString("btn_start")
        // Disabled with the inactive shape until the device callback enables it, so the check
        // cannot start before device info is ready.
        btnStart.isEnabled = false
        btnStart.setBackgroundResource(getDrawableId("btn_shape1"))
        btnStart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Every click first needs a live connection; when offline, checkNetwork shows a
                // toast and the click does nothing else.
                if (checkNetwork()) {
                    //必须联网且点击开始监测
                    if (getString("btn_start") == btnStart.text) {
                        // Hides the button while the check runs; checkComplete shows it again only
                        // on failure.
                        btnStart.isEnabled = false
                        btnStart.setBackgroundResource(getDrawableId("btn_shape1"))
                        btnStart.visibility = View.GONE
                        checkResult.text = getString("txt_result_p")
                        desc1.visibility = View.GONE
                        val movie = activity.resources.openRawResource(getDrawableId("a_21")).use { Movie.decodeStream(it) }
                        gifView.setMovie(movie)
                        iPopupWindowClickListener.startCheck(this@CheckDialog)
                    } else {
                        // Reached only when the button no longer says btn_start, which happens
                        // after checkComplete relabels it to update_error; the click then submits
                        // the typed text instead.
                        val text = txtInput.text.toString()
                        // Input shorter than five characters is rejected with a toast: "abcd" is
                        // refused and "abcde" is sent.
                        if (text.isEmpty() || text.length < 5) {
                            ToolHelper.appTool()?.toast(getString("ed_text_error"))
                        } else {
                            // Disabled while the report is in flight; updateResult(false)
                            // re-enables it, and a success leaves it disabled.
                            btnStart.isEnabled = false
                            btnStart.setBackgroundResource(getDrawableId("btn_shape1"))
                            iPopupWindowClickListener.reportInfo(this@CheckDialog, txtInput.text.toString())
                        }
                    }
                }
            }
        })
        return dialog
    }

    /**
     * 提交数据结果
     */
    fun updateResult(success: Boolean) {
        // Called with the outcome of the reportInfo submission; only a failure gives the user
        // another try.
        if (success) {
            ToolHelper.appTool()?.toast(getString("update_success"))
        } else {
            ToolHelper.appTool()?.toast(getString("update_failed"))
            btnStart.isEnabled = true
            btnStart.setBackgroundResource(getDrawableId("btn_shape"))
        }
    }

    /**
     * @desc 检测结果显示窗口
     */
    fun getResultMsgDialog(): PopupWindow {
        // The text is a snapshot of baseInfo at creation time, so it is empty if end() has not run
        // yet.
        val dialog = PopupWindow(activity)
        val root = activity.layoutInflater.inflate(getLayoutId("check_result_msg_layout"), null)
        dialog.contentView = root
        dialog.isFocusable = true
        dialog.setBackgroundDrawable(BitmapDrawable(activity.resources, null as Bitmap?))
        dialog.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.isClippingEnabled = false
        val txt = root.findViewById<TextView>(getViewId("check_result_dialog_txt"))
        txt.text = baseInfo.toString()
        val tvTitle = root.findViewById<TextView>(getViewId("result_txt_title"))
        tvTitle.text = getString("look_result_title")
        val btnCancel = root.findViewById<Button>(getViewId("result_btn_cancel"))
        btnCancel.text = getString("btn_cancel")
        btnCancel.setOnClickListener(View.OnClickListener { dialog.dismiss() })
        return dialog
    }

    /**
     * @desc 根据检测结果修改checkOver(检测完成后的检测结果)
     * @param state
     */
    private fun adText(state: Boolean?) {
        // Only an explicit false changes the result, so a single failed task marks the whole check
        // failed; later true or null results never restore success.
        if (state == false) {
            checkOver = getString("network_failed")
            checkOverText = "failed"
        }
    }

    /**
     * @desc 完成检测后显示检测结果
     */
    private fun checkComplete() {
        checkResult.text = getString("txt_result_e")
        checkResult.setTextColor(Color.GREEN)
        val movie1 = activity.resources.openRawResource(getDrawableId("a_comp")).use { Movie.decodeStream(it) }
        gifView.setMovie(movie1)
        checkOverState.visibility = View.VISIBLE
        checkOverState.text = checkOver
        // checkOverText names the result drawable, either "success" or "failed".
        checkOverImg.setImageResource(getDrawableId(checkOverText))
        // Success is decided by comparing checkOver against the localized network_ok text that
        // getDialog set.
        if (getString("network_ok") == checkOver) {
            checkOverState.setTextColor(Color.GREEN)
            checkResultTitle.visibility = View.VISIBLE
            if ("cn" == language && NetworkTools.INSTANCE.gameInfo.channelId == "mys_googleplay") {
                checkResultTitle.text = getString("check_result_title_mys")
            } else if ("jp" == language) {
                // Here the email is passed as a format argument to getString, in ASCII angle
                // brackets.
                checkResultTitle.text = getString("check_result_title1", "<" + NetworkTools.INSTANCE.customerServiceEmail + ">")
            } else {
                checkResultTitle.text = getString("check_result_title1")
            }
        } else {
            btnCheckMsgResult.visibility = View.VISIBLE
            checkOverState.setTextColor(Color.RED)
            errLay.visibility = View.VISIBLE
            // Relabeling switches the start button's click handler from starting a check to
            // submitting the input text.
            btnStart.text = getString("update_error")
            btnStart.isEnabled = true
            btnStart.visibility = View.VISIBLE
            btnStart.setBackgroundResource(getDrawableId("btn_shape"))
        }
    }

    /**
     * @desc 检测是否有网络
     * @return boolean
     */
    private fun checkNetwork(): Boolean {
        return if (!isNetworkConnected(activity)) {
            val tip = getString("no_network_msg")
            ToolHelper.appTool()?.toast(tip)
            false
        } else true
    }

    /**
     * @desc 检查联网状态的回调
     */
    val iNetWorkCallback: INetWorkCallback = object : INetWorkCallback {
        // Each task result is logged and passed to adText, so any false marks the check failed.
        override fun ping(state: Boolean) {
            Debugger.info("ping result:$state", "CheckNetWork")
            adText(state)
        }

        override fun dns(state: Boolean) {
            Debugger.info("dns result:$state", "CheckNetWork")
            adText(state)
        }

        override fun device(state: Boolean) {
            Debugger.info("device result:$state", "CheckNetWork")
            // Falls back to an empty string when infos has no DEVICE entry.
            deviceMsg.text = if (NetworkTools.INSTANCE.infos[TaskType.DEVICE] != null) NetworkTools.INSTANCE.infos[TaskType.DEVICE] else ""
            // A null state never changes the result, so the device task's own success flag does
            // not affect it.
            adText(null)
            deviceInfoTxt.text = NetworkTools.INSTANCE.homeDeviceInfo
            // Enabling the button here is what allows the first click to start the check.
            btnStart.isEnabled = true
            btnStart.setBackgroundResource(getDrawableId("btn_shape"))
        }

        override fun socket(state: Boolean) {
            Debugger.info("socket result:$state", "CheckNetWork")
            adText(state)
        }

        override fun httpHttps(state: Boolean) {
            Debugger.info("http result:$state", "CheckNetWork")
            adText(state)
        }

        override fun end() {
            // The result UI is shown first; baseInfo is cleared before rebuilding so that a
            // repeated end() does not append a second copy.
            checkComplete()
            baseInfo.clear()
            //用到的一些基本数据
            baseInfo.append("产品Id:" + NetworkTools.INSTANCE.gameInfo.projectId + "\n")
                    .append("产品Name:" + NetworkTools.INSTANCE.gameInfo.projectName + "\n")
                    .append("产品Version:" + ToolHelper.appTool()?.appVersionName + "\n")
                    .append("渠道Id:" + NetworkTools.INSTANCE.gameInfo.channelId + "\n")
                    .append("渠道Version:" + NetworkTools.INSTANCE.gameInfo.channelVersion + "\n")
                    .append("帐号Id:" + NetworkTools.INSTANCE.gameInfo.uid + "\n")
                    .append("服务器Id:" + NetworkTools.INSTANCE.gameInfo.serverId + "\n")
                    .append(NetworkTools.INSTANCE.infos[TaskType.DEVICE] + "\n")
                    .append("\n====HTTP/HTTPS====\n")
                    .append(NetworkTools.INSTANCE.infos[TaskType.HTTP_HTTPS] + "\n")
                    .append("\n====DNS====\n")
                    .append(NetworkTools.INSTANCE.infos[TaskType.DNS] + "\n")
                    .append("====Socket====\n")
                    .append(NetworkTools.INSTANCE.infos[TaskType.SOCKET] + "\n")
            // The same report text shown by getResultMsgDialog is also written to the debug log.
            Debugger.info(baseInfo.toString(), "CheckNetWork")
        }

        override fun error(msg: String) {
            // Shows the message in the result line and disables the start button; nothing in this
            // callback enables it again.
            checkOverState.text = msg
            checkOverState.visibility = View.VISIBLE
            btnStart.isEnabled = false
            btnStart.setBackgroundResource(getDrawableId("btn_shape1"))
        }
    }

    fun getViewId(name: String): Int {
        // Returns 0 when no reflect tool is available; the same fallback applies to the layout and
        // drawable lookups below.
        return ToolHelper.reflectTool()?.getViewId(name) ?: 0
    }

    fun getLayoutId(name: String): Int {
        return ToolHelper.reflectTool()?.getLayoutId(name) ?: 0
    }

    fun getDrawableId(name: String): Int {
        return ToolHelper.reflectTool()?.getDrawableId(name) ?: 0
    }

    /**
     * 按当前语言取字符串资源,找不到时回退到cn
     */
    fun getString(name: String, vararg args: Any): String {
        // Tries "<language>_<name>" first and then "cn_<name>", treating 0 as not found. For
        // example, language "jp" and name "mail" try "jp_mail" and then "cn_mail", and an empty
        // string is returned if neither exists.
        var resId = ToolHelper.reflectTool()?.getStringId(language + "_" + name) ?: 0
        if (resId == 0)
            resId = ToolHelper.reflectTool()?.getStringId("cn_" + name) ?: 0
        if (resId == 0)
            return ""
        // Without arguments the plain Resources.getString is used, so format placeholders come
        // back as written and callers may format them later.
        if (args.isEmpty())
            return activity.resources.getString(resId)
        return activity.resources.getString(resId, *args)
    }
}
