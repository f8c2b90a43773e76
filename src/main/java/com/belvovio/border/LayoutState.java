/*
 * Holds a shape format's layout flags, fill colour and optional path. isDone is true when the fill
 * is empty and no path is set, and otherwise returns the flag set through setFinished.
 */
package com.belvovio.border;

import com.belvovio.internal.rendering.vector.shapes.border.util.colors.ColorChecks;

class LayoutState {
  private ShapeFormat owner;
  boolean ready;
  boolean locked;
  int depth;
  private boolean finished = false;
  private Color2 fillStyle = Color2.defaultColor();
  private ShapePath path = null;

  LayoutState(ShapeFormat owner) {
    this.ready = false;
    this.locked = false;
    this.depth = 1;
    this.owner = owner;
  }

  public boolean isDone() {
    if (ColorChecks.isEmpty(this.fillStyle) && this.path == null) {
      return true;
    } else {
      return this.finished;
    }
  }

  public void setFinished(boolean finished) {
    this.finished = finished;
  }

  public Color2 getFillStyle() {
    return this.fillStyle;
  }

  public void setFillStyle(Color2 fillStyle) {
    this.fillStyle = fillStyle;
  }

  public ShapePath getPath() {
    // When no path is stored, each call returns a fresh ShapePath bound to this state without
    // keeping it, so hasPath stays false.
    return this.path == null ? new ShapePath(this) : this.path;
  }

  public void setPath(ShapePath path) {
    this.path = path;
  }

  public boolean hasPath() {
    if (this.path == null) {
      return false;
    } else {
      return true;
    }
  }
}
