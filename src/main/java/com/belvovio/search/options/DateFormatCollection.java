package com.belvovio.search.options;

import com.belvovio.search.BinarySettingsReader;
import com.belvovio.search.BinarySettingsWriter;

import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;

/// <summary>
/// The date format collection
/// </summary>
public class DateFormatCollection implements com.belvovio.search.internal.c.a.ms.d.a.a.d<DateFormat>, java.io.Serializable
{
	private transient com.belvovio.search.internal.c.a.ms.d.a.a.n<DateFormat> items;

	/**
	 * Creates an empty collection.
	 */
	public DateFormatCollection()
	{
		this( new com.belvovio.search.internal.c.a.ms.d.a.a.n<DateFormat>() );
	}

	/**
	 * Keeps the given list itself, so later changes through either reference are seen by both.
	 */
	DateFormatCollection( com.belvovio.search.internal.c.a.ms.d.a.a.n<DateFormat> items )
	{
		this.items = items;
	}

	/// <summary>
	/// Adds the date format to collection
	/// </summary>
	public final void addItem( DateFormat item )
	{
		// Null is rejected because getSize and write call into every element.
		if( item == null )
			throw new ArgumentNullException( "item" );
		items.addItem( item );
	}

	/// <summary>
	/// Clears the date formats collection
	/// </summary>
	public final void clear()
	{
		items.clear();
	}

	/// <summary>
	/// Checks if date format is in collection
	/// </summary>
	public final boolean containsItem( DateFormat item )
	{
		return items.containsItem( item );
	}

	/// <summary>
	/// Copies array of date formats from collection and places copied array to specified location
	/// </summary>
	public final void copyToTArray( DateFormat[] array, int arrayIndex )
	{
		items.copyToTArray( array, arrayIndex );
	}

	/// <summary>
	/// Gets the number of date formats in collection
	/// </summary>
	public final int size()
	{
		return items.size();
	}

	/// <summary>
	/// Specifies whether the collection is read-only or not
	/// </summary>
	public final boolean isReadOnly()
	{
		return false;
	}

	/// <summary>
	/// Removes the date format from collection
	/// </summary>
	public final boolean removeItem( DateFormat item )
	{
		return items.removeItem( item );
	}

	/// <summary>
	/// Gets the enumerator
	/// </summary>
	public final com.belvovio.search.internal.c.a.ms.d.a.a.g<DateFormat> iterator()
	{
		return items.iterator();
	}

	/// <summary>
	/// Gets the enumerator
	/// </summary>
	public final com.belvovio.search.internal.c.a.ms.d.a.j iterator_Rename_Namesake()
	{
		return items.iterator();
	}

	/**
	 * Must match write: the count prefix plus each format's own size.
	 */
	final int getSize()
	{
		int size = com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof( 9 );
		for( int i = 0; i < items.size(); i++ )
		{
			size += items.get_Item( i ).getSize();
		}
		return size;
	}

	final void write( BinarySettingsWriter writer )
	{
		// Count first, then each format in list order. read expects exactly this layout.
		writer.write( items.size() );
		for( int i = 0; i < items.size(); i++ )
		{
			items.get_Item( i ).write( writer );
		}
	}

	/**
	 * Java serialization (search options sent over the search network) carries the formats in the
	 * form write gives them.
	 */
	private void writeObject( java.io.ObjectOutputStream stream )
	{
		write( new BinarySettingsWriter( stream ) );
	}

	private void readObject( java.io.ObjectInputStream stream )
	{
		items = read( new BinarySettingsReader( stream ) ).items;
	}

	static DateFormatCollection read( BinarySettingsReader reader )
	{
		int itemCount = reader.readInt32();
		com.belvovio.search.internal.c.a.ms.d.a.a.n<DateFormat> items = new com.belvovio.search.internal.c.a.ms.d.a.a.n<DateFormat>( itemCount );
		for( int i = 0; i < itemCount; i++ )
		{
			items.addItem( DateFormat.read( reader ) );
		}
		return new DateFormatCollection( items );
	}
}
