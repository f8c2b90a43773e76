/*
 * Builds a lookup from node to field: each collect call stores the current field under its start,
 * separator or end node, depending on the kind code.
 */
package com.belvovio.search.internal.formatting;

import java.util.HashMap;
import java.util.Map;

final class FieldRangeMap extends FieldSetBase {

    private int kind;

    private HashMap<Node, Field> fieldsByNode = new HashMap<Node, Field>();

    /**
     * Defaults to kind 22, which keys each field by its start node.
     */
    FieldRangeMap() {
        this(22);
    }

    FieldRangeMap(int kind) {
        this.kind = kind;
    }

    final Map<Node, Field> getFieldsByNode() {
        return fieldsByNode;
    }

    @Override
    protected final void collect() {
        switch (kind) {
            case 22:
                fieldsByNode.put(getField().getStart(), getField());
                break;
            case 23:
                // A field without a separator is left out rather than stored under a null key.
                if (getField().getSeparator() != null) {
                    fieldsByNode.put(getField().getSeparator(), getField());
                }
                break;
            case 24:
                fieldsByNode.put(getField().getEnd(), getField());
                break;
            default:
                // An unknown kind is rejected only here, when collect runs, not in the
                // constructor.
                throw new IllegalArgumentException();
        }
    }
}
