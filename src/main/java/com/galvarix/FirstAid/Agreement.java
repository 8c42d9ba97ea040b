/*
 * Shows the terms page and records whether the user accepted it in the private preferences file
 * named by APP_REGISTRY, under KEY_AGREEMENT. onStart loads the page, labels the button from the
 * stored flag and installs its click handler. The first acceptance stores true and opens Main, and
 * every click closes this screen.
 */
package com.galvarix.FirstAid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class Agreement extends Activity
{
	private WebView mWebView;
	private Button mBtn;
	
	static final String KEY_AGREEMENT = "agreement";
	static final String APP_REGISTRY = "registry"; 
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement);
		
		mWebView = (WebView) findViewById(R.id.webview);
		mBtn = (Button) findViewById(R.id.btn_agreement);
		
		
		
	}
	
	
	@Override
	public void onStart()
	{
		super.onStart();
		// The page and button label are refreshed on each start, so the label follows the stored
		// flag when the screen comes back.
		mWebView.loadUrl("file:///android_asset/Agreement.html");
		
		if(isAgree()) 
		{
			mBtn.setText("약관에 동의 하였습니다. / 메뉴로 이동.");
		}
		else
			mBtn.setText("위의 내역에 동의합니다.");

		
		mBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(false == isAgree())
				{
					setAgree(true);
					
					Intent intent = new Intent(Agreement.this,Main.class);
					startActivity(intent);
				}
				
				finish();
			}
		});
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Returns false when nothing has been stored yet, so a fresh install starts as not agreed.
	 */
	public boolean isAgree()
	{
		SharedPreferences pref = getSharedPreferences(APP_REGISTRY, MODE_PRIVATE);
		if(pref != null) 
			return pref.getBoolean(KEY_AGREEMENT, false);
		return false;
	}
	
	public void setAgree(Boolean value) 
	{
		SharedPreferences pref = getSharedPreferences(APP_REGISTRY, MODE_PRIVATE);
		if(pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(KEY_AGREEMENT, value);
			// commit writes synchronously, so the flag is stored before Main is started.
			editor.commit();
		}
	}
}
