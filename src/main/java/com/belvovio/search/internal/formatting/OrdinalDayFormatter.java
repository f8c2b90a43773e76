/*
 * Appends "er" after the day letter d at position 1 when the options carry flag 12, the charset
 * count is 1, and the pattern from startIndex matches "d MMMM". applyFormat is the only override
 * that does any work.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.CharsetMode;
import com.belvovio.search.internal.formatting.internal.FormatOptions;
import com.belvovio.search.internal.formatting.internal.FormatTable;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringChecks;

final class OrdinalDayFormatter extends TextFormatter {
	public OrdinalDayFormatter() {
		super(new FormatTable());
	}

	@Override
	protected final void applyFormat(CharsetMode charset, StringBuilder builder, char c, int position,
			FormatOptions options, String pattern, int startIndex) {
		if (!MathUtil2.hasFlag(options.getFlags().intValue(), 12)) {
			return;
		}
		// Any failed condition returns without touching builder.
		if (c == 'd' && position == 1) {
			if (charset.getCount() != 1) {
				return;
			}
			if (!StringChecks.matchesFormat(pattern.substring(startIndex), "d MMMM")) {
				return;
			}
			MathUtil2.append(builder, "er");
		}
	}

	@Override
	protected final boolean accepts(char c, int n) {
		// accepts claims no character, and lookupText and createContext throw
		// IllegalStateException if called.
		return false;
	}

	@Override
	protected final String lookupText(CharsetMode version, char c, int n) {
		throw new IllegalStateException();
	}

	@Override
	protected final FormatOptions createContext() {
		throw new IllegalStateException();
	}
}
