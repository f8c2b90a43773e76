/*
 * Pairs an operator name with the operator set asked whether it is supported and with the Runnable
 * that carries it out; all three are fixed at construction.
 */
package com.belvovio.search.internal.postscript.operators;

import com.belvovio.search.internal.vendor.core.rendering.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.vendor.core.rendering.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.dictionaryops.OperatorBase;

/**
 * A named operator bound to the operator set it belongs to and the action that runs it.
 */
public class PostScriptOperator
{
    private final String operatorName;
    private final OperatorBase operatorSet;
    private final Runnable operatorAction;
    
    /**
     * The checks run in the order name, set, action, so when several arguments are bad the name
     * error is the one thrown.
     */
    public PostScriptOperator(String name, OperatorBase operatorSet, Runnable action)
    {
        if (StringHelper.isNullOrEmpty(name))
            throw new InvalidArgumentException("operatorName");
        
        if (operatorSet == null)
            throw new ArgumentNullException("operatorSet");
        
        if (action == null)
            throw new ArgumentNullException("operatorAction");
        
        this.operatorName = name;
        this.operatorSet = operatorSet;
        this.operatorAction = action;
    }
    
    public final boolean isSupported()
    {
        // Support is not cached: each call asks operatorSet.dispatchOperator about the stored
        // name.
        return operatorSet.dispatchOperator(operatorName);
    }
    
    public final void execute()
    {
        // Runs the action without consulting isSupported, so a caller that needs that check must
        // make it first.
        operatorAction.run();
    }
}
