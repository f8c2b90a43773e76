package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;

/** 
 Collection of appointments.
 */
public class AppointmentCollection extends a_2<Appointment> {
}
