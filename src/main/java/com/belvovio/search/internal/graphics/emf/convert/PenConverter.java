/*
 * Converts EMF pen records into engine stroke shaders. createPen dispatches on the record's class,
 * trying the extended pen before the geometric pen and throwing for any other class. Both builders
 * set the color or brush and the width, then decode the pen style bits: the low four bits select
 * the dash, the bits under mask 3840 the end cap and the bits under mask 61440 the line join. An
 * extended pen can also stroke with a hatch or an image brush.
 */
package com.belvovio.search.internal.graphics.emf.convert;

import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emf.objects.EmfExtPen;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emf.objects.EmfGeometricPen;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emf.objects.EmfPenRecord;
import com.belvovio.search.internal.common.graphics.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.common.graphics.imaging.internal.bitmapio.WmfBitmapIo;
import com.belvovio.search.internal.imaging.codec.ImageInfoReader;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.BrushShader;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.HatchBrush;
import com.belvovio.search.internal.geometry.matrix.ImageBrush;
import com.belvovio.search.internal.common.graphics.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.common.graphics.imaging.system.io.Stream;

public final class PenConverter
{
    /**
     * Returns null for a null record; an unknown record class throws ArgumentException2 naming
     * that class.
     */
    public static BrushShader createPen(EmfPenRecord penData, int textColor)
    {
        if (penData == null)
        {
            return null;
        }
        // The style is rewritten on the caller's record, so a style of exactly 5 is seen as 0 by
        // the builders and by anyone who holds the record afterwards.
        if (penData.getPenStyle() == 5)
        {
            penData.setPenStyle(0);
        }
        // The extended pen is tested first, so a record that matches both types is built as an
        // extended pen.
        EmfExtPen extPen = TypeUtils.asType(penData, EmfExtPen.class);
        if (extPen != null)
        {
            return createExtPen(extPen, textColor);
        }
        EmfGeometricPen geometricPen = TypeUtils.asType(penData, EmfGeometricPen.class);
        if (geometricPen != null)
        {
            return createGeometricPen(geometricPen);
        }
        throw new ArgumentException2("pen",
            StringHelper.concat(new String[]{"Unknown pen type: ", TypeHelper.getType(penData).getFullName()}));
    }

    private static BrushShader createGeometricPen(EmfGeometricPen penData)
    {
        if (penData == null)
        {
            return null;
        }
        // Only the x part of the width point is used as the pen width.
        float penWidth = getPenWidth(penData.getWidthPoint().getX(), penData.getPenStyle());
        BrushShader shader = new BrushShader(new Color2(penData.getColor()), penWidth);
        // A zero width is raised to 1 unless the full style equals 5.
        if (penWidth == 0 && penData.getPenStyle() != 5)
        {
            shader.setWidth(1);
        }
        // For style 4609 (4096 + 512 + 1), the dash gets 1, the cap value 512 gives cap 0 and the
        // join value 4096 gives join 1.
        applyDashStyle(shader, penData.getPenStyle() & 15);
        applyEndCap(shader, penData.getPenStyle() & 3840);
        applyLineJoin(shader, penData.getPenStyle() & 61440);
        return shader;
    }

    /**
     * Returns null when the low four style bits equal 5. Brush style 2 gives a hatch with the pen
     * color in front and textColor behind, and brush style 6 gives an image brush from the pen's
     * DIB data. Any other brush style gives a solid color, and all three branches apply the same
     * width fix and style steps.
     */
    private static BrushShader createExtPen(EmfExtPen penData, int textColor)
    {
        if (penData == null)
        {
            return null;
        }
        if ((penData.getPenStyle() & 15) == 5)
        {
            return null;
        }
        float penWidth = getPenWidth(penData.getWidth(), penData.getPenStyle());
        Brush brush = null;
        if (penData.getBrushStyle() == 2)
        {
            brush = new HatchBrush(penData.getHatchStyle(), new Color2(penData.getColor()), new Color2(
                textColor));
            BrushShader shader = new BrushShader(brush, penWidth);
            if (penWidth == 0 && penData.getPenStyle() != 5)
            {
                shader.setWidth(1);
            }
            applyDashStyle(shader, penData.getPenStyle() & 15);
            applyEndCap(shader, penData.getPenStyle() & 3840);
            applyLineJoin(shader, penData.getPenStyle() & 61440);
            return shader;
        }
        else if (penData.getBrushStyle() == 6)
        {
            // The stream is disposed in the finally block after the shader has been built, and
            // also when reading throws.
            Stream dibStream = WmfBitmapIo.createStream(penData.getDibData(), true);
            try
            {
                byte[] bmp = ImageInfoReader.readAllBytes(dibStream);
                brush = new ImageBrush(bmp, 0);
                BrushShader shader = new BrushShader(brush, penWidth);
                if (penWidth == 0 && penData.getPenStyle() != 5)
                {
                    shader.setWidth(1);
                }
                applyDashStyle(shader, penData.getPenStyle() & 15);
                applyEndCap(shader, penData.getPenStyle() & 3840);
                applyLineJoin(shader, penData.getPenStyle() & 61440);
                return shader;
            }
            finally
            {
                dibStream.dispose();
            }
        }
        else
        {
            BrushShader shader = new BrushShader(new Color2(penData.getColor()), penWidth);
            if (penWidth == 0 && penData.getPenStyle() != 5)
            {
                shader.setWidth(1);
            }
            applyDashStyle(shader, penData.getPenStyle() & 15);
            applyEndCap(shader, penData.getPenStyle() & 3840);
            applyLineJoin(shader, penData.getPenStyle() & 61440);
            return shader;
        }
    }

    // The pen style does not affect the width.
    private static float getPenWidth(int value, int penStyle)
    {
        return value;
    }

    /**
     * Dash values 0 to 4 are passed through unchanged. Any other value, such as 5, leaves the
     * shader's dash style as it was, with no error.
     */
    private static void applyDashStyle(BrushShader shader, int penStyle)
    {
        switch (penStyle)
        {
            case 0:
            {
                shader.setDashStyle(0);
                break;
            }
            case 1:
            {
                shader.setDashStyle(1);
                break;
            }
            case 2:
            {
                shader.setDashStyle(2);
                break;
            }
            case 3:
            {
                shader.setDashStyle(3);
                break;
            }
            case 4:
            {
                shader.setDashStyle(4);
                break;
            }
        }
    }

    /**
     * The mapping reverses the order: 0 gives cap 2, 256 gives 1 and 512 gives 0, and the same cap
     * is set on both line ends. Any other value, such as 768, throws.
     */
    private static void applyEndCap(BrushShader shader, int penStyle)
    {
        int lineCap = 0;
        switch (penStyle)
        {
            case 0:
            {
                lineCap = 2;
                break;
            }
            case 256:
            {
                lineCap = 1;
                break;
            }
            case 512:
            {
                lineCap = 0;
                break;
            }
            default:
                throw new ArgumentException2("style", "Unknown pen end cap style.");
        }
        shader.setStartCap(lineCap);
        shader.setEndCap(lineCap);
    }

    /**
     * As with the caps, 0 gives join 2, 4096 gives 1 and 8192 gives 0. Any other value, such as
     * 12288, throws.
     */
    private static void applyLineJoin(BrushShader shader, int penStyle)
    {
        switch (penStyle)
        {
            case 0:
            {
                shader.setLineJoin(2);
                break;
            }
            case 4096:
            {
                shader.setLineJoin(1);
                break;
            }
            case 8192:
            {
                shader.setLineJoin(0);
                break;
            }
            default:
                throw new ArgumentException2("style", "Unknown pen join style.");
        }
    }
}
