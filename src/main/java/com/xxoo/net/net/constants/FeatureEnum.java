package com.xxoo.net.net.constants;

/**
 * Paid features a user can be granted; the server names them by the constant's name.
 */
public enum FeatureEnum {
    /**
     * name() is the key sent to and matched against the server, so renaming a constant changes
     * that key.
     */
    PHOTO_CARTOON
}
