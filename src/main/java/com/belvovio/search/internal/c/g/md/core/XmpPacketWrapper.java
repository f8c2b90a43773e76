package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ArgumentNullException;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.TextUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyMap;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.m.TextBuilder;
import com.belvovio.search.internal.c.g.md.tagging.DublinCoreTags;

import java.util.Iterator;

/**
 * Represents XMP packet.
 */
public class XmpPacketWrapper extends com.belvovio.search.internal.c.g.md.core.MetadataPackage implements IXmpType {
    /**
     * Starts with default header and trailer processing instructions and no meta wrapper.
     */
    public XmpPacketWrapper() {
        this(new XmpHeaderPI(), new XmpTrailerPI(), null);
    }

	public XmpPacketWrapper(XmpHeaderPI header, XmpTrailerPI trailer, XmpMeta xmpMeta)
	{
		// Header and trailer go through their setters, so both are logged as changes. Meta is
		// assigned directly, so it is neither logged nor put into tracking. RDF properties must
		// exist before getXmpRepresentation runs.
		super(MetadataType.Xmp);
		setHeaderPI(header);
		setTrailerPI(trailer);
		this.meta = xmpMeta;
		setRdfProperties(new RdfProperties());
		// The collection is built from this packet's descriptor map. The packet's property map and
		// counts are delegated to it.
		setPackageCollection(new PackageCollection(getDescriptorMap()));
	}

    //region [Public API]

    private XmpHeaderPI headerPI;


    /**
     * Gets Xpacket header processing instruction.
     *
     * @return The processing instruction.
     */
    public final XmpHeaderPI getHeaderPI() {
        return headerPI;
    }

    /**
     * Sets Xpacket header processing instruction.
     *
     * @param value The value being set.
     */
    public final void setHeaderPI(XmpHeaderPI value) {
        headerPI = value;
        logAddOrUpdate("HeaderPI");
    }

    private XmpMeta meta;

    /**
     * Gets XMP wrapper around the RDF portion of the packet.
     */
    public final XmpMeta getMeta() {
        return meta;
    }

    public final void setMeta(XmpMeta value) {
        meta = value;
        logAddOrUpdate("XmpMeta");
        // A meta object set after tracking has begun starts its own tracking, so its later edits
        // show up in hasChanges.
        if (meta != null && isTracking())
            meta.beginChangeTracking();
    }


    private XmpTrailerPI trailerPI;

    /**
     * Gets XMP packet trailer processing instruction.
     * Use this property to check if the packet is read-only.
     *
     * @return The processing instruction.
     */
    public final XmpTrailerPI getTrailerPI() {
        return trailerPI;
    }

    /**
     * Sets XMP packet trailer processing instruction.
     *
     * @param value The value being set.
     */
    public final void setTrailerPI(XmpTrailerPI value) {
        trailerPI = value;
        logAddOrUpdate("TrailerPI");
    }

    /**
     * Gets array of XMP packages.
     *
     * @return The packages.
     */
    public final XmpPackage[] getPackages() {
        return getPackageCollection().getPackages();
    }

    /**
     * Gets the total number of packages in the XMP packet.
     *
     * @return The number of packages in the packet.
     */
    public final int getPackageCount() {
        return getPackageCollection().getCount();
    }

    private XmpSchemes schemes;
    /**
     * Gets Schemes wrapper for all packages in current packet.
     */
    public final XmpSchemes getSchemes() {
        // Built on first use and kept. It wraps the live collection, so later package changes are
        // visible through it.
        if(schemes==null)
            schemes=new XmpSchemes(getPackageCollection());
        return schemes;
    }

    /**
     * Gets property map for current packet.
     */
    @Override
    PropertyMap<String, MetadataProperty> getPropertyMap() {
        return getPackageCollection().getPropertyMap();
    }


    private RdfProperties rdfProperties;

    /**
     * Gets the RDF properties of current packet.
     *
     * @return The RDF properties.
     */

    final RdfProperties getRdfProperties()

    {
        return rdfProperties;
    }

    final void setRdfProperties(RdfProperties value)

    {
        rdfProperties = value;
    }

    /**
     * Gets total number of properties in current packet.
     *
     * @return The number of properties.
     */
    final int getPropertyCount()

    {
        return getPackageCollection().getPropertyCount();
    }

    private PackageCollection packageCollection;
    private PackageCollection getPackageCollection() {
        return packageCollection;
    }
    private void setPackageCollection(PackageCollection value) {
        packageCollection=value;
    }


    /**
     * Adds new package the packets collection.
     *
     * @param package_ The package to add.
     */
    public final void addPackage(XmpPackage package_) {
        getPackageCollection().add(package_);
    }


    /**
     * Gets existing collection package by namespace.
     *
     * @param namespaceUri The package namespace.
     * @return The packets collection item
     * @throws ArgumentNullException Package namespace cannot be null or empty.
     */
    public final XmpPackage getPackage(String namespaceUri) {
        // An empty URI is rejected with the same ArgumentNullException as null.
        if (TextUtils.isNullOrEmpty(namespaceUri))
            throw new ArgumentNullException("namespaceUri");
        return getPackageCollection().getPackage(namespaceUri);
    }


    /**
     * Indicates whether or not collection contains package with the specified namespace.
     *
     * @param namespaceUri The package namespace.
     * @return Returns {@code true} if collection contains package with the specified namespace. Otherwise, {@code false}.
     * @throws ArgumentNullException Package namespace cannot be null or empty.
     */
    public final boolean containsPackage(String namespaceUri) {
        if (TextUtils.isNullOrEmpty(namespaceUri))
            throw new ArgumentNullException("namespaceUri");
        // The package counts as present when getPackage returns a non-null package.
        return (getPackage(namespaceUri) != null);
    }


    /**
     * Removes item from the packets collection.
     *
     * @param package_ The package to remove.
     */
    public final void removePackage(XmpPackage package_) {
        getPackageCollection().remove(package_);
    }


    /**
     * Removes all packages from the packet.
     */
    public final void clearPackages() {
        getPackageCollection().clear();
    }

    //endregion

    //region [IXmpType Members]

    /**
     * Gets string with packet XMP representation.
     *
     * @return {@link String} with XMP string.
     */
    @Override
    public final String getXmpRepresentation() {
        TextBuilder sb = new TextBuilder();
        if (getHeaderPI() != null)
            sb.append(getHeaderPI().getXmpRepresentation());

        // This text is used below as a format pattern, and the packages markup fills its first
        // placeholder.
        String graphicsProperties = getRdfProperties().getXmpRepresentation();
        if (getMeta() != null) {
            // When meta exists, the RDF text is placed into its placeholder before
            // formatting.
            TextBuilder metaBuilder = new TextBuilder();
            metaBuilder.appendFormat(getMeta().getXmpRepresentation(), graphicsProperties);
            graphicsProperties = metaBuilder.toString();
        }
        TextBuilder packagesRepresentation = new TextBuilder();

        Iterator iterator = getPackageCollection().getEnumerator();
        try {
            while (iterator.hasNext()) {
                XmpPackage package_ = (XmpPackage) iterator.next();
                // Each package becomes an rdf:Description with an empty rdf:about and its
                // namespace declarations as attributes, e.g. <rdf:Description rdf:about="" a b>.
                packagesRepresentation.appendFormat("<{0} {1}=\"\" {2}>", "rdf:Description",
                        "rdf:about", package_.getAttributes());
                packagesRepresentation.append(package_.getXmpRepresentation());
                packagesRepresentation.appendFormat("</{0}>", "rdf:Description");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        sb.appendFormat(graphicsProperties, packagesRepresentation);

        // Output order is header, formatted body, trailer. A null processing instruction is
        // omitted.
        if (getTrailerPI() != null)
            sb.append(getTrailerPI().getXmpRepresentation());

        return sb.toString();
    }

    //endregion

    //region [ChangeableObject]

    @Override
    void beginChangeTracking() {
        // Tracking also starts on meta and the package collection, so hasChanges can see their
        // edits.
        super.beginChangeTracking();
        if (getMeta() != null)
            getMeta().beginChangeTracking();
        getPackageCollection().beginChangeTracking();
    }

    @Override
    boolean hasChanges() {
        // A change in the packet itself, in meta or in any package counts.
        return super.hasChanges() || (getMeta() != null && getMeta().hasChanges()) ||
                getPackageCollection().hasPendingChanges();
    }

    //endregion

    @Override
    PropertyList<PropertyDescriptor> createDescriptorList() {
        return new PropertyArrayList<PropertyDescriptor>() {{
            // The rights package is described as removable and tagged with the rights usage tag.
            add(new PropertyDescriptor(XmpNamespaces.XmpRights, MetadataPropertyType.Metadata, PropertyAccessLevels.Remove, DublinCoreTags.getXmpRightsTags().getRightsUsageTag()));
        }};
    }

}
