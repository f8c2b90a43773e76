/*
 * Runs a tagged request/response exchange over one session, with IMAP-style response parsing,
 * using two worker loops that share the base class's task queue. runReader takes queued tasks,
 * sends them, and puts each one back in the queue so it can be matched later. runWriter peeks at
 * the head of the queue, reads one response block through readResponse, and attaches that block to
 * the head task or to the task whose tag matches the final tagged line. readResponse builds
 * CRLF-terminated lines, reads announced literals as raw bytes, and sorts each line into untagged
 * ("*"), continuation ("+") or tagged. Queue changes are made under queueLock, and tag numbering
 * is made under lock.
 */
package com.belvovio.search.internal.items;

import java.io.ByteArrayOutputStream;
import com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.shared.core.base.framework.platform.system.types.KeywordTable;
import com.belvovio.shared.core.base.framework.platform.system.types.NumberFormatter;
import com.belvovio.shared.core.base.framework.platform.system.text.TextBuffer;
import com.belvovio.shared.core.base.framework.platform.system.text.TextEncoding;
import com.belvovio.shared.core.base.framework.platform.system.regex.MatchGroup;
import com.belvovio.shared.core.base.framework.platform.system.regex.ParseResult;
import com.belvovio.shared.core.base.framework.platform.system.regex.PatternMatcher;
import com.belvovio.shared.core.base.framework.platform.runtime.collections.generic.ObjectList;
import com.belvovio.shared.core.base.framework.platform.runtime.exceptions.IOException;
import com.belvovio.shared.core.base.framework.platform.runtime.exceptions.OperationCanceledException;
import com.belvovio.shared.core.base.framework.platform.runtime.exceptions.TaskCanceledException;

/**
 * The queue, queueLock, readWait/writeWait, stop flag, dequeue, pollTask and handleError used
 * below are not declared here, so they come from the base class.
 */
class ImapCommandProcessor extends ScaleMath
{
    /**
     * Built once from the settings id and the port, and shared by nextTag and taggedPattern, so a
     * line counts as tagged only if it starts with this prefix.
     */
    private final String tagPrefix;
    /**
     * Anchored at the start of the line. readResponse takes group 1 as the tag and passes group 2
     * to flagIndex.
     */
    private final PatternMatcher taggedPattern;
    /**
     * Used only to find a literal announcement. Group 1 must hold the literal's byte count as an
     * integer.
     */
    private final PatternMatcher untaggedPattern;
    /**
     * Guards only the read-format-increment of tagCounter. The volatile field alone would not make
     * that ++ atomic.
     */
    private final Object lock = new Object();
    private volatile int tagCounter;
    private final TextEncoding encoding = TextEncoding.getInstance();

    /**
     * Status words are looked up here after being uppercased. flagIndex passes positions 0 to 15
     * through and maps every other index to 16.
     */
    private static final KeywordTable flagNames = new KeywordTable
    (
        "",
        "",
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{})
    );

    public ImapCommandProcessor(Connection2 transport)
    {
        super(transport);
        // The prefix must be assigned before the tagged pattern is built, because that pattern
        // embeds it.
        tagPrefix = StringHelper.format
        (
            StringDecoder.decode(new byte[]{}),
            new Object[]{Integer.valueOf(transport.getSettings().getId()), Integer.valueOf(transport.getPort())}
        );
        String pattern = StringHelper.concat
        (
            new String[]{"^(", tagPrefix, StringDecoder.decode(new byte[]{})}
        );
        taggedPattern = new PatternMatcher(pattern, 0);
        untaggedPattern = new PatternMatcher(StringDecoder.decode(new byte[]{}), 0);
    }

    public final String getTagPrefix()
    {
        return tagPrefix;
    }

    /**
     * The constructor accepts any Connection2, but this cast throws ClassCastException unless the
     * transport is an ImapSession.
     */
    public final ImapSession getSession()
    {
        return (ImapSession) super.getTransport();
    }

    /**
     * Each call formats the prefix with the current counter, then increments it. The first tag
     * uses 0: with the counter at 5, the tag carries 5 and the counter is left at 6.
     */
    public final String nextTag()
    {
        synchronized (lock)
        {
            return StringHelper.format(StringDecoder.decode(new byte[]{}),
                new Object[]{getTagPrefix(), Integer.valueOf(tagCounter++)});
        }
    }

    /**
     * Every queued task is cast to IndexTask, so only IndexTask instances may be queued. A task
     * whose tag matches a queued one, ignoring case, is not added again. This is what lets
     * runReader re-enqueue a task without creating a duplicate.
     */
    @Override
    protected void enqueue(Task task)
    {
        if (task == null)
            return;
        synchronized (queueLock)
        {
            boolean exists = false;
            for (Task existingItem : queue)
            {
                if (StringHelper.equalsIgnoreCase(((IndexTask) existingItem).getTag(), ((IndexTask) task).getTag()))
                    exists = true;
            }

            if (!exists)
                queue.addItem(task);
        }

        // The writer is signalled even when nothing was added, so it rechecks the queue head right
        // away.
        signalWriter();
    }

    /**
     * Removes and returns the first queued task whose tag passes a case-insensitive ordinal
     * starts-with test against the given tag. Returns null when the queue is empty or nothing
     * matches.
     */
    protected final IndexTask removeByTag(String tag)
    {
        synchronized (queueLock)
        {
            if (queue.size() > 0)
            {
                for (int i = 0; i < queue.size(); i++)
                {
                    IndexTask task = (IndexTask) queue.get_Item(i);
                    if (StringHelper.startsWithIgnoreCase(tag, task.getTag(), StringComparison.getOrdinal()))
                    {
                        queue.removeAt(i);
                        return task;
                    }
                }
                return null;
            }
            return null;
        }
    }

    @Override
    protected void runReader(Object state)
    {
        WorkerState workerState = (WorkerState) state;

        try
        {
            Task task = null;
            while (!stopped)
            {
                try
                {
                    // Wait until a task is queued
                    do
                    {
                        // Leaving requires cancellation to be both requested and aborted, or the
                        // processor to be stopped.
                        if ((workerState.isCancelRequested() && workerState.isAborted()) || isStopped())
                            return;
                        task = dequeue();
                        if (task == null)
                        {
                            // Resetting before the 500 ms wait means an idle loop rechecks the
                            // stop and cancel flags at least twice a second.
                            readWait.reset();
                            readWait.waitFor(500);
                        }
                    }
                    while (task == null);

                    do
                    {
                        if (workerState.isCancelRequested() && workerState.isAborted())
                            return;
                        // The write timeout is set from each task before each send attempt.
                        getSession().getSocket().setWriteTimeout(task.getTimeout());
                        task.prepare();
                        task.update();
                        if (!task.isComplete())
                        {
                            try
                            {
                                // Release sits in finally, so it runs even when send throws.
                                task.acquire();
                                task.send();
                            }
                            finally
                            {
                                task.release();
                            }
                            task.update();
                            // Re-enqueueing after the send keeps the task in the queue, where
                            // runWriter can find it by tag. If the task is still queued, the tag
                            // check in enqueue skips the add.
                            enqueue(task);
                        }
                    }
                    while (!task.isComplete());

                    // The task is completed here only when the security mode is not secure.
                    if (!SecurityUtil.isSecure(getSession().getSettings().getSecurityMode()))
                        task.complete();
                    task = null;
                }
                catch (TaskCanceledException tce)
                {
                    // On task cancellation the session is disposed without reporting an error, and
                    // the loop ends.
                    getSession().dispose();
                    return;
                }
                catch (OperationCanceledException oce)
                {
                    handleError(task, oce);
                    getSession().dispose();
                    return;
                }
                catch (TimeoutError toe)
                {
                    handleError(task, toe);
                    getSession().dispose();
                    // A timeout is reported and the session disposed, then the error is rethrown
                    // out of the reader.
                    throw toe;
                }
                catch (RuntimeException e)
                {
                    // Other runtime failures are reported and the loop goes on to the next task.
                    // The task may be null if the failure happened while waiting.
                    handleError(task, e);
                }
            }
        }
        finally
        {
            // Runs on every exit path, including the early returns and rethrown timeouts.
            onReaderExit();
        }
    }

    @Override
    protected void runWriter(Object state)
    {
        WorkerState workerState = (WorkerState) state;

        try
        {
            IndexTask task = null;
            IndexTask currentTask = null;

            while (!isStopped())
            {
                if ((workerState.isCancelRequested() && workerState.isAborted()) || isStopped())
                    return;

                synchronized (queueLock)
                {
                    // Peeks at the head without removing it. A task leaves the queue only through
                    // removeByTag or pollTask below.
                    task = queue.size() > 0 ? (IndexTask) queue.get_Item(0) : null;
                }

                if (task == null)
                {
                    writeWait.reset();
                    writeWait.waitFor(500);
                    continue;
                }

                // For list or status tasks, readResponse stops after untagged lines once no more
                // data is buffered, and the tag is not taken from the last line.
                boolean asyncMessage =
                    NumberFormatter.isInstance(task, ListResponse.class) ||
                    NumberFormatter.isInstance(task, StatusResponse.class);

                try
                {
                    getSession().getSocket().setReadTimeout(task.getTimeout());
                    ResponseLine[] response = readResponse(asyncMessage, task);

                    // An empty block is dropped and the loop peeks again.
                    if (response == null || response.length == 0)
                        continue;

                    ResponseLine last = response[response.length - 1];
                    String tag = null;

                    if (!asyncMessage)
                    {
                        // For ordinary tasks, a block ending in an untagged line, or in a line
                        // with an empty name, is discarded.
                        if (last.getKind() == 1 || StringHelper.isNullOrEmpty(last.getName()))
                            continue;

                        if (last.getKind() == 0 && task == null)
                            continue;

                        tag = last.getName();
                    }

                    // A continuation line (kind 0) is attached to the head task, which stays
                    // queued for its final tagged reply. Otherwise the task is removed by tag, or
                    // the head is polled when no tag was taken.
                    if (last.getKind() == 0)
                    {
                        currentTask = task;
                        if (currentTask == null)
                            continue;
                        currentTask.setResponses(response);
                    }
                    else
                    {
                        currentTask = tag == null ? (IndexTask) pollTask() : removeByTag(tag);
                        if (currentTask == null)
                            continue;
                        currentTask.setResponses(response);
                    }

                    // currentTask is cleared after finishing, so a later failure is charged to the
                    // peeked head task instead.
                    currentTask.commit();
                    currentTask.update();
                    currentTask.finish();
                    currentTask = null;
                }
                catch (TaskCanceledException tce)
                {
                    getSession().dispose();
                    throw tce;
                }
                catch (OperationCanceledException oce)
                {
                    // Errors are reported against the matched task when there is one, otherwise
                    // against the peeked head task.
                    IndexTask t = (currentTask == null) ? task : currentTask;
                    handleError(t, oce);
                    getSession().dispose();
                    throw oce;
                }
                catch (TimeoutError toe)
                {
                    IndexTask t = (currentTask == null) ? task : currentTask;
                    handleError(t, toe);
                    getSession().dispose();
                    throw toe;
                }
                catch (RuntimeException e)
                {
                    IndexTask t = (currentTask == null) ? task : currentTask;
                    handleError(t, e);
                    // Other runtime failures do not stop the loop; only cancellation and timeouts
                    // dispose the session and rethrow.
                    continue;
                }
            }
        }
        finally
        {
            onWriterExit();
        }
    }

    private ResponseLine[] readResponse(boolean asyncMessage, IndexTask task)
    {
        // A 32768-byte buffer is rented from the session's pool and returned in the finally block
        // below, even when parsing throws.
        byte[] buffer = getSession().getSettings().getBuffers().rent(32768);
        try
        {
            boolean isBlockComplete = false;
            boolean lastCharCR = false;
            boolean lastDisposed = false;
            ObjectList<byte[]> literals = new ObjectList<byte[]>();
            ByteArrayOutputStream lineStream = new ByteArrayOutputStream();
            ObjectList<ResponseLine> responses = new ObjectList<ResponseLine>();

            while (true)
            {
                int havingReadBytes;
                try
                {
                    havingReadBytes = getSession().read(buffer);
                }
                catch (final IOException ioe)
                {
                    throw new ServerException("Unable to read data from the transport connection.", ioe);
                }

                // A zero-byte read is simply retried.
                if (havingReadBytes == 0)
                    continue;

                int lineReadBytes = 0;
                // lastCharCR persists across reads, so a CR at the end of one read and an LF at
                // the start of the next still end the line. lineReadBytes counts bytes consumed up
                // to and including the LF. For example, with 10 bytes read and CR LF at positions
                // 4 and 5, it is 6, and 4 bytes are pushed back.
                for (int i = 0; i < havingReadBytes && !isBlockComplete; i++, lineReadBytes++)
                {
                    byte data = buffer[i];
                    lineStream.write(data);
                    if (lastCharCR && data == 10)
                        isBlockComplete = true;
                    lastCharCR = data == 13;
                }

                if (!isBlockComplete)
                    continue;

                // Push back the bytes read past the end of the line
                int extra = havingReadBytes - lineReadBytes;
                if (extra > 0)
                    getSession().unread(buffer, lineReadBytes, extra);

                byte[] lineBytes = lineStream.toByteArray();
                String line = encoding.decode(lineBytes);

                // A line announcing a literal is followed by its raw bytes; the line keeps growing
                if (StringHelper.indexOf(line, '{') > -1)
                {
                    ParseResult lengthResult = untaggedPattern.match(line);
                    if (lengthResult.isSuccess())
                    {
                        MatchGroup questionGroup = lengthResult.getGroups().get(1);
                        int[] parsed = new int[1];
                        boolean parsedOk = CodePageLookup.tryParseInt(questionGroup.getValue(), parsed);
                        int byteCount = parsed[0];
                        if (!parsedOk)
                            throw new ServerException("Literal length parsing error: '{0}'", line);
                        byte[] literalData = readLiteral(byteCount);
                        literals.addItem(literalData);
                        isBlockComplete = false;
                        continue;
                    }
                }

                // Cleared only once a full line, including any literals, has been taken.
                lineStream.reset();

                // Drop the trailing CRLF
                final String trimmed = StringHelper.remove(line, line.length() - 2, 2);
                String sanitized = trimmed;
                if (sanitized == ")" && responses.size() > 0)
                {
                    ResponseLine lastBlock = responses.get(responses.size() - 1);
                    ResponseLine compoundLine = new ResponseLine
                    (
                        lastBlock.getName(),
                        lastBlock.getKind(),
                        lastBlock.getCode(),
                        lastBlock.getRaw(),
                        sanitized + ")",
                        new ObjectList<byte[]>(lastBlock.getLiterals())
                    );
                    responses.set_Item(responses.size() - 1, compoundLine);
                    isBlockComplete = false;
                    continue;
                }

                // Collected literals are substituted into the line in the order they arrived. A
                // substitution failure is skipped only if the task allows it.
                for (byte[] litData : literals)
                {
                    try
                    {
                        sanitized = insertLiteral(sanitized, litData);
                    }
                    catch (RuntimeException e)
                    {
                        if (task != null && task.canSkipError())
                            continue;
                        throw e;
                    }
                }

                try
                {
                    // The second word is the subject only when there are at least three words. "*
                    // OK ready" gives "OK", while "* BYE" gives null, which flagIndex treats as
                    // empty.
                    if (StringHelper.startsWith(trimmed, "* ") || "*".equals(StringHelper.trim(trimmed)))
                    {
                        String[] words = StringHelper.split(trimmed, ' ');
                        String subject = null;
                        if (words.length > 2)
                            subject = words[1];

                        int code = flagIndex(subject);
                        ResponseLine rl = new ResponseLine("*", 1, code, trimmed, sanitized, new ObjectList<byte[]>(literals));
                        responses.addItem(rl);
                        // Code 4 sets session mode 3 and lets the block end once no more data is
                        // buffered.
                        if (rl.getCode() == 4)
                        {
                            lastDisposed = true;
                            getSession().setMode(3);
                        }

                        // Unless this condition holds, untagged lines keep accumulating into the
                        // same block.
                        if (!getSession().hasMoreData() && lastDisposed ||
                            !getSession().hasMoreData() && asyncMessage)
                            break;

                        isBlockComplete = false;
                        continue;
                    }

                    if (StringHelper.startsWith(trimmed, "+ ") || "+".equals(StringHelper.trim(trimmed)))
                    {
                        // A continuation line always ends the block, with kind 0 and code 16.
                        responses.addItem(new ResponseLine("+", 0, 16, trimmed, sanitized, new ObjectList<byte[]>(literals)));
                        break;
                    }

                    ParseResult taggedResult = taggedPattern.match(trimmed);
                    // Any line that is neither untagged, continuation nor tagged with this
                    // processor's prefix fails the whole read.
                    if (!taggedResult.isSuccess())
                        throw new ServerException("Imap server returned an invalid response: '{0}'", trimmed);

                    String tag = taggedResult.getGroups().get(1).getValue();
                    int code = flagIndex(taggedResult.getGroups().get(2).getValue());
                    responses.addItem(new ResponseLine(tag, 2, code, trimmed, sanitized, new ObjectList<byte[]>(literals)));
                }
                finally
                {
                    // Runs after each classified line, including the untagged continue, so
                    // literals never carry over to the next line.
                    literals.clear();
                }
                break;
            }
            return responses.toArray(new ResponseLine[0]);
        }
        finally
        {
            getSession().getSettings().getBuffers().release(buffer);
        }
    }

    static String insertLiteral(String s, byte[] literal)
    {
        // Uses the shared TextEncoding instance.
        return insertLiteral(TextEncoding.getInstance(), s, literal);
    }

    /**
     * Returns s unchanged for a null or empty literal. Otherwise it decodes and sanitizes the
     * literal, replaces its double quotes, and substitutes it, wrapped in quotes, for the first
     * occurrence of the placeholder formatted from the literal's length. The search always starts
     * at index 0.
     */
    static String insertLiteral(TextEncoding encoding, String s, byte[] literal)
    {
        final TextBuffer buffer = new TextBuffer();
        final int lastIndex = 0;
        if (literal == null || literal.length <= 0)
        {
            buffer.append(s);
        }
        else
        {
            String replacement = StringHelper.replace(CharValidator.sanitize(encoding.decode(literal)), "\"", StringDecoder.decode(new byte[]{}));
            String placeholder = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{Integer.valueOf(literal.length)});
            final int phIndex = StringHelper.indexOf(s, placeholder, lastIndex);

            if (phIndex == -1)
            {
                // A missing placeholder throws instead of returning the line unchanged.
                throw new ServerException("Index out of range: {0}",
                    StringHelper.concat(new String[]{placeholder, StringDecoder.decode(new byte[]{}), s}));
            }

            int before = phIndex - lastIndex;

            if (before > 0)
                buffer.append(StringHelper.substring(s, lastIndex, before));

            buffer.append(StringHelper.concat(new String[]{"\"", replacement, "\""}));
            // Example: a 4-character placeholder at index 10 in a 30-character string copies 10
            // characters, then the quoted replacement, then the remaining 16 characters starting
            // at index 14.
            int after = lastIndex + before + placeholder.length();
            int remains = s.length() - after;

            if (remains > 0)
                buffer.append(StringHelper.substring(s, after, remains));
        }
        return buffer.toString();
    }

    private byte[] readLiteral(int byteCount)
    {
        // A zero or negative count reads nothing and returns an empty array.
        if (byteCount < 1)
            return new byte[0];
        // Reads in chunks of at most 32768 bytes, and never asks for more than remain, so no bytes
        // of the following line are consumed.
        final byte[] chunk = new byte[Math.min(byteCount, 32768)];
        final ByteArrayOutputStream data = new ByteArrayOutputStream(chunk.length);
        int bytesRemaining = byteCount;
        while (bytesRemaining > 0)
        {
            int read;
            try
            {
                read = getSession().readInto(chunk, 0, Math.min(bytesRemaining, chunk.length));
            }
            catch (final IOException ioe)
            {
                throw new ServerException("Unable to read data from the transport connection.", ioe);
            }
            // A negative read ends the stream mid-literal and throws. A zero read just loops
            // again.
            if (read < 0)
                throw new ServerException("Connection closed while reading a literal of {0} bytes.", String.valueOf(byteCount));
            if (read > 0)
            {
                data.write(chunk, 0, read);
                bytesRemaining -= read;
            }
        }
        return data.toByteArray();
    }

    private int flagIndex(String value)
    {
        // Null is looked up as the empty string.
        if (value == null)
            value = "";
        int index = flagNames.lookup(StringHelper.toUpper(value));
        switch (index)
        {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            case 10:
                return 10;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
            case 14:
                return 14;
            case 15:
                return 15;
            default:
                return 16;
        }
    }

    @Override
    public Connection2 getTransport()
    {
        // Returns the session typed as Connection2.
        return getSession();
    }
}
