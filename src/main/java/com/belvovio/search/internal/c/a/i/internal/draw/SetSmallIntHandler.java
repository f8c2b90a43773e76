/*
 * Sets the graphics state's small integer, substituting 4 in two cases and otherwise copying the
 * instruction's value.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.SmallIntInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class SetSmallIntHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        SmallIntInstruction smallInt = (SmallIntInstruction) instruction;
        // A fallback flag or a value of 5 both resolve to 4
        if (smallInt.usesFallback()) {
            // The fallback flag is checked first, so when it is set the small value is never read.
            context.getGraphicsState().setSmallInt(4);
        } else if (smallInt.getSmallValue() == 5) {
            // Only an exact 5 is remapped here; a 6 falls through to the last branch, and a 4 does
            // too, where it is stored as 4.
            context.getGraphicsState().setSmallInt(4);
        } else {
            // Every other value passes through as is; for example, 3 is stored as 3.
            context.getGraphicsState().setSmallInt(smallInt.getSmallValue());
        }
    }
}
