/* Part of the local stand-in server: the IP lookup service, answering from a table of address
 * ranges (stubs/host/iptable.tsv, or the rows a run gives in localserver.iptable). */
package localserver;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

final class IpTable {
    static String lookup(InetAddress address) throws IOException {
        String given = System.getProperty("localserver.iptable");
        List<String> rows = given != null ? Arrays.asList(given.split(";"))
                : Files.readAllLines(Paths.get("stubs/host/iptable.tsv"), StandardCharsets.UTF_8);
        for (String row : rows) {
            if (row.startsWith("#") || row.trim().isEmpty()) continue;
            String[] f = row.split(given != null ? "," : "\t");
            if (contains(f[0], address)) {
                return "{\"status\":\"" + f[1] + "\",\"country\":\"" + f[2] + "\",\"city\":\"" + f[3]
                        + "\",\"timezone\":\"" + f[4] + "\",\"query\":\"" + address.getHostAddress() + "\"}";
            }
        }
        return "{\"status\":\"fail\",\"message\":\"reserved range\",\"query\":\"" + address.getHostAddress() + "\"}";
    }

    private static boolean contains(String cidr, InetAddress address) throws IOException {
        String[] parts = cidr.split("/");
        byte[] network = InetAddress.getByName(parts[0]).getAddress();
        byte[] candidate = address.getAddress();
        if (network.length != candidate.length) return false;
        int bits = network.length * 8;
        int prefix = Integer.parseInt(parts[1]);
        BigInteger mask = BigInteger.ONE.shiftLeft(bits).subtract(BigInteger.ONE)
                .xor(BigInteger.ONE.shiftLeft(bits - prefix).subtract(BigInteger.ONE));
        return new BigInteger(1, network).and(mask).equals(new BigInteger(1, candidate).and(mask));
    }
}
