package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.w;

/**
 * Provides predefined property set definitions.
 */
public class KnownPropertySets
{
    
    public static final w propertySet1 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet2 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet3 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet4 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet5 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet6 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet7 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet8 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet9 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet10 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet11 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet12 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet13 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet14 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet15 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet16 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet17 = new w(StringDecoder.decode(new byte[] {}));

    
    public static final w propertySet18 = new w(StringDecoder.decode(new byte[] {}));

    /** A named property set: the guid of one of the sets above, handed out under the names the descriptor lists use. */
    public static final class Named
    {
        private final w guid;

        Named(w guid)
        {
            this.guid = guid;
        }

        /** The set's guid. */
        public w getGuid()
        {
            return guid;
        }

        /** The set's guid, as the descriptors that take it as a value read it. */
        public w toUuid()
        {
            return guid;
        }

        /** The set's guid, as the named-property setters take it. */
        public w getId()
        {
            return guid;
        }

        /** The set's guid as its 16 bytes. */
        public byte[] toByteArray()
        {
            return guid.toByteArray();
        }

        /** A copy of the set's guid, so that no descriptor shares the constant. */
        public w copy()
        {
            return guid.nzK();
        }
    }

    // The sets by name. propertySet2 and propertySet5 are the appointment and address sets (the
    // descriptor lists give the same ids under both names); the other pairings are by position.
    public static final Named COMMON = new Named(propertySet1);
    public static final Named APPOINTMENT = new Named(propertySet2);
    public static final Named MEETING = new Named(propertySet3);
    public static final Named TASK = new Named(propertySet4);
    public static final Named ADDRESS = new Named(propertySet5);
    public static final Named LOG = new Named(propertySet6);
    public static final Named NOTE = new Named(propertySet7);
    public static final Named POST_RSS = new Named(propertySet8);
    public static final Named SHARING = new Named(propertySet9);
    public static final Named PUBLIC_STRINGS = new Named(propertySet10);
    public static final Named INTERNET_HEADERS = new Named(propertySet11);
    public static final Named UNIFIED_MESSAGING = new Named(propertySet12);
    public static final Named CALENDAR_ASSISTANT = new Named(propertySet13);
    public static final Named ATTACHMENT = new Named(propertySet14);
    public static final Named XML_EXTRACTED_ENTITIES = new Named(propertySet15);
    public static final Named KEYWORDS = new Named(propertySet16);
    public static final Named common = COMMON;
    public static final Named appointment = APPOINTMENT;
    public static final Named meeting = MEETING;
    public static final Named task = TASK;
    public static final Named address = ADDRESS;
    public static final Named postRss = POST_RSS;
    public static final Named sharing = SHARING;
    public static final Named publicStrings = PUBLIC_STRINGS;
    public static final Named publicStringsGuid = PUBLIC_STRINGS;
    public static final Named internetHeaders = INTERNET_HEADERS;
    public static final Named internetHeadersGuid = INTERNET_HEADERS;
    public static final Named unifiedMessaging = UNIFIED_MESSAGING;
    public static final Named calendarAssistant = CALENDAR_ASSISTANT;
    public static final Named attachment = ATTACHMENT;
    public static final Named xmlExtractedEntitiesGuid = XML_EXTRACTED_ENTITIES;
    public static final Named journal = LOG;
    public static final Named DISTRIBUTION_LIST = ADDRESS;
}
