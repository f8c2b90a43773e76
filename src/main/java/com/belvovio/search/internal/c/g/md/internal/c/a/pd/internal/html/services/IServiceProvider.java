/*
 * Looks up a service by its class token and returns it typed as that class.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.services;

public interface IServiceProvider {
    <TService extends IService> TService getService(Class<TService> type);
}
