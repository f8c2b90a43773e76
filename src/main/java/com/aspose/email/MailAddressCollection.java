/*
 * Holds a list of mail addresses, parses address strings into it and renders it back joined by ",
 * ", either plain or MIME encoded. Adding, setting or inserting an address ends in notifyChanged,
 * which tells the optional listener, and addRange batches these into one call. A collection
 * encoding, once set, is pushed to existing addresses and applied to each one added through
 * addAddress.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

import java.util.Iterator;

public class MailAddressCollection extends a_2
{
	/**
	 * Guards reading the listener and calling it, so notifications from different threads run one
	 * at a time.
	 */
	private final Object lock = new Object();

	private l encoding;
	ChangeListener listener;

	// Used to suppress per-item change notifications while bulk operations
	// mutate the underlying list. When true, notifyChanged() becomes a no-op.
	private boolean suppressNotify = false;

	private void notifyChanged()
	{
		synchronized (lock)
		{
			if (this.listener != null && !suppressNotify)
			{
				this.listener.onChanged(this);
			}
		}
	}

	abstract static class ChangeListener extends v
	{
		public abstract void onChanged(MailAddressCollection sender);
	}

	/**
	 * Returns null, not an empty collection, when the check on the input holds; otherwise parsing
	 * is lenient, so a string that fails to parse ends up as one unvalidated address.
	 */
	public static MailAddressCollection parse(String addresses)
	{
		if (T.a(addresses))
		{
			return null;
		}

		MailAddressCollection collection = new MailAddressCollection();
		collection.parseAndAdd(addresses, false);
		return collection;
	}

	@Override
	public String toString()
	{
		boolean firstInstance = true;
		TextStringBuilder addressesBuilder = new TextStringBuilder();

		Iterator myEnumerator = this.iterator();

		while (myEnumerator.hasNext())
		{
			MailAddress address = (MailAddress)myEnumerator.next();
			if (!firstInstance)
			{
				addressesBuilder.appendText(", ");
			}
			addressesBuilder.appendText(address.toString());
			firstInstance = false;
		}

		return addressesBuilder.toString();
	}

	public final void addAddress(MailAddress addressValue)
	{
		// The encoding is handed to MailAddress.setEncoding, which only changes an address whose
		// display name is set and is not ASCII.
		if (encoding != null)
		{
            addressValue.setEncoding(encoding);
		}

		super.addItem(addressValue);
		notifyChanged();
	}

	public final void add(String value)
	{
		addParsed(value, true);
	}

	final void addParsed(String value, boolean strict)
	{
		if (value == null)
		{
			throw new Q(zbla.a(new byte[]{}));
		}

		if (T.e(value, T.a))
		{
			throw new P(T.a("The parameter '{0}' cannot be an empty string.", new Object[] { }), zbla.a(new byte[] { }));
		}

		parseAndAdd(value,strict);
		// This notifies once more, although each address added inside parseAndAdd already notified
		// through addAddress.
		notifyChanged();
	}

	/**
	 * MailAddress.copy leaves out the raw address and custom headers; the new collection has no
	 * encoding or listener, so addAddress applies nothing and notifies no one.
	 */
	final MailAddressCollection copy()
	{
        MailAddressCollection copy = new MailAddressCollection();

		for (int j = 0; j < this.size(); j++)
		{
            copy.addAddress(((MailAddress)this.get_Item(j)).copy());
		}
        return copy;
	}

	/**
	 * Existing addresses are updated without firing the listener; later additions through
	 * addAddress pick up the stored value.
	 */
	final void setEncoding(l value)
	{
		encoding = value;

		Iterator myEnumerator = this.iterator();

		while (myEnumerator.hasNext())
		{
			MailAddress address = (MailAddress)myEnumerator.next();
			address.setEncoding(value);
		}
	}

	final void addStrict(String value)
	{
		parseAndAdd(value, true);
	}

	final void parseAndAdd(String value, boolean strict)
	{
		com.aspose.email.AddressArgumentCheck.checkNotEmpty(value,zbla.a(new byte[]{}));

		int[] restoredIndex = null;

		int index = 0;
		// The size before parsing lets the lenient fallback drop only the addresses added by this
		// call.
		int countBefore = this.size();
		boolean foundQuote = false;
		boolean commaFound = false;
		try
		{
			while(index < value.length())
			{
				restoredIndex = new int[] { index };

				MailAddress addr = MailAddressSyntax.readListAddress(value, restoredIndex, strict);

				index = restoredIndex[0];

				if(addr == null)
					break;

				this.addAddress(addr);

				index = restoredIndex[0];
				foundQuote = MailAddressSyntax.skipQuote(value, restoredIndex);
				index = restoredIndex[0];
				commaFound = MailAddressSyntax.skipSeparator(value, restoredIndex);
				index = restoredIndex[0];
				// When neither a quote nor a separator was skipped, the cursor steps one
				// character, so the next read starts past the current position, for example at 8
				// instead of 7.
				if (!foundQuote && !commaFound)
					index += 1;
			}
		}
		catch(RuntimeException ex) 
		{
			// Strict callers get the parse error; lenient ones have this call's addresses rolled
			// back and the whole input stored unchecked through the constructor with
			// ignoreSmtpCheck set.
			if (strict)
			{
				throw ex;
			}

			// Fall back to keeping the whole string as a single address, in place of those parsed before the failure
			while (this.size() > countBefore)
			{
				this.removeAt(this.size() - 1);
			}
			addAddress(new MailAddress(value, true));
		}
	}

	final String toEncodedString()
	{
		boolean firstInstance = true;
		TextStringBuilder addressesBuilder = new TextStringBuilder();

		Iterator myEnumerator = this.iterator();

		while (myEnumerator.hasNext())
		{
			MailAddress address = (MailAddress)myEnumerator.next();

			if (!firstInstance)
			{
				addressesBuilder.appendText(", ");
			}

			addressesBuilder.appendText(address.toEncodedString());
            firstInstance = false;
		}

		return addressesBuilder.toString();
	}

	public final void addAllFrom(MailAddressCollection list)
	{
		addRange(list);
	}

	/**
	 * suppressNotify keeps each addAddress silent, then one notification fires; finally clears the
	 * flag even if an add throws, and then no notification is sent. A null argument still
	 * notifies.
	 */
	public final void addRange(Iterable<MailAddress> values)
	{
		// Suppress per-item notifications while adding a range, then fire a
		// single notification at the end.
		suppressNotify = true;
		try
		{
			if (values != null)
			{
				for (MailAddress value : values)
				{
					this.addAddress(value);
				}
			}
		}
		finally
		{
			suppressNotify = false;
		}
		notifyChanged();
	}

	/**
	 * Base-class set and insert calls go through the null-checking variants, which call the super
	 * versions directly so they do not loop back here.
	 */
	@Override
	protected void setItem(int index, Object item) {
		setAddressAt(index, (MailAddress)item);
	}

	@Override
	public void insertItem(int index, Object item) {
		insertAddressAt(index, (MailAddress)item);
	}

	protected void setAddressAt(int index, MailAddress value)
	{
		if (value == null)
		{
			throw new Q(zbla.a(new byte[]{}));
		}
		else
		{

			super.setItem(index, value);

			notifyChanged();
		}
	}

	public void insertAddressAt(int index, MailAddress value)
	{
		if (value == null)
		{
			throw new Q(zbla.a(new byte[]{}));
		}
		else
		{
			super.insertItem(index, value);

			notifyChanged();
		}
	}
}
