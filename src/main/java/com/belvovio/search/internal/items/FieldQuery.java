/*
 * Turns a compact query string into a node tree and applies that tree to a caller's query object;
 * equality is defined by the name and alternate strings. applyName and applyAlternate each pass
 * one of the two stored strings to applyQuery, which calls parseQuery and hands the resulting
 * elements to the query. parseQuery walks the string one character at a time: parentheses move
 * between group nodes, ampersand and bar record operator entries, and single quotes switch a
 * quoted state in which those characters count as plain text. Each closing parenthesis sends the
 * text collected since the last one to fillClause, which splits it on quotes into a field, a value
 * with optional options, and a trailing part.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.A.H;
import com.belvovio.a.c.a.a.e.a.A.S;
import com.belvovio.a.c.a.a.e.a.da.b;
import com.belvovio.a.c.a.a.e.a.da.e;
import com.belvovio.a.c.a.a.e.a.e.t;
import com.belvovio.a.c.a.a.e.a.i.aS;
import com.belvovio.a.c.a.a.e.a.i.bI;
import com.belvovio.a.c.a.a.e.a.i.ba;
import com.belvovio.a.c.a.a.e.a.i.dU;
import com.belvovio.a.c.a.a.e.c.a.a.a_2;
import com.belvovio.a.c.a.a.e.c.a.a.h;
import com.belvovio.a.c.a.a.e.c.a.a.i;
import com.belvovio.a.c.a.a.e.c.b.Q;

import java.util.Map;

/**
 * Class for logical queries to nodes and leafs
 */
public class FieldQuery {
    /**
     * The main query string; toString returns it and matches compares it, and it stays null until
     * something assigns it.
     */
    private String name;
    /**
     * Second query string, parsed by applyAlternate and also compared by matches.
     */
    private String alternate;
    private Map<String, Object> options;

    /**
     * When a query begins with this keyword, parseQuery records the text that follows it as a
     * separate entry and skips that prefix.
     */
    private static final String primaryKeyword = StringDecoder.decode(new byte[]{});
    private static final String secondaryKeyword = StringDecoder.decode(new byte[]{});
    private static final String tertiaryKeyword = StringDecoder.decode(new byte[]{});
    /**
     * fillClause looks up each option key here: result 0 selects the first option attribute, 1 the
     * second, and any other result drops the option.
     */
    private static final e keywordTable = new e
            (StringDecoder.decode(new byte[]{})
            , StringDecoder.decode(new byte[]{})
    );

    void applyName(dU query) {
        applyQuery(query, this.name);
    }

    void applyAlternate(dU query) {
        applyQuery(query, this.alternate);
    }

    /**
     * A null query throws before any parsing, while a null parse result applies nothing.
     */
    private void applyQuery(dU query, String queryString) {
        if (query == null)
            throw new Q(StringDecoder.decode(new byte[]{}));

        bI compound = parseQuery(queryString);
        if (compound != null) {
            compound = compound.qd(KeyNames.rootElement);
            // Each element of the root node's collection is handed to query.b as two values before
            // query.e receives compound.r().
            for (aS checker : (Iterable<aS>) compound.bgh()) {
                query.b(checker.d(), checker.m());
            }
            query.e(compound.r());
        }
    }

    FieldQuery() {
    }

    String getName() {
        return this.name;
    }

    public final String getAlternate() {
        return this.alternate;
    }

    Map<String, Object> getOptions() {
        return this.options;
    }

    /**
     * After the two H.b checks, both the name pair and the alternate pair must satisfy S.e, so two
     * queries with the same name but different alternates do not match.
     */
    public final boolean matches(FieldQuery other) {
        if (H.b(null, other))
            return false;

        if (H.b(this, other))
            return true;

        return (S.e(this.getName(), other.getName()) && S.e(this.getAlternate(), other.getAlternate()));
    }

    @Override
    public int hashCode() {
        // Every instance returns 1, so equal instances always share a hash and hash-based
        // collections place all of them in one bucket.
        return 1;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (H.b(null, obj)) {
            return false;
        }

        if (H.b(this, obj)) {
            return true;
        }
        // A null result from b.a gives false; otherwise equals delegates to matches, so the two
        // methods always agree.
        FieldQuery fieldQuery = b.a(obj, FieldQuery.class);
        return ((fieldQuery != null) && this.matches(fieldQuery));
    }

    /**
     * Input accepted by S.a returns true without adding anything. Otherwise each piece must split
     * into exactly two parts; the first piece that does not sets false and stops the loop, leaving
     * earlier pairs already added. Example: with three pieces where the second splits into one
     * part, one pair is added, false is returned and the third piece is never read.
     */
    private static boolean parseOptions(String optionsString, a_2<String, String> options) {
        boolean result = false;
        if (S.a(optionsString)) {
            result = true;
        } else {
            String[] keyValuePairs = S.a(optionsString, new char[]{}, (short) 1);
            result = true;

            for (String keyWithValue : keyValuePairs) {
                String[] pair = S.a(S.b(keyWithValue), new char[]{}, (short) 1);
                if (pair.length == 2) {
                    options.addItem(S.b(pair[0]), S.b(pair[1]));
                    result = true;
                } else {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    private bI parseQuery(String query) {
        ba builder = new ba();
        {
            builder.bH(
                    StringDecoder.decode(new byte[]{})
                    , StringDecoder.decode(new byte[]{})
                    , S.a
            );
        }
        // root tracks the current node: '(' replaces it with the result of root.a for a group
        // element and ')' replaces it with root.bfP().
        bI root = builder.a((bI) builder.pT(KeyNames.rootElement));

        // Collects the characters of the current clause and starts over after every ')'.
        t textUnit = new t(S.a);
        char next;
        int currentIndex = 0;
        boolean inQuotes = false;
        int openQuotes = 0;

        // A null query is treated as empty, so the loop adds nothing to the tree.
        if (query == null)
            query = "";

        int length = 0;

        if (S.b(query, primaryKeyword)) {
            String rightPart = S.a(query, ' ')[1];

            aS keywordHandler = builder.pQ(primaryKeyword);
            keywordHandler.a(rightPart);
            root.bgh().a(keywordHandler);
            // The two extra characters are the separators around the right part; with a keyword of
            // 3 characters and a right part of 5, the first 10 characters are skipped.
            length = primaryKeyword.length() + rightPart.length() + 2;
        }

        // currentIndex rises in step with cnt, so characters before the skipped prefix length are
        // ignored.
        for (int cnt = 0; cnt < query.length(); cnt++) {
            next = query.charAt(cnt);
            // skip the keyword prefix already consumed above
            if (currentIndex++ < length)
                continue;
            switch (next) {
                case '(':
                    if (inQuotes) {
                        textUnit.ad(next);
                    } else {
                        if (root != null) {
                            // sub batch indicator
                            root = root.a(builder.pT(KeyNames.groupElement));
                        }
                    }
                    break;
                // Every quote is kept in textUnit so fillClause can split on it again. A quote
                // opens only if it is not the last character; closing is decided by
                // isClosingQuote, and openQuotes counts quotes since the last close.
                case '\'':
                    openQuotes++;
                    if ((
                            !inQuotes
                                    && ((cnt + 1) < query.length())
                    ) || (
                            inQuotes
                                    && isClosingQuote(query, cnt, openQuotes)
                    )) {
                        inQuotes = !inQuotes;
                        if (!inQuotes)
                            openQuotes = 0;
                    }

                    textUnit.ad(next);
                    break;
                // Outside quotes '&' records KeyNames.andOperator and '|' records an empty string.
                case '&':
                case '|':
                    if (inQuotes) {
                        textUnit.ad(next);
                    } else {
                        if (root != null && root.bgh() != null) {
                            // add operation node
                            aS oper = builder.pQ(KeyNames.operatorAttribute);
                            root.bgh()
                                    .a(oper)
                                    .a(
                                            next == '&'
                                                    ? KeyNames.andOperator
                                                    : ""
                                    );
                        }
                    }
                    break;
                // Text not followed by ')' never reaches fillClause, so a clause is only recorded
                // when it ends with a closing parenthesis.
                case ')':
                    if (inQuotes) {
                        textUnit.ad(next);
                    } else {
                        if (root != null) {
                            fillClause(root, builder, S.b(textUnit.toString()));
                            root = root.bfP();
                        }
                        textUnit = new t(S.a);
                    }
                    break;
                default:
                    textUnit.ad(next);
                    break;
            }
        }

        return builder;
    }

    /**
     * A quote that is last closes; one followed by another quote does not; one after a non-quote
     * closes; one after a quote closes only when openQuotes is even. Example: in 'a''b' the quotes
     * at indexes 2 and 3 give false (next is a quote, then count 3 is odd), and the final quote at
     * index 5 closes.
     */
    private boolean isClosingQuote(String query, int cnt, int openQuotes) {
        boolean result = (cnt + 1) >= query.length();
        if (!result) {
            if (((cnt + 1) < query.length()) && (query.charAt(cnt + 1) == '\'')) {
                result = false;
            } else if (query.charAt(cnt - 1) != '\'') {
                result = true;
            } else {
                if ((cnt - 1) >= 0 && query.charAt(cnt - 1) == '\'' && openQuotes % 2 == 0) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    private void fillClause(bI root, ba builder, String query) {
        if (root == null)
            throw new Q(StringDecoder.decode(new byte[]{}));

        if (builder == null)
            throw new Q(StringDecoder.decode(new byte[]{}));

        if (S.a(query))
            return;

        i<String> groups = new i<String>();
        t group = new t();

        char next;
        boolean inQuotes = false;

        // A quote that toggles the state ends the current group, and groups rejected by S.a are
        // dropped. A doubled quote inside quotes skips its second character and keeps the first,
        // so 'O''Brien' yields the group O'Brien.
        for (int cnt = 0; cnt < query.length(); cnt++) {
            next = query.charAt(cnt);
            if (next == '\'') {
                if (
                        ((cnt + 1) >= query.length())
                                || (query.charAt(cnt + 1) != '\'')
                                || !inQuotes
                ) {
                    inQuotes = !inQuotes;
                    String currentGroup = S.b(group.toString());
                    if (!S.a(currentGroup))
                        groups.addItem(currentGroup);
                    group.a(0);
                    continue;
                } else {
                    // ignore double quotation
                    cnt++;
                }
            }
            group.ad(next);
        }

        // list[0] is the field, list[1] the value with options, and list[2] the trailing part when
        // more than two groups exist.
        String[] list = (String[]) groups.toArray(new String[0]);
        if (root.bgh() == null)
            return;

        // field name
        root
                .bgh()
                .a(builder.pQ(KeyNames.fieldAttribute))
                .a(list[0]);

        // value & options
        aS valueNode = root.bgh().a(builder.pQ(KeyNames.valueAttribute));
        // The first part of the value becomes the value itself; anything after it is parsed as
        // options.
        String[] mixValue = S.a(S.b(list[1]), new char[]{}, (short) 1);
        valueNode.a(S.b(mixValue[0]));

        if (mixValue.length > 1) {
            a_2<String, String> options = new a_2<String, String>();
            FieldQuery.parseOptions(S.b(mixValue[1]), options);

            for (h option : (Iterable<h>) options) {
                // Only the key selects the attribute; the option's value is stored as given.
                int id = FieldQuery.keywordTable.a((String) option.getKey());
                switch (id) {
                    case 0:
                        root
                                .bgh()
                                .a(builder.pQ(KeyNames.firstOptionAttribute))
                                .a((String) option.getValue());
                        break;
                    case 1:
                        root
                                .bgh()
                                .a(builder.pQ(KeyNames.secondOptionAttribute))
                                .a((String) option.getValue());
                            break;
                    default:
                        break;
                }
            }
        }

        // trailing group, empty when absent
        root
                .bgh()
                .a(builder.pQ(KeyNames.trailingAttribute))
                .a(list.length != 2 ? list[2] : S.a);
    }
}
