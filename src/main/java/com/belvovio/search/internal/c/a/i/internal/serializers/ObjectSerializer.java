/*
 * Writes and reads one CMX object as a presence flag, a type name, and then a body whose layout
 * depends on which of four kinds the object is. write picks the body with instance checks in a
 * fixed order, while read picks it by comparing the stored name with the four exact types, so both
 * dispatch chains must be kept in step. Bodies are built from other registered serializers,
 * SpecSerializers and ObjectFactory lists. The text, shape and image bodies end with a list of
 * child objects, and read rebuilds those three kinds as holder classes that take the child list in
 * their constructor.
 */
package com.belvovio.search.internal.c.a.i.internal.serializers;

import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.BaseObject;
import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.CmxObject;
import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.CompoundObject;
import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.ImageObject;
import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.ShapeObject;
import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.TextObject;
import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.specs.ObjectSpec;
import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.styles.StyleDefaults;
import com.belvovio.search.internal.shaded.drawing.imaging.fileformats.cmx.objectmodel.styles.StyleSet;
import com.belvovio.search.internal.shaded.drawing.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.c.a.i.internal.holders.ShapeCollectionHolder;
import com.belvovio.search.internal.c.a.i.internal.holders.ShapeGroupHolder;
import com.belvovio.search.internal.c.a.i.internal.holders.TextGroupHolder;
import com.belvovio.search.internal.shaded.drawing.imaging.internal.lazy.LazyObject;
import com.belvovio.search.internal.c.a.i.internal.lazy.ObjectFactory;
import com.belvovio.search.internal.shaded.drawing.imaging.internal.serialization.Serializer;
import com.belvovio.search.internal.shaded.drawing.imaging.internal.serialization.Serializers;
import com.belvovio.search.internal.shaded.drawing.imaging.internal.specs.SpecSerializers;
import com.belvovio.search.internal.shaded.drawing.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.shaded.drawing.imaging.system.collections.Generic.List;

public class ObjectSerializer implements Serializer
{
	@Override
	public final void write(Object value, BinaryWriter writer)
	{
		writer.writeBoolean(value != null);
		if (value == null)
		{
			return;
		}

		// A lazy wrapper is recorded under its base type
		SystemType objectType = TypeUtils.isInstance(value, LazyObject.class) ? TypeHelper.typeOf(value).getBaseType()
				: TypeHelper.typeOf(value);
		// The type name is the only thing read uses to pick a body layout, so a lazy wrapper whose
		// base type is ShapeObject is read back through readShape.
		writer.writeString(objectType.describe());

		// The cast requires every non-null value to be a CmxObject; anything else fails here with
		// a ClassCastException before any body is written.
		CmxObject cmxObject = (CmxObject)value;
		// The first matching branch wins, so this order only matters if one of these types extends
		// another.
		if (TypeUtils.isInstance(cmxObject, CompoundObject.class))
		{
			writeCompound((CompoundObject)cmxObject, writer);
		}
		else if (TypeUtils.isInstance(cmxObject, TextObject.class))
		{
			writeText((TextObject)cmxObject, writer);
		}
		else if (TypeUtils.isInstance(cmxObject, ShapeObject.class))
		{
			writeShape((ShapeObject)cmxObject, writer);
		}
		else if (TypeUtils.isInstance(cmxObject, ImageObject.class))
		{
			writeImage((ImageObject)cmxObject, writer);
		}
		else
		{
			// Other kinds have no body layout, and the exception is thrown after the flag and type
			// name have already gone to the writer.
			throw new NotSupportedException(StringHelper.format("The {0} does not supported serialize operation for objects with type {1}.", new Object[] { TypeHelper.typeOf(this).getFullName(), objectType
					.getFullName() }));
		}
	}

	@Override
	public final Object read(BinaryReader reader)
	{
		// A false flag means write was given null, and no type name or body follows it.
		if (!reader.readBoolean())
		{
			return null;
		}

		// The name written by describe is resolved back to a type and compared by identity, so
		// only these four exact types match and any other name ends in the exception below.
		SystemType objectType = SystemType.getType(reader.readString());
		if (objectType == TypeUtils.getSystemType(CompoundObject.class))
		{
			return readCompound(reader);
		}
		else if (objectType == TypeUtils.getSystemType(TextObject.class))
		{
			return readText(reader);
		}
		else if (objectType == TypeUtils.getSystemType(ShapeObject.class))
		{
			return readShape(reader);
		}
		else if (objectType == TypeUtils.getSystemType(ImageObject.class))
		{
			return readImage(reader);
		}
		else
		{
			throw new NotSupportedException(StringHelper.format("The {0} does not supported deserialize operation for objects with type {1}.", new Object[] { TypeHelper.typeOf(this).getFullName(),
					objectType.getFullName() }));
		}
	}

	/**
	 * Writes three parts in a fixed order: the style set, then the style defaults, then the object
	 * spec. No lengths or tags separate them, so readCompound must read them in exactly this
	 * order.
	 */
	private static void writeCompound(CompoundObject compoundObject, BinaryWriter writer)
	{
		Serializers.getSerializer(TypeUtils.getSystemType(StyleSet.class)).write(compoundObject.getStyles(), writer);
		Serializers.getSerializer(TypeUtils.getSystemType(StyleDefaults.class)).write(compoundObject.getStyleDefaults(), writer);
		SpecSerializers.write(compoundObject.getSpec(), TypeUtils.getSystemType(ObjectSpec.class), writer);
	}

	/**
	 * All three parts are read in write order before the CompoundObject is created, and its
	 * setters are called only once every read has succeeded.
	 */
	private static CompoundObject readCompound(BinaryReader reader)
	{
		StyleSet styles = (StyleSet)Serializers.getSerializer(TypeUtils.getSystemType(StyleSet.class)).read(reader);
		StyleDefaults styleDefaults = (StyleDefaults)Serializers.getSerializer(TypeUtils.getSystemType(StyleDefaults.class)).read(reader);
		ObjectSpec objectSpec = (ObjectSpec)SpecSerializers.read(TypeUtils.getSystemType(ObjectSpec.class), reader);

		CompoundObject compoundObject = new CompoundObject();
		compoundObject.setStyles(styles);
		compoundObject.setStyleDefaults(styleDefaults);
		compoundObject.setSpec(objectSpec);
		return compoundObject;
	}

	/**
	 * The layout is the style id as an unsigned 32-bit value, the style class through the
	 * registered String serializer, the child count, the enabled flag, and last the child object
	 * list.
	 */
	private static void writeText(TextObject textObject, BinaryWriter writer)
	{
		writer.writeUInt32(textObject.getStyleId());
		Serializers.getSerializer(TypeUtils.getSystemType(String.class)).write(textObject.getStyleClass(), writer);
		writer.writeInt(textObject.getChildrenCount());
		writer.writeBoolean(textObject.isEnabled());
		writeBaseObject(textObject, writer);
	}

	/**
	 * Reads fields in the exact order writeText wrote them. The child count is the stored number
	 * restored through setChildrenCount; it is not derived from the list read after it.
	 */
	private static TextObject readText(BinaryReader reader)
	{
		long styleId = reader.readUInt32();
		String styleClass = (String)Serializers.getSerializer(TypeUtils.getSystemType(String.class)).read(reader);
		int children = reader.readInt32();
		boolean enabled = reader.readBoolean();
		List<CmxObject> objects = readObjects(reader);

		// The text record is rebuilt as a ShapeCollectionHolder around the child list and returned
		// as a TextObject.
		ShapeCollectionHolder textObject = new ShapeCollectionHolder(objects);
		textObject.setStyleId(styleId);
		textObject.setStyleClass(styleClass);
		textObject.setChildrenCount(children);
		textObject.setEnabled(enabled);
		return textObject;
	}

	/**
	 * Shape and image bodies share one layout, a frame rectangle followed by the child list, so
	 * only the type name written earlier tells them apart in the stream.
	 */
	private static void writeShape(ShapeObject shapeObject, BinaryWriter writer)
	{
		Serializers.getSerializer(TypeUtils.getSystemType(Rectangle3.class)).write(shapeObject.getFrame(), writer);
		writeBaseObject(shapeObject, writer);
	}

	private static ShapeObject readShape(BinaryReader reader)
	{
		Rectangle3 frame = TypeUtils.cast(Serializers.getSerializer(TypeUtils.getSystemType(Rectangle3.class)).read(reader), Rectangle3.class);
		List<CmxObject> objects = readObjects(reader);

		// Shape records are rebuilt as ShapeGroupHolder, with the children passed to the
		// constructor and the frame set afterwards.
		ShapeGroupHolder shapeObject = new ShapeGroupHolder(objects);
		shapeObject.setFrame(frame);
		return shapeObject;
	}

	private static void writeImage(ImageObject imageObject, BinaryWriter writer)
	{
		Serializers.getSerializer(TypeUtils.getSystemType(Rectangle3.class)).write(imageObject.getFrame(), writer);
		writeBaseObject(imageObject, writer);
	}

	private static ImageObject readImage(BinaryReader reader)
	{
		Rectangle3 frame = TypeUtils.cast(Serializers.getSerializer(TypeUtils.getSystemType(Rectangle3.class)).read(reader), Rectangle3.class);
		List<CmxObject> objects = readObjects(reader);

		// Image records are rebuilt as TextGroupHolder, filled the same way as shapes and returned
		// as an ImageObject.
		TextGroupHolder imageObject = new TextGroupHolder(objects);
		imageObject.setFrame(frame);
		return imageObject;
	}

	/**
	 * Writes the nested children as a CmxObject list through ObjectFactory. readObjects is the
	 * reading side and must use the same element type for the stream to line up.
	 */
	private static void writeBaseObject(BaseObject baseObject, BinaryWriter writer)
	{
		ObjectFactory.writeList(CmxObject.class, baseObject.getObjects(), writer, null);
	}

	private static List<CmxObject> readObjects(BinaryReader reader)
	{
		return ObjectFactory.readList(CmxObject.class, reader);
	}
}
