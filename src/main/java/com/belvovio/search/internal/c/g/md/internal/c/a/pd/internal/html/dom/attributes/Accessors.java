/*
 * Byte bit flags for accessor kinds, registered with EnumBase and marked @Flags. Each value other
 * than None is a distinct power of two, so values combine with bitwise OR: Getter | Setter gives
 * 3. None (0) means no bits are set.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Flags;

@Flags
public final class Accessors extends EnumBase
{
    
    public static final byte None = 0;
    public static final byte Getter = 1;
    public static final byte Setter = 2;
    public static final byte Deleter = 4;
    
    private Accessors()
    {
    }
    
    static
    {
        EnumBase.register(new EnumBase.ByteEnumDefinition(Accessors.class, Byte.class)
        {
            {
                addValue("None", None);
                addValue("Getter", Getter);
                addValue("Setter", Setter);
                addValue("Deleter", Deleter);
                
            }
        });
    }
}
