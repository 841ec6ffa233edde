/*
 * Hosts the main screen. Every second a java.util.Timer on a background thread hands drawing to
 * the UI thread, which repaints the clock face into a static bitmap when the minute changes,
 * layers the second hand on top and updates the ImageView. The activity binds the in-app billing
 * service to restore or buy a donation; a donation hides the donate text and skips interstitial
 * ads. It connects a Wearable GoogleApiClient on resume and sends the settings JSON to connected
 * wear nodes whenever a preference changes. The buttons open settings, sharing, the live wallpaper
 * picker and the purchase flow.
 */
package com.callanix.analogclockwidget.ui;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.callanix.analogclockwidget.Appanalogclock;
import com.callanix.analogclockwidget.R;
import com.callanix.analogclockwidget.service.MyWallpaperService;
import com.callanix.analogclockwidget.settings.ClockDialog;
import com.callanix.analogclockwidget.settings.ClockPainter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    InterstitialAd interstitialAd = null;
    private GoogleApiClient apiClient = null;
    /**
     * Base of the wear message path; onSharedPreferenceChanged appends "@" and the settings JSON
     * to it.
     */
    final String messagePath = "/message";
    FloatingActionButton shareButton;
    FloatingActionButton settingButton;
    private RelativeLayout rootLayout;
    private TextView donateText;
    private IInAppBillingService billingService;
    /**
     * On connect, a stored donation only hides the donate text; otherwise the owned purchases are
     * queried so an earlier donation can be restored.
     */
    ServiceConnection billingConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            billingService = IInAppBillingService.Stub.asInterface(binder);
            if (Appanalogclock.getInstance().getSettings().isDonated()) {
                donateText.setVisibility(View.INVISIBLE);
            } else {
                restorePurchases();
            }
        }
    };
    /*for clock set up*/
    ImageView clockImage;
    /**
     * These bitmaps are static, so they outlive the activity and are allocated only by the first
     * initViews; clockSize is the smaller display dimension at that moment.
     */
    static Bitmap faceBitmap;
    static Bitmap drawBitmap;
    static Canvas drawCanvas;
    static int clockSize;
    /**
     * Minute last painted into faceBitmap; -1 forces a repaint on the next tick.
     */
    int lastMinute = -1;
    private Runnable drawRunnable = new DrawRunnable();
    /**
     * Replaced on every initViews and cancelled in onDestroy.
     */
    static Timer timer;

    /**
     * Runs on the Timer thread, which must not touch views, so it only posts drawRunnable to the
     * UI thread.
     */
    class TickTask extends TimerTask {

        @Override
        public void run() {
            requestDraw();
        }
    }
    class DrawRunnable implements Runnable {

        @Override
        public void run() {
            drawClock();
        }
    }
    /**
     * Runs on a new thread because each await() blocks until the node list or a send completes.
     * Every connected node gets the message bytes at the given path, and apiClient must already be
     * built.
     */
    private void sendMessage(final String path, final String message) {
        new Thread(new Runnable() {
            public void run() {
                Log.e("GoogleApi", "Node:------" + message);
                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(apiClient).await();
                for (Node node : nodes.getNodes()) {
                    Log.e("GoogleApi", "Node:------" + node.getId());
                    Wearable.MessageApi.sendMessage(
                            apiClient, node.getId(), path, message.getBytes()).await();
                }
            }
        }).start();
    }
    private void initViews() {
        bindBillingService();
        donateText = (TextView) findViewById(R.id.tvDonate);
        rootLayout = (RelativeLayout) findViewById(R.id.relativeMain);
        // Changes to the package-named preferences reset lastMinute and push the settings to the
        // watch.
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);
         /*set up view*/
        /*start to init clock*/
        if (faceBitmap == null) {

            // faceBitmap holds the cached face, and drawBitmap receives the face plus the second
            // hand on each tick through drawCanvas.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            clockSize = Math.min(metrics.widthPixels, metrics.heightPixels);
            faceBitmap = Bitmap.createBitmap(clockSize, clockSize, Bitmap.Config.ARGB_8888);
            drawBitmap = Bitmap.createBitmap(clockSize, clockSize, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(drawBitmap);
        }
        clockImage = (ImageView) findViewById(R.id.imgAnalogClock);
        timer = new Timer();
        // The first tick fires at once (delay 0), then every 1000 ms at a fixed rate.
        timer.scheduleAtFixedRate(new TickTask(), 0, 1000);

        shareButton = (FloatingActionButton) findViewById(R.id.fabShare);
        settingButton = (FloatingActionButton) findViewById(R.id.fabSetting);
        shareButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        clockImage.setOnClickListener(this);
        donateText.setOnClickListener(this);
    }
    /**
     * Prefers the action that opens this service's wallpaper directly. If nothing handles it, the
     * code falls back to the generic live wallpaper chooser, and shows a toast when neither
     * resolves.
     */
    private void openWallpaperPicker(){
        Intent pickWallpaper = new Intent(getString(R.string.intentMainAction));
        if(pickWallpaper.resolveActivity(getPackageManager()) != null) {
            pickWallpaper.putExtra(getString(R.string.intentActionCompinent),
                    new ComponentName(this, MyWallpaperService.class));
            startActivity(pickWallpaper);
        }else{
            Intent intent = new Intent();
            intent.setAction(getString(R.string.intentLiveWallpaper));

            if(intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }else{
                Toast.makeText(this,getString(R.string.wallpaperSetActionError), Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Uses the same sizing as the wallpaper service: a percentage of the side minus 2 pixels, made
     * odd. For example, side 720 at size 80 gives 718 * 80 / 100 = 574, which is even, so 573 is
     * returned.
     */
    public int getClockSize(int squareSize) {
        int sizeMin = squareSize - 2;
        int value = Appanalogclock.getInstance().getSettings().getSize() * sizeMin / 100;
        if ((value & 0x01) == 0) {
            value -= 1;
        }
        return value;
    }
    private void drawClock() {
        /*get current time */
        Calendar calendar = Calendar.getInstance();
        boolean requestUI = false;
        // The face is repainted only on a minute change; requestUI records that the ImageView must
        // then be refreshed even when there is no second hand.
        if (calendar.get(Calendar.MINUTE) != lastMinute) {
            lastMinute = calendar.get(Calendar.MINUTE);
            ClockPainter.drawClockFace(getApplicationContext(), faceBitmap, getClockSize(clockSize));
            requestUI = true;
        }

        // drawBitmap is cleared and rebuilt every tick so the previous second hand position does
        // not remain.
        drawBitmap.eraseColor(Color.TRANSPARENT);
        ClockPainter.drawBitmapCentered(drawCanvas, faceBitmap);

        if (Appanalogclock.getInstance().getSettings().isSecondHand()) {
            ClockPainter.drawSecondHand(drawCanvas, getClockSize(clockSize));
            // With a second hand, the view is refreshed every tick; without one, it is refreshed
            // only when the face was repainted.
            clockImage.setImageBitmap(drawBitmap);
        } else if (requestUI) {
            clockImage.setImageBitmap(drawBitmap);
        }
        // The background color is reapplied every tick, so a changed setting shows up within a
        // second.
        rootLayout.setBackgroundColor(Appanalogclock.getInstance().getSettings().getBackgroundColor());

    }
    private void requestDraw() {
        runOnUiThread(drawRunnable);
    }
    /**
     * Shown from onBackPressed while no rating is stored. OK opens the store page, falling back to
     * the web page when no app handles market URIs, and stores rate "1" so the dialog stops
     * appearing. Cancel finishes the activity.
     */
    private void showRateDialog() {
        final ClockDialog dialog = new ClockDialog();
        dialog.setContext(this);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(getString(R.string.rta_dialog_message));

        dialog.setPositiveButton(getString(R.string.rta_dialog_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String appPackage = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackage)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
                }
                Appanalogclock.getInstance().getSettings().setRate("1");
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.rta_dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.this.finish();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Creates and loads a fresh InterstitialAd; on a load failure the listener calls this method
     * again, which creates another new ad object.
     */
    private void loadInterstitialAd(){

        String interstitialId = getResources().getString(R.string.intrestitialid);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(interstitialId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);


        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                loadInterstitialAd();
            }

            @Override
            public void b() {
                super.b();
            }
        });
    }
    /**
     * Binding is asynchronous: billingService stays null until billingConnection's
     * onServiceConnected runs.
     */
    private void bindBillingService() {
        Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billingIntent.setPackage("com.android.vending");
        bindService(billingIntent, billingConnection, BIND_AUTO_CREATE);
    }
    /**
     * Queries owned in-app items with API version 3. A non-empty purchase list marks the app as
     * donated, hides the donate text and returns true at the first item. An empty list clears the
     * donated flag and shows the text. Any exception, including one from a null billingService, is
     * logged and false is returned.
     */
    private boolean restorePurchases() {
        try {
            Bundle purchases = billingService.getPurchases(3, getPackageName(), "inapp", null);

            if (purchases.getInt("RESPONSE_CODE") == 0 /*OK*/) {
                ArrayList<String> ownedSkus = purchases.getStringArrayList(
                        "INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = purchases.getStringArrayList(
                        "INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = purchases.getStringArrayList(
                        "INAPP_DATA_SIGNATURE_LIST");
                String continuationToken = purchases.getString(
                        "INAPP_CONTINUATION_TOKEN");
                assert purchaseDataList != null;
                if(purchaseDataList.size()>0)
                {
                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String purchaseData = purchaseDataList.get(i);
                        String signature = signatureList.get(i);
                        String sku = ownedSkus.get(i);
                        Log.e("Item", sku + "----" + continuationToken);
                        Appanalogclock.getInstance().getSettings().setDonated(Boolean.valueOf(true));
                        donateText.setVisibility(View.INVISIBLE);
                        return true;
                    }
                }
                else
                {
                    Appanalogclock.getInstance().getSettings().setDonated(Boolean.valueOf(false));
                    donateText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e("Errorget",e.getMessage());
        }

        return false;
    }
    /**
     * Requests a buy intent for the donation item and starts it with request code 1001, which
     * onActivityResult handles. On any failure, for example before the service has connected,
     * billing is bound again so a later tap can work.
     */
    private void launchPurchase() {
        try{


            Bundle buyIntentBundle = billingService.getBuyIntent
                    (3, getPackageName(), "com.callanix.analogclockwidget.donation.to.remove.advertise",
                            "inapp", getPackageName());
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

            startIntentSenderForResult(pendingIntent.getIntentSender(),
                    1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                    Integer.valueOf(0));
        }catch (Exception e){
            e.printStackTrace();
            bindBillingService();
        }

    }
    private void showThankYouDialog() {
        final ClockDialog dialog = new ClockDialog();
        dialog.setContext(this);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(getString(R.string.thankyouPayment));

        dialog.setPositiveButton(getString(R.string.show_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    @Override
    public void onConnected(Bundle bundle) {
        Log.e("GoogleApi", "Connected");
    }
    @Override
    public void onConnectionSuspended(int i) {
        Log.e("GoogleApi", "Connection suspended");
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("GoogleApi", "Connection fail");
    }
    /**
     * Built in onCreate and connected in onResume; sendMessage depends on it.
     */
    public void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
    }
    /**
     * Handles the purchase result from launchPurchase. On RESULT_OK, the purchase JSON must
     * contain productId and purchaseToken, otherwise the JSONException is logged and the donated
     * flag is not set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    jo.getString("purchaseToken");
                    Log.e("MainActivity","You have bought the " + sku + ". Excellent choice,adventurer!");
                    Appanalogclock.getInstance().getSettings().setDonated(Boolean.valueOf(true));
                    donateText.setVisibility(View.INVISIBLE);
                    showThankYouDialog();
                }
                catch (JSONException e) {
                    Log.e("MainActivity Error","Failed to parse purchase data.");
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Users who have not donated see the interstitial if it has finished loading. While no rating
     * is stored, back shows the rate dialog instead of leaving; otherwise normal back navigation
     * runs.
     */
    @Override
    public void onBackPressed() {

        if(!Appanalogclock.getInstance().getSettings().isDonated()) {
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }
        if(Appanalogclock.getInstance().getSettings().getRate().equals(""))
        {
            showRateDialog();
        }
        else{
            super.onBackPressed();
        }
    }
    /**
     * Views are matched by identity against the fields assigned in initViews.
     */
    @Override
    public void onClick(View v) {

        if(v == settingButton){
            Intent settingIntent = new Intent(this, SettingActivity.class);
            startActivity(settingIntent);
        }
        else if(v == shareButton)
        {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, "Hey "
                    + getResources().getString(R.string.app_name)
                    + " fan! Please click on link below to install " + getResources().getString(R.string.app_name)
                    + " Android Mobile app " +
                    "https://play.google.com/store/apps/details?id="+ getPackageName());

            // finally start the sharing activity
            startActivity(Intent.createChooser(share, getResources().getString(R.string.app_name)));
        }
        else if(v == clockImage)
        {
            openWallpaperPicker();
        }
        else if(v == donateText)
        {
            launchPurchase();
        }
    }
    /**
     * Ads are initialized only for users who have not donated. initViews runs last because it
     * looks up the views that the immediate first timer tick and the billing callback use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        buildApiClient();
        if(!Appanalogclock.getInstance().getSettings().isDonated()) {
            MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.appid));
            loadInterstitialAd();
        }
        initViews();
    }
    @Override
    protected void onDestroy() {
        // Stops the Timer thread so it no longer posts draws after the activity is gone.
        timer.cancel();
        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        // billingService is set only in onServiceConnected, so a non-null value means the binding
        // has connected.
        if (billingService != null) {
            unbindService(billingConnection);
        }
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        // Connects on every resume if not already connected; the disconnect happens only in
        // onDestroy.
        if (apiClient != null && !apiClient.isConnected()) {
            apiClient.connect();
        }
        super.onResume();
    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        // Forces a face repaint on the next tick, then sends the current settings JSON to
        // connected wear nodes. The JSON is embedded after "@" in the message path, and the
        // package name is the payload.
        lastMinute = -1;
        sendMessage(messagePath+"@"+Appanalogclock.getInstance().getSettings().toJson(), getPackageName());
    }
}
