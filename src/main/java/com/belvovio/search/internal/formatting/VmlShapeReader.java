/*
 * Builds a Shape from the frame element at the reader's position. Frame attributes go into their
 * own property set and child elements (text box, image, OLE object, object) fill the shape. The
 * graphic style's properties are copied in first and the frame set is copied after them. A stroke
 * may then be inherited from the style, and the geometry is adjusted for stroke width, zero size
 * and image cropping. The context's hyperlink is taken by this shape and then cleared.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.formatting.internal.MathUtil;
import com.belvovio.search.internal.border.internal.StringChecks;

final class VmlShapeReader
{
	// #################################################################################################################

	private static final ControlWordTable frameElementNames = new ControlWordTable
	(
		"copy-of",
		"class",
		"placeholder",
		"user-transformed",
		"rel-height",
		"rel-width",
		"text-box",
		"image",
		"object-ole",
		"object",
		"applet",
		"contour-path",
		"contour-polygon",
		"floating-frame",
		"glue-point",
		"image-map",
		"plugin",
		"event-listeners",
		"table"
	);

	// #################################################################################################################

	static void importShape(ReaderContext context, CompositeNode parent, ContentContext content) throws Exception
	{
		Shape shape = new Shape(context.getDocument());
		ShapeDefaults properties = shape.getShapeProperties();

		// Property 508 starts false; a style copy or applyStrokeFormat may later set it true.
		properties.set(508, Boolean.FALSE);
		properties.remove(459); // Line width

		if (StringChecks.isNotNullOrEmpty(context.getHRef()))
			shape.setHRef(context.getHRef());

		if (StringChecks.isNotNullOrEmpty(context.getTarget()))
			shape.setTarget(context.getTarget());

		// Clearing the link here keeps it from reaching the next element read with this context.
		context.setHyperlinkInfo(null);

		// The frame attributes are held apart so they can be copied over the style properties only
		// after the children have been read.
		ShapeDefaults frameProperties = readFrameAttributes(context);
		GraphicInfo graphic = (GraphicInfo) context.getStyles().findStyle(context.getStyleName(), "graphic", context.getStyleScope(), true);
		applyGraphicAttributes(context, properties);

		if (content != null)
			content.register(shape.getShapeKey());

		readFrameChildren(context, parent, shape, frameProperties);
		frameProperties.copyTo(properties);

		// The stroke is inherited only when the shape is unstroked, can take a stroke, the style's
		// stroke is on, and property 462 is absent.
		boolean inheritStroke = graphic != null && !shape.getStroked() && shape.canHaveStroke() && graphic.getStroke().isStroked() &&
			!properties.contains(462);

		if (inheritStroke)
			applyStrokeFormat(graphic.getStroke(), properties);

		adjustShapeGeometry(shape, graphic);

		if ((double) properties.get(4131) == 0.)
			shape.getTextBox().setTextBoxWrapMode(2);

		// A floating image outside a group that has no direct property 4097 gets wrap type 2.
		if (shape.isImage()
			&& !(shape.getParentNode() instanceof GroupShape)
			&& !shape.isInline()
			&& shape.getShapeProperties().getDirect(4097) == null)
			shape.setWrapType(2);
	}

	private static void applyStrokeFormat(StrokedObject stroke, ShapeDefaults x)
	{
		LineFormat lineFormat = stroke.getLineFormat();

		x.set(508, Boolean.TRUE);
		x.set(448, lineFormat.getColor());
		x.set(461, mapLineStyle(lineFormat.getLineStyle()));
		// centimetres to points
		x.set(459, MathUtil.convertLength(lineFormat.getWidth() * 28.34645669291339));
	}

	private static int mapLineStyle(int lineStyle)
	{
		switch (lineStyle)
		{
			case 1:

				return 0;

			case 3:
			case 21:

				return 1;

			case 10:
			case 16:

				return 4;

			case 14:

				return 3;

			case 15:

				return 2;

			// Style 1 and any unlisted style both map to 0.
			default:

				return 0;
		}
	}

	//*****************************************************************************************************************

	static void applyGraphicAttributes(ReaderContext context, ShapeDefaults x)
	{
		// Repeats the style lookup done in importShape; it does nothing when there is no style or
		// the style has no properties.
		GraphicInfo graphic = (GraphicInfo) context.getStyles().findStyle(context.getStyleName(), "graphic", context.getStyleScope(), true);

		if (graphic != null && graphic.getShapeProperties() != null)
			graphic.getShapeProperties().copyTo(x);
	}

	static void adjustShapeGeometry(Shape shape, GraphicInfo graphic) throws Exception
	{
		// A direct property 4 skips every adjustment below, cropping included.
		if (shape.getShapeProperties().getDirect(4) != null)
			return;

		if (shape.getRelativeVerticalPosition() == 3)
			shape.setTop(-shape.getTop());

		if (shape.getStroked())
		{
			// Example: left 10, width 100 and stroke 2 give left 12 and width 96; a width of 3 is
			// less than 4, so it clamps to 0 instead of going negative.
			double strokeWeight = shape.getStrokeWeight();
			shape.setLeft(shape.getLeft() + strokeWeight);
			shape.setTop(shape.getTop() + strokeWeight);

			// the stroke is drawn inside the frame, so shrink the shape by it on both sides
			double width = shape.getWidth() < strokeWeight * 2.0 ? 0.0 : shape.getWidth() - strokeWeight * 2.0;
			double height = shape.getHeight() < strokeWeight * 2.0 ? 0.0 : shape.getHeight() - strokeWeight * 2.0;
			shape.setWidthInternal(width);
			shape.setHeightInternal(height);
		}

		if (needsZeroSizeFlag(shape))
			shape.getShapeProperties().set(190, Boolean.TRUE);

		applyImageCrop(shape, graphic);
	}

	private static boolean needsZeroSizeFlag(Shape shape)
	{
		// Returns true only when the height or the width is zero and property 190 is not already
		// set directly.
		if (!FloatUtil.isZero(shape.getHeight())
			&& !FloatUtil.isZero(shape.getWidth())
			|| shape.getShapeProperties().getDirect(190) != null)
			return false;

		return true;
	}

	private static void applyImageCrop(Shape shape, GraphicInfo graphic) throws Exception
	{
		ImageSize imageSize = shape.getImageData().getImageSize();

		if (shouldSkipCrop(shape, graphic))
			return;

		// Crop values are fractions of the image size; for example, clipLeft 10 on a
		// 200-point-wide image gives 0.05 before the fixed-point conversion.
		shape.getShapeProperties().set(259, MathUtil.toFixedPoint(graphic.getClipLeft() / imageSize.getWidthPoints()));
		shape.getShapeProperties().set(256, MathUtil.toFixedPoint(graphic.getClipTop() / imageSize.getHeightPoints()));
		shape.getShapeProperties().set(258, MathUtil.toFixedPoint(graphic.getClipRight() / imageSize.getWidthPoints()));
		shape.getShapeProperties().set(257, MathUtil.toFixedPoint(graphic.getClipBottom() / imageSize.getHeightPoints()));
	}

	private static boolean shouldSkipCrop(Shape shape, GraphicInfo graphic) throws Exception
	{
		// Cropping proceeds only when the style has some non-zero clip, the shape has both
		// dimensions non-zero and the image is croppable.
		if (!hasNoCrop(graphic) && !hasZeroDimension(shape) && shape.isCroppableImage() && hasAnySize(shape))
			return false;

		return true;
	}

	private static boolean hasAnySize(Shape shape)
	{
		if (FloatUtil.isZero(shape.getHeight()) && FloatUtil.isZero(shape.getWidth()))
			return false;

		return true;
	}

	private static boolean hasNoCrop(GraphicInfo graphic)
	{
		// A missing style counts as no crop.
		if (graphic != null && (!FloatUtil.isZero(graphic.getClipLeft())
			|| !FloatUtil.isZero(graphic.getClipTop())
			|| !FloatUtil.isZero(graphic.getClipBottom())
			|| !FloatUtil.isZero(graphic.getClipRight())))
			return false;

		return true;
	}

	private static boolean hasZeroDimension(Shape shape)
	{
		if (!FloatUtil.isZero(shape.getHeight()) && !FloatUtil.isZero(shape.getWidth()))
			return false;

		return true;
	}

	//*****************************************************************************************************************

	private static ShapeDefaults readFrameAttributes(ReaderContext context)
	{
		XmlReader reader = context.getReader();
		ShapeDefaults x = new ShapeDefaults();
		// Common attributes are read first; any attribute left unhandled by readKnownAttribute is
		// then either reported as unsupported (indices 0–5) or reported as unknown.
		context.readCommonAttributes(reader, x, "frame");

		while (reader.moveToNextAttribute())
		{
			if (context.readKnownAttribute(context, x, "frame"))
				continue;

			switch (frameElementNames.indexOf(reader.getLocalName()))
			{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:

					context.reportUnsupported(256, false, "frame");
					break;

				default:

					context.reportUnknownAttribute("frame", reader.getLocalName());
					break;
			}
		}

		return x;
	}

	private static void readFrameChildren(ReaderContext context, CompositeNode parent, Shape shape, ShapeDefaults x) throws Exception
	{
		// Inside a shape or a table cell, none of the frame's children are read here.
		if (parent instanceof Shape || parent instanceof Cell)
			return;

		XmlReader reader = context.getReader();

		while (reader.readNextChild("frame"))
		{
			if (context.readCommonElement(x))
				continue;

			switch (frameElementNames.indexOf(reader.getLocalName()))
			{
				case 6: // text-box

					readTextBox(context, parent, shape);
					break;

				case 7: // image

					// An earlier object-ole child sets type -2, which a later image child keeps.
					if (shape.getShapeType() != -2)
						shape.setShapeTypeInternal(75);

					ImageElementReader.read(context, parent, shape);
					break;

				case 8: // object-ole

					shape.setShapeTypeInternal(-2);
					ImageElementReader.read(context, parent, shape);
					break;

				case 9: // object

					new ObjectElementReader(context).read(context, parent, shape);
					break;

				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:

					context.reportUnsupported(1, true, "frame");
					break;

				default:

					// Unrecognised children are skipped whole, so the loop stays in step with the
					// reader.
					reader.skip();
					break;
			}
		}
	}

	private static void readTextBox(ReaderContext context, CompositeNode parent, Shape shape) throws Exception
	{
		XmlReader reader = context.getReader();

		// nested text boxes are skipped
		if (context.isInTextBox())
		{
			reader.skip();
			return;
		}

		context.setInTextBox(true);
		shape.setShapeTypeInternal(202);
		TextBoxReader.read(context, parent, shape);
		context.setInTextBox(false);
	}

	// #################################################################################################################
}
