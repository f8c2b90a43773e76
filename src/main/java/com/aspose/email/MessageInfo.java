/*
 * Holds the properties read from one PST node and checks a query tree against them. The
 * package-private constructor copies each node property that has a raw value into a
 * MapiPropertyCollection and re-encodes the two subject tags. Only when a query is given does it
 * look up extra properties the filter may need. matchesQuery walks the XmlTreeNode query
 * recursively: operator nodes combine their children with all-or-any logic, and field nodes
 * dispatch through the filterOperators map to a getter or matcher that reads the same collection.
 * The string getters prefer the odd Unicode tag, fall back to the even String8 tag, and return an
 * empty string when neither exists.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.interop.text.Encoding;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.interop.lang.LongUtils;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.interop.lang.StringHelper;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.interop.lang.BooleanHelper;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.interop.lang.ByteArrayConverter;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.interop.util.StringSwitchMap;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.interop.globalization.CultureInfo;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.system.exceptions.ArgumentException;
import com.belvovio.search.internal.shaded.vendor.product.internal.common.api.core.system.exceptions.NotSupportedException;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ai.XmlTreeNode;

import java.util.Iterator;

/**
 * Stores and manages information about a message.
 * 
 */
public final class MessageInfo {
    /**
     * Null for an instance made with the public constructor; otherwise computed from the node id
     * and the PST record key, and shown as text by getSearchKeyText.
     */
    private byte[] searchKey;
    /**
     * Built from the PST node's id; stays null for an instance made with the public constructor.
     */
    private EntryId nodeId;
    private EntryId parentNodeId;
    /**
     * Final and created once, so getProperties hands back this same live collection; every getter
     * and matcher in this class reads from it.
     */
    private final MapiPropertyCollection properties = new MapiPropertyCollection();

    /**
     * May be null; getLabel turns null into an empty string, and setLabel stores any value as
     * given, null included.
     */
    private String label;

    /** 
     Initializes a new instance of this class.
    */
    public MessageInfo() {
    }

    /**
     Initializes a new instance of this class.
    
     @param pstNode PST node
     @param parentNodeId The entry Id of parent node
     @param pstRecordKey The record key of the PST
     @param query Query for the message info
    */
    MessageInfo(PstItem pstNode, EntryId parentNodeId, byte[] pstRecordKey, XmlTreeNode query) {
        // A null node is rejected before any field is assigned.
        ArgumentGuard.checkNotNull(pstNode, StringDecoder.decode(new byte[]{}));
        this.parentNodeId = parentNodeId;
        this.nodeId = new EntryId(pstNode.getId());
        // Needs nodeId, which is set on the line above, so these two lines must stay in this
        // order.
        this.searchKey = ByteUtils.computeSearchKey(this.nodeId, pstRecordKey);
        // Fill in basic properties, it may be used in filter phase
        for (PstPropertyEntry entry : pstNode) {
            // Entries whose raw value is null are skipped, so such a tag stays absent and the
            // getters fall back to the other tag or return empty for it.
            if (entry.getRawValue() != null) {
                MapiProperty value = entry.toMapiProperty();
                // Re-encode subject values before storing them
                convertSubjectEncoding(value);
                properties.putProperty(entry.getTag(), value);
            }
        }
        // query is null, thus no more properties are required
        if (query == null) {
            // Without a query, only the node's own non-null entries are kept; the extra lookups
            // below run only when a query is given.
            return;
        }
        // Add the PidTagClientSubmitTime property
        if (!properties.containsKey(3735616L) &&
                (StringHelper.contains(query.getXml(),
                        StringDecoder.decode(new byte[]{}))
                        )) {
            // Looked up directly on the node only when tag 3735616 is still absent and the query
            // XML contains the decoded text; matchesSubmitDate later reads this tag.
            PstPropertyEntry prop = pstNode.findEntry(3735616L);
            if (prop != null) {
                properties.putProperty(prop.getTag(), prop.toMapiProperty());
            }
        }

        // Add the PidTagBody property, String8 first, otherwise Unicode
        if (StringHelper.contains(query.getXml(), StringDecoder.decode(new byte[]{}))) {
            // Tag 268435486 is tried first and 268435487 only when the first is missing, so at
            // most one of the two is added here.
            PstPropertyEntry prop = pstNode.findEntry(268435486);
            if (prop == null) {
                prop = pstNode.findEntry(268435487);
            }
            if (prop != null) {
                properties.putProperty(prop.getTag(), prop.toMapiProperty());
            }
        }
    }

    /**
     * Tag 3604511 is converted with mode 0 and tag 3604510 with mode 1 through
     * ByteUtils.convertEncoding; any other tag is left unchanged.
     */
    private void convertSubjectEncoding(MapiProperty property) {
        if (property.getTag() == 3604511) {
            property.setValue(ByteUtils.convertEncoding(property.getData(), 0));
        } else if (property.getTag() == 3604510) {
            property.setValue(ByteUtils.convertEncoding(property.getData(), 1));
        }
    }

    /**
     Gets the message's class.
     Typical value is IPM.Note.
    
     @return Get the value of the message class.
    */
    public final String getMessageClass() {
        // When both tags exist, the Unicode tag 1703967 wins over the String8 tag 1703966; the raw
        // bytes are decoded with the matching Unicode or ASCII encoding.
        if (getProperties().containsKey(1703967)) {
            //PidTagMessageClass. Unicode
            return Encoding.getUnicode().getString(getProperties().getPropertyByTag(1703967).getData());
        } else if (getProperties().containsKey(1703966)) {
            //PidTagMessageClass.String8
            return Encoding.getAscii().getString(getProperties().getPropertyByTag(1703966).getData());
        } else {
            return StringHelper.EMPTY;
        }
    }

    /**
     Gets the search key.
    
     @return Get the value of the search key.
    */
    public final String getSearchKeyText() {
        // searchKey is null for an instance made with the public constructor, and such an instance
        // yields an empty string.
        if (searchKey == null) {
            return StringHelper.EMPTY;
        } else {
            return ByteArrayConverter.toText(searchKey);
        }
    }

    /**
     Gets the subject of message.
    
     @return Get the values in the subject field of the MessageInfo.
    */
    public final String getSubject() {
        // Same lookup order as getMessageClass: tag 3604511 first, then tag 3604510, then an empty
        // string; both subject values were already re-encoded by convertSubjectEncoding during
        // construction.
        if (getProperties().containsKey(3604511)) {
            //PidTagSubject. Unicode
            return Encoding.getUnicode().getString(getProperties().getPropertyByTag(3604511).getData());
        } else if (getProperties().containsKey(3604510)) {
            //PidTagSubject. String8
            return Encoding.getAscii().getString(getProperties().getPropertyByTag(3604510).getData());
        } else {
            return StringHelper.EMPTY;
        }
    }

    /**
     Gets the sent representing name of the message stored in PST.
     * 
     @return Get the sent representing name of the message.
    */
    public final String getSentRepresentingName() {
        // Tag 4325407 is preferred over tag 4325406; an empty string, never null, comes back when
        // neither is present.
        if (getProperties().containsKey(4325407)) {
            //PidTagSentRepresentingName. Unicode
            return Encoding.getUnicode().getString(getProperties().getPropertyByTag(4325407).getData());
        } else if (getProperties().containsKey(4325406)) {
            //PidTagSentRepresentingName. String8
            return Encoding.getAscii().getString(getProperties().getPropertyByTag(4325406).getData());
        } else {
            return StringHelper.EMPTY;
        }
    }

    /**
     Gets the display names of the carbon copy recipients of message stored in PST.
    
     @return Get the display names of the carbon copy recipients.
    */
    public final String getDisplayCc() {
        // Read by condition index 5 in matchesCondition; it returns an empty string when neither
        // Cc tag is set, so text matching still runs, on an empty value.
        if (getProperties().containsKey(235077663)) {
            //PidTagDisplayCc. Unicode
            return Encoding.getUnicode().getString(getProperties().getPropertyByTag(235077663).getData());
        } else if (getProperties().containsKey(235077662)) {
            //PidTagDisplayCc. String8
            return Encoding.getAscii().getString(getProperties().getPropertyByTag(235077662).getData());
        } else {
            return StringHelper.EMPTY;
        }
    }

    /**
     Gets the e-mail address(es) of primary recipients.
    
     @return Get e-mail address(es) of primary recipients.
    */
    public final String getDisplayTo() {
        // Read by condition index 4; tag 235143199 is decoded as Unicode and tag 235143198 as
        // ASCII, and a missing value gives an empty string.
        if (getProperties().containsKey(235143199)) {
            //PidTagDisplayTo. Unicode
            return Encoding.getUnicode().getString(getProperties().getPropertyByTag(235143199).getData());
        } else if (getProperties().containsKey(235143198)) {
            //PidTagDisplayTo. String8
            return Encoding.getAscii().getString(getProperties().getPropertyByTag(235143198).getData());
        } else {
            return StringHelper.EMPTY;
        }
    }

    /**
     Gets the entity ID.
    
     @return The entry Id that represents the node.
    */
    final EntryId getNodeId() {
        return nodeId;
    }

    /**
     Gets the category of message.
    
     @return Get the category of message.
    */
    final String getLabel() {
        // Condition index 3 matches against this value, so an unset label is matched as an empty
        // string rather than null.
        String result = label;
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     Sets the category of message.
    
     @param value
    */
    final void setLabel(String value) {
        label = value;
    }

    /**
     Gets a collection of MAPI properties.
    
     @return A collection of MAPI properties.
    */
    public final MapiPropertyCollection getProperties() {
        return properties;
    }


    /**
     Checks if the item matches the query.
    
     @param query The query to check.
     @return If the message matches the query conditions, returns true;
      otherwise, returns false.
    */
    final boolean matchesQuery(XmlTreeNode query) {
        // A null node, or one without attributes, counts as not matching; inside an all-children
        // group, such a child makes the whole group fail.
        if ((query == null) || (query.getAttributes() == null)) {
            return false;
        }
        // An OPERATOR attribute takes precedence, so a node that has both OPERATOR and FIELD is
        // treated as a group, not as a condition.
        if (query.getAttributes().getNamedItem(QueryNodeNames.OPERATOR) != null) {
            //node query
            final String op = query.getAttributes().getNamedItem(QueryNodeNames.OPERATOR).getValue();
            // Index 0 requires every child to match and index 1 any child; any other operator
            // index falls through to the final return false. Example: an index-0 group whose
            // children match, match, then fail returns false at the third child.
            switch (filterOperators.indexOf(op)) {
                case 0:
                    return matchesAllChildren(query);
                case 1:
                    return matchesAnyChild(query);
            }
        } else if (query.getAttributes().getNamedItem(QueryNodeNames.FIELD) != null) {
            //condition query
            return matchesCondition(query);
        }
        return false;
    }

    /**
     * Stops at the first matching child; a node with no children returns false.
     */
    private boolean matchesAnyChild(XmlTreeNode query) {
        for (Iterator iterator = query.getChildNodes().iterator(); iterator.hasNext();) {
            XmlTreeNode child = (XmlTreeNode) iterator.next();
            if (matchesQuery(child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first failing child; a node with no children returns true, the opposite of
     * matchesAnyChild.
     */
    private boolean matchesAllChildren(XmlTreeNode query) {
        for (Iterator iterator = query.getChildNodes().iterator(); iterator.hasNext();) {
            XmlTreeNode child = (XmlTreeNode) iterator.next();
            if (!matchesQuery(child)) {
                return false;
            }
        }
        return true;
    }

    private boolean matchesCondition(XmlTreeNode query) {
        boolean invert = false;
        if (query.getAttributes() == null) {
            return false;
        }
        // FIELD, VALUE and DEFAULT_VALUE must all be present, or getQueryValue throws
        // ArgumentException; SECOND_PARAMETER is optional, and without it invert stays false.
        String op = getQueryValue(query, QueryNodeNames.FIELD);
        String pattern = getQueryValue(query, QueryNodeNames.VALUE);
        String matchModifier = getQueryValue(query, QueryNodeNames.DEFAULT_VALUE);
        if (query.getAttributes().getNamedItem(QueryNodeNames.SECOND_PARAMETER) != null) {
            invert = BooleanHelper.parse(query.getAttributes().getNamedItem(QueryNodeNames.SECOND_PARAMETER).getValue());
        }
        // An empty field name or pattern gives false before any dispatch; an empty modifier is
        // still passed on.
        if (StringHelper.isNullOrEmpty(op) || StringHelper.isNullOrEmpty(pattern)) {
            return false;
        }
        // Indexes 2 to 7 match text from the getters, 8 to 11 call the typed matchers, 12 matches
        // the recipient text, and 13 to 22 each test one bit of the flags property; any other
        // index throws NotSupportedException with the field name.
        switch (filterOperators.indexOf(op)) {
            case 2:
                return ByteUtils.matchesText(getSubject(), pattern, matchModifier, invert);
            case 3:
                return ByteUtils.matchesText(getLabel(), pattern, matchModifier, invert);
            case 4:
                return ByteUtils.matchesText(getDisplayTo(), pattern, matchModifier, invert);
            case 5:
                return ByteUtils.matchesText(getDisplayCc(), pattern, matchModifier, invert);
            case 6:
                return ByteUtils.matchesText(getSentRepresentingName(), pattern, matchModifier, invert);
            case 7:
                return ByteUtils.matchesText(getMessageClass(), pattern, matchModifier, invert);
            case 8:
                return matchesTextValue(pattern, matchModifier, invert);
            case 9:
                return matchesLongValue(pattern, matchModifier);
            case 10:
                return matchesIntValue(pattern, matchModifier);
            case 11:
                return matchesSubmitDate(pattern, matchModifier);
            case 12: {
                String recipients = RecipientUtils.getRecipientsText(getProperties());
                // A null recipient text gives false without calling matchesText; this case passes
                // false as the invert argument.
                return recipients != null && ByteUtils.matchesText(recipients, pattern, matchModifier, false);
            }
            case 13:
                // Each flag case passes one power of two between 1 and 1024 as the bit to test,
                // and the DEFAULT_VALUE text as the key.
                return matchesFlagValue(1, pattern, matchModifier);
            case 14:
                return matchesFlagValue(16, pattern, matchModifier);
            case 15:
                return matchesFlagValue(8, pattern, matchModifier);
            case 16:
                return matchesFlagValue(2, pattern, matchModifier);
            case 17:
                return matchesFlagValue(32, pattern, matchModifier);
            case 18:
                return matchesFlagValue(64, pattern, matchModifier);
            case 19:
                return matchesFlagValue(128, pattern, matchModifier);
            case 20:
                return matchesFlagValue(256, pattern, matchModifier);
            case 21:
                return matchesFlagValue(512, pattern, matchModifier);
            case 22:
                return matchesFlagValue(1024, pattern, matchModifier);
            default:
                throw new NotSupportedException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{op}));
        }
    }

    /**
     * Throws ArgumentException when the node has no attributes or lacks the named one, so a
     * condition missing a required attribute throws instead of returning false.
     */
    private static String getQueryValue(XmlTreeNode query, String key) {
        if ((query.getAttributes() == null) || (query.getAttributes().getNamedItem(key) == null)) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}));
        }
        return query.getAttributes().getNamedItem(key).getValue();
    }

    private boolean matchesSubmitDate(String pattern, String matchModifier) {
        // Tag 3735616 is present only when the node had it or the constructor added it for the
        // query; without it, no date comparison is made.
        if (!properties.containsKey(3735616)) {
            return false;
        }
        DateTime propValue = properties.getPropertyByTag(3735616).getFileTime().copy();
        // The modifier is parsed with the invariant culture, so the format it must have does not
        // depend on the machine's locale.
        DateTime otherValue = DateTime.parse(matchModifier,
                CultureInfo.getInvariantCulture()).copy();
        // A modifier longer than 12 characters sets the all-day argument to 1, and a shorter one
        // sets it to 0; for example, a 10-character date gives 0 and a 19-character date and time
        // gives 1.
        int allDay = matchModifier.length() > 12 ? 1 : 0;
        return ByteUtils.compareDates(propValue.copy(), pattern, otherValue.copy(), allDay);
    }

    /**
     * Compares tag 235405315 as a long. Example: a stored 2048 and a modifier of "1024" call
     * compareValues(2048, pattern, 1024). A stored value of 0 or less, or a parsed modifier of 0
     * or less, returns false first.
     */
    private boolean matchesLongValue(String pattern, String matchModifier) {
        if (!properties.containsKey(235405315)) {
            return false;
        }
        long propValue = properties.getPropertyByTag(235405315).getLong();
        long modifierValue = 0;
        long[] arr = {modifierValue};
        // tryParse writes its result into the one-element array, and modifierValue is read back
        // from arr[0] on the next line.
        LongUtils.tryParse(matchModifier, arr);
        modifierValue = arr[0];
        if ((propValue <= 0) || (modifierValue <= 0)) {
            return false;
        }
        return ByteUtils.compareValues(propValue, pattern, modifierValue);
    }

    /**
     * Reads tag 1507331 as an int and accepts only 0, 1 and 2 on both sides; for example, a stored
     * 3 or a modifier of "5" returns false without comparing.
     */
    private boolean matchesIntValue(String pattern, String matchModifier) {
        if (!properties.containsKey(1507331)) {
            return false;
        }
        int propValue = properties.getPropertyByTag(1507331).getInt();
        long modifierValue = 0;
        long[] arr = {modifierValue};
        LongUtils.tryParse(matchModifier, arr);
        modifierValue = arr[0];
        if ((propValue < 0) || (propValue > 2) || (modifierValue < 0) || (modifierValue > 2)) {
            return false;
        }
        return ByteUtils.compareValues(propValue, pattern, modifierValue);
    }

    /**
     * Uses tag 271908895 before tag 271908894 and returns false when neither exists, so an absent
     * value never matches, even with invert set.
     */
    private boolean matchesTextValue(String pattern, String matchModifier, boolean invert) {
        String propValue;
        if (properties.containsKey(271908895)) {
            //PidTagInternetMessageId. Unicode
            propValue = properties.getPropertyByTag(271908895).getString();
        } else if (properties.containsKey(271908894)) {
            //PidTagInternetMessageId. String8
            propValue = properties.getPropertyByTag(271908894).getString();
        } else {
            return false;
        }
        propValue = StringHelper.trimEnd(StringHelper.trimStart(propValue, new char[]{}), new char[]{});
        matchModifier = StringHelper.trimEnd(StringHelper.trimStart(matchModifier, new char[]{}), new char[]{});
        return ByteUtils.matchesText(propValue, pattern, matchModifier, invert);
    }

    /**
     * Tests tag 235339779 as a long; a missing or negative value returns false, otherwise
     * ByteUtils.matchesFlag receives the bit, the pattern and the key from the condition.
     */
    private boolean matchesFlagValue(long flagValue, String pattern, String flagKey) {
        if (properties.containsKey(235339779)) {
            final long propValue = properties.getPropertyByTag(235339779).getLong();
            if (propValue >= 0) {
                return ByteUtils.matchesFlag(propValue, pattern, flagValue, flagKey);
            }
        }
        return false;
    }

    //#region Operators
    //Operators
    private static final StringSwitchMap filterOperators = new StringSwitchMap(StringDecoder.decode(new byte[]{}),
            "",
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            "",
            "",
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}));
    //#endregion
}
