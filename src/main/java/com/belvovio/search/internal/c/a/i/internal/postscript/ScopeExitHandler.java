package com.belvovio.search.internal.c.a.i.internal.postscript;

import com.belvovio.search.internal.thirdparty.rendering.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.convert.IterableHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.operands.IndirectReference;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.operands.Procedure;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.reflection.TypeUtils;
import com.belvovio.search.internal.thirdparty.rendering.engine.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.thirdparty.rendering.engine.system.collections.Generic.ObjectList;

/**
 * Handles scoped execution context for loops and `stopped`, tracking when exit operators are encountered.
 */
public class ScopeExitHandler
{
    /**
     * Gets the list of loop operator names that open a loop scope.
     */
    public static final Iterable<String> loopOperators;

    /**
     * The list is static and shared by every handler instance.
     */
    static
    {
        ObjectList<String> keywords = new ObjectList();
        loopOperators = keywords;
        keywords.addItem("for");
        keywords.addItem("forall");
        keywords.addItem("loop");
        keywords.addItem("repeat");
        keywords.addItem("resourceforall");
    }

    /**
     * Only the keys matter here. Every stored value is false.
     */
    private final Dictionary2<String, Boolean> scopeEntries = new Dictionary2<>();
    private boolean terminated;

    /**
     * Indicates whether an internal scope is currently active.
     */
    public final boolean isActive()
    {
        return active;
    }

    private boolean active;

    /**
     * Starts a new loop-based internal scope, preparing to detect loop exit conditions.
     */
    public final void beginLoopScope()
    {
        // Starting a scope discards the previous one's entries, so scopes don't nest within one
        // handler.
        scopeEntries.clear();
        IterableHelper.forEach(loopOperators, new Callback<String>()
        {
            @Override
            public void invoke(String s)
            {
                scopeEntries.addItem(s, false);
            }
        });

        active = true;
    }

    /**
     * Starts a new `stopped` context.
     */
    public final void beginStoppedScope()
    {
        scopeEntries.clear();
        scopeEntries.addItem("stopped", false);
        active = true;
    }

    /**
     * Returns `true` if a `stopped` context is currently active.
     */
    public final boolean isStopped()
    {
        // markTerminated activates without adding entries, so this stays false unless a stopped
        // scope was begun.
        return active && scopeEntries.containsKey("stopped");
    }

    /**
     * Marks execution as terminated and keeps the scope active.
     */
    public final void markTerminated()
    {
        // Nothing in this class clears terminated. After this call matchesExitOperator returns
        // false for the handler's lifetime.
        terminated = true;
        active = true;
    }

    /**
     * Ends the current active scope and clears any tracking.
     */
    public final void endScope()
    {
        scopeEntries.clear();
        active = false;
    }

    /**
     * Determines whether the given operand names an operator tracked by the current scope.
     * Always `false` once execution was terminated.
     */
    public final boolean matchesExitOperator(Object operand)
    {
        if (operand == null)
            throw new ArgumentNullException("operand");

        if (terminated)
            return false;

        // Indirect references match by key and procedures match by name. Any other operand never
        // matches.
        IndirectReference estrOperator = TypeUtils.tryCast(operand, IndirectReference.class);
        if (estrOperator != null && scopeEntries.containsKey(estrOperator.getKey()))
            return true;

        Procedure opOperator = TypeUtils.tryCast(operand, Procedure.class);
        return opOperator != null && scopeEntries.containsKey(opOperator.getName());
    }
}
