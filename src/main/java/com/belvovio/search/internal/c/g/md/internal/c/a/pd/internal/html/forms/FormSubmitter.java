package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.forms;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLButtonElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLFormElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLInputElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLObjectElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLOptionElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLSelectElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HTMLTextAreaElement;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.Url;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.io.HtmlFile;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.ByteArrayContent;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.Content;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.FormUrlEncodedContent;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.HttpMethod;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.MultipartFormDataContent;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.StringContent;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.common.DelegateFactory;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.common.Tuple3;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.errors.DomExceptions;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.functions.Func2;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.url.UrlScheme;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.urlencoding.UrlQueryBuilder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.text.Encoding;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.CastUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.util.StringSwitchMap;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.ItemList;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Collections.Generic.ItemPair;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IO.Path;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.CookieContainer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.CredentialDefaults;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Net.HostCredentialProvider;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Timeout;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.UnsupportedSchemeException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.IDisposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.ObjectUtil;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NotSupportedException;

/**
 * Implements an object used to submit forms.
 */
public class FormSubmitter implements IDisposable {
    /**
     * Maps the supported enctypes to their switch indices.
     */
    private static final StringSwitchMap gStringSwitchMap = new StringSwitchMap("application/x-www-form-urlencoded",
            "multipart/form-data", "text/plain");

    /**
     * Uses the given form as is, with no lookup or type check.
     */
    public FormSubmitter(HTMLFormElement form) {
        this._form = form;
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param document The document to submit the form from.
     * @param index The index of the form.
     */
    public FormSubmitter(HtmlDocument document, int index) {
        // Fails with formNotFound when the item at this index is not an HTMLFormElement.
        HTMLFormElement formElement = CastUtil.tryCast(document.getForms().get_Item(index),
                HTMLFormElement.class);
        if (formElement == null) {
            throw DomExceptions.formNotFound();
        }

        this._form = formElement;
    }

    /**
     * A missing id and an element that is not a form raise different errors.
     */
    public FormSubmitter(HtmlDocument document, String id) {
        Element element = document.getElementById(id);
        if (element == null) {
            throw DomExceptions.elementNotFound();
        }

        HTMLFormElement formElement = CastUtil.tryCast(element,
                HTMLFormElement.class);
        if (formElement == null) {
            throw DomExceptions.notAFormElement();
        }

        this._form = formElement;
    }

    public FormSubmitter(FormEditor editor) {
        this._form = editor.getForm();
    }

    /**
     * Implements form normalization algorithm.
     * <p/>
     * All line breaks in the provided string will be normalized according to the
     * algorithm specified in the HTML spec.
     *
     * @param value The string to normalize
     */
    private static String normalizeLineBreaks(String value) {
        // The value must not be null. A CR followed by LF, a lone CR and a lone LF each become
        // CRLF. For example "a\rb\nc\r\nd" becomes "a\r\nb\r\nc\r\nd".
        boolean inCR = false;
        // Reserves about ten percent extra, since each lone CR or LF grows by one character.
        TextBuilder sb = new TextBuilder(CastUtil.roundUp(
                Double.valueOf(value.length() * 1.1), 14));
        for (int pos = 0; pos < value.length(); pos++) {
            char c = value.charAt(pos);
            // A CR has already produced CRLF, so an LF directly after it is dropped instead of
            // adding a second pair.
            if (inCR) {
                inCR = false;
                switch (c) {
                    case '\n':
                        continue;
                }

            }

            switch (c) {
                case '\n':
                    sb.append("\r\n");
                    break;
                case '\r':
                    sb.append("\r\n");
                    inCR = true;
                    break;
                default:
                    sb.append(c);
                    break;
            }

        }

        return sb.toString();
    }

    /**
     * Gets the submission method that is going to be used to submit
     * the form.
     */
    public HttpMethod getMethod() {
        // A method set through setMethod wins. Otherwise the form's method attribute is used, and
        // GET when that attribute is null or empty.
        if (this._method == null) {
            if (!NullValue.isNullOrEmpty(this._form.getMethod())) {
                return new HttpMethod(this._form.getMethod());
            } else {
                return HttpMethod.getGet();
            }

        } else {
            return this._method;
        }

    }

    /**
     * Sets the submission method that will be used to submit the form.
     */
    public void setMethod(HttpMethod value) {
        this._method = value;
    }

    private HttpMethod _method;

    /**
     * Gets the URL where the form data is going to be submitted.
     * By default the form's <i>action</i> attribute will be used.
     */
    public String getAction() {
        // An action set through setAction wins, even an empty one. Only null falls back to the
        // form's action attribute.
        if (this._action == null) {
            return this._form.getAction();
        } else {
            return this._action;
        }

    }

    /**
     * Sets the URL where the data of the form will be submitted to.
     */
    public void setAction(String value) {
        this._action = value;
    }

    private String _action;

    /**
     * Submits the form to the corresponding server.
     * A default timeout of 100 seconds is used during a request. The
     * current cookies are used to send to the other side.
     *
     * @return Returns a SubmissionResult object which provides the methods
     * to fulfill a GET or POST method to the corresponding server. The
     * instance still has to be disposed, even if the result will not be used.
     */
    public SubmissionResult submit() {
        // The overloads without credentials pass false for preAuthenticate. Those with credentials
        // pass true, and those without cookies use the owner document's cookies.
        return this.submit(CredentialDefaults.none(),
                Timeout.fromSeconds(100.0).getMilliseconds(), false, this._form.getOwnerDocument().getCookies());
    }

    /**
     * Submits the form to the corresponding server.
     * A default timeout of 100 seconds is used during a request.
     * The supplied cookies will be used instead of the internal ones.
     *
     * @param cookies The cookies to use for the request to the server.
     * @return Returns a SubmissionResult object which provides the methods
     * to fulfill a GET or POST method to the corresponding server. The
     * instance still has to be disposed, even if the result will not be used.
     */
    public SubmissionResult submit(CookieContainer cookies) {
        return this.submit(CredentialDefaults.none(),
                Timeout.fromSeconds(100.0).getMilliseconds(), false, cookies);
    }

    /**
     * Submits the form to the corresponding server.
     * A default timeout of 100 seconds is used during a request. The
     * current cookies are used to send to the other side.
     *
     * @param  credentials A NetworkCredential object providing the required credentials for the server.
     * @return Returns a SubmissionResult object which provides the methods
     * to fulfill a GET or POST method to the corresponding server. The
     * instance still has to be disposed, even if the result will not be used.
     */
    public SubmissionResult submit(HostCredentialProvider credentials) {
        // This delegates to the three-argument overload, which takes the owner document's cookies.
        return this.submit(credentials, Timeout.fromSeconds(100.0).getMilliseconds(), true);
    }

    /**
     * Submits the form to the corresponding server.
     * A default timeout of 100 seconds is used during a request.
     * The supplied cookies will be used instead of the internal ones.
     *
     * @param  credentials A NetworkCredential object providing the required credentials for the server.
     * @param  cookies The cookies to use for the request to the server.
     * @return Returns a SubmissionResult object which provides the methods
     * to fulfill a GET or POST method to the corresponding server. The
     * instance still has to be disposed, even if the result will not be used.
     */
    public SubmissionResult submit(HostCredentialProvider credentials, CookieContainer cookies) {
        return this.submit(credentials, Timeout.fromSeconds(100.0).getMilliseconds(), true, cookies);
    }

    /**
     * Submits the form to the corresponding server.
     * The current cookies are used to send to the other side.
     *
     * @param  timeout The maximum time to wait for the form to be submitted.
     * @return Returns a SubmissionResult object which provides the methods
     * to fulfill a GET or POST method to the corresponding server. The
     * instance still has to be disposed, even if the result will not be used.
     */
    public SubmissionResult submit(Timeout timeout) {
        return this.submit(CredentialDefaults.none(),
                timeout.getMilliseconds(), false);
    }

    /**
     * Submits the form to the corresponding server.
     * The supplied cookies will be used instead of the internal ones.
     *
     * @param  timeout The maximum time to wait for the form to be submitted.
     * @param  cookies The cookies to use for the request to the server.
     * @return Returns a SubmissionResult object which provides the methods
     * to fulfill a GET or POST method to the corresponding server. The
     * instance still has to be disposed, even if the result will not be used.
     */
    public SubmissionResult submit(Timeout timeout, CookieContainer cookies) {
        return this.submit(CredentialDefaults.none(),
                timeout.getMilliseconds(), false, cookies);
    }

    /**
     * Submits the form to the corresponding server.
     * The current cookies are used to send to the other side.
     *
     * @param  credentials A NetworkCredential object providing the required credentials for the server.
     * @param  timeout The maximum time to wait for the form to be submitted.
     * @return Returns a SubmissionResult object which provides the methods
     * to fulfill a GET or POST method to the corresponding server. The
     * instance still has to be disposed, even if the result will not be used.
     */
    public SubmissionResult submit(HostCredentialProvider credentials, Timeout timeout) {
        return this.submit(credentials, timeout.getMilliseconds(), true, this._form.getOwnerDocument().getCookies());
    }

    /**
     * Submits the form to the corresponding server.
     * The supplied cookies will be used instead of the internal ones.
     *
     * @param  credentials A NetworkCredential object providing the required credentials for the server.
     * @param  timeout The maximum time to wait for the form to be submitted.
     * @param  cookies The cookies to use for the request to the server.
     * @return Returns a SubmissionResult object which provides the methods
     * to fulfill a GET or POST method to the corresponding server. The
     * instance still has to be disposed, even if the result will not be used.
     */
    public SubmissionResult submit(HostCredentialProvider credentials, Timeout timeout, CookieContainer cookies) {
        return this.submit(credentials, timeout.getMilliseconds(), true, cookies);
    }

    /**
     * Submits the form to the corresponding server.
     *
     * @param  credentials A NetworkCredential object providing the required credentials for the server.
     * @param  timeout The maximum time to wait for the form to be submitted.
     * @param  preAuthenticate true, if a Basic Authorization header is sent immediately;
     *                         false (default) to follow the protocol specification.
     * @return Returns a SubmissionResult object which provides the methods
     * to fulfill a GET or POST method to the corresponding server. The
     * instance still has to be disposed, even if the result will not be used.
     */
    public SubmissionResult submit(HostCredentialProvider credentials, Timeout timeout, boolean preAuthenticate) {
        return this.submit(credentials, timeout.getMilliseconds(), preAuthenticate, this._form.getOwnerDocument().getCookies());
    }

    /**
     * Submits the form to the corresponding server.
     *
     * @param  credentials A NetworkCredential object providing the required credentials for the server.
     * @param  timeout The maximum time to wait for the form to be submitted.
     * @param  preAuthenticate true, if a Basic Authorization header is sent immediately;
     *                         false (default) to follow the protocol specification.
     * @param  cookies The cookies to use for the request to the server.
     * @return Returns a SubmissionResult object which provides the methods
     * to fulfill a GET or POST method to the corresponding server. The
     * instance still has to be disposed, even if the result will not be used.
     */
    public SubmissionResult submit(HostCredentialProvider credentials, Timeout timeout, boolean preAuthenticate,
                                   CookieContainer cookies) {
        // This assumes the form's owner document is an HtmlDocument; any other type fails the
        // cast.
        HtmlDocument doc = (HtmlDocument) this._form.getOwnerDocument();
        // Submission is blocked by the document's security flags.
        if ((doc.getContext().getSecurity() & 0x20) == 32) {
            return null;
        }

        HTMLElement btn = this.getSubmitButton();
        // The action is chosen by precedence. The submit button's formaction wins, then the action
        // set on this object or the form, then the document URI.
        String url = this.getAction();
        if (NullValue.isNullOrEmpty(url)) {
            url = doc.getDocumentURI();
        }

        if (btn != null) {
            String url2 = btn.getAttribute("formaction");
            if (!NullValue.isNullOrEmpty(url2)) {
                url = url2;
            }

        }

        String baseUrl = doc.getBaseURI();
        // A relative action is resolved against the document's base URI.
        Url parsed = new Url(url, baseUrl);
        ItemList<Tuple3<String, FormValue, String>> data = this.getDataSetFromForm(btn);
        // The disposer returned by the delegate is released in the finally below once the scheme,
        // method and enctype are read. It is released even when an unsupported scheme throws.
        IDisposable disposer2 = (IDisposable) ((Func2) DelegateFactory.lookup(
                "Func3<Document, List<Tuple3<String, FormSubmitter.Value,String>>, IDisposable>")).invoke(
                        this._form.getOwnerDocument(), data);
        HttpMethod method;
        String enctype;

        try {
            UrlScheme scheme = parsed.UrlRecord.scheme;
            // Only http and https get past this check. Any other scheme throws before the method
            // or enctype is read.
            if (DomConstants.Schemes.HTTP.matches(scheme) || DomConstants.Schemes.HTTPS.matches(scheme)) {
                // In the case of GET:
                // 1. First a list of names/values are collected.
                // 2. The list of names and values must be modified such that every character
                //    that is either not in the unreserved character set or is a space is encoded
                //    using a %HH notation.
                // 3. A URL is constructed which is the action property with a '?' and then
                //    followed by each name-value pair separated by '&'.
                // 4. The URL is navigated to.
            } else {
                throw new UnsupportedSchemeException(NullValue.format("Scheme {0} is not supported.",
                        new Object[]{scheme}));
            }
            method = this.getMethodFromSubmitter(btn);
            enctype = this.getEnctypeFromSubmitter(btn);
        } finally {
            if (disposer2 != null) {
                disposer2.dispose();
            }

        }

        // The following is a special case when using the GET method.
        if (HttpMethod.op_Equality(HttpMethod.getGet(), method)) {
            UrlQueryBuilder urlBuilder = new UrlQueryBuilder();
            // Replaces any query the action URL already carried with the encoded form data.
            parsed.UrlRecord.query = urlBuilder.build(data);
            RequestMessage req = new RequestMessage(parsed);
            req.setMethod(HttpMethod.getGet());
            req.setCredentials(credentials);
            req.setPreAuthenticate(preAuthenticate);
            req.setTimeout(timeout.getMilliseconds());
            req.setCookieContainer(cookies);
            this.lastResult = new SubmissionResult(req,
                    this._form.getOwnerDocument().getContext().getNetwork().send(req),
                    this._form);
            return this.lastResult;
        }


        // Otherwise:
        // 1. Create a payload for a HTTP request.
        // 2. Depending on the enctype the data is encoded in the according format.
        // 3. Send the request with the corresponding content-type.
        // 4. In a new document handle an incoming response.

        Encoding encoding = this.pickEncodingForForm();
        ItemList<ItemPair<String, String>> textList = new ItemList<>();
        Content content;

        // The indices follow the order in gStringSwitchMap: 0 is urlencoded, 1 is multipart and 2
        // is text/plain. The enctype was lowercased by getEnctypeFromSubmitter, so matching
        // ignores the case of the attribute. Any other string, including an empty one, reaches the
        // default branch and throws.
        switch (gStringSwitchMap.indexOf(enctype)) {
            case 0:
                for (Tuple3<String, FormValue, String> tuple : data) {
                    String value = tuple.getValue().getText();
                    // A hidden field named "_charset_" is sent with the name of the chosen
                    // encoding instead of its own value.
                    if (!NullValue.isNullOrEmpty(tuple.getType()) && "hidden".equals(tuple.getType())) {
                        if ("_charset_".equals(tuple.getName())) {
                            value = this.pickEncodingForForm().getWebName();
                        }

                    }

                    textList.addItem(new ItemPair<String, String>(tuple.getName(), value));
                }
                content = new FormUrlEncodedContent(textList);
                break;
            case 1:
                String charset = encoding.getWebName();
                MultipartFormDataContent multi = new MultipartFormDataContent();

                for (Tuple3<String, FormValue, String> tuple : data) {
                    byte[] bytes = tuple.getValue().getBytes();
                    if (!NullValue.isNullOrEmpty(tuple.getType()) && "hidden".equals(tuple.getType())) {
                        if ("_charset_".equals(tuple.getName())) {
                            // Here the hidden "_charset_" part becomes the encoding's name, turned
                            // into bytes through the default encoding.
                            bytes = DomConstants.DEFAULT_ENCODING.getBytes(charset);
                        }

                    }

                    ByteArrayContent binary = new ByteArrayContent(bytes);
                    // Only entries typed "file" are sent with a file name. Path.getFileName strips
                    // any directory part from that name.
                    if ("file".equals(tuple.getType())) {
                        String fn = Path.getFileName(tuple.getValue().getName());
                        multi.add(binary, tuple.getName(), fn);
                    } else {
                        multi.add(binary, tuple.getName());
                    }
                }
                content = multi;
                break;
            case 2:
                for (Tuple3<String, FormValue, String> tuple : data) {
                    String value = tuple.getValue().getText();
                    if (!NullValue.isNullOrEmpty(tuple.getType()) && "hidden".equals(tuple.getType())) {
                        if ("_charset_".equals(tuple.getName())) {
                            value = encoding.getWebName();
                        }

                    }

                    textList.addItem(new ItemPair<String, String>(tuple.getName(), value));
                }
                TextBuilder builder = new TextBuilder();
                // Each pair is written as name=value followed by CRLF, with no escaping. For
                // example, a=1 and b=2 give "a=1\r\nb=2\r\n".
                for (ItemPair<String, String> pair : textList) {
                    builder.append(pair.getKey());
                    builder.append('=');
                    builder.append(pair.getValue());
                    builder.append("\r\n");
                }

                content = new StringContent(builder.toString(), encoding);
                break;
            default:
                throw new NotSupportedException(NullValue.format(
                        "The enctype \'{0}\' is not supported while submitting data to the server.",
                        new Object[]{enctype}));
        }

        // The content is read as a stream and handed to the delegate with the document. The
        // disposer is released after sending, even when sending throws.
        IDisposable disposer = (IDisposable) ((Func2) DelegateFactory.lookup(
                "Func3<Document, Stream, IDisposable>")).invoke(
                        this._form.getOwnerDocument(), content.readAsStream());

        try {
            RequestMessage req = new RequestMessage(parsed);
            req.setMethod(method);
            req.setContent(content);
            req.setCredentials(credentials);
            req.setPreAuthenticate(preAuthenticate);
            req.setTimeout(timeout.getMilliseconds());
            req.setCookieContainer(cookies);
            this.lastResult = new SubmissionResult(req, this._form.getOwnerDocument().getContext().getNetwork().send(req), this._form);
            return this.lastResult;
        } finally {
            if (disposer != null) {
                disposer.dispose();
            }

        }

    }

    private HTMLElement getSubmitButton() {
        // Returns the first input or button whose type is "submit", compared ignoring case, in the
        // form's element order. Returns null when there is none, and every caller accepts null.
        for (Element elem : this._form.getElements()) {
            if ((ObjectUtil.equals(elem._Tag,
                            DomConstants.TagNames.INPUT) &&
                            NullValue.equalsIgnoreCase("submit", ((HTMLInputElement) elem).getType(),
                                    (short) 5)) ||
                    (ObjectUtil.equals(elem._Tag,
                            DomConstants.TagNames.BUTTON) &&
                            NullValue.equalsIgnoreCase("submit", ((HTMLButtonElement) elem).getType(),
                                    (short) 5))) {
                return (HTMLElement) elem;
            }

        }

        return null;
    }

    private HttpMethod getMethodFromSubmitter(HTMLElement button) {
        // The button's formmethod overrides the method resolved by getMethod when it is non-empty.
        if (button != null) {
            String method = button.getAttribute("formmethod");
            if (!NullValue.isNullOrEmpty(method)) {
                return new HttpMethod(method);
            }

        }

        return this.getMethod();
    }

    /**
     * The button's formenctype overrides the form's enctype. Both are lowercased so they match
     * gStringSwitchMap.
     */
    private String getEnctypeFromSubmitter(HTMLElement button) {
        if (button != null) {
            String enctype = button.getAttribute("formenctype");
            if (!NullValue.isNullOrEmpty(enctype)) {
                return NullValue.toLowerCase(enctype);
            }

        }

        return NullValue.toLowerCase(this._form.getEnctype());
    }

    private ItemList<Tuple3<String, FormValue, String>> getDataSetFromForm(HTMLElement submitButton) {
        ItemList<HTMLElement> elements = this.getSubmittableElements(submitButton);
        ItemList<Tuple3<String, FormValue, String>> list = new ItemList<Tuple3<String, FormValue, String>>();
        for (HTMLElement elem : elements) {
            String type = this.getTypeOfField(elem);
            // Entries typed "image" never add a value. They are allowed in without a name by
            // isValidElementToSubmit.
            if ("image".equals(type)) {
                continue;
            }

            String name = elem.getAttribute("name");

            if (ObjectUtil.equals(elem._Tag,
                    DomConstants.TagNames.SELECT)) {
                HTMLSelectElement select = (HTMLSelectElement) elem;
                // Adds one entry per selected, enabled option, so a multi-select repeats its name
                // once per selection. A select with nothing selected adds no entry.
                for (Element optionElement : select.getOptions()) {
                    HTMLOptionElement option = (HTMLOptionElement) optionElement;
                    if (option.getSelected() && !option.getDisabled()) {
                        list.addItem(new Tuple3<String, FormValue, String>(name,
                                FormValue.fromText(option.getValue()), type));
                    }

                }

            } else if (ObjectUtil.equals(elem._Tag,
                    DomConstants.TagNames.INPUT)) {
                HTMLInputElement input = (HTMLInputElement) elem;
                if ("checkbox".equals(input.getType()) || "radio".equals(input.getType())) {
                    // A checkbox or radio without a value attribute submits the value "on".
                    String val = "on";
                    if (elem.hasAttribute("value")) {
                        val = ((HTMLInputElement) elem).getValue();
                    }

                    list.addItem(new Tuple3<String, FormValue, String>(name, FormValue.fromText(val), type));
                } else if ("file".equals(input.getType())) {
                    boolean atleastOneValue = false;
                    for (HtmlFile file : ((HTMLInputElement)
                            elem).getFiles()) {
                        list.addItem(new Tuple3<String, FormValue, String>(name, FormValue.fromFile(file), type));
                        atleastOneValue = true;
                    }

                    // A file input with no files still adds one entry with an empty text value.
                    if (!atleastOneValue) {
                        list.addItem(new Tuple3<String, FormValue, String>(name,
                                FormValue.fromText(NullValue.EMPTY), "application/octet-stream"));
                    }

                } else {
                    list.addItem(new Tuple3<String, FormValue, String>(name,
                            FormValue.fromText(((HTMLInputElement) elem).getValue()), type));
                }

            } else if (ObjectUtil.equals(elem._Tag,
                    DomConstants.TagNames.TEXTAREA)) {
                list.addItem(new Tuple3<String, FormValue, String>(name,
                        FormValue.fromText(((HTMLTextAreaElement) elem).getValue()), type));
            } else if (ObjectUtil.equals(elem._Tag,
                    DomConstants.TagNames.OBJECT)) {
                // Object elements contribute no value.
            } else {
                list.addItem(new Tuple3<String, FormValue, String>(name,
                        FormValue.fromText(((HTMLInputElement) elem).getValue()), type));
            }

        }

        // Names and values of every entry except "file" and "textarea" types are line-break
        // normalized here. Each such entry is rebuilt as a text value, so this runs after all
        // entries are collected.
        for (int i = 0; i < list.size(); i++) {
            if (!("file".equals(list.get_Item(i).getType()) || "textarea".equals(list.get_Item(i).getType()))) {
                list.set_Item(i, new Tuple3<String, FormValue, String>(normalizeLineBreaks(list.get_Item(i).getName()),
                        FormValue.fromText(normalizeLineBreaks(list.get_Item(i).getValue().getText())),
                        list.get_Item(i).getType()));
            }

        }

        return list;
    }

    private ItemList<HTMLElement> getSubmittableElements(HTMLElement button) {
        ItemList<HTMLElement> list = new ItemList<HTMLElement>();

        // Only input, object, select and textarea elements are collected, in form element order.
        // That order is the order of the submitted fields.
        for (Element elem : this._form.getElements()) {
            if (ObjectUtil.equals(elem._Tag,
                    DomConstants.TagNames.INPUT) ||
                    ObjectUtil.equals(elem._Tag,
                            DomConstants.TagNames.OBJECT) ||
                    ObjectUtil.equals(elem._Tag,
                            DomConstants.TagNames.SELECT) ||
                    ObjectUtil.equals(elem._Tag,
                            DomConstants.TagNames.TEXTAREA)) {
                if (this.isValidElementToSubmit((HTMLElement) elem, button)) {
                    list
                            .addItem((HTMLElement) elem);
                }

            }

        }

        return list;
    }

    private boolean isValidElementToSubmit(HTMLElement elem, HTMLElement button) {
        //
        // 1. The element must not be a child of a <datalist> element.
        //

        if (ObjectUtil.equals(elem.getParentElement()._Tag,
                DomConstants.TagNames.DATALIST)) {
            return false;
        }

        //
        // 2. If the element is disabled, it should not be submitted.
        //
        if (elem.hasAttribute("disabled")) {
            return false;
        }

        //
        // 3. If the element is a button, it must be the selected button.
        //
        if (ObjectUtil.equals(elem._Tag,
                DomConstants.TagNames.BUTTON)
                                       && !elem.equals(button)) {
            return false;
        }

        if (ObjectUtil.equals(elem._Tag,
                DomConstants.TagNames.INPUT)) {
            HTMLInputElement input = (HTMLInputElement) elem;

            //
            // 4. input type=checkbox should only be submitted if its checked-flag is true
            //
            if ("checkbox".equals(NullValue.toLowerCase(input.getType()))) {
                if (!input.getChecked()) {
                    return false;
                }

            }

            //
            // 5. input type=radio should only be submitted if its checked-flag is true,
            //    its value is null or its value is "checked".
            //
            if ("radio".equals(NullValue.toLowerCase(input.getType()))) {
                if (!input.getChecked()) {
                    if (input.getValue() != null) {
                        if (!"checked".equals(NullValue.toLowerCase(input.getValue()))) {
                            return false;
                        }

                    }

                }

            }

            //
            // 6. The element must be named, unless it is input type=image.
            //
            if (!"image".equals(input.getType())) {
                // Input elements must carry a non-empty name unless their type is "image".
                // Textareas are checked below; select and object elements are not checked for a
                // name.
                if (NullValue.isNullOrEmpty(input.getAttribute("name"))) {
                    return false;
                }

            }

        }

        if (ObjectUtil.equals(elem._Tag,
                DomConstants.TagNames.TEXTAREA)) {
            if (NullValue.isNullOrEmpty(elem.getAttribute("name"))) {
                return false;
            }

        }

        return true;
    }

    /**
     * Returns an empty string for element classes not listed here. That value never equals "image"
     * or "file".
     */
    private String getTypeOfField(HTMLElement elem) {
        if (CastUtil.isInstance(elem, HTMLInputElement.class)) {
            return ((HTMLInputElement) elem).getType();
        } else if (CastUtil.isInstance(elem, HTMLSelectElement.class)) {
            return ((HTMLSelectElement) elem).getType();
        } else if (CastUtil.isInstance(elem, HTMLButtonElement.class)) {
            return ((HTMLButtonElement) elem).getType();
        } else if (CastUtil.isInstance(elem, HTMLObjectElement.class)) {
            return ((HTMLObjectElement) elem).getType();
        } else if (CastUtil.isInstance(elem, HTMLTextAreaElement.class)) {
            return ((HTMLTextAreaElement) elem).getType();
        }

        return NullValue.EMPTY;
    }


    /**
     * Tries to parse the accepted character sets and selects the first valid
     * encoding. If this cannot be done, the default encoding is returned.
     */
    private Encoding pickEncodingForForm() {
        // The accept-charset value is split on spaces, and the first name that Encoding accepts is
        // used. Names it rejects are skipped; if every name fails, or the attribute is absent, the
        // default encoding is used.
        if (this._form.hasAttribute("accept-charset")) {
            for (String encoding : NullValue.split(this._form.getAttribute(
                    "accept-charset"), new String[]{" "}, 1)) {
                try {
                    return Encoding.getEncoding(encoding);
                }  catch (RuntimeException e) {
                    // Try the next charset.
                }

            }

        }

        return DomConstants.DEFAULT_ENCODING;
    }

    /**
     * Releases the object and all of its resources.
     */
    @Override
    public void dispose() {
        // Only the most recent result is disposed here. Results replaced by later submits remain
        // the caller's to dispose.
        this._form = null;
        if (this.lastResult != null) {
            this.lastResult.dispose();
            this.lastResult = null;
        }

    }

    /**
     * The form to use.
     */
    private HTMLFormElement _form;

    /**
     * The last submission result.
     */
    private SubmissionResult lastResult;

    /**
     * Implements the abstract object for a content of a form element.
     */
    public abstract static class FormValue {
        /**
         * Text values have no name; only file values override this with the file's name.
         */
        public String getName() {
            return NullValue.EMPTY;
        }

        public static FormValue fromFile(HtmlFile file) {
            return new FileValue(file);
        }

        public static FormValue fromText(String text) {
            return new TextValue(text);
        }

        public abstract String getText();

        public abstract byte[] getBytes();

        public abstract int getKind();

        /**
         * The kind constants let callers tell text values from file values without a type check.
         */
        public static final int KIND_TEXT = 1;

        public static final int KIND_FILE = 2;

        private static class TextValue extends FormValue {
            private String text;

            public TextValue(String text) {
                this.text = text;
            }

            @Override
            public String getText() {
                return text;
            }

            @Override
            public byte[] getBytes() {
                // Text is always encoded as UTF-8 here, whatever encoding was picked for the form.
                return Encoding.getUtf8().getBytes(this.text);
            }

            @Override
            public int getKind() {
                return KIND_TEXT;
            }
        }


        private static class FileValue extends FormValue {
            private HtmlFile file;

            public FileValue(HtmlFile file) {
                this.file = file;
            }

            @Override
            public String getText() {
                // The text form of a file value is whatever the file's toString returns.
                return this.file.toString();
            }

            @Override
            public byte[] getBytes() {
                return this.file.getData();
            }

            @Override
            public String getName() {
                return this.file.getName();
            }

            @Override
            public int getKind() {
                return KIND_FILE;
            }
        }

    }
}
