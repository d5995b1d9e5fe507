/*
 * Copies a file at a local path into the device's DCIM/<folderName> folder and reports the outcome
 * through a MoveFileListener. On Android Q and later it inserts a MediaStore item whose collection
 * and MIME type depend on the file extension, then streams the bytes into the returned URI. On
 * older versions it writes the file under external storage and reports from the media scanner's
 * completion callback. The source file is never deleted.
 */
package com.ft.plugin.component

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.dratetor.router.internal.Debugger
import java.io.File
import java.io.FileOutputStream

object TSGeneralHelper {

    /**
     * At most one of these is called per moveFileToDCIM call. An exception while opening, reading
     * or writing reaches the caller instead.
     */
    interface MoveFileListener {
        fun success()

        fun error()
    }

    @Suppress("DEPRECATION")
    fun moveFileToDCIM(
        context: Context,
        url: String,
        folderName: String,
        moveFileListener: MoveFileListener
    ) {
        val source = File(url)
        // Opened before the version check, so a missing source throws FileNotFoundException before
        // either listener method runs.
        val inputStream = source.inputStream()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = context.contentResolver
            val values = ContentValues()

            // The display name is folderName plus the current millis with no extension, e.g.
            // "Shots" and 1234 give "Shots1234".
            values.put(
                MediaStore.Images.Media.DISPLAY_NAME,
                folderName + System.currentTimeMillis()
            )
            // A relative path such as "DCIM/Shots" places the new item in that subfolder of shared
            // storage.
            values.put(
                MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + "/" + folderName
            )

            // Matching ignores case, so "a.JPG" counts as ".jpg". Images, videos and audio go to
            // separate collections, and any other extension yields null.
            val uri = when {
                url.endsWith(".jpg", true) -> {
                    values.put(
                        MediaStore.Images.Media.MIME_TYPE,
                        "image/jpeg"
                    )
                    resolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                }
                url.endsWith(".png", true) -> {
                    values.put(
                        MediaStore.Images.Media.MIME_TYPE,
                        "image/png"
                    )
                    resolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                }
                url.endsWith(".gif", true) -> {
                    values.put(
                        MediaStore.Images.Media.MIME_TYPE,
                        "image/gif"
                    )
                    resolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                }
                url.endsWith(".mp4", true) -> {
                    values.put(
                        MediaStore.Video.Media.MIME_TYPE,
                        "video/mp4"
                    )
                    resolver.insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                }
                url.endsWith(".mp3", true) -> {
                    values.put(
                        MediaStore.Audio.Media.MIME_TYPE,
                        "audio/mp3"
                    )
                    resolver.insert(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                }
                else -> null
            }

            // An unsupported extension or a failed insert lands here. The input stream is closed
            // by hand because the use block below is never reached.
            uri ?: run {
                inputStream.close()
                moveFileListener.error()
                return
            }

            val outStream = resolver.openOutputStream(uri)
            // If openOutputStream returns null, nothing is copied, but success() is still called
            // below. Both streams are closed even when the copy fails.
            inputStream.use { input ->
                outStream?.use {
                    input.copyTo(it)
                    it.flush()
                }
            }
            moveFileListener.success()
            return
        } else {
            // Builds "<external storage>/DCIM/<folderName>" from plain path pieces rather than
            // through MediaStore.
            val filepath =
                Environment.getExternalStorageDirectory().absolutePath + File.separator + Environment.DIRECTORY_DCIM + File.separator + folderName
            val file = File(filepath)
            // Creates missing folders. It returns false when the folder already exists, and that
            // result is ignored.
            file.mkdirs()
            // Prefixing the millis keeps repeated copies apart, e.g. 1234 and "a.png" give
            // "1234a.png".
            val outFile = File(file, System.currentTimeMillis().toString() + source.name)
            // Both streams are closed even when the write fails.
            inputStream.use { input ->
                FileOutputStream(outFile).use { outStream ->
                    Debugger.info("outPath:${outFile.absolutePath}")
                    input.copyTo(outStream)
                    outStream.flush()
                }
            }
            // The listener is called later, when the scan finishes. A non-null URI means the file
            // was indexed.
            MediaScannerConnection.scanFile(
                context,
                arrayOf(outFile.absolutePath),
                null
            ) { _, uri ->
                if (uri != null) {
                    moveFileListener.success()
                } else {
                    moveFileListener.error()
                }
            }
        }
    }
}
