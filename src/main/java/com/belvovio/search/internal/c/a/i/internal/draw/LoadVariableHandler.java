/*
 * Converts the instruction's raw rectangle to a RectangleF and stores it in the graphics state at
 * the instruction's variable slot.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.VariableInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.values.ValueFactory;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class LoadVariableHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        VariableInstruction variable = (VariableInstruction) instruction;
        // Only the rectangle comes from the instruction. Unlike the object-loading handlers, this
        // handler does not consult the object table.
        RectangleF rectF = ValueFactory.toRectangleF(variable.getRawRectangle());
        // Masking keeps the slot in 0 to 255, so a stored byte of -1 addresses slot 255 instead of
        // a negative slot.
        int index = variable.getVariableSlot() & 0xFF;
        context.getGraphicsState().setRectangle(rectF, index);
    }
}
