/*
 * Turns PCL soft fonts, scalable or bitmap, into loaded fonts that can be drawn, and caches them
 * per helper. resolveFont sends soft fonts to getCachedFont, which looks in a cache keyed by font
 * name and soft-font id. On a miss, it calls buildSoftFont, which fills a FontDefinition from the
 * soft font's header and glyphs, builds a TrueType font, saves it to memory and reads it back.
 * Cached entries are compared by glyph count and glyph data length, and are rebuilt when the soft
 * font has gained glyphs. Static helpers dump soft-font data to files and shift character codes.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.pcl.util;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.fonts.FontBuilder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.fonts.BuiltFont;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.fonts.FontDefinition;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.fontengine.ByteFontSource;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.fontengine.FontReader;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.fontengine.LoadedFont;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.text.TextEncoding;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.softfonts.SoftGlyph;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.softfonts.ScalableSoftFont;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.softfonts.ScalableFontHeader;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.softfonts.ScalableGlyph;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.softfonts.BitmapGlyph;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.softfonts.PsdLayerParser;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.softfonts.BitmapFontHeader;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.FileSystem;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.ManagedFileStream;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.conversion.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.pcl.composer.DrawingReader;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.drawing.DrawingFont;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.pcl.document.PclFont;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoftFontHelper extends BaseFontHelper
{
	/** 
	 Initializing constructor
	 
	 @param composer Composer object.
	*/
	public SoftFontHelper(DrawingReader composer)
	{
		super(composer);
	}

	/**
	 * The pcl6 flag is kept so that bitmap glyph codes are read with getCode().getValue(pcl6) when
	 * the font is built.
	 */
	public SoftFontHelper(DrawingReader composer, boolean pcl6)
	{
		super(composer);
		this.pcl6 = pcl6;
	}

	public DrawingFont resolveFont(PclFont font)
	{
		// Soft fonts go through the cache and are built on demand; other fonts already carry a
		// drawing font.
		if (font.isSoftFont())
		{
			return getCachedFont(font);
		}
		else
		{
			return font.getDrawingFont();
		}
	}

	/**
	 * Throws a RuntimeException when the font has no soft font. Several different soft fonts can
	 * share one key; each gets its own cache item with a distinct build name.
	 */
	public DrawingFont getCachedFont(PclFont font)
	{
		if (font.getSoftFont() != null)
		{
			// The key is the font name with each "#" replaced by "FontNum", then "_" and the
			// soft-font id, for example "F#1" with id 5 gives "FFontNum1_5".
			String key = NullValue.format("{0}_{1}", new Object[]{NullValue.replace(font.getName(), "#", "FontNum"), CastUtil.toStringValue(Integer.valueOf(font.getSoftFont().getFontId()))});
			String originalName = key;
			if (!fontCache.containsKey(key))
			{
				fontCache.put(key, new ArrayList<FontCacheItem>());
			}

			ArrayList<FontCacheItem> list = fontCache.get(key);
			FontCacheItem found = null;
			for (FontCacheItem item : list)
			{
				if (isSameFont(font, item.pclFont))
				{
					// A matching glyph set alone is not enough; the height and style must also
					// equal the cached ones, because both are fixed into the DrawingFont.
					if ((font.getHeight() == item.pclFont.getHeight()) && (font.getFontStyle() == item.pclFont.getFontStyle()))
					{
						found = item;
						// A hit may still be stale if glyphs were downloaded after it was built,
						// so the item is checked and rebuilt in place before it is returned.
						refreshCacheItem(item);
						break;
					}
				}
			}

			if (found != null)
			{
				return found.drFont;
			}

			// Later variants under the same key get a counter suffix, such as "FFontNum1_5_0", so
			// each built font has its own name; the item still records the shared key as
			// originalName.
			if (list.size() > 0)
			{
				originalName = key;
				key = makeUniqueName(key);
			}

			LoadedFont softFont = buildSoftFont(key, font);
			// The absolute value is used, so a negative PCL height gives a positive drawing size.
			DrawingFont drFont = new DrawingFont(Math.abs(font.getHeight()), font.getFontStyle(), softFont);
			list.add(new FontCacheItem(originalName, key, font, drFont));
			return drFont;
		}
		else
		{
			throw new RuntimeException("Soft font is absent");
		}
	}

	public void init()
	{
	}

	/**
	 * Rebuilding uses the item's stored unique name and passes the new DrawingFont to update on
	 * the cached object, so the same object stays in the cache. Example: a glyph table of 10
	 * entries against 10 soft glyphs gives 10 < 11, so the font is rebuilt.
	 */
	private void refreshCacheItem(FontCacheItem item)
	{
		// rebuild when the soft font got more glyphs than the cached font holds
		if (item.drFont.getFont().getGlyphTable().getCount() < item.pclFont.getSoftFont().getGlyphs().size() + 1)
		{
			LoadedFont softFont = buildSoftFont(item.newUniqueName, item.pclFont);
			DrawingFont drFont = new DrawingFont(Math.abs(item.pclFont.getHeight()), item.pclFont.getFontStyle(), softFont);
			item.drFont.update(drFont);
		}
	}

	/**
	 * Both branches add one font-info entry and then glyph entries to the definition. The result
	 * goes to FontBuilder, is saved as TrueType into a byte array and is parsed back by FontReader
	 * with the built font type. Any soft font that is not a ScalableSoftFont is cast to
	 * PsdLayerParser.
	 */
	private LoadedFont buildSoftFont(String name, PclFont font)
	{
		FontDefinition notEmbeddedFont = new FontDefinition();
		if (font.getSoftFont() instanceof ScalableSoftFont)
		{
			ScalableSoftFont type1Font = (ScalableSoftFont) font.getSoftFont();
			ScalableFontHeader pclFont = (ScalableFontHeader) type1Font.getHeader();
			List<ScalableGlyph> glyphList = type1Font.getGlyphs();
			byte[] score = pclFont.getFontData();
			notEmbeddedFont.add(new FontDefinition.ScalableFontInfo(false, name, font.getHeight(), pclFont.getFontName(), font.getStrokeWeight(), font.getTypeface(), score));
			Map<Integer, Integer> addedGlyphs = new HashMap<Integer, Integer>();
			if (type1Font.getGlyphCount() > 0)
			{
				for (ScalableGlyph currentGlyph : glyphList)
				{
					if (currentGlyph != null)
					{
						int glId = currentGlyph.getGlyphId();
						// When two glyphs share a character code, the later one reuses the first
						// glyph id, so both entries point to one glyph.
						if (!addedGlyphs.containsKey(currentGlyph.getCharCode()))
						{
							addedGlyphs.put(currentGlyph.getCharCode(), glId);
						}
						else
						{
							glId = addedGlyphs.get(currentGlyph.getCharCode());
						}

						notEmbeddedFont.add(new FontDefinition.ScalableGlyphInfo(glId, currentGlyph.getCharCode(), currentGlyph.getData(), (short)currentGlyph.getClassCode()));
						if (currentGlyph.isCompound())
						{
							if (currentGlyph.getCompoundGlyphs() != null)
							{
								// Each extra code of a compound glyph is added with the parent's
								// glyph id and its own data. Codes already taken by a plain glyph
								// are skipped.
								for (Integer compoundUnicode : currentGlyph.getCompoundGlyphs().keySet())
								{
									if (!addedGlyphs.containsKey(compoundUnicode))
									{
										notEmbeddedFont.add(new FontDefinition.ScalableGlyphInfo(glId, compoundUnicode, (byte[]) currentGlyph.getCompoundGlyphs().get(compoundUnicode), (short)currentGlyph.getClassCode()));
									}
								}
							}
						}
					}
				}
			}
		}
		else
		{
			PsdLayerParser pcl6Font = (PsdLayerParser) font.getSoftFont();
			BitmapFontHeader pclFont = (BitmapFontHeader) pcl6Font.getHeader();
			List<BitmapGlyph> glyphList = pcl6Font.getGlyphs();
			notEmbeddedFont.add(new FontDefinition.BitmapFontInfo(name, font.getHeight(), pclFont.getFontName(), font.getStrokeWeight(), font.getTypeface(), pclFont.getResolutionX(), pclFont.getResolutionY()));
			Map<Integer, Integer> addedGlyphs = new HashMap<Integer, Integer>();
			for (BitmapGlyph currentGlyph : glyphList)
			{
				int glId = currentGlyph.getGlyphId();
				// Bitmap glyphs are deduplicated by glyph id, and only the first occurrence is
				// added.
				if (!addedGlyphs.containsKey(glId))
				{
					addedGlyphs.put(glId, glId);
					notEmbeddedFont.add(new FontDefinition.BitmapGlyphInfo(glId, (short)currentGlyph.getCode().getValue(pcl6), currentGlyph.getLeftOffset(), currentGlyph.getTopOffset(), currentGlyph.getWidth(), currentGlyph.getHeight(), currentGlyph.getDeltaX(), (short)currentGlyph.getCompression().ordinal(), currentGlyph.getData()));
				}
				else
				{
					int alreadyDefinedId = addedGlyphs.get(glId);
				}
			}
		}

		BuiltFont fonttype = FontBuilder.build(notEmbeddedFont);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		fonttype.getTtfFont().save(stream);
		ByteFontSource fontsource = new ByteFontSource(stream.toByteArray());
		FontReader reader = new FontReader();
		return reader.read(fontsource, fonttype.getFontType());
	}

	private String makeUniqueName(String name)
	{
		return name + "_" + uniqueCounter++;
	}

	/**
	 * Returns true at once for the same PclFont or the same soft-font object. Otherwise the glyph
	 * counts must match, and each glyph id must exist in the other font with data of equal length;
	 * the bytes themselves are not compared.
	 */
	private boolean isSameFont(PclFont font, PclFont other)
	{
		if ((font == other) || (font.getSoftFont() == other.getSoftFont()))
		{
			return true;
		}

		List<SoftGlyph> thisGl = font.getSoftFont().getGlyphs();
		List<SoftGlyph> otherGl = other.getSoftFont().getGlyphs();
		if (thisGl.size() != otherGl.size())
		{
			return false;
		}

		for (SoftGlyph pclGlyph : thisGl)
		{
			int code = pclGlyph.getGlyphId();
			SoftGlyph otherGlyph = other.getSoftFont().getGlyph(code);
			if (otherGlyph != null)
			{
				if (otherGlyph.getData().length == pclGlyph.getData().length)
				{
					continue;
				}
			}

			return false;
		}
		return true;
	}

	public static char[] shiftChars(char[] orig)
	{
		char[] mapped = new char[orig.length];
		for (int i = 0; i < orig.length; i++)
		{
			mapped[i] = (char)(32 + orig[i]);
			if (orig[i] == 'd')
			{
				mapped[i] = '\u00ff';
			}
		}
		return mapped;
	}

	/**
	 * Writes fixed header fields, a two-entry palette and then the raw rows to a file named from
	 * the glyph name and code.
	 */
	private void writeBitmap(byte[] data, int widthInBytes, int height, String name, int code)
	{
		ManagedFileStream bitmap = new ManagedFileStream(NullValue.format("../../../test/TestOut/pcl/{0}_code{1}.bmp", new Object[]{name, CastUtil.toStringValue(Integer.valueOf(code))}), 2);
		try
		{
			com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.BinaryOutput writer = new com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.BinaryOutput(bitmap);
			writer.write(CastUtil.toByte(Integer.valueOf(66), 9));
			writer.write(CastUtil.toByte(Integer.valueOf(77), 9));
			writer.writeInt(data.length + 8 + 40 + 14);
			writer.write(CastUtil.toShort(Integer.valueOf(0), 9));
			writer.write(CastUtil.toShort(Integer.valueOf(0), 9));
			writer.writeInt(62);
			writer.writeInt(40);
			writer.writeInt(widthInBytes);
			writer.writeInt(height);
			writer.write(CastUtil.toShort(Integer.valueOf(1), 9));
			writer.write(CastUtil.toShort(Integer.valueOf(1), 9));
			writer.writeInt(0);
			writer.writeInt(data.length);
			writer.writeInt(0); // X resolution
			writer.writeInt(0); // Y resolution
			writer.writeInt(2); // Number of colors in the palette
			writer.writeInt(2); // significant colors
			writer.write(CastUtil.toByte(Integer.valueOf(255), 9));
			writer.write(CastUtil.toByte(Integer.valueOf(255), 9));
			writer.write(CastUtil.toByte(Integer.valueOf(255), 9));
			writer.write(CastUtil.toByte(Integer.valueOf(0), 9));
			writer.write(CastUtil.toByte(Integer.valueOf(0), 9));
			writer.write(CastUtil.toByte(Integer.valueOf(0), 9));
			writer.write(CastUtil.toByte(Integer.valueOf(0), 9));
			writer.write(CastUtil.toByte(Integer.valueOf(0), 9));
			writer.write(data);
		}
		finally
		{
			{
				if (bitmap != null)
				{
					bitmap.dispose();
				}
			}
		}
	}

	/**
	 * Same mapping as shiftChars for a single code: 100 gives 255, and any other code gives code +
	 * 32, so 1 gives 33.
	 */
	public static int mapGlyphCode(int code)
	{
		// space 0x20 -> 0x40
		if (code == 100)
		{
			return 255;
		}
		return (32 + code);
	}

	/**
	 * The .ttf is written only when saveFonts is set, but loadCount is incremented on every call
	 * and is shared by all instances.
	 */
	public void saveFont(BuiltFont font)
	{
		if (saveFonts)
		{
			font.getTtfFont().saveToFile(PathHelper.getFullPath("../../test-out/pcl/afonts/" + font.getName() + ".ttf"));
		}
		loadCount++;
	}

	/**
	 * Writes one text record for the font header and then one per glyph, each followed by its raw
	 * bytes, to a .ttdata or .bmdata file in a dump directory that is created if needed. A dump
	 * file that already exists is left unchanged. Exceptions are wrapped in RuntimeException and
	 * the stream is disposed.
	 */
	public static void dumpFontData(PclFont font, boolean pcl6)
	{
		if (font.getSoftFont() != null)
		{
			String dumpDir = PathHelper.getFullPath(NullValue.format("{0}{1}{2}", new Object[]{"../../test-out/", "pcl/", "FontDumps/"}));
			if (!com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.DirectoryHelper.exists(dumpDir))
			{
				com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.DirectoryHelper.create(dumpDir);
			}

			if (font.getSoftFont() instanceof ScalableSoftFont)
			{
				ScalableSoftFont type1Font = (ScalableSoftFont) font.getSoftFont();
				ScalableFontHeader pclFont = (ScalableFontHeader) type1Font.getHeader();
				List<ScalableGlyph> glyphList = type1Font.getGlyphs();
				byte[] score = pclFont.getFontData();
				String filePath = dumpDir + font.getName() + ".ttdata";
				if (!FileSystem.exists(filePath))
				{
					Stream stream = FileSystem.create(filePath);
					try
					{

						byte[] line = TextEncoding.getDefault().getBytes("GT[" + pclFont.getFontName() + "][" + (int)font.getHeight() + "][" + (int)font.getPitch() + "][" + (int)font.getStrokeWeight() + "][" + (int)font.getTypeface() + "][" + font.getFontStyle() + "][" + (int)font.getSymbolSet() + "][" + (int)font.getOrientation() + "][" + score.length + "]");
						stream.write(line, 0, line.length);
						stream.write(score, 0, score.length);
						for (ScalableGlyph currentGlyph : glyphList)
						{
							line = TextEncoding.getDefault().getBytes("CH[" + currentGlyph.getGlyphId() + "][" + currentGlyph.getCharCode() + "][" + currentGlyph.getData().length + "]");
							stream.write(line, 0, line.length);
							stream.write(currentGlyph.getData(), 0, currentGlyph.getData().length);
						}
					}
					catch (Exception ex)
					{
						throw new RuntimeException(ex);
					}
					finally
					{
						stream.dispose();
					}
				}
			}
			else
			{
				PsdLayerParser pcl6Font = (PsdLayerParser) font.getSoftFont();
				BitmapFontHeader pclFont = (BitmapFontHeader) pcl6Font.getHeader();
				List<BitmapGlyph> glyphList = pcl6Font.getGlyphs();
				String filePath = dumpDir + font.getName() + ".bmdata";
				if (!FileSystem.exists(filePath))
				{
					Stream stream = FileSystem.create(filePath);
					try
					{
						byte[] line = TextEncoding.getDefault().getBytes("**[" + pclFont.getResolutionX() + "][" + pclFont.getResolutionY() + "][" + pclFont.getFontName() + "][" + font.getHeight() + "][" + font.getPitch() + "][" + font.getStrokeWeight() + "][" + font.getTypeface() + "][" + font.getFontStyle() + "][" + font.getSymbolSet() + "][" + font.getOrientation() + "]");
						stream.write(line, 0, line.length);

						for (BitmapGlyph currentGlyph : glyphList)
						{
							line = TextEncoding.getDefault().getBytes(NullValue.format("CH[{0}][{1}][{2}][{3}][{4}][{5}][{6}][{7}][{8}]", new Object[]{Integer.valueOf(currentGlyph.getGlyphId()), Short.valueOf((short)currentGlyph.getCode().getValue(pcl6)), Short.valueOf(currentGlyph.getLeftOffset()), Short.valueOf(currentGlyph.getTopOffset()), Short.valueOf(currentGlyph.getWidth()), Short.valueOf(currentGlyph.getHeight()), Short.valueOf(currentGlyph.getDeltaX()), Short.valueOf((short)currentGlyph.getCompression().ordinal()), Integer.valueOf(currentGlyph.getData().length)}));
							stream.write(line, 0, line.length);
							stream.write(currentGlyph.getData(), 0, currentGlyph.getData().length);
						}
					}
					catch (Exception ex)
					{
						throw new RuntimeException(ex);
					}
					finally
					{
						stream.dispose();
					}
				}
			}
		}
	}

	/**
	 * originalName is the shared cache key; newUniqueName is the name the font was built under and
	 * is reused when the font is rebuilt.
	 */
	public class FontCacheItem
	{
		public String originalName;
		public String newUniqueName;
		public PclFont pclFont;
		public DrawingFont drFont;

		public FontCacheItem(String originalName, String newUniqueName, PclFont pclFont, DrawingFont drFont)
		{
			this.originalName = originalName;
			this.newUniqueName = newUniqueName;
			this.pclFont = pclFont;
			this.drFont = drFont;
		}
	}

	/**
	 * Each list holds every distinct soft font that produced the same key.
	 */
	private Map<String, ArrayList<FontCacheItem>> fontCache = new HashMap<String, ArrayList<FontCacheItem>>();
	/**
	 * One counter serves all keys, so suffixes keep growing across different fonts in this helper.
	 */
	private int uniqueCounter = 0;
	/** 
	 true if pcl6 is used
	*/
	private boolean pcl6 = false;
	private static int loadCount = 0;
	private boolean saveFonts = true;
	private static final int FONT_CODE_OFFSET = 32;
}
