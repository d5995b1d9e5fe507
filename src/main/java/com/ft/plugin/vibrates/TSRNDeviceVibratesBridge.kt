/*
 * React Native native module that gives JavaScript haptic vibration and a multipart file upload.
 * Both vibration entry points call init first, which looks up the default vibrator once and caches
 * whether the device has vibration hardware. Each then cancels any running vibration and plays a
 * waveform built from an off/on timing array. The regular shake turns seconds into repeated 400 ms
 * pulses separated by 200 ms gaps. The upload builds a POST from a JSON string of form fields plus
 * the file, sends it asynchronously with OkHttp and settles the promise inside the callback.
 */
package com.ft.plugin.vibrates

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import java.io.File
import java.io.IOException
import java.net.URLConnection

import kotlin.math.ceil

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONObject

class TSRNDeviceVibratesBridge(private val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {
    private var vibrator: Vibrator? = null
    /**
     * Stays false until init has run, so both shake methods call init before reading it.
     */
    private var isHasVibrator = false

    companion object {
        // 单次：振动50毫秒
        private val oneShotTiming = longArrayOf(0, 50)
        // 规则振动延时
        private val VIBRATEDELAYTIME = 200L
        // 规则振动夯实时间
        private val VIBRATETIME = 400L
    }


    override fun getName(): String {
        return "TSRNDeviceVibratesBridge"
    }

    /**
     * The lookup runs only while vibrator is null, so hasVibrator is queried once and then reused;
     * API 31+ goes through VibratorManager, older versions use the deprecated service.
     */
    private fun init() {
        if (vibrator == null) {
            vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager =
                    context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.getDefaultVibrator()
            } else {
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            isHasVibrator = vibrator!!.hasVibrator()
        }
    }

    /**
     * 单点震动，触摸震动
     */
    @ReactMethod
    fun doSinglePointShake(type: String) {
        init()
        if (isHasVibrator) {
            oneShotVibrator()
        }

    }

    /**
     * 规则震动
     */
    @ReactMethod
    fun doRegularShake(shakeTime: String) {
        init()
        if (isHasVibrator) {
            doRegularShakeInner(shakeTime)
        }
    }

    @ReactMethod
    fun uploadFile(
        uploadUrl: String,
        filePath: String,
        formDataParams: String,
        promise: Promise
    ) {
        try {
            Log.e("FileUploadModule", "params: $uploadUrl, $filePath, $formDataParams ");
            val file = File(filePath)
            // A missing file rejects at once and no request is built.
            if (!file.exists()) {
                promise.reject("FILE_NOT_FOUND", "File does not exist at the specified $filePath")
                return
            }

            // 使用 guessContentTypeFromName 获取文件的 MIME 类型
            val fileName = file.name
            // Unknown or missing extensions fall back to a generic binary type.
            val mimeType =
                URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"


            val client = OkHttpClient()

            // 创建一个 MultipartBody 对象来构建 POST 请求的 Body
            val requestBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)

            // 将 formDataParams 字符串转换为一个 JSONObject，以便可以迭代它的键和值
            val formDataParamsJson = JSONObject(formDataParams)
            // getString turns numbers and booleans into their text form, so every field is sent as
            // a plain string part.
            val keys = formDataParamsJson.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = formDataParamsJson.getString(key)
                if (value != null) {
                    requestBodyBuilder.addFormDataPart(key, value)
                }
            }

            // The file part always follows the form fields and uses the on-disk file name.
            requestBodyBuilder.addFormDataPart(
                "file",
                fileName,
                RequestBody.create(
                    MediaType.parse(mimeType),
                    file
                )
            )

            // 创建一个 RequestBody
            val requestBody = requestBodyBuilder.build()

            // 创建一个 Request 对象
            val request = Request.Builder()
                .url(uploadUrl)
                .post(requestBody)
                .build()

            // 使用 OkHttpClient 发送请求并处理响应
            client.newCall(request).enqueue(object : Callback {
                // Only transport failures arrive here; HTTP error statuses go to onResponse.
                override fun onFailure(call: Call, e: IOException) {
                    promise.reject("UPLOAD_FAILED", e.message)
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        // A 2xx response resolves with the whole body read as one string.
                        val responseData = response.body()!!.string()
                        promise.resolve(responseData)
                    } else {
                        // Any non-2xx status rejects with its code, and the body is not read but closed.
                        promise.reject("UPLOAD_FAILED", "Server returned error code: " + response.code())
                        response.close()
                    }
                }
            })
        } catch (e: Exception) {
            // Errors thrown before enqueue, such as malformed JSON or an invalid URL, reject with
            // UPLOAD_ERROR; errors raised later inside the callback are not caught here.
            Log.e("FileUploadModule", "exception: ${e.message}");
            promise.reject("UPLOAD_ERROR", e.message)
        }
    }


    private fun createRegularShakeTiming(shakeTime: Long): LongArray {
        // Counts the extra gap-plus-pulse rounds needed after the first pulse, rounding up. For
        // 2000 ms: (2000-400)/600 = 2.67, so count is 3 and the array becomes
        // [0,400,200,400,200,400,200,400], 2200 ms in all. For 0 ms, ceil(-0.67) gives 0, leaving
        // a single 400 ms pulse.
        val count = ceil((shakeTime - VIBRATETIME).toDouble() / (VIBRATETIME + VIBRATEDELAYTIME))
            .toInt()

        // 每个循环需要 2 个值（延时和持续时间），所以数组长度为 2 * (count+1)
        val timings = LongArray((count + 1) * 2)

        // 设置第一个延时和持续时间
        timings[0] = 0
        timings[1] = VIBRATETIME

        // 循环填充延时和持续时间
        for (i in 1..count) {
            // Even slots hold off time and odd slots hold on time, which is the layout the
            // vibrator waveform APIs expect.
            val index = 2 * i
            timings[index] = VIBRATEDELAYTIME // 延时
            timings[index + 1] = VIBRATETIME // 持续时间
        }

        return timings
    }



    /**
     * 指定震动
     */
    private fun doRegularShakeInner(shakeTime: String) {
        val rVibrator = vibrator ?: return
        // Cancelling first makes a new pattern replace one still playing instead of overlapping
        // it.
        rVibrator.cancel()

        // The argument is read as whole seconds; non-numeric text throws NumberFormatException,
        // which is not caught here.
        val shakeTimeLong = shakeTime.toLong() * 1000
        val timing = createRegularShakeTiming(shakeTimeLong)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below API 26 there is no VibrationEffect: the older overload plays the same pattern once.
            rVibrator.vibrate(timing, -1)
            return
        }

        val effect =
            if (rVibrator.hasAmplitudeControl()) {
                // Off slots keep amplitude 0 and on slots get 64 on the 1–255 scale, giving a
                // softer fixed strength.
                val uniformAmplitude = IntArray(timing.size)
                for (i in 0 until timing.size / 2) {
                    uniformAmplitude[2 * i + 1] = 64
                }
                // A repeat index of -1 plays the pattern once without looping.
                VibrationEffect.createWaveform(timing, uniformAmplitude, -1)
            } else {
                VibrationEffect.createWaveform(timing, -1)
            }

        rVibrator.vibrate(effect)
    }


    /**
     * 单次震动
     */
    private fun oneShotVibrator() {
        val rVibrator = vibrator ?: return

        rVibrator.cancel()

        // The single shake uses VibrationEffect only from API 29, while the regular shake uses it
        // from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // API 29 及以上
            // [0,50] means no initial delay followed by 50 ms of vibration.
            val timing = oneShotTiming
            val effect = if (rVibrator.hasAmplitudeControl()) {
                // 创建一个均匀的振幅数组
                val uniformAmplitude = IntArray(timing.size)
                for (i in 0 until timing.size / 2) {
                    uniformAmplitude[2 * i + 1] = 64
                }
                VibrationEffect.createWaveform(timing, uniformAmplitude, -1)
            } else {
                VibrationEffect.createWaveform(timing, -1)
            }
            rVibrator.vibrate(effect)
        } else { // API 29 以下
            rVibrator.vibrate(oneShotTiming, -1)
        }
    }

}
