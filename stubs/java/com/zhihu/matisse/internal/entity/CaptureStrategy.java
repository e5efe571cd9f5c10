// Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse.internal.entity): where a captured photo would be stored
// (no camera here).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
