package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.system.collections.generic.GenericList;

/// <summary>
/// Represents a collection of MessageInfo objects.
/// </summary>
public final class MessageInfoCollection extends GenericList<MessageInfo> {

}
