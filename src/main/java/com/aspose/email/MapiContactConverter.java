/*
 * Builds two outputs from one MapiContact. toVCardItems asks each of the contact's property sets
 * to append its own items to a single MapiItemList, skipping sets that are absent. toWebDavUpdate
 * writes a PROPPATCH XML body holding only the name fields and returns it as UTF-8 bytes wrapped
 * in a d.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

import java.nio.charset.StandardCharsets;

/** Converts a MAPI contact to vCard items (from each of its property sets) and to a WebDAV property update. */
final class MapiContactConverter
{
	private final MapiContact contact;

	MapiContactConverter(MapiContact contact)
	{
		this.contact = contact;
	}

	/** The contact's vCard items. */
	MapiItemList toVCardItems()
	{
		// Items are appended in a fixed order: name, professional, telephone, electronic address,
		// physical address, event, other, personal info, photo.
		MapiItemList items = new MapiItemList();
		MapiContactNamePropertySet name = contact.getNameProperties();
		if (name != null)
			name.addNameEntries(items);
		if (contact.getProfessionalProperties() != null)
			contact.getProfessionalProperties().addItems(items);
		if (contact.getTelephoneProperties() != null)
			contact.getTelephoneProperties().addPropertyItems(items);
		if (contact.getElectronicAddressProperties() != null)
			contact.getElectronicAddressProperties().appendElectronicAddresses(items);
		if (contact.getPhysicalAddressProperties() != null)
			contact.getPhysicalAddressProperties().addItems(items, name == null ? null : name.getDisplayName());
		if (contact.getEventProperties() != null)
			contact.getEventProperties().appendEvents(items);
		if (contact.getOtherProperties() != null)
			contact.getOtherProperties().addContactItems(items);
		if (contact.getPersonalInfoProperties() != null)
			contact.getPersonalInfoProperties().addContactItems(items);
		if (contact.getPhoto() != null)
			contact.getPhoto().addPhotoToVCard(items);
		return items;
	}

	private static String escapeXml(String value)
	{
		// Ampersands are replaced first, so the entities added for < and > are not escaped a
		// second time; null becomes an empty string.
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A WebDAV PROPPATCH body with the contact's name fields, in a memory stream. */
	Object toWebDavUpdate()
	{
		MapiContactNamePropertySet name = contact.getNameProperties();
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<a:propertyupdate xmlns:a=\"DAV:\" xmlns:c=\"urn:schemas:contacts:\"><a:set><a:prop>");
		sb.append("<a:contentclass>urn:content-classes:person</a:contentclass>");
		if (name != null)
		{
			// Each pair is an element name and its value; the elements appear in the body in this
			// order.
			String[][] fields = { { "c:givenName", name.getGivenName() }, { "c:middlename", name.getMiddleName() },
				{ "c:sn", name.getSurname() }, { "c:cn", name.getDisplayName() }, { "c:nickname", name.getNickname() } };
			for (String[] field : fields)
			{
				// Null and empty values produce no element, so a contact with only a surname
				// yields just c:sn after the content class.
				if (field[1] != null && !field[1].isEmpty())
					sb.append('<').append(field[0]).append('>').append(escapeXml(field[1])).append("</").append(field[0]).append('>');
			}
		}
		sb.append("</a:prop></a:set></a:propertyupdate>");
		// The text is encoded as UTF-8, matching the encoding named in the XML declaration.
		return new d(sb.toString().getBytes(StandardCharsets.UTF_8));
	}
}
