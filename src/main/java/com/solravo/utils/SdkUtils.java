/*
 * Runs the app's verification round trip. On first use it prepares a CAD work folder in the app
 * cache from bundled assets. Native code then builds a payload from the caller's device and code
 * parameters, which is wrapped as {"data": payload} JSON, posted to a native-supplied address, and
 * the reply text is handed back to native code. The other static methods read results held on the
 * native side, and the two Java checks combine them differently depending on AppUtil.isZh().
 */
package com.solravo.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.solravo.cad.BcCadInit;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SdkUtils extends BaseSoInitUtils {

    /**
     * Synchronous JSON POST helper that builds a new OkHttpClient for each call; execute() blocks
     * the calling thread until the reply arrives, so verify(...) blocks as well.
     */
    private static class HttpUtils {
        private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        public static Response post(String url, String json) throws IOException {
            RequestBody body = RequestBody.create(JSON, json);
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "application/json")
                    .post(body)
                    .build();
            // The Response is returned unread, and the caller reads its body.
            return client.newCall(request).execute();
        }
    }

    public static String verify(Context context, String appType, String language, long appVersion, int appChannel, String machineCode, String deviceBoundId, String registerCode, String intlCode, String sessionToken, String attach) {
        // Setup runs only while BcCadInit reports no initialisation, and the work folder path is
        // handed over only after all five assets are copied into it.
        if (!BcCadInit.isInit()) {
            File cadWorkFolderDir = new File(context.getCacheDir(), "CadWorkFolder");
            String workPath = cadWorkFolderDir.getAbsolutePath();
            Log.e("BB___CCC____", cadWorkFolderDir.getAbsolutePath());
            // Creates the folder first so the asset copies below have a target directory.
            if (!cadWorkFolderDir.isDirectory() || !cadWorkFolderDir.exists()) {
                cadWorkFolderDir.mkdirs();
            }
            AssetManager as = context.getAssets();
            AssetUtils.copyAssets(as, "adinit.dat", workPath, false);
            AssetUtils.copyAssets(as, "hztxt.shx", workPath, false);
            AssetUtils.copyAssets(as, "code2.txt", workPath, false);
            AssetUtils.copyAssets(as, "code1.txt", workPath, false);
            AssetUtils.copyAssets(as, "empty.dwg", workPath, false);
            BcCadInit.setWorkFolderPath(workPath);
        }
        // The native side builds the payload string from every caller parameter; Java never
        // inspects it.
        String verifyData = verifyParameter(context, appType, language, appVersion, appChannel, machineCode, deviceBoundId, registerCode, intlCode, sessionToken, attach);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("data", verifyData);
        String json = jsonObject.toString();
        // The default address comes from s1(); only an app whose package name matches the literal
        // below switches to s2().
        String url = s1();
        if ("zone.a.dimap".equals(context.getApplicationInfo().packageName)) {
            url = s2();
        }
        // If posting throws, response stays "" and that empty text is still passed to the native
        // verify.
        String response = "";
        try {
            Response response1 = HttpUtils.post(url, json);
            response1.headers();
            response = response1.body().string();
            // An empty reply body triggers exactly one retry at the s3() address, reusing the same
            // JSON.
            if (response.isEmpty()) {
                response1 = HttpUtils.post(s3(), json);
                response = response1.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resolves to the native single-argument overload, which turns the raw reply into the
        // returned string.
        return verify(response);
    }

    private static native String verifyParameter(Context context, String appType, String language, long appVersion, int appChannel, String machineCode, String deviceBoundId, String registerCode, String intlCode, String sessionToken, String attach);

    private static native String verify(String data);

    private static native String s1();

    private static native String s2();

    private static native String s3();

    public static native void tick();

    public static native long availableTime();

    public static native long availableTimeMax();

    public static native String vipInfo();

    public static native String attach();

    public static native BigInteger lastNetRequestTime();

    public static native BigInteger lastNetRequestSuccessTime();

    public static native boolean isVipValidate();

    public static native boolean isRegCodeValidate();   // 验激活码(注册码)

    public static native boolean isIntlCodeValidate();  // 验国际码 -- 仅限国外版

    /**
     * Either the code condition or VIP with time left is enough. Example: not Zh, registration
     * code valid, international code invalid, VIP valid but availableTime() is 0, which gives
     * false || (true && false) = false.
     */
    public static boolean isCodeOrVipValidate() {
        if (AppUtil.isZh()) {
            return isRegCodeValidate() // 国内版——'激活码'有效即可
                    || (isVipValidate() && availableTime() > 0); // 或'VIP账号'有效且有剩余时间
        } else {
            return (isRegCodeValidate() && isIntlCodeValidate()) // 国外版——需同时判断'国际码'和'激活码'是否有效
                    || (isVipValidate() && availableTime() > 0); // 或'VIP账号'有效且有剩余时间
        }
    }

    /**
     * Unlike isCodeOrVipValidate, VIP status and remaining time never count here; only the code
     * checks decide.
     */
    public static boolean isPadCodeValidate() {
        if (AppUtil.isZh()) {
            return isRegCodeValidate(); // 国内版——仅需判断'激活码'是否有效
        } else {
            return isRegCodeValidate() && isIntlCodeValidate(); // 国外版——需同时判断'国际码'和'激活码'是否有效
        }
    }
}
