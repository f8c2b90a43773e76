package com.belvovio.search.internal.codec.jpeg2000;

/**
 * Per-tile encoding state, picked from the schema's encoder states by tile index. The array
 * getters return the stored arrays themselves, so callers fill them in place.
 */
public class EncoderState {
    /**
     * Initializes a new instance of the {@link EncoderState} class.
     */
    public EncoderState() {
        // Scales and weights get 100 entries and nodes 32 ready-made Node objects. Distortions,
        // slopes, packets and precincts are not created here and read as null.
        this.scales = new float[100];
        this.weights = new float[100];
        nodes = new Node[32];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new Node();
        }
    }

    /**
     * Gets the flags.
     *
     * @return The flags.
     */
    public final long getFlags() {
        // BlockEncoder tests bit 2 to write a start-of-packet marker before each packet and bit 4
        // to write an end-of-header marker after its header. Other bits are not read there.
        return flags;
    }

    /**
     * Sets the flags.
     *
     * @param value The flags.
     */
    public final void setFlags(long value) {
        flags = value;
    }


    private long flags;

    /**
     * Gets the depth.
     *
     * @return The depth.
     */
    public final int getDepth() {
        return depth;
    }

    /**
     * Sets the depth.
     *
     * @param value The depth.
     */
    public final void setDepth(int value) {
        depth = value;
    }


    private int depth;

    /**
     * Gets the length.
     *
     * @return The length.
     */
    public final long getLength() {
        return length;
    }

    /**
     * Sets the length.
     *
     * @param value The length.
     */
    public final void setLength(long value) {
        length = value;
    }


    private long length;

    /**
     * Gets the capacity.
     *
     * @return The capacity.
     */
    public final long getCapacity() {
        return capacity;
    }

    /**
     * Sets the capacity.
     *
     * @param value The capacity.
     */
    public final void setCapacity(long value) {
        capacity = value;
    }


    private long capacity;

    /**
     * Gets the weights.
     *
     * @return The weights.
     */
    public final float[] getWeights() {
        return weights;
    }


    private float[] weights;

    /**
     * Gets the count.
     *
     * @return The count.
     */
    public final long getCount() {
        return count;
    }

    /**
     * Sets the count.
     *
     * @param value The count.
     */
    public final void setCount(long value) {
        count = value;
    }


    private long count;

    /**
     * Gets the nodes.
     *
     * @return The nodes.
     */
    public final Node[] getNodes() {
        return nodes;
    }


    /**
     * The reference is final, so the 32 nodes can change but the array cannot be replaced.
     */
    private final Node[] nodes;

    /**
     * Gets the scales.
     *
     * @return The scales.
     */
    public final float[] getScales() {
        return scales;
    }


    private float[] scales;

    /**
     * Gets the tiles.
     *
     * @return The tiles.
     */
    public final TileComponent[] getTiles() {
        return tiles;
    }

    /**
     * Sets the tiles.
     *
     * @param value The tiles.
     */
    public final void setTiles(TileComponent[] value) {
        tiles = value;
    }


    private TileComponent[] tiles;

    /**
     * Gets the size.
     *
     * @return The size.
     */
    public final long getSize() {
        return size;
    }

    /**
     * Sets the size.
     *
     * @param value The size.
     */
    public final void setSize(long value) {
        size = value;
    }


    private long size;

    /**
     * Gets the distortions.
     *
     * @return The distortions.
     */
    public final double[] getDistortions() {
        return distortions;
    }


    private double[] distortions;

    /**
     * Gets the slopes.
     *
     * @return The slopes.
     */
    public final float[] getSlopes() {
        return slopes;
    }


    private float[] slopes;

    /**
     * Gets the packets.
     *
     * @return The packets.
     */
    public final Packet[] getPackets() {
        return packets;
    }


    private Packet[] packets;

    /**
     * Gets the rate.
     *
     * @return The rate.
     */
    public final long getRate() {
        return rate;
    }


    private long rate;

    /**
     * Gets the precincts.
     *
     * @return The precincts.
     */
    public final Precinct[] getPrecincts() {
        return precincts;
    }


    private Precinct[] precincts;

    /**
     * Gets the total.
     *
     * @return The total.
     */
    public final long getTotal() {
        return total;
    }


    private long total;

    /**
     * Gets a value indicating whether the state is terminated.
     *
     * @return Whether the state is terminated.
     */
    public final boolean isTerminated() {
        return terminated;
    }

    /**
     * Sets a value indicating whether the state is terminated.
     *
     * @param value Whether the state is terminated.
     */
    public final void setTerminated(boolean value) {
        terminated = value;
    }


    private boolean terminated;
}
