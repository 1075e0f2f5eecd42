package com.galvelor.custom;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.galvelor.core.BoardListener;
import com.galvelor.core.BoardModel;
import com.galvelor.core.Refreshable;
import com.galvelor.footBall.R;
import com.galvelor.game.view.Util;
import com.galvelor.menu.GuideTip;

/**
 * Base of the game's dialogs. The listener given to the constructor hears 0 when the dialog shows
 * and 1 when it closes; a dialog that hears 0 from a child of its own is active and ignores input.
 */
public abstract class BaseDialog extends Dialog implements View.OnTouchListener, View.OnClickListener,
        ByteListener, BoardListener, BoardModel {
    public MyActivity activity;
    /** Told when this dialog opens and closes; may be null. */
    protected ByteListener request;
    /** Refreshed by some dialogs when they close. */
    protected Refreshable callback;
    /** 0 while a tutorial runs in this dialog, 1 otherwise. */
    protected byte mode = 1;
    /** 0 while a child dialog is open over this one. */
    private byte state = 1;
    private BoundMessageHandler handler = new BoundMessageHandler(this);

    public BaseDialog(MyActivity activity, int theme, ByteListener listener) {
        super(activity, theme);
        this.activity = activity;
        this.request = listener;
        init();
    }

    public BaseDialog(MyActivity activity, ByteListener listener) {
        this(activity, R.style.translucentTop, listener);
    }

    /**
     * Loads the dialog's pictures and sizes its arrays; runs in the constructor.
     */
    public abstract void init();

    /**
     * Drops what init and onCreate hold; runs when the dialog closes.
     */
    public abstract void release();

    @Override
    protected void onStart() {
        super.onStart();
        if (request != null) {
            request.onByte((byte) 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Told before release, which may clear request.
        if (request != null) {
            request.onByte((byte) 1);
        }
        release();
    }

    @Override
    public void onByte(byte state) {
        this.state = state;
    }

    public boolean isActive() {
        return state == 0;
    }

    /**
     * Hands what to onProgress on the UI thread.
     */
    public final void postMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    protected void onProgress(int what) {
    }

    /**
     * Payment result: 0 paid, 1 to 3 failed.
     */
    public void onStateChanged(byte state) {
    }

    /**
     * Starts the step-by-step tutorial teachFlag in the MyAbsoluteLayout absLayoutId; its steps
     * come back through markCell and applyPath with requestCode.
     */
    public final void startRequest(int teachFlag, int requestCode, int absLayoutId) {
        GuideTip tip = new GuideTip(this, requestCode);
        tip.setStage(teachFlag);
        tip.attachToDialog(this, absLayoutId);
    }

    /**
     * Back opens the exit dialog, as on the screens; the dialog closes only through its own controls.
     */
    @Override
    public void onBackPressed() {
        Util.handleBackKey(KeyEvent.KEYCODE_BACK);
    }

    public void setCallback(Refreshable callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onSelect(byte move, int source) {
    }

    @Override
    public void onStateChange(int source, boolean isSelfMove) {
    }

    @Override
    public void applyPath(int src, int[] newPath) {
    }

    @Override
    public int lookupScore(int id, int color) {
        return 0;
    }

    @Override
    public void markCell(int id, byte value) {
    }
}
