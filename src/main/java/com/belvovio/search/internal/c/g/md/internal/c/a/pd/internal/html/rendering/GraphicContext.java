/*
 * Carries mutable drawing state as plain accessors that apply no checks: stroke settings for lines
 * and dashes, fill and stroke brushes, font settings and a transformation matrix. transform adds a
 * transformation to the current matrix, starting from a copy of the argument when there is none
 * yet. deepClone copies the context so the copy can be changed and its own matrix transformed
 * without changing this one.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.IBrush;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing.ITrueTypeFont;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.geometry.Matrix;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IDeepCloneable;

public class GraphicContext implements IDeepCloneable, Cloneable {
    private int lineCap;

    public int getLineCap() {
        return lineCap;
    }

    public void setLineCap(int value) {
        lineCap = value;
    }

    private float lineDashOffset;

    
    public float getLineDashOffset() {
        return lineDashOffset;
    }

    
    public void setLineDashOffset(float value) {
        lineDashOffset = value;
    }

    /**
     * Stored and returned as the same array object, so a caller that edits the array afterwards
     * edits this context's pattern too.
     */
    private float[] lineDashPattern;

    public float[] getLineDashPattern() {
        return lineDashPattern;
    }


    public void setLineDashPattern(float[] value) {
        lineDashPattern = value;
    }


    private int lineDashStyle;

    public int getLineDashStyle() {
        return lineDashStyle;
    }


    public void setLineDashStyle(int value) {
        lineDashStyle = value;
    }


    private int lineJoin;

    public int getLineJoin() {
        return lineJoin;
    }


    public void setLineJoin(int value) {
        lineJoin = value;
    }


    private float lineWidth;

    public float getLineWidth() {
        return lineWidth;
    }


    public void setLineWidth(float value) {
        lineWidth = value;
    }

    private float miterLimit;

    public float getMiterLimit() {
        return miterLimit;
    }

    public void setMiterLimit(float value) {
        miterLimit = value;
    }


    private IBrush fillBrush;

    public IBrush getFillBrush() {
        return fillBrush;
    }


    public void setFillBrush(IBrush value) {
        fillBrush = value;
    }


    private IBrush strokeBrush;

    public IBrush getStrokeBrush() {
        return strokeBrush;
    }


    public void setStrokeBrush(IBrush value) {
        strokeBrush = value;
    }


    private ITrueTypeFont font;

    public ITrueTypeFont getFont() {
        return font;
    }


    public void setFont(ITrueTypeFont value) {
        font = value;
    }


    private float fontSize;

    public float getFontSize() {
        return fontSize;
    }


    public void setFontSize(float value) {
        fontSize = value;
    }


    private int fontStyle;

    public int getFontStyle() {
        return fontStyle;
    }


    public void setFontStyle(int value) {
        fontStyle = value;
    }


    private float characterSpacing;

    public float getCharacterSpacing() {
        return characterSpacing;
    }


    public void setCharacterSpacing(float value) {
        characterSpacing = value;
    }


    /**
     * Starts null and stays null until transform or setTransformationMatrix gives it a value.
     */
    private Matrix transformationMatrix;

    public Matrix getTransformationMatrix() {

        return transformationMatrix;
    }


    public void setTransformationMatrix(Matrix value) {
        transformationMatrix = value;
    }


    private int lineDashCap;

    public int getLineDashCap() {
        return lineDashCap;
    }


    public void setLineDashCap(int value) {
        lineDashCap = value;
    }

    /**
     * With no matrix yet, a null argument throws NullPointerException at transformation.copy().
     */
    public void transform(Matrix transformation) {
        if (getTransformationMatrix() != null) {
            // The call's result, if any, is not kept, so the stored Matrix object itself has to
            // carry the combined transformation.
            getTransformationMatrix().multiply(transformation);
        } else {
            // Storing a copy keeps the caller's matrix out of later in-place multiplications on
            // this context.
            setTransformationMatrix(transformation.copy());
        }
    }

    /**
     * Object.clone copies every field shallowly: the primitives become independent, but the dash
     * array, brushes and font stay shared with the original. Only the matrix is swapped for a
     * copy, so transform on the clone leaves this context's matrix alone.
     */
    @Override
    public GraphicContext deepClone() {
        GraphicContext loResult = (GraphicContext) memberwiseClone();
        if (getTransformationMatrix() != null) {
            loResult.setTransformationMatrix(getTransformationMatrix().copy());
        }
        return loResult;
    }


    /**
     * Turns the checked CloneNotSupportedException into an unchecked IllegalStateException so
     * deepClone can call it without handling it.
     */
    protected Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
