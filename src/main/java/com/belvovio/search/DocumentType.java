/*
 * Lists the supported document formats as int constants from 0 to 13, with Undefined as 0, and
 * pairs each name with its number through addConstant calls in a static block. The private
 * constructor stops instances being made, so the values are used as plain ints, as in
 * DocumentResultInfo.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.C;

/**
 * Contains a document formats supported by BelvoVio.Search For Java
 */
public final class DocumentType extends C {

	public static final int Undefined = 0;

    public static final int Text = 1;

    public static final int Words = 2;

    public static final int Cells = 3;

    public static final int Slides = 4;

    public static final int Pdf = 5;

    public static final int OutlookStorage = 6;

    public static final int OutlookEmailMessage = 7;

    public static final int Book = 8;

    public static final int FictionBook = 9;

    public static final int Notes = 10;

    public static final int ZipArchive = 11;

    public static final int Chm = 12;

    public static final int Xml = 13;
	static {
        // The names and numbers given to addConstant repeat the fields above one for one, written
        // as long literals. A new or renumbered format needs changing in both places for the two
        // to match.
        register(new e(DocumentType.class, Integer.class) {
            {
            	addConstant("Undefined", 0L);
            	addConstant("Text", 1L);
            	addConstant("Words", 2L);
            	addConstant("Cells", 3L);
            	addConstant("Slides", 4L);
            	addConstant("Pdf", 5L);
            	addConstant("OutlookStorage", 6L);
            	addConstant("OutlookEmailMessage", 7L);
            	addConstant("Book", 8L);
            	addConstant("FictionBook", 9L);
            	addConstant("Notes", 10L);
            	addConstant("ZipArchive", 11L);
            	addConstant("Chm", 12L);
            	addConstant("Xml", 13L);
            }
        });
    }

    private DocumentType() {}
}
