/*
 * Holds a generator timestamp and five int settings for a message, and moves them to and from
 * MapiMessage named properties. The public constructor fills in defaults and fixed properties
 * stamped with the current time. The package constructor reads the settings back from ids 0x8b00
 * and 0x8b02 to 0x8b05 of an accepted source. copyToMessage writes them under the same ids, so
 * values written by one come back through the other.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.core.api.impl.engine.runtime.Timestamp;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

public final class HeaderRecord extends MessageBase
{
	private static final String name = StringDecoder.decode(new byte[] {});
	private Timestamp generator = new Timestamp();
	private int formatVersion;
	private int rowLimit;
	private int colorIndex;
	private int sheetLimit;
	private int columnLimit;

	public HeaderRecord()
	{
		// The current time is copied into the existing generator instance rather than replacing
		// the field.
		Timestamp.current().copyTo(generator);
		formatVersion = 3;
		setRowLimit(200);
		colorIndex = 166;
		setSheetLimit(500);
		setColumnLimit(300);
		addProperty(PropertyValue.createInt(0x340D0003L, 0x40E79L));
		addProperty(PropertyValue.createInt(0xE070003L, 9L));
		// copyToMessage later overwrites these two tags with the generator value and adds tag
		// 0x390040 as well.
		addProperty(PropertyValue.create(0x30070040L, Timestamp.current().getValue()));
		addProperty(PropertyValue.create(0x30080040L, Timestamp.current().getValue()));
		setMessageData(HeaderRecord.name, StringHelper.StringHelperConst, StringHelper.StringHelperConst);

		if (LicenseVerifier.isSpecialMode())
		{
			Diagnostics.run();
		}
	}

	HeaderRecord(MapiMessage source)
	{
		// Java requires the super call to come first, so the ternary keeps a null source from
		// failing here and leaves the following check to report it.
		super(source == null ? null : source.getPropertyMap());
		Preconditions.checkNotNull(source, StringDecoder.decode(new byte[] {}));

		// A source whose conversation topic differs from the expected text is rejected with
		// InvalidFormatException before any field is read.
		if (StringHelper.areEqual(source.getConversationTopic(), StringDecoder.decode(new byte[] {})))
		{
			this.setPropertyStore(source.getPropertyStore());
			source.getTypedBody().copyTo(generator);
			formatVersion = readSetting(0x8b00, source);
			rowLimit = readSetting(0x8b02, source);
			colorIndex = readSetting(0x8b03, source);
			sheetLimit = readSetting(0x8b04, source);
			columnLimit = readSetting(0x8b05, source);
		}
		else
		{
			throw new com.belvovio.shaded.core.api.impl.engine.runtime.exceptions.InvalidFormatException(StringDecoder.decode(new byte[] {}));
		}
	}

	public final void setRowLimit(int value)
	{
		// Only the row limit is range checked; the sheet and column limits accept negative values.
		if (value < 0)
		{
			throw new com.belvovio.shaded.core.api.impl.engine.runtime.exceptions.ArgumentOutOfRangeException(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		}
		rowLimit = value;
	}

	public final void setSheetLimit(int value)
	{
		sheetLimit = value;
	}

	public final void setColumnLimit(int value)
	{
		columnLimit = value;
	}

	private int readSetting(int tag, MapiMessage source)
	{
		// The one-element array acts as an out parameter, so the result stays 0 when readInt
		// leaves the slot untouched.
		int value = 0;
		int[] number = new int[] {0};
		source.readInt(source.getNamedTag(tag), number);
		return number[0];
	}

	@Override
	MapiMessage copyToMessage()
	{
			MapiMessage result = super.copyToMessage();
			result.setProperty(0x390040L, generator.getValue());
			result.setProperty(0x30070040L, generator.getValue());
			result.setProperty(0x30080040L, generator.getValue());
			result.setNamedProperty(formatVersion, 0x8b00, Defaults2.propertySetId.copy());
			result.setNamedProperty(rowLimit, 0x8b02, Defaults2.propertySetId.copy());
			result.setNamedProperty(colorIndex, 0x8b03, Defaults2.propertySetId.copy());
			result.setNamedProperty(sheetLimit, 0x8b04, Defaults2.propertySetId.copy());
			result.setNamedProperty(columnLimit, 0x8b05, Defaults2.propertySetId.copy());
			return result;
	}
}
