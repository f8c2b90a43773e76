/*
 * Represents one chart series: its reference strings, the data source type of each kind of data,
 * its settings and an ordered list of data points. Points can be read by position, located by
 * reference, or grown on demand by getPointAt, which appends new points up to the requested index.
 * findLevelValue maps a flat category number to the category level object of a point by walking
 * the chart's shared category index. Iterating the series yields its points.
 */
package com.belvovio.tablestyles;

import com.belvovio.internal.formats.office.ooxml.spreadsheet.collections.IStyleCollection;
import com.belvovio.internal.formats.office.ooxml.spreadsheet.collections.generic.IStyleList;
import com.belvovio.internal.formats.office.ooxml.spreadsheet.exceptions.InvalidArgumentException;
import com.belvovio.internal.formats.office.ooxml.spreadsheet.exceptions.InvalidPresetException;
import com.belvovio.arrays2.AbstractArray;
import com.belvovio.arrays2.StringHelper;

import java.util.Iterator;

public class ChartSeries extends IndexedCollectionBase<Chart> implements IChartSeries {
	private String name;
	private String nameReference;
	private String categoriesReference;
	private String valuesReference;
	private String labelReference;
	private String bubbleSizesReference;
	private String xValuesReference;
	private String yValuesReference;
	private String seriesTextReference;
	private String formatReference;
	private boolean smooth;
	private long order;
	private final SeriesSettings settings = new SeriesSettings();
	private final DataSourceTypeHolder categoryTypeHolder = new DataSourceTypeHolder();
	private final DataSourceTypeHolder yValuesTypeHolder = new DataSourceTypeHolder();
	private final DataSourceTypeHolder bubbleSizesTypeHolder = new DataSourceTypeHolder();
	private final DataSourceTypeHolder valuesTypeHolder = new DataSourceTypeHolder();
	private final DataSourceTypeHolder xValuesTypeHolder = new DataSourceTypeHolder();
	private final DataSourceTypeHolder seriesTextTypeHolder = new DataSourceTypeHolder();
	/**
	 * Bound to the chart data source at construction. Its order gives each point the index that
	 * the category level code uses.
	 */
	private final ChartPointList<IChartDataPoint> points;
	/**
	 * Returned by getEmptyValueMarker only when the chart has a group of kind 0.
	 */
	private final EmptyValueMarker emptyValueMarker = new EmptyValueMarker();

	@Override
	final public IChartDataPoint getPoint(int index) {
		return points.get_Item(index);
	}

	@Override
	final public int indexOfPoint(IChartDataPoint point) {
		return points.indexOf(point);
	}

	@Override
	final public int getCategoryDataSourceType() {
		return categoryTypeHolder.getValue();
	}

	@Override
	final public void setCategoryDataSourceType(int value) {
		categoryTypeHolder.setValue(value);
	}

	@Override
	final public int getYValuesDataSourceType() {
		return yValuesTypeHolder.getValue();
	}

	@Override
	final public void setYValuesDataSourceType(int value) {
		// Only types 0 and 2 are accepted; any other value throws before the holder changes.
		if (value != 0 && value != 2) {
			throw new InvalidArgumentException(StringHelper.concat("DataSourceTypeForYValues can be ", "DataSourceType.Worksheet or DataSourceType.DoubleLiterals"));
		}

		yValuesTypeHolder.setValue(value);
	}

	@Override
	final public int getBubbleSizesDataSourceType() {
		return bubbleSizesTypeHolder.getValue();
	}

	@Override
	final public void setBubbleSizesDataSourceType(int value) {
		// Same 0-or-2 rule as for Y values.
		if (value != 0 && value != 2) {
			throw new InvalidArgumentException(StringHelper.concat("DataSourceTypeForBubbleSizes can be ",
					"DataSourceType.Worksheet or DataSourceType.DoubleLiterals"));
		}

		bubbleSizesTypeHolder.setValue(value);
	}

	@Override
	final public int getValuesDataSourceType() {
		return valuesTypeHolder.getValue();
	}

	@Override
	final public void setValuesDataSourceType(int value) {
		// Same 0-or-2 rule as for Y values.
		if (value != 0 && value != 2) {
			throw new InvalidArgumentException(StringHelper.concat("DataSourceTypeForValues can be ", "DataSourceType.Worksheet or DataSourceType.DoubleLiterals"));
		}

		valuesTypeHolder.setValue(value);
	}

	public final IEmptyValueMarker getEmptyValueMarker() {
		// Either the primary or the secondary group having kind 0 is enough. A missing group is
		// skipped, and null is returned when neither matches.
		if ((getParentChart().getPrimaryGroup() != null && getParentChart().getPrimaryGroup().getKind() == 0)
				|| getParentChart().getSecondaryGroup() != null && getParentChart().getSecondaryGroup().getKind() == 0) {
			return emptyValueMarker;
		}
		return null;
	}

	@Override
	final public IChartDataPoint getPointAt(long index) {
		// the index is handled as an unsigned 32-bit value
		if ((index & 0xffffffffL) < 0L) {
			throw new InvalidPresetException();
		}
		// Asking past the end appends new points until the index exists. With 2 points and index
		// 4, count is 4 - 2 + 1 = 3, giving 5 points, and the new last one is returned.
		if ((index & 0xffffffffL) >= points.size()) {
			int count = (int) index - points.size() + 1;
			for (int i = 0; i < count; i++) {
				points.addItem(new ChartDataPoint(this));
			}
		}
		return points.get_Item((int) index);
	}

	@Override
	final public int size() {
		return points.size();
	}

	@Override
	final public void copyPointsTo(AbstractArray array, int index) {
		points.copyTo(array, index);
	}

	@Override
	final public Object getSyncRoot() {
		// The series itself serves as the lock object.
		return this;
	}

	@Override
	final public IStyleList<IChartDataPoint> getPointIterator() {
		return points.getEnumerator();
	}

	/**
	 * Converts a flat category number into a point's level. With one level or an empty index, the
	 * result is simply level 0 of point catIndex. Otherwise the method walks the index entries in
	 * order and, within each entry, the levels from deepest to top, counting every new label. It
	 * returns null when the matching point does not exist yet or the number is never reached.
	 */
	final ICategoryLevel findLevelValue(int catIndex) {
		CategoryIndex idx = (CategoryIndex) getParentChart().getChartSpace().getDataSource().getCategoryIndex();
		if (idx.getLevelCount() == 1 || idx.size() == 0) {
			// single level or empty index: take the first level of the point
			if (points.size() < catIndex + 1) {
				return null;
			}
			return points.get_Item(catIndex).getCategoryLevels().getLevel(0);
		}
		int index = -1;
		String[] temp = new String[idx.getLevelCount()];
		for (int i = 0; i < idx.size(); i++) {
			for (int j = idx.getLevelCount() - 1; j >= 0; j--) {
				if (((CategoryIndexEntry) idx.getEntry(i)).getLevelValue(j) != null) {
					String str = ((CategoryIndexEntry) idx.getEntry(i)).getLevelValue(j).toString();
					// The first entry counts every non-null level. Later entries count a level
					// only when its label is non-empty and differs from the previous label at that
					// level. Take two levels with entries (top Q, deep P) then (Q, R): P is 0, Q
					// is 1 and R is 2, so catIndex 2 returns level 1 of point 1.
					if (i == 0) {
						temp[j] = str;
						index++;
					} else {
						if (!StringHelper.areEqual(str, temp[j]) && !StringHelper.isNullOrEmpty(str)) {
							temp[j] = str;
							index++;
						}
					}
					if (index == catIndex) {
						if (points.size() < i + 1) {
							return null;
						}
						return points.get_Item(i).getCategoryLevels().getLevel(j);
					}
				}
			}
		}
		return null;
	}

	final Chart getParentChart() {
		return parent;
	}

	ChartSeries(Chart chart) {
		super(chart);
		// The point list takes the chart's data source, so the chart must already have a chart
		// space with a data source when the series is built.
		this.points = new ChartPointList<IChartDataPoint>(chart.getChartSpace().getDataSource());

	}

	final SeriesSettings getSettings() {
		return this.settings;
	}

	final DataSourceTypeHolder getCategoryTypeHolder() {
		return this.categoryTypeHolder;
	}

	final DataSourceTypeHolder getYValuesTypeHolder() {
		return this.yValuesTypeHolder;
	}

	final DataSourceTypeHolder getBubbleSizesTypeHolder() {
		return this.bubbleSizesTypeHolder;
	}

	final DataSourceTypeHolder getXValuesTypeHolder() {
		return this.xValuesTypeHolder;
	}

	final DataSourceTypeHolder getValuesTypeHolder() {
		return this.valuesTypeHolder;
	}

	final DataSourceTypeHolder getSeriesTextTypeHolder() {
		return this.seriesTextTypeHolder;
	}

	final int indexOf(IChartDataPoint point) {
		return this.points.indexOf(point);
	}

	final String getName() {
		return name;
	}

	final void setName(String value) {
		name = value;
	}

	final String getNameReference() {
		return nameReference;
	}

	final void setNameReference(String value) {
		nameReference = value;
	}

	final String getCategoriesReference() {
		return categoriesReference;
	}

	final void setCategoriesReference(String value) {
		categoriesReference = value;
	}

	final String getValuesReference() {
		return valuesReference;
	}

	final void setValuesReference(String value) {
		valuesReference = value;
	}

	final String getLabelReference() {
		return labelReference;
	}

	final void setLabelReference(String value) {
		labelReference = value;
	}

	final String getBubbleSizesReference() {
		return bubbleSizesReference;
	}

	final void setBubbleSizesReference(String value) {
		bubbleSizesReference = value;
	}

	final String getXValuesReference() {
		return xValuesReference;
	}

	final void setXValuesReference(String value) {
		xValuesReference = value;
	}

	final String getYValuesReference() {
		return yValuesReference;
	}

	final void setYValuesReference(String value) {
		yValuesReference = value;
	}

	final String getSeriesTextReference() {
		return seriesTextReference;
	}

	final void setSeriesTextReference(String value) {
		seriesTextReference = value;
	}

	final String getFormatReference() {
		return formatReference;
	}

	final void setFormatReference(String value) {
		formatReference = value;
	}

	final boolean isSmooth() {
		return smooth;
	}

	final void setSmooth(boolean value) {
		smooth = value;
	}

	final long getOrder() {
		return order;
	}

	final void setOrder(long value) {
		order = value;
	}

	@Override
	public IStyleCollection getEnumerator() {
		return getPointIterator();
	}

	@Override
	public Iterator iterator() {
		// Both iteration entry points return the same point iterator.
		return getPointIterator();
	}
}
