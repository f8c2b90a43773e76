/*
 * Keeps the objects a metafile player can select: a fixed table of stock entries under ids with
 * the high bit set, and a table of objects the file creates at run time. Lookups try the fixed
 * table first, then the run-time one. selectObject records one current id for each of four slots,
 * chosen by the object's runtime type or by the stock id itself, and two stock ids first copy a
 * color from the current selection. saveSelections and restoreSelections push and pop those four
 * ids as a group.
 */
package com.belvovio.search.internal.c.a.i.internal.emfrender;

import com.belvovio.search.internal.imaging.IntPoint;
import com.belvovio.search.internal.c.a.i.fileformats.emf.EmfMetafile;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.consts.EmfStockObject;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfBrush;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfFont;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfGeometricPen;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.search.internal.c.a.i.fileformats.emf.emf.objects.EmfPenRecord;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.search.internal.c.a.i.fileformats.wmf.objects.WmfPenSize;
import com.belvovio.search.internal.c.a.i.internal.colors.DefaultColors;
import com.belvovio.search.internal.c.a.i.internal.records.EmfObjectRecord;
import com.belvovio.search.internal.c.a.i.internal.kY.CdrObjectTable;
import com.belvovio.search.internal.c.a.i.internal.arrays.NumberHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.collections.EventSource;
import com.belvovio.search.internal.shared.platform.core.internal.diagnostics.DebugTrace;
import com.belvovio.search.internal.c.a.i.internal.types.TypeUtils;
import com.belvovio.search.internal.c.a.i.system.EnumHelper;

public class ObjectTable {

    /**
     * Filled once by createPrimaryTable; deleteObject only ever removes from the dynamic table.
     */
    private final CdrObjectTable<EmfMetafile> primaryTable;
    private final CdrObjectTable<EmfMetafile> dynamicTable;

    /**
     * Grows by four ids per saveSelections call.
     */
    private final EventSource<Integer> savedSelections = new EventSource<Integer>();

    private int selectedRegionId;
    private int selectedBrushId;
    private int selectedPenId;
    private int selectedFontId;

    public ObjectTable() {
        this.primaryTable = createPrimaryTable();
        this.dynamicTable = new CdrObjectTable<EmfMetafile>();

        resetSelections();
    }

    /**
     * Returns null both when nothing is stored at the id and when the entry is not an
     * EmfPenRecord.
     */
    public EmfPenRecord getCurrentRegion() {
        EmfMetafile regionObj = getObjectAt(selectedRegionId);
        if (TypeUtils.isInstance(regionObj, EmfPenRecord.class)) {
            return (EmfPenRecord) regionObj;
        } else {
            return null;
        }
    }

    public EmfMetafile getSelectedBrush() {
        return getObjectAt(selectedBrushId);
    }

    /**
     * The cast holds because selectObject and resetSelections only ever point selectedPenId at
     * EmfLogFont entries.
     */
    public EmfLogFont getSelectedPen() {
        return (EmfLogFont) getObjectAt(selectedPenId);
    }

    /**
     * Likewise selectedFontId only points at EmfFont entries, starting with the separate EmfFont
     * at -2147483633.
     */
    public EmfFont getSelectedFont() {
        return (EmfFont) getObjectAt(selectedFontId);
    }

    public EmfMetafile getObjectAt(int index) {
        // The fixed table wins, so a run-time object stored under an id that the fixed table holds
        // is never returned.
        if (primaryTable.containsKey(index))
            return primaryTable.get(index);

        if (dynamicTable.containsKey(index))
            return dynamicTable.get(index);

        return null;
    }

    public void selectObject(int id) {
        switch (id) {
            // Both ids hold null in the fixed table, so selecting them only records the id.
            case -2147483643:
                selectedBrushId = id;
                break;
            case -2147483640:
                selectedRegionId = id;
                break;
            case -2147483630: {
                // Copies the color of the brush currently selected onto this stock entry, a copy
                // of the entry at Integer.MIN_VALUE, before selecting it. Example: with the entry
                // at -2147483647 selected, the stock entry takes color -4144960. A selection that
                // is not an EmfBrush is logged, and DefaultColors.getPrimary() is used.
                EmfMetafile graysBrushObj = getObjectAt(selectedBrushId);
                if (graysBrushObj != null) {
                    int color = DefaultColors.getPrimary();
                    EmfBrush graysBrush = TypeUtils.cast(graysBrushObj, EmfBrush.class);
                    if (graysBrush != null) {
                        color = graysBrush.getColor();
                    } else {
                        //debug
                        DebugTrace.writeDebug(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(),
                                ".SelectObject Id = ", EnumHelper.getName(EmfStockObject.class, id), " BrushObj is ",
                                TypeHelper.getType(graysBrushObj).getName()}));
                    }

                    EmfBrush graysWhiteBrush = (EmfBrush) primaryTable.get(-2147483630);
                    graysWhiteBrush.setColor(color);
                }
                selectedBrushId = id;
                break;
            }
            case -2147483629: {
                // Same pattern for selectedRegionId: the selected entry must be an EmfPenRecord or
                // null, otherwise the cast throws, and its color goes onto the stock copy of the
                // entry at -2147483642.
                EmfPenRecord pen = (EmfPenRecord) getObjectAt(selectedRegionId);
                if (pen != null) {
                    EmfGeometricPen whiteBrushGray = (EmfGeometricPen) primaryTable.get(-2147483629);
                    whiteBrushGray.setColor(pen.getColor());
                }
                selectedRegionId = id;
                break;
            }
            default: {
                // The type tests run in this order, so an object matching more than one goes to
                // the first slot. WmfObject entries and unknown types, including an id with no
                // entry, leave every selection unchanged, and unknown types also write a debug
                // trace.
                EmfMetafile dynObj = getObjectAt(id);
                if (TypeUtils.isInstance(dynObj, EmfPenRecord.class)) {
                    selectedRegionId = id;
                } else if (dynObj instanceof EmfBrush || dynObj instanceof EmfObjectRecord) {
                    selectedBrushId = id;
                } else if (TypeUtils.isInstance(dynObj, EmfLogFont.class)) {
                    selectedPenId = id;
                } else if (TypeUtils.isInstance(dynObj, EmfFont.class)) {
                    selectedFontId = id;
                } else if (TypeUtils.isInstance(dynObj, WmfObject.class)) {
                    //nop
                } else {
                    //debug
                    DebugTrace.writeDebug(StringHelper.concat(new String[]{TypeHelper.getType(this).getName(),
                            ".SelectObject Unknown object type: ", dynObj != null ? TypeHelper.getType(dynObj).getName() : "null",
                            ", Id: ", NumberHelper.toString(id)}));
                }
                break;
            }
        }
    }

    public void putDynamicObject(int id, EmfMetafile item) {
        dynamicTable.put(id, item);
    }

    public void deleteObject(int index) {
        // entries with the high bit set live in the primary table and are never removed
        if ((index & 0x80000000) != Integer.MIN_VALUE)
            dynamicTable.remove(index);
    }

    /**
     * The pops in restoreSelections run in reverse of these pushes, so each id returns to its own
     * field when savedSelections hands back the last value first. Each restore consumes one save,
     * so the calls must pair up.
     */
    public void saveSelections() {
        savedSelections.push(selectedRegionId);
        savedSelections.push(selectedBrushId);
        savedSelections.push(selectedPenId);
        savedSelections.push(selectedFontId);
    }

    public void restoreSelections() {
        selectedFontId = savedSelections.pop();
        selectedPenId = savedSelections.pop();
        selectedBrushId = savedSelections.pop();
        selectedRegionId = savedSelections.pop();
    }

    /**
     * Runs once for each ObjectTable, so the color writes in selectObject change only this table's
     * stock objects.
     */
    private static CdrObjectTable<EmfMetafile> createPrimaryTable() {

        CdrObjectTable<EmfMetafile> primaryTable = new CdrObjectTable<EmfMetafile>();

        EmfBrush whiteBrush;
        whiteBrush = new EmfBrush();
        whiteBrush.setStyle(0);
        whiteBrush.setColor(-1);
        primaryTable.add(Integer.MIN_VALUE, whiteBrush);

        EmfBrush lightGrayBrush = new EmfBrush();
        lightGrayBrush.setStyle(0);
        lightGrayBrush.setColor(-4144960);
        primaryTable.add(-2147483647, lightGrayBrush);

        EmfBrush grayBrush = new EmfBrush();
        grayBrush.setStyle(0);
        grayBrush.setColor(-8355712);
        primaryTable.add(-2147483646, grayBrush);

        EmfBrush darkGrayBrush = new EmfBrush();
        darkGrayBrush.setStyle(0);
        darkGrayBrush.setColor(-12566464);
        primaryTable.add(-2147483645, darkGrayBrush);

        EmfBrush blackBrush = new EmfBrush();
        blackBrush.setStyle(0);
        blackBrush.setColor(-16777216);
        primaryTable.add(-2147483644, blackBrush);

        primaryTable.add(-2147483643, null);

        EmfGeometricPen whitePen = new EmfGeometricPen();
        whitePen.setStyle(0);
        whitePen.setWidth(new IntPoint(1, 0));
        whitePen.setColor(DefaultColors.getPrimary());
        primaryTable.add(-2147483642, whitePen);

        EmfGeometricPen blackPen = new EmfGeometricPen();
        blackPen.setStyle(0);
        blackPen.setWidth(new IntPoint(1, 0));
        blackPen.setColor(DefaultColors.getSecondary());
        primaryTable.add(-2147483641, blackPen);

        primaryTable.add(-2147483640, null);

        EmfLogFont oemFixedFont = new EmfLogFont();
        oemFixedFont.setStyle((byte) -1);
        oemFixedFont.setWidth(new WmfPenSize((byte) 1, (byte) 0));
        primaryTable.add(-2147483638, oemFixedFont);

        EmfLogFont ansiFixedFont = new EmfLogFont();
        ansiFixedFont.setStyle((byte) 0);
        ansiFixedFont.setWidth(new WmfPenSize((byte) 1, (byte) 0));
        primaryTable.add(-2147483637, ansiFixedFont);

        EmfLogFont ansiVarFont = new EmfLogFont();
        ansiVarFont.setStyle((byte) 0);
        ansiVarFont.setWidth(new WmfPenSize((byte) 2, (byte) 0));
        primaryTable.add(-2147483636, ansiVarFont);

        // These four ids share the very object stored at -2147483636, so a change made through any
        // of the five is seen through all of them; -2147483633 gets its own EmfFont.
        primaryTable.add(-2147483635, primaryTable.get(-2147483636));
        primaryTable.add(-2147483634, primaryTable.get(-2147483636));
        primaryTable.add(-2147483633, new EmfFont());
        primaryTable.add(-2147483632, primaryTable.get(-2147483636));
        primaryTable.add(-2147483631, primaryTable.get(-2147483636));

        // These two entries are copies, so the color writes in selectObject change them and not
        // the white brush or the entry at -2147483642.
        primaryTable.add(-2147483630,
                primaryTable.get(Integer.MIN_VALUE).copy());

        primaryTable.add(-2147483629,
                primaryTable.get(-2147483642).copy());

        return primaryTable;
    }

    private void resetSelections() {
        // The starting selections point at entries built above: the region slot at the second
        // geometric pen, the brush slot at the first brush, the pen slot at an alias of the
        // EmfLogFont at -2147483636, and the font slot at the separate EmfFont.
        selectedRegionId = -2147483641;

        selectedBrushId = Integer.MIN_VALUE;
        selectedPenId = -2147483635;
        selectedFontId = -2147483633;
    }
}
