package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.Utf8Encoding;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ObjectHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException;

public class MailAddress implements IMailAddress
{
	private String displayName;
	private String encodedDisplayName;
	private String address;
	// Specifies whether the MailAddress instance is validated.
	private boolean validated = true;
	// Cached HashCode for this instance. Set to null if instance modified.
	private Integer cachedHashCode;

	private String rawAddress;

	// The user name portion of the email address.
	private String user;

	// The host name portion of the email address.
	private String host;

	// The encoding for the display name of the email address.
	private l encoding;

	/**
	 * The custom headers specified for this <see cref="MailAddress"/> instance.
	 * @hide
	 */
	private final MailAddressHeaderCollection customHeaders = new MailAddressHeaderCollection();

	/**
	 * Identifier of the object instance.
	 * @hide
	 */
	private final ObjectIdentifier identifier = new ObjectIdentifier();

	private static final StringSwitch emptyEncodings = new StringSwitch(zbla.a(new byte[]{}), zbla.a(new byte[]{}), zbla.a(new byte[]{}), zbla.a(new byte[]{}));

	/**
	 * Initializes a new instance of the <see cref="MailAddress"/> class using the specified address.
	 * 
	 * <param name="address">The e-mail address.</param>
	 * @hide
	 */
	public MailAddress(String address, boolean ignoreSmtpCheck)
	{
		this(address, T.a, ignoreSmtpCheck);
		this.rawAddress = address;
		cachedHashCode = null;
	}

	/**
	 * Initializes a new instance of the <see cref="MailAddress"/> class using the specified address and display name.
	 * 
	 * <param name="address">The e-mail address.</param>
	 * <param name="displayName">The display name associated with <paramref name="address"/>. This parameter can be null.</param>
	 * @hide
	 */
	public MailAddress(String address, String displayName, boolean ignoreSmtpCheck)
	{
		if (ignoreSmtpCheck)
		{
			if (address == null)
			{
				address = T.a;
			}

			this.encoding = null;
			this.displayName = displayName;
			this.encodedDisplayName = null;
			this.address = address;
			this.splitUserAndHost(address);
			this.updateEncodedDisplayName();
		}
		else
		{
			if (T.a(address))
			{
				throw new P(T.a("The parameter '{0}' cannot be an empty string.", new Object[] {}), zbla.a(new byte[]{}));
			}
			this.encoding = null;
			this.displayName = displayName;
			this.setAddressFromString(address);
		}
		cachedHashCode = null;
	}

	//For internal use, lets you set the displayName encoding
	MailAddress(String address, String displayName, l displayNameEncoding)
	{
		if (address == null)
		{
			throw new Q(zbla.a(new byte[]{}));
		}
		if (T.e(address, T.a))
		{
			throw new P(T.a("The parameter '{0}' cannot be an empty string.", new Object[] {}), zbla.a(new byte[]{}));
		}

		this.encoding = displayNameEncoding;
		this.displayName = displayName;
		this.setAddressFromString(address);
		cachedHashCode = null;
	}

	/**
	 * Initializes a new instance of the <see cref="MailAddress"/> class using the specified address.
	 * 
	 * <param name="address">The e-mail address.</param>
	 * @hide
	 */
	public MailAddress(String address)
	{
		this(address, null, (l) null);
		this.rawAddress = address;
		cachedHashCode = null;
	}

	/**
	 * Initializes a new instance of the <see cref="MailAddress"/> class using the specified address and display name.
	 * 
	 * <param name="address">The e-mail address.</param>
	 * <param name="displayName">The display name associated with <paramref name="address"/>. This parameter can be null.</param>
	 * @hide
	 */
	public MailAddress(String address, String displayName)
	{
		this(address, displayName, (l) null);
		cachedHashCode = null;
	}

	/**
	 * Initializes a new instance of the <see cref="MailAddress"/> class using the specified address and encoded display name.
	 * 
	 * <param name="address">The e-mail address, possibly encoded.</param>
	 * <param name="encodedDisplayName">The encoded display name associated with <paramref name="address"/>.</param>
	 * @hide
	 */
	MailAddress(String address, String encodedDisplayName, int unused)
	{
		if (HeaderValidator.encodingOf(address) == null)
		{
			this.address = address;
		}
		else
		{
			this.address = HeaderValidator.decodeEncodedWord(address);
		}

		this.encodedDisplayName = encodedDisplayName;
		this.encoding = HeaderValidator.encodingOf(encodedDisplayName);
		this.displayName = HeaderValidator.decodeEncodedWord(encodedDisplayName);

		splitUserAndHost(this.address);
		cachedHashCode = null;
	}

	/**
	 * Initializes a new instance of the <see cref="MailAddress"/> class.
	 * @hide
	 */
	MailAddress()
	{
	}

	/**
	 * The display name associated with the e-mail address.
	 * @hide
	 */
    public final String getDisplayName()
    {
		if (displayName == null)
		{
			if (!T.a(this.encodedDisplayName))
			{
				displayName = HeaderValidator.decodeEncodedWord(encodedDisplayName);
			}
			else
			{
				displayName = T.a;
			}
		}
        return displayName;
    }

    public final void setDisplayName(String value)
    {
		//Reset the encoded display name;
		this.encodedDisplayName = null;
		displayName = value;
		this.updateEncodedDisplayName();
		rawAddress = null;
		cachedHashCode = null;
    }

	/**
	 * Gets the e-mail user name associated with this mail address.
	 * @hide
	 */
    public final String getUser() 
    {
		return user;
    }

	/**
	 * Gets the name of the host computer associated with this mail address.
	 * @hide
	 */
    public final String getHost() 
    {
		return host;
    }

	/**
	 * Gets the e-mail address specified when this instance of the <see cref="MailAddress"/> class was created.
	 * @hide
	 */
    public final String getAddress()
    {
		if (address == null)
		{
			//rebuild the address from the user and host
			buildAddress();
		}
        return address;
    }

    public final void setAddress(String value)
    {
		com.aspose.email.AddressArgumentCheck.checkNotEmpty(value,zbla.a(new byte[]{}));
		address = value;
		host = null;
		user = null;
		setAddressFromString(value);
		rawAddress = null;
		cachedHashCode = null;
    }

	/**
	 * Internal use only, returns the raw address if one was set, otherwise the address.
	 * @hide
	 */
    public final String getRawAddress()
    {
        if (rawAddress == null)
        {
            return getAddress();
        }
        else
        {
            return rawAddress;
        }
    }

	/**
	 * Internal use only.
	 * @hide
	 */
	final void setRawAddress(String value)
	{
		rawAddress = value;
		cachedHashCode = null;
	}

	/**
	 * Internal use only.
	 * @hide
	 */
	final String getAngleAddress()
	{
		TextStringBuilder temp_builder = new TextStringBuilder();
		temp_builder.appendChar('<');
		temp_builder.appendText(this.getAddress());
		temp_builder.appendChar('>');
		return temp_builder.toString();
	}

	/**
	 * Internal use only.
	 * @hide
	 */
    final MailAddressHeaderCollection getCustomHeaders()
    {
        return this.customHeaders;
    }

	/**
	 * Gets or sets whether the <see cref="MailAddress"/> instance has been validated.
	 * @hide
	 */
	final boolean isValidated()
	{
		return this.validated;
	}

	final void setValidated(boolean value)
	{
		this.validated = value;
	}

	/**
	 * Gets the first address in a <see cref="MailAddressCollection"/>.
	 * 
	 * <param name="addresses">The collection.</param>
	 * <returns>The first address in the collection.</returns>
	 * @hide
	 */
	public static MailAddress getFirstAddress(MailAddressCollection addresses)
	{
		if (addresses == null || addresses.size() < 1)
		{
			return null;
		}
		else
		{
            return ((MailAddress)addresses.get_Item(0)).copy();
		}
	}

	/**
	 * Generates a display name for the mail address.
	 * 
	 * <param name="quote">The quote character to enclose the name in.</param>
	 * <returns>The formatted name.</returns>
	 * @hide
	 */
	final String formatQuoted(String quote)
	{
		TextStringBuilder formattedAddress;
		if (!T.a(this.encodedDisplayName))
		{
			formattedAddress = new TextStringBuilder();
			formattedAddress.appendText(quote);
			formattedAddress.appendText(getDisplayName());
			formattedAddress.appendText(quote);

			if (!T.a(getAddress()))
			{
				formattedAddress.appendText(" <");
				formattedAddress.appendText(getAddress());
				formattedAddress.appendChar('>');
			}

			return formattedAddress.toString();
		}
		else
		{
			return this.getAddress();
		}
	}

	/**
	 * Returns a string representation of this <see cref="MailAddress"/> instance.
	 * 
	 * <returns>A string that contains the contents of this <see cref="MailAddress"/>.</returns>
	 * @hide
	 */
	@Override
	public String toString()
	{
		return formatQuoted("\"");
	}

	/**
	 * Compares two <see cref="MailAddress"/> instances for equality.
	 * 
	 * <param name="value">The <see cref="MailAddress"/> instance to compare with this instance.</param>
	 * <returns>true if the two <see cref="MailAddress"/> instances are equal; otherwise, false.</returns>
	 * @hide
	 */
	//Two addresses will be considered equal if they have the same 
	//       email address and display name.
	@Override
	public boolean equals(Object value)
	{
		if (value == null)
		{
			return false;
		}
		else if (ObjectHelper.referenceEquals(this, value))
		{
			return true;
		}
		else
		{
			return value instanceof MailAddress && this.toString().toLowerCase().equals(value.toString().toLowerCase());
		}
	}

	/**
	 * Creates a hash code for this <see cref="MailAddress"/>.
	 * 
	 * <returns>A hash code for this <see cref="MailAddress"/>.</returns>
	 * @hide
	 */
	@Override
	public int hashCode()
	{
		if (cachedHashCode == null)
		{
			cachedHashCode = this.toString().toLowerCase().hashCode();
		}
		return (int) cachedHashCode;
	}

	/**
	 * Creates a new <see cref="MailAddress"/> instance from a pre-validated display name and value.
	 * 
	 * <param name="value">The address.</param>
	 * <param name="displayName">The display name.</param>
	 * <returns>A <see cref="MailAddress"/> that contains the filled in values.</returns>
	 * @hide
	 */
	static MailAddress createLenient(String value, String displayName, boolean ignoreSmtpCheck)
	{
		if (T.a(value))
		{
			value = T.a;
		}

		MailAddress address = new MailAddress();
		address.encoding = null;
		address.displayName = displayName;

		if (value.length() > 0)
		{
			try
			{
				address.setAddressFromString(value);
			}
			catch (RuntimeException ex)
			{
				address.address = value;
				address.splitUserAndHost(value);
				address.updateEncodedDisplayName();
			}
		}
		else
		{
			address.address = value;
			address.splitUserAndHost(value);
			address.updateEncodedDisplayName();
		}

		return address;
	}

	/**
	 * Creates a new <see cref="MailAddress"/> instance.
	 * 
	 * <param name="value">The address.</param>
	 * <returns>A <see cref="MailAddress"/> as parsed from the value.</returns>
	 * @hide
	 */
	static MailAddress parse(String value)
	{
		return create(value, (String)null, (l) null);
	}

	/**
	 * Creates a new <see cref="MailAddress"/> instance and sets the given display name.
	 * 
	 * <param name="value">The address.</param>
	 * <param name="displayName">The displayname.</param>
	 * <returns>A <see cref="MailAddress"/> as parsed from the value.</returns>
	 * @hide
	 */
	static MailAddress parseWithDisplayName(String value, String displayName)
	{
		return create(value, displayName, (l) null);
	}

	/**
	 * Creates a new <see cref="MailAddress"/> instance.
	 * 
	 * <param name="value">The address.</param>
	 * <param name="displayName">The displayname.</param>
	 * <param name="encoding">The encoding to use for the display name.</param>
	 * <returns>A <see cref="MailAddress"/> as parsed from the value.</returns>
	 * @hide
	 */
	static MailAddress create(String value, String displayName, l encoding)
	{
		if (T.a(value))
		{
			value = T.a;
		}

		MailAddress address = new MailAddress();
		address.encoding = encoding;
		address.displayName = displayName;

		if (value.length() > 0)
		{
			try
			{
				address.setAddressFromString(value);
			}
			catch (RuntimeException ex)
			{
				address.address = value;
				address.splitUserAndHost(value);
				address.updateEncodedDisplayName();
			}
		}
		else
		{
			address.address = value;
			address.splitUserAndHost(value);
			address.updateEncodedDisplayName();
		}
		return address;
	}

	/**
	 * Returns a copy of this mail address.
	 * 
	 * <returns>The MailAddress.</returns>
	 * @hide
	 */
	final MailAddress copy()
	{
		MailAddress copy = new MailAddress();
		copy.displayName = displayName;
		copy.encoding = encoding;
		copy.encodedDisplayName = encodedDisplayName;
		copy.address = address;
		copy.user = user;
		copy.host = host;
		copy.setValidated(isValidated());
		return copy;
	}

	/**
	 * Changes the encoding of this mail address.
	 * 
	 * <param name="encoding">The encoding to use</param>
	 * @hide
	 */
	final void setEncoding(l value)
	{
		if (displayName != null && !HeaderValidator.isAscii(displayName, false) )
		{
			try
			{
				encoding = value;
				updateEncodedDisplayName();

				if (encoding == null)
				{
					encoding = DebugLog.getEncoding(HeaderValidator.defaultCharset);
				}
			}
			catch (RuntimeException notSupported)
			{
				encoding = new Utf8Encoding();
			}
		}
		cachedHashCode = null;
	}

	/**
	 * Generates a properly MIME encoded string using the address specified when this instance of MailAddress was created.
	 * 
	 * <returns>The encoded string.</returns>
	 * @hide
	 */
	final String toEncodedString()
	{
		String result;

		if (!T.a(this.encodedDisplayName))
		{
			//Encode the display name
			TextStringBuilder builder = new TextStringBuilder();

			if (!T.a(getDisplayName()) && HeaderValidator.isAscii(getDisplayName(), false))
			{
				builder.appendFormatted(zbla.a(new byte[]{}), getDisplayName());
			}
			else
			{
				try
				{
					MailAddressSyntax.appendText(encodedDisplayName, builder);
				}
				catch (RuntimeException ex)
				{
					builder = new TextStringBuilder();

					//Regenerate in case of an invalid encoding
					this.encodedDisplayName = HeaderValidator.encodeWord(this.displayName, encoding, HeaderValidator.prefersBase64(encoding));

					MailAddressSyntax.appendText(encodedDisplayName, builder);
				}

				builder.replaceText(zbla.a(new byte[]{}), zbla.a(new byte[]{}));
			}

			if (!T.a(this.address)) {
				builder.appendText(" <");
				builder.appendText(getAddress());
				builder.appendChar('>');
			}
			result = builder.toString();
		}
		else
		{
			result = getAddress();
		}

		//Encode the address
		if (!T.a(this.address) && this.containsNonAscii(this.address))
		{
			TextStringBuilder headerbuilder = new TextStringBuilder();
			MailAddressSyntax.appendText(HeaderValidator.encodeWord(T.a(this.getDisplayName()) ? this.getAddress() : T.a(zbla.a(new byte[]{}), new Object[] {this.getDisplayName(), this.getAddress()}), encoding, HeaderValidator.prefersBase64(encoding)), headerbuilder);
			result = headerbuilder.toString();
		}

		return result;
	}

	private void setAddressFromString(String value)
	{
		parseRawAddress(value);
		updateEncodedDisplayName();
	}

	private void updateEncodedDisplayName()
	{
		//Updates the encoded display name based on the current display name and encoding

		//Only consider logic when there is a display name.
		if (!T.a(displayName))
		{
			//Strip off leading and trailing quotes before encoding
			if (displayName.length() > 1 && displayName.charAt(0) == '"' && displayName.charAt(displayName.length() - 1) == '"')
			{
				displayName = T.substring(displayName, 1, displayName.length() - 2);
			}

			displayName = T.trim(displayName);
		}

		if (!T.a(displayName))
		{
			if (HeaderValidator.isAscii(displayName, false) && encoding == null)
			{
				encodedDisplayName = displayName;
			}
			else
			{
				if (encoding == null)
				{
					encoding = DebugLog.getEncoding(HeaderValidator.defaultCharset);
				}

				encodedDisplayName = HeaderValidator.encodeWord(displayName, encoding, HeaderValidator.prefersBase64(encoding));
			}
		}
	}

	/** Whether the display name or the address holds characters that must be encoded in a header. */
	final boolean needsEncoding()
	{
		return (displayName != null && containsNonAscii(displayName)) || (address != null && containsNonAscii(address));
	}

	private boolean containsNonAscii(String value)
	{
		for (int i = 0; i < value.length(); i++)
		{
			if (MailAddressSyntax.isNonAscii(value.charAt(i)))
			{
				return true;
			}
		}
		return false;
	}

	private void splitUserAndHost(String value)
	{
		if (value == null)
		{
			return;
		}

		int atPos = T.indexOf(value, '@');

		if (atPos > -1)
		{
			user = T.substring(value, 0, atPos);
			host = T.substring(value, atPos + 1);
		}
	}

	//Only dealing with a single address
	private void parseRawAddress(String value)
	{
		String tempDisplayName = null;

		int i = T.indexOf(value, '<');

		if (i >= 0)
		{
			if (i > 0)
			{
				tempDisplayName = T.substring(value, 0, i - 1);
			}
			value = T.substring(value, i);
		}
		else if (T.b(value, "\""))
		{
			i = T.indexOf(value, '"', 1);
			if (i < value.length() - 1 && value.charAt(i + 1) == ' ')
			{
				tempDisplayName = T.substring(value, 1, i - 1);
				value = T.substring(value, i + 2);
			}
		}

		if (this.displayName == null)
		{
			this.displayName = tempDisplayName;
		}

		this.validateQuoting(this.displayName);

		if (T.b(value, ".") || T.c(value, ".") || T.i(value, "..") || !T.i(value, "@") || T.i(value, ","))
		{
			throw new FormatException("The specified string is not in the form required for an e-mail address.");
		}

		int[] restoredIndex = new int[] { 0 };
		String[] extractedEncoding = new String[] { this.encodedDisplayName };
		this.address = MailAddressSyntax.readAddress(value, restoredIndex, extractedEncoding);
		int index = restoredIndex[0];
		this.encodedDisplayName = extractedEncoding[0];

		this.splitUserAndHost(this.address);
	}

	private void validateQuoting(String quoted)
	{
		if (T.a(quoted))
		{
			return;
		}

		String displayName = T.trim(quoted);

		// Loop through the string and handle the special cases.
		int i = 0;
		while (i < displayName.length())
		{
			if (displayName.charAt(i) == '\\')
			{
				i += 1;
				if (displayName.charAt(i) == '\\' || displayName.charAt(i) == '"')
				{
					i += 1;
				}
			}
			else
			{
				if ((displayName.charAt(i) == '\\' || displayName.charAt(i) == '"') && i > 0 && i < displayName.length() - 1)
				{
					throw new FormatException("The specified string is not in the form required for an e-mail address.");
				}
				i += 1;
			}
		}
	}

	/// <summary>
	/// Builds an e-mail address from the user name and host name properties of this instance.
	/// </summary>
	private void buildAddress()
	{
		if (user == null || host == null)
		{
			return;
		}

		TextStringBuilder encodedAddress = new TextStringBuilder();

		MailAddressSyntax.appendText(this.getUser(), encodedAddress);
		encodedAddress.appendChar('@');
		MailAddressSyntax.appendHost(this.getHost(), encodedAddress);

		this.address = encodedAddress.toString();
	}
}
