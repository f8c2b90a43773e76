/*
 * Parses a rule table of class values and value ranges from the shared table reader, starting at
 * the inherited table offset; newRuleTable hands back a fresh, unread instance of the same kind.
 */
package com.belvovio.search.internal.c.a.i.internal.fonttables;

import com.belvovio.search.internal.lib.graphics.core.internal.types.TypeUtils;
import com.belvovio.search.internal.lib.graphics.core.system.collections.Generic.ObjectList;

class ClassDefTable extends RuleTable {
    private int classCount;
    private ObjectList<ValueRange> ranges = new ObjectList<>();
    private ObjectList<Integer> classValues = new ObjectList<Integer>();

    @Override
    void readTable(TableReader reader) {
        reader.seek(TypeUtils.toLong(Long.valueOf(tableOffset), 10));
        this.classCount = TypeUtils.toInt(Integer.valueOf(reader.readInt16()), 8);
        int rangeCount = TypeUtils.toInt(Integer.valueOf(reader.readInt16()), 8);

        int index;
        // Reads classCount - 1 values, so a class count of 0 or 1 reads none.
        for(index = 0; index < this.classCount - 1; ++index) {
            this.classValues.addItem(reader.readInt16());
        }

        for(index = 0; index < rangeCount; ++index) {
            int first = reader.readInt16();
            int second = reader.readInt16();
            this.ranges.add(new ValueRange(first, second));
        }

        // The ranges are checked only after all of them are read, against the class count taken
        // from the header.
        this.checkSequenceIndices(this.ranges, this.classCount);
    }

    ClassDefTable createInstance() {
        return new ClassDefTable();
    }

    @Override
    RuleTable newRuleTable() {
        return this.createInstance();
    }
}
