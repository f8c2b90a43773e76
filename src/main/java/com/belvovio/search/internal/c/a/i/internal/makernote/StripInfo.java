/*
 * Holds one strip's address, width, height and plane count. The address is only written here, the
 * other three have getters and setters, and no value is checked for range.
 */
package com.belvovio.search.internal.c.a.i.internal.makernote;

public class StripInfo {
    private long address;
    public void setAddress(long address) {
        this.address = address;
    }
    
    private int width;
    public int getWidth() {
        return width;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    
    private int height;
    public int getHeight() {
        return height;
    }
    public void setHeight(int height) {
        this.height = height;
    }
    
    private int planes;
    public int getPlanes() {
        return planes;
    }
    public void setPlanes(int planes) {
        this.planes = planes;
    }
}
