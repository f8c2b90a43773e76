/*
 * Wraps the instruction's x and y in a new Point2 and hands it to the graphics state's pushPoint.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.c.a.i.internal.graphics.Point2;
import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.PairInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class PushPairHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        PairInstruction pair = (PairInstruction) instruction;
        // A new Point2 is created on each execution, so the pushed point shares no instance with
        // earlier pushes. The x value comes first and the y value second.
        context.getGraphicsState().pushPoint(new Point2(
                pair.getX(),
                pair.getY()));
    }
}
