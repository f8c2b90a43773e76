package com.aspose.layout;

import com.belvovio.search.internal.core.common.system.exceptions.ValueException;
import com.belvovio.search.internal.core.common.system.exceptions.FormatException2;
import com.belvovio.search.internal.core.common.system.exceptions.EvalException;
import com.belvovio.search.internal.core.common.system.private_.globalization.Culture;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.c.a.t.private_.convert.Convert;
import com.belvovio.search.internal.c.a.t.private_.convert.MathClamp;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.Decimal;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.TypeNameUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.ObjectUtil;
import com.belvovio.search.internal.c.a.t.private_.convert.DoubleText;
import com.belvovio.search.internal.core.common.system.private_.operators.Operators;
import com.belvovio.search.internal.core.common.system.private_.util.ValueConverter;

/// <summary>
/// Holds a field value as text and in a typed form chosen by the descriptor's kind.
/// When a descriptor is bound, the value is read lazily from the node when accessed.
/// </summary>
public class CellValueHolder
{
	private static final String blankValue = StringDecoder.decode(new byte[]{});
	
	// Core fields
	private FieldDescriptor descriptor;
	private String sourceName;
	private Childable node; // Node the value is read from (may be null)
	private String textValue; // Fallback text value
	private String altText; // Alternate text
	private int counter; // Source counter
	
	// Typed storage
	private ArrayValue arrayValue = new ArrayValue();
	private BoxSize refValue = new BoxSize(null, 0.0, (byte)-1, true);
	private static final Object nullMarker = new Object(); // Marker treated as a blank value
	private boolean booleanValue;
	private Decimal numberValue = new Decimal();
	
	/// <summary>
	/// Creates a new empty cell value holder.
	/// </summary>
	CellValueHolder()
	{
	}
	
	/// <summary>
	/// Validates that the current descriptor matches the expected kind.
	/// Throws ValueException if mismatch.
	/// </summary>
	private void requireKind(int kind)
	{
		if (descriptor == null)
		{
			throw new ValueException(StringDecoder.decode(new byte[]{}));
		}
		int currentKind = descriptor.getKind();
		if (kind != currentKind)
		{
			throw new ValueException(StringMethods.formatWithProvider(Culture.getInvariantCulture(), StringDecoder.decode(new byte[]{}), TypeNameUtil.getName(FieldType.class, currentKind)));
		}
	}
	
	/// <summary>
	/// Validates that the current descriptor matches one of the expected kinds.
	/// Throws ValueException if mismatch.
	/// </summary>
	private void requireKind(int Kind1, int Kind2)
	{
		if (descriptor == null)
		{
			throw new ValueException(StringDecoder.decode(new byte[]{}));
		}
		int currentKind = descriptor.getKind();
		if (Kind1 != currentKind && Kind2 != currentKind)
		{
			throw new ValueException(StringMethods.formatWithProvider(Culture.getInvariantCulture(), StringDecoder.decode(new byte[]{}), TypeNameUtil.getName(FieldType.class, currentKind)));
		}
	}
	
	/// <summary>
	/// Validates that the current descriptor matches one of the expected kinds.
	/// Throws ValueException if mismatch.
	/// </summary>
	private void requireKind(int Kind1, int Kind2, int Kind3)
	{
		if (descriptor == null)
		{
			throw new ValueException(StringDecoder.decode(new byte[]{}));
		}
		int currentKind = descriptor.getKind();
		if (Kind1 != currentKind && Kind2 != currentKind && Kind3 != currentKind)
		{
			throw new ValueException(StringMethods.formatWithProvider(Culture.getInvariantCulture(), StringDecoder.decode(new byte[]{}), TypeNameUtil.getName(FieldType.class, currentKind)));
		}
	}
	
	/// <summary>
	/// Gets the field descriptor.
	/// </summary>
	public final FieldDescriptor getDescriptor()
	{
		return descriptor;
	}
	
	/// <summary>
	/// Sets the field descriptor.
	/// If text was held without a typed kind, it is pushed to the new kind.
	/// </summary>
	final void setDescriptor(FieldDescriptor value)
	{
		if (!ObjectUtil.areEqual(descriptor, value))
		{
			boolean isChanging = !StringMethods.isNullOrEmpty(textValue) && (descriptor == null || descriptor.getKind() == 0);
			descriptor = value;
			if (isChanging)
			{
				pushToType();
			}
		}
	}
	
	/// <summary>
	/// Formats a value for display based on the field type.
	/// </summary>
	private String formatValue(Object value)
	{
		if (value == null)
		{
			return StringMethods.empty;
		}
		else if (isBlankValue(value))
		{
			return blankValue;
		}
		
		String result = value.toString();
		int type = (getDescriptor() != null) ? getDescriptor().getKind() : 0;
		
		if (type == 3)
		{
			if (Operators.isInstance(value, BoxSize.class))
			{
				result = TextParser.formatNumber(Operators.cast(value, BoxSize.class).getValue().toDouble());
			}
			else if (TextParser.isValid(result) == false)
			{
				result = TextParser.normalize(result);
			}
		}
		
		if (type == 1 && Operators.isInstance(value, Double.class))
		{
			return DoubleText.format(MathClamp.round(Operators.cast(value, double.class), 2), StringDecoder.decode(new byte[]{}), Culture.getInvariantCulture());
		}
		else if (type == 6 && Operators.isInstance(value, Double.class))
		{
			return DoubleText.format(MathClamp.round(Operators.cast(value, double.class), 2), Culture.getInvariantCulture());
		}
		
		return result;
	}
	
	/// <summary>
	/// Resolves the actual value from the node or descriptor.
	/// </summary>
	private Object resolveValue()
	{
		boolean canResolveLive = getNode() != null && getNode().hasChildren();
		if (canResolveLive && hasDescriptorData())
		{
			switch (getDescriptor().getSourceMode())
			{
				case 0:
					return textValue;
				case 1: // Resolver
					ValueResolver resolver = getDescriptor().getResolver();
					if (resolver != null)
					{
						return resolver.resolve(getNode());
					}	break;
				case 2:
					return readRaw();
				default:
					break;
			}
		}
		if (hasDescriptorData())
		{
			return readRaw();
		}
		if (usesResolver())
		{
			ValueResolver resolver = getDescriptor().getResolver();
			if (resolver != null)
			{
				return resolver.resolve(getNode());
			}
		}
		return null;
	}
	
	/// <summary>
	/// Converts a value to a numeric Decimal value.
	/// </summary>
	private Decimal toNumeric(Object value)
	{
		double raw = Converter.toDouble(value);
		if (DoubleText.isNaN(raw))
		{
			return new Decimal(StringDecoder.decode(new byte[]{}));
		}
		else
		{
			return MathClamp.round(Operators.convert(Double.valueOf(raw), 14).Clone(), 2);
		}
	}
	
	/// <summary>
	/// Gets the value as an array.
	/// </summary>
	ArrayValue getArrayValue()
	{
		requireKind(2, 7, 4);
		if (canRead())
		{
			toArrayValue(resolveValue()).copyTo(arrayValue);
			updateFromType();
		}
		return arrayValue;
	}
	
	/// <summary>
	/// Stores the given array value.
	/// </summary>
	void copyArrayTo(ArrayValue destination)
	{
		requireKind(2, 7, 4);
		destination.copyTo(arrayValue);
		updateFromType();
	}
	
	/// <summary>
	/// Gets the value as a reference box.
	/// </summary>
	public final BoxSize getRefValue()
	{
		requireKind(3);
		if (canRead())
		{
			toRefValue(resolveValue()).copyTo(refValue);
			updateFromType();
		}
		return refValue;
	}
	
	/// <summary>
	/// Stores the given reference value.
	/// </summary>
	public final void copyRefTo(BoxSize destination)
	{
		requireKind(3);
		destination.copyTo(refValue);
		updateFromType();
	}
	
	/// <summary>
	/// Gets the marker object that is treated as a blank value.
	/// </summary>
	static Object getNullMarker()
	{
		return nullMarker;
	}
	
	public final String getSourceName()
	{
		return sourceName;
	}
	
	final void setSourceName(String value)
	{
		sourceName = value;
	}
	
	/// <summary>
	/// Gets the value as a boolean.
	/// </summary>
	public final boolean getBooleanValue()
	{
		requireKind(5);
		if (canRead())
		{
			Object raw = resolveValue();
			if (Operators.isInstance(raw, Boolean.class))
			{
				booleanValue = (boolean)Operators.cast(raw, boolean.class);
				return booleanValue;
			}
			else
			{
				String boolText = StringMethods.toLowerCulture(Convert.toString(raw, Culture.getInvariantCulture()), Culture.getCurrentCulture());
				booleanValue = (StringDecoder.decode(new byte[]{}).equals(boolText) == false && StringDecoder.decode(new byte[]{}).equals(boolText) == false && StringDecoder.decode(new byte[]{}).equals(boolText) == false && StringDecoder.decode(new byte[]{}).equals(boolText) == false);
			}
			updateFromType();
		}
		return booleanValue;
	}
	
	/// <summary>
	/// Sets the boolean value.
	/// </summary>
	public final void setBooleanValue(boolean value)
	{
		requireKind(5);
		booleanValue = value;
		updateFromType();
	}
	
	/// <summary>
	/// Reads the raw value from the descriptor source.
	/// </summary>
	private Object readRaw()
	{
		try
		{
			FieldDescriptor fd = getDescriptor();
			ValueSource2 src = fd.getValueSource();
			if (src.isDisabled())
			{
				return textValue;
			}
			
			Object result;
			Childable nd = getNode();
			int kind = fd.getKind();
			
			result = src.getValue(nd, kind);
			
			if (result == null)
			{
				result = textValue;
			}
			return result;
		}
		catch (Exception ex)
		{
			if (
				ex instanceof FormatException2 || 
				ex instanceof ValueException || 
				ex instanceof NullPointerException || 
				ex instanceof EvalException)
			{
				return textValue;
			}
			else
			{
				throw ex;
			}
		}
	}
	
	/// <summary>
	/// Gets the value as a Decimal.
	/// </summary>
	Decimal getNumberValue()
	{
		requireKind(1, 6);
		if (canRead())
		{
			try
			{
				Object raw = resolveValue();
				if (isBlankValue(raw))
				{
					textValue = blankValue;
					new Decimal(StringDecoder.decode(new byte[]{})).copyTo(numberValue);
				}
				else
				{
					updateFromType();
					toNumeric(raw).copyTo(numberValue);
				}
			}
			catch (NullPointerException e)
			{
				return Decimal.DEFAULT_VALUE;
			}
			catch (FormatException2 e)
			{
				textValue = blankValue;
				return Decimal.DEFAULT_VALUE;
			}
		}
		return numberValue;
	}
	
	/// <summary>
	/// Stores the given number value.
	/// </summary>
	void copyNumberTo(Decimal destination)
	{
		requireKind(1, 6);
		destination.copyTo(numberValue);
		updateFromType();
	}
	
	/// <summary>
	/// Gets or sets the node.
	/// </summary>
	final Childable getNode()
	{
		return node;
	}
	
	final void setNode(Childable value)
	{
		node = value;
	}
	
	/// <summary>
	/// Gets the value as text.
	/// </summary>
	public final String getTextValue()
	{
		requireKind(8);
		if (canRead())
		{
			Object raw = resolveValue();
			textValue = (raw != null) ? toDisplayString(raw) : StringMethods.empty;
		}
		return textValue;
	}
	
	/// <summary>
	/// Sets the text value.
	/// </summary>
	public final void setTextValue(String value)
	{
		requireKind(8);
		textValue = value;
	}
	
	/// <summary>
	/// Gets the display text of the value.
	/// </summary>
	final String getDisplayText()
	{
		if (canRead())
		{
			Object raw = resolveValue();
			if (isBlankValue(raw))
			{
				textValue = blankValue;
			}
			else
			{
				textValue = formatValue(raw);
			}
			pushToType();
		}
		return textValue;
	}
	
	/// <summary>
	/// Assigns a text value.
	/// </summary>
	final void assignText(String value)
	{
		textValue = value;
		pushToType();
	}
	
	/// <summary>
	/// Gets or sets the alternate text.
	/// </summary>
	public final String getAltText()
	{
		return altText;
	}
	
	final void setAltText(String value)
	{
		altText = value;
	}
	
	/// <summary>
	/// Gets or sets the counter.
	/// </summary>
	final int getCounter()
	{
		return counter;
	}
	
	final void setCounter(int value)
	{
		counter = value;
	}
	
	/// <summary>
	/// Gets a value indicating whether there is a value.
	/// </summary>
	public final boolean hasValue()
	{
		if (hasDescriptorData())
		{
			return true;
		}
		Childable nd = getNode();
		if (nd != null && nd.hasChildren() && usesResolver())
		{
			return true;
		}
		return false;
	}
	
	/// <summary>
	/// Whether a descriptor with a binding is set.
	/// </summary>
	private boolean hasDescriptorData()
	{
		FieldDescriptor desc = descriptor;
		return desc != null && desc.getBinding() != null;
	}
	
	/// <summary>
	/// Whether the descriptor uses a resolver.
	/// </summary>
	private boolean usesResolver()
	{
		FieldDescriptor fd = getDescriptor();
		return fd != null && fd.getSourceMode() == 1;
	}
	
	/// <summary>
	/// Gets a value indicating whether this holder is empty.
	/// </summary>
	final boolean isEmpty()
	{
		return (getCounter() == 0) && StringMethods.isNullOrEmpty(textValue) && StringMethods.isNullOrEmpty(getAltText());
	}
	
	/// <summary>
	/// Gets a value indicating whether the display text is a blank value.
	/// </summary>
	public final boolean isTrue()
	{
		return isBlankValue(getDisplayText());
	}
	
	/// <summary>
	/// Gets a value indicating whether the kind stores a Decimal value (kind 1 or 6).
	/// </summary>
	final boolean isBlankType()
	{
		return getDescriptor().getKind() == 1 || getDescriptor().getKind() == 6;
	}
	
	/// <summary>
	/// Checks if this holder can read values.
	/// </summary>
	private boolean canRead()
	{
		return hasValue() && (hasDescriptorData() || getDescriptor().isReadable());
	}
	
	/// <summary>
	/// Checks if a value represents a blank value.
	/// </summary>
	static boolean isBlankValue(Object value)
	{
		if (ObjectUtil.areEqual(getNullMarker(), value))
		{
			return true;
		}
		else if (Operators.isInstance(value, String.class))
		{
			return blankValue.equals(value);
		}
		else if (Operators.isInstance(value, Double.class))
		{
			double number = Operators.cast(value, double.class);
			return DoubleText.isNaN(number) || DoubleText.isInfinity(number);
		}
		return false;
	}
	
	/// <summary>
	/// Converts a value to an ArrayValue.
	/// </summary>
	private ArrayValue toArrayValue(Object value)
	{
		ArrayValue result = Operators.asType(value, ArrayValue.class);
		if (result != null)
		{
			return result;
		}
		else if (isBlankValue(value))
		{
			return ArrayValue.DEFAULT_VALUE.Clone();
		}
		else
		{
			String input = Operators.asType(value, String.class);
			ArrayValue list = new ArrayValue();
			ArrayValue[] parsedValue = { list };
			boolean parsed = ArrayValue.tryParse(input, Charset2.PATTERNS, Culture.getInvariantCulture(), 0, parsedValue) || ArrayValue.tryParse(input, Culture.getInvariantCulture(), 0, parsedValue);
			parsedValue[0].copyTo(list);
			if (parsed)
			{
				return list;
			}
			else
			{
				return ArrayValue.DEFAULT_VALUE.Clone();
			}
		}
	}
	
	/// <summary>
	/// Converts a value to a BoxSize reference.
	/// </summary>
	private BoxSize toRefValue(Object value)
	{
		if (Operators.isInstance(value, BoxSize.class))
		{
			return Operators.cast(value, BoxSize.class);
		}
		else
		{
			NumberBuilder number = new NumberBuilder();
			String text = Convert.toString(value, Culture.getInvariantCulture());
			if (isBlankValue(value))
			{
				return getDescriptor().getAttributeSet().getDefaultSize();
			}
			double[] parsedDouble = { 0.0 };
			boolean isDouble = DoubleText.tryParse(text, parsedDouble);
			double doubleValue = parsedDouble[0];
			if (isDouble)
			{
				NumberBuilder.fromDouble(doubleValue).copyTo(number);
			}
			else
			{
				NumberBuilder[] parsedNumber = { number };
				boolean notParsed = !TextParser.tryParse(text, parsedNumber);
				parsedNumber[0].copyTo(number);
				if (notParsed)
				{
					try
					{
						return BoxSize.parse(getDescriptor().getAttributeSet(), text);
					}
					catch(FormatException2 e)
					{
						NumberBuilder.DEFAULT_VALUE.copyTo(number);
					}
				}
			}
			
			byte kind = (getDescriptor().getAttributeSet() != null) ? getDescriptor().getAttributeSet().getByte(AttrKey.UNIT.getKey()) : 2;
			return new BoxSize(getDescriptor().getAttributeSet(), number.toDouble(), (refValue.getUnit() != -1) ? refValue.getUnit() : kind);
		}
	}
	
	/// <summary>
	/// Converts a value to a Decimal.
	/// </summary>
	private Decimal toLiteral(Object value)
	{
		if (Operators.isInstance(value, Boolean.class))
		{
			return (boolean)Operators.cast(value, boolean.class) ? Decimal.negate(new Decimal(StringDecoder.decode(new byte[]{}))) : new Decimal(StringDecoder.decode(new byte[]{}));
		}
		else if (Operators.isInstance(value, Integer.class))
		{
			return Operators.convert((Integer)value, 9);
		}
		else if (isBlankValue(value))
		{
			return new Decimal(StringDecoder.decode(new byte[]{}));
		}
		else if (Operators.isInstance(value, Double.class))
		{
			return Operators.convert(MathClamp.round(Operators.cast(value, double.class), 2), 14);
		}
		else
		{
			String textResult = Convert.toString(value, Culture.getInvariantCulture());
			return StringMethods.isNullOrEmpty(textResult) ? new Decimal(StringDecoder.decode(new byte[]{})) : LiteralParser.parse(textResult);
		}
	}
	
	/// <summary>
	/// Formats a value and assigns it as text.
	/// </summary>
	final void assignValue(Object value)
	{
		assignText(formatValue(value));
	}
	
	/// <summary>
	/// Returns debug representation.
	/// </summary>
	@Override
	public String toString()
	{
		String sourceName = (descriptor != null) ? descriptor.getFieldName() : getSourceName();
		return StringMethods.formatWithProvider(Culture.getCurrentCulture(), StringDecoder.decode(new byte[]{}), sourceName, getDisplayText());
	}
	
	// Private helper methods
	private void updateFromType()
	{
		switch ((getDescriptor() != null) ? getDescriptor().getKind() : 0)
		{
			case 0:
			case 8:
			case 9:
			case 10:
				break;
			case 1:
				textValue = numberValue.format(StringDecoder.decode(new byte[]{}), Culture.getInvariantCulture());
				break;
			case 2:
			case 4:
			case 7:
				textValue = ValueConverter.format(arrayValue.Clone(), Charset2.PATTERNS);
				break;
			case 3:
				textValue = TextParser.formatNumber(refValue.getValue().toDouble());
				break;
			case 5:
				textValue = booleanValue ? StringDecoder.decode(new byte[]{}) : StringDecoder.decode(new byte[]{});
				break;
			case 6:
				textValue = numberValue.format(Culture.getInvariantCulture());
				break;
		}
	}
	
	private void pushToType()
	{
		switch ((getDescriptor() != null) ? getDescriptor().getKind() : 0)
		{
			case 0:
			case 8:
			case 9:
			case 10:
				break;
			case 1:
			case 6:
				toLiteral(textValue).copyTo(numberValue);
				break;
			case 2:
			case 4:
			case 7:
				toArrayValue(textValue).copyTo(arrayValue);
				break;
			case 3:
				toRefValue(textValue).copyTo(refValue);
				break;
			case 5:
				booleanValue = StringDecoder.decode(new byte[]{}).equals(textValue);
				break;
		}
	}
	
	private static String toDisplayString(Object value)
	{
		ArrayValue storage = Operators.asType(value, ArrayValue.class);
		return (storage != null) ? Formatter.format(storage.Clone(), 21, StringDecoder.decode(new byte[]{}), Culture.getInvariantCulture()) : Convert.toString(value);
	}
}
