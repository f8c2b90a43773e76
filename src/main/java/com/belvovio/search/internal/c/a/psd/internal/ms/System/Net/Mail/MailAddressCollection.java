/*
 * Ordered list of MailAddress values that rejects null entries, can add several addresses from one
 * comma-separated string, and prints them joined by ", ".
 */
package com.belvovio.search.internal.c.a.psd.internal.ms.System.Net.Mail;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.psd.internal.system.Strings;
import com.belvovio.search.internal.c.a.psd.internal.text.TextBuilder;

public class MailAddressCollection extends com.belvovio.search.internal.c.a.psd.internal.collections.Collection<MailAddress>
{
    /**
     * Each comma-separated part is parsed by MailAddress, which trims it. A bad part throws
     * FormatException after the parts before it have already been added, and a comma inside a
     * quoted display name splits there too.
     */
    public void add(String addresses) {
        for (String tmpStr : Strings.split(addresses, ',')) {
            this.addItem(new MailAddress(tmpStr));
        }
    }

    @Override
    public void insertItem(int index, MailAddress item) {
        if (item == null) {
            throw new ArgumentNullException();
        }
        super.insertItem(index, item);
    }

    @Override
    protected void setItem(int index, MailAddress item) {
        if (item == null) {
            throw new ArgumentNullException();
        }
        super.setItem(index, item);
    }

    @Override
    public String toString() {
        final TextBuilder sb = new TextBuilder();
        // For example, two entries print as 'a@b, "N" <c@d>', with the separator placed only
        // between items.
        for (int i = 0; i < this.size(); ++i) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(this.get_Item(i).toString());
        }
        return sb.toString();
    }

}
