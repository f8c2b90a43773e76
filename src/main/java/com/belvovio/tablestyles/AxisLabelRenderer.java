/*
 * Measures the tick labels of chart axes so layout can reserve room for them, draws the boxed text
 * and divider lines of multi-level category labels, and does the date-serial arithmetic that date
 * axes need. measureTickLabels picks one of three measuring strategies from the axis's multi-level
 * flag and rotation angle. The two looping strategies size a slot for each label, measure the
 * formatted text, and may raise the axis label step, shrink a ratio or change the rotation before
 * measuring again. All three strategies end by adding multi-level extents and storing the widths,
 * heights and edge offsets on the AxisContext through applyAxisLabelOffsets. The drawing methods
 * walk CategoryLabel trees and give each label a span of its leaf count times the scale.
 */
package com.belvovio.tablestyles;

import com.belvovio.tablestyles.collections.generic.ItemList;
import com.belvovio.tablestyles.core.diagnostics.ExceptionHelper;
import com.belvovio.tablestyles.core.drawing.Context;
import com.belvovio.tablestyles.core.drawing.FontSettings;
import com.belvovio.tablestyles.core.drawing.LayoutSize;
import com.belvovio.tablestyles.core.drawing.RectangleF;
import com.belvovio.tablestyles.core.drawing.SizeF;
import com.belvovio.tablestyles.core.drawing.TextLayout;
import com.belvovio.tablestyles.core.drawing.TextPoint;
import com.belvovio.tablestyles.core.drawing.TextSize;
import com.belvovio.tablestyles.core.drawing.TextStyle;
import com.belvovio.tablestyles.core.rendering.GraphicsState;
import com.belvovio.tablestyles.core.util.FormatBase;
import com.belvovio.tablestyles.core.util.NumberUtil;
import com.belvovio.tablestyles.exceptions.ChartException;
import com.belvovio.arrays2.AbstractArray;
import com.belvovio.arrays2.Converter;
import com.belvovio.arrays2.DateValue;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.arrays2.ObjectUtil;

/**
 * Measures and draws the tick labels of chart axes.
 */
class AxisLabelRenderer extends FormatBase {
	/**
	 * The class has no instance fields; every measuring and drawing member is static, and
	 * instances exist only for the copy, clone and equality members near the end.
	 */
	public AxisLabelRenderer() {
	}

	/**
	 * Scales a font-size-based offset by 0.4 and the display scale; for example, 10 at scale 1
	 * gives 4. measureLabels uses it for padding around value-axis labels.
	 */
	static float scaleLargeOffset(float offset) {
		return offset * 0.4F * DpiScale.getScale();
	}

	/**
	 * Same pattern as scaleLargeOffset with factor 0.28; for example, 10 at scale 1 gives 2.8.
	 */
	static float scaleSmallOffset(float offset) {
		return offset * 0.28F * DpiScale.getScale();
	}

	/**
	 * Draws category labels stacked in columns, one column per level, with text rotated 90
	 * degrees. Within a level, labels run from currentPos, each taking countLeafLabels times scale
	 * of axis length. The walk goes toward smaller positions unless the axis is reversed. After
	 * each level the position resets, and labelPos moves outward so the next level sits beside the
	 * previous one.
	 */
	static void drawCategoryTickLabels(ItemList<CategoryLabel>[] levels, boolean isHorizontal, double scale,
			Context context, float spacing, float lineStart, float labelPos, float currentPos, AxisContext axis) {
		float startPos = currentPos;
		for (int i = 0; i < levels.length; i++) {
			TextSize size = new TextSize(0, 0);
			ItemList level = levels[i];
			for (int j = 0; j < level.size(); j++) {
				CategoryLabel label = (CategoryLabel) level.get_Item(j);
				// Span in axis units. For example, a label with 3 leaf descendants at scale 20
				// covers 60.
				float range = (float) (countLeafLabels(label) * scale);
				String text = NumberFormatter.format(label.getValue(), label.getFormatCode(), label.isLinked());
				TextMeasurer.measure(text, 90, axis.getFontStyle(),
						new SizeF(context.getPlotSize().getWidth(), context.getPlotSize().getHeight()), 1, 1)
						.copyTo(size);
				// In the horizontal case text starts at labelPos; otherwise it ends at labelPos,
				// so it grows toward the plot's other side.
				float textX = isHorizontal ? labelPos : labelPos - size.getWidth();
				float textY;
				if (!axis.getOptions().isReversed()) {
					// Centres the text on the label's span. For example, currentPos 200, range 60
					// and text height 10 give 200 - 30 - 5 = 165, halfway between 200 and 140.
					textY = (float) (currentPos - range / 2.0 - size.getHeight() / 2.0);
				} else {
					textY = (float) (currentPos + range / 2.0 - size.getHeight() / 2.0);
				}
				TextMeasurer.drawText(
						RectangleF.fromContext(Context
								.fromRect(new RectangleF(textX, textY, size.getWidth(), size.getHeight()).toBounds()))
								.toBounds(),
						text, 90, axis.getTextColor(), axis.getTextStyle().getStyle(), 1, 1,
						axis.getPlotContext());
				// Divider line at the start of each label's span, from lineStart out to the label
				// column.
				axis.drawLine(lineStart, currentPos, labelPos, currentPos);
				// Child boundary lines are drawn only when the major tick mark option is not 2.
				// They extend past this column's text by spacing plus the text width.
				if (axis.getOptions().getMajorTickMark() != 2) {
					float tickPos = isHorizontal ? labelPos + (spacing + size.getWidth())
							: labelPos - (spacing + size.getWidth());
					drawLabelChain(label.getChildren(), lineStart, tickPos, currentPos, scale, axis);
				}
				// Moves to the next label's start. The direction must match the one used for textY
				// and in drawLabelChain, or the text and lines drift apart.
				if (!axis.getOptions().isReversed()) {
					currentPos -= range;
				} else {
					currentPos += range;
				}
			}
			// Closing divider after the last label of the level, at the end of its span.
			axis.drawLine(lineStart, currentPos, labelPos, currentPos);
			// Every level starts at the same axis position, because each level covers the whole
			// axis length.
			currentPos = startPos;
			labelPos = isHorizontal ? labelPos + size.getWidth() + spacing : labelPos - size.getWidth() - spacing;
		}
	}

	/**
	 * Draws one line at the end of each child's span, walking from start in the same direction as
	 * drawCategoryTickLabels. For example, children with leaf counts 1 and 2 at scale 20 from
	 * start 200 give lines at 180 and 140 in an unreversed axis.
	 */
	private static void drawLabelChain(ItemList<CategoryLabel> children, float lineStart, float tickPos,
			float start, double scale, AxisContext axis) {
		float y = start;
		for (int i = 0; i < children.size(); i++) {
			CategoryLabel label = children.get_Item(i);
			float range = (float) (countLeafLabels(label) * scale);
			if (!axis.getOptions().isReversed()) {
				y -= range;
			} else {
				y += range;
			}
			axis.drawLine(lineStart, y, tickPos, y);
		}
	}

	/**
	 * Counterpart of drawCategoryTickLabels with labels laid side by side along pos and levels
	 * stacked as rows from labelPos. One size per level, the largest label of that level from
	 * measureLabelGroup, is used for every label's box, so all boxes of a level align.
	 */
	static void drawMultiLevelLabels(ItemList<CategoryLabel>[] levels, float start, float labelPos, float spacing,
			boolean direction, double scale, int align, float lineStart, Context context, boolean vertical,
			AxisContext axis) {
		int rotation = 0;
		float labelY = labelPos;
		for (int i = 0; i < levels.length; i++) {
			ItemList level = levels[i];
			SizeF size = new SizeF(0.0F, 0.0F);
			// Slot size for measuring: one share of the cross dimension per label, and half of the
			// other dimension as the depth. For example, width 400 with 8 labels gives 50 per
			// label.
			if (vertical) {
				size.setHeight((float) context.getWidth() / level.size());
				size.setWidth(context.getHeight() * 0.5F);
			} else {
				size.setWidth((float) context.getHeight() / level.size());
				size.setHeight(context.getWidth() * 0.5F);
			}
			TextSize levelSize = measureLabelGroup(level, rotation, size.toSizeF(), axis).toTextSize();
			float pos = start;
			for (int j = 0; j < level.size(); j++) {
				CategoryLabel label = (CategoryLabel) level.get_Item(j);
				String text = NumberFormatter.format(label.getValue(), label.getFormatCode(), label.isLinked());
				float lineSize = (float) (countLeafLabels(label) * scale);
				float textX;
				if (!axis.getOptions().isReversed()) {
					// Centres the box on the span. For example, pos 50, lineSize 40 and box width
					// 20 give 50 + 20 - 10 = 60.
					textX = (float) (pos + lineSize / 2.0 - levelSize.getWidth() / 2.0);
				} else {
					textX = (float) (pos - lineSize / 2.0 - levelSize.getWidth() / 2.0);
				}
				// When direction is true the row grows downward from labelY; otherwise the box
				// sits above labelY.
				float textY = direction ? labelY : labelY - levelSize.getHeight();
				TextMeasurer.drawText(
						RectangleF.fromContext(Context.fromRect(
								new RectangleF(textX, textY, levelSize.getWidth(), levelSize.getHeight()).toBounds()))
								.toBounds(),
						text, axis.getRotationAngle(), axis.getTextColor(), axis.getTextStyle().getStyle(), 1, align,
						axis.getPlotContext());
				// Vertical divider at the start of the span, from lineStart to the current row.
				axis.drawLine(pos, lineStart, pos, labelY);
				// As in the column variant, child boundaries are skipped when the major tick mark
				// option is 2. They reach past this row's text by spacing plus its height.
				if (axis.getOptions().getMajorTickMark() != 2) {
					float tickEnd = direction ? labelY + (spacing + levelSize.getHeight())
							: labelY - (spacing + levelSize.getHeight());
					drawLabelChainReverse(label.getChildren(), pos, lineStart, tickEnd, scale, axis);
				}
				if (!axis.getOptions().isReversed()) {
					pos += lineSize;
				} else {
					pos -= lineSize;
				}
			}
			// Closing divider after the last label of this level.
			axis.drawLine(pos, lineStart, pos, labelY);
			// Moves to the next row by the level's text height plus spacing, in the direction
			// chosen by direction.
			if (direction) {
				labelY += spacing + levelSize.getHeight();
			} else {
				labelY -= spacing + levelSize.getHeight();
			}
		}
	}

	/**
	 * Draws a vertical line at the end of each child's span along x, from lineStart to tickEnd.
	 * For example, children with leaf counts 2 and 1 at scale 15 from pos 100 give lines at 130
	 * and 145 unless the axis is reversed.
	 */
	private static void drawLabelChainReverse(ItemList<CategoryLabel> children, float pos, float lineStart,
			float tickEnd, double scale, AxisContext axis) {
		float x = pos;
		for (int i = 0; i < children.size(); i++) {
			CategoryLabel label = children.get_Item(i);
			float range = (float) (countLeafLabels(label) * scale);
			if (!axis.getOptions().isReversed()) {
				x += range;
			} else {
				x -= range;
			}
			axis.drawLine(x, lineStart, x, tickEnd);
		}
	}

	/**
	 * Draws a label at a slanted angle, anchored so that its right edge sits at the position's
	 * width and height, used here as x and y. Angles of 0 and beyond ±90 throw ChartException, so
	 * callers must handle those angles elsewhere.
	 */
	static void drawRotatedText(String text, TextPoint position, SizeF size, TextStyle font, AxisContext axis) {
		float rotation = axis.getRotationAngle();
		TextLayout utility = TextLayout.create(new LayoutSize(1, 1));
		if (rotation > 90.0F || rotation < -90.0F || rotation == 0.0F)
			throw new ChartException("You are calling wrong method!");
		FontSettings fontSettings = new FontSettings(FontSettings.getDefault());
		fontSettings.setMaxLines(3);
		// Unconstrained text size, used to work out how much horizontal room the slanted text
		// takes.
		SizeF originalSize = utility.measure(text, axis.getFontStyle(), position.getFont(),
				new FontSettings(FontSettings.getDefault())).toSizeF();
		double rotationRad = rotation / 180.0 * Math.PI;
		// Horizontal extent of the rotated box is w·cos + h·sin. For example, text 100 by 10 at 30
		// degrees gives 86.6 + 5 = 91.6.
		float originalHeight = (float) (originalSize.getWidth() * MathHelper.cos(rotationRad)
				+ originalSize.getHeight() * MathHelper.sin(rotationRad));
		float w;
		// If the slanted text is too wide for size's width, the width is cut so that the rotated
		// extent just equals the room. For example, room 60 with the 100 by 10 text at 30 degrees
		// gives (60 - 5) / 0.866 ≈ 63.5.
		if (originalHeight <= size.getWidth()) {
			w = originalSize.getWidth();
		} else {
			w = (float) ((size.getWidth()
					- originalSize.getHeight() * MathHelper.sin(rotationRad)) / MathHelper.cos(rotationRad));
		}
		int align = 0;
		RectangleF r = RectangleF.DEFAULT.toBounds();
		// The axis position option and the sign of the angle choose the alignment value passed to
		// createTextItem; every branch right-aligns the rectangle on the anchor x.
		if (axis.getOptions().getPosition() == 0) {
			if (rotation > 0.0F) {
				r = new RectangleF(position.getWidth() - w, position.getHeight(), w, originalSize.getHeight());
			} else {
				r = new RectangleF(position.getWidth() - w, position.getHeight(), w, originalSize.getHeight());
				align = 2;
			}
			// Shifts the box up by half its height so the text is vertically centred on the
			// anchor.
			r.setY(r.getY() - originalSize.getHeight() / 2.0F);
		} else if (axis.getOptions().getPosition() == 3) {
			if (rotation < 0.0F) {
				r = new RectangleF(position.getWidth() - w, position.getHeight(), w, originalSize.getHeight());
			} else {
				r = new RectangleF(position.getWidth() - w, position.getHeight(), w, originalSize.getHeight());
				align = 2;
			}
			r.setY(r.getY() - originalSize.getHeight() / 2.0F);
		} else if (axis.getOptions().getPosition() == 1) {
			r = new RectangleF(position.getWidth() - w, position.getHeight() - originalSize.getHeight() / 2.0F, w,
					originalSize.getHeight());
		} else {
			r = new RectangleF(position.getWidth() - w, position.getHeight() - originalSize.getHeight() / 2.0F, w,
					originalSize.getHeight());
			align = 2;
		}
		// Adds one unit of height to the box before drawing.
		r.setHeight(r.getHeight() + 1.0F);
		RectangleF r2 = new RectangleF(r.getX(), r.getY(), r.getWidth(), r.getHeight());
		TextItem item = TextMeasurer.createTextItem(text, axis.getTextColor(), font.getStyle(), align, 2,
				axis.getPlotContext());
		item.setX(r2.getX());
		item.setY(r2.getY());
		// The item is given twice the computed width, so the rotated text is not cut by the box.
		item.setWidth(r2.getWidth() * 2.0F);
		item.setHeight(r2.getHeight());
		// The angle is negated for the item's rotation.
		item.setRotation(-rotation);
		// Saves the graphics state so that changes the renderer makes while drawing rotated text
		// are undone afterwards.
		GraphicsState state = axis.getPlotContext().getGraphics().saveState();
		item.getRenderer().render(axis.getPlotContext().getGraphics(), axis.getPlotContext().getGraphicsBuffer(),
				LineStyle.getDefault());
		axis.getPlotContext().getGraphics().restoreState(state);
	}

	/**
	 * Measures value-axis labels: the widest and tallest formatted value plus padding on one side.
	 * It stores the result in labelWidth and labelHeight. It returns a zero size without touching
	 * the axis when options are missing, hidden, or the tick label position option is 3.
	 */
	static TextSize measureLabels(AxisContext axis, SeriesItem2 series, boolean direction) {
		PlotContext plotContext = axis.getPlotContext();
		if (axis.getOptions() == null || !axis.getOptions().isVisible()
				|| axis.getOptions().getTickLabelPosition() == 3)
			return new TextSize(0, 0);
		// The number format comes from the series' first data point, so the series must have at
		// least one point.
		String format = ((DataPoint) series.getDataPoints().get_Item(0)).getLabelFormat();
		boolean addSpacing = false;
		int maxWidth = 0;
		int maxHeight = 0;
		ItemList values = axis.dataValues;
		// With a log scale, both the range and each tick value are handled in log form. The
		// displayed value is converted back with fromLogValue.
		double range = axis.getOptions().isLogScale() ? axis.toLogValue(axis.getRange()) : axis.getRange();
		double eps = 1E-10;
		for (int i = 0; i < axis.dataValues.size(); i++) {
			double doubleValue = NumberUtil.castTo(values.get_Item(i), double.class).doubleValue();
			double value = axis.getOptions().isLogScale() ? axis.fromLogValue(doubleValue) : doubleValue;
			if (i - 1 > 0) {
				double diff = MathHelper.abs(MathUtil.subtract(doubleValue,
						NumberUtil.castTo(values.get_Item(i - 1), double.class).doubleValue()));
				if (MathHelper.abs(MathUtil.subtract(range, diff)) / range > 1E10)
					continue;
			} else if (i + 1 < values.size()) {
				double diff = MathHelper.abs(MathUtil.subtract(doubleValue,
						NumberUtil.castTo(values.get_Item(i + 1), double.class).doubleValue()));
				if (MathHelper.abs(MathUtil.subtract(range, diff)) / eps > 1E10)
					continue;
			}
			// Percent chart types show values as percentages. For example, 50 becomes 0.5 and is
			// formatted with "0%".
			if (ChartTypes.isPercent(series.getSeries().getType())) {
				value /= 100.0;
				format = "0%";
			}
			// Log-scale values are shown as they are. Otherwise the value is multiplied by
			// getLabelScale, for example 1234 with 2 decimal places becomes 1.234.
			double scaled = axis.getOptions().isLogScale() ? value : value * getLabelScale(axis);
			// Text is measured at the axis rotation, limited to the plot area. The axis custom
			// format is used when set; otherwise formatLabelValue applies the axis number format
			// or date rules.
			TextSize textSize = TextMeasurer.measureInArea(
					axis.useCustomFormat() ? NumberFormatter.format(Double.valueOf(scaled), format, addSpacing)
							: formatLabelValue(Double.valueOf(scaled), axis),
					axis.getRotationAngle(), axis.getFontStyle(),
					plotContext.layoutBounds.plotArea.getPlotSize().toTextSize(), 1, 1).toTextSize();
			if (textSize.getWidth() > maxWidth)
				maxWidth = textSize.getWidth();
			if (textSize.getHeight() > maxHeight)
				maxHeight = textSize.getHeight();
		}
		// Padding is twice the scaled font offset plus 0.5, rounded. For example, font size 10 at
		// scale 1 gives 2·4 + 0.5 = 8.5 before rounding. It is added to the height when direction
		// is true and to the width otherwise.
		float adjust = scaleLargeOffset(axis.getFontStyle().getSize());
		if (direction)
			maxHeight += NumberUtil.roundToInt(2.0F * adjust + 0.5, 14);
		else
			maxWidth += NumberUtil.roundToInt(2.0F * adjust + 0.5, 14);
		axis.labelWidth = maxWidth;
		axis.labelHeight = maxHeight;
		return new TextSize(maxWidth, maxHeight);
	}

	/**
	 * Returns 10 raised to minus (decimals + 1), or 1 when decimals is 0 or options are missing.
	 * For example, 2 decimal places give 0.001.
	 */
	static double getLabelScale(AxisContext axis) {
		int decimals = 0;
		if (axis.getOptions() != null)
			decimals = axis.getOptions().getDecimalPlaces() == 0 ? 0 : axis.getOptions().getDecimalPlaces() + 1;
		return MathHelper.pow(10.0, -decimals);
	}

	/**
	 * Entry point for tick-label measuring. It returns a zero size when options are missing, the
	 * axis is hidden, the tick label position option is 3, or the inner plot rectangle is empty.
	 */
	static TextSize measureTickLabels(AxisContext axis, Context chart2Rect, int numIntervals, boolean isHorizontal,
			SeriesItem2 series) {
		if (axis.getOptions() == null)
			return new TextSize(0, 0);
		if (!axis.getOptions().isVisible() || axis.getOptions().getTickLabelPosition() == 3)
			return new TextSize(0, 0);
		if (MathUtil.isEmpty(chart2Rect.getInnerContext()))
			return new TextSize(0, 0);
		// A horizontal axis never keeps the multi-level flag. The flag is cleared on the axis
		// itself, so it stays off for later calls too.
		if (isHorizontal && axis.isMultiLevel())
			axis.setMultiLevel(false);
		// Multi-level axes go to measureHorizontalLabels. Angles other than 0 and ±90 go to
		// measureStaggeredLabels. Everything else goes to measureVerticalLabels.
		if (axis.isMultiLevel()) {
			return measureHorizontalLabels(axis, chart2Rect.getInnerContext(), numIntervals, isHorizontal, series);
		} else if (axis.getRotationAngle() != 0 && axis.getRotationAngle() != 90 && axis.getRotationAngle() != -90) {
			return measureStaggeredLabels(axis, chart2Rect.getInnerContext(), numIntervals, isHorizontal, series);
		} else {
			return measureVerticalLabels(axis, chart2Rect.getInnerContext(), numIntervals, isHorizontal, series);
		}
	}

	/**
	 * Iterative measuring that can change the label step, the slot ratios and the rotation until
	 * the labels fit. The loop ends because the step is capped by labelCount, the ratios stop
	 * shrinking below fixed floors, and rotation only moves from 0 to 45 to 90. Sizes from the
	 * first pass are cached and reused, so later passes only re-check the fit with new slots.
	 */
	private static TextSize measureHorizontalLabels(AxisContext axis, Context chart2Rect, int numIntervals,
			boolean isHorizontal, SeriesItem2 series) {
		PlotContext context = axis.getPlotContext();
		boolean singleStep = false;
		// With label layout 1 every label is shown: auto-rotation is switched off, the step is
		// forced to 1, and every value counts as a label.
		if (axis.getOptions().getLabelLayout() == 1) {
			singleStep = true;
			axis.setAutoRotate(false);
			axis.setLabelStep(1);
		}
		ItemList<Object> rotatedValues = new ItemList<>(axis.dataValues);
		// Log-scale axes hold log values; they are converted back here so the formatted text shows
		// real values.
		if (axis.getOptions().isLogScale()) {
			for (int i = 0; i < rotatedValues.size(); i++) {
				rotatedValues.set_Item(i,
						axis.fromLogValue(Converter.toDoubleDefault(rotatedValues.get_Item(i))));
			}
		}
		ItemList<CategoryLabel> labels;
		ItemList<CategoryLabel>[] cats;
		boolean secondaryCat;
		// Direction 0 uses category labels and the primary axis values; other directions use
		// series labels and the secondary axis values. secondaryCat is true when the matching axis
		// values list is non-empty.
		if (axis.getDirection() == 0) {
			labels = context.getCategories();
			cats = context.getCategoryLevels();
			AxisValues tempValues = context.getChart().getAxes().getPrimaryAxisValues();
			secondaryCat = tempValues != null && tempValues.size() > 0;
		} else {
			labels = context.getSeriesLabels();
			cats = context.getSeriesLevels();
			AxisValues tempValues = context.getChart().getAxes().getSecondaryAxisValues();
			secondaryCat = tempValues != null && tempValues.size() > 0;
		}
		boolean multiLevel = cats != null && cats.length > 0;
		int skip = computeLabelSkip(axis);
		int titleSize = 300;
		String format = ((DataPoint) series.getDataPoints().get_Item(0)).getLabelFormat();
		boolean addSpacing = axis.useCustomFormat();
		SizeF range = new SizeF(0.0F, 0.0F);
		int labelCount;
		if (!singleStep) {
			labelCount = AxisContext.getLabelCount(axis, numIntervals);
		} else {
			labelCount = rotatedValues.size();
		}
		// Step increment is 1, 10 or 100, depending on how many pixels each interval gets; see
		// getLabelStep.
		int stepIncrement = getLabelStep(chart2Rect.getInnerContext(), isHorizontal, series, labelCount);
		float heightRatio = 0.5F;
		float widthRatio = 0.5F;
		float prevWidth = 0.0F;
		float prevHeight = 0.0F;
		float prevRange = 0.0F;
		boolean retryAxisLength = false;
		boolean isCatAxis = ChartTypes.isCategorical(context.getChart().getType());
		// Width and height of a single "a" serve as the minimum readable slot and as the basis for
		// label spacing.
		TextSize sampleSize = TextMeasurer.measureString("a", axis.getFontStyle()).toTextSize();
		int pass = 0;
		// sizes measured in the first pass are reused by later passes
		float[][] txtPrintSize = new float[rotatedValues.size()][2];
		// Cache of unrotated string sizes by label index, filled on pass 0 and read on later
		// passes when secondaryCat is false.
		TextSize[] txtFixSize = (TextSize[]) AbstractArray
				.toArray(AbstractArray.createArray(NumberUtil.getArrayType(TextSize.class), rotatedValues.size()));
		String[] valueTexts = new String[rotatedValues.size()];
		float maxWidth;
		float maxHeight;
		int firstOffset;
		int lastOffset;
		while (true) {
			maxWidth = 0.0F;
			maxHeight = 0.0F;
			firstOffset = 0;
			lastOffset = 0;
			SizeF[] rangeRef = new SizeF[] { range };
			float[] labelSpanRef = new float[] { 0.0F };
			// Recomputes the slot size for the current step and ratios. A true result means the
			// step was raised and the loop must start over before measuring.
			boolean retry = adjustLabelSpacing(axis, chart2Rect.getInnerContext(), isHorizontal, series, rangeRef,
					rotatedValues, widthRatio, heightRatio, labelCount, stepIncrement, skip, labelSpanRef);
			rangeRef[0].copyTo(range);
			float labelSpan = labelSpanRef[0];
			if (retry)
				continue;

			float span = 0.0F;
			// At 45 degrees each label's slot also depends on its position, so the per-interval
			// span is needed for positionTickLabel.
			if (axis.getRotationAngle() == 45) {
				span = getLabelSpacing(chart2Rect.getInnerContext(), isHorizontal, series, rotatedValues, labelCount);
			}
			float maxTextWidth = 0.0F;
			float maxTextHeight = 0.0F;
			for (int i = 0; i < rotatedValues.size(); i++) {
				if (axis.getRotationAngle() == 45) {
					rangeRef[0] = range;
					positionTickLabel(axis, chart2Rect.getInnerContext(), isHorizontal, rotatedValues, i, rangeRef,
							widthRatio, span, heightRatio);
					rangeRef[0].copyTo(range);
				}
				// Label spacing is set once, on the first label of the first pass: "a" width times
				// the spacing factor over 300. For example, width 6 and factor 100 give 2.
				if (i == 0 && pass <= 0) {
					axis.setLabelSpacing(sampleSize.getWidth() * axis.getLabelSpacingFactor() / titleSize);
				}
				String text = formatLabelText(axis, series, pass, addSpacing, i, labels, rotatedValues, format,
						valueTexts);
				float textWidth;
				float textHeight;
				// Pass 0 measures text width and the bounds-based value and caches both per index.
				// Later passes read the cache, because the text is the same and only the slots
				// change.
				if (pass <= 0) {
					textWidth = TextMeasurer.measureTextWidth(text, axis.getFontStyle(), !isCatAxis);
					textHeight = TextMeasurer.measureBounds(text, axis.getFontStyle()).getWidth();
					txtPrintSize[i][0] = textWidth;
					txtPrintSize[i][1] = textHeight;
				} else {
					textWidth = txtPrintSize[i][0];
					textHeight = txtPrintSize[i][1];
				}
				if (textWidth > maxTextWidth)
					maxTextWidth = textWidth;
				if (textHeight > maxTextHeight)
					maxTextHeight = textHeight;
				TextSize tempSize = new TextSize(0, 0);
				// With secondary axis values the text is measured rotated inside the slot each
				// pass. Otherwise the unrotated string size is measured once and cached.
				if (secondaryCat) {
					TextMeasurer.measure(text, axis.getRotationAngle(), axis.getFontStyle(), range.toSizeF(), 1, 1)
							.copyTo(tempSize);
				} else if (pass <= 0) {
					TextMeasurer.measureString(text, axis.getFontStyle()).copyTo(tempSize);
					tempSize.copyTo(txtFixSize[i]);
				} else {
					txtFixSize[i].copyTo(tempSize);
				}
				if (tempSize.getWidth() > maxWidth)
					maxWidth = tempSize.getWidth();
				if (tempSize.getHeight() > maxHeight)
					maxHeight = tempSize.getHeight();
				// Offset of the first label past the axis start: half the height for horizontal
				// axes. At 45 degrees it is the width less 0.6 of a span, otherwise 65% of the
				// width. For example, width 40 and span 20 give 28 at 45 degrees and 26 at other
				// angles.
				if (i == 0) {
					if (isHorizontal) {
						firstOffset = tempSize.getHeight() / 2;
					} else {
						firstOffset = axis.getRotationAngle() == 45
								? NumberUtil.roundToInt(Double.valueOf(tempSize.getWidth() - span * 0.6), 14)
								: NumberUtil.roundToInt(Double.valueOf(tempSize.getWidth() * 0.65), 14);
					}
				}
				// Offset of the last label past the axis end is half of its height or width.
				if (i == rotatedValues.size() - 1) {
					if (isHorizontal) {
						lastOffset = tempSize.getHeight() / 2;
					} else {
						lastOffset = tempSize.getWidth() / 2;
					}
				}
			}
			// Increments pass so the next iteration reads the caches instead of measuring again.
			pass++;
			if (axis.getRotationAngle() == 45) {
				// At 45 degrees the span left for each label is the axis length less the widest
				// label plus one "a" width, shared among labels. For example, (300 - 60 + 6) / 10
				// = 24.6. The longest-text value becomes the width of a single slanted "a".
				labelSpan = (chart2Rect.getHeight() - maxWidth + sampleSize.getWidth()) / labelCount;
				maxTextWidth = TextMeasurer.measure("a", 45, axis.getFontStyle(), range.toSizeF(), 1, 1).getWidth();
			}
			axis.maxLabelHeight = maxHeight;
			axis.maxLabelWidth = maxWidth;
			// If the longest text overruns its span and axis values are present,
			// decideLabelRotation may turn the labels further and restart the loop.
			if (secondaryCat && maxTextWidth > labelSpan) {
				if (decideLabelRotation(axis, isHorizontal, maxHeight, sampleSize.toTextSize(), maxTextHeight,
						maxWidth, multiLevel))
					continue;
			} else if (isHorizontal) {
				// When the slot is over 2.5 times the tallest label, the height ratio shrinks by
				// 0.8 per pass. Starting at 0.5 it goes 0.4, 0.32, 0.256, 0.2048, 0.16384, then
				// stops once it is no longer above 0.2.
				if (range.getHeight() / maxHeight > 2.5 && heightRatio > 0.2 && range.getWidth() * 0.8 > maxTextWidth) {
					heightRatio *= 0.8F;
					continue;
				}
			} else if (axis.getRotationAngle() != 45 && range.getWidth() / maxWidth > 2.0F && widthRatio > 0.3) {
				widthRatio = widthRatio * 4.0F / 5.0F;
				continue;
			}

			// Without auto-fit the first settled measurement is final. After shouldRetryLayout has
			// lowered the step once, one more pass runs and then the loop ends.
			if (!axis.isAutoFit() || retryAxisLength)
				break;

			// Single-element arrays carry the previous sizes and the retry flag in and out of
			// shouldRetryLayout.
			float[] prevWidthRef = new float[] { prevWidth };
			float[] prevHeightRef = new float[] { prevHeight };
			float[] prevRangeRef = new float[] { prevRange };
			boolean[] retryAxisLengthRef = new boolean[] { retryAxisLength };
			boolean shouldRetry = shouldRetryLayout(axis, isHorizontal, maxWidth, prevWidthRef, maxHeight,
					range.toSizeF(), labelCount, stepIncrement, prevHeightRef, prevRangeRef, retryAxisLengthRef);
			prevWidth = prevWidthRef[0];
			prevHeight = prevHeightRef[0];
			prevRange = prevRangeRef[0];
			retryAxisLength = retryAxisLengthRef[0];
			if (!shouldRetry)
				break;
		}

		// On a reversed axis the first label sits at the far end, so the start and end offsets
		// trade places.
		if (axis.getOptions().isReversed()) {
			int temp = firstOffset;
			firstOffset = lastOffset;
			lastOffset = temp;
		}
		float[] widthRef = new float[] { maxWidth };
		float[] heightRef = new float[] { maxHeight };
		// Adds the depth of each category level to the measured size before it is stored and
		// returned.
		measureMultiLevelExtents(axis, chart2Rect.getInnerContext(), isHorizontal, range.toSizeF(), widthRef,
				heightRef);
		float finalWidth = widthRef[0];
		float finalHeight = heightRef[0];
		applyAxisLabelOffsets(axis, isHorizontal, series, finalWidth, finalHeight, firstOffset, lastOffset);
		return new TextSize(NumberUtil.roundToInt(Float.valueOf(finalWidth), 13),
				NumberUtil.roundToInt(Float.valueOf(finalHeight), 13));
	}

	/**
	 * Iterative measuring for labels at 0 or ±90 degrees, stepping through only every
	 * label-step-th value. Each pass gets a slot from adjustLabelRotation, measures with
	 * measureLabelExtents, then may shrink the spacing ratio or, with auto-fit, change the step
	 * through shouldRetryLayout.
	 */
	private static TextSize measureVerticalLabels(AxisContext axis, Context chart2Rect, int numIntervals,
			boolean isHorizontal, SeriesItem2 series) {
		boolean singleStep = false;
		if (axis.getOptions().getLabelLayout() == 1) {
			singleStep = true;
			axis.setAutoRotate(false);
			axis.setLabelStep(1);
		}
		ItemList<Object> rotatedValues = new ItemList<>(axis.dataValues);
		if (axis.getOptions().isLogScale()) {
			for (int i = 0; i < rotatedValues.size(); i++) {
				rotatedValues.set_Item(i,
						axis.fromLogValue(Converter.toDoubleDefault(rotatedValues.get_Item(i))));
			}
		}
		PlotContext context = axis.getPlotContext();
		ItemList<CategoryLabel> labels;
		ItemList<CategoryLabel>[] cats;
		if (axis.getDirection() == 0) {
			labels = context.getCategories();
			cats = context.getCategoryLevels();
		} else {
			labels = context.getSeriesLabels();
			cats = context.getSeriesLevels();
		}
		int skip = computeLabelSkip(axis);
		int titleSize = 300;
		String format = ((DataPoint) series.getDataPoints().get_Item(0)).getLabelFormat();
		// For most chart types, category-style formatting is used when series labels or category
		// levels exist with non-empty labels. Scatter and bubble charts use it only when the axis
		// has a custom format.
		boolean multiLevel = false;
		if (!ChartTypes.isScatter(series.getSeries().getType())
				&& !ChartTypes.isBubble(series.getSeries().getType())) {
			if (axis.getOptions().hasSeriesLabels() && labels.size() > 0) {
				multiLevel = true;
			}
			if (cats != null && cats.length > 0 && labels.size() > 0) {
				multiLevel = true;
			}
		} else {
			multiLevel = axis.useCustomFormat();
		}
		SizeF range = new SizeF(0.0F, 0.0F);
		int labelCount;
		if (!singleStep) {
			labelCount = AxisContext.getLabelCount(axis, numIntervals);
		} else {
			labelCount = rotatedValues.size();
		}
		int stepIncrement = getLabelStep(chart2Rect.getInnerContext(), isHorizontal, series, labelCount);
		float tickLabelSpacingMinRatio = 0.5F;
		float prevWidth = 0.0F;
		float prevHeight = 0.0F;
		boolean retryAxisLength = false;
		int pass = 0;
		String[] valueTexts = new String[rotatedValues.size()];
		float maxWidth;
		float maxHeight;
		int firstOffset;
		int lastOffset;
		while (true) {
			SizeF[] rangeRef = new SizeF[] { range };
			// A true result means the label step was raised because the slot was smaller than one
			// character; the slot is then recomputed.
			boolean shouldRetry = adjustLabelRotation(axis, chart2Rect.getInnerContext(), isHorizontal, series,
					rangeRef, rotatedValues, tickLabelSpacingMinRatio, labelCount, stepIncrement, skip);
			rangeRef[0].copyTo(range);
			if (shouldRetry)
				continue;

			float[] widthRef = new float[] { 0.0F };
			float[] heightRef = new float[] { 0.0F };
			int[] firstOffsetRef = new int[] { 0 };
			int[] lastOffsetRef = new int[] { 0 };
			measureLabelExtents(axis, isHorizontal, series, rotatedValues, pass, titleSize, multiLevel, labels, format,
					valueTexts, range.toSizeF(), widthRef, heightRef, firstOffsetRef, lastOffsetRef);
			maxWidth = widthRef[0];
			maxHeight = heightRef[0];
			firstOffset = firstOffsetRef[0];
			lastOffset = lastOffsetRef[0];
			pass++;
			axis.maxLabelHeight = maxHeight;
			axis.maxLabelWidth = maxWidth;
			// Horizontal axes shrink the ratio by 0.8 while the slot is over 2.5 times the tallest
			// label and the ratio is above 0.2.
			if (isHorizontal) {
				if (range.getHeight() / maxHeight > 2.5 && tickLabelSpacingMinRatio > 0.2) {
					tickLabelSpacingMinRatio *= 0.8F;
					continue;
				}
			} else if (axis.getRotationAngle() != 0 && maxHeight <= chart2Rect.getWidth() * tickLabelSpacingMinRatio) {
				range.setHeight(chart2Rect.getWidth() - maxHeight);
			} else if (range.getWidth() / maxWidth > 2.0F && tickLabelSpacingMinRatio > 0.3) {
				tickLabelSpacingMinRatio = tickLabelSpacingMinRatio * 4.0F / 5.0F;
				continue;
			}

			// Stops without auto-fit, or once the step has already been lowered after a retry.
			if (!axis.isAutoFit() || retryAxisLength) {
				break;
			}

			float currentRange = range.getHeight();
			float[] prevWidthRef = new float[] { prevWidth };
			float[] prevHeightRef = new float[] { prevHeight };
			float[] prevRangeRef = new float[] { currentRange };
			boolean[] retryAxisLengthRef = new boolean[] { retryAxisLength };
			boolean shouldReturn = shouldRetryLayout(axis, isHorizontal, maxWidth, prevWidthRef, maxHeight,
					range.toSizeF(), labelCount, stepIncrement, prevHeightRef, prevRangeRef, retryAxisLengthRef);
			prevWidth = prevWidthRef[0];
			prevHeight = prevHeightRef[0];
			retryAxisLength = retryAxisLengthRef[0];
			if (!shouldReturn)
				break;
		}

		// Reversed axes swap the edge offsets; the float temporary is rounded back to int.
		if (axis.getOptions().isReversed()) {
			float temp = firstOffset;
			firstOffset = lastOffset;
			lastOffset = NumberUtil.roundToInt(temp, 13);
		}
		float[] widthFinal = new float[] { maxWidth };
		float[] heightFinal = new float[] { maxHeight };
		measureMultiLevelExtents(axis, chart2Rect.getInnerContext(), isHorizontal, range.toSizeF(), widthFinal,
				heightFinal);
		float finalWidth = widthFinal[0];
		float finalHeight = heightFinal[0];
		applyAxisLabelOffsets(axis, isHorizontal, series, finalWidth, finalHeight, firstOffset, lastOffset);
		return new TextSize(NumberUtil.roundToInt(Float.valueOf(finalWidth), 13),
				NumberUtil.roundToInt(Float.valueOf(finalHeight), 13));
	}

	/**
	 * Measures every label-step-th label, keeping the widest and tallest sizes in the passed
	 * arrays, and half sizes of the first and last labels as edge offsets. lastOffsetRef is set
	 * only when the final index falls on the step. For example, 10 labels with step 3 visit 0, 3,
	 * 6, 9 and set it; step 4 visits 0, 4, 8 and leaves it unchanged.
	 */
	private static void measureLabelExtents(AxisContext axis, boolean isHorizontal, SeriesItem2 series,
			ItemList<Object> rotatedValues, int pass, int titleSize, boolean multiLevel,
			ItemList<CategoryLabel> labels, String format, String[] valueTexts, SizeF range,
			float[] maxWidthRef, float[] maxHeightRef, int[] firstOffsetRef, int[] lastOffsetRef) {
		PlotContext context = axis.getPlotContext();
		TextSize sampleSize = TextMeasurer.measureString("a", axis.getFontStyle()).toTextSize();
		for (int i = 0; i < rotatedValues.size(); i += axis.getLabelStep()) {
			// Unrotated labels get spacing of ceil("a" width × factor / 300); for example, 7 × 100
			// / 300 = 2.33 becomes 3. Rotated labels get 0.
			if (i == 0 && pass <= 0) {
				if (axis.getRotationAngle() == 0) {
					axis.setLabelSpacing(
							MathUtil.ceilToInt((double) (sampleSize.getWidth() * axis.getLabelSpacingFactor())
									/ titleSize));
				} else {
					axis.setLabelSpacing(0);
				}
			}
			String text = formatLabelText(axis, series, pass, multiLevel, i, labels, rotatedValues, format,
					valueTexts);
			// A null formatted text is measured as an empty string.
			if (text == null) {
				text = "";
			}
			SizeF measuredSize = new SizeF();
			// Unrotated labels on a non-horizontal axis are measured through the plot context; all
			// other cases use rotated measuring inside the slot.
			if (axis.getRotationAngle() == 0 && !isHorizontal) {
				TextMeasurer.measureInContext(text, axis.getTextColor(), context, range.toSizeF(),
						axis.getRotationAngle()).copyTo(measuredSize);
			} else {
				TextSize.fromMeasurement(TextMeasurer.measure(text, axis.getRotationAngle(), axis.getFontStyle(),
						range.toSizeF(), 1, 1)).copyTo(measuredSize);
			}
			if (measuredSize.getWidth() > maxWidthRef[0]) {
				maxWidthRef[0] = measuredSize.getWidth();
			}

			if (measuredSize.getHeight() > maxHeightRef[0]) {
				maxHeightRef[0] = measuredSize.getHeight();
			}

			if (i == 0) {
				if (isHorizontal) {
					// Offsets are half the rounded size, using integer division. For example, a
					// width of 25 gives 12.
					firstOffsetRef[0] = NumberUtil.roundToInt(measuredSize.getHeight(), 13) / 2;
				} else {
					firstOffsetRef[0] = NumberUtil.roundToInt(measuredSize.getWidth(), 13) / 2;
				}
			}

			if (i == rotatedValues.size() - 1) {
				if (isHorizontal) {
					lastOffsetRef[0] = NumberUtil.roundToInt(measuredSize.getHeight(), 13) / 2;
				} else {
					lastOffsetRef[0] = NumberUtil.roundToInt(measuredSize.getWidth(), 13) / 2;
				}
			}
		}
	}

	/**
	 * Sets range[0] to the slot one label may use. With auto-fit, it raises the label step and
	 * returns true when the slot is smaller than one "a" along the reading direction. Radar charts
	 * share the cross dimension among all values and widen the slot by a "3", and never ask for a
	 * retry.
	 */
	private static boolean adjustLabelRotation(AxisContext axis, Context chart2Rect, boolean isHorizontal,
			SeriesItem2 series, SizeF[] range, ItemList<Object> rotatedValues, float ratio, int labelCount,
			int stepIncrement, int skip) {
		PlotContext context = axis.getPlotContext();
		TextSize sampleSize = TextMeasurer.measureString("a", axis.getFontStyle()).toTextSize();
		if (ChartTypes.isRadar(series.getSeries().getType())) {
			SizeF temp = TextMeasurer.measureSample("3", axis.getFontStyle()).toSizeF();
			if (isHorizontal) {
				range[0].setHeight((float) chart2Rect.getWidth() / rotatedValues.size());
				range[0].setWidth(chart2Rect.getHeight() * ratio);
				range[0].setHeight(range[0].getHeight() + MathUtil.ceil(temp.getHeight()));
			} else {
				range[0].setWidth((float) chart2Rect.getHeight() / rotatedValues.size());
				range[0].setHeight(chart2Rect.getWidth() * ratio);
				range[0].setWidth(range[0].getWidth() + MathUtil.ceil(temp.getWidth()));
			}
		} else if (isHorizontal) {
			// Slot length is the axis length per label times the current step. For example, width
			// 300, 100 labels and step 1 give 3; if "a" is 12 tall the step rises and the caller
			// measures again.
			range[0].setHeight((float) chart2Rect.getWidth() / labelCount * axis.getLabelStep());
			// The slot depth is the ratio share of the height, unless automatic ticks are off and
			// the plot has a custom offset, in which case that offset is used.
			if (NumberUtil.cast(context.getChart().getOptions(), ChartOptions.class).isAutoTicks()
					|| !axis.getPlotContext().hasCustomOffset()) {
				range[0].setWidth(chart2Rect.getHeight() * ratio);
			} else {
				range[0].setWidth(axis.getPlotContext().getCustomOffset());
			}
			if (axis.isAutoFit()) {
				// At 90 degrees the text's width runs along the axis, so the slot is compared with
				// the "a" width instead of its height. Both checks require the step to stay below
				// labelCount.
				if (MathHelper.normalizeAngle(axis.getRotationAngle()) == 0 && axis.getLabelStep() < labelCount) {
					if (range[0].getHeight() < sampleSize.getHeight()) {
						axis.setLabelStep(axis.getLabelStep() + stepIncrement);
						return true;
					}
				} else if (MathHelper.normalizeAngle(axis.getRotationAngle()) == 90
						&& range[0].getHeight() < sampleSize.getWidth() && axis.getLabelStep() < labelCount) {
					axis.setLabelStep(axis.getLabelStep() + stepIncrement);
					return true;
				}
			}
		} else {
			// When blank-label spacing from computeLabelSkip is larger than the current step, the
			// slot is sized for that wider spacing.
			if (skip > axis.getLabelStep()) {
				range[0].setWidth((float) chart2Rect.getHeight() / labelCount * skip);
			} else {
				range[0].setWidth((float) chart2Rect.getHeight() / labelCount * axis.getLabelStep());
			}
			range[0].setHeight(chart2Rect.getWidth() * ratio);
			if (axis.isAutoFit()) {
				if (MathHelper.normalizeAngle(axis.getRotationAngle()) == 0) {
					if (range[0].getWidth() < sampleSize.getWidth()) {
						axis.setLabelStep(axis.getLabelStep() + stepIncrement);
						return true;
					}
				} else if (MathHelper.normalizeAngle(axis.getRotationAngle()) == 90
						&& range[0].getWidth() < sampleSize.getHeight()) {
					axis.setLabelStep(axis.getLabelStep() + stepIncrement);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Measures slanted labels in one pass with no retries. Each label gets a slot from
	 * positionTickLabel that reaches from it to the axis end. The pass also tracks how far the
	 * growing label size overruns the axis start or end; these overflows become the edge offsets.
	 */
	private static TextSize measureStaggeredLabels(AxisContext axis, Context chart2Rect, int numIntervals,
			boolean isHorizontal, SeriesItem2 series) {
		PlotContext context = axis.getPlotContext();
		boolean singleStep = false;
		if (axis.getOptions().getLabelLayout() == 1) {
			singleStep = true;
			axis.setAutoRotate(false);
			axis.setLabelStep(1);
		}
		ItemList<Object> rotatedValues = new ItemList<>(axis.dataValues);
		if (axis.getOptions().isLogScale()) {
			for (int i = 0; i < rotatedValues.size(); i++) {
				rotatedValues.set_Item(i,
						axis.fromLogValue(Converter.toDoubleDefault(rotatedValues.get_Item(i))));
			}
		}
		ItemList<CategoryLabel> labels;
		ItemList<CategoryLabel>[] cats;
		if (axis.getDirection() == 0) {
			labels = context.getCategories();
			cats = context.getCategoryLevels();
		} else {
			labels = context.getSeriesLabels();
			cats = context.getSeriesLevels();
		}
		int titleSize = 300;
		String format = ((DataPoint) series.getDataPoints().get_Item(0)).getLabelFormat();
		boolean multiLevel = false;
		if (!ChartTypes.isScatter(series.getSeries().getType())
				&& !ChartTypes.isBubble(series.getSeries().getType())) {
			if (axis.getOptions().hasSeriesLabels() && labels.size() > 0) {
				multiLevel = true;
			}
			if (cats != null && cats.length > 0 && labels.size() > 0) {
				multiLevel = true;
			}
		} else {
			multiLevel = axis.useCustomFormat();
		}
		SizeF range = new SizeF(0.0F, 0.0F);
		int numLabels;
		// Label count is the interval count when labels are overlapped or sit between ticks,
		// otherwise one less, with a minimum of 1. For example, 1 interval gives 1, and 6
		// intervals give 5.
		if (!singleStep) {
			numLabels = axis.isOverlapped() || axis.getPlotContext().getChart().isBetweenTicks() ? numIntervals
					: (numIntervals - 1 == 0 ? 1 : numIntervals - 1);
		} else {
			numLabels = rotatedValues.size();
		}
		float maxWidth = 0.0F;
		float maxHeight = 0.0F;
		int startOverflow = 0;
		int endOverflow = 0;
		float tickLabelSpacingRatio = 0.5F;
		float majorSpacing;
		// Spacing between label centres; radar charts divide by the value count and add the size
		// of a "3".
		if (ChartTypes.isRadar(series.getSeries().getType())) {
			SizeF sample = TextMeasurer.measureSample("3", axis.getFontStyle()).toSizeF();
			if (isHorizontal) {
				majorSpacing = (float) chart2Rect.getWidth() / rotatedValues.size() + sample.getHeight();
			} else {
				majorSpacing = (float) chart2Rect.getHeight() / rotatedValues.size() + sample.getWidth();
			}
		} else if (isHorizontal) {
			majorSpacing = (float) chart2Rect.getWidth() / numLabels * axis.getLabelStep();
		} else {
			majorSpacing = (float) chart2Rect.getHeight() / numLabels * axis.getLabelStep();
		}
		TextSize sampleSize = new TextSize(0, 0);
		for (int i = 0; i < rotatedValues.size(); i++) {
			// Index counted from the other end, used when labels slant toward the start.
			int index = rotatedValues.size() - 1 - i;
			SizeF[] rangeRef = new SizeF[] { range };
			positionTickLabel(axis, chart2Rect.getInnerContext(), isHorizontal, rotatedValues, i, rangeRef,
					tickLabelSpacingRatio, majorSpacing, tickLabelSpacingRatio);
			rangeRef[0].copyTo(range);
			if (i == 0) {
				TextMeasurer.measureString("a", axis.getFontStyle()).copyTo(sampleSize);
				// Label spacing is set once on the first label, as in measureHorizontalLabels.
				axis.setLabelSpacing(sampleSize.getWidth() * axis.getLabelSpacingFactor() / titleSize);
			}
			TextSize tempSize = TextMeasurer
					.measure(formatLabelText(axis, series, 0, multiLevel, i, labels, rotatedValues, format, null),
							axis.getRotationAngle(), axis.getFontStyle(), range.toSizeF(), 1, 1)
					.toTextSize();
			if (tempSize.getWidth() > maxWidth)
				maxWidth = tempSize.getWidth();
			if (tempSize.getHeight() > maxHeight)
				maxHeight = tempSize.getHeight();
			// axisWH is the largest size seen so far, not just this label's. It is the height on
			// horizontal axes and the width otherwise.
			float axisWH = maxWidth;
			if (isHorizontal) {
				axisWH = maxHeight;
			}
			// Cases 0 and 1 treat positive angles as overrunning the start; cases 2 and 3 do so
			// for negative angles. The reversed flag swaps which end each label index is measured
			// from. Distance to the axis end is k × spacing + spacing / 2. For example, spacing 40
			// and k = 1 give 60, so a size of 75 overruns by 15. Other position values record no
			// overflow.
			switch (axis.getOptions().getPosition()) {
			case 0: {
				if (axis.getOptions().isReversed()) {
					if (axis.getRotationAngle() > 0) {
						float startDiff = index * majorSpacing + majorSpacing / 2.0F;
						if (axisWH > startDiff) {
							float endDiff = axisWH - startDiff;
							if (endDiff > startOverflow) {
								startOverflow = NumberUtil.roundToInt(endDiff, 13);
							}
						}
					} else {
						float startDiff = i * majorSpacing + majorSpacing / 2.0F;
						if (axisWH > startDiff) {
							float endDiff = axisWH - startDiff;
							if (endDiff > endOverflow) {
								endOverflow = NumberUtil.roundToInt(endDiff, 13);
							}
						}
					}
				} else if (axis.getRotationAngle() > 0) {
					float startDiff = i * majorSpacing + majorSpacing / 2.0F;
					if (axisWH > startDiff) {
						float endDiff = axisWH - startDiff;
						if (endDiff > startOverflow) {
							startOverflow = NumberUtil.roundToInt(endDiff, 13);
						}
					}
				} else {
					float startDiff = index * majorSpacing + majorSpacing / 2.0F;
					if (axisWH > startDiff) {
						float endDiff = axisWH - startDiff;
						if (endDiff > endOverflow) {
							endOverflow = NumberUtil.roundToInt(endDiff, 13);
						}
					}
				}
				break;
			}
			case 1: {
				if (axis.getOptions().isReversed()) {
					if (axis.getRotationAngle() > 0) {
						float startDiff = index * majorSpacing + majorSpacing / 2.0F;
						if (axisWH > startDiff) {
							float endDiff = axisWH - startDiff;
							if (endDiff > startOverflow) {
								startOverflow = NumberUtil.roundToInt(endDiff, 13);
							}
						}
					} else {
						float startDiff = i * majorSpacing + majorSpacing / 2.0F;
						if (axisWH > startDiff) {
							float endDiff = axisWH - startDiff;
							if (endDiff > endOverflow) {
								endOverflow = NumberUtil.roundToInt(endDiff, 13);
							}
						}
					}
				} else if (axis.getRotationAngle() > 0) {
					float startDiff = i * majorSpacing + majorSpacing / 2.0F;
					if (axisWH > startDiff) {
						float endDiff = axisWH - startDiff;
						if (endDiff > startOverflow) {
							startOverflow = NumberUtil.roundToInt(endDiff, 13);
						}
					}
				} else {
					float startDiff = index * majorSpacing + majorSpacing / 2.0F;
					if (axisWH > startDiff) {
						float endDiff = axisWH - startDiff;
						if (endDiff > endOverflow) {
							endOverflow = NumberUtil.roundToInt(endDiff, 13);
						}
					}
				}
				break;
			}
			case 2: {
				if (axis.getOptions().isReversed()) {
					if (axis.getRotationAngle() < 0) {
						float startDiff = index * majorSpacing + majorSpacing / 2.0F;
						if (axisWH > startDiff) {
							float endDiff = axisWH - startDiff;
							if (endDiff > startOverflow) {
								startOverflow = NumberUtil.roundToInt(endDiff, 13);
							}
						}
					} else {
						float startDiff = i * majorSpacing + majorSpacing / 2.0F;
						if (axisWH > startDiff) {
							float endDiff = axisWH - startDiff;
							if (endDiff > endOverflow) {
								endOverflow = NumberUtil.roundToInt(endDiff, 13);
							}
						}
					}
				} else if (axis.getRotationAngle() < 0) {
					float startDiff = i * majorSpacing + majorSpacing / 2.0F;
					if (axisWH > startDiff) {
						float endDiff = axisWH - startDiff;
						if (endDiff > startOverflow) {
							startOverflow = NumberUtil.roundToInt(endDiff, 13);
						}
					}
				} else {
					float startDiff = index * majorSpacing + majorSpacing / 2.0F;
					if (axisWH > startDiff) {
						float endDiff = axisWH - startDiff;
						if (endDiff > endOverflow) {
							endOverflow = NumberUtil.roundToInt(endDiff, 13);
						}
					}
				}
				break;
			}
			case 3: {
				if (axis.getOptions().isReversed()) {
					if (axis.getRotationAngle() < 0) {
						float startDiff = index * majorSpacing + majorSpacing / 2.0F;
						if (axisWH > startDiff) {
							float endDiff = axisWH - startDiff;
							if (endDiff > startOverflow) {
								startOverflow = NumberUtil.roundToInt(endDiff, 13);
							}
						}
					} else {
						float startDiff = i * majorSpacing + majorSpacing / 2.0F;
						if (axisWH > startDiff) {
							float endDiff = axisWH - startDiff;
							if (endDiff > endOverflow) {
								endOverflow = NumberUtil.roundToInt(endDiff, 13);
							}
						}
					}
				} else if (axis.getRotationAngle() < 0) {
					float startDiff = i * majorSpacing + majorSpacing / 2.0F;
					if (axisWH > startDiff) {
						float endDiff = axisWH - startDiff;
						if (endDiff > startOverflow) {
							startOverflow = NumberUtil.roundToInt(endDiff, 13);
						}
					}
				} else {
					float startDiff = index * majorSpacing + majorSpacing / 2.0F;
					if (axisWH > startDiff) {
						float endDiff = axisWH - startDiff;
						if (endDiff > endOverflow) {
							endOverflow = NumberUtil.roundToInt(endDiff, 13);
						}
					}
				}
				break;
			}
			default:
				break;
			}
		}

		// The unpadded maximum sizes are stored before multi-level extents are added.
		axis.maxLabelWidth = maxWidth;
		axis.maxLabelHeight = maxHeight;
		float[] maxWidthRef = new float[] { maxWidth };
		float[] maxHeightRef = new float[] { maxHeight };
		measureMultiLevelExtents(axis, chart2Rect.getInnerContext(), isHorizontal, range.toSizeF(), maxWidthRef,
				maxHeightRef);
		float finalWidth = maxWidthRef[0];
		float finalHeight = maxHeightRef[0];
		applyAxisLabelOffsets(axis, isHorizontal, series, finalWidth, finalHeight, startOverflow, endOverflow);
		return new TextSize(NumberUtil.roundToInt(Float.valueOf(finalWidth), 13),
				NumberUtil.roundToInt(Float.valueOf(finalHeight), 13));
	}

	/**
	 * Axis length per interval. For example, height 400 and 8 intervals give 50. Radar charts
	 * divide by the value count instead.
	 */
	private static float getLabelSpacing(Context chart2Rect, boolean isHorizontal, SeriesItem2 series,
			ItemList<Object> rotatedValues, int numIntervals) {
		float span;
		if (ChartTypes.isRadar(series.getSeries().getType())) {
			if (isHorizontal)
				span = (float) chart2Rect.getWidth() / (float) rotatedValues.size();
			else
				span = (float) chart2Rect.getHeight() / (float) rotatedValues.size();
		} else if (isHorizontal)
			span = (float) chart2Rect.getWidth() / (float) numIntervals;
		else
			span = (float) chart2Rect.getHeight() / (float) numIntervals;
		return span;
	}

	/**
	 * Same slot sizing as adjustLabelRotation, using separate width and height ratios, and also
	 * returns the slot length along the axis through labelSpanRef. Only the horizontal, non-radar
	 * path can raise the step and return true; the vertical path does not check auto-fit here.
	 */
	private static boolean adjustLabelSpacing(AxisContext axis, Context chart2Rect, boolean isHorizontal,
			SeriesItem2 series, SizeF[] range, ItemList<Object> rotatedValues, float widthRatio, float heightRatio,
			int labelCount, int stepIncrement, int skip, float[] labelSpanRef) {
		TextSize sampleSize = TextMeasurer.measureString("a", axis.getFontStyle()).toTextSize();
		if (ChartTypes.isRadar(series.getSeries().getType())) {
			SizeF temp = TextMeasurer.measureSample("3", axis.getFontStyle()).toSizeF();
			if (isHorizontal) {
				range[0].setHeight((float) chart2Rect.getWidth() / rotatedValues.size());
				range[0].setWidth(chart2Rect.getHeight() * widthRatio);
				// Radar slots grow by the rounded-up size of a "3" before they are reported as the
				// span.
				range[0].setHeight(range[0].getHeight() + MathUtil.ceil(temp.getHeight()));
				labelSpanRef[0] = range[0].getHeight();
			} else {
				range[0].setWidth((float) chart2Rect.getHeight() / rotatedValues.size());
				range[0].setHeight(chart2Rect.getWidth() * heightRatio);
				range[0].setWidth(range[0].getWidth() + MathUtil.ceil(temp.getWidth()));
				labelSpanRef[0] = range[0].getWidth();
			}
		} else if (isHorizontal) {
			range[0].setHeight((float) chart2Rect.getWidth() / labelCount * axis.getLabelStep());
			range[0].setWidth(chart2Rect.getHeight() * widthRatio);
			if (axis.isAutoFit()) {
				if (MathHelper.normalizeAngle(axis.getRotationAngle()) == 0 && axis.getLabelStep() < labelCount) {
					if (range[0].getHeight() < sampleSize.getHeight()) {
						axis.setLabelStep(axis.getLabelStep() + stepIncrement);
						return true;
					}
				} else if (MathHelper.normalizeAngle(axis.getRotationAngle()) == 90
						&& range[0].getHeight() < sampleSize.getWidth() && axis.getLabelStep() < labelCount) {
					axis.setLabelStep(axis.getLabelStep() + stepIncrement);
					return true;
				}
			}
			labelSpanRef[0] = range[0].getHeight();
		} else {
			if (skip > axis.getLabelStep()) {
				range[0].setWidth((float) chart2Rect.getHeight() / labelCount * skip);
			} else {
				range[0].setWidth((float) chart2Rect.getHeight() / labelCount * axis.getLabelStep());
			}
			range[0].setHeight(chart2Rect.getWidth() * heightRatio);
			labelSpanRef[0] = range[0].getWidth();
		}
		return false;
	}

	/**
	 * Auto-fit step control. If labels come within 5 units of filling the slot and something has
	 * changed since the last call, it records the sizes and raises the step. Otherwise, if the
	 * step is above 1, it lowers it, sets the retry flag and asks for one last pass. The change
	 * check stops endless retries when a pass measures the same sizes again.
	 */
	private static boolean shouldRetryLayout(AxisContext axis, boolean isHorizontal, float width,
			float[] prevWidthRef, float height, SizeF range, int labelCount, int stepIncrement,
			float[] prevHeightRef, float[] prevRangeRef, boolean[] retryAxisLengthRef) {
		if (isHorizontal) {
			if ((width != prevWidthRef[0] || height != prevHeightRef[0] || prevRangeRef[0] != range.getHeight())
					&& height > range.getHeight() - 5.0F && axis.getLabelStep() < labelCount) {
				prevWidthRef[0] = width;
				prevHeightRef[0] = height;
				prevRangeRef[0] = range.getHeight();
				axis.setLabelStep(axis.getLabelStep() + stepIncrement);
				return true;
			}
			if (axis.getLabelStep() > 1) {
				// Lowering by the increment can go below 1, for example step 5 with increment 10
				// gives -5, so the result is clamped to 1.
				axis.setLabelStep(axis.getLabelStep() - stepIncrement);
				if (axis.getLabelStep() < 1)
					axis.setLabelStep(1);
				retryAxisLengthRef[0] = true;
				return true;
			}
		} else {
			if ((width != prevWidthRef[0] || height != prevHeightRef[0] || prevRangeRef[0] != range.getWidth())
					&& width > range.getWidth() - 5.0F && axis.getLabelStep() < labelCount) {
				prevWidthRef[0] = width;
				prevHeightRef[0] = height;
				prevRangeRef[0] = range.getWidth();
				axis.setLabelStep(axis.getLabelStep() + stepIncrement);
				return true;
			}
			if (axis.getLabelStep() > 1) {
				axis.setLabelStep(axis.getLabelStep() - stepIncrement);
				if (axis.getLabelStep() < 1)
					axis.setLabelStep(1);
				retryAxisLengthRef[0] = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores the final size on the axis. Labels rendered "above" get half their size as both
	 * offsets. "Below" labels get the measured first and last overflows. When neither applies, the
	 * previous offsets are kept.
	 */
	private static void applyAxisLabelOffsets(AxisContext axis, boolean isHorizontal, SeriesItem2 series,
			float width, float height, int first, int last) {
		axis.labelWidth = width;
		axis.labelHeight = height;
		if (shouldRenderAbove(axis, series)) {
			if (isHorizontal)
				axis.labelOffset = height / 2.0F;
			else
				axis.labelOffset = width / 2.0F;
			axis.labelOffsetAlt = axis.labelOffset;
		} else if (shouldRenderBelow(axis, series)) {
			axis.labelOffset = first;
			axis.labelOffsetAlt = last;
		}
	}

	/**
	 * Returns true after changing the rotation so the caller measures again. Horizontal axes go
	 * from 0 to 45 when a label is taller than 1.5 lines of "a". At 45 they go to 90 when the
	 * slanted extent exceeds the space. For example, length 100 and height 10 give 70.7 + 7.1 =
	 * 77.8, which exceeds 70. Other axes step 0, 45, 90 when single-level, or jump straight to 90
	 * when multi-level.
	 */
	private static boolean decideLabelRotation(AxisContext axis, boolean isHorizontal, float labelHeight,
			TextSize sampleSize, float longestLabelLength, float availableSpace, boolean multiLevel) {
		if (isHorizontal) {
			if (axis.getRotationAngle() == 0 && labelHeight > sampleSize.getHeight() * 1.5F) {
				axis.setRotation(45);
				return true;
			}
			if (axis.getRotationAngle() == 45) {
				double rotationDouble = MathHelper.normalizeAngle(axis.getRotationAngle()) / 180.0 * Math.PI;
				if (longestLabelLength * MathHelper.cos(rotationDouble)
						+ sampleSize.getHeight() * MathHelper.sin(rotationDouble) > availableSpace) {
					axis.setRotation(90);
					return true;
				}
			}
		} else if (!multiLevel) {
			switch (axis.getRotationAngle()) {
			case 0:
				axis.setRotation(45);
				return true;
			case 45:
				axis.setRotation(90);
				return true;
			default:
				break;
			}
		} else if (axis.getRotationAngle() != 90) {
			axis.setRotation(90);
			return true;
		}
		return false;
	}

	/**
	 * Sets range[0] to the slot a label may use: from its centre to the axis end it slants toward,
	 * with the other side taken as the ratio share of the cross dimension. For example, height
	 * 400, spacing 50 and index 2 give 400 - 100 - 25 = 275.
	 */
	private static void positionTickLabel(AxisContext axis, Context chart2Rect, boolean isHorizontal,
			ItemList<Object> rotatedValues, int i, SizeF[] range, float widthRatio, float majorSpacing,
			float heightRatio) {
		int index = rotatedValues.size() - 1 - i;
		if (isHorizontal) {
			if (axis.getOptions().isReversed()) {
				if (axis.getRotationAngle() > 0) {
					range[0].setWidth(chart2Rect.getHeight() * widthRatio);
					range[0].setHeight(chart2Rect.getWidth() - i * majorSpacing - majorSpacing / 2.0F);
				} else {
					range[0].setWidth(chart2Rect.getHeight() * widthRatio);
					range[0].setHeight(chart2Rect.getWidth() - index * majorSpacing - majorSpacing / 2.0F);
				}
			} else if (axis.getRotationAngle() > 0) {
				range[0].setWidth(chart2Rect.getHeight() * widthRatio);
				range[0].setHeight(chart2Rect.getWidth() - index * majorSpacing - majorSpacing / 2.0F);
			} else {
				range[0].setWidth(chart2Rect.getHeight() * widthRatio);
				range[0].setHeight(chart2Rect.getWidth() - i * majorSpacing - majorSpacing / 2.0F);
			}
		} else if (axis.getOptions().isReversed()) {
			if (axis.getRotationAngle() > 0) {
				range[0].setWidth(chart2Rect.getHeight() - i * majorSpacing - majorSpacing / 2.0F);
				range[0].setHeight(chart2Rect.getWidth() * heightRatio);
			} else {
				range[0].setWidth(chart2Rect.getHeight() - index * majorSpacing - majorSpacing / 2.0F);
				range[0].setHeight(chart2Rect.getWidth() * heightRatio);
			}
		} else if (axis.getRotationAngle() > 0) {
			range[0].setWidth(chart2Rect.getHeight() - index * majorSpacing - majorSpacing / 2.0F);
			range[0].setHeight(chart2Rect.getWidth() * heightRatio);
		} else {
			range[0].setWidth(chart2Rect.getHeight() - i * majorSpacing - majorSpacing / 2.0F);
			range[0].setHeight(chart2Rect.getWidth() * heightRatio);
		}
		// Labels near the far end would get a tiny or negative slot, so both sides are clamped to
		// at least the ratio share of the cross dimension.
		if (range[0].getWidth() < chart2Rect.getHeight() * widthRatio)
			range[0].setWidth(chart2Rect.getHeight() * widthRatio);
		if (range[0].getHeight() < chart2Rect.getWidth() * heightRatio)
			range[0].setHeight(chart2Rect.getWidth() * heightRatio);
	}

	/**
	 * When category levels exist and labels are non-empty, it forces label step 1 and adds each
	 * level's maximum label size to the passed totals. Widths are added on horizontal axes, where
	 * levels are measured at 90 degrees, and heights otherwise. For example, levels 14 and 16 tall
	 * added to 20 give 50. It changes the passed range, one level at a time.
	 */
	private static void measureMultiLevelExtents(AxisContext axis, Context chart2Rect, boolean isHorizontal,
			SizeF range, float[] maxWidthRef, float[] maxHeightRef) {
		ItemList<CategoryLabel> labels;
		ItemList<CategoryLabel>[] cats;
		if (axis.getDirection() == 0) {
			labels = axis.getPlotContext().getCategories();
			cats = axis.getPlotContext().getCategoryLevels();
		} else {
			labels = axis.getPlotContext().getSeriesLabels();
			cats = axis.getPlotContext().getSeriesLevels();
		}
		if (cats != null && cats.length > 0 && labels.size() > 0) {
			axis.setLabelStep(1);
			int rotation = 0;
			if (isHorizontal)
				rotation = 90;
			for (int i = 0; i < cats.length; i++) {
				ItemList category = cats[i];
				if (isHorizontal) {
					range.setHeight((float) chart2Rect.getWidth() / category.size());
					range.setWidth(chart2Rect.getHeight() * 0.5F);
				} else {
					range.setWidth((float) chart2Rect.getHeight() / category.size());
					range.setHeight(chart2Rect.getWidth() * 0.5F);
				}
				TextSize tSize = measureLabelGroup(category, rotation, range.toSizeF(), axis).toTextSize();
				if (isHorizontal) {
					maxWidthRef[0] += (float) tSize.getWidth();
				} else {
					maxHeightRef[0] += (float) tSize.getHeight();
				}
			}
		}
	}

	/**
	 * Chooses how fast the label step grows: 1 normally, 10 when an interval gets under 1 pixel,
	 * and 100 when under 0.1. For example, 50 pixels over 200 intervals is 0.25, which becomes 2.5
	 * after ×10, giving 10. 50 over 1000 is 0.05, then 0.5, giving 100. Radar charts always use 1.
	 */
	private static int getLabelStep(Context chart2Rect, boolean isHorizontal, SeriesItem2 series,
			int numIntervals) {
		int skip = 1;
		if (!ChartTypes.isRadar(series.getSeries().getType())) {
			if (isHorizontal) {
				float spacing = (float) chart2Rect.getWidth() / (float) numIntervals;
				if (spacing < 1.0F) {
					spacing *= 10.0F;
					skip *= 10;
					if (spacing < 1.0F)
						skip *= 10;
				}
			} else {
				float spacing = (float) chart2Rect.getHeight() / (float) numIntervals;
				if (spacing < 1.0F) {
					spacing *= 10.0F;
					skip *= 10;
					if (spacing < 1.0F)
						skip *= 10;
				}
			}
		}
		return skip;
	}

	/**
	 * Returns the cached text on later passes when a cache array is given; otherwise it formats
	 * the label and fills the cache. In multi-level mode the label's own format code is used,
	 * falling back to the axis number format when it is empty or "General". Indices beyond the
	 * label list count as unlinked with no format.
	 */
	private static String formatLabelText(AxisContext axis, SeriesItem2 series, int pass, boolean multiLevel, int i,
			ItemList<CategoryLabel> labels, ItemList<Object> rotatedValues, String format, String[] valueTexts) {
		String text;
		if (pass > 0 && valueTexts != null) {
			text = valueTexts[i];
		} else {
			if (multiLevel) {
				String labelFormat;
				boolean labelLinked;
				if (i < labels.size()) {
					labelFormat = labels.get_Item(i).getFormatCode();
					labelLinked = labels.get_Item(i).isLinked();
				} else {
					labelFormat = "";
					labelLinked = false;
				}
				if ("".equals(labelFormat) || "General".equals(labelFormat)) {
					labelFormat = axis.getOptions().getNumberFormat();
				}
				// Radar charts format the scaled value with the series format instead of the
				// category format.
				if (ChartTypes.isRadar(series.getSeries().getType())) {
					text = NumberFormatter.format(
							Double.valueOf(NumberUtil.castTo(rotatedValues.get_Item(i), double.class).doubleValue()
									* getLabelScale(axis)),
							format, false);
				} else {
					text = NumberFormatter.format(rotatedValues.get_Item(i), labelFormat, labelLinked);
				}
			} else {
				text = formatLabelValue(rotatedValues.get_Item(i), axis);
			}
			if (valueTexts != null) {
				valueTexts[i] = text;
			}
		}
		return text;
	}

	/**
	 * Finds the smallest regular gap between non-blank labels, used as a minimum step. Leading
	 * blanks before the first label count as 100 when it is at index 0. Each later label gives
	 * ceil(lead + 1 + trail) after halving and balancing the blanks. For example, ["A", "", "",
	 * "B"]: trail 2 becomes 1, lead becomes 1, giving a skip of 3. Adjacent labels give 1 and
	 * return at once.
	 */
	private static int computeLabelSkip(AxisContext axis) {
		PlotContext context = axis.getPlotContext();
		ItemList<CategoryLabel> labels;
		boolean valid;
		if (axis.getDirection() == 0) {
			labels = context.getCategories();
			valid = context.getCategories().size() > 0;
		} else {
			labels = context.getSeriesLabels();
			valid = context.getSeriesLabels().size() > 0;
		}
		// No labels, or a single label, gives a skip of 1.
		if (!valid) {
			return 1;
		}
		if (labels.size() == 1) {
			return 1;
		}
		int globalSkip = Integer.MAX_VALUE;
		float leadingBlanks = 0.0F;
		float trailingBlanks = 0.0F;
		boolean first = true;
		for (int i = 0; i < labels.size(); i++) {
			CategoryLabel label = (CategoryLabel) labels.get_Item(i);
			if (label.getValue() != null && !label.getValue().equals("")) {
				if (first) {
					if (i == 0)
						leadingBlanks = 100.0F;
					if (!(leadingBlanks > 0.0F))
						return 1;
					first = false;
				} else {
					if (i == labels.size())
						trailingBlanks = 100.0F;
					trailingBlanks = leadingBlanks < trailingBlanks / 2.0F ? leadingBlanks : trailingBlanks / 2.0F;
					leadingBlanks = trailingBlanks;
					int curskip = MathUtil.ceilToInt(leadingBlanks + 1.0F + trailingBlanks);
					if (curskip <= 1)
						return 1;
					if (curskip < globalSkip)
						globalSkip = curskip;
				}
			} else if (first) {
				leadingBlanks += 1.0F;
			} else {
				trailingBlanks += 1.0F;
			}
		}
		// If no later non-blank label was found, the skip defaults to 1.
		return globalSkip == Integer.MAX_VALUE ? 1 : globalSkip;
	}

	/**
	 * Hidden axes return false. Directions 2 and 3, and scatter or bubble series, always return
	 * true. Otherwise the result is true only for a non-overlapped, unrotated axis on a chart type
	 * with a category axis.
	 */
	static boolean shouldRenderAbove(AxisContext axis, SeriesItem2 series) {
		if (axis.getOptions() == null || !axis.getOptions().isVisible()
				|| axis.getOptions().getTickLabelPosition() == 3)
			return false;
		if (axis.getDirection() == 2 || axis.getDirection() == 3
				|| ChartTypes.isScatter(series.getSeries().getType())
				|| ChartTypes.isBubble(series.getSeries().getType())) {
			return true;
		}
		return (!axis.isOverlapped() && axis.getRotationAngle() == 0
				&& ChartTypes.hasCategoryAxis(series.getSeries().getType()));
	}

	/**
	 * True only when shouldRenderAbove is false, the direction is 0 or 1, labels are overlapped,
	 * the series has no category axis, and the angle is neither 0 nor normalised 90, for example
	 * 45.
	 */
	static boolean shouldRenderBelow(AxisContext axis, SeriesItem2 series) {
		if (axis.getOptions() == null || !axis.getOptions().isVisible()
				|| axis.getOptions().getTickLabelPosition() == 3)
			return false;
		if (shouldRenderAbove(axis, series)) {
			return false;
		} else {
			if (axis.getDirection() == 0 || axis.getDirection() == 1) {
				if (axis.isOverlapped()) {
					if (ChartTypes.hasCategoryAxis(series.getSeries().getType())) {
						return false;
					} else if (MathHelper.normalizeAngle(axis.getRotationAngle()) == 90) {
						return false;
					} else if (axis.getRotationAngle() == 0) {
						return false;
					} else {
						return true;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}

	/**
	 * Returns the largest width and largest height among the group's formatted labels; they may
	 * come from different labels. The passed range is widened by 4 in place before measuring.
	 */
	static TextSize measureLabelGroup(ItemList<CategoryLabel> category, int rotation, SizeF range,
			AxisContext axis) {
		range.setWidth(range.getWidth() + 4.0F);
		int maxWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < category.size(); i++) {
			CategoryLabel label = category.get_Item(i);
			TextSize tempSize = TextMeasurer.measure(
					NumberFormatter.format(label.getValue(), label.getFormatCode(), label.isLinked()), rotation,
					axis.getFontStyle(), range.toSizeF(), 1, 1).toTextSize();
			if (tempSize.getWidth() > maxWidth)
				maxWidth = tempSize.getWidth();
			if (tempSize.getHeight() > maxHeight)
				maxHeight = tempSize.getHeight();
		}
		return new TextSize(maxWidth, maxHeight);
	}

	/**
	 * Converts a date serial to a date through MathUtil, always with false as the second argument.
	 */
	static DateValue toDateValue(double serialDate, boolean flag) {
		return MathUtil.toDateTime(serialDate, false);
	}

	/**
	 * Converts back to a serial and rounds it to int.
	 */
	static int toDateSerial(DateValue date, boolean flag) {
		return NumberUtil.roundToInt(MathUtil.dateToSerial(date.getDateValue(), false), 14);
	}

	/**
	 * Formats with the axis and format code carried by the style object.
	 */
	static String formatLabelWithStyle(Object labelValue, LabelFormat style) {
		return formatLabelValueWithFormat(labelValue, style.getAxis(), style.getFormat());
	}

	/**
	 * Formats with the axis's own number format.
	 */
	static String formatLabelValue(Object labelValue, AxisContext axis) {
		return formatLabelValueWithFormat(labelValue, axis, axis.getOptions().getNumberFormat());
	}

	/**
	 * Directions other than 0 and 1, and label layouts other than 1, get plain number formatting.
	 * Otherwise the value is treated as a date serial. An empty or "General" format falls back to
	 * the format of the matching axis values. If that is still "General", the value's own string
	 * is returned.
	 */
	static String formatLabelValueWithFormat(Object labelValue, AxisContext axis, String format) {
		String axisDivisor;
		if ((axis.getDirection() != 0 && axis.getDirection() != 1) || axis.getOptions().getLabelLayout() != 1) {
			axisDivisor = NumberFormatter.format(labelValue, format, false);
		} else {
			if ("".equals(format) || "General".equals(format)) {
				SourceFormat sourceFormat = axis.getDirection() == 1
						? (SourceFormat) axis.getPlotContext().getChart().getAxes().getSecondaryAxisValues()
						: (SourceFormat) axis.getPlotContext().getChart().getAxes().getPrimaryAxisValues();
				if (!"".equals(sourceFormat.getFormat().getCode())
						&& !"General".equals(sourceFormat.getFormat().getCode())) {
					format = sourceFormat.getFormat().getCode();
				}
			}
			if ("General".equals(format)) {
				return labelValue.toString();
			}
			// The value is converted to an int serial before being read as a date, so any fraction
			// of a day is not used.
			DateValue date = toDateValue(Converter.toInt32Default(labelValue), false).getDateValue();
			if (!"".equals(format)) {
				// A format the date rejects is replaced by a date-type default: "M/d/yyyy" for
				// types 0 and 1, "MMM-yy" for 2, and "yyyy" otherwise. An empty format gets the
				// same defaults without trying.
				try {
					date.setFormat(format);
				} catch (RuntimeException runtimeException) {
					ExceptionHelper.handle(runtimeException);
					if (axis.getOptions().getDateType() == 1 || axis.getOptions().getDateType() == 0) {
						format = "M/d/yyyy";
					} else if (axis.getOptions().getDateType() == 2) {
						format = "MMM-yy";
					} else {
						format = "yyyy";
					}
				}
			} else if (axis.getOptions().getDateType() == 1 || axis.getOptions().getDateType() == 0) {
				format = "M/d/yyyy";
			} else if (axis.getOptions().getDateType() == 2) {
				format = "MMM-yy";
			} else {
				format = "yyyy";
			}
			axisDivisor = DateFormatter.format(date.getDateValue(), format, false);
		}
		return axisDivisor;
	}

	/**
	 * Units 0 and 1 give the serial difference in days, unit 2 gives whole calendar months
	 * ignoring the day, and other units give calendar years. For example, 31 Jan to 1 Mar of the
	 * same year is 2 months.
	 */
	static int getDateDifference(int unit, int endSerial, int startSerial, boolean flag) {
		DateValue endDate = toDateValue(endSerial, false).getDateValue();
		DateValue startDate = toDateValue(startSerial, false).getDateValue();
		int interval;
		if (unit == 1 || unit == 0) {
			interval = endSerial - startSerial;
		} else if (unit == 2) {
			interval = (endDate.getYear() - startDate.getYear()) * 12 + endDate.getMonth() - startDate.getMonth();
		} else {
			interval = endDate.getYear() - startDate.getYear();
		}
		return interval;
	}

	/**
	 * Like getDateDifference, but the month count also includes a partial month when the end day
	 * is later than the start day. For example, 10 Jan to 15 Mar gives 3, while 10 Jan to 5 Mar
	 * gives 2.
	 */
	static int getDateDifferenceInclusive(int unit, int endSerial, int startSerial, boolean flag) {
		DateValue endDate = toDateValue(endSerial, false).getDateValue();
		DateValue startDate = toDateValue(startSerial, false).getDateValue();
		int interval;
		if (unit == 1 || unit == 0) {
			interval = endSerial - startSerial;
		} else if (unit == 2) {
			interval = (endDate.getYear() - startDate.getYear()) * 12 + endDate.getMonth() - startDate.getMonth();
			if (endDate.getDay() - startDate.getDay() > 0) {
				interval++;
			}
		} else {
			interval = endDate.getYear() - startDate.getYear();
		}
		return interval;
	}

	/**
	 * Adds interval units to a date serial and returns the new serial. fromUnit 1 adds days for
	 * target units 0 and 1. fromUnit 2 with target units 0 to 2, or fromUnit 1 with target unit 2,
	 * adds months that stay on the last day of the month. Every other combination adds interval
	 * months.
	 */
	static int addDateInterval(int fromUnit, int toUnit, int interval, int date, boolean flag) {
		DateValue start = toDateValue(date, false).getDateValue();
		DateValue end = new DateValue();
		if (fromUnit == 1) {
			if (toUnit == 1 || toUnit == 0)
				start.addDays(interval).copyTo(end);
			else if (toUnit == 2)
				addDateTicks(interval, start.getDateValue()).copyTo(end);
			else
				start.addMonths(interval).copyTo(end);
		} else if (fromUnit == 2) {
			if (toUnit == 2 || toUnit == 1 || toUnit == 0)
				addDateTicks(interval, start.getDateValue()).copyTo(end);
			else
				start.addMonths(interval).copyTo(end);
		} else {
			start.addMonths(interval).copyTo(end);
		}
		return toDateSerial(end.getDateValue(), false);
	}

	// keeps the date on the last day of the month when it started there
	private static DateValue addDateTicks(int count, DateValue startDate) {
		DateValue toDate = new DateValue();
		// If the start date is the last day of its month, the result is moved to the last day of
		// the target month. For example, 30 April plus one month lands in May and is then set to
		// day 31.
		if (DateValue.daysInMonth(startDate.getYear(), startDate.getMonth()) == startDate.getDay()) {
			startDate.addMonths(count).copyTo(toDate);
			int dayInMonth = DateValue.daysInMonth(toDate.getYear(), toDate.getMonth());
			toDate = new DateValue(toDate.getYear(), toDate.getMonth(), dayInMonth, toDate.getHour(),
					toDate.getMinute(), toDate.getSecond());
		} else {
			startDate.addMonths(count).copyTo(toDate);
		}
		return toDate;
	}

	/**
	 * Unit 1 returns the serial unchanged. Unit 2 returns the serial of the first day of that
	 * month, for example 17 March becomes 1 March. Other units return the serial of 1 January of
	 * that year.
	 */
	static int getDateStep(int toUnit, int interval, boolean flag) {
		if (toUnit == 1)
			return interval;
		if (toUnit == 2) {
			DateValue date = toDateValue(interval, false).getDateValue();
			return toDateSerial(new DateValue(date.getYear(), date.getMonth(), 1).getDateValue(), false);
		}
		DateValue date = toDateValue(interval, false).getDateValue();
		return toDateSerial(new DateValue(date.getYear(), 1, 1).getDateValue(), false);
	}

	/**
	 * Counts leaf labels under a label; a label with no children counts as 1. Children with a null
	 * value are left out. For example, a leaf A, a child with two leaves, and a null-valued child
	 * give 3. If all children are null-valued the count is 0.
	 */
	static int countLeafLabels(CategoryLabel label) {
		int result = 0;
		if (label.getChildren() == null || label.getChildren().size() == 0) {
			return 1;
		} else {
			for (int i = 0; i < label.getChildren().size(); i++) {
				if (((CategoryLabel) label.getChildren().get_Item(i)).getValue() != null)
					result += countLeafLabels((CategoryLabel) label.getChildren().get_Item(i));
			}
			return result;
		}
	}

	/**
	 * Maps direction 0 to 3 to the plot's primary X, primary Y, secondary X and secondary Y axes;
	 * any other value gives null.
	 */
	static AxisContext getAxisByType(AxisContext axis) {
		PlotContext plotContext = axis.getPlotContext();
		switch (axis.getDirection()) {
		case 0:
			return plotContext.getPrimaryXAxis();
		case 1:
			return plotContext.getPrimaryYAxis();
		case 2:
			return plotContext.getSecondaryXAxis();
		case 3:
			return plotContext.getSecondaryYAxis();
		default:
			return null;
		}
	}

	/**
	 * The class holds no instance fields, so nothing is transferred.
	 */
	public void copyFrom(AxisLabelRenderer destination) {
	}

	/**
	 * Returns a new instance; copyFrom runs on it for symmetry with other copyable types.
	 */
	public AxisLabelRenderer copy() {
		AxisLabelRenderer destination = new AxisLabelRenderer();
		copyFrom(destination);
		return destination;
	}

	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * With no fields to compare, any two instances count as equal.
	 */
	private boolean isEqualTo(AxisLabelRenderer value) {
		return true;
	}

	@Override
	public boolean equals(Object value) {
		if (ObjectUtil.objectEquals(null, value)) {
			return false;
		}

		if (ObjectUtil.objectEquals(this, value)) {
			return true;
		}

		if (!(value instanceof AxisLabelRenderer)) {
			return false;
		}

		return isEqualTo((AxisLabelRenderer) value);
	}

	@Override
	public Object Clone() {
		return copy();
	}
}
