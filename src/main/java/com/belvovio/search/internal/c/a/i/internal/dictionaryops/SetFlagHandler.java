/*
 * Callback that sets the flag state of each StateTarget item to true; accept casts each item, so
 * any other type throws ClassCastException.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.objects.StateTarget;

class SetFlagHandler extends Callback {

    final SetFlagOwner owner;

    SetFlagHandler(SetFlagOwner owner) {
        this.owner = owner;
    }

    public void setFlag(StateTarget target) {
        target.setFlagState(true);
    }

    @Override
    public void accept(Object item) {
        setFlag((StateTarget) item);
    }
}
