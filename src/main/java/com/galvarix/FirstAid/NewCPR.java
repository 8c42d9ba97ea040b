/*
 * Runs a step-by-step adult CPR guide as one activity whose position is mCurrentState, one of
 * thirteen page constants. setCPRContents draws a page for a state: the title and body text with
 * coloured spans, a single picture or an image slideshow, a question line with its icon, and the
 * button labels. Clicks reach onClick, which passes them to one handler per button. Each handler
 * maps the current state to the next one and calls changeStateLeft or changeStateRight. Those
 * calls rebind every view field to the hidden page of a two-page flipper, fill that page and slide
 * it in. The state survives activity recreation, and leaving from REST or REPEAT stores a read
 * flag in shared preferences.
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
 * Also serves as the click listener for every page's buttons. Pages are swapped rather than
 * reused, so each newly bound button must be registered again with this listener.
 */
public class NewCPR extends Activity implements View.OnClickListener {
	/**
	 * Bundle key under which onSaveInstanceState stores the current state and onCreate reads it
	 * back after recreation.
	 */
	public final String BUNDLE_KEY_INDEX = "STATE_INDEX";
	/**
	 * Preference key for the boolean that setRead writes and isRead reads.
	 */
	public static final String KEY_NEWCPR_READ = "newcpr_read";
	
	/**
	 * The state constants are also indices into mUpString and mDownString and cases in every
	 * content and click switch. They must stay unique and below mIndexMax.
	 */
	public static final int CPR_GUIDELINE	= 0;
	public static final int HOME		= 1;
	public static final int HELP119		= 2;
	public static final int AIRWAY		= 3;
	public static final int BREATH		= 4;
	public static final int RESCUE		= 5;
	public static final int CHESTPRESS	= 6;
	public static final int PATIENT		= 7;
	public static final int REST		= 8;
	public static final int REAIRWAY	= 9;
	public static final int RUNHAIMRICH	= 10;
	public static final int HAIMRICH	= 11;
	public static final int REPEAT		= 12;
	
	/**
	 * After matchView, and after each changeState call, these fields point at the views of the
	 * page most recently filled. Anything that uses mFlipper therefore acts on the page currently
	 * on screen.
	 */
	private WebView mWebview;
	private Button mBtnLeft, mBtnRight, mBtnCenter;
	private LinearLayout mBtnLeftLayout, mBtnRightLayout, mBtnCenterLayout;
	private TextView mUpText, mDownText, mQuestionText;
	private ImageView mImgView, mQuestionIcon;
	private ViewFlipper mFlipper, mFlipperLayout;
	/**
	 * Title and body text for each state, indexed by the state constants and built once by
	 * initCPRContents.
	 */
	private String[] mUpString, mDownString;
	private int mCurrentState;
	/**
	 * Starting state taken from the launching intent; it is used only when there is no saved
	 * instance state.
	 */
	private int mIndex;
	/**
	 * Array length for the text tables, covering states 0 through REPEAT (12).
	 */
	private int mIndexMax = 13;
	/**
	 * Tells runAni whether to start the slideshow or to stop it and remove frames.
	 */
	private boolean bFlipping;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent pushIntent = getIntent();
		// Set by AdultCPRList. Without that extra the guide opens at HOME.
		mIndex = pushIntent.getIntExtra(AdultCPRList.KEY_LIST_INDEX, HOME);
		
		setContentView(R.layout.newcpr);
		// The views must be bound before any content is set, and the strings must be built before
		// setCPRContents reads them.
		matchView();
		initCPRContents();
		
		// On first launch the intent's index is shown. After recreation the saved state takes
		// precedence over the intent, so a rotation keeps the user on the same page.
		if(savedInstanceState == null) {
			setCurrentState(mIndex);
			setCPRContents(mIndex);
		}
		else {
			setCurrentState(savedInstanceState.getInt(BUNDLE_KEY_INDEX));
			setCPRContents(savedInstanceState.getInt(BUNDLE_KEY_INDEX));
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outstate) {
		outstate.putInt(BUNDLE_KEY_INDEX, getCurrentState());
		
		super.onSaveInstanceState(outstate);
	}
	
	/**
	 * Every page uses the same button ids, so these three handlers serve whichever page is on
	 * screen.
	 */
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.cpr_btnLeft:
				onClickLeftBtn();
				break;
			case R.id.cpr_btnRight:
				onClickRightBtn();
				break;
			case R.id.cpr_btnCenter:
				onClickCenterBtn();
				break;
		}
	}
	
	/**
	 * Left button. A forward step slides with changeStateLeft and a return step with
	 * changeStateRight. For example, HOME moves forward to PATIENT, while HELP119 and REST go back
	 * to HOME and BREATH.
	 */
	public void onClickLeftBtn() {
		switch(getCurrentState()) {
			case HOME:
				changeStateLeft(PATIENT);
				break;
			case HELP119:
				changeStateRight(HOME);
				break;
			case AIRWAY:
				changeStateRight(CHESTPRESS);
				break;
			case BREATH:
				changeStateLeft(REST);
				break;
			case RESCUE:
				changeStateLeft(REAIRWAY);
				break;
			// Leaves for the AED page. Only the flag is cleared here; runAni is not called, so no
			// frames are removed before this activity finishes.
			case CHESTPRESS:
				setFlipper(false);
				Intent aedIntent = new Intent(this, UseAEDContents.class);
				startActivity(aedIntent);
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
	
	/**
	 * Right button. It leads along the main path HOME → HELP119 → CHESTPRESS → AIRWAY → RESCUE →
	 * REPEAT, with side exits from REST and REAIRWAY.
	 */
	public void onClickRightBtn() {
		switch(getCurrentState()) {
			case HOME:
				changeStateLeft(HELP119);
				break;
			case HELP119:
				changeStateLeft(CHESTPRESS);
				break;
			case AIRWAY:
				changeStateLeft(RESCUE);
				break;
			case RESCUE:
				changeStateLeft(REPEAT);
				break;
			case CHESTPRESS:
				// runAni has to run while the state is still CHESTPRESS, because its removal
				// branch checks getCurrentState. If the state were changed first, the two
				// slideshow frames would stay on this page's flipper.
				setFlipper(false);
				runAni(mFlipper);
				changeStateLeft(AIRWAY);
				break;
			case REST:
				// Both exits mark the guide as read before the activity closes.
				setRead(true);
				finish();
				break;
			case REAIRWAY:
				changeStateLeft(CHESTPRESS);
				break;
			case RUNHAIMRICH:
				changeStateLeft(HAIMRICH);
				break;
			case REPEAT:
				setRead(true);
				finish();
				break;
		}
	}

	/**
	 * Centre button. It handles the same four states (CPR_GUIDELINE, REPEAT, PATIENT, HAIMRICH)
	 * for which setVisibleButton shows only the centre row.
	 */
	public void onClickCenterBtn() {
		switch(getCurrentState()) {
			case CPR_GUIDELINE:
				changeStateLeft(HOME);
				break;
			case REPEAT:
				// Stops this page's slideshow and, with the state still REPEAT, removes the
				// flipper child at index 1 before leaving.
				setFlipper(false);
				runAni(mFlipper);
				setRead(true);
				Intent mainIntent = new Intent(this, Main.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing Main in the task to the front by
				// finishing the activities above it, and this activity finishes as well.
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(mainIntent, 1);
				finish();
				break;
			case PATIENT:
				changeStateRight(HOME);
				break;
			case HAIMRICH:
				changeStateRight(RUNHAIMRICH);
				break;
		}
	}

	/**
	 * Binds the fields to views found from the activity's root. Every later page change rebinds
	 * them to the other page of mFlipperLayout.
	 */
	private void matchView() {
		mFlipperLayout	= (ViewFlipper) findViewById(R.id.ViewFlipperLayout);
		mFlipper	= (ViewFlipper) findViewById(R.id.viewFlipper);
		mUpText		= (TextView) findViewById(R.id.cpr_title);
		mDownText	= (TextView) findViewById(R.id.cpr_body);
		mImgView	= (ImageView) findViewById(R.id.cpr_img);
		mBtnLeft	= (Button) findViewById(R.id.cpr_btnLeft);
		mBtnRight	= (Button) findViewById(R.id.cpr_btnRight);
		mQuestionIcon	= (ImageView) findViewById(R.id.cpr_icon);
		mQuestionText	= (TextView) findViewById(R.id.cpr_question);
		mBtnLeftLayout	= (LinearLayout) findViewById(R.id.cpr_btnLeft_layout);
		mBtnRightLayout	= (LinearLayout) findViewById(R.id.cpr_btnRight_layout);
		mBtnCenterLayout = (LinearLayout) findViewById(R.id.cpr_btnCenter_layout);
		mWebview	= (WebView) findViewById(R.id.cpr_webview);
		
		mBtnCenter	= (Button) findViewById(R.id.cpr_btnCenter);
		
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mBtnCenter.setOnClickListener(this);
	}
	
	// fills the hidden page with the new state and flips to it
	private void changeStateRight(int index) {
		setCurrentState(index);
	
		View view = null;
		
		// Treats mFlipperLayout as two alternating pages: the child that is not shown gets filled.
		// With two children, showNext then lands on that page, and the old page keeps its views
		// until the next swap.
		int curIndex = mFlipperLayout.getDisplayedChild();
		if(curIndex == 0) {
			view = mFlipperLayout.getChildAt(1);
		}
		else {
			view = mFlipperLayout.getChildAt(0);
		}
		// Every field is rebound because setCPRContents and the click handlers work only through
		// these fields. Without rebinding they would update the page that is sliding out.
		mUpText		= (TextView)view.findViewById(R.id.cpr_title);
		mImgView	= (ImageView)view.findViewById(R.id.cpr_img);
		mDownText	= (TextView)view.findViewById(R.id.cpr_body);
		mWebview	= (WebView)view.findViewById(R.id.cpr_webview);
		mFlipper	= (ViewFlipper)view.findViewById(R.id.viewFlipper);
		mQuestionIcon	= (ImageView)view.findViewById(R.id.cpr_icon);
		mQuestionText	= (TextView)view.findViewById(R.id.cpr_question);

		mBtnLeft	= (Button)view.findViewById(R.id.cpr_btnLeft);
		mBtnRight	= (Button)view.findViewById(R.id.cpr_btnRight);
		mBtnCenter	= (Button)view.findViewById(R.id.cpr_btnCenter);
		
		mBtnLeftLayout	= (LinearLayout)view.findViewById(R.id.cpr_btnLeft_layout);
		mBtnRightLayout	= (LinearLayout)view.findViewById(R.id.cpr_btnRight_layout);
		mBtnCenterLayout = (LinearLayout)view.findViewById(R.id.cpr_btnCenter_layout);
		
		// The buttons on the incoming page have no listener until they are registered here.
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mBtnCenter.setOnClickListener(this);
		
		
		// The content is filled before showNext, so the page is already complete when it slides
		// in.
		setCPRContents(getCurrentState());
		
		// The push_right pair is used for return steps; changeStateLeft uses push_left for forward
		// steps.
		mFlipperLayout.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        mFlipperLayout.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        mFlipperLayout.showNext();
	}
	
	/**
	 * Identical to changeStateRight except for the slide direction, so a change to the rebinding
	 * in either method must be mirrored in the other.
	 */
	private void changeStateLeft(int index) {
		setCurrentState(index);
	
		View view = null;
		
		int curIndex = mFlipperLayout.getDisplayedChild();
		if(curIndex == 0) {
			view = mFlipperLayout.getChildAt(1);
		}
		else {
			view = mFlipperLayout.getChildAt(0);
		}
		mUpText		= (TextView)view.findViewById(R.id.cpr_title);
		mImgView	= (ImageView)view.findViewById(R.id.cpr_img);
		mDownText	= (TextView)view.findViewById(R.id.cpr_body);
		mWebview	= (WebView)view.findViewById(R.id.cpr_webview);
		mFlipper	= (ViewFlipper)view.findViewById(R.id.viewFlipper);
		mQuestionIcon	= (ImageView)view.findViewById(R.id.cpr_icon);
		mQuestionText	= (TextView)view.findViewById(R.id.cpr_question);

		mBtnLeft	= (Button)view.findViewById(R.id.cpr_btnLeft);
		mBtnRight	= (Button)view.findViewById(R.id.cpr_btnRight);
		mBtnCenter	= (Button)view.findViewById(R.id.cpr_btnCenter);
		
		mBtnLeftLayout	= (LinearLayout)view.findViewById(R.id.cpr_btnLeft_layout);
		mBtnRightLayout	= (LinearLayout)view.findViewById(R.id.cpr_btnRight_layout);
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
	 * A null flipper is ignored. The outcome depends on the bFlipping flag, and on the current
	 * state when stopping.
	 */
	private void runAni(ViewFlipper flipper) {
		if(flipper == null) {
			return ;
		}
		
		if(getFlipper()) {
			// The interval is set before starting, so the first change comes 2500 ms later, by
			// which time the fade animations below are in place.
			flipper.setFlipInterval(2500);
			flipper.startFlipping();  
			
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
	        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
		}
		else {
			// When stopping, CHESTPRESS removes the children at indices 1 and 2, the two frames
			// setBodyImage appended. REPEAT removes only the child at index 1.
			flipper.stopFlipping();
			if(CHESTPRESS == getCurrentState()) {
				flipper.removeViews(1, 2);
			}
			else if(REPEAT == getCurrentState()) {
				flipper.removeViewAt(1);
			}
		}
	}

	/**
	 * Read only by runAni, so it must be set before runAni is called.
	 */
	public void setFlipper(boolean value) {
		bFlipping = value;
	}

	public boolean getFlipper() {
		return bFlipping;
	}

	/**
	 * Only stores the value and redraws nothing. Callers follow it with setCPRContents or rely on
	 * a changeState call to fill the page.
	 */
	public void setCurrentState(int index) {
		mCurrentState = index;
	}
	
	public int getCurrentState() {
		return mCurrentState;
	}
	
	/**
	 * The body text comes in two variants chosen by screen size. The span offsets in setText are
	 * fixed character positions into these exact strings.
	 */
	public void initCPRContents() {
		mUpString	= new String[mIndexMax];
		mDownString	= new String[mIndexMax];
		
		// The CPR_GUIDELINE slot is left null; that state's page loads an HTML asset and never
		// reads the tables.
		mUpString[HOME]			= "의식확인 방법";
		mUpString[HELP119]		= "119신고 및 도움요청";
		mUpString[AIRWAY]		= "기도유지";
		mUpString[BREATH]		= "호흡확인 / 10초 이내";
		mUpString[RESCUE]		= "인공호흡 2회 실시";
		mUpString[CHESTPRESS]	= "흉부압박 30회 실시";
		mUpString[PATIENT]		= "환자에게 문의";
		mUpString[REST]			= "측와위 자세 / 휴식자세";
		mUpString[REAIRWAY]		= "재 기도 개방 인공호흡 2회 실시";
		mUpString[RUNHAIMRICH]	= "하임리히법 시행/복부 밀어내기";
		mUpString[HAIMRICH]		= "하임리히법";
		mUpString[REPEAT]		= "반복하기 / 병원이송";
		
		// A screen of exactly 1024×600, in either orientation, gets text with fewer manual line
		// breaks. Any other size gets the variant with the extra breaks.
		if(Main.deviceWidth == 1024 && Main.deviceHeight == 600 ||
				Main.deviceWidth == 600 && Main.deviceHeight == 1024) {
			mDownString[HOME] = "환자의 어깨를 가볍게 치며, 큰소리로 \"여보세요, 괜찮으세요\"라고 불러봅니다.";
			mDownString[HELP119] = "환자가 반응이 없고, 호흡이 없거나 비 정상적이면 주변 사람에게 119에 신고 해 달라고 부탁합니다.\n신고내용: 환자의 위치, 전화번호, 환자상태 및 발생 상황";
			mDownString[AIRWAY] = "한 손으로 이마를 뒤로 젖히고, 다른 손으로는 턱(뼈)을 90도 들어 올립니다.";
			mDownString[BREATH] = "환자가 숨을 쉬는지 5~10초 정도 확인\n합니다.\n\n1. 가슴을 눈으로 보고,\n2. 숨소리를 귀로 듣고,\n3. 숨결을 뺨으로 느끼고,";
			mDownString[RESCUE] = "기도를 개방한 상태로 1초간 숨을 불어넣으며 가슴상승을 눈으로 확인합니다.\n인공호흡을 하지 못할 경우 흉부압박만 실시합니다.";
			mDownString[CHESTPRESS] = "양 유두 사이 가슴중앙을 5cm의 깊이로 1분당 100회 속도로 30회 압박합니다.\n\n*흉부압박 중단 시간은 10초 입니다.";
			// PATIENT and HAIMRICH have empty bodies because their pages show a WebView instead.
			mDownString[PATIENT] = "";
			mDownString[REST] = "환자의 맥박과 호흡이 돌아온 경우에는 휴식자세(측와위 자세)를 취해줍니다.";
			mDownString[REAIRWAY] = "다시 기도를 개방한 상태로 1초간 숨을 불어넣으며 가슴상승을 눈으로 확인합니다.";
			mDownString[RUNHAIMRICH] = "구조호흡이 실패하였다면, 환자의 기도가 막힌 상태일 수 있으므로, 하임리히법을 실시합니다.\n\n* 복부를 5회 밀쳐올려 흉강의 내압을 이용,이물질을 밖으로 밀어내 줍니다.";
			mDownString[HAIMRICH] = "";
			mDownString[REPEAT] = "이런 방법(흉부압박 30회/구조호흡 2회)으로 흉부압박과 구조호흡을 5회 반복하고, 호흡을 확인 합니다.\n\n만약 호흡과 맥박이 없다면, 119 구급대원이 도착할 때까지 계속 반복합니다.";
		}
		else {
			mDownString[HOME] = "환자의 어깨를 가볍게 치며, \n큰소리로 \"여보세요, 괜찮으세요\"라고 불러봅니다.";
			mDownString[HELP119] = "환자가 반응이 없고, 호흡이 없거나 비 정상적이면 주변 사람에게 119에 신고 해 달라고 부탁합니다.\n \u25cf 신고내용: 환자의 위치, 전화번호,\n \u25cf 환자상태 및 발생 상황";
			mDownString[AIRWAY] = "한 손으로 이마를 뒤로 젖히고,\n다른 손으로는 턱(뼈)을 90도 들어 올립\n니다.";
			mDownString[BREATH] = "환자가 숨을 쉬는지 5~10초 정도 확인\n합니다.\n\n1. 가슴을 눈으로 보고,\n2. 숨소리를 귀로 듣고,\n3. 숨결을 뺨으로 느끼고,";
			mDownString[RESCUE] = "기도를 개방한 상태로 1초간 숨을 불어넣으며 가슴상승을 눈으로 확인\n합니다.\n인공호흡을 하지 못할 경우 흉부압박만 실시합니다.";
			mDownString[CHESTPRESS] = "양 유두 사이 가슴중앙을\n5cm의 깊이로 1분당 100회 속도로\n30회 압박합니다.\n\n*흉부압박 중단 시간은 10초 입니다.";
			mDownString[PATIENT] = "";
			mDownString[REST] = "환자의 맥박과 호흡이 돌아온 경우에는 휴식자세(측와위 자세)를 취해줍니다.";
			mDownString[REAIRWAY] = "다시 기도를 개방한 상태로 1초간\n숨을 불어넣으며 가슴상승을 눈으로 확인합니다.";
			mDownString[RUNHAIMRICH] = "구조호흡이 실패하였다면,\n환자의 기도가 막힌 상태일 수 있으므\n로, 하임리히법을 실시합니다.\n\n* 복부를 5회 밀쳐올려 흉강의 내압을 이용,이물질을 밖으로 밀어내 줍니다.";
			mDownString[HAIMRICH] = "";
			mDownString[REPEAT] = "이런 방법(흉부압박 30회/구조호흡 2회)으로 흉부압박과 구조호흡을 5회 반복하고, 호흡을 확인 합니다.\n\n만약 호흡과 맥박이 없다면,\n119 구급대원이 도착할 때까지 계속 반복합니다.\n";
		}
	}
	
	/**
	 * Order matters only loosely: setBodyImage may call runAni, which reads getCurrentState, so
	 * the state must already be set before this call.
	 */
	public void setCPRContents(int index) {
		setText(index);
		setBodyImage(index);
		setVisibleButton(index);
		setQuestion(index);
		setButtonText(index);
	}
	
	/**
	 * Returns without changes if any of the three button rows is missing, leaving the visibility
	 * the layout declared.
	 */
	public void setVisibleButton(int index) {
		if(mBtnLeftLayout == null ||
				mBtnRightLayout == null ||
				mBtnCenterLayout == null) {
			return ;
		}
		
		// The centre-only states here must match the cases in onClickCenterBtn; otherwise a page
		// would show a button that does nothing, or hide one that is needed.
		switch(index) {
		case CPR_GUIDELINE:
		case PATIENT:
		case HAIMRICH:
		case REPEAT:
			mBtnLeftLayout.setVisibility(LinearLayout.GONE);
			mBtnRightLayout.setVisibility(LinearLayout.GONE);
			mBtnCenterLayout.setVisibility(LinearLayout.VISIBLE);
			break;
		default:
			mBtnLeftLayout.setVisibility(LinearLayout.VISIBLE);
			mBtnRightLayout.setVisibility(LinearLayout.VISIBLE);
			mBtnCenterLayout.setVisibility(LinearLayout.GONE);
			break;
		}
	}
	
	public void setText(int index) {
		// Every page starts with the text shown and the WebView hidden, and the WebView pages
		// reverse this.
		mWebview.setVisibility(View.GONE);
		mUpText.setVisibility(View.VISIBLE);
		mDownText.setVisibility(View.VISIBLE);

		// Spans use end-exclusive character offsets into the chosen mDownString variant. setSpan
		// throws IndexOutOfBoundsException when an end exceeds the string's length, so the offsets
		// must be recounted whenever the text changes.
		switch(index) {
		case CPR_GUIDELINE:
			mWebview.setVisibility(View.VISIBLE);
			mUpText.setVisibility(View.GONE);
			mDownText.setVisibility(View.GONE);
			mWebview.loadUrl("file:///android_asset/newCPR.html");
			break;
			
		case HOME:
			mUpText.setText(mUpString[index]);
			SpannableStringBuilder span = new SpannableStringBuilder(mDownString[index]);
			// The last six characters, "불러봅니다.", are coloured; the phone variant's extra line
			// break puts them one character later than in the tablet text.
			span.setSpan(new ForegroundColorSpan(Color.RED), span.length() - 6, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
			mDownText.setText(span);
			break;
			
		case HELP119:
			final SpannableStringBuilder titleStr = new SpannableStringBuilder(mUpString[index]);
			// Characters 0 to 2 of the title are "119".
			titleStr.setSpan(new ForegroundColorSpan(Color.RED),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mUpText.setText(titleStr);
			
			final SpannableStringBuilder bodyStr = new SpannableStringBuilder(mDownString[index]);
			// Characters 28 to 55 run from "주변" to the period just before the first line break.
			// Both body variants share that prefix, so this range holds for either one.
			bodyStr.setSpan(new ForegroundColorSpan(Color.RED),28,56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// Applies only to the non-1024×600 text, where characters 80 and 81 are the space and
			// bullet that open its last line.
			if((Main.deviceWidth != 1024 || Main.deviceHeight != 600) &&
					(Main.deviceWidth != 600 || Main.deviceHeight != 1024)) { 
				bodyStr.setSpan(new ForegroundColorSpan(Color.WHITE),80,82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			// From 83 to the end is black. In the phone text that is the last line after its
			// bullet; in the tablet text it starts at the space before "발생".
			bodyStr.setSpan(new ForegroundColorSpan(Color.BLACK),83,bodyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mDownText.setText(bodyStr);
			break;
			
		case AIRWAY:
			mUpText.setText(mUpString[index]);
			
			SpannableStringBuilder mAirstr = new SpannableStringBuilder(mDownString[index]);
			// 10 to 16 is "뒤로 젖히고," in both variants. The second span starts at "턱(뼈)을".
			mAirstr.setSpan(new ForegroundColorSpan(Color.RED),10,17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mAirstr.setSpan(new ForegroundColorSpan(Color.RED),26,44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mDownText.setText(mAirstr);
			break;
			
		case BREATH:
			mUpText.setText(mUpString[index]);
			SpannableStringBuilder mBretext = new SpannableStringBuilder(mDownString[index]);
			// Both variants hold the same string, so one set of offsets serves both: 36–38 is
			// "눈으로", 52–53 "귀로" and 66–68 "뺨으로".
			mBretext.setSpan(new ForegroundColorSpan(Color.RED),36,39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mBretext.setSpan(new ForegroundColorSpan(Color.RED),52,54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mBretext.setSpan(new ForegroundColorSpan(Color.RED),66,69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mDownText.setText(mBretext);
			break;
			
		case RESCUE:
			mUpText.setText(mUpString[index]);
			SpannableStringBuilder mReStr = new SpannableStringBuilder(mDownString[index]);
			mReStr.setSpan(new ForegroundColorSpan(Color.RED),12,15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mReStr.setSpan(new ForegroundColorSpan(Color.RED),25,29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mReStr.setSpan(new ForegroundColorSpan(Color.RED),41,69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mDownText.setText(mReStr);
			break;
			
		case CHESTPRESS:
			mUpText.setText(mUpString[index]);
			SpannableStringBuilder mChestStr = new SpannableStringBuilder(mDownString[index]);
			// In the phone text, 14–17 is "5cm의", 23–31 is "1분당 100회" plus the following space,
			// and 36–38 is "30회". The tablet text swaps those line breaks for spaces of equal
			// length, so the same offsets hold.
			mChestStr.setSpan(new ForegroundColorSpan(Color.RED),14,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mChestStr.setSpan(new ForegroundColorSpan(Color.RED),23,32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mChestStr.setSpan(new ForegroundColorSpan(Color.RED),36,39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mDownText.setText(mChestStr);
			break;
			
		case PATIENT:
			mWebview.setVisibility(View.VISIBLE);
			mUpText.setVisibility(View.GONE);
			mDownText.setVisibility(View.GONE);
			mWebview.loadUrl("file:///android_asset/Confirm.html");
			break;
			
		case REST:
			mUpText.setText(mUpString[index]);
			SpannableStringBuilder mRestStr = new SpannableStringBuilder(mDownString[index]);
			// 21–24 is "휴식자세"; both variants are the same string.
			mRestStr.setSpan(new ForegroundColorSpan(Color.RED),21,25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mDownText.setText(mRestStr);
			break;
			
		case REAIRWAY:
			mUpText.setText(mUpString[index]);
			SpannableStringBuilder mReairwayStr = new SpannableStringBuilder(mDownString[index]);
			mReairwayStr.setSpan(new ForegroundColorSpan(Color.RED),15,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mReairwayStr.setSpan(new ForegroundColorSpan(Color.RED),28,32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mDownText.setText(mReairwayStr);
			break;
			
		case HAIMRICH:
			mWebview.setVisibility(View.VISIBLE);
			mUpText.setVisibility(View.GONE);
			mDownText.setVisibility(View.GONE);
			mWebview.loadUrl("file:///android_asset/Heimlich.html");
			break;
			
		case RUNHAIMRICH:
			mUpText.setText(mUpString[index]);
			SpannableStringBuilder mRunhaimrich = new SpannableStringBuilder(mDownString[index]);
			mDownText.setText(mRunhaimrich);
			break;
			
		case REPEAT:
			mUpText.setText(mUpString[index]);
			SpannableStringBuilder mRepeatStr = new SpannableStringBuilder(mDownString[index]);
			mRepeatStr.setSpan(new ForegroundColorSpan(Color.RED),5,23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mRepeatStr.setSpan(new ForegroundColorSpan(Color.RED),38,59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mRepeatStr.setSpan(new ForegroundColorSpan(Color.RED),76,103, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mDownText.setText(mRepeatStr);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * The flipper and the single image start out visible on every call; only PATIENT and HAIMRICH
	 * hide them. On 1024×600 screens each drawable is decoded and scaled to a fixed 600×338 pixels
	 * with filtering, and elsewhere the resource is set unchanged.
	 */
	public void setBodyImage(int index) {
		mFlipper.setVisibility(View.VISIBLE);
		mImgView.setVisibility(View.VISIBLE);
		switch(index) {
		case HOME:
			if((Main.deviceWidth == 1024 && Main.deviceHeight == 600) ||
					(Main.deviceWidth == 600 && Main.deviceHeight == 1024)) {
				Bitmap orgImage1= BitmapFactory.decodeResource(this.getResources(),R.drawable.img_01);
				Bitmap resize1= Bitmap.createScaledBitmap(orgImage1,600,338,true);
				mImgView.setImageBitmap(resize1);
			}
			else {
				mImgView.setImageResource(R.drawable.img_01);
			}
			break;
		case HELP119:
			if((Main.deviceWidth == 1024 && Main.deviceHeight == 600) ||
					(Main.deviceWidth == 600 && Main.deviceHeight == 1024)) {
				Bitmap org= BitmapFactory.decodeResource(this.getResources(),R.drawable.img_02);
				Bitmap re= Bitmap.createScaledBitmap(org,600,338,true);
				mImgView.setImageBitmap(re);
			}
			else {
				mImgView.setImageResource(R.drawable.img_02);
			}
			break;
		case AIRWAY:
			if((Main.deviceWidth == 1024 && Main.deviceHeight == 600) ||
					(Main.deviceWidth == 600 && Main.deviceHeight == 1024)) {
				Bitmap org= BitmapFactory.decodeResource(this.getResources(),R.drawable.img_03);
				Bitmap re= Bitmap.createScaledBitmap(org,600,338,true);
				mImgView.setImageBitmap(re);
			}
			else {
				mImgView.setImageResource(R.drawable.img_03);
			}
			break;
		case BREATH:
			if((Main.deviceWidth == 1024 && Main.deviceHeight == 600) ||
					(Main.deviceWidth == 600 && Main.deviceHeight == 1024)) {
				Bitmap org= BitmapFactory.decodeResource(this.getResources(),R.drawable.img_04);
				Bitmap re= Bitmap.createScaledBitmap(org,600,338,true);
				mImgView.setImageBitmap(re);
			}
			else {
				mImgView.setImageResource(R.drawable.img_04);
			}
			break;
		case RESCUE:
			if((Main.deviceWidth == 1024 && Main.deviceHeight == 600) ||
					(Main.deviceWidth == 600 && Main.deviceHeight == 1024)) {
				Bitmap org= BitmapFactory.decodeResource(this.getResources(),R.drawable.img_05);
				Bitmap re= Bitmap.createScaledBitmap(org,600,338,true);
				mImgView.setImageBitmap(re);
			}
			else {
				mImgView.setImageResource(R.drawable.img_05);
			}
			break;
		case CHESTPRESS:
			if((Main.deviceWidth == 1024 && Main.deviceHeight == 600) ||
					(Main.deviceWidth == 600 && Main.deviceHeight == 1024)) {
				Bitmap org= BitmapFactory.decodeResource(this.getResources(),R.drawable.img_06);
				Bitmap re= Bitmap.createScaledBitmap(org,600,338,true);
				mImgView.setImageBitmap(re);
			}
			else {
				mImgView.setImageResource(R.drawable.img_06);
			}
	        // Two extra frames are appended after whatever the flipper already holds. runAni's
	        // CHESTPRESS branch later removes the children at indices 1 and 2.
	        ImageView imageView01 = new ImageView(this);
	        ImageView imageView02 = new ImageView(this);
	        
	        if((Main.deviceWidth == 1024 && Main.deviceHeight == 600) ||
					(Main.deviceWidth == 600 && Main.deviceHeight == 1024)) {
	        	Bitmap org= BitmapFactory.decodeResource(this.getResources(),R.drawable.img_07);
	        	Bitmap re= Bitmap.createScaledBitmap(org,600,338,true);
	        	imageView01.setImageBitmap(re);
	        	re= Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(),R.drawable.img_08),600,338,true);
	        	imageView02.setImageBitmap(re);
			}
			else{
				imageView01.setImageResource(R.drawable.img_07);
				imageView02.setImageResource(R.drawable.img_08);
			}
	        
	        
	        mFlipper.addView(imageView01);
	        mFlipper.addView(imageView02);
	        
	        // The flag must be true before runAni is called, otherwise runAni takes the
	        // stop-and-remove branch.
	        setFlipper(true);
	        runAni(mFlipper);
			break;
		case PATIENT:
			mFlipper.setVisibility(ViewFlipper.GONE);
			mImgView.setVisibility(ImageView.GONE);
			break;
		case REST:
			if((Main.deviceWidth == 1024 && Main.deviceHeight == 600) ||
					(Main.deviceWidth == 600 && Main.deviceHeight == 1024)) {
				Bitmap org= BitmapFactory.decodeResource(this.getResources(),R.drawable.img_09);
				Bitmap re= Bitmap.createScaledBitmap(org,600,338,true);
				mImgView.setImageBitmap(re);
			}
			else {
				mImgView.setImageResource(R.drawable.img_09);
			}
			break;
		case REAIRWAY:
			if((Main.deviceWidth == 1024 && Main.deviceHeight == 600) ||
					(Main.deviceWidth == 600 && Main.deviceHeight == 1024)) {
				// REAIRWAY reuses img_05, the same picture as RESCUE.
				Bitmap org= BitmapFactory.decodeResource(this.getResources(),R.drawable.img_05);
				Bitmap re= Bitmap.createScaledBitmap(org,600,338,true);
				mImgView.setImageBitmap(re);
			}
			else {
				mImgView.setImageResource(R.drawable.img_05);
			}
			break;
		case HAIMRICH:
			mFlipper.setVisibility(ViewFlipper.GONE);
			mImgView.setVisibility(ImageView.GONE);
			break;
		case RUNHAIMRICH:
			if((Main.deviceWidth == 1024 && Main.deviceHeight == 600) ||
					(Main.deviceWidth == 600 && Main.deviceHeight == 1024)) {
				Bitmap org= BitmapFactory.decodeResource(this.getResources(),R.drawable.img_10);
				Bitmap re= Bitmap.createScaledBitmap(org,600,338,true);
				mImgView.setImageBitmap(re);
			}
			else {
				mImgView.setImageResource(R.drawable.img_10);
			}
			break;
		case REPEAT:
	        // REPEAT shows img_06 as its still image and appends three slideshow frames: img_07,
	        // img_08 and img_05.
	        ImageView iv01 = new ImageView(this);
	        ImageView iv02 = new ImageView(this);
	        ImageView iv03 = new ImageView(this);
	        if((Main.deviceWidth == 1024 && Main.deviceHeight == 600) ||
					(Main.deviceWidth == 600 && Main.deviceHeight == 1024)) {
				Bitmap org= BitmapFactory.decodeResource(this.getResources(),R.drawable.img_06);
				Bitmap re= Bitmap.createScaledBitmap(org,600,338,true);
				mImgView.setImageBitmap(re);
			}
			else {
				mImgView.setImageResource(R.drawable.img_06);
			}
	        
	        if((Main.deviceWidth == 1024 && Main.deviceHeight == 600) ||
					(Main.deviceWidth == 600 && Main.deviceHeight == 1024)) {
	        	Bitmap org= BitmapFactory.decodeResource(this.getResources(),R.drawable.img_07);
	        	Bitmap re= Bitmap.createScaledBitmap(org,600,338,true);
	        	iv01.setImageBitmap(re);
	        	re= Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(),R.drawable.img_08),600,338,true);
	        	iv02.setImageBitmap(re);
	        	re= Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(),R.drawable.img_05),600,338,true);
	        	iv03.setImageBitmap(re);
			}
			else{
				iv01.setImageResource(R.drawable.img_07);
				iv02.setImageResource(R.drawable.img_08);
				iv03.setImageResource(R.drawable.img_05);
			}
	        mFlipper.addView(iv01);
	        mFlipper.addView(iv02);
	        mFlipper.addView(iv03);
	        
	        // Starts the three-frame cycle exactly as for CHESTPRESS. The REPEAT branch of runAni
	        // undoes it when the centre button is pressed.
	        setFlipper(true);
	        runAni(mFlipper);
			break;
		}
	}
	
	/**
	 * Sets only the labels of buttons that setVisibleButton shows for the state. Hidden buttons
	 * keep whatever text that page last had.
	 */
	public void setButtonText(int index) {
		switch(index) {
		case CPR_GUIDELINE:
			mBtnCenter.setText("2010 AHA CPR을 시작합니다.");
			break;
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
			mBtnLeft.setText("인공호흡 실패");
			mBtnRight.setText("인공호흡 성공");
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
		case REAIRWAY:
			mBtnLeft.setText("인공호흡 실패");
			mBtnRight.setText("인공호흡 성공");
			break;
		case HAIMRICH:
			mBtnCenter.setText("이전페이지로 돌아가기");
			break;
			
		case RUNHAIMRICH:
			mBtnLeft.setText("이전페이지");
			mBtnRight.setText("하임리히법 상세보기");
			break;
		case REPEAT:
			mBtnCenter.setText("홈으로 돌아가기");
			break;
		}
	}
	
	/**
	 * icon_q is used for HOME, BREATH, RESCUE and REAIRWAY, whose two buttons are alternative
	 * outcomes; every other state uses icon_m.
	 */
	public void setQuestion(int index) {
		switch(index) {
		case CPR_GUIDELINE:
			mQuestionIcon.setImageResource(R.drawable.icon_m);
			mQuestionText.setText("새롭게 변경된 심폐소생술을 시행.");
			break;
		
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
			mQuestionText.setText("기도유지 후 인공호흡 실시");
			break;
		case BREATH:
			mQuestionIcon.setImageResource(R.drawable.icon_q);
			mQuestionText.setText("환자에게 호흡이 있습니까?");
			break;
		case RESCUE:
			mQuestionIcon.setImageResource(R.drawable.icon_q);
			mQuestionText.setText("만약 인공호흡이 실패할 경우에는");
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
			mQuestionText.setText("재 실행한 인공호흡도 실패할 경우에는");
			break;
			
		case RUNHAIMRICH:
			mQuestionIcon.setImageResource(R.drawable.icon_m);
			mQuestionText.setText("하임리히법 자세히 알기.");
			break;
		case HAIMRICH:
			mQuestionIcon.setImageResource(R.drawable.icon_m);
			mQuestionText.setText("하임리히법 시행페이지로 돌아감.");
			break;
			
		case REPEAT:
			mQuestionIcon.setImageResource(R.drawable.icon_m);
			mQuestionText.setText("CPR교육을 마치고 홈으로 이동함.");
			break;
		}
	}

	/**
	 * Reads from the private preferences file named by Agreement.APP_REGISTRY and returns false
	 * when the key has never been written.
	 */
	public boolean isRead() {
		SharedPreferences pref = getSharedPreferences(Agreement.APP_REGISTRY, MODE_PRIVATE);
		if(pref != null) {
			return pref.getBoolean(KEY_NEWCPR_READ, false);
		}
		
		return false;
	}
	
	/**
	 * commit writes synchronously on the calling thread, so the flag is stored before the finish()
	 * that follows in every caller.
	 */
	public void setRead(boolean value) {
		SharedPreferences pref = getSharedPreferences(Agreement.APP_REGISTRY, MODE_PRIVATE);
		if(pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(KEY_NEWCPR_READ, value);
			editor.commit();
		}
	}
}
