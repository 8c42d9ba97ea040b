/*
 * Splash screen that moves on after five seconds or when its layout is tapped, whichever comes
 * first. Both paths end in runActivityAndFinish, which opens Main if the agreement flag stored
 * under Agreement's keys is true and the Agreement screen if not, then closes this activity.
 */
package com.galvarix.FirstAid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class Title extends Activity  implements View.OnClickListener{

    // 타이틀 화면 자동 꺼짐 시간.    
    static final int TITLE_OFF_DELAY = 5 * 1000;
    
	// Timer.
    private CountDownTimer mTimer;
    
    // 타이틀 레이아웃
    private LinearLayout mLayout;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title);        

        mLayout = (LinearLayout) findViewById(R.id.layout_title);
        mLayout.setOnClickListener(this);
        
        // 새시작 위해 카운트 타이머 호출
        mTimer = new CountDownTimer(TITLE_OFF_DELAY,TITLE_OFF_DELAY) {
			@Override
			public void onFinish() {
				runActivityAndFinish();
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}         	
        }.start();
    }

    public void onDestroy() {
    	
    	// Cancelling here keeps a pending countdown from starting another screen after this one is
    	// gone.
    	if (mTimer!=null)
    		mTimer.cancel();    	
        super.onDestroy();
    }

	@Override
	public void onClick(View v) {
		// The timer is cancelled first so it cannot fire later and open the next screen a second
		// time.
		if (mTimer != null)
			mTimer.cancel();
		runActivityAndFinish(); 		
	}       
    
    /** 동의 했으면 true. */
    private boolean isAgree() {
    	// With no stored agreement value the result is false, so the agreement screen is shown.
    	SharedPreferences pref = getSharedPreferences(Agreement.APP_REGISTRY, MODE_PRIVATE);
    	if (pref != null)
    	    return pref.getBoolean(Agreement.KEY_AGREEMENT, false);
		return false;
    }
    
    /** 타이틀 화면 Out 애니메이션 */
    private void outAnimation() {
    	// Fades the layout with alpha_out and opens the next screen when the animation ends; if
    	// the layout is missing, it opens the next screen at once.
    	LinearLayout layout = (LinearLayout) findViewById(R.id.layout_title);
    	if (layout!=null) {
	        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
	        animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					runActivityAndFinish();				
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
	        layout.startAnimation(animation);
    	} else
    		runActivityAndFinish();
    }
    
    /** 계속 버튼 클릭시 다음 화면 Intent를 호출하고 종료한다. */
    private void runActivityAndFinish() {    	
    	Intent nextActivity;
    	
    	//Agreement창 동의 했을 경우
		
    	if (isAgree())
    		nextActivity = new Intent(this, Main.class);
    	else
    		nextActivity = new Intent(this, Agreement.class);
    	
    	// finish removes the splash from the back stack, so Back from the next screen does not
    	// return here.
    	startActivity(nextActivity);
        finish();
    }
}
