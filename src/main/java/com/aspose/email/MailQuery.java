package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai.XmlAttribute;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai.XmlTreeNode;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai.XmlDocument;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai.QueryReceiver;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.ObjectHelper;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.StringSwitch;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.h;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;

import java.util.Map;

public class MailQuery {
    private String query;
    private String fallbackQuery;
    private Map<String, Object> parameters;

    private static final String fieldPrefix = StringDecoder.decode(new byte[]{});
    private static final String spareConstant = StringDecoder.decode(new byte[]{});
    private static final String otherSpareConstant = StringDecoder.decode(new byte[]{});
    private static final StringSwitch keyIndex = new StringSwitch(
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{})
    );

    //region Constructors

    MailQuery() {}

    //endregion Constructors

    //region Internal Methods

    /**
     * Parses the stored query string and appends its clauses to the target.
     *
     * @param target The target that receives the parsed clauses.
     */
    void applyQuery(QueryReceiver target) {
        applyQueryText(target, this.query);
    }

    /**
     * Parses the stored fallback query string and appends its clauses to the target.
     *
     * @param target The target that receives the parsed clauses.
     */
    void applyFallbackQuery(QueryReceiver target) {
        applyQueryText(target, this.fallbackQuery);
    }

    /**
     * Adds this query to the queries an IMAP query builder combines with AND.
     *
     * @param imapQueryBuilder The builder of the IMAP search.
     */
    void applyQuery(ImapQueryBuilder imapQueryBuilder) {
        imapQueryBuilder.andQueries.addItem(this);
    }

    // Shared helper of applyQuery() and applyFallbackQuery(): parses a query string and appends its clauses
    private void applyQueryText(QueryReceiver target, String text) {
        if (target == null) {
            throw new Q(StringDecoder.decode(new byte[]{}));
        }

        XmlTreeNode queryTree = parseQuery(text);
        if (queryTree == null) {
            return;
        }

        queryTree = queryTree.getChildElement(QueryNodeNames.ROOT);
        for (XmlAttribute current : (Iterable<XmlAttribute>) queryTree.getAttributes()) {
            target.addValue(current.getName(), current.getValue());
        }
        target.appendClauses(queryTree.getInnerXml());
    }

    //endregion Internal Methods

    //region Properties

    /**
     * @return The query string.
     */
    String getQuery() {
        return this.query;
    }

    /**
     * @return the fallbackQuery
     */
    public final String getFallbackQuery() {
        return this.fallbackQuery;
    }

    /**
     * @return The query parameters
     */
    Map<String, Object> getParameters() {
        return this.parameters;
    }

    //endregion Properties

    //region Object Methods

    /**
     *
     * Two MailQuery objects are equal if their query and fallbackQuery parameters are equal.
     *
     * @param value Other query to compare with.
     * @return boolean true if objects are equal; false otherwise.
     */
    public final boolean matches(MailQuery value) {
        boolean self = ObjectHelper.referenceEquals(null, value);
        if (self == !false) {
            return false;
        }

        boolean something = ObjectHelper.referenceEquals(this, value);
        if (something == !false) {
            return true;
        }

        boolean queryEquals = T.e(getQuery(), value.getQuery());
        if (queryEquals) {
            boolean fallbackEquals = T.e(getFallbackQuery(), value.getFallbackQuery());
            if (fallbackEquals) {
                return true;
            }
        }

        return false;
    }

    //endregion Object Methods

    //region Object Methods

    /**
     * Hash code for query.
     *
     * @return int The hash code of query.
     */
    @Override
    public int hashCode() {
        return 1;
    }

    /**
     * Query string representation.
     *
     * @return String containing query.
     */
    @Override
    public String toString() {
        return this.query;
    }

    /**
     * Two <b>MailQuery</b> objects are equal if their query
     * and fallback query parameters are equal.
     *
     * @param obj Second <b>MailQuery</b> to compare with.
     */
    @Override
    public boolean equals(Object obj) {
        boolean self = ObjectHelper.referenceEquals(null, obj);
        if (self == !false) {
            return false;
        }

        boolean something = ObjectHelper.referenceEquals(this, obj);
        if (something == !false) {
            return true;
        }

        MailQuery value = b.a(obj, MailQuery.class);
        if (value == null) {
            return false;
        }

        return matches(value);
    }

    //endregion Object Methods

    //region Private Methods

    private static boolean parseParameters(String str, a_2<String, String> result) {
        if (T.a(str)) {
            return true;
        }

        String[] pairs = T.split(str, new char[]{}, (short) 1);
        for (String pair : pairs) {
            String[] kv = T.split(T.trim(pair), new char[]{}, (short) 1);
            if (kv.length != 2) {
                return false;
            }
            result.addItem(T.trim(kv[0]), T.trim(kv[1]));
        }
        return true;
    }

    //region Parsers

    /**
     * @param str The query string.
     * @return bJ containing query parser elements.
     */
    private XmlTreeNode parseQuery(String str) {
        XmlDocument factory = new XmlDocument();
        factory.setXmlDeclaration(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), T.a);

        XmlTreeNode root = factory.appendChild(factory.createElement(QueryNodeNames.ROOT));

        TextStringBuilder word = new TextStringBuilder(T.a);
        int expLen = 0;
        int i = 0;

        String qstr = str;
        if (qstr == null) {
            qstr = "";
        }

        // check for default prefix from which query can start
        if (T.b(qstr, fieldPrefix)) {
            String prefix = T.split(qstr, ' ')[1];
            XmlAttribute pref = factory.createAttribute(fieldPrefix);
            pref.setValue(prefix);
            root.getAttributes().append(pref);
            expLen = fieldPrefix.length() + prefix.length() + 2;
        }
        int quotes = 0;            // count of quotes, that was entered in string
        boolean literal = false;            // set true with first entered quote, and set false with next one
        for (int j = 0; j < qstr.length(); ++j) {
            char ch = qstr.charAt(j);
            if (i++ < expLen) {
                continue;
            }
            switch (ch) {
                case 38:
                case 124: {
                    if (literal) {
                        word.appendChar(ch);
                        break;
                    }
                    if (root == null || root.getAttributes() == null) {
                    } else {
                        root.getAttributes().append(factory.createAttribute(QueryNodeNames.OPERATOR)).setValue(ch == 38 ? QueryNodeNames.AND_OPERATOR : "");
                    }

                    break;
                }
                case 40: {
                    if (literal) {
                        word.appendChar(ch);
                        break;
                    }
                    if (root != null) {
                        root = root.appendChild(factory.createElement(QueryNodeNames.GROUP));
                    }
                    break;
                }
                case 41: {
                    if (literal) {
                        word.appendChar(ch);
                        break;
                    }
                    if (root != null) {
                        appendClause(root, factory, T.trim(word.toString()));
                        root = root.getParentNode();
                    }
                    word = new TextStringBuilder(T.a);
                    break;
                }
                default: {
                    if (ch == 39) {
                        ++quotes;

                        // Check "'" inside "'" E.g.: 'Can't'
                        boolean checkDoubleQuote = (!literal && j + 1 < qstr.length()) || (literal && isClosingQuote(qstr, j, quotes));
                        if (checkDoubleQuote) {
                            literal = !literal;
                            if (!literal) {
                                quotes = 0;
                            }
                        }
                    }

                    word.appendChar(ch);
                    break;
                }
            }
        }

        return factory;
    }

    private boolean isClosingQuote(String qstr, int ix, int quoteCount) {
        if (ix + 1 >= qstr.length()) {
            return true;    // End of string
        }
        if (ix + 1 < qstr.length() && qstr.charAt(ix + 1) == '\'') {
            return false;        // Skip "''"
        }
        if (qstr.charAt(ix - 1) != '\'') {
            return true;
        }
        if (ix - 1 >= 0 && qstr.charAt(ix - 1) == '\'' && quoteCount % 2 == 0) {
            return true; // Check even number of quotes before it
        }
        return false;
    }

    //endregion Parsers

    //region Private Helpers for construction of query tree

    /**
     * Appends a clause parsed from the given text to the current node.
     *
     * @param root Current root clause.
     * @param factory The query factory to build the tree.
     * @param str The clause text.
     */
    private void appendClause(XmlTreeNode root, XmlDocument factory, String str) {
        if (root == null) {
            throw new Q(StringDecoder.decode(new byte[]{}));
        }

        if (factory == null) {
            throw new Q(StringDecoder.decode(new byte[]{}));
        }

        if (T.a(str)) {
            // Empty clauses are ignored.
            return;
        }

        i<String> list = new i<String>();
        TextStringBuilder buffer = new TextStringBuilder();

        boolean literal = false;    // quoted string
        for (int i = 0; i < str.length(); ++i) {
            char ch = str.charAt(i);
            if (ch == 39) {
                if (i + 1 < str.length() && str.charAt(i + 1) == 39 && literal) {
                    // "''" - push "'" into buffer as unquoted char.
                    buffer.appendChar(ch);
                    ++i;
                    continue;
                }

                literal = !literal;
                String the = T.trim(buffer.toString());
                if (!T.a(the)) {
                    list.addItem(the);
                }
                buffer.resize(0);
                continue;
            }

            buffer.appendChar(ch);
        }

        String[] spl = list.toArray(new String[0]);

        if (root.getAttributes() == null) {
            return;
        }

        root.getAttributes().append(factory.createAttribute(QueryNodeNames.FIELD)).setValue(spl[0]);
        XmlAttribute eq = root.getAttributes().append(factory.createAttribute(QueryNodeNames.VALUE));
        String[] splVals = T.split(T.trim(spl[1]), new char[]{}, (short) 1);
        eq.setValue(T.trim(splVals[0]));

        if (splVals.length > 1) {
            a_2<String, String> prms = new a_2<String, String>();
            parseParameters(T.trim(splVals[1]), prms);

            // maps recognised parameter keys to query nodes
            for (h p : (Iterable<h>) prms) {
                switch (keyIndex.a((String) p.getKey())) {
                    case 0:
                        root.getAttributes().append(factory.createAttribute(QueryNodeNames.FIRST_PARAMETER)).setValue((String) p.getValue());
                        break;
                    case 1:
                        root.getAttributes().append(factory.createAttribute(QueryNodeNames.SECOND_PARAMETER)).setValue((String) p.getValue());
                        break;
                }
            }
        }

        String defaultValue = spl.length != 2 ? spl[2] : T.a;
        root.getAttributes().append(factory.createAttribute(QueryNodeNames.DEFAULT_VALUE)).setValue(defaultValue);
    }

    //endregion Private Helpers for construction of query tree

    //endregion Private Methods
}
