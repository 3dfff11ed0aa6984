/*
 * OkHttp Dns that resolves hosts registered through update to a fixed address list and sends every
 * other host to system DNS. The map is static, so all instances share its entries.
 */
package net.torritra.wisdomtree.net.request;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

/**
 * 修复域名：服务器下发的域名改用指定的 ip 访问，其余域名照常解析
 */
public class HostIpMapper implements Dns {
    private static final Map<String, List<String>> hostIps = new ConcurrentHashMap<>();

    /**
     * host 为空时不处理（照常访问）；否则 host 解析为 ippart 中的地址，最后是 srcip
     */
    public static void update(String host, List<String> ippart, String srcip) {
        // An existing entry for the host is replaced, not merged.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        List<String> ips = new ArrayList<>();
        if (ippart != null) {
            ips.addAll(ippart);
        }
        if (!TextUtils.isEmpty(srcip)) {
            ips.add(srcip);
        }
        hostIps.put(host, ips);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<String> ips = hostIps.get(hostname);
        if (ips == null || ips.isEmpty()) {
            // An entry with no addresses, e.g. ippart null and srcip empty, also falls back to
            // system DNS.
            return Dns.SYSTEM.lookup(hostname);
        }
        List<InetAddress> addresses = new ArrayList<>();
        for (String ip : ips) {
            // A literal IP is parsed without a DNS query; an entry that cannot be resolved throws
            // UnknownHostException and fails the whole lookup.
            addresses.add(InetAddress.getByName(ip));
        }
        return addresses;
    }
}
