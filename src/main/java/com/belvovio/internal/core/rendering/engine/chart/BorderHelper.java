/*
 * Lays out and draws an eight-cornered box for one chart series. layoutShape works out the box's
 * width, depth, height and anchor point from the series' gap width, overlap, spacing, category
 * count, view angle and direction, and stores them in the series layout. drawShape must run
 * afterwards: it rebuilds the eight corners from that layout and appends them to the layout's
 * point list. It then fills the visible faces, has drawDashedLines draw grid lines across them for
 * each axis, and strokes the edges. Both entry points do nothing for the types that isExcludedType
 * lists.
 */
package com.belvovio.internal.core.rendering.engine.chart;

import com.belvovio.internal.core.rendering.engine.chart.drawing.common.collections.ListHelper;
import com.belvovio.internal.core.rendering.engine.chart.drawing.common.geometry.GraphicsObject;
import com.belvovio.internal.core.rendering.engine.chart.drawing.common.geometry.PlotRect;
import com.belvovio.internal.core.rendering.engine.chart.drawing.common.geometry.PointF;
import com.belvovio.internal.core.rendering.engine.chart.drawing.common.geometry.RectangleF;
import com.belvovio.internal.core.rendering.engine.chart.drawing.common.geometry.paths.GraphicsPath;
import com.belvovio.metafile.emfplus.records.Pen;
import com.belvovio.internal.core.rendering.engine.chart.graphics.util.GraphicsUtil;

/**
 * Holds no state of its own: every input and result passes through the SeriesContext, mainly its
 * layout object, and the RenderTarget.
 */
final class BorderHelper {

	// Computes the size and position of the 3D plot box inside the plot area.
	static void layoutShape(SeriesContext series, PlotRect plot, boolean isSecondary) {
		// Excluded types and an empty plot return before any layout setter runs, so whatever the
		// layout already held stays in place.
		if (isExcludedType(series) || ArrayHelper.isEmpty(plot)) {
			return;
		}

		// Percent settings become fractions, so a gap width of 150 gives w = 1.5 and a spacing of
		// 50 gives s = 0.5.
		double w = series.getGapWidth() / 100d;
		double o = series.getOverlap() / 100d;
		double s = series.getSpacing() / 100d;

		int axisleft = 0;
		// x is the number of points per series and becomes the category slot count; y is the
		// number of series and becomes the row count.
		int x = series.getSeriesCollection().getPointCount();

		int axisright;
		int y = series.getSeriesCollection().getCount();
		boolean special = isSpecialType(series.getChartType());
		if (special) {
			y = 1;
		}

		// On an axis of kind 2 the slot count is the tick count between the axis minimum and
		// maximum, plus one so both ends count. Otherwise it comes from the point count. For
		// tagged types with a fixed scale and no crossing, the +1 is dropped and the point count
		// is reduced by one, floored at 1. For example, 5 points give 4 slots, and 1 point gives
		// 0, which is raised to 1.
		if (series.getCategoryAxis().getAxisKind() == 2) {
			if (isTaggedType(series.getChartType())) {
				if (!series.getCategoryAxis().isAutoScale() && !series.isCrossing()) {
					axisright = ScaleMath.countTicks(series.getCategoryAxis().getScale(), (int) series.getCategoryAxis().getMaximum(), (int) series.getCategoryAxis().getMinimum(), series.getPrecision());
					if (axisright == 0) {
						axisright = 1;
					}
				} else {
					axisright = ScaleMath.countTicks(series.getCategoryAxis().getScale(), (int) series.getCategoryAxis().getMaximum(), (int) series.getCategoryAxis().getMinimum(), series.getPrecision()) + 1;
				}
			} else {
				axisright = ScaleMath.countTicks(series.getCategoryAxis().getScale(), (int) series.getCategoryAxis().getMaximum(), (int) series.getCategoryAxis().getMinimum(), series.getPrecision()) + 1;
			}
		} else {
			if (isTaggedType(series.getChartType())) {
				if (!series.getCategoryAxis().isAutoScale() && !series.isCrossing()) {
					axisright = x - 1;
					if (axisright == 0) {
						axisright = 1;
					}
				} else {
					axisright = x;
				}
			} else {
				axisright = x;
			}
		}
		// d is the box's width-to-height ratio; later code sets height = width / d. For example,
		// with 4 slots, 2 series, spacing 0.5, gap 1.5 and no overlap, the general branch gives d
		// = 4 * 2.5 / 1.5 ≈ 6.67. Special types use slots / gap, and alternate types use slots /
		// (series * gap).
		double d = 0;
		if (special) {
			d = axisright / w;
		} else if (!isAlternateType(series)) {
			d = (axisright * (y + s)) / (w + (o * w));
		} else {
			d = axisright / (y * w);
		}

		// k is the vertical shear fraction from the view angle. m is the horizontal shear
		// fraction: the direction is folded into 0..45 first, so a direction of 60 gives l = 30
		// and m = 0.5, and 135 gives l = 45. direction / 45 selects an octant from 0 to 8; values
		// outside 0..404 match no case below and leave h and depth at zero.
		double k = Math.abs(Math.sin(series.getAngle() * java.lang.Math.PI / 180));
		int l = series.getDirection() % 90;
		if (l >= 45) {
			l = 90 - l;
		}
		double m = Math.sin(l * java.lang.Math.PI / 180);
		int direction = series.getDirection() / 45;

		if (series.isHorizontal()) {
			// For a single series of the four listed types, the depth is scaled to 67 percent
			// after fitting.
			float adjust = 1;
			if ((series.getSeriesCollection().getCount() == 1) && ((series.getChartType() == 17)
					|| (series.getChartType() == 27) || (series.getChartType() == 34)
					|| (series.getChartType() == 56))) {
				adjust = 0.67f;
			}
			
			double h = 0;
			double v = 0;
			double depth = 0;
			double height = 0;
			// Each case computes two width candidates: h, which fills the plot width, and depth,
			// which fills the plot height. In octants 0, 3, 4, 7 and 8 the horizontal extent is
			// width + m * height, so h + m * h / d = W gives h = W / (1 + m / d). In octants 1, 2,
			// 5 and 6 width and height trade roles, so the extent is h / d + m * h. In secondary
			// mode the height comes from the depth instead, which changes the formulas.
			switch (direction) {
				case 0:
				case 3:
				case 4:
				case 7:
				case 8:
					if (!isSecondary) {
						// Comes from solving width + m * width / d = plot width for the width.
						h = plot.getWidth() / (1.0d + (m / d));
						// Зависит от угла
						depth = (plot.getHeight() * plot.getWidth()) / ((plot.getWidth() * k) / d + plot.getHeight());

					} else {
						h = (plot.getWidth() * plot.getWidth()) / ((plot.getHeight() * m) / d + plot.getWidth());
						depth = plot.getWidth() / (1.0d + k / d);
					}
					break;

				case 1:
				case 2:
				case 5:
				case 6:
					// Here the sheared edge is the width, as in drawShape's default case, so h / d
					// + m * h must equal the plot width.
					h = plot.getWidth() / (1.0d / d + m);
					depth = (plot.getHeight() * plot.getWidth()) / (plot.getWidth() * k + plot.getHeight());
					break;
			}
			// In this branch the depth is the width scaled by the plot's height-to-width ratio.
			// The candidate giving the smaller depth is the one that fits both limits. For
			// example, with W = 400, H = 300, d = 4, m = 0 and k = 0.5: h = 400 and depth ≈
			// 342.86, so depth1 = 300 and depth2 ≈ 257.14. The second pair wins, and 257.14 + 0.5
			// * 342.86 / 4 = 300 fills the height exactly.
			double depth1 = (h * plot.getHeight()) / plot.getWidth();
			double depth2 = (depth * plot.getHeight()) / plot.getWidth();
			if (depth1 < depth2) {
				series.getLayout().setWidth((float) h);
				series.getLayout().setDepth((float) depth1);

			} else {
				series.getLayout().setWidth((float) depth);
				series.getLayout().setDepth((float) depth2);
			}

			// The depth reduction comes after the fit, so in primary mode the height, derived from
			// the width, is unaffected; in secondary mode the height is taken from the reduced
			// depth.
			series.getLayout().setDepth(series.getLayout().getDepth() * adjust);
			series.getLayout().setHeight(isSecondary ? ((float) (series.getLayout().getDepth() / d)) : ((float) (series.getLayout().getWidth() / d)));

			// X is shifted by half the unused width, and Y is the plot bottom raised by half the
			// unused height. With the numbers above, X = plot.x + 28.57 and Y = plot.y + 278.57.
			series.getLayout().setX(plot.getX() + ((plot.getWidth() - series.getLayout().getWidth()) / 2));
			series.getLayout().setY(plot.getY() + plot.getHeight() - ((plot.getHeight() - series.getLayout().getDepth()) / 2));
		} else {
			double v1 = 0;
			double v = 0;
			// In this branch the depth is the width times the depth-ratio percentage (100 gives e
			// = 1), not the plot aspect ratio. The same four single-series types get 0.67 of that
			// ratio.
			double e = series.getDepthRatio() / 100d;
			if ((series.getSeriesCollection().getCount() == 1) && ((series.getChartType() == 17)
					|| (series.getChartType() == 27) || (series.getChartType() == 34)
					|| (series.getChartType() == 56))) {
				e *= 0.67f;
			}

			double h = 0;
			double depth = 0;
			double height = 0;
			switch (direction) {
				case 0:
				case 3:
				case 4:
				case 7:
				case 8:
					// The primary height limit solves width * e + k * width / d = plot height,
					// giving depth = H / (e + k / d). The secondary formulas divide by e instead,
					// because there the box depth is width / e.
					if (!isSecondary) {
						h = plot.getWidth() / (1.0d + (m / d));
						depth = plot.getHeight() / (e + (k / d));
					} else {
						h = plot.getWidth() / (1.0d + (m / d) / e);
						depth = (plot.getHeight() * e) / (1.0d + k / d);
					}
					break;

				case 1:
				case 2:
				case 5:
				case 6:
					h = plot.getWidth() / (1.0d / d + m);
					depth = plot.getHeight() / (k + e);
					break;
			}

			double depth1;
			double depth2;
			// depth1 and depth2 are the box depths each candidate width would produce; the smaller
			// one is kept at the next step.
			if (!isSecondary) {
				depth1 = h * e;
				depth2 = depth * e;
			} else {
				depth1 = h / e;
				depth2 = depth / e;
			}

			if (depth1 < depth2) {
				series.getLayout().setWidth((float) h);
				series.getLayout().setDepth((float) depth1);

			} else {
				series.getLayout().setWidth((float) depth);
				series.getLayout().setDepth((float) depth2);
			}
			series.getLayout().setHeight(isSecondary ? ((float) (series.getLayout().getDepth() / d)) : ((float) (series.getLayout().getWidth() / d)));
			series.getLayout().setX(plot.getX() + ((plot.getWidth() - series.getLayout().getWidth()) / 2));
			series.getLayout().setY(plot.getY() + plot.getHeight() - ((plot.getHeight() - series.getLayout().getDepth()) / 2));
		}
	}

	/**
	 * True for sixteen listed type codes. For these, layoutShape counts one series row and uses d
	 * = slots / gap.
	 */
	private static boolean isSpecialType(int chartType) {
		switch (chartType) {
			case 10:
			case 11:
			case 19:
			case 20:
			case 22:
			case 23:
			case 25:
			case 26:
			case 29:
			case 30:
			case 32:
			case 33:
			case 51:
			case 52:
			case 54:
			case 55:
				return true;
		}

		return false;
	}

	/**
	 * True for four codes. For these, a fixed category scale that is not crossing gives one fewer
	 * slot in layoutShape.
	 */
	private static boolean isTaggedType(int chartType) {
		switch (chartType) {
			case 3:
			case 4:
			case 5:
			case 43:
				return true;
		}

		return false;
	}

	/**
	 * Reads the layout that layoutShape wrote, and returns without drawing for excluded types or
	 * when the series border reports visible. Each call appends eight new corner points to
	 * layout.points, so calling it twice leaves sixteen.
	 */
	static void drawShape(RenderTarget target, SeriesContext series, boolean isSecondary) throws Exception {
		if (isExcludedType(series) || series.getBorder().isVisible()) {
			return;
		}

		float xStart = series.getLayout().getX();
		float yStart = series.getLayout().getY();
		PointF start = new PointF(xStart, yStart);
		int l = series.getDirection() % 90;
		if (l >= 45) {
			l = 90 - l;
		}
		// In octants 0, 3, 4, 7 and 8 the layout width is the unsheared edge a and the height is
		// the sheared edge b; the other octants swap the two, matching the candidate formulas in
		// layoutShape.
		int direction = series.getDirection() / 45;
		float a = 0;
		float b = 0;
		switch (direction) {
			case 0:
			case 3:
			case 4:
			case 7:
			case 8:
				a = series.getLayout().getWidth();
				b = series.getLayout().getHeight();
				break;

			default:
				a = series.getLayout().getHeight();
				b = series.getLayout().getWidth();
				break;
		}

		// m and k are the horizontal and vertical shear in pixels along edge b; an angle of 30
		// with b = 40 gives k = 20.
		float m = b * (float) Math.sin(l * java.lang.Math.PI / 180);
		float k = b * (float) Math.sin(series.getAngle() * java.lang.Math.PI / 180);
		PointF[] p = new PointF[8];
		ArrayHelper.initialize(p);
		// Corners of the front face depend on the viewing direction; the back face is shifted by the depth.
		switch (direction) {
			case 0:
			case 8:
				// Worked example for octant 0: with start (100, 200), a = 80, m = 20 and k = 10,
				// the corners are p0 (50, 205), p1 (130, 205), p2 (150, 195) and p3 (70, 195).
				// That is a parallelogram leaning right and up, with a total width of a + m.
				p[0].setX(start.getX() - (a + m) / 2);
				p[1].setX(p[0].getX() + a);
				p[2].setX(p[1].getX() + m);
				p[3].setX(p[0].getX() + m);
				p[0].setY(start.getY() + k / 2);
				p[1].setY(p[0].getY());
				p[2].setY(p[1].getY() - k);
				p[3].setY(p[2].getY());
				break;
			case 1:
				p[0].setX(start.getX() - (a + m) / 2);
				p[1].setX(p[0].getX() + m);
				p[2].setX(p[1].getX() + a);
				p[3].setX(p[0].getX() + a);
				p[0].setY(start.getY() - k / 2);
				p[1].setY(p[0].getY() + k);
				p[2].setY(p[1].getY());
				p[3].setY(p[0].getY());
				break;
			case 2:
				p[1].setX(start.getX() - (a + m) / 2);
				p[0].setX(p[1].getX() + m);
				p[2].setX(p[1].getX() + a);
				p[3].setX(p[0].getX() + a);
				p[0].setY(start.getY() - k / 2);
				p[1].setY(p[0].getY() + k);
				p[2].setY(p[1].getY());
				p[3].setY(p[0].getY());
				break;
			case 3:
				p[1].setX(start.getX() - (a + m) / 2);
				p[0].setX(p[1].getX() + a);
				p[2].setX(p[1].getX() + m);
				p[3].setX(p[2].getX() + a);
				p[0].setY(start.getY() - k / 2);
				p[1].setY(p[0].getY());
				p[2].setY(p[1].getY() + k);
				p[3].setY(p[2].getY());
				break;
			case 4:
				p[0].setX(start.getX() + (a + m) / 2);
				p[1].setX(p[0].getX() - a);
				p[2].setX(p[1].getX() - m);
				p[3].setX(p[2].getX() + a);
				p[0].setY(start.getY() - k / 2);
				p[1].setY(p[0].getY());
				p[2].setY(p[1].getY() + k);
				p[3].setY(p[2].getY());
				break;
			case 5:
				p[0].setX(start.getX() + (a + m) / 2);
				p[1].setX(p[0].getX() - m);
				p[2].setX(p[1].getX() - a);
				p[3].setX(p[0].getX() - a);
				p[0].setY(start.getY() + k / 2);
				p[1].setY(p[0].getY() - k);
				p[2].setY(p[1].getY());
				p[3].setY(p[0].getY());
				break;
			case 6:
				p[1].setX(start.getX() + (a + m) / 2);
				p[0].setX(p[1].getX() - m);
				p[2].setX(p[1].getX() - a);
				p[3].setX(p[0].getX() - a);
				p[0].setY(start.getY() + k / 2);
				p[1].setY(p[0].getY() - k);
				p[2].setY(p[1].getY());
				p[3].setY(p[0].getY());
				break;
			case 7:
				p[1].setX(start.getX() + (a + m) / 2);
				p[0].setX(p[1].getX() - a);
				p[2].setX(p[1].getX() - m);
				p[3].setX(p[2].getX() - a);
				p[0].setY(start.getY() + k / 2);
				p[1].setY(p[0].getY());
				p[2].setY(p[1].getY() - k);
				p[3].setY(p[2].getY());
				break;
		}

		// The upper corners p4..p7 sit straight above p0..p3 by the layout depth; screen y grows
		// downward, so the depth is subtracted.
		p[4].setX(p[0].getX());
		p[5].setX(p[1].getX());
		p[6].setX(p[2].getX());
		p[7].setX(p[3].getX());
		p[4].setY(p[0].getY() - series.getLayout().getDepth());
		p[5].setY(p[1].getY() - series.getLayout().getDepth());
		p[6].setY(p[2].getY() - series.getLayout().getDepth());
		p[7].setY(p[3].getY() - series.getLayout().getDepth());
		for (int i = 0; i <= 7; i++) {
			// Copies are stored, so later edits to p do not change the list.
			PointF point = new PointF(p[i].getX(), p[i].getY());
			ListHelper.add(series.getLayout().points, point);
		}

		// drawDashedLines reads limits[0] to limits[1] as the edge the ticks step along, and
		// limits[2] and limits[4] as the corners each grid line passes through. Entries 3 and 5
		// are filled but not read. A reversed axis swaps each pair, so ticks count from the
		// opposite end.
		PointF[] limits = new PointF[6];
		ArrayHelper.initialize(limits);
		// Faces are filled first, then grid lines, then outlines, so each later layer is drawn
		// over the one before it.
		if (isSecondary) {
			if (series.getAngle() >= 0) {
				// Each brush is built for the bounding box of the face it fills, and it is
				// disposed in a finally block so it is released even when drawing throws.
				GraphicsObject brush2 = PathBuilder.build(series.getBackground().getBackgroundBrush(), boundingBox(new PointF[]{p[0], p[3], p[7], p[4]}));
				try {
					target.drawObject(brush2, new PointF[]{p[0], p[3], p[7], p[4]});
				} finally {
					if (brush2 != null) {
						brush2.dispose();
					}
				}
			}

			GraphicsObject brush1 = PathBuilder.build(series.getLayout().getBrush(), boundingBox(new PointF[]{p[0], p[1], p[2], p[3]}));
			try {
				target.drawObject(brush1, new PointF[]{p[0], p[1], p[2], p[3]});
			} finally {
				if (brush1 != null) {
					brush1.dispose();
				}
			}

			brush1 = PathBuilder.build(series.getLayout().getBrush(), boundingBox(new PointF[]{p[2], p[3], p[7], p[6]}));
			try {
				target.drawObject(brush1, new PointF[]{p[2], p[3], p[7], p[6]});
			} finally {
				if (brush1 != null) {
					brush1.dispose();
				}
			}

			if (!series.getValueAxis().isReversed()) {

				limits[0] = p[0];
				limits[1] = p[1];
				limits[2] = p[3];
				limits[3] = p[2];
				limits[4] = p[7];
				limits[5] = p[6];
			} else {
				limits[0] = p[1];
				limits[1] = p[0];
				limits[2] = p[2];
				limits[3] = p[3];
				limits[4] = p[6];
				limits[5] = p[7];
			}

			drawDashedLines(target, series.getValueAxis(), limits);
			if (!series.getCategoryAxis().isReversed()) {
				limits[0] = p[0];
				limits[1] = p[4];
				limits[2] = p[3];
				limits[3] = p[7];
				limits[4] = p[2];
				limits[5] = p[6];
			} else {
				limits[0] = p[4];
				limits[1] = p[0];
				limits[2] = p[7];
				limits[3] = p[3];
				limits[4] = p[6];
				limits[5] = p[2];
			}

			drawDashedLines(target, series.getCategoryAxis(), limits);
			drawShapeEdges(target, series, p, isSecondary);
			// Seven edges are stroked; the three that would meet at p4 and p5 are left out, apart
			// from p0 to p3.
			Pen pen = MarkerRenderer.createPen(series.getLayout().getLineStyle());
			try {
				target.drawLine(pen, p[0], p[1]);
				target.drawLine(pen, p[1], p[2]);
				target.drawLine(pen, p[2], p[3]);
				target.drawLine(pen, p[0], p[3]);
				target.drawLine(pen, p[2], p[6]);
				target.drawLine(pen, p[6], p[7]);
				target.drawLine(pen, p[7], p[3]);
			} finally {
				if (pen != null) {
					pen.dispose();
				}
			}
		} else {
			// Unlike the secondary branch, which fills its back face when the angle is zero or
			// more, the primary branch fills the base face with the background brush only when the
			// angle is strictly positive.
			if (series.getAngle() > 0) {
				GraphicsObject brush2 = PathBuilder.build(series.getBackground().getBackgroundBrush(), boundingBox(new PointF[]{p[0], p[1], p[2], p[3]}));
				try {
					target.drawObject(brush2, new PointF[]{p[0], p[1], p[2], p[3]});
				} finally {
					if (brush2 != null) {
						brush2.dispose();
					}
				}
			}

			// One pen serves every octant case below and is disposed in the outer finally block.
			Pen pen = MarkerRenderer.createPen(series.getLayout().getLineStyle());
			try {
				// Each pair of octants fills two side faces and draws grid lines for the value,
				// category and secondary axes on faces chosen for that view.
				switch (direction) {
					case 0:
					case 1:
					case 8: {
						GraphicsPath path = new GraphicsPath();
						path.setPoints(new PointF[]{p[0], p[3], p[7], p[4]});
						// Only this octant group sizes the brush from a path through the face
						// corners; the other groups use boundingBox.
						GraphicsObject brush2 = PathBuilder.build(series.getLayout().getBrush(), GraphicsUtil.toObject(path));
						try {
							target.drawObject(brush2, new PointF[]{p[0], p[3], p[7], p[4]});
						} finally {
							if (brush2 != null) {
								brush2.dispose();
							}
						}

						path = new GraphicsPath();
						path.setPoints(new PointF[]{p[2], p[3], p[7], p[6]});
						brush2 = PathBuilder.build(series.getLayout().getBrush(), GraphicsUtil.toObject(path));
						try {
							target.drawObject(brush2, new PointF[]{p[2], p[3], p[7], p[6]});
						} finally {
							if (brush2 != null) {
								brush2.dispose();
							}
						}

						if (!series.getValueAxis().isReversed()) {
							limits[0] = p[0];
							limits[1] = p[4];
							limits[2] = p[3];
							limits[3] = p[7];
							limits[4] = p[2];
							limits[5] = p[6];
						} else {
							limits[0] = p[4];
							limits[1] = p[0];
							limits[2] = p[7];
							limits[3] = p[3];
							limits[4] = p[6];
							limits[5] = p[2];
						}

						drawDashedLines(target, series.getValueAxis(), limits);
						if (!series.getCategoryAxis().isReversed()) {
							limits[0] = p[0];
							limits[1] = p[1];
							limits[2] = p[3];
							limits[3] = p[2];
							limits[4] = p[7];
							limits[5] = p[6];
						} else {
							limits[0] = p[1];
							limits[1] = p[0];
							limits[2] = p[2];
							limits[3] = p[3];
							limits[4] = p[6];
							limits[5] = p[7];
						}

						drawDashedLines(target, series.getCategoryAxis(), limits);
						if (!series.getSecondaryAxis().isReversed()) {
							limits[0] = p[1];
							limits[1] = p[2];
							limits[2] = p[0];
							limits[3] = p[3];
							limits[4] = p[4];
							limits[5] = p[7];
						} else {
							limits[0] = p[2];
							limits[1] = p[1];
							limits[2] = p[3];
							limits[3] = p[0];
							limits[4] = p[7];
							limits[5] = p[4];
						}

						drawDashedLines(target, series.getSecondaryAxis(), limits);
						drawShapeEdges(target, series, p, isSecondary);
						target.drawLine(pen, p[0], p[4]);
						target.drawLine(pen, p[3], p[7]);
						target.drawLine(pen, p[2], p[6]);
						target.drawLine(pen, p[0], p[3]);
						target.drawLine(pen, p[3], p[2]);
						target.drawLine(pen, p[7], p[4]);
						target.drawLine(pen, p[7], p[6]);
						break;
					}

					case 2:
					case 3: {
						GraphicsObject brush2 = PathBuilder.build(series.getLayout().getBrush(), boundingBox(new PointF[]{p[0], p[3], p[7], p[4]}));
						try {
							target.drawObject(brush2, new PointF[]{p[0], p[3], p[7], p[4]});
						} finally {
							if (brush2 != null) {
								brush2.dispose();
							}
						}

						brush2 = PathBuilder.build(series.getLayout().getBrush(), boundingBox(new PointF[]{p[0], p[1], p[5], p[4]}));
						try {
							target.drawObject(brush2, new PointF[]{p[0], p[1], p[5], p[4]});
						} finally {
							if (brush2 != null) {
								brush2.dispose();
							}
						}

						if (!series.getValueAxis().isReversed()) {
							limits[0] = p[1];
							limits[1] = p[5];
							limits[2] = p[0];
							limits[3] = p[4];
							limits[4] = p[3];
							limits[5] = p[7];
						} else {
							limits[0] = p[5];
							limits[1] = p[1];
							limits[2] = p[4];
							limits[3] = p[0];
							limits[4] = p[7];
							limits[5] = p[3];
						}

						drawDashedLines(target, series.getValueAxis(), limits);
						if (!series.getCategoryAxis().isReversed()) {
							limits[0] = p[3];
							limits[1] = p[2];
							limits[2] = p[0];
							limits[3] = p[1];
							limits[4] = p[4];
							limits[5] = p[5];
						} else {
							limits[0] = p[2];
							limits[1] = p[3];
							limits[2] = p[1];
							limits[3] = p[0];
							limits[4] = p[5];
							limits[5] = p[4];
						}

						drawDashedLines(target, series.getCategoryAxis(), limits);
						if (!series.getSecondaryAxis().isReversed()) {
							limits[0] = p[1];
							limits[1] = p[2];
							limits[2] = p[0];
							limits[3] = p[3];
							limits[4] = p[4];
							limits[5] = p[7];
						} else {
							limits[0] = p[2];
							limits[1] = p[1];
							limits[2] = p[3];
							limits[3] = p[0];
							limits[4] = p[7];
							limits[5] = p[4];
						}

						drawDashedLines(target, series.getSecondaryAxis(), limits);
						drawShapeEdges(target, series, p, isSecondary);
						target.drawLine(pen, p[0], p[4]);
						target.drawLine(pen, p[3], p[7]);
						target.drawLine(pen, p[1], p[5]);
						target.drawLine(pen, p[0], p[3]);
						target.drawLine(pen, p[0], p[1]);
						target.drawLine(pen, p[7], p[4]);
						target.drawLine(pen, p[4], p[5]);
						break;
					}

					case 4:
					case 5: {
						GraphicsObject brush2 = PathBuilder.build(series.getLayout().getBrush(), boundingBox(new PointF[]{p[0], p[1], p[5], p[4]}));
						try {
							target.drawObject(brush2, new PointF[]{p[0], p[1], p[5], p[4]});
						} finally {
							if (brush2 != null) {
								brush2.dispose();
							}
						}

						brush2 = PathBuilder.build(series.getLayout().getBrush(), boundingBox(new PointF[]{p[1], p[2], p[6], p[5]}));
						try {
							target.drawObject(brush2, new PointF[]{p[1], p[2], p[6], p[5]});
						} finally {
							if (brush2 != null) {
								brush2.dispose();
							}
						}

						if (!series.getValueAxis().isReversed()) {
							limits[0] = p[0];
							limits[1] = p[4];
							limits[2] = p[1];
							limits[3] = p[5];
							limits[4] = p[2];
							limits[5] = p[6];
						} else {
							limits[0] = p[4];
							limits[1] = p[0];
							limits[2] = p[5];
							limits[3] = p[1];
							limits[4] = p[6];
							limits[5] = p[2];
						}

						drawDashedLines(target, series.getValueAxis(), limits);
						if (!series.getCategoryAxis().isReversed()) {
							limits[0] = p[3];
							limits[1] = p[2];
							limits[2] = p[0];
							limits[3] = p[1];
							limits[4] = p[4];
							limits[5] = p[5];
						} else {
							limits[0] = p[2];
							limits[1] = p[3];
							limits[2] = p[1];
							limits[3] = p[0];
							limits[4] = p[5];
							limits[5] = p[4];
						}

						drawDashedLines(target, series.getCategoryAxis(), limits);
						if (!series.getSecondaryAxis().isReversed()) {
							limits[0] = p[3];
							limits[1] = p[0];
							limits[2] = p[2];
							limits[3] = p[1];
							limits[4] = p[6];
							limits[5] = p[5];
						} else {
							limits[0] = p[0];
							limits[1] = p[3];
							limits[2] = p[1];
							limits[3] = p[2];
							limits[4] = p[5];
							limits[5] = p[6];
						}

						drawDashedLines(target, series.getSecondaryAxis(), limits);
						drawShapeEdges(target, series, p, isSecondary);
						target.drawLine(pen, p[0], p[4]);
						target.drawLine(pen, p[1], p[5]);
						target.drawLine(pen, p[2], p[6]);
						target.drawLine(pen, p[0], p[1]);
						target.drawLine(pen, p[1], p[2]);
						target.drawLine(pen, p[4], p[5]);
						target.drawLine(pen, p[5], p[6]);
						break;
					}

					case 6:
					case 7: {
						GraphicsObject brush2 = PathBuilder.build(series.getLayout().getBrush(), boundingBox(new PointF[]{p[1], p[2], p[6], p[5]}));
						try {
							target.drawObject(brush2, new PointF[]{p[1], p[2], p[6], p[5]});
						} finally {
							if (brush2 != null) {
								brush2.dispose();
							}
						}

						brush2 = PathBuilder.build(series.getLayout().getBrush(), boundingBox(new PointF[]{p[2], p[3], p[7], p[6]}));
						try {
							target.drawObject(brush2, new PointF[]{p[2], p[3], p[7], p[6]});
						} finally {
							if (brush2 != null) {
								brush2.dispose();
							}
						}

						if (!series.getValueAxis().isReversed()) {
							limits[0] = p[3];
							limits[1] = p[7];
							limits[2] = p[2];
							limits[3] = p[6];
							limits[4] = p[1];
							limits[5] = p[5];
						} else {
							limits[0] = p[7];
							limits[1] = p[3];
							limits[2] = p[6];
							limits[3] = p[2];
							limits[4] = p[5];
							limits[5] = p[1];
						}

						drawDashedLines(target, series.getValueAxis(), limits);
						if (!series.getCategoryAxis().isReversed()) {
							limits[0] = p[0];
							limits[1] = p[1];
							limits[2] = p[3];
							limits[3] = p[2];
							limits[4] = p[7];
							limits[5] = p[6];
						} else {
							limits[0] = p[1];
							limits[1] = p[0];
							limits[2] = p[2];
							limits[3] = p[3];
							limits[4] = p[6];
							limits[5] = p[7];
						}

						drawDashedLines(target, series.getCategoryAxis(), limits);
						if (!series.getSecondaryAxis().isReversed()) {
							limits[0] = p[3];
							limits[1] = p[0];
							limits[2] = p[2];
							limits[3] = p[1];
							limits[4] = p[6];
							limits[5] = p[5];
						} else {
							limits[0] = p[0];
							limits[1] = p[3];
							limits[2] = p[1];
							limits[3] = p[2];
							limits[4] = p[5];
							limits[5] = p[6];
						}

						drawDashedLines(target, series.getSecondaryAxis(), limits);
						drawShapeEdges(target, series, p, isSecondary);
						target.drawLine(pen, p[3], p[7]);
						target.drawLine(pen, p[1], p[5]);
						target.drawLine(pen, p[2], p[6]);
						target.drawLine(pen, p[2], p[3]);
						target.drawLine(pen, p[1], p[2]);
						target.drawLine(pen, p[6], p[7]);
						target.drawLine(pen, p[5], p[6]);
						break;
					}
				}
			} finally {
				if (pen != null) {
					pen.dispose();
				}
			}
		}

		// computeOffset gives the pixel position of the value axis cross point along the depth, or
		// along the width in secondary mode. When it is not zero, an extra line in the category
		// axis' major grid style marks that position.
		int v2 = computeOffset(series.getValueAxis(), isSecondary);
		if (v2 != 0) {
			PointF[] corners = ShapeHelper.getCorners(series);
			if (isSecondary) {
				MarkerRenderer.drawLine(target, corners[2].getX() + v2, corners[2].getY(),
						corners[2].getX() + v2, corners[2].getY() - series.getLayout().getDepth(),
						series.getCategoryAxis().getMajorGridStyle());
			} else {
				MarkerRenderer.drawLine(target, corners[2].getX(), corners[2].getY() - v2,
						corners[3].getX(), corners[3].getY() - v2,
						series.getCategoryAxis().getMajorGridStyle());
			}
		}
	}

	/**
	 * Strokes the face that drawShape filled with the background brush, using the background line
	 * style, and only when the angle is positive. In secondary mode that face is p0 p3 p7 p4;
	 * otherwise it is the base p0 p1 p2 p3.
	 */
	private static void drawShapeEdges(RenderTarget target, SeriesContext series, PointF[] p, boolean isSecondary) {
		Pen pen = MarkerRenderer.createPen(series.getBackground().getBackgroundStyle());
		try {
			if (series.getAngle() > 0) {
				if (isSecondary) {
					target.drawLine(pen, p[0], p[3]);
					target.drawLine(pen, p[3], p[7]);
					target.drawLine(pen, p[7], p[4]);
					target.drawLine(pen, p[4], p[0]);
				} else {
					target.drawLine(pen, p[0], p[1]);
					target.drawLine(pen, p[1], p[2]);
					target.drawLine(pen, p[2], p[3]);
					target.drawLine(pen, p[3], p[0]);
				}
			}
		} finally {
			if (pen != null) {
				pen.dispose();
			}
		}
	}

	/**
	 * On a log axis, the limits and steps pass through ArrayHelper.toScale before any arithmetic.
	 * On an axis of mode 0 and kind 2, tick positions come from ScaleMath tick counts; otherwise
	 * they are plain value differences. stepX and stepY give the pixel move per unit along edge
	 * p[0] to p[1].
	 */
	private static void drawDashedLines(RenderTarget target, AxisOptions axis, PointF[] p) {
		SeriesContext series = axis.getSeries();
		int scale = axis.getScale();
		double max = axis.isLogScale() ? ArrayHelper.toScale(axis.getMaximum()) : axis.getMaximum();
		double min = axis.isLogScale() ? ArrayHelper.toScale(axis.getMinimum()) : axis.getMinimum();
		double lm = axis.isLogScale() ? ArrayHelper.toScale(axis.getMajorStep()) : axis.getMajorStep();
		double ln = axis.isLogScale() ? ArrayHelper.toScale(axis.getMinorStep()) : axis.getMinorStep();

		double tickCount = 0;
		if (axis.getMode() == 0 && axis.getAxisKind() == 2) {
			tickCount = ScaleMath.countTicks(scale, (int) max, (int) min, series.getPrecision()) + 1;
		} else {
			tickCount = max - min;
		}

		// For example, with min 0, max 100 and a major step of 20, the tick count is 100. Lines
		// fall at k = 20, 40, 60, 80 and 100, that is at 20 percent steps of the edge; the line at
		// min itself is never drawn.
		double stepX = (p[1].getX() - p[0].getX()) / tickCount;
		double stepY = (p[1].getY() - p[0].getY()) / tickCount;
		// A major step of zero or less skips the loop, which in the linear branch advances only by
		// adding lm.
		if (axis.getMajorGrid().isVisible() && lm > 0) {
			double k = 0;
			if (axis.getMode() == 0 && axis.getAxisKind() == 2) {
				k = ScaleMath.nextTick(axis.getScale(), axis.getMajorUnitType(), (int) lm, (int) min, series.getPrecision());
			} else {
				k = min + lm;
			}

			// a, b and c are moved copies of limits 0, 2 and 4. Each pass draws a to b and then b
			// to c, a bent line across two adjoining faces.
			PointF a = ArrayHelper.copy(p[0]);
			PointF b = ArrayHelper.copy(p[2]);
			PointF c = ArrayHelper.copy(p[4]);
			while ((k <= max) || (axis.getMode() == 0 && axis.getAxisKind() == 2 && k <= max)) {
				double v = 0;
				if (axis.getMode() == 0 && axis.getAxisKind() == 2) {
					v = ScaleMath.countTicks(scale, (int) k, (int) min, series.getPrecision());
				} else {
					v = k - min;
				}

				a.setX(p[0].getX() + (float) (stepX * v));
				a.setY(p[0].getY() + (float) (stepY * v));
				b.setX(p[2].getX() + (float) (stepX * v));
				b.setY(p[2].getY() + (float) (stepY * v));
				c.setX(p[4].getX() + (float) (stepX * v));
				c.setY(p[4].getY() + (float) (stepY * v));
				MarkerRenderer.drawLine(target, a, b, axis.getMajorGrid());
				MarkerRenderer.drawLine(target, b, c, axis.getMajorGrid());
				if (axis.getMode() == 0 && axis.getAxisKind() == 2) {
					k = ScaleMath.nextTick(axis.getScale(), axis.getMajorUnitType(), (int) lm, (int) k, series.getPrecision());
				} else {
					k += lm;
				}
			}
		}

		// The minor grid follows the same steps with the minor step; in the tick branch it passes
		// the raw minor step to ScaleMath.
		if (axis.getMinorGrid().isVisible() && (ln > 0)) {
			double k = 0;
			if (axis.getMode() == 0 && axis.getAxisKind() == 2) {
				k = ScaleMath.nextTick(axis.getScale(), axis.getMinorUnitType(), (int) axis.getMinorStep(), (int) min, series.getPrecision());
			} else {
				k = min + ln;
			}

			PointF a = ArrayHelper.copy(p[0]);
			PointF b = ArrayHelper.copy(p[2]);
			PointF c = ArrayHelper.copy(p[4]);
			while ((k <= max) || ((axis.getMode() == 0 && axis.getAxisKind() == 2) && (k <= max))) {
				double v = 0;
				if (axis.getMode() == 0 && axis.getAxisKind() == 2) {
					v = ScaleMath.countTicks(scale, (int) k, (int) min, series.getPrecision());
				} else {
					v = k - min;
				}

				a.setX(p[0].getX() + (float) (stepX * v));
				a.setY(p[0].getY() + (float) (stepY * v));
				b.setX(p[2].getX() + (float) (stepX * v));
				b.setY(p[2].getY() + (float) (stepY * v));
				c.setX(p[4].getX() + (float) (stepX * v));
				c.setY(p[4].getY() + (float) (stepY * v));
				MarkerRenderer.drawLine(target, a, b, axis.getMinorGrid());
				MarkerRenderer.drawLine(target, b, c, axis.getMinorGrid());
				if (axis.getMode() == 0 && axis.getAxisKind() == 2) {
					k = ScaleMath.nextTick(axis.getScale(), axis.getMinorUnitType(), (int) axis.getMinorStep(), (int) k, axis.getSeries().getPrecision());
				} else {
					k += ln;
				}
			}
		}
	}

	/**
	 * Measures the cross value from the minimum, or from the maximum on a reversed axis, as a
	 * fraction of the axis range, scales it to the depth or, in secondary mode, to the width, and
	 * truncates to int. For example, min 0, max 100, cross 25 and depth 200 give 50.
	 */
	private static int computeOffset(AxisOptions axis, boolean isSecondary) {
		SeriesContext series = axis.getSeries();
		double cross = axis.isLogScale() ? ArrayHelper.toScale(axis.getCrossValue()) : axis.getCrossValue();
		double max = axis.isLogScale() ? ArrayHelper.toScale(axis.getMaximum()) : axis.getMaximum();
		double min = axis.isLogScale() ? ArrayHelper.toScale(axis.getMinimum()) : axis.getMinimum();
		double offset = 0;
		if (axis.isReversed()) {
			offset = max - cross;
		} else {
			offset = cross - min;
		}

		float space = series.getLayout().getDepth();
		if (isSecondary) {
			space = series.getLayout().getWidth();
		}

		return (int) ((offset / (max - min)) * space);
	}

	/**
	 * Codes 45 and 48 make layoutShape and drawShape return without work.
	 */
	private static boolean isExcludedType(SeriesContext series) {
		switch (series.getChartType()) {
			case 45:
			case 48:
				return true;
		}
		return false;
	}

	/**
	 * Package-private, so code outside this class can test it. Six codes qualify; in layoutShape
	 * they select d = slots / (series * gap). Four of them also get the single-series 0.67 depth
	 * reduction.
	 */
	static boolean isAlternateType(SeriesContext series) {
		switch (series.getChartType()) {
			case 3:
			case 17:
			case 27:
			case 34:
			case 43:
			case 56:
				return true;
		}

		return false;
	}

	/**
	 * Gives the integer bounds of the points, starting the maximums at 0 and the minimums at
	 * Integer.MAX_VALUE. Corners (10.7, 5.2) and (30.1, 20.9) give the rectangle (10, 5, 19, 15):
	 * the width 19.4 and height 15.7 are truncated after subtraction.
	 */
	private static RectangleF boundingBox(PointF[] points) {
		float maxX = 0;
		float maxY = 0;
		float minX = Integer.MAX_VALUE;
		float minY = Integer.MAX_VALUE;
		for (int i = 0; i < points.length; i++) {
			PointF point = points[i];
			if (point.getX() < minX) {
				minX = point.getX();
			}
			if (point.getX() > maxX) {
				maxX = point.getX();
			}
			if (point.getY() < minY) {
				minY = point.getY();
			}
			if (point.getY() > maxY) {
				maxY = point.getY();
			}
		}

		return new RectangleF((int) minX, (int) minY, (int) (maxX - minX), (int) (maxY - minY));
	}
}
