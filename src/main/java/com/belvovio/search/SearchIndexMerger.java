/*
 * Merges search index data held in OrderedDictionary tables: term-count tables from strings to
 * integers, tables from FieldInfo to int arrays, and FieldPostings objects that pair one of each
 * under an integer document key. mergeCounts and mergeArrays do the flat merges. The nested
 * merges, mergeEntries and the add methods call them for each shared key, and the join, union and
 * mergeInto methods apply buildEntries, the add methods or the wrap methods for each outer integer
 * key. Nothing is kept in static state, but most merges change one of their arguments in place and
 * return it. Which argument that is can depend on table sizes, so callers must use the returned
 * table and treat both inputs as possibly altered. getDistinctTerms stands apart and gathers the
 * terms of found fields into one array, skipping terms already taken from earlier fields.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary;
import com.belvovio.search.results.FoundDocumentField;

import java.util.Iterator;

/**
 * All members are static and work only on their arguments.
 */
class SearchIndexMerger
{
    // Collects the terms of all fields, each term only once.
    public static String[] getDistinctTerms(FoundDocumentField[] foundFields)
    {
        // An empty input returns an empty array at once; the fill pass below reads foundFields[0]
        // unconditionally and would throw without this guard.
        if (foundFields.length == 0)
        {
            return new String[] {};
        }
        
        // The result is sized before it is filled, since a Java array cannot grow; the fill pass
        // below has to place exactly as many terms as this pass counts.
        int count = 0;
        
        // A term is counted only at its last field occurrence.
        for (int i = 0; i < foundFields.length; i++)
        {
            String[] array = foundFields[i].getTerms();
            
            for (int j = 0; j < array.length; j++)
            {
                String value = array[j];
                
                boolean found = false;
                
                // With fields ["a","b"] and ["b","c"]: a is in no later field and counts, b of
                // field 0 is found in field 1 and does not count, then b and c of field 1 both
                // count, giving 3.
                for (int k = i + 1; k < foundFields.length; k++)
                {
                    String[] check = foundFields[k].getTerms();
                    
                    for (int index = 0; index < check.length; index++)
                    {
                        // Terms are compared with the equalStrings helper rather than ==, the same
                        // test the fill pass uses, so both passes match terms the same way.
                        if (com.belvovio.search.internal.c.a.ms.System.ap.equalStrings(check[index], value))
                        {
                            found = true;
                            break;
                        }
                    }
                    
                    // The inner break only ends the scan of one field; this one ends the scan of
                    // all later fields once any of them holds the term.
                    if (found)
                    {
                        break;
                    }
                }
                
                if (!(found))
                {
                    count++;
                }
            }
        }
        
        // Slots are filled in first-occurrence order: field 0's terms as they stand, then each
        // later term not yet placed.
        String[] result = new String[count];
        
        int index = 0;
        
        {
            // The first field's terms are copied without searching the result; for the example
            // above this places a and b.
            String[] array = foundFields[0].getTerms();
            
            for (int j = 0; j < array.length; j++)
            {
                result[index] = array[j];
                index++;
            }
        }
        
        for (int i = 1; i < foundFields.length; i++)
        {
            String[] array = foundFields[i].getTerms();
            
            for (int j = 0; j < array.length; j++)
            {
                String term = array[j];
                
                boolean found = false;
                
                // Only the filled slots result[0..index) are searched, as the slots past index are
                // still null. In the example, b of field 1 is found at slot 1 and skipped, and c
                // goes to slot 2, giving [a, b, c].
                for (int k = 0; k < index; k++)
                {
                    if (com.belvovio.search.internal.c.a.ms.System.ap.equalStrings(result[k], term))
                    {
                        found = true;
                        break;
                    }
                }
                
                if (!(found))
                {
                    result[index] = term;
                    index++;
                }
            }
        }
        
        return result;
    }
    
    // Adds the counts of the smaller table into the larger one and returns the larger table.
    public static OrderedDictionary<String, Integer> mergeCounts(
            OrderedDictionary<String, Integer> counts1, 
            OrderedDictionary<String, Integer> counts2)
    {
        // Whichever table has more entries receives the sums, so the loop runs over the fewer
        // entries; on a tie counts1 receives them. The chosen table is changed in place and
        // returned, while the other is only read, so the caller must take the returned table.
        OrderedDictionary larger;
        OrderedDictionary smaller;
        
        if (counts1.size() >= counts2.size())
        {
            larger = counts1;
            smaller = counts2;
        }
        else
        {
            larger = counts2;
            smaller = counts1;
        }
        
        {
            Iterator enumerator = smaller.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                
                // Example: {a:2, b:1} and {b:3} make the first table the larger one; b exists
                // there and becomes 1 + 3 = 4, giving {a:2, b:4}.
                if (larger.containsKey(pair.getKey()))
                {
                    int count = (Integer) larger.get_Item(pair.getKey());
                    larger.set_Item(pair.getKey(), count + ((Integer) pair.getValue()).intValue());
                }
                else
                {
                    // A key found only in the smaller table is added with its count unchanged.
                    larger.addItem(pair.getKey(), pair.getValue());
                }
            }}
            finally {
            // This runs in finally, so the iterator is disposed even when a cast or unboxing in
            // the loop throws; iterators that are not IDisposable are left alone.
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        return larger;
    }
    
    /**
     * Merges two tables of term-count tables keyed by integer. Keys found only in the smaller
     * outer table are moved over with their inner table, and for a shared key the two inner tables
     * are summed by mergeCounts. The larger outer table (counts1 on a tie) is changed and
     * returned.
     */
    public static OrderedDictionary<Integer, OrderedDictionary<String, Integer>> mergeNestedCounts(
            OrderedDictionary<Integer, OrderedDictionary<String, Integer>> counts1, 
            OrderedDictionary<Integer, OrderedDictionary<String, Integer>> counts2)
    {
        OrderedDictionary larger;
        OrderedDictionary smaller;
        
        if (counts1.size() >= counts2.size())
        {
            larger = counts1;
            smaller = counts2;
        }
        else
        {
            larger = counts2;
            smaller = counts1;
        }
        
        {
            Iterator enumerator = smaller.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                
                if (larger.containsKey(pair.getKey()))
                {
                    // mergeCounts picks the larger inner table itself, so the table stored back
                    // can be the one taken from the smaller outer table; afterwards both outer
                    // tables can hold that same, changed inner table.
                    OrderedDictionary merged = 
                            mergeCounts((OrderedDictionary) larger.get_Item(pair.getKey()), (OrderedDictionary) pair.getValue());
                    larger.set_Item(pair.getKey(), merged);
                }
                else
                {
                    larger.addItem(pair.getKey(), pair.getValue());
                }
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        return larger;
    }
    
    // Appends the arrays of the smaller table to those of the larger one and returns the larger table.
    public static OrderedDictionary<FieldInfo, int[]> mergeArrays(
            OrderedDictionary<FieldInfo, int[]> arrays1, 
            OrderedDictionary<FieldInfo, int[]> arrays2)
    {
        // Same size rule as mergeCounts: the larger table (arrays1 on a tie) is changed and
        // returned. The larger table's array always comes first in a joined array, so the order
        // inside the result follows table sizes, not argument order.
        OrderedDictionary larger;
        OrderedDictionary smaller;
        
        if (arrays1.size() >= arrays2.size())
        {
            larger = arrays1;
            smaller = arrays2;
        }
        else
        {
            larger = arrays2;
            smaller = arrays1;
        }
        
        {
            Iterator enumerator = smaller.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                
                int[] smallerArray = (int[]) pair.getValue();
                
                // Example: arrays1 {f:[1,2]} and arrays2 {f:[3], g:[4]}. arrays2 is larger, so f
                // becomes [3, 1, 2] and the result is {f:[3,1,2], g:[4]}.
                if (larger.containsKey(pair.getKey()))
                {
                    int[] largerArray = (int[]) larger.get_Item(pair.getKey());
                    
                    // A new array is built because Java arrays cannot grow; set_Item then puts it
                    // in place of the larger table's old array, whose contents are not changed.
                    int[] array = new int[largerArray.length + smallerArray.length];
                    
                    for (int i = 0; i < largerArray.length; i++)
                    {
                        array[i] = largerArray[i];
                    }
                    
                    // pos marks where the smaller table's array begins; for [3] joined with [1,2]
                    // it is 1.
                    int pos = largerArray.length;
                    
                    for (int i = 0; i < smallerArray.length; i++)
                    {
                        array[pos + i] = smallerArray[i];
                    }
                    
                    larger.set_Item(pair.getKey(), array);
                }
                else
                {
                    // A key missing from the larger table takes the smaller table's array object
                    // itself.
                    larger.addItem(pair.getKey(), smallerArray);
                }
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        return larger;
    }
    
    /**
     * Merges two tables of FieldInfo-to-array tables keyed by integer, the way mergeNestedCounts
     * does for counts. For a shared key the inner tables go through mergeArrays; otherwise the
     * inner table is moved over. The larger outer table (arrays1 on a tie) is changed and
     * returned.
     */
    public static OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> mergeNestedArrays(
            OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> arrays1, 
            OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> arrays2)
    {
        OrderedDictionary larger;
        OrderedDictionary smaller;
        
        if (arrays1.size() >= arrays2.size())
        {
            larger = arrays1;
            smaller = arrays2;
        }
        else
        {
            larger = arrays2;
            smaller = arrays1;
        }
        
        {
            Iterator enumerator = smaller.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                
                if (larger.containsKey(pair.getKey()))
                {
                    // As in mergeNestedCounts, the inner table stored back may come from the
                    // smaller outer table, so both outer tables can end up holding it.
                    OrderedDictionary merged = 
                            mergeArrays((OrderedDictionary) larger.get_Item(pair.getKey()), (OrderedDictionary) pair.getValue());
                    larger.set_Item(pair.getKey(), merged);
                }
                else
                {
                    larger.addItem(pair.getKey(), pair.getValue());
                }
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        return larger;
    }
    
    // Merges the second entry into the first one and returns the first.
    public static FieldPostings mergeEntries(FieldPostings entries1, FieldPostings entries2)
    {
        // Each of the two parts is handled on its own. When entries1 lacks a part, entries2's
        // table is taken over; when entries2 lacks it, entries1 keeps its own; only when both have
        // one are they merged. entries1 is changed and returned; entries2's fields are never
        // reassigned, though its tables may be changed.
        if (entries1.termCounts == null)
        {
            if (entries2.termCounts != null)
            {
                entries1.termCounts = entries2.termCounts;
            }
        }
        else
        {
            if (entries2.termCounts != null)
            {
                // mergeCounts may return entries2's table, changed in place, so the result is
                // always assigned back rather than assumed to be entries1's own table.
                entries1.termCounts = 
                        mergeCounts(entries1.termCounts, entries2.termCounts);
            }
        }
        
        if (entries1.arrayCounts == null)
        {
            if (entries2.arrayCounts != null)
            {
                entries1.arrayCounts = entries2.arrayCounts;
            }
        }
        else
        {
            if (entries2.arrayCounts != null)
            {
                // mergeArrays follows the same size rule, so for a FieldInfo in both parts the
                // array from the table with more entries comes first.
                entries1.arrayCounts = 
                        mergeArrays(entries1.arrayCounts, entries2.arrayCounts);
            }
        }
        
        return entries1;
    }
    
    /**
     * Merges two tables of FieldPostings keyed by document. The larger one (table1 on a tie)
     * receives the smaller's entries and is returned. Entries whose key appears only in the
     * smaller table are moved over as the same objects.
     */
    public static OrderedDictionary<Integer, FieldPostings> mergeEntryMaps(
            OrderedDictionary<Integer, FieldPostings> table1, 
            OrderedDictionary<Integer, FieldPostings> table2)
    {
        OrderedDictionary larger;
        OrderedDictionary smaller;
        
        if (table1.size() >= table2.size())
        {
            larger = table1;
            smaller = table2;
        }
        else
        {
            larger = table2;
            smaller = table1;
        }
        
        {
            Iterator enumerator = smaller.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                
                if (larger.containsKey(pair.getKey()))
                {
                    // mergeEntries changes and returns the larger table's own FieldPostings, so
                    // the set_Item below stores back the object that was already there.
                    FieldPostings merged = 
                            mergeEntries((FieldPostings) larger.get_Item(pair.getKey()), (FieldPostings) pair.getValue());
                    larger.set_Item(pair.getKey(), merged);
                }
                else
                {
                    larger.addItem(pair.getKey(), pair.getValue());
                }
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        return larger;
    }
    
    // Combines both tables into new entries keyed by the union of their keys.
    public static OrderedDictionary<Integer, FieldPostings> buildEntries(
            OrderedDictionary<Integer, OrderedDictionary<String, Integer>> termCounts, 
            OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> arrays)
    {
        // Entries are added in two passes: first one per key of arrays, then one per key found
        // only in termCounts. Each key of either table thus gets exactly one entry, and addItem
        // never sees a key twice. Neither input table is changed here.
        OrderedDictionary result = 
                new OrderedDictionary<>();
        
        {
            Iterator enumerator = arrays.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                int docId = (Integer) pair.getKey();
                
                OrderedDictionary tc;
                
                // A document with arrays but no counts gets a null counts part.
                if (termCounts.containsKey(docId))
                {
                    tc = termCounts.get_Item(docId);
                }
                else
                {
                    tc = null;
                }
                
                // Example: termCounts {1:A, 2:B} and arrays {2:C, 3:D}. The first pass adds 2 as
                // (B, C) and 3 as (null, D); the second pass adds 1 as (A, null).
                FieldPostings entry = 
                        new FieldPostings(tc, (OrderedDictionary) pair.getValue());
                
                result.addItem(docId, entry);
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        {
            Iterator enumerator = termCounts.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                int docId = (Integer) pair.getKey();
                
                // Keys also in arrays already got their counts in the first pass, so only keys
                // missing there are added here.
                if (!(arrays.containsKey(docId)))
                {
                    FieldPostings entry = 
                            new FieldPostings((OrderedDictionary) pair.getValue(), null);
                    
                    result.addItem(docId, entry);
                }
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        return result;
    }
    
    /**
     * Adds each document's term counts into entries in place and returns entries itself. An
     * existing FieldPostings gets its counts set or summed, and a document without an entry gets a
     * new one with a null array part. termCounts is only read, but its inner tables can be stored
     * into entries or changed by mergeCounts.
     */
    public static OrderedDictionary<Integer, FieldPostings> addTermCounts(
            OrderedDictionary<Integer, OrderedDictionary<String, Integer>> termCounts, 
            OrderedDictionary<Integer, FieldPostings> entries)
    {
        {
            Iterator enumerator = termCounts.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                
                int docId = (Integer) pair.getKey();
                
                if (entries.containsKey(docId))
                {
                    FieldPostings entry = entries.get_Item(docId);
                    
                    // With no counts yet, the incoming table itself becomes the entry's counts.
                    if (entry.termCounts == null)
                    {
                        entry.termCounts = (OrderedDictionary) pair.getValue();
                    }
                    else
                    {
                        // Example: entry counts {a:1} and incoming {a:2, b:5}. The incoming table
                        // is larger, so it becomes {a:3, b:5} and is stored as the entry's counts.
                        entry.termCounts = mergeCounts(entry.termCounts, (OrderedDictionary) pair.getValue());
                    }
                }
                else
                {
                    FieldPostings entry = 
                            new FieldPostings((OrderedDictionary) pair.getValue(), null);
                    
                    entries.addItem(docId, entry);
                }
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        return entries;
    }
    
    /**
     * Works as addTermCounts does, for array tables. Existing entries get the table set or merged
     * by mergeArrays, documents without an entry get a new FieldPostings with a null counts part,
     * and entries is changed in place and returned.
     */
    public static OrderedDictionary<Integer, FieldPostings> addArrayCounts(
            OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> arrays, 
            OrderedDictionary<Integer, FieldPostings> entries)
    {
        {
            Iterator enumerator = arrays.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                
                int docId = (Integer) pair.getKey();
                
                if (entries.containsKey(docId))
                {
                    FieldPostings entry = entries.get_Item(docId);
                    
                    if (entry.arrayCounts == null)
                    {
                        entry.arrayCounts = (OrderedDictionary) pair.getValue();
                    }
                    else
                    {
                        // For a FieldInfo in both tables, the joined array starts with the array
                        // from whichever table has more entries.
                        entry.arrayCounts = mergeArrays(entry.arrayCounts, (OrderedDictionary) pair.getValue());
                    }
                }
                else
                {
                    FieldPostings entry = 
                            new FieldPostings(null, (OrderedDictionary) pair.getValue());
                    
                    entries.addItem(docId, entry);
                }
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        return entries;
    }
    
    /**
     * Builds a new table with one FieldPostings per document, whose counts part is that document's
     * table and whose array part is null; the input is only read.
     */
    public static OrderedDictionary<Integer, FieldPostings> wrapTermCounts(
            OrderedDictionary<Integer, OrderedDictionary<String, Integer>> termCounts)
    {
        OrderedDictionary table = new OrderedDictionary<>();
        
        {
            Iterator enumerator = termCounts.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                
                FieldPostings entry = 
                        new FieldPostings((OrderedDictionary) pair.getValue(), null);
                
                table.addItem(pair.getKey(), entry);
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        return table;
    }
    
    /**
     * Counterpart of wrapTermCounts: each new FieldPostings has a null counts part and the
     * document's array table.
     */
    public static OrderedDictionary<Integer, FieldPostings> wrapArrayCounts(
            OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>> arrayCounts)
    {
        OrderedDictionary table = new OrderedDictionary<>();
        
        {
            Iterator enumerator = arrayCounts.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                
                FieldPostings entry = 
                        new FieldPostings(null, (OrderedDictionary) pair.getValue());
                
                table.addItem(pair.getKey(), entry);
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        return table;
    }
    
    // Only keys present in both tables are kept.
    public static OrderedDictionary<Integer, OrderedDictionary<Integer, FieldPostings>> joinTermEntries(
            OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>> entries1, 
            OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> entries2)
    {
        // Iterates entries2 and looks each outer key up in entries1. For each shared key,
        // buildEntries pairs the two document tables into new FieldPostings, and neither input is
        // changed.
        OrderedDictionary table = 
                new OrderedDictionary<>();
        
        {
            Iterator enumerator = entries2.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                
                int termId = (Integer) pair.getKey();
                
                // Example: outer keys {1, 2} in entries1 and {2, 3} in entries2 give a result that
                // holds key 2 only.
                if (entries1.containsKey(termId))
                {
                    OrderedDictionary result = 
                            buildEntries(entries1.get_Item(termId), (OrderedDictionary) pair.getValue());
                    
                    table.addItem(termId, result);
                }
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        return table;
    }
    
    // Only keys present in both tables are kept.
    public static OrderedDictionary<Integer, OrderedDictionary<Integer, FieldPostings>> joinTermEntriesWithFields(
            OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>> entries1, 
            OrderedDictionary<Integer, OrderedDictionary<Integer, FieldPostings>> termEntries2)
    {
        // For each outer key in both tables, addTermCounts adds entries1's counts into
        // termEntries2's own document table. That table is changed in place and the same object is
        // stored in the new result. Keys of termEntries2 missing from entries1 are left out of the
        // result but stay in termEntries2 unchanged.
        OrderedDictionary table = 
                new OrderedDictionary<>();
        
        {
            Iterator enumerator = termEntries2.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                
                int termId = (Integer) pair.getKey();
                
                if (entries1.containsKey(termId))
                {
                    OrderedDictionary result = 
                            addTermCounts(entries1.get_Item(termId), (OrderedDictionary) pair.getValue());
                    
                    table.addItem(termId, result);
                }
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        return table;
    }
    
    // Only keys present in both tables are kept.
    public static OrderedDictionary<Integer, OrderedDictionary<Integer, FieldPostings>> joinArrayEntries(
            OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> entries1, 
            OrderedDictionary<Integer, OrderedDictionary<Integer, FieldPostings>> arrayEntries2)
    {
        // Same as joinTermEntriesWithFields, for array tables: shared keys call addArrayCounts,
        // which changes arrayEntries2's inner table and puts that same table in the result.
        OrderedDictionary table = 
                new OrderedDictionary<>();
        
        {
            Iterator enumerator = arrayEntries2.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                
                int fieldId = (Integer) pair.getKey();
                
                if (entries1.containsKey(fieldId))
                {
                    OrderedDictionary result = 
                            addArrayCounts(entries1.get_Item(fieldId), (OrderedDictionary) pair.getValue());
                    
                    table.addItem(fieldId, result);
                }
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        return table;
    }
    
    // Keys of either table are kept.
    public static OrderedDictionary<Integer, OrderedDictionary<Integer, FieldPostings>> unionDocuments(
            OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>> entries1, 
            OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> entries2)
    {
        // The first pass covers every key of entries2: shared keys are paired with entries1
        // through buildEntries, and the rest are wrapped with arrays alone. The second pass adds
        // the keys found only in entries1 through wrapTermCounts. Each key is added once, and
        // neither input table is changed here.
        OrderedDictionary result = 
                new OrderedDictionary<>();
        
        {
            Iterator enumerator = entries2.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                
                int termId = (Integer) pair.getKey();
                
                if (entries1.containsKey(termId))
                {
                    OrderedDictionary table = 
                            buildEntries(entries1.get_Item(termId), (OrderedDictionary) pair.getValue());
                    
                    result.addItem(termId, table);
                }
                else
                {
                    // A key only in entries2 gets FieldPostings with null counts parts.
                    OrderedDictionary table = 
                            wrapArrayCounts((OrderedDictionary) pair.getValue());
                    
                    result.addItem(termId, table);
                }
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        {
            Iterator enumerator = entries1.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                
                int termId = (Integer) pair.getKey();
                
                // Shared keys were handled in the first pass; skipping them here keeps addItem
                // from seeing a key twice.
                if (!(entries2.containsKey(termId)))
                {
                    OrderedDictionary table = 
                            wrapTermCounts((OrderedDictionary) pair.getValue());
                    
                    result.addItem(termId, table);
                }
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        return result;
    }
    
    // Merges the first table into the second one and returns the second.
    public static OrderedDictionary<Integer, OrderedDictionary<Integer, FieldPostings>> mergeIntoTermEntries(
            OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<String, Integer>>> entries1, 
            OrderedDictionary<Integer, OrderedDictionary<Integer, FieldPostings>> entries2)
    {
        {
            // entries2 is changed in place and returned. For a shared outer key, addTermCounts
            // adds entries1's counts into the existing document table; an outer key only in
            // entries1 gets a new table from wrapTermCounts. entries1's own keys are not changed,
            // but its count tables may be stored in entries2 or summed into.
            Iterator enumerator = entries1.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                
                int fieldId = (Integer) pair.getKey();
                
                if (entries2.containsKey(fieldId))
                {
                    OrderedDictionary<Integer, FieldPostings> te = entries2.get_Item(fieldId);
                    
                    OrderedDictionary<Integer, FieldPostings> newTe = 
                            addTermCounts((OrderedDictionary) pair.getValue(), te);
                    
                    if (newTe != te)
                    {
                        entries2.set_Item(fieldId, newTe);
                    }
                }
                else
                {
                    OrderedDictionary<Integer, FieldPostings> entry = 
                            wrapTermCounts((OrderedDictionary) pair.getValue());
                    
                    entries2.addItem(fieldId, entry);
                }
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        return entries2;
    }
    
    // Merges the first table into the second one and returns the second.
    public static OrderedDictionary<Integer, OrderedDictionary<Integer, FieldPostings>> mergeIntoArrayEntries(
            OrderedDictionary<Integer, OrderedDictionary<Integer, OrderedDictionary<FieldInfo, int[]>>> entries1, 
            OrderedDictionary<Integer, OrderedDictionary<Integer, FieldPostings>> entries2)
    {
        {
            // Array counterpart of mergeIntoTermEntries. Shared outer keys get addArrayCounts on
            // entries2's existing table, others get a new table from wrapArrayCounts, and entries2
            // is changed and returned.
            Iterator enumerator = entries1.pairIterator();
            try {
            while (enumerator.hasNext())
            {
                com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry pair = (com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry) enumerator.next();
                
                int termId = (Integer) pair.getKey();
                
                if (entries2.containsKey(termId))
                {
                    OrderedDictionary<Integer, FieldPostings> ae = entries2.get_Item(termId);
                    
                    OrderedDictionary<Integer, FieldPostings> newAe =
                            addArrayCounts((OrderedDictionary) pair.getValue(), ae);
                    
                    if (newAe != ae)
                    {
                        entries2.set_Item(termId, newAe);
                    }
                }
                else
                {
                    OrderedDictionary<Integer, FieldPostings> entry = wrapArrayCounts((OrderedDictionary) pair.getValue());
                    
                    entries2.addItem(termId, entry);
                }
            }}
            finally {
            if (com.belvovio.search.internal.c.a.ms.lang.TypeOperations.isOfType(enumerator, com.belvovio.search.internal.c.a.ms.System.IDisposable.class)) ((com.belvovio.search.internal.c.a.ms.System.IDisposable)enumerator).dispose();
            }
        }
        
        return entries2;
    }
}
