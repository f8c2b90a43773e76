package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.primitives.Strings;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.primitives.Guid;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.diagnostics.DebugOutput;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.operators.Operators;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.GenericCollection;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.IList;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ArgumentException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.DateTime;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.EnumBase;

import java.util.Date;
import java.util.UUID;

/**
 * Represents MessageObject property
 */
public final class MessageObjectProperty
{
	private final int type;
	/**
	 * Property type. Must have one of values of MapiType enum.
	 * @see MapiType
	 */
	public final int getType()
	{
		return this.type;
	}

	private final int flags;
	public final int getFlags()
	{
		return this.flags;
	}

	private final int id;
	/**
	 * Property identifier
	 */
	public final int getId()
	{
		return this.id;
	}

	public final long getKey()
	{
		return ((long)(this.id << 16) | (long)this.type) & 0xffffffffL;
	}

	private Guid wrapper = new Guid();
	Guid getWrapper()
	{
		return this.wrapper;
	}

	private int extraFlags;
	/**
	 * Index of the recipient for corresponding property.
	 */
	public final int getIndex()
	{
		return this.extraFlags;
	}

	private String name;
	/**
	 * Name of named property (if applicable)
	 */
	public final String getName()
	{
		return this.name;
	}

	private long tag;
	/**
	 * Tag identifying property in collection.
	 */
	public final long getTag()
	{
		return this.tag;
	}

	/**
	 *  Determines if property is actually a named property.
	 *  @returns true when property is named property.
	 */
	public final boolean isNamedProperty()
	{
		return this.id >= 32768 && this.id <= 65534;
	}

	private Object value;
	/**
	 * The value of the property.
	 */
	public final Object getValue()
	{
		return this.value;
	}
	
	public final void setValue(Object value)
	{
		if (value == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}
		if (value instanceof Date)
		{
			this.value = DateTime.fromDate((Date) value);
		}
		else if (value instanceof UUID)
		{
			this.value = Guid.fromUUID((UUID) value);
		}
		else if (value instanceof Iterable)
		{
			this.value = convertIterable(value);
		}
		else
		{
			this.value = value;
		}
	}

	/**
	 * Converts Date and UUID items; returns the original collection as soon as any other item is found.
	 */
	private Object convertIterable(Object value)
	{
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.List result = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.List<>();
		for (Object item : (Iterable) value)
		{
			if (item instanceof Date)
			{
				result.add(DateTime.fromDate((Date) item));
			}
			else if (item instanceof UUID)
			{
				result.add(Guid.fromUUID((UUID) item));
			}
			else
			{
				return value;
			}
		}

		return result;
	}

	public MessageObjectProperty(long tag, int flags, Object value)
	{
		this((int)((tag >> 16) & 0xffff), (int)(tag & 0xffff), flags, value);
	}
	public MessageObjectProperty(int id, int type, int flags, Object value)
	{
		if (!EnumBase.isDefined(Operators.typeOf(MapiType.class), (long)type))
		{
			throw new ArgumentException(StringDecoder.decode(new byte[]{}));
		}
		if (value == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}
		this.id = id;
		this.type = type;
		this.tag = getKey();
		this.flags = flags;
		this.setValue(value);

	}
	/**
	 * Function converts property value to integer if value is of appropriate type.
	 * @returns Returns 0 in case of type mismatch.
	 */
	public final int toInt()
	{
		try
		{
			return (Integer)value;
		}
		catch (ClassCastException ex)
		{
			DebugOutput.writeCategorized(StringDecoder.decode(new byte[]{}), ex.getMessage());
			return 0;
		}
	}

	/**
	 * Function converts property value to string if possible.
	 * @returns Returns empty string (not null) if value is null or it cannot be
	 * converted to string.
	 */
	public final String getStringValue()
	{
		String str = Operators.as(value, String.class);
		if (str == null)
		{
			str = Strings.EMPTY;
		}
		return str;

	}

	/**
	 * Returns MessageObjectProperty.Value as a collection.
	 * @returns Returns empty List if can't convert or value is null.
	 */
	public IList getCollectionValue()
	{
		GenericCollection eobj = Operators.as(value, GenericCollection.class);
		if (eobj != null)
		{
			return new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.CollectionWrapper<Object>(eobj).toList();
		}
		return Operators.coalesce(Operators.as(value, IList.class), new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.ArrayList());
	}
	Guid getWrapperValue()
	{
		return (value != null && value instanceof Guid) ? (Guid)value : Guid.EMPTY;

	}

	final byte[] getBytes()
	{
		return (byte[])Operators.as(value, byte[].class) != null ? Operators.as(value, byte[].class) : new byte[0];

	}
}
