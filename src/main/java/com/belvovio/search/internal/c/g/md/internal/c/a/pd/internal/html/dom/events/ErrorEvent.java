/*
 * Represents an error event, whose type is always "error", carrying a message, file name, line,
 * column and error object. Each constructor passes an ErrorEventInit dictionary up to Event and
 * then copies the dictionary's values into private fields. The setters are private, so the values
 * are fixed once construction ends. ErrorEventInit reads each key with a default when it is
 * absent, so a dictionary holding only some keys still yields a complete event.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.collections.DictionaryExtensions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "ErrorEvent")
public class ErrorEvent extends Event {
    public ErrorEvent(final Exception exception) {
        // The double-brace block defines an anonymous ErrorEventInit subclass whose initializer
        // stores the exception under the error key before the dictionary reaches the main
        // constructor.
        this(new ErrorEventInit() {{
            setError2(exception);
        }});
    }

    @DOMConstructorAttribute
    public ErrorEvent(ErrorEventInit eventInitDict) {
        super("error", eventInitDict);
        setMessage(eventInitDict.getMessage2());
        setFileName(eventInitDict.getFileName3());
        setColNo(eventInitDict.getColNo2());
        setLineNo(eventInitDict.getLineNo2());
        setError(eventInitDict.getError2());
    }

    /**
     * Unlike the dictionary constructor, this takes the error from the exception argument and
     * never reads an error key in init; Event.createError uses it with an empty init.
     */
    public ErrorEvent(Exception exception, ErrorEventInit init) {
        super("error", init);
        setMessage(init.getMessage2());
        setFileName(init.getFileName3());
        setColNo(init.getColNo2());
        setLineNo(init.getLineNo2());
        setError(exception);
    }

    private String auto_Message;

    @DOMNameAttribute(name = "message")
    public String getMessage() {
        return auto_Message;
    }

    @DOMNameAttribute(name = "message")
    private void setMessage(String value) {
        auto_Message = value;
    }

    private String auto_FileName;

    @DOMNameAttribute(name = "filename")
    public String getFileName() {
        return auto_FileName;
    }

    @DOMNameAttribute(name = "filename")
    private void setFileName(String value) {
        auto_FileName = value;
    }

    private long auto_LineNo;

    @DOMNameAttribute(name = "lineno")
    public long getLineNo() {
        return auto_LineNo;
    }

    @DOMNameAttribute(name = "lineno")
    private void setLineNo(long value) {
        auto_LineNo = value;
    }

    private long auto_ColNo;

    @DOMNameAttribute(name = "colno")
    public long getColNo() {
        return auto_ColNo;
    }

    @DOMNameAttribute(name = "colno")
    private void setColNo(long value) {
        auto_ColNo = value;
    }

    private Object auto_Error;

    @DOMNameAttribute(name = "error")
    public Object getError() {
        return auto_Error;
    }

    @DOMNameAttribute(name = "error")
    private void setError(Object value) {
        auto_Error = value;
    }

    /**
     * Keys are the lowercase DOM names (message, filename, lineno, colno, error) that the
     * constructors read back through the getters below.
     */
    public static class ErrorEventInit extends EventInit {
        public String getMessage2() {
            // An absent message yields NullValue.EMPTY rather than null.
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, String.class, this, "message", NullValue.EMPTY);
        }

        public void setMessage2(String value) {
            set_Item("message", value);
        }

        public String getFileName3() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, String.class, this, "filename", NullValue.EMPTY);
        }

        public void setFileName2(String value) {
            set_Item("filename", value);
        }

        public long getLineNo2() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Long.class, this, "lineno", Long.valueOf(0L)).longValue();
        }

        public void setLineNo2(long value) {
            set_Item("lineno", value);
        }

        public long getColNo2() {
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Long.class, this, "colno", Long.valueOf(0L)).longValue();
        }

        public void setColNo2(long value) {
            set_Item("colno", value);
        }

        public Object getError2() {
            // No default is passed here, so an absent error key yields whatever the overload of
            // getValueOrDefault without a default argument returns.
            return DictionaryExtensions.getValueOrDefault(String.class, Object.class, Object.class, this, "error");
        }

        public void setError2(Object value) {
            set_Item("error", value);
        }
    }
}
