package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

/** <p> This class represents the Unified Messaging Configuration. </p> */
public class UnifiedMessagingConfiguration {

	/** <p> Indicates whether Play on Phone is enabled for this mailbox. </p> */
	private boolean playOnPhoneEnabled;

	/** <p> Value containing a Play on Phone phone number. </p> */
	private String playOnPhoneDialString;

	/** <p> Indicates whether Play on Phone dial string has an outdial prefix
	 * stripped. </p> */
	private boolean dialPrefixEnabled;

	/**
	 * 
	 * Get PlayOnPhoneEnabled property
	 */
	public final boolean getPlayOnPhoneEnabled() {
		return playOnPhoneEnabled;
	}

	/**
	 * 
	 * Get PlayOnPhoneDialString property
	 */
	public final String getPlayOnPhoneDialString() {
		return playOnPhoneDialString;
	}

	/**
	 * 
	 * Get DialPrefixEnabled property
	 */
	public final boolean getDialPrefixEnabled() {
		return dialPrefixEnabled;
	}

    @Override
    public String toString()
    {
        return T.a(zbla.a(new byte[]{}),
            new Object[]{getPlayOnPhoneEnabled(),
            getDialPrefixEnabled(),
            getPlayOnPhoneDialString()});
    }
}
