/*
 * Picks a handler for an image segment and lets it work on the pixel array; only a type 5 segment
 * without parameters is handled, by a DefaultHandler.
 */
package com.belvovio.a.c.a.a.i.c.filter;

import com.belvovio.internal.core.imaging.engine.image.codecs.state.Context;
import com.belvovio.internal.core.imaging.engine.image.codecs.processing.Processor;
import com.belvovio.internal.core.imaging.engine.image.codecs.handlers.DefaultHandler;
import com.belvovio.internal.core.imaging.engine.image.codecs.options.Options;
import com.belvovio.internal.core.imaging.engine.image.codecs.segments.Segment;
import com.belvovio.internal.core.imaging.engine.image.codecs.handling.Handler;

public abstract class BaseHandler implements Processor {
    public final void process(Segment segment, int[] imageData, Context context, Options options) {
        // A null segment or a null source ends the call with no effect.
        if ((segment != null) && (segment.getSource() != null)) {
            Handler handler = null;
            if ((segment.getType() == 5) && (segment.getParameters() == null)) {
                handler = new DefaultHandler();
            } else if (segment.getType() == 2) {
                // type 2 has no handler
            }

            // The handler is null for every other type, and context is read only here, so a null
            // context is tolerated then.
            if (handler != null) {
                handler.apply(imageData, context.getArea(), segment.getSource(), options);
            }
        }
    }
}
