package com.jalvivel.framework;

import bjm.fastjson.JSONObject;

/** Receives the result (or the error) of the image picker. */
public interface Callback {
    void invoke(JSONObject result);
}
