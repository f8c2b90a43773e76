/*
 * Turns pens, brushes, images and forms into content stream operators and routes every state
 * change through the document's ContentStreamWriter, so repeated values are not written again. A
 * pen sets stroke paint, width, cap, join, miter limit and dash pattern, in that order. A brush
 * becomes either a DeviceRGB color or a pattern resource. Images and forms are drawn inside a q/Q
 * pair whose cm maps the unit square onto the target rectangle, so the placement does not carry
 * over into later drawing.
 */
package com.belvovio.search.internal.pdf.content;

import com.belvovio.search.internal.core.lib.runtime.internal.Exceptions.FontException;
import com.belvovio.search.internal.c.a.i.internal.render.BufferWriter;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.imaging.codec.CropMargins;
import com.belvovio.search.internal.core.lib.runtime.internal.imaging.ImageOptions;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.core.lib.runtime.internal.utils.DataUtils;

class PagePainter
{
    private final DocumentContext document;
    private final ContentBuffer writer;
    /**
     * Resource registry that supplies the pattern, image and form names referenced by SCN, scn and
     * Do.
     */
    private final TiffOptions resources;

    PagePainter(DocumentContext document, TiffOptions resources, ContentBuffer writer)
    {
        this.document = document;
        this.resources = resources;
        this.writer = writer;
    }

    /**
     * Shared dash templates in pen-width units; getDashArray clones them before scaling, so the
     * templates are never modified.
     */
    private static final float[] EMPTY_DASH = new float[0];
    private static final float[] DASH_3_1 = new float[]{3, 1};
    private static final float[] DASH_1_1 = new float[]{1, 1};
    private static final float[] DASH_3_1_1_1 = new float[]{3, 1, 1, 1};
    private static final float[] DASH_3_1_1_1_1_1 = new float[]{3, 1, 1, 1, 1, 1};

    void writeLineStyle(BrushShader shader)
    {
        setPaint(shader.getBrush(), true, null);
        document.getState().setLineWidth(shader.getWidth(), writer);
        int lineCap = getLineCap(shader);
        document.getState().setLineCap(lineCap, writer);
        int lineJoin = getLineJoin(shader);
        document.getState().setLineJoin(lineJoin, writer);

        // The miter limit is written only for join style 3; with other styles the previous limit
        // stays in effect.
        if (shader.getJoinStyle() == 3)
            document.getState().setMiterLimit(shader.getMiterLimit(), writer);

        if (shader.getDashStyle() != 0)
        {
            int dashPhase = 0;

            if (lineCap == 0)
            {
                dashPhase = getDashPhase(shader);
                document.getState().setLineCap(dashPhase, writer);
            }

            // Square-ended dashes are assumed when the cap is not 0 or the dash cap flag gives a
            // phase. Style 1 at width 2 then yields [8, 0], and [6, 2] otherwise.
            writeDashPattern(getDashArray(shader, lineCap != 0 || dashPhase != 0), shader.getDashOffset(), writer);
        }
    }

    private static void writeDashPattern(float[] dashArray, float phase, ContentBuffer writer)
    {
        // The array, phase and operator are appended piece by piece; the trailing space separates
        // d from whatever is written next.
        writer.write(dashArray);
        writer.write(" ");
        writer.write(PdfNumbers.formatNumber(phase));
        writer.write(" d ");
    }

    void setPaint(Brush brush, boolean stroke, AffineMatrix matrix)
    {
        // Brush type 0 is a solid color. Every other type is written as a pattern: its resource is
        // looked up with the given matrix and selected after the channel switches to the pattern
        // color space.
        if (brush.getType() == 0)
        {
            setSolidColor((SolidBrush) brush, stroke);
        }
        else
        {
            PatternResource patternResource = resources.getPattern(brush, matrix);
            document.getState().setColorSpace(ColorSpace.pattern(), stroke, writer);
            writer.writeFormat("/{0} {1}", patternResource.getResourceName(), stroke ? "SCN" : "scn");
        }
    }

    private void setSolidColor(SolidBrush brush, boolean stroke)
    {
        Color2 color = brush.getColor();

        // For PDF/A output a translucent color is blended with opaque white through
        // Color2.blendOver before it reaches setColor.
        if (document.isPdfA() && brush.getColor().getAlpha() < 255)
            color = Color2.blendOver(color, new Color2(255, 255, 255, 255));

        document.getState().setColor(color, stroke, writer);
    }

    void drawImage(byte[] data, CropMargins margins, RectangleF rect, ImageOptions options, boolean revMode,
                   BufferWriter log)
    {
        ContentStreamWriter state = document.getState();
        state.saveGraphicsState(writer);

        AffineMatrix matrix;

        // The matrix maps the unit square onto rect. In revMode the height is negated and the
        // origin moved to the far edge: rect (10, 20, 100, 50) gives (100, 0, 0, -50, 10, 70), so
        // unit y 0 lands at 70 and y 1 at 20.
        if (revMode)
            matrix = new AffineMatrix(rect.getWidth(), 0, 0, -rect.getHeight(), rect.getX(), rect.getY() + rect.getHeight());
        else
            matrix = new AffineMatrix(rect.getWidth(), 0, 0, rect.getHeight(), rect.getX(), rect.getY());

        state.writeMatrix(matrix, writer);
        ImageResource imageResource = resources.getImage(data, margins, options, log);
        writer.writeFormat("/{0} Do", imageResource.getResourceName());
        // Restoring drops both the cm and its effect on the tracked matrix.
        state.restoreGraphicsState(writer);
    }

    final void drawForm(PdfForm form, CropMargins margins, RectangleF rect, ImageOptions options, boolean revMode,
                        BufferWriter log)
    {
        // Uses the same placement as drawImage, with the form registered through getForm instead
        // of getImage.
        document.getState().saveGraphicsState(writer);
        AffineMatrix matrix;

        if (revMode)
            matrix = new AffineMatrix(rect.getWidth(), 0, 0, -rect.getHeight(), rect.getX(), rect.getY() + rect.getHeight());
        else
            matrix = new AffineMatrix(rect.getWidth(), 0, 0, rect.getHeight(), rect.getX(), rect.getY());

        document.getState().writeMatrix(matrix, writer);
        ImageResource imageResource = resources.getForm(form, margins, options, log);
        writer.writeFormat("/{0} Do", imageResource.getResourceName());
        document.getState().restoreGraphicsState(writer);
    }

    private static int getLineCap(BrushShader shader)
    {
        // The start cap takes precedence; the end cap is checked only when the start cap is
        // neither 1 nor 2. For example, start 0 with end 1 gives 2.
        switch (shader.getStartCap())
        {
            case 1:
                return 2;

            case 2:
                return 1;
        }

        switch (shader.getEndCap())
        {
            case 1:
                return 2;

            case 2:
                return 1;
        }

        return 0;
    }

    private static int getLineJoin(BrushShader shader)
    {
        // Join styles 1 and 2 swap to 2 and 1; every other value, 3 included, becomes 0.
        switch (shader.getJoinStyle())
        {
            case 1:
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    private static int getDashPhase(BrushShader shader)
    {
        if (shader.getDashCapFlag() == 2)
            return 1;

        return 0;
    }

    private static float[] getDashArray(BrushShader shader, boolean squareLine)
    {
        float[] array;

        switch (shader.getDashStyle())
        {
            case 0:
                array = EMPTY_DASH;
                break;
            case 1:
                array = DASH_3_1;
                break;
            case 2:
                array = DASH_1_1;
                break;
            case 3:
                array = DASH_3_1_1_1;
                break;
            case 4:
                array = DASH_3_1_1_1_1_1;
                break;
            case 5:
                array = shader.getCustomDashes();
                break;
            default:
                throw new FontException("Unknown dash style.");
        }

        // Cloning keeps the scaling from altering the shared templates or the shader's own custom
        // array.
        array = (float[]) array.clone();
        scaleDashArray(shader, array, squareLine);
        return array;
    }

    // With square caps, dashes are lengthened and gaps shortened by one unit before scaling by the pen width.
    private static void scaleDashArray(BrushShader shader, float[] array, boolean squareLine)
    {
        // Widths below 1 scale as 1, so a thin pen keeps the template lengths.
        float penWidth = MathUtil.max(shader.getWidth(), 1);

        for (int i = 0; i < array.length; i++)
        {
            if (DataUtils.isEvenIndex(i))
            {
                float value = array[i];

                if (squareLine)
                    value++;

                array[i] = value * penWidth;
            }
            else
            {
                float value = array[i];

                if (squareLine)
                    value--;

                array[i] = value * penWidth;
            }
        }
    }
}
