package com.aspose.email;

/**
 * A view of an {@link Appointment} waiting to be written back to it.
 */
class PendingView
{
}
