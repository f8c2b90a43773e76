/*
 * Crop margins are fractions of a rectangle's width and height, applied to float rectangles, to
 * integer rectangles, to raw image bytes, and in reverse for expanding margins. A positive value
 * moves an edge inward. A negative value pushes an edge outward in applyToRectF and inverseRectF,
 * but the integer path ignores it. The static hash helpers combine a hash of the image content
 * with the margins and optional image options, so the key changes only when the margins actually
 * crop.
 */
package com.belvovio.search.internal.imaging.codec;

import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.graphics.Bounds;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.core.api.imaging.internal.hashing.ContentHasher;
import com.belvovio.search.internal.imaging.internal.raster.RasterImage;
import com.belvovio.search.internal.core.api.imaging.internal.raster.RecordHelper;
import com.belvovio.search.internal.core.api.imaging.internal.utils.DataUtils;
import com.belvovio.search.internal.core.api.imaging.system.io.Stream;

public class CropMargins
{
    private final double left;
    private final double right;
    private final double top;
    private final double bottom;
    public CropMargins(final double left, final double right, final double top, final double bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
    /**
     * Margins keep their signs here, so each edge moves by its fraction of the size; for x=0,
     * width=200, left=0.1 and right=0.25 the new edges are 20 and 150.
     */
    public RectangleF applyToRectF(final RectangleF rectangle) {
        final double newLeft = rectangle.getX() + rectangle.getWidth() * this.left;
        final double newRight = rectangle.getX() + rectangle.getWidth() * (1.0 - this.right);
        final double newTop = rectangle.getY() + rectangle.getHeight() * this.top;
        final double newBottom = rectangle.getY() + rectangle.getHeight() * (1.0 - this.bottom);
        return RectangleF.fromEdges((float)newLeft, (float)newTop, (float)newRight, (float)newBottom);
    }
    // Only positive margins crop; negative ones are ignored here.
    public Bounds applyToRect(final Bounds rectangle) {
        // With x=10, width=100 and left=-0.2 the clamped factor is 0, so the left edge stays at
        // 10.
        final double newLeft = rectangle.getX() + rectangle.getWidth() * MathUtil.max(0.0, this.left);
        final double newRight = rectangle.getX() + rectangle.getWidth() * (1.0 - MathUtil.max(0.0, this.right));
        final double newTop = rectangle.getY() + rectangle.getHeight() * MathUtil.max(0.0, this.top);
        final double newBottom = rectangle.getY() + rectangle.getHeight() * (1.0 - MathUtil.max(0.0, this.bottom));
        return Bounds.fromEdges(DataUtils.round(newLeft), DataUtils.round(newTop), DataUtils.round(newRight), DataUtils.round(newBottom));
    }
    // Maps the rectangle back using only the negative (expanding) margins.
    public RectangleF inverseRectF(final RectangleF rectangle) {
        // The scale shrinks the rectangle to the share the original area takes within the expanded
        // one; with left=-0.25 and right=0, widthScale is 1/1.25=0.8 and renLeft is 0.25, so for
        // x=0 and width 100 the edges become 20 and 100.
        final double widthScale = 1.0 / (1.0 - MathUtil.min(0.0, this.left + this.right));
        final double heightScale = 1.0 / (1.0 - MathUtil.min(0.0, this.top + this.bottom));
        final double renLeft = -MathUtil.min(0.0, this.left);
        final double renRight = -MathUtil.min(0.0, this.right);
        final double renTop = -MathUtil.min(0.0, this.top);
        final double renBottom = -MathUtil.min(0.0, this.bottom);
        final double newLeft = rectangle.getX() + rectangle.getWidth() * renLeft * widthScale;
        final double newRight = rectangle.getX() + rectangle.getWidth() * (1.0 - renRight * widthScale);
        final double newTop = rectangle.getY() + rectangle.getHeight() * renTop * heightScale;
        final double newBottom = rectangle.getY() + rectangle.getHeight() * (1.0 - renBottom * heightScale);
        return RectangleF.fromEdges((float)newLeft, (float)newTop, (float)newRight, (float)newBottom);
    }
    public RasterImage cropImage(final byte[] imageBytes) {
        final RasterImage image = new RasterImage(imageBytes);
        try {
            // Cropping is relative to the full decoded image, so the margins become pixel offsets
            // of its width and height.
            final Bounds bounds = new Bounds(0, 0, image.getWidth(), image.getHeight());
            return image.crop(this.applyToRect(bounds));
        }
        finally {
            // The decoded source is disposed whether crop returns or throws, so only the image
            // returned by crop remains.
            image.dispose();
        }
    }
    @Override
    public int hashCode() {
        // Each field's double hash is shifted by a different amount before the XOR, so swapping,
        // for example, left and right usually changes the result.
        return (RecordHelper.hashDouble(this.left) >> 1) ^ (RecordHelper.hashDouble(this.right) << 3) ^ (RecordHelper.hashDouble(this.top) << 1) ^ (RecordHelper.hashDouble(this.bottom) >> 3);
    }
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof CropMargins)) {
            return false;
        }
        final CropMargins m = (CropMargins)obj;
        return m.bottom == this.bottom && m.left == this.left && m.right == this.right && m.top == this.top;
    }
    public boolean isZero() {
        return this.left == 0.0 && this.right == 0.0 && this.top == 0.0 && this.bottom == 0.0;
    }
    /**
     * Unlike isZero, this is false for purely negative margins such as left=-0.1 with the rest
     * zero, since only positive values count as cropping.
     */
    public boolean hasMargins() {
        return this.left > 0.0 || this.right > 0.0 || this.top > 0.0 || this.bottom > 0.0;
    }
    public static boolean isNullOrZero(final CropMargins margins) {
        return margins == null || margins.isZero();
    }
    public static int computeHash(final byte[] imageBytes, final CropMargins margins) {
        // Margins are mixed in only when they crop, so null, zero and purely expanding margins all
        // give the bare content hash.
        return ContentHasher.fromBytes(imageBytes).hashCode() ^ ((margins != null && margins.hasMargins()) ? margins.hashCode() : 0);
    }
    public static int computeHash(final Stream stream, final CropMargins margins) {
        return ContentHasher.fromStream(stream).hashCode() ^ ((margins != null && margins.hasMargins()) ? margins.hashCode() : 0);
    }
    public static int computeCombinedHash(final byte[] imageBytes, final CropMargins margins, final ImageOptions options) {
        int result = computeHash(imageBytes, margins);
        if (options != null) {
            // Evaluated as (result * 397) ^ options.hashCode(); the multiply spreads the earlier
            // hash before the options are folded in.
            result = (result * 397 ^ options.hashCode());
        }
        return result;
    }
    // Restores the stream position after hashing its content.
    public static int computeCombinedHash(final Stream stream, final CropMargins margins, final ImageOptions options) {
        // ContentHasher reads from the stream, so the starting position is saved first and set
        // back before returning.
        final long position = stream.getPosition();
        int result = computeHash(stream, margins);
        if (options != null) {
            result = (result * 397 ^ options.hashCode());
        }
        stream.setPosition(position);
        return result;
    }
    public double getLeft() {
        return this.left;
    }
    public double getRight() {
        return this.right;
    }
    public double getTop() {
        return this.top;
    }
    public double getBottom() {
        return this.bottom;
    }
}
