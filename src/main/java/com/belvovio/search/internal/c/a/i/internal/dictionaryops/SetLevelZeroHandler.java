/*
 * Callback that sets the level of each StateTarget item to 0; accept casts each item, so any other
 * type throws ClassCastException.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.objects.StateTarget;

class SetLevelZeroHandler extends Callback {

    final LevelZeroOwner owner;

    SetLevelZeroHandler(LevelZeroOwner owner) {
        this.owner = owner;
    }

    public void setLevelZero(StateTarget target) {
        target.setLevel(0);
    }

    @Override
    public void accept(Object item) {
        setLevelZero((StateTarget) item);
    }
}
