/*
 * Builds a drop shadow for a layer. A buffer padded by size on every side is filled with the
 * shadow colour and given the layer's alpha, shaped by blur, threshold and mask steps, and
 * optionally roughened with noise. The buffer's placement is shifted by the light angle and
 * distance. applyEffect records the shadow's bounds, dimensions and final pixels in slot 0 of the
 * LayerEffects arrays, then returns a copy of the pixels with the shadow's rectangle in canvas
 * coordinates. updateDescriptor writes the fields back into the descriptor tree by key name, using
 * the keys table.
 */
package com.belvovio.search.internal.c.a.i.internal.effects;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.library.core.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.library.core.internal.bytes.IntArrays;
import com.belvovio.search.internal.imaging.internal.raster2.Pair;
import com.belvovio.search.internal.imaging.internal.raster2.PixelOps;
import com.belvovio.search.internal.c.a.i.internal.nodes.BooleanField;
import com.belvovio.search.internal.c.a.i.internal.nodes.ClassNode;
import com.belvovio.search.internal.c.a.i.internal.nodes.DoubleField;
import com.belvovio.search.internal.c.a.i.internal.nodes.EnumField;
import com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField;
import com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.PsColorDescriptor;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.c.a.i.internal.txt2.LayerEffects;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.imaging.library.core.internal.util.KeywordTable;
import com.belvovio.search.internal.imaging.library.core.internal.util.TypeUtils;

import java.util.Arrays;

public class DropShadowEffect implements PsResource {

    static final double[][] coefficients = new double[][]
            {
                {-0.5D, 1.5D, -1.5D, 0.5D}, {1.0D, -2.5D, 2.0D, -0.5D}, {-0.5D, 0.0D, 0.5D, 0.0D}, {0.0D, 1.0D, 0.0D, 0.0D}
            };

    /**
     * Each name's position is its case number in updateDescriptor, so the order of these names
     * must match the switch.
     */
    public static final KeywordTable keys = new KeywordTable(
            "enab", "lagl", "Dstn", "Ckmt", "blur", "Nose", "AntA", "uglg", "layerConceals", "TrnS", "Md  ", "Clr ", "Opct");

    private boolean enabled;
    private long timestamp;
    private Color2 color;
    private byte opacity;
    private int angle;
    private boolean useGlobalLight;
    private int distance;
    private int spread;
    private int size;
    private byte[] mask;
    private boolean knockout;
    private int jitter;
    private boolean layerConceals;
    private ClassNode descriptor;

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final byte getOpacity() {
        return this.opacity;
    }

    public final byte[] getMask() {
        return this.mask;
    }

    @Override
    public final int getResourceIndex() {
        // Slot 0 is the index used for findResource and for every LayerEffects array written by
        // this effect.
        return 0;
    }

    @Override
    public final Pair<int[], Rectangle2> applyEffect(int[] table, LayerEffects effects, Rectangle2 shadowBounds, Point2 layerShift, Point2 layerNewShift, PsdLayer layer) {

        // A disabled shadow passes the input pixels and bounds through untouched, before any
        // lookup can throw.
        if (!this.enabled) {
            return new Pair<int[], Rectangle2>(table, shadowBounds);
        }

        DropShadowEffect dropShadowEffect = (DropShadowEffect) effects.findResource(0);

        if (dropShadowEffect == null) {
            throw new InvalidTypeException("DropShadow effect resource is not already implemented");
        }

        // The colour's alpha comes from the unsigned opacity byte, so the solid fill below already
        // carries the shadow's opacity.
        Color2 color = Color2.fromArgb(dropShadowEffect.opacity & 0xff, dropShadowEffect.color);

        PixelBuffer pixelBuffer1 = new PixelBuffer();
        PixelBuffer pixelBuffer2 = new PixelBuffer();

        // With useGlobalLight set, the angle is taken from the containing PsdImage's getPrintScale
        // value, so the layer's container must be a PsdImage for the cast to succeed.
        int lightAngle = dropShadowEffect.useGlobalLight ? ((PsdImage) layer.getContainer()).getPrintScale() : dropShadowEffect.angle;

        // The offset is distance along the light angle, with 0.5 added before the int conversion.
        // At angle 0 and distance 10, cos is 1 and sin is 0, so x is the negation of the converted
        // 10.5 and y is the converted 0.5.
        int x = -TypeUtils.toInt((double) dropShadowEffect.distance * MathUtil.cos(Math.PI * ((double) lightAngle / 180.0D)) + 0.5D);
        int y = TypeUtils.toInt((double) dropShadowEffect.distance * MathUtil.sin(Math.PI * ((double) lightAngle / 180.0D)) + 0.5D);

        // The padding of size on each side leaves room for the blur to spread. For a 100 by 60
        // layer with size 8, the buffer is 116 by 76.
        int newWidth = layer.getWidth() + dropShadowEffect.size * 2;
        int newHeight = layer.getHeight() + dropShadowEffect.size * 2;

        setEffectBounds(dropShadowEffect, effects, newWidth, newHeight, x, y);

        int[] tokens = new int[newWidth * newHeight];

        int token = color.toArgb();

        // The padded dimensions are recorded in slot 0 for code that later reads the stored token
        // array, which has this width and height.
        effects.getLengths()[0] = newWidth;
        effects.getCounts()[0] = newHeight;

        Arrays.fill(tokens, token);

        pixelBuffer1.setWidth(layer.getWidth());
        pixelBuffer1.setHeight(layer.getHeight());

        Rectangle2 rect1 = new Rectangle2(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight());
        Rectangle2 rect2 = Rectangle2.intersect(rect1, shadowBounds);
        // The layer's own pixels are cut out of the caller's table, restricted to the part of the
        // layer that shadowBounds covers, and serve as the alpha source.
        int[] uneffecteds = new int[layer.getWidth() * layer.getHeight()];

        PixelOps.copyRegion(uneffecteds, rect2, table, shadowBounds);

        pixelBuffer1.setPixels(uneffecteds);
        pixelBuffer2.setWidth(newWidth);
        pixelBuffer2.setHeight(newHeight);
        pixelBuffer2.setPixels(tokens);

        PixelBuffer[] pixelsbuffers = new PixelBuffer[]{pixelBuffer2};

        // With no blur size the shadow is a flat colour masked by the layer's alpha. Otherwise the
        // alpha is placed size pixels in from the corner, so it sits centred in the padded buffer,
        // and is then colourised.
        if (dropShadowEffect.size == 0) {
            PsEffectFactory.fill(pixelsbuffers, color);
            PsEffectFactory.applyAlpha(pixelsbuffers, pixelBuffer1);
        } else {
            PsEffectFactory.applyAlphaWithOffset(pixelsbuffers, pixelBuffer1, dropShadowEffect.size, dropShadowEffect.size);
            PsEffectFactory.colorize(pixelsbuffers, color);
        }

        // the spread percentage splits the size into a hardened part and a soft remainder
        int _size = (dropShadowEffect.spread * dropShadowEffect.size + 50) / 100;
        int _spread = dropShadowEffect.size - _size;

        // Blurring and then thresholding widens the hard edge of the shape, and the remaining blur
        // softens it, so the order of these two steps matters.
        if (_size != 0) {
            PsEffectFactory.blur(pixelsbuffers, _size);
            PsEffectFactory.threshold(pixelsbuffers, true);
        }

        if (_spread != 0) {
            PsEffectFactory.blur(pixelsbuffers, _spread);
        }
        // Applies this effect's mask, with knockout deciding how the mask is applied.
        PsEffectFactory.applyMask(pixelsbuffers, dropShadowEffect.getMask(), dropShadowEffect.knockout, true);

        PixelBuffer pixelBuffer3 = pixelsbuffers[0];

        // Noise is seeded with the shadow's canvas origin from slot 0 plus the layer position, and
        // may replace the buffer in the array, so the buffer is read again afterwards.
        if (dropShadowEffect.jitter > 0) {
            PsEffectFactory.addNoise(pixelsbuffers, dropShadowEffect.jitter, effects.getWidths()[0] + layer.getLeft(), effects.getXCoords()[0] + layer.getTop(), effects);
            pixelBuffer3 = pixelsbuffers[0];
        }
        // The final pixels are stored in slot 0, while the caller receives the result of
        // IntArrays.copyOf on them.
        effects.getTokenArrays()[0] = pixelBuffer3.getPixels();

        int[] result = pixelBuffer3.getPixels();

        // The returned rectangle starts size pixels before the light offset, relative to the
        // layer's corner. With x of -10, size 8 and layer left 5, it starts at -13.
        return new Pair<int[], Rectangle2>(IntArrays.copyOf(result), new Rectangle2(x - dropShadowEffect.size + layer.getLeft(), y - dropShadowEffect.size + layer.getTop(), newWidth, newHeight));
    }

    @Override
    public final void updateDescriptor() {
        for (PsDescriptor resourceDescriptor : this.descriptor.getItems()) {

            switch (keys.indexOf(resourceDescriptor.getKey().getName())) {
                case 0:
                    ((BooleanField) resourceDescriptor).setValue(this.enabled);
                    break;

                case 1:
                    ((IntDoubleField) resourceDescriptor).setAmount((double) this.angle);
                    break;

                case 2:
                    ((IntDoubleField) resourceDescriptor).setAmount((double) this.distance);
                    break;

                case 3:
                    ((IntDoubleField) resourceDescriptor).setAmount((double) this.spread);
                    break;

                case 4:
                    ((IntDoubleField) resourceDescriptor).setAmount((double) this.size);
                    break;

                case 5:
                    ((IntDoubleField) resourceDescriptor).setAmount((double) this.jitter);
                    break;

                case 6:
                    ((BooleanField) resourceDescriptor).setValue(this.knockout);
                    break;

                case 7:
                    ((BooleanField) resourceDescriptor).setValue(this.useGlobalLight);
                    break;

                case 8:
                    ((BooleanField) resourceDescriptor).setValue(this.layerConceals);
                    break;

                // The TrnS key has a slot in the table but nothing is written for it; like keys
                // that are not in the table, it is left as it was.
                case 9:
                default:
                    break;

                case 10:
                    ((EnumField) resourceDescriptor).setEnumName(new PsKey(PsColorDescriptor.blendModeKey(this.timestamp)));
                    break;

                case 11:
                    ClassNode color = (ClassNode) resourceDescriptor;
                    ((DoubleField) color.getItems()[0]).setValue(this.color.getR() & 0xff);
                    ((DoubleField) color.getItems()[1]).setValue(this.color.getG() & 0xff);
                    ((DoubleField) color.getItems()[2]).setValue(this.color.getB() & 0xff);
                    break;

                case 12:
                    ((IntDoubleField) resourceDescriptor).setAmount((this.opacity & 0xFF) / 255.0 * 100.0);
                    break;
            }

        }
    }

    /**
     * Slot 0 gets the shadow's top-left corner relative to the layer, which is the light offset
     * minus size, and that corner plus the padded width and height. With size 8, offsetX of -10
     * and width 116, these give -18 and 98.
     */
    private static void setEffectBounds(DropShadowEffect effect, LayerEffects layerEffects, int width, int height, int offsetX, int offsetY) {
        int i = 0;
        int[] matrix1 = layerEffects.getWidths();
        int[] matrix2 = layerEffects.getXCoords();
        matrix1[i] = -effect.size + offsetX;
        matrix2[i] = -effect.size + offsetY;
        layerEffects.getHeights()[i] = matrix1[i] + width;
        layerEffects.getYCoords()[i] = matrix2[i] + height;
        layerEffects.getOffsets()[i] = effect.timestamp;
        layerEffects.getFlags()[i] = effect.opacity;
    }
}
