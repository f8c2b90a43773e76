package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException;

/// <summary>
/// The ContentType class is used to store the information stored in a ContentType header. 
/// </summary>
public class ContentType
{
	/// <summary>
	/// Parameters of the Content-Type header
	/// </summary>
	TrackingStringDictionary parameters;
	
	/// <summary>
	/// Default content type
	/// </summary>
	private static final String defaultContentType = StringDecoder.decode(new byte[] {});
	
	/// <summary>
	/// content type main type
	/// </summary>
	private String mainType;
	
	/// <summary>
	/// content type subtype
	/// </summary>
	private String subType;
	
	/// <summary>
	/// mediaType was modified
	/// </summary>
	private boolean isModified;
	
	/// <summary>
	/// Raw value
	/// </summary>
	private String rawValue;
	
	/// <summary>
	/// mediaType was normalized
	/// </summary>
	private boolean isNormalized;
	
	/// <summary>
	/// Whether the header was created manually
	/// </summary>
	private boolean createdManually;
	private static final StringSwitch mainTypeSwitch;

	/// <summary>
	/// Create new ContentType header with default values
	/// </summary>
	public ContentType()
	{
		this(defaultContentType);
	}
	
	/// <summary>
	/// Initializes a new instance of the ContentType class from the specified String.
	/// </summary>
	/// <param name="contentType"> A String that contains a Content-Type header value.</param>
	public ContentType(String contentType)
	{
		if (contentType == null)
		{
			throw new Q(StringDecoder.decode(new byte[] {}));
		}
		contentType = T.trim(T
				.a(T.a(T.a(contentType, "\r", T.a), "\n", T.a), "\t", T.a));
		if (T.b(contentType, ";"))
		{
			contentType = T.a(StringDecoder.decode(new byte[] {}),
					new Object[] { contentType });
		}
		this.isModified = true;
		parse(contentType);
		if (StringDecoder.decode(new byte[] {}).equals(this.mainType)
				&& StringDecoder.decode(new byte[] {}).equals(this.subType))
		{
			if (this.parameters != null && (StringDecoder.decode(new byte[] {}).equals(
					parameters.get_Item(StringDecoder.decode(new byte[] {})))))
			{
				this.parameters.remove(StringDecoder.decode(new byte[] {}));
			}
		}
		if (T.a(this.subType))
		{
			String mainType = this.mainType;
			if (mainType == null)
			{
				mainType = "";
			}

			switch (mainTypeSwitch.a(T.toLowerInvariant(mainType)))
			{
			case 0:
				this.subType = StringDecoder.decode(new byte[] {});
				break;
			case 1:
				this.subType = StringDecoder.decode(new byte[] {});
				break;
			}
		}
	}
	ContentType(String contentType, boolean createdManually)
	{
		this(contentType);
		this.createdManually = createdManually;
	}

	/// <summary>
	/// Gets or sets the value of the boundary directive included in the Content-Type header.
	/// </summary>
	public final String getBoundary()
	{
		return getParameters().get_Item(StringDecoder.decode(new byte[] {}));
	}
	public final void setBoundary(String value)
	{
		if (T.a(value))
		{
			getParameters().remove(StringDecoder.decode(new byte[] {}));
		}
		else
		{
			getParameters().set_Item(StringDecoder.decode(new byte[] {}), value);
		}
	}
	
	/// <summary>
	/// Gets or sets the value of the charset directive included in the Content-Type header.
	/// </summary>
	public final String getCharSet()
	{
		return getParameters().get_Item(StringDecoder.decode(new byte[] {}));
	}
	public final void setCharSet(String value)
	{
		if (T.a(value))
		{
			getParameters().remove(StringDecoder.decode(new byte[] {}));
		}
		else
		{
			getParameters().set_Item(StringDecoder.decode(new byte[] {}), value);
		}
	}
	
	/// <summary>
	/// Gets or sets the value of the media type directive included in the content type header.
	/// </summary>
	public final String getMediaType()
	{
		return T.a(new String[] { mainType, "/", subType });
	}
	public final void setMediaType(String value)
	{
		if (value == null)
		{
			throw new Q(StringDecoder.decode(new byte[] {}));
		}
		if (T.e(value, T.a))
		{
			throw new P("This property cannot be set to an empty string.",
					StringDecoder.decode(new byte[] {}));
		}
		int index = 0;
		int[] pos = new int[1];
		pos[0] = index;

		mainType = HeaderNameChecker.readToken(value, pos, null);
		index = pos[0];
		if (mainType.length() == 0 || index >= value.length()
				|| value.charAt(index++) != '/')
		{
			throw new FormatException("The specified media type is invalid.");
		}

		pos[0] = index;
		subType = HeaderNameChecker.readToken(value, pos, null);
		index = pos[0];
		if (subType.length() == 0 || index < value.length())
		{
			throw new FormatException("The specified media type is invalid.");
		}

		this.isModified = true;
		this.isNormalized = false;
	}
	
	/// <summary>
	/// Gets or sets the value of the name directive included in the Content-Type header.
	/// </summary>
	public final String getName()
	{
		String parameterValue = getParameters().get_Item(StringDecoder.decode(new byte[] {}));
		if (parameterValue == null)
		{
			parameterValue = ParameterLookup.find(StringDecoder.decode(new byte[] {}), getParameters());
		}
		String name = parameterValue;
		if (HeaderValidator.isEncodedForm(name))
		{
			return HeaderValidator.decodeEncodedForm(name);
		}
		return name;
	}
	public final void setName(String value)
	{
		if (T.a(value))
		{
			getParameters().remove(StringDecoder.decode(new byte[] {}));
		}
		else if (HeaderValidator.isPlainValue(value, true))
		{
			getParameters().set_Item(StringDecoder.decode(new byte[] {}), value);
		}
		else
		{
			l encoding = DebugLog.getEncoding(HeaderValidator.defaultEncoding);
			getParameters().set_Item(StringDecoder.decode(new byte[] {}),
					HeaderValidator.encodeValue(value, encoding, HeaderValidator.getEncodingOption(encoding)));
		}
	}
	
	/// <summary>
	/// Gets the parameters of the header.
	/// </summary>
	public final TrackingStringDictionary getParameters()
	{
		// parameters stay null when only a raw value is present
		if (parameters == null && rawValue == null)
		{
			parameters = new TrackingStringDictionary();
		}
		return parameters;
	}

	final boolean isChanged()
	{
		return isModified || (parameters != null && parameters.isModified());
	}

	final boolean isCreatedManually()
	{
		return createdManually;
	}

	@Override
	public String toString()
	{
		if (this.rawValue == null || isChanged())
		{
			TextStringBuilder builder = new TextStringBuilder();
			builder.appendText(mainType);
			builder.appendChar('/');
			builder.appendText(subType);
			for (String key : getParameters().getKeys())
			{
				builder.appendText("; ");
				builder.appendText(key);
				builder.appendChar('=');
				try
				{
					String value = parameters.get_Item(key);
					if (HeaderValidator.isPlainValue(value, true))
					{
						HeaderNameChecker.appendQuoted(value, builder);
					}
					else
					{
						builder.appendText(value);
					}
				}
				catch (FormatException ignored)
				{
					// a value that cannot be written is skipped
				}
			}

			this.rawValue = builder.toString();
			this.isModified = false;
			// call to make isModified == false
			this.parameters.setModified(false);
			this.isNormalized = false;
		}
		return this.rawValue;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		return T.compare(toString(), obj.toString(), (short) 5) == 0;
	}
	
	@Override
	public int hashCode()
	{
		return toString().hashCode();
	}
	
	final ContentType copy()
	{
		ContentType type = new ContentType();
		type.mainType = this.mainType;
		type.subType = this.subType;
		type.rawValue = this.rawValue;
		type.isModified = this.isModified;
		type.isNormalized = this.isNormalized;

		for (String key : parameters.getKeys())
		{
			type.parameters.set_Item(key, parameters.get_Item(key));
		}

		return type;
	}
	
	private void parse(String contentType)
	{
		int index = 0;
		boolean error = false;
		parameters = new TrackingStringDictionary();
		try
		{
			rawValue = contentType;

			int[] pos = new int[1];
			pos[0] = index;
			mainType = HeaderNameChecker.readToken(contentType, pos, null);
			index = pos[0];

			subType = null;
			if (T.a(mainType) || index >= contentType.length()
					|| contentType.charAt(index) == ';'
					|| contentType.charAt(index++) != '/')
			{
				subType = T.a;
			}

			if (subType == null)
			{
				pos[0] = index;
				subType = HeaderNameChecker.readToken(contentType, pos, null);
				index = pos[0];
				if (T.a(subType))
				{
					error = true;
				}
			}

			if (!error)
			{
				parameters.parseHeaderValues(contentType, index);
			}

			parameters.setModified(false);
		}
		catch (FormatException ignored)
		{
		}
	}

	static
	{
		mainTypeSwitch = new StringSwitch(StringDecoder.decode(new byte[] {}),
				StringDecoder.decode(new byte[] {}));
	}
}
