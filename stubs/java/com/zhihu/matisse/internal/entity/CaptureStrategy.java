package com.zhihu.matisse.internal.entity;

/** Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse.internal.entity): where a captured photo would be stored. */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
