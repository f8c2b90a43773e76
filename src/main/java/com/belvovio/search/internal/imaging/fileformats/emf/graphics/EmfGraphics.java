/*
 * Wraps an EmfRecordBuilder as the recorder of the shared EMF drawing logic and produces one
 * finished EMF record. The constructor wires a line-width callback that turns each reported width
 * into a text alignment, and registers this instance's clip state with the output frame's page.
 * endRecord finishes the builder, builds the record and copies the tag onto it; it may run once,
 * and a second call throws.
 */
package com.belvovio.search.internal.imaging.fileformats.emf.graphics;

import com.belvovio.search.internal.emf.recorder.EmfRecordBuilder;
import com.belvovio.search.internal.emf.recorder.EmfRecordOptions;
import com.belvovio.search.internal.imaging.ImageSize;
import com.belvovio.search.internal.imaging.Rectangle2;
import com.belvovio.search.internal.external.media.imaging.fileformats.emf.EmfImage;
import com.belvovio.search.internal.external.media.imaging.fileformats.emf.EmfRecord;
import com.belvovio.search.internal.external.media.imaging.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.external.media.imaging.internal.types.TypeUtils;

public final class EmfGraphics extends EmfGraphicsBase {

    /**
     * Starts at -1, which matches neither value setDirection computes (1 or 2), so the first call
     * always forwards an alignment to the builder.
     */
    private int direction = -1;
    private boolean ended = false;
    private final ImageSize clipState = new ImageSize();

    public EmfGraphics(Rectangle2 outputFrame, ImageSize bounds, ImageSize clipSize) {
        initialize(new EmfRecordBuilder(outputFrame, bounds, clipSize), new EmfRecordOptions());
        // Sets the base brush handle to 1; the base class selects this handle whenever a solid
        // fill brush is applied.
        setHandle(1);
        TypeUtils.cast(getRecorder(), EmfRecordBuilder.class).setCallback(
                new EmfRecordBuilder.LineWidthSink() {
                    @Override
                    public void setLineWidth(float value) {
                        EmfGraphics.this.setDirection(value);
                    }
                }
        );
        outputFrame.getPage().addClipState(this.clipState);
    }

    @Override
    public void setHandle(int value) {
        super.setHandle(value);
    }

    public EmfRecord getRecord() {
        return (EmfRecord) endRecord();
    }

    @Override
    public void setDirection(float value) {
        // Negative widths map to 1, zero and positive widths map to 2; for example -0.5 gives 1
        // and 3.0 gives 2. The builder is only told when the value changes.
        int newDirection = value < 0.0f ? 1 : 2;
        if (this.direction != newDirection) {
            this.direction = newDirection;
            TypeUtils.cast(getRecorder(), EmfRecordBuilder.class).setTextAlignment(newDirection);
        }
    }

    public EmfImage endRecord() {
        if (this.ended) {
            throw new FontFormatException("The current instance was ended.");
        }

        EmfRecordBuilder recorder = (EmfRecordBuilder) getRecorder();
        recorder.finish();
        // Set only after finish returns, so a finish that throws leaves the instance able to
        // retry.
        this.ended = true;

        EmfRecord emfRecord = recorder.buildEmf();
        emfRecord.setTag(getTag());
        return emfRecord;
    }
}
