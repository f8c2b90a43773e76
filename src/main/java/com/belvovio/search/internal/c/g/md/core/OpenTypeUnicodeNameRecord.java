/*
 * Name record for the Unicode platform that stores its encoding ID as an integer property named
 * NameUnicodeEncoding. The constructor fixes the platform and writes the encoding, and getEncoding
 * maps the stored integer back to the enum. createDescriptorList extends the parent's descriptors
 * with a read-only entry for that property.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n;

import java.util.Iterator;

public class OpenTypeUnicodeNameRecord extends OpenTypeBaseNameRecord
{
	OpenTypeUnicodeNameRecord(OpenTypeName nameId, OpenTypeUnicodeEncoding encodingId, String value)
	{
		super(OpenTypePlatform.Unicode, nameId, value);
		setEncoding(encodingId);
	}

	public final OpenTypeUnicodeEncoding getEncoding()
	{
		// Falls back to Unicode10's raw value 0 when nothing is stored; a stored number with no
		// matching constant gives null.
		return OpenTypeUnicodeEncoding.getByRawValue(getValue("NameUnicodeEncoding").getOrDefault(OpenTypeUnicodeEncoding.Unicode10.getRawValue()));
	}

	private void setEncoding(OpenTypeUnicodeEncoding value)
	{
		setValue("NameUnicodeEncoding", value.getRawValue());
	}

	@Override f<PropertyDescriptor> createDescriptorList()
	{
		n<PropertyDescriptor> properties = new n<PropertyDescriptor>();

		// The parent's descriptors are copied first, so the encoding entry ends up last.
		Iterator iterator = super.createDescriptorList().th();
		try
		{
			while (iterator.hasNext())
			{
				properties.add((PropertyDescriptor)iterator.next());
			}
		}
		finally
		{
			if (c.l(iterator, R.class))
			{
				((R)iterator).dispose();
			}
		}

		properties.add(new PropertyDescriptor("NameUnicodeEncoding", MetadataPropertyType.Integer, PropertyAccessLevels.Read,
			new PlatformEnumValueInterpreter(c.w(OpenTypeUnicodeEncoding.class))));

		return properties;
	}
}
