package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.d.C;

// Type of the indexed document.
@Deprecated
public final class DocumentType extends C
{
	private DocumentType() { }

	static
	{
		// Each registered name and value must equal the matching int constant below.
		C.register(new C.e(DocumentType.class, Integer.class)
		{{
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
		}});
	}

	/**
	 * DocumentInfo.createResultInfo passes 0 as the document type, so its results read as
	 * Undefined. Results carry these as plain ints, so renumbering a constant changes what
	 * existing values mean.
	 */
	public final static int Undefined = 0; // The value of this constant is 0.
	public final static int Text = 1; // The value of this constant is 1.
	public final static int Words = 2; // The value of this constant is 2.
	public final static int Cells = 3; // The value of this constant is 3.
	public final static int Slides = 4; // The value of this constant is 4.
	public final static int Pdf = 5; // The value of this constant is 5.
	public final static int OutlookStorage = 6; // The value of this constant is 6.
	public final static int OutlookEmailMessage = 7; // The value of this constant is 7.
	public final static int Book = 8; // The value of this constant is 8.
	public final static int FictionBook = 9; // The value of this constant is 9.
	public final static int Notes = 10; // The value of this constant is 10.
	public final static int ZipArchive = 11; // The value of this constant is 11.
	public final static int Chm = 12; // The value of this constant is 12.
	public final static int Xml = 13; // The value of this constant is 13.
}
