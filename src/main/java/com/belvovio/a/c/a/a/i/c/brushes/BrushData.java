/*
 * Pairs a numeric brush type with a payload for that type and turns the pair into a
 * drawing-library brush. toBrush chooses the payload's concrete class from the type value, casts
 * to it, and reads colors, wrap mode, flag bits and optional data (transform, blends, focus
 * scales). From these it configures a solid, hatch, bitmap texture, path-gradient or
 * linear-gradient brush. The type and the payload class must agree, or the cast fails. Equality
 * and hashing cover both fields but not the base class part.
 */
package com.belvovio.a.c.a.a.i.c.brushes;

import com.belvovio.internal.core.shared.engine.platform.exceptions.ArgumentException2;
import com.belvovio.internal.core.shared.engine.platform.imaging.drawing.Brush;
import com.belvovio.internal.core.shared.engine.platform.imaging.drawing.Color;
import com.belvovio.internal.core.shared.engine.platform.imaging.drawing.Image;
import com.belvovio.internal.core.shared.engine.platform.imaging.drawing.PointF;
import com.belvovio.internal.core.shared.engine.platform.imaging.drawing.RectangleF;
import com.belvovio.internal.core.shared.engine.platform.imaging.drawing.SolidBrush;
import com.belvovio.internal.core.shared.engine.platform.imaging.drawing.TextureBrush;
import com.belvovio.internal.core.shared.engine.platform.imaging.drawing2d.Blend;
import com.belvovio.internal.core.shared.engine.platform.imaging.drawing2d.ColorBlend;
import com.belvovio.internal.core.shared.engine.platform.imaging.drawing2d.GraphicsPath;
import com.belvovio.internal.core.shared.engine.platform.imaging.drawing2d.HatchBrush;
import com.belvovio.internal.core.shared.engine.platform.imaging.drawing2d.LinearGradientBrush;
import com.belvovio.internal.core.shared.engine.platform.imaging.drawing2d.Matrix;
import com.belvovio.internal.core.shared.engine.platform.imaging.drawing2d.PathGradientBrush;
import com.belvovio.internal.core.shared.engine.platform.imaging.enums.BrushType;
import com.belvovio.internal.core.shared.engine.platform.imaging.operators.NumberUtil;
import com.belvovio.arrays2.AbstractArray;
import com.belvovio.internal.core.shared.engine.platform.runtime.system.EnumHelper;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.arrays2.StringHelper;

public final class BrushData extends DataBase {
    /**
     * Brush type specific data buffer
     */
    private BrushPayload brush;

    public final BrushPayload getBrush() {
        return brush;
    }

    public final void setBrush(BrushPayload value) {
        brush = value;
    }

    /**
     * Brush type
     */
    private long type;

    /**
     * The type is kept as a long and is narrowed to int both for the switch in toBrush and for
     * hashing.
     */
    public final long getType() {
        return type;
    }

    public final void setType(long value) {
        type = value;
    }

    public BrushData() {
    }

    @Override
    public String toString() {
        // Prints the type as its BrushType name instead of the raw number.
        return StringHelper.format("{0}, BrushData: {1}, Type: {2}", new Object[]{super.toString(), brush, EnumHelper.getName(BrushType.class, type)});
    }

    private boolean isSameAs(BrushData other) {
        return ObjectUtil.areEqual(brush, other.brush) && type == other.type;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }

        return NumberUtil.isInstance(obj, BrushData.class) && isSameAs((BrushData) obj);
    }

    @Override
    public int hashCode() {
        // A null payload hashes as zero, and only the low 32 bits of the type are used.
        return (brush != null ? brush.hashCode() : 0) * 397 ^ (int) type;
    }

    @Override
    public int getDataSize() {
        // Adds eight bytes to the payload's own size. Fails when no payload is set.
        return 8 + brush.getDataSize();
    }

    /**
     * Converts into library specific brush object
     *
     * @return Library specific brush
     */
    public final Brush toBrush() {
        // Only cases 3 and 4 assign this. Cases 0 to 2 return at once, and other values throw.
        Brush result;
        // The long type is narrowed first, so only its low 32 bits pick the case. For example,
        // 4294967296 narrows to 0 and builds a solid brush. Values 0 to 4 select solid, hatch,
        // bitmap texture, path gradient and linear gradient.
        switch ((int) getType()) {
            case 0: {
                SolidBrushData solidData = (SolidBrushData) getBrush();
                return new SolidBrush(solidData.getColor().getColorData().toColor());
            }
            case 1: {
                PatternBrushData patternData = (PatternBrushData) getBrush();
                // The hatch style is narrowed to int, and the fore and back colors come from their
                // stops' color data.
                return new HatchBrush((int) patternData.getHatchStyle(), patternData.getForeColor().getColorData().toColor(), patternData.getBackColor().getColorData().toColor());
            }
            case 2: {
                BitmapBrushData bitmapData = (BitmapBrushData) getBrush();
                // The wrap mode is passed as the texture brush's mode argument.
                int flags = (int) bitmapData.getWrapMode();

                Matrix brush = null;

                // Starts from a new Matrix, which stays in use unless flag bit 2 supplies a stored
                // transform.
                Matrix tmpVar = new Matrix();
                brush = tmpVar;
                BitmapTransform transform = null;
                // Bitmap data is required because the image is read from it. Without it, an
                // ArgumentException2 is thrown before any brush is built.
                if (bitmapData.getBitmapData() != null) {
                    transform = bitmapData.getBitmapData();
                } else {
                    throw new ArgumentException2("Bitmap data is missed");
                }

                // Flag value 2 marks a stored transform. If the flag is set but the transform is
                // absent, the build fails instead of keeping the new Matrix.
                if ((bitmapData.getFlags() & 2) > 0) {
                    if (transform.getTransformData() == null) {
                        throw new ArgumentException2("Transformation info is missed");
                    } else {
                        brush = transform.getTransformData().toMatrix();
                    }
                }

                // The image is always taken from the bitmap data's image part, whatever the
                // transform flag says.
                Image bm = transform.getImageData().getBitmap().toImage();

                TextureBrush textureBrush = new TextureBrush(bm, flags);
                textureBrush.setTransform(brush);
                return textureBrush;

            }
            case 3: {
                TextureBrushData textureData = (TextureBrushData) getBrush();
                BrushImage image = textureData.getBoundary();

                PathGradientBrush lgb = null;
                // The boundary is either gradient data holding a path, which gives a path-based
                // brush, or boundary points, which are copied into PointF values.
                if (NumberUtil.isInstance(image, GradientDataBase.class)) {
                    GraphicsPath lgd = NumberUtil.as(image, GradientDataBase.class).getPathData().toGraphicsPath();
                    PathGradientBrush tmpVar = new PathGradientBrush(lgd);
                    lgb = tmpVar;
                } else {
                    BoundaryPoints textureImage = NumberUtil.as(image, BoundaryPoints.class);
                    // The array length follows getPointCount, and the loop indexes getPoints() up
                    // to that length, so the stored points must hold at least that many entries.
                    PointF[] colorBlend = (PointF[]) AbstractArray.toJavaArray(AbstractArray.createInstance(NumberUtil.typeOf(PointF.class), textureImage.getPointCount()));
                    for (int i = 0; i < colorBlend.length; i++) {
                        textureImage.getPoints()[i].toPointF().copyTo(colorBlend[i]);
                    }
                    PointF[] points = colorBlend;
                    PathGradientBrush tmpVar2 = new PathGradientBrush(points);
                    lgb = tmpVar2;
                }

                // Wrap mode, center color and center point are set on every path gradient,
                // whatever the flags.
                lgb.setWrapMode((int) textureData.getWrapMode());
                lgb.setCenterColor(textureData.getCenterColor().getColorData().toColor());
                lgb.setCenterPoint(textureData.getCenterPoint().toPointF().copy());

                // The count is read as unsigned and only decides whether surrounding colors are
                // set. The copy loop itself runs over the length of the stop array.
                if ((textureData.getSurroundingColorCount() & 0xFFFFFFFFL) > 0) {
                    ColorStop[] blends = textureData.getSurroundingColors();
                    Color[] presetColors = (Color[]) AbstractArray.toJavaArray(AbstractArray.createInstance(NumberUtil.typeOf(Color.class), blends.length));
                    for (int i = 0; i < blends.length; i++) {
                        blends[i].getColorData().copyTo(presetColors[i]);
                    }
                    lgb.setSurroundColors(presetColors);
                }

                // Flag bit 2 applies the stored transform. Otherwise a new Matrix is set, so the
                // brush always receives a transform.
                if ((textureData.getFlags() & 2) > 0) {
                    lgb.setTransform(textureData.getOptionalData().getTransform().toMatrix());
                } else {
                    lgb.setTransform(new Matrix());
                }

                // Bit 4 reads the optional blend as color stops with positions, giving
                // interpolation colors. The loop copies getCount entries, so both the color array
                // and the position array must hold that many.
                if ((textureData.getFlags() & 4) > 0) {
                    BlendBrushData blendMask = (BlendBrushData) textureData.getOptionalData().getBlend();
                    ColorBlend blend = new ColorBlend((int) blendMask.getCount());
                    Color[] colorMask = (Color[]) AbstractArray.toJavaArray(AbstractArray.createInstance(NumberUtil.typeOf(Color.class), (int) blendMask.getCount()));
                    float[] positionMask = new float[(int) blendMask.getCount()];
                    for (int i = 0; i < (blendMask.getCount() & 0xFFFFFFFFL); i++) {
                        blendMask.getBlendColors()[i].getColorData().copyTo(colorMask[i]);
                        positionMask[i] = blendMask.getPositions()[i];
                    }

                    blend.setColors(colorMask);
                    blend.setPositions(positionMask);
                    lgb.setInterpolationColors(blend);
                }

                // Bit 8 reads the same getBlend slot as bit 4, but as GradientRunData with factors
                // and positions. The stored object must therefore be the class that the set bit
                // expects.
                if ((textureData.getFlags() & 8) > 0) {
                    GradientRunData gm = (GradientRunData) textureData.getOptionalData().getBlend();
                    Blend blend = new Blend((int) gm.getCount());
                    float[] colorMask = new float[(int) gm.getCount()];
                    float[] positionMask = new float[(int) gm.getCount()];
                    for (int i = 0; i < (gm.getCount() & 0xFFFFFFFFL); i++) {
                        colorMask[i] = gm.getFactors()[i];
                        positionMask[i] = gm.getPositions()[i];
                    }

                    blend.setFactors(colorMask);
                    blend.setPositions(positionMask);
                    lgb.setBlend(blend);
                }

                // Bit 64 sets the focus scales from the stored X and Y values.
                if ((textureData.getFlags() & 64) > 0) {
                    LocationData locationData = textureData.getOptionalData().getFocusScale();
                    lgb.setFocusScales(new PointF(locationData.getX(), locationData.getY()));
                }

                result = lgb;

            }
            break;
            case 4: {
                PathBrushData pathData = (PathBrushData) getBrush();
                // The gradient runs along the diagonal of the stored rectangle. For example, a
                // rectangle at (10, 20) sized 100 by 50 gives a start of (10, 20) and an end of
                // (110, 70).
                RectangleF bounds = pathData.getRectData().getRect().toRectangleF();
                PointF startPoint = bounds.getLocation().copy();
                PointF endPoint = new PointF(startPoint.getX() + bounds.getWidth(), startPoint.getY() + bounds.getHeight());

                LinearGradientBrush brush = new LinearGradientBrush(startPoint.copy(), endPoint.copy(), pathData.getStartColor().getColorData().toColor(),
                        pathData.getEndColor().getColorData().toColor());

                // The stored wrap mode is narrowed to int before it is applied.
                brush.setWrapMode((int) pathData.getWrapMode());
                // Bit 128 turns gamma correction on. When the bit is clear, the brush's own
                // default is left unchanged.
                if ((pathData.getFlags() & 128) > 0) {
                    brush.setGammaCorrection(true);
                }

                // Uses the same transform rule as the path gradient: bit 2 takes the stored
                // matrix, and otherwise a new Matrix is set.
                if ((pathData.getFlags() & 2) > 0) {
                    brush.setTransform(pathData.getOptionalData().getTransform().toMatrix());
                } else {
                    brush.setTransform(new Matrix());
                }

                if ((pathData.getFlags() & 8) > 0) {
                    // The entry that is chosen is cast to GradientRunData, so it must be of that
                    // class.
                    BrushBase[] surrounds = pathData.getOptionalData().getBlends();
                    // only the first present blend is used
                    for (int i = 0; i < surrounds.length; i++) {
                        if (surrounds[i] == null) {
                            continue;
                        }

                        GradientRunData gm = (GradientRunData) surrounds[i];
                        Blend blend = new Blend((int) gm.getCount());
                        float[] colorMask = new float[(int) gm.getCount()];
                        float[] positionMask = new float[(int) gm.getCount()];
                        for (int j = 0; j < (gm.getCount() & 0xFFFFFFFFL); j++) {
                            colorMask[j] = gm.getFactors()[j];
                            positionMask[j] = gm.getPositions()[j];
                        }

                        blend.setFactors(colorMask);
                        blend.setPositions(positionMask);
                        brush.setBlend(blend);
                        break;
                    }

                }

                if ((pathData.getFlags() & 4) > 0) {
                    // Bit 4 always takes index 0 of the blends array and does not skip nulls as
                    // the bit 8 branch does. That slot must hold BlendBrushData whenever this bit
                    // is set.
                    BlendBrushData blendMask = (BlendBrushData) pathData.getOptionalData().getBlends()[0];
                    ColorBlend blend = new ColorBlend((int) blendMask.getCount());
                    Color[] colorMask = (Color[]) AbstractArray.toJavaArray(AbstractArray.createInstance(NumberUtil.typeOf(Color.class), (int) blendMask.getCount()));
                    float[] positionMask = new float[(int) blendMask.getCount()];
                    for (int i = 0; i < (blendMask.getCount() & 0xFFFFFFFFL); i++) {
                        blendMask.getBlendColors()[i].getColorData().copyTo(colorMask[i]);
                        positionMask[i] = blendMask.getPositions()[i];
                    }

                    blend.setColors(colorMask);
                    blend.setPositions(positionMask);
                    // This runs after the factor blend, so when bits 4 and 8 are both set, both
                    // reach the brush in that order.
                    brush.setInterpolationColors(blend);
                }

                result = brush;

            }
            break;

            default:
                // Reached for any narrowed type outside 0 to 4.
                throw new ArgumentException2("unknown brush type");
        }
        return result;
    }
}
