/*
 * Loads one bundled HTML guide into the WebView, choosing the file from the subject and index
 * extras that SafeGuide sends; both default to 0 when absent.
 */
package com.galvarix.FirstAid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class SafeGuidePage extends Activity {
	
	String url;
	WebView mWebView;
	
	public final String INDEX = "index";
	public final String SUBJECT = "subject";
	
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safeguidepage);
        
        Intent intent=getIntent();        
        int iSubject=intent.getIntExtra(SUBJECT, 0);
        int iIndex=intent.getIntExtra(INDEX, 0);        
        // Both values become one-based, and an index below 10 is padded with a zero; subject 5
        // with index 0 gives Group06_01.html, and index 11 gives Group06_12.html.
        iSubject=iSubject+1;
        iIndex=iIndex+1;

        mWebView = (WebView)findViewById(R.id.webview);
        if(10>iIndex)
        	url= "file:///android_asset/Group0"+iSubject+ "_0"+iIndex+".html";
        else
        	url= "file:///android_asset/Group0"+iSubject+ "_"+iIndex+".html";
        mWebView.loadUrl(url);
       
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    }
}
