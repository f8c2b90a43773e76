/*
 * Renders a colour overlay by keeping each pixel's alpha and replacing its RGB with this effect's
 * colour, within the overlap of the requested area and the layer. It also writes the effect's
 * geometry into slot 4 of the LayerEffects bookkeeping arrays. updateDescriptor copies the current
 * field values back into the stored descriptor tree, matching each child by its key name.
 * applyEffect must find a colour-overlay resource registered under index 4 in the given
 * LayerEffects, or it throws.
 */
package com.belvovio.search.internal.c.a.i.internal.effects;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.library.core.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.imaging.internal.raster2.Pair;
import com.belvovio.search.internal.c.a.i.internal.nodes.BooleanField;
import com.belvovio.search.internal.c.a.i.internal.nodes.ClassNode;
import com.belvovio.search.internal.c.a.i.internal.nodes.DoubleField;
import com.belvovio.search.internal.c.a.i.internal.nodes.EnumField;
import com.belvovio.search.internal.c.a.i.internal.nodes.IntDoubleField;
import com.belvovio.search.internal.common.graphics.imaging.internal.styles.PsColorDescriptor;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.c.a.i.internal.txt2.LayerEffects;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsKey;
import com.belvovio.search.internal.imaging.library.core.internal.util.KeywordTable;

public class ColorOverlayEffect implements PsResource {

    private boolean enabled;
    private long timestamp;
    private Color2 color;
    private byte opacity;
    private boolean present;
    private boolean showInDialog;
    private ClassNode descriptor;
    /**
     * The position of each key name here is the case number that updateDescriptor switches on, so
     * reordering these names changes which field is written to which descriptor child.
     */
    public static final KeywordTable keys = new KeywordTable("enab", "present", "showInDialog", "Md  ", "Clr ", "Opct");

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

    @Override
    public final int getResourceIndex() {
        // Index 4 is the slot this effect uses both in findResource and in the per-effect arrays
        // that setEffectBounds fills.
        return 4;
    }

    @Override
    public final Pair<int[], Rectangle2> applyEffect(int[] table, LayerEffects effect, Rectangle2 rect, Point2 point1, Point2 point2, PsdLayer layer) {

        // The cast assumes that whatever is stored at index 4 is a ColorOverlayEffect; a null
        // result means no overlay resource was registered.
        ColorOverlayEffect colorEffect = (ColorOverlayEffect) effect.findResource(4);
        if (colorEffect == null) {
            throw new InvalidTypeException("ColorOverlay effect resource is not already implemented");
        }

        // The output buffer is sized to the whole layer, and the intersection lies inside the
        // layer bounds, so every index2 computed below fits in it.
        int length = layer.getWidth() * layer.getHeight();
        setEffectBounds(colorEffect, effect, layer.getWidth(), layer.getHeight());
        int argb = this.color.toArgb();
        int[] tokens = new int[length];

        Rectangle2 intersection = Rectangle2.intersect(rect, new Rectangle2(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight()));
        // With no overlap between the request and the layer, the caller gets its own pixels and
        // rectangle back unchanged.
        if (intersection.isEmpty()) {
            return new Pair<int[], Rectangle2>(table, rect);
        }

        int right = intersection.getRight();
        int top = intersection.getTop();
        int bottom = intersection.getBottom();

        // Columns form the outer loop and rows the inner one; the result is the same either way,
        // because each pixel is computed independently.
        for (int i = intersection.getLeft(); i < right; ++i) {
            for (int j = top; j < bottom; ++j) {

                // Row-major index into the caller's table, relative to rect's corner: for a rect
                // at left 10, top 20 and width 50, pixel (12, 21) maps to 2 + 1 * 50 = 52.
                int index1 = i - rect.getLeft() + (j - rect.getTop()) * rect.getWidth();

                // The same pixel indexed relative to the intersection, so the returned array is
                // packed to the intersection's width, matching the rectangle returned with it.
                int index2 = i - intersection.getLeft() + (j - top) * intersection.getWidth();

                int alpha = table[index1] >> 24 & 0xff;

                // keeps the source alpha and takes the overlay RGB
                int token = (alpha << 24)
                        | (argb >> 16 & 0xff) << 16
                        | (argb >> 8 & 0xff) << 8
                        | (argb & 0xff);

                tokens[index2] = token;
            }
        }
        return new Pair<int[], Rectangle2>(tokens, intersection);
    }

    @Override
    public final void updateDescriptor() {

        for (PsDescriptor resourceDescriptor : descriptor.getItems()) {

            // Children whose key is not in the table give -1 and match no case, so they are left
            // untouched.
            switch (keys.indexOf(resourceDescriptor.getKey().getName())) {
                case 0:
                    ((BooleanField) resourceDescriptor).setValue(enabled);
                    break;

                case 1:
                    ((BooleanField) resourceDescriptor).setValue(present);
                    break;

                case 2:
                    ((BooleanField) resourceDescriptor).setValue(showInDialog);
                    break;

                case 3:
                    ((EnumField) resourceDescriptor).setEnumName(new PsKey(PsColorDescriptor.blendModeKey(timestamp)));
                    break;

                case 4:
                    ClassNode color = (ClassNode) resourceDescriptor;
                    ((DoubleField) color.getItems()[0]).setValue(this.color.getR() & 0xff);
                    ((DoubleField) color.getItems()[1]).setValue(this.color.getG() & 0xff);
                    ((DoubleField) color.getItems()[2]).setValue(this.color.getB() & 0xff);
                    break;

                // The stored byte is treated as unsigned 0..255 and scaled to a percentage, so 255
                // gives 100 and 128 gives about 50.2.
                case 5:
                    ((IntDoubleField) resourceDescriptor).setAmount((this.opacity & 0xFF) / 255.0 * 100.0);
                    break;

            }
        }
    }

    /**
     * Fills slot 4 of the parallel LayerEffects arrays: both origins are 0, and the heights and
     * y-coordinate slots receive width and height, together with the timestamp and opacity.
     */
    private static void setEffectBounds(ColorOverlayEffect effect, LayerEffects layerEffects, int width, int height) {
        int i = 4;
        int[] matrix1 = layerEffects.getWidths();
        int[] matrix2 = layerEffects.getXCoords();
        // The overlay starts at the layer's origin, so the far edges are exactly width and height.
        matrix1[i] = 0;
        matrix2[i] = 0;
        layerEffects.getHeights()[i] = matrix1[i] + width;
        layerEffects.getYCoords()[i] = matrix2[i] + height;
        layerEffects.getOffsets()[i] = effect.timestamp;
        layerEffects.getFlags()[i] = effect.opacity;
    }
}
