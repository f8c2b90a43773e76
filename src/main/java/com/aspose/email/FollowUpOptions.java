/*
 * Holds follow-up fields filled by FollowUpManager.getFollowUpOptions: flag texts, four DateTime
 * slots, category strings and a reminder flag. The DateTime slots are created once, and the copy
 * methods and parseDateFlags overwrite them in place through copyTo, so a reference returned by
 * getCategoryList sees later copies. parseCategories and parseDateFlags decode binary property
 * data at fixed offsets and lengths.
 */
package com.aspose.email;

import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.runtime.text.Encoding;
import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.runtime.lang.StringHelper;
import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.runtime.lang.ArrayHelper;
import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.runtime.io.BinaryReader;
import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.system.Array;
import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.system.ByteConverter;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;
import com.belvovio.search.internal.common.gen.port.internal.common.api.ext.system.io.MemoryStream;

public final class FollowUpOptions
{
	private String flagRequest;

	private String flagDisplay;

	/**
	 * Each slot is allocated up front because every writer copies into it with copyTo instead of
	 * replacing the reference.
	 */
	private DateTime startDateList = new DateTime();

	private DateTime dueDateList = new DateTime();

	private DateTime reminderDateList = new DateTime();

	private DateTime categoryList = new DateTime();

	private boolean reminderSet;

	/**
	 Sets the flag request.
	*/
	public final void setFlagRequest(String value)
	{
		flagRequest = value;
	}

	void copyStartDates(DateTime source)
	{
		source.copyTo(startDateList);
	}

	void copyDueDates(DateTime source)
	{
		source.copyTo(dueDateList);
	}

	void copyReminderDates(DateTime source)
	{
		source.copyTo(reminderDateList);
	}

	/**
	 Returns the flag display text.
	*/
	public final String getFlagDisplay()
	{
		return flagDisplay;
	}

	/**
	 Sets the flag display text.
	*/
	public final void setFlagDisplay(String value)
	{
		flagDisplay = value;
	}

	/**
	 * Returns the live field rather than a copy; a later copyCategoryList changes what the caller
	 * holds.
	 */
	DateTime getCategoryList()
	{
		return categoryList;
	}

	void copyCategoryList(DateTime source)
	{
		source.copyTo(categoryList);
	}

	private String categoryNames;

	/**
	 Sets the list of category names.
	*/
	public final void setCategoryNames(String value)
	{
		categoryNames = value;
	}

	private String categories;

	/**
	 Returns categories.
	
	 @return categories
	*/
	public final String getCategories()
	{
		return categories;
	}

	final void setReminderSet(boolean value)
	{
		reminderSet = value;
	}

	/**
	 Reads the category names from binary data.
	*/
	final void parseCategories(byte[] data)
	{
		// A null buffer sets categories to the empty string instead of leaving the field
		// untouched.
		if (data == null)
		{
			categories = StringHelper.EMPTY;
			return;
		}

		// A local accumulator shadows the field, which is assigned only at the end, so a failed
		// count check or a read past the end leaves the field unchanged.
		String categories = (StringHelper.EMPTY);


		BinaryReader reader = new BinaryReader(new MemoryStream(data));
		try
		{
			short version = reader.readInt16();
			int count = reader.readInt32();
			// The count must lie between 0 and the buffer length; this bounds the category array
			// and both loops before any entry is read.
			if (count < 0 || count > data.length)
			{
				throw new IllegalArgumentException();
			}

			// Entries are read only for version 258. Each one is a 32-bit value whose low byte is
			// stored, a length-prefixed ASCII name that is kept, then skipped length-prefixed
			// blocks and a fixed 29-byte block.
			if (version == 258)
			{
				byte[] category = new byte[count];
				for (int i = 0; i < count; i++)
				{
					category[i] = (byte)reader.readInt32();
					{
						byte[] bytes = reader.readBytes(reader.readByte());
						String value = Encoding.getAscii().getString(bytes);
						reader.readBytes(reader.readByte());
						{
							byte b = reader.readByte();
							// A zero length byte means no block follows, so nothing is skipped.
							if (b != 0)
							{
								reader.readBytes(b);
							}
						}
						reader.readBytes(reader.readByte());
						reader.readBytes(29);
						categories = StringHelper.format(
							StringHelper.areEqual(categories, StringHelper.EMPTY) ?
								StringDecoder.decode(new byte[] {}) : StringDecoder.decode(new byte[] {}),
							new Object[] { categories, value });
					}
				}
			}

			// Leftover bytes start a second section. categories is cleared first, so the ASCII
			// names are replaced even when the next marker is not 260.
			if (reader.getBaseStream().getPosition() < reader.getBaseStream().getLength())
			{
				categories = "";
				if (reader.readInt16() == 260)
				{
					// This loop reuses the header count. Each name length is in characters,
					// doubled to bytes, and is followed by a skipped block measured the same way.
					for (int i = 0; i < count; i++)
					{
						byte[] buff = reader.readBytes(reader.readByte() * 2);
						String value = Encoding.getUnicode().getString(buff);
						categories = StringHelper.format(
							StringHelper.areEqual(categories, StringHelper.EMPTY) ?
								StringDecoder.decode(new byte[] {}) : StringDecoder.decode(new byte[] {}),
							new Object[] { categories, value });

						reader.readBytes(reader.readByte() * 2);
					}
				}
			}
		}
		finally
		{
			// Disposal runs whether parsing finished or threw.
			if (reader != null)
			{
				reader.dispose();
			}
		}

		this.categories = categories;
	}

	/**
	 Read date flags from data
	*/
	final void parseDateFlags(byte[] dateData)
	{
		// The flag bits are read as an unsigned 32-bit value at byte 4; each tested bit gates one
		// fixed-offset field.
		long flags = ByteConverter.toUInt32(dateData, 4);

		// Flag request text present
		if ((flags & 0x20) == 0x20)
		{
			// The flag request is 512 bytes from offset 12, decoded as Unicode (256 characters)
			// with trailing NUL characters trimmed; the buffer must hold at least 524 bytes.
			byte[] buffer = new byte[512];
			ArrayHelper.copy(Array.box(dateData), 12, Array.box(buffer), 0, 512);
			flagRequest = StringHelper.trimEnd(Encoding.getUnicode().getString(buffer), new char[] { (char)0 });
		}

		if ((flags & 0x8) == 0x8)
		{
			// Start date present
			int s = ByteConverter.toInt32(dateData, 524);
			// This value maps to DateTime.EMPTY. Any other value counts minutes from 1601-01-01
			// local time and is stored in UTC; for example, 1440 gives 1601-01-02 local time
			// converted to UTC.
			if (s == 0x5AE980E0)
			{
				DateTime.EMPTY.copyTo(startDateList);
			}
			else
			{
				new DateTime(1601, 1, 1).toLocalTime().copy().addMinutes(s).toUniversalTime().copyTo(startDateList);
			}
		}

		if ((flags & 0x00000010) == 0x00000010)
		{
			// Due date present
			int due = ByteConverter.toInt32(dateData, 528);
			// Uses the same minute encoding as the start date, read from offset 528.
			if (due == 0x5AE980E0)
			{
				DateTime.EMPTY.copyTo(dueDateList);
			}
			else
			{
				new DateTime(1601, 1, 1).toLocalTime().copy().addMinutes(due).toUniversalTime().copyTo(dueDateList);
			}
		}

		// A reminder date is stored only when bit 0x40 is set, the 32-bit value at offset 536
		// equals 1, and bit 0x80 is set; it then uses the same minute encoding from offset 532.
		if ((flags & 0x40) == 0x40)
		{
			// Reminder enabled
			if (ByteConverter.toInt32(dateData, 536) == 1)
			{
				// Reminder date present
				if ((flags & 0x80) == 0x80)
				{
					int rem = ByteConverter.toInt32(dateData, 532);
					if (rem == 0x5AE980E0)
					{
						DateTime.EMPTY.copyTo(reminderDateList);
					}
					else
					{
						new DateTime(1601, 1, 1).toLocalTime().copy().addMinutes(rem).toUniversalTime().copyTo(reminderDateList);
					}
				}
			}
		}
	}
}
