/*
 * Turns a shape that carries a chart description into a chart object model and, if asked, into
 * rendered image bytes. convertShape finds the table-form chart description, builds a chart
 * document from a template, and then fills it: series (through getOrCreateChart, which keeps one
 * chart group per chart kind), axes, layout, legend and title. Cell-range strings in the
 * description are parsed into packed row/column longs and read from the section's rows to get
 * series names, category labels and numeric values. convertShape stores the shape and its warning
 * callback in fields that createLayout and the label and axis helpers read later, so it must run
 * before them. renderImageData chains convertShape with renderToBytes and stores the result on the
 * original shape.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.border.internal.ByteSink;
import com.belvovio.search.internal.border.internal.FloatArrayMap;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.FontNameMatcher;
import com.belvovio.search.internal.border.internal.Interval;
import com.belvovio.search.internal.border.internal.Match;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.ObjectCache;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;

/**
 * Stateful converter whose shape and warning callback fields are set anew by each convertShape
 * call, so one instance should not convert two shapes at once.
 */
final class ChartImageConverter implements ImageConverter {
    /**
     * Set by convertShape and passed to ElementHelper lookups so that unsupported values can be
     * reported during conversion.
     */
    private IWarningCallback warningCallback;
    /**
     * The shape being converted; createLayout divides positions by its width and height to get
     * fractions.
     */
    private Shape shape;
    // Optionally sheet-qualified cell reference; group 4 is the column letters, group 5 the row number.
    private static FontNameMatcher cellAddressPattern = new FontNameMatcher("^(([^\\.]+)?\\.)?(\\$?([A-Z]+)\\$?(\\d+)$)", 66);
    /**
     * Chooses which of the two save-option codes renderToBytes passes to ImageSaveOptions.
     */
    private boolean useEmfRenderer;

    @Override
    public final void renderImageData(Shape shape) throws Exception {
        // If no chart description is found, convertShape returns null and the shape's image data
        // is left unchanged.
        Shape renderedShape = this.convertShape(shape);
        if (renderedShape != null) {
            // renderToBytes may return null when layout yields no page data, and that null is
            // stored as the image bytes.
            shape.getImageData().setImageBytes(this.renderToBytes(renderedShape));
        }

    }

    private byte[] renderToBytes(Shape shape) throws Exception {
        // The renderer reports warnings to the document's own callback through the adapter.
        RenderContext renderContext = new RenderContext();
        renderContext.setWarningCallback(new WarningCallbackAdapter(shape.getDocument().getWarningCallback()));
        RenderResult renderResult = ShapeLayoutBuilder.build(shape, renderContext);
        // An empty layout means there is nothing to draw, so no byte sink is created.
        if (MathUtil.isEmpty(renderResult.getLayout().getPageData())) {
            return null;
        } else {
            ByteSink result = new ByteSink();

            byte[] imageBytes;
            try {
                ImageSaveOptions options = new ImageSaveOptions(this.useEmfRenderer ? 101 : 103);
                // The GDI EMF renderer is turned off whichever save format is chosen.
                options.setUseGdiEmfRenderer(false);
                ImageRenderer.renderPage(renderResult.getPageInfo(), shape.getPageData(), result, options, shape.getDocument().getWarningCallback(), shape.getDocument().getStyleCache());
                imageBytes = MathUtil2.toByteArray(result);
            } finally {
                // The sink is closed in the finally block, so it is released even when rendering
                // or copying throws.
                result.close();
            }

            return imageBytes;
        }
    }

    @Override
    public final Shape convertShape(Shape shape) throws Exception {
        // These two fields must be set before the helpers below run, because createLayout and the
        // label and axis code read them.
        this.warningCallback = shape.getDocument().getWarningCallback();
        this.shape = shape;
        // A null table means the shape holds no chart description, and the caller gets null
        // instead of a chart.
        TableFormat tableFormat = ElementHelper.findTable(shape, new Document(1));
        if (tableFormat == null) {
            return null;
        } else {
            ChartDocument chartDocument = this.createChartContext(tableFormat.getType(), tableFormat.getCharacterFormat().getChartOptions());
            Shape result = ElementHelper.createShape(shape);
            result.setChartDocument(chartDocument);
            ChartContext context = chartDocument.getChartContext();
            // The template from createChartContext comes with its own series and axes. These are
            // cleared so that only what buildSeries adds is kept.
            context.getChart().getSeriesList().clear();
            context.getChart().getAxes().clear();
            this.buildSeries(tableFormat, chartDocument);
            // Colors are applied after buildSeries, so they go onto a chart area whose series are
            // already in place.
            ElementHelper.applyColors(tableFormat.getVisualOptions(), chartDocument.getChartArea(), true);
            this.applyLayout(context.getChart(), tableFormat.getCharacterFormat(), tableFormat.getType());
            this.applyLegend(tableFormat, chartDocument);
            if (tableFormat.getTitle() != null) {
                context.setTitle(this.createTitle(tableFormat.getTitle(), chartDocument.getChartContext()));
            } else {
                // With no title in the description, the automatic title is marked as deleted
                // rather than left for the renderer to generate.
                chartDocument.getChartContext().setAutoTitleDeleted(true);
            }

            return result;
        }
    }

    /**
     * Positions the plot area from the definition's absolute box, fills its area, and copies the
     * style index unless the chart kind is 9.
     */
    private void applyLayout(PlotArea chart, ChartDefinition format, int chartKind) {
        chart.setLayout(this.createLayout(format.getLeft(), format.getTop(), format.getWidth(), format.getHeight(), format.getVisualOptions()));
        ElementHelper.applyFill(format.getVisualOptions(), chart.getChartArea());
        if (format.getChartOptions().isFlagSet() && chartKind != 9) {
            chart.getStyleSettings().getExtensions().setIndex(format.getChartOptions().getStyleIndex());
        }

    }

    /**
     * Creates a fresh ChartDocument from a template whose style comes from the chart kind and
     * options. convertShape uses it for the main chart, and getOrCreateChart uses it again for
     * each extra chart kind.
     */
    private ChartDocument createChartContext(int chartKind, ChartOptions options) throws Exception {
        ChartDocument chartDocument = new ChartDocument("");
        int chartStyle = ElementHelper.getChartStyle(chartKind, options, this.warningCallback);
        ChartBuilder builder = new ChartBuilder();
        builder.setup(chartDocument, chartStyle);
        ChartGroup chartGroup = chartDocument.getChartContext().getChart().getChartGroup();
        PropertyMap properties = chartGroup.getProperties();
        // Stacking is set only for kinds other than 7 and 4. Property 12 becomes 2 for percent
        // stacking and 1 for plain stacking, with property 17 set to 100 in both cases.
        if ((options.isPercentStacked() || options.isStacked()) && chartKind != 7 && chartKind != 4) {
            properties.setValue(17, 100);
            int stackType = options.isPercentStacked() ? 2 : 1;
            properties.setValue(12, stackType);
        }

        // Kinds 4 and 7 force property 32 to 0 and 2. For other kinds the template's value is
        // kept.
        if (chartKind == 4) {
            properties.setValue(32, 0);
        }

        if (chartKind == 7) {
            properties.setValue(32, 2);
        }

        // For non-bubble charts, the template's property 2 is moved into the axes index and then
        // cleared on the group.
        if (!options.isBubble() && chartGroup.getProperties().hasProperty(2)) {
            int value = (Integer)properties.getProperty(2);
            chartDocument.getChartContext().getChart().getAxes().setIndex(value);
            properties.setValue(2, (Object)null);
        }

        return chartDocument;
    }

    /**
     * Walks the series formats in order and adds one series for each format that has both a value
     * range and category-axis info, skipping all others. The counter i counts only the series
     * actually added, so index and group index stay dense: if the second of three formats is
     * skipped, the third gets index 1.
     */
    private void buildSeries(TableFormat tableFormat, ChartDocument chartDocument) throws Exception {
        FloatArrayMap<Chart> seriesCategories = new FloatArrayMap<>();
        ObjectCache<ChartGroup> contextCache = new ObjectCache<>();
        int i = 0;

        for (CharacterFormat seriesFormat : tableFormat.getCharacterFormat().getSeriesFormats()) {
            if (StringChecks.hasText(seriesFormat.getValueRange())) {
                Chart chartObject = this.getOrCreateChart(seriesFormat, tableFormat, chartDocument, seriesCategories, contextCache);
                // Series with no category-axis info are skipped completely, even when they have a
                // value range.
                ChartAxisInfo categoryAxis = tableFormat.getCharacterFormat().getAxisInfo(seriesFormat, 0, true);
                if (categoryAxis != null) {
                    // Passing true means blank or unparseable cells count as 0, so this array is
                    // never null.
                    double[] yData = readNumericRange(tableFormat.getSectionFormat(), seriesFormat.getValueRange(), true);
                    double[] bubbleSize = null;
                    double[] xData = null;
                    // Only kind 2 with a bubble range builds a three-array series. Its x values
                    // come from the category range in strict mode, which returns null if any cell
                    // is not numeric.
                    if (seriesFormat.getChartKind() == 2 && StringChecks.hasText(seriesFormat.getBubbleRange())) {
                        bubbleSize = readNumericRange(tableFormat.getSectionFormat(), seriesFormat.getBubbleRange(), true);
                        xData = readNumericRange(tableFormat.getSectionFormat(), categoryAxis.getCategoryRange(), false);
                        if (xData == null) {
                            // Without usable category values the points are numbered 1..n.
                            xData = new double[bubbleSize.length];

                            for (int j = 0; j < bubbleSize.length; ++j) {
                                xData[j] = j + 1;
                            }
                        }
                    }

                    ChartSeries series;
                    // The name comes from a single cell and stays null when the format gives no
                    // name range.
                    String seriesName = StringChecks.hasText(seriesFormat.getNameRange()) ? getCellText(tableFormat.getSectionFormat(), seriesFormat.getNameRange()) : null;
                    if (bubbleSize == null) {
                        // Three fallbacks for a two-array series: text categories from the
                        // category range, then numeric x values from the bubble range, then
                        // generated labels sized to yData.
                        if (StringChecks.hasText(categoryAxis.getCategoryRange())) {
                            String[] categoryNames = getCellRangeValues(tableFormat.getSectionFormat(), categoryAxis.getCategoryRange());
                            series = chartObject.getSeries().add(seriesName, categoryNames, yData);
                        } else if (StringChecks.hasText(seriesFormat.getBubbleRange())) {
                            double[] xValues = readNumericRange(tableFormat.getSectionFormat(), seriesFormat.getBubbleRange(), true);
                            series = chartObject.getSeries().add(seriesName, xValues, yData);
                        } else {
                            // For example, five values with no category or bubble range get the
                            // labels produced for Category 1 through Category 5.
                            series = chartObject.getSeries().add(seriesName, createCategoryNames(yData.length), yData);
                        }
                    } else {
                        series = chartObject.getSeries().add(seriesName, xData, bubbleSize, yData);
                    }

                    applySeriesFormat(seriesFormat, series);
                    series.setIndex(i);
                    series.setGroupIndex(i);
                    ++i;
                    // For kinds that ElementHelper does not treat as line types, the default data
                    // point's fill is cleared after applySeriesFormat has applied it.
                    if (!ElementHelper.isLineType(seriesFormat.getChartKind())) {
                        series.ensureDefaultDataPoint().getProperties().setFill(null);
                    }

                    // Any non-zero smoothing value turns smoothing on. The amount itself is not
                    // carried over.
                    if (tableFormat.getCharacterFormat().getChartOptions().getSmoothing() != 0) {
                        series.setSmooth(true);
                    }
                }
            }
        }

        // Runs after all series exist, because naming depends on the final series count of the
        // kind-10 group.
        applyOhlcSeriesNames(seriesCategories);
    }

    /**
     * Builds one label per value by formatting "Category {0}" with the 1-based position, so a
     * length of 3 gives three labels numbered 1 to 3, and a length of 0 gives an empty array.
     */
    private static String[] createCategoryNames(int length) {
        String[] categoryNames = new String[length];

        for(int i = 0; i < length; ++i) {
            categoryNames[i] = StringUtils2.format("Category {0}", i + 1);
        }

        return categoryNames;
    }

    /**
     * Renames the series of the kind-10 group by position, and only when it holds exactly three or
     * four series. Any other count keeps the names read from the cells.
     */
    private static void applyOhlcSeriesNames(FloatArrayMap<Chart> seriesCategories) {
        Chart openHighLowClose = seriesCategories.get(10);
        if (openHighLowClose != null) {
            if (openHighLowClose.getSeries().getCount() == 3) {
                openHighLowClose.getSeries().get(0).setName("Low");
                openHighLowClose.getSeries().get(1).setName("High");
                openHighLowClose.getSeries().get(2).setName("Close");
            } else if (openHighLowClose.getSeries().getCount() == 4) {
                openHighLowClose.getSeries().get(0).setName("Open");
                openHighLowClose.getSeries().get(1).setName("Low");
                openHighLowClose.getSeries().get(2).setName("High");
                openHighLowClose.getSeries().get(3).setName("Close");
            }
        }

    }

    /**
     * Returns the series holder for the format's chart kind and creates it on first use. Several
     * series of one kind therefore share one group, while each new kind gets its own group built
     * from a fresh template and attached to the main chart.
     */
    private Chart getOrCreateChart(CharacterFormat seriesFormat, TableFormat tableFormat, ChartDocument chartDocument, FloatArrayMap<Chart> seriesCategories, ObjectCache<ChartGroup> contextCache) throws Exception {
        if (!seriesCategories.containsKey(seriesFormat.getChartKind())) {
            ChartDocument document = this.createChartContext(seriesFormat.getChartKind(), tableFormat.getCharacterFormat().getChartOptions());
            ChartGroup newChart = document.getChartContext().getChart().getChartGroup();
            // The group is taken out of a throwaway document. Only the group and, if needed, its
            // axes are moved into the target chart.
            chartDocument.getChartContext().getChart().setChart(newChart);
            // Groups with the same name share the axes created for the first of them.
            String name = StringChecks.hasText(seriesFormat.getSheetName()) ? seriesFormat.getSheetName() : "";
            // Axes are copied and configured only for the first group of each name. A later group
            // with the same name instead copies properties 0, 1 and 2 from that first group.
            if (!contextCache.containsKey(name)) {
                for (ChartAxis axis : document.getChartContext().getChart().getAxes().getAxisList()) {
                    chartDocument.getChartContext().getChart().addAxis(axis);
                }

                this.applyAxes(seriesFormat, tableFormat, newChart);
                contextCache.set(name, newChart);
            } else {
                ChartGroup cachedGroup = contextCache.get(name);
                PropertyMap axes = cachedGroup.getProperties();
                PropertyMap properties = newChart.getProperties();
                properties.setValue(0, axes.getProperty(0));
                properties.setValue(1, axes.getProperty(1));
                properties.setValue(2, axes.getProperty(2));
            }

            // The template may come with sample series. They are cleared so the holder stays empty
            // until buildSeries adds real data.
            newChart.getSeriesHolder().getSeries().clear();
            ShapeStyle headerStyle;
            // Header styling and up/down bars are set only on kind-4 groups, and each only when
            // the related text in the definition is present.
            if (newChart.getChartKind() == 4) {
                if (StringChecks.hasText(tableFormat.getCharacterFormat().getHeaderText())) {
                    headerStyle = new ShapeStyle();
                    ElementHelper.applyFill(tableFormat.getCharacterFormat().getHeaderFill(), headerStyle);
                    newChart.getProperties().setValue(6, headerStyle);
                }

                if (StringChecks.hasText(tableFormat.getCharacterFormat().getUpBars()) || StringChecks.hasText(tableFormat.getCharacterFormat().getDownBars())) {
                    UpDownBarSettings bars = new UpDownBarSettings();
                    ElementHelper.applyFill(tableFormat.getCharacterFormat().getUpBarsFormat(), bars.getUpBars());
                    ElementHelper.applyFill(tableFormat.getCharacterFormat().getDownBarsFormat(), bars.getDownBars());
                    // Outlines are removed from both bar styles. Each bar set is shown only if its
                    // fill left it non-empty.
                    bars.getUpBars().setOutline(null);
                    bars.getDownBars().setOutline(null);
                    bars.setUpBarsVisible(!bars.getUpBars().isEmpty());
                    bars.setDownBarsVisible(!bars.getDownBars().isEmpty());
                    newChart.getProperties().setValue(26, bars);
                }
            }

            // Registering the holder here is what makes later series of the same kind reuse this
            // group instead of creating another.
            seriesCategories.set(seriesFormat.getChartKind(), newChart.getSeriesHolder());
        }

        return seriesCategories.get(seriesFormat.getChartKind());
    }

    /**
     * Looks up axis info for indexes 0, 1 and 2 and applies it to the group's matching axes. Axes
     * with no info are hidden by applyAxisSettings.
     */
    private void applyAxes(CharacterFormat seriesFormat, TableFormat tableFormat, ChartGroup chartGroup) {
        ChartDefinition chartDefinition = tableFormat.getCharacterFormat();
        ChartAxisInfo xAxisFormat = chartDefinition.getAxisInfo(seriesFormat, 0, false);
        ChartAxisInfo yAxisFormat = chartDefinition.getAxisInfo(seriesFormat, 1, false);
        ChartAxisInfo zAxisFormat = chartDefinition.getAxisInfo(seriesFormat, 2, false);
        ChartAxis xAxis = ElementHelper.getAxis(chartGroup, 0);
        ChartAxis yAxis = ElementHelper.getAxis(chartGroup, 1);
        ChartAxis zAxis = ElementHelper.getAxis(chartGroup, 2);
        applyAxisSettings(xAxisFormat, xAxis);
        applyAxisSettings(yAxisFormat, yAxis);
        applyAxisSettings(zAxisFormat, zAxis);
        // For table type 1, the group takes the y axis crossing value as property 11. It takes the
        // y minimum as property 17 only when the chart is not stacked, since createChartContext
        // already set property 17 to 100 for stacked charts.
        if (tableFormat.getType() == 1) {
            chartGroup.getProperties().setValue(11, yAxisFormat.getAxisData().getCrossesValue());
            if (!tableFormat.getCharacterFormat().getChartOptions().isPercentStacked() && !tableFormat.getCharacterFormat().getChartOptions().isStacked()) {
                chartGroup.getProperties().setValue(17, yAxisFormat.getAxisData().getMinValue());
            }
        }

        if (chartDefinition.getChartOptions().isPercentStacked() && tableFormat.getType() != 7 && tableFormat.getType() != 4) {
            // This applies when isPercentStacked is set, except for kinds 7 and 4. Plain stacking
            // alone does not switch the axis to the "0%" format.
            yAxis.setNumberFormatProvider(new NumberFormatHolder());
            yAxis.getNumberFormatHolder().setFormatCode("0%");
        }

    }

    /**
     * Does nothing when the group has no such axis. Otherwise it applies the title, defaults,
     * fills, visibility, units, tick marks, scaling, crossing point, gridlines and number format,
     * in that order.
     */
    private void applyAxisSettings(ChartAxisInfo axisInfo, ChartAxis axis) {
        if (axis != null) {
            if (axisInfo == null) {
                axis.setHidden(true);
            } else {
                ChartTitle title = this.createTitle(axisInfo.getTitle(), axis);
                axis.setTitle(title);
                // Defaults are applied before the fills and units below, so the explicit values
                // that follow override them.
                AxisFormatter.applyDefaults(axis);
                ElementHelper.applyFill(axisInfo.getVisualOptions(), axis.getProperties());
                ElementHelper.applyFill(axisInfo.getVisualOptions().getTextOptions(), axis.getTextProperties().getTextBody());
                AxisData data = axisInfo.getAxisData();
                axis.setHidden(!data.getVisible());
                axis.setTickLabelPosition(ElementHelper.getTickLabelPosition(axisInfo, this.warningCallback));
                // A NaN major unit means automatic. The minor unit is derived only from an
                // explicit major unit.
                if (!Double.isNaN(data.getMajorUnitValue())) {
                    axis.getScaleUnit().setValue(data.getMajorUnitValue());
                } else {
                    axis.setMajorUnitIsAuto(true);
                }

                if (data.getMinorCount() > 0 && !axis.getMajorUnitIsAuto()) {
                    // For example, a major unit of 10 with a minor count of 4 gives a minor unit
                    // of 2.5.
                    axis.setMinorUnit(axis.getMajorUnit() / data.getMinorCount());
                }

                axis.setMajorTickMark(toTickMarkType(data.isMajorOutside(), data.isMajorInside()));
                axis.setMinorTickMark(toTickMarkType(data.isMinorOutside(), data.isMinorInside()));
                // A reversed axis gets orientation 0 and a normal axis gets 1. Minimum and maximum
                // are set only when they are not NaN.
                axis.getScaling().setOrientation(data.isReversed() ? 0 : 1);
                if (!Double.isNaN(data.getMinimumValue())) {
                    axis.getScaling().setMinimum(new AxisBound(data.getMinimumValue()));
                }

                if (!Double.isNaN(data.getMaximumValue())) {
                    axis.getScaling().setMaximum(new AxisBound(data.getMaximumValue()));
                }

                // Double.MAX_VALUE selects crossing mode 1 and -Double.MAX_VALUE selects mode 2.
                // NaN or zero selects mode 0. Any other value, such as 5, selects mode 3 with that
                // exact crossing point.
                if (FloatUtil.isEqual(data.getCrossesAt(), Double.MAX_VALUE)) {
                    axis.setCrosses(1);
                } else if (FloatUtil.isEqual(data.getCrossesAt(), -1.7976931348623157E308)) {
                    axis.setCrosses(2);
                } else if (FloatUtil.isNaNOrZero(data.getCrossesAt())) {
                    axis.setCrosses(0);
                } else {
                    axis.setCrosses(3);
                    axis.setCrossesAt(data.getCrossesAt());
                }

                // A null gridline option produces a null TextProperties, which leaves that set of
                // gridlines off.
                axis.setMajorGridlines(createTextProperties(axisInfo.getMajorGridlines()));
                axis.setMinorGridlines(createTextProperties(axisInfo.getMinorGridlines()));
                String formatCode = axisInfo.getNumberFormatCode();
                if (formatCode != null) {
                    axis.getNumberFormat().setFormatCode(formatCode);
                }

            }
        }
    }

    /**
     * Returns null for null options, so callers can pass the result straight to a setter that
     * clears the element.
     */
    private static TextProperties createTextProperties(FontOptions fontOptions) {
        if (fontOptions == null) {
            return null;
        } else {
            TextProperties properties = new TextProperties();
            ElementHelper.applyFill(fontOptions, properties.getProperties());
            return properties;
        }
    }

    /**
     * Returns null when no title options are given. Text is set only when non-empty, so a title
     * without text keeps the default text body.
     */
    private ChartTitle createTitle(TitleOptions titleOptions, TitleTarget axis) {
        if (titleOptions == null) {
            return null;
        } else {
            ChartTitle axisTitle = new ChartTitle(axis);
            if (StringChecks.hasText(titleOptions.getText())) {
                axisTitle.setText(titleOptions.getText());
            }

            ElementHelper.applyFill(titleOptions.getVisualOptions(), axisTitle.getProperties());
            FontOptionsHolder textProperties;
            // Without an explicit text body the fonts go to the title's default text properties.
            // With one, they go to the first paragraph's run, which the code casts to TextRun.
            if (axisTitle.getTextBody() == null) {
                textProperties = axisTitle.getTextProperties().getTextBody();
            } else {
                TextRun textRun = (TextRun)axisTitle.getTextBody().getContent().getParagraphs().get(0);
                textProperties = textRun.getRunProperties().getFont();
            }

            ElementHelper.applyFill(titleOptions.getVisualOptions().getTextOptions(), textProperties);
            // Width and height are passed as NaN, so a title can only be placed, not sized.
            axisTitle.setLayout(this.createLayout(titleOptions.getLeft(), titleOptions.getTop(), Double.NaN, Double.NaN, titleOptions.getVisualOptions()));
            return axisTitle;
        }
    }

    /**
     * A flag that is absent counts as false, so a missing value never blocks layout.
     */
    private static boolean isFlagSet(FontOptions options, int flagId) {
        Object value = options.getValues().getValue(flagId);
        return value == null ? false : (Boolean)value;
    }

    // Converts absolute positions to fractions of the shape size; returns null when nothing applies.
    private LayoutInfo createLayout(double left, double top, double width, double height, FontOptions options) {
        LayoutInfo layout = new LayoutInfo();
        // Flag 1 suppresses position and flag 2 suppresses size. For example, a left of 50 on a
        // shape 200 wide gives a left of 0.25.
        if (!isFlagSet(options, 1)) {
            if (!Double.isNaN(left) && !FloatUtil.isNaNOrZero(this.shape.getWidth())) {
                layout.setLeft(left / this.shape.getWidth());
            }

            // A zero or NaN shape dimension skips that axis entirely instead of dividing by it.
            if (!Double.isNaN(top) && !FloatUtil.isNaNOrZero(this.shape.getHeight())) {
                layout.setTop(top / this.shape.getHeight());
            }
        }

        if (!isFlagSet(options, 2)) {
            if (!Double.isNaN(width) && !FloatUtil.isNaNOrZero(this.shape.getWidth())) {
                layout.setWidth(width / this.shape.getWidth());
            }

            if (!Double.isNaN(height) && !FloatUtil.isNaNOrZero(this.shape.getHeight())) {
                layout.setHeight(height / this.shape.getHeight());
            }
        }

        if (layout.isEmpty()) {
            layout = null;
        } else {
            // Both modes are set to 0 whenever any fraction was written.
            layout.setXMode(0);
            layout.setYMode(0);
        }

        return layout;
    }

    /**
     * With no legend in the description the existing legend is removed. Otherwise a new one is
     * positioned, styled and given fills.
     */
    private void applyLegend(TableFormat tableFormat, ChartDocument chartDocument) {
        if (tableFormat.getLegend() == null) {
            chartDocument.getChartContext().setLegend((ChartLegend)null);
        } else {
            ChartLegend legend = new ChartLegend(chartDocument.getChartContext());
            chartDocument.getChartContext().setLegend(legend);
            legend.setPosition(ElementHelper.getLegendPosition(tableFormat.getLegend().getPosition(), this.warningCallback));
            // Only legend position 0 gets a manual layout from its left and top values. Other
            // positions rely on the placement that ElementHelper maps them to.
            if (tableFormat.getLegend().getPosition() == 0) {
                legend.setLayout(this.createLayout(tableFormat.getLegend().getLeft(), tableFormat.getLegend().getTop(), Double.NaN, Double.NaN, tableFormat.getLegend().getVisualOptions()));
            }

            if (tableFormat.getVisualOptions().getTextOptions() != null) {
                ElementHelper.applyFill(tableFormat.getVisualOptions().getTextOptions(), legend.getTextProperties().getTextBody());
                // Bold is turned on only when applying the text options left something in the text
                // body.
                if (!legend.getTextProperties().getTextBody().isEmpty()) {
                    legend.getTextProperties().getParagraph().getRunProperties().setBold(true);
                }
            }

            ElementHelper.applyFill(tableFormat.getVisualOptions(), legend.getProperties());
        }
    }

    /**
     * Styles the default point and the series-level labels, then adds an explicit point and label
     * for each point covered by a styled point format. number tracks the point index across all
     * formats.
     */
    private void applySeriesFormat(CharacterFormat seriesFormat, ChartSeries series) {
        ChartGroup chartGroup = series.getChart();
        applyPointStyle(seriesFormat.getSeriesFill(), series.ensureDefaultDataPoint());
        // Label background fonts come from the label fill's own options when present, and fall
        // back to the series options otherwise.
        applyDataLabel(seriesFormat.getVisualOptions(), seriesFormat.getLabelFill() != null && seriesFormat.getLabelFill().getVisualOptions() != null ? seriesFormat.getLabelFill().getVisualOptions() : seriesFormat.getVisualOptions(), seriesFormat, series.getDataLabels().getProperties(), chartGroup.getChartKind());
        if (series.getDataLabels().getProperties().getCount() > 0) {
            series.hasDataLabels(true);
        }

        // Kind-11 groups take their property 16 from the series' marker colors.
        if (chartGroup.getChartKind() == 11) {
            chartGroup.getProperties().setValue(16, ElementHelper.getPieColors(seriesFormat.getSeriesFill().getMarkerOptions().getColors()));
        }

        int number = 0;

        for (DataPointFormat pointFormat : seriesFormat.getDataPoints()) {
            if (StringChecks.hasText(pointFormat.getStyleName())) {
                // The series' option values are copied into each styled point format before use.
                // This changes that point format in place.
                pointFormat.getVisualOptions().getValues().setAll(seriesFormat.getVisualOptions().getValues());

                // Each styled format produces getPointCount consecutive points. For example, a
                // first unstyled format of 2 points and a styled one of 3 create points at indices
                // 2, 3 and 4.
                for(int i = 0; i < pointFormat.getPointCount(); ++i) {
                    ChartDataPoint point = new ChartDataPoint(chartGroup);
                    point.setIndex(number);
                    point.getPropertyMap().setValue(5, new ShapeStyle());
                    applyPointStyle(pointFormat, point);
                    series.getDataPoints().add(point);
                    series.hasDataLabels(true);
                    ChartDataLabel label = series.getDataLabels().get(number);
                    FontOptions labelFontOptions = pointFormat.getLabelFill() != null && pointFormat.getLabelFill().getVisualOptions() != null ? pointFormat.getLabelFill().getVisualOptions() : pointFormat.getVisualOptions();
                    applyDataLabel(pointFormat.getVisualOptions(), labelFontOptions, pointFormat.getLabelFill(), label.getProperties(), chartGroup.getChartKind());
                    ++number;
                }
            } else {
                // Unstyled formats add no points but still advance the index, so later styled
                // points line up with their real positions.
                number += pointFormat.getPointCount();
            }
        }
    }

    /**
     * Label fill and text settings come from separate option sets. A number format is added only
     * when label options exist and give a code, and it is stored unlinked.
     */
    private void applyDataLabel(FontOptions markerFontOptions, FontOptions labelFontOptions, LabelOptions labelOptions, LabelProperties properties, int chartKind) {
        applyLabelBackground(labelFontOptions, properties);
        applyLabelText(markerFontOptions, properties, chartKind);
        if (labelOptions != null) {
            String formatCode = labelOptions.getNumberFormatCode();
            if (formatCode != null) {
                NumberFormatHolder format = new NumberFormatHolder();
                format.setFormatCode(formatCode);
                format.setLinked(false);
                properties.setValue(5, format);
            }
        }

    }

    private static void applyLabelBackground(FontOptions options, LabelProperties properties) {
        if (options != null) {
            FillHolder fill = options.getTextOptions();
            // An empty fill holder is ignored. A non-empty one becomes a bold fill style stored in
            // property 17.
            if (fill != null && fill.getCount() != 0) {
                FillStyle fillStyle = new FillStyle();
                ElementHelper.applyFill(fill, fillStyle.getTextBody());
                fillStyle.getParagraph().getRunProperties().setBold(true);
                properties.setValue(17, fillStyle);
            }

        }
    }

    private void applyLabelText(FontOptions options, LabelProperties properties, int chartKind) {
        if (options != null) {
            LabelFormat label = new LabelFormat(options.getValues());
            // Label kind 1 sets property 10, kind 2 sets property 12, and kind 3 sets both. Any
            // other kind writes false to both, so it turns them off explicitly rather than leaving
            // them unset.
            switch(label.getLabelKind()) {
                case 1:
                    properties.setValue(10, Boolean.TRUE);
                    break;
                case 2:
                    properties.setValue(12, Boolean.TRUE);
                    break;
                case 3:
                    properties.setValue(12, Boolean.TRUE);
                    properties.setValue(10, Boolean.TRUE);
                    break;
                default:
                    properties.setValue(12, Boolean.FALSE);
                    properties.setValue(10, Boolean.FALSE);
                    break;
            }

            properties.setValue(8, label.getShowSeriesName());
            properties.setValue(9, label.getShowCategoryName());
            // The separator is written only when it is non-empty, so the label keeps its default
            // otherwise.
            if (StringChecks.hasText(label.getSeparator())) {
                properties.setValue(6, label.getSeparator());
            }

            // The position is mapped for the specific chart kind, because the same label position
            // can be handled differently depending on the kind.
            properties.setValue(2, ElementHelper.getLabelPosition(label.getPosition(), chartKind, this.warningCallback));
        }
    }

    /**
     * Does nothing when the point format has no visual options. Marker kind 2 builds a visible
     * marker and sets the chart's property 24 to true. Marker kind 0 sets it to false with symbol
     * 5.
     */
    private static void applyPointStyle(DataPointFormat pointFormat, ChartDataPoint point) {
        if (pointFormat.getVisualOptions() != null) {
            ElementHelper.applyFill(pointFormat.getVisualOptions(), point.getProperties());
            // Explosion is applied only when positive. Zero or negative values leave the point's
            // default.
            if (pointFormat.getMarkerOptions().getExplosion() > 0) {
                point.setExplosion(pointFormat.getMarkerOptions().getExplosion());
            }

            ChartMarker marker = point.getMarker();
            if (pointFormat.getMarkerOptions().getMarkerKind() == 2) {
                point.getChart().getProperties().setValue(24, Boolean.TRUE);
                marker.setSymbol(ElementHelper.getMarkerSymbol(pointFormat.getMarkerOptions().getSymbolCode()));
                // The marker size is cast to int, so fractional sizes are truncated, for example
                // 7.9 becomes 7.
                marker.setSize((int)pointFormat.getMarkerOptions().getMarkerSize());
                marker.getFill().setValue(2, new ShapeStyle());
                ElementHelper.applyFill(pointFormat.getVisualOptions(), marker.getProperties());
                marker.getProperties().getOutline().setVisible(1);
            }

            if (pointFormat.getMarkerOptions().getMarkerKind() == 0) {
                point.getChart().getProperties().setValue(24, Boolean.FALSE);
                marker.setSymbol(5);
            }

            // On kind-6 charts, a point whose outline fill is kind 3 and whose marker symbol is 5
            // gets a new outline filled with the point's own fill.
            if (point.getChart().getChartKind() == 6 && point.getProperties().getOutline().getFill().getFillKind() == 3 && point.getMarker().getSymbol() == 5) {
                point.getProperties().setOutline(new OutlineFormat());
                point.getProperties().getOutline().setFill(point.getProperties().getFill());
            }

        }
    }

    /**
     * Neither flag gives 3, both give 0, outside only gives 1, and inside only gives 2.
     */
    private static int toTickMarkType(boolean outerTick, boolean innerTick) {
        if (!outerTick && !innerTick) {
            return 3;
        } else if (outerTick && innerTick) {
            return 0;
        } else {
            return outerTick ? 1 : 2;
        }
    }

    /**
     * Callers read the row from the high 32 bits of the packed address and the column from the low
     * 32 bits. The cell text is trimmed before it is returned.
     */
    private static String getCellText(TableState sheet, String address) throws Exception {
        long cell = parseCellAddress(address);
        CellRow row = sheet.getRow((int)(cell >> 32));
        return StringUtils2.trimText(row.getCell((int)cell).getText().toString(70));
    }

    private static String[] getCellRangeValues(TableState sheet, String address) throws Exception {
        Interval range = parseRange(address);
        range.validate();
        // The array holds getLength() + 1 entries, and every entry is read from the start cell's
        // column.
        String[] rangeValues = new String[range.getLength() + 1];
        long startCell = range.getStart();

        // Reads one row per entry, starting at the first cell of the range.
        for (int i = 0; i < rangeValues.length; ++i) {
            CellRow row = sheet.getRow((int)(startCell >> 32) + i);
            rangeValues[i] = row.getCell((int)startCell).getValue();
        }

        return rangeValues;
    }

    /**
     * With failOnEmpty true, any value that parseDouble yields as NaN becomes 0. With false, the
     * first such value makes the whole result null. For example, cells 1, x, 3 give [1, 0, 3] in
     * the first case and null in the second.
     */
    private static double[] readNumericRange(TableState sheet, String address, boolean failOnEmpty) throws Exception {
        String[] stringRangeValues = getCellRangeValues(sheet, address);
        double[] rangeValues = new double[stringRangeValues.length];

        for(int i = 0; i < rangeValues.length; ++i) {
            rangeValues[i] = Base64Encoder.parseDouble(stringRangeValues[i]);
            rangeValues[i] = Double.isNaN(rangeValues[i]) && failOnEmpty ? 0.0D : rangeValues[i];
            if (Double.isNaN(rangeValues[i])) {
                return null;
            }
        }

        return rangeValues;
    }

    /**
     * An address without a colon, such as A4, becomes a one-cell range. A1:A4 parses both ends,
     * and each packed long is split back into its low and high int halves for Interval.create.
     */
    private static Interval parseRange(String address) {
        String[] parts = StringUtils2.split(address, ':');
        long startAddress = parseCellAddress(parts[0]);
        long endAddress = parts.length == 1 ? startAddress : parseCellAddress(parts[1]);
        return Interval.create((int)startAddress, (int)(startAddress >> 32), (int)endAddress, (int)(endAddress >> 32));
    }

    // Packs the column index and the zero-based row of a cell reference into one long.
    private static long parseCellAddress(String address) {
        // The pattern accepts an optional qualifier before a dot and optional dollar signs, so a
        // reference like $B$3 gives row 2, since rows are stored zero-based.
        Match match = cellAddressPattern.match(address);
        int col = BinaryUtil.toColumnIndex(match.getGroups().get(4).getValue());
        int row = Base64Encoder.toInt(match.getGroups().get(5).getValue()) - 1;
        return MathUtil2.combine(col, row);
    }
}
