package com.obbedex.ft_sdk_tw.utils;

/** The foundation's BJMInputFilter under the account SDK's name. */
public class BJMInputFilter extends com.jalvivel.foundation.utils.BJMInputFilter {
}
