package com.belvovio.search.internal.bmp.pixels;

import com.belvovio.search.internal.shaded.libs.imaging.internal.lang.BaseObject;

/// Bitmap data settings.
public class BitmapSettings extends BaseObject
{
	///// Raw data offset.
	long offset;
	///// Height in pixels.
	int height;

	///// Width of the bitmap.
	int width;

	///// Number of planes.
	int planes;

	///// Flipped flag.
	boolean flipped;

	///// Length of the raw data.
	long length;

	/**
	 * Plain value holder; its package-private fields are set directly by code in the same package.
	 */
	public int getWidth() { return width; }

	public int getHeight() { return height; }

	///// Initializes a new instance of the <see cref="BitmapSettings"/> class.
	public BitmapSettings()
	{
	}

	///// Initializes a new instance of the <see cref="BitmapSettings"/> class by copying an existing instance.
	/////
	///// <param name="settings">Bitmap data settings.</param>
	public BitmapSettings( BitmapSettings settings )
	{
		this.offset = settings.offset;
		this.length = settings.length;
		this.width = settings.width;
		this.height = settings.height;
		this.flipped = settings.flipped;
		this.planes = settings.planes;
	}

	///// Copies bitmap settings to the destination reference.
	/////
	///// <param name="dest">Destination.</param>
	public void copyTo( BitmapSettings dest )
	{
		dest.offset = this.offset;
		dest.length = this.length;
		dest.width = this.width;
		dest.height = this.height;
		dest.flipped = this.flipped;
		dest.planes = this.planes;
	}

	///// Duplicates this instance.
	/////
	///// <returns>Returns cloned instance.</returns>
	public BitmapSettings duplicate()
	{
		return new BitmapSettings( this );
	}

	///// Determines whether the specified settings are equal to this instance.
	/////
	///// <param name="options">The settings to compare with this instance.</param>
	///// <returns><c>true</c> if all fields are equal; otherwise, <c>false</c>.</returns>
	private boolean isEqualTo( BitmapSettings options )
	{
		// there aren't null values
		return options.offset == this.offset &&
				options.length == this.length &&
				options.width == this.width &&
				options.height == this.height &&
				options.flipped == this.flipped &&
				options.planes == this.planes;
	}

	/**
	 * Equality compares all six fields.
	 */
	@Override
	public boolean equals( Object obj )
	{
		if( obj == this )
			return true;
		if( !( obj instanceof BitmapSettings ) )
			return false;
		return isEqualTo( (BitmapSettings) obj );
	}

	@Override
	public int hashCode()
	{
		// Only offset, flipped and length feed the hash. This stays consistent with equals, but
		// settings differing only in size or planes collide.
		return (int) ( offset ^ ( flipped ? 1L : 0L ) ^ length );
	}


	@Override
	public java.lang.Object Clone()
	{
		return this.duplicate();
	}


	/**
	 * Throws ClassCastException when obj is not a BitmapSettings.
	 */
	@Override
	public void CloneTo( java.lang.Object obj )
	{
		this.copyTo( (BitmapSettings) obj );
	}
}
