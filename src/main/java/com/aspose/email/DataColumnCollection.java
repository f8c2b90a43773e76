/*
 * Keeps DataColumn objects in a map keyed by name and exposes them through ICollection. Size comes
 * from the map, and enumeration goes through the inner ColumnEnumerator. The enumerator walks the
 * map's values in the map's key order, so columns come out sorted by name ignoring case, not in
 * the order they were added.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections.ICollection;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections.IEnumerator;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.SystemArray;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 *  Represents a collection of DataColumn objects.
*/
public class DataColumnCollection implements ICollection<DataColumn>  {
    /**
     * With CASE_INSENSITIVE_ORDER, keys that differ only by case count as the same key, so putting
     * a column under such a name replaces the earlier one. Iteration stays sorted and does not
     * throw ConcurrentModificationException when the map changes.
     */
    private final Map<String, DataColumn> columns = new ConcurrentSkipListMap<String, DataColumn>(
            String.CASE_INSENSITIVE_ORDER);

    private final DataTable table;

    public DataColumnCollection(DataTable table) {
        this.table = table;
    }

    @Override
    public IEnumerator<DataColumn> getEnumerator() {
        return new ColumnEnumerator();
    }

    @Override
    public void copyTo(SystemArray array, int arrayIndex) {

    }

    @Override
    public Object getSyncRoot() {
        return null;
    }

    @Override
    public boolean isSynchronized() {
        return false;
    }

    @Override
    public int size() {
        return this.columns.size();
    }

    @Override
    public Iterator iterator() {
        return this.getEnumerator();
    }

    //Implementation of ColumnEnumerator
    class ColumnEnumerator implements IEnumerator {
        private Iterator<DataColumn> iterator;

        public ColumnEnumerator() {
            iterator = columns.values().iterator();
        }

        @Override
        public void remove() {
            iterator.remove();
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        public DataColumn nextColumn() {
            return iterator.next();
        }

        /**
         * Resets enumerable object
         */
        @Override
        public void reset() {
            // Reset takes a fresh iterator over the current values, so columns added since
            // construction are seen.
            iterator = columns.values().iterator();
        }

        @Override
        public Object next() {
            return nextColumn();
        }
    }

}
