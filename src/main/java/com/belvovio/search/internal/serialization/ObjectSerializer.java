/*
 * Converts a fixed set of serial data objects to and from a binary stream. Before each object's
 * fields it writes a presence flag and a type name, so the reader can rebuild the same concrete
 * class. serialize and deserialize dispatch on the exact runtime type to paired write and read
 * helpers. Nested values such as rectangles, points, fills, paths and graphics go to serializers
 * looked up by type. The helpers then append a shared trailer: a path plus four integers, a
 * graphic spec plus four integers, or the four integers alone. The memory scope from setContext is
 * shared state, read only when loading deferred items and graphic specs.
 */
package com.belvovio.search.internal.serialization;

import com.belvovio.search.internal.imaging.Brush;
import com.belvovio.search.internal.external.graphics.imaging.ByteArray;
import com.belvovio.search.internal.imaging.ClipPath;
import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.DisposableItem;
import com.belvovio.search.internal.external.graphics.imaging.FillStyle;
import com.belvovio.search.internal.imaging.FontDescriptor;
import com.belvovio.search.internal.imaging.GraphicObject;
import com.belvovio.search.internal.imaging.LoadOptions;
import com.belvovio.search.internal.imaging.Path;
import com.belvovio.search.internal.imaging.PathOptions;
import com.belvovio.search.internal.imaging.Point3;
import com.belvovio.search.internal.imaging.Rectangle3;
import com.belvovio.search.internal.external.graphics.imaging.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.external.graphics.imaging.internal.data.StreamData;
import com.belvovio.search.internal.external.graphics.imaging.internal.graph.ObjectGraph;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryReader;
import com.belvovio.search.internal.c.a.i.internal.file.BinaryWriter;
import com.belvovio.search.internal.imaging.internal.memory.MemoryScope;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialAnnotation;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialArrayCompound;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialBase;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialBinding;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialColor;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialColorEx;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialCompound;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialCompoundEx;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialCompoundEx2;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialCounted;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialDocument;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialEnum;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialEnumKind;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialFlag;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialKeyValue;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialLink;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialNode;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialObject;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialPoints;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialPointsEx;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialProxy;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialQuad;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialRect;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialRef;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialSized;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialSlots;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialSpan;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialTag;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialText;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialTextEx;
import com.belvovio.search.internal.external.graphics.imaging.internal.serialdata.SerialWrapper;
import com.belvovio.search.internal.external.graphics.imaging.internal.serializers.Serializer;
import com.belvovio.search.internal.external.graphics.imaging.internal.serializers.Serializers;
import com.belvovio.search.internal.external.graphics.imaging.internal.spec.SpecSerializers;
import com.belvovio.search.internal.external.graphics.imaging.internal.streams.DefaultStreamData;
import com.belvovio.search.internal.external.graphics.imaging.internal.types.TypeUtils;

/**
 * Class for serialization and deserialization 
 */
public class ObjectSerializer implements Serializer
{
	/**
	 * Memory scope passed to deferred item loading in readExtended and to graphic spec reading in
	 * readTyped. It stays null until setContext is called, so set it before deserializing streams
	 * that contain those parts.
	 */
	private MemoryScope context;
	
	/**
	 * Sets the memory scope
	 * 
	 * @param context Memory scope
	 */
	public final void setContext(MemoryScope context)
	{
		// Only the reference is stored, so every later deserialize call on this instance uses this
		// same scope.
		this.context = context;
	}
	
	/**
	 * Serializes the value
	 * 
	 * @param value The value
     * @param w The output stream
	 */
	@Override
	public final void serialize(Object value, BinaryWriter w)
	{
        // 1. Serialize the value presence
		w.writeBoolean(value != null);
		
		// A null value is encoded as the single false flag with nothing after it. deserialize
		// mirrors this by returning null as soon as it reads false.
		if (value == null)
		{
			return;
		}
		
        // 2. Serialize the type
		SystemType type = TypeHelper.typeOf(value);
		// This description is what deserialize passes to SystemType.getType. It must resolve back
		// to the same SystemType there, or none of the reader's branches will match.
		w.writeString(type.describe());
		
		// Each test is an identity comparison on the exact runtime type, so a subclass not listed
		// here falls through to the exception even if its base class is handled. For the color
		// branch only SerialColorEx is accepted; it is cast to SerialColor for the shared writer.
		if (type == TypeUtils.getSystemType(SerialColorEx.class))
		{
			writeLocated((SerialColor) value, w);
		}
		else if (type == TypeUtils.getSystemType(SerialRect.class))
		{
			// A SerialRect record is laid out as: flag, type name, bounds, scale X, scale Y, path,
			// then four integers. See writeEntry and writeIdentified.
			writeEntry((SerialRect) value, w);
		}
		else if (type == TypeUtils.getSystemType(SerialQuad.class))
		{
			writeRange((SerialQuad) value, w);
		}
		else if (type == TypeUtils.getSystemType(SerialPoints.class) || type == TypeUtils.getSystemType(SerialPointsEx.class))
		{
			// Both point-list classes share one layout. Only the type name written above lets
			// deserialize recreate the right class.
			writeArrayNode((SerialPoints) value, w);
		}
        else if (type == TypeUtils.getSystemType(SerialRef.class))
        {
            writeReference((SerialRef) value, w);
        }
        else if (type == TypeUtils.getSystemType(SerialCompound.class) || type == TypeUtils.getSystemType(SerialCompoundEx.class) || type == TypeUtils.getSystemType(SerialCompoundEx2.class))
		{
			// Three compound variants share one field layout and are told apart only by the type
			// name already written.
			writeCompound((SerialCompound) value, w);
		}
		else if (type == TypeUtils.getSystemType(SerialArrayCompound.class))
		{
			writeExtended((SerialArrayCompound) value, w);
		}
		else if (type == TypeUtils.getSystemType(SerialBinding.class))
		{
			writeBinding((SerialBinding) value, w);
		}
		else if (type == TypeUtils.getSystemType(SerialWrapper.class))
		{
			writeWrapper((SerialWrapper) value, w);
		}
        else if (type == TypeUtils.getSystemType(SerialSpan.class))
        {
            writeSpan((SerialSpan) value, w);
        }
		else if (type == TypeUtils.getSystemType(SerialSlots.class))
		{
			writeSlots((SerialSlots) value, w);
		}
		else if (type == TypeUtils.getSystemType(SerialLink.class))
		{
			writeLink((SerialLink) value, w);
		}
        else if (type == TypeUtils.getSystemType(SerialText.class) || type == TypeUtils.getSystemType(SerialTextEx.class))
        {
            // Both text classes share writeNamedValue, which ends with the graphic-spec trailer
            // rather than the path trailer.
            writeNamedValue((SerialText) value, w);
        }
		else if (type == TypeUtils.getSystemType(SerialCounted.class))
		{
			writeCounted((SerialCounted) value, w);
		}
        else if (type == TypeUtils.getSystemType(SerialTag.class))
        {
            writeTag((SerialTag) value, w);
        }
        else if (type == TypeUtils.getSystemType(SerialProxy.class))
        {
            writeProxy((SerialProxy) value, w);
        }
        else if (type == TypeUtils.getSystemType(SerialKeyValue.class))
        {
            writeKeyValue((SerialKeyValue) value, w);
        }
        else if (type == TypeUtils.getSystemType(SerialSized.class))
        {
            writeSized((SerialSized) value, w);
        }
        else if (type == TypeUtils.getSystemType(SerialFlag.class))
        {
            writeFlag((SerialFlag) value, w);
        }
        else if (type == TypeUtils.getSystemType(SerialAnnotation.class))
        {
            writeAnnotation((SerialAnnotation) value, w);
        }
		else if (type == TypeUtils.getSystemType(SerialEnum.class))
		{
			writeEnum((SerialEnum) value, w);
		}
		else if (type == TypeUtils.getSystemType(SerialDocument.class))
		{
			// A document is written as object graphs, unlike the other types, which go through
			// per-type serializers.
			writeDocument((SerialDocument) value, w);
		}
		else
		{
			// Reached for any type not in the chain. The presence flag and type name have already
			// gone to w at this point, so the stream holds a partial record when the exception
			// escapes.
			throw new NotSupportedException2(StringHelper.format("The {0} does not supported serialize operation for objects with type {1}.", new Object[] { TypeHelper.typeOf(this).getFullName(), type.getFullName() }));
		}
	}
	
	/**
	 * Deserializes the object
	 * 
	 * @param r The input stream
	 * @return The value
	 */
	@Override
	public final Object deserialize(BinaryReader r)
	{
        // 1. Deserialize the value presence
		if (!r.readBoolean())
		{
			// An absent value consumes only the flag byte; no type name follows it.
			return null;
		}
		
        // 2. Deserialize the type
		SystemType type = SystemType.getType(r.readString());
		
		// Each branch creates an empty instance of the exact class named in the stream and fills
		// it with the reader that mirrors the writer chosen in serialize. Branch order does not
		// matter because every test is an exact match.
		if (type == TypeUtils.getSystemType(SerialColorEx.class))
		{
			SerialColorEx colorEx = new SerialColorEx();
			readLocated(colorEx, r);
			return colorEx;
		}
		else if (type == TypeUtils.getSystemType(SerialRect.class))
		{
			SerialRect rect = new SerialRect();
			readEntry(rect, r);
			return rect;
		}
		else if (type == TypeUtils.getSystemType(SerialQuad.class))
		{
			SerialQuad quad = new SerialQuad();
			readRange(quad, r);
			return quad;
		}
		else if (type == TypeUtils.getSystemType(SerialPointsEx.class))
		{
			// The Ex variant is tested on its own here. serialize groups it with SerialPoints, but
			// the reader must instantiate the class that was named.
			SerialPointsEx pointsEx = new SerialPointsEx();
			readArrayNode(pointsEx, r);
			return pointsEx;
		}
		else if (type == TypeUtils.getSystemType(SerialPoints.class))
		{
			SerialPoints points = new SerialPoints();
			readArrayNode(points, r);
			return points;
		}
        else if (type == TypeUtils.getSystemType(SerialRef.class))
        {
            SerialRef reference = new SerialRef();
            readReference(reference, r);
            return reference;
        }
        else if (type == TypeUtils.getSystemType(SerialCompound.class))
        {
            SerialCompound compound = new SerialCompound();
            readCompound(compound, r);
            return compound;
        }
        else if (type == TypeUtils.getSystemType(SerialArrayCompound.class))
        {
            SerialArrayCompound arrayCompound = new SerialArrayCompound();
            readExtended(arrayCompound, r);
            return arrayCompound;
        }
        else if (type == TypeUtils.getSystemType(SerialCompoundEx.class))
        {
            // The compound variants are created separately, yet all are filled by readCompound,
            // matching the single writeCompound used for them.
            SerialCompoundEx compoundEx = new SerialCompoundEx();
            readCompound(compoundEx, r);
            return compoundEx;
        }
        else if (type == TypeUtils.getSystemType(SerialCompoundEx2.class))
        {
            SerialCompoundEx2 compoundEx2 = new SerialCompoundEx2();
            readCompound(compoundEx2, r);
            return compoundEx2;
        }
		else if (type == TypeUtils.getSystemType(SerialBinding.class))
		{
			SerialBinding binding = new SerialBinding();
			readBinding(binding, r);
			return binding;
		}
		else if (type == TypeUtils.getSystemType(SerialWrapper.class))
		{
			SerialWrapper wrapper = new SerialWrapper();
			readWrapper(wrapper, r);
			return wrapper;
		}
        else if (type == TypeUtils.getSystemType(SerialSpan.class))
        {
            SerialSpan span = new SerialSpan();
            readSpan(span, r);
            return span;
        }
		else if (type == TypeUtils.getSystemType(SerialSlots.class))
		{
			SerialSlots slots = new SerialSlots();
			readSlots(slots, r);
			return slots;
		}
		else if (type == TypeUtils.getSystemType(SerialLink.class))
		{
			SerialLink link = new SerialLink();
			readLink(link, r);
			return link;
		}
        else if (type == TypeUtils.getSystemType(SerialText.class))
		{
			SerialText text = new SerialText();
			readNamedValue(text, r);
			return text;
		}
        else if (type == TypeUtils.getSystemType(SerialTextEx.class))
        {
            SerialTextEx textEx = new SerialTextEx();
            readNamedValue(textEx, r);
            return textEx;
        }
		else if (type == TypeUtils.getSystemType(SerialCounted.class))
		{
			SerialCounted counted = new SerialCounted();
			readCounted(counted, r);
			return counted;
		}
        else if (type == TypeUtils.getSystemType(SerialTag.class))
        {
            SerialTag tag = new SerialTag();
            readTag(tag, r);
            return tag;
        }
        else if (type == TypeUtils.getSystemType(SerialProxy.class))
        {
            SerialProxy proxy = new SerialProxy();
            readProxy(proxy, r);
            return proxy;
        }
        else if (type == TypeUtils.getSystemType(SerialKeyValue.class))
        {
            SerialKeyValue keyValue = new SerialKeyValue();
            readKeyValue(keyValue, r);
            return keyValue;
        }
        else if (type == TypeUtils.getSystemType(SerialSized.class))
        {
            SerialSized sized = new SerialSized();
            readSized(sized, r);
            return sized;
        }
        else if (type == TypeUtils.getSystemType(SerialFlag.class))
        {
            SerialFlag flag = new SerialFlag();
            readFlag(flag, r);
            return flag;
        }
        else if (type == TypeUtils.getSystemType(SerialAnnotation.class))
        {
            SerialAnnotation annotation = new SerialAnnotation();
            readAnnotation(annotation, r);
            return annotation;
        }
		else if (type == TypeUtils.getSystemType(SerialEnum.class))
		{
			SerialEnum serialEnum = new SerialEnum();
			readEnum(serialEnum, r);
			return serialEnum;
		}
		else if (type == TypeUtils.getSystemType(SerialDocument.class))
		{
			SerialDocument document = new SerialDocument();
			readDocument(document, r);
			return document;
		}
		else
		{
			// Any type name that resolves to a type outside this chain is rejected. By then the
			// flag and type name have already been consumed from r.
			throw new NotSupportedException2(StringHelper.format("The {0} does not supported deserialize operation for objects with type {1}.", new Object[] { TypeHelper.typeOf(this).getFullName(), type.getFullName() }));
		}
	}
	
	/**
	 * Writes bounds through the registered Rectangle3 serializer, then scale X and scale Y as
	 * floats, then the path-and-integers trailer.
	 */
	private static void writeEntry(SerialRect rect, BinaryWriter w)
	{
		Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).serialize(rect.getBounds(), w);
		w.writeFloat(rect.getScaleX());
		w.writeFloat(rect.getScaleY());
		
        writeIdentified(rect, w);
	}
	
	private static void readEntry(SerialRect rect, BinaryReader r)
	{
		// Fields are read back in exactly the order writeEntry wrote them. Reordering one side
		// without the other shifts every later field, including the trailer.
		rect.setBounds(TypeUtils.<Rectangle3>cast(Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).deserialize(r), Rectangle3.class));
		rect.setScaleX(r.readSingle());
		rect.setScaleY(r.readSingle());
		
        readIdentified(rect, r);
	}
	
	/**
	 * Writes the four corner points, then the path trailer.
	 */
	private static void writeRange(SerialQuad quad, BinaryWriter w)
	{
		// The Point3 serializer is looked up once and reused for all four corners, which are
		// written in order 0 to 3.
		Serializer serializer = Serializers.forType(TypeUtils.getSystemType(Point3.class));
		serializer.serialize(quad.getPoint0(), w);
		serializer.serialize(quad.getPoint1(), w);
		serializer.serialize(quad.getPoint2(), w);
		serializer.serialize(quad.getPoint3(), w);
		
        writeIdentified(quad, w);
	}
	
	private static void readRange(SerialQuad quad, BinaryReader r)
	{
		// Corners are read in the same 0-to-3 order they were written, so each one lands back in
		// its own slot.
		Serializer serializer = Serializers.forType(TypeUtils.getSystemType(Point3.class));
		quad.setPoint0(TypeUtils.<Point3>cast(serializer.deserialize(r), Point3.class));
		quad.setPoint1(TypeUtils.<Point3>cast(serializer.deserialize(r), Point3.class));
		quad.setPoint2(TypeUtils.<Point3>cast(serializer.deserialize(r), Point3.class));
		quad.setPoint3(TypeUtils.<Point3>cast(serializer.deserialize(r), Point3.class));
		
        readIdentified(quad, r);
	}
	
	private static void writeArrayNode(SerialPoints points, BinaryWriter w)
	{
		// The whole array goes to the Point3[] serializer, which owns the length and element
		// encoding. The weight follows as a separate float.
		Serializers.forType(TypeUtils.getSystemType(Point3[].class)).serialize(points.getPoints(), w);
		w.writeFloat(points.getWeight());
		
        writeIdentified(points, w);
	}
	
	private static void readArrayNode(SerialPoints points, BinaryReader r)
	{
		// The deserialized object is converted with castArray into a Point3 array before it is
		// stored; the weight is read after it.
		points.setPoints(TypeUtils.<Point3[]>castArray(Serializers.forType(TypeUtils.getSystemType(Point3[].class)).deserialize(r), Point3[].class));
		points.setWeight(r.readSingle());
		
        readIdentified(points, r);
	}
	
	/**
	 * Writes only the bounds, then the path trailer.
	 */
	private static void writeReference(SerialRef reference, BinaryWriter w)
	{
		Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).serialize(reference.getBounds(), w);
		
        writeIdentified(reference, w);
	}
	
	private static void readReference(SerialRef reference, BinaryReader r)
	{
		reference.setBounds(TypeUtils.<Rectangle3>cast(Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).deserialize(r), Rectangle3.class));
		
        readIdentified(reference, r);
	}
	
	/**
	 * Layout: fill, kind as an int, bounds, offset, the disposable item, then the four common
	 * integers. There is no path in this layout.
	 */
	private static void writeCompound(SerialCompound compound, BinaryWriter w)
	{
		Serializers.forType(TypeUtils.getSystemType(FillStyle.class)).serialize(compound.getFill(), w);
		w.writeInt(compound.getKind());
		
		// Bounds and offset share one Rectangle3 serializer. Bounds comes first, and readCompound
		// depends on that order.
		Serializer serializer = Serializers.forType(TypeUtils.getSystemType(Rectangle3.class));
		serializer.serialize(compound.getBounds(), w);
		serializer.serialize(compound.getOffset(), w);
		Serializers.forType(TypeUtils.getSystemType(DisposableItem.class)).serialize(compound.getItem(), w);
		
        writeCommon(compound, w);
	}
	
	private static void readCompound(SerialCompound compound, BinaryReader r)
	{
		// Mirrors writeCompound field for field. The fill and item are cast directly, without
		// going through TypeUtils.cast.
		compound.setFill((FillStyle) Serializers.forType(TypeUtils.getSystemType(FillStyle.class)).deserialize(r));
		compound.setKind(r.readInt32());
		
		Serializer serializer = Serializers.forType(TypeUtils.getSystemType(Rectangle3.class));
		compound.setBounds(TypeUtils.<Rectangle3>cast(serializer.deserialize(r), Rectangle3.class));
		compound.setOffset(TypeUtils.<Rectangle3>cast(serializer.deserialize(r), Rectangle3.class));
		compound.setItem((DisposableItem) Serializers.forType(TypeUtils.getSystemType(DisposableItem.class)).deserialize(r));
		
        readCommon(compound, r);
	}
	
	/**
	 * Same layout as writeCompound, except a Point3 array takes the place of the offset rectangle.
	 */
	private static void writeExtended(SerialArrayCompound arrayCompound, BinaryWriter w)
	{
		Serializers.forType(TypeUtils.getSystemType(FillStyle.class)).serialize(arrayCompound.getFill(), w);
		w.writeInt(arrayCompound.getKind());
		
		Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).serialize(arrayCompound.getBounds(), w);
		Serializers.forType(TypeUtils.getSystemType(Point3[].class)).serialize(arrayCompound.getPoints(), w);
		Serializers.forType(TypeUtils.getSystemType(DisposableItem.class)).serialize(arrayCompound.getItem(), w);
		
        writeCommon(arrayCompound, w);
	}
	
	/**
	 * An instance method, unlike most readers, because loading the item can need the context
	 * field.
	 */
	private void readExtended(SerialArrayCompound arrayCompound, BinaryReader r)
	{
		arrayCompound.setFill((FillStyle) Serializers.forType(TypeUtils.getSystemType(FillStyle.class)).deserialize(r));
		arrayCompound.setKind(r.readInt32());
		
		arrayCompound.setBounds(TypeUtils.<Rectangle3>cast(Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).deserialize(r), Rectangle3.class));
		arrayCompound.setPoints(TypeUtils.<Point3[]>castArray(Serializers.forType(TypeUtils.getSystemType(Point3[].class)).deserialize(r), Point3[].class));
		
		Serializer serializer = Serializers.forType(TypeUtils.getSystemType(DisposableItem.class));
		
		// A deferred serializer needs the memory scope to load the item
		if (serializer instanceof DeferredSerializer)
		{
			// A fresh LoadOptions is built for each item. It carries the scope from setContext,
			// which is null if that was never called.
			LoadOptions loadOptions = new LoadOptions();
			loadOptions.setContext(context);
			arrayCompound.setItem((DisposableItem) ((DeferredSerializer) serializer).deserialize(r, loadOptions));
		}
		else
		{
			// For any other serializer the item is read from the stream alone, without the memory
			// scope.
			arrayCompound.setItem((DisposableItem) Serializers.forType(TypeUtils.getSystemType(DisposableItem.class)).deserialize(r));
		}
		
        readCommon(arrayCompound, r);
	}
	
	/**
	 * Writes only the color and the four integers, with no path. readLocated must match this.
	 */
	private static void writeLocated(SerialColor color, BinaryWriter w)
	{
		Serializers.forType(TypeUtils.getSystemType(Color2.class)).serialize(color.getColor(), w);
		
        writeCommon(color, w);
	}
	
	private static void readLocated(SerialColor color, BinaryReader r)
	{
		color.setColor(TypeUtils.<Color2>cast(Serializers.forType(TypeUtils.getSystemType(Color2.class)).deserialize(r), Color2.class));
		
        readCommon(color, r);
	}
	
	/**
	 * Writes two points through one Point3 serializer, point 0 first, then the path trailer.
	 */
	private static void writeBinding(SerialBinding binding, BinaryWriter w)
	{
        Serializer serializer = Serializers.forType(TypeUtils.getSystemType(Point3.class));
        serializer.serialize(binding.getPoint0(), w);
        serializer.serialize(binding.getPoint1(), w);
		
        writeIdentified(binding, w);
	}
	
	private static void readBinding(SerialBinding binding, BinaryReader r)
	{
        Serializer serializer = Serializers.forType(TypeUtils.getSystemType(Point3.class));
        binding.setPoint0(TypeUtils.<Point3>cast(serializer.deserialize(r), Point3.class));
        binding.setPoint1(TypeUtils.<Point3>cast(serializer.deserialize(r), Point3.class));
		
        readIdentified(binding, r);
	}
	
	/**
	 * Writes the path options, then the path trailer.
	 */
	private static void writeWrapper(SerialWrapper wrapper, BinaryWriter w)
	{
		Serializers.forType(TypeUtils.getSystemType(PathOptions.class)).serialize(wrapper.getOptions(), w);
		
        writeIdentified(wrapper, w);
	}
	
	private static void readWrapper(SerialWrapper wrapper, BinaryReader r)
	{
		wrapper.setOptions((PathOptions) Serializers.forType(TypeUtils.getSystemType(PathOptions.class)).deserialize(r));
		
        readIdentified(wrapper, r);
	}
	
    /**
     * Uses the same field layout as writeEntry: bounds, two float scales, then the path trailer.
     */
    private static void writeSpan(SerialSpan span, BinaryWriter w)
    {
        Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).serialize(span.getBounds(), w);
        w.writeFloat(span.getScaleX());
        w.writeFloat(span.getScaleY());

        writeIdentified(span, w);
    }

    private static void readSpan(SerialSpan span, BinaryReader r)
    {
        span.setBounds(TypeUtils.<Rectangle3>cast(Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).deserialize(r), Rectangle3.class));
        span.setScaleX(r.readSingle());
        span.setScaleY(r.readSingle());

        readIdentified(span, r);
    }
    
	/**
	 * Writes the point array, then the path trailer; no weight follows, unlike writeArrayNode.
	 */
	private static void writeSlots(SerialSlots slots, BinaryWriter w)
	{
		Serializers.forType(TypeUtils.getSystemType(Point3[].class)).serialize(slots.getPoints(), w);
		
        writeIdentified(slots, w);
	}
	
	private static void readSlots(SerialSlots slots, BinaryReader r)
	{
		slots.setPoints(TypeUtils.<Point3[]>castArray(Serializers.forType(TypeUtils.getSystemType(Point3[].class)).deserialize(r), Point3[].class));
		
        readIdentified(slots, r);
	}
	
	/**
	 * Writes the bounds, then the path trailer, in the same shape as writeReference.
	 */
	private static void writeLink(SerialLink link, BinaryWriter w)
	{
		Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).serialize(link.getBounds(), w);
		
        writeIdentified(link, w);
	}
	
	private static void readLink(SerialLink link, BinaryReader r)
	{
		link.setBounds(TypeUtils.<Rectangle3>cast(Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).deserialize(r), Rectangle3.class));
		
        readIdentified(link, r);
	}
	
    /**
     * Layout: bounds, font, raw data and text, each through its type's registered serializer. Then
     * come the graphic spec and the common integers via writeTyped.
     */
    private static void writeNamedValue(SerialText text, BinaryWriter w)
    {
        Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).serialize(text.getBounds(), w);
        Serializers.forType(TypeUtils.getSystemType(FontDescriptor.class)).serialize(text.getFont(), w);
		Serializers.forType(TypeUtils.getSystemType(ByteArray.class)).serialize(text.getData(), w);
		Serializers.forType(TypeUtils.getSystemType(String.class)).serialize(text.getText(), w);
		
        writeTyped(text, w);
    }
    
	/**
	 * An instance method because readTyped needs the context field to rebuild the graphic.
	 */
	private void readNamedValue(SerialText text, BinaryReader r)
    {
        text.setBounds(TypeUtils.<Rectangle3>cast(Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).deserialize(r), Rectangle3.class));
        text.setFont((FontDescriptor) Serializers.forType(TypeUtils.getSystemType(FontDescriptor.class)).deserialize(r));
		text.setData((ByteArray) Serializers.forType(TypeUtils.getSystemType(ByteArray.class)).deserialize(r));
		text.setText((String) Serializers.forType(TypeUtils.getSystemType(String.class)).deserialize(r));
		
        readTyped(text, r);
    }
	
	/**
	 * The trailer shared by every serial type: four 32-bit integers in a fixed order, with no flag
	 * or count. Each reader must call readCommon at exactly the matching point in its sequence.
	 */
	private static void writeCommon(SerialBase base, BinaryWriter w)
	{
		w.writeInt(base.getFirstValue());
		w.writeInt(base.getSecondValue());
		w.writeInt(base.getThirdValue());
		w.writeInt(base.getFourthValue());
	}
	
	/**
	 * Reads the four integers in write order, first to fourth. For example, values 1, 2, 3, 4
	 * written as first, second, third and fourth come back into the same setters.
	 */
	private static void readCommon(SerialBase base, BinaryReader r)
	{
		base.setFirstValue(r.readInt32());
		base.setSecondValue(r.readInt32());
		base.setThirdValue(r.readInt32());
		base.setFourthValue(r.readInt32());
	}
	
	/**
	 * Writes the graphic through SpecSerializers against the declared type GraphicObject, before
	 * the common integers.
	 */
	private static void writeTyped(SerialObject serialObject, BinaryWriter w)
	{
		SpecSerializers.writeSpec(serialObject.getGraphic(), TypeUtils.getSystemType(GraphicObject.class), w);
		
        writeCommon(serialObject, w);
	}
	
	private void readTyped(SerialObject serialObject, BinaryReader r)
	{
		// The context is passed so that the graphic spec can be rebuilt within the current memory
		// scope.
		serialObject.setGraphic((GraphicObject) SpecSerializers.readSpec(TypeUtils.getSystemType(GraphicObject.class), r, this.context));
		
        readCommon(serialObject, r);
	}
	
	/**
	 * Reads count as an int, then the point array, then scale as a float, then the graphic
	 * trailer. The count is its own stored field and is not taken from the array length.
	 */
	private void readCounted(SerialCounted counted, BinaryReader r)
	{
		counted.setCount(r.readInt32());
		counted.setPoints(TypeUtils.<Point3[]>castArray(Serializers.forType(TypeUtils.getSystemType(Point3[].class)).deserialize(r), Point3[].class));
		counted.setScale(r.readSingle());
		
		readTyped(counted, r);
	}
	
	/**
	 * Field order matches readCounted: count, points, scale, then graphic and integers.
	 */
	private static void writeCounted(SerialCounted counted, BinaryWriter w)
	{
        w.writeInt(counted.getCount());
		Serializers.forType(TypeUtils.getSystemType(Point3[].class)).serialize(counted.getPoints(), w);
		w.writeFloat(counted.getScale());
		
        writeTyped(counted, w);
	}
	
	/**
	 * Reads the bounds, then the graphic trailer, mirroring writeTag.
	 */
	private void readTag(SerialTag tag, BinaryReader r)
	{
		tag.setBounds(TypeUtils.<Rectangle3>cast(Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).deserialize(r), Rectangle3.class));
		
        readTyped(tag, r);
	}
    
	private static void writeTag(SerialTag tag, BinaryWriter w)
	{
		Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).serialize(tag.getBounds(), w);
		
        writeTyped(tag, w);
	}
    
    /**
     * Reads the path options, then the graphic trailer. This matches writeProxy; the path-trailer
     * wrapper type uses a different ending.
     */
    private void readProxy(SerialProxy proxy, BinaryReader r)
    {
        proxy.setOptions((PathOptions) Serializers.forType(TypeUtils.getSystemType(PathOptions.class)).deserialize(r));
        
        readTyped(proxy, r);
    }
    
	private static void writeProxy(SerialProxy proxy, BinaryWriter w)
	{
		Serializers.forType(TypeUtils.getSystemType(PathOptions.class)).serialize(proxy.getOptions(), w);
		
        writeTyped(proxy, w);
	}
    
    /**
     * Uses the same bounds-and-scales layout as readEntry, but finishes with the graphic trailer
     * instead of the path trailer.
     */
    private void readKeyValue(SerialKeyValue keyValue, BinaryReader r)
    {
        keyValue.setBounds(TypeUtils.<Rectangle3>cast(Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).deserialize(r), Rectangle3.class));
		keyValue.setScaleX(r.readSingle());
		keyValue.setScaleY(r.readSingle());
        
        readTyped(keyValue, r);
    }
    
    private static void writeKeyValue(SerialKeyValue keyValue, BinaryWriter w)
    {
        Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).serialize(keyValue.getBounds(), w);
		w.writeFloat(keyValue.getScaleX());
		w.writeFloat(keyValue.getScaleY());
		        
        writeTyped(keyValue, w);
    }
    
	/**
	 * Reads the bounds, then the graphic trailer, mirroring writeFlag.
	 */
	private void readFlag(SerialFlag flag, BinaryReader r)
	{
		flag.setBounds(TypeUtils.<Rectangle3>cast(Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).deserialize(r), Rectangle3.class));
		
        readTyped(flag, r);
	}
    
	private static void writeFlag(SerialFlag flag, BinaryWriter w)
	{
		Serializers.forType(TypeUtils.getSystemType(Rectangle3.class)).serialize(flag.getBounds(), w);
		
        writeTyped(flag, w);
	}
    
	/**
	 * The length is written as its own int before the point array and is not derived from it. The
	 * graphic trailer follows.
	 */
	private static void writeSized(SerialSized sized, BinaryWriter w)
	{
		w.writeInt(sized.getLength());
		Serializers.forType(TypeUtils.getSystemType(Point3[].class)).serialize(sized.getPoints(), w);
		
        writeTyped(sized, w);
	}
	
	private void readSized(SerialSized sized, BinaryReader r)
	{
		// Reads length, points and trailer in write order.
		sized.setLength(r.readInt32());
		sized.setPoints(TypeUtils.<Point3[]>castArray(Serializers.forType(TypeUtils.getSystemType(Point3[].class)).deserialize(r), Point3[].class));
		
		readTyped(sized, r);
	}
	
    /**
     * Reads the brush through the Brush serializer, then the graphic trailer.
     */
    private void readAnnotation(SerialAnnotation annotation, BinaryReader r)
    {
        annotation.setBrush((Brush) Serializers.forType(TypeUtils.getSystemType(Brush.class)).deserialize(r));
        
        readTyped(annotation, r);
    }
    
	private static void writeAnnotation(SerialAnnotation annotation, BinaryWriter w)
	{
		Serializers.forType(TypeUtils.getSystemType(Brush.class)).serialize(annotation.getBrush(), w);
		
        writeTyped(annotation, w);
	}
	
	/**
	 * Writes the clip path, the level as an int, the kind by ordinal, then the four integers.
	 */
	private static void writeEnum(SerialEnum serialEnum, BinaryWriter w)
	{
		Serializers.forType(TypeUtils.getSystemType(ClipPath.class)).serialize(serialEnum.getClipPath(), w);
		w.writeInt(serialEnum.getLevel());
		// The kind is stored by its position. For example, a kind at index 2 writes 2, and
		// readEnum takes getValues()[2]. Reordering or inserting constants changes what existing
		// streams decode to.
		w.writeInt(serialEnum.getKind().ordinal());
		
        writeCommon(serialEnum, w);
	}
	
	private static void readEnum(SerialEnum serialEnum, BinaryReader r)
	{
		serialEnum.setClipPath((ClipPath) Serializers.forType(TypeUtils.getSystemType(ClipPath.class)).deserialize(r));
		serialEnum.setLevel(r.readInt32());
		// An index outside the bounds of the getValues() array throws
		// ArrayIndexOutOfBoundsException.
		serialEnum.setKind(SerialEnumKind.getValues()[r.readInt32()]);
		
        readCommon(serialEnum, r);
	}
	
	private static void writeDocument(SerialDocument document, BinaryWriter w)
	{
		// Each document gets a new ObjectGraph. The two graphs are written straight to the
		// writer's underlying stream rather than through BinaryWriter methods.
		ObjectGraph objectGraph = new ObjectGraph();
		
		// Ensure that data and brush is non-null
		StreamData streamData = document.getStreamData() == null? new DefaultStreamData() : document.getStreamData();
		// With defaults substituted, the stream always contains both graphs, which keeps the two
		// reads in readDocument aligned.
		Brush brush = document.getBrush() == null? new Brush() : document.getBrush();
		
		objectGraph.write(w.getBaseStream(), streamData);
		objectGraph.write(w.getBaseStream(), brush);
		
		// The common integers go through w after the graphs, so they must follow them on the same
		// underlying stream.
		writeCommon(document, w);
	}

	private static void readDocument(SerialDocument document, BinaryReader r)
	{
		// Reads stream data first and brush second from the reader's underlying stream, the same
		// order writeDocument used.
		ObjectGraph objectGraph = new ObjectGraph();
		document.setStreamData((StreamData) objectGraph.read(r.getStream()));
		document.setBrush((Brush) objectGraph.read(r.getStream()));
		
		readCommon(document, r);
	}
	
	/**
	 * The trailer for the geometric node types: a Path through its registered serializer, then the
	 * four common integers.
	 */
	private static void writeIdentified(SerialNode node, BinaryWriter w)
	{
		Serializers.forType(TypeUtils.getSystemType(Path.class)).serialize(node.getPath(), w);
		
        writeCommon(node, w);
	}
	
	/**
	 * Reads the path, then the integers, mirroring writeIdentified.
	 */
	private static void readIdentified(SerialNode node, BinaryReader r)
	{
		node.setPath((Path) Serializers.forType(TypeUtils.getSystemType(Path.class)).deserialize(r));
		
        readCommon(node, r);
	}
}
