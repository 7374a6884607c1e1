/*
 * Holds a single compile-time debug switch, set to false.
 */
package com.raltalia.chat.util;

public class Config {

    public static final boolean DEBUG = false;
}
