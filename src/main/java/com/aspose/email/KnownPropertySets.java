package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;

/**
 * Provides predefined property set definitions.
 */
public class KnownPropertySets
{
    
    public static final w propertySet1 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet2 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet3 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet4 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet5 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet6 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet7 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet8 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet9 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet10 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet11 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet12 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet13 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet14 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet15 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet16 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet17 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet18 = new w(StringDecoder.decode(new byte[] {}));

}
