/*
 * A request header collection that adds nothing to WebHeaderCollection and gives request headers
 * their own type.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.WebHeaderCollection;

public class RequestHeaders extends WebHeaderCollection {
}
