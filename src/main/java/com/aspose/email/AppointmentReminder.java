/*
 * Holds one reminder: an action code, trigger, text, summary, duration, offset, attendees and
 * attachments. The package constructor copies each part present in an AlarmData, and toAlarm
 * builds a new AlarmData back from them through an AlarmBuilder. Action codes 0 to 4 map one for
 * one to ActionType FIRST to FIFTH. Any other code, or any action key missing from actionMap,
 * throws InvalidValueException during conversion.
 */
package com.aspose.email;

import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.text.StringHelper;
import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.util.lookup.StringSwitchMap;
import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.system.exceptions.InvalidValueException;
import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.system.exceptions.ArgumentRangeException;

public class AppointmentReminder {
    /**
     * Only setReminderOffset writes this, so it never goes below zero; the default 0 leads toAlarm
     * to leave the offset out.
     */
    private int reminderOffset;

    public AppointmentReminder() {
    }


    /**
     * Parts that are null in the alarm are skipped, so the matching fields keep their defaults.
     */
    AppointmentReminder(AlarmData alarm) {
        this();

        // The alarm is checked here before any of its parts are read.
        ArgumentGuard.checkArgument(alarm, StringDecoder.decode(new byte[]{}));

        if (alarm.getAttachment() != null) {
            // An alarm carries at most one attachment, so this adds no more than one item to the
            // collection.
            attachments.addItem(new ReminderAttachment(alarm.getAttachment()));
        }

        if (alarm.getAction() != null) {
            // Converts the action's key to a code through actionMap; a key not in the map throws
            // instead of setting a code.
            setAction(this.toActionCode(alarm.getAction()));
        }

        if (alarm.getTriggerValue() != null) {
            setTrigger(new ReminderTrigger(alarm.getTriggerValue()));
        }

        if (alarm.getDescription() != null) {
            this.setDescription(alarm.getDescription().getValue());
        }

        if (alarm.getSummary() != null) {
            this.setSummary(alarm.getSummary().getValue());
        }

        // Both the duration holder and its value must be present, because ReminderDuration is
        // built from the inner value.
        if (alarm.getDuration() !=null && alarm.getDuration().getDurationValue() != null) {
            setDuration(new ReminderDuration(alarm.getDuration().getDurationValue()));
        }

        if (alarm.getReminderOffset() != null) {
            // This goes through the setter, so a negative offset in the alarm throws
            // ArgumentRangeException from this constructor.
            this.setReminderOffset(alarm.getReminderOffset().getIntValue());
        }
    }

    /**
     * The default 0 maps to ActionType.FIRST in toAlarm.
     */
    private int action;
    /**
     * The reminder action code.
     * @return int
     */
    public final int getAction() {
        return action;
    }
    
    /**
     * The reminder action code.
     * @param value int
     */
    public final void setAction(int value) {
        // Any int is accepted here; a code outside 0 to 4 fails only later, when toAlarm calls
        // toActionType.
        action = value;
    }

    private ReminderTrigger trigger;
    /**
     * The reminder trigger.
     * @return ReminderTrigger
     */
    public final ReminderTrigger getTrigger() {
        return trigger;
    }
    
    /**
     * The reminder trigger.
     * @param value ReminderTrigger
     */
    public final void setTrigger(ReminderTrigger value) {
        trigger = value;
    }

    /**
     * Final and created with the object; toAlarm turns each attendee into a recipient.
     */
    private final ReminderAttendeeCollection attendees = new ReminderAttendeeCollection();

    /**
     * Filled from the alarm in the constructor; toAlarm adds a content copy of each attachment to
     * the new alarm.
     */
    private final ReminderAttachmentCollection attachments = new ReminderAttachmentCollection();

    /**
     * The reminder text.
     */
    private String description;
    /**
     * The reminder text.
     * @return String
     */
    public final String getDescription() {
        return description;
    }
    
    /**
     * The reminder text.
     * @param value String
     */
    public final void setDescription(String value) {
        description = value;
    }

    private String summary;
    /**
     * The reminder summary.
     * @return String
     */
    public final String getSummary() {
        return summary;
    }
    
    /**
     * The reminder summary.
     * @param value String
     */
    public final void setSummary(String value) {
        summary = value;
    }

    /**
     * The duration of the reminder.
     */
    private ReminderDuration duration;
    /**
     * The duration of the reminder.
     * @return ReminderDuration
     */
    public final ReminderDuration getDuration() {
        return duration;
    }
    
    /**
     * The duration of the reminder.
     * @param value ReminderDuration
     */
    public final void setDuration(ReminderDuration value) {
        duration = value;
    }

    /**
     Sets the reminder offset; negative values are rejected.

     @param value int
     */
    public final void setReminderOffset(int value) {
        // Zero is allowed and stored; only values below zero throw.
        if (value < 0){
            throw new ArgumentRangeException(StringDecoder.decode(new byte[]{}));
        }
        reminderOffset = value;
    }


    /**
     * Adds the action first, then each optional part that has a value, then every attendee and
     * attachment, and builds the AlarmData from the collected builder.
     */
    final AlarmData toAlarm() {

        AlarmBuilder alrmBuilder = new AlarmBuilder();
        // The action is always added, and this throws InvalidValueException if the code is outside
        // 0 to 4.
        alrmBuilder.addAction(this.toActionType(this.getAction()));

        // Only a positive offset is written, so an offset of 0 and an offset never set give the
        // same alarm.
        if (this.reminderOffset > 0) {
            alrmBuilder.addReminderOffset(new ReminderOffsetValue(this.reminderOffset));
        }

        if (this.getDuration() != null) {
            alrmBuilder.addDuration(new DurationValue(this.getDuration().toTimeSpan()));
        }

        // Empty text is treated like null and left out of the alarm, and the same applies to the
        // summary below.
        if (!StringHelper.isNullOrEmpty(this.getDescription())) {
            alrmBuilder.addDescription(new DescriptionValue(this.getDescription()));
        }

        if (!StringHelper.isNullOrEmpty(this.getSummary())) {
            alrmBuilder.addSummary(new SummaryValue(this.getSummary()));
        }
        if (this.getTrigger() != null) {
            alrmBuilder.addTrigger(this.getTrigger().toTrigger());
        }

        for (ReminderAttendee attendee : attendees) {
            alrmBuilder.addAttendee(attendee.toRecipient());
        }

        for (ReminderAttachment attachment : attachments) {
            alrmBuilder.addAttachment(attachment.copyContent());
        }

        return new AlarmData(alrmBuilder);
    }

    //---------------- Helpers
    private ActionType toActionType(int code) {
        // Direct code-to-type table; for example, code 3 returns ActionType.FOURTH.
        switch (code) {
            case 0:
                return ActionType.FIRST;
            case 1:
                return ActionType.SECOND;
            case 2:
                return ActionType.THIRD;
            case 3:
                return ActionType.FOURTH;
            case 4:
                return ActionType.FIFTH;
            default:
                throw new InvalidValueException(StringHelper.concat(new String[]{}));
        }
    }
    private int toActionCode(ActionType actionType) {
        // indexOf returns the key's position in actionMap, and each position i from 0 to 4 returns
        // code i. Any other result, including a key that is not found, falls to the throwing
        // default.
        switch (actionMap.indexOf(actionType.getKey())) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                throw new InvalidValueException(StringHelper.concat(new String[]{}));
        }
    }
    /**
     * The order of these five decoded keys sets which action code each ActionType key gets in
     * toActionCode.
     */
    private static final StringSwitchMap actionMap = new StringSwitchMap(
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}));

}
