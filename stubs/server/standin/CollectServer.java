/*
 * Stand-in for the collect server (data collection reports), which can't be had here: routes on the
 * shared StandInServer that take every report under /collect/<kind> and keep them, in order, for
 * tests and the example to read.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollectServer {
    public static final String PATH = "/collect/";

    /** One report: its kind, its fields, and for an upload the files' names and texts by part name. */
    public static final class Report {
        public final String kind;
        public final JSONObject fields = new JSONObject();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        public final Map<String, String> fileTexts = new LinkedHashMap<>();

        Report(StandInServer.Request request) {
            kind = request.path.substring(PATH.length());
            if (request.contentType != null && request.contentType.startsWith("multipart/")) {
                readParts(request, fields, fileNames, fileTexts);
            } else if (request.body.length > 0) {
                fields.putAll(JSON.parseObject(request.bodyText()));
            }
        }

        public String get(String field) {
            return fields.getString(field);
        }
    }

    private final StandInServer server;

    public CollectServer(StandInServer server) {
        this.server = server;
        server.route(PATH, request -> "{\"code\":0,\"msg\":\"ok\"}");
    }

    /** Every report received so far, in order. */
    public List<Report> reports() {
        List<Report> reports = new ArrayList<>();
        for (StandInServer.Request request : server.received) {
            if (request.path.startsWith(PATH)) {
                reports.add(new Report(request));
            }
        }
        return reports;
    }

    /** The reports of one kind received so far, in order. */
    public List<Report> reports(String kind) {
        List<Report> found = new ArrayList<>();
        for (Report report : reports()) {
            if (report.kind.equals(kind)) {
                found.add(report);
            }
        }
        return found;
    }

    /** Waits up to 10 s until count reports of the kind arrived and returns them. */
    public List<Report> await(String kind, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        List<Report> found = reports(kind);
        while (found.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            found = reports(kind);
        }
        if (found.size() < count) {
            throw new AssertionError("expected " + count + " '" + kind + "' reports, got " + found.size());
        }
        return found;
    }

    /** Waits for the first report of the kind. */
    public Report await(String kind) throws InterruptedException {
        return await(kind, 1).get(0);
    }

    /** Reads a multipart/form-data body: text parts into fields, file parts into names and texts. */
    public static void readParts(StandInServer.Request request, Map<String, Object> fields,
                                 Map<String, String> fileNames, Map<String, String> fileTexts) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(request.contentType);
        if (!boundary.find()) {
            return;
        }
        String body = new String(request.body, StandardCharsets.UTF_8);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher n = name.matcher(headers);
            if (!n.find()) {
                continue;
            }
            Matcher f = fileName.matcher(headers);
            if (f.find()) {
                fileNames.put(n.group(1), f.group(1));
                fileTexts.put(n.group(1), content);
            } else {
                fields.put(n.group(1), content);
            }
        }
    }
}
