/*
 * Defines a data-tree node that holds a name, a nullable Integer level and a LevelNodeFeatures
 * value, each in a private field behind final getters and setters. The constructor registers one
 * PropertyDescriptor per field on the inherited properties collection. Code that walks those
 * descriptors therefore reads and writes the fields through the same accessors that direct callers
 * use.
 */
package com.belvovio.search.internal.bundled.graphics.imaging.internal.nodes;

import com.belvovio.search.internal.bundled.graphics.imaging.internal.delegates.Operations;
import com.belvovio.search.internal.c.a.i.internal.arrays.Callback;
import com.belvovio.search.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.search.internal.c.a.i.internal.datatree.PropertyDescriptor;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.datatree.LevelNodeFeatures;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.reflection.TypeUtils;

public class NamedLevelNode extends DataNode {
   private String name;

   public final String getName() {
      return this.name;
   }

   public final void setName(String value) {
      this.name = value;
   }

   private Integer level;

   public final Integer getLevel() {
      return this.level;
   }

   public final void setLevel(Integer value) {
      this.level = value;
   }

   private LevelNodeFeatures features;

   public final LevelNodeFeatures getFeatures() {
      return this.features;
   }

   public final void setFeatures(LevelNodeFeatures value) {
      this.features = value;
   }

   /**
    * Each descriptor pairs anonymous getter and setter objects that call back into this instance
    * with the field's type and two strings. The descriptors are added in the order name, level,
    * features.
    */
   public NamedLevelNode() {
      this.level = null;
      properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
         @Override
         public Object get() {
            return NamedLevelNode.this.getName();
         }
      }, new Callback<Object>() {
         @Override
         public void set(Object value) {
            // The setter casts its Object argument, so a non-null value that is not a String fails
            // with ClassCastException.
            NamedLevelNode.this.setName((String) value);
         }
      }, TypeUtils.typeOf(String.class), "Name", "0"));
      properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
         @Override
         public Object get() {
            return NamedLevelNode.this.getLevel();
         }
      }, new Callback<Object>() {
         @Override
         public void set(Object value) {
            NamedLevelNode.this.setLevel((Integer) value);
         }
      }, TypeUtils.typeOf(Integer.class), "", "5"));
      properties.addItem(new PropertyDescriptor(new Operations.Getter<Object>() {
         @Override
         public Object get() {
            return NamedLevelNode.this.getFeatures();
         }
      }, new Callback<Object>() {
         @Override
         public void set(Object value) {
            NamedLevelNode.this.setFeatures((LevelNodeFeatures) value);
         }
      }, TypeUtils.typeOf(LevelNodeFeatures.class), "Features", "6"));
   }
}
