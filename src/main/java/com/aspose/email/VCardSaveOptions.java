package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

/// <summary>
/// Options for saving VCard files
/// </summary>
public final class VCardSaveOptions extends ContactSaveOptions {
	private int version;
	private boolean useExtensions = true;

	/// <summary>
	/// Initializes a new instance
	/// </summary>
	public VCardSaveOptions() {
		super(0);
	}

	/// <summary>
	/// Initializes a new instance
	/// </summary>
	/// <param name="version">VCard version</param>
	/// <param name="useExtensions">Enables or disables extended properties support</param>
	public VCardSaveOptions(int version, boolean useExtensions) {
		this();
		this.setVersion(version);
		this.setUseExtensions(useExtensions);
	}

	/// <summary>
	/// Gets a value indicating VCard version to save.
	/// </summary>
	public final int getVersion() {
		return this.version;
	}

	public final void setVersion(int value) {
		if (l.a(b.typeOf(VCardVersion.class), value)) {
			this.version = value;
		} else {
			throw new P(zbla.a(new byte[] {}), zbla.a(new byte[] {}));
		}
	}

	/// <summary>
	/// Gets a value indicating whether extensions are saved.
	/// </summary>
	public final boolean getUseExtensions() {
		return this.useExtensions;
	}

	public final void setUseExtensions(boolean value) {
		this.useExtensions = value;
	}

	/// <summary>
	/// Creates a new instance of the VCardSaveOptions class
	/// </summary>
	/// <returns>The VCardSaveOptions class</returns>
	public static VCardSaveOptions createDefault() {
		return new VCardSaveOptions(0, true);
	}
}
