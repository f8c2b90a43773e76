/*
 * Holds twelve named folder-type constants, with values 0 through 11 and Integer as the value
 * type, declared in one static block that passes an anonymous c subclass to l.a. The class cannot
 * be instantiated.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
 * Specifies the types of the well known folders.
 */
public final class KnownFolderTypes extends l {
    static {
        // The values rise by one from 0L to 11L, each paired with a decoded name.
        l.a(new c(KnownFolderTypes.class, Integer.class) {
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
            }
        });
    }

    /**
     * Private and empty, so no instances can be created.
     */
    private KnownFolderTypes() {
    }
}
