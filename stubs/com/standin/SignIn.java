// Stand-in for the WeChat and QQ sign-in SDKs, which are not rebuilt here; it hands back an auth code.
package com.standin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Sign-in with WeChat or QQ.
 */
public class SignIn {

    public interface Callback {
        void onCode(String platform, String code);
    }

    /**
     * Hands the platform's auth code to the callback; the code is the same on this device for the
     * same platform, so the backend answers the same user each time.
     */
    public static void auth(Context context, String platform, Callback callback) {
        SharedPreferences sp = context.getSharedPreferences("sign_in", Context.MODE_PRIVATE);
        String device = sp.getString("device", null);
        if (device == null) {
            device = UUID.randomUUID().toString();
            sp.edit().putString("device", device).apply();
        }
        callback.onCode(platform, platform + "-" + device);
    }
}
