/*
 * Queries DNS for a domain's MX records through the JNDI DNS provider, optionally against chosen
 * servers and with an initial timeout, and returns the hosts sorted by ascending preference. find
 * is findUsing with the system resolver configuration.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;

/** Finds the mail servers of a domain: its DNS MX records, best preference first (through the JDK's DNS naming provider). */
final class MailServerLookup
{
	/** The MX hosts of the domain, asked of the system's DNS servers. */
	String[] find(String domain, int timeout)
	{
		return findUsing(null, domain, timeout);
	}

	/** The MX hosts of the domain, asked of the given DNS servers (the system's when none). */
	String[] findUsing(String[] servers, String domain, int timeout)
	{
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put("java.naming.factory.initial", "com.sun.jndi.dns.DnsContextFactory");
		if (servers != null && servers.length > 0)
		{
			StringBuilder url = new StringBuilder();
			for (String server : servers)
				url.append(url.length() == 0 ? "" : " ").append("dns://").append(server);
			env.put("java.naming.provider.url", url.toString());
		}
		// Zero or less keeps the provider's default; the value is the initial timeout in
		// milliseconds.
		if (timeout > 0)
			env.put("com.sun.jndi.dns.timeout.initial", String.valueOf(timeout));
		List<Object[]> records = new ArrayList<Object[]>();
		try
		{
			InitialDirContext context = new InitialDirContext(env);
			try
			{
				Attributes attributes = context.getAttributes(domain, new String[]{"MX"});
				Attribute mx = attributes.get("MX");
				if (mx != null)
				{
					NamingEnumeration<?> values = mx.getAll();
					while (values.hasMore())
					{
						// Each record reads as preference then host, such as "10 mx1.", which
						// gives 10 and mx1 with the trailing dot removed. Records with fewer than
						// two fields are skipped, and a non-numeric preference throws
						// NumberFormatException.
						String[] parts = String.valueOf(values.next()).trim().split("\\s+");
						if (parts.length < 2)
							continue;
						String host = parts[1].endsWith(".") ? parts[1].substring(0, parts[1].length() - 1) : parts[1];
						records.add(new Object[]{Integer.valueOf(parts[0]), host});
					}
				}
			}
			finally
			{
				// The context is closed even when the query fails.
				context.close();
			}
		}
		catch (NamingException ex)
		{
			// Any naming failure is rethrown as AsposeException carrying the domain.
			throw new AsposeException("The mail servers of " + domain + " cannot be found", ex);
		}
		// List.sort is stable, so hosts with equal preference keep the order DNS returned them in;
		// a domain without MX records gives an empty array.
		records.sort((a, b) -> ((Integer) a[0]).compareTo((Integer) b[0]));
		String[] hosts = new String[records.size()];
		for (int i = 0; i < hosts.length; i++)
			hosts[i] = (String) records.get(i)[1];
		return hosts;
	}
}
