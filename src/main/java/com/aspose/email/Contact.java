/*
 * Holds a contact's names, work details, notes and other scalar properties, alongside lists of
 * addresses, phone numbers, URLs, events, messengers, associated persons and attachments, plus a
 * map of extra properties. The writeTo methods funnel into one that takes save options. The
 * stream-only overload picks default vCard options, the integer overload maps a format number to
 * options, and save wraps the call in a write action. The final writeTo checks its arguments,
 * then, based on the options' save format, builds a ContactConverter and writes vCard, WebDAV XML
 * or MSG output.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.l;

public class Contact implements IPreferredTextEncodingProvider
{
	/**
	 * Created with each contact and never replaced; callers always get this same instance.
	 */
	private final ObjectIdentifier objectIdentifier = new ObjectIdentifier();
	
	public final ObjectIdentifier getObjectIdentifier()
	{
		return objectIdentifier;
	}

	public final int getAttributes()
	{
		return attributes;
	}

	public final void setAttributes(int value)
	{
		attributes = value;
	}

	private int attributes;


	private String location;

	public final String getLocation()
	{
		return location;
	}

	public final void setLocation(String value)
	{
		location = value;
	}

	private String officeLocation;

	public final String getOfficeLocation()
	{
		return officeLocation;
	}

	public final void setOfficeLocation(String value)
	{
		officeLocation = value;
	}

	private String country;

	public final String getCountry()
	{
		return country;
	}

	public final void setCountry(String value)
	{
		country = value;
	}

	private String city;

	public final String getCity()
	{
		return city;
	}

	public final void setCity(String value)
	{
		city = value;
	}

	private String initials;

	public final String getInitials()
	{
		return initials;
	}

	public final void setInitials(String value)
	{
		initials = value;
	}

	private String displayName;

	public final String getDisplayName()
	{
		return displayName;
	}

	public final void setDisplayName(String value)
	{
		displayName = value;
	}

	private String prefix;

	public final String getPrefix()
	{
		return prefix;
	}

	public final void setPrefix(String value)
	{
		prefix = value;
	}


	private String givenName;

	public final String getGivenName()
	{
		return givenName;
	}

	public final void setGivenName(String value)
	{
		givenName = value;
	}

	
	private String middleName;

	public final String getMiddleName()
	{
		return middleName;
	}

	public final void setMiddleName(String value)
	{
		middleName = value;
	}

	private String surname;

	public final String getSurname()
	{
		return surname;
	}

	public final void setSurname(String value)
	{
		surname = value;
	}

	private String suffix;

	public final String getSuffix()
	{
		return suffix;
	}

	public final void setSuffix(String value)
	{
		suffix = value;
	}

	private String notes;

	public final String getNotes()
	{
		return notes;
	}

	public final void setNotes(String value)
	{
		notes = value;
	}

	private int priority = 0;

	public final int getPriority()
	{
		return priority;
	}

	public final void setPriority(int value)
	{
		priority = value;
	}

	private String nickname;

	public final String getNickname()
	{
		return nickname;
	}

	public final void setNickname(String value)
	{
		nickname = value;
	}

	private ContactPhoto photo;

	public final ContactPhoto getPhoto()
	{
		return photo;
	}

	public final void setPhoto(ContactPhoto value)
	{
		photo = value;
	}


	private String companyName;

	public final String getCompanyName()
	{
		return companyName;
	}

	public final void setCompanyName(String value)
	{
		companyName = value;
	}

	private String profession;

	public final String getProfession()
	{
		return profession;
	}

	public final void setProfession(String value)
	{
		profession = value;
	}

	private String jobTitle;

	public final String getJobTitle()
	{
		return jobTitle;
	}

	public final void setJobTitle(String value)
	{
		jobTitle = value;
	}

	private String department;

	public final String getDepartment()
	{
		return department;
	}

	public final void setDepartment(String value)
	{
		department = value;
	}

	private String fileAs;

	public final String getFileAs()
	{
		return fileAs;
	}

	public final void setFileAs(String value)
	{
		fileAs = value;
	}

	/**
	 * Starts at 0xFFFFFFFF (4294967295), with all 32 low bits set, rather than zero; setSequence
	 * may store any long.
	 */
	private long sequence = 0xFFFFFFFFL;

	public final long getSequence()
	{
		return sequence;
	}

	public final void setSequence(long value)
	{
		sequence = value;
	}

	private String account;

	public final String getAccount()
	{
		return account;
	}

	public final void setAccount(String value)
	{
		account = value;
	}

	private String keywords;

	public final String getKeywords()
	{
		return keywords;
	}

	public final void setKeywords(String value)
	{
		keywords = value;
	}

	private String webUrl;

	public final String getWebUrl()
	{
		return webUrl;
	}

	public final void setWebUrl(String value)
	{
		webUrl = value;
	}
	private String timezone;

	public final String getTimezone()
	{
		return timezone;
	}

	public final void setTimezone(String value)
	{
		timezone = value;
	}

	private String referenceId;

	public final String getReferenceId()
	{
		return referenceId;
	}

	public final void setReferenceId(String value)
	{
		referenceId = value;
	}

	private String language;

	public final String getLanguage()
	{
		return language;
	}

	public final void setLanguage(String value)
	{
		language = value;
	}

	/**
	 * The collection fields are final and built in the constructor, so each is non-null for the
	 * life of the contact. The getters return these live instances, so changes made through them
	 * change the contact itself.
	 */
	private final EmailAddressList emailAddresses;

	public final EmailAddressList getEmailAddresses()
	{
		return emailAddresses;
	}

	private final PostalAddressList postalAddresses;

	public final PostalAddressList getPostalAddresses()
	{
		return postalAddresses;
	}

	private final PhoneNumberList phoneNumbers;

	public final PhoneNumberList getPhoneNumbers()
	{
		return phoneNumbers;
	}

	private final UrlList urls;

	public final UrlList getUrls()
	{
		return urls;
	}

	private final EventList events;

	public final EventList getEvents()
	{
		return events;
	}

	private final InstantMessengerList instantMessengers;

	public final InstantMessengerList getInstantMessengers()
	{
		return instantMessengers;
	}

	private final AssociatedPersonsList associatedPersons;

	public final AssociatedPersonsList getAssociatedPersons()
	{
		return associatedPersons;
	}

	private final AttachmentCollection attachments;

	public final AttachmentCollection getAttachments()
	{
		return attachments;
	}

	/**
	 * Extra properties keyed by PropertyDescriptor; only package code can reach this map, through
	 * getPropertyMap.
	 */
	private final a_2<PropertyDescriptor, Object> propertyMap;

	final a_2<PropertyDescriptor, Object> getPropertyMap()
	{
		return propertyMap;
	}


	/**
	 * Every list, the attachment collection and the property map are created empty here. The
	 * String and photo fields stay null, attributes and priority start at 0, and sequence keeps
	 * its preset value.
	 */
	public Contact()
	{
		emailAddresses = new EmailAddressList();
		phoneNumbers = new PhoneNumberList();
		postalAddresses = new PostalAddressList();
		urls = new UrlList();
		associatedPersons = new AssociatedPersonsList();
		events = new EventList();
		instantMessengers = new InstantMessengerList();

		attachments = new AttachmentCollection();

		propertyMap = new a_2<PropertyDescriptor, Object>();
	}

	
	/**
	 * Shortcut that uses newly created default VCardSaveOptions, so it behaves like format 0 of
	 * the integer overload.
	 */
	void writeTo(final e stream)
	{
		writeTo(stream, VCardSaveOptions.createDefault());
	}


	/**
	 * Maps a format number to default options and delegates: 0 gives vCard, 1 gives WebDAV and 2
	 * gives MAPI. For example, 1 produces WebDavContactSaveOptions.createDefault() and ends in the
	 * WebDAV branch below.
	 */
	void writeTo(final e stream, int saveFormat)
	{
		ContactSaveOptions options = null;
		switch (saveFormat)
		{
			case 0:
				options = VCardSaveOptions.createDefault();
				break;

			case 1:
				options = WebDavContactSaveOptions.createDefault();
				break;

			case 2:
				options = MapiContactSaveOptions.getDefault();
				break;

			default:
				// Any other number throws j before the stream is examined, so a bad format fails
				// even on a null or unwritable stream.
				throw new j(StringDecoder.decode(new byte[]{ }));
		}

		writeTo(stream, options);
	}

	/**
	 * Saves the contact to the stream with the given options (vCard, WebDAV or MSG).
	 */
	public final void save(java.io.OutputStream stream, ContactSaveOptions options)
	{
		// The options are not checked here; the wrapping Contact$3 passes them to writeTo when its
		// write runs, and the checks happen there.
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ht.StreamBridge.runWriteAction(new Contact$3(stream, this, options));
	}

	void writeTo(final e stream, final ContactSaveOptions options)
	{
		// Arguments are checked in order: a null stream throws Q, then null options throw Q. Only
		// after both checks is canWrite called, which could not be called on a null stream.
		if(stream == null)
		{
			throw new Q(StringDecoder.decode(new byte[]{ }));
		}
		
		if(options == null)
		{
			throw new Q(StringDecoder.decode(new byte[]{ }));
		}

		// Writability is checked before any conversion, so nothing is built for a stream that
		// cannot be written.
		if (!stream.canWrite())
		{
			throw new j(StringDecoder.decode(new byte[]{ }));
		}

		// The branch follows getSaveFormat, not the options' class, so format 0 also requires the
		// options to come through b.a as VCardSaveOptions; otherwise P is thrown.
		switch (options.getSaveFormat())
		{
			case 0:
			{
				VCardSaveOptions vcardOptions = b.a(options, VCardSaveOptions.class);
				if (vcardOptions == null)
				{
					throw new P(StringDecoder.decode(new byte[]{ }));
				}

				// the requested version must be a defined VCardVersion value
				if (!l.a(b.typeOf(VCardVersion.class), b.enumToLong(vcardOptions.getVersion())))
				{
					throw new j(StringDecoder.decode(new byte[]{ }));
				}

				// Each branch builds its own ContactConverter from this contact; vCard output goes
				// through VCardWriter with the vCard options.
				ContactConverter toVCardConverter = new ContactConverter(this);

				VCardWriter.write(stream, toVCardConverter.toVCard(), vcardOptions);
			}
				break;
			case 1:
			{
				ContactConverter toWebDavConverter = new ContactConverter(this);

				// The WebDAV result is cast to d, and its whole byte array is written in one call,
				// from offset 0 for its full length.
				d xml = (d)toWebDavConverter.toWebDav();
				byte[] data = xml.toArray();
				stream.write(data, 0, data.length);
			}
				break;
			case 2:
			{
				ContactConverter toMsgConverter = new ContactConverter(this);

				// For MSG, the converter's MAPI form supplies a message that saves itself to the
				// stream.
				toMsgConverter.toMapi().getMessage().saveAsMsg(stream);
			}
				break;
			default:
				// A save format outside 0 to 2 throws j, after the argument checks have passed.
				throw new j(StringDecoder.decode(new byte[]{ }));

		}
	}

	
	@Override
	public String toString()
	{
		// Returns the display name, which is null if it was never set.
		return getDisplayName();
	}

}
