/*
 * Converts the instruction's static field with ValueConverter and pushes the result through the
 * graphics state's pushValue, whereas LoadFieldHandler pushes converted fields onto the execution
 * context directly.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.StaticFieldInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.c.a.i.internal.convert2.ValueConverter;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class PushStaticFieldHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        // The instruction must be a StaticFieldInstruction, or this cast throws
        // ClassCastException. Conversion runs before pushValue, so a failing convertStaticField
        // leaves the graphics state untouched.
        StaticFieldInstruction staticField = (StaticFieldInstruction) instruction;
        context.getGraphicsState().pushValue(ValueConverter.convertStaticField(staticField.getStaticField()));
    }
}
