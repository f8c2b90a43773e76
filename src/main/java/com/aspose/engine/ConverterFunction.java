/*
 * Evaluates a function that advances a date by a box size within a layout, taking two or three
 * arguments. The evaluated object supplies the context and a default layout. A QueryNode supplies
 * them directly, and any other object is treated as a Node2. The first argument is read as a date
 * and the second as a box size. An optional third argument names a layout that is resolved through
 * the context registry and replaces the default. Any RuntimeException raised along the way is
 * rethrown as a FunctionException carrying the display name.
 */
package com.aspose.engine;

import com.belvovio.search.internal.core.api.types.exceptions.ValueException;
import com.belvovio.search.internal.c.a.t.private_.convert.ArrayValue;
import com.belvovio.search.internal.c.a.t.private_.convert.NumberBuilder;
import com.belvovio.search.internal.core.api.types.private_.util.TypeUtil;

class ConverterFunction extends Converter {
    public ConverterFunction() {
        super(EncodedStrings.decode(new byte[]{}));
    }

    @Override
    public Evaluable createCopy() {
        return new ConverterFunction();
    }

    @Override
    public Object apply(Object o) {
        try {
            QueryNode queryNode = TypeUtil.cast(o, QueryNode.class);

            Context context;
            LayoutNode layout;

            if (queryNode != null) {
                context = queryNode.getContext();
                layout = queryNode.getDocument();
            } else {
                // Anything that is not a QueryNode is cast straight to Node2, so an object of
                // neither type throws ClassCastException, which the catch below converts to a
                // FunctionException.
                Node2 node = (Node2) o;
                context = node.getNodeContext();

                LayoutNode candidate =
                        node.findLayout(AttributeKey.NODE_LAYOUT.key());
                // The node's own layout attribute wins, and the context's layout entry is only
                // consulted when the node has none.
                if (candidate == null)
                    candidate = context.lookup(AttrKey.LAYOUT.key());
                layout = candidate;
            }

            ArrayValue date = toDate(new
                            ArgReader(this.params().argAt(0).getExpression()).read(o)).cloneValue();
            // A date whose time part is the same as NumberBuilder.NONE is multiplied by a copy of
            // the time part of the context's OFFSET setting before use.
            if (NumberBuilder.sameAs(date.timePart(), NumberBuilder.NONE))
                date = date.multiply(context.getSetting(AttrKey.OFFSET).timePart().copy()).cloneValue();
            BoxSize box = toBoxSize(context,
                    new ArgReader(this.params().argAt(1).getExpression()).read(o)).cloneBox();

            // The third argument is cast to String and resolved in the registry, and the result
            // replaces the layout found above even when it is null.
            if (this.params().size() > 2)
                layout =
                        context.getRegistry().resolve(TypeUtil.cast(new
                                ArgReader(this.params().argAt(2).getExpression()).read(o), String.class));

            // A null layout, whether found or resolved, fails here, and the catch turns the
            // ValueException into a FunctionException.
            if (layout == null)
                throw new ValueException(EncodedStrings.decode(new byte[]{}));

            return layout.advanceInContext(date.cloneValue(),
                    box.cloneBox(), layout);
        } catch (RuntimeException ex) {
            throw new FunctionException(this.getDisplayName());
        }
    }

    /**
     * Together with minArgumentCount this allows 2 or 3 arguments, matching the argAt(0) to
     * argAt(2) reads in apply.
     */
    @Override
    protected int maxArgumentCount() {
        return 3;
    }

    @Override
    public int minArgumentCount() {
        return 2;
    }
}
