/*
 * Turns an SVG linearGradient or radialGradient element into a Paint. resolvePaint follows an
 * href, and parseGradient stores geometry, units, spread method and transform in a ParagraphFormat
 * whose fields serve as gradient slots. buildPaint then reads the stop children and returns a
 * SolidPaint, a LinearGradient over the default bounds, or the radial shader from
 * buildRadialPaint. The long values are points packed with CoordinateUtil.pack.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.formatting.internal.ColorValue;
import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.CoordinateUtil;
import com.belvovio.search.internal.border.internal.DrawResult;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.formatting.internal.GradientShader;
import com.belvovio.search.internal.formatting.internal.GradientStop;
import com.belvovio.search.internal.formatting.internal.Geometry;
import com.belvovio.search.internal.formatting.internal.LinearGradient;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.Matrix;
import com.belvovio.search.internal.formatting.internal.Paint;
import com.belvovio.search.internal.border.internal.Pen;
import com.belvovio.search.internal.formatting.internal.RadialGradient;
import com.belvovio.search.internal.border.internal.RectF;
import com.belvovio.search.internal.formatting.internal.SolidPaint;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;
import com.belvovio.search.internal.formatting.ref.RefBoolean;
import com.belvovio.search.internal.formatting.ref.RefFloat;

import java.util.ArrayList;

final class GradientFactory {
	// Static fields.
	private static RectF defaultBounds = new RectF(0.0f, 0.0f, 75.0f, 75.0f);
	/**
	 * Index 0, "stop", is the only child name readStops accepts, and indexes 1 and 2 are the names
	 * parseSpreadMethod maps.
	 */
	private static final ControlWordTable spreadMethods = new ControlWordTable("stop", "reflect", "repeat", "pad");

	static Paint resolvePaint(SvgContext ctx, XmlElement element) {
		XmlElement target = element;
		if (element.hasAttribute("href")) {
			// An href that names no element yields null instead of a paint.
			if ((target = ctx.findElementById(element.getAttributeValue("href", ""))) == null) {
				return null;
			}
			// The referring element's attributes overwrite same-named ones on the referenced
			// element, which still supplies the stop children.
			for (String attr : element.getAttributeNames()) {
				target.setAttribute(attr, element.getAttribute(attr));
			}
		}
		// The format is parsed from the referenced element after the copy and stored on both
		// elements.
		element.setParagraphFormat(parseGradient(ctx, target));
		target.setParagraphFormat(element.getParagraphFormat());
		return buildPaint(ctx, target);
	}

	private static ParagraphFormat parseGradient(SvgContext ctx, XmlElement element) {
		ParagraphFormat format;
		(format = new ParagraphFormat()).setUnderline("linearGradient".equals(element.getName()));
		format.setLeftIndent(format.isUnderline() ? 0 : 0.5f);
		// Each flag starts true and then records whether the last present attribute for its slot
		// parsed through parseLength; an absent attribute leaves it unchanged.
		format.setKeepWithNext(true);
		format.setRightIndent(format.isUnderline() ? 0 : 0.5f);
		format.setWidowControl(true);
		format.setTopSpacing(format.isUnderline() ? 1 : 0.5f);
		format.setPageBreakBefore(true);
		format.setBottomSpacing(format.isUnderline() ? 0 : 0.5f);
		format.setHidden(true);
		RefBoolean ref = new RefBoolean(format.isKeepWithNext());
		format.setLeftIndent(readCoordinate(ctx, element, "x1", format.getLeftIndent(), ref));
		format.setKeepWithNext(ref.get());
		ref.set(format.isKeepWithNext());
		// Both names for a slot are read in turn, so when x1 and cx are both present, cx wins.
		format.setLeftIndent(readCoordinate(ctx, element, "cx", format.getLeftIndent(), ref));
		format.setKeepWithNext(ref.get());
		ref.set(format.isWidowControl());
		format.setRightIndent(readCoordinate(ctx, element, "y1", format.getRightIndent(), ref));
		format.setWidowControl(ref.get());
		ref.set(format.isWidowControl());
		format.setRightIndent(readCoordinate(ctx, element, "cy", format.getRightIndent(), ref));
		format.setWidowControl(ref.get());
		ref.set(format.isPageBreakBefore());
		format.setTopSpacing(readCoordinate(ctx, element, "x2", format.getTopSpacing(), ref));
		format.setPageBreakBefore(ref.get());
		ref.set(format.isPageBreakBefore());
		format.setTopSpacing(readCoordinate(ctx, element, "fx", format.getTopSpacing(), ref));
		format.setPageBreakBefore(ref.get());
		ref.set(format.isHidden());
		format.setBottomSpacing(readCoordinate(ctx, element, "y2", format.getBottomSpacing(), ref));
		format.setHidden(ref.get());
		ref.set(format.isHidden());
		format.setBottomSpacing(readCoordinate(ctx, element, "fy", format.getBottomSpacing(), ref));
		format.setHidden(ref.get());
		ref.set(format.isKeepTogether());
		format.setLineSpacing(readCoordinate(ctx, element, "r", format.getLineSpacing(), ref));
		format.setKeepTogether(ref.get());
		// Read units.
		format.setStrikethrough("userSpaceOnUse"
				.equals(AttributeReader.readString(element, "gradientUnits", "")));
		// Spread method.
		format.setAlignment(parseSpreadMethod(AttributeReader.readString(element, "spreadMethod", "")));
		// Transform.
		format.setShading(AttributeReader.readMatrix(ctx, element, "gradientTransform", format.getShading()));
		element.getAttributeValue("href", "");
		element.getAttributeValue("id", "");
		return format;
	}

	private static float readCoordinate(SvgContext ctx, XmlElement element, String name, float defaultValue,
			RefBoolean ref) {
		if (!element.hasAttribute(name)) {
			return defaultValue;
		}
		String value;
		StringChecks.isNotEmpty(value = element.getAttribute(name));
		RefFloat rf = new RefFloat(0.0f);
		boolean parsed = AttributeReader.parseLength(value, ctx, rf);
		float result = rf.get();
		// When parseLength fails, ref becomes false and readLength supplies the value with the
		// same default.
		if (parsed) {
			ref.set(true);
			return result;
		}
		ref.set(false);
		return AttributeReader.readLength(ctx, element, name, defaultValue);
	}

	private static Paint buildPaint(SvgContext ctx, XmlElement element) {
		element.getParagraphFormat();
		GradientStop[] stops = readStops(ctx, element);
		// Uniform stop colours, or a linear gradient with x1=x2 and y1=y2 (for example both x
		// values 0.5 and both y values 0), collapse to a solid paint of the last stop's colour.
		if (allStopsEqual(stops, element.getParagraphFormat())) {
			return new SolidPaint(stops[stops.length - 1].getColor());
		}
		ParagraphFormat format;
		if (!(format = element.getParagraphFormat()).isUnderline()) {
			// Radial gradients take their stops in reverse order.
			stops = ElementHelper.reverse(stops);
		}
		GradientShader shader;
		(shader = format.isUnderline() ? new LinearGradient(defaultBounds) : buildRadialPaint(element
				.getParagraphFormat())).setSpreadMethod(format.getAlignment());
		shader.setStops(stops);
		return shader;
	}

	private static boolean allStopsEqual(GradientStop[] stops, ParagraphFormat format) {
		// Returning false here keeps buildPaint from indexing an empty array.
		if (stops.length == 0) {
			return false;
		}
		ColorValue etalon = stops[0].getColor();
		boolean equal = true;
		for (GradientStop stop : stops) {
			equal &= ColorValue.equalsColor(etalon, stop.getColor());
		}
		return format.isUnderline() && FloatUtil.areEqual(format.getLeftIndent(), format.getTopSpacing())
				&& FloatUtil.areEqual(format.getRightIndent(), format.getBottomSpacing()) ? true : equal;
	}

	private static GradientShader buildRadialPaint(ParagraphFormat format) {
		RectF bounds;
		// When isHangingIndent is set, the bounds are the square of side 2r around (cx, cy) and
		// the coordinates are used as given. Otherwise the default bounds are used, and fx, fy,
		// cx, cy and r are multiplied by the bounds' X and Y.
		long center = MathUtil2.getCenter(
				bounds = format.isHangingIndent() ? RectF.create(
						format.getLeftIndent() - format.getLineSpacing(),
						format.getRightIndent() - format.getLineSpacing(),
						format.getLeftIndent() + format.getLineSpacing(),
						format.getRightIndent() + format.getLineSpacing()) : defaultBounds);
		long size = format.isHangingIndent() ? CoordinateUtil.pack(format.getTopSpacing(),
				format.getBottomSpacing()) : CoordinateUtil.pack(bounds.getX() * format.getTopSpacing(),
				bounds.getY() * format.getBottomSpacing());
		long focus;
		long target;
		long offset;
		// The low 32 bits of a packed point hold the X coordinate as float bits.
		if (CoordinateUtil.lessThan(
				focus = format.isHangingIndent() ? CoordinateUtil.pack(format.getLeftIndent(),
						format.getRightIndent()) : CoordinateUtil.pack(
						bounds.getX() * format.getLeftIndent(), bounds.getY() * format.getRightIndent()),
				size)) {
			target = center;
			offset = CoordinateUtil.pack(Float.intBitsToFloat((int) size) - Float.intBitsToFloat((int) center),
					CoordinateUtil.getY(size) - CoordinateUtil.getY(center));
		} else {
			offset = CoordinateUtil.pack(Float.intBitsToFloat((int) focus) - Float.intBitsToFloat((int) center),
					CoordinateUtil.getY(focus) - CoordinateUtil.getY(center));
			target = CoordinateUtil.pack(Float.intBitsToFloat((int) size) - Float.intBitsToFloat((int) offset),
					CoordinateUtil.getY(size) - CoordinateUtil.getY(offset));
		}
		focus = projectFocus(center, format.isHangingIndent() ? format.getLineSpacing() : bounds.getX()
				* format.getLineSpacing(), target);

		// r=0.5 gives width 1 and r=0.25 gives 0.5.
		float width = format.isStrikethrough() ? 1 : format.getLineSpacing() / 0.5f;
		Pen pen = new Pen();
		Geometry geometry;
		(geometry = new Geometry()).append(new DrawResult(bounds));
		ListUtil.add(pen.getItems(), geometry);
		RadialGradient radial1;
		(radial1 = new RadialGradient(pen, focus)).setFillColor(ColorValue.BLACK);
		Matrix transform = format.getShading() == null ? new Matrix() : format.getShading().copy();
		transform.translate(-Float.intBitsToFloat((int) center), -CoordinateUtil.getY(center), 1);
		transform.scale(width, width, 1);
		transform.translate(Float.intBitsToFloat((int) center), CoordinateUtil.getY(center), 1);
		transform.translate(Float.intBitsToFloat((int) offset), CoordinateUtil.getY(offset), 1);
		// If the matrix stays identity, for example with no gradientTransform, width 1 and a zero
		// offset, the shader gets no transform.
		if (!transform.isIdentity()) {
			radial1.setTransform(transform);
		}
		return radial1;
	}

	private static long projectFocus(long center, float radius, long focus) {
		float distance;
		// With centre (0,0), radius 1 and focus (0.5,0), the distance is 0.5, so the focus comes
		// back unchanged.
		if ((distance = MathUtil2.distance(center, focus)) <= radius) {
			return focus;
		}
		// The angle is atan2 of the X difference and the Y difference, in that order, and is
		// normalized. DrawResult derives the packed result from that angle and the square of side
		// 2*radius around the centre.
		float angle = (float) FloatUtil.normalizeAngle(Math.atan2(Float.intBitsToFloat((int) focus)
				- Float.intBitsToFloat((int) center), CoordinateUtil.getY(focus) - CoordinateUtil.getY(center)));
		RectF rect = RectF.create(Float.intBitsToFloat((int) center) - radius,
				CoordinateUtil.getY(center) - radius, Float.intBitsToFloat((int) center) + radius,
				CoordinateUtil.getY(center) + radius);
		DrawResult result;
		return (result = new DrawResult(rect, 0.0D, angle)).getResult();
	}

	/**
	 * Reads gradient stops.
	 */
	private static GradientStop[] readStops(SvgContext ctx, XmlElement element) {
		ArrayList stops = new ArrayList();
		for (XmlElement child : element.getChildren()) {
			// Any child not named "stop", including "reflect", "repeat" and "pad", is reported
			// with code 0x1000000 and skipped.
			switch (spreadMethods.indexOf(child.getName())) {
				case 0:
					ListUtil.add(stops, readStop(ctx, child));
					break;
				default:
					ctx.report(0x1000000, StringUtils2.format(
							"Element '{0}' is unexpected at this location and will be ignored", child.getName()));
					break;
			}
		}
		GradientStop[] colorStops = new GradientStop[stops.size()];
		ListUtil.copyTo(stops, colorStops, 0);
		clampStopEnds(colorStops);
		return colorStops;
	}

	/**
	 * Reads a single gradient stop.
	 */
	private static GradientStop readStop(SvgContext ctx, XmlElement element) {
		float offset = 0;
		String value;
		// offset stays 0 when the attribute is empty or parseLength fails.
		if (StringChecks.isNotEmpty(value = element.getAttribute("offset"))) {
			RefFloat rf = new RefFloat(0.0f);
			boolean parsed = AttributeReader.parseLength(value, ctx, rf);
			float result = rf.get();
			if (parsed) {
				offset = result;
			}
		}
		ColorValue color;
		if ((color = element.getStyle().getColorProperty("stop-color")) == null) {
			color = ColorValue.BLACK;
		}
		double opacity;
		// NaN means no stop-opacity was given. Otherwise (int)(opacity*255) truncates, so 0.5
		// gives 127.
		if (!FloatUtil.isNaN(opacity = element.getStyle().getDoubleProperty("stop-opacity"))) {
			color = new ColorValue((int) (opacity * 255), color);
		}
		return new GradientStop(color, offset);
	}

	private static void clampStopEnds(GradientStop[] stops) {
		if (stops.length == 0) {
			return;
		}
		// Only the end stops move, so offsets 0.2, 0.5, 0.8 become 0, 0.5, 1. A single stop is set
		// to 0 and then to 1, and ends at 1.
		if (stops[0].getOffset() > 0) {
			stops[0] = new GradientStop(stops[0].getColor(), 0);
		}
		if (stops[stops.length - 1].getOffset() < 1) {
			stops[stops.length - 1] = new GradientStop(stops[stops.length - 1].getColor(), 1);
		}
	}

	private static int parseSpreadMethod(String s) {
		// Only "reflect" maps to 3; "repeat", "stop", "pad" and unknown or empty text all give 0.
		switch (spreadMethods.indexOf(s)) {
			case 1:
				return 3;
			case 2:
				return 0;
			default:
				return 0;
		}
	}
}
