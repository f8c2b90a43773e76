/*
 * Parses and holds one e-mail address, splitting text such as "Name" <user@host> or Name
 * <user@host> into display name, address, user and host. The constructor trims an explicit display
 * name first. parse then strips an optional leading quoted name and an optional angle-bracketed
 * part, and requires exactly one '@' with text on both sides. toString builds and caches the
 * quoted-name form, and both equals and hashCode work from that string.
 */
package com.belvovio.search.internal.c.a.psd.internal.ms.System.Net.Mail;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.c.a.psd.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.psd.internal.Exceptions.FormatException;
import com.belvovio.search.internal.c.a.psd.internal.system.Strings;
import com.belvovio.search.internal.c.a.psd.internal.text.Encoding;

public class MailAddress
{
    private String address;
    private String displayName;
    private String host;
    private String user;
    /**
     * Filled on the first toString call and never cleared; no field changes after construction, so
     * the cached text stays valid.
     */
    private String cachedString;

    public MailAddress(String address) {
        this(address, null);
    }

    public MailAddress(String address, String displayName) {
        this(address, displayName, Encoding.getDefault());
    }

    public MailAddress(String address, String displayName, Encoding displayNameEncoding) {
        if (address == null) {
            throw new ArgumentNullException("address");
        }
        if (address.length() == 0) {
            throw new ArgumentException("address");
        }
        // An explicit display name wins, because parse fills displayName from the text only while
        // it is still null.
        if (displayName != null) {
            this.displayName = Strings.trim(displayName);
        }
        String str = address;
        parse(str);
    }

    private void parse(String param) {
        // After trimming, a quote is accepted only as the first character; for example 'x "N"
        // <a@b>' fails because its first quote is at index 2.
        int co = Strings.indexOf(param = Strings.trim(param), '"');
        if (co != -1) {
            if (co != 0 || param.length() == 1) {
                throw formatException();
            }
            // The closing quote is the last quote in the string, so '"A"B" <a@b>' yields the
            // display name 'A"B'.
            int co2 = Strings.lastIndexOf(param, '"');
            if (co2 == co) {
                throw formatException();
            }
            if (this.displayName == null) {
                this.displayName = Strings.trim(Strings.substring(param, co + 1, co2 - co - 1));
            }
            // Only the text after the closing quote is parsed further, so '"N" a@b' continues with
            // 'a@b'.
            param = Strings.trim(Strings.substringFrom(param, co2 + 1));
        }
        final int co3 = Strings.indexOf(param, '<');
        if (co3 >= 0) {
            if (this.displayName == null) {
                this.displayName = Strings.trim(Strings.substring(param, 0, co3));
            }
            // A '<' as the last character leaves nothing between the brackets, so it is rejected
            // before the search for '>'.
            if (param.length() - 1 == co3) {
                throw formatException();
            }
            int co4 = Strings.indexOf(param, '>', co3 + 1);
            if (co4 == -1) {
                throw formatException();
            }
            // For example 'Name <a@b>' gives display name 'Name' and address 'a@b'; any text after
            // '>' is dropped.
            param = Strings.trim(Strings.substring(param, co3 + 1, co4 - co3 - 1));
        }
        this.address = param;
        final int co5 = Strings.indexOf(param, '@');
        // co5 <= 0 rejects both a missing '@' (-1) and a leading one (0); the next check rejects a
        // second '@'.
        if (co5 <= 0) {
            throw formatException();
        }
        if (co5 != Strings.lastIndexOf(param, '@')) {
            throw formatException();
        }
        this.user = Strings.trim(Strings.substring(param, 0, co5));
        if (this.user.length() == 0) {
            throw formatException();
        }
        this.host = Strings.trim(Strings.substringFrom(param, co5 + 1));
        if (this.host.length() == 0) {
            throw formatException();
        }
    }

    public String getAddress() {
        return this.address;
    }

    /**
     * Never returns null; a missing display name reads as the empty string.
     */
    public String getDisplayName() {
        if (this.displayName == null) {
            return Strings.EMPTY;
        }
        return this.displayName;
    }

    public String getHost() {
        return this.host;
    }

    public String getUser() {
        return this.user;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Compares toString forms, so the same address with and without a display name are
        // unequal; obj may be of any type, since only its toString is used.
        return 0 == Strings.compare(this.toString(), obj.toString(), (short)5);
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    @Override
    public String toString() {
        if (this.cachedString != null) {
            return this.cachedString;
        }
        // Display name 'Name' with address 'a@b' gives "Name" <a@b>; without a name, only the
        // address is cached.
        if (!Strings.isNullOrEmpty(this.displayName)) {
            this.cachedString = Strings.format("\"{0}\" <{1}>", new Object[]{this.getDisplayName(), this.getAddress()});
        }
        else {
            this.cachedString = this.address;
        }
        return this.cachedString;
    }

    private static FormatException formatException() {
        return new FormatException(Strings.concat(new String[]{"The specified string is not in the ", "form required for an e-mail address."}));
    }

}
