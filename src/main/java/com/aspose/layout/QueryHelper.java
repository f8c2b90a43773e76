/*
 * Turns tokens into a tree of QueryNodes and fills in derived node values. linkAll reads two id
 * attributes from each token, one for the node and one for its parent. It collects parentless
 * nodes as root candidates and groups the rest under their parents. buildGroups then settles on a
 * single root, and sortAndAttachChildren sorts each group into its parent's child list, consuming
 * the map that buildGroups returns. refreshChildren and applyTransforms compute missing start and
 * end values and box sizes for a node's children. The remaining helpers are linear lookups, plus
 * mappers that turn a key into a code by its position in keyIndex.
 */
package com.aspose.layout;

import com.belvovio.search.internal.bundled.core.runtime.exceptions.ValueException;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.collections.MapEntry;
import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.bundled.core.runtime.private_.collections.Sequence;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.Closeable2;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.bundled.core.runtime.private_.lang.CodeTable;
import com.belvovio.search.internal.bundled.core.runtime.private_.lang.TypeUtil;
import com.belvovio.search.internal.bundled.core.runtime.private_.parsing.Token;

import java.util.Iterator;

class QueryHelper {
    /**
     * Every mapper switches on the position that indexOf reports, so reordering these entries
     * changes every mapping. Positions 0–4 feed mapLevelToSize, 5–8 feed applyMode and
     * applyModeToNode, 9–15 feed mapTypeCode, 16–19 feed mapStateCode and 20–22 feed mapKindCode.
     */
    private static final CodeTable keyIndex = new CodeTable(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));

    QueryHelper() {
    }

    /**
     * The first id picks the node and the second picks its parent. A node whose id is empty or not
     * in storage is skipped entirely. If the parent id is empty or unknown, the node is recorded
     * as an orphan. A node that names itself as its parent is neither grouped nor recorded as an
     * orphan.
     */
    private static void linkParentChild(Dictionary2<Integer, QueryNode> storage, ResizableList<QueryNode> orphans, Dictionary2<QueryNode, ResizableList<QueryNode>> groups, Token tokener) {
        QueryNode target2 = null;
        QueryNode target = null;
        String leftId = ValueHolderCodec.readAttribute(tokener, StringDecoder.decode(new byte[]{}));
        if (!StringMethods.isNullOrEmpty(leftId)) {
            target = NodeLookup.findNode(storage, ValueHolderCodec.parseCode(leftId));
        }
        if (target == null) {
            return;
        }
        String rightIdx = ValueHolderCodec.readAttribute(tokener, StringDecoder.decode(new byte[]{}));
        if (!StringMethods.isNullOrEmpty(rightIdx)) {
            target2 = NodeLookup.findNode(storage, ValueHolderCodec.parseCode(rightIdx));
        }
        if (target2 == null) {
            orphans.addItem(target);
        }
        if (target2 != null && !target.isSameNode(target2)) {
            // Group the node under its parent, creating the bucket on first use
            ResizableList[] existingHolder = {null};
            boolean missing = !groups.tryGetValue(target2, existingHolder);
            ResizableList existing = existingHolder[0];
            if (missing) {
                existing = new ResizableList<>();
                groups.addItem(target2, existing);
            }
            existing.addItem(target);
        }
    }

    /**
     * Recomputes the box size of each direct child whose current box size is non-zero. The new
     * size is the layout's sum over that child's start to end range, with the child's own layout
     * node as the third argument. When the context has no layout, a default instance is used
     * instead.
     */
    static void applyTransforms(QueryNode origin, Context meta) {
        LayoutNode layout = meta.getValue(AttrKey.layoutKey.toKey());
        if (layout == null) {
            layout = LayoutNode.createDefaultInstance();
        }
        LayoutNode schemaHelper = layout;
        Iterator shiftIter = origin.getChildren().iterator();
        try {
            while (shiftIter.hasNext()) {
                QueryNode currentItem = (QueryNode) shiftIter.next();
                // A zero box size, which createNode assigns, marks a child that this pass leaves
                // unchanged.
                if (NumberBuilder.isEqual(currentItem.getValueOf(FieldKeys.boxSizeKey.toKey()).toNumber(), NumberBuilder.zeroValue)) {
                    continue;
                }
                NumberBuilder sizeValue = schemaHelper.sumRange(currentItem.getNumberAttr(FieldKeys.startKey).copy(), currentItem.getNumberAttr(FieldKeys.endKey).copy(), currentItem.getValueOf(FieldKeys.layoutNodeKey.toKey())).toArrayValue();
                BoxSize newValue = new BoxSize(meta, sizeValue.toArrayValue(), (byte) 2);
                currentItem.setValueOf(FieldKeys.boxSizeKey.toKey(), newValue);
            }
        } finally {
            // The iterator is disposed when it supports disposal, even if the loop throws; each
            // loop in this class closes its iterator the same way.
            if (TypeUtil.isInstanceOf(shiftIter, Closeable2.class)) {
                ((Closeable2) shiftIter).dispose();
            }
        }
    }

    /**
     * The end value becomes combineTops folded over the sequence that QueryNode.createIterator
     * yields for this branch.
     */
    private static void refreshEndValue(QueryNode branch) {
        Sequence queryIter = QueryNode.createIterator(branch);
        ArrayValue cyCalc = combineTops(queryIter);
        ArrayValue cyHolder = cyCalc.copy();
        branch.setValueOf(FieldKeys.endKey.toKey(), cyHolder);
    }

    /**
     * Only missing values are filled in. A direct child whose start or end equals EMPTY gets that
     * value recomputed from its own sequence, while values already set are kept. Grandchildren are
     * not visited here.
     */
    static void refreshChildren(QueryNode root) {
        Iterator refreshIterV = root.getChildren().iterator();
        try {
            while (refreshIterV.hasNext()) {
                QueryNode treeRoot = (QueryNode) refreshIterV.next();
                if (ArrayValue.sameAs(treeRoot.getNumberAttr(FieldKeys.startKey), ArrayValue.EMPTY)) {
                    refreshStartValue(treeRoot);
                }
                if (ArrayValue.sameAs(treeRoot.getNumberAttr(FieldKeys.endKey), ArrayValue.EMPTY)) {
                    refreshEndValue(treeRoot);
                }
            }
        } finally {
            if (TypeUtil.isInstanceOf(refreshIterV, Closeable2.class)) {
                ((Closeable2) refreshIterV).dispose();
            }
        }
    }

    private static void refreshStartValue(QueryNode branch) {
        Sequence actVal = QueryNode.createIterator(branch);
        ArrayValue valueToggler = combineInner(actVal);
        ArrayValue mainElement = valueToggler.copy();
        branch.setValueOf(FieldKeys.startKey.toKey(), mainElement);
    }

    /**
     * Starts from a copy of EMPTY, and on each step writes Charset2.combine of the running value
     * and the node's top back into seed through addTo. An empty sequence therefore returns the
     * initial empty copy.
     */
    static ArrayValue combineTops(Sequence<QueryNode> start) {
        ArrayValue seed = ArrayValue.EMPTY.copy();
        Iterator tmpIterator = start.iterator();
        try {
            while (tmpIterator.hasNext()) {
                QueryNode childNode = (QueryNode) tmpIterator.next();
                Charset2.combine(seed.copy(), childNode.getTop().copy()).addTo(seed);
            }
        } finally {
            if (TypeUtil.isInstanceOf(tmpIterator, Closeable2.class)) {
                ((Closeable2) tmpIterator).dispose();
            }
        }
        return seed;
    }

    /**
     * Uses the same fold as combineTops, but with Charset2.merge over each node's inner value;
     * refreshStartValue uses it to derive start values.
     */
    static ArrayValue combineInner(Sequence<QueryNode> root) {
        ArrayValue baseValue = ArrayValue.EMPTY.copy();
        Iterator startItr = root.iterator();
        try {
            while (startItr.hasNext()) {
                QueryNode nodeElement = (QueryNode) startItr.next();
                Charset2.merge(baseValue.copy(), nodeElement.getInnerB().copy()).addTo(baseValue);
            }
        } finally {
            if (TypeUtil.isInstanceOf(startItr, Closeable2.class)) {
                ((Closeable2) startItr).dispose();
            }
        }
        return baseValue;
    }

    /**
     * A new node takes the context's layout, a zero box size (which applyTransforms treats as
     * "skip") and new DocumentDefaults details.
     */
    static QueryNode createNode(Context context) {
        QueryNode node = new QueryNode(context);
        node.setValueOf(FieldKeys.layoutNodeKey.toKey(), (LayoutNode) context.getValue(AttrKey.layoutKey.toKey()));
        node.setValueOf(FieldKeys.boxSizeKey.toKey(), new BoxSize(context, NumberBuilder.zeroValue.toArrayValue(), (byte) 2));
        node.setDetails(new DocumentDefaults());
        return node;
    }

    /**
     * Calls linkParentChild for each token in sequence order, filling roots and graph in place.
     */
    private static void linkAll(Dictionary2<Integer, QueryNode> lookup, Sequence<Token> tokens, ResizableList<QueryNode> roots, Dictionary2<QueryNode, ResizableList<QueryNode>> graph) {
        Iterator charItr = tokens.iterator();
        try {
            while (charItr.hasNext()) {
                Token token = (Token) charItr.next();
                linkParentChild(lookup, roots, graph, token);
            }
        } finally {
            if (TypeUtil.isInstanceOf(charItr, Closeable2.class)) {
                ((Closeable2) charItr).dispose();
            }
        }
    }

    /**
     * Scans the entries in turn and compares titles with exact ordinal equality; the first match
     * wins, and null is returned when none matches.
     */
    static QueryNode findNodeByName(Dictionary2<Integer, QueryNode> dataLookup, String targetValue) {
        Iterator entrySet = dataLookup.getEntries();
        try {
            while (entrySet.hasNext()) {
                MapEntry e = (MapEntry) entrySet.next();
                if (StringMethods.equalsOrdinal(((QueryNode) e.getValue()).getTitle(), targetValue)) {
                    return (QueryNode) e.getValue();
                }
            }
            return null;
        } finally {
            if (TypeUtil.isInstanceOf(entrySet, Closeable2.class)) {
                ((Closeable2) entrySet).dispose();
            }
        }
    }

    /**
     * Returns the first layout node whose index equals target, or null when no node has that
     * index.
     */
    static LayoutNode findTokenizerByIndex(Sequence<LayoutNode> list, int target) {
        Iterator listIter = list.iterator();
        try {
            while (listIter.hasNext()) {
                LayoutNode entry = (LayoutNode) listIter.next();
                if (entry.getIndex() == target) {
                    return entry;
                }
            }
            return null;
        } finally {
            if (TypeUtil.isInstanceOf(listIter, Closeable2.class)) {
                ((Closeable2) listIter).dispose();
            }
        }
    }

    /**
     * Returns the second space-separated part: "a b c" gives "b", and "abc", which has no space,
     * is returned whole. Null or empty input gives an empty string.
     */
    static String extractSuffix(String input) {
        if (StringMethods.isNullOrEmpty(input)) {
            return StringMethods.empty;
        }
        if (StringMethods.indexOfChar(input, ' ') == -1) {
            return input;
        }
        return StringMethods.splitChar(input, ' ')[1];
    }

    /**
     * Positions 16, 17, 18 and 19 map to 0, 2, 3 and 1. Any other key yields 2, the same result as
     * position 17.
     */
    static int mapStateCode(String hint) {
        switch (keyIndex.indexOf(hint)) {
            case 19:
                return 1;
            case 16:
                return 0;
            case 17:
                return 2;
            case 18:
                return 3;
            default:
                return 2;
        }
    }

    /**
     * Positions 0 to 4 map to 0, 200, 400, 600 and 800, rising in steps of 200. Any other key
     * gives 0, the same as position 0.
     */
    static int mapLevelToSize(String key) {
        switch (keyIndex.indexOf(key)) {
            case 1:
                return 200;
            case 2:
                return 400;
            case 3:
                return 600;
            case 0:
                return 0;
            case 4:
                return 800;
            default:
                return 0;
        }
    }

    /**
     * A key of -1 returns null without scanning. Otherwise the result is the first token whose
     * parsed attribute equals key, or null.
     */
    static Token findTokenByValue(Sequence<Token> treeToken, int key) {
        if (key == -1) {
            return null;
        }
        Iterator tokenItr = treeToken.iterator();
        try {
            while (tokenItr.hasNext()) {
                Token innerToken = (Token) tokenItr.next();
                if (matchesValue(innerToken, key)) {
                    return innerToken;
                }
            }
            return null;
        } finally {
            if (TypeUtil.isInstanceOf(tokenItr, Closeable2.class)) {
                ((Closeable2) tokenItr).dispose();
            }
        }
    }

    /**
     * Positions 20, 21 and 22 give 1, 2 and 0. Unknown keys default to 1, like position 20.
     */
    static int mapKindCode(String attr) {
        switch (keyIndex.indexOf(attr)) {
            case 20:
                return 1;
            case 21:
                return 2;
            case 22:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Returns the first node whose index attribute, read as an int, equals codeGiven, or null.
     */
    static Node2 findAttributeById(Sequence<Node2> values, int codeGiven) {
        Iterator tmpIter = values.iterator();
        try {
            while (tmpIter.hasNext()) {
                Node2 currentNode = (Node2) tmpIter.next();
                if (currentNode.getValue(AttributeKey.indexKey.toKey()).intValue() == codeGiven) {
                    return currentNode;
                }
            }
            return null;
        } finally {
            if (TypeUtil.isInstanceOf(tmpIter, Closeable2.class)) {
                ((Closeable2) tmpIter).dispose();
            }
        }
    }

    /**
     * Returns the attribute text found between the first start marker and the last end marker,
     * both located with comparison mode 4. If the attribute is null or empty, or either marker is
     * absent, the attribute comes back unchanged. A null token gives null.
     */
    static String extractBetweenMarkers(Token token) {
        if (token == null) {
            return null;
        }
        String encoded = ValueHolderCodec.readAttribute(token, StringDecoder.decode(new byte[]{}));
        if (StringMethods.isNullOrEmpty(encoded)) {
            return encoded;
        }
        String startToken = StringDecoder.decode(new byte[]{});
        String endToken = StringDecoder.decode(new byte[]{});
        int leftPos = StringMethods.indexOfStringComparison(encoded, startToken, (short) 4);
        if (leftPos == -1) {
            return encoded;
        }
        // The content begins after the start marker, and substringRange takes a start and a
        // length. For example, a 2-character start marker found at 3 makes the content start at 5,
        // and an end marker at 9 yields 4 characters.
        int actualPos = leftPos + startToken.length();
        int rightPos = StringMethods.lastIndexOfComparison(encoded, endToken, (short) 4);
        if (rightPos == -1) {
            return encoded;
        }
        return StringMethods.substringRange(encoded, actualPos, rightPos - actualPos);
    }

    /**
     * An empty or missing attribute falls back to the node's default code; otherwise the attribute
     * text is parsed as a code.
     */
    static int getCodeOrDefault(QueryNode node, Token attrToken) {
        String data = ValueHolderCodec.readAttribute(attrToken, StringDecoder.decode(new byte[]{}));
        if (StringMethods.isNullOrEmpty(data)) {
            return node.getValueOf(FieldKeys.defaultCodeKey.toKey()).intValue();
        }
        return ValueHolderCodec.parseCode(data);
    }

    /**
     * Returns the first order whose id equals orderId, or null.
     */
    static SortOrder findSortOrderById(int orderId, Sequence<SortOrder> orders) {
        Iterator orderIter = orders.iterator();
        try {
            while (orderIter.hasNext()) {
                SortOrder direction = (SortOrder) orderIter.next();
                if (direction.getId() == orderId) {
                    return direction;
                }
            }
            return null;
        } finally {
            if (TypeUtil.isInstanceOf(orderIter, Closeable2.class)) {
                ((Closeable2) orderIter).dispose();
            }
        }
    }

    /**
     * Positions 9 to 15 give 1, 6, 7, 2, 3, 4 and 5. Unmatched keys give -1, a value that
     * findTokenByValue answers with null.
     */
    static int mapTypeCode(String inputValue) {
        switch (keyIndex.indexOf(inputValue)) {
            case 9:
                return 1;
            case 10:
                return 6;
            case 11:
                return 7;
            case 12:
                return 2;
            case 13:
                return 3;
            case 14:
                return 4;
            case 15:
                return 5;
            default:
                return -1;
        }
    }

    /**
     * This is an exact ordinal equality test against one fixed string, not a substring search; a
     * null token gives false.
     */
    static boolean containsMarker(String token) {
        return token != null && StringMethods.equalsOrdinal(token, StringDecoder.decode(new byte[]{}));
    }

    private static boolean matchesValue(Token tokener, int input) {
        String data = ValueHolderCodec.readAttribute(tokener, StringDecoder.decode(new byte[]{}));
        // The token matches when its attribute, parsed as a code, equals input.
        return ValueHolderCodec.parseCode(data) == input;
    }

    /**
     * Builds the parent-to-children map and returns the chosen root through result[0]. With no
     * orphans, the root stays null. With one orphan, that orphan becomes the root; if it has no
     * children of its own while the mapping holds more than one node, a ValueException is thrown.
     * With several orphans, all of them become children of the context's root, which must exist.
     */
    static Dictionary2<QueryNode, ResizableList<QueryNode>> buildGroups(Context meta, Dictionary2<Integer, QueryNode> mapping, Sequence<Token> values, QueryNode[] result) {
        Dictionary2<QueryNode, ResizableList<QueryNode>> grouping = new Dictionary2<>();
        ResizableList<QueryNode> infoData = new ResizableList<>();
        linkAll(mapping, values, infoData, grouping);
        // The root is cleared first, so callers see null whenever no root is chosen.
        result[0] = null;
        if (infoData.size() == 0) {
            return grouping;
        }
        if (infoData.size() == 1) {
            result[0] = infoData.getItem(0);
            if (!grouping.containsKey(result[0])) {
                if (mapping.size() > 1) {
                    throw new ValueException(StringDecoder.decode(new byte[]{}));
                }
            }
            return grouping;
        }
        if (meta.getRoot() == null) {
            throw new ValueException(StringDecoder.decode(new byte[]{}));
        }
        result[0] = meta.getRoot();
        // set_Item replaces any children already grouped under the context root with the orphan
        // list.
        grouping.set_Item(result[0], infoData);
        return grouping;
    }

    /**
     * Sets the context type from the key. Position 8 gives 0, and positions 5 and 6 give 1 and
     * also store a true or false bool setting. Position 7 gives 2, and anything else gives -1.
     * Only the two cases that give 1 touch the bool setting.
     */
    static void applyMode(String key, Context context) {
        switch (keyIndex.indexOf(key)) {
            case 8:
                context.setValue(AttrKey.typeKey.toKey(), Integer.valueOf(0));
                return;
            case 5:
                context.setValue(AttrKey.typeKey.toKey(), Integer.valueOf(1));
                BoolValue enabled = new BoolValue(true);
                context.setValue(AttrKey.boolKey.toKey(), (Object) enabled.getValue());
                return;
            case 6:
                context.setValue(AttrKey.typeKey.toKey(), Integer.valueOf(1));
                BoolValue disabled = new BoolValue(false);
                context.setValue(AttrKey.boolKey.toKey(), (Object) disabled.getValue());
                return;
            case 7:
                context.setValue(AttrKey.typeKey.toKey(), Integer.valueOf(2));
                return;
            default:
                context.setValue(AttrKey.typeKey.toKey(), Integer.valueOf(-1));
                return;
        }
    }

    static void applyBoolSetting(String raw, Context context) {
        // The raw text is parsed into a flag, and the unwrapped boolean is what gets stored in the
        // context.
        boolean flag = ValueHolderCodec.parseBool(raw);
        BoolValue toggle = new BoolValue(flag);
        context.setValue(AttrKey.boolKey.toKey(), (Object) toggle.getValue());
    }

    /**
     * For each parent whose list is non-null and non-empty, sorts the children with
     * NodeComparer(true) and appends them in that order to the parent's child list. The sort
     * reorders the lists held in the map itself.
     */
    static void sortAndAttachChildren(Dictionary2<QueryNode, ResizableList<QueryNode>> nodes) {
        NodeComparer sorter = new NodeComparer(true);
        Iterator iter = nodes.getEntries();
        try {
            while (iter.hasNext()) {
                QueryNode treeRoot = null;
                QueryNode attachNode = null;
                MapEntry entry = (MapEntry) iter.next();
                if (entry.getValue() != null && ((ResizableList) entry.getValue()).size() != 0) {
                    ((ResizableList) entry.getValue()).sortWith(sorter);
                    Iterator queryNodeIter = ((ResizableList) entry.getValue()).getEnumerator();
                    try {
                        while (queryNodeIter.hasNext()) {
                            QueryNode nodeElement = (QueryNode) queryNodeIter.next();
                            attachNode = nodeElement;
                            treeRoot = (QueryNode) entry.getKey();
                            treeRoot.getChildList().addNode(attachNode);
                        }
                    } finally {
                        if (TypeUtil.isInstanceOf(queryNodeIter, Closeable2.class)) {
                            ((Closeable2) queryNodeIter).dispose();
                        }
                    }
                }
            }
        } finally {
            if (TypeUtil.isInstanceOf(iter, Closeable2.class)) {
                ((Closeable2) iter).dispose();
            }
        }
    }

    static void applyFlag(String raw, Context meta) {
        // The flag is 1 only on an exact match with a fixed string. Calling equals on the decoded
        // constant means a null raw value gives 0 instead of throwing.
        int flag = StringDecoder.decode(new byte[]{}).equals(raw) ? 1 : 0;
        meta.setValue(AttrKey.flagKey.toKey(), Integer.valueOf(flag));
    }

    /**
     * Mirrors applyMode for a node, with two differences. Unknown keys give mode 0 here rather
     * than -1, and the BoolValue object itself is stored rather than its unwrapped value.
     */
    static void applyModeToNode(String key, QueryNode node) {
        switch (keyIndex.indexOf(key)) {
            case 5:
                node.setValueOf(FieldKeys.modeKey.toKey(), Integer.valueOf(1));
                node.setValueOf(FieldKeys.boolValueKey.toKey(), (Object) new BoolValue(true));
                return;
            case 6:
                node.setValueOf(FieldKeys.modeKey.toKey(), Integer.valueOf(1));
                node.setValueOf(FieldKeys.boolValueKey.toKey(), (Object) new BoolValue(false));
                return;
            case 7:
                node.setValueOf(FieldKeys.modeKey.toKey(), Integer.valueOf(2));
                return;
            case 8:
                node.setValueOf(FieldKeys.modeKey.toKey(), Integer.valueOf(0));
                return;
            default:
                node.setValueOf(FieldKeys.modeKey.toKey(), Integer.valueOf(0));
                return;
        }
    }
}
