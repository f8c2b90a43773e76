/*
 * Gives the vCard record packages typed, read-only access to the vCard records held as property
 * values in this package's property map. Named lookups convert a metadata name through
 * ArrayConverter.toPropertyName, fetch that property's value and cast its array to records,
 * keeping only instances of the requested type. getRecord then chooses one record by preference
 * order, and getFirstText and getTexts turn records into strings. forEachRecord and filterRecords
 * walk every property instead of one name. Lookups that find nothing give null rather than an
 * empty array.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.Predicate;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.TextUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.VCardRecordAction;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;

import java.lang.reflect.Array;
import java.util.Iterator;

/**
 * Base vCard package to hold addressing records.
 */
// <summary>
// Base vCard package to hold addressing records.
// </summary>
public class VCardRecordset extends VCardBasePackage
{
    /**
     * Initializes a new instance of the {@link VCardRecordset} class.
     */
    // <summary>
    // Initializes a new instance of the <see cref="VCardRecordset"/> class.
    // </summary>
	VCardRecordset()
	{
		
	}
	
	final void forEachRecord(final VCardRecordAction<VCardRecord> action)
	{
		// A package with no property map has no records, so the action is never called.
		if (getPropertyMap() == null)
		{
			return;
		}
		
		// Passes every non-null record of every property to the action
		Iterator tempVar = getPropertyMap().getValues().iterator();
		// The finally block disposes the iterator when it implements Disposable, even if the
		// action throws.
		try
		{
			while (tempVar.hasNext())
			{
				MetadataProperty property = (MetadataProperty) tempVar.next();
				// Each property's value is taken as a MetadataPackage array and viewed as
				// VCardRecord[]; a null result makes the loop skip that property.
				final VCardRecord[] records = TypeHelper.asType(property.getValue().toArray(MetadataPackage.class), VCardRecord[].class);
				if (records != null)
				{
					for (VCardRecord record : records)
					{
						if (record != null)
						{
							action.invoke(record);
						}
					}
				}
			}
		}
		finally
		{
			if(TypeHelper.isInstanceOf(tempVar, Disposable.class))
				 ((Disposable)tempVar).dispose();
		}
	}

    /**
     * Collects, in property-map order, the records that are instances of recordType and pass the
     * filter. It returns null rather than an empty array when nothing matches.
     */
    @SuppressWarnings("unchecked")
    final <T extends VCardRecord> T[] filterRecords(final Predicate<T> filter, final Class<T> recordType)
    {
		final PropertyArrayList<T> results = new PropertyArrayList<T>();
		{
			forEachRecord(new VCardRecordAction()
			{
				@SuppressWarnings("unchecked")
				public void accept(VCardRecord record)
				{
					// Records of another type give null here, so they are skipped before the
					// filter ever sees them.
					final T matched = TypeHelper.asType(record, recordType);
					if (matched != null && filter.matches(matched))
					{
						results.addItem(matched);
					}
				}
				
				// forEachRecord calls invoke, which casts the record and forwards it to accept.
				@SuppressWarnings("unchecked")
				@Override
				public void invoke(Object p)
				{
					accept((VCardRecord)p);
				}

			});

            if (results.size() > 0)
            {
                // The zero-length array from Array.newInstance supplies the runtime element type,
                // so the result is a real recordType[] and not Object[].
                return (T[]) results.toArray((T[]) Array.newInstance(recordType, 0));
            }
        }

        return null;
    }

    /**
     * Keeps only the records of one property that are of recordType. For example, KEY holding two
     * binary records and one text record, queried with VCardTextRecord, gives a one-element array.
     * It gives null when the property has no records or none of them match.
     */
    @SuppressWarnings("unchecked")
    final <TRecord extends VCardRecord> TRecord[] getRecordsOfType(String propertyName, Class<TRecord> recordType)
    {
        final VCardRecord[] records = getValue(ArrayConverter.toPropertyName(propertyName)).toArray(VCardRecord.class);
        if (records == null)
        {
            return null;
        }

		final PropertyArrayList<TRecord> filtered = new PropertyArrayList<TRecord>();
		{
			for (VCardRecord r : records)
			{
				final TRecord record = TypeHelper.asType(r, recordType);
				if (record != null)
				{
					filtered.addItem(record);
				}
			}
		
			return (filtered.size() > 0) ? (TRecord[]) filtered.toArray((TRecord[]) Array.newInstance(recordType, 0)) :  null;
        }
    }

    /**
     * Returns the property's records as stored, with no filtering by type, unlike
     * getRecordsOfType.
     */
    final VCardRecord[] getUntypedRecords(final String metadataName)
    {
        return findRecordArray(metadataName);
    }

    final VCardTextRecord[] getTextRecords(final String metadataName)
    {
        return findRecordArray(metadataName);
    }

    /**
     * With several matches, the first record whose preference order is 1 wins, otherwise the first
     * element. For example, orders 2, 1, 3 return the second record, and orders 2, 3 return the
     * first.
     */
    final <TRecord extends VCardRecord> TRecord getRecord(String metadataName, Class<TRecord> recordType)
    {
        final TRecord[] records = getRecordsOfType(metadataName, recordType);
        if (records == null || records.length == 0)
        {
            return null;
        }

        if (records.length == 1)
        {
            return records[0];
        }
        else
        {
			for (TRecord record : records)
			{
				if (record.getPreferenceOrder() == 1)
				{
					return record;
				}
			}

            return records[0];
        }
    }

    final VCardRecord getFirstRecord(final String metadataName)
    {
        return findRecord(metadataName);
    }

    final VCardTextRecord getFirstTextRecord(final String metadataName)
    {
        return findRecord(metadataName);
    }

    /**
     * Goes through getRecord, so among several text records the preferred one supplies the text.
     */
    final String getFirstText(final String metadataName)
    {
        return ArrayConverter.getTextValue(getRecord(metadataName, VCardTextRecord.class));
    }

    /**
     * Converts every text record of the property to a String, keeping the records' order.
     */
    final String[] getTexts(final String metadataName)
    {
        return ArrayConverter.convert(getRecordsOfType(metadataName, VCardTextRecord.class), String.class);
    }

    @SuppressWarnings("unchecked")
	private <T extends VCardRecord> T[] findRecordArray(String metadataName)
    {
        // Metadata names map to property names the same way as in getRecordsOfType.
        final String propertyName = ArrayConverter.toPropertyName(metadataName);
        final PropertyValue value = getValue(propertyName);
        return (T[])value.toArray(MetadataPackage.class);
    }

    /**
     * Throws BelvoVioMetadataException when the property holds more than one record, and returns
     * null when it holds none.
     */
    private <T extends VCardRecord> T findRecord(final String metadataName)
    {
    	final T[] records = findRecordArray(metadataName);
        if (records != null && records.length > 1)
        {
            throw new BelvoVioMetadataException(TextUtils.concat("Invalid request: ", metadataName));
        }

        return (records != null && records.length > 0) ? records[0] : null;
    }
}
