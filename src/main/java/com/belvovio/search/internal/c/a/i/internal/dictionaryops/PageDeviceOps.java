/*
 * Page-device operators. Setup, reset and finish return the shared noOperation, while the current
 * page device lives in the context environment's parameters under one key, written by the setter
 * and read by the getter.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.vendor.library.engine.internal.objects.DictionaryObject;

public class PageDeviceOps extends OperatorBase {

    public final Runnable setupPageOp() {
        return noOperation;
    }

    public final Runnable resetPageOp() {
        return noOperation;
    }

    public final Runnable setCurrentPageDevice() {
        return new Runnable() {
            @Override
            public void run() {
                // Whatever is on top is stored without a type check and replaces any earlier
                // value.
                getContext().getEnvironment().getParameters().put("currentpagedevice", getOperandStack().pop());
            }
        };
    }

    public final Runnable getCurrentPageDevice() {
        return new Runnable() {
            @Override
            public void run() {
                Object value = getContext().getEnvironment().getParameters().get("currentpagedevice");
                // Falls back to an empty dictionary when none was set.
                if (value == null) {
                    // The fallback is a new dictionary on each call and is not stored, so reads
                    // made before any set get separate empty dictionaries.
                    value = new DictionaryObject();
                }

                getOperandStack().push(value);
            }
        };
    }

    public final Runnable finishPageOp() {
        return noOperation;
    }
}
