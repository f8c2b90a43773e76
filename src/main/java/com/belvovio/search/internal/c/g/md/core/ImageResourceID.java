/*
 * Emulates an enumeration of image resource identifiers, where each named constant pairs a name
 * with a raw integer and is entered into two static lookup maps, one keyed by raw value and one by
 * name. Lookups by raw value never return null, because an unknown value gets a fresh,
 * unregistered instance named after the number. Lookups by name also accept decimal strings.
 * Equality and hashing use only the raw value, so two instances made for the same unknown number
 * are equal even though they are distinct objects.
 */
package com.belvovio.search.internal.c.g.md.core;

import java.util.HashMap;

/**
 Identifies type of the image resource.
 
*/
public final class ImageResourceID implements IEnumValue
{
	/**
	 * The public constants are assigned inside the static block rather than at declaration, so
	 * each stays final yet is registered in the same statement.
	 */
	public static final ImageResourceID ResolutionInfo;
	public static final ImageResourceID NamesOfAlphaChannels;
	public static final ImageResourceID Caption;
	public static final ImageResourceID BorderInformation;
	public static final ImageResourceID BackgroundColor;
	public static final ImageResourceID PrintFlags;
	public static final ImageResourceID Grayscale;
	public static final ImageResourceID ColorHalftoning;
	public static final ImageResourceID DuotoneHalftoning;
	public static final ImageResourceID GrayscaleFunction;
	public static final ImageResourceID ColorTransferFunctions;
	public static final ImageResourceID DuotoneTransferFunctions;
	public static final ImageResourceID DuotoneImageInformation;
	public static final ImageResourceID EPSOptions;
	public static final ImageResourceID QuickMaskInformation;
	public static final ImageResourceID LayerStateInformation;
	public static final ImageResourceID WorkingPath;
	public static final ImageResourceID LayersGroupInformation;
	public static final ImageResourceID Iptc;
	public static final ImageResourceID ImageModeForRawFormat;
	public static final ImageResourceID JpegQuality;
	public static final ImageResourceID GridAndGuidesInfoPhotoshop4;
	public static final ImageResourceID ThumbnailResourcePhotoshop4;
	public static final ImageResourceID CopyrightFlagPhotoshop4;
	public static final ImageResourceID UrlPhotoshop4;
	public static final ImageResourceID ThumbnailResourcePhotoshop5;
	public static final ImageResourceID GlobalAnglePhotoshop5;
	public static final ImageResourceID IccProfilePhotoshop5;
	public static final ImageResourceID WatermarkPhotoshop5;
	public static final ImageResourceID IccUntaggedProfilePhotoshop5;
	public static final ImageResourceID TransparencyIndexPhotoshop6;
	public static final ImageResourceID GlobalAltitudePhotoshop6;
	public static final ImageResourceID SlicesPhotoshop6;
	public static final ImageResourceID WorkflowUrlPhotoshop6;
	public static final ImageResourceID AlphaIdentifiersPhotoshop6;
	public static final ImageResourceID UrlListPhotoshop6;
	public static final ImageResourceID VersionInfoPhotoshop6;
	public static final ImageResourceID ExifData1Photoshop7;
	public static final ImageResourceID ExifData3Photoshop7;
	public static final ImageResourceID XmpPhotoshop7;
	public static final ImageResourceID CaptionDigestPhotoshop7;
	public static final ImageResourceID PrintScalePhotoshop7;
	public static final ImageResourceID PixelAspectRatio;
	public static final ImageResourceID LayerComps;
	public static final ImageResourceID LayerSelectionIds;
	public static final ImageResourceID PrintInfoCS2;
	public static final ImageResourceID LayerGroupEnabledIdCS2;
	public static final ImageResourceID ColorSamplersResourceCS3;
	public static final ImageResourceID MeasurementScaleCS3;
	public static final ImageResourceID TimelineInformationCS3;
	public static final ImageResourceID SheetDisclosureCS3;
	public static final ImageResourceID PrintInformationCS5;
	public static final ImageResourceID PrintStyleCS5;
	public static final ImageResourceID MacintoshNSPrintInfoCS5;
	public static final ImageResourceID WindowsDevmodeCS5;
	public static final ImageResourceID AutoSaveFilePathCS6;
	public static final ImageResourceID AutoSaveFormatCS6;
	public static final ImageResourceID PathSelectionStateCC;
	public static final ImageResourceID ImageReadyVariables;
	public static final ImageResourceID ImageReadyDatasets;
	public static final ImageResourceID PrintFlagsInformation;
	
	/**
	 * Both maps are filled only by register from the static block below, and they must be declared
	 * above it so their initializers run first; otherwise register would find them null.
	 */
	private static final HashMap<Integer, ImageResourceID> valuesByRawValue = new HashMap<>();
	private static final HashMap<String, ImageResourceID> valuesByName = new HashMap<>();
	
	static
	{
		// Each line both assigns the public constant and registers it; a repeated raw value or
		// name here would replace the earlier entry in the matching map.
		register(ResolutionInfo = new ImageResourceID("ResolutionInfo", 0x03ED));
		register(NamesOfAlphaChannels = new ImageResourceID("NamesOfAlphaChannels", 0x03EE));
		register(Caption = new ImageResourceID("Caption", 0x03F0));
		register(BorderInformation = new ImageResourceID("BorderInformation", 0x03F1));
		register(BackgroundColor = new ImageResourceID("BackgroundColor", 0x03F2));
		register(PrintFlags = new ImageResourceID("PrintFlags", 0x03F3));
		register(Grayscale = new ImageResourceID("Grayscale", 0x03F4));
		register(ColorHalftoning = new ImageResourceID("ColorHalftoning", 0x03F5));
		register(DuotoneHalftoning = new ImageResourceID("DuotoneHalftoning", 0x03F6));
		register(GrayscaleFunction = new ImageResourceID("GrayscaleFunction", 0x03F7));
		register(ColorTransferFunctions = new ImageResourceID("ColorTransferFunctions", 0x03F8));
		register(DuotoneTransferFunctions = new ImageResourceID("DuotoneTransferFunctions", 0x03F9));
		register(DuotoneImageInformation = new ImageResourceID("DuotoneImageInformation", 0x03FA));
		register(EPSOptions = new ImageResourceID("EPSOptions", 0x03FD));
		register(QuickMaskInformation = new ImageResourceID("QuickMaskInformation", 0x03FE));
		register(LayerStateInformation = new ImageResourceID("LayerStateInformation", 0x0400));
		register(WorkingPath = new ImageResourceID("WorkingPath", 0x0401));
		register(LayersGroupInformation = new ImageResourceID("LayersGroupInformation", 0x0402));
		register(Iptc = new ImageResourceID("Iptc", 0x0404));
		register(ImageModeForRawFormat = new ImageResourceID("ImageModeForRawFormat", 0x0405));
		register(JpegQuality = new ImageResourceID("JpegQuality", 0x0406));
		register(GridAndGuidesInfoPhotoshop4 = new ImageResourceID("GridAndGuidesInfoPhotoshop4", 0x0408));
		register(ThumbnailResourcePhotoshop4 = new ImageResourceID("ThumbnailResourcePhotoshop4", 0x0409));
		register(CopyrightFlagPhotoshop4 = new ImageResourceID("CopyrightFlagPhotoshop4", 0x040A));
		register(UrlPhotoshop4 = new ImageResourceID("UrlPhotoshop4", 0x040B));
		register(ThumbnailResourcePhotoshop5 = new ImageResourceID("ThumbnailResourcePhotoshop5", 0x040C));
		register(GlobalAnglePhotoshop5 = new ImageResourceID("GlobalAnglePhotoshop5", 0x040D));
		register(IccProfilePhotoshop5 = new ImageResourceID("IccProfilePhotoshop5", 0x040F));
		register(WatermarkPhotoshop5 = new ImageResourceID("WatermarkPhotoshop5", 0x0410));
		register(IccUntaggedProfilePhotoshop5 = new ImageResourceID("IccUntaggedProfilePhotoshop5", 0x0411));
		register(TransparencyIndexPhotoshop6 = new ImageResourceID("TransparencyIndexPhotoshop6", 0x0417));
		register(GlobalAltitudePhotoshop6 = new ImageResourceID("GlobalAltitudePhotoshop6", 0x0419));
		register(SlicesPhotoshop6 = new ImageResourceID("SlicesPhotoshop6", 0x041A));
		register(WorkflowUrlPhotoshop6 = new ImageResourceID("WorkflowUrlPhotoshop6", 0x041B));
		register(AlphaIdentifiersPhotoshop6 = new ImageResourceID("AlphaIdentifiersPhotoshop6", 0x041D));
		register(UrlListPhotoshop6 = new ImageResourceID("UrlListPhotoshop6", 0x041E));
		register(VersionInfoPhotoshop6 = new ImageResourceID("VersionInfoPhotoshop6", 0x0421));
		register(ExifData1Photoshop7 = new ImageResourceID("ExifData1Photoshop7", 0x0422));
		register(ExifData3Photoshop7 = new ImageResourceID("ExifData3Photoshop7", 0x0423));
		register(XmpPhotoshop7 = new ImageResourceID("XmpPhotoshop7", 0x0424));
		register(CaptionDigestPhotoshop7 = new ImageResourceID("CaptionDigestPhotoshop7", 0x0425));
		register(PrintScalePhotoshop7 = new ImageResourceID("PrintScalePhotoshop7", 0x0426));
		register(PixelAspectRatio = new ImageResourceID("PixelAspectRatio", 0x0428));
		register(LayerComps = new ImageResourceID("LayerComps", 0x0429));
		register(LayerSelectionIds = new ImageResourceID("LayerSelectionIds", 0x042D));
		register(PrintInfoCS2 = new ImageResourceID("PrintInfoCS2", 0x042F));
		register(LayerGroupEnabledIdCS2 = new ImageResourceID("LayerGroupEnabledIdCS2", 0x0430));
		register(ColorSamplersResourceCS3 = new ImageResourceID("ColorSamplersResourceCS3", 0x0431));
		register(MeasurementScaleCS3 = new ImageResourceID("MeasurementScaleCS3", 0x0432));
		register(TimelineInformationCS3 = new ImageResourceID("TimelineInformationCS3", 0x0433));
		register(SheetDisclosureCS3 = new ImageResourceID("SheetDisclosureCS3", 0x0434));
		register(PrintInformationCS5 = new ImageResourceID("PrintInformationCS5", 0x043A));
		register(PrintStyleCS5 = new ImageResourceID("PrintStyleCS5", 0x043B));
		register(MacintoshNSPrintInfoCS5 = new ImageResourceID("MacintoshNSPrintInfoCS5", 0x043C));
		register(WindowsDevmodeCS5 = new ImageResourceID("WindowsDevmodeCS5", 0x043D));
		register(AutoSaveFilePathCS6 = new ImageResourceID("AutoSaveFilePathCS6", 0x043E));
		register(AutoSaveFormatCS6 = new ImageResourceID("AutoSaveFormatCS6", 0x043F));
		register(PathSelectionStateCC = new ImageResourceID("PathSelectionStateCC", 0x0440));
		register(ImageReadyVariables = new ImageResourceID("ImageReadyVariables", 0x1B58));
		register(ImageReadyDatasets = new ImageResourceID("ImageReadyDatasets", 0x1B59));
		register(PrintFlagsInformation = new ImageResourceID("PrintFlagsInformation", 0x2710));
	}
	
	/**
	 * Adds the value to both maps; a later entry with the same key overwrites the earlier one.
	 */
	private static void register(ImageResourceID format)
	{
		valuesByRawValue.put(format.rawValue, format);
		valuesByName.put(format.name(), format);
	}
	
	/**
	 * Returns the registered constant for a raw value, so 0x0404 (1028) gives Iptc. An
	 * unregistered value such as 5 yields a new instance that is not added to the maps, so each
	 * call for it creates another object.
	 */
	public static ImageResourceID getByRawValue(int rawValue)
	{
		ImageResourceID result = valuesByRawValue.get(rawValue);
		if (result == null)
		{
			// The fallback instance is named with the decimal raw value, so 5 becomes "5", which
			// getEnumValueByName can parse back.
			result = new ImageResourceID(Integer.toString(rawValue), rawValue);
		}
		return result;
	}

	/**
	 * Returns ResolutionInfo, the first constant registered in the static block.
	 */
	public static IEnumValue getFirst()
	{
		return ResolutionInfo;
	}
	
	/**
	 * Lists only registered constants, in the HashMap's iteration order rather than declaration
	 * order; instances created for unknown raw values never appear.
	 */
	@Override
	public Object[] getAllValues()
	{
		return valuesByName.values().toArray();
	}
	
	/**
	 * Delegates to the static lookup, so it also never returns null.
	 */
	@Override
	public IEnumValue getEnumValueByRawValue(int rawValue)
	{
		return ImageResourceID.getByRawValue(rawValue);
	}
	
	/**
	 * Tries the exact name first, then treats the text as a decimal raw value. "Iptc" and "1028"
	 * both give Iptc, "99" gives a new unregistered instance, and text that is neither a name nor
	 * an integer gives null.
	 */
	@Override
	public IEnumValue getEnumValueByName(String name)
	{
		ImageResourceID result = valuesByName.get(name);
		if (result == null)
		{
			try
			{
				// Integer.parseInt accepts only decimal digits with an optional sign, so a hex
				// form such as "0x0404" fails here and the method returns null.
				result = getByRawValue(Integer.parseInt(name));				
			}
			catch (NumberFormatException ex)
			{
				// An unknown, non-numeric name yields null instead of propagating the parse error.
				result = null;
			}
		}
		return result;
	}

	/**
	 * Private, so instances come only from the static block and from getByRawValue.
	 */
	private ImageResourceID(String name, int rawValue)
	{
		this.name = name;
		this.rawValue = rawValue;
	}
	
	@Override
	public RawIntegerType getRawValueType()
	{
		return RawIntegerType.UnsignedByte;
	}
	
	@Override
	public int getRawValue()
	{
		return rawValue;
	}
	
	/**
	 * Both fields are set once in the constructor; the name of an unregistered instance is the
	 * decimal form of its raw value.
	 */
	private final int rawValue;
	private final String name;
	
	@Override
	public String name()
	{
		return name;
	}
	
	/**
	 * Compares raw values only and ignores the name, which keeps it consistent with hashCode.
	 */
	@Override
	public boolean equals(Object obj)
	{
		// If the object is compared with itself then return true   
        if (obj == this)
        {
            return true;
        }
  
        // Check if obj is an instance of ImageResourceID or not
        if (!(obj instanceof ImageResourceID))
        {
            return false;
        }
          
        ImageResourceID c = (ImageResourceID) obj;
          
        // Compare the raw values and return accordingly  
        return c.rawValue == rawValue;
	}
	
	/**
	 * Depends on rawValue alone, so equal instances share a hash; for example, Iptc gives 47 * 3 +
	 * 1028 = 1169.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 47;
		int result = 3;
		result = prime * result + rawValue;
		
		return result;
	}
}
