package com.belvovio.search.licensing;

import com.belvovio.search.exception.c;
import com.belvovio.search.internal.c.g.f.l.metered.d;

/** 
 <p>Metered licensing class. Used to provide credentials if you are using metered licensing type.</p>
 */
public class Metered {
	/** Sets the metered public and private key.
	 Throws an exception if either key is null or empty, or if authentication fails. */
	public void setMeteredKey(String publicKey, String privateKey) throws Exception {
		// Null checks come before isEmpty, so a null key raises IllegalArgumentException instead
		// of NullPointerException.
		if (publicKey == null || privateKey == null || publicKey.isEmpty() || privateKey.isEmpty()) {
			throw new IllegalArgumentException("Public key and private key should not be empty.");
		}
		else {
			// Set keys and authenticate
			d consumer = new d();

			boolean result = consumer.jI(publicKey, privateKey);
			// A false result becomes an exception, so the method returns normally only after
			// authentication succeeds.
			if (!result) {
                throw new c("Authentication failed.");
            }
		}
	}

	/** Gets the consumption quantity. */
	public static double getConsumptionQuantity() throws Exception {
		return d.qIk().qIm();
	}

	/** Gets the consumption credit. */
	public static double getConsumptionCredit() throws Exception {
		return d.qIk().qIn();
	}
}
