/*
 * Runs the first-launch setup: on a first run a 3-second splash gives way to a setup page whose
 * Start, Install and Open buttons are enabled in turn, and on later runs Activity_Home is started
 * at once. Start checks or requests the storage permission and, after a timed progress dialog,
 * enables Install. Install copies a bundled asset into app-specific external storage and loads an
 * interstitial. Open shows that interstitial, and its close or display failure opens the copied
 * file and clears the firstTime preference. A native ad, a full-screen ad shown on Start and
 * interstitial retries with backoff run beside this flow.
 */
package com.selretor.mcpeskins;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.gms.ads.MobileAds;

import interstitial.FullScreenAd;

import initialization.InitializationStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import adrequest.AdRequest;
import adrequest.LoadAdError;

/**
 * First-launch flow: a splash, then a setup page that copies a bundled pack into app-specific
 * external storage and opens it, with ads around each step. It is its own MaxAdListener for the
 * interstitial created in onInstallClicked.
 */
public class Activity_FirstLaunch extends AppCompatActivity implements MaxAdListener {
    /**
     * Count of consecutive interstitial load failures; it sets the backoff delay in onAdLoadFailed
     * and is reset to 0 in onAdLoaded.
     */
    private int retryCount;
    /**
     * The current interstitial; onInstallClicked replaces it on each click, and the retry
     * runnable, onAdHidden and showInterstitialAd all act on whatever instance it holds at that
     * moment.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Only null-checked, as a gate in showInterstitialAd; onAdLoaded sets it and nothing in this
     * class sets it back to null.
     */
    private MaxInterstitialAd readyInterstitialAd;
    /**
     * Last native ad received, kept so it can be destroyed when a newer one arrives or in
     * onDestroy.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Full-screen ad from the load callback in onCreate; null until that load succeeds and set
     * back to null if it fails, so onStartClicked shows it only when available.
     */
    private FullScreenAd admobAd;
    /**
     * Same object as this; used where code refers to the activity, including inside anonymous
     * listener classes where this names the listener.
     */
    private final Activity_FirstLaunch activity = this;

    /**
     * Creates one loader bound to the nativeAdContainer view and starts a load; each successful
     * load swaps the container's content for the new ad view, while failures and clicks are
     * ignored.
     */
    private void loadNativeAd() {
        final FrameLayout nativeAdContainer = findViewById(ViewIds.nativeAdContainer);
        nativeAdLoader = new MaxNativeAdLoader("YOUR_NATIVE_AD_UNIT_ID", this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd ad) {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    // The previous ad is destroyed through the same loader before its reference is
                    // overwritten, since afterwards it could no longer be released.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(maxNativeAdView);

                final MaxNativeAd maxNativeAd = ad.getNativeAd();
                if (maxNativeAd != null) {
                    maxNativeAd.getMediaContentAspectRatio();
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // Native ad load failed
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Native ad clicked
            }
        });

        // Load a native ad
        nativeAdLoader.loadAd();
    }

    /**
     * Copies the asset named <package>.zip to <external files dir>/<package>.mcpack, then shows an
     * Installing dialog for 3 seconds before showInstallSuccess. Any exception, such as a missing
     * asset or a null external files directory, lands in the catch, so neither the dialog nor the
     * UI change happens.
     */
    private void copyAssetToStorage() {
        String sourceFileName = activity.getPackageName() + ".zip";
        String destinationFileName = activity.getPackageName() + ".mcpack";
        File externalFilesDir = getExternalFilesDir(null);
        AssetManager assetManager = getAssets();

        try {
            InputStream inputStream = assetManager.open(sourceFileName);
            Objects.requireNonNull(externalFilesDir);
            String outputPath = externalFilesDir.getAbsolutePath() + "/" + destinationFileName;
            OutputStream outputStream = new FileOutputStream(outputPath);

            // Copies in 1024-byte chunks, writing only bytesRead bytes each time, so a 2500-byte
            // asset is written as 1024, 1024 and 452 bytes before read returns -1.
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            inputStream.close();
            outputStream.flush();
            outputStream.close();
            Log.e("zzz", "tf sukses");
            // Reached only when the copy finished without an exception; the 3-second delay is
            // fixed and does not track any work.
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Installing...");
            progressDialog.setCancelable(true);
            progressDialog.show();
            new Handler().postDelayed(
                    () -> {
                        showInstallSuccess(progressDialog);
                    }, 3000);


        } catch (Exception e) {
        }
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE; onStartClicked calls it only on API 23 and above.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Final setup state: replaces the info text with usage notes, disables Install and enables
     * Open, so the next step is showing the interstitial.
     */
    private void showInstallSuccess(ProgressDialog pd) {
        pd.dismiss();
        TextView textView = findViewById(ViewIds.infoText);
        Button buttonInstall = findViewById(ViewIds.installButton);
        Button buttonOpen = findViewById(ViewIds.openButton);

        textView.setTextSize(14f);

        textView.setText("Install Success!\nPlay and Open with Minecraft\n" +
            "\nNote:\n- Change skin on Dressing Room\n" +
            "- Classic Skins > Equip");
        buttonInstall.setBackground(ContextCompat.getDrawable(activity, DrawableIds.drawableButtonDisabled));
        buttonInstall.setEnabled(false);

        buttonOpen.setBackground(ContextCompat.getDrawable(activity, DrawableIds.drawableButtonEnabled));
        buttonOpen.setEnabled(true);
    }

    /**
     * Callback for MobileAds.initialize; the initialization status is not used.
     */
    private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {
        // Empty method body
    }

    /**
     * Hides the splash layout and shows the setup layout; onCreate runs it 3 seconds after start
     * on a first run.
     */
    private void showSetupPage() {
        ConstraintLayout splashLayout = findViewById(ViewIds.splashLayout);
        ConstraintLayout setupLayout = findViewById(ViewIds.setupLayout);
        splashLayout.setVisibility(View.GONE);
        setupLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Dismisses the preparing dialog and moves to the ready-to-install state: Start disabled,
     * Install enabled, and the info text built from the app name resource. finishPreparingFiles
     * and the permission result apply the same change, looking the views up themselves.
     */
    private void showReadyToInstall(ProgressDialog pd, TextView textView, Button buttonStart, Button buttonInstall) {
        pd.dismiss();
        String appName = getResources().getString(StringIds.stringAppName);
        textView.setText(appName + " is ready to install");
        buttonStart.setBackground(ContextCompat.getDrawable(activity, DrawableIds.drawableButtonDisabled));
        buttonStart.setEnabled(false);

        buttonInstall.setBackground(ContextCompat.getDrawable(activity, DrawableIds.drawableButtonEnabled));
        buttonInstall.setEnabled(true);
    }

    /**
     * Hides the hint, then on API 23 and above either requests the storage permission or, when it
     * is already granted, shows a Preparing dialog for 5 seconds before showReadyToInstall.
     */
    private void onStartClicked(TextView textView, Button buttonStart, Button buttonInstall, View v) {
        TextView hintText = findViewById(ViewIds.hintText);
        hintText.setVisibility(View.GONE);

        // Below API 23 neither branch runs, so the buttons keep their state and only the
        // full-screen ad below can appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasStoragePermission()) {
                requestStoragePermission();
            } else {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Preparing files...");
                progressDialog.setCancelable(true);
                progressDialog.show();
                new Handler().postDelayed(
                        () -> {
                            showReadyToInstall(progressDialog, textView, buttonStart, buttonInstall);
                        }, 5000);
            }
        }
        // Shows the full-screen ad on every Start click once it has loaded; it is called right
        // away, while the 5-second dialog is still up or the permission request is pending.
        if (admobAd != null)
            admobAd.show(this);
    }

    /**
     * Install click: the pack is copied first, then a fresh interstitial is created and loaded.
     * Each click destroys and replaces interstitialAd, while readyInterstitialAd may still point
     * to an earlier instance.
     */
    private void onInstallClicked(View v) {
        // The copy runs first, so the file is already in place when a later onAdHidden opens it.
        copyAssetToStorage();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", activity);
        // This activity's MaxAdListener methods receive every event from the new instance.
        interstitialAd.setListener(activity);
        interstitialAd.loadAd();
    }

    /**
     * Calls showAd on the latest interstitialAd, but only once some interstitial has loaded.
     * Opening the file happens later, in onAdHidden, which a failed display calls too.
     */
    private void showInterstitialAd(View b) {
        if (readyInterstitialAd != null) {
            interstitialAd.showAd();
        }
    }

    /**
     * Target of the 2-second delay in requestStoragePermission; same UI change as
     * showReadyToInstall, with the views found by id.
     */
    private void finishPreparingFiles(ProgressDialog pd) {
        pd.dismiss();
        Log.e("errorCheck", "YES");
        TextView textView = findViewById(ViewIds.infoText);
        Button buttonStart = findViewById(ViewIds.startButton);
        Button buttonInstall = findViewById(ViewIds.installButton);
        String appName = getResources().getString(StringIds.stringAppName);
        textView.setText(appName + " is ready to install");
        buttonStart.setBackground(ContextCompat.getDrawable(activity, DrawableIds.drawableButtonDisabled));
        buttonStart.setEnabled(false);

        buttonInstall.setBackground(ContextCompat.getDrawable(activity, DrawableIds.drawableButtonEnabled));
        buttonInstall.setEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 112 is the request code passed by requestStoragePermission; other codes are ignored.
        if (requestCode == 112) {

            // Granted and denied results move the UI to the same ready-to-install state, so the
            // flow continues either way.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("errorCheck", "YES");
                TextView textView = findViewById(ViewIds.infoText);
                Button buttonStart = findViewById(ViewIds.startButton);
                Button buttonInstall = findViewById(ViewIds.installButton);
                String appName = getResources().getString(StringIds.stringAppName);
                textView.setText(appName + " is ready to install");
                buttonStart.setBackground(ContextCompat.getDrawable(activity, DrawableIds.drawableButtonDisabled));
                buttonStart.setEnabled(false);

                buttonInstall.setBackground(ContextCompat.getDrawable(activity, DrawableIds.drawableButtonEnabled));
                buttonInstall.setEnabled(true);
            } else {
                TextView textView = findViewById(ViewIds.infoText);
                Button buttonStart = findViewById(ViewIds.startButton);
                Button buttonInstall = findViewById(ViewIds.installButton);
                String appName = getResources().getString(StringIds.stringAppName);
                textView.setText(appName + " is ready to install");
                buttonStart.setBackground(ContextCompat.getDrawable(activity, DrawableIds.drawableButtonDisabled));
                buttonStart.setEnabled(false);

                buttonInstall.setBackground(ContextCompat.getDrawable(activity, DrawableIds.drawableButtonEnabled));
                buttonInstall.setEnabled(true);

            }
        }

    }

    /**
     * When the system says a rationale should be shown, the request is made again and the answer
     * moves the UI on. Otherwise the request is made and, 2 seconds later, the UI is moved on
     * whatever the user's answer.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Log.e("requestPermission", "YES");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    112);
            Log.e("requestPermission", "No");
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Preparing files...");
            progressDialog.setCancelable(true);
            progressDialog.show();
            // The permission result can apply the same UI change again after this timer, which
            // leaves the same state.
            new Handler().postDelayed(
                    () -> {
                        finishPreparingFiles(progressDialog);
                    }, 2000);
        }
    }

    /**
     * Marks an interstitial as ready for showInterstitialAd and ends the backoff sequence.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.e("MAX", "onAdLoaded");
        // Interstitial ad is ready to be shown
        // Reset retry attempt
        readyInterstitialAd = interstitialAd;
        retryCount = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    /**
     * Runs when the interstitial closes and, through onAdDisplayFailed, when it cannot be shown.
     * It reloads the interstitial for the next Open click, clears firstTime and opens the copied
     * pack with an ACTION_VIEW intent.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        Log.e("MAX", "onAdHidden");
        interstitialAd.loadAd();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // Cleared before opening, so the next onCreate starts Activity_Home; the catch sets it
            // back to true if opening fails, which brings the setup page back on the next launch.
            preferences.edit().putBoolean("firstTime", false).apply();
            File externalFilesDir = getExternalFilesDir(null);
            Objects.requireNonNull(externalFilesDir);
            String outputPath = externalFilesDir.getAbsolutePath() + "/" + activity.getPackageName() + ".mcpack";
            File file = new File(outputPath);

            // Create an Intent to open the file
            Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus .fileProvider and must match the app's
            // FileProvider declaration; a file outside the provider's configured paths makes this
            // throw into the catch.
            Uri fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", file);
            String mimeType = "application/octet-stream";
            openFileIntent.setDataAndType(fileUri, mimeType);

            // Lets the receiving app read the content URI without holding the storage permission
            // itself.
            openFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Start the Activity to open the file
            startActivity(openFileIntent);

        } catch (Exception e) {
            // Any failure, including no app handling the intent, restores firstTime so setup runs
            // again, and shows a toast.
            preferences.edit().putBoolean("firstTime", true).apply();
            Toast.makeText(activity, "Minecraft app not found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        Log.e("MAX", "onAdLoadFailed");
        // Interstitial ad failed to load
        // Retry with exponentially higher delays, up to a maximum delay of 64 seconds

        retryCount++;
        // The delay is 2^min(6, retryCount) seconds: the first failure waits 2 s, the third 8 s,
        // and the sixth and every later one 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Reloads whatever interstitialAd holds when the timer fires, which may be a newer
                // instance created by another Install click.
                interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.e("MAX", "onAdDisplayFailed");
        // Opens the pack and loads the next ad, as closing a shown ad does.
        onAdHidden(ad);
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    /**
     * Releases the native ad and its loader, then the interstitial, before the superclass
     * teardown.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        // nativeAdLoader is assigned in loadNativeAd, which onCreate calls, so it is non-null here
        // once onCreate has run.
        nativeAdLoader.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.layoutDialog);

        // The initialization callback does nothing, and the full-screen ad load below starts right
        // away rather than waiting for it.
        MobileAds.initialize(this, Activity_FirstLaunch::onMobileAdsInitialized);
        AdRequest admobRequest = new AdRequest.Builder().build();
        // The load result arrives asynchronously; admobAd stays null until onAdLoaded runs, so an
        // early Start click shows no ad.
        FullScreenAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", admobRequest, new interstitial.LoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                admobAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull FullScreenAd ad) {
                admobAd = ad;
            }
        });
        loadNativeAd();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing firstTime key counts as a first run; onAdHidden writes false once the pack has
        // been opened.
        boolean isFirstTime = preferences.getBoolean("firstTime", true);
        if (isFirstTime) {
            Log.d("Comments", "First time");
            new Handler().postDelayed(
                    () -> {
                        showSetupPage();
                    }, 3000);
        } else {
            Log.d("Comments", "NOT First time");
            // On later runs Activity_Home is started, and the setup views below are still wired up
            // in this activity.
            startActivity(new Intent(this, Activity_Home.class));
        }
        TextView textView = findViewById(ViewIds.infoText);
        String appName = getResources().getString(StringIds.stringAppName);
        textView.setText("Welcome to " + appName + "\nClick 'START' to begin installation");
        Button buttonStart = findViewById(ViewIds.startButton);
        Button buttonInstall = findViewById(ViewIds.installButton);
        Button buttonOpen = findViewById(ViewIds.openButton);
        // Start receives the views as arguments, while Install and Open are method references that
        // take only the clicked view.
        buttonStart.setOnClickListener(view -> onStartClicked(textView, buttonStart, buttonInstall, view));
        buttonInstall.setOnClickListener(this::onInstallClicked);
        buttonOpen.setOnClickListener(this::showInterstitialAd);
    }
}
