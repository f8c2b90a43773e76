/*
 * Turns a parsed EMF+ brush object into a rendering-engine brush, choosing the brush kind from the
 * numeric type codes 0 to 4 and casting the brush data to the matching class. createBrush builds
 * the brush itself, and getBrushColor returns one representative color for the same type codes.
 * Both methods throw ArgumentException2 for any other code. The two gradient cases follow one
 * pattern: convert the optional transform and blend data first, build the brush, then apply the
 * wrap mode, the blends and the transform. createColorBlends pairs colors with positions for
 * whichever gradient carries a color blend, and the class keeps no state.
 */
package com.belvovio.search.internal.graphics.emf.convert;

import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.BlendData;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.ClipRegionData;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.ColorBlendData;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusBrush;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusImageObject;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.HatchBrushData;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.ImageData;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.LinearGradientBrushData;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.PathClipData;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.PathGradientBrushData;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.SolidBrushData;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.TextureBrushData;
import com.belvovio.search.internal.common.graphics.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.common.graphics.imaging.internal.diagnostics.DebugAssert;
import com.belvovio.search.internal.c.a.i.internal.graphics.PointF;
import com.belvovio.search.internal.common.graphics.imaging.internal.graphics.GraphicsConverter;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.ColorBlend;
import com.belvovio.search.internal.geometry.matrix.HatchBrush;
import com.belvovio.search.internal.geometry.matrix.ImageBrush;
import com.belvovio.search.internal.common.graphics.imaging.internal.painting.LinearGradientBrush;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.geometry.matrix.TransformedElement;
import com.belvovio.search.internal.c.a.i.internal.geometry.GeometryConverter;
import com.belvovio.search.internal.common.graphics.imaging.internal.paths.PathFlattener;
import com.belvovio.search.internal.c.a.i.internal.render.ClipElement;
import com.belvovio.search.internal.c.a.i.internal.render.Figure;
import com.belvovio.search.internal.common.graphics.imaging.internal.types.TypeUtils;

public final class EmfPlusBrushConverter
{
    /**
     * Returns null rather than throwing in two cases: a texture brush whose optional image object
     * is not of type 1, and a type 3 brush whose boundary is neither a clip region nor a path.
     */
    public static Brush createBrush(EmfPlusBrush emfPlusBrush)
    {
        Brush engineBrush = null;
        switch (emfPlusBrush.getType())
        {
            case 0:
            {
                // The cast depends on the type code; a data object of another class would fail
                // here with ClassCastException.
                SolidBrushData data = (SolidBrushData)emfPlusBrush.getBrushData();
                engineBrush = new SolidBrush(
                    new Color2(data.getSolidColor()));
                break;
            }
            case 1:
            {
                HatchBrushData data = (HatchBrushData)emfPlusBrush.getBrushData();
                engineBrush = new HatchBrush(data.getHatchStyle(), new Color2(data.getForeColor()),
                    new Color2(data.getBackColor()));
                break;
            }
            case 2:
            {
                TextureBrushData data = (TextureBrushData)emfPlusBrush.getBrushData();
                // Only image object type 1 yields a brush; for any other object type engineBrush
                // stays null and null is returned.
                if (data.getOptionalData().getImageObject().getType() == 1)
                {
                    EmfPlusImageObject image = (EmfPlusImageObject)data.getOptionalData().getImageObject()
                        .getObjectData();
                    byte[] imageData = null;
                    // When the embedded image is not of type 1 the brush is still built, but it
                    // gets null image bytes.
                    if (image.getType() == 1)
                    {
                        ImageData bitmap = (ImageData)image.getImageData();
                        imageData = bitmap.getBytes();
                    }
                    engineBrush = new ImageBrush(imageData, data.getWrapMode());
                }
                break;
            }
            case 3:
            {
                LinearGradientBrushData data = (LinearGradientBrushData)emfPlusBrush.getBrushData();

                ClipElement brushClip = null;
                // The boundary decides the clip: a region is converted directly, and a path is
                // converted and flattened into a single figure. Any other boundary ends the method
                // with null before the colors are read.
                if (TypeUtils.isType(data.getBoundary(), ClipRegionData.class))
                {
                    ClipRegionData clipRegionData = (ClipRegionData)data.getBoundary();
                    brushClip = RecordHelper.toClipElement(clipRegionData.getRegion());
                }
                else if (TypeUtils.isType(data.getBoundary(), PathClipData.class))
                {
                    PathClipData pathData = (PathClipData)data.getBoundary();
                    Figure path = Figure.create(PathFlattener.flatten(GraphicsConverter.toPath(pathData
                        .getPath()), true, 0.5f));
                    brushClip = new ClipElement();
                    brushClip.addFigure(path);
                }
                else
                {
                    return null;
                }

                Color2[] colors = null;
                int[] colorValues = data.getSurroundingColors();
                // Null or empty surrounding colors leave colors null, so the element receives null
                // children rather than an empty array.
                if (colorValues != null && colorValues.length > 0)
                {
                    colors = new Color2[colorValues.length];
                    for (int i = 0; i < colorValues.length; i++)
                    {
                        colors[i] = new Color2(colorValues[i]);
                    }
                }

                AffineMatrix transform = null;
                ColorBlend[] blends = null;
                float[] blendPositions = null;
                float[] blendFactors = null;
                // Color blend and plain blend exclude each other. When the blend data is a
                // ColorBlendData only blends is set; otherwise only factors and positions are set,
                // and the unused fields stay null.
                if (data.getOptionalData() != null)
                {
                    if (data.getOptionalData().getTransform() != null)
                    {
                        transform = MatrixConverter.toMatrix(data.getOptionalData().getTransform());
                    }
                    ColorBlendData colorBlendData = TypeUtils.asType(data.getOptionalData()
                        .getBlendData(), ColorBlendData.class);
                    if (colorBlendData != null)
                    {
                        blends = createColorBlends(colorBlendData);
                    }
                    else
                    {
                        BlendData blendData = TypeUtils.asType(data.getOptionalData()
                            .getBlendData(), BlendData.class);
                        if (blendData != null)
                        {
                            // The assertion states that factors and positions pair up one to one,
                            // e.g. three factors with three positions; the arrays are then passed
                            // on as they are.
                            DebugAssert.assertCondition(blendData.getBlendFactors() != null
                                && blendData.getBlendPositions() != null
                                && blendData.getBlendFactors().length == blendData
                                    .getBlendPositions().length);
                            blendFactors = blendData.getBlendFactors();
                            blendPositions = blendData.getBlendPositions();
                        }
                    }
                }

                // The center point becomes the element's origin and the center color is set
                // through setParent, while the surrounding colors go in as children.
                PointF origin = GraphicsConverter.toPointF(data.getCenterPoint());
                TransformedElement transformedElement = new TransformedElement(
                    brushClip, origin);
                transformedElement.setParent(new Color2(data.getCenterColor()));
                transformedElement.setWrapMode(data.getWrapMode());
                transformedElement.setChildren(colors);
                transformedElement.setColorBlends(blends);
                transformedElement.setBlendPositions(blendPositions);
                transformedElement.setBlendFactors(blendFactors);
                // The transform is prepended rather than set, so it is combined with the element's
                // existing transform instead of replacing it.
                if (transform != null)
                {
                    transformedElement.getTransform().prepend(transform);
                }
                engineBrush = transformedElement;
                break;
            }
            case 4:
            {
                // The data's rectangle and its start and end colors define a LinearGradientBrush.
                // The blend handling matches the type 3 case, but the blend objects come from
                // dedicated getters instead of type tests.
                PathGradientBrushData data = (PathGradientBrushData)emfPlusBrush.getBrushData();
                AffineMatrix transform = null;
                ColorBlend[] blends = null;
                float[] blendPositions = null;
                float[] blendFactors = null;
                if (data.getOptionalData() != null)
                {
                    ClipPath clipPath = data.getOptionalData().getTransform();
                    // A missing transform leaves transform null, so the prepend step below is
                    // skipped.
                    transform = clipPath == null ? null : MatrixConverter.toMatrix(clipPath);
                    ColorBlendData colorBlendData = data.getOptionalData().getColorBlend();
                    if (colorBlendData != null)
                    {
                        blends = createColorBlends(colorBlendData);
                    }
                    else
                    {
                        BlendData blendData = data.getOptionalData().getBlend();
                        if (blendData != null)
                        {
                            DebugAssert.assertCondition(blendData.getBlendFactors() != null
                                && blendData.getBlendPositions() != null
                                && blendData.getBlendFactors().length == blendData
                                    .getBlendPositions().length);
                            blendFactors = blendData.getBlendFactors();
                            blendPositions = blendData.getBlendPositions();
                        }
                    }
                }
                LinearGradientBrush brush = new LinearGradientBrush(
                    GeometryConverter.toRectangle(data.getRectangle()),
                    new Color2(data.getStartColor()), new Color2(data.getEndColor()));
                brush.setWrapMode(data.getWrapMode());
                brush.setColorBlends(blends);
                brush.setBlendPositions(blendPositions);
                brush.setBlendFactors(blendFactors);
                if (transform != null)
                {
                    brush.getTransform().prepend(transform);
                }
                engineBrush = brush;
                break;
            }
            default:
                throw new ArgumentException2("emfPlusBrush");
        }
        return engineBrush;
    }

    /**
     * Returns a color only for solid brushes (the solid color) and hatch brushes (the foreground
     * color). Types 2 to 4 return 0, and any other code throws, as in createBrush.
     */
    public static int getBrushColor(EmfPlusBrush emfPlusBrush)
    {
        int color = 0;
        switch (emfPlusBrush.getType())
        {
            case 0:
            {
                SolidBrushData data = (SolidBrushData)emfPlusBrush.getBrushData();
                color = data.getSolidColor();
                break;
            }
            case 1:
            {
                HatchBrushData data = (HatchBrushData)emfPlusBrush.getBrushData();
                color = data.getForeColor();
                break;
            }
            case 2:
            case 3:
            case 4:
                break;
            default:
                throw new ArgumentException2("emfPlusBrush");
        }
        return color;
    }

    /**
     * Builds one ColorBlend per position, pairing colors[i] with positions[i]. For colors {c0, c1}
     * and positions {0.0, 1.0} it yields (c0, 0.0) and (c1, 1.0).
     */
    private static ColorBlend[] createColorBlends(ColorBlendData colorBlendData)
    {
        int[] colors = colorBlendData.getBlendColors();
        float[] positions = colorBlendData.getBlendPositions();
        // The result length is taken from positions, so this assertion states the precondition
        // that both arrays have the same length.
        DebugAssert.assertCondition(colors.length == positions.length);
        ColorBlend[] blends = new ColorBlend[positions.length];
        for (int i = 0; i < blends.length; i++)
        {
            blends[i] = new ColorBlend(new Color2(colors[i]), positions[i]);
        }
        return blends;
    }
}
