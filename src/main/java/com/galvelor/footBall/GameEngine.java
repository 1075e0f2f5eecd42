/*
 * Drives the game. A loop thread renders and ticks the current screen about every 60 ms, while
 * touch, pause and resume calls from the activity go to the same screen. The static state holds a
 * layout id that selects one of four GameLayer screens. While state is -1, each pass posts a
 * ViewSetupTask to the UI thread instead of ticking. switchScreen builds a screen and
 * releaseScreen drops one, both keyed by the same layout ids. setState keeps the previous state
 * and an argument alongside the new one. start() must be called after construction to begin the
 * loop.
 */
package com.galvelor.footBall;

import android.view.MotionEvent;
import android.view.View;

import com.galvelor.city.CityMenuScreen;
import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.city.LogoScreen;
import com.galvelor.city.MatchScreen;
import com.galvelor.city.MenuScreen;
import com.galvelor.custom.MyActivity;
import com.galvelor.effect.Sprite;
import com.galvelor.game.view.GameLayer;
import com.galvelor.game.view.GameSurface;
import com.galvelor.game.view.LocaleConfig;

public final class GameEngine extends GameSurface implements Runnable{

    /**
     * The flag is volatile, so the loop thread sees a stop set from the UI thread. It is static,
     * so one flag serves every engine.
     */
    public static volatile boolean running;
    
    // -1 表示尚未初始化视图
    public static int state,
    previousState,
    stateArg;
    
    private MyActivity activity;
    /**
     * frameDone is set after each full pass and cleared by requestFrame. A pass is skipped only
     * when frameDone and paused are both true.
     */
    private volatile boolean frameDone,paused;
    /**
     * 构造引擎
     * @param w
     * @param h
     */
    public GameEngine(float w, float h,MyActivity activity){
        super(w, h);
        this.activity = activity;
        GameLayer.initScreen((int)MyActivity.bufferWidth, (int)MyActivity.bufferHeight, LocaleConfig.localeIndex);
        GameSave.aging = true;
        GameData.loadAllInfo();
        GameData.loadTextResources();
        long time = GameSave.loadTimestamp("footBallTime");
		// A stored value of 0 leaves elapsedMs unchanged. A timestamp 1000 ms old gives an
		// elapsedMs of 1000.
		if(time!=0)
			GameSave.elapsedMs = System.currentTimeMillis()-time;
        Sprite.loadResources();
    }
    public final synchronized void start(){
    	// Starts in state -1 with the logo layout as the argument, so the first passes set up
    	// views on the UI thread.
    	setState(-1, R.layout.logo);
		// running is set before the thread starts, so the loop's first check passes.
		running = true;
    	(new Thread(this)).start();
    }
    private synchronized void postToUiThread(){
        // The task is posted again on every loop pass for as long as state stays -1.
        MyActivity.getInstance().runOnUiThread(new ViewSetupTask(this));
    }
    final synchronized void switchScreen(int screen){
        // An unknown id does nothing. Building a screen replaces any existing one for that id
        // without calling release on it.
        switch(screen){
            case R.layout.logo: logoScreen = new LogoScreen(this, activity);logoScreen.onSelect(screen);break;
            case R.layout.menu: menuScreen = new MenuScreen(this, activity);menuScreen.onSelect(screen);break;
            case R.layout.city: cityScreen = new CityMenuScreen(this, activity);cityScreen.onSelect(screen);break;
            case R.layout.game: gameScreen = new MatchScreen(this, activity);gameScreen.onSelect(screen);break;
        }
    }
    /**
     * 状态切换
     * @param newState
     */
    public final synchronized void setState(int newState, int arg){
        // previousState takes the old value before state is overwritten, so setState(x, a)
        // followed by setState(y, b) leaves previousState as x.
        stateArg = arg;
        previousState = state;
        state = newState;
    }
    public final void draw(javax.a.a.Graphics g){
        // The screen for the current state must already exist. State -1 draws nothing.
        switch(state){
            case R.layout.logo:  logoScreen.draw(g);break;
            case R.layout.menu:  menuScreen.draw(g);break;
            case R.layout.city: cityScreen.draw(g);break;
            case R.layout.game: gameScreen.draw(g);break;
        }
    }

    public final void togglePause() {
		// The toggle takes effect in the loop only after the current frame has finished.
		paused = !paused;
	}
    private GameLayer menuScreen;
    private GameLayer logoScreen;
    private GameLayer gameScreen;
    private GameLayer cityScreen;
    
    final synchronized void releaseScreen(int screen){
        switch(screen){
            // release() runs before the reference is dropped; System.gc() then hints that the
            // released screen can be collected.
            case R.layout.logo: logoScreen.release(); logoScreen=null;break;
            case R.layout.menu: menuScreen.release(); menuScreen=null;break;
            case R.layout.city: cityScreen.release(); cityScreen=null;break;
            case R.layout.game: gameScreen.release(); gameScreen=null;break;
        }
        System.gc();
    }
	/**
	 * Lets a paused loop run one more full pass.
	 */
	public final void requestFrame() {frameDone = false;}

    public void pauseScreen(){
    	
        // Only the current screen is paused. Screens for other states are left as they are.
        switch(state){
            case R.layout.logo: logoScreen.pause();break;
            case R.layout.menu: menuScreen.pause();break;
            case R.layout.city: cityScreen.pause();break;
            case R.layout.game: gameScreen.pause();break;
        }
    }
    public void resumeScreen(){
    	
        switch(state){
            case R.layout.logo: logoScreen.resume();break;
            case R.layout.menu: menuScreen.resume();break;
            case R.layout.city: cityScreen.resume();break;
            case R.layout.game: gameScreen.resume();break;
        }
    }
    public void onClick(View v) {
	}
    public boolean onTouch(View v, MotionEvent event){
        switch(state){
            case R.layout.logo:logoScreen.onTouch(v, event); break;
            case R.layout.menu:menuScreen.onTouch(v, event);break;
            case R.layout.city: cityScreen.onTouch(v, event);break;
            case R.layout.game: gameScreen.onTouch(v, event);break;
        }
        // Always reports the touch as consumed, even in state -1.
        return true;
    }
    public void run() {
    	long time;
		while (running) {
			// While paused with the frame done, the pass does nothing and the loop checks again
			// immediately.
			if (frameDone&&paused);
			else {
				time = System.currentTimeMillis();
				// The frame is rendered before the tick, so it shows what the previous tick left.
				render();
				switch (state) {

				case -1:
					postToUiThread();
					break;
				case R.layout.logo:
					logoScreen.tick();
					break;
				case R.layout.menu:
					menuScreen.tick();
					break;
				case R.layout.city:
					cityScreen.tick();
					break;
				case R.layout.game:
					gameScreen.tick();
					break;
				}
				time = System.currentTimeMillis() - time;
				// Pads each pass to 60 ms. A pass that took 25 ms sleeps 35 ms, about 16 passes a
				// second, and a pass over 60 ms does not sleep.
				if (time < 60) {
					try {

						Thread.sleep(60 - time);

					} catch (Exception e) {
						System.out.println("run exception " + e + " state=="
								+ state + " n==3");
					}
				}
				// The frame counts as done only after the pause, so requestFrame during a pass
				// does not add an extra one.
				frameDone = true;
			}
		}
	}
}
