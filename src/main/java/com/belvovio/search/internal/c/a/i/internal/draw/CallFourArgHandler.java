/*
 * Executes a call instruction by converting its two raw rectangles to RectangleF values and
 * passing them, with the instruction's integer argument, to the execution context's call on the
 * instruction's target.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.CallInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.values.ValueFactory;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class CallFourArgHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        // The cast throws ClassCastException if any other instruction type is routed here, so this
        // handler must be registered only for call instructions.
        CallInstruction call = (CallInstruction) instruction;
        // Both rectangles are converted before the call, so the context receives RectangleF values
        // rather than raw instruction data, first and second in that order.
        RectangleF rect1 = ValueFactory.toRectangleF(call.getFirstRectangle());
        RectangleF rect2 = ValueFactory.toRectangleF(call.getSecondRectangle());
        int value = call.getIntArgument();
        context.call(call.getTarget(), rect1, rect2, value);
    }
}
