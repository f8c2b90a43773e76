/*
 * Holds the state of a mail search as it is being composed: a map of named parameters, two lists
 * of MailQuery objects, a set of string and date comparison fields, and an optional encoding. Each
 * comparison field is built with a reference back to this builder.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

import java.util.HashMap;
import java.util.Map;

public class MailQueryBuilder {
    //region Fields

    private final Map<String, Object> parameters = new HashMap<String, Object>();

    /**
     * Package-private, unlike the other collections, so classes in the same package can add
     * queries to it directly.
     */
    final i<MailQuery> andQueries = new i<MailQuery>();
    private final i<MailQuery> orQueries = new i<MailQuery>();

    // Common fields
    private final StringComparisonField textField =
            new StringComparisonField("", this);
    /**
     * Field initializers run before the constructor body, so each field gets this builder while
     * encoding is still null.
     */
    private final StringComparisonField senderField =
            new StringComparisonField(StringDecoder.decode(new byte[]{}), this);
    private final StringComparisonField recipientField =
            new StringComparisonField(StringDecoder.decode(new byte[]{}), this);
    private final StringComparisonField ccField =
            new StringComparisonField(StringDecoder.decode(new byte[]{}), this);
    private final StringComparisonField bodyField =
            new StringComparisonField("", this);
    private final StringComparisonField subjectField =
            new StringComparisonField(StringDecoder.decode(new byte[]{}), this);
    private final StringComparisonField attachmentField =
            new StringComparisonField(StringDecoder.decode(new byte[]{}), this);
    private final DateComparisonField sentDateField =
            new DateComparisonField(StringDecoder.decode(new byte[]{}), this);
    private final DateComparisonField receivedDateField =
            new DateComparisonField(StringDecoder.decode(new byte[]{}), this);

    private final l encoding;

    //endregion Fields

    //region Contructors

    public MailQueryBuilder() {
        // The public constructor passes no default encoding, so encoding stays null.
        this(null);
    }

    MailQueryBuilder(l defaultEncoding) {
        this.encoding = defaultEncoding;
    }

    //endregion Contructors

}
