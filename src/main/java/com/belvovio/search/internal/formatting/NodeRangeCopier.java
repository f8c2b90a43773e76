/*
 * Duplicates a range of document nodes in place: each copy is made by nodeImporter, with this
 * object passed along, and inserted before an original node, so copies land ahead of the originals
 * in the same tree. copyNodes runs the inherited copyRange, and the overridden process methods
 * copy the pieces they receive. processRange picks one of three strategies by how far apart the
 * start and end parents lie, and updateMapping records old-to-new node pairs.
 */
package com.belvovio.search.internal.formatting;

import java.util.Map;

final class NodeRangeCopier extends NodeRangeVisitor
{
    /**
     * Only keys already present in nodeMap are redirected to their copies; visitedNodes records
     * every node given to updateMapping, mapped or not.
     */
    private Map nodeMap;
    private NodeLookup nodeImporter;
    private VisitedNodeSet visitedNodes = new VisitedNodeSet();

    static void copyNodes(Node startNode, Node node, Map nodeMap, NodeLookup nodeImporter, boolean allowEmptyParagraphs) throws Exception
    {
        new NodeRangeCopier(nodeMap, nodeImporter).copyRange(startNode, node, allowEmptyParagraphs);
    }

    private NodeRangeCopier(Map nodeMap, NodeLookup nodeImporter)
    {
        this.nodeMap = nodeMap;
        this.nodeImporter = nodeImporter;
    }

    @Override
    protected final void processRange(Node nodeStart, Node nodeEnd) throws Exception
    {
        CompositeNode startParent = nodeStart.getParentNode();
        CompositeNode endParent = nodeEnd.getParentNode();
        // Same parent means a plain sibling copy; parents sharing a grandparent mean a split copy
        // across them; otherwise the range crosses sections.
        if (startParent == endParent)
            copyNodeRange(nodeStart, nodeEnd, nodeStart);
        else if (startParent.getParentNode() == endParent.getParentNode())
            splitCopy(nodeStart, nodeEnd, true);
        else
            copyAcrossSections(nodeStart, nodeEnd);

    }

    /**
     * Copies nodeStart through the end of its parent into a clone of that parent, then the end
     * parent's children up to nodeEnd before nodeStart, and, when asked, whole containers lying
     * between the two parents before startParent.
     */
    private void splitCopy(Node nodeStart, Node nodeEnd, boolean addTrailingParagraph) throws Exception
    {
        CompositeNode startParent = nodeStart.getParentNode();
        CompositeNode endParent = nodeEnd.getParentNode();

        CompositeNode leadingPart = ElementHelper.cloneContainer(startParent, nodeStart, nodeImporter, this);
        insertNodeRange(nodeStart, startParent.getLastChild(), null, leadingPart);
        copyNodeRange(endParent.getFirstChild(), nodeEnd, nodeStart);

        if (addTrailingParagraph && startParent.getNextSibling() != endParent)
            copyNodeRange(startParent.getNextSibling(), endParent.getPreviousSibling(), startParent);
    }

    private void copyAcrossSections(Node nodeStart, Node nodeEnd) throws Exception
    {
        CompositeNode startParent = nodeStart.getParentNode();
        CompositeNode endParent = nodeEnd.getParentNode();
        CompositeNode startSection = startParent.getParentNode();
        CompositeNode endSection = endParent.getParentNode();
        startSection.getNodeType();
        endSection.getNodeType();

        CompositeNode startSectionParent = startSection.getParentNode();
        CompositeNode endSectionParent = endSection.getParentNode();
        splitCopy(nodeStart, nodeEnd, false);

        // A shallow copy of startSectionParent gets deep copies of its headers and footers and a
        // cloned body, and is inserted before the original; the rest of the start body, the end
        // body's leading containers and any whole sections between are then copied.
        CompositeNode newSection = (CompositeNode)nodeImporter.importNode(startSectionParent, false, this); // section
        for (HeaderFooter headerFooter : ((Section)startSectionParent).getHeadersFooters())
            newSection.appendChild(nodeImporter.importNode(headerFooter, true, this));

        CompositeNode newBody = ElementHelper.cloneContainer(startSection, startParent, nodeImporter, this); // body
        newSection.appendChild(newBody);
        startSectionParent.getParentNode().insertBefore(newSection, startSectionParent);

        if (startParent.getNextSibling() != null)
            insertNodeRange(startParent.getNextSibling(), startSection.getLastChild(), null, newBody);

        if (endParent.getPreviousSibling() != null)
            copyNodeRange(endSection.getFirstChild(), endParent.getPreviousSibling(), startParent);

        if (startSectionParent.getNextSibling() != endSectionParent)
            copyNodeRange(startSectionParent.getNextSibling(), endSectionParent.getPreviousSibling(), startSectionParent);

    }

    @Override
    protected final void processRangeBefore(Node nodeStart, Node nodeEnd) throws Exception
    {
        copyNodeRange(nodeStart, nodeEnd, nodeStart);
    }

    @Override
    protected final void processNode(Node node) throws Exception
    {
        Node imported = nodeImporter.importNode(node, true, this);
        node.getParentNode().insertBefore(imported, node);
    }

    private void copyNodeRange(Node start, Node end, Node destSibling) throws Exception
    {
        insertNodeRange(start, end, destSibling, null);
    }

    private void insertNodeRange(Node start, Node end, Node destSibling, CompositeNode destParent) throws Exception
    {
        if (destParent == null)
            destParent = destSibling.getParentNode();
        // The next sibling is read before inserting, so new nodes do not disturb the walk; end is
        // inclusive and must be start or a later sibling of it.
        for (Node node = start, last; ; )
        {
            last = node;
            node = node.getNextSibling();
            destParent.insertBefore(nodeImporter.importNode(last, true, this), destSibling);
            if (last == end)
                break;
        }
    }

    final void updateMapping(Node oldNode, Node newNode)
    {
        if (nodeMap.containsKey(oldNode))
            nodeMap.put(oldNode, newNode);
        visitedNodes.add(oldNode);
    }
}
