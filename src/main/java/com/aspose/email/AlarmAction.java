/*
 * Package-level aliases for the shared AUDIO and DISPLAY ActionProperty instances, so converters
 * use one object for each.
 */
package com.aspose.email;

/** The alarm actions the converters compare with. */
final class AlarmAction
{
	static final ActionProperty AUDIO = ActionProperty.AUDIO;
	static final ActionProperty DISPLAY = ActionProperty.DISPLAY;

	private AlarmAction()
	{
	}
}
