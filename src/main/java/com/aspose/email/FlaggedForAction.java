/*
 * Pairs twelve decoded names with long values for FlaggedForAction, keyed with Integer.class,
 * inside a static initializer that passes an anonymous d subclass to l.a; the class itself is
 * never instantiated from outside.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/**
*
*<p>Defines the action that is flagged for the item.</p>
*/
public final class FlaggedForAction extends l
{
    /**
     * Runs once when the class is initialized, so all twelve pairs are in place before the type is
     * first used.
     */
    static
    {
        l.a(new d(FlaggedForAction.class, Integer.class)
        {
            {
                // Values climb by one from -1 up to 10.
                addConstant(ByteStringDecoder.decode(new byte[]{}), -1L);
                addConstant(ByteStringDecoder.decode(new byte[]{}), 0L);
                addConstant(ByteStringDecoder.decode(new byte[]{}), 1L);
                addConstant(ByteStringDecoder.decode(new byte[]{}), 2L);
                addConstant(ByteStringDecoder.decode(new byte[]{}), 3L);
                addConstant(ByteStringDecoder.decode(new byte[]{}), 4L);
                addConstant(ByteStringDecoder.decode(new byte[]{}), 5L);
                addConstant(ByteStringDecoder.decode(new byte[]{}), 6L);
                addConstant(ByteStringDecoder.decode(new byte[]{}), 7L);
                addConstant(ByteStringDecoder.decode(new byte[]{}), 8L);
                addConstant(ByteStringDecoder.decode(new byte[]{}), 9L);
                addConstant(ByteStringDecoder.decode(new byte[]{}), 10L);
            }
        });
    }

    /**
     * Private and empty, leaving only the static part usable.
     */
    private FlaggedForAction(){}
}
