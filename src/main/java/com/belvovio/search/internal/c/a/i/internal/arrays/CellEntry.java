/*
 * Abstract reflection-style type descriptor in which each instance wraps a Java Class, returned by
 * getNativeType, and answers questions about its attributes, hierarchy, members and assignability.
 * Public getters check their arguments and then delegate to protected compute hooks or abstract
 * methods that subclasses implement, often passing fixed flag values. Hierarchy checks walk
 * getBaseType links, and type identity is decided by comparing native Class objects, which also
 * drives equals. Static helpers resolve a descriptor from a name string, first as a Java class
 * name and then as a mapped system type name, and map a native class to a numeric type code.
 */
package com.belvovio.search.internal.c.a.i.internal.arrays;

import com.belvovio.search.internal.common.platform.dotnet.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.common.platform.dotnet.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.common.platform.dotnet.internal.Exceptions.NotSupportedException2;
import com.belvovio.search.internal.common.platform.dotnet.internal.Exceptions.TypeLoadException;
import com.belvovio.search.internal.common.platform.dotnet.internal.reflection.ParameterModifier;
import com.belvovio.search.internal.common.platform.dotnet.internal.util.Ref2;
import com.belvovio.search.internal.common.platform.dotnet.internal.util.TypeUtils;
import com.belvovio.search.internal.common.platform.dotnet.system.Attribute;
import com.belvovio.search.internal.common.platform.dotnet.system.Delegate;

@Attribute
public abstract class CellEntry extends com.belvovio.search.internal.common.platform.dotnet.internal.reflection.MemberInfo {
    public static char nameSeparator = '.';
    /**
     * Zero-length array that callers can share; having no elements, it holds no state that one
     * caller could change for another.
     */
    public static CellEntry[] emptyTypes = new CellEntry[0];

    /**
     * Resolved once at class initialisation; computeValueType compares against these by reference
     * and also asks whether this type descends from them.
     */
    private static final CellEntry enumBaseType = TypeUtils.fromClass(EnumBase.class);
    private static final CellEntry delegateBaseType = TypeUtils.fromClass(Delegate.class);

    /**
     * Typed as Object, so comparisons against it go through equals; hasAttribute relies on
     * CellEntry.equals to match it by native class.
     */
    public static final Object objectType = TypeUtils.fromClass(Object.class);
    public static final Object classType = TypeUtils.fromClass(Class.class);

    public abstract Class getNativeType();

    public abstract com.belvovio.search.internal.common.platform.dotnet.internal.reflection.Module getModule();

    public abstract String getFullName();

    public abstract String getName();

    /**
     * Attribute bits come from the subclass through computeAttributes on every call with no
     * caching, and each of the is predicates below re-queries them.
     */
    public int getAttributes() {
        return computeAttributes();
    }

    protected abstract int computeAttributes();

    protected CellEntry() {
    }

    @Override
    public int getMemberType(
    ) {
        return 32;
    }

    @Override
    public CellEntry getDeclaringType() {
        return this;
    }

    @Override
    public CellEntry getReflectedType() {
        return this;
    }

    /**
     * Produces "FullName, ModuleName"; for example a full name A.B in a module named M gives "A.B,
     * M". getModule must not return null here, since getName is called on its result.
     */
    public String describe() {
        return StringHelper.format("{0}, {1}", new Object[]{getFullName(), getModule().getName()});
    }

    public abstract CellEntry getBaseType();

    public boolean hasBaseType() {
        return getBaseType() != null;
    }

    /**
     * isPublic, isPrivate and isFamily each test one exact value of the low three bits (1, 2 and
     * 5). For example, attributes 0x85 mask to 5, so isFamily is true and isPublic is false.
     */
    public boolean isPublic() {
        return (getAttributes() & 7) == 1;
    }

    public boolean isPrivate() {
        return (getAttributes() & 7) == 2;
    }

    public boolean isFamily() {
        return (getAttributes() & 7) == 5;
    }

    /**
     * Bit 0x20 separates the two kinds: a type counts as a class only when that bit is clear and
     * it is not a value type, while isSpecialName is true exactly when the bit is set.
     */
    public boolean isClass() {
        return (getAttributes() & 0x20) == 0 && !isValueType();
    }

    public boolean isSpecialName() {
        return (getAttributes() & 0x20) == 32;
    }

    public boolean isValueType() {
        return computeValueType();
    }

    /**
     * A type is a value type when it descends from one of the two base descriptors without being
     * that descriptor itself, or when the subclass reports it as defined inline. isClass and
     * isReferenceType both derive from this result, so changing it changes both.
     */
    protected boolean computeValueType() {
        CellEntry self = this;
        self.getNativeType();
        return (self != enumBaseType && self != delegateBaseType
            && (this.isSubclassOf(enumBaseType) || this.isSubclassOf(delegateBaseType))) ||
            isDefinedInline();
    }

    public boolean isSealed() {
        // Tests bit 0x80 on its own, independent of the visibility bits.
        return (getAttributes() & 0x80) != 0;
    }

    public boolean isDelegate() {
        // True for any type that has the delegate base among its ancestors; isSubclassOf starts
        // its walk at the base type, so the delegate base does not match itself there.
        return this.isSubclassOf(delegateBaseType);
    }

    public boolean hasAttribute() {
        // The object type counts as carrying an attribute outright. Any other type asks for custom
        // attributes of the Attribute type without inherited ones (false), and any non-empty
        // result means true.
        if (this.equals(objectType)) {
            return true;
        }

        CellEntry attributeType = TypeUtils.fromClass(Attribute.class);
        return getCustomAttributes(attributeType, false).length != 0;
    }

    public boolean isResolved() {
        return computeResolved();
    }

    protected abstract boolean computeResolved();

    public boolean isByRef() {
        // These return false here; a subclass must override them to report a by-ref, pointer,
        // function-pointer or explicit-layout type.
        return false;
    }

    public boolean isPointer() {
        return false;
    }

    public boolean isFunctionPointer() {
        return false;
    }

    public boolean isReferenceType() {
        // Exact complement of isValueType, so every descriptor is either a value type or a
        // reference type, never both.
        return !isValueType();
    }

    public boolean isExplicitLayout() {
        return false;
    }

    public boolean isDefinedInline() {
        return computeDefinedInline();
    }

    protected abstract boolean computeDefinedInline();

    public boolean isMarshalled() {
        return computeMarshalled();
    }

    protected abstract boolean computeMarshalled();

    public abstract CellEntry getCanonicalType();

    public int getSize() {
        // There is no default size. A subclass that can report itself as resolved must override
        // this, because isAssignableFrom calls getSize on both sides once both are resolved.
        throw new FontFormatException("Derived classes must provide an implementation.");
    }

    public com.belvovio.search.internal.common.platform.dotnet.internal.reflection.ConstructorInfo getConstructor(CellEntry[] types) {
        // Shortcut that uses the fixed flag value 20 and passes no binder and no modifiers.
        return getConstructor(20, null, types, null);
    }

    public com.belvovio.search.internal.common.platform.dotnet.internal.reflection.ConstructorInfo getConstructor(int attributes,
                                                                                    com.belvovio.search.internal.common.platform.dotnet.internal.reflection.Binder callingConvention,
                                                                                    CellEntry[] types,
                                                                                    ParameterModifier[] modifiers)
    {
        // Every element is checked before the lookup, and a null element is reported under the
        // same parameter name as a null array.
        if (types == null) {
            throw new ArgumentNullException("types");
        }
        for (int i = 0; i < types.length; i++) {
            if (types[i] == null) {
                throw new ArgumentNullException("types");
            }
        }

        // Every lookup in this class that forwards to computeConstructor or computeMethod passes
        // the constant 3 as memberType.
        return computeConstructor(attributes, callingConvention, 3, types, modifiers);
    }

    protected abstract com.belvovio.search.internal.common.platform.dotnet.internal.reflection.ConstructorInfo computeConstructor(
        int attributes,
        com.belvovio.search.internal.common.platform.dotnet.internal.reflection.Binder callingConvention,
        int memberType,
        CellEntry[] types,
        ParameterModifier[] param4);

    public com.belvovio.search.internal.common.platform.dotnet.internal.reflection.MethodInfo getMethod(String name) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        // The name-only lookup uses the default flags 28 and passes null for types, unlike the
        // overloads that take a types array, which reject null.
        return computeMethod(name, 28, null, 3, null, null);
    }

    public com.belvovio.search.internal.common.platform.dotnet.internal.reflection.MethodInfo getMethod(String name, int attributes) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        return computeMethod(name, attributes, null, 3, null, null);
    }

    /**
     * Same validation as getConstructor: a null name, a null array or a null element each throws
     * ArgumentNullException before computeMethod is reached.
     */
    public com.belvovio.search.internal.common.platform.dotnet.internal.reflection.MethodInfo getMethod(String name, CellEntry types[]) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        if (types == null) {
            throw new ArgumentNullException("types");
        }
        for (int i = 0; i < types.length; i++) {
            if (types[i] == null) {
                throw new ArgumentNullException("types");
            }
        }
        return computeMethod(name, 28, null, 3, types, null);
    }

    public com.belvovio.search.internal.common.platform.dotnet.internal.reflection.MethodInfo getMethod(String name,
                                                                               int attributes,
                                                                               com.belvovio.search.internal.common.platform.dotnet.internal.reflection.Binder callingConvention,
                                                                               CellEntry types[],
                                                                               ParameterModifier[] param4)
    {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        if (types == null) {
            throw new ArgumentNullException("types");
        }
        for (int i = 0; i < types.length; i++) {
            if (types[i] == null) {
                throw new ArgumentNullException("types");
            }
        }
        return computeMethod(name, attributes, callingConvention, 3, types, param4);
    }

    protected abstract com.belvovio.search.internal.common.platform.dotnet.internal.reflection.MethodInfo computeMethod(
        String name,
        int attributes,
        com.belvovio.search.internal.common.platform.dotnet.internal.reflection.Binder callingConvention,
        int memberType,
        CellEntry[] types,
        ParameterModifier[] param4);

    public com.belvovio.search.internal.common.platform.dotnet.internal.reflection.MethodInfo[] getMethods() {
        // Uses the same default flags 28 as getMethod(name) and getProperties.
        return computeMethods(28);
    }

    public abstract com.belvovio.search.internal.common.platform.dotnet.internal.reflection.MethodInfo[] computeMethods(int attributes);

    public abstract com.belvovio.search.internal.common.platform.dotnet.internal.reflection.FieldInfo getField(String name, int attributes);

    public abstract com.belvovio.search.internal.common.platform.dotnet.internal.reflection.FieldInfo[] computeFields(int attributes);

    public CellEntry getNestedType(String name) {
        // Case-sensitive lookup (ignoreCase is false).
        return findNestedType(name, false);
    }

    public abstract CellEntry findNestedType(String name, boolean ignoreCase);

    public abstract CellEntry[] getNestedTypes();

    public com.belvovio.search.internal.common.platform.dotnet.internal.reflection.PropertyInfo getProperty(String name, int attributes) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        // Only name is validated; the binder, return type, parameter types and modifiers are all
        // passed as null.
        return computeProperty(name, attributes, null, null, null, null);
    }

    protected abstract com.belvovio.search.internal.common.platform.dotnet.internal.reflection.PropertyInfo computeProperty(
        String name,
        int attributes,
        com.belvovio.search.internal.common.platform.dotnet.internal.reflection.Binder callingConvention,
        CellEntry returnType,
        CellEntry[] types,
        ParameterModifier[] modifiers);

    public abstract com.belvovio.search.internal.common.platform.dotnet.internal.reflection.PropertyInfo[] computeProperties(int attributes);

    public com.belvovio.search.internal.common.platform.dotnet.internal.reflection.PropertyInfo[] getProperties() {
        return computeProperties(28);
    }

    public com.belvovio.search.internal.common.platform.dotnet.internal.reflection.MemberInfo[] getMembers(String name) {
        // In this chain, getMembers supplies flags 28, findMembers adds the fixed member-type mask
        // 191, and computeMembers throws NotSupportedException2 unless a subclass overrides it.
        return findMembers(name, 28);
    }

    public com.belvovio.search.internal.common.platform.dotnet.internal.reflection.MemberInfo[] findMembers(String name, int attributes) {
        return computeMembers(name, 191, attributes);
    }

    public com.belvovio.search.internal.common.platform.dotnet.internal.reflection.MemberInfo[] computeMembers(String name, int memberType, int attributes) {
        throw new NotSupportedException2("Derived classes must provide an implementation.");
    }

    /**
     * Like computeMembers, these default to NotSupportedException2 and work only on subclasses
     * that override them.
     */
    public CellEntry makeGenericType(CellEntry[] typeArguments) {
        throw new NotSupportedException2("Derived classes must provide an implementation.");
    }

    public abstract CellEntry getUnderlyingType();

    public CellEntry[] getGenericArguments() {
        throw new NotSupportedException2("Derived classes must provide an implementation.");
    }

    public CellEntry getElementType() {
        throw new NotSupportedException2("Derived classes must provide an implementation.");
    }

    public boolean isSubclassOf(CellEntry type) {
        if (type == null) {
            throw new ArgumentNullException("type");
        }
        // The walk starts at the parent, so a type is never found as a subclass of itself through
        // the loop. When no ancestor matches, the result is true only if the target is the object
        // type and differs from this type; a chain that ends in null without reaching the object
        // descriptor still answers true for the object type.
        CellEntry t = this.getBaseType();
        while (t != null) {
            if (t.isSameType(type)) {
                return true;
            }
            t = t.getBaseType();
        }
        CellEntry objType = TypeUtils.fromClass(Object.class);
        return type.isSameType(objType) && !type.isSameType(this);
    }

    public boolean isInstanceOfType(Object obj) {
        // obj must not be null, since getClass is called on it.
        CellEntry objType = TypeUtils.fromClass(obj.getClass());
        // For a class, this walks the object's runtime type and its bases looking for this type.
        // For a special-name type, it looks on the object's type for a nested type named after
        // this member name. Any other kind of type returns false.
        if (this.isClass()) {
            CellEntry t = objType;
            while (t != null) {
                if (t.isSameType(this)) {
                    return true;
                }
                t = t.getBaseType();
            }
        }
        else if (this.isSpecialName()) {
            return objType.getNestedType(this.getMemberName()) != null;
        }

        return false;
    }

    /**
     * Checks run in a fixed order: null, same type, subclass, nested type named after this
     * special-name type, and finally a structural match between resolved types.
     */
    public boolean isAssignableFrom(CellEntry other) {
        if (other == null) {
            return false;
        }

        if (other.isSameType(this)) {
            return true;
        }

        if (other.isSubclassOf(this)) {
            return true;
        }

        if (this.isSpecialName() && other.getNestedType(this.getMemberName()) != null) {
            return true;
        }

        //  only compare types for equality once they are resolved
        if (other.isResolved() && this.isResolved()) {
            // Both the underlying types and the getSize values must match. Because the base
            // getSize throws, reaching this line requires subclass overrides on both sides.
            if (other.getUnderlyingType().isSameType(this.getUnderlyingType())
                && other.getSize() == this.getSize()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return getFullName();
    }

    /**
     * Indicates whether this instance and a specified object are equal.
     *
     * @param obj Another object to compare to.
     * @return true if obj and this instance are the same type;
     * otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        // Identity is decided by native Class, so two distinct descriptors that wrap the same
        // Class are equal.
        return obj instanceof CellEntry && this.isSameType((CellEntry)obj);
    }

    public boolean isSameType(CellEntry type) {
        // Throws NullPointerException if type is null, because getNativeType is called on it.
        return this.getNativeType().equals(type.getNativeType());
    }

    @Override
    public int hashCode() {
        // A type whose canonical type differs takes that type's hash, so descriptors sharing a
        // canonical type hash alike; a type that is its own canonical type falls back to the
        // inherited hashCode.
        CellEntry canonicalType = this.getCanonicalType();
        if (canonicalType != this) {
            return canonicalType.hashCode();
        }
        else {
            return super.hashCode();
        }
    }

    public static CellEntry getTypeByName(String name, boolean throwOnError) {
        // The first attempt treats name as a Java binary class name exactly as given.
        try {
            return TypeUtils.fromClass(Class.forName(name));
        } catch (ClassNotFoundException ex1) {
            try {
                // On fallback, only the text before the first comma is kept and a system type name
                // is mapped to its Java name. For example, "System.Int32, Lib" becomes
                // "System.Int32" and then "java.lang.Integer". Source-style array names such as
                // int[] go through tryGetArrayType, because Class.forName does not accept them.
                String javaName = toJavaTypeName(StringHelper.split(name, ',')[0]);
                Ref2<Class> arrayType = new Ref2<Class>(null);
                Class type;
                if (StringHelper.endsWith(javaName, "[]")) {
                    if (!tryGetArrayType(javaName, arrayType)) {
                        // An array name that is not in the table is still tried as a plain class
                        // name, which ends in the not-found branch below unless a class has that
                        // exact name.
                        type = Class.forName(javaName);
                    } else {
                        type = arrayType.value;
                    }
                } else {
                    type = Class.forName(javaName);
                }
                return TypeUtils.fromClass(type);
            }
            catch (ClassNotFoundException ex2) {
                // Only a ClassNotFoundException from the second attempt reaches this branch.
                // throwOnError chooses between a TypeLoadException that names the original input
                // and a null result.
                if (throwOnError) {
                    throw new TypeLoadException(StringHelper.format("Type '{0}' is not found", new Object[]{name}));
                }
                else {
                    return null;
                }
            }
        }
    }

    /**
     * Matches whole names exactly, covering primitive and boxed arrays of the eight primitive
     * kinds plus Object[]. Names are unqualified, so "java.lang.Integer[]" does not match, and
     * arrayType is left untouched when false is returned.
     */
    private static boolean tryGetArrayType(String name, Ref2<Class> arrayType) {
        boolean result = true;
        if (StringHelper.areEqual(name, "byte[]")) {
            arrayType.value = byte[].class;
        }
        else if (StringHelper.areEqual(name, "Byte[]")) {
            arrayType.value = Byte[].class;
        }
        else if (StringHelper.areEqual(name, "boolean[]")) {
            arrayType.value = boolean[].class;
        }
        else if (StringHelper.areEqual(name, "Boolean[]")) {
            arrayType.value = Boolean[].class;
        }
        else if (StringHelper.areEqual(name, "char[]")) {
            arrayType.value = char[].class;
        }
        else if (StringHelper.areEqual(name, "Character[]")) {
            arrayType.value = Character[].class;
        }
        else if (StringHelper.areEqual(name, "short[]")) {
            arrayType.value = short[].class;
        }
        else if (StringHelper.areEqual(name, "Short[]")) {
            arrayType.value = Short[].class;
        }
        else if (StringHelper.areEqual(name, "int[]")) {
            arrayType.value = int[].class;
        }
        else if (StringHelper.areEqual(name, "Integer[]")) {
            arrayType.value = Integer[].class;
        }
        else if (StringHelper.areEqual(name, "long[]")) {
            arrayType.value = long[].class;
        }
        else if (StringHelper.areEqual(name, "Long[]")) {
            arrayType.value = Long[].class;
        }
        else if (StringHelper.areEqual(name, "float[]")) {
            arrayType.value = float[].class;
        }
        else if (StringHelper.areEqual(name, "Float[]")) {
            arrayType.value = Float[].class;
        }
        else if (StringHelper.areEqual(name, "double[]")) {
            arrayType.value = double[].class;
        }
        else if (StringHelper.areEqual(name, "Double[]")) {
            arrayType.value = Double[].class;
        }
        else if (StringHelper.areEqual(name, "Object[]")) {
            arrayType.value = Object[].class;
        }
        else {
            result = false;
        }
        return result;
    }

    // Maps .NET system type names to their Java counterparts.
    private static String toJavaTypeName(String name) {
        if (name.equals("System.String")) return "java.lang.String";
        if (name.equals("System.Boolean")) return "java.lang.Boolean";
        // Signed and unsigned byte names both map to the same boxed class.
        if (name.equals("System.Byte") || name.equals("System.SByte")) return "java.lang.Byte";
        if (name.equals("System.Char")) return "java.lang.Character";
        if (name.equals("System.Double")) return "java.lang.Double";
        if (name.equals("System.Single")) return "java.lang.Float";
        if (name.equals("System.Int32")) return "java.lang.Integer";
        if (name.equals("System.Int64")) return "java.lang.Long";
        if (name.equals("System.Int16")) return "java.lang.Short";
        if (name.equals("System.Object")) return "java.lang.Object";
        // Any other name starting with "System." gets a fixed package prefix prepended to the full
        // name, while names outside System pass through unchanged.
        if (name.startsWith("System.")) return "com.aspose.tmp.ms." + name;
        return name;
    }

    // Get CellEntry by class string.
    public static CellEntry getType(String name) {
        // Never throws for a missing type; it returns null instead.
        return getTypeByName(name, false);
    }

    public static int getTypeCode(CellEntry type) {
        // A null type yields code 0, which is distinct from the code 1 that computeTypeCode gives
        // to any unmatched class.
        if (type == null) {
            return 0;
        }

        return type.computeTypeCode();
    }

    // Maps the native class to a numeric type code.
    int computeTypeCode() {
        Class nativeType = this.getNativeType();
        // Boxed and primitive forms share a code; for example, both Integer.class and int.class
        // give 9. Each test is an exact equals, so a class matches at most one branch and the
        // branch order does not change the result.
        if (nativeType.equals(Boolean.class) || nativeType.equals(boolean.class)) {
            return 3;
        }
        else if (nativeType.equals(Character.class) || nativeType.equals(char.class)) {
            return 4;
        }
        else if (nativeType.equals(Byte.class) || nativeType.equals(byte.class)) {
            return 6;
        }
        else if (nativeType.equals(Short.class) || nativeType.equals(short.class)) {
            return 7;
        }
        else if (nativeType.equals(Integer.class) || nativeType.equals(int.class)) {
            return 9;
        }
        else if (nativeType.equals(BigNumber.class)) {
            return 12;
        }
        else if (nativeType.equals(Long.class) || nativeType.equals(long.class)) {
            return 11;
        }
        else if (nativeType.equals(Decimal.class)) {
            return 15;
        }
        else if (nativeType.equals(Double.class) || nativeType.equals(double.class)) {
            return 14;
        }
        else if (nativeType.equals(Float.class) || nativeType.equals(float.class)) {
            return 13;
        }
        else if (nativeType.equals(DateTime.class)) {
            return 16;
        }
        else if (nativeType.equals(String.class)) {
            return 18;
        }
        else {
            return 1;
        }
    }

    private static com.belvovio.search.internal.common.platform.dotnet.internal.reflection.Binder defaultFactory;

    public static com.belvovio.search.internal.common.platform.dotnet.internal.reflection.Binder getDefaultFactory() {
        // The binder is created on the first call and kept in the static field for later calls.
        if (defaultFactory == null) {
            defaultFactory = new com.belvovio.search.internal.common.platform.dotnet.internal.reflection.DefaultBinder();
        }

        return defaultFactory;
    }
}
