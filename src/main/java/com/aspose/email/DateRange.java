/*
 * Holds a pair of DateTime values, from and to, each starting as a new DateTime.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;

/**
 *  
 *  Represents more than one date.
 *  
*/
public final class DateRange {
    private DateTime from = new DateTime();

    private DateTime to = new DateTime();
}
