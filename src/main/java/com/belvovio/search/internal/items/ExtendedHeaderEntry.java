/*
 * Renders a header entry as text in a variant of the base format. Unlike HeaderEntry.toString, it
 * writes the options without changing commas and adds a field for a defined, nonzero protocol
 * version. It writes a marker only for modes 0 and 1, and ends with a StringDecoder string instead
 * of the platform line separator. HeaderEntry.toExtended builds instances by copying every field
 * of a base entry.
 */
package com.belvovio.search.internal.items;

import com.belvovio.vendor.core.shared.port.system.runtime.conversion.StringExtensions;
import com.belvovio.vendor.core.shared.port.system.runtime.reflection.NumberFormatter;
import com.belvovio.vendor.core.shared.port.system.runtime.text.DefaultEncoding;
import com.belvovio.vendor.core.shared.port.system.runtime.text.TextBuffer;
import com.belvovio.vendor.core.shared.port.system.util.EnumFormatter;
import com.belvovio.vendor.core.shared.port.system.util.EnumUtil;

/**
* Extended email header field.
*/
class ExtendedHeaderEntry extends HeaderEntry {

    @Override
    public String toString() {
        TextBuffer stringBuilder = new TextBuffer(this.getName());
        if (!StringExtensions.isNullOrEmpty(this.getOptions())) {
            stringBuilder.appendField(StringDecoder.decode(new byte[] {}), this.getOptions());
        }
        // The version field is written only when it is a defined ProtocolVersion value other than
        // 0, so an entry still at the default 0 carries no version field.
        if (EnumUtil.isDefined(NumberFormatter.getEnumType(ProtocolVersion.class), this.getVersion()) && this.getVersion() != 0) {
            stringBuilder.appendField(StringDecoder.decode(new byte[] {}), EnumFormatter.toString(ProtocolVersion.class, this.getVersion()));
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
        }
        if (this.getEncoding() != null && !NumberFormatter.isInstance(this.getEncoding(), DefaultEncoding.class)) {
            stringBuilder.appendField(StringDecoder.decode(new byte[] {}), this.getEncoding().getName());
        }
        stringBuilder.append(":");
        stringBuilder.append(this.getValue());
        String fieldName = this.getName();
        if (fieldName == null) {
            fieldName = "";
        }
        // The trailing string is added only when the name lacks the tested prefix. The null name
        // was swapped for an empty string just above, so hasPrefix never gets null here.
        if (!StringExtensions.hasPrefix(fieldName, StringDecoder.decode(new byte[] {}), (short)5)) {
            stringBuilder.append(StringDecoder.decode(new byte[] {}));
        }
        return stringBuilder.toString();
    }
}
