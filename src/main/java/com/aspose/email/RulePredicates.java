/*
 * Container for rule predicates whose constructor gives each instance its own block collections
 * and address lists, so none of those fields is null afterwards.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.specialized.a_2;

/// <summary>
/// Defines the predicates property container.
/// </summary>
public final class RulePredicates {
    private a_2 conditionBlocks, fromBlocks, toBlocks, ccBlocks, bccBlocks, subjectBlocks, bodyBlocks, categoryBlocks, attachmentBlocks, headerBlocks;
    private int importance, sensitivity, size;
    private MailAddressCollection sentToAddresses, sentOnlyToAddresses;

    /// <summary>
    /// Instantiates the object.
    /// </summary>
    public RulePredicates() {
        conditionBlocks = new a_2();
        fromBlocks = new a_2();
        toBlocks = new a_2();
        ccBlocks = new a_2();
        bccBlocks = new a_2();
        subjectBlocks = new a_2();
        bodyBlocks = new a_2();

        // importance, sensitivity and size all start at -1 instead of the default 0; each
        // assignment here is independent, so their order carries no dependency between fields.
        importance = -1;

        sentToAddresses = new MailAddressCollection();
        categoryBlocks = new a_2();

        sensitivity = -1;

        attachmentBlocks = new a_2();

        headerBlocks = new a_2();

        sentOnlyToAddresses = new MailAddressCollection();

        size = -1;
    }
}
