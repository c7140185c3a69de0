// Stand-in for the app's own HTTP API server, which can't be had here: a small working replacement, state in memory.
// This file: a minimal multipart/form-data parser for the upload endpoint.
package localserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Multipart {

    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] data;
    }

    /** Splits a multipart body; the boundary comes from the request's Content-Type header. */
    public static List<Part> parse(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        String boundary = param(contentType, "boundary");
        if (boundary == null) {
            return parts;
        }
        // Every delimiter is CRLF "--" boundary; the first one may come without the CRLF.
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);

        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break;
            }
            int headersStart = indexOf(data, "\r\n".getBytes(StandardCharsets.ISO_8859_1), start) + 2;
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(data, delim, headersEnd < 0 ? start : headersEnd);
            if (headersStart < 2 || headersEnd < 0 || next < 0) {
                break;
            }
            Part part = new Part();
            String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (key.equalsIgnoreCase("Content-Disposition")) {
                    part.name = param(value, "name");
                    part.filename = param(value, "filename");
                } else if (key.equalsIgnoreCase("Content-Type")) {
                    part.contentType = value;
                }
            }
            part.data = Arrays.copyOfRange(data, headersEnd + 4, next);
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    /** Reads a parameter such as boundary=... or name="..." from a header value. */
    static String param(String header, String key) {
        if (header == null) {
            return null;
        }
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
