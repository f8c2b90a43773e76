/*
 * Holds three PropertyGroup records of document text fields (title, names, company, comments,
 * keywords, category) and moves them between a MapiMessage, a PropertyMap and a LineCollection.
 * Either reading constructor fills all three groups and turns one stored integer into a default
 * flag on at most one group: 1 marks the second, 2 the first and 3 the third. appendEntries turns
 * each non-empty group into a pair of header entries. save writes every group back to a
 * MapiMessage, using named string properties for some fields and, for the others, tagged
 * properties whose tag depends on the message's code page.
 */
package com.belvovio.search.internal.items;

import com.belvovio.thirdparty.core.api.lang.system.primitives.Boxing;
import com.belvovio.thirdparty.core.api.lang.system.util.collections.KeywordTable;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

final public class DocumentPropertySet
{

    /**
     * Each group can be replaced through its setter, even with null; appendEntries skips a null
     * group, but save dereferences all three and throws NullPointerException if any is null.
     */
    private PropertyGroup firstSet;
    private PropertyGroup secondSet;
    private PropertyGroup thirdSet;
    private static final KeywordTable defaultKeys = new KeywordTable(
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}));

    /**
     * Starts with three empty groups, so getters, appendEntries and save all find non-null groups
     * on a new instance; no group is marked default here.
     */
    public DocumentPropertySet()
    {
        setSecondSet(new PropertyGroup());
        setFirstSet(new PropertyGroup());
        setThirdSet(new PropertyGroup());
    }

    /**
     * The first group's fields, and the FirstName and Company fields of the other two groups, are
     * named properties resolved through findNamedPropertyId. The remaining fields of the second
     * and third groups are read by fixed property tags. A null message fails in checkNotNull
     * before any group is created.
     */
    DocumentPropertySet(MapiMessage mapiMessage)
    {
        Preconditions.checkNotNull(mapiMessage, StringDecoder.decode(new byte[]{}));
        firstSet = new PropertyGroup();
        firstSet.setTitle(mapiMessage.add(mapiMessage.findNamedPropertyId(32838)));
        firstSet.setFirstName(mapiMessage.add(mapiMessage.findNamedPropertyId(32795)));
        firstSet.setLastName(mapiMessage.add(mapiMessage.findNamedPropertyId(32841)));
        firstSet.setCompany(mapiMessage.add(mapiMessage.findNamedPropertyId(32987)));
        firstSet.setComments(mapiMessage.add(mapiMessage.findNamedPropertyId(32840)));
        firstSet.setKeywords(mapiMessage.add(mapiMessage.findNamedPropertyId(32839)));
        firstSet.setCategory(mapiMessage.add(mapiMessage.findNamedPropertyId(32837)));
        secondSet = new PropertyGroup();
        secondSet.setTitle(mapiMessage.add(978911262L));
        secondSet.setFirstName(mapiMessage.add(mapiMessage.findNamedPropertyId(32794)));
        secondSet.setLastName(mapiMessage.add(978976798L));
        secondSet.setCompany(mapiMessage.add(mapiMessage.findNamedPropertyId(32986)));
        secondSet.setComments(mapiMessage.add(979042334L));
        secondSet.setKeywords(mapiMessage.add(979107870L));
        secondSet.setCategory(mapiMessage.add(979173406L));
        thirdSet = new PropertyGroup();
        thirdSet.setTitle(mapiMessage.add(979304478L));
        thirdSet.setFirstName(mapiMessage.add(mapiMessage.findNamedPropertyId(32796)));
        thirdSet.setLastName(mapiMessage.add(979370014L));
        thirdSet.setCompany(mapiMessage.add(mapiMessage.findNamedPropertyId(32988)));
        thirdSet.setComments(mapiMessage.add(979435550L));
        thirdSet.setKeywords(mapiMessage.add(979501086L));
        thirdSet.setCategory(mapiMessage.add(979566622L));
        // A one-element array serves as an out slot for tryGetInt; it starts at 0, so if the call
        // leaves it untouched the switch below matches no case and no group is marked default.
        int[] flag = new int[]{0};
        mapiMessage.tryGetInt(mapiMessage.findNamedPropertyId(32802), flag);
        // the stored value selects which set is marked as default
        switch (flag[0])
        {
            // Values other than 1, 2 and 3 match no case, so this constructor marks no group as
            // default for them.
            case (1):
                secondSet.setDefault(true);
                break;
            case (2):
                firstSet.setDefault(true);
                break;
            case (3):
                thirdSet.setDefault(true);
                break;
        }
    }

    /**
     * Each field is copied via toString only when hasProperty reports its tag, so an absent tag
     * leaves that field as the new PropertyGroup holds it. Unlike the MapiMessage constructor,
     * this one resolves no named ids and uses fixed tags for every field. The map is not
     * null-checked, so a null map throws NullPointerException at the first hasProperty call.
     */
    public DocumentPropertySet(PropertyMap propertyMap)
    {
        firstSet = new PropertyGroup();
        if (propertyMap.hasProperty(2152071198L))
        {
            firstSet.setTitle(propertyMap.getProperty(2152071198L).toString());
        }
        if (propertyMap.hasProperty(2149253150L))
        {
            firstSet.setFirstName(propertyMap.getProperty(2149253150L).toString());
        }
        if (propertyMap.hasProperty(2152267806L))
        {
            firstSet.setLastName(propertyMap.getProperty(2152267806L).toString());
        }
        if (propertyMap.hasProperty(2161836062L))
        {
            firstSet.setCompany(propertyMap.getProperty(2161836062L).toString());
        }
        if (propertyMap.hasProperty(2152202270L))
        {
            firstSet.setComments(propertyMap.getProperty(2152202270L).toString());
        }
        if (propertyMap.hasProperty(2152136734L))
        {
            firstSet.setKeywords(propertyMap.getProperty(2152136734L).toString());
        }
        if (propertyMap.hasProperty(2152005662L))
        {
            firstSet.setCategory(propertyMap.getProperty(2152005662L).toString());
        }
        secondSet = new PropertyGroup();
        if (propertyMap.hasProperty(978911262L))
        {
            secondSet.setTitle(propertyMap.getProperty(978911262L).toString());
        }
        if (propertyMap.hasProperty(2149187614L))
        {
            secondSet.setFirstName(propertyMap.getProperty(2149187614L).toString());
        }
        if (propertyMap.hasProperty(978976798L))
        {
            secondSet.setLastName(propertyMap.getProperty(978976798L).toString());
        }
        if (propertyMap.hasProperty(2161770526L))
        {
            secondSet.setCompany(propertyMap.getProperty(2161770526L).toString());
        }
        if (propertyMap.hasProperty(979042334L))
        {
            secondSet.setComments(propertyMap.getProperty(979042334L).toString());
        }
        if (propertyMap.hasProperty(979107870L))
        {
            secondSet.setKeywords(propertyMap.getProperty(979107870L).toString());
        }
        if (propertyMap.hasProperty(979173406L))
        {
            secondSet.setCategory(propertyMap.getProperty(979173406L).toString());
        }
        thirdSet = new PropertyGroup();
        if (propertyMap.hasProperty(979304478L))
        {
            thirdSet.setTitle(propertyMap.getProperty(979304478L).toString());
        }
        if (propertyMap.hasProperty(2149318686L))
        {
            thirdSet.setFirstName(propertyMap.getProperty(2149318686L).toString());
        }
        if (propertyMap.hasProperty(979370014L))
        {
            thirdSet.setLastName(propertyMap.getProperty(979370014L).toString());
        }
        if (propertyMap.hasProperty(2161901598L))
        {
            thirdSet.setCompany(propertyMap.getProperty(2161901598L).toString());
        }
        if (propertyMap.hasProperty(979435550L))
        {
            thirdSet.setComments(propertyMap.getProperty(979435550L).toString());
        }
        if (propertyMap.hasProperty(979501086L))
        {
            thirdSet.setKeywords(propertyMap.getProperty(979501086L).toString());
        }
        if (propertyMap.hasProperty(979566622L))
        {
            thirdSet.setCategory(propertyMap.getProperty(979566622L).toString());
        }
        // The default marker is read only when present, and getInt32 selects the group with the
        // same 1/2/3 mapping as the MapiMessage constructor; for example, a stored 3 marks
        // thirdSet.
        if (propertyMap.hasProperty(2149711875L))
        {
            int typeName = propertyMap.getProperty(2149711875L).getInt32();
            switch (typeName)
            {
                case (1):
                    secondSet.setDefault(true);
                    break;
                case (2):
                    firstSet.setDefault(true);
                    break;
                case (3):
                    thirdSet.setDefault(true);
                    break;
            }
        }
    }

    public final PropertyGroup getFirstSet()
    {
        return firstSet;
    }

    public final void setFirstSet(PropertyGroup value)
    {
        firstSet = value;
    }

    public final PropertyGroup getSecondSet()
    {
        return secondSet;
    }

    public final void setSecondSet(PropertyGroup value)
    {
        secondSet = value;
    }

    public final PropertyGroup getThirdSet()
    {
        return thirdSet;
    }

    public final void setThirdSet(PropertyGroup value)
    {
        thirdSet = value;
    }

    /**
     * Builds one header entry: T chooses between two entry names and, when true, also passes the
     * value through trimChars, while mode is always 0. The options start as key; when existKey is
     * true, a null or empty key is replaced by a fixed string, and a non-empty key gets a fixed
     * suffix appended.
     */
    private HeaderEntry createItem(String key, String value, boolean T, boolean existKey)
    {
        HeaderEntry headerEntry = new HeaderEntry();
        headerEntry.setName(T ? StringDecoder.decode(new byte[]{}) : StringDecoder.decode(new byte[]{}));
        headerEntry.setMode(0);
        headerEntry.setOptions(key);
        if (existKey)
        {
            headerEntry.setOptions(StringHelper.isNullOrEmpty(headerEntry.getOptions()) ? StringDecoder.decode(new byte[]{}) : StringHelper.concat(new String[]{headerEntry.getOptions(), StringDecoder.decode(new byte[]{})}));
        }

        headerEntry.setDecodedValue(T ? StringHelper.trimChars(value, new char[]{}) : value);
        return headerEntry;
    }

    /**
     * Adds two entries for each non-null group with a non-empty value, so at most six in all, in
     * the order first, second, third. The first group is queried with key, while the second and
     * third are queried with StringHelper.EMPTY. Each group's default flag is passed as existKey,
     * so the options of that group's entries are rewritten.
     */
    final void appendEntries(LineCollection lineCollection, String key)
    {
        if (firstSet != null)
        {
            String value = firstSet.getValue(key);
            if (!StringHelper.isNullOrEmpty(value))
            {
                // The first entry of a pair carries the plain value with T false. The second, with
                // T true, carries the group's alternate text when that is non-empty and otherwise
                // repeats the value, so a value "x" with no alternate yields two entries both
                // built from "x".
                lineCollection.addItem(createItem(StringDecoder.decode(new byte[]{}), value, false, firstSet.isDefault()));
                if (!StringHelper.isNullOrEmpty(firstSet.getAlternate()))
                {
                    lineCollection.addItem(createItem(StringDecoder.decode(new byte[]{}), firstSet.getAlternate(), true, firstSet.isDefault()));
                }
                else
                {
                    lineCollection.addItem(createItem(StringDecoder.decode(new byte[]{}), value, true, firstSet.isDefault()));
                }
            }
        }
        if (secondSet != null)
        {
            String value = secondSet.getValue(StringHelper.EMPTY);
            if (!StringHelper.isNullOrEmpty(value))
            {
                lineCollection.addItem(createItem(StringDecoder.decode(new byte[]{}), value, false, secondSet.isDefault()));
                if (!StringHelper.isNullOrEmpty(secondSet.getAlternate()))
                {
                    lineCollection.addItem(createItem(StringDecoder.decode(new byte[]{}), secondSet.getAlternate(), true, secondSet.isDefault()));
                }
                else
                {
                    lineCollection.addItem(createItem(StringDecoder.decode(new byte[]{}), value, true, secondSet.isDefault()));
                }
            }
        }
        if (thirdSet != null)
        {
            String value = thirdSet.getValue(StringHelper.EMPTY);
            if (!StringHelper.isNullOrEmpty(value))
            {
                lineCollection.addItem(createItem(StringDecoder.decode(new byte[]{}), value, false, thirdSet.isDefault()));
                if (!StringHelper.isNullOrEmpty(thirdSet.getAlternate()))
                {
                    lineCollection.addItem(createItem(StringDecoder.decode(new byte[]{}), thirdSet.getAlternate(), true, thirdSet.isDefault()));
                }
                else
                {
                    lineCollection.addItem(createItem(StringDecoder.decode(new byte[]{}), value, true, thirdSet.isDefault()));
                }
            }
        }
    }

    /**
     * Trims surrounding whitespace, then strips comma characters from the ends with trimChars, so
     * "  a,b, " becomes "a,b".
     */
    private static String normalizeCommaList(String list)
    {
        return StringHelper.trimChars(StringHelper.trim(list), new char[]{','});
    }

    /**
     * The first group goes entirely through writeString as named properties. For the second and
     * third groups, only the alternate and company text go that way; their other fields are
     * written by EncodingHelper under a tag raised by 1 when the code page is Unicode, so
     * 978911262 becomes 978911263. Each group's alternate text, after normalizeCommaList, is
     * stored under the same named id the MapiMessage constructor reads into that group's
     * FirstName.
     */
    final void save(MapiMessage mapiMessage)
    {
        writeString(firstSet.getTitle(), 32838, mapiMessage);
        writeString(normalizeCommaList(firstSet.getAlternate()), 32795, mapiMessage);
        writeString(firstSet.getLastName(), 32841, mapiMessage);
        writeString(firstSet.getCompany(), 32987, mapiMessage);
        writeString(firstSet.getComments(), 32840, mapiMessage);
        writeString(firstSet.getKeywords(), 32839, mapiMessage);
        writeString(firstSet.getCategory(), 32837, mapiMessage);
        int mapiPropertyId = mapiMessage.isCodePageUnicode() ? 1 : 0;
        EncodingHelper.writeStringProperty(978911262L + mapiPropertyId, secondSet.getTitle(), mapiMessage);
        writeString(normalizeCommaList(secondSet.getAlternate()), 32794, mapiMessage);
        EncodingHelper.writeStringProperty(978976798L + mapiPropertyId, secondSet.getLastName(), mapiMessage);
        writeString(secondSet.getCompany(), 32986, mapiMessage);
        EncodingHelper.writeStringProperty(979042334L + mapiPropertyId, secondSet.getComments(), mapiMessage);
        EncodingHelper.writeStringProperty(979107870L + mapiPropertyId, secondSet.getKeywords(), mapiMessage);
        EncodingHelper.writeStringProperty(979173406L + mapiPropertyId, secondSet.getCategory(), mapiMessage);
        EncodingHelper.writeStringProperty(979304478L + mapiPropertyId, thirdSet.getTitle(), mapiMessage);
        writeString(normalizeCommaList(thirdSet.getAlternate()), 32796, mapiMessage);
        EncodingHelper.writeStringProperty(979370014L + mapiPropertyId, thirdSet.getLastName(), mapiMessage);
        writeString(thirdSet.getCompany(), 32988, mapiMessage);
        EncodingHelper.writeStringProperty(979435550L + mapiPropertyId, thirdSet.getComments(), mapiMessage);
        EncodingHelper.writeStringProperty(979501086L + mapiPropertyId, thirdSet.getKeywords(), mapiMessage);
        EncodingHelper.writeStringProperty(979566622L + mapiPropertyId, thirdSet.getCategory(), mapiMessage);
        // Encodes the default flags with the constructors' mapping. The checks run second, first,
        // third, and each later match overwrites the earlier one, so if the first and third groups
        // are both default the stored value is 3. When no group is default the value stays 0 and
        // nothing is written for it.
        long typeName = 0;
        if (secondSet.isDefault())
        {
            typeName = 1;
        }
        if (firstSet.isDefault())
        {
            typeName = 2;
        }
        if (thirdSet.isDefault())
        {
            typeName = 3;
        }
        if (typeName != 0)
        {
            // The long is boxed and stored as a named property under id 32802 in
            // Defaults2.PROPERTY_SET, the same id the MapiMessage constructor looks up when
            // reading the default back.
            mapiMessage.setNamedProperty(3, Boxing.box(typeName), 32802L, Defaults2.PROPERTY_SET.getId());
        }
    }

    /**
     * Stores value as a named string property under Defaults2.PROPERTY_SET; unlike the
     * EncodingHelper writes, it applies no code-page offset to the id.
     */
    private void writeString(String value, int mapiPropertyId, MapiMessage mapiMessage)
    {
        mapiMessage.setNamedString(value, mapiPropertyId, Defaults2.PROPERTY_SET.getId());
    }
}
