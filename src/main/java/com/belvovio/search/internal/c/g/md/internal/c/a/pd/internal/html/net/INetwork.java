/*
 * Sends a request message and returns its response message; implementations are disposable.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;

/// <summary>
///     Network interface provider.
/// </summary>
public interface INetwork extends Disposable
{
    ResponseMessage send(RequestMessage requestMessage);
}
