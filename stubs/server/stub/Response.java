package stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Response {

    public final int status;
    public final String contentType;
    public final byte[] body;
    public final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();

    public Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Response json(Object json) {
        return text(String.valueOf(json), "application/json; charset=utf-8");
    }

    public static Response text(String text, String contentType) {
        return new Response(200, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public static Response status(int status, String message) {
        return new Response(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    public Response header(String name, String value) {
        List<String> values = headers.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            headers.put(name, values);
        }
        values.add(value);
        return this;
    }
}
