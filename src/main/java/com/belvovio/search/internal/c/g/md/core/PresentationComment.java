/*
 * Holds one comment of a presentation as named property values on a presentation-type
 * CustomPackage. Package-private setters store the author, creation time, slide number and text
 * under fixed keys, and public getters read them back by the same keys.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.v;

/**
 * Represents a comment inside a presentation.
 */
public final class PresentationComment extends CustomPackage {
    PresentationComment()
    {
        super(MetadataType.Presentation);
    }

    public final String getAuthor()
	{
		// The key must match the one in setAuthor exactly, or the getter reads a different
		// property.
		return (String) getPropertyValue("CommentAuthor").toClass(String.class);	
	}
    final void setAuthor(String value)
	{
		setValue("CommentAuthor", value);
	}


    public final java.util.Date getCreatedTime()
	{
		// The argument to toValueOrDefault is the fallback creation time.
		return (java.util.Date) getPropertyValue("CommentCreatedTime").toValueOrDefault(v.C(v.hsB));
	}
    final void setCreatedTime(java.util.Date value)
	{
		setValue("CommentCreatedTime", value);
	}


    public final int getSlideNumber()
	{
		// The result is cast to Integer and unboxed, with 0 given as the fallback slide number.
		return (Integer) getPropertyValue("CommentSlideNumber").toValueOrDefault(0);	
	}
    final void setSlideNumber(int i)
	{
		setValue("CommentSlideNumber", i);
	}


    public final String getText()
	{
		return (String) getPropertyValue("CommentText").toClass(String.class);	
	}
    final void setText(String value)
	{
		setValue("CommentText", value);
	}

}
