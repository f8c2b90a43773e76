/*
 * Represents a parsed vCard as nine nested recordsets plus any records kept on the card itself,
 * all held as named values. Each filter walks every record with forEachCardRecord and buckets the
 * kept ones by type name in a VCardReaderCollector. It then builds a fresh card, where setPackages
 * routes each type into the recordset the registry names for it. Last, fillDefaults copies the
 * formatted name and version from the source card when the filter dropped them.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.Predicate;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.TextUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.ValueComparer;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.VCardRecordAction;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.system.collections.generic.GenericList;

public class VCardCard extends VCardRecordset
{
	/**
	 * Creates every nested recordset up front. A new card, including each filter result, therefore
	 * already holds a recordset under each key, and fillDefaults relies on that when it reads the
	 * result's recordsets.
	 */
	VCardCard()
	{
		setGeneralRecordset(new VCardGeneralRecordset());
		setIdentificationRecordset(new VCardIdentificationRecordset());
		setDeliveryAddressingRecordset(new VCardDeliveryAddressingRecordset());
		setCommunicationRecordset(new VCardCommunicationRecordset());
		setGeographicalRecordset(new VCardGeographicalRecordset());
		setOrganizationalRecordset(new VCardOrganizationalRecordset());
		setExplanatoryRecordset(new VCardExplanatoryRecordset());
		setSecurityRecordset(new VCardSecurityRecordset());
		setCalendarRecordset(new VCardCalendarRecordset());
	}
	
	public final VCardGeneralRecordset getGeneralRecordset()
	{
		return getValue("GENERALRECORDSET").toClass(VCardGeneralRecordset.class);
	}
		
	private void setGeneralRecordset(VCardGeneralRecordset value)
	{
		setValue("GENERALRECORDSET", value);
	}

	public final VCardIdentificationRecordset getIdentificationRecordset()
	{
		return getValue("IDENTIFICATIONRECORDSET").toClass(VCardIdentificationRecordset.class);
	}
	
	private void setIdentificationRecordset(VCardIdentificationRecordset value)
	{
		setValue("IDENTIFICATIONRECORDSET", value);
	}

	public final VCardDeliveryAddressingRecordset getDeliveryAddressingRecordset()
	{
		return getValue("DELIVERYADDRESSINGRECORDSET").toClass(VCardDeliveryAddressingRecordset.class);
	}
	
	private void setDeliveryAddressingRecordset(VCardDeliveryAddressingRecordset value)
	{
		setValue("DELIVERYADDRESSINGRECORDSET", value);
	}

	public final VCardCommunicationRecordset getCommunicationRecordset()
	{
		return getValue("COMMUNICATIONRECORDSET").toClass(VCardCommunicationRecordset.class);
	}
	
	private void setCommunicationRecordset(VCardCommunicationRecordset value)
	{
		setValue("COMMUNICATIONRECORDSET", value);
	}

	public final VCardGeographicalRecordset getGeographicalRecordset()
	{
		return getValue("GEOGRAPHICALRECORDSET").toClass(VCardGeographicalRecordset.class);
	}
	
	private void setGeographicalRecordset(VCardGeographicalRecordset value)
	{
		setValue("GEOGRAPHICALRECORDSET", value);
	}

	public final VCardOrganizationalRecordset getOrganizationalRecordset()
	{
		return getValue("ORGANIZATIONALRECORDSET").toClass(VCardOrganizationalRecordset.class);
	}
	
	private void setOrganizationalRecordset(VCardOrganizationalRecordset value)
	{
		setValue("ORGANIZATIONALRECORDSET", value);
	}

	public final VCardExplanatoryRecordset getExplanatoryRecordset()
	{
		return getValue("EXPLANATORYRECORDSET").toClass(VCardExplanatoryRecordset.class);
	}
		
	private void setExplanatoryRecordset(VCardExplanatoryRecordset value)
	{
		setValue("EXPLANATORYRECORDSET", value);
	}

	public final VCardSecurityRecordset getSecurityRecordset()
	{
		return getValue("SECURITYRECORDSET").toClass(VCardSecurityRecordset.class);
	}
	
	private void setSecurityRecordset(VCardSecurityRecordset value)
	{
		setValue("SECURITYRECORDSET", value);
	}

	public final VCardCalendarRecordset getCalendarRecordset()
	{
		return getValue("CALENDARRECORDSET").toClass(VCardCalendarRecordset.class);
	}

	private void setCalendarRecordset(VCardCalendarRecordset value)
	{
		setValue("CALENDARRECORDSET", value);
	}
	
	public final VCardTextRecord[] getExtensionRecords()
	{
		return findRecords(new Predicate()
		{
			public boolean isExtension(VCardTextRecord record)
			{
				// Type names starting with "X-" mark extension properties.
				return TextUtils.startsWith(record.getTypeName(), "X-", (short)5);
			}			
			
			@Override
			public boolean match(java.lang.Object obj)
			{
				return isExtension((VCardTextRecord)obj);
			}
		}, VCardTextRecord.class);
	}
	
	public final String[] getAvailableGroups()
	{
		// Collects distinct non-empty group names in the order the records are visited. The exists
		// check, using StringHelper.areEqual, keeps duplicates out.
		final GenericList<String> groups = new GenericList<String>();
		forEachCardRecord(new VCardRecordAction()
		{
			public void visit(final VCardRecord record)
			{
				String group = record.getGroup();
				if (!TextUtils.isNullOrEmpty(group))
				{
					if (!groups.exists(new Predicate()
					{
						public boolean sameGroup(String obj)
						{
							return StringHelper.areEqual(obj, group);
						}
						
						@Override
						public boolean match(java.lang.Object obj)
						{
							return sameGroup((String)obj);
						}
					}))
					{
						groups.addItem(group);
					}
				}
			}
			
			@Override
			public void invoke(java.lang.Object obj)
			{
				visit((VCardRecord)obj);
			}
		});
		
		// Returns null, not an empty array, when no record carries a group.
		if (groups.size() > 0)
		{
			return groups.toArray(new String[0]);
		}
		
		return null;
	}
	
	public final VCardCard filterByGroup(final String group)
	{
		return filterRecords(new Predicate()
		{
			public boolean matchesGroup(VCardRecord record)
			{
				// For example, filterByGroup("item1") keeps only records whose group equals
				// "item1". Records with no group are compared through StringHelper as well.
				return StringHelper.areEqual(record.getGroup(), group);
			}			
			
			@Override
			public boolean match(java.lang.Object obj)
			{
				return matchesGroup((VCardRecord)obj);
			}
		});
	}

	public final VCardCard filterHomeTags()
	{
		return filterByTag(true);
	}

	public final VCardCard filterWorkTags()
	{
		return filterByTag(false);
	}

	public final VCardCard filterPreferred()
	{		
		// For each type name, addIfLarger keeps the record the comparator ranks highest. The
		// result card is then rebuilt the same way filterRecords does it.
		final VCardReaderCollector<String, VCardRecord> groupedRecords = new VCardReaderCollector(String.class, VCardRecord.class);
		
		forEachCardRecord(new VCardRecordAction()
		{					
			public void visit(final VCardRecord record)
			{
				groupedRecords.addIfLarger(record.getTypeName(), record, groupedRecords.new Comparator()
				{
					public int compare(VCardRecord x, VCardRecord y)
					{
						// The arguments are swapped, so a lower preference order ranks as larger.
						// For example, x with 1 against y with 2 gives compareTo(2, 1), which is
						// positive, so x is kept.
						return ValueComparer.compareTo(y.getPreferenceOrder(), x.getPreferenceOrder());
					}
					
					@Override
					public int invoke(java.lang.Object obj, java.lang.Object obj2)
					{
						return compare((VCardRecord)obj, (VCardRecord)obj2);
					}
				});
			}
			
			@Override
			public void invoke(java.lang.Object obj)
			{
				visit((VCardRecord)obj);
			}
		});
		
		final VCardCard result = new VCardCard();
		groupedRecords.forEach(new VCardReaderCollector.Action()
		{
			public void accept(String key, VCardRecord[] values)
			{
				result.setPackages(key, VCardRecordGrouper.toPackages(key, values));
			}			
			
			@Override
			public void invoke(java.lang.Object obj, java.lang.Object obj2)
			{
				accept((String)obj, (VCardRecord[])obj2);
			}
		});
		
		fillDefaults(result);				
		return result;
	}
	
	final void setPackages(String name, MetadataPackage[] packages)
	{
		// Looks up which nested recordset owns this type name. When one is registered and present,
		// the packages go into it and the method returns early. Otherwise, as for a name the
		// registry does not know, they are stored on the card itself.
		String rs = VCardRecordsetRegistry.getRecordsetName(name);
		if (rs != null) {
			VCardRecordset recordset = getValue(rs).toClass(VCardRecordset.class);
			if (recordset != null) {				
				recordset.setValue(VCardConverter.getPropertyName(name), packages);
				return;
			}
		}
		
		setValue(VCardConverter.getPropertyName(name), packages);
	}
		
	private VCardCard filterByTag(final boolean tagHome)
	{
		// Only an exact "individual" kind counts; any other kind, or none, is treated as
		// non-individual.
		final boolean individual = "individual".equals(getGeneralRecordset().getKind());		
	
		// tag1 holds the tag being kept and tag2 the opposite one, so both filters share one
		// predicate.
		final String[] tag1 = new String[1];
		tag1[0] = tagHome ? "HOME" : "WORK";
		
		final String[] tag2 = new String[1];
		tag2[0] = !tagHome ? "HOME" : "WORK";
	
		return filterRecords(new Predicate()
		{					
			public boolean matchesTag(VCardRecord record)
			{
				// A record carrying the wanted tag is kept even if it also has the other tag,
				// because this check runs first.
				if (record.hasParameter(tag1[0]))
				{
					return true;
				}
				
				if (record.hasParameter(tag2[0]))
				{
					return false;
				}
				
				// Untagged records go to home only on individual cards, but always go to work. For
				// example, on a card whose kind is not "individual", filterHomeTags drops an
				// untagged TEL record while filterWorkTags keeps it.
				return individual || !tagHome;
			}
		
			@Override
			public boolean match(java.lang.Object obj)
			{
				return matchesTag((VCardRecord)obj);
			}
		});		
	}
	
	private VCardCard filterRecords(final Predicate<VCardRecord> filter)
	{
		// Buckets matching records by type name, so each type is turned into packages once with
		// all of its records together.
		final VCardReaderCollector<String, VCardRecord> groupedRecords = new VCardReaderCollector(String.class, VCardRecord.class);
		
		forEachCardRecord(new VCardRecordAction()
		{					
			public void visit(final VCardRecord record)
			{
				if (filter.match(record))
				{
					groupedRecords.add(record.getTypeName(), record);
				}
			}
			
			@Override
			public void invoke(java.lang.Object obj)
			{
				visit((VCardRecord)obj);
			}
		});
		
		final VCardCard result = new VCardCard();
		groupedRecords.forEach(new VCardReaderCollector.Action()
		{
			public void accept(String key, VCardRecord[] values)
			{
				result.setPackages(key, VCardRecordGrouper.toPackages(key, values));
			}			
			
			@Override
			public void invoke(java.lang.Object obj, java.lang.Object obj2)
			{
				accept((String)obj, (VCardRecord[])obj2);
			}
		});
		
		// Runs after every type has been placed, so it only fills in what the filter left out.
		fillDefaults(result);
		return result;
	}
	
	// Visits the records of every nested recordset, then the card's own records
	private void forEachCardRecord(VCardRecordAction<VCardRecord> action)
	{
		for (String name : VCardRecordsetRegistry.RECORDSET_NAMES)
		{
			// Names whose recordset is absent are skipped rather than failing.
			VCardRecordset recordset = getValue(name).toClass(VCardRecordset.class);
			if (recordset != null)
			{
				recordset.forEachRecord(action);
			}
		}
		
		forEachRecord(action);
	}		
	
	private void fillDefaults(VCardCard result)
	{
		// A null result means the filter kept no formatted-name records, so the source card's
		// records are copied over.
		if (result.getIdentificationRecordset().getFormattedNameRecords() == null)
		{
			result.setPackages("FN", getIdentificationRecordset().getFormattedNameRecords());
		}
		
		// The version is checked by its text, but the full VERSION text records are what gets
		// copied from the source.
		if (result.getExplanatoryRecordset().getVersion() == null)
		{
			result.setPackages("VERSION", getExplanatoryRecordset().getTextRecords("VERSION"));
		}
	}
}
