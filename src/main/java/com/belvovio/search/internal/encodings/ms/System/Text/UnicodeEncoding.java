/*
 * Implements UTF-16 in either byte order on top of CoreEncoding. bigEndian selects the code page,
 * the names, the byte order handed to Utf16CharEncoder and Utf16ByteDecoder, and the preamble
 * order. getByteCount, getBytes and getCharCount check their arguments themselves before
 * delegating, and byte counts are computed as two per char rather than by running the encoder.
 * getString sizes its char array with getCharCount and then decodes through the same private
 * helper that getChars uses. Only a decoder fallback is chosen here; setFallbacks receives null
 * for the encoder side.
 */
package com.belvovio.search.internal.encodings.ms.System.Text;

import com.belvovio.search.internal.compat.lib.ms.System.StringOps;
import com.belvovio.search.internal.compat.lib.ms.core.System.Text.CoreEncoding;
import com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.decode.Utf16ByteDecoder;
import com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.encode.Utf16CharEncoder;

public class UnicodeEncoding extends CoreEncoding {
  /**
   * Chooses byte order for every codec built here and for the preamble.
   */
  private boolean bigEndian;
  /**
   * Read only by getPreamble.
   */
  private boolean emitBom;

  public UnicodeEncoding() {
    this(false, true);
    this.bigEndian = false;
    this.emitBom = true;
  }

  public UnicodeEncoding(boolean bigEndian, boolean emitBom) {
    this(bigEndian, emitBom, false);
  }

  public UnicodeEncoding(boolean bigEndian, boolean emitBom, boolean throwOnInvalid) {
    // Code page follows byte order: 1201 when bigEndian, else 1200.
    super(bigEndian ? 1201 : 1200);

    // throwOnInvalid changes decoding only: an exception fallback, or one substituting U+FFFD; the
    // encoder side gets null either way.
    if (throwOnInvalid) {
      setFallbacks(null, new DecoderExceptionFallback());
    } else {
      setFallbacks(null, new DecoderReplacementFallback("\uFFFD"));
    }
    this.bigEndian = bigEndian;
    this.emitBom = emitBom;

    if (bigEndian) {
      this.bodyName = "unicodeFFFE";
      this.encodingName = "Unicode (Big-Endian)";
      this.headerName = "unicodeFFFE";
      this.isBrowserDisplay = false;
      this.webName = "unicodeFFFE";
    } else {
      this.bodyName = "utf-16";
      this.encodingName = "Unicode";
      this.headerName = "utf-16";
      this.isBrowserDisplay = true;
      this.webName = "utf-16";
    }
    this.windowsCodePage = 1200;
  }

  @Override
  public int getByteCount(char[] chars, int charIndex, int charCount) {
    if (chars == null) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentNullException("chars");
    }
    if (charIndex < 0 || charIndex > chars.length) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentOutOfRangeException("index", getResourceString("ArgRange_Array"));
    }
    if (charCount < 0 || charCount > chars.length - charIndex) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentOutOfRangeException("count", getResourceString("ArgRange_Array"));
    }

    // Once the range checks pass, the result depends only on charCount; the chars themselves are
    // not examined.
    return getByteCountForChars(charCount);
  }

  private int getByteCountForChars(int charCount) {
    // 2 bytes per char
    return charCount * 2;
  }

  @Override
  public int getMaxByteCount(int charCount) {
    if (charCount < 0) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentOutOfRangeException("charCount", "Non-negative number required.");
    }

    // Doubles charCount + 1, e.g. 5 chars give 12.
    return ((int) ((long) charCount + 1L)) << 1;
  }

  @Override
  public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
    if (chars == null) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentNullException("chars");
    }
    if (bytes == null) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentNullException("bytes");
    }
    if (charIndex < 0 || charIndex > chars.length) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentOutOfRangeException("charIndex", "ArgRange_Array");
    }
    if (charCount < 0 || charCount > chars.length - charIndex) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentOutOfRangeException("charCount", "ArgRange_Array");
    }
    if (byteIndex < 0 || byteIndex > bytes.length) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");
    }

    // Free room is measured against the caller's array before any replacement, e.g. a 10-byte
    // array at index 4 gives 6.
    int byteCount = bytes.length - byteIndex;
    // an empty target array is replaced by a one-byte buffer
    if (bytes.length == 0) {
      bytes = new byte[1];
    }

    return encodeChars(chars, charIndex, charCount, bytes, byteIndex, byteCount);
  }

  private int encodeChars(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, int byteCount) {
    // The whole output must fit: 3 chars need 6 bytes, so with only 5 free an ArgumentException is
    // thrown before anything is written.
    int byteLength = getByteCountForChars(charCount);
    if (byteCount < byteLength) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentException(getResourceString("Arg_InsufficientSpace"));
    }

    Utf16CharEncoder unicodeEncoder = new Utf16CharEncoder(bigEndian, getEncoderFallback());
    unicodeEncoder.getBytes(chars, charIndex, charCount, bytes, byteIndex);

    // The reported count is the precomputed length; the encoder's own return value is not used.
    return byteLength;
  }

  @Override
  public Encoder getEncoder() {
    return new UnicodeEncoder(bigEndian, getEncoderFallback());
  }

  @Override
  public Decoder getDecoder() {
    return new UnicodeDecoder(bigEndian, getDecoderFallback());
  }

  @Override
  public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
    if (bytes == null) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentNullException("bytes");
    }
    if (byteIndex < 0 || byteIndex > bytes.length) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentOutOfRangeException("index", getResourceString("ArgRange_Array"));
    }
    if (byteCount < 0 || byteCount > bytes.length - byteIndex) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentOutOfRangeException("count", getResourceString("ArgRange_Array"));
    }

    // Unlike getByteCount, the char count comes from running a fresh decoder over the range rather
    // than from arithmetic.
    Utf16ByteDecoder unicodeDecoder =
        new Utf16ByteDecoder(bigEndian, getDecoderFallback());

    return unicodeDecoder.getCharCount(bytes, byteIndex, byteCount);
  }

  @Override
  public int getMaxCharCount(int byteCount) {
    // 1 char per 2 bytes + 1 for a leftover byte + 1 extra
    if (byteCount < 0) {
      throw new com.belvovio.search.internal.compat.lib.ms.System.ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
    }

    // Worked case: 7 bytes give 3 + 1 + 1 = 5, and 0 bytes give 1.
    return (int) ((byteCount >> 1) + (byteCount & 1) + 1L);
  }

  @Override
  public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
    // Skips the range checks that getCharCount performs and passes the arguments straight to the
    // decoder.
    return decodeBytes(bytes, byteIndex, byteCount, chars, charIndex);
  }

  @Override
  public String getString(byte[] bytes, int byteIndex, int byteCount) {
    // A zero count returns the empty string without touching bytes, so even a null array passes;
    // any other count goes through getCharCount's checks.
    if (byteCount == 0)
      return StringOps.EMPTY;
    // Two passes: getCharCount sizes the array exactly, then decodeBytes fills it from index 0.
    char[] chars = new char[getCharCount(bytes, byteIndex, byteCount)];
    decodeBytes(bytes, byteIndex, byteCount, chars, 0);
    return StringOps.newString(chars);
  }

  private int decodeBytes(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
    // A fresh decoder per call, so getChars and getString carry no state between calls.
    Utf16ByteDecoder unicodeDecoder = new Utf16ByteDecoder(bigEndian, getDecoderFallback());
    return unicodeDecoder.getChars(bytes, byteIndex, byteCount, chars, charIndex);
  }

  @Override
  public byte[] getPreamble() {
    // The two byte orders use the same pair of bytes swapped; a new array is returned each call,
    // and it is empty when emitBom is false.
    if (emitBom) {
      if (bigEndian) {
        return new byte[]{(byte) 0xFE, (byte) 0xFF};
      } else {
        return new byte[]{(byte) 0xFF, (byte) 0xFE};
      }
    }
    return new byte[0];
  }

  /**
   * Backs getDecoder with one Utf16ByteDecoder in this encoding's byte order, kept for the
   * wrapper's life.
   */
  private final static class UnicodeDecoder extends com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.decode.DecoderWrapper {
    public UnicodeDecoder(boolean bigEndian, DecoderFallback fallback) {
      super(new com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.decode.Utf16ByteDecoder(bigEndian, fallback));
    }
  }

  /**
   * Backs getEncoder with one Utf16CharEncoder in this encoding's byte order, kept for the
   * wrapper's life.
   */
  private static class UnicodeEncoder extends com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.encode.EncoderWrapper {
    private UnicodeEncoder(boolean bigEndian, EncoderFallback fallback) {
      super(new com.belvovio.search.internal.compat.lib.ms.core.System.Text.unicode.encode.Utf16CharEncoder(bigEndian, fallback));
    }
  }
}
