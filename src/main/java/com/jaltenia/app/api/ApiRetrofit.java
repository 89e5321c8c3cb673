/*
 * Builds and holds one shared OkHttpClient and hands out Retrofit instances that use it, plus
 * helpers that wrap JSON, text, files, images and video as request bodies or multipart parts.
 * createInstance must run before getInstance; it sets up a 50 MiB disk cache and the interceptor
 * chain. Each request passes through the header, sign and cache interceptors, then over the
 * network through the cache and logging interceptors. buildRetrofit marks the base host with a
 * cache. or force. prefix, which the cache interceptor reads to pick the cache policy and then
 * strips before the request leaves. setToken changes the token sent on later requests.
 */
package com.jaltenia.app.api;

import android.content.Context;

import app.common.account.sign.SignSecret;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.DeviceInfo;
import mobi.brisatia.mobile.utils.StringUtils;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiRetrofit {
    public final static String TAG = "RxApiRequest";
    public File cacheRootDir;
    public String deviceId;
    /**
     * Read on every request by the header interceptor, so setToken affects requests made after it;
     * null is sent as an empty token header.
     */
    public String token;
    public OkHttpClient okHttpClient;
    /**
     * The instance returned by getInstance; each createInstance call replaces it with a new client
     * and cache.
     */
    public static ApiRetrofit apiRetrofit;

    /**
     * Throws IllegalArgumentException on a null argument. The interceptors capture the application
     * context, not the context passed in.
     */
    public static ApiRetrofit createInstance(Context context, File cacheRootDir) {
        if (context == null || cacheRootDir == null) {
            throw new IllegalArgumentException("Arguments context and cacheRootDir must not be null");
        }
        apiRetrofit = new ApiRetrofit();
        apiRetrofit.init(context.getApplicationContext(), cacheRootDir);
        return apiRetrofit;
    }

    public static RequestBody fromJson(String json) {
        // With no charset in the media type, OkHttp encodes the string body as UTF-8.
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    public static RequestBody fromFile(String filePath) {
        // The file is not opened here; OkHttp reads it when the body is written, so a missing path
        // fails only at send time.
        return RequestBody.create(MediaType.parse("application/octet-stream"), new File(filePath));
    }

    public static MultipartBody.Part fromFile(String name, String filePath) {
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The part's filename is the file's last path segment, e.g. /sdcard/a/b.txt gives b.txt.
        return MultipartBody.Part.createFormData(name, file.getName(), requestBody);
    }

    public static RequestBody fromString(String str) {
        return RequestBody.create(MediaType.parse("text/plain"), str);
    }

    public static MultipartBody.Part fromImage(String name, String imagePath) {
        File file = new File(imagePath);
        // The type comes from the path's ending, checked in lowercase: "png" gives image/png, and
        // anything else, including no extension, is sent as image/jpg.
        RequestBody requestBody = RequestBody.create(MediaType.parse(imagePath.toLowerCase().endsWith("png") ? "image/png" : "image/jpg"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), requestBody);
    }

    public static MultipartBody.Part fromImage(String name, byte[] image, String type, String fileName) {
        // Only a type of exactly "png" gives image/png; "PNG" or null falls to image/jpg.
        RequestBody fileBody = RequestBody.create(MediaType.parse("png".equals(type) ? "image/png" : "image/jpg"), image);
        return MultipartBody.Part.createFormData(name, fileName, fileBody);
    }

    public static MultipartBody.Part fromVideo(String name, String videoPath) {
        File file = new File(videoPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("video/mp4"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), requestBody);
    }

    /**
     * Fails with IllegalArgumentException until createInstance has run once.
     */
    public static ApiRetrofit getInstance() {
        if (apiRetrofit == null) {
            throw new IllegalArgumentException("Please invoke createInstance first");
        }
        return apiRetrofit;
    }

    /**
     * cacheRootDir must be set before initHttpClient, because getCache reads it while the client
     * is built.
     */
    private void init(Context context, File cacheRootDir) {
        this.cacheRootDir = cacheRootDir;
        this.okHttpClient = initHttpClient(context);
        this.deviceId = DeviceInfo.getDeviceId(context);
    }

    private Cache getCache() {
        // Responses are stored in an http subfolder of cacheRootDir, capped at 50 * 1024 * 1024 =
        // 52,428,800 bytes.
        File httpCacheDirectory = new File(cacheRootDir, "http");
        int cacheSize = 50 * 1024 * 1024; // 50 MiB
        return new Cache(httpCacheDirectory, cacheSize);
    }

    private String cacheUrl(String serviceUrl, boolean cache) {
        String host = HttpUrl.get(serviceUrl).host();
        return serviceUrl.replace(host, (cache ? "cache." : "force.") + host);
    }

    /**
     * Defaults to the cacheable host, so replies may come from the disk cache.
     */
    public Retrofit buildRetrofit(String serviceUrl) {
        return buildRetrofit(serviceUrl, true);
    }

    /**
     * Each call builds a new Retrofit, but all share okHttpClient and so the same cache, token and
     * interceptors. The Gson and scalars converters are registered in that order, and calls can be
     * returned as RxJava types.
     */
    public Retrofit buildRetrofit(String serviceUrl, boolean cache) {
        return new Retrofit.Builder()
                .baseUrl(cacheUrl(serviceUrl, cache))
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    private OkHttpClient initHttpClient(Context context) {
        // Application interceptors run in the order added: headers first, then sign, then cache.
        // The cache interceptor is also a network interceptor, so the Cache-Control it writes is
        // on the response the cache stores. Logging comes last among network interceptors, so it
        // sees the final request, including the sign header.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .followRedirects(true)
                .cache(getCache())
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(getHeaderInterceptor(context))
                .addInterceptor(getSignInterceptor(context))
                .addInterceptor(getCacheInterceptor(context))
                .addNetworkInterceptor(getCacheInterceptor(context))
                .addNetworkInterceptor(getCustomLoggingInterceptor())
                .build();
        return httpClient;
    }

    private Interceptor getCustomLoggingInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The elapsed time covers the rest of the chain below this network interceptor,
                // that is, the network round trip.
                long start = System.currentTimeMillis();
                Request request = chain.request();
                StringBuilder sb = new StringBuilder();
                sb.append("url:").append(request.url().url());
                sb.append("\nmethod:").append(request.method());
                // keep the session token out of the log
                Headers headers = request.headers();
                if (headers.get("token") != null) {
                    // Only the copy used for logging is changed; the request sent keeps the real
                    // token.
                    headers = headers.newBuilder().set("token", "***").build();
                }
                sb.append("\nheader:\n").append(headers.toString());
                // Form fields are listed as name=value and multipart parts are printed as part
                // objects; other bodies, such as JSON, are not shown.
                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    if (body.size() > 0) {
                        for (int i = 0; i < body.size(); i++) {
                            sb.append("\n" + body.name(i) + "=" + body.value(i));
                        }
                    }
                } else if (request.body() instanceof MultipartBody) {
                    MultipartBody body = (MultipartBody) request.body();
                    if (body.size() > 0) {
                        for (int i = 0; i < body.size(); i++) {
                            sb.append("\n" + body.part(i));
                        }
                    }
                }
                Response response = chain.proceed(request);
                long end = System.currentTimeMillis();
                sb.append("\nsuccess:").append(response.isSuccessful()).append(",code:" + response.code())
                        .append(",idle:" + (end - start) + "ms").append(",message:").append(response.message())
                        .append(",cache:" + response.cacheResponse());

                Log.d(TAG, sb.toString());
                return response;
            }
        };
    }

    private Interceptor getHeaderInterceptor(final Context context) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // A request already carrying a platform header equal to this OS passes unchanged,
                // so the headers are not added a second time.
                if (DeviceInfo.getOS().equals(originalRequest.header("platform"))) {
                    return chain.proceed(originalRequest);
                } else {
                    // channelId comes from the CHANNEL_ID meta-data entry, and deviceId is the
                    // value read once in init.
                    Request request = originalRequest.newBuilder()
                            .addHeader("platform", DeviceInfo.getOS())
                            .addHeader("apiVersion", "1.0")
                            .addHeader("appId", context.getPackageName())
                            .addHeader("appVersion", DeviceInfo.getAppVersion(context))
                            .addHeader("osVersion", DeviceInfo.getOSVersion())
                            .addHeader("deviceId", getDeviceId())
                            .addHeader("channelId", DeviceInfo.getAppStringMetaData(context, "CHANNEL_ID"))
                            .addHeader("token", token == null ? "" : token)
                            .build();
                    return chain.proceed(request);
                }
            }
        };
    }

    private Interceptor getSignInterceptor(final Context context) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Collects the parameters to sign: form fields for a FormBody, otherwise the URL
                // query parameters, which also covers JSON, multipart and body-less requests. A
                // repeated name yields one entry.
                Map<String, String> params = new HashMap<>();
                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    if (body.size() > 0) {
                        for (int i = 0; i < body.size(); i++) {
                            params.put(body.name(i), body.value(i));
                        }
                    }
                } else {
                    Set<String> set = request.url().queryParameterNames();
                    for (String name : set) {
                        params.put(name, request.url().queryParameter(name));
                    }
                }
                // Entries are sorted by key, but only the values go into the string: the secret,
                // then "&" plus each non-empty value. E.g. with b=2, a=1 and c empty, the input is
                // the secret + "&1&2", and its MD5 is sent in the sign header.
                List<Map.Entry<String, String>> list = new ArrayList<>(params.entrySet());
                Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
                    @Override
                    public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
                        return lhs.getKey().compareTo(rhs.getKey());
                    }
                });
                StringBuilder sb = new StringBuilder(SignSecret.getSecret(context));
                for (int i = 0; i < list.size(); i++) {
                    if (StringUtils.isNotEmpty(list.get(i).getValue()))
                        sb.append("&" + list.get(i).getValue());
                }
                String sign = StringUtils.md5(sb.toString());
                Request newRequest = request.newBuilder()
                        .addHeader("sign", sign)
                        .build();
                Response response = chain.proceed(newRequest);
                return response;
            }
        };
    }

    private Interceptor getCacheInterceptor(final Context context) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // "force." hosts get FORCE_NETWORK and never use a stored response. Other hosts
                // may be served from the cache. Only the host loses its marker; the path and query
                // stay as they are. On the network-interceptor pass the marker is already gone, so
                // the second branch runs and leaves the URL as it is.
                String host = request.url().host();
                if (host.startsWith("force.")) {
                    HttpUrl cacheUrl = request.url().newBuilder().host(host.substring("force.".length())).build();
                    request = request.newBuilder().url(cacheUrl).cacheControl(CacheControl.FORCE_NETWORK).build();
                } else {
                    HttpUrl cacheUrl = request.url().newBuilder().host(host.startsWith("cache.") ? host.substring("cache.".length()) : host).build();
                    request = request.newBuilder().url(cacheUrl).build();
                }
                // When offline, the request is forced to the cache, overriding the FORCE_NETWORK
                // set above; if nothing is stored, OkHttp answers with a 504.
                if (!DeviceInfo.isConnection(context)) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }

                int maxAge = 60 * 30; // 在线缓存在30分钟内可读取
                int maxStale = 60 * 60 * 24; // 离线时缓存保存1天

                Response originalResponse = chain.proceed(request);
                if (originalResponse.isSuccessful()) {
                    if (DeviceInfo.isConnection(context)) {
                        originalResponse = originalResponse.newBuilder()
                                .removeHeader("Pragma")
                                .removeHeader("Cache-Control")
                                .header("Cache-Control", "public, max-age=" + maxAge)
                                .build();
                    } else {
                        originalResponse = originalResponse.newBuilder()
                                .removeHeader("Pragma")
                                .removeHeader("Cache-Control")
                                .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                                .build();
                    }
                }
                return originalResponse;
            }
        };
    }

    /**
     * Same policy as getCacheInterceptor but without the host markers, and with a longer online
     * max-age of 4 × 3600 = 14,400 s.
     */
    private Interceptor getCacheInterceptor2(final Context context) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (!DeviceInfo.isConnection(context)) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }
                Response originalResponse = chain.proceed(request);
                if (originalResponse.isSuccessful()) {
                    int maxAge = 60 * 60 * 4; // 在线缓存在4小时内可读取
                    int maxStale = 60 * 60 * 24; // 离线时缓存保存1天
                    if (DeviceInfo.isConnection(context)) {
                        originalResponse = originalResponse.newBuilder()
                                .removeHeader("Pragma")
                                .removeHeader("Cache-Control")
                                .header("Cache-Control", "public, max-age=" + maxAge)
                                .build();
                    } else {
                        originalResponse = originalResponse.newBuilder()
                                .removeHeader("Pragma")
                                .removeHeader("Cache-Control")
                                .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                                .build();
                    }
                }
                return originalResponse;
            }
        };
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Deletes every stored response; an IOException is logged, not thrown.
     */
    public void clearCache() {
        if (okHttpClient != null && okHttpClient.cache() != null) {
            try {
                okHttpClient.cache().evictAll();
            } catch (IOException e) {
                Log.e(TAG, "clearCache", e);
            }
        }
    }

    /**
     * Returns the bytes the disk cache now uses, or 0 when there is no client or cache or when
     * reading the size fails.
     */
    public long getCacheSize() {
        if (okHttpClient != null && okHttpClient.cache() != null) {
            try {
                return okHttpClient.cache().size();
            } catch (IOException e) {
                Log.e(TAG, "getCacheSize", e);
                return 0;
            }

        }
        return 0;
    }
}
