/*
 * Declares one string constant naming this app's C2D_MESSAGE permission.
 */
package com.cysatro.cysatro;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.cysatro.cysatro.permission.C2D_MESSAGE";
    }
}
