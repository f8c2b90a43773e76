/*
 * Holds seven text fields (title, first and last name, company, comments, keywords, category) that
 * can be filled from a MapiMessage, a PropertyMap or direct arguments. addItems turns them into
 * header entries, and save writes them back to a MapiMessage. Reading and writing use the same
 * fixed property tags, except that save adds 1 to each tag when the message's code page is
 * Unicode.
 */
package com.belvovio.search.internal.items;

import com.belvovio.thirdparty.core.api.lang.system.util.regex.PatternMatcher;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

final public class TextPropertyBlock
{
    private String title;
    private String firstName;
    private String lastName;
    private String company;
    private String comments;
    private String keywords;
    private String category;

    public TextPropertyBlock()
    {
    }

    /**
     * Copies each field straight from the message by its fixed tag; a null message is rejected by
     * checkNotNull before any field is read.
     */
    TextPropertyBlock(MapiMessage mapiMessage)
    {
        Preconditions.checkNotNull(mapiMessage, StringDecoder.decode(new byte[]{}));
        this.title = mapiMessage.add(974585886L);
        this.firstName = mapiMessage.add(974520350L);
        this.lastName = mapiMessage.add(974651422L);
        this.company = mapiMessage.add(974716958L);
        this.comments = mapiMessage.add(978190366L);
        this.keywords = mapiMessage.add(976224286L);
        this.category = mapiMessage.add(977666078L);
    }

    /**
     * Copies only the tags the map reports through hasProperty, so an absent tag leaves that field
     * null, as Java initialises it.
     */
    public TextPropertyBlock(PropertyMap propertyMap)
    {
        if (propertyMap.hasProperty(974585886L))
        {
            this.title = propertyMap.getProperty(974585886L).toString();
        }
        if (propertyMap.hasProperty(974520350L))
        {
            this.firstName = propertyMap.getProperty(974520350L).toString();
        }
        if (propertyMap.hasProperty(974651422L))
        {
            this.lastName = propertyMap.getProperty(974651422L).toString();
        }
        if (propertyMap.hasProperty(974716958L))
        {
            this.company = propertyMap.getProperty(974716958L).toString();
        }
        if (propertyMap.hasProperty(978190366L))
        {
            this.comments = propertyMap.getProperty(978190366L).toString();
        }
        if (propertyMap.hasProperty(976224286L))
        {
            this.keywords = propertyMap.getProperty(976224286L).toString();
        }
        if (propertyMap.hasProperty(977666078L))
        {
            this.category = propertyMap.getProperty(977666078L).toString();
        }
    }

    /**
     * The parameters come in a different order from the fields, with firstName first and title
     * fourth, so callers must pass arguments in this order rather than in getter order.
     */
    TextPropertyBlock(String firstName, String lastName, String company, String title, String comments, String keywords, String category)
    {
        this.firstName = firstName;
        this.lastName = lastName;
        this.company = company;
        this.title = title;
        this.comments = comments;
        this.keywords = keywords;
        this.category = category;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setTitle(String value)
    {
        title = value;
    }

    public final String getFirstName()
    {
        return firstName;
    }

    public final void setFirstName(String value)
    {
        firstName = value;
    }

    public final String getLastName()
    {
        return lastName;
    }

    public final void setLastName(String value)
    {
        lastName = value;
    }

    public final String getCompany()
    {
        return company;
    }

    public final void setCompany(String value)
    {
        company = value;
    }

    public final String getComments()
    {
        return comments;
    }

    public final void setComments(String value)
    {
        comments = value;
    }

    public final String getKeywords()
    {
        return keywords;
    }

    public final void setKeywords(String value)
    {
        keywords = value;
    }

    public final String getCategory()
    {
        return category;
    }

    public final void setCategory(String value)
    {
        category = value;
    }

    /**
     * Appends one header entry for each non-empty field, in the order title, category, full name,
     * comments, keywords. Null or empty fields add nothing, and company is never emitted here.
     */
    final void addItems(LineCollection lineCollection)
    {
        if (!StringHelper.isNullOrEmpty(title))
        {
            HeaderEntry headerEntry = new HeaderEntry();
            headerEntry.setName(StringDecoder.decode(new byte[]{}));
            headerEntry.setDecodedValue(title);
            lineCollection.addItem(headerEntry);
        }
        if (!StringHelper.isNullOrEmpty(getCategory()))
        {
            HeaderEntry headerEntry = new HeaderEntry();
            headerEntry.setName(StringDecoder.decode(new byte[]{}));
            headerEntry.setDecodedValue(getCategory());
            lineCollection.addItem(headerEntry);
        }
        // The full name is formatted from the first and last name, then any matches of a pattern
        // are removed. The entry is added only if text remains after that replacement, not merely
        // because either name is set.
        String full = PatternMatcher.replace(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{getFirstName(), getLastName()}), StringDecoder.decode(new byte[]{}), StringHelper.EMPTY);
        if (!StringHelper.isNullOrEmpty(full))
        {
            HeaderEntry headerEntry = new HeaderEntry();
            headerEntry.setName(StringDecoder.decode(new byte[]{}));
            headerEntry.setDecodedValue(full);
            lineCollection.addItem(headerEntry);
        }
        if (!StringHelper.isNullOrEmpty(getComments()))
        {
            HeaderEntry headerEntry = new HeaderEntry();
            headerEntry.setName(StringDecoder.decode(new byte[]{}));
            headerEntry.setDecodedValue(getComments());
            lineCollection.addItem(headerEntry);
        }
        if (!StringHelper.isNullOrEmpty(getKeywords()))
        {
            HeaderEntry headerEntry = new HeaderEntry();
            headerEntry.setName(StringDecoder.decode(new byte[]{}));
            headerEntry.setDecodedValue(getKeywords());
            lineCollection.addItem(headerEntry);
        }
    }

    /**
     * Each field is written under its read tag plus mapiProperty, which is 1 for a Unicode code
     * page and 0 otherwise; for example, title goes to 974585887 on a Unicode message. Null fields
     * are passed to EncodingHelper unchanged.
     */
    final void save(MapiMessage mapiMessage)
    {
        int mapiProperty = mapiMessage.isCodePageUnicode() ? 1 : 0;
        EncodingHelper.writeStringProperty(974585886L + mapiProperty, this.title, mapiMessage);
        EncodingHelper.writeStringProperty(974520350L + mapiProperty, firstName, mapiMessage);
        EncodingHelper.writeStringProperty(974651422L + mapiProperty, lastName, mapiMessage);
        EncodingHelper.writeStringProperty(974716958L + mapiProperty, company, mapiMessage);
        EncodingHelper.writeStringProperty(978190366L + mapiProperty, comments, mapiMessage);
        EncodingHelper.writeStringProperty(976224286L + mapiProperty, keywords, mapiMessage);
        EncodingHelper.writeStringProperty(977666078L + mapiProperty, category, mapiMessage);
    }

}
