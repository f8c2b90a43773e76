/*
 * Copies the data points cached inside a chart's XML model into a spreadsheet workbook and writes
 * that workbook as the chart's embedded data. When the chart part carries an external-data
 * extension, it points the data model at that external stream instead. Standard charts flow
 * through bindSeriesValues into the category, value and series-text fillers. Extended charts flow
 * through fillExtendedCells into fillDataRef, fillItemRef and fillOuterRef, which dispatch by
 * element name to the numeric, string and multi-level fillers. fillSeriesCells runs the other way,
 * pushing live series values into the cells named by their references, and writeChartData saves
 * the model with the deduplicated reference list from collectReferences.
 */
package com.belvovio.tablestyles;

import com.belvovio.tablestyles.collections.generic.ItemList;
import com.belvovio.tablestyles.exceptions.InvalidPresetException;
import com.belvovio.tablestyles.exceptions.UnknownElementException;
import com.belvovio.tablestyles.model.charttypes.ChartTypeInfo;
import com.belvovio.tablestyles.model.globalization.Locale2;
import com.belvovio.tablestyles.model.io.MemoryStream2;
import com.belvovio.tablestyles.model.io.PathUtil;
import com.belvovio.tablestyles.model.extensions.ExtensionKind;
import com.belvovio.tablestyles.model.extensions.ExternalData;
import com.belvovio.tablestyles.model.util.KeywordTable;
import com.belvovio.tablestyles.model.util.NumberUtil;
import com.belvovio.tablestyles.model.vml.CategoryPoint;
import com.belvovio.tablestyles.model.vml.CategoryReference;
import com.belvovio.tablestyles.model.vml.ChartExtension;
import com.belvovio.tablestyles.model.vml.ChartGroup;
import com.belvovio.tablestyles.model.vml.ChartGroupItem;
import com.belvovio.tablestyles.model.vml.ChartItem;
import com.belvovio.tablestyles.model.vml.ChartSpace;
import com.belvovio.tablestyles.model.vml.DataRef;
import com.belvovio.tablestyles.model.vml.DataSeries;
import com.belvovio.tablestyles.model.vml.ExtendedChart;
import com.belvovio.tablestyles.model.vml.ItemRef;
import com.belvovio.tablestyles.model.vml.NumericCache;
import com.belvovio.tablestyles.model.vml.NumericDataSource;
import com.belvovio.tablestyles.model.vml.NumericPoint;
import com.belvovio.tablestyles.model.vml.OuterRef;
import com.belvovio.tablestyles.model.vml.SeriesData;
import com.belvovio.tablestyles.model.vml.SeriesTextDataRef;
import com.belvovio.tablestyles.model.vml.SeriesTextSource;
import com.belvovio.tablestyles.model.vml.StringCache;
import com.belvovio.tablestyles.model.vml.StringDataSource;
import com.belvovio.tablestyles.model.vml.StringLevel;
import com.belvovio.tablestyles.model.vml.StringPoint;
import com.belvovio.tablestyles.model.vml.StringRefCache;
import com.belvovio.tablestyles.model.vml.StringRefSource;
import com.belvovio.tablestyles.model.vml.ValueLevel;
import com.belvovio.tablestyles.model.vml.ValuePoint;
import com.belvovio.tablestyles.model.vml.ValueReference;
import com.belvovio.arrays2.AbstractArray;
import com.belvovio.arrays2.CharUtil;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.DoubleUtil;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.arrays2.StringHelper;

import java.util.Iterator;

/**
 * Stateless helper: every method is static and works only on the workbook and model objects passed
 * to it, and the only fields are two static tables, so calls share no data through the class.
 */
class ChartDataBinder {
    //#region Private Fields

    // Error literals; points holding one of them are skipped
    static final String[] ERROR_VALUES = {
            "#DIV/0!", "#NAME?", "#VALUE!", "#NULL!", "#NUM!", "#REF!", "#N/A", "#GETTING_DATA"
    };

    // Element names of chart data references; the switch cases below use their indexes
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable(
            "strRef", "v", "multiLvlStrRef", "numRef", "numLit", "strLit");

    //#endregion

    //#region Public Methods

    public static void populateChartData(ChartArea chartArea, ChartPart chartPart, ChartSpace rootElement) {
        // Links or rebuilds the data of a standard chart space. Nothing happens when the data
        // source type is 1. Otherwise, if external-data entries exist, only the first one is used.
        // Without one, a new workbook is filled from the model's cached points and serialized into
        // a fresh stream on the data model.
        ExternalData[] externalData = null;
        if (chartPart.getExtensions() != null) {
            externalData = chartPart.getExtensions().getExternalData(ExtensionKind.EXTERNAL_DATA);
        }

        ChartDataSource dataSource = (ChartDataSource) chartArea.getDataSource();
        if (chartArea.getDataSource().getDataSourceType() != 1) {
            if (externalData != null && externalData.length > 0) {
                // The model's source becomes a new stream over the external part's bytes, so in
                // this branch the workbook is not regenerated from the chart points.
                dataSource.getModel().setSource(new MemoryStream2(externalData[0].getSource().getStreamData()));
                // Marks the external source as linked
                externalData[0].getSource().setLinked(true);
                // The format code is picked from the external source's file extension by exact
                // String.equals: ".xlsm" gives 1, ".xlsb" gives 4, and any other result, such as
                // ".xlsx", gives 0.
                String ext = PathUtil.getExtension(externalData[0].getSource().getSourcePath());
                ((ChartDataModel) dataSource.getModel()).setFilePath(PathUtil.getFileName(externalData[0].getSource().getSourcePath()));
                if (".xlsm".equals(ext)) {
                    dataSource.getModel().setFormat(1);
                } else if (".xlsb".equals(ext)) {
                    dataSource.getModel().setFormat(4);
                } else {
                    dataSource.getModel().setFormat(0);
                }
            } else {
                // The workbook is built on the chart area's data source and must be fully filled
                // before the write below, which serializes whatever cells exist at that moment.
                Workbook workbook = new Workbook((ChartDataSource) chartArea.getDataSource());
                bindSeriesValues(workbook, rootElement);

                // A new empty stream replaces any previous source first; getStream is then read
                // back, so the workbook lands in that new stream.
                dataSource.getModel().setSource(new MemoryStream2());
                workbook.writeStream(dataSource.getModel().getStream());
            }
        }
    }

    /**
     * Same linking and rebuild flow as the standard-chart overload, including the type-1 skip and
     * the extension-to-format mapping, but an extended chart's cells are filled through
     * fillExtendedCells instead of bindSeriesValues.
     */
    public static void populateChartData(
            ChartArea chartArea,
            ChartPart chartPart,
            ExtendedChart rootElement) {
        ExternalData[] externalData = null;
        if (chartPart.getExtensions() != null) {
            externalData = chartPart.getExtensions().getExternalData(ExtensionKind.EXTERNAL_DATA);
        }

        ChartDataSource dataSource = (ChartDataSource) chartArea.getDataSource();
        if (chartArea.getDataSource().getDataSourceType() != 1) {
            if (externalData != null && externalData.length > 0) {
                dataSource.getModel().setSource(new MemoryStream2(externalData[0].getSource().getStreamData()));
                // Marks the external source as linked
                externalData[0].getSource().setLinked(true);
                String ext = PathUtil.getExtension(externalData[0].getSource().getSourcePath());
                ((ChartDataModel) dataSource.getModel()).setFilePath(PathUtil.getFileName(externalData[0].getSource().getSourcePath()));
                if (".xlsm".equals(ext)) {
                    dataSource.getModel().setFormat(1);
                } else if (".xlsb".equals(ext)) {
                    dataSource.getModel().setFormat(4);
                } else {
                    dataSource.getModel().setFormat(0);
                }
            } else {
                Workbook workbook = new Workbook((ChartDataSource) chartArea.getDataSource());
                fillExtendedCells(workbook, rootElement);

                dataSource.getModel().setSource(new MemoryStream2());
                workbook.writeStream(dataSource.getModel().getStream());
            }
        }
    }

    /**
     * Saves the data model into the given stream; a null stream makes this a no-op. The chart type
     * comes from the series source, which is cast to ChartShape. The reference list passed along
     * is the sorted, duplicate-free list built by collectReferences, written with a newly created
     * OutputOptions.
     */
    public static void writeChartData(ChartArea chartArea, MemoryStream2 stream) {
        if (stream != null) {
            ChartTypeInfo typeInfo = NumberUtil.cast(chartArea.getChartSeriesSource(), ChartShape.class).getTypeInfo();
            ItemList<String> names = collectReferences((ChartDataSource) chartArea.getDataSource());
            ((ChartDataSource) chartArea.getDataSource()).getModel().write(stream, names, typeInfo,
                    OutputOptions.create());
        }
    }

    //#endregion

    //#region Private Methods, Standard Elements

    private static void bindSeriesValues(Workbook workbook, ChartSpace spaceChart) {
        // Walks every group item of the chart, filling category cells for category references and
        // value cells for value references; an item matching neither is ignored. Series-name cells
        // are filled afterwards, in a separate pass over the workbook data's series table.
        for (ChartGroup chartGroup : spaceChart.getChart().getGroups()) {
            for (ChartGroupItem item : chartGroup.getItems()) {
                // Fill category cells
                if (NumberUtil.isInstanceOf(item.getContent(), CategoryReference.class)) {
                    fillCategoryCells(chartGroup, workbook,
                            NumberUtil.cast(item.getContent(), CategoryReference.class));
                }

                // Fill series cells
                if (NumberUtil.isInstanceOf(item.getContent(), ValueReference.class)) {
                    fillValueCells(chartGroup, workbook,
                            NumberUtil.cast(item.getContent(), ValueReference.class));
                }
            }
        }

        // Fill series name cells
        for (SeriesData seriesData : spaceChart.getData().getWorkbookData().getSeriesTable().getSeriesList()) {
            bindTextData(seriesData, workbook);
        }
    }

    /**
     * Builds an absolute Sheet1 reference covering the first level's category points, in the
     * column after the group's index and in rows 1 through the last point's index plus 1. Returns
     * an empty string when there are no levels or the first level has no points. The range end is
     * taken from the last array element's index, so the points are expected in ascending index
     * order.
     */
    private static String buildCategoryFormula(
            ChartGroup parent,
            CategoryReference categoryRef,
            Workbook workbook) {
        if (categoryRef.getLevels().length == 0) {
            return "";
        }

        if (categoryRef.getLevels()[0].getPoints().length == 0) {
            return "";
        }

        CategoryPoint[] points = categoryRef.getLevels()[0].getPoints();
        // Example: group index 2 and a last point index of 4 give column 3 and rows 1 to 5; a last
        // index of 0 gives lastRow 1 and the single-cell form.
        int column = (int) parent.getIndex() + 1;
        int firstRow = 1;
        int lastRow = (int) (points[points.length - 1].getIndex()) + 1;
        // When the only row is row 1, the result names one cell rather than a range.
        if (lastRow == 1) {
            String firstRef = CellReferenceUtil.toCellReference(firstRow, column);
            String firstRefResult = StringHelper.copy(firstRef);
            // Makes the reference absolute: a dollar sign goes before the first digit and another
            // at the front, so a reference such as C5 becomes $C$5. The loop must break right
            // after the insertion, because the result string is then one character longer and its
            // indexes no longer line up with firstRef, which the loop keeps reading.
            for (int i = 0; i < firstRefResult.length(); i++) {
                if (CharUtil.isDigit(firstRef.charAt(i))) {
                    firstRefResult = StringHelper.insert(firstRefResult, i, "$");
                    break;
                }
            }

            return StringHelper.format("Sheet1!{0}",
                    new Object[]{StringHelper.insert(firstRefResult, 0, "$")});
        } else {
            String firstRef = CellReferenceUtil.toCellReference(1, column);
            String firstRefResult = StringHelper.copy(firstRef);
            for (int i = 0; i < firstRefResult.length(); i++) {
                if (CharUtil.isDigit(firstRef.charAt(i))) {
                    firstRefResult = StringHelper.insert(firstRefResult, i, "$");
                    break;
                }
            }

            // With firstRow fixed at 1 this is simply lastRow, for example 5 for a last point
            // index of 4.
            String lastRef = CellReferenceUtil.toCellReference(firstRow + lastRow - 1, column);
            String lastRefResult = StringHelper.copy(lastRef);
            for (int i = 0; i < lastRefResult.length(); i++) {
                if (CharUtil.isDigit(lastRef.charAt(i))) {
                    lastRefResult = StringHelper.insert(lastRefResult, i, "$");
                    break;
                }
            }

            return StringHelper.format(
                    "Sheet1!{0}:{1}",
                    new Object[]{StringHelper.insert(firstRefResult, 0, "$"),
                            StringHelper.insert(lastRefResult, 0, "$")});
        }
    }

    /**
     * Same construction as buildCategoryFormula, but always in column 0 whatever the group, so a
     * last value index of 2 gives rows 1 to 3 of that column. No levels, or an empty first level,
     * gives an empty string.
     */
    private static String buildValueFormula(ChartGroup parent, ValueReference valueRef, Workbook workbook) {
        if (valueRef.getLevels().length == 0) {
            return "";
        }

        if (valueRef.getLevels()[0].getPoints().length == 0) {
            return "";
        }

        ValuePoint[] points = valueRef.getLevels()[0].getPoints();
        // Column 0 is fixed here, while categories use the group index plus 1; changing either
        // shifts where generated cells land in the rebuilt workbook.
        int column = 0;
        int firstRow = 1;
        int lastRow = (int) (points[points.length - 1].getIndex()) + 1;
        if (lastRow == 1) {
            String firstRef = CellReferenceUtil.toCellReference(1, column);
            String firstRefResult = StringHelper.copy(firstRef);
            for (int i = 0; i < firstRefResult.length(); i++) {
                if (CharUtil.isDigit(firstRef.charAt(i))) {
                    firstRefResult = StringHelper.insert(firstRefResult, i, "$");
                    break;
                }
            }

            return StringHelper.format(
                    "Sheet1!{0}",
                    new Object[]{StringHelper.insert(firstRefResult, 0, "$")});
        } else {
            String firstRef = CellReferenceUtil.toCellReference(firstRow, column);
            String firstRefResult = StringHelper.copy(firstRef);
            for (int i = 0; i < firstRefResult.length(); i++) {
                if (CharUtil.isDigit(firstRef.charAt(i))) {
                    firstRefResult = StringHelper.insert(firstRefResult, i, "$");
                    break;
                }
            }

            String lastRef = CellReferenceUtil.toCellReference(firstRow + lastRow - 1, column);
            String lastRefResult = StringHelper.copy(lastRef);
            for (int i = 0; i < lastRefResult.length(); i++) {
                if (CharUtil.isDigit(lastRef.charAt(i))) {
                    lastRefResult = StringHelper.insert(lastRefResult, i, "$");
                    break;
                }
            }

            return StringHelper.format(
                    "Sheet1!{0}:{1}",
                    new Object[]{StringHelper.insert(firstRefResult, 0, "$"),
                            StringHelper.insert(lastRefResult, 0, "$")});
        }
    }

    /**
     * Writes a series' name text into the workbook. A series without text data is skipped. Only a
     * source element named "txData" is accepted; any other name throws UnknownElementException.
     */
    private static void bindTextData(SeriesData seriesData, Workbook workbook) {
        SeriesTextSource textData = seriesData.getTextData();
        if (textData == null) {
            return;
        }

        String reference = "";
        if ("txData".equals(textData.getSource().getName())) {
            ItemList<CellRegion> regions = workbook.parseRanges(
                    NumberUtil.cast(textData.getSource().getContent(), SeriesTextDataRef.class).getCache().getFormula());
            // When the cached formula names no cells, a fallback Sheet1 cell is built at row 0, in
            // the column one past the series' dimension maximum index, and made absolute in the
            // same way as in the formula builders.
            if (regions.size() == 0) {
                String firstRef = CellReferenceUtil.toCellReference(0, (int) seriesData.getDimension().getMaxIndex() + 1);
                String firstRefResult = StringHelper.copy(firstRef);
                for (int i = 0; i < firstRefResult.length(); i++) {
                    if (CharUtil.isDigit(firstRef.charAt(i))) {
                        firstRefResult = StringHelper.insert(firstRefResult, i, "$");
                        break;
                    }
                }

                regions = workbook.parseRanges(StringHelper.format("Sheet1!{0}",
                        new Object[]{StringHelper.insert(firstRefResult, 0, "$")}));
            }

            // Only region 0 is used, for both the sheet (created on demand) and the top-left cell,
            // so a formula naming several cells still receives a single value.
            Cell cell = workbook.getOrCreateSheet(regions.get_Item(0).getSheetName()).getColumns().getCell(
                    regions.get_Item(0).getFirstRow(), regions.get_Item(0).getFirstColumn());
            // The cell receives the text reference's value, not its cached formula.
            cell.setValue(NumberUtil.cast(textData.getSource().getContent(), SeriesTextDataRef.class).getValue());
        } else {
            throw new UnknownElementException(StringHelper.concat("Unknown element \"", textData.getSource().getName(), "\""));
        }
    }

    /**
     * Writes a category reference's first-level points into the cells its cache formula names. A
     * null reference is ignored. At least one level must exist, since level 0 is read
     * unconditionally.
     */
    private static void fillCategoryCells(
            ChartGroup parent,
            Workbook workbook,
            CategoryReference categoryRef) {
        if (categoryRef == null) {
            return;
        }

        if (categoryRef.getCache() == null) {
            categoryRef.getRef().setFormula(StringHelper.EMPTY);
        }

        ItemList<CellRegion> ranges = workbook.parseRanges(categoryRef.getCache().getFormula());
        // An empty or unresolvable formula is replaced by one from buildCategoryFormula and
        // written back into the cache, so the model keeps the generated reference after this call.
        if (ranges.size() == 0) {
            categoryRef.getCache().setFormula(buildCategoryFormula(parent, categoryRef, workbook));
            ranges = workbook.parseRanges(categoryRef.getCache().getFormula());
        }

        int index = 0;
        // Only the low 32 bits of the point count are used, read as unsigned through the
        // 0xffffffffL mask in the comparison below.
        long pointCount = categoryRef.getLevels()[0].getPointCount();
        CategoryPoint[] points = categoryRef.getLevels()[0].getPoints();

        Iterator<?> iterator = ranges.getIterator();
        try {
            while (iterator.hasNext()) {
                CellRegion range = (CellRegion) iterator.next();
                Worksheet sheet = workbook.getOrCreateSheet(range.getSheetName());
                // Cells are visited row by row, left to right, and index counts every visited cell
                // across all ranges, including cells past the point count. Example: ranges A1:A3
                // then B1, with a count of 3 and points at indexes 0 and 2, fill A1 and A3. A2 has
                // no matching point, and B1 is index 3, past the count, so both keep their old
                // contents.
                for (int row = range.getFirstRow(); row <= range.getLastRow(); row++) {
                    for (int col = range.getFirstColumn(); col <= range.getLastColumn(); col++) {
                        if (index < (pointCount & 0xffffffffL)) {
                            CategoryPoint point = findCategoryPoint(points, index);
                            if (point != null) {
                                // Category text is stored as it is.
                                sheet.getColumns().getCell(row, col).setValue(
                                        point.getValue());
                            }
                        }

                        index++;
                    }
                }
            }
        } finally {
            // When the iterator implements Disposable, it is disposed in the finally block,
            // whether or not filling threw.
            if (NumberUtil.isDisposable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Writes a value reference's points into the cells its formula names, generating a column-0
     * formula through buildValueFormula when the cached one resolves to nothing. A null reference
     * is ignored. A missing cache is created only when at least one level exists.
     */
    private static void fillValueCells(ChartGroup parent, Workbook workbook, ValueReference valueRef) {
        if (valueRef == null) {
            return;
        }

        if (valueRef.getCache() == null && valueRef.getLevels().length > 0) {
            valueRef.ensureCache();
            valueRef.getCache().setFormula(StringHelper.EMPTY);
        }

        ItemList<CellRegion> ranges = workbook.parseRanges(valueRef.getCache().getFormula());
        if (ranges.size() == 0) {
            valueRef.getCache().setFormula(buildValueFormula(parent, valueRef, workbook));
            ranges = workbook.parseRanges(valueRef.getCache().getFormula());
        }

        // With more than one level, each step along a range writes one point per level side by
        // side. With a single level, the plain row-by-row walk used for categories applies.
        if (valueRef.getLevels().length > 1) {
            ValueLevel[] levels = valueRef.getLevels();
            ValuePoint[][] levelPoints = new ValuePoint[levels.length][];
            for (int i = 0; i < levelPoints.length; i++) {
                levelPoints[i] = levels[i].getPoints();
            }

            int index = 0;
            Iterator<?> iterator = ranges.getIterator();
            try {
                while (iterator.hasNext()) {
                    CellRegion range = (CellRegion) iterator.next();
                    Worksheet sheet = workbook.getOrCreateSheet(range.getSheetName());

                    // A range counts as vertical when its orientation value equals the number of
                    // levels; m then walks rows, otherwise it walks columns.
                    boolean isVertical = range.getOrientation() == levels.length;
                    int startPos = isVertical ? range.getFirstRow() : range.getFirstColumn();
                    int endPos = isVertical ? range.getLastRow() : range.getLastColumn();
                    for (int m = startPos; m <= endPos; m++) {
                        // Level n goes n cells back from the last column when vertical, or from
                        // the last row otherwise. Example: two levels over a vertical range
                        // spanning columns 4 to 5 put level 0 in column 5 and level 1 in column 4
                        // of row m. index advances once per position, not per cell, and this
                        // branch applies no point-count limit.
                        for (int n = 0; n < levelPoints.length; n++) {
                            ValuePoint point = findValuePoint(levelPoints[n], index);
                            if (point != null) {
                                Cell cell = isVertical
                                        ? sheet.getColumns().getCell(m, range.getLastColumn() - n)
                                        : sheet.getColumns().getCell(range.getLastRow() - n, m);

                                cell.setValue(point.getValue());
                            }
                        }

                        index++;
                    }
                }
            } finally {
                if (NumberUtil.isDisposable(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        } else {
            ValuePoint[] points = valueRef.getLevels()[0].getPoints();
            int index = 0;
            // Single-level case, counted as in fillCategoryCells: every cell advances index, and
            // only indexes below the unsigned point count are looked up.
            long pointCount = valueRef.getLevels()[0].getPointCount();
            Iterator<?> iterator = ranges.getIterator();
            try {
                while (iterator.hasNext()) {
                    CellRegion range = (CellRegion) iterator.next();
                    Worksheet sheet = workbook.getOrCreateSheet(range.getSheetName());
                    for (int row = range.getFirstRow(); row <= range.getLastRow(); row++) {
                        for (int col = range.getFirstColumn(); col <= range.getLastColumn(); col++) {
                            if (index < (pointCount & 0xffffffffL)) {
                                ValuePoint point = findValuePoint(points, index);
                                if (point != null) {
                                    sheet.getColumns().getCell(row, col).setValue(point.getValue());
                                }
                            }

                            index++;
                        }
                    }
                }
            } finally {
                if (NumberUtil.isDisposable(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Linear search for the first point whose index, read as unsigned 32-bit, equals the requested
     * one. Returns null when none matches, and callers then leave the cell alone. Since it runs
     * once per cell, a fill costs about points times cells comparisons.
     */
    private static ValuePoint findValuePoint(ValuePoint[] valuePoints, int index) {
        for (ValuePoint point : valuePoints) {
            if ((point.getIndex() & 0xffffffffL) == index) {
                return point;
            }
        }

        return null;
    }

    /**
     * Same unsigned-index linear search as findValuePoint, over category points.
     */
    private static CategoryPoint findCategoryPoint(CategoryPoint[] categoryPoints, int index) {
        for (CategoryPoint point : categoryPoints) {
            if ((point.getIndex() & 0xffffffffL) == index) {
                return point;
            }
        }

        return null;
    }

    //#endregion

    //#region Series Data Methods

    static void fillSeriesCells(Workbook workbook, SeriesCollection series) {
        // Pushes the live values of every series entry into the workbook cells named by that
        // series' references. Each block needs a non-empty reference. All blocks except the
        // name-formula and category-collection ones also need a values data source type of 0.
        // After the entries, the primary and secondary handlers fill their own ranges.
        Iterator<?> iterator = series.getBinding().getPointIterator();
        try {
            while (iterator.hasNext()) {
                SeriesEntry entry = (SeriesEntry) iterator.next();

                ChartSeries target = (ChartSeries) entry.getSeries();

                // Fill series name cells
                if (entry.getSeriesType() == 0
                        && entry.getDataSource().getDataSourceType() == 0
                        && !StringHelper.isNullOrEmpty(entry.getNameFormula())) {
                    // The name formula's cells take the cached values one to one only when the
                    // counts match exactly; otherwise only the first cell is set, to the entry's
                    // fallback value. Example: three cells and two cached values put the fallback
                    // in the first cell and leave the other two. A formula resolving to no cells
                    // writes nothing.
                    CellRange cellRanges = workbook.findRange(entry.getNameFormula(), false);
                    if (cellRanges.getCount() > 0) {
                        if (cellRanges.getCount() == entry.cachedValues.size()) {
                            for (int i = 0; i < cellRanges.getCount(); i++) {
                                cellRanges.getCell(i).setValue((entry.cachedValues.get_Item(i)));
                            }
                        } else {
                            cellRanges.getCell(0)
                                    .setValue(entry.getFallbackValue());
                        }
                    }
                }

                // Fill category cells
                if (entry.getSeries().getValuesDataSourceType() == 0 && !StringHelper.isNullOrEmpty(target.getCategoriesReference())) {
                    CellRange cellRanges = workbook.findRange(target.getCategoriesReference(), false);
                    // Each reference block writes min(range cell count, series point count) cells.
                    // Example: a 10-cell range and a 6-point series fill cells 0 to 5 and keep
                    // cells 6 to 9; a shorter range simply drops the extra points.
                    int count = MathHelper.min(cellRanges.getCount(), entry.getSeries().size());
                    for (int i = 0; i < count; i++) {
                        cellRanges.getCell(i)
                                .setValue(NumberUtil.cast(entry.getSeries().getPoint(i), PointValue.class).getCategoryData().getValue());
                    }
                }

                // Fill series name cells
                if (entry.getSeries().getValuesDataSourceType() == 0 && !StringHelper.isNullOrEmpty(target.getNameReference())) {
                    CellRange cellRanges = workbook.findRange(target.getNameReference(), false);
                    int count = MathHelper.min(cellRanges.getCount(), entry.getSeries().size());
                    for (int i = 0; i < count; i++) {
                        cellRanges.getCell(i)
                                .setValue(NumberUtil.cast(entry.getSeries().getPoint(i), PointValue.class).getXValueData().getValue());
                    }
                }

                // Fill name cells
                if (entry.getSeries().getValuesDataSourceType() == 0 && !StringHelper.isNullOrEmpty(target.getName())) {
                    CellRange cellRanges = workbook.findRange(target.getName(), false);
                    int count = MathHelper.min(cellRanges.getCount(), entry.getSeries().size());
                    for (int i = 0; i < count; i++) {
                        cellRanges.getCell(i)
                                .setValue(NumberUtil.cast(entry.getSeries().getPoint(i), PointValue.class).getNameData().getValue());
                    }
                }

                // Fill value cells
                if (entry.getSeries().getValuesDataSourceType() == 0 && !StringHelper.isNullOrEmpty(target.getValuesReference())) {
                    CellRange cellRanges = workbook.findRange(target.getValuesReference(), false);
                    int count = MathHelper.min(cellRanges.getCount(), entry.getSeries().size());
                    for (int i = 0; i < count; i++) {
                        cellRanges.getCell(i)
                                .setValue(NumberUtil.cast(entry.getSeries().getPoint(i), PointValue.class).getYValueData().getValue());
                    }
                }

                // Fill label cells
                if (entry.getSeries().getValuesDataSourceType() == 0 && !StringHelper.isNullOrEmpty(target.getLabelReference())) {
                    CellRange cellRanges = workbook.findRange(target.getLabelReference(), false);
                    int count = MathHelper.min(cellRanges.getCount(), entry.getSeries().size());
                    for (int i = 0; i < count; i++) {
                        cellRanges.getCell(i)
                                .setValue(
                                NumberUtil.cast(entry.getSeries().getPoint(i), PointValue.class).getLabelData().getValue());
                    }
                }

                // Fill bubble size cells
                if (entry.getSeries().getValuesDataSourceType() == 0 && !StringHelper.isNullOrEmpty(target.getBubbleSizesReference())) {
                    CellRange cellRanges = workbook.findRange(target.getBubbleSizesReference(), false);
                    int count = MathHelper.min(cellRanges.getCount(), entry.getSeries().size());
                    for (int i = 0; i < count; i++) {
                        cellRanges.getCell(i)
                                .setValue(NumberUtil.cast(entry.getSeries().getPoint(i), PointValue.class).getBubbleData().getValue());
                    }
                }

                // Fill X value cells
                if (entry.getSeries().getValuesDataSourceType() == 0 && !StringHelper.isNullOrEmpty(target.getXValuesReference())) {
                    // Among the per-series lookups, this is the only one that passes true as
                    // findRange's second argument, as the handler lookups below also do.
                    CellRange cellRanges = workbook.findRange(target.getXValuesReference(), true);
                    int count = MathHelper.min(cellRanges.getCount(), entry.getSeries().size());
                    for (int i = 0; i < count; i++) {
                        cellRanges.getCell(i)
                                .setValue(NumberUtil.cast(entry.getSeries().getPoint(i), PointValue.class).getXDataSet().getValue());
                    }
                }

                // Fill Y value cells
                if (entry.getSeries().getValuesDataSourceType() == 0 && !StringHelper.isNullOrEmpty(target.getYValuesReference())) {
                    CellRange cellRanges = workbook.findRange(target.getYValuesReference(), false);
                    int count = MathHelper.min(cellRanges.getCount(), entry.getSeries().size());
                    for (int i = 0; i < count; i++) {
                        cellRanges.getCell(i)
                                .setValue(NumberUtil.cast(entry.getSeries().getPoint(i), PointValue.class).getYDataSet().getValue());
                    }
                }

                // Fill series text cells
                if (entry.getSeries().getValuesDataSourceType() == 0 && !StringHelper.isNullOrEmpty(target.getSeriesTextReference())) {
                    CellRange cellRanges = workbook.findRange(target.getSeriesTextReference(), false);
                    int count = MathHelper.min(cellRanges.getCount(), entry.getSeries().size());
                    for (int i = 0; i < count; i++) {
                        cellRanges.getCell(i)
                                .setValue(
                                NumberUtil.cast(entry.getSeries().getPoint(i), PointValue.class).getSeriesNameData().getValue());
                    }
                }

                // Fill category cells
                if (!StringHelper.isNullOrEmpty(NumberUtil.cast(entry.getCategories(), CategoryCollection.class).getFormula())) {
                    // The category collection's formula is resolved to a flat cell list through
                    // resolveRange, and the cells take the collection's item values, up to the
                    // shorter of the two. This block runs whatever the values data source type is.
                    ItemList<Cell> categoriesCellRanges = workbook.resolveRange(
                            NumberUtil.cast(entry.getCategories(), CategoryCollection.class).getFormula(), true, true);
                    int count = MathHelper.min(categoriesCellRanges.size(), entry.getCategories().getCount());
                    for (int i = 0; i < count; i++) {
                        categoriesCellRanges.get_Item(i).setValue(entry.getCategories().getItem(i).getValueCell().getValue());
                    }
                }
            }
        } finally {
            if (NumberUtil.isDisposable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Fill primary handler cells
        if (series.getPrimaryHandler() != null && series.getPrimaryHandler().size() > 0) {
            ChartHandler chartHandler = (ChartHandler) series.getPrimaryHandler();
            String primaryRef = chartHandler.getReference();
            int rowStride = chartHandler.getLevelCount();
            CellRange cellRanges = workbook.findRange(primaryRef, true);
            // Multi-level handler?
            if (rowStride > 1) {
                // With more than one level, each handler item fills rowStride consecutive cells,
                // highest level first. Example: two items with two levels write cells 0 to 3 as
                // item 0 level 1, item 0 level 0, item 1 level 1, item 1 level 0.
                int cellIndex = 0;
                for (int i = 0; i < series.getPrimaryHandler().size(); i++) {
                    for (int j = rowStride - 1; j >= 0; j--) {
                        ChartHandlerItem handlerItem = NumberUtil.cast(series.getPrimaryHandler().getItem( i), ChartHandlerItem.class);
                        cellRanges.getCell(cellIndex).setValue(
                                (handlerItem.getLevels().getValue(j)));
                        cellIndex++;
                    }
                }
            } else {
                // A single-level handler writes one value per item, up to the shorter of the range
                // and the item count.
                int count = MathHelper.min(cellRanges.getCount(), series.getPrimaryHandler().size());
                for (int i = 0; i < count; i++) {
                    cellRanges.getCell(i).setValue(
                            NumberUtil.cast(series.getPrimaryHandler().getItem( i), ChartHandlerItem.class).getValue());
                }
            }
        }

        // Fill secondary handler cells and bind them to its items
        if (series.getSecondaryHandler() != null && series.getSecondaryHandler().size() > 0 && series.getSecondaryHandler().isEnabled()) {
            // The secondary handler is used only when it exists, has items and reports itself
            // enabled.
            String secondaryRef =
                    ((ChartHandler) series.getSecondaryHandler()).getReference();
            // As with the primary handler, more than one level takes the binding branch.
            int rowStride = series.getSecondaryHandler().getLevelCount();
            CellRange cellRanges = workbook.findRange(secondaryRef, true);
            // Multi-level handler?
            if (rowStride > 1) {
                // Multi-level secondary items receive no values here. Instead each item's target
                // is given its cells, with level j paired with the next consecutive cell in
                // ascending level order, unlike the primary handler's descending write.
                int cellIndex = 0;
                for (int i = 0; i < series.getSecondaryHandler().size(); i++) {
                    for (int j = 0; j < rowStride; j++) {
                        series.getSecondaryHandler().getItem(i).getTarget().setCell(j, cellRanges.getCell(cellIndex));
                        cellIndex++;
                    }
                }
            } else {
                // Single-level secondary items get both: the cell receives the item's value, and
                // the item is bound to that same cell.
                int count = MathHelper.min(cellRanges.getCount(), series.getSecondaryHandler().size());
                for (int i = 0; i < count; i++) {
                    cellRanges.getCell(i).setValue( NumberUtil.cast(series.getSecondaryHandler().getItem( i),
                            ChartHandlerItem.class).getValue());
                    series.getSecondaryHandler().getItem( i).bindCell(cellRanges.getCell(i));
                }
            }
        }
    }

    //#endregion

    //#region Methods For Extended Charts

    static void fillExtendedCells(Workbook workbook, ExtendedChart chartSpace) {
        // Fills cells for each item of an extended chart. Every item's content is cast to
        // ChartExtension, so any other content type ends in a ClassCastException.
        ChartGroupItem[] items = chartSpace.getItems();

        for (ChartGroupItem item : items) {
            fillExtendedSeries(((ChartExtension) item.getContent()).getSeries(),
                    workbook);
        }
    }

    /**
     * For each series, the category, value, X, Y, name and label references are filled in that
     * order, and each filler skips a null reference. Where ranges overlap, later fills overwrite
     * earlier ones.
     */
    private static void fillExtendedSeries(DataSeries[] series, Workbook workbook) {
        for (DataSeries dataSeries : series) {
            // Fill category cells
            fillDataRef(dataSeries.getCategoryRef(), workbook);

            // Fill value cells
            fillDataRef(dataSeries.getValueRef(), workbook);

            // Fill X value cells
            fillDataRef(dataSeries.getXValueRef(), workbook);

            // Fill Y value cells
            fillDataRef(dataSeries.getYValueRef(), workbook);

            // Fill series name cells
            fillItemRef(dataSeries.getSeriesNameRef(), workbook);

            // Fill label cells
            fillDataRef(dataSeries.getLabelRef(), workbook);

            // A reference array takes precedence; the single reference item is wrapped in a
            // one-element array only when there is no array.
            if (dataSeries.getRefArray() != null) {
                fillChartItems(dataSeries.getRefArray(), workbook);
            } else if (dataSeries.getRefItem() != null) {
                fillChartItems(new ChartItem[] { dataSeries.getRefItem() }, workbook);
            }
        }
    }

    /**
     * Handles a series-name reference by the index of its element name in ELEMENT_NAMES. Index 0
     * fills cells from a numeric data source, and index 1 has nothing to fill. Any other index,
     * including one for a name missing from the table, throws InvalidPresetException. A null
     * reference is ignored.
     */
    private static void fillItemRef(ItemRef itemRef, Workbook workbook) {
        if (itemRef == null) {
            return;
        }

        switch (ELEMENT_NAMES.indexOf(itemRef.getElement().getName())) {
            case 0: // strRef
                // Fill the worksheet cells
                fillNumericSource((NumericDataSource) itemRef.getElement().getContent(), workbook);
                break;
            case 1: // v
                // no cell range to fill
                break;
            default:
                throw new InvalidPresetException(StringHelper.concat("Unknown element \"", itemRef.getElement().getName(), "\""));
        }
    }

    /**
     * Each chart item contributes its value reference and then its label reference. A null array
     * is ignored, and fillOuterRef skips null references inside it.
     */
    private static void fillChartItems(ChartItem[] items, Workbook workbook) {
        if (items == null) {
            return;
        }

        for (ChartItem item : items) {
            // Fill value cells
            fillOuterRef(item.getValueRef(), workbook);

            // Fill label cells
            fillOuterRef(item.getLabelRef(), workbook);
        }
    }

    /**
     * Dispatches a data reference by element-name index: 0 goes to fillNumericSource, 2 to
     * fillStringCache for multi-level data, 3 to fillStringSource, while 4 and 5 are literals with
     * no cells. Index 1 and unknown names throw InvalidPresetException, so a bare value element is
     * accepted for item references but rejected here.
     */
    private static void fillDataRef(DataRef dataRef, Workbook workbook) {
        if (dataRef == null) {
            return;
        }

        switch (ELEMENT_NAMES.indexOf(dataRef.getElement().getName())) {
            case 0: // strRef
            {
                // Fill the worksheet cells
                fillNumericSource((NumericDataSource) dataRef.getElement().getContent(), workbook);
            }
            break;
            case 2: // multiLvlStrRef
            {
                // Fill the worksheet cells
                fillStringCache((StringDataSource) dataRef.getElement().getContent(), workbook);
            }
            break;
            case 3: // numRef
            {
                // Fill the worksheet cells
                fillStringSource((StringRefSource) dataRef.getElement().getContent(), workbook);
            }
            break;
            case 4:
                // numLit
                // no cell range to fill
                break;
            case 5:
                // strLit
                // no cell range to fill
                break;
            default:
                throw new InvalidPresetException(StringHelper.concat("Unknown element \"", dataRef.getElement().getName(), "\""));
        }
    }

    /**
     * Outer references accept only index 3, filled through fillStringSource, and index 4, which
     * has no cells; every other name throws InvalidPresetException.
     */
    private static void fillOuterRef(OuterRef outerRef, Workbook workbook) {
        if (outerRef == null) {
            return;
        }

        switch (ELEMENT_NAMES.indexOf(outerRef.getElement().getName())) {
            case 3: // numRef
                // Fill the worksheet cells
                fillStringSource((StringRefSource) outerRef.getElement().getContent(), workbook);
                break;
            case 4: // numLit
                break;
            default:
                throw new InvalidPresetException(StringHelper.concat("Unknown element \"", outerRef.getElement().getName(), "\""));
        }
    }

    /**
     * Writes numeric cache points into the cells of the ranges returned by
     * workbook.updateFormulaRef, using the same row-by-row walk and unsigned point-count limit as
     * fillCategoryCells. Nothing is written when the cache or its count is missing, when the count
     * is 0, or when there are no points.
     */
    private static void fillNumericSource(NumericDataSource numericDataSource, Workbook workbook) {
        NumericCache cache = numericDataSource.getCache();
        if (cache == null || cache.getPointCount() == null) {
            return;
        }

        NumericPoint[] points = cache.getPoints();
        long pointCount = cache.getPointCount().getValue();
        if ((pointCount & 0xffffffffL) > 0 && points.length > 0) {
            // Collect cell ranges
            ItemList<CellRegion> ranges = workbook.updateFormulaRef(numericDataSource);
            int index = 0;
            Iterator<?> iterator = ranges.getIterator();
            try {
                while (iterator.hasNext()) {
                    CellRegion range = (CellRegion) iterator.next();
                    Worksheet sheet = workbook.getOrCreateSheet(range.getSheetName());
                    for (int row = range.getFirstRow(); row <= range.getLastRow(); row++) {
                        for (int col = range.getFirstColumn(); col <= range.getLastColumn(); col++) {
                            if (index < (pointCount & 0xffffffffL)) {
                                NumericPoint point = findNumericPoint(points, index);
                                if (point != null) {
                                    sheet.getColumns().getCell(row, col)
                                            .setValue(point.getValue());
                                }
                            }

                            index++;
                        }
                    }
                }
            } finally {
                if (NumberUtil.isDisposable(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Writes string cache points as numbers into the ranges returned by
     * workbook.updateFormulaRefV, walked row by row with the unsigned point-count limit. A
     * missing, empty or rejected point leaves its cell unchanged. A missing cache, a missing or
     * zero count, or an empty point array writes nothing.
     */
    private static void fillStringSource(StringRefSource stringSource, Workbook workbook) {
        StringRefCache stringCache = stringSource.getCache();
        if (stringCache == null || stringCache.getPointCount() == null) {
            return;
        }

        StringPoint[] points = stringCache.getPoints();
        long pointCount = stringCache.getPointCount().getValue();
        if ((pointCount & 0xffffffffL) > 0 && points.length > 0) {
            String formatCode = stringCache.getFormatCode();

            // Collect cell ranges
            ItemList<CellRegion> ranges = workbook.updateFormulaRefV(stringSource);
            int index = 0;
            Iterator<?> iterator = ranges.getIterator();
            try {
                while (iterator.hasNext()) {
                    CellRegion range = (CellRegion) iterator.next();
                    Worksheet sheet = workbook.getOrCreateSheet(range.getSheetName());
                    for (int row = range.getFirstRow(); row <= range.getLastRow(); row++) {
                        for (int col = range.getFirstColumn(); col <= range.getLastColumn(); col++) {
                            if (index < (pointCount & 0xffffffffL)) {
                                StringPoint point = findStringPoint(points, index);
                                // Empty values are skipped. Other values are parsed as doubles
                                // in the invariant number format.
                                if (point != null && !StringHelper.isNullOrEmpty(point.getValue())) {
                                    Cell cell = sheet.getColumns().getCell(row, col);
                                    cell.setValue(DoubleUtil.parse(point.getValue(), Locale2.getInvariant()));
                                    // A point label is also set as the cell's formula, but only
                                    // when it is non-empty and differs from the cache's format
                                    // code; a label equal to the format code leaves just the
                                    // parsed value.
                                    if (!StringHelper.isNullOrEmpty(point.getLabel())
                                            && !StringHelper.equals(point.getLabel(), formatCode)) {
                                        cell.setFormula(point.getLabel());
                                    }
                                }
                            }

                            index++;
                        }
                    }
                }
            } finally {
                if (NumberUtil.isDisposable(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Fills multi-level data, where each level supplies a NumericPoint array and one position
     * along a range holds one point per level. A null source, a missing cache or count, a zero
     * count or no levels writes nothing.
     */
    private static void fillStringCache(StringDataSource stringCache, Workbook workbook) {
        if (stringCache == null) {
            return;
        }

        StringCache cache = stringCache.getCache();
        if (cache == null || cache.getCount() == null) {
            return;
        }

        StringLevel[] stringLevels = cache.getPoints();
        long pointCount = cache.getCount().getValue();
        if ((pointCount & 0xffffffffL) > 0 && stringLevels.length > 0) {
            NumericPoint[][] levelPoints = new NumericPoint[stringLevels.length][];
            for (int i = 0; i < levelPoints.length; i++) {
                levelPoints[i] = stringLevels[i].getValues();
            }

            ItemList<CellRegion> ranges = workbook.parseRanges(stringCache.getFormula());
            int index = 0;
            Iterator<?> iterator = ranges.getIterator();
            try {
                while (iterator.hasNext()) {
                    CellRegion range = (CellRegion) iterator.next();
                    // Ranges whose span count and orientation both differ from the level count are
                    // skipped without advancing index, so the next usable range continues from the
                    // same point index.
                    if (range.getSpanCount() != stringLevels.length && range.getOrientation() != stringLevels.length) {
                        continue;
                    }

                    Worksheet sheet = workbook.getOrCreateSheet(range.getSheetName());

                    // Placement follows fillValueCells: vertical when the orientation equals the
                    // level count, with level n written n columns left of the last column, or n
                    // rows above the last row otherwise. Example: three levels over columns 2 to 4
                    // put level 0 in column 4, level 1 in column 3 and level 2 in column 2.
                    boolean isVertical = range.getOrientation() == stringLevels.length;
                    int startPos = isVertical ? range.getFirstRow() : range.getFirstColumn();
                    int endPos = isVertical ? range.getLastRow() : range.getLastColumn();
                    for (int m = startPos; m <= endPos; m++) {
                        for (int n = 0; n < levelPoints.length; n++) {
                            NumericPoint point = findNumericPoint(levelPoints[n], index);
                            if (point != null) {
                                Cell cell = isVertical
                                        ? sheet.getColumns().getCell(m, range.getLastColumn() - n)
                                        : sheet.getColumns().getCell(range.getLastRow() - n, m);

                                cell.setValue(point.getValue());
                            }
                        }

                        index++;
                    }
                }
            } finally {
                if (NumberUtil.isDisposable(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Like findNumericPoint, except that a point with a matching index is also passed to
     * AbstractArray.setIndexed with ERROR_VALUES. It is returned only when that call gives a
     * negative result; otherwise the search goes on and may end in null.
     */
    private static StringPoint findStringPoint(StringPoint[] stringPoints, int index) {
        for (StringPoint point : stringPoints) {
            if ((point.getIndex() & 0xffffffffL) == index && AbstractArray.setIndexed(ERROR_VALUES, point.getValue()) < 0) {
                return point;
            }
        }

        return null;
    }

    /**
     * Unsigned-index linear search over numeric points. When several points share an index, the
     * first one wins, and null means the cell is left as it is.
     */
    private static NumericPoint findNumericPoint(NumericPoint[] numericPoints, int index) {
        for (NumericPoint point : numericPoints) {
            if ((point.getIndex() & 0xffffffffL) == index) {
                return point;
            }
        }

        return null;
    }

    //#endregion

    //#region Common Methods

    private static ItemList<String> collectReferences(ChartDataSource dataSource) {
        // Gathers into one list each series entry's non-empty reference formulas, the category
        // collection formula, and the two handlers' references. The list is then sorted and
        // stripped of repeats, so the writer receives each formula once, in sorted order.
        ItemList<String> result = new ItemList<String>();

        Iterator<?> iterator = dataSource.getBinding().getPointIterator();
        try {
            while (iterator.hasNext()) {
                SeriesEntry entry = (SeriesEntry) iterator.next();

                if (!StringHelper.isNullOrEmpty(entry.getNameFormula())) {
                    result.addItem( entry.getNameFormula());
                }

                ChartSeries target = (ChartSeries) entry.getSeries();

                if (!StringHelper.isNullOrEmpty(target.getCategoriesReference())) {
                    result.addItem( target.getCategoriesReference());
                }

                if (!StringHelper.isNullOrEmpty(target.getNameReference())) {
                    result.addItem( target.getNameReference());
                }

                if (!StringHelper.isNullOrEmpty(target.getName())) {
                    result.addItem( target.getName());
                }

                if (!StringHelper.isNullOrEmpty(target.getValuesReference())) {
                    result.addItem( target.getValuesReference());
                }

                if (!StringHelper.isNullOrEmpty(target.getLabelReference())) {
                    result.addItem( target.getLabelReference());
                }

                if (!StringHelper.isNullOrEmpty(target.getBubbleSizesReference())) {
                    result.addItem( target.getBubbleSizesReference());
                }

                if (!StringHelper.isNullOrEmpty(target.getXValuesReference())) {
                    result.addItem( target.getXValuesReference());
                }

                if (!StringHelper.isNullOrEmpty(target.getYValuesReference())) {
                    result.addItem( target.getYValuesReference());
                }

                if (!StringHelper.isNullOrEmpty(NumberUtil.cast(entry.getCategories(), CategoryCollection.class).getFormula())) {
                    result.addItem( NumberUtil.cast(entry.getCategories(), CategoryCollection.class).getFormula());
                }
            }
        } finally {
            if (NumberUtil.isDisposable(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Primary handler
        if (dataSource.getPrimaryHandler() != null && !StringHelper.isNullOrEmpty(NumberUtil.cast(dataSource.getPrimaryHandler(), ChartHandler.class).getReference())) {
            result.addItem( NumberUtil.cast(dataSource.getPrimaryHandler(), ChartHandler.class).getReference());
        }

        // Secondary handler
        if (dataSource.getSecondaryHandler() != null && !StringHelper.isNullOrEmpty(NumberUtil.cast(dataSource.getSecondaryHandler(), ChartHandler.class).getReference())) {
            result.addItem( NumberUtil.cast(dataSource.getSecondaryHandler(), ChartHandler.class).getReference());
        }

        // Remove duplicates
        result.sort();
        // Sorting brings equal strings together, so comparing neighbours finds every repeat. After
        // a removal, i steps back so the same position is compared again with its new neighbour.
        // Example: A, A, A, B removes at position 0 twice, leaving A, B. The size is re-read on
        // each pass, so the bound follows the shrinking list.
        for (int i = 0; i < result.size() - 1; i++) {
            if (StringHelper.equals( result.get_Item(i),  result.get_Item(i + 1))) {
                result.removeAt(i);
                i--;
            }
        }

        return result;
    }

    //#endregion
}
