/*
 * Renders an inner shadow for a layer and writes the shadow settings back into its descriptor
 * node. applyEffect turns angle and distance into an offset and fills an enlarged canvas with the
 * shadow colour. It shapes a colour mask by the layer's alpha, then uses PsEffectFactory to draw,
 * choke, blur, contour and optionally add noise to the shadow before compositing it into the mask.
 * Results are shared with LayerEffects through slot 7 of its arrays, which setEffectBounds fills
 * before any pixels are made.
 */
package com.belvovio.search.internal.c.a.i.internal.effects;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.shaded.vendor.imaging.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.imaging.internal.raster2.Pair;
import com.belvovio.search.internal.imaging.internal.raster2.PixelOps;
import com.belvovio.search.internal.c.a.i.internal.txt2.LayerEffects;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.PsColorDescriptor;
import com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage;
import com.belvovio.search.internal.c.a.i.internal.nodes.BooleanField;
import com.belvovio.search.internal.c.a.i.internal.nodes.ClassNode;
import com.belvovio.search.internal.c.a.i.internal.nodes.EnumField;
import com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.utils.KeywordTable;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.utils.TypeUtils;

import java.util.Arrays;

public class InnerShadowEffect implements PsResource {
    private ClassNode effectDescriptor;
    private boolean enabled;
    /**
     * Blend mode code; it is what getColorBits returns and what setEffectBounds stores in slot 7.
     */
    private long blendMode;
    private Color2 color;
    private byte opacity;
    private int localAngle;
    private boolean useGlobalLight;
    private int distance;
    private int choke;
    private int size;
    private byte[] contour;
    private boolean antiAlias;
    private int noise;
    /**
     * A key's position in this table is its case number in writeDescriptor. TrnS at position 9 has
     * no case, so it is left as it is.
     */
    private static final KeywordTable keys = new KeywordTable("enab", "lagl", "Dstn", "Ckmt", "blur", "Nose", "AntA", "uglg", "layerConceals", "TrnS", "Md  ", "Clr ", "Opct");

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final long getColorBits() {
        return blendMode;
    }

    @Override
    public final byte getOpacity() {
        return opacity;
    }

    public final byte[] getContourTable() {
        return contour;
    }

    /**
     * 7 is the InnerShadow code in EffectTypes and the slot this class uses in the LayerEffects
     * arrays.
     */
    @Override
    public final int getEffectIndex() {
        return 7;
    }

    @Override
    public final Pair<int[], Rectangle2> applyEffect(int[] pixelData, LayerEffects effects, Rectangle2 originalBounds, Point2 scaleX, Point2 scaleY, PsdLayer psdLayer) {
        // Only this instance's enabled flag is checked here; the shadow settings below come from
        // the resource found in slot 7.
        if (!enabled) {
            return new Pair<int[], Rectangle2>(pixelData, originalBounds);
        }
        InnerShadowEffect effect = TypeUtils.tryCast(effects.findResource(7), InnerShadowEffect.class);
        if (effect == null) {
            throw new InvalidTypeException("InnerShadow effect resource is not implemented yet");
        }
        PixelBuffer layerBuffer = new PixelBuffer();
        PixelBuffer shadowBuffer = new PixelBuffer();
        PixelBuffer maskBuffer = new PixelBuffer();
        int structuringElement;
        // With global light, the angle in degrees comes from the container image's getPrintScale
        // value, otherwise from localAngle; PI * degrees / 180 turns it into radians.
        if (effect.useGlobalLight) {
            structuringElement = ((PsdImage) psdLayer.getContainer()).getPrintScale();
        } else {
            structuringElement = effect.localAngle;
        }
        // The offset is the distance projected along the angle, with x negated; at angle 0 the
        // sine is 0, so only x carries the distance.
        int x = -TypeUtils.toInt(((double) effect.distance) * MathUtil.cos(Math.PI * (structuringElement / 180.0)) + 0.5d);
        int y = TypeUtils.toInt(((double) effect.distance) * MathUtil.sin(Math.PI * (structuringElement / 180.0)) + 0.5d);
        int radius = effect.size;
        // Example: a 100-pixel-wide layer with size 5 and x = -3 gives xm = 2 and newWidth = 100 +
        // 5 + 2 = 107.
        int xm = x + radius;
        int ym = y + radius;
        int newWidth = psdLayer.getWidth() + radius + xm;
        int newHeight = psdLayer.getHeight() + radius + ym;
        InnerShadowEffect.setEffectBounds(effect, effects, newWidth, newHeight);
        int[] newPixelData = new int[(newWidth * newHeight)];
        int argb32 = effect.color.toArgb();
        // A new int array is already all zero, so the fill is skipped when the ARGB value is 0.
        if (argb32 != 0) {
            Arrays.fill(newPixelData, argb32);
        }
        layerBuffer.setWidth(psdLayer.getWidth());
        layerBuffer.setHeight(psdLayer.getHeight());
        Rectangle2 intersection = Rectangle2.intersect(new Rectangle2(psdLayer.getLeft(), psdLayer.getTop(), psdLayer.getWidth(), psdLayer.getHeight()), originalBounds);
        // With no overlap, the input is returned unchanged, though the slot 7 bounds have already
        // been set.
        if (intersection.isEmpty()) {
            return new Pair<int[], Rectangle2>(pixelData, originalBounds);
        }
        // pixels covers the whole layer and receives only the overlapping part of pixelData,
        // located through originalBounds.
        int[] pixels = new int[(psdLayer.getWidth() * psdLayer.getHeight())];
        PixelOps.copyRegion(pixels, intersection, pixelData, originalBounds);
        layerBuffer.setPixels(TypeUtils.cast(pixels, int[].class));
        // resultPixels backs the mask buffer; it is read again in the alpha loop and stored in
        // slot 7.
        int[] resultPixels = new int[(psdLayer.getWidth() * psdLayer.getHeight())];
        maskBuffer.setWidth(psdLayer.getWidth());
        maskBuffer.setHeight(psdLayer.getHeight());
        maskBuffer.setPixels(TypeUtils.cast(resultPixels, int[].class));
        shadowBuffer.setWidth(newWidth);
        shadowBuffer.setHeight(newHeight);
        shadowBuffer.setPixels(newPixelData);
        // Buffers go in one-element arrays, and element 0 is read back after the calls, so a
        // buffer the callee puts in its place is picked up.
        PixelBuffer[] maskHolder = new PixelBuffer[1];
        maskHolder[0] = maskBuffer;
        PixelBuffer[] maskBuffers = maskHolder;
        // The mask is filled with the shadow colour and then given the layer's alpha.
        PsEffectFactory.fillColor(maskBuffers, effect.color);
        PsEffectFactory.applyAlphaMask(maskBuffers, layerBuffer);
        PixelBuffer mask = maskBuffers[0];
        PixelBuffer[] shadowHolder = new PixelBuffer[1];
        shadowHolder[0] = shadowBuffer;
        PixelBuffer[] shadowBuffers = shadowHolder;
        PsEffectFactory.drawShadow(shadowBuffers, mask, xm, ym, color);
        // Choke is a percentage of size, rounded by adding 50 before integer division: choke 25
        // and size 8 give (200 + 50) / 100 = 2, leaving a blur of 6.
        int chokeSize = ((effect.choke * effect.size) + 50) / 100;
        int blurSize = effect.size - chokeSize;
        // The choked part is blurred and thresholded, which hardens the edge, and the rest of size
        // is a plain blur. Each step is skipped when its size is 0.
        if (chokeSize != 0) {
            PsEffectFactory.blur(shadowBuffers, chokeSize);
            PsEffectFactory.threshold(shadowBuffers, true);
        }
        if (blurSize != 0) {
            PsEffectFactory.blur(shadowBuffers, blurSize);
        }
        PsEffectFactory.applyContour(shadowBuffers, effect.getContourTable(), effect.antiAlias, true);
        PixelBuffer shadow = shadowBuffers[0];
        // setEffectBounds zeroed the slot 7 width and x entries, so the noise position is the
        // layer's left and top.
        if (effect.noise > 0) {
            PsEffectFactory.addNoise(shadowBuffers, effect.noise, effects.getWidths()[7] + psdLayer.getLeft(), effects.getXCoords()[7] + psdLayer.getTop(), effects);
            shadow = shadowBuffers[0];
        }
        PsEffectFactory.composite(mask, shadow, radius, radius);
        // Slot 7 holds a reference to resultPixels, so it also sees the alpha scaling done in
        // place below.
        effects.getTokenArrays()[7] = resultPixels;
        // Scale the shadow's alpha by the layer's own alpha
        for (int i = 0; i < pixels.length; i++) {
            // Example: layer alpha 128 and shadow alpha 255 give 128 * 255 / 255 = 128; the
            // 16777215 mask keeps the RGB bits.
            byte alpha = (byte) (((pixels[i] >> 24) & 255) * ((resultPixels[i] >> 24) & 255) / 255);
            resultPixels[i] = (resultPixels[i] & 16777215) | ((alpha & 255) << 24);
        }
        return new Pair<int[], Rectangle2>(resultPixels, intersection);
    }

    @Override
    public final void writeDescriptor() {
        for (PsDescriptor descriptor : this.effectDescriptor.getItems()) {
            // A key that is not in the table matches no case, and its descriptor is left
            // untouched.
            switch (keys.indexOf(descriptor.getKey().getName())) {
                case 0:
                    ((BooleanField) descriptor).setValue(enabled);
                    break;
                case 1:
                    ((IntDoubleField) descriptor).setAmount((double) localAngle);
                    break;
                case 2:
                    ((IntDoubleField) descriptor).setAmount((double) distance);
                    break;
                case 3:
                    ((IntDoubleField) descriptor).setAmount((double) choke);
                    break;
                case 4:
                    ((IntDoubleField) descriptor).setAmount((double) size);
                    break;
                case 5:
                    ((IntDoubleField) descriptor).setAmount((double) noise);
                    break;
                case 6:
                    ((BooleanField) descriptor).setValue(antiAlias);
                    break;
                case 7:
                    ((BooleanField) descriptor).setValue(useGlobalLight);
                    break;
                case 8:
                    // A layerConceals child makes writing throw, leaving any children after it
                    // unwritten.
                    throw new NotSupportedException2();
                case 10:
                    ((EnumField) descriptor).setEnumName(new PsKey(PsColorDescriptor.toBlendModeKey(blendMode)));
                    break;
                case 11:
                    // The colour node's first three children receive R, G and B, each masked to
                    // 0–255.
                    ClassNode classNode = (ClassNode) descriptor;
                    ((com.belvovio.search.internal.c.a.i.internal.nodes.DoubleField) classNode.getItems()[0]).setValue(color.getR() & 255);
                    ((com.belvovio.search.internal.c.a.i.internal.nodes.DoubleField) classNode.getItems()[1]).setValue(color.getG() & 255);
                    ((com.belvovio.search.internal.c.a.i.internal.nodes.DoubleField) classNode.getItems()[2]).setValue(color.getB() & 255);
                    break;
                case 12:
                    ((IntDoubleField) descriptor).setAmount((((double) (opacity & 255)) / 255.0d) * 100.0d);
                    break;
            }
        }
    }

    // Stores the effect's bounds, blend mode and opacity in slot 7 of the layer effects
    private static void setEffectBounds(InnerShadowEffect innerShadowEffect, LayerEffects layerEffects, int width, int height) {
        // Because widths and x coordinates are zeroed first, heights and y coordinates end up
        // equal to width and height.
        layerEffects.getWidths()[7] = 0;
        layerEffects.getXCoords()[7] = 0;
        layerEffects.getHeights()[7] = layerEffects.getWidths()[7] + width;
        layerEffects.getYCoords()[7] = layerEffects.getXCoords()[7] + height;
        layerEffects.getLengths()[7] = width;
        layerEffects.getCounts()[7] = height;
        layerEffects.getOffsets()[7] = innerShadowEffect.blendMode;
        layerEffects.getFlags()[7] = innerShadowEffect.opacity;
    }
}
