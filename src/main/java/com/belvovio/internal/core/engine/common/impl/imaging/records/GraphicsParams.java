/*
 * Holds a graphics parameter record: a color model, integer sizes and sample layout, a resolution
 * pair, four edge coordinates and a filter. The setters store values as given, with no range
 * checks or cross-checks, so this class does not keep width, stride and rowBytes consistent.
 * equals and hashCode each use all fifteen fields in the same order, after the base class's part.
 */
package com.belvovio.internal.core.engine.common.impl.imaging.records;

import com.belvovio.arrays2.ObjectUtil;
import com.belvovio.internal.core.engine.common.impl.imaging.primitives.ColorModel;
import com.belvovio.internal.core.engine.common.impl.imaging.primitives.Filter;

public class GraphicsParams extends GraphicsBase {
	private ColorModel colorModel;
	
	private int width;
	
	private int height;
	
	private int depth;
	
	private int stride;
	
	private int bitsPerSample;
	
	private int channels;
	
	/**
	 * A long, unlike stride, and set independently of it; nothing here derives it from width,
	 * depth, channels or bitsPerSample.
	 */
	private long rowBytes;
		
	private long dpiX;
	
	private long dpiY;
	
	/**
	 * The four edges are plain longs; nothing requires left <= right or top <= bottom.
	 */
	private long left;
	
	private long top;
	
	private long right;
	
	private long bottom;
	
	private Filter filter;
	
	public GraphicsParams(StreamContext streamContext) {
		super(streamContext);
	}
	
	public final ColorModel getColorModel() {
		return colorModel;
	}
	
	public final void setColorModel(ColorModel colorModel) {
		this.colorModel = colorModel;
	}
	
	public final int getWidth() {
		return width;
	}
	
	public final void setWidth(int width) {
		this.width = width;
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final void setHeight(int height) {
		this.height = height;
	}
	
	public final int getDepth() {
		return depth;
	}
	
	public final void setDepth(int depth) {
		this.depth = depth;
	}
	
	public final int getStride() {
		return stride;
	}
	
	public final void setStride(int stride) {
		this.stride = stride;
	}
	
	public final int getBitsPerSample() {
		return bitsPerSample;
	}
	
	public final void setBitsPerSample(int bitsPerSample) {
		this.bitsPerSample = bitsPerSample;
	}
	
	public final int getChannels() {
		return channels;
	}
	
	public final void setChannels(int channels) {
		this.channels = channels;
	}
	
	public final long getRowBytes() {
		return this.rowBytes;
	}
	
	public final void setRowBytes(long rowBytes) {
		this.rowBytes = rowBytes;
	}
	
	public final long getDpiX() {
		return dpiX;
	}
	
	public final void setDpiX(long dpiX) {
		this.dpiX = dpiX;
	}
	
	public final long getDpiY() {
		return dpiY;
	}
	
	public final void setDpiY(long dpiY) {
		this.dpiY = dpiY;
	}
	
	public final long getLeft() {
		return left;
	}
	
	public final void setLeft(long left) {
		this.left = left;
	}
	
	public final long getTop() {
		return top;
	}
	
	public final void setTop(long top) {
		this.top = top;
	}
	
	public final long getRight() {
		return right;
	}
	
	public final void setRight(long right) {
		this.right = right;
	}
	
	public final long getBottom() {
		return bottom;
	}
	
	public final void setBottom(long bottom) {
		this.bottom = bottom;
	}
	
	public final Filter getFilter() {
		return filter;
	}
	
	public final void setFilter(Filter filter) {
		this.filter = filter;
	}
	
	/**
	 * Every one of the fifteen fields must match. The two object fields go through
	 * ObjectUtil.areEqual and the numeric ones through ==, and && stops at the first mismatch.
	 */
	protected final boolean equalsFields(GraphicsParams other) {
		return super.equalsBase(other)
				&& ObjectUtil.areEqual(this.colorModel, other.colorModel)
				&& this.width == other.width
				&& this.height == other.height
				&& this.depth == other.depth
				&& this.stride == other.stride
				&& this.bitsPerSample == other.bitsPerSample
				&& this.channels == other.channels
				&& this.rowBytes == other.rowBytes
				&& this.dpiX == other.dpiX
				&& this.dpiY == other.dpiY
				&& this.left == other.left
				&& this.top == other.top
				&& this.right == other.right
				&& this.bottom == other.bottom
				&& ObjectUtil.areEqual(this.filter, other.filter);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (ObjectUtil.referenceEquals(null, obj)) {
			return false;
		}
		if (ObjectUtil.referenceEquals(this, obj)) {
			return true;
		}
		// The runtime classes must match exactly, so an instance of any subclass never equals this
		// one.
		if (ObjectUtil.getClassOf(obj) != ObjectUtil.getClassOf(this)) {
			return false;
		}
		return this.equalsFields((GraphicsParams)obj);
	}
	
	@Override
	public int hashCode() {
		int result;
		// Seeds with the base hash times 397. The first field is then XORed in without a further
		// multiply, and each later field with result * 397 ^ value, wrapping on int overflow.
		result = super.hashCode() * 397;
		result = result ^ (null != this.colorModel ? this.colorModel.hashCode() : 0);
		result = result * 397 ^ this.width;
		result = result * 397 ^ this.height;
		result = result * 397 ^ this.depth;
		result = result * 397 ^ this.stride;
		result = result * 397 ^ this.bitsPerSample;
		result = result * 397 ^ this.channels;
		// Long fields lose their high 32 bits in the cast; for example, rowBytes 0x100000005 mixes
		// in the same bits as 5, which only adds collisions, and equal objects still hash equal.
		result = result * 397 ^ (int)this.rowBytes;
		result = result * 397 ^ (int)this.dpiX;
		result = result * 397 ^ (int)this.dpiY;
		result = result * 397 ^ (int)this.left;
		result = result * 397 ^ (int)this.top;
		result = result * 397 ^ (int)this.right;
		result = result * 397 ^ (int)this.bottom;
		// A null filter, like a null color model above, contributes 0.
		result = result * 397 ^ (null != this.filter ? this.filter.hashCode() : 0);
		return result;
	}
}
