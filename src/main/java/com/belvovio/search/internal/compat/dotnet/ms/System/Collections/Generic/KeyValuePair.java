/*
 * Holds a key and a value that are set only through the constructor or copyInto, and compares by
 * contents. equals and hashCode both use the two fields, and copy, clone and Clone produce a new
 * pair holding the same key and value references.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic;

import com.belvovio.search.internal.compat.dotnet.ms.System.ObjectHelper;
import com.belvovio.search.internal.compat.dotnet.ms.System.StringOps;

public class KeyValuePair<TKey, TValue> extends com.belvovio.search.internal.compat.dotnet.ms.lang.ValueType
{
    private TKey key;

    public TKey getKey()
    {
        return this.key;
    }

    private TValue value;

    public TValue getValue()
    {
        return this.value;
    }

    public KeyValuePair()
    {
    }

    public KeyValuePair(TKey key, TValue value)
    {
        this.key = key;
        this.value = value;
    }

    /**
     * Prints null parts as empty text; for example, key a with a null value prints "[a, ]".
     */
    public String toString()
    {
        return StringOps.concat("[", getKey() != null ?
                        getKey().toString() : "", ", ", getValue() != null ?
                        getValue().toString() : "", "]");
    }

    /**
     * Copies references only; the key and value objects themselves are shared.
     */
    public void copyInto(KeyValuePair _target)
    {
        _target.key = this.key;
        _target.value = this.value;
    }

    public KeyValuePair copy()
    {
        KeyValuePair _result = new KeyValuePair();
        this.copyInto(_result);
        return _result;
    }

    public Object clone()
    {
        return this.copy();
    }

    private boolean equalsPair(KeyValuePair _keyValuePair)
    {
        return ObjectHelper.equals(_keyValuePair.key, this.key) && ObjectHelper.equals(_keyValuePair.value, this.value);
    }

    public boolean equals(Object obj)
    {
        // The assert only runs when assertions are enabled; without them, a null argument goes on
        // to the checks below.
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj))
        {
            return true;
        }
        if (!(obj instanceof KeyValuePair))
        {
            return false;
        }
        return equalsPair((KeyValuePair)obj);
    }

    /**
     * Combines the two field hashes as 31 * keyHash + valueHash, with 0 for null.
     */
    public int hashCode()
    {
        return 31 * (this.key != null ? this.key.hashCode() : 0) + (this.value != null ?
                this.value.hashCode() : 0);
    }

    public Object Clone()
    {
        return this.copy();
    }

    public void CloneTo(Object _arg1)
    {
        this.copyInto((KeyValuePair)_arg1);
    }

}
