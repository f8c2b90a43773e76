/*
 * Writes document shapes as ODF drawing XML through the shared ExportContext writer, using two
 * calls per shape. writeShape opens the element for a shape and beginShape closes it, so both must
 * choose the same element for the same node. Depending on context state, writeShape instead passes
 * shapes to the BlockWriter during a frame pass, or only processes style attributes when the
 * export part is 5; export part 6 skips everything. Inside the open element it may add a
 * draw:text-box and an image or OLE object, then turns text-path lines into paragraphs. Type tests
 * such as isCustomShape, isTextBoxShape and isSingleImageInGroup drive both the element choice and
 * the skip decision.
 */
package com.belvovio.search.internal.formatting;

import java.util.Iterator;

import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.border.internal.DoubleRounding;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;

/**
 * Writes document shapes as ODF drawing elements.
 */
final class OdfShapeWriter
{

    // extern:
    private ExportContext context;
    /**
     * Brackets inline top-level shapes: beginInline is called before the element opens, and
     * endInline is called in beginShape after it closes.
     */
    private AnchorWriter anchorWriter;
    /**
     * Receives shapes during the frame pass instead of XML being written; see writeFrameAnchors.
     */
    private BlockWriter frameWriter;
    /**
     * Supplies the draw:style-name for every element that goes through writeShapeCommon.
     */
    private StyleNameProvider styleNameProvider;
    /**
     * Writes draw:image for image and SVG shapes that are not OLE shapes.
     */
    private ShapeImageWriter imageWriter;
    // intern:
    private OleObjectWriter textBoxWriter;

    /**
     * Keeps the collaborators and builds the OLE writer on the same context object.
     */
    OdfShapeWriter(ExportContext context, AnchorWriter anchorWriter, BlockWriter frameWriter, StyleNameProvider styleNameProvider, ShapeImageWriter imageWriter)
    {
        this.context = context;
        this.anchorWriter = anchorWriter;
        this.frameWriter = frameWriter;
        this.styleNameProvider = styleNameProvider;
        this.imageWriter = imageWriter;
        this.textBoxWriter = new OleObjectWriter(this.context);
    }

    /**
     * Returns 1 only when the shape was written as a script, and in that case nothing else is
     * written; every other path returns 0. Text-path paragraphs are written after whichever branch
     * runs, including the frame pass and the property pass.
     */
    final int writeShape(ShapeBase node) throws Exception
    {
        if (writeScript(node))
            return 1;
        if (shouldSkip(node))
            return 0;

        if (context.isFramePass())
            writeFrameAnchors(node);
        else if (context.getExportPart() == 5)
            writeProperties(node);
        else
            writeShapeByType(node);
        writeTextPathParagraphs(node);
        return 0;
    }

    /**
     * The tests run in a fixed order and the first match wins. beginShape repeats the same order
     * to close the element, so a new case here needs a matching case there. Shape type 1 with a
     * text box and children is not a rectangle and is excluded by isCustomShape, so it becomes a
     * frame.
     */
    private void writeShapeByType(ShapeBase node) throws Exception
    {
        if (isInlineTopLevel(node))
            anchorWriter.beginInline();
        if (node instanceof GroupShape)
            writeGroup(node);
        else if (node.getShapeType() == 20)
            writeLine((Shape) node, "draw:line");
        else if (isConnectorType(node.getShapeType()))
            writeLine((Shape) node, "draw:connector");
        else if (isRectangle(node))
            writeRectangle((Shape) node, "draw:rect");
        else if (node.getShapeType() == 3)
            writeRectangle((Shape) node, "draw:ellipse");
        else if (isCustomShape(node))
            writeCustomShape((Shape) node);
        else if (!isSingleImageInGroup(node))
            writeFrame(node);
        // The text box and image are written inside the still-open element, after its attributes.
        writeTextBox(node);
        writeImage(node);
    }

    private void writeImage(ShapeBase node) throws Exception
    {
        Shape shape;
        if ((shape = MathUtil2.safeCast(node, Shape.class)) == null)
            return;
        // OLE shapes go only to the OLE writer, even if they also report an image.
        if (shape.isOleShape())
        {
            textBoxWriter.writeShape(shape);
            return;
        }
        else if (shape.isImage() || shape.hasValidImage() || shape.isSvgImage())
            imageWriter.writeShape("draw:image", shape);
    }

    private void writeFrameAnchors(ShapeBase shape) throws Exception
    {
        // A shape may be added twice: once flagged true as an inline top-level shape, and once
        // flagged false when it needs a frame.
        if (isInlineTopLevel(shape))
            frameWriter.addShape(shape, true);
        if (needsFrame(shape))
            frameWriter.addShape(shape, false);
    }

    private void writeTextBox(ShapeBase node) throws Exception
    {
        if (!isTextBox(node))
            return;

        XmlWriter2 writer;
        (writer = context.getWriter()).openElement("draw:text-box");
        // The override and the zero-height case exclude each other, because the override requires
        // a positive height, so fo:min-height is written at most once.
        if (hasMinHeightOverride(node))
            writer.writeAttribute("fo:min-height",
                    context.formatLength(MathUtil.getHeight(node
                    .getLayout().getSize())));
        if (MathUtil.getHeight(node
                .getLayout().getSize()) <= 0f)
            writer.writeAttribute("fo:min-height", context.getZeroLength());
        // The low 32 bits of a packed size hold the width as float bits.
        if (Float.intBitsToFloat((int)(node
                .getLayout().getSize()) & 0xFFFFFFFF) <= 0f)
            writer.writeAttribute("fo:min-width", context.getZeroLength());
    }

    private static double getStrokeInset(ShapeBase shape)
    {
        Shape nodey = MathUtil2.safeCast(shape, Shape.class);
        // Double negation: true when the rotation is zero.
        boolean notRotated = !(!FloatUtil.isZero(shape.getRotation()));
        double inset = 0d;
        // Example: an unrotated stroked shape with weight 2 gets inset 2. writeFrameElement
        // subtracts it from x and y, and formatSize adds it twice to each size. Rotated or
        // unstroked shapes get 0.
        if (nodey != null && nodey.getStroked())
            if (notRotated)
                inset = nodey.getStrokeWeight();
        return (double) inset;
    }

    private static boolean hasMinHeightOverride(ShapeBase shape)
    {
        ShapeDefaults attrs = shape.getShapeAttrs();
        Object val;
        // True only when attribute 190 holds true, attribute 4132 is present and the layout height
        // is positive.
        return (val = attrs.get(190)) != null
                && ((Boolean) val)
                && attrs.get(4132) != null
                && MathUtil.getHeight(shape.getLayout().getSize()) > 0f;
    }

    private void writeFrame(ShapeBase shape) throws Exception
    {
        XmlWriter2 writer = context.getWriter();
        // The link wrapper opens before the frame; beginShape closes draw:a after draw:frame using
        // the same hasHyperlink test.
        if (hasHyperlink(shape))
        {
            writer.startElement("draw:a");
            writer.addAttribute("xlink:type", "simple");
            writer.addAttribute("xlink:href", shape.getHRef());
            writer.addOptionalAttribute("office:target-frame-name", shape.getTarget());
        }
        writeFrameElement(shape, "draw:frame");
    }

    private static boolean hasHyperlink(ShapeBase shape)
    {
        // Shapes whose parent is a group get no link of their own.
        return StringChecks.hasText(shape.getHRef()) 
                && !(shape.getParentNode() instanceof GroupShape);
    }

    /**
     * Writes the shape's alternative text as a JavaScript text:script element instead of any
     * drawing element.
     */
    private boolean writeScript(ShapeBase shape)
    {
        if (!isScriptShape(shape))
            return false;
        XmlWriter2 writer;
        (writer = context.getWriter()).startElement("text:script");
        writer.addOptionalAttribute("script:language", "JavaScript");
        writer.writeText(((Shape)shape).getAltText());
        writer.endElement("text:script");
        return true;
    }

    private boolean isScriptShape(ShapeBase shape)
    {
        Shape nodey = MathUtil2.safeCast(shape, Shape.class);
        Object attr = shape.getShapeAttrs().get(952);
        if (nodey == null)
            return false;
        boolean isVML = attr != null
                && ((Boolean) attr);
        // Scripts are written only in the normal pass. They need a Shape node with attribute 952
        // set to true and a script type of text/javascript.
        if (context.isFramePass()
                || context.getExportPart() == 5
                || !isVML
                || !"text/javascript".equals(nodey.getScriptType()))
            return false;
        return true;
    }

    private void writeTextPathParagraphs(ShapeBase node) throws Exception
    {
        if (!hasTextPath(node))
            return;
        // Each newline-separated line becomes its own paragraph, owned by the shape and holding
        // one run, and is visited through the context. In the normal pass this happens while
        // draw:custom-shape is still open, because beginShape closes it later.
        String[] lines = StringUtils2.split(((Shape) node).getTextPath().getText(), '\n');
        for (String line : lines)
        {
            Paragraph inlinePara;
            (inlinePara = new Paragraph(context.getDocument())).setOwnerShape(node);
            inlinePara.getRuns().add(new Run(context.getDocument(), line));
            inlinePara.accept(context);
        }
    }

    private static boolean hasTextPath(ShapeBase node) throws Exception
    {
        Shape nodey;
        return (nodey = MathUtil2.safeCast(node, Shape.class)) != null
                && isCustomShape(node)
                && nodey.getTextPath().getOn()
                && StringChecks.hasText(nodey.getTextPath().getText());
    }

    private void writeCustomShape(Shape node) throws Exception
    {
        // The flag stays set until beginShape closes draw:custom-shape and clears it.
        context.setInCustomShape(true);
        CustomShapeWriter writer = new CustomShapeWriter(context);
        writeFrameElement(node, "draw:custom-shape");
        // Geometry is written after the frame attributes, inside the open element.
        writer.writeGeometry(node);
    }

    private boolean shouldSkip(ShapeBase shape) throws Exception
    {
        // An empty group counts as having all children skipped and is skipped.
        if (context.getExportPart() == 6)
            return true;
        else if (allChildrenSkipped(shape))
            return true;
        else if (!ExportContext.isExportable(shape)
                && context.isFilteringShapes())
            return true;
        else if (shape.getAncestor(19) != null)
            return true;
        // A Shape is skipped when it is not renderable, when isUnrenderable is false, or when the
        // context skips shapes. Groups and other non-Shape nodes that pass the earlier checks are
        // kept.
        Shape nodey;
        return (nodey = MathUtil2.safeCast(shape, Shape.class)) != null
                && (isSkippable(nodey)
                || !isUnrenderable(nodey)
                || context.isSkippingShapes());
    }

    private boolean allChildrenSkipped(ShapeBase shape) throws Exception
    {
        Node node;
        if (!(shape instanceof GroupShape))
            return false;
        // Recurses through shouldSkip for each ShapeBase child. One kept child keeps the group,
        // and children that are not shapes are ignored.
        Iterator iterator = shape.getChildNodes().iterator();
        while (iterator.hasNext())
            if ((node = (Node) iterator.next()) 
                    instanceof ShapeBase
                    && !(
                    shouldSkip(
                    MathUtil2.safeCast(node, ShapeBase.class))))
                return false;
        return true;
    }

    private static boolean isUnrenderable(Shape node) throws Exception
    {
        ImageData data = node.getImageData();
        // True for anything that is neither an image nor image-like, without reading image data.
        // For images, the result depends on the image data holding a valid image or a link.
        return !node.isImage() && !node.isImageLike()
                || data.hasValidImage()
                || data.isLink();
    }

    private void writeProperties(ShapeBase shape)
    {
        ShapeDefaults attrs = shape.getShapeAttrs();
        // Only keys 462, 464 and 465 act; null values and other keys are passed over.
        for (int key, i = 0; i < attrs.getCount(); i++)
        {
            key = attrs.getKey(i);
            Object val;
            if ((val = attrs.getValue(i)) == null)
                continue;
            switch (key)
            {
                case 462:
                    applyShapeAttribute(shape, val);
                    break;
                case 464:
                    context.processStyleAttribute(attrs, (Integer) val, true);
                    break;
                case 465:
                    context.processStyleAttribute(attrs, (Integer) val, false);
                    break;
            }
        }
    }

    private void applyShapeAttribute(ShapeBase shape, Object val)
    {
        int intValue = (Integer) val;
        StringProperties initProps = RubyAlignConverter.createStyle(shape, context.getStyles().getDefaults());
        // The style is added only for a non-zero value and only if no style of that name exists
        // yet, so repeated shapes add it once.
        if (intValue != 0
                && intValue != 0
                && context.getStyles().findStyle(initProps.getName(), null, false, false) == null)
            context.getStyles().addStyle(initProps, false, false);
    }

    private static boolean isConnectorType(int shapeType)
    {
        return shapeType == 32;
    }

    private static boolean isSkippable(Shape shape) throws Exception
    {
        return !(isRenderable(shape));
    }

    private static boolean isRenderable(Shape shape) throws Exception
    {
        int shapeType = shape.getShapeType();
        if (shapeType == 20
                || shapeType == 1
                || shapeType == 3
                || isTextBoxShape(shape)
                || isUnrenderable(shape)
                || shape.hasValidImage()
                || shape.isOleShape()
                || (isConnectorType(shapeType))
                || (isCustomShape(shape)))
            return true;
        return false;
    }

    private static boolean isCustomShape(ShapeBase shape) throws Exception
    {
        // Example: a plain Shape of type 5 with no valid image returns true. The listed types, or
        // any Shape holding a valid image, return false.
        switch (shape.getShapeType())
        {
            case -2:
            case -1:
            case 1:
            case 3:
            case 20:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 37:
            case 75:
            case 189:
            case 190:
            case 191:
            case 192:
            case 193:
            case 194:
            case 195:
            case 196:
            case 197:
            case 198:
            case 199:
            case 200:
            case 201:
            case 202:
                return false;
            default:
                return !(shape instanceof Shape)
                        || !(MathUtil2.safeCast(shape, Shape.class)).hasValidImage();
        }
    }

    static boolean hasRenderableContent(Shape shape) throws Exception
    {
        // True when the shape is an image or a picture frame, has type 20 or 3, or counts as a
        // custom shape; false otherwise.
        return !shape.isImage()
                && !shape.isPictureFrame()
                && !(shape.getShapeType() == 20
                || shape.getShapeType() == 3
                || isCustomShape(shape)) ? false : true;
    }

    private static boolean isTextBoxShape(Shape shape) throws Exception
    {
        // A shape with an image or an SVG image is never a text box. Otherwise type 202 always
        // qualifies, and any other type needs a text box, child nodes and no renderable content.
        return !shape.hasImage()
                && !shape.isSvgImage()
                && (shape.getShapeType() == 202
                || shape.getTextBox() != null
                && !hasRenderableContent(shape)
                && shape.hasChildNodes()) ? true : false;
    }

    private void writeAnchorType(ShapeBase shape) throws Exception
    {
        XmlWriter2 writer = context.getWriter();
        // The first match wins; a shape that matches none gets no anchor-type attribute.
        if (shape.isInline())
            writer.addAttribute("text:anchor-type", "as-char");
        else if (isPageAnchored(shape))
            writer.addAttribute("text:anchor-type", "page");
        else if (isCharAnchored(shape))
            writer.addAttribute("text:anchor-type", "char");
    }

    private static boolean isPageAnchored(ShapeBase shape)
    {
        return shape.getRelativeVerticalPosition() == 1
                && shape.getRelativeHorizontalPosition() == 1;
    }

    private static boolean isCharAnchored(ShapeBase shape) throws Exception
    {
        return shape.isImage()
                || shape.isOleShape()
                || shape instanceof Shape
                && isTextBoxShape(MathUtil2.safeCast(shape, Shape.class));
    }

    /**
     * Closes what writeShape opened, using the same skip rule and pass checks so that opens and
     * closes pair up. It closes the text box first, then adds svg:title and svg:desc when they
     * have text. It then closes the shape element, chosen in the same type order as
     * writeShapeByType, and ends the inline bracket last.
     */
    final int beginShape(ShapeBase node) throws Exception
    {
        if (shouldSkip(node))
            return 0;
        else if (context.isFramePass()
                || context.getExportPart() == 5)
            return 0;

        XmlWriter2 writer = context.getWriter();
        if (isTextBox(node))
            writer.closeElement("draw:text-box");
        if (StringChecks.hasText(node.getTitle()))
            writer.writeElement("svg:title", node.getTitle());
        if (StringChecks.hasText(node.getAlternativeText()))
            writer.writeElement("svg:desc", node.getAlternativeText());
        if (node instanceof GroupShape)
            writer.endElement("draw:g");
        else if (node.getShapeType() == 20)
            writer.endElement("draw:line");
        else if (isConnectorType(node.getShapeType()))
            writer.endElement("draw:connector");
        else if (isRectangle(node))
            writer.endElement("draw:rect");
        else if (node.getShapeType() == 3)
            writer.endElement("draw:ellipse");
        else if (isCustomShape(node))
        {
            writer.endElement("draw:custom-shape");
            context.setInCustomShape(false);
        }
        else if (!isSingleImageInGroup(node))
        {
            writer.endElement("draw:frame");
            if (hasHyperlink(node))
                writer.endElement("draw:a");
        }
        if (isInlineTopLevel(node))
            anchorWriter.endInline();
        return 0;
    }

    private void writeShapeCommon(ShapeBase shape, long size) throws Exception
    {
        context.getWriter()
                .addAttribute("draw:style-name", styleNameProvider.getStyleName());
        writeAnchorType(shape);
        writeTransform(shape, size);
        // Negative z-orders are written as 0; for example, -3 becomes "0".
        context.getWriter()
                .addOptionalAttribute("draw:z-index", 
                Integer.toString(shape.getZOrder() < 0 ? 0 : shape.getZOrder()));
    }

    /**
     * Only rotated shapes get a transform. They are written with svg:x and svg:y of zero, so this
     * attribute carries the position. The shape's centre is moved to the origin, the shape is
     * rotated by the negated angle in radians, then it is moved to its absolute position plus half
     * its size. Example: a 100 by 50 shape at 10, 20 rotated 90 degrees gives translate(-50 -25),
     * a rotation of about -1.5708 and translate(60 45).
     */
    private void writeTransform(ShapeBase shape, long size)
    {
        if (FloatUtil.isZero(shape.getRotation()))
            return;
        long coords = shape.toAbsolutePosition(CoordinateUtil.packPoint((float)shape.getLeft(), (float)shape.getTop()));
        float halfWidth = Float.intBitsToFloat((int) size) / 2f;
        float halfHeight = (float) MathUtil.getHeight(size) / 2f;
        String tx0 = context.formatLength(-halfWidth);
        String ty0 = context.formatLength(-halfHeight);
        String rot = Base64Encoder.formatDouble(-(shape.getRotation()) * Math.PI / 180d);
        String tx1 = context.formatLength(Float.intBitsToFloat((int)coords & 0xFFFFFFFF) + halfWidth);
        String ty1 = context.formatLength(CoordinateUtil.getY(coords) + halfHeight);
        context.getWriter()
                .addAttribute("draw:transform", StringUtils2.format("translate({0} {1}) rotate ({2}) translate({3} {4})",
                tx0, ty0, rot, tx1, ty1));
    }

    private void writeLine(Shape node, String elementName) throws Exception
    {
        long coordx;
        double left0;
        double top0;
        double left1;
        double top1;
        double w;
        double h;
        coordx = node.toAbsolutePosition(CoordinateUtil.packPoint((float) node.getLeft(), (float) node.getTop()));
        // left0 and top0 both end up holding the absolute x, and left1 and top1 both hold the
        // absolute y. They are written as x1 = left0, y1 = left1, x2 = top0 and y2 = top1.
        left1
                = (left0 = (top0
                = (left1
                = (float) Float.intBitsToFloat((int)coordx & 0xFFFFFFFF))));
        top1
                = (left1
                = CoordinateUtil.getY(coordx));
        w = clampSize(node, (float)Float.intBitsToFloat((int)(node.getLayout().getSize()) & 0xFFFFFFFF));
        h = clampSize(node, (float)MathUtil.getHeight(node.getLayout().getSize()));
        // The flip value chooses which end receives the width and height. Example at origin 0,0
        // with size 10 by 5: case 1 gives (10,0) to (0,5), case 2 gives (0,5) to (10,0), case 3
        // gives (10,5) to (0,0), and the default gives (0,0) to (10,5).
        switch (node.getFlipOrientation())
        {
            case 1:
                left0 += w;
                top1 += h;
                break;
            case 2:
                top0 += w;
                left1 += h;
                break;
            case 3:
                left0 += w;
                left1 += h;
                break;
            default:
                top0 += w;
                top1 += h;
                break;
        }

        XmlWriter2 writer;
        (writer = context.getWriter()).startElement(elementName);
        writer.addAttribute("draw:type", RubyAlignConverter.toConnectorTypeName(node.getConnectorKind()));
        writer.addAttribute("svg:x1", context.formatLength(left0));
        writer.addAttribute("svg:y1", context.formatLength(left1));
        writer.addAttribute("svg:x2", context.formatLength(top0));
        writer.addAttribute("svg:y2", context.formatLength(top1));
        // The clamped size is passed on, so that any rotation transform centres on it.
        writeShapeCommon(node, MathUtil.packSize((float)w, (float)h));
    }

    private void writeRectangle(Shape node, String elementName) throws Exception
    {
        double width, height;
        long coordx;
        XmlWriter2 writer;
        (writer = context.getWriter()).startElement(elementName);
        // Rotated shapes get zero x and y, because writeTransform supplies the position.
        if (FloatUtil.isZero(node.getRotation()))
        {
            coordx = node.toAbsolutePosition(CoordinateUtil.packPoint((float) node.getLeft(), (float) node.getTop()));
            writer.addAttribute("svg:x", context.formatLength((float) Float.intBitsToFloat((int)coordx & 0xFFFFFFFF)));
            writer.addAttribute("svg:y", context.formatLength(CoordinateUtil.getY(coordx)));
        }
        else
        {
            writer.addAttribute("svg:x", context.getZeroLength());
            writer.addAttribute("svg:y", context.getZeroLength());
        }
        width = clampSize(node, (float) Float.intBitsToFloat((int)(node.getLayout().getSize()) & 0xFFFFFFFF));
        height = clampSize(node, (float) MathUtil.getHeight(node.getLayout().getSize()));
        writer.addAttribute("svg:width", context.formatLength(width));
        writer.addAttribute("svg:height", context.formatLength(height));
        writeShapeCommon(node, MathUtil.packSize((float) width, (float) height));
    }

    private void writeFrameElement(ShapeBase shape, String elementName) throws Exception
    {
        XmlWriter2 writer = context.getWriter();
        boolean notRotated = FloatUtil.isZero(shape.getRotation());
        double inset = getStrokeInset(shape);
        writer.startElement(elementName);
        if (!notRotated)
        {
            writer.addAttribute("svg:x", context.getZeroLength());
            writer.addAttribute("svg:y", context.getZeroLength());
        }
        else
        {
            long coordx;
            double y;
            coordx = shape.toAbsolutePosition(CoordinateUtil.packPoint((float) shape.getLeft(), (float) shape.getTop()));
            writer.addAttribute("svg:x", context.formatLength((float) Float.intBitsToFloat((int)coordx & 0xFFFFFFFF) - inset));
            y = ((CoordinateUtil.getY(coordx)) - inset);
            // When attribute 914 equals 3, the y offset is negated; for example, 30 becomes -30.
            if (shape.getShapeAttrs().contains(914)
                    && ((Integer) shape.getShapeAttrs().get(914)) 
                    == 3)
                y = -y;
            writer.addAttribute("svg:y", context.formatLength(y));
        }
        long boundsSize = getBoundsSize(shape);
        long sizeCopy = boundsSize;
        // A width that is zero or negative is omitted. The height goes through getAdjustedSize
        // first and is likewise omitted unless it is positive.
        if ((float)Float.intBitsToFloat((int)boundsSize & 0xFFFFFFFF) > 0f)
            writer.addAttribute("svg:width", formatSize(inset, (float) Float.intBitsToFloat((int)sizeCopy & 0xFFFFFFFF)));
        float height;
        if ((height = getAdjustedSize(shape, (float) MathUtil.getHeight(sizeCopy))) 
                > 0f)
            writer.addAttribute("svg:height", formatSize(inset, height));
        // The size handed to the transform is rounded to the measure unit's precision.
        writeShapeCommon(shape, toMeasureUnits(
                (float) Float.intBitsToFloat((int)sizeCopy & 0xFFFFFFFF), height));
    }

    private long toMeasureUnits(float width, float height)
    {
        int precision;
        // Measure unit 0 rounds with precision 3 and unit 1 with precision 5; any other value
        // throws, which aborts writing the element.
        switch (context.getSaveOptions().getMeasureUnit())
        {
            case 0:
                precision = 3;
                break;
            case 1:
                precision = 5;
                break;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: Unknown measure unit");
        }
        return MathUtil.packSize(
                (float) (DoubleRounding.round(width, precision)), 
                (float) (DoubleRounding.round(height, precision)));
    }

    private static float getAdjustedSize(ShapeBase node, float height)
    {
        boolean layoutInCell = false;
        // The height is cut to one hundredth (for example, 500 becomes 5) only when direct
        // attribute 1985 is non-zero, the wrap kind is 0 and the shape lays out in a cell.
        if (node.getDirectShapeAttr(1985) != null
                && (int) node.getDirectShapeAttr(1985) 
                != 0 
                && node.getWrapKind() == 0 
                && (MathUtil2.safeCast(node, Shape.class)).isLayoutInCell())
            layoutInCell = true;
        if (layoutInCell)
            height *= 0.01f;
        return height;
    }

    private static long getBoundsSize(ShapeBase shape)
    {
        double rotation;
        // && binds tighter than ||, so this tests for a rotation in [45, 135) or [225, 315).
        if ((rotation = shape.getRotation()) >= 45d 
                && rotation < 135d || rotation >= 225d
                && rotation < 315d)
        {
            ShapeBase group;
            // Inside a group, width and height are swapped through the group's scale. For a 100 by
            // 40 shape in a group 200 wide and 400 high with a coordinate size of 1000 by 2000,
            // the width becomes 100 * 400 / 2000 = 20 and the height 40 * 200 / 1000 = 8. A
            // rotated shape that is its own root keeps its layout size.
            if ((group = shape.getRootShape()) != shape
                    && group.isGroup())
                return MathUtil.packSize (
                        (float) (shape.getWidth() * group.getHeight() / (group.getCoordSize()).getHeight()),
                        (float) (shape.getHeight() * group.getWidth() / (group.getCoordSize()).getWidth()));
        }
        return shape.getLayout().getSize();
    }

    private String formatSize(double inset, double val2)
    {
        // A zero value stays the zero length and gets no stroke padding. Otherwise both sides are
        // padded; for example, 50 with inset 2 gives 54.
        return FloatUtil.isZero(val2)
                ? context.getZeroLength()
                : (context.formatLength(val2 + 2d * inset));
    }

    private void writeGroup(ShapeBase shape) throws Exception
    {
        // Groups get the common attributes with their layout size, but no position attributes of
        // their own.
        context.getWriter().startElement("draw:g");
        writeShapeCommon(shape, shape.
                getLayout().getSize());
    }

    private static boolean isSingleImageParagraph(ShapeBase shape)
    {
        // True for a shape in a group whose only child is a paragraph holding just one image
        // shape; isTextBox excludes such shapes.
        if (shape.getChildNodes().getCount() != 1)
            return false;
        Paragraph paragraphy;
        Shape image;
        return (paragraphy = MathUtil2.safeCast((shape.getChildNodes()).get(0), Paragraph.class)) != null
                && paragraphy.getChildNodes().getCount() == 1
                && (image = MathUtil2.safeCast((paragraphy.getChildNodes()).get(0), Shape.class)) != null
                && image.isImage()
                && shape.getParentNode() instanceof GroupShape;
    }

    private static boolean isSingleImageInGroup(ShapeBase shape) throws Exception
    {
        Paragraph paragraph;
        // True for an image that is its paragraph's only child, where that paragraph sits in a
        // text-box shape as its only child and that shape sits directly in a group. Such images
        // get no frame and are written bare by writeImage.
        return hasSingleImageChild(shape, paragraph = shape.getParentParagraph())
                && paragraph.getParentNode() instanceof Shape
                && isTextBoxShape((Shape) paragraph.getParentNode())
                && isLoneParagraphInGroup(paragraph);
    }

    private static boolean isLoneParagraphInGroup(Paragraph paragraph)
    {
        return paragraph.getParentNode().getChildNodes().getCount() <= 1
                && paragraph.getParentNode().getParentNode() instanceof GroupShape;
    }

    private static boolean hasSingleImageChild(ShapeBase shape, Paragraph paragraph)
    {
        return shape.isImage()
                && paragraph != null
                && paragraph.getChildNodes().getCount() == 1;
    }

    private static boolean isInlineTopLevel(ShapeBase shape) throws Exception
    {
        Paragraph paragraph = shape.getParentParagraph();
        // Images, OLE shapes and shapes with valid images count only when their paragraph's parent
        // has more than one child and sits in a group. Other shapes only need to be inline and top
        // level.
        return shape.isInline()
                && shape.isTopLevel()
                && (!shape.isImage()
                && !shape.isOleShape()
                && !(shape instanceof Shape && (MathUtil2.safeCast(shape, Shape.class)).hasValidImage())
                || paragraph != null
                && paragraph.getParentNode() != null
                && paragraph.getParentNode().getChildNodes().getCount() > 1
                && paragraph.getParentNode().getParentNode() instanceof GroupShape);
    }

    private static boolean isTextBox(ShapeBase shape) throws Exception
    {
        Shape nodey;
        return (nodey = MathUtil2.safeCast(shape, Shape.class)) != null
                && isTextBoxShape((Shape) shape)
                && !isSingleImageParagraph(shape);
    }

    private static boolean needsFrame(ShapeBase shape) throws Exception
    {
        int shapeType;
        // False only for a single image in a group that is not a group, not type 20 or 3, and not
        // a type 1 shape lacking a text box or children.
        boolean textBoxLess = (shapeType = shape.getShapeType()) == 1
                && (((Shape) shape).getTextBox() == null
                || !shape.hasChildNodes());
        return shape instanceof GroupShape
                || (shapeType == 20
                || shapeType == 3
                || textBoxLess
                || !isSingleImageInGroup(shape));
    }

    private static boolean isRectangle(ShapeBase shape)
    {
        // Same test as textBoxLess in needsFrame; type 1 shapes that fail it reach the frame path.
        return shape.getShapeType() == 1
                && (((Shape) shape).getTextBox() == null
                || !shape.hasChildNodes());
    }

    // Sizes above 1584 are limited unless the shape has no parent node.
    private static double clampSize(Shape shape, double size)
    {
        // Example: 2000 becomes 1584 for a shape with a parent, while 1000 is returned unchanged.
        return size > 1584d 
                ? (shape.getParentNode() == null ? size : 1584d) 
                : size;
    }
}
