/*
 * Parses a multipart body from a readable stream through a fixed-size window. The advance method
 * steps one byte at a time, and whenever the window is used up it copies the pending bytes from
 * markStart into partBuffer before refilling from the stream. The public readers share this cursor
 * state, so each one continues where the last stopped. readHeader splits name and value lines, and
 * readPart collects bytes up to a delimiter line made of two dashes plus the boundary.
 * checkBoundary, skipBoundary and readContentBytes inspect or step over delimiters.
 */
package com.belvovio.search.internal.items;

import com.belvovio.shaded.core.platform.runtime.framework.helpers.common.ArrayHelper;
import com.belvovio.shaded.core.platform.runtime.framework.helpers.common.GC;
import com.belvovio.shaded.core.platform.runtime.framework.helpers.common.MathHelper;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shaded.core.platform.runtime.framework.helpers.text.Encoding;
import com.belvovio.shaded.core.platform.runtime.framework.system.Array;
import com.belvovio.shaded.core.platform.runtime.framework.system.Disposable;
import com.belvovio.shaded.core.platform.runtime.framework.system.exceptions.ArgumentException;
import com.belvovio.shaded.core.platform.runtime.framework.system.exceptions.ArgumentNullException;
import com.belvovio.shaded.core.platform.runtime.framework.system.io.MemoryStream;
import com.belvovio.shaded.core.platform.runtime.framework.system.io.Stream;

class MultipartStreamReader implements Disposable
{
    protected Stream stream;
    /**
     * Count of valid bytes in buffer; zero marks the end of the stream.
     */
    private int bufferLength;
    private byte[] buffer;
    /**
     * Index in buffer where the bytes being collected begin; a refill flushes from here and then
     * resets it to 0.
     */
    private int markStart;
    /**
     * Index of currentByte in buffer; starting at -1 lets the first advance load byte 0.
     */
    private int position = -1;
    /**
     * Bytes flushed by earlier refills for the item now being read; readers null it when they
     * start a new item.
     */
    private MemoryStream partBuffer;
    private byte currentByte;
    private String lastNewline;
    private boolean atBoundaryEnd;
    /**
     * Copied from atBoundaryEnd after a delimiter; while it is set, readPart adds line-break
     * lengths to len instead of restarting it.
     */
    private boolean boundaryFound;
    /**
     * Lets closeStreams run its cleanup at most once.
     */
    private boolean closed;

    public MultipartStreamReader(Stream m_stream)
    {
        if (m_stream == null)
        {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }
        else if (!m_stream.canRead())
        {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}));
        }
        else
        {
            // A stream already read to its end is rewound to the start before parsing.
            if (m_stream.getPosition() == m_stream.getLength())
            {
                m_stream.seek(0, 0);
            }
            this.stream = m_stream;
            readInitial();
        }
    }

    protected void onInitialize()
    {
    }

    private void readInitial()
    {
        // The hook runs before the buffer exists, so an override cannot use buffer or
        // bufferLength.
        this.onInitialize();
        this.bufferLength = 102400;
        // The window is the stream length capped at 102400 bytes: a 5000-byte stream gets 5000, a
        // 300000-byte one gets 102400, and an empty stream gets 0, so the first advance finds the
        // end at once.
        this.bufferLength = (int) MathHelper.min(stream.getLength(), bufferLength);
        this.buffer = new byte[bufferLength];
        bufferLength = this.stream.read(buffer, 0, bufferLength);
        // Moves position from -1 to 0 and loads the first byte for the byte order mark check.
        this.advance();
        this.skipByteOrderMark();
        // skip leading whitespace, line breaks and colons
        while (currentByte == 32 || currentByte == 9 || currentByte == 13 || currentByte == 10 || currentByte == 58)
        {
            this.advance();
        }
    }

    public final boolean isEndOfStream()
    {
        return bufferLength == 0;
    }

    public final boolean isAtBoundaryEnd()
    {
        return this.atBoundaryEnd;
    }

    public final void setAtBoundaryEnd(boolean was)
    {
        this.atBoundaryEnd = was;
    }

    protected final byte getCurrentByte()
    {
        return this.currentByte;
    }

    final int getPosition()
    {
        return this.position;
    }

    final void setPosition(int value)
    {
        this.position = value;
    }

    @Override
    public final void dispose()
    {
        this.closeStreams(true);
        GC.suppressFinalize(this);
    }

    /**
     * Reads the data up to the next boundary line. Without a boundary the rest of the stream is returned.
     */
    public final Stream readPart(byte[] boundary)
    {
        if (isEndOfStream())
        {
            return null;
        }
        if (boundary == null || boundary.length == 0)
        {
            return readRemaining();
        }
        atBoundaryEnd = false;
        // len counts the trailing bytes copied along with the part: line break, dashes, boundary,
        // dashes, spaces and line break. They are cut off at the end.
        int len = 0;
        partBuffer = new MemoryStream();
        boolean isFirstSearch = true;
        markStart = position;

        do
        {
            // Ordinary bytes are stepped over; only a line break can start a delimiter.
            if (currentByte != 13 && currentByte != 10)
            {
                advance();
                continue;
            }
            else if (!boundaryFound)
            {
                len = skipNewline();
            }
            else
            {
                len += skipNewline();
            }
            if (currentByte != 45)
            {
                // Until it first succeeds, this checks whether everything read since the mark is
                // just the line break. If so, the mark moves past it, so a part beginning with CR
                // LF then Hello loses those 2 bytes.
                if (isFirstSearch && ((partBuffer.getLength() + this.position) - this.markStart) == len)
                {
                    markStart = this.position;
                    partBuffer = new MemoryStream();
                    isFirstSearch = false;
                }
            }
            else
            {
                advance();
                if (currentByte == 45)
                {
                    advance();
                    len += 2;
                    if (matchesBytes(boundary))
                    {
                        // With boundary XY and data abc, CR LF, --XY, CR LF, len grows 2, 4, 6 and
                        // reaches 8 after the final break, so the 11 bytes read are cut to abc.
                        len += boundary.length;
                        if (currentByte == 45)
                        {
                            advance();
                            ++len;
                            if (currentByte == 45)
                            {
                                ++len;
                                advance();
                                atBoundaryEnd = true;
                            }
                        }
                        boundaryFound = atBoundaryEnd;
                        // Trailing spaces on the delimiter line are counted so they get trimmed
                        // too.
                        while ((this.currentByte & 255) == 32)
                        {
                            ++len;
                            advance();
                        }
                        int tmp = skipNewline();
                        // The delimiter only counts when a line break or the end of the stream
                        // follows it; otherwise scanning resumes at the current byte.
                        if (tmp > 0 || isEndOfStream())
                        {
                            len += tmp;
                            break;
                        }
                    }
                }
            }
            // A failed match discards len unless a closing delimiter was seen before.
            if (!boundaryFound)
            {
                len = 0;
            }
            atBoundaryEnd = false;
        }
        while (bufferLength > 0);

        // Appends the unflushed part of the current window after the bytes that advance already
        // moved into partBuffer.
        if (markStart < position)
        {
            partBuffer.write(buffer, markStart, position - markStart);
        }
        // drop the line break and boundary that were copied at the end
        if (len > 0)
        {
            // When fewer bytes were collected than len, the part is emptied.
            if (partBuffer.getLength() >= len)
            {
                partBuffer.setLength(partBuffer.getLength() - len);
            }
            else
            {
                partBuffer.setLength(0);
            }
        }
        MemoryStream tmp = partBuffer;
        // Detached before returning; otherwise the next refill in advance would append later
        // stream bytes to the returned stream.
        partBuffer = null;
        tmp.seek(0, 0);
        return tmp;
    }

    private boolean matchesBytes(byte[] sequence)
    {
        boolean matches = true;
        for (byte expected : sequence)
        {
            if (currentByte != expected)
            {
                matches = false;
                break;
            }
            this.advance();
        }
        return matches;
    }

    public final NamedBytes readHeader()
    {
        int pos = this.position;
        atBoundaryEnd = false;
        String name = readHeaderName();
        if (StringHelper.isNullOrEmpty(name))
        {
            return null;
        }
        final byte[] bytes = readHeaderValue();
        // When the name and value equal the two decoded constants, position returns to the saved
        // index and null is given as if there were no header.
        if (StringDecoder.decode(new byte[]{}).equals(name) &&
                StringDecoder.decode(new byte[]{}).equals(
                    Encoding.getDefault().getString(bytes)
                ))
        {
            this.position = pos;
            return null;
        }
        // A header that is read ends any closing-delimiter state left by readPart or skipBoundary.
        boundaryFound = false;
        return new NamedBytes(name, bytes);
    }

    public final byte[] readContentBytes()
    {
        int tmp = this.position;
        partBuffer = new MemoryStream();
        int len = 0;
        markStart = this.position;
        boolean serchCompleted = false;
        // Looks ahead for a line break followed by two dashes, and returns the rest of that line.
        if ((currentByte & 255) == 13 || (currentByte & 255) == 10)
        {
            len = skipNewline();
            if ((currentByte & 255) == 45)
            {
                advance();
                if ((currentByte & 255) == 45)
                {
                    advance();
                    serchCompleted = true;
                    len += 2;
                }
            }
        }
        // With no such line, null is returned and position is set just past the skipped line
        // break.
        if (!serchCompleted)
        {
            partBuffer = null;
            this.position = tmp + len;
            return null;
        }

        while (((currentByte & 255) != 13) && ((currentByte & 255) != 10))
        {
            advance();
        }

        // len here is the line break plus two dashes. For CR LF, --, abcdefgh, CR, len is 4 and
        // position 12, so 4 < 8 holds and 8 bytes are copied.
        if ((this.markStart + len) < ((this.position - len)))
        {
            partBuffer.write(buffer, (this.markStart + len), (position - markStart - len));
        }

        byte[] result = partBuffer.toArray();
        // Setting position one before the saved index and calling advance reloads that byte, so
        // the cursor ends where it started. buffer is null only after the end was reached.
        position = tmp - 1;
        if (buffer != null)
        {
            advance();
        }
        return result;
    }

    public final boolean checkBoundary(byte[] boundary)
    {
        // Returns true only for two dashes plus the boundary not followed by a dash. A closing
        // delimiter or anything else gives false. Except on the end-of-stream exit, position goes
        // back to markStart.
        markStart = this.position;
        skipNewline();
        if (isEndOfStream())
        {
            return false;
        }

        if (currentByte == '-')
        {
            advance();
            if (currentByte == '-')
            {
                advance();
                if (matchesBytes(boundary))
                {
                    if (currentByte != '-')
                    {
                        this.position = markStart;
                        return true;
                    }

                    advance();
                    if (currentByte == '-')
                    {
                        advance();
                        position = markStart;
                        return false;
                    }
                }
            }
        }

        // Goes one before the mark, and advance then reloads the byte at the mark.
        this.position = this.markStart - 1;
        if (buffer != null)
        {
            advance();
        }
        return false;
    }

    public final void skipBoundary(byte[] boundary)
    {
        while ((currentByte & 255) == 32)
        {
            advance();
        }

        // Up to two line breaks may separate the preceding data from the delimiter.
        skipNewline();
        skipNewline();

        if (currentByte == 45)
        {
            advance();
            if (currentByte == 45)
            {
                advance();
                if (matchesBytes(boundary))
                {
                    if (currentByte == 45)
                    {
                        advance();
                        if (currentByte == 45)
                        {
                            advance();
                            atBoundaryEnd = true;
                        }
                    }
                }

                // This runs whenever two dashes were seen, even when the boundary bytes did not
                // match.
                boundaryFound = atBoundaryEnd;
                skipNewline();
            }
        }
    }

    protected void closeStreams(boolean disposing)
    {
        // With disposing false, the references are dropped without disposing the streams.
        if (!closed)
        {
            if (disposing)
            {
                if (stream != null)
                {
                    stream.dispose();
                }

                if (partBuffer != null)
                {
                    partBuffer.dispose();
                }
            }

            partBuffer = null;
            stream = null;
        }

        closed = true;
    }

    protected int skipNewline()
    {
        // Consumes CR, LF or CR LF and returns 1, 1 or 2. LF followed by CR counts as one break
        // and leaves the CR current.
        int len = 0;
        if (currentByte != 13 && currentByte != 10)
        {
            return 0;
        }

        if (currentByte == 13)
        {
            advance();
            ++len;
            lastNewline = "\r";
        }
        else
        {
            lastNewline = StringHelper.StringHelperConst;
        }

        if (currentByte == 10)
        {
            advance();
            ++len;
            lastNewline = StringHelper.concat(lastNewline, "\n");
        }

        return len;
    }

    protected void advance()
    {
        // A refill restarts indexes at 0, so positions saved earlier no longer point at the same
        // bytes.
        ++position;
        if (position >= bufferLength)
        {
            // keep the pending data before the buffer is refilled
            if (partBuffer == null)
            {
                partBuffer = new MemoryStream();
            }

            partBuffer.write(buffer, markStart, bufferLength - markStart);
            position = 0;
            markStart = 0;
            // The next read asks for at most the previous fill count. At the end, buffer becomes
            // null and currentByte 0, so callers test isEndOfStream before trusting currentByte.
            if (stream.getPosition() < stream.getLength())
            {
                bufferLength = stream.read(buffer, 0, bufferLength);
                currentByte = buffer[0];
            }
            else
            {
                buffer = null;
                bufferLength = 0;
                currentByte = 0;
            }
        }
        else
        {
            currentByte = buffer[position];
        }
    }

    private Stream readRemaining()
    {
        // A single leading line break is dropped before copying.
        skipNewline();
        if (isEndOfStream())
        {
            return null;
        }

        MemoryStream memory = new MemoryStream();
        if (position < bufferLength)
        {
            memory.write(buffer, this.position, (bufferLength - position));
        }

        do
        {
            // Each read stores its count in bufferLength, so the loop leaves it at the final count
            // below 1.
            bufferLength = stream.read(buffer, 0, bufferLength);
            if (bufferLength < 1)
            {
                memory.seek(0, 0);
                return memory;
            }

            memory.write(buffer, 0, bufferLength);
        }
        while (true);
    }

    protected String readHeaderName()
    {
        // A name may start only with a printable ASCII byte other than the colon, or with a byte
        // of 128 or more. Anything else returns null.
        if (!((!isEndOfStream() && (this.currentByte & 255) >= 33 && (this.currentByte & 255) <= 126 && (this.currentByte & 255) != 58)
                || (this.getCurrentByte() & 255) == 255
                || (!isEndOfStream() && (this.currentByte & 255) >= 128)))
        {
            return null;
        }

        markStart = position;
        partBuffer = null;
        // prevByte is never updated, so it stays the name's first byte.
        byte prevByte = currentByte;
        do
        {
            if (isEndOfStream())
            {
                break;
            }

            // a name starting with '<' that runs to the line end is no header: rewind
            if ((prevByte & 255) == 60 && ((currentByte & 255) == 13 || (currentByte & 255) == 10) && markStart < position)
            {
                if (partBuffer == null)
                {
                    // Without a refill, position goes back to one before the mark.
                    position -= ((position - markStart) + 1);
                }
                else
                {
                    // After a refill, buffer is rebuilt by concatTwo from the flushed bytes and
                    // the current window, and scanning restarts from position -1.
                    buffer = ConditionEvaluator.concatTwo(partBuffer.toArray(), this.buffer);
                    bufferLength = this.buffer.length;
                    this.position = -1;
                    partBuffer = null;
                }
                return null;
            }

            if ((currentByte & 255) > 31 && (currentByte & 255) != 127)
            {
                // A space that is not followed, over spaces only, by a colon means the line is no
                // header, so the rest of the line and its breaks are skipped. Two breaks in a row,
                // such as CR LF CR LF, end the block with null.
                if ((currentByte & 255) == 32 && !isFollowedByColon()
                        || (currentByte & 255) == 13 || (currentByte & 255) == 10)
                {
                    int numIncludedNewlines = 0;
                    while ((currentByte & 255) != 13 && (currentByte & 255) != 10)
                    {
                        if (isEndOfStream())
                        {
                            return null;
                        }
                        advance();
                    }
                    while (skipNewline() > 0)
                    {
                        ++numIncludedNewlines;
                    }
                    if (isEndOfStream())
                    {
                        return null;
                    }
                    partBuffer = null;
                    if (numIncludedNewlines > 1)
                    {
                        return null;
                    }
                    else
                    {
                        this.markStart = this.position;
                        partBuffer = null;
                    }
                }
            }
            else
            {
                // A control byte restarts the name just after it.
                this.markStart = this.position + 1;
                partBuffer = null;
            }

            if (isEndOfStream())
            {
                break;
            }

            advance();
        }
        while ((currentByte & 255) != 58);

        // partBuffer is non-null only if a refill happened during the name; the rest of the window
        // is then added to it.
        if (partBuffer != null)
        {
            if ((position - 1) > markStart)
            {
                partBuffer.write(buffer, markStart, position - markStart);
            }

            byte[] bytes = partBuffer.toArray();
            partBuffer = null;
            return StringHelper.trim(Encoding.getDefault().getString(bytes), new char[0]);
        }

        if (position == markStart)
        {
            return null;
        }

        return StringHelper.trim(Encoding.getDefault().getString(buffer, markStart, position - markStart), new char[0]);
    }

    private boolean isFollowedByColon()
    {
        for (int cur = this.position; cur < this.bufferLength; cur++)
        {
            if (this.buffer[cur] == 58)
            {
                this.position = cur - 1;
                return true;
            }
            if (this.buffer[cur] != 32)
            {
                return false;
            }
        }
        return false;
    }

    private byte[] readHeaderValue()
    {
        if (isEndOfStream())
        {
            return null;
        }
        // One colon, any spaces and then a single tab are skipped before the value.
        if (currentByte == 58)
        {
            advance();
        }
        while (currentByte == 32)
        {
            advance();
        }
        if (currentByte == 9)
        {
            advance();
        }

        markStart = position;
        partBuffer = null;
        int len = 0;
        do
        {
            // a line starting with a space, tab or '>' continues the value
            if (currentByte == 13 || currentByte == 10)
            {
                // len keeps only the final line break, which is trimmed. Breaks inside a folded
                // value stay, so a, CR LF, space, b yields exactly those bytes.
                len = skipNewline();
                if (!isEndOfStream() && ((currentByte & 255) == 32 || (currentByte & 255) == 9 || (currentByte & 255) == 62))
                {
                    len = 0;
                }
                else
                {
                    break;
                }
            }
            if (isEndOfStream())
            {
                break;
            }
            advance();
        }
        while (true);

        if (partBuffer != null)
        {
            if ((position - len) > markStart)
            {
                partBuffer.write(buffer, markStart, (position - markStart - len));
            }
            else
            {
                // A line break that straddled the refill is partly in partBuffer already. With CR
                // before the refill and LF after it, position 1 and len 2 give invalidLen 1, so
                // the CR is cut.
                int invalidLen = len - (position - markStart);
                if (invalidLen > 0 && partBuffer.getLength() >= invalidLen)
                {
                    partBuffer.setLength(partBuffer.getLength() - invalidLen);
                }
            }

            byte[] bytes = partBuffer.toArray();
            partBuffer.close();
            return bytes;
        }
        else
        {
            // Without a refill, the value is copied straight out of buffer, minus the line break.
            if ((position - len) >= markStart && buffer != null)
            {
                byte[] bytes = new byte[position - len - markStart];
                ArrayHelper.copy(
                        Array.wrap(buffer),
                        markStart,
                        Array.wrap(bytes),
                        0,
                        bytes.length);
                return bytes;
            }
        }
        return new byte[0];
    }

    private void skipByteOrderMark()
    {
        if ((currentByte & 255) == 239)
        {
            advance();
            if ((currentByte & 255) == 187)
            {
                advance();
                if ((currentByte & 255) == 191)
                {
                    advance();
                }
            }
        }
    }
}
