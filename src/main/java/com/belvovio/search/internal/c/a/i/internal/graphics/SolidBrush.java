/*
 * Fills with a single ArgbColor that the brush owns and turns into an AWT Paint on each request. A
 * modifiable flag gates replacing the color and disposal, and both clone methods throw once
 * isOpaque reports true.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.shared.platform.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import java.awt.Paint;

public final class SolidBrush extends TransformablePaint {

    @Override
    protected Paint getPaint() {
        // Converts on every call, so a change to the owned color shows up in the next Paint.
        return this.brush.toPaint();
    }

    public SolidBrush(ArgbColor value) {
        // Copies the given color into the brush's own ArgbColor through copyTo instead of keeping
        // the argument.
        value.copyTo(this.brush);
    }

    private final ArgbColor brush = new ArgbColor();

    public ArgbColor getNativeBrush() {
        return this.brush;
    }

    public void setBrush(ArgbColor value) {
        if (modifiable)
            value.copyTo(brush);
        else
            throw new InvalidArgumentException("This SolidBrush object can't be modified.");
    }

    @Override
    public Object deepClone() {
        if (isOpaque())
            throw new InvalidArgumentException("Parameter is invalid.");
        ArgbColor color = brush.copy();
        // Names the copy after its packed ARGB value, passed to StringHelper with the "x" format.
        color.name = StringHelper.format("{0:x}", color.toArgb());
        return new SolidBrush(color);
    }

    public SolidBrush cloneReference() {
        if (isOpaque())
            throw new InvalidArgumentException("Parameter is invalid.");
        else
            return new SolidBrush(brush);
    }

    boolean modifiable = true;

    @Override
    protected void releaseResources(boolean disposing) {
        if (!modifiable && disposing)
            throw new InvalidArgumentException("This SolidBrush object can't be modified.");
        setOpaque();
    }

}
