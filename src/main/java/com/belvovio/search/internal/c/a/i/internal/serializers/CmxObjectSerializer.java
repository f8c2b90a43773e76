/*
 * Converts the CMX object spec types to and from a binary stream, and carries no state of its own.
 * Each record is a presence flag, then the runtime type name, then a body whose layout depends on
 * the type. serialize and deserialize pick a matching pair of private write/read helpers for that
 * body. Each pair must use the same field order and widths, or every later value in the stream is
 * misread. Rectangles, clip paths, arrays, strings, pen styles and fonts are handed to serializers
 * looked up in the Serializers registry by type.
 */
package com.belvovio.search.internal.c.a.i.internal.serializers;

import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.imaging.FontDescriptor;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.ExtendedItemsSpec;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.GroupSpec;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.IntervalSpec;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.ItemsSpec;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.ObjectSpec;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.PenSpec;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.SpecItem;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.TextSpec;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.specs.TransformSpec;
import com.belvovio.search.internal.vendor.graphics.imaging.fileformats.cmx.objectmodel.styles.PenStyle;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.serialization.Serializer;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.serialization.Serializers;
import com.belvovio.search.internal.vendor.graphics.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.vendor.graphics.imaging.system.collections.Generic.ObjectList;

public class CmxObjectSerializer implements Serializer {
	@Override
	public final void serialize(Object obj, BinaryWriter binaryWriter) {
		// Presence flag first, then the runtime type name used by deserialize to pick the reader.
		binaryWriter.writeBoolean(obj != null);

		if (obj == null) {
			return;
		}

		// The name written here is the object's exact runtime type. deserialize compares it
		// against each supported spec type by identity, so it picks the body reader from this
		// name, not from the branch taken below.
		SystemType type = TypeHelper.getTypeOf(obj);
		binaryWriter.writeString(type.describe());

		ObjectSpec cmxObjectSpec = (ObjectSpec) obj;

		// ExtendedItemsSpec must be tested before ItemsSpec, because writeA2 passes it to
		// writeItems, so it is also an ItemsSpec. If the ItemsSpec branch ran first, the stream
		// would carry the ExtendedItemsSpec name without the leading miter limit, and readA2 would
		// take the item count as that float.
		if (TypeUtils.isInstanceOf(cmxObjectSpec, ExtendedItemsSpec.class)) {
			writeA2((ExtendedItemsSpec) cmxObjectSpec, binaryWriter);
		} else if (TypeUtils.isInstanceOf(cmxObjectSpec, TransformSpec.class)) {
			writeB((TransformSpec) cmxObjectSpec, binaryWriter);
		} else if (TypeUtils.isInstanceOf(cmxObjectSpec, IntervalSpec.class)) {
			writeG((IntervalSpec) cmxObjectSpec, binaryWriter);
		} else if (TypeUtils.isInstanceOf(cmxObjectSpec, ItemsSpec.class)) {
			writeItems((ItemsSpec) cmxObjectSpec, binaryWriter);
		} else if (TypeUtils.isInstanceOf(cmxObjectSpec, GroupSpec.class)) {
			writeC((GroupSpec) cmxObjectSpec, binaryWriter);
		} else if (TypeUtils.isInstanceOf(cmxObjectSpec, PenSpec.class)) {
			writeF((PenSpec) cmxObjectSpec, binaryWriter);
		} else if (TypeUtils.isInstanceOf(cmxObjectSpec, TextSpec.class)) {
			writeH((TextSpec) cmxObjectSpec, binaryWriter);
		} else {
			// Any other runtime type ends here, after the flag and type name have already been
			// written, so the writer is left holding a partial record.
			throw new NotSupportedException2(
					StringHelper.format("The {0} does not supported serialize operation for objects with type {1}.",
							new Object[]{TypeHelper.getTypeOf(this).getFullName(), type.getFullName()}));
		}
	}

	@Override
	public final Object deserialize(BinaryReader reader) {
		// A true value means an object follows, matching the obj != null flag written by
		// serialize, despite the variable's name.
		boolean isNull = reader.readBoolean();
		
		if (!isNull) {
			return null;
		}

		// The type is resolved from the name stored by serialize and then matched by identity
		// against each supported type, in the same set of cases that serialize handles.
		SystemType deserializedType = SystemType.getType(reader.readString());

		if (deserializedType == TypeUtils.typeOf(ExtendedItemsSpec.class)) {
			return readA2(reader);
		}
		
		if (deserializedType == TypeUtils.typeOf(TransformSpec.class)) {
			return readB(reader);
		}
		
		if (deserializedType == TypeUtils.typeOf(IntervalSpec.class)) {
			return readG(reader);
		}
		
		if (deserializedType == TypeUtils.typeOf(ItemsSpec.class)) {
			return readItems(reader);
		}
		
		if (deserializedType == TypeUtils.typeOf(GroupSpec.class)) {
			return readC(reader);
		}
		
		if (deserializedType == TypeUtils.typeOf(PenSpec.class)) {
			return readF(reader);
		}
		
		if (deserializedType == TypeUtils.typeOf(TextSpec.class)) {
			return readH(reader);
		}

		// Reached when the stored name resolves to a type with no reader, for example a spec type
		// that serialize would also have rejected.
		throw new NotSupportedException2(
				StringHelper.format("The {0} does not supported deserialize operation for objects with type {1}.",
						new Object[]{TypeHelper.getTypeOf(this).getFullName(), deserializedType.getFullName()}));
	}

	private static void writeA2(ExtendedItemsSpec cmxObjectSpec, BinaryWriter binaryWriter) {
		// The miter limit goes before the item list, and readA2 reads it first, before building
		// the object and filling its items.
		binaryWriter.writeFloat(cmxObjectSpec.getMiterLimit());

		writeItems(cmxObjectSpec, binaryWriter);
	}
	
	private static ExtendedItemsSpec readA2(BinaryReader binaryReader) {
		float miterLimit = binaryReader.readSingle();
		
		ExtendedItemsSpec cmx = new ExtendedItemsSpec();
		
		cmx.setMiterLimit(miterLimit);

		// Shares the item-list body with plain ItemsSpec, so both formats stay identical after the
		// leading float.
		readItemsInto(cmx, binaryReader);
		
		return cmx;
	}

	private static void writeItems(ItemsSpec cmxObjectSpec, BinaryWriter binaryWriter) {
		// A count of -1 marks a missing item array.
		if (cmxObjectSpec.getItems() == null) {
			binaryWriter.writeInt(-1);
			
			return;
		}
		
		// The count is written before the items so the reader can size its list and stop after
		// exactly that many entries. For example, three items give 3 and then three item records.
		binaryWriter.writeInt(cmxObjectSpec.getItems().length);

		// Each element may be null, and writeItem records that case with its own flag, so the
		// count includes null slots.
		for (int i = 0; i < cmxObjectSpec.getItems().length; i++) {
			writeItem(cmxObjectSpec.getItems()[i], binaryWriter);
		}
	}

	private static ItemsSpec readItems(BinaryReader binaryReader) {
		ItemsSpec cmx = new ItemsSpec();
		readItemsInto(cmx, binaryReader);
		
		return cmx;
	}
	
	private static void readItemsInto(ItemsSpec cmx, BinaryReader binaryReader) {
		// Any negative count, including the -1 that writeItems writes for a missing array, leaves
		// the target's items unset instead of assigning an empty array. A count of 0 still
		// produces an empty array.
		int length = binaryReader.readInt32();
		
		if (length < 0) {
			return;
		}
		
		ObjectList<SpecItem> list = new ObjectList<SpecItem>(length);

		// The post-decrement runs the body exactly length times. For example, with 2 it checks 2
		// then 1, and stops when the check sees 0.
		while (length -- > 0) {
			list.addItem(readItem(binaryReader));
		}

		// Null entries read back by readItem stay in the array at their positions, so the array
		// length equals the stored count.
		cmx.setItems(list.toArray(new SpecItem[0]));
	}

	private static void writeItem(SpecItem cmxObjectSpec, BinaryWriter binaryWriter) {
		// A false flag alone stands for a null element, and no fields follow it.
		binaryWriter.writeBoolean(cmxObjectSpec != null);

		if (cmxObjectSpec == null) {
			return;
		}

		// The fixed layout is two floats, an int, a boolean, then an int. readItem must read these
		// in exactly this order and with these types.
		binaryWriter.writeFloat(cmxObjectSpec.getPathInstruction());
		binaryWriter.writeFloat(cmxObjectSpec.getMiterLimit());
		binaryWriter.writeInt(cmxObjectSpec.getLineCapParsed());
		binaryWriter.writeBoolean(cmxObjectSpec.isLineDashStyleVisible());
		binaryWriter.writeInt(cmxObjectSpec.getLineDashStyleCount());
	}

	private static SpecItem readItem(BinaryReader binaryReader) {
		// A true value means an item body follows, mirroring writeItem's cmxObjectSpec != null
		// flag.
		boolean isNull = binaryReader.readBoolean();
		
		if (!isNull) {
			return null;
		}

		float pathInstruction = binaryReader.readSingle();
		float miterLimit = binaryReader.readSingle();
		int lineCapParsed = binaryReader.readInt32();
		boolean lineDashStyleVisible = binaryReader.readBoolean();
		int lineDashStyleCount = binaryReader.readInt32();
		
		SpecItem result = new SpecItem();
		
		result.setPathInstruction(pathInstruction);
		result.setMiterLimit(miterLimit);
		result.setLineCapParsed(lineCapParsed);
		result.setLineDashStyleVisible(lineDashStyleVisible);
		result.setLineDashStyleCount(lineDashStyleCount);
		
		return result;
	}

	private static void writeB(TransformSpec cmxObjectSpec, BinaryWriter binaryWriter) {
		// The layout is seven floats with one boolean in fourth place. readB reads the boolean at
		// that same position, so moving either write shifts every field after it.
		binaryWriter.writeFloat(cmxObjectSpec.getWidth());
		binaryWriter.writeFloat(cmxObjectSpec.getMargin());
		binaryWriter.writeFloat(cmxObjectSpec.getSpacing());
		binaryWriter.writeBoolean(cmxObjectSpec.isUseSystemSettings());
		binaryWriter.writeFloat(cmxObjectSpec.getAngleInterval());
		binaryWriter.writeFloat(cmxObjectSpec.getLineTransformCenterX());
		binaryWriter.writeFloat(cmxObjectSpec.getLineTransformCenterY());
		binaryWriter.writeFloat(cmxObjectSpec.getLineTransformBasis());
	}

	private static TransformSpec readB(BinaryReader binaryReader) {
		// The reads follow writeB's order exactly. The object is built only after all eight values
		// have been read.
		float width = binaryReader.readSingle();
		float margin = binaryReader.readSingle();
		float spacing = binaryReader.readSingle();
		boolean useSystemSettings = binaryReader.readBoolean();
		float angleInterval = binaryReader.readSingle();
		float lineTransformCenterX = binaryReader.readSingle();
		float lineTransformCenterY = binaryReader.readSingle();
		float lineTransformBasis = binaryReader.readSingle();

		TransformSpec cmx = new TransformSpec();
		
		cmx.setWidth(width);
		cmx.setMargin(margin);
		cmx.setSpacing(spacing);
		cmx.setUseSystemSettings(useSystemSettings);
		cmx.setAngleInterval(angleInterval);
		cmx.setLineTransformCenterX(lineTransformCenterX);
		cmx.setLineTransformCenterY(lineTransformCenterY);
		cmx.setLineTransformBasis(lineTransformBasis);
		
		return cmx;
	}

	private static void writeG(IntervalSpec cmxObjectSpec, BinaryWriter binaryWriter) {
		// Six floats are written in a fixed order, and readG consumes them in the same order.
		binaryWriter.writeFloat(cmxObjectSpec.getVertical());
		binaryWriter.writeFloat(cmxObjectSpec.getIntervalNumerator());
		binaryWriter.writeFloat(cmxObjectSpec.getIntervalDenominator());
		binaryWriter.writeFloat(cmxObjectSpec.getStep());
		binaryWriter.writeFloat(cmxObjectSpec.getNumber());
		binaryWriter.writeFloat(cmxObjectSpec.getRelationNumerator());
	}

	private static IntervalSpec readG(BinaryReader binaryReader) {
		// The values are read into locals in writeG's order, then copied onto a new IntervalSpec.
		float vertical = binaryReader.readSingle();
		float intervalNumerator = binaryReader.readSingle();
		float intervalDenominator = binaryReader.readSingle();
		float step = binaryReader.readSingle();
		float number = binaryReader.readSingle();
		float relationNumerator = binaryReader.readSingle();
		
		IntervalSpec cmx = new IntervalSpec();
		
		cmx.setVertical(vertical);
		cmx.setIntervalNumerator(intervalNumerator);
		cmx.setIntervalDenominator(intervalDenominator);
		cmx.setStep(step);
		cmx.setNumber(number);
		cmx.setRelationNumerator(relationNumerator);
		
		return cmx;
	}

	private static void writeC(GroupSpec cmxObjectSpec, BinaryWriter binaryWriter) {
		// One Rectangle3 serializer handles both the box and the client rectangle, and readC reads
		// them back in that same order.
		Serializer rectangleSerializer = Serializers.getSerializer(TypeUtils.typeOf(Rectangle3.class));

		rectangleSerializer.serialize(cmxObjectSpec.getBox(), binaryWriter);
		rectangleSerializer.serialize(cmxObjectSpec.getClientRectangle(), binaryWriter);

		Serializers.getSerializer(TypeUtils.typeOf(ClipPath.class))
				.serialize(cmxObjectSpec.getClip(), binaryWriter);

		// The count is written as a short and read back by readC as an unsigned 16-bit value, so
		// only counts from 0 to 65535 come back unchanged.
		binaryWriter.writeShort(cmxObjectSpec.getCount());

		// The items go through the registered PenSpec[] serializer rather than this class's own
		// item-list format.
		Serializers.getSerializer(TypeUtils.typeOf(PenSpec[].class))
				.serialize(cmxObjectSpec.getItems(), binaryWriter);
	}
	
	private static GroupSpec readC(BinaryReader binaryReader) {
		Serializer rectangleSerializer = Serializers.getSerializer(TypeUtils.typeOf(Rectangle3.class));
		
		// unbox converts the deserialized object into a Rectangle3 value, for each of the two
		// rectangles in turn.
		Rectangle3 box = TypeUtils.unbox(rectangleSerializer.deserialize(binaryReader), Rectangle3.class);
		Rectangle3 clientRectangle = TypeUtils.unbox(rectangleSerializer.deserialize(binaryReader), Rectangle3.class);
		
		ClipPath clip = (ClipPath) Serializers.getSerializer(TypeUtils.typeOf(ClipPath.class))
				.deserialize(binaryReader);
		
		int count = binaryReader.readUInt16();
		
		// castTo turns the object returned by the array serializer into the PenSpec[] that
		// setItems expects.
		PenSpec[] items = TypeUtils.castTo(Serializers.getSerializer(TypeUtils.typeOf(PenSpec[].class))
				.deserialize(binaryReader), PenSpec[].class);
		
		GroupSpec cmx = new GroupSpec();
		
		cmx.setBox(box);
		cmx.setClientRectangle(clientRectangle);
		cmx.setClip(clip);
		cmx.setCount(count);
		cmx.setItems(items);
		
		return cmx;
	}

	private static void writeF(PenSpec cmxObjectSpec, BinaryWriter binaryWriter) {
		// The id and selected pen id are written as shorts and read back by readF with readUInt16.
		// The next six numeric fields are 32-bit unsigned, with the boolean after the first two of
		// them.
		binaryWriter.writeShort(cmxObjectSpec.getId());
		binaryWriter.writeShort(cmxObjectSpec.getSelectedPenId());
		binaryWriter.writeUInt32(cmxObjectSpec.getPenLineStyle());
		binaryWriter.writeUInt32(cmxObjectSpec.getPenWidth());
		binaryWriter.writeBoolean(cmxObjectSpec.isPenDoesntStartSubpath());
		binaryWriter.writeUInt32(cmxObjectSpec.getDashPatternWordCount());
		binaryWriter.writeUInt32(cmxObjectSpec.getDashDot());
		binaryWriter.writeUInt32(cmxObjectSpec.getDashLineWidth());
		binaryWriter.writeUInt32(cmxObjectSpec.getDashSpace());
		binaryWriter.writeUInt32(cmxObjectSpec.getFirstCapStyle());

		// The int data array goes before the dash pattern bytes, and readF deserializes them in
		// that order.
		Serializers.getSerializer(TypeUtils.typeOf(int[].class))
				.serialize(cmxObjectSpec.getData(), binaryWriter);

		Serializers.getSerializer(TypeUtils.typeOf(byte[].class))
				.serialize(cmxObjectSpec.getDashPattern(), binaryWriter);
	}
	
	private static PenSpec readF(BinaryReader binaryReader) {
		// The unsigned reads return int for 16-bit fields and long for 32-bit fields, which
		// matches the setter types used below.
		int id = binaryReader.readUInt16();
		int selectedPenID = binaryReader.readUInt16();
		long penLineStyle = binaryReader.readUInt32();
		long penWidth = binaryReader.readUInt32();
		boolean penDowsntStartSubpath = binaryReader.readBoolean();
		long dashPatternWordCount = binaryReader.readUInt32();
		long dashDot = binaryReader.readUInt32();
		long dashLineWidth = binaryReader.readUInt32();
		long dashSpace = binaryReader.readUInt32();
		long firstCapStyle = binaryReader.readUInt32();
		
		// Both arrays come from registered serializers, and castTo gives them their array types
		// before they are stored on the result.
		int[] data = TypeUtils.castTo(Serializers.getSerializer(TypeUtils.typeOf(int[].class))
				.deserialize(binaryReader), int[].class);
		
		byte[] dashPattern = TypeUtils.castTo(Serializers.getSerializer(TypeUtils.typeOf(byte[].class))
				.deserialize(binaryReader), byte[].class);

		PenSpec result = new PenSpec();
		
		result.setId(id);
		result.setSelectedPenId(selectedPenID);
		result.setPenLineStyle(penLineStyle);
		result.setPenWidth(penWidth);
		result.setPenDoesntStartSubpath(penDowsntStartSubpath);
		result.setDashPatternWordCount(dashPatternWordCount);
		result.setDashDot(dashDot);
		result.setDashLineWidth(dashLineWidth);
		result.setDashSpace(dashSpace);
		result.setFirstCapStyle(firstCapStyle);
		result.setData(data);
		result.setDashPattern(dashPattern);
		
		return result;
	}

	private static void writeH(TextSpec cmxObjectSpec, BinaryWriter binaryWriter) {
		// The five parts are pen style, font, clip path, text and points, each delegated by type.
		// readH must deserialize them in this same order.
		Serializers.getSerializer(TypeUtils.typeOf(PenStyle.class))
				.serialize(cmxObjectSpec.getPenStyle(), binaryWriter);

		Serializers.getSerializer(TypeUtils.typeOf(FontDescriptor.class))
				.serialize(cmxObjectSpec.getFont(), binaryWriter);

		Serializers.getSerializer(TypeUtils.typeOf(ClipPath.class))
				.serialize(cmxObjectSpec.getClipPath(), binaryWriter);

		Serializers.getSerializer(TypeUtils.typeOf(String.class))
				.serialize(cmxObjectSpec.getText(), binaryWriter);

		Serializers.getSerializer(TypeUtils.typeOf(Point3[].class))
				.serialize(cmxObjectSpec.getPoints(), binaryWriter);
	}

	private static TextSpec readH(BinaryReader binaryReader) {
		// Each part is read with the serializer registered for its type, in the order writeH wrote
		// them, and is cast to the field type.
		PenStyle penStyle = (PenStyle) Serializers.getSerializer(TypeUtils.typeOf(PenStyle.class))
				.deserialize(binaryReader);
		
		FontDescriptor font = (FontDescriptor) Serializers.getSerializer(TypeUtils.typeOf(FontDescriptor.class))
				.deserialize(binaryReader);
		
		ClipPath clipPath = (ClipPath) Serializers.getSerializer(TypeUtils.typeOf(ClipPath.class))
				.deserialize(binaryReader);
		
		String text = (String) Serializers.getSerializer(TypeUtils.typeOf(String.class))
				.deserialize(binaryReader);
		
		// castTo is used for the Point3 array, as with the other array fields in this class.
		Point3[] points = TypeUtils.castTo(Serializers.getSerializer(TypeUtils.typeOf(Point3[].class))
				.deserialize(binaryReader), Point3[].class);
		
		TextSpec result = new TextSpec();
		
		result.setPenStyle(penStyle);
		result.setFont(font);
		result.setClipPath(clipPath);
		result.setText(text);
		result.setPoints(points);
		
		return result;
	}
}
