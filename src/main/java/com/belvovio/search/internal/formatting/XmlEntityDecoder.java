package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.border.internal.EntityTable;
import com.belvovio.search.internal.border.internal.MathUtil2;

final class XmlEntityDecoder
{
	private static com.belvovio.search.internal.border.internal.EntityTable entityTable = new com.belvovio.search.internal.border.internal.EntityTable();

	static
	{
		entityTable.put("quot", '\"');
		entityTable.put("amp", '&');
		entityTable.put("apos", '\'');
		entityTable.put("lt", '<');
		entityTable.put("gt", '>');
	}

	/**
	 * Decodes only the five named entities and numeric references; anything else is copied as
	 * written. Null gives null, and an empty string is returned as is.
	 */
	static String unescapeXml(String text)
	{
		if (text == null)
		{
			return null;
		}
		if (text.length() == 0)
		{
			return text;
		}
		StringBuilder result = new StringBuilder(text.length());
		StringBuilder entityBuffer = new StringBuilder(10);
		char c;
		boolean isEntity = false;
		for (int i = 0; i < text.length(); i++)
		{
			if (isEntity == false)
			{

				switch ((text.charAt(i)))
				{
				case '&':
					isEntity = true;
					break;
				default:
					result.append(text.charAt(i));
					break;
				}
			}
			else
			{
				switch ((text.charAt(i)))
				{
				case '&':
					// A second '&' copies the pending text literally and starts a new entity, so
					// "&a&lt;" becomes "&a<".
					MathUtil2.append(result.append('&'),
							entityBuffer); // Terminate old entity
					entityBuffer.setLength(0);
					break;
				case ';':
					if (entityBuffer.length() == 0)
					{
						// Empty entity
						MathUtil2.appendText(result, "&;");
					}
					else
					{
						if (entityBuffer.charAt(0) == '#')
						{
							// Numeric entity
							try
							{
								// A bare "&#;" makes charAt(1) throw; the catch then copies it as
								// written.
								if ((entityBuffer.charAt(1) == 'x') || (entityBuffer.charAt(1) == 'X'))
								{
									// Hex escape
									String hexValue =
											entityBuffer.substring(2, 2+(entityBuffer.length() - 2));
									result.appendCodePoint((int) Base64Encoder.parseHex(hexValue));
								}
								else
								{
									// Decimal escape
									String decimalValue =
											entityBuffer.substring(1, 1+(entityBuffer.length() - 1));
									result.appendCodePoint((int) Base64Encoder.parseDecimal(decimalValue));
								}
							}
							catch (Exception e)
							{
								// Invalid numeric escape - pass verbatim
								MathUtil2.append(result.append('&'), entityBuffer)
										.append(';');
							}
						}
						else
						{
							// Named entity
							if (EntityTable.isMissing(c = entityTable.lookup(entityBuffer.toString())))
							{
								// Unknown entity - pass verbatim
								MathUtil2.append(result.append('&'), entityBuffer)
										.append(';');
							}
							else
							{
								// Known entity - replace
								result.append(c);
							}
						}
						entityBuffer.delete(0, 0+entityBuffer.length());
					}
					isEntity = false;
					break;
				default:
					entityBuffer.append(text.charAt(i));
					// Entity bodies are capped at 9 characters. The tenth character flushes the
					// text literally, and scanning resumes as plain text.
					if (entityBuffer.length() > 9)
					{
						// Overlong entity
						isEntity = false;
						MathUtil2.append(result.append('&'),
								entityBuffer); // Terminate this entity
						entityBuffer.setLength(0);
					}
					break;
				}
			}
		}
		// Input that ends inside an entity is kept as written: "a &amp b" stays unchanged.
		if (isEntity)
		{
			MathUtil2.append(result.append('&'), entityBuffer); // Aborted entity
		}
		return result.toString();
	}
}
