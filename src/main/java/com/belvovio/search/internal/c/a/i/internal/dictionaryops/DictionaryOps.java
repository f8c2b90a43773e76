/*
 * Operators that pop their operands from the operand stack and act on named resources held by the
 * diagnostics object. They store, remove, look up or create, test for, and enumerate entries. Each
 * public method returns a new Runnable whose run pops operands top first, so the resource name is
 * pushed last and the entry name first. Any results are pushed back onto the same stack.
 */
package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.vendor.library.engine.internal.objects.ObjectArray;
import com.belvovio.search.internal.vendor.library.engine.internal.objects.PsName;
import com.belvovio.search.internal.vendor.library.engine.internal.factories.ValueFactory;
import com.belvovio.search.internal.vendor.library.engine.internal.execution.OperandStack;
import com.belvovio.search.internal.vendor.library.engine.system.collections.Generic.ObjectList;

public class DictionaryOps extends OperatorBase {

    /**
     * Operands from bottom to top are entry, item and resource. After the item is registered it is
     * pushed back, so it stays on the stack for the next operator.
     */
    public final Runnable storeEntryOp() {
        return new Runnable() {
            @Override
            public void run() {
                OperandStack stack = getOperandStack();
                String resource = stack.popString();
                Object item = stack.pop();
                String entry = stack.popString();
                getDiagnostics().defineResource(resource, entry, item);
                stack.push(item);
            }
        };
    }

    public final Runnable removeEntryOp() {
        return new Runnable() {
            @Override
            public void run() {
                String resource = getOperandStack().popString();
                String entry = getOperandStack().popString();
                getDiagnostics().undefineResource(resource, entry);
            }
        };
    }

    public final Runnable loadOrCreateEntryOp() {
        return new Runnable() {
            @Override
            public void run() {
                OperandStack stack = getOperandStack();
                String resource = stack.popString();
                String entry = stack.popString();
                // A one-slot array serves as the out parameter that tryFindResource fills when the
                // lookup succeeds.
                Object[] item = new Object[] { null };
                // Not registered yet: create the value and register it.
                if (!getDiagnostics().tryFindResource(resource, entry, item)) {
                    // On a miss the value is created from the resource name alone and then
                    // registered under the entry, so an existing registration is never replaced.
                    item[0] = ValueFactory.create(resource);
                    getDiagnostics().defineResource(resource, entry, item[0]);
                }
                stack.push(item[0]);
            }
        };
    }

    public final Runnable checkEntryOp() {
        return new Runnable() {
            @Override
            public void run() {
                OperandStack stack = getOperandStack();
                String resource = stack.popString();
                String entry = stack.popString();
                // A hit pushes three values, 0, -1 and then true. A miss pushes only false. Code
                // that follows must check the boolean on top before deciding how many values to
                // pop.
                if (getDiagnostics().resourceExists(resource, entry)) {
                    stack.push(0);
                    stack.push(-1);
                    stack.push(true);
                } else {
                    stack.push(false);
                }
            }
        };
    }

    public final Runnable defineEntryOp() {
        return new Runnable() {
            @Override
            public void run() {
                OperandStack stack = getOperandStack();
                String resource = stack.popString();
                PsName key = (PsName) stack.pop();
                ObjectArray value = (ObjectArray) stack.pop();
                String entry = stack.popString();
                ObjectList page = getDiagnostics().getResourceNames(resource, entry);
                // Every resource name in the list goes to a KeyWriter along with the key, the
                // value array and the stack. Here this is the anonymous Runnable, not the
                // enclosing DictionaryOps.
                getPageStore().getLoopRunner().forEach(page, new KeyWriter(this, key, stack, value));
            }
        };
    }
}
