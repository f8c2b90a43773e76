package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.A.S;
import com.belvovio.a.c.a.a.e.a.i.ba;
import com.belvovio.a.c.a.a.e.a.i.bI;
import com.belvovio.a.c.a.a.e.a.i.dU;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.aG;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.aX;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.aZ;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.ai;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.bB;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.bQ;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.bR;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.bb;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.bd;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.bh;
import com.belvovio.a.c.a.a.e.b.a.a.a.a.b.bn;
import com.belvovio.a.c.a.a.e.c.a.a.a_2;
import com.belvovio.a.c.a.a.e.c.a.a.i;
import com.belvovio.a.c.a.a.e.c.b.f;
import com.belvovio.a.c.a.a.e.c.c.d;

abstract class ExchangeFolderSession extends ExchangeConnectionBase {
    protected String label;
    private a_2<String, bQ> propertyMap = buildPropertyMap();

    private static class Binding {
        private MailMessage property;
        private aG context;

        public final MailMessage getProperty() {
            return this.property;
        }

        private void setProperty(MailMessage value) {
            this.property = value;
        }

        private void setContext(aG value) {
            this.context = value;
        }

        public Binding(MailMessage data, aG context) {
            setProperty(data);
            setContext(context);
        }
    }

    private i<ai> buildExtraProperties(FieldQuery query) {
        String str = S.a(StringDecoder.decode(new byte[]{}), new Object[]{KeyNames.ROOT_ELEMENT, KeyNames.CHILD_ELEMENT});
        ba sXMLReader = new ba();
        d memoryStream = new d();
        try {
            dU writer = dU.b(memoryStream);
            writer.l(KeyNames.ROOT_ELEMENT);
            query.writeOrdering(writer);
            writer.d();
            writer.b();
            memoryStream.seek(0L, 0);
            sXMLReader.a(memoryStream);
            writer.a();
        } finally {
            if (memoryStream != null) {
                memoryStream.dispose();
            }

        }

        bI node = sXMLReader.qd(str);
        return readRestrictionList(node);
    }

    private i<ai> readRestrictionList(bI xmlNode) {
        if (xmlNode == null) {
            throw new QueryException(StringDecoder.decode(new byte[]{}));
        } else {
            i<ai> restrictionList = new i<ai>();
            if (xmlNode.bgh() != null) {
                if (xmlNode.bgh().pH(KeyNames.GROUP_ATTRIBUTE) != null) {
                    String name = xmlNode.bgh().pH(KeyNames.GROUP_ATTRIBUTE).m();
                    switch (propertyNameSwitch.a(name)) {
                        case 10:
                            for (Object childNode : xmlNode.bgj()) {
                                bI sortNode = (bI) childNode;
                                restrictionList.b(readRestrictionList(sortNode));
                            }

                            return restrictionList;
                        case 11:
                            for (Object childNode : xmlNode.bgj()) {
                                bI sortNode = (bI) childNode;
                                restrictionList.b(readRestrictionList(sortNode));
                            }

                            return restrictionList;
                        default:
                            return restrictionList;
                    }
                }

                if (xmlNode.bgh().pH(KeyNames.NAME_ATTRIBUTE) != null) {
                    PropertyDescriptor descriptor = readPropertyDescriptor(xmlNode);
                    if (S.e(descriptor.getOperator(), QueryOperators.ORDER_BY)) {
                        ai sort = new ai();
                        if (S.e(S.h(descriptor.getValue()), StringDecoder.decode(new byte[]{}))) {
                            sort.a(bn.ASCENDING);
                        } else {
                            sort.a(bn.DESCENDING);
                        }

                        bd sortedItem = new bd();
                        sortedItem.a(this.propertyMap.get_Item(descriptor.getPropertyName()));
                        sort.a(aX.b(sortedItem));
                        restrictionList.addItem(sort);
                    }
                }
            }

            return restrictionList;
        }
    }

    protected bB serializeRestriction(FieldQuery query) {
        String str = S.a(StringDecoder.decode(new byte[]{}), new Object[]{KeyNames.ROOT_ELEMENT, KeyNames.CHILD_ELEMENT});
        bB restrictionBuilder = new bB();
        ba sXMLReader = new ba();
        d memoryStream = new d();
        try {
            dU writer = dU.b(memoryStream);
            writer.l(KeyNames.ROOT_ELEMENT);
            query.writeFilter(writer);
            writer.d();
            writer.b();
            memoryStream.seek(0L, 0);
            sXMLReader.a(memoryStream);
            writer.a();
        } finally {
            if (memoryStream != null) {
                memoryStream.dispose();
            }

        }

        bI node = sXMLReader.qd(str);
        bh simpleRestriction = readRestriction(node);
        restrictionBuilder.a(simpleRestriction);
        return restrictionBuilder;
    }

    private bh readRestriction(bI xmlNode) {
        if (xmlNode == null) {
            throw new QueryException(StringDecoder.decode(new byte[]{}));
        } else {
            bh mapiRestriction = null;
            if (xmlNode.bgh() != null) {
                if (xmlNode.bgh().pH(KeyNames.GROUP_ATTRIBUTE) != null) {
                    String name = xmlNode.bgh().pH(KeyNames.GROUP_ATTRIBUTE).m();
                    i<bh> list = new i<bh>();
                    if (KeyNames.AND_GROUP.equals(name)) {
                        mapiRestriction = new bR();

                        for (Object item : xmlNode.bgj()) {
                            bI sortNode = (bI) item;
                            list.addItem(readRestriction(sortNode));
                        }

                        ((bR) mapiRestriction).a((bh[]) list.toArray(new bh[0]));
                    }

                    if ("".equals(name)) {
                        mapiRestriction = new aZ();

                        for (Object item : xmlNode.bgj()) {
                            bI sortNode = (bI) item;
                            list.addItem(readRestriction(sortNode));
                        }

                        ((aZ) mapiRestriction).a((bh[]) list.toArray(new bh[0]));
                    }
                } else if (xmlNode.bgh().pH(KeyNames.NAME_ATTRIBUTE) != null) {
                    mapiRestriction = readPropertyRestriction(xmlNode);
                    if (mapiRestriction == null) {
                        throw new f(StringDecoder.decode(new byte[]{}));
                    }
                }
            }

            return (bh) mapiRestriction;
        }
    }

    // Query field names mapped to the properties they filter or sort on
    private a_2<String, bQ> buildPropertyMap() {
        a_2<String, bQ> map = new a_2<>();
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_START_TIME_ZONE_ID);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_END_TIME_ZONE_ID);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_LOCATION);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.MESSAGE_INTERNET_MESSAGE_ID);
        map.addItem("", bQ.ITEM_DISPLAY_TO);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_BODY);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.MESSAGE_BCC_RECIPIENTS);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_BODY);
        map.addItem("", bQ.MESSAGE_CC_RECIPIENTS);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_SUBJECT);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_ITEM_CLASS);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_START);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_ORIGINAL_START);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_END);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_DATE_TIME_RECEIVED);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_DATE_TIME_SENT);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_SIZE);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_IS_RECURRING);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_IS_CANCELLED);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_IS_ORGANIZER);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_IS_ALL_DAY_EVENT);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.CALENDAR_IS_MEETING);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.MESSAGE_IS_READ);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_HAS_ATTACHMENTS);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.ITEM_IS_SUBMITTED);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.TASK_STATUS);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.PERSONA_DISPLAY_NAME);
        map.addItem(StringDecoder.decode(new byte[]{}), bQ.PERSONA_CREATION_TIME);
        return map;
    }

    private bh readPropertyRestriction(bI xmlNode) {
        if (xmlNode == null) {
            throw new QueryException(StringDecoder.decode(new byte[]{}));
        } else {
            PropertyDescriptor descriptor = readPropertyDescriptor(xmlNode);
            if (descriptor != null && !S.a(descriptor.getPropertyName()) && !S.a(descriptor.getOperator())) {
                switch (propertyNameSwitch.a(descriptor.getPropertyName())) {
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 52: {
                        bd propertyValue = new bd();
                        propertyValue.a(this.propertyMap.get_Item(descriptor.getPropertyName()));
                        return this.buildStringMatch(propertyValue, descriptor);
                    }

                    case 23: {
                        bh[] list = new bh[]{this.buildStringMatch(toPropertyTag(PropertyTypes.FIRST_ALTERNATIVE), descriptor), this.buildStringMatch(toPropertyTag(PropertyTypes.SECOND_ALTERNATIVE), descriptor)};
                        aZ restriction = new aZ();
                        restriction.a(list);
                        return restriction;
                    }

                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 51: {
                        bd propertyValue = new bd();
                        propertyValue.a(this.propertyMap.get_Item(descriptor.getPropertyName()));
                        com.belvovio.a.c.a.a.e.c.i encoded = com.belvovio.a.c.a.a.e.c.i.v(descriptor.getValue(), com.belvovio.a.c.a.a.e.a.dg.d.ytR()).yAs();
                        int flag = descriptor.getValue().length() > 12 ? 1 : 0;
                        return this.buildComparison(propertyValue, descriptor, encoded.yAs(), flag);
                    }

                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37: {
                        bd propertyValue = new bd();
                        propertyValue.a(this.propertyMap.get_Item(descriptor.getPropertyName()));
                        return this.buildLiteral(propertyValue, descriptor);
                    }

                    case 38: {
                        bd propertyValue = new bd();
                        propertyValue.a(this.propertyMap.get_Item(descriptor.getPropertyName()));
                        descriptor.storeEnumOrdinal();
                        return this.buildLiteral(propertyValue, descriptor);
                    }
                    default: {
                        PropertyType[] out = {null};
                        boolean found = descriptor.tryGetPropertyType(out);
                        PropertyType type = out[0];
                        if (found) {
                            bb mapiPropertyType = toPropertyTag(type);
                            if (QueryOperators.SIMPLE_CONDITION.equals(descriptor.getOperator())) {
                                return this.buildSimpleCondition(mapiPropertyType, descriptor);
                            } else {
                                switch (type.getEffectiveCode()) {
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 11:
                                    case 20:
                                    case 258:
                                        return this.buildLiteral(mapiPropertyType, descriptor);

                                    case 30:
                                    case 31:
                                        return this.buildStringMatch(mapiPropertyType, descriptor);

                                    case 64: {
                                        com.belvovio.a.c.a.a.e.c.i encoded = com.belvovio.a.c.a.a.e.c.i.v(descriptor.getValue(), com.belvovio.a.c.a.a.e.a.dg.d.ytR()).yAs();
                                        int flag = descriptor.getValue().length() > 12 ? 1 : 0;
                                        return this.buildComparison(mapiPropertyType, descriptor, encoded.yAs(), flag);
                                    }
                                    default:
                                        throw new ValueFormatException();
                                }
                            }
                        } else {
                            throw new f(S.a(StringDecoder.decode(new byte[]{}), new Object[]{descriptor.getPropertyName()}));
                        }
                    }
                }
            } else {
                return null;
            }
        }
    }

    private PropertyDescriptor readPropertyDescriptor(bI xmlNode) {
        if (xmlNode.bgh() != null) {
            String name = S.a;
            String oper = S.a;
            String val = S.a;
            boolean caseSens = true;
            if (xmlNode.bgh().pH(KeyNames.MATCH_CASE_ATTRIBUTE) != null) {
                boolean[] parsed = {true};
                com.belvovio.a.c.a.a.e.a.A.f.a(xmlNode.bgh().pH(KeyNames.MATCH_CASE_ATTRIBUTE).m(), parsed);
                caseSens = parsed[0];
            }

            if (xmlNode.bgh().pH(KeyNames.NAME_ATTRIBUTE) != null) {
                name = xmlNode.bgh().pH(KeyNames.NAME_ATTRIBUTE).m();
            }

            if (xmlNode.bgh().pH(KeyNames.OPERATOR_ATTRIBUTE) != null) {
                oper = xmlNode.bgh().pH(KeyNames.OPERATOR_ATTRIBUTE).m();
            }

            if (xmlNode.bgh().pH(KeyNames.VALUE_ATTRIBUTE) != null) {
                val = xmlNode.bgh().pH(KeyNames.VALUE_ATTRIBUTE).m();
            }

            return new PropertyDescriptor(name, oper, val, caseSens);
        } else {
            return null;
        }
    }
}
