// Part of the stand-in servers: serves one host name over HTTPS on this machine (stubs/hosts points
// the name at a loopback address) with a certificate made at start, which the app's
// HttpsURLConnection is set to trust.
package com.lanmerix.host;

import java.io.IOException;
import java.net.InetAddress;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class LocalHttps {
    private static final List<X509Certificate> trusted = new ArrayList<>();

    /** Starts a server for the host on port 443 of the address that the hosts file gives it. */
    public static synchronized MockWebServer serve(String host, Dispatcher dispatcher) throws IOException {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(host).build();
        trusted.add(certificate.certificate());
        HandshakeCertificates.Builder client = new HandshakeCertificates.Builder();
        for (X509Certificate each : trusted) {
            client.addTrustedCertificate(each);
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(client.build().sslSocketFactory());

        MockWebServer server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getByName(host), 443);
        return server;
    }
}
