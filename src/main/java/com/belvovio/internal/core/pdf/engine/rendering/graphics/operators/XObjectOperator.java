/*
 * Carries out the content-stream "Do" step: the first name operand selects an XObject from the
 * current resources, and the XObject is fetched from a per-document cache or built and stored
 * there, then drawn. Form XObjects are drawn by a nested content renderer under their own matrix,
 * bounding-box clip and resource scope. Image XObjects go through createImage, which picks a
 * builder type and mask drawers, then fills the builder through copyPixels or copyPixelsScaled. A
 * nesting-depth counter on the render proxy stops runaway recursion and drives isTopLevel, and
 * images are processed only when the current operator reports top level. The resulting bitmap
 * becomes a CMYK mask on the graphics state, and the opaque-pixel fraction, returned through a
 * one-element array, becomes that mask's coverage.
 */
package com.belvovio.internal.core.pdf.engine.rendering.graphics.operators;

import com.belvovio.internal.core.pdf.engine.rendering.errors.RenderingException;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.annotation.ContentOperator;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.annotation.ContentRenderer;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.annotation.NamedOperand;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.annotation.Operand;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.bitmaps.BitmapData;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.bitmaps.BitmapPalette;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.builders.AlphaImageBuilder;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.builders.ImageBuilder;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.builders.StencilImageBuilder;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.cache.RenderCaches;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.cache.XObjectResourceCache;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.codecs.jpeg2000.DecodeOptions;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.colors.PatternColor;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.colors.RgbColor;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.colors.ShadingColor;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.colorspaces.GrayColorSpace;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.content.FormContentRenderer;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.conversion.TypeConverter;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.diagnostics.ErrorHandler;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.drawers.ImageMaskDrawer;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.drawers.RangeMaskDrawer;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.drawers.SoftMaskDrawer;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.effects.ColorSettingsManager;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.effects.JpxDecoder;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.effects.MaskFactory;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.groups.GroupAttributes;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.images.ImageCacheKey;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.images.ImageStream;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.images.ImageXObject;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.images.PixelReader;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.images.PixelReaders;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.imaging.ArgbColor;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.imaging.ImageLoader;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.imaging.IntRectangle;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.imaging.ResourceSchema;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.interop.Marshal;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.masks.ImageMask;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.masks.RangeMask;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.masks.SoftMask;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.memory.MemoryGuard;
import com.belvovio.a.c.a.a.h.g.pdfobjects.PdfObjectFactory;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.paint.CmykMask;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.paint.Paint;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.paint.TransparencyGroup;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.state.AlphaState;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.state.SoftMaskState;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.state.TokenRenderProxy;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.system.base.ArgumentOutOfRangeException;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.system.base.InvalidDataException;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.system.base.NativePointer;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.system.base.NotSupportedException;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.system.base.StringUtils;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.system.base.io.MemoryStream;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.xobjects.FormXObject;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.xobjects.XObject;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.xref.ColorPalette;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.xref.PdfArray;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.xref.PdfDictionary;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.xref.PdfDocument;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.xref.PdfName;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.xref.PdfPrimitive;
import com.belvovio.internal.core.pdf.engine.rendering.graphics.xref.RecordHelper;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 "Do" operator (Form and Image XObjects)
*/
public class XObjectOperator extends ContentOperator
{
    private static final Logger LOGGER = Logger.getLogger(XObjectOperator.class.getName());
    static {
        // With parent handlers switched off, the INFO records logged below reach only handlers
        // attached directly to this logger.
        LOGGER.setUseParentHandlers(false);
    }

	/**
	 * Creates the operator with no operands, so a name operand must be added before render,
	 * because render calls getName on the result of findResourceName.
	 */
	public XObjectOperator()
	{
		super("Do", false);
	}

	/**
	 * Adds a single name operand, which findResourceName then returns.
	 */
	public XObjectOperator(String objectName)
	{
		this();
		addOperand(new NamedOperand("Name", PdfObjectFactory.createName(objectName)));
	}

	/** 
	 Identifies the top-level Do operator, that is the one at nesting depth 1
	*/
	@Override
	protected boolean isTopLevel()
	{
		// render raises the depth before drawing, so depth 1 means a Do that is not running inside
		// another form's Do.
		return this.getNestingDepth() == 1;
	}

	/**
	 * Scans operands in order and returns the first whose value is a name, so later name operands
	 * are ignored, and returns null when there is none. Each operand value must be a PdfPrimitive,
	 * or the cast fails.
	 */
	public PdfName findResourceName()
	{
		PdfName resourceName = null;
		for (Iterator iterator = this.iterateOperands(); iterator.hasNext(); )
		{
			Operand op = (Operand) iterator.next();
			if (((PdfPrimitive)op.getValue()).asName() != null)
			{
				resourceName = ((PdfPrimitive)op.getValue()).asName();
				break;
			}
		}
		return resourceName;
	}

	@Override
	protected void render(TokenRenderProxy tokenRenderProxy)
	{
		// The depth goes up before any check and comes down in the outer finally, so an early
		// return or an exception still leaves the counter balanced.
		tokenRenderProxy.setNestingDepth(tokenRenderProxy.getNestingDepth() + 1);
		try
		{
			// Past 100 nested levels the Do is skipped without drawing, so a form that reaches
			// itself stops there instead of exhausting the stack.
			if (tokenRenderProxy.getNestingDepth() > 100) //Possible xobjects recursion
			{
				return;
			}

			PdfName name = findResourceName();
		    String resourceName = name.getName();
			// Bitmaps in this per-document cache are keyed by the resource name string alone, so a
			// later Do with the same name reuses the bitmap stored by putBitmap below.
			XObjectResourceCache xObjectsResourcesCache = XObjectResourceCache.forDocument(tokenRenderProxy.getRenderContext().getDocument());
			ResourceSchema cachedImage = xObjectsResourcesCache.getBitmap(resourceName);
			// A name absent from the current XObject resources, or a missing resource map, aborts
			// this operator with InvalidDataException.
			if (tokenRenderProxy.getRenderContext().getXObjectResources() == null || !tokenRenderProxy.getRenderContext().getXObjectResources().contains(name))
			{
				throw new InvalidDataException("Invalid XObject's name");
			}
			PdfDictionary xobjDictionary = tokenRenderProxy.getRenderContext().getXObjectResources().get(name).getDictionary();
			XObject xObject = null;
			RenderCaches caches = tokenRenderProxy.getRenderContext().getDocument().getCaches();
			// The one-element array receives tryGet's result. On a miss the XObject is built and
			// stored under its dictionary, so repeated uses of the same dictionary share one
			// object.
			XObject[] xObjectRef = {xObject};
			boolean xobjectNotLocated = !caches.getXObjectCache().tryGet(xobjDictionary, xObjectRef);
			xObject = xObjectRef[0];

			if (xobjectNotLocated)
			{
				xObject = PdfObjectFactory.createXObject(xobjDictionary, tokenRenderProxy.getRenderContext());
				caches.getXObjectCache().put(xobjDictionary, xObject);
			}
			TransparencyGroup oldGroup = null;
		   //form xobject group
			if (xobjDictionary.containsKey("Group"))
			{
				// An indirect Group entry is resolved to its dictionary first. The group built
				// here is begun before drawing and ended in the finally below, so begin and end
				// stay paired even when drawing throws.
				PdfPrimitive gr = xobjDictionary.get("Group");
				RecordHelper groupDic;
				if (gr.isReference())
				{
					groupDic = gr.getReference().resolve().asRecord();
				}
				else
				{
					groupDic = gr.asRecord();
				}
				GroupAttributes groupAttributes = PdfObjectFactory.createGroupAttributes(groupDic);
				oldGroup = MaskFactory.createGroup(tokenRenderProxy.getGraphics(), groupAttributes.getColorSpace(), groupAttributes.isIsolated(), groupAttributes.isKnockout());

			}
			try
			{
			if (oldGroup != null)
			{
				tokenRenderProxy.getGraphics().beginGroup(oldGroup);
			}

			if (xObject instanceof FormXObject) //FormObject
			{
				FormXObject formxObject = (FormXObject) xObject;
				// The matrix and clip changes below are undone by restoreState in the finally, so
				// they never leak into the page's later operators.
				tokenRenderProxy.getGraphics().saveState();
				try
				{
					//adjust CTM matrix
					PdfArray ctm = formxObject.getMatrix();
					// The six Matrix entries a through f are concatenated onto the current matrix
					// in order, so Matrix must hold six numbers.
					tokenRenderProxy.getGraphics().concatMatrix(ctm.get(0).asNumber().getValue(), ctm.get(1).asNumber().getValue(), ctm.get(2).asNumber().getValue(), ctm.get(3).asNumber().getValue(), ctm.get(4).asNumber().getValue(), ctm.get(5).asNumber().getValue());

					//Clip with xobject's boundary
					tokenRenderProxy.getGraphics().rectangle(formxObject.getBoundingBox().get(0).asNumber().getValue(), formxObject.getBoundingBox().get(1).asNumber().getValue(), formxObject.getBoundingBox().get(2).asNumber().getValue() - formxObject.getBoundingBox().get(0).asNumber().getValue(), formxObject.getBoundingBox().get(3).asNumber().getValue() - formxObject.getBoundingBox().get(1).asNumber().getValue());
					// The rectangle just built takes its width as x2 minus x1 and its height as y2
					// minus y1, so BBox [10 20 210 120] gives a 200 by 100 box at (10, 20). Clip
					// then endPath makes it the clipping path without painting it.
					tokenRenderProxy.getGraphics().clip();
					tokenRenderProxy.getGraphics().endPath();

					//Draw form xobject
					ContentRenderer renderer = new FormContentRenderer();
					//Set the resource context to the form xobject
					tokenRenderProxy.pushResources(formxObject.getResources());
					try
					{
						// The form's own Resources were pushed just before, and popResources in
						// the finally restores the outer scope, so names inside the form resolve
						// against the form's resources.
						renderer.setNested(true);
						renderer.render(tokenRenderProxy.getCanvas(), formxObject, formxObject.getResources(), tokenRenderProxy);
					}
					finally
					{

						tokenRenderProxy.popResources();
					}
				}
				finally
				{
					tokenRenderProxy.getGraphics().restoreState();
				}
			}
			else if (xObject instanceof ImageXObject) //Image object
			{
				ImageXObject image = (ImageXObject)xObject;

				//render images only at top level
				if (tokenRenderProxy.getCurrentOperator().isTopLevel())
				{
					// guard.enter pairs with guard.exit in the finally after the retry loop.
					MemoryGuard guard = MemoryGuard.forDocument(tokenRenderProxy.getRenderContext().getDocument());
					guard.enter();
					try
					{
						//retry while the guard asks for another attempt
						for (;;)
						{
							try
							{
								// Each attempt starts from a reset color manager. A successful
								// attempt leaves the loop at the break below, and another attempt
								// runs only when a recoverable runtime failure gets an onFailure
								// result other than 1 or 2.
								tokenRenderProxy.getColorManager().reset();

								ResourceSchema result = null;
								CmykMask graphicsStateCmyKMask = null;

								double halfToner = 0.0;

								// On a global cache hit the stored key replaces this one and its
								// mask is reused, which skips decoding entirely.
								ImageCacheKey key = new ImageCacheKey(image);
								ImageCacheKey[] keyRef = {key};
								if (RenderCaches.getGlobal().getImageCache().tryGet(key, keyRef))
								{
									key = keyRef[0];
									graphicsStateCmyKMask = key.getMask();
								}
								else
								{
									boolean alpha = false;
									// The alphaIsShape flag of the AlphaState held in extended
									// state entry 12 is passed on as createImage's clippingMask
									// argument. The soft mask state in entry 3 is prepared before
									// the image is built.
									if (tokenRenderProxy.getGraphics().getExtGState().hasEntry(12))
									{
									   alpha = ((AlphaState)tokenRenderProxy.getGraphics().getExtGState().getEntry(12)).alphaIsShape;
									}
									SoftMaskState smask = null;
									if (tokenRenderProxy.getGraphics().getExtGState().hasEntry(3))
									{
										smask = (SoftMaskState)tokenRenderProxy.getGraphics().getExtGState().getEntry(3);
										smask.prepare();
									}

									// The bitmap cached by resource name wins over decoding, and
									// in that case halfToner stays at 0.0, so the mask coverage
									// set below is 0.0. A freshly built bitmap is cached only when
									// the image has no origin or a non-external one.
									if (cachedImage != null)
									{
										result = cachedImage;
									}
									else
									{
										double[] outDouble = {halfToner};
										result = createImage(tokenRenderProxy.getGraphics().getColorMode(), tokenRenderProxy.getRenderContext().getDocument(), tokenRenderProxy.getColorManager(), tokenRenderProxy.getGraphics().getState().getFillColor(), tokenRenderProxy.getGraphics().getState().getFillAlpha(), image, true, tokenRenderProxy.getGraphics().getState().getSoftMask() != null, tokenRenderProxy.getCurrentOperator().isMaskContent(), tokenRenderProxy.isMaskMode(), alpha, outDouble);
										halfToner = outDouble[0];
										if (image.getOrigin() == null || !image.getOrigin().isExternal())
										{
										//keep image in cache
											xObjectsResourcesCache.putBitmap(resourceName, result);
										}
									}


									// The last argument is true only when the image's Mask is an
									// ImageMask. The key stores the finished mask before it is
									// added to the global cache, so the next equal image takes the
									// hit branch above.
									graphicsStateCmyKMask = MaskFactory.createCmykMask(tokenRenderProxy.getGraphics().getColorMode(), result, image.getColorSpace(), image.getMask() != null && image.getMask() instanceof ImageMask);
									graphicsStateCmyKMask.setCoverage(halfToner);

									key.setMask(graphicsStateCmyKMask);
									RenderCaches.getGlobal().getImageCache().add(key);

								}
								// The mask is installed and registered before the disposal check
								// below runs.
								tokenRenderProxy.getGraphics().setCmykMask(graphicsStateCmyKMask);

								//Register the used cmyk mask
								tokenRenderProxy.getMaskRegistry().register(graphicsStateCmyKMask.getMaskImage());

								//release the mask unless it is still owned by a cached object
								if (!tokenRenderProxy.getGraphics().isCachingMasks() && xObjectsResourcesCache.maskSource != graphicsStateCmyKMask.getSource() && !key.isShared())
								{
									// Disposal happens only when masks are not being cached, the
									// mask's source is not the resource cache's maskSource, and
									// the key is not shared.
									graphicsStateCmyKMask.dispose();
								}


								// Success ends the retry loop after a single attempt.
								break;
							}
							catch (RenderingException rpl)
							{
								// A RenderingException that MemoryGuard classes as recoverable is
								// rethrown. Any other kind ends the loop, so this image is not
								// drawn but the Do still finishes normally.
								LOGGER.log(Level.INFO, "Exception occur", rpl);
								System.out.println(rpl.getMessage());
							  if (MemoryGuard.isRecoverable(rpl))
							  {
								 throw rpl;
							  }
							  break;
							}

							catch (RuntimeException argOutOfRange)
							{
								LOGGER.log(Level.INFO, "Exception occur", argOutOfRange);
								System.out.println(argOutOfRange.getMessage());
								// A recoverable failure asks the guard what to do: 1 rethrows, 2
								// leaves the loop without drawing, and any other value falls
								// through to another attempt. A non-recoverable failure is
								// rethrown.
								if (MemoryGuard.isRecoverable(argOutOfRange))
								{
									int ex = guard.onFailure();
									if (ex == 1)
									{
										throw argOutOfRange;
									}
									else if (ex == 2)
									{
										break;
									}
								}
								else
								{
								  throw argOutOfRange;
								}
							}
							catch (ArgumentOutOfRangeException argOutOfRange2)
							{
								LOGGER.log(Level.INFO, "Exception occur", argOutOfRange2);
								System.out.println(argOutOfRange2.getMessage());
								// Follows the same onFailure policy as the RuntimeException branch
								// above.
								if (MemoryGuard.isRecoverable(argOutOfRange2))
								{
									int ex = guard.onFailure();
									if (ex == 1)
									{
										throw argOutOfRange2;
									}
									else if (ex == 2)
									{
										break;
									}
								}
							  else
							  {
								  throw argOutOfRange2;
							  }
							}
						}

					}
					finally
					{
						guard.exit();
					}

					// Leaves the color manager reset for the operators that follow.
					tokenRenderProxy.getColorManager().reset();
				}
			}
			else
			{
				// Other xobjects could be added later
				throw new NotSupportedException();
			}
			}
			finally
			{
				// Ends the group begun above, including when drawing threw.
				if (oldGroup != null)
				{
					tokenRenderProxy.getGraphics().endGroup(oldGroup);
				}
			}
		}
		finally
		{
			// Undoes the increment made on entry, on every exit path.
			tokenRenderProxy.setNestingDepth(tokenRenderProxy.getNestingDepth() - 1);
		}
	}

	/** 
	 Creates image at 96 dpi
	*/
	public static ResourceSchema createImage(int colorMode, PdfDocument document, ColorSettingsManager manager, Paint clippingBox, float gsFillColor, ImageXObject imageObj, boolean xObjCache, boolean mpCacheDrawer, boolean cancel, boolean maskMode, boolean clippingMask, double[] halfToner)
	{
		// Fixes the resolution at 96 dpi. halfToner must have at least one slot, and it receives
		// the opaque-pixel fraction.
		return createImageAtResolution(colorMode, document, manager, clippingBox, gsFillColor, imageObj, 96, xObjCache, mpCacheDrawer, cancel, maskMode, clippingMask, halfToner);
	}

	/** 
	 Creates image at specified resolution
	*/
	public static ResourceSchema createImageAtResolution(int colorMode, PdfDocument document, ColorSettingsManager manager, Paint clippingBox, float gsFillColor, ImageXObject imageObj, int dpi, boolean xObjCache, boolean mpCacheDrawer, boolean cancel, boolean maskMode, boolean clippingMask, double[] halfToner)
	{
		// Each cast yields null unless the image's Mask has that type, and the if-chain below
		// takes them in the order soft, image, range.
		SoftMask mask = TypeConverter.castOrNull(imageObj.getMask(), SoftMask.class);
		ImageMask imask = TypeConverter.castOrNull(imageObj.getMask(), ImageMask.class);
		RangeMask pattern = TypeConverter.castOrNull(imageObj.getMask(), RangeMask.class);
		SoftMaskDrawer hb = null;
		ImageMaskDrawer lb = null;
		RangeMaskDrawer pb = null;

		// Starts at 1.0, so a result taken from a predecoded bitmap, which skips buildImage,
		// reports full coverage.
		halfToner[0] = 1.0;

		try
		{
			RgbColor gsPaint;
			// Pattern and shading fills are replaced by black. Any other fill must be an RgbColor,
			// or the cast throws.
			if (clippingBox instanceof PatternColor)
			{
				gsPaint = new RgbColor((byte)0, (byte)0, (byte)0);
			}
			else if (clippingBox instanceof ShadingColor)
			{
				gsPaint = new RgbColor((byte)0, (byte)0, (byte)0);
			}
			else
			{
				gsPaint = (RgbColor)clippingBox;
			}

			if (imageObj.getMask() != null)
			{
				if (mask != null)
				{
					double[] maskHalfToner = {0.0};
					// The mask image is built with type 0 at full alpha into its own halftone
					// slot, which is then discarded, and the drawer wraps the result. An image
					// mask uses type 1 plus its Decode array, while a range mask needs no bitmap.
					ResourceSchema bmask = buildImage(colorMode, mask.getImage(), 0, dpi, null, null, null, gsPaint, 1.0F, false, false, maskMode, clippingMask, maskHalfToner);
					hb = MaskFactory.createSoftMaskDrawer(colorMode, bmask);
				}
				else if (imask != null)
				{
					double[] maskHalfToner = {0.0};
					ResourceSchema im = buildImage(colorMode, imask.getImage(), 1, dpi, null, null, null, gsPaint, 1.0F, false, false, maskMode, clippingMask, maskHalfToner);
					lb = MaskFactory.createImageMaskDrawer(colorMode, im, imask.getDecode());
				}
				else if (pattern != null)
				{
					pb = MaskFactory.createRangeMaskDrawer(colorMode, pattern.getRanges());
				}
			}

			ResourceSchema result = null;

			// Holds the bits-per-component value passed to each type lookup below.
			int imageObjCSspace = imageObj.getBitsPerComponent().toInt();

			//decide the image type
			int pt;
			// With no mask, fill alpha 1.0 and no gray special case, or with xObjCache false, the
			// direct type is used. Otherwise a soft mask or a stencil image selects the composite
			// type, and an image mask drawer, a range mask drawer or neither selects the stencil,
			// pattern or cached type respectively.
			if (xObjCache && (hb != null || lb != null || pb != null || imageObj.isImageMask() || gsFillColor < 1.0 || (cancel && imageObj.getColorSpace() instanceof GrayColorSpace)))
			{
				if (hb == null && !imageObj.isImageMask())
				{
					if (lb != null)
					{
						pt = PdfObjectFactory.getStencilImageType(imageObj.getColorSpace(), imageObjCSspace);
					}
					else if (pb != null)
					{
						pt = PdfObjectFactory.getPatternImageType(imageObj.getColorSpace(), imageObjCSspace);
					}
					else
					{
						pt = PdfObjectFactory.getCachedImageType(imageObj.getColorSpace(), imageObjCSspace);
					}
				}
				else
				{
					pt = PdfObjectFactory.getCompositeImageType(imageObj.getColorSpace(), imageObjCSspace);
				}
			}
			else
			{
				pt = PdfObjectFactory.getDirectImageType(imageObj.getColorSpace(), imageObjCSspace);
			}

			manager.reset();

			// A predecoded bitmap is used only when no mask drawer exists. If reading it throws
			// InvalidDataException, a raw image is tried for type 4 only; in every other case
			// result stays null and buildImage runs.
			if (imageObj.hasDecodedBitmap() && hb == null && lb == null && pb == null)
			{
				try
				{
					result = imageObj.getDecodedBitmap();
				}
				catch (InvalidDataException argOutOfRange)
				{
					LOGGER.log(Level.INFO, "Exception occur", argOutOfRange);
					if (pt == 4) //image type that can be built directly from the raw data
					{
						result = createDirectImage(imageObj);
					}
				}
			}
			if (result == null)
			{
				// Arguments go to buildImage by position, so its parameters named xobjCache,
				// maskMode, clippingMask and cancel receive mpCacheDrawer, cancel, maskMode and
				// clippingMask, in that order.
				result = buildImage(colorMode, imageObj, pt, dpi, hb, lb, pb, gsPaint, gsFillColor, mpCacheDrawer, cancel, maskMode, clippingMask, halfToner);
			}
			return result;
		}
		finally
		{
			// The soft and image mask drawers are disposed whether or not building succeeded.
			if (hb != null)
			{
				hb.dispose();
			}
			if (lb != null)
			{
				lb.dispose();
			}
		}
	}

	/** 
	 Builds image from requested characteristics
	*/
	private static ResourceSchema buildImage(int colorMode, ImageXObject imageObj, int pt, int dpi, SoftMaskDrawer hb, ImageMaskDrawer lb, RangeMaskDrawer pb, RgbColor gsFillColor, float gsFillColor4Mono, boolean xobjCache, boolean maskMode, boolean clippingMask, boolean cancel, double[] halfToner)
	{
		double scalex = 1.0;
		double scaley = 1.0;

		   //<Adjusting of resolution>
			MemoryGuard bi = MemoryGuard.forDocument(((ColorPalette) imageObj).getDocument());
			int reqWidth;
			int reqHeight;
			// The request takes the larger of image and mask surface, so a 100 by 80 image with a
			// 200 by 160 mask requests 200 by 160. fitSize may reduce it, and its outputs set the
			// builder size w and h.
			if (lb != null)
			{
				reqWidth = Math.max(imageObj.getWidth().toInt(), lb.getSurface().getWidth());
				reqHeight = Math.max(imageObj.getHeight().toInt(), lb.getSurface().getHeight());
			}
			else if (hb != null)
			{
				reqWidth = Math.max(imageObj.getWidth().toInt(), hb.getSurface().getWidth());
				reqHeight = Math.max(imageObj.getHeight().toInt(), hb.getSurface().getHeight());
			}
			else
			{
				reqWidth = imageObj.getWidth().toInt();
				reqHeight = imageObj.getHeight().toInt();
			}
			int newWidth1 = 0;
			int[] newWidth1Ref = {newWidth1};
			int newHeight1 = 0;
			int[] newHeight1Ref = {newHeight1};
			float newDpi1 = 0;
			float[] newDpi1Ref = {newDpi1};
			bi.fitSize(reqWidth, reqHeight, 3, newWidth1Ref, newHeight1Ref, newDpi1Ref);
			newWidth1 = newWidth1Ref[0];
			newHeight1 = newHeight1Ref[0];
			newDpi1 = newDpi1Ref[0];

			int w = newWidth1;
			int h = newHeight1;

			// These are source pixels per output pixel. Source width 100 with w 200 gives 0.5, so
			// each source column is used twice, while 400 with w 200 gives 2, so every other
			// column is skipped.
			double oldWidth = imageObj.getWidth().toDouble() / w;
			double oldHeight = imageObj.getHeight().toDouble() / h;

			// The mask surface image size divided by the output size is handed to the builder as
			// its scale factors.
			if (hb != null)
			{
				scalex = hb.getSurface().getImage().getWidth() / ((double)w);
				scaley = hb.getSurface().getImage().getHeight() / ((double)h);
			}
			else if (lb != null)
			{
				//keep amplification factor to pass to the ToneMapping function
				scalex = lb.getSurface().getImage().getWidth() / ((double)w);
				scaley = lb.getSurface().getImage().getHeight() / ((double)h);
			}

		   //</Adjusting of resolution>

			ImageBuilder cir = PdfObjectFactory.createImageBuilder((ImageStream)imageObj, pt, w, h, dpi, hb, lb, pb, xobjCache, scalex, scaley);

			// Stencil images paint with the fill color, and masking with 0xff turns signed bytes
			// into 0 to 255.
			if (imageObj.isImageMask() && cir instanceof StencilImageBuilder)
			{
				((StencilImageBuilder)cir).setColor(ArgbColor.fromRgb(gsFillColor.getRed() & 0xff, gsFillColor.getGreen() & 0xff, gsFillColor.getBlue() & 0xff).toColor());
			}

			// Builders that take alpha receive the fill alpha.
			if (cir instanceof AlphaImageBuilder)
			{
				((AlphaImageBuilder)cir).setAlpha(gsFillColor4Mono);
			}

			// When clippingMask is set, no pixels are copied and coverage is forced to 1.0, so the
			// builder's bitmap is returned as it stands.
			if (!clippingMask)
			{

				//copy content
				if (cir instanceof StencilImageBuilder && imageObj.getColorSpace().getComponentCount() == 1 && !maskMode)
				{
					// Single-component stencil images outside mask mode take the scaled path,
					// whose unscaled branch copies blocks of eight pixels.
					copyPixelsScaled(imageObj, maskMode, oldHeight, oldWidth, cir, halfToner);
				}
				else
				{
					long xxx = 0;
					int yyy = 100;
					copyPixels(imageObj, maskMode, oldHeight, oldWidth, cir, cancel, halfToner);
				}

			}
			else
			{
				halfToner[0] = 1.0;
			}

			return cir.getBitmap();
	}

	private static void copyPixelsScaled(ImageXObject imageObj, boolean maskMode, double oldHeight, double oldWidth, ImageBuilder cir, double[] halfToner)
	{
		// The reader is opened here and disposed in the outer finally, even when building fails.
		PixelReader reader = PixelReaders.create((ImageStream)imageObj);
		try
		{
			reader.open();
			short[] buffer = new short[reader.getColorSpace().getComponentCount()];

			int virtScanX = -1;
			int virtScanY = -1;


			cir.begin();

			short[] intermediate = null;
			// Caching a row is needed only when oldHeight is below 1, because only upscaling maps
			// consecutive output rows to the same source row.
			if (oldHeight < 1)
			{
				intermediate = new short[cir.getWidth() * buffer.length];
			}
			// Only an exact 1:1 ratio in both directions takes the block-copy branch.
			boolean scaling = !(Double.compare(oldHeight, 1f) == 0 && Double.compare(oldWidth, 1f) == 0);

			boolean cacheAvailable = false;
			try
			{
				int h = cir.getHeight();
				int w = cir.getWidth();
				for (int y = 0; y < h; y++)
				{
					cir.beginRow(y);
					int vyp = 0;

					if (scaling)
					{
						// With oldHeight 2, at y 1 vyp is 2, so virtScanY moves from 0 through 1
						// to 2 and one source row is skipped. With 0.5, at y 1 vyp is 0 again, so
						// the cached row is reused.
						vyp = (int)(y * oldHeight);
						if (virtScanY < vyp)
						{
							virtScanY++;
							while (virtScanY < vyp)
							{
								virtScanY++;
								reader.skipRow();
							}
						}
						else
						{
							cacheAvailable = true;
						}
					}

					virtScanX = -1;

					try
					{
						if (scaling)
						{
							for (int x = 0; x < w; x++)
							{
								// Columns between the last read and vxp are read and then
								// overwritten, so downscaling drops them. When vxp repeats, the
								// previous pixel, still in buffer, is written again.
								int vxp = (int)(x * oldWidth);
								if (!cacheAvailable)
								{
									while (virtScanX < vxp)
									{
										virtScanX++;
										reader.read(buffer);
									}
									if (intermediate != null)
									{
										System.arraycopy(buffer, 0, intermediate, x * buffer.length + 0, buffer.length);
									}
								}
								else if (intermediate != null)
								{
									System.arraycopy(intermediate, x * buffer.length + 0, buffer, 0, buffer.length);
								}

								cir.setPixel(x, buffer);
							}
						}
						else
						{
							for (int x = 0; x < w; x += 8)
							{
								int[] ox = new int[] { -1 };
								int[] oy = new int[] { 0 };
								// readBlock reports its pixel offsets through the ox and oy
								// one-element arrays.
								cir.setPixels(reader.readBlock(ox, oy), ox[0], oy[0], x);
							}
						}
					}
					finally
					{
						// Each row's beginRow is matched by endRow even when a pixel write throws.
						reader.nextRow();
						cir.endRow();
					}
					// Clears the reuse flag so the next row decides afresh.
					cacheAvailable = false;
				}
			}
			finally
			{
				// The ratio is taken before finish, so 50 opaque pixels in a 10 by 10 builder give
				// 0.5. A zero-area builder yields NaN or infinity from the double division rather
				// than an exception.
				long totalNonTransparent = cir.getWidth() * cir.getHeight();
				halfToner[0] = ((double)cir.getOpaqueCount()) / totalNonTransparent;
				cir.finish();
			}
		}finally{
			if (reader != null) {
				reader.dispose();
			}
		}
	}


	/** 
	 Copy pixels, decoding JPX images directly when requested
	*/
	private static void copyPixels(ImageXObject imageObj, boolean maskMode, double oldHeight, double oldWidth, ImageBuilder cir, boolean cancel, double[] halfToner)
	{
		// Starts at zero, so a failure before either path sets it reports no coverage.
		halfToner[0] = 0.0;

		boolean jpxDecode = false;
		boolean done = false;

		RecordHelper dictionary = imageObj.asRecord();

		// For an array Filter only the first entry counts, and jpxDecode is true only when that
		// entry's string equals "JPXDecode".
		if (dictionary != null && dictionary.containsKey("Filter"))
		{
			String filter = StringUtils.EMPTY;
			PdfPrimitive filterObj = dictionary.get("Filter");
			PdfArray filterdict = filterObj.asArray();
			if (filterdict != null)
			{
				if (filterdict.size() > 0)
				{
					filter = filterdict.get(0).toString();
				}
			}
			else
			{
				filter = filterObj.toString();
			}

			jpxDecode = "JPXDecode".equals(filter);
		}

		// With the cancel flag set, a JPX image is decoded whole, saved to a memory stream and
		// reloaded as the builder's bitmap, which bypasses pixel-by-pixel copying.
		if (jpxDecode && cancel)
		{
			try
			{
				MemoryStream stream = new MemoryStream();
				try
				{
					DecodeOptions options = new DecodeOptions();
					JpxDecoder decoder = new JpxDecoder(((ImageStream)imageObj).getStream().getData(), 0);
					try
					{
						decoder.getImage().save(stream.toOutputStream(), options);
						stream.setPosition(0L);
						cir.setBitmap(TypeConverter.castOrNull(ImageLoader.load(stream), ResourceSchema.class));
						// A loaded image that is not a ResourceSchema leaves the bitmap null and
						// done false, so the reader path below runs.
						if (cir.getBitmap() != null)
						{
							long totalPixels = cir.getWidth() * cir.getHeight();
							long nonWhite = 0L;
							for (int x = 0; x < decoder.getImage().getWidth(); x++)
							{
								for (int y = 0; y < decoder.getImage().getHeight(); y++)
								{
									try
									{
										ArgbColor color = cir.getBitmap().getPixel(x, y).toColor();
										// A pixel counts as non-white when any of red, green or
										// blue differs from 255. A pixel that throws is passed to
										// ErrorHandler and the count goes on.
										if (TypeConverter.toInt(Byte.valueOf(color.getRed()), 6) != 255
												|| TypeConverter.toInt(Byte.valueOf(color.getGreen()), 6) != 255
												|| TypeConverter.toInt(Byte.valueOf(color.getBlue()), 6) != 255)
										{
											nonWhite += 1L;
										}
									}
									catch (RuntimeException e)
									{
										LOGGER.log(Level.INFO, "Exception occur", e);
										ErrorHandler.handle(e);
									}
								}
							}
							cir.setOpaqueCount(nonWhite);
							// Coverage divides by the builder's area, so 250 non-white pixels out
							// of 1000 gives 0.25.
							halfToner[0] = nonWhite / TypeConverter.toDouble(totalPixels, 11);
							done = true;
						}
					}
					finally
					{
						if (decoder != null)
						{
							decoder.dispose();
						}
					}
				}
				finally
				{
					if (stream != null)
					{
						stream.dispose();
					}
				}
			}
			catch (RuntimeException e)
			{
				LOGGER.log(Level.INFO, "Exception occur", e);
				// Any runtime failure in JPX decoding falls back to the reader loop below.
				done = false;
			}
		}

		if (!done)
		{
			PixelReader reader = PixelReaders.create((ImageStream)imageObj);
			try
			{
				reader.open();
				short[] buffer = new short[reader.getColorSpace().getComponentCount()];

				int vsourceX = -1;
				int vsourceY = -1;
				cir.begin();

				short[] intermediate = null;
				if (oldHeight < 1)
				{
					intermediate = new short[cir.getWidth() * buffer.length];
				}
				boolean scaling = !(Double.compare(oldHeight, 1f) == 0 && Double.compare(oldWidth, 1f) == 0);


				boolean cacheAvailable;
				try
				{

					int h = cir.getHeight();
					int w = cir.getWidth();
					for (int y = 0; y < h; y++)
					{
						// The reuse flag is cleared at the start of every row, and the row mapping
						// follows copyPixelsScaled. Every pixel goes through read and setPixel,
						// even at a 1:1 ratio.
						cacheAvailable = false;
						cir.beginRow(y);
						int vyp = 0;

						if (scaling)
						{
							vyp = (int)(y * oldHeight);
							if (vsourceY < vyp)
							{
								vsourceY++;
								while (vsourceY < vyp)
								{
									vsourceY++;
									reader.skipRow();
								}
							}
							else
							{
								cacheAvailable = true;
							}
						}

						vsourceX = -1;

						try
						{

							for (int x = 0; x < w; x++)
							{
								if (scaling)
								{
									int vxp = (int)(x * oldWidth);
									if (!cacheAvailable)
									{
										while (vsourceX < vxp)
										{
											vsourceX++;
											reader.read(buffer);
										}
										if (intermediate != null)
										{
											System.arraycopy(buffer, 0, intermediate, x * buffer.length + 0, buffer.length);
										}
									}
									else if (intermediate != null)
									{
										System.arraycopy(intermediate, x * buffer.length + 0, buffer, 0, buffer.length);
									}
								}
								else
								{
									reader.read(buffer);
								}
								// In mask mode a gray sample becomes the builder's alpha, so
								// sample 128 gives about 0.502, and the sample itself is set to
								// 255. This requires an AlphaImageBuilder, or the cast fails.
								if (maskMode && imageObj.getColorSpace() instanceof GrayColorSpace)
								{
									((AlphaImageBuilder)cir).setAlpha((buffer[0] & 0xFFFF) / (float)(0xFF));
									buffer[0] = 0xFF;
									cir.setPixel(x, buffer);
								}
								else
									cir.setPixel(x, buffer);
							}

						}
						finally
						{
							reader.nextRow();
							cir.endRow();
						}
					}
				}
				finally
				{
					// Computed in finally, so coverage is set even when copying throws.
					long totalNonTransparent = cir.getWidth() * cir.getHeight();
					halfToner[0] = ((double)cir.getOpaqueCount()) / totalNonTransparent;

					cir.finish();
				}
			}
			finally
			{
				if (reader != null) {
					reader.dispose();
				}
			}
		}
	}

	/** 
	 Create an image directly from its binary data without processing by any codec
	*/
	private static ResourceSchema createDirectImage(ImageXObject imageObj)
	{
		ResourceSchema result = null;
		// Only stream data held as a MemoryStream is used, and any other kind returns null.
		MemoryStream ms = TypeConverter.castOrNull(imageObj.getDictionary().getStream().getData(), MemoryStream.class);
		if (ms != null)
		{
			int w = imageObj.getWidth().toInt();
			int h = imageObj.getHeight().toInt();

			byte[] buf = ms.toArray();
			// One byte per pixel is required, so 10 by 10 needs at least 100 bytes. Non-positive
			// sizes or short data return null, and the caller then builds the image normally.
			if (w <= 0 || h <= 0 || (long) w * h > buf.length)
			{
				return result;
			}
			result = new ResourceSchema(w, h, 2498570);
			BitmapPalette cp = result.getPalette();
			// A non-empty palette gets a gray ramp in its first 256 entries, entry i being opaque
			// (i, i, i).
			if (cp.getEntries().length > 0)
			{
				for (int i = 0; i < 256; i++)
				{
					ArgbColor.fromArgb(255, i, i, i).copyTo(cp.getEntries()[i]);
				}
				result.setPalette(cp);
			}

			BitmapData raster = result.lockBits(new IntRectangle(0, 0, w, h).toRectangle(), 2, result.getPixelFormat());
			NativePointer output = raster.getScan0();

			// Each source byte is written as three equal bytes plus a zero byte, four bytes per
			// pixel, capped by both w times h and the locked buffer size. For w 3, h 2 and stride
			// 12, dataLen is 24 and six pixels are written.
			int dataLen = raster.getStride() * result.getHeight();
			byte[] data = new byte[dataLen];

			int currentOutputByteIdx = 0;
			int pixelCount = Math.min(w * h, dataLen / 4);
			for (int y = 0; y < pixelCount; y++)
			{
				byte v = buf[y];
				data[currentOutputByteIdx++] = v;

				data[currentOutputByteIdx++] = v;
				data[currentOutputByteIdx++] = v;
				data[currentOutputByteIdx++] = 0;
			}
			// Copies the filled buffer into the locked bits, which are then unlocked.
			Marshal.copy(data, 0, output, dataLen);
			result.unlockBits(raster);
		}
		return result;
	}
}
