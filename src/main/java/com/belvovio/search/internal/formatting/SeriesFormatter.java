/*
 * Rewrites the value tables of one chart series so that new points can be appended, and recolors
 * its data points. createFor builds one formatter for each series whose flag mask is nonzero.
 * apply swaps each range's table for an empty one with the same format code and remembers a point,
 * writeValues appends one slot per range on each call, and restorePoint adds the remembered point
 * back at the end. applyColor and applyPointColor both go through applyColorToPoint, which
 * recolors the slots whose color matches the first one found.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ColorConverter;

import java.awt.Color;
import java.util.ArrayList;

final class SeriesFormatter
{
    private SeriesFormatter( ChartSeries series, int flags )
    {
        this.series = series;
        this.flags = flags;
    }

    private ChartSeries series;
    private int flags;
    private ChartDataPoint savedPoint;
    private boolean modified;

    static SeriesFormatter[] createFor( Shape shape, int[] flags )
    {
        // flags is indexed by series position, so it needs at least as many entries as there are
        // series, and zero masks leave null entries in the result.
        SeriesFormatter[] formatters = new SeriesFormatter[ flags.length ];
        int index = 0;

        for ( ChartSeries series : ElementHelper.getSeries( shape ) )
        {
            int mask = flags[ index ];

            if ( mask != 0 )
                formatters[ index ] = new SeriesFormatter( series, mask );

            ++index;
        }

        return formatters;
    }

    final void apply()
    {
        // This must run before the tables are replaced, because findPoint reads the current value
        // count.
        savedPoint = findPoint();

        applyFormatCode( series.getValues(), getAxisType() );
        // Category and bubble-size ranges always use type 2, and only the value range follows the
        // flag bits.
        applyFormatCode( series.getCategoryRange(), 2 );

        if ( series.usesAutoRange() )
            applyFormatCode( series.getBubbleSizes(), 2 );

        clearFirstPointFill();
    }

    private ChartDataPoint findPoint()
    {
        if ( series.getChart().getChartType() != 12 )
            return null;

        int index = series.getValues().getValueTable().getCount();
        if ( series.getDataPoints().hasPointAt( index ) == false )
            return null;

        return series.getPointOrDefault( series.getValues().getValueTable().getCount() ).deepClone();
    }

    private int getAxisType() // 1 = string values, 2 = numeric values.
    {
        boolean x = ( flags & 2 ) != 0;
        boolean y = ( flags & 1 ) != 0;

        // Bit 2 alone selects 2 and bit 1 alone selects 1, so flags 2 gives numeric values. A mask
        // with both bits set, such as 3, or with neither bit, throws.
        if ( x && y == false ) return 2; else
        if ( y && x == false ) return 1;
        else throw new IllegalStateException();
    }

    private static void applyFormatCode( DataRange range, int valueType )
    {
        String formatCode = readFormatCode( range );

        // The old table and its values are dropped, but its format code carries over, or the empty
        // string when there was no table.
        range.setValueTable( new ValueTable( valueType ) );

        range.getValueTable().setFormatCode( formatCode );
    }

    private static String readFormatCode( DataRange range )
    {
        if ( range.getValueTable() != null )
            return range.getValueTable().getFormatCode();

        return "";
    }

    private void clearFirstPointFill()
    {
        // This runs only for a fixed layout whose default point has an empty format and whose
        // point 0 exists. The fill is nulled on the copied style, so the default point takes point
        // 0's style without its fill.
        if ( series.hasFixedLayout() == false )
            return;

        ChartDataPoint dataPoint = series.ensureDefaultDataPoint();
        if ( dataPoint.getFormat().isEmpty() == false )
            return;

        if ( series.getDataPoints().hasPointAt( 0 ) == false )
            return;

        dataPoint = series.getDataPoints().get( 0 );
        ShapeStyle shapeStyle = dataPoint.getFormat().cloneStyle();
        shapeStyle.setFill( null );

        // Copy the style of the first point to default data point.
        series.ensureDefaultDataPoint().applyStyle( shapeStyle );
    }

    final void writeValues( Object yVal, Object xVal, Object bubbleSizes, Color color )
    {
        writeValue( series.getValues(), getAxisType(), yVal );
        writeValue( series.getCategoryRange(), 2, xVal );

        if ( series.usesAutoRange() )
            writeValue( series.getBubbleSizes(), 2, bubbleSizes );

        // A color whose ARGB value is 0 counts as no color, so the point gets no entry of its own.
        if ( color.getRGB() != 0 )
            applyPointColor( color );
    }

    private static void writeValue( DataRange range, int valueType, Object value )
    {
        ValueTable table = range.getValueTable();

        // The count grows even for a null value, which keeps every range aligned by index: with
        // count 4 the value goes to index 4 and the count becomes 5.
        int index = table.getCount();
        table.setCount( index + 1 );

        if ( value == null ) return;

        switch ( valueType )
        {
            case 1:
                table.addValue( new StringValue( index, ( String )value ) );
                break;

            case 2:
                // The value must be a String for type 1 or a Double for type 2, or the cast fails,
                // and numbers take the table's format code.
                table.addValue( new NumericValue( index, ( Double )value, table.getFormatCode() ) );
                break;

            default:
                throw new IllegalArgumentException( "Specified argument was out of the range of valid values.\r\nParameter name: valueType" );
        }
    }

    private void applyPointColor( Color color )
    {
        boolean fixed = series.hasFixedLayout();

        // The template is point 0 for a fixed layout and the default point otherwise. The clone
        // takes the index of the slot that writeValues has just added.
        ChartDataPoint dataPoint = fixed ?
            series.getPointOrDefault( 0 ) : series.ensureDefaultDataPoint();

        ChartDataPoint point = dataPoint.deepClone();
        point.setIndex( series.getValues().getValueTable().getCount() - 1 );

        applyColorToPoint( point, color );

        series.getDataPoints().addPoint( point );

        // Without a fixed layout, coloring the first slot recolors the default point as well.
        if ( fixed == false && point.getIndex() == 0 )
            applyColorToPoint( series.ensureDefaultDataPoint(), color );

        modified = true;
    }

    final void applyColor( Color color )
    {
        if ( color.getRGB() == 0 )
            return;

        // Before the per-point formats are cleared, a fixed layout whose default point has no fill
        // takes a clone of point 0's fill.
        if ( series.hasFixedLayout() && series.ensureDefaultDataPoint().getFormat().peekFill() == null )
        {
            if ( series.getDataPoints().hasPointAt( 0 ) )
            {
                ChartDataPoint from = series.getDataPoints().get( 0 );
                if ( from.getFormat().peekFill() != null )
                    series.ensureDefaultDataPoint().getFormat().setFill( from.getFormat().peekFill().cloneFill() );
            }
        }

        series.getDataPoints().clearFormat();
        applyColorToPoint( series.ensureDefaultDataPoint(), color );

        modified = true;
    }

    private static void applyColorToPoint( ChartDataPoint point, Color color )
    {
        ColorSpec fillToFind = null;
        ColorSpec newFill = ColorSpec.fromColor(
            ColorConverter.fromAwtColor( color ) );

        // 0 = fill, 1 = outline, 2 = marker fill, 3 = marker outline.
        for ( int i = 0; i <= 3; ++i )
        {
            ColorSpec fill = getFillAt( point, i );
            if ( fill == null ) continue;

            // The first slot that has a color sets the reference, and later slots are recolored
            // only when their color matches it with modifiers ignored. For example, a red fill, a
            // red outline with a modifier and a blue marker fill give the new color to the fill
            // and the outline and leave the marker blue.
            if ( fillToFind == null || sameFill( fillToFind, fill ) )
            {
                setFillAt( point, i, newFill );

                fillToFind = fill;
            }
        }
    }

    private static ColorSpec getFillAt( ChartDataPoint point, int i )
    {
        switch ( i )
        {
            case 0:
                return extractFill( point.getFormat().peekFill() );

            case 1:
                return getTextFill( point.getFormat().peekLine() );

            case 2:
                if ( point.hasMarker() )
                    return extractFill( point.getMarker().getFormat().peekFill() );
                break;

            case 3:
                if ( point.hasMarker() )
                    return getTextFill( point.getMarker().getFormat().peekLine() );
                break;

            default:
                throw new IllegalArgumentException( "Specified argument was out of the range of valid values.\r\nParameter name: element" );
        }

        return null;
    }

    private static ColorSpec getTextFill( LineStyle line )
    {
        if ( line != null )
            return extractFill( ( FillStyle2 )line.getProperty( 9 ) );
        return null;
    }

    private static ColorSpec extractFill( FillStyle2 fill )
    {
        if ( fill == null )
            return null;
        return fill.getColorSpec();
    }

    private static void setFillAt( ChartDataPoint point, int i, ColorSpec value )
    {
        switch ( i )
        {
            case 0:
                setFill2( point.getFormat().getFill(), value );
                break;

            case 1:
                setFill2( point.getFormat().getOutline().getFill(), value );
                break;

            case 2:
                setFill2( point.getMarker().getFormat().getFill(), value );
                break;

            case 3:
                setFill2( point.getMarker().getFormat().getOutline().getFill(), value );
                break;

            default:
                throw new IllegalArgumentException( "Specified argument was out of the range of valid values.\r\nParameter name: element" );
        }
    }

    private static void setFill2( FillStyle2 fill, ColorSpec value )
    {
        // Fill type 1 is a gradient: recolor the stops that share the first stop's color.
        if ( fill.getFillType() == 1 )
        {
            ColorSpec compareTo = null;

            for ( GradientStop stop : ( ( GradientFill )fill ).getStopList() )
            {
                if ( compareTo == null || sameFill( compareTo, stop.getColorSpec() ) )
                {
                    compareTo = stop.getColorSpec();

                    stop.setColorSpec( value );
                }
            }
        }
        else fill.setColorSpec( value );
    }

    // Compares two colors while ignoring their modifiers.
    private static boolean sameFill( ColorSpec fill1, ColorSpec fill2 )
    {
        ArrayList<ColorModifier> list1 = fill1.getModifiers();
        ArrayList<ColorModifier> list2 = fill2.getModifiers();

        // Both colors get the same list so that equals sees no difference in modifiers, and the
        // original lists are put back before returning.
        fill1.setModifiers( scratchList );
        fill2.setModifiers( scratchList );

        boolean same = fill1.equals( fill2 );

        fill1.setModifiers( list1 );
        fill2.setModifiers( list2 );

        return same;
    }

    private static ArrayList<ColorModifier> scratchList = new ArrayList<ColorModifier>();

    final void restorePoint()
    {
        if ( modified && savedPoint != null )
        {
            // The saved point goes back one past the last written value. The state resets in every
            // case, so a second call adds nothing.
            savedPoint.setIndex(
                series.getValues().getValueTable().getCount() );

            series.getDataPoints().addPoint( savedPoint );
        }

        savedPoint = null;
        modified = false;
    }
}
