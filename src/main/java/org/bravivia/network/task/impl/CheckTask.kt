/*
 * Runs one network check type against every address in turn and folds the results into a pass flag
 * and a text. Each address gets its own try block, so one failure never stops the rest. The joined
 * text goes into NetworkTools.INSTANCE.infos under the type, and only after that is the listener
 * told the outcome on the main thread.
 */
package org.bravivia.network.task.impl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.bravivia.network.INetWorkCallback
import org.bravivia.network.NetworkTools
import org.bravivia.network.TaskType
import org.bravivia.network.task.Task
import org.bravivia.network.utils.requestByGet
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI

/**
 * One of the ping, DNS, socket and HTTP checks, run against each address: it passes when it
 * passes for all of them. Its text goes to NetworkTools.INSTANCE.infos[type], its outcome to the
 * listener on the main thread.
 */
internal class CheckTask(private val type: TaskType, private val urls: List<String>,
                         val listener: INetWorkCallback) : Task() {

    /**
     * ok starts true and only a caught exception clears it, so an empty urls list reports a pass
     * with an empty text.
     */
    override suspend fun execute() {
        val text = StringBuilder()
        var ok = true
        for (url in urls) {
            // host starts as the raw url, so a failure line before parsing still names the
            // address.
            var host = url
            val begin = System.currentTimeMillis()
            try {
                val uri = URI(url)
                // A url without a scheme, such as "example.com", has no host in java.net.URI and
                // fails here.
                host = uri.host ?: throw Exception("no host in '$url'")
                val port = if (uri.port > 0) uri.port else if ("https" == uri.scheme) 443 else 80
                val result = when (type) {
                    // A false isReachable after 3000 ms is turned into an exception so that it
                    // counts as a failure.
                    TaskType.PING -> if (InetAddress.getByName(host).isReachable(3000)) "reachable" else throw Exception("unreachable")
                    TaskType.DNS -> InetAddress.getAllByName(host).joinToString(",") { it.hostAddress ?: "" }
                    // use closes the socket whether or not the 5000 ms connect succeeds.
                    TaskType.SOCKET -> Socket().use { it.connect(InetSocketAddress(host, port), 5000); "$port connected" }
                    else -> { requestByGet(url); "replied" }
                }
                // For example: "a.com: 443 connected (42ms)".
                text.append("$host: $result (${System.currentTimeMillis() - begin}ms)\n")
            } catch (e: Exception) {
                ok = false
                // A null exception message shows as "failed null".
                text.append("$host: failed ${e.message}\n")
            }
        }
        NetworkTools.INSTANCE.infos[type] = text.toString()
        // The callback contract requires the main thread; any type other than PING, DNS or SOCKET
        // is reported as httpHttps.
        withContext(Dispatchers.Main) {
            when (type) {
                TaskType.PING -> listener.ping(ok)
                TaskType.DNS -> listener.dns(ok)
                TaskType.SOCKET -> listener.socket(ok)
                else -> listener.httpHttps(ok)
            }
        }
    }
}
