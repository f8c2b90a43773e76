/*
 * Writes the instruction's integer and float values into the graphics state with two separate
 * setter calls.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.IntFloatInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class SetIntFloatHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        IntFloatInstruction intFloat = (IntFloatInstruction) instruction;
        // Both values are read from the instruction before either setter runs, so the instruction
        // is fully decoded before the state changes.
        int intValue = intFloat.getIntValue();
        float floatValue = intFloat.getFloatValue();
        // The integer is set before the float, so if setIntValue throws, the float is not written.
        context.getGraphicsState().setIntValue(intValue);
        context.getGraphicsState().setFloatValue(floatValue);
    }
}
