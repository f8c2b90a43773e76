package com.belvovio.search.internal.c.g.md.core;

/**
 * Contains standard namespaces defined in XMP Specification.
 */
public class XmpNamespaces {

	/**
	 * 'xml' namespace.
	 */
	public static final String Xml = "http://www.w3.org/XML/1998/namespace";

	/**
	 * RDF namespace.
	 */
	public static final String Rdf = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

	/**
	 * Basic Job Ticket schema (Adobe-defined).
	 * Used to indicate jobs managed by a basic workflow system.
	 */
	public static final String BasicJob = "http://ns.adobe.com/xap/1.0/bj/";

	/**
	 * Adobe Camera Raw schema (Adobe-defined).
	 * Contains Adobe Camera Raw (ACR) settings.
	 */
	public static final String CameraRaw = "http://ns.adobe.com/camera-raw-settings/1.0/";

	/**
	 * Dublin Core Metadata Initiative Schema.
	 */
	public static final String DublinCore = "http://purl.org/dc/elements/1.1/";

	/**
	 * IPTC-NAA Information Interchange Model (IIM) Schema.
	 * Used for information interchange. Applied to text, and non-textual items.
	 */
	public static final String Iptc4XmpIim = "http://iptc.org/std/Iptc4xmpIIM/1.0/xmlns/";

	/**
	 * IPTC Core Schema.
	 * Intended to contain the most typical properties for news-related objects.
	 * Typically used in conjunction with other schemas.
	 */
	public static final String Iptc4XmpCore = "http://iptc.org/std/Iptc4xmpCore/1.0/xmlns/";

	/**
	 * IPTC Extension schema.
	 */
	public static final String Iptc4XmpExt = "http://iptc.org/std/Iptc4xmpExt/2008-02-29/";

	/**
	 * XMP Basic Schema (Adobe-defined).
	 * Defines basic properties to be used across all document types.
	 */
	public static final String XmpBasic = "http://ns.adobe.com/xap/1.0/";

	/**
	 * XMP Rights Management Schema (Adobe-defined).
	 * Describes rights and owner information.
	 */
	public static final String XmpRights = "http://ns.adobe.com/xap/1.0/rights/";

	/**
	 * XMP Media Management Schema (Adobe-defined).
	 * Includes properties designed to support rich media management.
	 */
	public static final String XmpMM = "http://ns.adobe.com/xap/1.0/mm/";

	/**
	 * XMP Dynamic Media Schema (Adobe-defined).
	 * Describes time-based properties in XMP.
	 */
	public static final String XmpDM = "http://ns.adobe.com/xmp/1.0/DynamicMedia/";

	/**
	 * Adobe PDF Schema (Adobe-defined).
	 * Defines properties used in Adobe PDF.
	 */
	public static final String Pdf = "http://ns.adobe.com/pdf/1.3/";

	/**
	 * Photoshop Schema (Adobe-defined).
	 * Properties used by Adobe Photoshop.
	 */
	public static final String Photoshop = "http://ns.adobe.com/photoshop/1.0/";

	/**
	 * Paged-Text Schema (Adobe-defined). Used only as a structure.
	 */
	public static final String PagedText = "http://ns.adobe.com/xap/1.0/t/pg/";

	/**
	 * Graphics Schema (Adobe-defined). Used only as a structure.
	 */
	public static final String XmpGraphics = "http://ns.adobe.com/xap/1.0/g/";

	/**
	 * Graphics Thumbnail Schema (Adobe-defined). Used only as a structure.
	 */
	public static final String XmpGraphicsThumbnail = "http://ns.adobe.com/xap/1.0/g/img/";

	/**
	 * Font Structure Schema (Adobe-defined).
	 */
	public static final String XmpTypeFont = "http://ns.adobe.com/xap/1.0/sType/Font#";

	/**
	 * Resource Dimensions Schema (Adobe-defined).
	 */
	public static final String XmpTypeDimensions = "http://ns.adobe.com/xap/1.0/sType/Dimensions#";

	/**
	 * Resource Reference Type Schema (Adobe-defined).
	 */
	public static final String XmpTypeResourceRef = "http://ns.adobe.com/xap/1.0/sType/ResourceRef#";

	/**
	 * Resource Event Schema (Adobe-defined).
	 */
	public static final String XmpTypeResourceEvent = "http://ns.adobe.com/xap/1.0/sType/ResourceEvent#";

	/**
	 * Version Schema (Adobe-defined).
	 */
	public static final String XmpTypeVersion = "http://ns.adobe.com/xap/1.0/sType/Version#";

	/**
	 * Job Ticket Schema (Adobe-defined).
	 */
	public static final String XmpTypeJob = "http://ns.adobe.com/xap/1.0/sType/Job#";
}
