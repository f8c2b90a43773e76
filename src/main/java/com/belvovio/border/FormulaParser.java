/*
 * Parses spreadsheet formula text into a token tree and compiles it to bytes, and resolves the
 * sheet, external-link, defined-name and error-literal references the tokens need. parseExpression
 * scans the characters once, keeps the pending operand either as a slice of input or in
 * tokenBuilder, builds number literals digit by digit, and pushes operands and operators onto
 * operandStack in text order. Closing characters and the end of input call parsePrecedence, which
 * pops the stack backwards and binds operators by precedence through ChainNode links into one
 * tree. parseChars then runs resolve, CompiledBuffer.begin and emit in that order. All scanner
 * state lives in fields, so reset runs before each parse and one instance handles one formula at a
 * time.
 */
package com.belvovio.border;

import com.belvovio.border.common.util.ErrorLogger;
import com.belvovio.border.common.util.Maps;
import com.belvovio.border.common.util.Names;
import com.belvovio.border.common.util.PathUtil;
import com.belvovio.border.common.util.ValueBoxer;
import com.belvovio.border.system.text.StringHelper;
import com.belvovio.border.system.text.TextBuilder;
import com.belvovio.border.system.text.collections.ListHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

class FormulaParser extends ParserBase {
	byte mode;
	/**
	 * Result-type code reported through getTypeCode; it starts at 64, and the type overrides below
	 * set it to 64 or 32.
	 */
	int typeCode;
	/**
	 * getTypeCode reports 96 instead of 64 only while arrayAllowed and inArray are both true.
	 */
	boolean inArray;
	boolean arrayAllowed;
	boolean inFunction;
	boolean inArrayLiteral;
	boolean useR1C1;
	/**
	 * When false, findDefinedName accepts only names from links whose own name is blank, and a
	 * cached hit must pass the same test again.
	 */
	boolean allowAnyName;
	/**
	 * Built lazily by loadNames: each sheet name, and each name resolveName later resolves, maps
	 * to its NameRef, and a "#REF!" entry may be added. hasName and getCellRef scan the sheets
	 * directly while it is null.
	 */
	private HashMap nameCache;
	/**
	 * Maps file names, paths and bracketed link numbers to link indexes; built on the first
	 * resolveExternalIndex call and extended when that call creates a link.
	 */
	private HashMap externalRefIndex;
	/**
	 * Built on the first getErrorCode call from the workbook's error strings, each prefixed with
	 * '#'.
	 */
	private HashMap errorCodeMap;
	/**
	 * Name text to the token that findDefinedName built or putDefinedName stored; created with
	 * capacity 8 on first use.
	 */
	private HashMap definedNameCache;
	/**
	 * Upper-cased localized error texts for tryMatchErrorTable, built at the first '#' while
	 * errorLiterals is set; an empty array means that table is not used.
	 */
	private char[][] errorTokens;
	/**
	 * Directory prefix with backslash separators that resolveExternalIndex strips, so link targets
	 * under it are keyed relative to it; null when no non-empty directory is found.
	 */
	private String fileBasePath;
	/**
	 * Starts true; it turns false once a "#REF!" entry is stored in nameCache, after which
	 * loadNames is not called again and getRefErrorRef reads the stored entry.
	 */
	private boolean cacheEnabled;
	/**
	 * Operands and operators in text order; parsePrecedence reduces it from the top, and a
	 * finished parse leaves at most one token.
	 */
	private final Stack operandStack;
	/**
	 * Saved outer values of markDepth while '@' marks are nested.
	 */
	private final Stack markStack;
	/**
	 * Characters being scanned; only indexes from the start passed to reset up to endIndex are
	 * read.
	 */
	private char[] input;
	private int endIndex;
	/**
	 * Index of the character being handled. Cases that consume more than one character advance it
	 * themselves, and the loop adds one after every case.
	 */
	private int pos;
	/**
	 * Start of the pending operand text; flushToken pushes input[tokenStart, pos) and moves it to
	 * pos + 1, so the character that ended a token is never part of the next one.
	 */
	private int tokenStart;
	/**
	 * Holds the pending operand text once it can no longer be a plain slice of input, e.g. after a
	 * doubled quote or a dropped bracket; inToken says it is in use, and while it is, ordinary
	 * characters are appended to it instead of extending the slice.
	 */
	private StringBuilder tokenBuilder;
	private boolean inToken;
	/**
	 * True while the pending token is read as a number literal; resetNumber clears it, and because
	 * tokenStart does not move, the characters read so far are then pushed as name text.
	 */
	private boolean isNumber;
	/**
	 * Significant digits kept so far in intPart and fracPart together; leading zeros are not
	 * counted, and no more digits are kept once it reaches 15.
	 */
	private int digitCount;
	/**
	 * -1 until the first integer digit; then at most 15 significant digits.
	 */
	private long intPart;
	/**
	 * Integer digits after the first 15, applied later as a power of ten.
	 */
	private int skippedDigits;
	/**
	 * -1 until a decimal separator starts the fraction, then the kept fraction digits read as one
	 * integer.
	 */
	private long fracPart;
	/**
	 * Fraction digits read, leading zeros included, which gives the divisor for fracPart.
	 */
	private int fracDigits;
	/**
	 * -1 until an exponent letter, then the exponent's magnitude, with negativeExponent giving its
	 * sign; flushToken treats a value of 0 as no exponent.
	 */
	private int exponent;
	private boolean negativeExponent;
	/**
	 * operandStack size recorded by the innermost '@' mark, or -1 when no mark is active; the
	 * token pushed at that depth is the marked one.
	 */
	private int markDepth;

	/**
	 * Starts with typeCode 64, every number field in its unset form and no mark active; the caches
	 * stay null until first use.
	 */
	public FormulaParser(ParseOptions options, int kind, boolean isArray, int maxArgs, boolean allowNames) {
		super(options, kind, isArray, maxArgs, allowNames);
		this.mode = (byte) -1;
		this.typeCode = 64;
		this.inArray = false;
		this.arrayAllowed = false;
		this.inFunction = false;
		this.inArrayLiteral = false;
		this.useR1C1 = false;
		this.allowAnyName = true;
		this.cacheEnabled = true;
		this.operandStack = new Stack();
		this.markStack = new Stack();
		this.digitCount = 0;
		this.intPart = -1L;
		this.skippedDigits = 0;
		this.fracPart = -1L;
		this.fracDigits = 0;
		this.exponent = -1;
		this.negativeExponent = false;
		this.markDepth = -1;
	}

	/**
	 * Forwards with allowNames set to the inverse of options.isLenient().
	 */
	public FormulaParser(ParseOptions options, int kind, boolean isArray, int maxArgs) {
		this(options, kind, isArray, maxArgs, !options.isLenient());
	}

	/**
	 * Also sets maxArgs to 255.
	 */
	public FormulaParser(ParseOptions options, int kind, boolean isArray) {
		this(options, kind, isArray, 255, !options.isLenient());
	}

	/**
	 * initFrom runs after the whole constructor chain, so it sees the defaults set there.
	 */
	public FormulaParser(Worksheet worksheet, int kind, boolean isArray) {
		this(worksheet.getOptions(), kind, isArray);
		initFrom(worksheet);
	}

	/**
	 * Each cache is cleared and dropped only if it exists, so a second call does nothing beyond
	 * the base-class step.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (nameCache != null) {
			nameCache.clear();
			nameCache = null;
		}

		if (externalRefIndex != null) {
			externalRefIndex.clear();
			externalRefIndex = null;
		}

		if (errorCodeMap != null) {
			errorCodeMap.clear();
			errorCodeMap = null;
		}

		if (definedNameCache != null) {
			definedNameCache.clear();
			definedNameCache = null;
		}

		this.errorTokens = (char[][]) null;
	}

	/**
	 * Builds one of two fixed layouts. isShort gives 7 bytes with 5 at index 0, type at 2,
	 * firstValue as a short at 3 and the low byte of secondValue at 5; otherwise 15 bytes with 7
	 * at index 0, type at 4, firstValue as an int at 5 and secondValue as a short at 9. Every
	 * other byte stays zero, and values too wide for their slot are cut by the casts.
	 */
	public static byte[] createRecord(int firstValue, int secondValue, boolean isShort, byte type) {
		byte[] data;
		if (isShort) {
			data = new byte[7];
			data[0] = 5;
			data[2] = type;
			ValueBoxer.writeShort(data, 3, (short) firstValue);
			data[5] = (byte) secondValue;
		} else {
			data = new byte[15];
			data[0] = 7;
			data[4] = type;
			ValueBoxer.writeInt(data, 5, firstValue);
			ValueBoxer.writeShort(data, 9, (short) secondValue);
		}

		return data;
	}

	/**
	 * Each type override below runs the base-class step first and then sets typeCode:
	 * initValueType, resetValueType and applyValueType set 64, while the array steps and
	 * clearValueType set 32.
	 */
	@Override
	public void initValueType() {
		super.initValueType();
		this.typeCode = 64;
	}

	@Override
	public int getKind() {
		return 1;
	}

	@Override
	public void resetValueType() {
		super.resetValueType();
		this.typeCode = 64;
	}

	@Override
	public void initArrayType() {
		super.initArrayType();
		this.typeCode = 32;
	}

	@Override
	public void resetArrayType() {
		super.resetArrayType();
		this.typeCode = 32;
	}

	@Override
	public void markArrayType() {
		super.markArrayType();
		this.typeCode = 32;
	}

	@Override
	public void setArrayType() {
		super.setArrayType();
		this.typeCode = 32;
	}

	@Override
	public void applyArrayType() {
		super.applyArrayType();
		this.typeCode = 32;
	}

	@Override
	public void applyValueType() {
		super.applyValueType();
		this.typeCode = 64;
	}

	@Override
	public void clearValueType() {
		super.clearValueType();
		this.typeCode = 32;
	}

	@Override
	public void setArrayKind() {
		super.setArrayKind();
		this.typeCode = 32;
	}

	@Override
	public void setArrayKind2() {
		super.setArrayKind2();
		this.typeCode = 32;
	}

	@Override
	public void setArrayKind3() {
		super.setArrayKind3();
		this.typeCode = 32;
	}

	@Override
	public void setArrayKind4() {
		super.setArrayKind4();
		this.typeCode = 32;
	}

	/**
	 * 96 is 64 plus 32; it is returned only for typeCode 64 while arrayAllowed and inArray are
	 * both set, and otherwise typeCode is returned unchanged.
	 */
	public int getTypeCode() {
		return this.arrayAllowed && this.inArray && this.typeCode == 64 ? 96 : this.typeCode;
	}

	/**
	 * Uses the cache once it is loaded; before that it scans the sheet names from last to first
	 * with Names.sameName and stops at the first match.
	 */
	public boolean hasName(String name) {
		if (this.nameCache != null) {
			return this.nameCache.containsKey(name);
		} else {
			for (int i = this.sheets.getCount() - 1; i > -1; --i) {
				if (Names.sameName(this.sheets.get(i).getName(), name)) {
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * Encodes only sheets.getSheetIndex() through encodeIndex, with no sheet range.
	 */
	public NameRef getSelfRef() {
		return NameRef.fromIndex((short) this.sheets.getRefTable().encodeIndex(this.sheets.getSheetIndex(), true));
	}

	/**
	 * With the cache loaded, the entry under the current sheet's name is returned; loadNames
	 * filled it with the same encodeRange call that the other branch makes.
	 */
	public NameRef getCellRef() {
		return this.nameCache != null ? (NameRef) this.nameCache.get(this.currentSheet.getName())
				: NameRef.fromIndex((short) this.sheets.getRefTable().encodeRange(this.sheets.getSheetIndex(),
						this.currentSheet.getIndex(), this.currentSheet.getIndex(), true));
	}

	/**
	 * Same two paths as getCellRef for any sheet index; the cached path needs sheetIndex to be
	 * valid for sheets.get.
	 */
	public NameRef getRefAt(int sheetIndex) {
		return this.nameCache != null ? (NameRef) this.nameCache.get(this.sheets.get(sheetIndex).getName())
				: NameRef.fromIndex((short) this.sheets.getRefTable().encodeRange(this.sheets.getSheetIndex(),
						sheetIndex, sheetIndex, true));
	}

	/**
	 * Checks the cache first. On a miss, "#REF!" becomes the shared error ref while cacheEnabled
	 * is still true, and any other name goes to NameResolver, whose non-null result is cached
	 * under the exact text passed in. A null result is not cached, so the next call asks
	 * NameResolver again.
	 */
	public NameRef resolveName(String name, int sheetIndex, boolean create) {
		if (this.cacheEnabled && this.nameCache == null) {
			this.loadNames();
		}

		NameRef ref = (NameRef) this.nameCache.get(name);
		if (ref != null) {
			return ref;
		} else if (this.cacheEnabled && Names.sameName("#REF!", name)) {
			return this.createRefErrorRef();
		} else {
			NameRef result = NameResolver.resolve(this, name, sheetIndex, create);
			if (result != null) {
				this.nameCache.put(name, result);
				return result;
			} else {
				return null;
			}
		}
	}

	/**
	 * nameCache must already exist, so loadNames has to have run.
	 */
	public void putName(String name, NameRef ref) {
		this.nameCache.put(name, ref);
	}

	/**
	 * Each sheet i maps to encodeRange(bookIndex, i, i, true), a one-sheet range. If findIndex
	 * with false returns an index, it is stored under "#REF!" and cacheEnabled turns false, so
	 * later lookups reuse it instead of creating one.
	 */
	private void loadNames() {
		this.nameCache = Maps.newMap();

		int i;
		for (i = this.sheets.getCount() - 1; i > -1; --i) {
			this.nameCache.put(this.sheets.get(i).getName(), NameRef
					.fromIndex((short) this.sheets.getRefTable().encodeRange(this.sheets.getSheetIndex(), i, i, true)));
		}

		i = this.sheets.getRefTable().findIndex(this.sheets.getSheetIndex(), false);
		if (i != -1) {
			this.cacheEnabled = false;
			this.nameCache.put("#REF!", NameRef.fromIndex((short) i));
		}

	}

	/**
	 * Same lazy load as resolveName, but only a lookup: no NameResolver call and no "#REF!"
	 * creation.
	 */
	public NameRef getName2(String name) {
		if (this.cacheEnabled && this.nameCache == null) {
			this.loadNames();
		}

		return (NameRef) this.nameCache.get(name);
	}

	/**
	 * While cacheEnabled is true, createRefErrorRef builds and caches the ref and turns
	 * cacheEnabled off, so every later call returns the stored entry.
	 */
	public NameRef getRefErrorRef() {
		return this.cacheEnabled ? this.createRefErrorRef() : (NameRef) this.nameCache.get("#REF!");
	}

	/**
	 * Returns the link index for a workbook file name or path, or -2 when it is unknown and no
	 * link may be created. The first call builds externalRefIndex: the current workbook's own
	 * names map to sheets.getSheetIndex(), and each file link's target maps to its index, stored
	 * relative to fileBasePath when it lies under it. Lookups then try the name as given, with '/'
	 * turned into '\', with the base path removed, and finally its relative part.
	 */
	public int resolveExternalIndex(String name, boolean createLink, String hint) {
		Object index;
		if (this.externalRefIndex == null) {
			this.externalRefIndex = new HashMap();
			this.fileBasePath = this.workbook.getFileName();
			// With a known workbook file name, both the bare file name and the full path map to
			// sheets.getSheetIndex().
			if (this.fileBasePath != null) {
				this.fileBasePath = this.fileBasePath.replace('/', '\\');
				String fileName = PathUtil.getFileName(this.fileBasePath);
				if (!StringHelper.equals(this.fileBasePath, fileName)) {
					this.externalRefIndex.put(fileName, this.sheets.getSheetIndex());
					this.externalRefIndex.put(this.fileBasePath, this.sheets.getSheetIndex());
					// fileBasePath is cut to the characters before the file-name part; e.g. a
					// 20-character path whose file name has 9 characters keeps its first 11.
					this.fileBasePath = this.fileBasePath.substring(0,
							0 + (this.fileBasePath.length() - fileName.length()));
					if (this.fileBasePath.length() == 0) {
						this.fileBasePath = null;
					}
				} else {
					this.externalRefIndex.put(fileName, this.sheets.getSheetIndex());
					// No directory part in the file name, so the sheets' folder path gives the
					// base, normalized to backslashes and ending in one, and folder plus file name
					// also maps to the current index.
					this.fileBasePath = this.sheets.getFolderPath();
					if (this.fileBasePath != null) {
						if (this.fileBasePath.length() < 1) {
							this.fileBasePath = null;
						} else {
							this.fileBasePath = this.fileBasePath.replace('/', '\\');
							if (this.fileBasePath.charAt(this.fileBasePath.length() - 1) != '\\') {
								this.fileBasePath = this.fileBasePath + "\\";
							}

							this.externalRefIndex.put(this.fileBasePath + fileName, this.sheets.getSheetIndex());
						}
					}
				}
			} else {
				// Without a workbook file name only fileBasePath is set, and no key maps to the
				// current index.
				this.fileBasePath = this.sheets.getFolderPath();
				if (this.fileBasePath != null) {
					if (this.fileBasePath.length() < 1) {
						this.fileBasePath = null;
					} else {
						this.fileBasePath = this.fileBasePath.replace('/', '\\');
						if (this.fileBasePath.charAt(this.fileBasePath.length() - 1) != '\\') {
							this.fileBasePath = this.fileBasePath + "\\";
						}
					}
				}
			}

			ExternalLinkTable links = this.sheets.getExternalLinks();
			if (links != null) {
				for (int i = links.getCount() - 1; i > -1; --i) {
					ExternalLink link = links.get(i);
					if (link.isFileLink()) {
						String target = link.getTarget();
						if (!StringHelper.isBlank(target)) {
							target = target.replace('/', '\\');
							// Targets under fileBasePath are stored by their remainder, so a
							// lookup that strips the same prefix finds them.
							if (this.fileBasePath != null && target.startsWith(this.fileBasePath)) {
								this.externalRefIndex.put(target.substring(this.fileBasePath.length()), i);
							} else {
								this.externalRefIndex.put(target, i);
							}
						}

						// In linkMode 1 each file link is also keyed by its number in brackets.
						// With limit 16, links before sheets.getSheetIndex() shift by one: link 0
						// with index 2 is keyed "[1]", while link 3 stays "[3]".
						if (this.linkMode == 1) {
							if (this.limit == 16 && i < this.sheets.getSheetIndex()) {
								this.externalRefIndex.put("[" + (i + 1) + "]", i);
							} else {
								this.externalRefIndex.put("[" + i + "]", i);
							}
						}
					}
				}
			}
		}

		// Both prefixes are 8 characters long, so substring(8) removes either one.
		if (name.startsWith("file:///") || name.startsWith("file:\\\\\\")) {
			name = name.substring(8);
		}

		index = this.externalRefIndex.get(name);
		if (index != null) {
			return (Integer) index;
		} else {
			// Absolute paths keep their separators for the second lookup.
			if (!ExternalLink.isAbsolutePath(name)) {
				name = name.replace('/', '\\');
			}

			index = this.externalRefIndex.get(name);
			if (index != null) {
				return (Integer) index;
			} else {
				if (this.fileBasePath != null && name.startsWith(this.fileBasePath)) {
					name = name.substring(this.fileBasePath.length());
					index = this.externalRefIndex.get(name);
					if (index != null) {
						return (Integer) index;
					}
				}

				boolean fileOnly;
				// A name with no backslash is treated as a bare file name; this choice feeds
				// getRelativePart and, when a link is created, its missing-path relationship type.
				if (name.indexOf(92) == -1) {
					fileOnly = true;
				} else {
					fileOnly = false;
				}

				String relativePath = ExternalLink.getRelativePart(name, 0, fileOnly);
				index = this.externalRefIndex.get(relativePath);
				if (index != null) {
					return (Integer) index;
				} else if (createLink && this.linkMode != 3) {
					// A new link table first gets a kind-1 link, so the first created file link
					// lands at index 1. Both the looked-up name and its relative part then map to
					// the new index.
					ExternalLinkTable links = this.sheets.getExternalLinks();
					if (links == null) {
						links = new ExternalLinkTable();
						this.sheets.setExternalLinks(links);
						ExternalLink selfLink = new ExternalLink();
						selfLink.setKind(1);
						links.add(selfLink);
					}

					ExternalLink newLink = new ExternalLink();
					newLink.setKind(0);
					if (fileOnly) {
						newLink.relationshipType = "http://schemas.microsoft.com/office/2006/relationships/xlExternalLinkPath/xlPathMissing";
					}

					newLink.setTarget(relativePath);
					int newIndex = links.getCount();
					links.add(newLink);
					this.externalRefIndex.put(name, newIndex);
					this.externalRefIndex.put(relativePath, newIndex);
					return newIndex;
				} else {
					return -2;
				}
			}
		}
	}

	/**
	 * Searches links from the last one for kind 3 or 4 with exactly this name
	 * (StringHelper.equals, not sameName) and encodes the first hit's index. With create, a kind-3
	 * link targeting the name is appended and encoded through encodeLinkRef at its new last
	 * position; otherwise a ref built from the name alone is returned.
	 */
	public NameRef getExternalNameRef(String name, boolean create) {
		ExternalLinkTable links = this.sheets.getExternalLinks();

		int i;
		for (i = links.getCount() - 1; i > -1; --i) {
			ExternalLink link = links.get(i);
			if ((link.getKind() == 3 || link.getKind() == 4) && StringHelper.equals(link.getName(), name)) {
				return NameRef.fromIndex((short) this.sheets.getRefTable().encodeIndex(i, true));
			}
		}

		if (create) {
			ExternalLink newLink = new ExternalLink(3);
			newLink.setTarget(name);
			links.add(newLink);
			return NameRef
					.fromIndex((short) this.sheets.getRefTable().encodeLinkRef(links.getCount() - 1, '\ufffe', '\ufffe'));
		} else {
			return NameRef.fromName(name);
		}
	}

	/**
	 * Reuses the last kind-5 link if there is one; with create a new kind-5 link is appended,
	 * otherwise NameRef.emptyDde() is returned.
	 */
	public NameRef getDdeLinkRef(boolean create) {
		ExternalLinkTable links = this.sheets.getExternalLinks();

		int i;
		for (i = links.getCount() - 1; i > -1; --i) {
			if (links.get(i).getKind() == 5) {
				return NameRef.fromIndex((short) this.sheets.getRefTable().encodeIndex(i, true));
			}
		}

		if (create) {
			ExternalLink newLink = new ExternalLink(5);
			newLink.setTarget("");
			links.add(newLink);
			return NameRef
					.fromIndex((short) this.sheets.getRefTable().encodeLinkRef(links.getCount() - 1, '\ufffe', '\ufffe'));
		} else {
			return NameRef.emptyDde();
		}
	}

	/**
	 * A cached token is returned at once when allowAnyName is set; otherwise only if it is not a
	 * ref, its ref does not resolve, or its link has a blank name, and in every other case the
	 * links are searched again. The search walks links from the first, considers self and file
	 * links, compares each external name after FunctionTable.normalize using Names.sameName, and
	 * builds a name token from the link's encoded range and the name's position in its list. The
	 * first match is cached under the text passed in.
	 */
	public Token findDefinedName(String name) {
		if (this.definedNameCache != null) {
			Token cachedTok = (Token) this.definedNameCache.get(name);
			if (cachedTok != null) {
				if (this.allowAnyName) {
					return cachedTok;
				}

				NameRef cachedRef = NameResolver.toRef(cachedTok);
				if (cachedRef == null) {
					return cachedTok;
				}

				// target.index is masked to its low 16 bits before it indexes the link table.
				RefTarget target = cachedRef.resolve((RefContext) this);
				if (target == null || StringHelper.isBlank(
						this.sheets.getExternalLinks().get(target.index & '\uffff').getName())) {
					return cachedTok;
				}
			}
		}

		ExternalLinkTable links = this.sheets.getExternalLinks();
		int count = links.getCount();

		for (int i = 0; i < count; ++i) {
			ExternalLink link = links.get(i);
			if (link.isSelfLink() || link.isFileLink()) {
				if (this.allowAnyName || StringHelper.isBlank(link.getName())) {
					ArrayList items = link.getNames();
					int size = items.size();
					if (size < 1) {
						continue;
					}

					for (int nameIndex = 0; nameIndex < size; ++nameIndex) {
						if (Names.sameName(
								FunctionTable.normalize(((ExternalName) items.get(nameIndex)).getName()), name)) {
							Token tok = NameResolver
									.createNameToken(
											NameRef.fromIndex((short) this.sheets.getRefTable().encodeRange(i,
													'\ufffe', '\ufffe', true)),
											nameIndex);
							if (this.definedNameCache == null) {
								this.definedNameCache = new HashMap(8);
							}

							this.definedNameCache.put(name, tok);
							return tok;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Replaces any earlier token stored under the same text.
	 */
	public void putDefinedName(String name, Token tok) {
		if (this.definedNameCache == null) {
			this.definedNameCache = new HashMap(8);
		}

		this.definedNameCache.put(name, tok);
	}

	/**
	 * Reuses the last self link if one exists; with create a kind-2 link is appended, otherwise
	 * NameRef.emptySelf() is returned.
	 */
	public NameRef getSelfLinkRef(boolean create) {
		ExternalLinkTable links = this.sheets.getExternalLinks();

		int i;
		for (i = links.getCount() - 1; i > -1; --i) {
			if (links.get(i).isSelfLink()) {
				return NameRef.fromIndex((short) this.sheets.getRefTable().encodeIndex(i, true));
			}
		}

		if (create) {
			ExternalLink newLink = new ExternalLink();
			newLink.setKind(2);
			links.add(newLink);
			return NameRef
					.fromIndex((short) this.sheets.getRefTable().encodeLinkRef(links.getCount() - 1, '\ufffe', '\ufffe'));
		} else {
			return NameRef.emptySelf();
		}
	}

	/**
	 * Asks findIndex with true for the index, stores the result under "#REF!" and turns
	 * cacheEnabled off, so resolveName and getRefErrorRef reuse it from then on; nameCache must
	 * already exist.
	 */
	private NameRef createRefErrorRef() {
		NameRef ref = NameRef
				.fromIndex((short) this.sheets.getRefTable().findIndex(this.sheets.getSheetIndex(), true));
		this.cacheEnabled = false;
		this.nameCache.put("#REF!", ref);
		return ref;
	}

	/**
	 * Maps the five workbook error strings, each prefixed with '#', to the codes 1, 2, 4, 8 and
	 * 16. Text not in the map is reported as an error and yields 17.
	 */
	byte getErrorCode(String text) {
		if (this.errorCodeMap == null) {
			this.errorCodeMap = Maps.newMap();
			ErrorStrings errorStrings = this.workbook.getSettings().getErrorStrings();
			this.errorCodeMap.put("#" + errorStrings.getFirstError(), (byte) 1);
			this.errorCodeMap.put("#" + errorStrings.getSecondError(), (byte) 2);
			this.errorCodeMap.put("#" + errorStrings.getThirdError(), (byte) 4);
			this.errorCodeMap.put("#" + errorStrings.getFourthError(), (byte) 8);
			this.errorCodeMap.put("#" + errorStrings.getFifthError(), (byte) 16);
		}

		Object code = this.errorCodeMap.get(text);
		if (code == null) {
			StringBuilder builder = new StringBuilder();
			builder.append(ErrorLogger.text(new byte[] {}));
			builder.append(text);
			this.reportError(builder);
			return (byte) 17;
		} else {
			return (Byte) code;
		}
	}

	/**
	 * Searches the tables of every sheet in iteration order and returns the first whose resolved
	 * display name matches by Names.sameName, or null.
	 */
	ListObject findNamedItem(String name) {
		Iterator sheetIterator = this.sheets.iterator();

		while (sheetIterator.hasNext()) {
			Worksheet sheet = (Worksheet) sheetIterator.next();
			WorkbookContext tables = sheet.getTables();
			if (tables != null && tables.getCount() > 0) {
				Iterator tableIterator = tables.iterator();

				while (tableIterator.hasNext()) {
					ListObject table = (ListObject) tableIterator.next();
					if (Names.sameName(table.resolveDisplayName(), name)) {
						return table;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns the first table on the current sheet whose row and column bounds, both inclusive,
	 * contain currentRow and currentCol; null without a current sheet or when no table covers the
	 * cell.
	 */
	ListObject findTableAt() {
		if (this.currentSheet == null) {
			return null;
		} else {
			WorkbookContext tables = this.currentSheet.getTables();
			if (tables != null && tables.getCount() > 0) {
				Iterator tableIterator = tables.iterator();

				while (tableIterator.hasNext()) {
					ListObject table = (ListObject) tableIterator.next();
					if (table.getStartRow() <= this.currentRow && table.getStartColumn() <= this.currentCol
							&& table.getEndRow() >= this.currentRow && table.getEndColumn() >= this.currentCol) {
						return table;
					}
				}
			}

			return null;
		}
	}

	/**
	 * Compiles an existing token: resolve may replace it, begin prepares the buffer for arrayMode,
	 * and emit writes the bytes; null from resolve or emit gives null.
	 */
	byte[] evaluate(Token tok, char[] nameData, boolean arrayMode) {
		CompiledBuffer buffer = new CompiledBuffer();
		Token resolved = tok.resolve(nameData, this, buffer);
		if (resolved == null) {
			return null;
		} else {
			buffer.begin(this, arrayMode);
			return resolved.emit(nameData, this, buffer) == null ? null : buffer.bytes;
		}
	}

	byte[] parse(String text) {
		return this.parseFormula(text, false);
	}

	/**
	 * Blank text is an error; a leading '=' is skipped, so "=A1" and "A1" compile the same way.
	 */
	byte[] parseFormula(String text, boolean arrayMode) {
		if (StringHelper.isBlank(text)) {
			this.setError(ErrorLogger.text(new byte[] {}));
			return null;
		} else {
			char[] chars = text.toCharArray();
			return this.parseChars(chars, chars[0] == '=' ? 1 : 0, chars.length, arrayMode);
		}
	}

	/**
	 * Same resolve, begin and emit sequence as evaluate, after parseExpression builds the tree
	 * from data[start, end).
	 */
	byte[] parseChars(char[] data, int start, int end, boolean arrayMode) {
		this.reset(data, start, end);
		Token tok = this.parseExpression();
		if (tok == null) {
			return null;
		} else {
			CompiledBuffer buffer = new CompiledBuffer();
			tok = tok.resolve(data, this, buffer);
			if (tok == null) {
				return null;
			} else {
				buffer.begin(this, arrayMode);
				return tok.emit(data, this, buffer) == null ? null : buffer.bytes;
			}
		}
	}

	/**
	 * Stops once the tree is built; nothing is resolved or emitted.
	 */
	Token tokenize(char[] data, int start, int end) {
		this.reset(data, start, end);
		return this.parseExpression();
	}

	/**
	 * parseExpression reads every field set here, so this must run before it.
	 */
	private void reset(char[] buffer, int start, int end) {
		this.inArray = false;
		this.inFunction = false;
		this.inArrayLiteral = false;
		this.operandStack.clear();
		this.tokenBuilder = null;
		this.inToken = false;
		this.input = buffer;
		this.endIndex = end;
		this.pos = start;
		this.tokenStart = start;
		this.resetNumber();
	}

	/**
	 * Returns the number fields to their unset values; since tokenStart is untouched, characters
	 * already read as a number stay in the pending slice as name text.
	 */
	private void resetNumber() {
		this.isNumber = false;
		this.digitCount = 0;
		this.intPart = -1L;
		this.skippedDigits = 0;
		this.fracPart = -1L;
		this.fracDigits = 0;
		this.exponent = -1;
		this.negativeExponent = false;
	}

	/**
	 * One pass over input[pos, endIndex). inString, inQuote and inBracket record whether the
	 * character is inside a string literal, a quoted name or square brackets, where most
	 * characters are only collected. Operands are pushed when a delimiter flushes them and
	 * operators as soon as they are read; closers and postfix characters reduce the stack through
	 * parsePrecedence. At the end the whole stack is reduced with limit 111, and more than one
	 * remaining token is an error.
	 */
	private Token parseExpression() {
		int inString = 0;
		int inQuote = 0;
		int inBracket = 0;
		boolean inBraces = false;
		// Formula kinds 10, 11 and 12 end a quoted name at any single quote; other kinds check
		// what follows the quote.
		int relaxedQuotes = this.formulaKind != 11 && this.formulaKind != 12 && this.formulaKind != 10 ? 0 : 1;

		while (this.pos < this.endIndex) {
			switch (this.input[this.pos]) {
			case '\n':
			case '\r':
				// Line breaks end tokens like a space but never add an intersection operator.
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					this.flushToken();
				} else if (this.inToken) {
					this.tokenBuilder.append(this.input[this.pos]);
				}
				break;
			case ' ':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					this.flushToken();
					// Outside quotes, strings and brackets a space ends the pending token and
					// pushes an intersection operator when the stack is non-empty and its top is
					// not of kind 15; r1c1Style picks the operator form.
					if (this.operandStack.size() > 0 && ((Token) this.operandStack.peek()).getKind() != 15) {
						if (this.r1c1Style) {
							this.operandStack.push(Operator.intersectionR1C1());
						} else {
							this.operandStack.push(Operator.intersection());
						}
					}
				} else if (this.inToken) {
					this.tokenBuilder.append(' ');
				}
				break;
			case '!':
				// In A1 style '!' separates a sheet prefix from the reference. With nothing before
				// it, only formula kind 2 is accepted, and MissingArg is pushed as the sheet part.
				if (inQuote == 0 && inString == 0 && inBracket == 0 && !this.r1c1Style) {
					this.flushToken();
					if (this.r1c1Style) {
						this.operandStack.push(Operator.intersection());
					} else {
						if (this.operandStack.size() < 1) {
							if (this.formulaKind != 2) {
								this.setError(ErrorLogger.text(new byte[] {}) + "!'");
								return null;
							}

							this.operandStack.push(MissingArg.INSTANCE);
						}

						this.operandStack.push(Operator.sheetSeparator());
					}
				} else if (this.inToken) {
					this.tokenBuilder.append('!');
				}
				break;
			case '"':
				// Inside a string a doubled quote is an escaped quote: startQuotedToken copies the
				// text so far into tokenBuilder and adds one quote, and the loop's increment then
				// skips the second one.
				if (inString != 0) {
					++this.pos;
					if (this.pos < this.endIndex && this.input[this.pos] == '"') {
						this.startQuotedToken();
					} else {
						// Closing quote. Text longer than 255 characters is an error in both
						// forms, because the slice length is pos - tokenStart - 1 with pos already
						// past the quote. tokenStart moves past the quote and pos steps back so
						// the loop resumes at the next character.
						inString = 0;
						TextOperand text;
						if (this.inToken) {
							if (this.tokenBuilder.length() > 255) {
								this.setError(ErrorLogger.text(new byte[] {}));
								return null;
							}

							text = TextOperand.fromText(TextBuilder.toText(this.tokenBuilder));
							this.inToken = false;
						} else {
							if (this.pos - this.tokenStart > 256) {
								this.setError(ErrorLogger.text(new byte[] {}));
								return null;
							}

							text = TextOperand.fromRange(this.tokenStart, this.pos - this.tokenStart - 1);
						}

						this.operandStack.push(text);
						this.tokenStart = this.pos;
						--this.pos;
					}
				} else if (this.inToken) {
					this.tokenBuilder.append(this.input[this.pos]);
				} else if (inQuote == 0 && inBracket == 0) {
					// An opening quote is accepted only at the start of a token; ++tokenStart
					// keeps the quote out of the text.
					if (this.tokenStart != this.pos) {
						this.setError(ErrorLogger.text(new byte[] {}) + "\"'");
						return null;
					}

					++this.tokenStart;
					inString = 1;
				}
				break;
			case '#':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					// In R1C1 style at most two characters may precede '#': a single '$' or '.',
					// or '.' then '$'; anything else is an error, and a number begun by the single
					// character is discarded.
					if (this.r1c1Style && this.tokenStart != this.pos) {
						if (this.tokenStart < this.pos - 2) {
							this.setError(ErrorLogger.text(new byte[] {}) + "#'");
							return null;
						}

						if (this.tokenStart == this.pos - 1) {
							if (this.input[this.tokenStart] != '$' && this.input[this.tokenStart] != '.') {
								this.setError(ErrorLogger.text(new byte[] {}) + "#'");
								return null;
							}

							if (this.isNumber) {
								this.resetNumber();
							}
						} else if (this.input[this.tokenStart] != '.' || this.input[this.tokenStart + 1] != '$') {
							this.setError(ErrorLogger.text(new byte[] {}) + "#'");
							return null;
						}

						this.tokenStart = this.pos;
					}

					// Records where '#' was, so a matched error literal leaves pos moved and a
					// failed match leaves it equal.
					int errorStart = this.pos;
					if (this.errorLiterals) {
						if (this.errorTokens == null) {
							ErrorStrings error = this.workbook.getSettings().getErrorStrings();
							// When the workbook's error strings give back each checked literal
							// unchanged, errorTokens becomes empty and no literal is matched on
							// this path; otherwise it holds the upper-cased texts in the order
							// tryMatchErrorTable maps to LineEnd constants.
							if ("#DIV/0!".equals(error.getErrorText("#DIV/0!"))
									&& "#VALUE!".equals(error.getErrorText("#VALUE!"))
									&& "#NAME?".equals(error.getErrorText("#NAME?"))
									&& "#NULL!".equals(error.getErrorText("#NULL!"))
									&& "#NUM!".equals(error.getErrorText("#NUM!"))
									&& "".equals(error.getErrorText(""))
									&& "#REF!".equals(error.getErrorText("#REF!"))) {
								this.errorTokens = new char[0][];
							} else {
								this.errorTokens = new char[][] {
										error.getErrorText("#DIV/0!").toUpperCase().toCharArray(),
										error.getErrorText("").toUpperCase().toCharArray(),
										error.getErrorText("#NAME?").toUpperCase().toCharArray(),
										error.getErrorText("#NULL!").toUpperCase().toCharArray(),
										error.getErrorText("#NUM!").toUpperCase().toCharArray(),
										error.getErrorText("#REF!").toUpperCase().toCharArray(),
										error.getErrorText("#VALUE!").toUpperCase().toCharArray() };
							}
						}

						if (this.errorTokens.length > 0) {
							this.tryMatchErrorTable();
						}
					} else if (this.pos + 4 <= this.endIndex) {
						// tryParseErrorToken reads pos + 1 to pos + 3 without its own bounds
						// check, so it runs only when pos + 4 <= endIndex.
						this.tryParseErrorToken();
					}

					// A matched literal must start its own token; tokenStart is set after it, and
					// pos steps back one so the loop resumes right after the literal.
					if (this.pos != errorStart) {
						if (this.tokenStart != errorStart) {
							this.setError(ErrorLogger.text(new byte[] {}) + "#'");
							return null;
						}

						this.tokenStart = this.pos;
						--this.pos;
					} else {
						// Otherwise '#' acts as a postfix operator: the preceding operand, with
						// only precedence-0 operators bound into it, becomes the single argument
						// of the function at table index 576.
						this.flushToken();
						Token operand = this.parsePrecedence(0);
						if (operand == null) {
							this.setError(ErrorLogger.text(new byte[] {}) + "#'");
							return null;
						}

						Token[] args = new Token[] { operand };
						this.operandStack.push(TokenFactory.createFunction(FunctionTable.getFunction(576), args, this));
					}
				} else if (this.inToken) {
					this.tokenBuilder.append('#');
				}
				break;
			case '%':
				// '%' applies to the operand just before it; parsePrecedence(3) takes that operand
				// along with operators ranked 3 or lower and leaves looser ones on the stack.
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					this.flushToken();
					Token operand = this.parsePrecedence(3);
					if (operand == null) {
						this.setError(ErrorLogger.text(new byte[] {}) + "%'");
						return null;
					}

					UnaryOp percent = UnaryOp.percent();
					percent.bind(operand, this);
					this.operandStack.push(percent);
				} else if (this.inToken) {
					this.tokenBuilder.append('%');
				}
				break;
			case '&':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					this.flushToken();
					this.operandStack.push(Operator.concat());
				} else if (this.inToken) {
					this.tokenBuilder.append('&');
				}
				break;
			case '\'':
				// Quote inside a quoted name: the character after it decides what the quote means.
				if (inQuote != 0) {
					++this.pos;
					// A quote that ends the input closes the name only in relaxed kinds or right
					// after a kind -4 operator.
					if (this.pos == this.endIndex) {
						if (relaxedQuotes == 0 && (this.operandStack.size() <= 0
								|| ((Token) this.operandStack.peek()).getKind() != -4)) {
							this.setError(ErrorLogger.text(new byte[] {}) + " \"'\"");
							return null;
						}

						--this.pos;
						this.flushToken();
						inQuote = 0;
						break;
					}

					if (this.input[this.pos] == '\'') {
						this.startQuotedToken();
						break;
					}

					if (relaxedQuotes != 0) {
						--this.pos;
						this.flushToken();
						inQuote = 0;
						break;
					}

					// A quoted sheet name followed by '!' (A1) or '.' (R1C1): the name is flushed,
					// the quote and the separator are both skipped, and a sheet separator is
					// pushed.
					if (!this.r1c1Style && this.input[this.pos] == '!'
							|| this.r1c1Style && this.input[this.pos] == '.') {
						--this.pos;
						this.flushToken();
						inQuote = 0;
						++this.pos;
						++this.tokenStart;
						this.operandStack.push(Operator.sheetSeparator());
						break;
					}

					// R1C1 '#' after a quote marks the quoted text as a file path. Empty quoted
					// text just skips '#' and an optional '$'; otherwise the text moves into
					// tokenBuilder. After '#' and an optional '$', another quote keeps quote mode
					// on and anything else ends it.
					if (this.r1c1Style && this.input[this.pos] == '#') {
						if (!this.inToken) {
							--this.pos;
							if (this.pos == this.tokenStart) {
								inQuote = 0;
								++this.pos;
								this.tokenStart = this.pos + 1;
								if (this.tokenStart < this.endIndex && this.input[this.tokenStart] == '$') {
									++this.pos;
									++this.tokenStart;
								}
								break;
							}

							this.startToken();
							++this.pos;
						}

						// wrap the file name after the last path separator in brackets
						char last = this.tokenBuilder.charAt(this.tokenBuilder.length() - 1);
						if (last != '/' && last != '\\') {
							String path = TextBuilder.toText(this.tokenBuilder);
							// The separator is the later of the last '/' and the last '\'; e.g.
							// C:\dir\book becomes C:\dir\[book], and a path ending in a separator
							// gets "[]" appended.
							int separator = path.lastIndexOf('/');
							if (separator < 0) {
								separator = path.lastIndexOf('\\');
							} else {
								int backslash = path.lastIndexOf('\\');
								if (backslash > separator) {
									separator = backslash;
								}
							}

							this.tokenBuilder.insert(separator + 1, '[');
							this.tokenBuilder.append(']');
						} else {
							this.tokenBuilder.append("[]");
						}

						++this.pos;
						if (this.pos == this.endIndex) {
							this.setError(ErrorLogger.text(new byte[] {}) + " \"'\"");
							return null;
						}

						if (this.input[this.pos] == '$') {
							++this.pos;
							if (this.pos == this.endIndex) {
								this.setError(ErrorLogger.text(new byte[] {}) + " \"'\"");
								return null;
							}
						}

						if (this.input[this.pos] == '\'') {
							++this.pos;
							break;
						}

						inQuote = 0;
						break;
					}

					// Otherwise the quote closes the name only when a kind -4 operator is on top;
					// any other follower is an error.
					if (this.operandStack.size() > 0 && ((Token) this.operandStack.peek()).getKind() == -4) {
						--this.pos;
						this.flushToken();
						inQuote = 0;
						break;
					}

					this.setError(ErrorLogger.text(new byte[] {}));
					return null;
				}

				// Inside brackets, in non-relaxed kinds, a quote escapes one of # ' @ [ ]: the
				// quote is dropped and the next character kept as text. Before any other character
				// only pos moves on, so that character is not handled by the switch.
				if (inBracket != 0 && relaxedQuotes == 0) {
					++this.pos;
					if (this.pos == this.endIndex) {
						this.setError(ErrorLogger.text(new byte[] {}) + "['");
						return null;
					}

					switch (this.input[this.pos]) {
					case '#':
					case '\'':
					case '@':
					case '[':
					case ']':
						this.startQuotedToken();
						break;
					default:
						break;
					}
					break;
				}

				if (this.inToken) {
					this.tokenBuilder.append('\'');
					break;
				}

				// An opening quote normally stands at a token start and ++tokenStart excludes it.
				// In R1C1 a lone '$' before it is skipped together with the quote; otherwise the
				// character before it, or before a '$', must be '|', and the text up to the quote
				// goes into tokenBuilder ending in '|' with the quote dropped.
				if (inString == 0) {
					inQuote = 1;
					if (this.tokenStart != this.pos) {
						char previous = this.input[this.pos - 1];
						if (this.r1c1Style && previous == '$') {
							if (this.tokenStart == this.pos - 1) {
								this.tokenStart += 2;
								break;
							}

							previous = this.input[this.pos - 2];
						}

						if (previous != '|') {
							this.setError(ErrorLogger.text(new byte[] {}));
							return null;
						}

						this.startQuotedToken();
						this.tokenBuilder.setCharAt(this.tokenBuilder.length() - 1, '|');
						break;
					}

					++this.tokenStart;
				}
				break;
			case '(':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					// Text before '(' is flushed as the callee name; with none, tokenStart just
					// moves past the parenthesis.
					if (this.tokenStart < this.pos) {
						this.flushToken();
					} else {
						++this.tokenStart;
					}

					if (this.operandStack.size() > 0) {
						Token callee = (Token) this.operandStack.peek();
						// An operand right before '(' is a callee. It is pushed through
						// TokenFactory.wrap when it is alone on the stack, names a known function,
						// or probes as the reference form tested here, so ')' can close the call.
						if (callee.isOperand()) {
							this.operandStack.pop();
							boolean marked = this.popMark();
							if (this.operandStack.size() < 1) {
								this.operandStack.push(TokenFactory.wrap(callee));
								break;
							}

							if (callee.getKind() == -1) {
								NameToken nameToken = (NameToken) callee;
								// The probe constant is the one parsePrecedence also tests. In
								// R1C1 with a kind -4 operator before the name, popReferenceChain
								// folds the dotted text back into one slice ending just before
								// '(', and that slice is pushed wrapped.
								if (nameToken.probe(this.input, this) == 13510798882111488L) {
									if (this.r1c1Style) {
										if (this.operandStack.size() < 1) {
											this.operandStack.push(TokenFactory.wrap(callee));
											break;
										}

										if (((Token) this.operandStack.peek()).getKind() == -4) {
											if (!this.popReferenceChain()) {
												return null;
											}

											this.operandStack.push(TokenFactory.wrap(
													NameToken.fromSlice(this.tokenStart, this.pos - this.tokenStart)));
											this.tokenStart = this.pos + 1;
											break;
										}
									}

									// Otherwise applyPostfix first binds any sheet-prefix operator
									// under the name to it.
									Token bound = this.applyPostfix(callee);
									if (bound == null) {
										return null;
									}

									this.operandStack.push(TokenFactory.wrap(bound));
									break;
								}

								if (FunctionTable.lookupFunction(nameToken.getText(this.input)) != null) {
									this.operandStack.push(TokenFactory.wrap(callee));
									break;
								}
							} else if (this.allowLinks && callee.getKind() == -3
									&& ((BracketToken) callee).probe(this.input, this) == 13510798882111488L) {
								this.operandStack.push(TokenFactory.wrap(callee));
								break;
							}

							// An operator ranked 1 or lower before the callee is completed now: it
							// takes the callee (wrapped by function 575 if '@' marked it) as the
							// operand after it, and the operand before it, first joined with a
							// sheet prefix through applyPostfix when the precedence is above 0.
							// Higher-ranked operators are left for parsePrecedence.
							Token previous = (Token) this.operandStack.peek();
							if (!previous.isOperator()) {
								this.operandStack.push(TokenFactory.wrap(callee));
								break;
							}

							Operator op = (Operator) previous;
							if (op.getPrecedence() > 1) {
								this.operandStack.push(TokenFactory.wrap(callee));
								break;
							}

							this.operandStack.pop();
							if (marked) {
								callee = this.wrapInFunction(callee);
							}

							if (!op.bindLeft(callee, this)) {
								return null;
							}

							if (this.operandStack.size() < 1) {
								StringBuilder builder = new StringBuilder();
								builder.append(ErrorLogger.text(new byte[] {}));
								builder.append(op.getSymbol());
								builder.append('\'');
								this.reportError(builder);
								return null;
							}

							Token left = (Token) this.operandStack.pop();
							boolean leftMarked = this.popMark();
							if (!left.isOperand()) {
								StringBuilder builder = new StringBuilder();
								builder.append(ErrorLogger.text(new byte[] {}));
								builder.append(op.getSymbol());
								builder.append('\'');
								this.reportError(builder);
								return null;
							}

							if (op.getPrecedence() > 0) {
								left = this.applyPostfix(left);
								if (left == null) {
									return null;
								}
							}

							if (leftMarked) {
								left = this.wrapInFunction(left);
							}

							if (!op.bindRight(left, this)) {
								return null;
							}

							this.operandStack.push(TokenFactory.wrap(op));
							break;
						}
					}

					// With no callee, '(' opens a plain parenthesized group.
					this.operandStack.push(UnaryOp.parentheses());
				} else if (this.inToken) {
					this.tokenBuilder.append('(');
				}
				break;
			case ')':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					this.flushToken();
					// ')' reduces everything back to the nearest opener, which must be of kind 21
					// or -7.
					Token group = this.parsePrecedence(100);
					if (group == null) {
						return null;
					}

					if (group.getKind() != 21 && group.getKind() != -7) {
						this.setError(ErrorLogger.text(new byte[] {}) + ")'");
						return null;
					}

					this.operandStack.push(group);
				} else if (this.inToken) {
					this.tokenBuilder.append(')');
				}
				break;
			case '*':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					this.flushToken();
					this.operandStack.push(Operator.multiply());
				} else if (this.inToken) {
					this.tokenBuilder.append('*');
				}
				break;
			case '+':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					this.flushToken();
					this.operandStack.push(Operator.add());
				} else if (this.inToken) {
					this.tokenBuilder.append('+');
				}
				break;
			case ',':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					if (!this.handleSeparator(inBraces, ',')) {
						return null;
					}
				} else if (this.inToken) {
					this.tokenBuilder.append(',');
				}
				break;
			case '-':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					this.flushToken();
					this.operandStack.push(Operator.subtract());
				} else if (this.inToken) {
					this.tokenBuilder.append('-');
				}
				break;
			case '.':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					// When the decimal separator is not '.', a dot goes through handleSeparator.
					// Otherwise, in A1 style, inside a number or at a token start, it is a decimal
					// point.
					if (this.decimalSep != '.') {
						if (!this.handleSeparator(inBraces, '.')) {
							return null;
						}
					} else if (!this.r1c1Style || this.isNumber || this.tokenStart >= this.pos) {
						this.startDecimal();
					} else {
						// R1C1: a dot ends a sheet name only when the pending text starts with '$'
						// or is a known sheet name; otherwise it stays part of the name, and a
						// slice starting with a quote keeps it as well.
						if (this.inToken) {
							if (this.tokenBuilder.charAt(0) != '$'
									&& !this.hasName(TextBuilder.toText(this.tokenBuilder))) {
								this.tokenBuilder.append('.');
								break;
							}
						} else if (this.input[this.tokenStart] == '\''
								|| this.input[this.tokenStart] != '$'
										&& !this.hasName(new String(this.input, this.tokenStart, this.pos - this.tokenStart))) {
							break;
						}

						this.flushToken();
						this.operandStack.push(Operator.sheetSeparator());
					}
				} else if (this.inToken) {
					this.tokenBuilder.append('.');
				}
				break;
			case '/':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					this.flushToken();
					this.operandStack.push(Operator.divide());
				} else if (this.inToken) {
					this.tokenBuilder.append('/');
				}
				break;
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				// Digits extend a number only if the token began as one; after other text they
				// stay in the name slice, as in A1, and in tokenBuilder mode they are appended.
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					if (this.inToken) {
						this.tokenBuilder.append(this.input[this.pos]);
					} else {
						if (!this.isNumber) {
							if (this.tokenStart < this.pos) {
								break;
							}

							this.isNumber = true;
						}

						// Each digit goes to the exponent, the fraction or the integer part,
						// whichever was started last; e.g. 12.5E2 leaves intPart 12, fracPart 5
						// with fracDigits 1, and exponent 2.
						if (this.exponent > -1) {
							this.exponent = this.exponent * 10 + (this.input[this.pos] - 48);
						} else if (this.fracPart > -1L) {
							// Fraction digits stop being kept once 15 significant digits are held,
							// and fracDigits stops with them, so dropped digits do not shift the
							// value. A leading zero after the point counts only in fracDigits: for
							// 0.05, fracPart ends as 5 with fracDigits 2.
							if (this.digitCount < 15) {
								if (this.fracPart > 0L) {
									this.fracPart = this.fracPart * 10L + (long) (this.input[this.pos] - 48);
									++this.digitCount;
								} else {
									this.fracPart = (long) (this.input[this.pos] - 48);
									if (this.fracPart > 0L || this.digitCount > 0) {
										++this.digitCount;
									}
								}

								++this.fracDigits;
							}
						} else if (this.intPart > 0L) {
							// Integer digits beyond 15 are only counted in skippedDigits, and
							// flushToken scales by that power of ten.
							if (this.digitCount < 15) {
								this.intPart = this.intPart * 10L + (long) (this.input[this.pos] - 48);
								++this.digitCount;
							} else {
								++this.skippedDigits;
							}
						} else {
							// A leading 0 sets intPart to 0 without counting a digit, and the next
							// digit replaces it, since the branch above needs intPart > 0.
							this.intPart = (long) (this.input[this.pos] - 48);
							if (this.intPart > 0L) {
								++this.digitCount;
							}
						}
					}
				} else if (this.inToken) {
					this.tokenBuilder.append(this.input[this.pos]);
				}
				break;
			case ':':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					this.flushToken();
					this.operandStack.push(Operator.rangeOp());
				} else if (this.inToken) {
					this.tokenBuilder.append(':');
				}
				break;
			case ';':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					if (this.r1c1Style) {
						this.flushToken();
						this.operandStack.push(Operator.union());
					} else if (!this.handleSeparator(inBraces, ';')) {
						return null;
					}
				} else if (this.inToken) {
					this.tokenBuilder.append(';');
				}
				break;
			case '<':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					this.flushToken();
					// flushToken moved tokenStart to pos + 1, so input[tokenStart] is the
					// character after '<'; "<=" and "<>" consume it too. A '<' as the last
					// character is an error, and '>' below follows the same rule.
					if (this.tokenStart < this.endIndex) {
						if (this.input[this.tokenStart] == '=') {
							this.operandStack.push(Operator.lessOrEqual());
							++this.tokenStart;
							++this.pos;
						} else if (this.input[this.tokenStart] == '>') {
							this.operandStack.push(Operator.notEqual());
							++this.tokenStart;
							++this.pos;
						} else {
							this.operandStack.push(Operator.less());
						}
					} else {
						this.setError(ErrorLogger.text(new byte[] {}) + "<'");
						return null;
					}
				} else if (this.inToken) {
					this.tokenBuilder.append('<');
				}
				break;
			case '=':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					this.flushToken();
					this.operandStack.push(Operator.equal());
				} else if (this.inToken) {
					this.tokenBuilder.append('=');
				}
				break;
			case '>':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					this.flushToken();
					if (this.tokenStart < this.endIndex) {
						if (this.input[this.tokenStart] == '=') {
							this.operandStack.push(Operator.greaterOrEqual());
							++this.tokenStart;
							++this.pos;
						} else {
							this.operandStack.push(Operator.greater());
						}
					} else {
						this.setError(ErrorLogger.text(new byte[] {}) + ">'");
						return null;
					}
				} else if (this.inToken) {
					this.tokenBuilder.append('>');
				}
				break;
			case '@':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					// '@' at a token start marks the operand that follows: pushMark records the
					// stack depth at which it will be pushed, and tokenStart skips the '@'.
					if (inBracket == 0 && this.pos == this.tokenStart) {
						this.pushMark();
						++this.tokenStart;
					}
				} else if (this.inToken) {
					this.tokenBuilder.append(this.input[this.pos]);
				}
				break;
			case 'E':
			case 'e':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					// An exponent letter in a number starts the exponent and reads an optional
					// sign. A second exponent, a letter right after a lone decimal separator, or a
					// letter at the end of input turns the text into a name instead. pos steps
					// back when no sign follows, so the digit after the letter is read by the
					// loop.
					if (this.isNumber) {
						if (this.exponent > -1 || this.tokenStart == this.pos - 1
								&& this.input[this.tokenStart] == this.decimalSep) {
							this.resetNumber();
						} else {
							this.exponent = 0;
							++this.pos;
							if (this.pos == this.endIndex) {
								this.resetNumber();
							} else if (this.input[this.pos] == '-') {
								this.negativeExponent = true;
							} else {
								this.negativeExponent = false;
								if (this.input[this.pos] != '+') {
									--this.pos;
								}
							}
						}
					} else if (this.inToken) {
						this.tokenBuilder.append(this.input[this.pos]);
					}
				} else if (this.inToken) {
					this.tokenBuilder.append(this.input[this.pos]);
				}
				break;
			case '[':
				if (inQuote == 0 && inString == 0) {
					// R1C1 square brackets are dropped from the token text: at a token start '['
					// is skipped, otherwise the text so far moves into tokenBuilder without it;
					// e.g. R[1]C is collected as R1C.
					if (this.r1c1Style) {
						if (this.tokenStart == this.pos) {
							++this.tokenStart;
						} else if (!this.inToken) {
							this.startToken();
						}
						break;
					}

					// Inside a bracket, leading spaces of the pending text are dropped before it
					// is flushed.
					if (inBracket != 0 && this.tokenStart < this.pos && this.input[this.tokenStart] == ' ') {
						++this.tokenStart;

						while (this.tokenStart < this.pos && this.input[this.tokenStart] == ' ') {
							++this.tokenStart;
						}
					}

					this.flushToken();
					if (this.operandStack.size() > 0) {
						Token top = (Token) this.operandStack.peek();
						// A name before '[' becomes the inner part of a new BracketToken; if an
						// empty bracket token lies under it, the name fills that one and the
						// result is wrapped again. A bracket operand before '[' is wrapped the
						// same way, and anything else opens an empty BracketToken.
						if (top.getKind() == -1) {
							this.operandStack.pop();
							if (this.operandStack.size() > 0 && ((Token) this.operandStack.peek()).getKind() == -3) {
								BracketToken outer = (BracketToken) this.operandStack.peek();
								if (outer.isOperand() && outer.getInner() == null) {
									outer.setInner(top);
									this.operandStack.push(new BracketToken((Token) this.operandStack.pop()));
									inBracket = 1;
									break;
								}
							}

							this.operandStack.push(new BracketToken(top));
							inBracket = 1;
							break;
						}

						if (top.isOperand() && top.getKind() == -3) {
							this.operandStack.push(new BracketToken((Token) this.operandStack.pop()));
							inBracket = 1;
							break;
						}
					}

					this.operandStack.push(new BracketToken((Token) null));
					inBracket = 1;
				} else if (this.inToken) {
					this.tokenBuilder.append('[');
				}
				break;
			case ']':
				if (inQuote == 0 && inString == 0) {
					if (this.r1c1Style) {
						if (this.tokenStart == this.pos) {
							++this.tokenStart;
						} else if (!this.inToken) {
							this.startToken();
						}
						break;
					}

					this.flushToken();
					// ']' reduces back to the BracketToken; one that did not become an operand
					// gets MissingArg as its fallback.
					Token closed = this.parsePrecedence(100);
					if (closed == null) {
						return null;
					}

					if (closed.getKind() != -3) {
						this.setError(ErrorLogger.text(new byte[] {}) + "]'");
						return null;
					}

					if (!closed.isOperand()) {
						((BracketToken) closed).setFallback(MissingArg.INSTANCE);
					}

					if (this.r1c1Style) {
						closed = ((BracketToken) closed).unwrap();
					}

					inBracket = 0;
					this.operandStack.push(closed);
				} else if (this.inToken) {
					this.tokenBuilder.append(']');
				}
				break;
			case '^':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					this.flushToken();
					this.operandStack.push(Operator.power());
				} else if (this.inToken) {
					this.tokenBuilder.append('^');
				}
				break;
			case '{':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					// '{' pushes an empty ArrayLiteral that collects elements until the next row
					// end or '}'.
					this.flushToken();
					this.operandStack.push(new ArrayLiteral());
					inBraces = true;
				} else if (this.inToken) {
					this.tokenBuilder.append('{');
				}
				break;
			case '}':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					this.flushToken();
					Token array = this.parsePrecedence(100);
					if (array == null) {
						return null;
					}

					if (array.getKind() != 32) {
						this.setError(ErrorLogger.text(new byte[] {}) + "}'");
						return null;
					}

					inBraces = false;
					// A finished literal under this one, left by a row end in parseArrayBody,
					// means this is the last row of a multi-row array.
					if (this.operandStack.size() < 1) {
						this.operandStack.push(array);
						break;
					}

					if (((Token) this.operandStack.peek()).getKind() == 15) {
						this.operandStack.pop();
						if (this.operandStack.size() < 0) {
							this.operandStack.push(array);
							break;
						}
					}

					if (((Token) this.operandStack.peek()).getKind() == 32) {
						// merge the rows of an array literal into one array
						ArrayList rows = new ArrayList(Math.min(16, this.operandStack.size()));
						ListHelper.add(rows, array);
						// Every row must match the width of the last row. Rows are popped last
						// first, skipping a kind 15 token between them; with rows r1, r2, r3 the
						// list is r3, r2, r1, and cells is filled back in text order.
						int width = ((ArrayLiteral) array).getRows()[0].length;
						Token row = (Token) this.operandStack.pop();

						while (true) {
							if (((ArrayLiteral) row).getRows()[0].length != width) {
								this.setError(ErrorLogger.text(new byte[] {}));
								return null;
							}

							ListHelper.add(rows, row);
							if (this.operandStack.size() < 1) {
								break;
							}

							row = (Token) this.operandStack.pop();
							if (row.getKind() == 15) {
								if (this.operandStack.size() < 1) {
									break;
								}

								row = (Token) this.operandStack.pop();
							}

							if (row.getKind() != 32) {
								this.operandStack.push(row);
								break;
							}
						}

						Token[][] cells = new Token[rows.size()][];

						for (int i = 0; i < cells.length; ++i) {
							cells[i] = ((ArrayLiteral) rows.get(cells.length - i - 1)).getRows()[0];
						}

						array = new ArrayLiteral(cells);
					}

					this.operandStack.push(array);
				} else if (this.inToken) {
					this.tokenBuilder.append('}');
				}
				break;
			case '~':
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					// '~' is handled as itself except in R1C1 with linkMode 1, where it acts as
					// the argument separator.
					if (!this.r1c1Style || this.linkMode != 1) {
						if (!this.handleSeparator(inBraces, '~')) {
							return null;
						}
					} else if (!this.handleSeparator(inBraces, this.argSep)) {
						return null;
					}
				} else if (this.inToken) {
					this.tokenBuilder.append(',');
				}
				break;
			default:
				// Separators are configurable, so every other character goes through
				// handleSeparator; a plain letter just ends any number and otherwise stays in the
				// pending text.
				if (inQuote == 0 && inString == 0 && inBracket == 0) {
					if (!this.handleSeparator(inBraces, this.input[this.pos])) {
						return null;
					}
				} else if (this.inToken) {
					this.tokenBuilder.append(this.input[this.pos]);
				}
			}

			++this.pos;
		}

		// Limit 111 is above the 100 that closers use, so a group or array left open is reported
		// as an error.
		if (inString == 0 && inQuote == 0) {
			if (inBracket != 0) {
				this.setError(ErrorLogger.text(new byte[] {}) + "['");
				return null;
			} else {
				this.flushToken();
				Token result = this.parsePrecedence(111);
				if (this.operandStack.size() > 1) {
					this.setError(ErrorLogger.text(new byte[] {}));
					return null;
				} else {
					return result;
				}
			}
		} else {
			this.setError(ErrorLogger.text(new byte[] {}));
			return null;
		}
	}

	/**
	 * Interprets a configurable separator. Inside braces the checks run in the order arrayRowSep,
	 * arrayEnd, decimalSep, argSep; outside, argSep comes before decimalSep, so a character
	 * configured as both is an argument separator outside braces and a decimal point inside. A
	 * character matching none of them turns a number into name text or is appended to
	 * tokenBuilder.
	 */
	private boolean handleSeparator(boolean inBraces, char sep) {
		if (inBraces) {
			if (this.arrayRowSep == sep) {
				this.flushToken();
				this.operandStack.push(Operator.union());
				return true;
			}

			if (this.arrayEnd == sep) {
				return this.parseArrayBody();
			}

			if (this.decimalSep == sep) {
				this.startDecimal();
				return true;
			}

			if (this.argSep == sep) {
				this.setError(ErrorLogger.text(new byte[] {}) + sep + "' in array");
				return false;
			}
		} else {
			if (this.argSep == sep) {
				this.flushToken();
				this.operandStack.push(Operator.union());
				return true;
			}

			if (this.decimalSep == sep) {
				this.startDecimal();
				return true;
			}

			if (this.arrayRowSep == sep || this.arrayEnd == sep) {
				this.reportUnexpected();
				return false;
			}
		}

		if (this.isNumber) {
			this.resetNumber();
		} else if (this.inToken) {
			this.tokenBuilder.append(sep);
		}

		return true;
	}

	/**
	 * A point after other text is ignored and stays part of a name. A point at a token start
	 * begins a number with intPart 0, so .5 reads as 0.5. A second point makes the text a name, as
	 * in 1.2.3.
	 */
	private void startDecimal() {
		if (!this.isNumber) {
			if (this.tokenStart < this.pos) {
				return;
			}

			this.isNumber = true;
			this.intPart = 0L;
		}

		if (this.fracPart > -1L) {
			this.resetNumber();
		} else {
			this.fracPart = 0L;
			this.fracDigits = 0;
		}

	}

	/**
	 * Reports the current character between two message parts.
	 */
	private void reportUnexpected() {
		StringBuilder builder = new StringBuilder();
		builder.append(ErrorLogger.text(new byte[] {}));
		builder.append(this.input[this.pos]);
		builder.append(ErrorLogger.text(new byte[] {}));
		this.reportError(builder);
	}

	/**
	 * Closes the current array row: its elements are reduced into their ArrayLiteral, which is
	 * pushed back with a fresh ArrayLiteral for the next row; '}' later merges them.
	 */
	private boolean parseArrayBody() {
		this.flushToken();
		Token tok = this.parsePrecedence(100);
		if (tok == null) {
			return false;
		} else if (tok.getKind() != 32) {
			StringBuilder builder = new StringBuilder();
			builder.append(ErrorLogger.text(new byte[] {}));
			builder.append(this.arrayEnd);
			builder.append(ErrorLogger.text(new byte[] {}));
			this.reportError(builder);
			return false;
		} else {
			this.operandStack.push(tok);
			this.operandStack.push(new ArrayLiteral());
			return true;
		}
	}

	/**
	 * Switches the pending text from a slice to tokenBuilder by copying input[tokenStart, pos),
	 * discarding any number in progress first; the starting capacity is at most 16.
	 */
	private void startToken() {
		if (this.isNumber) {
			this.resetNumber();
		}

		if (this.tokenBuilder == null) {
			this.tokenBuilder = new StringBuilder(Math.min(16, this.endIndex - this.tokenStart));
		} else {
			this.tokenBuilder.setLength(0);
		}

		this.inToken = true;
		this.tokenBuilder.append(this.input, this.tokenStart, this.pos - this.tokenStart);
	}

	/**
	 * For an escape pair with pos on its second character: the text before the first character is
	 * copied, the first is dropped and the current one appended. Once tokenBuilder is active, only
	 * the current character is appended.
	 */
	private void startQuotedToken() {
		if (this.inToken) {
			this.tokenBuilder.append(this.input[this.pos]);
		} else {
			if (this.isNumber) {
				this.resetNumber();
			}

			if (this.tokenBuilder == null) {
				this.tokenBuilder = new StringBuilder(Math.min(16, this.endIndex - this.tokenStart - 2));
			} else {
				this.tokenBuilder.setLength(0);
			}

			this.inToken = true;
			this.tokenBuilder.append(this.input, this.tokenStart, this.pos - this.tokenStart - 1);
			this.tokenBuilder.append(this.input[this.pos]);
		}

	}

	/**
	 * Used for R1C1 dotted names before '(': pops each kind -4 operator and the name under it and
	 * moves tokenStart back to that name's start, until something else is on top. A name that was
	 * quoted, has a negative start or whose text differs from input at its start cannot be re-read
	 * from input, and the call fails.
	 */
	private boolean popReferenceChain() {
		do {
			this.operandStack.pop();
			Token top = (Token) this.operandStack.peek();
			if (top.getKind() != -1) {
				return true;
			}

			NameToken nameToken = (NameToken) top;
			int start = nameToken.getStart();
			if (start > 0 && this.input[start - 1] == '\'') {
				this.setError(ErrorLogger.text(new byte[] {}) + ".'");
				return false;
			}

			if (!nameToken.isBracketed()) {
				if (start < 0) {
					this.setError(ErrorLogger.text(new byte[] {}) + ".'");
					return false;
				}

				String text = nameToken.getText(this.input);
				if (start + text.length() >= this.endIndex && this.input[start] != text.charAt(0)) {
					this.setError(ErrorLogger.text(new byte[] {}) + ".'");
					return false;
				}

				for (int i = 1; i < text.length(); ++i) {
					if (this.input[start + i] != text.charAt(i)) {
						this.setError(ErrorLogger.text(new byte[] {}) + ".'");
						return false;
					}
				}
			}

			this.tokenStart = start;
			this.operandStack.pop();
			if (this.operandStack.size() < 1) {
				return true;
			}
		} while (((Token) this.operandStack.peek()).getKind() == -4);

		return true;
	}

	/**
	 * When a kind -4 operator is on top with something under it, binds tok as the operand after
	 * the operator and the popped token as the one before, and returns the operator; otherwise tok
	 * comes back unchanged. A non-operand under the operator is an error.
	 */
	private Token applyPostfix(Token tok) {
		if (this.operandStack.size() < 2) {
			return tok;
		} else {
			Token peek = (Token) this.operandStack.peek();
			if (peek.getKind() != -4) {
				return tok;
			} else {
				this.operandStack.pop();
				Operator op = (Operator) peek;
				if (!op.bindLeft(tok, this)) {
					return null;
				} else {
					Token left = (Token) this.operandStack.pop();
					if (!left.isOperand()) {
						this.setError(ErrorLogger.text(new byte[] {}) + "!'");
						return null;
					} else if (!op.bindRight(left, this)) {
						return null;
					} else {
						return op;
					}
				}
			}
		}
	}

	/**
	 * Nested marks save the outer depth on markStack.
	 */
	private void pushMark() {
		if (this.markDepth > -1) {
			this.markStack.push(Integer.valueOf(this.markDepth));
		}

		this.markDepth = this.operandStack.size();
	}

	/**
	 * Called right after a token is popped. Returns true when the stack is back at the marked
	 * depth, meaning the popped token was the marked one, and restores the outer mark. If the
	 * stack has dropped below the mark, the mismatch is reported and saved marks are unwound until
	 * one equals the current size (true) or lies below it (false); with none left no mark remains.
	 */
	private boolean popMark() {
		if (this.markDepth < 0) {
			return false;
		} else {
			if (this.markDepth == this.operandStack.size()) {
				this.markDepth = this.markStack.size() > 0 ? ((Integer) this.markStack.pop()).intValue() : -1;
				return true;
			} else {
				if (this.markDepth > this.operandStack.size()) {
					ErrorLogger.report(ErrorLogger.text(new byte[] {}));

					while (this.markStack.size() > 0) {
						this.markDepth = ((Integer) this.markStack.pop()).intValue();
						if (this.markDepth == this.operandStack.size()) {
							this.markDepth = this.markStack.size() > 0 ? ((Integer) this.markStack.pop()).intValue()
									: -1;
							return true;
						}

						if (this.markDepth < this.operandStack.size()) {
							return false;
						}
					}

					this.markDepth = -1;
				}

				return false;
			}
		}
	}

	/**
	 * Marked ('@') operands become the single argument of the function at table index 575.
	 */
	private Token wrapInFunction(Token tok) {
		return TokenFactory.createFunction(FunctionTable.getFunction(575), new Token[] { tok }, this);
	}

	/**
	 * Reduces the top of operandStack into one tree, stopping at an operator ranked above
	 * maxPrecedence or, below 100, at an opener; lower values bind tighter. Tokens are popped in
	 * reverse text order, so each operator receives through bindLeft the operand that followed it
	 * in the text and through bindRight the one before it. At 100 the opener under the tree must
	 * accept it and is returned; above 100 any opener left is an error.
	 */
	private Token parsePrecedence(int maxPrecedence) {
		if (this.operandStack.size() < 1) {
			StringBuilder builder = new StringBuilder();
			if (maxPrecedence <= 100) {
				builder.append(ErrorLogger.text(new byte[] {}));
				builder.append(this.input[this.pos]);
				builder.append('\'');
			} else {
				builder.append(ErrorLogger.text(new byte[] {}));
			}

			this.reportError(builder);
			return null;
		}

		Token operand = (Token) this.operandStack.pop();
		boolean marked = this.popMark();
		// A kind 15 token on top is skipped to reach the operand below it.
		if (operand.getKind() == 15) {
			if (this.operandStack.size() < 1) {
				this.setError(ErrorLogger.text(new byte[] {}));
				return null;
			}

			operand = (Token) this.operandStack.pop();
			if (this.popMark()) {
				marked = true;
			}
		}

		// No operand on top. A kind 16 operator is put back and, when its rank is within the
		// limit, MissingArg is used as the missing operand; any other non-operand can only be an
		// empty group, accepted by the opener at limit 100.
		if (!operand.isOperand()) {
			if (operand.getKind() != 16) {
				if (maxPrecedence > 100) {
					StringBuilder builder = new StringBuilder();
					builder.append(ErrorLogger.text(new byte[] {}));
					operand.appendTo(this.input, this, builder);
					this.reportError(builder);
					return null;
				}

				if (maxPrecedence == 100 && operand.accepts((Token) null, this)) {
					return marked ? this.wrapInFunction(operand) : operand;
				}

				return null;
			}

			if (marked) {
				this.pushMark();
			}

			this.operandStack.push(operand);
			if (((Operator) operand).getPrecedence() > maxPrecedence) {
				return null;
			}

			operand = MissingArg.INSTANCE;
			marked = false;
		}

		if (marked) {
			operand = this.wrapInFunction(operand);
		}

		// A lone operand is the whole result, except at limit 100, where the closer found no
		// opener.
		if (this.operandStack.size() < 1) {
			if (maxPrecedence == 100) {
				StringBuilder builder = new StringBuilder();
				builder.append(ErrorLogger.text(new byte[] {}));
				builder.append(this.input[this.pos]);
				builder.append('\'');
				this.reportError(builder);
				return null;
			}

			return operand;
		}

		Token next = (Token) this.operandStack.pop();
		boolean nextMarked = this.popMark();
		// chain holds the node of the most recently bound operator, the leftmost so far; its next
		// links lead to the operators that contain it, ending at the root.
		FormulaParser.ChainNode chain = null;

		outer: while (true) {
			// R1C1: a name that probes as the tested reference form after a kind -4 operator is
			// joined with the text before it into one dotted NameToken, which replaces the operand
			// in the chain.
			if (this.r1c1Style && next.getKind() == -4) {
				if (chain != null) {
					operand = chain.op.askRight();
				}

				if (operand.getKind() == -1 && ((NameToken) operand).probe(this.input, this) == 13510798882111488L) {
					StringBuilder builder = new StringBuilder();
					if (this.operandStack.size() > 0) {
						next = (Token) this.operandStack.pop();
						nextMarked = this.popMark();
						if (!next.isOperand()) {
							builder.append('.');
							operand.appendTo(this.input, this, builder);
							operand = NameToken.fromName(0, TextBuilder.toText(builder));
							if (chain != null && !chain.op.bindRight(operand, this)) {
								return null;
							}
							continue;
						}

						next.appendTo(this.input, this, builder);
					}

					builder.append('.');
					operand.appendTo(this.input, this, builder);
					operand = NameToken.fromName(0, TextBuilder.toText(builder));
					if (chain != null) {
						if (!chain.op.bindRight(operand, this)) {
							return null;
						}

						if (this.operandStack.size() < 1) {
							return chain.getRoot();
						}
					} else if (this.operandStack.size() < 1) {
						return operand;
					}

					next = (Token) this.operandStack.pop();
					nextMarked = this.popMark();
					continue;
				}
			}

			if (next.isOperator()) {
				Operator op = (Operator) next;
				// An operator ranked above the limit ends this reduction; it is put back, with its
				// mark, for an outer call.
				if (op.getPrecedence() > maxPrecedence) {
					if (nextMarked) {
						this.pushMark();
					}

					this.operandStack.push(next);
					if (chain != null) {
						return chain.getRoot();
					}

					return operand;
				}

				if (this.operandStack.size() < 1) {
					next = null;
				} else {
					next = (Token) this.operandStack.pop();
					nextMarked = this.popMark();
					// Binary case: the operand before the operator is bound. A marked operand is
					// wrapped on its own when the operator ranks above 2, and otherwise the wrap
					// covers the operation. Later operators merge by precedence; e.g. for a*b+c
					// the '+' is bound first and the '*' then takes b from it, giving (a*b)+c.
					if (next.isOperand()) {
						if (nextMarked && op.getPrecedence() > 2) {
							next = this.wrapInFunction(next);
							nextMarked = false;
						}

						if (!op.bindRight(next, this)) {
							return null;
						}

						if (chain == null) {
							if (!op.bindLeft(operand, this)) {
								return null;
							}

							if (nextMarked) {
								operand = this.wrapInFunction(op);
							} else {
								chain = new FormulaParser.ChainNode(null, op);
							}
						} else {
							chain = this.mergeChain(op, chain);
							if (chain == null) {
								return null;
							}

							if (nextMarked) {
								Operator root = chain.getRoot();
								if (!root.bindRight(this.wrapInFunction(root.askRight()), this)) {
									return null;
								}
							}
						}

						if (this.operandStack.size() < 1) {
							return chain == null ? operand : chain.getRoot();
						}

						next = (Token) this.operandStack.pop();
						nextMarked = this.popMark();
						continue;
					}

					// A kind 15 token before the operator is dropped and the operator is handled
					// again.
					if (next.getKind() == 15) {
						next = op;
						continue;
					}
				}

				// Here the operator has no operand before it: the stack is empty (next is null) or
				// next is an opener or another operator.
				switch (op.getKind()) {
				case -4:
					// A kind -4 operator with nothing before it is allowed only for formula kind
					// 2, with MissingArg as the operand before it.
					if (this.formulaKind != 2) {
						StringBuilder builder = new StringBuilder();
						builder.append(ErrorLogger.text(new byte[] {}));
						op.appendTo(this.input, this, builder);
						this.reportError(builder);
						return null;
					}

					if (!op.bindRight(MissingArg.INSTANCE, this)) {
						return null;
					}

					if (chain == null) {
						if (!op.bindLeft(operand, this)) {
							return null;
						}

						if (next == null) {
							return op;
						}

						chain = new FormulaParser.ChainNode(null, op);
						continue;
					}

					chain = this.mergeChain(op, chain);
					if (chain == null) {
						return null;
					}

					if (next == null) {
						return chain.getRoot();
					}
					continue;
				case 3:
				case 4:
					// unary plus or minus
					if (chain != null) {
						// When the operator right after the sign binds tighter than 3, the sign
						// goes to the operand-before of the first outward operator ranked above 2;
						// if there is none, the sign covers the whole chain and replaces it as the
						// operand.
						if (chain.op.getPrecedence() < 3) {
							while (chain.next != null) {
								chain = chain.next;
								if (chain.op.getPrecedence() > 2) {
									if (!chain.op.bindRight(this.toReferenceOp(chain.op.askRight(), op.getKind() == 4),
											this)) {
										return null;
									}

									if (next == null) {
										return chain.getRoot();
									}
									continue outer;
								}
							}

							UnaryOp sign = op.getKind() == 3 ? UnaryOp.unaryPlus() : UnaryOp.negate();
							sign.setOperand(chain.op);
							if (next == null) {
								return sign;
							}

							chain = null;
							operand = sign;
							continue;
						}

						// Otherwise the sign applies to the operand right after it, which is the
						// leftmost operator's operand before it.
						if (!chain.op.bindRight(this.toReferenceOp(chain.op.askRight(), op.getKind() == 4), this)) {
							return null;
						}

						if (next == null) {
							return chain.getRoot();
						}
						continue;
					}

					// Without a chain the sign applies to the single operand.
					operand = this.toReferenceOp(operand, op.getKind() == 4);
					if (next == null) {
						return operand;
					}
					continue;
				case 15:
					if (next == null) {
						if (chain != null) {
							return chain.getRoot();
						}

						return operand;
					}
					continue;
				// A kind 16 operator with nothing before it gets MissingArg as that operand.
				case 16:
					if (!op.bindRight(MissingArg.INSTANCE, this)) {
						return null;
					}

					if (chain == null) {
						if (!op.bindLeft(operand, this)) {
							return null;
						}

						if (next == null) {
							return op;
						}

						chain = new FormulaParser.ChainNode(null, op);
						continue;
					}

					chain = this.mergeChain(op, chain);
					if (chain == null) {
						return null;
					}

					if (next == null) {
						return chain.getRoot();
					}
					continue;
				default:
					this.setError(ErrorLogger.text(new byte[] {}) + op.getSymbol() + "'");
					return null;
				}
			}

			// An opener before the tree: below 100 it stays on the stack for its own closer, at
			// 100 it receives the tree through accepts, and above 100 it is unclosed.
			if (!next.isOperand()) {
				if (maxPrecedence < 100) {
					this.operandStack.push(next);
					if (nextMarked) {
						this.pushMark();
					}

					if (chain != null) {
						return chain.getRoot();
					}

					return operand;
				}

				if (maxPrecedence == 100) {
					if (next.accepts(chain == null ? operand : chain.getRoot(), this)) {
						return next;
					}

					return null;
				}

				StringBuilder builder = new StringBuilder();
				builder.append(ErrorLogger.text(new byte[] {}));
				next.appendTo(this.input, this, builder);
				this.reportError(builder);
				return null;
			}

			// An empty BracketToken before the tree takes the operand after it as its inner part
			// and then replaces that operand.
			if (next.getKind() == -3) {
				BracketToken bracket = (BracketToken) next;
				if (bracket.getInner() == null) {
					if (chain != null) {
						bracket.setInner(chain.op.askRight());
						if (nextMarked) {
							next = this.wrapInFunction(next);
						}

						if (!chain.op.bindRight(next, this)) {
							return null;
						}

						if (this.operandStack.size() < 1) {
							return chain.getRoot();
						}
					} else {
						bracket.setInner(operand);
						if (nextMarked) {
							next = this.wrapInFunction(next);
						}

						if (this.operandStack.size() < 1) {
							return next;
						}

						operand = next;
					}

					next = (Token) this.operandStack.pop();
					nextMarked = this.popMark();
					continue;
				}
			} else if (next == LineEnd.REF) {
				// A #REF! literal directly before an operand is joined to it by a new sheet
				// separator, with the literal as the operand before it.
				Operator op = Operator.sheetSeparator();
				if (nextMarked) {
					next = this.wrapInFunction(next);
				}

				if (!op.bindRight(next, this)) {
					return null;
				}

				if (chain != null) {
					if (!op.bindLeft(chain.op.askRight(), this)) {
						return null;
					}

					if (!chain.op.bindRight(op, this)) {
						return null;
					}

					if (this.operandStack.size() < 1) {
						return chain.getRoot();
					}
				} else {
					if (!op.bindLeft(operand, this)) {
						return null;
					}

					if (this.operandStack.size() < 1) {
						return op;
					}

					operand = op;
				}

				next = (Token) this.operandStack.pop();
				nextMarked = this.popMark();
				continue;
			}

			break;
		}

		// Two operands with no operator between them end up here and are reported.
		StringBuilder builder = new StringBuilder();
		builder.append(ErrorLogger.text(new byte[] {}));
		operand.appendTo(this.input, this, builder);
		this.reportError(builder);
		return null;
	}

	/**
	 * A minus on a number of kind 30 or 31 uses the token from asReference when that is non-null,
	 * so no negate node is added; every other case gets a new negate or unary-plus node.
	 */
	private Token toReferenceOp(Token tok, boolean negative) {
		if (negative) {
			if (tok.getKind() == 31 || tok.getKind() == 30) {
				NumberValue reference = ((NumberValue) tok).asReference();
				if (reference != null) {
					return reference;
				}
			}

			UnaryOp negate = UnaryOp.negate();
			negate.setOperand(tok);
			return negate;
		} else {
			UnaryOp plus = UnaryOp.unaryPlus();
			plus.setOperand(tok);
			return plus;
		}
	}

	/**
	 * Binds op, the operator just before node.op in the text, and returns op's node. If op binds
	 * tighter, or equally and they are not both kind 16, op takes node.op's operand before it and
	 * becomes that operand, so a-b-c groups as (a-b)-c. If op binds looser the walk moves outward,
	 * and past the root op takes the whole tree and becomes the new root. Two equal kind-16
	 * operators place op around node.op, between node and its outer node.
	 */
	private FormulaParser.ChainNode mergeChain(Operator op, FormulaParser.ChainNode node) {
		while (true) {
			if (op.getPrecedence() >= node.op.getPrecedence()) {
				if (op.getPrecedence() == node.op.getPrecedence()) {
					if (op.getKind() != node.op.getKind() || op.getKind() != 16) {
						if (!op.bindLeft(node.op.askRight(), this)) {
							return null;
						}

						if (!node.op.bindRight(op, this)) {
							return null;
						}

						return new FormulaParser.ChainNode(node, op);
					}

					if (!op.bindLeft(node.op, this)) {
						return null;
					}

					FormulaParser.ChainNode newNode = new FormulaParser.ChainNode(node.next, op);
					if (node.next != null && !node.next.op.bindRight(op, this)) {
						return null;
					}

					node.next = newNode;
					return newNode;
				}

				if (node.next == null) {
					break;
				}

				node = node.next;
			} else {
				if (!op.bindLeft(node.op.askRight(), this)) {
					return null;
				}

				if (!node.op.bindRight(op, this)) {
					return null;
				}

				return new FormulaParser.ChainNode(node, op);
			}
		}

		if (!op.bindLeft(node.op, this)) {
			return null;
		} else {
			FormulaParser.ChainNode newNode = new FormulaParser.ChainNode((FormulaParser.ChainNode) null, op);
			node.next = newNode;
			return newNode;
		}
	}

	/**
	 * Pushes the pending token: a number built from the digit fields, the tokenBuilder text, or
	 * the input slice when non-empty. An exponent of 0 counts as none.
	 */
	private void flushToken() {
		NumberValue number;
		if (this.isNumber) {
			if (this.fracPart > 0L) {
				if (this.exponent > 0) {
					// Negative exponent with a fraction: intPart / 10^(exponent - skippedDigits) +
					// fracPart / 10^(exponent + fracDigits); e.g. 1.5E-2 gives 1/100 + 5/1000 =
					// 0.015. Past a combined power of 308 the divisor is split in two, since a
					// higher power of ten overflows a double to infinity.
					if (this.negativeExponent) {
						if (this.exponent + this.fracDigits > 308) {
							number = NumberValue
									.of(
											(double) this.intPart
													/ Math.pow(10.0D,
															(double) (this.exponent - this.skippedDigits))
													+ (double) this.fracPart / Math.pow(10.0D, this.fracDigits) / Math
															.pow(10.0D, this.exponent));
						} else {
							number = NumberValue
									.of((double) this.intPart
											/ Math.pow(10.0D, (double) (this.exponent - this.skippedDigits))
											+ (double) this.fracPart
													/ Math.pow(10.0D, this.exponent + this.fracDigits));
						}
					} else if (this.exponent > this.fracDigits) {
						// Positive exponent above fracDigits: the digits form one integer scaled
						// by the rest of the exponent; 12.5E2 gives (12*10 + 5) * 10 = 1250, and
						// .25E3 gives 25 * 10 = 250.
						if (this.intPart > 0L) {
							number = NumberValue
									.of(((double) this.intPart * Math.pow(10.0D,
											this.fracDigits + this.skippedDigits) + this.fracPart) * Math.pow(
													10.0D, this.exponent - this.fracDigits));
						} else {
							number = NumberValue.of(
									(double) this.fracPart * Math.pow(10.0D, this.exponent - this.fracDigits));
						}
					} else if (this.exponent < this.fracDigits) {
						// Exponent below fracDigits: 1.25E1 gives 1*10 + 25/10 = 12.5; equal
						// values, as in 1.5E1, give 10 + 5 = 15.
						number = NumberValue.of((double) this.intPart
								* Math.pow(10.0D, this.exponent + this.skippedDigits) + (double) this.fracPart
										/ Math.pow(10.0D, this.fracDigits - this.exponent));
					} else {
						number = NumberValue.of((double) this.intPart
								* Math.pow(10.0D, this.exponent + this.skippedDigits) + (double) this.fracPart);
					}
				} else if (this.skippedDigits > 0) {
					// No exponent: 3.25 gives 3 + 25/100, with skipped integer digits scaling
					// intPart first.
					number = NumberValue.of((double) this.intPart * Math.pow(10.0D, this.skippedDigits)
							+ (double) this.fracPart / Math.pow(10.0D, this.fracDigits));
				} else {
					number = NumberValue
							.of((double) this.intPart + (double) this.fracPart / Math.pow(10.0D, this.fracDigits));
				}
			} else if (this.exponent > 0) {
				// No nonzero fraction: a negative exponent and skippedDigits cancel as far as they
				// can; e.g. 25E-1 gives 25/10 = 2.5.
				if (this.negativeExponent) {
					if (this.skippedDigits < this.exponent) {
						number = NumberValue.of(
								(double) this.intPart / Math.pow(10.0D, (double) (this.exponent - this.skippedDigits)));
					} else if (this.skippedDigits > this.exponent) {
						number = NumberValue.of(
								(double) this.intPart * Math.pow(10.0D, (double) (this.skippedDigits - this.exponent)));
					} else {
						number = NumberValue.of(this.intPart);
					}
				} else {
					number = NumberValue
							.of((double) this.intPart * Math.pow(10.0D, (double) (this.exponent + this.skippedDigits)));
				}
			} else if (this.skippedDigits > 0) {
				// A 17-digit integer keeps its first 15 digits in intPart and is multiplied by
				// 10^2.
				number = NumberValue.of((double) this.intPart * Math.pow(10.0D, this.skippedDigits));
			} else {
				number = NumberValue.of(this.intPart);
			}

			this.operandStack.push(number);
			this.resetNumber();
		} else if (this.inToken) {
			this.operandStack.push(NameToken.fromName(this.tokenStart, TextBuilder.toText(this.tokenBuilder)));
			this.inToken = false;
		} else if (this.tokenStart < this.pos) {
			this.operandStack.push(NameToken.fromSlice(this.tokenStart, this.pos - this.tokenStart));
		}

		// Runs on every path, so the delimiter at pos never starts the next token.
		this.tokenStart = this.pos + 1;
	}

	/**
	 * Matches an error literal after '#', comparing letters case-insensitively (OR with 32
	 * lower-cases an ASCII letter), then pushes its LineEnd constant and moves pos past it. Each
	 * branch bounds-checks its own last index except the shortest, whose characters the caller's
	 * pos + 4 <= endIndex check covers.
	 */
	private boolean tryParseErrorToken() {
		switch (this.input[this.pos + 1]) {
		case 'D':
		case 'd':
			if (this.pos + 6 < this.endIndex && (this.input[this.pos + 2] | 32) == 105
					&& (this.input[this.pos + 3] | 32) == 118 && this.input[this.pos + 4] == 47
					&& this.input[this.pos + 5] == 48 && this.input[this.pos + 6] == 33) {
				this.pos += 7;
				this.operandStack.push(LineEnd.DIV0);
				return true;
			}
			break;
		case 'N':
		case 'n':
			// Three literals share this second letter, so the third character chooses among them;
			// under 'U' the longer literal is tried before the shorter one.
			switch (this.input[this.pos + 2]) {
			case '/':
				if ((this.input[this.pos + 3] | 32) == 97) {
					this.pos += 4;
					this.operandStack.push(LineEnd.NA);
					return true;
				}

				return false;
			case 'A':
			case 'a':
				if (this.pos + 5 < this.endIndex && (this.input[this.pos + 3] | 32) == 109
						&& (this.input[this.pos + 4] | 32) == 101 && this.input[this.pos + 5] == 63) {
					this.pos += 6;
					this.operandStack.push(LineEnd.NAME);
					return true;
				}

				return false;
			case 'U':
			case 'u':
				if (this.pos + 5 < this.endIndex && (this.input[this.pos + 3] | 32) == 108
						&& (this.input[this.pos + 4] | 32) == 108 && this.input[this.pos + 5] == 33) {
					this.pos += 6;
					this.operandStack.push(LineEnd.NULL);
					return true;
				}

				if (this.pos + 4 < this.endIndex && (this.input[this.pos + 3] | 32) == 109
						&& this.input[this.pos + 4] == 33) {
					this.pos += 5;
					this.operandStack.push(LineEnd.NUM);
					return true;
				}

				return false;
			default:
				return false;
			}
		case 'R':
		case 'r':
			if (this.pos + 4 < this.endIndex && (this.input[this.pos + 2] | 32) == 101
					&& (this.input[this.pos + 3] | 32) == 102 && this.input[this.pos + 4] == 33) {
				this.pos += 5;
				this.operandStack.push(LineEnd.REF);
				return true;
			}
			break;
		case 'V':
		case 'v':
			if (this.pos + 6 < this.endIndex && (this.input[this.pos + 2] | 32) == 97
					&& (this.input[this.pos + 3] | 32) == 108 && (this.input[this.pos + 4] | 32) == 117
					&& (this.input[this.pos + 5] | 32) == 101 && this.input[this.pos + 6] == 33) {
				this.pos += 7;
				this.operandStack.push(LineEnd.VALUE);
				return true;
			}
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * Tries the localized texts in index order 0 to 6 and pushes the matching LineEnd constant;
	 * the first match wins, so a text that is a prefix of a later one hides it.
	 */
	private boolean tryMatchErrorTable() {
		if (this.matchErrorText(this.errorTokens[0])) {
			this.operandStack.push(LineEnd.DIV0);
			return true;
		} else if (this.matchErrorText(this.errorTokens[1])) {
			this.operandStack.push(LineEnd.NA);
			return true;
		} else if (this.matchErrorText(this.errorTokens[2])) {
			this.operandStack.push(LineEnd.NAME);
			return true;
		} else if (this.matchErrorText(this.errorTokens[3])) {
			this.operandStack.push(LineEnd.NULL);
			return true;
		} else if (this.matchErrorText(this.errorTokens[4])) {
			this.operandStack.push(LineEnd.NUM);
			return true;
		} else if (this.matchErrorText(this.errorTokens[5])) {
			this.operandStack.push(LineEnd.REF);
			return true;
		} else if (this.matchErrorText(this.errorTokens[6])) {
			this.operandStack.push(LineEnd.VALUE);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Starts at the second character, since the input character at pos is the '#' that led here,
	 * and compares against the input as written; on a match pos moves past the whole text. A text
	 * longer than the remaining input never matches.
	 */
	private boolean matchErrorText(char[] text) {
		if (this.endIndex - this.pos < text.length) {
			return false;
		} else {
			for (int i = 1; i < text.length; ++i) {
				if (Character.toUpperCase(text[i]) != this.input[this.pos + i]) {
					return false;
				}
			}

			this.pos += text.length;
			return true;
		}
	}

	// Node of an operator chain; getRoot returns the operator of the outermost node.
	private class ChainNode {
		/**
		 * Node of the operator that contains this one; null at the root.
		 */
		FormulaParser.ChainNode next;
		/**
		 * Operator at this level; mergeChain and parsePrecedence rebind its operands through
		 * bindRight.
		 */
		Operator op;

		ChainNode(FormulaParser.ChainNode next, Operator op) {
			this.next = next;
			this.op = op;
		}

		/**
		 * Follows next links outward to the root operator, the top of the tree.
		 */
		Operator getRoot() {
			if (this.next == null) {
				return this.op;
			} else {
				FormulaParser.ChainNode node;
				for (node = this.next; node.next != null; node = node.next) {
					;
				}

				return node.op;
			}
		}
	}
}
