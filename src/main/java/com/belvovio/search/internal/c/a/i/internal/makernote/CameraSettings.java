/*
 * Mutable holder for one set of camera values: integer settings such as ISO, shutter, focal, image
 * size, bit depth, rotation, white balance and flash, plus a double exposure and a long timestamp.
 * Each setter stores its argument as given, with no range check, so zero is the value of anything
 * never set.
 */
package com.belvovio.search.internal.c.a.i.internal.makernote;

public class CameraSettings {
    private int iso;
    public int getIso() {
        return iso;
    }
    public void setIso(int iso) {
        this.iso = iso;
    }
    
    private int shutter;
    public int getShutter() {
        return shutter;
    }
    public void setShutter(int shutter) {
        this.shutter = shutter;
    }
    
    private int focal;
    public int getFocal() {
        return focal;
    }
    public void setFocal(int value) {
        focal = value;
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
    
    private int bitDepth;
    public int getBitDepth() {
        return bitDepth;
    }
    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }
    
    private int rotation;
    public int getRotation() {
        return rotation;
    }
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
    
    private int whiteBalance;
    public int getWhiteBalance() {
        return whiteBalance;
    }
    public void setWhiteBalance(int whiteBalance) {
        this.whiteBalance = whiteBalance;
    }
    
    private int flash;
    public int getFlash() {
        return flash;
    }
    public void setFlash(int flash) {
        this.flash = flash;
    }
    
    /**
     * The 8 by 4 array is created once and has no setter. The getter returns this same array, so
     * callers fill or change its cells directly, and every caller sees the same contents.
     */
    private final int[][] matrix = new int[8][4];
    public int[][] getMatrix() {
        return matrix;
    }
    
    private double exposure;
    public double getExposure() {
        return exposure;
    }
    public void setExposure(double exposure) {
        this.exposure = exposure;
    }
    
    private long timestamp;
    public long getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
