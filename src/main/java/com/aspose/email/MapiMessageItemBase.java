package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.af.RegularExpression;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.D;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.GarbageCollector;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.s;

import java.io.Closeable;
import java.util.Iterator;

/// <summary>
/// Represents common base class of MAPI message items.
/// </summary>
public abstract class MapiMessageItemBase extends MapiPropertyContainer implements IMapiMessageItem, s, Closeable {
	
	/// Collection of all attachments in MAPI item
	protected MapiAttachmentCollection attachments;
	
	/// Collection of all recipients in MAPI item
	protected MapiRecipientCollection recipients;
	
	/// Named mapping
	protected MapiNamedPropertyMappingStorage namedPropertyStorage;
	
	private static final String categoriesKey = zbla.a(new byte[]{});
	
	private boolean disposed;

	protected MapiMessageItemBase() {
		initRecipientsAndAttachments();
		initNamedPropertyStorage();
	}

	protected MapiMessageItemBase(final MapiPropertyCollection nameIdCollection) {
		super(nameIdCollection);
		initRecipientsAndAttachments();
		initNamedPropertyStorage();
	}

	public String getItemId() {
		MapiProperty property = this.getProperty(KnownPropertyList.objectUri);
		return property != null ? property.getString() : null;
	}

	/// The same as setItemId.
	void storeItemId(String value) {
		setItemId(value);
	}

	void setItemId(final String value) {
		this.setProperty(KnownPropertyList.objectUri, value);
	}

	// Sets importance and priority of supplied mapi message item
	static void setPriority(MapiMessageItemBase mapiMessageItem, MailPriority priority) {
		long priorityValue = 0L;
		long importance = 1L;

		switch(priority) {
			case High:
				priorityValue = 1L;
				importance = 2L;
				break;

			case Low:
				priorityValue = 4294967295L;
				importance = 0L;
				break;

			default:
				break;
		}

		// priority tag
		mapiMessageItem.setLong(2490371L, priorityValue);
		// importance tag
		mapiMessageItem.setLong(1507331L, importance);
	}

	// Gets mapi property from mapi property collection.
	// <param name="descriptor">Property descriptor</param>
	// <returns>MapiProperty or null</returns>
	@Override
	public MapiProperty getProperty(PropertyDescriptor descriptor) {
		MapiProperty property = this.getProperties().findProperty(descriptor);
		
		if (property == null)
		{
			property = this.getMappedProperties().findProperty(descriptor);
		}

		return property;
	}

	@Override
	boolean resolveNamedProperty(MapiProperty property, MapiNamedProperty[] namedProperty) {
		return namedPropertyStorage.resolveNamedProperty(property, namedProperty);
	}

	// Sets mapi property value into mapi property collection.
	// <param name="descriptor">Property descriptor</param>
	// <param name="value">Property value</param>
	@Override
	public void setProperty(PropertyDescriptor descriptor, Object value) {
		ArgumentGuard.notNull(descriptor, "");

		byte[] propertyValue = PropertyDescriptor.encode(descriptor, value);

		// Get descriptor
		PidTagPropertyDescriptor pidTagProperyDescriptor = b.a(descriptor, PidTagPropertyDescriptor.class);

		if (pidTagProperyDescriptor != null) {
			// Remove property if exists
			if (this.getProperties().containsKey(pidTagProperyDescriptor.getTag()))
				this.getProperties().remove(pidTagProperyDescriptor.getTag());

			// Add property
			addProperty(MapiProperty.createBytes(pidTagProperyDescriptor.getTag(), propertyValue));

			return;
		}

		// Get descriptor
		PidLidPropertyDescriptor pidLidPropertyDescriptor = b.a(descriptor, PidLidPropertyDescriptor.class);

		if (pidLidPropertyDescriptor != null) {
			// Add property
			this.addNamedProperty(pidLidPropertyDescriptor.getDataType(), propertyValue, pidLidPropertyDescriptor.getLongId(), pidLidPropertyDescriptor.getPropertySet().nzK());
			return;
		}

		// Get descriptor
		PidNamePropertyDescriptor pidNamePropertyDescriptor = b.a(descriptor, PidNamePropertyDescriptor.class);

		if (pidNamePropertyDescriptor != null) {
			// Add property
			this.addNamedPropertyByName(pidNamePropertyDescriptor.getDataType(), propertyValue, pidNamePropertyDescriptor.getName(), pidNamePropertyDescriptor.getPropertySet().nzK());
			return;
		}
	}
	
	//
	// Attachments collection
	//
	/// Gets the attachment of the class.
	public final MapiAttachmentCollection getAttachments() {
		checkNotDisposed();

		return this.attachments;
	}
	
	//
	// Compound File Property Stream
	//
	/// Gets the property stream of MAPI message.
	public final MapiPropertyStream getPropertyStream() {
		checkNotDisposed();

		return new MapiMessagePropertyStream(this);
	}
	
	/// Gets the named properties of MAPI message.
	public final MapiPropertyCollection getMappedProperties() {
		checkNotDisposed();

		return this.properties.mapNamedProperties(namedPropertyStorage);
	}
	
	//
	// Recipients collection
	//
	/// Gets the recipient of the class.
	public final MapiRecipientCollection getRecipients() {
		checkNotDisposed();

		return this.recipients;
	}
	
	//
	// Get all properties including raw properties (named and base)
	//
	/// Gets all the properties including raw properties (named and base).
	public final MapiPropertyCollection getAllProperties() {
		checkNotDisposed();

		return this.getNamedProperties();
	}
	
	//
	// Named Mapping Information
	//
	/// Gets the named properties mapping storage.
	public final MapiNamedPropertyMappingStorage getNamedPropertyMapping() {
		checkNotDisposed();

		return namedPropertyStorage;
	}
	
	/// Gets the prefix of the subject.
	public final String getSubjectPrefix() {
		checkNotDisposed();

		return this.getStringProperty(3997726L);
	}
	
	//
	// Body
	//
	/// Gets the body format of message.
	public final int getBodyFormat() {
		checkNotDisposed();

		// compressed RTF body
		if (this.getProperties().containsKey(269025538L) 
				&& (this.getProperties().getProperty(269025538L).getData() != null) 
				&& (this.getProperties().getProperty(269025538L).getData().length > 16)) {
			
			// the collection keeps PR_RTF_COMPRESSED uncompressed (it is compressed when written)
			byte[] rtfData = this.getProperties().getRtfContent();
			l encoding = DebugLog.forCodePage(codePage);
			if (rtfData != null && rtfData.length > 4 && (rtfData[1] & 0xFF) == 0 && (rtfData[3] & 0xFF) == 0) {
				encoding = l.rtO();

			}
			return getBodyFormatCode(encoding.a(rtfData));

		} else if (this.getProperties().containsKey(269680898L) || this.getProperties().containsKey(269680670L)) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/// Gets the body of message in text or rtf format
	public final String getRawBody() {
		checkNotDisposed();

		String bodyValue = decodeBodyText();
		if (getBodyFormatCode(bodyValue) == 2) {
			return l.nEi().a(EncodingConverter.stripBom(this.getProperties().getPropertyStreamBytes()));
		} else {
			return bodyValue;
		}
	}
	
	/// Sets the compressed body of message.
	public final void setCompressedBody(String bodyValue) {
		this.writeCompressedBody(bodyValue, false);
	}
	
	// Writes compressed body
	public final void writeCompressedBody(String bodyValue, boolean isPersistable) {
		checkNotDisposed();

		// Check if body contains null string
		if (bodyValue == null)
			bodyValue = T.a;

		l bodyEncoding = l.nEi();
		Integer codePage = CodePageDetector.findCodePage(bodyValue);
		if (codePage != null) {
			bodyEncoding = DebugLog.forCodePage(codePage.intValue());
		}

		byte[] bodyBytes = bodyEncoding.c(bodyValue);

		String intermediateValue = bodyValue;
		if (T.e(intermediateValue, T.a)) {
			intermediateValue = T.a;
		} else {

			if (this.isUnicode()) {

				intermediateValue = EncodingConverter.decode(EncodingConverter.encode(bodyValue, l.rtN()), l.rtN());
			} else {

				intermediateValue = EncodingConverter.decode(bodyBytes, bodyEncoding);
			}
		}
		this.getProperties().putProperty(269025538L, isPersistable ? new CachedStream(bodyBytes, true) : new CachedStream(bodyBytes));
		this.setStringWithEncoding(268435486L, intermediateValue, bodyEncoding);
	}
	
	//
	// text Body
	//
	/// Returns true if mapi message has compressed body.
	private boolean hasCompressedBody() {
		return this.getProperties().containsKey(269025538L) 
				&& (this.getProperties().getProperty(269025538L).getData() != null) 
				&& (this.getProperties().getProperty(269025538L).getData().length > 0);
	}
	
	/// Gets the text body of message.
	public final String getTextBody() {
		checkNotDisposed();

		if (((this.getMessageFlags() & 8L) == 8L)
				&& (this.hasCompressedBody())
				|| !this.getProperties().containsKey(269680898L)
				) {
			if (this.getProperties().containsKey(269680670L)) {
				int[] tempVal = new int[] { 0 };
				boolean isCodePage = tryGetInt(1071513603L, tempVal);
				int codePage = tempVal[0];
				if (isCodePage) {
					l enc;
					try {

						enc = DebugLog.forCodePage(codePage);
					} catch (RuntimeException e) {

						enc = DebugLog.forCodePage(this.getCodePage());
					}
					return enc.a(this.getProperties().getProperty(269680670L).getData());
				}
				return l.nEi().a(this.getProperties().getProperty(269680670L).getData());
			}

			if (T.a(this.getRawBody())) {
				return T.a;
			}

			if (this.getBodyFormat() == 0) {
				return !T.a(this.getBody()) ? EncodingConverter.sanitizeText(this.getBody()) : T.a;
			}

			byte[] arrText = this.getProperties().getPropertyStreamBytes();

			if (arrText != null) {
				d stream = new d(arrText);
				try {
					if (!this.isUnicode() && this.getCodePage() == 65001) {
						return EncodingConverter.decode(stream, l.rtN());
					} else {
						return EncodingConverter.decode(stream, null);
					}

				} finally {
					if (stream != null)
						stream.dispose();
				}
			}

			return T.a;
		}
		// an invalid code page falls back to the default encoding
		int code = this.getCodePage();
		if (code > 0 && code <= 65535) {
			int[] tempVal = new int[] { code };
			boolean isCodePage = tryGetInt(1071513603L, tempVal);
			int codePage = tempVal[0];
			if (isCodePage) {
				l enc;
				try {

					enc = DebugLog.forCodePage(codePage);
				} catch (RuntimeException e) {

					enc = DebugLog.forCodePage(this.getCodePage());
				}
				return enc.a(this.getProperties().getProperty(269680898L).getData());
			}

			byte[] arrText = this.getProperties().getPropertyStreamBytes();

			if (arrText != null) {
				d stream = new d(arrText);
				try {
					if (!this.isUnicode() && this.getCodePage() == 65001) {
						return EncodingConverter.decode(stream, l.rtN());
					} else {
						return EncodingConverter.decode(stream, null);
					}

				} finally {
					if (stream != null)
						stream.dispose();
				}
			}

			return DebugLog.forCodePage(codePage).a(this.getProperties().getProperty(269680898L).getData());
		}
		return l.nEi().a(this.getProperties().getProperty(269680898L).getData());
	}
	
	//
	// MetaInformation
	//
	/// Gets list of companies to which message is related.
	public final String[] getCompanies() {
		String[] result = null;
		// companies named property id
		long tag = findNamedPropertyId(34105);
		MapiProperty property = this.getProperties().getProperty(tag);

		if (property != null) {
			result = new String[property.getValues().size()];

			for (int i = 0; i < property.getValues().size(); i++) {
				result[i] = property.getValues().get_Item(i).toString();
			}
		}
		return result;
	}
	
	/// Sets list of companies to which message is related.
	public final void setCompanies(String[] value) {
		if (value == null) {
			throw new Q(zbla.a(new byte[]{}));
		}

		long tag = findNamedPropertyId(34105);
		MapiProperty property = this.getProperties().getProperty(tag);

		if (property != null) {
			property.getValues().clear();

			for (String item : value) {
				property.getValues().addItem(item);
			}
		} else {
			// multi-valued string type, unicode or 8-bit
			int ptype = this.isUnicode() ? 4127 : 4126;

			i collection = new i<>();
			
			for (String item : value) {
				collection.addItem(item);
			}

			long newTag = this.getNamedPropertyMapping().allocateTag(ptype);

			MapiProperty newProperty = new MapiProperty(newTag, collection);

			this.addProperty(newProperty);

			this.getNamedPropertyMapping().addMappingById(newProperty, 34105L, KnownPropertySets.COMMON.getGuid());
		}
	}

	/// Gets list of categories assigned to message.
	public final String[] getCategories() {
		String[] result = null;

		long tag = findNamedPropertyIdByName(categoriesKey);
		MapiProperty property = this.getProperties().getProperty(tag);

		if (property != null) {
			result = new String[property.getValues().size()];

			for (int i = 0; i < property.getValues().size(); i++) {
				result[i] = property.getValues().get_Item(i).toString();
			}
		}

		return result;
	}
	
	/// Gets mileage information of message.
	public final String getMileage() {
		return this.getStringProperty(findNamedPropertyId(34100));
	}

	/// Sets mileage information of message.
	public final void setMileage(String value) {
		if (!T.a(value))
			setStringProperty(value, 34100, KnownPropertySets.COMMON.getGuid());
	}

	/// Gets billing information of message.
	public final String getBillingInformation() {
		return this.getStringProperty(findNamedPropertyId(34101));
	}

	/// Sets billing information of message.
	public final void setBillingInformation(String value) {
		if (!T.a(value))
			setStringProperty(value, 34101, KnownPropertySets.COMMON.getGuid());
	}

	// Sets mapi string property to MapiStringProperty.
	final void setStringProperty(String value, int tag, w propertyset) {
		if (T.a(value))
			return;
		int pType = this.isUnicode() ? 31 : 30;
		long newTag = findNamedPropertyId(tag);

		if (this.getProperties().containsKey(newTag)) {
			MapiProperty property = this.getProperties().getProperty(newTag);

			property.setDataCopy(this.getEncoding().c(value));

			this.addProperty(property);
		}else {
			addNamedProperty(pType, this.getEncoding().c(value), tag, propertyset.nzK());
		}
	}

	/// The item as a MapiMessage (a MapiMessage returns itself; other items a converted copy).
	MapiMessage asMapiMessage() {
		return createMapiMessage();
	}

	/// Gets the message class string of message (the same as getLocation2).
	public final String getMessageClass() {
		return getLocation2();
	}

	/// Sets the message class string of message (the same as setLocation2).
	public final void setMessageClass(String value) {
		setLocation2(value);
	}

	/// Gets the message class string of message.
	public final String getLocation2() {
		checkNotDisposed();

		return this.getStringProperty(1703966L);
	}
	
	/// Sets the message class string of message.
	public final void setLocation2(String value) {
		this.setStringProperty(1703966L, value);
	}

	/// Gets the message body.
	public String getBody() {
		checkNotDisposed();

		String bodyValue = this.isUnicode() ? this.getStringProperty(268435487L) : this.getStringProperty(268435486L);

		if (MessageUtils.isInvalidBody(bodyValue) || (T.a(bodyValue) && this.getBodyFormat() == 0)) {
			if ((this.getProperties().getPropertyStreamBytes() != null) && this.getProperties().containsKey(1071513603L)) {

				/*Retrieve code page.*/
				int[] tempVal = new int[] { 0 };
				boolean isCodePage = this.tryGetInt(1071513603L, tempVal);
				int codePage = tempVal[0];
				if (isCodePage) {

					/*Decode message body with exchange stream.*/
					l enc = this.isUnicode() ? l.rtO() : DebugLog.forCodePage(codePage);
					return EncodingConverter.decodeFromStream(new d(this.getProperties().getPropertyStreamBytes()), enc);
				}
			}

			if (this.getRawBody() != null) {
				return EncodingConverter.toPlainText(this.getRawBody());
			}
			else {
				return bodyValue;
			}
		}
		else {
			return bodyValue;
		}
	}

	/// Sets the message body.
	public void setBody(String value) {
		checkNotDisposed();

		if (value == null) {
			value = T.a;
		}

		this.setBodyOfType(value, this.getBodyFormat());
	}
	
	/// Gets the message subject.
	public final String getSubject() {
		checkNotDisposed();

		boolean isTaged = false;
		int[] tempVal = new int[] { 0 };
		if (!this.isUnicode() && this.codePage == 65001 && tryGetInt(1072758787L, tempVal)) {
			isTaged = true;

		}
		int codePage = tempVal[0];
		if (isTaged) {
			return this.getStringWithCodePage(3604510L, this.getCodePage());
		}
		

		return this.getStringProperty(3604510L);
	}
	
	/// Sets the MAPI message subject.
	public final void setSubject(String value) {
		checkNotDisposed();

		if (value == null) {
			value = T.a;
		}

		value = (value.length() > 255) ? T.substring(value, 0, 255) : value;

		// subject without prefix
		String normalizedSubject;

		String prefix = zbla.a(new byte[]{});
		if (RegularExpression.hasMatch(value, prefix)) {
			// save prefix
			String conprefix = RegularExpression.firstMatch(value, prefix).c();

			// and save normalized subject
			normalizedSubject = T.substring(value, conprefix.length(), value.length() - conprefix.length());

			if (!T.e(conprefix,this.getSubjectPrefix())) {
				this.setStringProperty(3997726L, conprefix);
			}

		} else {
			normalizedSubject = value;

			// Converse Prefix is cleared
			this.setStringProperty(3997726L, T.a);
		}

		this.setStringProperty(236781598L, normalizedSubject);
		this.setStringProperty(3604510L, value);
	}

	// Sets required fields
	protected final void setRequiredFields(String from, String body, String subject) {
		if (!T.a(from)) {
			this.setStringProperty(1703967L, from);
		} else {
			throw new P(zbla.a(new byte[]{}));
		}

		this.setBody(body);
		this.setSubject(subject);
	}

	/// Disposes the object and free resources
	@Override
	public void dispose() {
		if (!disposed) {

			namedPropertyStorage = null;
			properties = null;

			if (recipients != null) {
				recipients.clear();
			}

			if (attachments != null) {
				attachments.clear();
			}

			disposed = true;
		}
	}

	/**
	 * 
	 * Closes the current instance of the class and disposes it. Equals to
	 * {@link #dispose()}
	 * 
	 */
	@Override
	public void close() {
		dispose();
	}

	// Checks if object is not disposed, throws ObjectDisposedException
	protected final void checkNotDisposed() {
		if (disposed)
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.DisposedObjectException(
					zbla.a(new byte[]{}),
					zbla.a(new byte[]{}));
	}
	
	/// Converts to MapiMessage
	MapiMessage toMapiMessage() {
		MapiMessage message = MapiMessage.fromPropertyCollection(this.getProperties(), false);

		message.setNamedPropertyStorage(this.namedPropertyStorage);
		message.setSubject(this.getSubject());

		message.setMileage(this.getMileage());
		message.setBillingInformation(this.getBillingInformation());
		message.setStringProperty(1703966L, this.getLocation2());

		return message;
	}
	
	final protected void initNamedPropertyStorage() {
		if (namedPropertyStorage == null) {
			this.setNamedPropertyStorage(createNamedPropertyStorage());
		}
	}
	
	private static MapiNamedPropertyMappingStorage createNamedPropertyStorage() {
		MapiNamedPropertyMappingStorage namedPropertyStorage = new MapiNamedPropertyMappingStorage();

		namedPropertyStorage.getProperties().putProperty(0x00030102L, new MapiProperty(0x00030102L, new byte[0]));
		namedPropertyStorage.getProperties().putProperty(0x00040102L, new MapiProperty(0x00040102L, new byte[0]));
		namedPropertyStorage.getProperties().putProperty(0x00020102L, new MapiProperty(0x00020102L, new byte[0]));

		return namedPropertyStorage;
	}

	public final void setNamedPropertyStorage(MapiNamedPropertyMappingStorage storage)
	{
	    namedPropertyStorage = storage;
	}

	/** The same as getNamedPropertyTag. */
	final long getPropertyTag(int lid) {
		return findNamedPropertyId(lid);
	}

	/** The tag of the named property with this numeric id, or 1 when there is none (the same as findNamedPropertyId). */
	final long getNamedPropertyTag(int lid) {
		return findNamedPropertyId(lid);
	}

	// Finds named property
	final long findNamedPropertyId(int lid) {
		Iterator iterator = this.getMappedProperties().getEntries().iterator();
		while (iterator.hasNext()) {
			MapiNamedProperty property = b.a((MapiProperty) iterator.next(), MapiNamedProperty.class);
			if (property != null) {
				if ((property.lid  & 0xFFFFFFFFL) == lid) {
					return property.getTag();
				}
			}
		}

		// 1 marks that no mapped property was found
		return 1L;
	}

	// Finds named property by name
	final long findNamedPropertyIdByName(String name) {

		if (T.a(name)) {
			throw new P(zbla.a(new byte[]{}));
		}

		Iterator iterator = this.getMappedProperties().getEntries().iterator();
		while (iterator.hasNext()) {
			MapiNamedProperty property = b.a((MapiProperty) iterator.next(), MapiNamedProperty.class);
			if (property != null) {
				// case-insensitive comparison
				if ((property.getName() != null) && T.h(name,property.getName(), (short) 5))
					return property.getTag();
			}
		}

		// 1 marks that no mapped property was found
		return 1L;
	}

	// Adds mapi named property to mapi property collection.
	final void addNamedProperty(int proptype, byte[] properyty, long lid, w guid) {
		addProperty(createNamedProperty(proptype, properyty, lid, guid.nzK()));
	}

	final void addNamedPropertyWithValue(int proptype, byte[] properyty, long lid, w guid, g<Object> value) {
		MapiNamedProperty namedProperty = createNamedProperty(proptype, properyty, lid, guid.nzK());

		namedProperty.setValues(value);
		addProperty(namedProperty);
	}

	// Adds mapi named property to mapi property collection.
	final void addNamedPropertyByName(int proptype, byte[] properyty, String name, w guid) {
		addProperty(createNamedPropertyByName(proptype, properyty, name, guid.nzK()));
	}

	final void addNamedPropertyByNameWithValue(int proptype, byte[] properyty, String name, w guid, g<Object> value) {
		MapiNamedProperty namedProperty = createNamedPropertyByName(proptype, properyty, name, guid.nzK());

		namedProperty.setValues(value);

		addProperty(namedProperty);
	}

	// Writes named property into message.
	final long writeNamedProperty(MapiMessage fmsg, int proptype, byte[] data, Object value, w guid) {
		ArgumentGuard.notNull(fmsg, zbla.a(new byte[]{}));
		long tag = this.getNamedPropertyMapping().allocateTag(proptype);
		
		MapiProperty property = MapiProperty.createBytes(tag, data);

		String name = b.a(value, String.class);
		if (name != null)
		{
			this.getNamedPropertyMapping().addMappingByName(property, name, guid.nzK());
		}
		else if (b.isType(value, Long.class))
		{
			this.getNamedPropertyMapping().addMappingById(property, ((Long) value).longValue() & 0xFFFFFFFFL, guid.nzK());
		}
		fmsg.addProperty(property);

		return tag;
	}

	// Creates mapi named property.
	private MapiNamedProperty createNamedProperty(int proptype, byte[] data, long lid, w guid) {
		long tag = this.findNamedPropertyId((int)lid);
		MapiNamedProperty namedProperty;
		MapiProperty property;

		if (tag != 1L) {

			// property tag has been already specified
			property = MapiProperty.createBytes(tag, data);

			namedProperty = new MapiNamedProperty(D.format(lid, ""), guid.nzK(), property);
		}else {
			tag = this.getNamedPropertyMapping().allocateTag(proptype);

			property = MapiProperty.createBytes(tag, data);

			namedProperty = new MapiNamedProperty(D.format(lid, ""), guid.nzK(), property);

			this.getNamedPropertyMapping().addMappingById(namedProperty, lid, guid.nzK());
		}

		return namedProperty;
	}

	// Creates mapi named property.
	private MapiNamedProperty createNamedPropertyByName(int proptype, byte[] data, String name, w guid) {
		long tag = this.findNamedPropertyIdByName(name);
		MapiNamedProperty namedProperty;
		MapiProperty property;

		if (tag != 1L) {
			// property tag has been already specified
			property = MapiProperty.createBytes(tag, data);

			namedProperty = new MapiNamedProperty(name, guid.nzK(), property);
		}else {
			tag = this.getNamedPropertyMapping().allocateTag(proptype);
			property = MapiProperty.createBytes(tag, data);

			namedProperty = new MapiNamedProperty(name, guid.nzK(), property);
			this.getNamedPropertyMapping().addMappingByName(namedProperty, name, guid.nzK());
		}

		return namedProperty;
	}

	// Sets the body of message. The format is specified by property body type
	public void setBodyOfType(String bodyValue, int bodyType) {
		this.setBodyOfTypeInternal(bodyValue, bodyType, false);
	}

	// Sets body of message.
	public void setBodyOfTypeInternal(String bodyValue, int bodyType, boolean isPersist) {
		checkNotDisposed();

		if (bodyValue == null) {
			throw new Q(zbla.a(new byte[]{}),
					zbla.a(new byte[]{}));
		}

		byte[] stream = isUnicode() ? l.rtO().c(bodyValue) : DebugLog.forCodePage(getCodePage()).c(bodyValue);

		int offset = isUnicode() ? 1 : 0;

		switch(bodyType) {
			case 0:
				// remove compressed body
				this.addProperty(new MapiProperty(268435486L + offset, stream));
				this.getProperties().remove(269025538L);

				break;

			case 1:
				bodyValue = EncodingConverter.normalizeLineEndings(bodyValue);

				this.writeCompressedBody(bodyValue, isPersist);
				this.removeProperty(269680898L);

				break;

			case 2:
				// correct body string of conditions are fulfilled
				if (!(T.b(bodyValue, zbla.a(new byte[]{})))) {
					l enc = getEncoding();bodyValue = EncodingConverter.convert(bodyValue, enc);
				}
				this.writeCompressedBody(bodyValue, isPersist);

				break;

			default:
				throw new OutOfRangeArgumentException(zbla.a(new byte[]{}));
		}
	}
	
	//
	// Message Flags
	//
	/// Sets the message flags of MAPI message.
	public final void setMessageFlags(long messageFlags)
	{
	    checkNotDisposed();

	    this.addProperty(MapiProperty.createInt(235339779L, messageFlags));
	}
	
	/// Removes the property with given tag of MAPI message.
	public final void removeProperty(long tag)
	{
	    this.getProperties().remove(tag);
	}

	/// Updates the MapiMessageFlags.HasAttachment flag to true
	/// to reflect existence of attachments in the MAPI message.
	final void updateHasAttachmentFlag()
	{
	    byte[] binaryData = com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter.getLongBytes(1L); // PidTagHasAttachments = true
	    long messageFlags = this.getMessageFlags();

	    if (this.getAttachments().size() > 0)
	    {
	        if (!this.getProperties().containsKey(236650507L)
	            || !this.getProperties().getProperty(236650507L).getBoolean())
	        {
	            this.setBinary(236650507L, binaryData);
	        }

	        if ((messageFlags & 0x10L) != 16L)
	        {
	            messageFlags |= 0x10L;
	            this.setMessageFlags(messageFlags);
	        }
	    }
	}

	/// Returns message flags value
	private long getMessageFlags() {
		long messageFlags = 0x00000000L;

		if (this.getProperties().containsKey(235339779L)) {
			byte[] bytes = this.getProperties().getProperty(235339779L).getData();

			if (bytes != null && bytes.length >= 4) {
				messageFlags = com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter.toUnsignedInt(bytes, 0) & 0xFFFFFFFFl;
			}
		}

		return messageFlags;
	}
	
	// Fills the display name list of the recipients of given type
	final void buildRecipientList(int recipientType) {
		long nameTag = 0L;

		if (recipientType == 1) {
			nameTag = 235143198L;
		} else if (recipientType == 2) {
			nameTag = 235077662L;
		}
		else if (recipientType == 3) {
			nameTag = 235012126L;
		}

		TextStringBuilder builder = new TextStringBuilder(1024);

		for (MapiRecipient recipient : this.getRecipients()) {
			if (recipient.getIndex() == recipientType) {
				if (builder.currentLength() > 0) {
					builder.appendText("; ");
				}

				builder.appendText(recipient.getDisplayName());
			}
		}

		this.setStringProperty(nameTag, builder.toString());
	}
	
	final void setMultiValueProperty(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i value, long tag, w guid) {
		addNamedProperty(64, MapiProperty.createTime(0L, value.rOl()).getData(), tag, guid.nzK());
	}
	
	final void setIntegerProperty(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i value, int tag, w guid)
	{
	    long longValue = value.bfb();
	    setLongProperty(longValue, tag, guid.nzK());
	}

	final void setBooleanPropertyInt(boolean value, int tag, w guid)
	{
	    setBooleanProperty(value, tag, guid.nzK());
	}

	final void setBooleanProperty( boolean value, long tag, w guid) {
		addNamedProperty(11, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter.getLongBytes( (value ? 1 : 0)), tag, guid.nzK());
	}

	final void setIntegerPropertyByLong(long value, int tag, w guid) {
		setLongProperty(value, tag, guid.nzK());
	}

	final void setLongProperty(long value, long tag, w guid) {
		addNamedProperty(3, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter.getLongBytes(value), tag, guid.nzK());
	}

	final void setStringPropertyInt(String value, int valueType, int tag, w guid) {
		setStringPropertyById(value, valueType, tag, guid.nzK());
	}

	final void setStringPropertyCodePage(String value, int tag, w guid) {
		setStringPropertyById(value, this.isUnicode() ? 1 : 0, tag, guid.nzK());
	}

	final void setStringPropertyById(String value, int valueType, long tag, w guid) {
		if (valueType == 1) {
			addNamedProperty(31, l.rtO().c(value), tag, guid.nzK());
		}
		else {
			addNamedProperty(30, this.getEncoding().c(value), tag, guid.nzK());
		}
	}

	final void setBinaryProperty(byte[] value, long tag, w guid)
	{
	    addNamedProperty(258, value, tag, guid.nzK());
	}

	final void setBinaryPropertyInt(byte[] data, int tag, w guid) {
		addNamedProperty(258, data, tag, guid.nzK());
	}
	
	//
	// Utility functions
	//

	// Decodes message body text according message body format.
	private String decodeBodyText() {
		if ((this.getProperties().getPropertyStreamBytes() == null)) {
			if (this.getProperties().containsKey(269680898L)) {
				String doc = l.nEi().a(this.getProperties().getProperty(269680898L).getData());
				return EncodingConverter.normalizeLineEndings(doc);
			} else if (this.getProperties().containsKey(269680670L)) {
				String doc = l.nEi().a(this.getProperties().getProperty(269680670L).getData());
				return EncodingConverter.normalizeLineEndings(doc);
			}
		}

		GarbageCollector.collect();

		l encoding = DebugLog.forCodePage(codePage);

		byte[] rfcBodyBin = this.getProperties().getPropertyStreamBytes();

		if ((rfcBodyBin != null)
				&& (rfcBodyBin.length > 4)
				&& ((rfcBodyBin[1] & 0xFF) == 0)
				&& ((rfcBodyBin[3] & 0xFF) == 0) ) {

			encoding = l.rtO();
		}

		return (rfcBodyBin != null) ? encoding.a(rfcBodyBin) : null;
	}

	// Finds the body destination  type regards content of body text.
	private int getBodyFormatCode(String values) {
		if (values != null) {
			if (T.i(values, zbla.a(new byte[]{}))) {
				return 1;
			}

			if (T.i(values, zbla.a(new byte[]{}))) {
				return 0;
			}

			return 2;

		}
		else {
			return 0;
		}
	}

	// Creates the recipient and attachment collections
	private void initRecipientsAndAttachments() {
		DebugLog.register(zbla.a(new byte[]{}));

		this.recipients = new MapiRecipientCollection(this);
		this.attachments = new MapiAttachmentCollection(this);
	}

	//
	// The item as a MAPI message, and the members the item classes call under their short names
	//
	/// A MapiMessage holding a copy of this item's properties, recipients and attachments.
	MapiMessage createMapiMessage() {
		MapiPropertyCollection copy = new MapiPropertyCollection();
		this.getProperties().copyPropertiesTo(copy);
		MapiMessage message = copy.size() == 0 ? new MapiMessage(false) : MapiMessage.fromPropertyCollection(copy, false);
		if (this.namedPropertyStorage != null) {
			message.namedPropertyStorage = this.namedPropertyStorage.copy();
		}
		this.recipients.copyTo(message.getRecipients());
		this.attachments.copyTo(message.getAttachments());
		return message;
	}

	/// The same as setRequiredFields (message class, body, subject).
	final void aX(String messageClass, String body, String subject) {
		this.setRequiredFields(messageClass, body, subject);
	}

	final void initMessage(String messageClass, String body, String subject) {
		this.setRequiredFields(messageClass, body, subject);
	}

	final void initializeMessage(String messageClass, String body, String subject) {
		this.setRequiredFields(messageClass, body, subject);
	}

	/// The same as setBodyOfType.
	void setBodyByType(String value, int bodyType) {
		this.setBodyOfType(value, bodyType);
	}

	/// The tag of the named property with this numeric id (the same as getNamedPropertyTag).
	final long findNamedPropertyTag(int lid) {
		return this.getNamedPropertyTag(lid);
	}

	/// The same as getProperties.
	final MapiPropertyCollection getPropertyCollection() {
		return this.getProperties();
	}

	/// The same as getMessageClass.
	final String getMessageClassName() {
		return this.getMessageClass();
	}

	/// The same as getSubject.
	final String getSubjectText() {
		return this.getSubject();
	}

	/// The same as getAttachments.
	final MapiAttachmentCollection getAttachmentCollection() {
		return this.getAttachments();
	}

	/// The same as setLong.
	final void a(long id, long value) {
		this.setLong(id, value);
	}

	/// The same as setStreamValue (a time property).
	final void setDateTimeValue(long id, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i value) {
		this.setStreamValue(id, value);
	}

	/// The same as getBinary.
	final byte[] getBinaryValue(long id) {
		return this.getBinary(id);
	}

	/// The same as getBooleanValue.
	final Boolean getBoolean(long id) {
		return this.getBooleanValue(id);
	}

	/// The same as tryGetInt.
	final boolean tryGetIntValue(long id, int[] value) {
		return this.tryGetInt(id, value);
	}

	/// The same as tryGetString.
	final boolean tryGetStringValue(long id, String[] value) {
		return this.tryGetString(id, value);
	}

	/// The same as tryGetStream (a time property).
	final boolean tryGetDateTime(long id, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i[] value) {
		return this.tryGetStream(id, value);
	}

	/// A time property (the same as getStream).
	final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i getDateTime(long id) {
		return this.getStream(id);
	}

	/// The same as setStreamValue (a time property).
	final void setPropertyValue(long id, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i value) {
		this.setStreamValue(id, value);
	}

	// named properties with the property set as a guid
	final void setNamedBooleanProperty(boolean value, int lid, w guid) {
		this.setBooleanProperty(value, lid, guid);
	}

	final void putNamedProperty(int type, byte[] data, long lid, w guid) {
		this.addNamedProperty(type, data, lid, guid);
	}

	final void setNamedBinaryProperty(byte[] data, int lid, w guid) {
		this.setBinaryPropertyInt(data, lid, guid);
	}

	final void setNamedDateTime(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i value, int lid, w guid) {
		this.setMultiValueProperty(value, lid, guid);
	}

	final void setNamedLongProperty(long value, int lid, w guid) {
		this.setLongProperty(value, lid, guid);
	}

	final void setNamedText(String value, int lid, w guid) {
		this.setStringPropertyCodePage(value, lid, guid);
	}

	final void setNamedProperty(int type, byte[] data, long lid, w guid) {
		this.addNamedProperty(type, data, lid, guid);
	}

	final void setTypedProperty(int type, byte[] data, long lid, w guid) {
		this.addNamedProperty(type, data, lid, guid);
	}

	final void setNamedProperty(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i value, int lid, w guid) {
		this.setMultiValueProperty(value, lid, guid);
	}

	final void setDateTimeProperty(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i value, int lid, w guid) {
		this.setMultiValueProperty(value, lid, guid);
	}

	final void setDateTimePropertyWithLongId(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i value, long lid, w guid) {
		this.setMultiValueProperty(value, lid, guid);
	}

	final void setNamedProperty(byte[] data, int lid, w guid) {
		this.setBinaryPropertyInt(data, lid, guid);
	}

	final void setNamedProperty(boolean value, int lid, w guid) {
		this.setBooleanProperty(value, lid, guid);
	}

	final void setNamedValue(long value, int lid, w guid) {
		this.setLongProperty(value, lid, guid);
	}

	final void setNamedValue(String value, int lid, w guid) {
		this.setStringPropertyCodePage(value, lid, guid);
	}

	final void setNamedString(String value, long lid, w guid) {
		this.setStringPropertyById(value, this.isUnicode() ? 1 : 0, lid, guid);
	}

	/// The same as setMessageFlags.
	final void oq(long value) {
		this.setMessageFlags(value);
	}

	/// The same as setLong.
	final void setProperty(long id, long value) {
		this.setLong(id, value);
	}

	/// A string property, Unicode when format is 1 (the same as setStringWithFlag).
	final void setProperty(long id, String value, int format) {
		this.setStringWithFlag(id, value, format);
	}

	/// The tag of the named property with this name, or 1 (the same as findNamedPropertyIdByName).
	final long getNamedPropertyTag(String name) {
		return this.findNamedPropertyIdByName(name);
	}

	/// 1 when the item's strings are Unicode, else 0.
	final int getStringFormat() {
		return this.isUnicode() ? 1 : 0;
	}

	/// The same as setString.
	final void setProperty(long id, String value) {
		this.setString(id, value);
	}

	/// The same as setBinary.
	final void setBinaryValue(long id, byte[] value) {
		this.setBinary(id, value);
	}
}
