/*
 * Reduces an image to an indexed BufferedImage with at most 256 colors. quantize lists the
 * distinct colors directly for images under 256 pixels and builds an octree for larger ones.
 * buildTree adds each pixel along a path of nodes that accumulate color sums, and merges the
 * children of a reducible node whenever the leaf count exceeds maxColors. createImage then numbers
 * the leaves depth first into an IndexColorModel and maps each pixel by descending the same tree.
 * The tree, the reducible-level chains and the counters are shared instance state, so buildTree
 * must run before createImage on the same instance.
 */
package com.belvovio.search.internal.c.a.i.internal.gif;

import com.belvovio.search.internal.shaded.vendor.imagelib.system.collections.Generic.ObjectList;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;

public class OctreeQuantizer
{
  public static RenderedImage quantize(RenderedImage image)
  {
    int width = image.getWidth();
    int height = image.getHeight();
    int pixelCount = width * height;
    // Below 256 pixels there can be at most 255 distinct colors, so no reduction is needed.
    if (pixelCount >= 256)
    {
      OctreeQuantizer quantizer = new OctreeQuantizer(image);
      quantizer.buildTree();
      return quantizer.createImage();
    }
    // Fewer than 256 pixels: the distinct colors fit into the palette directly
    int transparentIndex = -1;
    ObjectList colors = new ObjectList();
    int[] indices = new int[pixelCount];
    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++)
      {
        int rgb = ((BufferedImage)image).getRGB(x, y);
        Color color = new Color(rgb, true);
        int pixelIndex = x + y * image.getWidth();
        // Color equality compares the full ARGB value, so colors that differ only in alpha get
        // separate entries.
        if (!colors.contains(color))
        {
          // A fully transparent color sets the transparent index; if several distinct ones appear,
          // the last one found wins.
          if (color.getAlpha() == 0) {
            transparentIndex = colors.size();
          }
          indices[pixelIndex] = colors.size();
          colors.addItem(color);
        }
        else
        {
          indices[pixelIndex] = colors.indexOf(color);
        }
      }
    }
    int colorCount = colors.size();
    byte[] reds = new byte[colorCount];
    byte[] greens = new byte[colorCount];
    byte[] blues = new byte[colorCount];
    for (int i = 0; i < colorCount; i++)
    {
      reds[i] = ((byte)((Color)colors.get_Item(i)).getRed());
      greens[i] = ((byte)((Color)colors.get_Item(i)).getGreen());
      blues[i] = ((byte)((Color)colors.get_Item(i)).getBlue());
    }
    // The palette stores only red, green and blue, with transparency marked by that single index,
    // where -1 means none.
    IndexColorModel colorModel = new IndexColorModel(8, colorCount, reds, greens, blues, transparentIndex);
    
    BufferedImage indexedImage = new BufferedImage(image.getWidth(), image.getHeight(), 13, colorModel);
    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++)
      {
        int pixelIndex = x + y * image.getWidth();
        // setRGB stores each pixel as the index the color model picks for its color.
        indexedImage.setRGB(x, y, ((BufferedImage)image).getRGB(x, y));
      }
    }
    return indexedImage;
  }
  
  protected RenderedImage source = null;
  protected ColorModel colorModel = null;
  protected Raster raster = null;
  /**
   * The leaf count allowed before reduceTree runs; it is one less than the color limit when a
   * transparent entry is reserved.
   */
  protected int maxColors = 0;
  
  protected RenderedImage createImage()
  {
    IndexColorModel indexColorModel = createColorModel();
    BufferedImage image = new BufferedImage(this.source.getWidth(), this.source.getHeight(), 13, indexColorModel);
    
    WritableRaster writableRaster = image.getRaster();
    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++)
      {
        Color color = getPixelColor(x, y);
        // mapColor reads palette indices, so createColorModel above must already have assigned
        // them.
        writableRaster.setSample(x, y, 0, mapColor(this.root, color));
      }
    }
    return image;
  }
  
  protected OctreeQuantizer(RenderedImage image)
  {
    // For example, a 10 by 20 image gets a limit of 200 colors and a 100 by 100 image gets 256.
    this(image, Math.min(256, image.getHeight() * image.getWidth()));
  }
  
  protected OctreeQuantizer(RenderedImage image, int colorLimit)
  {
    this.source = image;
    this.colorModel = image.getColorModel();
    this.raster = image.getData();
    
    this.transparency = this.colorModel.getTransparency();
    // Transparency 1 is Transparency.OPAQUE; any other mode keeps alpha and sends non-opaque
    // pixels to the separate transparent node.
    if (this.transparency != 1)
    {
      // One palette entry is kept for transparent pixels
      this.maxColors = (colorLimit - 1);
      this.transparentNode = new OctreeNode();
      this.transparentNode.isLeaf = true;
    }
    else
    {
      this.maxColors = colorLimit;
    }
  }
  
  private Color getPixelColor(int x, int y)
  {
    // getDataElements reads the raw pixel so that the color model decodes it to ARGB; in opaque
    // mode alpha is forced to 255.
    int rgb = this.colorModel.getRGB(this.raster.getDataElements(x, y, null));
    return new Color(rgb, this.transparency != 1);
  }
  
  protected int mapColor(OctreeNode node, Color color)
  {
    // Every pixel that is not fully opaque maps to index 0, which createColorModel reserves as the
    // transparent entry.
    if ((this.transparency != 1) && (color.getAlpha() != 255)) {
      return 0;
    }
    if (node.isLeaf) {
      return node.paletteIndex;
    }
    // Descends one level per call using the same bit choice as addColor, so each color reaches the
    // leaf it was counted or merged into.
    int childIndex = childIndex(color, node.nodeDepth);
    
    return mapColor(node.children[childIndex], color);
  }
  
  protected OctreeNode root = null;
  protected int nodeCount = 0;
  protected int maxNodeCount = 0;
  protected int depth = 0;
  protected int leafCount = 0;
  protected OctreeNode[] reducibleLevels = null;
  protected OctreeNode[] paletteNodes = null;
  protected int transparency = 1;
  protected OctreeNode transparentNode = null;
  
  protected void buildTree()
  {
    // Nine chains, one for each level from 0 to 8, hold the nodes that have at least two children.
    this.reducibleLevels = new OctreeNode[9];
    for (int i = 0; i < this.reducibleLevels.length; i++) {
      this.reducibleLevels[i] = null;
    }
    this.nodeCount = (this.maxNodeCount = 0);
    this.root = null;
    this.leafCount = 0;
    this.depth = 8;
    
    int transparentSeen = 0;
    int width = this.source.getWidth();
    int height = this.source.getHeight();
    for (int row = 0; row < height; row++) {
      for (int column = 0; column < width; column++)
      {
        // Pixels are read from the bottom-right corner back to the top-left.
        Color color = getPixelColor(width - column - 1, height - row - 1);
        if ((this.transparency != 1) && (color.getAlpha() != 255))
        {
          // Only the first non-opaque pixel is also added to the main tree; all of them accumulate
          // in transparentNode.
          if (transparentSeen == 0)
          {
            this.root = addColor(this.root, color, 0);
            transparentSeen = 1;
          }
          this.transparentNode = addColor(this.transparentNode, color, 0);
        }
        else
        {
          this.root = addColor(this.root, color, 0);
        }
        // At most one reduction runs per pixel, and each merge lowers leafCount by the merged
        // leaves minus one.
        if (this.leafCount > this.maxColors) {
          reduceTree();
        }
      }
    }
  }
  
  protected OctreeNode addColor(OctreeNode node, Color color, int level)
  {
    // New nodes above level 9 are inner nodes; leaves are created only at level 9, one for each
    // distinct color path, until reductions merge them.
    if (node == null)
    {
      node = new OctreeNode();
      this.nodeCount += 1;
      if (this.nodeCount > this.maxNodeCount) {
        this.maxNodeCount = this.nodeCount;
      }
      node.nodeDepth = level;
      node.isLeaf = (level > 8);
      if (node.isLeaf) {
        this.leafCount += 1;
      }
    }
    // Each node on the path adds the pixel, so an inner node already holds its subtree's totals
    // when it is merged into a leaf.
    node.pixelCount += 1;
    node.redSum += color.getRed();
    node.greenSum += color.getGreen();
    node.blueSum += color.getBlue();
    if (!node.isLeaf)
    {
      int childIndex = childIndex(color, level);
      if (node.children[childIndex] == null)
      {
        // referenceCount counts the distinct children created under this node.
        node.referenceCount += 1;
        // A node with two children becomes a candidate for reduction
        if (node.referenceCount == 2)
        {
          node.nextReducible = this.reducibleLevels[level];
          this.reducibleLevels[level] = node;
        }
      }
      node.children[childIndex] = addColor(node.children[childIndex], color, level + 1);
    }
    return node;
  }
  
  /**
   * In any non-opaque mode (not 1), index 0 is left for transparency and the leaves start at 1.
   * Opaque mode uses exactly leafCount entries.
   */
  protected IndexColorModel createColorModel()
  {
    // Example: 40 leaves in non-opaque mode give 41 entries, with index 0 left at zero and the
    // leaves at 1 to 40.
    int size = this.leafCount;
    if (this.transparency != 1) {
      size++;
    }
    byte[] reds = new byte[size];
    byte[] greens = new byte[size];
    byte[] blues = new byte[size];
    int firstIndex = 0;
    this.paletteNodes = new OctreeNode[size];
    if (this.transparency != 1)
    {
      firstIndex++;
    }
    assignPaletteIndices(this.root, firstIndex, reds, greens, blues);
    Object model = null;
    if (this.transparency != 1) {
      model = new IndexColorModel(8, size, reds, greens, blues, 0);
    } else {
      model = new IndexColorModel(8, this.leafCount, reds, greens, blues);
    }
    return (IndexColorModel)model;
  }
  
  protected int assignPaletteIndices(OctreeNode node, int index, byte[] reds, byte[] greens, byte[] blues)
  {
    if (node.isLeaf)
    {
      // The leaf color is the average of its pixels: pixelCount 2 with redSum 300 gives 150, which
      // the byte cast stores as -106 and IndexColorModel reads back as 150.
      reds[index] = ((byte)(node.redSum / node.pixelCount));
      greens[index] = ((byte)(node.greenSum / node.pixelCount));
      blues[index] = ((byte)(node.blueSum / node.pixelCount));
      node.paletteIndex = index;
      this.paletteNodes[index] = node;
      index++;
    }
    else
    {
      // Children are visited in index order 0 to 7, so indices follow the tree's depth-first
      // order.
      for (int i = 0; i < 8; i++) {
        if (node.children[i] != null) {
          index = assignPaletteIndices(node.children[i], index, reds, greens, blues);
        }
      }
    }
    // Returns the next free index for the caller's following sibling.
    return index;
  }
  
  protected int childIndex(Color color, int level)
  {
    if ((level > 8) || (level < 0)) {
      throw new IllegalArgumentException("Invalid octree node depth: " + level);
    }
    int index = 0;
    // Level 0 shifts by 8, so every color goes to child 0 of the root, and levels 1 to 8 read bits
    // 7 down to 0. Example at level 1: red 200, green 15 and blue 255 give bits 1, 0 and 1, so
    // index 5.
    int shift = 8 - level;
    index |= ((0xFF & color.getRed()) >> shift & 0x1) << 2;
    index |= ((0xFF & color.getGreen()) >> shift & 0x1) << 1;
    index |= (0xFF & color.getBlue()) >> shift & 0x1;
    
    return index;
  }
  
  // Merges the children of a reducible node on the deepest populated level into that node
  protected void reduceTree()
  {
    int level;
    // Searches from the deepest level upward for a chain that still holds reducible nodes.
    for (level = this.reducibleLevels.length - 1; (this.reducibleLevels[level] == null) && (level >= 0); level--) {}
    OctreeNode node = this.reducibleLevels[level];
    if (node == null) {
      return;
    }
    OctreeNode current = node;
    int minPixelCount = current.pixelCount;
    
    int visited = 1;
    // Walks the chain comparing pixel counts to choose which node to merge, keeping node as either
    // the chosen node or the one linked just before it.
    while (current.nextReducible != null)
    {
      if (minPixelCount > current.nextReducible.pixelCount)
      {
        node = current;
        minPixelCount = current.pixelCount;
      }
      current = current.nextReducible;
      visited++;
    }
    int removedLeaves;
    // The chosen node is unlinked from its chain, either by advancing the head or by bypassing it
    // from its predecessor.
    if (node == this.reducibleLevels[level])
    {
      this.reducibleLevels[level] = node.nextReducible;
    }
    else
    {
      current = node.nextReducible;
      node.nextReducible = current.nextReducible;
      node = current;
    }
    if (node.isLeaf) {
      return;
    }
    // Example: a node with three leaf children lowers leafCount by 2, since it becomes one leaf
    // itself.
    removedLeaves = node.countLeaves();
    node.isLeaf = true;
    this.leafCount -= removedLeaves - 1;
    level = node.nodeDepth;
    for (int i = 0; i < 8; i++) {
      // Children are released recursively, while the merged node keeps its accumulated sums for
      // its palette color.
      node.children[i] = releaseNode(node.children[i]);
    }
    node.referenceCount = 0;
  }
  
  protected OctreeNode releaseNode(OctreeNode node)
  {
    if (node == null) {
      return null;
    }
    for (int i = 0; i < 8; i++) {
      node.children[i] = releaseNode(node.children[i]);
    }
    // nodeCount falls by one for every node in the released subtree, and returning null lets the
    // caller clear its slot.
    this.nodeCount -= 1;
    
    return null;
  }
  
  protected class OctreeNode
  {
    public boolean isLeaf = false;
    public int referenceCount;
    OctreeQuantizer.OctreeNode[] children;
    public int pixelCount;
    /**
     * The sums are long so they can hold 255 times any int pixel count.
     */
    public long redSum;
    public long blueSum;
    public long greenSum;
    public int paletteIndex;
    public int nodeDepth = 0;
    /**
     * Links nodes of the same level within reducibleLevels.
     */
    OctreeQuantizer.OctreeNode nextReducible;
    
    public OctreeNode()
    {
      this.referenceCount = 0;
      this.children = new OctreeNode[8];
      for (int i = 0; i < 8; i++) {
        this.children[i] = null;
      }
      this.pixelCount = 0;
      this.blueSum = 0L;
      this.greenSum = 0L;
      this.redSum = 0L;
      this.paletteIndex = 0;
    }
    
    public int countLeaves()
    {
      if (this.isLeaf) {
        // A leaf reports 0, so only the leaves below a node are counted, at any depth.
        return 0;
      }
      int count = 0;
      for (int i = 0; i < this.children.length; i++) {
        if (this.children[i] != null) {
          if (this.children[i].isLeaf) {
            count++;
          } else {
            count += this.children[i].countLeaves();
          }
        }
      }
      return count;
    }
  }
}
