/*
 * Reads shape geometry from OpenDocument drawing attributes: transform text, bounds, line
 * endpoints, viewBox and polygon points. Centimetre values are scaled by 39.4 into drawing units.
 * Attribute values come either from an SvgElement's attributes or from a node's StyleNode children
 * matched by name, and an absent value yields an empty string. Number parsing goes through
 * FloatParser.tryParse: list helpers drop tokens that fail to parse, while single-value readers
 * keep whatever the parser leaves. The regex helpers collect every non-empty match, first of a
 * whole transform call and then of its numeric runs.
 */
package com.belvovio.search.internal.c.a.i.internal.drawing;

import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.shaded.vendor.imaging.fileformats.opendocument.objects.ShapeTransform;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.arrays.IntegerHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.dom.StyleContainer;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.dom.StyleNode;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.dom.SvgAttribute;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.dom.SvgElement;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.lists.FloatList;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.parsing.FloatParser;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.runtime.KeywordTable;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.imaging.internal.collections.XmlNode;
import com.belvovio.search.internal.shaded.vendor.imaging.system.Disposable;
import com.belvovio.search.internal.shaded.vendor.imaging.system.collections.Generic.Enumerable;
import com.belvovio.search.internal.shaded.vendor.imaging.system.collections.Generic.ObjectList;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SvgGeometryParser {
	/**
	 * Positions 0 to 2 in this table are mapped by getPathKeywordIndex to codes 1 to 3.
	 */
	private static final KeywordTable pathKeywords = new KeywordTable(new String[] { "section", "cut", "arc" });
	
	public static void applyTransform(String values, ShapeTransform transform) {
		// The character class holds minus, comma, dot, digits and E. It can match the empty
		// string, which collectMatches filters out.
		String pattern = "[-,\\.,0-9,E]*";
		String rotatePattern = StringHelper.concat(new String[] { "rotate\\s\\(", pattern, "\\)" });
		String translatePattern = StringHelper.concat(
				new String[] { "translate\\s\\(", pattern, "cm\\s", pattern, "cm\\)" });
		String skewXPattern = StringHelper.concat(new String[] { "skewX\\s\\(", pattern, "\\)" });
		String skewYPattern = StringHelper.concat(new String[] { "skewY\\s\\(", pattern, "\\)" });
		// Two stages: findMatches isolates each whole call such as "rotate (0.5)", then matchAll
		// pulls the numeric runs out of it. Because matching ignores case, letters such as the e
		// in "rotate" also form runs, and they are kept only if tryParse accepts them.
		FloatList rotates = parseFloats(matchAll(findMatches(values, rotatePattern), pattern));
		FloatList translates = parseFloats(matchAll(findMatches(values, translatePattern), pattern));
		FloatList skewXs = parseFloats(matchAll(findMatches(values, skewXPattern), pattern));
		FloatList skewYs = parseFloats(matchAll(findMatches(values, skewYPattern), pattern));
		// radians to degrees, measured the other way round
		if (rotates.size() > 0) {
			// 57.29578 is 180/π, turning radians into degrees, and subtracting from 360 reverses
			// the direction. For example, 0.5 rad gives 360 − 28.648 = 331.352.
			transform.setRotation(360.0F - rotates.get(0) * 57.29578F);
		}
		
		// translations are given in centimetres
		if (translates.size() > 0) {
			// 39.4 units per centimetre, so translate (2cm 1cm) gives 78.8 and 39.4.
			transform.setTranslateX(translates.get(0) * 39.4F);
		}
		
		if (translates.size() > 1) {
			transform.setTranslateY(translates.get(1) * 39.4F);
		}
		
		if (skewXs.size() > 0) {
			transform.setSkewX(skewXs.get(0));
		}
		
		if (skewYs.size() > 0) {
			transform.setSkewY(skewYs.get(0));
		}
		
	}
	
	private static void collectMatches(String value, String pattern, ObjectList<String> result) {
		// Flags 34 are Pattern.CASE_INSENSITIVE (2) combined with Pattern.DOTALL (32).
		Pattern p = Pattern.compile(pattern, 34);
		Matcher m = p.matcher(value);
		
		while (m.find()) {
			// Empty matches are skipped because the number pattern matches zero characters between
			// tokens.
			if (m.end() > m.start()) {
				result.add(m.group());
			}
		}
		
	}
	
	public static ObjectList<String> matchAll(ObjectList<String> values, String pattern) {
		ObjectList<String> result = new ObjectList<String>();
		Iterator iterator = values.itemIterator();
		
		try {
			while (iterator.hasNext()) {
				String value = (String) iterator.next();
				collectMatches(value, pattern, result);
			}
		}
		finally {
			if (TypeUtils.is(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
			
		}
		
		return result;
	}
	
	public static ObjectList<String> findMatches(String value, String pattern) {
		ObjectList<String> result = new ObjectList<String>();
		collectMatches(value, pattern, result);
		return result;
	}
	
	/**
	 * Only tokens that tryParse accepts are added, so the result can be shorter than the input and
	 * keeps input order.
	 */
	public static FloatList parseFloats(Enumerable<String> values) {
		FloatList result = new FloatList();
		Iterator iterator = values.enumerate();
		
		try {
			while (iterator.hasNext()) {
				String value = (String) iterator.next();
				float[] out = new float[] { 0.0F };
				boolean parsed = FloatParser.tryParse(value, out);
				if (parsed) {
					result.add(out[0]);
				}
			}
		}
		finally {
			if (TypeUtils.is(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
			
		}
		
		return result;
	}
	
	/**
	 * Same filtering as parseFloats, returned as a primitive array for index-based pairing.
	 */
	public static float[] parseFloatArray(Enumerable<String> values) {
		FloatList result = new FloatList();
		Iterator iterator = values.enumerate();
		
		try {
			while (iterator.hasNext()) {
				String value = (String) iterator.next();
				float[] out = new float[] { 0.0F };
				boolean parsed = FloatParser.tryParse(value, out);
				if (parsed) {
					result.add(out[0]);
				}
			}
		}
		finally {
			if (TypeUtils.is(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
			
		}
		
		return result.toArray();
	}
	
	/**
	 * The unit text is deleted wherever it appears before parsing. The return of tryParse is
	 * ignored, so an empty or unparsable value yields whatever tryParse leaves in the
	 * zero-initialised slot.
	 */
	public static float getFloatAttribute(XmlNode node, String name, String eraseUnit) {
		String value = getAttribute(node, name);
		if (!StringHelper.isNullOrEmpty(eraseUnit)) {
			value = StringHelper.replace(value, eraseUnit, "");
		}
		
		float result = 0.0F;
		float[] out = new float[] { 0.0F };
		FloatParser.tryParse(value, out);
		result = out[0];
		return result;
	}
	
	/**
	 * An SvgElement is read through its attribute node. Any other node is walked as StyleNode
	 * children, and the first child with an equal name supplies its value.
	 */
	public static String getAttribute(XmlNode node, String localName) {
		SvgElement element = TypeUtils.as(node, SvgElement.class);
		if (element != null) {
			SvgAttribute attribute = element.getAttributeNode(localName);
			return attribute != null ? attribute.getValue() : StringHelper.EMPTY;
		}
		else {
			Iterator iterator = node.iterator();
			
			StyleNode item;
			do {
				if (!iterator.hasNext()) {
					return StringHelper.EMPTY;
				}
				
				item = (StyleNode) iterator.next();
			} while (!StringHelper.areEqual(item.getName(), localName));
			
			return item.getValue();
		}
	}
	
	/**
	 * Returns the text, not the value, of the first child whose name matches, or an empty string
	 * when none does. The iterator is disposed on both the early and the normal return.
	 */
	public static String getChildValue(StyleContainer style, String name) {
		Iterator iterator = style.enumerateChildren();
		
		try {
			StyleNode node;
			do {
				if (!iterator.hasNext()) {
					return StringHelper.EMPTY;
				}
				
				node = (StyleNode) iterator.next();
			} while (!StringHelper.areEqual(node.getName(), name));
			
			return node.getText();
		}
		finally {
			if (TypeUtils.is(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
			
		}
	}
	
	/**
	 * All four attributes are read in centimetres and scaled by 39.4. For example, svg:width="2cm"
	 * becomes 78.8.
	 */
	public static Rectangle3 readBounds(SvgElement element) {
		float x = getFloatAttribute(element, "svg:x", "cm");
		float y = getFloatAttribute(element, "svg:y", "cm");
		float width = getFloatAttribute(element, "svg:width", "cm");
		float height = getFloatAttribute(element, "svg:height", "cm");
		return new Rectangle3(x * 39.4F, y * 39.4F, width * 39.4F, height * 39.4F);
	}
	
	/**
	 * The arrays act as out-parameters: each must have at least one slot, and only slot 0 is
	 * written.
	 */
	public static void readLineEndpoints(SvgElement element, Point3[] from, Point3[] to) {
		float x1 = getFloatAttribute(element, "svg:x1", "cm");
		float y1 = getFloatAttribute(element, "svg:y1", "cm");
		float x2 = getFloatAttribute(element, "svg:x2", "cm");
		float y2 = getFloatAttribute(element, "svg:y2", "cm");
		from[0] = new Point3(x1 * 39.4F, y1 * 39.4F);
		to[0] = new Point3(x2 * 39.4F, y2 * 39.4F);
	}
	
	/**
	 * Without a viewBox, a 21600 by 21600 box at the origin is used. Fewer than four
	 * space-separated pieces throw, and pieces after the fourth are ignored.
	 */
	public static Rectangle2 readViewBox(SvgElement element) {
		String viewBox = getAttribute(element, "svg:viewBox");
		if (StringHelper.isNullOrEmpty(viewBox)) {
			return new Rectangle2(0, 0, 21600, 21600);
		}
		else {
			String[] pieces = StringHelper.split(viewBox, ' ');
			if (pieces.length < 4) {
				throw new InvalidArgumentException("The SvgViewBox must have 4 arguments");
			}
			else {
				int left = 0;
				int top = 0;
				int width = 0;
				int height = 0;
				// The slot is reset to 0 before each integer parse, so one piece's result never
				// carries into the next. A piece that is not an integer, such as "1.5", yields
				// whatever tryParse leaves.
				int[] out = new int[] { left };
				IntegerHelper.tryParse(StringHelper.trim(pieces[0]), out);
				left = out[0];
				out[0] = top;
				IntegerHelper.tryParse(StringHelper.trim(pieces[1]), out);
				top = out[0];
				out[0] = width;
				IntegerHelper.tryParse(StringHelper.trim(pieces[2]), out);
				width = out[0];
				out[0] = height;
				IntegerHelper.tryParse(StringHelper.trim(pieces[3]), out);
				height = out[0];
				
				return new Rectangle2(left, top, width, height);
			}
		}
	}
	
	/**
	 * section maps to 1, cut to 2 and arc to 3; any other keyword gives 0.
	 */
	public static int getPathKeywordIndex(String keyword) {
		switch (pathKeywords.indexOf(keyword)) {
		case 0:
			return 1;
		case 1:
			return 2;
		case 2:
			return 3;
		default:
			return 0;
		}
	}
	
	public static Point3[] readPolygonPoints(SvgElement element, float scaleX, float scaleY, Point3 offset) {
		String data = getAttribute(element, "draw:points");
		// Commas become spaces so that "0,0 10,20" splits into four numbers, which pair into (0,0)
		// and (10,20).
		data = StringHelper.replace(data, ",", " ");
		float[] nums = parseFloatArray(SystemArray.asGenericList(StringHelper.split(data, ' ')));
		// A trailing unpaired number is ignored by integer division and by the loop bound. Dropped
		// tokens shift the pairing of those that follow.
		Point3[] points = new Point3[nums.length / 2];
		int index = 0;
		
		for (int i = 0; i + 1 < nums.length; i += 2) {
			float x = nums[i];
			float y = nums[i + 1];
			// Each coordinate is scaled and then offset. For example, x=10 with scaleX=2 and
			// offset x 5 gives 25.
			x = x * scaleX + offset.getX();
			y = y * scaleY + offset.getY();
			points[index++] = new Point3(x, y);
		}
		
		return points;
	}
}
