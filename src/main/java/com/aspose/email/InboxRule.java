/*
 * Inbox rule with defaults of priority 1 and enabled; enabled is set both as a primitive and as a
 * Boolean object.
 */
package com.aspose.email;

public final class InboxRule
{
	private int priority;

	private boolean enabled;

	private Boolean enabledObject;

	public InboxRule()
	{
		priority = 1;
		enabled = true;
		enabledObject = new Boolean(true);

	}
}
