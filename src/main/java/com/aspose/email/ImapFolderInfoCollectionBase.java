/*
 * A deprecated, empty subclass of ObjectCollection that supplies the list storage for folder
 * collections.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.objectmodel.ObjectCollection;

@Deprecated
public class ImapFolderInfoCollectionBase extends ObjectCollection<ImapFolderInfo>
{
}
