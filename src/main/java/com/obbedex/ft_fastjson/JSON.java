package com.obbedex.ft_fastjson;

/** fastjson's JSON under the SDK's package name; parseArray gives this package's JSONArray. */
public abstract class JSON extends com.alibaba.fastjson.JSON {
    public static JSONArray parseArray(String text) {
        com.alibaba.fastjson.JSONArray array = com.alibaba.fastjson.JSON.parseArray(text);
        return array == null ? null : new JSONArray(array);
    }
}
