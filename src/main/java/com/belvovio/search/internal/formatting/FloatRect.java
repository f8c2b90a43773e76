/*
 * Stores a rectangle as four float edge coordinates that only the constructor sets, exposing each
 * through a getter.
 */
package com.belvovio.search.internal.formatting;

final class FloatRect
{
    private float left;
    private float top;
    private float right;
    private float bottom;
    
    /**
     * Takes edges, not a size: width is right minus left, and no ordering between the edges is
     * checked.
     */
    FloatRect(final float left, final float top, final float right, final float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    
    final float getRight() {
        return this.right;
    }
    
    final float getBottom() {
        return this.bottom;
    }
    
    final float getTop() {
        return this.top;
    }
    
    final float getLeft() {
        return this.left;
    }
}
