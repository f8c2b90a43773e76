/*
 * Turns a node's run formatting into an ODF "style:text-properties" element. collectRunProperties
 * builds a fresh TextFormatState from the node's attribute keys, optionally merged over document
 * default run properties. Each recognised key becomes an attribute string and adds to
 * propertyCount; a revision found among the keys is then applied again on top. applyProperties
 * writes the element only when that count is positive, and writeTextProperties emits every
 * attribute from the state, with underline and hyphenation handled by helpers. The formatting
 * field is shared state: a collect must run before any write, and each collect discards the
 * previous state.
 */
package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.ColorValue2;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.border.internal.StringUtils2;

final class RunStyleWriter
{
    private ExportContext context;
    private Theme theme;
    /**
     * Holds the result of the latest collect and is read by every write helper, so writing before
     * any collect has run has no state to read.
     */
    private TextFormatState formatting;
    private boolean inTextProperties;

    RunStyleWriter(ExportContext context)
    {
        this.context = context;
        // The theme is fetched once here and used to resolve font names for keys 230, 235 and 270.
        this.theme = context.getDocument().zzZru();
    }

    /**
     * The same flag selects style merging and the window font colour during collection, and
     * selects document-level auto hyphenation during writing.
     */
    final void applyProperties(ContentNode node, ContentContext props, boolean nestedStyles)
    {
        collectRunProperties(node, (AttributeHolder)props, nestedStyles);
        if (formatting.propertyCount > 0)
            writeTextProperties(nestedStyles);
    }

    /**
     * Attributes come out in call order. With hyphenation true, fo:hyphenate comes from the
     * document's auto hyphenation option instead of the collected state.
     */
    final void writeTextProperties(boolean hyphenation)
    {
        inTextProperties = true;

        XmlWriter2 writer = context.getWriter();
        writer.startElement("style:text-properties");

        writer.writeAttribute("fo:letter-spacing", formatting.letterSpacing);
        writer.writeAttribute("style:text-scale", formatting.textScale);
        writer.writeAttribute("style:text-blinking", formatting.textBlinking);
        writer.writeAttribute("text:display", formatting.textDisplay);
        writer.writeAttribute("fo:text-shadow", formatting.textShadow);
        writer.writeAttribute("style:font-relief", formatting.fontRelief);
        writer.writeAttribute("style:text-outline", formatting.textOutline);
        writer.writeAttribute("style:use-window-font-color", formatting.useWindowFontColor);
        writer.writeAttribute("fo:background-color", formatting.backgroundColor);
        writer.writeAttribute("style:text-position", formatting.textPosition);
        writer.writeAttribute("style:text-line-through-type", formatting.lineThroughType);
        writer.writeAttribute("style:text-line-through-style", formatting.lineThroughStyle);
        writer.writeAttribute("fo:text-transform", formatting.textTransform);
        writer.writeAttribute("fo:font-variant", formatting.fontVariant);
        writer.writeAttribute("fo:font-style", formatting.fontStyle);
        writer.writeAttribute("style:font-style-asian", formatting.fontStyleAsian);
        writer.writeAttribute("style:font-style-complex", formatting.fontStyleComplex);
        writer.writeAttribute("fo:color", formatting.color);
        writer.writeAttribute("style:font-name", formatting.fontName);
        writer.writeAttribute("fo:font-size", formatting.fontSize);
        writer.writeAttribute("style:font-name-asian", formatting.fontNameAsian);
        writer.writeAttribute("style:font-size-asian", formatting.fontSizeAsian);
        writer.writeAttribute("style:font-name-complex", formatting.fontNameComplex);
        writer.writeAttribute("style:font-size-complex", formatting.fontSizeComplex);
        writer.writeAttribute("fo:language", formatting.latinLanguageCode);
        writer.writeAttribute("fo:language-asian", formatting.asianLanguageCode);
        writer.writeAttribute("fo:language-complex", formatting.complexLanguageCode);
        writer.writeAttribute("fo:country", formatting.country);
        writer.writeAttribute("fo:country-asian", formatting.countryAsian);
        writer.writeAttribute("fo:country-complex", formatting.countryComplex);
        writer.writeAttribute("fo:font-weight", formatting.fontWeight);
        writer.writeAttribute("style:font-weight-asian", formatting.fontWeightAsian);
        writer.writeAttribute("style:font-weight-complex", formatting.fontWeightComplex);
        writer.writeAttribute("style:text-rotation-angle", formatting.rotationAngle);
        writer.writeAttribute("style:text-rotation-scale", formatting.rotationScale);

        // Underline and hyphenation attributes are placed between the rotation attributes and the
        // hyphenation character counts.
        writeUnderline();
        writeHyphenation(hyphenation);

        writer.writeAttribute("fo:hyphenation-remain-char-count", formatting.hyphenationRemainCharCount);
        writer.writeAttribute("fo:hyphenation-push-char-count", formatting.hyphenationPushCharCount);
        writer.writeOptionalAttribute("style:letter-kerning", formatting.letterKerning);

        writer.endElement("style:text-properties");
        inTextProperties = false;
    }

    /**
     * When the flag is true, the collected hyphenate value is ignored, including the "false" set
     * by applyHyphenationOverride, and nothing is written if auto hyphenation is off.
     */
    private void writeHyphenation(boolean hyphenation)
    {
        XmlWriter2 writer = context.getWriter();
        if (hyphenation)
        {
            boolean auto = context.getDocument().getHyphenationOptions().getAutoHyphenation();
            if (auto)
                writer.writeAttribute("fo:hyphenate", "true");
        }
        else writer.writeAttribute("fo:hyphenate", formatting.hyphenate);
    }

    /**
     * The style attribute is written first; type, width, mode and colour follow only for a style
     * that is set and not "none", matching the uncounting of a lone underline colour in
     * processProperties.
     */
    private void writeUnderline()
    {
        XmlWriter2 writer = context.getWriter();
        writer.writeAttribute("style:text-underline-style", formatting.underlineStyle);
        if (isUnderlineNone()) return;

        writer.writeAttribute("style:text-underline-type", formatting.underlineType);
        writer.writeAttribute("style:text-underline-width", formatting.underlineWidth);
        writer.writeAttribute("style:text-underline-mode", formatting.underlineMode);

        // For example, with color and underlineColor both "#FF0000", or underlineColor null, the
        // attribute value is "font-color" rather than a colour string.
        String colorVal = isUnderlineColorFontColor()? "font-color" : formatting.underlineColor;
        writer.writeAttribute("style:text-underline-color", colorVal);
    }

    private boolean isUnderlineColorFontColor()
    {
        if (StringUtils2.isEqual(formatting.color, formatting.underlineColor) || formatting.underlineColor == null)
            return true;
        return false;
    }

    private boolean isUnderlineNone()
    {
        if ("none".equals(formatting.underlineStyle) || (formatting.underlineStyle == null))
            return true;
        return false;
    }

    /**
     * Collects without nested styles and reports whether anything was counted; nothing is written.
     */
    final boolean collectProperties(ContentNode node, ContentContext props)
    {
        return collectRunProperties(node, (AttributeHolder)props, false);
    }

    /**
     * Worked count: if the first pass counts key 10010 plus one font size, the count is 2. The
     * revision pass then adds its own keys over the same state, and the decrement removes the
     * count that key 10010 itself added.
     */
    private boolean collectRunProperties(ContentNode node, AttributeHolder props, boolean nestedStyles)
    {
        formatting = new TextFormatState();

        processProperties(node, props, nestedStyles);

        if (formatting.revisionInfo != null)
        {
            processProperties(node, formatting.revisionInfo.getAttributes(), nestedStyles);
            formatting.propertyCount--;
        }

        if (formatting.propertyCount > 0)
            return true;
        return false;
    }

    /**
     * Counting scheme: each non-null value adds one to propertyCount. Cases that continue keep it,
     * and cases that break reach the decrement after the switch, so they net zero. A case that
     * replaces an already set field first subtracts one so the field is counted once. For example,
     * key 20 sets backgroundColor (count 1), then key 370 adds one (2), finds a value and
     * subtracts (1), and continues with the count still 1.
     */
    private void processProperties(ContentNode node, AttributeHolder props, boolean nestedStyles)
    {
        // nodeParagraph is non-null only for paragraphs; it controls the list check, skips the
        // parent text scale, and enables the hyphenation override.
        Paragraph nodeParagraph = node instanceof Paragraph
            ? (Paragraph)node : null;
        // Keys are read from whatever this returns, which is the filtered style copy with the
        // caller's props merged in when styles are merged.
        props = mergeStyleProperties(node, props, nestedStyles);

        // When this returns false, no key is read and the language split is skipped, but the
        // default sizes and the adjustments after the loop still run.
        if (checkListSymbolPreserved(nodeParagraph != null, nodeParagraph))
        {
            for (int i = 0; i < props.getCount(); i++)
            {
                int key = props.getKey(i);
                Object obj = props.getValue(i);
                // Null values are skipped before counting.
                if (obj == null) continue;

                formatting.propertyCount++;
                switch (key)
                {
                    case 80:
                        {
                            // A null lookup still leaves a line-through style of "none", so the
                            // key stays counted with a value.
                            formatting.lineThroughStyle = DocumentFormatUtils.lookupStyleValue((AlignmentType)obj, node, key, "solid");
                            if (formatting.lineThroughStyle == null)
                                formatting.lineThroughStyle = "none";
                        }
                        continue;
                    // These lookups stay counted even when they return null.
                    case 90:
                        formatting.textOutline = DocumentFormatUtils.lookupStyleValue((AlignmentType)obj, node, key, "true");
                        continue;
                    case 100:
                        formatting.textShadow = DocumentFormatUtils.lookupStyleValue((AlignmentType)obj, node, key, "1pt 1pt");
                        continue;
                    case 110:
                        formatting.fontVariant = DocumentFormatUtils.lookupStyleValue((AlignmentType)obj, node, key, "small-caps");
                        continue;
                    case 120:
                        {
                            if (StringChecks.hasValue(formatting.textTransform)) formatting.propertyCount--;
                            formatting.textTransform = DocumentFormatUtils.lookupStyleValue((AlignmentType)obj, node, key, "uppercase");

                            if (StringChecks.hasValue(formatting.textTransform)) continue;
                        }
                        break;
                    case 130:
                        {
                            if (StringChecks.hasValue(formatting.textDisplay)) formatting.propertyCount--;
                            // An empty result falls through to break, so a display that maps to
                            // nothing is not counted.
                            formatting.textDisplay = DocumentFormatUtils.lookupStyleValueOr((AlignmentType)obj, node, key, "none", "true");

                            if (StringChecks.hasValue(formatting.textDisplay)) continue;
                        }
                        break;
                    case 140:
                        // applyUnderline removes the count itself when the code has no underline
                        // style.
                        applyUnderline(obj);
                        continue;
                    case 150:
                        // The value must be an Integer; the unboxing cast throws otherwise.
                        formatting.letterSpacing = context.convertLetterSpacing((Integer)obj);
                        continue;
                    case 160:
                        {
                            if (StringChecks.hasValue(formatting.color)) formatting.propertyCount--;
                            formatting.color = DocumentFormatUtils.formatColorStrict((ColorValue2)obj);

                            if (StringChecks.hasValue(formatting.color)) continue;
                        }
                        break;
                    case 170:
                        // Keys 170 and 180 share fontRelief, so the later key's value wins while
                        // both stay counted.
                        formatting.fontRelief = DocumentFormatUtils.lookupStyleValue((AlignmentType)obj, node, key, "embossed");
                        continue;
                    case 180:
                        formatting.fontRelief = DocumentFormatUtils.lookupStyleValue((AlignmentType)obj, node, key, "engraved");
                        continue;
                    case 190:
                        {
                            // One half-value sets both the Latin and the Asian size; key 350 sets
                            // the complex size separately.
                            formatting.fontSize = DocumentFormatUtils.formatHalfValue(obj);
                            formatting.fontSizeAsian = formatting.fontSize;
                        }
                        continue;
                    case 200:
                        // This cast needs props, possibly the merged style copy, to be a
                        // ContentContext at runtime.
                        formatting.textPosition = DocumentFormatUtils.formatRelativeWidth(obj, ((ContentContext)props).getSize());
                        continue;
                    // Key 210 overrides any position from key 200. If a position was set (count 1)
                    // and this code maps to nothing, the count goes 2, 1, 0, matching the cleared
                    // position.
                    case 210:
                        {
                            if (StringChecks.hasValue(formatting.textPosition)) formatting.propertyCount--;
                            String rubyAlign = RubyAlignConverter.toTextPosition((Integer)obj);
                            if (StringChecks.hasValue(rubyAlign))
                                formatting.textPosition = StringUtils2.format("{0} 58%", rubyAlign);
                            else
                            {
                                formatting.textPosition = "";
                                formatting.propertyCount--;
                            }
                        }
                        continue;
                    case 220:
                        {
                            // A zero or negative value leaves letterKerning unchanged but stays
                            // counted.
                            int val = (Integer)obj;
                            if (val > 0)
                                formatting.letterKerning = true;
                        }
                        continue;
                    case 230:
                        formatting.fontName = ColorValue.resolveFontName(obj, this.theme);
                        continue;
                    case 235:
                        formatting.fontNameAsian = ColorValue.resolveFontName(obj, this.theme);
                        continue;
                    case 250:
                        formatting.fontWeightComplex = DocumentFormatUtils.lookupStyleValueOr((AlignmentType)obj, node, key,
                            "bold", "normal");
                        continue;
                    case 260:
                        formatting.fontStyleComplex = DocumentFormatUtils.lookupStyleValueOr((AlignmentType)obj, node, key,
                            "italic", "normal");
                        continue;
                    case 270:
                        formatting.fontNameComplex = ColorValue.resolveFontName(obj, this.theme);
                        continue;
                    case 290:
                        // For example, 80 gives "80%".
                        formatting.textScale = StringUtils2.format("{0}%", (Integer)obj);
                        continue;
                    case 300:
                        {
                            formatting.lineThroughType = DocumentFormatUtils.lookupStyleValue((AlignmentType)obj, node, key, "double");
                            // The style field is checked, not the type, so an unset line-through
                            // style becomes "none" alongside the new type.
                            if (formatting.lineThroughStyle == null)
                                formatting.lineThroughStyle = "none";
                        }
                        continue;
                    case 310:
                        {
                            // A zero value breaks out of the switch and is not counted.
                            if ((Integer)obj != 0)
                            {
                                formatting.textBlinking = "true";
                                continue;
                            }
                        }
                        break;
                    case 340:
                        {
                            if (StringChecks.hasValue(formatting.complexLanguage) && "none".equals(formatting.complexLanguage))
                                formatting.propertyCount--;
                            // A locale that maps to an empty value or "none" stays stored but
                            // uncounted; applyComplexLanguages later splits the stored name into
                            // language and country.
                            formatting.complexLanguage = RubyAlignConverter.toLocaleName((Integer)obj); 

                            if (StringChecks.hasValue(formatting.complexLanguage) && !"none".equals(formatting.complexLanguage))
                                continue;
                            formatting.propertyCount--;
                        }
                        continue;
                    case 350:
                        formatting.fontSizeComplex = DocumentFormatUtils.formatHalfValue(obj);
                        continue;
                    case 370:
                        {
                            if (StringChecks.hasValue(formatting.backgroundColor)) formatting.propertyCount--;
                            // Shading shares backgroundColor with key 20, so whichever key comes
                            // later wins, and the field is counted once.
                            formatting.backgroundColor = DocumentFormatUtils.formatShadingColor((Shading)obj);

                            if (StringChecks.hasValue(formatting.backgroundColor)) continue;
                        }
                        break;
                    case 380:
                        {
                            if (StringChecks.hasValue(formatting.latinLanguage) && "none".equals(formatting.latinLanguage))
                                formatting.propertyCount--;
                            formatting.latinLanguage = RubyAlignConverter.toLocaleName((Integer)obj); 

                            if (StringChecks.hasValue(formatting.latinLanguage) && !"none".equals(formatting.latinLanguage))
                                continue;
                            formatting.propertyCount--;
                        }
                        continue;
                    case 390:
                        {
                            if (StringChecks.hasValue(formatting.asianLanguage) && "none".equals(formatting.asianLanguage))
                                formatting.propertyCount--;
                            formatting.asianLanguage = RubyAlignConverter.toLocaleName((Integer)obj); 

                            if (StringChecks.hasValue(formatting.asianLanguage) && !"none".equals(formatting.asianLanguage))
                                continue;
                            formatting.propertyCount--;
                        }
                        continue;
                    case 450:
                        {
                            if (StringChecks.hasValue(formatting.underlineColor)) formatting.propertyCount--;
                            formatting.underlineColor = DocumentFormatUtils.formatColor((ColorValue2)obj, false);

                            if (StringChecks.hasValue(formatting.underlineColor)) continue;
                        }
                        break;
                    case 780:
                        {
                            // The two flags are independent, so one value can set the rotation
                            // scale, the angle, both or neither.
                            LineSpacingInfo spacing = (LineSpacingInfo)obj;
                            if (spacing.hasLineHeightRule())
                                formatting.rotationScale = "line-height";
                            if (spacing.isNinetyDegrees())
                                formatting.rotationAngle = "90";
                        }
                        continue;
                    // These keys produce no attribute here; each is handed to applyNodeProperty
                    // and then left uncounted by the break.
                    case 10:
                    case 16:
                    case 45:
                    case 132:
                    case 202:
                    case 240:
                    case 265:
                    case 268:
                    case 330:
                    case 360:
                    case 400:
                    case 402:
                    case 440:
                    case 460:
                    case 470:
                    case 480:
                    case 490:
                    case 500:
                    case 510:
                    case 520:
                    case 521:
                    case 522:
                    case 523:
                    case 700:
                    case 710:
                    case 720:
                    case 730:
                    case 740:
                    case 750:
                    case 760:
                    case 770:
                    case 790:
                    case 810:
                    case 815:
                    case 820:
                    case 825:
                    case 830:
                    case 835:
                    case 840:
                    case 850:
                    case 855:
                    case 860:
                    case 865:
                    case 870:
                        context.applyNodeProperty(key, "run", true, false);
                        break;
                    // Keys 30 and 40 take the opposite flag pair; these are also the two keys
                    // RunPropertyFilter ignores.
                    case 30:
                    case 40:
                        context.applyNodeProperty(key, "run", false, true);
                        break;
                    case 60:
                        {
                            // Weight and italic each set the Latin and Asian variants from one
                            // value; the complex variants come from keys 250 and 260.
                            formatting.fontWeight = DocumentFormatUtils.lookupStyleValueOr((AlignmentType)obj, node, key, "bold", "normal");
                            formatting.fontWeightAsian = formatting.fontWeight;
                        }
                        continue;
                    case 70:
                        {
                            formatting.fontStyle = DocumentFormatUtils.lookupStyleValueOr((AlignmentType)obj, node, key, "italic", "normal");
                            formatting.fontStyleAsian = formatting.fontStyle;
                        }
                        continue;
                    case 20:
                        {
                            if (StringChecks.hasValue(formatting.backgroundColor)) formatting.propertyCount--;
                            formatting.backgroundColor = DocumentFormatUtils.formatColor((ColorValue2)obj, false);

                            if (StringChecks.hasValue(formatting.backgroundColor)) continue;
                        }
                        break;
                    case 10010:
                        // The revision is stored for the second pass in collectRunProperties,
                        // which also removes this count.
                        formatting.revisionInfo = (RevisionInfo)obj;
                        continue;
                    default:
                        break;
                }
                // Properties that break out of the switch are not counted as written
                formatting.propertyCount--;
            }
            // This runs after the loop, so each script's final stored language is split.
            applyComplexLanguages();
        }

        // Each of these three adjustments can add its own count even when the list check skipped
        // the key loop.
        applyDefaultFontSizes(node);
        applyParentTextScale(node, nodeParagraph != null);
        applyHyphenationOverride(nodeParagraph);

        // An underline colour without a visible underline is never written by writeUnderline, so
        // its count is removed here.
        if (("none".equals(formatting.underlineStyle) || (formatting.underlineStyle == null))
            && (StringChecks.hasValue(formatting.underlineColor)))
        {
            formatting.propertyCount--;
        }

        if (nestedStyles)
        {
            formatting.useWindowFontColor = "true";
            formatting.propertyCount++;
        }

        // Copy the font name to the Asian font name when only the former is set
        Run run = MathUtil2.castTo(node, Run.class);
        // Applies only to a Run whose zzWVQ() is true; the copied name adds a count because it
        // adds an attribute.
        if ((run != null) && run.zzWVQ()
            && !StringUtils2.isEmpty(formatting.fontName) &&
                StringUtils2.isEmpty(formatting.fontNameAsian))
        {
            formatting.fontNameAsian = formatting.fontName;
            formatting.propertyCount++;
        }
    }

    /**
     * Returns true, allowing keys to be read, for a non-paragraph, an empty paragraph, or one
     * holding only markers. hasProps is checked first, so a null paragraph is never dereferenced.
     * A paragraph without a list id, or whose zzWZU() is empty, returns false with no warning.
     */
    private boolean checkListSymbolPreserved(boolean hasProps, Paragraph paragraph)
    {
        if (!hasProps || !paragraph.hasChildNodes() || DocumentFormatUtils.containsOnlyMarkers(paragraph))
            return true;

        boolean hasList = (paragraph.zzZ5U().getListId() != 0);
        if (!hasList)
            return false;

        // Worked case: zzWZU() holds keys 30 and 60; 30 is ignored by the filter, and if every run
        // carries 60 no run is accepted and the method returns true. Otherwise a warning is raised
        // and keys are not read.
        if (paragraph.zzWZU().getCount() > 0)
        {
            NodeCollection<Run> runs = new NodeCollection<Run>(paragraph,
                new RunPropertyFilter(paragraph.zzWZU()), true);
            if (!runs.iterator().hasNext())
                return true;

            context.addWarning(65536,
                "Cannot preserve list number/symbol formatting on saving to ODT file format.", true);
        }
        return false;
    }

    /**
     * Runs for non-paragraph nodes whose parent is a Paragraph in a cell or with zzYbY() set, and
     * replaces any angle set by key 780.
     */
    private void applyParentTextScale(ContentNode node, boolean hasProps)
    {
        if (hasProps) return;
        if ((node instanceof Node) == false) return;

        Paragraph paragraph = MathUtil2.castTo(((Node)node).getParentNode(), Paragraph.class);
        if (paragraph == null) return;

        Object scale = null;
        if (paragraph.isInCell() || paragraph.zzYbY())
            scale = paragraph.zzWcr().zzYN5().get(3050);
        if (scale == null) return;

        // The scale must be an Integer; a null conversion leaves the angle cleared and uncounted.
        formatting.rotationAngle = RubyAlignConverter.toRotationAngle((Integer)scale);
        if (formatting.rotationAngle != null)
            formatting.propertyCount++;
    }

    /**
     * Paragraph key 1410 must be a Boolean for the unboxing cast. A true value sets three
     * hyphenation attributes but adds one count.
     */
    private void applyHyphenationOverride(Paragraph paragraph)
    {
        if (paragraph == null) return;

        Object obj = paragraph.zzZ5U().get(1410);
        if (obj == null) return;

        boolean suppress = (boolean)obj;
        if (suppress)
        {
            formatting.hyphenate = "false";
            formatting.hyphenationRemainCharCount = "2";
            formatting.hyphenationPushCharCount = "2";
            formatting.propertyCount++;
        }
    }

    /**
     * The width is looked up for every mapped style, while type and mode are set only for their
     * specific codes and are otherwise left as they were.
     */
    private void applyUnderline(Object obj)
    {
        int param = (Integer)obj;

        formatting.underlineStyle = RubyAlignConverter.toUnderlineStyle(param);
        if (formatting.underlineStyle == null)
        {
            formatting.propertyCount--;
            return;
        }

        formatting.underlineWidth = RubyAlignConverter.toUnderlineWidth(param);
        if ((param == 3) || (param == 43)) formatting.underlineType = "double";
        if (param == 2) formatting.underlineMode = "skip-white-space";
    }

    /**
     * Despite its name, this converts all three scripts; a script with no stored name passes null
     * to the converter.
     */
    private void applyComplexLanguages()
    {
        formatting.latinLanguageCode = RubyAlignConverter.getLanguage(formatting.latinLanguage);
        formatting.country = RubyAlignConverter.getCountry(formatting.latinLanguage);

        formatting.asianLanguageCode = RubyAlignConverter.getLanguage(formatting.asianLanguage);
        formatting.countryAsian = RubyAlignConverter.getCountry(formatting.asianLanguage);

        formatting.complexLanguageCode = RubyAlignConverter.getLanguage(formatting.complexLanguage);
        formatting.countryComplex = RubyAlignConverter.getCountry(formatting.complexLanguage);
    }

    private AttributeHolder mergeStyleProperties(ContentNode node, AttributeHolder props, boolean nestedStyles)
    {
        // Without merging, the caller's props are returned unchanged and no default properties
        // apply.
        if (!ExportContext.shouldMergeStyles(node, nestedStyles))
            return props;

        ContentContext styleProps = context.getDocument().getStyles().zzW7D();
        AttributeHolder styleCopy = styleProps.copyAttributes();
        // The loop runs backwards so removeAt does not shift the indexes still to be visited. The
        // removed keys are the ones isInheritedProperty lists: font names and languages.
        for (int i = styleCopy.getCount() - 1; i >= 0; i--)
        {
            int id = styleCopy.getKey(i);
            if (isInheritedProperty(id))
                styleCopy.removeAt(i);
        }
        // props is merged into the copy, minus the keys dropped above, and the copy is what the
        // caller iterates.
        styleCopy.mergeFrom(props);
        return styleCopy;
    }

    private void applyDefaultFontSizes(ContentNode node)
    {
        // This checks with nestedStyles false, whatever flag the caller used for the merge
        // decision.
        if (!ExportContext.shouldMergeStyles(node, false))
            return;

        // For example, with only key 190 giving "12pt", the Latin and Asian sizes stay "12pt" and
        // the complex size becomes "12pt", overwriting any value from key 350.
        formatting.fontSize = orDefaultFontSize(formatting.fontSize);
        formatting.fontSizeAsian = orDefaultFontSize(formatting.fontSizeAsian);
        formatting.fontSizeComplex = formatting.fontSizeAsian;
    }

    /**
     * Each fill with "10pt" adds a count, since it adds an attribute that was not collected.
     */
    private String orDefaultFontSize(String s)
    {
        if (StringChecks.hasValue(s)) return s;
        formatting.propertyCount++;
        return "10pt";
    }

    /**
     * Lists the keys stripped from the default property copy so the defaults' font names and
     * languages are not merged in.
     */
    private static boolean isInheritedProperty(int id)
    {
        switch (id)
        {
            case 230:
            case 235:
            case 240:
            case 270:
            case 340:
            case 380:
            case 390:
                return true;
            default:
                break;
        }
        return false;
    }

    // Accepts runs that lack one of the given run properties, ignoring keys 30 and 40
    static final class RunPropertyFilter extends NodeFilter2
    {
        /**
         * The paragraph's run property set whose keys every run is checked against.
         */
        private ContentContext runProperties;

        RunPropertyFilter(ContentContext runProperties)
        {
            this.runProperties = runProperties;
        }

        /**
         * Accepts a RunNode that lacks at least one non-special key; other node types, and an
         * empty key set, are rejected.
         */
        @Override
        final boolean accept(Node node)
        {
            if (node instanceof RunNode)
            {
                ContentContext props = ((RunNode)node).getRunPr_IInline();
                for (int i = 0; i < runProperties.getCount(); i++)
                {
                    int key = runProperties.getKey(i);
                    if (isSpecialRunProperty(key)) continue;

                    boolean hasProp = props.hasProperty(key);
                    if (!hasProp) return true;
                }
            }
            return false;
        }

        private static boolean isSpecialRunProperty(int key)
        {
            if ((key == 30) || (key == 40)) return true;
            return false;
        }

        @Override
        final boolean descendsIntoChildren()
        {
            return false;
        }
    }
}
