/*
 * Places one text container around the areas already taken in its section. It asks the section for
 * a free segment at a position, fits the container's sibling lines into that segment's extents,
 * and moves down until they fit or the position reaches a cap. breakLines is the entry point. It
 * stores the container and its section in fields that createSegment, isPositioned and expandSpace
 * read, so those helpers depend on breakLines having set them first. Offsets travel packed in a
 * long, with the low 32 bits horizontal and the high 32 bits vertical.
 */
package com.belvovio.search.internal.formatting;

final class LineLayout
{
  /**
   * One Fitter serves both the first fit in breakLines and every per-extent fit in measureSpan.
   */
  private Fitter fitter = new Fitter();

  /**
   * Both fields are overwritten on each breakLines call, so an instance lays out one container at
   * a time.
   */
  private TextContainer line;
  private Section section;

  final void breakLines(TextContainer container) throws Exception
  {
    this.line = container;

    // Inline containers take the section from their parent host; other containers take it from
    // their child at index 1.
    section = this.line.isInline() ? ((InlineHost)this.line.getParent()).getSection(false) : ((BlockHost)this.line.getChildAt(1)).getSection(false);

    this.line.setFloating(false);
    this.line.setLaidOut(false);

    // Integer.MIN_VALUE is passed as the host margin for this first unconstrained fit; a container
    // that ends up with no content needs no placement.
    fitter.fit(this.line, Integer.MIN_VALUE);
    if (!this.line.hasContent())
    {
      return;
    }

    this.line.resetLayout();
    // Records the unobstructed start so that the early returns below leave the line where it was.
    this.line.setStart(this.line.getPosition());

    if (Section.isEmptyLine(container))
    {
      return;
    }

    // Inline lines are laid out with no offset; others use the parent's packed offset, which
    // createBounds and createSegment unpack.
    long offset = this.line.isInline() ? 0L : this.line.getParent().getOffset();
    com.belvovio.search.internal.border.internal.Interval bounds = createBounds(offset);

    // Width comes from the parent's left indent clamped at zero, so a non-positive indent means
    // there is no room to search.
    if (bounds.getWidth() <= 0)
    {
      return;
    }

    int current = this.line.getPosition();
    int unitSpan = this.line.getSpan();
    // A zero or negative span is raised to 1, so the step rounding further down never divides by
    // zero.
    if (unitSpan <= 0)
    {
      unitSpan = 1;
    }
    boolean flowing = container.isFlowing();
    // Flowing containers probe with a span of 1 and never grow it, because the retry below is
    // skipped when flowing.
    int initialSpan = flowing ? 1 : unitSpan;
    LineSegment segment = createSegment(current, initialSpan, initialSpan - 1, offset, bounds);

    // A segment holding one extent exactly as wide as the bounds has no obstacle, so the first
    // placement stands.
    if (!isNotSingleOfLength(segment, bounds.getWidth()))
    {
      segment.getSpan();
      return;
    }

    boolean wasEmpty = segment.getExtents().size() == 0;
    boolean hasCollision = false;
    // When a following container in the chain would collide just above this position, the search
    // starts at the end of that first segment.
    boolean lookBack = canFitAfter(this.line, offset, bounds);
    if (lookBack)
    {
      current = segment.getEnd();
    }

    do
    {
      int indent = 0;
      int span = initialSpan;
      boolean isFit = false;
      // The inner loop keeps the same position and widens the span; each retry passes the previous
      // segment's span as the deflect value.
      do
      {
        segment = createSegment(current, span, indent, offset, bounds);

        if (lookBack && segment.isEmpty())
        {
          current = segment.getEnd();
        }
        else
        {
          // Hyphen-based handling is allowed only when the segment is obstructed and it has
          // several extents, sits at the end, or the format does not wrap.
          boolean allowHyphen = isNotSingleOfLength(segment, bounds.getWidth()) && (segment.getExtents().size() > 1 || segment.isEnd() || this.line.getFormat().isNoWrap());

          // measureSpan returns -1 when no line was placed, or else the tallest span among the
          // lines that fit.
          int offset1 = measureSpan(segment, this.line, allowHyphen);
          // For example, a probe with span 1 that measures 3 sets span to 3 and repeats while the
          // segment span stays below 3.
          if (offset1 > span && !flowing)
          {
            // The line needs more room: retry with the measured span
            segment.getExtents().size();
            span = offset1;
            isFit = false;
          }
          else if (isFit = offset1 >= 0 && (offset1 <= segment.getSpan() || flowing))
          {
            expandSpace(this.line, current + offset1);
          }
          else
          {
            // No fit here. A non-wrapping line records its start only at the first collision;
            // other lines record it whenever the segment has extents.
            this.line.setExtent(0);
            if (this.line.getFormat().isNoWrap())
            {
              if (!hasCollision)
              {
                this.line.setStart(current);
                hasCollision = true;
              }
            }
            else if (segment.getExtents().size() > 0)
            {
              this.line.setStart(current);
              hasCollision = true;
            }
          }

          if (!isFit)
          {
            // Undoes the tentative fits made by measureSpan so the next attempt starts clean.
            this.line.rollback();
          }

          indent = segment.getSpan();
        }
      }
      while (indent < span && !isFit);

      if (isFit)
      {
        break;
      }

      segment.getSpan();
      segment.getEnd();
      this.line.setLaidOut(true);

      // Single-extent segments, and non-wrapping lines not at the end, jump straight to the
      // segment end; otherwise the position is rounded up to the unit span.
      boolean convert = !segment.isEnd() && this.line.getFormat().isNoWrap();
      if (segment.getExtents().size() <= 1 || convert)
      {
        current = segment.getEnd();
      }
      else
      {
        // Advance to the next multiple of the unit span past the segment end
        int distance = segment.getEnd() - current;
        // For example, current 100, segment end 250 and unit span 60 give a distance of 150, which
        // is 2 steps with 30 left over, so 3 steps, and current becomes 280.
        int steps = distance / unitSpan;
        if (distance % unitSpan != 0)
        {
          steps++;
        }
        current += unitSpan * steps;
      }
    }
    while (current < 1073741823);

    // The loop reached the cap without finding a fit, so the line is flagged as overflowing.
    if (current >= 1073741823)
    {
      this.line.setOverflow(true);
    }

    // Only a flowing, wrapping container whose first probe found no extents is checked; a tail of
    // one particular type code gets marker 1.
    if (flowing && wasEmpty && !container.getFormat().isNoWrap())
    {
      TextNode tail = container.getTail(true, true);
      if (tail.getType() == 21858)
      {
        container.setMarker(1);
      }
    }
  }

  /**
   * The result feeds allowCollision in measureSpan. Non-wrapping lines always return false;
   * otherwise the result depends on floating state, shift and how the head and last node relate.
   */
  private static boolean isBreakSuppressed(TextContainer container) throws Exception
  {
    if (container.getFormat().isNoWrap())
      return false;
    if ((container.isFloating()) && (container.getTail(true, true).isSpacer()) && (container.getFormat().getShift() != 0))
      return true;
    TextNode head = container.getHead(true, true);

    if (!CharClass.isInlineType(head.getType()))
      return false;
    if ((head.getType() == 21514) || (head.getType() == 21513 && container.isFloating()))
    {
      // For the two head types matched here, the result is true only when the head is also the
      // tail, meaning the line is a single node.
      int tail = container.getTail(true, true) == head ? 1 : 0;
      return tail != 0 ? true : false;
    }

    TextNode lastNode = findLastNode(container);

    if (lastNode == head)
      return true;
    // A last node longer than 1 returns false; a shape link whose shape node is locked also
    // returns false.
    if (lastNode.getLength() > 1)
      return false;
    if (lastNode.getType() == 25604)
    {
      if (((ShapeLink)lastNode).getShapeNode().isLocked())
        return false;
    }
    return NodeUtil.getNextNode((TextNode)lastNode.getNextSibling()) == head;
  }

  /**
   * Walks forward from the tail across nodes flagged as continued and returns the first node that
   * is not continued.
   */
  private static TextNode findLastNode(TextContainer container) throws Exception
  {
    TextNode node;
    for (node = container.getTail(true, true); node.isContinued(); node = NodeUtil.getNextNode((TextNode)node.getNextSibling()))
    {
    }
    node.getParent();
    return node;
  }

  /**
   * The low half of the offset plus the parent's left offset gives left, and the high half plus
   * the parent's top offset gives top.
   */
  private com.belvovio.search.internal.border.internal.Interval createBounds(long offset) throws Exception
  {
    int left = (int)offset + line.getParent().getLeftOffset();
    int top = (int)(offset >> 32) + line.getParent().getTopOffset();
    int width = Math.max(0, this.line.getParent().getIndentLeft());

    // 1073741823 is Integer.MAX_VALUE / 2
    return new com.belvovio.search.internal.border.internal.Interval(left, top, width, 1073741823);
  }

  /**
   * Builds the query interval at start with the given span, asks the section for free extents, and
   * returns the segment in coordinates relative to the offset.
   */
  private LineSegment createSegment(int start, int span, int deflect, long offset, com.belvovio.search.internal.border.internal.Interval bounds) throws Exception
  {
    com.belvovio.search.internal.border.internal.Interval limits = new com.belvovio.search.internal.border.internal.Interval(bounds.getLeft() - (int)offset, start, bounds.getWidth(), span);

    // With no section, an empty section or a full one, the whole limits interval is returned as
    // free.
    if (!isPositioned())
    {
      return new LineSegment(limits, span);
    }

    if (!com.belvovio.search.internal.border.internal.MathUtil2.isZero(offset))
    {
      limits = new com.belvovio.search.internal.border.internal.Interval(limits.getLeft() + (int)offset, limits.getTop() + (int)(offset >> 32), limits.getWidth(), limits.getSpan());
    }

    int spacing = this.line.getLayoutConfig().getSpacing();
    int padding = this.line.getLayoutConfig().getPadding();

    int min = limits.getTop();
    int max = limits.getSpan();
    boolean noWrap = this.line.getFormat().isNoWrap();
    // For example, span 10, padding 4 and config indent 1 give padding 3 and max 7; max never
    // drops below 1.
    if (noWrap && padding > 0)
    {
      padding -= this.line.getLayoutConfig().indent;
      max = Math.max(1, span - padding);
    }
    int hostStart = limits.getTop();
    int hostSpan = limits.getSpan() - padding;

    if (!noWrap)
    {
      hostStart += spacing;
      hostSpan -= spacing;
    }

    // A span of 1 ignores padding and spacing so the probe covers exactly one unit.
    if (span == 1)
    {
      hostStart = limits.getTop();
      hostSpan = span;
    }

    LineSegment segment = section.layout(limits, min, max, hostStart, hostSpan, deflect);

    // Short probes are checked again with a span of 1000; if that probe runs to the limit of the
    // safe bounds, the segment is extended to its end.
    boolean limited = span < 1000;
    if (limited)
    {
      int limit = min;
      com.belvovio.search.internal.border.internal.Interval safeBounds = new com.belvovio.search.internal.border.internal.Interval(limits.getLeft(), limits.getTop(), limits.getWidth(), 1000);

      LineSegment test = section.layout(safeBounds, min, 1000, limit, 1000, 999);
      if (test.getEnd() == safeBounds.getLimit())
      {
        segment.extend(test.getEnd());
      }
    }

    // Undoes the translation applied above so callers get coordinates relative to the offset.
    if (!com.belvovio.search.internal.border.internal.MathUtil2.isZero(offset))
    {
      segment.shift(-(int)offset, -(int)(offset >> 32));
    }

    return segment;
  }

  /**
   * True only when a section exists, already holds lines and is not full.
   */
  private boolean isPositioned()
  {
    return section != null && section.getLines().getCount() != 0 && !section.isFull();
  }

  /**
   * Tests whether the next container in the chain, when its head has the matched type, would be
   * obstructed if placed just above this container's position.
   */
  private boolean canFitAfter(TextContainer container, long offset, com.belvovio.search.internal.border.internal.Interval bounds) throws Exception
  {
    if (container.isHead() || container.getNextInChain() == null)
    {
      return false;
    }

    if (((TextContainer)container.getNextInChain()).getHead(true, true).getType() != 21513)
    {
      return false;
    }

    int span = maxSiblingSpan((TextContainer)container.getNextInChain());
    LineSegment segment = createSegment(container.getPosition() - span, span, span - 1, offset, bounds);

    return isNotSingleOfLength(segment, bounds.getWidth());
  }

  /**
   * Takes the largest span along the chain from the container up to its last child, with the last
   * child's span counted and floored at 1.
   */
  private static int maxSiblingSpan(TextContainer container) throws Exception
  {
    TextContainer last = container.getLastChild();
    int result = Math.max(last.getSpan(), 1);
    for (TextContainer sibling = container; sibling != last; sibling = (TextContainer)sibling.getNextInChain())
    {
      result = Math.max(result, sibling.getSpan());
    }

    return result;
  }

  /**
   * False only for exactly one extent of the given length; an empty extent list counts as true.
   */
  private static boolean isNotSingleOfLength(LineSegment segment, int length)
  {
    if (segment.getExtents().size() == 1 && ((Extent)segment.getExtents().get(0)).getLength() == length)
      return false;
    return true;
  }

  /**
   * Pushes a wrapping line below the section's right bound when the measured end passes that
   * bound.
   */
  private void expandSpace(TextContainer container, int span) throws Exception
  {
    if (container.getFormat().isNoWrap())
    {
      return;
    }

    if (container.getParent().getKind() != 2)
    {
      return;
    }

    // For example, right bound 500 and parent position 100 give 400; a span of 450 then moves the
    // line to position 401.
    int bound = this.section.getRightBound() - container.getParent().getPosition();
    if (span <= bound)
    {
      return;
    }

    if (!LayoutQuery.canExpand(container, true))
    {
      return;
    }

    TextNode tail = container.getTail(true, true);
    if (CharClass.isBlockType(tail.getType()))
    {
      return;
    }

    container.setPosition(bound + 1);
  }

  /**
   * Walks the segment's extents in order, or in reverse for reversed lines, and fits successive
   * sibling lines into them. A line moves to the next sibling after it is fitted, unless one of
   * the checks below sends it on to the next extent.
   */
  private int measureSpan(LineSegment segment, TextContainer beginLine, boolean spanChanged) throws Exception
  {
    TextContainer currentLine = beginLine;
    int indent = IndentHelper.getIndent(beginLine);
    indent += ((ParagraphProps)beginLine.getProps()).getLeftIndent();

    // When the parent's left indent minus the line's indent is zero or less, cancelTrim lets
    // extents be used even when their width is not positive.
    int limit = beginLine.getParent().getIndentLeft() - indent;

    boolean cancelTrim = limit <= 0;
    int marginStart = 0;
    int marginLimit = segment.getExtents().size();
    int marginStep = 1;

    if (currentLine.isReversed())
    {
      marginStart = segment.getExtents().size() - 1;
      marginLimit = -1;
      marginStep = -1;
    }

    for (int i = marginStart; currentLine != null && i != marginLimit; i += marginStep)
    {
      Extent extent = (Extent)segment.getExtents().get(i);

      int margin = computeStart(currentLine, extent.getMargin());
      boolean s = isBreakSuppressed(currentLine);
      boolean w = segment.getExtents().size() == 1 && !currentLine.getFormat().isNoWrap();
      boolean allowCollision = s || w;
      boolean f = margin < extent.getEnd();

      // A line is marked floating only when the extent has no room, breaking is suppressed and the
      // segment count is 1.
      currentLine.setFloating(!f && s && segment.getCount() == 1);

      int right = computeAvailableWidth(beginLine, extent.getEnd());
      int width = right - margin;

      // The line is fitted when a collision is allowed or the extent has room, and tryAdjustLine
      // does not report the tail overflowing.
      if ((allowCollision || (f && (width > 0 || cancelTrim))) && !tryAdjustLine(currentLine, margin, width, limit, segment, i, allowCollision))
      {
        currentLine.setFitting(true);
        // The width is kept at least 1; reversed lines also pin their margin to the smaller of the
        // right edge and the extent end.
        if (width <= 0)
        {
          width = 1;
          if (currentLine.isReversed())
          {
            margin = Math.min(right, extent.getEnd());
          }
        }
        currentLine.setOffset(margin);
        currentLine.setSpace(width);
        int hostMargin;
        if (currentLine.getFormat().isNoWrap())
        {
          hostMargin = 0;
        }
        else
        {
          hostMargin = extent.getMargin();
        }

        currentLine.setPosition(segment.getStart());
        fitter.fit(currentLine, hostMargin);

        currentLine.resetLayout();
        currentLine.setFitting(false);
        currentLine.hasContent();

        // Lines that break mid-word, start a new run or end in a wide space run keep currentLine,
        // so the same line is refitted into the next extent.
        if (spanChanged)
        {
          if (isHyphenBreakable((TextNode)currentLine.getLeaf()) || startsNewRun(currentLine) || endsWithSpaceRun(currentLine))
          {
            currentLine.setOverflow(false);
            continue;
          }
        }

        // A trailing break ends the walk once the line has advanced.
        boolean leaf = isTrailingBreak(currentLine);
        currentLine = (TextContainer)currentLine.getNextSibling();

        if (leaf)
        {
          break;
        }
      }
    }

    // An unchanged currentLine means nothing was placed, and -1 tells breakLines to treat the
    // attempt as failed.
    if (beginLine == currentLine)
    {
      return -1;
    }

    int span = 0;
    int count = 0;
    for (TextContainer current = beginLine; current != currentLine; current = (TextContainer)current.getNextSibling())
    {
      span = Math.max(span, current.getSpan());
      count++;
    }

    return span;
  }

  /**
   * For one leaf type, only non-wrapping lines end the walk; any other leaf ends it when its type
   * is inline.
   */
  private static boolean isTrailingBreak(TextContainer container) throws Exception
  {
    boolean leaf;
    if (((TextNode)container.getLeaf()).getType() == 21514)
    {
      leaf = container.getFormat().isNoWrap();
    }
    else
    {
      leaf = CharClass.isInlineType(((TextNode)container.getLeaf()).getType());
    }
    return leaf;
  }

  /**
   * Returns true when an empty segment's tail, of one of two node types, is wider than the
   * available width and no collision is allowed. When a collision is allowed, the spacing is
   * adjusted and false is returned.
   */
  private static boolean tryAdjustLine(TextContainer currentLine, int margin, int availableWidth, int limit, LineSegment segment, int extentIndex, boolean allowCollision) throws Exception
  {
    if (!segment.isEmpty())
    {
      return false;
    }

    TextNode tail = currentLine.getTail(true, true);
    if (tail.getType() != 9217 && tail.getType() != 25604)
    {
      return false;
    }

    int tailRight = tail.getSpanWidth(0);

    if (currentLine.getFormat().isNoWrap())
    {
      availableWidth = Math.min(availableWidth, limit);
    }

    currentLine.getFormat().isNoWrap();
    boolean overFlow = tailRight > availableWidth;
    if (overFlow && allowCollision)
    {
      adjustSpacing(currentLine, margin, segment, extentIndex);
      overFlow = false;
    }
    return overFlow;
  }

  /**
   * Sets the line's extent from the extent it collided with, unless the extent touches the parent
   * edge or the tail is a plain shape.
   */
  private static void adjustSpacing(TextContainer container, int margin, LineSegment segment, int extentIndex) throws Exception
  {
    Extent extent = (Extent)segment.getExtents().get(extentIndex);
    boolean atEdge;
    if (container.getParent().getKind() == 2 && container.isReversed())
    {
      atEdge = extent.getMargin() == 0;
    }
    else
    {
      atEdge = extent.getEnd() == container.getParent().getWidth();
    }
    container.getParent();

    // A shape without image or text box content leaves the extent alone
    boolean plainShape = false;
    TextNode tail = container.getTail(true, true);
    if (tail.getType() == 25604)
    {
      ShapeLink link = (ShapeLink)tail;
      link.getDrawing().getShape().getWrapType();
      boolean beyond = overflowsBlock(link);
      boolean image = link.getShapeNode().hasImage() && (!container.isInline() || !link.getShapeNode().isInlineImage()) && !beyond;
      boolean textBox = link.getShapeNode().hasTextBox() && !beyond;
      plainShape = !image && !textBox;
    }

    if (!atEdge && !plainShape)
    {
      int extentWidth;
      if (container.isReversed())
      {
        int available = computeAvailableWidth(container, extent.getEnd());
        extentWidth = available - extent.getMargin();
      }
      else
      {
        extentWidth = extent.getEnd() - margin;
      }

      // The last extent in reading order gets an extra toUnits(9.0) of width for non-inline lines,
      // and the result is floored at 1.
      boolean lastInFlow = container.isReversed() ? extentIndex == 0 : extentIndex == segment.getExtents().size() - 1;
      if (lastInFlow && !container.isInline())
      {
        extentWidth += com.belvovio.search.internal.border.internal.MathUtil2.toUnits(9.0);
      }
      if (extentWidth <= 0)
      {
        extentWidth = 1;
      }
      container.setExtent(extentWidth);
    }
  }

  /**
   * Only kind 2 parents are checked; the link overflows when its position plus its size passes the
   * host boundary, taken relative to the parent position.
   */
  private static boolean overflowsBlock(ShapeLink link) throws Exception
  {
    link.getDrawing().getShape().getWrapType();
    TextContainer owner = (TextContainer)link.getParent();
    if (owner.getParent().getKind() != 2)
    {
      return false;
    }

    BlockHost host = (BlockHost)owner.getChildAt(1);
    int bound = host.getBoundary(false) - owner.getParent().getPosition();
    return link.getPosition() + link.getSize() > bound;
  }

  /**
   * True only for a non-whitespace word node that does not end in a hyphen, en dash or em dash, is
   * not the excluded type, and is followed by a non-whitespace word node.
   */
  private static boolean isHyphenBreakable(TextNode node) throws Exception
  {
    if (!CharClass.isWordType(node.getType()))
    {
      return false;
    }

    if (node.isWhitespace())
    {
      return false;
    }

    switch (node.getText().charAt(node.getText().length() - 1))
    {
      case '-':
      case '\u2013':
      case '\u2014':
        return false;
    }

    if (node.getType() == 9752)
    {
      return false;
    }

    node.getNextSibling();
    TextNode nextNode = NodeUtil.getNextNode((TextNode)node.getNextSibling());

    if (!CharClass.isWordType(nextNode.getType()))
    {
      return false;
    }

    if (!nextNode.isWhitespace())
    {
      return true;
    }

    return false;
  }

  /**
   * For a first node of the matched type, a non-wrapping line wider than the container, or a
   * following node that is marked and has a different parent, starts a new run.
   */
  private static boolean startsNewRun(TextContainer container) throws Exception
  {
    TextNode node = NodeUtil.getNextNode((TextNode)container.getFirstNode());
    if (node.getType() != 12803)
    {
      return false;
    }

    TextNode next = NodeUtil.getNextNode((TextNode)node.getNextSibling());
    if (next == null)
    {
      return false;
    }

    boolean differentParents = (TextContainer)node.getParent() != (TextContainer)next.getParent();
    boolean groupMarked = next.isMarked();

    if (container.getFormat().isNoWrap())
    {
      boolean inside = node.getWidth() <= container.getWidth();
      if (!inside)
      {
        return true;
      }
    }

    if (differentParents && groupMarked)
    {
      return true;
    }

    return false;
  }

  /**
   * Applies only to non-wrapping lines. It skips the run of nodes with the matched kind code, then
   * tests whether the node after it, or that node's next in chain, reaches past the container
   * width.
   */
  private static boolean endsWithSpaceRun(TextContainer container) throws Exception
  {
    if (!container.getFormat().isNoWrap())
    {
      return false;
    }

    TextNode node = NodeUtil.getNextNode((TextNode)container.getFirstNode());
    if (node.getKindCode() != 5121)
    {
      return false;
    }

    do
    {
      node = NodeUtil.getNextNode((TextNode)node.getNextSibling());
      if (node == null)
      {
        return false;
      }
    }
    while (node.getKindCode() == 5121);

    TextNode target = node.isMarked() ? node : (TextNode)node.getNextInChain();
    boolean inside = target.getRight() <= container.getWidth();
    if (!inside)
    {
      return true;
    }

    return false;
  }

  /**
   * Content width minus indent, capped by right. For example, content 600, indent 20 and right 400
   * on a left-to-right line give min(580, 400) = 400.
   */
  private static int computeAvailableWidth(TextContainer container, int right) throws Exception
  {
    int indent;
    int result = container.getParent().getContentWidth();
    if (container.isReversed())
    {
      indent = IndentHelper.getIndent(container);
    }
    else
    {
      indent = ((ParagraphProps)container.getProps()).getLeftIndent();
    }

    int contentWidth = result - indent;

    boolean canExpand = right != result;
    // When right equals the full content width, the indented content width is returned unchanged.
    if (!canExpand)
    {
      return contentWidth;
    }

    int availableRight = contentWidth;
    if (container.getFormat().isRtl())
    {
      availableRight = right;
    }

    if (container.isReversed())
    {
      int col = container.getParent().getCol();
      int offset = computeOffset(container, container.getParent().getWidth() - right, col);

      result = container.getParent().getWidth() - offset;
      availableRight = result;
    }
    return Math.min(availableRight, right);
  }

  /**
   * A fixed start wins. Otherwise a start at or before the parent's left offset snaps to that
   * offset plus the indent, and the rest goes to computeOffset or is clamped for reversed lines.
   */
  private static int computeStart(TextContainer container, int start) throws Exception
  {
    if (container.hasFixedStart())
    {
      return container.getFixedStart();
    }
    int indent;
    if (container.isReversed())
    {
      indent = ((ParagraphProps)container.getProps()).getLeftIndent();
    }
    else
    {
      indent = IndentHelper.getIndent(container);
    }

    int offset = container.getParent().getLeftOffset() + indent;

    if (start <= container.getParent().getLeftOffset())
    {
      return offset;
    }

    if (!container.isReversed())
    {
      return computeOffset(container, start, container.getParent().getLeftOffset());
    }

    if (container.getFormat().isRtl())
    {
      return start;
    }

    return Math.max(start, offset);
  }

  /**
   * Derives a start from space-after and the hanging indent, with separate rules for absolute,
   * right-to-left and other lines.
   */
  private static int computeOffset(TextContainer container, int start, int fallback) throws Exception
  {
    int spaceAfter = ((ParagraphProps)container.getProps()).getSpaceAfter();

    int indent = ((ParagraphProps)container.getProps()).getHangingIndent();
    int negIndent = -indent;
    boolean hang = indent >= 0;
    boolean negative = !hang;

    boolean rtl = container.getFormat().isRtl();
    ParagraphProps props = (ParagraphProps)container.getProps();
    boolean keepLines = ((ParagraphFormat)props.getParagraphFormat()).isKeepLines();

    int result = rtl ? start : fallback;
    if (container.isAbsolute())
    {
      if (rtl)
      {
        if (keepLines)
        {
          result += spaceAfter;
        }
      }
      else if (negative && !container.getFormat().isNoWrap())
      {
        result = start + spaceAfter;
      }
      else
      {
        result = Math.max(start, result + spaceAfter);
      }

      if (hang)
      {
        result += indent;
      }
    }
    else if (rtl)
    {
      if (keepLines)
      {
        result += spaceAfter;
        if (negative)
        {
          result += negIndent;
        }
      }
    }
    else
    {
      // For example, fallback 50, space-after 10 and hanging indent -15 give 50 + 10 + 15 = 75, so
      // a start of 100 returns 100 and a start of 60 returns 75.
      int result2 = result + spaceAfter;
      if (negative)
      {
        result2 += negIndent;
      }

      result = Math.max(start, result2);
    }

    return result;
  }
}
