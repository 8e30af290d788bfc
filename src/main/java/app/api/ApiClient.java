package app.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import net.youmi.overseas.android.mvp.model.TaskDetailEntity;
import net.youmi.overseas.android.mvp.model.TaskEntity;
import net.youmi.overseas.android.mvp.model.TaskRecordEntity;

/**
 * The youmi offers server's API: each call posts its parameters as a form to BASE_URL + path when subscribed and
 * emits the parsed answer.
 */
public final class ApiClient {
    public static final String BASE_URL = "https://api.offers.example/v1/";
    private static final ApiClient INSTANCE = new ApiClient();

    private final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public Observable<BaseResponse> getDau(Map<String, String> params) {
        return post("dau", params, JsonObject.class);
    }

    public Observable<BaseResponse> getOffersWallInfo(Map<String, String> params) {
        return post("info", params, JsonObject.class);
    }

    public Observable<BaseResponse> getAid(Map<String, String> params) {
        return post("aid", params, JsonObject.class);
    }

    public Observable<BaseResponse> getPackages(Map<String, String> params) {
        return post("packages", params, JsonObject.class);
    }

    public Observable<BaseResponse> getSdkInfo(Map<String, String> params) {
        return post("sdk", params, JsonObject.class);
    }

    public Observable<BaseResponse> getOffers(Map<String, String> params) {
        return post("offers", params, TypeToken.getParameterized(List.class, TaskEntity.class).getType());
    }

    public Observable<BaseResponse> getOrder(Map<String, String> params) {
        return post("order", params, TaskDetailEntity.class);
    }

    public Observable<BaseResponse> getRecords(Map<String, String> params) {
        return post("records", params, TypeToken.getParameterized(List.class, TaskRecordEntity.class).getType());
    }

    public Observable<BaseResponse> startTaskStep(Map<String, String> params) {
        return post("step/start", params, JsonObject.class);
    }

    public Observable<BaseResponse> reportTaskStep(Map<String, String> params) {
        return post("step/report", params, JsonObject.class);
    }

    public Observable<BaseResponse> reportRunTime(Map<String, String> params) {
        return post("runtime/report", params, JsonObject.class);
    }

    public Observable<BaseResponse> reportInstalledPackages(Map<String, String> params) {
        return post("packages/report", params, JsonObject.class);
    }

    private Observable<BaseResponse> post(String path, Map<String, String> params, Type dataType) {
        Type type = TypeToken.getParameterized(BaseResponse.class, dataType).getType();
        return Observable.fromCallable(() -> gson.fromJson(request(path, params), type));
    }

    private static String request(String path, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + path);
            }
            try (InputStream in = connection.getInputStream()) {
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
