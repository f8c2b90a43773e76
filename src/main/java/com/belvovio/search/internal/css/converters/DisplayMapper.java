/*
 * Translates display keywords to DisplayValue constants and back. parse normalizes the keyword,
 * takes its index in a 24-entry static table and switches on that index to store a constant in
 * result[0], returning false when nothing matches. toKeyword switches on the constant's getValue
 * code instead of consulting the table. The Object[] overload only casts and forwards to the typed
 * parse.
 */
package com.belvovio.search.internal.css.converters;

import com.belvovio.search.internal.core.lib.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.core.lib.imaging.internal.lookup.KeywordTable;
import com.belvovio.search.internal.core.lib.imaging.internal.values.DisplayValue;

class DisplayMapper extends EnumConverter<DisplayValue>
{
	/**
	 * parse reads these positions directly: "grid" is at 21, "inline-grid" at 22 and "none" at 23,
	 * so they yield GRID, INLINE_GRID and NONE. Adding a keyword means appending it here and
	 * adding the matching case in parse.
	 */
	private static final KeywordTable keywords = new KeywordTable
	(
		"inline",
		"block",
		"list-item",
		"inline-block",
		"run-in",
		"compact",
		"table",
		"inline-table",
		"table-row-group",
		"table-header-group",
		"table-footer-group",
		"table-row", 
		"table-column-group",
		"table-column",
		"table-cell",
		"table-caption",
		"ruby",
		"ruby-base",
		"ruby-text",
		"ruby-base-group",
		"ruby-text-group",
		"grid",
		"inline-grid",
		"none"
	);
	
	@Override
	public String toKeyword(DisplayValue value)
	{
		// These case labels are getValue codes, a numbering separate from the table positions. For
		// example, code 21 returns "none" while table index 21 holds "grid", so the two switches
		// cannot be renumbered to follow each other. A null value throws NullPointerException at
		// getValue.
		switch (value.getValue()) 
		{
			case 0:
				return "inline";
			case 1:
				return "block";
			case 2:
				return "list-item";
			case 3:
				return "inline-block";
			case 4:
				return "run-in";
			case 5:
				return "compact";
			case 6:
				return "table";
			case 7:
				return "inline-table";
			case 8:
				return "table-row-group";
			case 9:
				return "table-header-group";
			case 10:
				return "table-footer-group";
			case 11:
				return "table-row";
			case 12:
				return "table-column-group";
			case 13:
				return "table-column";
			case 14:
				return "table-cell";
			case 15:
				return "table-caption";
			case 16:
				return "ruby";
			case 17:
				return "ruby-base";
			case 18:
				return "ruby-text";
			case 19:
				return "ruby-base-group";
			case 20:
				return "ruby-text-group";
			case 21:
				return "none";
			case 22:
				return "grid";
			case 23:
				return "inline-grid";
			default:
				// Any code outside 0..23 has no keyword and throws.
				throw new InvalidArgumentException("value");
		}
	}

	// Stores the matching value in result[0]; returns false for an unknown keyword.
	public boolean parse(String keyword, DisplayValue[] result)
	{
		// Worked example: "inline-block" normalizes, sits at table index 3 and lands on case 3,
		// storing INLINE_BLOCK. result must have at least one slot on a match or the store throws
		// ArrayIndexOutOfBoundsException.
		switch (DisplayMapper.keywords.indexOf(StringHelper.normalize(keyword))) 
		{
			case 0:
				result[0] = DisplayValue.INLINE;
				return true;
			case 1:
				result[0] = DisplayValue.BLOCK;
				return true;
			case 2:
				result[0] = DisplayValue.LIST_ITEM;
				return true;
			case 3:
				result[0] = DisplayValue.INLINE_BLOCK;
				return true;
			case 4:
				result[0] = DisplayValue.RUN_IN;
				return true;
			case 5:
				result[0] = DisplayValue.COMPACT;
				return true;
			case 6:
				result[0] = DisplayValue.TABLE;
				return true;
			case 7:
				result[0] = DisplayValue.INLINE_TABLE;
				return true;
			case 8:
				result[0] = DisplayValue.TABLE_ROW_GROUP;
				return true;
			case 9:
				result[0] = DisplayValue.TABLE_HEADER_GROUP;
				return true;
			case 10:
				result[0] = DisplayValue.TABLE_FOOTER_GROUP;
				return true;
			case 11:
				result[0] = DisplayValue.TABLE_ROW;
				return true;
			case 12:
				result[0] = DisplayValue.TABLE_COLUMN_GROUP;
				return true;
			case 13:
				result[0] = DisplayValue.TABLE_COLUMN;
				return true;
			case 14:
				result[0] = DisplayValue.TABLE_CELL;
				return true;
			case 15:
				result[0] = DisplayValue.TABLE_CAPTION;
				return true;
			case 16:
				result[0] = DisplayValue.RUBY;
				return true;
			case 17:
				result[0] = DisplayValue.RUBY_BASE;
				return true;
			case 18:
				result[0] = DisplayValue.RUBY_TEXT;
				return true;
			case 19:
				result[0] = DisplayValue.RUBY_BASE_GROUP;
				return true;
			case 20:
				result[0] = DisplayValue.RUBY_TEXT_GROUP;
				return true;
			// Cases 21 to 23 follow the table's tail order (grid, inline-grid, none), not the
			// order used in toKeyword.
			case 21:
				result[0] = DisplayValue.GRID;
				return true;
			case 22:
				result[0] = DisplayValue.INLINE_GRID;
				return true;
			case 23:
				result[0] = DisplayValue.NONE;
				return true;
			// Unknown keywords return false without writing to result.
			default:
				return false;
		}
	}

	/**
	 * The cast throws ClassCastException unless args was created as a DisplayValue[].
	 */
	@Override
	public boolean parse(String keyword, Object[] args)
	{
		return this.parse(keyword, (DisplayValue[]) args);
	}
}
