/*
 * Collects identification properties for an IMAP client as key-value text pairs, and createDefault
 * fills them from product and operating-system data. Every setter follows one pattern: it drops
 * any existing entry for its key, then adds the new value only when the value is neither null nor
 * empty, so passing null or empty clears that property. toString writes each stored pair through a
 * format string, and getProperties gives code in this package the live dictionary.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.interop.system.OperatingSystem;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.interop.system.PlatformId;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.interop.system.Strings;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.interop.text.TextBuilder;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic.Dictionary;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic.KeyValuePair;
import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.Enums;

public class ImapIdentificationInfo
{
	/**
	 * Key names for the property dictionary. The setters below use nameKey, versionKey, osKey,
	 * vendorKey, languageKey and dateKey, and no setter here writes the remaining keys.
	 */
	static final String nameKey = ByteStringDecoder.decode(new byte[] {});
	static final String versionKey = ByteStringDecoder.decode(new byte[] {});
	static final String osKey = ByteStringDecoder.decode(new byte[] {});
	static final String vendorKey = ByteStringDecoder.decode(new byte[] {});
	static final String languageKey = ByteStringDecoder.decode(new byte[] {});
	static final String reservedKey = ByteStringDecoder.decode(new byte[] {});
	static final String dateKey = ByteStringDecoder.decode(new byte[] {});
	static final String spareKey = ByteStringDecoder.decode(new byte[] {});
	static final String extraKey = ByteStringDecoder.decode(new byte[] {});
	static final String auxiliaryKey = ByteStringDecoder.decode(new byte[] {});
	private final Dictionary<String, String> properties = new Dictionary<String, String>();

	public final void setName(String value)
	{
		// Removing first makes a later call replace the earlier value, and lets a null or empty
		// value leave the key absent.
		if (properties.containsKey(nameKey))
		{
			properties.removeItemByKey(nameKey);
		}
		if (!Strings.isNullOrEmpty(value))
		{
			properties.addItem(nameKey, value);
		}
	}

	public final void setVersion(String value)
	{
		if (properties.containsKey(versionKey))
		{
			properties.removeItemByKey(versionKey);
		}
		if (!Strings.isNullOrEmpty(value))
		{
			properties.addItem(versionKey, value);
		}
	}

	public final void setRuntime(String value)
	{
		if (properties.containsKey(""))
		{
			properties.removeItemByKey("");
		}
		if (!Strings.isNullOrEmpty(value))
		{
			properties.addItem("", value);
		}
	}

	public final void setOperatingSystem(String value)
	{
		if (properties.containsKey(osKey))
		{
			properties.removeItemByKey(osKey);
		}
		if (!Strings.isNullOrEmpty(value))
		{
			properties.addItem(osKey, value);
		}
	}

	public final void setVendor(String value)
	{
		if (properties.containsKey(vendorKey))
		{
			properties.removeItemByKey(vendorKey);
		}
		if (!Strings.isNullOrEmpty(value))
		{
			properties.addItem(vendorKey, value);
		}
	}

	public final void setLanguage(String value)
	{
		if (properties.containsKey(languageKey))
		{
			properties.removeItemByKey(languageKey);
		}
		if (!Strings.isNullOrEmpty(value))
		{
			properties.addItem(languageKey, value);
		}
	}

	public final void setDate(String value)
	{
		if (properties.containsKey(dateKey))
		{
			properties.removeItemByKey(dateKey);
		}
		if (!Strings.isNullOrEmpty(value))
		{
			properties.addItem(dateKey, value);
		}
	}

	final Dictionary<String, String> getProperties()
	{
		return properties;
	}

	/**
	 * Builds an instance from ProductInfo fields, a fixed version string, the name of the current
	 * operating system's PlatformId and that system's version string. Any of these that is null or
	 * empty is left out.
	 */
	public static ImapIdentificationInfo createDefault()
	{
		ImapIdentificationInfo result = new ImapIdentificationInfo();
		result.setName(ProductInfo.productName);
		result.setVersion("21.1");
		result.setRuntime(Enums.toString(PlatformId.class, OperatingSystem.getCurrent().getPlatform()));
		result.setOperatingSystem(OperatingSystem.getCurrent().getVersionString());
		result.setVendor(ProductInfo.vendor);
		result.setLanguage(ProductInfo.language);
		result.setDate(ProductInfo.date);
		return result;
	}

	@Override
	public String toString()
	{
		TextBuilder sb = new TextBuilder();
		// The counter picks the first format string for the first pair and the second format
		// string for every later pair, so the first pair can be written differently from the ones
		// after it.
		int counter = 0;
		for (KeyValuePair<String, String> pair : this.getProperties())
		{
			sb.appendFormat(counter++ > 0 ? ByteStringDecoder.decode(new byte[] {}) : ByteStringDecoder.decode(new byte[] {}), pair.getKey(), pair.getValue());
		}
		return sb.toString();
	}
}
