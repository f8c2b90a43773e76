/*
 * Delegate subclass whose only behavior is returning its identifier from StringDecoder.decode.
 */
package com.aspose.email;

class ExchangeAdvancedSyntaxMailQuery$5 extends ExchangeAdvancedSyntaxMailQuery.DelegateHolder.DelegateBase {
    @Override
    public String getDelegateId() {
        return StringDecoder.decode(new byte[]{});
    }
}
