/*
 * Runs a branching, page-by-page adult CPR guide in which each step is an int id that picks a
 * title, body text, image, question line and button set. onCreate takes the start step from the
 * launching intent, or from saved state after recreation, and renders it. Each button click
 * switches on mCurrentState to choose the next step. changeStateLeft or changeStateRight then
 * fills the hidden page of a two-page ViewFlipper and slides it into view. Some steps leave the
 * activity for the AED screen or for Main, and some store a "read" flag in shared preferences
 * through setRead.
 */
package com.galvarix.FirstAid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * Implementing OnClickListener lets one onClick serve the left, right and center buttons on both
 * flipper pages.
 */
public class AdultCPRContents extends Activity implements View.OnClickListener
{
	/**
	 * Preference key written by setRead and read by isRead, stored in the preferences file named
	 * by Agreement.APP_REGISTRY.
	 */
	public final static String KEY_READ = "read";
	/**
	 * Bundle key that carries mCurrentState across activity recreation, written in
	 * onSaveInstanceState and read back in onCreate.
	 */
	public final String BUNDLE_KEY_INDEX = "STATE_INDEX";
	
	/**
	 * Step ids. Values 1 to 12 index mUpString and mDownString and are the cases of every render
	 * and click switch, so each must stay below mIndexMax.
	 */
	public final static int CPR_GUIDELINE = 0;
	public final static int HOME = 1;
	public final static int HELP119 = 2;
	public final static int AIRWAY = 3;
	public final static int BREATH = 4;
	public final static int RESCUE = 5;
	public final static int CHESTPRESS = 6;
	public final static int PATIENT = 7;
	public final static int REST = 8;
	public final static int REAIRWAY = 9;
	public final static int RUNHAIMRICH = 10;
	public final static int HAIMRICH = 11;
	public final static int RESCUEANDBREATH = 12;
	
	/**
	 * Length of both string arrays. 13 gives slots 0 to 12, matching the highest id,
	 * RESCUEANDBREATH = 12, so adding a step id above 12 needs this raised or the array writes
	 * throw.
	 */
	private int mIndexMax = 13;
	
	/**
	 * View fields point at widgets of whichever flipper page is being filled. matchView sets them
	 * from the whole layout, and each changeState call repoints them to the other page, so after a
	 * transition they refer to the page just shown.
	 */
	private ImageView mImgView;
	private ImageView mQuestionIcon;
	private TextView mUpText;
	private TextView mDownText;
	private TextView mQuestionText;
	private Button mBtnLeft;
	private Button mBtnRight;
	private Button mBtnCenter;
	private WebView mWebview;
	
	/**
	 * Title and body strings indexed by step id, filled once by initCPRContents before any
	 * rendering.
	 */
	private String[] mUpString;
	private String[] mDownString;
	/**
	 * mFlipper is the per-page image slideshow. mFlipperLayout is the outer flipper whose two
	 * pages alternate on every step change.
	 */
	private ViewFlipper mFlipper;
	private ViewFlipper mFlipperLayout;
	private LinearLayout mBtnLeftLayout;
	private LinearLayout mBtnRightLayout;
	private LinearLayout mBtnCenterLayout;
	/**
	 * Starting step taken from the intent. It is used only when there is no saved state.
	 */
	private int mIndex;
	/**
	 * Step now on screen. Every click switch, runAni's cleanup and onSaveInstanceState read it.
	 */
	private int mCurrentState;
	/**
	 * Tells runAni whether to start the slideshow or to stop it and strip the images that
	 * setBodyImage added.
	 */
	private boolean bFlipping;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// Falls back to HOME when the launching intent carries no list index.
		mIndex = intent.getIntExtra(AdultCPRList.KEY_LIST_INDEX, HOME);
        
		// The layout must be inflated before matchView looks up views, and the strings must be
		// filled before setCPRContents reads them.
		setContentView(R.layout.adultcprcontents);
		matchView();
		initCPRContents();
		
		// A fresh launch shows the intent's step. A recreated activity shows the saved step
		// instead, even though the intent is still present.
		if( savedInstanceState == null )
		{
			setCurrentState(mIndex);
			setCPRContents(mIndex);
		}
		else
		{
			setCurrentState(savedInstanceState.getInt(BUNDLE_KEY_INDEX));
			setCPRContents(savedInstanceState.getInt(BUNDLE_KEY_INDEX));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outstate)
	{
		// Saves mCurrentState rather than mIndex, so after rotation the user is returned to the
		// step they reached, not the step they started on.
		outstate.putInt(BUNDLE_KEY_INDEX, getCurrentState());
		super.onSaveInstanceState(outstate);
	}
	
	@Override
	public void onClick(View v)
	{
		// Both pages use the same button ids, so a click from either page is routed by id alone.
		switch( v.getId() )
		{
		case R.id.cpr_btnLeft:
			onClickLeftBtn();
			break;
		case R.id.cpr_btnRight:
			onClickRightBtn();
			break;
		case R.id.cpr_btnCenter:
			onClickCenterBtn();
			break;
		default:
			break;
		}
	}

	//Left Button click
	public void onClickLeftBtn()
	{
		// The left button takes the "yes" or back branch. Moves forward to a new step use
		// changeStateLeft, and moves back to an earlier step use changeStateRight, so the slide
		// direction matches the direction of travel. PATIENT, HAIMRICH and RESCUEANDBREATH have no
		// case, and their left and right buttons are hidden by setVisibleButton.
		switch( getCurrentState() )
		{
		case HOME:
			changeStateLeft(PATIENT);
			break;
		case HELP119:
			changeStateRight(HOME);
			break;
		case AIRWAY:
			changeStateRight(HELP119);
			break;
		case BREATH:
			changeStateLeft(REST);
			break;
		case RESCUE:
			changeStateLeft(REAIRWAY);
			break;
		case CHESTPRESS:
			setFlipper(false);
			// Opens the AED screen and finishes this activity, so Back from there does not come
			// back to this step.
			Intent intent = new Intent(this, UseAEDContents.class);
			startActivity(intent);
			finish();
			break;
		case REST:
			changeStateRight(BREATH);
			break;
		case REAIRWAY:
			changeStateLeft(RUNHAIMRICH);
			break;
		case RUNHAIMRICH:
			changeStateRight(RESCUE);
			break;
		}
	}
	
	//Right Button Click
	public void onClickRightBtn()
	{
		// The right button follows the main path HOME, HELP119, AIRWAY, BREATH, RESCUE,
		// CHESTPRESS, RESCUEANDBREATH. REAIRWAY joins it again at CHESTPRESS, and RUNHAIMRICH
		// opens the HAIMRICH detail page.
		switch( getCurrentState() )
		{
		case HOME:
			changeStateLeft(HELP119);
			break;
		case HELP119:
			changeStateLeft(AIRWAY);
			break;
		case AIRWAY:
			changeStateLeft(BREATH);
			break;
		case BREATH:
			changeStateLeft(RESCUE);
			break;
		case RESCUE:
			changeStateLeft(CHESTPRESS);
			break;
		case CHESTPRESS:
			// The flag is cleared and runAni is called while the state is still CHESTPRESS, so
			// runAni stops the slideshow and removes the two images this step added. For example,
			// 3 children with removeViews(1, 2) leave only the first child. changeStateLeft must
			// come after this, because it changes the state and repoints mFlipper to the other
			// page.
			setFlipper(false);
			runAni(mFlipper);
			changeStateLeft(RESCUEANDBREATH);
			break;
		case REST:
			// Records that the guide was completed before closing and returning to whichever
			// screen launched this one.
			setRead(true);
			finish();
			break;
		case REAIRWAY:
			changeStateLeft(CHESTPRESS);
			break;
		case RUNHAIMRICH:
			changeStateLeft(HAIMRICH);
			break;
		}
	}
	
	public void onClickCenterBtn()
	{
		// The center button is visible only on PATIENT, HAIMRICH and RESCUEANDBREATH. The first
		// two return to the step that led to them.
		switch( getCurrentState() )
		{
		case PATIENT:
			changeStateRight(HOME);
			break;
		case HAIMRICH:
			changeStateRight(RUNHAIMRICH);
			break;
		case RESCUEANDBREATH:
			// Stops the slideshow and removes the one image RESCUEANDBREATH added
			// (removeViewAt(1)) while the state still reads RESCUEANDBREATH. It then marks the
			// guide read before leaving.
			setFlipper(false);
			runAni(mFlipper);
			setRead(true);
			Intent intent = new Intent(this, Main.class);
			// CLEAR_TOP closes any activities above an existing Main in the task, so the user
			// lands back on that Main.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 1);
			finish();
			break;
		}
	}
	
	/**
	 * Activity-wide lookups done once after inflation. Later changeState calls repoint these same
	 * fields to a specific page of mFlipperLayout.
	 */
	private void matchView()
	{
		mFlipperLayout = (ViewFlipper)findViewById(R.id.ViewFlipperLayout);
		mFlipper = (ViewFlipper)findViewById(R.id.viewFlipper);
		mUpText = (TextView)findViewById(R.id.cpr_title);
		mDownText = (TextView)findViewById(R.id.cpr_body);
		mImgView = (ImageView)findViewById(R.id.cpr_img);
		mBtnLeft = (Button)findViewById(R.id.cpr_btnLeft);
		mBtnRight = (Button)findViewById(R.id.cpr_btnRight);
		mQuestionIcon = (ImageView)findViewById(R.id.cpr_icon);
		mQuestionText = (TextView)findViewById(R.id.cpr_question);
		mBtnLeftLayout = (LinearLayout)findViewById(R.id.cpr_btnLeft_layout);
		mBtnRightLayout = (LinearLayout)findViewById(R.id.cpr_btnRight_layout);
		mBtnCenterLayout = (LinearLayout)findViewById(R.id.cpr_btnCenter_layout);
		mWebview = (WebView)findViewById(R.id.cpr_webview);
		mBtnCenter = (Button)findViewById(R.id.cpr_btnCenter);
		
		// Only the buttons found here get listeners now. The other page's buttons get theirs when
		// changeStateLeft or changeStateRight binds them.
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mBtnCenter.setOnClickListener(this);
	}

	/**
	 * The state is set first because setCPRContents and runAni read it. The method picks the page
	 * not on screen (child 1 if 0 is shown, else child 0), rebinds every view field inside it,
	 * renders the step there, then flips to it. With two children showNext wraps, so pages simply
	 * alternate: shown 0 means fill 1 and show 1, and the next call fills 0.
	 */
	private void changeStateRight(int index)
	{
		setCurrentState(index);
		int curIndex = mFlipperLayout.getDisplayedChild();
		View view;
		if( curIndex == 0 )
			view = mFlipperLayout.getChildAt(1);
		else
			view = mFlipperLayout.getChildAt(0);
		
		mUpText = (TextView)view.findViewById(R.id.cpr_title);
		mImgView = (ImageView)view.findViewById(R.id.cpr_img);
		mDownText = (TextView)view.findViewById(R.id.cpr_body);
		mWebview = (WebView)view.findViewById(R.id.cpr_webview);
		mFlipper = (ViewFlipper)view.findViewById(R.id.viewFlipper);
		mQuestionIcon = (ImageView)view.findViewById(R.id.cpr_icon);
		mQuestionText = (TextView)view.findViewById(R.id.cpr_question);
		mBtnLeft = (Button)view.findViewById(R.id.cpr_btnLeft);
		mBtnRight = (Button)view.findViewById(R.id.cpr_btnRight);
		mBtnCenter = (Button)view.findViewById(R.id.cpr_btnCenter);
		mBtnLeftLayout = (LinearLayout)view.findViewById(R.id.cpr_btnLeft_layout);
		mBtnRightLayout = (LinearLayout)view.findViewById(R.id.cpr_btnRight_layout);
		mBtnCenterLayout = (LinearLayout)view.findViewById(R.id.cpr_btnCenter_layout);
		
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mBtnCenter.setOnClickListener(this);
		
		setCPRContents(getCurrentState());
		
		// The animations are set before showNext so they apply to this flip. The push_right pair
		// is used for moves back to an earlier step.
		mFlipperLayout.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		mFlipperLayout.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		mFlipperLayout.showNext();
	}
	
	/**
	 * Same page swap as changeStateRight but with the push_left animations, used for forward
	 * moves. The binding code is duplicated, so a new view field must be rebound in both methods.
	 */
	private void changeStateLeft(int index)
	{
		setCurrentState(index);
		int curIndex = mFlipperLayout.getDisplayedChild();
		View view;
		if( curIndex == 0 )
			view = mFlipperLayout.getChildAt(1);
		else
			view = mFlipperLayout.getChildAt(0);
		
		mUpText = (TextView)view.findViewById(R.id.cpr_title);
		mImgView = (ImageView)view.findViewById(R.id.cpr_img);
		mDownText = (TextView)view.findViewById(R.id.cpr_body);
		mWebview = (WebView)view.findViewById(R.id.cpr_webview);
		mFlipper = (ViewFlipper)view.findViewById(R.id.viewFlipper);
		mQuestionIcon = (ImageView)view.findViewById(R.id.cpr_icon);
		mQuestionText = (TextView)view.findViewById(R.id.cpr_question);
		mBtnLeft = (Button)view.findViewById(R.id.cpr_btnLeft);
		mBtnRight = (Button)view.findViewById(R.id.cpr_btnRight);
		mBtnCenter = (Button)view.findViewById(R.id.cpr_btnCenter);
		mBtnLeftLayout = (LinearLayout)view.findViewById(R.id.cpr_btnLeft_layout);
		mBtnRightLayout = (LinearLayout)view.findViewById(R.id.cpr_btnRight_layout);
		mBtnCenterLayout = (LinearLayout)view.findViewById(R.id.cpr_btnCenter_layout);
		
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mBtnCenter.setOnClickListener(this);
		
		setCPRContents(getCurrentState());
		
		mFlipperLayout.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		mFlipperLayout.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
		mFlipperLayout.showNext();
	}
	
	/**
	 * With the flag set, the inner flipper cycles every 2500 ms with fades. With it cleared, the
	 * slideshow stops and the extra images are removed by position according to the current state:
	 * two for CHESTPRESS, one for RESCUEANDBREATH. Callers must therefore run it before changing
	 * the state.
	 */
	private void runAni(ViewFlipper mflipper)
	{
		if( mflipper != null )
		{
			if( getFlipper() )
			{
				// The fade animations are set after startFlipping and take effect on the next
				// automatic flip.
				mflipper.setFlipInterval(2500);
				mflipper.startFlipping();
				mflipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
				mflipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
			}
			else
			{
				mflipper.stopFlipping();
				if( CHESTPRESS == getCurrentState() )
				{
					mflipper.removeViews(1, 2);
				}
				else if( RESCUEANDBREATH == getCurrentState() )
				{
					mflipper.removeViewAt(1);
				}
			}
		}
	}
	
	public void setFlipper(boolean value)
	{
		bFlipping = value;
	}
	
	public boolean getFlipper()
	{
		return bFlipping;
	}
	
	public void setCurrentState(int index)
	{
		mCurrentState = index;
	}
	
	public int getCurrentState()
	{
		return mCurrentState;
	}
	
	public void initCPRContents()
	{
		// Both arrays are sized by mIndexMax, and each id's string is written at its own slot.
		mUpString = new String[mIndexMax];
		mDownString = new String[mIndexMax];
		
		mUpString[HOME] = "의식확인 방법";				//1
        mUpString[HELP119] = "119신고 및 도움요청";		//2
        mUpString[AIRWAY] = "기도유지";					//3
        mUpString[BREATH] = "호흡확인 / 10초 이내";		//4
        mUpString[RESCUE] = "구조호흡 2회 실시";		//5
        mUpString[CHESTPRESS] = "흉부압박 30회 실시";   //6
        mUpString[PATIENT] = "환자에게 문의";			//7
        mUpString[REST] = "측와위 자세 / 휴식자세";  	//8
        mUpString[REAIRWAY] = "재 기도 개방 구조호흡 2회 실시";       //9
        mUpString[RUNHAIMRICH] = "하임리히법 시행/복부 밀어내기";   //10
        mUpString[HAIMRICH] = "하임리히법";			//11
        mUpString[RESCUEANDBREATH] = "구조호흡 2회, 호흡확인 실시";    //12
        
        // Exactly 1024x600 in either orientation gets body text without manual line breaks. Every
        // other size gets text with embedded \n breaks. setText colours fixed character ranges of
        // these strings, so any edit that moves characters moves the highlighted words.
        if( (Main.deviceWidth == 1024 && Main.deviceHeight == 600)
	        || (Main.deviceWidth == 600 && Main.deviceHeight == 1024) )
        {
	        mDownString[HOME] = "환자의 어깨를 가볍게 치며, 큰소리로 \"여보세요, 괜찮으세요\"라고 불러봅니다.";
	        mDownString[HELP119] = "환자가 반응이 없으면,주변 사람에게 119에 신고해 달라고 부탁합니다.\n신고내용: 환자의 위치, 전화번호, 환자상태 및 발생상황";
	        mDownString[AIRWAY] = "한 손으로 이마를 뒤로 젖히고, 다른 손으로는 턱(뼈)을 90도 들어 올립니다.";
	        mDownString[BREATH] = "환자가 숨을 쉬는지 5~10초 정도 확인합니다.\n\n1. 가슴을 눈으로 보고,\n2. 숨소리를 귀로 듣고,\n3. 숨결을 뺨으로 느끼고,";
	        mDownString[RESCUE] = "기도를 개방한 상태로 1초간 숨을 불어넣으며 가슴상승을 눈으로 확인합니다.";
	        mDownString[CHESTPRESS] = "양 유두 사이 가슴중앙을 4~5cm의 깊이로 분당 100회의 속도로 30회 압박합니다.\n\n*흉부압박 중단 시간은 10초 입니다.";
	        // PATIENT and HAIMRICH have empty bodies because setText shows a WebView page for them
	        // instead of text.
	        mDownString[PATIENT] = "";
	        mDownString[REST] = "환자의 맥박과 호흡이 돌아온 경우에는 휴식자세(측와위 자세)를 취해줍니다.";
	        mDownString[REAIRWAY] = "다시 기도를 개방한 상태로 1초간 숨을 불어넣으며 가슴상승을 눈으로 확인합니다.";
	        mDownString[RUNHAIMRICH] = "구조호흡이 실패하였다면 환자의 기도가 막힌 상태일 수 있으므로, 하임리히법을 실시합니다.\n\n* 복부를 5회 밀쳐올려 흉강의 내압을 이용,이물질을 밖으로 밀어내 줍니다.";
	        mDownString[HAIMRICH] = "";
	        mDownString[RESCUEANDBREATH] = "흉부압박을 30회 하였으면, 바로 구조호흡 2회 실시합니다.\n\n이런 방법으로 흉부압박과 구조호흡을 5회 반복하고, 호흡을 확인 합니다. 만약 호흡과 맥박이 없다면, 119 구급대원이 도착할 때까지 계속 반복합니다.";
        }
        else
        {
	        mDownString[HOME] = "환자의 어깨를 가볍게 치며, \n큰소리로 \"여보세요, 괜찮으세요\"라고 불러봅니다.";
	        mDownString[HELP119] = "환자가 반응이 없으면,\n주변 사람에게 119에 신고해 달라고 부탁합니다.\n ● 신고내용: 환자의 위치, 전화번호,\n ● 환자상태 및 발생상황";
	        mDownString[AIRWAY] = "한 손으로 이마를 뒤로 젖히고,\n다른 손으로는 턱(뼈)을 90도 들어 올립\n니다.";
	        mDownString[BREATH] = "환자가 숨을 쉬는지 5~10초 정도 확인\n합니다.\n\n1. 가슴을 눈으로 보고,\n2. 숨소리를 귀로 듣고,\n3. 숨결을 뺨으로 느끼고,";
	        mDownString[RESCUE] = "기도를 개방한 상태로 1초간 숨을 불어넣으며 가슴상승을 눈으로 확인\n합니다.";
	        mDownString[CHESTPRESS] = "양 유두 사이 가슴중앙을\n4~5cm의 깊이로 분당 100회의 속도로\n30회 압박합니다.\n\n*흉부압박 중단 시간은 10초 입니다.";
	        // The second set of bodies, for every size other than 1024x600, with \n breaks placed
	        // inside the sentences.
	        mDownString[PATIENT] = "";
	        mDownString[REST] = "환자의 맥박과 호흡이 돌아온 경우에는 휴식자세(측와위 자세)를 취해줍니다.";
	        mDownString[REAIRWAY] = "다시 기도를 개방한 상태로 1초간\n숨을 불어넣으며 가슴상승을 눈으로 확인합니다.";
	        mDownString[RUNHAIMRICH] = "구조호흡이 실패하였다면,\n환자의 기도가 막힌 상태일 수 있으므\n로, 하임리히법을 실시합니다.\n\n* 복부를 5회 밀쳐올려 흉강의 내압을 이용,이물질을 밖으로 밀어내 줍니다.";
	        mDownString[HAIMRICH] = "";
	        mDownString[RESCUEANDBREATH] = "흉부압박을 30회 하였으면, 바로 구조\n호흡 2회 실시합니다.\n\n이런 방법으로 흉부압박과 구조호흡을 5회 반복하고, 호흡을 확인 합니다.\n만약 호흡과 맥박이 없다면,\n119 구급대원이 도착할 때까지 계속 반복합니다.";
        }
	}
	
	/**
	 * Each helper writes into the currently bound view fields, so on a transition this must run
	 * after the rebinding to the hidden page.
	 */
	public void setCPRContents(int index)
	{
		setText(index);
		setBodyImage(index);
		setVisibleButton(index);
		setQuestion(index);
		setButtonText(index);
	}
	
	/**
	 * Steps that only go back or home show the single center button, and every other step shows
	 * left and right. The null check skips all visibility changes if a layout is missing from the
	 * bound page.
	 */
	public void setVisibleButton(int index)
	{
		if( mBtnLeftLayout != null
				&& mBtnRightLayout != null
				&& mBtnCenterLayout != null )
		{
			switch( index )
			{
			case PATIENT:
			case HAIMRICH:
			case RESCUEANDBREATH:
				mBtnLeftLayout.setVisibility(View.GONE);
				mBtnRightLayout.setVisibility(View.GONE);
				mBtnCenterLayout.setVisibility(View.VISIBLE);
				break;
			default:
				mBtnLeftLayout.setVisibility(View.VISIBLE);
				mBtnRightLayout.setVisibility(View.VISIBLE);
				mBtnCenterLayout.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	public void setText(int index)
	{
		// Pages are reused, so each render first restores text mode. PATIENT and HAIMRICH then
		// switch to the WebView.
		mWebview.setVisibility(View.GONE);
		mUpText.setVisibility(View.VISIBLE);
		mDownText.setVisibility(View.VISIBLE);
		
		switch( index )
		{
		case HOME:
		{
			mUpText.setText(mUpString[index]);
			// The last six characters, "불러봅니다.", one later in the phone text with its extra line break.
			int end = mDownString[index].length(), start = end - 6;
			SpannableStringBuilder span = new SpannableStringBuilder(mDownString[index]);
			span.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mDownText.setText(span);
		}
			break;
		case HELP119:
		{
			SpannableStringBuilder spanTitle = new SpannableStringBuilder(mUpString[index]);
			// The title span covers characters 0 to 3, so the title string needs at least 3
			// characters or setSpan throws.
			spanTitle.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mUpText.setText(spanTitle);
			SpannableStringBuilder span = new SpannableStringBuilder(mDownString[index]);
			span.setSpan(new ForegroundColorSpan(Color.RED), 12, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//신고해주세요
			// By De Morgan this is the negation of the 1024x600 check, so the white span is
			// applied only to the line-broken body. For example, 1024x600 makes both inner
			// conditions false and skips it.
			if( (Main.deviceWidth != 1024 || Main.deviceHeight != 600)
		        && (Main.deviceWidth != 600 || Main.deviceHeight != 1024) )
	        {
				span.setSpan(new ForegroundColorSpan(Color.WHITE), 64, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//두 번째 ● 숨김
	        }
			// Colours from 67 to the end black, measured from the current string's length. Both
			// body variants must be at least 67 characters or setSpan throws
			// IndexOutOfBoundsException.
			span.setSpan(new ForegroundColorSpan(Color.BLACK), 67, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mDownText.setText(span);
		}
			break;
		case AIRWAY:
		{
			mUpText.setText(mUpString[index]);
			SpannableStringBuilder span = new SpannableStringBuilder(mDownString[index]);
			span.setSpan(new ForegroundColorSpan(Color.RED), 6, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//이마
			span.setSpan(new ForegroundColorSpan(Color.RED), 26, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//턱(뼈)
			mDownText.setText(span);
		}
			break;
		case BREATH:
		{
			mUpText.setText(mUpString[index]);
			SpannableStringBuilder span = new SpannableStringBuilder(mDownString[index]);
			span.setSpan(new ForegroundColorSpan(Color.RED), 34, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//눈으로
			span.setSpan(new ForegroundColorSpan(Color.RED), 50, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//귀로
			span.setSpan(new ForegroundColorSpan(Color.RED), 64, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//뺨으로
			mDownText.setText(span);
		}
			break;
		case RESCUE:
		{
			mUpText.setText(mUpString[index]);
			SpannableStringBuilder span = new SpannableStringBuilder(mDownString[index]);
			span.setSpan(new ForegroundColorSpan(Color.RED), 12, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//1초간
			span.setSpan(new ForegroundColorSpan(Color.RED), 25, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//가슴상승
			mDownText.setText(span);
		}
			break;
		case CHESTPRESS:
		{
			mUpText.setText(mUpString[index]);
			SpannableStringBuilder span = new SpannableStringBuilder(mDownString[index]);
			span.setSpan(new ForegroundColorSpan(Color.RED), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//4~5cm
			span.setSpan(new ForegroundColorSpan(Color.RED), 25, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//분당 100회
			span.setSpan(new ForegroundColorSpan(Color.RED), 38, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//30회
			mDownText.setText(span);
		}
			break;
		case PATIENT:
		{
			mWebview.setVisibility(View.VISIBLE);
			mUpText.setVisibility(View.GONE);
			mDownText.setVisibility(View.GONE);
			mWebview.loadUrl("file:///android_asset/Confirm.html");
		}
			break;
		case REST:
		{
			mUpText.setText(mUpString[index]);
			SpannableStringBuilder span = new SpannableStringBuilder(mDownString[index]);
			span.setSpan(new ForegroundColorSpan(Color.RED), 21, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//휴식자세
			mDownText.setText(span);
		}
			break;
		case REAIRWAY:
		{
			mUpText.setText(mUpString[index]);
			SpannableStringBuilder span = new SpannableStringBuilder(mDownString[index]);
			span.setSpan(new ForegroundColorSpan(Color.RED), 15, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//1초간
			span.setSpan(new ForegroundColorSpan(Color.RED), 28, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//가슴상승
			mDownText.setText(span);
		}
			break;
		case RUNHAIMRICH:
		{
			mUpText.setText(mUpString[index]);
			// No highlight for this step. The builder just carries the plain body.
			SpannableStringBuilder span = new SpannableStringBuilder(mDownString[index]);
			mDownText.setText(span);
		}
			break;
		case HAIMRICH:
		{
			mWebview.setVisibility(View.VISIBLE);
			mUpText.setVisibility(View.GONE);
			mDownText.setVisibility(View.GONE);
			mWebview.loadUrl("file:///android_asset/Heimlich.html");
		}
			break;
		case RESCUEANDBREATH:
		{
			mUpText.setText(mUpString[index]);
			SpannableStringBuilder span = new SpannableStringBuilder(mDownString[index]);
			// These offsets apply to whichever size variant was loaded. The line breaks in the
			// second variant shift its characters compared with the first.
			span.setSpan(new ForegroundColorSpan(Color.RED), 6, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//30회 후 구조호흡 2회
			span.setSpan(new ForegroundColorSpan(Color.RED), 42, 76, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//5회 반복 후 호흡 확인
			span.setSpan(new ForegroundColorSpan(Color.RED), 91, 119, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	//119 도착 시까지 반복
			mDownText.setText(span);
		}
			break;
		}
	}
	
	public void setBodyImage(int index)
	{
		// Both image views are made visible again on every render because a page may still be
		// hidden from a PATIENT or HAIMRICH visit.
		mFlipper.setVisibility(View.VISIBLE);
		mImgView.setVisibility(View.VISIBLE);
		
		switch( index )
		{
		case HOME:
			// On 1024x600 the image is decoded and scaled to 600x338 with filtering. Other sizes
			// set the drawable resource directly and leave sizing to the view.
			if( (Main.deviceWidth == 1024 && Main.deviceHeight == 600)
		        || (Main.deviceWidth == 600 && Main.deviceHeight == 1024) )
	        {
				Bitmap orgImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_01);
				Bitmap resize = Bitmap.createScaledBitmap(orgImage, 600, 338, true);
				mImgView.setImageBitmap(resize);
	        }
			else
				mImgView.setImageResource(R.drawable.img_01);
			break;
		case HELP119:
			if( (Main.deviceWidth == 1024 && Main.deviceHeight == 600)
		        || (Main.deviceWidth == 600 && Main.deviceHeight == 1024) )
	        {
				Bitmap orgImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_02);
				Bitmap resize = Bitmap.createScaledBitmap(orgImage, 600, 338, true);
				mImgView.setImageBitmap(resize);
	        }
			else
				mImgView.setImageResource(R.drawable.img_02);
			break;
		case AIRWAY:
			if( (Main.deviceWidth == 1024 && Main.deviceHeight == 600)
		        || (Main.deviceWidth == 600 && Main.deviceHeight == 1024) )
	        {
				Bitmap orgImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_03);
				Bitmap resize = Bitmap.createScaledBitmap(orgImage, 600, 338, true);
				mImgView.setImageBitmap(resize);
	        }
			else
				mImgView.setImageResource(R.drawable.img_03);
			break;
		case BREATH:
			if( (Main.deviceWidth == 1024 && Main.deviceHeight == 600)
		        || (Main.deviceWidth == 600 && Main.deviceHeight == 1024) )
	        {
				Bitmap orgImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_04);
				Bitmap resize = Bitmap.createScaledBitmap(orgImage, 600, 338, true);
				mImgView.setImageBitmap(resize);
	        }
			else
				mImgView.setImageResource(R.drawable.img_04);
			break;
		case RESCUE:
		{
			if( (Main.deviceWidth == 1024 && Main.deviceHeight == 600)
		        || (Main.deviceWidth == 600 && Main.deviceHeight == 1024) )
	        {
				Bitmap orgImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_05);
				Bitmap resize = Bitmap.createScaledBitmap(orgImage, 600, 338, true);
				mImgView.setImageBitmap(resize);
	        }
			else
				mImgView.setImageResource(R.drawable.img_05);
		}
			break;
		case CHESTPRESS:
		{
			if( (Main.deviceWidth == 1024 && Main.deviceHeight == 600)
		        || (Main.deviceWidth == 600 && Main.deviceHeight == 1024) )
	        {
				Bitmap orgImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_06);
				Bitmap resize = Bitmap.createScaledBitmap(orgImage, 600, 338, true);
				mImgView.setImageBitmap(resize);
	        }
			else
				mImgView.setImageResource(R.drawable.img_06);
			
			// Two extra ImageViews are appended to the inner flipper and the slideshow starts.
			// runAni later removes them by position, assuming they sit at indexes 1 and 2.
			ImageView img1 = new ImageView(this);
			ImageView img2 = new ImageView(this);
			
			if( (Main.deviceWidth == 1024 && Main.deviceHeight == 600)
		        || (Main.deviceWidth == 600 && Main.deviceHeight == 1024) )
	        {
				Bitmap orgImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_07);
				Bitmap resize = Bitmap.createScaledBitmap(orgImage, 600, 338, true);
				img1.setImageBitmap(resize);
				// The same 600x338 scaling as above, with the second image decoded inline.
				resize = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_08), 600, 338, true);
				img2.setImageBitmap(resize);
	        }
			else
			{
				img1.setImageResource(R.drawable.img_07);
				img2.setImageResource(R.drawable.img_08);
			}
			
			mFlipper.addView(img1);
			mFlipper.addView(img2);
			setFlipper(true);
			runAni(mFlipper);
		}
			break;
		case PATIENT:
			mFlipper.setVisibility(View.GONE);
			mImgView.setVisibility(View.GONE);
			break;
		case REST:
			if( (Main.deviceWidth == 1024 && Main.deviceHeight == 600)
		        || (Main.deviceWidth == 600 && Main.deviceHeight == 1024) )
	        {
				Bitmap orgImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_09);
				Bitmap resize = Bitmap.createScaledBitmap(orgImage, 600, 338, true);
				mImgView.setImageBitmap(resize);
	        }
			else
				mImgView.setImageResource(R.drawable.img_09);
			break;
		// REAIRWAY and RESCUEANDBREATH reuse RESCUE's img_05 as their main image.
		case REAIRWAY:
			if( (Main.deviceWidth == 1024 && Main.deviceHeight == 600)
		        || (Main.deviceWidth == 600 && Main.deviceHeight == 1024) )
	        {
				Bitmap orgImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_05);
				Bitmap resize = Bitmap.createScaledBitmap(orgImage, 600, 338, true);
				mImgView.setImageBitmap(resize);
	        }
			else
				mImgView.setImageResource(R.drawable.img_05);
			break;
		case RUNHAIMRICH:
			if( (Main.deviceWidth == 1024 && Main.deviceHeight == 600)
		        || (Main.deviceWidth == 600 && Main.deviceHeight == 1024) )
	        {
				Bitmap orgImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_10);
				Bitmap resize = Bitmap.createScaledBitmap(orgImage, 600, 338, true);
				mImgView.setImageBitmap(resize);
	        }
			else
				mImgView.setImageResource(R.drawable.img_10);
			break;
		case HAIMRICH:
			mFlipper.setVisibility(View.GONE);
			mImgView.setVisibility(View.GONE);
			break;
		case RESCUEANDBREATH:
		{
			if( (Main.deviceWidth == 1024 && Main.deviceHeight == 600)
		        || (Main.deviceWidth == 600 && Main.deviceHeight == 1024) )
	        {
				Bitmap orgImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_05);
				Bitmap resize = Bitmap.createScaledBitmap(orgImage, 600, 338, true);
				mImgView.setImageBitmap(resize);
	        }
			else
				mImgView.setImageResource(R.drawable.img_05);
			
			// One extra image, img_04, is appended here, and runAni's RESCUEANDBREATH branch
			// removes it at index 1.
			ImageView img3 = new ImageView(this);
			if( (Main.deviceWidth == 1024 && Main.deviceHeight == 600)
		        || (Main.deviceWidth == 600 && Main.deviceHeight == 1024) )
	        {
				Bitmap orgImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_04);
				Bitmap resize = Bitmap.createScaledBitmap(orgImage, 600, 338, true);
				img3.setImageBitmap(resize);
	        }
			else
				img3.setImageResource(R.drawable.img_04);
			
			mFlipper.addView(img3);
			setFlipper(true);
			runAni(mFlipper);
		}
			break;
		}
	}
	
	public void setButtonText(int index)
	{
		// The labels match the click switches. On HOME, for example, the left button goes to
		// PATIENT and the right to HELP119. Center-only steps set just the center label.
		switch( index )
		{
		case HOME:
			mBtnLeft.setText("의식이  있음");
			mBtnRight.setText("의식이 없음");
			break;
		case HELP119:
			mBtnLeft.setText("이전페이지");
			mBtnRight.setText("다음페이지");
			break;
		case AIRWAY:
			mBtnLeft.setText("이전페이지");
			mBtnRight.setText("다음페이지");
			break;
		case BREATH:
			mBtnLeft.setText("호흡이  있음");
			mBtnRight.setText("호흡이 없음");
			break;
		case RESCUE:
		case REAIRWAY:
			mBtnLeft.setText("구조호흡 실패");
			mBtnRight.setText("구조호흡 성공");
			break;
		case CHESTPRESS:
			mBtnLeft.setText("AED 사용하기");
			mBtnRight.setText("다음페이지");
			break;
		case PATIENT:
			mBtnCenter.setText("이전페이지로 돌아가기");
			break;
		case REST:
			mBtnLeft.setText("이전페이지");
			mBtnRight.setText("홈으로 이동");
			break;
		case RUNHAIMRICH:
			mBtnLeft.setText("이전페이지");
			mBtnRight.setText("하임리히법 상세보기");
			break;
		case HAIMRICH:
			mBtnCenter.setText("이전페이지로 돌아가기");
			break;
		case RESCUEANDBREATH:
			mBtnCenter.setText("홈으로 돌아가기");
			break;
		}
	}
	
	public void setQuestion(int index)
	{
		// icon_q is set for HOME, BREATH, RESCUE and REAIRWAY, and icon_m for the other steps. The
		// text line under the image is set per step.
		switch( index )
		{
		case HOME:
			mQuestionIcon.setImageResource(R.drawable.icon_q);
			mQuestionText.setText("환자에게 의식이 있습니까?");
			break;
		case HELP119:
			mQuestionIcon.setImageResource(R.drawable.icon_m);
			mQuestionText.setText("이때 주변에 AED가 있다면 요청함.");
			break;
		case AIRWAY:
			mQuestionIcon.setImageResource(R.drawable.icon_m);
			mQuestionText.setText("기도유지 후 호흡을 확인함.");
			break;
		case BREATH:
			mQuestionIcon.setImageResource(R.drawable.icon_q);
			mQuestionText.setText("환자에게 호흡이 있습니까?");
			break;
		case RESCUE:
			mQuestionIcon.setImageResource(R.drawable.icon_q);
			mQuestionText.setText("구조호흡에 성공하였습니까?");
			break;
		case CHESTPRESS:
			mQuestionIcon.setImageResource(R.drawable.icon_m);
			mQuestionText.setText("흉부압박 전에 AED가 도착하였다면..");
			break;
		case PATIENT:
			mQuestionIcon.setImageResource(R.drawable.icon_m);
			mQuestionText.setText("의식확인 페이지로 다시 돌아감.");
			break;
		case REST:
			mQuestionIcon.setImageResource(R.drawable.icon_m);
			mQuestionText.setText("호흡확인으로 돌아가거나 홈으로 이동.");
			break;
		case REAIRWAY:
			mQuestionIcon.setImageResource(R.drawable.icon_q);
			mQuestionText.setText("재 실행한 구조호흡에 성공하였습니까?");
			break;
		case RUNHAIMRICH:
			mQuestionIcon.setImageResource(R.drawable.icon_m);
			mQuestionText.setText("하임리히법 자세히 알기.");
			break;
		case HAIMRICH:
			mQuestionIcon.setImageResource(R.drawable.icon_m);
			mQuestionText.setText("하임리히법 시행페이지로 돌아감.");
			break;
		case RESCUEANDBREATH:
			mQuestionIcon.setImageResource(R.drawable.icon_m);
			mQuestionText.setText("CPR교육을 마치고 홈으로 이동함.");
			break;
		}
	}
	
	public boolean isRead()
	{
		// Returns the stored flag. It is false when the key was never written or the preferences
		// object is null.
		boolean result = false;
		
		SharedPreferences pref = getSharedPreferences(Agreement.APP_REGISTRY, MODE_PRIVATE);
		if( pref != null )
		{
			if( pref.getBoolean(KEY_READ, false) == true )
			{
				result = true;
			}
			else
			{
				result = false;
			}
		}
		
		return result;
	}
	
	public void setRead(boolean value)
	{
		// Uses the same file and key as isRead. commit writes synchronously, so the flag is stored
		// before the callers' finish() runs.
		SharedPreferences pref = getSharedPreferences(Agreement.APP_REGISTRY, MODE_PRIVATE);
		
		if( pref != null )
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(KEY_READ, value);
			editor.commit();
		}
	}
}
