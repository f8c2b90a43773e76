/*
 * Turns iCalendar text into a tree of properties and components, and turns the tree back into
 * text. unfold joins continued lines, splitLine cuts each line into name, parameter text and
 * value, createProperty and parseParameters build typed objects, and parseInto nests them using a
 * stack of open components. Writing runs the other way, with every property line passing through
 * appendFolded. The static helpers hold no state, so they can be used alone, as CalendarTextParser
 * does with unfold.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * An iCalendar object (VCALENDAR): its calendar properties and components, parsed from text
 * (unfolding lines, splitting names, parameters and values) and written back with lines folded
 * at 75 octets.
 */
public class CalendarDocument
{
	private final PropertyList calendarProperties = new PropertyList();
	private final ComponentList components = new ComponentList();

	public final PropertyList getCalendarProperties()
	{
		return calendarProperties;
	}

	/** All top-level components. */
	public final ComponentList getComponents()
	{
		return components;
	}

	/** The top-level components of one type (VEVENT, VTODO, VTIMEZONE …). */
	public final ComponentList getComponents(String name)
	{
		return components.findAll(name);
	}

	public final ComponentList getComponentsOfType(String name)
	{
		return components.findAll(name);
	}

	/** The first top-level component of this type, or null. */
	public final CalendarComponent getComponent(String name)
	{
		return components.find(name);
	}

	/** The METHOD value, or null. */
	public final String getMethod()
	{
		CalendarProperty method = calendarProperties.get("METHOD");
		return method == null ? null : method.getValue();
	}

	/** Reads a calendar from the rest of a stream; null when the text holds no VCALENDAR. */
	public static CalendarDocument load(e stream)
	{
		return parse(new String(MimeBodyParser.readAll(stream), StandardCharsets.UTF_8));
	}

	/** True when the stream's text starts with a VCALENDAR; the stream's position is kept. */
	static boolean isCalendar(e stream)
	{
		if (stream == null || !stream.canSeek())
			return false;
		// The position is restored right after the read and before the bytes are inspected, so a
		// caller can still load from the same point.
		long position = stream.getPosition();
		byte[] head = new byte[64];
		int count = stream.read(head, 0, head.length);
		stream.setPosition(position);
		if (count <= 0)
			return false;
		// Only the first 64 bytes are examined; trim drops leading whitespace and the test ignores
		// case.
		return new String(head, 0, count, StandardCharsets.UTF_8).trim().toUpperCase().startsWith("BEGIN:" + PartTypes.CALENDAR);
	}

	/** Parses iCalendar text; null when it holds no VCALENDAR. */
	public static CalendarDocument parse(String text)
	{
		return parseInto(text, new CalendarDocument());
	}

	/** Parses iCalendar text into a given document; null when the text holds no VCALENDAR. */
	static CalendarDocument parseInto(String text, CalendarDocument target)
	{
		// document stays null until the first BEGIN of the calendar type. open holds the
		// components not yet closed, innermost on top, and each new component or property joins
		// the top one, or the document when the stack is empty.
		CalendarDocument document = null;
		Deque<CalendarComponent> open = new ArrayDeque<CalendarComponent>();
		for (String line : unfold(text))
		{
			// Before the calendar begins, every line other than a BEGIN line is skipped. Empty
			// lines, such as the one a final line break leaves after unfold, are skipped
			// everywhere.
			if (line.isEmpty() || (document == null && !line.regionMatches(true, 0, "BEGIN:", 0, 6)))
				continue;
			String[] parts = splitLine(line);
			String name = parts[0].toUpperCase();
			if (name.equals("BEGIN"))
			{
				String type = parts[2].trim().toUpperCase();
				// A second BEGIN of the calendar type does not restart the document; it falls
				// through and becomes an ordinary component of that name.
				if (type.equals(PartTypes.CALENDAR) && document == null)
				{
					document = target;
					continue;
				}
				if (document == null)
					throw new IllegalArgumentException("Calendar component outside VCALENDAR: " + type);
				CalendarComponent component = createComponent(type);
				if (open.isEmpty())
					document.components.add(component);
				else
					open.peek().getSubComponents().add(component);
				open.push(component);
				continue;
			}
			if (name.equals("END"))
			{
				String type = parts[2].trim().toUpperCase();
				// The calendar's END stops parsing only when no component is open, and no line
				// after it is read.
				if (type.equals(PartTypes.CALENDAR) && open.isEmpty())
					break;
				// END must name the innermost open component: BEGIN:VEVENT, BEGIN:VALARM,
				// END:VEVENT throws, because VALARM is still on top.
				if (open.isEmpty() || !open.peek().getName().equals(type))
					throw new IllegalArgumentException("Unbalanced END:" + type);
				open.pop();
				continue;
			}
			if (document == null)
				continue;
			CalendarProperty property = createProperty(name, parts[2]);
			for (CalendarParameter parameter : parseParameters(parts[1]))
				property.parameters.add(parameter);
			if (open.isEmpty())
				document.calendarProperties.add(property);
			else
				open.peek().getPropertyList().add(property);
		}
		// A component still open when the text runs out is an error, but a missing calendar END on
		// its own is not.
		if (document != null && !open.isEmpty())
			throw new IllegalArgumentException("Calendar ends inside " + open.peek().getName());
		return document;
	}

	static CalendarComponent createComponent(String type)
	{
		switch (type)
		{
			case PartTypes.EVENT:
				return new MessagePart();
			case PartTypes.TODO:
				return new CalendarTodo();
			case PartTypes.ALARM:
				return new AlarmComponent();
			case PartTypes.TIME_ZONE:
				return new CalendarTimeZone();
			case PartTypes.STANDARD:
				return new StandardTimeRule();
			case PartTypes.DAYLIGHT:
				return new DaylightTimeRule();
			default:
				return new CalendarComponent(type);
		}
	}

	static CalendarProperty createProperty(String name, String value)
	{
		// The name arrives upper-cased from parseInto. Only the four text properties and
		// X-ALT-DESC have their escapes undone, and any name not listed keeps its raw value in a
		// TextProperty.
		switch (name)
		{
			case "SUMMARY":
				return new SummaryProperty(TextProperty.unescape(value));
			case "DESCRIPTION":
				return new DescriptionProperty(TextProperty.unescape(value));
			case "LOCATION":
				return new LocationProperty(TextProperty.unescape(value));
			case "COMMENT":
				return new NotesProperty(TextProperty.unescape(value));
			case "X-ALT-DESC":
			{
				AltDescriptionProperty altDescription = new AltDescriptionProperty(TextProperty.unescape(value));
				// FORMAT_TYPE is removed here so that the parameters parseInto then adds from the
				// line are the ones the property ends up with.
				altDescription.parameters.remove(ParameterNames.FORMAT_TYPE);
				return altDescription;
			}
			case "UID":
				return new UidProperty(value);
			case "SEQUENCE":
				return new SequenceProperty(value);
			case "STATUS":
				return new StatusProperty(value);
			case "TRANSP":
				return new TranspProperty(value);
			case "METHOD":
				return new MethodProperty(value);
			case "PRODID":
				return new ProductIdProperty(value);
			case "VERSION":
				return new VersionProperty(value);
			case "TZID":
				return new TimeZoneIdProperty(value);
			case "ORGANIZER":
				return new OrganizerProperty(value);
			case "ATTENDEE":
				return new AttendeeProperty(value);
			case "RRULE":
				return new RecurrenceRuleProperty(value);
			case "RECURRENCE-ID":
				return new RecurrenceIdProperty(value);
			case "EXDATE":
			{
				ExceptionDatesProperty exceptionDates = new ExceptionDatesProperty(new DateList());
				exceptionDates.setValue(value);
				return exceptionDates;
			}
			case "DTSTART":
				return new StartDateProperty(value);
			case "DTEND":
				return new EndDateProperty(value);
			case "CREATED":
				return new CreatedDateProperty(value);
			case "DTSTAMP":
			case "LAST-MODIFIED":
				return new ModifiedDateProperty(name, value);
			case "TZOFFSETFROM":
				return new OffsetFromProperty(value);
			case "TZOFFSETTO":
				return new OffsetToProperty(value);
			case "ACTION":
				return new ActionProperty(value);
			case "TRIGGER":
				return new TriggerData(value);
			case "DURATION":
				return new DurationValue(value);
			case "ATTACH":
				return new AttachProperty(value);
			case "X-MICROSOFT-CDO-BUSYSTATUS":
				return new BusyStatusProperty(value);
			case "X-MICROSOFT-CDO-ALLDAYEVENT":
				return new AllDayEventProperty(value);
			case "PRIORITY":
				return new IntegerProperty(name, value);
			default:
				return new TextProperty(name, value);
		}
	}

	/** Joins folded lines: a line break followed by a space or tab continues the line. */
	static List<String> unfold(String text)
	{
		List<String> lines = new ArrayList<String>();
		StringBuilder current = null;
		// CRLF, LF and a lone CR all split lines, and the -1 limit keeps trailing empty pieces.
		for (String raw : text.split("\r\n|\n|\r", -1))
		{
			// A piece that starts with a space or tab continues the previous line, minus that one
			// character: "SUMMARY:ab" followed by " cd" gives "SUMMARY:abcd". The first piece is
			// never treated as a continuation.
			if (current != null && !raw.isEmpty() && (raw.charAt(0) == ' ' || raw.charAt(0) == '\t'))
			{
				current.append(raw, 1, raw.length());
				continue;
			}
			if (current != null)
				lines.add(current.toString());
			current = new StringBuilder(raw);
		}
		if (current != null)
			lines.add(current.toString());
		return lines;
	}

	/** Splits a content line into name, parameter text and value (the value follows the first colon outside quotes). */
	static String[] splitLine(String line)
	{
		// A quote mark toggles quoted, so ';' and ':' inside quotes are not separators, and only
		// the first unquoted ';' marks where the parameters start. For X-A;P="a:b";Q=1:v the parts
		// are X-A, P="a:b";Q=1 and v.
		boolean quoted = false;
		int paramStart = -1;
		for (int n = 0; n < line.length(); n++)
		{
			char c = line.charAt(n);
			if (c == '"')
				quoted = !quoted;
			else if (!quoted && c == ';' && paramStart < 0)
				paramStart = n;
			else if (!quoted && c == ':')
			{
				String name = line.substring(0, paramStart < 0 ? n : paramStart);
				String params = paramStart < 0 ? "" : line.substring(paramStart + 1, n);
				return new String[] { name, params, line.substring(n + 1) };
			}
		}
		throw new IllegalArgumentException("Content line has no value: " + line);
	}

	static List<CalendarParameter> parseParameters(String text)
	{
		List<CalendarParameter> result = new ArrayList<CalendarParameter>();
		if (text.isEmpty())
			return result;
		boolean quoted = false;
		int start = 0;
		// The loop runs one step past the end and treats that step as ';', so the last item is
		// closed like the rest: P="a;b";Q=1 gives P with value a;b and Q with value 1.
		for (int n = 0; n <= text.length(); n++)
		{
			char c = n < text.length() ? text.charAt(n) : ';';
			if (c == '"')
				quoted = !quoted;
			else if (c == ';' && !quoted)
			{
				String item = text.substring(start, n);
				int eq = item.indexOf('=');
				String name = eq < 0 ? item : item.substring(0, eq);
				String value = eq < 0 ? "" : item.substring(eq + 1);
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
					value = value.substring(1, value.length() - 1);
				result.add(ParameterFactory.getInstance().create(name, value));
				start = n + 1;
			}
		}
		return result;
	}

	/** Appends a content line folded at 75 octets, with CRLF. */
	static void appendFolded(StringBuilder sb, String line)
	{
		int octets = 0;
		for (int n = 0; n < line.length(); n++)
		{
			char c = line.charAt(n);
			// size is the character's UTF-8 length. A high surrogate counts the whole 4-byte pair
			// and the low surrogate counts 0, so a fold never splits a pair.
			int size = c < 0x80 ? 1 : c < 0x800 ? 2 : Character.isHighSurrogate(c) ? 4 : Character.isLowSurrogate(c) ? 0 : 3;
			if (octets + size > 75)
			{
				sb.append("\r\n ");
				// The leading space of the continuation counts as one octet, so 80 ASCII
				// characters become 75 on the first line and a space plus 5 on the second.
				octets = 1;
			}
			sb.append(c);
			octets += size;
		}
		sb.append("\r\n");
	}

	/** The calendar as iCalendar text. */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("BEGIN:VCALENDAR\r\n");
		for (CalendarProperty property : calendarProperties)
			appendFolded(sb, property.toString());
		for (CalendarComponent component : components)
			component.write(sb);
		return sb.append("END:VCALENDAR\r\n").toString();
	}
}
