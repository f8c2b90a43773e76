/*
 * Implements a text style by delegating each getter and setter to one PsTextDescriptor, so reads
 * and writes go straight to that descriptor and no state is cached here. Only angle and scale are
 * range-checked before writing; all other values pass through unchanged. No setter here calls
 * notifyChanged, so changeSource subscribers are not told of changes made through this class.
 */
package com.belvovio.search.internal.text.style;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.common.graphics.imaging.internal.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.Pattern;
import com.belvovio.search.internal.common.graphics.imaging.internal.transform.GradientStop;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.common.graphics.imaging.internal.txt2.PsTextDescriptor;

public class TextStyleWrapper extends TextStyle
{
    private final PsTextDescriptor target;

    /**
     * The descriptor is kept as given. With a null descriptor, every accessor except getType and
     * setParent throws NullPointerException.
     */
    public TextStyleWrapper(PsTextDescriptor textDescriptor) {
        target = textDescriptor;
    }

    @Override
    public Color2 getColor() {
        return target.getColor();
    }

    @Override
    public void setColor(Color2 value) {
        // Writes value into the descriptor's existing color object rather than replacing its
        // reference, so the object returned by getColor reflects the change. A null value throws
        // NullPointerException.
        value.copyTo(target.getColor());
    }

    @Override
    public boolean isBold() {
        return target.isBold();
    }

    @Override
    public void setBold(boolean value) {
        target.setBold(value);
    }

    @Override
    public boolean isItalic() {
        return target.isItalic();
    }

    @Override
    public void setItalic(boolean value) {
        target.setItalic(value);
    }

    @Override
    public boolean isUnderline() {
        return target.isUnderline();
    }

    @Override
    public void setUnderline(boolean value) {
        target.setUnderline(value);
    }

    @Override
    public double getAngle() {
        return target.getAngle();
    }

    @Override
    public void setAngle(double value) {
        // Bounds are inclusive: -180 and 180 are accepted, while 180.5 or -181 throw before the
        // descriptor is changed.
        if (value < -180 || value > 180) {
            throw new ArgumentOutOfRangeException("Angle must be in range from -180.0 to 180.0");
        }
        target.setAngle(value);
    }

    @Override
    public int getScale() {
        return target.getScale();
    }

    @Override
    public void setScale(int value) {
        // Inclusive range 1..1000: a value of 1 or 1000 is stored, while 0 or 1001 throw and leave
        // the descriptor unchanged.
        if (value < 1 || value > 1000) {
            throw new ArgumentOutOfRangeException("Scale must be in range from 1 to 1000.");
        }
        target.setScale(value);
    }

    @Override
    public int getWidth() {
        return target.getWidth();
    }

    /**
     * Width is passed through with no range check, unlike angle and scale.
     */
    @Override
    public void setWidth(int value) {
        target.setWidth(value);
    }

    @Override
    public String getFontName() {
        return target.getFontName();
    }

    @Override
    public void setFontName(String value) {
        target.setFontName(value);
    }

    @Override
    public void setParent(PsDescriptor parent) {
    }

    @Override
    public double getLineSpacing() {
        return target.getLineSpacing();
    }

    @Override
    public void setLineSpacing(double value) {
        target.setLineSpacing(value);
    }

    @Override
    public double getCharSpacing() {
        return target.getCharSpacing();
    }

    @Override
    public void setCharSpacing(double value) {
        target.setCharSpacing(value);
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public GradientStop[] getGradientStops() {
        return target.getGradientStops();
    }

    @Override
    public void setGradientStops(GradientStop[] value) {
        // The array is handed to the descriptor as is, with no null or length check here.
        target.setGradientStops(value);
    }

    @Override
    public Pattern[] getPatterns() {
        return target.getPatterns();
    }

    @Override
    public void setPatterns(Pattern[] value) {
        target.setPatterns(value);
    }
}
