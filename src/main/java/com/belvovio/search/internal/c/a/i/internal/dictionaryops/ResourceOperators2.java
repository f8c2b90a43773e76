/*
 * Supplies Runnables for resource-related operators: pushing the name "1", a fixed interpreter
 * name, or null, and resolving the array on top of the operand stack in place. Resolution walks
 * every element. An executable IndirectReference is replaced by a Procedure when its name is found
 * in the system dictionary with a Procedure stored there; every other element is left as it is.
 * Single-element arrays carry lookup results between the helper methods.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.shaded.imaging.core.internal.lang.TypeUtils;
import com.belvovio.search.internal.shaded.imaging.core.internal.objects.Dictionary2;
import com.belvovio.search.internal.shaded.imaging.core.internal.objects.IndirectReference;
import com.belvovio.search.internal.shaded.imaging.core.internal.objects.ObjectArray;
import com.belvovio.search.internal.shaded.imaging.core.internal.objects.Procedure;
import com.belvovio.search.internal.shaded.imaging.core.internal.objects.PsName;

public class ResourceOperators2 extends OperatorBase {

    public final Runnable resolveOperands() {
        return new Runnable() {
            @Override
            public void run() {
                // peek leaves the array on the stack, so its resolved elements stay visible to
                // later operators. A top operand that is not an ObjectArray throws
                // ClassCastException.
                ResourceOperators2.this.resolveArray((ObjectArray) ResourceOperators2.this.getOperandStack().peek());
            }
        };
    }

    public final Runnable pushNameOne() {
        return new Runnable() {
            @Override
            public void run() {
                ResourceOperators2.this.getOperandStack().push(new PsName("1"));
            }
        };
    }

    public final Runnable pushInterpreterName() {
        return new Runnable() {
            @Override
            public void run() {
                ResourceOperators2.this.getOperandStack().push(new PsName("Example PostScript Interpreter"));
            }
        };
    }

    public final Runnable pushNull() {
        return new Runnable() {
            @Override
            public void run() {
                ResourceOperators2.this.getOperandStack().push(null);
            }
        };
    }

    // Replaces array elements that resolve to procedures of the system dictionary with those procedures.
    private void resolveArray(ObjectArray array) {
        int count = array.size();
        for (int i = 0; i < count; i++) {
            this.resolveElement(array, i);
        }
    }

    private void resolveElement(ObjectArray array, int i) {
        Procedure[] procedures = new Procedure[] { null };
        if (resolveReference(array.get(i), procedures)) {
            array.set(i, procedures[0]);
        }
    }

    private boolean resolveReference(Object operand, Procedure[] procedures) {
        // Reset first so that a failed resolution always leaves null in the out slot.
        procedures[0] = null;
        IndirectReference reference = TypeUtils.as(operand, IndirectReference.class);
        return reference != null && reference.isExecutable() && resolveName(reference.getName(), procedures);
    }

    private boolean resolveName(String name, Procedure[] procedures) {
        Dictionary2[] dictionaries = new Dictionary2[] { null };
        // Both conditions must hold: the lookup must succeed, and the dictionary it reports must
        // equal the system dictionary. A name found in any other dictionary is not resolved.
        boolean found = this.getNameResolver().tryLookup(name, dictionaries) && this.getNameResolver().getSystemDictionary().equals(dictionaries[0]);
        Dictionary2 dictionary = dictionaries[0];
        if (found) {
            // A value that TypeUtils.as does not turn into a Procedure leaves procedures[0] null,
            // and the element stays unchanged.
            procedures[0] = TypeUtils.as(dictionary.get(name), Procedure.class);
            if (procedures[0] != null) {
                return true;
            }
        }

        procedures[0] = null;
        return false;
    }
}
