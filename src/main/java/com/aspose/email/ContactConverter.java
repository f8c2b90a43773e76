/*
 * Reads fields from one Contact and builds three outputs: a list of vCard property items, an XML
 * property-update document, and a MapiContact whose message getMessage returns. toVCard and
 * toWebDav keep no state. toMapi stores its result in mapiContact and returns this, and getMessage
 * runs toMapi first only when nothing is stored. So a later change to the contact shows in
 * getMessage only after toMapi is called again.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

import java.nio.charset.StandardCharsets;

/** Converts a contact to vCard items, to a WebDAV property update and to a MAPI contact. */
public class ContactConverter
{
	private final Contact contact;
	private MapiContact mapiContact;

	public ContactConverter(Contact contact)
	{
		this.contact = contact;
	}

	/**
	 * Null and empty both count as absent, so optional fields are written only when they hold
	 * text; whitespace counts as text.
	 */
	private static boolean has(String value)
	{
		return value != null && !value.isEmpty();
	}

	private static void add(MapiItemList items, String name, String value)
	{
		MapiPropertyItem item = new MapiPropertyItem();
		item.setName(name);
		item.setValue(value);
		items.addItem(item);
	}

	/** The contact's vCard items. */
	public final MapiItemList toVCard()
	{
		MapiItemList items = new MapiItemList();
		// N is always written, with the parts in surname, given, middle, prefix, suffix order,
		// even when all of them are null.
		add(items, "N", MapiPropertyItem.joinValues(new String[] { contact.getSurname(), contact.getGivenName(),
			contact.getMiddleName(), contact.getPrefix(), contact.getSuffix() }));
		// FN falls back to the given name and surname joined by a space and trimmed, so a contact
		// with only a surname gets the surname alone, and a contact with none of the three gets an
		// empty FN.
		add(items, "FN", MapiPropertyItem.escape(has(contact.getDisplayName()) ? contact.getDisplayName()
			: (emptyIfNull(contact.getGivenName()) + " " + emptyIfNull(contact.getSurname())).trim()));
		if (has(contact.getNickname()))
			add(items, "NICKNAME", MapiPropertyItem.escape(contact.getNickname()));
		if (has(contact.getCompanyName()) || has(contact.getDepartment()))
			add(items, "ORG", MapiPropertyItem.joinValues(new String[] { contact.getCompanyName(), contact.getDepartment() }));
		if (has(contact.getJobTitle()))
			add(items, "TITLE", MapiPropertyItem.escape(contact.getJobTitle()));
		if (has(contact.getProfession()))
			add(items, "ROLE", MapiPropertyItem.escape(contact.getProfession()));
		if (has(contact.getWebUrl()))
			add(items, "URL", contact.getWebUrl());
		if (has(contact.getNotes()))
			add(items, "NOTE", MapiPropertyItem.escape(contact.getNotes()));
		// Each address and phone number becomes its own item, in the contact's order, without
		// escaping.
		for (EmailAddress email : contact.getEmailAddresses())
			add(items, "EMAIL", email.getAddress());
		for (Object phone : contact.getPhoneNumbers())
			add(items, "TEL", ((PhoneNumber) phone).getNumber());
		for (Object item : contact.getPostalAddresses())
		{
			PostalAddress address = (PostalAddress) item;
			// The parts follow the vCard ADR order: post office box, extended address (always null
			// here), street, city, region, postal code, country.
			add(items, "ADR", MapiPropertyItem.joinValues(new String[] { address.getPostOfficeBox(), null, address.getStreet(), address.getCity(),
				address.getStateOrProvince(), address.getPostalCode(), address.getCountry() }));
		}
		return items;
	}

	private static String emptyIfNull(String value)
	{
		return value == null ? "" : value;
	}

	/** A WebDAV PROPPATCH body with the contact's fields, in a memory stream. */
	public final Object toWebDav()
	{
		// Builds the document as a string and passes its UTF-8 bytes to a new d.
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<a:propertyupdate xmlns:a=\"DAV:\" xmlns:c=\"urn:schemas:contacts:\" xmlns:e=\"http://schemas.microsoft.com/exchange/\">");
		sb.append("<a:set><a:prop>");
		sb.append("<a:contentclass>urn:content-classes:person</a:contentclass>");
		sb.append("<e:outlookmessageclass>IPM.Contact</e:outlookmessageclass>");
		// Pairs of element name and value. The loop skips empty values, so a contact with no
		// fields still yields the fixed content class and message class.
		String[][] fields = {
			{ "c:givenName", contact.getGivenName() }, { "c:middlename", contact.getMiddleName() },
			{ "c:sn", contact.getSurname() }, { "c:cn", contact.getDisplayName() },
			{ "c:nickname", contact.getNickname() }, { "c:o", contact.getCompanyName() },
			{ "c:department", contact.getDepartment() }, { "c:title", contact.getJobTitle() },
			{ "c:profession", contact.getProfession() }, { "c:businesshomepage", contact.getWebUrl() },
			{ "c:fileas", contact.getFileAs() } };
		for (String[] field : fields)
		{
			if (has(field[1]))
				sb.append('<').append(field[0]).append('>').append(HtmlEncoder.encode(emptyIfNull(field[1]))).append("</").append(field[0]).append('>');
		}
		sb.append("</a:prop></a:set></a:propertyupdate>");
		return new d(sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Converts the contact to a MAPI contact; getMessage then gives it as a message. */
	public final ContactConverter toMapi()
	{
		// Copies only the name fields. Given, middle and surname go to the constructor; the others
		// are set only when present, prefix as the display name prefix and suffix as the
		// generation. Each call builds a new MapiContact and replaces the stored one.
		MapiContact result = new MapiContact();
		MapiContactNamePropertySet name = new MapiContactNamePropertySet(contact.getGivenName(), contact.getMiddleName(), contact.getSurname());
		if (has(contact.getDisplayName()))
			name.setDisplayName(contact.getDisplayName());
		if (has(contact.getNickname()))
			name.setNickname(contact.getNickname());
		if (has(contact.getInitials()))
			name.setInitials(contact.getInitials());
		if (has(contact.getFileAs()))
			name.setFileAs(contact.getFileAs());
		if (has(contact.getPrefix()))
			name.setDisplayNamePrefix(contact.getPrefix());
		if (has(contact.getSuffix()))
			name.setGeneration(contact.getSuffix());
		result.setNameProperties(name);
		mapiContact = result;
		return this;
	}

	/** The MAPI contact made by toMapi, as a message. */
	public final MapiMessage getMessage()
	{
		if (mapiContact == null)
			toMapi();
		return mapiContact.toMapiMessage();
	}
}
