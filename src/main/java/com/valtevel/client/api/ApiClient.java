/*
 * Builds Retrofit service proxies for the SDK's HTTP API. Each call to either factory method
 * creates a new thread pool, OkHttp dispatcher, client and Gson, and replaces the shared static
 * dispatcher with the new one. Requests pass through AuthInterceptor, which adds the Authorization
 * value from ValteVelSdk.authToken. Responses go through a converter chain in which an empty body
 * is replaced with "{}" before Gson parses it, and Gson reads booleans from several JSON token
 * types.
 */
package com.valtevel.client.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.valtevel.client.ValteVelSdk;
import com.valtevel.client.api.model.ApiResponse;
import com.valtevel.client.util.NamedThreadFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

    private static Retrofit retrofit;
    /**
     * Public and reassigned on every factory call, so it always refers to the dispatcher of the
     * most recently created service.
     */
    public static Dispatcher dispatcher;

    /**
     * Builds the same configuration as createApiService; each call yields an independent client.
     */
    public static <T> T createService(Class<T> apiInterface) {

        // Zero core threads, no upper bound and a SynchronousQueue mean each call either takes an
        // idle thread or starts a new one, and idle threads exit after 60 seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            NamedThreadFactory.create("OkHttp Dispatcher"));

        dispatcher = new Dispatcher(executor);
        dispatcher.a(150);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .a(10L, TimeUnit.SECONDS)
                .c(10L, TimeUnit.SECONDS)
                .b(30L, TimeUnit.SECONDS)
                .a(new AuthInterceptor())
                .build();

        // booleanAdapter is registered for both Boolean and primitive boolean so that fields of
        // either type accept the same inputs.
        Gson gson = new GsonBuilder()
                .setLenient()
                .registerTypeAdapter(Boolean.class, booleanAdapter)
                .registerTypeAdapter(Boolean.TYPE, booleanAdapter)
                .registerTypeAdapter(ApiResponse.class, new MyResponseDeserializer())
                .create();

        // Converter factories are consulted in order, so EmptyBodyConverterFactory sees each
        // response body first and passes it on to the Gson converter.
        return new Retrofit.Builder()
                .baseUrl("https://api.service.example/")
                .client(okHttpClient)
                .addConverterFactory(new EmptyBodyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(apiInterface);
    }

    public static <T> T createApiService(Class<T> apiInterface) {

        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                NamedThreadFactory.create("OkHttp Dispatcher"));

        dispatcher = new Dispatcher(executor);
        dispatcher.a(150);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .a(10L, TimeUnit.SECONDS)
                .c(10L, TimeUnit.SECONDS)
                .b(30L, TimeUnit.SECONDS)
                .a(new AuthInterceptor())
                .build();

        Gson gson = new GsonBuilder()
                .setLenient()
                .registerTypeAdapter(Boolean.class, booleanAdapter)
                .registerTypeAdapter(Boolean.TYPE, booleanAdapter)
                .registerTypeAdapter(ApiResponse.class, new MyResponseDeserializer())
                .create();

        return new Retrofit.Builder()
                .baseUrl("https://api.service.example/")
                .client(okHttpClient)
                .addConverterFactory(new EmptyBodyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(apiInterface);
    }

    static final class AuthInterceptor implements Interceptor {

        @Override public Response intercept(Chain chain) throws IOException {

            // Works on a copy of the outgoing request; the Authorization value is read from
            // ValteVelSdk.authToken on every request, so a token changed after the client is built
            // applies to later calls.
            Request.Builder builder = chain.request().newBuilder();

            builder.b("Authorization");

            builder.b("Authorization", ValteVelSdk.authToken);

            return chain.proceed(builder.build());
        }
    }

    /**
     * Accepts true or false, JSON null (giving null), integers where any non-zero value is true (0
     * gives false, 2 gives true), and strings through Boolean.parseBoolean, where only "true" in
     * any letter case is true ("TRUE" gives true, "yes" gives false); a fractional number such as
     * 1.5 makes nextInt throw, and arrays or objects raise IllegalStateException.
     */
    private static final TypeAdapter<Boolean> booleanAdapter = new TypeAdapter<Boolean>() {
        @Override
        public Boolean read(JsonReader reader) throws IOException {
            JsonToken peek = reader.peek();
            switch (peek) {
                case BOOLEAN:
                    return reader.nextBoolean();
                case NULL:
                    reader.nextNull();
                    return null;
                case NUMBER:
                    return reader.nextInt() != 0;
                case STRING:
                    return Boolean.parseBoolean(reader.nextString());
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }
        @Override
        public void write(JsonWriter writer, Boolean value) throws IOException {
            // A null Boolean is written as JSON null.
            if (value == null) {
                writer.nullValue();
            }else {
                writer.value(value);
            }
        }
    };

    /**
     * parseResponse uses a new plain Gson that lacks this deserializer, so parsing ApiResponse
     * there does not recurse back into this class; it also lacks booleanAdapter, so booleans
     * inside ApiResponse follow Gson's default handling.
     */
    private static class MyResponseDeserializer implements JsonDeserializer {
        private MyResponseDeserializer() {
        }

        @Override public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {

            return parseResponse(json);
        }

        private static ApiResponse parseResponse(JsonElement json) throws JsonParseException {
            ApiResponse response = new ApiResponse();

            String jsonText = json.toString();

            // An ApiResponse with default field values is returned when the element's text is
            // empty.
            if(!jsonText.isEmpty()) {
               response = new Gson().fromJson(json, ApiResponse.class);
            }

            return response;
        }
    }

    public static final class EmptyBodyConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // nextResponseBodyConverter skips this factory and returns the next one able to handle
            // the type, here the Gson converter.
            final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    // Only a declared length of exactly 0 triggers the substitution, so a body
                    // with Content-Length 0 parses as the empty object "{}", while an unknown
                    // length of -1 is passed through unchanged.
                    return delegate.convert(body.contentLength() == 0 ? ResponseBody.create(body.contentType(), "{}") : body);
                }
            };
        }
    }
}
