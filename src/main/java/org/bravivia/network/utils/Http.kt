package org.bravivia.network.utils

import com.obbedex.http.HttpManager
import com.obbedex.http.config.FileInput

/** GETs the url off the main thread and returns the reply's body; throws without a 2xx reply. */
fun requestByGet(url: String): String = HttpManager.getInstance().getSync(url)

/** POSTs params and files (each as the part named its fileName) as multipart/form-data; returns the reply's body. */
fun requestByPostForm(url: String, params: Map<String, String>, files: List<FileInput>): String =
    HttpManager.getInstance().postFormSync(url, params, files)
