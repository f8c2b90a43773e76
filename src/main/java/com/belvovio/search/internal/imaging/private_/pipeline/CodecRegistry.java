package com.belvovio.search.internal.imaging.private_.pipeline;

import com.belvovio.search.internal.c.a.t.private_.collections.ResizableList;
import com.belvovio.search.internal.codec.jpeg.TiffFilterFactory;
import com.belvovio.search.internal.imaging.private_.io.FileStream;
import com.belvovio.search.internal.imaging.private_.io.OutputStream2;
import com.belvovio.search.internal.imaging.private_.render.ImageCodec;
import com.belvovio.search.internal.imaging.private_.render.ImageDecoder;
import com.belvovio.search.internal.imaging.private_.runtime.TypeUtil;

/**
 * Represents functions for codec serving.
 */
public class CodecRegistry {
    /**
     * Codecs are registered once at class load and shared by all callers; they are read only under
     * lock.
     */
    private static final ResizableList<ImageCodec> codecs = new ResizableList<ImageCodec>();
    private static Object lock = new Object();

    static {
        codecs.add(new TiffFilterFactory());
    }

    /**
     * Finds a codec for the specified stream.
     *
     * @param stream         Source stream.
     * @param options        Decoding options.
     * @param registerStream Whether an unconsumed wrapped stream is registered afterwards.
     * @return Codec instance, or null when none accepts the stream.
     */
    static ImageCodec findCodec(OutputStream2 stream, DecodeOptions options, boolean registerStream) {
        // Locks are taken registry first, then the stream's sync root; other code taking both must
        // keep this order.
        synchronized (lock) {
            synchronized (RetryingStream.findSyncRoot(stream, new Object())) {
                RetryingStream[] retryingWrapper = {null};
                boolean wrapped = RetryingStream.findWrapper((Object) stream, retryingWrapper);
                RetryingStream wrapper = retryingWrapper[0];
                // A wrapped, undisposed file stream is rewound to 0 before probing.
                if (wrapped && (TypeUtil.isInstance(wrapper.getInnerStream(), FileStream.class) && !wrapper.isDisposed())) {
                    stream.setPosition(0L);
                }

                CodecStream codecStream = new CodecStream(stream);
                try {
                    // Probes from last to first, so later-added codecs win; the first codec that
                    // accepts is returned.
                    for (int i = codecs.size() - 1; i >= 0; i--) {
                        ImageCodec codec = codecs.getItem(i);
                        synchronized (codecStream.getLock()) {
                            // Rewinds before every probe so each codec sees the stream from the
                            // same start.
                            codecStream.resetPosition();
                            if (codec.accepts(codecStream, options)) {
                                return codec;
                            }
                        }
                    }
                } finally {
                    // Runs on success too. An unconsumed stream is registered only when requested
                    // and when a RetryingStream wraps it; the stream is then rewound and released.
                    synchronized (codecStream.getLock()) {
                        if (!codecStream.isConsumed() && registerStream) {
                            RetryingStream[] retryingDecode = {null};
                            boolean isRetryingStream = RetryingStream.findWrapper(codecStream, retryingDecode);
                            RetryingStream codecWrapper = retryingDecode[0];
                            if (isRetryingStream) {
                                StreamRegistry.getInstance().register(codecWrapper);
                            }
                        }
                    }
                    codecStream.resetPosition();
                    codecStream.release();
                }

                // Returns null when no codec accepts, including when the registry is empty.
                return null;
            }
        }
    }

    /**
     * Finds a decoder for the specified stream.
     *
     * @param stream         Source stream.
     * @param options        Decoding options.
     * @param registerStream Whether an unconsumed wrapped stream is registered afterwards.
     * @return Decoder instance, or null when no codec accepts the stream.
     */
    static ImageDecoder findDecoder(OutputStream2 stream, DecodeOptions options, boolean registerStream) {
        ImageDecoder decoder = null;
        ImageCodec codec = findCodec(stream, options, registerStream);
        // A new decoder is created per call; null propagates when no codec matched.
        if (codec != null) {
            decoder = codec.createDecoder();
        }

        return decoder;
    }
}
