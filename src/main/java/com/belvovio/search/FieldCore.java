/*
 * Wraps one DocumentField and stores its name and then its value in BinaryHelper's nullable-string
 * format. read must consume them in that same order.
 */
package com.belvovio.search;

import com.belvovio.search.common.DocumentField;
import com.belvovio.search.internal.core.platform.ms.System.IO.DataStream;

/**
 * Writes and reads a document field in a stream (name, then value, each possibly null). Not
 * meant to be used directly.
 */
public final class FieldCore {
    private final DocumentField field;

    /**
     * Creates the core of the specified field.
     */
    public FieldCore(DocumentField field) {
        this.field = field;
    }

    final void write(DataStream stream) {
        BinaryHelper.writeNullableString(field.getName(), stream);
        BinaryHelper.writeNullableString(field.getValue(), stream);
    }

    /**
     * Reads what write writes: the name and the value of a field.
     */
    public static String[] read(DataStream stream) {
        String name = BinaryHelper.readNullableString(stream);
        String value = BinaryHelper.readNullableString(stream);
        return new String[] { name, value };
    }
}
