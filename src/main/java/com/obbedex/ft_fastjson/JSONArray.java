package com.obbedex.ft_fastjson;

import java.util.List;

/** fastjson's JSONArray under the SDK's package name. */
public class JSONArray extends com.alibaba.fastjson.JSONArray {
    public JSONArray(List<Object> list) {
        super(list);
    }
}
