/*
 * Computes the size and position of a chart legend, takes its room out of the chart drawing area,
 * and places each entry's symbol and text inside the legend box. There are two paths. In the
 * entry-list path, layoutLegend sizes the box through computeLegendBounds and the measure helpers,
 * then layoutEntries orders the LegendEntry items and draws their symbols and wrapped or
 * single-line texts. In the per-point path, layoutLegendAt sizes the box through
 * computeEntryBounds, then layoutEntry draws one symbol and one category text per data point of a
 * single series. Both paths share the LayoutBox held in the PlotContext's legend state. The layout
 * methods read lb.bounds for their width, height and origin, so the box must be sized and
 * positioned before entries are laid out.
 */
package com.belvovio.tablestyles;

import com.belvovio.shared.core.office.render.charts.common.collections.ItemList;
import com.belvovio.shared.core.office.render.charts.lang.helpers.DoubleConvert;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.shared.core.office.render.charts.lang.helpers.NumberExtensions;
import com.belvovio.shared.core.office.render.charts.lang.helpers.NumberFormatter;
import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.core.office.render.charts.lang.helpers.ValueComparer;
import com.belvovio.shared.core.office.render.charts.system.drawing.Context;
import com.belvovio.shared.core.office.render.charts.system.drawing.Point;
import com.belvovio.shared.core.office.render.charts.system.drawing.PointF;
import com.belvovio.shared.core.office.render.charts.system.drawing.RectangleF;
import com.belvovio.shared.core.office.render.charts.system.drawing.ScaleTransform;
import com.belvovio.shared.core.office.render.charts.system.drawing.SizeF;
import com.belvovio.shared.core.office.render.charts.system.drawing.SizeI;
import com.belvovio.shared.core.office.render.charts.system.drawing.TextSize;
import com.belvovio.shared.core.office.render.charts.system.drawing2d.GraphicsPath;
import com.belvovio.shared.core.office.render.charts.system.globalization.Locale2;
import com.belvovio.shared.core.office.render.charts.system.rendering.BoxDrawing;
import com.belvovio.shared.core.office.render.charts.system.runtime.FormatBase;
import com.belvovio.shared.core.office.render.charts.system.runtime.Operators;

/// <summary>
/// Lays out the legend and the positions of its entries.
/// </summary>
class LegendLayout extends FormatBase {
    /**
     * Inner gap in pixels between the legend box edge and its entries, used by layoutEntry and
     * computeEntryBounds. It is static and not final, so changing it affects every legend.
     */
    static int padding = 4;
    /**
     * Fraction of an entry's height given to a marker or symbol. Its complement (0.6) is the
     * overlap or overhang a row may have before layoutEntry stops.
     */
    static float symbolRatio = 0.4F;

    /// <summary>
    /// Initializes a new instance of the <see cref="LegendLayout"/> class.
    /// </summary>
    public LegendLayout() {
    }

    /// <summary>
    /// measure symbols
    /// </summary>
    private static SizeF measureSymbols(PlotContext p) {
        // Returns the largest width and the largest height found over all plot items, taken
        // separately. The result can pair the width of one item with the height of another; an
        // empty item list yields (0, 0).
        ItemList items = p.getItems();
        SizeF s = new SizeF(0.0F, 0.0F);
        SizeF ms = new SizeF();
        // A single unit-sized scale is built once and reused for every item.
        ScaleTransform scale = ScaleTransform.of(new SizeI(1, 1));

        for (int i = 0; i < items.size(); i++) {
            // Each item is cast to SeriesItem2 and its scaled location is copied into the reused
            // ms, overwriting the previous item's measurement.
            scale.applyTo(((SeriesItem2) items.get_Item(i)).getLocation(), p.getLegend().getFont()).copyTo(ms);

            if (s.getWidth() < ms.getWidth()) {
                s.setWidth(ms.getWidth());
            }

            if (s.getHeight() < ms.getHeight()) {
                s.setHeight(ms.getHeight());
            }
        }

        return s;
    }

    /// <summary>
    /// returns true if exist line-like series with border style
    /// </summary>
    private static boolean hasSymbols(ItemList<SeriesItem2> items) {
        // Stays false for an empty list; the loop stops at the first item that has both a non-zero
        // border style and a line-like series type.
        boolean hasSymbols = false;

        for (int i = 0; i < items.size(); i++) {
            SeriesItem2 i2 = items.get_Item(i);

            // The border style is tested before the series type, so a line-like series with border
            // style 0 does not count.
            if (i2.getSeries().getFormat().getOptions().getBorder().getStyle() != 0) {
                if (ChartTypes.isLineLike(i2.getSeries().getType())) {
                    hasSymbols = true;
                    break;
                }
            }
        }

        return hasSymbols;
    }

    /// <summary>
    /// Computes the symbol size.
    /// </summary>
    /// <param name="p">The plot context.</param>
    /// <returns>The legend symbol size.</returns>
    static SizeF computeSymbolSize(PlotContext p) {
        // Measure the maximum of marker symbol size.
        SizeF ss = measureSymbols(p).toSizeF();

        // Calculate the bounds requirement for the symbol.
        float w = ss.getHeight() * LegendMetrics.symbolRatio;
        // The height is the tallest symbol measurement; the width defaults to that height scaled
        // by the shared ratio from LegendMetrics.
        float h = ss.getHeight();

        // When any line-like series with a border style exists, the ratio-based width is replaced
        // by LegendMetrics.padding, while the height stays unchanged.
        if (LegendLayout.hasSymbols(p.getItems())) {
            w = LegendMetrics.padding;
        }

        return new SizeF(w, h);
    }

    /// <summary>
    /// Compute legend entry symbol bounds for the layout text position.
    /// </summary>
    /// <param name="re">LegendEntry.</param>
    /// <param name="i">Series item</param>
    /// <param name="pt">DataPoint</param>
    static void placeEntrySymbol(RectangleF re, SeriesItem2 i, DataPoint pt) {
        // Three shapes are chosen by series type: radial series get a square path used as both
        // fill and border; other non-line series get a square rectangle; line-like series get a
        // horizontal line through the middle plus an optional centered marker.
        if (ChartTypes.isRadial(i.getSeries().getType())) {
            // The side of the square is the rectangle's width, so with width 8 and height 20 the
            // square is 8x8 and starts (20-8)/2 = 6 below the top.
            float size = re.getWidth();

            // Ensure the legend symbol is at the center of its area when height is larger than width.
            RectangleF rf = new RectangleF(re.getX(), re.getY() + (re.getHeight() - size) / 2.0F, size, size);
            GraphicsPath path = new GraphicsPath();
            path.addRect(rf.toRect());
            i.setFill(path);
            i.setBorder(path);
        } else if (!ChartTypes.isLineLike(i.getSeries().getType())) {
            float size = re.getWidth();
            RectangleF rf = new RectangleF(re.getX(), re.getY() + (re.getHeight() - size) / 2.0F, size, size);

            // Setting fill or stroke style
            if (i.getEntryHolder().getItems().size() == 1) {
                if (!pt.setStroke(rf.toRect())) {
                    pt.setFill(rf.toRect());
                    pt.setBorder(rf.toRect());
                }
            } else {
                i.setFill(rf.toRect());
                i.setBorder(rf.toRect());
            }
        } else {
            // The line is placed only when the border style is neither 0 nor -1.
            if (i.getSeries().getFormat().getOptions().getBorder().getStyle() != 0 &&
                    (i.getSeries().getFormat().getOptions().getBorder().getStyle() != -1)) {
                i.setLine(
                        new PointF(re.getX(), re.getY() + re.getHeight() / 2.0F), new PointF(re.getX() + re
                                .getWidth(),
                        re.getY() + re.getHeight() / 2.0F));
            }

            if (i.getSeries().getMarker() != null) {
                float x = re.getX() + re.getWidth() / 2.0F;
                float y = re.getY() + re.getHeight() / 2.0F;
                // The marker is centered in the rectangle and its size is capped at the rectangle
                // height times LegendMetrics.symbolRatio, so a large series marker is shrunk to
                // fit.
                float mw = re.getHeight() * LegendMetrics.symbolRatio;

                float maxWidth = i.getSeries().getMarker().getSize();

                if (maxWidth > mw) {
                    maxWidth = mw;
                }

                i.getSymbolPainter().placeSymbol(x, y, maxWidth);
            }
        }
    }

    /// <summary>
    /// Determines whether the legend of the specified chart is a simple legend.
    /// </summary>
    /// <param name="m">The <see cref="ColorScheme"/>.</param>
    /// <returns>A <see cref="bool"/> indicating whether the legend is simple.</returns>
    static boolean isSimpleLegend(ColorScheme m) {
        // Check if there are multiple series
        if (m.getOptions().getSeriesList().size() != 1) {
            // Anything other than exactly one series, including an empty list, is not simple.
            return false;
        }

        // check if there is datasource
        if (m.getOptions().getSeriesList().getAt(0).getDataSource() != null &&
                m.getOptions().getSeriesList().getAt(0).getDataSource().getCount() > 0) {
            // A series whose data source is non-null and has at least one record is not simple; a
            // null or empty data source passes.
            return false;
        }

        // The only series is cast to SeriesEntry to reach its type, point list and hidden flag.
        SeriesEntry ce = (SeriesEntry) m.getOptions().getSeriesList().getAt(0);

        // Fixed set of series type codes accepted by this check; a type outside it makes the
        // legend not simple.
        int[] types = new int[]{
                0, 2, 6, 5, 3, 4, 1,
                34,
                32,
                37,
                33,
                35, 19, 21, 24, 25,
                20, 23,
                22,
                53, 54, 55, 56, 57,
                70, 72, 71, 68, 69,

                7, 9,
                38, 40,
                39, 10,
                8,
                11, 13, 12,
                41, 43, 42,
                14,
                15, 17,
                44, 46, 45,

                18, 16
        };

        // Check if the series type is in the list
        int i;

        // Linear search; when the loop finishes without a break, i equals types.length and the
        // type was not found.
        for (i = 0; i < types.length; i++) {
            if (ce.getType() == types[i]) {
                break;
            }
        }

        if (i == types.length) {
            return false;
        }

        PointList points = ce.getPointList();

        // A hidden series returns true before its points are examined.
        if (ce.isHidden()) {
            return true;
        }

        // Check if entry has points with different symbols
        if ((points.size() > 0) && !allSameSymbols(points)) {
            return true;
        }

        return false;
    }

    /// <summary>
    /// All the same symbols.
    /// </summary>
    /// <param name="p">The points.</param>
    /// <returns>The <see cref="boolean"/>.</returns>
    private static boolean allSameSymbols(PointList p) {
        // Every point is compared with point 0, so a list of zero or one points returns true
        // without comparing. Four properties must all match: the point format, the marker format,
        // the marker size (through NumberFormatter.isSame) and the marker symbol.
        for (int i = 1; i < p.size(); i++) {
            boolean b1 = p.getPoint(0).getFormat().equals(p.getPoint(i).getFormat());
            boolean b2 = p.getPoint(0).getMarker().getFormat().equals(p.getPoint(i).getMarker().getFormat());
            boolean b3 = NumberFormatter.isSame(p.getPoint(0).getMarker().getSize(), p.getPoint(i).getMarker().getSize());
            boolean b4 =
                    ValueComparer.equalsTyped(SymbolType.class, p.getPoint(0).getMarker().getSymbol(), SymbolType.class,
                            p.getPoint(i)
                                    .getMarker().getSymbol());

            // The first point that differs in any of the four properties ends the scan with false.
            if (!((b1) && (b2) && (b3) && (b4))) {
                return false;
            }
        }

        return true;
    }

    /// <summary>
    /// Layout the legend entries of one series.
    /// </summary>
    /// <param name="item">Series item</param>
    /// <param name="p">Plotcontext</param>
    /// <param name="lo">LayoutOptions</param>
    /// <param name="plo"></param>
    static void layoutEntry(SeriesItem2 item, PlotContext p, LayoutOptions lo,
                            SeriesItem2 plo) {
        // Lays out one entry per data point of a single series in a grid, or in a single row when
        // all the points fit. Each point gets a symbol through placeEntryAt and a label from
        // category labels or from its 1-based index. It reads width and height from lb.bounds, so
        // the box must already be sized.
        LegendState legend = p.getLegend();
        LayoutBox lb = legend.layout;

        // A user position is applied only when both X and Y are set. They are fractions of the
        // plot: with left 10, width 400 and X 0.25, the box x becomes 10 + 0.25*400 = 110.
        // Negative results are clamped to 0 and the box size is kept.
        if (!NumberExtensions.isNaN(lo.getX()) && !NumberExtensions.isNaN(lo.getY())) {
            lb.bounds.setX(Operators.castToInt(p.getLeft() + lo.getX() * p.getWidth(), 13));
            lb.bounds.setY(Operators.castToInt(p.getTop() + lo.getY() * p.getHeight(), 13));

            if (lb.bounds.getX() < 0) {
                lb.bounds.setX(0);
            }

            if (lb.bounds.getY() < 0) {
                lb.bounds.setY(0);
            }
        }

        // Raw list of data points; its size drives the entry count and the single-row width.
        ItemList points = item.getPoints();

        // initialize bounds of entries
        lb.clear();

        // Measure the maximum of marker symbol size.
        SizeF ss = computeSymbolSize(p).toSizeF();

        // Measure the maximum of legend text size
        SizeF ms = measureEntryText(item, p).toSizeF();

        // check if width of seperated legend fit the entry bounds
        int itemWidth = Operators.castToInt(ss.getWidth() + ms.getWidth(), 13);

        // The box size comes from lb.bounds; it is not computed here.
        int width = lb.bounds.getWidth();
        int height = lb.bounds.getHeight();

        // Compute max posible coluns for labels
        int maxColCount = (width - padding) / itemWidth;

        // Columns are found by integer division, e.g. width 200, padding 4 and itemWidth 60 give
        // 196/60 = 3. A zero or negative result is forced to 1.
        if (maxColCount <= 0) {
            maxColCount = 1;
        }

        // Compute max possible rows for labels
        int maxRowsCount = MathUtil.ceilToInt((float) legend.getEntryCount() / maxColCount);
        // Space left over after the columns, shared per column: (200 - 3*60)/3 is about 6.67. A
        // negative value, when cells overflow the box, is clamped to 0.
        float hspace = (float) (width - itemWidth * maxColCount) / maxColCount;

        if (hspace < 0.0F) {
            hspace = 0.0F;
        }

        // Vertical gap per row, truncated to an int: height 60, padding 4, text height 14 and 3
        // rows give (60 - 8 - 42)/3 = 3.
        float vspace = Operators.castToInt((height - 2 * padding - ms.getHeight() * maxRowsCount) / maxRowsCount, 13);

        // Do not allow the item to overlap the previous one by more than the symbol allows
        if (vspace < 0.0F && -vspace > ss.getHeight() * (1.0F - symbolRatio)) {
            // With a symbol height of 20, the gap is limited to -20*0.6 = -12, so rows may overlap
            // by at most 60% of the symbol height.
            vspace = -ss.getHeight() * (1.0F - symbolRatio);
        }

        // Width of all entry texts side by side, with the tallest text as height, used to test
        // whether a single row fits.
        SizeF seriesEntrySize = measureEntryBlock(item, p).toSizeF();

        // Single-row width is one symbol per point plus the summed text widths.
        int blockWidth = Operators.castToInt(ss.getWidth() * points.size() + seriesEntrySize.getWidth(), 13);

        // When the whole row fits inside the padded width, the grid collapses to one row. The
        // leftover width is split per point, and the vertical gap uses the full height with no
        // padding.
        if (blockWidth <= width - padding) {
            // single line on entry
            maxColCount = 1;
            maxRowsCount = 1;
            hspace = ((float) width - padding - blockWidth) / points.size();
            vspace = Operators.castToInt((height - ms.getHeight() * maxRowsCount) / maxRowsCount, 13);
        }

        // Drawing starts padding pixels in from the box's left edge, offset by half a gap
        // horizontally and half a gap vertically.
        float ix = (float) lb.bounds.getX() + padding;
        float iy = lb.bounds.getY();
        float x = ix + hspace / 2.0F;
        float y = iy + vspace / 2.0F;

        ItemList categoryLabels;
        // Secondary-axis series take their labels from the secondary category labels.
        if (!item.getSeries().isSecondary()) {
            categoryLabels = p.getPrimaryLabels();
        } else {
            categoryLabels = p.getSecondaryLabels();
        }

        // The loop index is 1-based; i - 1 addresses the point, entry and label. A point beyond
        // the legend entry list is treated as visible, and a hidden entry is skipped without
        // moving the cursor.
        for (int i = 1; i <= points.size(); i++) {
            if ((i > legend.getEntries().size()) ||
                    !((LegendEntry) legend.getEntries().get_Item(i - 1)).getVisibility().isHidden()) {
                // out of bounds test
                if (y + ss.getHeight() * (1.0F - symbolRatio) > lb.bounds.getY() + lb.bounds.getHeight()) {
                    // Layout of the remaining entries stops once 60% of the symbol height would
                    // fall below the box bottom, so a row may hang over the bottom by at most 40%
                    // of the symbol.
                    return;
                }

                // Places the symbol for point i - 1 at the cursor, sized to the symbol
                // measurement.
                placeEntryAt(new RectangleF(x, y, ss.getWidth(), ss.getHeight()).toRect(), item, i - 1, p);

                // Default text is the 1-based index formatted for the current locale. It is
                // replaced by the full parent-prefixed category label when one exists, or by a
                // single space when labels exist but run out before the points.
                String itemText = NumberFormatter.format(i, Locale2.current());

                if (i - 1 < categoryLabels.size()) {
                    itemText = getEntryText((CategoryLabel) categoryLabels.get_Item(i - 1));
                } else if (categoryLabels.size() != 0) {
                    itemText = " ";
                }

                // Width of one column slot; the text rectangle gets this width minus the symbol
                // width.
                float maxItemWidth = (float) (width - padding) / maxColCount;
                // Text height is the larger of the box height and the text height, reduced below
                // by however far the symbol would extend past the box bottom.
                float textHeight = lb.bounds.getHeight() < ms.getHeight() ? ms.getHeight() : lb.bounds.getHeight();

                if (y + ss.getHeight() > lb.bounds.getY() + lb.bounds.getHeight()) {
                    textHeight -= y + ss.getHeight() - (lb.bounds.getY() + lb.bounds.getHeight());
                }

                RectangleF l = new RectangleF(x + ss.getWidth(), y, maxItemWidth - ss.getWidth(), textHeight);
                // The text is measured within a 1000x1000 bound; this width is used only to
                // advance the cursor in single-row mode.
                SizeF textItemSize = TextSize.fromMeasured(TextMeasurer.measureText(itemText, 0.0F,
                        legend.getFontId(), 0, p, new SizeF(1000.0F, 1000.0F))).toSizeF();

                // The text is drawn in the rectangle just right of the symbol.
                TextMeasurer.drawText(l.toRect(), itemText, 0,
                        legend.getFontId(), legend.getFontBrush().toColor(), 0, 2, p);

                // In single-row mode the cursor moves by symbol plus actual text width plus gap.
                // In grid mode it moves by the fixed cell width plus gap and wraps to a new row
                // whenever the 1-based index i is a multiple of maxColCount.
                if (blockWidth <= width - padding) {
                    x = x + (ss.getWidth() + textItemSize.getWidth()) + hspace;
                } else {
                    x = x + itemWidth + hspace;

                    if (i % maxColCount == 0) {
                        // new line
                        x = lb.bounds.getX() + padding + hspace / 2.0F;
                        y = y + ms.getHeight() + vspace;
                    }
                }
            }
        }
    }

    /// <summary>
    /// Compute legend entry symbol bounds for the layout text position.
    /// </summary>
    /// <param name="re">The symbol bounds.</param>
    /// <param name="item">The item.</param>
    /// <param name="pos">The pos.</param>
    /// <param name="p">The p<see cref="PlotContext"/>.</param>
    static void placeEntryAt(RectangleF re, SeriesItem2 item, int pos,
                             PlotContext p) {
        // The point at pos is used, or the item's default point when the list holds null there.
        DataPoint pt = (DataPoint) item.getPoints().get_Item(pos);

        if (pt == null) {
            pt = item.getDefaultPoint();
        }

        // Radial series get a square whose side is the legend symbol size, not the rectangle
        // width, centered vertically, with the same path set as fill path and stroke.
        if (ChartTypes.isRadial(item.getSeries().getType())) {
            float size = p.getLegend().getSymbolSize();

            // Ensure the legend symbol is at the center of its area when height is larger than width.
            RectangleF rf = new RectangleF(re.getX(), re.getY() + (re.getHeight() - size) / 2.0F, size, size);
            GraphicsPath path = new GraphicsPath();
            path.addRect(rf.toRect());
            pt.setFillPath(path);
            pt.setStroke(path);
        } else if (!ChartTypes.isLineLike(item.getSeries().getType())) {
            // Non-line series get a band spanning the full width at half the height, centered
            // vertically: a 16x20 rectangle gives a 16x10 band starting 5 below the top.
            float w = re.getWidth();
            float size = re.getHeight() / 2.0F;
            RectangleF rf = new RectangleF(re.getX(), re.getY() + re.getHeight() / 2.0F - size / 2.0F, w, size);
            pt.setBorder(rf.toRect());
            pt.setFill(rf.toRect());
        } else {
            // Line-like series get a horizontal stroke through the vertical middle, but only when
            // the series border style is neither 0 nor -1.
            if (item.getSeries().getFormat().getOptions().getBorder().getStyle() != 0 &&
                    (item.getSeries().getFormat().getOptions().getBorder().getStyle() != -1)) {
                pt.setStroke(new PointF(re.getX(), re.getY() + re.getHeight() / 2.0F),
                        new PointF(re
                                .getX() +
                                re.getWidth(), re.getY() +
                                re.getHeight() / 2.0F));
            }

            // Marker width rule, with the cap equal to height*symbolRatio (8 for height 20). Size
            // 0 uses the cap, a size up to the cap is used as is, and a larger size grows the cap
            // by deep = size / plot height, limited to 1. For example, size 30 in a 300-high plot
            // gives 8*1.1 = 8.8, and the result never exceeds twice the cap.
            if (pt.getSymbolInfo().getMarkerRef() != null) {
                float x = re.getX() + re.getWidth() / 2.0F;
                float y = re.getY() + re.getHeight() / 2.0F;
                float mw;

                if (pt.getSymbolInfo().getMarker().getSize() == 0) {
                    mw = re.getHeight() * symbolRatio;
                } else if (pt.getSymbolInfo().getMarker().getSize() <=
                        re.getHeight() * symbolRatio) {
                    mw = pt.getSymbolInfo()
                            .getMarker()
                            .getSize();
                } else {
                    float deep = pt.getSymbolInfo().getMarker().getSize() / p.getHeight();

                    if (deep > 1.0F) {
                        deep = 1.0F;
                    }

                    mw = re.getHeight() * symbolRatio * (1.0F + deep);
                }

                pt.getSymbolPainter().placeSymbol(x, y, mw);
            }
        }
    }

    /// <summary>
    /// Used to find region of given item text.
    /// </summary>
    /// <param name="item">The item.</param>
    /// <param name="p">The p<see cref="PlotContext"/>.</param>
    /// <returns>The <see cref="SizeF"/>.</returns>
    static SizeF measureEntryText(SeriesItem2 item, PlotContext p) {
        // Returns the widest and tallest single entry text, starting from (0, 0), so no points
        // yields an empty size. Every text is measured with the legend font within a 1000x1000
        // bound.
        ItemList points = item.getPoints();
        SizeF ms = new SizeF(0.0F, 0.0F);
        SizeF size = new SizeF();
        ItemList categoryLabels;

        if (!item.getSeries().isSecondary()) {
            categoryLabels = p.getPrimaryLabels();
        } else {
            categoryLabels = p.getSecondaryLabels();
        }

        // With category labels, entries whose index lies within the legend entry list and that are
        // hidden are skipped. Each point measures its label text when there are at least as many
        // labels as points, and a single space otherwise.
        if (categoryLabels.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                if ((i <= p.getLegend().getEntries().size() - 1) &&
                        ((LegendEntry) p.getLegend().getEntries().get_Item(i))
                                .getVisibility().isHidden()) {
                    continue;
                }

                if (categoryLabels.size() >= points.size()) {
                    TextSize.fromMeasured(TextMeasurer.measureText(getEntryText((CategoryLabel) categoryLabels.get_Item(i)), 0.0F,
                            p.getLegend().getFontId(), 0, p, new SizeF(1000.0F, 1000.0F))).copyTo(size);
                } else {
                    TextSize.fromMeasured(TextMeasurer.measureText(" ", 0.0F, p.getLegend().getFontId(), 0, p,
                            new SizeF(1000.0F, 1000.0F))).copyTo(size);
                }

                if (ms.getWidth() < size.getWidth()) {
                    ms.setWidth(size.getWidth());
                }

                if (ms.getHeight() < size.getHeight()) {
                    ms.setHeight(size.getHeight());
                }
            }
        } else {
            // Without category labels the texts are the 1-based point numbers, and no entry is
            // skipped for being hidden.
            for (int i = 1; i <= points.size(); i++) {
                TextSize.fromMeasured(TextMeasurer.measureText(NumberFormatter.format(i, Locale2.current()),
                        0.0F, p.getLegend().getFontId(), 0, p, new SizeF(1000.0F, 1000.0F))).copyTo(size);

                if (ms.getWidth() < size.getWidth()) {
                    ms.setWidth(size.getWidth());
                }

                if (ms.getHeight() < size.getHeight()) {
                    ms.setHeight(size.getHeight());
                }
            }
        }

        return ms;
    }

    /// <summary>
    /// Get text from category label value and all parents labels values concatinated.
    /// </summary>
    /// <param name="categoryLabel">Category label.</param>
    /// <returns>Category label text with all parents values.</returns>
    private static String getEntryText(CategoryLabel categoryLabel) {
        // Builds the text from the label up through its parents, putting each parent's text in
        // front with a space separator, so the outermost parent comes first.
        String entryText = getRichText(categoryLabel);

        while (categoryLabel.getParent() != null) {
            categoryLabel = categoryLabel.getParent();
            entryText = StringHelper.concatWithSeparator(getRichText(categoryLabel), " ", entryText);
        }

        return entryText;
    }

    /// <summary>
    /// Get category label text from category label value and its format text.
    /// </summary>
    /// <param name="categoryLabel">Category label.</param>
    /// <returns>Category label text with format.</returns>
    private static String getRichText(CategoryLabel categoryLabel) {
        // The label's own text is used as the format code for its value.
        String text = categoryLabel.getText();

        // Numeric labels are first converted to a double with a default fallback and wrapped as a
        // number before formatting; other values are formatted directly.
        if (categoryLabel.isNumeric()) {
            return FormatCodeParser.formatValue(
                    MathUtil.toNumberFormat(DoubleConvert.toDoubleDefault(categoryLabel.getValue()), false).getInner().getInner(),
                    text, false);
        }

        return FormatCodeParser.formatValue(categoryLabel.getValue(), text, false);
    }

    /// <summary>
    /// Gets the entry block.
    /// </summary>
    /// <param name="item">The item.</param>
    /// <param name="p">The p<see cref="PlotContext"/>.</param>
    /// <returns>The <see cref="SizeF"/>.</returns>
    static SizeF measureEntryBlock(SeriesItem2 item, PlotContext p) {
        // Like measureEntryText, but the widths are summed instead of maximized, giving the width
        // of all texts in one row; the height is still the tallest text. No entry is skipped for
        // being hidden.
        ItemList points = item.getPoints();
        SizeF ms = new SizeF(0.0F, 0.0F);
        SizeF size = new SizeF();
        ItemList categoryLabels;

        if (!item.getSeries().isSecondary()) {
            categoryLabels = p.getPrimaryLabels();
        } else {
            categoryLabels = p.getSecondaryLabels();
        }

        if (categoryLabels.size() > 0) {
            // The loop runs over the category labels, not the points. When there are fewer labels
            // than points, each label slot is measured as a single space.
            for (int i = 0; i < categoryLabels.size(); i++) {
                if (categoryLabels.size() >= points.size()) {
                    TextSize.fromMeasured(TextMeasurer.measureText(getEntryText((CategoryLabel) categoryLabels.get_Item(i)), 0.0F,
                            p.getLegend().getFontId(), 0, p, new SizeF(1000.0F, 1000.0F))).copyTo(size);
                } else {
                    TextSize.fromMeasured(TextMeasurer.measureText(" ", 0.0F, p.getLegend().getFontId(), 0, p,
                            new SizeF(1000.0F, 1000.0F))).copyTo(size);
                }

                ms.setWidth(ms.getWidth() + size.getWidth());

                if (ms.getHeight() < size.getHeight()) {
                    ms.setHeight(size.getHeight());
                }
            }
        } else {
            for (int i = 1; i <= points.size(); i++) {
                TextSize.fromMeasured(TextMeasurer.measureText(NumberFormatter.format(i, Locale2.current()),
                        0.0F, p.getLegend().getFontId(), 0, p, new SizeF(1000.0F, 1000.0F))).copyTo(size);
                ms.setWidth(ms.getWidth() + size.getWidth());

                if (ms.getHeight() < size.getHeight()) {
                    ms.setHeight(size.getHeight());
                }
            }
        }

        return ms;
    }

    /// <summary>
    /// Computes the entry symbol size from the entry text height.
    /// </summary>
    static SizeF measureEntrySymbol(SeriesItem2 item, PlotContext p) {
        SizeF ms;
        float x;
        float y;

        // The symbol takes the full height of the tallest entry text and symbolRatio of it as
        // width: a text height of 15 gives a 6x15 symbol.
        ms = measureEntryText(item, p).toSizeF();
        x = ms.getHeight() * symbolRatio;
        y = ms.getHeight();

        return new SizeF(x, y);
    }

    /// <summary>
    /// Computes the legend Bound.
    /// </summary>
    /// <param name="item">The item.</param>
    /// <param name="lo">The lo<see cref="LayoutOptions"/>.</param>
    /// <param name="p">The p<see cref="PlotContext"/>.</param>
    /// <returns>The <see cref="TextSize"/>.</returns>
    static TextSize computeEntryBounds(SeriesItem2 item, LayoutOptions lo, PlotContext p) {
        // Returns the legend box size for the per-point layout, measured with the same helpers
        // that layoutEntry uses later.
        ItemList points = item.getPoints();
        SizeF ms = new SizeF();
        int w;
        int h;

        // Positions other than 3 and 0 stack entries in one column. Width is padding + symbol +
        // widest text + 1. Height is one text height per point plus 2*padding: 5 points at 14 give
        // 14 + 8 + 56 = 78. The width is capped at the plot width and the height at plot height -
        // 16.
        if ((lo.getPosition() != 3) && (lo.getPosition() != 0)) {
            SizeF ss = computeSymbolSize(p).toSizeF();

            measureEntryText(item, p).copyTo(ms);

            w = Operators.castToInt(padding + ss.getWidth() + ms.getWidth(), 13) + 1;
            h = Operators.castToInt(ms.getHeight() + 2 * padding + (points.size() - 1) * ms.getHeight(), 13);

            if (w > p.getWidth()) {
                w = Operators.castToInt(p.getWidth(), 13);
            }

            if (h > p.getHeight() - 16.0F) {
                h = Operators.castToInt(p.getHeight(), 13) - 16;
            }
        } else {
            SizeF ss = computeSymbolSize(p).toSizeF();
            SizeF ms2 = measureEntryText(item, p).toSizeF();

            // check if width of seperated legend fit the entry bounds
            int itemWidth = Operators.castToInt(ss.getWidth() + ms2.getWidth(), 13) + 1;

            // Available row width is the plot width minus 16 and minus padding.
            int width = Operators.castToInt(p.getWidth(), 13) - 16 - padding;

            // Compute possible columns for labels
            int maxColCount = width / itemWidth;

            // A cell wider than the row still gets one column.
            if (maxColCount == 0) {
                maxColCount = 1;
            }

            measureEntryBlock(item, p).copyTo(ms);

            // single line on entry
            int blockWidth = Operators.castToInt(ss.getWidth() * item.getPoints().size() + ms.getWidth(), 13) + 1;

            // When all entries fit in one row, the box is padding + blockWidth wide and one text
            // height plus 2*padding tall.
            if (blockWidth <= width) {
                // single line on entry
                w = padding + blockWidth;
                h = Operators.castToInt(ms.getHeight(), 13) + 2 * padding;
            } else {
                // Compute possible rows for labels
                int maxRowsCount =
                        MathUtil.ceilToInt((double) item.getPoints().size() / maxColCount);

                // Columns are rebalanced from the row count: 7 points with 5 possible columns give
                // ceil(7/5) = 2 rows and ceil(7/2) = 4 columns. Only the height is capped in this
                // branch.
                int colCount =
                        MathUtil.ceilToInt((double) item.getPoints().size() / maxRowsCount);

                w = padding + colCount * itemWidth;
                h = maxRowsCount * Operators.castToInt(ms.getHeight(), 13) + 2 * padding;
            }

            if (h > p.getHeight() - 16.0F) {
                h = Operators.castToInt(p.getHeight(), 13) - 16;
            }
        }

        return new TextSize(w, h);
    }

    /// <summary>
    /// Layouts the legend at.
    /// </summary>
    /// <param name="item">The item.</param>
    /// <param name="areas">The areas.</param>
    /// <param name="p">The p.</param>
    /// <returns>The point.</returns>
    static Point layoutLegendAt(SeriesItem2 item, Context[] areas, PlotContext p) {
        // Sizes the per-point legend box, positions it inside the plot and, unless the legend
        // overlays the chart, removes its size plus spacing from areas[0]. The box is stored in
        // the legend layout box and its top-left corner is returned.
        float x = 0.0F;
        float y = 0.0F;
        LegendOptions leg = p.getChart().getLegendOptions();

        TextSize sz = computeEntryBounds(item, (LayoutOptions) leg, p).toTextSize();

        // The margin is the gap between the plot edge and the legend; space is the extra gap kept
        // between the legend and the chart area.
        final int margin = 8;
        final int space = 6;
        LayoutBox lb = p.getLegend().layout;
        lb.bounds = new Context(0, 0, sz.getWidth(), sz.getHeight());

        // Unless both user width and user height are unset, the box size becomes those fractions
        // of the plot size. Positioning below still uses the computed size sz, except for the
        // lb.bounds heights read in cases 3 and 4.
        if (NumberExtensions.isNaN(leg.getWidth()) && NumberExtensions.isNaN(leg.getHeight())) {
            lb.bounds = new Context(0, 0, sz.getWidth(), sz.getHeight());
        } else {
            lb.bounds = new Context(0, 0,
                    Operators.castToInt(Float.valueOf(leg.getWidth() * p.getWidth()), 13),
                    Operators.castToInt(Float.valueOf(leg.getHeight() * p.getHeight()), 13));
        }

        int h = Operators.castToInt(p.getHeight(), 13);
        int w = Operators.castToInt(p.getWidth(), 13);
        int left = Operators.castToInt(p.getLeft(), 13);
        int top = Operators.castToInt(p.getTop(), 13);

        switch (leg.getPosition()) {
            // Centered horizontally, with the bottom margin above the plot bottom: top 0, h 300
            // and a height of 40 give y = 300 - 8 - 40 = 252. The chart area loses height + space
            // at the bottom.
            case 0:
                x = (float) ((float) left + (w - sz.getWidth()) / 2.0);
                y = (float) (top + h - margin) - sz.getHeight();

                if (!leg.getOverlay()) {
                    Context r = areas[0];
                    r.setHeight(r.getHeight() - (sz.getHeight() + space));
                }

                break;

            // Margin in from the left edge and centered vertically; the chart area shifts right
            // and narrows by width + space.
            case 1:
                x = (float) left + margin;
                y = (float) ((float) top + (h - sz.getHeight()) / 2.0);

                if (!leg.getOverlay()) {
                    Context r = areas[0];
                    r.setX(r.getX() + (sz.getWidth() + space));
                    r.setWidth(r.getWidth() - (sz.getWidth() + space));
                }

                break;

            // Right edge margin in from the plot's right edge, centered vertically; the chart area
            // narrows by width + space.
            case 2:
                x = (float) (left + w - margin) - sz.getWidth();
                y = (float) ((float) top + (h - sz.getHeight()) / 2.0);

                if (!leg.getOverlay()) {
                    Context r = areas[0];
                    r.setWidth(r.getWidth() - (sz.getWidth() + space));
                }

                break;

            // Centered horizontally, with y = top + margin + the box's own height + space: top 0
            // and a height of 40 give 54. The chart area moves down and shrinks by height + space.
            case 3:
                x = (float) ((float) left + (w - sz.getWidth()) / 2.0);
                y = (float) (top + margin + lb.bounds.getHeight()) + space;

                if (!leg.getOverlay()) {
                    Context r = areas[0];
                    r.setY(r.getY() + (sz.getHeight() + space));
                    r.setHeight(r.getHeight() - (sz.getHeight() + space));
                }

                break;

            // Right-aligned like case 2, but at the top margin, or lower by the box height + space
            // for an inverted chart; the chart area only narrows.
            case 4:
                x = (float) (left + w - margin) - sz.getWidth();

                if (p.getChart().isInverted()) {
                    y = (float) (top + margin + lb.bounds.getHeight()) + space;
                } else {
                    y = (float) top + margin;
                }

                if (!leg.getOverlay()) {
                    Context r = areas[0];
                    r.setWidth(r.getWidth() - (sz.getWidth() + space));
                }

                break;

            // Any other position leaves x and y at 0 and the chart area unchanged.
            default:
                break;
        }

        // Only the position is rewritten; the width and height chosen above are kept.
        lb.bounds = new Context(Operators.castToInt(Float.valueOf(x), 13), Operators.castToInt(Float.valueOf(y), 13),
                lb.bounds.getWidth(), lb.bounds.getHeight());

        return new Point(lb.bounds.getX(), lb.bounds.getY());
    }

    /// <summary>
    /// Lay out the legend within the chart area and remove the legend area from the actual drawing area.
    /// </summary>
    /// <param name="areas">The chart area caculated so far.</param>
    /// <param name="p">The plot context.</param>
    /// <returns>The final position of legend box.</returns>
    static Point layoutLegend(Context[] areas, PlotContext p) {
        // Entry-list version of layoutLegendAt: the size comes from computeLegendBounds and no
        // user width or height override is applied. The final bounds always use the computed size.
        float x = 0.0F;
        float y = 0.0F;
        TextSize sz = new TextSize();
        LegendOptions leg = p.getChart().getLegendOptions();

        computeLegendBounds(p, (LayoutOptions) leg).copyInto(sz);

        int h = Operators.castToInt(p.getHeight(), 13);
        int w = Operators.castToInt(p.getWidth(), 13);
        int left = Operators.castToInt(p.getLeft(), 13);
        int top = Operators.castToInt(p.getTop(), 13);
        int margin = 8;
        int space = 6;

        switch (leg.getPosition()) {
            case 0:
                x = (float) ((float) left + (w - sz.getWidth()) / 2.0);
                y = (float) (top + h - margin) - sz.getHeight();

                if (!leg.getOverlay()) {
                    Context r = areas[0];
                    r.setHeight(r.getHeight() - (sz.getHeight() + space));
                }

                break;

            case 1:
                x = (float) left + margin;
                y = (float) ((float) top + (h - sz.getHeight()) / 2.0);

                if (!leg.getOverlay()) {
                    Context r = areas[0];
                    r.setX(r.getX() + (sz.getWidth() + space));
                    r.setWidth(r.getWidth() - (sz.getWidth() + space));
                }

                break;

            case 2:
                x = (float) (left + w - margin) - sz.getWidth();
                y = (float) ((float) top + (h - sz.getHeight()) / 2.0);

                if (!leg.getOverlay()) {
                    Context r = areas[0];
                    r.setWidth(r.getWidth() - (sz.getWidth() + space));
                }

                break;

            // The y offset reads the height of the legend holder's layout box, so that box must be
            // sized before this call.
            case 3:
                x = (float) ((float) left + (w - sz.getWidth()) / 2.0);
                y = (float) (top + margin + p.getLegendHolder().layout.bounds.getHeight()) + space;

                if (!leg.getOverlay()) {
                    Context r = areas[0];
                    r.setY(r.getY() + (sz.getHeight() + space));
                    r.setHeight(r.getHeight() - (sz.getHeight() + space));
                }

                break;

            // Unlike layoutLegendAt, this case also shifts the chart area down by height + space
            // while narrowing it.
            case 4:
                x = (float) (left + w - margin) - sz.getWidth();

                if (p.getChart().isInverted()) {
                    y = (float) (top + margin + p.getLegendHolder().layout.bounds.getHeight()) + space;
                } else {
                    y = (float) top + margin;
                }

                if (!leg.getOverlay()) {
                    Context a = areas[0];
                    a.setWidth(a.getWidth() - (sz.getWidth() + space));
                    a.setY(a.getY() + (sz.getHeight() + space));
                }

                break;

            default:
                break;
        }

        p.getLegend().layout.bounds = new Context(Operators.castToInt(Float.valueOf(x), 13),
                Operators.castToInt(Float.valueOf(y), 13), sz.getWidth(), sz.getHeight());

        return new Point(p.getLegend().layout.bounds.getX(), p.getLegend().layout.bounds.getY());
    }

    /// <summary>
    /// Computes the legend bounds.
    /// </summary>
    /// <param name="p">The p.</param>
    /// <param name="lo">The lo.</param>
    /// <returns>The size of legend.</returns>
    static TextSize computeLegendBounds(PlotContext p, LayoutOptions lo) {
        // The item size is the symbol cell width by one line of the legend font; inset, spacing
        // and the total entry count drive every formula below.
        SizeF legendItemSize = measureLegendItem(p).toSizeF();
        int inset = p.getLegend().getInsetX();
        int leading = p.getLegend().getSpacing();
        int count = p.getLegend().getEntries().size();
        new SizeF();
        SizeF itemsSize = new SizeF();
        int w;
        int h;

        // Positions other than 3 and 0 give a vertical legend, limited to a third of the plot
        // width and to plot height - 16. Height is 2*inset plus one (tallest text + leading) per
        // entry: inset 5, 4 entries, text 14 and leading 2 give 10 + 64 = 74.
        if ((lo.getPosition() != 3) && (lo.getPosition() != 0)) {
            p.getLegend().setVertical(true);
            int height = Operators.castToInt(p.getHeight(), 13) - 16;
            int width = Operators.castToInt(p.getWidth(), 13) / 3;
            measureItemsInRect(new SizeF(width, height).toSizeF(), p).copyTo(itemsSize);

            w = MathUtil.ceilToInt(inset + legendItemSize.getWidth() + itemsSize.getWidth());
            h = MathUtil.ceilToInt(2 * inset + count * (itemsSize.getHeight() + leading));

            if (w > width) {
                w = width;
            }

            if (h > height) {
                h = height;
            }
        } else {
            // Horizontal legends are measured within the plot width - 16 and half the plot height
            // - 8.
            SizeF box = new SizeF(p.getWidth() - 16.0F, p.getHeight() / 2.0F - 8.0F);

            measureItemsInRect(box.toSizeF(), p).copyTo(itemsSize);

            int itemWidth = MathUtil.ceilToInt(legendItemSize.getWidth() + itemsSize.getWidth());
            int width = MathUtil.toInt(box.getWidth()) - inset;

            // Compute possible columns for labels
            int maxColCount = width / itemWidth;

            if (maxColCount == 0) {
                maxColCount = 1;
            }

            SizeF rowsSize = measureRows(box.toSizeF(), p).toSizeF();

            int boxWidth = MathUtil.ceilToInt(legendItemSize.getWidth() * count + rowsSize.getWidth());

            // When all entries fit in one row, the box is inset + row width + leading wide and the
            // row height plus 2*inset tall.
            if (boxWidth <= width) {
                p.getLegend().setVertical(false);
                w = inset + boxWidth + leading;
                h = MathUtil.ceilToInt(rowsSize.getHeight() + 2 * inset);
            } else {
                p.getLegend().setVertical(false);
                w = inset + maxColCount * itemWidth + leading;

                // Compute possible rows for labels
                h = MathUtil.ceilToInt((float) count / maxColCount) * (MathUtil.ceilToInt(itemsSize.getHeight()) +
                        leading) + 2 * inset;

                // A grid taller than half the plot height minus 8 is shortened to a whole number
                // of rows.
                int overMax = Operators.castToInt(p.getHeight(), 13) / 2 - 8;

                if (h > overMax) {
                    int heightSum = 0;
                    int curCount = 0;

                    // Rows are added one maxColCount step at a time until the height passes the
                    // limit or all entries are covered. With 20 entries, 3 columns, text 14,
                    // leading 2, inset 5 and a limit of 50, the heights are 10, 26, 42, 58, and
                    // the loop stops at curCount 12.
                    while ((heightSum <= overMax) && (curCount <= count)) {
                        heightSum = MathUtil.ceilToInt((float) curCount / maxColCount) *
                                (MathUtil.ceilToInt(itemsSize.getHeight()) +
                                        leading) + 2 * inset;
                        curCount += maxColCount;
                    }

                    // If entries remain and the limit was overshot, the last row is dropped (58 -
                    // 16 = 42 in the example); if every entry is covered, the last computed height
                    // is used as is.
                    if ((curCount < count) && (heightSum != overMax)) {
                        if (heightSum > overMax) {
                            h = heightSum - (MathUtil.ceilToInt(itemsSize.getHeight()) + leading);
                        }
                    } else {
                        h = heightSum;
                    }
                }
            }

            // Final cap keeps the legend 16 pixels shorter than the plot.
            if (h > p.getHeight() - 16.0F) {
                h = Operators.castToInt(p.getHeight(), 13) - 16;
            }
        }

        return new TextSize(w, h);
    }

    /// <summary>
    /// Gets the row size.
    /// </summary>
    /// <param name="box">The box.</param>
    /// <param name="p">The p.</param>
    /// <returns>The row size.</returns>
    static SizeF measureRows(SizeF box, PlotContext p) {
        // Width of all entry texts in one row, each padded by spacing on both sides, with the
        // tallest text as height; the texts are measured within box.
        ItemList entries = p.getLegend().getEntries();
        SizeF rs = new SizeF(0.0F, 0.0F);
        SizeF ms = new SizeF();
        int pad = p.getLegend().getSpacing();

        for (int i = 0; i < entries.size(); i++) {
            TextMeasurer.measureText(((LegendEntry) entries.get_Item(i)).getText(), p.getLegend().getFont(),
                    box.toSizeF()).copyTo(ms);
            ms.setWidth(ms.getWidth() + 2 * pad);
            rs.setWidth(rs.getWidth() + ms.getWidth());

            if (rs.getHeight() < ms.getHeight()) {
                rs.setHeight(ms.getHeight());
            }
        }

        return rs;
    }

    /// <summary>
    /// measure legend item
    /// </summary>
    /// <param name="p">PlotContext</param>
    static SizeF measureLegendItem(PlotContext p) {
        // The symbol cell uses the legend's fixed width when one is set, otherwise the symbol
        // size; the height is always one line of the legend font.
        if (p.getLegend().hasFixedWidth()) {
            return new SizeF(p.getLegend().getFixedWidth(),
                    TextMeasurer.lineHeight(p.getLegend().getFont()));
        }

        return new SizeF(p.getLegend().getSymbolSize(),
                TextMeasurer.lineHeight(p.getLegend().getFont()));
    }

    /// <summary>
    /// Measure items in rect.
    /// </summary>
    /// <param name="itemSize">The item size.</param>
    /// <param name="p">Plot context.</param>
    /// <returns>The largest item size.</returns>
    static SizeF measureItemsInRect(SizeF itemSize, PlotContext p) {
        // Returns the widest padded entry text and the tallest entry text when each is measured
        // within itemSize, so texts wider than the area wrap and grow taller.
        SizeF box = new SizeF(itemSize.getWidth(), itemSize.getHeight());
        SizeF result = new SizeF(0.0F, 0.0F);
        SizeF size = new SizeF();
        int pad = p.getLegend().getSpacing();
        ItemList entries = p.getLegend().getEntries();

        for (int i = 0; i < entries.size(); i++) {
            TextMeasurer.measureText(((LegendEntry) entries.get_Item(i)).getText(), p.getLegend().getFont(),
                    box.toSizeF()).copyTo(size);
            size.setWidth(size.getWidth() + 2 * pad);

            if (result.getWidth() < size.getWidth()) {
                result.setWidth(size.getWidth());
            }

            if (result.getHeight() < size.getHeight()) {
                result.setHeight(size.getHeight());
            }
        }

        return result;
    }

    /// <summary>
    /// Layout the legend elements inside the given container area.
    /// </summary>
    /// <param name="bWmfSupport">Passed on as the single row flag of the entry ordering.</param>
    /// <param name="item">The item to layout.</param>
    /// <param name="p">The plot context.</param>
    /// <param name="lo">The layout options of the legend.</param>
    static void layoutEntries(boolean bWmfSupport, SeriesItem2 item, PlotContext p,
                              LayoutOptions lo) {
        // Lays out and draws every legend entry inside lb.bounds, either in one row or wrapped
        // into a grid.
        LegendState legend = p.getLegend();

        // Apply the legend bounds given by the user.
        initLegendBounds(p);

        // Entries are reordered by axis, kind and reversal rules; bWmfSupport is passed as the
        // single-row flag.
        ItemList entries = orderEntries(
                legend.isVertical(), bWmfSupport, legend.getEntries(), p);
        int count = entries.size();
        LayoutBox lb = legend.layout;
        lb.clear();

        // Measure the legend item.
        SizeF rt = measureLegendItem(p).toSizeF();

        int inset = legend.getInsetX();
        int leading = legend.getSpacing();
        float minHeight = legend.getMinHeight();
        float minRowHeight = legend.getMinRowHeight();
        int lineCount = 1;
        int w = lb.bounds.getWidth();
        int h = lb.bounds.getHeight();
        float textWidth = 0.0F;
        float textHeight = 0.0F;
        SizeF textSize = SizeF.EMPTY.toSizeF();
        int cellWidth = 0;

        // Measure the rows. If the rows can fit into the rect, then draw them in single line.
        SizeF rowsSize = measureRows(new SizeF(p.getWidth(), p.getHeight()), p).toSizeF();
        // Row height is the larger of the box height and the tallest text in one row.
        float rowHeight = lb.bounds.getHeight() < rowsSize.getHeight() ? rowsSize.getHeight() : lb.bounds.getHeight();
        // Single-row width is one symbol cell per entry plus every text side by side.
        int totalWidth = Operators.castToInt(rt.getWidth() * count + rowsSize.getWidth(), 13);
        int areaW = lb.bounds.getWidth() - inset;
        // Text area per entry is the box width less the inset and the symbol width; textSize is
        // the largest entry wrapped into that area.
        int textAreaW = areaW - Operators.castToInt(rt.getWidth(), 13);
        SizeF textArea = new SizeF(textAreaW, rowHeight);
        measureItemsInRect(textArea.toSizeF(), p).copyTo(textSize);
        boolean singleLine = false;
        int rows = 1;
        int cols;
        float hspace;
        float vspace;

        // Check if the cells can fit into the area's width. If not, wrap them into multiple lines.
        if (totalWidth <= w - inset) {
            // Single line.
            cols = count;
            // Single row: the leftover width is split into cols + 1 gaps. Width 300, inset 5,
            // total 235 and 4 entries give (300 - 5 - 235)/5 = 12.
            int lines = 1;
            hspace = (float) (w - inset - totalWidth) / (cols + 1);
            vspace = (float) (h - legend.getRowHeight() * lines) / lines;
            singleLine = true;
        } else {
            // Multiple lines.
            cellWidth = Operators.castToInt(rt.getWidth() + textSize.getWidth(), 13);
            // Grid: 7 entries, areaW 250 and cellWidth 60 give 4 columns, 2 needed rows,
            // rebalanced to 4 columns, and hspace (250 - 240)/4 = 2.5.
            int maxColCount = MathUtil.floorToInt((float) areaW / cellWidth);

            if (maxColCount < 1) {
                maxColCount = 1;
            }

            int neededRows = MathUtil.ceilToInt((float) count / maxColCount);
            cols = MathUtil.ceilToInt((float) count / neededRows);

            hspace = (float) (areaW - cellWidth * cols) / cols;
            // Rows that fit the box height, at least 1 and at most the rows needed; the vertical
            // gap divides the remaining height by that count.
            rows = Operators.castToInt(MathHelper.ceiling(h / textSize.getHeight()), 14);

            if (rows == 0) {
                rows = 1;
            }

            if (rows > neededRows) {
                rows = neededRows;
            }

            vspace = (h - textSize.getHeight() * rows) / rows;
            // Number of font lines that the tallest wrapped entry spans.
            lineCount = MathUtil.ceilToInt(textSize.getHeight() / TextMeasurer.lineHeight(legend.getFont()));
        }

        // Cells wider than the area give no negative gap.
        if (hspace < 0.0F) {
            hspace = 0.0F;
        }

        // Check the min height requirement.
        if (lineCount > 1) {
            // Entries that wrap onto several lines are held to the minimum row height; single-line
            // entries are held to the minimum height.
            if (vspace < minRowHeight) {
                vspace = minRowHeight;
            }
        } else if (vspace < minHeight) {
            vspace = minHeight;
        }

        // Compute the starting point of the draw.
        float sx = lb.bounds.getX();
        float sy = lb.bounds.getY();

        // A single row starts after a full gap, matching its cols + 1 gaps; a grid starts after
        // half a gap.
        float x = sx + inset + hspace / (singleLine ? 1 : 2);
        float y = sy + vspace / 2.0F;

        // When the element is a PageDrawer, drawing goes into a copy whose draw list is later
        // appended to the original as one item, and the original is restored.
        PageDrawer fracturedPage = null;

        if (Operators.isInstanceOf(p.getElement(), PageDrawer.class)) {
            fracturedPage = (PageDrawer) p.getElement();
            p.setElement(fracturedPage.copy());
        }

        // Otherwise the element's current bounds are saved, the legend box is added while drawing,
        // and the saved bounds are added back afterwards.
        RectangleF oldBounds = p.getElement()
                .createBounds().toRect();
        p.getElement().addBoxDrawing(RectangleF.fromBounds(lb.bounds).toRect());

        for (int i = 0; i < entries.size(); i++) {
            LegendEntry entry = (LegendEntry) entries.get_Item(i);

            // In a grid of more than one row, drawing stops once the next row's bottom, rounded
            // up, passes the box bottom; a single row never stops early.
            if (rows > 1 && MathHelper.ceiling(y + textSize.getHeight()) > lb.bounds.getBottom()) {
                break;
            }

            // For chart type 73, the first series' type is used instead of the chart type.
            int type = p.getChart().getType() != 73 ? p.getChart().getType() :
                    p.getChart().getOptions().getSeriesList().getAt(0).getType();

            // Draw entry symbol.
            RectangleF shape = new RectangleF(x, y, rt.getWidth(), rt.getHeight());

            // These four types draw the entry text but no symbol.
            if ((type != 58) && (type != 59) && (type != 60) && (type != 61)) {
                drawSeriesEntry(shape.toRect(), entry, p);
            }

            // Draw entry text.
            String s = entry.getText();
            // Text starts after the symbol plus one spacing.
            PointF point =
                    new PointF(x + rt.getWidth() + leading, y);

            if (singleLine) {
                // Draw single line text.
                TextMeasurer.drawText(new RectangleF(point.toPointF(), new SizeF(textSize.getWidth(), textSize.getHeight())),
                        s, 0,
                        legend.getFontId(), legend.getFontBrush().toColor(), 0, 2, p);

                // The text is re-measured within the box size, with the height raised to at least
                // one line plus 1, so that x advances by the real text width plus two spacings and
                // the gap.
                TextSize boxSize = lb.bounds.asSize().toTextSize();

                if (boxSize.getHeight() < TextMeasurer.lineHeight(legend.getFont())) {
                    boxSize.setHeight(MathUtil.toInt(TextMeasurer.lineHeight(legend.getFont()) + 1.0));
                }

                SizeF size = TextMeasurer.measureText(s, legend.getFont(), boxSize.toTextSize()).toSizeF();

                // Advance to next symbol position.
                x = x + (rt.getWidth() + size.getWidth() + 2 * leading) + hspace;
            } else {
                // Draw wrapped the text.
                float wrapWidth = MathUtil.ceilToInt(textArea.getWidth()) - 1.0F;
                float wrapHeight = MathUtil.ceilToInt(textArea.getHeight());

                TextMeasurer.drawText(new RectangleF(point.getX(), point.getY(), wrapWidth, wrapHeight).toRect(), s,
                        0,
                        legend.getFontId(), legend.getFontBrush().toColor(), 0, 2, p);

                // Advance to next wrapping row.
                x = x + cellWidth + hspace;

                // After every cols entries the cursor returns to the left side and moves down one
                // text height plus the gap.
                if (((i + 1) % cols) == 0) {
                    x = lb.bounds.getX() + inset + hspace / 2.0F;
                    y = y + textSize.getHeight() + vspace;
                }
            }
        }

        if (fracturedPage != null) {
            BoxDrawing boxDrawing = Operators.cast(p.getElement(), PageDrawer.class).getDrawList();
            fracturedPage.getDrawList().add(boxDrawing);
            p.setElement(fracturedPage);
        } else {
            p.getElement().addBoxDrawing(oldBounds.toRect());
        }
    }

    /// <summary>
    /// Update the legend bounds according to its given bounds from the user.
    /// </summary>
    /// <param name="p">The plot context.</param>
    private static void initLegendBounds(PlotContext p) {
        // Acts only when both the user X and Y are set. Positions 0 and 3 make the legend
        // horizontal; 1, 2 and 4 make it vertical.
        LayoutBox lb = p.getLegend().layout;
        LegendOptions lo = p.getChart().getLegendOptions();

        if (!NumberExtensions.isNaN(lo.getX()) && !NumberExtensions.isNaN(lo.getY())) {
            switch (lo.getPosition()) {
                case 0:
                case 3:
                    p.getLegend().setVertical(false);

                    break;

                case 1:
                case 2:
                case 4:
                    p.getLegend().setVertical(true);

                    break;

                default:
                    break;
            }

            // Position and size are fractions of the plot. With left 20, top 10, plot 400x300, X
            // 0.5, Y 0.1, width 0.25 and height 0.2, the result is (220, 40, 100, 60). Negative
            // coordinates are clamped to 0.
            int x = Operators.castToInt(p.getLeft() + lo.getX() * p.getWidth(), 13);
            int y = Operators.castToInt(p.getTop() + lo.getY() * p.getHeight(), 13);
            TextSize sz =
                    new TextSize(
                            Operators.castToInt(Float.valueOf(lo.getWidth() * p.getWidth()), 13),
                            Operators.castToInt(Float.valueOf(lo.getHeight() * p.getHeight()), 13));

            if (x < 0) {
                x = 0;
            }

            if (y < 0) {
                y = 0;
            }

            lb.bounds = new Context(new Point(x, y),
                    sz.toTextSize());
        }
    }

    /// <summary>
    /// Draw the series entry symbol at the given rectangle.
    /// </summary>
    /// <param name="rect">The rectangle bounds to render the entry symbol.</param>
    /// <param name="entry">The legend entry to render.</param>
    /// <param name="p">The plot context.</param>
    static void drawSeriesEntry(RectangleF rect, LegendEntry entry, PlotContext p) {
        // Kind 2 draws a line across the middle of the rectangle in the entry's line color and
        // style; kind 1 draws a symbol chosen by series type; any other kind draws nothing.
        if (entry.getKind() == 2) {
            // Draw entry line.
            PointF sp = new PointF(rect.getX(),
                    rect.getY() + rect.getHeight() / 2.0F);
            PointF ep = new PointF(rect.getRight(),
                    rect.getY() + rect.getHeight() / 2.0F);
            LineRenderer
                    .drawLine(sp
                            .toPointF(), ep.toPointF(), entry
                            .getStyle().getLine()
                            .toColor(), (LineStyle) entry
                            .getStyle().getLineFormat()
                            .getFormat().getOptions(), p);
        } else if (entry.getKind() == 1) {
            // Draw symbol.
            SeriesItem2 item = entry.getSeriesItem();
            // Same series item as item, read a second time.
            SeriesItem2 p2 = entry.getSeriesItem();

            // Radial series get a square of the legend symbol size, centered vertically, set as
            // both fill and border.
            if (ChartTypes.isRadial(item.getSeries().getType())) {
                float size = p.getLegend().getSymbolSize();

                // Ensure the legend symbol is at the center of its area when height is larger than width.
                RectangleF rf = new RectangleF(rect.getX(), rect.getY() + (rect.getHeight() -
                        size) / 2.0F,
                        size, size);
                GraphicsPath path = new GraphicsPath();
                path.addRect(rf.toRect());
                item.setFill(path);
                item.setBorder(path);
            } else if (ChartTypes.isLineLike(item.getSeries().getType())) {
                if (item.getSeries().getFormat().getOptions().getBorder().getStyle() != 0 &&
                        (item.getSeries().getFormat().getOptions().getBorder().getStyle() != -1)) {
                    item.setLine(new PointF(rect.getX(), rect.getY() +
                            rect.getHeight() / 2.0F), new PointF(rect
                            .getX() + rect.getWidth(), rect.getY() + rect.getHeight() / 2.0F));
                }

                // Marker symbol 4 draws no marker. Otherwise a size of 0 or above the cap uses the
                // cap (rect height times LegendMetrics.symbolRatio) and a smaller size is kept;
                // unlike placeEntryAt, the marker never grows past the cap.
                if (p2.getSeries().getMarker().getSymbol() != 4) {
                    float x = rect.getX() + rect.getWidth() / 2.0F;
                    float y = rect.getY() + rect.getHeight() / 2.0F;
                    float size;

                    if (p2.getSeries().getMarker().getSize() == 0) {
                        size = rect.getHeight() * LegendMetrics.symbolRatio;
                    } else if (p2.getSeries().getMarker().getSize() <=
                            rect.getHeight() * LegendMetrics.symbolRatio) {
                        size = p2.getSeries().getMarker()
                                .getSize();
                    } else {
                        size = rect.getHeight() * LegendMetrics.symbolRatio;
                    }

                    p2.getSymbolPainter().placeSymbol(x, y, size);
                }
            } else if (!ChartTypes.hasNoLegendSymbol(item.getSeries().getType())) {
                float x = rect.getWidth();
                float size = p.getLegend().getSymbolSize();
                RectangleF rf = new RectangleF(rect.getX(), rect.getY() + rect.getHeight() / 2.0F - size / 2.0F, x, size);
                item.setFill(rf.toRect());
                item.setBorder(rf.toRect());
            }
        }
    }

    /// <summary>
    /// Order legend entries for single or multiple row.
    /// </summary>
    /// <param name="vertical">Show if legend is vertical.</param>
    /// <param name="singleRow">Show if we have single row.</param>
    /// <param name="entries">Legend entries.</param>
    /// <param name="p">Plot context.</param>
    /// <returns>The list of legend entries.</returns>
    static ItemList<LegendEntry> orderEntries(boolean vertical, boolean singleRow,
                                              ItemList<LegendEntry> entries, PlotContext p) {
        // Entries are split into four lists by kind (1 or 2) and axis, each keeping the input
        // order; entries of any other kind are left out of the result.
        ItemList primarySeries = filterEntries(1, false, entries);
        ItemList secondarySeries = filterEntries(1, true, entries);
        ItemList primaryLines = filterEntries(2, false, entries);
        ItemList secondaryLines = filterEntries(2, true, entries);
        boolean primaryReverse = p.getPrimaryAxis().getScale().isReversed();
        boolean secondaryReverse = p.getSecondaryAxis().getScale().isReversed();
        boolean primaryFirst = true;
        ItemList items = p.getItems();

        // Secondary-axis groups go first when the first plot item belongs to a secondary series.
        if ((items.size() > 0) &&
                ((SeriesItem2) items.get_Item(0)).getSeries().isSecondary()) {
            primaryFirst = false;
        }

        boolean hasSpecial = false;

        // The list counts as special when the first symbol entry on either axis is a bar-like or
        // column-like series.
        if (primarySeries.size() > 0) {
            SeriesItem2 item = ((LegendEntry) primarySeries.get_Item(0))
                    .getSeriesItem();

            if (ChartTypes.isBarLike(item.getSeries().getType()) || ChartTypes.isColumnLike(item
                    .getSeries()
                    .getType())) {
                hasSpecial = true;
            }
        }

        if (secondarySeries.size() > 0) {
            SeriesItem2 item = ((LegendEntry) secondarySeries.get_Item(0))
                    .getSeriesItem();

            if (ChartTypes.isBarLike(item.getSeries().getType()) || ChartTypes.isColumnLike(item
                    .getSeries()
                    .getType())) {
                hasSpecial = true;
            }
        }

        // Reversal happens only for a vertical legend. In single-row mode it requires a
        // non-reversed primary axis when not special, or a reversed secondary axis when special;
        // otherwise it requires special. Symbol lists are reversed within type groups, while line
        // lists are reversed whole.
        if (singleRow) {
            if (!hasSpecial) {
                if (!primaryReverse && vertical) {
                    primarySeries = reverseGroups(primarySeries);
                    secondarySeries = reverseGroups(secondarySeries);
                    primaryLines.reverse();
                    secondaryLines.reverse();
                }
            } else {
                if (secondaryReverse && vertical) {
                    primarySeries = reverseGroups(primarySeries);
                    secondarySeries = reverseGroups(secondarySeries);
                    primaryLines.reverse();
                    secondaryLines.reverse();
                }
            }
        } else if (hasSpecial && vertical) {
            primarySeries = reverseGroups(primarySeries);
            secondarySeries = reverseGroups(secondarySeries);
            primaryLines.reverse();
            secondaryLines.reverse();
        }

        ItemList newEntries = new ItemList<>();

        // Symbol entries always come before line entries; the axis order inside both follows
        // primaryFirst.
        if (primaryFirst) {
            newEntries.addRange(primarySeries);
            newEntries.addRange(secondarySeries);
            newEntries.addRange(primaryLines);
            newEntries.addRange(secondaryLines);
        } else {
            newEntries.addRange(secondarySeries);
            newEntries.addRange(primarySeries);
            newEntries.addRange(secondaryLines);
            newEntries.addRange(primaryLines);
        }

        return newEntries;
    }

    /// <summary>
    /// Reverse the order inside each group of consecutive entries of the same series type.
    /// </summary>
    /// <param name="items">A list of items.</param>
    /// <returns>The list of items.</returns>
    private static ItemList<LegendEntry> reverseGroups(ItemList<LegendEntry> items) {
        // Splits the list into runs of consecutive entries with the same series type and reverses
        // each run in place, keeping the runs in order: types A1, A2, B1, A3 become A2, A1, B1,
        // A3.
        ItemList newList = new ItemList<>();
        ItemList temp = null;

        if (items.size() > 0) {
            SeriesItem2 sc = items.get_Item(0).getSeriesItem();
            temp = new ItemList<>();
            temp.addItem(items.get_Item(0));
            newList.addItem(temp);

            for (int i = 1; i < items.size(); i++) {
                LegendEntry le = items.get_Item(i);

                // Each entry is compared with the type of the first entry of the current run, not
                // with its neighbour.
                if (le.getSeriesItem().getSeries().getType() ==
                        sc.getSeries().getType()) {
                    ((ItemList) newList.get_Item(newList.size() - 1)).addItem(items.get_Item(i));
                } else {
                    sc = le.getSeriesItem();
                    temp = new ItemList<>();
                    temp.addItem(items.get_Item(i));
                    newList.addItem(temp);
                }
            }

            // Reverse all groups.
            ItemList list = new ItemList<>();

            for (int i = 0; i < newList.size(); i++) {
                temp = (ItemList) newList.get_Item(i);
                temp.reverse();
                list.addRange(temp);
            }

            return list;
        }

        // An empty list is returned as the same instance.
        return items;
    }

    /// <summary>
    /// Gather the entries of the given kind in entries.
    /// </summary>
    /// <param name="type">The entry kind to gather.</param>
    /// <param name="secondary">The secondary flag of the entries.</param>
    /// <param name="entries">The legend entries.</param>
    /// <returns>The filtered entries.</returns>
    private static ItemList<LegendEntry> filterEntries(int type, boolean secondary,
                                                       ItemList<LegendEntry> entries) {
        // Keeps the entries whose kind equals type and whose series secondary flag equals
        // secondary, in input order, in a new list.
        ItemList list = new ItemList<>();
        LegendEntry item;

        for (int i = 0; i < entries.size(); i++) {
            item = entries.get_Item(i);

            if ((item.getKind() == type) &&
                    (item.getSeriesItem().getSeries().isSecondary() ==
                            secondary)) {
                list.addItem(item);
            }
        }

        return list;
    }

    /**
     * LegendLayout has no instance fields, so there is nothing to copy.
     */
    public void copyInto(LegendLayout t) {
    }

    /**
     * Returns a fresh instance after copyInto, which copies nothing.
     */
    public LegendLayout copy() {
        LegendLayout r = new LegendLayout();
        copyInto(r);

        return r;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * With no instance state, any two instances are considered equal.
     */
    private boolean isEqualTo(LegendLayout t) {
        return true;
    }

    /**
     * Null is unequal, the same reference is equal, a non-LegendLayout is unequal, and any other
     * LegendLayout is equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof LegendLayout)) {
            return false;
        }

        return isEqualTo((LegendLayout) obj);
    }

    /**
     * Delegates to copy, as clone does.
     */
    @Override
    public Object Clone() {
        return copy();
    }
}
