/*
 * Builds, once per shape, the matrices that carry shape-coordinate points into rendered space, and
 * answers size and point-mapping queries from them. The constructor resolves the source size,
 * swaps the user scale for quarter-turned shapes and may shrink the size by insets. It then runs
 * initTransforms, computeScaledSize and computeResultSize in that order, because each step reads
 * fields the one before it sets. Sheared shapes get a uniform fit plus a one-axis offset held in
 * fitMode and fitOffset, which mapPoints and applyTransform add before the matrix. Static helpers
 * build standalone matrices and resolve snapped rotations and inherited flips without an instance.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.border.internal.DoubleRounding;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.GeometryUtil;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.Matrix;
import com.belvovio.search.internal.border.internal.RectF;

/**
 * Centralizes the 2D transformation chain used to render a shape.
 * <p>
 * The main transform is applied in this order:
 * <pre>
 *   [-posX, -posY]
 *   [-centerX, -centerY]
 *   [stroke correction] (for stroked shapes)
 *   [scaleX, scaleY]
 *   [rotation]
 *   [flip]
 *   [extra rotation]
 *   [parent flip chain]
 *   [centerX, centerY]
 * </pre>
 */
final class ShapeTransform {
    private final Shape shape;
    /**
     * Taken from the options and multiplied into the unrotated matrix that computeClipOffset uses.
     */
    private final Matrix baseTransform;
    /**
     * Packed width and height, with the width stored as float bits in the low 32 bits; set once in
     * the constructor from the override argument or from the shape.
     */
    private long sourceSize = 0;
    /**
     * Holds the user scale after packRotatedSize, so for a quarter-turned shape it carries the
     * options' Y scale.
     */
    private final float scaleX;
    private final float scaleY;
    private final float extraRotation;
    /**
     * Equals sourceSize minus the inset amounts when the shape uses inset size, otherwise
     * sourceSize; it drives the scale of inverseTransform.
     */
    private long adjustedSize = 0;
    /**
     * Offset between the shape centre mapped without rotation and the same point mapped through
     * transform; written by computeClipOffset.
     */
    private long clipDelta = 0;
    /**
     * Coordinate-space extent the shape fills after fitting; equals the coordinate size unless the
     * shape is sheared.
     */
    private long resultSize = 0;
    /**
     * sourceSize multiplied per axis by the user scale.
     */
    private long scaledSize = 0;

    // Fit transformation data
    private final int shearX;
    /**
     * Any nonzero shear on either axis switches on uniform fitting in initTransforms,
     * computeResultSize and packScaledSize.
     */
    private final int shearY;
    /**
     * 0 means no fit offset, 1 shifts X and 2 shifts Y; only initTransforms sets a nonzero value,
     * and only for sheared shapes.
     */
    private int fitMode;
    private float fitOffset;

    // Transformation matrix
    private Matrix transform;
    /**
     * Used when callers pass inverse=true. It is built from adjustedSize with a snapped rotation
     * and without the extra rotation or the parent flip chain, so it is not computed as the
     * algebraic inverse of transform.
     */
    private Matrix inverseTransform;

    // Optional user transform matrix
    private Matrix userTransform;

    /**
     * The packedScale parameter is reused: first as the size override, then overwritten with the
     * rotation-adjusted user scale.
     */
    ShapeTransform(final Shape shape, long packedScale, final TransformOptions transformOptions) {
        this.shape = shape;

        // An empty packed value means no override, so the shape's own packed size is used.
        if (MathUtil.isEmpty(packedScale))
            this.sourceSize = this.shape.getPackedSize();
        else
            this.sourceSize = packedScale;

        this.baseTransform = transformOptions.getBaseTransform();
        // For a quarter-turned shape the X and Y scales swap, so each scale stays tied to the
        // on-screen axis after rotation.
        packedScale = packRotatedSize(shape,
                transformOptions.getScaleX(),
                transformOptions.getScaleY());
        this.scaleX = Float.intBitsToFloat((int) packedScale);
        this.scaleY = MathUtil.getHeight(packedScale);
        this.extraRotation = transformOptions.getRotation();
        this.fitMode = 0;
        this.fitOffset = 0;
        this.transform = null;
        this.shearX = shape.getShearX();
        this.shearY = shape.getShearY();
        this.adjustedSize = shape.usesInsetSize()
                ? subtractInsets(shape, this.sourceSize)
                : this.sourceSize;

        // initTransforms must run first because it sets fitMode and fitOffset; computeResultSize
        // reads scaledSize, so computeScaledSize has to come before it.
        this.initTransforms();
        this.computeScaledSize();
        this.computeResultSize();
    }

    /**
     * Offsets a point by the difference between the result size and the shape's coordinate size.
     */
    final long mapPoint(final long pointInPixels, final PointFlags kind) {
        float pointX = Float.intBitsToFloat((int) pointInPixels);
        float pointY = CoordinateUtil.getY(pointInPixels);
        long resultSize = this.resultSize;

        // Without shear resultSize equals the coordinate size, so no shift is needed. With
        // coordinates 1000x1000 and a result of 2000x1000, a point whose flags affect X moves
        // right by 1000.
        if (this.shearX != 0 || this.shearY != 0) {
            if (kind.affectsX())
                pointX += Float.intBitsToFloat((int) resultSize) - shape.getCoordWidth();

            if (kind.affectsY())
                pointY += MathUtil.getHeight(resultSize) - shape.getCoordHeight();
        }

        return CoordinateUtil.create(pointX, pointY);
    }

    final long getScaledSize() {
        return this.scaledSize;
    }

    final long getResultSize() {
        return this.resultSize;
    }

    /**
     * Multiplies each source axis by its user scale; for example 200x100 with scales 1.5 and 2
     * gives 300x200.
     */
    private void computeScaledSize() {
        this.scaledSize = MathUtil.create(scaleX * Float.intBitsToFloat((int) this.sourceSize),
                scaleY * MathUtil.getHeight(this.sourceSize));
    }

    private void computeResultSize() {
        float resultWidth = shape.getCoordWidth();
        float resultHeight = shape.getCoordHeight();
        boolean hasShear = this.shearX != 0 || this.shearY != 0;

        // With shear, the result is scaled size divided by the uniform fit factor. Source 200x100
        // on 1000x1000 coordinates at scale 1 gives factors 0.2 and 0.1, both fitted to 0.1, so
        // the result is 200/0.1 by 100/0.1, which is 2000x1000.
        if (hasShear) {
            long fittedSize = getFittedSize();
            long scaledSize = this.scaledSize;
            resultWidth = Float.intBitsToFloat((int) scaledSize)
                    / Float.intBitsToFloat((int) fittedSize);
            resultHeight = MathUtil.getHeight(scaledSize)
                    / CoordinateUtil.getY(fittedSize);
        }

        this.resultSize = MathUtil.create(resultWidth, resultHeight);
    }

    /**
     * Returns the pair swapped when the shape's rotation snaps to 90 or 270 degrees.
     */
    static long packRotatedSize(ShapeBase shape, final float width, final float height) {
        if (ShapeTransform.isQuarterTurned((float) shape.getRotation()))
            return MathUtil.create(height, width);
        return MathUtil.create(width, height);
    }

    /**
     * Same swap as packRotatedSize, but applied to an already packed size.
     */
    static long swapIfRotated(ShapeBase shape, final long size) {
        if (ShapeTransform.isQuarterTurned((float) shape.getRotation())) {
            float width = MathUtil.getHeight(size);
            float height = Float.intBitsToFloat((int) size);
            return MathUtil.create(width, height);
        }
        return size;
    }

    static boolean isQuarterTurned(final float rotation) {
        // The snapped angle divided by 90 is odd only for 90 and 270. An angle normalizing to 100
        // snaps to 90, giving 1, which is odd, so the result is true; 30 snaps to 0, giving false.
        boolean isQuarturnedRotation = (int) snapRotation(rotation) / 90 % 2 != 0;
        return isQuarturnedRotation;
    }

    static float snapRotation(final float rotation) {
        // Adding 45 and truncating through integer division rounds to the nearest multiple of 90:
        // 100 becomes 145, then 1, then 90. The result is normalized again so that 360 folds back.
        return (float) FloatUtil.normalizeAngle((int) (FloatUtil.normalizeAngle(rotation) + 45.0) / 90 * 90.0F);
    }


    /**
     * Per-axis factor from coordinate units to the source size, times the user scale;
     * computeResultSize divides by it.
     */
    final long getFittedSize() {
        return packScaledSize(this.shape, this.sourceSize, scaleX, scaleY);
    }

    private static long packScaledSize(ShapeBase shape,
                                       long size, final float scaleX, final float scaleY) {
        int shapeWidth = shape.getCoordWidth();
        int shapeHeight = shape.getCoordHeight();
        // Ratio of source pixels to coordinate units on each axis.
        float fitFactorX = Float.intBitsToFloat((int) size) / shapeWidth;
        float fitFactorY = MathUtil.getHeight(size) / shapeHeight;

        if (shape instanceof Shape) {
            Shape element = (Shape) shape;
            // Sheared shapes use the smaller factor on both axes, so the shape fits inside the
            // source size without distortion.
            if (element.getShearX() != 0 || element.getShearY() != 0) {
                float scaleUV = Math.min(fitFactorX, fitFactorY);
                fitFactorX = scaleUV;
                fitFactorY = scaleUV;
            }
        }

        fitFactorX *= scaleX;
        fitFactorY *= scaleY;
        // A zero factor is replaced by 1, which keeps the divisions in computeResultSize from
        // dividing by zero.
        float resultWidth  = fitFactorX == 0 ? 1 : fitFactorX;
        float resultHeight = fitFactorY == 0 ? 1 : fitFactorY;
        return CoordinateUtil.create(resultWidth, resultHeight);
    }

    /**
     * Transforms the array in place; flags must be parallel to points and at least as long when a
     * fit offset is active.
     */
    final void mapPoints(final long[] points, final PointFlags[] flags, final boolean inverse) {
        if (hasFit()) {
            for (int index = 0; index < points.length; index++)
                points[index] = applyFitOffset(points[index], flags[index]);
        }

        // The fit offset is applied in coordinate space before the matrix, because the matrix's
        // centre already includes that offset.
        selectTransform(inverse).transformPoints(points);
    }

    final long applyTransform(long point, final PointFlags flags, final boolean inverse) {
        if (hasFit())
            point = applyFitOffset(point, flags);

        Matrix transform = selectTransform(inverse);
        return transform.transformPoint(point);
    }

    /**
     * Adds fitOffset to X in mode 1 and to Y otherwise, but only when the point's flags mark that
     * axis; callers invoke it only when hasFit is true.
     */
    private long applyFitOffset(final long point, final PointFlags flags) {
        float x = Float.intBitsToFloat((int) point);
        float y = CoordinateUtil.getY(point);

        if (this.fitMode == 1) {
            if (flags.affectsX())
                x += this.fitOffset;
        } else {
            if (flags.affectsY())
                y += this.fitOffset;
        }

        return CoordinateUtil.create(x, y);
    }

    private Matrix selectTransform(final boolean inverse) {
        if (inverse)
            return inverseTransform;
        return transform;
    }

    /**
     * Maps the four coordinate corners forward, takes their bounds, and scales them down to the
     * pinned size. The pinned value holds integer width and height in its low and high 32 bits,
     * and a zero component gives an infinite scale.
     */
    final Matrix buildClipTransform(final long pinnedCoordinates, final boolean uniformScale) {
        long[] corners = {
                0,
                CoordinateUtil.create(shape.getCoordWidth(), 0),
                CoordinateUtil.create(shape.getCoordWidth(),
                        shape.getCoordHeight()),
                CoordinateUtil.create(0, shape.getCoordHeight()),
        };

        mapPoints(corners,
                ElementHelper.getPointFlags(corners,
                        shape.getShearX(),
                        shape.getShearY()),
                false);

        RectF bounds = GeometryUtil.getBounds(corners);
        float offsetX = bounds.getX();
        float offsetY = bounds.getY();
        float width = bounds.getWidth();
        float height = bounds.getHeight();

        // For shapes with rotated bounds, the size comes from the source-size rectangle rather
        // than from the mapped corners.
        if (shape.hasRotatedBounds()) {
            RectF doubledRect = shape.getRotatedBounds(new RectF(
                    0, 0,
                    Float.intBitsToFloat((int) sourceSize),
                    MathUtil.getHeight(sourceSize)));

            width = doubledRect.getWidth();
            height = doubledRect.getHeight();
        }

        float scaleX = width / (int) pinnedCoordinates;
        float scaleY = height / (int) (pinnedCoordinates >>> 32);

        // Uniform mode keeps the larger of the two ratios on both axes.
        if (uniformScale) {
            if (scaleX > scaleY)
                scaleY = scaleX;
            else
                scaleX = scaleY;
        }

        Matrix result = new Matrix();
        result.scale(scaleX, scaleY, 0);
        // The total rotation counts both the options' extra rotation and the shape's own rotation.
        double extraRotation = this.extraRotation + shape.getRotation();

        // When the bounds are rotated, the origin is the first mapped corner instead of the
        // bounds' top-left, and the matrix rotates by the total angle.
        if (shape.hasRotatedBounds() && extraRotation != 0) {
            offsetX = Float.intBitsToFloat((int) corners[0]);
            offsetY = CoordinateUtil.getY(corners[0]);
            result.rotate((float) extraRotation, 1);
        }

        result.translate(offsetX, offsetY, 1);

        return result;
    }

    /**
     * Subtracts the inner rectangle's width and height from the size when the matching shape attributes are set.
     */
    private static long subtractInsets(final Shape shape, final long size) {
        // The width shrinks by the inner rectangle's width and the height by its height, each only
        // when its attribute is present and nonzero.
        RectF innerRect  = ElementHelper.getInnerRect(shape);

        float inLeft  = shape.getDirectShapeAttr(1984) != null && (int) shape.getDirectShapeAttr(1984) != 0
                ? innerRect.getWidth() : 0;

        float inRight = shape.getDirectShapeAttr(1985) != null && (int) shape.getDirectShapeAttr(1985) != 0
                ? innerRect.getHeight()        : 0;

        if (inLeft == 0 && inRight == 0)
            return size;

        return MathUtil.create(Float.intBitsToFloat((int) size) - inLeft,
                MathUtil.getHeight(size) - inRight);
    }

    /**
     * The matrix moves the coordinate origin to the shape centre, scales by fit times user scale,
     * rotates and flips, then moves back by the scaled centre. inverseTransform branches off after
     * the translation and stroke steps.
     */
    private void initTransforms() {
        int shapeLeft = shape.getCoordOriginX();
        int shapeTop = shape.getCoordOriginY();
        int shapeWidth = shape.getCoordWidth();
        int shapeHeight = shape.getCoordHeight();
        float rotationXOffset = shapeWidth * 0.5f;
        float rotationYOffset = shapeHeight * 0.5f;
        float vfitX = Float.intBitsToFloat((int) sourceSize) / shapeWidth;
        float vfitY = MathUtil.getHeight(sourceSize) / shapeHeight;
        float rotation = (float) shape.getRotation();
        float fitX = Float.intBitsToFloat((int) adjustedSize) / shapeWidth;
        float fitY = MathUtil.getHeight(adjustedSize) / shapeHeight;

        // Sheared shapes fit uniformly, and the slack on the wider axis becomes fitOffset. With
        // factors 0.2 and 0.1 over width 1000, fitMode is 1 and fitOffset is 1000*(2-1), which is
        // 1000; the rotation centre moves by half of that.
        if (this.shearX != 0 || this.shearY != 0) {
            if (vfitX > vfitY) {
                this.fitMode = 1;
                this.fitOffset = shapeWidth * (vfitX / vfitY - 1f);
                rotationXOffset += this.fitOffset * 0.5f;
            } else {
                this.fitMode = 2;
                this.fitOffset = shapeHeight * (vfitY / vfitX - 1f);
                rotationYOffset += this.fitOffset * 0.5f;
            }

            vfitX = vfitY = Math.min(vfitX, vfitY);
            fitX = vfitX;
            fitY = vfitY;
        }

        this.transform = new Matrix();
        this.transform.translate(-shapeLeft, -shapeTop, 1);
        this.transform.translate(-rotationXOffset, -rotationYOffset, 1);

        // Runs before the clone, so both matrices include the stroke scale.
        this.applyStrokeCompensation();

        float fitRealX = vfitX * scaleX;
        float fitRealY = vfitY * scaleY;
        float rfitRealX = fitX * scaleX;
        float rfitRealY = fitY * scaleY;

        this.inverseTransform = this.transform.deepClone();

        this.transform.scale(fitRealX, fitRealY, 1);
        this.inverseTransform.scale(rfitRealX, rfitRealY, 1);

        this.transform.rotate(rotation, 1);
        // Only the alternate matrix combines the extra rotation, snapped to a multiple of 90
        // degrees.
        this.inverseTransform.rotate(snapRotation(rotation + extraRotation), 1);
        applyFlipOrientation(shape.getFlipOrientation(), this.transform);
        applyFlipOrientation(shape.getFlipOrientation(), this.inverseTransform);

        this.transform.rotate(extraRotation, 1);

        // The shape's own flip was applied just above, so the chain starts at the parent.
        applyFlipChain(GeometryUtil.castOrNull(shape.getParentNode(), ShapeBase.class),
                this.transform);

        this.transform.translate(rotationXOffset * fitRealX,
                rotationYOffset * fitRealY, 1);

        this.inverseTransform.translate(rotationXOffset * rfitRealX,
                rotationYOffset * rfitRealY, 1);

        // These insets are non-zero only when the inner rectangle starts at a negative position,
        // and only inverseTransform is shifted by them.
        float leftInset = 0, rightInset = 0;
        RectF innerRect = ElementHelper.getInnerRect(shape);

        if (shape.getDirectShapeAttr(1984) != null && (int) shape.getDirectShapeAttr(1984) != 0) {
            if (innerRect.getX() < 0) {
                leftInset = -innerRect.getX();
            }
        }

        if (shape.getDirectShapeAttr(1985) != null && (int) shape.getDirectShapeAttr(1985) != 0) {
            if (innerRect.getY() < 0) {
                rightInset = -innerRect.getY();
            }
        }

        this.inverseTransform.translate(leftInset, rightInset, 1);

        computeClipOffset(vfitX, vfitY, rotationXOffset, rotationYOffset,
                shapeLeft, shapeTop);
    }

    /**
     * Scales the matrix inward by the stroke weight relative to the source size on each axis whose
     * attribute is set. A weight of 2 on a width of 100 gives 0.02, so X is scaled by 0.98.
     */
    private void applyStrokeCompensation() {
        if (!shape.getStroked() || shape.getStroke() == null)
            return;

        double strokeWeight = shape.getStroke().getWeight();
        float insetX = 0f;
        float insetY = 0f;

        if (shape.getDirectShapeAttr(1984) != null && (int) shape.getDirectShapeAttr(1984) != 0)
            insetX = (float) DoubleRounding.round(strokeWeight
                    / Float.intBitsToFloat((int) sourceSize), 2);

        if (shape.getDirectShapeAttr(1985) != null && (int) shape.getDirectShapeAttr(1985) != 0)
            insetY = (float) DoubleRounding.round(strokeWeight
                    / MathUtil.getHeight(sourceSize), 2);

        if (insetX != 0 || insetY != 0)
            this.transform.scale(1f - insetX, 1f - insetY, 1);
    }

    /**
     * The scaleX and scaleY parameters are the fit factors without the user scale, and they shadow
     * the fields of the same name.
     */
    private void computeClipOffset(final float scaleX, final float scaleY,
            final float rotationXOffset, final float rotationYOffset,
            final float shapeLeft, final float shapeTop) {
        long[] corners = { CoordinateUtil.create(rotationXOffset, rotationYOffset) };

        Matrix withoutRotationTransform = new Matrix();
        withoutRotationTransform.translate(-shapeLeft, -shapeTop, 1);
        withoutRotationTransform.scale(scaleX, scaleY, 1);

        // Nested shapes are also offset by their position within the parent.
        if (!shape.isTopLevel())
            withoutRotationTransform.translate((float) shape.getLeft(),
                    (float) shape.getTop(), 1);

        withoutRotationTransform.multiply(baseTransform, 1);
        withoutRotationTransform.transformPoints(corners);

        long[] actualPoints = { CoordinateUtil.create(rotationXOffset, rotationYOffset) };
        this.transform.transformPoints(actualPoints);

        this.clipDelta = CoordinateUtil.create(
                Float.intBitsToFloat((int) corners[0])
                        - Float.intBitsToFloat((int) actualPoints[0]),
                CoordinateUtil.getY(corners[0])
                        - CoordinateUtil.getY(actualPoints[0]));
    }

    /**
     * Applies the flip combined from this shape and all of its ancestors.
     */
    private static void applyFlipChain(ShapeBase shape, final Matrix transform) {
        applyFlipOrientation(combinedFlip(shape), transform);
    }

    /**
     * Codes 1 and 2 mirror X and Y, and 3 mirrors both; any other value throws.
     */
    private static void applyFlipOrientation(final int flipOrientation, final Matrix transform) {
        switch (flipOrientation) {
            case 0:
                break;
            case 1:
                transform.scale(-1, 1, 1);
                break;
            case 2:
                transform.scale(1, -1, 1);
                break;
            case 3:
                transform.scale(-1, -1, 1);
                break;
            default:
                throw new IllegalStateException("Unknown flip orientation.");
        }
    }

    private static int combinedFlip(ShapeBase shape) {
        int combinedFlip = 0;
        while (shape != null) {
            // XOR treats the codes as bit flags, so paired flips cancel: a parent with 1 and a
            // child with 3 combine to 2, a vertical flip only.
            combinedFlip ^= shape.getFlipOrientation();
            shape = GeometryUtil.castOrNull(shape.getParentNode(), ShapeBase.class);
        }
        return combinedFlip;
    }

    /**
     * Unlike the instance matrix, this one uses the shape's width and height rather than its
     * coordinate size, and it includes the shape's own flip in the chain.
     */
    static Matrix buildTransform(ShapeBase shape, final TransformOptions transformOptions) {
        final int shapeLeft = shape.getCoordOriginX();
        final int shapeTop = shape.getCoordOriginY();
        final float shapeWidth = (float) shape.getWidth();
        final float shapeHeight = (float) shape.getHeight();
        final float rotationXOffset = shapeWidth * 0.5f;
        final float rotationYOffset = shapeHeight * 0.5f;

        Matrix transform = new Matrix();
        transform.translate(-shapeLeft, -shapeTop, 1);
        transform.translate(-rotationXOffset, -rotationYOffset, 1);

        float rotation = (float) shape.getRotation() + transformOptions.getRotation();
        long packedScale = packRotatedSize(shape,
                transformOptions.getScaleX(),
                transformOptions.getScaleY());

        float scaleX = Float.intBitsToFloat((int) packedScale);
        float scaleY = MathUtil.getHeight(packedScale);
        transform.scale(scaleX, scaleY, 1);
        transform.rotate(rotation, 1);

        applyFlipChain(shape, transform);

        // For a free-floating shape at 90 or 270 degrees, the final translation swaps the
        // half-width and half-height. A 200x100 shape at scale 1 is moved back by 50 and 100
        // instead of 100 and 50, matching its rotated footprint.
        boolean rotated90 = Math.abs((rotation % 180f)) == 90
                && !shape.isInline()
                && !(shape.getParentNode() instanceof GroupShape)
                && shape.getWrapType() != 3;

        transform.translate(rotated90 ? rotationYOffset * scaleX
                : rotationXOffset * scaleX,
                rotated90 ? rotationXOffset * scaleY
                : rotationYOffset * scaleY, 1);

        return transform;
    }

    /**
     * Maps coordinate units onto the given packed size, or onto the shape's own size when that
     * value is empty.
     */
    static Matrix buildScaledTransform(ShapeBase shape,
            long packedScale, boolean h) {
        final int shapeLeft = shape.getCoordOriginX();
        final int shapeTop = shape.getCoordOriginY();
        final int shapeWidth = shape.getCoordWidth();
        final int shapeHeight = shape.getCoordHeight();
        final float rotationXOffset = shapeWidth * 0.5f;
        final float rotationYOffset = shapeHeight * 0.5f;

        if (MathUtil.isEmpty(packedScale))
            packedScale = (long) shape.getPackedSize();

        float scaleX = Float.intBitsToFloat((int) packedScale) / shapeWidth;
        float scaleY = MathUtil.getHeight(packedScale) / shapeHeight;

        // When h is set, the width is matched to the packed height and the height to the packed
        // width.
        if (h) {
            scaleX = MathUtil.getHeight(packedScale) / shapeHeight;
            scaleY = Float.intBitsToFloat((int) packedScale) / shapeWidth;
        }

        Matrix transform = new Matrix();
        transform.translate(-shapeLeft, -shapeTop, 1);
        transform.translate(-rotationXOffset, -rotationYOffset, 1);
        transform.scale(scaleX, scaleY, 1);
        transform.rotate((float) shape.getRotation(), 1);
        applyFlipOrientation(shape.getFlipOrientation(), transform);

        transform.translate(rotationXOffset * scaleX,
                rotationYOffset * scaleY, 1);

        // Nested shapes are placed at their offset inside the parent.
        if (!shape.isTopLevel())
            transform.translate((float) shape.getLeft(),
                    (float) shape.getTop(), 1);

        return transform;
    }

    final long getClipDelta() {
        return this.clipDelta;
    }

    private boolean hasFit() {
        return this.fitMode != 0;
    }

    final Shape getShape() {
        return this.shape;
    }

    final Matrix getUserTransform() {
        return this.userTransform;
    }

    final void setUserTransform(final Matrix value) {
        this.userTransform = value;
    }
}
