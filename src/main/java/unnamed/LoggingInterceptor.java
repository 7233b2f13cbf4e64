/*
 * An OkHttp interceptor that logs each call under the "OkHttp" tag. Before the call it logs the
 * method, URL, connection, headers and request body; after it, the status, elapsed milliseconds,
 * headers and the full response body.
 */
package unnamed;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Timing starts before the request is logged, so the reported time includes that logging
        // as well as the network round trip. For example, a gap of 12,345,678 ns prints as 12.3ms.
        long t1 = System.nanoTime();
        Logger.infoTagged("OkHttp",String.format("--> %s %s on %s%n%s",
                request.method(), request.url(), chain.connection(), request.headers()));
        if (request.body() != null) {
            // Serializes the request body into a separate buffer only so it can be logged as UTF-8
            // text.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Logger.infoTagged("OkHttp",buffer.readUtf8());
        }
        

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        Logger.infoTagged("OkHttp",String.format("<-- %s in %.1fms%n%s",
                response.code(), (t2 - t1) / 1e6d, response.headers()));
        MediaType mediaType = response.body().contentType();
        // Reading the body consumes it, so a new body is built from the same bytes and type
        // before returning; only the log line is decoded as text.
        byte[] content = response.body().bytes();
        Logger.infoTagged("OkHttp",new String(content, "UTF-8"));
        ResponseBody body = ResponseBody.create(mediaType, content);

        return response.newBuilder().body(body).build();
    }
}
