/*
 * Wraps two callbacks so the picker can report success and failure through one object.
 */
package com.jalvivel.framework;

import bjm.fastjson.JSONObject;

/** The picker's answer: resolve({path}) on success, reject({code, message}) otherwise. */
public class Promise {
    private final Callback resolve;
    private final Callback reject;

    public Promise(Callback resolve, Callback reject) {
        this.resolve = resolve;
        this.reject = reject;
    }

    public void resolve(JSONObject result) {
        // Each call is forwarded at once; the object keeps no record of having already answered.
        resolve.invoke(result);
    }

    public void reject(JSONObject error) {
        reject.invoke(error);
    }
}
