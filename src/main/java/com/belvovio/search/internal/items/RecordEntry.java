/*
 * Builds a property entry tied to a file name, with an 8-byte header made of a 32-bit checksum, a
 * 16-bit word holding an index and a one-bit mode, and 16-bit flags. The public constructors
 * resolve a property code through PropertyStore, serialize the value with PropertyType and pass
 * options, a name and the resulting PropertyValue to initialize. initialize fills the inherited
 * value fields, copies the options into the entry's own ValueOptions and sets the description. For
 * mode-0 entries the description comes from a static code table that all instances share and that
 * is filled lazily under a lock. readHeader loads the header from bytes, toBytesRaw and
 * toBytesEncoded write it back, and computeKey folds the same values into a key. Mode has to be
 * set before initialize runs, because it picks the description branch.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.common.api.impl.engine.runtime.BitConverter;
import com.belvovio.shaded.common.api.impl.engine.runtime.IndexConverter;
import com.belvovio.shaded.common.api.impl.engine.system.conversion.ArrayHelper;
import com.belvovio.a.c.a.a.e.a.conversion.Converter;
import com.belvovio.shaded.common.api.impl.engine.system.conversion.StringConcat;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shaded.common.api.impl.engine.system.conversion.ValueOptions;
import com.belvovio.shaded.common.api.impl.engine.system.text.TextEncoding;

/**
 * Extends PropertyValue with a file name, a private option set, a description and the header
 * fields checksum, index and flags. The inherited data, default type, name and attributes are set
 * only through initialize.
 */
public final class RecordEntry extends PropertyValue
{
	/**
	 * Monitor for the one-time fill of codeTable; it is static, so every instance contends on the
	 * same object.
	 */
	private static final Object lock = new Object();	
	/**
	 * Shared by all instances and maps integer codes to description strings. It stays empty until
	 * the first initialize call fills it, and after that this class only reads it through
	 * containsKey and get_Item.
	 */
	private static final com.belvovio.shaded.common.api.impl.engine.runtime.collections.generic.OrderedDictionary<Integer, String> codeTable = new com.belvovio.shaded.common.api.impl.engine.runtime.collections.generic.OrderedDictionary<Integer, String>();
	/**
	 * Set by initialize. In mode 1 its bytes feed the hash used by computeKey and toBytesEncoded;
	 * in mode 0 its parsed form is the codeTable key.
	 */
	private String fileName;
	/**
	 * Per-instance option set created by the instance initializer. initialize copies the caller's
	 * options into it rather than replacing the reference, and copy() passes it through deepClone
	 * for the new entry.
	 */
	private ValueOptions owner;
	/**
	 * Either 0 or 1. Every constructor sets 1 before calling initialize, while readHeader can set
	 * 0 from the low bit of the header word. The value picks the description branch in initialize
	 * and the hash source in computeKey and toBytesEncoded.
	 */
	private int mode;
	
	public final String getFileName()
	{
		return this.fileName;
	}
	
	public final int getMode()
	{
		return this.mode;
	}
	
	/**
	 * Null until initialize assigns it. In mode 1 it becomes StringHelper.StringHelperConst; in
	 * mode 0 it is set only when codeTable holds the parsed file name, and is otherwise left as it
	 * was.
	 */
	private String description;

	
	public final String getDescription()
	{
		return this.description;
	}
    
    {
        // Runs before every constructor body, including the empty one that copy() uses, so owner
        // is already non-null when initialize calls copyTo on it.
        owner = new ValueOptions();
    }

	/**
	 * Package-private access to the live option set itself, not a copy, so changes made through it
	 * affect this entry.
	 */
	ValueOptions getOwner()
	{
		return owner;
	}
    
    /**
     * Header flags. readHeader stores the unsigned 16-bit word at offset + 6, and both byte
     * writers emit it at bytes 6–7.
     */
    int flags;

    /**
     * Header index. readHeader yields 0..32767 because it shifts a 16-bit word right by one; the
     * writers shift it back left by one and OR in mode.
     */
    int index;

    /**
     * Kept in a long so the full unsigned 32-bit range read by readHeader fits without turning
     * negative.
     */
    long checksum;

    /**
     * Leaves every field at its default except owner; copy() uses it and then calls initialize
     * itself.
     */
    public RecordEntry()
    {
    }

	/**
	 * Builds an entry from a request: it resolves the property code, serializes the value and
	 * hands a deep clone of the request's options to initialize, so the entry does not hold the
	 * request's own options object.
	 */
	public RecordEntry(PropertyStore propertyStore, RecordRequest request, Object value)
	{
        // Has to be set before initialize, which reads mode to choose the description branch; with
        // 1 the description becomes StringHelperConst.
        mode = 1;
		long code = propertyStore.findCodeById(request.getId());
		// When the id lookup yields 1, a second lookup by key runs, and whatever it returns is
		// used as is with no further check.
		if (code == 1)
		{
			code = propertyStore.findCodeByKey(request.getKey());
		}

		byte[] data = PropertyType.serializeValue(request, value);
		// The resolved code and the serialized bytes form the base value whose data, default type,
		// name and attributes initialize copies into this entry.
		PropertyValue propertyValue = new PropertyValue(code, data);
             
		// The file name is built from the request id through StringConcat, whereas the
		// RecordSource constructor takes the source's name directly.
		initialize(request.getOptions().deepClone(), StringConcat.concat(request.getId(), ""), propertyValue);
	}
    /**
     * Same flow as the request constructor, but the first lookup uses the source identifier, and
     * the same fallback to the key lookup applies when it yields 1.
     */
    public RecordEntry(PropertyStore propertyStore, RecordSource recordSource, Object value)
	{
        mode = 1;
		long code = propertyStore.findCodeByIdentifier(recordSource.getIdentifier());
		if (code == 1)
		{
			code = propertyStore.findCodeByKey(recordSource.getKey());
		}
		
		byte[] data = PropertyType.serializeValue(recordSource, value);
		PropertyValue propertyValue = new PropertyValue(code, data);
		
		// Options are deep-cloned here as well, and the source's name becomes the file name with
		// no emptiness check, unlike the package-private constructor.
		initialize(recordSource.getOptions().deepClone(), recordSource.getName(), propertyValue);
	}

    /**
     * Package-private entry point for a ready PropertyValue. It rejects a null or empty file name
     * before any field is set, then deep-clones options so the caller's object is not the one
     * stored.
     */
    RecordEntry(String fileName, ValueOptions options, PropertyValue pv)
    {
        if (StringHelper.isNullOrEmpty(fileName))
        {
            throw new com.belvovio.shaded.common.api.impl.engine.runtime.exceptions.ArgumentException(StringDecoder.decode(new byte[]{}));
        }

        // Assigned after the argument check and before initialize, which branches on it.
        mode = 1;
        initialize(options.deepClone(), fileName, pv);
    }

    /**
     * Builds a new entry from this one. Only mode, options, file name and the base value are
     * carried over; checksum, index and flags keep their defaults in the copy, and the description
     * is recomputed by initialize rather than copied.
     */
    @Override
    PropertyValue copy()
    {
        RecordEntry entry = new RecordEntry();
        // Assigned before initialize so the copy takes the same description branch; a mode-0
        // original is looked up again in codeTable.
        entry.mode = mode;
        // super.copy() supplies a base value built from this entry's inherited state, which
        // initialize then copies into the new entry, and owner goes through deepClone rather than
        // being handed over directly.
        entry.initialize(owner.deepClone(), fileName, super.copy());
        return entry;
    }

    /**
     * Fills the shared table with its fixed codes. initialize calls it inside the lock only while
     * the table is empty. The keys run from small codes up to values above 32768, and one code is
     * added after the largest, so insertion order is not key order.
     */
    static void initTable()
    {
        codeTable.addItem(1, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(2, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(3, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(4, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(5, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(6, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(7, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(8, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(9, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(10, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(11, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(12, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(17, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(18, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(19, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(20, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(26, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(28, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(29, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(36, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(38, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(40, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(41, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(42, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32770, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32773, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32774, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32775, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32782, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32784, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32789, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32794, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32795, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(32796, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32802, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32803, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32805, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32806, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32807, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32808, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32809, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32811, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32812, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32813, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32832, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32833, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(32837, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32838, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32839, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32840, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32841, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(32842, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32844, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32845, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32846, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32847, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32848, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32849, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32850, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32851, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32852, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32853, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32866, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32896, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32898, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32899, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32900, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32901, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32903, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32912, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32913, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32914, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32915, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32916, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32917, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32928, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32929, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(32930, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32931, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32932, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32933, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32946, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32947, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32948, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32949, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32962, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32963, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32964, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32965, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32978, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32979, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32980, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32981, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32984, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32986, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32987, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32988, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(32989, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33025, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33026, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33027, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33028, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33029, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33031, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33032, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33033, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33039, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33040, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33041, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33042, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33043, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33045, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33046, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33047, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33049, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33050, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33051, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33052, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33054, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33055, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33056, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33057, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33058, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(33059, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33060, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33061, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33062, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33063, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33065, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33066, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33068, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33280, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33281, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33282, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33283, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33284, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33285, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33286, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33287, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33288, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33289, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(33290, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33292, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33293, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33294, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33299, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33300, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33301, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33302, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33303, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33304, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33312, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33315, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33316, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(33320, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33321, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33323, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33328, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33329, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33330, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33331, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33332, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(33333, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33334, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33335, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33336, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33338, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33339, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(33340, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33341, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33344, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33345, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33346, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33347, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33348, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33349, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33350, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33351, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33352, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33353, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33360, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33361, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(33366, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33367, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(33369, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33370, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(33374, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33375, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(33376, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(34049, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34050, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34051, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34054, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34062, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34064, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34068, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34070, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34071, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34072, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34073, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(34074, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34076, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34077, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34078, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34079, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34080, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34084, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34096, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34100, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34101, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34102, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34103, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34104, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34105, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(34106, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34115, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34116, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34117, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34130, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34132, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34144, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34176, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34177, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34178, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34180, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34181, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34182, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34204, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34208, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34209, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34212, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34225, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34229, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34230, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34231, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34232, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34234, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34237, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(34239, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34240, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34560, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(34566, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34567, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34568, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34572, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34574, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34575, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34576, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(34577, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(34578, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35072, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35073, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35074, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35075, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35076, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35077, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35078, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35328, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35329, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35330, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35331, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35332, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35333, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35334, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35335, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35336, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35337, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35338, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35339, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35340, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35341, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35342, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35343, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35344, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35347, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35348, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35349, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35351, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35352, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35353, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35354, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35355, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35356, StringDecoder.decode(new byte[]{}));

        codeTable.addItem(35357, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35358, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35359, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35361, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35362, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35363, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35364, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35365, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35366, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35367, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35368, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35369, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35370, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35371, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35372, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35373, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35374, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35375, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35392, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35393, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35394, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35395, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35396, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35397, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35398, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35399, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35400, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35401, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35403, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35404, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35405, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35406, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35407, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35409, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35413, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35414, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35419, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35420, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35424, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35584, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35586, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35587, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35588, StringDecoder.decode(new byte[]{}));
        codeTable.addItem(35589, StringDecoder.decode(new byte[]{}));

        // Added after the highest code; lookups go by key, so this position does not change what
        // containsKey or get_Item return.
        codeTable.addItem(9000, StringDecoder.decode(new byte[]{}));
    }

    /**
     * Loads the three header fields from the 8 bytes starting at offset: checksum from bytes 0–3,
     * index and mode from bytes 4–5, and flags from bytes 6–7. This matches the layout toBytesRaw
     * writes, and the caller must supply at least offset + 8 bytes. Because it overwrites mode,
     * calling it before initialize decides the description branch.
     */
    final void readHeader(byte[] data, int offset)
    {
        this.checksum = com.belvovio.shaded.common.api.impl.engine.runtime.BitConverter.toUInt32(data, offset);
        // the 16-bit word at offset + 4 packs the index (upper bits) and the mode (lowest bit)
        int temp = com.belvovio.shaded.common.api.impl.engine.runtime.BitConverter.toUInt16(data, offset + 4);
        // Example: a word of 11 (binary 1011) gives index 5 here and mode 1 below. The mask keeps
        // the value within 16 bits, so the index is 0..32767.
        this.index = (temp & 0xffff) >> 1;
        this.mode = temp & 0xffff & 0x1;
        this.flags = com.belvovio.shaded.common.api.impl.engine.runtime.BitConverter.toUInt16(data, offset + 6);
    }

    /**
     * Folds the header into a key whose low 16 bits are always 0x102. For a non-negative index,
     * the high half is 0x1000 plus a remainder from 0 to 30, so keys fall between 0x10000102 and
     * 0x101E0102.
     */
    final long computeKey()
    {
        if (getMode() == 0)
        {
            // Mode 0 XORs the low 32 bits of checksum with the packed word, which is index << 1
            // with a mode bit of 0. Example: checksum 100 and index 5 give 100 ^ 10 = 110, 110 %
            // 31 = 17 and 0x1000 + 17 = 0x1011, so the key is 0x10110102.
            return (((Converter.toUInt16((0x1000 + (((((this.checksum & 0xffffffffL)) ^ (this.index << 1))) % 0x1f)))) & 0xffff) << 16) | 0x102;
        }
        else
        {
            // Mode 1 ignores checksum and hashes the file name's bytes in TextEncoding's default
            // encoding, so a name whose bytes differ under another encoding yields a different
            // key.
            long hashCode = ConditionEvaluator.computeHash(TextEncoding.getDefault().getBytes(this.fileName));
            // Here the XOR operand is (index << 1) | 1, the packed word with the mode bit set.
            // Example: hash 0x40 and index 2 give 64 ^ 5 = 69, 69 % 31 = 7 and key 0x10070102.
            // Masking the hash first keeps the dividend non-negative even if computeHash returns a
            // negative value.
            return (((Converter.toUInt16((0x1000 + ((((hashCode & 0xffffffffL) ^ ((this.index << 1) | 0x1))) % 0x1f)))) & 0xffff) << 16) | 0x102;
        }
    }

    /**
     * Writes the 8-byte header in the same positions as toBytesRaw. The one difference is that in
     * mode 1, bytes 0–3 hold the file-name hash instead of checksum, which is the same value
     * computeKey uses for that mode.
     */
    final byte[] toBytesEncoded()
    {
        byte[] buff = new byte[8];
        byte[] hashCode;
        if (getMode() == 0)
        {
            hashCode = BitConverter.getBytesUInt32(this.checksum);
        }
        else
        {
            hashCode = BitConverter.getBytesUInt32(ConditionEvaluator.computeHash(TextEncoding.getDefault().getBytes(this.fileName)));
        }
        ArrayHelper.copy(IndexConverter.box(hashCode), 0, IndexConverter.box(buff), 0, 4);
        // Flags go to bytes 6–7 and the packed word to bytes 4–5; the two ranges don't overlap, so
        // the order of these copies does not matter.
        ArrayHelper.copy(IndexConverter.box(BitConverter.getBytesUInt16(this.flags)), 0, IndexConverter.box(buff), 6, 2);
        // The packed word holds index in its upper 15 bits and mode in bit 0, so indexes read by
        // readHeader (0..32767) fit, while a mode other than 0 or 1 would reach into the index
        // bits.
        ArrayHelper.copy(IndexConverter.box(BitConverter.getBytesUInt16((this.index << 1) | this.mode)), 0, IndexConverter.box(buff), 4, 2);
        return buff;
    }

    /**
     * Writes the header fields in the positions readHeader reads them from, using checksum for
     * bytes 0–3 in both modes.
     */
    final byte[] toBytesRaw()
    {
        byte[] buff = new byte[8];
        ArrayHelper.copy(IndexConverter.box(BitConverter.getBytesUInt32(this.checksum)), 0, IndexConverter.box(buff), 0, 4);
        ArrayHelper.copy(IndexConverter.box(BitConverter.getBytesUInt16(this.flags)), 0, IndexConverter.box(buff), 6, 2);
        ArrayHelper.copy(IndexConverter.box(BitConverter.getBytesUInt16((this.index << 1) | this.mode)), 0, IndexConverter.box(buff), 4, 2);
        return buff;
    }

    /**
     * Copies the base value's data, default type, name and attributes into this entry, stores the
     * file name, copies options into owner, makes sure codeTable is filled and then sets the
     * description according to mode. Callers must set mode first, as every constructor and copy()
     * do.
     */
    final void initialize(ValueOptions options, String fileName, PropertyValue pv)
    {
        // Guards pv before the getters below dereference it.
        Preconditions.checkNotNull(pv, StringDecoder.decode(new byte[]{}));
        setData(pv.getData());
        setDefaultType(pv.getDefaultType());
        setName(pv.getName());
        this.fileName = fileName;
        // copyTo fills the existing owner instead of storing the caller's object; the constructors
        // and copy() pass a deep clone in any case.
        options.copyTo(owner);
        // Double-checked fill: the unlocked size test skips the lock once the table has entries,
        // and the repeated test inside the lock stops a second thread that also saw an empty table
        // from adding the codes again.
        if (codeTable.size() == 0)
        {
            synchronized (lock)
            {
                if (codeTable.size() == 0) initTable();
            }
        }
        // Only mode 0 consults codeTable. Since every constructor sets mode 1, this branch runs
        // only when mode was already 0, as in copy() of a mode-0 entry or after readHeader read a
        // clear mode bit.
        if (mode == 0)
        {
            // The file name is parsed with CodePageLookup and the result used as the key. A parsed
            // value that is not a key leaves description unchanged, which is null for a fresh
            // entry.
            if (codeTable.containsKey(com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup.parse(this.fileName, 512)))
            {
                String value = codeTable.get_Item(com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup.parse(this.fileName, 512));
				// A key mapped to null still yields StringHelperConst, so description is non-null
				// whenever the key is found.
				if (value == null) value = StringHelper.StringHelperConst;
                this.description = value;
            }
        }
        else
        {
            this.description = StringHelper.StringHelperConst;
        }

        // Attributes from pv complete the copy of the base value that began at the top with data,
        // default type and name.
        this.setAttributes(pv.getAttributes());
    }
}
