/*
 * Presents the start menu as a four-row list and sends each tapped row to its screen. onCreate
 * wires the terms button to Agreement, records the display size in static fields, builds
 * MainListItem rows from string resources and installs DatalistAdapter, which picks an icon for
 * each row from the item's index. mListListener handles taps by list position, and the first row
 * also checks a stored flag to choose between NewCPR and the step list. Touch and scroll listeners
 * toggle the list's vertical scrollbar so it appears only during a touch drag.
 */
package com.galvarix.FirstAid;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Main extends ListActivity 
{
	ListView mListView;
	DatalistAdapter mListAdapter;
	
	Button mBtnAgreement;
	
	/**
	 * Intent extra key that AdultCPRList reads to choose which step list to show.
	 */
	public static final String CPR_MODE = "CPR_MODE";
	
	/**
	 * Written from the display metrics in each onCreate; stays 0 until a Main instance has been
	 * created.
	 */
	public static int deviceWidth = 0;
	public static int deviceHeight = 0;

	ArrayList<MainListItem> mMainListItem;
	
	/**
	 * Row identifiers. They equal the list positions because the rows are added in this order, and
	 * both the click switch and the icon switch rely on that.
	 */
	public static final int MAIN_LIST_ZERO = 0;
	public static final int MAIN_LIST_FIRST = 1;
	public static final int MAIN_LIST_SECOND = 2;
	public static final int MAIN_LIST_THIRD = 3;
	public static final int MAIN_LIST_FOURTH = 4;
	
	/**
	 * Values sent under CPR_MODE; AdultCPRList treats a missing extra as NEWCPR_MODE.
	 */
	public static final int ADULTCPR_MODE = 1;
	public static final int NEWCPR_MODE = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		mBtnAgreement = (Button) findViewById(R.id.btn_agree);
		mBtnAgreement.setOnClickListener(
			new View.OnClickListener(){

				public void onClick(View v) {
					Intent intent = new Intent(Main.this,Agreement.class );
					startActivity(intent);
				}
				
			}	
		);
		
		DisplayMetrics dm = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		deviceWidth = dm.widthPixels;
		deviceHeight = dm.heightPixels;
		
		mMainListItem = new ArrayList<MainListItem>();
		
		MainListItem mZeroItem = new MainListItem(MAIN_LIST_ZERO,R.string.main_list_zero_toptext,R.string.main_list_zero_bottomtext);
		MainListItem mFirstItem = new MainListItem(MAIN_LIST_FIRST,R.string.main_list_second_toptext,R.string.main_list_second_bottomtext);
		MainListItem mSecondItem = new MainListItem(MAIN_LIST_SECOND,R.string.main_list_third_toptext,R.string.main_list_third_bottomtext);
		MainListItem mThirdItem = new MainListItem(MAIN_LIST_THIRD,R.string.main_list_fourth_toptext,R.string.main_list_fourth_bottomtext);
		
		// Insertion order fixes each row's position, which mListListener maps to a screen.
		mMainListItem.add(mZeroItem);
		mMainListItem.add(mFirstItem);
		mMainListItem.add(mSecondItem);
		mMainListItem.add(mThirdItem);
		
		
		mListAdapter = new DatalistAdapter(this,R.layout.main_listitem,mMainListItem);
		setListAdapter(mListAdapter);
	
		mListView = getListView();
		mListView.setOnItemClickListener(mListListener);
		// The scrollbar is only shown while the list is touched or dragged
		mListView.setVerticalScrollBarEnabled(false);
		// Returning false leaves the event to the list, so scrolling and item clicks still work
		// while the scrollbar is switched.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int type = event.getAction();
				switch (type) {
					case MotionEvent.ACTION_DOWN:
						v.setVerticalScrollBarEnabled(true);
						break;
					case MotionEvent.ACTION_UP:
						v.setVerticalScrollBarEnabled(false);
						break;
					default:
						break;
				}
				return false;
			}
        });
		// Shows the scrollbar only while the user drags; a fling or the idle state hides it again,
		// and invalidate redraws the list so the scrollbar appears at once.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState){
                switch(scrollState){
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        view.setVerticalScrollBarEnabled(false);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        view.setVerticalScrollBarEnabled(true);
                        view.invalidate();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        view.setVerticalScrollBarEnabled(false);
                        break;
                }
            }
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount){
            }
        });
		
	}
	
	/**
	 * Reads the boolean under "read" from the same preferences file Agreement uses, giving false
	 * when nothing was stored.
	 */
	public boolean isRead()
	{
		SharedPreferences pref = getSharedPreferences(Agreement.APP_REGISTRY, MODE_PRIVATE);
		
		if( pref != null) {
			return pref.getBoolean("read", false);
		}
		
		return false;
	}
	
	/**
	 * Same lookup for "newcpr_read"; the result decides what the first menu row opens.
	 */
	public boolean isNewCPRRead()
	{
		SharedPreferences pref = getSharedPreferences(Agreement.APP_REGISTRY, MODE_PRIVATE);
		
		if( pref != null) {
			return pref.getBoolean("newcpr_read", false);
		}
		
		return false;
	}
	
	private AdapterView.OnItemClickListener mListListener = new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> av, View v, int index, long id) {
			
			// Switches on the tapped position: a tap on the third row gives 2 and opens SafeGuide,
			// and a position outside 0 to 3 does nothing.
			switch (index)
			{
			case MAIN_LIST_ZERO:
				{
					// Once the flag is set, this row opens the step list in NEWCPR_MODE; before
					// that, it opens NewCPR directly.
					if(isNewCPRRead()) {
						Intent intent =  new Intent(Main.this,AdultCPRList.class);
						intent.putExtra(CPR_MODE, NEWCPR_MODE);
						startActivity(intent);
					}
					else {
						Intent intent =  new Intent(Main.this,NewCPR.class);
						startActivity(intent);
					}
				}
				break;
			case MAIN_LIST_FIRST:
				{
					Intent intent =  new Intent(Main.this,UseAEDContents.class);
					startActivity(intent);
				}
				break;	
			case MAIN_LIST_SECOND:
				{
					Intent intent =  new Intent(Main.this,SafeGuide.class);
					startActivity(intent);
				}
				break;
			case MAIN_LIST_THIRD:
				{
					Intent intent =  new Intent(Main.this,CPRSong.class);
					startActivity(intent);
				}
				break;
			default:
				
				break;
			}
			
		}
		
	};

    /**
     * Adapter for the menu rows; it keeps the context to reach the inflater and keeps the same
     * list it hands to the superclass.
     */
    class DatalistAdapter extends ArrayAdapter<MainListItem> 
    {
    	
    	private ArrayList<MainListItem> mDataList;
    	
    	private Context mContext;
    
    	
    	public DatalistAdapter(Context context, int textViewResourceId,ArrayList<MainListItem> items) {
            super(context, textViewResourceId, items);
            mContext = context;
            mDataList = items;
    	}

        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	View view = convertView;
            // Only a missing row is inflated; recycled rows get their text and icon overwritten
            // below.
            if (view == null) {
                LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.main_listitem, null);
            }
            
            MainListItem item = mDataList.get(position);
            
            if (item != null) {
            	// The row layout must contain all three views, since they are used below without
            	// null checks.
            	TextView topText = (TextView)view.findViewById(R.id.mainlist_text_top);
                TextView bottomText = (TextView)view.findViewById(R.id.mainlist_text_bottom);
                ImageView symbolImage = (ImageView)view.findViewById(R.id.mainlist_icon_symbol);
                
                topText.setText(item.getTopText());
                bottomText.setText(item.getBottomText());

                // Icons follow the item's stored index, not the position, and an unknown index
                // gets the CPR icon.
                switch (item.getIndex())
                {
                case MAIN_LIST_ZERO:
                	symbolImage.setBackgroundResource(R.drawable.icon_cpr);
                	break;
                case MAIN_LIST_FIRST:
                	symbolImage.setBackgroundResource(R.drawable.icon_aed);
                	break;	
                case MAIN_LIST_SECOND:
                	symbolImage.setBackgroundResource(R.drawable.icon_road);
                	break;
                case MAIN_LIST_THIRD:
                	symbolImage.setBackgroundResource(R.drawable.icon_cprsong);
                	break;
            	default:
                	symbolImage.setBackgroundResource(R.drawable.icon_cpr);
            		break;
                }
            }
         
            return view;
        }
    	
    }
    
    /**
     * Menu row model holding two texts and the identifier used to choose the icon.
     */
    class MainListItem 
    {
    	private String mTopText;
    	private String mBottomText;
    	private int mIndex;
    
    	public MainListItem(int index, String topText,String bottomText)
    	{
    		mIndex = index;
    		mTopText = topText;
    		mBottomText = bottomText;
    	}
    	
		/**
		 * Resolves the two string resources at construction, so it must run while the enclosing
		 * Main can return resources, as it does in onCreate.
		 */
		public MainListItem(int index, int topText_String_id,int bottomText_String_id) 
		{
			mIndex = index;
			mTopText = Main.this.getString(topText_String_id);
    		mBottomText = Main.this.getString(bottomText_String_id);
		}

		public int getIndex() {
			return mIndex;
		}
        	
    	public String getTopText() {
			return mTopText;
		}



		public String getBottomText() {
			return mBottomText;
		}
    	
    }
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
}
