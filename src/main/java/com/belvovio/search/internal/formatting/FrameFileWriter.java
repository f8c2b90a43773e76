/*
 * Writes a frameset's frame content either to a registered output handler or to a file named after
 * the frame's URL, and returns the encoded URL used as that name.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.formatting.internal.FileSink;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.formatting.internal.UriHelper;

final class FrameFileWriter extends FileOutputWriter
{
    FrameFileWriter(final String s, final OutputContext outputContext) throws Exception {
        super(s, outputContext, "", "", "Frame file cannot be written to disk when saving the document to a stream.", false, false);
    }
    
    final String writeFrameset(final Frameset frameset) throws Exception {
        // Runs before the URL and content getters are read, so they see the prepared frameset.
        frameset.prepareContent();
        StringChecks.validate(frameset.getFrameDefaultUrl());
        final String encodeUri = UriHelper.encodeUri(frameset.getFrameDefaultUrl());
        // With a handler, the bytes go to it, and ensureOpen and createStream are never called.
        if (this.getHandler() != null) {
            this.getHandler().write(new OutputEntry("application/octet-stream", encodeUri, frameset.getFrameContent()));
        }
        else {
            this.ensureOpen();
            final FileSink wrap = MathUtil2.wrap(this.createStream(encodeUri));
            try {
                wrap.write(frameset.getFrameContent(), 0, frameset.getFrameContent().length);
            }
            finally {
                wrap.close();
            }
        }
        return encodeUri;
    }
}
