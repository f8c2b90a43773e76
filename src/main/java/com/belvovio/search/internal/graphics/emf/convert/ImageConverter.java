/*
 * Converts classic EMF brush records and device-independent bitmaps into engine brushes.
 * createBrush maps the brush style and hatch style to solid or hatch brushes, using the caller's
 * background and text colors for the variants that need them. Palette-matched variants go through
 * getNearestColor, which reads a default palette that getColorCache builds lazily. That palette is
 * held only through the weak reference, so it may be rebuilt after collection. createImageBrush
 * reads the bitmap bytes of a record into an image brush with a given transform.
 */
package com.belvovio.search.internal.graphics.emf.convert;

import com.belvovio.search.internal.common.graphics.imaging.ColorPalette;
import com.belvovio.search.internal.imaging.ColorPalettes;
import com.belvovio.search.internal.common.graphics.imaging.fileformats.emf.emf.objects.EmfLogBrush;
import com.belvovio.search.internal.common.graphics.imaging.internal.bitmapio.WmfBitmapIo;
import com.belvovio.search.internal.imaging.codec.ImageInfoReader;
import com.belvovio.search.internal.geometry.matrix.AffineMatrix;
import com.belvovio.search.internal.geometry.matrix.Brush;
import com.belvovio.search.internal.geometry.matrix.Color2;
import com.belvovio.search.internal.geometry.matrix.HatchBrush;
import com.belvovio.search.internal.geometry.matrix.ImageBrush;
import com.belvovio.search.internal.geometry.matrix.SolidBrush;
import com.belvovio.search.internal.common.graphics.imaging.internal.records.RecordSource;
import com.belvovio.search.internal.common.graphics.imaging.system.io.Stream;

import java.lang.ref.WeakReference;

public final class ImageConverter
{
    // Palette is held weakly so it can be reclaimed when memory is low.
    private static WeakReference<ColorPalette> paletteReference = new WeakReference<ColorPalette>(null);

    /**
     * Returns null for a null record, for any brush style other than 0 and 2, and for a hatched
     * brush whose hatch style is outside 0 to 11. backgroundColor serves both as the back color of
     * hatches and as a fill, while textColor is used only by hatch styles 8 and 9.
     */
    public static Brush createBrush(EmfLogBrush brush,
            int backgroundColor, int textColor)
    {
        if (brush == null)
        {
            return null;
        }
        Brush engineBrush = null;
        switch (brush.getBrushStyle())
        {
            case 0:
            {
                engineBrush = new SolidBrush(new Color2(
                    brush.getColor()));
                break;
            }
            case 2:
            {
                switch (brush.getHatchStyle())
                {
                    // Hatch styles 0 to 5 pass their own number on as the engine hatch style, with
                    // the brush color in front and the background color behind.
                    case 0:
                    {
                        engineBrush = new HatchBrush(0, new Color2(brush.getColor()),
                            new Color2(backgroundColor));
                        break;
                    }
                    case 1:
                    {
                        engineBrush = new HatchBrush(1, new Color2(brush.getColor()), new Color2(
                            backgroundColor));
                        break;
                    }
                    case 2:
                    {
                        engineBrush = new HatchBrush(2, new Color2(brush.getColor()), new Color2(
                            backgroundColor));
                        break;
                    }
                    case 3:
                    {
                        engineBrush = new HatchBrush(3, new Color2(brush.getColor()), new Color2(
                            backgroundColor));
                        break;
                    }
                    case 4:
                    {
                        engineBrush = new HatchBrush(4, new Color2(brush.getColor()), new Color2(
                            backgroundColor));
                        break;
                    }
                    case 5:
                    {
                        engineBrush = new HatchBrush(5, new Color2(brush.getColor()), new Color2(
                            backgroundColor));
                        break;
                    }
                    // Styles 6 to 11 fill with a single color, either exact or matched to the palette.
                    case 6:
                    {
                        engineBrush = new SolidBrush(
                            new Color2(brush.getColor()));
                        break;
                    }
                    // Unlike style 6, the brush color here is replaced by the palette's nearest
                    // match instead of being used directly.
                    case 7:
                    {
                        engineBrush = new SolidBrush(
                            getNearestColor(brush.getColor()));
                        break;
                    }
                    case 8:
                    {
                        engineBrush = new SolidBrush(
                            new Color2(textColor));
                        break;
                    }
                    case 9:
                    {
                        engineBrush = new SolidBrush(
                            getNearestColor(textColor));
                        break;
                    }
                    case 10:
                    {
                        engineBrush = new SolidBrush(
                            new Color2(backgroundColor));
                        break;
                    }
                    case 11:
                    {
                        engineBrush = new SolidBrush(
                            getNearestColor(backgroundColor));
                        break;
                    }
                }
                break;
            }
        }
        return engineBrush;
    }

    public static Brush createImageBrush(RecordSource source, AffineMatrix matrix)
    {
        // The stream is disposed in the finally block, so it is released even when reading the
        // bytes throws.
        Stream dibStream = WmfBitmapIo.createStream(source.getDibBits(), true);
        try
        {
            byte[] bmp = ImageInfoReader.readAllBytes(dibStream);
            // The second argument is the wrap mode, here 0, and the caller's matrix becomes the
            // brush transform.
            ImageBrush image = new ImageBrush(bmp, 0);
            image.setTransform(matrix);
            return image;
        }
        finally
        {
            dibStream.dispose();
        }
    }

    /**
     * Reuses the palette while the weak reference still holds it. Once the palette has been
     * collected, a new default palette is created and a fresh weak reference replaces the old one.
     */
    private static ColorPalette getColorCache()
    {
        ColorPalette cache = paletteReference.get();
        if (cache == null)
        {
            cache = ColorPalettes.createDefault(false);
            paletteReference = new WeakReference<ColorPalette>(cache);
        }
        return cache;
    }

    private static Color2 getNearestColor(int argb)
    {
        // The value returned by getNearestColorIndex is passed straight to Color2 without any
        // further lookup.
        int color = getColorCache().getNearestColorIndex(argb);
        return new Color2(color);
    }
}
