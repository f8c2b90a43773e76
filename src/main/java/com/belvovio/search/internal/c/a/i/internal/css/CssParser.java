/*
 * Parses CSS text or a byte stream into a stylesheet object model, and a selector string into a
 * selector list. A tokenizer first builds a token tree; parseRules then walks its top-level
 * children, and parseNode dispatches each one by token type to a rule-specific method. Those
 * methods open and close rules on the shared builder, while property declarations go through
 * currentSink. currentSink is swapped for block rules and selector-list parsing and put back in
 * finally blocks. Errors are written to the settings' error log; the public entry points catch
 * every Throwable and return an empty result instead of throwing.
 */
package com.belvovio.search.internal.c.a.i.internal.css;

import com.belvovio.search.internal.core.lib.html.internal.Exceptions.ArgumentException3;
import com.belvovio.search.internal.css.values.FontData;
import com.belvovio.search.internal.core.lib.html.internal.cssom.ICssStyleSheet;
import com.belvovio.search.internal.core.lib.html.internal.cssom.RuleList;
import com.belvovio.search.internal.core.lib.html.internal.cssom.SelectorList;
import com.belvovio.search.internal.css.values.UriReference;
import com.belvovio.search.internal.core.lib.html.internal.cssom.ValueFactory;
import com.belvovio.search.internal.css.values.XmlNode;
import com.belvovio.search.internal.core.lib.html.internal.env.CssEnvironment;
import com.belvovio.search.internal.core.lib.html.internal.helpers.KeywordTable;
import com.belvovio.search.internal.core.lib.html.internal.helpers.TypeUtils;
import com.belvovio.search.internal.core.lib.html.internal.input.CharBuffer;
import com.belvovio.search.internal.core.lib.html.internal.input.PropertyNode;
import com.belvovio.search.internal.core.lib.html.internal.input.StreamSource;
import com.belvovio.search.internal.core.lib.html.internal.input.StringSource;
import com.belvovio.search.internal.core.lib.html.internal.media.Selector;
import com.belvovio.search.internal.core.lib.html.internal.model.CssFactory;
import com.belvovio.search.internal.core.lib.html.internal.model.CssStylesheet;
import com.belvovio.search.internal.core.lib.html.internal.model.EmptySelectorList;
import com.belvovio.search.internal.core.lib.html.internal.model.RowSink;
import com.belvovio.search.internal.core.lib.html.internal.model.StyleRule;
import com.belvovio.search.internal.core.lib.html.internal.nth.NthExpression;
import com.belvovio.search.internal.core.lib.html.internal.parser.CharReader;
import com.belvovio.search.internal.core.lib.html.internal.parser.CssTokenizer;
import com.belvovio.search.internal.core.lib.html.internal.parser.TokenText;
import com.belvovio.search.internal.core.lib.html.internal.selectors.CompoundSelector;
import com.belvovio.search.internal.core.lib.html.internal.selectors.ElementSelector;
import com.belvovio.search.internal.core.lib.html.internal.selectors.NodeFactory;
import com.belvovio.search.internal.core.lib.html.internal.selectors.Qualifier;
import com.belvovio.search.internal.core.lib.html.internal.selectors.SelectorFactory;
import com.belvovio.search.internal.core.lib.html.internal.selectors.SimpleSelector;
import com.belvovio.search.internal.core.lib.html.internal.selectors.UniversalSelector;
import com.belvovio.search.internal.c.a.i.internal.encoding.TextBuffer;
import com.belvovio.search.internal.core.lib.html.internal.tree.PropertyToken;
import com.belvovio.search.internal.core.lib.html.internal.tree.Token;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.core.lib.html.internal.vendor.PrefixHelper;
import com.belvovio.search.internal.core.lib.html.internal.vendor.VendorPrefix;
import com.belvovio.search.internal.core.lib.html.system.collections.Generic.ObjectList;
import com.belvovio.search.internal.core.lib.html.system.collections.Generic.StringCollection;
import com.belvovio.search.internal.core.lib.html.system.io.ByteStream;
import com.belvovio.search.internal.core.lib.html.system.io.Stream;

import java.util.Iterator;

/**
 * Selectors are built through nodeFactory and selectorFactory, and property values are built as
 * chains of CssNode, each new node linked after the previous one and the head recovered with
 * getFirst.
 */
public class CssParser implements ICssParser {
    /**
     * Taken from the settings at construction; every report method writes here.
     */
    private final ErrorLog errorLog;
    private final RowSink settings;
    private final NodeFactory nodeFactory = NodeFactory.getInstance();
    private final SelectorFactory selectorFactory = SelectorFactory.getInstance();
    private final CssFactory factory = CssFactory.getInstance();
    private final CssEnvironment environment;
    /**
     * Only the constructor assigns this, and parseRules, parseBlockRule and parseImportRule cast
     * it to StyleRuleHandler, so it must stay that type.
     */
    private RuleHandler builder;
    /**
     * Receives every apply call made by parseDeclaration. It normally equals builder, is a
     * CssPropertyApplier while a block rule is being filled, and is a SelectorListCollector inside
     * parseSelectorGroup.
     */
    private CssTokenWriter currentSink;
    /**
     * parseCompoundPart switches on the position of a lowercased pseudo name in this table, so the
     * order fixes the case labels: "lang(" is 12, "not(" is 13 and "empty" is 27. Reordering or
     * inserting entries changes which factory method a name reaches. Entries from "target" onward,
     * and any index without a case label, end up in createPseudo.
     */
    private static final KeywordTable pseudoClassNames = new KeywordTable("first-child", "last-child", "only-child", "first-of-type", "last-of-type", "only-of-type", "root", "link", "nth-child(", "nth-last-child(", "nth-of-type(", "nth-last-of-type(", "lang(", "not(", "enabled", "disabled", "checked", "indeterminate", "valid", "invalid", "required", "optional", "in-range", "out-of-range", "read-only", "read-write", "dir(", "empty", "target", "selection", "hover", "focus", "first-line", "first-letter", "before", "after");

    /**
     * Delegates with a null environment.
     */
    public CssParser(final RowSink settings) {
        this(settings, null);
    }

    /**
     * builder and currentSink start as the same StyleRuleHandler, which is given this parser, the
     * settings and the environment.
     */
    public CssParser(final RowSink settings, final CssEnvironment environment) {
        this.errorLog = settings.getErrorLog();
        this.settings = settings;
        this.environment = environment;
        final StyleRuleHandler handler;
        this.currentSink = this.builder = handler = new StyleRuleHandler(this, settings, environment);
    }

    /**
     * Chains StringSource, CharReader, CharBuffer and CssTokenizer, then hands the root token to
     * parseRules. Any Throwable, including those escaping parseRules, is logged and replaced by a
     * new empty stylesheet, so all partial results are discarded.
     */
    public ICssStyleSheet parseStylesheet(final String text) {
        try {
            final CssTokenizer tokenizer = new CssTokenizer(new CharBuffer(new CharReader(new StringSource(text))));
            ICssStyleSheet result = this.parseRules(tokenizer.tokenize());
            return result;
        }
        catch (Throwable e) {
            this.reportError(e);
            // The fallback stylesheet is created through the environment's value factory and
            // initialised with this parser's settings and environment, so callers never receive
            // null.
            final CssStylesheet stylesheet = (CssStylesheet)((ValueFactory)this.environment.getFactories().getValueFactory()).createStylesheet(StringHelper.DEFAULT_NAMESPACE, "all");
            stylesheet.init(this.settings, this.environment);
            return stylesheet;
        }
    }

    /**
     * Same pipeline and fallback as the string overload, with the source wrapping the given
     * stream; the stream is not disposed here, and the caller keeps ownership of it.
     */
    public ICssStyleSheet parseStylesheet(final Stream stream) {
        try {
            final CssTokenizer tokenizer = new CssTokenizer(new CharBuffer(new CharReader(new StreamSource(stream))));
            ICssStyleSheet result = this.parseRules(tokenizer.tokenize());
            return result;
        }
        catch (Throwable e) {
            this.reportError(e);
            final CssStylesheet stylesheet = (CssStylesheet)((ValueFactory)this.environment.getFactories().getValueFactory()).createStylesheet(StringHelper.DEFAULT_NAMESPACE, "all");
            stylesheet.init(this.settings, this.environment);
            return stylesheet;
        }
    }

    /**
     * Uses tokenizeSelectorList instead of tokenize, and returns an EmptySelectorList bound to the
     * settings if anything throws.
     */
    public SelectorList parseSelectorList(final String selectorText) {
        try {
            final CssTokenizer tokenizer = new CssTokenizer(new CharBuffer(new CharReader(new StringSource(selectorText))));
            SelectorList result = this.parseSelectorGroup(tokenizer.tokenizeSelectorList());
            return result;
        }
        catch (Throwable e) {
            this.reportError(e);
            return new EmptySelectorList(this.settings);
        }
    }

    @Override
    public CssFactory getFactory() {
        return this.factory;
    }

    /**
     * The Throwable overload keeps the exception as the record's cause; the ArgumentException3
     * overload below records only the message. Java picks between them by the argument's static
     * type.
     */
    private void reportError(final Throwable e) {
        this.errorLog.addWithCause(new RecordHelper(e.getMessage(), e));
    }

    private void reportError(final ArgumentException3 e) {
        this.errorLog.add(new RecordHelper(e.getMessage()));
    }

    private void reportMessage(final String value) {
        this.errorLog.add(new RecordHelper(value));
    }

    /**
     * The character text is substituted into the fixed message through a {0} placeholder.
     */
    private void reportInvalidCharacter(final String ch) {
        this.errorLog.add(new RecordHelper(StringHelper.format("The character '{0}' is not valid in the current state.", new Object[] { ch })));
    }

    /**
     * Each top-level child is parsed in its own try, so an UnexpectedTokenException or
     * InvalidValueException skips only that rule and the rest of the sheet is still read. Other
     * exceptions escape to the public entry point. An error root, checked by isErrorToken, still
     * yields an opened and closed, empty stylesheet.
     */
    ICssStyleSheet parseRules(final Token root) {
        this.builder.startStylesheet();
        if (!this.isErrorToken(root)) {
            for (int count = root.getChildCount(), i = 0; i < count; ++i) {
                try {
                    this.parseNode(root.getChild(i));
                }
                catch (UnexpectedTokenException e) {
                    this.reportError(e);
                }
                catch (InvalidValueException e2) {
                    this.reportError(e2);
                }
            }
        }
        this.builder.endStylesheet();
        // The result is read from the handler only after endStylesheet has been called.
        return ((StyleRuleHandler)this.builder).getCurrent();
    }

    /**
     * Installs a fresh SelectorListCollector as currentSink, so declarations parsed from type-101
     * children are applied to the collector rather than to a rule. Children of other types are
     * skipped. The previous sink is restored in finally, even when parsing throws.
     */
    SelectorList parseSelectorGroup(final Token root) {
        final CssTokenWriter previous = this.currentSink;
        try {
            final SelectorListCollector collector = new SelectorListCollector(this.settings, this.environment);
            this.currentSink = collector;
            int i = 0;
            while (i < root.getChildCount()) {
                final Token child = root.getChild(i++);
                if (101 == child.getType()) {
                    this.parseDeclarations(child);
                }
            }
            SelectorList selectorList = collector.build();
            return selectorList;
        }
        finally {
            // Compares with TypeHelper.areEqual and reassigns only when the sink actually changed.
            if (!TypeHelper.areEqual(this.currentSink, previous)) {
                this.currentSink = previous;
            }
        }
    }

    /**
     * Dispatches by token type. Types 0, 53 and 56 only log the token's text, and any type without
     * a case is ignored silently. parseRuleBlock also calls this for nested type-97 children,
     * which go to parseFunctionRule.
     */
    void parseNode(final Token token) {
        switch (token.getType()) {
            case 10: {
                this.parseSelectorText(token);
                break;
            }
            case 18: {
                this.parseCharsetRule(token);
                break;
            }
            case 41: {
                this.parsePageRule(token);
                break;
            }
            case 74: {
                this.parseNamedValue(token);
                break;
            }
            case 0:
            case 53:
            case 56: {
                this.reportMessage(token.getText());
                break;
            }
            case 47: {
                this.parseImportRule(token);
                break;
            }
            case 84: {
                this.parseMediaRule(token);
                break;
            }
            case 67: {
                this.parseRuleBlock(token);
                break;
            }
            case 97: {
                this.parseFunctionRule(token);
                break;
            }
            case 25: {
                this.parseBlockRule(token);
                break;
            }
        }
    }

    /**
     * The first loop gathers selectors from type-68 children, skips other types and stops at the
     * first type-97 child. It leaves i pointing there, so the second loop begins at that child and
     * parses each later type-97 child as a nested rule between startRuleSet and endRule. With no
     * type-97 child, i equals the child count and no nested rules are parsed. Selectors that parse
     * to null are dropped.
     */
    void parseRuleBlock(final Token token) {
        try {
            final ObjectList<Selector> selectors = new ObjectList<Selector>();
            int i;
            for (i = 0; i < token.getChildCount(); ++i) {
                final Token child = token.getChild(i);
                if (child.getType() == 68) {
                    final Selector selector = new SelectorParser().parse(child);
                    if (selector != null) {
                        selectors.addItem(selector);
                    }
                }
                else {
                    if (child.getType() == 97) {
                        break;
                    }
                    continue;
                }
            }
            this.builder.startRuleSet(selectors);
            while (i < token.getChildCount()) {
                final Token child = token.getChild(i++);
                if (child.getType() == 97) {
                    this.parseNode(child);
                }
            }
            this.builder.endRule();
        }
        catch (RecordHelper e) {
            this.reportError(e);
        }
    }

    /**
     * Expects the name in child 0 and the declaration group in child 1. A mismatched type is
     * logged, but parsing goes on with that token anyway. A token with no children adds nothing.
     */
    void parseBlockRule(final Token token) {
        if (token.getChildCount() == 0) {
            return;
        }
        final Token name = token.getChild(0);
        if (name.getType() != 45) {
            this.reportMessage(StringHelper.format("Unexpected token type '{0}'.", new Object[] { CssTokenizer.getTokenNames()[token.getType()] }));
        }
        final String blockName = name.getValue();
        final Token group = token.getChild(1);
        if (group.getType() != 101) {
            this.reportMessage(StringHelper.format("Unexpected token type '{0}'.", new Object[] { CssTokenizer.getTokenNames()[token.getType()] }));
        }
        try {
            this.builder.startBlockRule(blockName);
            // peekRule returns the rule just opened by startBlockRule. A CssPropertyApplier on it
            // receives the declarations directly, instead of the builder.
            final StyleRule rule = (StyleRule)((StyleRuleHandler)this.builder).peekRule();
            this.currentSink = new CssPropertyApplier(rule);
            this.parseDeclarations(group);
            this.builder.endRule();
        }
        finally {
            // Runs even when parseDeclarations throws, so later rules never write into this block
            // rule's applier.
            if (!TypeHelper.areEqual(this.currentSink, this.builder)) {
                this.currentSink = this.builder;
            }
        }
    }

    /**
     * startPage is always matched by endRule, even when the token has no declaration group.
     */
    void parsePageRule(final Token token) {
        this.builder.startPage();
        if (token.getChildCount() != 0) {
            final Token group = token.getChild(0);
            if (group.getType() != 101) {
                this.reportMessage(StringHelper.format("Unexpected token type '{0}'.", new Object[] { CssTokenizer.getTokenNames()[token.getType()] }));
            }
            this.parseDeclarations(group);
        }
        this.builder.endRule();
    }

    /**
     * With one child, the prefix is the default namespace and child 0 is the value; otherwise
     * child 0's text is the prefix and child 1 the value. Type-113 values are built as a URI and
     * all others as an identifier, and only their string form is passed to addNamedValue.
     */
    void parseNamedValue(final Token token) {
        Token valueToken;
        String prefix;
        if (token.getChildCount() == 1) {
            prefix = StringHelper.DEFAULT_NAMESPACE;
            valueToken = token.getChild(0);
        }
        else {
            prefix = token.getChild(0).getText();
            valueToken = token.getChild(1);
        }
        String value;
        if (valueToken.getType() == 113) {
            value = CssValues.createUri(null, valueToken).getString();
        }
        else {
            value = CssValues.createIdentifier(null, valueToken.getText()).getString();
        }
        this.builder.addNamedValue(prefix, value);
    }

    void parseCharsetRule(final Token token) {
        // Strips the 10-character rule prefix and the 2 trailing characters.
        final String encoding = StringHelper.substring(token.getText(), 10, token.getText().length() - 12);
        // The charset rule is added and closed immediately, since it has no body.
        this.builder.addCharset(encoding);
        this.builder.endRule();
    }

    /**
     * Reads the URI from a type-105 (identifier) or type-113 (URI) child; if several appear, the
     * last one wins. Type-68 children are parsed into the media list. A type-0 child logs the
     * token's text and returns before anything is added to the builder.
     */
    void parseImportRule(final Token token) {
        String uri = null;
        final ObjectList<Selector> mediaList = new ObjectList<Selector>();
        final TokenIterator iter = new TokenIterator(token, TokenSet.of(22, 98, 100));
        while (iter.hasNext()) {
            final Token node = iter.nextToken();
            switch (node.getType()) {
                case 105: {
                    uri = CssValues.createIdentifier(null, node.getText()).getString();
                    continue;
                }
                case 113: {
                    uri = CssValues.createUri(null, node).getString();
                    continue;
                }
                case 0: {
                    this.reportError(ValueErrors.createError(token.getText()));
                    return;
                }
                case 68: {
                    mediaList.addItem(new SelectorParser().parse(node));
                    continue;
                }
                default: {
                    continue;
                }
            }
        }
        // @import is only allowed after rules of type 2 or 3.
        final RuleList rules = ((CssStylesheet)((StyleRuleHandler)this.builder).getCurrent()).getRules();
        // Walks every rule already in the current stylesheet. For example, a style rule whose type
        // is neither 2 nor 3, placed before the import, logs the error and returns, so nothing is
        // imported.
        if (rules.getCount() != 0) {
            final Iterator iterator = rules.ruleIterator();
            while (iterator.hasNext()) {
                final XmlNode rule = (XmlNode)iterator.next();
                if (3 != rule.getRuleType() && 2 != rule.getRuleType()) {
                    this.reportError(ValueErrors.createError(StringHelper.format("Invalid @import position at line {0}.", new Object[] { token.getLine() })));
                    return;
                }
            }
        }
        // The import rule is registered before loading, so it exists even when the resource loader
        // returns no data.
        this.builder.importRule(uri, mediaList);
        final FontData data = this.settings.getResources().getLoader().load(this.settings, new UriReference(uri));
        // Only non-empty data is parsed; a null or zero-length result leaves the import rule with
        // no attached stylesheet.
        if (data.getData() != null && data.getData().length != 0) {
            final ByteStream stream = new ByteStream(data.getData());
            try {
                // A separate parser is used because builder and currentSink hold the outer sheet's
                // state. It shares the same settings, and so logs to the same error log. Its
                // failures come back as an empty stylesheet, not as an exception.
                final CssStylesheet stylesheet = (CssStylesheet)new CssParser(this.settings, this.environment).parseStylesheet(stream);
                stylesheet.setBaseUri(uri);
                this.builder.addStylesheet(stylesheet);
            }
            finally {
                // Disposed in finally, so the byte stream is released even when setBaseUri or
                // addStylesheet throws.
                stream.dispose();
            }
        }
        // Closes the import rule opened by importRule, whether or not a stylesheet was attached.
        this.builder.endRule();
    }

    /**
     * Type-45 and type-90 children are folded one after another into a single compound selector
     * through parseCompoundPart. Type-101 children are parsed as declarations, and every other
     * type is logged and skipped. The selector is added only if at least one part was seen;
     * endRule always closes the media rule.
     */
    void parseMediaRule(final Token token) {
        this.builder.startMedia();
        CompoundSelector mediaSelector2 = null;
        int i = 0;
        while (i < token.getChildCount()) {
            final Token child = token.getChild(i++);
            switch (child.getType()) {
                case 45:
                case 90: {
                    mediaSelector2 = this.parseCompoundPart(child, mediaSelector2);
                    continue;
                }
                case 101: {
                    this.parseDeclarations(child);
                    continue;
                }
                default: {
                    this.reportMessage(StringHelper.format("Unexpected token type '{0}'.", new Object[] { CssTokenizer.getTokenNames()[token.getType()] }));
                    continue;
                }
            }
        }
        if (mediaSelector2 != null) {
            this.builder.addSelectors(new SimpleSelector[] { mediaSelector2 });
        }
        this.builder.endRule();
    }

    /**
     * Uses the token's own value when it has no children; otherwise it concatenates the values of
     * all its children with no separator. The rule is started and closed at once.
     */
    void parseSelectorText(final Token token) {
        final TextBuffer builder = new TextBuffer();
        if (token.getChildCount() == 0) {
            builder.appendString(token.getValue());
        }
        else {
            int i = 0;
            while (i < token.getChildCount()) {
                final Token child = token.getChild(i++);
                builder.appendString(child.getValue());
            }
        }
        this.builder.startSelector(builder.toString());
        this.builder.endRule();
    }

    /**
     * Child 0 gives the first compound; the loop then reads from child 1. For combinator types 30,
     * 19, 89 and 5, the case moves i to the next child and uses it as the right operand; the
     * shared ++i then steps past it. Type 99 stores the current selector and starts a new one from
     * that child itself. Type 101 ends the loop and becomes the declaration group. Example: [A,
     * 19, B, C(99), G(101)] gives child(A,B), then the list [A>B, C] with declarations from G.
     */
    void parseFunctionRule(final Token token) {
        final ObjectList<SimpleSelector> selectors = new ObjectList<SimpleSelector>();
        CompoundSelector current = this.parseCompound(token.getChild(0));
        Token group = null;
        int i = 1;
        boolean blockEnd = false;
        Token last = null;
        // A do-while, so child 1 is read even when the token has a single child.
        do {
            final Token child = token.getChild(i);
            switch (child.getType()) {
                case 0:
                case 56: {
                    // Type-0 and type-56 children abort the whole rule; parseRules catches this
                    // exception.
                    throw new UnexpectedTokenException(child.getText());
                }
                case 30: {
                    ++i;
                    last = token.getChild(i);
                    current = this.nodeFactory.adjacent((SimpleSelector)current, (SimpleSelector)this.parseCompound(last));
                    break;
                }
                case 19: {
                    ++i;
                    last = token.getChild(i);
                    current = this.nodeFactory.child(current, this.parseCompound(last));
                    break;
                }
                case 89: {
                    ++i;
                    last = token.getChild(i);
                    current = this.nodeFactory.sibling(current, this.parseCompound(last));
                    break;
                }
                case 5: {
                    ++i;
                    last = token.getChild(i);
                    current = this.nodeFactory.union((SimpleSelector)current, (SimpleSelector)this.parseCompound(last));
                    break;
                }
                case 99: {
                    selectors.addItem(current);
                    current = this.parseCompound(child);
                    break;
                }
                case 101: {
                    blockEnd = true;
                    group = child;
                    break;
                }
            }
            ++i;
        } while (i < token.getChildCount() && !blockEnd);
        // startDeclarations must come before addSelectors and the declarations, and the last
        // selector is added only here, after the loop.
        this.builder.startDeclarations();
        selectors.addItem(current);
        this.builder.addSelectors((SimpleSelector[])selectors.toArray(new SimpleSelector[0]));
        if (group != null) {
            this.parseDeclarations(group);
        }
        this.builder.endRule();
    }

    /**
     * A type-0 child logs its text and abandons the rest of the block. Other non-29 children are
     * logged by type name and skipped, and type-29 children are parsed as declarations.
     */
    void parseDeclarations(final Token token) {
        for (int i = 0, count = token.getChildCount(); i < count; ++i) {
            final Token child = token.getChild(i);
            if (child.getType() == 0) {
                this.reportMessage(StringHelper.format("Unexpected token type '{0}'.", new Object[] { child.getText() }));
                return;
            }
            else if (child.getType() != 29) {
                this.reportMessage(StringHelper.format("Unexpected token type '{0}'.", new Object[] { CssTokenizer.getTokenNames()[child.getType()] }));
            }
            else {
                this.parseDeclaration(child);
            }
        }
    }

    /**
     * A declaration needs at least two children. An optional leading type-117 child is skipped. An
     * optional type-39 child must hold "important" in any letter case, or the declaration is
     * dropped. Next comes the type-45 property name, and then a type-116 value list, whose
     * children are chained into CssNode values and applied to currentSink.
     */
    void parseDeclaration(final Token token) {
        if (token.getChildCount() <= 1) {
            this.reportMessage("Invalid property declaration.");
            return;
        }
        CssNode last = null;
        boolean isImportant = false;
        int i = 0;
        Token child = token.getChild(i);
        if (child.getType() == 117) {
            child = token.getChild(++i);
        }
        if (child.getType() == 39) {
            if (!"important".equals(StringHelper.toLowerCase(child.getChild(0).getText()))) {
                this.reportMessage(StringHelper.format("Undefined rule !'{0}'", new Object[] { child.getChild(0).getText() }));
                return;
            }
            isImportant = true;
            child = token.getChild(++i);
        }
        if (child.getType() == 45) {
            String propertyName = ((TokenText)((PropertyToken)child).getPropertyNode()).getName();
            i++;
            final Token group = token.getChild(i);
            if (group.getType() == 116) {
                try {
                    for (int count = group.getChildCount(), j = 0; j < count; ++j) {
                        last = this.parseSimpleSelector(group.getChild(j), last);
                    }
                    // Each value is linked after the previous one, so last is the tail. getFirst
                    // rewinds a chain of two or more nodes to its head; a single node is already
                    // the head.
                    if (last != null && last.getPrevious() != null) {
                        last = last.getFirst();
                    }
                    // stripPrefix fills these one-element arrays as out parameters. Only the bare
                    // name is kept; the detected prefix is discarded.
                    final VendorPrefix[] outPrefix = { VendorPrefix.DEFAULT };
                    final String[] outName = { null };
                    if (PrefixHelper.stripPrefix(propertyName, outPrefix, outName)) {
                        propertyName = outName[0];
                    }
                    this.currentSink.apply(propertyName, last, isImportant);
                }
                catch (UnexpectedTokenException e) {
                    // Rethrown so that parseRules, not this method, handles it and abandons the
                    // enclosing rule. Errors thrown as RecordHelper are logged, and only this
                    // declaration is dropped.
                    throw e;
                }
                catch (RecordHelper e2) {
                    this.reportError(e2);
                }
            }
            else {
                this.reportMessage(StringHelper.format("Unexpected token type '{0}'.", new Object[] { CssTokenizer.getTokenNames()[token.getType()] }));
            }
            return;
        }
        this.reportMessage(StringHelper.format("Unexpected token type '{0}'.", new Object[] { CssTokenizer.getTokenNames()[child.getType()] }));
    }

    /**
     * Builds one value node from a token and links it after last. The text is the TokenText name
     * when the property node is a TokenText, or its string value otherwise. A token with no
     * property node throws. Types without a case throw too: type 0 as UnexpectedTokenException,
     * others through ValueErrors.unexpectedToken.
     */
    CssNode parseSimpleSelector(final Token token, final CssNode last) {
        PropertyNode node = ((PropertyToken)token).getPropertyNode();
        if (node == null) {
            throw ValueErrors.unexpectedToken(token.getType(), token.getText());
        }
        final TokenText tokenText = TypeUtils.asType(node, TokenText.class);
        String text;
        if (tokenText != null) {
            text = tokenText.getName();
        }
        else {
            text = node.getStringValue();
        }
        CssNode result;
        switch (token.getType()) {
            case 45: {
                // Both checks must pass: the raw token text must be exactly 7 characters long and
                // the name must equal "inherit". Only then is a kind-12 string node made; anything
                // else becomes a keyword node.
                if (token.getText().length() == 7 && "inherit".equals(text)) {
                    result = CssValues.createString(last, (short)12, "inherit");
                    break;
                }
                result = CssValues.createKeyword(last, text);
                break;
            }
            case 44: {
                result = CssValues.createHexColor(last, token);
                break;
            }
            case 113: {
                result = CssValues.createUri(last, token);
                break;
            }
            case 88: {
                result = CssValues.createString(last, (short)1, text);
                break;
            }
            case 69: {
                result = CssValues.createString(last, (short)2, text);
                break;
            }
            case 105: {
                result = CssValues.createIdentifier(last, text);
                break;
            }
            case 103: {
                result = CssValues.createString(last, (short)4, text);
                break;
            }
            case 22: {
                // A comma token becomes a kind-0 string node holding ",", which keeps it in the
                // value chain.
                result = CssValues.createString(last, (short)0, ",");
                break;
            }
            case 42: {
                result = this.parseFunction(token, last);
                break;
            }
            case 63: {
                result = CssValues.createSpaceSeparated(last, token);
                break;
            }
            case 31:
            case 79:
            case 87: {
                result = CssValues.createNumeric(last, token);
                break;
            }
            default: {
                if (token.getType() == 0) {
                    throw new UnexpectedTokenException(token.getText());
                }
                throw ValueErrors.unexpectedToken(token.getType(), token.getText());
            }
        }
        return result;
    }

    /**
     * Arguments come from child 0 through parseExpression, or are null if there is none. Names
     * beginning r/R then e/E that pass the check against "rect(" become function kind 38; r/R then
     * g/G with "rgb(" become kind 27. Every other name becomes a pair of the name and its
     * arguments. charAt(0) and charAt(1) throw on names shorter than those positions.
     */
    CssNode parseFunction(final Token token, final CssNode last) {
        final String name = token.getText();
        CssNode args = null;
        if (token.getChildCount() != 0) {
            args = this.parseExpression(token.getChild(0));
        }
        switch (name.charAt(0)) {
            case 'r':
            case 'R': {
                switch (name.charAt(1)) {
                    case 'e':
                    case 'E': {
                        if (StringHelper.startsWith(name, "rect(", (short)3)) {
                            return CssValues.createFunction(last, (short)38, args);
                        }
                        break;
                    }
                    case 'g':
                    case 'G': {
                        if (StringHelper.startsWith(name, "rgb(", (short)3)) {
                            return CssValues.createFunction(last, (short)27, args);
                        }
                        break;
                    }
                }
                break;
            }
        }
        return CssValues.createPair(last, name, args);
    }

    /**
     * Only a type-116 token is accepted. Its children are chained in order, and the head of the
     * chain is returned, or null when there are no children.
     */
    CssNode parseExpression(final Token token) {
        if (token.getType() != 116) {
            throw ValueErrors.unexpectedToken(token.getType(), token.getText());
        }
        CssNode last = null;
        int i = 0;
        while (i < token.getChildCount()) {
            final Token child = token.getChild(i++);
            last = this.parseSimpleSelector(child, last);
        }
        return (last == null) ? null : last.getFirst();
    }

    /**
     * Folds the children from start to the end through parseCompoundPart. start must be a valid
     * child index, because the first call reads that child without a bounds check.
     */
    CompoundSelector parseSelectorSequence(final Token token, final int start) {
        int i = start;
        CompoundSelector cmp = null;
        cmp = this.parseCompoundPart(token.getChild(i++), cmp);
        while (i < token.getChildCount()) {
            final Token tk = token.getChild(i++);
            cmp = this.parseCompoundPart(tk, cmp);
        }
        return cmp;
    }

    /**
     * Each call adds one part to current. Element, any-element and pseudo tokens produce a
     * compound that is appended to current, or returned if current is null. Attribute, id, class
     * and pseudo-class tokens produce a qualifier. For example, ".a" alone becomes a universal
     * selector qualified by class a. Unknown token types return current unchanged.
     */
    CompoundSelector parseCompoundPart(final Token token, CompoundSelector current) {
        CompoundSelector compound = null;
        Qualifier qualifier = null;
        switch (token.getType()) {
            case 11: {
                qualifier = this.parseAttributeSelector(token);
                break;
            }
            case 45: {
                compound = this.nodeFactory.createElement(null, TokenText.getElementName(token));
                break;
            }
            case 33: {
                Token child = token.getChild(0);
                String prefix = null;
                if (child.getType() == 78) {
                    // A type-78 child marks a namespace prefix: the default namespace if it has no
                    // children, otherwise its first child's element name. The element or type-8
                    // (any element) token then follows in child 1.
                    prefix = ((child.getChildCount() == 0) ? StringHelper.DEFAULT_NAMESPACE : TokenText.getElementName(child.getChild(0)));
                    child = token.getChild(1);
                }
                if (child.getType() == 8) {
                    compound = this.nodeFactory.createAnyElement(prefix);
                    break;
                }
                compound = this.nodeFactory.createElement(prefix, TokenText.getElementName(child));
                break;
            }
            case 44: {
                qualifier = this.selectorFactory.createIdSelector(null, TokenText.getHashName(token));
                break;
            }
            case 20: {
                qualifier = this.selectorFactory.createClassSelector(null, TokenText.getIdentifier(token));
                break;
            }
            case 90: {
                if (token.getChildCount() == 0) {
                    // Moves the following siblings under this pseudo token.
                    int i = token.getIndex() + 1;
                    final Token parent = token.getParent();
                    // i is never incremented, because removeChild shifts the next sibling into
                    // position i. The loop ends once the parent has no children after this token.
                    while (i < parent.getChildCount()) {
                        final Token child2 = parent.getChild(i);
                        parent.removeChild(i);
                        token.addChild(child2);
                    }
                }
                int i = 0;
                // An optional leading type-117 child is skipped before the name is read.
                if (token.getChild(i).getType() == 117) {
                    i++;
                }
                String pseudoName = token.getChild(i).getText();
                final VendorPrefix[] outPrefix = { VendorPrefix.DEFAULT };
                final String[] outName = { null };
                if (PrefixHelper.stripPrefix(pseudoName, outPrefix, outName)) {
                    pseudoName = outName[0];
                }
                // i now points to the first argument child, which :not( and dir( read.
                ++i;
                // The token's span, end minus start, selects the branch; any value outside 1 to 2
                // is treated as 1.
                int index = token.getEnd() - token.getStart();
                if (index > 2 || index <= 0) {
                    index = 1;
                }
                switch (index) {
                    case 1: {
                        switch (CssParser.pseudoClassNames.indexOf(StringHelper.toLowerCase(pseudoName))) {
                            // The argument is parsed from i to the end. An argument of kind 9, or
                            // an element selector wrapping a universal selector, is rejected with
                            // the :not qualifier's text.
                            case 13: {
                                final CompoundSelector argument = this.parseSelectorSequence(token, i);
                                qualifier = this.selectorFactory.createNot(argument);
                                if (argument.getKind() == 9) {
                                    throw new InvalidValueException(qualifier.getText());
                                }
                                if (argument.getKind() == 0 && TypeUtils.isOfType(((ElementSelector)argument).getSelector(), UniversalSelector.class)) {
                                    throw new InvalidValueException(qualifier.getText());
                                }
                                break;
                            }
                            case 0: {
                                qualifier = this.selectorFactory.createFirstChild();
                                break;
                            }
                            case 1: {
                                qualifier = this.selectorFactory.createLastChild();
                                break;
                            }
                            case 2: {
                                qualifier = this.selectorFactory.createOnlyChild();
                                break;
                            }
                            case 3: {
                                qualifier = this.selectorFactory.createFirstOfType();
                                break;
                            }
                            case 4: {
                                qualifier = this.selectorFactory.createLastOfType();
                                break;
                            }
                            case 5: {
                                qualifier = this.selectorFactory.createOnlyOfType();
                                break;
                            }
                            case 6: {
                                qualifier = this.selectorFactory.createRoot();
                                break;
                            }
                            case 7: {
                                qualifier = this.selectorFactory.createLink();
                                break;
                            }
                            case 8: {
                                // The nth-* selectors take their expression from the children
                                // after the name, through parseValueList.
                                qualifier = this.selectorFactory.createNthChild(parseValueList(token));
                                break;
                            }
                            case 9: {
                                qualifier = this.selectorFactory.createNthLastChild(parseValueList(token));
                                break;
                            }
                            case 10: {
                                qualifier = this.selectorFactory.createNthOfType(parseValueList(token));
                                break;
                            }
                            case 11: {
                                qualifier = this.selectorFactory.createNthLastOfType(parseValueList(token));
                                break;
                            }
                            case 12: {
                                // Collects the text of every child from index 1, skipping type-22
                                // tokens. For example, [name, "en", ",", "fr"] gives the ids en
                                // and fr.
                                final StringCollection ids = new ObjectList<String>();
                                int j = 1;
                                while (j < token.getChildCount()) {
                                    final Token node = token.getChild(j++);
                                    if (node.getType() != 22) {
                                        ids.addItem(node.getText());
                                    }
                                }
                                qualifier = this.selectorFactory.createLang(ids);
                                break;
                            }
                            case 14: {
                                qualifier = this.selectorFactory.createEnabled();
                                break;
                            }
                            case 15: {
                                qualifier = this.selectorFactory.createDisabled();
                                break;
                            }
                            case 16: {
                                qualifier = this.selectorFactory.createChecked();
                                break;
                            }
                            case 17: {
                                qualifier = this.selectorFactory.createIndeterminate();
                                break;
                            }
                            case 18: {
                                qualifier = this.selectorFactory.createValid();
                                break;
                            }
                            case 19: {
                                qualifier = this.selectorFactory.createInvalid();
                                break;
                            }
                            case 20: {
                                qualifier = this.selectorFactory.createRequired();
                                break;
                            }
                            case 21: {
                                qualifier = this.selectorFactory.createOptional();
                                break;
                            }
                            case 22: {
                                qualifier = this.selectorFactory.createInRange();
                                break;
                            }
                            case 23: {
                                qualifier = this.selectorFactory.createOutOfRange();
                                break;
                            }
                            case 24: {
                                qualifier = this.selectorFactory.createReadOnly();
                                break;
                            }
                            case 25: {
                                qualifier = this.selectorFactory.createReadWrite();
                                break;
                            }
                            case 26: {
                                qualifier = this.selectorFactory.createDir(token.getChild(i).getText());
                                break;
                            }
                            case 27: {
                                qualifier = this.selectorFactory.createEmpty();
                                break;
                            }
                            // Names with no case here, including table entries 28 to 35, become a
                            // pseudo compound rather than a qualifier.
                            default: {
                                compound = this.nodeFactory.createPseudo(null, pseudoName);
                                break;
                            }
                        }
                        break;
                    }
                    case 2: {
                        // On the span-2 branch, only the name at table index 12 is rejected; all
                        // others become pseudo compounds.
                        switch (CssParser.pseudoClassNames.indexOf(StringHelper.toLowerCase(pseudoName))) {
                            case 12: {
                                throw new InvalidValueException(pseudoName);
                            }
                            default: {
                                compound = this.nodeFactory.createPseudo(null, pseudoName);
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
        if (compound != null) {
            if (current == null) {
                return compound;
            }
            return this.nodeFactory.append(current, compound);
        }
        else {
            // A qualifier needs a base, so a universal selector is created when nothing precedes
            // it.
            if (qualifier != null) {
                if (current == null) {
                    current = this.nodeFactory.createUniversal();
                }
                return this.nodeFactory.qualify(current, qualifier);
            }
            return current;
        }
    }

    /**
     * An optional type-78 prefix comes first. Exactly one child after it means an existence test,
     * and exactly three (name, operator, value) mean a comparison; any other count throws. For
     * example, [lang, 104, en] with i at 0 and three children gives a dash match. The value is
     * normalised through createIdentifier, and unknown operator types are rejected.
     */
    Qualifier parseAttributeSelector(final Token token) {
        String prefix = null;
        int i = 0;
        if (token.getChild(i).getType() == 78) {
            prefix = ((token.getChild(i).getChildCount() == 0) ? StringHelper.DEFAULT_NAMESPACE : token.getChild(i).getChild(0).getText());
            ++i;
        }
        final String name = token.getChild(i).getText();
        if (i == token.getChildCount() - 1) {
            return this.selectorFactory.createAttributeExists(prefix, name);
        }
        if (i != token.getChildCount() - 3) {
            throw new UnexpectedTokenException(token.getValue());
        }
        final String value = CssValues.createIdentifier(null, token.getChild(i + 2).getText()).getString();
        switch (token.getChild(i + 1).getType()) {
            case 24: {
                return this.selectorFactory.createAttributeEquals(prefix, name, value);
            }
            case 28: {
                return this.selectorFactory.createAttributeIncludes(prefix, name, value);
            }
            case 104: {
                return this.selectorFactory.createAttributeDashMatch(prefix, name, value);
            }
            case 34: {
                return this.selectorFactory.createAttributePrefix(prefix, name, value);
            }
            case 35: {
                return this.selectorFactory.createAttributeSuffix(prefix, name, value);
            }
            case 49: {
                return this.selectorFactory.createAttributeSubstring(prefix, name, value);
            }
            default: {
                throw ValueErrors.invalidToken(token.getChild(i + 1));
            }
        }
    }

    /**
     * A type-0 token is rejected; otherwise every child is folded in order through
     * parseCompoundPart, starting from null.
     */
    CompoundSelector parseCompound(final Token token) {
        if (token.getType() == 0) {
            throw new InvalidValueException(token.getText());
        }
        final Token first = token.getChild(0);
        CompoundSelector cmp = null;
        cmp = this.parseCompoundPart(first, cmp);
        if (token.getChildCount() == 1) {
            return cmp;
        }
        for (int i = 1; i < token.getChildCount(); ++i) {
            final Token node = token.getChild(i);
            cmp = this.parseCompoundPart(node, cmp);
        }
        return cmp;
    }

    /**
     * With exactly two children, child 1's text is parsed directly. Otherwise each child from
     * index 1 is appended through appendObject, in order and with no separator added here, and the
     * joined text is parsed. Child 0, the name, is never included.
     */
    private static NthExpression parseValueList(final Token token) {
        if (token.getChildCount() == 2) {
            return NthExpression.parse(token.getChild(1).getText());
        }
        final TextBuffer builder = new TextBuffer();
        int i = 1;
        while (i < token.getChildCount()) {
            final Token child = token.getChild(i++);
            builder.appendObject(child);
        }
        return NthExpression.parse(builder.toString());
    }

    /**
     * A type-57 root logs its text as an invalid character and returns true, so parseRules skips
     * all of its children.
     */
    boolean isErrorToken(final Token token) {
        if (token.getType() == 57) {
            this.reportInvalidCharacter(token.getText());
            return true;
        }
        return false;
    }
}
