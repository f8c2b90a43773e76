/*
 * Resolves an object-table entry to a GraphicsPath and stores it in the graphics state at the slot
 * the instruction names.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.ConstantInstruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.c.a.i.internal.convert2.TypeResolver;
import com.belvovio.search.internal.c.a.i.internal.brush.GraphicsPath;
import com.belvovio.search.internal.rendering.drawing.engine.internal.constants.TypeConstant;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class LoadConstantHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        // Two operands are read: the object index picks the table entry, and the slot chooses
        // where setPath stores the path. The entry must be a TypeConstant, or the cast throws
        // ClassCastException.
        ConstantInstruction constant = (ConstantInstruction) instruction;
        // The object index is stored as an unsigned byte
        GraphicsPath graphicsPath = TypeResolver.toGraphicsPath(
                (TypeConstant) context.getObject(constant.getObjectIndex() & 0xFF));
        // The slot is masked the same way, so it lies in 0 to 255 whatever sign the stored byte
        // has. A byte of -3 selects slot 253.
        int index = constant.getSlot() & 0xFF;
        context.getGraphicsState().setPath(graphicsPath, index);
    }
}
