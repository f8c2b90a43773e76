/*
 * Windows-platform name record that stores its encoding and language as raw integers under the
 * property keys "NameWinEncoding" and "NameWinLanguage". The constructor writes both through
 * private setters after the base constructor runs. The getters read the integers back and map them
 * to enum constants. createDescriptorList copies the base descriptors and then appends read-only
 * entries for these two keys.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Iterator;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;

public class OpenTypeWindowsNameRecord extends OpenTypeBaseNameRecord
{
	OpenTypeWindowsNameRecord(OpenTypeName name, OpenTypeWindowsEncoding win, OpenTypeWindowsLanguage lang, String text)
	{
		super(OpenTypePlatform.Windows, name, text);

		setEncoding(win);
		setLanguage(lang);
	}

	public final OpenTypeWindowsEncoding getEncoding()
	{
		// The Symbol raw value is the fallback passed to toInteger, and that raw value is then
		// mapped back to an encoding constant.
		return OpenTypeWindowsEncoding.getByRawValue(getPropertyValue("NameWinEncoding").toInteger(OpenTypeWindowsEncoding.Symbol.getRawValue()));
	}

	private void setEncoding(OpenTypeWindowsEncoding value)
	{
		// A null argument fails here at getRawValue, so the constructor needs a non-null encoding
		// and language.
		setValue("NameWinEncoding", value.getRawValue());
	}


	public final OpenTypeWindowsLanguage getLanguage()
	{
		// Unknown's raw value 0 is the fallback; getByRawValue returns null for a raw value that
		// has no matching constant.
		return OpenTypeWindowsLanguage.getByRawValue(getPropertyValue("NameWinLanguage").toInteger(OpenTypeWindowsLanguage.Unknown.getRawValue()));
	}

	private void setLanguage(OpenTypeWindowsLanguage value)
	{
		setValue("NameWinLanguage", value.getRawValue());
	}


	@Override
	PropertyList<PropertyDescriptor> createDescriptorList()
	{
		PropertyArrayList<PropertyDescriptor> descriptors = new PropertyArrayList<PropertyDescriptor>();

		// The base descriptors are copied first, so the two Windows entries always come last in
		// the list.
		Iterator iterator = super.createDescriptorList().iterator();
		try
		{
			while (iterator.hasNext())
			{
				descriptors.add((PropertyDescriptor) iterator.next());
			}
		}
		finally
		{
			// This runs even if copying throws, so a Disposable iterator is always released.
			if (TypeHelper.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		// The interpreter is given the enum type so the stored integer can be read as an encoding
		// or language constant.
		descriptors.add(new PropertyDescriptor("NameWinEncoding", MetadataPropertyType.Integer,
		PropertyAccessLevels.Read, new PlatformEnumValueInterpreter(TypeHelper.typeOf(OpenTypeWindowsEncoding.class))));
		descriptors.add(new PropertyDescriptor("NameWinLanguage", MetadataPropertyType.Integer,
		PropertyAccessLevels.Read, new PlatformEnumValueInterpreter(TypeHelper.typeOf(OpenTypeWindowsLanguage.class))));

		return descriptors;
	}
}
