/*
 * Renders a formatter's text as lines in one of two ways. Either each line is filled into a
 * template from the context's attribute dictionary, or the text is shown as a label followed by
 * aligned continuation lines. The result is memoised per formatter in the context's render cache.
 */
package com.belvovio.search.internal.items;

import com.belvovio.runtime.collections.specialized.OrderedDictionary;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.system.text.TextBuffer;

class TextBlockFormatter extends FormatterBase {
    public TextBlockFormatter() {
    }

    public TextBlockFormatter(String value) {
        super(value);
    }

    @Override
    public String render(RenderContext fsc) {
        // A cached rendering for this formatter skips all the work below, so attribute or text
        // changes made after the first render are not picked up while the cache entry remains.
        if (fsc.renderCache.containsKey(this))
            return fsc.renderCache.get_Item(this);
        TextBuffer stringBuilder = new TextBuffer();
        OrderedDictionary<String, Object> hashtable = (OrderedDictionary<String, Object>) fsc.getAttributes();
        if (hashtable != null) {
            String prefix = (String) hashtable.get_Item(KEY_FIRST);
            String separator = (String) hashtable.get_Item(KEY_SECOND);
            String content = (String) hashtable.get_Item(KEY_THIRD);
            String suffix = (String) hashtable.get_Item(KEY_FOURTH);
            String tagName = hashtable.containsKey(KEY_FIFTH) ? (String) hashtable.get_Item(KEY_FIFTH) : null;
            String text = fsc.getText();
            // Null or empty text returns before the cache write, so it is recomputed on every
            // call.
            if (StringHelper.isNullOrEmpty(text))
                return "";
            for (String line : StringHelper.split(text,
                    new String[] {"\n", StringDecoder.decode(new byte[] {})},
                    0)) {
                // When a tag name attribute is present, each line is preceded by its own line
                // holding the tag in braces.
                if (tagName != null)
                    stringBuilder.appendLine("{" + tagName + "}");
                // Each text line is the fifth format argument, after the prefix, separator,
                // content and suffix attributes.
                stringBuilder.appendLine(StringHelper.format(StringDecoder.decode(new byte[] {}),
                        new Object[] {prefix, separator, content, suffix, line}));
            }
        } else {
            String label = fsc.getLabel().toString();
            // continuation lines are indented to the width of the label
            char[] chars = new char[label.length()];
            for (int i = 0; i < chars.length; i++)
                chars[i] = 32;
            int m = 0;
            // Carriage returns are removed before splitting on '\n', so CRLF text yields the same
            // lines as LF text.
            for (String line : StringHelper.split(StringHelper.replace(fsc.getText(), "\r", ""), '\n')) {
                // Only the first line is formatted together with the label. Later lines get spaces
                // to the label's length plus a tab, so a 5-character label gives five spaces and
                // then a tab.
                if (m++ == 0)
                    stringBuilder.appendFormat(StringDecoder.decode(new byte[] {}),
                            label, line);
                else {
                    stringBuilder.appendChars(chars);
                    stringBuilder.append("\t");
                    stringBuilder.appendLine(line);
                }
            }
        }
        String strQuery = stringBuilder.toString();
        // Stored under this formatter, so the next render with the same context returns it at
        // once.
        fsc.renderCache.addItem(this, strQuery);
        return strQuery;
    }

    @Override
    public String getPrefix() {
        return StringHelper.EMPTY;
    }

    @Override
    public String getSuffix() {
        return StringHelper.EMPTY;
    }
    public static final String KEY_FIRST = StringDecoder.decode(new byte[] {});
    public static final String KEY_SECOND = StringDecoder.decode(new byte[] {});
    public static final String KEY_THIRD = StringDecoder.decode(new byte[] {});
    public static final String KEY_FOURTH = StringDecoder.decode(new byte[] {});
    public static final String KEY_FIFTH = StringDecoder.decode(new byte[] {});
}
