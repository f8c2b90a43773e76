/*
 * Nineteen public constants, each a resource path string built once at class load. Each one comes
 * from ResourcePath.build, given a ResourcePath whose only varying argument is its decoded name.
 * The other arguments are the same for all nineteen.
 */
package com.aspose.email;

/** 
 Well-known folder names in the Graph API
*/
public class GraphKnownFolders
{
	/**
	 * The fields differ only in the decoded name passed as the fourth argument. The leading 3 and
	 * the trailing null, null, 0 and null arguments are identical across all nineteen
	 * declarations, so a change to those values must be made on every line.
	 */
	public static final String wellKnownFolder01 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	public static final String wellKnownFolder02 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	public static final String wellKnownFolder03 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	public static final String wellKnownFolder04 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	public static final String wellKnownFolder05 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	public static final String wellKnownFolder06 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	public static final String wellKnownFolder07 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	public static final String wellKnownFolder08 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	public static final String wellKnownFolder09 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	/**
	 * Being static final strings, these values are computed once. Any caller, in any thread, sees
	 * them only after class initialization has finished.
	 */
	public static final String wellKnownFolder10 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	public static final String wellKnownFolder11 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	public static final String wellKnownFolder12 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	public static final String wellKnownFolder13 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	public static final String wellKnownFolder14 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	public static final String wellKnownFolder15 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	public static final String wellKnownFolder16 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	public static final String wellKnownFolder17 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	public static final String wellKnownFolder18 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
	/**
	 * This is the last of the nineteen. Static fields initialize in declaration order, so if build
	 * throws for any of them, the class fails to initialize and none of the constants can be read.
	 */
	public static final String wellKnownFolder19 = ResourcePath.build(new ResourcePath(3, null, null, StringDecoder.decode(new byte[]{}), 0, null));
}
