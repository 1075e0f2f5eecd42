/*
 * Serves as the entry activity. It installs the main layout, registers itself with SmsPayDialog,
 * builds the GameEngine at screen size and starts its loop. Lifecycle calls are forwarded to the
 * engine. onPause and onStop pause the current screen, onRestart resumes it, and onResume starts a
 * ResumeTask thread that resumes it once the lock screen allows input. When
 * LocaleConfig.umengEnabled is set, Umeng calls are also made on create, pause and resume.
 */
package com.galvelor.footBall;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.galvelor.menu.SmsPayDialog;
import com.galvelor.custom.MyActivity;
import com.galvelor.game.view.LocaleConfig;
import com.umeng.a.g;

/**
 *  入口类
 */
public  class MainActivity extends MyActivity  implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener{
    /**
     * Package-private, so that ResumeTask can reach the engine.
     */
    GameEngine gameLoop;
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.main);
        SmsPayDialog.mainActivity=this;
        gameLoop = new GameEngine(screenWidth, screenHeight, this);
       
        if(LocaleConfig.umengEnabled){
        
        	g.c(this);
            g.a(new UmengCallback(this));
            
            // The value read for "isOpen" is only printed, and only when it is not null.
            final String value = g.b(MainActivity.this, "isOpen");
            
            if (value != null) {
            	System.out.println(" \ufffd\ufffd\ufffd\u013f\ufffd\ufffd\ufffd   "+value);
			}
        }
        
        //真正的运行
        gameLoop.start();
    }

	protected void onPause() {
    	
		System.out.println("onPause");
        super.onPause();
        
         if(LocaleConfig.umengEnabled)g.a(MainActivity.this);
        
        gameLoop.pauseScreen();
    }

    protected void onDestroy() {
    	
        super.onDestroy();
        // The loop ends with the activity, and a recreated one starts its own in onCreate. An
        // activity destroyed only after a newer one has started leaves the newer one's loop alone.
        if(getInstance()==this)GameEngine.running = false;
    }
    protected void onRestart() {
    	  super.onRestart();
    	  
    	  // Android calls onResume after onRestart, so after a restart the screen is resumed here
    	  // and again by ResumeTask.
    	  gameLoop.resumeScreen();
    	  
    	  System.out.println("onRestart");
    }

    protected void onResume() {
    	
    	super.onResume();
    	if(LocaleConfig.umengEnabled)g.b(MainActivity.this);
    	
    	System.out.println("onResume");
    	new Thread(new ResumeTask(this)).start();	
    }
    protected void onStart() {
    	super.onStart();
    	System.out.println("onStart");
	}

	protected void onStop() {
		super.onStop();
		  // onPause runs before onStop, so the current screen receives pause twice.
		  gameLoop.pauseScreen();
		  System.out.println("onStop");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
		
	}


	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false reports the error as unhandled, so MediaPlayer then calls the completion
		// listener.
		return false;
	}



	 
}
