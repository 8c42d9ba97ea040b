/*
 * Shows a bundled HTML page about AEDs in a WebView and offers two buttons: one opens
 * AdultCPRList, the other UseAEDContents. Both listeners are attached once in onCreate, after the
 * views are looked up from the inflated layout.
 */
package com.galvarix.FirstAid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class AEDDefinition extends Activity
{
	WebView mWebview;
	Button mBtnCPR;
	Button mBtnAED;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aeddefinition);
		
		mWebview = (WebView) findViewById(R.id.webview);
		mWebview.loadUrl("file:///android_asset/AboutAED.html");
		
		mBtnCPR = (Button) findViewById(R.id.btn_adultcpr);
		mBtnAED = (Button) findViewById(R.id.btn_useaed);
		
		
		mBtnCPR.setOnClickListener(
			new View.OnClickListener(){
				public void onClick(View v) {
					// No CPR_MODE extra is set, so AdultCPRList falls back to its default of
					// NEWCPR_MODE.
					Intent intent =  new Intent(AEDDefinition.this,AdultCPRList.class);
					startActivity(intent);
				}
			}
		);
		
		mBtnAED.setOnClickListener(
			new View.OnClickListener(){

				public void onClick(View v) {
					Intent intent = new Intent(AEDDefinition.this,UseAEDContents.class);
					startActivity(intent);					
				}
				
			}
				
		);
		
	}
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
