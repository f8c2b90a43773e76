/*
 * Holds one snapshot of the PDF graphics and text parameters that ContentStreamWriter checks
 * before writing operators. Every field is a plain get/set pair. copy builds the snapshot pushed
 * at each q: it reuses colors, color spaces and the font by reference and replaces the matrix with
 * matrix.copy().
 */
package com.belvovio.search.internal.pdf.content;

import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Color2;

class GraphicsState
{
    private AffineMatrix matrix;

    /**
     * cloneState shares the matrix reference. Swapping in matrix.copy() here means cm appends made
     * after a save do not go through the saved state's reference.
     */
    GraphicsState copy()
    {
        GraphicsState newState = (GraphicsState) cloneState();
        newState.matrix = matrix.copy();
        return newState;
    }

    /**
     * Both color spaces start as DeviceGray and both colors as black, with both alphas at 1, line
     * width 1 and miter limit 10. Leading, font size, char spacing, render mode, cap and join
     * start at 0 and the font at null, so a first setter call with that same value writes nothing.
     */
    GraphicsState()
    {
        matrix = new AffineMatrix();
        strokeColorSpace = ColorSpace.deviceGray();
        fillColorSpace = ColorSpace.deviceGray();
        strokeColor = Color2.BLACK;
        fillColor = Color2.BLACK;
        strokeAlpha = 1;
        fillAlpha = 1;
        lineWidth = 1;
        miterLimit = 10;
    }

    AffineMatrix getMatrix()
    {
        return matrix;
    }

    private ColorSpace strokeColorSpace;

    ColorSpace getStrokeColorSpace()
    {
        return strokeColorSpace;
    }

    void setStrokeColorSpace(ColorSpace value)
    {
        strokeColorSpace = value;
    }

    private ColorSpace fillColorSpace;

    ColorSpace getFillColorSpace()
    {
        return fillColorSpace;
    }

    void setFillColorSpace(ColorSpace value)
    {
        fillColorSpace = value;
    }

    private Color2 strokeColor;

    Color2 getStrokeColor()
    {
        return strokeColor;
    }

    void setStrokeColor(Color2 value)
    {
        strokeColor = value;
    }

    /**
     * Opacity from 0 to 1, which ContentStreamWriter.setColor derives from a color's 0..255 alpha.
     */
    private float strokeAlpha;

    float getStrokeAlpha()
    {
        return strokeAlpha;
    }

    void setStrokeAlpha(float value)
    {
        strokeAlpha = value;
    }

    private float fillAlpha;

    float getFillAlpha()
    {
        return fillAlpha;
    }

    void setFillAlpha(float value)
    {
        fillAlpha = value;
    }

    private Color2 fillColor;

    Color2 getFillColor()
    {
        return fillColor;
    }

    void setFillColor(Color2 value)
    {
        fillColor = value;
    }

    private float leading;

    float getLeading()
    {
        return leading;
    }

    void setLeading(float value)
    {
        leading = value;
    }

    private PdfFont font;

    PdfFont getFont()
    {
        return font;
    }

    void setFont(PdfFont value)
    {
        font = value;
    }

    private float fontSize;

    float getFontSize()
    {
        return fontSize;
    }

    void setFontSize(float value)
    {
        fontSize = value;
    }

    private int renderMode;

    int getRenderMode()
    {
        return renderMode;
    }

    void setRenderMode(int value)
    {
        renderMode = value;
    }

    private float charSpacing;

    float getCharSpacing()
    {
        return charSpacing;
    }

    void setCharSpacing(float value)
    {
        charSpacing = value;
    }

    private float lineWidth;

    float getLineWidth()
    {
        return lineWidth;
    }

    void setLineWidth(float value)
    {
        lineWidth = value;
    }

    private int lineCap;

    int getLineCap()
    {
        return lineCap;
    }

    void setLineCap(int value)
    {
        lineCap = value;
    }

    private int lineJoin;

    int getLineJoin()
    {
        return lineJoin;
    }

    void setLineJoin(int value)
    {
        lineJoin = value;
    }

    private float miterLimit;

    float getMiterLimit()
    {
        return miterLimit;
    }

    void setMiterLimit(float value)
    {
        miterLimit = value;
    }

    /**
     * Copies every field by plain assignment, the matrix reference included; callers that need an
     * independent matrix go through copy.
     */
    protected Object cloneState()
    {
        GraphicsState state = new GraphicsState();
        state.lineCap = lineCap;
        state.lineJoin = lineJoin;
        state.lineWidth = lineWidth;
        state.miterLimit = miterLimit;
        state.fillAlpha = fillAlpha;
        state.fillColor = fillColor;
        state.fillColorSpace = fillColorSpace;
        state.strokeAlpha = strokeAlpha;
        state.strokeColor = strokeColor;
        state.strokeColorSpace = strokeColorSpace;
        state.charSpacing = charSpacing;
        state.font = font;
        state.fontSize = fontSize;
        state.leading = leading;
        state.renderMode = renderMode;
        state.matrix = matrix;
        return state;
    }
}
