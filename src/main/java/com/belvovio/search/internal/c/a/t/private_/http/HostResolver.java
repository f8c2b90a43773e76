/*
 * Turns host names and address strings into HostInfo objects through InetAddress.getAllByName.
 * Each UnknownHostException is rethrown as a HostException with code 11001. getHostByName and
 * getAddressesByName reject null and the two unspecified-address strings. A parsable literal is
 * sent to getHostByAddress or returned directly, and anything else goes to resolveHostName. The
 * static initializer runs Attachment.initialize before any of these methods.
 */
package com.belvovio.search.internal.c.a.t.private_.http;

import com.belvovio.search.internal.core.framework.system.exceptions.ArgumentException2;
import com.belvovio.search.internal.core.framework.system.exceptions.ArgumentNullException;
import com.belvovio.search.internal.core.framework.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.search.internal.core.framework.system.exceptions.HostException;
import com.belvovio.search.internal.c.a.t.private_.convert.StringMethods;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.core.framework.system.private_.operators.TypeUtil;
import com.belvovio.search.internal.core.framework.system.private_.sockets.Attachment;
import com.belvovio.search.internal.core.framework.system.private_.legacycollections.AddressList;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class HostResolver {
	static {
		Attachment.initialize();
	}

	static void throwUnresolved(String name) {
		throw new HostException(11001, StringMethods.format("Could not resolve host '{0}'", new Object[] { name }));
	}

	/**
	 * Keeps only addresses whose family is enabled: family 23 when IPv6 is on, and family 2 when
	 * IPv4 is on. An address that throws ArgumentNullException while parsing is skipped. If
	 * nothing survives, throwUnresolved raises a HostException naming originalName.
	 */
	private static HostInfo buildHostInfo(String originalName, String name,
			String[] aliases, String[] addresses) {
		HostInfo hostInfo = new HostInfo();
		AddressList res = new AddressList();
		hostInfo.setHostName(name);
		hostInfo.setAliases(aliases);
		for (int i = 0; i < SystemArray.wrap(addresses).length(); i++) {
			try {
				IPAddress address = IPAddress.parse(addresses[i]);
				if ((Attachment.isIPv6Enabled() && address.getFamily() == 23)
						|| (Attachment.isIPv4Enabled() && address.getFamily() == 2)) {
					res.add(address);
				}
			} catch (ArgumentNullException ex) {
			}
		}
		if (res.size() == 0) {
			throwUnresolved(originalName);
		}
		hostInfo.setAddresses(TypeUtil.cast(SystemArray.toArray(res.toArray(TypeUtil.typeOf(IPAddress.class))), IPAddress[].class));
		return hostInfo;
	}

	static HostInfo resolveAddresses(String originalName,
			boolean addressOnly) {
		if (StringMethods.equalsOrdinal(originalName, "0.0.0.0")) {
			originalName = "127.0.0.1";
			addressOnly = false;
		}
		if (addressOnly) {
			IPAddress.parse(originalName);
		}
		String name = null;
		String[] aliases = null;
		String[] addresses = null;

		try {
			InetAddress[] adds = InetAddress.getAllByName(originalName);
			if (adds != null && adds.length > 0)
				name = adds[0].getHostName();

			if (adds != null && adds.length > 0) {
				addresses = new String[adds.length];
				for (int i = 0; i < SystemArray.wrap(addresses).length(); i++) {
					addresses[i] = adds[i].getHostAddress();
				}
			}
		} catch (UnknownHostException ex) {
			throw new HostException(11001, ex.getMessage());
		}

		return buildHostInfo(originalName, name, aliases, addresses);
	}

	/**
	 * An empty string skips the literal parse and goes to resolveHostName, which looks up
	 * "localhost" in its place.
	 */
	public static HostInfo getHostByName(String hostNameOrAddress) {
		if (hostNameOrAddress == null) {
			throw new ArgumentNullException("hostNameOrAddress");
		}
		checkNotUnspecified(hostNameOrAddress);
		IPAddress ivalue;
		IPAddress[] h0 = { null };
		boolean result = hostNameOrAddress.length() > 0
				&& IPAddress.tryParse(hostNameOrAddress, h0);
		ivalue = h0[0];
		return result ? getHostByAddress(ivalue)
				: resolveHostName(hostNameOrAddress);
	}

	public static HostInfo getHostByAddress(IPAddress address) {
		if (address == null) {
			throw new ArgumentNullException("address");
		}
		return resolveAddresses(address.toString(), false);
	}

	/**
	 * A literal address is returned as a one-element array with no lookup.
	 */
	public static IPAddress[] getAddressesByName(String hostNameOrAddress) {
		if (hostNameOrAddress == null) {
			throw new ArgumentNullException("hostNameOrAddress");
		}
		checkNotUnspecified(hostNameOrAddress);
		IPAddress ivalue;
		IPAddress[] h0 = { null };
		boolean result = hostNameOrAddress.length() > 0
				&& IPAddress.tryParse(hostNameOrAddress, h0);
		ivalue = h0[0];
		return result ? new IPAddress[] { ivalue } : getHostByName(
				hostNameOrAddress).getAddresses();
	}

	@Deprecated
	public static HostInfo resolveHostName(String hostName) {
		if (hostName == null) {
			throw new ArgumentNullException("hostName");
		}
		// Names over 255 characters are rejected. A name of exactly 255 characters passes only if
		// its last character is '.'.
		if (hostName.length() > 255
				|| (hostName.length() == 255 && hostName.charAt(254) != '.')) {
			throw new ArgumentOutOfRangeException(
					"hostName",
					String.format("The size of hostName is too long. It cannot be longer than %d characters.",
							Integer.valueOf(255)));
		}
		if (hostName.length() == 0) {
			hostName = "localhost";
		}
		InetAddress[] hosts = null;
		try {
			hosts = InetAddress.getAllByName(hostName);
		} catch (UnknownHostException ex) {
			throw new HostException(11001, ex.getMessage());
		}

		final HostInfo hostInfo = new HostInfo();
		// If no addresses come back, the HostInfo is returned with no name or addresses set.
		if (hosts != null && hosts.length > 0) {
			hostInfo.setHostName(hosts[0].getHostName());
			IPAddress[] addresses = new IPAddress[hosts.length];
			for (int i = 0; i < hosts.length; i++) {
				addresses[i] = IPAddress.parse(hosts[i]
						.getHostAddress());
			}
			hostInfo.setAddresses(addresses);
		}
		return hostInfo;
	}

	/**
	 * Matches the exact strings only, so other spellings of the same addresses pass this check.
	 */
	private static void checkNotUnspecified(String hostName) {
		if (!"0.0.0.0".equals(hostName) && !"::0".equals(hostName)) {
			return;
		}
		throw new ArgumentException2(
				StringMethods.concat(new String[] { "Addresses 0.0.0.0 (IPv4) ",
						"and ::0 (IPv6) are unspecified addresses. You ",
						"cannot use them as target address." }), "hostNameOrAddress");
	}
}
