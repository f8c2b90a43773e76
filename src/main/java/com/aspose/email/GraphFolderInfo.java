/*
 * Folder record from the Graph API whose display name is read from its MAPI property collection.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.StringUtils;

/** 
 Represents <b>FolderInfo</b> class in Microsoft Graph API.
*/
public class GraphFolderInfo extends BaseRestObject
{
	public String getDisplayName()
	{
		MapiProperty mapiProperty = getPropertyCollection().getProperty(KnownPropertyList.displayName);
		// A missing property gives an empty name rather than null.
		return mapiProperty == null ? StringUtils.EMPTY : mapiProperty.getString();
	}

	@Override
	public String toString()
	{
		return this.getDisplayName();
	}

}
