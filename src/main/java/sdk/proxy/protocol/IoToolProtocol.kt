package sdk.proxy.protocol

/** Marks the IO tool component; callers only look it up. */
interface IoToolProtocol
