/*
 * Lists CPR steps in one of two sets, chosen by the CPR_MODE extra of the starting intent, and
 * opens a detail screen for the tapped step. onCreate reads the mode into mMode before setListItem
 * builds the CPRItem list, so the branch in setListItem and the target chosen on a tap both see
 * the same mode. Each CPRItem carries a display title, an explanation and an index. The adapter
 * draws rows from these items and, on a tap, passes the row's index to the detail screen under
 * KEY_LIST_INDEX.
 */
package com.galvarix.FirstAid;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdultCPRList extends ListActivity {
	ListView listView;
	
	/**
	 * Extra key under which the tapped item's index is sent to the detail activity.
	 */
	public static final String KEY_LIST_INDEX = "KEY_LIST_INDEX"; 
	
	/**
	 * Compared with Main.NEWCPR_MODE when building the list and with Main.ADULTCPR_MODE when a row
	 * is tapped.
	 */
	int mMode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adultcprlist);
		
		Intent intent = getIntent();
		// Without the extra the screen behaves as NEWCPR_MODE and shows the eight-item set.
		mMode = intent.getIntExtra(Main.CPR_MODE, Main.NEWCPR_MODE);
		setListItem();
		
	}
	
	/**
	 * The index given to each item is the value later sent to the detail screen, and it need not
	 * match the row position or the displayed number.
	 */
	private void setListItem() {
		ArrayList<CPRItem> mCPRItem = new ArrayList<CPRItem>();
		
		// In this set the indexes follow detail order rather than list order: the third row,
		// titled with "3", carries index 6, and the sixth row, numbered "6", carries index 12.
		if(mMode == Main.NEWCPR_MODE)
		{
			CPRItem mCPRItem1 = new CPRItem("1", getResources().getString(R.string.new_home),  getResources().getString(R.string.new_home_explain), 1);
			CPRItem mCPRItem2 = new CPRItem("2", getResources().getString(R.string.help119),  getResources().getString(R.string.help119_explain), 2);
			CPRItem mCPRItem6 = new CPRItem("3", getResources().getString(R.string.chestpress), getResources().getString(R.string.new_chestpress_explain), 6);
			CPRItem mCPRItem4 = new CPRItem("4", getResources().getString(R.string.airway),  getResources().getString(R.string.airway_explain), 3);
			CPRItem mCPRItem7 = new CPRItem("5", getResources().getString(R.string.new_rescue),  getResources().getString(R.string.rescue_explain), 5);
			CPRItem mCPRItem8 = new CPRItem(null, getResources().getString(R.string.paitent),  getResources().getString(R.string.paitent_explain), 7);
			CPRItem mCPRItem10 = new CPRItem(null, getResources().getString(R.string.haimirich),  getResources().getString(R.string.haimirich_explain), 10);
			CPRItem mCPRItem11 = new CPRItem("6", getResources().getString(R.string.repeat), getResources().getString(R.string.repeat_explain), 12);
			
			mCPRItem.add(mCPRItem1);
			mCPRItem.add(mCPRItem2);
			mCPRItem.add(mCPRItem6);
			mCPRItem.add(mCPRItem4);
			mCPRItem.add(mCPRItem7);
			mCPRItem.add(mCPRItem11);
			mCPRItem.add(mCPRItem8);
			mCPRItem.add(mCPRItem10);
			
		}
		else
		{
			CPRItem mCPRItem1 = new CPRItem("1", getResources().getString(R.string.home),  getResources().getString(R.string.home_explain), 1);
			CPRItem mCPRItem2 = new CPRItem("2", getResources().getString(R.string.help119),  getResources().getString(R.string.help119_explain), 2);
			CPRItem mCPRItem3 = new CPRItem("3", getResources().getString(R.string.airway),  getResources().getString(R.string.airway_explain), 3);
			CPRItem mCPRItem4 = new CPRItem("4", getResources().getString(R.string.breath),  getResources().getString(R.string.breath_explain), 4);
			CPRItem mCPRItem5 = new CPRItem("5", getResources().getString(R.string.rescue),  getResources().getString(R.string.rescue_explain), 5);
			CPRItem mCPRItem6 = new CPRItem("6", getResources().getString(R.string.chestpress), getResources().getString(R.string.chestpress_explain), 6);
			CPRItem mCPRItem7 = new CPRItem("7", getResources().getString(R.string.rescueandbreath),  getResources().getString(R.string.rescueandbreath_explain), 12);
			CPRItem mCPRItem8 = new CPRItem(null, getResources().getString(R.string.paitent),  getResources().getString(R.string.paitent_explain), 7);
			CPRItem mCPRItem9 = new CPRItem(null, getResources().getString(R.string.rest),  getResources().getString(R.string.rest_explain), 8);
			CPRItem mCPRItem10 = new CPRItem(null, getResources().getString(R.string.haimirich),  getResources().getString(R.string.haimirich_explain), 10);
			
			mCPRItem.add(mCPRItem1);
			mCPRItem.add(mCPRItem2);
			mCPRItem.add(mCPRItem3);
			mCPRItem.add(mCPRItem4);
			mCPRItem.add(mCPRItem5);
			mCPRItem.add(mCPRItem6);
			mCPRItem.add(mCPRItem7);
			mCPRItem.add(mCPRItem8);
			mCPRItem.add(mCPRItem9);
			mCPRItem.add(mCPRItem10);
		}
		
		CPRItemAdapter mAdapter = new CPRItemAdapter(this,R.layout.adult_cpr_listitem,mCPRItem);
		setListAdapter(mAdapter);
	}

	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Row model whose title is fixed at construction and read by the adapter; the index is read
	 * only when the row is tapped.
	 */
	class CPRItem
	{
		String title;
		String explain;
		String number;
		
		int index;
		
		/**
		 * Rows built with a null number, such as those with index 7, 8 and 10, keep their plain
		 * title.
		 */
		public CPRItem(String number, String t, String e, int index) {
			// Numbered steps get their number prefixed to the title
			if(number!=null)
				title = number + t;
			else
				title = t;
			explain = e;
			this.index = index;
		}
		
		public String getTitle() { return title; }
		
		public int getIndex() { return index; }
		
		public String getExplain() { return explain; }
		
	}
	
	private class CPRItemAdapter extends ArrayAdapter<CPRItem> {
	    private ArrayList<CPRItem> items;

	    public CPRItemAdapter(Context context, int textViewResourceId, ArrayList<CPRItem> items) {
	            super(context, textViewResourceId, items);
	            this.items = items;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	            View v = convertView;
	            // A recycled row is reused as is; only a missing row is inflated from the item
	            // layout.
	            if (v == null) {
	                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                v = vi.inflate(R.layout.adult_cpr_listitem, null);
	            }
	            CPRItem ci = items.get(position);
	            if (ci != null) {
	                    TextView tt = (TextView) v.findViewById(R.id.toptext);
	                    TextView tb = (TextView) v.findViewById(R.id.bottomtext);
	                    // Either text view may be absent from the layout, and a missing one is
	                    // skipped.
	                    if (tt != null) {
	                          tt.setText(ci.getTitle());                            
	                    }
	                    if(tb != null){
	                          tb.setText(ci.getExplain());
	                    }
	            }
	            
	            // The item is stored on the row view so the click handler recovers it from the
	            // tapped view rather than from the position.
	            v.setTag(ci);
	            
	            // The click listener is set on the list each time a row is drawn, and each call
	            // replaces the previous listener with an equivalent one.
	            listView = getListView();
	            
	            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            		
	            		CPRItem cpritem  = (CPRItem) view.getTag();

	            		Intent intent;
	            		// Only ADULTCPR_MODE opens AdultCPRContents; NEWCPR_MODE and any other
	            		// value open NewCPR.
	            		if(mMode == Main.ADULTCPR_MODE)
	            			intent =  new Intent(AdultCPRList.this,AdultCPRContents.class);
	            		else
	            			intent =  new Intent(AdultCPRList.this,NewCPR.class);
	            		
	            		// The item's index is sent, not the row position; a tap on the first row
	            		// sends 1 in both modes.
	            		intent.putExtra(KEY_LIST_INDEX, cpritem.getIndex() ); 
	            		startActivity(intent);
	            	}
	            });
	            
	            return v;
	    }
	}

	
}
