/*
 * Stand-in for Matisse (com.zhihu.matisse.internal.entity): where a photo taken from the picker is
 * written (the app's external Pictures dir when public, else its cache) and the FileProvider
 * authority that hands it to the camera.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
