/*
 * Holds one operand, either an integer code or a string, and reads and writes it as a tagged
 * binary value. A leading positive int gives the string length, a negative one (written as -1) is
 * followed by the code, and 0 means neither.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.BinaryReader;
import com.belvovio.search.internal.border.internal.FontStreamWriter;
import com.belvovio.search.internal.border.internal.StringChecks;

final class OperandValue
{
	// ################################################################################################################

	private int code = 1;
	private String text;

	// ################################################################################################################

	private OperandValue(int code)
	{
		this.code = code;
	}

	OperandValue(String text)
	{
		this.text = text;
	}

	// A positive count is followed by that many characters, a negative one by a number.
	static OperandValue readOperand(BinaryReader reader, boolean extended) throws Exception
	{
		OperandValue operand;
		int value = reader.readInt();

		if (value > 0)
		{
			// The extended flag picks the string codec and must match the flag used when the value
			// was written.
			operand = new OperandValue
			(
				extended
					? ElementHelper.readString(reader, value)
					: StringCodec.readString(reader, value)
			);
		}
		else if (value < 0)
		{
			operand = new OperandValue(reader.readInt());
		}
		else
		{
			operand = new OperandValue(1);
		}

		return operand;
	}

	//*****************************************************************************************************************

	final void writeTo(FontStreamWriter writer, boolean extended) throws Exception
	{
		if (code != 1)
		{
			writer.writeInt(-1);
			writer.writeInt(code);
		}
		else if (StringChecks.isNotNullOrEmpty(text))
		{
			if (extended)
			{
				// On this path the byte-length prefix is written here, and readOperand reads it
				// back as the positive count.
				writer.writeInt(StringMetrics.getByteLength(text));
				ElementHelper.writeString(text, writer);
			}
			else
			{
				StringCodec.writeString(writer, text);
			}
		}
		else
		{
			writer.writeInt(0);
		}
	}

	// ################################################################################################################
}
