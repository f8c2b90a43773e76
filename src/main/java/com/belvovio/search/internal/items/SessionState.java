/*
 * Holds six session fields with field-by-field copy, clone and equality. copy and both clone
 * methods build a new instance through copyTo. equals compares every field, the text through H.a,
 * and hashCode mixes the same six fields.
 */
package com.belvovio.search.internal.items;

class SessionState extends com.belvovio.a.c.a.a.e.c.y
{
	short code;
	short flags;
	char separator;
	short limit;
	boolean enabled;
	String text;
	
	public SessionState()
	{
	}
	
	SessionState(short code, short flags, char separator, short limit, boolean enabled, String text)
	{
		this.code = code;
		this.flags = flags;
		this.separator = separator;
		this.limit = limit;
		this.enabled = enabled;
		this.text = text;
	}
	
	/**
	 * Copies the text reference; strings are immutable, so source and target stay independent.
	 */
	public void copyTo(SessionState target)
	{
		target.code = this.code;
		target.flags = this.flags;
		target.separator = this.separator;
		target.limit = this.limit;
		target.enabled = this.enabled;
		target.text = this.text;
	}
	
	public SessionState copy()
	{
		SessionState copy = new SessionState();
		copyTo(copy);
		return copy;
	}
	
	@Override
	public Object clone()
	{
		return copy();
	}
	
	@Override
	public Object Clone()
	{
		return copy();
	}
	
	private boolean sameState(SessionState other)
	{
		return other.code == code && other.flags == flags
					&& other.separator == separator && other.limit == limit
					&& other.enabled == enabled && com.belvovio.a.c.a.a.e.a.A.H.a(other.text, text);
	}
	
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Each field is folded in as result = 31 * result + value, with 1231 for true and 1237 for
		// false.
		result = prime * result + (enabled ? 1231 : 1237);
		result = prime * result + (int)(separator);
		result = prime * result + (int)(limit);
		result = prime * result + (int)(code);
		result = prime * result + (int)(flags);
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		assert obj != null;
		if (com.belvovio.a.c.a.a.e.a.A.H.b(null, obj))
		{
			return false;
		}
		if (com.belvovio.a.c.a.a.e.a.A.H.b(this, obj))
		{
			return true;
		}
		// A subclass instance passes this test and is compared on the six fields alone.
		if (!(obj instanceof SessionState))
		{
			return false;
		}
		return sameState((SessionState)obj);
	}
}
