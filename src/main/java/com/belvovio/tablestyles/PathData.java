/*
 * Holds a shape outline as a byte verb array and a long coordinate array, where each verb consumes
 * a fixed run of coordinates (move and line two, quadratic and arc four, cubic six, close none),
 * and turns it into a ShapePath for drawing. Constructors fill the arrays from point lists, from
 * SVG-style path strings, from geometry path command objects, or from letter-coded path strings
 * whose tokens may name variables. buildPath walks the verbs in order, reading coordinates through
 * a CoordEvaluator and scaling them from the width and height space into the given bounds.
 * applyTransform rewrites coordinates in place and resets the size, and extend appends to both
 * arrays, so the two arrays must stay in step for buildPath to read the right values.
 */
package com.belvovio.tablestyles;

import com.belvovio.engine.office.model.drawing.shapes.system.collections.ItemList;
import com.belvovio.engine.office.model.drawing.shapes.system.collections.KeyedStore;
import com.belvovio.engine.office.model.drawing.shapes.core.regex.MatchCollection;
import com.belvovio.engine.office.model.drawing.shapes.core.regex.Regex;
import com.belvovio.engine.office.model.drawing.shapes.core.numbers.KeywordTable;
import com.belvovio.engine.office.model.drawing.shapes.core.numbers.NumberUtil;
import com.belvovio.a.c.a.a.i.c.svgpath.MiscUtils;
import com.belvovio.engine.office.model.drawing.shapes.core.svgpath.KeywordList;
import com.belvovio.a.c.a.a.i.c.vml.ChildEntry;
import com.belvovio.engine.office.model.drawing.shapes.core.vml.GeometryPath;
import com.belvovio.engine.office.model.drawing.shapes.core.vml.AdjustPoint;
import com.belvovio.engine.office.model.drawing.shapes.core.vml.MoveToCommand;
import com.belvovio.engine.office.model.drawing.shapes.core.vml.LineToCommand;
import com.belvovio.engine.office.model.drawing.shapes.core.vml.ArcToCommand;
import com.belvovio.engine.office.model.drawing.shapes.core.vml.QuadBezierCommand;
import com.belvovio.engine.office.model.drawing.shapes.core.vml.CubicBezierCommand;
import com.belvovio.engine.office.model.drawing.shapes.core.drawing2d.ShapePath;
import com.belvovio.engine.office.model.drawing.shapes.core.geometry.ShapePoint;
import com.belvovio.arrays2.AbstractArray;
import com.belvovio.arrays2.Converter;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.arrays2.StringHelper;

// Path geometry held as verb codes and coordinates, built from path strings or path definitions.
// Verb codes are the indices in VERBS: 0 close, 1 moveTo, 2 lnTo, 3 arcTo, 4 quadBezTo, 5 cubicBezTo.
class PathData
{
	/**
	 * Used by the geometry-path constructor's fill pass to turn a command name into its verb code;
	 * VERB_KEYWORDS holds the same names in the same order for the counting pass, so the two must
	 * be kept alike.
	 */
	public static final KeywordList VERBS = new KeywordList(new String[] { "close", "moveTo", "lnTo", "arcTo", "quadBezTo", "cubicBezTo" });
	/**
	 * Defaults to 1; the letter-coded constructor sets it to 0 when it meets an F command, and the
	 * geometry-path constructor copies it from the path.
	 */
	private byte fillMode = 1;
	private boolean fillEnabled = true;

	public final long[] getCoords()
	{
		return coords;
	}

	/**
	 * Flat run read in verb order; an arc entry holds width radius, height radius, start angle and
	 * swing angle rather than a point. getCoords hands out this array itself, so in-place changes
	 * by applyTransform are seen by anyone holding it.
	 */
	private long[] coords;
	/**
	 * buildPath divides the bounds width by this; a value of 0 or less makes it use a fixed
	 * 1/12700 scale instead.
	 */
	private long width;

	public final long getWidth()
	{
		return width;
	}

	public final void setWidth(long value)
	{
		width = value;
	}

	private long height;

	public final long getHeight()
	{
		return height;
	}

	public final void setHeight(long value)
	{
		height = value;
	}

	public final boolean getStrokeEnabled()
	{
		return strokeEnabled;
	}

	public final byte getFillMode()
	{
		return fillMode;
	}

	public final void setFillMode(byte value)
	{
		fillMode = value;
	}

	public final boolean getFillEnabled()
	{
		return fillEnabled;
	}

	public final void setFillEnabled(boolean value)
	{
		fillEnabled = value;
	}

	public final byte[] getVerbs()
	{
		return verbs;
	}

	private byte[] verbs;
	/**
	 * Cleared by the letter-coded constructor when it meets an S command.
	 */
	private boolean strokeEnabled = true;
	private static final KeywordTable VERB_KEYWORDS = new KeywordTable("close", "moveTo", "lnTo", "arcTo", "quadBezTo", "cubicBezTo");

	/**
	 * Each coordinate goes through evaluator.evaluate with expressionValues and elementFilter,
	 * then is scaled and offset by the bounds; with boundsLeft 12700, boundsWidth 127000 and width
	 * 100, scaleX is 0.1 and a coordinate of 50 lands at 1 + 5 = 6. curX and curY carry the end of
	 * each segment into the next, starting at 0, 0.
	 */
	public final ShapePath buildPath(CoordEvaluator evaluator, double[] expressionValues, byte[] elementFilter, float boundsLeft, float boundsTop, float boundsWidth, float boundsHeight)
	{
		ShapePath result = new ShapePath();

		double baseX = boundsLeft / 12700.0;
		double baseY = boundsTop / 12700.0;
		int coordIdx = 0;
		float curX = 0; float curY = 0;
		// w and h fall back to 1 so the divisions below stay defined; they only matter when the
		// real size is positive.
		long w = (getWidth() > 0) ? getWidth() : 1; long h = (getHeight() > 0) ? getHeight() : 1;
		double scaleX = 1.0 / 12700;
		double scaleY = 1.0 / 12700;
		if (getWidth() > 0)
		{
			scaleX = boundsWidth / w / 12700.0f;
		}
		if (getHeight() > 0)
		{
			scaleY = boundsHeight / h / 12700.0f;
		}

		// coordIdx advances by the fixed count of each verb; a code outside 0 to 5 consumes
		// nothing and draws nothing.
		for (byte verb : verbs)
		{
			switch (verb)
			{
				case 0:
					result.closeFigure();
					continue;
				case 1:
					// A move starts a new figure and only sets the current point.
					result.startFigure();
					curX = (float)(baseX + evaluator.evaluate(expressionValues, elementFilter, coords[coordIdx++]) * scaleX);
					curY = (float)(baseY + evaluator.evaluate(expressionValues, elementFilter, coords[coordIdx++]) * scaleY);
					continue;
				case 2:
					float x = (float)(baseX + evaluator.evaluate(expressionValues, elementFilter, coords[coordIdx++]) * scaleX);
					float y = (float)(baseY + evaluator.evaluate(expressionValues, elementFilter, coords[coordIdx++]) * scaleY);
					result.addLine(curX, curY, x, y);
					curX = x; curY = y;
					continue;
				case 4:
					// The first pair read acts as the control point and the second as the end
					// point: the quadratic is raised to a cubic by placing each cubic control two
					// thirds of the way from an end toward that control. For current 0, 0, control
					// 3, 3 and end 6, 0 the controls are 2, 2 and 4, 2.
					x = (float)(baseX + evaluator.evaluate(expressionValues, elementFilter, coords[coordIdx++]) * scaleX);
					y = (float)(baseY + evaluator.evaluate(expressionValues, elementFilter, coords[coordIdx++]) * scaleY);
					float control1X = (float)(baseX + evaluator.evaluate(expressionValues, elementFilter, coords[coordIdx++]) * scaleX);
					float control1Y = (float)(baseY + evaluator.evaluate(expressionValues, elementFilter, coords[coordIdx++]) * scaleY);
					result.addBezier(curX, curY, curX + (x - curX) * 2f / 3f, curY + (y - curY) * 2f / 3f, control1X + (x - control1X) * 2f / 3f, control1Y + (y - control1Y) * 2f / 3f, control1X, control1Y);
					curX = control1X; curY = control1Y;
					continue;
				case 3:
					// Radii are scaled but not offset by the bounds, since they are lengths; the
					// two angles go through evaluateAngle instead.
					x = (float)(scaleX * evaluator.evaluate(expressionValues, elementFilter, coords[coordIdx++]));
					y = (float)(scaleY * evaluator.evaluate(expressionValues, elementFilter, coords[coordIdx++]));
					float startDegrees = evaluator.evaluateAngle(expressionValues, elementFilter, coords[coordIdx++]);
					float sweepDegrees = evaluator.evaluateAngle(expressionValues, elementFilter, coords[coordIdx++]);

					// An arc whose radii are both close to zero is skipped and leaves the current
					// point where it was.
					if (MathHelper.abs(x) + MathHelper.abs(y) < 0.005)
					{
						continue;
					}

					// A zero radius is nudged to a tiny value so the divisions by x and y in the
					// centre formula below stay finite.
					if (y == 0.0f)
					{
						y = 0.00001f;
					}

					if (x == 0.0f)
					{
						x = 0.00001f;
					}

					double startAngle = startDegrees / 180.0f * Math.PI;
					// When the horizontal and vertical scales differ by more than about one part
					// in ten thousand, each angle is remapped to the direction of the same point
					// after uneven stretching, via atan2(sin * scaleY, cos * scaleX). The new
					// sweep then gets 360 added or removed so it keeps the sign of the original; a
					// sweep of -90 that comes out as 270 becomes -90 again.
					if (scaleX / scaleY < 0.9999 || scaleX / scaleY > 1.0001)
					{
						double endAngle = (startDegrees + sweepDegrees) / 180.0f * Math.PI;
						startAngle = MathHelper.atan2(MathHelper.sin(startAngle) * scaleY, MathHelper.cos(startAngle) * scaleX);
						startDegrees = (float)(startAngle * 180.0 / Math.PI);
						float endDegrees = (float)(MathHelper.atan2(MathHelper.sin(endAngle) * scaleY, MathHelper.cos(endAngle) * scaleX) * 180.0 / Math.PI);
						float sweepAngle = endDegrees - startDegrees;
						if (sweepDegrees < 0.0f && sweepAngle > 0.0f)
						{
							sweepAngle -= 360.0f;
						}
						else if (sweepDegrees > 0.0f && sweepAngle <= 0.0f)
						{
							sweepAngle += 360.0f;
						}

						sweepDegrees = sweepAngle;
					}

					// c is the distance from the ellipse centre to its point at startAngle, 1 /
					// sqrt(cos²/x² + sin²/y²); stepping back from the current point by that vector
					// gives the centre, so the arc begins where the last segment ended. For radii
					// 10 and 5 at a start angle of 0, c is 10 and the centre lies 10 to the left.
					double a = MathHelper.cos(startAngle);
					double b = MathHelper.sin(startAngle);
					double c = 1.0 / (a * a / x / x + b * b / y / y);
					c = MathHelper.sqrt(c);
					float centerX = (float)(curX - a * c);
					float centerY = (float)(curY - b * c);

					// addArc takes the ellipse's bounding box: top-left is centre minus radii,
					// size is twice each radius.
					result.addArc(centerX - x, centerY - y, 2.0f * x, 2.0f * y, startDegrees, sweepDegrees);
					int len = result.getPointCount();

					// With fewer than two points in the path the current point resets to the
					// origin; otherwise it moves to the last point the arc added.
					if (len < 2)
					{
						curX = 0; curY = 0;
						continue;
					}

					ShapePoint endPoint = result.getPathPoints()[len - 1].copy();
					curX = endPoint.getX();
					curY = endPoint.getY();
					break;
				case 5:
					{
						// Cubic entries are stored as first control, second control, then end
						// point, each offset and scaled like any other point.
						float cp1X = (float)(baseX + evaluator.evaluate(expressionValues, elementFilter, coords[coordIdx++]) * scaleX);
						float cp1Y = (float)(baseY + evaluator.evaluate(expressionValues, elementFilter, coords[coordIdx++]) * scaleY);
						float cp2X = (float)(baseX + evaluator.evaluate(expressionValues, elementFilter, coords[coordIdx++]) * scaleX);
						float cp2Y = (float)(baseY + evaluator.evaluate(expressionValues, elementFilter, coords[coordIdx++]) * scaleY);
						float endX = (float)(baseX + evaluator.evaluate(expressionValues, elementFilter, coords[coordIdx++]) * scaleX);
						float endY = (float)(baseY + evaluator.evaluate(expressionValues, elementFilter, coords[coordIdx++]) * scaleY);
						result.addBezier(curX, curY, cp1X, cp1Y, cp2X, cp2Y, endX, endY);
						curX = endX; curY = endY;
						break;
					}
			}
		}

		return result;
	}

	/**
	 * Walks the verbs exactly as buildPath does so each stored value meets the transform for its
	 * kind: points use transformX and transformY, arc radii use transformWidth and
	 * transformHeight, and arc angles are passed over. The transformer is built from the size as
	 * it stands before the reset below.
	 */
	public final void applyTransform(ItemList<CoordinateSource> sources, byte[] elementFilter)
	{
		int coordIdx = 0;
		PathTransformer transformer = new PathTransformer(getWidth(), getHeight());
		for(byte verb : verbs)
		{
			switch(verb)
			{
				case 0:
					continue;
				case 1:
				case 2:
					coords[coordIdx] = transformer.transformX(sources, coords[coordIdx], elementFilter);
					coordIdx++;
					coords[coordIdx] = transformer.transformY(sources, coords[coordIdx], elementFilter);
					coordIdx++;
					continue;
				case 3:
					coords[coordIdx] = transformer.transformWidth(sources, coords[coordIdx], elementFilter);
					coordIdx++;
					coords[coordIdx] = transformer.transformHeight(sources, coords[coordIdx], elementFilter);
					coordIdx++;
					// the two angles are left as they are
					coordIdx += 2;
					continue;
				case 4:
					coords[coordIdx] = transformer.transformX(sources, coords[coordIdx], elementFilter);
					coordIdx++;
					coords[coordIdx] = transformer.transformY(sources, coords[coordIdx], elementFilter);
					coordIdx++;
					coords[coordIdx] = transformer.transformX(sources, coords[coordIdx], elementFilter);
					coordIdx++;
					coords[coordIdx] = transformer.transformY(sources, coords[coordIdx], elementFilter);
					coordIdx++;
					continue;
				case 5:
					coords[coordIdx] = transformer.transformX(sources, coords[coordIdx], elementFilter);
					coordIdx++;
					coords[coordIdx] = transformer.transformY(sources, coords[coordIdx], elementFilter);
					coordIdx++;
					coords[coordIdx] = transformer.transformX(sources, coords[coordIdx], elementFilter);
					coordIdx++;
					coords[coordIdx] = transformer.transformY(sources, coords[coordIdx], elementFilter);
					coordIdx++;
					coords[coordIdx] = transformer.transformX(sources, coords[coordIdx], elementFilter);
					coordIdx++;
					coords[coordIdx] = transformer.transformY(sources, coords[coordIdx], elementFilter);
					coordIdx++;
					break;
			}
		}

		// After this a later buildPath uses the fixed 1/12700 scale, and a second applyTransform
		// would build its transformer from zero sizes.
		setHeight(0);
		setWidth(0);
	}

	/**
	 * Builds an open polyline: the first point becomes a moveTo and every later one a lineTo,
	 * taking only the first two entries of each int array. An empty list gives empty arrays.
	 */
	public PathData(ItemList<int[]> points, long width, long height)
	{
		verbs = new byte[points.size()];
		coords = new long[points.size() * 2];
		int verbIdx = 0;
		int coordIdx = 0;
		int[] pt = new int[2];
		for (int i = 0; i < points.size(); i++)
		{
			if (i == 0)
			{
				verbs[verbIdx++] = 1;
			}
			else
			{
				verbs[verbIdx++] = 2;
			}

			int[] point = points.get_Item(i);
			coords[coordIdx++] = point[0];
			coords[coordIdx++] = point[1];
		}

		this.width = width;
		this.height = height;
	}

	/**
	 * Parses an SVG-style path string of integers in two passes: the first counts verbs and
	 * coordinates to size the arrays, the second writes into them by index, so the two passes must
	 * agree on what each command adds.
	 */
	public PathData(String pathData, long width, long height)
	{
		// Match all contiguous chunks of command characters and params.
		MatchCollection segments = Regex.matches(pathData, "[mMZzLlHhVvCcSsQqTtAa][ ,0-9?f-]*");
		char[] separators = new char[] {' ', ','};
		char[] commands = new char[segments.getCount()];
		String[][] params = new String[segments.getCount()][];
		int verbCount = 0;
		int coordCount = 0;
		for (int seg = 0; seg < segments.getCount(); seg++)
		{
			commands[seg] = segments.get(seg).getValue().charAt(0);
			// The command letter is dropped and each minus sign gets a space in front, so "5-5"
			// splits into "5" and "-5"; the text is trimmed and then split on spaces and commas.
			params[seg] = StringHelper.split(StringHelper.trim(StringHelper.replace(StringHelper.remove(segments.get(seg).getValue(), 0, 1), "-", " -")), separators);

			switch (commands[seg])
			{
				case 'M':
					// Move, line, cubic and quadratic store exactly the numbers given, one verb
					// per pair, six or four numbers.
					verbCount += params[seg].length / 2;
					coordCount += params[seg].length;
					break;
				case 'm':
					verbCount += params[seg].length / 2;
					coordCount += params[seg].length;
					break;
				case 'Z':
					verbCount++;
					break;
				case 'z':
					verbCount++;
					break;
				case 'L':
					verbCount += params[seg].length / 2;
					coordCount += params[seg].length;
					break;
				case 'l':
					verbCount += params[seg].length / 2;
					coordCount += params[seg].length;
					break;
				case 'H':
					// Each H or V number becomes a full lineTo and so needs two coordinates: the
					// given one and the current value of the other axis.
					verbCount += params[seg].length;
					coordCount += params[seg].length * 2;
					break;
				case 'h':
					verbCount += params[seg].length;
					coordCount += params[seg].length * 2;
					break;
				case 'V':
					verbCount += params[seg].length;
					coordCount += params[seg].length * 2;
					break;
				case 'v':
					verbCount += params[seg].length;
					coordCount += params[seg].length * 2;
					break;
				case 'C':
					verbCount += params[seg].length / 6;
					coordCount += params[seg].length;
					break;
				case 'c':
					verbCount += params[seg].length / 6;
					coordCount += params[seg].length;
					break;
				case 'S':
					verbCount += params[seg].length / 4;
					// Each S group of four numbers becomes a cubic with an extra first control
					// point, hence two more coordinates per group; T likewise adds a control pair
					// to each pair of numbers.
					coordCount += params[seg].length + (params[seg].length / 4) * 2;
					break;
				case 's':
					verbCount += params[seg].length / 4;
					coordCount += params[seg].length + (params[seg].length / 4) * 2;
					break;
				case 'Q':
					verbCount += params[seg].length / 4;
					coordCount += params[seg].length;
					break;
				case 'q':
					verbCount += params[seg].length / 4;
					coordCount += params[seg].length;
					break;
				case 'T':
					verbCount += params[seg].length / 2;
					coordCount += params[seg].length + (params[seg].length / 2) * 2;
					break;
				case 't':
					verbCount += params[seg].length / 2;
					coordCount += params[seg].length + (params[seg].length / 2) * 2;
					break;
				case 'A':
					verbCount += params[seg].length / 6;
					coordCount += params[seg].length / 3;
					break;
				case 'a':
					verbCount += params[seg].length / 6;
					coordCount += params[seg].length / 3;
					break;
			}
		}

		coords = new long[coordCount];
		verbs = new byte[verbCount];

		int coordIdx = 0;
		int verbIdx = 0;
		// lastX and lastY hold the current point, and lowercase commands add them to each parsed
		// number: "M10 20 l5-5" ends its line at 15, 15.
		long lastX = 0;
		long lastY = 0;
		for (int seg = 0; seg < segments.getCount(); seg++)
		{
			commands[seg] = segments.get(seg).getValue().charAt(0);
			params[seg] = StringHelper.split(StringHelper.trim(StringHelper.replace(StringHelper.remove(segments.get(seg).getValue(), 0, 1), "-", " -")), separators);

			switch (commands[seg])
			{
				case 'l':
				case 'L':
					// Relative pairs in one segment chain, since lastX and lastY are updated after
					// every number.
					for (int p = 0; p < params[seg].length; p++)
					{
						if (p % 2 == 0)
						{
							verbs[verbIdx++] = 2;
							coords[coordIdx++] = Converter.parseInt(params[seg][p]) + (commands[seg] == 'L' ? 0 : lastX);
							lastX = coords[coordIdx - 1];
						}
						else
						{
							coords[coordIdx++] = Converter.parseInt(params[seg][p]) + (commands[seg] == 'L' ? 0 : lastY);
							lastY = coords[coordIdx - 1];
						}
					}

					break;
				case 'M':
				case 'm':
					for (int p = 0; p < params[seg].length; p++)
					{
						if (p % 2 == 0)
						{
							// Every pair in an M segment becomes a moveTo, not only the first.
							verbs[verbIdx++] = 1;
							coords[coordIdx++] = Converter.parseInt(params[seg][p]) + (commands[seg] == 'M' ? 0 : lastX);
							lastX = coords[coordIdx - 1];
						}
						else
						{
							coords[coordIdx++] = Converter.parseInt(params[seg][p]) + (commands[seg] == 'M' ? 0 : lastY);
							lastY = coords[coordIdx - 1];
						}
					}

					break;
				case 'h':
				case 'H':
					for (int p = 0; p < params[seg].length; p++)
					{
						verbs[verbIdx++] = 2;
						coords[coordIdx++] = Converter.parseInt(params[seg][p]) + (commands[seg] == 'H' ? 0 : lastX);
						lastX = coords[coordIdx - 1];
						coords[coordIdx++] = lastY;
					}

					break;
				case 'v':
				case 'V':
					for (int p = 0; p < params[seg].length; p++)
					{
						verbs[verbIdx++] = 2;
						coords[coordIdx++] = lastX;
						coords[coordIdx++] = Converter.parseInt(params[seg][p]) + (commands[seg] == 'V' ? 0 : lastY);
						lastY = coords[coordIdx - 1];
					}

					break;
				case 'Z':
				case 'z':
					// the slot keeps the array's default value 0, the close verb
					verbIdx++;
					break;
				case 'c':
				case 'C':
					for (int p = 0; p < params[seg].length; p++)
					{
						// At the start of each later group of six, lastX and lastY move to the
						// previous curve's end, so all three points of a relative group are
						// measured from where that curve starts.
						if (p % 6 == 0)
						{
							verbs[verbIdx++] = 5;
							if (p != 0)
							{
								lastX = coords[coordIdx - 2];
								lastY = coords[coordIdx - 1];
							}
						}

						if (p % 2 == 0)
						{
							coords[coordIdx++] = Converter.parseInt(params[seg][p]) + (commands[seg] == 'C' ? 0 : lastX);
						}
						else
						{
							coords[coordIdx++] = Converter.parseInt(params[seg][p]) + (commands[seg] == 'C' ? 0 : lastY);
						}
					}

					// After the segment the current point is the end of its last curve.
					lastX = coords[coordIdx - 2];
					lastY = coords[coordIdx - 1];
					break;
				case 'q':
				case 'Q':
					for (int p = 0; p < params[seg].length; p++)
					{
						if (p % 4 == 0)
						{
							verbs[verbIdx++] = 4;
							if (p != 0)
							{
								lastX = coords[coordIdx - 2];
								lastY = coords[coordIdx - 1];
							}
						}

						if (p % 2 == 0)
						{
							coords[coordIdx++] = Converter.parseInt(params[seg][p]) + (commands[seg] == 'Q' ? 0 : lastX);
						}
						else
						{
							coords[coordIdx++] = Converter.parseInt(params[seg][p]) + (commands[seg] == 'Q' ? 0 : lastY);
						}
					}

					lastX = coords[coordIdx - 2];
					lastY = coords[coordIdx - 1];
					break;
				case 's':
				case 'S':
					for (int p = 0; p < params[seg].length; p++)
					{
						if (p % 4 == 0)
						{
							// S stores the current point as the first control point, then the two
							// given points as the second control and the end.
							verbs[verbIdx++] = 5;
							if (p != 0)
							{
								lastX = coords[coordIdx - 2];
								lastY = coords[coordIdx - 1];
							}
							coords[coordIdx++] = lastX;
							coords[coordIdx++] = lastY;
						}

						if (p % 2 == 0)
						{
							coords[coordIdx++] = Converter.parseInt(params[seg][p]) + (commands[seg] == 'S' ? 0 : lastX);
						}
						else
						{
							coords[coordIdx++] = Converter.parseInt(params[seg][p]) + (commands[seg] == 'S' ? 0 : lastY);
						}
					}

					lastX = coords[coordIdx - 2];
					lastY = coords[coordIdx - 1];
					break;
				case 't':
				case 'T':
					for (int p = 0; p < params[seg].length; p++)
					{
						if (p % 2 == 0)
						{
							// T stores the current point as the control point, then the given end
							// point, giving four coordinates per quadratic verb.
							verbs[verbIdx++] = 4;
							if (p != 0)
							{
								lastX = coords[coordIdx - 2];
								lastY = coords[coordIdx - 1];
							}
							coords[coordIdx++] = lastX;
							coords[coordIdx++] = lastY;

							coords[coordIdx++] = Converter.parseInt(params[seg][p]) + (commands[seg] == 'T' ? 0 : lastX);
						}
						else
						{
							coords[coordIdx++] = Converter.parseInt(params[seg][p]) + (commands[seg] == 'T' ? 0 : lastY);
						}
					}

					lastX = coords[coordIdx - 2];
					lastY = coords[coordIdx - 1];
					break;
			}
		}

		this.width = width;
		this.height = height;
	}

	/**
	 * Keeps the given arrays themselves, so applyTransform writes into the caller's coords array;
	 * the caller must supply as many coordinates as the verbs consume.
	 */
	public PathData(byte[] verbs, long[] coords, long width, long height, byte fillMode, boolean fillEnabled, boolean strokeEnabled)
	{
		this.width = width; this.height = height; this.verbs = verbs; this.coords = coords; this.fillMode = fillMode; this.fillEnabled = fillEnabled; this.strokeEnabled = strokeEnabled;
	}

	/**
	 * Copies coordUpTo values starting at list index coordFrom into a new array, so coordUpTo acts
	 * as a count; the verbs array is kept as given.
	 */
	public PathData(byte[] verbs, ItemList<Long> coords, int coordFrom, int coordUpTo, long width, long height, byte fillMode, boolean fillEnabled, boolean strokeEnabled)
	{
		this.width = width; this.height = height; this.verbs = verbs;
		this.coords = new long[coordUpTo];
		Long[] tmp_coords = new Long[coordUpTo];
		coords.copyTo(coordFrom, tmp_coords, 0, coordUpTo);
		for (int i = 0; i < coordUpTo; i++)
		{
			this.coords[i] = tmp_coords[i];
		}
		this.fillMode = fillMode; this.fillEnabled = fillEnabled; this.strokeEnabled = strokeEnabled;
	}

	/**
	 * Width and height start at 0, so buildPath uses its fixed 1/12700 scale unless the setters
	 * are called.
	 */
	public PathData(ItemList<Byte> verbs, ItemList<Long> coords)
	{
		this.width = 0;this.height = 0;
		this.verbs = MiscUtils.byteListToArray(verbs);
		this.coords = MiscUtils.longListToArray(coords);
	}

	/**
	 * Starts empty; buildPath then returns an empty path, and extend can add content later.
	 */
	public PathData()
	{
		this.width = 0;this.height = 0;

		this.verbs = new byte[0];
		this.coords = new long[0];
	}

	/**
	 * Converts a geometry path in two passes: the first counts a verb for each command and the
	 * coordinates its kind needs, the second reads each command's points and resolves each one
	 * through CoordEvaluator.resolve with existingVertices and commonSources. Close and
	 * unrecognised names count a verb but no coordinates.
	 */
	public PathData(GeometryPath path, KeyedStore<String, Integer> existingVertices, ItemList<CoordinateSource> commonSources)
	{
		int verbCount = 0;
		int coordCount = 0;
		for (ChildEntry pathPart : path.getCommands())
		{
			switch (VERB_KEYWORDS.indexOf(pathPart.getName()))
			{
				case 1:
					coordCount += 2;
					break;
				case 2:
					coordCount += 2;
					break;
				case 3:
					coordCount += 4;
					break;
				case 5:
					coordCount += 6;
					break;
				case 4:
					coordCount += 4;
					break;
			}

			verbCount++;
		}
		coords = new long[coordCount];
		verbs = new byte[verbCount];
		int verbIdx = 0;
		int coordIdx = 0;
		byte verb;
		// Parse the edges into a more manageable form.
		for (ChildEntry pathPart : path.getCommands())
		{
			// The code is looked up in VERBS here but in VERB_KEYWORDS above; both hold the same
			// names in the same order, so the sizes counted there match what is written here.
			verb = (byte) VERBS.indexOf(pathPart.getName());
			verbs[verbIdx++] = verb;
			switch (verb)
			{
				case 2:
					{
						AdjustPoint linePt = ((LineToCommand) pathPart.getValue()).getPoint();
						coords[coordIdx++] = resolveCoord(linePt.getX(), existingVertices, commonSources);

						coords[coordIdx++] = resolveCoord(linePt.getY(), existingVertices, commonSources);
						break;
					}

				case 1:
					{
						AdjustPoint curvePt = ((MoveToCommand) pathPart.getValue()).getPoint();

						coords[coordIdx++] = resolveCoord(curvePt.getX(), existingVertices, commonSources);
						coords[coordIdx++] = resolveCoord(curvePt.getY(), existingVertices, commonSources);

						break;
					}

				case 5:
					{
						CubicBezierCommand curve = (CubicBezierCommand) pathPart.getValue();
						coords[coordIdx++] = resolveCoord(curve.getControlPoint1().getX(), existingVertices, commonSources);
						coords[coordIdx++] = resolveCoord(curve.getControlPoint1().getY(), existingVertices, commonSources);
						coords[coordIdx++] = resolveCoord(curve.getControlPoint2().getX(), existingVertices, commonSources);
						coords[coordIdx++] = resolveCoord(curve.getControlPoint2().getY(), existingVertices, commonSources);
						coords[coordIdx++] = resolveCoord(curve.getEndPoint().getX(), existingVertices, commonSources);
						coords[coordIdx++] = resolveCoord(curve.getEndPoint().getY(), existingVertices, commonSources);
						break;
					}

				case 3:
					{
						ArcToCommand arc = (ArcToCommand) pathPart.getValue();
						// Arc entries keep the order buildPath reads: width radius, height radius,
						// start angle, swing angle.
						coords[coordIdx++] = resolveCoord(arc.getWidthRadius(), existingVertices, commonSources);

						coords[coordIdx++] = resolveCoord(arc.getHeightRadius(), existingVertices, commonSources);

						coords[coordIdx++] = resolveCoord(arc.getStartAngle(), existingVertices, commonSources);

						coords[coordIdx++] = resolveCoord(arc.getSwingAngle(), existingVertices, commonSources);
						break;
					}

				case 4:
					{
						QuadBezierCommand curve = (QuadBezierCommand) pathPart.getValue();
						// The control point is stored before the end point, the order buildPath
						// reads for a quadratic.
						coords[coordIdx++] = resolveCoord(curve.getControlPoint().getX(), existingVertices, commonSources);
						coords[coordIdx++] = resolveCoord(curve.getControlPoint().getY(), existingVertices, commonSources);
						coords[coordIdx++] = resolveCoord(curve.getEndPoint().getX(), existingVertices, commonSources);
						coords[coordIdx++] = resolveCoord(curve.getEndPoint().getY(), existingVertices, commonSources);
						break;
					}

			}

		}

		// The path's size is stored multiplied by 12700 and converted with NumberUtil.toLong.
		width = NumberUtil.toLong(path.getWidth() * 12700.0, 14);
		height = NumberUtil.toLong(path.getHeight() * 12700.0, 14);
		fillMode = path.getFillMode();
		fillEnabled = path.getFilled();
		strokeEnabled = path.getStroked();
	}

	/**
	 * Thin wrapper over CoordEvaluator.resolve with the same arguments.
	 */
	private static long resolveCoord(String vmlCoords, KeyedStore<String, Integer> existingVertices, ItemList<CoordinateSource> commonSources)
	{
		return CoordEvaluator.resolve(vmlCoords, existingVertices, commonSources);
	}

	/**
	 * Turns one arc command into cubic verbs appended to verbs[0] and coords[0]. Its tokens are
	 * read as a box (left, top, right, bottom), a start point and an end point; both points'
	 * angles around the box centre set the arc, ShapePath.addArc lays it out and its cubic
	 * segments are copied. The one-element arrays let the caller read back the new current point
	 * from lastX[0] and lastY[0].
	 */
	private void appendArc(ItemList<Byte>[] verbs, ItemList<Long>[] coords, double[] lastX, double[] lastY, SegmentTable paramTokens, KeyedStore<String, Double> variables, int commandIndex, float scaleX, float scaleY, boolean oval, byte[] exprOpIndices, double[] exprValues, CoordEvaluator evaluator)
	{

		int n = 0;
		
		long[] nums = new long[8];
		// A token that does not start with an ASCII digit is treated as a variable name,
		// normalized, looked up and rounded; the others are parsed as longs. Only eight numbers
		// fit in nums.
		for (int k = 0; k < paramTokens.getTokens(commandIndex).length; k++)
		{
			char ch = paramTokens.charAt(commandIndex, k, 0);
			boolean isAlpha = ch < '0' || ch > '9';

			if (isAlpha)
			{
				nums[n++] = NumberUtil.toLong(MathHelper.round(lookupDouble(variables, paramTokens.getToken(commandIndex, k))), 14);
			}
			else
			{
				nums[n++] = Converter.parseLong(paramTokens.getToken(commandIndex, k));
			}
		}

		// The radii are half the box size with integer division; a box of 0, 0, 100, 50 gives 50
		// and 25.
		long xr = (nums[2] - nums[0]) / 2;
		long yr = (nums[3] - nums[1]) / 2;

		// With both radii zero nothing is appended and the current point is unchanged.
		if (MathHelper.abs(xr) + MathHelper.abs(yr) < 0.005)
		{
			return;
		}

		int angle1 = 0;
		int angle2 = 0;

		// A clockwise arc right after a move with a negative bounding corner shifts that move point.
		if (verbs[0].get_Item(verbs[0].size() - 1).byteValue() == 1 && oval && (nums[0] < 0 || nums[1] < 0))
		{
			// A move point at 10, 10 with box corner -20, 5 becomes 30, 5, and the stored move
			// coordinates are overwritten to match.
			lastX[0] = MathHelper.round(lastX[0] - nums[0]);
			lastY[0] = MathHelper.round(lastY[0] - nums[1]);
			coords[0].set_Item(coords[0].size() - 2, NumberUtil.toLong(lastX[0], 14));
			coords[0].set_Item(coords[0].size() - 1, NumberUtil.toLong(lastY[0], 14));
		}

		// For W and V (oval) a zero end angle becomes 360 and a negative sweep gets 360 added; for
		// A and B a zero start angle becomes 360 and the sweep keeps its sign. With oval, start
		// 270 and end 90 give a sweep of -180 and then 180.
		angle1 = computeAngle(nums[0], nums[1], nums[2], nums[3], nums[4], nums[5]);
		if (!oval && angle1 == 0)
		{
			angle1 = 360;
		}


		angle2 = computeAngle(nums[0], nums[1], nums[2], nums[3], nums[6], nums[7]);
		if (oval && angle2 == 0)
		{
			angle2 = 360;
		}
		int sweep = angle2 - angle1;
		if (oval)
		{
			if (sweep < 0)
			{
				sweep += 360;
			}
		}

		// Radii and angles go through evaluator.evaluate with the guide values before use, and the
		// centre is then found as in buildPath by stepping back from the current point.
		float xrf = evaluator.evaluate(exprValues, exprOpIndices, xr);
		float yrf = evaluator.evaluate(exprValues, exprOpIndices, yr);
		float angle1f = evaluator.evaluate(exprValues, exprOpIndices, angle1);
		float sweepf = evaluator.evaluate(exprValues, exprOpIndices, sweep);
		double a = MathHelper.cos(angle1f * Math.PI / 180);
		double b = MathHelper.sin(angle1f * Math.PI / 180);
		double c = 1.0 / (a * a / xrf / xrf + b * b / yrf / yrf);
		c = MathHelper.sqrt(c);
		// Top-left corner of the bounding box of the ellipse used to find the Bezier coordinates.
		float x = (float)(lastX[0] - a * c - xrf);
		float y = (float)(lastY[0] - b * c - yrf);

		if (sweepf != 0.0f)
		{
			ShapePath p = new ShapePath();
			p.addArc(x, y, 2.0F * xrf, 2.0F * yrf, angle1f, sweepf);
			ShapePoint[] yarray = p.getPathPoints();

			// The code reads addArc's point list as the arc start followed by three points per
			// cubic segment (two controls and an end), so (length - 1) / 3 segments are copied,
			// each rounded to longs; the start point itself is not copied.
			int cnt = (yarray.length - 1) / 3;
			for (int q = 0; q < cnt * 3; q += 3)
			{
				verbs[0].addItem((byte) 5);

				coords[0].addItem(NumberUtil.toLong(MathHelper.round(yarray[1 + q].getX()), 14));
				coords[0].addItem(NumberUtil.toLong(MathHelper.round(yarray[1 + q].getY()), 14));

				coords[0].addItem(NumberUtil.toLong(MathHelper.round(yarray[2 + q].getX()), 14));
				coords[0].addItem(NumberUtil.toLong(MathHelper.round(yarray[2 + q].getY()), 14));

				coords[0].addItem(NumberUtil.toLong(MathHelper.round(yarray[3 + q].getX()), 14));
				coords[0].addItem(NumberUtil.toLong(MathHelper.round(yarray[3 + q].getY()), 14));
			}

			// The current point becomes the last end point copied; with a zero sweep nothing is
			// added and it stays put.
			lastX[0] = coords[0].get_Item(coords[0].size() - 2);
			lastY[0] = coords[0].get_Item(coords[0].size() - 1);
		}

	}

	/**
	 * The key is normalized with KeyNormalizer before the lookup in vars.
	 */
	private static double lookupDouble(KeyedStore<String, Double> vars, String key)
	{
		key = KeyNormalizer.normalize(key);
		return vars.get_Item(key);
	}

	/**
	 * Boxes both arrays into lists, adds whichever extra array is non-null and converts back, so
	 * the fields then hold new arrays and arrays fetched earlier from getVerbs or getCoords no
	 * longer reflect this object. Nothing checks that the added coordinates match what the added
	 * verbs consume.
	 */
	final void extend(byte[] moreVerbs, long[] moreCoords)
	{

		ItemList newVerbs = new ItemList<>(AbstractArray.toList(AbstractArray.box(verbs)));
		ItemList newCoords = new ItemList<>(AbstractArray.toList(AbstractArray.box(coords)));

		if (moreVerbs != null)
		{
			newVerbs.addRange(AbstractArray.toList(AbstractArray.box(moreVerbs)));
		}
		if (moreCoords != null)
		{
			newCoords.addRange(AbstractArray.toList(AbstractArray.box(moreCoords)));
		}
		verbs = MiscUtils.byteListToArray(newVerbs);
		coords = MiscUtils.longListToArray(newCoords);
	}


	/**
	 * Returns the whole-degree angle, clockwise from the positive x axis with y growing downward,
	 * of point x, y around the midpoint of the box in the first four arguments (appendArc passes
	 * left, top, right, bottom). The quadrant picks an offset added to atan(dy / dx) before the
	 * absolute value is taken; for a box 0, 0, 100, 100 the points 100,50, 50,100, 0,50 and 50,0
	 * give 0, 90, 180 and 270, and 0,100 gives |45 - 180| = 135.
	 */
	final int computeAngle(long cx, long cy, long xr, long yr, long x, long y)
	{
		int[] offset = new int[] {0, -180, 180, -360};

		int xx = NumberUtil.toInt(MathHelper.round((xr + cx) / 2.0), 14);
		int yy = NumberUtil.toInt(MathHelper.round((yr + cy) / 2.0), 14);

		int quad = 0;
		if (x > xx && y >= yy)
		{
			quad = 1;
		}
		else if (x <= xx && y > yy)
		{
			quad = 2;
		}
		else if (x < xx && y <= yy)
		{
			quad = 3;
		}
		else if (x >= xx && y < yy)
		{
			quad = 4;
		}

		// dx and dy are taken from the absolute values of x and y.
		long xRoundedLong = MathHelper.abs(x);

		float dx = MathHelper.abs(xRoundedLong - xx);
		float dy = MathHelper.abs(MathHelper.abs(y) - yy);
		// A point on an axis through the centre returns its exact angle without atan.
		if (quad == 1 && dy == 0) return 0;
		if (quad == 2 && dx == 0) return 90;
		if (quad == 3 && dy == 0) return 180;
		if (quad == 4 && dx == 0) return 270;
		if (dx == 0)
		{
			return 0;
		}

		double angle = MathHelper.atan(dy / dx) * 180.0 / Math.PI + offset[quad - 1];
		return NumberUtil.toInt(MathHelper.abs(MathHelper.round(angle)), 14);
	}

	// Parses a path string whose tokens may name variables, resolving arcs through the path source's guide values.
	public PathData(String pathData, long width, long height, PathSource pathSourceLonghand, KeyedStore<String, Integer> existingVertices, ItemList<CoordinateSource> commonSources, KeyedStore<String, Double> variables)
	{

		// A command letter is matched only when at least one non-command character follows it;
		// everything up to the next command letter becomes its tokens.
		MatchCollection segments = Regex.matches(pathData, "[ABCFLMNQSTUVWXYZ][^ABCFLMNQSTUVWXYZ]+");
		char[] separators = new char[] { ' ', ',' };
		char[] commands = new char[segments.getCount()];
		SegmentTable paramTokens = new SegmentTable(new String[segments.getCount()][]);

		boolean hasZ = false;
		boolean hasN = false;
		boolean hasF = false;
		int stopIndex = Integer.MIN_VALUE;
		boolean hasArc = false;
		// Once Z, N and F have all been seen, the next segment's index becomes stopIndex and the
		// second pass stops there: with segments M, Z, N, F, L in that order stopIndex is 4 and
		// the L is never parsed. If the last of the three is the final segment, stopIndex stays
		// Integer.MIN_VALUE and nothing is cut.
		for (int k = 0; k < segments.getCount(); k++)
		{
			if (hasF && hasN && hasZ && stopIndex == Integer.MIN_VALUE)
			{
				stopIndex = k;
				break;
			}
			commands[k] = segments.get(k).getValue().charAt(0);
			paramTokens.setTokens(k, StringHelper.split(StringHelper.trim(StringHelper.substring(segments.get(k).getValue(), 1)), separators));

			switch (commands[k])
			{
				case 'Z':
					hasZ = true;
					break;
				case 'N':
					hasN = true;
					break;
				case 'F':
					hasF = true; 
					break;
				case 'V':
				case 'W':
				case 'A':
				case 'B':
					hasArc = true;
					break;
			}
		}

		// Parse the edges into a more manageable form.
		ItemList<Long> coords_list = new ItemList<Long>();
		ItemList<Byte> verbs_list = new ItemList<Byte>();
		double lastX = 0;
		double lastY = 0;

		double x1 = 0.0;
		double y1 = 0.0;
		int c = 0;
		int d = 0;

		// Start-angle tables for X and Y arcs, picked by the running count c of X and Y arcs
		// across the whole path; the index works out to (c - 1) mod 4, so they repeat every four
		// arcs.
		long[] compares = new long[] { 16200000L, 16200000L, 5400000L, 5400000L };
		long[] zeroes = new long[] { 0L, 10800000L, 10800000L, 0L };

		// The guide arrays stay zero-filled unless an arc letter is present; then evaluateGuides
		// fills them from the raw width and height, before the 21600 default at the end applies.
		byte[] exprOpIndices = new byte[pathSourceLonghand.getGuides().length];
		double[] exprValues = new double[pathSourceLonghand.getGuides().length];
		if (hasArc)
		{
			byte[][] opIndicesRef = { exprOpIndices };
			double[][] valuesRef = { exprValues };
			pathSourceLonghand.evaluateGuides(width, height, opIndicesRef, valuesRef);
			exprOpIndices = opIndicesRef[0];
			exprValues = valuesRef[0];
		}
		CoordEvaluator evaluator = pathSourceLonghand.getEvaluator();

		for (int k = 0; k < segments.getCount(); k++)
		{
			commands[k] = segments.get(k).getValue().charAt(0);
			paramTokens.setTokens(k, StringHelper.split(StringHelper.trim(StringHelper.substring(segments.get(k).getValue(), 1)), separators));

			if (k == stopIndex)
			{
				break;
			}

			switch (commands[k])
			{
				// M adds one moveTo; any further pairs in the same segment become lineTo verbs.
				case 'M':
					verbs_list.addItem((byte) 1);
					for (int p = 0; p < paramTokens.getTokens(k).length; p++)
					{
						char ch = paramTokens.charAt(k, p, 0);
						boolean isAlpha = ch < '0' || ch > '9';
						if (p > 1)
						{
							if (p % 2 == 0)
							{
								verbs_list.addItem((byte) 2);
							}
						}

						coords_list.addItem(CoordEvaluator.resolve(paramTokens.getToken(k, p), existingVertices, commonSources));
						String key = paramTokens.getToken(k, p);

						if (p % 2 == 0)
						{
							// The current point takes a variable's value when the token starts
							// with a non-digit and names a known variable, and otherwise the token
							// parsed as a long.
							lastX = isAlpha && variables.containsKey(key) ? variables.get_Item(key) : Converter.parseLong(key);
						}
						else
						{
							lastY = isAlpha && variables.containsKey(key) ? variables.get_Item(key) : Converter.parseLong(key);
						}
					}

					break;
				case 'L':
					for (int p = 0; p < paramTokens.getTokens(k).length; p++)
					{
						char ch = paramTokens.charAt(k, p, 0);
						boolean isAlpha = ch < '0' || ch > '9';
						if (p % 2 == 0)
						{
							verbs_list.addItem((byte) 2);

						}
						coords_list.addItem(CoordEvaluator.resolve(paramTokens.getToken(k, p), existingVertices, commonSources));

						if (p % 2 == 0)
						{
							lastX = isAlpha ? variables.get_Item(paramTokens.getToken(k, p)) : Converter.parseLong(paramTokens.getToken(k, p));
						}
						else
						{
							lastY = isAlpha ? variables.get_Item(paramTokens.getToken(k, p)) : Converter.parseLong(paramTokens.getToken(k, p));
						}
					}

					break;
				// C and Q store resolved tokens, one verb per six or four, and do not move lastX
				// and lastY, so a later arc measures from the last M or L point.
				case 'C':
					for (int p = 0; p < paramTokens.getTokens(k).length; p++)
					{
						if (p % 6 == 0)
						{
							verbs_list.addItem((byte) 5);
						}
						coords_list.addItem(CoordEvaluator.resolve(paramTokens.getToken(k, p), existingVertices, commonSources));
					}

					break;
				case 'Q':
					for (int p = 0; p < paramTokens.getTokens(k).length; p++)
					{
						if (p % 4 == 0)
						{
							verbs_list.addItem((byte) 4);
						}
						coords_list.addItem(CoordEvaluator.resolve(paramTokens.getToken(k, p), existingVertices, commonSources));
					}

					break;
				case 'Z':
					verbs_list.addItem((byte) 0);
					break;
				// S turns stroking off and F sets fillMode to 0; neither adds a verb, and N has no
				// case here.
				case 'S':
					strokeEnabled = false;
					break;
				case 'F':
					fillMode = 0;
					break;
				// U and T make an arcTo from each group of six tokens but skip the first two of
				// each group, storing tokens 2 to 5 as the arc's four values.
				case 'U':
					for (int p = 0; p < paramTokens.getTokens(k).length; p++)
					{
						if (p % 6 == 0)
						{
							verbs_list.addItem((byte) 3);
							p += 2;
						}
						coords_list.addItem(CoordEvaluator.resolve(paramTokens.getToken(k, p), existingVertices, commonSources));
					}

					break;
				case 'T':
					for (int p = 0; p < paramTokens.getTokens(k).length; p++)
					{
						if (p % 6 == 0)
						{
							verbs_list.addItem((byte) 3);
							p += 2;
						}
						coords_list.addItem(CoordEvaluator.resolve(paramTokens.getToken(k, p), existingVertices, commonSources));
					}

					break;
				case 'W':
				case 'V':
					{
						// appendArc works through one-element arrays, so the lists and the current
						// point are read back afterwards; W and V pass oval as true, A and B as
						// false, and width and height go in as the scale arguments.
						ItemList[] verbsRef = { verbs_list };
						ItemList[] coordsRef = { coords_list };
						double[] lastXRef = { lastX };
						double[] lastYRef = { lastY };
						appendArc(verbsRef, coordsRef, lastXRef, lastYRef, paramTokens, variables, k, width, height, true, exprOpIndices, exprValues, evaluator);
						verbs_list = verbsRef[0];
						coords_list = coordsRef[0];
						lastX = lastXRef[0];
						lastY = lastYRef[0];
						break;
					}
				case 'A':
				case 'B':
					{
						ItemList[] verbsRef = { verbs_list };
						ItemList[] coordsRef = { coords_list };
						double[] lastXRef = { lastX };
						double[] lastYRef = { lastY };
						appendArc(verbsRef, coordsRef, lastXRef, lastYRef, paramTokens, variables, k, width, height, false, exprOpIndices, exprValues, evaluator);
						verbs_list = verbsRef[0];
						coords_list = coordsRef[0];
						lastX = lastXRef[0];
						lastY = lastYRef[0];
						break;
					}
				// X and Y add quarter-ellipse arcs: the radii are the distances from lastX, lastY
				// to the given point, which these commands do not update, the start angle comes
				// from compares or zeroes, and the swing is 90 * 60000 with its sign set by the
				// parity of c. The first X arc, with c = 1, starts at 16200000 with swing -90 *
				// 60000.
				case 'X':
					for (int p = 0; p < paramTokens.getTokens(k).length; p++)
					{
						char ch = paramTokens.charAt(k, p, 0);
						boolean isAlpha = ch < '0' || ch > '9';
						if (p % 2 == 0)
						{
							y1 = isAlpha ? variables.get_Item(paramTokens.getToken(k, p)) : Converter.parseLong(paramTokens.getToken(k, p));

							verbs_list.addItem((byte) 3);
							c++;
							coords_list.addItem(NumberUtil.toLong(MathHelper.abs(lastX - y1), 14));
						}
						else
						{
							coords_list.addItem(NumberUtil.toLong(MathHelper.abs(lastY - (isAlpha ? variables.get_Item(paramTokens.getToken(k, p)) : Converter.parseLong(paramTokens.getToken(k, p)))), 14));
							coords_list.addItem(c <= 4 ? compares[c - 1] : compares[(c - 1) % 4]);
							coords_list.addItem(c % 2 == 0 ? 90 * 60000L : -90 * 60000L);
						}

					}

					break;
				case 'Y':
					for (int p = 0; p < paramTokens.getTokens(k).length; p++)
					{
						char ch = paramTokens.charAt(k, p, 0);
						boolean isAlpha = ch < '0' || ch > '9';

						if (p % 2 == 0)
						{
							y1 = isAlpha ? variables.get_Item(paramTokens.getToken(k, p)) : Converter.parseLong(paramTokens.getToken(k, p));
							verbs_list.addItem((byte) 3);

							c++;
							coords_list.addItem(NumberUtil.toLong(MathHelper.abs(lastX - y1), 14));
							if (y1 < lastX) d = 1; else d = 0;
						}
						else
						{
							coords_list.addItem(NumberUtil.toLong(MathHelper.abs(lastY - (isAlpha ? variables.get_Item(paramTokens.getToken(k, p)) : Converter.parseLong(paramTokens.getToken(k, p)))), 14));
							coords_list.addItem(c <= 4 ? zeroes[c - 1] : zeroes[(c - 1) % 4]);
							coords_list.addItem(c % 2 == 0 ? -90 * 60000L : 90 * 60000L);
						}

					}

					break;
			}
		}

		coords = MiscUtils.longListToArray(coords_list);
		verbs = MiscUtils.byteListToArray(verbs_list);
		// A zero width or height is stored as 21600.
		this.width = width == 0 ? 21600L : width;
		this.height = height == 0 ? 21600L : height;
	}
}
