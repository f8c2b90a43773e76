/*
 * Moves a layer's vector shape between its resource array and a VectorPath through three blocks: a
 * VectorPathRecord with the path records, an OriginShapesRecord with one entry per figure, and a
 * PaintingInfoRecord holding a color. fromLayer parses the path block and copies the color.
 * applyToLayer serializes a VectorPath into the three blocks and writes them back into the
 * resource array. Both check the layer first and use its container size as the page size for point
 * scaling, so writing against a different container size than was read rescales every point.
 */
package com.belvovio.search.internal.imaging.internal.layerpaths;

import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.fileformats.core.vectorpaths.ClipRecord;
import com.belvovio.search.internal.imaging.fileformats.core.vectorpaths.PathFillRecord;
import com.belvovio.search.internal.imaging.fileformats.core.vectorpaths.PathRecord;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.imaging.internal.runtime.TypeUtils;
import com.belvovio.search.internal.c.a.i.internal.shapes3.OriginShapeInfo;
import com.belvovio.search.internal.c.a.i.internal.transform.PsBlock;
import com.belvovio.search.internal.c.a.i.internal.transform.PsdLayer;
import com.belvovio.search.internal.imaging.internal.txt2.LayerVectorPathRecord;
import com.belvovio.search.internal.imaging.internal.txt2.OriginShapesRecord;
import com.belvovio.search.internal.imaging.internal.txt2.PaintingInfoRecord;
import com.belvovio.search.internal.c.a.i.internal.txt2.VectorPathRecord;
import com.belvovio.search.internal.imaging.system.IDisposable;
import com.belvovio.search.internal.imaging.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;

import java.util.Iterator;

public final class PathLayerHelper {
    /**
     * With the create flag set, a layer lacking a path block is read from a fresh
     * LayerVectorPathRecord instead of a null record.
     */
    public static VectorPath fromLayer(final PsdLayer layer) {
        validateLayer(layer);
        final ImageSize pageSize = layer.getContainer().getSize();
        final VectorPathRecord vectorPath = findPathItem(layer, true);
        final PaintingInfoRecord paintingInfo = findStyleItem(layer, true);
        final VectorPath result = new VectorPath(vectorPath, pageSize);
        if (paintingInfo != null) {
            result.setMetadata(paintingInfo.getColor());
        }
        return result;
    }

    /**
     * With addPathItemIfNotExists false, all three blocks must already be in the layer, because a
     * missing one comes back null and applyPathState calls setters on all three.
     */
    public static void applyToLayer(final PsdLayer layer, final VectorPath path, boolean addPathItemIfNotExists) {
        validateLayer(layer);
        final VectorPathRecord vectorPath = findPathItem(layer, addPathItemIfNotExists);
        final OriginShapesRecord artBoard = findPaintItem(layer, addPathItemIfNotExists);
        final PaintingInfoRecord paintingInfo = findStyleItem(layer, addPathItemIfNotExists);
        applyPathState(vectorPath, artBoard, paintingInfo, path, layer.getContainer().getSize().copy().copy());
        // Blocks that were found are changed in place, but freshly created ones are not yet in the
        // array, so this step is what puts them there.
        replaceLayerItems(layer, vectorPath, artBoard, paintingInfo);
    }

    /**
     * Appends a new figure to destination for each source figure, with layer order 3 and the same
     * segment objects rather than copies, so later setter calls on a segment show in both figures.
     */
    public static void copyFigures(final ObjectList<Figure> source, final ObjectList<Figure> destination) {
        Iterator<Figure> sourceFiguresIterator = source.getItemsIterator();
        try {
            while (sourceFiguresIterator.hasNext()) {
                final Figure sourceFigure = sourceFiguresIterator.next();
                final Figure destinationFigure = new Figure();
                destinationFigure.setClosed(sourceFigure.isClosed());
                destinationFigure.setLayerOrder(3);
                // Reads the last destination figure, which after the first pass is the previous
                // copy, so destination needs at least one figure before the call. Indices then
                // rise by one per copy and wrap to 16 bits, so 65535 is followed by 0.
                destinationFigure.setLayerIndex(((destination.get_Item((destination.size() - 1)).getLayerIndex() & 0xffff)
                                + 1) & 0xffff);
                Iterator<BezierSegment> sourceSegmentsIterator = sourceFigure.getSegments().getItemsIterator();
                try {
                    while (sourceSegmentsIterator.hasNext()) {
                        final BezierSegment segment = sourceSegmentsIterator.next();
                        destinationFigure.getSegments().addItem(segment);
                    }
                } finally {
                    // Disposes the iterator when it implements IDisposable, inside a finally block
                    // so it also runs if copying throws.
                    if (TypeUtils.canCastTo(sourceSegmentsIterator, IDisposable.class)) {
                        ((IDisposable) sourceSegmentsIterator).dispose();
                    }
                }
                destination.addItem(destinationFigure);
            }
        } finally {
            if (TypeUtils.canCastTo(sourceFiguresIterator, IDisposable.class)) {
                ((IDisposable) sourceFiguresIterator).dispose();
            }
        }
    }

    /**
     * Each flag goes to the record field that VectorPath.buildFigures reads it from: count to path
     * version, locked to not-linked, hidden to disabled, and smooth to inverted. A read followed
     * by an apply therefore keeps them unchanged.
     */
    private static void applyPathState(final VectorPathRecord vectorPath, final OriginShapesRecord artBoard,
                                       final PaintingInfoRecord paintingInfo, final VectorPath contourSet, final ImageSize pageSize) {
        vectorPath.setPathVersion(contourSet.getCount());
        vectorPath.setNotLinked(contourSet.isLocked());
        vectorPath.setDisabled(contourSet.isHidden());
        vectorPath.setInverted(contourSet.isSmooth());
        final ObjectList<OriginShapeInfo> paintingInfoItems = new ObjectList<OriginShapeInfo>();
        final ObjectList<PathRecord> pathItemsList = new ObjectList<PathRecord>();
        // Path items open with a fill record and the clip flag, followed by each figure's
        // descriptor and knot records in list order.
        pathItemsList.addItem(new PathFillRecord(null));
        pathItemsList.addItem(new ClipRecord(contourSet.isClipped()));
        for (int i = 0; (i & 0xffff) < contourSet.getFigures().size(); i++) {
            final Figure figure = contourSet.getFigures().get_Item((i & 0xffff));
            // Renumbers each figure's layer index to its list position, which changes the caller's
            // VectorPath and overrides indices set by copyFigures. The origin entry gets the same
            // index, so three figures become 0, 1 and 2 in both blocks.
            figure.setLayerIndex(i);
            pathItemsList.addRange(figure.toPathItems(pageSize.copy()));
            final OriginShapeInfo paintingInfoItem = new OriginShapeInfo();
            paintingInfoItem.setShapeInvalidated(true);
            paintingInfoItem.setOriginIndex(i & 0xffff);
            paintingInfoItems.addItem(paintingInfoItem);
        }
        vectorPath.setPathItems(pathItemsList.toArray(new PathRecord[0]));
        artBoard.setOriginShapes(paintingInfoItems.toArray(new OriginShapeInfo[0]));
        paintingInfo.setColor(contourSet.getMetadata().copy());
    }

    /**
     * Replaces every block of each of the three types with the new object, keeping its position,
     * and appends any type not present in the order path, origin shapes, painting info. Example:
     * [A, P], where P is a PaintingInfoRecord, becomes [A, paintingInfo, vectorPath, artBoard].
     */
    private static void replaceLayerItems(final PsdLayer layer, final VectorPathRecord vectorPath,
                                          final OriginShapesRecord artBoard, final PaintingInfoRecord paintingInfo) {
        boolean vector = false;
        boolean state = false;
        boolean painting = false;
        final ObjectList<PsBlock> resourceList = new ObjectList<PsBlock>(SystemArray.toList(layer.getResources()));
        for (int i = 0; i < resourceList.size(); i++) {
            final PsBlock resource = resourceList.get_Item(i);
            if (TypeUtils.isInstanceOf(resource, VectorPathRecord.class)) {
                resourceList.set_Item(i, vectorPath);
                vector = true;
            } else if (TypeUtils.isInstanceOf(resource, OriginShapesRecord.class)) {
                resourceList.set_Item(i, artBoard);
                state = true;
            } else if (TypeUtils.isInstanceOf(resource, PaintingInfoRecord.class)) {
                resourceList.set_Item(i, paintingInfo);
                painting = true;
            }
        }
        if (!vector) {
            resourceList.addItem(vectorPath);
        }
        if (!state) {
            resourceList.addItem(artBoard);
        }
        if (!painting) {
            resourceList.addItem(paintingInfo);
        }
        layer.setResources(resourceList.toArray(new PsBlock[0]));
    }

    /**
     * Returns the first VectorPathRecord in the layer's resources, or null if there is none,
     * unless the flag asks for a new empty LayerVectorPathRecord.
     */
    private static VectorPathRecord findPathItem(final PsdLayer layer, boolean createEmptyObjectIfNotExists) {
        VectorPathRecord result = null;
        final PsBlock[] resources = layer.getResources();
        int count = resources.length;
        int i = 0;

        while (true) {
            PsBlock block;
            if (i >= count) {
                break;
            }

            block = resources[i];
            if (TypeUtils.isInstanceOf(block, VectorPathRecord.class)) {
                result = (VectorPathRecord) block;
                break;
            }

            ++i;
        }

        if (createEmptyObjectIfNotExists && result == null) {
            result = new LayerVectorPathRecord();
        }

        return result;
    }

    /**
     * Same scan as findPathItem, for the first OriginShapesRecord, creating a new one only when
     * the flag is set.
     */
    private static OriginShapesRecord findPaintItem(final PsdLayer layer, boolean createEmptyObjectIfNotExists) {
        OriginShapesRecord result = null;
        final PsBlock[] resources = layer.getResources();
        int count = resources.length;
        int i = 0;

        while (true) {
            PsBlock block;
            if (i >= count) {
                break;
            }

            block = resources[i];
            if (TypeUtils.isInstanceOf(block, OriginShapesRecord.class)) {
                result = (OriginShapesRecord) block;
                break;
            }

            ++i;
        }

        if (createEmptyObjectIfNotExists && result == null) {
            result = new OriginShapesRecord();
        }

        return result;
    }

    /**
     * Same scan, for the first PaintingInfoRecord.
     */
    private static PaintingInfoRecord findStyleItem(final PsdLayer layer, boolean createEmptyObjectIfNotExists) {
        PaintingInfoRecord result = null;
        final PsBlock[] resources = layer.getResources();
        int count = resources.length;
        int i = 0;

        while (true) {
            PsBlock block;
            if (i >= count) {
                break;
            }

            block = resources[i];
            if (TypeUtils.isInstanceOf(block, PaintingInfoRecord.class)) {
                result = (PaintingInfoRecord) block;
                break;
            }

            ++i;
        }

        if (createEmptyObjectIfNotExists && result == null) {
            result = new PaintingInfoRecord();
        }

        return result;
    }

    /**
     * Both entry points need the container size for point scaling, so a null layer, a null
     * container or an empty size is rejected with ArgumentNullException before any block is read.
     */
    private static void validateLayer(final PsdLayer layer) {
        if (layer == null) {
            throw new ArgumentNullException("The layer is NULL.");
        }

        if (layer.getContainer() == null || layer.getContainer().getSize().isEmpty()) {
            throw new ArgumentNullException("The layer should have a Container with no empty size.");
        }
    }
}
