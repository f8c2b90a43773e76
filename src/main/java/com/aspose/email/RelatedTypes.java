/*
 * Holds two groups of named string constants, each group a public static nested class of
 * RelatedTypes. GContact's values each come from StringDecoder.decode, while GD's values come from
 * T.a applied to a String array. Every value is computed once, when its nested class is
 * initialized, and the two nested classes initialize independently, so reading a GContact field
 * never runs GD's initializers.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

class RelatedTypes {

    /// <summary>
    /// GContact static class.
    /// </summary>
    public static class GContact {
	    /**
	     * Each value comes from a method call rather than a literal, so these fields are not
	     * compile-time constants: other classes read them at run time instead of inlining them,
	     * and they cannot serve as switch case labels.
	     */
	    public static final String contactFieldNameA = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameB = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameC = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameD = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameE = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameF = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameG = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameH = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameI = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameJ = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameK = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameL = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameM = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameN = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameO = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameP = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameQ = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameR = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameS = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameT = StringDecoder.decode(new byte[] {});
	    public static final String contactFieldNameU = StringDecoder.decode(new byte[] {});
    }

    /// <summary>
    /// GD static class.
    /// </summary>
    public static class GD {

	    /**
	     * These initializers run top to bottom on first use of GD; an exception from any of these
	     * calls surfaces as ExceptionInInitializerError and leaves GD unusable for the rest of the
	     * run.
	     */
	    public static final String dataFieldNameA = T.a(new String[] {});
	    public static final String dataFieldNameB = T.a(new String[] {});
	    public static final String dataFieldNameC = T.a(new String[] {});
	    public static final String dataFieldNameD = T.a(new String[] {});
	    public static final String dataFieldNameE = T.a(new String[] {});
	    public static final String dataFieldNameF = T.a(new String[] {});
	    public static final String dataFieldNameG = T.a(new String[] {});
	    public static final String dataFieldNameH = T.a(new String[] {});
	    public static final String dataFieldNameI = T.a(new String[] {});
	    public static final String dataFieldNameJ = T.a(new String[] {});
	    /**
	     * Unlike its neighbours, this entry passes T.a two elements, StringConstants.prefix
	     * followed by a decoded string, so initializing GD also touches StringConstants.
	     */
	    public static final String dataFieldNameK = T.a(new String[] { StringConstants.prefix, StringDecoder.decode(new byte[] {}) });
	    public static final String dataFieldNameL = T.a(new String[] {});
	    public static final String dataFieldNameM = T.a(new String[] {});
	    public static final String dataFieldNameN = T.a(new String[] {});
	    public static final String dataFieldNameO = T.a(new String[] {});
	    public static final String dataFieldNameP = T.a(new String[] {});
    }
}
