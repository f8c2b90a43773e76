package com.aspose.email;

import com.belvovio.search.internal.core.lib.port.internal.common.api.runtime.system.collections.generic.GenericList;

/** 
 Represents the collection of <see cref="AppointmentReminder"/>.
*/
public class AppointmentReminderCollection extends GenericList<AppointmentReminder>
{
}
