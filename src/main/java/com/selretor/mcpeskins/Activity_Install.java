/*
 * Shows one item's icon, title and description and downloads its file into the app's external
 * files directory, first showing a loaded interstitial when there is one. A native ad fills a
 * container, failed interstitial loads retry with growing delays, and the download button appears
 * after three seconds. startDownload checks the target path and fetches the file through the HTTP
 * client while updating size labels and a percentage bar. On completion it offers a dialog whose
 * Continue finishes the activity and opens the file by a FileProvider URI.
 */
package com.selretor.mcpeskins;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.material.textview.MaterialTextView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import httperror.ApiException;

public class Activity_Install extends androidx.appcompat.app.AppCompatActivity implements MaxAdListener {

    /**
     * Self reference for listeners and anonymous classes that need the activity as a Context or
     * MaxAdListener.
     */
    private final Activity_Install activity = this;
    private MaxInterstitialAd interstitialAd;
    private int retryCount;
    /**
     * Assigned only in onAdLoaded, so it stays null until the first interstitial load succeeds;
     * onInstallClicked uses that to decide whether to show an ad.
     */
    private MaxInterstitialAd loadedInterstitialAd;
    private File downloadedFile;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently on screen, kept so it can be destroyed when replaced or when the
     * activity is destroyed.
     */
    private MaxAd nativeAd;

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        Log.e("MAX", "onAdLoaded");
        loadedInterstitialAd = interstitialAd;
        // Resets the backoff so the next failure waits only 2 seconds again.
        retryCount = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        // No implementation
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        Log.e("MAX", "onAdHidden");
        // The download begins only after the ad is dismissed. This path, a failed display and the
        // no-ad path in onInstallClicked are the ways into startDownload.
        startDownload();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        // No implementation
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.e("MAX", "onAdLoadFailed");
        ++retryCount;
        // The delay doubles with each consecutive failure and is capped at 2^6 seconds: retryCount
        // 1 gives 2 s, 3 gives 8 s, and 6 or more gives 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
        // A Handler created with no arguments posts to the current thread's looper, so the reload
        // runs on that thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        Log.e("MAX", "onAdDisplayFailed");
        // Asks for a fresh ad for a later click, and the download proceeds without waiting for it.
        interstitialAd.loadAd();
        startDownload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.layoutInstall);

        Intent intent = getIntent();
        String judule = Objects.requireNonNull(intent.getExtras()).getString("judule");
        String icone = intent.getExtras().getString("icone");
        String deskripsine = intent.getExtras().getString("deskripsine");

        ImageView iconImage = findViewById(ViewIds.iconImage);
        // Picasso fetches the icon asynchronously and sets it on the image view when ready.
        Picasso.get().load(icone).into(iconImage);

        TextView titleText = findViewById(ViewIds.titleText);
        titleText.setText(judule);

        TextView descriptionText = findViewById(ViewIds.descriptionText);
        descriptionText.setText(deskripsine);

        loadNativeAd();

        interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", activity);

        // The activity itself receives the interstitial callbacks, which drive the retry backoff
        // and the calls to startDownload.
        interstitialAd.setListener(activity);
        interstitialAd.loadAd();

        ProgressBar progressBar = findViewById(ViewIds.progressBar);
        Button downloadButton = findViewById(ViewIds.downloadButton);

        // The button appears after a fixed 3000 ms whether or not the interstitial has loaded; a
        // click before any successful load skips the ad.
        new Handler().postDelayed(() -> hideProgress(progressBar, downloadButton), 3000);

        downloadButton.setOnClickListener(this::onInstallClicked);

        Button closeButton = findViewById(ViewIds.closeButton);
        closeButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            // Destroys the ad currently shown before destroying the loader itself.
            nativeAdLoader.destroy(nativeAd);
        }
        // nativeAdLoader and interstitialAd are both created in onCreate, so they are non-null
        // here.
        nativeAdLoader.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    private static void hideProgress(ProgressBar progressBar, Button downloadButton) {
        progressBar.setVisibility(View.GONE);
        downloadButton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The close button and the system back key both end up here, so both ask the HTTP client
        // to cancel its requests before the activity finishes.
        http.HttpClient.cancelAll();
        finish();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onInstallClicked(View view) {
        if (loadedInterstitialAd != null) {
            // The download then starts from the ad callbacks rather than from here.
            interstitialAd.showAd();
        } else {
            startDownload();
        }
    }

    private void loadNativeAd() {
        FrameLayout nativeAdContainer = findViewById(ViewIds.nativeAdContainer);
        nativeAdLoader = new MaxNativeAdLoader("YOUR_MAX_NATIVE_AD_UNIT_ID", this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd maxAd) {
                // Destroy old ad
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Store this ad as the current ad to be cleaned up later
                nativeAd = maxAd;

                // Add ad view to view
                nativeAdContainer.removeAllViews();
                // Clearing the container first keeps only the newest ad view on screen.
                nativeAdContainer.addView(nativeAdView);

                MaxNativeAd maxNativeAd = maxAd.getNativeAd();
                if (maxNativeAd != null) {
                    // Retrieve media content aspect ratio
                    maxNativeAd.getMediaContentAspectRatio();
                }
            }

            @Override
            public void onNativeAdLoadFailed(String s, MaxError maxError) {
                // No implementation
            }

            @Override
            public void onNativeAdClicked(MaxAd maxAd) {
                // No implementation
            }
        });

        nativeAdLoader.loadAd();
    }

    private void startDownload() {
        Toast.makeText(activity, "Downloading...", Toast.LENGTH_SHORT).show();

        // Get the file details from an intent
        Intent intent = getIntent();
        String judule = Objects.requireNonNull(intent.getExtras()).getString("judule");
        String file_url = Objects.requireNonNull(intent.getExtras()).getString("file_url");
        String extension = intent.getExtras().getString("extension");

        // getExternalFilesDir can return null when shared storage is unavailable; requireNonNull
        // turns that into an exception instead of a null directory.
        File downloadDir = Objects.requireNonNull(activity.getExternalFilesDir(null));
        // The file name comes from intent extras, so it is resolved and checked first; a name such
        // as "../x" would resolve outside downloadDir and is refused with the failure toast.
        if (!isInsideDir(downloadDir, new File(downloadDir, judule + "." + extension))) {
            Toast.makeText(activity, "Download Cancelled/Failed.\nPlease try again.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Define the views for download status
        MaterialTextView totalSizeText = findViewById(ViewIds.totalSizeText);
        MaterialTextView downloadedSizeText = findViewById(ViewIds.downloadedSizeText);
        ProgressBar progressBar = findViewById(ViewIds.downloadProgressBar);
        progressBar.setVisibility(View.VISIBLE);

        RelativeLayout progressLayout = findViewById(ViewIds.progressLayout);
        progressLayout.setVisibility(View.VISIBLE);

        Button downloadButton = findViewById(ViewIds.downloadButton);
        // Hiding the button stops a second download from starting while this one runs; onFailure
        // shows it again.
        downloadButton.setVisibility(View.GONE);

        // Progress callbacks drive the size labels and the bar. The success callback asks before
        // launching, and the failure callback shows a toast and the download button again.
        http.HttpClient.download(file_url, downloadDir.getAbsolutePath(), judule + "." + extension)
                .build()
                .asFile()
                .onProgress((progress, length) -> updateDownloadProgress(totalSizeText, downloadedSizeText, progressBar, progress, length))
                .execute(new httplistener.DownloadListener() {
                    @Override
                    public void onComplete() {
                        new AlertDialog.Builder(activity, StyleIds.styleAlertDialog)
                                .setTitle("Download Success!")
                                .setMessage("Continue and Launch via Minecraft.")
                                .setPositiveButton("Continue", (dialog, which) -> startInstall(judule, extension, dialog, which))
                                .setNegativeButton("Cancel", null)
                                .show();
                    }

                    private void startInstall(String judule, String extension, DialogInterface dialog, int which) {
                        // The activity finishes before the viewer starts, so returning from the
                        // viewer does not come back to this screen.
                        finish();
                        File downloadDir = Objects.requireNonNull(activity.getExternalFilesDir(null));
                        // Rebuilds the path the download wrote to; judule "name" and extension
                        // "ext" give downloadDir + "/name.ext".
                        String fileLocation = downloadDir.getAbsolutePath() + "/" + judule + "." + extension;
                        downloadedFile = new File(fileLocation);
                        // getUriForFile throws IllegalArgumentException unless this authority
                        // matches a FileProvider declared for the app whose paths cover
                        // downloadDir.
                        String contentProviderAuthority = getApplicationContext().getPackageName() + ".fileProvider";
                        Uri fileUri = FileProvider.getUriForFile(activity, contentProviderAuthority, downloadedFile);

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(fileUri, "application/octet-stream");
                        // setFlags replaces any existing flags, leaving only the read grant that
                        // lets the receiving app open the content URI.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(ApiException error) {
                        Toast.makeText(activity, "Download Cancelled/Failed.\nPlease try again.", Toast.LENGTH_SHORT).show();
                        progressLayout.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.VISIBLE);
                    }
                });
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling from passing as inside: "/data/files2/x" does
            // not start with "/data/files/".
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // Any failure while resolving paths counts as outside, so the download is refused.
            return false;
        }
    }

    private void updateDownloadProgress(MaterialTextView totalSizeText, MaterialTextView downloadedSizeText, ProgressBar progressBar, long progress, long length) {
        totalSizeText.setText(formatByteSize(length));
        downloadedSizeText.setText(formatByteSize(progress));
        // Rounds the percentage to the nearest whole number: 1 of 3 bytes gives 33.3 + 0.5,
        // truncated to 33, and 2 of 3 gives 66.7 + 0.5, truncated to 67.
        progressBar.setProgress((int) ((double) progress * 100 / length + 0.5));
    }

    private String formatByteSize(long bytes) {
        // Zero and negative sizes print "0 B"; this also keeps log10 away from non-positive input.
        if (bytes <= 0) return "0 B";
        String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // Counts whole steps of 1024 through logarithms: 1,500,000 bytes gives 6.176 / 3.010 =
        // 2.05, truncated to 2, which selects "MB".
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        // 1,500,000 / 1024^2 = 1.43, which the pattern prints with at most one decimal as "1.4
        // MB"; larger values get thousands separators.
        return new DecimalFormat("#,##0.#")
                .format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
