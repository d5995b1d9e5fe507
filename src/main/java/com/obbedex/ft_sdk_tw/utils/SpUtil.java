package com.obbedex.ft_sdk_tw.utils;

/** The SDK's string store under the account SDK's name: the same code and store as the foundation's SpUtil. */
public class SpUtil extends com.jalvivel.foundation.utils.SpUtil {
}
