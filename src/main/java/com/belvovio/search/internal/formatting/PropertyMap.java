/*
 * Stores property values by integer key and resolves lookups through three layers: a fallback
 * collection, the map's own values, then the properties of a parent owner. Writes and removals
 * touch only the own values, while get, deepCopy and hasDifferencesFrom also follow the fallback
 * and parent links. Setting a null value deletes the key instead of storing null.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.FloatArrayMap;

class PropertyMap implements PropertyCollection, Cloneable
{
    private PropertyOwner parent;
    private PropertyCollection fallback;
    private FloatArrayMap<Object> values = new FloatArrayMap<>();

    @Override
    public final Object get( int id )
    {
        // The fallback's direct entry wins, then this map's value, then the parent's full get
        // chain; with fallback {7:A}, own {7:B} and parent 7:C, get(7) returns A, and without the
        // fallback entry it returns B.
        Object value = null;
        if ( fallback != null )
            value = fallback.getDirect( id );
        if ( value == null )
        {
            value = values.get( id );
            if ( value == null && parent != null )
            {
                PropertyCollection pr;
                if ( ( pr = parent.getProperties() ) != null )
                    return pr.get( id );
            }
        }
        return value;
    }

    @Override
    public final void remove( int id )
    {
        values.remove( id );
    }

    @Override
    public final void clear()
    {
        values.clear();
    }

    @Override
    public final Object getDirect( int id )
    {
        return values.get( id );
    }

    @Override
    public final boolean containsKey( int id )
    {
        return values.containsKey( id );
    }

    @Override
    public final void set( int id, Object value )
    {
        if ( value != null )
            values.set( id, value );
        else if ( values.containsKey( id ) )
            remove( id );
    }

    @Override
    public final PropertyCollection deepCopy()
    {
        // The clone keeps the same fallback reference, so the copy shares it, while the value map
        // and the parent are replaced with copies below.
        PropertyMap pm = ( PropertyMap ) memberwiseClone();
        pm.values = new FloatArrayMap<>( values );
        if ( parent != null )
            pm.parent = parent.deepClone();
        return pm;
    }

    @Override
    public final boolean hasDifferencesFrom( int[] exceptions, PropertyCollection comparedTo )
    {
        // A map with no own values and either no fallback or an empty fallback has nothing that
        // can differ.
        if ( values.getCount() == 0 )
        {
            if ( fallback == null )
                return false;
            else if ( fallback.getCount() == 0 )
                return false;
        }
        if ( comparedTo == null )
        {
            if ( parent == null )
                return true;
            else if ( parent.getProperties() == null )
                return true;
        }
        // With no explicit target, the comparison uses the parent's properties; the checks above
        // already return true when there is no parent or the parent has no properties.
        if ( comparedTo == null )
            comparedTo = parent.getProperties();

        FloatArrayMap.Enumerator pair = values.getEnumerator();
        Object prop;
        while ( pair.moveNext() )
        {
            if ( containsIndex( exceptions, pair.getKey() ) )
                continue;
            // Each own key is compared by its effective value from get, so a fallback entry can
            // replace the own value being compared.
            prop = get( pair.getKey() );
            if ( prop == null )
                continue;
            if ( !prop.equals( comparedTo.get( pair.getKey() ) ) )
                return true;
        }

        return false;
    }

    private static boolean containsIndex( int[] exceptions, int id )
    {
        // A null list excludes nothing; otherwise a linear scan checks each entry.
        if ( exceptions == null )
            return false;
        for ( int val : exceptions )
            if ( val == id )
                return true;
        return false;
    }

    @Override
    public final PropertyOwner getParent()
    {
        return parent;
    }

    @Override
    public final void setParent( PropertyOwner value )
    {
        parent = value;
    }

    @Override
    public final PropertyCollection getFallback()
    {
        return fallback;
    }

    @Override
    public final void setFallback( PropertyCollection value )
    {
        fallback = value;
    }

    @Override
    public final int getCount()
    {
        return values.getCount();
    }

    private Object memberwiseClone()
    {
        try
        {
            // PropertyMap implements Cloneable and inherits Object.clone, so the checked exception
            // is only rethrown as unchecked to meet the declaration rules.
            return clone();
        }
        catch ( CloneNotSupportedException exception )
        {
            throw new IllegalStateException( exception );
        }
    }
}
