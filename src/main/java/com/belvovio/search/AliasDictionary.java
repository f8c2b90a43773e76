package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.ArgumentException;
import com.belvovio.search.internal.c.a.ms.d.ArgumentNullException;

import java.util.Iterator;

/** 
 <p>Represents a dictionary that contains replacements for words that are used in queries only, and its usage determines whether special 
 processing rules will be applied to search queries containing those words.</p>
 
 The class is deprecated.
*/
@Deprecated
public class AliasDictionary extends DictionaryBase implements Iterable<String>
{
    private com.belvovio.search.internal.c.a.ms.d.i.a.Regex aliasPattern = new com.belvovio.search.internal.c.a.ms.d.i.a.Regex("^(@)?[a-zA-Z0-9]+$", 0);
    /**
     * Keys are always outputs of normalizeAlias, so every key starts with @. Values are the
     * replacement texts, which are never null because add rejects null.
     */
    private com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String> replacements = new com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary<String, String>();

    AliasDictionary(String filePath)
    {
        super(filePath);
    }

    /** 
     <p>Gets the number of aliases.</p>
    */
    public final int getCount()
    {
        return replacements.size();
    }

    /** 
    <p>Adds a range of aliases to the dictionary. If an alias already exists in the dictionary, only its replacement value will be updated.</p>
     
    @param pairs Aliases and their replacement values.
    */
    public final void addRange(Iterable<AliasReplacementPair> pairs)
    {
        if (pairs == null)
        {
            throw new ArgumentNullException("pairs");
        }

        Iterator iterator = pairs.iterator();
        try
        {
            // Pairs are added one at a time. If add throws for one pair, the pairs before it stay
            // in the dictionary. A later pair with the same alias overwrites an earlier one.
            while (iterator.hasNext())
            {
                AliasReplacementPair pair = (AliasReplacementPair) iterator.next();
                add(pair.getAlias(), pair.getReplacement());
            }
        }
        finally
        {
            // Runs even when add throws partway, so a disposable iterator is always released.
            if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class))
            {
                ((com.belvovio.search.internal.c.a.ms.d.IDisposable) iterator).dispose();
            }
        }
    }

    /** 
     <p>Adds a range of aliases to the dictionary. If an alias already exists in the dictionary, only its replacement value will be updated.</p>
     
     @param pairs Aliases and their replacement values.
    */
    public final void addRange(AliasReplacementPair[] pairs)
    {
        if (pairs == null)
        {
            throw new ArgumentNullException("pairs");
        }

		// Same rules as the Iterable overload: pairs go in array order, a repeated alias keeps the
		// last text, and a failure leaves the earlier pairs in place.
		for (int i=0; i<pairs.length; i++)
		{
			AliasReplacementPair pair = pairs[i];
            add(pair.getAlias(), pair.getReplacement());
        }
    }

    /** 
     <p>Adds an alias to the dictionary. If an alias already exists in the dictionary, only its replacement value will be updated.</p>
     
     @param alias The user-defined alias. It can contain characters from the ranges a-z, A-Z and 0-9.
     It is not case sensitive, and begins with the @ character, i.e. @as1 is an alias for the text <b>ASP.NET 1.1</b>. If the user omits the 
     leading @ character in the alias, it will be added automatically.
     @param text A <see langword="string"/> value that will replace the alias contained in the search query.
    */
    public final void add(String alias, String text)
    {
        if (alias == null)
        {
            throw new ArgumentNullException("alias");
        }

        if (text == null)
        {
            throw new ArgumentNullException("text");
        }

        // Validation comes before normalizing, so both "as1" and "@as1" pass and end up under the
        // same key.
        if (!aliasPattern.isMatch(alias))
        {
            throw new ArgumentException("Alias can only contain characters from the ranges a-b and 0-9.", "alias");
        }

        // For example, "as1" and "@as1" give the same key, so the second add only replaces the
        // text.
        String key = normalizeAlias(alias);
        replacements.set_Item(key, text);
        setChanged(true);
    }

    /** 
     <p>Removes an alias from the dictionary.</p>
     
     @param alias The user-defined alias. It can contain characters from the ranges a-z, A-Z and 0-9.
     It is not case sensitive, and begins with the @ character, i.e. @as1 is an alias for the text <b>ASP.NET 1.1</b>. If the user omits the 
     leading @ character in the alias, it will be added automatically.
     @return True if the alias is found in the dictionary and is successfully removed; otherwise, false.
    */
    public final boolean remove(String alias)
    {
        if (alias == null)
        {
            throw new ArgumentNullException("alias");
        }

        String key = normalizeAlias(alias);
        // uB is called only when something was actually removed, so removing an absent alias
        // leaves that state untouched.
        boolean removed = replacements.removeItemByKey(key);
        if (removed)
        {
            setChanged(true);
        }

        return removed;
    }

    /** 
     <p>Determines whether the specified alias exists in the dictionary.</p>
     
     @param alias The user-defined alias. It can contain characters from the ranges a-z, A-Z and 0-9.
     It is not case sensitive, and begins with the @ character, i.e. @as1 is an alias for the text <b>ASP.NET 1.1</b>. If the user omits the 
     leading @ character in the alias, it will be added automatically.
     @return True if the alias is found in the dictionary; otherwise, false.
    */
    public final boolean contains(String alias)
    {
        if (alias == null)
        {
            throw new ArgumentNullException("alias");
        }

        String key = normalizeAlias(alias);
        return replacements.containsKey(key);
    }

    /** 
     <p>Gets a replacement value for the specified alias.</p>
     
     @param alias The user-defined alias. It can contain characters from the ranges a-z, A-Z and 0-9.
     It is not case sensitive, and begins with the @ character, i.e. @as1 is an alias for the text <b>ASP.NET 1.1</b>. If the user omits the 
     leading @ character in the alias, it will be added automatically.
     @return Replacement value or null if the alias does not exist in the dictionary.
    */
    public final String getText(String alias)
    {
        if (alias == null)
        {
            throw new ArgumentNullException("alias");
        }

        String key = normalizeAlias(alias);
        // Checked first so that a missing alias returns null instead of depending on what get_Item
        // does for an absent key.
        if (replacements.containsKey(key))
        {
            return replacements.get_Item(key);
        }

        return null;
    }

    /** 
     <p>Removes all aliases from the dictionary, and empties it.</p>
    */
    public final void clear()
    {
        replacements.clear();
        setChanged(true);
    }

    /** 
     <p>Writes dictionary entries to a text file (one entry per block): 
     An alias is first, followed by its replacement on the next line, and at the end there is an empty line.</p>
    
     @param fileName Name of the text file.
    */

    public final void exportDictionary(String fileName)
    {
        try
        {
            com.belvovio.search.internal.c.a.ms.d.e.StreamWriter writer = com.belvovio.search.internal.c.a.ms.d.e.File.createWriter(fileName);
            try
            {
                writeEntries(writer, false);
            }
            finally
            {
                if (writer != null)
                    writer.dispose();
            }
        }
        catch (RuntimeException ex)
        {
            reportError(ex);
        }
    }

    /** 
     <p>Reads dictionary entries from a text file (one entry per block). 
     An alias is first, followed by its replacement on the next line, and at the end there is an empty line.</p>
    
     @param fileName Name of the text file.
    */
    public final void importDictionary(String fileName)
    {
        try
        {
            com.belvovio.search.internal.c.a.ms.d.e.StreamReader reader = com.belvovio.search.internal.c.a.ms.d.e.File.openReader(fileName);
            try
            {
                readEntries(reader, false);
            }
            finally
            {
                if (reader != null)
                    reader.dispose();
            }

            setChanged(true);
        }
        catch (RuntimeException ex)
        {
            reportError(ex);
        }
    }

    /** 
     <p>Returns an iterator that can be used to enumerate all aliases stored in the dictionary.</p>
    */
	@Override
	public final com.belvovio.search.internal.c.a.ms.d.a.a.g<String> iterator()
	{
		return replacements.keySnapshot().iterator();
	}
	public final com.belvovio.search.internal.c.a.ms.d.a.j iterator_Rename_Namesake()
	{
		return replacements.keySnapshot().iterator();
	}

    final String expandAliases(String query)
    {
        // Each stored alias is substituted in turn, and each pass works on the result of the
        // previous one. An empty dictionary returns the query unchanged.
        String expanded = query;
        Iterator iterator = replacements.iterator();
        try
        {
            while (iterator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair pair = (com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair)iterator.next();
                // An alias matches only as a whole token, bounded by the start or end of the
                // query, whitespace, or a parenthesis. Groups 1 and 3 put the delimiters back. For
                // example, with "@as1" mapped to "ASP.NET 1.1", "(@as1 OR x)" becomes "(ASP.NET
                // 1.1 OR x)", while "@as12" is left alone. Keys need no regex escaping because add
                // only accepts @, letters and digits.
                expanded = com.belvovio.search.internal.c.a.ms.d.i.a.Regex.replace(expanded, com.belvovio.search.internal.c.a.ms.d.au.concat(new String[] {"(^|\\(|\\s+)(", (String) pair.getKey(), ")(\\)|\\s+|$)"}), com.belvovio.search.internal.c.a.ms.d.au.concat(new String[] {"$1", (String) pair.getValue(), "$3"}));
            }
        }
        finally
        {
            if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class))
            {
                ((com.belvovio.search.internal.c.a.ms.d.IDisposable) iterator).dispose();
            }
        }

        return expanded;
    }

    /**
     * Existing entries are not cleared first, so entries loaded from the file are added to or
     * overwrite what is already there. Replacements are Base64-decoded to match the format written
     * by save.
     */
    final void load()
    {
        try
        {
			com.belvovio.search.internal.c.a.ms.d.e.StreamReader reader = com.belvovio.search.internal.c.a.ms.d.e.File.openReader(getFileName());
            try
            {
                readEntries(reader, true);
            }
            finally
            {
                if (reader != null)
                    reader.dispose();
            }

            setChanged(true);
        }
        catch (RuntimeException ex)
        {
            reportError(ex);
        }
    }

    @Override
    void releaseData()
    {
        aliasPattern = null;
        replacements = null;
    }

    /**
     * Replacements are stored in Base64 because readEntries trims every line and treats blank
     * lines as separators. Plain text would lose leading or trailing spaces and break on embedded
     * line breaks. uB(false) runs only if the write completes without throwing.
     */
    final void save()
    {
        try
        {
			com.belvovio.search.internal.c.a.ms.d.e.StreamWriter writer = new com.belvovio.search.internal.c.a.ms.d.e.StreamWriter(getFileName(), false);
            try
            {
                writeEntries(writer, true);
            }
            finally
            {
                if (writer != null)
                    writer.dispose();
            }

            setChanged(false);
        }
        catch (RuntimeException ex)
        {
            reportError(ex);
        }
    }

    /**
     * Entries already in this dictionary take priority. Only aliases missing here are copied, and
     * their keys are already normalized. A null or empty source changes nothing.
     */
    final void mergeFrom(AliasDictionary dictionary)
    {
        if (dictionary != null && dictionary.getCount() > 0)
        {
            Iterator iterator = dictionary.replacements.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair pair = (com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair)iterator.next();
                    if (!((com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary) replacements).containsKey(pair.getKey()))
                    {
                        ((com.belvovio.search.internal.c.a.ms.d.a.a.Dictionary) replacements).addItem(pair.getKey(), pair.getValue());
                    }
                }
            }
            finally
            {
                if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class))
                {
                    ((com.belvovio.search.internal.c.a.ms.d.IDisposable) iterator).dispose();
                }
            }

            setChanged(true);
        }
    }

    /**
     * Each entry is written as three lines: the alias, then the replacement, then an empty line.
     * The replacement is Base64-encoded only when encodeReplacement is set.
     */
    private void writeEntries(com.belvovio.search.internal.c.a.ms.d.e.StreamWriter writer, boolean encodeReplacement)
    {
        Iterator iterator = replacements.iterator();
        try
        {
            while (iterator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair pair = (com.belvovio.search.internal.c.a.ms.d.a.a.KeyValuePair)iterator.next();
                writer.writeLine((String) pair.getKey());
                String value; 
				if (encodeReplacement)
				{
					value = com.belvovio.search.internal.c.a.ms.d.Base64Convert.toBase64String(com.belvovio.search.internal.c.a.ms.d.i.Encoding.utf8().getBytes((String) pair.getValue()));
				}
                else
                {
                    value = (String) pair.getValue();
                }
                writer.writeLine(value);
                writer.writeLine();
            }
        }
        finally
        {
            if (com.belvovio.search.internal.c.a.ms.c.TypeConversions.is(iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class))
            {
                ((com.belvovio.search.internal.c.a.ms.d.IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Lines are trimmed and grouped into blocks separated by blank lines. The first line of a
     * block is the alias and the second is the replacement.
     */
    private void readEntries(com.belvovio.search.internal.c.a.ms.d.e.StreamReader reader, boolean decodeReplacement)
    {
        com.belvovio.search.internal.c.a.ms.d.a.a.n<String> entry = new com.belvovio.search.internal.c.a.ms.d.a.a.n<String>();
        while (reader.getEndOfStream() == false)
        {
            String line = com.belvovio.search.internal.c.a.ms.d.au.trim(reader.readLine());
            if (line.length() == 0)
            {
                // A block with only one line is dropped. Any lines after the second are ignored.
                if (entry.size() > 1)
                {
                    String replacement; 
                    if (decodeReplacement)
                    {
                        byte[] rb = com.belvovio.search.internal.c.a.ms.d.Base64Convert.fromBase64String(entry.get_Item(1));
                        replacement = com.belvovio.search.internal.c.a.ms.d.i.Encoding.utf8().getString(rb);
                    }
                    else
                    {
                        replacement = entry.get_Item(1);
                    }

                    // Entries go through add, so each alias is validated again and a bad one
                    // throws partway through reading. A repeated alias keeps the later text.
                    add(entry.get_Item(0), replacement);
                }

                entry.clear();
            }
            else
            {
                entry.addItem(line);
            }
        }

        // Handles a final block that is not followed by a blank line.
        if (entry.size() > 1)
        {
            String replacement; 
            if (decodeReplacement)
            {
                byte[] rb = com.belvovio.search.internal.c.a.ms.d.Base64Convert.fromBase64String(entry.get_Item(1));
                replacement = com.belvovio.search.internal.c.a.ms.d.i.Encoding.utf8().getString(rb);
            }
            else
            {
                replacement = entry.get_Item(1);
            }

            add(entry.get_Item(0), replacement);
        }
    }

    private String normalizeAlias(String alias)
    {
        // The alias is trimmed and passed through au.a, then gets @ prepended if it lacks one.
        // This keeps "as1" and "@as1" as one key.
        String key = com.belvovio.search.internal.c.a.ms.d.au.toLower(com.belvovio.search.internal.c.a.ms.d.au.trim(alias), com.belvovio.search.internal.c.a.ms.d.d.b.current());
        return com.belvovio.search.internal.c.a.ms.d.au.startsWith(key, "@") ? key : com.belvovio.search.internal.c.a.ms.d.au.concat(new String[] {"@", key});
    }

}
