/*
 * A data node holding one value of type T and an int length, each exposed to DataTreeSerializer
 * through a property descriptor whose name variant 0 is a word ("RunData", "Length") and variant 1
 * a digit ("0", "1"). The serializer reads and writes both fields only through these getter and
 * setter closures, in the order they are registered.
 */
package com.belvovio.search.internal.c.a.i.internal.datatree;

import com.belvovio.search.internal.bundled.lib.core.internal.functional.Operations;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.bundled.lib.core.internal.typeutil.TypeUtils;

/**
 Data run.
 */
public class DataRun<T> extends DataNode {

    private T value;

    /**
     Data of the run.
     */
    public final T getValue() {
        return value;
    }

    public final void setValue(T value) {
        this.value = value;
    }

    /**
     Length of the data run.
     */
    private int length;

    public final int getLength() {
        return length;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    /**
     Creates data run.
     */
    public DataRun() {
        // DataRun properties with setters and getters for serialization
        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getValue();
            }
        }, new Callback<Object>() {
            @Override
            public void invoke(Object obj) {
                // The cast is unchecked, so a value of the wrong type is stored without error and
                // fails only where it is later used as T.
                setValue((T) obj);
            }
        }, TypeUtils.typeOf(Object.class), "RunData", "0"));

        properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
            @Override
            public Object get() {
                return getLength();
            }
        }, new Callback<Object>() {
            @Override
            public void invoke(Object obj) {
                // The deserialized length arrives boxed and is unboxed to int here, matching the
                // int type declared in the descriptor.
                setLength(TypeUtils.unbox(obj, int.class));
            }
        }, TypeUtils.typeOf(int.class), "Length", "1"));
    }
}
