/*
 * Builds an attachment record from an AttachmentItem. tryCreate copies the item's id, then scans
 * the property sets of selected elements for a value and a flags number. When no value turns up,
 * it derives one from the id. Callers get the record through a one-element array and learn from
 * the boolean whether it was made.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.IntHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.PathHelpers;

public final class ExchangeAttachmentInfo
{
	String entryId;
	String value;
	int flags;

	private static final StringSwitch propertyKeys = new StringSwitch(
		StringExtensions.decode(new byte[] {}),
		StringExtensions.decode(new byte[] {}),
		StringExtensions.decode(new byte[] {}));

	/**
	 * result must be a non-null array with at least one slot. A false return leaves result[0]
	 * null. A true return always comes with a new record, even when every element was skipped and
	 * only the id was copied.
	 */
	static boolean tryCreate(AttachmentItem source, ExchangeAttachmentInfo[] result)
	{
		if ((source == null) || (source.getElements() == null) || (source.getElements().length < 1))
		{
			result[0] = null;
			return false;
		}

		result[0] = new ExchangeAttachmentInfo();
		result[0].entryId = source.getId();

		for (AttachmentElement prop : source.getElements())
		{
			if (prop == null)
				continue;

			if (!T.beginsWith(prop.getName(), StringExtensions.decode(new byte[] {}), (short) 5))
				continue;

			if (prop.getPropertySet() == null)
				continue;

			if (prop.getPropertySet().getProperties() == null || prop.getPropertySet().getProperties().length <= 0)
				continue;

			for (AttachmentProperty values : prop.getPropertySet().getProperties())
			{
				if (T.a(values.getName()) || T.a(values.getType()))
					continue;

				switch (propertyKeys.a(T.toLower(values.getType())))
				{
				case 0:
					// Each match overwrites value unconditionally, so among several case-0
					// properties the last one in iteration order wins.
					if (T.h(values.getName(), "", (short) 5))
					{
						result[0].value = ValueFormatter.asString(values.getValue());
					}
					break;

				case 1:
					// Writes only while T.a holds for the value gathered so far. An earlier case-0
					// value can therefore block this branch, but a later case-0 match still
					// replaces a case-1 value.
					if (T.h(values.getName(), StringExtensions.decode(new byte[] {}), (short) 5) && T.a(result[0].value))
					{
						result[0].value = ValueFormatter.asString(values.getValue());
					}
					break;
				case 2:
					if (T.h(T.substring(values.getName(), 1, 4), StringExtensions.decode(new byte[] {}), (short) 5))
					{
						// the parsed number is returned through a one-element array
						int[] parsedFlags = { result[0].flags };
						// The array starts out holding the current flags, so flags keeps its old
						// value unless tryParse writes into the slot.
						IntHelper.tryParse(ValueFormatter.asString(values.getValue()), parsedFlags);
						result[0].flags = parsedFlags[0];
					}
					break;

				default:
					break;
				}
			}
		}

		// The fallback runs only when the loop left value with T.a true and the id has T.a false.
		if (T.a(result[0].value) && !T.a(result[0].entryId))
		{
			result[0].value = ValueFormatter.asEncodedString(PathHelpers.getFileName(result[0].entryId));
		}

		return true;
	}
}
