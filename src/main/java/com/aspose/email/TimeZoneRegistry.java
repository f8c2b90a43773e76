/*
 * Resolves a zone through java.time, falling back to a scan of java.util.TimeZone English names,
 * and turns its ZoneRules into a VTIMEZONE. Zones without yearly transition rules get one STANDARD
 * rule at the offset in force now. Other zones get one STANDARD or DAYLIGHT rule per transition
 * rule, each with its 1970 start, its offsets in milliseconds and a yearly recurrence.
 */
package com.aspose.email;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneOffsetTransitionRule;
import java.time.zone.ZoneRules;
import java.util.Locale;
import java.util.TimeZone;

/** Finds time zones by id in the platform's zone database and builds VTIMEZONE components for them. */
final class TimeZoneRegistry
{
	private TimeZoneRegistry()
	{
	}

	/**
	 * ZoneId.of throws a DateTimeException, a RuntimeException, for malformed or unknown ids, so
	 * those, null and blank ids all give null.
	 */
	private static ZoneId find(String id)
	{
		if (id == null || id.trim().isEmpty())
			return null;
		try
		{
			return ZoneId.of(id.trim());
		}
		catch (RuntimeException ex)
		{
			return null;
		}
	}

	static TimeZoneInfo findByKeyName(String keyName)
	{
		ZoneId zone = find(keyName);
		if (zone == null && keyName != null)
		{
			// Windows key names such as "Pacific Standard Time" match the platform's display names
			for (String id : TimeZone.getAvailableIDs())
			{
				// Passing false selects the standard-time name, so a daylight-time name never
				// matches; the first id in getAvailableIDs order that matches wins.
				TimeZone tz = TimeZone.getTimeZone(id);
				if (keyName.equalsIgnoreCase(tz.getDisplayName(false, TimeZone.LONG, Locale.ENGLISH)))
				{
					zone = tz.toZoneId();
					break;
				}
			}
		}
		return zone == null ? null : new TimeZoneInfo(zone);
	}

	/** A VTIMEZONE for an IANA zone id, or null. */
	static CalendarTimeZone lookup(String id)
	{
		ZoneId zone = find(id);
		return zone == null ? null : build(zone.getId(), zone);
	}

	/** A VTIMEZONE for a zone given by a Windows key name or a display name, or null. */
	static CalendarTimeZone lookupFallback(String id)
	{
		TimeZoneInfo info = findByKeyName(id);
		// Unlike lookup, the TZID written is the name given, not the platform id.
		return info == null ? null : build(id, info.getZone());
	}

	private static CalendarTimeZone build(String tzid, ZoneId zone)
	{
		CalendarTimeZone result = new CalendarTimeZone();
		result.getPropertyList().add(new TimeZoneIdProperty(tzid));
		ZoneRules rules = zone.getRules();
		// Without a repeating rule there is nothing to recur, so one STANDARD rule from 1970 uses
		// the offset in force now for both sides: +09:00 gives 32,400,000 ms.
		if (rules.isFixedOffset() || rules.getTransitionRules().isEmpty())
		{
			ZoneOffset offset = rules.getOffset(Instant.now());
			StandardTimeRule standard = new StandardTimeRule();
			standard.getPropertyList().add(new StartDateProperty("19700101T000000"));
			standard.getPropertyList().add(new OffsetFromProperty(new UtcOffset(offset.getTotalSeconds() * 1000L)));
			standard.getPropertyList().add(new OffsetToProperty(new UtcOffset(offset.getTotalSeconds() * 1000L)));
			result.getSubComponents().add(standard);
			return result;
		}
		DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss");
		for (ZoneOffsetTransitionRule rule : rules.getTransitionRules())
		{
			ZoneOffsetTransition first = rule.createTransition(1970);
			// The 1970 transition gives DTSTART as the wall time before the change, and a rising
			// offset marks daylight time: -05:00 to -04:00 gives a DAYLIGHT rule.
			boolean daylight = first.getOffsetAfter().getTotalSeconds() > first.getOffsetBefore().getTotalSeconds();
			TimeZoneRuleComponent component = daylight ? new DaylightTimeRule() : new StandardTimeRule();
			LocalDateTime start = first.getDateTimeBefore();
			component.getPropertyList().add(new StartDateProperty(start.format(format)));
			component.getPropertyList().add(new OffsetFromProperty(new UtcOffset(first.getOffsetBefore().getTotalSeconds() * 1000L)));
			component.getPropertyList().add(new OffsetToProperty(new UtcOffset(first.getOffsetAfter().getTotalSeconds() * 1000L)));
			RecurrenceRule2 rrule = new RecurrenceRule2(RecurrenceRule2.YEARLY, 0);
			// DayOfWeek runs from Monday 1 to Sunday 7, so % 7 maps Sunday to 0; a rule without a
			// weekday uses the DTSTART's weekday.
			int day = rule.getDayOfWeek() == null ? start.getDayOfWeek().getValue() % 7 : rule.getDayOfWeek().getValue() % 7;
			int dayOfMonth = rule.getDayOfMonthIndicator();
			// "on or after day d": the k-th weekday when d = 7(k-1)+1, the last one when d..d+6 ends the month
			int week = dayOfMonth < 0 || dayOfMonth + 6 >= rule.getMonth().maxLength() ? -1 : (dayOfMonth - 1) / 7 + 1;
			rrule.getByDay().addItem(new WeekDayNum(week, day));
			rrule.getByMonth().addItem(rule.getMonth().getValue());
			component.getPropertyList().add(new RecurrenceRuleProperty(rrule));
			result.getSubComponents().add(component);
		}
		return result;
	}
}
