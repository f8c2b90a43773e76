/*
 * Namespace URI constants for the Word 2003 XML vocabulary, its auxiliary-hint namespace, XSLT,
 * and XSL-FO.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.doc.ml;

public class MlNamespaces {
    public static final String WORDML =
            "http://schemas.microsoft.com/office/word/2003/wordml";
    public static final String XSL = "http://www.w3.org/1999/XSL/Transform";
    public static final String WX = "http://schemas.microsoft.com/office/word/2003/auxHint";
    public static final String FO = "http://www.w3.org/1999/XSL/Format";
}
