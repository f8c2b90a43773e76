/*
 * Provides one operator that pushes a fixed seven-element Integer list onto the operand stack:
 * zeros at positions 0, 2 and 4, and Integer.MAX_VALUE everywhere else.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import java.util.Arrays;

public class BoundsOperators extends OperatorBase {
    public final Runnable setDefaultBoundsArray() {
        return new Runnable() {
            public void run() {
                getOperandStack().pushList(Arrays.asList(new Integer[] { 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE, 0,
                                                                         Integer.MAX_VALUE, Integer.MAX_VALUE }));
            }
        };
    }
}
