/*
 * Extends the shared runtime Guid with the constructors and helpers the mail code calls. Values
 * can be created from text, from bytes or from another w, and formatting goes through the
 * inherited a(format).
 */
package com.belvovio.search.internal.shaded.email.port.internal.ms.system.core.lang.types;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;

/** Globally unique identifier with the readable members the mail code calls (Empty, newGuid, Clone, format), over the runtime's identifier (i.b.w); the other Guid names extend it. */
public class Guid extends com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.runtime.types.Guid
{
	/**
	 * A single default-constructed instance shared by every caller.
	 */
	public static final Guid Empty = new Guid();

	public Guid()
	{
	}

	public Guid(String text)
	{
		super(text);
	}

	public Guid(byte[] value)
	{
		super(value);
	}

	public Guid(w other)
	{
		super(other);
	}

	public static Guid newGuid()
	{
		return new Guid(w.ryT());
	}

	public Guid Clone()
	{
		// Copies through the w constructor, passing this instance as the source.
		return new Guid(this);
	}

	public Guid copy()
	{
		return Clone();
	}

	/** Text forms (lower-case digits): "N" 32 digits, "D" or "" dashed, "B" in braces, "P" in parentheses. */
	public String format(String format)
	{
		return a(format);
	}

	public String toString(String format)
	{
		return format(format);
	}
}
