package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.rendering.pdf.encryption;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Flags;

/**
* Permissions that can be granted the user for interaction with an encrypted PDF document.
* 
*/
@Flags
public final class PdfPermissions extends EnumBase {
	
	/**
	 * Print the document.
	 * 
	 */
	public static final int PrintDocument = 0x00000004;
	
	/**
	 * Modify the contents of the document other than by operations controlled by other flags.
	 * 
	 */
	public static final int ModifyContent = 0x00000008;
	
	/**
	 * Copy or otherwise extract text and graphics from the document.
	 * 
	 */
	public static final int ExtractContent = 0x00000010;
	
	/**
	 * Add or modify text annotations, fill in interactive form fields, and, if
	 * PdfPermissions.ModifyContent is also on, create or modify interactive form fields (including
	 * signature fields).
	 * 
	 */
	public static final int ModifyTextAnnotations = 0x00000020;
	
	/**
	 * Fill in existing interactive form fields (including signature fields), even if
	 * PdfPermissions.ModifyTextAnnotations is not set.
	 * 
	 */
	public static final int FillForm = 0x00000100;
	
	/**
	 * Extract text and graphics (in support of accessibility to users with disabilities or for other
	 * purposes).
	 * 
	 */
	public static final int ExtractContentWithDisabilities = 0x00000200;
	
	/**
	 * Assemble the document (insert, rotate, or delete pages and create bookmarks or thumbnail images),
	 * even if PdfPermissions.ModifyContent is not set.
	 * 
	 */
	public static final int AssembleDocument = 0x00000400;
	
	/**
	 * Print the document to a representation from which a faithful digital copy could be generated.
	 * When this is not set, only a low-level printed representation of reduced quality may be
	 * generated.
	 * 
	 */
	public static final int PrintingQuality = 0x00000800;
	
	
	private PdfPermissions()
	{
	}
	
	
	static {
		// FlagsEnum is used because each value is a single bit meant to be combined, e.g.
		// PrintDocument | ExtractContent = 0x4 | 0x10 = 0x14. The decimal values must equal the
		// hex fields above. Bits 0x1, 0x2, 0x40 and 0x80 have no name here.
		EnumBase.register(new EnumBase.FlagsEnum(PdfPermissions.class, Integer.class) {{
			addConstant("PrintDocument", 4L);
			addConstant("ModifyContent", 8L);
			addConstant("ExtractContent", 16L);
			addConstant("ModifyTextAnnotations", 32L);
			addConstant("FillForm", 256L);
			addConstant("ExtractContentWithDisabilities", 512L);
			addConstant("AssembleDocument", 1024L);
			addConstant("PrintingQuality", 2048L);
		}});
	}
}
