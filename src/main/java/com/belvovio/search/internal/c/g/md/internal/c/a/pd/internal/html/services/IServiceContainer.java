/*
 * Combines looking up services with registering and disposing them; addService binds an instance
 * to the class token it is registered under.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.services;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;

public interface IServiceContainer extends IServiceProvider, Disposable {
    <TService extends IService> void addService(TService service, Class<TService> type);
}
