/*
 * Converts header names and values into typed objects and back into text. One keyword table serves
 * two roles. A lowercased header name found at indexes 0 to 14 (and 25 in convertFromField) picks
 * the target type, while indexes 15 to 24 hold value words that map to Importance or
 * ConfidentialityLevel constants. convertByType works on a name and an already decoded string,
 * convertFromField first decodes a NamedBytes field's bytes and may rewrite them, and toText turns
 * a converted object back into header text.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shared.core.runtime.platform.system.lang.conversion.ObjectHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shared.core.runtime.platform.system.lang.regex.ParseResult;
import com.belvovio.shared.core.runtime.platform.system.lang.regex.PatternMatcher;
import com.belvovio.shared.core.runtime.platform.system.lang.text.TextEncoding;
import com.belvovio.shared.core.runtime.platform.system.lang.types.KeywordTable;
import com.belvovio.shared.core.runtime.platform.system.lang.types.NumberFormatter;
import com.belvovio.shared.core.runtime.platform.system.support.exceptions.InvalidArgumentException;
import com.belvovio.shared.core.runtime.platform.system.support.exceptions.NullArgumentException;

class ValueConverter {
    private static final KeywordTable typeSelector = new KeywordTable(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), "", "cc", StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), "1", "5", StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));

    static Object convertByType(String name, String value) {

        // A missing name is an error, but a missing value simply yields null.
        if (StringHelper.isNullOrEmpty(name)) {
            throw new InvalidArgumentException(StringDecoder.decode(new byte[]{}));
        }
        if (StringHelper.isNullOrEmpty(value)) {
            return null;
        }
        // A name absent from the table reaches the default branch, and the value comes back as the
        // same string.
        switch (typeSelector.indexOf(StringHelper.toLower(name))) {
            case 0: {

                return new ContentType(value);
            }
            case 1: {

                return new ContentInfo(value);
            }
            case 2:
            case 3: {

                FileLocation prop = null;
                int typeIndex
                        = 0;
                // A strict parse is tried first; any RuntimeException switches to a pattern match,
                // and if that also fails, prop stays null and null is returned.
                try {
                    int[] typeIndexRef
                            = new int[]{0};
                    prop = NameValidator.parseLocation(value, typeIndexRef, false);
                    typeIndex = typeIndexRef[0];
                } catch (RuntimeException ignored) {

                    ParseResult result = PatternMatcher.match(value, StringDecoder.decode(new byte[]{}));
                    if (result.isSuccess()) {

                        // The matched part becomes the location, and the rest of the value,
                        // trimmed of '>' and '<' characters, becomes the second FileLocation
                        // argument.
                        String document = StringHelper.trimChars(StringHelper.replace(value, result.getValue(), StringHelper.EMPTY), (char) 62, (char) 60);
                        prop = new FileLocation(result.getValue(), document);
                    }
                }

                return prop;
            }
            case 4:
            case 5:
            case 6:
            case 7: {

                DocumentUri documentUri = new DocumentUri();
                documentUri.parse(value, false);

                return documentUri;
            }
            case 8: {

                return new ObjectValueProvider(value);
            }
            case 9: {

                // The value itself is looked up in the same table. For this header only indexes 15
                // and 16 mean High and Low, and any other word, including an unknown one, gives
                // Normal.
                switch (typeSelector.indexOf(StringHelper.toLower(value))) {
                    case 15: {

                        return Importance.High;
                    }
                    case 16: {

                        return Importance.Low;
                    }
                    default: {

                        return Importance.Normal;
                    }
                }
            }
            case 10: {

                // This follows the same scheme as the previous case, with value words at indexes
                // 17 and 18.
                switch (typeSelector.indexOf(StringHelper.toLower(value))) {
                    case 17: {

                        return Importance.High;
                    }
                    case 18: {

                        return Importance.Low;
                    }
                    default: {

                        return Importance.Normal;
                    }
                }
            }
            case 11: {

                // Value words at 19 and 20 map to High and Low here.
                switch (typeSelector.indexOf(StringHelper.toLower(value))) {
                    case 19: {

                        return Importance.High;
                    }
                    case 20: {

                        return Importance.Low;
                    }
                    default: {

                        return Importance.Normal;
                    }
                }
            }
            case 12: {

                // Four value words at indexes 21 to 24 select a level; any other word gives None
                // rather than Normal.
                switch (typeSelector.indexOf(StringHelper.toLower(value))) {
                    case 21: {

                        return ConfidentialityLevel.CompanyConfidential;
                    }
                    case 22: {

                        return ConfidentialityLevel.Private;
                    }
                    case 23: {

                        return ConfidentialityLevel.Normal;
                    }
                    case 24: {

                        return ConfidentialityLevel.Personal;
                    }
                    default: {

                        return ConfidentialityLevel.None;
                    }
                }
            }
            case 13: {

                return new DateProperty(value);
            }
            case 14: {

                return new StringValue(value);
            }
            default: {

                return value;
            }
        }
    }

    static Object convertFromField(NamedBytes field, TextEncoding encoding) {

        // Unlike convertByType, a null field throws, and a field with no data returns an empty
        // string, not null.
        if (field == null) {
            throw new NullArgumentException(StringDecoder.decode(new byte[]{}));
        }
        if (StringHelper.isNullOrEmpty(field.getName())) {
            throw new InvalidArgumentException(StringDecoder.decode(new byte[]{}));
        }
        if (field.getData() == null || field.getData().length < 1) {
            return StringHelper.EMPTY;
        }
        // Bytes that are not plain are decoded with the supplied encoding when one is given; plain
        // bytes, or any bytes with no encoding, use the shared MessageReader codec.
        String value
                = !CharValidator.isPlain(field.getData()) && encoding != null ? encoding.getString(field.getData())
                : MessageReader.codec.getString(field.getData());
        // When the decoded text holds this marker and an encoding is known, the marker is replaced
        // with text naming the charset. The caller's field bytes are also rewritten from the new
        // text, so the field changes as a side effect.
        if (StringHelper.contains(value, StringDecoder.decode(new byte[]{}))
                && encoding != null) {

            value = StringHelper.replace(value, StringDecoder.decode(new byte[]{}), StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{CharsetLookup.getCharsetName(encoding)}));

            field.setData(CharValidator.isPlain(field.getData()) ? MessageReader.codec.getBytes(value)
                    : encoding.getBytes(value));
        }

        // CR and LF are removed everywhere, not only at the ends; a, CR, LF, space, b becomes "a
        // b" after trimming.
        String text = StringHelper.trim(StringHelper.replace(StringHelper.replace(value, "\r", StringHelper.EMPTY), "\n", StringHelper.EMPTY));
        if (StringHelper.isNullOrEmpty(text)) {
            return StringHelper.EMPTY;
        }
        switch (typeSelector.indexOf(StringHelper.toLower(field.getName()))) {
            case 0: {

                // In both this and the next case, non-plain bytes with no encoding, or with code
                // page 65001, are decoded again with code page 1252 and returned as ContentInfo
                // instead of using the trimmed text.
                if (!CharValidator.isPlain(field.getData()) && (encoding == null || encoding.getCodePage() == 65001)) {
                    return new ContentInfo(CharsetLookup.getEncoding(1252).getString(field.getData()));
                }
                return new ContentType(text);
            }
            case 1: {

                if (!CharValidator.isPlain(field.getData()) && (encoding == null || encoding.getCodePage() == 65001)) {
                    return new ContentInfo(CharsetLookup.getEncoding(1252).getString(field.getData()));
                }
                return new ContentInfo(text);
            }
            case 2:
            case 3: {

                int typeIndex
                        = 0;
                // There is no fallback here, so a parse failure propagates to the caller, unlike
                // in convertByType.
                return NameValidator.parseLocation(text, new int[]{0}, false);
            }
            case 4:
            case 5:
            case 6:
            case 7:
            // Index 25 is handled only by this method; convertByType returns such a value
            // unchanged.
            case 25: {

                DocumentUri documentUri = new DocumentUri();
                documentUri.parse(text, false);

                return documentUri;
            }
            case 8: {

                // An encoding detected from the bytes themselves takes priority, and the supplied
                // encoding is only a fallback.
                TextEncoding srcEncoding
                        = CharValidator.findEncoding(MessageReader.codec.getString(field.getData()));
                if (srcEncoding == null) {
                    srcEncoding = encoding;
                }

                if (!CharValidator.isPlain(field.getData()) && srcEncoding != null) {

                    String displayName = srcEncoding.getString(field.getData());
                    // Text containing the encoded-word marker is decoded, and the field bytes are
                    // replaced with the default-encoding bytes of the converted words, so the
                    // provider below is built from the rewritten bytes.
                    if (StringHelper.contains(displayName, "=?")) {

                        displayName = CharValidator.decodeEncodedWords(displayName);
                        field.setData(TextEncoding.getDefaultEncoding().getBytes(CharValidator.convertEncodedWords(displayName, srcEncoding, true)));
                    }
                }

                ObjectValueProvider objectValue = new ObjectValueProvider(field.getData(), srcEncoding);

                // getText is called only as a probe; if it throws, the text is rebuilt from the
                // raw bytes with the fallback encoding.
                try {
                    objectValue.getText();
                } catch (Exception ignored) {

                    objectValue.setText(TextEncoding.getFallbackEncoding().getString(objectValue.getRawBytes()));
                }

                // When a non-default source encoding decodes the raw bytes to different text, that
                // decoding replaces the provider's text.
                if (srcEncoding != null && !ObjectHelper.areEqual(srcEncoding, TextEncoding.getDefaultEncoding())
                        && StringHelper.notEquals(objectValue.getText(), srcEncoding.getString(objectValue.getRawBytes()), (short)4)) {
                    objectValue.setText(srcEncoding.getString(objectValue.getRawBytes()));
                }

                return objectValue;
            }
            case 9: {

                switch (typeSelector.indexOf(StringHelper.toLower(text))) {
                    case 15: {

                        return Importance.High;
                    }
                    case 16: {

                        return Importance.Low;
                    }
                    default: {

                        return Importance.Normal;
                    }
                }
            }
            case 10: {

                // This header returns the trimmed text itself, whereas convertByType maps it to an
                // Importance.
                return text;
            }
            case 11: {

                switch (typeSelector.indexOf(StringHelper.toLower(text))) {
                    case 19: {

                        return Importance.High;
                    }
                    case 20: {

                        return Importance.Low;
                    }
                    default: {

                        return Importance.Normal;
                    }
                }
            }
            case 12: {

                switch (typeSelector.indexOf(StringHelper.toLower(text))) {
                    case 21: {

                        return ConfidentialityLevel.CompanyConfidential;
                    }
                    case 22: {

                        return ConfidentialityLevel.Private;
                    }
                    case 23: {

                        return ConfidentialityLevel.Normal;
                    }
                    case 24: {

                        return ConfidentialityLevel.Personal;
                    }
                    default: {

                        return ConfidentialityLevel.None;
                    }
                }
            }
            case 13: {

                return new DateProperty(text);
            }
            case 14: {

                return new StringValue(text);
            }
            default: {

                return text;
            }
        }
    }

    static String toText(Object value) {
        // Null stays null, DocumentUri and FileLocation give their own text forms, and everything
        // else falls back to toString.
        if (value == null) {
            return null;
        }
        DocumentUri documentUri = NumberFormatter.castOrNull(value, DocumentUri.class);
        if (documentUri != null) {

            return documentUri.getHeaderText();
        }
        FileLocation prop = NumberFormatter.castOrNull(value, FileLocation.class);
        if (prop != null) {

            return prop.getLocationText();
        }

        return value.toString();
    }
}
