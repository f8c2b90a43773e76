/*
 * Extends the item converter with two task sources: a TaskItem, handled in state 1, and a
 * TaskRecord from the exchange schema model, handled in state 2. Every other state falls through
 * to the base convert(). The TaskItem path starts from convertBase and overlays task fields. The
 * record path builds a message from scratch, converting each time it finds set using timeZoneId
 * and collecting file and item attachments and extended properties. A record's recurrence goes
 * through convertItem, which turns one pattern object into a FilterNode, then through
 * EventConverter and RecurrenceCodec. Static helpers translate task status between the schema enum
 * and integer codes.
 */
package com.belvovio.search.internal.items;

class TaskConverter extends ItemConverter
{
    /**
     * Source for state 1.
     */
    private TaskItem task;
    /**
     * Source for state 2. convertTaskRecord throws NullValueException when it is null.
     */
    private com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.TaskRecord taskRecord;

    /**
     * Checks the pattern getters in a fixed order, and the first non-null one decides the node
     * type. For example, an item with both a daily interval and a weekly pattern becomes a daily
     * RecurrenceRule2. When no pattern is set, the result is null and no range is applied.
     * Otherwise an end date takes precedence over an occurrence count, and with neither the node
     * keeps no end.
     */
    private FilterNode convertItem(com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.RecurrenceInfo item)
    {
        FilterNode node = null;
        if (item.getDailyInterval() != null)
        {
            node = convertDaily(item.getDailyInterval());
        }
        else if (item.getWeeklyInterval() != null)
        {
            node = convertWeekly(item.getWeeklyInterval());
        }
        else if (item.getMonthlyInterval() != null)
        {
            node = convertMonthly(item.getMonthlyInterval());
        }
        else if (item.getYearlyInterval() != null)
        {
            node = convertYearly(item.getYearlyInterval());
        }
        else if (item.getMonthlyDayPattern() != null)
        {
            node = convertWeekdayPattern(item.getMonthlyDayPattern());
        }
        else if (item.getYearlyDayPattern() != null)
        {
            node = convertRelative(item.getYearlyDayPattern());
        }
        else if (item.getDailyPattern() != null)
        {
            node = convertNote(item.getDailyPattern());
        }
        else if (item.getWeeklyPattern() != null)
        {
            node = convertCalendarRule(item.getWeeklyPattern());
        }
        else if (item.getMonthlyWeekdayPattern() != null)
        {
            node = convertWeekRule(item.getMonthlyWeekdayPattern());
        }
        else if (item.getYearlyWeekdayPattern() != null)
        {
            node = convertYearRule(item.getYearlyWeekdayPattern());
        }

        if (node != null)
        {
            // The end date is converted with DateConverter.toDate and stored with setDate. The
            // occurrence count goes to setLabel.
            if (item.getEndDateRange() != null)
            {
                node.setDate(DateConverter.toDate(item.getEndDateRange().getEndDate()));
            }
            else if (item.getNumberedRange() != null)
            {
                node.setLabel(item.getNumberedRange().getOccurrenceCount());
            }
        }

        return node;
    }

    private FilterNode convertDaily(com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.DailyInterval pattern)
    {
        // The four interval converters differ only in the first RecurrenceRule2 argument: 0 for
        // daily, 1 for weekly, 2 for monthly and 3 for yearly. Each also passes the pattern
        // interval.
        return new RecurrenceRule2(0, pattern.getInterval());
    }

    private FilterNode convertWeekly(com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.WeeklyInterval pattern)
    {
        return new RecurrenceRule2(1, pattern.getInterval());
    }

    private FilterNode convertMonthly(com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.MonthlyInterval pattern)
    {
        return new RecurrenceRule2(2, pattern.getInterval());
    }

    private FilterNode convertYearly(com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.YearlyInterval pattern)
    {
        return new RecurrenceRule2(3, pattern.getInterval());
    }

    private FilterNode convertWeekdayPattern(com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.MonthlyDayPattern pattern)
    {
        return new TextFilterNode(pattern.getDayOfMonth(), pattern.getInterval());
    }

    private FilterNode convertRelative(com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.YearlyDayPattern pattern)
    {
        // The month enum position is made one-based, so the first constant gives 1 and the twelfth
        // gives 12.
        return new RangeFilterNode(pattern.getDayOfMonth(), pattern.getMonth().ordinal() + 1);
    }

    private FilterNode convertNote(com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.DailyPattern pattern)
    {
        NoteItem item = new NoteItem();
        item.setTitle(pattern.getInterval());
        return item;
    }

    /**
     * Builds a CalendarRule with the interval as its title. It maps the optional first day of the
     * week and, when present, every listed weekday in list order into an int array of the same
     * length.
     */
    private FilterNode convertCalendarRule(com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.WeeklyPattern pattern)
    {
        CalendarRule rule = new CalendarRule();
        rule.setTitle(pattern.getInterval());
        if (pattern.getFirstDayOfWeek() != null)
        {
            rule.setDayOfWeek(mapDayOfWeek(pattern.getFirstDayOfWeek()));
        }

        if (pattern.getDaysOfWeek() != null)
        {
            int[] days = new int[pattern.getDaysOfWeek().size()];
            for (int i = 0; i < pattern.getDaysOfWeek().size(); i++)
            {
                days[i] = mapDayOfWeek(pattern.getDaysOfWeek().get(i));
            }
            rule.setWeekdays(days);
        }

        return rule;
    }

    /**
     * Maps the schema day enum to an int code: MONDAY to SUNDAY become 1 to 7, DAY 8, WEEKDAY 9
     * and WEEKEND_DAY 10. Any other constant gives 0.
     */
    private int mapDayOfWeek(com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.DayOfWeekKind dayOfWeek)
    {
        switch (dayOfWeek)
        {
            case DAY:
                return 8;
            case FRIDAY:
                return 5;
            case MONDAY:
                return 1;
            case SATURDAY:
                return 6;
            case SUNDAY:
                return 7;
            case THURSDAY:
                return 4;
            case TUESDAY:
                return 2;
            case WEDNESDAY:
                return 3;
            case WEEKDAY:
                return 9;
            case WEEKEND_DAY:
                return 10;
            default:
                return 0;
        }
    }

    private FilterNode convertWeekRule(com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.MonthlyWeekdayPattern pattern)
    {
        TextFilterNode node = new TextFilterNode();
        node.setTitle(pattern.getInterval());
        // The week index is stored one-based, so its first constant gives 1.
        node.setInterval(pattern.getDayOfWeekIndex().ordinal() + 1);
        node.setDayOfWeek(mapDayOfWeek(pattern.getDayOfWeek()));
        return node;
    }

    /**
     * Builds a RangeFilterNode for a yearly weekday rule. The period is the one-based week index
     * and the frequency is the one-based month. The day of week is set only when present, so a
     * missing day leaves the node's default.
     */
    private FilterNode convertYearRule(com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.YearlyWeekdayPattern pattern)
    {
        RangeFilterNode node = new RangeFilterNode();
        node.setPeriod(pattern.getDayOfWeekIndex().ordinal() + 1);
        if (pattern.getDayOfWeek() != null)
        {
            node.setDayOfWeek(mapDayOfWeek(pattern.getDayOfWeek()));
        }

        node.setFrequency(pattern.getMonth().ordinal() + 1);
        return node;
    }

    /**
     * Handles the two task states and delegates states 0, 3, 4, 5 and any other value to the base
     * class.
     */
    @Override
    MailMessage2 convert()
    {
        switch (this.state)
            {
                case 1:
                    return convertTask();
                case 2:
                    return convertTaskRecord();
                default:
                    return super.convert();
            }
    }

    /**
     * Turns a schema recurrence into the BodyData form that RecurrenceCodec builds. It returns
     * null when EventConverter yields no builder or the builder has no config.
     */
    final BodyData loadBody(com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.RecurrenceInfo item)
    {
        FilterNode source = convertItem(item);
        FilterFieldBuilder cfg = EventConverter.extractProperty(source);
        if (cfg != null && cfg.getConfig() != null)
        {
            return RecurrenceCodec.createRecurrence(cfg.getConfig());
        }

        return null;
    }

    /**
     * Maps the schema status to an int code: NOT_STARTED 0, IN_PROGRESS 1, COMPLETED 2,
     * WAITING_ON_OTHERS 3 and DEFERRED 4. Any other constant throws UnexpectedValueException
     * naming it.
     */
    static int mapTaskStatus(com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.TaskStatusKind status)
    {
        switch (status)
            {
                case COMPLETED:
                    return 2;
                case DEFERRED:
                    return 4;
                case IN_PROGRESS:
                    return 1;
                case NOT_STARTED:
                    return 0;
                case WAITING_ON_OTHERS:
                    return 3;
                default:
                    throw new UnexpectedValueException("Unexpected value is discovered: {0}", status.toString());
            }
    }

    private MailMessage2 convertTask()
    {
        MailMessage2 message = copyTaskFields(this.task);
        return message;
    }

    /**
     * Starts from convertBase, so subject, location, times, organizer, attendees and attachments
     * come from the item. Task fields are then laid over the result. The recurrence is set only
     * when the item has one and EventConverter yields a config. Due and start dates are read
     * unconditionally, so both must be non-null.
     */
    private MailMessage2 copyTaskFields(TaskItem taskItem)
    {
        MailMessage2 result = convertBase((CalendarItem) taskItem);

        if (taskItem.getRecurrence() != null)
        {
            FilterNode recurrenceObject = taskItem.getRecurrence();
            FilterFieldBuilder cfg = EventConverter.extractProperty(recurrenceObject);
            if (cfg != null && cfg.getConfig() != null)
            {
                result.setRecurrence(RecurrenceCodec.createRecurrence(cfg.getConfig()));
            }
        }

        result.setPercentComplete(taskItem.getPercentComplete());
        result.setEstimatedHours(taskItem.getEstimatedHours());
        result.setDueTime(taskItem.getDueDate().copy());
        result.setCreatedTime(taskItem.getStartDate().copy());
        result.setNamedPropertyA(taskItem.getNamedA());
        // Categories are copied into a new array sized to the list, and only when the list is
        // non-empty, so an empty list leaves the message's categories untouched.
        if (taskItem.getCategories() != null && taskItem.getCategories().size() > 0)
        {
            result.setCategories(new String[taskItem.getCategories().size()]);
            taskItem.getCategories().copyTo(result.getCategories(), 0);
        }

        if (taskItem.getLocation() != null)
        {
            // The location text is stored as the body, with code page argument 1 for a private
            // item and 0 otherwise.
            result.setBodyWithCodePage(taskItem.getLocation(), taskItem.isPrivate() ? 1 : 0);
        }

        // Status codes are remapped to flags: 0→0, 1→2, 2→4, 3→1 and 4→3. For example, status 3
        // stores flags 1. Any other status leaves the flags unset.
        switch (taskItem.getStatus())
            {
                case 0:
                    result.setFlags(0);
                    break;
                case 1:
                    result.setFlags(2);
                    break;
                case 2:
                    result.setFlags(4);
                    break;
                case 3:
                    result.setFlags(1);
                    break;
                case 4:
                    result.setFlags(3);
                    break;
            }

        result.setNamedPropertyB(taskItem.getNamedB());
        // The extra value is stored only when it is neither null nor empty.
        if (!com.belvovio.a.c.a.a.e.a.conversion.StringHelper.isNullOrEmpty(taskItem.getExtra()))
        {
            result.setProperty(PropertyKeys.EXTRA, taskItem.getExtra());
        }

        return result;
    }

    /**
     * Builds a message field by field from taskRecord. Each time is converted only when the record
     * reports it as set, turned into a date and then a DateTime in timeZoneId. Fields without a
     * set check, such as subject, progress, percent and estimated hours, are copied directly.
     */
    private MailMessage2 convertTaskRecord()
    {
        if (this.taskRecord == null)
        {
            throw new com.belvovio.ext.mail.lib.net.core.system.exceptions.NullValueException(StringDecoder.decode(new byte[]{}));
        }

        MailMessage2 message = new MailMessage2();
        message.setSubjectWithPrefix(this.taskRecord.getSubject());
        if (this.taskRecord.isBodyTimeSet())
        {
            message.setBodyTime(DateTimeConverter.toDateTime(DateConverter.toDate(this.taskRecord.getBodyTime()), this.timeZoneId).copy());
        }

        if (this.taskRecord.isOrganizationTimeSet())
        {
            message.setOrganization(DateTimeConverter.toDateTime(DateConverter.toDate(this.taskRecord.getOrganizationTime()), this.timeZoneId).copy());
        }

        // Progress is passed through roundTo with 14 before it is stored.
        message.setProgress(com.belvovio.ext.mail.lib.net.core.base.util.NumberFormatter.roundTo(this.taskRecord.getProgress(), 14));
        if (this.taskRecord.isImportanceSet())
        {
            // Only LOW, NORMAL and HIGH set an importance. Any other value leaves importance as
            // the new message has it.
            switch (this.taskRecord.getImportance())
                {
                    case LOW:
                        MessageBase.setImportance(message, Importance.Low);
                        break;
                    case NORMAL:
                        MessageBase.setImportance(message, Importance.Normal);
                        break;
                    case HIGH:
                        MessageBase.setImportance(message, Importance.High);
                        break;
                }
        }

        message.setPercentComplete(this.taskRecord.getPercentComplete());
        message.setEstimatedHours(this.taskRecord.getEstimatedHours());
        message.setNamedPropertyB(this.taskRecord.getNamedB());
        if (this.taskRecord.getBody() != null && this.taskRecord.getBody().getValue() != null)
        {
            // HTML bodies use code page argument 1 and every other body type uses 0. Both need a
            // body with a non-null value.
            int encoding = this.taskRecord.getBody().getBodyType() == com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.BodyKind.HTML ? 1 : 0;
            message.setBodyWithCodePage(this.taskRecord.getBody().getValue(), encoding);
        }

        if (this.taskRecord.getCategories() != null)
        {
            message.setCategories(this.taskRecord.getCategories().getValues().toArray(new String[0]));
        }

        if (this.taskRecord.isCreatedTimeSet())
        {
            message.setCreatedTime(DateTimeConverter.toDateTime(DateConverter.toDate(this.taskRecord.getCreatedTime()), this.timeZoneId).copy());
        }

        // The due time needs all three checks, being set, present and valid, before it is copied.
        if (this.taskRecord.isDueTimeSet() && this.taskRecord.hasDueTime() && this.taskRecord.isDueTimeValid())
        {
            message.setDueTime(DateTimeConverter.toDateTime(DateConverter.toDate(this.taskRecord.getDueTime()), this.timeZoneId).copy());
        }

        message.setNamedPropertyA(this.taskRecord.getNamedA());
        // The recurrence is converted only when the record is recurring, the recurrence is marked
        // set and the recurrence object is non-null.
        if (this.taskRecord.isRecurring() && this.taskRecord.isRecurrenceSet() && this.taskRecord.getRecurrence() != null)
        {
            message.setRecurrence(loadBody(this.taskRecord.getRecurrence()));
        }

        if (this.taskRecord.isStatusSet())
        {
            message.setFlags(mapTaskStatus(this.taskRecord.getStatus()));
        }

        if (this.taskRecord.getAttachments() != null)
        {
            // File attachments keep their content, and null content becomes an empty array. Item
            // attachments take the Base64-decoded content of the embedded item when every level of
            // it is non-null, and an empty array otherwise. A missing id falls back to
            // StringHelperConst, and an unset size becomes 0. Attachments of any other kind leave
            // entry null and are skipped.
            for (com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.AttachmentBase attachment : this.taskRecord.getAttachments().getItems())
            {
                PageEntry entry = null;
                com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.FileAttachment fileAtt = com.belvovio.ext.mail.lib.net.core.base.util.NumberFormatter.castTo(attachment,
                        com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.FileAttachment.class);
                if (fileAtt != null)
                {
                    byte[] data = fileAtt.getContent();
                    if (data == null)
                    {
                        data = new byte[0];
                    }

                    entry = new PageEntry(fileAtt.getAttachmentId() != null ? fileAtt.getAttachmentId().getId() : com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst,
                            fileAtt.getName(), data,
                            fileAtt.getContentType(), (fileAtt.isSizeSet()) ? fileAtt.getSize().intValue() : 0);

                }
                else if (com.belvovio.ext.mail.lib.net.core.base.util.NumberFormatter.isOfType(attachment, com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.ItemAttachment.class))
                {
                    com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.ItemAttachment refAtt = (com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.ItemAttachment) attachment;
                    byte[] data = new byte[0];
                    if (refAtt.getEmbeddedItem() != null && refAtt.getEmbeddedItem().getEncodedContent() != null && refAtt.getEmbeddedItem().getEncodedContent().getValue() != null)
                    {
                        data = com.belvovio.a.c.a.a.e.a.conversion.Converter.decodeBase64(refAtt.getEmbeddedItem().getEncodedContent().getValue());
                    }

                    entry = new PageEntry(refAtt.getAttachmentId() != null ? refAtt.getAttachmentId().getId() : com.belvovio.a.c.a.a.e.a.conversion.StringHelper.StringHelperConst, refAtt.getName(), data,
                            refAtt.getContentType(), (refAtt.isSizeSet()) ? refAtt.getSize().intValue() : 0);

                }

                if (entry != null)
                {
                    message.getAttachments().add(entry);
                }

            }

        }

        if (this.taskRecord.getExtendedProperties() != null && this.taskRecord.getExtendedProperties().size() > 0)
        {
            // Each extended property's definition is converted to a PropertyType. Its value is
            // then converted for that type in timeZoneId and stored under it.
            for (com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.ExtendedProperty property : this.taskRecord.getExtendedProperties())
            {
                PropertyType pt = DateTimeConverter.toPropertyType(property.getPropertyDefinition());
                message.setProperty(pt, DateTimeConverter.toPropertyValue(pt, property.getItem(), this.timeZoneId));
            }

        }

        return message;
    }

    /**
     * Maps an int code to the schema status: 0 NOT_STARTED, 1 COMPLETED, 2 DEFERRED, 3 IN_PROGRESS
     * and 4 WAITING_ON_OTHERS. Any other value throws UnexpectedValueException, whose message
     * names the value as rendered through TaskState.
     */
    static com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.TaskStatusKind toTaskStatus(int status)
    {
        switch (status)
            {
                case 0:
                    return com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.TaskStatusKind.NOT_STARTED;
                case 1:
                    return com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.TaskStatusKind.COMPLETED;
                case 2:
                    return com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.TaskStatusKind.DEFERRED;
                case 3:
                    return com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.TaskStatusKind.IN_PROGRESS;
                case 4:
                    return com.belvovio.ext.mail.lib.net.core.exchange.api.data.objects.schema.model.TaskStatusKind.WAITING_ON_OTHERS;
                default:
                    throw new UnexpectedValueException("Unexpected value is discovered: {0}",
                            com.belvovio.ext.mail.lib.net.core.system.Enums.toString(TaskState.class, status));
            }
    }

}
