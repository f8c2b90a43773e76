/*
 * Validates a signed XML license and, once it passes every check, publishes it as the shared
 * License.instance. loadLicense finds a content element and a signature element, maps each product
 * entry to a product code, and verifies the RSA signature over the content text. It then reads the
 * fields, checks the license id against a separately signed block list, and requires the current
 * product code among the entries. It also compares the subscription date with the release date and
 * today's digits with the expiry. Success stores the subscription date in LicenseStore, sets
 * instance and notifies; missing elements, a bad signature or a rejected id clear instance and
 * call LicenseReset.reset(), while field and date failures return early with only errorMessage
 * set.
 */
package com.belvovio.border;

import com.belvovio.internal.core.common.shared.licensing.support.Constants;
import com.belvovio.internal.core.common.shared.licensing.support.util.ErrorLogger;
import com.belvovio.internal.core.common.shared.licensing.support.util.XmlFactory;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each License object is filled by one loadLicense call, and only an object that passes every
 * check becomes the static instance.
 */
class License
{
    /**
     * Shared published license, null until a load succeeds and set back to null by failing loads;
     * getLicenseStatus dereferences it whenever evaluation mode is off, so a successful load must
     * come first.
     */
    static License instance = null;
    /**
     * Message for the failed check of this object; loadLicense itself returns normally on most
     * failures, so callers read this to learn why.
     */
    String errorMessage = null;
    /**
     * Expiry text from the license, compared digit by digit with today's yyyyMMdd digits; it stays
     * null when the license has none, which skips that check.
     */
    private String expiry;
    /**
     * Key material as encoded text, turned into unsigned BigIntegers in verifySignature; the
     * non-alt moduli serve 256-byte signatures and the alt ones every other length.
     */
    private final String altPrimaryModulus = ErrorLogger.decode(new byte[]{});
    private final String primaryModulus = ErrorLogger.decode(new byte[]{});
    private final String altSecondaryModulus = ErrorLogger.decode(new byte[]{});
    private final String secondaryModulus = ErrorLogger.decode(new byte[]{});
    /**
     * Exponent shared by all four keys.
     */
    private final String publicExponent = ErrorLogger.decode(new byte[]{});

    
    /**
     * Returns 0 when evaluation mode is on or the published license's expiry date is already past,
     * else 1; a null expiry date counts as valid.
     */
    static int getLicenseStatus()
    {
        if (Evaluation.enabled) {
            return 0;
        }
        Date date = instance.getExpiryDate();
        if (date != null && date.before(new Date())) {
            return 0;
        }
        return 1;
    }
    
    /**
     * A null document goes straight to the shared reset at the end; the content and signature
     * elements are the first matches of their tag names anywhere under the root.
     */
    void loadLicense(Document document) {
        if (document != null) {
            XmlUtil.prepare(document);
            document.getDocumentElement().normalize();
            Element documentElement = document.getDocumentElement();
            Node node = documentElement.getElementsByTagName(ErrorLogger.decode(new byte[]{})).item(0);
            Node node2 = documentElement.getElementsByTagName(ErrorLogger.decode(new byte[]{})).item(0);
            // Both elements are required; without either one, control falls to the shared reset at
            // the end.
            if (node != null && node2 != null) {
                NodeList childNodes = node.getChildNodes();
                Node productsNode = XmlUtil.findChild(childNodes, ErrorLogger.decode(new byte[]{}));
                boolean hasConvertedEntry = false;
                boolean hasProductEntry = false;
                Object o = null;
                // Without a product list the license is unusable; this path clears instance and
                // resets but leaves LicenseStore.subscriptionDate as it was.
                if (productsNode == null) {
                    License.instance = null;
                    LicenseReset.reset();
                    return;
                }
                // productCodes keeps one slot per child node in document order even though the
                // loop walks backwards; a child with no content yields the empty string.
                final NodeList productNodes = productsNode.getChildNodes();
                final String[] productCodes = new String[productNodes.getLength()];
                for (int i = productNodes.getLength() - 1; i > -1; --i) {
                    final Node lastChild = productNodes.item(i).getLastChild();
                    final String s = (lastChild == null) ? "" : lastChild.getNodeValue();
                    // Entries equal to either value count as the current product directly; all
                    // others go through convertValue, whose LicenseException is thrown outside the
                    // try below and reaches the caller.
                    if (s.equals(ErrorLogger.decode(new byte[]{})) || s.equals(ErrorLogger.decode(new byte[]{}))) {
                        hasProductEntry = true;
                        productCodes[i] = Constants.productCode;
                    }
                    else {
                        hasConvertedEntry = true;
                        productCodes[i] = convertValue(s);
                    }
                }
                // Which keys are tried depends on the entry kinds: product-only lists try the
                // secondary key alone, converted-only or empty lists the primary key alone, and
                // mixed lists secondary first, then primary.
                if (this.verifySignature(XmlUtil.toText(node), node2.getLastChild().getNodeValue(), hasConvertedEntry, hasProductEntry)) {
                    String licenseId = null;
                    String nodeValue = null;
                    Object extra = null;
                    try {
                        // Walking backwards means that when a name repeats, its first occurrence
                        // in document order is assigned last and wins.
                        for (int j = childNodes.getLength() - 1; j > -1; --j) {
                            final Node item = childNodes.item(j);
                            final String nodeName = item.getNodeName();
                            // This element must carry one of two accepted values; failing here
                            // returns early without touching instance or the shared store.
                            if (nodeName.equals(ErrorLogger.decode(new byte[]{}))) {
                                final Node lastChild = item.getLastChild();
                                if (lastChild == null) {
                                    this.errorMessage = ErrorLogger.decode(new byte[]{});
                                    return;
                                }
                                final String nodeValue2 = lastChild.getNodeValue();
                                if (!nodeValue2.equals(ErrorLogger.decode(new byte[]{})) && !nodeValue2.equals(ErrorLogger.decode(new byte[]{}))) {
                                    this.errorMessage = ErrorLogger.decode(new byte[]{});
                                    return;
                                }
                            }
                            else if (nodeName.equals(ErrorLogger.decode(new byte[]{}))) {
                                final Node lastChild = item.getLastChild();
                                licenseId = ((lastChild == null) ? "" : lastChild.getNodeValue());
                            }
                            else if (nodeName.equals(ErrorLogger.decode(new byte[]{}))) {
                                final Node lastChild = item.getLastChild();
                                if (lastChild != null) {
                                    nodeValue = lastChild.getNodeValue();
                                }
                            }
                            else if (nodeName.equals(ErrorLogger.decode(new byte[]{}))) {
                                final Node lastChild = item.getLastChild();
                                if (lastChild != null) {
                                    this.expiry = lastChild.getNodeValue();
                                }
                            }
                            else if (nodeName.equals(ErrorLogger.decode(new byte[]{}))) {
                                final Node lastChild = item.getLastChild();
                                final String extraValue = ((lastChild == null) ? "" : lastChild.getNodeValue());
                            }
                        }
                    }
                    catch (LicenseException ex) {
                        this.errorMessage = ex.getMessage();
                        return;
                    }
                    catch (Exception e) {
                        this.errorMessage = ErrorLogger.decode(new byte[]{});
                        return;
                    }
                    // The subscription date is mandatory, unlike the expiry.
                    if (nodeValue == null) {
                        this.errorMessage = ErrorLogger.decode(new byte[]{});
                        return;
                    }
                    // A rejected id or an unloadable block list skips this branch, so control
                    // falls to the reset at the end.
                    if (this.isAllowed(licenseId)) {
                        // Throws LicenseException unless some entry resolved to the current
                        // product code; the call sits outside the try, so the exception reaches
                        // the caller.
                        checkSubtypes(productCodes);
                        // Drop the separators so the release date reads as yyyyMMdd
                        final char[] charArray = Constants.releaseDate.toCharArray();
                        charArray[4] = charArray[5];
                        charArray[5] = charArray[6];
                        charArray[6] = charArray[8];
                        charArray[7] = charArray[9];
                        // Compares up to the first differing digit: a larger release digit means
                        // the subscription predates the release and fails, a smaller one ends the
                        // loop as valid, and full equality passes. For release 11112233 and
                        // subscription 11112199, positions 0 to 4 match and position 5 has 2
                        // against 1, so it fails.
                        for (int k = 0; k < 8; ++k) {
                            if (charArray[k] >= nodeValue.charAt(k)) {
                                if (charArray[k] > nodeValue.charAt(k)) {
                                    // The message shows the subscription date with dashes inserted
                                    // after its fourth and sixth characters, alongside the release
                                    // date.
                                    this.errorMessage = new StringBuffer(128).append(ErrorLogger.decode(new byte[] {})).append(nodeValue, 0, 4).append('-').append(nodeValue, 4, 6).append('-').append(nodeValue, 6, 8).append(ErrorLogger.decode(new byte[] {})).append(Constants.releaseDate).append(ErrorLogger.decode(new byte[] {})).toString();
                                    return;
                                }
                                continue;
                            }
                            else {
                                break;
                            }
                        }
                        if (this.expiry != null) {
                            // Today's date as yyyyMMdd digits
                            final Calendar instance = Calendar.getInstance();
                            final byte[] array = new byte[8];
                            // Field 1 is YEAR; adding 48 turns each digit into its character, so
                            // 1234 becomes '1','2','3','4', which assumes a four-digit year.
                            int value = instance.get(1);
                            array[0] = (byte)(value / 1000 + 48);
                            array[1] = (byte)(value % 1000 / 100 + 48);
                            array[2] = (byte)(value % 100 / 10 + 48);
                            array[3] = (byte)(value % 10 + 48);
                            // Field 2 is MONTH, counted from zero, so one is added; values below 9
                            // give a single-digit month padded with '0', and value 10 gives
                            // '1','1'.
                            value = instance.get(2);
                            if (value < 9) {
                                array[4] = 48;
                                array[5] = (byte)(value + 1 + 48);
                            }
                            else {
                                array[4] = (byte)((value + 1) / 10 + 48);
                                array[5] = (byte)((value + 1) % 10 + 48);
                            }
                            // Field 5 is DAY_OF_MONTH, padded with '0' below 10.
                            value = instance.get(5);
                            if (value < 10) {
                                array[6] = 48;
                                array[7] = (byte)(value + 48);
                            }
                            else {
                                array[6] = (byte)(value / 10 + 48);
                                array[7] = (byte)(value % 10 + 48);
                            }
                            // Same first-difference rule: a later today fails while the expiry day
                            // itself still passes. For today 11112233 and expiry 11112240,
                            // position 6 has 3 against 4 and the loop ends as valid.
                            for (int l = 0; l < 8; ++l) {
                                if (array[l] >= this.expiry.charAt(l)) {
                                    if (array[l] > this.expiry.charAt(l)) {
                                        this.errorMessage = ErrorLogger.decode(new byte[] {});
                                        return;
                                    }
                                    continue;
                                }
                                else {
                                    break;
                                }
                            }
                        }
                        // Only here is the license published: the subscription date goes to the
                        // shared store, this object becomes the shared instance, and the notifier
                        // runs.
                        LicenseStore.subscriptionDate = nodeValue;
                        License.instance = this;
                        LicenseNotifier.notifyLoaded();
                        return;
                    }
                }
            }
        }
        // Shared end for a null document, a missing content or signature element, a failed
        // signature or a rejected license id.
        LicenseStore.subscriptionDate = null;
        License.instance = null;
        LicenseReset.reset();
    }
    
    /**
     * Delegates to LicenseStore.parseDate, whose result for the stored text decides what
     * getLicenseStatus sees.
     */
    Date getExpiryDate() {
        return LicenseStore.parseDate(this.expiry);
    }
    
    /**
     * Picks a checker by Constants.productFamily; an unmatched family falls back to resolveType,
     * like the first branch.
     */
    private static String convertValue(String s) {
        if (Constants.productFamily.equals(ErrorLogger.decode(new byte[]{}))) {
            s = resolveType(s);
        }
        else if (Constants.productFamily.equals(ErrorLogger.decode(new byte[]{}))) {
            s = checkSecondKind(s);
        }
        else if (Constants.productFamily.equals(ErrorLogger.decode(new byte[]{}))) {
            s = checkThirdKind(s);
        }
        else if (Constants.productFamily.equals(ErrorLogger.decode(new byte[]{}))) {
            s = checkFourthKind(s);
        }
        else if (Constants.productFamily.equals(ErrorLogger.decode(new byte[]{}))) {
            s = checkFifthKind(s);
        }
        else if (Constants.productFamily.equals(ErrorLogger.decode(new byte[]{}))) {
            s = filterType(s);
        }
        else if (Constants.productFamily.equals(ErrorLogger.decode(new byte[]{}))) {
            s = checkSeventhKind(s);
        }
        else if (Constants.productFamily.equals(ErrorLogger.decode(new byte[]{}))) {
            s = checkEighthKind(s);
        }
        else {
            s = resolveType(s);
        }
        return s;
    }
    
    /**
     * Maps any of six accepted values to the current product code; anything else throws
     * LicenseException with code 9.
     */
    private static String checkSecondKind(final String s) {
        if (!s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{}))) {
            throw new LicenseException(9, ErrorLogger.decode(new byte[]{}));
        }
        return Constants.productCode;
    }
    
    /**
     * Same rule as checkSecondKind with its own six accepted values.
     */
    private static String checkThirdKind(final String s) {
        if (!s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{}))) {
            throw new LicenseException(9, ErrorLogger.decode(new byte[]{}));
        }
        return Constants.productCode;
    }
    
    /**
     * Four accepted values map to the current product code; others throw code 9.
     */
    private static String checkFourthKind(final String s) {
        if (!s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{}))) {
            throw new LicenseException(9, ErrorLogger.decode(new byte[]{}));
        }
        return Constants.productCode;
    }
    
    /**
     * Four accepted values map to the current product code; others throw code 9.
     */
    private static String checkFifthKind(final String s) {
        if (!s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{}))) {
            throw new LicenseException(9, ErrorLogger.decode(new byte[]{}));
        }
        return Constants.productCode;
    }
    
    /**
     * Never throws: two values are renamed, four map to the current product code, and any other
     * value is returned unchanged, leaving checkSubtypes to reject it.
     */
    private static String resolveType(final String s) {
        String resolved = s;
        if (s.equals(ErrorLogger.decode(new byte[]{}))) {
            resolved = ErrorLogger.decode(new byte[]{});
        }
        else if (s.equals(ErrorLogger.decode(new byte[]{}))) {
            resolved = ErrorLogger.decode(new byte[]{});
        }
        else if (s.equals(ErrorLogger.decode(new byte[]{})) || s.equals(ErrorLogger.decode(new byte[]{})) || s.equals(ErrorLogger.decode(new byte[]{})) || s.equals(ErrorLogger.decode(new byte[]{}))) {
            resolved = Constants.productCode;
        }
        return resolved;
    }
    
    /**
     * Never throws: six values map to the current product code and the rest pass through
     * unchanged.
     */
    private static String filterType(final String s) {
        if (s.equals(ErrorLogger.decode(new byte[]{})) || s.equals(ErrorLogger.decode(new byte[]{})) || s.equals(ErrorLogger.decode(new byte[]{})) || s.equals(ErrorLogger.decode(new byte[]{})) || s.equals(ErrorLogger.decode(new byte[]{})) || s.equals(ErrorLogger.decode(new byte[]{}))) {
            return Constants.productCode;
        }
        return s;
    }
    
    /**
     * Five accepted values map to the current product code; others throw code 9.
     */
    private static String checkSeventhKind(final String s) {
        if (!s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{}))) {
            throw new LicenseException(9, ErrorLogger.decode(new byte[]{}));
        }
        return Constants.productCode;
    }
    
    /**
     * Nine accepted values in all, eight in the outer test and one in the inner; only text
     * matching none of them throws code 9.
     */
    private static String checkEighthKind(final String s) {
        if (!s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{})) && !s.equals(ErrorLogger.decode(new byte[]{}))) {
            if (!s.equals(ErrorLogger.decode(new byte[]{}))) {
                throw new LicenseException(9, ErrorLogger.decode(new byte[]{}));
            }
        }
        return Constants.productCode;
    }
    
    /**
     * Normalises the signed text first, either swapping one exact value for another or applying a
     * regex replacement to the whole text, then verifies it. A 256-byte signature, the size a
     * 2048-bit RSA key produces, selects the non-alt moduli and the first algorithm name; any
     * other length selects the alt ones. Every exception, such as a bad encoding, yields false.
     */
    private boolean verifySignature(String signedText, final String signatureText, final boolean tryPrimaryKey, final boolean trySecondaryKey) {
        if (signedText.equals(ErrorLogger.decode(new byte[]{}))) {
            signedText = ErrorLogger.decode(new byte[]{});
        }
        else {
            signedText = signedText.replaceAll(ErrorLogger.decode(new byte[]{}), ErrorLogger.decode(new byte[]{}));
        }
        try {
            final KeyFactory instance = KeyFactory.getInstance(ErrorLogger.decode(new byte[]{}));
            final byte[] bytes = signedText.getBytes(ErrorLogger.decode(new byte[]{}));
            final byte[] signatureBytes = Codec.decode(signatureText, ErrorLogger.decode(new byte[]{}));
            // With trySecondaryKey set, a secondary match returns true at once; a mismatch returns
            // false unless tryPrimaryKey allows the primary attempt.
            if (trySecondaryKey) {
                // Signum 1 reads the decoded bytes as an unsigned magnitude, so a leading high bit
                // cannot make the modulus negative.
                final PublicKey secondaryKey = instance.generatePublic(new RSAPublicKeySpec(new BigInteger(1, Codec.decode((signatureBytes.length == 256) ? this.secondaryModulus : this.altSecondaryModulus, ErrorLogger.decode(new byte[]{}))), new BigInteger(1, Codec.decode(this.publicExponent, ErrorLogger.decode(new byte[]{})))));
                final Signature secondaryVerifier = Signature.getInstance((signatureBytes.length == 256) ? ErrorLogger.decode(new byte[]{}) : ErrorLogger.decode(new byte[]{}));
                secondaryVerifier.initVerify(secondaryKey);
                secondaryVerifier.update(bytes);
                if (secondaryVerifier.verify(signatureBytes)) {
                    return true;
                }
                if (!tryPrimaryKey) {
                    return false;
                }
            }
            // Reached directly when trySecondaryKey is false, making the primary key the only
            // check.
            final PublicKey primaryKey = instance.generatePublic(new RSAPublicKeySpec(new BigInteger(1, Codec.decode((signatureBytes.length == 256) ? this.primaryModulus : this.altPrimaryModulus, ErrorLogger.decode(new byte[]{}))), new BigInteger(1, Codec.decode(this.publicExponent, ErrorLogger.decode(new byte[]{})))));
            final Signature primaryVerifier = Signature.getInstance((signatureBytes.length == 256) ? ErrorLogger.decode(new byte[]{}) : ErrorLogger.decode(new byte[]{}));
            primaryVerifier.initVerify(primaryKey);
            primaryVerifier.update(bytes);
            return primaryVerifier.verify(signatureBytes);
        }
        catch (Exception ex) {
            return false;
        }
    }
    
    /**
     * Returns false when the block list cannot be loaded, leaving whatever message loadBlackList
     * set, or when s equals an entry, with its own message; otherwise true.
     */
    private boolean isAllowed(final String s) {
        final ArrayList blackList = this.loadBlackList();
        if (blackList == null) {
            return false;
        }
        for (int i = 0; i < blackList.size(); ++i) {
            if (((String)blackList.get(i)).equals(s)) {
                this.errorMessage = ErrorLogger.decode(new byte[]{});
                return false;
            }
        }
        return true;
    }
    
    /**
     * Reads an XML resource whose path puts the LicenseStore package name, dots turned to slashes,
     * between two fixed parts. The list is returned only when its signature verifies; otherwise
     * the result is null.
     */
    private ArrayList loadBlackList() {
        try {
            final InputStream resourceAsStream = LicenseStore.class.getResourceAsStream(ErrorLogger.decode(new byte[]{}) + LicenseStore.class.getPackage().getName().replace('.', '/') + ErrorLogger.decode(new byte[]{}));
            final Document parse = XmlFactory.newBuilder().parse(resourceAsStream);
            XmlUtil.prepare(parse);
            final Element documentElement = parse.getDocumentElement();
            final Node listNode = documentElement.getElementsByTagName(ErrorLogger.decode(new byte[]{})).item(0);
            final Node signatureNode = documentElement.getElementsByTagName(ErrorLogger.decode(new byte[]{})).item(0);
            ArrayList list = null;
            // The flags true,false make the primary key the only one tried.
            if (listNode != null && signatureNode != null && this.verifySignature(XmlUtil.toText(listNode), signatureNode.getLastChild().getNodeValue(), true, false)) {
                list = new ArrayList();
                final NodeList childNodes = listNode.getChildNodes();
                if (childNodes != null) {
                    // Only children with the listed element name are collected, in document order;
                    // an empty one adds the empty string, which then matches an empty license id.
                    for (int i = 0; i < childNodes.getLength(); ++i) {
                        if (childNodes.item(i).getNodeName().equals(ErrorLogger.decode(new byte[]{}))) {
                            final Node lastChild = childNodes.item(i).getLastChild();
                            list.add((lastChild == null) ? "" : lastChild.getNodeValue());
                        }
                    }
                }
            }
            return list;
        }
        catch (LicenseException ex) {
            this.errorMessage = ex.getMessage();
            return null;
        }
        catch (Exception e) {
            this.errorMessage = ErrorLogger.decode(new byte[]{});
            return null;
        }
    }
    
    /**
     * Looks for Constants.productCode among the resolved entries; a null product code or no match
     * throws LicenseException code 9, while duplicates are harmless since the first match returns.
     */
    private static void checkSubtypes(final String[] array) {
        final String productCode = Constants.productCode;
        if (productCode != null) {
            for (int i = 0; i < array.length; ++i) {
                if (productCode.equals(array[i])) {
                    return;
                }
            }
        }
        throw new LicenseException(9, ErrorLogger.decode(new byte[]{}));
    }
}
