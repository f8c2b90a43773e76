/*
 * Holds eighteen named constants, with values 0 through 17 and Integer as the value type, all
 * declared in one static initializer that passes an anonymous d subclass to l.a. The class is
 * deprecated and cannot be instantiated, so its static block holds its only behavior. The block
 * runs once, when the class is initialized.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Represents display name ordering.
 */

@Deprecated
public final class DisplayNameOrdering extends l {
    static {
        // Each addConstant call pairs a decoded name with a long value; the values rise by one
        // from 0L to 17L, with no gaps or repeats.
        l.a(new d(DisplayNameOrdering.class, Integer.class) {
            {
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 0L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 1L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 2L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 3L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 4L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 5L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 6L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 7L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 8L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 9L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 10L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 11L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 12L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 13L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 14L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 15L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 16L);
                this.addConstant(
                        StringDecoder.decode(new byte[]{}), 17L);
            }
        });
    }

    /**
     * Private and empty, so no instances can be created.
     */
    private DisplayNameOrdering() {
    }
}
