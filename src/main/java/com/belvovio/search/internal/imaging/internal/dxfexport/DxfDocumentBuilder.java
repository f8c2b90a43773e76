/*
 * Assembles a DxfUnit from prepared table sections and a canvas, filling linetype, text style,
 * application id, layer, viewport and header data in a fixed order. One handle counter per
 * builder, starting at 1, is shared by assignHandle, the linetype table and the header. The
 * linetype table takes its handles first, the counter then skips past the last section's handles,
 * and the resulting value is written as the header's handle seed. The counter is never reset, so a
 * second createDocument call on the same builder continues from where the first one stopped.
 */
package com.belvovio.search.internal.imaging.internal.dxfexport;

import com.belvovio.search.internal.imaging.imageoptions.ImageOptions;
import com.belvovio.search.internal.imaging.internal.enums.TypeInfo;
import com.belvovio.search.internal.imaging.internal.dxfwriter.AppIdTable;
import com.belvovio.search.internal.c.a.i.internal.dxfwriter.DxfUnit;
import com.belvovio.search.internal.c.a.i.internal.dxfwriter.LayerTable;
import com.belvovio.search.internal.c.a.i.internal.dxfwriter.LinetypeTable;
import com.belvovio.search.internal.imaging.internal.dxfwriter.TableSection;
import com.belvovio.search.internal.imaging.internal.dxfwriter.TextStyleTable;
import com.belvovio.search.internal.imaging.internal.dxfwriter.ViewportTable;
import com.belvovio.search.internal.imaging.internal.groupcodes.Cell;
import com.belvovio.search.internal.imaging.internal.groupcodes.Column;
import com.belvovio.search.internal.imaging.internal.groupcodes.DwgString;
import com.belvovio.search.internal.imaging.internal.groupcodes.DxfValue;
import com.belvovio.search.internal.imaging.internal.groupcodes.TagFactory;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.imaging.internal.render.Canvas;
import com.belvovio.search.internal.imaging.internal.tables.DxfObject;
import com.belvovio.search.internal.imaging.internal.tables.HandleHolder;
import com.belvovio.search.internal.c.a.i.internal.tables.Point2D2;
import com.belvovio.search.internal.c.a.i.internal.viewtable.AppId;
import com.belvovio.search.internal.c.a.i.internal.viewtable.LayerTableRecord;
import com.belvovio.search.internal.c.a.i.internal.viewtable.LinetypeTableRecord;
import com.belvovio.search.internal.c.a.i.internal.viewtable.TextStyleTableRecord;
import com.belvovio.search.internal.c.a.i.internal.viewtable.ViewportRecord;
import com.belvovio.search.internal.imaging.internal.arrays.NumberFormatter;
import com.belvovio.search.internal.imaging.system.EnumUtils;

public class DxfDocumentBuilder {
    /**
     * Next handle number to hand out; it only grows, through assignHandle and the jump in
     * createDocument.
     */
    private int handleCounter = 1;

    public final DxfUnit createDocument(TableSection[] sections, Canvas object, ImageOptions imageOptions) {
        // Stays true until every step has run, so an exception thrown part-way makes the finally
        // block close the half-built document before the exception propagates.
        boolean result = true;
        DxfUnit dxfDoc = new DxfUnit();

        try {
            dxfDoc.addObjects(new DxfObject[0]);
            dxfDoc.setLinetypeTable(createLinetypeTable(sections));
            dxfDoc.setTextStyleTable(createTextStyleTable(sections));
            dxfDoc.addSections(sections);
            dxfDoc.setAppIdTable(createRegAppTable());
            TableSection section = null;
            // With no sections the counter stays where createLinetypeTable left it.
            if (sections.length > 0) {
                section = sections[sections.length - 1];
            }

            // advance the counter past the handles taken by the last section
            if (section != null) {
                // Only the last section's counts are added. On a fresh builder the linetype table
                // leaves the counter at 3; a last section with 5 handles and 2 records moves it to
                // 10, which the header then writes as the seed "0A".
                handleCounter += (section.getHandleCount() + section.getRecordCount());
            }

            // Must run after the jump above, because fillHeaderList reads handleCounter for the
            // seed.
            fillHeaderList(dxfDoc.getHeaderSection().getHeaderData());
            dxfDoc.setLayerTable(createDefaultLayers());
            dxfDoc.setViewportTable(createViewports(object));
            result = false;
        } finally {
            // On success the document is returned without being closed.
            if (result) {
                dxfDoc.close();
            }
        }

        return dxfDoc;
    }

    /**
     * Gives the holder the current counter as a handle string and then advances the counter, so
     * each call yields a different handle; for example, counter 11 gives "0B" and leaves 12.
     */
    protected final void assignHandle(HandleHolder value) {
        // format handle as uppercase hexadecimal with at least two digits
        value.setHandle(NumberFormatter.format(handleCounter, "X2"));
        handleCounter++;
    }

    private void fillHeaderList(CdrObjectTable<com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList<DxfValue>> headerTable)
    {
        com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList<DxfValue> itemList = new com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList<DxfValue>();
        itemList.addItem(TagFactory.create(1, EnumUtils.toString(TypeInfo.class, 2L), ""));
        headerTable.put(1, itemList);

        com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList<DxfValue> handleSeedList = new com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList<DxfValue>();
        // Header key 152 holds a group code 5 tag with the next unassigned handle, in the same
        // format assignHandle uses, so it is above every handle this builder has handed out so
        // far.
        handleSeedList.addItem(TagFactory.create(5, NumberFormatter.format(handleCounter, "X2"), ""));
        headerTable.put(152, handleSeedList);
    }

    private static AppIdTable createRegAppTable() {
        AppIdTable acadTable = new AppIdTable();
        AppId record = new AppId();
        record.setName("ACAD");
        acadTable.addEntry("ACAD", record);
        return acadTable;
    }

    private static LayerTable createDefaultLayers() {
        LayerTableRecord layerTableRecord = new LayerTableRecord();
        layerTableRecord.setName("0");
        layerTableRecord.setColorIndex((short) 7);
        // Refers by name to the CONTINUOUS linetype that createLinetypeTable always adds.
        layerTableRecord.setLinetypeName("CONTINUOUS");
        LayerTable result = new LayerTable();
        result.addItem(layerTableRecord);
        return result;
    }

    private static ViewportTable createViewports(Canvas bmp) {
        Cell lensLength = new Cell();
        // Values come from the canvas size. For an 800 by 600 canvas, lensLength is 600, viewWidth
        // is the aspect ratio 800/600 ≈ 1.333, and the third point is the centre (400, 300).
        lensLength.setValue((double) bmp.getHeight());
        Cell viewWidth = new Cell();
        // The width is cast to double first, so the ratio is not cut off by integer division; a
        // zero-height canvas gives an infinite or NaN ratio instead of an exception.
        viewWidth.setValue((double) bmp.getWidth() / bmp.getHeight());
        Column circleSides = new Column();
        circleSides.setValue((short) 100);
        Cell viewHeight = new Cell();
        viewHeight.setValue(50.0);
        DwgString recordName = new DwgString();
        recordName.setValue("*ACTIVE");
        ViewportRecord viewportRecord = new ViewportRecord();
        viewportRecord.setThirdPoint(new Point2D2(bmp.getWidth() / 2.0f, bmp.getHeight() / 2.0f));
        viewportRecord.setLensLength(lensLength);
        viewportRecord.setViewWidth(viewWidth);
        viewportRecord.setCircleSides(circleSides);
        viewportRecord.setViewHeight(viewHeight);
        viewportRecord.setRecordName(recordName);
        viewportRecord.setViewportId("1");
        viewportRecord.getOrigin().getX().setValue(0.0);
        viewportRecord.getOrigin().getY().setValue(0.0);
        viewportRecord.getSecondPoint().getX().setValue(1.0);
        viewportRecord.getSecondPoint().getY().setValue(1.0);
        viewportRecord.getFourthPoint().getX().setValue(0.0);
        viewportRecord.getFourthPoint().getY().setValue(0.0);
        viewportRecord.getFifthPoint().getX().setValue(1.0);
        viewportRecord.getFifthPoint().getY().setValue(1.0);
        viewportRecord.getSixthPoint().getX().setValue(0.0);
        viewportRecord.getSixthPoint().getY().setValue(0.0);
        viewportRecord.getTargetPoint().getX().setValue(0.0);
        viewportRecord.getTargetPoint().getY().setValue(0.0);
        viewportRecord.getTargetPoint().getZ().setValue(1.0);
        viewportRecord.getDirection().getX().setValue(0.0);
        viewportRecord.getDirection().getY().setValue(0.0);
        viewportRecord.getDirection().getZ().setValue(1.0);
        viewportRecord.getFrontClip().setValue(0.0);
        viewportRecord.getBackClip().setValue(0.0);
        viewportRecord.getViewMode().setValue((short) 0);
        viewportRecord.getStatus().setValue((short) 1);
        viewportRecord.getUcsOrthoType().setValue((short) 0);
        viewportRecord.getSnapMode().setValue((short) 1);
        viewportRecord.getUcsPerViewport().setValue((short) 0);
        viewportRecord.getShadePlot().setValue((short) 0);
        viewportRecord.getGridSpacing().setValue((short) 0);
        viewportRecord.getSnapAngle().setValue(0.0);
        viewportRecord.getTwistAngle().setValue(0.0);
        ViewportTable result = new ViewportTable();
        result.addItem(viewportRecord);
        return result;
    }

    private static TextStyleTable createTextStyleTable(TableSection[] dxfSections) {
        TextStyleTable result = new TextStyleTable();
        TextStyleTableRecord textStyleTableRecord = new TextStyleTableRecord();
        textStyleTableRecord.setFontName("txt");
        textStyleTableRecord.setName("Standard");
        // The Standard style with font txt is added before any section writes into the table, so
        // section entries follow it.
        result.addItem(textStyleTableRecord);

        for (TableSection i : dxfSections) {
            i.writeTo(result);
        }

        return result;
    }

    private LinetypeTable createLinetypeTable(TableSection[] dxfSections) {
        LinetypeTable result = new LinetypeTable();
        // The extension data's handleB is set to "0", and the extension data then takes the first
        // handle from the counter, "01" on a fresh builder.
        result.getExtensionData().setHandleB("0");
        assignHandle(result.getExtensionData());
        LinetypeTableRecord linetypeTableRecord = new LinetypeTableRecord();
        linetypeTableRecord.setName("CONTINUOUS");
        linetypeTableRecord.setDescription("Solid line");
        linetypeTableRecord.setAlignment((short) 65);
        linetypeTableRecord.setDashCount((short) 0);
        linetypeTableRecord.setPatternLength(0.0);
        // The CONTINUOUS record's handleB comes from the extension data's nextHandle. assignHandle
        // then gives the record its own handle, "02" on a fresh builder, which leaves the counter
        // at 3.
        linetypeTableRecord.setHandleB(result.getExtensionData().nextHandle());
        assignHandle(linetypeTableRecord);
        result.addEntry(linetypeTableRecord.getName(), linetypeTableRecord);

        // Sections write into the table only after the CONTINUOUS entry exists and both handles
        // are taken. This whole method runs before createDocument moves the counter past the last
        // section.
        for (TableSection i : dxfSections) {
            i.writeTo(result);
        }

        return result;
    }
}
