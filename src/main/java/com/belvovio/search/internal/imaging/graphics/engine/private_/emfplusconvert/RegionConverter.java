/*
 * Flattens an EMF+ region into a single VectorPath; the region is a tree of rectangle, path and
 * empty leaves joined by set operations. convert unions the converted top-level nodes into an
 * initially empty path, and convertNode walks the tree recursively. Leaves become paths directly.
 * Pair nodes convert their left child, then their right child, and combine the right into the left
 * in place. Type codes not listed produce a new, default VectorPath.
 */
package com.belvovio.search.internal.imaging.graphics.engine.private_.emfplusconvert;

import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.Region;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.RegionNode;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.RegionNodeData;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.RegionNodePair;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.RegionNodePath;
import com.belvovio.search.internal.imaging.graphics.engine.private_.emfplus.RegionNodeRect;
import com.belvovio.search.internal.imaging.graphics.engine.private_.geometry.RectConverter;
import com.belvovio.search.internal.c.a.t.private_.paint.VectorPath;

public class RegionConverter {
    public static VectorPath convert(Region region) {
        final VectorPath path = new VectorPath();
        // Top-level nodes are always joined by union, whatever their order, and an empty node list
        // returns the empty starting path.
        for (RegionNode node : region.getNodes()) {
            path.union(convertNode(node));
        }

        return path;
    }

    private static VectorPath convertNode(RegionNode node) {
        final int type = node.getType();
        final RegionNodeData content = node.getData();

        switch (type) {
            // Leaf type codes are the large values, and pair nodes use the small codes 1 to 5,
            // each cast to RegionNodePair. A node whose data does not match its type code
            // therefore throws ClassCastException.
            case 0x10000000: //Rect
                {
                    final RegionNodeRect rectNode = (RegionNodeRect) content;
                    return new VectorPath(RectConverter.toRect(rectNode.getRect()));
                }
            case 0x10000001: //Path
                {
                    final RegionNodePath 
                        pathContainer = (RegionNodePath) content;
                    return new VectorPath(EmfPlusColorTableConverter.convertPalette(pathContainer.getPath()));
                }
            case 0x10000002: //Empty
                {
                    VectorPath emptyPath = new VectorPath();
                    // Unlike the default case, this path is explicitly made empty.
                    emptyPath.makeEmpty();
                    return emptyPath;
                }
            case 5: // Complement:
                {
                    return combineComplement((RegionNodePair) content);
                }
            case 1: //Intersect:
                {
                    return combineIntersect((RegionNodePair) content);
                }
            case 2: //Union
                {
                    return combineUnion((RegionNodePair) content);
                }
            case 4: //Exclude
                {
                    return combineExclude((RegionNodePair) content);
                }
            case 3: // Xor
                {
                    return combineXor((RegionNodePair) content);
                }
            default:
                return new VectorPath();
        }

    }

    private static VectorPath combineIntersect(RegionNodePair pairOfNodes) {
        final RegionNode a = pairOfNodes.getLeft();
        final RegionNode b = pairOfNodes.getRight();

        // The left subtree is converted first and becomes the result, and the right one is
        // converted next and applied to it, so the operation always reads as left op right.
        final VectorPath path = convertNode(a);
        path.intersect(convertNode(b));
        return path;
    }

    private static VectorPath combineUnion(RegionNodePair pairOfNodes) {
        final RegionNode a = pairOfNodes.getLeft();
        final RegionNode b = pairOfNodes.getRight();

        final VectorPath path = convertNode(a);
        path.union(convertNode(b));
        return path;
    }

    private static VectorPath combineXor(RegionNodePair pairOfNodes) {
        final RegionNode a = pairOfNodes.getLeft();
        final RegionNode b = pairOfNodes.getRight();

        final VectorPath path = convertNode(a);
        path.xor(convertNode(b));
        return path;
    }

    private static VectorPath combineExclude(RegionNodePair pairOfNodes) {
        final RegionNode a = pairOfNodes.getLeft();
        final RegionNode b = pairOfNodes.getRight();

        // Example: an Exclude pair of a rectangle on the left and a path on the right yields the
        // rectangle with the path's area cut out.
        final VectorPath path = convertNode(a);
        path.exclude(convertNode(b));
        return path;
    }

    private static VectorPath combineComplement(RegionNodePair pairOfNodes) {
        final RegionNode a = pairOfNodes.getLeft();
        final RegionNode b = pairOfNodes.getRight();

        final VectorPath path = convertNode(a);
        path.complement(convertNode(b));
        return path;
    }
}
