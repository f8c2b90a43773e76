/*
 * Registers metering keys and reads consumption figures. The key setter rejects null or empty keys
 * before any authentication call, and a false authentication result is turned into an exception.
 */
package com.belvovio.search;

public class Metered {
    
    //Sets the public and private keys for metering.
    public void setMeteredKey(String publicKey, String privateKey) throws Exception {
        if (publicKey == null || privateKey == null || publicKey.length() == 0 || privateKey.length() == 0) {
            throw new Exception("Public key and private key should not be empty.");
        }
        
        cO cModller = new cO();
        boolean result = cModller.o(publicKey, privateKey);
        if (!result) {
            throw new Exception("Authentication failed.");
        }
    }
    
    public static double getConsumptionQuantity() throws Exception
    {
        return cO.hQ().hS();
    }
    
    public static double getConsumptionCredit() throws Exception
    {
        return cO.hQ().hT();
    }
}
