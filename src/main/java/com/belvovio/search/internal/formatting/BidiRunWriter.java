package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.formatting.internal.BidiResolver;
import com.belvovio.search.internal.formatting.internal.BidiSegment;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil;
import com.belvovio.search.internal.formatting.internal.ScriptDetector;
import com.belvovio.search.internal.border.internal.StringChecks;
import com.belvovio.search.internal.formatting.internal.TextRun;
import java.util.ArrayList;

/**
 * Collects the text runs of one paragraph, resolves their bidi order on flush and writes each
 * segment through the document builder with the run's formatting and a bidi locale.
 */
final class BidiRunWriter
{
    //the paragraph the collected runs belong to; runs are dropped when the builder moves to another paragraph
    private Paragraph lastParagraph;
    //when set, a trailing space of the last run is not reported by needsTrailingSpace
    private boolean ignoreTrailingSpace;
    //runs collected for the current paragraph
    private ArrayList<PendingRun> runs = new ArrayList<PendingRun>();
    private DocumentBuilder documentBuilder;
    //passed to the bidi resolver when the runs are flushed
    private boolean rightToLeft;

    BidiRunWriter(DocumentBuilder documentBuilder, boolean rightToLeft)
    {
        this.documentBuilder = documentBuilder;
        this.rightToLeft = rightToLeft;
    }

    final void addRun(String s, ContentContext format, MathUtil levels, boolean ignoreTrailingSpace)
    {
        StringChecks.hasText(s);
        // Runs left over from an earlier paragraph are dropped, so a flush only ever sees runs of
        // a single paragraph.
        if (lastParagraph != null && lastParagraph != documentBuilder.getCurrentParagraph())
            runs.clear();
        // Each call overwrites the flag, so only the value passed with the latest run affects
        // needsTrailingSpace.
        this.ignoreTrailingSpace = ignoreTrailingSpace;
        ListUtil.add(runs, new PendingRun(new TextRun(s, levels), format));
        lastParagraph = documentBuilder.getCurrentParagraph();
    }

    final void addDirectionMark(MathUtil levels)
    {
        // An empty level list adds no mark.
        if (levels.getLength() <= 0)
            return;
        // A last level of 0 adds a left-to-right mark, any other level a right-to-left mark. Marks
        // carry a null format, and flush skips them, so that format is never applied.
        addRun(levels.get(levels.getLength() - 1) == 0 ? "\u200e" : "\u200f", null, levels, false);
    }

    final void flush()
    {
        //check if anything to do
        if (isEmpty())
            return;
        //check if the runs still belong to the current paragraph
        if (lastParagraph != documentBuilder.getCurrentParagraph())
        {
            runs.clear();
            lastParagraph = null;
            return;
        }
        //build runs
        TextRun[] textRuns = new TextRun[runs.size()];
        for (int i = 0; i < runs.size(); i++)
            textRuns[i] = runs.get(i).getRun();
        //get the ordered segments
        BidiSegment[] segments = BidiResolver.resolve(textRuns, documentBuilder.getParagraphFormat().getBidi(), rightToLeft, true);
        //save the original formatting
        ContentContext savedFormat = documentBuilder.saveFormat();
        //process segments
        for (BidiSegment segment : segments)
        {
            //skip direction marks
            PendingRun run;
            // The segment's run index points back into runs. Marks take part in resolving the
            // order but are never written.
            if ((run = runs.get(segment.getRunIndex())).isDirectionMark())
                continue;
            //apply the run's formatting
            documentBuilder.applyFormat(run.getFormat(), true);
            //make sure we have correct text direction
            if (documentBuilder.getFont().getBidi() != segment.getLevel())
                documentBuilder.getFont().setBidi(segment.getLevel());
            //write this segment
            String[] textGroups = documentBuilder.getFont().getBidi() ? splitByScript(segment.getText()) : new String[] {segment.getText()};
            writeRuns(textGroups, segment);
        }
        //restore original formatting
        documentBuilder.applyFormat(savedFormat, false);
        //clear previous runs
        runs.clear();
        lastParagraph = null;
    }

    /* Writes the text groups of a segment, setting the bidi locale of the font for each group. */
    private void writeRuns(String[] textGroups, BidiSegment segment)
    {
        //the locale of the font before writing, used when no other locale applies
        int localeIdBi = documentBuilder.getFont().getLocaleIdBi();
        for (String s : textGroups)
        {
            // Neutral segments never use the detected or saved locale.
            if (segment.isNeutral())
            {
                //neutral segments are written with a fixed locale
                setLocaleId(documentBuilder.getFont(), 1037); //he-il
            }
            else
            {
                //for BIDI, attempt to guess the language of the text group
                int localeId;
                // The locale is guessed only for bidi text, and a result of 0 means no guess.
                if (documentBuilder.getFont().getBidi()
                    && (localeId = detectLocaleId(s)) != 0)
                {
                    setLocaleId(documentBuilder.getFont(), localeId);
                }
                else
                {
                    // Falls back to the locale the font had before this segment, so a guess for
                    // one group does not carry over to the next.
                    setLocaleId(documentBuilder.getFont(), localeIdBi);
                }
            }
            //write the text
            documentBuilder.write(s);
        }
    }

    /**
     * Writes the locale only when it differs from the current one.
     */
    private static void setLocaleId(Font font, int i)
    {
        if (font.getLocaleIdBi() != i)
            font.setLocaleIdBi(i);
    }

    final boolean isEmpty()
    {
        return (runs.size() == 0);
    }

    final boolean needsTrailingSpace()
    {
        //looks at the last run that is not a direction mark
        for (int i = runs.size() - 1; i >= 0; i--)
        {
            PendingRun run;
            // Trailing marks are skipped, so a space followed by a mark still counts as a trailing
            // space.
            if (!(run = runs.get(i)).isDirectionMark())
            {
                String text = run.getRun().getText();
                return !ignoreTrailingSpace && (text.length() > 0 && text.charAt(text.length() - 1) == ' ');
            }
        }
        return false;
    }

    private static int detectLocaleId(String s)
    {
        // An empty string gives 0.
        if (s.length() > 0)
        {
            //script 1 at the start gives 1037, otherwise any char of script 2 gives 1025
            if (ScriptDetector.getScript(s.charAt(0)) == 1)
                return 1037;
            // Script 2 anywhere gives 1025, but only when the first char is not script 1.
            for (int i = 0; i < s.length(); i++)
            {
                if (ScriptDetector.getScript(s.charAt(i)) == 2)
                    return 1025;
            }
        }
        return 0; // no guess, leave as-is
    }

    /**
     * Splits only where script 1 starts or ends; changes between other scripts stay in one group.
     * For example, chars with scripts 1,1,0,2,2 give two groups: the first two chars, then the
     * last three.
     */
    private static String[] splitByScript(String s)
    {
        //split only when both scripts are present
        if (!containsBothScripts(s))
            return new String[] { s };
        //collect substrings based on individual script
        ArrayList<String> strings = new ArrayList<String>();
        char c;
        // The string is never empty here, because containsBothScripts found at least two chars.
        int script = ScriptDetector.getScript(c = s.charAt(0));
        StringBuilder builder = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            int newScript = ScriptDetector.getScript(c = s.charAt(i));
            // At i = 0 the script is unchanged, so no empty leading group is added.
            if (script != newScript && (script == 1 || newScript == 1))
            {
                ListUtil.add(strings, builder.toString());
                builder.setLength(0);
                script = newScript;
            }
            builder.append(c);
        }
        if (builder.length() > 0)
            ListUtil.add(strings, builder.toString());
        return (String[]) strings.toArray(new String[0]);
    }

    private static boolean containsBothScripts(String s)
    {
        boolean hasScriptOne = false;
        boolean hasScriptTwo = false;
        for (int i = 0; i < s.length(); i++)
        {
            int script;
            if ((script = ScriptDetector.getScript(s.charAt(i))) == 1)
                hasScriptOne = true;
            else if (script == 2)
                hasScriptTwo = true;
            // Stops as soon as both scripts have been seen.
            if (hasScriptOne && hasScriptTwo)
                return true;
        }
        return false;
    }

    /**
     * Pairs a text run with the format to apply when it is written. The format is null for
     * direction marks.
     */
    static final class PendingRun
    {
        private TextRun run;
        private ContentContext format;

        PendingRun(TextRun run, ContentContext format)
        {
            this.run = run;
            this.format = format;
        }

        final TextRun getRun()
        {
            return run;
        }

        final ContentContext getFormat()
        {
            return format;
        }

        final boolean isDirectionMark()
        {
            // Only a run whose whole text is one mark counts as a mark. A mark mixed with other
            // text is written.
            return ("\u200e".equals(run.getText())) || ("\u200f".equals(run.getText()));
        }
    }
}
