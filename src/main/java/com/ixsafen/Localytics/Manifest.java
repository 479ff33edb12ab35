/*
 * Holds a permission name string as a compile-time constant.
 */
package com.ixsafen.Localytics;

public final class Manifest {

    public static final class permission {
	    public static final String C2D_MESSAGE = "com.ObreVik.starchef_android.permission.C2D_MESSAGE";
    }
}
