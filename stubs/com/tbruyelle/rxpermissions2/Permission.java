/*
 * Stand-in for the RxPermissions library, which no registry serves here: one permission's answer.
 * Own code, written from its callers.
 */
package com.tbruyelle.rxpermissions2;

/**
 * The result for one permission name.
 */
public class Permission {
    public final boolean granted;
    /**
     * True when refused but the system would still ask again (not "don't ask again").
     */
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * No name, unlike the library's Permission.
     */
    public Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
