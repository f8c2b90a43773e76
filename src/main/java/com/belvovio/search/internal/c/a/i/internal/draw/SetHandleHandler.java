/*
 * Copies the handle carried by the instruction into the graphics state unchanged.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.HandleInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class SetHandleHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        // The cast requires a HandleInstruction and throws ClassCastException otherwise.
        HandleInstruction handle = (HandleInstruction) instruction;
        // Unlike the byte-operand handlers, this handler applies no mask, so the handle reaches
        // setHandle exactly as getHandle returns it.
        context.getGraphicsState().setHandle(handle.getHandle());
    }
}
