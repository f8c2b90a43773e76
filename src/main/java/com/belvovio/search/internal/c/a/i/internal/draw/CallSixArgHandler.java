/*
 * Draws with a pen built from an object-table entry. The entry named by the instruction becomes a
 * Pen and the raw rectangle becomes a RectangleF, and both go to the graphics state's draw with
 * two further arguments.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.c.a.i.internal.graphics.Pen;
import com.belvovio.search.internal.c.a.i.internal.graphics.RectangleF;
import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.InvokeInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.values.ValueFactory;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.c.a.i.internal.convert2.StyleConverter;
import com.belvovio.search.internal.rendering.drawing.engine.internal.constants.MethodConstant;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class CallSixArgHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        InvokeInstruction call = (InvokeInstruction) instruction;
        // The object index is masked to 0 to 255, so a byte of -1 reads entry 255. The entry must
        // be a MethodConstant, or the cast throws ClassCastException.
        Pen pen = StyleConverter.toPen(
                (MethodConstant) context.getObject(call.getObjectIndex() & 0xFF));
        RectangleF rectF = ValueFactory.toRectangleF(call.getRawRectangle());
        // The first and second arguments pass through unchanged, in that order, after the pen and
        // the rectangle.
        context.getGraphicsState().draw(pen, rectF,
                call.getFirstArgument(),
                call.getSecondArgument());
    }
}
