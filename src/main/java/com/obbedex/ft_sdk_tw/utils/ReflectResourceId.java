package com.obbedex.ft_sdk_tw.utils;

import com.jalvivel.foundation.utils.ReflectResourcer;

/** Name-based resource lookups; the same code as {@link ReflectResourcer}. */
public class ReflectResourceId extends ReflectResourcer {
}
