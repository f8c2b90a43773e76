/*
 * Converts between a chart model and its chart-space and chart-part elements, with read filling
 * the model from the elements and write rebuilding the elements from the model. Both walk a fixed
 * sequence: chart-space settings, the chart part, chart-space content, the plot area, then title,
 * walls, legend and display flags. On read the external-data relationship is resolved right after
 * the settings. On write the settings step also creates the embedded workbook part or the external
 * link. getChartType and normalizeChartType turn element names and their grouping, style, marker
 * and explosion values into numeric chart type codes, helped by a lazily built, lock-guarded table
 * of 3D bar variants.
 */
package com.belvovio.tablestyles;

import com.belvovio.internal.slides.engine.core.charts.collections.generic.KeyedEntry;
import com.belvovio.internal.slides.engine.core.charts.collections.generic.KeyedStore;
import com.belvovio.internal.slides.engine.core.charts.exceptions.IndexOutOfRangeException;
import com.belvovio.internal.slides.engine.core.charts.exceptions.InvalidChartFormatException;
import com.belvovio.internal.slides.engine.core.charts.pptx.delegates.Func;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.Area3DChartElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.AreaChartElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.Bar3DChartElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.BarChartElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.BarShape;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.BubbleChartElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.ChartElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.ChartExtensions;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.ChartPartData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.ChartSpaceElementData;
import com.belvovio.a.c.a.a.i.c.vml.ChildEntry;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.ColorMappingOverrideElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.DataTableElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.DoughnutChartElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.LegendElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.Line3DChartElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.LineChartElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.LineElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.OfPieChartElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.Pie3DChartElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.PieChartElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.PlotAreaElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.RadarChartElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.ScatterChartElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.Scene3DElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.SeriesElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.Shape3DElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.ShapePropertiesElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.Surface3DChartElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.SurfaceChartElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.TextBodyElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.View3DElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.elements.WallElementData;
import com.belvovio.internal.slides.engine.core.charts.pptx.io.FileInfo;
import com.belvovio.internal.slides.engine.core.charts.pptx.io.FileStream;
import com.belvovio.internal.slides.engine.core.charts.pptx.packaging.BinaryWorkbookPartType;
import com.belvovio.internal.slides.engine.core.charts.pptx.packaging.DrawingPartType;
import com.belvovio.internal.slides.engine.core.charts.pptx.packaging.MacroWorkbookPartType;
import com.belvovio.internal.slides.engine.core.charts.pptx.packaging.PackagePart;
import com.belvovio.internal.slides.engine.core.charts.pptx.packaging.PartNameBuilder;
import com.belvovio.internal.slides.engine.core.charts.pptx.packaging.PartType;
import com.belvovio.internal.slides.engine.core.charts.pptx.packaging.Relationship;
import com.belvovio.internal.slides.engine.core.charts.pptx.packaging.RelationshipCollection;
import com.belvovio.internal.slides.engine.core.charts.pptx.packaging.RelationshipKey;
import com.belvovio.internal.slides.engine.core.charts.pptx.packaging.WorkbookPartType;
import com.belvovio.internal.slides.engine.core.charts.pptx.util.KeywordTable;
import com.belvovio.internal.slides.engine.core.charts.pptx.util.NumberUtil;
import com.belvovio.internal.slides.engine.core.charts.system.lang.ArrayHelper;
import com.belvovio.arrays2.Disposable;
import com.belvovio.internal.slides.engine.core.charts.system.lang.IntHelper;
import com.belvovio.internal.slides.engine.core.charts.system.lang.MatchPredicate;
import com.belvovio.arrays2.StringHelper;

import java.util.Iterator;

/**
 * Holds only static methods and static lookup state; the shown code never creates an instance.
 */
class ChartWriter {
    /**
     * The call order matters: settings come first because readExternalDataRelationship looks up
     * the external-data id that readChartSpaceSettings stored. The plot area is read before
     * readChart because readChart counts the loaded series to decide whether the chart has a
     * title. A null chartSpace leaves the chart untouched.
     */
    public static void read(ChartArea chart, ChartPartData chartPart, ChartSpaceElementData chartSpace, SeriesContext context) {
        if (chartSpace == null) return;
        readChartSpaceSettings(chart, chartSpace,  context.getSlideWrapper().getPartContext());
        readExternalDataRelationship(chart, chartSpace,  context.getSlideWrapper().getPartContext());
        readChartPart(chart, chartPart,  context.getSlideWrapper());
        readChartSpaceContent(chart, chartSpace,  context.getSlideWrapper());
        readPlotArea(chart, chartSpace.getChart().getPlotArea(), context);
        readChart(chart, chartSpace.getChart(),  context.getSlideWrapper().getPartContext());
    }

    /**
     * Reads the chart part while the part context points at the slide's chart relationships, so
     * relationship ids inside the chart part resolve against that collection.
     */
    static void readChartPart(ChartArea chart, ChartPartData chartPart, SlideWrapper slide) {
        ReadPartContext partContext =  slide.getPartContext();
        RelationshipCollection savedRelationships = partContext.getRelationships(); // read against the chart's own relationships
        partContext.setRelationships(slide.getChartRelationships());
        ChartPartSerializer.read(chart, chartPart,  slide);
        // Puts the outer collection back so later steps, such as the user-shapes lookup in
        // readChartSpaceContent, resolve ids against it again; the restore is not in a finally
        // block, so it happens only when the read returns normally.
        partContext.setRelationships(savedRelationships);
    }

    private static void readChartSpaceContent(ChartArea chart, ChartSpaceElementData chartSpace, SlideWrapper slide) {
        // A missing roundedCorners element reads as false.
        chart.setRoundedCorners( (chartSpace.getRoundedCorners() == null) ? false : chartSpace.getRoundedCorners().getValue());
        ReadPartContext partContext =  slide.getPartContext();

        ChartStyleSerializer.read(chart, chartSpace.getStyle());
        ShapePropertiesSerializer.read(chart, chartSpace.getShapeProperties(), partContext);
        TextPropertiesSerializer.read(chart.getTextFormat(), chartSpace.getTextProperties(), partContext);
        // Style parts are read from the part context's relationships, with no chart element
        // argument.
        StylePartSerializer.read(chart.getStyleParts(),  partContext);
        // A userShapes element holds a relationship id: it is looked up in the current collection
        // and its target part is read as a drawing. The reading flag is raised only for the length
        // of that read.
        if (chartSpace.getUserShapes() != null) {
            slide.setReadingUserShapes(true);
            new UserShapesSerializer(partContext.getRelationships().getById(chartSpace.getUserShapes().getId()).getTargetPart(), partContext).read(chart, slide);
            slide.setReadingUserShapes(false);
        }
    }

    /**
     * Data table, plot area and chart type groups are read before the chart data, and axes are
     * assigned last, once series and type groups exist in the model.
     */
    private static void readPlotArea(ChartArea chart, PlotAreaElementData plotArea, SeriesContext context) {
        ReadPartContext partContext =  context.getSlideWrapper().getPartContext();
        DataTableSerializer.read(chart, plotArea.getDataTable(), partContext);
        PlotAreaSerializer.read(chart.getPlotArea(), plotArea, partContext);
        ChartTypeGroupReader.read(chart, partContext, plotArea);
        ChartDataSerializer.read(chart.getChartData(), plotArea, context);
        AxisAssigner.assignAxes(chart.getAxes(), plotArea, context);
    }

    /**
     * Reads the title, then walls, legend and three optional display flags; the flags keep the
     * model's current values when their elements are absent.
     */
    private static void readChart(ChartArea chart, ChartElementData chartElement, ReadPartContext partContext) {
        TitleSerializer.read(chart.getTitle(), chartElement.getTitle(), partContext);
        if (chartElement.getTitle() != null) {
            chart.setHasTitle(true);
        } else {
            // a single named series counts as a title unless the title was deleted
            String seriesName = null;
            // With no series, seriesName stays null and the title cannot be inferred below.
            if (chart.getChartData().getSeries().size() > 0) {
                // Source type 2 takes the name through getName().toString(); any other source type
                // casts the first series to EmbeddedSeries and uses its name text.
                if (((ChartDataSource) chart.getChartData()).getModel().getSourceType() != 2) {
                    seriesName = ((EmbeddedSeries) chart.getChartData().getSeries().get(0)).getNameText();
                } else {
                    seriesName = chart.getChartData().getSeries().get(0).getName().toString();
                }
            }            

            // All four conditions must hold. For example, autoTitleDeleted present and false,
            // exactly one series, and name "Sales" gives hasTitle true. The same chart with
            // autoTitleDeleted missing, or with two series, keeps hasTitle unchanged.
            if ((chartElement.getAutoTitleDeleted() != null)
            && ((chartElement.getAutoTitleDeleted().getValue() == false)
            && ((chart.getChartData().getSeries().size() == 1)
            && !StringHelper.isNullOrEmpty(seriesName)))) {
                chart.setHasTitle(true);
            }
        }

        // Floor, back wall and side wall are each handed to WallSerializer together with their
        // matching model objects.
        WallSerializer.read(chart.getFloor(), chartElement.getFloor(), partContext);
        WallSerializer.read(chart.getBackWall(), chartElement.getBackWall(), partContext);
        WallSerializer.read(chart.getSideWall(), chartElement.getSideWall(), partContext);
        LegendSerializer.read(chart, chartElement.getLegend(), partContext);
        if (chartElement.getPlotVisibleOnly() != null) {
            chart.setPlotVisibleOnly(chartElement.getPlotVisibleOnly().getValue());
        }
        if (chartElement.getDisplayBlanksAs() != null) {
            chart.setDisplayBlanksAs(chartElement.getDisplayBlanksAs().getValue());
        }
        if (chartElement.getShowDataLabelsOverMax() != null) {
            chart.setShowDataLabelsOverMax(chartElement.getShowDataLabelsOverMax().getValue());
        }
    }

    /**
     * Keeps pivot source, protection, print settings, pivot formats and both extension lists as
     * element objects in the settings, so writeChartSpaceSettings can put them back. A missing
     * date1904 reads as false, and a missing editing language as null.
     */
    private static void readChartSpaceSettings(ChartArea chart, ChartSpaceElementData chartSpace, ReadPartContext partContext) {
        ChartSettings cs = ((ChartAreaModel) chart).getSettings();
        cs.setDate1904((chartSpace.getDate1904() != null) && (chartSpace.getDate1904().getValue()));
        cs.setLanguage((chartSpace.getEditingLanguage() == null) ? null : chartSpace.getEditingLanguage().getValue());
        cs.setPivotSource(chartSpace.getPivotSource());
        cs.setProtection(chartSpace.getProtection());
        cs.setPrintSettings(chartSpace.getPrintSettings());

        ChartElementData chartElement = chartSpace.getChart();
        cs.setPivotFormats(chartElement.getPivotFormats());
        cs.setChartSpaceExtensions(chartSpace.getExtensions());
        cs.setChartExtensions(chartElement.getExtensions());
        // Only the boolean option inside the chart's extension list is taken into the model, and
        // only when it is present.
        ChartExtensions extensions = new ChartExtensions(chartElement.getExtensions());
        if (extensions.getBooleanOption() != null) {
            cs.setExtensionOption(extensions.getBooleanOption().getValue());
        }
        ColorMappingSerializer.read((ChartAreaModel) chart, chartSpace.getColorMappingOverride());
        View3DSerializer.read(chart, chartElement.getView3D(), partContext);
        // Storing the external-data element here is what readExternalDataRelationship depends on,
        // since it reads the id back from the settings.
        if (chartSpace.getExternalData() != null) {
            cs.setExternalData(chartSpace.getExternalData());
        }
    }

    /**
     * Copies target mode, target and key from the relationship named by the external-data id. When
     * no relationship has that id, the three settings keep their earlier values.
     * writeChartSpaceSettings later uses the target mode to choose between linking and embedding.
     */
    private static void readExternalDataRelationship(ChartArea chart, ChartSpaceElementData chartSpace, ReadPartContext partContext) {
        ChartSettings cs = ((ChartAreaModel) chart).getSettings();
        if (chartSpace.getExternalData() != null) {
            Relationship relationship = partContext.getRelationships().getById(cs.getExternalData().getId());
            if (relationship != null) {
                cs.setExternalDataTargetMode(relationship.getTargetMode());
                cs.setExternalDataTarget(relationship.getTarget());
                cs.setExternalDataKey(relationship.getKey());
            }
        }
    }

    /**
     * Collapses variant codes to one base code per family, so codes that differ only by shape,
     * explosion or style compare equal. Examples traced through the switch: 7, 11 and 15 become 3;
     * 41 becomes 33; 29 becomes 26; 71 becomes 70 while 72 stays. The series argument is read only
     * for codes 68 and 69. Codes not listed raise IndexOutOfRangeException.
     */
    static int normalizeChartType(int type, SeriesElementData series) {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 32:
            case 34:
            case 35:
                return type;
            case 3:
            case 7:
            case 11:
            case 15:
                return 3;
            case 4:
            case 8:
            case 12:
            case 16:
                return 4;
            case 5:
            case 9:
            case 13:
            case 17:
                return 5;
            case 6:
            case 10:
            case 14:
            case 18:
                return 6;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                // Pairs 22 with 19, 23 with 20 and 24 with 21, matching the mixed-marker codes
                // that getChartType returns for each line grouping.
                if (type == 19 || type == 22) {
                    return 19;
                }
                if (type == 20 || type == 23) {
                    return 20;
                }
                if (type == 21 || type == 24) {
                    return 21;
                }
                throw new IndexOutOfRangeException();
            case 25:
                return type;
            case 26:
            case 29:
                return 26;
            case 27:
            case 30:
                return 27;
            case 28:
            case 31:
                return type;
            case 33:
            case 38:
            case 41:
            case 44:
                return 33;

            case 36:
            case 39:
            case 42:
            case 45:
                return 36;

            case 37:
            case 40:
            case 43:
            case 46:
                return 37;
            case 47:
            case 48:
            case 49:
                return type;
            case 50:
            case 51:
            case 52:
                return type;
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                return 57;
            case 58:
            case 59:
            case 60:
            case 61:
                return type;
            case 62:
            case 63:
                return type;
            case 64:
            case 65:
                return type;
            case 66:
            case 67:
                return 66;
            case 68:
            case 69:
                // The first series' bubble3D flag decides: true gives 69, false gives 68. With no
                // flag the incoming code is kept, so 68 and 69 both pass through unchanged.
                return (series.getBubble3D() != null) ? ((series.getBubble3D().getValue()) ? 69 : 68) : type;
            case 70:
            case 71:
            case 72:
                // 70 and 71 fold to 70, and 72 is returned as is.
                return (type == 72) ? type : 70;
        }
        throw new IndexOutOfRangeException();
    }

    /**
     * Picks the type-group element at the given position. An index outside the array throws from
     * the array access, and an element name not matched by any case throws
     * IndexOutOfRangeException carrying that name. Each case reads its element's grouping, style,
     * marker, explosion or shape values to pick a specific code.
     */
    static int getChartType(PlotAreaElementData plotArea, int index) {
    	ChildEntry ce = plotArea.getChartTypes()[index];

        // the case number is the element's position in chartNames
        switch (chartNames.indexOf(ce.getName())) {
        	
            case 0: {
                    AreaChartElementData daNode = (AreaChartElementData)ce.getElement();
                    // Grouping 3 gives 48 and grouping 1 gives 49. Any other grouping, or none,
                    // gives 47.
                    return ((daNode.getGrouping() != null) && (daNode.getGrouping().getValue() == 3)) ? 48 : ((daNode.getGrouping() != null) && (daNode.getGrouping().getValue() == 1)) ? 49 : 47;
                }

            case 1: {
                    Area3DChartElementData txNode = (Area3DChartElementData)ce.getElement();
                    // Same rule as the plain area case, with codes 51, 52 and 50.
                    return ((txNode.getGrouping() != null) && (txNode.getGrouping().getValue() == 3)) ? 51 : ((txNode.getGrouping() != null) && (txNode.getGrouping().getValue() == 1)) ? 52 : 50;
                }

            case 2: {
                    LineChartElementData aNode = (LineChartElementData)ce.getElement();
                    // mixedMarkers turns true at the first series that has no marker, or whose
                    // marker symbol is present and other than 4. A marker with no symbol does not
                    // count. For example, two series that both have symbol 4 leave it false.
                    boolean mixedMarkers = false;
                    for (SeriesElementData series : aNode.getSeries()) {
                    	if (series.getMarker() == null) {
                    		mixedMarkers = true;
                    		break;
                    	}
                    	if (series.getMarker() != null) {
                    		if ((series.getMarker().getSymbol() != null) && series.getMarker().getSymbol().getValue() != 4) {
                    			mixedMarkers = true;
                    			break;
                    		} 
                    	}
                    }
                    // Grouping 2 gives 19 only when no series is mixed and the chart-level marker
                    // flag is absent or false; otherwise it gives 22. Groupings 3 and 1 choose
                    // between 20/23 and 21/24 by mixedMarkers alone.
                    if (aNode.getGrouping().getValue() == 2) {
                    	return (!mixedMarkers && ((aNode.getMarker() == null) || !aNode.getMarker().getValue()))
                    			? 19
                    		    : 22;
                    } else if (aNode.getGrouping().getValue() == 3) {
                    	return (mixedMarkers ? 23 : 20);
                    } else if (aNode.getGrouping().getValue() == 1) {
                    	return (mixedMarkers ? 24 : 21);
                    }
                    // Grouping values other than 1, 2 and 3 fall back to 19.
                    return 19;
                }

            case 3:
                {
                    Line3DChartElementData aNode = (Line3DChartElementData)ce.getElement();
                    // Only grouping 2 is accepted for 3D lines; any other value raises
                    // InvalidChartFormatException instead of picking a code.
                    if (aNode.getGrouping().getValue() != 2) {
                        throw new InvalidChartFormatException();
                    }

                    return 25;
                }

            case 4:
            	// Every stock element maps to 58, whatever its content.
            	return 58;

            case 5:
                {
                    RadarChartElementData seNode = (RadarChartElementData)ce.getElement();
                    // Radar style 3 gives 72, style 2 gives 71, and anything else gives 70.
                    return (seNode.getRadarStyle().getValue() == 3) ? 72 : ((seNode.getRadarStyle().getValue() == 2) ? 71 : 70);
                }

            case 6:
                {
                    ScatterChartElementData aNode = (ScatterChartElementData)ce.getElement();
                    // Scatter styles 2, 3 and 4 look at the first series. Marker symbol 4 gives
                    // 57, a line fill named "noFill" gives 53, and otherwise 56. All other styles
                    // give 55 for symbol 4 and 54 otherwise. With no series the result is 56 or
                    // 54.
                    if ((aNode.getScatterStyle().getValue() == 3)
                    || (aNode.getScatterStyle().getValue() == 2)
                    || (aNode.getScatterStyle().getValue() == 4)) {
                        return (aNode.getSeries().length > 0) && (aNode.getSeries()[0].getMarker() != null) && (aNode.getSeries()[0].getMarker().getSymbol() != null) && (aNode.getSeries()[0].getMarker().getSymbol().getValue() == 4)
                        		? 57
                        		: ((aNode.getSeries().length > 0) && (aNode.getSeries()[0].getShapeProperties() != null) && (aNode.getSeries()[0].getShapeProperties().getLine() != null) && (aNode.getSeries()[0].getShapeProperties().getLine().getFill() != null) && ("noFill".equals(aNode.getSeries()[0].getShapeProperties().getLine().getFill().getName())))
                        		? 53
                        		: 56;
                    }
                    return (aNode.getSeries().length > 0) && (aNode.getSeries()[0].getMarker() != null) && (aNode.getSeries()[0].getMarker().getSymbol() != null) && (aNode.getSeries()[0].getMarker().getSymbol().getValue() == 4)
                    		? 55
                    		: 54;
                }

            case 7:
                {
                    PieChartElementData aNode = (PieChartElementData)ce.getElement();
                    // Stays 26 unless the loop finds a series with an explosion element; the first
                    // such series returns 29 at once.
                    int callout = 26;
                    // any exploded series makes the whole chart exploded
                    for (SeriesElementData series : aNode.getSeries()) {
                        if (series.getExplosion() != null) {
                        	return 29;
                        }
                    }
                    return callout;
                }

            case 8:
                {
                    Pie3DChartElementData aNode = (Pie3DChartElementData)ce.getElement();
                    // Mirrors the 2D pie case: 27 by default, 30 as soon as any series has an
                    // explosion.
                    int callout = 27;
                    // any exploded series makes the whole chart exploded
                    for (SeriesElementData series : aNode.getSeries()) {
                        if (series.getExplosion() != null) {
                        	return 30;
                        }
                    }
                    return callout;
                }

            case 9:
                {
                    DoughnutChartElementData aNode = (DoughnutChartElementData)ce.getElement();
                    // Unlike the pie cases, only the first series is checked for explosion, and an
                    // empty series list gives 66.
                    return (aNode.getSeries().length > 0) && (aNode.getSeries()[0].getExplosion() != null) ?
                    		67 : 66;
                }

            case 10:
                {
                    // Direction 1 maps grouping 2 to 34, 4 to 35 and 1 to 32. Direction 2 returns
                    // 0, 1 or 2 for those groupings. Any other combination keeps the initial 34;
                    // for example, direction 2 with grouping 3 matches no branch and returns 34.
                    BarChartElementData aNode = (BarChartElementData)ce.getElement();
                    int callout = 34;
                    if (aNode.getBarDirection().getValue() == 1) {
                        if ((aNode.getGrouping() != null) && (aNode.getGrouping().getValue() == 2)) {
                            callout = 34;
                        } else if ((aNode.getGrouping() != null) && (aNode.getGrouping().getValue() == 4)) {
                            callout = 35;
                        } else if ((aNode.getGrouping() != null) && (aNode.getGrouping().getValue() == 1)) {
                            callout = 32;
                        }
                    }
                    if (aNode.getBarDirection().getValue() == 2) {
                        if ((aNode.getGrouping() != null) && (aNode.getGrouping().getValue() == 2)) {
                            return 0;
                        } else if ((aNode.getGrouping() != null) && (aNode.getGrouping().getValue() == 4)) {
                            return 1;
                        } else if ((aNode.getGrouping() != null) && (aNode.getGrouping().getValue() == 1)) {
                            return 2;
                        }
                    }
                    return callout;
                }

            case 11:
                {
                    Bar3DChartElementData aNode = (Bar3DChartElementData)ce.getElement();
                    int callout = 3;
                    // A missing grouping counts as 3. The loop below returns the key of the first
                    // table entry whose family equals the bar direction, whose type equals the
                    // grouping, and whose variant equals the shape (BarShape.DEFAULT when no shape
                    // is set).
                    int strType = aNode.getGrouping() == null ? 3 : aNode.getGrouping().getValue();
                    Iterator iterator = getBarChartTypes().iterator();
                    try {
                        while (iterator.hasNext()) {
                            KeyedEntry kv = (KeyedEntry) iterator.next();
                            int vStyle = aNode.getShape() != null ? aNode.getShape().getValue() : BarShape.DEFAULT;
                            // Example: direction 2, grouping 4 and shape 3 match the entry keyed
                            // 8. Direction 1 with grouping 3 has no entry, so the result stays 3.
                            if ((aNode.getBarDirection().getValue() == ((ChartTypeInfo) kv.getValue()).getFamily()) && (strType == ((ChartTypeInfo) kv.getValue()).getType()) && (vStyle == ((ChartTypeInfo) kv.getValue()).getVariant())) {
                                callout = (Integer) kv.getKey();
                                break;
                            }
                        }
                    } finally {
                        // The iterator is disposed only when it implements Disposable; the finally
                        // block runs whether the loop breaks, finishes or throws.
                        if (NumberUtil.isInstance(iterator, Disposable.class)) ((Disposable)iterator).dispose();
                    }

                    return callout;
                }

            case 12:
                {
                    OfPieChartElementData aNode = (OfPieChartElementData)ce.getElement();
                    // Of-pie type 1 gives 28, and every other type gives 31.
                    return (aNode.getOfPieType().getValue() == 1) ? 28 : 31;
                }

            case 13:
                {
                    SurfaceChartElementData aNode = (SurfaceChartElementData)ce.getElement();
                    // A wireframe flag that is present and true gives 65; an absent or false flag
                    // gives 64.
                    return ((aNode.getWireframe() != null) && (aNode.getWireframe().getValue())) ? 65 : 64;
                }

            case 14:
                {
                    Surface3DChartElementData aNode = (Surface3DChartElementData)ce.getElement();
                    // Same wireframe rule as the 2D surface, with codes 63 and 62.
                    return ((aNode.getWireframe() != null) && (aNode.getWireframe().getValue())) ? 63 : 62;
                }

            case 15:
                {
                    BubbleChartElementData aNode = (BubbleChartElementData)ce.getElement();
                    // A chart-level bubble3D flag decides when present. Otherwise the first
                    // series' flag is used, and no series or no flag gives 68.
                    return (aNode.getBubble3D() != null) ?
                           ((aNode.getBubble3D().getValue()) ? 69 : 68) :
                           ((aNode.getSeries().length > 0) && (aNode.getSeries()[0].getBubble3D() != null) && (aNode.getSeries()[0].getBubble3D().getValue())) ? 69 : 68;
                }

            default:
                throw new IndexOutOfRangeException(StringHelper.concat("Unknown element \"", ce.getName(), "\""));
        }
    }

    /**
     * Mirrors read without a separate relationship step, because writeChartSpaceSettings creates
     * the workbook part and relationship itself. Every step takes its options from the same space
     * context.
     */
    public static void write(ChartArea chart, ChartSpaceElementData chartSpace, ChartPartData chartPart, ExtendedContext context) {
        writeChartSpaceSettings(chart, chartSpace,  context.getSpaceContext().getOptions());
        writeChartPart(chart, chartPart,  context.getSpaceContext());
        writeChartSpaceContent(chart, chartSpace,  context);
        writePlotArea(chart, chartSpace.getChart().getPlotArea(), context);
        writeChart(chart, chartSpace.getChart(),  context.getSpaceContext().getOptions());
    }

    /**
     * Writes the chart part while the options point at the chart part's relationship collection,
     * so relationships it adds land in that collection.
     */
    public static void writeChartPart(ChartArea chart, ChartPartData chartPart, SpaceContext space) {
        ChartOptions options =  space.getOptions();
        RelationshipCollection savedRelationships = options.getCurrentRelationships(); // write against the chart's own relationships
        options.setCurrentRelationships(space.getChartPartRelationships());
        ChartPartSerializer.write(chart, chartPart,  space.getOptions());
        // Restores the outer collection, which the style parts, user-shapes drawing and workbook
        // relationship later add to; without a finally block the swap is undone only on normal
        // return.
        options.setCurrentRelationships(savedRelationships);
    }

    private static void writeChartSpaceContent(ChartArea chart, ChartSpaceElementData chartSpace, ExtendedContext context) {
        final ChartOptions options =  context.getSpaceContext().getOptions();

        // Rounded corners are always written, including false, unlike the read side, where absence
        // means false.
        chartSpace.addRoundedCorners().setValue((chart.isRoundedCorners()));
        ChartStyleSerializer.write(chart, chartSpace.addStyle());

        // A shapeProperties element is added only when the fill type is not -1, or the line or
        // effect format is not default, or a 3D format is present. When none of these hold, the
        // element is left out entirely.
        if ((chart.getFillFormat().getFillType() != -1)
        || (chart.getLineFormat().isDefault() == false)
        || (chart.getEffectFormat().isDefault() == false)
        || ThreeDFormatSerializer.hasFormat(chart.getThreeDFormat(), true)) {
            final ShapePropertiesElementData shapeProperties = chartSpace.addShapeProperties();
	        // Each factory adds its child to the shared shapeProperties element only when the
	        // serializer calls it. The delegate id joins the element's identity hash with a fixed
	        // text, so different factories on the same element get different ids.
	        FillFormatSerializer.write(chart.getFillFormat(), new ChildEntry.Factory() {
	    		@Override
	    		public String getDelegateId() {
	    			return System.identityHashCode(shapeProperties)
	    					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddFillProperties(System.String)";
	    		}

	    		@Override
	    		public ChildEntry create(String name) {
	    			return shapeProperties.addFillProperties(name);
	    		}
	
	    	}, options);
	        LineFormatSerializer.write(chart.getLineFormat(), new Func() {
	    		@Override
	    		public String getDelegateId() {
	    			return System.identityHashCode(shapeProperties)
	    					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddLn()";
	    		}

	    		public LineElementData addLine() {
	    			return shapeProperties.addLine();
	    		}

	    		@Override
	    		public Object invoke() {
	    			return addLine();
	    		}
	
	    	});
            EffectFormatSerializer.write(chart.getEffectFormat(), new ChildEntry.Factory() {
	    		@Override
	    		public String getDelegateId() {
	    			return System.identityHashCode(shapeProperties)
	    					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddEffectProperties(System.String)";
	    		}

	    		@Override
	    		public ChildEntry create(String name) {
	    			return shapeProperties.addEffectProperties(name);
	    		}
	
	    	}, options);
            // Takes separate factories for the scene and the shape 3D children, passing null as
            // the last argument.
            ThreeDFormatSerializer.write(chart.getThreeDFormat(), new Func() {
	    		@Override
	    		public String getDelegateId() {
	    			return System.identityHashCode(shapeProperties)
	    					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddScene3d()";
	    		}

	    		public Scene3DElementData addScene3D() {
	    			return shapeProperties.addScene3D();
	    		}

	    		@Override
	    		public Object invoke() {
	    			return addScene3D();
	    		}
	
	    	}, new Func() {
	    		@Override
	    		public String getDelegateId() {
	    			return System.identityHashCode(shapeProperties)
	    					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddSp3d()";
	    		}

	    		public Shape3DElementData addShape3D() {
	    			return shapeProperties.addShape3D();
	    		}

	    		@Override
	    		public Object invoke() {
	    			return addShape3D();
	    		}
	
	    	}, null);
        }

        // The text-properties factory targets the chart space itself rather than shapeProperties,
        // so text properties are offered for writing whether or not the shapes branch ran.
        TextPropertiesSerializer.write(chart.getTextFormat(), new Func() {
    		@Override
    		public String getDelegateId() {
    			return System.identityHashCode(chartSpace)
    					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.ChartSpaceElementData.AddTxPr()";
    		}

    		public TextBodyElementData addTextProperties() {
    			return chartSpace.addTextProperties();
    		}

    		@Override
    		public Object invoke() {
    			return addTextProperties();
    		}

    	}, options);
        // Style parts are written with whatever collection is current, which after writeChartPart
        // is the outer one again.
        StylePartSerializer.write(chart.getStyleParts(),  options.getCurrentRelationships(), options);

        // A drawing part is created only when user shapes exist and the list is non-empty. Its
        // name comes from the drawing pattern with a number from getNextDrawingFileNumber.
        if ((chart.getUserShapes() != null)
            && (chart.getUserShapes().getShapes().size() > 0)) {
            PackagePart drawingPart = (options.getPackage()).createPart("/ppt/drawings/drawing{0}.xml", new PartNameBuilder.NumberSource() {
        		@Override
        		public String getDelegateId() {
        			return System.identityHashCode(options)
        					+ "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextDrawingFileNumber()";
        		}

        		@Override
        		public int next() {
        			return options.getNextDrawingFileNumber();
        		}
        	}, new DrawingPartType());
            
            // The shapes are written into the new part first; then the part is related from the
            // current collection and that relationship's id goes into the userShapes element.
            new UserShapesSerializer(drawingPart, options).write(chart, context);
            chartSpace.addUserShapes().setId(options.getCurrentRelationships().addPart(drawingPart).getId());
        }
    }

    /**
     * autoTitleDeleted is always written: false with a title, true without. On a later read, a
     * chart saved without a title therefore carries true, and the single-series rule in readChart
     * does not invent one.
     */
    private static void writeChart(ChartArea chart, ChartElementData chartElement, ChartOptions options) {
        if (chart.hasTitle()) {
            TitleSerializer.write(chart.getTitle(), chartElement.addTitle(), options);
            chartElement.addAutoTitleDeleted().setValue((false));
        } else {
            chartElement.addAutoTitleDeleted().setValue((true));
        }

        // Walls and legend are passed factories, so each child element is created on the chart
        // element only if its serializer asks for it.
        WallSerializer.write(chart.getFloor(), new Func() {
    		@Override
    		public String getDelegateId() {
    			return System.identityHashCode(chartElement)
    					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_ChartElementData.AddFloor()";
    		}

    		public WallElementData addFloor() {
    			return chartElement.addFloor();
    		}

    		@Override
    		public Object invoke() {
    			return addFloor();
    		}

    	}, options);
        WallSerializer.write(chart.getBackWall(), new Func() {
    		@Override
    		public String getDelegateId() {
    			return System.identityHashCode(chartElement)
    					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_ChartElementData.AddBackWall()";
    		}

    		public WallElementData addBackWall() {
    			return chartElement.addBackWall();
    		}

    		@Override
    		public Object invoke() {
    			return addBackWall();
    		}

    	}, options);
        WallSerializer.write(chart.getSideWall(), new Func() {
    		@Override
    		public String getDelegateId() {
    			return System.identityHashCode(chartElement)
    					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_ChartElementData.AddSideWall()";
    		}

    		public WallElementData addSideWall() {
    			return chartElement.addSideWall();
    		}

    		@Override
    		public Object invoke() {
    			return addSideWall();
    		}

    	}, options);
        LegendSerializer.write(chart, new Func() {
    		@Override
    		public String getDelegateId() {
    			return System.identityHashCode(chartElement)
    					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_ChartElementData.AddLegend()";
    		}

    		public LegendElementData addLegend() {
    			return chartElement.addLegend();
    		}

    		@Override
    		public Object invoke() {
    			return addLegend();
    		}

    	}, options);
        // These three values are always written, even when they match defaults, unlike the read
        // side, which skips absent elements.
        chartElement.addPlotVisibleOnly().setValue((chart.isPlotVisibleOnly()));
        chartElement.addDisplayBlanksAs().setValue((chart.getDisplayBlanksAs()));
        chartElement.addShowDataLabelsOverMax().setValue((chart.isShowDataLabelsOverMax()));
    }

    /**
     * Series are tied to axes before the chart data is written, and after the data table and plot
     * area.
     */
    private static void writePlotArea(ChartArea chart, PlotAreaElementData plotArea, ExtendedContext context) {
        ChartOptions options =  context.getSpaceContext().getOptions();
        DataTableSerializer.write(chart, new Func() {
        			@Override
        			public String getDelegateId() {
        				return System.identityHashCode(plotArea)
        						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_PlotAreaElementData.AddDTable()";
        			}

        			public DataTableElementData addDataTable() {
        				return plotArea.addDataTable();
        			}

        			@Override
        			public Object invoke() {
        				return addDataTable();
        			}

        	}, options);
        PlotAreaSerializer.write(chart.getPlotArea(), plotArea, options);
        AxisAssigner.applySeriesAxes(chart, plotArea, options);
        ChartDataSerializer.write(chart, plotArea, context);
    }

    /**
     * Writes back the stored settings and then sets up the workbook behind the chart data. An
     * external target mode of 1 makes it an external link; any other mode embeds it as a package
     * part. Either way the external-data element ends up with the id of the new relationship.
     */
    private static void writeChartSpaceSettings(ChartArea chart, ChartSpaceElementData chartSpace, ChartOptions options) {
        ChartSettings cs = ((ChartAreaModel) chart).getSettings();

        // date1904 is always written, while the editing language is written only when one is set.
        chartSpace.addDate1904().setValue( cs.isDate1904());
        if ( cs.getLanguage() != null) {
            chartSpace.addEditingLanguage().setValue( cs.getLanguage());
        }

        chartSpace.setPivotSource( cs.getPivotSource());
        chartSpace.setProtection( cs.getProtection());
        chartSpace.setPrintSettings( cs.getPrintSettings());

        ChartElementData chartElement = chartSpace.getChart();
        chartElement.setPivotFormats( cs.getPivotFormats());
        chartSpace.setExtensions( cs.getChartSpaceExtensions());
        chartElement.setExtensions( cs.getChartExtensions());
        // Colour mapping and 3D view are handed factories, leaving it to their serializers whether
        // the child elements appear.
        ColorMappingSerializer.write(((ChartAreaModel) chart), new Func() {
    		@Override
    		public String getDelegateId() {
    			return System.identityHashCode(chartSpace)
    					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.ChartSpaceElementData.AddClrMapOvr()";
    		}

    		public ColorMappingOverrideElementData addColorMappingOverride() {
    			return chartSpace.addColorMappingOverride();
    		}

    		@Override
    		public Object invoke() {
    			return addColorMappingOverride();
    		}

    	});
        View3DSerializer.write(chart.getView3D(), new Func() {
    		@Override
    		public String getDelegateId() {
    			return System.identityHashCode(chartElement)
    					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_ChartElementData.AddView3D()";
    		}

    		public View3DElementData addView3D() {
    			return chartElement.addView3D();
    		}

    		@Override
    		public Object invoke() {
    			return addView3D();
    		}

    	});

        ChartDataSource dataSource = (ChartDataSource) ((chart.getChartData()));
        // external is true for source type 2; it decides where the extension and the workbook
        // bytes come from below.
        boolean external = dataSource.getModel().getSourceType() == 2;
        PartType workbookPartType = null;
        // Workbook format 1 selects the macro part type and 4 the binary one, and anything else
        // the standard one. The embedded extension choice below follows the same mapping.
        switch (dataSource.getModel().getWorkbookFormat()) {
            case 1:
                workbookPartType = new MacroWorkbookPartType();
                break;
            case 4:
                workbookPartType = new BinaryWorkbookPartType();
                break;
            default:
                workbookPartType = new WorkbookPartType();
                break;
        }

        // Copies the stored element, or adds a fresh one when the settings had none, so an element
        // is there to receive the relationship id further down.
        chartSpace.setExternalData(cs.getExternalData());
        if (chartSpace.getExternalData() == null) {
        	chartSpace.addExternalData();
        }
        Relationship relationship = null;
        if ( cs.getExternalDataTargetMode() != 1) {
            // the workbook is stored as an embedded part
            String extension = null;
            // For source type 2 the extension comes from the workbook settings; otherwise it is
            // ".xlsm", ".xlsb" or ".xlsx" by format.
            if (external) {
                extension = ((Workbook) dataSource.getSettings()).getFileExtension();
            } else {
                switch (dataSource.getModel().getWorkbookFormat()) {
                    case 1:
                        extension = ".xlsm";
                        break;
                    case 4:
                        extension = ".xlsb";
                        break;
                    default:
                        extension = ".xlsx";
                        break;
                }
            }

            int number = findEmbeddingIndex(extension, options);

            // Example: number 3 with ".xlsx" names the part as the fixed embeddings prefix
            // followed by "3.xlsx". No number builder is passed, because the number is already
            // fixed.
            PackagePart workbookPart = (options.getPackage()).createPart(StringHelper.concat("/ppt/embeddings/Microsoft_Excel_Worksheet", IntHelper.toString((number)), extension), null, workbookPartType);
            // Source type 2 stores the external workbook bytes in the part, and other types store
            // the embedded bytes.
            if (external) {
                workbookPart.setData(dataSource.getModel().getExternalWorkbookData().toArray());
            } else {
                workbookPart.setData(dataSource.getModel().getEmbeddedWorkbookData().toArray());
            }

            // The workbook relationship is added to the current collection, which is the outer one
            // restored by writeChartPart.
            relationship = options.getCurrentRelationships().addPart(workbookPart);
        } else {
            // the workbook is linked as an external file
            if ( cs.getExternalDataKey() == null) {
            	cs.setExternalDataKey(RelationshipKey.INSTANCE.newKey());
            }
            String path = UriHelper.toFileUri(dataSource.getModel().getExternalWorkbookPath());
            relationship = options.getCurrentRelationships().addExternal( cs.getExternalDataKey(), StringHelper.startsWith(path, "file:///") ? StringHelper.replace(path, " ", "%20") : path, (byte) 1);
            // For source type 2 with a file URI, the scheme prefix is stripped to get a local
            // path. An existing file there is deleted and rewritten with the chart data's
            // specification bytes; a missing file is neither created nor written.
            if (external && StringHelper.startsWith(path, "file:///")) {
                FileInfo file = new FileInfo(StringHelper.replace(path, "file:///", StringHelper.EMPTY));
                if (file.exists()) {
                    byte[] data = ((ChartDataSource) chart.getChartData()).getSpecification().toArray();
                    file.delete();
                    FileStream stream = new FileStream(file.getFullName(), 1);
                    try {
                        // The stream is disposed in the finally block, so it is released even if
                        // the write throws.
                        stream.write(data, 0, data.length);
                    } finally {
                        if (stream != null)
                            stream.dispose();
                    }
                }
            }

        }
        // The external-data element receives the id of the relationship made in whichever branch
        // ran.
        if (chartSpace.getExternalData() != null) {
            chartSpace.getExternalData().setId(relationship.getId());
        }
        // Only relationships with target mode 1 get autoUpdate. Its value comes from the stored
        // external data's autoUpdate flag, where a missing flag counts as false, or is false when
        // the settings had no external data.
        if (relationship.getTargetMode() == 1) {
            if ( cs.getExternalData() != null) {
                boolean autoUpdate = ( cs.getExternalData().getAutoUpdate() != null) && ( cs.getExternalData().getAutoUpdate().getValue());
                if (chartSpace.getExternalData().getAutoUpdate() == null) {
                    chartSpace.getExternalData().addAutoUpdate();
                }
                chartSpace.getExternalData().getAutoUpdate().setValue((autoUpdate));
            } else {
                if (chartSpace.getExternalData().getAutoUpdate() == null) {
                    chartSpace.getExternalData().addAutoUpdate();
                }
                chartSpace.getExternalData().getAutoUpdate().setValue((false));
            }
        }
    }

    // takes the next embedding number until no part with that name exists
    private static int findEmbeddingIndex(String extension, ChartOptions options) {
        // Each call draws a number from the options. When a part with the resulting name already
        // exists, the method calls itself to draw another. The name sits in a one-element final
        // array so the anonymous predicate can read it.
        final int number = options.getNextEmbeddingNumber();
        final String[] partName = {StringHelper.concat("/ppt/embeddings/Microsoft_Excel_Worksheet", IntHelper.toString((number)), extension)};
        // findIndex returns -1 when no package part's path equals the candidate name.
        if (ArrayHelper.findIndex(options.getPackage().getParts(), new MatchPredicate() {
			
			@Override
			public boolean invoke(Object item) {
				PackagePart part = (PackagePart)item;
				return StringHelper.areEqual(part.getPath(), partName[0]);
			}
		}) != -1) {
            return findEmbeddingIndex(extension, options);
        }

        return number;
    }

    /**
     * Built on the first getBarChartTypes call and shared by every later call.
     */
    private static KeyedStore<Integer, ChartTypeInfo> chartTypeMap;
    /**
     * Guards the lazy construction of chartTypeMap.
     */
    private static final Object lock = new Object();

    // bar chart types keyed by bar direction, grouping and shape
    static KeyedStore<Integer, ChartTypeInfo> getBarChartTypes() {
        // Holding the lock while the null check and the fill happen lets only one thread build the
        // table.
        synchronized (lock) {
            if (chartTypeMap == null) {
                chartTypeMap = new KeyedStore<Integer, ChartTypeInfo>();
                // Each key is a chart type code, and its info holds bar direction, grouping and
                // shape. Direction 2 takes keys 3 to 18: four groupings per shape, for shapes 0,
                // 3, 1 and 4 in that order. normalizeChartType folds each set of four keys with
                // the same grouping, such as 4, 8, 12 and 16, back to the shape-0 key.
                chartTypeMap.addItem(3, new ChartTypeInfo(2, 2, 0));
                chartTypeMap.addItem(4, new ChartTypeInfo(2, 4, 0));
                chartTypeMap.addItem(5, new ChartTypeInfo(2, 1, 0));
                chartTypeMap.addItem(6, new ChartTypeInfo(2, 3, 0));
                chartTypeMap.addItem(7, new ChartTypeInfo(2, 2, 3));
                chartTypeMap.addItem(8, new ChartTypeInfo(2, 4, 3));
                chartTypeMap.addItem(9, new ChartTypeInfo(2, 1, 3));
                chartTypeMap.addItem(10, new ChartTypeInfo(2, 3, 3));
                chartTypeMap.addItem(11, new ChartTypeInfo(2, 2, 1));
                chartTypeMap.addItem(12, new ChartTypeInfo(2, 4, 1));
                chartTypeMap.addItem(13, new ChartTypeInfo(2, 1, 1));
                chartTypeMap.addItem(14, new ChartTypeInfo(2, 3, 1));
                chartTypeMap.addItem(15, new ChartTypeInfo(2, 2, 4));
                chartTypeMap.addItem(16, new ChartTypeInfo(2, 4, 4));
                chartTypeMap.addItem(17, new ChartTypeInfo(2, 1, 4));
                chartTypeMap.addItem(18, new ChartTypeInfo(2, 3, 4));

                // Direction 1 has no entries for grouping 3, so a 3D bar with that direction and
                // grouping finds no match in getChartType and keeps its default of 3.
                chartTypeMap.addItem(33, new ChartTypeInfo(1, 2, 0));
                chartTypeMap.addItem(36, new ChartTypeInfo(1, 4, 0));
                chartTypeMap.addItem(37, new ChartTypeInfo(1, 1, 0));
                chartTypeMap.addItem(38, new ChartTypeInfo(1, 2, 3));
                chartTypeMap.addItem(39, new ChartTypeInfo(1, 4, 3));
                chartTypeMap.addItem(40, new ChartTypeInfo(1, 1, 3));
                chartTypeMap.addItem(41, new ChartTypeInfo(1, 2, 1));
                chartTypeMap.addItem(42, new ChartTypeInfo(1, 4, 1));
                chartTypeMap.addItem(44, new ChartTypeInfo(1, 2, 4));
                chartTypeMap.addItem(45, new ChartTypeInfo(1, 4, 4));
                chartTypeMap.addItem(46, new ChartTypeInfo(1, 1, 4));
                chartTypeMap.addItem(43, new ChartTypeInfo(1, 1, 1));
            }
        }
        return chartTypeMap;
    }

    /**
     * Immutable record of one table entry, compared in getChartType as family against bar
     * direction, type against grouping and variant against shape.
     */
    static class ChartTypeInfo {
        private final int family;
        private final int type;
        private final int variant;

        public ChartTypeInfo(int family, int type, int variant) {
            this.family = family;
            this.type = type;
            this.variant = variant;
        }

        public final int getFamily() {
            return family;
        }

        public final int getType() {
            return type;
        }

        public final int getVariant() {
            return variant;
        }
    }

    /**
     * Each name's position is the case label it reaches in getChartType's switch, from 0 for
     * areaChart to 15 for bubbleChart. Reordering or inserting names would send elements to the
     * wrong cases.
     */
    private static final KeywordTable chartNames = new KeywordTable("areaChart", "area3DChart", "lineChart",
			"line3DChart", "stockChart", "radarChart", "scatterChart", "pieChart", "pie3DChart",
			"doughnutChart", "barChart", "bar3DChart", "ofPieChart", "surfaceChart", "surface3DChart",
			"bubbleChart");
}
