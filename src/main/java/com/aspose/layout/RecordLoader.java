/*
 * Reads one cell record from a DataReader into a CellValueHolder in a fixed order: field id, value
 * and display text, then a unit for descriptors of value type 3. The field id is looked up in the
 * workspace's field descriptors; if that fails, it is parsed as an int and passed to
 * FieldDescriptor.fromId. The descriptor then decides whether the value is stored as a number or
 * as text. The reads are bracketed by Pool.begin and Pool.end, with stream.enter before each one,
 * and a named style is applied afterwards when the descriptor's style mode is 1.
 */
package com.aspose.layout;

import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary;
import com.belvovio.search.internal.c.a.t.private_.convert.Decimal;
import com.belvovio.search.internal.c.a.t.private_.convert.Int32Text;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.io.DataReader;

/// <summary>
/// Loads records from a stream.
/// </summary>
class RecordLoader extends BaseLoader<CellValueHolder>
{
	/**
	 * Built once at class initialization and shared by all loaders; it is only read, to map a unit
	 * string to a byte code.
	 */
	private static final Dictionary<String, Byte> byteCodes = ByteUtils.createCodeMap();

	/// <summary>
	/// Initializes a new instance of the <see cref="RecordLoader" /> class.
	/// </summary>
	/// <param name="workspace">The workspace.</param>
	/// <param name="host">The host.</param>
	public RecordLoader(Context workspace, Host host)
	{
		super(workspace, host, 8L);
	}

	/// <summary>
	/// Loads this record from the specified stream.
	/// </summary>
	/// <param name="source">The stream.</param>
	/// <param name="dataHolder">The data holder.</param>
	/// <returns>
	/// The filled data holder.
	/// </returns>
	@Override
	public CellValueHolder load(DataReader source, CellValueHolder dataHolder)
	{
		CellValueHolder holder = dataHolder;
		// Pool.begin is paired with the Pool.end call that precedes styling, and the stream is
		// taken from Pool.current() only after begin.
		Pool.begin(holder);
		Stream stream = Pool.current();
		stream.enter(StringDecoder.decode(new byte[]{}));
		holder.setFieldId(Codec.readString(source, StringDecoder.decode(new byte[]{})));
		FieldDescriptor descriptor = this.getWorkspace().getFieldDescriptors().findById(holder.getFieldId());

		int[] parsedId = new int[] { 0 };
		// The int parse is tried only when the lookup failed, and tryParse writes into the
		// one-element array. A field id of "42" with no registered descriptor gives id 42 and a
		// descriptor from fromId, while "abc" leaves the descriptor null.
		boolean isNumericId = descriptor == null && Int32Text.tryParse(holder.getFieldId(), parsedId) != false;
		int id = parsedId[0];
		if (isNumericId)
		{
			descriptor = FieldDescriptor.fromId(this.getWorkspace(), id);
		}

		holder.setDescriptor(descriptor);

		Decimal defaultNumber = new Decimal();

		stream.enter(StringDecoder.decode(new byte[]{}));
		String valueText = Codec.readString(source, StringDecoder.decode(new byte[]{}));
		Decimal[] parsedNumber = new Decimal[] { defaultNumber };
		// The value counts as numeric only when a numeric descriptor exists and the text parses;
		// otherwise, including when the descriptor is null, the raw text is stored as the text
		// value.
		boolean isNumber = descriptor != null && descriptor.isNumeric() && Codec.tryParseDecimal(valueText, parsedNumber) != false;
		Decimal number = parsedNumber[0];
		if (isNumber)
		{
			// Value type 1 scales the parsed number by a factor before the double conversion, and
			// other types store it unchanged.
			holder.setNumericValue((descriptor.getValueType() == 1 ? Decimal.applyFactor(number, new Decimal(StringDecoder.decode(new byte[]{}))) : number).toDouble());
		}
		else
		{
			holder.setTextValue(valueText);
		}

		stream.enter(StringDecoder.decode(new byte[]{}));
		holder.setDisplayText(Codec.readString(source, StringDecoder.decode(new byte[]{})));

		stream.enter(StringDecoder.decode(new byte[]{}));
		if (descriptor != null && descriptor.getValueType() == 3)
		{
			String unitText = Codec.readString(source, StringDecoder.decode(new byte[]{}));
			// -1 is passed as the default for an unmatched unit string, and the holder's current
			// raw size is then recombined with that code and stored back.
			byte unitCode = IndexResolver.getOrDefault(byteCodes, unitText, (byte)-1);
			holder.setSizeValue(BoxSize.create(holder.getSize().getRawValue(), unitCode).getRawValue());
 		}

		Pool.end();

		// After the value is read, now is the time to apply style as necessary.
		if (descriptor != null && descriptor.getStyleMode() == 1)
		{
			applyNamedStyle(descriptor, holder);
		}

		return holder;
	}

	private void applyNamedStyle(FieldDescriptor descriptor, CellValueHolder holder)
	{
		// A null or empty style name falls back to the descriptor's own name, and when no named
		// style matches, the holder is left unstyled.
		String styleName = !StringMethods.isNullOrEmpty(descriptor.getStyleName()) ? descriptor.getStyleName() : descriptor.getName();
		NamedStyle namedStyle = Finder.find(NamedStyle.class, this.getWorkspace().getNamedStyles(), new Key(styleName));
		if (namedStyle != null)
		{
			applyStyleRules(namedStyle, holder);
		}
	}

	/// <summary>
	/// Applies the style rules.
	/// </summary>
	/// <param name="namedStyle">The named style.</param>
	/// <param name="holder">The holder.</param>
	private static void applyStyleRules(NamedStyle namedStyle, CellValueHolder holder)
	{
		for (int i = 0; i < namedStyle.getRules().size(); i++)
		{
			// Every rule whose condition key, converted to a name, equals the holder's name under
			// ordinal comparison is applied in list order, so later matches are applied after
			// earlier ones.
			if (StringMethods.equalsOrdinal(IdConverter.toName(namedStyle.getRules().getItem(i).getCondition().getKey()), holder.getName()))
			{
				holder.applyStyle(namedStyle.getRules().getItem(i).getStyle());
			}
		}
	}

}
