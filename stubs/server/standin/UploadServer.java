/*
 * Stand-in for the server that the React Native uploadFile sends to: a file-upload endpoint: takes a multipart form POST and answers the
 * uploaded file's name and the count of form parts.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadServer {
    public static final String PATH = "/upload";
    private static final Pattern FILE_NAME = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"");

    public UploadServer(StandInServer server) {
        server.route(PATH, request -> {
            String type = request.contentType == null ? "" : request.contentType;
            if (!request.method.equals("POST") || !type.startsWith("multipart/form-data")) {
                return "{\"code\":1,\"msg\":\"expected a multipart form POST\"}";
            }
            String body = new String(request.body, StandardCharsets.ISO_8859_1);
            Matcher file = FILE_NAME.matcher(body);
            int parts = body.split("Content-Disposition: form-data;", -1).length - 1;
            return "{\"code\":0,\"msg\":\"\",\"obj\":{\"file\":\"" + (file.find() ? file.group(1) : "")
                    + "\",\"parts\":" + parts + "}}";
        });
    }
}
