/*
 * Converts the field carried by the instruction with ValueConverter and pushes the result onto the
 * execution context itself, not onto the graphics state.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.FieldInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.c.a.i.internal.convert2.ValueConverter;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class LoadFieldHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        // Conversion runs before the push, so if convertField throws, nothing is pushed. The
        // instruction must be a FieldInstruction, or the cast throws ClassCastException.
        context.push(ValueConverter.convertField(
                ((FieldInstruction) instruction).getField()));
    }
}
