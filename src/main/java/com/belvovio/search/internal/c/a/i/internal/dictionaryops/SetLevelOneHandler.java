/*
 * Callback that sets the level of each StateTarget item to 1; accept casts each item, so any other
 * type throws ClassCastException.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.objects.StateTarget;

class SetLevelOneHandler extends Callback {

    final LevelOneOwner owner;

    SetLevelOneHandler(LevelOneOwner owner) {
        this.owner = owner;
    }

    public void setLevelOne(StateTarget target) {
        target.setLevel(1);
    }

    @Override
    public void accept(Object item) {
        setLevelOne((StateTarget) item);
    }
}
