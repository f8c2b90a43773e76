package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.d.ArrayOps;

/**
 * Holds one type byte per character value. Type 1 marks a non-word character, and count tracks the
 * entries whose type is not 1.
 */
@Deprecated
public class Alphabet extends DictionaryBase implements Iterable<Character>
{
    private byte[] types;
    private int count;

    Alphabet(String fileName, byte[] table, int count)
    {
        super(fileName);
        types = table;
        this.count = count;
    }

    /** 
     <p>Gets the type of the specified character.</p> 
     
     @param character The character.
     @return The character type.
    */
	public final byte get_Item(char character)
	{
		// When the table comes from load, it has 65536 entries, one per char value, so every char
		// is a valid index.
		return types[character];
	}

    /** 
     <p>Gets the number of characters listed in the alphabet.</p> 
    */
    public final int getCount()
    {
        return count;
    }

    /** 
     <p>Modifies the type of a range of characters.</p>
     
     @param characters The characters.
     @param type The character type.
    */
    public final void setRange(char[] characters, byte type)
    {
		// Only entries whose type actually changes adjust count. Setting a character to 1
		// decrements count, and setting a type 1 character to any other type increments it.
		for (char ch : characters)
		{
            if (types[ch] != type)
            {
                if (type == CharacterType.Separator)
                {
                    count--;
                }
                else if (types[ch] == CharacterType.Separator)
                {
                    count++;
                }
                types[ch] = type;
            }
        }

        setChanged(true);
    }

    /** 
     <p>Determines whether the specified character is present in the alphabet, i.e. its type is not the non-word type.</p>
    
     @param character A character.
     @return True if the character is present in the alphabet; otherwise, false.
    */
    public final boolean contains(char character)
    {
        return types[character] != CharacterType.Separator;
    }

    /** 
     <p>Resets the alphabet so that it contains no characters.</p> 
    */
    public final void clear()
    {
        for (int i = 0; i < types.length; i++)
        {
            types[i] = CharacterType.Separator;
        }

        count = 0;
        setChanged(true);
    }

    /** 
     <p>Imports characters from a file.</p>
     
     @param fileName Name of a binary alphabet file or a text file that contains characters.
    */
    public final void importDictionary(String fileName)
    {
        try
        {
            // Reads into the current table, so imported characters are added to the existing
            // alphabet rather than replacing it.
            count = readTable(fileName, types, count);
            setChanged(true);
        }
        catch (RuntimeException ex)
        {
            reportError(ex);
        }
    }

    /** 
     <p>Exports characters to a binary file to be reused in other applications.</p>
     
     @param fileName Name of the binary file in which characters will be stored.
    */
    public final void exportDictionary(String fileName)
    {
        try
        {
            writeFile(fileName);
        }
        catch (RuntimeException ex)
        {
            reportError(ex);
        }
    }

    /** 
     <p>Returns an iterator that can be used to enumerate all characters stored in the dictionary.</p>
    */
	@Override
	public final com.belvovio.search.internal.c.a.ms.d.a.a.g<Character> iterator()
	{
		return new AlphabetCharacterIterator(types);
	}
	public final com.belvovio.search.internal.c.a.ms.d.a.j iterator_Rename_Namesake()
	{
		return new AlphabetCharacterIterator(types);
	}

    /**
     * The type of every character: 2 is a letter, 3 a blended character, any other a separator.
     */
    final com.belvovio.search.dictionaries.CharacterType[] getCharacterTable()
    {
        com.belvovio.search.dictionaries.CharacterType[] table = new com.belvovio.search.dictionaries.CharacterType[types.length];
        for (int i = 0; i < types.length; i++)
        {
            table[i] = types[i] == CharacterType.Letter ? com.belvovio.search.dictionaries.CharacterType.Letter
                : types[i] == CharacterType.Blended ? com.belvovio.search.dictionaries.CharacterType.Blended
                : com.belvovio.search.dictionaries.CharacterType.Separator;
        }
        return table;
    }

    final boolean[] getFlags()
    {
        boolean[] flags = new boolean[types.length];
        for (int i = 0; i < types.length; i++)
        {
            flags[i] = types[i] != CharacterType.Separator;
        }

        return flags;
    }

    final byte[] copyTable()
    {
        // Deep-cloned, so later changes to the returned table do not touch this alphabet.
        return com.belvovio.search.internal.c.a.ms.c.TypeConversions.cast(ArrayOps.toManagedArray(types).deepClone(), byte[].class);
    }

    final boolean isLetter(char ch)
    {
        return types[ch] != CharacterType.Separator;
    }

    /**
     * Splits text into maximal runs of word characters and drops the non-word characters between
     * them. For example, "ab, cd" gives ["ab", "cd"] when ',' and ' ' are type 1. Text with no
     * word characters gives an empty list.
     */
    final boolean containsCharacter(char ch)
    {
        return isLetter(ch);
    }

    final com.belvovio.search.internal.c.a.ms.d.a.a.n<String> splitIntoWords(String text)
    {
        return splitLetters(text);
    }

    final com.belvovio.search.internal.c.a.ms.d.a.a.n<String> splitLetters(String text)
    {
        byte[] letters = types;
        com.belvovio.search.internal.c.a.ms.d.a.a.n<String> units = new com.belvovio.search.internal.c.a.ms.d.a.a.n<String>();
        int startIndex = -1;
        boolean previousFlag = false;
        for (int ch = 0; ch < text.length(); ch++)
        {
            boolean flag = letters[text.charAt(ch)] != CharacterType.Separator;
            if (previousFlag != flag)
            {
                if (previousFlag)
                {
                    units.addItem(com.belvovio.search.internal.c.a.ms.d.au.substring(text, startIndex, ch - startIndex));
                }
                else
                {
                    // Marks where a run of word characters starts.
                    startIndex = ch;
                }

                previousFlag = flag;
            }
        }

        // Closes a run that reaches the end of the text.
        if (previousFlag)
        {
            units.addItem(com.belvovio.search.internal.c.a.ms.d.au.substring(text, startIndex, text.length() - startIndex));
        }

        return units;
    }

    final void load()
    {
        try
        {
            // Starts from an all-non-word table with count 0, so the file alone decides the
            // result.
            byte[] table = new byte[65536];
            for (int i = 0; i < table.length; i++)
            {
                table[i] = CharacterType.Separator;
            }

            int cnt = readTable(getFileName(), table, 0);
            types = table;
            count = cnt;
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
        types = null;
    }

    final void save()
    {
        try
        {
            writeFile(getFileName());
            setChanged(false);
        }
        catch (RuntimeException ex)
        {
            reportError(ex);
        }
    }

    final void mergeFrom(Alphabet alphabet)
    {
        if (alphabet != null && alphabet.getCount() > 0)
        {
            // Type 2 only fills characters that are non-word here, while type 3 overrides any
            // existing type. Type 1 in the source never removes a character.
            byte[] letters = alphabet.types;
            int count = 0;
            for (int i = 0; i < letters.length; i++)
            {
                switch(letters[i])
                {
                    case CharacterType.Letter:
                        if (types[i] == CharacterType.Separator)
                        {
                            types[i] = CharacterType.Letter;
                        }

                        break;
                    case CharacterType.Blended:
                        types[i] = CharacterType.Blended;
                        break;
                }

                // count is rebuilt from scratch over the whole table rather than adjusted for each
                // change.
                if (types[i] != CharacterType.Separator)
                {
                    count++;
                }
            }

            this.count = count;
            setChanged(true);
        }
    }

    private void writeFile(String fileName)
    {
        // Binary format: a 0,0,0,1 header followed by one type byte per character
        byte[] table = new byte[65536 + com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof(9)];
        table[0] = 0;
        table[1] = 0;
        table[2] = 0;
        table[3] = 1;
        for (int i = 0; i < types.length; i++)
        {
            table[i + com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof(9)] = types[i];
        }

        com.belvovio.search.internal.c.a.ms.d.e.File.writeAllBytes(fileName, table);
    }

    private int readTable(String fileName, byte[] table, int count)
    {
        byte[] file = com.belvovio.search.internal.c.a.ms.d.e.File.readAllBytes(fileName);
		// A file is treated as binary only if it has exactly the header size plus 65536 bytes and
		// the header is 0,0,0,1. Any other file is read as text.
		if (file.length == 65536 + com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof(9)
                && com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(Byte.valueOf(file[0]), 6) == 0
                && com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(Byte.valueOf(file[1]), 6) == 0
                && com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(Byte.valueOf(file[2]), 6) == 0
                && com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToInt32(Byte.valueOf(file[3]), 6) == 1)
        {
            count = readBinary(file, table, count);
        }
        else
        {
            count = readText(fileName, table, count);
        }

        return count;
    }

    private int readBinary(byte[] chars, byte[] table, int count)
    {
        for (int i = 0; i <= 65535; i++)
        {
            // Type bytes start right after the header, at offset sizeof(9).
            byte type = com.belvovio.search.internal.c.a.ms.c.TypeConversions.castToByte(chars[i + com.belvovio.search.internal.c.a.ms.c.TypeConversions.sizeof(9)], 6);
            if (table[i] != type)
            {
                if (type == CharacterType.Separator)
                {
                    count--;
                }
                else if (table[i] == CharacterType.Separator)
                {
                    count++;
                }
                table[i] = type;
            }
        }

        return count;
    }

    private int readText(String fileName, byte[] table, int count)
    {
        String text = com.belvovio.search.internal.c.a.ms.d.e.File.readAllText(fileName);
        for (int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            // Characters that already have a word type keep it, so count grows only for characters
            // that were new to the alphabet.
            if (table[ch] == CharacterType.Separator)
            {
                table[ch] = CharacterType.Letter;
                count++;
            }
        }

        return count;
    }

}
