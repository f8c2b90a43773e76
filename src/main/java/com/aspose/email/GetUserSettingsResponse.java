/*
 * Holds the result of a user-settings request: a response type, a map from integer keys to setting
 * values, and a collection of per-setting errors. The constructor fills all three with empty
 * values, so none of them starts out null. The package-private setters let code in the same
 * package replace each one. A fixed set of fourteen schema strings is built once, when the class
 * loads, and is shared by every instance.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.StringUtils;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSet;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.IDictionary;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.ItemCollection;

/** 
 Represents a response to a get user settings request.
*/
public final class GetUserSettingsResponse extends AutodiscoverResponse
{
	private String responseType;
	/**
	 * Keys are integers and values are untyped objects, so a reader must cast each value to the
	 * type it expects.
	 */
	private IDictionary<Integer, Object> settings;
	private ItemCollection<UserSettingError> errors;

	/**
	 User settings response schema.
	*/
	private static final StringSet userSettingsSchema;
	
	/**
	 * The defaults are set through the setters, so a new response has an empty type string, an
	 * empty settings map and an empty error list.
	 */
	public GetUserSettingsResponse()
	{
		setResponseType(StringUtils.EMPTY);
		setSettings(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.Dictionary<Integer, Object>());
		setErrors(new ItemCollection<UserSettingError>());
	}
	
	/**
	 Sets response type
	*/
	final void setResponseType(String value)
	{
		this.responseType = value;
	}
	
	/**
	 Sets settings
	*/
	final void setSettings(IDictionary<Integer, Object> value)
	{
		this.settings = value;
	}
	
	/**
	 Sets errors
	*/
	final void setErrors(ItemCollection<UserSettingError> value)
	{
		this.errors = value;
	}
	
	static
	{
		// Static initialization runs once per class load, so every response shares this one set.
		userSettingsSchema = new StringSet(
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}),
			StringDecoder.decode(new byte[]{}));
	}
}
