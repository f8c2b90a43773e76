/*
 * Builds a message summary from one child of an XML item node, reading subject, message class, a
 * date, sender, recipients and attachment names out of zipData as the child's kind allows. A
 * single static propertyKeyMap serves every string switch. The constructor switches on the child's
 * name and then on each property name, and the matching code switches on operator and field names.
 * matchesCondition walks a query tree recursively, combining child results through
 * matchesAllChildren and matchesAnyChild. It tests leaf conditions in matchesTextCondition against
 * the values read at construction.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai.XmlTreeNode;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai.XmlAttributeReader;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.BooleanHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.DateTimeConventions;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

import java.util.Iterator;

/// <summary>
/// Contains message data.
/// </summary>
public class OlmMessageInfo
{
	private String subject;
	private MapiElectronicAddress sender;
	/**
	 * Stays null unless the child is handled by case 4 and carries the property read under case
	 * 15.
	 */
	private com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<MapiElectronicAddress> recipients;
	private String messageClass;
	/**
	 * Keys are the attribute values collected by addAttachments; every value is stored as null.
	 */
	private final a_2<String,AttachmentItem> attachments;
	AttachmentItem item;
	int index;
	/**
	 * The date properties read in the constructor are passed to X with this object, and
	 * matchesDate later compares against it.
	 */
	private final i timeValue = new i();
	/**
	 * The switch cases using this table split its codes into groups: 0–4 for item kinds, 5–16 for
	 * property names, 17–18 for operators and 19–23 for field names.
	 */
	private static final StringSwitch propertyKeyMap = new StringSwitch(zbla.a(new byte[]{}),
			zbla.a(new byte[]{}), zbla.a(new byte[]{}),
			zbla.a(new byte[]{}), zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}), zbla.a(new byte[]{}), "",
			zbla.a(new byte[]{}), "", zbla.a(new byte[]{}),
			zbla.a(new byte[]{}),
			zbla.a(new byte[]{}));

	/// <summary>
	/// Gets subject of the message.
	/// </summary>
	public final String getSubject()
	{
		return this.subject;
	}



	/// <summary>
	/// Gets sender address.
	/// </summary>
	public final MapiElectronicAddress getSenderAddress()
	{
		return this.sender;
	}


	com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<MapiElectronicAddress> getRecipients()
	{
		return this.recipients;
	}



	/// <summary>
	/// Gets message class.
	/// </summary>
	public final String getMessageClass()
	{
		return this.messageClass;
	}



	/// <summary>
	/// Indicates whether message has attachments or not.
	/// </summary>
	public final boolean hasAttachments()
	{
		// The attachments table is created first in the constructor, so this call cannot run into
		// a null field.
		return this.getAttachments().size() > 0;
	}

	final a_2<String,AttachmentItem> getAttachments()
	{
		return this.attachments;
	}


	/// <summary>
	/// Contains message data.
	/// </summary>
	OlmMessageInfo(AttachmentItem item, int index,XmlNode xmlItem, byte[] zipData)
	{
		this.attachments = new a_2<String, AttachmentItem>();

		this.item = item;
		this.index = index;

		// Only the child at position index is read. A kind outside cases 0–4 throws from the
		// default branch, and construction fails.
		switch (propertyKeyMap.a(xmlItem.getChildNodes().get_Item(index).getName()))
		{
		// This kind sets only the message class and subject; no date, addresses or attachments are
		// read.
		case 0:
			this.messageClass = zbla.a(new byte[]{});

			for (XmlNode property : xmlItem.getChildNodes().get_Item(index).getChildNodes())
			{
				switch (propertyKeyMap.a(property.getName()))
				{
				case 5:
					this.subject = property.getValue(zipData);
					break;
				}
			}
			break;
		case 1:
			this.messageClass = zbla.a(new byte[]{});

			for (XmlNode property : xmlItem.getChildNodes().get_Item(index).getChildNodes())
			{
				switch (propertyKeyMap.a(property.getName()))
				{
				case 6:
					this.subject = property.getValue(zipData);
					break;
				case 7:
					property.getDateValue(zipData).X(this.timeValue);
					break;
				}
			}
			break;
		case 2:
			this.messageClass = zbla.a(new byte[]{});

			for (XmlNode property : xmlItem.getChildNodes().get_Item(index).getChildNodes())
			{
				switch (propertyKeyMap.a(property.getName()))
				{
				case 8:
					this.subject = property.getValue(zipData);
					break;
				case 9:
					property.getDateValue(zipData).X(this.timeValue);
					break;
				}
			}
			break;
		case 3:
			this.messageClass = zbla.a(new byte[]{});

			for (XmlNode property : xmlItem.getChildNodes().get_Item(index).getChildNodes())
			{
				switch (propertyKeyMap.a(property.getName()))
				{
				case 10:
					this.subject = property.getValue(zipData);
					break;
				case 11:
					property.getDateValue(zipData).X(this.timeValue);
					break;
				}
			}
			break;
		// Only this kind reads the sender, the recipients and the attachment list.
		case 4:
			this.messageClass = zbla.a(new byte[]{});

			for (XmlNode property : xmlItem.getChildNodes().get_Item(index).getChildNodes())
			{
				switch (propertyKeyMap.a(property.getName()))
				{
				case 12:
					this.subject = property.getValue(zipData);
					break;
				case 13:
					property.getDateValue(zipData).X(this.timeValue);
					break;
				case 14:

					com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<MapiElectronicAddress> recipients = property.getAddresses(zipData);
					// The sender is the first address of the list, or null when the list is empty.
					this.sender = recipients.size() > 0 ? recipients.get_Item(0) : null;
					break;
				case 15:

					this.recipients = property.getAddresses(zipData);
					break;
				case 16:
					this.addAttachments(property.getValue(zipData));
					break;
				}
			}
			break;
		default:
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.i();
		}
	}

	private void addAttachments(String xml)
	{
		// Returns with the table unchanged when T.a holds for xml.
		if (T.a(xml))
		{
			return;
		}

		// xml is inserted into a formatted template before the reader parses it.
		String searchExpression = T.a(zbla.a(new byte[]{}), new Object[]{xml});

		XmlAttributeReader navigator = XmlAttributeReader.create(new com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.StringTextReader(searchExpression));

		while (navigator.h())
		{
			// only element nodes with attributes are taken
			if (navigator.getNodeType() == 1 && navigator.getAttributeCount() > 0 && navigator.moveToAttribute(zbla.a(new byte[]{})))
			{
				// Only the attribute value is kept as the key; no AttachmentItem is attached yet.
				this.attachments.addItem(navigator.getValue(), null);
			}
		}
	}

	final boolean matchesCondition(XmlTreeNode e)
	{
		// A null node, or one without attributes, never matches.
		if (e == null || e.getAttributes() == null)
		{
			return false;
		}

		if (e.getAttributes().getNamedItem(QueryNodeNames.OPERATOR) != null)
		{
			String type = e.getAttributes().getNamedItem(QueryNodeNames.OPERATOR).getValue();

			// Any operator other than the two handled cases falls out of the switch and reaches
			// the final return false.
			switch (propertyKeyMap.a(type))
			{
			case 17:
				return matchesAllChildren(e);
			case 18:
				return matchesAnyChild(e);
			default:
				} // switch
			} // if
		else if (e.getAttributes().getNamedItem(QueryNodeNames.FIELD) != null) // conditional expression found
		{
			return matchesTextCondition(e);
		} // if

		// Reached by nodes that have neither an operator nor a field attribute.
		return false;
	}

	private static String getRequiredField(XmlTreeNode e, String fieldName)
	{
		if (e.getAttributes() == null || e.getAttributes().getNamedItem(fieldName) == null)
		{
			// A missing attribute is treated as an error, not as a non-match.
			throw new Q(zbla.a(new byte[]{}));
		}
		return e.getAttributes().getNamedItem(fieldName).getValue();
	}

	private boolean matchesTextCondition(XmlTreeNode e)
	{
		if (e.getAttributes() == null)
		{
			return false;
		}

		// All three attributes are required, so a missing one throws before the emptiness check
		// below can return false.
		String propertyName = getRequiredField(e,QueryNodeNames.FIELD);

		String value = getRequiredField(e,QueryNodeNames.VALUE);

		String type = getRequiredField(e,QueryNodeNames.DEFAULT_VALUE);

		// Stays false unless SECOND_PARAMETER is present, in which case its parsed value is used.
		boolean caseSensitive = false;
		if (e.getAttributes().getNamedItem(QueryNodeNames.SECOND_PARAMETER) != null)
		{
			caseSensitive = BooleanHelper.parse(e.getAttributes().getNamedItem(QueryNodeNames.SECOND_PARAMETER).getValue());
		}

		if (T.a(propertyName) || T.a(value))
		{
			return false;
		}

		switch (propertyKeyMap.a(propertyName))
		{
		case 19:
			return ByteUtils.matchesText(this.getSubject(), value, type, caseSensitive);
		case 20:
			// Missing recipients are passed on as null, not as an empty joined string.
			return ByteUtils.matchesText(this.getRecipients() == null ? null : joinAddresses(this.getRecipients()), value, type, caseSensitive);
		case 21:
			return ByteUtils.matchesText(this.getSenderAddress() == null ? null : this.getSenderAddress().getEmailAddress(), value, type, caseSensitive);
		case 22:
			return ByteUtils.matchesText(this.getMessageClass(), value, type, caseSensitive);
		case 23:
			// For dates, the text from DEFAULT_VALUE is passed as propType and value as propValue.
			return matchesDate(value, type);
		default:
			// An unrecognised field name throws instead of returning false.
			throw new j(T.a(zbla.a(new byte[]{}),new Object[]{propertyName}));
		}
	}

	private String joinAddresses(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<MapiElectronicAddress> addresses)
	{
		TextStringBuilder sb = new TextStringBuilder();

		for (int i = 0; i < addresses.size(); i++)
		{
			MapiElectronicAddress address = addresses.get_Item(i);

			// The first address is appended as it is, and each later one goes through the format
			// template. For three addresses, the first is plain and the other two are formatted.
			// An empty list appends nothing.
			if (i != 0)
			{
				sb.appendFormatted(zbla.a(new byte[]{}), address.getEmailAddress());
			}
			else
			{
				sb.appendText(address.getEmailAddress());
			}
		}

		return sb.toString();
	}

	private boolean matchesDate(String propValue, String propType)
	{
		// When the i.g check of timeValue against i.Ila holds, the match ends as false before any
		// parsing.
		if (i.g(this.timeValue, i.Ila))
		{
			return false;
		}

		// The date to compare is parsed from propType using invariant conventions.
		i dateValue = i.v(propType, DateTimeConventions.invariant()).rOl();

		// The flag is 1 when propType is longer than 12 characters: a 19-character text gives 1
		// and a 10-character text gives 0.
		int formatSupported = propType.length() > 12 ? 1 : 0;

		return ByteUtils.compareDates(this.timeValue.rOl(), propValue, dateValue.rOl(), formatSupported);
	}

	private boolean matchesAnyChild(XmlTreeNode e)
	{
		// Returns at the first matching child; a node with no children gives false.
		Iterator iterator = e.getChildNodes().iterator();
		while (iterator.hasNext())
		{
			if (matchesCondition((XmlTreeNode) iterator.next()))
			{
				return true;
			}
		}
		return false;
	}

	private boolean matchesAllChildren(XmlTreeNode e)
	{
		// Returns at the first failing child; a node with no children gives true.
		Iterator iterator = e.getChildNodes().iterator();
		while (iterator.hasNext())
		{
			if (!matchesCondition((XmlTreeNode) iterator.next()))
			{
				return false;
			}
		}

		return true;
	}
}
