/*
 * Adapts the UTF-8 codec classes to the Encoding base type: counts and conversions build a fresh
 * Utf8CharEncoder or Utf8ByteDecoder per call, while getEncoder and getDecoder wrap one codec
 * object for reuse. Construction picks exception or replacement fallbacks for both directions at
 * once. emitBom decides whether getPreamble returns three bytes or none and also takes part in
 * equals.
 */
package com.belvovio.search.internal.encodings.ms.System.Text;

public class UTF8Encoding extends Encoding {
  /**
   * Read only by getPreamble and equals.
   */
  private boolean emitBom;

  public UTF8Encoding() {
    this(false, false);
  }

  public UTF8Encoding(boolean emitBom) {
    this(emitBom, false);
  }

  public UTF8Encoding(boolean emitBom, boolean throwOnInvalid) {
    super(65001);
    this.emitBom = emitBom;

    // Both fallbacks switch together, so invalid input either throws or is replaced in both
    // directions; the shorter constructors pass false and get replacement.
    if (throwOnInvalid) {
      setFallbacks(EncoderFallback.getExceptionFallback(), DecoderFallback.getExceptionFallback());
    } else {
      setFallbacks(EncoderFallback.getReplacementFallback(), DecoderFallback.getReplacementFallback());
    }
    this.headerName = "utf-8";
    this.bodyName = "utf-8";
    this.webName = "utf-8";
    this.encodingName = "Unicode (UTF-8)";
    this.isBrowserDisplay = true;
    this.isBrowserSave = true;
    this.isMailNewsDisplay = true;
    this.isMailNewsSave = true;
    this.windowsCodePage = 1200;
  }

  @Override
  public int getByteCount(char[] chars, int charIndex, int charCount) {
    return new com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.encode.Utf8CharEncoder(getEncoderFallback()).getByteCount(chars, charIndex, charCount);
  }

  @Override
  public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
    return new com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.encode.Utf8CharEncoder(getEncoderFallback()).getBytes(chars, charIndex, charCount, bytes, byteIndex);
  }

  @Override
  public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
    return new com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.decode.Utf8ByteDecoder(getDecoderFallback()).getCharCount(bytes, byteIndex, byteCount);
  }

  @Override
  public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
    return new com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.decode.Utf8ByteDecoder(getDecoderFallback()).getChars(bytes, byteIndex, byteCount, chars, charIndex);
  }

  @Override
  public Encoder getEncoder() {
    return new Utf8Encoder(getEncoderFallback());
  }

  @Override
  public Decoder getDecoder() {
    return new Utf8Decoder(getDecoderFallback());
  }

  @Override
  public int getMaxByteCount(int charCount) {
    if (charCount < 0) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentOutOfRangeException("charCount", "Non-negative number required.");
    }

    // Adds one char of slack before tripling: 0 chars give 3, 10 give 33.
    return (charCount + 1) * 3;
  }

  @Override
  public int getMaxCharCount(int byteCount) {
    if (byteCount < 0) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
    }

    // One char per byte plus one: 0 bytes give 1, 5 give 6.
    return byteCount + 1;
  }

  @Override
  public byte[] getPreamble() {
    // A new array is built on each call, so a caller changing the result doesn't affect later
    // calls.
    if (emitBom) {
      return new byte[]
          {
              (byte) 0xEF,
              (byte) 0xBB,
              (byte) 0xBF
          };
    }
    return new byte[0];
  }

  @Override
  public boolean equals(Object value) {
    UTF8Encoding that = (value instanceof UTF8Encoding) ? (UTF8Encoding)value : null;
    // Unlike UTF7Encoding, codePage is compared as well; null or any other type gives false.
    return that != null
        && codePage == that.codePage
        && emitBom == that.emitBom
        && this.getDecoderFallback().equals(that.getDecoderFallback())
        && this.getEncoderFallback().equals(that.getEncoderFallback());
  }

  @Override
  public int hashCode() {
    // emitBom and the fallbacks take no part in the hash, so instances differing only in those
    // share the base value.
    return super.hashCode();
  }

  /**
   * Backs getDecoder with one Utf8ByteDecoder kept for the wrapper's life.
   */
  private static class Utf8Decoder extends com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.decode.DecoderWrapper {
    protected Utf8Decoder(DecoderFallback fallback) {
      super(new com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.decode.Utf8ByteDecoder(fallback));
    }
  }

  /**
   * Backs getEncoder with one Utf8CharEncoder kept for the wrapper's life.
   */
  private static class Utf8Encoder extends com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.encode.EncoderWrapper {
    private Utf8Encoder(EncoderFallback fallback) {
      super(new com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.encode.Utf8CharEncoder(fallback));
    }
  }
}
