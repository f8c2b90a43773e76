package com.aspose.email;

/** Hands out and finds the tags of named properties in a property collection. */
public interface INamedPropertyTagProvider
{
	/** The next free named-property tag (id 0x8000 and up) with this type in its low half. */
	long getNextNamedPropertyTag(long type);

	/** The tag of the named property with this numeric id, or 1 when there is none. */
	long findTagById(long id);

	/** The tag of the named property with this string name, or 1 when there is none. */
	long findTagByName(String name);
}
