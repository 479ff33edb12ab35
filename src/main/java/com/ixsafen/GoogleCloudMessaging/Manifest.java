/*
 * Holds the same C2D_MESSAGE permission string as the other Manifest class.
 */
package com.ixsafen.GoogleCloudMessaging;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ObreVik.starchef_android.permission.C2D_MESSAGE";
    }
}
