/*
 * Adapts the UTF-7 codec classes to the Encoding base type. getByteCount, getBytes, getCharCount
 * and getChars each build a fresh Utf7CharEncoder or Utf7ByteDecoder from the current fallbacks
 * and delegate to it, so those calls share no conversion state. getEncoder and getDecoder instead
 * wrap one codec object for reuse. The allowOptionals flag chosen at construction reaches every
 * encoder and feeds equals and hashCode. Decoding installs a custom fallback whose buffer turns
 * one undecodable byte into the char with the same unsigned value.
 */
package com.belvovio.search.internal.encodings.ms.System.Text;

public class UTF7Encoding extends Encoding {
  /**
   * Passed to every UTF-7 char encoder this class builds; decoders never receive it.
   */
  private boolean allowOptionals;

  public UTF7Encoding() {
    this(false);
  }

  public UTF7Encoding(boolean allowOptionals) {
    super(65000);
    this.allowOptionals = allowOptionals;
    this.bodyName = "utf-7";
    this.encodingName = "Unicode (UTF-7)";
    this.headerName = "utf-7";
    this.isMailNewsDisplay = true;
    this.isMailNewsSave = true;
    this.webName = "utf-7";
    this.windowsCodePage = 1200;
    // Replaces the inherited decoder fallback with the byte-to-char fallback defined below; the
    // encoder fallback is left as inherited.
    setDecoderFallback(new Utf7DecoderFallback());
  }

  @Override
  public int getByteCount(char[] chars, int charIndex, int charCount) {
    // A new encoder per call means a count here and a later getBytes never share shift state.
    return new com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.encode.Utf7CharEncoder(allowOptionals, getEncoderFallback()).getByteCount(chars, charIndex, charCount);
  }

  @Override
  public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
    return new com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.encode.Utf7CharEncoder(allowOptionals, getEncoderFallback()).getBytes(chars, charIndex, charCount, bytes, byteIndex);
  }

  @Override
  public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
    return new com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.decode.Utf7ByteDecoder(getDecoderFallback()).getCharCount(bytes, byteIndex, byteCount);
  }

  @Override
  public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
    return new com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.decode.Utf7ByteDecoder(getDecoderFallback()).getChars(bytes, byteIndex, byteCount, chars, charIndex);
  }

  @Override
  public Encoder getEncoder() {
    return new Utf7Encoder(allowOptionals, getEncoderFallback());
  }

  @Override
  public Decoder getDecoder() {
    return new Utf7Decoder(getDecoderFallback());
  }

  @Override
  public int getMaxByteCount(int charCount) {
    if (charCount < 0) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentOutOfRangeException("charCount", "Non-negative number required.");
    }

    // Worst-case bound of three bytes per char plus two, e.g. 4 chars give 14.
    return (charCount * 3) + 2;
  }

  @Override
  public int getMaxCharCount(int byteCount) {
    if (byteCount < 0) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
    }

    // Zero bytes still reports 1; otherwise the bound is one char per byte, e.g. 10 bytes give 10.
    return byteCount == 0 ? 1 : byteCount;
  }

  @Override
  public int hashCode() {
    // Negating the base hash when allowOptionals is set separates instances that differ only in
    // that flag; a base hash of 0 stays 0.
    int hashCode = super.hashCode();
    if (allowOptionals) {
      hashCode = -hashCode;
    }
    return hashCode;
  }

  @Override
  public boolean equals(Object value) {
    UTF7Encoding other = (value instanceof UTF7Encoding) ? (UTF7Encoding)value : null;
    // Equality needs the same allowOptionals and equal encoder and decoder fallbacks; null or any
    // other type fails the instanceof guard and gives false.
    return other != null && allowOptionals == other.allowOptionals && getEncoderFallback().equals(other.getEncoderFallback()) && getDecoderFallback().equals(other.getDecoderFallback());
  }

  /**
   * Holds at most one pending char: fallback stores it, getNextChar hands it out, and a remaining
   * of -1 marks the buffer idle. After one getNextChar remaining is 0, so another fallback is
   * refused until reset or a second getNextChar brings it back to -1.
   */
  private static class Utf7DecoderFallbackBuffer extends DecoderFallbackBuffer {
    private char fallbackChar;
    private int remaining;
    private int consumed;

    public Utf7DecoderFallbackBuffer() {
      this.fallbackChar = 0;
      this.remaining = -1;
    }

    @Override
    public void reset() {
      this.remaining = -1;
    }

    @Override
    public int getRemaining() {
      // Clamps the -1 idle marker to 0 so callers never see a negative count.
      return remaining > 0 ? remaining : 0;
    }

    @Override
    public boolean fallback(byte[] bytesUnknown, int index) {
      if (bytesUnknown == null) {
        throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentNullException("bytesUnknown");
      }
      if (index < 0 || bytesUnknown.length < index) {
        throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentOutOfRangeException("index");
      }
      // A remaining of 0 or more means the previous fallback has not been cleared, so nesting is
      // refused.
      if (remaining >= 0) {
        throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentException("[UTF7DecoderFallbackBuffer.Fallback] Can\'t have recursive fallbacks");
      }
      if (bytesUnknown.length != 1) {
        throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentException("[UTF7DecoderFallbackBuffer.Fallback] Only possible fallback case should be 1 unknown byte");
      }
      // Masking to 0..255 keeps high bytes positive, e.g. signed -128 becomes char 128.
      fallbackChar = (char)(bytesUnknown[0] & 0xFF);
      // A zero byte yields no replacement: false is returned and remaining stays -1, leaving the
      // buffer idle.
      if (this.fallbackChar == (char)0) {
        return false;
      }
      this.remaining = 1;
      this.consumed = 1;
      return true;
    }

    @Override
    public char getNextChar() {
      // Post-decrement: with remaining 1 the first call returns the stored char and leaves 0, the
      // next returns char 0 and leaves -1.
      if (remaining-- > 0) {
        return fallbackChar;
      }
      return (char)0;
    }
  }

  private static class Utf7DecoderFallback extends DecoderFallback {
    @Override
    public int getMaxCharCount() {
      // Matches the buffer, which never holds more than one char.
      return 1;
    }

    @Override
    public DecoderFallbackBuffer createFallbackBuffer() {
      return new Utf7DecoderFallbackBuffer();
    }
  }

  /**
   * Backs getDecoder with one Utf7ByteDecoder kept for the wrapper's life, instead of one per
   * call.
   */
  private static class Utf7Decoder extends com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.decode.DecoderWrapper {
    private Utf7Decoder(DecoderFallback fallback) {
      super(new com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.decode.Utf7ByteDecoder(fallback));
    }
  }

  /**
   * Backs getEncoder with one Utf7CharEncoder, carrying the same allowOptionals as the owning
   * encoding.
   */
  private static class Utf7Encoder extends com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.encode.EncoderWrapper {
    private Utf7Encoder(boolean allowOptionals, EncoderFallback fallback) {
      super(new com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.encode.Utf7CharEncoder(allowOptionals, fallback));
    }
  }
}
