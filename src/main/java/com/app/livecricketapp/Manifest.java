/*
 * Holds the app's permission name strings as compile-time constants, grouped in a nested class per
 * kind.
 */
package com.app.livecricketapp;

public final class Manifest {
    public static final class permission {
        /**
         * Defines C2D message permissions.
         */
        public static final String C2D_MESSAGE = "example.scoreapp.permission.C2D_MESSAGE";
    }
}
