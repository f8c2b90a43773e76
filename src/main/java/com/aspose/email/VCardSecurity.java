/*
 * Holds one vCard security value and emits it in one of two ways: writeTo writes it to a stream as
 * ASCII bytes between a header and a footer, and appendTo puts it into a zbjn list as a property.
 * No member here sets either field, and encoding starts at -1.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

/// <summary>
/// The vCard Security class
/// </summary>
public final class VCardSecurity {
    private String value;
    private int encoding = -1;

    void writeTo(e stream) {
        // Only encoding 1 is written; any other value, including the initial -1, throws f before
        // anything reaches the stream.
        if (this.encoding != 1) {
            throw new f(zbla.a(new byte[] {}));
        } else {
            // The header and the footer are each chosen from two strings by a check of value
            // against a newline. The three parts are then joined, encoded as ASCII into one
            // buffer, and written in a single call.
            String header = T.b(this.value, "\n") ? zbla.a(new byte[] {}) : zbla.a(new byte[] {});
            String footer = T.c(this.value, "\n") ? zbla.a(new byte[] {}) : zbla.a(new byte[] {});
            byte[] buffer = com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l.ascii().c(T.a(new String[]{header, this.value, footer}));
            stream.write(buffer, 0, buffer.length);
        }
    }

    /**
     * A null list throws Q; a value for which T.a is true adds nothing.
     */
    final void appendTo(zbjn list) {
        if (list == null) {
            throw new Q(zbla.a(new byte[] {}));
        } else {
            if (!T.a(this.value)) {
                VCardPropertyItem property = new VCardPropertyItem();
                property.setPropertyName(zbla.a(new byte[] {}));
                // With encoding 1 the value is stored as the encoded value; with any other
                // encoding it is stored as plain text.
                if (this.encoding == 1) {
                    property.setValueEncoding(1);
                    property.setEncodedValue(this.value);
                } else {
                    property.setTextValue(this.value);
                }

                list.replaceItem(zbla.a(new byte[] {}), property);
            }

        }
    }
}
