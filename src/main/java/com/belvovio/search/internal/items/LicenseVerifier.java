/*
 * Bills locally accumulated money and unit balances to a remote service and adjusts retry state
 * according to the outcome. refreshLicense drives everything: it reads the balances from
 * LicenseState, fetches response nodes for the product name and version, fetches the license
 * behind the first product, picks the items whose type matches a nonzero balance, and submits one
 * usage record per item. Each request builds a TextCipher from endpointUrl, apiKey and apiSecret,
 * and each reply is parsed as XML with DOM. Failure counters and timestamps live in LicenseState
 * and are touched only under its two locks; repeated failures can replace the shared static
 * instance.
 */
package com.belvovio.search.internal.items;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds the connection settings and the product identity; every remote call rebuilds its CipherKey
 * and TextCipher from these fields rather than caching them.
 */
class LicenseVerifier {

    /**
     * Shared instance created when the class loads; refreshLicense may swap it for a fresh one, so
     * callers should re-read it through getInstance instead of keeping a reference.
     */
    static LicenseVerifier instance = new LicenseVerifier();

    static LicenseVerifier getInstance() {
        return instance;
    }

    /**
     * Starts at 0x1000 (4096), so getFlagCode returns 0 and isSpecialMode returns false until
     * something sets it to exactly 256.
     */
    private int statusFlags = 0x1000;
    /**
     * Field initializers run before this body, so the values chosen here replace the defaults
     * declared below; hostName keeps its default unless hostOverride is set.
     */
    public LicenseVerifier() {
        if (LicenseConfig.offlineMode) {
            endpointUrl = StringDecoder.decode(new byte[]{});
            apiKey = StringDecoder.decode(new byte[]{});
            apiSecret = StringDecoder.decode(new byte[]{});
        } else {
            endpointUrl = StringDecoder.decode(new byte[]{});
            apiKey = StringDecoder.decode(new byte[]{});
            apiSecret = StringDecoder.decode(new byte[]{});
        }
        if(LicenseConfig.hostOverride) {
            hostName = StringDecoder.decode(new byte[]{});
        }
    }

    /**
     * Both start null in a fresh instance, and refreshLicense returns at once while either is
     * null.
     */
    private String productName;
    private String productVersion;

    /**
     * Defaults that are overwritten by the constructor, except hostName when hostOverride is off.
     */
    private String endpointUrl = StringDecoder.decode(new byte[]{});
    private String apiKey = StringDecoder.decode(new byte[]{});
    private String apiSecret = StringDecoder.decode(new byte[]{});

    private String hostName = StringDecoder.decode(new byte[]{});

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, which still fits in int arithmetic before widening to
     * long.
     */
    private final long oneDayMillis = 24 * 60 * 60 * 1000;
    /**
     * Failures must exceed this count, so at least 11, before the instance can be replaced.
     */
    private final int maxFailures = 10;
    /**
     * The first recorded failure must be older than one day, as well as the count being over the
     * limit.
     */
    private final long retryIntervalMillis = oneDayMillis;

    /**
     * Returns true only for a non-empty list whose first node has a non-null name containing,
     * after lowercasing, one of three fixed substrings; refreshLicense goes on to billing only
     * when this is true.
     */
    private boolean hasFailureStatus(List<ResponseNode> nodes) {
        boolean hasStatus = false;

        if (nodes != null && nodes.size() > 0) {
            String name = nodes.get(0).getName();
            if (name != null) {
                name = name.toLowerCase();
                if (name.indexOf(StringDecoder.decode(new byte[]{})) != -1 || name.indexOf(StringDecoder.decode(new byte[]{})) != -1 || name.indexOf(StringDecoder.decode(new byte[]{})) != -1) {
                    hasStatus = true;
                }
            }
        }

        return hasStatus;
    }

    /**
     * Returns null for a null or empty reply; otherwise returns one ResponseNode for each child
     * node of the root, whatever its node type, in document order.
     */
    private List<ResponseNode> fetchNodes(String productName, String productVersion) throws Exception {
        CipherKey key = new CipherKey(endpointUrl, apiKey);
        TextCipher cipher = TextCipher.create(key, apiSecret, false);

        String requestPath = StringDecoder.decode(new byte[]{});
        // replaceAll treats its first argument as a regular expression, whereas replace matches it
        // literally.
        requestPath = requestPath.replace(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{})).replaceAll(StringDecoder.decode(new byte[]{}), "");

        String content = StringDecoder.decode(new byte[]{});

        Map<String, String> urlParameters = new HashMap<String, String>();
        Map<String, String> headers = new HashMap<String, String>();

        // hostName is the fallback; the first matching prefix of the lowercased product name picks
        // a fixed value instead, and later prefixes are not checked.
        String productUrlValue = hostName;
        String lowerName = productName.toLowerCase();
        if (lowerName.startsWith(StringDecoder.decode(new byte[]{}))) {
            productUrlValue = StringDecoder.decode(new byte[]{});
        } else if (lowerName.startsWith(StringDecoder.decode(new byte[]{}))) {
            productUrlValue = StringDecoder.decode(new byte[]{});
        } else if (lowerName.startsWith(StringDecoder.decode(new byte[]{}))) {
            productUrlValue = StringDecoder.decode(new byte[]{});
        } else if (lowerName.startsWith(StringDecoder.decode(new byte[]{}))) {
            productUrlValue = StringDecoder.decode(new byte[]{});
        }

        // The placeholders are filled with the encoded host value, name and version, and a final
        // regex removal strips whatever template text is left.
        requestPath = requestPath.replace(StringDecoder.decode(new byte[]{}), TextCipher.encodeValue(productUrlValue)).replace(StringDecoder.decode(new byte[]{}), TextCipher.encodeValue(productName)).replace(StringDecoder.decode(new byte[]{}), TextCipher.encodeValue(productVersion)).replaceAll(StringDecoder.decode(new byte[]{}), "");

        // The null argument means no request body; submitUsage passes its payload in that
        // position.
        String xmlResponse = cipher.process(requestPath, content, urlParameters, null, headers);

        if (xmlResponse != null && xmlResponse.length() != 0) {
            try {
                StringReader stringReader = new StringReader(xmlResponse);
                InputSource inputSource = new InputSource(stringReader);

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Turns on the JAXP secure-processing feature; if the factory rejects it, the
                // exception is caught below like a parse error.
                dbf.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(inputSource);

                Element documentElement = doc.getDocumentElement();
                List<ResponseNode> nodeList = new ArrayList<ResponseNode>();
                if (documentElement != null) {
                    NodeList nodes = documentElement.getChildNodes();

                    // parseResponseNode also runs Long.parseLong, so a non-numeric id ends up in
                    // the catch block below as error 1006.
                    for (int idx = 0; idx < nodes.getLength(); idx++) {
                        Node node = nodes.item(idx);
                        nodeList.add(parseResponseNode(node));
                    }
                }

                return nodeList;

            } catch (Exception ex) {
                String[] arguments = {xmlResponse};
                // Wraps any parse or conversion failure with code 1006 and the raw reply as its
                // argument, so refreshLicense treats it as a non-500 failure.
                throw new ServiceException(1006, arguments, StringDecoder.decode(new byte[]{}) + ex.getMessage(), ex);
            }
        }

        return null;
    }

    // Returns 1 when the instance carries the 256 status flag, otherwise 0.
    static int getFlagCode() {
        if (instance == null || instance.statusFlags != 256) {
            return 0;
        }
        return 1;
    }

    /**
     * False whenever the instance is null or the flag is anything other than 256, including the
     * initial 4096.
     */
    static boolean isSpecialMode() {
        return instance != null && instance.statusFlags == 256;
    }

    /**
     * Looks up a single license by id and maps the root element of the reply onto a LicenseInfo;
     * an empty reply yields null.
     */
    private LicenseInfo fetchLicense(Long licenseId) throws Exception {
        CipherKey key = new CipherKey(endpointUrl, apiKey);
        TextCipher cipher = TextCipher.create(key, apiSecret, false);

        String requestPath = StringDecoder.decode(new byte[]{});
        requestPath = requestPath.replace(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{})).replaceAll(StringDecoder.decode(new byte[]{}), "");

        String content = StringDecoder.decode(new byte[]{});

        Map<String, String> urlParameters = new HashMap<String, String>();
        Map<String, String> headers = new HashMap<String, String>();

        // With a null id the placeholder stays in the path until the regex removal below strips
        // it.
        if (licenseId != null) {
            requestPath = requestPath.replace(StringDecoder.decode(new byte[]{}), TextCipher.encodeValue(licenseId));
        }

        requestPath = requestPath.replaceAll(StringDecoder.decode(new byte[]{}), "");

        String xmlResponse = cipher.process(requestPath, content, urlParameters, null, headers);

        if (xmlResponse != null && xmlResponse.length() != 0) {
            try {

                StringReader stringReader = new StringReader(xmlResponse);
                InputSource inputSource = new InputSource(stringReader);

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(inputSource);
                Element documentElement = doc.getDocumentElement();
                LicenseInfo license = null;
                // A document without a root element gives a null license, which refreshLicense
                // treats as having no replacement product.
                if (documentElement != null) {
                    license = parseLicenseNode(documentElement);
                }

                return license;
            } catch (Exception ex) {
                String[] arguments = {xmlResponse};
                throw new ServiceException(1006, arguments, StringDecoder.decode(new byte[]{}) + ex.getMessage(), ex);
            }
        }

        return null;
    }

    /**
     * Runs one billing cycle; the balances read here are either billed or put back through
     * restoreMoney and restoreUnits, except when the first check fails and the instance is
     * replaced.
     */
    void refreshLicense() {
        if (productName == null || productVersion == null) {
            return;
        }

        double money = LicenseState.getInstance().getMoneyBalance();
        long units = LicenseState.getInstance().getUnitBalance();

        // Nothing is owed, so no request is made and the failure and check state stay as they are.
        if (money == 0 && units == 0) {
            return;
        }

        // isFailedRequest clears only after a successful submitUsage; needLogFailedTimes marks a
        // failure for the counters; requestCompleted marks that the outer try ended without an
        // exception.
        boolean isFailedRequest = true;
        boolean needLogFailedTimes = false;
        boolean requestCompleted = false;
        try {
            List<ResponseNode> nodes = fetchNodes(productName, productVersion);

            // When the first node's name does not pass the check, a fresh instance replaces the
            // shared one and the method returns without restoring balances or touching the
            // counters.
            if (!hasFailureStatus(nodes)) {
                instance = new LicenseVerifier();
                return;
            }
            // Every link in this chain must exist; otherwise nothing is billed, the balances are
            // restored below, and the counters are reset because no failure was logged.
            if (nodes != null
                    && nodes.size() > 0
                    && nodes.get(0).getProducts() != null
                    && nodes.get(0).getProducts().size() > 0
                    && nodes.get(0).getProducts().get(0).getProductInfo() != null) {
                ProductInfo product = nodes.get(0).getProducts().get(0).getProductInfo();
                LicenseInfo license = fetchLicense(product.getLicenseId());

                if (license != null) {
                    // Prefers the license's copy of the product with the same id; if no id
                    // matches, the copy from the node is kept.
                    for (ProductInfo prod : license.getProducts()) {
                        if (prod.getId().longValue() == product.getId().longValue()) {
                            product = prod;
                            break;
                        }
                    }
                }

                // An item is kept for the first type only while money is above zero, and for the
                // second type only while units are above zero; for example, money 2.5 and units 0
                // keeps only first-type items.
                List<LicenseItem> items = new ArrayList<LicenseItem>();
                for (LicenseItem item : product.getItems()) {
                    if (money > 0 && item.getType().equals(StringDecoder.decode(new byte[]{}))) {
                        items.add(item);
                    } else if (units > 0 && item.getType().equals(StringDecoder.decode(new byte[]{}))) {
                        items.add(item);
                    }
                }

                if (items != null && items.size() > 0 && (money > 0 || units > 0)) {
                    List<UsageRecord> records = new ArrayList<UsageRecord>();
                    for (LicenseItem item : items) {
                        if (item.getType().equals(StringDecoder.decode(new byte[]{}))) {
                            UsageRecord rec = new UsageRecord();
                            rec.setItemId(item.getId());
                            rec.setAmount(money);
                            // The license id on each record is the first node's id, which is also
                            // the target that submitUsage puts into the path.
                            rec.setLicenseId(nodes.get(0).getId());
                            rec.setBilled(true);
                            records.add(rec);
                        } else if (item.getType().equals(StringDecoder.decode(new byte[]{}))) {
                            UsageRecord rec = new UsageRecord();
                            rec.setItemId(item.getId());
                            // Units are sent as a double amount, so 7 units become 7.0.
                            rec.setAmount((double) units);
                            rec.setLicenseId(nodes.get(0).getId());
                            rec.setBilled(true);
                            records.add(rec);
                        }
                    }

                    // A failed submit is counted as a failure but still leaves requestCompleted to
                    // be set below.
                    try {
                        submitUsage(nodes.get(0).getId(), records);
                        isFailedRequest = false;
                    } catch (Exception ex) {
                        needLogFailedTimes = true;
                    }
                }
            }

            requestCompleted = true;
        } catch (ServiceException serviceEx) {
            // A 500 counts as a failure only once more than a day has passed since the first 500
            // in the current streak; earlier 500s just start or keep that timer.
            if (serviceEx.getErrorCode() == 500) {
                boolean overOneDay = false;
                LicenseState.getInstance().checkLock.lock();
                try {
                    if (LicenseState.getInstance().lastCheckMillis == -1) {
                        LicenseState.getInstance().lastCheckMillis = System.currentTimeMillis();
                    }

                    // For example, a first 500 at time T followed by another at T plus 25 hours
                    // gives a difference above 86,400,000, so that failure is logged.
                    if (System.currentTimeMillis() - LicenseState.getInstance().lastCheckMillis > oneDayMillis) {
                        overOneDay = true;
                    }

                } finally {
                    LicenseState.getInstance().checkLock.unlock();
                }

                if (overOneDay) {
                    needLogFailedTimes = true;
                }
            } else {
                needLogFailedTimes = true;
            }
        } catch (Exception ex) {
            needLogFailedTimes = true;
        }

        // Puts the unbilled amounts back into LicenseState so the next cycle can try again with
        // them.
        if (isFailedRequest) {
            LicenseState.getInstance().restoreMoney(money, false);
            LicenseState.getInstance().restoreUnits(units, false);
        }
        // The streak starts at the first failure; both conditions below must hold, for example 11
        // failures with the first more than a day ago, before the shared instance is replaced.
        if (needLogFailedTimes) {
            LicenseState.getInstance().failureLock.lock();
            try {
                if (LicenseState.getInstance().firstFailureMillis == -1) {
                    LicenseState.getInstance().firstFailureMillis = System.currentTimeMillis();
                }

                LicenseState.getInstance().failureCount++;

                if (System.currentTimeMillis() - LicenseState.getInstance().firstFailureMillis > retryIntervalMillis
                        && LicenseState.getInstance().failureCount > maxFailures) {

                    instance = new LicenseVerifier();
                }
            } finally {
                LicenseState.getInstance().failureLock.unlock();
            }
        } else {
            // Any cycle without a logged failure, including one that billed nothing, clears the
            // failure streak.
            LicenseState.getInstance().failureLock.lock();
            try {
                LicenseState.getInstance().firstFailureMillis = -1;
                LicenseState.getInstance().failureCount = 0;
            } finally {
                LicenseState.getInstance().failureLock.unlock();
            }
        }

        // Clears the 500 timer so that the next 500 starts a new one-day window.
        if (requestCompleted) {
            LicenseState.getInstance().checkLock.lock();
            try {
                LicenseState.getInstance().lastCheckMillis = -1;
            } finally {
                LicenseState.getInstance().checkLock.unlock();
            }
        }
    }

    /**
     * Sends the records as the request body to a path built around the node id; the reply is
     * ignored, and any exception goes back to refreshLicense.
     */
    private void submitUsage(Long nodeId, List<UsageRecord> records) throws Exception {
        CipherKey key = new CipherKey(endpointUrl, apiKey);
        TextCipher cipher = TextCipher.create(key, apiSecret, false);

        String requestPath = StringDecoder.decode(new byte[]{});
        requestPath = requestPath.replace(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{})).replaceAll(StringDecoder.decode(new byte[]{}), "");

        String content = StringDecoder.decode(new byte[]{});

        Map<String, String> urlParameters = new HashMap<String, String>();
        Map<String, String> headers = new HashMap<String, String>();

        requestPath = requestPath.replace(StringDecoder.decode(new byte[]{}), TextCipher.encodeValue(nodeId)).replaceAll(StringDecoder.decode(new byte[]{}), "");

        String requestContent = buildPayload(records);

        cipher.process(requestPath, content, urlParameters, requestContent, headers);

    }

    /**
     * Builds the usage body as a fixed opening, one block per record and a fixed closing, so an
     * empty list still yields the opening and closing alone.
     */
    private String buildPayload(List<UsageRecord> records) {
        StringBuilder sb = new StringBuilder();

        sb.append(StringDecoder.decode(new byte[]{}));
        sb.append(StringDecoder.decode(new byte[]{}));

        for (UsageRecord rec : records) {
            sb.append(StringDecoder.decode(new byte[]{}));
            // Label, comment and tag are written only when non-null, while quantity, item id and
            // amount are always written through String.valueOf.
            if (rec.getLabel() != null) {
                sb.append(StringDecoder.decode(new byte[]{}) + rec.getLabel() + StringDecoder.decode(new byte[]{}));
            }

            sb.append(StringDecoder.decode(new byte[]{}) + String.valueOf(rec.getQuantity()) + StringDecoder.decode(new byte[]{}));
            if (rec.getComment() != null) {
                sb.append(StringDecoder.decode(new byte[]{}) + rec.getComment() + StringDecoder.decode(new byte[]{}));
            }
            sb.append(StringDecoder.decode(new byte[]{}) + String.valueOf(rec.getItemId()) + StringDecoder.decode(new byte[]{}));
            // A null detail is replaced by a fixed fallback string instead of being formatted.
            sb.append(StringDecoder.decode(new byte[]{}) + (rec.getDetail() == null ? StringDecoder.decode(new byte[]{}) : String.format(Locale.US, "", rec.getDetail())) + StringDecoder.decode(new byte[]{}));
            sb.append(StringDecoder.decode(new byte[]{}) + String.valueOf(rec.getAmount()) + StringDecoder.decode(new byte[]{}));
            if (rec.getTag() != null) {
                sb.append(StringDecoder.decode(new byte[]{}) + rec.getTag() + StringDecoder.decode(new byte[]{}));
            }

            sb.append(StringDecoder.decode(new byte[]{}));

            sb.append(StringDecoder.decode(new byte[]{}));
        }
        sb.append(StringDecoder.decode(new byte[]{}));

        return sb.toString();
    }

    /**
     * Reads a node's id and name and its product list; each child of the product container becomes
     * a ProductEntry added before its fields are read, so children without matching fields still
     * appear as empty entries.
     */
    private ResponseNode parseResponseNode(Node node) {
        ResponseNode responseNode = new ResponseNode();
        NodeList childNodes = node.getChildNodes();

        for (int idx = 0; idx < childNodes.getLength(); idx++) {
            Node child = childNodes.item(idx);
            if (child.getNodeName().equals(StringDecoder.decode(new byte[]{}))) {
                NodeList prodNodes = child.getChildNodes();
                for (int idxProd = 0; idxProd < prodNodes.getLength(); idxProd++) {
                    Node prodNode = prodNodes.item(idxProd);
                    ProductEntry product = new ProductEntry();
                    responseNode.getProducts().add(product);
                    NodeList chProdNodes = prodNode.getChildNodes();
                    for (int idxEntry = 0; idxEntry < chProdNodes.getLength(); idxEntry++) {
                        Node chProdNode = chProdNodes.item(idxEntry);
                        if (chProdNode.getNodeName().equals("")) {
                            product.setId(Long.parseLong(chProdNode.getTextContent()));
                        } else if (chProdNode.getNodeName().equals(StringDecoder.decode(new byte[]{}))) {
                            product.setProductInfo(parseProductNode(chProdNode));
                        }
                    }
                }
            } else if (child.getNodeName().equals("")) {
                // Long.parseLong throws on non-numeric text, and the caller turns that into error
                // 1006.
                responseNode.setId(Long.parseLong(child.getTextContent()));
            } else if (child.getNodeName().equals(StringDecoder.decode(new byte[]{}))) {
                responseNode.setName(child.getTextContent());
            }
        }

        return responseNode;
    }

    /**
     * Maps id, name and product children onto a LicenseInfo; every child of the product container,
     * whatever its node type, is parsed as a product.
     */
    private LicenseInfo parseLicenseNode(Node node) {
        LicenseInfo license = new LicenseInfo();

        NodeList childNodes = node.getChildNodes();
        for (int idx = 0; idx < childNodes.getLength(); idx++) {
            Node child = childNodes.item(idx);
            if (child.getNodeName().equals("")) {
                license.setId(Long.parseLong(child.getTextContent()));
            } else if (child.getNodeName().equals(StringDecoder.decode(new byte[]{}))) {
                license.setName(child.getTextContent());
            } else if (child.getNodeName().equals(StringDecoder.decode(new byte[]{}))) {
                NodeList prodNodes = child.getChildNodes();
                for (int idxProd = 0; idxProd < prodNodes.getLength(); idxProd++) {
                    Node prodNode = prodNodes.item(idxProd);
                    license.getProducts().add(parseProductNode(prodNode));
                }
            }
        }

        return license;
    }

    /**
     * Reads id, name, version code and items; numeric fields use Long.parseLong, so bad text
     * throws NumberFormatException to the caller.
     */
    private ProductInfo parseProductNode(Node node) {
        ProductInfo product = new ProductInfo();

        NodeList childNodes = node.getChildNodes();
        for (int idx = 0; idx < childNodes.getLength(); idx++) {
            Node child = childNodes.item(idx);
            if (child.getNodeName().equals("")) {
                product.setId(Long.parseLong(child.getTextContent()));
            } else if (child.getNodeName().equals(StringDecoder.decode(new byte[]{}))) {
                product.setName(child.getTextContent());
            } else if (child.getNodeName().equals(StringDecoder.decode(new byte[]{}))) {
                product.setVersionCode(Long.parseLong(child.getTextContent()));
            } else if (child.getNodeName().equals(StringDecoder.decode(new byte[]{}))) {
                NodeList itemNodes = child.getChildNodes();
                for (int idxItem = 0; idxItem < itemNodes.getLength(); idxItem++) {
                    Node itemNode = itemNodes.item(idxItem);
                    // Every child of the item container becomes a LicenseItem, and its type stays
                    // unset when no type field is present, which refreshLicense then compares with
                    // equals.
                    LicenseItem item = new LicenseItem();
                    product.getItems().add(item);
                    NodeList chItemNodes = itemNode.getChildNodes();
                    for (int idxEntry = 0; idxEntry < chItemNodes.getLength(); idxEntry++) {
                        Node chItemNode = chItemNodes.item(idxEntry);
                        if (chItemNode.getNodeName().equals("")) {
                            item.setId(Long.parseLong(chItemNode.getTextContent()));
                        } else if (chItemNode.getNodeName().equals(StringDecoder.decode(new byte[]{}))) {
                            item.setType(chItemNode.getTextContent());
                        }
                    }
                }
            }
        }

        return product;
    }
}
