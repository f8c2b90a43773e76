/*
 * Provides the shared text-value factory backed by CharArrayText through the single INSTANCE. It
 * creates empty values, parsed values and builders.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.TextValue;
import com.belvovio.search.internal.border.internal.TextValueBuilder;
import com.belvovio.search.internal.border.internal.TextValueFactory;

final class TextValueHelper implements TextValueFactory
{
	static TextValueHelper INSTANCE = new TextValueHelper();

	private TextValueHelper() { }

	@Override
	public final TextValue getEmpty()
	{
		return CharArrayText.EMPTY;
	}

	@Override
	public final boolean isEmpty(TextValue value)
	{
		// Null and zero-length values are both treated as empty.
		return value == null || value.getLength() == 0;
	}

	@Override
	public final TextValue parse(String value)
	{
		return CharArrayText.fromString(value);
	}

	@Override
	public final TextValueBuilder create()
	{
		return new CharArrayTextBuilder();
	}

	@Override
	public final TextValueBuilder create(TextValue charArray)
	{
		// Because of the cast, only a CharArrayText can seed a builder. Any other TextValue
		// implementation throws ClassCastException.
		return new CharArrayTextBuilder((CharArrayText)charArray);
	}

	@Override
	public final TextValueBuilder create(int capacity)
	{
		return new CharArrayTextBuilder(capacity);
	}

	static boolean isNullOrEmpty(CharArrayText value)
	{
		return INSTANCE.isEmpty(value);
	}
}
