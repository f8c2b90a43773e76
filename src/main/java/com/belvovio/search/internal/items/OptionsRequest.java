/*
 * Turns the server's reply to an options query into the connection's feature settings.
 * afterResponse checks the status code on the final response line, takes the text of each earlier
 * line as one option line, stores those lines and passes them to parseOptions. parseOptions first
 * resets every feature it manages, then splits each line into tokens. It matches each token's
 * first word, lowercased, against KEYWORD_TABLE and sets the matching flag, extension level, value
 * list or mask bits. When it is done it writes the option mask to the features and the full token
 * list to the session.
 */
package com.belvovio.search.internal.items;

import com.belvovio.runtime.common.IndexConverter;
import com.belvovio.runtime.common.collections.generic.ObjectList;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.system.globalization.CharsetTable;
import com.belvovio.runtime.system.lookup.KeywordTable;

// **************************************************************************
// Request class for get and process the options.
//
// **************************************************************************

class OptionsRequest extends Request {

    /**
     * Holds the option lines from the latest successful reply, without the status line; it is
     * volatile so other threads see the new array reference once afterResponse assigns it.
     */
    private volatile String[] optionNames;

    public OptionsRequest(Connection connection) {
        super(StringDecoder.decode(new byte[]{}), connection);
    }

    @Override
    public void afterResponse() {
        // A null or empty response array throws a ServerException; otherwise the last line is
        // treated as the status line.
        if (this.getResponses() != null && this.getResponses().length >= 1) {
            ResponseLine last = this.getResponses()[this.getResponses().length - 1];
            // A non-zero status throws before optionNames or the features change, so the previous
            // settings stay in place.
            if (last.getResultCode() != 0)
                throw new ServerException(last.getResultCode(), last.getText());
            // For example, three response lines give two option lines. With only the status line
            // the array is empty, and parseOptions still resets every flag.
            String[] names = new String[this.getResponses().length - 1];
            for (int i = 0; i < this.getResponses().length - 1; i++) {
                names[i] = this.getResponses()[i].getText();
            }
            this.optionNames = names;
            parseOptions(this.optionNames);
        } else {
            throw new ServerException("Empty response was received");
        }
    }

    private void parseOptions(final String[] optionNames) {
        // A null array returns without resetting anything, unlike an empty array.
        if (optionNames == null)
            return;

        ObjectList<String> featureList = new ObjectList<String>();

        // Resetting first means a feature seen in an earlier reply does not survive into this one.
        // Keyword 14 works the other way: its flag starts as absent and is cleared only when that
        // keyword appears.
        this.getFeatures().setExtensionFlags(0);
        this.getFeatures().clearValues();
        this.getFeatures().setInitialized(false);
        this.getFeatures().setKeyword0Supported(false);
        this.getFeatures().setKeyword1Supported(false);
        this.getFeatures().setKeyword2Supported(false);
        this.getFeatures().setKeyword3Supported(false);
        this.getFeatures().setKeyword4Supported(false);
        this.getFeatures().setKeyword5Supported(false);
        this.getFeatures().setKeyword6Supported(false);
        this.getFeatures().setKeyword7Supported(false);
        this.getFeatures().setKeyword8Supported(false);
        this.getFeatures().setKeyword9Supported(false);
        this.getFeatures().setKeyword10Supported(false);
        this.getFeatures().setKeyword11Supported(false);
        this.getFeatures().setKeyword12Supported(false);
        this.getFeatures().setKeyword13Supported(false);
        this.getFeatures().setKeyword15Supported(false);
        this.getFeatures().setKeyword16Supported(false);
        this.getFeatures().setKeyword18Supported(false);
        this.getFeatures().setKeyword19Supported(false);
        this.getFeatures().setKeyword20Supported(false);
        this.getFeatures().setKeyword14Absent(true);

        // Bit 28 starts set, the same value as ServerOptionFlag.EXTENDED_FLAG. For example, a
        // reply with no keyword-14 token and no keyword-17 token leaves the mask at 1 << 28
        // (268435456).
        long longMask = 1 << 28;

        for (String option : optionNames) {
            String s = StringHelper.trim(option);

            // A line that starts with the prefix has the prefix removed, and the rest is trimmed
            // and lowercased. Other lines keep the trimmed text, because lookups lowercase the
            // keyword anyway.
            if (StringHelper.startsWith(option, StringDecoder.decode(new byte[]{}), true,
            		CharsetTable.getInvariant()))
                s = StringHelper.toLower(StringHelper.trim(StringHelper.substring(option,
                		StringDecoder.decode(new byte[]{}).length())));

            String[] parts = StringHelper.split(s, new char[] {}, (short) 1);
            // Every token goes into the session's feature list, whether or not it matches a
            // keyword.
            featureList.addRange(IndexConverter.asCollection(parts));
            
            for (String optToken : parts) {
                s = optToken;

                // Each token is split again: the first part is the keyword and the remaining parts
                // are its arguments.
                String[] arr = StringHelper.split(s, new char[] {},
                        (short) 1);
                String str = arr[0];
                // A token's position in KEYWORD_TABLE is its case number here, so reordering the
                // table changes which feature a keyword sets. An index that matches no case
                // changes nothing.
                switch (KEYWORD_TABLE.indexOf(StringHelper.toLower(str))) {
                case 0:
                    this.getFeatures().setKeyword0Supported(true);
                    break;
                case 1:
                    this.getFeatures().setKeyword1Supported(true);
                    break;
                case 2:
                    this.getFeatures().setKeyword2Supported(true);
                    break;
                case 3:
                    this.getFeatures().setKeyword3Supported(true);
                    break;
                case 4:
                    this.getFeatures().setKeyword4Supported(true);
                    break;
                case 5:
                    this.getFeatures().setKeyword5Supported(true);
                    break;
                case 6:
                    this.getFeatures().setKeyword6Supported(true);
                    break;
                case 7:
                    this.getFeatures().setKeyword7Supported(true);
                    break;
                case 8:
                    this.getFeatures().setKeyword8Supported(true);
                    break;
                case 9:
                    this.getFeatures().setKeyword9Supported(true);
                    break;
                case 10:
                    this.getFeatures().setKeyword10Supported(true);
                    break;
                case 11:
                    this.getFeatures().setKeyword11Supported(true);
                    break;
                case 12:
                    this.getFeatures().setKeyword12Supported(true);
                    break;
                case 13:
                    this.getFeatures().setKeyword13Supported(true);
                    break;
                case 14:
                    this.getFeatures().setKeyword14Absent(false);
                    // Clears the bit 28 that the mask started with.
                    longMask &= ~(1L << 28);
                    break;
                case 15:
                    this.getFeatures().setKeyword15Supported(true);
                    // The extension flags are zeroed again for each keyword-15 token. Each
                    // argument that matches table entry 21 ORs in bit 1 and sets level 1, so
                    // repeating that argument has no further effect.
                    this.getFeatures().setExtensionFlags(0);
                    for (int j = 1; j < arr.length; ++j) {
                        String argument = StringHelper.toLower(arr[j]);
                        switch (KEYWORD_TABLE.indexOf(argument)) {
                        case 21:
                            this.getFeatures()
                                    .setExtensionFlags(this.getFeatures().getExtensionFlags() | 1);
                            this.getFeatures().setExtensionLevel(1);
                            break;
                        }
                    }
                    break;
                case 16:
                    this.getFeatures().setKeyword16Supported(true);
                    break;
                case 17:
                    // The first argument is looked up as an option name. An unknown name returns
                    // null and is skipped; a known option's value is ORed into the mask.
                    ServerOption opt = ServerOption.fromName(StringHelper.toLower(arr[1]));
                    if (opt != null) {
                        longMask = longMask | (int) opt.getValue();
                    }
                    break;
                case 18:
                    this.getFeatures().setKeyword18Supported(true);
                    for (int j = 1; j < arr.length; ++j) {
                        String argument = StringHelper.toLower(arr[j]);
                        // Each lowercased argument is added to the values that were cleared at the
                        // start, so the list holds only this reply's arguments.
                        this.getFeatures().addValue(argument);
                    }
                    break;
                case 19:
                    this.getFeatures().setKeyword19Supported(true);
                    break;
                case 20:
                    this.getFeatures().setKeyword20Supported(true);
                    break;
                }
            }
        }

        // The mask is written once, after all lines have been read, so it reflects every token in
        // the reply.
        this.getFeatures().setOptionMask(longMask);
        this.getSession().setFeatureList(featureList.toArray(new String[0]));
    }

    /**
     * Shared by all instances; its entries are matched against lowercased keywords and keyword
     * arguments.
     */
    private static final KeywordTable KEYWORD_TABLE = new KeywordTable(
    		StringDecoder.decode(new byte[]{}),
    		StringDecoder.decode(new byte[]{}),
    		StringDecoder.decode(new byte[]{}),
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
    		StringDecoder.decode(new byte[]{}),
    		StringDecoder.decode(new byte[]{}));

}
