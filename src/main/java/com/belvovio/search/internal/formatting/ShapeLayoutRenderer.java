/*
 * Renders a shape's text-frame layout into a Bitmap. It places a copy of the shape in a temporary
 * blank document, renders it, then adds an optional frame, rotates the result and moves it into
 * place. measureLayout works without a source context. applyLayout works against a ShapeContext
 * and attaches the result to a supplied bitmap, temporarily pushing the source's line format.
 * Bounds, scale, maximum font size and the transform helper are computed lazily and cached in
 * fields. renderExistingShapes sets spacingBefore and spacingAfter, which positionContent later
 * reads, so rendering must happen before positioning.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Bitmap;
import com.belvovio.search.internal.border.internal.CanvasElement;
import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.ImageBuffer;
import com.belvovio.search.internal.border.internal.Matrix;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.PathBuilder;
import com.belvovio.search.internal.border.internal.Pen;
import com.belvovio.search.internal.border.internal.RectF;
import com.belvovio.search.internal.border.internal.TransformHelper;

final class ShapeLayoutRenderer extends ShapeLayoutBase
{
	/**
	 * When true, and the layout has rows and neither rotation differs from zero, the layout's own
	 * rows are rendered with adjusted first and last spacing instead of a widened clone.
	 */
	private final boolean useExistingShapes;
    private final ShapeContext sourceContext;
    private final ShapeSource layoutContext;
    /**
     * An empty value means not yet computed; getBounds fills it from computeBounds on first use.
     */
    private RectF bounds = RectF.EMPTY;
    private final DocumentBase document;
    private TransformHelper transformHelper;
    /**
     * Stays zero unless applyFontScale ran for the first or last row; positionContent subtracts it
     * when placing content vertically.
     */
    private float spacingBefore = 0f;
    private float spacingAfter = 0f;
	/**
	 * NaN marks the maximum font size as not yet computed.
	 */
	private float cachedMaxFontSize = Float.NaN;
	/**
	 * The initial zero is treated by getScale as not yet computed.
	 */
	private long cachedScale = 0;

    private ShapeLayoutRenderer(ShapeContext context, boolean useExistingShapes)
    {
        // Bounds are left empty here so they are derived later from the source context and its
        // render info.
        this(context, context.getSource(), RectF.EMPTY, context.getShape().getDocument(), useExistingShapes);
    }

    private ShapeLayoutRenderer(
		ShapeContext context, ShapeSource layoutContext, RectF bounds, DocumentBase document)
    {
    	this(context, layoutContext, bounds, document, false);
    }

    private ShapeLayoutRenderer(
		ShapeContext context, 
		ShapeSource layoutContext, 
		RectF bounds, 
		DocumentBase document, 
		boolean useExistingShapes)
    {
        super(context);
        this.useExistingShapes = useExistingShapes;
        this.sourceContext = context;
        this.layoutContext = layoutContext;
        // layoutContext must already be assigned, because fitVertically reads settings and font
        // sizes from it. Empty bounds are left empty so that computeBounds can apply fitVertically
        // itself later.
        this.bounds = bounds.isEmpty() ? bounds : fitVertically(bounds);
        this.document = document;
    }

    static Bitmap measureLayout(ShapeSource layoutContext, RectF bounds, DocumentBase document) throws Exception
    {
        // With a null context, getSourceFormat returns a blank format, the scale defaults to 1 by
        // 1, and both addFrame and the trailing offset are skipped.
        return new ShapeLayoutRenderer(null, layoutContext, bounds, document).buildLayout();
    }

    static Bitmap applyLayout(RenderContext context, ShapeContext shapeContext, Bitmap bitmap, boolean useExistingShapes) throws Exception
    {
        // Without a source there is nothing to lay out, so the bitmap is returned unchanged.
        if (shapeContext.getSource() == null)
            return bitmap;

        ShapeLayoutRenderer renderer = new ShapeLayoutRenderer(shapeContext, useExistingShapes);
        return renderer.applyWrapLayout(context, bitmap);
    }

    private Bitmap applyWrapLayout(RenderContext context, Bitmap bitmap) throws Exception
    {
        computeScale();
        Bitmap layout = buildLayout();
        // An empty layout adds nothing to the bitmap.
        if (layout.getCount() > 0)
        {
            ShapeFormat format = sourceContext.getSource().getFormat().getLineFormat();
            // Line attributes are pushed only when the source's line format differs from a default
            // ShapeFormat.
            boolean applyLineAttributes = !format.isSameAs(new ShapeFormat());
            // The current width scale is saved so it can be restored after the format is popped;
            // while the format is pushed, the width scale is forced to 1.0.
            double w = context.getGraphics().getLineSettings().getWidthScale();
            if (applyLineAttributes)
            {
                context.getGraphics().getLineSettings().setWidthScale(1.0);
                context.getGraphics().pushFormat(format);
            }
            applyLineFormat(context.getGraphics(), layout, true);
            ImageBuffer imageBuffer = new ImageBuffer(32768);
            imageBuffer.addChild(layout);
            bitmap.addChild(imageBuffer);
            // Undoes the push and the width-scale change, in reverse order.
            if (applyLineAttributes)
            {
				context.getGraphics().popFormat();
                context.getGraphics().getLineSettings().setWidthScale(w);
            }
        }
        return bitmap;
    }

    private Bitmap buildLayout() throws Exception
    {
        // The order matters: render, convert units, add the frame, rotate around the framed
        // content's centre, position within the container, then offset by the bounds location.
        ShapeRenderer renderer = getShapeRenderer();
        Bitmap bitmap = renderer.renderToCanvas();
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.convertUnits(bitmap, 1, 12700);
        bitmap = addFrame(bitmap);
        applyRotation(bitmap);
        // The height passed on is the height of the renderer's packed layout size, not the
        // bitmap's measured height.
        positionContent(bitmap, MathUtil2.toFloat(MathUtil.getHeight(renderer.getRenderLayout().getPackedSize())));
        applyPosition(bitmap);
        return bitmap;
    }

    private Bitmap addFrame(Bitmap bitmap) throws Exception
    {
        boolean widthIsAuto = getLayoutSettings().getWidthMode() == 1;
        boolean heightIsAuto = getLayoutSettings().getHeightMode() == 2;
        // A frame is added only when the width mode is 1 or the height mode is 2, and a source
        // context exists.
        if (!widthIsAuto && !heightIsAuto || sourceContext == null)
            return bitmap;

        Bitmap group = new Bitmap();
        RectF bitmapBounds = getTransformHelper().measureBounds((CanvasElement) bitmap);
        RectF originalBounds = MathUtil2.isNullOrEmpty(getSourceFormat().getBounds()) ? 
			getBounds() : 
			getSourceFormat().getBounds();
        float flipWidth = widthIsAuto ? 
			originalBounds.getWidth() : 
			bitmapBounds.getRight();
        float flipHeight = heightIsAuto ?
			originalBounds.getHeight() :
			bitmapBounds.getBottom();
        // An auto dimension takes its size from the original bounds, and the other dimension takes
        // the bitmap's right or bottom edge. For example, with auto width, an original width of
        // 200 and a bitmap bottom of 50, the frame is 200 by 50.
        Pen frame = Pen.fromRect(new RectF(0, 0, flipWidth, flipHeight)); 
        group.addShape(frame);
        group.addChild(bitmap);
        return group;
    }

    private ShapeRenderer renderShifted(float trailingOffset) throws Exception
    {
        // A deep clone is used so that turning off wrapping does not change the shared
        // layoutContext.
        ShapeSource layoutContext = this.layoutContext.deepClone();
        layoutContext.getTextFrame().getSettings().setTextWrapping(0);

        // The width grows by the trailing offset; for example, 100 plus 4.8 gives 104.8.
        float width = getBounds().getWidth() + trailingOffset;
        RectF bounds = new RectF(getBounds().getX(), getBounds().getY(), width, getBounds().getHeight());
        return renderShape(layoutContext, bounds);
    }

    private ShapeRenderer getShapeRenderer() throws Exception
    {
        float trailingOffset = computeTrailingOffset();
        // The existing-shapes path is checked first and ignores any trailing offset. Otherwise a
        // positive offset selects the widened render.
        if (useExistingShapes && layoutContext.getTextFrame().getRows().size() > 0 &&
        FloatUtil.isNearZero(sourceContext.getFormat().getRotation().getValue()) &&
        FloatUtil.isNearZero(sourceContext.getSource().getFormat().getRotation().getValue()))
            return renderExistingShapes();
        
        if (trailingOffset > 0f)
        	return renderShifted(trailingOffset);

        return renderShape(this.layoutContext, getBounds());
    }

    private ShapeRenderer renderShape(ShapeSource layoutShapeSource, RectF bounds) throws Exception
    {
        // The shape is rendered inside a blank copy of the document, so the source document is not
        // modified.
        Document parentDocument = this.document.createBlankCopy(true);
        ShapeBase layoutShape = ElementHelper.createShape(layoutShapeSource, bounds, parentDocument);
        parentDocument.getFirstSection().getBody().getFirstParagraph().appendChild(layoutShape);

        PageSetup pageSetup = parentDocument.getFirstSection().getPageSetup();
        // These offsets are the page size minus the content size, that is, the total margins on
        // each axis.
        double offsetX = pageSetup.getPageWidth() - pageSetup.getContentWidth();
        double offsetY = pageSetup.getPageHeight() - pageSetup.getContentHeight();

        // 22 inches in points
        double pageWidth = getLayoutSettings().getFitMode() == 2 ? 
        		22 * 72 : 
        		layoutShape.getWidth() + offsetX;
        // Math.max only ever enlarges the page. With fit mode 2 the width is at least 1584 points;
        // otherwise it is the shape width plus the horizontal margins.
        pageSetup.setPageWidth(Math.max(pageSetup.getPageWidth(), pageWidth));
        pageSetup.setPageHeight(Math.max(pageSetup.getPageHeight(), layoutShape.getHeight() + offsetY));
        return layoutShape.getShapeRenderer();
    }

    private ShapeRenderer renderExistingShapes() throws Exception
    {
    	int rowCount = layoutContext.getTextFrame().getRows().size();
    	
    	// The caller has already checked that rows exist, so indexes 0 and rowCount - 1 are valid;
    	// they are the same row when there is only one.
    	ItemBinding firstItem = ((ParagraphRow) layoutContext.getTextFrame().getRows().get(0)).getBinding();
    	ItemBinding lastItem = ((ParagraphRow) layoutContext.getTextFrame().getRows().get(rowCount - 1)).getBinding();
    	
        boolean autoSize = layoutContext.getTextFrame().getSettings().isAutoFit();

        // The original spacing is saved before applyFontScale overwrites it.
        ItemState firstItemState = firstItem.getSpaceBefore();
        ItemState lastItemState = lastItem.getSpaceAfter();

        applyFontScale(firstItem, true);
        applyFontScale(lastItem, false);

        ShapeRenderer renderer = renderShape(layoutContext, getBounds());

        // restore the original spacing and auto fit state
        firstItem.setSpaceBefore(firstItemState);
        lastItem.setSpaceAfter(lastItemState);
        layoutContext.getTextFrame().getSettings().setAutoFit(autoSize);
        return renderer;
    }

    private void applyFontScale(ItemBinding item, boolean before)
    {
    	// Only a text scale below 1 changes anything; otherwise spacing and auto fit are left
    	// alone.
    	double fontScale = getFontScale(item);
        if (!Double.isNaN(fontScale))
        {
            layoutContext.getTextFrame().getSettings().setAutoFit(true);

			double fontSize = getCachedMaxFontSize();
            // The value is truncated to int; for example, a font size of 25400 gives 200.
            int twipValue = (int) ((fontSize / 12700.0) * 100);
            SpacingProperty spacingProperty = new SpacingProperty(new TwipValue(twipValue));
            if (before)
            {
            	// The raw maximum font size is recorded, not the converted value, for
            	// positionContent to subtract.
            	spacingBefore = getCachedMaxFontSize();
            	item.setSpaceBefore(spacingProperty);
            	return;
            }

            spacingAfter = getCachedMaxFontSize();
            item.setSpaceAfter(spacingProperty);
        }
    }

    private static double getFontScale(ItemBinding item)
    {
        double fontScale = Double.NaN;
        // A missing scale, a non-ScaleValue scale, or a value of 1 or more all yield NaN.
        ScaleValue scaleValue = MathUtil2.tryCast(item.getTextScale(), ScaleValue.class);
        if (scaleValue != null && scaleValue.getValue() < 1)
        	fontScale = scaleValue.getValue();
        
        return fontScale;
    }

    private void positionContent(Bitmap bitmap, float height) throws Exception
    {
        // Positioning runs only when the content is centred, the height mode is 0, or the fit mode
        // is 2.
        if (!getLayoutSettings().isCentered() && 
		getLayoutSettings().getHeightMode() != 0 && 
		getLayoutSettings().getFitMode() != 2)
            return;

        float tx = 0, ty = 0;
        RectF bitmapBounds = getTransformHelper().measureBounds((CanvasElement) bitmap);
        float containerWidth = getBounds().getWidth() - getLayoutSettings().getLeftInset() - getLayoutSettings().getRightInset();
        float containerHeight = getBounds().getHeight() - getLayoutSettings().getTopInset() - getLayoutSettings().getBottomInset();
        // Centres horizontally inside the inset container; for example, a width of 100 with insets
        // of 5 and 5 and a bitmap width of 60 gives tx = 15.
        if (getLayoutSettings().isCentered() || 
		getLayoutSettings().getFitMode() == 2 && 
		getLayoutSettings().getVerticalAnchor() == 1)
        	tx = (containerWidth - bitmapBounds.getWidth()) / 2;

        if (getLayoutSettings().getHeightMode() == 0)
        {
			// The content height excludes the insets and any spacing added by applyFontScale, so
			// that spacing does not affect the anchoring.
			float contentHeight = height - getLayoutSettings().getTopInset() - getLayoutSettings().getBottomInset() - spacingAfter - spacingBefore;
            switch (getLayoutSettings().getVerticalAnchor())
            {
                case 1:
                    {
                    	ty = (containerHeight - contentHeight) / 2 - spacingBefore;
                        break;
                    }
                case 2:
                    {
						ty = containerHeight - contentHeight - spacingAfter;
                        break;
                    }
                default:
                    {
	                	// Top anchoring shifts up by spacingBefore so the added first-row spacing
	                	// does not push the text down.
	                	ty = -spacingBefore;
                        break;
                    }
            }
        }

        // No transform is created for a zero shift.
        if (FloatUtil.isZero(tx) && FloatUtil.isZero(ty))
        	return;

        if (bitmap.getTransform() == null)
        	bitmap.setTransform(new Matrix());
        
        // translate is applied to any existing transform, such as the rotation set earlier, rather
        // than replacing it.
        bitmap.getTransform().translate(tx, ty);
    }

    private void applyPosition(Bitmap bitmap)
    {
        // A location at the origin needs no translation.
        if (CoordinateUtil.isEmpty(getBounds().getLocation()))
        	return;

        if (bitmap.getTransform() == null)
        	bitmap.setTransform(new Matrix());
        
        bitmap.getTransform().translate(getBounds().getX(), getBounds().getY());
    }

    private void applyRotation(Bitmap bitmap) throws Exception
    {
        float angleDegrees = (float) layoutContext.getTextFrame().getSettings().getRotation().getAngle();
        if (FloatUtil.isZero(angleDegrees))
        	return;

        // The centre is taken from the bounds measured before rotation, so the content turns about
        // its own middle.
        RectF origBounds = getTransformHelper().measureBounds((CanvasElement) bitmap);
        if (bitmap.getTransform() == null)
        	bitmap.setTransform(new Matrix());
        
        bitmap.getTransform().rotateAt(angleDegrees, MathUtil2.getCenter(origBounds));
    }

    private RectF computeBounds()
    {
    	// Bounds come, in order of preference, from the layout's own bounds made relative to the
    	// source format origin, then from render-info bounds divided by the scale, and otherwise
    	// from the source format size at the origin. For example, layout bounds at (30,40) with
    	// the format at (10,10) give (20,30).
    	RectF formatBounds = getSourceFormat().getBounds();
    	
        RectF bounds = new RectF(0, 0, formatBounds.getWidth(), formatBounds.getHeight());
        RectF layoutBounds = layoutContext.getFormat().getBounds();
        if (!layoutBounds.isEmpty())
        {
            bounds = new RectF(
                layoutBounds.getX() - formatBounds.getX(), 
                layoutBounds.getY() - formatBounds.getY(),
				layoutBounds.getWidth(),
                layoutBounds.getHeight());
        }
        else if (sourceContext != null && !sourceContext.getRenderInfo().getBounds().isEmpty())
        {
			bounds = new RectF(
				sourceContext.getRenderInfo().getBounds().getX(), 
				sourceContext.getRenderInfo().getBounds().getY(),
				sourceContext.getRenderInfo().getBounds().getWidth() / Float.intBitsToFloat((int) getScale()),   // unscale
				sourceContext.getRenderInfo().getBounds().getHeight() / MathUtil.getHeight(getScale()));
        }
        // Every branch is then scaled and grown to fit the largest font.
        return fitVertically(scaleBounds(bounds));
    }

    private boolean isInRootGroup(ShapeBase shape)
    {
        GroupShape group;
        // Walks up through GroupShape parents. At the first top-level group the answer is whether
        // its group kind is 5; a shape without a GroupShape parent gives false.
        while ((group = MathUtil2.tryCast(shape.getParentNode(), GroupShape.class)) != null)
        {
            if (group.isTopLevel())
            	return group.getMarkup().getGroupKind() == 5;

            shape = group;
        }

        return false;
    }

    private float computeTrailingOffset()
    {
        // Extra width applies only to shapes in such a group that have at least one row.
        if (sourceContext == null || !isInRootGroup(sourceContext.getShape()) ||
		sourceContext.getSource().getTextFrame().getRows().size() == 0)
        	return 0f;

        int lastRowIndex = sourceContext.getSource().getTextFrame().getRows().size() - 1;
		ParagraphRow row = (ParagraphRow) sourceContext.getSource().getTextFrame().getRows().get(lastRowIndex);
        if (row.getItems().size() == 0)
        	return 0f;

        int itemIndex = row.getItems().size() - 1;
        // Only the last item of the last row is checked, and only if it, or its parent, is a run
        // or field type.
        LayoutItem item = row.getItems().get(itemIndex);
        if (!isInlineType(item.getProperties().getType()) && !isInlineType(item.getProperties().getParentType()))
        	return 0f;

        TextNode textElement = MathUtil2.tryCast(item, TextNode.class);
        if (textElement == null || textElement.getText().length() == 0)
        	return 0f;  

        // text ending with punctuation gets extra room proportional to its font size
        char lastChar = textElement.getText().charAt(textElement.getText().length() - 1);
        for (char c : TRAILING_PUNCTUATION)
        {
            if (c == lastChar)
                return (float) item.getProperties().getFont().getSize() * 0.4f;
        }

        return 0f;
    }

    private static boolean isInlineType(int type)
    {
    	return ElementHelper.isRunType(type) || ElementHelper.isFieldType(type);
    }
    
    // the scale is packed into a long as two floats: width in the low bits, height in the high bits
    private RectF scaleBounds(RectF bounds)
    {
		// Only the size is scaled; the position is kept as given.
		return new RectF(
			bounds.getX(), 
			bounds.getY(), 
			bounds.getWidth() * Float.intBitsToFloat((int) getScale()), 
			bounds.getHeight() * MathUtil.getHeight(getScale()));
    }

    private RectF fitVertically(RectF bounds)
    {
        // If the largest font fits in the height minus the insets, the bounds are returned
        // unchanged. Otherwise the height becomes the font size plus the insets, and y moves
        // according to the vertical anchor.
        float excessHeight = getLayoutSettings().getBottomInset() + getLayoutSettings().getTopInset();
        float maxHeightToBeConverged = bounds.getHeight() - excessHeight;
        if (FloatUtil.isLessOrEqual(getCachedMaxFontSize(), maxHeightToBeConverged))
        	return bounds;

        float maxHeight = getCachedMaxFontSize() + excessHeight;
        // For example, a height of 20, insets of 4 and 4, and a font of 18 give a maxHeight of 26
        // and d = 6. y then moves up by 6 for anchor 2, by 3 for anchor 1, and not at all
        // otherwise.
        float d = maxHeight - bounds.getHeight();
        switch (getLayoutSettings().getVerticalAnchor())
        {
            case 2:
                return new RectF(bounds.getX(), bounds.getY() - d, bounds.getWidth(), maxHeight);
            case 1:
                return new RectF(bounds.getX(), bounds.getY() - d / 2, bounds.getWidth(), maxHeight);
            default:
                return new RectF(bounds.getX(), bounds.getY(), bounds.getWidth(), maxHeight);
        }
    }

    private static float getMaxFontSize(ShapeSource layoutContext)
    {
        float maxFontSize = 0;
        // Scans every item of every row and returns 0 when there are none; each row is cast to
        // ParagraphRow.
        for(Object row : layoutContext.getTextFrame().getRows())
        	for(LayoutItem item : ((ParagraphRow) row).getItems())
	            maxFontSize = (float) Math.max(item.getProperties().getFont().getSize(), maxFontSize);

        return maxFontSize;
    }
    
    private float getCachedMaxFontSize()
    {
		// Computed once from layoutContext and reused by fitVertically, applyFontScale and their
		// callers.
		if (Float.isNaN(cachedMaxFontSize))
			cachedMaxFontSize = getMaxFontSize(layoutContext);
		
		return cachedMaxFontSize;
    }

	private long getScale()
	{
		// Without a source context the scale is 1 by 1; otherwise it is taken from the parent
		// scale of the source shape.
		if (MathUtil.isEmpty(cachedScale))
			cachedScale = sourceContext == null ? 
    			MathUtil.pack(1.0f, 1.0f) : 
    			getParentScale(sourceContext.getShape());

		return cachedScale;
	}
	
	private ShapeFormat getSourceFormat()
	{
		// Without a context, a new blank format is returned on each call.
		return sourceContext == null ?
			new ShapeFormat() :
			sourceContext.getFormat();
	}
	
	private RectF getBounds()
	{
		if (bounds.isEmpty())
			bounds = computeBounds();
		
		return bounds;
	}
	
	private LayoutSettings getLayoutSettings()
	{
		return layoutContext.getTextFrame().getSettings();
	}

	private TransformHelper getTransformHelper()
	{
		if (transformHelper == null)
			transformHelper = new TransformHelper();
		
		return transformHelper;
	}
	
    /**
     * computeTrailingOffset compares the text's last character against each of these.
     */
    private static char[] TRAILING_PUNCTUATION =
	        new char[] { '!', '?', ']', '}', '.', ',', ')', ':', ';' };
}
