package com.aspose.email;

/**
 Builds search criteria for appointments.
*/
public final class AppointmentQueryBuilder {
    private final DateComparisonField startDate;
    private final DateComparisonField endDate;
    private final DateComparisonField createdDate;
    private final StringComparisonField subject;
    private final StringComparisonField location;
    private final StringComparisonField body;
    private final BoolComparisonField isAllDay;
    private final BoolComparisonField isRecurring;
    private final BoolComparisonField isMeeting;
    private final BoolComparisonField isCancelled;
    private final BoolComparisonField isPrivate;

    private ExchangeQueryBuilder queryBuilder;

    /**
     * Initialize AppointmentQueryBuilder instance.
     */
    AppointmentQueryBuilder(ExchangeQueryBuilder builder) {
        queryBuilder = builder;
        // Start date of the appointment.
        startDate = new DateComparisonField(StringDecoder.decode(new byte[]{}), builder);

        // End date of the appointment.
        endDate = new DateComparisonField(StringDecoder.decode(new byte[]{}), builder);

        // Created date of the appointment.
        createdDate = new DateComparisonField(StringDecoder.decode(new byte[]{}), builder);

        // Subject of the appointment.
        subject = new StringComparisonField(StringDecoder.decode(new byte[]{}), builder);

        // Location of the appointment.
        location = new StringComparisonField(StringDecoder.decode(new byte[]{}), builder);

        // Body of the appointment.
        body = new StringComparisonField(StringDecoder.decode(new byte[]{}), builder);

        // All day event or not.
        isAllDay = new BoolComparisonField(StringDecoder.decode(new byte[]{}), builder);

        // Recurring event or not.
        isRecurring = new BoolComparisonField(StringDecoder.decode(new byte[]{}), builder);

        // Meeting or not.
        isMeeting = new BoolComparisonField(StringDecoder.decode(new byte[]{}), builder);

        // Cancelled or not.
        isCancelled = new BoolComparisonField(StringDecoder.decode(new byte[]{}), builder);

        // Private or not.
        isPrivate = new BoolComparisonField(StringDecoder.decode(new byte[]{}), builder);
    }
}
