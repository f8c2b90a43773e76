/*
 * Mutable record of a UID string, a description string and an integer kind, which start as empty
 * strings and 0. copyTo writes all three fields into another instance; copy and Clone build a new
 * plain TransferSyntax through it, and CloneTo casts its argument before delegating. equals
 * compares all three fields, while hashCode is left to BaseObject.
 */
package com.belvovio.search.internal.c.a.i.internal.dicom2;

import com.belvovio.search.internal.imaging.internal.base.BaseObject;

public class TransferSyntax extends BaseObject {
  private String uid = "";
  private String description = "";
  private int kind = 0;
  
  public String getUid() {
    return this.uid;
  }
  
  public void setUid(String value) {
    this.uid = value;
  }
  
  public String getDescription() {
    return this.description;
  }
  
  public void setDescription(String value) {
    this.description = value;
  }
  
  public int getKind() {
    return this.kind;
  }
  
  public void setKind(int value) {
    this.kind = value;
  }
  
  public void copyTo(TransferSyntax dest) {
    dest.uid = this.uid;
    dest.description = this.description;
    dest.kind = this.kind;
  }
  
  public TransferSyntax copy() {
    TransferSyntax dest = new TransferSyntax();
    copyTo(dest);
    return dest;
  }
  
  @Override
  public int hashCode() {
    return super.hashCode();
  }
  
  private boolean fieldsEqual(TransferSyntax other) {
    // Uses String.equals on this instance's fields, so if null was passed to setUid or
    // setDescription on this side, the comparison throws NullPointerException.
    return this.kind == other.kind && this.description.equals(other.description) && this.uid.equals(other.uid);
  }
  
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true; 
    if (!(obj instanceof TransferSyntax))
      return false; 
    return fieldsEqual((TransferSyntax)obj);
  }
  
  @Override
  public Object Clone() {
    return copy();
  }
  
  @Override
  public void CloneTo(Object dest) {
    copyTo((TransferSyntax)dest);
  }
}
