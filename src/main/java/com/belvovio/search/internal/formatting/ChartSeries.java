/*
 * Models one chart series: its value, category, bubble-size and extension data ranges, its name,
 * data labels, trendlines, error bars and per-point formatting. Series-wide formatting lives in a
 * lazily created default data point, and per-point overrides live in a point collection. Most
 * ranges are built on first access and cached, and for chart type 16 they are read from the
 * chart's external source data at this series' source index. Point lookup goes through a sorted,
 * cached array when the series has values. Otherwise it goes through a data range that may be
 * borrowed from the chart's default series or from another chart of the same type. deepCopy
 * rebinds copied children to the new series, and updateChart moves the series and its children to
 * another chart.
 */
package com.belvovio.search.internal.formatting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ChartSeries implements IChartDataPoint, IChartObject, Cloneable
{
	private Chart chart;
	/**
	 * Zero-based position of the series; getName adds one to it when building the fallback name.
	 */
	private int index;
	private int groupIndex;
	/**
	 * Starts at 6 for every new series.
	 */
	private int bubbleSize = 6;
	private boolean smooth;
	private boolean showDataLabels;
	private DataRange dataRange;
	private DataRange values;
	private DataRange categoryRange;
	private DataRange xValues;
	private DataRange bubbleSizes;
	private DataRange extensionRange;
	private ChartDataLabelCollection dataLabels;
	private ArrayList<Trendline> trendlines = new ArrayList<Trendline>();
	private SeriesNameText nameValue;
	private ErrorBars xErrorBars;
	private ErrorBars yErrorBars;
	/**
	 * Built once by getSortedPoints and returned unchanged on later calls.
	 */
	private ChartPoint[] sortedPointCache;
	private com.belvovio.search.internal.border.internal.ObjectCache<ExtensionItem> extensionMap;
	private ChartDataPoint defaultDataPoint;
	private ChartDataPointCollection dataPointCollection;
	private FillOptions fillOptions;
	private int seriesType;
	private boolean hidden;
	private ChartSeries parentSeries;
	private String formula;
	/**
	 * -1 means no index has been assigned.
	 */
	private int dataSourceIndex = -1;
	private int sourceIndex = -1; // only used by chart type 16
	/**
	 * -1 means no order has been assigned.
	 */
	private int order = -1;
	private ExtraFormat extraFormat;
	private AttachedData attachedData = new AttachedData();
	
	ChartSeries(Chart chart)
	{
		// The point collection is created with this series as its owner before the chart reference
		// is stored.
		this.dataPointCollection = new ChartDataPointCollection(this);
		this.chart = chart;
	}
	
	/**
	 * Repoints the series, its default point, every per-point override and the data labels at the
	 * given chart, so a moved series does not keep handing the old chart to its children.
	 */
	final void updateChart(Chart chart)
	{
		this.chart = chart;
		if (this.defaultDataPoint != null)
		{
			this.defaultDataPoint.updateChart(chart);
		}
		for (ChartDataPoint point : this.dataPointCollection.getAll())
		{
			point.updateChart(chart);
		}
		if (this.dataLabels != null)
		{
			this.dataLabels.updateChart(chart, this);
		}
	}
	
	final ChartSeries deepCopy()
	{
		// Object.clone copies every field shallowly, so any field not replaced below still refers
		// to the same object as the original.
		ChartSeries series = (ChartSeries)memberwiseClone();
		if (this.defaultDataPoint != null)
		{
			series.defaultDataPoint = this.defaultDataPoint.deepCopy();
		}
		if (this.values != null)
		{
			series.values = this.values.copy();
		}
		if (this.categoryRange != null)
		{
			series.categoryRange = this.categoryRange.copy();
		}
		if (this.xValues != null)
		{
			series.xValues = this.xValues.copy();
		}
		if (this.bubbleSizes != null)
		{
			series.bubbleSizes = this.bubbleSizes.copy();
		}
		if (this.xErrorBars != null)
		{
			series.xErrorBars = this.xErrorBars.deepCopy();
			series.xErrorBars.setOwner(series);
		}
		if (this.yErrorBars != null)
		{
			series.yErrorBars = this.yErrorBars.deepCopy();
			series.yErrorBars.setOwner(series);
		}
		if (this.nameValue != null)
		{
			series.nameValue = this.nameValue.deepCopy();
		}
		if (this.dataLabels != null)
		{
			series.dataLabels = this.dataLabels.deepCopy();
		}
		// Reapplies the original's label flag to the copy whenever the two disagree after the
		// copying above.
		if (series.hasDataLabels() != this.hasDataLabels())
		{
			series.hasDataLabels(this.hasDataLabels());
		}
		// The trendline list is replaced rather than shared, and each copied trendline is reowned
		// so it reports the new series.
		series.trendlines = new ArrayList<Trendline>();
		for (Trendline x : this.trendlines)
		{
			Trendline x1 = x;
			Trendline x2 = x1.deepCopy();
			x2.setOwner(series);
			com.belvovio.search.internal.border.internal.ListUtil.add(series.trendlines, x2);
		}
		series.dataPointCollection = this.dataPointCollection.deepCopy();
		series.dataPointCollection.setOwner(series);
		if (this.extraFormat != null)
		{
			series.extraFormat = this.extraFormat.deepCopy();
		}
		if (this.fillOptions != null)
		{
			series.fillOptions = this.fillOptions.deepCopy();
		}
		if (this.extensionMap != null)
		{
			series.extensionMap = ExtensionHelper.copyExtensions(this.extensionMap);
		}
		// The cached ranges are cleared so they are rebuilt lazily against the copy. The extension
		// range wraps a range source taken from the original extension map, not from the copied
		// one.
		series.dataRange = null;
		series.extensionRange = null;
		return series;
	}
	
	/**
	 * Creates the series-wide data point on first use. Because the delegating getters below call
	 * this, even reading a property such as explosion creates the point.
	 */
	final ChartDataPoint ensureDefaultDataPoint()
	{
		if (this.defaultDataPoint == null)
		{
			this.defaultDataPoint = new ChartDataPoint(this.chart);
		}
		return this.defaultDataPoint;
	}
	
	// IChartDataPoint
	
	@Override
	public int getExplosion()
	{
		return ensureDefaultDataPoint().getExplosion();
	}
	
	@Override
	public void setExplosion(int value)
	{
		ensureDefaultDataPoint().setExplosion(value);
	}
	
	@Override
	public boolean getInvertIfNegative()
	{
		return ensureDefaultDataPoint().getInvertIfNegative();
	}
	
	@Override
	public void setInvertIfNegative(boolean value)
	{
		ensureDefaultDataPoint().setInvertIfNegative(value);
	}
	
	@Override
	public ChartMarker getMarker()
	{
		return ensureDefaultDataPoint().getMarker();
	}
	
	@Override
	public boolean getBubble3D()
	{
		return ensureDefaultDataPoint().getBubble3D();
	}
	
	@Override
	public void setBubble3D(boolean value)
	{
		ensureDefaultDataPoint().setBubble3D(value);
	}
	
	/// Gets the value point collection of the series.
	public ChartDataPointCollection getDataPoints()
	{
		return dataPointCollection;
	}
	
	/// Gets the name of the series.
	public String getName()
	{
		// With no explicit name, the one-based index is formatted into the pattern, so the series
		// at index 0 gets the pattern filled with 1.
		if (this.nameValue == null)
		{
			return com.belvovio.search.internal.border.internal.StringUtils2.format("Series{0}", this.index + 1);
		}
		return this.nameValue.getText();
	}
	
	/// Sets the name of the series.
	public void setName(String value)
	{
		// A null or empty name clears any stored name and records warning code 1 on the chart, so
		// getName falls back to the generated name.
		if (com.belvovio.search.internal.border.internal.StringChecks.isNotNullOrEmpty(value))
		{
			if (this.nameValue == null)
			{
				this.nameValue = new SeriesNameText();
			}
			this.nameValue.setText(value);
		}
		else
		{
			this.nameValue = null;
			this.chart.addWarning(
				1,
				"Series name cannot be empty, name as Series plus one based index will be generated.");
		}
	}
	
	/// Indicates whether to show a spline or line segment between data points. If this property is true, a smooth curve will be drawn. If this property is false, the points will be connected by a line segment.
	public boolean getSmooth()
	{
		return smooth;
	}
	
	public void setSmooth(boolean value)
	{
		smooth = value;
	}
	
	/// Indicates whether there are any data labels in the series.
	public boolean hasDataLabels()
	{
		return this.showDataLabels;
	}
	
	public void hasDataLabels(boolean value)
	{
		this.showDataLabels = value;
	}
	
	/// Gets the collection of ChartDataLabel objects that represent the data labels on the chart series.
	public ChartDataLabelCollection getDataLabels()
	{
		// Created on first request, so calling this getter is enough to make a label collection
		// exist.
		if (this.dataLabels == null)
		{
			this.dataLabels = new ChartDataLabelCollection(
				this.chart,
				this);
		}
		return this.dataLabels;
	}
	
	final void setDataLabels(ChartDataLabelCollection dataLabels)
	{
		this.dataLabels = dataLabels;
	}
	
	/// Gets the object that retrieves and sets the formatting of the ChartSeries.
	public ChartFormat getFormat()
	{
		return ensureDefaultDataPoint().getFormat();
	}
	
	/// Gets the series object that represents the series entry in the legend.
	public ChartLegendEntry getLegendEntry()
	{
		// Creates an empty legend on the shared chart context when none exists, so asking for the
		// entry can add a legend to the document.
		ChartContext context = this.chart.getChartDocument().getContext();
		if (context.getLegend() == null)
		{
			context.setLegend(new ChartLegend(context));
		}
		return context.getLegend().getLegendEntries().getEntry(this);
	}
	
	// Internal
	
	final void addErrorBars(ErrorBars errorBars)
	{
		errorBars.setOwner(this);
		// Direction 0 stores the bars as X error bars and any other direction as Y error bars. A
		// later call with the same direction replaces the earlier bars.
		switch (errorBars.getDirection())
		{
			case 0:
				this.xErrorBars = errorBars;
				break;
			default:
				this.yErrorBars = errorBars;
				break;
		}
	}
	
	final void addTrendline(Trendline trendline)
	{
		trendline.setOwner(this);
		com.belvovio.search.internal.border.internal.ListUtil.add(this.trendlines, trendline);
	}
	
	/**
	 * Returns the cached array when one exists. Otherwise it collects one entry per point, sorts
	 * them with PointComparator and caches the result.
	 */
	private ChartPoint[] getSortedPoints()
	{
		if (this.sortedPointCache != null)
		{
			return this.sortedPointCache;
		}
		ArrayList pointList = new ArrayList();
		// Without a range source, one index range per slot from 0 to the last index inclusive is
		// produced. A last index of 2 gives three ranges, and -1 gives none.
		if (this.getDataRange().getSource() == null)
		{
			for (int i = 0; i <= this.getLastIndex(); i++)
			{
				com.belvovio.search.internal.border.internal.ListUtil.add(pointList, new IndexRange(i, i + 1));
			}
		}
		else
		{
			for (int i = 0; i < this.getPointCount(); i++)
			{
				ChartPoint point = this.getDataRange().getPoint(i);
				// Empty points are skipped, so the sorted array can be shorter than the point
				// count.
				if (!ChartPoint.isEmptyPoint(point))
				{
					com.belvovio.search.internal.border.internal.ListUtil.add(pointList, point);
				}
			}
		}
		Collections.sort(pointList, new PointComparator());
		this.sortedPointCache = (ChartPoint[])pointList.toArray(new ChartPoint[]{});
		return this.sortedPointCache;
	}
	
	/**
	 * A null point gives -1. With values present the result comes from a binary search, so a point
	 * missing from the sorted array yields a negative insertion value rather than -1. Without
	 * values the point's own index is returned.
	 */
	final int indexOfPoint(ChartPoint point)
	{
		if (point == null)
		{
			return -1;
		}
		if (this.getValues().hasValues())
		{
			return Arrays.binarySearch(this.getSortedPoints(), point);
		}
		return point.getIndex();
	}
	
	final ChartPoint getPoint(int index)
	{
		if (this.getValues().hasValues() && !this.isFixedRange())
		{
			// For an index past the end of the sorted array the result is null. Fixed-range charts
			// skip the sorted array and read straight from the data range.
			return (index < this.getSortedPoints().length) ? this.getSortedPoints()[index] : null;
		}
		else
		{
			return this.getDataRange().getPoint(index);
		}
	}
	
	final ChartDataPoint getPointOrDefault(int index)
	{
		// A negative index, or an index with no per-point override, falls back to the series-wide
		// default point.
		if (index >= 0 && this.getDataPoints().hasPoint(index))
		{
			return this.getDataPoints().get(index);
		}
		else
		{
			return this.ensureDefaultDataPoint();
		}
	}
	
	final void resizeValues()
	{
		// Type 16 charts are left untouched. Otherwise a non-empty value source is resized to one
		// past the last index, so a last index of 4 gives 5 slots.
		if (this.chart.getChartType() != 16)
		{
			if (!this.getValues().isEmpty())
			{
				this.getValues().getSource().resize(this.getLastIndex() + 1);
			}
		}
	}
	
	final int getIndex()
	{
		return index;
	}
	
	final void setIndex(int value)
	{
		index = value;
	}
	
	final int getGroupIndex()
	{
		return groupIndex;
	}
	
	final void setGroupIndex(int value)
	{
		groupIndex = value;
	}
	
	final int getBubbleSize()
	{
		return bubbleSize;
	}
	
	final void setBubbleSize(int value)
	{
		bubbleSize = value;
	}
	
	/**
	 * The range is chosen once by createDataRange and cached until deepCopy clears it.
	 */
	final DataRange getDataRange()
	{
		if (this.dataRange == null)
		{
			this.dataRange = this.createDataRange();
		}
		return this.dataRange;
	}
	
	final ChartPoint[] getPoints()
	{
		return this.getSortedPoints();
	}
	
	private DataRange createDataRange()
	{
		// When this series has no values of its own, the values of the chart's default series are
		// used instead.
		DataRange range = this.getValues().isEmpty()
			? this.chart.getDefaultSeries().getValues()
			: this.getValues();
		// The candidate is kept when it has as many points as the categories, or whenever the
		// chart uses a fixed range. With 5 values and 5 categories, for example, the series' own
		// values are used.
		if (!range.isEmpty() && (range.getSource().getPointCount() == this.getCategoryRange().getSource().getPointCount() || this.isFixedRange()))
		{
			return range;
		}
		DataRange sharedRange = this.findSharedDataRange();
		if (sharedRange != null)
		{
			return sharedRange;
		}
		// With no match elsewhere the candidate is returned even if its count differs or it is
		// empty.
		return range;
	}
	
	/**
	 * Returns null when the chart has no type info.
	 */
	private DataRange findSharedDataRange()
	{
		ChartTypeInfo typeInfo = com.belvovio.search.internal.border.internal.MathUtil2.findComponent(this.chart, ChartTypeInfo.class);
		if (typeInfo == null)
		{
			return null;
		}
		// Scans every chart in the document, this one included, that shares this chart's type id.
		// It returns the first non-empty default-series value range whose last index or point
		// count matches this series' category data.
		for (Chart c : this.chart.getChartDocument().getCharts())
		{
			Chart chart = c;
			ChartTypeInfo ti = com.belvovio.search.internal.border.internal.MathUtil2.findComponent(chart, ChartTypeInfo.class);
			if (ti != null)
			{
				if (ti.getTypeInfo().getId() == typeInfo.getTypeInfo().getId())
				{
					DataRange range = chart.getDefaultSeries().getValues();
					if (range.isEmpty())
					{
						continue;
					}
					if (range.getData().getLastIndex() == this.getCategoryRange().getData().getLastIndex() || range.getData().getPointCount() == this.getCategoryRange().getData().getPointCount())
					{
						return range;
					}
				}
			}
		}
		return null;
	}
	
	private SourceData getSourceData()
	{
		// Source data is only looked up for type 16 charts with an assigned source index and
		// external data; every other case gives null.
		if (this.chart.getChartType() == 16 && this.sourceIndex >= 0)
		{
			return this.chart.getExternalData() != null
				? this.chart.getExternalData().getSourceDataHolder().getSourceDataAt(this.sourceIndex)
				: null;
		}
		return null;
	}
	
	final DataRange getValues()
	{
		// For type 16 the values come from range 4 of the series' source data. When that data is
		// absent the method returns null without caching, so a later call tries again. Other chart
		// types get a new empty range source.
		if (this.values == null)
		{
			RangeSource source;
			if (this.chart.getChartType() == 16)
			{
				if (getSourceData() == null)
				{
					return null;
				}
				source = this.getSourceData().getRange(4);
			}
			else
			{
				source = new RangeSource();
			}
			this.values = new DataRange(source);
		}
		return this.values;
	}
	
	final DataRange getCategoryRange()
	{
		if (this.categoryRange == null)
		{
			RangeSource source;
			if (this.chart.getChartType() == 16)
			{
				if (getSourceData() == null)
				{
					return null;
				}
				// Series types 5 and 6 read categories from range 3 of the source data, and all
				// other series types read from range 0.
				source = getSourceData().getRange(this.seriesType == 5 || this.seriesType == 6
					? 3
					: 0);
			}
			else
			{
				source = new RangeSource();
			}
			this.categoryRange = new DataRange(source);
		}
		return this.categoryRange;
	}
	
	/**
	 * Category points take precedence, then value points. With an empty category range and 7
	 * values, for example, the count is 7. With neither it is 0.
	 */
	final int getPointCount()
	{
		if (this.getCategoryRange() != null && !this.getCategoryRange().isEmpty() && this.getCategoryRange().getSource().getPointCount() > 0)
		{
			return this.getCategoryRange().getSource().getPointCount();
		}
		else if (this.getValues() != null && !this.getValues().isEmpty() && this.getValues().getSource().getPointCount() > 0)
		{
			return this.getValues().getSource().getPointCount();
		}
		return 0;
	}
	
	/**
	 * Follows the same precedence as getPointCount but uses the sources' last index, and gives -1
	 * when neither source has one.
	 */
	final int getLastIndex()
	{
		if (!this.getCategoryRange().isEmpty() && this.getCategoryRange().getSource().hasIndex())
		{
			return this.getCategoryRange().getSource().getLastIndex();
		}
		else if (!this.getValues().isEmpty() && this.getValues().getSource().hasIndex())
		{
			return this.getValues().getSource().getLastIndex();
		}
		return -1;
	}
	
	final DataRange getBubbleSizes()
	{
		if (this.bubbleSizes == null)
		{
			this.bubbleSizes = new DataRange(new RangeSource());
		}
		return this.bubbleSizes;
	}
	
	final ErrorBars getXErrorBars()
	{
		return xErrorBars;
	}
	
	final ErrorBars getYErrorBars()
	{
		return yErrorBars;
	}
	
	final ArrayList<Trendline> getTrendlines()
	{
		return trendlines;
	}
	
	final SeriesNameText getNameValue()
	{
		return nameValue;
	}
	
	final void setNameValue(SeriesNameText value)
	{
		this.nameValue = value;
	}
	
	@Override
	@ReservedForInternalUse @Deprecated
	public com.belvovio.search.internal.border.internal.ObjectCache<ExtensionItem> getExtensions()
	{
		return this.extensionMap;
	}
	
	@Override
	@ReservedForInternalUse @Deprecated
	public void setExtensions(com.belvovio.search.internal.border.internal.ObjectCache<ExtensionItem> value)
	{
		this.extensionMap = value;
	}
	
	final Chart getChart()
	{
		return this.chart;
	}
	
	/**
	 * Reads the field directly, so unlike getCategoryRange it never creates a range as a side
	 * effect.
	 */
	final boolean hasCategoryRange()
	{
		if (this.categoryRange != null && !this.categoryRange.isEmpty() && this.categoryRange.getData().getPointCount() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * A range already built takes precedence. Otherwise the extension item is looked up by key
	 * without being created, and the result is false when the map or the item is missing.
	 */
	final boolean hasExtensionValues()
	{
		if (this.extensionRange != null)
		{
			return this.extensionRange.getSource() != null;
		}
		if (this.extensionMap == null)
		{
			return false;
		}
		ExtensionItem result;
		if ((result = this.extensionMap.get("{02D57815-91ED-43cb-92C2-25804820EDAC}")) == null)
		{
			return false;
		}
		return result.getRangeSource().getData() != null;
	}
	
	/**
	 * Creates the extension map and the keyed item when they are missing, so calling this adds an
	 * entry that hasExtensionValues will then find.
	 */
	final DataRange getExtensionRange()
	{
		if (this.extensionRange == null)
		{
			if (this.extensionMap == null)
			{
				this.extensionMap = new com.belvovio.search.internal.border.internal.ObjectCache<ExtensionItem>();
			}
			ExtensionItem item = ExtensionItem.getOrCreate(
				this.extensionMap,
				"{02D57815-91ED-43cb-92C2-25804820EDAC}");
			this.extensionRange = new DataRange(item.getRangeSource());
		}
		return this.extensionRange;
	}
	
	final FillOptions getFillOptions()
	{
		return fillOptions;
	}
	
	final void setFillOptions(FillOptions value)
	{
		this.fillOptions = value;
	}
	
	final int getSeriesType()
	{
		return seriesType;
	}
	
	final void setSeriesType(int value)
	{
		this.seriesType = value;
	}
	
	final boolean getHidden()
	{
		return hidden;
	}
	
	final void setHidden(boolean value)
	{
		this.hidden = value;
	}
	
	final ChartSeries getParentSeries()
	{
		return parentSeries;
	}
	
	final void setParentSeries(ChartSeries value)
	{
		this.parentSeries = value;
	}
	
	final String getFormula()
	{
		return formula;
	}
	
	final void setFormula(String value)
	{
		this.formula = value;
	}
	
	final int getDataSourceIndex()
	{
		return dataSourceIndex;
	}
	
	final void setDataSourceIndex(int value)
	{
		this.dataSourceIndex = value;
	}
	
	final int getSourceIndex()
	{
		return sourceIndex;
	}
	
	final void setSourceIndex(int value)
	{
		this.sourceIndex = value;
	}
	
	final int getOrder()
	{
		return order;
	}
	
	final void setOrder(int value)
	{
		this.order = value;
	}
	
	final ExtraFormat getExtraFormat()
	{
		if (this.extraFormat == null)
		{
			this.extraFormat = new ExtraFormat();
		}
		return this.extraFormat;
	}
	
	/**
	 * Chart type 6 always counts as fixed range. Every other type follows the chart's auto-range
	 * setting.
	 */
	final boolean isFixedRange()
	{
		switch (this.chart.getChartType())
		{
			case 6:
				return true;
			default:
				return this.chart.usesAutoRange();
		}
	}
	
	final boolean usesAutoRange()
	{
		return this.chart.usesAutoRange();
	}
	
	final boolean hasFixedLayout()
	{
		return this.chart.hasFixedLayout();
	}
	
	final AttachedData getAttachedData()
	{
		return this.attachedData;
	}
	
	/**
	 * Wraps Object.clone; since this class implements Cloneable, the catch branch is not reached
	 * for its instances.
	 */
	protected Object memberwiseClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
