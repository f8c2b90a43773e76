/*
 * Packs a shape's type, effect, outline, lock and line-end settings into one int, read and written
 * through masks and shifts on the bit layout noted on the field.
 */
package com.belvovio.border;

class ShapeFlags
{
  // Bits 0-3: type, bit 4: effect enabled, bit 5: outline visible, bit 6: locked,
  // bits 8-10: start cap, bits 11-13: effect kind.
  private int value = 1856;
  
  public int getTypeBits()
  {
    return (byte)(value & 0xF) & 0xFF;
  }
  
  public void setTypeBits(int bits)
  {
    value &= 0xFFFFFFF0;
    // Only the low four bits are cleared, and the byte cast sign-extends, so bits must be 0 to 15
    // to leave the other fields intact.
    value |= (byte)bits;
  }
  
  public boolean isOutlineVisible()
  {
    return (value & 0x20) != 0;
  }
  
  public void setOutlineVisible(boolean visible)
  {
    if (visible) {
      value |= 0x20;
    } else {
      value &= 0xFFFFFFDF;
    }
  }
  
  public boolean isLocked()
  {
    return (value & 0x40) != 0;
  }
  
  public LineEnd getStartCap()
  {
    return LineEnd.fromValue(value >> 8 & 0x7);
  }
  
  public void setStartCap(LineEnd cap)
  {
    if (cap == null) {
      // A null cap sets all three cap bits, which reads back as value 7.
      value |= 0x700;
    }
    else {
      value &= 0xFFFFF8FF;
      value |= cap.getValue() << 8;
    }
  }
  
  public void setEffect(boolean enabled, LineEnd kind)
  {
    if (enabled)
    {
      value |= 0x10;
      if (kind == null) {
        value |= 0x3800;
      }
      else {
        value &= 0xFFFFC7FF;
        value |= kind.getValue() << 11;
      }
    }
    else {
      // Disabling clears only bit 4, so the stored effect kind is kept.
      value &= 0xFFFFFFEF;
    }
  }
  
  public boolean isEffectEnabled()
  {
    return (value & 0x10) != 0;
  }
  
  public LineEnd getEffectKind()
  {
    return LineEnd.fromValue(value >> 11 & 0x7);
  }
}
