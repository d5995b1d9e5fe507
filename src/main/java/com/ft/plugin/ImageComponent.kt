/*
 * Bridges image picking to a Unity game. A single pick goes through the ImagePicker library and
 * reports one path as a doPickImage event. A multi pick starts ImagesSelectorActivity for a
 * result. The game* entry points turn string parameters into options or arguments for openPicker
 * or openMultiPicker. openMultiPicker stores the quality and longest-edge size in fields, and
 * onActivityResult reads them to compress, validate, rescale and rewrite each chosen image as a
 * JPEG in the external cache. The rewritten paths are joined with "|" and sent as
 * doMultiPickImage, and a failure on any image sends a fail event instead.
 */
package com.ft.plugin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.text.TextUtils
import bjm.fastjson.JSONObject
import com.jalvivel.framework.Compression
import com.jalvivel.framework.ImagePicker
import com.jalvivel.framework.Promise
import com.jalvivel.multiple_images_selector.ImagesSelectorActivity
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.ImageProtocol
import com.dratetor.router.utils.Params
import java.io.File
import java.io.FileOutputStream

class ImageComponent : ExtendServiceComponent(), ImageProtocol {

    /**
     * onActivityResult uses this code to tell multi-picker results apart from requests that
     * ImagePicker handles.
     */
    private val REQUEST_CODE_MULTI_PICKER = 832
    /**
     * This is the target length of the longer edge. It stays 0 until openMultiPicker sets it, so a
     * multi-pick result must follow an openMultiPicker call.
     */
    private var maxValue = 0
    /**
     * This value is used both for the compression pass and for the final JPEG write.
     * openMultiPicker overwrites it on each call.
     */
    private var imageQuality = 90

    fun gameOpenPicker(params: Params) {
        val options: JSONObject = JSONObject()
        // An empty quality falls back to 90. A non-numeric value throws NumberFormatException
        // here, before openPicker's try block is reached.
        params.getString("quality").let {
            if (TextUtils.isEmpty(it)) {
                options.put("quality", 90)
            } else {
                options.put("quality",  it.toInt())
            }
        }

        options.put("cropping", false)
        options.put("maxEdge", 1920)

        openPicker(options)
    }

    fun gameOpenPickerWithCrop(params: Params) {
        val options: JSONObject = JSONObject()
        params.getString("quality").let {
            if (TextUtils.isEmpty(it)) {
                options.put("quality", 90)
            } else {
                options.put("quality",  it.toInt())
            }
        }

        options.put("cropping", true)

        // The value sets both width and height, so the crop is always square; for example, "300"
        // gives 300 by 300, and an empty value gives 512 by 512.
        params.getString("value").let {
            if (!TextUtils.isEmpty(it)) {
                options.put("width", it.toInt())
                options.put("height", it.toInt())
            } else {
                options.put("width", 512)
                options.put("height", 512)
            }
        }

        options.put("maxEdge", 1920)

        openPicker(options)
    }

    fun gameOpenMultiPicker(params: Params) {
        params.let {

            val maxCount = it.getString("maxCount")
            // Quality is sent in tens and multiplied back in openMultiPicker, so the units digit
            // is dropped: 95 becomes "9", then 90. An empty quality stays empty, for the default 90.
            val quality = it.getString("quality").let { q -> if (q.isEmpty()) q else (q.toInt() / 10).toString() }
            // The camera entry is always turned off for game multi picks.
            val camera = false
            val value = it.getString("value")

            openMultiPicker(maxCount, quality, camera, value)
        }
    }

    /**
     * Only the header is decoded. An unreadable file throws, which aborts the whole batch in
     * onActivityResult, reported to Unity as failed.
     */
    private fun validateImage(path: String): BitmapFactory.Options {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        // A missing MIME type or a zero dimension means the decoder could not read the file's
        // header as an image.
        if (options.outMimeType == null || options.outWidth == 0 || options.outHeight == 0) {
            throw Exception("Invalid image selected")
        }

        return options
    }

    override fun openPicker(options: JSONObject) {
        try{
            // The picker language is set from the proxy pool before the picker opens.
            ImagePicker.setLanguage(proxyPool().currentLanguageName)
            ImagePicker.getInstance().openPicker(activity, options, Promise({ data ->
                Debugger.info(String.format("image picker success : %s", data.toString()))
                val res: JSONObject = JSONObject()
                res.put("path", data.getString("path"))
                // Without a game proxy tool, the picked path is dropped and Unity is not told.
                val proxyTool = gameProxyTool() ?: return@Promise
                proxyTool.callUnity(proxyTool.createEventWithSuccess("doPickImage", res, "").toString())
            }, { error ->
                Debugger.info(String.format("image picker fail : %s", error.toString()))
                val proxyTool = gameProxyTool() ?: return@Promise
                proxyTool.callUnity(proxyTool.createEventWithFail("doPickImage", "").toString())
            }))
        }catch (e: Exception) {
            // Exceptions thrown while opening the picker are only printed, so Unity receives no
            // event.
            e.printStackTrace()
        }
    }

    override fun openMultiPicker(maxCount: String, quality: String, camera: Boolean, value: String) {
        try {
            Debugger.info("maxCount : " + maxCount + " quality : " + quality + " value : " + value)

            // An empty maxCount allows up to 9 images. A non-numeric value throws, and the
            // exception is caught below, so no activity starts.
            val imagesCount = if (maxCount.trim().isEmpty()) {
                9
            } else maxCount.toInt()

            // This reverses the divide-by-ten in gameOpenMultiPicker; for example, "9" becomes 90.
            imageQuality = if (quality.trim().isEmpty()) {
                90
            } else quality.toInt() * 10

            maxValue = if (value.trim().isEmpty()) {
                1920
            } else value.toInt()

            val intent = Intent(activity, ImagesSelectorActivity::class.java)
            intent.putExtra(
                "selector_max_image_number",
                imagesCount
            )
            // Min image size
            intent.putExtra(
                "selector_min_image_size",
                100000
            )
            intent.putExtra(
                "selector_show_camera",
                camera
            )

            ImagePicker.setLanguage(proxyPool().currentLanguageName)
            // If activity is null, nothing starts, and no result comes back.
            activity?.startActivityForResult(intent, REQUEST_CODE_MULTI_PICKER)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        try {
            if (requestCode == REQUEST_CODE_MULTI_PICKER) {
                // A cancelled or failed selection returns without sending any event to Unity.
                if (resultCode != Activity.RESULT_OK) {
                    return
                }

                // A missing result list throws here, and the catch turns that into a fail event.
                val selected: ArrayList<String> = data.getStringArrayListExtra("selector_results")!!
                val images = ArrayList<String>()
                for (selectedPath in selected) {
                    val compression = Compression()
                    val options = JSONObject()
                    options.put("quality", imageQuality)
                    // Each selected file is first recompressed at imageQuality. All later steps
                    // work on the path of the compressed copy.
                    var path = compression.compressImage(activity, options, Uri.fromFile(File(selectedPath))).path!!
                    val bitmapOptions: BitmapFactory.Options = validateImage(path)
                    bitmapOptions.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(path, bitmapOptions)

                    bitmapOptions.inDither = false
                    bitmapOptions.inPurgeable = true
                    bitmapOptions.inInputShareable = true
                    bitmapOptions.inTempStorage = ByteArray(12 * 1024)

                    // After the header check passes, the whole bitmap is decoded with the same
                    // options object.
                    bitmapOptions.inJustDecodeBounds = false
                    val bmp = BitmapFactory.decodeFile(path, bitmapOptions)

                    val width = bmp.width
                    val height = bmp.height

                    // The scale brings the longer edge to maxValue. With maxValue 1920, a
                    // 4000x3000 image gives 0.48 and becomes 1920x1440. A 1000x800 image gives
                    // 1.92 and is enlarged to 1920x1536.
                    val scale: Float
                    if (width > height) {
                        scale = maxValue / width.toFloat()
                    } else {
                        scale = maxValue / height.toFloat()
                    }

                    val matrix = Matrix()
                    matrix.postScale(scale, scale)

                    val newBmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true)

                    context.externalCacheDir?.mkdirs()

                    // The extension is taken from the compressed path's last dot. A path without a
                    // dot makes substring throw, which fails the whole batch.
                    val suffix = path.substring(path.lastIndexOf("."))
                    val fileName = "hwy_pic_" + System.currentTimeMillis() + suffix
                    val file = File(context.externalCacheDir, fileName)
                    // The scaled bitmap is written as JPEG at imageQuality, whatever the original
                    // format was.
                    FileOutputStream(file).use { fos ->
                        newBmp.compress(Bitmap.CompressFormat.JPEG, imageQuality, fos)
                        fos.flush()
                    }

                    if (!newBmp.isRecycled) {
                        newBmp.recycle()
                    }

                    // The path sent to Unity is the rewritten cache file, not the user's original
                    // file.
                    path = file.absolutePath

                    images.add(path)
                }

                val result: JSONObject = JSONObject()
                val obj: JSONObject = JSONObject()
                var paths: StringBuilder = StringBuilder()
                for (path in images) {
                    paths.append(path).append("|")
                }

                // The trailing separator is removed, so two images give "a|b". An empty selection
                // gives an empty string.
                obj.put("path" , if (paths.toString().isNotEmpty()) paths.toString().substring(0, paths.toString().length - 1) else "")
                result.put("code", "100")
                result.put("obj", obj)
                result.put("msg", "")

                // Without a game proxy tool, the finished batch is dropped.
                gameProxyTool()?.let {
                    it.callUnity(it.createEvent("doMultiPickImage", result).toString())
                }
            } else {
                // All other request codes come from the single-image picker, so they go to
                // ImagePicker, which settles its own Promise.
                ImagePicker.onActivityResult(activity, requestCode, resultCode, data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A batch that fails on any image is reported to Unity as failed.
            if (requestCode == REQUEST_CODE_MULTI_PICKER) {
                gameProxyTool()?.let { it.callUnity(it.createEventWithFail("doMultiPickImage", "").toString()) }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        try{
            // Permission results go to ImagePicker, which may be waiting on them before it opens
            // the picker.
            ImagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
