package com.obbedex.ft_fastjson;

/** fastjson's TypeReference under the SDK's package name (subclass it anonymously: new TypeReference<X>(){}). */
public class TypeReference<T> extends com.alibaba.fastjson.TypeReference<T> {
    protected TypeReference() {
        super();
    }
}
