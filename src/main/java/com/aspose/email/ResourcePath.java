/*
 * Holds the parts of a resource path and joins them into text; only the user, parent, id and
 * segment reach the text, in that order, with a user written as users/ followed by its name.
 */
package com.aspose.email;

/**
 * A Graph resource path: the user, the parent resource, the resource's id and a trailing segment,
 * joined by '/' in {@link #build(ResourcePath)}; a well-known folder builds to its name alone.
 */
class ResourcePath
{
	private final int resourceType;
	private final String user;
	private final String parent;
	private final String id;
	private final int itemType;
	private final String segment;

	/**
	 * @param resourceType The kind of resource (3 a mail folder).
	 * @param user The user whose mailbox holds it, or null for the signed-in user.
	 * @param parent The path of the parent resource, or null.
	 * @param id The resource's id or well-known name.
	 * @param itemType The kind of item under the resource (0 none).
	 * @param segment A trailing path segment, or null.
	 */
	ResourcePath(int resourceType, String user, String parent, String id, int itemType, String segment)
	{
		this.resourceType = resourceType;
		this.user = user;
		this.parent = parent;
		this.id = id;
		this.itemType = itemType;
		this.segment = segment;
	}

	/** The path's text: its non-empty parts joined by '/'. */
	static String build(ResourcePath path)
	{
		StringBuilder sb = new StringBuilder();
		// Example: user u1, no parent, id inbox and segment messages give users/u1/inbox/messages.
		append(sb, path.user == null ? null : "users/" + path.user);
		append(sb, path.parent);
		append(sb, path.id);
		append(sb, path.segment);
		return sb.toString();
	}

	private static void append(StringBuilder sb, String part)
	{
		// Null and empty parts are skipped and a slash is written only between two written parts,
		// so skipped parts never leave a leading, trailing or doubled slash.
		if (part == null || part.isEmpty())
			return;
		if (sb.length() > 0)
			sb.append('/');
		sb.append(part);
	}
}
