/*
 * Builds EWS mail clients by probing the server first: createClient sends a folder lookup under
 * the Inbox through a throwaway ProbeClient session, reads the server version that the session
 * holds afterwards, and picks a version-specific subclass to return. When the probe fails with an
 * empty response and two response headers are present, authenticate posts a log-on form and the
 * probe is retried with the cookies it gets back. The probe's session, with timeout, credentials,
 * identity and proxy already set, is then moved into the chosen client, which is why ProbeClient
 * leaves it open on dispose. The base class also holds eleven event delegate slots, each filled by
 * its holder's initializer, and eleven plain tuning fields.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.aa;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.CookieCollection;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.J;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.messages.bU;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.messages.FindFolderType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.ConnectingSIDType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.FolderResponseShapeType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.NonEmptyArrayOfBaseFolderIdsType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.MapiPropertyTypeType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.DistinguishedFolderIdNameType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.DistinguishedFolderIdType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.ExchangeImpersonationType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.ExchangeVersionType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.ServerVersionInfo;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.RequestServerVersion;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.NonEmptyArrayOfPathsToElementType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.bv;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.PathToExtendedFieldType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.B;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.WebException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.p;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.r;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.w;

import java.net.URL;

public abstract class EWSClient extends ExchangeClientBase
{
	/**
	 * Static, so one instance is shared by every client; createClient uses it to wrap the extended
	 * property path for the probe's property set.
	 */
	protected final static bv requestFactory = bv.rMH();

	protected final static bU responseFactory = bU.rLs();

	protected int retryCount;

	public int getRetryCount()
	{
		return this.retryCount;
	}

	public void setRetryCount(int value)
	{
		this.retryCount = value;
	}

	// Fields
	protected EWSClientContext clientContext;
	protected URL mailboxUrl;

	// Constructors
	EWSClient(String mailboxUri, r credentials, B proxy)
	{
		// Field initializers run after this super call and before resetLogger, so the event
		// holders already exist here; ProbeClient relies on the logger being set here before it
		// calls getLogger.
		super(mailboxUri, credentials, proxy);

		resetLogger();
	}

	// Methods

	/**
	 * Creates a new instance of EWS client.
	 * 
	 * @param mailboxUri
	 *            The mailbox URI.
	 * @param userName
	 *            The account user name.
	 * @param password
	 *            The account password.
	 * @param domain
	 *            The user domain.
	 * @return An instance of IEWSClient.
	 */
	public static IEWSClient createWithCredentials(String mailboxUri, String userName, String password, String domain)
	{
		// The three strings are bundled into a w and no proxy is passed, so the next overload's
		// default timeout applies.
		return create(mailboxUri, new w(userName, password, domain), null);
	}

	/**
	 * Creates a new instance of EWS client.
	 * 
	 * @param mailboxUri
	 *            <see cref="String"/> containing the URI to the target
	 *            mailbox.
	 * @param credentials
	 *            <see cref="r"/> instance that will be used
	 *            to authenticate the client with the server.
	 * @param proxy
	 *            <see cref="B"/> instance that specifies the
	 *            proxy to use, or <see langword="null"/>.
	 * @return An instance of IEWSClient.
	 */
	public static IEWSClient create(String mailboxUri, r credentials, B proxy)
	{
		// The default timeout is 180000 ms, that is three minutes.
		return create(mailboxUri, credentials, proxy, 180000);
	}

	/**
	 * Creates a new instance of EWS client.
	 * 
	 * @param mailboxUri
	 *            <see cref="String"/> containing the URI to the target
	 *            mailbox.
	 * @param credentials
	 *            <see cref="r"/> instance that will be used
	 *            to authenticate the client with the server.
	 * @param proxy
	 *            <see cref="B"/> instance that specifies the
	 *            proxy to use, or <see langword="null"/>.
	 * @param timeoutMs
	 *            The timeout (in milliseconds) to wait for a request to
	 *            complete.
	 * @return An instance of IEWSClient.
	 */
	public static IEWSClient create(String mailboxUri, r credentials, B proxy, int timeoutMs)
	{
		// The cast to Object selects createClient's Object parameter, which accepts either a
		// String or a URL.
		return createClient((Object)mailboxUri, credentials, proxy, timeoutMs);
	}

	/**
	 * Sets an impersonation identity only when b.a yields an OAuthNetworkCredential whose user
	 * name T.a does not reject; any other credentials return with nothing changed. A name that
	 * AddressValidator accepts is sent as the primary SMTP address with identity kind 3, anything
	 * else as the principal name with kind 1. The identity goes to whatever session the client
	 * holds at the time of the call and is skipped when that session is null.
	 */
	private static void applyCredentials(EWSClient client, r credentials)
	{
		OAuthNetworkCredential ocred = b.a(credentials, OAuthNetworkCredential.class);
		if (ocred == null || T.a(ocred.getUserName()))
			return;

		ExchangeImpersonationType auth = new ExchangeImpersonationType();
		auth.setConnectingSID(new ConnectingSIDType());
		if (AddressValidator.isValid(ocred.getUserName()))
		{
			if (client instanceof IEWSClient)
				((IEWSClient)client).setUserIdentity(3, ocred.getUserName());
			auth.getConnectingSID().setPrimarySmtpAddress(ocred.getUserName());
		}
		else
		{
			if (client instanceof IEWSClient)
				((IEWSClient)client).setUserIdentity(1, ocred.getUserName());
			auth.getConnectingSID().setPrincipalName(ocred.getUserName());
		}

		if (client.session != null)
			client.session.setIdentity(auth);
	}

	static IEWSClient createClient(Object url, r credentials, B proxy, int timeoutMs)
	{
		// Credentials are checked before the URL, so with both null the credentials error is the
		// one thrown.
		if (credentials == null)
			throw new AsposeArgumentNullException(StringDecoder.decode(new byte[] {}));

		if (url == null)
			throw new AsposeArgumentNullException(StringDecoder.decode(new byte[] {}));

		// A url of any type other than String or URL leaves mailboxUri empty and so ends in the
		// AsposeArgumentException below; for a String, mailboxUrl stays null.
		String mailboxUri = "";
		URL mailboxUrl = null;
		if (url instanceof String)
			mailboxUri = (String) url;
		if (url instanceof URL)
		{
			mailboxUrl = (URL) url;
			mailboxUri = mailboxUrl.toString();
		}

		if (mailboxUri.length() == 0)
		{
			throw new AsposeArgumentException(StringDecoder.decode(new byte[] {}));
		}

		// The probe client owns the session only while the probe runs; every setting is placed on
		// the session, which is later handed to the real client.
		ProbeClient client = new ProbeClient();
		client.session.setTimeout(timeoutMs);
		EWSClientContext clientContext = new EWSClientContext();
		client.session.setClientContext(clientContext);
		client.session.setCredentials(credentials);
		client.session.setMailboxUri(mailboxUri);
		client.session.setMailboxUrl(mailboxUrl);

		// Setting the identity now means the probe itself is sent with it.
		applyCredentials(client, credentials);

		// The probe is sent with EXCHANGE_2007_SP_1 as the request version; the server's own
		// version is read from the session after the send.
		RequestServerVersion version = new RequestServerVersion();
		version.setVersion(ExchangeVersionType.EXCHANGE_2007_SP_1);
		client.session.setRequestVersion(version);

		if (proxy != null)
		{
			client.session.setProxy(proxy);
		}

		// build probe request

		NonEmptyArrayOfBaseFolderIdsType container = new NonEmptyArrayOfBaseFolderIdsType();
		// The probe is a FindFolder under the Inbox that asks only for ids plus one integer
		// extended property, which keeps the request small.
		DistinguishedFolderIdType item = new DistinguishedFolderIdType();
		item.setId(DistinguishedFolderIdNameType.INBOX);
		container.getFolderIds().add(item);

		FindFolderType probe = new FindFolderType();
		probe.setParentFolderIds(container);
		probe.setFolderShape(new FolderResponseShapeType());
		probe.getFolderShape().setBaseShape(com.belvovio.search.internal.c.g.pr.internal.c.a.e.ms.schemas.exchange.services._2006.types.DefaultShapeNamesType.ID_ONLY);

		PathToExtendedFieldType testProp = new PathToExtendedFieldType();
		testProp.setPropertyTag(StringDecoder.decode(new byte[] {}));
		testProp.setPropertyType(MapiPropertyTypeType.INTEGER);

		NonEmptyArrayOfPathsToElementType propertySet = new NonEmptyArrayOfPathsToElementType();
		propertySet.getPath().add(requestFactory.b(testProp));
		probe.getFolderShape().setAdditionalProperties(propertySet);

		// These stay null unless the probe fails with a response; autoDiscoverUrl is passed to
		// every version-specific constructor either way.
		String autoDiscoverUrl = null;
		String autoDiscoverServer = null;
		boolean needsAutoDiscover = false;

		try
		{
			client.session.send(probe);
		}
		catch (WebException exec)
		{
			// A WebException that carries no response leaves both headers null, so it always
			// reaches the rethrow.
			if (exec.getResponse() != null)
			{
				autoDiscoverUrl = exec.getResponse().getHeaders().get(StringDecoder.decode(new byte[] {}));
				autoDiscoverServer = exec.getResponse().getHeaders().get(StringDecoder.decode(new byte[] {}));
			}

			// Only this exact message with both headers present leads to the form log-on; any
			// other failure, or a missing header, rethrows the original exception. If the second
			// send also fails, that new exception propagates.
			if ("Empty response was received".equals(exec.getMessage()) && autoDiscoverUrl != null && autoDiscoverServer != null)
			{
				// log on through the form and retry with the returned cookies

				CookieCollection srv = authenticate(autoDiscoverUrl, credentials.d(null, null));
				// A new J cookie container is set on the connection before the log-on cookies are
				// added to it, so the retried probe is sent with them.
				client.session.getConnection().a(new J());
				client.session.getConnection().nOq().a(srv);

				client.session.send(probe);
				// Set only after the retry returns normally; the flag is passed to the chosen
				// client's constructor.
				needsAutoDiscover = true;
			}
			else
				throw exec;
		}

		// Reaching this point means a send returned normally; if it still left no server version,
		// no client type can be chosen.
		if (client.session.getServerVersion() == null)
			throw new AsposeException("Server version hasn't been retrieved.");

		ServerVersionInfo version0 = client.session.getServerVersion();
		IEWSClient result = null;
		// Major 8 gives EWSClientV8, 14 gives EWSClientV14, 15 with minor 0 gives EWSClientV15,
		// and 15 with any other minor, such as 15.1, gives EWSClientV15Plus; any other major, such
		// as 12, throws. All of them receive the clientContext object already set on the probe
		// session.
		switch (version0.getMajorVersion())
		{
			case 8:
				result = new EWSClientV8(mailboxUri, credentials, proxy, needsAutoDiscover, autoDiscoverUrl, version0, clientContext);
				break;

			case 15:
				switch (version0.getMinorVersion())
				{
					case 0:
						result = new EWSClientV15(mailboxUri, credentials, proxy, needsAutoDiscover, autoDiscoverUrl, version0, clientContext);
						break;

					default:
						// The V15Plus client gets a new ServerVersionInfo holding only the major
						// and minor versions and both build numbers, not the probe's own object.
						ServerVersionInfo version1 = new ServerVersionInfo();
						version1.setMajorVersion(version0.getMajorVersion());
						version1.setMinorVersion(version0.getMinorVersion());
						version1.setMajorBuildNumber(version0.getMajorBuildNumber());
						version1.setMinorBuildNumber(version0.getMinorBuildNumber());
						result = new EWSClientV15Plus(mailboxUri, credentials, proxy, needsAutoDiscover, autoDiscoverUrl, version1, clientContext);
						break;
				}

				break;

			case 14:
				result = new EWSClientV14(mailboxUri, credentials, proxy, needsAutoDiscover, autoDiscoverUrl, version0, clientContext);
				break;

			default:
				throw new AsposeException(StringDecoder.decode(new byte[] {}));
		}

		// The timeout is set on the client as well as on the session it will inherit.
		result.setTimeout(timeoutMs);

		// This second call runs before the session swap, so its setIdentity reaches the result's
		// own session, which is then replaced; what it adds is setUserIdentity on the result when
		// that is an IEWSClient, since the inherited probe session already holds the identity from
		// the first call.
		applyCredentials((EWSClient) result, credentials);

		// reuse our session
		((EWSClient) result).session = client.session;

		return result;
	}

	/**
	 * Posts a log-on form built from the query in fullurl and from the credentials, and returns
	 * the cookies of the immediate reply. The text from uri.n() goes through T.split on '?', then
	 * its last piece on '&', then each piece on '='. For example, a last piece p=1&flag&a=b=c
	 * yields only p mapped to 1, because pieces that do not give exactly two parts are dropped.
	 * The two form ids are looked up in that map and fall back to T.a when absent.
	 */
	static CookieCollection authenticate(String fullurl, w cred)
	{
		try
		{
			aa uri = new aa(fullurl);
			String[] uriSegments = T.split(uri.n(), '?');
			String[] uriParams = new String[0];
			// With no pieces, uriParams stays empty and both ids fall back.
			if (uriSegments.length > 0)
				uriParams = T.split(uriSegments[uriSegments.length - 1], '&');
			a_2 paramDict = new a_2<String, String>();
			for (String param : uriParams)
			{
				String[] paramSegMents = T.split(param, '=');
				if (paramSegMents.length == 2)
					paramDict.addItem(paramSegMents[0], paramSegMents[1]);
			}
			String empid = paramDict.containsKey(StringDecoder.decode(new byte[] {})) ? (String) paramDict
					.get_Item(StringDecoder.decode(new byte[] {})) : T.a;
			String oId = paramDict.containsKey(StringDecoder.decode(new byte[] {})) ? (String) paramDict
					.get_Item(StringDecoder.decode(new byte[] {})) : T.a;
			com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.HttpWebRequest request = (com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.HttpWebRequest) com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.WebRequest.create(T.a(StringDecoder.decode(new byte[] {}), new Object[] {}));
			request.setMethod(StringDecoder.decode(new byte[] {}));
			request.setCookieContainer(new J());
			request.setContentType(StringDecoder.decode(new byte[] {}));
			request.setReferer(fullurl);
			String login = T.a(cred.getDomain()) ? cred.getUserName() : T.a(new String[] { cred.getDomain(), "\\", cred
					.getUserName() });
			// The eight values fill placeholders {0} to {7} in order: the first id, 0, 0, the
			// second id, 0, the login, the password, and Log On for SubmitCreds.
			String form = T.a(T.a(new String[] { StringDecoder.decode(new byte[] {}),
					StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
					StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
					StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}),
					"SubmitCreds={7}" }), new Object[] { empid, 0, 0, oId, 0, login, cred.getPassword(), "Log On" });

			// The content length is taken from the byte array produced for the form, not from the
			// string's length.
			byte[] content = l.rtN().c(form);
			request.setContentLength((long) content.length);
			// Redirects are not followed, so the cookies read below are those set by the log-on
			// reply itself, not by a page it redirects to.
			request.setAllowAutoRedirect(false);
			e stream = request.getRequestStream();
			stream.write(content, 0, content.length);
			stream.close();

			com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.HttpWebResponse response = request.getResponse();

			// A reply with no cookies counts as a failed log-on and throws.
			if (response.getCookies().size() < 1)
				throw new AsposeException(StringDecoder.decode(new byte[] {}));

			return response.getCookies();
		}
		catch (AsposeException e)
		{
			// AsposeException, including the no-cookie case above, is rethrown unchanged.
			throw e;
		}
		catch (RuntimeException e)
		{
			// Any other runtime failure is wrapped with the original kept as its cause.
			throw new AsposeException(T.a(new String[] {}), e);
		}
	}

	protected p<ServerNotificationEventArgs> newMailEvent;
	/**
	 * Each holder's instance initializer assigns the matching protected field while the client's
	 * fields are initialized, before the constructor body runs. Inside it, this is the holder, so
	 * each delegate is built around its holder, not around the client. The event field has no
	 * initializer of its own; because it is declared above its holder, any initializer added to it
	 * would run first and then be overwritten.
	 */
	public final n<p<ServerNotificationEventArgs>> newMailEventHolder = new n<p<ServerNotificationEventArgs>>()
	{
		{
			newMailEvent = new NewMailEventDelegate(this);
		}
	};

	protected p<ServerNotificationEventArgs> deletedEvent;
	public final n<p<ServerNotificationEventArgs>> deletedEventHolder = new n<p<ServerNotificationEventArgs>>()
	{
		{
			deletedEvent = new DeletedEventDelegate(this);
		}
	};

	protected p<ServerNotificationEventArgs> movedEvent;
	public final n<p<ServerNotificationEventArgs>> movedEventHolder = new n<p<ServerNotificationEventArgs>>()
	{
		{
			movedEvent = new MovedEventDelegate(this);
		}
	};

	protected p<ServerNotificationEventArgs> modifiedEvent;
	public final n<p<ServerNotificationEventArgs>> modifiedEventHolder = new n<p<ServerNotificationEventArgs>>()
	{
		{
			modifiedEvent = new ModifiedEventDelegate(this);
		}
	};

	protected p<ServerNotificationEventArgs> createdEvent;
	public final n<p<ServerNotificationEventArgs>> createdEventHolder = new n<p<ServerNotificationEventArgs>>()
	{
		{
			createdEvent = new CreatedEventDelegate(this);
		}
	};

	protected p<ServerNotificationEventArgs> copiedEvent;
	public final n<p<ServerNotificationEventArgs>> copiedEventHolder = new n<p<ServerNotificationEventArgs>>()
	{
		{
			copiedEvent = new CopiedEventDelegate(this);
		}
	};

	protected p<ServerNotificationEventArgs> flaggedEvent;
	public final n<p<ServerNotificationEventArgs>> flaggedEventHolder = new n<p<ServerNotificationEventArgs>>()
	{
		{
			flaggedEvent = new FlaggedEventDelegate(this);
		}
	};

	protected p<ServerNotificationEventArgs> readEvent;
	public final n<p<ServerNotificationEventArgs>> readEventHolder = new n<p<ServerNotificationEventArgs>>()
	{
		{
			readEvent = new ReadEventDelegate(this);
		}
	};

	protected p<ServerNotificationEventArgs> statusEvent;
	public final n<p<ServerNotificationEventArgs>> statusEventHolder = new n<p<ServerNotificationEventArgs>>()
	{
		{
			statusEvent = new StatusEventDelegate(this);
		}
	};

	protected p<ServerNotificationEventArgs> errorEvent;
	public final n<p<ServerNotificationEventArgs>> errorEventHolder = new n<p<ServerNotificationEventArgs>>()
	{
		{
			errorEvent = new ErrorEventDelegate(this);
		}
	};

	protected p<ServerNotificationEventArgs> reconnectEvent;
	public final n<p<ServerNotificationEventArgs>> reconnectEventHolder = new n<p<ServerNotificationEventArgs>>()
	{
		{
			reconnectEvent = new ReconnectEventDelegate(this);
		}
	};

	/**
	 * The setters below store each of these eleven values exactly as given, with no range check.
	 */
	protected int batchSize;
	protected int pageSize;
	protected int maxItems;
	protected int offset;
	protected int retryDelay;
	protected int pollInterval;
	protected int windowSize;
	protected int queueDepth;
	protected int threadCount;
	protected int bufferSize;
	protected int cacheSize;
	/**
	 * For a client built by createClient this becomes the probe's session, and dispose below
	 * closes it.
	 */
	protected EWSSession session;

	public void setBatchSize(int value)
	{
		batchSize = value;
	}

	public void setPageSize(int value)
	{
		pageSize = value;
	}

	public void setMaxItems(int value)
	{
		maxItems = value;
	}

	public void setOffset(int value)
	{
		offset = value;
	}

	public void setRetryDelay(int value)
	{
		retryDelay = value;
	}

	public void setPollInterval(int value)
	{
		pollInterval = value;
	}

	public void setWindowSize(int value)
	{
		windowSize = value;
	}

	public void setQueueDepth(int value)
	{
		queueDepth = value;
	}

	public void setThreadCount(int value)
	{
		threadCount = value;
	}

	public void setBufferSize(int value)
	{
		bufferSize = value;
	}

	public void setCacheSize(int value)
	{
		cacheSize = value;
	}

	/**
	 * Returns 0 when T.a accepts the string; otherwise it tests the string against eleven values
	 * in order with T.h and the same third argument 5, returning 1 to 11 for the first match, so
	 * earlier tests win when several would match. A string matching none gives 12.
	 */
	protected static int detectServerVersion(String versionString)
	{
		if (T.a(versionString))
			return 0;

		if (T.h(versionString, StringDecoder.decode(new byte[] {}), (short) 5))
			return 1;
		else if (T.h(versionString, StringDecoder.decode(new byte[] {}),
				(short) 5))
			return 2;
		else if (T.h(versionString, StringDecoder.decode(new byte[] {}), (short) 5))
			return 3;
		else if (T.h(versionString, StringDecoder.decode(new byte[] {}), (short) 5))
			return 4;
		else if (T.h(versionString, StringDecoder.decode(new byte[] {}), (short) 5))
			return 5;
		else if (T.h(versionString, StringDecoder.decode(new byte[] {}), (short) 5))
			return 6;
		else if (T.h(versionString, StringDecoder.decode(new byte[] {}),
				(short) 5))
			return 7;
		else if (T.h(versionString, StringDecoder.decode(new byte[] {}), (short) 5))
			return 8;
		else if (T.h(versionString, StringDecoder.decode(new byte[] {}), (short) 5))
			return 9;
		else if (T.h(versionString, StringDecoder.decode(new byte[] {}), (short) 5))
			return 10;
		else if (T.h(versionString, StringDecoder.decode(new byte[] {}), (short) 5))
			return 11;
		return 12;
	}


	@Override
	public void dispose()
	{
		// super.dispose runs first; session is null for a client whose session was never set.
		super.dispose();
		if (session != null)
			session.dispose();
	}

	private static class ProbeClient extends EWSClient
	{
		public ProbeClient()
		{
			// Passes an empty URI and null credentials and proxy; createClient puts the real
			// values on the session instead.
			super("", null, null);

			// The session is created after the base constructor has run resetLogger, so getLogger
			// already returns the logger it takes.
			session = new EWSSession();
			session.setLogger(getLogger());
		}

		@Override
		public void dispose()
		{
			// the session is handed over to the real client and must stay open
		}
	}
}
