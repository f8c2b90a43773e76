/*
 * Holds one header field: name, raw value, transfer mode, character encoding, protocol version,
 * options and leftover parameter tokens. parse splits the text before the first colon into tokens
 * and takes the first token as the name. It folds recognised parameters into mode, options,
 * encoding and version, and keeps the rest in tokens; toString writes them back out. The value
 * stays in raw transfer form, and the decoded-value accessors and toBytes/fromBytes pass it
 * through a StreamTransform picked by mode, so mode and encoding should be set before those are
 * used.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.LineSeparator;
import com.belvovio.vendor.core.shared.port.system.runtime.conversion.StringExtensions;
import com.belvovio.vendor.core.shared.port.system.runtime.reflection.KeywordTable;
import com.belvovio.vendor.core.shared.port.system.runtime.reflection.NumberFormatter;
import com.belvovio.vendor.core.shared.port.system.runtime.text.DefaultEncoding;
import com.belvovio.vendor.core.shared.port.system.runtime.text.Encoding;
import com.belvovio.vendor.core.shared.port.system.runtime.text.TextBuffer;
import com.belvovio.vendor.core.shared.port.system.runtime.regex.PatternMatcher;
import com.belvovio.vendor.core.shared.port.system.util.EnumUtil;
import com.belvovio.vendor.core.shared.port.system.util.IndexConverter;
import com.belvovio.vendor.core.shared.port.system.util.TokenMatcher;
import com.belvovio.vendor.core.shared.port.system.util.collections.generic.ObjectList;
import com.belvovio.vendor.core.shared.port.system.util.exceptions.ArgumentException;
import com.belvovio.vendor.core.shared.port.system.util.exceptions.ArgumentNullException;
import com.belvovio.vendor.core.shared.port.system.util.io.ByteBuffer;

/**
* Email header field.
*/
class HeaderEntry {

    /**
    * Initializes a new instance of the HeaderEntry class.
    */
    public HeaderEntry() {
        // Mode -1 matches no case of any switch on mode in this class, so a new entry gets no mode
        // marker from toString.
        this.setMode(-1);
    }

    /**
    * Gets or sets name (field name) of header entry.
    */
    String name;

    /**
    * Gets or sets name (field name) of header entry.
    */
    public final String getName() {
        return this.name;
    }

    /**
    * Gets or sets name (field name) of header entry.
    */
    public final void setName(String value) {
        // Null or empty names are rejected here, but copy and toExtended assign the field
        // directly, so a copied entry can hold a null name; toString guards against that.
        if (StringExtensions.isNullOrEmpty(value)) {
            throw new ArgumentException(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
        }
        this.name = value;
    }

    /**
    * Gets or sets value of header entry.
    */
    private String value;

    /**
    * Gets or sets value of header entry.
    */
    public final String getValue() {
        return this.value;
    }

    /**
    * Gets or sets value of header entry.
    */
    public final void setValue(String value) {
        this.value = value;
    }

    /**
    * Gets or sets mode to encode header value.
    */
    private int mode;

    /**
    * Gets or sets mode to encode header value.
    */
    public final int getMode() {
        return this.mode;
    }

    /**
    * Gets or sets mode to encode header value.
    */
    public final void setMode(int value) {
        this.mode = value;
    }

    /**
    * Gets or sets encoding of header value.
    */
    Encoding encoding;

    /**
    * Gets or sets encoding of header value.
    */
    public final Encoding getEncoding() {
        // A null field falls back to Encoding.getUnicode(). chooseEncoding, copy and toExtended
        // read the field itself, so they still see the null.
        Encoding result = this.encoding;
        if (result == null) {
            result = Encoding.getUnicode();
        }
        return result;
    }

    /**
    * Gets or sets encoding of header value.
    */
    public final void setEncoding(Encoding value) {
        this.encoding = value;
    }

    /**
    * List of header tokens.
    */
    final ObjectList<String> tokens = new ObjectList<String>();

    /**
    * List of header tokens.
    */
    public final ObjectList<String> getTokens() {
        // Returns the entry's own list, so adding to or removing from it changes this entry and
        // what toString writes.
        return this.tokens;
    }

    /**
    * Decoded value of header field.
    */
    public final String getDecodedValue() {
        // Decoding is redone on every call, so a later change to value, mode or encoding changes
        // what this returns.
        return decodeValue();
    }

    /**
    * Decoded value of header field.
    */
    public final void setDecodedValue(String value) {
        // Stores the encoded form in value. When the encoding is unset or a DefaultEncoding, it
        // may also fix the encoding field through chooseEncoding.
        encodeValue(value);
    }

    /**
    * Protocol version.
    */
    int version;

    /**
    * Protocol version.
    */
    public final int getVersion() {
        return this.version;
    }

    /**
    * Protocol version.
    */
    public final void setVersion(int value) {
        // Only values defined in ProtocolVersion are accepted. parse passes 1, 2 or 3 here, while
        // copy and toExtended bypass this check by writing the field.
        if (!EnumUtil.isDefined(NumberFormatter.getEnumType(ProtocolVersion.class), value)) {
            throw new ArgumentException(StringDecoder.decode(new byte[] {}));
        }
        this.version = value;
    }

    /**
    * Gets or sets additional options.
    */
    private String options;

    /**
    * Gets or sets additional options.
    */
    public final String getOptions() {
        return this.options;
    }

    /**
    * Gets or sets additional options.
    */
    public final void setOptions(String value) {
        this.options = value;
    }

    /**
     * parse relies on positions in this table: a parameter value found at 0 to 4 selects a mode
     * and one at 5 to 8 selects a version. Reordering entries silently changes what parse assigns.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable(
        StringDecoder.decode(new byte[] {}),
        "",
        StringDecoder.decode(new byte[] {}),
        "",
        StringDecoder.decode(new byte[] {}),
        StringDecoder.decode(new byte[] {}),
        StringDecoder.decode(new byte[] {}),
        StringDecoder.decode(new byte[] {}),
        StringDecoder.decode(new byte[] {}));

    /**
    * Create header entry based on other entry.
    * @param headerEntry Source header entry.
    */
    public static HeaderEntry copy(HeaderEntry headerEntry) {
        // Null in gives null out. The result is always a plain HeaderEntry even when the source is
        // an ExtendedHeaderEntry, and name and version skip their setter checks.
        if (headerEntry == null) {
            return null;
        }
        HeaderEntry index = new HeaderEntry();
        index.encoding = headerEntry.encoding;
        index.setValue(headerEntry.getValue());
        index.setMode(headerEntry.getMode());
        index.name = headerEntry.name;
        index.version = headerEntry.version;
        index.setOptions(headerEntry.getOptions());
        // Tokens are added one by one to the copy's own list, so later edits to either entry's
        // tokens do not affect the other.
        for (String token : headerEntry.tokens) {
            index.tokens.addItem(token);
        }
        return index;
    }

    /**
    * Converts to extended header entry.
    */
    public final ExtendedHeaderEntry toExtended() {
        // Copies the same fields as copy(), but into an ExtendedHeaderEntry so that its toString
        // format is used.
        ExtendedHeaderEntry index = new ExtendedHeaderEntry();
        index.encoding = this.encoding;
        index.setValue(this.getValue());
        index.setMode(this.getMode());
        index.name = this.name;
        index.version = this.version;
        index.setOptions(this.getOptions());
        for (String token : this.tokens) {
            index.tokens.addItem(token);
        }
        return index;
    }

    /**
    * Creates header entry.
    * @param source Source string to parse.
    * @param defaultEncoding Encoding to use in case if header value is not encoded and 8-bit symbols are allowed.
    */
    public static HeaderEntry parse(String source, Encoding defaultEncoding) {
        if (source == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }
        // The name part ends at the first colon. No colon (-1) or a colon at position 0 leaves no
        // name and throws; for "Name:v" the index is 4.
        int index = StringExtensions.indexOf(source, ':');
        if (index <= 0) {
            throw new ArgumentException(StringDecoder.decode(new byte[] {}));
        }
        // Only the part before the colon is split, so separators inside the value after the colon
        // stay part of the value.
        ObjectList<String> tokens = new ObjectList<String>(IndexConverter.toIterable(HeaderEntry.splitTokens(StringExtensions.substring(source, 0, index))));
        if (tokens.size() <= 0) {
            throw new ArgumentException(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
        }
        HeaderEntry result = new HeaderEntry();
        result.encoding = null;
        // An empty first token makes setName throw ArgumentException, so a header without a usable
        // name never yields an entry.
        result.setName(tokens.get_Item(0));
        // A trailing colon gives StringHelperConst instead of a substring past the end. For
        // "Name:" the index is 4 and the length 5, so 5 < 5 is false; otherwise everything after
        // the colon is kept, including leading spaces.
        result.setValue((index + 1) < source.length() ? StringExtensions.substring(source, index + 1) : StringExtensions.StringHelperConst);
        // The name token is dropped so the loop below sees only parameter tokens.
        tokens.removeAt(0);
        // Consumed tokens are collected here and removed after the loop instead of during the loop
        // that iterates tokens.
        ObjectList<String> usedTokens = new ObjectList<String>();
        for (String token : tokens) {
            // The four prefix tests run in order and the first match decides how the token is
            // read. A token matching none of them is left in tokens.
            if (StringExtensions.startsWith(token, StringDecoder.decode(new byte[] {}), (short)5)) {
                // A token without '=' gives indexOf -1, so the substring starts at 0 and the whole
                // trimmed, lower-cased token is looked up.
                switch (KEYWORDS.indexOf(StringExtensions.toLowerCase(StringExtensions.trim(StringExtensions.substring(token, StringExtensions.indexOf(token, '=') + 1))))) {
                    // Keyword positions 0 and 1 give mode 1, 2 and 3 give mode 0, and 4 gives mode
                    // 3. An unknown keyword is not consumed and is written back by toString as an
                    // ordinary token.
                    case 0:
                    case 1:
                        result.setMode(1);
                        usedTokens.addItem(token);
                        continue;
                    case 2:
                    case 3:
                        result.setMode(0);
                        usedTokens.addItem(token);
                        continue;
                    case 4:
                        result.setMode(3);
                        usedTokens.addItem(token);
                        continue;
                    default:
                        continue;
                }
            } else if (StringExtensions.startsWith(token, StringDecoder.decode(new byte[] {}), (short)5)) {
                // Options are set only when '=' lies past position 0, but the token is consumed
                // either way, so "key" with no '=' is dropped without setting options.
                if (StringExtensions.indexOf(token, '=') > 0) {
                    result.setOptions(StringExtensions.trim(StringExtensions.substring(token, StringExtensions.indexOf(token, '=') + 1)));
                }
                usedTokens.addItem(token);
            } else if (StringExtensions.startsWith(token, StringDecoder.decode(new byte[] {}), (short)5)) {
                // Whatever CharsetLookup returns for the trimmed name becomes the encoding; the
                // fallback below applies only when that result is null.
                result.encoding = CharsetLookup.getByName(StringExtensions.trim(StringExtensions.substring(token, StringExtensions.indexOf(token, '=') + 1)));
                usedTokens.addItem(token);
            } else if (StringExtensions.startsWith(token, StringDecoder.decode(new byte[] {}), (short)5)) {
                // Version keywords: position 5 gives version 1, 6 gives 3, and 7 or 8 give 2.
                // Anything else leaves the token in place and the version at 0.
                switch (KEYWORDS.indexOf(StringExtensions.toLowerCase(StringExtensions.trim(StringExtensions.substring(token, StringExtensions.indexOf(token, '=') + 1))))) {
                    case 5:
                        result.setVersion(1);
                        usedTokens.addItem(token);
                        continue;
                    case 6:
                        result.setVersion(3);
                        usedTokens.addItem(token);
                        continue;
                    case 7:
                    case 8:
                        result.setVersion(2);
                        usedTokens.addItem(token);
                        continue;
                    default:
                        continue;
                }
            }
        }
        // Consumed tokens are removed so that only unrecognised parameters end up on the entry.
        for (String token : usedTokens) {
            tokens.removeItem(token);
        }
        // Without an explicit charset, the value decides. Any char above 127 picks
        // defaultEncoding, so "Name: café" uses it because é is 233; otherwise ASCII is used. A
        // null defaultEncoding also ends in ASCII through the check below.
        if (result.encoding == null) {
            if (result.getValue() != null) {
                for (int tokenIndex = 0; tokenIndex < result.getValue().length(); tokenIndex++) {
                    if (result.getValue().charAt(tokenIndex) > 127) {
                        result.encoding = defaultEncoding;
                        break;
                    }
                }
                if (result.encoding == null) {
                    result.setEncoding(Encoding.getAscii());
                }
            } else {
                result.encoding = Encoding.getAscii();
            }
        }
        // Copies the leftover parameters into the entry's own list; the parse-local list is not
        // kept.
        for (String token : tokens) {
            result.tokens.addItem(token);
        }
        return result;
    }

    /**
    * Add token for header value.
    * @param token Simple token.
    */
    public final void addToken(String token) {
        // No null, empty or duplicate check is made here; toString skips null and empty tokens
        // when writing.
        tokens.addItem(token);
    }

    @Override
    public String toString() {
        TextBuffer stringBuilder = new TextBuffer(this.getName());
        if (!StringExtensions.isNullOrEmpty(this.getOptions())) {
            // Commas in options become semicolons here. ExtendedHeaderEntry writes them unchanged.
            stringBuilder.appendField(StringDecoder.decode(new byte[] {}), StringExtensions.replace(this.getOptions(), ',', ';'));
        }
        if (this.getTokens() != null) {
            for (String token : this.getTokens()) {
                if (!StringExtensions.isNullOrEmpty(token)) {
                    stringBuilder.appendField(StringDecoder.decode(new byte[] {}), token);
                }
            }
        }
        switch (this.getMode()) {
            case 0:
                stringBuilder.append(StringDecoder.decode(new byte[] {}));
                break;
            case 1:
                stringBuilder.append(StringDecoder.decode(new byte[] {}));
                break;
            case 3:
                stringBuilder.append(StringDecoder.decode(new byte[] {}));
                break;
        }
        // getEncoding falls back to Unicode, so an entry with no encoding set still gets a charset
        // field unless that fallback is a DefaultEncoding.
        if (this.getEncoding() != null && !NumberFormatter.isInstance(this.getEncoding(), DefaultEncoding.class)) {
            stringBuilder.appendField(StringDecoder.decode(new byte[] {}), this.getEncoding().getName());
        }
        stringBuilder.append(":");
        // The raw value is written, not getDecodedValue, so the text round-trips the transfer form
        // that parse stored.
        stringBuilder.append(this.getValue());
        String fieldName = this.getName();
        if (fieldName == null) {
            fieldName = "";
        }
        if (!StringExtensions.hasPrefix(fieldName, StringDecoder.decode(new byte[] {}), (short)5)) {
            stringBuilder.append(LineSeparator.getNewLine());
        }
        return stringBuilder.toString();
    }

    public final boolean matches(TokenMatcher[] tokenMatchers) {
        // Tries the decoded value against the matchers four ways and returns on the first success.
        // Each call to getDecodedValue reruns the transform, so the value may be decoded up to
        // four times.
        if (TokenMatcher.matches(this.getDecodedValue(), tokenMatchers)) {
            return true;
        }
        if (TokenMatcher.matches(this.getDecodedValue(), StringDecoder.decode(new byte[] {}), null, 64, tokenMatchers)) {
            return true;
        }
        if (TokenMatcher.matches(this.getDecodedValue(), StringDecoder.decode(new byte[] {}), null, 0, tokenMatchers)) {
            return true;
        }
        if (TokenMatcher.matches(this.getDecodedValue(), StringDecoder.decode(new byte[] {}), null, 0, tokenMatchers)) {
            return true;
        }
        return false;
    }

    /**
    * Splits header string to tokens.
    * @param source Source string to split.
    */
    static String[] splitTokens(String source) {
        // Null or empty input gives an empty array. Otherwise the text is split by a StringDecoder
        // pattern and a StringDecoder string in each piece is replaced with ';'; joinTokens makes
        // the opposite substitution.
        if (StringExtensions.isNullOrEmpty(source)) {
            return new String[0];
        }
        String[] tokens = PatternMatcher.split(source, StringDecoder.decode(new byte[] {}));
        for (int index = 0; index < tokens.length; index++) {
            tokens[index] = StringExtensions.replace(tokens[index], StringDecoder.decode(new byte[] {}), ";");
        }
        return tokens;
    }

    /**
    * Joins header tokens to header string.
    * @param tokens Source string array that contains tokens to join.
    */
    static String joinTokens(String[] tokens) {
        // Semicolons inside each token are replaced before the tokens are joined with ';', so the
        // only semicolons left are separators, and null tokens become StringHelperConst. ["a","b"]
        // becomes "a;b" before the final regex replacement.
        if (tokens != null && tokens.length > 0) {
            TextBuffer result = new TextBuffer();
            result.append(tokens[0] != null ? StringExtensions.replace(tokens[0], ";", StringDecoder.decode(new byte[] {})) : StringExtensions.StringHelperConst);
            for (int index = 1; index < tokens.length; index++) {
                result.append(";");
                result.append(tokens[index] != null ? StringExtensions.replace(tokens[index], ";", StringDecoder.decode(new byte[] {})) : StringExtensions.StringHelperConst);
            }
            return PatternMatcher.replaceAll(result.toString(), StringDecoder.decode(new byte[] {}), "");
        }
        // A null or empty array gives StringHelperConst.
        return StringExtensions.StringHelperConst;
    }

    /**
    * Converts header entry to bytes.
    */
    final byte[] toBytes() {
        // A null or empty value skips the transform. Otherwise the ASCII bytes of the raw value
        // pass through the transform for the current mode, or are returned unchanged when
        // getTransform gives none.
        if (StringExtensions.isNullOrEmpty(this.getValue())) {
            return Encoding.getAscii().encode(this.getValue());
        } else {
            StreamTransform transform = TransformFactory.getTransform(this.getMode());
            if (transform != null) {
                byte[] bytes = Encoding.getAscii().encode(this.getValue());
                ByteBuffer input = new ByteBuffer(bytes), output = new ByteBuffer();
                transform.transform(input, output);
                return output.toArray();
            } else {
                return Encoding.getAscii().encode(this.getValue());
            }
        }
    }

    /**
    * Loads header entry from bytes.
    * @param source Source bytes.
    */
    final void fromBytes(byte[] source) {
        // A null source stores StringHelperConst and leaves mode and encoding untouched.
        if (source == null) {
            this.setValue(StringExtensions.StringHelperConst);
            return;
        }
        // Uses createTransform where toBytes and decodeValue use getTransform. Modes 1, 5 and 6
        // read the output as ASCII and apply a literal replacement, mode 0 a regex one, and any
        // other mode decodes with getEncoding, which may be the Unicode fallback.
        StreamTransform transform = TransformFactory.createTransform(null, this.getMode());
        if (transform != null) {
            ByteBuffer input = new ByteBuffer(source), output = new ByteBuffer();
            transform.transform(input, output);
            switch (this.getMode()) {
                case 1:
                case 5:
                case 6:
                    this.setValue(Encoding.getAscii().decode(output.toArray()));
                    this.setValue(StringExtensions.replace(this.getValue(), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {})));
                    break;
                case 0:
                    this.setValue(Encoding.getAscii().decode(output.toArray()));
                    this.setValue(PatternMatcher.replaceAll(this.getValue(), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {})));
                    break;
                default:
                    this.setValue(this.getEncoding().decode(output.toArray()));
                    break;
            }
        } else {
            this.setValue(Encoding.getAscii().decode(source));
        }
    }

    /**
    * Decodes source string.
    */
    private String decodeValue() {
        // Null or empty values are returned as is without looking up a transform.
        if (StringExtensions.isNullOrEmpty(this.getValue())) {
            return this.getValue();
        }
        StreamTransform transform = TransformFactory.getTransform(this.getMode());
        if (transform != null) {
            byte[] bytes = new byte[0];
            // Modes 0, 1, 5 and 6 treat the raw value as ASCII text; any other mode turns it into
            // bytes with the entry's own encoding first.
            switch (this.getMode()) {
                case 1:
                case 0:
                case 5:
                case 6:
                    bytes = Encoding.getAscii().encode(this.getValue());
                    break;
                default:
                    bytes = this.getEncoding().encode(this.getValue());
                    break;
            }
            ByteBuffer input = new ByteBuffer(bytes), output = new ByteBuffer();
            transform.transform(input, output);
            // The transform output is decoded with getEncoding in every mode, so the encoding set
            // by parse or chooseEncoding decides how the result's characters are read.
            return this.getEncoding().decode(output.toArray());
        } else {
            return this.getValue();
        }
    }

    /**
    * Encodes source string.
    * @param source String to encode.
    */
    private void encodeValue(String source) {
        if (StringExtensions.isNullOrEmpty(source)) {
            this.setValue(source);
            return;
        }
        // The encoding must be chosen before getEncoding is read below; otherwise an unset field
        // would give the Unicode fallback instead of the charset the text needs.
        this.chooseEncoding(source);
        StreamTransform transform = TransformFactory.createTransform(null, this.getMode());
        if (transform != null) {
            byte[] bytes = this.getEncoding().encode(source);
            ByteBuffer input = new ByteBuffer(bytes), output = new ByteBuffer();
            transform.transform(input, output);
            // Modes 1, 5 and 6 store the output as ASCII text. Mode 0 also runs character and
            // regex replacements involving '=', CR and LF on it, and other modes decode it with
            // the entry's encoding.
            switch (this.getMode()) {
                case 1:
                case 5:
                case 6:
                    this.setValue(Encoding.getAscii().decode(output.toArray()));
                    break;
                case 0:
                    this.setValue(Encoding.getAscii().decode(output.toArray()));
                    this.setValue(StringExtensions.replaceChars(this.getValue(), '=', '\r', '\n'));
                    this.setValue(PatternMatcher.replaceAll(this.getValue(), StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {})));
                    break;
                default:
                    this.setValue(this.getEncoding().decode(output.toArray()));
                    break;
            }
        } else {
            // With no transform for the mode, the text is stored unchanged, though chooseEncoding
            // may already have set the encoding.
            this.setValue(source);
        }
    }

    /**
    * Chooses encoding of source string if encoding is not defined yet.
    * @param value Source string.
    */
    private void chooseEncoding(String value) {
        // Only an unset or DefaultEncoding encoding is replaced, so a charset set by parse or
        // setEncoding is kept. Any char above 127 picks Unicode, otherwise ASCII: "abc" gives
        // ASCII, while "naïve" gives Unicode because ï is 239.
        if ((this.encoding == null || NumberFormatter.isInstance(this.encoding, DefaultEncoding.class)) && value != null) {
            for (int index = 0; index < value.length(); index++) {
                if (value.charAt(index) > 127) {
                    this.encoding = Encoding.getUnicode();
                    return;
                }
            }
            this.encoding = Encoding.getAscii();
        }
    }
}
