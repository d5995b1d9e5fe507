package sdk.proxy.protocol

/** Marks the file tool component; callers only look it up. */
interface FileToolProtocol
