/*
 * Holds the string name of the app's C2D_MESSAGE permission.
 */
package com.norlavan.ysrpk_verification;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.norlavan.ysrpk_verification.permission.C2D_MESSAGE";
    }
}
