package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.DateTime;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;

import java.util.Date;

/**
 * Supports masking the parameters of a specific comment that all comment providers must implement.
 */
// <summary>
// Supports masking the parameters of a specific comment that all comment providers must implement.
// </summary>
public final class WordProcessingComment extends CustomPackage
{
    /**
     * Initializes a new instance of the {@link WordProcessingComment} class.
     * 
     * @param id         The comment identifier.
     * @param author     The comment author.
     * @param initials   The comment author initials.
     * @param text       The comment text.
     * @param createDate The comment creation date.
     */
    // <summary>
    // Initializes a new instance of the <see cref="WordProcessingComment"/> class.
    // </summary>
    // <param name="id">The comment identifier.</param>
    // <param name="author">The comment author.</param>
    // <param name="initials">The comment author initials.</param>
    // <param name="text">The comment text.</param>
    // <param name="createDate">The comment creation date.</param>
	WordProcessingComment(int id, String author, String initials, String text, Date createDate)
	{
		// super must run first to set the metadata type. The setters then store each constructor
		// argument as a property.
		super(MetadataType.WordProcessing);
		// set commentary metadata here
		setId(id);
		setAuthor(author);
		setInitials(initials);
		setText(text);
		setCreatedDate(createDate);
	}
	
    /**
     * Gets the comment identifier.
     * 
     * @return The comment identifier.
     */
    // <summary>
    // Gets the comment identifier.
    // </summary>
    // <value>The comment identifier.</value>
    public final int getId()
    {
        // Returns 0 when the property is absent.
        return getValue("CommentId").toClassOrDefault(0);
    }

    /**
     * Package-private, matching the Read-only access declared for CommentId below.
     */
    final void setId(int value)
    {
    	setValue("CommentId", value);
    }

    /**
     * Gets the name of the comment creator.
     * 
     * @return The name of the comment creator.
     */
    // <summary>
    // Gets the name of the comment creator.
    // </summary>
    // <value>The name of the comment creator.</value>
    public final String getAuthor()
    {
        return getValue("CommentAuthor").toClass(String.class);
    }

    public final void setAuthor(String value)
    {
    	setValue("CommentAuthor", value);
    }

    /**
     * Gets the comment author initials.
     * 
     * @return The comment author initials.
     */
    // <summary>
    // Gets the comment author initials.
    // </summary>
    // <value>The comment author initials.</value>
    public final String getInitials()
    {
        return getValue("CommentAuthorInitials").toClass(String.class);
    }

    public final void setInitials(String value)
    {
    	setValue("CommentAuthorInitials", value);
    }

    /**
     * Gets the comment textual content.
     * 
     * @return The comment textual content.
     */
    // <summary>
    // Gets the comment textual content.
    // </summary>
    // <value>The comment textual content.</value>
    public final String getText()
    {
        return getValue("CommentText").toClass(String.class);
    }

    public final void setText(String value)
    {
    	setValue("CommentText", value);
    }

    /**
     * Gets the comment creation date.
     * 
     * @return The comment creation date.
     */
    // <summary>
    // Gets the comment creation date.
    // </summary>
    // <value>The comment creation date.</value>
    public final Date getCreatedDate()
    {
    	// The fallback date is built from DateTime.DEFAULT on every call and returned only when
    	// the property is absent.
    	Date defaultValue = DateTime.toDate(DateTime.DEFAULT);
		return getValue("CommentCreatedDate").toClassOrDefault(defaultValue);
    }

    public final void setCreatedDate(Date value)
    {
    	setValue("CommentCreatedDate", value);
    }

    @Override
    PropertyList<PropertyDescriptor> createDescriptorList()
    {
    	// Declares each property's name, type and access level. These names must match the keys
    	// used by the getters and setters.
    	return new PropertyArrayList<PropertyDescriptor>() { 
			{				
				// The identifier is declared read-only, while author, initials, text and date are
				// declared updatable.
				add(new PropertyDescriptor("CommentId", MetadataPropertyType.Integer, PropertyAccessLevels.Read));

				add(new PropertyDescriptor("CommentAuthor", MetadataPropertyType.String, PropertyAccessLevels.Update));

				add(new PropertyDescriptor("CommentAuthorInitials", MetadataPropertyType.String,
						PropertyAccessLevels.Update));

				add(new PropertyDescriptor("CommentText", MetadataPropertyType.String, PropertyAccessLevels.Update));

				add(new PropertyDescriptor("CommentCreatedDate", MetadataPropertyType.DateTime,
						PropertyAccessLevels.Update));
			}
		};
    }

}
