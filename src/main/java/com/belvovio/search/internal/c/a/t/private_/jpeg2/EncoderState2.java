/*
 * Holds the mutable state shared across one JPEG coding pass: the frame header, entropy and scan
 * coders, the block grid size, restart settings and two integer-keyed caches. The constructor
 * creates both caches and a private ScanState, and keeps the codec it is given. Every other field
 * stays null, zero or false until its setter runs, so the frame and coders must be set before code
 * such as JpegTileEncoder reads them. Getters return live references, so changes made through
 * getCache, getBlockCache or getComponentBlocks alter this shared state directly.
 */
package com.belvovio.search.internal.c.a.t.private_.jpeg2;

import com.belvovio.search.internal.c.a.t.private_.coding.EntropyCoder;
import com.belvovio.search.internal.c.a.t.private_.collections.Dictionary2;
import com.belvovio.search.internal.c.a.t.private_.predictor.ScanState;
import com.belvovio.search.internal.c.a.t.private_.common.ColorMap;

public class EncoderState2 {
	// #region Private Fields
	private Dictionary2<Integer, Block> cache;
	private boolean progressive;
	private ColorMap colorMap;
	private boolean optimized;
	/**
	 * JpegTileEncoder reads width and height from this header as unsigned 16-bit values. It also
	 * reads the sampling, precision and component list to size its band buffers.
	 */
	private FrameHeader frame;
	private EntropyCoder coder;
	private ScanHeader quantizer;
	private ScanCoder scanner;
	private int blockCols;
	private int blockRows;
	/**
	 * Stored and returned as the same array reference, with no copy made either way.
	 */
	private int[][] componentBlocks;
	private Dictionary2<Integer, QuantTable> blockCache;
	/**
	 * Created once in the constructor. importState fills it, and it is never replaced.
	 */
	private ScanState state;
	/**
	 * JpegTileEncoder.encode synchronizes on this codec's lock object and resets the codec before
	 * decoding.
	 */
	private JpegReader codec;
	private int restartInterval;
	private int markerCount;
	// #endregion

	// #region Constructors

	public EncoderState2(JpegReader codec) {
		this.state = new ScanState();
		this.cache = new Dictionary2<Integer, Block>();
		this.blockCache = new Dictionary2<Integer, QuantTable>();
		this.codec = codec;
	}
	// #endregion

	// #region Public Methods

	public final Dictionary2<Integer, Block> getCache() {
		return cache;
	}

	public final void setProgressive(boolean isProgressive) {
		progressive = isProgressive;
	}

	public final ColorMap getColorMap() {
		return colorMap;
	}

	public final void setColorMap(ColorMap value) {
		colorMap = value;
	}

	public final boolean isOptimized() {
		return optimized;
	}

	public final void setOptimized(boolean isOptimized) {
		optimized = isOptimized;
	}

	public final FrameHeader getFrame() {
		return frame;
	}

	public final void setFrame(FrameHeader value) {
		frame = value;
	}

	public final EntropyCoder getCoder() {
		return coder;
	}

	public final void setCoder(EntropyCoder value) {
		coder = value;
	}

	public final ScanHeader getQuantizer() {
		return quantizer;
	}

	public final void setQuantizer(ScanHeader value) {
		quantizer = value;
	}

	public final ScanCoder getScanner() {
		return scanner;
	}

	public final void setScanner(ScanCoder value) {
		scanner = value;
	}

	public final int getBlockCols() {
		return blockCols;
	}

	public final void setBlockCols(int columns) {
		blockCols = columns;
	}

	public final int getBlockRows() {
		return blockRows;
	}

	public final void setBlockRows(int rows) {
		blockRows = rows;
	}

	public final int[][] getComponentBlocks() {
		return componentBlocks;
	}

	public final void setComponentBlocks(int[][] value) {
		componentBlocks = value;
	}

	public final Dictionary2<Integer, QuantTable> getBlockCache() {
		return blockCache;
	}

	/**
	 * The argument's copyTo fills this object's own ScanState, and the argument reference itself
	 * is not kept.
	 */
	public final void importState(ScanState scanState) {
		scanState.copyTo(this.state);
	}

	public final JpegReader getCodec() {
		return codec;
	}

	public final void setCodec(JpegReader value) {
		codec = value;
	}

	public final int getRestartInterval() {
		return restartInterval;
	}

	public final void setRestartInterval(int interval) {
		restartInterval = interval;
	}

	public final int getMarkerCount() {
		return markerCount;
	}

	public final void setMarkerCount(int value) {
		markerCount = value;
	}

	// #endregion
}
