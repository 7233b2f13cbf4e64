/*
 * Wraps a shared OkHttp client for the app's backend: each request gets identifying headers, each
 * response body is decrypted before callers parse it, and responses go through a disk cache. The
 * backend methods build a request against AppUtils.baseUrl, run it synchronously and map the JSON
 * body to a model with GeneralUtil.fromJson. On a non-2xx status or an IOException, each returns
 * its own fallback value instead of throwing. fetchUrl stands apart: it uses a fresh client with
 * no cache and no decrypting interceptor, and returns the raw body.
 */
package unnamed;

import android.os.Build;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;

import robust.gcm.library.model.LoginModel;
import robust.general.AppInitModel;
import robust.shared.FileType;
import robust.shared.GeneralUtil;
import robust.shared.enc.EncryptionService;
import robust.shared.model.SimpleResultModel;
import robust.shared.model.SongsResponse;

public class ApiClient {
    private static OkHttpClient client;
    /**
     * Created eagerly when the class loads, so the constructor runs then and needs
     * AppUtils.cacheDir to hold a non-null path by that point.
     */
    public static final ApiClient instance = new ApiClient();


    private ApiClient() {
        client= createClient();

        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        Cache cache = new Cache(new File(AppUtils.cacheDir), cacheSize);
        client.setCache(cache);

        //header
        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder newRequestBuilder = request.newBuilder()
                        .addHeader("User-Agent", AppUtils.userAgent())
                        .addHeader("Authorization", AppUtils.authToken)
                        .addHeader("buildVersion", Build.VERSION.RELEASE + "-" + Build.VERSION.SDK_INT)
                        .addHeader("app", "mzk.lyrc")
                        .addHeader("versionName", "1.15")
                        .addHeader("version", "15")
                        ;
                Request newRequest = newRequestBuilder.build();
                // Application interceptors run in the order they are added, so the
                // LoggingInterceptor added below sits inside this one and sees the response before
                // it is decrypted.
                Response response = chain.proceed(newRequest);
                // A response body can be read only once, so after reading it here the response
                // must be rebuilt with a new body. The decrypted text keeps the original content
                // type.
                String encryptedResp = response.body().string();
                EncryptionService enc = new EncryptionService();
                String decryptedResp = enc.decrypt(encryptedResp);

                Logger.info("encryptedResp:" + encryptedResp);
                Logger.info("decryptedResp:" + decryptedResp);
                return response
                        .newBuilder()
                        .body(ResponseBody.create(response.body().contentType(), decryptedResp))
                        .build();
            }
        });

        client.interceptors().add(new LoggingInterceptor());
    }

    /**
     * A non-2xx status or any IOException returns null instead of throwing, so callers can tell a
     * failed call from a reply.
     */
    public AppInitModel fetchAppInit() {
        String url = AppUtils.baseUrl + "appInit";
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        try {
            // execute() blocks until the reply arrives, so these methods must run off the main
            // thread, where Android rejects network calls.
            Response response = client.newCall(request).execute();
            // Turning a bad status into an IOException sends it down the same catch path as a
            // network failure.
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            String json = response.body().string();
            return GeneralUtil.fromJson(json, AppInitModel.class);
        } catch (IOException e) {
            Logger.warning(e);
            return null;
        }
    }

    public SimpleResultModel fetchFile(FileType name) {
        // The enum constant's name is sent as the name query parameter, e.g. a constant X gives
        // file?name=X.
        String url = AppUtils.baseUrl + "file?name=" + name.name();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            String json = response.body().string();
            return GeneralUtil.fromJson(json, SimpleResultModel.class);
        } catch (IOException e) {
            Logger.warning(e);
            // Failure yields an empty model here, not null as in fetchAppInit.
            return new SimpleResultModel();
        }
    }

    public SongsResponse fetchPopular() {
        String url = AppUtils.baseUrl + "popular";
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            String json = response.body().string();
            return GeneralUtil.fromJson(json, SongsResponse.class);
        } catch (IOException e) {
            Logger.warning(e);
            // Failure yields an empty response object rather than null.
            return new SongsResponse();
        }
    }

    public SimpleResultModel login(LoginModel info) {
        // The LoginModel is serialized to JSON and posted with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GeneralUtil.toJson(info));
        String url = AppUtils.baseUrl + "login";
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            String json = response.body().string();
            return GeneralUtil.fromJson(json, SimpleResultModel.class);
        } catch (IOException e) {
            Logger.warning(e);
            // Failure yields a result built with the text "not ok".
            return new SimpleResultModel("not ok");
        }
    }

    public String fetchUrl(String url) {
        Request request = new Request.Builder()
                .url(url)
                .addHeader("User-Agent", AppUtils.userAgent())
                .get()
                .build();
        try {
            // A new client for each call, without the disk cache, the backend headers or
            // decryption, so the body comes back exactly as served. Only the User-Agent header set
            // above is sent.
            OkHttpClient client = createClient();

            client.interceptors().add(new LoggingInterceptor());

            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            return response.body().string();
        } catch (IOException e) {
            Logger.warning(e);
            // Failure returns an empty string, so callers cannot tell it apart from an empty page.
            return "";
        }
    }


    // Uses the platform's default certificate and hostname verification.
    private static OkHttpClient createClient() {
        return new OkHttpClient();
    }

}
