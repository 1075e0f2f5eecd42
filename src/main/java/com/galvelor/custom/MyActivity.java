package com.galvelor.custom;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galvelor.city.GameAudio;
import com.galvelor.core.Refreshable;
import com.galvelor.footBall.GameEngine;
import com.galvelor.footBall.ResponseHandler;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;
import com.galvelor.menu.AdDialog;
import com.galvelor.menu.SmsPayDialog;
import com.galvelor.net.AdLoader;
import com.galvelor.net.ResponseListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Base activity: the one instance, the screen and back-buffer sizes, the exit dialog, the back key,
 * the ad loader and the purchase plumbing.
 */
public class MyActivity extends Activity implements ResponseListener {
    public static MyActivity instance;
    /** Display size in pixels; the back buffer is stretched to it. */
    public static float screenWidth, screenHeight;
    /** Fixed back-buffer (design) size, landscape. */
    public static float bufferWidth = 480, bufferHeight = 320;
    /** Display pixels per back-buffer pixel. */
    public static float scaleX, scaleY, bufferScaleX, bufferScaleY;
    public KeyguardManager keyguardManager;
    public Dialog noticeDialog;
    public boolean tapjoyEnabled;
    public AdLoader tapjoyHelper;
    /** Refreshed after a purchase; PurchaseCompleteRunnable clears it. */
    Refreshable callback;
    int lastMoneyDelta;
    Set<String> selectedIds = new HashSet<String>();
    private ActivityMessageHandler handler;

    public static MyActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        instance = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        scaleX = bufferScaleX = screenWidth / bufferWidth;
        scaleY = bufferScaleY = screenHeight / bufferHeight;
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        handler = new ActivityMessageHandler(this);
        LocaleConfig.init(this);
        // A later start in the same process replaces the finished activity that Util was loaded with.
        Util.activity = this;
        Util.assets = getAssets();
        noticeDialog = Util.createExitDialog(this);
        ResponseHandler.register(new BillingListener(this));
        // The ad loader needs LocaleConfig and Util ready; its answers come back through onResponse.
        tapjoyHelper = new AdLoader(this, this);
        tapjoyHelper.request((byte) 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Util.handleBackKey(keyCode);
        // Back only opens the exit dialog; letting it through would finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ends the frame loop and closes the activity; the process is left running.
     */
    public void exitApp() {
        GameEngine.running = false;
        // Stops the music: onPause and onStop that follow pause no screen.
        GameAudio.pauseMusic();
        // The process lives on, so a later start begins with no screen, as a new process does.
        GameEngine.state = 0;
        finish();
    }

    /**
     * Called on the loader's HTTP thread; the id is handed to the UI thread.
     */
    @Override
    public void onResponse(int id, Object obj) {
        handler.sendEmptyMessage(id);
    }

    /**
     * Runs on the UI thread. 104: the ad picture has arrived, so the ad is shown.
     */
    void dispatchAction(int action) {
        if (action == 104) {
            new AdDialog(this).show();
        }
    }

    void refresh() {
        if (callback != null) {
            callback.refresh();
        }
    }

    public void setCallback(Refreshable callback) {
        this.callback = callback;
    }

    /**
     * The SMS pay dialog hears its results through its order's listener, so nothing is kept here.
     */
    public void setFootBallListener(SmsPayDialog listener) {
    }

    static void logPurchaseState(String itemId, String state) {
        Log.i("Billing", itemId + ": " + state);
    }
}
