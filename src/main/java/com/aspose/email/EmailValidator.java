/*
 * Checks an email address in up to three stages (syntax, domain, mail server), and each stage ends
 * in a ValidationResult whose code 0 lets the next stage run. Each stage raises its event to a
 * handler that the EmailValidator$1 to $3 helpers install during field initialization. If the
 * event args then report valid, their result is used; for the domain and mail server stages this
 * replaces the built-in MX lookup or TCP conversation. One-element arrays carry out-values between
 * the private stages and validate. The MX host list found by the domain stage becomes the server
 * list the mail server stage connects to.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.af.RegularExpression;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.Dns;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.IPAddress;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.IPEndPoint;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.s.TcpSocket;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.v;

/**
* Represents a class that provides methods to validate an email address.
* 
**/
public final class EmailValidator
{
    /**
     * Passed to both MX lookups and, only when positive, set as a socket option on every
     * connection; zero or a negative value leaves the socket option untouched.
     */
    private int timeout;
    private final MailServerLookup resolver;
    /**
     * Filled with the local host name after the first successful connect while still null, then
     * reused by later checks on this instance; it is the argument formatted into the first command
     * sent after the greeting.
     */
    private String heloHost;
    /**
     * When non-null and non-empty, MX queries go through these servers; otherwise the resolver's
     * default lookup is used.
     */
    private String[] dnsServers;    
    
    /** 
     * Occurs when the syntax of the email address is validated.
     * 
    */
    public final n<SyntaxValidatingEventHandler> syntaxValidatingEvent = new EmailValidator$1(this);
    /**
     * Assigned by the EmailValidator$1 constructor while the field above initializes. This
     * declaration has no initializer, so Java keeps that assignment; giving it an explicit null
     * initializer would overwrite the handler, because initializers run in textual order.
     */
    SyntaxValidatingEventHandler syntaxValidatingHandler;
    
    /** 
     Occurs when the email address's domain is validated.
     
    */
    public final n<DomainValidatingEventHandler> domainValidatingEvent = new EmailValidator$2(this);
    /**
     * Assigned by EmailValidator$2 during the field initializer above; like the syntax handler, it
     * must keep having no initializer of its own.
     */
    DomainValidatingEventHandler domainValidatingHandler;
    
    /** 
     Occurs when the email address's mail server is validated.
     
    */
    public final n<MailServerValidatingEventHandler> mailServerValidatingEvent = new EmailValidator$3(this);
    /**
     * Assigned by EmailValidator$3 during the field initializer above; it must keep having no
     * initializer of its own.
     */
    MailServerValidatingEventHandler mailServerValidatingHandler;
    
    /** 
     Initializes a new instance of the EmailValidator class.
     
    */
    public EmailValidator()
    {
        resolver = new MailServerLookup();
    }
    
    /**
     * The array only carries one args object. Only e[0] is read and the slot is never replaced, so
     * a caller reading fe[0] afterwards gets the same object the handler received.
     */
    private  void raiseSyntaxValidating (SyntaxValidatingEventArgs[] e)
    {
        if (syntaxValidatingHandler != null)
        {
           syntaxValidatingHandler.invoke(this, e[0]);
        }
    }
    
    private  void raiseDomainValidating(DomainValidatingEventArgs[] e)
    {
        if (domainValidatingHandler!= null)
        {
           domainValidatingHandler.raise(this, e[0]);
        }
    }
    
    private  void raiseMailServerValidating(MailServerValidatingEventArgs[] e)
    {
        if (mailServerValidatingHandler != null)
        {
           mailServerValidatingHandler.onValidating(this, e[0]);
        }
    }
    
    /**
     * Both lookups delegate to the shared MailServerLookup; validateDomain picks one of them
     * depending on whether dnsServers holds any entries.
     */
    private String[] queryMxWithServers(String[] servers, String domain, int timeout)
    {
        return resolver.findUsing(servers, domain, timeout);
    }
    
    private String[] queryMx(String domain, int timeout)
    {
        return resolver.find(domain, timeout);
    }
    
    private static boolean isOkResponse(String response)
    {
        return RegularExpression.hasMatch(response, StringDecoder.decode(new byte[]{}));
    }
    
    /**
     * An IP literal parses directly. A FormatException falls back to a DNS host lookup, whose list
     * may hold several addresses (the caller uses only the first) or none.
     */
    private IPAddress[] parseAddresses(String server) 
    {
        try
        {
            return new IPAddress[] {IPAddress.parse(server) };
        }
        catch (com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException err)
        {
             return Dns.getHostEntry(server).getAddressList();
        }
    }
    
    /**
     * Tries each server in order, and for each one port 25 and then port 587, each time on a fresh
     * TCP socket. An exception moves on to the next port or server and is kept in error[0], so
     * after total failure error[0] holds the last one. A rejected reply returns false at once
     * without trying further ports or servers. An empty servers array returns false with error[0]
     * null.
     */
    private boolean checkMailServers(String email, String[] servers, RuntimeException[] error )
    {
        error[0] = null; 
        // One 1024-byte buffer is reused for every reply, and each decode reads only the length
        // bytes just received, so leftovers from a longer earlier reply are ignored.
        byte[] buffer=new byte[1024];
        for(String server: servers)
        {
           for (int port: new int[] { 25, 587 })
           {  
              RuntimeException exception = null;
              int socketType = 1;
              int protocolType = 6;
              TcpSocket client=new TcpSocket(2, socketType, protocolType);
              try
              {
                try
                {
                    if (timeout != 0 && timeout > 0)
                        client.setSocketOption(65535,0x1006, timeout);
                    IPAddress[] address = parseAddresses(server);
                    // An empty address list makes address[0] throw; that is caught below like any
                    // other connection failure, and the next port is tried.
                    client.connect(new IPEndPoint(address[0], port));
                    // Resolved at most once per instance and reused for every later server and
                    // call.
                    if (heloHost == null)
                    {
                        heloHost = Dns.getHostName(); 
                    }
                    // The server speaks first, and its greeting must pass both checks before any
                    // command is sent.
                    int length = client.receive(buffer);
                    String response = l.nEi().decode(buffer, 0, length);
                    if (!isOkResponse(response)){
                        return false;  
                    }
                    if (!T.b(response, StringDecoder.decode(new byte[]{})))
                    {
                        return false;
                    }                        
                    									
                    // Each command is formatted, encoded and sent, and exactly one reply is read.
                    // A rejected reply returns false, while finally still closes the socket.
                    client.send(l.nEi().c(T.a(StringDecoder.decode(new byte[]{}), new Object[]{heloHost})));										
                    length = client.receive(buffer);
                    if (!isOkResponse(l.nEi().decode(buffer, 0, length))){
                        return false;       								
                    }                    									
                    client.send(l.nEi().c(T.a(StringDecoder.decode(new byte[]{}), new Object[]{ })));										
                    length = client.receive(buffer);
                    if (!isOkResponse(l.nEi().decode(buffer, 0, length))){
                        return false; 
                    }
                    
                    // The address under test is the argument of this last checked command, so its
                    // reply decides the outcome.
                    client.send(l.nEi().c(T.a(StringDecoder.decode(new byte[]{}), new Object[] { email })));										
                    length = client.receive(buffer);
                    if (!isOkResponse(l.nEi().decode(buffer, 0, length))){
                        return false;
                    }
                    
                    // The reply to this final command is not read. Success is returned once it is
                    // sent, and error[0] is cleared so that an exception stored from an earlier
                    // port or server does not reach the caller.
                    client.send(l.nEi().c(StringDecoder.decode(new byte[]{})));
                    exception = null;
                    error[0] = exception;                    								
                    return true;									
                }
                catch (RuntimeException exp)
                {
                    exception = exp;
                    error[0] = exception;
                }     
              }
              finally
              {
                // Runs on every path, including the early returns, so each attempt's socket is
                // closed before the next one opens.
                client.close();
                client=null;
              }
           }
        }
        return false;
    }
    
    /**
     * MailAddress parses the address first, and a FormatException yields code -1 without raising
     * the event. On success the parsed address is placed in address[0] and the event is raised.
     * Valid args supply their result; otherwise the result is code 0.
     */
    private ValidationResult validateSyntax(String email, MailAddress[] address)
    {
        address[0] = null;
        try
        {
            SyntaxValidatingEventArgs e = new SyntaxValidatingEventArgs(email);               
             address[0] = new MailAddress(email);
            SyntaxValidatingEventArgs[] fe = new SyntaxValidatingEventArgs[] { e };
            raiseSyntaxValidating(fe);
            SyntaxValidatingEventArgs ea = fe[0];
            return ea.getValid() ? ea.getValidationResult() : new ValidationResult(0);
        }
        catch (com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException err)
        {
            return new ValidationResult(-1);
        }
    }
    
    /**
     * Raises the domain event first, and valid args supply both the result and errors[0].
     * Otherwise the MX hosts for address.getHost() are looked up into errors[0]. A non-empty list
     * gives code 0, a null or empty one gives -2 with an AsposeException, and any RuntimeException
     * gives -2 carrying that exception.
     */
    private ValidationResult validateDomain(String email, MailAddress address, String[][] errors)
    {
        errors[0] = null;
        try
        {
            DomainValidatingEventArgs e = new DomainValidatingEventArgs(email, address);
            DomainValidatingEventArgs[] fe = new DomainValidatingEventArgs[] { e };
            raiseDomainValidating(fe);
            DomainValidatingEventArgs ea = fe[0];
            if (ea.getValid())
            {
                errors[0] = ea.getErrors();
                return ea.getValidationResult();
            }
            else
            {
                if(dnsServers!=null&& dnsServers.length>0)
                {
                   errors[0] = queryMxWithServers(dnsServers, address.getHost(), timeout);
                }
                else
                {
                    errors[0] = queryMx(address.getHost(), timeout);
                }            
                if (errors[0] != null && errors[0].length > 0)
                {
                    return new ValidationResult(0);
                }
                else
                {
                    return new ValidationResult(-2, new AsposeException(StringDecoder.decode(new byte[]{})));
                }
            }
        }
        catch (RuntimeException err)
        {
            return new ValidationResult(-2, err);
        }
    }
    
    /**
     * Raises the mail server event, and valid args supply the result. Otherwise, with at least one
     * server, checkMailServers decides between code 0 and -3, the latter carrying the last
     * connection exception. Null or no servers gives -3 with an AsposeException, and any
     * RuntimeException also maps to -3.
     */
    private ValidationResult validateMailServer(String email, MailAddress address, String[] servers)
    {
        try
        {
            MailServerValidatingEventArgs e = new MailServerValidatingEventArgs(email, address, servers);
            MailServerValidatingEventArgs[] fe = new MailServerValidatingEventArgs[] { e };
            raiseMailServerValidating(fe);
            MailServerValidatingEventArgs ea = fe[0];
            if (ea.getValid())
            {
                return ea.getValidationResult();
            }
            else if (servers != null && servers.length > 0)
            {
                RuntimeException error[] = new RuntimeException[] { null };
                if (!checkMailServers(email, servers, error))
                    return new ValidationResult(-3, error[0]);
                else
                    return new ValidationResult(0);
            }
            else
            {
                return new ValidationResult(-3, new AsposeException(StringDecoder.decode(new byte[]{})));
            }
        }
        catch (RuntimeException err)
        {
            return new ValidationResult(-3, err);
        }
    }
    
    /**
     Validates the email address.
     
     @param email The specified email address.
     @param depth The validation depth.
    */
    public final void validate(String email, int depth, ValidationResult[] result)
    {
        // Depth selects the stages: 0 runs syntax only, 1 adds the domain check, and any other
        // value (for example 2 or -1) also runs the mail server check. The do/while(false) lets
        // each break skip the remaining stages, so result[0] always holds the last stage that ran.
        MailAddress[] address = new MailAddress[] { null };
        result[0] = validateSyntax(email, address);
        MailAddress addr = address[0];
        do
        {
            if (0 == depth)
                break;
            if (result[0].getCode() != 0)
                break;
            // Whatever host list the domain stage leaves in this slot, whether from MX lookup or
            // from event args, is what the mail server stage connects to.
            String[][] domainErrors = new String[][] { null };
            result[0] = validateDomain(email, addr, domainErrors);
            String[] errors = domainErrors[0];
            if (result[0].getCode() != 0)
                break;
            if (1 == depth)
                break;
            result[0] = validateMailServer(email, addr, errors);
        }
        while (false);
    }

    /**
     * Runs a validation whose result is handed back through a reference parameter.
     * 
    **/
    abstract static class ValidationInvoker extends v {
        /**
         * Package-level constructor, so subclasses such as EmailValidator$4 can only be created
         * inside this package.
         */
        ValidationInvoker() { }
         
        /**
         * Implementations leave their result in refParam0[0]; EmailValidator$5 passes that same
         * array on after this call returns.
         */
        public abstract void runValidation (String email, int depth, ValidationResult[] refParam0);

    }

}
