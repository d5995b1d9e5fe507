/*
 * Stand-in for the network check's servers, which can't be had here: the IP lookup service (a page
 * that points to a second page listing the caller's IP and DNS resolver) and the SDK server's
 * report upload path, on the shared StandInServer. Uploaded reports are kept, in order.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetworkCheckServer {
    public static final String LOOKUP = "/iplookup";
    public static final String IP_INFO = "/ipinfo";
    public static final String REPORT = "/report/gam/mobile/nettest.do";

    /** One uploaded report: its form fields, and its files' names and texts by part name. */
    public static final class Upload {
        public final Map<String, Object> fields = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        public final Map<String, String> fileTexts = new LinkedHashMap<>();
    }

    private final StandInServer server;

    public NetworkCheckServer(StandInServer server, String ip, String dnsIp) {
        this.server = server;
        server.route(LOOKUP, request -> "<script>location.href='" + server.url() + IP_INFO + "/'</script>");
        server.route(IP_INFO, request -> "ip<br>" + ip + " Local<br>" + dnsIp + " Resolver<br>");
        server.route(REPORT, request -> "{\"code\":0,\"msg\":\"ok\"}");
    }

    /** The address to set as the app's ft_network_ip_lookup_url. */
    public String lookupUrl() {
        return server.url() + LOOKUP;
    }

    public List<Upload> uploads() {
        List<Upload> uploads = new ArrayList<>();
        for (StandInServer.Request request : server.requests(REPORT)) {
            Upload upload = new Upload();
            CollectServer.readParts(request, upload.fields, upload.fileNames, upload.fileTexts);
            uploads.add(upload);
        }
        return uploads;
    }
}
