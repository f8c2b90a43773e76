/*
 * Keeps a date header as raw text. getDate parses it on each read, and setDate replaces it with
 * newly formatted text, so text that does not parse stays as it is until a date is set.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * A date header (RFC 5322 section 3.3 date-time), kept as its text.
 */
class DateHeaderField {
	private String text;

	DateHeaderField(String text) {
		this.text = text;
	}

	/** The date, or null when the text is not an RFC 5322 date-time. */
	i getDate() {
		ZonedDateTime date = parse(text);
		return date == null ? null : i.of(i.fromDate(Date.from(date.toInstant())));
	}

	/** Sets the date (written in this machine's time zone). */
	void setDate(i value) {
		// The instant is kept but written with the system zone's offset.
		this.text = format(value.toDate().toInstant().atZone(ZoneId.systemDefault()));
	}

	/** Parses an RFC 5322 date-time (a trailing comment and extra spaces allowed); null when it is none. */
	static ZonedDateTime parse(String value) {
		if (value == null) {
			return null;
		}
		// A trailing parenthesised comment such as (UTC) is cut off and runs of whitespace become
		// single spaces, since RFC_1123_DATE_TIME accepts neither.
		String cleaned = value.replaceAll("\\s*\\([^)]*\\)\\s*$", "").trim().replaceAll("\\s+", " ");
		try {
			return ZonedDateTime.parse(cleaned, DateTimeFormatter.RFC_1123_DATE_TIME);
		} catch (DateTimeParseException ex) {
			return null;
		}
	}

	static String format(ZonedDateTime value) {
		return DateTimeFormatter.RFC_1123_DATE_TIME.format(value);
	}

	@Override
	public String toString() {
		return text;
	}
}
