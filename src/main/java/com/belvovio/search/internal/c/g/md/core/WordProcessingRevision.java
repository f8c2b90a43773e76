/*
 * Holds one tracked revision's author, time and kind as named properties in the inherited store.
 * Package-private setters fill them, and public getters convert them back to typed values.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.DateTimeValue;

import java.util.Date;

public final class WordProcessingRevision extends CustomPackage
{
    WordProcessingRevision()
    {
        super(MetadataType.WordProcessing);
    }

    public final String getAuthor()
    {
        return getValue2("RevisionAuthor").<String>toClass(String.class);
    }

    final void setAuthor(String value)
    {
        setValue("RevisionAuthor", value);
    }

    public final Date getDateTime()
    {
        // When no time is stored, this returns DateTimeValue.MIN_VALUE converted to a Date instead
        // of null.
        return getValue2("RevisionDateTime").toClassOrDefault(DateTimeValue.toDate(DateTimeValue.MIN_VALUE));
    }
    final void setDateTime(Date value)
    {
        setValue("RevisionDateTime", value);
    }

    public final WordProcessingRevisionType getRevisionType()
    {
        // The kind is stored as its int raw value. A missing value reads as Insertion (0), and a
        // stored number outside 0 to 4 yields null.
        return WordProcessingRevisionType.getByRawValue((getValue2("RevisionType").toClassOrDefault(WordProcessingRevisionType.Insertion.getRawValue())).intValue());
    }
    final void setRevisionType(WordProcessingRevisionType value)
    {
        setValue("RevisionType", value.getRawValue());
    }
}
