/*
 * Renders a shape node and its content under the scale of enclosing group shapes. createFrame
 * measures the shape, taking its text-frame dimensions in some cases, multiplies in the
 * accumulated group scale and records in the scaled field whether it did. renderChildren,
 * measureShape and getTransform then read that flag through computeBoundsSize and pass the inverse
 * scale to RenderState.computeTransform, so createFrame must run first for group scaling to take
 * effect. Sizes and scales travel as two floats packed into one long through RealUtil.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Bitmap;
import com.belvovio.search.internal.content.documents.formatting.internal.BoundsCalculator;
import com.belvovio.search.internal.border.internal.ColorValue;
import com.belvovio.search.internal.content.documents.formatting.internal.DrawingUtil;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.content.documents.formatting.internal.GradientBrush;
import com.belvovio.search.internal.border.internal.Matrix;
import com.belvovio.search.internal.content.documents.formatting.internal.PatternBrush;
import com.belvovio.search.internal.border.internal.Pen;
import com.belvovio.search.internal.content.documents.formatting.internal.PointUtil;
import com.belvovio.search.internal.border.internal.Polygon;
import com.belvovio.search.internal.content.documents.formatting.internal.RealUtil;
import com.belvovio.search.internal.content.documents.formatting.internal.Brush;
import com.belvovio.search.internal.content.documents.formatting.internal.TextureBrush;

class ShapeRenderer
{
    /**
     * Set to true when computeScale applies a group scale other than one; nothing shown resets it,
     * and while it is false computeBoundsSize returns a unit size.
     */
    private boolean scaled;
    protected ShapeStyle style;
    protected Layout layout;
    private ShapeNode shape; 

    public ShapeRenderer(ShapeNode shape)
    {
        this.shape = shape;
    }

    protected final Frame createFrame(FrameOptions options)
    {
        return buildFrame(computeScale(), options, shape
            .getOptions().getParams());
    }

    protected final Frame buildFrame(long scale
        , FrameOptions options, RenderParams params)
    {
        // The frame kind from the options becomes the context's source. Position, center and
        // z-order come from the shape, while rotation, flip and opacity come from the options.
        ShapeRenderContext context = newContext(options.getKind());
        context.setOrigin(shape.getBounds().getOrigin());
        context.setRotation(options.getRotation());
        context.setCenter(shape.getBounds().getCenter());
        context.setFlipped(options.isFlipped());
        context.setOpacity(options.getOpacity());
        context.setZOrder(shape.getBase().getZOrder());
        // A packed value keeps its X component in the low 32 bits.
        return new Frame(Float.intBitsToFloat((int) scale), RealUtil.getY(scale), shape.getOutline()
            , shape.getFill(), context, params);
    }

    private ShapeRenderContext newContext(NodeSource source)
    {
        // A shape without a cache gets a fresh one for this context only; it is not stored back on
        // the shape, so each such call starts empty.
        ResourceCache cache = shape.getCache();
        if (cache == null)
            cache = new ResourceCache();
        return new ShapeRenderContext(shape, source, cache);
    }

    protected final long computeScale()
    {
        Bounds bounds = shape.getBounds();
        TextFrame text = DrawingUtil.as(shape, TextFrame.class);
        // Text-frame dimensions, converted with DrawingUtil.toPixels, replace the bounds only when
        // all of these hold: the shape is top-level, it does not fit itself to its text, its
        // auto-fit type is not 2, and its base has a shape node.
        boolean useText = shape.getBase().isTopLevel() && text != null &&
            !shape.getFitShapeToText() && text.getBodyProperties().getAutoFitType() !=
            2 && shape.getBase().getShapeNode() != null;
        double width = useText ? DrawingUtil.toPixels(shape.getBase()
            .getDimensions().getWidthValue()) : bounds.getWidth();
        double height = useText ? DrawingUtil.toPixels(shape.getBase()
            .getDimensions().getHeightValue()) : bounds.getHeight();
        long parentScale = getParentScale(shape.getBase());
        // Scaling applies only when the group scale differs from one on some axis and the shape is
        // scalable; for example, bounds of 100 by 40 under a group scale of 2 by 0.5 give 200 by
        // 20.
        if (!(FloatUtil.isEqual(Float.intBitsToFloat((int) parentScale), 1.0F) && FloatUtil
            .isEqual(RealUtil.getY(parentScale), 1.0F)) && shape.isScalable())
        {
            scaled = true;
            width *= Float.intBitsToFloat((int) parentScale);
            height *= RealUtil.getY(parentScale);
        }
        return RealUtil.create((float) width, (float) height);
    }

    protected final void renderChildren(RenderState state, Bitmap bitmap) throws Exception
    {
        // The size passed here is the inverse group scale, or 1 by 1 when no scaling was applied;
        // the same transform result sets the bitmap's final size after the loop.
        long size = computeBoundsSize(false);
        float sizeX = Float.intBitsToFloat((int) size);
        float sizeY = RealUtil.getY(size);
        TransformResult result =
            state.computeTransform(sizeX, sizeY, true);
        for (int i = 0; i < bitmap.getCount(); i++)
        {
            ColorValue value = bitmap.get(i);
            if (value == null)
                continue;
            // Polygons have their outline and fill transformed here; every other non-null element
            // goes to the renderElement hook.
            Polygon polygon = DrawingUtil.as(value, Polygon.class);
            if (polygon != null)
            {
                renderLines(polygon, state);
            }
            else
            {
                renderElement(value, state);
            }
        }
        bitmap.setSize(result.getSize());
    }

    /**
     * Hook for subclasses; the base class leaves non-polygon elements untouched.
     */
    @SuppressWarnings("UnusedParameters")
	protected void renderElement(ColorValue value, RenderState state) throws Exception
    {
    }

    protected final void measureShape(RenderState state, Bitmap bitmap, boolean transform)
    {
        // Unlike renderChildren and getTransform, this call requests the quarter-turn swap, so a
        // shape turned a quarter gets its axes exchanged.
        long size = computeBoundsSize(true);
        double scaleX = state.getTransformState().getScaleX();
        double scaleY = state.getTransformState().getScaleY();
        double rotation = state.getTransformState().getRotation();

        // Without transform the shape is measured unrotated and unscaled; with it, both scales
        // take the Y scale so the result scales uniformly. Scale and rotation are restored
        // afterwards because the transform state belongs to the caller.
        if (!transform)
        {
            state.getTransformState().setRotation(0.0);
            state.getTransformState().setScaleX(1.0);
            state.getTransformState().setScaleY(1.0);
        }
        else
        {
            state.getTransformState().setScaleX(scaleY);
            state.getTransformState().setScaleY(scaleY);
        }

        TransformResult result
            = state.computeTransform(Float.intBitsToFloat((int) size), RealUtil.getY(size), true);

        if (!transform)
            state.getTransformState().setRotation(rotation);

        state.getTransformState().setScaleX(scaleX);
        state.getTransformState().setScaleY(scaleY);

        // The matrix goes to the primary element when the bitmap has one, otherwise to the bitmap
        // itself.
        if (bitmap.getPrimary() == null)
        {
            bitmap.setTransform(result.getMatrix());
        }
        else
        {
            bitmap.getPrimary().setTransform(result.getMatrix());
        }
    }

    protected final RenderedNode createNode(ShapeNode node, Bitmap bitmap, Frame frame) throws Exception
    {
        long size = new BoundsCalculator().measure((ColorValue) bitmap).getSize();
        boolean flipped = false;
        // For node type 2 whose first element is a flagged bitmap, the node's own size replaces
        // the measured bitmap bounds and the result is marked flipped.
        if (node.getType() == 2 && bitmap.getCount() > 0)
        {
            Bitmap child = DrawingUtil.as(bitmap.get(0), Bitmap.class);
            if (child != null)
            {
                if (child.isFlagged())
                {
                    size = RealUtil.create(node.getSizeX(), node.getSizeY());
                    flipped = true;
                }
            }
        }
        RenderedNode result = createNodeWith(node, size
            , style, layout, frame);
        // createNodeWith can return null, so the flip flag is set only on a real node.
        if (result != null)
            result.setFlipped(flipped);
        return result;
    }

    protected final RenderedNode createNodeWith(ShapeNode node, long size, ShapeStyle style
        , Layout layout, Frame frame) throws Exception
    {
        // Returns null when ElementHelper does not support the style; the text size unit comes
        // from the style's text settings.
        if (ElementHelper.isSupported(style, this.layout))
            return ElementHelper.create(node, size, style, layout
                , StyleUnits.of(style.getTextSettings().getSizeUnit()), frame);
        return null;
    }

    private long computeBoundsSize(boolean rotated)
    {
        // Returns a unit size unless computeScale scaled the shape, the shape is scalable and its
        // parent is a ShapeBase.
        if (!scaled || !shape.isScalable())
            return RealUtil.create(1.0F, 1.0F);

        ShapeBase parent = DrawingUtil.as(shape.getParentNode(), ShapeBase.class);
        if (parent == null)
            return RealUtil.create(1.0F, 1.0F);

        long scale = getInverseScale(shape.getBase());
        float angle = (float) shape.getBounds().getTransformInfo().getAngle();
        // On a quarter turn the inverse scale's axes are swapped, so an inverse of 0.5 by 2
        // becomes 2 by 0.5.
        if (rotated && ShapeTransform.isQuarterTurned(angle))
            scale = RealUtil.create(RealUtil.getY(scale),
                Float.intBitsToFloat((int) scale));
        return scale;
    }

    private void renderLines(Polygon polygon, RenderState state)
    {
        applyTransform(polygon.getOutlinePart(), state);
        applyFill(polygon.getFillPart(), state);
    }

    protected final void applyTransform(Pen pen, RenderState state)
    {
        pen.applyMatrix(getTransform(state, true));
    }

    protected final Matrix getTransform(RenderState state, boolean aligned)
    {
        long bounds = computeBoundsSize(false);
        TransformResult result = state.computeTransform(
            Float.intBitsToFloat((int) bounds), RealUtil.getY(bounds), aligned);
        return result.getMatrix();
    }

    static long getInverseScale(ShapeBase shape)
    {
        long shapeScale = getParentScale(shape);
        // Each axis takes its reciprocal, and a zero axis falls back to 1 to avoid division by
        // zero; a group scale of 4 by 0 gives 0.25 by 1.
        float scaleX = !FloatUtil.isZero(Float.intBitsToFloat((int) shapeScale))
            ? 1.0F / Float.intBitsToFloat((int) shapeScale) : 1.0F;
        float scaleY = !FloatUtil.isZero(RealUtil.getY(shapeScale))
            ? 1.0F / RealUtil.getY(shapeScale) : 1.0F;
        return RealUtil.create(scaleX, scaleY);
    }

    static long getParentScale(ShapeBase shape)
    {
        // Scales multiply up the chain of groups until a top-level group is reached. An inner
        // group at 2 by 1 inside a top-level group at 0.5 by 3 gives 1 by 3, and a shape outside
        // any group gets 1 by 1.
        GroupShape group = DrawingUtil.as(shape.getParentNode(), GroupShape.class);
        if (group == null)
            return RealUtil.create(1.0F, 1.0F);
        float groupScaleX = group.getShapeNode().getBounds().getScaleX();
        float groupScaleY = group.getShapeNode().getBounds().getScaleY();
        if (!group.isTopLevel())
        {
            long parent = getParentScale(group);
            groupScaleX *= Float.intBitsToFloat((int) parent);
            groupScaleY *= RealUtil.getY(parent);
        }
        return RealUtil.create(groupScaleX, groupScaleY);
    }

    private static Matrix buildTransform(ShapeNode node)
    {
        // An identity matrix means there is no group scale, so no translation is needed.
        Matrix matrix = buildGroupTransform(node);
        if (matrix.isIdentity())
            return matrix;
        Bounds bounds = node.getBounds();
        // The shift is how far the scaled center lands from the bounds position, and the
        // translation below subtracts that shift plus the left and top padding.
        long position = matrix.transformPoint(bounds.getCenter());
        float cropX = Float.intBitsToFloat((int) position)
            - Float.intBitsToFloat((int) bounds.getPosition());
        float cropY = PointUtil.getY(position)
            - PointUtil.getY(bounds.getPosition());
        matrix.translate(-(cropX + (float) bounds.getPaddingLeft()),
            -(cropY + (float) bounds.getPaddingTop()), 1);
        return matrix;
    }

    private static Matrix buildGroupTransform(Owner node)
    {
        GroupShape shape = DrawingUtil.as(node.getParentNode(), GroupShape.class);
        if (shape == null)
            return new Matrix();
        Bounds bounds = shape.getShapeNode().getBounds();
        Matrix matrix = new Matrix();
        matrix.setScale(bounds.getScaleX(), bounds.getScaleY());
        // The recursion continues only when the group's parent node is of type 17, multiplying in
        // the transform of the next enclosing group.
        if (shape.getParentNode() != null)
            if (shape.getParentNode().getNodeType() == 17)
                matrix.multiply(buildGroupTransform(shape.getShapeNode()), 1);
        return matrix;
    }

    private void applyFill(Brush brush, RenderState state)
    {
        if (brush == null)
            return;
        // The group transform is built for every brush, though only gradient brushes and pattern
        // brushes of mode 4 use it.
        Matrix matrix = buildTransform(shape);
        switch (brush.getKind())
        {
            case 4 :
            {
                // Texture brushes use the renderer transform with aligned set to false rather than
                // the group matrix, and their offset is the texture position mapped through that
                // transform.
                Matrix adjusted = getTransform(state, false);
                TextureBrush texture = (TextureBrush) brush;
                texture.getTextureMatrix().multiply(adjusted);
                texture.setOffset(adjusted.transformPoint(texture.getPosition()));
                break;
            }
            case 3 :
            {
                GradientBrush gradient = (GradientBrush) brush;
                // At a fill angle of 0 or 180 only the gradient's offset moves; at any other angle
                // the whole group matrix is multiplied into the gradient's matrix.
                if (FloatUtil.isZeroAngle(shape.getFill().getAngle())
                    || FloatUtil.isNear(180.0, shape.getFill().getAngle()))
                {
                    gradient.setOffset(DrawingUtil.transform(gradient
                        .getPoint(), matrix));
                    break;
                }
                gradient.getMatrixWrapper().multiply(matrix, 1);
                break;
            }
            case 2 :
            {
                PatternBrush pattern = (PatternBrush) brush;
                // Only pattern brushes of mode 4 take the group matrix; other modes and unlisted
                // brush kinds are left unchanged.
                if (pattern.getMode() == 4)
                    ((PatternBrush) brush).getMatrixWrapper().multiply
                        (matrix, 1);
            }
        }
    }
}
