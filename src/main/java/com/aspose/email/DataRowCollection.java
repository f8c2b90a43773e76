/*
 * Holds the DataRow objects of a DataTable in a copy-on-write list and exposes them through
 * ICollection. It reports size from that list and enumerates through the inner RowEnumerator. Rows
 * are visited in list order, and the owning table is passed in at construction.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections.ICollection;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections.IEnumerator;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.SystemArray;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  Represents a collection of rows for a DataTable.
*/
public class DataRowCollection implements ICollection<DataRow> {

    /**
     * CopyOnWriteArrayList gives each iterator a snapshot of the list as it was when the iterator
     * was created. As a result, enumeration never sees rows added later and never throws on
     * concurrent change.
     */
    private final List<DataRow> rows = new CopyOnWriteArrayList<DataRow>();

    private final DataTable table;

    public DataRowCollection(DataTable table) {
        this.table = table;
    }

    @Override
    public IEnumerator<DataRow> getEnumerator() {
        return new RowEnumerator();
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
        return rows.size();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }

    //Implementation of RowEnumerator
    class RowEnumerator implements IEnumerator {
        private Iterator<DataRow> iterator;

        public RowEnumerator() {
            iterator = rows.iterator();
        }

        @Override
        public void remove() {
            iterator.remove();
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        public DataRow nextRow() {
            return iterator.next();
        }

        /*
         *  Resets enumerable object
         *  */
        @Override
        public void reset() {
            // Takes a new snapshot, so rows added after the enumerator was built become visible
            // only after a reset.
            iterator = rows.iterator();
        }

        @Override
        public Object next() {
            return nextRow();
        }
    }
}
