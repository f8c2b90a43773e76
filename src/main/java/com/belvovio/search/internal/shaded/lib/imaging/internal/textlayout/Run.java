/*
 * Holds one laid-out piece of text with its style and measured size; when lineMetrics holds an
 * embedded image, LineLayout draws that image in the run's box instead of the text.
 */
package com.belvovio.search.internal.shaded.lib.imaging.internal.textlayout;

import com.belvovio.search.internal.shaded.lib.imaging.internal.cdrtext.CdrEmbeddedImage;
import com.belvovio.search.internal.imaging.FloatSize;

public class Run {

    private RunStyle style;
    private String text;
    private FloatSize size = new FloatSize();

    /**
     * Set only for runs that addLines flags for an embedded image; a non-null value makes
     * layoutItems use drawImage instead of drawText.
     */
    private CdrEmbeddedImage lineMetrics;

    public final RunStyle getStyle() {
        return this.style;
    }

    public final void setStyle(RunStyle value) {
        this.style = value;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String value) {
        this.text = value;
    }

    /**
     * Both the getter and the setter go through cloneSize instead of handing over the stored
     * FloatSize reference.
     */
    public final FloatSize getSize() {
        return this.size.cloneSize();
    }

    public final void setSize(FloatSize value) {
        this.size = value.cloneSize();
    }

    public final CdrEmbeddedImage getLineMetrics() {
        return lineMetrics;
    }

    public final void setLineMetrics(CdrEmbeddedImage value) {
        lineMetrics = value;
    }

}
