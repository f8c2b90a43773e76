/*
 * Brush kinds as plain int constants 0 to 2, registered with EnumBase under matching names so they
 * can be looked up by name; the private constructor keeps the class from being instantiated.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.drawing;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;

public final class BrushType extends EnumBase
{
    static
    {
        // The registered numbers must stay in step with the constants below, or lookups by name
        // and by value will disagree.
        EnumBase.register(new EnumDescriptor(BrushType.class, Integer.class)
        {
            {
                addValue("Solid", 0L);
                addValue("Texture", 1L);
                addValue("LinearGradient", 2L);
            }
        });
    }
    
    public final static int Solid = 0;
    
    public final static int Texture = 1;
    
    public final static int LinearGradient = 2;

    private BrushType()
    {
    }
}
