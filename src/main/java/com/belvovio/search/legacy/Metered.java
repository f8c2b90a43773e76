package com.belvovio.search.legacy;

/**
 * Class supports configuration of BelvoVio.Metering End-user License Agreement
 * (EULA).
 * 
 */
@Deprecated
public class Metered {
	/**
	 * Method sets public and private keys for BelvoVio.Metering EULA
	 * 
	 * @param publicKey
	 *            The public key for BelvoVio.Metering End-user License
	 *            Agreement (EULA).
	 * @param privateKey
	 *            The private key for BelvoVio.Metering End-user License
	 *            Agreement (EULA).
	 */
	public void setMeteredKey(String publicKey, String privateKey)
			throws Exception {
		// Null and empty keys are rejected before any metering object is created.
		if (publicKey == null || privateKey == null || publicKey.length() == 0
				|| privateKey.length() == 0)
			throw new Exception(
					"Public key and private key should not be empty.");

		cO aPIMetering = new cO();
		// A failed check becomes an exception; success returns nothing.
		if (!aPIMetering.t(publicKey, privateKey))
			throw new Exception("Authentication failed.");
	}

	/**
	 * Method returns amount of consumed quantity by current application
	 * 
	 * @return amount of consumed quantity
	 */
	public static double getConsumptionQuantity() throws Exception {
		// Uses the instance returned by cO.pPf(), not a new one as setMeteredKey does.
		cO aPIMetering = cO.pPf();
		return aPIMetering.kN();
	}

	/**
	 * Method returns amount of consumed credit by current application
	 * 
	 * @return amount of consumed credit
	 */
	public static double getConsumptionCredit() throws Exception {
		cO aPIMetering = cO.pPf();
		return aPIMetering.kO();
	}

}
