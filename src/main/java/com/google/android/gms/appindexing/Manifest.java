/*
 * Holds a single custom permission name as a constant inside a nested permission class.
 */
package com.google.android.gms.appindexing;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.sampleapp.permission.C2D_MESSAGE";
    }
}
