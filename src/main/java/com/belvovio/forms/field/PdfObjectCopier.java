package com.belvovio.forms.field;

import com.belvovio.forms.field.engine.util.HashAlgorithm;
import com.belvovio.forms.field.engine.xref.RecordHelper;
import com.belvovio.forms.field.engine.xref.PdfName;
import com.belvovio.forms.field.engine.filters.FilterFactory;
import com.belvovio.forms.field.engine.errors.ErrorReporter;
import com.belvovio.forms.field.engine.dotnet.system.collections.generic.ItemList;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
* Copies pdf objects from one document to another
* 
*/
public class PdfObjectCopier
{
	private final static Logger log = Logger.getLogger(PdfObjectCopier.class.getName());
	/**
	 * Destination document
	 */
	private com.belvovio.forms.field.engine.xref.XrefDocument xrefDestination;
	/**
	 * Index of copied objects
	 */
	private com.belvovio.forms.field.engine.maps.HashDictionary<Long, int[]> refIndex = new com.belvovio.forms.field.engine.maps.HashDictionary<Long, int[]>();
	/**
	 * Array of keys to be excluded
	 */
	private String[] excludedKeys = null;
	/**
	 * Pending copies
	 */
	private com.belvovio.forms.field.engine.dotnet.system.collections.generic.ItemDictionary<Long, PendingCopy> pendingCopies = new com.belvovio.forms.field.engine.dotnet.system.collections.generic.ItemDictionary<Long, PendingCopy>();
	/**
	 * Index for objects
	 */
	private ObjectIndex objIndex = new ObjectIndex();
	/**
	 * Memory usage monitor
	 */
	private static MemoryMonitor memoryMonitor;
	/**
	 * Whether objects of the destination are indexed for reuse
	 */
	private boolean preloadEnabled;
	/**
	 * Unused flag
	 */
	private boolean reserved;
	/**
	 * Last copied object
	 */
	private com.belvovio.forms.field.engine.xref.XrefObject lastCopied;
	/**
	 * Index for pages to dependent objects
	 */
	private com.belvovio.forms.field.engine.maps.HashDictionary<Integer, ItemList<com.belvovio.forms.field.engine.xref.XrefObject>> pageToDependent;
	/**
	 * Whether dependent objects should be tracked
	 */
	private boolean trackDependencies;
	/**
	 * Whether depth-tracked copying is still allowed; cleared once nesting exceeds 500 levels
	 */
	private boolean recursionAllowed;
	/**
	 * Whether failed copies are replaced with null objects
	 */
	private boolean recoverOnError;
	/**
	 * Nesting level of pending-copy processing
	 */
	private int nestingDepth;

	/**
	 * Checks if trackDependencies parameter is used
	 */
	public boolean isTrackDependencies()
	{
		return this.trackDependencies;
	}

	/**
	 * sets trackDependencies parameter 
	 * @param value
	 */
	public void setTrackDependencies(boolean value)
	{
		this.trackDependencies = value;
	}

	/**
	 * Returns names of the keys to exclude mapping for duplicates
	 */
	public String[] getExcludedKeys()
	{
		return this.excludedKeys;
	}

	/**
	 * Sets names of the keys to exclude mapping for duplicates
	 * @param value
	 */
	public void setExcludedKeys(String[] value)
	{
		this.excludedKeys = value;
	}
	
	
	/**
	 * Static constructor
	 */
	static
	{
		// Records are not passed to parent handlers. With the standard configuration, the INFO
		// record logged in the constructor is not printed unless a handler is added to this
		// logger.
		log.setUseParentHandlers(false);
		// memoryMonitor is static and shared by all copiers; while it is null, copySource skips
		// sampling.
		memoryMonitor = null;
	}

	/**
	 * Copies an object to the destination document
	 * @param source 
	 */
	public com.belvovio.forms.field.engine.xref.BaseObject copyObject(com.belvovio.forms.field.engine.xref.BaseObject source)
	{
		return copyObjectDepth(source, false, 0);
	}

	// Copies pending objects until none remain
	private void processPendingCopies()
	{
		// Raised before the loop and lowered in finally, even when a copy throws. The copySource
		// calls made by copyObjectCore below see a nonzero depth and do not re-enter this method.
		nestingDepth++;
		try
		{
			// Copying one pending object can register new pending copies through resolveCopy, so
			// batches repeat until the dictionary is empty.
			while (pendingCopies.size() > 0)
			{
				// Values are first copied to a separate list, because copyObjectCore removes
				// entries from pendingCopies through removePending while this batch is processed.
				ItemList<PendingCopy> copies = new ItemList<PendingCopy>();
				
				Iterator entries = pendingCopies.iterator();
				while (entries.hasNext())
				{
					copies.addItem((PendingCopy)((com.belvovio.forms.field.engine.dotnet.system.collections.generic.KeyValuePair)entries.next()).getValue());
				}

				Iterator pendingIterator = copies.iterator();
				while (pendingIterator.hasNext())
				{
					PendingCopy copy = (PendingCopy)pendingIterator.next();
					// Deferred copies restart at depth 0, whatever depth was reached when they
					// were deferred.
					com.belvovio.forms.field.engine.xref.BaseObject dest = copyObjectCore(copy.getOriginal(), copy.isResolve(), 0).getObject();					
				
					copy.getPlaceholder().setObject(dest);
				}
			}
		}
		finally
		{
			nestingDepth--;
		}
	}

	/**
	 * Copies object to destination document
	 * @param source 
	 * @param resolve 
	 */
	public com.belvovio.forms.field.engine.xref.BaseObject copyObjectFlagged(com.belvovio.forms.field.engine.xref.BaseObject source, boolean resolve)
	{
		return copyObjectDepth(source, resolve, 0);
	}

	/**
	 * Copies object to destination document. Depth is used in private versions.
	 * @param source 
	 * @param resolve 
	 * @param depth 
	 */
	private com.belvovio.forms.field.engine.xref.BaseObject copyObjectDepth(com.belvovio.forms.field.engine.xref.BaseObject source, boolean resolve, int depth)
	{
		com.belvovio.forms.field.engine.xref.BaseObject dub = copySource(source, false, resolve, depth);
		
		return dub;
	}
	

	/**
	 * Initializes new instance of the class
	 * @param destination 
	 */
	public PdfObjectCopier(com.belvovio.forms.field.engine.xref.XrefDocument destination)
	{
		this.preloadEnabled = false;
		this.pageToDependent = new com.belvovio.forms.field.engine.maps.HashDictionary<Integer, ItemList<com.belvovio.forms.field.engine.xref.XrefObject>>();
		this.trackDependencies = false;
		this.recursionAllowed = true;
		this.recoverOnError = true;

		xrefDestination = destination;

		// With preloading, existing destination streams are indexed so identical sources can reuse
		// them. An object that fails to load is logged and reported, and the loop goes on.
		if (this.preloadEnabled)
		{
			Iterator ids = destination.getXrefTable().getObjectIds().iterator();
			while (ids.hasNext())
			{
				com.belvovio.forms.field.engine.table.ObjectId oid = (com.belvovio.forms.field.engine.table.ObjectId)ids.next();
				try
				{
					com.belvovio.forms.field.engine.xref.XrefObject obj = destination.getXrefTable().getObject(oid);

					if (obj != null)
					{
						if (obj.getStream() != null)
						{
							addToSharedCache(obj);
						}
					}
				}
				catch (com.belvovio.forms.field.engine.dotnet.system.SystemException ex)
				{
					log.log(Level.INFO, "Exception occur", ex);
					ErrorReporter.report(ex);
				}
			}
		}
	}

	/**
	 * Creates a dictionary instance in the destination document
	 */
	private RecordHelper createDictionary(RecordHelper source)
	{
		// The new dictionary starts empty; mergeObjects fills it.
		return new com.belvovio.forms.field.engine.xref.DictionaryObject(xrefDestination);
	}

	/**
	 * Checks whether the specified object name is prohibited
	 * @param name 
	 */
	private boolean isExcludedKey(String name)
	{
		// A null array excludes nothing; names must match exactly.
		return getExcludedKeys() != null && com.belvovio.forms.field.engine.dotnet.system.ArrayHelper.indexOf(getExcludedKeys(), name) >= 0;
	}

	/**
	 * Checks whether the specified name is part of some object type
	 * @param name 
	 */
	private boolean isResourceOrContentsKey(String name)
	{
		return "Resources".equals(name) || "Contents".equals(name);
	}

	/**
	 * Decides whether the key should be accepted
	 * @param type 
	 * @param key 
	 */
	private boolean acceptKey(String type, String key)
	{
		return true;
	}

	/**
	 * Returns type of specified dictionary
	 * @param target 
	 */
	private String getTypeName(com.belvovio.forms.field.engine.xref.BaseObject target)
	{
		String typeName = null;
		RecordHelper dictionary = target.getDictionary();

		// Type may be a name or a string. Any other value, or a missing entry, gives null.
		if (dictionary != null && dictionary.containsKey("Type"))
		{
			com.belvovio.forms.field.engine.xref.BaseObject typeObject = dictionary.get("Type");
			PdfName name = typeObject.getName();

			if (name != null)
			{
				typeName = name.toString();
			}
			else
			{
				com.belvovio.forms.field.engine.xref.PdfString text = typeObject.getString();

				if (text != null)
				{
					typeName = text.getText();
				}
			}
		}

		return typeName;
	}

	/**
	 * Copies all dictionary entries from source dictionary to destination
	 * @param source 
	 * @param destination 
	 * @param resolve 
	 */
	private void copyDictionaryEntries(RecordHelper source, RecordHelper destination, boolean resolve, int depth)
	{
		Iterator<String> keys = source.getKeys().iterator();
		
		while (keys.hasNext())
		{
			String key = keys.next();
			
			if (!isExcludedKey(key))
			{
				// acceptKey returns true for every type and key, so only excludedKeys removes
				// entries here.
				String type = getTypeName(source);

				if (acceptKey(type, key))
				{
					// Values under Resources and Contents are always copied with resolve set,
					// whatever the caller passed. This makes them eligible for reuse in
					// copyObjectCore.
					destination.add(key, copyObjectDepth(source.get(key), resolve || isResourceOrContentsKey(key), depth));
				}
			}
		}
	}

	/**
	 * Resolves dependencies for specified source object
	 * @param source 
	 * @param resolve 
	 */
	private com.belvovio.forms.field.engine.xref.BaseObject resolveCopy(com.belvovio.forms.field.engine.xref.BaseObject source, boolean resolve)
	{
		// References into the destination table are kept as they are. For other references, an
		// existing copy is reused first, then a placeholder already pending for the same source.
		// Only otherwise is a new placeholder created, so each source object gets at most one
		// placeholder.
		if (source.getReference() != null)
		{
			if (source.getReference().getXrefTable() == xrefDestination.getXrefTable())
			{
				return source;
			}
			else
			{
				//look up the cache for copies of original object, and return it if found

				com.belvovio.forms.field.engine.xref.XrefObject cached = lookupCachedObject(source.getReference().getXrefTable(), source.getReference().getObjectNumber(), source.getReference().getGeneration());

				if (cached != null)
				{
					return cached;
				}
				com.belvovio.forms.field.engine.xref.XrefObject copy = null;
				PendingCopy pending = findPending(source.getReference());

				if (pending == null)
				{
					//create something empty in destination table and register it as a pending copy.
					copy = new com.belvovio.forms.field.engine.xref.XrefObjectImpl(xrefDestination, xrefDestination.getXrefTable().nextObjectNumber(), 0, new com.belvovio.forms.field.engine.xref.NullObject());
					addPending(source.getReference(), copy, resolve);
				}
				else
				{
					copy = pending.getPlaceholder();
				}

				return copy;
			}
		}
		else
		{
			// Direct values are copied at once, with depth restarting at 0.
			return copyObjectDepth(source, resolve, 0);
		}
	}

	/**
	 * If resolving is allowed, filters entries in dictionary, otherwise copies its values
	 * @param source 
	 * @param destination 
	 * @param resolve 
	 */
	private void copyDictionaryEntriesResolved(RecordHelper source, RecordHelper destination, boolean resolve)
	{
		Iterator<String> keys = source.getKeys().iterator();
		
		while (keys.hasNext())
		{
			String key = keys.next();
			
			if (!isExcludedKey(key))
			{
				String type = getTypeName(source);

				if (acceptKey(type, key))
				{
					// resolveCopy defers indirect values to pendingCopies instead of recursing
					// into them, which keeps the call stack from growing once recursionAllowed is
					// cleared.
					destination.add(key, resolveCopy(source.get(key), resolve || isResourceOrContentsKey(key)));
				}
			}
		}
	}

	/**
	 * Creates a new instance of the specified array
	 */
	private com.belvovio.forms.field.engine.xref.PdfArray createArray(com.belvovio.forms.field.engine.xref.PdfArray source)
	{		
		return new com.belvovio.forms.field.engine.xref.ArrayObject(xrefDestination);
	}

	/**
	 * Copies items from source array to destination array
	 * @param source 
	 * @param destination 
	 * @param resolve 
	 */
	private void copyArrayItems(com.belvovio.forms.field.engine.xref.PdfArray source, com.belvovio.forms.field.engine.xref.PdfArray destination, boolean resolve, int depth)
	{
		for (int i = 0; i < source.getCount(); i++)
		{
			destination.add(copyObjectDepth(source.get(i), resolve, depth));
		}
	}

	/**
	 * Copies items from source array to destination array
	 * @param source 
	 * @param destination 
	 * @param resolve 
	 */
	private void copyArrayItemsResolved(com.belvovio.forms.field.engine.xref.PdfArray source, com.belvovio.forms.field.engine.xref.PdfArray destination, boolean resolve)
	{
		for (int i = 0; i < source.getCount(); i++)
		{
			destination.add(resolveCopy(source.get(i), resolve));
		}
	}

	/**
	 * Creates a new instance of specified stream in destination document
	 * @param source 
	 */
	private com.belvovio.forms.field.engine.xref.PdfStream createStream(com.belvovio.forms.field.engine.xref.PdfStream source)
	{
		
		return new com.belvovio.forms.field.engine.xref.StreamObject(xrefDestination);
	}

	/**
	 * Copies specified stream dictionary and data to destination document
	 * @param source 
	 * @param destination 
	 */
	private void copyStream(com.belvovio.forms.field.engine.xref.PdfStream source, com.belvovio.forms.field.engine.xref.PdfStream destination, int depth)
	{
			com.belvovio.forms.field.engine.filters.StreamFilter filter;

			if (source.containsKey("Filter"))
			{
				filter = FilterFactory.fromObject(source.get("Filter"));
			}
			else
			{
				//No filter needed
				filter = FilterFactory.fromType(0);
			}

			com.belvovio.forms.field.engine.xref.DictionaryObject arrBuffer = new com.belvovio.forms.field.engine.xref.DictionaryObject(xrefDestination);

				com.belvovio.forms.field.engine.dotnet.system.io.Stream encryptedBytes = source.getData().getEncodedStream();
				destination.getData().write(filter, arrBuffer, encryptedBytes);

			//now do the rest with dictionary
			Iterator<String> keys = source.getKeys().iterator();
			
			while (keys.hasNext())
			{
				String key = keys.next();			
				// Stream dictionary entries are not filtered by excludedKeys. Each value starts a
				// fresh copy at depth 0 through copyObject.
				destination.set(key, copyObject(source.get(key)));
			}
	}

	/**
	 * Copies specified stream dictionary and data to destination document
	 * @param source 
	 * @param destination 
	 */
	final void copyStreamResolved(com.belvovio.forms.field.engine.xref.PdfStream source, com.belvovio.forms.field.engine.xref.PdfStream destination)
	{
			com.belvovio.forms.field.engine.filters.StreamFilter filter;

			if (source.containsKey("Filter"))
			{
				filter = FilterFactory.fromObject(source.get("Filter"));
			}
			else
			{
				//No filter needed
				filter = FilterFactory.fromType(0);
			}

			com.belvovio.forms.field.engine.xref.DictionaryObject arrBuffer = new com.belvovio.forms.field.engine.xref.DictionaryObject(xrefDestination);

				com.belvovio.forms.field.engine.dotnet.system.io.Stream encryptedBytes = source.getData().getEncodedStream();
				destination.getData().write(filter, arrBuffer, encryptedBytes);

			//now do the rest with dictionary
			Iterator<String> keys = source.getKeys().iterator();
			
			while (keys.hasNext())
			{
				String key = keys.next();				
				destination.set(key, resolveCopy(source.get(key), false));
			}
	}

	/**
	 * Generates composite key value for an object
	 * @param host 
	 * @param id 
	 * @param generation 
	 */
	private long buildCacheKey(com.belvovio.forms.field.engine.table.XrefTable host, int id, int generation)
	{
		//combine hash with actual objects ID
		return ((long)host.hashCode() << 32) + id;
	}

	/**
	 * Looks up the cache for already copied objects
	 * @param host 
	 * @param id 
	 * @param generation 
	 */
	private com.belvovio.forms.field.engine.xref.XrefObject lookupCachedObject(com.belvovio.forms.field.engine.table.XrefTable host, int id, int generation)
	{
		com.belvovio.forms.field.engine.xref.XrefObject cached = null;

		long hash = buildCacheKey(host, id, generation);

		if (refIndex.containsKey(hash))
		{
			int[] newRef = com.belvovio.forms.field.engine.runtime.Operators.cast(refIndex.lookup(hash), int[].class);
			cached = com.belvovio.forms.field.engine.pdfobjects.XrefObjectFactory.find(xrefDestination, newRef[0], newRef[1]);
		}

		return cached;
	}

	/**
	 * Creates a 64bit hash value using host and object's ID and generation values
	 * @param obj 
	 */
	private long cacheKeyOf(com.belvovio.forms.field.engine.xref.XrefObject obj)
	{
		// Keys put the source table's hashCode in the high 32 bits and add the object number. For
		// example, hashCode 3 and object 7 give 3 × 2^32 + 7 = 12884901895. The generation is
		// accepted but does not change the key.
		return buildCacheKey(obj.getXrefTable(), obj.getObjectNumber(), obj.getGeneration());
	}

	/**
	 * Looks up pending copy for specified object
	 * @param obj 
	 */
	private PendingCopy findPending(com.belvovio.forms.field.engine.xref.XrefObject obj)
	{
		PendingCopy copy = null;

		long key = cacheKeyOf(obj);
		if (pendingCopies.containsKey(key))
		{
			copy = pendingCopies.get_Item(key);
		}

		return copy;
	}

	/**
	 * Adds pending copy for specified object
	 * @param original 
	 * @param placeholder 
	 * @param resolve 
	 */
	private void addPending(com.belvovio.forms.field.engine.xref.XrefObject original, com.belvovio.forms.field.engine.xref.XrefObject placeholder, boolean resolve)
	{
		long key = cacheKeyOf(original);
		pendingCopies.set_Item(key, new PendingCopy(original, placeholder, resolve));
	}

	/**
	 * Removes pending copy of specified object if any
	 * @param copy 
	 */
	private void removePending(PendingCopy copy)
	{
		pendingCopies.removeItemByKey(cacheKeyOf(copy.getOriginal()));
	}

	/**
	 * Adds copy of the specified object to destination xref
	 * @param host 
	 * @param id 
	 * @param generation 
	 * @param copy 
	 */
	void rememberCopy(com.belvovio.forms.field.engine.table.XrefTable host, int id, int generation, com.belvovio.forms.field.engine.xref.XrefObject copy)
	{
		long hash = buildCacheKey(host, id, generation);

		int[][] refHolder = {null};
		boolean isOld = refIndex.tryGetValue(hash, refHolder);
		int[] oldRef = refHolder[0];

		// When the source already had a copy, objects recorded in pageToDependent under the
		// previous copy's object number have their references rewritten to the new copy. The later
		// copy always takes the index entry.
		if (isOld)
		{
			//Replace the old reference in all dependent objects
			com.belvovio.forms.field.engine.table.ObjectId oldId = xrefDestination.getXrefTable().getObjectId(oldRef[0], oldRef[1]);

			com.belvovio.forms.field.engine.xref.XrefObject pendingObj = xrefDestination.getXrefTable().getObject(oldId);
			propagateReplacement(pendingObj, copy);

			refIndex.store(hash, new int[] { copy.getObjectNumber(), copy.getGeneration() });
		}
		else
		{
			refIndex.store(hash, new int[] { copy.getObjectNumber(), copy.getGeneration() });
		}
	}

	/**
	 * Checks whether the object is a page
	 * @param obj 
	 */
	private boolean isPageObject(com.belvovio.forms.field.engine.xref.XrefObject obj)
	{
		return "Page".equals(getTypeName((com.belvovio.forms.field.engine.xref.BaseObject)obj));
	}

	/**
	 * Checks whether the object is a stream, a font, or holds fonts or XObjects.
	 * @param obj 
	 */
	private boolean isFontOrXObject(com.belvovio.forms.field.engine.xref.XrefObject obj)
	{
		// Any stream counts, as does a dictionary holding Font or XObject entries. Otherwise only
		// a Type of Font qualifies, and a missing or other Type gives false.
		if (obj.getStream() != null)
		{
			return true;
		}
		else if (obj.getDictionary() != null)
		{
			if (obj.getDictionary().containsKey("Font") || obj.getDictionary().containsKey("XObject"))
			{
				return true;
			}
			else if (obj.getDictionary().containsKey("Type"))
			{
				String typeName = "";

				if (obj.getName() != null)
				{
					typeName = obj.getDictionary().get("Type").getName().toString();
				}
				else if (obj.getString() != null)
				{
					typeName = obj.getDictionary().get("Type").getString().getText();
				}

				if ("Font".equals(typeName))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Copies an instance of the specified source object to destination document
	 * @param source 
	 * @param resolve 
	 * @param depth 
	 */
	private com.belvovio.forms.field.engine.xref.XrefObject copyObjectCore(com.belvovio.forms.field.engine.xref.XrefObject source, boolean resolve, int depth)
	{
		// Objects already in the destination table are returned without copying.
		if (source.getXrefTable() == xrefDestination.getXrefTable())
		{
			return source;
		}

		int id = source.getObjectNumber();
		int generation = source.getGeneration();

		com.belvovio.forms.field.engine.xref.XrefObject cached = lookupCachedObject(source.getXrefTable(), id, generation);
		PendingCopy pending = findPending(source);

		// A cached page copy that already has dependents also gets the last copied object added to
		// them.
		if (isTrackDependencies() && cached != null && hasDependents(cached))
		{
			registerDependent(cached);
		}

		if (cached == null)
		{
				com.belvovio.forms.field.engine.xref.XrefObject dest = null;

				try
				{
					// Reuse of an identical destination object is tried only when preloading is
					// enabled, the copy is resolved, and the source is a stream or a font-related
					// dictionary.
					boolean suppressRecursion = preloadEnabled && resolve && isFontOrXObject(source);

					if (suppressRecursion)
					{
						com.belvovio.forms.field.engine.xref.XrefObject existing = lookupSharedCopy(source);

						if (existing != null)
						{
							if (pending != null)
							{
								removePending(pending);
							}

							return existing;
						}
					}

					// While dependencies are tracked, a Page is not copied but represented by a
					// new null object. The object copied last is recorded as its dependent, so a
					// later rememberCopy for the same page can redirect that object's references
					// to the real copy.
					if (!isPageObject(source) || !isTrackDependencies())
					{
						com.belvovio.forms.field.engine.xref.BaseObject destObj = null;

						if (suppressRecursion)
						{
							destObj = copySource(com.belvovio.forms.field.engine.runtime.Operators.cast(source.getObject(), com.belvovio.forms.field.engine.xref.BaseObject.class), true, resolve, depth);
						}
						else
						{
							destObj = copySource(com.belvovio.forms.field.engine.runtime.Operators.cast(source.getObject(), com.belvovio.forms.field.engine.xref.BaseObject.class), true, resolve, depth);
						}

						// A pending source keeps the object number of its placeholder, so
						// references already handed out by resolveCopy end up pointing at the
						// finished copy.
						int destId = (pending != null) ? pending.getPlaceholder().getObjectNumber() : xrefDestination.getXrefTable().nextObjectNumber();

						// Every copy is created with generation 0.
						dest = com.belvovio.forms.field.engine.pdfobjects.XrefObjectFactory.create(xrefDestination, destId, 0, destObj);

						// The copy is registered before mergeObjects copies its contents. A
						// reference cycle leading back to this source then finds the cached copy
						// instead of copying again without end. This is why copySource is called
						// with shallow set above.
						rememberCopy(source.getXrefTable(), id, generation, dest);

						if (pending != null)
						{
							//a pending copy, if any, is now resolved
							removePending(pending);
						}

						lastCopied = dest;
						mergeObjects(com.belvovio.forms.field.engine.runtime.Operators.cast(source.getObject(), com.belvovio.forms.field.engine.xref.BaseObject.class), destObj, resolve, depth);

						if (suppressRecursion)
						{
							// The new copy joins the index so later identical sources can reuse
							// it.
							addToSharedCache(dest);
						}
					}
					else
					{
						//While copying any page object, just create a NULL substitute for referencing the original one.
						com.belvovio.forms.field.engine.xref.NullObject nullObj = new com.belvovio.forms.field.engine.xref.NullObject();

						dest = com.belvovio.forms.field.engine.pdfobjects.XrefObjectFactory.create(xrefDestination, xrefDestination.getXrefTable().nextObjectNumber(), 0, nullObj);


						rememberCopy(source.getXrefTable(), id, generation, dest);


						registerDependent(dest);
					}
				}
				catch (RuntimeException ex)
				{
					// A failed copy becomes a null object remembered under the source's key. Later
					// references to the same source reuse it instead of failing again.
					if (recoverOnError)
					{
						com.belvovio.forms.field.engine.xref.NullObject nullObj = new com.belvovio.forms.field.engine.xref.NullObject();
						dest = com.belvovio.forms.field.engine.pdfobjects.XrefObjectFactory.create(xrefDestination, xrefDestination.getXrefTable().nextObjectNumber(), 0, nullObj);

						rememberCopy(source.getXrefTable(), id, generation, dest);

						if (pending != null && findPending(source) != null)
						{
							removePending(pending);
						}
					}
					else
					{
						throw ex;
					}
				}

				return dest;
		}

		return cached;
	}

	/**
	 * Collects information about dependent objects and recursively copies them from source to destination
	 * @param src 
	 * @param dest 
	 * @param resolve 
	 * @param depth 
	 */
	private void mergeObjects(com.belvovio.forms.field.engine.xref.BaseObject src, com.belvovio.forms.field.engine.xref.BaseObject dest, boolean resolve, int depth)
	{
			//Past 500 levels, switch to resolved copying unless dependencies are tracked.
			if (++depth > 500)
			{
				// Once cleared, recursionAllowed is never set back to true. Every later copy by
				// this instance then takes the resolved path unless dependencies are tracked.
				// Depth counts nested arrays, streams and dictionaries, including those reached
				// through references.
				recursionAllowed = false;
			}

			//Copy the items of arrays, streams and dictionaries.
			if (com.belvovio.forms.field.engine.runtime.Operators.isInstance(src, com.belvovio.forms.field.engine.xref.PdfArray.class) && com.belvovio.forms.field.engine.runtime.Operators.isInstance(dest, com.belvovio.forms.field.engine.xref.PdfArray.class))
			{
				// With dependency tracking on, recursive copying continues past the depth limit.
				if (recursionAllowed || isTrackDependencies())
				{
					copyArrayItems(com.belvovio.forms.field.engine.runtime.Operators.cast(src, com.belvovio.forms.field.engine.xref.PdfArray.class), com.belvovio.forms.field.engine.runtime.Operators.cast(dest, com.belvovio.forms.field.engine.xref.PdfArray.class), resolve, depth);
				}
				else
				{
					copyArrayItemsResolved(com.belvovio.forms.field.engine.runtime.Operators.cast(src, com.belvovio.forms.field.engine.xref.PdfArray.class), com.belvovio.forms.field.engine.runtime.Operators.cast(dest, com.belvovio.forms.field.engine.xref.PdfArray.class), resolve);
				}
			}
			else if (com.belvovio.forms.field.engine.runtime.Operators.isInstance(src, com.belvovio.forms.field.engine.xref.PdfStream.class) && com.belvovio.forms.field.engine.runtime.Operators.isInstance(dest, com.belvovio.forms.field.engine.xref.PdfStream.class))
			{
				// Data and dictionary are copied only into a destination stream whose encoded data
				// is still empty, so a stream already filled is left untouched.
				if (com.belvovio.forms.field.engine.runtime.Operators.cast(dest, com.belvovio.forms.field.engine.xref.PdfStream.class).getData().getEncodedStream().getLength() == 0)
				{
					if (recursionAllowed || isTrackDependencies())
					{
						copyStream(com.belvovio.forms.field.engine.runtime.Operators.cast(src, com.belvovio.forms.field.engine.xref.PdfStream.class), com.belvovio.forms.field.engine.runtime.Operators.cast(dest, com.belvovio.forms.field.engine.xref.PdfStream.class), depth);
					}
					else
					{
						copyStreamResolved(com.belvovio.forms.field.engine.runtime.Operators.cast(src, com.belvovio.forms.field.engine.xref.PdfStream.class), com.belvovio.forms.field.engine.runtime.Operators.cast(dest, com.belvovio.forms.field.engine.xref.PdfStream.class));
					}
				}
			}
			else if (com.belvovio.forms.field.engine.runtime.Operators.isInstance(src, RecordHelper.class) && com.belvovio.forms.field.engine.runtime.Operators.isInstance(dest, RecordHelper.class))
			{					
				if (recursionAllowed || isTrackDependencies())
				{
					copyDictionaryEntries(com.belvovio.forms.field.engine.runtime.Operators.cast(src, RecordHelper.class), com.belvovio.forms.field.engine.runtime.Operators.cast(dest, RecordHelper.class), resolve, depth);
				}
				else
				{
					copyDictionaryEntriesResolved(com.belvovio.forms.field.engine.runtime.Operators.cast(src, RecordHelper.class), com.belvovio.forms.field.engine.runtime.Operators.cast(dest, RecordHelper.class), resolve);
				}
			}
	}

	/**
	 * Copies primitives and other complex types from source object to destination
	 * @param src 
	 * @param shallow when set, contents of streams, dictionaries and arrays are not merged here
	 * @param resolve 
	 * @param depth 
	 */
	private com.belvovio.forms.field.engine.xref.BaseObject copySource(com.belvovio.forms.field.engine.xref.BaseObject src, boolean shallow, boolean resolve, int depth)
	{
		com.belvovio.forms.field.engine.xref.BaseObject destObj = null;

		if (src == null)
		{
			// A null source is copied as a NullObject.
			destObj = new com.belvovio.forms.field.engine.xref.NullObject();
		}
		else if (src.isReference())
		{
			// A reference becomes the copied indirect object, so the destination stores a
			// reference too.
			destObj = copyObjectCore(src.getReference(), resolve, depth);
		}
		else if (src.isReal())
		{
			destObj = new com.belvovio.forms.field.engine.xref.RealObject(src.getReal().getValue());
		}
		else if (src.isString())
		{
			destObj = new com.belvovio.forms.field.engine.xref.StringObject(xrefDestination, src.getString().getText());
		}
		else if (src.isName())
		{
			destObj = new com.belvovio.forms.field.engine.xref.NameObject(src.getName().getValue());
		}
		else if (src.isBoolean())
		{
			destObj = new com.belvovio.forms.field.engine.xref.BooleanObject(src.getBoolean().getValue());
		}
		else if (src.isNull())
		{
			destObj = new com.belvovio.forms.field.engine.xref.NullObject();
		}
		else if (src.isNumber())
		{
			destObj = new com.belvovio.forms.field.engine.xref.NumberObject(src.getNumber().getValue());
		}
		else if (src.isStream())
		{
			destObj = createStream(src.getStream());

			if (!shallow)
			{
				mergeObjects(src, destObj, resolve, depth);
			}
		}
		else if (src.isDictionary())
		{
			destObj = createDictionary(src.getDictionary());

			if (!shallow)
			{
				mergeObjects(src, destObj, resolve, depth);
			}
		}
		else if (src.isArray())
		{
			destObj = createArray(src.getArray());

			if (!shallow)
			{
				mergeObjects(src, destObj, resolve, depth);
			}
		}
		else
		{
			throw new com.belvovio.forms.field.engine.dotnet.system.SystemException("Unsupported source type");
		}

		if (memoryMonitor != null)
		{
			memoryMonitor.sampleMemory();
		}

		// Only the outermost copySource call drains pending copies. processPendingCopies raises
		// nestingDepth, so copies made while draining do not start a second drain. Placeholders
		// handed out by resolveCopy are therefore filled before the top-level copy returns.
		if (nestingDepth == 0)
		{
			processPendingCopies();
		}

		return destObj;
	}

	/**
	 * Tries to locate an existing copy of source object in destination document, and if successful, returns reference to it.
	 * @param source 
	 */
	private com.belvovio.forms.field.engine.xref.XrefObject lookupSharedCopy(com.belvovio.forms.field.engine.xref.XrefObject source)
	{
		return objIndex.findIndexed(source);
	}

	/**
	 * Adds specified object to cache
	 * @param source 
	 */
	private void addToSharedCache(com.belvovio.forms.field.engine.xref.XrefObject source)
	{
		objIndex.indexObject(source);
	}

	// Records the last copied object as a dependent of the given page
	private void registerDependent(com.belvovio.forms.field.engine.xref.XrefObject page)
	{
		if (lastCopied != null)
		{
			// Dependents are keyed by the page copy's object number. Nothing is recorded until
			// some object has been copied.
			ItemList<com.belvovio.forms.field.engine.xref.XrefObject> shaders = pageToDependent.lookup(page.getObjectNumber());

			if (shaders == null)
			{
				shaders = new ItemList<com.belvovio.forms.field.engine.xref.XrefObject>();
				pageToDependent.store(page.getObjectNumber(), shaders);
			}

			shaders.addItem(lastCopied);
		}
	}

	// Checks whether any dependents are recorded for the given page
	private boolean hasDependents(com.belvovio.forms.field.engine.xref.XrefObject page)
	{
		return pageToDependent.lookup(page.getObjectNumber()) != null;
	}

	// Replaces references to the old object in all of its recorded dependents
	private void propagateReplacement(com.belvovio.forms.field.engine.xref.XrefObject oldObj, com.belvovio.forms.field.engine.xref.XrefObject newObj)
	{
		ItemList<com.belvovio.forms.field.engine.xref.XrefObject> dependents = pageToDependent.lookup(oldObj.getObjectNumber());

		if (dependents != null)
		{
			Iterator dependentIterator = dependents.iterator();
			while (dependentIterator.hasNext())
			{
				replaceInObject((com.belvovio.forms.field.engine.xref.XrefObject)dependentIterator.next(), oldObj, newObj);
			}
		}
	}

	/**
	 * Replaces all references to specified old object with reference to a new object.
	 * @param obj 
	 * @param oldObj 
	 * @param newObj 
	 */
	private void replaceInObject(com.belvovio.forms.field.engine.xref.BaseObject obj, com.belvovio.forms.field.engine.xref.XrefObject oldObj, com.belvovio.forms.field.engine.xref.XrefObject newObj)
	{
		if (obj.getArray() != null)
		{
			replaceInArray(obj.getArray(), oldObj, newObj);
		}
		else if (obj.getDictionary() != null)
		{
			replaceInDictionary(obj.getDictionary(), oldObj, newObj);
		}
	}

	/**
	 * Replaces all references to specified old object with a reference to a new object in the specified ArrayObject.
	 * @param array 
	 * @param oldObj 
	 * @param newObj 
	 */
	private void replaceInArray(com.belvovio.forms.field.engine.xref.PdfArray array, com.belvovio.forms.field.engine.xref.XrefObject oldObj, com.belvovio.forms.field.engine.xref.XrefObject newObj)
	{
		//Remember the indexes to be replaced. It's wrong to replace them in this loop right away
		com.belvovio.forms.field.engine.lists.IntList replacedIndexes = new com.belvovio.forms.field.engine.lists.IntList();

		for (int i = 0; i < array.getCount(); i++)
		{
			if (array.get(i).getReference() != null)
			{
				// Matches compare object numbers only, not the generation or owning table.
				if (array.get(i).getReference().getObjectNumber() == oldObj.getObjectNumber())
				{
					replacedIndexes.addInt(i);
				}
			}
			else
			{
				// Direct arrays and dictionaries are searched recursively.
				replaceInObject(array.get(i), oldObj, newObj);
			}
		}

		Iterator indexIterator = replacedIndexes.iterator();
		while (indexIterator.hasNext())
		{
			int index = (Integer)indexIterator.next();
			// Removing and then inserting at the same index keeps the array's length and order.
			array.removeAt(index);
			array.insert(newObj, index);
		}
	}

	/**
	 * Replaces all references to specified old object with a reference to a new object in the specified DictionaryObject.
	 * @param dict 
	 * @param oldObj 
	 * @param newObj 
	 */
	private void replaceInDictionary(RecordHelper dict, com.belvovio.forms.field.engine.xref.XrefObject oldObj, com.belvovio.forms.field.engine.xref.XrefObject newObj)
	{
		// Pairs are collected first, because dict.set would change the dictionary while its keys
		// are being iterated.
		ItemList<Object[]> items = new ItemList<Object[]>();
		Iterator<String> keys = dict.getKeys().iterator();
		
		while (keys.hasNext())
		{
			String key = keys.next();
			com.belvovio.forms.field.engine.xref.BaseObject value = dict.get(key);
		items.addItem(new Object[]{key, value});		
		}

		Iterator pairIterator = items.iterator();
		while (pairIterator.hasNext())
		{
			Object[] pair = (Object[])pairIterator.next();
			String key = com.belvovio.forms.field.engine.runtime.Operators.cast(pair[0], String.class);
			com.belvovio.forms.field.engine.xref.BaseObject value = com.belvovio.forms.field.engine.runtime.Operators.cast(pair[1], com.belvovio.forms.field.engine.xref.BaseObject.class);

			if (value.getReference() != null)
			{
				if (value.getReference().getObjectNumber() == oldObj.getObjectNumber())
				{
					dict.set(key, newObj);
				}
			}
			else
			{
				replaceInObject(value, oldObj, newObj);
			}
		}
	}

	/**
	 * Maps 0–15 to '0'–'9' and 'A'–'F'; for example, 11 gives 'B'.
	 */
	private static char toHexDigit(byte value)
	{
		if (value > 9)
		{
			return (char)('A' + value - 10);
		}
		else
		{
			return (char)('0' + value);
		}
	}

	/**
	 * Parent and P point back to an owning object, so they are left out of dictionary comparison,
	 * as is Name in an XObject dictionary. Two objects that differ only there still match.
	 */
	private static boolean isCopyableKey(String key, RecordHelper dict)
	{
		if (key.equals("Name") && (dict.containsKey("Type") && (dict.get("Type").getName().toString().equals("XObject"))))
		{
			return false;
		}
		if (key.equals("Parent") || key.equals("P"))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Checks whether both references point to the same object.
	 * @param a 
	 * @param b 
	 * @param depth 
	 */
	private static boolean sameObjectReference(com.belvovio.forms.field.engine.xref.XrefObject a, com.belvovio.forms.field.engine.xref.XrefObject b, int depth)
	{
		// Equal object numbers match at once. Other references match only if depth is still
		// positive and their contents match. Depth running out is what stops comparison through
		// reference cycles.
		if (a == null || b == null)
		{
			return false;
		}

		boolean result = a.getObjectNumber() == b.getObjectNumber();

		if (!result && depth > 0)
		{
			result = sameObject(com.belvovio.forms.field.engine.runtime.Operators.cast(a.getObject(), com.belvovio.forms.field.engine.xref.BaseObject.class), com.belvovio.forms.field.engine.runtime.Operators.cast(b.getObject(), com.belvovio.forms.field.engine.xref.BaseObject.class), depth - 1);
		}

		return result;
	}

	private static boolean sameStringValue(com.belvovio.forms.field.engine.xref.PdfString a, com.belvovio.forms.field.engine.xref.PdfString b)
	{
		if (a == null || b == null)
		{
			return false;
		}

		// Strings must match exactly, case included.
		return a.getText().equals(b.getText());
	}

	private static boolean sameRealValue(com.belvovio.forms.field.engine.xref.PdfReal a, com.belvovio.forms.field.engine.xref.PdfReal b)
	{
		if (a == null || b == null)
		{
			return false;
		}

		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
		return Double.compare(a.getValue(), b.getValue()) == 0;
	}

	private static boolean sameArray(com.belvovio.forms.field.engine.xref.PdfArray a, com.belvovio.forms.field.engine.xref.PdfArray b, int depth)
	{
		if (a == null || b == null)
		{
			return false;
		}

		if (a.getCount() != b.getCount())
		{
			return false;
		}

		for (int i = 0; i < a.getCount(); i++)
		{
			if (!sameObject(a.get(i), b.get(i), depth - 1))
			{
				return false;
			}
		}

		return true;
	}

	private static boolean sameObject(com.belvovio.forms.field.engine.xref.BaseObject a, com.belvovio.forms.field.engine.xref.BaseObject b, int depth)
	{
		boolean result = true;

		// The kind of a decides which comparison runs. If b is of another kind, its getter gives
		// null and the helper returns false.
		if (a.getReference() != null)
		{
			result = sameObjectReference(a.getReference(), b.getReference(), depth - 1);
		}
		else if (a.getString() != null)
		{
			result = sameStringValue(a.getString(), b.getString());
		}
		else if (a.getReal() != null)
		{
			result = sameRealValue(a.getReal(), b.getReal());
		}
		else if (a.getDictionary() != null)
		{
			result = sameDictionary(a.getDictionary(), b.getDictionary(), depth - 1);
		}
		else if (a.getArray() != null)
		{
			result = sameArray(a.getArray(), b.getArray(), depth - 1);
		}

		return result;
	}

	static boolean sameDictionary(RecordHelper a, RecordHelper b, int depth)
	{
		if (a == null || b == null)
		{
			return false;
		}
		
		// b may not hold a key that a lacks, including keys skipped below. Values of skipped keys
		// are never compared.
		Iterator<String> keys = b.getKeys().iterator();
		
		while (keys.hasNext())
		{
			if (!a.containsKey(keys.next()))
			{
				return false;
			}
		}
		
		keys = a.getKeys().iterator();
		
		while (keys.hasNext())
		{
			String key = keys.next();
			if (!isCopyableKey(key, a))
			{
				continue;
			}
			
			if (!b.containsKey(key))
			{
				return false;
			}
			else
			{
				// Each nested dictionary costs two levels, one here and one in sameObject. After
				// that budget, references are compared by object number alone.
				if (!sameObject(a.get(key), b.get(key), depth - 1))
				{
					return false;
				}
			}
		}

		return true;
	}

	private static class ObjectIndex
	{
		/**
		 * Objects indexed by length of their contents
		 */
		private com.belvovio.forms.field.engine.dotnet.system.collections.generic.ItemDictionary<Integer, StreamHashIndex> byLength = new com.belvovio.forms.field.engine.dotnet.system.collections.generic.ItemDictionary<Integer, StreamHashIndex>();
		/**
		 * Non-stream objects indexed by hash of non-indirect values
		 */
		private com.belvovio.forms.field.engine.dotnet.system.collections.generic.ItemDictionary<String, com.belvovio.forms.field.engine.xref.XrefObject> byKey = new com.belvovio.forms.field.engine.dotnet.system.collections.generic.ItemDictionary<String, com.belvovio.forms.field.engine.xref.XrefObject>();

		private String computeKey(com.belvovio.forms.field.engine.xref.BaseObject obj)
		{
			return computeKeyDepth(obj, 10);
		}

		private String computeKeyDepth(com.belvovio.forms.field.engine.xref.BaseObject obj, int depth)
		{
			// Depth drops only when a reference is followed, so direct nesting costs nothing. A
			// reference chain contributes "" after ten hops, which also ends reference cycles.
			if (depth == 0)
			{
				return "";
			}

			if (obj.getReference() != null)
			{
				depth--;
			}

			if (obj.getStream() != null)
			{
				return computeStreamKey(obj.getStream(), depth);
			}
			else if (obj.getDictionary() != null)
			{
				return computeDictionaryKey(obj.getDictionary(), depth);
			}
			else if (obj.getArray() != null)
			{
				return computeArrayKey(obj.getArray(), depth);
			}
			else if (obj.getString() != null)
			{
				return obj.getString().getText();
			}
			else if (obj.getReal() != null)
			{
				return com.belvovio.forms.field.engine.dotnet.system.DoubleHelper.toString(obj.getReal().getValue());
			}
			else if (obj.getName() != null)
			{
				return obj.getName().toString();
			}
			else if (obj.getNull() != null)
			{
				return "null";
			}
			else
			{
				return "";
			}
		}

		private String hashString(String text)
		{
			byte[] data = com.belvovio.forms.field.engine.dotnet.system.StringHelper.getBytes(text);
			data = HashAlgorithm.create().computeHash(data);
			return hexEncode(data);
		}

		private String hexEncode(byte[] data)
		{
			// Input is hashed again here before encoding. A dictionary or array key is thus the
			// hex of the HashProvider digest of the HashAlgorithm digest, while stream data is
			// hashed once.
			data = com.belvovio.forms.field.engine.dotnet.system.crypto.hashing.HashProvider.getInstance().computeHash(data);

			com.belvovio.forms.field.engine.util.TextBuilder sb = new com.belvovio.forms.field.engine.util.TextBuilder();

			for (byte b : data)
			{
				// Each byte becomes two uppercase hex digits, high half first.
				sb.append(toHexChar(com.belvovio.forms.field.engine.runtime.Operators.toByte(com.belvovio.forms.field.engine.runtime.Operators.toInt(b, 6) >> 4, 9)));
				sb.append(toHexChar(com.belvovio.forms.field.engine.runtime.Operators.toByte(com.belvovio.forms.field.engine.runtime.Operators.toInt(b, 6) & 0xF, 9)));
			}

			return sb.toString();
		}

		private static char toHexChar(byte value)
		{
			if (com.belvovio.forms.field.engine.runtime.Operators.toInt(value, 6) > 9)
			{
				return com.belvovio.forms.field.engine.runtime.Operators.toChar('A' + com.belvovio.forms.field.engine.runtime.Operators.toInt(value, 6) - 10, 9);
			}
			else
			{
				return com.belvovio.forms.field.engine.runtime.Operators.toChar('0' + com.belvovio.forms.field.engine.runtime.Operators.toInt(value, 6), 9);
			}
		}

		private String computeStreamKey(com.belvovio.forms.field.engine.xref.PdfStream stm, int depth)
		{
			String dictData = computeDictionaryKey(stm.getDictionary(), depth);

			byte[] rawData = null;

			int read = -1;

			com.belvovio.forms.field.engine.dotnet.system.io.MemoryStream outStream = new com.belvovio.forms.field.engine.dotnet.system.io.MemoryStream();

			byte[] transitBuffer = new byte[1024];

			com.belvovio.forms.field.engine.dotnet.system.io.Stream inStream = stm.getData().getDecodedStream();
			// Decoded data is read in 1024-byte chunks until read returns 0 or less.
			while ((read = inStream.read(transitBuffer, 0, transitBuffer.length)) > 0)
			{
				outStream.write(transitBuffer, 0, read);
			}

			rawData = outStream.toArray();

			String streamData = hexEncode(rawData);

			// Two streams get the same key only when their dictionary keys and the hashes of their
			// decoded data agree.
			return com.belvovio.forms.field.engine.dotnet.system.StringHelper.concat(dictData, " ", streamData);
		}

		private String computeDictionaryKey(RecordHelper dict, int depth)
		{
			String key = "";

			Iterator<String> keys = dict.getKeys().iterator();
			
			while (keys.hasNext())
			{
				String dkey = keys.next();
				
				String propKey = computeKeyDepth(dict.get(dkey), depth);

				// Entries are joined as key=value in the order getKeys returns them.
				key = com.belvovio.forms.field.engine.dotnet.system.StringHelper.concat(key, dkey,"=", propKey);
			}
			
			return hashString(key);
		}

		private String computeArrayKey(com.belvovio.forms.field.engine.xref.PdfArray array, int depth)
		{
			String key = "";

			for (com.belvovio.forms.field.engine.xref.BaseObject item : array)
			{
				String itemKey = computeKeyDepth(item, depth);

				key = com.belvovio.forms.field.engine.dotnet.system.StringHelper.concatTwo(key, itemKey);
			}

			return hashString(key);
		}

		void indexObject(com.belvovio.forms.field.engine.xref.XrefObject obj)
		{
			com.belvovio.forms.field.engine.xref.PdfStream stream = obj.getStream();

			if (stream == null)
			{
				if (obj.getDictionary() != null)
				{
					String key = computeKey(obj);

					// Non-stream objects are indexed only when they have a dictionary. A later
					// object with the same key replaces the earlier one.
					byKey.set_Item(key, obj);
				}

				return;
			}

			// Streams are grouped by encoded length, and hashing is deferred until a search needs
			// it.
			int lng = (int)stream.getData().getEncodedStream().getLength();

			StreamHashIndex index = null;

			if (!byLength.containsKey(lng))
			{
				index = new StreamHashIndex();
				byLength.addItem(lng, index);
			}
			else
			{
				index = byLength.get_Item(lng);
			}

			index.add(obj);
		}

		com.belvovio.forms.field.engine.xref.XrefObject findIndexed(com.belvovio.forms.field.engine.xref.XrefObject obj)
		{
			com.belvovio.forms.field.engine.xref.PdfStream stream = obj.getStream();

			if (stream == null)
			{
				if (obj.getDictionary() != null)
				{
					String key = computeKey(obj);

					if (byKey.containsKey(key))
					{
						return byKey.get_Item(key);
					}
				}

				return null;
			}

			// A candidate must have the same encoded length. StreamHashIndex then checks the hash
			// and the dictionary.
			int lng = (int)stream.getData().getEncodedStream().getLength();

			if (byLength.containsKey(lng))
			{
				StreamHashIndex index = byLength.get_Item(lng);
				return index.find(obj);
			}

			return null;
		}
	}

	/**
	 * Speeds up search among objects with identical stream data lengths by comparing hashes of their streams.
	 */
	private static class StreamHashIndex
	{
		private com.belvovio.forms.field.engine.maps.HashDictionary<String, com.belvovio.forms.field.engine.xref.XrefObject> hashToObject = new com.belvovio.forms.field.engine.maps.HashDictionary<String, com.belvovio.forms.field.engine.xref.XrefObject>();
		private ItemList<com.belvovio.forms.field.engine.xref.XrefObject> unhashed = new ItemList<com.belvovio.forms.field.engine.xref.XrefObject>();

		private String computeStreamHash(com.belvovio.forms.field.engine.xref.PdfStream stream)
		{
			byte[] rawData = null;

			// A MemoryStream is taken whole. Otherwise length bytes are requested with a single
			// read from the stream's current position.
			if (stream.getData().getEncodedStream() instanceof com.belvovio.forms.field.engine.dotnet.system.io.MemoryStream)
			{
				rawData = com.belvovio.forms.field.engine.runtime.Operators.cast(stream.getData().getEncodedStream(), com.belvovio.forms.field.engine.dotnet.system.io.MemoryStream.class).toArray();
			}
			else
			{
				int length = (int)stream.getData().getEncodedStream().getLength();
				rawData = new byte[length];
				stream.getData().getEncodedStream().read(rawData, 0, length);

			}

			try
			{
				rawData = com.belvovio.forms.field.engine.dotnet.system.crypto.hashing.HashProvider.getInstance().computeHash(rawData);

				StringBuilder sb = new StringBuilder();

				for (byte rawBite : rawData)
				{
					sb.append(toHexDigit((byte)(rawBite >> 4)));
					sb.append(toHexDigit((byte)(rawBite & 15)));
				}

				return sb.toString();
			}
			finally
			{
				// Data is disposed after hashing, even when hashing throws.
				stream.getData().dispose();
			}
		}

		private void flushUnhashed()
		{
			Iterator unhashedIterator = unhashed.iterator();
			while (unhashedIterator.hasNext())
			{
				com.belvovio.forms.field.engine.xref.XrefObject unhashedObj = (com.belvovio.forms.field.engine.xref.XrefObject)unhashedIterator.next();
				String hash = computeStreamHash(unhashedObj.getStream());

				// The first object with a given hash is kept and later ones are dropped, unlike
				// byKey, where the last one wins.
				if (!hashToObject.containsKey(hash))
				{
					hashToObject.addItem(hash, unhashedObj);
				}
			}

			unhashed.clear();
		}

		void add(com.belvovio.forms.field.engine.xref.XrefObject obj)
		{
			unhashed.addItem(obj);
		}

		com.belvovio.forms.field.engine.xref.XrefObject find(com.belvovio.forms.field.engine.xref.XrefObject obj)
		{
			com.belvovio.forms.field.engine.xref.PdfStream stream = obj.getStream();

			if (stream == null)
			{
				return null;
			}

			//compute hashes of objects which were added to index after last search
			flushUnhashed();

			String hash = computeStreamHash(stream);

			boolean streamsEqual = false;

			if (hashToObject.containsKey(hash))
			{
				com.belvovio.forms.field.engine.xref.XrefObject oldObj = hashToObject.lookup(hash);

				try
				{
					// Equal hashes are not enough; dictionaries must also match, compared to depth
					// 10. Both streams' data is disposed whatever the outcome.
					streamsEqual = sameDictionary(stream.getDictionary(), oldObj.getDictionary(), 10);
					
					return streamsEqual ? oldObj : null;
				}
				finally
				{
					stream.getData().dispose();
					oldObj.getStream().getData().dispose();
				}
			}
			else
			{
				return null;
			}
		}
	}

	/**
	 * Monitors memory usage per operation
	 */
	static class MemoryMonitor
	{
		private long sampledMemory;

		void sampleMemory()
		{						
			// Keeps the largest Runtime.totalMemory value seen.
			long mem = Runtime.getRuntime().totalMemory();
			if (getSampledMemory() == -1 || mem > getSampledMemory())
			{
				sampledMemory = mem;
			}
		}

		long getSampledMemory()
		{
			return sampledMemory;
		}
	}
}
