package com.belvovio.search.internal.c.a.i.internal.postscript;

import com.belvovio.search.internal.thirdparty.rendering.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.Exceptions.PsException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.binding.ContextBinder;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.context.RenderState;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.evaluation.OperandDispatcher;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.evaluation.OperandParser;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.execution.ExecutionContext;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.operands.ExecutionState;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.operands.PsName;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.operators.OperatorRegistry;
import com.belvovio.search.internal.c.a.i.internal.systemparams.SystemParams;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.text.SourceReader;
import com.belvovio.search.internal.thirdparty.rendering.engine.internal.tokens.TokenStream;

/**
 * Represents a PostScript interpreter. Executes streams of tokens from the current [ExecutionState].
 */
public class PostScriptInterpreter
{
    /**
     * Gets the execution scope exit logic handler.
     */
    public final ScopeExitHandler getScopeExitHandler()
    {
        return scopeExitHandler;
    }

    private final ScopeExitHandler scopeExitHandler;

    /**
     * Gets the loop executions logic handler.
     */
    public final LoopExecutor getLoopExecutor()
    {
        return loopExecutor;
    }

    private final LoopExecutor loopExecutor;

    /**
     * Gets the pending actions.
     */
    public final SystemParams getPendingActions()
    {
        return pendingActions;
    }

    private final SystemParams pendingActions;

    private final OperatorRegistry operators;
    private final ExecutionContext context;
    private final OperandDispatcher dispatcher;
    /**
     * Initializes a new instance of the [PostScriptInterpreter] class
     * @param apsContext The dependencies context.
     */
    public PostScriptInterpreter(RenderState apsContext)
    {
        if (apsContext == null)
            throw new ArgumentNullException("apsContext");
        operators = new OperatorRegistry();
        // The handler fields below are still unassigned at this point, so the context must not
        // read them while it is being constructed.
        context = new ExecutionContext(this, apsContext);
        dispatcher = new OperandDispatcher(context);
        scopeExitHandler = new ScopeExitHandler();
        // The loop executor shares the interpreter's handler, so loops and token execution see the
        // same active scope.
        loopExecutor = new LoopExecutor(scopeExitHandler);
        pendingActions = new SystemParams();

        // Operators are initialized against this context before their table is bound into its
        // definitions.
        operators.initialize(context);
        ContextBinder.bind(context.getDefinitions(), operators.getOperatorTable());
    }

    /**
     * Interprets the specified PostScript source: creates an execution state for it and executes its tokens.
     * The execution state is reset afterwards.
     * @param postScript
     */
    public final void runProcedure(String postScript)
    {
        if (StringHelper.isNullOrEmpty(postScript))
            throw new InvalidArgumentException("postScript");
        // Only one top-level run is allowed at a time. Nested source runs inside the current state
        // through executeStringOperand or executeFileOperand.
        if (context.getCurrentState() != null)
            throw new PsException("PostScript is already interpreting. Call RunProcedure instead.");

        try
        {
            // runSource sets the current state, which the next line reads its tokens from.
            runSource(postScript);
            runTokens(context.getCurrentState().getTokens());
        }
        finally
        {
            // The state is cleared even when execution throws, so the next runProcedure is not
            // rejected by the check above.
            resetState();
        }
    }

    /**
     * Executes an operand list in immediate execution mode, without postponement of string parsing.
     * @param operands
     */
    public final void runOperands(Iterable<Object> operands)
    {
        executeOperands(operands, false);
    }

    /**
     * Executes a list of operands within the current execution state.
     * @param operands
     * @param postponeStrings
     */
    public final void executeOperands(Iterable<Object> operands, boolean postponeStrings)
    {
        if (operands == null)
            throw new ArgumentNullException("operands");

        for(Object operand : operands)
        {
            // The operand is dispatched before the stop check, so it always runs. An operand that
            // activates a scope ends the rest of the list.
            dispatcher.dispatch(operand, postponeStrings);
            if (checkStop(operand))
                break;
        }
    }

    /**
     * Executes the tokens of the given file operand within the current execution state.
     * @param fileOperand
     */
    public final void executeFileOperand(ExecutionState fileOperand)
    {
        if (fileOperand == null)
            throw new ArgumentNullException("fileOperand");
        runTokens(fileOperand.getTokens());
    }

     /**
     * Parses the text of the given string operand into operands and executes them within the current execution state.
     * @param stringOperand
     */
    public final void executeStringOperand(PsName stringOperand)
    {
        if (stringOperand == null)
            throw new ArgumentNullException("stringOperand");
        // The parsed operands run immediately, with string parsing not postponed.
        Iterable<Object> operands = OperandParser.parseOperands(stringOperand.getName());
        runOperands(operands);
    }

    /**
     * Creates an execution state for the provided script source and makes it the current one.
     * @param source
     */
    private void runSource(String source)
    {
        // The execution state and the token stream share one reader.
        SourceReader charReader = new SourceReader(source);
        TokenStream tokens = new TokenStream(charReader);
        context.setCurrentState(new ExecutionState(charReader, tokens));
    }

    /**
     * Ends an active scope and clears the current execution state.
     */
    private void resetState()
    {
        // The scope is ended only if active. The terminated flag in the handler is left as it is.
        if (scopeExitHandler.isActive())
            scopeExitHandler.endScope();
        context.setCurrentState(null);
    }

    /**
     * Determines whether the interpreter should stop execution based on the current operand. Returns `true` if
     * execution must halt, `false` otherwise.
     * @param commandOperand
     */
    private boolean checkStop(Object commandOperand)
    {
        if (!scopeExitHandler.isActive())
            return false;
        // A matching exit operator closes the scope, and execution continues with the next
        // operand.
        if (scopeExitHandler.matchesExitOperator(commandOperand))
        {
            scopeExitHandler.endScope();
            return false;
        }

        return true;
    }


    /**
     * Executes a token stream until it ends or a scope becomes active.
     * @param tokens
     */
    private void runTokens(TokenStream tokens)
    {

        // A single-element array carries the token out of nextToken.
        String[] tokenRef = new String[] { null };
        while (tokens.nextToken(tokenRef))
        {
            String token = tokenRef[0];
            // This check runs after a token is read, so a scope activated earlier drops that token
            // unparsed.
            if (scopeExitHandler.isActive())
                break;

            Object operand = OperandParser.parseToken(token);
            dispatcher.dispatch(operand, false);
            if (checkStop(operand))
                break;
        }
    }


}
