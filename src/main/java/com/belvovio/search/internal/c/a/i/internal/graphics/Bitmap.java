/*
 * Wraps one or more decoded frames as an editable raster image. It can build a fresh buffer from a
 * width, height and pixel format code, copy or rescale another image, or decode a stream. To
 * decode, it picks a codec by sniffing the data or from a given format, and falls back to a
 * raw-image read. Pixel reads and writes go to the first frame's BufferedImage and are refused
 * while the shared RegionLocker reports a lock. Cropping and format conversion build new Bitmaps
 * frame by frame, and saving chooses both the encoder's input and whether to write one frame or
 * all of them.
 */
package com.belvovio.search.internal.c.a.i.internal.graphics;

import com.belvovio.search.internal.thirdparty.imaging.engine.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.imagedata.CodecInfo;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.imagedata.Effect;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.imagedata.EncoderParameters;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.imagedata.FrameData;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.imagedata.ImageFormat;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.imagedata.LockedRegion;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.imagedata.StreamImage;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.color.ColorConverter;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.color.PixelConverter;
import com.belvovio.search.internal.imaging.internal.codecs.ImageCodec;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.codecs.ImageCropper;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.colorspace.IccColorSpace;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.buffers.BufferedImageFactory;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.filters.AffineFilter;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.transform.ImageTransformer;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.palette.PaletteData;
import com.belvovio.search.internal.thirdparty.imaging.engine.internal.locking.RegionLocker;
import com.belvovio.search.internal.thirdparty.imaging.engine.system.io.Stream;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.InputStream;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * Pixel access and getBufferedImage use the first frame, while saveTo and the colour-model checks
 * in getNativeFormat use the current frame.
 */
public final class Bitmap extends ImageBase {
  /**
   * Format code taken from the constructor, from a decoded frame's "pixelFormat" property, or set
   * by compositeOver. It is 0 for frame-wrapping constructors, and getNativeFormat returns it
   * directly for some codes.
   */
  protected int pixelFormat;
  /**
   * Fallback colour for flatten when the image has zero width or height.
   */
  private static final ArgbColor transparentColor = ArgbColor.empty().transparent();
  
  /**
   * getPixel and setPixel throw while this reports a lock, so every lockRegion needs a matching
   * releaseRegion.
   */
  private final RegionLocker regionLocker = new RegionLocker(this);
  
  /**
   * Wraps an existing frame. The false flag is the same one loadFrames passes for the first frame,
   * while later frames pass true.
   */
  Bitmap(FrameData frame)
  {
    this.pixelFormat = 0; super.setFrame(frame, false); }
  
  /**
   * The target size equals the source size, so copyResized takes its plain-redraw branch.
   */
  public Bitmap(ImageBase original) { this(original, original.getSize()); }
  
  public Bitmap(ImageBase original, IntSize newSize)
  {
    this(original, newSize.getWidth(), newSize.getHeight());
  }
  
  /**
   * Always yields a single-frame BMP-format image built from the original's current frame. A null
   * original throws ArgumentNullException inside copyResized, before super runs.
   */
  public Bitmap(ImageBase original, int width, int height)
  {
    super(copyResized(original, width, height), ImageFormat.bmp());
  }
  
  Bitmap(Image image, ImageFormat format) {
    super(image, format);
  }
  
  /**
   * 2498570 is the same code this class uses for every buffer it creates internally.
   */
  public Bitmap(int width, int height)
  {
    this(width, height, 2498570);
  }
  
  Bitmap(int width, int height, boolean createIcon) {
    this(width, height, 2498570, createIcon);
  }
  
  public Bitmap(int width, int height, int pixelFormat)
  {
    this(width, height, pixelFormat, false);
  }
  
  /**
   * createIcon is only forwarded to BufferedImageFactory.
   */
  private Bitmap(int width, int height, int pixelFormat, boolean createIcon) {
    super(createBuffer(width, height, pixelFormat, createIcon), ImageFormat.bmp());
    this.pixelFormat = pixelFormat;
  }
  
  /**
   * The stream is rewound to position 0 first, so a stream that was already read still decodes
   * from its start. The format is then sniffed.
   */
  public Bitmap(Stream stream)
  {
    this(rewindStream(stream), false, null);
  }
  
  /**
   * Static because it must run inside the this(...) call, before the instance exists; a null
   * stream fails here with InvalidArgumentException.
   */
  private static Stream rewindStream(Stream stream) {
    if (stream == null) {
      throw new InvalidArgumentException("Value of null is not valid for 'stream'");
    }
    stream.setPosition(0L);
    return stream;
  }
  
  /**
   * Runs the first frame through an identity AffineFilter with a null destination, so the filter
   * supplies the output image. Only that one frame is carried into the new Bitmap.
   */
  static Bitmap duplicate(Bitmap original) {
    BufferedImage newImage = toBufferedImage(original);
    newImage = new AffineFilter(new AffineTransform(), 2).filter(newImage, null);
    
    return new Bitmap(newImage, original.getFormat());
  }
  
  private static BufferedImage createBuffer(int width, int height, int pixelFormat, boolean createIcon) {
    return BufferedImageFactory.create(width, height, pixelFormat, createIcon);
  }
  
  /**
   * A non-null format skips sniffing and requires a codec for exactly that format.
   */
  Bitmap(Stream stream, boolean createIcon, ImageFormat format)
  {
    InputStream source = stream.toInputStream();
      
    loadFrames(new MemoryCacheImageInputStream(source), format);
  }
  
  /**
   * Only a sniffed format may fall back to raw loading. With an explicit format and no codec it
   * throws ArgumentNullException. The codec is disposed in the finally block even when reading
   * throws.
   */
  private void loadFrames(MemoryCacheImageInputStream source, ImageFormat format) {
    ImageCodec imageCodec;
    if (format == null)
    {
      imageCodec = ImageCodec.createReaderForStream(source);
    } else {
      imageCodec = ImageCodec.createReader(format);
    }
    
    // With format null and no codec, the raw fallback is tried. With a format given but no codec,
    // control goes to the check below.
    if ((imageCodec == null) && (format == null))
    {
      // no codec recognised the data; try loading it as a raw image instead
      if (tryLoadRaw(source)) return;
      
      throw new InvalidArgumentException("Error loading file: Unsupported file format", "input");
    }
    
    if (imageCodec == null) {
      throw new ArgumentNullException("ImageCodec was not found for format: " + format.toString());
    }
    try
    {
      imageCodec.setInput2(source);
      
      // Applies only when the format was sniffed; an explicit icon format goes through the else
      // branch and keeps every frame.
      if ((imageCodec.getFormat().equals(ImageFormat.icon())) && (format == null)) {
        // icons keep only their last frame
        FrameData iconFrame = imageCodec.readFrame();
        FrameData lastFrame = iconFrame;
        
        // If readFrame returns null, lastFrame stays null and setPixelFormatFrom leaves
        // pixelFormat unchanged.
        for (; iconFrame != null; iconFrame = imageCodec.readNextFrame()) {
          lastFrame = iconFrame;
        }
        setPixelFormatFrom(lastFrame);
        super.setFrame(lastFrame, false);
      }
      else {
        // The first frame starts the list and sets pixelFormat; each later frame is added with
        // true and does not change pixelFormat.
        FrameData firstFrame = imageCodec.readFrame();
        setPixelFormatFrom(firstFrame);
        super.setFrame(firstFrame, false);
        FrameData frame;
        while ((frame = imageCodec.readNextFrame()) != null) {
          super.setFrame(frame, true);
        }
      }
      // These flag bits are set only after every frame was read without an exception.
      flags |= 73728;
    } finally {
      imageCodec.dispose();
    }
  }
  
  /**
   * Reads the source into memory and sizes a 2498570 buffer to the raw image. It installs that
   * buffer as the sole frame and draws the raw image onto it through a Canvas. Any exception
   * returns false, so loadFrames then reports an unsupported format.
   */
  private boolean tryLoadRaw(MemoryCacheImageInputStream source)
  {
    try { StreamImage raw = new StreamImage(Stream.fromBytes(readAll((ImageInputStream) source)));
      int width = raw.getWidth();
      int height = raw.getHeight();
      BufferedImage image = BufferedImageFactory.create(width, height, 2498570);
      
      setFrame(new FrameData(image, null, ImageFormat.bmp(), ColorConverter.defaultDpiX(),
        ColorConverter.defaultDpiY(), CodecInfo.getDefault()), false);
      
      Canvas canvas = Canvas.create(this);
      canvas.drawImage(raw, 0, 0, width, height); }
    catch (Exception e) {
      return false;
    }
    return true;
  }
  
  /**
   * A null frame or a missing property leaves pixelFormat as it was. A present property must be an
   * Integer for the cast.
   */
  private void setPixelFormatFrom(FrameData firstFrame) {
    if ((firstFrame == null) || (firstFrame.getProperty("pixelFormat") == null)) return;
    pixelFormat = (Integer) firstFrame.getProperty("pixelFormat");
  }
  
  private boolean isInside(int x, int y)
  {
    return inRange(x, y, getWidth9(), getHeight5());
  }
  
  /**
   * Half-open bounds: with width 10, x values 0 to 9 pass and x = 10 fails.
   */
  private boolean inRange(int x, int y, int width, int height) {
    return (x >= 0) && (x < width) && (y >= 0) && (y < height);
  }
  
  /**
   * GIF, PNG, TIFF and JPEG encoders get the raw Stream, and all others get the ImageOutputStream.
   * PNG writes only the current frame. GIF with keepEncoder starts a sequence and appends the
   * current frame, and otherwise writes every frame, as do the remaining formats.
   */
  @Override
  protected void saveTo(ImageOutputStream imageOutputStream, Stream stream, ImageCodec encoder, EncoderParameters encoderParams)
  {
    FrameData frame = getCurrentFrame();
    frame.getImage().flush();
    
    writeParams(encoderParams, frame);
    
    if ((encoder.getFormat().equals(ImageFormat.gif())) || 
      (encoder.getFormat().equals(ImageFormat.png())) || 
      (encoder.getFormat().equals(ImageFormat.tiff())) || 
      (encoder.getFormat().equals(ImageFormat.jpeg()))) {
      encoder.setInput2(stream);
    } else {
      encoder.setInput2(imageOutputStream);
    }
    
    if (encoder.getFormat().equals(ImageFormat.png())) {
      if (this.keepEncoder) {
        encoder.beginSequence();
        encoder.appendFrame(frame);
      } else {
        encoder.writeFrame(frame);
      }
    } else if (encoder.getFormat().equals(ImageFormat.gif())) {
      if (this.keepEncoder) {
        encoder.beginSequence();
        encoder.appendFrame(frame);
      } else {
        encoder.writeFrames(getFrames());
      }
    } else {
      encoder.writeFrames(getFrames());
    }
  }
  
  /**
   * Both branches allocate a new 2498570 buffer. For example, a 100x50 original drawn at 100x50 is
   * just painted at the origin, while 200x100 goes through ImageTransformer. The resize path needs
   * the current frame's image to be a BufferedImage.
   */
  private static BufferedImage copyResized(ImageBase original, int width, int height)
  {
    if (original == null)
      throw new ArgumentNullException("original");
    boolean resizeNecessary = (original.getWidth9() != width) || (original.getHeight5() != height);
    BufferedImage tempImage;
    if (resizeNecessary) {
      tempImage = BufferedImageFactory.create(width, height, 2498570);
      new ImageTransformer((BufferedImage)original.getCurrentFrame().getImage(), tempImage).apply();
    } else {
      tempImage = BufferedImageFactory.create(width, height, 2498570);
      Graphics2D graphics = tempImage.createGraphics();
      graphics.drawImage(original.getCurrentFrame().getImage(), 0, 0, null);
      graphics.dispose();
    }
    return tempImage;
  }
  
  /**
   * BufferedImage.getRGB converts the pixel to a default sRGB ARGB int, whatever the raster
   * layout.
   */
  protected ArgbColor getPixelAt(int x, int y) { return 
      ArgbColor.fromArgb(getBufferedImage().getRGB(x, y));
  }
  
  /**
   * Checks bounds, then the lock, then dispatches on the format code. Three codes are decoded from
   * 16-bit samples by PixelConverter, one is read through a one-pixel lock with its alpha divided
   * out, two are forced opaque, and the rest use getRGB.
   */
  public ArgbColor getPixel(int x, int y) {
    if (!isInside(x, y)) {
      throw new ArgumentException2("x/y (" + x + ", " + y + ") must be non-negative and less than width/height(" + getWidth9() + "," + getHeight5() + ")");
    }
    if (isLocked()) {
      throw new FontFormatException("Bitmap region is already locked");
    }
    
    int format = getPixelFormat();
    
    if (format == 397319)
    {
      // Masking with 0xFFFF turns the signed short into 0 to 65535; for example, the stored value
      // -32768 becomes 32768.
      short[] sample = (short[])getBufferedImage().getRaster().getDataElements(x, y, null);
      
      return ArgbColor.fromArgb(
        PixelConverter.decode1(sample[0] & 0xFFFF));
    }
    if (format == 135173) {
      short[] sample = (short[])getBufferedImage().getRaster().getDataElements(x, y, null);
      
      return ArgbColor.fromArgb(
        PixelConverter.decode2(sample[0] & 0xFFFF));
    }
    if (format == 135174) {
      short[] sample = (short[])getBufferedImage().getRaster().getDataElements(x, y, null);
      
      return ArgbColor.fromArgb(
        PixelConverter.decode3(sample[0] & 0xFFFF));
    }
    if (format == 925707) {
      // Bytes are read in blue, green, red, alpha order from the region's buffer, which lockPixel
      // has already released.
      byte[] bgra = (byte[])lockPixel(x, y, getPixelFormat()).getBuffer().getRaster().getBytes();
      
      // undo the alpha premultiplication
      int a = bgra[3] & 0xFF;
      // Example: with a = 128, f = 1.9921875, so a stored blue of 64 becomes (int)127.5 = 127.
      float f = 255.0F / a;
      return ArgbColor.fromArgb(
        a << 24 | (int)(f * (bgra[2] & 0xFF)) << 16 | (int)(f * (bgra[1] & 0xFF)) << 8 | (int)(f * (bgra[0] & 0xFF)));
    }
    
    // ORing with 0xFF000000 forces alpha to 255 regardless of what the image stores.
    if (format == 139273) {
      return ArgbColor.fromArgb(
        (int)(0xFF000000 | getPixelAt(x, y).getRgb()));
    }
    if (hasAlpha(format))
    {
      if (format == 198659)
        return getPixelAt(x, y);
    }
    if (format == 197634)
    {
      return ArgbColor.fromArgb(
        (int)(0xFF000000 | getPixelAt(x, y).getRgb()));
    }
    
    return getPixelAt(x, y);
  }
  
  /**
   * Checks run in order: format, bounds, lock. For BufferedImage.TYPE_INT_RGB (type 1) the ARGB
   * int is stored as the raw data element, and this type test wins over the format code. The three
   * 16-bit codes are encoded by PixelConverter, and everything else goes through setRGB.
   */
  public void setPixel(int x, int y, ArgbColor color)
  {
    if (hasAlpha(getPixelFormat()))
    {
      throw new FontFormatException("SetPixel is not supported for images with indexed pixel formats.");
    }
    
    if (!isInside(x, y)) {
      throw new ArgumentException2("x/y must be non-negative and less than width/height");
    }
    if (isLocked()) {
      throw new FontFormatException("Bitmap region is already locked");
    }
    int pixelFormat = getPixelFormat();
    
    BufferedImage image = getBufferedImage();
    int value = color.getArgb();
    
    if (image.getType() == 1){
      image.getRaster().setDataElements(x, y, new int[]{value});
    } else if (pixelFormat == 397319) {
      image.getRaster().setDataElements(x, y, new short[]{(short)PixelConverter.encode1(value)});
    }
    else if (pixelFormat == 135173) {
      image.getRaster().setDataElements(x, y, new short[]{(short)PixelConverter.encode2(value)});
    }
    else if (pixelFormat == 135174) {
      image.getRaster().setDataElements(x, y, new short[]{(short)PixelConverter.encode3(value)});
    } else {
      image.setRGB(x, y, value);
    }
  }
  
  /**
   * A full-bounds crop in the same format, so every frame is copied through copyRegion.
   */
  @Override
  public Object deepClone()
  {
    return crop(new Bounds(0, 0, getWidth9(), getHeight5()));
  }
  
  public Bitmap crop(Bounds rectangle)
  {
    return cropAs(rectangle, getPixelFormat());
  }
  
  public Bitmap cropAs(Bounds rectangle, int pixelFormat)
  {
    RectangleF area = new RectangleF(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
    return copyRegion(area, pixelFormat);
  }
  
  /**
   * Processes each frame in turn: the first cropped frame creates the result and later ones are
   * appended. An image with no frames returns null. The float area is truncated by int casts; for
   * example, x = 2.7 crops from column 2.
   */
  public Bitmap copyRegion(RectangleF area, int pixelFormat)
  {
    Bitmap result = null;
    
    boolean sameFmt = getPixelFormat() == pixelFormat;
    
    for (FrameData frame : getFrames()) {
      FrameData cropFrame;
      if (sameFmt) {
        cropFrame = transformRegion(area, frame);
      } else {
        // Both regions stay locked while the crop is drawn into the new buffer, and are released
        // target first. The converted frame comes from the new Bitmap, so the source frame's
        // cloned metadata is not carried over.
        Bitmap ss = new Bitmap(frame);
        LockedRegion sourceRegion = ss.lockRegion(Bounds.fromRectangleF(area), 1, pixelFormat);
        Bitmap converted = new Bitmap((int)area.getWidth(), (int)area.getHeight(), pixelFormat);
        LockedRegion targetRegion = converted.lockRegion(new Bounds(0, 0, (int)area.getWidth(), (int)area.getHeight()), 1, pixelFormat);
        Graphics2D graphics = converted.getBufferedImage().createGraphics();
        graphics.drawImage(transformRegion(area, frame).getImage(), 0, 0, null);
        graphics.dispose();
        
        converted.releaseRegion(targetRegion);
        ss.releaseRegion(sourceRegion);
        
        cropFrame = converted.getFrames().getFirst();
      }
      
      if (result == null) {
        result = new Bitmap(cropFrame);
      } else {
        result.setFrame(cropFrame, true);
      }
    }
    
    return result;
  }
  
  /**
   * Clones the frame's data and swaps in the cropped image, so frame properties survive a
   * same-format crop.
   */
  private FrameData transformRegion(RectangleF area, FrameData frame) {
    BufferedImage cropped = ImageCropper.crop((BufferedImage)frame.getImage(), 
      (int)area.getX(), (int)area.getY(), (int)area.getWidth(), (int)area.getHeight());
    
    FrameData frameCopy = frame.cloneFrame(false);
    frameCopy.setImage(cropped);
    return frameCopy;
  }
  
  /**
   * Synchronized on this Bitmap, like releaseRegion, so lock and release calls from different
   * threads are serialised.
   */
  public synchronized LockedRegion lockRegion(Bounds area, int lockMode, int returnFormat) {
    return lockRegion(area, lockMode, returnFormat, false);
  }
  
  protected synchronized LockedRegion lockRegion(Bounds area, int lockMode, int returnFormat, boolean clip) {
    return regionLocker.lockRegion(area, lockMode, returnFormat, clip);
  }
  
  /**
   * Releases at once, so the lock check in getPixel is not left tripped; the caller still reads
   * the returned region's buffer afterwards.
   */
  private LockedRegion lockPixel(int x, int y, int returnFormat) {
    LockedRegion region = lockRegion(new Bounds(x, y, 1, 1), 1, returnFormat);
    releaseRegion(region);
    
    return region;
  }
  
  public void flatten() {
    ArgbColor color = transparentColor;
    
    // the bottom-left pixel decides the background colour
    if ((getWidth9() > 0) && (getHeight5() > 0)) {
      color = getPixel(0, getHeight5() - 1);
    }
    
    // Only a fully opaque sample triggers compositing; for example, alpha 254 leaves the image
    // untouched.
    if ((color.getAlpha() & 0xFF) < 255)
    {
      return;
    }
    
    compositeOver(color);
  }
  
  /**
   * Draws this image onto a fresh 2498570 bitmap cleared to blank, using an Effect set to the
   * background colour. It then takes that result's frame as the only frame here. Icon-format
   * images are refused. The nested finally blocks dispose the effect, canvas and temporary bitmap
   * even on failure, and an exception before setFrame leaves this image unchanged.
   */
  public void compositeOver(ArgbColor background) {
    if (ImageFormat.icon().getId().equals(getFormat().getId())) {
      throw new FontFormatException("The image format of the Bitmap is an icon format");
    }
    int width = getWidth9();
    int height = getHeight5();
    Bitmap result = new Bitmap(width, height, 2498570);
    try {
      Canvas canvas = Canvas.create(result);
      try {
        canvas.clear(ArgbColor.blank());
        Bounds newSize = new Bounds(0, 0, width, height);
        Effect effect = new Effect();
        try {
          effect.setColors(background, background);
          canvas.drawImageRegion(this, newSize, 0, 0, width, height, 2, effect);
        } finally {
          effect.dispose();
        }
      } finally {
        canvas.dispose();
      }
      setFrame(result.getCurrentFrame(), false);
      this.pixelFormat = 2498570;
    } finally {
      result.dispose();
    }
  }
  
  private boolean isLocked() {
    return this.regionLocker.isLocked();
  }
  
  public synchronized void releaseRegion(LockedRegion lockedRegion)
  {
    this.regionLocker.releaseRegion(lockedRegion);
  }
  
  /**
   * Casts the first frame's image, so a frame holding a different Image type fails here with
   * ClassCastException.
   */
  public BufferedImage getBufferedImage() {
    return (BufferedImage)getFrames().getFirst().getImage();
  }
  
  /**
   * Tries each rule in order. Palette images return a palette code: JPEG maps a PaletteData bit
   * depth of 1, 4 or 8, and other formats map 8 bits. An ICC colour space returns 8207. Next the
   * stored pixelFormat wins for the listed cases, and an unmapped type (0) is resolved from the
   * sRGB component count, component size and premultiplication.
   */
  @Override
  protected int getNativeFormat() {
    ColorModel colorModel = ((BufferedImage)getCurrentFrame().getImage()).getColorModel();
    int bitsPerPixel = colorModel.getPixelSize();
    
    if ((colorModel instanceof IndexColorModel))
    {
      // A GIF palette under 8 bits, for example 4 bits, is raised to 8 and passed to toPixelFormat
      // below rather than returned.
      if ((getFormat().equals(ImageFormat.gif())) && (bitsPerPixel < 8)) {
        bitsPerPixel = 8;
      } else if (getFormat().equals(ImageFormat.jpeg())) {
        FrameData frame = getCurrentFrame();
        if ((frame.getSource() instanceof PaletteData)) {
          int paletteBitDepth = ((PaletteData)frame.getSource()).getPalette().getBitDepth();
          if (paletteBitDepth == 1)
            return 196865;
          if (paletteBitDepth == 4)
            return 197634;
          if (paletteBitDepth == 8) {
            return 198659;
          }
        }
      } else if (bitsPerPixel == 8) {
        return 198659;
      }
    }
    if ((colorModel.getColorSpace() instanceof IccColorSpace)) {
      return 8207;
    }
    int type = toPixelFormat(getBufferedImage().getType(), bitsPerPixel);
    // When the value derived by getGreen from the stored code exceeds 32, the stored code is
    // returned as is.
    int rBitsPerPixel = getGreen(this.pixelFormat);
    
    if (rBitsPerPixel > 32)
      return this.pixelFormat;
    if (this.pixelFormat == 397319)
      return this.pixelFormat;
    if (this.pixelFormat == 139273)
      return this.pixelFormat;
    if (type == 0) {
      if (getFormat().equals(ImageFormat.jpeg()))
        return 2498570;
      if (colorModel.getColorSpace().isCS_sRGB()) {
        int[] components = colorModel.getComponentSize();
        
        if (colorModel.getNumComponents() == 3) {
          // For three components, a 16-bit first component gives 1060876 and anything else gives
          // 137224.
          return components[0] == 16 ? 1060876 : 137224;
        }
        if (colorModel.getNumComponents() == 4) {
          if (components[0] == 16) {
            return colorModel.isAlphaPremultiplied() ? 1851406 : 3424269;
          }
          // For example, four 8-bit components that are not premultiplied give 2498570.
          return colorModel.isAlphaPremultiplied() ? 925707 : 2498570;
        }
      }
    }
    
    return type;
  }
  
  /**
   * Null in gives null out; otherwise returns the first frame's image itself.
   */
  public static BufferedImage toBufferedImage(Bitmap value)
  {
    if (value == null)
      return null;
    return value.getBufferedImage();
  }
  
  /**
   * Null in gives null out; otherwise the image is wrapped with the memory format.
   */
  public static Bitmap fromBufferedImage(BufferedImage value) {
    if (value == null)
      return null;
    return new Bitmap(value, ImageFormat.memory());
  }
}
