package org.bravivia.network

/** The parts of the network check; each keeps its result text in NetworkTools.INSTANCE.infos. */
enum class TaskType {
    DEVICE, PING, DNS, SOCKET, HTTP_HTTPS
}
