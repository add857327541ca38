/*
 * Static entry point of a client SDK. init checks the key, keeps the Application, hands the key to
 * ValteVelSdk and, on API 14 or later, registers ActivityTracker2 for activity lifecycle
 * callbacks. submitComplaint sends user-written text, an optional screenshot and two hashes of it
 * to the complaints endpoint. The payload is the device-information JSON with the complaint nested
 * under "event", encrypted with a key derived from a random string; that string and the IV travel
 * as request headers. The caller receives a Message whose what is 1 on success and 0 otherwise.
 */
package com.valtevel.client;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.valtevel.client.api.ApiClient;
import com.valtevel.client.api.ApiInterface;
import com.valtevel.client.lifecycle.ActivityTracker2;
import com.valtevel.client.util.CryptoUtils;
import com.valtevel.client.util.DeviceInfo;
import com.valtevel.client.util.ImageHasher;
import com.valtevel.client.util.UrlUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Valtevel {

    /**
     * Set only by init; the lifecycle methods return early while it is null, so calling them
     * before init does nothing.
     */
    static Application application;
    /**
     * Prevents the tracker from being added twice: registerLifecycle sets it and
     * unRegisterLifecycle clears it.
     */
    static boolean lifecycleRegistered;

    public static void init(Application application, String token)
    throws InvalidKeyException {

        // The key must be non-null and at least 30 characters long; a 29-character key throws
        // before any state changes.
        if (token == null || token.length() < 30) throw new InvalidKeyException("Please provide a valid key.");

        Valtevel.application = application;

        /* SETUP */
        ValteVelSdk.setup(application, token);

        // registerActivityLifecycleCallbacks exists on Application from API 14
        // (ICE_CREAM_SANDWICH), so older devices skip lifecycle tracking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerLifecycle();
        }
    }

    public static void registerLifecycle() {

        if (null == Valtevel.application) return;

        // Any exception is caught and ignored; the flag is set only after registration returns, so
        // a failed attempt can be tried again.
        try {
            if(!lifecycleRegistered) {
                Valtevel.application.registerActivityLifecycleCallbacks(ActivityTracker2.getInstance());
                lifecycleRegistered = true;
            }
        }catch(Exception ex) {
            ex.toString();
        }
    }

    public static void unRegisterLifecycle() {

        if (null == Valtevel.application) return;

        try {
            Valtevel.application.unregisterActivityLifecycleCallbacks(ActivityTracker2.getInstance());
            // Clearing the flag lets a later registerLifecycle call add the tracker again.
            lifecycleRegistered = false;
        }catch(Exception ex) {
            ex.toString();
        }
    }


    /**
     * Thrown by init for a missing or short key; as a RuntimeException it needs no throws clause
     * at call sites.
     */
    private static final class InvalidKeyException extends RuntimeException {
        final String message;

        InvalidKeyException(String message) {
            super(message);
            this.message = message;
        }
    }

    /**
     * The lock covers only the checks and the thread start; the upload runs on a new thread for
     * each call, so concurrent complaints still upload in parallel.
     */
    public static synchronized void submitComplaint(final String text, final Bitmap screenshot, final String userId, final Handler.Callback callback) {

        // A null or empty text is rejected on the caller's thread with what 0 and "All fields
        // required", and nothing is sent.
        if(text == null) {
            if(null != callback) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "All fields required";
                callback.handleMessage(msg);
            }
            return;
        }

        if(text.isEmpty()) {
            if(null != callback) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = "All fields required";
                callback.handleMessage(msg);
            }
            return;
        }

        new Thread(new Runnable() {

            @Override
            public final void run() {

                // Without a screenshot these stay empty strings and are still sent as empty
                // fields.
                String base64 = "";
                String pHash = "";
                String aHash = "";

                if(null != screenshot) {

                    ImageHasher imageHasher = new ImageHasher();

                    pHash = imageHasher.perceptualHash(screenshot);

                    aHash = imageHasher.averageHash(screenshot);

                    // If Base64 encoding fails, the hashes are still sent along with an empty
                    // screenshot field.
                    try {

                        base64 = UrlUtils.encodeBase64(screenshot);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                JsonObject eventInfo = new JsonObject();

                eventInfo.addProperty("text", text);

                // userID is left out entirely when it is null rather than sent as a JSON null.
                if(null != userId) eventInfo.addProperty("userID", userId);

                eventInfo.addProperty("type", "complaint");
                eventInfo.addProperty("screenshot", base64);
                eventInfo.addProperty("pHash", pHash);
                eventInfo.addProperty("aHash", aHash);

                JsonObject body = null;

                // A JSONException while collecting device information ends the attempt and reports
                // what 0 with the exception text.
                try {
                    body = DeviceInfo.toJson(ValteVelSdk.getContext());
                } catch (JSONException e) {
                    e.printStackTrace();

                    if(null != callback) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = e.toString();
                        callback.handleMessage(msg);
                    }

                    return;
                }

                body.add("event", eventInfo);

                // s (32 characters) and iv (16 characters) are new for each call; the key is the
                // hash of a fixed prefix followed by s, and s and iv are sent in the pg-s and
                // pg-iv headers so the receiver can derive the same key.
                String s = CryptoUtils.randomString(32, false);
                String iv = CryptoUtils.randomString(16, true);
                String key = UrlUtils.hash("COMPLAINT_SALT_PLACEHOLDER" + s);
                String encrypted = "";

                // If encryption throws, the thread returns without invoking the callback, so the
                // caller receives no message in that case.
                try {
                    encrypted = CryptoUtils.encrypt(body.toString(), iv, key);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                RequestBody requestBody = RequestBody.create(
                        MediaType.b("application/json; charset=utf-8"), encrypted);

                // Each complaint builds a new service with its own client, dispatcher and thread
                // pool.
                ApiInterface apiService = ApiClient.createApiService(ApiInterface.class);
                Call<ResponseBody> call = apiService.complaints(iv, s, DeviceInfo.getBundleId(ValteVelSdk.getContext()), requestBody);
                // enqueue runs the request asynchronously, so the worker thread ends once it is
                // queued; the outcome arrives in one of the two methods below.
                call.enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // Any 2xx status counts as success (what 1); other statuses report what 0
                        // with "Not Successful", and the response body is not read.
                        if (response.isSuccessful()) {

                            if (null != callback) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "Successful";
                                callback.handleMessage(msg);
                            }

                        } else {

                            if (null != callback) {
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = "Not Successful";
                                callback.handleMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        if (null != callback) {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = t.toString();
                            callback.handleMessage(msg);
                        }
                    }
                });
            }
        }).start();
    }
}
