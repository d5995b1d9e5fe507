package com.zaltador.collect.config;

/**
 * Where the game is published: DOMESTIC (mainland, where reports wait for the game's review status)
 * or INTERNATIONAL.
 */
public enum LocalEnvConstants {
    DOMESTIC,
    INTERNATIONAL
}
