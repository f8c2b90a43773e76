/*
 * Stores homophones as a map from each word to the list of words it sounds like, and builds
 * lookups, grouping queries and text persistence on top of that map. Each group that comes in,
 * whether from bulk adds, text reading or a merge, goes through addGroup. addGroup files every
 * member under its own key with the other members as its homophones and merges them with what is
 * already there. getHomophoneGroups and getAllHomophoneGroups split a word's homophones into
 * groups whose members all list one another. In the text form a group is a run of lines ended by
 * an empty line. Bulk adds, clear, and the stream, file and default loads call onChanged
 * afterwards.
 */
package com.belvovio.search;

import com.belvovio.search.dictionaries.DictionaryBase;
import com.belvovio.search.dictionaries.DictionaryType;
import com.belvovio.search.dictionaries.HomophoneDictionary;
import com.belvovio.search.internal.c.a.ms.System.IDisposable;
import com.belvovio.search.internal.c.a.ms.System.R;
import com.belvovio.search.internal.c.a.ms.System.StringComparer;
import com.belvovio.search.internal.c.a.ms.System.ap;
import com.belvovio.search.internal.c.a.ms.System.d;
import com.belvovio.search.internal.c.a.ms.System.ArrayHelpers;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry;
import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.GrowableList;
import com.belvovio.search.internal.c.a.ms.System.IO.f;
import com.belvovio.search.internal.c.a.ms.System.IO.q;
import com.belvovio.search.internal.c.a.ms.System.IO.r;
import com.belvovio.search.internal.c.a.ms.System.IO.StreamReader;
import com.belvovio.search.internal.c.a.ms.System.IO.StreamWriter;

import java.util.Iterator;

@SuppressWarnings("resource")
class HomophoneDictionaryImpl extends DictionaryImpl implements HomophoneDictionary
{
  /**
   * Unknown words get this shared zero-length array, so callers never receive null.
   */
  private static final String[] EMPTY_HOMOPHONES = new String[0];

  // fields
  private final com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary<String, String[]> homophoneMap = new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary<String, String[]>();

  // constructors
  HomophoneDictionaryImpl(String path, boolean caseSensitive)
  {
    super(path, caseSensitive);
  }

  HomophoneDictionaryImpl()
  {
  }

  //property implementation/serialization
  // -----------------------------------------------------------------

  @Override
  public final int getCount()
  {
    // This counts distinct words, not groups; adding the single group {a, b, c} gives 3.
    return homophoneMap.size();
  }

  @Override
  public DictionaryType getDictionaryType()
  {
    return DictionaryType.HomophoneDictionary;
  }
  
  // implementing public interface methods
  // -----------------------------------------------------------------
  
  @Override
  public final void addRange(Iterable<String[]> homophones)
  {
    // Groups are added one at a time, so if a group with fewer than two words throws, the earlier
    // groups stay in the map and onChanged is not called.
    if (homophones == null)
      throw new d("homophones");

    boolean wordsAdded = false;
    Iterator<String[]> enu = homophones.iterator();
    try
    {
      while (enu.hasNext())
      {
        String[] group = enu.next();
        if (addGroup(group))
          wordsAdded = true;
      }
    }
    finally
    {
      // The iterator is disposed, when it supports that, even if addGroup throws partway through.
      if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enu, IDisposable.class)) ((IDisposable) enu).dispose();
    }

    // onChanged fires at most once per call, and only if at least one group actually changed the
    // map.
    if (wordsAdded)
      onChanged();
  }

  @Override
  public final void addRange(String[][] homophones)
  {
    if (homophones == null)
      throw new d("homophones");

    boolean wordsAdded = false;
    // Works the same way as the Iterable overload, including keeping earlier groups if a later one
    // throws.
    for (int i = 0; i < homophones.length; i++)
    {
      String[] group = homophones[i];
      if (addGroup(group))
        wordsAdded = true;
    }

    if (wordsAdded)
      onChanged();
  }

  @Override
  public void clear()
  {
    homophoneMap.clear();
    // This notifies even when the map was already empty.
    onChanged();
  }

  @Override
  public final String[] getHomophones(String word)
  {
    String[] homophones = null;
    // The lookup is exact and the keys are stored in the form normalizeWords produced, so a word
    // is found only if it is passed in that form.
    if (homophoneMap.containsKey(word))
    {
      homophones = homophoneMap.get_Item(word);
    }
    else
    {
      homophones = EMPTY_HOMOPHONES;
    }

    return homophones;
  }

  @Override
  public final String[][] getHomophoneGroups(String word)
  {
    GrowableList<String[]> homophonesList = new GrowableList<String[]>();
    String[] homophones = getHomophones(word);
    GrowableList<String> homophonesLeft = new GrowableList<String>(ArrayHelpers.toList(homophones));
    // Each round takes the last remaining homophone as a seed and scans the whole homophone list
    // for words that every current member lists. For example, a word a with homophones [b, c],
    // where b and c list each other, gives one group [a, b, c]. If b and c do not list each other,
    // it gives [a, c] and then [a, b]. The scan covers the full list, not only the words left
    // over, so a word already used can join a later group too, and groups may overlap.
    while (homophonesLeft.size() > 0)
    {
      int firstHomophoneIndex = homophonesLeft.size() - 1;
      String firstHomophone = homophonesLeft.get_Item(firstHomophoneIndex);
      // The seed is removed first so it cannot start a second group.
      homophonesLeft.removeAt(firstHomophoneIndex);
      GrowableList<String> group = new GrowableList<String>();
      group.addItem(firstHomophone);
      for (int i = 0; i < homophones.length; i++)
      {
        String homophone = homophones[i];
        // The seed is already in the group, so it is skipped.
        if (!ap.equalStrings(homophone, firstHomophone))
        {
          // a homophone joins the group only if it is a homophone of every group member
          boolean addHomophone = true;
          Iterator groupIterator = group.itemIterator();
          try
          {
            while (groupIterator.hasNext())
            {
              if (!WordSet.contains(getHomophones((String) groupIterator.next()), homophone))
              {
                addHomophone = false;
                break;
              }
            }
          }
          finally
          {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(groupIterator, IDisposable.class)) ((IDisposable) groupIterator).dispose();
          }
          if (addHomophone)
          {
            // A word that joins is removed from the remaining words, so it never seeds a group of
            // its own.
            homophonesLeft.removeItem(homophone);
            group.addItem(homophone);
          }
        }
      }
      // The queried word is not in its own homophone list, so it is added to every group; an
      // unknown word has no homophones and yields an empty result.
      group.addItem(word);
      String[] homophoneGroup = group.toArray(new String[0]);
      // Ordinal sorting makes each group's order independent of the order in which words were
      // found.
      ArrayHelpers.sortItems(ArrayHelpers.wrapArray(homophoneGroup), StringComparer.ordinal());
      homophonesList.addItem(homophoneGroup);

    }

    return homophonesList.toArray(new String[0][]);
  }
  
  @Override
  public final String[][] getAllHomophoneGroups()
  {
    com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary<WordSet, Boolean> groupMap = new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary<WordSet, Boolean>();
    // This runs the same grouping as getHomophoneGroups for every stored word, and each group
    // includes the word it was built from.
    Iterator wordIterator = homophoneMap.keyList().itemEnumerator();
    try
    {
      while (wordIterator.hasNext())
      {
        String word = (String) wordIterator.next();
        String[] homophones = getHomophones(word);
        GrowableList<String> homophonesLeft = new GrowableList<String>(ArrayHelpers.toList(homophones));
        while (homophonesLeft.size() > 0)
        {
          int firstHomophoneIndex = homophonesLeft.size() - 1;
          String firstHomophone = homophonesLeft.get_Item(firstHomophoneIndex);
          homophonesLeft.removeAt(firstHomophoneIndex);
          GrowableList<String> group = new GrowableList<String>();
          group.addItem(firstHomophone);
          for (int i = 0; i < homophones.length; i++)
          {
            String homophone = homophones[i];
            if (!ap.equalStrings(homophone, firstHomophone))
            {
              boolean addHomophone = true;
              Iterator groupIterator = group.itemIterator();
              try
              {
                while (groupIterator.hasNext())
                {
                  if (!WordSet.contains(getHomophones((String) groupIterator.next()), homophone))
                  {
                    addHomophone = false;
                    break;
                  }
                }
              }
              finally
              {
                if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(groupIterator, IDisposable.class)) ((IDisposable) groupIterator).dispose();
              }
              if (addHomophone)
              {
                homophonesLeft.removeItem(homophone);
                group.addItem(homophone);
              }
            }
          }

          group.addItem(word);
          // set_Item replaces an entry whose WordSet key is equal, so a group found again from
          // another word is kept once instead of twice.
          groupMap.set_Item(new WordSet(group), false);
        }

      }
    }
    finally
    {
      if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(wordIterator, IDisposable.class)) ((IDisposable) wordIterator).dispose();
    }

    // The array is sized to the number of distinct groups and filled in the map's key order.
    String[][] allGroups = new String[groupMap.size()][];
    int index = 0;
    Iterator groupIterator = groupMap.keyList().itemEnumerator();
    try
    {
      while (groupIterator.hasNext())
      {
        allGroups[index] = ((WordSet) groupIterator.next()).getWords();
        index++;
      }
    }
    finally
    {
      if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(groupIterator, IDisposable.class)) ((IDisposable) groupIterator).dispose();
    }
    return allGroups;
  }

  @Override
  public final Iterator<String> iterator()
  {
    // This iterates only the words stored as keys, that is, words added through some group.
    return homophoneMap.keyList().itemEnumerator();
  }

  // private helper methods
  // -----------------------------------------------------------------

  @Override
  String getTermFileName(String name)
  {
    return q.combinePaths(name, "indexHomophones.term");
  }

  final boolean addGroup(String[] homophones)
  {
    if (homophones == null)
      throw new d("homophones");
    // A group needs at least two words, because a single word has nothing to be a homophone of.
    if (homophones.length < 2)
      throw new com.belvovio.search.internal.c.a.ms.System.ArgumentException(ap.ei("The number of homophones can not be less than ", R.toString(2), "."), "homophones");

    // The normalized words go into a new array and the caller's array is left unchanged.
    String[] cleanHomophones = normalizeWords(homophones);
    boolean wordAdded = false;
    // This buffer is reused for every key. Its size is enough because each key has fewer other
    // members than the group length, and only the first uniqueArrayLength slots are read on each
    // pass.
    String[] uniqueArray = new String[cleanHomophones.length];
    for (int i = 0; i < cleanHomophones.length; i++)
    {
      String key = cleanHomophones[i];
      // An existing key only gains the other members it lacks. For example, if a maps to [b] and
      // the group [a, c] is added, a becomes [b, c] and c is new with [a], while b's entry is left
      // alone.
      if (homophoneMap.containsKey(key))
      {
        String[] existingItem = homophoneMap.get_Item(key);
        int uniqueArrayLength = 0;
        for (int j = 0; j < cleanHomophones.length; j++)
        {
          if (i == j)
            continue;
          String item = cleanHomophones[j];
          boolean alreadyExists = false;
          for (int k = 0; k < existingItem.length; k++)
          {
            String existingItemItem = existingItem[k];
            if (ap.equalStrings(item, existingItemItem))
            {
              alreadyExists = true;
              break;
            }
          }

          if (!alreadyExists)
            uniqueArray[uniqueArrayLength++] = item;
        }

        // If every other member is already listed, nothing changes and wordAdded is not set by
        // this key.
        if (uniqueArrayLength > 0)
        {
          wordAdded = true;
          // The new array keeps the old entries first and then the new members in input order.
          String[] newItem = new String[existingItem.length + uniqueArrayLength];
          ArrayHelpers.copyItems(ArrayHelpers.wrapArray(existingItem), ArrayHelpers.wrapArray(newItem), existingItem.length);
          ArrayHelpers.copyItems(ArrayHelpers.wrapArray(uniqueArray), 0, ArrayHelpers.wrapArray(newItem), existingItem.length, uniqueArrayLength);
          homophoneMap.set_Item(key, newItem);
        }
      }
      else
      {
        // A new key gets every other member in input order, by copying the slices before and after
        // position i; for the group [x, y, z] at i = 1 the list is [x, z].
        String[] homophoneList = new String[cleanHomophones.length - 1];
        ArrayHelpers.copyItems(ArrayHelpers.wrapArray(cleanHomophones), ArrayHelpers.wrapArray(homophoneList), i);
        ArrayHelpers.copyItems(ArrayHelpers.wrapArray(cleanHomophones), i + 1, ArrayHelpers.wrapArray(homophoneList), i, homophoneList.length - i);
        homophoneMap.addItem(key, homophoneList);
        wordAdded = true;
      }
    }

    return wordAdded;
  }
  
  @Override
  void copyFrom(DictionaryBase source)
  {
    // The source must be a HomophoneDictionaryImpl or the cast below throws, and copyFrom itself
    // does not call onChanged.
    super.copyFrom(source);
    homophoneMap.clear();
    Iterator enu = ((HomophoneDictionaryImpl) source).homophoneMap.pairIterator();
    try
    {
      while (enu.hasNext())
      {
        KeyValueEntry item = (KeyValueEntry) enu.next();
        ((com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary) homophoneMap).set_Item(item.getKey(),
            com.belvovio.search.internal.c.a.ms.lang.TypeOperations.castAs(ArrayHelpers.wrapArray(item.getValue()).deepClone(), String[].class));
      }
    }
    finally
    {
      if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enu, IDisposable.class)) ((IDisposable) enu).dispose();
    }
  }
  
  @Override
  void writeTo(r stream)
  {
    // The writer is disposed in the finally block even if writing throws.
    StreamWriter writer = new StreamWriter(stream);
    try
    {
      writeEntries(writer);
    }
    finally
    {
      if (writer != null)
        writer.dispose();
    }
  }
  
  @Override
  void readFrom(r stream)
  {
    StreamReader reader = new StreamReader(stream);
    try
    {
      // Read groups are merged into whatever the map already holds, because nothing is cleared
      // first.
      readEntries(reader);
    }
    finally
    {
      if (reader != null)
        reader.dispose();
    }
    // This is reached only if reading finished without throwing.
    onChanged();
  }

  @Override
  protected void saveToFile(String fileName)
  {
    StreamWriter writer = f.createTextFile(fileName);
    try
    {
      writeEntries(writer);
    }
    finally
    {
      if (writer != null)
        writer.dispose();
    }
  }

  @Override
  protected void loadFromFile(String fileName)
  {
    StreamReader reader = f.openTextFile(fileName);
    try
    {
      readEntries(reader);
    }
    finally
    {
      if (reader != null)
        reader.dispose();
    }
    onChanged();
  }

  @Override
  protected void save()
  {
    StreamWriter writer = new StreamWriter(getFilePath(), false);
    try
    {
      writeEntries(writer);
    }
    finally
    {
      if (writer != null)
        writer.dispose();
    }
  }

  @Override
  protected void reload()
  {
    // Unlike loadFromFile, this merges into the current map without clearing it and without
    // calling onChanged.
    StreamReader reader = f.openTextFile(getFilePath());
    try
    {
      readEntries(reader);
    }
    finally
    {
      if (reader != null)
        reader.dispose();
    }
  }

  @Override
  protected void loadDefault()
  {
    // The default list comes from a bundled resource, and the reader is disposed before the stream
    // it wraps.
    r stream = com.belvovio.search.internal.c.a.ms.System.Reflection.Assembly.getExecutingAssembly().openResource("AmericanEnglishHomophones.txt");
    try
    {
      StreamReader reader = new StreamReader(stream);
      try
      {
        readEntries(reader);
      }
      finally
      {
        if (reader != null)
          reader.dispose();
      }
    }
    finally
    {
      if (stream != null)
        stream.dispose();
    }

    onChanged();
  }

  @Override
  protected void mergeFrom(DictionaryBase otherDictionary)
  {
    HomophoneDictionary homophoneDictionary = (HomophoneDictionary) otherDictionary;
    // A null or empty source adds nothing.
    if (homophoneDictionary != null && homophoneDictionary.getCount() > 0)
    {
      GrowableList<String[]> homophones = new GrowableList<String[]>();
      Iterator<String> wordIterator = homophoneDictionary.iterator();
      try
      {
        while (wordIterator.hasNext())
        {
          String word = wordIterator.next();
          String[] words = homophoneDictionary.getHomophones(word);
          // Each word and its homophones become one group with the word last; for example a with
          // [b, c] gives [b, c, a].
          String[] wordGroup = new String[words.length + 1];
          ArrayHelpers.copyItems(ArrayHelpers.wrapArray(words), ArrayHelpers.wrapArray(wordGroup), words.length);
          wordGroup[words.length] = word;
          homophones.addItem(wordGroup);
        }
      }
      finally
      {
        if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(wordIterator, IDisposable.class)) ((IDisposable) wordIterator).dispose();
      }

      // Going through addRange merges the groups with existing entries and calls onChanged only if
      // something new was added.
      addRange(homophones);
    }
  }

  // private helper methods
  // -----------------------------------------------------------------

  private void writeEntries(StreamWriter writer)
  {
    Iterator it = homophoneMap.pairIterator();
    try
    {
      while (it.hasNext())
      {
        KeyValueEntry pair = (KeyValueEntry) it.next();
        String pairKey = (String) pair.getKey();
        for (int itemIndex = 0; itemIndex < ((String[]) pair.getValue()).length; itemIndex++)
        {
          String homophone = ((String[]) pair.getValue())[itemIndex];
          // A pair is written only from the key that compares less than or equal to the homophone,
          // so a pair stored under both words appears once. Each pair takes two lines and a blank
          // line, which readEntries reads back as a two-word group.
          if (ap.compareStrings(pairKey, homophone) <= 0)
          {
            writer.writeLine(pairKey);
            writer.writeLine(homophone);
            writer.writeLine();
          }
        }
      }
    }
    finally
    {
      if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(it, IDisposable.class)) ((IDisposable) it).dispose();
    }
  }

  private void readEntries(StreamReader reader)
  {
    String line;
    GrowableList<String> word = new GrowableList<String>();
    // add words
    while ((line = reader.readLine()) != null)
    {
      // normalize word
      line = ap.trimWhitespace(line);
      line = ap.toLowerCase(line, com.belvovio.search.internal.c.a.ms.System.Globalization.CultureInfo.currentCulture());

      // an empty line ends a group
      if (line.length() == 0)
      {
        // A run with a single word is dropped, because addGroup would reject it.
        if (word.size() > 1)
          addGroup(word.toArray(new String[0]));
        word.clear();
      }
      else
      // this is a word
      {
        word.addItem(line);
      }
    }

    // The last group is kept even if the text does not end with a blank line.
    if (word.size() > 1)
      addGroup(word.toArray(new String[0]));
  }
  
  private String[] normalizeWords(String[] words)
  {
    // Words are normalized into a new array with the current culture, matching readEntries,
    // whereas FieldQuery normalizes field names with the invariant culture.
    String[] wordArray = new String[words.length];
    for (int i = 0; i < words.length; i++)
    {
      String word = words[i];
      word = ap.trimWhitespace(word);
      word = ap.toLowerCase(word, com.belvovio.search.internal.c.a.ms.System.Globalization.CultureInfo.currentCulture());
      wordArray[i] = word;
    }

    return wordArray;
  }

}
