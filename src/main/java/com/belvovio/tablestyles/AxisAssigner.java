/*
 * Maps the axis slots of a chart plot area onto the axis nodes held in a PlotAreaElementData, and
 * back again. assignAxes counts the occupied slots, pairs existing nodes with them by each node's
 * position value, and writes each pair through AxisWriter. In the three-node, four-slot case it
 * also hides one secondary slot and gives the pairs fresh, cross-linked ids. applySeriesAxes works
 * the other way: it derives a role string per slot from the series types, writes each slot into
 * the node named for that role, and then copies each slot's crossing setting into the node it
 * crosses. applyElementLayout and applyScalingTypes route layout and scaling items to slots
 * through ScalingWriter.
 */
package com.belvovio.tablestyles;

import com.belvovio.internal.core.office.model.charts.collections.generic.ItemList;
import com.belvovio.internal.core.office.model.charts.collections.generic.KeyedStore;
import com.belvovio.internal.core.office.model.charts.exceptions.ChartArgumentException;
import com.belvovio.internal.core.office.model.charts.exceptions.ChartException;
import com.belvovio.internal.core.office.model.charts.drawing.util.NumberUtil;
import com.belvovio.internal.core.office.model.charts.drawing.vml.AxisNode;
import com.belvovio.internal.core.office.model.charts.drawing.vml.CatAxisNode;
import com.belvovio.internal.core.office.model.charts.drawing.vml.CategoryLayoutItem;
import com.belvovio.internal.core.office.model.charts.drawing.vml.CrossesAtNode;
import com.belvovio.internal.core.office.model.charts.drawing.vml.CrossesNode;
import com.belvovio.internal.core.office.model.charts.drawing.vml.LayoutInfo;
import com.belvovio.internal.core.office.model.charts.drawing.vml.PlotAreaElementData;
import com.belvovio.internal.core.office.model.charts.drawing.vml.ScalingNode;
import com.belvovio.internal.core.office.model.charts.drawing.vml.SerAxisNode;
import com.belvovio.internal.core.office.model.charts.drawing.vml.ValueLayoutItem;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.arrays2.StringHelper;

import java.util.Iterator;

/**
 * Holds only static helpers with no fields, so each call works only on the arguments passed in.
 */
class AxisAssigner {
    public static void assignAxes(PlotAreaElements plotAreaData, PlotAreaElementData plotAreaElementData, SeriesContext context) {
        // rank counts the occupied axis slots, from 0 to 5. Only 2, 3 and 4 lead to any writing;
        // other counts return after the null check.
        int rank = 0;
        if (plotAreaData.getCategoryAxis() != null) {
            rank++;
        }
        if (plotAreaData.getValueAxis() != null) {
            rank++;
        }
        if (plotAreaData.getSecondaryCategoryAxis() != null) {
            rank++;
        }
        if (plotAreaData.getSecondaryValueAxis() != null) {
            rank++;
        }
        if (plotAreaData.getSeriesAxis() != null) {
            rank++;
        }
        // The null check comes after the slot count, so a null element data throws ChartException
        // whatever the count.
        if (plotAreaElementData == null) {
            throw new ChartException("plotAreaElementData must not be null.");
        }
        if (rank == 2) {
            AxisNode catAxis = null;
            AxisNode valAxis;
            // With two slots, only entries 0 and 1 are used. If entry 0 sits at position 0 or 3 it
            // becomes the category node and entry 1 the value node; otherwise the roles are
            // swapped.
            if (isPrimaryAxisData(((AxisNode) plotAreaElementData.getEntries()[0].getElement()))) {
                catAxis = (AxisNode) plotAreaElementData.getEntries()[0].getElement();
                valAxis = (AxisNode) plotAreaElementData.getEntries()[1].getElement();
            } else {
                valAxis = (AxisNode) plotAreaElementData.getEntries()[0].getElement();
                catAxis = (AxisNode) plotAreaElementData.getEntries()[1].getElement();
            }
            if ((catAxis != null) && (valAxis != null)) {
                AxisWriter.writeAxis(plotAreaData.getCategoryAxis(), catAxis, context);
                AxisWriter.writeAxis(plotAreaData.getValueAxis(), valAxis, context);
            }
        } else if (rank == 3) {
            AxisNode catAxis = null;
            AxisNode valAxis = null;
            AxisNode serAxis = null;
            // Each of the three scans looks only at entries 0 to 2 and keeps the first match. The
            // category slot takes a node at position 0 or 3, the value slot a node at position 1
            // or 2, and the series slot a SerAxisNode. If any scan finds nothing, the null check
            // below skips all writing.
            for (int i = 0; i < 3; i++) {
                if (isPrimaryAxisData((AxisNode) plotAreaElementData.getEntries()[i].getElement())) {
                    catAxis = (AxisNode) plotAreaElementData.getEntries()[i].getElement();
                    break;
                }
            }
            for (int i2 = 0; i2 < 3; i2++) {
                if (isSecondaryAxisData((AxisNode) plotAreaElementData.getEntries()[i2].getElement())) {
                    valAxis = (AxisNode) plotAreaElementData.getEntries()[i2].getElement();
                    break;
                }
            }
            for (int i3 = 0; i3 < 3; i3++) {
                if (NumberUtil.isOfType(plotAreaElementData.getEntries()[i3].getElement(), SerAxisNode.class)) {
                    serAxis = (AxisNode) plotAreaElementData.getEntries()[i3].getElement();
                    break;
                }
            }
            if (((catAxis != null) && (valAxis != null)) && (serAxis != null)) {
                AxisWriter.writeAxis(plotAreaData.getCategoryAxis(), catAxis, context);
                AxisWriter.writeAxis(plotAreaData.getValueAxis(), valAxis, context);
                // Three occupied slots need not include a series slot. When it is absent, the
                // found SerAxisNode is handed to the plot area itself, which must then be a
                // PlotAreaWriter or the cast throws.
                if (plotAreaData.getSeriesAxis() != null) {
                    AxisWriter.writeAxis(plotAreaData.getSeriesAxis(), serAxis, context);
                } else {
                    ((PlotAreaWriter) plotAreaData).applySeriesAxis(((SerAxisNode) serAxis));
                }
            }
        } else if (rank == 4) {
            AxisNode catAxis = null;
            AxisNode valAxis = null;
            AxisNode catAxis2 = null;
            AxisNode valAxis2 = null;
            // The primary pair is searched in entries 0 and 1 only, by the same position rules as
            // in the three-slot case.
            for (int i4 = 0; i4 < 2; i4++) {
                if (isPrimaryAxisData((AxisNode) plotAreaElementData.getEntries()[i4].getElement())) {
                    catAxis = (AxisNode) plotAreaElementData.getEntries()[i4].getElement();
                    break;
                }
            }
            for (int i5 = 0; i5 < 2; i5++) {
                if (isSecondaryAxisData((AxisNode) plotAreaElementData.getEntries()[i5].getElement())) {
                    valAxis = (AxisNode) plotAreaElementData.getEntries()[i5].getElement();
                    break;
                }
            }
            int maxId = 0;
            // When the entry count is not three, the secondary pair is searched in entries 2 and
            // 3. With exactly three entries only one secondary node exists, so it is paired with
            // the primary node of the other kind. maxId tracks the largest id seen so that fresh
            // ids can be issued below.
            if (plotAreaElementData.getEntries().length != 3) {
                for (int i6 = 2; i6 < 4; i6++) {
                    if (isPrimaryAxisData((AxisNode) plotAreaElementData.getEntries()[i6].getElement())) {
                        catAxis2 = (AxisNode) plotAreaElementData.getEntries()[i6].getElement();
                        break;
                    }
                }
                for (int i7 = 2; i7 < 4; i7++) {
                    if (isSecondaryAxisData((AxisNode) plotAreaElementData.getEntries()[i7].getElement())) {
                        valAxis2 = (AxisNode) plotAreaElementData.getEntries()[i7].getElement();
                        break;
                    }
                }
            } else {
                maxId = MathHelper.max(catAxis.getAxisIdRef().getValue(), valAxis.getAxisIdRef().getValue());
                AxisNode axis = (AxisNode) plotAreaElementData.getEntries()[2].getElement();
                // Example: a category id of 10, a value id of 20 and a third node at position 0
                // with id 30 give catAxis2 = that node, valAxis2 = the primary value node and
                // maxId = 30. A third node at a position outside 0 to 3 leaves both secondary
                // nodes null, so nothing is written.
                if (isPrimaryAxisData(axis)) {
                    catAxis2 = axis;
                    valAxis2 = valAxis;
                    maxId = MathHelper.max(maxId, catAxis2.getAxisIdRef().getValue());
                } else if (isSecondaryAxisData(axis)) {
                    valAxis2 = axis;
                    catAxis2 = catAxis;
                    maxId = MathHelper.max(maxId, axis.getAxisIdRef().getValue());
                }
            }
            if (((((catAxis != null) && (valAxis != null)) && (catAxis2 != null)) && (valAxis2 != null))) {
                AxisWriter.writeAxis(plotAreaData.getCategoryAxis(), catAxis, context);
                AxisWriter.writeAxis(plotAreaData.getValueAxis(), valAxis, context);
                AxisWriter.writeAxis(plotAreaData.getSecondaryCategoryAxis(), catAxis2, context);
                AxisWriter.writeAxis(plotAreaData.getSecondaryValueAxis(), valAxis2, context);
                // This runs only in the three-entry case, where one node was written into two
                // slots. If the secondary category slot reports the same id as the primary
                // category slot, the secondary category slot is hidden; otherwise the secondary
                // value slot is hidden.
                if (plotAreaElementData.getEntries().length == 3) {
                    if (((AxisElement) plotAreaData.getCategoryAxis()).getAxisData().getAxisId() == ((AxisElement) plotAreaData.getSecondaryCategoryAxis()).getAxisData().getAxisId()) {
                        plotAreaData.getSecondaryCategoryAxis().setVisible(false);
                    } else {
                        plotAreaData.getSecondaryValueAxis().setVisible(false);
                    }
                    // Fresh ids follow the largest existing id. With maxId 30, the secondary
                    // category slot gets 31 and the primary category slot 32, so the two category
                    // slots end with distinct ids even when both were written from one node.
                    maxId++;
                    linkAxisPair((AxisElement) plotAreaData.getSecondaryCategoryAxis(), (AxisElement) plotAreaData.getSecondaryValueAxis(), plotAreaElementData, maxId);
                    maxId++;
                    linkAxisPair((AxisElement) plotAreaData.getCategoryAxis(), (AxisElement) plotAreaData.getValueAxis(), plotAreaElementData, maxId);
                }
            }
        }
    }

    /**
     * First writes axis0 through AxisWriter, using axis1's current id, then gives axis0 the new id
     * and points the two slots at each other. The id update must come before the last cross
     * assignment, which reads axis0's id; if the two were swapped, axis1 would be left crossing
     * the old id.
     */
    private static void linkAxisPair(AxisElement axis0, AxisElement axis1, PlotAreaElementData plotAreaElementData, int maxId) {
        AxisWriter.writeAxisWithId(axis0, axis1.getAxisData().getAxisId(), plotAreaElementData);
        axis0.getAxisData().setAxisId(maxId);
        axis0.getAxisData().setCrossAxisId(axis1.getAxisData().getAxisId());
        axis1.getAxisData().setCrossAxisId(axis0.getAxisData().getAxisId());
    }

    /**
     * Position values 0 and 3 are the ones assignAxes accepts for category nodes. Any other value,
     * including one outside 0 to 3, gives false here.
     */
    private static boolean isPrimaryAxisData(AxisNode axis) {
        return (axis.getAxisPosRef().getValue() == 0) || (axis.getAxisPosRef().getValue() == 3);
    }

    /**
     * Positions 1 and 2 are the ones assignAxes accepts for value nodes. This set does not overlap
     * the one in isPrimaryAxisData, so a node never matches both.
     */
    private static boolean isSecondaryAxisData(AxisNode axis) {
        return (axis.getAxisPosRef().getValue() == 1) || (axis.getAxisPosRef().getValue() == 2);
    }

    /**
     * Collects axis ids, not list positions, of the nodes past the first two entries. With three
     * entries it adds the third node's id only if that node is a CatAxisNode. With four entries it
     * adds the ids of entries 2 and 3 whatever their type. With any other count the list stays
     * empty.
     */
    static ItemList<Integer> getCategoryIndexes(SeriesContext context) {
        ItemList<Integer> catAxes = new ItemList<Integer>();
        PlotAreaElementData data = context.getPlotAreaElementData();
        if (data.getEntries().length == 3) {
            if (NumberUtil.isOfType(data.getEntries()[2].getElement(), CatAxisNode.class)) {
                catAxes.addItem(((AxisNode) data.getEntries()[2].getElement()).getAxisIdRef().getValue());
            } else if (!NumberUtil.isOfType(data.getEntries()[2].getElement(), SerAxisNode.class)) {
            }
        } else if (data.getEntries().length == 4) {
            catAxes.addItem(((AxisNode) data.getEntries()[2].getElement()).getAxisIdRef().getValue());
            catAxes.addItem(((AxisNode) data.getEntries()[3].getElement()).getAxisIdRef().getValue());
        } else if (data.getEntries().length > 4) {
        }
        return catAxes;
    }

    /**
     * Derives a role string for each axis slot from the series types and writes each slot into the
     * node named for its role. It then sets the crosses or crossesAt entry of each crossed node
     * from the slot that crosses it. Roles must agree across the series on each side, or
     * ChartException is thrown.
     */
    public static void applySeriesAxes(ChartArea chart, PlotAreaElementData plotAreaElementData, ChartOptions options) {
        SeriesCollection seriesCollection = chart.getSeriesCollection();
        PlotAreaElements plotAreaElementTree = chart.getPlotAreaElements();
        String catRole = null;
        String valRole = null;
        String catRole2 = null;
        String valRole2 = null;
        String serRole = null;
        SeriesItem categorySeries = null;
        SeriesItem secondarySeries = null;
        // Primary and secondary series keep separate category and value roles, while the series
        // role is shared by all series. The first series on each side is kept, because its data
        // later supplies the axis number formats.
        if (seriesCollection.getBinding().size() > 0) {
            Iterator iterator = seriesCollection.getBinding().getIterator();
            try {
                while (iterator.hasNext()) {
                    SeriesItem series = (SeriesItem) iterator.next();
                    String[] dim = getSeriesRoles(series.getType());
                    if (!series.isSecondary()) {
                        // A first role is taken as is. A later "cat" replaces an earlier "xVal",
                        // so a mix of the two settles on "cat". Anything else must pass
                        // isCompatibleType: "cat" followed by "xVal" keeps "cat", while "cat"
                        // followed by "val" throws.
                        if (catRole == null) {
                            catRole = dim[0];
                        } else if ("xVal".equals(catRole) && "cat".equals(dim[0])) {
                            catRole = dim[0];
                        } else if (!isCompatibleType(catRole, dim[0])) {
                            throw new ChartException();
                        }
                        if (valRole == null) {
                            valRole = dim[1];
                        } else if (!isCompatibleType(valRole, dim[1])) {
                            throw new ChartException();
                        }
                        if (categorySeries == null) {
                            categorySeries = series;
                        }
                    } else {
                        if (catRole2 == null) {
                            catRole2 = dim[0];
                        } else if ("xVal".equals(catRole2) && "cat".equals(dim[0])) {
                            catRole2 = dim[0];
                        } else if (!isCompatibleType(catRole2, dim[0])) {
                            throw new ChartException();
                        }
                        if (valRole2 == null) {
                            valRole2 = dim[1];
                        } else if (!isCompatibleType(valRole2, dim[1])) {
                            throw new ChartException();
                        }
                        if (secondarySeries == null) {
                            secondarySeries = series;
                        }
                    }
                    // The series role is checked for every series, primary or secondary. A null
                    // dim[2] always passes isCompatibleType, and a null serRole is overwritten by
                    // the next series.
                    if (serRole == null) {
                        serRole = dim[2];
                    } else if (!isCompatibleType(serRole, dim[2])) {
                        throw new ChartException();
                    }
                }
            } finally {
                // Disposing in finally releases the iterator even when a role mismatch has thrown
                // ChartException inside the loop.
                if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        } else {
            // With no series, the roles come from the chart type alone and the secondary roles
            // stay null. Secondary slots therefore get a null role and are skipped by
            // applyAxisNumberFormat.
            String[] dim = getSeriesRoles(chart.getType());
            catRole = dim[0];
            valRole = dim[1];
            serRole = dim[2];
        }
        // Only occupied slots are keyed. A slot may still map to a null role, and
        // applyAxisNumberFormat then does nothing for it.
        KeyedStore<AxisSlot, String> axisToRole = new KeyedStore<AxisSlot, String>();
        if (plotAreaElementTree.getCategoryAxis() != null) {
            axisToRole.addItem(plotAreaElementTree.getCategoryAxis(), catRole);
        }
        if (plotAreaElementTree.getValueAxis() != null) {
            axisToRole.addItem(plotAreaElementTree.getValueAxis(), valRole);
        }
        if (plotAreaElementTree.getSecondaryCategoryAxis() != null) {
            axisToRole.addItem(plotAreaElementTree.getSecondaryCategoryAxis(), catRole2);
        }
        if (plotAreaElementTree.getSecondaryValueAxis() != null) {
            axisToRole.addItem(plotAreaElementTree.getSecondaryValueAxis(), valRole2);
        }
        if (plotAreaElementTree.getSeriesAxis() != null) {
            axisToRole.addItem(plotAreaElementTree.getSeriesAxis(), serRole);
        }
        AxisSlot[] slots;
        // The series slot gets no series entry, so its lookup yields null. The category and value
        // slots on each side share that side's first series.
        KeyedStore<AxisSlot, SeriesItem> axisToSeries = new KeyedStore<AxisSlot, SeriesItem>();
        if (plotAreaElementTree.getCategoryAxis() != null) {
            axisToSeries.addItem(plotAreaElementTree.getCategoryAxis(), categorySeries);
        }
        if (plotAreaElementTree.getValueAxis() != null) {
            axisToSeries.addItem(plotAreaElementTree.getValueAxis(), categorySeries);
        }
        if (plotAreaElementTree.getSecondaryCategoryAxis() != null) {
            axisToSeries.addItem(plotAreaElementTree.getSecondaryCategoryAxis(), secondarySeries);
        }
        if (plotAreaElementTree.getSecondaryValueAxis() != null) {
            axisToSeries.addItem(plotAreaElementTree.getSecondaryValueAxis(), secondarySeries);
        }
        // The slot order depends on the series types, as set out in getAxisOrder. It decides both
        // the order of the format writes and which element entry each slot is paired with below.
        slots = getAxisOrder(seriesCollection.getDataBinding(), plotAreaElementTree);
        for (AxisSlot slot : slots) {
            if (slot != null) {
                applyAxisNumberFormat((AxisElement) slot, axisToRole, axisToSeries, chart, plotAreaElementData, options);
            }
        }
        // axisNodeIndex advances only for non-null slots, so the k-th occupied slot in
        // getAxisOrder's order is paired with entry k. This relies on the entries being stored in
        // that same order. For each such entry, every entry whose id equals its cross id receives
        // the slot's crossing setting.
        int axisNodeIndex = 0;
        for (AxisSlot slot : slots) {
            if (slot != null) {
                AxisNode axisNode = (AxisNode) plotAreaElementData.getEntries()[axisNodeIndex].getElement();
                axisNodeIndex++;
                for (int i = 0; i < plotAreaElementData.getEntries().length; i++) {
                    AxisNode chartAxisNode = (AxisNode) plotAreaElementData.getEntries()[i].getElement();
                    if (chartAxisNode.getAxisIdRef().getValue() == axisNode.getCrossAxisIdRef().getValue()) {
                        // Cross type 2 writes the slot's crossesAt value, adding a crossesAt entry
                        // when the node has no crosses entry. Any other type is written as a
                        // crosses value, but only to nodes that are not marked deleted.
                        if (slot.getCrossType() == 2) {
                            CrossesAtNode crossesAtNode = null;
                            if (chartAxisNode.getCrossesEntry() == null) {
                                crossesAtNode = (CrossesAtNode) chartAxisNode.addEntry("crossesAt").getElement();
                            } else {
                                crossesAtNode = (CrossesAtNode) chartAxisNode.getCrossesEntry().getElement();
                            }
                            crossesAtNode.setValue(slot.getCrossesAtValue());
                        } else if (!chartAxisNode.getDeletedRef().isDeleted()) {
                            CrossesNode crossesNode = null;
                            if (chartAxisNode.getCrossesEntry() == null) {
                                crossesNode = (CrossesNode) chartAxisNode.addEntry("crosses").getElement();
                            } else {
                                crossesNode = (CrossesNode) chartAxisNode.getCrossesEntry().getElement();
                            }
                            crossesNode.setValue(slot.getCrossType());
                        }
                    }
                }
            }
        }
    }

    /**
     * Compatibility runs one way only. A null second type passes, as do equal types, any two of
     * "xVal", "yVal" and "val", and "cat" followed by "xVal". ("xVal", "cat") is false here, which
     * is why callers replace an "xVal" role with "cat" before they call this.
     */
    private static boolean isCompatibleType(String type0, String type1) {
        if ((type1 == null) || StringHelper.areEqual(type0, type1)) {
            return true;
        }
        if ((("xVal".equals(type0) || "yVal".equals(type0)) || "val".equals(type0)) && (("xVal".equals(type1) || "yVal".equals(type1)) || "val".equals(type1))) {
            return true;
        }
        if ("cat".equals(type0) && "xVal".equals(type1)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the slot's role and its series through one-item out-parameter arrays; a missing key
     * leaves the item null. The role picks the target node by entry name. For source-linked slots
     * the number format is first taken from the data, then AxisWriter writes the slot into the
     * node. A null role returns without writing, and an unknown role throws ChartException.
     */
    private static void applyAxisNumberFormat(AxisElement slot, KeyedStore<AxisSlot, String> axisToRole, KeyedStore<AxisSlot, SeriesItem> axisToSeries, ChartArea chart, PlotAreaElementData plotAreaElementData, ChartOptions options) {
        String[] role = new String[1];
        axisToRole.tryGetValue(slot, role);
        String axisRole = role[0];
        SeriesItem[] item = new SeriesItem[1];
        axisToSeries.tryGetValue(slot, item);
        SeriesItem s = item[0];
        // hasRef is true only when the series collection's model kind is 2. The series collection
        // must also be a ChartDataSource, or the cast throws.
        boolean hasRef = ((ChartDataSource) chart.getSeriesCollection()).getModel().getKind() == 2;
        if (axisRole != null) {
            AxisNode node = null;
            String nodeName = null;
            if ("cat".equals(axisRole)) {
                // Category type 1 selects the dateAx entry; any other value selects catAx.
                if (slot.getCategoryType() == 1) {
                    nodeName = "dateAx";
                } else {
                    nodeName = "catAx";
                }
                node = ((AxisNode) plotAreaElementData.getEntry(nodeName).getElement());
                if (slot.isSourceLinked()) {
                    AxisValues source = null;
                    // The secondary handler is used only when the slot's series is secondary and
                    // the collection has secondary enabled. A null series falls back to the
                    // primary handler.
                    if ((s != null) && (s.isSecondary() && chart.getSeriesCollection().isSecondaryEnabled())) {
                        source = chart.getSeriesCollection().getSecondaryHandler();
                    } else {
                        source = chart.getSeriesCollection().getPrimaryHandler();
                    }
                    IFormatSource formatSource = null;
                    // The format comes from the first item only. It is taken only when items
                    // exist, the handler reports a format and hasRef holds, and the source is then
                    // cast to Cell.
                    if ((source.size() > 0) && source.hasFormat() && hasRef) {
                        formatSource = source.getItem(0).getFormatSource();
                    }
                    if (formatSource != null) {
                        slot.setNumberFormat(((Cell) formatSource).getNumberFormat(false));
                    }
                }
            } else if ("val".equals(axisRole)) {
                node = ((AxisNode) plotAreaElementData.getEntry("valAx").getElement());
                // The format is copied only when the series has points but its value count is
                // zero; it comes from the first point's value reference. A source that is not a
                // Cell, or a cell holding a String, gives "General".
                if ((hasRef && slot.isSourceLinked()) && ((s != null) && (s.getDataPoints().getValueCount() == 0))) {
                    if (s.getDataPoints().size() > 0) {
                        IFormatSource formatSource = s.getDataPoints().getPoint(0).getValueRef().getFormatSource();
                        Cell cell = NumberUtil.castTo(formatSource, Cell.class);
                        slot.setNumberFormat((cell != null) && !NumberUtil.isOfType(cell.getValue(), String.class) ? cell.getNumberFormat(false) : "General");
                    }
                }
            } else if ("xVal".equals(axisRole)) {
                // Follows the same rule as the val branch, using the X count and the first point's
                // X reference. xVal, yVal and val roles all write into the valAx entry.
                node = ((AxisNode) plotAreaElementData.getEntry("valAx").getElement());
                if ((hasRef && slot.isSourceLinked()) && ((s != null) && (s.getDataPoints().getXValueCount() == 0))) {
                    if (s.getDataPoints().size() > 0) {
                        IFormatSource formatSource = s.getDataPoints().getPoint(0).getXValueRef().getFormatSource();
                        Cell cell = NumberUtil.castTo(formatSource, Cell.class);
                        slot.setNumberFormat((cell != null) && !NumberUtil.isOfType(cell.getValue(), String.class) ? cell.getNumberFormat(false) : "General");
                    }
                }
            } else if ("yVal".equals(axisRole)) {
                node = ((AxisNode) plotAreaElementData.getEntry("valAx").getElement());
                // Follows the same rule again, using the Y count and the first point's Y
                // reference.
                if ((hasRef && slot.isSourceLinked()) && ((s != null) && (s.getDataPoints().getYValueCount() == 0))) {
                    if (s.getDataPoints().size() > 0) {
                        IFormatSource formatSource = s.getDataPoints().getPoint(0).getYValueRef().getFormatSource();
                        Cell cell = NumberUtil.castTo(formatSource, Cell.class);
                        slot.setNumberFormat((cell != null) && !NumberUtil.isOfType(cell.getValue(), String.class) ? cell.getNumberFormat(false) : "General");
                    }
                }
            } else if ("ser".equals(axisRole)) {
                // A series slot takes no number format; only its serAx node is looked up.
                node = ((AxisNode) plotAreaElementData.getEntry("serAx").getElement());
            } else {
                throw new ChartException();
            }
            AxisWriter.writeAxis(slot, node, options);
        }
    }

    /**
     * Returns a new three-item array on each call: category-side role, value-side role and series
     * role. Kinds 32 to 46 swap the first two into "val" and "cat". Kinds 53 to 57 and 68 to 69
     * give "xVal" and "yVal". Kinds 26 to 31 and 66 to 67 give all nulls. Any kind below 0 or
     * above 72 throws ChartException.
     */
    private static String[] getSeriesRoles(int kind) {
        String[] retVal = null;
        switch (kind) {
            case 0:
            case 1:
            case 2:
                retVal = new String[] {"cat", "val", null};
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                retVal = new String[] {"cat", "val", "ser"};
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                retVal = new String[] {"cat", "val", null};
                break;
            case 25:
                retVal = new String[] {"cat", "val", "ser"};
                break;
            case 26:
            case 29:
                retVal = new String[] {null, null, null};
                break;
            case 27:
            case 30:
                retVal = new String[] {null, null, null};
                break;
            case 28:
            case 31:
                retVal = new String[] {null, null, null};
                break;
            case 32:
            case 34:
            case 35:
                retVal = new String[] {"val", "cat", null};
                break;
            case 33:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
                retVal = new String[] {"val", "cat", "ser"};
                break;
            case 47:
            case 48:
            case 49:
                retVal = new String[] {"cat", "val", null};
                break;
            case 50:
            case 51:
            case 52:
                retVal = new String[] {"cat", "val", "ser"};
                break;
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                retVal = new String[] {"xVal", "yVal", null};
                break;
            case 58:
            case 59:
            case 60:
            case 61:
                retVal = new String[] {"cat", "val", null};
                break;
            case 62:
            case 63:
                retVal = new String[] {"cat", "val", "ser"};
                break;
            case 64:
            case 65:
                retVal = new String[] {"cat", "val", "ser"};
                break;
            case 66:
            case 67:
                retVal = new String[] {null, null, null};
                break;
            case 68:
            case 69:
                retVal = new String[] {"xVal", "yVal", null};
                break;
            case 70:
            case 71:
            case 72:
                retVal = new String[] {"cat", "val", null};
                break;
            default:
                throw new ChartException();
        }
        return retVal;
    }

    /**
     * Stops at the first series whose type is 7 to 9 or 39 to 47. If one is found, the value slot
     * leads and the secondary category slot comes before the secondary value slot. Otherwise the
     * category slot leads and the secondary value slot comes first. The series slot is always
     * last, and absent slots stay as null items that the callers skip.
     */
    private static AxisSlot[] getAxisOrder(SeriesList seriesList, PlotAreaElements plotAreaElements) {
        AxisSlot[] slots = null;
        boolean isFilled = false;
        Iterator iterator = seriesList.getIterator();
        try {
            while (iterator.hasNext()) {
                SeriesEntry entry = (SeriesEntry) iterator.next();
                switch (entry.getType()) {
                    case 7:
                    case 8:
                    case 9: {
                        isFilled = true;
                    }
                    break;
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 46:
                    case 47: {
                        isFilled = true;
                    }
                    break;
                }
                if (isFilled) {
                    break;
                }
            }
        } finally {
            // As in applySeriesAxes, the iterator is released even if the scan throws.
            if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        if (!isFilled) {
            slots = new AxisSlot[] {plotAreaElements.getCategoryAxis(),
                                    plotAreaElements.getValueAxis(),
                                    plotAreaElements.getSecondaryValueAxis(),
                                    plotAreaElements.getSecondaryCategoryAxis(),
                                    plotAreaElements.getSeriesAxis()};
        } else {
            slots = new AxisSlot[] {plotAreaElements.getValueAxis(),
                                    plotAreaElements.getCategoryAxis(),
                                    plotAreaElements.getSecondaryCategoryAxis(),
                                    plotAreaElements.getSecondaryValueAxis(),
                                    plotAreaElements.getSeriesAxis()};
        }
        return slots;
    }

    /**
     * Routes layout items to slots according to the item count. Counts other than 1, 2 or 3 leave
     * every slot untouched.
     */
    public static void applyElementLayout(PlotAreaElements plotAreaData, LayoutInfo layoutInfo, SeriesContext context) {
        PlotAreaWriter pw = NumberUtil.castTo(plotAreaData, PlotAreaWriter.class);
        pw.getChartType().getType();
        // A single item always goes to the value slot, whatever its kind.
        if (layoutInfo.getItems().length == 1) {
            ScalingWriter.writeLayout(plotAreaData.getValueAxis(), layoutInfo.getItems()[0], context);
        }
        if (layoutInfo.getItems().length == 2) {
            // With two items, each one is routed by its kind. An item that is neither a value nor
            // a category layout throws ChartArgumentException, possibly after the earlier item has
            // already been written.
            for (int i = 0; i < layoutInfo.getItems().length; i++) {
                if (NumberUtil.isOfType(layoutInfo.getItems()[i].getKind().getElement(), ValueLayoutItem.class)) {
                    ScalingWriter.writeLayout(plotAreaData.getValueAxis(), layoutInfo.getItems()[i], context);
                } else if (NumberUtil.isOfType(layoutInfo.getItems()[i].getKind().getElement(), CategoryLayoutItem.class)) {
                    ScalingWriter.writeLayout(plotAreaData.getCategoryAxis(), layoutInfo.getItems()[i], context);
                } else {
                    throw new ChartArgumentException("Invalid element type");
                }
            }
        }
        if (layoutInfo.getItems().length == 3) {
            // is0Idx records that the primary value slot has been filled. The first value item
            // goes there and every later one goes to the secondary value slot. Example: kinds
            // value, category, value write the value, category and secondary value slots in turn;
            // two category items would both go to the category slot.
            boolean is0Idx = false;
            for (int i = 0; i < layoutInfo.getItems().length; i++) {
                if (NumberUtil.isOfType(layoutInfo.getItems()[i].getKind().getElement(), ValueLayoutItem.class)) {
                    if (is0Idx) {
                        ScalingWriter.writeLayout(plotAreaData.getSecondaryValueAxis(), layoutInfo.getItems()[i], context);
                    } else {
                        ScalingWriter.writeLayout(plotAreaData.getValueAxis(), layoutInfo.getItems()[i], context);
                        is0Idx = true;
                    }
                } else if (NumberUtil.isOfType(layoutInfo.getItems()[i].getKind().getElement(), CategoryLayoutItem.class)) {
                    ScalingWriter.writeLayout(plotAreaData.getCategoryAxis(), layoutInfo.getItems()[i], context);
                } else {
                    throw new ChartArgumentException("Invalid element type");
                }
            }
        }
    }

    public static void applyScalingTypes(ChartArea chart, LayoutInfo scalings, ChartOptions options) {
        ScalingNode node = null;
        long idx = 0L;
        // The type of the first bound series selects the scaling layout, so at least one series
        // must be bound. Types other than 76 to 80 write nothing.
        int typeIndex = chart.getSeriesCollection().getBinding().getItem(0).getType();
        switch (typeIndex) {
            // idx counts the scalings written: the category slot gets 0, the value slot 1, and the
            // secondary value slot 2 when that slot exists.
            case 76:
            case 77: {
                node = scalings.getScalingNode();
                node.addEntry("catScaling");
                AxisSlot catAxis = chart.getPlotAreaElements().getCategoryAxis();
                ScalingWriter.writeScaling(catAxis, node, options, idx++);
                node = scalings.getScalingNode();
                node.addEntry("valScaling");
                AxisSlot valAxis = chart.getPlotAreaElements().getValueAxis();
                ScalingWriter.writeScaling(valAxis, node, options, idx++);
                if (chart.getPlotAreaElements().getSecondaryValueAxis() != null) {
                    node = scalings.getScalingNode();
                    node.addEntry("valScaling");
                    AxisSlot valAxis2 = chart.getPlotAreaElements().getSecondaryValueAxis();
                    ScalingWriter.writeScaling(valAxis2, node, options, idx++);
                }
            }
            break;
            // The order is reversed here, so the value slot gets index 0 and the category slot 1.
            // No secondary slot is written.
            case 78:
            case 79: {
                node = scalings.getScalingNode();
                node.addEntry("valScaling");
                AxisSlot valAxis = chart.getPlotAreaElements().getValueAxis();
                ScalingWriter.writeScaling(valAxis, node, options, idx++);
                node = scalings.getScalingNode();
                node.addEntry("catScaling");
                AxisSlot catAxis = chart.getPlotAreaElements().getCategoryAxis();
                ScalingWriter.writeScaling(catAxis, node, options, idx++);
            }
            break;
            // A catScaling entry is added and filled from the value slot with the fixed index 1;
            // idx is not used in this case.
            case 80: {
                node = scalings.getScalingNode();
                node.addEntry("catScaling");
                ScalingWriter.writeScaling(chart.getPlotAreaElements().getValueAxis(), node, options, 1L);
            }
            break;
        }
    }
}
