// Stand-in for the retrofit2 network library: create(api) gives a java.lang.reflect.Proxy of the
// api interface whose methods build real HTTP requests (HttpURLConnection) from the http.*
// annotations against the base URL and convert the answer with Gson to the Call's type (String
// stays raw text). Enqueued calls run on a worker thread and answer on the main looper.
package com.bytedance.retrofit2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import apm.main.HttpHeaderItem;
import apm.main.PostBody;
import gsdk.main.ApiResponse;
import gsdk.main.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Retrofit {

    private static final Gson GSON = new Gson();
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "retrofit-worker");
        t.setDaemon(true);
        return t;
    });

    private final String baseUrl;

    public Retrofit(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            return new HttpCall<>(buildRequest(method, args == null ? new Object[0] : args), responseType(method));
        });
    }

    private static Type responseType(Method method) {
        Type type = method.getGenericReturnType();
        if (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getRawType() != Call.class) {
            throw new IllegalArgumentException(method + " must return Call<T>");
        }
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    private Request buildRequest(Method method, Object[] args) throws IOException {
        Request request = new Request();
        String path;
        if (method.isAnnotationPresent(GET.class)) {
            request.method = "GET";
            path = method.getAnnotation(GET.class).value();
        } else if (method.isAnnotationPresent(POST.class)) {
            request.method = "POST";
            path = method.getAnnotation(POST.class).value();
        } else {
            throw new IllegalArgumentException(method + " has no @GET or @POST");
        }
        boolean form = method.isAnnotationPresent(FormUrlEncoded.class);
        StringBuilder query = new StringBuilder();
        StringBuilder fields = new StringBuilder();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            for (Annotation a : annotations[i]) {
                Object arg = args[i];
                if (a instanceof Url) {
                    path = arg == null ? path : arg.toString();
                } else if (a instanceof AddCommonParam) {
                    if (Boolean.TRUE.equals(arg)) {
                        append(query, "device_platform", "android");
                        append(query, "os_api", String.valueOf(Build.VERSION.SDK_INT));
                        append(query, "device_model", Build.MODEL);
                    }
                } else if (a instanceof HeaderList) {
                    if (arg != null) {
                        for (Object item : (List<?>) arg) {
                            request.headers.put(((HttpHeaderItem) item).getName(), ((HttpHeaderItem) item).getValue());
                        }
                    }
                } else if (a instanceof Field) {
                    if (arg != null) {
                        append(fields, ((Field) a).value(), arg.toString());
                    }
                } else if (a instanceof FieldMap) {
                    if (arg != null) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                            append(fields, String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                        }
                    }
                } else if (a instanceof Body) {
                    if (arg instanceof PostBody) {
                        request.contentType = ((PostBody) arg).mimeType();
                        request.body = ((PostBody) arg).getBytes();
                    } else if (arg != null) {
                        request.contentType = "application/json; charset=utf-8";
                        request.body = GSON.toJson(arg).getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        }
        if (form) {
            request.contentType = "application/x-www-form-urlencoded; charset=utf-8";
            request.body = fields.toString().getBytes(StandardCharsets.UTF_8);
        }
        String url = new URL(new URL(baseUrl), path == null ? "" : path).toString();
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        request.url = url;
        return request;
    }

    private static void append(StringBuilder out, String name, String value) throws IOException {
        if (out.length() > 0) {
            out.append('&');
        }
        out.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    private static final class Request {
        String method;
        String url;
        final Map<String, String> headers = new LinkedHashMap<>();
        String contentType;
        byte[] body;
    }

    private static final class HttpCall<T> implements Call<T> {
        private final Request request;
        private final Type responseType;

        HttpCall(Request request, Type responseType) {
            this.request = request;
            this.responseType = responseType;
        }

        @Override
        public ApiResponse<T> execute() throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod(request.method);
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (request.body != null && "POST".equals(request.method)) {
                    connection.setDoOutput(true);
                    if (request.contentType != null) {
                        connection.setRequestProperty("Content-Type", request.contentType);
                    }
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.body);
                    }
                }
                int code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                String text = in == null ? "" : readAll(in);
                return new ApiResponse<>(code, convert(text, code));
            } finally {
                connection.disconnect();
            }
        }

        @SuppressWarnings("unchecked")
        private T convert(String text, int code) {
            if (responseType == String.class) {
                return (T) text;
            }
            if (text.isEmpty()) {
                return null;
            }
            try {
                return GSON.fromJson(text, responseType);
            } catch (JsonParseException e) {
                // An error page that is not JSON leaves an unsuccessful answer without a body.
                if (code >= 200 && code < 300) {
                    throw e;
                }
                return null;
            }
        }

        private static String readAll(InputStream in) throws IOException {
            try (InputStream stream = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = stream.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        }

        @Override
        public void enqueue(Callback<T> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            WORKERS.execute(() -> {
                try {
                    ApiResponse<T> response = execute();
                    main.post(() -> callback.onResponse(this, response));
                } catch (Throwable t) {
                    main.post(() -> callback.onFailure(this, t));
                }
            });
        }
    }
}
