// Stand-in for the payment SDK, which is not rebuilt here; every payment answers unpaid.
package com.standin;

import android.content.Context;

/**
 * Pays for a VIP plan.
 */
public class Billing {

    public interface Callback {
        void onResult(boolean paid);
    }

    public static void pay(Context context, long planId, Callback callback) {
        callback.onResult(false);
    }
}
