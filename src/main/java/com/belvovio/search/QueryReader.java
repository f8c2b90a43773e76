/*
 * Converts query node text into values: parseNumber gives a long and parseDate a date, and both
 * report bad text as a ParseException.
 */
package com.belvovio.search;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * Reads the values of query nodes: the dates of a date range are written as yyyy-MM-dd (with an
 * optional time, yyyy-MM-ddTHH:mm:ss), dd.MM.yyyy or MM/dd/yyyy.
 */
class QueryReader {
	private static final DateTimeFormatter[] DATE_FORMATS = {
			DateTimeFormatter.ofPattern("yyyy-MM-dd"),
			DateTimeFormatter.ofPattern("dd.MM.yyyy"),
			DateTimeFormatter.ofPattern("MM/dd/yyyy") };

	com.belvovio.search.internal.c.a.ms.System.r parseDate(String text) {
		String value = text.trim();
		try {
			// A 'T' after the first character selects ISO date-time parsing only; if that fails,
			// no other format is tried.
			if (value.indexOf('T') > 0)
				return com.belvovio.search.internal.c.a.ms.System.r.fromDate(toDate(LocalDateTime.parse(value)));
		} catch (DateTimeParseException e) {
			throw new QueryLexer.ParseException("Invalid date: " + value);
		}
		// Formats are tried in order and the first that parses wins; a date-only value stands for
		// the start of that day.
		for (DateTimeFormatter format : DATE_FORMATS) {
			try {
				return com.belvovio.search.internal.c.a.ms.System.r.fromDate(toDate(LocalDate.parse(value, format).atStartOfDay()));
			} catch (DateTimeParseException e) {
				// The next format is tried.
			}
		}
		throw new QueryLexer.ParseException("Invalid date: " + value);
	}

	long parseNumber(String text) {
		try {
			// Surrounding spaces are ignored, but text outside the long range or with other
			// characters throws.
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			throw new QueryLexer.ParseException("Invalid number: " + text.trim());
		}
	}

	private static Date toDate(LocalDateTime value) {
		// The local time is taken in the system default zone, so the same text can give different
		// instants on machines set to different zones.
		return Date.from(value.atZone(ZoneId.systemDefault()).toInstant());
	}
}
