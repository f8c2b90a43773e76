package com.aspose.email;

/**
 * Specifies the priority of a MailMessage.
 * @hide
 */
public enum MailPriority
{
	/**
	 * The priority of a MailMessage is normal.
	 * @hide
	 */
	Normal(0),
	/**
	 * The priority of a MailMessage is low.
	 * @hide
	 */
	Low(1),
	/**
	 * The priority of a MailMessage is high.
	 * @hide
	 */
	High(2);

    public static MailPriority[] getAllValues()
    {
        return values().clone();
    }

    MailPriority(int value)
    {
        this.value = value;
    }

    private int value;

    public int getValue()
    {
        return value;
    }
}
