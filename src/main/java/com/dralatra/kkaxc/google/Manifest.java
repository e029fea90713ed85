/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.dralatra.kkaxc.google;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dralatra.kkaxc.google.permission.C2D_MESSAGE";
    }
}
