/*
 * Turns VML content into presentation shapes along two paths. convertGroup derives a scale and
 * offset from the group's coordinate size, its origin and the host frame's bounds, then sends each
 * child element, chosen by keyword, to a converter that adds an AutoShape, places it through
 * setShapeBounds and applies style, format and the numeric element id. convertDiagram instead
 * rebuilds a diagram's node tree. It clears the target's nodes and wraps connections in ShapeNode
 * objects matched to the group's child shapes. The diagram type code decides how root nodes are
 * picked, and each root renders itself and its children recursively, copying text from tracked
 * shapes whose unique id matches.
 */
package com.belvovio.tablestyles;

import com.belvovio.internal.conversion.engine.office.slides.markup.util.KeywordTable;
import com.belvovio.internal.conversion.engine.office.slides.markup.util.NumberUtil;
import com.belvovio.a.c.a.a.i.c.vml.ChildEntry;
import com.belvovio.internal.conversion.engine.office.slides.markup.vml.DiagramConnection;
import com.belvovio.internal.conversion.engine.office.slides.markup.vml.DiagramConnections;
import com.belvovio.internal.conversion.engine.office.slides.markup.vml.DiagramInfo;
import com.belvovio.internal.conversion.engine.office.slides.markup.vml.VmlBasicShape;
import com.belvovio.internal.conversion.engine.office.slides.markup.vml.VmlCustomShape;
import com.belvovio.a.c.a.a.i.c.vml.VmlElement;
import com.belvovio.internal.conversion.engine.office.slides.markup.vml.VmlGroup;
import com.belvovio.internal.conversion.engine.office.slides.markup.vml.VmlOval;
import com.belvovio.internal.conversion.engine.office.slides.markup.vml.VmlRoundRect;
import com.belvovio.a.c.a.a.i.c.vml.VmlShape;
import com.belvovio.internal.conversion.engine.office.slides.markup.vml.VmlShapeType;
import com.belvovio.arrays2.AbstractArray;
import com.belvovio.arrays2.Disposable;
import com.belvovio.arrays2.FloatUtil;
import com.belvovio.internal.conversion.engine.office.slides.runtime.lang.LongHelper;
import com.belvovio.arrays2.MathHelper;
import com.belvovio.arrays2.StringHelper;
import com.belvovio.internal.conversion.engine.office.slides.system.collections.IStyleOwner;
import com.belvovio.internal.conversion.engine.office.slides.system.collections.ItemList;
import com.belvovio.internal.conversion.engine.office.slides.system.collections.KeyedStore;

import java.util.Iterator;

/**
 * Converts VML groups and diagram node trees into shapes.
 */
class ShapeConverter {
    /**
     * The switches in collectChildShapes and convertGroup dispatch on the index a name has in this
     * table, so index 0 is "arc" through 8 for "shape"; reordering entries silently changes which
     * converter each element reaches.
     */
    private static final KeywordTable shapeTypeKeywords = new KeywordTable(
            "arc",
            "curve",
            "image",
            "line",
            "oval",
            "polyline",
            "rect",
            "roundrect",
            "shape");

    /**
     * Nothing changes when the group has no "diagram" child; otherwise the existing nodes are
     * replaced by nodes built from the diagram's connections.
     */
    public static void convertDiagram(DiagramShape targetGroup, VmlGroup diagram, PointTracker positionTracker) {
        DiagramInfo diagramRelationship = ((DiagramInfo) (diagram.getChildElement("diagram")));
        if (diagramRelationship == null) {
            return;
        }

        // Set before the connections check, so the reversed flag is updated even when the method
        // returns early at the next step.
        targetGroup.setReversed((diagramRelationship.getLayoutDirection() == 1)
                || (diagramRelationship.getLayoutDirection() == 3));
        // Returning here keeps the target's current nodes, because the clearing loop below has not
        // yet run.
        if (diagramRelationship.getConnections() == null) {
            return;
        }

        // Removes the first node repeatedly until the collection is empty, so every earlier node
        // is dropped before new ones are added.
        while (targetGroup.getNodes().size() > 0) {
            targetGroup.getNodes().remove(targetGroup.getNodes().get(0));
        }

        // These are the candidate VML elements that each ShapeNode searches to find its own shape
        // by id.
        ItemList<VmlElement> localShapeTypes = collectChildShapes(diagram);

        DiagramConnections cluster = diagramRelationship.getConnections();

        // Types 2 and 3 form one tree: the first connection whose child and parent refs are equal
        // becomes the root, addChildNodes attaches descendants recursively, and renderChildren
        // emits the root node and then its subtree.
        if ((diagram.getDiagramType() == 2) || (diagram.getDiagramType() == 3)) {
            ShapeNode rootNode = null;
            for (DiagramConnection connection : cluster.getItems()) {
                if (StringHelper.areEqual(connection.getChildRef(), connection.getParentRef())) {
                    rootNode = new ShapeNode(null, connection, localShapeTypes);
                    rootNode.addChildNodes(cluster, localShapeTypes);
                    break;
                }
            }

            // With no self-referencing connection, no node is added, leaving the target empty
            // after the clearing above.
            if (rootNode != null) {
                rootNode.renderChildren(targetGroup.getNodes(), positionTracker);
            }
        } else if (diagram.getDiagramType() == 4) {
            // Type 4 builds a flat chain of root nodes with no children. For example, with a
            // self-referencing connection A→A, one whose child is A, then A→B and B→C, the nodes
            // are the connection whose child is A, then A→B, then B→C.
            ItemList<ShapeNode> rootNodes = new ItemList<ShapeNode>();
            // A working copy is needed because takeMatchingShape removes each connection it
            // returns; each connection is used at most once, so the chain loop must end.
            ItemList<DiagramConnection> remainingProtoNodes =
                    new ItemList<>(AbstractArray.asGenericList(cluster.getItems()));

            DiagramConnection tempNode = takeMatchingShape(remainingProtoNodes, false, null);
            if (tempNode != null) {
                DiagramConnection possibleParentNode =
                        takeMatchingShape(remainingProtoNodes, false, tempNode.getParentRef());
                rootNodes.addItem(new ShapeNode(null, possibleParentNode, localShapeTypes));
                tempNode = takeMatchingShape(remainingProtoNodes, true, tempNode.getChildRef());
                while (tempNode != null) {
                    rootNodes.addItem(new ShapeNode(null, tempNode, localShapeTypes));
                    tempNode = takeMatchingShape(remainingProtoNodes, true, tempNode.getChildRef());
                }
            }

            Iterator iterator = rootNodes.getListIterator();
            try {
                while (iterator.hasNext()) {
                    ((ShapeNode) iterator.next()).renderChildren(targetGroup.getNodes(), positionTracker);
                }
            } finally {
                // Iterators that implement Disposable are released even if rendering throws.
                if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        } else if ((diagram.getDiagramType() == 6) || (diagram.getDiagramType() == 7)) {
            // Types 6 and 7 render every connection except self-referencing ones, each as a
            // standalone node without children.
            for (DiagramConnection connection : cluster.getItems()) {
                if (!StringHelper.areEqual(connection.getChildRef(), connection.getParentRef())) {
                    ShapeNode rootNode = new ShapeNode(null, connection, localShapeTypes);
                    rootNode.renderChildren(targetGroup.getNodes(), positionTracker);
                }
            }
        } else {
            // Every other type, including 5, renders every connection as a standalone node.
            for (DiagramConnection connection : cluster.getItems()) {
                ShapeNode rootNode = new ShapeNode(null, connection, localShapeTypes);
                rootNode.renderChildren(targetGroup.getNodes(), positionTracker);
            }
        }
    }

    /**
     * Scans in list order and removes and returns the first match, or returns null. A connection
     * matches on parent ref equal to the anchor when pairBySecondPoint is true, on child ref
     * otherwise; with a null anchor a self-referencing connection also matches.
     */
    private static DiagramConnection takeMatchingShape(
            ItemList<DiagramConnection> protoNodes,
            boolean pairBySecondPoint,
            String anchorPoint) {
        for (int i = 0; i < protoNodes.size(); i++) {
            DiagramConnection currentRelationship = protoNodes.get_Item(i);
            if ((anchorPoint == null)
                    && StringHelper.areEqual(currentRelationship.getParentRef(), currentRelationship.getChildRef())) {
                protoNodes.removeAt(i);
                return currentRelationship;
            }

            if (pairBySecondPoint) {
                if (StringHelper.areEqual(currentRelationship.getParentRef(), anchorPoint)) {
                    protoNodes.removeAt(i);
                    return currentRelationship;
                }
            } else {
                if (StringHelper.areEqual(currentRelationship.getChildRef(), anchorPoint)) {
                    protoNodes.removeAt(i);
                    return currentRelationship;
                }
            }
        }
        return null;
    }

    /**
     * Maps diagram types 2 to 7 to fixed codes; a null diagram or any other type gives 78, the
     * same code as type 2.
     */
    public static int getShapeTypeCode(VmlGroup diagram) {
        if (diagram != null) {
            switch (diagram.getDiagramType()) {
                case 2:
                    return 78;
                case 3:
                    return 17;
                case 4:
                    return 114;
                case 5:
                    return 16;
                case 6:
                    return 20;
                case 7:
                    return 18;
            }
        }
        return 78;
    }

    /**
     * Keeps, in document order, the children whose name is any of the nine table keywords, so
     * entries such as "diagram" or "shapetype" are left out.
     */
    private static ItemList<VmlElement> collectChildShapes(VmlGroup diagram) {
        ItemList<VmlElement> shapeTypes = new ItemList<VmlElement>();
        for (ChildEntry element : diagram.getChildEntries()) {
            switch (shapeTypeKeywords.indexOf(element.getName())) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    shapeTypes.addItem((VmlElement) element.getElement());
                    break;
            }
        }
        return shapeTypes;
    }

    /**
     * The host frame's bounds define where the group's coordinate space lands; each child's style
     * coordinates are mapped through one ShapeTransform as value * scale + offset.
     */
    public static void convertGroup(DiagramFrame hostFrame,
                                    VmlGroup pkgGroup,
                                    IStyleOwner<VmlGroup> diagramPart,
                                    ConversionResources resources) {
        // The divisor is the coordinate size pair; when it does not yield exactly two values the
        // divisor falls back to 1000. A 500-wide frame with coordsize "1000,2000" gives scaleX
        // 0.5.
        long[] pkgCoordSize = VmlValueReader.parsePair(pkgGroup.getCoordSize(), 10000);
        float scaleX = hostFrame.getBounds().getWidth() / (pkgCoordSize.length == 2 ? pkgCoordSize[0] : 1000);
        float scaleY = hostFrame.getBounds().getHeight() / (pkgCoordSize.length == 2 ? pkgCoordSize[1] : 1000);

        // The origin is subtracted so a child placed at the origin lands on the frame's corner:
        // frame x 20, origin x 100 and scaleX 0.5 give offsetX -30, and 100 * 0.5 - 30 = 20.
        long[] shapeOrigin = VmlValueReader.parsePair(pkgGroup.getCoordOrigin(), 0);
        float offsetX = hostFrame.getBounds().getX() - (shapeOrigin.length == 2 ? shapeOrigin[0] : 0) * scaleX;
        float offsetY = hostFrame.getBounds().getY() - (shapeOrigin.length == 2 ? shapeOrigin[1] : 0) * scaleY;
        ShapeTransform transform = new ShapeTransform(offsetX, offsetY, scaleX, scaleY);

        // Shape types come from every group the diagram part yields, not only this one, and only
        // custom "shape" children use the map.
        KeyedStore<String, VmlShapeType> typeLookup = buildShapeTypeMap(diagramPart);
        ShapeCollection canvasGroup = ((ShapeCollection) hostFrame.getShapes());

        for (ChildEntry element : pkgGroup.getChildEntries()) {
            // Keywords 0, 1, 2, 5 and 6 all go to convertBasicShape; names not in the table are
            // skipped without adding a shape.
            switch (shapeTypeKeywords.indexOf(element.getName())) {
                case 0:
                case 1:
                case 2:
                case 5:
                    convertBasicShape(((VmlBasicShape) element.getElement()), canvasGroup,
                            transform, resources);
                    break;
                case 3:
                    convertLine(((VmlShape) element.getElement()), canvasGroup,
                            transform, resources);
                    break;
                case 4:
                    convertOval(((VmlOval) element.getElement()), canvasGroup,
                            transform, resources);
                    break;
                case 6:
                    convertBasicShape(((VmlBasicShape) element.getElement()), canvasGroup,
                            transform, resources);
                    break;
                case 7:
                    convertRoundRect(((VmlRoundRect) element.getElement()), canvasGroup,
                            transform, resources);
                    break;
                case 8:
                    convertCustomShape(((VmlCustomShape) element.getElement()), canvasGroup,
                            transform, resources, typeLookup);
                    break;
            }
        }
    }

    /**
     * The shape is added and typed before the endpoints are checked, so when "from" or "to" is not
     * a pair the shape stays in the collection with only its type set.
     */
    private static void convertLine(VmlShape pkgShape, ShapeCollection canvasGroup, ShapeTransform transformParams,
                                    ConversionResources resources) {
        AutoShape shape = canvasGroup.addAutoShape();
        shape.setShapeType(1);
        long[] rawFrom = VmlValueReader.parsePair(pkgShape.getFrom(), 10);
        long[] rawTo = VmlValueReader.parsePair(pkgShape.getTo(), 10);
        if ((rawFrom.length != 2) || (rawTo.length != 2)) {
            return;
        }

        // The box spans both endpoints whatever their order, and the flips record the direction.
        // From (30,10) to (10,40) gives left 10, right 30, top 10, bottom 40, flipH 1 and flipV 0.
        float left = MathHelper.min(rawFrom[0], rawTo[0]);
        float right = MathHelper.max(rawFrom[0], rawTo[0]);
        float top = MathHelper.min(rawFrom[1], rawTo[1]);
        float bottom = MathHelper.max(rawFrom[1], rawTo[1]);
        VmlStyle style = VmlStyleParser.parse(pkgShape.getStyle());
        byte normalizedFlipH = rawFrom[0] > rawTo[0] ? (byte) 1 : (byte) 0;
        byte normalizedFlipV = rawFrom[1] > rawTo[1] ? (byte) 1 : (byte) 0;
        // An explicit flip in the style, anything other than -1, overrides the flip derived from
        // the endpoint order.
        if (style.getFlipHorizontal() != -1) {
            normalizedFlipH = style.getFlipHorizontal();
        }
        if (style.getFlipVertical() != -1) {
            normalizedFlipV = style.getFlipVertical();
        }

        TransformInfo transform = shape.getTransform();
        // Size and position use the same scale and offset as setShapeBounds, but lines take no
        // rotation from the style; rotation is always set to 0.
        double width = (right - left) * transformParams.scaleX;
        double height = (bottom - top) * transformParams.scaleY;
        transform.setPosition(new VectorF(
                left * transformParams.scaleX + transformParams.offsetX,
                top * transformParams.scaleY + transformParams.offsetY));
        shape.setSize(width, height);
        transform.setRotationAndFlips(0, normalizedFlipH, normalizedFlipV);
        StyleApplier.applyStyle(shape.getEffectsSource(), shape.getSlideNode(), pkgShape, resources);
        applyTransparency(shape, pkgShape);
        // Runs last so it doubles the width already set for this shape.
        doubleWidthForType(shape);
    }

    private static void convertBasicShape(VmlBasicShape pkgShape,
                                          ShapeCollection canvasGroup,
                                          ShapeTransform transformParams,
                                          ConversionResources resources) {
        // Every basic keyword shares autoshape type 5.
        createAutoShape(5, pkgShape, canvasGroup, transformParams, resources);
    }

    private static void convertRoundRect(VmlRoundRect pkgShape,
                                         ShapeCollection canvasGroup,
                                         ShapeTransform transformParams,
                                         ConversionResources resources) {
        createAutoShape(26, pkgShape, canvasGroup, transformParams, resources);
    }

    private static void convertOval(VmlOval pkgShape,
                                    ShapeCollection canvasGroup,
                                    ShapeTransform transformParams,
                                    ConversionResources resources) {
        createAutoShape(35, pkgShape, canvasGroup, transformParams, resources);
    }

    /**
     * Unlike createAutoShape, the autoshape type comes from applyShapeType, which gets the
     * referenced shape type when one is found.
     */
    private static void convertCustomShape(VmlCustomShape pkgShape,
                                           ShapeCollection canvasGroup,
                                           ShapeTransform transformParams,
                                           ConversionResources resources,
                                           KeyedStore<String, VmlShapeType> normalizedTypes) {
        AutoShape shape = canvasGroup.addAutoShape();
        setShapeBounds(shape, pkgShape, transformParams);

        VmlShapeType normalizedType = null;
        String normalizedId = pkgShape.getTypeRef();
        if ((normalizedId != null) && (normalizedId.length() > 0)) {
            // The first character of the type reference is dropped before lookup, so "#t1" looks
            // up "t1" in the map keyed by shape type ids.
            normalizedId = StringHelper.substring(normalizedId, 1);
        }
        // When no shape type has that id, null is passed on, and applyShapeType and
        // applyStyleWithType work from the shape element alone.
        if (normalizedTypes.containsKey(normalizedId)) {
            normalizedType = normalizedTypes.get_Item(normalizedId);
        }

        VmlValueReader.applyShapeType(shape, pkgShape, normalizedType);
        StyleApplier.applyStyleWithType(shape.getEffectsSource(), shape.getSlideNode(), pkgShape, normalizedType,
                resources);
        VmlFormatConverter.applyFormat(shape, pkgShape, resources);
        applyTransparency(shape, pkgShape);
        doubleWidthForType(shape);
    }

    /**
     * The text frame setup runs before bounds, style and format, so applyFormat can still override
     * the autofit, wrapping and alignment set here.
     */
    private static AutoShape createAutoShape(int autoShapeType,
                                             VmlElement pkgShapeElement,
                                             ShapeCollection canvasGroup,
                                             ShapeTransform transformParams,
                                             ConversionResources resources) {
        AutoShape shape = canvasGroup.addAutoShape();
        shape.setShapeType(autoShapeType);
        shape.setName("");
        ((TextComponent) shape.getTextFrame()).format.setAutofitMode((byte) 0);
        shape.getTextFrame().getFormatCore().setTextWrapping((byte) 1);
        shape.getTextFrame().getTextBody().getParagraph(0).getParagraphFormat().setAlignment(1);
        setShapeBounds(shape, pkgShapeElement, transformParams);
        StyleApplier.applyStyle(shape.getEffectsSource(), shape.getSlideNode(), pkgShapeElement, resources);
        VmlFormatConverter.applyFormat(shape, pkgShapeElement, resources);
        applyTransparency(shape, pkgShapeElement);
        return shape;
    }

    /**
     * Copies the number parsed from the element id into the shape's id holder; when parsing fails
     * the id is left as it was.
     */
    private static void applyTransparency(ShapeBase applyShape, VmlElement pkgShape) {
        // A one-element array serves as the out parameter of tryParseLongPair.
        long[] parsedId = {0};
        long sourceId = parsedId[0];
        boolean parsed = tryParseLongPair(pkgShape.getElementId(), parsedId);
        sourceId = parsedId[0];
        if (parsed) {
            applyShape.getIdHolder().setId(sourceId);
        }
    }

    private static void doubleWidthForType(TypedShape applyShape) {
        // Only types listed in doubleWidthTypes are widened; calling this twice on one shape would
        // quadruple its width.
        if (ShapeTypeSets.doubleWidthTypes.containsKey(applyShape.getShapeType())) {
            applyShape.getSlideNode().setWidth(applyShape.getSlideNode().getWidth() * 2);
        }
    }

    // Parses the number that follows the two-character prefix of an element id.
    public static boolean tryParseLongPair(String normalizedValue, long[] result) {
        // Reset first so callers read 0 whenever the id is null, empty or too short to parse.
        result[0] = 0;
        // More than two characters are needed, so an id that is only the prefix returns false;
        // "ab12" yields 12.
        if (!StringHelper.isNullOrEmpty(normalizedValue) && (normalizedValue.length() > 2)) {
            if (LongHelper.tryParse(StringHelper.substring(normalizedValue, 2), result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the style box into canvas space and sets position, size, rotation and flips in one
     * place for the shape converters.
     */
    private static void setShapeBounds(ShapeBase applyShape, VmlElement pkgShape, ShapeTransform transformParams) {
        VmlStyle style = VmlStyleParser.parse(pkgShape.getStyle());
        float left = style.getX();
        float top = style.getY();
        float width = style.getWidth();
        float height = style.getHeight();
        float rotation = style.getRotationAngle();
        byte flipH = style.getFlipHorizontal();
        byte flipV = style.getFlipVertical();

        float x;
        float y;
        float scaledWidth;
        float scaledHeight;
        // At a normalized 270° the box is kept centred while its sides swap scale axes and the
        // flips swap. Left 0, top 0, width 100, height 40 with scaleX 2, scaleY 1 and zero offsets
        // give centre (100,20), size 100×80 and position (50,-20).
        if (!FloatUtil.isNaN(rotation) && (MathHelper.normalizeAngle(rotation) == 270)) {
            float centerX = (left + width / 2) * transformParams.scaleX + transformParams.offsetX;
            float centerY = (top + height / 2) * transformParams.scaleY + transformParams.offsetY;
            scaledWidth = width * transformParams.scaleY;
            scaledHeight = height * transformParams.scaleX;
            x = centerX - scaledWidth / 2;
            y = centerY - scaledHeight / 2;
            byte swap = flipV;
            flipV = flipH;
            flipH = swap;
        } else {
            x = left * transformParams.scaleX + transformParams.offsetX;
            y = top * transformParams.scaleY + transformParams.offsetY;
            scaledWidth = width * transformParams.scaleX;
            scaledHeight = height * transformParams.scaleY;
        }

        TransformInfo transform = applyShape.getTransform();
        transform.setPosition(new VectorF(x, y));
        applyShape.setSize(scaledWidth, scaledHeight);
        // The original rotation is stored even on the 270° path; only position, size and flips are
        // adjusted there.
        transform.setRotationAndFlips(rotation, flipH, flipV);
    }

    /**
     * Keys are the shape type ids as written, while convertCustomShape looks them up with its
     * reference's first character removed.
     */
    private static KeyedStore<String, VmlShapeType> buildShapeTypeMap(IStyleOwner<VmlGroup> diagramPart) {
        KeyedStore<String, VmlShapeType> typeLookup = new KeyedStore<String, VmlShapeType>();
        Iterator iterator = diagramPart.getIterator();
        try {
            while (iterator.hasNext()) {
                for (ChildEntry element : ((VmlGroup) iterator.next()).getChildEntries()) {
                    if ("shapetype".equals(element.getName())) {
                        VmlShapeType shapeType = ((VmlShapeType) element.getElement());
                        typeLookup.addItem(shapeType.getElementId(), shapeType);
                    }
                }
            }
        } finally {
            if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return typeLookup;
    }

    /**
     * Immutable scale and offset that map a group coordinate v to v * scale + offset on each axis.
     */
    private static class ShapeTransform {
        public final float offsetX;
        public final float offsetY;
        public final float scaleX;
        public final float scaleY;

        public ShapeTransform(float offsetX, float offsetY, float scaleX, float scaleY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }
    }

    /**
     * One diagram node: its connection, the child nodes built by addChildNodes, and the VML
     * element whose id matches the connection's child ref, or null when none does.
     */
    private static class ShapeNode {
        private final DiagramConnection shape;
        private final ItemList<ShapeNode> children;
        private VmlElement shapeType;

        public final DiagramConnection getShape() {
            return shape;
        }

        public ShapeNode(ShapeNode parent,
                         DiagramConnection parentRelationship,
                         IStyleOwner<VmlElement> diagramHooks) {
            this.shape = parentRelationship;
            this.children = new ItemList<ShapeNode>();
            Iterator iterator = diagramHooks.getIterator();
            try {
                while (iterator.hasNext()) {
                    VmlElement element = (VmlElement) iterator.next();
                    // The child ref loses its first character before comparison; the first
                    // matching element wins.
                    if (StringHelper.areEqual(element.getElementId(),
                            StringHelper.substring(parentRelationship.getChildRef(), 1))) {
                        this.shapeType = element;
                        break;
                    }
                }
            } finally {
                if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        /**
         * Depth-first build: every other connection whose parent ref equals this node's child ref
         * becomes a child, and the whole connection list is rescanned at each level.
         */
        public final void addChildNodes(DiagramConnections diagramGraph,
                                        IStyleOwner<VmlElement> diagramHooks) {
            for (DiagramConnection connection : diagramGraph.getItems()) {
                // Compared by reference, so a self-referencing connection does not become its own
                // child.
                if ((this.getShape() != connection)
                        && StringHelper.areEqual(connection.getParentRef(), this.getShape().getChildRef())) {
                    ShapeNode childNode = new ShapeNode(this, connection, diagramHooks);
                    this.children.addItem(childNode);
                    childNode.addChildNodes(diagramGraph, diagramHooks);
                }
            }
        }

        public final void renderChildren(DiagramNodeCollection parentGroup, PointTracker positionTracker) {
            // A node without a matched shape is skipped together with its whole subtree.
            if (this.shapeType == null) {
                return;
            }

            DiagramNode frame = parentGroup.addNode();
            long[] parsedId = {0};
            long shapeId = parsedId[0];
            boolean parsed = ShapeConverter.tryParseLongPair(this.shapeType.getElementId(), parsedId);
            shapeId = parsedId[0];
            if (parsed) {
                // Every tracked point is scanned, so when several AutoShapes carry the matching
                // unique id, the last one with non-empty text sets the node's text.
                Iterator iterator = positionTracker.getIterator();
                try {
                    while (iterator.hasNext()) {
                        AutoShape holderShape = NumberUtil.tryCast((OwnerPoint) iterator.next(), AutoShape.class);
                        if ((holderShape == null) || (holderShape.getUniqueId().getValue() != shapeId)
                                || (holderShape.getTextFrameIfAny() == null)) {
                            continue;
                        }

                        // Empty text does not overwrite text copied from an earlier match.
                        if (!StringHelper.areEqual(holderShape.getTextFrameIfAny().getText(), StringHelper.EMPTY)) {
                            frame.getTextFrame().setText(holderShape.getTextFrameIfAny().getText());
                        }
                    }
                } finally {
                    if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }

            // A node kind of 2 marks the node as an assistant.
            frame.setAssistant(this.shapeType.getNodeKind() == 2);
            frame.setWrapCode(this.getWrapCode());
            // Children render into this node's own child collection, so the tree shape carries
            // over into the output.
            Iterator iterator = this.children.getListIterator();
            try {
                while (iterator.hasNext()) {
                    ((ShapeNode) iterator.next()).renderChildren(frame.getChildNodes(), positionTracker);
                }
            } finally {
                if (NumberUtil.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        /**
         * Wrap styles 1, 2 and 3 map to 2, 4 and 3; any other value, including 0, maps to 1.
         */
        private int getWrapCode() {
            switch (this.shapeType.getWrapStyle()) {
                case 1:
                    return 2;
                case 2:
                    return 4;
                case 3:
                    return 3;
                default:
                    return 1;
            }
        }
    }
}
