/*
 * Names the compat CultureInfo in this package; the only constructor hands the culture name
 * straight to the base class.
 */
package com.belvovio.search.internal.core.platform.ms.System.Globalization;

/** A culture; see compat.runtime.ms.System.Globalization.CultureInfo. */
public class CultureInfo extends com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo {
    public CultureInfo(String name) {
        super(name);
    }
}
