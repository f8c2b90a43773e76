/*
 * Runs pipeline stages as a fixed sequence: execute calls prepare, then applyStage only when
 * shouldApply allows it, then complete, passing the same context and schema to each step.
 */
package com.belvovio.metadata.internal.common.shared.support.internal.pipeline;

import com.belvovio.metadata.internal.common.shared.support.internal.model.PipelineContext;

public abstract class PipelineStage {
    /**
     * Final, so subclasses cannot change this order; complete runs even when the stage is skipped,
     * but not if an earlier step throws.
     */
    public final void execute(PipelineContext m, ResourceSchema resourceSchema) {
        prepare(m, resourceSchema);

        if (shouldApply(m, resourceSchema)) {
            applyStage(m, resourceSchema);
        }

        complete(m, resourceSchema);
    }

    protected void prepare(PipelineContext m, ResourceSchema resourceSchema) {
    }

    protected void complete(PipelineContext m, ResourceSchema resourceSchema) {
    }

    protected abstract void applyStage(PipelineContext m, ResourceSchema resourceSchema);

    public static boolean shouldApply(PipelineContext m, ResourceSchema resourceSchema) {
        // Type codes 4 and 5 only apply for identifiers 70 and 1, unless the schema forces it
        if (m.getDescriptor().getTypeCode() != 5 && m.getDescriptor().getTypeCode() != 4) {
            return true;
        }
        // For example, type code 4 with identifier 2 is skipped unless forceApply is set.
        if (m.getIdentifier() != 70L && m.getIdentifier() != 1L && !resourceSchema.forceApply) {
            return false;
        }
        return true;
    }
}
