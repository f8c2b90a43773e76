package com.belvovio.search.internal.formatting;

import java.util.Iterator;
import com.belvovio.search.internal.border.internal.BooleanUtils;
import com.belvovio.search.internal.border.internal.CharsetMode;
import com.belvovio.search.internal.border.internal.ColorValue2;
import com.belvovio.search.internal.border.internal.ControlWordTable;
import com.belvovio.search.internal.border.internal.FloatUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;

/**
 * Represents the label of a data point.
 */
public class ChartDataLabel implements NumberFormatHolder, Cloneable
{
	/**
	 * Returns a value indicating whether label is visible or not.
	 *
	 * @return Value indicating whether label is visible or not.
	 */
    public boolean isVisible()
    {
    	// Leader lines and the hidden flag do not count; the label is visible when any content
    	// flag is on.
    	return getShowBubbleSize() || getShowCategoryName() || getShowLegendKey() || getShowPercentage() || getShowSeriesName() || getShowValue() || getShowDataLabelsRange();
	}

	/**
	 * Represents number format.
	 */
    private ChartNumberFormat numberFormat;

	/**
	 * Returns number format.
	 *
	 * @return Number format.
	 */
    public ChartNumberFormat getNumberFormat()
    {
    	// Created once with the chart current at that time; a later setChart does not reach it.
    	if (numberFormat == null)
    	{
    		numberFormat = new ChartNumberFormat(this, chart);
    	}

		return numberFormat;
	}
    
    private int pointIndex;
    private ManualLayout layout;
    private DataLabelProperties properties;
    private Chart chart;
    private SeriesNameText textBody;
    private ShapeStyle extensions;
    private ShapeProperties shapeProperties;
    
    /**
	 * Returns chart
	 * 
	 * @return chart
	 */
    final Chart getChart()
    {
		return this.chart; 
	}
    
    final ShapeStyle getExtensions()
    {
		if (extensions == null)
		{
			// Cached on first call, so later changes to property 15 are not seen; a fresh empty
			// style stands in when none is set.
			extensions = properties.getValue(15) == null ? new ShapeStyle() : (ShapeStyle)properties.getValue(15);
		}
		
		return extensions;	
	}
    
    final SeriesNameText getTextBody()
    {
		if (this.textBody == null)
		{
			this.textBody = ((SeriesNameText)(properties.getValue(16)));
		}
		
		return this.textBody; 
	}
	
	final boolean isAutoText()
    {
		// Only the label's own value counts, never an inherited one; absent or non-Boolean reads
		// as false.
		Object value = properties.getOwnValue(20);
		return value instanceof Boolean && (Boolean)value;
	}
	
	final boolean isTextDefault()
    {
		// Text counts as default when style or text body is missing, the style is empty, or custom
		// text is set.
		return !properties.hasValue(15) || getExtensions().isEmpty() || !properties.hasValue(16) || getTextBody().getCustomText() != null;
	}
	
	final ShapeProperties getShapeProperties()
    {
		if (shapeProperties == null)
		{
			// Property 17 is used only while the text is default; otherwise a fresh instance is
			// cached instead.
			shapeProperties = hasCustomShapeProperties() ? ((ShapeProperties)(properties.getValue(17))) : new ShapeProperties();
		}
		
		return shapeProperties;	
	}
    
    private boolean hasCustomShapeProperties()
    {
		return properties.getValue(17) != null && isTextDefault();
	}
	
	final ShapeStyle getSharedExtensions()
    {
		// Created and stored on first access, so every later caller gets the same shared instance.
		if (properties.getValue(18) == null)
		{
			properties.setValue(18, new ShapeStyle());
		}
		
		return ((ShapeStyle)(properties.getValue(18)));
	}
    
    final DataLabelProperties getProperties()
    {
		return properties; 
	}
    
    ChartDataLabel(DataLabelProperties parentProperties, Chart chart)
    {
		// The label's own properties sit on top of the parent's, from which unset values come.
		properties = new DataLabelProperties(parentProperties, chart);
        this.chart = chart;
	}
    
    public void clearFormat()
    {
    	// clear() would also drop the index, so it is saved and restored to keep the label tied to
    	// its point.
    	int index = getIndex();
    	properties.clear();
    	setIndex(index);
	}
    
    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    @ReservedForInternalUse
    public NumberFormatProvider getNumFmt_INumberFormatProvider()
    {
    	return getNumberFormatProvider();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    @ReservedForInternalUse
    public void setNumFmt_INumberFormatProvider(NumberFormatProvider value)
    {
    	setNumberFormatProvider(value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    @ReservedForInternalUse
    public boolean isInherited()
    {
    	// Inherited means no local number format is set at slot 5, even if a parent supplies one.
    	return properties.getLocalValue(5) == null;
    }

    final NumberFormatProvider getNumberFormatProvider()
    {
        return (NumberFormatProvider) properties.getValue( 5 );
    }

	@SuppressWarnings("PMD.LawOfDemeter")
    private void setNumberFormatProvider( NumberFormatProvider value )
    {
        properties.setValue(5, value);
    }

	/**
	 * Returns data label index.
	 *
	 * @return Data label index.
	 */
    public int getIndex()
    {
        // Unboxes directly; a null stored value would throw NullPointerException, as in the
        // Boolean getters.
        return (Integer)properties.getValue(3);
    }
	
	@SuppressWarnings("PMD.LawOfDemeter")
	final void setIndex( int value )
    {
        properties.setValue(3, value);
    }

	/**
	 * Returns a value indicating whether DataLabels should show category name.
	 *
	 * @return A value indicating whether DataLabels should show category name.
	 */
    public boolean getShowCategoryName()
    {
        return (Boolean)properties.getValue(8);
    }

	/**
	 * Sets a value indicating whether DataLabels should show category name.
	 *
	 * @param value The value.
	 */
    @SuppressWarnings("PMD.LawOfDemeter")
    public void setShowCategoryName( boolean value )
    {
        properties.setValue(8, value);
    }

	/**
	 * Returns a value indicating whether DataLabels should show bubble size.
	 *
	 * @return A value indicating whether DataLabels should show bubble size.
	 */
    public boolean getShowBubbleSize()
    {
        return (Boolean)properties.getValue(7);
    }

	/**
	 * Sets a value indicating whether DataLabels should show bubble size.
	 *
	 * @param value The value.
	 */
    @SuppressWarnings("PMD.LawOfDemeter")
    public void setShowBubbleSize( boolean value )
    {
        // Unsupported charts keep their old value; only a warning is logged, nothing is thrown.
        if ( chart.supportsBubbleSize() )
        {
            properties.setValue(7, value);
        }
        else
        {
            chart.logWarning( 65536, "ShowBubbleSize is not supported by this type of chart, value will not be set." );
        }
    }

	/**
	 * Returns a value indicating whether DataLabels should show legend keys.
	 *
	 * @return A value indicating whether DataLabels should show legend keys.
	 */
    public boolean getShowLegendKey()
    {
        return (Boolean)properties.getValue(9);
    }

	/**
	 * Sets a value indicating whether DataLabels should show legend keys.
	 *
	 * @param value The value.
	 */
    @SuppressWarnings("PMD.LawOfDemeter")
    public void setShowLegendKey( boolean value )
    {
        properties.setValue(9, value);
    }

	/**
	 * Returns a value indicating whether DataLabels should show percentages.
	 *
	 * @return A value indicating whether DataLabels should show percentages.
	 */
    public boolean getShowPercentage()
    {
        return (Boolean)properties.getValue(10);
    }

	/**
	 * Sets a value indicating whether DataLabels should show percentages.
	 *
	 * @param value The value.
	 */
    @SuppressWarnings("PMD.LawOfDemeter")
    public void setShowPercentage( boolean value )
    {
        properties.setValue(10, value);
    }

	/**
	 * Returns a value indicating whether DataLabels should show series name.
	 *
	 * @return A value indicating whether DataLabels should show series name.
	 */
    public boolean getShowSeriesName()
    {
        return (Boolean)properties.getValue(11);
    }

	/**
	 * Sets a value indicating whether DataLabels should show series name.
	 *
	 * @param value The value.
	 */
    @SuppressWarnings("PMD.LawOfDemeter")
    public void setShowSeriesName( boolean value )
    {
        properties.setValue(11, value);
    }

	/**
	 * Returns a value indicating whether DataLabels should show values.
	 *
	 * @return A value indicating whether DataLabels should show values.
	 */
    public boolean getShowValue()
    {
        return (Boolean)properties.getValue(12);
    }

	/**
	 * Sets a value indicating whether DataLabels should show values.
	 *
	 * @param value The value.
	 */
    @SuppressWarnings("PMD.LawOfDemeter")
    public void setShowValue( boolean value )
    {
        properties.setValue(12, value);
    }

	/**
	 * Returns a value indicating whether DataLabels should show leader lines.
	 *
	 * @return A value indicating whether DataLabels should show leader lines.
	 */
    public boolean getShowLeaderLines()
    {
        return (Boolean)properties.getValue(13);
    }

	/**
	 * Sets a value indicating whether DataLabels should show leader lines.
	 *
	 * @param value The value.
	 */
    @SuppressWarnings("PMD.LawOfDemeter")
    public void setShowLeaderLines( boolean value )
    {
        properties.setValue(13, value);
    }

	/**
	 * Returns a value indicating whether DataLabels should show data label range.
	 *
	 * @return A value indicating whether DataLabels should show data label range.
	 */
    public boolean getShowDataLabelsRange()
    {
        return (Boolean)properties.getValue(14);
    }

	/**
	 * Sets a value indicating whether DataLabels should show data label range.
	 *
	 * @param value The value.
	 */
    @SuppressWarnings("PMD.LawOfDemeter")
    public void setShowDataLabelsRange( boolean value )
    {
        // The value is stored before invalidate runs, so invalidation sees the new state.
        properties.setValueOnly(14, value);
        properties.invalidate();
    }

	/**
	 * Returns separator of the data label.
	 *
	 * @return Separator of the data label.
	 */
    @SuppressWarnings("PMD.LawOfDemeter")
    public String getSeparator()
    {
        // The separator returned depends on whether the chart is a pie; the setter stores the raw
        // value at slot 6.
        return properties.getSeparatorValue(chart.isPie());
    }

	/**
	 * Sets separator of the data label.
	 *
	 * @param value The value.
	 */
    @SuppressWarnings("PMD.LawOfDemeter")
    public void setSeparator( String value )
    {
        properties.setValue(6, value);
    }
    
    /**
	 * Returns a value indicating whether label is hidden or not.
	 *
	 * @return Value indicating whether label is hidden or not.
	 */
    @SuppressWarnings("PMD.LawOfDemeter")
    public boolean isHidden()
    {
        // With overrides present, only a local true hides the label; a hidden flag inherited from
        // the parent is ignored.
        if (properties.hasOverrides())
        {
            Object localValue = properties.getLocalValue(1);
            return localValue != null && (Boolean)localValue;
        }
        
        return (Boolean)properties.getValue(1);
	}

	/**
	 * Sets a value indicating whether label is hidden or not.
	 *
	 * @param value Value indicating whether label is hidden or not.
	 */
    @SuppressWarnings("PMD.LawOfDemeter")
	public void isHidden(boolean value)
    {
        properties.setValue(1, value);
	}
    
    final int getLabelIndex()
    {
		return (Integer)properties.getValue(2);
	}
    
    final ManualLayout getLayout()
    {
		// A null layout is not cached, so createLayout runs again on every call until one exists.
		if (layout == null)
		{
			layout = this.createLayout();
		}
		
		return layout;	
	}
	
	final boolean hasLayout()
    {
		return getLayout() != null;
	}
	
	final boolean isVerticalLayout()
    {
		return hasLayout() && (getLayout().isVertical() || getLayout().isVerticalMode());
	}
	
	final boolean isHorizontalLayout()
    {
		return hasLayout() && (getLayout().isHorizontal() || getLayout().isHorizontalMode());
	}
	
	private ManualLayout createLayout()
    {
		ManualLayout layoutValue = (ManualLayout)properties.getOwnValue(4);
		ManualLayout localLayout = (ManualLayout)properties.getLocalValue(4);
		ManualLayout result;
		// When own and local layouts both exist, only top and left come from the local one; the
		// copy keeps the stored layout unchanged.
		if (layoutValue != null && localLayout != null)
		{
			result = layoutValue.copy();
			result.setTop(localLayout.getTop());
			result.setLeft(localLayout.getLeft());
		}
		else
		{
			result = ((ManualLayout)(properties.getValue(4)));
		}
		
		return result;	
	}
    
    /**
	 * Creates copy of this instance.
	 *
	 * @return Copied instance.
	 */
    final ChartDataLabel copy()
    {
    	// Shallow clone: chart, layout, numberFormat, extensions and shapeProperties stay shared
    	// with the source; only properties and textBody are copied.
    	ChartDataLabel label = (ChartDataLabel)memberwiseClone(); 
		if (properties != null)
		{
			label.properties = properties.copy();
		}
		
		if (textBody != null)
		{
			label.textBody = textBody.copy();
		}
		
		return label;	
	}
    
    final void setChart(Chart chart)
    {
		this.chart = chart;
	}
    
    final void applyText(ChartSeries series)
    {
		// Without a text body, new text is built from the show flags and kept only in this field;
		// otherwise the fields inside the existing rich text are refreshed.
		if (getTextBody() == null)
		{
			textBody = AxisUtil.createText(buildText(series));
		}
		else
		{
			applyTextBody(getTextBody(), series);
		}
	}
    
    private void applyTextBody(SeriesNameText textBody, ChartSeries series)
    {
    	if (textBody == null || textBody.getRichText() == null)
    	{
    		return;
    	}

		Iterator iterator = textBody.getRichText().getParagraphs().iterator();
		while (iterator.hasNext())
		{
			Paragraph paragraph = (Paragraph)iterator.next();
			for (TextRun run : paragraph.getRuns())
			{
				FieldRun field = MathUtil2.tryCast(run, FieldRun.class);
				if (field != null)
				{
					// Indexes follow the order of the names in fieldTypes
					switch (fieldTypes.indexOf(field.getFieldType()))
					{
						case 0:
							DataRange range = series.getExtensionRange();
							field.setText(range.getItem(pointIndex).getText());
							break;
						case 1:
							field.setText(formatValue(series));
							break;
						case 2:
							field.setText(formatCategoryName(series));
							break;
						case 3:
							field.setText(series.getName());
							break;
						case 4:
							field.setText(formatPercentage(series));
							break;
					}
				}
			}
		}
	}
	
	private static final ControlWordTable fieldTypes = new ControlWordTable("CELLRANGE", "VALUE", "CATEGORYNAME", "SERIESNAME", "PERCENTAGE");
	
	private String buildText(ChartSeries series)
    {
		StringBuilder builder = new StringBuilder();
		
		if (getShowSeriesName())
		{
			appendPart(builder, series.getName());
		}
		
		if (getShowCategoryName())
		{
			// The series supplies its own categories only for a fixed range; otherwise the chart's
			// default category series is used.
			appendPart(builder, formatCategoryName(series.isFixedRange() ? series : chart.getDefaultCategorySeries()));
		}
		
		if (getShowValue())
		{
			appendPart(builder, formatValue(series));
		}
		
		// Bubble size and percentage need chart support as well as the flag; the flag alone adds
		// nothing.
		if (getShowBubbleSize() && chart.supportsBubbleSize())
		{
			DataRange range = series.getBubbleSizes();
			appendPart(builder, formatPoint(range.getItem(pointIndex)));
		}
		
		if (getShowPercentage() && chart.isPie())
		{
			appendPart(builder, formatPercentage(series));
		}
		
		if (getShowDataLabelsRange())
		{
			DataRange range = series.getExtensionRange();
			appendPart(builder, range.getItem(pointIndex).getText());
		}
		
		return builder.toString();
	}
    
    private void appendPart(StringBuilder builder, String text)
    {
		appendSeparator(builder);
		MathUtil2.appendString(builder, text);
	}
    
    private String formatPercentage(ChartSeries series)
    {
    	// Without a provider, percentages use "0%".
    	String code = getNumberFormatProvider() != null ? getNumberFormatProvider().getFormatCode() : "0%";
        DataSeriesCache cache = series.getCategoryRange().getValues();
        return BooleanUtils.applyPercentFormat(cache.formatValue(pointIndex, code), code);
	}
    
    private String formatCategoryName(ChartSeries series)
    {
		DataRange range = series.getValues();
		// An empty range or zero points yields an empty name instead of a lookup failure.
		if (range.isEmpty() || FloatUtil.isZeroPointCount(range.getCache().getPointCount()))
		{
			return "";
		}
		
		// With one label per point, the label index picks the point instead of pointIndex.
		int pointIndex = series.getValues().getValues().isLabelPerPoint() ? getIndex() : this.pointIndex;
		
		ChartPoint point = range.getCache().getPoint(pointIndex);
		// Missing points and "#N/A" text both give an empty name.
		if (ChartPoint.isMissing(point) || "#N/A".equals(point.getText()))
		{
			return "";
		}
		
		FormattedValue formatted = MathUtil2.tryCast(point, FormattedValue.class);
		// Format precedence: the label's non-general format, then the point's, then the series'.
		// Points without a format return raw text whatever the code.
		String code = hasFormatCode() ? getNumberFormatProvider().getFormatCode() : (formatted != null && formatted.getFormatCode() != null ? formatted.getFormatCode() : series.getValues().getValues().getFormatCode());
		if (formatted == null)
		{
			return point.getText();
		}
		
		if (point.isDate())
		{
			CharsetMode date = toDateValue(point);
			return AxisUtil.formatDate(date, code);
		}
		
		return formatPointWith(point, code);
	}
    
    private String formatValue(ChartSeries series)
    {
    	DataSeriesCache cache = series.getCategoryRange().getValues();
    	ChartPoint point = cache.getPointValue(pointIndex);
		applyFill(series.getCategoryRange().getCache().getFormatCode(), point);
		return formatPoint(point);
	}
    
    private void applyFill(String defaultCode, ChartPoint point)
    {
    	FormattedValue formatted = MathUtil2.tryCast(point , FormattedValue.class);
		if (formatted == null)
		{
			return;
		}
    	
		// Same precedence as category names; no code or an empty color leaves the fill untouched.
		String code = hasFormatCode() ? getNumberFormatProvider().getFormatCodeOrNull() : (formatted.getFormatCodeOrNull() == null ? defaultCode : formatted.getFormatCode());
		if (FormatStrings.isNullOrEmpty(code))
		{
			return;
		}
		
		ColorValue2 color = ColorFormatter.formatColor(point.getValue(), code);
		if (color.isEmpty())
		{
			return;
		}
		
		// Copied before mutation so the shape properties held in property 17 are not changed in
		// place.
		if (hasCustomShapeProperties())
		{
			shapeProperties = getShapeProperties().copy();
		}
		
		getShapeProperties().getFillTarget().setFill(new SolidFill(FillFactory.createFill(color)));
    }
    
    private String formatPoint(ChartPoint point)
    {
		if (ChartPoint.isMissing(point))
		{
			// A missing point with a NaN value shows its text; any other missing point shows
			// nothing.
			if (Double.isNaN(point.getValue()))
			{
				return point.getText();
			}
			
			return "";
		}
		
		String code = hasFormatCode() ? getNumberFormatProvider().getFormatCode() : "";
		// With ShowPercentage on, a percent format is dropped and the point's own text is shown
		// instead.
		if (getShowPercentage() && FormatStrings.isPercentFormat(code))
		{
			code = null;
		}
		
		return formatPointWith(point, code);
	}
    
    private CharsetMode toDateValue(ChartPoint point)
    {
    	CharsetMode mode = AxisUtil.toDateMode(point.getValue());
    	
		// Dates are adjusted to the date axis base time unit only when the chart is a
		// ChartTypeInfo.
		ChartTypeInfo typeInfo = MathUtil2.tryCast(chart, ChartTypeInfo.class);
		if (typeInfo == null)
		{
			return mode;
		}
		
		return AxisUtil.adjustDate(mode, typeInfo.getAxisSettings().getDateAxis().getBaseTimeUnit());
	}
    
    private static String formatPointWith(ChartPoint point, String format)
    {
		if (FormatStrings.isNullOrEmpty(format))
		{
			// No format means plain text; a null point gives "".
			return point == null ? "" : point.getText();
		}
		
		return AxisUtil.formatNumber(getNumericValue(point), format);
	}
    
    private static double getNumericValue(ChartPoint point)
    {
		if (point == null)
		{
			// A null point formats as 0.
			return 0;
		}
		
		FormattedValue formatted = MathUtil2.tryCast(point, FormattedValue.class);
		if (formatted != null)
		{
			return formatted.getStoredValue();
		}
		
		return point.getValue();
	}
    
    private void appendSeparator(StringBuilder builder)
    {
		// Separators go only between parts, each followed by a space: parts "A" and "B" with ","
		// give "A, B".
		if (builder.length() != 0)
		{
			MathUtil2.appendString(builder, getSeparator());
			MathUtil2.appendString(builder, " ");
		}
	}
	
	final int getPointIndex()
    {
		return pointIndex; 
	}
    
    final void setPointIndex(int value)
    {
		pointIndex = value;
	}
	
	final boolean hasProperties()
    {
		return properties.hasOverrides();
	}
	
	private boolean hasFormatCode()
    {
		return getNumberFormatProvider() != null && !getNumberFormatProvider().isGeneral();
	}
    
    /**
     * Creates a shallow copy of the {@code ChartDataLabel}.
     *
     * @return Shallow copy of the {@code ChartDataLabel}.
     */
    protected Object memberwiseClone()
    {
        try
        {
            // The class implements Cloneable, so this should not throw; the checked exception is
            // wrapped as unchecked.
            return this.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new IllegalStateException( ex );
        }
    }
}
