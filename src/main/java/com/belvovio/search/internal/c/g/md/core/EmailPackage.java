/*
 * Holds email metadata as named values in the inherited property storage: subject, sender,
 * recipient lists, attachment names and a nested package of raw headers. The constructor copies
 * each header pair into a new EmailHeaderPackage stored under "Headers". Getters convert stored
 * values back to strings or string arrays. createDescriptorList declares all six properties with
 * their value types and tags, each with add-or-update access.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.Iterator;

public abstract class EmailPackage extends CustomPackage
{
    /**
     * A null headers collection skips the header package entirely, so no "Headers" value is set
     * here.
     */
    EmailPackage(
        MetadataType type,
        com.belvovio.search.internal.c.g.md.internal.c.a.e.aq headers)
    {
        super(type);

        // Add headers
        if (headers != null)
        {
            final EmailHeaderPackage headersPackage = new EmailHeaderPackage(type);
            final Iterator read = headers.cfO();
            try
            {
                while (read.hasNext())
                {
                    // Keys come from the iterator untyped and are cast to String, and each value
                    // is fetched from headers by that key.
                    final String key = (String)read.next();
                    final String value = headers.get(key);
                    headersPackage.setValue(key, value);
                }
            }
            finally
            {
                // Runs in finally, so the iterator is disposed when it passes the R check even if
                // copying a header throws.
                if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.l(read, com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R.class))
                {
                    ((com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.R)read).dispose();
                }
            }
            // Stored only after the loop, so the "Headers" value is the fully filled package.
            setHeaders(headersPackage);
        }
    }

    public final String[] getAttachedFileNames()
    {
        return getValue("AttachedFileNames").toArray(String.class);
    }

    /**
     * Package-private, like setSender, so outside callers can read attachment names and the sender
     * but cannot set them.
     */
    final void setAttachedFileNames(final String[] value)
    {
        setValue("AttachedFileNames", value);
    }

    public final String getSubject()
    {
        return getValue("Subject").toClass(String.class);
    }

    public final void setSubject(final String value)
    {
        setValue("Subject", value);
    }

    public final String[] getRecipients()
    {
        return getValue("Recipients").toArray(String.class);
    }

    public final void setRecipients(final String[] value)
    {
        setValue("Recipients", value);
    }

    /**
     * Carbon and blind carbon copy lists are stored under the short keys "CC" and "BCC", which
     * must match the descriptor names below.
     */
    public final String[] getCarbonCopyRecipients()
    {
        return getValue("CC").toArray(String.class);
    }

    public final void setCarbonCopyRecipients(final String[] value)
    {
        setValue("CC", value);
    }

    public final String[] getBlindCarbonCopyRecipients()
    {
        return getValue("BCC").toArray(String.class);
    }

    public final void setBlindCarbonCopyRecipients(final String[] value)
    {
        setValue("BCC", value);
    }

    public final String getSender()
    {
        return getValue("Sender").toClass(String.class);
    }

    final void setSender(final String value)
    {
        setValue("Sender", value);
    }

    public final EmailHeaderPackage getHeaders()
    {
        return getValue("Headers").toClass(EmailHeaderPackage.class);
    }

    private void setHeaders(final EmailHeaderPackage value)
    {
        setValue("Headers", value);
    }

    /**
     * The three recipient lists share one recipient tag, so only the property names tell them
     * apart.
     */
    @Override
    com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.f<PropertyDescriptor> createDescriptorList()
    {
        return new com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.n<PropertyDescriptor>()
        {
            {
                add(new PropertyDescriptor("Subject", MetadataPropertyType.String, PropertyAccessLevels.AddOrUpdate, com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getContent().getSubject()));
                add(new PropertyDescriptor("Recipients", MetadataPropertyType.StringArray, PropertyAccessLevels.AddOrUpdate, com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getPerson().getRecipient()));
                add(new PropertyDescriptor("CC", MetadataPropertyType.StringArray, PropertyAccessLevels.AddOrUpdate, com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getPerson().getRecipient()));
                add(new PropertyDescriptor("BCC", MetadataPropertyType.StringArray, PropertyAccessLevels.AddOrUpdate, com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getPerson().getRecipient()));
                add(new PropertyDescriptor("Sender", MetadataPropertyType.String, PropertyAccessLevels.AddOrUpdate, com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getPerson().getSender()));
                add(new PropertyDescriptor("Headers", MetadataPropertyType.Metadata, PropertyAccessLevels.AddOrUpdate, com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags.getContent().getHeaders()));
            }
        };
    }
}
