/*
 * A fixed set of alarm action values, each holding the ACTION text that AlarmBuilder.addAction
 * writes into a new ActionProperty.
 */
package com.aspose.email;

/** The alarm actions, in the order of the reminder action codes 0 to 4. */
public final class ActionType
{
	public static final ActionType FIRST = new ActionType("AUDIO");
	public static final ActionType SECOND = new ActionType("DISPLAY");
	public static final ActionType THIRD = new ActionType("EMAIL");
	public static final ActionType FOURTH = new ActionType("PROCEDURE");
	public static final ActionType FIFTH = new ActionType("NONE");

	private final String key;

	/**
	 * The constructor is private, so the five constants are the only instances.
	 */
	private ActionType(String key)
	{
		this.key = key;
	}

	/** The ACTION value. */
	public String getKey()
	{
		return key;
	}
}
