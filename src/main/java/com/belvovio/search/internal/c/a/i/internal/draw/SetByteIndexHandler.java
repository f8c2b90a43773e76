/*
 * Sets the graphics state's byte index from the instruction's operand, read as unsigned.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.ByteIndexInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class SetByteIndexHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        ByteIndexInstruction byteIndex = (ByteIndexInstruction) instruction;
        // Masking limits the index to 0 to 255, so -1 becomes 255 and -128 becomes 128. Unlike
        // DecrementIndexHandler, nothing is subtracted.
        context.getGraphicsState().setByteIndex(byteIndex.getByteIndex() & 0xFF);
    }
}
