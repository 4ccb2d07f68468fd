package com.norteren;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name for cloud-to-device messages, scoped under the com.norteren.vendor
         * prefix.
         */
        public static final String C2D_MESSAGE="com.norteren.vendor.permission.C2D_MESSAGE";
    }
}
