/*
 * Converts between empty-cells keywords and EmptyCellsValue constants. parse switches on the
 * normalized keyword's index in a two-entry table, and toKeyword switches on getValue codes.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.lib.imaging.internal.lookup.KeywordTable;
import com.belvovio.search.internal.core.lib.imaging.internal.values.EmptyCellsValue;

class EmptyCellsMapper extends EnumConverter<EmptyCellsValue>
{
	private static final KeywordTable keywords = new KeywordTable
	(
		"hide",
		"show"
	);
	
	@Override
	public String toKeyword(EmptyCellsValue value)
	{
		// Code 0 returns "show" even though "show" is at table index 1. toKeyword never consults
		// the table, so the two orders are independent.
		switch (value.getValue())
		{
			case 0:
				return "show";
			case 1:
				return "hide";
			default:
				throw new InvalidArgumentException("value");
		}
	}
	
	// Stores the matching value in result[0]; returns false for an unknown keyword.
	public boolean parse(String keyword, EmptyCellsValue[] result)
	{
		switch (EmptyCellsMapper.keywords.indexOf(StringHelper.normalize(keyword)))
		{
			// The table puts "hide" first, so index 0 stores HIDE.
			case 0:
				result[0] = EmptyCellsValue.HIDE;
				return true;
			case 1:
				result[0] = EmptyCellsValue.SHOW;
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * Throws ClassCastException unless args is an EmptyCellsValue[].
	 */
	@Override
	public boolean parse(String keyword, Object[] args) 
	{
		return this.parse(keyword, (EmptyCellsValue[]) args);
	} 
}
