/*
 * Resolves a host name to all of its IP address strings with InetAddress.getAllByName. That call
 * may block on DNS, so callers belong off the main thread. An unknown host gives an empty array,
 * and resolveHostAddressString joins the addresses with semicolons.
 */
package app.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class HostUtils {
    public static String[] resolveHostAddresses(String hostName) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(hostName);
            String[] hostAddresses = new String[addresses.length];
            for (int i = 0; i < hostAddresses.length; ++i) {
                hostAddresses[i] = addresses[i].getHostAddress();
            }
            return hostAddresses;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // An empty array rather than null lets callers loop or join without a null check.
            return new String[0];
        }
    }

    public static String resolveHostAddressString(String hostName) {
        String[] addresses = resolveHostAddresses(hostName);
        // An unknown host yields an empty array, which joins to an empty string.
        return StringUtils.join(addresses, ";");
    }
}
