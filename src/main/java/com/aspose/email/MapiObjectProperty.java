/*
 * Wraps an embedded object, such as a serialized message, as a MAPI property that keeps its raw
 * bytes and a nested property collection. Building it from a message fills both. extractMessage
 * parses the bytes back when a message-stream tag is present, and the same tags drive the lazily
 * resolved document format.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.helpers.types.TypeUtil;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.helpers.util.ArrayUtil;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.ArrayBox;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections.generic.GenericCollection;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.io.MemoryStream;

public class MapiObjectProperty extends MapiProperty
{
	private final MapiPropertyContainer propertyContainer = new MapiPropertyContainer();

	private String documentName;

	private OleDocumentFormat documentFormat;

	MapiObjectProperty(MapiMessage msg)
	{
		this(922812429);

		// The whole message is serialized in memory so extractMessage can later parse these bytes
		// back.
		MemoryStream stream = new MemoryStream();
		msg.writeMsg(stream);
		this.setData(stream.toArray());

		// The same property objects are stored under their own tags, so the nested collection
		// shares them with the message.
		for (MapiProperty property : (GenericCollection<MapiProperty>) msg.getProperties().getValues())
		{
			this.getProperties().putProperty(property.getTag(), property);
		}

		this.setDocumentFormat(OleDocumentFormat.getFormatFive());
	}

	MapiObjectProperty(long tag)
	{
		super(tag);
	}

	/** Whether the object is an embedded message (the same as hasMessageStream). */
	public final boolean isOutlookMessage()
	{
		return hasMessageStream();
	}

	public final boolean hasMessageStream()
	{
		// Any one of three tags marks a message stream; the last test uses containsKey, so that
		// tag counts even when its entry maps to null.
		if (this.getProperties().getProperty(1703966) != null)
		{
			return true;
		}
		else if (this.getProperties().getProperty(1703967) != null)
		{
			return true;
		}
		else if (this.getProperties().containsKey(269025538))
		{
			return true;
		}

		return false;
	}

	public final MapiMessage extractMessage()
	{
		// Null or zero-length data gives null before the tag check, so no reader is built over
		// empty bytes.
		if (this.getData() == null || (this.getData() != null && this.getData().length == 0))
		{
			return null;
		}

		if (!this.hasMessageStream())
		{
			return null;
		}

		MapiMessageReader msgReader = new MapiMessageReader(new MemoryStream(this.getData()));
		try
		{
			return msgReader.readMessage();
		}
		finally
		{
			if (msgReader != null)
			{
				msgReader.dispose();
			}
		}
	}

	final MapiPropertyContainer getPropertyContainer()
	{
		return this.propertyContainer;
	}

	final void setDocumentFormat(OleDocumentFormat value)
	{
		this.documentFormat = value;
	}

	final void normalizeString(String value)
	{
		this.documentName = value;
	}

	final MemoryStream extractStreamData(MapiMessage msg)
	{
		MapiPropertyStream msgStream = msg.getPropertyStream();
		if (msgStream == null)
		{
			return null;
		}

		// Content that is not a MemoryStream gives null, as a missing stream does.
		MemoryStream result = TypeUtil.castAs(msgStream.getContent(),
				MemoryStream.class);
		if (result != null)
		{
			// Drops the 8 bytes at offsets 24..31 of the stream content
			byte[] data = result.toArray();
			// Example: a 40-byte content keeps bytes 0..23 in place and moves bytes 32..39 to
			// 24..31, giving 32 bytes.
			byte[] newData = new byte[data.length - 8];
			ArrayUtil.copy(ArrayBox.box(data), 0, ArrayBox.box(newData), 0, 24);
			ArrayUtil.copy(ArrayBox.box(data), 32, ArrayBox.box(newData), 24, data.length - 32);
			result = new MemoryStream(newData);
		}

		return result;
	}

	public final OleDocumentFormat getDocumentFormat()
	{
		// An unset format, or format ten, becomes format five and is stored when a message stream
		// exists; otherwise the stored value is returned, possibly null.
		if (this.documentFormat == null || this.documentFormat == OleDocumentFormat.getFormatTen())
		{
			if (this.hasMessageStream())
			{
				this.documentFormat = OleDocumentFormat.getFormatFive();
			}
		}
		return documentFormat;
	}

	public final String getDocumentName()
	{
		return this.documentName;
	}

	final NamedPropertyKey lookupNamedEntry(String propertyName)
	{
		return ConfigHolder.getInstance().resolveNamed(propertyName);
	}

	public final MapiPropertyCollection getProperties()
	{
		return this.getPropertyContainer().getProperties();
	}

	@Override
	MapiProperty copy()
	{
		MapiObjectProperty result = new MapiObjectProperty(this.getTag());
		result.setDataCopy(this.getData());

		if (this.getProperties() != null)
		{
			this.getProperties().copyPropertiesTo(result.getProperties());
		}

		// Going through the getter gives the copy the resolved format instead of a null or
		// format-ten value.
		result.setDocumentFormat(this.getDocumentFormat());
		return result;
	}
}
