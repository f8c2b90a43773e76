/*
 * Stores the instruction's byte value in the graphics state as an unsigned number.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.ByteInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class SetByteHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        ByteInstruction byteInstruction = (ByteInstruction) instruction;
        // The mask maps the value to 0 to 255, so -1 is stored as 255 and 127 stays 127. Without
        // the mask, negative values would reach setByte.
        context.getGraphicsState().setByte(byteInstruction.getByteValue() & 0xFF);
    }
}
