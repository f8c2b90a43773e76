/*
 * Models a paragraph of form text as an ordered list of portions that share one paragraph format,
 * with a cached joined text and cached bounds. setPortions subscribes to the list's add and remove
 * events. An added portion is either replaced by its split parts, which re-enter the add handler,
 * or attached: it inherits unset font and marker values, is laid out, and is watched for move and
 * change events. Moves and list changes clear the cached bounds and fire the layout listener,
 * while content changes only mark the text dirty for getText to rebuild. Portion indexes used here
 * start at 1.
 */
package com.belvovio.forms.field;

import com.belvovio.forms.engine.core.model.field.support.text.EventSource;
import com.belvovio.forms.engine.core.model.field.support.text.StyleSheet;
import com.belvovio.a.c.a.a.h.g.bA.TextRun;
import com.belvovio.forms.engine.core.model.field.support.strings.TextBuilder;
import com.belvovio.forms.engine.core.model.field.support.util.ChangeNotifier;
import com.belvovio.forms.engine.core.model.field.support.util.TokenSet;
import com.belvovio.forms.engine.core.model.field.support.system.lang.ChangeArgs;
import com.belvovio.forms.engine.core.model.field.support.system.lang.ChangeListener;
import com.belvovio.forms.engine.core.model.field.support.system.lang.Separators;
import com.belvovio.forms.engine.core.model.field.support.system.lang.StringUtils;
import com.belvovio.forms.engine.core.model.field.support.system.lang.NumberUtils;
import com.belvovio.forms.engine.core.model.field.support.system.lang.collections.generic.ItemList;
import com.belvovio.forms.engine.core.model.field.support.system.lang.collections.generic.ItemMap;
import com.belvovio.forms.engine.core.model.field.support.system.lang.collections.generic.MapEntry;
import com.belvovio.forms.engine.core.model.field.support.util.ValueUtils;
import com.belvovio.forms.engine.core.model.field.support.compare.ComparisonUtils;

import java.util.Iterator;

public class TextParagraph extends FormElement {
	int getKind() {
		return _kind;
	}

	void setKind(int value) {
		_kind = value;
	}

	/**
	 * Kind value compared with 1 in attachPortion, computeBounds, computeMeasuredBounds and
	 * render; both initializers reset it to 0.
	 */
	private int _kind;

	String getMarkerText() {
		return _markerText;
	}

	private void setMarkerText(String value) {
		_markerText = value;
	}

	private String _markerText;

	final int getMarkerIndex() {
		return _markerIndex;
	}

	private void setMarkerIndex(int value) {
		_markerIndex = value;
	}

	/**
	 * Integer.MIN_VALUE means "no index"; attachPortion and setMarker copy the paragraph's index
	 * only into portions that still hold this value.
	 */
	private int _markerIndex = Integer.MIN_VALUE;

	private void initializeWithText(String text) {
		if (_paragraphFormat != null && _paragraphFormat.getStyle() != null) {
			initializeFromTemplate(text, _paragraphFormat.getStyle());
		}

		// Resets to kind 0 with a fresh format and a new portion list holding one portion with the
		// given text.
		setKind(0);
		setParagraphFormat(new ParagraphFormat(this));

		// The list is installed before the add below, so that add already goes through
		// onPortionsAdded and attachPortion.
		setPortions(new PortionList());
		Portion portion = new Portion();
		// The cached text starts empty; onPortionsAdded marks it dirty so the next getText
		// rebuilds it from the portions.
		_text = StringUtils.Empty;
		portion.setText(text);
		portion.setMarkerText(getMarkerText());
		portion.setMarkerIndex(getMarkerIndex());
		getPortions().add(portion);

		// Font and size are set after the add, so they replace whatever attachPortion copied in
		// from the format.
		portion.getRun().setFont(FontDefaults.fontFor(text));
		portion.getRun().setFontSize(FontDefaults.defaultFontSize());
	}

	private void initializeFromTemplate(String text, TextStyle style) {
		if (style == null) {
			initializeWithText(text);
			return;
		}

		setKind(0);
		setParagraphFormat(new ParagraphFormat(this));
		// The format works on a deep clone of the given style rather than on the style object
		// itself; the clone is then underlined.
		this.getParagraphFormat().setStyle((TextStyle) style.deepClone());
		getParagraphFormat().getStyle().setUnderline(true);
		setPortions(new PortionList());

		Portion portion;
		_text = StringUtils.Empty;
		portion = new Portion(text);
		portion.getRun().setFont(FontDefaults.fontFor(text));
		portion.getRun().setFontSize(FontDefaults.defaultFontSize());
		portion.setMarkerText(getMarkerText());
		portion.setMarkerIndex(getMarkerIndex());
		getPortions().add(portion);
	}

	/**
	 * Places a portion from the style's top, baseline and bottom, then writes the results back to
	 * the style: baseline as height, position as Y. Text portions are shifted by their right
	 * offset. Empty portions jump to the next tab stop. Without a style it does nothing.
	 */
	private void layoutSegment(Portion portion) {
		if (getParagraphFormat().getStyle() == null) {
			return;
		}

		if (portion.getRun().getFont() == null) {
			portion.getRun().setFont(FontDefaults.fontFor(portion.getText()));
		}

		// Sizes below 0.1 count as unset and get the default size.
		if (portion.getRun().getFontSize() < 0.1) {
			portion.getRun().setFontSize(FontDefaults.defaultFontSize());
		}

		double indent = getParagraphFormat().getStyle().getTop();
		double baseline = getParagraphFormat().getStyle().getBaseline();
		double height = getParagraphFormat().getStyle().getBottom();
		// Width of a run of spaces, used by findTabStop as the spacing of virtual tab stops when
		// no stored stop fits.
		double emWidth = getParagraphFormat().measure(StringUtils.repeat(' ',
				ValueUtils.scale((float) 8, 13)));
		double textPosition;

		if (!StringUtils.isEqual(portion.getText(), "")) {
			// Example: top 10 and offset 4 give position 14; mode 1 subtracts half the offset
			// (12), mode 2 the whole offset (10). Baseline and bottom are shifted the same way.
			double divisor = portion.getRightOffset();
			textPosition = indent + divisor;
			if (getParagraphFormat().getStyle().getAlignmentMode() == 2) {
				textPosition -= divisor;
				baseline -= divisor;
				height -= divisor;
			}

			if (getParagraphFormat().getStyle().getAlignmentMode() == 1) {
				textPosition -= divisor / 2.0;
				baseline -= divisor / 2.0;
				height -= divisor / 2.0;
			}

			// A baseline within 0.001 of zero leaves the run's Y unchanged.
			if (NumberUtils.abs(baseline) > 0.001) {
				portion.getRun().setY(baseline);
			}

			// Only a positive height copies the style kind and height into the run, and it clears
			// the style indent.
			if (height > 0.001) {
				portion.getRun().setAlignment(getParagraphFormat().getStyle().getKind());
				portion.getRun().setHeight(height);
				getParagraphFormat().getStyle().setIndent(0d);
			}
		} else {
			// The 0.1 nudge skips a stop lying exactly on the indent. With a stop at 36 and indent
			// 36, findTabStop looks from 36.1 and a stop at 72 is chosen.
			TabStop remaining = findTabStop(indent + 0.1, emWidth);

			getParagraphFormat().getStyle().setKind(remaining.getAlignment());

			getParagraphFormat().getStyle().setVerticalAlignmentInternal(remaining.getVerticalAlign());

			textPosition = remaining.getPosition();
			// The indent records how far the tab jumped past the top value.
			getParagraphFormat().getStyle().setIndent(textPosition - indent);
			baseline += getParagraphFormat().getStyle().getBottom();

			portion.getRun().setY(baseline);

			// Applied after the run's Y is set, so only the style height written below sees the
			// reduced baseline.
			baseline -= portion.getRightOffset();
		}

		getParagraphFormat().getStyle().setHeight(baseline);
		getParagraphFormat().getStyle().setY(textPosition);
	}

	/**
	 * Splits a portion's text at each occurrence of the separator into separate
	 * portions. Returns whether the portion was split.
	 */
	private boolean splitSegment(Portion portion, Object[] _result1) {
		// The list is always assigned through the one-element array, even when nothing is split.
		_result1[0] = new ItemList<Portion>();
		String separator = "";
		// Splits only when a format with a style exists and the text differs from and contains the
		// separator; otherwise the list holds the original portion and false is returned.
		if (_paragraphFormat != null && _paragraphFormat.getStyle() != null && !StringUtils
				.isEqual(portion.getText(), separator) && StringUtils.contains(portion.getText(), separator)) {
			String text = portion.getText();
			ItemList<Integer> divs = new ItemList<Integer>();
			int position = 0;
			// First pass records every separator index, resuming the search just after each match.
			while (position < text.length()) {
				int index = StringUtils.indexOf(text, separator, position, (short) 2);
				if (index < 0) {
					position = text.length();
				} else {
					divs.addItem(index);
					position = index + separator.length();
				}
			}

			position = 0;
			// Second pass emits, for each separator, the non-blank text before it (if any) and
			// then the separator as its own portion; each new portion copies the original run.
			for (int i = 0; i < divs.size(); i++) {
				int next = divs.get_Item(i);
				String segment = StringUtils.substring(text, position, next - position);
				if (!StringUtils.isBlank(segment)) {
					Portion _portion = new Portion(segment);
					_portion.getRun().copyFrom(portion.getRun());
					((ItemList<Portion>) _result1[0]).addItem(_portion);
					position += segment.length();
				}

				Portion _portion = new Portion(StringUtils.substring(text, next, separator.length()));
				_portion.getRun().copyFrom(portion.getRun());
				((ItemList<Portion>) _result1[0]).addItem(_portion);
				position += separator.length();
			}

			// Any text after the last separator becomes a final portion.
			if (position < text.length()) {
				Portion _portion = new Portion(StringUtils.substringFrom(text, position));
				_portion.getRun().copyFrom(portion.getRun());
				((ItemList<Portion>) _result1[0]).addItem(_portion);
			}

			return true;
		} else {
			((ItemList<Portion>) _result1[0]).addItem(portion);
			return false;
		}
	}

	/**
	 * Returns the first tab stop at or after the given position, or else a new
	 * one on the next multiple of the given width.
	 */
	private TabStop findTabStop(double left, double emWidth) {
		TabStop tabstop;
		// Returns the first stored stop, in index order, whose position is at or past left.
		for (int i = 0; i < getParagraphFormat().getStyle().getCount(); i++) {
			tabstop = getParagraphFormat().getStyle().getTabStop(i);
			if (tabstop.getPosition() >= left) {
				return tabstop;
			}
		}

		// Example: left 50 and width 36 give floor(1.39) + 1 = 2, so 72. A left of exactly 72
		// yields 108, so the virtual stop always lies strictly beyond left.
		double virtual = (NumberUtils.floor((double) left / emWidth) + 1) * emWidth;
		return new TabStop(ValueUtils.snap(Double.valueOf(virtual), 14));
	}

	/**
	 * Needs at least one portion. The first and last portions are rebuilt, then portions are
	 * removed from the end until one remains; each removal fires onPortionsRemoved.
	 */
	void clearExtraPortions() {
		getPortions().getAtOrdinal(1).rebuild();
		if (getPortions().size() > 1) {
			getPortions().getAtOrdinal(getPortions().size()).rebuild();
		}

		for (int i = getPortions().size(); i >= 1 + 1; i--) {
			getPortions().removeAt(getPortions().size());
		}
	}

	/**
	 * Swapped only through setPortions, which moves the add/remove subscriptions to the new list.
	 */
	private PortionList _portions;

	private ParagraphFormat _paragraphFormat;
	private String _text;
	private StyleSheet _styleSheet;
	/**
	 * Cached bounds; null means stale, and getBounds then recomputes them.
	 */
	private Rectangle2 _bounds;
	private FieldSource _frame;
	private ClassId _borderBefore;
	private ClassId _borderAfter;

	/**
	 * Set when portions are added or report a change; cleared by rebuildText.
	 */
	private boolean _textDirty;

	ChangeListener _layoutListener;

	/**
	 * The instance initializer of this anonymous notifier sets _layoutListener to a relay that
	 * forwards each call to every listener registered on the notifier. Field initializers run
	 * before the constructor body, so the relay exists before initializeWithText fires events.
	 */
	ChangeNotifier<ChangeListener> changeNotifier = new ChangeNotifier<ChangeListener>() {
		{
			_layoutListener = new ChangeListener() {
				@Override
				public void onChanged(Object sender, ChangeArgs e) {
					for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
						ChangeListener _r = (ChangeListener) iterator.next();
						_r.onChanged(sender, e);
					}
				}
			};
		}
	};

	private ChangeListener portionMovedHandler = new ChangeListener() {
		@Override
		public void onChanged(Object sender, ChangeArgs e) {
			onLayoutInvalidated(sender, e);
		}
	};

	private ChangeListener portionChangedHandler = new ChangeListener() {
		@Override
		public void onChanged(Object sender, ChangeArgs e) {
			onTextInvalidated(sender, e);
		}
	};

	private EventSource eventSource = new EventSource();

	private PortionList.Listener collectionAddedHandler = new PortionList.Listener() {
		@Override
		public void onChanged(Object sender, PortionList.Event e) {
			onPortionsAdded(sender, e);
		}
	};

	private PortionList.Listener collectionRemovedHandler = new PortionList.Listener() {
		@Override
		public void onChanged(Object sender, PortionList.Event e) {
			onPortionsRemoved(sender, e);
		}
	};

	private static final TokenSet knownTokens = new TokenSet("TextSegment", "TextState", "EndNote", "FootNote");

	private void onPortionsAdded(Object sender, PortionList.Event e) {
		Object[] _result1 = new Object[] { null };
		boolean split = splitSegment(e.portion, _result1);
		ItemList<Portion> _list = (ItemList<Portion>) _result1[0];
		// The split parts replace the original, which is assumed to be the last item, having just
		// been added. Re-adding each part fires this handler again, where the parts are attached
		// and laid out, so the original is never attached.
		if (split) // replace the added portion with its split parts
		{
			_portions.removeAt(_portions.size());
			Iterator iterator = _list.iterateItems();
			while (iterator.hasNext()) {
				Portion _r = (Portion) iterator.next();
				_portions.add(_r);
			}
			return;
		}

		attachPortion(e.portion);

		layoutSegment(e.portion);
		notifyLayoutChanged();

		_textDirty = true;
	}

	/**
	 * Fills only the properties the portion leaves unset from the paragraph format and marker, so
	 * per-portion values survive. Also subscribes the move and change handlers.
	 */
	private void attachPortion(Portion portion) {
		portion.portionMovedEvent.add(portionMovedHandler);
		portion.changedEvent.add(portionChangedHandler);

		if (!portion.getRun().hasFont()) {
			portion.getRun().setFont(getParagraphFormat().getFont());
		}

		if (!portion.getRun().hasFontSize()) {
			portion.getRun().setFontSize(getParagraphFormat().getFontSize());
		}

		if (!portion.getRun().hasHighlight()) {
			portion.getRun().setFontFace(getParagraphFormat().getFontFace());
		}

		if (!portion.getRun().hasLineSpacing()) {
			portion.getRun().setLineSpacing(getParagraphFormat().getLineSpacing());
		}

		if (StringUtils.isBlank(portion.getMarkerText())) {
			portion.setMarkerText(getMarkerText());
		}

		if (portion.getMarkerIndex() == Integer.MIN_VALUE) {
			portion.setMarkerIndex(getMarkerIndex());
		}

		// In a kind 1 paragraph, kind 0 portions get a style run resolved from the style sheet
		// defaults by font and style key.
		if ((getKind() == 1) && (portion.getKind() == 0)) {
			portion.setStyleRun(_styleSheet.getDefaults().resolve(portion.getRun().getFont(),
					portion.getRun().getStyleKey()));
		}
	}

	private void onPortionsRemoved(Object sender, PortionList.Event e) {
		// Unsubscribing keeps a removed portion from still invalidating this paragraph's layout or
		// text.
		e.portion.portionMovedEvent.remove(portionMovedHandler);
		e.portion.changedEvent.remove(portionChangedHandler);
		notifyLayoutChanged();
	}

	private void onLayoutInvalidated(Object sender, ChangeArgs e) {
		notifyLayoutChanged();
	}

	private void onTextInvalidated(Object sender, ChangeArgs e) {
		_textDirty = true;
	}

	/**
	 * Joins all portion texts in order. A line separator goes between two portions only when the
	 * previously cached text has a newline and their Y positions differ by more than the later
	 * portion's font size. Example: size 12, Y 100 then 85: a gap of 15 adds a separator.
	 */
	private void rebuildText() {
		TextBuilder b = new TextBuilder();
		for (int i = 1; i <= getPortions().size(); i++) {
			Portion portion = getPortions().getAt(i);
			if (i > 1 && StringUtils.contains(_text, "\n")) {
				double priorPosition = getPortions().getAt(i - 1).getPosition().getY();
				if (NumberUtils.abs(portion.getPosition().getY() - priorPosition) > portion.getRun().getFontSize()) {
					b.append(Separators.lineSeparator());
				}
			}

			b.append(portion.getText());
		}
		_text = b.toString();
		_textDirty = false;
	}

	private void notifyLayoutChanged() {
		// Clearing the cache makes the next getBounds recompute before the listeners react.
		_bounds = null;
		if (_layoutListener != null) {
			_layoutListener.onChanged(this, ChangeArgs.Empty);
		}
	}

	/**
	 * Always fires the layout listener after recomputing, so a getBounds call can itself notify
	 * listeners.
	 */
	private void computeBounds() {
		_bounds = new Rectangle2(0d, 0d, 0d, 0d);
		if (getPortions().size() > 0) {
			if (getKind() == 1) {
				int _r1 = 0;
				int _r2 = 0;
				int[] _ref1 = new int[1];
				int[] _ref2 = new int[1];
				// Kind 1: bounds come from the glyph runs of kind 1 portions, spanning the first
				// portion's glyph start to the last portion's glyph end.
				TextRun[] glyphs = collectSelectedGlyphs(_ref1, _ref2);
				_r1 = _ref1[0];
				_r2 = _ref2[0];
				double[] _v = TextRun.computeBounds(glyphs, _r1, _r2, false);
				// unless measured, the height is scaled down by the line scale
				if (!getParagraphFormat().isMeasured())
					_v[3] = _v[1] + (NumberUtils.round((_v[3] - _v[1]) / (1.0 + TextRun.getLineScale()), 4));
				_bounds = new Rectangle2(_v[0], _v[1], _v[2], _v[3]);
			} else {
				// Other kinds: the union of the portion boxes, measured by measurePortions.
				_bounds = measurePortions(getPortions(), 0, getPortions().getAt(getPortions().size()).getText().length()
						- 1, false);
			}
		}

		if (_layoutListener != null) {
			_layoutListener.onChanged(this, ChangeArgs.Empty);
		}
	}

	static Rectangle2 measurePortions(PortionList range, int start, int end, boolean includePadding)
	{
		Rectangle2 _bounds = new Rectangle2(0.0, 0.0, 0.0, 0.0);
		if (range.size() > 0)
		{
			double left = Double.MAX_VALUE;
			double top = Double.MAX_VALUE;
			double right = -Double.MAX_VALUE;
			double bottom = -Double.MAX_VALUE;
			double padding = 0.0;
			double width = 0.0;
			double scan = 0.0;
			double next = 0.0;           
			// Each portion spans X to X plus its right offset and Y to Y plus its font size; the
			// loop keeps the extremes over all portions.
			for (int i = range.size(); i >= 1; i--)
			{
				width = range.getAt(i).getRightOffset();

				double height = range.getAt(i).getRun().getFontSize();

				double _left = range.getAt(i).getPosition().getX();
				double _top = range.getAt(i).getPosition().getY();
				double _right = _left + width;
				
				double _bottom = _top + height;
				if (_left < (left))
					left = _left;
				if (_top < (top))
					top = _top;
				if (_right > (right))
					right = _right;
				if (_bottom > (bottom))
					bottom = _bottom;
			}

			_bounds.setLeft(left);
			// Bottom gets the smaller Y and Top the larger. Example: portions at (10,100) width 30
			// and (10,120) width 50, both size 12, give left 10, right 60, bottom 100, top 132. An
			// empty range stays all zero.
			_bounds.setBottom(Math.min(top, bottom));
			_bounds.setRight(right);

			_bounds.setTop(Math.max(top, bottom));
		}

		return _bounds;
	}

	// loose glyph bounds for glyph-based paragraphs; empty bounds otherwise.
	Rectangle2 computeMeasuredBounds() {
		Rectangle2 _bounds = new Rectangle2(0d, 0d, 0d, 0d);
		if ((getKind() == 1) && (getPortions().size() > 0)) {
			int _r1 = 0;
			int _r2 = 0;
			int[] _ref1 = new int[1];
			int[] _ref2 = new int[1];
			TextRun[] glyphs = collectSelectedGlyphs(_ref1, _ref2);
			_r1 = _ref1[0];
			_r2 = _ref2[0];
			double[] _v = TextRun.computeLooseBounds(glyphs, _r1, _r2, false);
			_bounds = new Rectangle2(_v[0], _v[1], _v[2], _v[3]);
		}

		return _bounds;
	}

	/**
	 * Outputs are passed through the arrays: the glyph start of the first kind 1 portion and the
	 * glyph end of the last one. If there is none, both become 0 and the array is empty.
	 */
	TextRun[] collectSelectedGlyphs(int[] _result1, int[] _result2) {
		ItemList<TextRun> list = new ItemList<TextRun>();
		_result1[0] = Integer.MIN_VALUE;
		_result2[0] = Integer.MIN_VALUE;

		for (int i = 1; i <= getPortions().size(); i++) {
			if (getPortions().getAtOrdinal(i).getKind() == 1) {
				if (_result1[0] == Integer.MIN_VALUE) {
					_result1[0] = getPortions().getAtOrdinal(i).getGlyphStart();
				}

				_result2[0] = getPortions().getAtOrdinal(i).getGlyphEnd();
				list.addItem(getPortions().getAtOrdinal(i).getTextRun());
			}
		}

		if (_result1[0] == Integer.MIN_VALUE) {
			_result1[0] = 0;
		}

		if (_result2[0] == Integer.MIN_VALUE) {
			_result2[0] = 0;
		}

		return list.toArray(new TextRun[0]);
	}

	EventSource getEventSource() {
		return eventSource;
	}

	/**
	 * Acts only when the first run's kindX is 0. The first portion is removed (firing
	 * onPortionsRemoved) and the style's Y and height are zeroed. The split parts are then
	 * appended after any remaining portions, each with the original run copied again.
	 */
	void splitFirstPortion() {
		Portion p = getPortions().getAt(1);

		if (p.getRun().getKindX() != 0) {
			return;
		}

		getPortions().removeAt(1);
		getParagraphFormat().getStyle().setY(0d);
		getParagraphFormat().getStyle().setHeight(0d);

		Object[] _result1 = new Object[] { null };
		splitSegment(p, _result1);
		Iterator iterator = ((ItemList<Portion>) _result1[0]).iterateItems();
		while (iterator.hasNext()) {
			Portion e = (Portion) iterator.next();
			e.getRun().copyFrom(p.getRun());
			getPortions().add(e);
		}
	}

	public String getText() {
		// Rebuilds lazily, so repeated reads between changes reuse the cached string.
		if (_textDirty) {
			rebuildText();
		}

		return _text;
	}

	@Override
	public int getVerticalAlignment() {
		return super.getVerticalAlignment();
	}

	/**
	 * Stores the value, then mirrors the stored value into the paragraph format.
	 */
	@Override
	public void setVerticalAlignment(int value) {
		super.setVerticalAlignment(value);
		getParagraphFormat().setHorizontalAlignmentInternal(super.getVerticalAlignment());
	}

	@Override
	public int getHorizontalAlignment() {
		return super.getHorizontalAlignment();
	}

	@Override
	public void setHorizontalAlignment(int value) {
		super.setHorizontalAlignment(value);
		getParagraphFormat().setVerticalAlignmentInternal(super.getHorizontalAlignment());
	}

	@Override
	public void render(RenderContext context) {
		super.render(context);
		if (getKind() == 1) {
			layout(getFrame(), getBounds());

			// notify the handlers registered for the annotation's field id
			FieldAnnotation _field = ValueUtils.cast(getDisplay(), FieldAnnotation.class);
			// A FieldAnnotation display with a nonzero field id sends each registered handler for
			// that id an event built from the id and the frame height.
			if ((_field != null) && (_field.getFieldId() != 0)) {
				int _fid = _field.getFieldId();
				if (FieldRegistry.handlers.containsKey(_fid) && (FieldRegistry.handlers.get_Item(_fid) != null)) {
					Iterator iterator = FieldRegistry.handlers.get_Item(_fid).iterateItems();
					while (iterator.hasNext()) {
						((FieldEventListener) iterator.next()).handle(new FieldEvent(
								new PathBuilder(_fid, 0d, getFrame().getRect().getHeight(), 1d)));
					}
				}
			}
		}
	}

	public ParagraphFormat getParagraphFormat() {
		return _paragraphFormat;
	}

	void setParagraphFormat(ParagraphFormat value) {
		// The outgoing format is detached before it is replaced.
		if (_paragraphFormat != null) {
			_paragraphFormat.detach();
		}

		_paragraphFormat = value;
	}

	public PortionList getPortions() {
		return _portions;
	}

	/**
	 * Moves the add/remove subscriptions from the old list to the new one. Portions already in the
	 * new list are attached but not laid out, then layout listeners are notified.
	 */
	public void setPortions(PortionList value) {
		if (_portions != null) {
			_portions.addedEvent.remove(collectionAddedHandler);
			_portions.removedEvent.remove(collectionRemovedHandler);
		}

		_portions = value;
		Iterator iterator = _portions.getItems().iterateItems();
		while (iterator.hasNext()) {
			attachPortion((Portion) iterator.next());
		}

		if (_portions != null) {
			_portions.addedEvent.add(collectionAddedHandler);
			_portions.removedEvent.add(collectionRemovedHandler);
		}

		notifyLayoutChanged();
	}

	public Point2 getFirstPosition() {
		// An empty paragraph reports the origin.
		if (getPortions().size() > 0) {
			return getPortions().getAt(1).getPosition();
		} else {
			return new Point2(0d, 0d);
		}
	}

	public Rectangle2 getBounds() {
		if (_bounds == null) {
			computeBounds();
		}

		return _bounds;
	}

	public FieldSource getFrame() {
		return _frame;
	}

	// whether any portion is not on the same line as the one before it
	final boolean hasLineBreaks() {
		if (getPortions().size() < 2) {
			return false;
		}

		double _c1 = getPortions().getAt(1).getBounds().getBottom();
		Iterator iterator = getPortions().getItems().iterateItems();
		while (iterator.hasNext()) {
			Portion _pOuter = (Portion) iterator.next();
			double _c2 = NumberUtils.max(0.5, _pOuter.getRun().getFontSize() / 2);

			if (!ComparisonUtils.approxEquals(_c1, _pOuter.getBounds().getBottom(), _c2)) {
				return true;
			}

			_c1 = _pOuter.getPosition().getY();
		}

		return false;
	}

	public ClassId getBorderBefore() {
		return _borderBefore;
	}

	public void setBorderBefore(ClassId value) {
		_borderBefore = value;
	}

	public ClassId getBorderAfter() {
		return _borderAfter;
	}

	public void setBorderAfter(ClassId value) {
		_borderAfter = value;
	}

	public TextParagraph() {
		initializeWithText(StringUtils.Empty);
	}

	void setVerticalAlignmentInternal(int value) {
		super.setVerticalAlignment(value);
	}

	void setHorizontalAlignmentInternal(int value) {
		super.setHorizontalAlignment(value);
	}

	void setTextContent(String value) {
		// The cache holds the normalized value while the single remaining portion gets the raw
		// value; portions beyond the first are dropped.
		_text = ComparisonUtils.normalize(value);
		if (getPortions().size() > 0) {
			clearExtraPortions();
			getPortions().getAt(1).setText(value);
		}
	}

	// Collects the glyphs of the first portion that lie on the line at the given
	// point, have the given rotation and are close to the hit glyph.
	ItemList<TextRun> findGlyphsAt(double x, double y, double rotation) {
		ItemList<TextRun> items = new ItemList<TextRun>();
		// Returns an empty list when the first portion has no text run.
		if (getPortions().getAt(1).getTextRun() == null) {
			return items;
		}

		ItemMap<Double, TextRun> leftEdges = new ItemMap<Double, TextRun>();
		ItemMap<Double, TextRun> hits = new ItemMap<Double, TextRun>();
		ItemList<TextRun> glyphs = getPortions().getAt(1).getTextRun().contentStream.getGlyphs();

		Rectangle2 r = new Rectangle2(x, y, x, y);
		// Half the font size: with size 10, a glyph counts as on the line when its origin is
		// within 5 of y.
		double lineHeight = 500.0F * getParagraphFormat().getFontSize() / 1000.0F;

		Iterator iterator = glyphs.iterateItems();
		while (iterator.hasNext()) {
			TextRun glyph = (TextRun) iterator.next();
			// only handle equal rotations.
			if (!ComparisonUtils.approxEquals(rotation,
					Converter.convert(Converter.convert(glyph.getTextMatrix().getRotation())), 0.01)) {
				continue;
			}

			double origin = glyph.getCharY(0);
			if (NumberUtils.abs(origin - y) > lineHeight) // not on the same line
			{
				continue;
			}

			double left = glyph.getCharX(0);
			double right = left + glyph.getWidth2(true);

			// Keeps the first glyph seen at each left edge; only glyphs whose span contains x
			// become hits, and r tracks the last hit's span.
			if (!leftEdges.containsKey(left)) {
				leftEdges.addItem(left, glyph);
			}

			if (left > x || x > right) {
				continue;
			}

			r = new Rectangle2(left, origin, right, origin);
			if (!hits.containsKey(left)) {
				hits.addItem(left, glyph);
			}
		}

		Double[] keys = new Double[leftEdges.size()];
		leftEdges.getKeys().copyTo(keys, 0);
		// extend to the right with nearby glyphs
		Iterator entries = leftEdges.iterateEntries();
		while (entries.hasNext()) {
			MapEntry<Double, TextRun> left = (MapEntry<Double, TextRun>) entries.next();
			// Each left edge within 5 times the font size of r's right (50 at size 10) joins the
			// hits and moves r's right edge.
			if (NumberUtils.abs(left.getKey() - r.getRight()) > 5 * getParagraphFormat().getFontSize()) {
				continue;
			}

			if (!hits.containsKey(left.getKey())) {
				hits.addItem(left.getKey(), left.getValue());
			}

			double right = left.getKey() + left.getValue().getWidth2(true);
			r = new Rectangle2(r.getLeft(), r.getBottom(), right, r.getTop());
		}

		// extend to the left with nearby glyphs
		for (int i = keys.length - 1; i >= 0; i--) {
			double key = keys[i];
			double left = leftEdges.get_Item(key).getCharX(0);

			if (NumberUtils.abs((left + leftEdges.get_Item(key).getWidth2(true)) - r.getLeft()) > 5
					* getParagraphFormat().getFontSize())
			{
				continue;
			}

			if (!hits.containsKey(key)) {
				hits.addItem(key, leftEdges.get_Item(key));
			}

			r = new Rectangle2(left, r.getBottom(), r.getRight(), r.getTop());
		}

		Iterator hitEntries = hits.iterateEntries();
		while (hitEntries.hasNext()) {
			items.addItem(((MapEntry<Double, TextRun>) hitEntries.next()).getValue());
		}

		return items;
	}

	/**
	 * The paragraph marker is always replaced, but it only reaches portions whose own marker text
	 * is blank or whose index is unset.
	 */
	public void setMarker(String text, int level) {
		setMarkerText(text);
		setMarkerIndex(level);
		Iterator iterator = _portions.getItems().iterateItems();
		while (iterator.hasNext()) {
			Portion _pOuter = (Portion) iterator.next();
			if (StringUtils.isBlank(_pOuter.getMarkerText())) {
				_pOuter.setMarkerText(text);
			}

			if (_pOuter.getMarkerIndex() == Integer.MIN_VALUE) {
				_pOuter.setMarkerIndex(level);
			}
		}
	}

	/**
	 * Collapses into one portion on the target, which must already hold at least one. The first
	 * origin found is copied onto it, then the text, action clone, format, borders and marker.
	 */
	void copyInto(TextParagraph _target) {
		_target.setDisplay(getDisplay());
		_target.setStroke(getStroke());
		Iterator iterator = getPortions().getItems().iterateItems();
		while (iterator.hasNext()) {
			Portion e = (Portion) iterator.next();
			if (e.getOrigin() != null) {
				_target.getPortions().getAt(1).copyOrigin(e.getOrigin());
				break;
			}
		}

		// The joined text, with any line separators, becomes the target's single portion.
		_target.setTextContent(getText());

		_target.setAction(ValueUtils.cast(getAction().deepClone(), Action.class));
		_target.getParagraphFormat().copyFrom(getParagraphFormat());
		_target.setBorderBefore(getBorderBefore());
		_target.setBorderAfter(getBorderAfter());
		_target.setMarker(getMarkerText(), getMarkerIndex());
	}

	void copyPortionsInto(TextParagraph _target) {
		_target.setDisplay(getDisplay());
		_target.setStroke(getStroke());

		// Brings the cache up to date so the target receives the current joined text.
		if (_textDirty) {
			rebuildText();
		}

		_target._text = _text;

		// Empties the target one remove at a time, each firing its removed handler, before adding
		// fresh copies.
		for (int i = _target.getPortions().size(); i >= 1; i--) {
			_target.getPortions().removeAt(1);
		}

		Iterator iterator = getPortions().getItems().iterateItems();
		while (iterator.hasNext()) {
			Portion e = (Portion) iterator.next();
			// Each source portion becomes a new portion with its origin, text, run and marker
			// copied, keeping the portion structure intact.
			Portion portion = new Portion();
			if (e.getOrigin() != null) {
				portion.copyOrigin(e.getOrigin());
			}

			portion.setText(e.getText());
			portion.getRun().copyFrom(e.getRun());
			portion.setMarkerText(e.getMarkerText());
			portion.setMarkerIndex(e.getMarkerIndex());
			_target.getPortions().add(portion);
		}

		_target.setAction(ValueUtils.cast(getAction().deepClone(), Action.class));
		_target.getParagraphFormat().copyFrom(getParagraphFormat());
		_target.setBorderBefore(getBorderBefore());
		_target.setBorderAfter(getBorderAfter());
		_target.setMarker(getMarkerText(), getMarkerIndex());
	}

	@Override
	public Object deepClone() {
		TextParagraph _clone = new TextParagraph();
		copyInto(_clone);
		return _clone;
	}

	/**
	 * Produces a copy that keeps one portion per source portion.
	 */
	public Object copyParagraph() {
		TextParagraph _clone = new TextParagraph();
		copyPortionsInto(_clone);
		return _clone;
	}
}
