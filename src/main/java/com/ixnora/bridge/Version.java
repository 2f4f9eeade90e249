/*
 * Holds the version string of this bridge module as a public constant.
 */
package com.ixnora.bridge;

public class Version {
    public static final String VER = "1.3.8_02";
}
