package com.belvovio.search.common;

import com.belvovio.search.internal.c.a.ms.d.Int32;
import com.belvovio.search.internal.c.a.ms.d.au;
import com.belvovio.search.internal.c.a.ms.d.ArgumentOutOfRangeException;
import com.belvovio.search.internal.c.a.ms.d.ArrayOps;
import com.belvovio.search.internal.c.a.ms.d.CharHelpers;

/**
 * Represents a search pattern consisting of characters and wildcards.
 */
public class WordPattern {
	
	private int[] codes;
	
	/**
	 * Initializes a new instance of the <b>WordPattern</b> class.
	 */
	public WordPattern() {
		codes = new int[0];
	}
	
	public final int[] getCodes() {
		// Returns the internal array itself.
		return codes;
	}

	/**
	 * Appends string to the search pattern.
	 * 
	 * @param word The string to be appended to the search pattern.
	 */
	public final void appendString(String word) {
		for (int i = 0; i < word.length(); i++) {
			// Characters are stored lower-cased, so the pattern is case-insensitive on input. A
			// null word throws NullPointerException.
			addCode(CharHelpers.toLowerInvariant(word.charAt(i)));
		}
	}
	
	/**
	 * Appends character to the search pattern.
	 * 
	 * @param symbol The character to be appended to the search pattern.
	 */
	public final void appendCharacter(char symbol) {
		addCode(CharHelpers.toLowerInvariant(symbol));
	}
	
	/**
	 * Appends 1-character wildcard <b>&#063;&#061;&#063;(1, 1)</b> to the search pattern.
	 */
	public final void appendOneCharacterWildcard() {
		appendWildcard(1, 1);
	}
	
	/**
	 * Appends 0- or 1-character wildcard <b>&#063;&#061;&#063;(0, 1)</b> to the search pattern.
	 */
	public final void appendZeroOrOneCharacterWildcard() {
		appendWildcard(0, 1);
	}
	
	/**
	 * Appends *-wildcard (0 or more characters) <b>&#063;&#061;&#063;(0, 255)</b> to the search pattern.
	 */
	public final void appendZeroOrMoreCharactersWildcard() {
		appendWildcard(0, 255);
	}
	
	/**
	 * Appends +-wildcard (1 or more characters) <b>&#063;&#061;&#063;(1, 255)</b> to the search pattern.
	 */
	public final void appendOneOrMoreCharactersWildcard() {
		appendWildcard(1, 255);
	}
	
	/**
	 * Appends wildcard to the search pattern.
	 * 
	 * @param min The minimum number of characters in a matching string.
	 * Must be in the range from 0 to 255.
	 * @param max The maximum number of characters in a matching string.
	 * Must be in the range from 0 to 255.
	 */
	public final void appendWildcard(int min, int max) {
		// The 0 to 255 limit keeps min in bits 0-7 and max in bits 8-15 of the code.
		if (min < 0 || min > 255) {
			throw new ArgumentOutOfRangeException(
					"min",
					au.concat(new String[] {
							"Value must be in the range from 0 to ",
							Int32.toString(255),
							"." }));
		}
		if (max < 0 || max > 255) {
			throw new ArgumentOutOfRangeException(
					"max",
					au.concat(new String[] {
							"Value must be in the range from 0 to ",
							Int32.toString(255),
							"." }));
		}
		if (min > max) {
			throw new ArgumentOutOfRangeException(
					"max",
					"Max value must be greater than or equal to min value.");
		}
		// Wildcard codes carry bit 16, the minimum in bits 0-7 and the maximum in bits 8-15
		addCode(0x10000 | min | (max << 8));
	}
	
	/**
	 * Converts this object to string.
	 */
	@Override
	public String toString() {
		return format(ArrayOps.newList(ArrayOps.wrapArray(codes)));
	}
	
	static String format(com.belvovio.search.internal.c.a.ms.d.a.a.i<Integer> codes) {
		com.belvovio.search.internal.c.a.ms.d.i.TextBuilder sb = new com.belvovio.search.internal.c.a.ms.d.i.TextBuilder();
		for (int i = 0; i < codes.size(); i++) {
			int code = codes.get_Item(i).intValue();
			// Codes with bit 16 set are decoded as wildcards: the low byte is min and the next byte is
			// max.
			if ((code & 0x10000) != 0) {
				int min = com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32((byte) code, 6);
				int max = com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32((byte) (code >> 8), 6);
				// (1,1) prints as "?"; any other range prints as "?(min~max)", e.g. "?(0~255)" for
				// the *-wildcard.
				if (min == 1 && max == 1) {
					sb.append("?");
				} else {
					sb.append("?(");
					sb.append(Int32.toString(min, com.belvovio.search.internal.c.a.ms.d.d.b.invariantCulture()));
					sb.append("~");
					sb.append(Int32.toString(max, com.belvovio.search.internal.c.a.ms.d.d.b.invariantCulture()));
					sb.append(")");
				}
			} else {
				sb.append((char) code);
			}
		}
		return sb.toString();
	}
	
	private void addCode(int code) {
		// Reallocates on every append, so building a pattern of n codes copies O(n squared)
		// elements.
		int[] newCodes = new int[codes.length + 1];
		for (int i = 0; i < codes.length; i++) {
			newCodes[i] = codes[i];
		}
		newCodes[codes.length] = code;
		codes = newCodes;
	}
}
