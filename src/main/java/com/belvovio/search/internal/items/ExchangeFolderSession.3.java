package com.belvovio.search.internal.items;

import com.belvovio.vendor.mail.core.shared.lib.base.DateTimeValue;
import com.belvovio.vendor.mail.core.shared.lib.base.IndexConverter;
import com.belvovio.vendor.mail.core.shared.lib.base.collections.generic.ObjectList;
import com.belvovio.vendor.mail.core.shared.lib.base.exceptions.ValueConversionException;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.messages.ItemRequest;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.ArrayOfStringsType;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.BasePath;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.ExchangeItem;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.ExtendedFieldPath;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.ItemReference;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.MapiValueKind;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.PathArray;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.ResponseShape;
import com.belvovio.vendor.mail.core.shared.lib.exchange.web.services.data.schema.types.ShapeKind;
import com.belvovio.vendor.mail.core.shared.lib.runtime.globalization.CharsetTable;
import com.belvovio.vendor.mail.core.shared.lib.runtime.interop.ObjectHelper;
import com.belvovio.vendor.mail.core.shared.lib.runtime.system.BooleanHelper;
import com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup;
import com.belvovio.a.c.a.a.e.a.conversion.Converter;
import com.belvovio.vendor.mail.core.shared.lib.runtime.system.DecimalValue;
import com.belvovio.vendor.mail.core.shared.lib.runtime.system.GuidValue;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.vendor.mail.core.shared.lib.runtime.system.TypeInfo;

import javax.xml.bind.JAXBElement;

abstract class ExchangeFolderSession extends ExchangeConnectionBase {
    protected String label;
    protected Object lock = new Object();

    /**
     * Pairs a loaded message with the item it was read from.
     */
    private static class Binding {
        private MailMessage property;

        public final MailMessage getProperty() {
            return property;
        }

        private void setProperty(MailMessage value) {
            property = value;
        }

        private ExchangeItem context;

        private void setContext(ExchangeItem value) {
            context = value;
        }

        public Binding(MailMessage property, ExchangeItem context) {
            setProperty(property);
            setContext(context);
        }
    }

    static <T extends Enum<?>> T findEnumConstant(Class<T> enumType, String value) {
        for (T v : enumType.getEnumConstants())
            if (v.name().replace("_", "").compareToIgnoreCase(value) == 0) return v;

        throw new ValueFormatException(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{value}));
    }

    static Object convertPropertyValue(PropertyType propType, Object propertyValue, String fileName) {
        try {
            CharsetTable charsetTable = CharsetTable.getCurrent();
            String strValue = ObjectHelper.tryCast(propertyValue, String.class);
            ArrayOfStringsType arrayValue = ObjectHelper.tryCast(propertyValue, ArrayOfStringsType.class);
            String[] strArrayValue = null;
            if (arrayValue != null)
                strArrayValue = arrayValue.getItems() == null ? new String[0] : arrayValue.getItems().toArray(new String[0]);

            if (PropertyKeys.enumTypes.containsKey(propType)) {
                TypeInfo enumType = PropertyKeys.enumTypes.get_Item(propType);
                if (strValue != null) {
                    try {
                        Object enumValue = findEnumConstant(enumType.getJavaClass(), strValue);
                        propertyValue = ((java.lang.Enum) enumValue).ordinal();
                    } catch (RuntimeException ignored) {
                    }
                } else if (strArrayValue != null) {
                    ObjectList<Integer> list = new ObjectList<Integer>();
                    for (String item : strArrayValue)
                        try {
                            Object enumValue = findEnumConstant(enumType.getJavaClass(), item);
                            list.addItem(((java.lang.Enum) enumValue).ordinal());
                        } catch (RuntimeException ignored) {
                        }

                    if (list.size() > 0)
                        propertyValue = list.toArray(new Integer[0]);
                }
            }

            switch (propType.getEffectiveCode()) {
                case 0:
                case 1:
                case 13:
                case 251:
                case 253:
                case 254:
                    return strValue;
                case 2:
                    return ObjectHelper.boxInt16(Converter.toInt16(propertyValue));
                case 3:
                case 10:
                    return ObjectHelper.boxInt32(Converter.toInt32(propertyValue));
                case 4:
                    // Both '.' and ',' are read as the current culture's decimal separator
                    return ObjectHelper.boxSingle(Converter.toSingle(StringHelper.replace(StringHelper.replace((String) propertyValue, ".", charsetTable.getNumberFormat().getDecimalSeparator()), ",", charsetTable.getNumberFormat().getDecimalSeparator())));
                case 5:
                    return ObjectHelper.boxDouble(Converter.toDouble(StringHelper.replace(StringHelper.replace((String) propertyValue, ".", charsetTable.getNumberFormat().getDecimalSeparator()), ",", charsetTable.getNumberFormat().getDecimalSeparator())));
                case 6:
                    return ObjectHelper.boxDecimal(DecimalValue.divide(Converter.toDecimal(propertyValue), ObjectHelper.convertToType(Integer.valueOf(10000), 9)));
                case 7:
                    return ObjectHelper.boxDateTime(OleDateConverter.fromOADate(Converter.toDouble(StringHelper.replace(StringHelper.replace((String) propertyValue, ".", charsetTable.getNumberFormat().getDecimalSeparator()), ",", charsetTable.getNumberFormat().getDecimalSeparator()))));
                case 11:
                    if (ObjectHelper.isInstance(propertyValue, String.class)) {
                        boolean[] bolvalue = {false};
                        if (BooleanHelper.tryParse(strValue, bolvalue))
                            return ObjectHelper.boxBoolean(bolvalue[0]);
                        else
                            return ObjectHelper.boxBoolean(Converter.toBoolean(Integer.valueOf(CodePageLookup.parse(strValue))));
                    }

                    return ObjectHelper.boxBoolean(Converter.toBoolean(propertyValue));

                case 20:
                    return ObjectHelper.boxInt64(Converter.toInt64(propertyValue));
                case 30:
                case 31:
                    return strValue;

                case 64:
                    return ObjectHelper.boxDateTime(adjustDateTime(DateTimeValue.parse(strValue).toDate(), fileName));

                case 72:
                    return ObjectHelper.boxGuid(new GuidValue((String) propertyValue));

                case 258:
                    return Converter.parseBinary((String) propertyValue);

                case 4098:
                {
                    ObjectList<Short> values = new ObjectList<Short>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(Converter.parseInt16(item));
                    }

                    return values;
                }
                case 4099:
                {
                    ObjectList<Integer> values = new ObjectList<Integer>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(Converter.toInt32(item));
                    }

                    return values;
                }
                case 4100:
                {
                    ObjectList<Float> values = new ObjectList<Float>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(Converter.toSingle(StringHelper.replace(StringHelper.replace(item, ".", charsetTable.getNumberFormat().getDecimalSeparator()), ",", charsetTable.getNumberFormat().getDecimalSeparator())));
                    }

                    return values;
                }
                case 4101:
                {
                    ObjectList<Double> values = new ObjectList<Double>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(Converter.toDouble(StringHelper.replace(StringHelper.replace(item, ".", charsetTable.getNumberFormat().getDecimalSeparator()), ",", charsetTable.getNumberFormat().getDecimalSeparator())));
                    }

                    return values;
                }
                case 4102:
                {
                    ObjectList<Object> values = new ObjectList<Object>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(DecimalValue.divide(Converter.parseDecimal(item), ObjectHelper.convertToType(Integer.valueOf(10000), 9)).toBigDecimal());
                    }

                    return values;
                }
                case 4103:
                {
                    ObjectList<Object> values = new ObjectList<Object>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(OleDateConverter.fromOADate(Converter.toDouble(StringHelper.replace(StringHelper.replace(item, ".", charsetTable.getNumberFormat().getDecimalSeparator()), ",", charsetTable.getNumberFormat().getDecimalSeparator()))).toDate());
                    }

                    return values;
                }
                case 4107:
                {
                    ObjectList<Object> values = new ObjectList<Object>();
                    if (strArrayValue != null) {
                        for (Object item : strArrayValue)
                            values.addItem(Converter.toBoolean(item));
                    }

                    return values;
                }
                case 4116:
                {
                    ObjectList<Long> values = new ObjectList<Long>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(Converter.parseInt64(item));
                    }

                    return values;
                }
                case 4126:
                case 4127:
                    return strArrayValue;

                case 4160:
                {
                    ObjectList<Object> values = new ObjectList<Object>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(adjustDateTime(DateTimeValue.parse(item).toDate(), fileName).toDate());
                    }

                    return values;
                }
                case 4168:
                {
                    ObjectList<GuidValue> values = new ObjectList<GuidValue>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(new GuidValue(item));
                    }

                    return values;
                }
                case 4354:
                {
                    ObjectList<byte[]> values = new ObjectList<byte[]>();
                    if (strArrayValue != null) {
                        for (String item : strArrayValue)
                            values.addItem(Converter.parseBinary(item));
                    }

                    return values;
                }
                default:
                    throw new ConversionException("Unexpected value is discovered: {0}", ObjectHelper.boxInt32(propType.getEffectiveCode()).intValue());
            }
        } catch (ValueConversionException ex) {
            throw new InvalidValueException("MapiProperty [{0}] has invalid value: {1}", propType, propertyValue);
        }
    }

    protected Iterable<BasePath> toValueList(PathArray value) {
        ObjectList result = new ObjectList();
        if (value == null)
            return result;

        for (JAXBElement item : value.getPathElements())
            result.add(item.getValue());

        return result;
    }

    static MapiValueKind toPropertyType(int propertyType) {
        switch (propertyType) {
            case 0:
            case 251:
            case 253:
            case 254:
            case 4107:
                throw new UnsupportedValueException("Value '{0}' do not supported.", ObjectHelper.boxInt32(propertyType));
            case 1:
                return MapiValueKind.NULL;
            case 2:
                return MapiValueKind.SHORT;
            case 3:
                return MapiValueKind.INTEGER;
            case 4:
                return MapiValueKind.FLOAT;
            case 5:
                return MapiValueKind.DOUBLE;
            case 6:
                return MapiValueKind.CURRENCY;
            case 7:
                return MapiValueKind.APPLICATION_TIME;
            case 10:
                return MapiValueKind.ERROR;
            case 11:
                return MapiValueKind.BOOLEAN;
            case 13:
                return MapiValueKind.OBJECT;
            case 20:
                return MapiValueKind.LONG;
            case 30:
                return MapiValueKind.STRING;
            case 31:
                return MapiValueKind.STRING;
            case 64:
                return MapiValueKind.SYSTEM_TIME;
            case 72:
                return MapiValueKind.CLSID;
            case 258:
                return MapiValueKind.BINARY;
            case 4098:
                return MapiValueKind.SHORT_ARRAY;
            case 4099:
                return MapiValueKind.INTEGER_ARRAY;
            case 4100:
                return MapiValueKind.FLOAT_ARRAY;
            case 4101:
                return MapiValueKind.DOUBLE_ARRAY;
            case 4102:
                return MapiValueKind.CURRENCY_ARRAY;
            case 4103:
                return MapiValueKind.APPLICATION_TIME_ARRAY;
            case 4116:
                return MapiValueKind.LONG_ARRAY;
            case 4126:
                return MapiValueKind.STRING_ARRAY;
            case 4127:
                return MapiValueKind.STRING_ARRAY;
            case 4160:
                return MapiValueKind.SYSTEM_TIME_ARRAY;
            case 4168:
                return MapiValueKind.CLSID_ARRAY;
            case 4354:
                return MapiValueKind.BINARY_ARRAY;
            default:
                throw new ConversionException("Unexpected value is discovered: {0}", ObjectHelper.boxInt32(propertyType).intValue());
        }
    }

    static int toTypeCode(MapiValueKind pType) {
        switch (pType) {
            case NULL:
                return 1;
            case SHORT:
                return 2;
            case INTEGER:
                return 3;
            case FLOAT:
                return 4;
            case DOUBLE:
                return 5;
            case CURRENCY:
                return 6;
            case APPLICATION_TIME:
                return 7;
            case ERROR:
                return 10;
            case BOOLEAN:
                return 11;
            case LONG:
                return 20;
            case STRING:
                return 31;
            case SYSTEM_TIME:
                return 64;
            case CLSID:
                return 72;
            case BINARY:
                return 258;

            case SHORT_ARRAY:
                return 4098;
            case INTEGER_ARRAY:
                return 4099;
            case FLOAT_ARRAY:
                return 4100;
            case DOUBLE_ARRAY:
                return 4101;
            case CURRENCY_ARRAY:
                return 4102;
            case APPLICATION_TIME_ARRAY:
                return 4103;
            case LONG_ARRAY:
                return 4116;
            case STRING_ARRAY:
                return 4127;
            case SYSTEM_TIME_ARRAY:
                return 4160;
            case CLSID_ARRAY:
                return 4168;
            case BINARY_ARRAY:
                return 4354;
            case OBJECT:
                return 13;
        }

        throw new ConversionException("Unexpected value is discovered: {0}", new Object[]{ObjectHelper.boxEnum(pType)});
    }

    /**
     * Create required properties collections.
     */
    static BasePath[] createProperties(Iterable<PropertyType> propertyKeys, Iterable<BasePath> properties) {
        return mergeProperties(propertyKeys, properties, null);
    }

    /**
     * Create required properties collections.
     */
    static BasePath[] mergeProperties(Iterable<PropertyType> propertyKeys, Iterable<BasePath> baseProperties, Iterable<BasePath> mergeProperties) {
        ObjectList<PropertyType> props = new ObjectList<PropertyType>();
        ObjectList<BasePath> properties = new ObjectList<BasePath>();

        //Add provided properties, skipping repeated extended properties
        if (baseProperties != null)
            for (BasePath property : baseProperties) {
                ExtendedFieldPath taggedProperty = ObjectHelper.tryCast(property, ExtendedFieldPath.class);
                if (taggedProperty != null) {
                    PropertyType key = toProperty(taggedProperty);
                    if (props.indexOf(key) == -1) {
                        properties.addItem(taggedProperty);
                        props.addItem(key);
                    }
                } else
                    properties.addItem(property);
            }

        //Add merged properties, skipping repeated extended properties
        if (mergeProperties != null)
            for (BasePath property : mergeProperties) {
                ExtendedFieldPath taggedProperty = ObjectHelper.tryCast(property, ExtendedFieldPath.class);
                if (taggedProperty != null) {
                    PropertyType key = toProperty(taggedProperty);
                    if (props.indexOf(key) == -1) {
                        properties.addItem(taggedProperty);
                        props.addItem(key);
                    }
                } else
                    properties.addItem(property);
            }

        //Add required property types not present yet
        if (propertyKeys != null)
            for (PropertyType key : propertyKeys) {
                if (props.indexOf(key) == -1) {
                    properties.addItem(toPropertyTag(key));
                    props.addItem(key);
                }
            }

        return properties.size() > 0 ? properties.toArray(new BasePath[0]) : null;
    }

    public MailMessage findProperty(String entryName) {
        if (StringHelper.isNullOrEmpty(entryName))
            throw new UnsupportedValueException(StringDecoder.decode(new byte[]{}));

        MailMessageList values = loadProperties(IndexConverter.toIterable(new String[]{entryName}), null);
        return values.size() >= 1 ? values.get_Item(0) : null;
    }

    public MailMessageList loadProperties(Iterable<String> entryNames, Iterable<PropertyType> propertyKeys) {
        Iterable<Binding> propertyBindings = collectEntries(entryNames, propertyKeys);

        MailMessageList contacts = new MailMessageList();
        for (Binding binding : propertyBindings)
            contacts.addItem(binding.getProperty());

        return contacts;
    }

    /**
     * Create a request for the given items with the default response shape.
     *
     * @param properties Item references
     * @return Request
     */
    private static ItemRequest createPropertyContainer(ItemReference[] properties) {
        ItemRequest container = new ItemRequest();
        container.setItems(properties);
        container.setShape(createDefaultOptions());

        return container;
    }

    /**
     * Create default response shape returning all properties
     *
     * @return Response shape
     */
    protected static ResponseShape createDefaultOptions() {
        ResponseShape result = new ResponseShape();
        result.setBaseShape(ShapeKind.ALL_PROPERTIES);
        result.setExtended(true);

        return result;
    }
}
