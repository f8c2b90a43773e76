/*
 * Maps documents to passwords, keyed by each document's name as normalizeFileName returns it, with
 * passwords kept in the form encryptPassword returns. Reads decode through decryptPassword;
 * additions, changes, clear, merge and load mark the dictionary changed, and remove does so only
 * when it removes an entry. save writes the entries to the dictionary's file as name, password and
 * empty line per entry, load reads that layout back, and both pass failures to reportError instead
 * of throwing. releaseData drops the key and entries, after which no other member may be used.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.au;

@Deprecated
public class PasswordDictionary extends DictionaryBase implements java.lang.Iterable<String>, com.belvovio.search.dictionaries.PasswordDictionary
{

        // Placeholder key
        private byte[] key = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	/**
	 * Values are stored as encryptPassword returns them; readEntries and merge add them as found,
	 * without encoding them again.
	 */
	private com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String> entries = new com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String>();

	PasswordDictionary(String fileName){
		super(fileName);
	}

	public final int getCount(){
		return entries.size();
	}

	public final String get_Item(String documentFullName){
		// Every lookup and change builds its key through normalizeFileName, so all of them use the
		// same form of the name.
		String documentId = normalizeFileName(documentFullName);
		return decryptPassword(entries.get_Item(documentId));
	}

	public final void set_Item(String documentFullName, String value){
		String documentId = normalizeFileName(documentFullName);
		entries.set_Item(documentId, encryptPassword(value));
		// Marks the dictionary changed even when the new value equals the old one.
		setChanged(true);
	}

	public final void clear(){
		entries.clear();
		setChanged(true);
	}

	public final boolean containsKey(String documentFullName){
		String documentId = normalizeFileName(documentFullName);
		return entries.containsKey(documentId);
	}

	@Override
	public final boolean contains(String documentKey){
		return containsKey(documentKey);
	}

	@Override
	public final String getPassword(String documentKey){
		return get_Item(documentKey);
	}

	public final void add(String documentFullName, String password){
		String documentId = normalizeFileName(documentFullName);
		String encryptedPassword = encryptPassword(password);
		entries.addItem(documentId, encryptedPassword);
		setChanged(true);
	}

	public final boolean remove(String documentFullName){
		String documentId = normalizeFileName(documentFullName);
		// Only an actual removal marks the dictionary changed.
		boolean result = entries.removeItemByKey(documentId);
		if (result)
		{
			setChanged(true);
		}
		return result;
	}

	@Override
	public final com.belvovio.search.internal.c.a.ms.d.a.a.g<String> iterator(){
		return entries.keySnapshot().iterator();
	}

	public final com.belvovio.search.internal.c.a.ms.d.a.j iterator_Rename_Namesake(){
		return entries.keySnapshot().iterator();
	}

	@Override
	void releaseData(){
		// After this, every member that reads key or entries fails with NullPointerException.
		key = null;
		entries = null;
	}

	/**
	 * Adds each entry of the other dictionary whose key is missing here; on a clash this
	 * dictionary keeps its own value. Values are copied as stored, without decoding.
	 */
	final void merge(PasswordDictionary dictionary){
		if (dictionary != null)
		{
			if (dictionary.getCount() > 0)
			{
				{
					java.util.Iterator<com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair<String, String>> entryIterator = dictionary.entries.iterator();
					try
					{
						while (entryIterator.hasNext())
						{
							com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair<String, String> keyValuePair = entryIterator.next();
							if (!entries.containsKey(keyValuePair.getKey()))
							{
								entries.addItem(keyValuePair.getKey(), keyValuePair.getValue());
							}
						}
					}
					finally
					{
						// The iterator is disposed only when it implements IDisposable, and in a
						// finally, so it is disposed even if adding an entry throws.
						if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(entryIterator,com.belvovio.search.internal.c.a.ms.d.IDisposable.class))
						{
							((com.belvovio.search.internal.c.a.ms.d.IDisposable)entryIterator).dispose();
						}
					}
				}
				// Marks the dictionary changed whenever the other one has entries, even if all its
				// keys were already present.
				setChanged(true);
			}
		}
	}

	final void save(){
		{
            try
            {
            	com.belvovio.search.internal.c.a.ms.d.e.StreamWriter writer = new com.belvovio.search.internal.c.a.ms.d.e.StreamWriter(getFileName(), false);
            	try
            	{
            		writeEntries(writer);
            	}
            	finally
            	{
            		if (writer != null)
            		{
            			writer.dispose();
            		}
            	}
                // Reached only after a full write, so a failed save leaves the changed flag as it
                // was.
                setChanged(false);
            }
            catch (RuntimeException ex)
            {
                // Failures go to reportError rather than to the caller.
                reportError(ex);
            }
        }
	}

	final void load(){
		{
            try
            {
            	com.belvovio.search.internal.c.a.ms.d.e.StreamReader reader = com.belvovio.search.internal.c.a.ms.d.e.File.openReader(getFileName());
            	try
            	{
            		readEntries (reader);
            	}
            	finally
            	{
            		if (reader != null)
            		{
            			reader.dispose();
            		}
            	}
            	setChanged(true);
            }
            catch (RuntimeException ex)
            {
                reportError(ex);
            }
        }
	}

	private static String normalizeFileName(String fileName){
		String fullPath = com.belvovio.search.internal.c.a.ms.d.e.Path.getFullPath(fileName);
		return au.toLowerInvariant(fullPath);
	}

	private void writeEntries(com.belvovio.search.internal.c.a.ms.d.e.StreamWriter writer){
		java.util.Iterator<com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair<String, String>> entryIterator = entries.iterator();
		try
		{
			while (entryIterator.hasNext())
			{
				com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair<String, String> pair = entryIterator.next();
				String fullName = pair.getKey();
				String password = pair.getValue();
				// Each entry takes three lines: the name, the stored password, then an empty line
				// that readEntries uses as the separator.
				writer.writeLine(fullName);
				writer.writeLine(password);
				writer.writeLine();
			}
		}
		finally
		{
			if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(entryIterator,com.belvovio.search.internal.c.a.ms.d.IDisposable.class))
			{
				((com.belvovio.search.internal.c.a.ms.d.IDisposable)entryIterator).dispose();
			}
		}
	}

	private void readEntries(com.belvovio.search.internal.c.a.ms.d.e.StreamReader reader){
		com.belvovio.search.internal.c.a.ms.d.a.a.n<String> lines = new com.belvovio.search.internal.c.a.ms.d.a.a.n<String>();
		String line;
		// An empty line closes a group; a group with at least two lines adds an entry from its
		// first two, so a lone line is dropped and any line after the second is ignored.
		while ((line = reader.readLine()) != null)
		{
			if (line.length() == 0)
			{
				if (lines.size() > 1)
				{
					entries.addItem(lines.get_Item(0), lines.get_Item(1));
				}
				lines.clear();
			}
			else
			{
				lines.addItem(line);
			}
		}
		// Keeps the last group even when the file has no trailing empty line.
		if (lines.size() > 1)
		{
			entries.addItem(lines.get_Item(0), lines.get_Item(1));
		}
	}

        // XORs the bytes with the key and encodes the result as Base64
        private String encryptPassword(String str)
        {
            com.belvovio.search.internal.c.a.ms.d.i.Encoding encoder = com.belvovio.search.internal.c.a.ms.d.i.Encoding.utf8();
            byte[] bytes = encoder.getBytes(str);
            int keyLength = key.length;
            for (int i = 0; i < bytes.length; i++)
            {
                int keyIndex = i % keyLength;
                // Byte i is XORed with key[i % keyLength]; with the 16-byte key, byte 17 uses
                // key[1], so the key repeats every 16 bytes.
                bytes[i] = ((byte)(com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(bytes[i], 6) ^ com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(key[keyIndex], 6)));
            }
            return com.belvovio.search.internal.c.a.ms.d.Base64Convert.toBase64String(bytes);
        }

        private String decryptPassword(String str)
        {
            // Reverses encryptPassword: decodes the Base64 first, applies the same XOR, which
            // restores each byte because XOR with the same key byte twice gives the original, then
            // reads the bytes as UTF-8.
            byte[] bytes = com.belvovio.search.internal.c.a.ms.d.Base64Convert.fromBase64String(str);
            int keyLength = key.length;
            for (int i = 0; i < bytes.length; i++)
            {
                int keyIndex = i % keyLength;
                bytes[i] = ((byte)(com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(bytes[i], 6) ^ com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(key[keyIndex], 6)));
            }
            com.belvovio.search.internal.c.a.ms.d.i.Encoding encoder = com.belvovio.search.internal.c.a.ms.d.i.Encoding.utf8();
            return encoder.getString(bytes);
        }
}
