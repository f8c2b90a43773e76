/*
 * Parses a src value into a list by walking a sibling chain of nodes and converting each one
 * according to its node type code. Type 0 nodes are wrapped as they are, types 24 and 36 become
 * string values, and type 41 nodes become CssFunction values. Any other type, whether at top level
 * or among a function's children, aborts the whole parse with an error built from a node type.
 */
package com.belvovio.search.internal.css.properties;

import com.belvovio.search.internal.common.markup.css.internal.context.CssContext;
import com.belvovio.search.internal.common.markup.css.internal.ids.CssPropertyId;
import com.belvovio.search.internal.common.markup.css.internal.parsers.CssUrlProperty;
import com.belvovio.search.internal.common.markup.css.internal.terms.CssFunction;
import com.belvovio.search.internal.common.markup.css.internal.terms.CssKeyword;
import com.belvovio.search.internal.common.markup.css.internal.terms.CssNodeValue;
import com.belvovio.search.internal.common.markup.css.internal.terms.StringValue;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.css.CssNode;
import com.belvovio.search.internal.c.a.i.internal.css.ValueErrors;
import com.belvovio.search.internal.css.values.CssValue;
import com.belvovio.search.internal.css.values.CssValueList;

public class SrcProperty extends CssUrlProperty {
    @Override
    public String getName() {
        return "src";
    }

    @Override
    public CssPropertyId getId() {
        return CssPropertyId.SRC;
    }

    @Override
    public CssValue parse(CssNode node, CssContext context) {
        // Results keep the order of the nodes, and a null start yields an empty list.
        CssValueList list = new CssValueList();
        while (node != null) {
            switch (node.getType()) {
                case 0:
                    // The node itself is kept inside the value, unconverted.
                    list.add(new CssNodeValue(node));
                    break;
                case 24:
                case 36:
                    // Both types are stored the same way, from the node's getValue.
                    list.add(new StringValue(node.getValue()));
                    break;
                case 41:
                    // function: its argument tokens are joined with spaces into one keyword
                    CssKeyword parameter = null;
                    if (node.getChild() != null) {
                        String input = StringHelper.EMPTY;
                        // Only child types 35 and 36 may appear; children "a" and "b" give the
                        // parameter "a b".
                        for (CssNode child = node.getChild(); child != null; child = child.next()) {
                            switch (child.getType()) {
                                case 35:
                                case 36:
                                    // The separator is added only once input already holds text,
                                    // so there is no leading space. A child with an empty value
                                    // adds nothing, and no space is put before the next child.
                                    if (input.length() != 0) {
                                        input = StringHelper.concat(input, " ");
                                    }
                                    input = StringHelper.concat(input, child.getValue());
                                    break;
                                default:
                                    // Any other child type ends the whole parse, and the values
                                    // already collected are discarded with the list.
                                    throw ValueErrors.unexpected(node.getType());
                            }
                        }
                        parameter = new CssKeyword(input);
                    }
                    // The last character of the node's text is dropped to form the function name,
                    // so a 4-character text yields a 3-character name.
                    String name = node.getText();
                    if (parameter != null) {
                        list.add(new CssFunction(
                                StringHelper.substring(name, 0, name.length() - 1),
                                parameter));
                    } else {
                        // When the node has no children, the function is built from its name
                        // alone, without a parameter.
                        list.add(new CssFunction(
                                StringHelper.substring(name, 0, name.length() - 1)));
                    }
                    break;
                default:
                    throw ValueErrors.unexpected(node.getType());
            }
            node = node.next();
        }
        return list;
    }
}
