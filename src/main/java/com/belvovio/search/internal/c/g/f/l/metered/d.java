/*
 * Singleton metering consumer: jI returns false for any key pair, and qIm and qIn both report
 * zero.
 */
package com.belvovio.search.internal.c.g.f.l.metered;

/**
 * Stand-in for the metering service consumer: the metering server cannot be had here, so every
 * key fails to authenticate and nothing is consumed. No key passes it.
 */
public class d {
	/**
	 * Created once at class load; qIk always returns it.
	 */
	private static final d INSTANCE = new d();

	/** Authenticates a public and private key pair with the metering service: always refused. */
	public boolean jI(String publicKey, String privateKey) {
		return false;
	}

	/** The consumer in use. */
	public static d qIk() {
		return INSTANCE;
	}

	/** Consumption quantity: nothing was consumed. */
	public double qIm() {
		return 0;
	}

	/** Consumption credit: none. */
	public double qIn() {
		return 0;
	}
}
