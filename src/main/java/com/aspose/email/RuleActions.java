/*
 * Container for rule actions whose constructor gives every instance its own block collection and
 * four MailAddressCollection instances, so none of these fields is null after construction.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized.a_2;

/// <summary>
/// Defines the actions property container.
/// </summary>
public final class RuleActions {

    private a_2 actionBlocks;
    private MailAddressCollection recipients;
    private MailAddressCollection forwardAddresses;
    private int priority;
    private MailAddressCollection copyAddresses;
    private MailAddressCollection redirectAddresses;

    /// <summary>
    /// Instantiates the object.
    /// </summary>
    public RuleActions() {
        actionBlocks = new a_2();
        recipients = new MailAddressCollection();
        forwardAddresses = new MailAddressCollection();
        copyAddresses = new MailAddressCollection();
        redirectAddresses = new MailAddressCollection();

        // priority starts at -1 rather than Java's default of 0 for an int field.
        priority = -1;
    }
}
