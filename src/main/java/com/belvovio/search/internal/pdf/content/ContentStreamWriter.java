/*
 * Tracks the current PDF graphics state next to the content stream it writes, so each setter emits
 * its operator only when the value differs from the one already in effect. Callers pass the
 * ContentBuffer to every method, and reset must run first because state stays null until then.
 * saveGraphicsState and restoreGraphicsState write q and Q and push or pop a copy of the state, so
 * the calls must pair in the same order as those operators. The running matrix takes in every cm
 * written, which lets transformBounds and transformPoint map coordinates into the current space.
 */
package com.belvovio.search.internal.pdf.content;

import com.belvovio.search.internal.imaging.internal.collections.Stack2;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.core.lib.runtime.internal.formats.RasterFormat;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;

class ContentStreamWriter
{
    /**
     * Supplies the document writer that creates the ExtGState resources used for transparency.
     */
    private final DocumentContext context;

    ContentStreamWriter(DocumentContext context)
    {
        this.context = context;
    }

    /**
     * The state now in effect for the stream; reset and each restore replace it as a whole.
     */
    private GraphicsState state;

    void reset()
    {
        state = new GraphicsState();
    }

    void saveGraphicsState(ContentBuffer writer)
    {
        writer.writeFormat("q");
        // A copy is pushed rather than the live object, so later setters change only the current
        // state, and Q brings back the values that held at the matching q.
        stateStack.push(state.copy());
    }

    /**
     * Holds one saved state for each q written and not yet closed by Q.
     */
    private final Stack2 stateStack = new Stack2();

    void restoreGraphicsState(ContentBuffer writer)
    {
        writer.writeFormat("Q");
        // Without this swap the setters would compare against values set inside the saved block
        // and skip operators that the restored PDF state needs.
        state = (GraphicsState) stateStack.pop();
    }

    void writeMatrix(AffineMatrix matrix, ContentBuffer writer)
    {
        if (matrix == null)
            return;

        int splitCount = PdfNumbers.getSplitCount(matrix.getTranslateX(), matrix.getTranslateY());

        // A large translation is written as several smaller "cm" steps, followed by the untranslated rest.
        if (splitCount > 1)
        {
            AffineMatrix stepMatrix = new AffineMatrix();
            // For example, a split count of 3 with translation (300, 600) writes three cm steps of
            // (100, 200), then a cm with only the scale and shear; the steps add up to the
            // original offset.
            stepMatrix.translate(matrix.getTranslateX() / splitCount, matrix.getTranslateY() / splitCount);
            for (int i = 0; i < splitCount; i++)
                writeConcatMatrix(stepMatrix, writer);

            // The linear part keeps scale and shear in the constructor's order and drops the
            // translation that the steps have already written.
            AffineMatrix finalMatrix = new AffineMatrix(
                    matrix.getScaleX(),
                    matrix.getShearY(),
                    matrix.getShearX(),
                    matrix.getScaleY(),
                    0,
                    0);
            writeConcatMatrix(finalMatrix, writer);
        }
        else
        {
            writeConcatMatrix(matrix, writer);
        }
    }

    private void writeConcatMatrix(AffineMatrix matrix, ContentBuffer writer)
    {
        writer.write(matrix, "cm");
        // Appending each written cm keeps the tracked matrix equal to what a reader of the stream
        // would compute, so the transforms stay correct after a matrix has been split.
        state.getMatrix().append(matrix, 0);
    }

    void setColorSpace(ColorSpace colorSpace, boolean stroke, ContentBuffer writer)
    {
        if (stroke)
        {
            // Color spaces are compared by reference, so only the same instance counts as
            // unchanged.
            if (colorSpace == state.getStrokeColorSpace())
                return;

            state.setStrokeColorSpace(colorSpace);
        }
        else
        {
            if (colorSpace == state.getFillColorSpace())
                return;

            state.setFillColorSpace(colorSpace);
        }

        writer.writeFormat("/{0} {1}", colorSpace.getName(), stroke ? "CS" : "cs");
    }

    void setColor(Color2 color, boolean stroke, ContentBuffer writer)
    {
        if (stroke)
        {
            // setColor always switches the channel to DeviceRGB; it skips the write only when that
            // space and an equal color are both already set.
            if (state.getStrokeColorSpace() == ColorSpace.deviceRgb() && Color2.areEqual(color, state.getStrokeColor()))
                return;

            state.setStrokeColorSpace(ColorSpace.deviceRgb());
            state.setStrokeColor(color);
        }
        else
        {
            if (state.getFillColorSpace() == ColorSpace.deviceRgb() && Color2.areEqual(color, state.getFillColor()))
                return;

            state.setFillColorSpace(ColorSpace.deviceRgb());
            state.setFillColor(color);
        }

        // Alpha is scaled from 0..255 to 0..1, so 128 becomes about 0.502. Both alphas go into the
        // ExtGState so the other channel keeps its current value.
        if (color.getAlpha() < 255)
        {
            ExtGState extGState = context.getWriter().createExtGState();
            float alpha = color.getAlpha() / 255f;

            if (stroke)
                state.setStrokeAlpha(alpha);
            else
                state.setFillAlpha(alpha);

            extGState.setFillAlpha(state.getFillAlpha());
            extGState.setStrokeAlpha(state.getStrokeAlpha());
            writeExtGState(extGState, writer);
        }
        else
        {
            // An opaque color still needs a graphics state reset when transparency was set earlier.
            if (hasTransparency())
            {
                ExtGState extGState = context.getWriter().createExtGState();

                // Only this channel returns to 1; a translucent alpha on the other channel is
                // written again unchanged.
                if (stroke)
                    state.setStrokeAlpha(1);
                else
                    state.setFillAlpha(1);

                extGState.setFillAlpha(state.getFillAlpha());
                extGState.setStrokeAlpha(state.getStrokeAlpha());
                writeExtGState(extGState, writer);
            }
        }

        // The color operator comes after any gs and is reached only when the skip test has failed.
        writer.writeFormat("{0} {1}", PdfNumbers.formatRgb(color), stroke ? "RG" : "rg");
    }

    void setLeading(float value, ContentBuffer writer)
    {
        // Floats are compared exactly; a fresh state holds 0 here, so a first call with a leading
        // of 0 writes nothing.
        if (value == state.getLeading())
            return;

        state.setLeading(value);
        writer.writeFormat("{0} TL", PdfNumbers.formatNumber(value));
    }

    void setFont(PdfFont font, float size, ContentBuffer writer)
    {
        // The font is compared by reference and the size by exact value; a change in either
        // rewrites Tf with both.
        if (font == state.getFont() && size == state.getFontSize())
            return;

        state.setFont(font);
        state.setFontSize(size);
        writer.writeFormat("/{0} {1} Tf", font.getResourceName(), PdfNumbers.formatNumber(size));
    }

    void setRenderMode(int value, ContentBuffer writer)
    {
        if (value == state.getRenderMode())
            return;

        state.setRenderMode(value);
        writer.writeFormat("{0} Tr", RasterFormat.toCode(value));
    }

    void setCharSpacing(float value, ContentBuffer writer)
    {
        if (value == state.getCharSpacing())
            return;

        state.setCharSpacing(value);
        writer.writeFormat("{0} Tc", PdfNumbers.formatNumber(value));
    }

    void setLineCap(int value, ContentBuffer writer)
    {
        if (value == state.getLineCap())
            return;

        state.setLineCap(value);
        writer.writeFormat("{0} J", RasterFormat.toCode(value));
    }

    void setLineWidth(float value, ContentBuffer writer)
    {
        if (value == state.getLineWidth())
            return;

        state.setLineWidth(value);
        writer.writeFormat("{0} w", PdfNumbers.formatNumber(value));
    }

    void setLineJoin(int value, ContentBuffer writer)
    {
        if (value == state.getLineJoin())
            return;

        state.setLineJoin(value);
        writer.writeFormat("{0} j", RasterFormat.toCode(value));
    }

    void setMiterLimit(float value, ContentBuffer writer)
    {
        if (value == state.getMiterLimit())
            return;

        state.setMiterLimit(value);
        writer.writeFormat("{0} M", PdfNumbers.formatNumber(value));
    }

    private static void writeExtGState(ExtGState extGState, ContentBuffer writer)
    {
        writer.writeFormat("/{0} gs", extGState.getResourceName());
    }

    RectangleF transformBounds(RectangleF bounds)
    {
        // Only the top-left and bottom-right corners are mapped, and the result is the
        // axis-aligned box they span. For example, (0, 0, 10, 20) under a matrix taking y to 100 -
        // y gives corners (0, 100) and (10, 80), hence x 0, y 80, width 10, height 20.
        PointF[] points = new PointF[2];
        points[0] = new PointF(bounds.getLeft(), bounds.getTop());
        points[1] = new PointF(bounds.getRight(), bounds.getBottom());
        state.getMatrix().transformAllPoints(points);
        return new RectangleF(
                MathUtil.min(points[0].getX(), points[1].getX()),
                MathUtil.min(points[0].getY(), points[1].getY()),
                MathUtil.abs(points[0].getX() - points[1].getX()),
                MathUtil.abs(points[0].getY() - points[1].getY()));
    }

    PointF transformPoint(PointF point)
    {
        PointF[] points = new PointF[1];
        // transformAllPoints writes into the array, so a DeepClone is transformed and the caller's
        // point is left as passed.
        points[0] = point.DeepClone();
        state.getMatrix().transformAllPoints(points);
        return points[0];
    }

    GraphicsState getState()
    {
        return state;
    }

    boolean hasTransparency()
    {
        // True while either alpha is below 1; setColor uses it to decide whether an opaque color
        // needs a gs that sets alpha back.
        return state.getStrokeAlpha() < 1 || state.getFillAlpha() < 1;
    }
}
