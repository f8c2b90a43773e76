package com.belvovio.search.internal.core.graphics.imaging.internal.transform;

import com.belvovio.search.internal.imaging.Color2;
import com.belvovio.search.internal.imaging.FontDescriptor;
import com.belvovio.search.internal.core.graphics.imaging.ParagraphFormat;
import com.belvovio.search.internal.imaging.Point2;
import com.belvovio.search.internal.imaging.RasterImage;
import com.belvovio.search.internal.core.graphics.imaging.asynctask.AsyncAction;
import com.belvovio.search.internal.core.graphics.imaging.asynctask.AsyncContext;
import com.belvovio.search.internal.core.graphics.imaging.asynctask.AsyncFunc;
import com.belvovio.search.internal.core.graphics.imaging.asynctask.AsyncTask;
import com.belvovio.search.internal.core.graphics.imaging.asynctask.AsyncTasks;
import com.belvovio.search.internal.core.graphics.imaging.coreexceptions.imageformats.InvalidTypeException;
import com.belvovio.search.internal.core.graphics.imaging.internal.Exceptions.RegexTimeoutException;
import com.belvovio.search.internal.core.graphics.imaging.internal.arrays.ArrayConverter;
import com.belvovio.search.internal.core.graphics.imaging.internal.context.TextContext;
import com.belvovio.search.internal.c.a.i.internal.nodes.ByteArrayField;
import com.belvovio.search.internal.c.a.i.internal.nodes.StringField;
import com.belvovio.search.internal.pdf.internal.serialization.DocumentContext;
import com.belvovio.search.internal.pdf.internal.serialization.GenericList;
import com.belvovio.search.internal.core.graphics.imaging.internal.events.ChangeHandler;
import com.belvovio.search.internal.core.graphics.imaging.internal.functional.operations.UnaryOperation;
import com.belvovio.search.internal.c.a.i.internal.calendar.Culture;
import com.belvovio.search.internal.core.graphics.imaging.internal.io.ByteWriter;
import com.belvovio.search.internal.c.a.i.internal.txt2.FontRecord;
import com.belvovio.search.internal.c.a.i.internal.txt2.PsDescriptor;
import com.belvovio.search.internal.c.a.i.internal.txt2.Txt2Resource;
import com.belvovio.search.internal.core.graphics.imaging.internal.license.LicenseManager;
import com.belvovio.search.internal.core.graphics.imaging.internal.license.LicenseState;
import com.belvovio.search.internal.core.graphics.imaging.internal.licensing.LicenseChecker;
import com.belvovio.search.internal.c.a.i.internal.imageformats.LayerPainter;
import com.belvovio.search.internal.c.a.i.internal.imageio.PsdImage;
import com.belvovio.search.internal.c.a.i.internal.imageio.TextRenderer;
import com.belvovio.search.internal.core.graphics.imaging.internal.regex.CssFontParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.Char;
import com.belvovio.search.internal.c.a.i.internal.arrays.Converter;
import com.belvovio.search.internal.c.a.i.internal.arrays.FloatHash;
import com.belvovio.search.internal.core.graphics.imaging.internal.runtime.IntParser;
import com.belvovio.search.internal.c.a.i.internal.arrays.MathUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.SystemArray;
import com.belvovio.search.internal.core.graphics.imaging.internal.runtime.VoidType;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.ByteStream;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.DictAccess;
import com.belvovio.search.internal.core.graphics.imaging.internal.styles.EditableTextFormat;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.FontSet;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.StyleDictReader;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.TextFormat;
import com.belvovio.search.internal.c.a.i.internal.pdftokens.TextRun;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.search.internal.core.graphics.imaging.internal.textencoding.EncodingFactory;
import com.belvovio.search.internal.layout.LayoutBlock;
import com.belvovio.search.internal.layout.RunData;
import com.belvovio.search.internal.core.graphics.imaging.internal.textlayout.TextStyle;
import com.belvovio.search.internal.core.graphics.imaging.internal.typeutils.TypeUtils;
import com.belvovio.search.internal.core.graphics.imaging.system.Disposable;
import com.belvovio.search.internal.core.graphics.imaging.system.Threading.ThreadHelper;
import com.belvovio.search.internal.core.graphics.imaging.system.Threading.WaitHandle;
import com.belvovio.search.internal.core.graphics.imaging.system.collections.Generic.Dictionary2;
import com.belvovio.search.internal.core.graphics.imaging.system.collections.Generic.ObjectList;

import java.util.Iterator;

/**
 * Represents a text element of an image layer.
 */
public final class PdfTextElement extends TextElementBase {
	/**
	 * Windows-1251 encoding
	 */
	private static final Encoding encodingWin1251 = EncodingFactory.getEncoding("Windows-1251");

	/**
	 * Utf16Be encoding
	 */
	private static final Encoding encodingUtf16Be = EncodingFactory.getEncoding("utf-16BE");

	/**
	 * Font record
	 */
	private final FontRecord fontRecord;

	/**
	 * Document context
	 */
	private DocumentContext documentContext = null;

	/**
	 * Style reader
	 */
	private StyleDictReader styleReader;

	/**
	 * True if the document content has changed
	 */
	private boolean contentLoaded = false;

	/**
	 * True if size is changed
	 */
	private boolean sizeChanged = false;

	/**
	 * Txt2 resource
	 */
	private Txt2Resource txt2Resource;

	/**
	 * Initializes a new instance of the {@link PdfTextElement} class.
	 * 
	 * @param layer
	 *            The layer.
	 * @param textContext
	 *            Text context
	 * @param fontRecord
	 *            Font record
	 */
	public PdfTextElement(PsdLayer layer, TextContext textContext,  FontRecord fontRecord) {
		super(layer, textContext);

		this.fontRecord = fontRecord;

		registerListeners();
	}

	/**
	 * Gets font of the current text element.
	 * 
	 * @return Current font.
	 */
	@Override
	public FontDescriptor getFont() {
		return resolveFont(new String[] { getRawText() }, sizeChanged, (float)0);
	}

	/**
	 * Gets the fill color of the text.
	 * 
	 * @return Fill color.
	 */
	@Override
	public Color2 getDocumentBounds() {
		String text = getRawText();

		int start = StringHelper.indexOf(text, "/FillColor", (short) 4);
		if (start != -1) {
			int open = StringHelper.indexOf(text, "[", start, (short) 4);
			int end = StringHelper.indexOf(text, "]", start, (short) 4);
			String[] components = StringHelper.split(StringHelper.trim(StringHelper.substring(text, open + 1, end - open - 2)), ' ');

			return parseColor(components);
		}

		return Color2.createEmpty();
	}

	/**
	 * Gets font name.
	 * 
	 * @return Font name
	 */
	@Override
	public String getFontName() {
		String fontName = StringHelper.EMPTY;

		if (this.fontRecord != null) {
			for (PsDescriptor psDescriptor : this.fontRecord.getSecondItems()) {
				if (TypeUtils.isInstance(psDescriptor, StringField.class)) {
					return ((StringField)psDescriptor).getValue();
				}
			}
		}

		return fontName;
	}

	/**
	 * Sets font name.
	 * 
	 * @param value
	 *            Font name
	 */
	@Override
	public void setFontName(String value) {
		if (this.fontRecord != null) {
			for (PsDescriptor psDescriptor : this.fontRecord.getSecondItems()) {
				if (TypeUtils.isInstance(psDescriptor, StringField.class)) {
					((StringField)psDescriptor).setValue(StringHelper.concat(new String[] { value, Char.of('\u0000') }));
					break;
				}
			}
		}
	}

	/**
	 * Gets text element transformation matrix
	 */
	public final double[] getMatrix() {
		return this.fontRecord != null ? this.fontRecord.getMatrix() : null;
	}

	/**
	 * Sets text element transformation matrix
	 */
	public final void setMatrix(double[] value) {
		if (this.fontRecord != null) {
			this.fontRecord.setMatrix(value);
		}
	}

	/**
	 * Gets a paragraph format.
	 *  
	 * @return The paragraph format.
	 */
	@Override
	public ParagraphFormat getParagraphFormat() {
		String text = getRawText();
		ParagraphFormat paragraphFormat = new ParagraphFormat();
		paragraphFormat.setLineAlignment(0);
		int start = StringHelper.indexOf(text, "/Justification", 0, (short) 4);

		if (start != -1) {
			int end = StringHelper.indexOf(text, "/", start + 14, (short) 4);
			if (end != -1) {
				int alignment = IntParser.parse(StringHelper.trim(StringHelper.substring(text, start + 14, end - start - 14)));

				if (alignment == 2) {
					paragraphFormat.setLineAlignment(1);
				} else if (alignment == 1) {
					paragraphFormat.setLineAlignment(2);
				}
			}
		}

		return paragraphFormat;
	}

	public final DocumentContext getDocumentContext() {
		return documentContext;
	}

	public final StyleDictReader getStyleReader() {
		return styleReader;
	}

	public final boolean getSizeChanged() {
		return this.sizeChanged;
	}

	/**
	 * Updates text and repaints it.
	 * 
	 * @param newText
	 *            New text.
	 * @param position
	 *            The position.
	 * @param fontSize
	 *            Size of the font.
	 * @param color
	 *            The color.
	 */
	@Override
	public void updateText(String newText, Point2 position, float fontSize, Color2 color) {
		int localLicenseStatus = LicenseChecker.getLicenseStatus(getLayer());
		if ((localLicenseStatus == 0 && LicenseManager.getStatus() == LicenseState.Licensed) || localLicenseStatus == 2) {
			applyText(newText, position, fontSize, color);
		} else {
			throw new InvalidTypeException("Update text is supported only in licensed mode");
		}
	}

	private void applyText(String text, Point2 position, float fontSize, Color2 color) {
		boolean positionIsSame = position.getY() == getLayer().getTop() && position.getX() == getLayer().getLeft();

		boolean fillColorIsSame = Color2.areEqual(getDocumentBounds(), color);
		if (!positionIsSame) {
			int oldHeight = getLayer().getHeight();
			int oldWidth = getLayer().getWidth();
			getLayer().setTop(position.getY());
			getLayer().setLeft(position.getX());
			getLayer().setBottom(getLayer().getTop() + oldHeight);
			getLayer().setRight(getLayer().getLeft() + oldWidth);
			if (this.fontRecord != null) {
				this.fontRecord.getMatrix()[4] = Converter.toDouble(Integer.valueOf(getLayer().getLeft()));
				this.fontRecord.getMatrix()[5] = Converter.toDouble(Integer.valueOf(getLayer().getTop()));
			}
		}

		PsdLayer[] layers = getLayersWriter().getLayers();

		if (layers.length > 0) {
			PsdLayer actualLayer = layers[0];
			if (actualLayer.getWidth() <= 0 || actualLayer.getHeight() <= 0) {
				for (int i = 1; i < layers.length; i++) {
					if (layers[i].getWidth() > 0 && layers[i].getHeight() > 0) {
						actualLayer = layers[i];
						break;
					}
				}
			}

			if (actualLayer.getWidth() > 0 && actualLayer.getHeight() > 0) {
				findTxt2Resource();
				setPlainText(StringHelper.replace(text, "\r", StringHelper.EMPTY));

				String content = getContent();
				String[] contentRef = new String[] { content };
				replaceText(contentRef, text);
				replaceFillColor(contentRef, color);
				content = contentRef[0];
				this.sizeChanged = MathUtil.abs(getFont().getSize() - fontSize) > 0.1;

				documentContext.getPage().getRunData().getDefaultRunData().getLayoutBlock().getTextStyle().setFontSize(fontSize);
				((LayoutBlock)documentContext.getPage().getRunData().getRunArray().get(0)).getLayoutStyle().getTextStyle().setFontSize(fontSize);

				if (txt2Resource != null) {
					setItemColor(text, fontSize, color);
				}

				contentRef[0] = content;
				resolveFont(contentRef, this.sizeChanged, fontSize);
				content = contentRef[0];
				setContent(content);

				TextElement textElement = (TextElement)getLayer();
				String rest = text;
				TextRun[] runs = textElement.getOutline().getRuns();

				for (int i = 0; i < runs.length; i++) {
					TextRun run = runs[i];

					if (!fillColorIsSame) {
						run.getFormat().setColor(color);
					}

					if (this.sizeChanged) {
						run.getFormat().setFontSize(fontSize);
					}

					if (rest.length() > 0) {
						String runText = run.getText();
						int length;
						if (runText.length() == 0) {
							length = 1;
						} else {
							length = Math.min(runText.length(), rest.length());
						}

						String arrayToHighlight = StringHelper.substring(rest, 0, length);

						// A piece starting with a line break ends right after its first line break
						if (StringHelper.startsWith(arrayToHighlight, "\r") && !StringHelper.endsWith(arrayToHighlight, "\r")) {
							length = StringHelper.indexOf(arrayToHighlight, "\r", (short) 4) + 1;
							arrayToHighlight = StringHelper.substring(rest, 0, length);
						}

						run.setText(arrayToHighlight);
						rest = StringHelper.substring(rest, length, rest.length() - length);
					} else {
						int count = runs.length - i;
						for (int j = 0; j < count; j++) {
							textElement.getOutline().removeRun(i);
						}

						break;
					}

					if (i == runs.length - 1 && rest.length() > 0) {
						if (StringHelper.startsWith(rest, "\r")) {
							Iterator iterator = TextRunUtils.splitLines(rest).iterator();

							try {
								while (iterator.hasNext()) {
									TextRun textRun = (TextRun)iterator.next();
									TextFormat textFormat = textRun.getFormat();
									textFormat.setColor(color);
									textFormat.setFontSize(fontSize);
									((EditableTextFormat)textFormat).setFontName(run.getFormat().getFontName());
									textFormat.setFontSize(run.getFormat().getSize());
									((EditableTextFormat)textFormat).setLanguage(run.getFormat().getLanguage());
									textElement.getOutline().addRun(textRun);
								}
							} finally {
								if (TypeUtils.isInstance(iterator, Disposable.class)) {
									((Disposable)iterator).dispose();
								}
							}
						} else {
							run.setText(StringHelper.concat(new String[] { run.getText(), rest }));
						}

						rest = StringHelper.EMPTY;
					}
				}

				setFontName(text);

				textElement.getOutline().commit();
			} else {
				throw new InvalidTypeException("Image contains no background layer");
			}
		} else {
			throw new InvalidTypeException("Image contains no layers");
		}
	}

	public static String replaceFillColor(String[] content, Color2 color) {
		int i = StringHelper.indexOf(content[0], "/FillColor", (short) 4);

		if (i != -1) {
			int begin = StringHelper.indexOf(content[0], "[", i, (short) 4);
			int end = StringHelper.indexOf(content[0], "]", i, (short) 4);

			content[0] = StringHelper.removeRange(content[0], begin + 2, end - begin - 3);
			String newColor = StringHelper.concat(new String[] { formatColorComponent(color.getA() & 0xff),
					formatColorComponent(color.getR() & 0xff),
					formatColorComponent(color.getG() & 0xff),
					formatColorComponent(color.getB() & 0xff) });

			content[0] = StringHelper.insert(content[0], begin + 2, newColor);
			return newColor;
		}

		return StringHelper.EMPTY;
	}

	public final void layoutText(boolean adjust) {
		TextElement textElement = (TextElement)getLayer();

		RasterImage image = null;
		boolean success = false;
		try {
			image = new TextRenderer(textElement).layout(true);
			int localLicenseStatus = LicenseChecker.getLicenseStatus(image);
			if ((localLicenseStatus != 0 || LicenseManager.getStatus() != LicenseState.Licensed) && localLicenseStatus != 2) {
				throw new InvalidTypeException("Update text is supported only in licensed mode");
			}

			ParagraphFormat format = textElement.getParagraphFormat();
			PsdLayer layer = getLayer();
			if (format != null && adjust) {
				if (format.getLineAlignment() == 2) {
					layer.setLeft(layer.getLeft() + (textElement.getWidth() - image.getWidth()));
				} else if (format.getLineAlignment() == 1) {
					layer.setLeft(layer.getLeft() + (textElement.getWidth() - image.getWidth()) / 2);
				}
			}

			layer.setBottom(layer.getTop() + image.getHeight());
			layer.setRight(layer.getLeft() + image.getWidth());
			LayerPainter painter = new LayerPainter(image, layer);
			if (image.getCache().isValid()) {
				image.readPixelsWithCallback(image.getCache(), painter);
			}

			textElement.setResource(image);
			layer.setNeedsRefresh(true);
			success = true;

		} finally {
			if (!success && image != null) {
				textElement.setResource(null);
				image.close();
			}
		}
	}

	public final void bindDocument(DocumentContext documentContext) {
		if (this.fontRecord != null) {
			for (int i = 0; i < this.fontRecord.getSecondItems().length; i++) {
				if (TypeUtils.isInstance(this.fontRecord.getSecondItems()[i], ByteArrayField.class)) {
					byte[] data = documentContext.getData();
					((ByteArrayField)this.fontRecord.getSecondItems()[i]).setData(data);
					parseStyleData(data);
				}
			}
		}
	}

	private static String formatColorComponent(int component) {
		float colorValue = (float)component / 255f;
		String floatString = "0.00000";
		String formattedValue = FloatHash.format(colorValue, floatString);
		formattedValue = StringHelper.replace(formattedValue, ",", ".");

		if (formattedValue.charAt(0) == '0' && component != 0) {
			formattedValue = StringHelper.removeRange(formattedValue, 0, 1);
		}

		return StringHelper.concat(new String[] { formattedValue, " " });
	}

	private void setItemColor(String text, double fontSize, Color2 color) {
		txt2Resource.setItemColor(this.fontRecord.findTextIndex(), text, fontSize, color);
	}

	public static byte[] encodeUtf16Escaped(String input, boolean allowSlash) {
		byte[] inputBytes = encodingUtf16Be.getBytes(input);
		ByteWriter writer = new ByteWriter();
		int length = inputBytes.length;
		for (int i = 0; i < length - 1; i += 2) {
			writer.writeByte(inputBytes[i]);
			if ((inputBytes[i] & 0xFF) == 0 && inputBytes[i + 1] == '(') {
				writer.writeByte((byte)'\\');
			}

			if ((inputBytes[i] & 0xFF) == 6 && inputBytes[i + 1] == '(') {
				writer.writeByte((byte)'\\');
			}

			if ((inputBytes[i] & 0xFF) == 0 && inputBytes[i + 1] == '/' && !allowSlash) {
				writer.writeByte((byte)'\\');
			}

			writeEscapedPair(inputBytes[i], inputBytes[i + 1], writer);
			writer.writeByte(inputBytes[i + 1]);
		}

		return writer.toArray();
	}

	private static void writeEscapedPair(byte byte1, byte byte2, ByteWriter writer) {
		if (byte1 == '\\') {
			byte byteToSkip = writer.getByte(writer.getLength() - 1);
			writer.setLength(writer.getLength() - 1);
			writer.writeByte((byte)'\\');
			writer.writeByte(byteToSkip);
		}

		if (byte2 == '\\' || byte2 == ')') {
			writer.writeByte((byte)'\\');
		}
	}

	private String getContent() {

		String content;

		if (this.contentLoaded) {
			byte[] data = documentContext.getData();
			content = encodingWin1251.getString(data, 0, data.length);
		} else {
			content = getRawText();
		}

		return content;
	}

	/**
	 * Replaces text
     *  
	 * @param entity the entity
	 * @param text the text
     */
	private static void replaceText(String[] entity, String text) {
		int offset = StringHelper.indexOf(entity[0], "/Text", (short) 4);
		int st = StringHelper.indexOf(entity[0], "(", offset, (short) 4);
		int startIndex = st + 3;
		int end = StringHelper.indexOf(entity[0], ")", startIndex + 1, (short) 4) - 3;
		byte[] bytes = encodeUtf16Escaped(text, false);
		String encodedText = encodingWin1251.getString(bytes, 0, bytes.length);
		entity[0] = StringHelper.removeRange(entity[0], startIndex, end - startIndex + 1);
		entity[0] = StringHelper.insert(entity[0], startIndex, encodedText);
	}

	private void findTxt2Resource() {
		if (getLayersWriter() != null && getLayersWriter().getResources() != null) {
			for (PsBlock block : getLayersWriter().getResources()) {
				if (TypeUtils.isInstance(block, Txt2Resource.class)) {
					this.txt2Resource = (Txt2Resource)block;
					return;
				}
			}
		}
	}

	private String getRawText() {
		String text = StringHelper.EMPTY;

		if (this.fontRecord != null) {
			for (PsDescriptor item : this.fontRecord.getSecondItems()) {
				if (TypeUtils.isInstance(item, ByteArrayField.class)) {
					byte[] data = ((ByteArrayField)item).getData();
					text = encodingWin1251.getString(data, 0, data.length);
				}
			}
		}

		if (StringHelper.isNullOrEmpty(text)) {
			throw new InvalidTypeException("Raw data is empty");
		}

		return text;
	}

	private static void pause(AsyncContext asyncContext) {
		ThreadHelper.sleep(500);
	}

	private FontDescriptor resolveFont(String[] content, boolean adjustExistingFont, float newSize) {
		ObjectList<String> fontNamesPrecise = new ObjectList<String>();
		ObjectList<String> fontNames = new ObjectList<String>();
		float fontSize = (float)10;
		ObjectList<String> notUsed = new ObjectList<String>();
		notUsed.addItem("AdobeInvisFont");
		notUsed.addItem("MyriadPro-Regular");

		Iterator iterator = this.styleReader.getFontSets().iterator();
		try {
			while (iterator.hasNext()) {
				FontSet fontSet = (FontSet)iterator.next();
				if (!notUsed.contains(fontSet.getName())) {
					fontNamesPrecise.addItem(fontSet.getName());
				}

				fontNames.addItem(fontSet.getName());
			}
		} finally {
			if (TypeUtils.isInstance(iterator, Disposable.class)) {
				((Disposable)iterator).dispose();
			}
		}

		if (adjustExistingFont) {
			fontSize = newSize;
		}

		int startIndex = StringHelper.indexOf(content[0], "/FontSize", 0, (short) 4);

		if (startIndex != -1) {
			int endIndex = StringHelper.indexOf(content[0], "/", startIndex + 9, (short) 4);
			if (endIndex != -1) {
				String[] text = new String[] { StringHelper.substring(content[0], startIndex + 9, endIndex - startIndex - 9) };
				text[0] = StringHelper.trim(text[0]);

				// The first task serves as a timeout for the regular expression task
				AsyncTask asyncTask1 = AsyncTasks.createTask(new AsyncAction() {
					@Override
					public void run(AsyncContext asyncContext) {
						PdfTextElement.pause(asyncContext);
					}
				});

				AsyncTask asyncTask2 = AsyncTasks.createTask(new AsyncFunc() {
					@Override
					public Object call(AsyncContext asyncContext) {
						return CssFontParser.match(text[0], "^\\d+(\\.\\d+)?").evaluate();
					}
				});

				AsyncTask[] tasks = new AsyncTask[] { asyncTask1, asyncTask2 };

				for (AsyncTask task : tasks) {
					task.runAsync();
				}

				WaitHandle.waitAll((WaitHandle[])ArrayConverter.cast(WaitHandle.class, SystemArray.asGenericList(tasks)).select(new UnaryOperation<AsyncTask, WaitHandle>() {
					@Override
					public WaitHandle apply(AsyncTask obj) {
						return obj.getHandle();
					}
				}).toArray());

				if (asyncTask2.isBusy()) {
					throw new RegexTimeoutException(StringHelper.concat(new String[] { "Regular Expression Timeout Exception. Text: '", text[0], "'." }));
				}

				String match = (String)asyncTask2.getResult();
				fontSize = FloatHash.parse(match, Culture.getInvariant());
				if (adjustExistingFont) {
					endIndex = StringHelper.indexOf(content[0], match, startIndex + 9, (short) 4);
					content[0] = StringHelper.removeRange(content[0], endIndex, match.length());
					String sizeText = StringHelper.replace(FloatHash.format(newSize, "0.0"), ",", ".");
					content[0] = StringHelper.insert(content[0], endIndex, sizeText);
				}
			}
		}

		if (fontNamesPrecise.size() > 0) {
			return new FontDescriptor(fontNamesPrecise.get_Item(0), fontSize);
		} else if (fontNames.size() > 0) {
			if (fontNames.size() == 2) {
				return new FontDescriptor(fontNames.get_Item(1), fontSize);
			}

			return new FontDescriptor(fontNames.get_Item(0), fontSize);
		}

		return null;
	}

	private Color2 parseColor(String[] components) {
		short colorMode = TypeUtils.cast(getLayer().getImage(), PsdImage.class).getColorMode();

		if (components.length == 5 && colorMode == 4) {
			int k = parseComponent(components[0]);
			int c = parseComponent(components[1]);
			int m = parseComponent(components[2]);
			int y = parseComponent(components[3]);
			int b = parseComponent(components[4]);

			return Color2.fromArgb(k, (255 - c) * (255 - b) / 255, (255 - m) * (255 - b) / 255, (255 - y) * (255 - b) / 255);
		}

		if (components.length == 4) {
			return Color2.fromArgb(parseComponent(components[0]), parseComponent(components[1]), parseComponent(components[2]), parseComponent(components[3]));
		}

		throw new InvalidTypeException("Error parsing color component data");
	}

	private static int parseComponent(String component) {
		char c1 = component.charAt(0);
		if (c1 == '.') {
			component = StringHelper.insert(component, 0, "0");
		}

		float colorComponent = FloatHash.parse(component, Culture.getInvariant()) * 255f;
		return TypeUtils.toInt(colorComponent);
	}

	private void setContent(String content) {
		setFieldData(encodingWin1251.getBytes(content));
	}

	private void setFieldData(byte[] data) {
		if (this.fontRecord != null) {
			for (PsDescriptor field : this.fontRecord.getSecondItems()) {
				if (TypeUtils.isInstance(field, ByteArrayField.class)) {
					((ByteArrayField)field).setData(data);
				}
			}
		}
	}

	private void registerListeners() {
		if (this.fontRecord != null) {
			ChangeHandler eventUdpContent = new ChangeHandler<PdfTextElement, VoidType>(this) {
				@Override
				protected void invoke(PdfTextElement pdfTextElement, Object sender, VoidType args) {
					PdfTextElement.this.markContentLoaded();
				}
			};

			for (PsDescriptor item : this.fontRecord.getSecondItems()) {
				if (TypeUtils.isInstance(item, ByteArrayField.class)) {
					parseStyleData(((ByteArrayField)item).getData());
					documentContext.listeners.addListener(eventUdpContent);
				}
			}
		}
	}

	private void parseStyleData(byte[] data) {
		ByteStream stream = new ByteStream(data);
		Dictionary2 dict = (Dictionary2)new DictAccess(stream)
		.parse();

		this.documentContext = new DocumentContext(dict);
		this.styleReader = new StyleDictReader(dict);

		assignFontIndexes(this.documentContext.getPage().getRunData());
	}

	private void markContentLoaded() {
		this.contentLoaded = true;
	}

	private static void assignFontIndexes(RunData runData) {
		GenericList layoutBlocks = runData.getRunArray();

		for (int i = 0, n = layoutBlocks.getCount(); i < n; i++) {
			TextStyle textStyle = ((LayoutBlock)layoutBlocks.get(i)).getLayoutStyle().getTextStyle();

			textStyle.setFontIndex(textStyle.getAttribute(Integer.class, "Font").intValue());
		}
	}
}
