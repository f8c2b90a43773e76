/*
 * Turns a parsed EMF+ brush record into the paint object the renderer draws with. convertBrush
 * checks the runtime type of the record's brush data and hands it to one of five converters:
 * solid, linear gradient, path gradient, hatch or texture. The two gradient converters share
 * convertColorBlend and convertColorRamp, which turn the record's blend tables into ColorBlend and
 * Blend objects. The texture converter calls EmfPlusImageConverter for its image. Colors and
 * matrices go through RecordHelper and geometry through PointConverter and RectConverter; the
 * class holds no state, so its static methods can be called in any order.
 */
package com.belvovio.search.internal.imaging.graphics.engine.private_.emfplusconvert;

import com.belvovio.search.internal.imaging.graphics.engine.private_.drawing.Blend;
import com.belvovio.search.internal.imaging.graphics.engine.private_.drawing.ColorBlend;
import com.belvovio.search.internal.imaging.graphics.engine.private_.drawing.HatchBrush;
import com.belvovio.search.internal.c.a.t.private_.lt.LinearGradientPaint;
import com.belvovio.search.internal.imaging.graphics.engine.private_.drawing.PathGradientBrush;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.BlendColors;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.BlendData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.BlendFactors;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.BoundaryPathData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.BoundaryPointData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.BrushData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.EmfPlusBrush;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.FocusScaleData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.HatchBrushData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.LinearGradientBrushData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.LinearGradientOptionalData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.PathGradientBrushData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.PathGradientOptionalData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.SolidBrushData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.TextureBrushData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.TextureOptionalData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.geometry.PointConverter;
import com.belvovio.search.internal.imaging.graphics.engine.private_.geometry.RectConverter;
import com.belvovio.search.internal.c.a.t.private_.paint.ImageResource;
import com.belvovio.search.internal.c.a.t.private_.paint.PaintBase;
import com.belvovio.search.internal.c.a.t.private_.paint.PointF;
import com.belvovio.search.internal.c.a.t.private_.paint.RasterImage;
import com.belvovio.search.internal.c.a.t.private_.paint.TextureBrush;
import com.belvovio.search.internal.imaging.graphics.engine.private_.primitives.PointValue;

public class EmfPlusBrushConverter {
    public static PaintBase convertBrush(EmfPlusBrush brushObject) {
        // The checks below test each concrete brush data type in turn and the first match returns,
        // so a type that matches none of them falls through to the exception.
        final BrushData brush = brushObject.getBrushData();
        if (brush instanceof LinearGradientBrushData) {
            return convertLinearBrush((LinearGradientBrushData) brush);
        }

        if (brush instanceof PathGradientBrushData) {
            return convertPathBrush((PathGradientBrushData) brush);
        }

        if (brush instanceof SolidBrushData) {
            return convertSolidBrush((SolidBrushData) brush);
        }

        if (brush instanceof HatchBrushData) {
            return convertHatchBrush((HatchBrushData) brush);
        }

        if (brush instanceof TextureBrushData) {
            return convertTextureBrush((TextureBrushData) brush);
        }

        throw new IllegalArgumentException("Unknown type of EMF+ brush");
    }

    public static ImageResource convertSolidBrush(SolidBrushData brush) {
        // A solid brush becomes a single-color ImageResource, with no geometry or transform
        // involved.
        return new ImageResource(RecordHelper.toColor(brush.getColor()));
    }

    private static LinearGradientPaint convertLinearBrush(LinearGradientBrushData brush) {
        // The gradient starts from the record's rectangle and its start and end colors; the wrap
        // mode, blends and transform below are applied on top of that object.
        LinearGradientPaint linearPaint = LinearGradientPaint.create(RectConverter.toRect(brush.getRect()), RecordHelper.toColor(brush.getStartColor()), RecordHelper.toColor(brush.getEndColor()), 0);

        linearPaint.setWrapMode(brush.getWrapMode());
        LinearGradientOptionalData blendData = brush.getOptionalData();
        if (blendData != null) {
            BlendData[] color = blendData.getBlends();
            if (color != null && color.length > 0) {
                // Blends are applied in array order, so if two entries are of the same kind the
                // later one replaces the earlier. A BlendColors entry and a BlendFactors entry can
                // both take effect because they go to different setters, and entries of any other
                // BlendData type are ignored.
                for (BlendData amc : color) {
                    if (amc instanceof BlendColors) {
                        linearPaint.setInterpolationColors(convertColorBlend((BlendColors) amc));
                    } else if (amc instanceof BlendFactors) {
                        linearPaint.setInterpolation(convertColorRamp((BlendFactors) amc));
                    }
                }
            }

            // Without a transform in the optional data, the paint keeps whatever transform create
            // gave it.
            if (blendData.getTransform() != null) {
                linearPaint.setTransform(RecordHelper.toMatrix(blendData.getTransform()));
            }
        }

        return linearPaint;
    }

    private static PathGradientBrush convertPathBrush(PathGradientBrushData brush) {

        PathGradientBrush createdBrush;
        // Boundary data is either a path or a plain point list. Anything that is not a
        // BoundaryPathData is cast to BoundaryPointData, so a third type would fail with a
        // ClassCastException.
        if (brush.getBoundaryData() instanceof BoundaryPathData) {
            BoundaryPathData pathColorData = (BoundaryPathData) brush.getBoundaryData();
            createdBrush = new PathGradientBrush(EmfPlusColorTableConverter.convertPalette(pathColorData.getPath()));

        } else {
            BoundaryPointData centerColorData = (BoundaryPointData) brush.getBoundaryData();
            final PointValue[] pathColors = centerColorData.getPoints();
            // The whole point array, from index 0 to its length, becomes the boundary polygon.
            createdBrush = new PathGradientBrush(PointConverter.fromArray(pathColors, 0, pathColors.length, false, false));
        }

        // These four values are set for every path brush, whether or not optional data is present.
        createdBrush.setWrapMode(brush.getWrapMode());
        createdBrush.setCenterColor(RecordHelper.toColor(brush.getCenterColor()));
        createdBrush.setCenterPoint(PointConverter.toPoint(brush.getCenterPoint()));
        createdBrush.setSurroundColors(RecordHelper.toColorArray(brush.getSurroundingColors()));

        if (brush.getOptionalData() != null) {
            PathGradientOptionalData wBrush = brush.getOptionalData();

            if (wBrush.getTransform() != null) {
                createdBrush.setTransform(RecordHelper.toMatrix(wBrush.getTransform()));
            }

            // Only one blend is stored here: a color blend sets the interpolation colors, a factor
            // blend sets the falloff blend, and any other type leaves the brush unchanged.
            if (wBrush.getBlend() != null) {
                if (wBrush.getBlend() instanceof BlendColors) {
                    createdBrush.setInterpolationColors(convertColorBlend((BlendColors) wBrush.getBlend()));
                } else if (wBrush.getBlend() instanceof BlendFactors) {
                    createdBrush.setBlend(convertColorRamp((BlendFactors) wBrush.getBlend()));
                }
            }

            if (wBrush.getFocusScales() != null) {
                FocusScaleData pt = wBrush.getFocusScales();
                // The two focus scales are packed into a PointF, with the X scale as x and the Y
                // scale as y.
                createdBrush.setFocusScales(new PointF(pt.getScaleX(), pt.getScaleY()));
            }
        }

        return createdBrush;
    }

    private static HatchBrush convertHatchBrush(HatchBrushData brush) {
        return new HatchBrush(brush.getHatchStyle(), RecordHelper.toColor(brush.getForeColor()), RecordHelper.toColor(brush.getBackColor()));
    }

    private static TextureBrush convertTextureBrush(TextureBrushData brushSource) {
        // The optional data is read without a check, so a texture brush record must carry it
        // together with an image. The image goes through EmfPlusImageConverter, which may return
        // either a bitmap or a vector graphic.
        final TextureOptionalData textureInfo = brushSource.getOptionalData();
        final RasterImage textureImage = EmfPlusImageConverter.convertImage(textureInfo.getImage());
        final TextureBrush brush = new TextureBrush(textureImage, brushSource.getWrapMode());
        if (textureInfo.getTransform() != null) {
            brush.setTransform(RecordHelper.toMatrix(textureInfo.getTransform()));
        }

        return brush;
    }

    public static ColorBlend convertColorBlend(BlendColors source) {
        // The blend is sized from the record's position count and then filled with the converted
        // colors and the positions array as given, so colors and positions pair up by index.
        ColorBlend destination = new ColorBlend(source.getPositionCount());

        destination.setColors(RecordHelper.toColorArray(source.getColors()));
        destination.setPositions(source.getPositions());
        return destination;
    }

    /**
     * Snaps a last position that is almost 1 to exactly 1.
     */
    private static Blend convertColorRamp(BlendFactors source) {
        Blend destination = new Blend(source.getPositionCount());

        destination.setFactors(source.getFactors());
        // At least one position is needed, because the last element is read unconditionally.
        final float[] positions = source.getPositions();

        // Example: a last position of 0.999995 differs from 1 by 5e-6 and is snapped to 1.0, while
        // 0.9999 differs by 1e-4 and is kept.
        if (Math.abs(positions[positions.length - 1] - 1.0F) < 1e-05) {
            positions[positions.length - 1] = 1.0F;
        }

        // The snapped value is written into the same array that is then handed to the Blend.
        destination.setPositions(positions);

        return destination;
    }
}
