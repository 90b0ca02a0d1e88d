/*
 * Shows the main screen: a toolbar with a navigation drawer, a banner ad, and a list fetched as
 * JSON from a URL built from the package name. A successful response fills an AppItem list for
 * AppListAdapter and, in the same loop, six parallel string lists; tapping a row reads those lists
 * at its adapter position and passes them as extras to Activity_Html. The drawer opens instruction
 * and privacy screens, the store page, a share chooser or an exit dialog, which the back button
 * also shows. A static progress dialog covers the fetch.
 */
package com.selretor.mcpeskins;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Objects;

import httperror.ApiException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import httplistener.ResponseListener;

public class Activity_Home extends AppCompatActivity {
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private RecyclerView recyclerView;

    /**
     * Adapter position of the last tapped row, set in the touch listener before the detail screen
     * is started.
     */
    private int selectedPosition;

    /**
     * Row view under the latest intercepted touch, or null when the touch falls between rows.
     */
    private View pressedView;

    /**
     * Static, so it is shared by every instance; onDestroy drops it.
     */
    private static ProgressDialog loadingDialog;
    /**
     * Parallel lists filled by parseContentList: the same index in each, and in the adapter's
     * data, refers to the same JSON element, and the touch listener relies on that to build its
     * extras.
     */
    private ArrayList titles, extensions, fileUrls, htmlFiles, icons, descriptions;
    private final Activity_Home activity = this;
    /**
     * Banner created in loadBannerAd and destroyed in onDestroy.
     */
    private MaxAdView adView;

    /**
     * Builds the exit dialog: EXIT calls onExitConfirmed, which ends every activity in this task,
     * and RATE APP opens the store page through openRatePage.
     */
    private AlertDialog createExitDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        // Set the options for the dialog
        dialogBuilder.setPositiveButton("EXIT", this::onExitConfirmed)
                .setNegativeButton("RATE APP", this::openRatePage)
                .create();

        return dialogBuilder.create();

    }

    /**
     * Creates the banner with the adaptive_banner extra parameter, places it in the container
     * view, then starts its load.
     */
    private void loadBannerAd() {
        adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", activity);
        adView.setExtraParameter("adaptive_banner", "true");
        FrameLayout adViewContainer =  findViewById(ViewIds.adViewContainer);
        adViewContainer.addView(adView);
        adView.loadAd();

    }

    // Contents
    private void fetchContentList() {
        // The failure callback dismisses this dialog and shows No data; a response goes to
        // showContentList, which dismisses it only when the response reports success.
        showLoading(this);
        http.HttpClient.get("https://raw.githubusercontent.com/example-user/example-repo/main/"+ activity.getPackageName() +".json")
                .build().asString().execute(new ResponseListener() {
                    @Override
                    public void onFailure(ApiException e) {
                        Log.d("Error", "");
                        e.printStackTrace();
                        dismissLoading();
                        Toast.makeText(activity, "No data", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d("OK", response);
                        showContentList(response);
                    }
                });

    }

    /**
     * Returns the num field of the response as the error text, or No data when the body is not
     * JSON or has no num key.
     */
    private String parseErrorMessage(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            return jsonObject.getString("num");
        } catch (JSONException e) {
            e.printStackTrace();
            return "No data";
        }
    }

    /**
     * Returns AppItem objects for the adapter and appends to the parallel lists, but only when
     * info equals success. A JSONException, such as an element missing one of the keys, is printed
     * and ends the loop, so items from earlier elements are still returned; with three elements
     * and the second lacking file_url, one item comes back.
     */
    private ArrayList parseContentList(String response) {
        ArrayList data = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            Log.e("getInfo", response);
            if (jsonObject.getString("info").equals("success")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    AppItem item = new AppItem();
                    JSONObject itemJson = jsonArray.getJSONObject(i);
                    // The item description comes from typeMCPE, while the descriptions list takes
                    // deskripsine.
                    item.setTitle(itemJson.getString("judule"));
                    item.setDescription(itemJson.getString("typeMCPE"));
                    item.setIconUrl(itemJson.getString("icone"));

                    titles.add(itemJson.getString("judule"));
                    extensions.add(itemJson.getString("extension"));
                    fileUrls.add(itemJson.getString("file_url"));
                    htmlFiles.add(itemJson.getString("html_file"));
                    descriptions.add(itemJson.getString("deskripsine"));
                    icons.add(itemJson.getString("icone"));
                    data.add(item);


                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * True only when the body parses as JSON and info is success; optString yields an empty string
     * for a missing key, so a body without info gives false. A num of 0 is only logged.
     */
    private boolean isResponseSuccess(String response) {

        Log.d("CHECK", response);
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (response.contains("\"num\":0")) {
                Log.d("CHECK", "no result");
            }
            return jsonObject.optString("info").equals("success");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Tries the store app's market URI first and falls back to the web page when no activity
     * handles it.
     */
    private void openRatePage(final DialogInterface dialog, final int which) {
        final String packageName = activity.getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + packageName)));
        } catch (final ActivityNotFoundException unused) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * On success dismisses the loading dialog and installs a new adapter with a vertical
     * LinearLayoutManager; otherwise only a toast with the num value appears and the cancelable
     * loading dialog stays up.
     */
    private void showContentList(String response) {
        if (isResponseSuccess(response)) {
            dismissLoading();
            ArrayList listData = parseContentList(response);
            AppListAdapter conAdap = new AppListAdapter(this, listData);
            recyclerView.setAdapter(conAdap);
            RecyclerView.LayoutManager lm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(lm);
        } else {
            Toast.makeText(this, parseErrorMessage(response), Toast.LENGTH_SHORT).show();
            Log.e("getInfo", parseErrorMessage(response));
        }

    }

    /**
     * Dismisses the dialog if it is showing and always drops the reference, so that a cancelled
     * dialog is not kept for the next showLoading call.
     */
    private static void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the static dialog when one exists and shows it again if hidden; ProgressDialog.show
     * both creates and displays a new one.
     */
    private static void showLoading(Context context) {
        try {
            if (loadingDialog == null) {
                loadingDialog = ProgressDialog.show(context, "Loading...", "Please Wait...");
                loadingDialog.setCancelable(true);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles drawer selections by id, closes the drawer afterwards and always returns true, so
     * every item, unknown ids included, is reported as handled.
     */
    public boolean onDrawerItemSelected(MenuItem item) {
        int selectedItemId = item.getItemId();

        // Handle the selected drawer item
        if (selectedItemId == ViewIds.menuInstruction) {
            // Open the instruction_activity activity
            startActivity(new Intent(this, Activity_Instruction.class));
        } else if (selectedItemId == ViewIds.menuPrivacy) {
            // Open the privacy_activity activity
            startActivity(new Intent(this, Activity_Privacy.class));
        } else if (selectedItemId == ViewIds.menuRate) {
            // Open the Google Play Store page for your app
            try {
                // Same market-then-web fallback as openRatePage.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        } else if (selectedItemId == ViewIds.menuShare) {
            // Share app with friends using text ad
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.stringAppName));
            // The share text is the app name followed by the store link for this package.
            String shareMessage = getString(StringIds.stringAppName) + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } else if (selectedItemId == ViewIds.menuExit) {
            // Show the exit_dialog dialog
            AlertDialog exitDialog = createExitDialog();
            exitDialog.show();
        }

        // Close the drawer
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always asks through the exit dialog.
        AlertDialog exitDialog = createExitDialog();
        exitDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Keeps the drawer toggle in step with the new configuration.
        drawerToggle.onConfigurationChanged(configuration);
    }

    /**
     * Order matters: toolbar and drawerLayout are assigned before createDrawerToggle reads them,
     * and the six lists are created before fetchContentList, whose response fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.layoutMain);
        loadBannerAd();

        toolbar = findViewById(ViewIds.toolbar);

        setSupportActionBar(toolbar);
        // Throws if no action bar is set, which setSupportActionBar above provides.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        drawerLayout = findViewById(ViewIds.drawerLayout);
        drawerToggle = createDrawerToggle();

        NavigationView navigationView = findViewById(ViewIds.navigationView);
        navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);

        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();
        drawerLayout.addDrawerListener(drawerToggle);

        titles = new ArrayList<>();
        extensions = new ArrayList<>();
        fileUrls = new ArrayList<>();
        htmlFiles = new ArrayList<>();
        descriptions = new ArrayList<>();
        icons = new ArrayList<>();
        recyclerView = findViewById(ViewIds.recyclerView);
        fetchContentList();
        // Touches are intercepted here instead of per-row click listeners; the method always
        // returns false, so scrolling still reaches the RecyclerView.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // Only onSingleTapUp returns true, so the detector reports a handled event when a tap
            // is lifted, and that is when a row is opened.
            final GestureDetector gestureDetector = new GestureDetector(Activity_Home.this, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent motionEvent) {
                pressedView = rv.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if(pressedView != null && gestureDetector.onTouchEvent(motionEvent)){
                    // The position indexes the parallel lists directly, which relies on them
                    // following the adapter's order.
                    selectedPosition = rv.getChildAdapterPosition(pressedView);
                    Intent i = new Intent(activity, Activity_Html.class);
                    i.putExtra("judule", (String) titles.get(selectedPosition));
                    i.putExtra("extension", (String) extensions.get(selectedPosition));
                    i.putExtra("file_url", (String) fileUrls.get(selectedPosition));
                    i.putExtra("html_file", (String) htmlFiles.get(selectedPosition));
                    i.putExtra("deskripsine", (String) descriptions.get(selectedPosition));
                    i.putExtra("icone", (String) icons.get(selectedPosition));
                    startActivity(i);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (getIntent().getExtras() == null) {
            drawerToggle.syncState();
        }
    }

    @Override
    protected void onDestroy() {
        // adView is created in onCreate, so it is non-null here; the static loading dialog is
        // dismissed as well so it does not outlive this activity.
        adView.destroy();
        dismissLoading();
        super.onDestroy();
    }

    private void onExitConfirmed(final DialogInterface dialog, final int id) {
        // Finishes this activity and every activity below it in the same task.
        finishAffinity();
    }

    private  ActionBarDrawerToggle createDrawerToggle() {
        // Reads drawerLayout and toolbar, so it must be called after both are assigned; the two
        // string resources are the open and close descriptions the toggle takes.
        return new ActionBarDrawerToggle(this, drawerLayout, toolbar, StringIds.stringInstallTitle, StringIds.stringPrivacyTitle);
    }

}
