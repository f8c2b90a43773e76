/*
 * Registers two named integer constants, 0 and 1, for vCard versions, and the private constructor
 * prevents instances.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// <summary>
/// The VCard Versions
/// </summary>
public final class VCardVersion extends l {
	static {
		// VCardSaveOptions.setVersion accepts only values that pass the l.a check against this
		// class.
		l.a(new l.d(VCardVersion.class, Integer.class) {
			{
				this.addConstant(zbla.a(new byte[] {}), 0L);
				this.addConstant(zbla.a(new byte[] {}), 1L);
			}
		});
	}

	private VCardVersion() {
	}
}
