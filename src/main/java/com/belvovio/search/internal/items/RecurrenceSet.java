/*
 * Converts date-times between universal and local form for a named recurrence set whose rules and
 * transition blocks are built from an item's nodes. fromItem looks up or builds a set with one
 * rule spanning every date, and registers one block per node in RecurrenceRegistry under that
 * rule's id. toLocal and toUniversal first scan a per-year cache of transition occurrences filled
 * by ensureOccurrencesCached. If no cached transition follows the date, they fall back to
 * findContext, which picks the rule containing the date and, through findBlock, the block in
 * effect. findAnchor supplies the offset in effect before a block's transition, and
 * getTransitionRange calls findBlock twice to bound the period around a day.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shared.core.port.net.system.types.DateTime;
import com.belvovio.shared.core.port.net.system.types.IComparer;
import com.belvovio.shared.core.port.net.system.types.Struct;
import com.belvovio.shared.core.port.net.system.types.TimeSpan;
import com.belvovio.shared.core.port.net.system.types.collections.generic.Dictionary;
import com.belvovio.shared.core.port.net.system.types.collections.generic.ObjectList;
import com.belvovio.shared.core.port.net.system.types.exceptions.ArgumentException;
import com.belvovio.a.c.a.a.e.a.conversion.CharUtil;
import com.belvovio.shared.core.port.net.system.util.helpers.GuidHelper;
import com.belvovio.shared.core.port.net.system.util.helpers.ObjectHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shared.core.port.net.system.util.text.KeywordTable;

import java.util.Iterator;

class RecurrenceSet {
    /**
     * Rules are searched from the last to the first in findContext and ensureOccurrencesCached, so
     * a later rule wins where ranges overlap.
     */
    private final ObjectList<RecurrenceRule> rules = new ObjectList<RecurrenceRule>();
    /**
     * Keyed by calendar year; each list holds that year's transition occurrences in
     * Occurrence.Ordering's default order and is guarded by locking this dictionary itself.
     */
    private final Dictionary<Integer, ObjectList<Occurrence>> occurrenceCache = new Dictionary<>();
	private String name;
	private String location;
	private String summary;
	private String uid;
	private int sequence;
	/**
	 * Static monitor shared by every instance, so all concurrent fromItem calls build new sets one
	 * at a time.
	 */
	private static final Object lock = new Object();
	/**
	 * Its indexOf result classifies nodes in fromItem: index 0 goes to fixedBindings, index 1 to
	 * shiftableFixedBindings, and anything else only to bindings.
	 */
	private static final KeywordTable propertyKinds = new KeywordTable(EncodedStrings.decode(new byte[]{}),
			EncodedStrings.decode(new byte[]{}));

	String getName() {
		return name;
	}

	void setName(String value) {
		name = value;
	}

	String getLocation() {
		return location;
	}

	void setLocation(String value) {
		location = value;
	}

	String getSummary() {
		return summary;
	}

	void setSummary(String value) {
		summary = value;
	}

	void setUid(String tmp) {
		uid = tmp;
	}

	int getSequence() {
		return sequence;
	}

	void setSequence(int value) {
		sequence = value;
	}

	/**
	 * Returns the live list rather than a copy; fromItem adds its rule through it.
	 */
	ObjectList<RecurrenceRule> getRules() {
		return rules;
	}

	String getText() {
		return StringHelper.concatStrings(new String[]{});
	}

	String getAlternateText() {
		return StringHelper.concatStrings(new String[]{});
	}

	/**
	 * Kind 2 is treated as already local and kind 0 is rejected. A kind 1 date is shifted by the
	 * first cached transition that lies after it, or else by the base offset plus the anchor of
	 * the rule that contains it.
	 */
	final DateTime toLocal(DateTime date) {
		if (date.getKind() == 0L) {
			throw new ArgumentException(EncodedStrings.decode(new byte[]{}),
					EncodedStrings.decode(new byte[]{}));
		}
		// Already local, so it is returned as the same object with no cache lookup.
		if (date.getKind() == 2L) {
			return date;
		}
		// Must run before get_Item so that the year's list exists, even if it is empty.
		ensureOccurrencesCached(date.getYear());
		ObjectList<Occurrence> occurrences = occurrenceCache.get_Item(date.getYear());
		if (occurrences.size() > 0) {
			// Takes the first occurrence in cached order whose UTC time is later than the date,
			// which makes that occurrence's offsets govern the date.
			for (Occurrence occurrence : occurrences) {
				if (DateTime.lessThan(date, occurrence.getUtc()) && date.getKind() == 1L
						|| DateTime.lessThan(date, occurrence.getLocal()) && date.getKind() == 2L) {
					return TimeCalculator.convert(date.copy(), occurrence.getExtraOffset().copy(),
							occurrence.getOffset().copy(), 2L);
				}
			}
		}
		// Reached when the year has no transitions or none lies after the date; a null rule means
		// no rule's range covers the date.
		OccurrenceContext context = findContext(date.copy()).copy();
		DebugAssert.check(context.rule != null);
		// For example, 10:00 with a base offset of +01:00 and an anchor of +01:00 gives 12:00.
		DateTime shifted = date.add(TimeSpan.add(context.rule.getBaseOffset().copy(), context.anchor).copy()).copy();
		// Rebuilt from year to second with kind 2, so any fraction of a second in the shifted
		// value is not carried over.
		return new DateTime(shifted.getYear(), shifted.getMonth(), shifted.getDay(), shifted.getHour(),
				shifted.getMinute(), shifted.getSecond(), 2L);
	}

	/**
	 * Mirror of toLocal: kind 1 is returned unchanged, kind 0 throws, and a kind 2 date is
	 * compared against the local side of cached occurrences.
	 */
	final DateTime toUniversal(DateTime date) {
		if (date.getKind() == 0L) {
			throw new ArgumentException(EncodedStrings.decode(new byte[]{}),
					EncodedStrings.decode(new byte[]{}));
		}
		if (date.getKind() == 1L) {
			return date;
		}
		ensureOccurrencesCached(date.getYear());
		ObjectList<Occurrence> occurrences = occurrenceCache.get_Item(date.getYear());
		if (occurrences.size() > 0) {
			// The kind 1 branch cannot match here because kind 1 returned above; local dates are
			// compared with each occurrence's local time.
			for (Occurrence occurrence : occurrences) {
				if (date.getKind() == 1L && DateTime.lessThan(date, occurrence.getUtc())
						|| date.getKind() == 2L && DateTime.lessThan(date, occurrence.getLocal())) {
					return TimeCalculator.convert(date.copy(), occurrence.getExtraOffset().copy(),
							occurrence.getOffset().copy(), 1L);
				}
			}
		}
		// Falls back to the covering rule when no cached transition follows the date.
		OccurrenceContext context = findContext(date.copy()).copy();
		DebugAssert.check(context.rule != null);
		TimeSpan baseOffset = context.rule.getBaseOffset().copy();
		// The minimum date is kept as the minimum instead of having offsets subtracted, which
		// could not go any lower. For example, 12:00 local with a base of +01:00 and an anchor of
		// +01:00 gives 10:00.
		DateTime converted = DateTime.greaterThan(date, DateTime.MIN_VALUE)
				? date.add(TimeSpan.negate(baseOffset).copy()).add(TimeSpan.negate(context.anchor).copy())
				: DateTime.MIN_VALUE.copy();
		return new DateTime(converted.getYear(), converted.getMonth(), converted.getDay(), converted.getHour(),
				converted.getMinute(), converted.getSecond(), 1L);
	}

	@Override
	public String toString() {
		// May return null when no name has been set.
		return name;
	}

	/**
	 * Returns null if the item, its descriptor or the descriptor name is missing. Otherwise it
	 * returns a set registered under that name or alias, or builds a new one from the item's nodes
	 * while holding the static lock.
	 */
	public static RecurrenceSet fromItem(Item item) {
        if (item == null || item.getDescriptor() == null || StringHelper.isNullOrEmpty(item.getDescriptor().getName())) {
            return null;
        } else {
            String key = item.getDescriptor().getName();

            // Checked once without the lock so that an existing set is returned without blocking.
            RecurrenceSet m = RecurrenceRegistry.findByName(key);

            if (m == null) {
                m = RecurrenceRegistry.findByAlias(key);
            }

            if (m != null) {
                return m;
            }

            // Checked again under the lock because another thread may have created the set between
            // the first lookup and this point.
            synchronized (lock) {
                m = RecurrenceRegistry.findByName(key);

                if (m == null) {
                    m = RecurrenceRegistry.findByAlias(key);
                }

                if (m != null) {
                    return m;
                }

                m = new RecurrenceSet();

                m.setName(item.getDescriptor().getName());

                // The single rule covers MIN_VALUE through MAX_VALUE in UTC with zero offsets, so
                // findContext finds it for any date.
                RecurrenceRule rule = new RecurrenceRule();
                m.getRules().addItem(rule);

                // A fresh GUID suffix keeps each rule's block list under its own key in the shared
                // registry.
                rule.setId(StringHelper.concatObjects(new Object[] {m.getName(), "_", GuidHelper.newGuid()}));
                rule.setStart(new Occurrence(DateTime.MIN_VALUE.copy().toUtc(), TimeSpan.ZERO.copy(),
                        TimeSpan.ZERO.copy()));
                rule.setEnd(new Occurrence(DateTime.MAX_VALUE.copy().toUtc(), TimeSpan.ZERO.copy(),
                        TimeSpan.ZERO.copy()));

                ObjectList<TextBlockInfo> blocks = new ObjectList<TextBlockInfo>();

                // Registered while the list is still empty; the per-node loop below fills it
                // through this same reference.
                RecurrenceRegistry.getBlocks().addItem(rule.getId(), blocks);

                ObjectList<ItemNode> fixedBindings = new ObjectList<ItemNode>();
                ObjectList<ItemNode> shiftableFixedBindings = new ObjectList<ItemNode>();
                ObjectList<ItemNode> bindings = new ObjectList<ItemNode>();

                Iterator iterator = item.getNodes().iterator();
                while (iterator.hasNext()) {
                    ItemNode node = (ItemNode) (ItemNodeBase) iterator.next();
                    String prop = node.getProperty();
                    // A null property is treated as empty so that toLower and the keyword lookup
                    // get a string.
                    if (prop == null) {
                        prop = StringHelper.EMPTY;
                    }

                    switch (propertyKinds.indexOf(StringHelper.toLower(prop))) {
                        case 0:
                            fixedBindings.addItem(node);
                            break;
                        case 1:
                            shiftableFixedBindings.addItem(node);
                            break;
                        default:
                            break;
                    }

                    // Every node becomes a block, whichever category it also falls into.
                    bindings.addItem(node);
                }

                // Nodes without a date sort first.
                IComparer comparer = new IComparer() {
                    // Nodes with no date field, or null nodes, sort first and compare equal to
                    // each other; dated nodes are ordered by their date values.
                    public int compare(ItemNode x, ItemNode y) {
                        if (x == null || x.getDateField() == null) {
                            return y == null || y.getDateField() == null ? 0 : -1;
                        } else {
                            return y == null || y.getDateField() == null ? 1
                                    : x.getDateField().getValue().toDateTime().compareTo(
                                            y.getDateField().getValue().toDateTime().copy());
                        }
                    }

                    @Override
                    public int invoke(Object x0, Object x1) {
                        return compare((ItemNode) x0, (ItemNode) x1);
                    }
                };

                fixedBindings.sortWith(comparer);
                shiftableFixedBindings.sortWith(comparer);
                bindings.sortWith(comparer);

                // Current time in UTC, which the loop below compares against each begin and end.
                DateTime root = DateTime.now().toUtc().copy();
                ItemNode firstWcoDate = null;

                // firstWcoDate is set from the earliest dated fixed binding, because the list was
                // sorted above.
                for (ItemNode node : fixedBindings) {
                    if (firstWcoDate == null) {
                        firstWcoDate = node;
                        continue;
                    }

                    DateTime begin = firstWcoDate.getDateField() == null ? DateTime.MIN_VALUE.copy().toUtc()
                            : firstWcoDate.getDateField().getValue().toDateTime().copy();

                    // A begin that is not kind 1 has its node's offset subtracted and is then
                    // marked kind 1; for example, 10:00 with +02:00 becomes 08:00.
                    if (begin.getKind() != 1L) {
                        DateTime.subtract(begin, firstWcoDate.getOffsetField() == null ? TimeSpan.ZERO.copy()
                                : OffsetConverter.parse(firstWcoDate.getOffsetField().getText())
                        )
                                   .copyTo(begin);
                        DateTime.specifyKind(begin.copy(), 1L).copyTo(begin);
                    }

                    // A node without a date yields MAX_VALUE as its end.
                    DateTime end = node.getDateField() == null ? DateTime.MAX_VALUE.copy().toUtc()
                            : node.getDateField().getValue().toDateTime().copy();

                    if (end.getKind() != 1L) {
                        DateTime.subtract(end, node.getOffsetField() == null ? TimeSpan.ZERO.copy()
                                : OffsetConverter.parse(node.getOffsetField().getText())
                        )
                                 .copyTo(end);
                        DateTime.specifyKind(end.copy(), 1L).copyTo(end);
                    }

                    if (DateTime.greaterThanOrEqual(root, begin)) {
                        if (DateTime.lessThan(root, end)) {
                            break;
                        }
                    }
                }

                // The base offset is the first fixed binding's offset, or zero if there is none or
                // it has no offset field; block offsets below are stored relative to it.
                rule.setBaseOffset(firstWcoDate == null || firstWcoDate.getOffsetField() == null ? TimeSpan.ZERO.copy()
                        : OffsetConverter.parse(firstWcoDate.getOffsetField().getText())
                               .copy()
                );

                // Blocks are added in date order, which is the order findBlock and findAnchor scan
                // from the end.
                for (ItemNode node : bindings) {
                    TextBlockInfo fb = new TextBlockInfo();
                    blocks.addItem(fb);

                    if (node.getDateField() != null) {
                        DateTime s = node.getDateField().getValue().toDateTime().copy();
                        // The time of day is the date minus its midnight, so 02:30 on any day
                        // gives 2h30m.
                        fb.setTime(DateTime.difference(s, s.getDate()).copy());
                    }

                    FilterFieldBuilder ffb = (FilterFieldBuilder) node.getAttribute(FilterBase.FILTER_KEY);

                    if (ffb != null) {
                        // Month, entry and day are taken only when the filter config has exactly
                        // one of each; otherwise month is 0, the entry null and the day count 0.
                        int value = ffb.getConfig().getMonths().size() == 1
                                ? ffb.getConfig().getMonths().get_Item(0).intValue()
                                : 0;

                        PropertyEntry range = ffb.getConfig().getEntries().size() == 1
                                ? ffb.getConfig().getEntries().get_Item(0)
                                : null;

                        int len = ffb.getConfig().getDays().size() == 1
                                ? ffb.getConfig().getDays().get_Item(0).intValue()
                                : 0;

                        fb.setMonth(value);

                        // A single day count takes precedence over a single entry; with neither,
                        // the span is left as it was.
                        if (len > 0) {
                            fb.setSpan(new RuleSpan(0, 0, len));
                        } else if (range != null) {
                            fb.setSpan(new RuleSpan(2, range.getPrimary(), range.getSecondary()));
                        }
                    }

                    if (node.getOffsetField() != null) {
                        // Stored relative to the rule's base offset, so a node offset of +03:00
                        // with a base of +02:00 gives 1h.
                        fb.setOffset(TimeSpan.subtract(OffsetConverter.parse(node.getOffsetField().getText())
                                       .copy(), rule.getBaseOffset()
                        )
                                     .copy()
                        );
                    }

                    if (!StringHelper.isNullOrEmpty(node.getProperty())) {
                        // The label is the lower-cased first character of the property.
                        fb.setLabel(StringHelper.toLower(CharUtil.charToString(node.getProperty().charAt(0))));
                    }

                    // Every block is given mode 0 and recurrence 0 and is valid from the minimum
                    // year to the maximum year.
                    fb.setMode(0);
                    fb.setRecurrence(0);
                    fb.setLastYear(DateTime.MAX_VALUE.copy().getYear());
                    fb.setFirstYear(DateTime.MIN_VALUE.copy().getYear());
                }

                return m;
            }
        }
    }

	/**
	 * Start and end of a transition period, filled by getTransitionRange; both stay default
	 * DateTimes when no range is found.
	 */
	static class DateRange extends Struct {
		public DateTime start = new DateTime();
		public DateTime end = new DateTime();

		public DateRange() {
		}

		/**
		 * Copies field by field into the given instance so that callers can reuse its storage.
		 */
		public void copyTo(DateRange other) {
			this.start.copyTo(other.start);
			this.end.copyTo(other.end);
		}

		public DateRange copy() {
			DateRange copy = new DateRange();
			this.copyTo(copy);
			return copy;
		}

		@Override
		public Object clone() {
			return this.copy();
		}

		@Override
		public int hashCode() {
			final int prime = 31;

			int result = 1;
			// Combines the same two fields that fieldsEqual compares, keeping hashCode consistent
			// with equals.
			result = prime * result + ((end == null) ? 0 : end.hashCode());
			result = prime * result + ((start == null) ? 0 : start.hashCode());

			return result;
		}

		private boolean fieldsEqual(DateRange other) {
            return ObjectHelper.areEqual(other.start, start) && ObjectHelper.areEqual(other.end, end);
		}

		@Override
		public boolean equals(Object other) {
			assert other != null;

			if (null == other) {
				return false;
			}
			if (this == other) {
				return true;
			}

			// Any object that is not a DateRange is unequal; two ranges compare equal through
			// ObjectHelper.areEqual on start and end.
			if (!(other instanceof DateRange)) {
				return false;
			}

			return this.fieldsEqual((DateRange) other);
		}

		@Override
		public Object Clone() {
			return this.copy();
		}
	}

	/**
	 * Result of findContext: the covering rule (null if none), the offset anchor in effect, and
	 * the matched block's label.
	 */
	static class OccurrenceContext extends Struct {
		public RecurrenceRule rule;
		public TimeSpan anchor = new TimeSpan();
		public String label;

		public OccurrenceContext() {
		}

		public void copyTo(OccurrenceContext other) {
			// The rule reference is shared, not copied, while the anchor is written through copyTo
			// into the target's own TimeSpan.
			other.rule = this.rule;
			this.anchor.copyTo(other.anchor);
			other.label = this.label;
		}

		public OccurrenceContext copy() {
			OccurrenceContext copy = new OccurrenceContext();
			this.copyTo(copy);
			return copy;
		}

		@Override
		public Object clone() {
			return this.copy();
		}

		@Override
		public int hashCode() {
			final int prime = 31;

			int result = 1;
			// Uses the same three fields as fieldsEqual.
			result = prime * result + ((label == null) ? 0 : label.hashCode());
			result = prime * result + ((anchor == null) ? 0 : anchor.hashCode());
			result = prime * result + ((rule == null) ? 0 : rule.hashCode());

			return result;
		}

		private boolean fieldsEqual(OccurrenceContext other) {
			return ObjectHelper.areEqual(other.rule, this.rule) && ObjectHelper.areEqual(other.anchor, this.anchor)
					&& ObjectHelper.areEqual(other.label, this.label);
		}

		@Override
		public boolean equals(Object other) {
			assert other != null;

			if (null == other) {
				return false;
			}
			if (this == other) {
				return true;
			}

			if (!(other instanceof OccurrenceContext)) {
				return false;
			}

			return this.fieldsEqual((OccurrenceContext) other);
		}

		@Override
		public Object Clone() {
			return this.copy();
		}
	}

	/**
	 * Finds the last rule whose start-to-end range, compared in UTC for kind 1 and in local time
	 * otherwise, contains the date, together with the offset anchor and label in effect. Kind 0
	 * throws.
	 */
	final OccurrenceContext findContext(DateTime occurrence) {
		if (occurrence.getKind() == 0L) {
			throw new ArgumentException(EncodedStrings.decode(new byte[]{}),
					EncodedStrings.decode(new byte[]{}));
		}
		OccurrenceContext result = new OccurrenceContext();
        // Zero is left as the anchor when no rule matches.
        TimeSpan.ZERO.copyTo(result.anchor);

        // Kind 1 dates are compared against the UTC side of rule bounds and other dates against
        // the local side.
        boolean langStart = occurrence.getKind() == 1L;
        RuleInput sp = new RuleInput();

        sp.setYear(occurrence.getYear());
        sp.setTime(occurrence.getTimeOfDay().copy());
        // Mode 2 marks a universal input and mode 0 a local one; findBlock maps mode 0 back to
        // kind 2.
        sp.setMode(langStart ? 2 : 0);
        sp.setMonth(occurrence.getMonth());
        // Span kind 0 carries the day of week and the day of month.
        sp.setSpan(new RuleSpan(0, occurrence.getDayOfWeek(), occurrence.getDay()));

        for (int index = getRules().size() - 1; index >= 0; index--) {
			RecurrenceRule rule = getRules().get_Item(index);

			DateTime start = langStart ? rule.getStart().getUtc() : rule.getStart().getLocal().copy();
			DateTime finish = langStart ? rule.getEnd().getUtc() : rule.getEnd().getLocal().copy();
			TimeSpan anchor = rule.getStart().getOffset().copy();

			// The start is inclusive and the end exclusive, so a date equal to a rule's end falls
			// to an earlier rule.
			if (DateTime.greaterThanOrEqual(occurrence, start) && DateTime.lessThan(occurrence, finish)) {
				// A rule with no registered blocks contributes its default anchor and leaves the
				// label null.
				if (!RecurrenceRegistry.getBlocks().containsKey(rule.getId())) {
                    result.rule = rule;
                    rule.getDefaultAnchor().copyTo(result.anchor);
                } else {
                    TextBlockInfo fb = findBlock((ObjectList) RecurrenceRegistry.getBlocks().get_Item(rule.getId()), sp,
                            rule.getStart(), rule.getBaseOffset().copy()
                    );

                    result.rule = rule;
                    (fb == null ? anchor : fb.getOffset()).copyTo(result.anchor);
                    result.label = fb == null ? StringHelper.EMPTY : fb.getLabel();
                }
				// Stops at the first matching rule found from the end, so later rules take
				// precedence.
				break;
			}
		}

		return result;
	}

	/**
	 * Bounds the period around a day by the transition date of the block in effect on that day and
	 * that of the block in effect the day before it. instance.rule must be non-null.
	 */
	final DateRange getTransitionRange(OccurrenceContext instance, DateTime day) {
		DateRange result = new DateRange();
		// A positive anchor puts the current transition at the start and the previous one at the
		// end; zero or negative reverses them.
		boolean langStart = TimeSpan.greaterThan(instance.anchor, TimeSpan.ZERO.copy());

		TextBlockInfo currentFb = null;
        if (RecurrenceRegistry.getBlocks().containsKey(instance.rule.getId())) {
            currentFb = findBlock((ObjectList) RecurrenceRegistry.getBlocks().get_Item(instance.rule.getId()),
                    createInput(day.copy()), instance.rule.getStart(), instance.rule.getBaseOffset().copy()
            );
        }

		if (currentFb != null) {
            // The current block's transition date, taken in the year of the given day.
            DateTime currentTemp = currentFb.getTransitionDate(day.getYear()).copy();

            // The day before the current transition selects the block that was in effect just
            // before it.
            TextBlockInfo previousFb = findBlock((ObjectList) RecurrenceRegistry.getBlocks().get_Item(instance.rule.getId()),
                    createInput(currentTemp.addDays(-1.0).copy()), instance.rule.getStart(),
                    instance.rule.getBaseOffset().copy()
            );

            if (previousFb != null) {
                // The previous block's transition is also taken in the given day's year, not the
                // year of the day before.
                DateTime previousBegin = previousFb.getTransitionDate(day.getYear()).copy();

                (langStart ? currentTemp : previousBegin).copyTo(result.start);
                (langStart ? previousBegin : currentTemp).copyTo(result.end);
            }
		}

        return result;
	}

    /**
     * Picks the block whose transition, resolved in some year, falls at or before the input's date
     * and not before occurrence, choosing the smallest gap; null if no block qualifies. Blocks are
     * scanned from the last to the first, and each contributes at most one candidate year.
     */
    static TextBlockInfo findBlock(ObjectList<TextBlockInfo> fbs, RuleInput sp, Occurrence occurrence,
            TimeSpan daysAnchor
    ) {
        TextBlockInfo result = null;
        TimeSpan bestDaysAnchor = TimeSpan.MAX_VALUE.copy();

        // Input mode 0 is resolved as local (kind 2) and any other mode as universal (kind 1).
        long occurrenceInput = sp.getMode() == 0 ? 2L : 1L;

        // The lower bound: a block's transition earlier than this side of occurrence is not
        // accepted.
        DateTime occurrenceDate = occurrenceInput == 2L ? occurrence.getLocal() : occurrence.getUtc().copy();

        // The input's own date in its year, which is the upper bound for candidates.
        DateTime day = TimeCalculator.resolveDate(sp, sp.getYear(), daysAnchor.copy(), TimeSpan.ZERO.copy(), occurrenceInput)
                  .copy();

        int bestDayNumber = -1;

        if (fbs == null || fbs.size() == 0) {
            return null;
        }

        for (int i = fbs.size() - 1; i >= 0; i--) {
            TextBlockInfo fb = fbs.get_Item(i);

            // Once a match is found in some year, blocks that end before that year cannot give a
            // closer candidate.
            if (fb.getLastYear() < bestDayNumber) {
                continue;
            }

            int dayNumber;
            // A January block that first applies in the next year, reached from a December input
            // in a different mode, is tried in that next year instead of being skipped.
            if (fb.getFirstYear() == sp.getYear() + 1 && fb.getMonth() == 1
                    && sp.getMonth() == 12 && fb.getMode() != sp.getMode()) {
                dayNumber = fb.getFirstYear();
            } else {
                if (fb.getFirstYear() > sp.getYear()) {
                    continue;
                }

                // Starts from the input's year, or from the block's last year if that is earlier.
                dayNumber = fb.getLastYear() > sp.getYear() ? sp.getYear() : fb.getLastYear();

                if (dayNumber == sp.getYear() && dayNumber < fb.getLastYear() && sp.getMode() != fb.getMode()
                        && fb.getMonth() == 1 && sp.getMonth() == 12) {
                    // (last year's December + this year's January).
                    dayNumber++;
                }

                // In the same year and mode, a block whose month is later (or whose day-kind span
                // value is larger in the same month) would land after the input, so the previous
                // year is tried; for a July input, an October block steps back one year.
                if (dayNumber == sp.getYear() && fb.getMode() == sp.getMode()) {
                    if ((fb.getMonth() > sp.getMonth())
                            || ((fb.getMonth() == sp.getMonth())
                            && fb.getSpan().getKind() == 0 && sp.getSpan().getKind() == 0
                            && fb.getSpan().getValue() > sp.getSpan().getValue())) {
                        if (dayNumber <= fb.getFirstYear()) {
                            continue;
                        } else {
                            dayNumber--;
                        }
                    }
                }
            }

            // Walks back through years, skipping those the block's recurrence excludes, until one
            // yields a resolved date.
            for (; dayNumber >= fb.getFirstYear(); dayNumber--) {

                if (!TimeCalculator.isYearIncluded(dayNumber, fb.getRecurrence())) {
                    continue;
                }

                DateTime fbOccurrence = new DateTime();
                // When the block's mode and the input kind differ, the offset in effect before the
                // block's transition (from findAnchor) is used to resolve its date; otherwise no
                // anchor is applied.
                if (fb.getMode() == 0 && occurrenceInput == 1L
                        || fb.getMode() != 0 && occurrenceInput == 2L) {
                    TimeSpan timeAnchor = findAnchor(dayNumber, fbs, fb, occurrence, daysAnchor.copy()).copy();
                    TimeCalculator.resolveDate(fb, dayNumber, daysAnchor.copy(), timeAnchor.copy(), occurrenceInput)
                            .copyTo(fbOccurrence)
                    ;
                } else {
                    TimeCalculator.resolveDate(fb, dayNumber, daysAnchor.copy(), TimeSpan.ZERO.copy(), occurrenceInput)
                            .copyTo(fbOccurrence)
                    ;
                }
                DebugAssert.check(fbOccurrence.getKind() == day.getKind());

                // A date past the input is skipped in favour of an earlier year only while years
                // above the first year remain.
                if (DateTime.greaterThan(fbOccurrence, day) && fbOccurrence.getYear() > fb.getFirstYear()) {
                    continue;
                }

                // For example, with the input on 1 July, a March block at 31 March is 92 days away
                // and wins over an October block stepped back to the previous October.
                if (DateTime.greaterThanOrEqual(fbOccurrence, occurrenceDate) && DateTime.greaterThanOrEqual(day, fbOccurrence)) {
                    TimeSpan temp = DateTime.difference(day, fbOccurrence).copy();

                    if (TimeSpan.greaterThan(bestDaysAnchor, temp)) {
                        result = fb;
                        temp.copyTo(bestDaysAnchor);
                        bestDayNumber = fbOccurrence.getYear();
                    }

                }

                // Only the first resolved year is considered per block, whether or not it
                // qualified.
                break;
            }
        }

        return result;
    }

    /**
     * Returns the offset of the other block whose transition most closely precedes currentFb's
     * transition in dayNumber, or occurrence's offset if none does; used to resolve currentFb's
     * date in the other time form.
     */
    private static TimeSpan findAnchor(int dayNumber, ObjectList<TextBlockInfo> fbs, TextBlockInfo currentFb,
            Occurrence occurrence, TimeSpan daysAnchor
    ) {
        int bestStart = -1;
        TimeSpan bestDaysAnchor = TimeSpan.MAX_VALUE.copy();
        // The default result when no other block qualifies.
        TimeSpan originalStartTimeAnchor = occurrence.getOffset().copy();

        for (int i2 = fbs.size() - 1; i2 >= 0; i2--) {
            if (fbs.get_Item(i2) == currentFb) {
                continue;
            }

            // Blocks that start after the target year cannot precede it.
            if (fbs.get_Item(i2).getFirstYear() > dayNumber) {
                continue;
            }
            // Once a candidate is found in some year, blocks ending before that year are skipped.
            if (fbs.get_Item(i2).getLastYear() < bestStart) {
                continue;
            }

            int dayEnd = fbs.get_Item(i2).getLastYear() > dayNumber
                    ? dayNumber
                    : fbs.get_Item(i2).getLastYear();

            // Same step-back rule as in findBlock: in the same year and mode, a block falling
            // later in the calendar is tried one year earlier.
            if (dayEnd == dayNumber && fbs.get_Item(i2).getMode() == currentFb
                    .getMode() && (fbs.get_Item(i2).getMonth() > currentFb.getMonth()
                    || (fbs.get_Item(i2).getMonth() == currentFb.getMonth()
                    && fbs.get_Item(i2).getSpan().getKind() == 0 && currentFb
                    .getSpan().getKind() == 0 && fbs.get_Item(i2).getSpan().getValue() > currentFb.getSpan()
                    .getValue())
            )) {
                if (dayEnd <= fbs.get_Item(i2).getFirstYear()) {
                    continue;
                } else {
                    dayEnd--;
                }
            }

            for (; dayEnd >= fbs.get_Item(i2).getFirstYear(); dayEnd--) {

                if (!TimeCalculator.isYearIncluded(dayEnd, fbs.get_Item(i2).getRecurrence())) {
                    continue;
                }

                DateTime fbOccurrenceStart = new DateTime();
                DateTime fbOccurrenceEnd = new DateTime();

                // Mode 0 blocks are compared in local time and all others in UTC.
                if (fbs.get_Item(i2).getMode() == 0) {
                    TimeCalculator.resolveDate(fbs.get_Item(i2), dayEnd, daysAnchor.copy(),
                                    TimeSpan.ZERO.copy(), 2L
                            )
                      .copyTo(fbOccurrenceStart)
                    ;
                    // A block whose transition lies before occurrence (the rule start) is not
                    // considered, and its earlier years are not tried.
                    if (DateTime.greaterThan(occurrence.getLocal(), fbOccurrenceStart)) {
                        break;
                    }

                    // currentFb is resolved with the other block's offset as its anchor, giving
                    // its transition as seen from that block's period.
                    TimeCalculator.resolveDate(currentFb, dayNumber, daysAnchor.copy(),
                                    fbs.get_Item(i2).getOffset().copy(), 2L
                            )
                      .copyTo(fbOccurrenceEnd)
                    ;
                } else {
                    TimeCalculator.resolveDate(fbs.get_Item(i2), dayEnd, daysAnchor.copy(),
                                    TimeSpan.ZERO.copy(), 1L
                            )
                      .copyTo(fbOccurrenceStart)
                    ;
                    if (DateTime.greaterThan(occurrence.getUtc(), fbOccurrenceStart)) {
                        break;
                    }

                    TimeCalculator.resolveDate(currentFb, dayNumber, daysAnchor.copy(),
                                    fbs.get_Item(i2).getOffset().copy(), 1L
                            )
                      .copyTo(fbOccurrenceEnd)
                    ;
                }

                // Only an other-block transition at or before currentFb's counts; the smallest gap
                // wins and its offset becomes the result.
                if (!DateTime.greaterThan(fbOccurrenceStart, fbOccurrenceEnd)) {
                    TimeSpan temp = DateTime.difference(fbOccurrenceEnd,
                            fbOccurrenceStart
                    )
                                                                           .copy();
                    if (TimeSpan.greaterThan(bestDaysAnchor, temp)) {
                        fbs.get_Item(i2).getOffset().copyTo(originalStartTimeAnchor);
                        temp.copyTo(bestDaysAnchor);
                        bestStart = fbOccurrenceStart.getYear();
                    }
                    // Stops at the first year whose start does not exceed the end, whether or not
                    // its gap was the smallest.
                    break;
                }
            }
        }

        // When nothing qualified, the result is the copy of occurrence's offset made at the start.
        return originalStartTimeAnchor;
    }

	/**
	 * Builds the same RuleInput fields as findContext does: year, time of day, mode 2 for kind 1
	 * and 0 otherwise, month, and a day-of-week and day span.
	 */
	private RuleInput createInput(DateTime occurrence) {
        boolean langStart = occurrence.getKind() == 1L;

		RuleInput sp = new RuleInput();

        sp.setYear(occurrence.getYear());
        sp.setTime(occurrence.getTimeOfDay().copy());
        sp.setMode(langStart ? 2 : 0);
        sp.setMonth(occurrence.getMonth());
        sp.setSpan(new RuleSpan(0, occurrence.getDayOfWeek(), occurrence.getDay()));

        return sp;
	}

	// Builds and caches the sorted occurrences for the given year once.
	private void ensureOccurrencesCached(int year) {
		// The whole build runs under the cache monitor, so two threads asking for the same year do
		// not build it twice.
		synchronized (occurrenceCache) {
			if (!occurrenceCache.containsKey(year)) {
				Dictionary found = new Dictionary<>();
				// The list is registered before it is filled, so a year with no transitions still
				// ends up cached as an empty list.
				occurrenceCache.addItem(Integer.valueOf(year), new ObjectList());
				for (int index = getRules().size() - 1; index >= 0; index--) {
					RecurrenceRule rule = getRules().get_Item(index);
					// A rule is used if its UTC or local years span the requested year and it has
					// registered blocks.
					if ((rule.getStart().getUtc().getYear() <= year && rule.getEnd().getUtc().getYear() >= year
							|| rule.getStart().getLocal().getYear() <= year && rule.getEnd().getLocal().getYear() >= year)
							&& RecurrenceRegistry.getBlocks().containsKey(rule.getId())) {
						ObjectList blocks = (ObjectList) RecurrenceRegistry.getBlocks().get_Item(rule.getId());
						for (TextBlockInfo block : (ObjectList<TextBlockInfo>) blocks) {
							// Each block is also resolved in the neighbouring years, so
							// transitions resolved for the year before or after are included in
							// the list.
							for (int candidate = year - 1; candidate <= year + 1; candidate++) {
								if (block.getFirstYear() <= candidate && block.getLastYear() >= candidate
										&& TimeCalculator.isYearIncluded(candidate, block.getRecurrence())) {
									TimeSpan anchor = findAnchor(candidate, blocks, block, rule.getStart(),
											rule.getBaseOffset().copy()).copy();
									DateTime utc = TimeCalculator.resolveDate(block, candidate,
											rule.getBaseOffset().copy(), anchor.copy(), 1L).copy();
									DateTime local = TimeCalculator.resolveDate(block, candidate,
											rule.getBaseOffset().copy(), anchor.copy(), 2L).copy();
									Occurrence occurrence = new Occurrence(utc.copy(), local.copy(),
											rule.getBaseOffset().copy(), anchor.copy());
									// Only occurrences within the rule's start and end are kept,
									// and a UTC time already seen is not added twice.
									if (Occurrence.greaterOrEqual(occurrence, rule.getStart())
											&& Occurrence.lessOrEqual(occurrence, rule.getEnd())
											&& !found.containsKey(occurrence.getUtc().copy())) {
										found.addItem(occurrence.getUtc().copy(), occurrence);
									}
								}
							}
						}
					}
				}
				// A rule ending in this year contributes its end as a transition, unless that UTC
				// time is already present.
				for (int index = getRules().size() - 1; index >= 0; index--) {
					RecurrenceRule rule = getRules().get_Item(index);
					if ((rule.getEnd().getUtc().getYear() == year || rule.getEnd().getLocal().getYear() == year)
							&& !found.containsKey(rule.getEnd().getUtc().copy())) {
						found.addItem(rule.getEnd().getUtc().copy(), rule.getEnd());
					}
				}
				ObjectList sorted = new ObjectList<>();
				sorted.addRange(found.getValues());
				// Sorted before being appended, because toLocal and toUniversal take the first
				// match in list order.
				sorted.sort(Occurrence.Ordering.getDefault());
				occurrenceCache.get_Item(year).addRange(sorted);
			}
		}
	}
}
