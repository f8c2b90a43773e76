/*
 * Stores an element's XML attributes by name and renders them as one escaped attribute string.
 * Changes go through add and rename, reads through get and the typed getters, and equals compares
 * by name and value. Each change that alters the map raises modCount. toXml asks the writer
 * context whether an xlink declaration is still needed before it writes anything.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringKeyedMap;

import java.util.ArrayList;
import java.util.Iterator;

class AttributeList implements Iterable<XmlAttribute>
{
	private StringKeyedMap<XmlAttribute> attributes;
	/**
	 * Starts at 1 and only grows, so an unchanged count means the map was not edited.
	 */
	private long modCount = 1;

	AttributeList()
	{
		this.attributes = new StringKeyedMap<XmlAttribute>();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (MathUtil2.referenceEquals(obj, null))
			return false;

		if (MathUtil2.referenceEquals(obj, this))
			return true;

		if (obj.getClass() != AttributeList.class)
			return false;

		return equalsAttributes((AttributeList)obj);
	}

	@Override
	public int hashCode() {
		int result = 0;
		// Combines the hashes as (397 * result) XOR hash, in the map's value order.
		for(XmlAttribute current : this.attributes.getValues())
			result = 397 * result ^ current.hashCode();

		return result;
	}

	final void add(XmlAttribute value)
	{
		// The first attribute with a name wins. A later add with the same name is ignored and
		// leaves modCount as it is.
		if (!this.attributes.containsKey(value.getName()))
		{
			this.attributes.add(value.getName(), value);
			this.modCount++;
		}
	}

	final void rename(String name, String newName)
	{
		XmlAttribute value;
		// A missing name does nothing. Otherwise the entry is replaced by a new attribute that has
		// the new name and the old value.
		if ((value = MathUtil2.getValueOrNull(this.attributes, name)) != null)
		{
			this.attributes.remove(name);
			this.attributes.add(newName, new XmlAttribute(newName, value.getValue()));
			this.modCount++;
		}
	}

	final String getAttributeValue(String name, String defaultValue)
	{
		StringChecks.isNotNullOrEmpty(name);

		XmlAttribute att = this.get(name);
		if (att != null) return att.getValue();

		return defaultValue;
	}

	final int getIntAttribute(String name, int defaultValue)
	{
		StringChecks.isNotNullOrEmpty(name);

		XmlAttribute att;
		if ((att = this.get(name)) == null)
			return defaultValue;

		int result;
		// tryParseInt reports failure as Integer.MIN_VALUE. Text that cannot be parsed, and text
		// that parses to exactly that value, both return defaultValue.
		if ((result = Base64Encoder.tryParseInt(att.getValue())) != Integer.MIN_VALUE)
			return result;

		return defaultValue;
	}

	final int getIntAttributeInRange(String name, int minValue, int maxValue)
	{
		StringChecks.isNotNullOrEmpty(name);

		XmlAttribute att;
		if ((att = this.get(name)) == null)
			return minValue;

		return NumberParser.parseIntInRange(att.getValue(), minValue, maxValue);
	}

	@Override
	public Iterator<XmlAttribute> iterator()
	{
		return this.attributes.getValues().iterator();
	}

	final boolean equalsAttributes(AttributeList x)
	{
		if (MathUtil2.referenceEquals(x, null))
			return false;

		if (MathUtil2.referenceEquals(x, this))
			return true;

		// Equal counts, plus every name here found in x with an equal attribute, mean both lists
		// hold the same set in any order.
		if (this.attributes.getCount() != x.attributes.getCount())
			return false;

		for (XmlAttribute value : this.attributes.getValues())
		{
			XmlAttribute att;
			if ((att = x.get(value.getName())) == null || !att.equalsAttribute(value))
				return false;
		}
		return true;
	}

	final String toXml(XmlWriterContext context)
	{
		StringBuilder sb = new StringBuilder();
		boolean isEmpty = true;

		// Builds a copy so the declaration can be appended without changing the stored attributes.
		ArrayList<XmlAttribute> attributes = ListUtil.toList(this.attributes.getValues());
		for (XmlAttribute pair : this.attributes.getValues())
		{
			if (!context.isPrefixDeclared(pair.getName()) && StringChecks.startsWith(pair.getName(), "xlink:"))
			{
				context.declareXlinkNamespace();
				ListUtil.add(attributes, new XmlAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink"));
				// One declaration is enough, so the scan stops at the first xlink attribute.
				break;
			}
		}

		// Attributes are separated by single spaces with no leading space, and an empty list
		// yields an empty string.
		for (XmlAttribute pair : attributes)
		{
			if (!isEmpty) sb.append(' ');
			isEmpty = false;

			MathUtil2.append(MathUtil2.append(sb, pair.getName()), "=\"");

			// Only values are escaped, names are written as they are. For example a<b"c becomes
			// a&lt;b&quot;c, and character 160 becomes a hex reference.
			for (int i = 0; i < pair.getValue().length(); i++)
				switch(pair.getValue().charAt(i))
				{
					case '&':
						MathUtil2.append(sb, "&amp;");
						break;
					case '<':
						MathUtil2.append(sb, "&lt;");
						break;
					case '>':
						MathUtil2.append(sb, "&gt;");
						break;
					case '"':
						MathUtil2.append(sb, "&quot;");
						break;
					case (char)160:
						MathUtil2.append(sb, "&#xa0;");
						break;
					default:
						sb.append(pair.getValue().charAt(i));
						break;
				}

			sb.append('\"');
		}

		return sb.toString();
	}

	final XmlAttribute get(String name)
	{
		StringChecks.isNotNullOrEmpty(name);
		return MathUtil2.getValueOrNull(this.attributes, name);
	}

	final long getModCount()
	{
		return this.modCount;
	}
}
