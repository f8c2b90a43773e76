/*
 * Signs an OPC package by filling in the hooks of PackageSigner with XPS-style digital-signature
 * part names and selection rules. For a given part, or for the package itself when the part is
 * null, writeRelationships builds one reference to that relationships part. A relationship
 * transform on that reference lists the relationship types to sign, and XML canonicalization
 * follows it. Relationships whose targets are metadata or signature parts are left out by
 * isExcludedPart. Signature and certificate parts take the first free numbered name, and
 * DigitalSignatureXmlWriter produces the signature markup.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ByteSink;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.OpcPackage;
import com.belvovio.search.internal.border.internal.OpcPart;
import com.belvovio.search.internal.border.internal.Relationship;
import com.belvovio.search.internal.border.internal.RelationshipCollection;
import com.belvovio.search.internal.border.internal.StringUtils;
import com.belvovio.search.internal.border.internal.ThumbnailRelationships;

import java.util.ArrayList;

final class SignatureOriginPart extends PackageSigner
{
    /**
     * Static and shared by every instance; isExcludedPart matches these names by exact string
     * equality.
     */
    private static ArrayList<String> excludedPartNames = new ArrayList<String>();
    static
    {
        ListUtil.add(excludedPartNames, "/[Content_Types].xml");
        ListUtil.add(excludedPartNames, "/docProps/app.xml");
        ListUtil.add(excludedPartNames, "/docProps/core.xml");
        ListUtil.add(excludedPartNames, "/Annotations.xml");
    }
    
    SignatureOriginPart(OpcPackage pkg)
    {
        super(pkg, false);
    }
    
    @Override
    protected final void writeRelationships(OpcPackage pkg, OpcPart part, ReferenceList transformList)
    {
        // A null part stands for the package itself, whose relationships part name is derived from
        // an empty part name.
        String verificationStreamName = MathUtil2.getRelationshipsPartName(part == null
            ? ""
            : part.getName()
        );
        
        PartReference signedPart = new PartReference(verificationStreamName, "application/vnd.openxmlformats-package.relationships+xml");
        // The cast relies on forAlgorithm returning a RelationshipTransform for this algorithm
        // URI.
        RelationshipTransform transform = (RelationshipTransform)TransformAlgorithm.forAlgorithm("http://schemas.openxmlformats.org/package/2006/RelationshipTransform");
        signedPart.getTransforms().add(transform);
        
        int numberOfPartsInTransform = 0;
        RelationshipCollection relationships = part == null
            ? pkg.getRelationships()
            : part.getRelationships();
        
        for (Relationship relationship : relationships)
        {
            if (relationship.isExternal()) continue;
            // Package-level targets get a leading slash, so a target of "docProps/thumbnail.jpeg"
            // is looked up as "/docProps/thumbnail.jpeg".
            OpcPart otherPart = part == null
                ? pkg.getPart(StringUtils.format("/{0}", relationship.getTarget()))
                : pkg.getPart(part.getTargetName(relationship));
            
            // A target with no part in the package comes back null, and isExcludedPart rejects it,
            // so it is skipped without being counted.
            if (isExcludedPart(otherPart)) continue;
            transform.addRelationshipType(relationship.getRelationshipType());
            numberOfPartsInTransform++;
        }
        
        ThumbnailRelationships thumbnail = ThumbnailRelationships.create(false);
        CorePropertiesRelationships coreProperties = new CorePropertiesRelationships(false);
        // The thumbnail and core-properties types added here do not increase
        // numberOfPartsInTransform.
        if (part != null)
        {
            if ("application/vnd.ms-package.xps-fixeddocument+xml".equals(part.getContentType()))
            {
                transform.addRelationshipType(thumbnail.getPrimaryType());
                transform.addRelationshipType(thumbnail.getSecondaryType());
            }
            else if ("application/vnd.ms-package.xps-fixedpage+xml".equals(part.getContentType()))
            {
                transform.addRelationshipType(coreProperties.getRelationshipType());
            }
        }
        // Canonicalization is appended after the relationship transform, so it runs on the
        // filtered relationships.
        signedPart.getTransforms().add(TransformAlgorithm.forAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315"));
        
        // The reference is added only if at least one relationship passed the filter; the
        // fixed-document and fixed-page extra types alone never cause it to be added.
        if (numberOfPartsInTransform > 0)
        {
            transformList.addReference(signedPart);
        }
    }
    
    @Override
    protected final String getOriginPartName()
    {
        return "/package/services/digital-signature/origin.psdsor";
    }
    
    @Override
    protected final String getSignaturePartName(OpcPackage pkg)
    {
        // Probes sig1, sig2 and so on, returning the first name with no part: if sig1 and sig2
        // exist, sig3 is returned. The loop has no upper bound.
        int iterator = 1;
        do
        {
            if (pkg.getPart(StringUtils.format("/package/services/digital-signature/xml-signature/sig{0}.psdsxs", iterator)) == null)
                return StringUtils.format("/package/services/digital-signature/xml-signature/sig{0}.psdsxs", iterator);
            
            iterator++;
        }
        while (true);
    }
    
    @Override
    protected final ByteSink createSignaturePart(ReferenceList transformList, DigitalSignature signature) throws Exception
    {
        DigitalSignatureXmlWriter signatureMarkupBuilder = null;
        signatureMarkupBuilder = new DigitalSignatureXmlWriter();
        
        return signatureMarkupBuilder.createSignature(transformList, signature);
    }
    
    @Override
    protected final String getCertificatePartName(OpcPackage pkg)
    {
        // Numbered independently of the signature parts, so a certificate may end up at a
        // different number than its signature.
        int iterator = 1;
        do
        {
            if (pkg.getPart(StringUtils.format("/package/services/digital-signature/certificate/sig{0}.cer", iterator)) == null)
                return StringUtils.format("/package/services/digital-signature/certificate/sig{0}.cer", iterator);
            
            iterator++;
        }
        while (true);
    }
    
    @Override
    protected final boolean isExcludedPart(OpcPart part)
    {
        // A null part counts as excluded, which covers relationship targets missing from the
        // package.
        if (part == null) return true;
        if (excludedPartNames.contains(part.getName())) return true;
        
        // Existing signature, origin and certificate parts are matched by content type, so they
        // are never covered by a new signature whatever their names.
        if ("application/vnd.openxmlformats-package.digital-signature-xmlsignature+xml".equals(part
                                   .getContentType()))
            return true;
        
        if ("application/vnd.openxmlformats-package.digital-signature-origin".equals(part
                                   .getContentType()))
            return true;
        
        if ("application/vnd.openxmlformats-package.digital-signature-certificate".equals(part
                                   .getContentType()))
            return true;
        
        return false;
    }
}
