package com.belvovio.search.internal.items;

import com.belvovio.bundled.email.engine.shared.platform.common.ConnectionOptions;
import com.belvovio.bundled.email.engine.shared.platform.common.Credentials;
import com.belvovio.bundled.email.engine.shared.platform.common.Event;
import com.belvovio.bundled.email.engine.shared.platform.common.EventHandler;
import com.belvovio.bundled.email.engine.shared.platform.common.NetworkCredential;
import com.belvovio.bundled.email.engine.shared.platform.common.collections.generic.OrderedDictionary;
import com.belvovio.bundled.email.engine.shared.platform.common.errors.ServiceRequestException;
import com.belvovio.bundled.email.engine.shared.platform.common.io.Stream;
import com.belvovio.bundled.email.engine.shared.platform.ews.proxy.generated.soap.schema.messages.FindFolderType;
import com.belvovio.bundled.email.engine.shared.platform.ews.proxy.generated.soap.schema.messages.MessagesObjectFactory;
import com.belvovio.bundled.email.engine.shared.platform.ews.proxy.generated.soap.schema.types.ConnectingSIDType;
import com.belvovio.bundled.email.engine.shared.platform.ews.proxy.generated.soap.schema.types.DefaultShapeNamesType;
import com.belvovio.bundled.email.engine.shared.platform.ews.proxy.generated.soap.schema.types.DistinguishedFolderIdNameType;
import com.belvovio.bundled.email.engine.shared.platform.ews.proxy.generated.soap.schema.types.DistinguishedFolderIdType;
import com.belvovio.bundled.email.engine.shared.platform.ews.proxy.generated.soap.schema.types.ExchangeImpersonationType;
import com.belvovio.bundled.email.engine.shared.platform.ews.proxy.generated.soap.schema.types.ExchangeVersionType;
import com.belvovio.bundled.email.engine.shared.platform.ews.proxy.generated.soap.schema.types.FolderResponseShapeType;
import com.belvovio.bundled.email.engine.shared.platform.ews.proxy.generated.soap.schema.types.MapiPropertyTypeType;
import com.belvovio.bundled.email.engine.shared.platform.ews.proxy.generated.soap.schema.types.NonEmptyArrayOfBaseFolderIdsType;
import com.belvovio.bundled.email.engine.shared.platform.ews.proxy.generated.soap.schema.types.NonEmptyArrayOfPathsToElementType;
import com.belvovio.bundled.email.engine.shared.platform.ews.proxy.generated.soap.schema.types.PathToExtendedFieldType;
import com.belvovio.bundled.email.engine.shared.platform.ews.proxy.generated.soap.schema.types.RequestServerVersion;
import com.belvovio.bundled.email.engine.shared.platform.ews.proxy.generated.soap.schema.types.ServerVersionInfo;
import com.belvovio.bundled.email.engine.shared.platform.ews.proxy.generated.soap.schema.types.TypesObjectFactory;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.bundled.email.engine.shared.platform.system.lang.Uri;
import com.belvovio.bundled.email.engine.shared.platform.system.net.CookieCollection;
import com.belvovio.bundled.email.engine.shared.platform.system.net.CookieContainer;
import com.belvovio.bundled.email.engine.shared.platform.system.net.HttpWebRequest;
import com.belvovio.bundled.email.engine.shared.platform.system.net.HttpWebResponse;
import com.belvovio.bundled.email.engine.shared.platform.system.net.WebRequest;
import com.belvovio.bundled.email.engine.shared.platform.system.runtime.Operators;
import com.belvovio.bundled.email.engine.shared.platform.system.text.Encoding;

import java.net.URL;

/**
 * The connection base for Exchange connections.
 
 */
public abstract class ExchangeConnectionBase extends BaseConnection {

    private static class TemplateConnection extends ExchangeConnectionBase {
        public TemplateConnection() {
            super("", null, null);
            serviceClient = new ExchangeServiceClient();
            serviceClient.setContext(getContext());
        }

        @Override
        public void dispose() {
        }
    }

    /// <summary>
    ///     Factory for EWS type elements.
    /// </summary>
    protected static final TypesObjectFactory propertyFactory = TypesObjectFactory.getInstance();

    /// <summary>
    ///     Factory for EWS message elements.
    /// </summary>
    protected static final MessagesObjectFactory sharedInstance = MessagesObjectFactory.getInstance();

    protected RequestSettings settings;

    /// <summary>
    ///     ServiceUrl for Exchange.
    /// </summary>
    protected URL serviceUrl;

    /// <summary>
    ///     The timeout value.
    /// </summary>
    protected int timeout;


    /// <summary>
    ///     The connect request.
    /// </summary>
    protected EventHandler<ConnectionEventArgs> connectRequest;



    public final Event<EventHandler<ConnectionEventArgs>> connectRequestListener = new ConnectRequestBinding(this);

    /// <summary>
    ///     The auth request.
    /// </summary>
    protected EventHandler<ConnectionEventArgs> authRequest;


    /// <summary>
    ///     The auth request.
    /// </summary>
    public final Event<EventHandler<ConnectionEventArgs>> authRequestListener = new AuthRequestBinding(this);

    /// <summary>
    ///     The synchronize request.
    /// </summary>
    protected EventHandler<ConnectionEventArgs> syncRequest;



    /// <summary>
    ///     The synchronize request.
    /// </summary>
    public final Event<EventHandler<ConnectionEventArgs>> syncRequestListener = new SyncRequestBinding(this);

    /// <summary>
    ///     The subscribe request.
    /// </summary>
    protected EventHandler<ConnectionEventArgs> subscribeRequest;



    /// <summary>
    ///     The subscribe request.
    /// </summary>
    public final Event<EventHandler<ConnectionEventArgs>> subscribeRequestListener = new SubscribeRequestBinding(this);

    /// <summary>
    ///     The unsubscribe request.
    /// </summary>
    protected EventHandler<ConnectionEventArgs> unsubscribeRequest;



    /// <summary>
    ///     The unsubscribe request.
    /// </summary>
    public final Event<EventHandler<ConnectionEventArgs>> unsubscribeRequestListener = new UnsubscribeRequestBinding(this);

    /// <summary>
    ///     The get item request.
    /// </summary>
    protected EventHandler<ConnectionEventArgs> getItemRequest;


    /// <summary>
    ///     The get item request.
    /// </summary>
    public final Event<EventHandler<ConnectionEventArgs>> getItemRequestListener = new GetItemRequestBinding(this);

    /// <summary>
    ///     The find item request.
    /// </summary>
    protected EventHandler<ConnectionEventArgs> findItemRequest;


    /// <summary>
    ///     The find item request.
    /// </summary>
    public final Event<EventHandler<ConnectionEventArgs>> findItemRequestListener = new FindItemRequestBinding(this);

    /// <summary>
    ///     The send request.
    /// </summary>
    protected EventHandler<ConnectionEventArgs> sendRequest;


    /// <summary>
    ///     The send request.
    /// </summary>
    public final Event<EventHandler<ConnectionEventArgs>> sendRequestListener = new SendRequestBinding(this);

    /// <summary>
    ///     The move request.
    /// </summary>
    protected EventHandler<ConnectionEventArgs> moveRequest;


    /// <summary>
    ///     The move request.
    /// </summary>

    public final Event<EventHandler<ConnectionEventArgs>> moveRequestListener = new MoveRequestBinding(this);

    /// <summary>
    ///     The delete request.
    /// </summary>
    protected EventHandler<ConnectionEventArgs> deleteRequest;



    /// <summary>
    ///     The delete request.
    /// </summary>
    public final Event<EventHandler<ConnectionEventArgs>> deleteRequestListener = new DeleteRequestBinding(this);

    /// <summary>
    ///     The copy request.
    /// </summary>
    protected EventHandler<ConnectionEventArgs> copyRequest;



    /// <summary>
    ///     The copy request.
    /// </summary>
    public final Event<EventHandler<ConnectionEventArgs>> copyRequestListener = new CopyRequestBinding(this);

    /// <summary>
    ///     The maximum retries.
    /// </summary>
    protected int maxRetries;

    /// <summary>
    ///     The delay between retries.
    /// </summary>
    protected int retryDelay;

    /// <summary>
    ///     Number of items per page
    /// </summary>
    protected int pageSize;

    /// <summary>
    ///     The page offset.
    /// </summary>
    protected int pageOffset;

    /// <summary>
    ///     Number of items per batch.
    /// </summary>
    protected int batchSize;

    /// <summary>
    ///     The batch offset.
    /// </summary>
    protected int batchOffset;

    /// <summary>
    ///     Max number of items to return.
    /// </summary>
    protected int maxItems;

    /// <summary>
    ///     The number of items.
    /// </summary>
    protected int itemCount;

    /// <summary>
    ///     The number of folders.
    /// </summary>
    protected int folderCount;

    /// <summary>
    ///     The result count.
    /// </summary>
    protected int resultCount;

    /// <summary>
    ///     The status code.
    /// </summary>
    protected int statusCode;

    /// <summary>
    ///     The service Client.
    /// </summary>
    protected ExchangeServiceClient serviceClient;

    /// <summary>
    ///     Initializes a new instance of the ExchangeConnectionBase class.
    /// </summary>
     ExchangeConnectionBase(String address, Credentials credentials, ConnectionOptions options) {
        super(address, credentials, options);
        initialize();
    }

    /// <summary>
    ///     Connect with credentials.
    /// </summary>
    /// <param name="address">
    ///     The address.
    /// </param>
    /// <param name="userName">
    ///     The user name.
    /// </param>
    /// <param name="password">
    ///     The password.
    /// </param>
    /// <param name="domain">
    ///     The domain.
    /// </param>
    /// <returns>
    ///     The <see cref="ExchangeConnection" />.
    /// </returns>
     public static ExchangeConnection connectWithCredentials(String address, String userName, String password, String domain) {
        return connect(address, new NetworkCredential(userName, password, domain), null);
    }

    /// <summary>
    ///     Creates a connection to an Exchange store.
    /// </summary>
    /// <param name="address">
    ///     The address.
    /// </param>
    /// <param name="credentials">
    ///     The credentials.
    /// </param>
    /// <param name="options">
    ///     The options.
    /// </param>
    /// <returns>
    ///     A connection to the Exchange store.
    /// </returns>
    public static ExchangeConnection connect(String address, Credentials credentials, ConnectionOptions options) {
        return connectWithTimeout(address, credentials, options, 3 * 60 * 1000);
    }

    /// <summary>
    ///     Creates a connection to an Exchange store.
    /// </summary>
    /// <param name="address">
    ///     The address.
    /// </param>
    /// <param name="credentials">
    ///     The credentials.
    /// </param>
    /// <param name="options">
    ///     The options.
    /// </param>
    /// <param name="timeout">
    ///     The timeout.
    /// </param>
    /// <returns>
    ///     A connection to the Exchange store.
    /// </returns>
    public static ExchangeConnection connectWithTimeout(String address, Credentials credentials, ConnectionOptions options, int timeout) {
        return createConnection(address, credentials, options, timeout);
    }

    /// <summary>
    ///     The apply impersonation.
    /// </summary>
    /// <param name="connection">
    ///     The connection.
    /// </param>
    /// <param name="credentials">
    ///     The credentials.
    /// </param>
    private static void applyImpersonation(ExchangeConnectionBase connection, Credentials credentials) {
        NamedSource source = Operators.tryCast(credentials, NamedSource.class);

        if (source != null && !StringHelper.isNullOrEmpty(source.getUserName())) {
            ExchangeImpersonationType version = new ExchangeImpersonationType();
            version.setConnectingSID(new ConnectingSIDType());

            if (EncodingHelper.matchesFormatB(source.getUserName())) {
                if (connection instanceof ExchangeConnection) {
                    ((ExchangeConnection) connection).impersonateUser(3, source.getUserName());
                }

                version.getConnectingSID().setSmtpAddress(source.getUserName());
            } else {
                if (connection instanceof ExchangeConnection) {
                    ((ExchangeConnection) connection).impersonateUser(1, source.getUserName());
                }

                version.getConnectingSID().setPrincipalName(source.getUserName());
            }

            if (connection.serviceClient != null) {
                connection.serviceClient.setImpersonation(version);
            }
        }
    }

    /// <summary>
    ///     Creates a new connection
    /// </summary>
    /// <param name="target">
    ///     The target.
    /// </param>
    /// <param name="credentials">
    ///     The credentials.
    /// </param>
    /// <param name="options">
    ///     The options.
    /// </param>
    /// <param name="timeout">
    ///     The timeout.
    /// </param>
    /// <exception cref="ArgumentNullException">
    ///     The credentials or the target are null.
    /// </exception>
    /// <exception cref="ArgumentException">
    ///     The address is empty.
    /// </exception>
    /// <exception cref="CodecException">
    ///     The server version is missing or not supported.
    /// </exception>
    /// <returns>
    ///     ExchangeConnection Connection to the Exchange store.
    /// </returns>
    static ExchangeConnection createConnection(Object target, Credentials credentials, ConnectionOptions options, int timeout) {
        if (credentials == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }


        if (target == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        String addr = "";
        URL serviceUrl = null;

        if (target instanceof String) {
            addr = ((String) target);
        }

        if (target instanceof URL) {
            serviceUrl = ((URL) target);
            addr = serviceUrl.toString();
        }

        if (addr.length() == 0) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}));
        }

        // Connect with a template connection to perform a test request and read the server version.
        TemplateConnection connection = new TemplateConnection();
        connection.serviceClient.setTimeout(timeout);

        RequestSettings settings = new RequestSettings();
        connection.serviceClient.setSettings(settings);

        connection.serviceClient.setCredentials(credentials);
        connection.serviceClient.setUrl(addr);
        connection.serviceClient.setServiceUrl(serviceUrl);

        applyImpersonation(connection, credentials);

        // Exchange Server 2007 Service Pack 1
        RequestServerVersion version = new RequestServerVersion();
        version.setVersion(ExchangeVersionType.EXCHANGE_2007_SP_1);
        connection.serviceClient.setRequestServerVersion(version);

        if (options != null) {
            connection.serviceClient.setOptions(options);
        }

        NonEmptyArrayOfBaseFolderIdsType folders = new NonEmptyArrayOfBaseFolderIdsType();

        DistinguishedFolderIdType folder = new DistinguishedFolderIdType();
        folder.setId(DistinguishedFolderIdNameType.INBOX);
        folders.getFolderIds().add(folder);

        FindFolderType request = new FindFolderType();
        request.setParentFolderIds(folders);
        request.setFolderShape(new FolderResponseShapeType());

        request.getFolderShape().setBaseShape(DefaultShapeNamesType.ID_ONLY);

        PathToExtendedFieldType path = new PathToExtendedFieldType();
        path.setPropertyTag(StringDecoder.decode(new byte[]{}));
        path.setPropertyType(MapiPropertyTypeType.INTEGER);

        NonEmptyArrayOfPathsToElementType set = new NonEmptyArrayOfPathsToElementType();
        set.getPaths().add(propertyFactory.createExtendedFieldUri(path));

        request.getFolderShape().setAdditionalProperties(set);

        final boolean[] dummy = new boolean[1];

        String dummy2 = null;
        String dummy3 = null;

        // Send a FindFolder request for the inbox. On an empty response that carries both
        // headers, log on by form and retry the request with the returned cookies.
        try {
            connection.serviceClient.findFolder(request);
        } catch (ServiceRequestException exception) {
            if (exception.getResponse() != null) {
                dummy2 = exception.getResponse().getHeaders().get(StringDecoder.decode(new byte[]{}));

                dummy3 = exception.getResponse().getHeaders().get(StringDecoder.decode(new byte[]{}));
            }

            if ("Empty response was received".equals(exception.getMessage()) && dummy2 != null && dummy3 != null) {
                CookieCollection addresses = autodiscover(dummy2, credentials.getCredential(null, null));

                // Attach the session cookies to the client.
                connection.serviceClient.getBinding().setCookieContainer(new CookieContainer());
                connection.serviceClient.getBinding().getCookieContainer().add(addresses);

                connection.serviceClient.findFolder(request);

                dummy[0] = true;
            } else {
                throw exception;
            }
        }

        if (connection.serviceClient.getServerVersionInfo() == null) {
            throw new CodecException("Server version hasn't been retrieved.");
        }

        ServerVersionInfo serverInfo = connection.serviceClient.getServerVersionInfo();

        ExchangeConnection exchangeConnection;

        switch (serverInfo.getMajorVersion()) {
            case 15:

                switch (serverInfo.getMinorVersion()) {
                    case 0:
                        exchangeConnection = new Exchange2013Connection(addr, credentials, options, dummy[0], dummy2, serverInfo, settings);
                        break;
                    default:
                        ServerVersionInfo info2 = new ServerVersionInfo();
                        info2.setMajorVersion(serverInfo.getMajorVersion());
                        info2.setMinorVersion(serverInfo.getMinorVersion());
                        info2.setMajorBuildNumber(serverInfo.getMajorBuildNumber());
                        info2.setMinorBuildNumber(serverInfo.getMinorBuildNumber());

                        exchangeConnection = new Exchange2013Sp1Connection(addr, credentials, options, dummy[0], dummy2, info2, settings);
                        break;
                }

                exchangeConnection.setTimeout(timeout);
                applyImpersonation((ExchangeConnectionBase) exchangeConnection, credentials);
                ((ExchangeConnectionBase) exchangeConnection).serviceClient = connection.serviceClient;

                return exchangeConnection;
            case 14:
                exchangeConnection = new Exchange2010Connection(addr, credentials, options, dummy[0], dummy2, serverInfo, settings);
                break;
            case 8:
                exchangeConnection = new DateTimeConverter(addr, credentials, options, dummy[0], dummy2, serverInfo, settings);
                break;
            default:
                throw new CodecException(StringDecoder.decode(new byte[]{}));
        }

        exchangeConnection.setTimeout(timeout);
        applyImpersonation((ExchangeConnectionBase) exchangeConnection, credentials);
        ((ExchangeConnectionBase) exchangeConnection).serviceClient = connection.serviceClient;

        return exchangeConnection;
    }

    /// <summary>
    ///     Posts a logon form built from the query of the given address and returns the cookies of the response.
    /// </summary>
    /// <param name="redirectUrl">The address whose query supplies the form values.</param>
    /// <param name="credential">The credential to log on with.</param>
    /// <returns>The cookies of the logon response.</returns>
    static CookieCollection autodiscover(String redirectUrl, NetworkCredential credential) {
        try {
            Uri uri = new Uri(redirectUrl);
            String authority = uri.getPathAndQuery();

            String[] parts = StringHelper.split(authority, '?');

            String[] query = new String[] {};

            if (parts.length > 0) {
                query = StringHelper.split(parts[(parts.length - (1))], '&');
            }

            OrderedDictionary<String, String> pairs = new OrderedDictionary<String, String>();

            for (String parameter : query) {
                String[] pair = StringHelper.split(parameter, '=');

                if (pair.length == 2) {
                    pairs.addItem(pair[0], pair[1]);
                }
            }


            String firstQueryValue = "";
            if (pairs.containsKey(StringDecoder.decode(new byte[]{}))) {
                firstQueryValue = pairs.get_Item(StringDecoder.decode(new byte[]{}));
            }


            String secondQueryValue = "";
            if (pairs.containsKey(StringDecoder.decode(new byte[]{}))) {
                secondQueryValue = pairs.get_Item(StringDecoder.decode(new byte[]{}));
            }


            HttpWebRequest request = (HttpWebRequest) WebRequest.create(StringHelper.format(StringDecoder.decode(new byte[]{}),
                    new Object[]{}));
            request.setMethod(StringDecoder.decode(new byte[]{}));
            request.setCookieContainer(new CookieContainer());
            request.setContentType(StringDecoder.decode(new byte[]{}));
            request.setReferer(redirectUrl);

            String userName = StringHelper.isNullOrEmpty(credential.getDomain()) ? credential.getUserName()
                    : StringHelper.concat(new String[]{credential.getDomain(), "\\", credential.getUserName()});

            String body = StringHelper.format(StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}), "SubmitCreds={7}"}),
                    new Object[]{firstQueryValue, Integer.valueOf(0), Integer.valueOf(0), secondQueryValue, Integer.valueOf(0), userName,
                    credential.getPassword(), "Log On"});

            byte[] data = Encoding.getDefault().getBytes(body);

            request.setContentLength((long) data.length);
            request.setAllowAutoRedirect(false);

            Stream request_stream = request.getRequestStream();

            request_stream.write(data, 0, data.length);
            request_stream.close();

            HttpWebResponse response = (HttpWebResponse) request.getResponse();

            if (response.getCookies().size() < 1) {
                throw new CodecException(StringDecoder.decode(new byte[]{}));
            }

            return response.getCookies();
        } catch (CodecException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new CodecException(StringHelper.concat(new String[]{}), e);
        }
    }

    /// <summary>
    ///     Sets the timeout value.
    /// </summary>
    /// <param name="value">
    ///     The timeout value.
    /// </param>
    public void setRequestTimeout(int value) {
        timeout = value;
    }

    public void setMaxRetries(int value) {
        maxRetries = value;
    }

    public void setRetryDelay(int value) {
        retryDelay = value;
    }

    public void setPageSize(int value) {
        pageSize = value;
    }

    public void setPageOffset(int value) {
        pageOffset = value;
    }

    public void setBatchSize(int value) {
        batchSize = value;
    }

    public void setBatchOffset(int value) {
        batchOffset = value;
    }

    public void setMaxItems(int value) {
        maxItems = value;
    }

    public void setItemCount(int value) {
        itemCount = value;
    }

    public void setFolderCount(int value) {
        folderCount = value;
    }

    public void setResultCount(int value) {
        resultCount = value;
    }

    public void setStatusCode(int value) {
        statusCode = value;
    }

    /// <summary>
    ///     Parses a version value into an exchange version value.
    /// </summary>
    /// <param name="value">
    ///     The value.
    /// </param>
    /// <returns>
    ///     The <see cref="int" /> version; 0 for an empty value and 12 for an unknown one.
    /// </returns>
    protected static int parseExchangeVersion(String value) {
        if (StringHelper.isNullOrEmpty(value)) {
            return 0;
        }

        if (StringHelper.equals(value, StringDecoder.decode(new byte[]{}), (short) 5)) {
            return 1;
        }

        if (StringHelper.equals(value, StringDecoder.decode(new byte[]{}), (short) 5)) {
            return 2;
        }

        if (StringHelper.equals(value, StringDecoder.decode(new byte[]{}), (short) 5)) {
            return 3;
        }

        if (StringHelper.equals(value, StringDecoder.decode(new byte[]{}), (short) 5)) {
            return 4;
        }

        if (StringHelper.equals(value, StringDecoder.decode(new byte[]{}), (short) 5)) {
            return 5;
        }

        if (StringHelper.equals(value, StringDecoder.decode(new byte[]{}), (short) 5)) {
            return 6;
        }

        if (StringHelper.equals(value, StringDecoder.decode(new byte[]{}), (short) 5)) {
            return 7;
        }

        if (StringHelper.equals(value, StringDecoder.decode(new byte[]{}), (short) 5)) {
            return 8;
        }

        if (StringHelper.equals(value, StringDecoder.decode(new byte[]{}), (short) 5)) {
            return 9;
        }

        if (StringHelper.equals(value, StringDecoder.decode(new byte[]{}), (short) 5)) {
            return 10;
        }

        if (StringHelper.equals(value, StringDecoder.decode(new byte[]{}), (short) 5)) {
            return 11;
        }

        return 12;
    }

    /// <summary>
    ///     Disposes the base item.
    /// </summary>
    @Override
    public void dispose() {
        super.dispose();

        if (serviceClient != null) {
            serviceClient.dispose();
        }
    }
}
