/*
 * Represents a set of IMAP message flags as a bit mask held in one long. The standard flags have
 * fixed bits, and named custom flags get higher bits on demand. union and intersection build new
 * instances from the OR and AND of two masks, and contains tests that all of a flag's bits are
 * set. areEqual and notEquals compare masks and treat two nulls as equal. Both string conversions
 * read the shared custom-flag dictionary to add the names of custom bits that are set.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.interop.text.TextBuilder;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.interop.system.Longs;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.interop.system.Strings;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.interop.operators.Operators;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic.Dictionary;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic.KeyValuePair;

public class ImapMessageFlags
{
	/**
	 * Bit positions are seen 0, answered 1, deleted 2, flagged 3, draft 4 and recent 5; none is
	 * the empty mask.
	 */
	static final ImapMessageFlags answered = new ImapMessageFlags(1 << 1);
	static final ImapMessageFlags flagged = new ImapMessageFlags(1 << 3);
	static final ImapMessageFlags draft = new ImapMessageFlags(1 << 4);
	static final ImapMessageFlags deleted = new ImapMessageFlags(1 << 2);
	static final ImapMessageFlags recent = new ImapMessageFlags(1 << 5);
	static final ImapMessageFlags seen = new ImapMessageFlags(1 << 0);
	static final ImapMessageFlags none = new ImapMessageFlags(0);
	/**
	 * A registry of custom flag names shared by all instances and filled by forName.
	 */
	static final Dictionary<String, ImapMessageFlags> customFlags = new Dictionary<String, ImapMessageFlags>();

	static final Object lock = new Object();

	public static ImapMessageFlags forName(String name)
	{
		synchronized (lock)
		{
			// each new custom flag gets the next bit above the built-in ones
			if (!customFlags.containsKey(name))
			{
				// For example, the first new name gets 1 << 10 = 1024 and the second gets 1 << 11
				// = 2048. Asking again for a known name returns the same instance.
				customFlags.addItem(name, new ImapMessageFlags(1 << (10 + customFlags.size())));
			}
			return customFlags.get_Item(name);
		}
	}

	public static ImapMessageFlags getAnswered()
	{
		return answered;
	}

	public static ImapMessageFlags getFlagged()
	{
		return flagged;
	}

	public static ImapMessageFlags getDraft()
	{
		return draft;
	}

	public static ImapMessageFlags getDeleted()
	{
		return deleted;
	}

	public static ImapMessageFlags getRecent()
	{
		return recent;
	}

	public static ImapMessageFlags getSeen()
	{
		return seen;
	}

	public static ImapMessageFlags getNone()
	{
		return none;
	}

	private final long value;

	ImapMessageFlags(long value)
	{
		this.value = value;
	}

	@Override
	public int hashCode()
	{
		return Longs.hash(value);
	}

	@Override
	public boolean equals(Object obj)
	{
		return areEqual(this, Operators.asType(obj, ImapMessageFlags.class));
	}

	/**
	 * For example, the union of seen (1) and flagged (8) has mask 9, and its intersection with
	 * flagged gives 8. A null argument throws NullPointerException because the value field is read
	 * directly.
	 */
	public static ImapMessageFlags union(ImapMessageFlags f1, ImapMessageFlags f2)
	{
		return new ImapMessageFlags(f1.value | f2.value);
	}

	public static ImapMessageFlags intersection(ImapMessageFlags f1, ImapMessageFlags f2)
	{
		return new ImapMessageFlags(f1.value & f2.value);
	}

	public static boolean notEquals(ImapMessageFlags flags1, ImapMessageFlags flags2)
	{
		if (flags1 == null && flags2 == null)
		{
			return false;
		}
		if (flags1 == null || flags2 == null)
		{
			return true;
		}
		return flags1.value != flags2.value;
	}

	public static boolean areEqual(ImapMessageFlags flags1, ImapMessageFlags flags2)
	{
		if (flags1 == null && flags2 == null)
		{
			return true;
		}
		if (flags1 == null || flags2 == null)
		{
			return false;
		}
		return flags1.value == flags2.value;
	}

	/**
	 * Builds the flag text by checking answered, flagged, draft, deleted and seen, but not recent.
	 * It then adds each registered custom name whose bit is set, followed by a space.
	 */
	final String toFlagString()
	{
		TextBuilder sb = new TextBuilder();
		if ((value & (1 << 1)) != 0)
		{
			sb.append(ByteStringDecoder.decode(new byte[] {}));
		}
		if ((value & (1 << 3)) != 0)
		{
			sb.append(ByteStringDecoder.decode(new byte[] {}));
		}
		if ((value & (1 << 4)) != 0)
		{
			sb.append(ByteStringDecoder.decode(new byte[] {}));
		}
		if ((value & (1 << 2)) != 0)
		{
			sb.append(ByteStringDecoder.decode(new byte[] {}));
		}
		if ((value & (1 << 0)) != 0)
		{
			sb.append(ByteStringDecoder.decode(new byte[] {}));
		}
		for (KeyValuePair<String, ImapMessageFlags> kv : customFlags)
		{
			if ((value & kv.getValue().value) != 0)
			{
				sb.append(Strings.concat(new String[] { kv.getKey(), " " }));
			}
		}
		// drop the trailing separator
		if (sb.length() > 1)
		{
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();
	}

	@Override
	public String toString()
	{
		// Unlike toFlagString, this also covers the recent bit and puts a vertical-bar separator
		// in front of each custom name.
		String result = Strings.EMPTY;
		if ((value & (1 << 1)) != 0)
		{
			result = Strings.concat(result, ByteStringDecoder.decode(new byte[] {}));
		}
		if ((value & (1 << 3)) != 0)
		{
			result = Strings.concat(result, ByteStringDecoder.decode(new byte[] {}));
		}
		if ((value & (1 << 4)) != 0)
		{
			result = Strings.concat(result, ByteStringDecoder.decode(new byte[] {}));
		}
		if ((value & (1 << 2)) != 0)
		{
			result = Strings.concat(result, ByteStringDecoder.decode(new byte[] {}));
		}
		if ((value & (1 << 5)) != 0)
		{
			result = Strings.concat(result, ByteStringDecoder.decode(new byte[] {}));
		}
		if ((value & (1 << 0)) != 0)
		{
			result = Strings.concat(result, ByteStringDecoder.decode(new byte[] {}));
		}
		for (KeyValuePair<String, ImapMessageFlags> kv : customFlags)
		{
			if ((value & kv.getValue().value) != 0)
			{
				result = Strings.concat(result, Strings.concat(new String[] { "| ", kv.getKey() }));
			}
		}
		return Strings.trim(result, new char[] {});
	}

	public boolean contains(ImapMessageFlags flag)
	{
		// True only when every bit of flag is also set here. With mask 9, contains(flagged) gives
		// 9 & 8 = 8, which is true. The union of seen and draft (17) gives 9 & 17 = 1, which is
		// false. The none flag is contained in every mask, and a null flag gives false.
		return (flag != null) && Longs.areEqual(value & flag.value, flag.value);
	}
}
