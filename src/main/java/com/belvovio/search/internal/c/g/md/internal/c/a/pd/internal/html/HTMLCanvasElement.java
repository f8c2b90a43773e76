/*
 * Models a canvas element whose size comes from its width and height attributes and whose pixels
 * are exported as encoded images. Each export builds a CanvasRenderer over this element and gets
 * an ImageWriter from it. It encodes into a MemoryStream as PNG or JPEG and wraps the bytes as a
 * base64 data URL or as a Blob. The writer, stream and renderer are released in nested finally
 * blocks, innermost first, on every path. Drawing goes through a single 2d context that getContext
 * creates on demand and keeps.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMParameterAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.canvas.CanvasRenderer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.canvas.CanvasRenderingContext2D;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.io.Blob;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.EncoderParameter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.EncoderParameters;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.Encoder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.ImageFormat;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.ImageCodec;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.ImageWriter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.conversion.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Base64Converter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.StringComparer;

/// <summary>
/// Represents an HTMLCanvasElement
/// </summary>
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLCanvasElement")
public class HTMLCanvasElement extends HTMLElement {
    /// <summary>
    /// Default width
    /// </summary>
    public static final int DEFAULT_WIDTH = 300;
    /// <summary>
    /// Default height
    /// </summary>
    public static final int DEFAULT_HEIGHT = 150;

    /**
     * Holds the one 2d context for this canvas. It stays null until getContext is called with
     * "2d", and after that every getContext call returns this same object, so drawing done through
     * separate calls lands on one context.
     */
    private CanvasRenderingContext2D _context = null;

    /// <summary>
    /// Initializes a new instance of the <see cref="HTMLCanvasElement" /> class.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="doc">The document.</param>
    public HTMLCanvasElement(ElementName name, Document doc) {
        super(name, doc);
    }

    /**
     * Walks the registered image encoders and compares each codec's format id with the format's
     * guid. The first match wins, and null is returned when none matches; that result is handed as
     * is to saveWithEncoder by both export methods.
     */
    private static ImageCodec getEncoder(ImageFormat format) {
        for (ImageCodec codec : ImageCodec.getImageEncoders()) {
            if (StringComparer.areEqual(codec.getFormatId(), format.getGuid())) {
                return codec;
            }
        }
        return null;
    }

    /// <summary>
    /// Gets or sets the width.
    /// </summary>
    /// <value>
    /// The width.
    /// </value>
    @DOMNameAttribute(name = "width")
    public long getWidth() {
        // Falls back to DEFAULT_WIDTH, 300, as a long when the attribute is absent. The pattern
        // passed alongside matches values such as 300 or 12.5; what happens to a value that does
        // not match is decided inside getAttributeOrDefault.
        return getAttributeOrDefault("width", CastUtil.castToLong(Integer.valueOf(DEFAULT_WIDTH), 9), "\\d+(.\\d+)?");
    }

    @DOMNameAttribute(name = "width")
    public void setWidth(long value) {
        // Stores the value in the width attribute as a string, which is where getWidth later reads
        // it back from.
        setAttribute("width", CastUtil.castToString(Long.valueOf(value), 12));
    }

    /// <summary>
    /// Gets or sets the height.
    /// </summary>
    /// <value>
    /// The height.
    /// </value>
    @DOMNameAttribute(name = "height")
    public long getHeight() {
        // Same scheme as getWidth, with DEFAULT_HEIGHT, 150, as the fallback.
        return getAttributeOrDefault("height", CastUtil.castToLong(Integer.valueOf(DEFAULT_HEIGHT), 9), "\\d+(.\\d+)?");
    }

    @DOMNameAttribute(name = "height")
    public void setHeight(long value) {
        setAttribute("height", CastUtil.castToString(Long.valueOf(value), 12));
    }

    /// <summary>
    /// Returns a data-url containing a representation of the image in the format specified by the type parameter (defaults to png). For "image/jpeg" the encoderOptions parameter gives the image quality between 0 and 1. Any other type gives an empty string.
    /// </summary>
    /// <param name="type">
    /// The type.
    /// </param>
    /// <param name="encoderOptions">
    /// The quality.
    /// </param>
    /// <returns>
    /// The data-url.
    /// </returns>
    @DOMNameAttribute(name = "toDataURL")
    public String toDataURL(@DOMParameterAttribute(name = "type", optional = true) String type, @DOMParameterAttribute(name = "type", optional = true) double encoderOptions) {
        // A new renderer, stream and image are created on each call and released before returning,
        // so nothing is kept between exports.
        CanvasRenderer renderer = new CanvasRenderer(this);
        try {
            MemoryStream stream = new MemoryStream();
            try {
                ImageWriter writer = renderer.createImage();
                try {
                    // A null type, an empty type and "image/png" all take the PNG branch, where
                    // encoderOptions plays no part.
                    if (NullValue.isNullOrEmpty(type) || NullValue.isEqual("image/png", type)) {
                        writer.save(stream, ImageFormat.getPng());
                        // stream.toArray() runs before the finally blocks dispose the stream, so
                        // the returned string already holds all the encoded bytes.
                        return NullValue.concat(new String[]{"data:image/png;base64,", Base64Converter.toBase64String(stream.toArray())});
                    } else if (NullValue.isEqual("image/jpeg", type)) {
                        EncoderParameters encoderParameters = new EncoderParameters(1);
                        // Quality is encoderOptions scaled to a percentage; for example, 0.8 gives
                        // 80.
                        encoderParameters.getParams()[0] = new EncoderParameter(Encoder.QUALITY, CastUtil.castDoubleToLong(encoderOptions * 100.0, 14));
                        writer.saveWithEncoder(stream, getEncoder(ImageFormat.getJpeg()), encoderParameters);
                        return NullValue.concat(new String[]{"data:image/jpeg;base64,", Base64Converter.toBase64String(stream.toArray())});
                    }
                } finally {
                    // writer is released first, then the stream, then the renderer, which is the
                    // reverse of the order they were created in.
                    if (writer != null) {
                        writer.dispose();
                    }
                }
            } finally {
                stream.dispose();
            }
        } finally {
            renderer.dispose();
        }
        // Reached only when type is neither empty, "image/png" nor "image/jpeg". Both branches
        // above return from inside the try, so an unsupported type falls through here after
        // cleanup.
        return "";
    }

    @DOMNameAttribute(name = "toBlob")
    private void toBlob() {
    }

    @DOMNameAttribute(name = "toBlob")
    private void toBlob(String type) {
    }

    @DOMNameAttribute(name = "toBlob")
    public void toBlob(@DOMParameterAttribute(name = "type", optional = true) String mimeType, @DOMParameterAttribute(name = "type", optional = true) double qualityArgument) {
    }

    public Blob getBlob() {
        // Defaults to PNG; the 0.25 quality has no effect on the PNG branch.
        return getBlob("image/png", 0.25);
    }

    public Blob getBlob(String type) {
        // Uses quality 0.25, which matters only when type is "image/jpeg".
        return getBlob(type, 0.25);
    }

    public Blob getBlob(String type, double encoderOptions) {
        // Out-of-range quality is replaced by 0.25 rather than clamped. For example, 1.5 and -0.1
        // both become 0.25, which gives JPEG quality 25.
        if (encoderOptions < 0 || encoderOptions > 1) {
            encoderOptions = 0.25;
        }
        CanvasRenderer renderer = new CanvasRenderer(this);
        try {
            MemoryStream stream = new MemoryStream();
            try {
                ImageWriter writer = renderer.createImage();
                try {
                    if (NullValue.isEqual("image/jpeg", type)) {
                        EncoderParameters encoderParameters = new EncoderParameters(1);
                        encoderParameters.getParams()[0] = new EncoderParameter(Encoder.QUALITY, CastUtil.castDoubleToLong(encoderOptions * 100.0, 14));
                        writer.saveWithEncoder(stream, getEncoder(ImageFormat.getJpeg()), encoderParameters);
                        // The Blob gets the encoded bytes and the MIME label, with the bytes taken
                        // before the stream is disposed.
                        return new Blob(stream.toArray(), "image/jpeg");
                    } else if (NullValue.isNullOrEmpty(type) || NullValue.isEqual("image/png", type)) {
                        writer.save(stream, ImageFormat.getPng());
                        return new Blob(stream.toArray(), "image/png");
                    }
                } finally {
                    if (writer != null) {
                        writer.dispose();
                    }
                }
            } finally {
                stream.dispose();
            }
        } finally {
            renderer.dispose();
        }
        // Any other type yields an empty Blob from the no-argument constructor.
        return new Blob();
    }

    /// <summary>
    /// Returns the drawing context, creating the 2d context on the first "2d" request.
    /// </summary>
    /// <param name="contextId">The context identifier.</param>
    /// <param name="args">The arguments.</param>
    /// <returns>
    /// The drawing context, or null if none has been created.
    /// </returns>
    @DOMNameAttribute(name = "getContext")
    public Object getContext(String contextId, Object... args) {
        // Only "2d" can create the context, and only once. Any other id, such as "webgl", returns
        // whatever already exists, so it gets the 2d context once one has been made.
        if (NullValue.isEqual(contextId, "2d") && _context == null) {
            _context = new CanvasRenderingContext2D(this);
        }
        return _context;
    }
}
