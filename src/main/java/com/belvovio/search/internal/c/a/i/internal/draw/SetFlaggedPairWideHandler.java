/*
 * Has the same shape as SetFlaggedPairHandler, but it reads a FlaggedPairWideInstruction and calls
 * setFlaggedPairWide, so the two forms write through separate graphics-state setters.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.FlaggedPairWideInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class SetFlaggedPairWideHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        FlaggedPairWideInstruction flaggedPairWide = (FlaggedPairWideInstruction) instruction;
        // A set flag becomes 1 and a clear flag becomes 0. No other value is passed.
        int flag = flaggedPairWide.isFlagged() ? 1 : 0;
        // The values are passed unconverted, in first, second, flag order.
        context.getGraphicsState().setFlaggedPairWide(
                flaggedPairWide.getFirstValue(),
                flaggedPairWide.getSecondValue(),
                flag
        );
    }
}
