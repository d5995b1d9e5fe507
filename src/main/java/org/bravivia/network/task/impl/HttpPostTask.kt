/*
 * Uploads one file with form parameters to a fixed report path under the given base URL and parses
 * the reply as JSON. On the main dispatcher it passes that JSON to uploadResultUi. A failure in
 * the request or in the parsing goes to uploadFailureUi instead.
 */
package org.bravivia.network.task.impl

import bjm.fastjson.JSON
import com.obbedex.http.config.FileInput
import com.dratetor.router.internal.Debugger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.bravivia.network.task.Task
import org.bravivia.network.utils.requestByPostForm
import java.io.File

internal class HttpPostTask(private val url: String,
                            private val fileName: String,
                            private val file: File,
                            private val params: Map<String, String>,
                            val callback: UpdateCallback) : Task() {
    override suspend fun execute() {
        // The single upload entry is built from fileName, the file's parent directory path and the
        // file itself.
        val list = listOf(FileInput(fileName, file.parentFile.absolutePath, file))
        Debugger.info("发起上报请求,请求地址:$url", "CheckNetWork")
        try {
            val postRegularResponse = requestByPostForm("$url/report/gam/mobile/nettest.do", params, list)
            Debugger.info("response = $postRegularResponse", "CheckNetWork")
            // A reply that is not valid JSON throws here and is reported as a failure.
            val json = JSON.parseObject(postRegularResponse)
            withContext(Dispatchers.Main, uploadResultUi(json))
        } catch (exception: Exception) {
            exception.printStackTrace()
            Debugger.info("上报失败: ${exception.message}", "CheckNetWork")
            withContext(Dispatchers.Main, uploadFailureUi())
        }
    }
}
