// Stand-in for React Native's com.facebook.react.bridge.PromiseImpl. It keeps what it was settled with
// (first settlement wins, as in RN) and hands it to the optional JS callbacks.
package com.facebook.react.bridge;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PromiseImpl implements Promise {
    private static final String DEFAULT_ERROR = "EUNSPECIFIED";

    private final Callback resolve;
    private final Callback reject;
    private final CountDownLatch settled = new CountDownLatch(1);
    private volatile boolean resolved;
    private volatile Object value;
    private volatile String code;
    private volatile String message;
    private volatile Throwable throwable;

    public PromiseImpl(Callback resolve, Callback reject) {
        this.resolve = resolve;
        this.reject = reject;
    }

    @Override
    public synchronized void resolve(Object value) {
        if (settled.getCount() == 0) return;
        this.resolved = true;
        this.value = value;
        settled.countDown();
        if (resolve != null) resolve.invoke(value);
    }

    @Override
    public void reject(String code, String message) {
        reject(code, message, null);
    }

    @Override
    public void reject(Throwable throwable) {
        reject(DEFAULT_ERROR, throwable.getMessage(), throwable);
    }

    @Override
    public synchronized void reject(String code, String message, Throwable throwable) {
        if (settled.getCount() == 0) return;
        this.code = code == null ? DEFAULT_ERROR : code;
        this.message = message != null ? message : throwable != null ? throwable.getMessage() : null;
        this.throwable = throwable;
        settled.countDown();
        // Code and message reach the reject callback as two arguments in this stub, while React
        // Native's PromiseImpl passes one map holding code, message, userInfo and the native
        // stack.
        if (reject != null) reject.invoke(this.code, this.message);
    }

    /** Waits up to the given time for a settlement; true once resolved or rejected. */
    public boolean await(long timeoutMs) throws InterruptedException {
        return settled.await(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public boolean isSettled() {
        return settled.getCount() == 0;
    }

    public boolean isResolved() {
        return resolved;
    }

    public boolean isRejected() {
        return isSettled() && !resolved;
    }

    public Object getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        if (!isSettled()) return "pending";
        return resolved ? "resolved(" + value + ")" : "rejected(" + code + ", " + message + ")";
    }
}
