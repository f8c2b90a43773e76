package com.belvovio.search.internal.c.a.i.internal.dictionaryops;

import com.belvovio.search.internal.shaded.imaging.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shaded.imaging.core.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.shaded.imaging.core.internal.context.ExecutionContext;
import com.belvovio.search.internal.shaded.imaging.core.internal.diagnostics.Diagnostics;
import com.belvovio.search.internal.shaded.imaging.core.internal.dispatch.OperatorDispatcher;
import com.belvovio.search.internal.shaded.imaging.core.internal.events.EventSource;
import com.belvovio.search.internal.graphics.SavedGraphicsState;
import com.belvovio.search.internal.shaded.imaging.core.internal.objects.Dictionary2;
import com.belvovio.search.internal.shaded.imaging.core.internal.objects.ExecutionState;
import com.belvovio.search.internal.c.a.i.internal.postscript.PostScriptInterpreter;
import com.belvovio.search.internal.shaded.imaging.core.internal.rendering.RenderState;
import com.belvovio.search.internal.shaded.imaging.core.internal.stacks.NameResolver;
import com.belvovio.search.internal.shaded.imaging.core.internal.stacks.OperandStack;

/**
 * Provides the common base class for PS operator handler instances.
 */
public abstract class OperatorBase {

    /**
     * Empty handler which can be used as a safe default operator function.
     */
    protected static final Runnable NO_OP = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Set only by the dispatcher constructor; stays null when the no-argument constructor is used.
     */
    private OperatorDispatcher dispatcher;
    /**
     * Replaced on each setContext call and never reset to null, so it still points at the last
     * dispatch event after that event ends.
     */
    private ExecutionContext context;

    /**
     * Create a new OperatorBase that is associated with a particular OperatorDispatcher.
     *
     * @param dispatcher the dispatcher
     */
    protected OperatorBase(OperatorDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Construct an operator base instance without an operator dispatcher.
     */

    protected OperatorBase() {
    }

    /**
     * Return the callback context for the current operator dispatch event.
     *
     * @return ExecutionContext or null if no context has been assigned
     */
    public final ExecutionContext getContext() {
        return this.context;
    }

    /**
     * Return the page store for the current operator dispatch event.
     *
     * @return PostScriptInterpreter
     */
    public final PostScriptInterpreter getPageStore() {
        return this.context.getPageStore();
    }

    /**
     * Return the name resolver for the current operator dispatch event.
     * 
     * @return NameResolver
     */
    public final NameResolver getNameResolver() {
        return this.context.getNameResolver();
    }

    /**
     * Return the operand stack for the current operator dispatch event.
     * 
     * @return OperandStack
     */
    public final OperandStack getOperandStack() {
        return this.context.getOperandStack();
    }

    /**
     * Return the event broadcaster for the current operator dispatch event.
     * 
     * @return EventSource
     */
    public final EventSource<SavedGraphicsState> getEventSource() {
        return this.context.getEventSource();
    }

    /**
     * Return the diagnostics handler for the current operator dispatch event.
     * 
     * @return Diagnostics
     */
    public final Diagnostics getDiagnostics() {
        return this.context.getDiagnostics();
    }

    /**
     * Return the execution state for the current operator dispatch event.
     * 
     * @return ExecutionState
     */
    public final ExecutionState getExecutionState() {
        return this.context.getExecutionState();
    }

    /**
     * Return the dictionary for the current operator dispatch event.
     * 
     * @return Dictionary
     */
    public final Dictionary2 getDictionary() {
        return this.context.getDictionary();
    }

    /**
     * Return the rendering state for the current operator dispatch event.
     * 
     * @return RenderState
     */
    public final RenderState getRenderState() {
        return this.context.getRenderState();
    }

    /**
     * Assign the callback context for the current operator dispatch event.
     * 
     * @param ctx An ExecutionContext. Cannot be null.
     */
    public void setContext(ExecutionContext ctx) {
        // Rejecting null here keeps the context from being cleared once assigned, so the context
        // getters keep working after the first assignment.
        if (ctx == null) {
            throw new ArgumentNullException("context");
        }
        this.context = ctx;
    }

    /**
     * Invoke the operator handler associated with <code>operatorName</code>.
     *
     * @param operatorName A text label identifying the operator to invoke. Must not be null or empty.
     * @return the result reported by the operator dispatcher.
     */
    public final boolean dispatchOperator(String operatorName) {
        // Null and empty names are rejected here, so the dispatcher never receives them.
        if (StringHelper.isNullOrEmpty(operatorName)) {
            throw new InvalidArgumentException("operatorName");
        }

        // Requires an instance built with a dispatcher; after the no-argument constructor this
        // call fails with NullPointerException.
        return this.dispatcher.dispatch(operatorName, this.getOperandStack());
    }
}
