package com.aspose.email;

/** Provides options that control how a MapiContact is converted to a MailMessage object and saved to a stream.*/
public final class MapiContactSaveOptions extends ContactSaveOptions
{
	/** Initializes a new instance of the MapiContactSaveOptions class.*/
	public MapiContactSaveOptions()
	{
		super(2);
	}
	
	/** Defines default option for Contact file format export*/
	public static MapiContactSaveOptions getDefault()
	{
		return new MapiContactSaveOptions();
	}
}
