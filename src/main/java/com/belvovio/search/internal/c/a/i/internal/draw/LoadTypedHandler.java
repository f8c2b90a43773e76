/*
 * Builds a ClipPath from a FieldConstant in the object table and sets it as the graphics state's
 * clip at the slot the instruction gives.
 */
package com.belvovio.search.internal.c.a.i.internal.draw;

import com.belvovio.search.internal.c.a.i.internal.graphics.ClipPath;
import com.belvovio.search.internal.rendering.drawing.engine.internal.errors.ExecutionException2;
import com.belvovio.search.internal.c.a.i.internal.metafile2.ExecutionOptions;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.Instruction;
import com.belvovio.search.internal.rendering.drawing.engine.internal.instructions.TypedInstruction;
import com.belvovio.search.internal.c.a.i.internal.convert2.PathConverter;
import com.belvovio.search.internal.rendering.drawing.engine.internal.handlers.InstructionHandler;
import com.belvovio.search.internal.rendering.drawing.engine.internal.constants.FieldConstant;
import com.belvovio.search.internal.rendering.java2d.internal.graphics.ExecutionContext;

public class LoadTypedHandler implements InstructionHandler {

    @Override
    public void execute(Instruction instruction,
                        ExecutionContext context,
                        ExecutionOptions options)
            throws ExecutionException2 {
        TypedInstruction typed = (TypedInstruction) instruction;
        // The object index is read as unsigned, so values 0 to 255 address the table. The entry
        // must be a FieldConstant, or the cast throws ClassCastException.
        ClipPath clipPath = PathConverter.toClipPath(
                (FieldConstant) context.getObject(typed.getObjectIndex() & 0xFF)
        );
        // The typed slot is masked the same way, so a stored byte of -2 selects slot 254 rather
        // than a negative slot.
        int index = typed.getTypedSlot() & 0xFF;
        context.getGraphicsState().setClip(clipPath, index);
    }
}
