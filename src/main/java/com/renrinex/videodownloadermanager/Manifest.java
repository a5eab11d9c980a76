package com.renrinex.videodownloadermanager;

/**
 * Holds the package's C2D_MESSAGE permission name as a constant for code that refers to it.
 */
public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.renrinex.videodownloadermanager.permission.C2D_MESSAGE";
    }
}
