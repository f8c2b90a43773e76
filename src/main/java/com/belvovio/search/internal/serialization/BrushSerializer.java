/*
 * Converts brush objects to and from a binary stream. Each record holds a presence flag, then the
 * runtime type's `describe()` string, then fields specific to that type. `deserialize` reads the
 * flag and the type string, then dispatches to a reader that consumes fields in exactly the order
 * the matching writer produced them. Shared tail helpers (`writeAngledBrush`/`writeBlendBrush` →
 * `writeWrappedBrush` → `writeOpacity`) have read-side counterparts, so base-class fields always
 * come last in a record. Nested values such as colors, rectangles, points, clip paths and arrays
 * are handed to serializers looked up in `Serializers` by system type. The class has no fields, so
 * each call depends only on the stream it is given.
 */
package com.belvovio.search.internal.serialization;

import com.belvovio.search.internal.core.graphics.imaging.BlendFactors;
import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.core.graphics.imaging.ColorBlend;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.imaging.GraphicObject;
import com.belvovio.search.internal.core.graphics.imaging.ImageData;
import com.belvovio.search.internal.imaging.PathOptions;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.core.graphics.imaging.brushes.AngledBrush;
import com.belvovio.search.internal.core.graphics.imaging.brushes.BlendBrush;
import com.belvovio.search.internal.core.graphics.imaging.brushes.GradientBrush;
import com.belvovio.search.internal.core.graphics.imaging.brushes.HatchBrush;
import com.belvovio.search.internal.core.graphics.imaging.brushes.ImageBrush;
import com.belvovio.search.internal.core.graphics.imaging.brushes.PathBrush;
import com.belvovio.search.internal.core.graphics.imaging.brushes.SingleColorBrush;
import com.belvovio.search.internal.core.graphics.imaging.brushes.SolidBrush;
import com.belvovio.search.internal.core.graphics.imaging.brushes.TextureBrush;
import com.belvovio.search.internal.core.graphics.imaging.brushes.WrappedBrush;
import com.belvovio.search.internal.core.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.core.graphics.imaging.internal.serialization.Serializer;
import com.belvovio.search.internal.core.graphics.imaging.internal.serialization.Serializers;
import com.belvovio.search.internal.core.graphics.imaging.internal.types.TypeUtils;

public class BrushSerializer implements Serializer 
{
	/**
	 * Record layout: a boolean presence flag, and when it is true, the type description string
	 * followed by the per-type body. For example, a null brush writes just `false` and nothing
	 * else.
	 */
	@Override
	public final void serialize(Object obj, BinaryWriter binaryWriter) 
	{
		boolean notNull = obj != null;
		binaryWriter.writeBoolean(notNull);
		if (!notNull) 
		{
			return;
		}
		// The type name is written first so that deserialize can choose the matching reader
		SystemType type = TypeHelper.typeOf(obj);
        // The type string is written before any body bytes so that `deserialize` can pick the
        // reader before consuming fields.
        binaryWriter.writeString(type.describe());
        if (type == (TypeUtils.getSystemType(SingleColorBrush.class)))
        {
            writeSolidBrush((SingleColorBrush)obj, binaryWriter);
        }
        else if (type == (TypeUtils.getSystemType(SolidBrush.class)))
        {
            writeLinearBrush((SolidBrush)obj, binaryWriter);
        }
        else if (type == (TypeUtils.getSystemType(PathBrush.class)))
        {
            writePathBrush((PathBrush)obj, binaryWriter);
        }
        else if (type == (TypeUtils.getSystemType(TextureBrush.class)))
        {
            writeTextureBrush((TextureBrush)obj, binaryWriter);
        }
        else if (type == (TypeUtils.getSystemType(GradientBrush.class)))
        {
            writeGradientBrush((GradientBrush)obj, binaryWriter);
        }
        else if (type == (TypeUtils.getSystemType(HatchBrush.class)))
        {
            writeHatchBrush((HatchBrush)obj, binaryWriter);
        }
        else
        {
            // `ImageBrush` is the last accepted type, and any other runtime type throws here. By
            // that point the presence flag and type string have already been written to the
            // stream.
            if (type != (TypeUtils.getSystemType(ImageBrush.class)))
            {
                throw new NotSupportedException2(StringHelper.format("The {0} does not supported serialize operation for objects with type {1}.", new Object[]{TypeHelper.typeOf(this).getFullName(), type.getFullName()}));
            }
            writeImageBrush((ImageBrush)obj, binaryWriter);
        }
	}

	@Override
	public final Object deserialize(BinaryReader binaryReader) 
	{
		boolean notNull = binaryReader.readBoolean();
		if (!notNull) 
		{
			return null;
		}
		// The string written by `type.describe()` is turned back into a type, and dispatch uses
		// the same reference comparisons as `serialize`.
		SystemType type = SystemType.getType(binaryReader.readString());
        if (type == (TypeUtils.getSystemType(SingleColorBrush.class)))
        {
            return (Object)readSolidBrush(binaryReader);

        }
        if (type == (TypeUtils.getSystemType(SolidBrush.class)))
        {
            return (Object)readLinearBrush(binaryReader);

        }
        if (type == (TypeUtils.getSystemType(PathBrush.class)))
        {
            return (Object)readPathBrush(binaryReader);

        }
        if (type == (TypeUtils.getSystemType(TextureBrush.class)))
        {
            return (Object)readTextureBrush(binaryReader);

        }
        if (type == (TypeUtils.getSystemType(GradientBrush.class)))
        {
            return (Object)readGradientBrush(binaryReader);

        }
        if (type == (TypeUtils.getSystemType(HatchBrush.class)))
        {
            return (Object)readHatchBrush(binaryReader);

        }
        if (type == (TypeUtils.getSystemType(ImageBrush.class)))
        {
            return (Object)readImageBrush(binaryReader);

        }
        // Reached only when the resolved type matches none of the seven brush classes; the record
        // body is left unread.
        throw new NotSupportedException2(StringHelper.format("The {0} does not supported deserialize operation for objects with type {1}.", new Object[]{TypeHelper.typeOf(this).getFullName(), type.getFullName()}));
	}

	/**
	 * `SingleColorBrush` body: one `Color2` through its registered serializer, then the opacity
	 * float. `readSolidBrush` consumes the same two fields.
	 */
	private void writeSolidBrush(SingleColorBrush brush, BinaryWriter binaryWriter)
	{
	     Serializers.getSerializer(TypeUtils.getSystemType(Color2.class)).serialize(brush.getColor(), binaryWriter);
	     writeOpacity(brush, binaryWriter);
	}
	
	/**
	 * `SolidBrush` body: first color, second color, alignment as an int, then opacity.
	 * `readLinearBrush` reads these fields in this order.
	 */
	private void writeLinearBrush(SolidBrush brush, BinaryWriter binaryWriter)
	{
		Serializer serializer = Serializers.getSerializer(TypeUtils.getSystemType(Color2.class));
		serializer.serialize(brush.getFirstColor(), binaryWriter);
		serializer.serialize(brush.getSecondColor(), binaryWriter);
		binaryWriter.writeInt(brush.getAlignment());
		writeOpacity(brush, binaryWriter);
	}
	
	/**
	 * `PathBrush` body: two colors, optional blend factors, then the `AngledBrush` tail
	 * (rectangle, angle, two flip flags, wrap mode, clip path, opacity).
	 */
	private void writePathBrush(PathBrush brush, BinaryWriter binaryWriter)
	{
		Serializer serializer = Serializers.getSerializer(TypeUtils.getSystemType(Color2.class));
		serializer.serialize(brush.getFirstColor(), binaryWriter);
		serializer.serialize(brush.getSecondColor(), binaryWriter);
		writeBlendFactors(brush.getBlendFactors(), binaryWriter);
		writeAngledBrush(brush, binaryWriter);
	}

	/**
	 * `TextureBrush` body: optional color blend, then the same `AngledBrush` tail as `PathBrush`.
	 */
	private void writeTextureBrush(TextureBrush brush, BinaryWriter binaryWriter)
	{
		writeColorBlend(brush.getColorBlend(), binaryWriter);
		writeAngledBrush(brush, binaryWriter);
	}
	
	/**
	 * `GradientBrush` body: single color, color array, optional blend factors, then the
	 * `BlendBrush` tail. The reader has no `readBlendBrush`; `readGradientBrush` reads that tail
	 * inline in the same order.
	 */
	private void writeGradientBrush(GradientBrush brush, BinaryWriter binaryWriter)
	{
		Serializers.getSerializer(TypeUtils.getSystemType(Color2.class)).serialize(brush.getColor(), binaryWriter);
		Serializers.getSerializer(TypeUtils.getSystemType(Color2[].class)).serialize(brush.getColors(), binaryWriter);
		writeBlendFactors(brush.getBlendFactors(), binaryWriter);
		writeBlendBrush(brush, binaryWriter);
	}
	
	/**
	 * `HatchBrush` body: optional color blend, then the `BlendBrush` tail, which `readHatchBrush`
	 * also reads inline.
	 */
	private void writeHatchBrush(HatchBrush brush, BinaryWriter binaryWriter)
	{
		writeColorBlend(brush.getColorBlend(), binaryWriter);
		writeBlendBrush(brush, binaryWriter);
	}

	/**
	 * `ImageBrush` body: image, image data and rectangle, each through its own serializer, then
	 * the wrapped tail. The reader needs all three before it can call the constructor.
	 */
	private void writeImageBrush(ImageBrush brush, BinaryWriter binaryWriter)
	{
		Serializers.getSerializer(TypeUtils.getSystemType(DisposableItem.class)).serialize(brush.getImage(), binaryWriter);
		Serializers.getSerializer(TypeUtils.getSystemType(ImageData.class)).serialize(brush.getImageData(), binaryWriter);
		Serializers.getSerializer(TypeUtils.getSystemType(Rectangle3.class)).serialize(brush.getRectangle(), binaryWriter);
		writeWrappedBrush(brush, binaryWriter);
	}

	/**
	 * Angled tail: rectangle, angle as a float, flipX, flipY, then the wrapped tail.
	 * `readAngledBrush` mirrors this order, and the two must change together.
	 */
	private void writeAngledBrush(AngledBrush brush, BinaryWriter binaryWriter)
	{
		Serializers.getSerializer(TypeUtils.getSystemType(Rectangle3.class)).serialize(brush.getRectangle(), binaryWriter);
		binaryWriter.writeFloat(brush.getAngle());
		binaryWriter.writeBoolean(brush.isFlipX());
		binaryWriter.writeBoolean(brush.isFlipY());
		writeWrappedBrush(brush, binaryWriter);
	}
	
	/**
	 * Blend tail: point array, path options, start point, end point, then the wrapped tail. Both
	 * the points and the options are always written, even though only one of them reaches the
	 * constructor on reading.
	 */
	private void writeBlendBrush(BlendBrush brush, BinaryWriter binaryWriter)
	{
		Serializers.getSerializer(TypeUtils.getSystemType(Point3[].class)).serialize(brush.getPoints(), binaryWriter);
		Serializers.getSerializer(TypeUtils.getSystemType(PathOptions.class)).serialize(brush.getOptions(), binaryWriter);
		Serializer serializer = Serializers.getSerializer(TypeUtils.getSystemType(Point3.class));
		serializer.serialize(brush.getStartPoint(), binaryWriter);
		serializer.serialize(brush.getEndPoint(), binaryWriter);
		writeWrappedBrush(brush, binaryWriter);
	}
	
	/**
	 * Wrapped tail: wrap mode as an int, clip path, then opacity. Every brush record ends through
	 * this method or through `writeOpacity` directly.
	 */
	private void writeWrappedBrush(WrappedBrush brush, BinaryWriter binaryWriter)
	{
		binaryWriter.writeInt(brush.getWrapMode());
		Serializers.getSerializer(TypeUtils.getSystemType(ClipPath.class)).serialize(brush.getClipPath(), binaryWriter);
		writeOpacity(brush, binaryWriter);
	}
	
	/**
	 * Opacity is the final float of every record, so a reader that stops early or reads too far
	 * shifts every following record.
	 */
	private void writeOpacity(GraphicObject gObject, BinaryWriter binaryWriter)
	{
         binaryWriter.writeFloat(gObject.getOpacity());
	}

	/**
	 * A null value writes only `false`. Otherwise the factors array and then the positions array
	 * are written through the `float[]` serializer. `readBlendFactors` checks the same flag.
	 */
	private void writeBlendFactors(BlendFactors blendFactors, BinaryWriter binaryWriter)
	{
		boolean flag = blendFactors != null;
		binaryWriter.writeBoolean(flag);
		if (!flag) 
		{
			return;
		}
		Serializer serializer = Serializers.getSerializer(TypeUtils.getSystemType(float[].class));
		serializer.serialize(blendFactors.getFactors(), binaryWriter);
		serializer.serialize(blendFactors.getPositions(), binaryWriter);
	}
	
	/**
	 * Same optional pattern as `writeBlendFactors`: a presence flag, then colors through the
	 * `Color2[]` serializer and positions through the `float[]` serializer.
	 */
	private static void writeColorBlend(ColorBlend colorBlend, BinaryWriter binaryWriter)
	{
		boolean flag = colorBlend != null;
		binaryWriter.writeBoolean(flag);
		if (!flag) 
		{
			return;
		}
		Serializer serializer = Serializers.getSerializer(TypeUtils.getSystemType(Color2[].class));
		serializer.serialize(colorBlend.getColors(), binaryWriter);
		serializer = Serializers.getSerializer(TypeUtils.getSystemType(float[].class));
		serializer.serialize(colorBlend.getPositions(), binaryWriter);
	}
	
	/**
	 * The color must be decoded before the constructor runs, so opacity, the last field in the
	 * record, is applied afterwards.
	 */
	private SingleColorBrush readSolidBrush(BinaryReader binaryReader)
	{
		Serializer serializer = Serializers.getSerializer(TypeUtils.getSystemType(Color2.class));
		Color2 color = TypeUtils.<Color2>cast(serializer.deserialize(binaryReader), Color2.class);
		SingleColorBrush solidBrush = new SingleColorBrush(color);
		readOpacity(solidBrush, binaryReader);
		return solidBrush;
	}
	
	/**
	 * Reads the two colors and the alignment before the opacity, matching `writeLinearBrush`; the
	 * setters only run after all body fields except opacity are consumed.
	 */
	private SolidBrush readLinearBrush(BinaryReader binaryReader)
	{	
		Serializer serializer1 = Serializers.getSerializer(TypeUtils.getSystemType(Color2.class));
		Color2 firstColor = TypeUtils.<Color2>cast(serializer1.deserialize(binaryReader), Color2.class);
		Color2 secondColor = TypeUtils.<Color2>cast(serializer1.deserialize(binaryReader), Color2.class);
		int alignment = binaryReader.readInt32();
		
		SolidBrush linearBrush = new SolidBrush();
		linearBrush.setFirstColor(firstColor);
        linearBrush.setSecondColor(secondColor);
        linearBrush.setAlignment(alignment);
        readOpacity(linearBrush, binaryReader);
        return linearBrush;
	}
	
	/**
	 * Colors and blend factors precede the angled tail in the stream, so `readAngledBrush` has to
	 * be called last.
	 */
	private PathBrush readPathBrush(BinaryReader binaryReader)
	{
		 Serializer serializer = Serializers.getSerializer(TypeUtils.getSystemType(Color2.class));
		 Color2 firstColor = TypeUtils.<Color2>cast(serializer.deserialize(binaryReader), Color2.class);
		 Color2 secondColor = TypeUtils.<Color2>cast(serializer.deserialize(binaryReader), Color2.class);
         BlendFactors blendFactors = readBlendFactors(binaryReader);
         
         PathBrush pathBrush = new PathBrush();
         pathBrush.setFirstColor(firstColor);
         pathBrush.setSecondColor(secondColor);
         pathBrush.setBlendFactors(blendFactors);
         readAngledBrush(pathBrush, binaryReader);
         return pathBrush;
	}
	
	/**
	 * The color blend is read first because it sits before the angled tail written by
	 * `writeTextureBrush`.
	 */
	private TextureBrush readTextureBrush(BinaryReader binaryReader)
	{
		ColorBlend colorBlend = readColorBlend(binaryReader);
		TextureBrush textureBrush = new TextureBrush();
		textureBrush.setColorBlend(colorBlend);
        readAngledBrush(textureBrush, binaryReader);
        return textureBrush;
	}

	/**
	 * Reads the `GradientBrush` fields and then the blend tail inline, because the constructor
	 * takes either the point array or the options. Both values are read so that the stream
	 * position stays aligned with `writeBlendBrush`.
	 */
	private GradientBrush readGradientBrush(BinaryReader binaryReader)
	{
		Serializer serializer = Serializers.getSerializer(TypeUtils.getSystemType(Color2.class));
		Color2 color = TypeUtils.<Color2>cast(serializer.deserialize(binaryReader), Color2.class);
		serializer = Serializers.getSerializer(TypeUtils.getSystemType(Color2[].class));
        Color2[] colors = TypeUtils.<Color2[]>castArray(serializer.deserialize(binaryReader), Color2[].class);
        BlendFactors blendFactors = readBlendFactors(binaryReader);
        serializer = Serializers.getSerializer(TypeUtils.getSystemType(Point3[].class));
        Point3[] points = TypeUtils.<Point3[]>castArray(serializer.deserialize(binaryReader), Point3[].class);
        serializer = Serializers.getSerializer(TypeUtils.getSystemType(PathOptions.class));
        PathOptions options = (PathOptions)serializer.deserialize(binaryReader);
        serializer = Serializers.getSerializer(TypeUtils.getSystemType(Point3.class));
        Point3 startPoint = TypeUtils.<Point3>cast(serializer.deserialize(binaryReader), Point3.class);
        Point3 endPoint = TypeUtils.<Point3>cast(serializer.deserialize(binaryReader), Point3.class);
        // A non-null point array wins. For example, a brush written with three points gets `new
        // GradientBrush(points)`, and the decoded options are discarded.
        GradientBrush gradientBrush = points != null ? new GradientBrush(points) : new GradientBrush(options);
        gradientBrush.setStartPoint(startPoint);
        gradientBrush.setEndPoint(endPoint);
        gradientBrush.setColor(color);
        // A null color array skips the setter, leaving whatever colors the constructor set.
        if (colors != null)
        {
            gradientBrush.setColors(colors);
        }
        // Blend factors may be null here when the presence flag was false, and they are passed
        // through unchanged.
        gradientBrush.setBlendFactors(blendFactors);
        readWrappedBrush(gradientBrush, binaryReader);
        return gradientBrush;
	}
	
	/**
	 * Mirrors `writeHatchBrush`: the optional color blend first, then the blend tail (points,
	 * options, start, end) read inline so that the constructor can receive either points or
	 * options.
	 */
	private HatchBrush readHatchBrush(BinaryReader binaryReader)
	{
		ColorBlend colorBlend = readColorBlend(binaryReader);
		Serializer serializer = Serializers.getSerializer(TypeUtils.getSystemType(Point3[].class));
		Point3[] points = TypeUtils.<Point3[]>castArray(serializer.deserialize(binaryReader), Point3[].class);
        serializer = Serializers.getSerializer(TypeUtils.getSystemType(PathOptions.class));
        PathOptions options = (PathOptions)serializer.deserialize(binaryReader);

        serializer = Serializers.getSerializer(TypeUtils.getSystemType(Point3.class));
        Point3 startPoint = TypeUtils.<Point3>cast(serializer.deserialize(binaryReader), Point3.class);
        Point3 endPoint = TypeUtils.<Point3>cast(serializer.deserialize(binaryReader), Point3.class);

        // As with gradients, the options are used only when the point array decoded as null.
        HatchBrush hatchBrush = points != null ? new HatchBrush(points) : new HatchBrush(options);
        hatchBrush.setStartPoint(startPoint);
        hatchBrush.setEndPoint(endPoint);
        hatchBrush.setColorBlend(colorBlend);
        readWrappedBrush(hatchBrush, binaryReader);
        return hatchBrush;
	}

	/**
	 * The image, image data and rectangle must all be decoded before construction; only the
	 * wrapped tail is applied afterwards.
	 */
	private ImageBrush readImageBrush(BinaryReader binaryReader)
	{
		Serializer serializer = Serializers.getSerializer(TypeUtils.getSystemType(DisposableItem.class));
		DisposableItem image = (DisposableItem)serializer.deserialize(binaryReader);
		serializer = Serializers.getSerializer(TypeUtils.getSystemType(ImageData.class));
		ImageData imageData = (ImageData)serializer.deserialize(binaryReader);
        serializer = Serializers.getSerializer(TypeUtils.getSystemType(Rectangle3.class));
        Rectangle3 rectangle = TypeUtils.<Rectangle3>cast(serializer.deserialize(binaryReader), Rectangle3.class);

        ImageBrush imageBrush = new ImageBrush(image, rectangle, imageData);
        readWrappedBrush(imageBrush, binaryReader);
        return imageBrush;
	}
	
	/**
	 * Must read exactly what `writeAngledBrush` wrote: rectangle, angle, flipX, flipY, then the
	 * wrapped tail.
	 */
	private void readAngledBrush(AngledBrush brush, BinaryReader binaryReader)
	{
		Serializer serializer = Serializers.getSerializer(TypeUtils.getSystemType(Rectangle3.class));
		brush.setRectangle(TypeUtils.<Rectangle3>cast(serializer.deserialize(binaryReader), Rectangle3.class));
		brush.setAngle(binaryReader.readSingle());
		brush.setFlipX(binaryReader.readBoolean());
		brush.setFlipY(binaryReader.readBoolean());
		readWrappedBrush(brush, binaryReader);
    }

	/**
	 * The wrap mode is read before the clip path, matching `writeWrappedBrush`.
	 */
	private void readWrappedBrush(WrappedBrush brush, BinaryReader binaryReader)
	{
		brush.setWrapMode(binaryReader.readInt32());
		Serializer serializer = Serializers.getSerializer(TypeUtils.getSystemType(ClipPath.class));
        ClipPath path = (ClipPath)serializer.deserialize(binaryReader);
        // A null clip path skips the setter, so the brush keeps the clip path it had after
        // construction.
        if (path != null)
        {
            brush.setClipPath(path);
        }
        readOpacity(brush, binaryReader);
	}
	
	private void readOpacity(GraphicObject gObject, BinaryReader binaryReader)
	{
         gObject.setOpacity(binaryReader.readSingle());
	}
	
	/**
	 * A `false` flag yields null without consuming further bytes. Otherwise two float arrays are
	 * read, factors first and then positions.
	 */
	private BlendFactors readBlendFactors(BinaryReader	binaryReader)
	{
		if (!binaryReader.readBoolean()) 
		{
			return null;
		}
		Serializer serializer = Serializers.getSerializer(TypeUtils.getSystemType(float[].class));
        float[] factors = TypeUtils.<float[]>castArray(serializer.deserialize(binaryReader), float[].class);
        float[] positions = TypeUtils.<float[]>castArray(serializer.deserialize(binaryReader), float[].class);
        BlendFactors blendFactors = new BlendFactors();
        blendFactors.setFactors(factors);
        blendFactors.setPositions(positions);
        return blendFactors;
	}
	
	/**
	 * Same optional layout as `writeColorBlend`: the flag, then the `Color2[]` colors, then the
	 * `float[]` positions.
	 */
	private ColorBlend readColorBlend(BinaryReader	binaryReader)
	{
		if (!binaryReader.readBoolean()) 
		{
			return null;
		}
		Serializer serializer = Serializers.getSerializer(TypeUtils.getSystemType(Color2[].class));
		Color2[] colors = TypeUtils.<Color2[]>castArray(serializer.deserialize(binaryReader), Color2[].class);
        serializer = Serializers.getSerializer(TypeUtils.getSystemType(float[].class));
        float[] positions = TypeUtils.<float[]>castArray(serializer.deserialize(binaryReader), float[].class);
        ColorBlend colorBlend = new ColorBlend();
        colorBlend.setColors(colors);
        colorBlend.setPositions(positions);
        return colorBlend;	
	}
}
