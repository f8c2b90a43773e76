package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;

/**
 * Represents an object identifier.
 */
public class ObjectIdentifier
{
	private final a_2<String, String> map;

	/**
	 * Object synchronisation object.
	 */
	private final Object lock;

	/**
	 * Initializes a new instance of the ObjectIdentifier class.
	 */
	public ObjectIdentifier( )
	{
		this.map = new a_2<String,String>( );
		this.lock = new Object();
	}

	/**
	 * Gets or sets the specified value.
	 * A value that is empty after trimming removes the key.
	 */
	final String getValue( String key )
	{
		synchronized( this.lock )
		{
			return this.map.containsKey( key ) ? this.map.get_Item( key ) : null;
		}
	}
	final void setValue( String key, String value )
	{
		synchronized( this.lock )
		{
			if( this.map.containsKey( key ) )
			{
				String val = value;
				if (val == null) {
					val = T.a;
				}
				if( T.e( T.trim( val ),T.a ) )
				{
					this.map.removeItemByKey( key );
				}
				else
				{
					this.map.set_Item (key,  value);
				}
			}
			else
			{
				String val = value;
				if (val == null) {
					val = T.a;
				}
				if( !T.e( T.trim( val ),T.a ) )
				{
					this.map.addItem(key, value);
				}
			}
		}
	}


	/**
	 * Gets or sets the first identifier.
	 */
	public final String getFirstIdentifier( )
	{
		return getValue( IdentifierKeys.FIRST );
	}
	final void setFirstIdentifier( String value )
	{
		setValue( IdentifierKeys.FIRST, value );
	}

	/**
	 * Gets or sets the second identifier.
	 */
	public final String getSecondIdentifier( )
	{
		return getValue( IdentifierKeys.SECOND );
	}
	final void setSecondIdentifier( String value )
	{
		setValue( IdentifierKeys.SECOND, value );
	}

	/**
	 * Gets or sets the third identifier.
	 */
	public final String getThirdIdentifier( )
	{
		return getValue( IdentifierKeys.THIRD );
	}
	final void setThirdIdentifier( String value )
	{
		setValue( IdentifierKeys.THIRD, value );
	}
}
