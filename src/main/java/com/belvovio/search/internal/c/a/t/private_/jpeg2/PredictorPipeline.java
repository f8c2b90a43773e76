/*
 * Queues encoding steps and applies them in insertion order to one shared stream on flushAll; each
 * block operation queues an optional thresholds step, a numbered marker step and the block encoder
 * itself.
 */
package com.belvovio.search.internal.c.a.t.private_.jpeg2;

import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;

public class PredictorPipeline {
    private final BufferStream context;
    private final ResizableList<EncodeStep> steps;

    private int counter;

    public PredictorPipeline(BufferStream context) {
        this.context = context;
        this.steps = new ResizableList<EncodeStep>();
    }

    /**
     * Steps stay queued after applying, so a second call applies them again.
     */
    public final void flushAll() {
        for (int i = 0; i < this.steps.size(); i++) {
            this.steps.getItem(i).apply(this.context);
        }
    }

    public final void addStep(EncodeStep step) {
        this.steps.addItem(step);
    }

    /**
     * counter rises before each marker, so the first operation is numbered 1; the marker's count
     * is 1 when the settings have no tiles and the pixel count otherwise.
     */
    public final void addBlockOp(int plane, byte[] pixels, int rowStride,
            PixelBuffer settings) {
        if (settings.getTileGrid() != null) {
            addStep(StepFactory.thresholdsStep(settings.getTileGrid()));
        }

        this.counter++;
        int count = settings.getTileCount() == 0 ? 1 : settings
                .getPixelCount();
        addStep(StepFactory.markerStep(this.counter, count, settings.getRowCount(), settings.getTileCount()));
        addStep(new BlockEncodeStep(plane, pixels, rowStride, settings));
    }

    public final void addMultiBlockOp(byte[][] pixels, int[] rowStride,
            PixelBuffer settings) {
        if (settings.getTileGrid() != null) {
            addStep(StepFactory.thresholdsStep(settings.getTileGrid()));
        }

        this.counter++;
        int count = settings.getTileCount() == 0 ? 1 : settings
                .getPixelCount();
        addStep(StepFactory.markerStep(this.counter, count, settings.getRowCount(), settings.getTileCount()));
        addStep(new ScanBlockEncoder(pixels, rowStride, settings));
    }
}
