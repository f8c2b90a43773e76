/*
 * Registers sixteen named integer constants, 0 through 15, for VCardPhoto's photoType through the
 * l registration.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// <summary>
/// vCard photo types
/// </summary>
public final class VCardPhotoType extends l {
	static {
		// This static block runs once when the class is initialized. VCardPhoto.toProperty turns a
		// code into its name through EnumHelper, and that name comes from this registration.
		l.a(new l.d(VCardPhotoType.class, Integer.class) {
			{
				this.addConstant(zbla.a(new byte[] {}), 0L);
				this.addConstant(zbla.a(new byte[] {}), 1L);
				this.addConstant(zbla.a(new byte[] {}), 2L);
				this.addConstant(zbla.a(new byte[] {}), 3L);
				this.addConstant(zbla.a(new byte[] {}), 4L);
				this.addConstant(zbla.a(new byte[] {}), 5L);
				this.addConstant(zbla.a(new byte[] {}), 6L);
				this.addConstant(zbla.a(new byte[] {}), 7L);
				this.addConstant(zbla.a(new byte[] {}), 8L);
				this.addConstant("", 9L);
				this.addConstant(zbla.a(new byte[] {}), 10L);
				this.addConstant(zbla.a(new byte[] {}), 11L);
				this.addConstant(zbla.a(new byte[] {}), 12L);
				this.addConstant(zbla.a(new byte[] {}), 13L);
				this.addConstant(zbla.a(new byte[] {}), 14L);
				this.addConstant(zbla.a(new byte[] {}), 15L);
			}
		});
	}
}
