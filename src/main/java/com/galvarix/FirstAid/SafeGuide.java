/*
 * Shows a list of eight safety guide topics and sends each tap to SafeGuidePage, which displays a
 * bundled HTML page. The first five topics open a dialog of sub-items taken from string array
 * resources, and the chosen row becomes the page index. The last three topics go straight to index
 * 0. Topic and index are passed as int extras, under keys that must match the ones SafeGuidePage
 * reads. The row adapter uses the same position boundary to mark which topics have a dialog.
 */
package com.galvarix.FirstAid;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SafeGuide extends ListActivity {
	
	ArrayList<String> list = null;
	public final String NATURE = "자연재난 길잡이";
	public final String HUMAN = "인적재난 길잡이";
	public final String SOCIAL = "사회적재난 길잡이";
	public final String LIFE = "생활안전 길잡이";
	public final String SAFEKOREA = "민방위 경보";
	public final String AID = "응급처치요령";
	public final String FIREENGINE = "소방차 길터주기";
	public final String FIRE = "소화기사용법";
	
	public final String INDEX = "index";
	public final String SUBJECT = "subject";
	
	/**
	 * Each number is both a list position and the subject sent to SafeGuidePage, which adds one to
	 * build the file name; for example, AID_GUIDE 5 loads files named Group06_*.
	 */
	public final int NATURE_GUIDE = 0;
	public final int HUMAN_GUIDE = 1;
	public final int SOCIAL_GUIDE = 2;
	public final int LIFE_GUIDE = 3;
	public final int SAFEKOREA_GUIDE=4;
	public final int AID_GUIDE = 5;
	public final int FIREENGINE_GUIDE = 6;
	public final int FIRE_GUIDE = 7;
	
	public final String SUB_LIST = "세부항목선택";
	public final String CANCEL = "취소";
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safeguide);
        
        // Clicks are dispatched by row position alone, so these adds must follow the order of the
        // *_GUIDE numbers; reordering them would open the wrong guide.
        list = new ArrayList<String>();
        list.add(NATURE);
        list.add(HUMAN);
        list.add(SOCIAL);
        list.add(LIFE);
        list.add(SAFEKOREA);
        list.add(AID);
        list.add(FIREENGINE);
        list.add(FIRE);
        SafeGuideListAdapter mArrayAdapter = new SafeGuideListAdapter(SafeGuide.this,R.layout.safeguideitemlist,list);
		ListView lv = getListView();
		lv.setAdapter(mArrayAdapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView parent, View view, int position, long id){
				// Positions 0 to 4 have sub-items and open the dialog with their array resource,
				// positions 5 to 7 open their page directly, and any other position does nothing.
				switch(position){
				//체크한 항목에 관하여, 선택된 item을 받아와서 다음 액티비티의 내용을 설정한다.
				case NATURE_GUIDE:
					setDialog(R.array.safeguide_group1_list,NATURE_GUIDE);
					break;
				case HUMAN_GUIDE:
					setDialog(R.array.safeguide_group2_list,HUMAN_GUIDE);
					break;
					
				case SOCIAL_GUIDE:
					setDialog(R.array.safeguide_group3_list,SOCIAL_GUIDE);				
					break;
				case LIFE_GUIDE:
					setDialog(R.array.safeguide_group4_list,LIFE_GUIDE);
					break;
				case SAFEKOREA_GUIDE:
					setDialog(R.array.safeguide_group5_list,SAFEKOREA_GUIDE);
					break;
				case AID_GUIDE:
					Intent intent = new Intent(SafeGuide.this, SafeGuidePage.class);
					intent.putExtra(SUBJECT,AID_GUIDE);
					intent.putExtra(INDEX,0);					
					startActivityForResult (intent, 0); 
					break;	
				case FIREENGINE_GUIDE:
					Intent intent2 = new Intent(SafeGuide.this, SafeGuidePage.class);
					intent2.putExtra(SUBJECT,FIREENGINE_GUIDE);
					intent2.putExtra(INDEX,0);	
					startActivityForResult (intent2, 0); 
					break;
				case FIRE_GUIDE:
					Intent intent3 = new Intent(SafeGuide.this, SafeGuidePage.class);
					intent3.putExtra(SUBJECT,FIRE_GUIDE);
					intent3.putExtra(INDEX,0);
					startActivityForResult (intent3, 0); 
					break;	
				default:
					break;
				}
			}

		});
    }
    
    //리스트 선택시 보여주는 세부항목 대화상자
    public void setDialog(int iItemsId,int iSubject){
    	// A new dialog is built on each tap; the array resource supplies its rows.
    	new AlertDialog.Builder(this)
			.setTitle(SUB_LIST)
			.setItems(iItemsId, new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(SafeGuide.this, SafeGuidePage.class);
					intent.putExtra(SUBJECT,iSubject);
					// which is the zero-based row in the array, and SafeGuidePage turns it into a
					// one-based two-digit suffix, so row 0 loads ..._01.html.
					intent.putExtra(INDEX,which);					
					startActivityForResult (intent, 0); 
				}
			}).setNeutralButton(CANCEL, new DialogInterface.OnClickListener() { 
				// Nothing is started here; the button only closes the dialog, which an AlertDialog
				// button does by itself.
				public void onClick(DialogInterface dialog, int which) { 					
				} 
			}).show();
    	
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    }
    
    /**
     * Draws each topic row from the safeguideitemlist layout, with the topic text and a trailing
     * icon.
     */
    private class SafeGuideListAdapter extends ArrayAdapter<String>{
		 
		 private ArrayList<String> items;
		 
		 public SafeGuideListAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
            super(context, textViewResourceId, items);
            this.items = items;
		 }
	    
		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
			 View v = convertView;
			 // Only a fresh row is inflated, and a recycled one is reused; either way its text and
			 // icon are set again below, so nothing carries over from another position.
			 if (v == null) {
				 LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 v = vi.inflate(R.layout.safeguideitemlist, null);
			 }
			 String item = items.get(position);
			 if (item != null) {
				 TextView textView = (TextView) v.findViewById(R.id.list_text);
                 ImageView imgView = (ImageView)v.findViewById(R.id.list_btn);
                 if (textView != null) {
                           textView.setText(item);                            
                                                     
                 }
                 if(imgView !=null){
                	 // 세부항목 대화상자가 있는 항목에만 더보기 아이콘 표시
                	 if(position < AID_GUIDE){
                		 imgView.setImageResource(android.R.drawable.ic_menu_more);
                		 imgView.setVisibility(View.VISIBLE);
                	 }
                	 else
                		 imgView.setVisibility(View.INVISIBLE);
                 } 
			 } 
			 return v; 
		 }
		 
	 }

}
