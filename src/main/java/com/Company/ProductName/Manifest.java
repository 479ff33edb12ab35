package com.Company.ProductName;

public final class Manifest {
    public static final class permission {
        /**
         * Same string as the com.ixsafen Manifest constant; keep both in step.
         */
        public static final String C2D_MESSAGE = "com.ObreVik.starchef_android.permission.C2D_MESSAGE";
    }
}
