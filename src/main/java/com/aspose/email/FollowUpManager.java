/*
 * Reads and writes follow-up data on MAPI messages. setFollowUp adds a string to a multi-valued
 * named property looked up by followUpKey. It reuses an existing property id, or one recovered
 * from the item's name-to-id mapping streams by findFollowUpProperty, or else allocates a new id
 * and registers it under taskGuid. getFollowUpOptions builds a FollowUpOptions by scanning the
 * message's mapped named properties, with bit 8 of the message flags choosing which fields they
 * fill, then adds joined category names and decoded binary category data. A property id of 1 is
 * treated as not found.
 */
package com.aspose.email;

import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.runtime.text.Encoding;
import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.runtime.lang.StringHelper;
import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.runtime.lang.Guid;
import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.system.collections.generic.GenericList;
import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.system.collections.IList;
import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.system.exceptions.ArgumentException;
import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.system.exceptions.ArgumentNullException;
import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.system.ByteConverter;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;

import java.util.Iterator;

public class FollowUpManager
{
	/**
	 * Name of the follow-up named property; setFollowUpItem, getFollowUpOptions and
	 * findFollowUpProperty all look it up by this string.
	 */
	private static final String followUpKey = StringDecoder.decode(new byte[] {});

	private static final Guid followUpGuid =
		new Guid(StringDecoder.decode(new byte[] {}));

	private static final Guid reminderGuid =
		new Guid(StringDecoder.decode(new byte[] {}));

	/**
	 * Property set GUID under which setFollowUpItem registers a newly allocated follow-up
	 * property; each registration receives a copy from taskGuid.copy().
	 */
	private static final Guid taskGuid =
		new Guid(StringDecoder.decode(new byte[] {}));

	/**
	 * Upcasts the message and delegates; setFollowUpItem holds the append-or-create rules.
	 */
	public static void setFollowUp(MapiMessage message, String followUp)
	{
		setFollowUpItem((MapiMessageItemBase)message, followUp);
	}

	static void setFollowUpItem(MapiMessageItemBase item, String followUp)
	{
		if (item == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}

		// Null or empty values are rejected before any lookup, so bad input changes nothing on the
		// item.
		if (StringHelper.isNullOrEmpty(followUp))
		{
			throw new ArgumentException(
				StringDecoder.decode(new byte[] {}),
				StringDecoder.decode(new byte[] {}));
		}

		long followUpPropertyId = item.findNamedPropertyIdByName(followUpKey);
		// An existing property means append mode: the value is added to its list only if not
		// already present, the property is re-added with the whole list, and the method returns
		// without touching the mapping.
		if (followUpPropertyId != 1)
		{
			if (!FollowUpManager.hasFollowUpValue(item, followUpPropertyId, followUp))
			{
				item.getProperties().getProperty(followUpPropertyId).getValues().addItem(followUp);
				item.addProperty(new MapiProperty(followUpPropertyId, item.getProperties().getProperty(followUpPropertyId).
					getValues()));
			}
			return;
		}

		// The data type of a new property follows the item's Unicode setting; it is also folded
		// into the low half of the id that findFollowUpProperty builds.
		int propertyType = (item.isUnicode() ? 4127 : 4126);
		GenericList categories = new GenericList();

		categories.addItem(followUp);

		MapiProperty followUpProperty;
		{
			// The one-element array carries the id out of findFollowUpProperty, which resets it to
			// 1 before searching.
			long[] followUpRef = new long[] { followUpPropertyId };
			FollowUpManager.findFollowUpProperty(item, propertyType, followUpRef);
			followUpPropertyId = followUpRef[0];
		}
		// If the mapping streams already name the key, that id is reused; otherwise a fresh id is
		// taken for the chosen type and the name-to-GUID mapping is recorded, so later lookups by
		// followUpKey find it.
		if (followUpPropertyId != 1)
		{
			followUpProperty = new MapiProperty(followUpPropertyId, categories);
		}
		else
		{
			long propertyId = item.getNamedPropertyMapping().getNextAvailablePropertyId(propertyType);
			followUpProperty = new MapiProperty(propertyId, categories);
			item.getNamedPropertyMapping().addNamedPropertyMapping(followUpProperty, FollowUpManager.followUpKey,
				FollowUpManager.taskGuid.copy());
		}

		// Both paths end here, so the new property holds a single-item list containing followUp.
		item.addProperty(followUpProperty);
	}

	public static FollowUpOptions getFollowUpOptions(MapiMessage message)
	{
		if (message == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}

		FollowUpOptions options = new FollowUpOptions();

		boolean useReminder = false;
		// Bit 8 of the message flags selects the branch. When it is clear, start, due and reminder
		// dates and the flag request come from named properties. When it is set, the reminder-time
		// property fills the category-list slot, the text fills flag display, and dates come from
		// the binary block read by parseDateFlags.
		if ((message.getFlags() & 8L) != 8L)
		{
			Iterator iterator = message.getMappedProperties().values().iterator();
			while (iterator.hasNext())
			{
				// Every mapped property is cast to MapiNamedProperty, and its numeric name selects
				// which option it fills; names not listed are ignored.
				MapiNamedProperty property = (MapiNamedProperty)(MapiProperty)iterator.next();
				switch ((int)property.name)
				{
					case 33028:
						options.copyStartDates(property.getFileTime().copy());
						break;
					case 33029:
						options.copyDueDates(property.getFileTime().copy());

						break;
					case 34050:
						// The reminder time is converted to UTC, while the start and due times are
						// copied as read.
						options.copyReminderDates(property.getFileTime().toUniversalTime().copy());
						break;
					case 34051:
						useReminder = property.getBoolean();
						break;
					case 34096:
						options.setFlagRequest(property.getString());
						break;
				}
			}

			// reminderSet stays false unless this property exists and its integer value is exactly
			// 1.
			if (message.getProperties().containsKey(277872643L))
			{
				options.setReminderSet(message.getProperties().getProperty(277872643L).getInt() == 1);
			}

			// The reset runs after the loop, so a reminder date read from the properties is
			// discarded whenever the boolean property is absent or false, whatever the iteration
			// order.
			if (!useReminder)
			{
				options.copyReminderDates(DateTime.EMPTY.copy());
			}
		}
		else
		{
			Iterator iterator = message.getMappedProperties().values().iterator();
			while (iterator.hasNext())
			{
				MapiNamedProperty property = (MapiNamedProperty)(MapiProperty)iterator.next();
				switch ((int)property.name)
				{
					case 34050:
						options.copyCategoryList(property.getFileTime().toUniversalTime().copy());
						break;
					case 34051:
						useReminder = property.getBoolean();
						break;
					case 34096:
						options.setFlagDisplay(property.getString());
						break;
				}
			}

			if (!useReminder)
			{
				options.copyCategoryList(DateTime.EMPTY.copy());
			}

			if (message.getProperties().containsKey(237830402L))
			{
				// Runs after the loop, so the dates and flag request it decodes come only from the
				// binary block; if the property is absent, they keep their defaults.
				options.parseDateFlags(message.getProperties().getProperty(237830402L).getData());
			}
		}

		long categoriesPropertyId = message.findNamedPropertyIdByName(followUpKey);
		if (categoriesPropertyId != 1)
		{
			MapiProperty categoriesProp = message.getProperties().getProperty(categoriesPropertyId);
			if (categoriesProp != null)
			{
				// Only these two data types are joined; any other type leaves categoryNames unset.
				if (categoriesProp.getDataType() == 4127 ||
					categoriesProp.getDataType() == 4126)
				{
					options.setCategoryNames(FollowUpManager.joinItems(categoriesProp.getValues()));
				}
			}
		}

		long propertyId = message.findNamedPropertyId(34080);
		if (propertyId != 1)
		{
			MapiProperty categories = message.getProperties().getProperty(propertyId);
			if (categories != null)
			{
				if (categories.getDataType() == 258)
				{

					// parseCategories assigns its field only after reading completes, so on any
					// exception categories keeps its previous value, which is null on a fresh
					// options object.
					try
					{
						options.parseCategories(categories.getData());
					}
					catch (java.lang.Exception e)
					{
						// unreadable category data is ignored
					}
				}
			}
		}

		return options;
	}

	/**
	 * Applies one format to the first item and another to each later item, each taking the text so
	 * far and the next item; an empty list yields the empty string.
	 */
	private static String joinItems(IList arr)
	{
		String data = StringHelper.EMPTY;

		for (int i = 0; i < arr.size(); i++)
		{
			String separator = i == 0 ? StringDecoder.decode(new byte[] {}) : StringDecoder.decode(new byte[] {});
			data = StringHelper.format(separator, new Object[] { data, arr.get_Item(i) });
		}

		return data;
	}

	/**
	 Looks up the id of the follow-up named property in the name-to-id streams of the mapping.
	*/
	private static void findFollowUpProperty(MapiMessageItemBase item, int dataType, long[] lid)
	{
		// The value 1 means not found and stays in place on the early returns or when no entry
		// matches.
		lid[0] = 1;

		String nameToIdMapData = Encoding.getUnicode().getString(item.getNamedPropertyMapping().getProperties().getProperty(
			262402L).getData());
		if (StringHelper.isNullOrEmpty(nameToIdMapData))
		{
			return;
		}

		int index = StringHelper.indexOf(nameToIdMapData, FollowUpManager.followUpKey, 0, (short)4);
		if (index == 1)
		{
			return;
		}

		// Converts the character position to a byte offset minus 4 to compare with entry keys; for
		// example, character 10 becomes byte 16.
		index = ((index * 2) - 4);
		byte[] entryProps = item.getNamedPropertyMapping().getProperties().getProperty(
			196866L).getData();
		// Each entry is 8 bytes: a 32-bit key, a 16-bit field whose low bit must be set for a
		// match, and a 16-bit value at offset 6. Trailing bytes short of a full entry are ignored.
		int entryCount = entryProps.length / 8;

		for (int count = 0; count < entryCount; count++)
		{
			int entryPropsIndex = count * 8;
			long propertyKey = ByteConverter.toUInt32(entryProps, entryPropsIndex);
			int rightPart = ByteConverter.toUInt16(entryProps, entryPropsIndex + 4);
			int flag = (rightPart & 0xFFFF & 0x1);

			if (flag == 1)
			{
				if ((propertyKey & 0xFFFFFFFFL) == index)
				{
					// The high 16 bits are 0x8000 combined with the entry's value, and the low 16
					// bits are the data type; value 5 with type 4127 gives 0x8005101F. The loop
					// continues, so the last matching entry wins.
					long code = ((long)((0x8000 | ByteConverter.toUInt16(entryProps, entryPropsIndex + 6)) << 16)
						| dataType) & 0xFFFFFFFFL;
					lid[0] = code;
				}
			}
		}
	}

	/**
	 * Linear scan of the property's current values with StringHelper.areEqual, so setFollowUpItem
	 * never appends a duplicate.
	 */
	private static boolean hasFollowUpValue(MapiMessageItemBase item, long PropertyID, String value)
	{
		Iterator iterator = item.getProperties().getProperty(PropertyID).getValues().iterator();
		while (iterator.hasNext())
		{
			if (StringHelper.areEqual((String)iterator.next(), value))
			{
				return true;
			}
		}

		return false;
	}
}
