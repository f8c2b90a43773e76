/*
 * Keeps a document's metadata as PropertyValue entries in a PropertyMap keyed by PropertyKeys
 * constants, with public getters and package-private setters over that one map. Getters look a key
 * up and fall back to a default when the entry is missing: empty text, an empty DocumentUri, -1
 * for the revision, DateTime.MIN_VALUE for the date. Setters update an existing entry in place or
 * add a new one. URIs are stored as text and parsed again on each read. The location lives both in
 * a field and in a folder and file property pair. The date is resolved through two date keys and
 * then through a header parsed lazily from a serialized custom-properties entry, while loadFrom
 * clears the map and refills it from a MapiMessage built from a mail message.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.core.platform.base.system.lang.encoding.TextEncoding;
import com.belvovio.runtime.core.platform.base.system.lang.util.NumberFormatter;
import com.belvovio.runtime.core.platform.base.system.types.DateTime;
import com.belvovio.runtime.core.platform.base.system.types.Disposable;
import com.belvovio.runtime.core.platform.base.system.types.collections.generic.KeyValuePair;
import com.belvovio.runtime.core.platform.base.system.types.io.MemoryStream;
import java.io.Closeable;
import java.util.Date;
import java.util.Iterator;

/**
 * Implements both Disposable and Closeable so instances work in try-with-resources; close only
 * forwards to dispose, which has an empty body in this class.
 */
public abstract class DocumentProperties implements Disposable, Closeable
{
    /**
     * Backing store for every metadata value. It is created once in the constructor and afterwards
     * only cleared and refilled by loadFrom, never replaced, so a reference taken from
     * getAttributes stays current.
     */
    private final PropertyMap attributes;

    /**
     * Handed out by getCustomProperties; it is a separate map from cachedProperties, and
     * getDateValue consults only cachedProperties.
     */
    private final OrderedMultiValueMap customProperties;

    /**
     * Set by setLocation; while it is null, getLocation rebuilds a location from the stored folder
     * and file attributes.
     */
    private FileLocation location;

    /**
     * Headers parsed lazily from the SERIALIZED_CUSTOM_PROPERTIES attribute; stays null until
     * loadCustomProperties parses non-blank text or finds no such attribute.
     */
    private OrderedMultiValueMap cachedProperties;

    public DocumentProperties()
    {
        this.customProperties = new OrderedMultiValueMap();
        this.attributes = new PropertyMap();
    }

    public final OrderedMultiValueMap getCustomProperties()
    {
        return this.customProperties;
    }

    public final String getTitle()
    {
        final PropertyValue titleProperty = this.getAttributes().findPropertyFor(PropertyKeys.TITLE);
        return (titleProperty != null) ? titleProperty.getString() : "";
    }

    final void setTitle(final String title)
    {
        // An existing entry is updated in place, and a new PropertyValue is added only when the
        // lookup finds none. The other setters below repeat this find-then-set-or-add pattern for
        // their own keys.
        final PropertyValue titleProperty = this.getAttributes().findPropertyFor(PropertyKeys.TITLE);
        if (titleProperty != null)
        {
            titleProperty.setValue(title);
        }
        else
        {
            this.getAttributes().addProperty(new PropertyValue(PropertyKeys.TITLE, title));
        }
    }

    public final String getComments()
    {
        final PropertyValue titleProperty = this.getAttributes().findPropertyFor(PropertyKeys.COMMENTS);
        return (titleProperty != null) ? titleProperty.getString() : "";
    }

    final void setComments(final String comments)
    {
        final PropertyValue titleProperty = this.getAttributes().findPropertyFor(PropertyKeys.COMMENTS);
        if (titleProperty != null)
        {
            titleProperty.setValue(comments);
        }
        else
        {
            this.getAttributes().addProperty(new PropertyValue(PropertyKeys.COMMENTS, comments));
        }
    }

    public DocumentUri getSourceUri()
    {
        final PropertyValue titleProperty = this.getAttributes().findPropertyFor(PropertyKeys.SOURCE_URI);
        String text = ((titleProperty != null) ? titleProperty.getString() : "");
        // Starts as an empty DocumentUri, which is what callers get back for a missing, blank or
        // unparsable value.
        DocumentUri result = new DocumentUri();
        try
        {
            String value = text;
            // Maps a null text to an empty string so that trim is never handed null.
            if (value == null)
            {
                value = "";
            }
            // Whitespace-only text counts as empty: for example "  " trims to length 0, so parse
            // is never called and the empty DocumentUri is kept.
            if (StringHelper.trim(value).length() != 0)
            {
                // A RuntimeException thrown by parse is swallowed by the catch below, leaving
                // result as the empty DocumentUri.
                result = DocumentUri.parse(text);
            }
        }
        catch (RuntimeException ex) {}
        return result;
    }

    final void setSourceUri(final DocumentUri value)
    {
        // A null URI is stored as StringHelperConst text rather than removing the entry, so the
        // SOURCE_URI key stays present afterwards.
        String text = StringHelper.StringHelperConst;
        if (value != null)
        {
            text = value.toString();
        }
        final PropertyValue titleProperty = this.getAttributes().findPropertyFor(PropertyKeys.SOURCE_URI);
        if (titleProperty != null)
        {
            titleProperty.setValue(text);
        }
        else
        {
            this.getAttributes().addProperty(new PropertyValue(PropertyKeys.SOURCE_URI, text));
        }
    }

    public DocumentUri getOriginalUri()
    {
        // Same rules as getSourceUri, applied to the ORIGINAL_URI entry.
        final PropertyValue titleProperty = this.getAttributes().findPropertyFor(PropertyKeys.ORIGINAL_URI);
        String text = ((titleProperty != null) ? titleProperty.getString() : "");
        DocumentUri result = new DocumentUri();
        try
        {
            String value = text;
            if (value == null)
            {
                value = "";
            }
            if (StringHelper.trim(value).length() != 0)
            {
                result = DocumentUri.parse(text);
            }
        }
        catch (RuntimeException ex) {}
        return result;
    }

    final void setOriginalUri(final DocumentUri value)
    {
        String text = StringHelper.StringHelperConst;
        if (value != null)
        {
            text = value.toString();
        }
        final PropertyValue titleProperty = this.getAttributes().findPropertyFor(PropertyKeys.ORIGINAL_URI);
        if (titleProperty != null)
        {
            titleProperty.setValue(text);
        }
        else
        {
            this.getAttributes().addProperty(new PropertyValue(PropertyKeys.ORIGINAL_URI, text));
        }
    }

    final void setTargetUri(final DocumentUri value)
    {
        // Same null handling as setSourceUri, written to TARGET_URI.
        String text = StringHelper.StringHelperConst;
        if (value != null)
        {
            text = value.toString();
        }
        final PropertyValue titleProperty = this.getAttributes().findPropertyFor(PropertyKeys.TARGET_URI);
        if (titleProperty != null)
        {
            titleProperty.setValue(text);
        }
        else
        {
            this.getAttributes().addProperty(new PropertyValue(PropertyKeys.TARGET_URI, text));
        }
    }

    final void setFallbackUri(final DocumentUri value)
    {
        // Same null handling as setSourceUri, written to FALLBACK_URI.
        String text = StringHelper.StringHelperConst;
        if (value != null)
        {
            text = value.toString();
        }
        final PropertyValue titleProperty = this.getAttributes().findPropertyFor(PropertyKeys.FALLBACK_URI);
        if (titleProperty != null)
        {
            titleProperty.setValue(text);
        }
        else
        {
            this.getAttributes().addProperty(new PropertyValue(PropertyKeys.FALLBACK_URI, text));
        }
    }

    public final FileLocation getLocation()
    {
        // The field takes precedence over the stored attributes. A null field is rebuilt from the
        // attributes on every call, and the rebuilt value is not kept in the field.
        FileLocation result = this.location;
        if (result == null)
        {
            result = this.loadLocation();
        }
        return result;
    }

    final void setLocation(final FileLocation value)
    {
        this.location = value;
        // The field always takes the new value, but the attributes are written only while neither
        // a folder nor a file entry exists. Example: setLocation(A) then setLocation(B) leaves A
        // in the attributes while getLocation returns B from the field.
        if (this.loadLocation() == null)
        {
            this.saveLocation(this.location);
        }
    }

    public final FileLocation loadLocation()
    {
        final PropertyValue folderProperty = this.getAttributes().findPropertyFor(PropertyKeys.LOCATION_FOLDER);
        final PropertyValue filenameProperty = this.getAttributes().findPropertyFor(PropertyKeys.LOCATION_FILE);
        // Returns null only when both entries are absent. If just one exists, the other defaults
        // to "": a folder with no file entry yields a FileLocation with an empty file name.
        if (folderProperty == null && filenameProperty == null)
        {
            return null;
        }
        String folder = (folderProperty != null) ? folderProperty.getString() : "";
        String filename = (filenameProperty != null) ? filenameProperty.getString() : "";
        return new FileLocation(folder, filename, false);
    }

    final void saveLocation(final FileLocation value)
    {
        // A null location writes "" for both folder and file, so afterwards loadLocation returns a
        // non-null FileLocation instead of null.
        String val = (value != null) ? value.getFolder() : "";
        final PropertyValue folderProperty = this.getAttributes().findPropertyFor(PropertyKeys.LOCATION_FOLDER);
        if (folderProperty != null)
        {
            folderProperty.setValue(val);
        }
        else
        {
            this.getAttributes().addProperty(new PropertyValue(PropertyKeys.LOCATION_FOLDER, val));
        }
        val = ((value != null) ? value.getFileName() : "");
        final PropertyValue filenameProperty = this.getAttributes().findPropertyFor(PropertyKeys.LOCATION_FILE);
        if (filenameProperty != null)
        {
            filenameProperty.setValue(val);
        }
        else
        {
            this.getAttributes().addProperty(new PropertyValue(PropertyKeys.LOCATION_FILE, val));
        }
    }

    final void setAuthor(final String value)
    {
        final PropertyValue authorProperty = this.getAttributes().findPropertyFor(PropertyKeys.AUTHOR);
        if (authorProperty != null)
        {
            authorProperty.setValue(value);
        }
        else
        {
            this.getAttributes().addProperty(new PropertyValue(PropertyKeys.AUTHOR, value));
        }
    }

    public final long getRevision()
    {
        final PropertyValue revisionProperty = this.getAttributes().findPropertyFor(PropertyKeys.REVISION);
        // getInt is widened to long here; -1 marks a missing revision.
        return (revisionProperty != null) ? revisionProperty.getInt() : -1L;
    }

    final void setRevision(final long value)
    {
        final PropertyValue revisionProperty = this.getAttributes().findPropertyFor(PropertyKeys.REVISION);
        if (revisionProperty != null)
        {
            revisionProperty.setValue(value);
        }
        else
        {
            // A new entry boxes the value with Long.valueOf, while an existing entry receives the
            // primitive long through setValue.
            this.getAttributes().addProperty(new PropertyValue(PropertyKeys.REVISION, Long.valueOf(value)));
        }
    }

    public Date getDate()
    {
        // Converts whatever getDateValue resolves, including its MIN_VALUE fallback, into a
        // java.util.Date.
        return DateTime.toDate(this.getDateValue());
    }

    DateTime getDateValue()
    {
        // Resolution order is DATE, then DATE_FALLBACK, then a DateProperty header named
        // TypeTable.nameOf(9) in the parsed custom properties, then a copy of DateTime.MIN_VALUE.
        // At each stage a value whose kind is 1 is converted with toLocalTime, and any other kind
        // is returned as stored.
        final PropertyValue primaryProperty = this.getAttributes().findPropertyFor(PropertyKeys.DATE);
        final PropertyValue secondaryProperty = this.getAttributes().findPropertyFor(PropertyKeys.DATE_FALLBACK);
        if (primaryProperty != null)
        {
            final DateTime date = primaryProperty.getDate();
            return date.getKind() == 1L ? date.toLocalTime() : date;
        }
        if (secondaryProperty != null)
        {
            final DateTime date = secondaryProperty.getDate();
            return date.getKind() == 1L ? date.toLocalTime() : date;
        }
        // loadCustomProperties returns null when the serialized text is blank, hence this check.
        final OrderedMultiValueMap headers = this.loadCustomProperties();
        if (headers != null)
        {
            final DateProperty dateProperty = NumberFormatter.tryCast(headers.getFirstValue(TypeTable.nameOf(9)), DateProperty.class);
            // A null from tryCast, or a DateProperty holding no value, falls through to the
            // MIN_VALUE result.
            if (dateProperty != null && dateProperty.getValue() != null)
            {
                final DateTime date = dateProperty.getValue();
                return date.getKind() == 1L ? date.toLocalTime() : date;
            }
        }
        return DateTime.MIN_VALUE.copy();
    }

    // Parses the serialized custom properties once and caches the result.
    private OrderedMultiValueMap loadCustomProperties()
    {
        // Once set, the cache is returned even if the attributes change later; loadFrom does not
        // reset it.
        if (this.cachedProperties != null)
        {
            return this.cachedProperties;
        }
        final PropertyValue property = this.getAttributes().findPropertyFor(PropertyKeys.SERIALIZED_CUSTOM_PROPERTIES);
        // A present but blank value leaves cachedProperties null, so this method returns null and
        // repeats the lookup on the next call.
        if (property != null)
        {
            final String value = property.getString();
            if (value != null && StringHelper.trimChars(value, new char[]{}).length() != 0)
            {
                // Uses ASCII when CharValidator.isUnicode(value, true) holds and UTF-8 otherwise.
                // The resulting bytes feed MessageReader, whose headers become the cached map.
                final TextEncoding encoding = CharValidator.isUnicode(value, true) ? TextEncoding.getAscii() : TextEncoding.getUtf8();
                final MemoryStream stream = new MemoryStream(encoding.getBytes(value));
                try
                {
                    final MultipartPartReader reader = new MessageReader(stream).load();
                    // A null reader still caches an empty map, so later calls skip parsing.
                    this.cachedProperties = ((reader != null) ? reader.getHeaders() : new OrderedMultiValueMap());
                }
                finally
                {
                    // The stream is disposed whether load succeeds or throws. An exception from
                    // the reader propagates and leaves the cache unset.
                    if (stream != null)
                    {
                        stream.dispose();
                    }
                }
            }
        }
        else
        {
            // With no serialized entry at all, an empty map is cached so the absence is not looked
            // up again.
            this.cachedProperties = new OrderedMultiValueMap();
        }
        return this.cachedProperties;
    }

    final void setDate(final DateTime value)
    {
        final PropertyValue dateProperty = this.getAttributes().findPropertyFor(PropertyKeys.DATE);
        if (dateProperty != null)
        {
            // value must be non-null because copy() is called on it unchecked. DATE and
            // DATE_FALLBACK each receive the result of a separate value.copy() call, so
            // getDateValue resolves the same date through either key.
            dateProperty.setValue(value.copy());
        }
        else
        {
            this.getAttributes().addProperty(new PropertyValue(PropertyKeys.DATE, value.copy()));
        }
        final PropertyValue secondaryDateProperty = this.getAttributes().findPropertyFor(PropertyKeys.DATE_FALLBACK);
        if (secondaryDateProperty != null)
        {
            secondaryDateProperty.setValue(value.copy());
        }
        else
        {
            this.getAttributes().addProperty(new PropertyValue(PropertyKeys.DATE_FALLBACK, value.copy()));
        }
    }

    final void loadFrom(final MailMessage mailMessage)
    {
        final MapiMessage mapiMessage = MapiMessage.fromMailMessage(mailMessage);
        // Clearing first means attributes from an earlier load do not survive. The location field
        // and cachedProperties are left as they were.
        this.attributes.clear();
        Iterator iterator = mapiMessage.getPropertyEntries().iterator();
        while (iterator.hasNext())
        {
            final KeyValuePair entry = (KeyValuePair) iterator.next();
            // Keys arrive boxed as Long and are unboxed for putProperty. Entries from
            // getPropertyEntries are put before those from getProperties.
            this.attributes.putProperty(((Long) entry.getKey()).longValue(), (PropertyValue) entry.getValue());
        }
        iterator = mapiMessage.getProperties().iterator();
        while (iterator.hasNext())
        {
            final KeyValuePair entry = (KeyValuePair) iterator.next();
            this.attributes.putProperty(((Long) entry.getKey()).longValue(), (PropertyValue) entry.getValue());
        }
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public void close()
    {
        this.dispose();
    }

    public PropertyMap getAttributes()
    {
        return this.attributes;
    }

    @Override
    public String toString()
    {
        // Same value as getTitle, so a document without a title prints as an empty string.
        return this.getTitle();
    }
}
