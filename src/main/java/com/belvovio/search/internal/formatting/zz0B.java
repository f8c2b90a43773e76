/*
 * A name-keyed list of zzZXY items whose backing ArrayList is created on the first add and may be
 * dropped again by zzYeL, so every method treats a null list as an empty collection. Names are
 * matched through zzZWZ.zzYX1, and adding an item whose name already matches is silently ignored,
 * so no two stored items match by name.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.zzYNb;
import com.belvovio.search.internal.border.internal.zzZWZ;
import com.belvovio.search.internal.border.internal.zzfs;

import java.util.ArrayList;
import java.util.Iterator;

final class zz0B implements Iterable<zzZXY> {
    private ArrayList<zzZXY> zzX4K;

    // Adds the item only if no item with the same name is present yet.
    final void zzWBj(zzZXY item) {
        if (zzX4K == null) {
            zzX4K = new ArrayList();
        }

        if (zzWIM(item.getName()) == null) {
            zzfs.zzWBj(zzX4K, item);
        }
    }

    final void remove(String name) {
        // The name goes to zzYNb.zzY5B before the list is checked, so this call runs even on an
        // empty collection.
        zzYNb.zzY5B(name);

        if (zzX4K == null) {
            return;
        }

        zzZXY item = zzWIM(name);
        if (item == null) {
            return;
        }

        zzX4K.remove(item);
    }

    @Override
    public final Iterator<zzZXY> iterator() {
        if (zzX4K == null) {
            // A fresh empty iterator lets callers loop without a null check.
            return new ArrayList<zzZXY>().iterator();
        }

        return zzX4K.iterator();
    }

    final void zzWBj(zzWDZ model) {
        if (zzX4K == null) {
            return;
        }

        for (zzZXY item : (Iterable<zzZXY>) zzX4K) {
            item.zzWBj(model);
        }
    }

    // Trims the list, or drops it entirely when it is empty.
    final void zzYeL() {
        if (zzX4K != null) {
            if (zzX4K.size() > 0) {
                zzX4K.trimToSize();
            } else {
                // The empty list is released; the next add creates a new one.
                zzX4K = null;
            }
        }
    }

    final int getCount() {
        if (zzX4K != null) {
            return zzX4K.size();
        }

        return 0;
    }

    final zzZXY zzWIM(String name) {
        zzYNb.zzY5B(name);

        if (zzX4K == null) {
            return null;
        }

        // A linear scan that returns the first match, so each add and lookup costs time in
        // proportion to the item count.
        for (int i = 0; i < zzX4K.size(); i++) {
            zzZXY item = zzX4K.get(i);
            if (zzZWZ.zzYX1(item.getName(), name)) {
                return item;
            }
        }

        return null;
    }
}
