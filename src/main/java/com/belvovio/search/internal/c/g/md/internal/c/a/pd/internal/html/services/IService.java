/*
 * Marks a type as a service, so every service is also Disposable.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.services;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Disposable;

public interface IService extends Disposable {
}
