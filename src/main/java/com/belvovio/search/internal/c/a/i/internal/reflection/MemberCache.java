/*
 * Builds and caches reflection views of one Java class: its fields, constructors, methods,
 * properties, nested types and interfaces. The constructor gathers the raw members once through
 * MemberLists. Each find method then filters them by name and binding flags with NameFilter, wraps
 * them in info objects and stores the list in a Cache for that kind, keyed by the requested name.
 * Properties are not read directly: the full method list is split into getters and setters,
 * deduplicated, paired by matchesMethod and merged into PropertyMember objects. Each cache is
 * created on the first find call of its kind.
 */
package com.belvovio.search.internal.c.a.i.internal.reflection;

import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.Reflection.AmbiguousMatchException;
import com.belvovio.search.internal.c.a.i.internal.arrays.ColorBlend;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemType;
import com.belvovio.search.internal.core.api.imaging.internal.binding.SignatureMatcher;
import com.belvovio.search.internal.core.api.imaging.internal.types.TypeUtils;
import com.belvovio.search.internal.core.api.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.core.api.imaging.system.collections.Generic.ObjectList;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

class MemberCache {
    private Class type;
    private MemberLists members;
    private Cache<ConstructorInfo> constructorCache;
    private Cache<RowSink> overloadCache;
    /**
     * Holds the FieldInfo lists that findMethods builds with collectFields.
     */
    private Cache<FieldInfo> methodCache;
    private Cache<PropertyMember> propertyCache;
    private Cache<NestedTypeInfo> interfaceCache;
    private Cache<NestedTypeInfo> nestedTypeCache;

    public MemberCache(Class type) {
        members = new MemberLists();
        this.type = type;
        // load must run after type is assigned, because collectMembers and getDeclaredConstructors
        // read the outer type field.
        members.load();
    }



    /**
     * Returns the fields accepted by the filter, not methods, and reuses any list already cached
     * under the same name. The cache key is the name alone, so a later call with the same name but
     * other bindingAttr gets the first list back.
     */
    public ObjectList<FieldInfo> findMethods( int bindingAttr, String name) {
        if (methodCache == null) methodCache = new Cache<FieldInfo>();

        ObjectList<FieldInfo> list = methodCache.get(name);
        if (list == null){
            boolean wildcard = StringHelper.isWildcard(name);
            // A wildcard name becomes a null filter name, which under filter kind 1 accepts every
            // non-null member name.
            NameFilter nf = new NameFilter(wildcard ? null : name, bindingAttr);
            list = collectFields(nf);
            methodCache .put(name, list);
        }
        return list;
    }

    /**
     * Reflection reports a constructor's name as the class's binary name, so a non-wildcard name
     * has to match that to select anything.
     */
    public ObjectList<ConstructorInfo> findConstructors( int bindingAttr, String name) {

        if (constructorCache == null) constructorCache = new Cache<ConstructorInfo>();

        ObjectList<ConstructorInfo> list = constructorCache.get(name);
        if (list == null){
            boolean wildcard = StringHelper.isWildcard(name);
            NameFilter nf = new NameFilter(wildcard ? null : name, bindingAttr);
            list = collectConstructors(nf);
            constructorCache .put(name, list);
        }
        return list;
    }

    /**
     * Finds all public and nonpublic method overloads.
     * @param bindingAttr   Binding flags
     * @param methodName   Name of the method
     * @return  A list of method information for the methodName
     */

    public ObjectList<RowSink> findMethodOverloads( int bindingAttr,  String methodName) {
        // The overload cache stores its list for a null name in a separate unnamed slot, which
        // buildProperties relies on.
        if (overloadCache == null) overloadCache = new Cache<RowSink>();

        ObjectList<RowSink> list = overloadCache.get(methodName);
        if (list == null){

            boolean wildcard = StringHelper.isWildcard(methodName);
            NameFilter nf = new NameFilter(wildcard ? null : methodName, bindingAttr);
            list = collectMethods(nf);
            overloadCache .put(methodName, list);

        }
        return list;
    }

    /**
     * Builds the full property set once, stores it under the null key, then filters it by name and
     * caches that filtered list under the name. The full set keeps the bindingAttr of the first
     * call, and later calls with other flags reuse it.
     */
    public ObjectList<PropertyMember> findProperties( int bindingAttr, String name)  {
        if (propertyCache == null) propertyCache = new Cache<PropertyMember>();

        ObjectList<PropertyMember> list = propertyCache.get(name);
        if (list == null)
        {
            ObjectList<PropertyMember> input = propertyCache.get(null);
            if (input == null)
            {
                input = buildProperties(bindingAttr);
                propertyCache.put(null, input);
            }

            boolean wildcard = StringHelper.isWildcard(name);
            NameFilter nf = new NameFilter(wildcard ? null : name, bindingAttr);

            list = filterProperties(nf, input);
            propertyCache .put(name, list);
        }
        return list;
    }

    public ObjectList<EventInfo> findEvents( int bindingAttr, String name) {
        // Returns a new empty list on every call, whatever the flags or name.
        return new ObjectList<EventInfo>();
    }


    /**
     * Finds all public and non-public properties
     *
     * @return  All public and non-public properties
     */

    private ObjectList<PropertyMember> buildProperties(final  int bindingFlags) {
        // A null name makes findMethodOverloads cache the complete method list in its unnamed
        // slot; the filter name is null whether or not isWildcard accepts null.
        ObjectList<RowSink> methods = findMethodOverloads(bindingFlags, null);

        ObjectList<RowSink> getters = filterMethods(methods, new ColorBlend<RowSink>() {
            @Override
            public boolean matches( RowSink o) {
                return o.isAccessor() && o.isGetter;
            }
        });

        ObjectList<RowSink> setters = filterMethods(methods, new ColorBlend<RowSink>() {
            @Override
            public boolean matches( RowSink o) {
                return o.isAccessor() && o.isSetter;
            }
        });

        // Each kind is deduplicated before pairing, so combineProperties sees at most one winner
        // per name and signature among getters and among setters.
        getters = removeDuplicateMethods(getters);
        setters = removeDuplicateMethods(setters);

        return combineProperties(getters, setters);
    }


    /**
     * Removes overloaded base types methods and returns return type overloads
     *
     * @param methods   A list of methods to use for the search
     * @return          Matching methods list
     */

    private ObjectList<RowSink> removeDuplicateMethods( ObjectList<RowSink> methods) {
        // Compares every ordered pair, including a method with itself, and hands the result to
        // addMethod, which drops repeats. Example, assuming isSubclassOf reports String as a
        // subclass of Object: with A.getX() returning Object and B.getX() returning String, the
        // pair (A,A) adds A; the pair (A,B) picks B, and addMethod replaces A with it; the pairs
        // (B,A) and (B,B) find B already present. The result is [B].
        ObjectList<RowSink> value = new ObjectList<RowSink>();

        Iterator outer = methods.getIterator();
        while (outer.hasNext()) {
            RowSink i = (RowSink) outer.next();
            Iterator inner = methods.getIterator();
            while (inner.hasNext()) {
                RowSink j = (RowSink) inner.next();
                if (isOverride(i, j)) {
                    addMethod(value, i.getReturnType().isSubclassOf(j.getReturnType()) ? i : j);

                } else {
                    addMethod(value, j);
                }
            }
        }
        return value;
    }

    /**
     * Добавляет в можество методов новый
     *
     * @param list методы
     * @param method метод для добавления
     */
    private void addMethod( ObjectList<RowSink> list,  RowSink method) {
        // An exact repeat is ignored. If an entry with the same name and signature exists, the new
        // method replaces it only when its return type is a subclass of that entry's return type;
        // otherwise the list stays unchanged.
        if (!list.containsItem(method)) {
            RowSink i = null;
            Iterator iterator = list.getIterator();
            while (iterator.hasNext()) {
                RowSink p = (RowSink) iterator.next();
                if (isOverride(p, method)) {
                    i = p;
                    break;
                }
            }
            if (i != null) {
                if (method.getReturnType().isSubclassOf(i.getReturnType())) {
                    list.removeItem(i);
                    list.addItem(method);
                }
            } else {
                list.addItem(method);
            }
        }
    }

    /**
     * Compares two methods and returns true if the method have properties of a base method
     *
     * @param m1    A method to compare
     * @param m2    A method to compare
     * @return      true if the method is overloaded otherwise false
     */

    private boolean isOverride( RowSink m1, RowSink m2) {
        // The identity check keeps a method from counting as overriding itself. Names go through
        // StringHelper.matchesName rather than equals, and parameters go through SignatureMatcher.
        return  (StringHelper.matchesName(m1.getName(), m2.getName())
                && SignatureMatcher.matchesSignature(m1.method, m2.method.getParameterTypes()))
                && (m1 != m2);

    }

    /**
     * Finds all public and non-public nested types
     *
     * @param bindingAttr   Binding flags
     * @param name    Name of the nested type
     * @return  All public and non-public nested types
     */

    public ObjectList<NestedTypeInfo> findNestedTypes( int bindingAttr, String name) {
        if (nestedTypeCache == null) nestedTypeCache = new Cache<NestedTypeInfo>();

        ObjectList<NestedTypeInfo> list = nestedTypeCache.get(name);
        if (list == null)
        {
            boolean wildcard = StringHelper.isWildcard(name);
            NameFilter nf = new NameFilter(wildcard ? null : name, bindingAttr);

            list = new ObjectList<NestedTypeInfo>();
            // Only classes declared directly in type are searched, not those of its superclasses.
            collectNestedTypes(nf, type, list);
            nestedTypeCache.put(name, list);
        }
        return list;
    }


    /**
     * Finds all public and non-public interfaces implemented by this class and all its base classes
     *
     * @param bindingAttr   Binding flags
     * @param name    Имя интерфейса для поиска
     * @return  Набор найденного интерфейса
     */
    public ObjectList<NestedTypeInfo> findInterfaces( int bindingAttr, String name) {
        if (interfaceCache == null) interfaceCache = new Cache<NestedTypeInfo>();

        ObjectList<NestedTypeInfo> interfaces = interfaceCache.get(name);
        if (interfaces == null)
        {
            boolean wildcard = StringHelper.isWildcard(name);
            NameFilter nf = new NameFilter(wildcard ? null : name, bindingAttr);

            interfaces = new ObjectList<NestedTypeInfo>();
            // The list is filled base-first: superclass interfaces come before those of type.
            collectInterfaces(nf, type, interfaces);
            interfaceCache.put(name, interfaces);
        }
        return interfaces;
    }

    /**
     * Находит все открытые и неоткрытые поля
     *
     * @param filter фильтр
     * @return MemberInfo
     */
    private ObjectList<FieldInfo> collectFields( NameFilter filter) {
        ObjectList<FieldInfo> filtered = new ObjectList<FieldInfo>();
        for (Field f : members.getFields()) {
            if (filter.accepts(f.getName())) {
                int modifiers = f.getModifiers();
                boolean isPublic = Modifier.isPublic(modifiers);
                boolean isStatic = Modifier.isStatic(modifiers);
                // The second flag is true when the field comes from a superclass, which
                // MemberLists includes only when it is non-private.
                int flags = NestedTypeInfo.computeFlags(isPublic, !f.getDeclaringClass().equals(type), isStatic);
                filtered.addItem(new FieldInfo(f, flags));
            }
        }
        return filtered;
    }


    /**
     * Находит всех паблик и не паблик конструкторы
     *
     * @param filter фильтр
     * @return Множество MemberInfo
     */
    private ObjectList<ConstructorInfo> collectConstructors( NameFilter filter) {
        ObjectList<ConstructorInfo> filtered = new ObjectList<ConstructorInfo>();
        // These are type's own declared constructors, as loaded by MemberLists.
        for (Constructor c : members.getConstructors()) {
            if (filter.accepts(c.getName())) {
                int modifiers = c.getModifiers();
                boolean isPublic = Modifier.isPublic(modifiers);
                boolean isStatic = Modifier.isStatic(modifiers);
                int flags = NestedTypeInfo.computeFlags(isPublic, false, isStatic);
                filtered.addItem(new ConstructorInfo(c, flags));
            }
        }
        return filtered;
    }

    /**
     * находит публичные и не публичнеые методы
     *
     * @param filter фильтр
     * @return множество  MemberInfo
     */
    private ObjectList<RowSink> collectMethods( NameFilter filter) {
        ObjectList<RowSink> filtered = new ObjectList<RowSink>();
        for (Method m : members.getMethods()) {
            if (filter.accepts(m.getName())) {
                int modifiers = m.getModifiers();
                boolean isPublic = Modifier.isPublic(modifiers);
                boolean isStatic = Modifier.isStatic(modifiers);
                // Unlike collectFields, methods inherited from superclasses are flagged the same
                // as declared ones.
                int flags = NestedTypeInfo.computeFlags(isPublic, false, isStatic);
                filtered.addItem(new RowSink(m, flags));
            }
        }
        return filtered;
    }

    /**
     * Комбинируем публичные и не публичные методы в свойства
     *
     * @param getters геттера
     * @param setters сеттеры
     * @return получили множество свойств
     */
    private ObjectList<PropertyMember> combineProperties(ObjectList<RowSink> getters, ObjectList<RowSink> setters) {
        ObjectList<PropertyMember> properties = new ObjectList<PropertyMember>();
        Iterator getterIterator = getters.getIterator();
        while (getterIterator.hasNext()) {
            RowSink getter = (RowSink) getterIterator.next();
            // Two or more matching setters for one getter is an error; exactly one becomes the
            // getter's partner.
            ObjectList<RowSink> candidates = findMatchingMethods(getter, setters);
            if (candidates.size() > 1) throw new AmbiguousMatchException();
            RowSink setter = candidates.size() == 1 ? candidates.get_Item(0) : null;
            if (setter != null) {
                // Removing the paired setter from the list keeps the loop below from also making
                // it a setter-only property.
                setters.removeItem(setter);
            }
            int pos = getter.getPosition();
            properties.addItem(new PropertyMember(getter, setter, pos));
        }
        // The setters still left had no getter partner and become properties with a null getter.
        Iterator setterIterator = setters.getIterator();
        while (setterIterator.hasNext()) {
            RowSink setter = (RowSink) setterIterator.next();
            int pos = setter.getPosition();
            properties.addItem(new PropertyMember(null, setter, pos));
        }
        // Getter-based properties come first, so on a name clash between equal types the
        // getter-based one is kept.
        return removeDuplicateProperties(properties);
    }

    /**
     * Удаляет дубликат свойств
     *
     * @param properties свойства
     * @return множество свойств
     */
    private ObjectList<PropertyMember> removeDuplicateProperties( ObjectList<PropertyMember> properties) {
        ObjectList<PropertyMember> value = new ObjectList<PropertyMember>();
        Iterator iterator = properties.getIterator();
        while (iterator.hasNext()) {
            PropertyMember property = (PropertyMember) iterator.next();
            // Entries equal to one already kept are skipped; addProperty handles the case of the
            // same name but a different type.
            if (!value.containsItem(property)) addProperty(value, property);
        }
        return value;
    }

    /**
     * добавляет в множесто свойство
     *
     * @param list коллекция свойств
     * @param property свойство
     */
    private void addProperty( ObjectList<PropertyMember> list,  PropertyMember property) {
        if (!list.containsItem(property)) {
            PropertyMember i = null;
            Iterator iterator = list.getIterator();
            while (iterator.hasNext()) {
                PropertyMember p = (PropertyMember) iterator.next();
                // Names are compared with equals here, unlike the matchesName checks used for
                // methods.
                if (p.getName().equals(property.getName())) {
                    i = p;
                    break;
                }
            }
            if (i != null) {
                // Each property's type is its getter's return type, or its setter's return type
                // when it has no getter.
                SystemType t1;
                if (i.getGetMethod() != null)
                    t1 = i.getGetMethod().getReturnType();
                else
                    t1 = i.getSetMethod().getReturnType();
                SystemType t2;
                if (property.getGetMethod() != null)
                    t2 = property.getGetMethod().getReturnType();
                else
                    t2 = property.getSetMethod().getReturnType();
                // The later property replaces the earlier one only when its type is a subclass of
                // the earlier one's; otherwise the earlier property stays.
                if (t2.isSubclassOf(t1)) {
                    list.removeItem(i);
                    list.addItem(property);
                }
            } else
                list.addItem(property);
        }
    }

    /**
     * Ищет все соответсующие методы
     *
     * @param m1    A method to compare
     * @param methods   A method set to find the matches
     * @return          A list of matching methods
     */

            private ObjectList<RowSink> findMatchingMethods( RowSink m1,
                                                             ObjectList<RowSink> methods) {
        ObjectList<RowSink> value = new ObjectList<RowSink>();
        Iterator iterator = methods.getIterator();
        while (iterator.hasNext()) {
            RowSink m2 = (RowSink) iterator.next();
            if (matchesMethod(m1, m2)) value.addItem(m2);
        }
        return value;
    }

    /**
     * Compares two methods by name, return type and parameters
     *
     * @param m1    A methods to compare
     * @param m2    A methods to compare
     * @return      true if the methods m1 atm2 have the same name, return type and parametes otherwise false
     */

    private boolean matchesMethod( RowSink m1,  RowSink m2) {
        String memberName1 = m1.getName();
        String memberName2 = m2.getName();
        // Names are compared after decorateName applies each method's flags, which is also how
        // PropertyMember builds its name.
        if (!StringHelper.matchesName(StringHelper.decorateName(memberName1, m1.flags), StringHelper.decorateName(memberName2, m2.flags)))
            return false;
        ParameterInfo rParameter1 = m1.getReturnParameter();
        ParameterInfo rParameter2 = m2.getReturnParameter();
        // The pairing is one-way: m1 must return a value and m2 must return void, so m1 acts as
        // the getter and m2 as the setter.
        if (TypeUtils.getSystemType( void.class).isSameType(rParameter1.getParameterType()))
            return false;
        if (!TypeUtils.getSystemType(void.class).isSameType(rParameter2.getParameterType()))
            return false;

        ParameterInfo[] parameters1 = m1.getParameters();
        // The expected setter signature is the getter's parameters followed by its return type.
        // For example, a getter taking int and returning String yields the list [int, String] for
        // m2 to match.
        ObjectList<SystemType> types = new ObjectList<SystemType>();
        for ( ParameterInfo p : parameters1)
            types.addItem(p.getParameterType());
        types.addItem(rParameter1.getParameterType());
        return SignatureMatcher.matchesTypes(m2, types.toArray(new SystemType[0]));
    }

    private ObjectList<PropertyMember> filterProperties( NameFilter filter,  ObjectList<PropertyMember> properties) {
        ObjectList<PropertyMember> filtered = new ObjectList<PropertyMember>();
        Iterator iterator = properties.getIterator();
        while (iterator.hasNext()) {
            PropertyMember p = (PropertyMember) iterator.next();
            if (filter.accepts(p.getName()))
                filtered.addItem(p);
        }
        return filtered;

    }

    private void collectNestedTypes( NameFilter filter,  Class c, ObjectList<NestedTypeInfo> results) {
        for ( Class nestedType : c.getDeclaredClasses()) {
            if (filter.accepts(nestedType.getSimpleName())) {
                NestedTypeInfo ti = new NestedTypeInfo(nestedType);
                if (!results.containsItem(ti))
                    results.addItem(ti);
            }
        }
    }

    // Walks the superclass chain and all implemented interfaces recursively
    private void collectInterfaces( NameFilter filter,  Class c, ObjectList<NestedTypeInfo> results) {
        // Recurses up the superclass chain first, so ancestors' interfaces are added before those
        // of the subclass.
        if (c.getSuperclass() != null) {
            collectInterfaces(filter, c.getSuperclass(), results);
        }
        // A class is added only when it is itself an interface; containsItem keeps an interface
        // reached by two paths from being listed twice.
        if (c.isInterface() && filter.accepts(c.getSimpleName())) {
            NestedTypeInfo ti = new NestedTypeInfo(c);
            if (!results.containsItem(ti))
                results.addItem(ti);
        }
        Class[] interfaces = c.getInterfaces();
        for ( Class implemented : interfaces) {
            // Each implemented interface is visited recursively, so super-interfaces are collected
            // too.
            collectInterfaces(filter, implemented, results);
        }
    }

    private ObjectList<RowSink> filterMethods( ObjectList<RowSink> methods,  ColorBlend<RowSink> predicate) {
        ObjectList<RowSink> filtered = new ObjectList<RowSink>();
        Iterator iterator = methods.getIterator();
        while (iterator.hasNext()) {
            RowSink m = (RowSink) iterator.next();
            if (predicate.matches(m))
                filtered.addItem(m);
        }
        return filtered;
    }

    /**
     * Snapshot of the raw reflection members of type, taken once by load and then shared by all
     * collect methods.
     */
    private class MemberLists{
        Field[] fields;
        Constructor[] constructors;
        Method[] methods;
        void load() {
            ObjectList<Field> fields = new ObjectList<Field>();
            ObjectList<Method> methods = new ObjectList<Method>();
            collectMembers(type, fields, methods);
            this.fields = fields.toArray(new Field[0]);
            this.constructors = type.getDeclaredConstructors();
            this.methods =  methods.toArray(new Method[0]);
        }

        private void collectMembers( Class c,  ObjectList<Field> fields,  ObjectList<Method> methods) {
            // Recurses to the topmost superclass below Object first, so base members are added
            // before derived ones and a later override can replace them.
            if (c.getSuperclass() != null && c.getSuperclass() != Object.class) {
                collectMembers(c.getSuperclass(), fields, methods);
            }
            for ( Field field : c.getDeclaredFields()) {
                // Every field declared in type is kept; superclasses contribute only non-private
                // fields.
                if (c.equals(type)) {
                    fields.addItem(field);
                } else if (!Modifier.isPrivate(field.getModifiers())) {
                    fields.addItem(field);
                }
            }
            for ( Method method : c.getDeclaredMethods()) {
                // Private methods of superclasses are skipped, and bridge methods are skipped
                // entirely.
                if (Modifier.isPrivate(method.getModifiers()) && !c.equals(type))
                    continue;
                if (method.isBridge())
                    continue;
                Method[] overridden = new  Method[1];
                // When an already collected method has the same name and signature, it is removed
                // so the subclass's method replaces it; a failed removal throws
                // IllegalStateException.
                if (findOverridden(method, methods, overridden)) {
                    if (!methods.removeItem(overridden[0]))
                        throw new IllegalStateException();
                }
                methods.addItem(method);
            }
        }

        /**
         * Returns the first collected method with the same signature through the one-element array
         * found.
         */
        private boolean findOverridden(Method m, ObjectList<Method> methods, Method[] found) {
            Iterator iterator = methods.getIterator();
            while (iterator.hasNext()) {
                Method candidate = (Method) iterator.next();
                if (isSameSignature(candidate, m)) {
                    found[0] = candidate;
                    return true;
                }
            }
            return false;
        }

        private  boolean isSameSignature( Method m1,  Method m2) {
            if (m1.getName().equals(m2.getName())) {
                return SignatureMatcher.matchesSignature(m1, m2.getParameterTypes());
            }
            return false;
        }
         Field[] getFields() {
             // Falls back to type's public fields when load has not filled the array; the other
             // two getters do the same for constructors and methods.
             if (fields == null) fields = type.getFields();
            return fields;
        }
         Constructor[] getConstructors(){
             if (constructors == null) constructors = type.getConstructors();
             return constructors;

         }

         Method[] getMethods(){
             if (methods == null) methods = type.getMethods();
             return methods;
         }

    }



    /**
     * Decides whether a member name passes, using the binding flags as the filter kind.
     */
    private static class NameFilter {

        private int kind;

        private String nameValue;

        public NameFilter( final  String name, int bindAttrs) {
            this.kind = bindAttrs;
            this.nameValue = name;
        }

        public boolean accepts( final String name) {
            if (kind == 1) {
                // Kind 1: a null filter name accepts any non-null name; otherwise the names must
                // match through matchesName. Kind 2 uses matchesPattern. Every other kind accepts
                // all names.
                return nameValue == null && name != null || StringHelper.matchesName(nameValue, name);
            } else if (kind == 2) {
                return StringHelper.matchesPattern(nameValue, name, (short) 3);
            }
            return true;
        }
    }

    /**
     * Per-kind result cache. Named entries are guarded by lock, and so is the single unnamed entry
     * used for the null name.
     */
    private class Cache<T> {
        private final Object lock = new Object();
        private final Dictionary2<String, ObjectList<T>> cacheByName = new Dictionary2<String, ObjectList<T>>();
        private ObjectList<T> unnamedEntry = null;
        private final ObjectList<String> recentNames = new ObjectList<String>();

        void put( String name,  ObjectList<T> list) {
            if (name == null) {
                synchronized (lock) {
                    // The unnamed entry is overwritten on every put, unlike named entries.
                    unnamedEntry = list;
                }
            }else{

                synchronized (lock) {
                    // The first list stored for a name wins; a later put for that name is ignored,
                    // which matters when two threads build the same list outside the lock.
                    if (!cacheByName.containsKey(name)) {
                        cacheByName.addItem(name, list);
                        recentNames.addItem(name);
                        // At most 10 named entries are kept: the 11th distinct name evicts the
                        // oldest by insertion order, so an evicted name is rebuilt on its next
                        // lookup.
                        if (recentNames.size() > 10) {
                            String oldest = recentNames.get_Item(0);
                            cacheByName.removeItemByKey(oldest);
                            recentNames.removeAt(0);
                        }
                    }
                }
            }
        }

        @SuppressWarnings("unchecked")
         ObjectList<T> get( String name) {

            if (name == null) {
                synchronized (lock) {
                    return unnamedEntry;
                }
            } else{
                synchronized (lock) {
                    ObjectList<T> list;
                    Object[] out = new Object[]{null};
                    // tryGetValue leaves the slot null when the name is absent, so get returns
                    // null and the caller rebuilds the list.
                    cacheByName.tryGetValue(name, out);
                    list = (ObjectList<T>) out[0];
                    return list;
                }
            }
        }
    }

}
