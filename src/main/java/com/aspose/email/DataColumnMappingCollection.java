/*
 * Implements the ICollection contract for DataColumnMapping objects without holding any elements.
 * size reports 0 and isSynchronized reports false, getEnumerator and getSyncRoot return null, and
 * copyTo does nothing.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections.ICollection;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections.IEnumerator;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.SystemArray;

import java.util.Iterator;

/**
 *  
 *  A collection of DataColumnMapping objects.
 *  
*/
public class DataColumnMappingCollection implements ICollection {

    @Override
    public void copyTo(SystemArray array, int arrayIndex) {
    }

    @Override
    public IEnumerator getEnumerator() {
        return null;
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
        return 0;
    }

    @Override
    public Iterator iterator() {
        // Delegates to getEnumerator, so both methods always return the same value.
        return this.getEnumerator();
    }

}
