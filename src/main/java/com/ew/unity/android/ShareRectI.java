/*
 * A mutable integer rectangle with public edges. width and height are plain differences, so
 * swapped edges give negative sizes; for example, left 10 and right 4 give width -6.
 */
package com.ew.unity.android;

public class ShareRectI {
    public int left, top, right, bottom;

    public ShareRectI() {
        this(0, 0, 0, 0);
    }

    public ShareRectI(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public ShareRectI(ShareRectI other) {
        this(other.left, other.top, other.right, other.bottom);
    }

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

}
