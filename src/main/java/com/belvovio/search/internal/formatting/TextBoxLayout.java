/*
 * Lays out and renders the text inside a shape's text box with a TextBoxRenderer. Both factory
 * methods build an instance whose constructor runs layout(), so computeSize also sizes the
 * renderer and sets the box's layout bounds as a side effect. layout() first has applyLayout size
 * the renderer and place the text. It then has createEntry render a bitmap, and finally sets the
 * bitmap's rotation transform and a pen rectangle from computeBounds.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Bitmap;
import com.belvovio.search.internal.border.internal.ColorValue2;
import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.Matrix;
import com.belvovio.search.internal.border.internal.Pen;
import com.belvovio.search.internal.border.internal.RectF;

import java.util.Iterator;

final class TextBoxLayout
{
    private TextBoxRenderer filter;
    /**
     * Stays null when the renderer is missing, does not support the shape or renders nothing;
     * createResult then returns null.
     */
    private Bitmap result;
    private ShapeLayoutContext context;

    private TextBoxLayout(TextBoxRenderer filter, ShapeLayoutContext context) throws Exception
    {
        this.filter = filter;
        this.context = context;

        layout();
    }

    static Bitmap createResult(TextBoxRenderer filter, ShapeLayoutContext context) throws Exception
    {
        TextBoxLayout run;

        run = new TextBoxLayout(filter, context);

        return run.result;
    }

    static long computeSize(TextBoxRenderer filter, ShapeLayoutContext context) throws Exception
    {
        TextBoxLayout run;

        run = new TextBoxLayout(filter, context);

        return run.computeSizeValue();
    }

    static boolean needsWrapping(Shape shape, TextBoxRenderer filter)
    {
        // A null renderer counts as not locked, so in that case only fitsShapeToText decides.
        if (shape.fitsShapeToText() && !isEnabled(filter))
            return true;

        return false;
    }

    static boolean isWrapSquare(Shape shape, TextBoxRenderer filter)
    {
        if ((shape.getTextBox().getTextBoxWrapMode() == 2) && !isEnabled(filter))
            return true;
        
        return false;
    }

    static MarginPair computeMargins(ShapeLayoutContext context)
    {
        Shape shape;
        TextBox textBox;
        float lMargin;
        float rMargin;
        float insets;

        shape = context.getShape();

        textBox = shape.getTextBox();

        // Picks the start and end margins by layout flow. Flows 1 and 3 take top then bottom, flow
        // 2 takes them the other way round, and any other flow takes left and right.
        switch (textBox.getLayoutFlow())
        {
            case 1:
            case 3:
                lMargin = (float)textBox.getInternalMarginTop();
                rMargin = (float)textBox.getInternalMarginBottom();
                break;

            case 2:
                lMargin = (float)textBox.getInternalMarginBottom();
                rMargin = (float)textBox.getInternalMarginTop();
                break;

            default:
                lMargin = (float)textBox.getInternalMarginLeft();
                rMargin = (float)textBox.getInternalMarginRight();
                break;
        }

        // Paragraph borders may push the margins further out.
        Iterator iterator = shape.getChildNodes(8, false).iterator();
        while (iterator.hasNext())
        {
            Paragraph node = (Paragraph)iterator.next();

            // A paragraph's left border needs its distance from text plus its line thickness, and
            // the larger of that and the current start margin wins. For example, a 7.2 margin
            // against a distance of 4 and a thickness of 1 stays 7.2.
            insets = (float)node.getFormatting().getLeftBorder().getDistanceFromText() + node.getFormatting().getLeftBorder().getLineThickness();
            if (insets > lMargin)
                lMargin = insets;

            insets = (float)node.getFormatting().getRightBorder().getDistanceFromText() + node.getFormatting().getRightBorder().getLineThickness();
            if (insets > rMargin)
                rMargin = insets;
        }

        // Both margins then grow by the stroke weight plus 5; with stroke weight 1 and margins of
        // 7.2 each, the pair becomes 13.2 and 13.2.
        insets = (float)(shape.getStrokeWeight() + 5);

        return new MarginPair(lMargin + insets, rMargin + insets);
    }

    private long computeSizeValue()
    {
        long nativeSize;
        float width;
        float height;
        Padding padding;
        Shape shape;

        nativeSize = context.getBox().getContentSize(false);

        padding = context.getBox().getPadding(false);

        // Sizes are packed into a long; the low 32 bits hold the width as float bits.
        width = Float.intBitsToFloat((int)nativeSize) + padding.left + padding.right;
        height = MathUtil.heightOf(nativeSize) + padding.top + padding.bottom;

        shape = context.getShape();

        // Top-level shapes keep the padded size. A nested shape is scaled on each axis, so a width
        // of 50 in a shape 200 wide whose coordinate bounds are 1000 wide becomes 10.
        if (!shape.isTopLevel())
        {
            // Scale a nested shape by its size relative to its coordinate bounds.

            width *= shape.getWidth() / Float.intBitsToFloat((int)shape.getCoordBounds().getSize());
            height *= shape.getHeight() / MathUtil.heightOf(shape.getCoordBounds().getSize());
        }

        return MathUtil.packSize(width, height);
    }

    private void layout() throws Exception
    {
        ShapeLayoutContext shapeContext;
        Bitmap entry;

        shapeContext = context;

        if ((filter == null) || !filter.supports(shapeContext.getShape()))
            return;

        // applyLayout runs before createEntry because it is evaluated as the argument, so the
        // renderer has already laid out the text and the box has its new layout bounds when
        // rendering reads them.
        if ((entry = createEntry(shapeContext, applyLayout(shapeContext))) == null)
            return;

        entry.setTransform(createTransform(shapeContext.getBox()));

        entry.applyPen(Pen.fromRect(computeBounds(shapeContext)));

        result = entry;
    }

    private static RectF computeBounds(ShapeLayoutContext context)
    {
        MarginPair margins;
        Shape shape;
        float inset;
        long size;
        float left;
        float top;
        float width;
        float height;

        margins = computeMargins(context);

        shape = context.getShape();

        // Strokes of weight 1 or less widen the bounds by half their weight on every side; heavier
        // strokes add nothing.
        if (shape.getStrokeWeight() <= 1)
            inset = ((float)shape.getStrokeWeight()) / 2;
        else
            inset = 0;

        size = context.getBox().getContentSize(true);

        // The rectangle starts left of the content by the start margin. With start and end margins
        // of 13.2, a content width of 100 and an inset of 0.5, it runs from -13.7 with width
        // 127.4.
        left = -margins.getStart() - inset;
        top = 0.0f - inset;

        width = margins.getStart() + margins.getEnd() + Float.intBitsToFloat((int)size) + inset * 2;
        height = MathUtil.heightOf(size) + inset * 2;

        return new RectF(left, top, width, height);
    }

    private Object applyLayout(ShapeLayoutContext context)
    {
        Shape shape;

        if ((filter == null) || !filter.supports(context.getShape()))
            return null;

        shape = context.getShape();

        shape.getNodeType();

        long size;

        float fitWidth;
        float fitHeight;
        boolean autoHeight;
        boolean isWrapSquare;
        float outWidth;
        float outHeight;
        long location;
        Object cookie;

        // Size

        size = context.getBox().getAvailableSize(true);

        // The renderer gets a width of at least 1 and never a negative height.
        fitWidth = Math.max(1, Float.intBitsToFloat((int)size));
        fitHeight = Math.max(0, MathUtil.heightOf(size));

        isWrapSquare = isWrapped(shape);
        
        autoHeight = isAutoHeight(shape);

        // The limits and the wrap flag must be set before layoutText, and layoutText must run
        // before expandBounds and the output size read the renderer's layout width and height.
        filter.setMaxWidth(fitWidth);
        filter.setMaxHeight(fitHeight);

        filter.setWrapSquare(isWrapSquare);

        cookie = filter.layoutText(shape);

        {
            // Location

            // Unless the document turns vertical alignment in text boxes off,
            // the text is aligned vertically within the available height.

            boolean DoNotVertAlignInTxbx = context.getShape().getDocument().getDocumentSettings().compatibilityOptions.getDoNotVertAlignInTxbx(); 

            location = context.getBox().getContentBounds().getLocation();

            // With alignment on, the location is shifted inside a rectangle of the available size
            // placed at the content location; with it off, the content location is used unchanged.
            if (!DoNotVertAlignInTxbx)
                location = expandBounds(
                    context.getShape().getTextBox().getVerticalAnchorValue(),
                    new RectF(
                        context.getBox().getContentBounds().getLocation(),
                        size)).getLocation();
        }

        // Wrap-square takes the renderer's laid-out width and auto height takes its laid-out
        // height; otherwise each axis keeps the available size.
        if (isWrapSquare)
            outWidth = filter.getLayoutWidth();
        else
            outWidth = Float.intBitsToFloat((int)size);

        if (autoHeight)
            outHeight = filter.getLayoutHeight();
        else
            outHeight = MathUtil.heightOf(size);

        context.getBox().setLayoutBounds(location, MathUtil.packSize(outWidth, outHeight), true);

        return cookie;
    }

    private boolean isAutoHeight(Shape shape)
    {
        return needsWrapping(shape, filter);
    }

    private boolean isWrapped(Shape shape)
    {
        return isWrapSquare(shape, filter);
    }

    private static boolean isEnabled(TextBoxRenderer filter)
    {
        if ((filter != null) && filter.isSizeLocked())
            return true;

        return false;
    }

    private Bitmap createEntry(ShapeLayoutContext context, Object cookie) throws Exception
    {
        Bitmap entry;
        long location;
        long topRight;
        long size;
        Shading shading;

        shading = getFillShading(context.getShape());

        location = context.getBox().getContentBounds().getLocation();

        topRight = context.getBox().getOuterBounds().getLocation();

        size = context.getBox().getContentSize(true);

        // Render gets the cookie from layoutText, the renderer's laid-out size, and the content
        // height minus the outer bounds' y plus the content bounds' y; for example, height 80,
        // outer y 10 and content y 14 give 84.
        entry = filter.render(
            cookie,
            MathUtil.packSize(filter.getLayoutWidth(), filter.getLayoutHeight()),
            MathUtil.heightOf(size) -
            CoordinateUtil.yOf(topRight) +
            CoordinateUtil.yOf(location),
            shading);

        return entry;
    }

    private static Shading getFillShading(Shape shape) throws Exception
    {
        if (!shape.getFilled())
            return null;

        // Fill effects or any fill item use the fill format's own shading; a plain filled shape
        // gets a solid shading of the default fill color.
        if (shape.hasFillEffects() || !shape.getFillFormat().getFillItems().isEmpty())
            return shape.getFillFormat().toShading(null);

        return ElementHelper.createSolidShading(ColorValue2.DEFAULT_FILL);
    }

    private RectF expandBounds(int verticalAlignment, RectF bounds)
    {
        long target;
        long location;

        // The target is the renderer's laid-out size, so layoutText must already have run. The
        // returned rectangle keeps the original size and only its location moves.
        target = MathUtil.packSize(filter.getLayoutWidth(), filter.getLayoutHeight());

        location = alignPosition(
            bounds, 
            target,
            verticalAlignment, 
            context.getShape().getTextBox().getLayoutFlow());

        return new RectF(location, bounds.getSize());
    }

    private static long alignPosition(
        RectF bounds,
        long result,
        int verticalAlignment, 
        int layoutFlow)
    {
        float delta;
        long size;
        long location;

        size = bounds.getSize();
        location = bounds.getLocation();

        // When the laid-out text is as tall as the available height or taller, there is no spare
        // space, so the location comes back unchanged.
        if (MathUtil.heightOf(size) <= MathUtil.heightOf(result))
            return location;

        delta = 0;

        // Alignment 1 offsets by half the spare height and alignment 2 by all of it, the other
        // listed values add nothing, and unknown values throw. With a height of 100 and text of
        // 40, alignment 1 gives 30 and alignment 2 gives 60.
        switch (verticalAlignment)
        {
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                break;
            case 1:
                delta = (MathUtil.heightOf(size) - MathUtil.heightOf(result)) * 0.5f;
                break;
            case 2:
                delta = MathUtil.heightOf(size) - MathUtil.heightOf(result);
                break;
            default:
                throw new IllegalArgumentException();
        }

        // Points are packed into a long; the low 32 bits hold x as float bits.
        switch (layoutFlow)
        {
            // Flows 1, 3 and 5 apply the offset by subtracting it from x, flow 2 adds it to x, and
            // every other flow adds it to y.
            case 1:
            case 3:
            case 5:
                location = CoordinateUtil.packPoint(Float.intBitsToFloat((int)location) - delta, CoordinateUtil.yOf(location));
                break;
            case 2:
                location = CoordinateUtil.packPoint(Float.intBitsToFloat((int)location) + delta, CoordinateUtil.yOf(location));
                break;
            default:
                location = CoordinateUtil.packPoint(Float.intBitsToFloat((int)location), CoordinateUtil.yOf(location) + delta);
                break;
        }

        return location;
    }

    private static Matrix createTransform(LayoutBox context)
    {
        Matrix tr;
        int rotation;
        long topRight;
        long size;

        rotation = context.getRotation();

        tr = new Matrix();
        // The rotation is applied first, then a shift by the content height for 90 or by the
        // content width for 270, and last the move to the outer bounds' location.
        tr.rotate(rotation, 1);

        topRight = context.getOuterBounds().getLocation();
        size = context.getContentSize(true);

        if (rotation == 90)
        {
            tr.translate(MathUtil.heightOf(size), 0, 1);
        }
        else
        if (rotation == 270)
        {
            tr.translate(0, Float.intBitsToFloat((int)size), 1);
        }

        tr.translate(
            Float.intBitsToFloat((int)topRight), 
            CoordinateUtil.yOf(topRight),
            1);

        return tr;
    }
}
