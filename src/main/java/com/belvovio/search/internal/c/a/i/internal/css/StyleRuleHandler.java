/*
 * Builds a style sheet object model from parser callbacks. startStyleSheet must run first, because
 * it creates the sheet that every later rule is created against. Each start method asks the
 * parser's factory for a rule of a given type, with the rule on top of the stack as its parent,
 * and pushes the new rule. endRule pops it and attaches it either to the sheet's top-level rules
 * or, when nested, to an enclosing media rule. Style, declaration and font-face rules also set the
 * current declaration block, and apply writes parsed property values into it.
 */
package com.belvovio.search.internal.c.a.i.internal.css;

import com.belvovio.search.internal.bundled.rendering.html.internal.model.CssRule;
import com.belvovio.search.internal.css.values.XmlNode;
import com.belvovio.search.internal.bundled.rendering.html.internal.model.NamespaceRule;
import com.belvovio.search.internal.bundled.rendering.html.internal.model.ImportRule;
import com.belvovio.search.internal.bundled.rendering.html.internal.model.FontFaceRule;
import com.belvovio.search.internal.bundled.rendering.html.internal.model.SheetValue;
import com.belvovio.search.internal.bundled.rendering.html.internal.model.StyleValue;
import com.belvovio.search.internal.bundled.rendering.html.internal.cssom.FontFaceRuleImpl;
import com.belvovio.search.internal.bundled.rendering.html.internal.cssom.RuleContainer;
import com.belvovio.search.internal.bundled.rendering.html.internal.cssom.StyleRule;
import com.belvovio.search.internal.bundled.rendering.html.internal.cssom.StyleSheet;
import com.belvovio.search.internal.bundled.rendering.html.internal.cssom.CounterStyleRule;
import com.belvovio.search.internal.bundled.rendering.html.internal.cssom.RowSink;
import com.belvovio.search.internal.bundled.rendering.html.internal.cssom.NamedBlockRule;
import com.belvovio.search.internal.bundled.rendering.html.internal.cssom.MediaRule;
import com.belvovio.search.internal.bundled.rendering.html.internal.cssom.DeclarationBlock;
import com.belvovio.search.internal.bundled.rendering.html.internal.cssom.DeclarationRule;
import com.belvovio.search.internal.bundled.rendering.html.internal.cssom.MediaQueryList;
import com.belvovio.search.internal.bundled.rendering.html.internal.media.MediaQuery;
import com.belvovio.search.internal.bundled.rendering.html.internal.expressions.ValueExpression;
import com.belvovio.search.internal.bundled.rendering.html.internal.expressions.ValueElement;
import com.belvovio.search.internal.bundled.rendering.html.internal.properties.PropertyDefinition;
import com.belvovio.search.internal.core.html.rendering.internal.properties.CssCompositeProperty;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.bundled.rendering.html.internal.containers.EventSource;
import com.belvovio.search.internal.bundled.rendering.html.internal.helpers.TypeUtils;
import com.belvovio.search.internal.bundled.rendering.html.internal.dom.ParentStyleSheet;
import com.belvovio.search.internal.bundled.rendering.html.system.collections.Generic.ObjectCollection;

import java.util.Iterator;

class StyleRuleHandler implements RuleHandler {
    /**
     * Open rules, innermost on top. peekRule returns null when none are open.
     */
    private final EventSource<XmlNode> ruleStack;
    private StyleSheet styleSheet;
    /**
     * Target of apply, set by the style, declaration and font-face start methods. It is cleared
     * only when a type 1 rule ends, so apply must run while such a rule is open.
     */
    private DeclarationBlock declarations;
    private final RowSink context;
    private final ICssParser parser;
    private final ParentStyleSheet parentStyleSheet;

    public StyleRuleHandler(ICssParser parser, RowSink context, ParentStyleSheet parentStyleSheet) {
        this.parser = parser;
        this.context = context;
        this.parentStyleSheet = parentStyleSheet;
        ruleStack = new EventSource<>();
    }

    public CssRule getCurrent() {
        return styleSheet;
    }

    public XmlNode peekRule() {
        if (ruleStack.size() == 0) {
            return null;
        }
        return ruleStack.peek();
    }

    public void pushRule(XmlNode node) {
        ruleStack.push(node);
    }

    @Override
    public void startStyleSheet() {
        // With a parent, the sheet is created through the parent document's implementation for
        // media all. In either case it is then initialised with the shared context.
        if (parentStyleSheet != null) {
            SheetValue sheetValue = (SheetValue) parentStyleSheet.getDocument().getImplementation();
            styleSheet = (StyleSheet) sheetValue.createStyleSheet(StringHelper.EMPTY, "all");
        } else {
            styleSheet = new StyleSheet();
        }
        styleSheet.initialize(context, parentStyleSheet);
    }

    @Override
    public void endStyleSheet() {

    }

    @Override
    public void startStyleRule() {
        XmlNode oldRule = peekRule();
        // The new rule is created with the innermost open rule as its parent, or null at top
        // level. The other start methods follow the same pattern.
        XmlNode newRule = parser.getFactory().createRule((short) 1, styleSheet, oldRule);
        pushRule(newRule);
        declarations = (DeclarationBlock) ((StyleRule) newRule).getStyle();
    }

    @Override
    public void endRule() {
        // Top-level rules go straight into the sheet. A nested rule is added only when its parent
        // has type 4, the type startMediaRule creates. Under any other parent, this method
        // attaches the rule nowhere.
        XmlNode oldRule = ruleStack.pop();
        if (ruleStack.size() == 0) {
            ((RuleContainer) styleSheet.getRules()).add(oldRule);
        } else {
            XmlNode parenthRule = peekRule();
            if (parenthRule.getRuleType() == 4) {
                ((RuleContainer) ((MediaRule) parenthRule).getRules()).add(oldRule);
            }
        }
        // Only ending a type 1 style rule clears the declaration block. A declaration or font-face
        // rule leaves the block set after it ends.
        if (oldRule.getRuleType() == 1) {
            declarations = null;
        }
    }

    @Override
    public void startMediaRule(ObjectCollection<MediaQuery> mediaQuery) {
        XmlNode oldRule = peekRule();
        // The queries are copied into the new rule in collection order before the rule is pushed.
        MediaRule newRule = (MediaRule) parser.getFactory().createRule((short) 4, styleSheet, oldRule);
        MediaQueryList mediaQueryList = newRule.getMedia();
        Iterator<MediaQuery> iterator = mediaQuery.getEnumerator();
        while (iterator.hasNext()) {
            MediaQuery query = iterator.next();
            mediaQueryList.add(query);
        }
        pushRule(newRule);
    }

    @Override
    public void startDeclarationRule() {
        XmlNode oldRule = peekRule();
        XmlNode newRule = parser.getFactory().createRule((short) 5, styleSheet, oldRule);
        declarations = (DeclarationBlock) ((DeclarationRule) newRule).getDeclarationBlock();
        pushRule(newRule);
    }

    @Override
    public void addProperty(String name, String value) {
        // Sheet-level properties are stored on the sheet itself, not on the current rule, so no
        // rule needs to be open.
        styleSheet.getProperties().set(name, value);
    }

    @Override
    public void startCounterStyleRule(String name) {
        XmlNode oldRule = peekRule();
        CounterStyleRule newRule = (CounterStyleRule) parser.getFactory().createRule((short) 11, styleSheet, oldRule);
        newRule.setName(name);
        pushRule(newRule);
    }

    @Override
    public void startNamespaceRule(String value) {
        XmlNode oldRule = peekRule();
        NamespaceRule newRule = (NamespaceRule) parser.getFactory().createRule((short) 2, styleSheet, oldRule);
        newRule.setValue(value);
        pushRule(newRule);
    }

    @Override
    public void startNamedBlockRule(String name, ObjectCollection<MediaQuery> mediaQuery) {
        XmlNode oldRule = peekRule();
        NamedBlockRule newRule = (NamedBlockRule) parser.getFactory().createRule((short) 3, styleSheet, oldRule);
        newRule.setName(name);
        MediaQueryList mediaQueryList = newRule.getMediaList();
        Iterator<MediaQuery> iterator = mediaQuery.getEnumerator();
        while (iterator.hasNext()) {
            MediaQuery query = iterator.next();
            mediaQueryList.add(query);
        }
        pushRule(newRule);
    }

    @Override
    public void startFontFaceRule() {
        XmlNode oldRule = peekRule();
        FontFaceRule newRule = (FontFaceRule) parser.getFactory().createRule((short) 6, styleSheet, oldRule);
        declarations = (DeclarationBlock) newRule.getStyle();
        pushRule(newRule);
    }

    @Override
    public void startImportRule(String value) {
        XmlNode oldRule = peekRule();
        ImportRule newRule = (ImportRule) parser.getFactory().createRule((short) 0, styleSheet, oldRule);
        newRule.setHref(value);
        pushRule(newRule);
    }

    @Override
    public void addStyleSheet(CssRule value) {
        XmlNode oldRule = peekRule();
        // The embedded sheet is parented to this sheet in every case. It is attached only when the
        // innermost open rule is a named block rule; otherwise the open rule's type is reported.
        NamedBlockRule namedBlockRule = TypeUtils.tryCast(oldRule, NamedBlockRule.class);
        ((StyleSheet) value).setParentStyleSheet(styleSheet);
        if (namedBlockRule == null) {
            context.getErrorHandler().report(new CssErrorMessage(StringHelper.format("CSS Rule '{0}' is not supported embedded stylesheets.", new Object[]{peekRule().getRuleType()})));
        } else {
            ((StyleSheet) value).setOwnerRule(peekRule());
            namedBlockRule.addStyleSheet(value);
        }
    }

    @Override
    public void addExpressions(ValueElement[] values) {
        XmlNode oldRule = peekRule();
        // Only style rules (type 1) and font-face rules (type 6) keep expressions, and for any
        // other open rule the values are dropped. Each element must be a ValueExpression.
        for (ValueElement element : values) {
            ValueExpression exp = (ValueExpression) element;
            if (oldRule.getRuleType() == 1) {
                ((StyleRule) oldRule).getExpressions().add(exp);
            } else if (oldRule.getRuleType() == 6) {
                ((FontFaceRuleImpl) oldRule).getExpressions().add(exp);
            }
        }
    }

    @Override
    public void apply(String property, CssNode value, boolean important) {
        // Property names are matched in lower case. An unknown name is reported rather than
        // thrown.
        int pId = context.getPropertyIndex(StringHelper.toLower(property));
        if(pId != -1 ){
            PropertyDefinition propertyDefinition = context.getProperty(pId);
            if(!context.isCompositeProperty(pId)){
                StyleValue cssValue = propertyDefinition.parse(value, context);
                // A single-value property given a chain of several nodes throws, unless its parsed
                // value has CSS value type 2.
                if(cssValue.getCssValueType() != 2 && value.getNext() != null){
                    throw ValueErrors.multipleValuesNotAllowed(property);
                }
                declarations.setProperty(pId, cssValue, important);
            } else {
                // Composite properties are not stored directly. Instead, the whole value chain,
                // the importance flag and this handler are passed to the composite property's
                // expand method.
                TypeUtils.tryCast(propertyDefinition, CssCompositeProperty.class).expand(context, this, value, important);

            }
        } else {
            context.getErrorHandler().report(new CssErrorMessage(StringHelper.format("Invalid property name '{0}'.", new Object[]{property})));
        }
    }
}
