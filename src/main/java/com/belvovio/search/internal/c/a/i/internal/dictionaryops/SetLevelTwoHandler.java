/*
 * Callback that sets the level of each StateTarget item to 2; accept casts each item, so any other
 * type throws ClassCastException.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.objects.StateTarget;

class SetLevelTwoHandler extends Callback {

    final LevelTwoOwner owner;

    SetLevelTwoHandler(LevelTwoOwner owner) {
        this.owner = owner;
    }

    public void setLevelTwo(StateTarget target) {
        target.setLevel(2);
    }

    @Override
    public void accept(Object item) {
        setLevelTwo((StateTarget) item);
    }
}
