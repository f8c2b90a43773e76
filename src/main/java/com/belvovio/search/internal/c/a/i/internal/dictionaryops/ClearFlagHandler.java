/*
 * Callback that clears the flag state of each StateTarget item by calling setFlagState with false.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.objects.StateTarget;

class ClearFlagHandler extends Callback {

    final ClearFlagOwner owner;

    ClearFlagHandler(ClearFlagOwner owner) {
        this.owner = owner;
    }

    public void clearFlag(StateTarget target) {
        target.setFlagState(false);
    }

    @Override
    public void accept(Object item) {
        // Any item that is not a StateTarget fails this cast with ClassCastException.
        clearFlag((StateTarget) item);
    }
}
