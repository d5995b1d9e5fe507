package com.zaltador.collect.config;

/**
 * The collect server environment a game may choose.
 */
public enum NetWorkEnvConstants {
    TEST,
    PRODUCE
}
