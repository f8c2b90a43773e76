/*
 * Copies nodes from a source document into a destination document. Each node is cloned, its
 * children are copied recursively, and then the clone's styles, list references, shape ids and
 * links, structured tag ids, revision ids and bookmark names are adjusted to fit the destination.
 * The constructor copies the theme and merges font information once. Each import call then sets
 * needsStyleCopy from the context mode and a style comparison, copies the tree through copyNode,
 * renumbers and relinks the shapes it collected, and drops renamed "_GoBack" bookmark pairs. Shape
 * registries are cleared after every import, but the bookmark name set and the cached maximum
 * z-order last as long as the importer.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.zz08;
import com.belvovio.search.internal.border.internal.zzVp;
import com.belvovio.search.internal.border.internal.zzWwK;
import com.belvovio.search.internal.border.internal.zzWxE;
import com.belvovio.search.internal.border.internal.zzXLE;
import com.belvovio.search.internal.border.internal.zzYNb;
import com.belvovio.search.internal.border.internal.zzZP5;
import com.belvovio.search.internal.border.internal.zzZWZ;
import com.belvovio.search.internal.border.internal.zzZYP;
import com.belvovio.search.internal.border.internal.zzZoz;
import com.belvovio.search.internal.border.internal.zzfs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Imports nodes from one document to another.
 */
public class NodeImporter {
	
	/**
	 * Creates a new instance of NodeImporter for different documents.
	 * 
	 * @param srcDoc Source document.
	 * @param dstDoc Destination document.
	 * @param importFormatMode Format import mode.
	 */
	public NodeImporter(DocumentBase srcDoc, DocumentBase dstDoc, int importFormatMode) {
		// The context is built from the mode before the shared constructor runs, so that
		// constructor receives the documents and a ready context.
		this(srcDoc, dstDoc, new zzZcg(srcDoc, dstDoc, importFormatMode));
	}
	
	/**
	 * Creates a new instance of NodeImporter for different documents.
	 * 
	 * @param srcDoc Source document.
	 * @param dstDoc Destination document.
	 * @param importFormatMode Format import mode.
	 * @param importFormatOptions The format import options for copied nodes.
	 */	
	public NodeImporter(
		DocumentBase srcDoc, DocumentBase dstDoc, int importFormatMode, ImportFormatOptions importFormatOptions) {
		this(srcDoc, dstDoc, new zzZcg(srcDoc, dstDoc, importFormatMode, importFormatOptions));
	}
	
	/**
	 * Setup order matters: context must be assigned before copyTheme and formatCopier read it.
	 * Theme and font merging happen once here, not on each import.
	 */
	NodeImporter(DocumentBase srcDoc, DocumentBase dstDoc, zzZcg context) {
		if (srcDoc == null)
			throw new NullPointerException("srcDoc");
		if (dstDoc == null)
			throw new NullPointerException("dstDoc");

		this.context = context;

		copyTheme();
		// Font information from the source is merged into the destination's font collection once,
		// so later imports share it.
		dstDoc.getFontInfos().zzYxS(srcDoc.getFontInfos());
		this.formatCopier = new zzZ0O(this.context);
	}
	
	/**
	 * Imports a node from the source document into the destination document.
	 * The returned node is not inserted into the document tree.
	 * 
	 * @param srcNode Node to import.
	 * @param isImportChildren Specifies whether child nodes should be imported.
	 * @return The cloned node, which belongs to the destination document.
	 */
	public Node importNode(Node srcNode, boolean isImportChildren) {
		return importNodeInternal(srcNode, isImportChildren, null);
	}
	
	/**
	 * Any exception from the copy or the shape and bookmark passes is rethrown wrapped in a
	 * RuntimeException, so callers of importNode see only unchecked exceptions.
	 */
	final Node importNodeInternal(
		Node srcNode, 
		boolean isImportChildren, 
		zzXkU ctx) {
		try { 
			context.zzX13(srcNode);

			// stylesDiffer returns false as soon as it finds a compared style that differs. This
			// flag is therefore set only in mode 1, without forced style copying, when some style
			// used under srcNode differs between the documents.
			needsStyleCopy = 
				context.zzYii() == 1 && 
					!(context.zzXnD().getForceCopyStyles()) &&
					!(stylesDiffer(srcNode));

			Node ret = copyNode(srcNode, isImportChildren, ctx);

			// Shape renumbering and relinking run after the whole subtree is copied, because they
			// need every shape registered during copyNode.
			finishImport();
			removeImportedBookmarks();
			return ret;
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Offsets every collected shape id by the destination's current maximum so imported ids cannot
	 * collide. Example: with zzYbe returning 100, shapes 1 and 2 become 101 and 102. A zzhY link
	 * of 2 that is in the map becomes 102, while one pointing to an unregistered id becomes 0.
	 * zzXyk then receives 103.
	 */
	private void remapShapeIds() {
		if (shapesById.getCount() == 0)
			return;

		int delta = 0;
		int maxId = 0;

		DocumentBase doc = context.zzXt9();

		int maxDbId = DocumentBase.zzYbe(doc.zzZvK());
		delta = maxDbId;
		maxId = maxDbId;

		Iterator<ShapeBase> enumerator = shapesById.zzWno().iterator();

		while (enumerator.hasNext()) {
			ShapeBase shape = enumerator.next();

			shape.setId(shape.getId() + delta);
			maxId = Math.max(maxId, shape.getId());

			if (shape.zzhY() != 0) {
				// The lookup uses the original, pre-offset key, because shapesById is still keyed
				// by the ids the shapes had when they were registered.
				if (shapesById.get(shape.zzhY()) == null)
					shape.zzY0i(0);
				else {
					shape.zzY0i(shape.zzhY() + delta);
					maxId = Math.max(maxId, shape.zzhY());
				}
			}
		}

		doc.zzXyk(maxId + 1);
	}

	/**
	 * For each shape registered by group, finds the list stored under that shape's zzIC value,
	 * rewrites attributes 4124 and 138, and links the list entries in order.
	 */
	private void relinkShapeLists() {
		for (ShapeBase shape : shapesByGroup.zzWno()) {
			zzWpX attrs = shape.zzZpE();
			DocumentBase doc = context.zzXt9();
			zzWxE<ShapeBase> list = shapeLists.get(shape.zzIC());

			int baseId = doc.zzXBK();
			attrs.set(
				4124, 
				(list != null) ? doc.zzoO(baseId, list.getCount()) : baseId);

			int groupId = shape.zzIC();
			// A shape with no matching list but with attribute 138 set has both that attribute and
			// zzYAq reset to 0, so it points nowhere.
			if ((list == null) && (attrs.get(138) != null)) {
				shape.zzYAq(0);
				attrs.set(138, 0);
			}

			if ((shape.zzIC() > 0) && (list != null))
				shape.zzYAq(doc.zzZcb());

			if (list != null) {
				linkShapeList(shape, list);

				if (groupId > 0) {
					// Lists consumed here are removed so that the loop below clears links only on
					// lists that no grouped shape claimed.
					shapeLists.zzZkG(groupId);
				}
			}
		}

		for (zzWxE<ShapeBase> list : shapeLists.zzWno()) {
			clearShapeListLinks(list);
		}
	}

	/**
	 * Zeroes both link values and attribute 138 on every shape of an unclaimed list, and gives
	 * each shape a fresh zzZvK value in 4124.
	 */
	private void clearShapeListLinks(zzWxE<ShapeBase> list) {
		for (int idx = 0; idx < list.getCount(); idx++) {
			ShapeBase shape = list.zzkf(idx);
			shape.zzWyr(0);
			shape.zzXc4(0);
			shape.zzZpE().set(138, 0);
			shape.zzZpE().set(4124, context.zzXt9().zzZvK());
		}
	}

	/**
	 * Walks the list in index order, passing each entry the current link id. When an entry's zzYgl
	 * value exceeds its index plus one, the chain is cut: curLinkId becomes 0 for that entry and
	 * every later one. The last entry never receives a new attribute 138.
	 */
	private void linkShapeList(ShapeBase shape, zzWxE<ShapeBase> list) {
		int size = list.getCount();

		int curLinkId = shape.zzIC();
		int lastLinkId = context.zzXt9().zzZvK();
		shape.zzZpE().set(138, lastLinkId);

		for (int idx = 0; idx < size; idx++) {
			ShapeBase s = list.zzkf(idx);

			if (s.zzYgl() > idx + 1) {
				curLinkId = 0;
				s.zzXc4(0);
				shape.zzZpE().set(138, 0);
			}

			s.zzWyr(curLinkId);
			s.zzZpE().set(4124, lastLinkId);

			if (idx < size - 1) {
				// A new zzZvK value is drawn only while the chain is still live. After a cut, the
				// following entries get 0.
				lastLinkId = (curLinkId > 0) ? context.zzXt9().zzZvK() : 0;
				s.zzZpE().set(138, lastLinkId);
			}
		}
	}

	/**
	 * BookmarkStart and BookmarkEnd are paired by position, so removal happens only when both
	 * lists have the same count. Both lists are cleared in every case, so nothing carries over to
	 * the next import.
	 */
	private void removeImportedBookmarks() {
		// drop the duplicated "_GoBack" bookmarks collected during the import
		if (startBookmarks.size() == endBookmarks.size()) {
			for (int idx = 0; idx < startBookmarks.size(); idx++) {
				BookmarkStart start = startBookmarks.get(idx);
				BookmarkEnd end = endBookmarks.get(idx);

				start.remove();
				end.remove();
			}
		}

		startBookmarks.clear();
		endBookmarks.clear();
	}

	/**
	 * The node is cloned with false and its children are appended next. copyNodeData runs on the
	 * parent only after all descendants have been processed.
	 */
	private Node copyNode(Node srcNode, boolean isImportChildren, zzXkU ctx) throws Exception {
		if (srcNode == null)
			throw new NullPointerException("srcNode");

		Node dstNode = srcNode.zzWBj(false, ctx);
		dstNode.zzZON(context.zzXt9());

		if (isImportChildren && srcNode.isComposite())
			importChildNodes(
				(CompositeNode) srcNode, 
				(CompositeNode) dstNode, 
				ctx);

		copyNodeData(srcNode, dstNode);

		dstNode.getDocument();
		context.zzXt9();
		dstNode.getParentNode();

		return dstNode;
	}

	/**
	 * Same sequence as importNodeInternal, but it copies only the children into an existing
	 * destination container, and checked exceptions propagate without wrapping.
	 */
	final void importContainer(CompositeNode srcContainer, CompositeNode dstContainer) throws Exception {
		context.zzX13(srcContainer);

		needsStyleCopy =
			context.zzYii() == 1 &&
				!(context.zzXnD().getForceCopyStyles()) && !(stylesDiffer(srcContainer));

		importChildNodes(srcContainer, dstContainer, null);
		finishImport();
		removeImportedBookmarks();
	}

	/**
	 * List id 0 means the paragraph format has no list, so nothing is copied. Across documents the
	 * id is remapped through zzYxh. When the list's zzY22 key is not yet in zzWSE, the source
	 * level-0 format is cloned onto dst with a zzWRW renderer.
	 */
	static void copyListFormat(zzWqZ src, zzWqZ dst, zzZcg context) {
		int listId = src.getListId();

		if (listId == 0)
			return;

		boolean isInSameDocument = (context.zzXt9() == context.zzoz());
		dst.set(1120,
			isInSameDocument ? listId : context.zzYxh().zzWBj(context, listId));

		List list = context.zzFR().getListByListId(listId);
		if (list == null)
			return;

		if (!isInSameDocument && !context.zzWSE().zzZQY(list.zzY22())) {
			ListLevel dstLevel = context.zzYxh().zzWBj(dst, 0);
			ListLevel srcLevel = context.zzFR().zzWBj(src, 0);

			zzWRW cloneRenderer = new zzWRW(srcLevel.zzZ5U(), dstLevel.zzZ5U());
			zzWqZ levelFormat = (zzWqZ) srcLevel.zzZ5U().zzWlR();
			levelFormat.zzZON(dstLevel.zzZ5U());
			levelFormat.zzWBj(dst, cloneRenderer);
		}
	}

	/**
	 * Runs in a fixed order: renumbering must finish before relinking reads the shape ids. The
	 * three registries are then emptied for the next import.
	 */
	private void finishImport() {
		remapShapeIds();
		relinkShapeLists();
		shapesById.clear();
		shapesByGroup.clear();
		shapeLists.clear();
	}

	/**
	 * The containers must belong to the context's source and destination documents, which keeps
	 * style and list mapping consistent. Children are copied in sibling order, so a range start is
	 * always handled before its end.
	 */
	private void importChildNodes(CompositeNode srcContainer, CompositeNode dstContainer, zzXkU ctx) throws Exception {
		if (srcContainer == null)
			throw new NullPointerException("srcContainer");
		if (srcContainer.getDocument() != context.zzoz())
			throw new IllegalArgumentException("srcContainer should belong to the source document.");
		if (dstContainer == null)
			throw new NullPointerException("dstContainer");
		if (dstContainer.getDocument() != context.zzXt9())
			throw new IllegalArgumentException("dstContainer should belong to the destination document.");

		Node srcChild = srcContainer.getFirstChild();
		while (srcChild != null) {
			dstContainer.appendChild(copyNode(srcChild, true, ctx));
			srcChild = srcChild.getNextSibling();
		}
	}

	/**
	 * Exactly one type-specific handler runs, chosen by the first matching instanceof. Revision
	 * ids are handled separately for any zzXTp node, so a node can go through both steps.
	 */
	private void copyNodeData(Node srcNode, Node dstNode) throws Exception {
		if (srcNode instanceof ShapeBase)
			copyShape(
				(ShapeBase) srcNode, 
				(ShapeBase) dstNode);
		else if (srcNode instanceof zzVSu)
			copyRunFormat(
				(zzVSu) srcNode, 
				(zzVSu) dstNode);
		else if (srcNode instanceof Paragraph)
			copyParagraph(
				(Paragraph) srcNode, 
				(Paragraph) dstNode);
		else if (srcNode instanceof Row)
			fixRow(dstNode);
		else if (srcNode instanceof Cell)
			fixCell(dstNode);
		else if (srcNode instanceof StructuredDocumentTag)
			copyStructuredTag(
				(StructuredDocumentTag) srcNode, 
				(StructuredDocumentTag) dstNode);
		else if (
			srcNode instanceof StructuredDocumentTagRangeStart ||
			srcNode instanceof StructuredDocumentTagRangeEnd)
			copyRangeMarker(srcNode, dstNode);
		else if (srcNode instanceof BookmarkStart)
			copyBookmarkStart(
				(BookmarkStart) srcNode, 
				(BookmarkStart) dstNode);
		else if (srcNode instanceof BookmarkEnd)
			copyBookmarkEnd(
				(BookmarkEnd) srcNode, 
				(BookmarkEnd) dstNode);

		if (srcNode instanceof zzXTp)
			copyRevisionId(
				(zzXTp) srcNode, 
				(zzXTp) dstNode);
	}

	/**
	 * Shapes with markup language 0 get full format handling. For others, only a Shape is
	 * registered by id, and only the first clone seen for each id.
	 */
	private void copyShape(ShapeBase srcShape, ShapeBase dstShape) {
		if (srcShape.getMarkupLanguage() == 0)
			copyShapeFormat(srcShape, dstShape);
		else if (srcShape instanceof Shape) {
			int id = ((Shape)dstShape).getId();

			if (shapesById.get(id) == null)
				shapesById.zzZON(id, dstShape);
		}

		Object zIndexObj = dstShape.zzZpE().get(4154);

		// A stored attribute 4154 is treated as an offset above the destination's highest existing
		// z-order. Example: a maximum of 5 and a value of 2 give a z-order of 7.
		if (zIndexObj != null)
			dstShape.setZOrder(getMaxZOrder() + ((Integer)zIndexObj).intValue());
	}

	/**
	 * Which helper normalises the cell depends on the context mode: zzXbZ in mode 1, zzVXe
	 * otherwise.
	 */
	private void fixCell(Node dst) {
		if (context.zzYii() == 1)
			zzXbZ.zzoC((Cell)dst);
		else
			zzVXe.zzEs((Cell)dst);
	}

	private void fixRow(Node dst) {
		Row dstRow = (Row)dst;

		// The row's style attribute 4005 is mapped through the source style collection (type 11)
		// into the destination, and the destination style's id is written back.
		Style style = getRowStyle(dstRow);
		dstRow.zzWx3().zzZEp(4005, Integer.valueOf(style.zzZOZ()));

		if (context.zzYii() == 1)
			zzXbZ.zzWsU((Row)dst);
		else
			zzVXe.zzX8N((Row)dst);
	}

	private void copyShapeFormat(ShapeBase srcShape, ShapeBase dstShape) {
		int figureType = srcShape.zzXJ8().zzYue();
		// For figure types 9 and 8, an existing zzYHz object has its zzWYw value cleared through
		// zzWBj(null).
		boolean fixOleView = figureType == 9 || figureType == 8;

		if (fixOleView && dstShape.zzYHz() != null)
			dstShape.zzZGF().zzWYw().zzWBj(null);

		switch (dstShape.zzXJ8().zzYue()) {
			case 6:
			case 13:
				zzYDI figure = (zzYDI)dstShape.zzXJ8();

				// In mode 1, a type 6 or 13 figure with no zzY3M value takes one derived from the
				// source document's theme, if that theme exists.
				if (context.zzYii() == 1 && figure.zzY3M() == null) {
					if (srcShape.getDocument().zzZru() != null) {
						figure.zzWBj(srcShape.getDocument().zzZru().zzYZN());
					}
				}

				break;
			case 8:
				registerShape(dstShape);
				break;
		}

		// Fills are re-resolved against the source theme only when needsStyleCopy is set for this
		// import.
		if (needsStyleCopy && dstShape.zz9F() != null) {
			zzZrC fill = dstShape.zz9F().getFill();
			fill.zzZON(srcShape.getDocument().zzZru());
		}
	}

	/**
	 * A shape can be registered both in a numbered list (when zzW3f > 0) and by group (when zzIC >
	 * 0). relinkShapeLists later joins the two by key.
	 */
	private void registerShape(ShapeBase shape) {
		if (shape.zzW3f() > 0)
			registerShapeInList(shape);

		if (shape.zzIC() > 0)
			shapesByGroup.zzZON(shape.zzIC(), shape);
	}

	private void registerShapeInList(ShapeBase shape) {
		int listId = shape.zzW3f();

		if (!shapeLists.zzZQY(listId))
			shapeLists.set(listId, new zzWxE<ShapeBase>());

		// Entries are placed by their zzYgl position, not by arrival order, so the list order
		// follows that value.
		shapeLists.get(listId).set(shape.zzYgl(), shape);
	}

	/**
	 * Attribute 50 holds the run's style reference. The nested zzZzQ collection is remapped too
	 * when zzYsZ reports it present.
	 */
	private void copyRunFormat(zzVSu srcRun, zzVSu dstRun) {
		zz45 srcPr = srcRun.getRunPr_IInline();
		zz45 dstPr = dstRun.getRunPr_IInline();

		copyStyleAttr(srcPr, dstPr, 50);

		if (srcRun.getRunPr_IInline().zzYsZ()) {
			copyStyleAttr(srcPr.zzZzQ().zzYw(), dstPr.zzZzQ().zzYw(), 50);
		}

		if (needsStyleCopy && shouldTrackRun(srcRun)) {
			formatCopier.zzWBj(srcRun, dstRun);
		}
	}

	private void copyParagraph(Paragraph srcParagraph, Paragraph dstParagraph) {
		// Continuation of a list is recorded only for the first list paragraph of an import, while
		// context.zzYlT is still empty.
		if (srcParagraph.isListItem() && (context.zzYlT().getCount() == 0))
			context.zzY5L(getContinuedListId(srcParagraph));

		boolean copyParaStyles = srcParagraph.zzZ5U().zzYsZ() && (srcParagraph.zzZ5U().zzZOZ() != 0);

		if (copyParaStyles)
			copyParagraphStyles(srcParagraph);

		zzWqZ srcFmt = srcParagraph.zzZ5U();
		zzWqZ dstFmt = dstParagraph.zzZ5U();

		// Attribute 1000 is the paragraph style reference and 50 the paragraph-mark run style.
		// Each is copied on the direct format and on the nested zzZzQ collection.
		copyStyleAttr(srcFmt, dstFmt, 1000);
		copyListAttrs(srcFmt, dstFmt);

		if (srcFmt.zzYsZ()) {
			WordAttrCollection srcAttrs = srcFmt.zzZzQ().zzYw();
			WordAttrCollection dstAttrs = dstFmt.zzZzQ().zzYw();

			copyStyleAttr(srcAttrs, dstAttrs, 1000);
			copyListAttrs((zzWqZ) srcAttrs, (zzWqZ) dstAttrs);
		}

		zz45 srcPr = srcParagraph.zzWZU();
		zz45 dstPr = dstParagraph.zzWZU();

		copyStyleAttr(srcPr, dstPr, 50);

		if (srcPr.zzYsZ())
			copyStyleAttr(srcPr.zzZzQ().zzYw(), dstPr.zzZzQ().zzYw(), 50);

		// In mode 0 the destination paragraph-mark properties receive zzZdS applied to the
		// source's zzWkH(0) style.
		if (context.zzYii() == 0)
			dstPr.zzZdS(srcParagraph.zzWkH(0).zzZGF());

		if (needsStyleCopy && shouldTrackParagraph(srcParagraph)) {
			formatCopier.zzX6s(srcParagraph, dstParagraph);
		}
	}

	/**
	 * Across documents the destination keeps the source tag id. The first mapping seen for a
	 * source id is kept, so range ends can look it up later.
	 */
	private void copyStructuredTag(StructuredDocumentTag srcTag, StructuredDocumentTag dstTag) throws Exception {
		if (srcTag.getDocument() != dstTag.getDocument())
			dstTag.setId(srcTag.getId());

		if (!context.zzWj2().zzZQY(srcTag.getId()))
			context.zzWj2().zzZgN(srcTag.getId(), dstTag.getId());

		if (srcTag.zzYYl().getCount() != 0) {
			copyStyleAttr(srcTag.zzYYl(), dstTag.zzYYl(), 50);
		}
		if (srcTag.zzXQ4().getCount() != 0) {
			copyStyleAttr(srcTag.zzXQ4(), dstTag.zzXQ4(), 50);
		}

		copyBuildingBlock(dstTag, dstTag.getPlaceholder());
		copyXmlMapping(dstTag);
	}

	/**
	 * Node type 29 is the range start. Its tag is deep-cloned without children, and the clone's id
	 * becomes the marker id and is recorded. The range end takes the mapped id if one exists and
	 * otherwise keeps the source id.
	 */
	private void copyRangeMarker(Node srcMarker, Node dstMarker) throws Exception {
		if (srcMarker.getNodeType() == 29) {
			StructuredDocumentTagRangeStart srcRangeStart = (StructuredDocumentTagRangeStart) srcMarker;
			StructuredDocumentTagRangeStart dstRangeStart = (StructuredDocumentTagRangeStart) dstMarker;

			dstRangeStart.zzWOD((StructuredDocumentTag) srcRangeStart.zzMN().deepClone(false));
			dstRangeStart.setId(dstRangeStart.zzMN().getId());

			context.zzWj2().zzZgN(srcRangeStart.getId(), dstRangeStart.getId());
			copyXmlMapping(dstRangeStart.zzMN());
		}
		else {
			StructuredDocumentTagRangeEnd srcRangeEnd = (StructuredDocumentTagRangeEnd) srcMarker;
			StructuredDocumentTagRangeEnd dstRangeEnd = (StructuredDocumentTagRangeEnd) dstMarker;

			dstRangeEnd.setIdInternal((context.zzWj2().zzZQY(srcRangeEnd.getId())) ?
				context.zzWj2().get(srcRangeEnd.getId()) : srcRangeEnd.getId());
		}
	}

	/**
	 * The tag's placeholder block is added to the destination glossary (created on demand) unless
	 * shouldImportBlock rejects it. The tag is marked with zzZCV(true) whenever a block exists.
	 */
	private static void copyBuildingBlock(StructuredDocumentTag dstTag, BuildingBlock srcBlock) {
		if (srcBlock != null) {
			GlossaryDocument dstGlossary = getOrCreateGlossary(dstTag.getDocument());

			if (shouldImportBlock(dstGlossary, srcBlock)) {
				dstGlossary.appendChild((BuildingBlock) dstGlossary.importNode(srcBlock, true));
			}

			dstTag.zzZCV(true);
		}
	}

	/**
	 * Blocks already in the destination glossary are skipped. For type 2, a block is also skipped
	 * when zz08.zzWBj matches its zzOv value against any existing block, or when zzZb6.zzW9A
	 * accepts its name.
	 */
	private static boolean shouldImportBlock(GlossaryDocument dstGlossary, BuildingBlock srcBlock) {
		if (srcBlock.getDocument() == dstGlossary)
			return false;

		if (srcBlock.getType() == 2) {
			for (BuildingBlock dstBlock : dstGlossary.getBuildingBlocks()) {
				if (zz08.zzWBj(srcBlock.zzOv(), dstBlock.zzOv()))
					return false;
			}

			if (zzZb6.zzW9A(srcBlock.getName()))
				return false;
		}

		return true;
	}

	/**
	 * Steps run in order, and each can end the method. It stops when the mapping is empty or its
	 * store item id fails zzYNb.zzY5B, or when the destination already has that part. Next, a
	 * single matching destination part that is not a package part receives the mapping. Otherwise
	 * the first matching source part accepted by zzZP5.zzZnb is cloned into the destination.
	 */
	private void copyXmlMapping(StructuredDocumentTag dstTag) throws Exception {
		if (dstTag.getXmlMapping().isEmpty() ||
			(!(zzYNb.zzY5B(dstTag.getXmlMapping().getStoreItemId()))))
			return;

		CustomXmlPartCollection dstParts = context.zzXt9().zzXbP().getCustomXmlParts();

		if (containsPartWithId(dstParts, dstTag.getXmlMapping().getStoreItemId()))
			return;

		ArrayList<CustomXmlPart> dstMatches = findMatchingParts(dstParts, dstTag.getXmlMapping());

		if (dstMatches.size() == 1 && !isWordprocessingPart(dstMatches.get(0), dstTag.getXmlMapping())) {
			dstTag.getXmlMapping().zzZ8f(dstMatches.get(0).getId());
			return;
		}

		CustomXmlPartCollection srcParts = context.zzoz().zzXbP().getCustomXmlParts();
		ArrayList<CustomXmlPart> srcMatches = findMatchingParts(srcParts, dstTag.getXmlMapping());

		for (CustomXmlPart srcMatch : srcMatches) {
			if (zzZP5.zzZnb(srcMatch, srcParts.getById(dstTag.getXmlMapping().getStoreItemId()))) {
				dstParts.add(srcMatch.deepClone());
				return;
			}
		}
	}

	private static boolean containsPartWithId(CustomXmlPartCollection dstParts, String id) {
		for (CustomXmlPart part : dstParts) {
			if (zzZWZ.zzYX1(part.getId(), id))
				return true;
		}

		return false;
	}

	private static GlossaryDocument getOrCreateGlossary(DocumentBase doc) {
		// Node type 31 means the document is itself a glossary and is used as is. Otherwise the
		// Document's glossary is used, and an empty one is created when missing.
		GlossaryDocument result = (doc.getNodeType() == 31) ?
			(GlossaryDocument) doc :
			((Document) doc).getGlossaryDocument();

		if (result == null) {
			((Document) doc).setGlossaryDocument(new GlossaryDocument());
			result = ((Document) doc).getGlossaryDocument();
		}

		return result;
	}

	/**
	 * Source revision ids map to destination ids through the context's shared map, so repeated ids
	 * stay consistent across nodes. When zzVp.zzZBd flags the looked-up value, a new id comes from
	 * zzOn and is stored. Parent ids are read from the map without that check.
	 */
	private void copyRevisionId(zzXTp srcNode, zzXTp dstNode) {
		zzVp idMap = context.zzZ0S();
		int id = idMap.get(srcNode.getIdInternal());

		if (zzVp.zzZBd(id)) {
			id = context.zzXt9().zzOn();
			idMap.set(srcNode.getIdInternal(), id);
		}

		dstNode.setIdInternal(id);

		if (srcNode.getParentIdInternal() != -1)
			dstNode.setParentIdInternal(idMap.get(srcNode.getParentIdInternal()));
	}

	/**
	 * The theme is copied only when both documents are full Document instances and the destination
	 * has no theme yet. An existing destination theme is never replaced.
	 */
	private void copyTheme() {
		Document srcDoc = zzZP5.zzWBj(context.zzoz(), Document.class);
		if (srcDoc == null)
			return;

		Document dstDoc = zzZP5.zzWBj(context.zzXt9(), Document.class);
		if (dstDoc == null)
			return;
		if (srcDoc.zzZru() != null && dstDoc.zzZru() == null)
			dstDoc.zzYxS(srcDoc.zzZru().zzXyN());
	}

	/**
	 * A name already used in the destination gets a unique replacement, recorded so the matching
	 * end can be renamed the same way. Renamed "_GoBack" starts are also queued for removal.
	 */
	private void copyBookmarkStart(BookmarkStart srcBookmark, BookmarkStart dstBookmark) {
		String name = srcBookmark.getName();
		zzWwK<String> bookmarkNames = getBookmarkNames();

		if (bookmarkNames.contains(name)) {
			if ("_GoBack".equals(srcBookmark.getName()))
				zzfs.zzWBj(startBookmarks, dstBookmark);

			String newName = generateUniqueBookmarkName(name);
			bookmarkNames.add(newName);
			renamedBookmarks.put(name, newName);
			dstBookmark.zzYvF(newName);
		}
		else {
			bookmarkNames.add(name);
		}
	}

	private void copyBookmarkEnd(BookmarkEnd srcBookmark, BookmarkEnd dstBookmark) {
		// An end is renamed only if its start was renamed earlier in this import. The mapping
		// entry is then removed, so a later bookmark with the same source name starts fresh.
		String newName = zzZP5.zzWBj(renamedBookmarks, srcBookmark.getName());

		if (newName != null) {
			if ("_GoBack".equals(srcBookmark.getName()))
				zzfs.zzWBj(endBookmarks, dstBookmark);

			dstBookmark.zzYvF(newName);
			zzZP5.zzYxS((Map) renamedBookmarks, (Object) srcBookmark.getName());
		}
	}

	/**
	 * Substitutes the name and a counter starting at 0 into the pattern "{0}_{1}", raising the
	 * counter until the result is not in the destination name set.
	 */
	private String generateUniqueBookmarkName(String name) {
		String result;
		int index = 0;

		do {
			result = zzZWZ.zzYxS("{0}_{1}", name, Integer.valueOf(index));
			index++;
		} while (getBookmarkNames().contains(result));

		return result;
	}

	private Style getRowStyle(Row dstRow) {
		int styleId = (Integer) dstRow.zzWx3().zzX4H(4005);
		Style srcStyle = context.zzX2c().zzYry(styleId, 11);
		return context.zzXD9().zzWBj(context, srcStyle);
	}

	/**
	 * The style reference at attrId is removed when the source style is missing or zzYv.zzY9w
	 * accepts it. Otherwise the style is mapped with the mode forced to 0 (unless style copying is
	 * forced) and the caller's mode is restored. A mapped style whose identifier is 0 also drops
	 * the attribute.
	 */
	private void copyStyleAttr(zzZJo src, zzZJo dst, int attrId) {
		int styleId = (Integer) src.zzX4H(attrId);
		Style srcStyle = context.zzX2c().zzVS0(styleId, false);

		if (srcStyle != null && !(zzYv.zzY9w(srcStyle))) {
			int oldMode = context.zzYii();

			if (context.zzYii() == 1 && !(context.zzXnD().getForceCopyStyles()))
				context.zzYq9(0);

			Style dstStyle = context.zzXD9().zzWBj(context, srcStyle);

			if (dstStyle.getStyleIdentifier() == 0)
				dst.remove(attrId);
			else
				dst.zzZEp(attrId, dstStyle.zzZOZ());

			context.zzYq9(oldMode);
		}
		else
			dst.remove(attrId);
	}

	private void copyListAttrs(zzWqZ src, zzWqZ dst) {
		copyListFormat(src, dst, context);
	}

	private void copyParagraphStyles(Paragraph paragraph) {
		copyBuiltInStyle(paragraph.zzWkH(0));
		copyBuiltInStyle(paragraph.zzWkH(1));
	}

	/**
	 * Only built-in styles with no destination counterpart are added, each created from the
	 * collection's zzZDB source by style identifier.
	 */
	private void copyBuiltInStyle(Style style) {
		if (!style.getBuiltIn())
			return;

		StyleCollection styles = context.zzXD9();
		Style dstStyle = styles.zzWvd(style);
		if (dstStyle != null)
			return;

		dstStyle = styles.zzZDB().zzFP(style.getStyleIdentifier(), false);
		styles.addCopy(dstStyle);
	}

	/**
	 * Returns the list's zzY22 key when the nearest earlier sibling paragraph found by
	 * findPrecedingBlankParagraph is indented less. Example: a previous total of 360 against a
	 * current total of 720 returns the key. In every other case it returns Long.MAX_VALUE.
	 */
	private static long getContinuedListId(Paragraph paragraph) {
		Paragraph previousParagraph = findPrecedingBlankParagraph(paragraph);
		if (previousParagraph != null) {
			int indentCur = getIndentTotal(paragraph);
			int indentPrev = getIndentTotal(previousParagraph);
			if (indentPrev < indentCur) {
				return paragraph.getListFormat().getList().zzY22();
			}
		}
		return Long.MAX_VALUE;
	}

	/**
	 * Sums paragraph attributes 1160 and 1170 as fetched, including inherited values.
	 */
	private static int getIndentTotal(zzsY style) {
		return ((Integer) style.fetchParaAttr(1160)).intValue() +
			((Integer) style.fetchParaAttr(1170)).intValue();
	}

	/**
	 * Walks backwards over siblings and returns the first node of type 8 for which
	 * isBlankParagraph is false, or null if there is none.
	 */
	private static Paragraph findPrecedingBlankParagraph(Paragraph paragraph) {
		for (Node node = paragraph.getPreviousSibling(); node != null; node = node.getPreviousSibling()) {
			if ((node.getNodeType() == 8) &&
				(!(isBlankParagraph((Paragraph) node))))
				return (Paragraph) node;
		}

		return null;
	}

	/**
	 * Returns false on the first child whose type fails zzXbZ.zztk and is not 21, or on a type-21
	 * run whose text passes zzYNb.zzY5B. An empty paragraph returns true.
	 */
	private static boolean isBlankParagraph(Paragraph paragraph) {
		for (Node node : (NodeCollection<Node>) paragraph.getChildNodes()) {
			if (!(zzXbZ.zztk(node.getNodeType())) &&
				node.getNodeType() != 21)
				return false;

			if ((node.getNodeType() == 21) && zzYNb.zzY5B(((Run) node).getText()))
				return false;
		}

		return true;
	}

	private boolean shouldTrackRun(zzVSu run) {
		return shouldTrackParagraph(run.getParentParagraph_IInline());
	}

	/**
	 * Decides whether formatCopier tracks a paragraph. Paragraphs that are detached, in a
	 * glossary, outside a story, in an ignored header or footer, or in excluded containers under
	 * the context node are rejected.
	 */
	private boolean shouldTrackParagraph(Paragraph paragraph) {
		if (paragraph == null)
			return false;

		if (paragraph.getDocument() instanceof GlossaryDocument)
			return false;

		Story story = paragraph.getParentStory();
		if (story == null)
			return false;

		boolean headerFooter = context.zzW47().getNodeType() == 1 ||
			context.zzW47().getNodeType() == 2;
		boolean nonMainStory = story.getStoryType() != 1;

		if (headerFooter && nonMainStory && context.zzXnD().getIgnoreHeaderFooter()) {
			return false;
		}

		Node parentNode = paragraph.getParentNode();
		if (parentNode == null)
			return false;

		// These container checks apply only when zzXbZ.zzW3X relates the parent to the context
		// node. Parents of type 19 or 20, and text boxes rejected by isInIgnoredTextBox, stop
		// tracking.
		if (zzXbZ.zzW3X(parentNode, context.zzW47())) {
			if (parentNode.getNodeType() == 20)
				return false;

			if (parentNode.getNodeType() == 19)
				return false;

			if (paragraph.zziP() instanceof Shape && isInIgnoredTextBox(paragraph))
				return false;
		}

		return true;
	}

	/**
	 * A text box counts as ignored when the option says so, when no Shape is found, or when zzWtz
	 * returns false.
	 */
	private boolean isInIgnoredTextBox(Paragraph paragraph) {
		if (context.zzXnD().getIgnoreTextBoxes())
			return true;

		Shape shape = zzZP5.zzWBj(paragraph.zziP(), Shape.class);
		if (shape == null)
			return true;

		if (!shape.zzWtz())
			return true;

		return false;
	}

	/**
	 * Default properties are cloned and resolved against each theme before comparison, so the
	 * originals stay untouched. Each style id used under the node is then compared. The first
	 * differing property set or list, or a built-in style missing from the destination whose zzYnY
	 * is not 12287, returns false. True means no difference was found.
	 */
	private boolean stylesDiffer(Node node) {
		StyleCollection srcStyles = context.zzX2c();
		StyleCollection dstStyles = context.zzXD9();
		Theme srcTheme = context.zzoz().zzZru();
		Theme dstTheme = context.zzXt9().zzZru();

		zz45 srcDefStyles = (zz45)srcStyles.zzW7D().zzWlR();
		zz45 dstDefStyles = (zz45)dstStyles.zzW7D().zzWlR();

		Theme.zzWBj(srcTheme, srcDefStyles);
		Theme.zzWBj(dstTheme, dstDefStyles);

		boolean differDefaults = !(
			srcDefStyles.zzZON(dstDefStyles, null) &&
				srcStyles.zzXbd().zzZON(dstStyles.zzXbd(), null));

		boolean differPara;
		boolean differList;

		for (Integer styleId : collectStyleIds(node)) {
			Style srcStyle = srcStyles.zzVS0(styleId, false);
			if (srcStyle == null)
				continue;

			Style dstStyle = dstStyles.zzWvd(srcStyle);

			if (dstStyle != null) {
				int paraId = 32;
				int listId = 64;

				// Type 1 styles are compared with ids 33 and 65 instead of 32 and 64 when the
				// document defaults differ.
				if (differDefaults && srcStyle.getType() == 1) {
					paraId = 33;
					listId = 65;
				}

				zz45 srcAttrs = srcStyle.zzYc3(paraId);
				zz45 dstAttrs = dstStyle.zzYc3(paraId);

				Theme.zzWBj(srcTheme, srcAttrs);
				Theme.zzWBj(dstTheme, dstAttrs);
				differPara = !(srcAttrs.zzZON(dstAttrs, Style.zzZND));

				if (differPara)
					return false;

				if (srcStyle.getType() != 2) {
					differPara = !(
						srcStyle.zzY3U(listId).zzZON(
							dstStyle.zzY3U(listId), Style.zzZND));
					if (differPara)
						return false;

					differList = !(listsDiffer(srcStyle.zzX5t(), dstStyle.zzX5t()));
					if (differList)
						return false;
				}
			}
			else if (srcStyle.getBuiltIn() && (srcStyle.zzYnY() != 12287))
				return false;
		}

		return true;
	}

	/**
	 * Checked in order: zzZP5.zzoC returns false and zzZP5.zzZEp returns true. Different list ids
	 * return true unless source numbering is kept, as does a list whose zzYxh entry is flagged by
	 * context.zzbn. Otherwise list equality decides.
	 */
	private boolean listsDiffer(List lst1, List lst2) {
		if (zzZP5.zzoC(lst1, lst2))
			return false;

		if (zzZP5.zzZEp(lst1, lst2))
			return true;

		if (lst1.getListId() != lst2.getListId() && !(context.zzXnD().getKeepSourceNumbering()))
			return true;

		zzZ4E listInfo = context.zzYxh().zzYhx(lst1.zzYDa().zzY22());

		if ((listInfo != null) && context.zzbn(listInfo.zzY22()))
			return true;

		return lst1.equals(lst2);
	}

	/**
	 * The subtree is scanned for run and paragraph style references. When the node itself is a
	 * run, id 0 is added as well.
	 */
	private static zzWwK<Integer> collectStyleIds(Node node) {
		zzWwK<Integer> ret = new zzWwK<Integer>();
		collectStyleIdsInto(node, ret);

		if (node instanceof zzVSu)
			ret.add(0);

		return ret;
	}

	private static void collectStyleIdsInto(Node node, zzWwK<Integer> ret) {
		if (node.isComposite()) {
			Iterator iterator = ((CompositeNode)node).iterator();
			while (iterator.hasNext()) {
				collectStyleIdsInto((Node) iterator.next(), ret);
			}
		}

		zzVSu run = zzZP5.zzWBj(node, zzVSu.class);
		if (run != null) {
			addStyleIds(ret, run.getRunPr_IInline(), 50);
			return;
		}

		if (node.getNodeType() == 8) {
			addStyleIds(ret, ((Paragraph) node).zzZ5U(),
				1000);
		}
	}

	private static void addStyleIds(
		zzWwK<Integer> ret, 
		WordAttrCollection props, 
		int attrId) {
		// zz2t is read with both 0 and 1 for the same attribute, so two entries are added per
		// node.
		ret.add((Integer) props.zz2t(attrId, 0));
		ret.add((Integer) props.zz2t(attrId, 1));
	}

	/**
	 * A part matches when evaluating the mapping's XPath against its data yields at least one
	 * result.
	 */
	private static ArrayList<CustomXmlPart> findMatchingParts(
		CustomXmlPartCollection parts, 
		XmlMapping mapping) throws Exception {
		ArrayList<CustomXmlPart> ret = new ArrayList<CustomXmlPart>();

		for (CustomXmlPart part : parts) {
			ArrayList matches = zzbx.zzWBj(
				part.getData(), 
				mapping.getXPath(), 
				mapping.getPrefixMappings(), 
				null, 
				null);

			if (matches.size() > 0) {
				zzfs.zzWBj(ret, part);
			}
		}

		return ret;
	}

	private static boolean isWordprocessingPart(CustomXmlPart part, XmlMapping mapping) throws Exception {
		boolean ret = false;

		ArrayList matches = zzbx.zzWBj(
			part.getData(), 
			mapping.getXPath(), 
			mapping.getPrefixMappings(), 
			null, 
			null);

		// Only results that pass zzYNb.zzY5B and contain "<pkg:package" are opened as a stream and
		// detected. Load formats other than 255 and 62 count as true, and the stream is closed
		// even when detection throws.
		if (matches.size() > 0) {
			String res = zzbx.zzXen(matches);

			if (zzYNb.zzY5B(res) && res.contains("<pkg:package")) {
				zzXLE src = new zzXLE(zzZoz.zzXCy().zz7j(res));

				try {
					int fileFormat = FileFormatUtil.zzYfK(src).getLoadFormat();
					ret = ((fileFormat != 255) && (fileFormat != 62));
				}
				finally {
					src.close();
				}
			}
		}

		return ret;
	}

	final zzZcg getContext() {
		return context;
	}

	/**
	 * Built lazily from every type-9 node in the destination on first use, then grown as bookmarks
	 * are imported. It is never rebuilt, so names added by earlier imports still count.
	 */
	private zzWwK<String> getBookmarkNames() {
		if (bookmarkNames == null) {
			bookmarkNames = new zzWwK<String>();
			Iterator enumerator =
				context.zzXt9().getChildNodes(9, true).iterator();

			while (enumerator.hasNext()) {
				BookmarkStart bookmarkStart = (BookmarkStart) enumerator.next();
				bookmarkNames.add(bookmarkStart.getName());
			}
		}

		return bookmarkNames;
	}

	/**
	 * Integer.MIN_VALUE marks the value as not yet computed. The first call scans node types 18
	 * and 17 in the destination, and the result is cached for the importer's lifetime.
	 */
	private int getMaxZOrder() {
		if (maxZOrder == Integer.MIN_VALUE) {
			maxZOrder = 0;

			Iterator enumerator =
				context.zzXt9().zzYxS(new int[] {18, 17}, true).iterator();

			while (enumerator.hasNext()) {
				int zOrder = ((ShapeBase) enumerator.next()).getZOrder();
				if (zOrder > maxZOrder)
					maxZOrder = zOrder;
			}
		}

		return maxZOrder;
	}

	private zzZcg context;

	/**
	 * Shapes keyed by their id at registration time, used for id remapping. Emptied after each
	 * import.
	 */
	private zzZYP<ShapeBase> shapesById = new zzZYP<ShapeBase>();

	/**
	 * Shapes keyed by their zzIC value, the entry point for relinkShapeLists.
	 */
	private zzZYP<ShapeBase> shapesByGroup = new zzZYP<ShapeBase>();

	/**
	 * Shape lists keyed by zzW3f, each indexed by the shapes' zzYgl positions. Lists claimed by a
	 * group are removed during relinking.
	 */
	private zzZYP<zzWxE<ShapeBase>> shapeLists = new zzZYP<zzWxE<ShapeBase>>();

	private zzWwK<String> bookmarkNames;

	/**
	 * Maps a source bookmark name to its replacement from BookmarkStart until the matching
	 * BookmarkEnd consumes the entry.
	 */
	private HashMap<String, String> renamedBookmarks = new HashMap<String, String>();

	/**
	 * Renamed "_GoBack" starts and ends, paired by index when they are removed at the end of an
	 * import.
	 */
	private ArrayList<BookmarkStart> startBookmarks = new ArrayList<BookmarkStart>();

	private ArrayList<BookmarkEnd> endBookmarks = new ArrayList<BookmarkEnd>();

	/**
	 * Set at the start of each import and read by the shape, run and paragraph handlers to decide
	 * whether formatCopier and fill theme updates run.
	 */
	private boolean needsStyleCopy;

	private zzZ0O formatCopier;

	/**
	 * Integer.MIN_VALUE means not yet computed. See getMaxZOrder.
	 */
	private int maxZOrder = Integer.MIN_VALUE;
}
