/*
 * Wraps an int as a key that equals only another IntKey of exactly this class holding the same
 * value. The key hashes to the value itself and prints through Base64Encoder.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.Base64Encoder;
import com.belvovio.search.internal.formatting.internal.ObjectUtil;

class IntKey extends BaseKey {
    private int value;

    IntKey( int value ) {
        this.value = value;
    }

    private boolean sameValue( IntKey other ) {
        if( this.value == other.value )
            return true;
        return false;
    }

    @Override
    public boolean equals( Object obj ) {
        if( ObjectUtil.refEquals( null, obj ) )
            return false;

        if( ObjectUtil.refEquals( this, obj ) )
            return true;

        // Because this is an exact class test, an instance of a subclass never equals an IntKey.
        if( obj.getClass() != IntKey.class )
            return false;

        return sameValue( (IntKey) obj );
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    @Override
    public String toString() {
        return Base64Encoder.encode( this.value );
    }
}
