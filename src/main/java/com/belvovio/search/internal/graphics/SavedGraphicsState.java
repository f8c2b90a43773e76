/*
 * Pairs a GraphicsState with a boolean flag, both fixed at construction; a null state is rejected
 * with ArgumentNullException.
 */
package com.belvovio.search.internal.graphics;

import com.belvovio.search.internal.core.rendering.engine.internal.Exceptions.ArgumentNullException;

public class SavedGraphicsState {
    private final GraphicsState graphicsState;
    private final boolean stateFlag;

    public SavedGraphicsState(GraphicsState graphicsState, boolean stateFlag) {
        // Rejecting null here means getGraphicsState never returns null.
        if (graphicsState == null) {
            throw new ArgumentNullException("graphicsState");
        }
        this.graphicsState = graphicsState;
        this.stateFlag = stateFlag;
    }

    public final GraphicsState getGraphicsState() {
        return graphicsState;
    }

    public final boolean getStateFlag() {
        return stateFlag;
    }
}
