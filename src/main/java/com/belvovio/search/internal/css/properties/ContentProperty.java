/*
 * Turns a content value into a CssValue. parse looks at the first node alone before anything else:
 * a type 12 node returns the shared emptyValue, and a first identifier of none or normal is
 * returned on its own. Otherwise it walks the node and its siblings and builds a CssValueList from
 * strings, keywords, identifiers and attr, counter and counters calls. The function calls are
 * matched through functionNames. Any unexpected node type, unknown keyword or bad function
 * argument list throws, so no partial list is returned.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.external.rendering.core.internal.context.CssContext;
import com.belvovio.search.internal.external.rendering.core.internal.keywords.KeywordMap;
import com.belvovio.search.internal.external.rendering.core.internal.lookup.KeywordTable;
import com.belvovio.search.internal.external.rendering.core.internal.primitives.CssIdentifier;
import com.belvovio.search.internal.external.rendering.core.internal.primitives.StringValue;
import com.belvovio.search.internal.external.rendering.core.internal.primitives.ThreeIdentifierValue;
import com.belvovio.search.internal.external.rendering.core.internal.primitives.TwoIdentifierValue;
import com.belvovio.search.internal.external.rendering.core.internal.propertyids.CssPropertyId;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssKeywordProperty;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.external.rendering.core.internal.values.CssValue;
import com.belvovio.search.internal.css.values.CssValueList;
import com.belvovio.search.internal.css.values.PredefinedValues;

public class ContentProperty extends CssKeywordProperty {
    /**
     * If none or normal comes first, parse returns it on its own. Anywhere else in the value, they
     * are added to the list just like the quote keywords.
     */
    private static final KeywordMap<CssValue> keywords;
    /**
     * The positions 0, 1 and 2 in this table select the attr, counter and counters branches of
     * parse. Each entry includes the opening parenthesis, so a match needs node.getName() to end
     * with one.
     */
    private static final KeywordTable functionNames;

    static {
        keywords = new KeywordMap<>();
        keywords.put("normal", PredefinedValues.normal);
        keywords.put("none", PredefinedValues.none);
        keywords.put("open-quote", PredefinedValues.openQuote);
        keywords.put("close-quote", PredefinedValues.closeQuote);
        keywords.put("no-open-quote", PredefinedValues.noOpenQuote);
        keywords.put("no-close-quote", PredefinedValues.noCloseQuote);
        functionNames = new KeywordTable("attr(", "counter(", "counters(");
    }

    @Override
    public String getName() {
        return "content";
    }

    @Override
    public CssPropertyId getPropertyId() {
        return CssPropertyId.CONTENT;
    }

    @Override
    public KeywordMap<CssValue> getKeywords() {
        return keywords;
    }

    @Override
    public CssValue parse(CssNode node, CssContext context) {
        // Only the first node is checked here. A type 12 first node returns emptyValue and ignores
        // any siblings.
        switch (node.getType()) {
            case 12:
                return PredefinedValues.emptyValue;
            case 35:
                // A match on none or normal is returned at once. Any other result, including null,
                // falls through to the loop, which repeats the lookup for this same node.
                CssValue value = keywords.get(StringHelper.toLowerInvariant(node.getString()));
                if (value == PredefinedValues.none) {
                    return value;
                }
                if (value == PredefinedValues.normal) {
                    return value;
                }
                break;
        }
        CssValueList result = new CssValueList();
        // Each node is appended in source order. Type 24 nodes become StringValue and type 36
        // nodes become CssIdentifier.
        for (; node != null; node = node.getNext()) {
            switch (node.getType()) {
                case 24:
                    result.add(new StringValue(node.getString()));
                    break;
                // An identifier that is not in keywords throws invalidIdentifier with its original
                // text. It is not kept as a plain name.
                case 35:
                    CssValue keyword = keywords.get(StringHelper.toLowerInvariant(node.getString()));
                    if (keyword == null) {
                        throw invalidIdentifier(node.getString());
                    }
                    result.add(keyword);
                    break;
                case 36:
                    result.add(new CssIdentifier(node.getString()));
                    break;
                case 41:
                    CssIdentifier firstIdentifier;
                    CssNode next;
                    CssIdentifier secondIdentifier;
                    CssNode argNode;
                    // The lowercased function name picks a branch by its index in functionNames. A
                    // name that is not in the table gets no index and falls to the default branch,
                    // which throws.
                    switch (functionNames.indexOf(StringHelper.toLowerInvariant(node.getName()))) {
                        // attr allows exactly one argument, whose text is stored as a
                        // CssIdentifier with (short) 24. The continue is needed: a break here
                        // would leave only the inner switch and fall into the outer default, which
                        // throws.
                        case 0:
                            if (node.getValue().getNext() != null) {
                                throw invalidFunction(node.getName());
                            }
                            result.add(new CssIdentifier(node.getValue().getString(), (short) 24));
                            continue;
                        // counter needs an identifier first. After it may come a type 0 node and
                        // then a second identifier. If the arguments are only the identifier a,
                        // the result is TwoIdentifierValue(a, null).
                        case 1:
                            argNode = node.getValue();
                            if (argNode == null) {
                                throw invalidFunction(node.getName());
                            } else if (argNode.getType() != 35) {
                                throw invalidFunction(node.getName());
                            } else {
                                firstIdentifier = CssIdentifier.fromString(argNode.getString());
                                secondIdentifier = null;
                                next = argNode.getNext();
                                if (next != null) {
                                    if (next.getType() != 0) {
                                        throw invalidFunction(node.getName());
                                    }
                                    CssNode keywordNode = next.getNext();
                                    if (keywordNode.getType() != 35) {
                                        throw invalidFunction(node.getName());
                                    }
                                    secondIdentifier = CssIdentifier.fromString(keywordNode.getString());
                                    next = keywordNode.getNext();
                                    if (next != null) {
                                        // Nothing may follow the second identifier. A trailing
                                        // identifier is reported by its text, and any other node
                                        // by the type of the function node.
                                        if (next.getType() == 35 || next.getType() == 36) {
                                            throw invalidIdentifier(next.getString());
                                        }
                                        throw invalidType(node.getType());
                                    }
                                }
                                result.add(new TwoIdentifierValue(firstIdentifier, secondIdentifier));
                                continue;
                            }
                        // counters needs an identifier, a type 0 node and a type 36 node. After
                        // these may come a second type 0 node and a final identifier. Any other
                        // shape throws invalidFunction.
                        case 2:
                            argNode = node.getValue();
                            if (argNode == null) {
                                throw invalidFunction(node.getName());
                            } else if (argNode.getType() != 35) {
                                throw invalidFunction(node.getName());
                            } else {
                                firstIdentifier = CssIdentifier.fromString(argNode.getString());
                                CssIdentifier thirdIdentifier = null;
                                next = argNode.getNext();
                                if (next == null || next.getType() != 0) {
                                    throw invalidFunction(node.getName());
                                }
                                next = next.getNext();
                                if (next.getType() != 36) {
                                    throw invalidFunction(node.getName());
                                }
                                secondIdentifier = CssIdentifier.fromString(next.getString());
                                next = next.getNext();
                                if (next != null) {
                                    if (next.getType() != 0) {
                                        throw invalidFunction(node.getName());
                                    }
                                    CssNode thirdNode = next.getNext();
                                    if (thirdNode.getType() != 35) {
                                        throw invalidFunction(node.getName());
                                    }
                                    thirdIdentifier = CssIdentifier.fromString(thirdNode.getString());
                                    next = thirdNode.getNext();
                                    if (next != null) {
                                        if (next.getType() == 35 || next.getType() == 36) {
                                            throw invalidIdentifier(next.getString());
                                        }
                                        throw invalidType(node.getType());
                                    }
                                }
                                // The constructor gets the first identifier, then the optional
                                // third, then the type 36 value, which is not the source order. A
                                // missing third part is passed as null.
                                result.add(new ThreeIdentifierValue(firstIdentifier, thirdIdentifier, secondIdentifier));
                                continue;
                            }
                        // A name with no index in functionNames is reported through invalidType
                        // with the type of the function node.
                        default:
                            throw invalidType(node.getType());
                    }
                // Any other node type stops the whole parse, and the list built so far is
                // discarded.
                default:
                    throw ValueErrors.invalidType(node.getType());
            }
        }
        return result;
    }
}
