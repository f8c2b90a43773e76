package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;

/// <summary>
/// The ContentDisposition class is used to store the information stored in a Content-Disposition header.
/// </summary>
public class ContentDisposition
{
	/// <summary>
	/// Type of the ContentDisposition header
	/// </summary>
	private String dispositionType;
	
	/// <summary>
	/// Parameters of the ContentDisposition header
	/// </summary>
	private TrackingStringDictionary parameters;
	
	/// <summary>
	/// ContentDisposition header is default one
	/// </summary>
	private boolean isDefault;
	
	/// <summary>
	/// The ContentDisposition header was modified
	/// </summary>
	private boolean isModified;
	
	/// <summary>
	/// Raw value
	/// </summary>
	private String rawValue;

	/// <summary>
	/// make copy
	/// </summary>
	final ContentDisposition copy()
	{
		ContentDisposition disposition = new ContentDisposition();
		disposition.dispositionType = this.dispositionType;
		disposition.rawValue = this.rawValue;
		disposition.isDefault = this.isDefault;
		disposition.isModified = this.isModified;

		for (String key : parameters.getKeys())
		{
			disposition.parameters.set_Item(key, parameters.get_Item(key));
		}

		return disposition;
	}

	/// <summary>
	/// Create new ContentDisposition header with default values
	/// </summary>
	public ContentDisposition()
	{
		this.isDefault = true;
		this.rawValue = StringDecoder.decode(new byte[] {});
		parse();
	}
	
	/// <summary>
	/// Initializes a new instance of the ContentDisposition class from the specified String.
	/// </summary>
	/// <param name="disposition"> A String that contains a Content-Disposition header value.</param>
	public ContentDisposition(String disposition)
	{
		if (disposition == null)
		{
			throw new Q(StringDecoder.decode(new byte[] {}));
		}
		this.isDefault = true;
		this.rawValue = disposition;
		parse();
	}
	
	/// <summary>
	/// Gets the type of the Content-Disposition.
	/// </summary>
	public final String getDispositionType()
	{
		return this.dispositionType;
	}
	
	/// <summary>
	/// Gets the parameters of the header.
	/// </summary>
	public final TrackingStringDictionary getParameters()
	{
		if (this.parameters == null)
		{
			this.parameters = new TrackingStringDictionary();
		}
		return this.parameters;
	}
	
	/// <summary>
	/// Gets or sets the file name specified in the Content-Disposition header.
	/// </summary>
	public final String getFileName()
	{
		String parameterValue = getParameters().get_Item(StringDecoder.decode(new byte[] {}));
		if (parameterValue == null)
		{
			parameterValue = ParameterLookup.find(StringDecoder.decode(new byte[] {}), getParameters());
		}
		String fileName = parameterValue;
		if (HeaderValidator.isEncodedForm(fileName))
		{
			return HeaderValidator.decodeEncodedForm(fileName);
		}
		if (HeaderValidator.isExtendedForm(fileName))
		{
			return HeaderValidator.decodeExtendedForm(fileName);
		}
		return fileName;
	}
	
	public final void setFileName(String value)
	{
		if (T.a(value))
		{
			getParameters().remove(StringDecoder.decode(new byte[] {}));
		}
		else if (!HeaderValidator.isPlainValue(value, true))
		{
			l encoding = DebugLog.getEncoding(HeaderValidator.defaultEncoding);
			getParameters().set_Item(StringDecoder.decode(new byte[] {}),
					HeaderValidator.encodeValue(value, encoding, HeaderValidator.getEncodingOption(encoding)));
		}
		else
		{
			getParameters().set_Item(StringDecoder.decode(new byte[] {}), value);
		}
	}
	
	/// <summary>
	/// Gets a value indicating whether the disposition type is inline.
	/// </summary>
	public final boolean getInline()
	{
		return DispositionTypeNames.INLINE.equals(this.dispositionType);
	}
	
	@Override
	public String toString()
	{
		if (this.rawValue == null || this.isDefault
				|| (this.parameters != null && this.parameters.isModified()))
		{
			TextStringBuilder builder = new TextStringBuilder();
			builder.appendText(dispositionType);

			for (String key : getParameters().getKeys())
			{
				builder.appendText("; ");
				builder.appendText(key);
				builder.appendChar('=');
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
			this.rawValue = builder.toString();
			this.isDefault = false;
			parameters.setModified(false);
			isModified = false;
		}
		return rawValue;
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
	
	private void parse()
	{
		int i = 0;
		parameters = new TrackingStringDictionary();

		int[] pos = new int[1];
		pos[0] = i;

		dispositionType = HeaderNameChecker.readToken(rawValue, pos, null);
		i = pos[0];

		parameters.parseHeaderValues(rawValue, i);
		parameters.setModified(false);

	}
}
