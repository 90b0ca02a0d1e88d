package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

import initialization.InitializationStatus;

/** Stand-in for Google Mobile Ads (an ad service, not rebuilt here): initializing reports complete on the main thread. */
public class MobileAds {
    public static void initialize(Context context, Consumer<InitializationStatus> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.accept(new InitializationStatus()));
    }
}
