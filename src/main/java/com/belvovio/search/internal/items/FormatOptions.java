package com.belvovio.search.internal.items;

/**
 * Format options.
 */
public class FormatOptions
{
	private int state;
	private boolean active = true;
	private FormatOptionsOwner owner;

	/**
	 * Sets the owner of these options.
	 * 
	 * @param value The owner.
	 */
	public final void setOwner(FormatOptionsOwner value)
	{
		owner = value;
	}

	private boolean readOnly;

	/**
	 * Creates format options with state 0.
	 */
	public FormatOptions()
	{
		state = 0;
	}

	/**
	 * Creates format options with the given state.
	 * 
	 * @param state State of the format.
	 */
	public FormatOptions(int state)
	{
		this.state = state;
	}

	private boolean closed;
	private boolean enabled = true;
	private boolean searchable;
	private boolean indexed;
	private OptionsHolder holder;

	/**
	 * Gets state of the format.
	 * 
	 * @return State of the format.
	 */
	public final int getState()
	{
		return state;
	}

	/**
	 * Sets state of the format.
	 * 
	 * @param value State of the format.
	 */
	public final void setState(int value)
	{
		state = value;
	}

	/**
	 * Gets secondary format option.
	 * Indicates whether a secondary format should be open as read-only or not.
	 * 
	 * @return Read-only flag.
	 */
	public final boolean isReadOnly()
	{
		return readOnly;
	}

	/**
	 * Sets secondary format option.
	 * Indicates whether a secondary format should be open as read-only or not.
	 * 
	 * @param value Read-only flag.
	 */
	public final void setReadOnly(boolean value)
	{
		readOnly = value;
	}

	/**
	 * Gets secondary format option.
	 * Indicates whether a secondary format is closed or not.
	 * 
	 * @return Closed flag.
	 */
	public final boolean isClosed()
	{
		return closed;
	}

	/**
	 * Gets format option.
	 * Indicates whether the format should be enabled.
	 * 
	 * @return Enabled flag.
	 */
	public final boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Sets format option.
	 * Indicates whether the format should be enabled.
	 * 
	 * @param value Enabled flag.
	 */
	public final void setEnabled(boolean value)
	{
		enabled = value;
	}

	/**
	 * Gets searchable format.
	 * 
	 * @return True if the format is searchable.
	 */
	public final boolean isSearchable()
	{
		return searchable;
	}

	/**
	 * Gets indexable format.
	 * 
	 * @return True if the format is indexable.
	 */
	public final boolean isIndexed()
	{
		return indexed;
	}

	/**
	 * Creates format options with state 0.
	 * 
	 * @return FormatOptions
	 */
	public static FormatOptions createEmpty()
	{
		return new FormatOptions(0);
	}

	/**
	 * Creates format options with state 1.
	 * 
	 * @return FormatOptions
	 */
	public static FormatOptions createPrimary()
	{
		return new FormatOptions(1);
	}

	/**
	 * Gets format option.
	 * Indicates whether the format is active.
	 * 
	 * @return Active flag.
	 */
	public final boolean isActive()
	{
		return active;
	}

	/**
	 * Copies the state and flags; the active flag, owner and holder are not copied.
	 */
	final FormatOptions copy()
	{
		FormatOptions copy = new FormatOptions();
		copy.state = state;
		copy.readOnly = readOnly;
		copy.closed = closed;
		copy.enabled = enabled;
		copy.searchable = searchable;
		copy.indexed = indexed;
		return copy;
	}

	final OptionsHolder getHolder()
	{
		return holder;
	}

	final void setHolder(OptionsHolder value)
	{
		holder = value;
	}
}
