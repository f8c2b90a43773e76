/*
 * Defines a data-tree node that holds a name, a NodeFeatures value and a nullable Integer value,
 * each in a private field behind final getters and setters. The constructor registers one
 * PropertyDescriptor per field on the inherited properties collection. Code that walks those
 * descriptors therefore reads and writes the fields through the same accessors that direct callers
 * use.
 */
package com.belvovio.search.internal.bundled.graphics.imaging.internal.nodes;

import com.belvovio.search.internal.bundled.graphics.imaging.internal.delegates.Operations;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.search.internal.c.a.i.internal.datatree.PropertyDescriptor;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.datatree.NodeFeatures;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.reflection.TypeUtils;

public class NamedNode extends DataNode {
   private String name;

   public final String getName() {
      return this.name;
   }

   public final void setName(String value) {
      this.name = value;
   }

   private NodeFeatures features;

   public final NodeFeatures getFeatures() {
      return this.features;
   }

   public final void setFeatures(NodeFeatures value) {
      this.features = value;
   }

   private Integer value;

   public final Integer getValue() {
      return this.value;
   }

   public final void setValue(Integer value) {
      this.value = value;
   }

   /**
    * Each descriptor pairs anonymous getter and setter objects that call back into this instance
    * with the field's type and two strings. The descriptors are added in the order name, features,
    * value.
    */
   public NamedNode() {
      this.value = null;
      properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
         @Override
         public Object get() {
            return NamedNode.this.getName();
         }
      }, new Callback<Object>() {
         @Override
         public void set(Object value) {
            NamedNode.this.setName((String) value);
         }
      }, TypeUtils.typeOf(String.class), "Name", "0"));
      properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
         @Override
         public Object get() {
            return NamedNode.this.getFeatures();
         }
      }, new Callback<Object>() {
         @Override
         public void set(Object value) {
            // The setter casts its Object argument, so a non-null value of another type fails with
            // ClassCastException.
            NamedNode.this.setFeatures((NodeFeatures) value);
         }
      }, TypeUtils.typeOf(NodeFeatures.class), "Features", "5"));
      // This descriptor passes an empty string where the other two pass "Name" and "Features".
      properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
         @Override
         public Object get() {
            return NamedNode.this.getValue();
         }
      }, new Callback<Object>() {
         @Override
         public void set(Object value) {
            NamedNode.this.setValue((Integer) value);
         }
      }, TypeUtils.typeOf(Integer.class), "", "6"));
   }
}
