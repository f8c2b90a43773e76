/*
 * Holds a calendar's summary, description, location and time zone on top of BaseDataObject, which
 * receives the kind, id and etag. The public constructor passes DEFAULT_KIND and leaves the four
 * text fields null.
 */
package com.aspose.email;

public class Calendar extends BaseDataObject {
	public static final String DEFAULT_KIND = StringDecoder.decode(new byte[]{});

    private String summary;
    private String description;
    private String location;
    private String timeZone;

    /**
     * Created once per instance with no setter; callers change conference settings through the
     * object the getter returns.
     */
    private final ConferenceProperties conferenceProperties = new ConferenceProperties();

    public Calendar() {
        super(DEFAULT_KIND);
    }

    Calendar(
        String id,
        String etag,
        String kind,
        String summary,
        String description,
        String location,
        String timeZone
        )
    {
        // Arguments reach the base constructor as kind, id, etag, an order that differs from this
        // constructor's parameter list.
        super(kind, id, etag);

        this.summary = summary;
        this.description = description;
        this.location = location;
        this.timeZone = timeZone;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String value) {
        summary = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        description = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        location = value;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String value) {
        timeZone = value;
    }


    public ConferenceProperties getConferenceProperties() {
        return conferenceProperties;
    }


    @Override
    public String toString() {
        // The text form is produced by ObjectStringifier from this object's state.
        return new ObjectStringifier().stringify(this);
    }
}
