/*
 * Models a contact as a message item whose data is split into eight property groups (other, name,
 * physical address, personal info, professional, event, telephone, electronic address) plus an
 * optional photo. A contact is either built empty with a fresh instance of each group, or built
 * from a message whose class name passes a prefix check, in which case each group, the photo and
 * deep copies of the attachments are read from it. Saving goes through writeWithOptions, which
 * picks vCard output, a WebDAV update byte array or an MSG by save format. The MSG path calls
 * createMapiMessage, which rebuilds a message from the base item, the notes body, the subject,
 * every group, the photo and the non-photo attachments. The group fields are never null, because
 * both constructors fill them and their setters replace null with an empty set.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

import java.util.Arrays;

public final class MapiContact extends MapiMessageItemBase
{
	/**
	 * Computed once when the class loads and passed to aX by the default constructor.
	 */
	static final String defaultKey = zbla.a(new byte[]{});

	public MapiContact()
	{
		setOtherProperties(new MapiContactOtherPropertySet());
		setNameProperties(new MapiContactNamePropertySet());
		setPhysicalAddressProperties(new MapiContactPhysicalAddressPropertySet());
		setPersonalInfoProperties(new MapiContactPersonalInfoPropertySet());
		setProfessionalProperties(new MapiContactProfessionalPropertySet());
		setEventProperties(new MapiContactEventPropertySet());
		setTelephoneProperties(new MapiContactTelephonePropertySet());
		setElectronicAddressProperties(new MapiContactElectronicAddressPropertySet());

		// This constructor adds this fixed long property to every empty contact; the message-based
		// constructor does not add it itself.
		addProperty(MapiProperty.createLong(873267203L, 265849L));

		aX(defaultKey, T.a, T.a);
		oq(8L);
		// The metered call is recorded last, so a constructor that throws earlier is never
		// counted.
		if (LicenseChecker.isMeteredEnabled())
		{
			Metered.recordCall();
		}
	}

	/**
	 * The base part is initialized from the message's property collection first, so it already
	 * exists when a failed class-name check throws f and no group is built.
	 */
	MapiContact(MapiMessage message)
	{
		super(message.getPropertyCollection());

		if (T.startsWith(message.getMessageClassName(), zbla.a(new byte[]{}), (short)5))
		{
			// The message subject text becomes the file-as name.
			setFileAsName(message.getSubjectText());
			// Groups are assigned directly rather than through the setters; each comes from a
			// constructor call, so the null substitution the setters do is not needed.
			otherProperties = new MapiContactOtherPropertySet(message);
			nameProperties = new MapiContactNamePropertySet(message);
			personalInfoProperties = new MapiContactPersonalInfoPropertySet(message);
			professionalProperties = new MapiContactProfessionalPropertySet(message);
			telephoneProperties = new MapiContactTelephonePropertySet(message);
			electronicAddressProperties = new MapiContactElectronicAddressPropertySet(message);
			physicalAddressProperties = new MapiContactPhysicalAddressPropertySet(message);
			eventProperties = new MapiContactEventPropertySet(message);
			// The photo is read before the attachments are copied, so the attachment holding the
			// photo is copied too; createMapiMessage later filters it out by comparing bytes.
			setPhoto(MapiContactPhoto.extractFromMessage(message));
			// Without this property the original name stays null.
			if (message.getPropertyCollection().containsKey(1728512030L))
			{
				setOriginalName(message.getPropertyCollection().getProperty(1728512030L).getString());
			}

			//attachments can contain attachment for photo property
			for (MapiAttachment attachment : message.getAttachmentCollection())
			{
				// Each attachment is added through deepCopy rather than by reference to the source
				// message's attachment.
				attachments.add(attachment.deepCopy());
			}
		}
		else
		{
			throw new f(zbla.a(new byte[]{}));
		}
	}

	@Override
	public final String getItemId()
	{
		return itemId;
	}
	/**
	 * Null until storeItemId assigns it.
	 */
	private String itemId;

	@Override
	final void storeItemId(String value)
	{
		itemId = value;
	}

	private String fileAsName;
	final String getFileAsName()
	{
		return fileAsName;
	}

	final void setFileAsName(String value)
	{
		fileAsName = value;
	}

	private String originalName;
	final String getOriginalName()
	{
		return originalName;
	}

	final void setOriginalName(String value)
	{
		originalName = value;
	}

	private MapiContactNamePropertySet nameProperties;
	public final MapiContactNamePropertySet getNameProperties()
	{
		return nameProperties;
	}

	/**
	 * A null argument is replaced by a fresh empty set, which keeps createMapiMessage free of null
	 * checks on this group; the other group setters follow the same rule.
	 */
	public final void setNameProperties(MapiContactNamePropertySet value)
	{
		if (value == null)
		{
			value = new MapiContactNamePropertySet();
		}
		nameProperties = value;
	}

	private MapiContactPersonalInfoPropertySet personalInfoProperties;
	public final MapiContactPersonalInfoPropertySet getPersonalInfoProperties()
	{
		return personalInfoProperties;
	}

	public final void setPersonalInfoProperties(MapiContactPersonalInfoPropertySet value)
	{
		if (value == null)
		{
			value = new MapiContactPersonalInfoPropertySet();
		}
		personalInfoProperties = value;
	}

	private MapiContactProfessionalPropertySet professionalProperties;
	public final MapiContactProfessionalPropertySet getProfessionalProperties()
	{
		return professionalProperties;
	}

	public final void setProfessionalProperties(MapiContactProfessionalPropertySet value)
	{
		if (value == null)
		{
			value = new MapiContactProfessionalPropertySet();
		}
		professionalProperties = value;
	}

	private MapiContactTelephonePropertySet telephoneProperties;
	public final MapiContactTelephonePropertySet getTelephoneProperties()
	{
		return telephoneProperties;
	}

	public final void setTelephoneProperties(MapiContactTelephonePropertySet value)
	{
		if (value == null)
		{
			value = new MapiContactTelephonePropertySet();
		}
		telephoneProperties = value;
	}

	private MapiContactElectronicAddressPropertySet electronicAddressProperties;
	public final MapiContactElectronicAddressPropertySet getElectronicAddressProperties()
	{
		return electronicAddressProperties;
	}

	public final void setElectronicAddressProperties(MapiContactElectronicAddressPropertySet value)
	{
		if (value == null)
		{
			value = new MapiContactElectronicAddressPropertySet();
		}
		electronicAddressProperties = value;
	}

	private MapiContactPhysicalAddressPropertySet physicalAddressProperties;
	public final MapiContactPhysicalAddressPropertySet getPhysicalAddressProperties()
	{
		return physicalAddressProperties;
	}

	public final void setPhysicalAddressProperties(MapiContactPhysicalAddressPropertySet value)
	{
		if (value == null)
		{
			value = new MapiContactPhysicalAddressPropertySet();
		}
		physicalAddressProperties = value;
	}

	private MapiContactEventPropertySet eventProperties;
	public final MapiContactEventPropertySet getEventProperties()
	{
		return eventProperties;
	}

	public final void setEventProperties(MapiContactEventPropertySet value)
	{
		if (value == null)
		{
			value = new MapiContactEventPropertySet();
		}
		eventProperties = value;
	}

	private MapiContactOtherPropertySet otherProperties;
	public final MapiContactOtherPropertySet getOtherProperties()
	{
		return otherProperties;
	}

	public final void setOtherProperties(MapiContactOtherPropertySet value)
	{
		if (value == null)
		{
			value = new MapiContactOtherPropertySet();
		}
		otherProperties = value;
	}

	/**
	 * May be null, unlike the group fields; createMapiMessage and isPhotoAttachment check it
	 * first.
	 */
	private MapiContactPhoto photo;
	public final MapiContactPhoto getPhoto()
	{
		return photo;
	}

	public final void setPhoto(MapiContactPhoto value)
	{
		photo = value;
	}

	/**
	 * Same output as format code 0 in writeWithFormat.
	 */
	void writeVCard(e stream)
	{
		writeWithOptions(stream, VCardSaveOptions.createDefault());
	}

	/**
	 * Maps integer codes to savers: 0 uses default vCard options, 1 default WebDAV options, 2
	 * writes the MSG directly, and any other value throws j. Code 2 skips writeWithOptions, so its
	 * null and writability checks do not run on that path.
	 */
	void writeWithFormat(e stream, int format)
	{
		switch (format)
		{
			case 0:
				writeWithOptions(stream, VCardSaveOptions.createDefault());
				break;
			case 1:
				writeWithOptions(stream, WebDavContactSaveOptions.createDefaultOptions());
				break;
			case 2:
				createMapiMessage().writeAsMsg(stream);
				break;
			default:
				throw new j(zbla.a(new byte[]{}));
		}
	}

	/**
	 * The checks run in this order: a null stream or null options throws Q, a stream that cannot
	 * be written throws j, and only then is the save format examined.
	 */
	void writeWithOptions(e stream, ContactSaveOptions options)
	{
		if (stream == null)
		{
			throw new Q(zbla.a(new byte[]{}));
		}
		if (options == null)
		{
			throw new Q(zbla.a(new byte[]{}));
		}
		if (!stream.canWrite())
		{
			throw new j(zbla.a(new byte[]{}));
		}
		switch (options.getSaveFormat())
		{
			case 0:
				// Format 0 needs options that are a VCardSaveOptions; if b.a yields null here, P
				// is thrown instead of a class-cast error.
				VCardSaveOptions vcardOptions = b.a(options, VCardSaveOptions.class);
				if (vcardOptions == null)
				{
					throw new P(zbla.a(new byte[]{}));
				}
				// The version carried by the options must pass l.a against the VCardVersion type,
				// otherwise j is thrown before anything is written.
				if (!l.a(b.typeOf(VCardVersion.class), vcardOptions.getVersion()))
				{
					throw new j(zbla.a(new byte[]{}));
				}
				VCardWriter.write(stream, new MapiContactConverter(this).toVCardItems(), vcardOptions);
				break;
			case 1:
				// The converter's WebDAV update is turned into a d, and its whole array is written
				// starting at offset 0.
				byte[] bytes = b.a(new MapiContactConverter(this).toWebDavUpdate(), d.class).toArray();
				stream.write(bytes, 0, bytes.length);
				break;
			case 2:
				// A new message is built on every save, so changes made to the contact since the
				// last save are included.
				createMapiMessage().writeAsMsg(stream);
				break;
			default:
				throw new j(zbla.a(new byte[]{}));
		}
	}

	/**
	 * A null value is rejected first. For body type 1, when the T.i test matches, the regular
	 * expression's matches are replaced with T.a before the base setter runs; other body types
	 * pass the value through unchanged.
	 */
	@Override
	public void setBodyByType(String value, int bodyType)
	{
		ArgumentGuard.checkNotNull(value, zbla.a(new byte[]{}));

		String displayValue = value;
		if (bodyType == 1 && T.i(displayValue, zbla.a(new byte[]{})))
		{
			com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.af.RegularExpression inst = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.af.RegularExpression(zbla.a(new byte[]{}));
			displayValue = inst.replaceAll(value, T.a);
		}
		super.setBodyByType(displayValue, bodyType);
	}

	@Override
	MapiMessage createMapiMessage()
	{
		MapiMessage msg = super.createMapiMessage();
		// Empty notes set no body. A notes type other than 0, 1 or 2 also sets none, because the
		// switch has no default branch.
		if (!(T.a(getPersonalInfoProperties().getNotes())))
		{
			switch (getPersonalInfoProperties().getNotesType())
			{
				case 0:
					msg.setBodyByType(getPersonalInfoProperties().getNotes(), 0);
					break;
				case 1:
					String rtfValue = getPersonalInfoProperties().getNotes();
					// Same cleanup as setBodyByType for type 1, applied here because
					// msg.setBodyByType is the message's own method, not this override.
					if (T.i(rtfValue, zbla.a(new byte[]{})))
					{
						com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.af.RegularExpression inst = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.af.RegularExpression(zbla.a(new byte[]{}));
						rtfValue = inst.replaceAll(getPersonalInfoProperties().getNotes(), T.a);
					}
					msg.setBodyByType(rtfValue, 1);
					break;
				case 2:
					msg.setBodyByType(getPersonalInfoProperties().getNotes(), 2);
					break;
			}
		}

		// The subject falls back to the display name, then to T.a, so setSubject never gets null;
		// for example a null subject with display name "Ann" gives "Ann".
		String subject = getSubject();
		if (subject == null)
		{
			subject = nameProperties.getDisplayName();
		}
		if (subject == null)
		{
			subject = T.a;
		}
		msg.setSubject(subject);

		// Every group writes into msg after the body and subject are set; the groups are never
		// null, so no checks are needed.
		getOtherProperties().writeProperties(msg);
		getNameProperties().saveToMessage(msg);
		personalInfoProperties.writeProperties(msg);
		getProfessionalProperties().saveTo(msg);
		telephoneProperties.writeTo(msg);
		electronicAddressProperties.saveToMessage(msg);
		physicalAddressProperties.saveTo(msg);
		eventProperties.saveToMessage(msg);
		if (photo != null)
		{
			photo.writeToMessage(msg);
		}

		// Attachments whose bytes equal the photo data are left out of this loop; the photo
		// reaches msg only through writeToMessage.
		for (MapiAttachment attachment : attachments)
		{
			if (!isPhotoAttachment(attachment))
			{
				msg.getAttachmentCollection().add(attachment.deepCopy());
			}
		}

		// Counts every attachment now in msg, including any that an earlier step added; when there
		// is at least one, it sets the property and ORs 0x10 into the flags, so flags 0x08 become
		// 0x18.
		if (msg.getAttachmentCollection().size() != 0)
		{
			msg.a(236650507L, 1L);
			msg.oq(msg.getFlags() | 0x10L);
		}

		return msg;
	}

	private boolean isPhotoAttachment(MapiAttachment attachment)
	{
		// Compares whole byte arrays by content. With no photo it is always false, and because
		// Arrays.equals treats two null arrays as equal, null photo data matches an attachment
		// with null binary data.
		return photo != null && Arrays.equals(photo.getData(), attachment.getBinaryData());
	}

}
