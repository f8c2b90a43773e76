/*
 * Converts between display keywords and integer tokens in both directions. toKeyword maps tokens 0
 * to 23 through a fixed switch. parseKeyword looks up the normalized text's position in a static
 * table and writes the matching token into the caller's one-element array. Position and token
 * agree for 0 through 20 but differ for the last three entries, so both switches must change
 * together.
 */
package com.belvovio.a.c.a.a.i.c.css;

import com.belvovio.arrays2.StringHelper;
import com.belvovio.shared.rendering.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.shared.rendering.html.engine.core.styling.collections.KeywordTable;

public class DisplayMapper extends CssKeywordCodec
{
	/**
	 * parseKeyword switches on a keyword's position in this list, which is not its token for the
	 * last three entries: grid is at position 21 but has token 22.
	 */
	private static final KeywordTable displayKeywords = new KeywordTable(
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
		"none");

	/** 
	 Gets the string keyword associated with the specified token.
	 
	 @param value The token value.
	 @return The CSS keyword.
	*/
	@Override
	public String toKeyword(int value)
	{
		// Tokens 21 to 23 are listed out of numeric order; the case labels decide the result, not
		// their order.
		switch (value)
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

			case 22:
				return "grid";

			case 23:
				return "inline-grid";

			// Token 21 is none, matching parseKeyword, which maps table position 23 ("none") to
			// 21.
			case 21:
				return "none";

			default:
				throw new ArgumentException2("value");
		}
	}

	/** 
	 Parses the specified CSS keyword to determine the associated token.
	 
	 @param keyword The CSS keyword to match.
	 @param token Receives the associated token value in its first element.
	 @return <see langword="true"/> if the keyword was successfully parsed;
	 an unknown keyword throws.
	*/
	@Override
	public boolean parseKeyword(String keyword, final int[] token)
	{
		// The keyword's table position selects the case; for example "inline-grid" is at position
		// 22 and yields token 23.
		switch (displayKeywords.indexOf(StringHelper.normalize(keyword)))
		{
			case 0:
				token[0] = 0;
				return true;

			case 1:
				token[0] = 1;
				return true;

			case 2:
				token[0] = 2;
				return true;

			case 3:
				token[0] = 3;
				return true;

			case 4:
				token[0] = 4;
				return true;

			case 5:
				token[0] = 5;
				return true;

			case 6:
				token[0] = 6;
				return true;

			case 7:
				token[0] = 7;
				return true;

			case 8:
				token[0] = 8;
				return true;

			case 9:
				token[0] = 9;
				return true;

			case 10:
				token[0] = 10;
				return true;

			case 11:
				token[0] = 11;
				return true;

			case 12:
				token[0] = 12;
				return true;

			case 13:
				token[0] = 13;
				return true;

			case 14:
				token[0] = 14;
				return true;

			case 15:
				token[0] = 15;
				return true;

			case 16:
				token[0] = 16;
				return true;

			case 17:
				token[0] = 17;
				return true;

			case 18:
				token[0] = 18;
				return true;

			case 19:
				token[0] = 19;
				return true;

			case 20:
				token[0] = 20;
				return true;

			// From here position and token differ: positions 21, 22, 23 (grid, inline-grid, none)
			// give tokens 22, 23, 21.
			case 21:
				token[0] = 22;
				return true;

			case 22:
				token[0] = 23;
				return true;

			case 23:
				token[0] = 21;
				return true;

			// Any position outside 0 to 23 throws and leaves token unchanged, so this method never
			// returns false.
			default:
				throw new ArgumentException2("token");
		}
	}
}
