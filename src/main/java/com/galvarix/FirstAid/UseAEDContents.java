/*
 * Walks the user through a fixed sequence of AED-use pages: an HTML intro, then power-on, pad
 * placement, analysis, shock or chest compression, and rescue breathing, before returning to the
 * home screen. Two page layouts inside mflipper take turns. For each move, a button handler picks
 * the next page index, and changeStateLeft or changeStateRight stores it, rebinds every view field
 * to the hidden layout, fills that layout through the Contents* methods and slides it in.
 * mCurrstate is the only record of the current page, and the view fields always point into the
 * page last filled. Pictures sit in a separate image flipper that is rebuilt for each page and
 * runs as a slideshow on the compression and rescue pages.
 */
package com.galvarix.FirstAid;

import android.app.Activity;
import android.content.Intent;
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

public class UseAEDContents extends Activity {
	/**
	 * Kept as fields so ContentsSetById can attach the same three handlers to whichever page
	 * layout it binds, since each page inside mflipper has its own Button instances.
	 */
	private View.OnClickListener leftBtnOnClickListener;
	private View.OnClickListener rightBtnOnClickListener;
	private View.OnClickListener centerBtnOnClickListener;
	
	/**
	 * Page indices stored in mCurrstate and used as switch keys by every Contents* method and
	 * button handler. The numbers are not the visiting order: the left button on ANALYSIS_PAGE
	 * goes forward to CHESTPRESS_PAGE, and the right button on SHOCK_PAGE skips past it to
	 * RESCUEANDBREATH_PAGE.
	 */
	private final static int AEDDEFINITION_PAGE = 0;
	private final static int POWER_PAGE = 1;
	private final static int ELECTRODE_PAGE = 2;
	private final static int ANALYSIS_PAGE = 3;
	private final static int SHOCK_PAGE = 4;
	private final static int CHESTPRESS_PAGE = 5;
	private final static int RESCUEANDBREATH_PAGE = 6;
	
	/**
	 * The view fields below always point into one page layout. onCreate takes them from the
	 * activity's content view, and ContentsSetById reassigns all of them to the hidden child of
	 * mflipper before each transition, so every Contents* call writes to the page being prepared.
	 */
	private WebView mWebview;
	private TextView mTitleText;
	private TextView mBodyText;
	
	private ImageView mBottomImage;
	private TextView mBottomText;
	
	private LinearLayout mLeftbtnLayout;
	private LinearLayout mRightbtnLayout;
	private LinearLayout mCenterbtnLayout;
	
	private Button mLeftBtn;
	private Button mRightBtn;
	private Button mCenterBtn;
	
	/**
	 * mflipper holds the two alternating page layouts. mimageViewflipper is created in code,
	 * inserted at index 2 of a page's body layout, and replaced by a new instance on every rebind.
	 */
	private ViewFlipper mflipper;
	private ViewFlipper mimageViewflipper;
	private ImageView addImageView;
	private ImageView mBodyImage;
	
	/**
	 * Current page index, written only by ContentSetState; the button handlers decide where to go
	 * from this value alone.
	 */
	private int mCurrstate;
	
	/**
	 * Read only by runAni, which starts the slideshow when this is true and stops it when false;
	 * callers set it just before calling runAni.
	 */
	private boolean bFlipping = false;
	
    /**
     * ContentsSetBodyText colours fixed character ranges of these strings, so any change to their
     * wording, spacing or line breaks means recounting those offsets.
     */
    String poweron_text = "자동제세동기(AED)의 전원을 키고, 처치자는 음성안내에 따릅니다.";
	String electrode_text = "패드를 부상자의 가슴에 부착합니다.\n1.첫번째 패드는 오른쪽 젖꼭지 위쪽\n2.두번째 패드는 왼쪽 젖꼭지 바깥쪽 아래\n\n주의: 패드를 부착시킬 때 피부가 물로 젖어 있다면 미리 닦아줘야 합니다.";
	String analysis_text = "부상자로부터 떨어진 후 \"분석\" 버튼을 누릅니다.\n\n자동분석 될 경우 음성신호에 따릅니다";
	String shock_text = "전기쇼크가  필요한 경우 음성신호에 따라 점멸하는 \"쇼크\" 버튼을 누릅니다.\n\n이때 환자의 몸에 손이 닿지 않도록 주의합니다.";
	String chestpress_text = "양 유두 사이 가슴중앙을\n4~5cm의 깊이로 분당 100회의 속도로\n30회 압박합니다.\n\n*흉부압박 중단 시간은 10초 입니다.";
	
	String rescueandbreath_text_chestpress = "흉부압박을 30회 하였으면, 바로 구조\n호흡 2회 실시합니다.\n\n이런 방법으로 흉부압박과 구조호흡을 5회 반복하고, 호흡을 확인 합니다.\n만약 호흡과 맥박이 없다면,\n119 구급대원이 도착할 때까지 계속 반복합니다.";
	String rescueandbreath_text_shock = "흉부압박을 30회 하였으면, 바로 구조\n호흡 2회 실시합니다.\n\n이런 방법으로 흉부압박과 구조호흡을 5회 반복하고, 호흡을 확인 합니다.\n만약 호흡과 맥박이 없다면,\n119 구급대원이 도착할 때까지 계속 반복합니다.";
	
	//tablet 일때
	String poweron_text_tablet = "자동제세동기(AED)의 전원을 키고, 처치자는 음성안내에 따릅니다.";
	/**
	 * Chosen over the phone strings when Main.deviceWidth and Main.deviceHeight are exactly 1024
	 * and 600 in either order. The chest-press variant turns newlines into spaces and keeps its
	 * length, while the rescue variants drop one newline, which is why their span offsets move by
	 * one.
	 */
	String electrode_text_tablet = "패드를 부상자의 가슴에 부착합니다.\n1.첫번째 패드는 오른쪽 젖꼭지 위쪽\n2.두번째 패드는 왼쪽 젖꼭지 바깥쪽 아래\n\n주의: 패드를 부착시킬 때 피부가 물로 젖어 있다면 미리 닦아줘야 합니다.";
	String analysis_text_tablet = "부상자로부터 떨어진 후 \"분석\" 버튼을 누릅니다.\n\n자동분석 될 경우 음성신호에 따릅니다";
	String shock_text_tablet = "전기쇼크가  필요한 경우 음성신호에 따라 점멸하는 \"쇼크 버튼\"을 누릅니다.\n\n이때 환자의 몸에 손이 닿지 않도록 주의합니다.";
	String chestpress_text_tablet = "양 유두 사이 가슴중앙을 4~5cm의 깊이로 분당 100회의 속도로 30회 압박합니다.\n\n*흉부압박 중단 시간은 10초 입니다.";
	
	String rescueandbreath_text_chestpress_tablet = "흉부압박을 30회 하였으면, 바로 구조호흡 2회 실시합니다.\n\n이런 방법으로 흉부압박과 구조호흡을 5회 반복하고, 호흡을 확인 합니다.\n만약 호흡과 맥박이 없다면, 119 구급대원이 도착할 때까지 계속 반복합니다.";
	String rescueandbreath_text_shock_tablet = "흉부압박을 30회 하였으면, 바로 구조호흡 2회 실시합니다.\n\n이런 방법으로 흉부압박과 구조호흡을 5회 반복하고, 호흡을 확인 합니다.\n만약 호흡과 맥박이 없다면, 119 구급대원이 도착할 때까지 계속 반복합니다.";
	
	/**
	 * Builds the first page without ContentsSetView, because nothing is displayed yet, so the fill
	 * calls write into the views found by the activity-wide lookups. prevIndex is read only by
	 * ContentsSetBodyText on the rescue page, so passing the same index twice has no effect here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.useaedcontents);
	    
	    // 각 layout의 view ID받기
	    mWebview = (WebView)findViewById(R.id.webview);
	    mTitleText = (TextView)findViewById(R.id.title);
	    mBodyText = (TextView)findViewById(R.id.explain);
	    
	    mBottomImage = (ImageView)findViewById(R.id.bottomiamge);
	    mBottomText = (TextView)findViewById(R.id.bottom_text);
	    
	    mLeftbtnLayout = (LinearLayout)findViewById(R.id.leftbtn_layout);
	    mRightbtnLayout = (LinearLayout)findViewById(R.id.rightbtn_layout);
	    mCenterbtnLayout = (LinearLayout)findViewById(R.id.centerbtn_layout);
	    
	    mLeftBtn = (Button)findViewById(R.id.leftbtn);
	    mRightBtn = (Button)findViewById(R.id.rightbtn);
	    mCenterBtn = (Button)findViewById(R.id.centerbtn);
	    
	    LinearLayout bodylayout = (LinearLayout)findViewById(R.id.bodylayout);
	    mflipper = (ViewFlipper)findViewById(R.id.viewFlipper);
	    
	    // The picture area is a ViewFlipper built in code rather than in the layout, so
	    // ContentsSetBodyImage can empty it and refill it with one to three frames per page.
	    mimageViewflipper = new ViewFlipper(this);
	    

	    ImageView mBodyImage = new ImageView(this);
	    mimageViewflipper.addView(mBodyImage); 	    
	    // Slot 2 of the body layout is where ContentsSetById later removes and reinserts the image
	    // flipper, so both places must use the same index.
	    bodylayout.addView(mimageViewflipper, 2);
	    
	    // 처음 시작 Web화면
	    ContentSetState(AEDDEFINITION_PAGE);
	    
	    ContentsSetTitle(AEDDEFINITION_PAGE, AEDDEFINITION_PAGE);
	    ContentsSetBodyImage(AEDDEFINITION_PAGE, AEDDEFINITION_PAGE);
	    ContentsSetBodyText(AEDDEFINITION_PAGE, AEDDEFINITION_PAGE);
	    ContentsSetBottom(AEDDEFINITION_PAGE, AEDDEFINITION_PAGE);
	    setVisibleButton(AEDDEFINITION_PAGE, AEDDEFINITION_PAGE);
	    ContentsSetButtonText(AEDDEFINITION_PAGE, AEDDEFINITION_PAGE);
	    
	    leftBtnOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickLeftBtn();
			}
		};
		
		rightBtnOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickRightBtn();
			}
		};
		
		centerBtnOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickCenterBtn();
			}
		};
		
	    mLeftBtn.setOnClickListener(leftBtnOnClickListener);
	    mRightBtn.setOnClickListener(rightBtnOnClickListener);
	    mCenterBtn.setOnClickListener(centerBtnOnClickListener);
	    

	}
	
	/**
	 * Maps the current page to a target. From the intro it opens AdultCPRList and finishes this
	 * activity. From ANALYSIS_PAGE it moves forward to CHESTPRESS_PAGE. From the other pages it
	 * steps back one page with the right-slide animation. RESCUEANDBREATH_PAGE has no case because
	 * setVisibleButton hides this button there.
	 */
	public void onClickLeftBtn() {
		int currState = ContentGetState();
		
		switch(currState) {
			case AEDDEFINITION_PAGE:
				Intent intent = new Intent(UseAEDContents.this, AdultCPRList.class);
				startActivity(intent);
				finish();
				break;
			case POWER_PAGE:
				changeStateRight(AEDDEFINITION_PAGE, POWER_PAGE);
				break;
			case ELECTRODE_PAGE:
				changeStateRight(POWER_PAGE, ELECTRODE_PAGE);
				break;
			case ANALYSIS_PAGE: // "불필요" 누르면 바로 흉부압박으로 뛴다.
				// The left-slide animation is used because skipping the shock moves forward in the
				// sequence.
				changeStateLeft(CHESTPRESS_PAGE, ANALYSIS_PAGE); 
				break;
			case SHOCK_PAGE:
				changeStateRight(ANALYSIS_PAGE, SHOCK_PAGE);
				break;
			case CHESTPRESS_PAGE:
				// Stopping must come before the transition. changeStateRight replaces
				// mimageViewflipper with a new flipper on the other page, so a runAni call made
				// afterwards would stop the new, idle flipper and leave the old slideshow running.
				setFlipper(false);
				runAni(mimageViewflipper);
				changeStateRight(ANALYSIS_PAGE, CHESTPRESS_PAGE);
				break;
			default:
				break;
		}
	}

	/**
	 * Each case advances with the left-slide animation. On ANALYSIS_PAGE this is the shock route.
	 * Both SHOCK_PAGE and CHESTPRESS_PAGE lead to RESCUEANDBREATH_PAGE, and the page left behind
	 * is passed as prevIndex so the rescue text matches the route taken.
	 */
	public void onClickRightBtn() {
		int currState = ContentGetState();
		
		switch(currState) {
			case AEDDEFINITION_PAGE:
				changeStateLeft(POWER_PAGE, AEDDEFINITION_PAGE);
				break;
			case POWER_PAGE:
				changeStateLeft(ELECTRODE_PAGE, POWER_PAGE);
				break;
			case ELECTRODE_PAGE:
				changeStateLeft(ANALYSIS_PAGE, ELECTRODE_PAGE);
				break;
			case ANALYSIS_PAGE:
				changeStateLeft(SHOCK_PAGE, ANALYSIS_PAGE); // 지금 경우는 분석이 "필요" 한 경우
				break;
			case SHOCK_PAGE:
				changeStateLeft(RESCUEANDBREATH_PAGE, SHOCK_PAGE);
				break;
			case CHESTPRESS_PAGE:
				// As in onClickLeftBtn, the compression slideshow is stopped while
				// mimageViewflipper still refers to it.
				setFlipper(false);
				runAni(mimageViewflipper);
				changeStateLeft(RESCUEANDBREATH_PAGE, CHESTPRESS_PAGE);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Only acts on RESCUEANDBREATH_PAGE, the one page where setVisibleButton shows the centre
	 * button.
	 */
	public void onClickCenterBtn() {
		int currState = ContentGetState();
		switch(currState) {
			case RESCUEANDBREATH_PAGE:
				// The rescue slideshow is stopped before leaving, since this activity finishes
				// right after starting Main.
				setFlipper(false);
				runAni(mimageViewflipper);
				Intent intent = new Intent(UseAEDContents.this, Main.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, if Main is already in the task, the activities
				// above it are closed instead of a new copy being stacked on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 1);
				finish();
				break;
				
			default:
				break;
			
		}
	}
	
	/**
	 * Forward move to nextIndex, slid in from the right. The order matters: the state is set
	 * first, then ContentsSetView rebinds every view field to the hidden flipper child, and only
	 * then are the Set* methods called, so the new page is filled off screen. showNext only brings
	 * it in after that. If the fill ran before the rebind, it would rewrite the page the user is
	 * looking at.
	 */
	public void changeStateLeft(int nextIndex, int prevIndex) {
		ContentSetState(nextIndex);
		ContentsSetView();
		ContentsSetTitle(nextIndex, prevIndex);
        ContentsSetBodyImage(nextIndex, prevIndex);
        ContentsSetBodyText(nextIndex, prevIndex);
        ContentsSetBottom(nextIndex, prevIndex);
        setVisibleButton(nextIndex, prevIndex);
        ContentsSetButtonText(nextIndex, prevIndex);
        // The animations are set on every call because changeStateRight puts the opposite pair on
        // the same flipper.
        mflipper.setInAnimation(AnimationUtils.loadAnimation(UseAEDContents.this, R.anim.push_left_in));
    	mflipper.setOutAnimation(AnimationUtils.loadAnimation(UseAEDContents.this, R.anim.push_left_out));
        mflipper.showNext();
	}
	
	/**
	 * Backward counterpart of changeStateLeft, with the same rebind-then-fill order; only the
	 * push_right animation pair differs. showNext still works here: with two children, the next
	 * child is always the hidden one, whichever way the page slides.
	 */
	public void changeStateRight(int nextIndex, int prevIndex) {
		ContentSetState(nextIndex);
		ContentsSetView();
		ContentsSetTitle(nextIndex, prevIndex);
        ContentsSetBodyImage(nextIndex, prevIndex);
        ContentsSetBodyText(nextIndex, prevIndex);
        ContentsSetBottom(nextIndex, prevIndex);
        setVisibleButton(nextIndex, prevIndex);
        ContentsSetButtonText(nextIndex, prevIndex);
        mflipper.setInAnimation(AnimationUtils.loadAnimation(UseAEDContents.this, R.anim.push_right_in));
    	mflipper.setOutAnimation(AnimationUtils.loadAnimation(UseAEDContents.this, R.anim.push_right_out));
        mflipper.showNext();
	}
	
	/**
	 * The only writer of mCurrstate; both transitions call it first.
	 */
	public void ContentSetState(int index) {
		mCurrstate = index;
	}
	
	public int ContentGetState() {
		return mCurrstate;
	}
	
	/**
	 * Picks the flipper child that is not on screen: displayed child 0 gives child 1, and any
	 * other displayed index gives child 0. This matches showNext only while mflipper has exactly
	 * two children.
	 */
	public void ContentsSetView() {
		int curIndex = mflipper.getDisplayedChild();
	    View view = null;
	    if (curIndex == 0) {
	        view = mflipper.getChildAt(1);
	    }
	    else {
	        view = mflipper.getChildAt(0);
	    }
	    
	    // If no such child exists, the fields stay bound to the visible page and the following
	    // fills change that page in place.
	    if (null != view) {
	    	ContentsSetById(view);
	    }
	}
	
	/**
	 * Lookups are scoped to the given page, so the fields point into it rather than into the first
	 * matching view of the whole activity.
	 */
	public void ContentsSetById(View view) {
		
		// 각 layout의 view ID받기
		mWebview = (WebView)view.findViewById(R.id.webview);
	    mTitleText = (TextView)view.findViewById(R.id.title);
	    mBodyText = (TextView)view.findViewById(R.id.explain);
	    
	    mBottomImage = (ImageView)view.findViewById(R.id.bottomiamge);
	    mBottomText = (TextView)view.findViewById(R.id.bottom_text);
	    
	    mLeftbtnLayout = (LinearLayout)view.findViewById(R.id.leftbtn_layout);
	    mRightbtnLayout = (LinearLayout)view.findViewById(R.id.rightbtn_layout);
	    mCenterbtnLayout = (LinearLayout)view.findViewById(R.id.centerbtn_layout);
	    
	    mLeftBtn = (Button)view.findViewById(R.id.leftbtn);
	    mRightBtn = (Button)view.findViewById(R.id.rightbtn);
	    mCenterBtn = (Button)view.findViewById(R.id.centerbtn);
		
	    LinearLayout bodylayout = (LinearLayout)view.findViewById(R.id.bodylayout);
	    // A page that already carries an inserted image flipper has four children. The old flipper
	    // at index 2 is removed so that repeated visits do not stack flippers.
	    if(4 == bodylayout.getChildCount())
	    	bodylayout.removeViewAt(2);
	    
	    // The field now refers to the new flipper, so the one on the page being hidden can no
	    // longer be reached through mimageViewflipper. Any stopping of it has to happen before
	    // this point.
	    mimageViewflipper = new ViewFlipper(this);
	    bodylayout.addView(mimageViewflipper,2);
	    
	    // Listeners are attached again because the fields now refer to the other page's buttons.
	    mLeftBtn.setOnClickListener(leftBtnOnClickListener);
	    mRightBtn.setOnClickListener(rightBtnOnClickListener);
	    mCenterBtn.setOnClickListener(centerBtnOnClickListener);
	    
	}
	
	/**
	 * Every call first resets the web view and title to their default visibility, since each page
	 * layout is reused for different steps and may still show the intro's web view. Only the intro
	 * shows the web view, which reloads the bundled AboutAED.html on each visit.
	 */
	public void ContentsSetTitle(int nextIndex, int prevIndex) {
		mWebview.setVisibility(View.GONE);
		mTitleText.setVisibility(View.VISIBLE);
		switch(nextIndex) {
			case AEDDEFINITION_PAGE:
				mWebview.setVisibility(View.VISIBLE);
				mTitleText.setVisibility(View.GONE);
				mWebview.loadUrl("file:///android_asset/AboutAED.html");
				break;
			case POWER_PAGE:
				mTitleText.setText(getResources().getString(R.string.poweron_title));
				break;
			case ELECTRODE_PAGE:
				mTitleText.setText(getResources().getString(R.string.electrode_title));
				break;
			case ANALYSIS_PAGE:
				mTitleText.setText(getResources().getString(R.string.analysis_title));
				break;
			case SHOCK_PAGE:
				mTitleText.setText(getResources().getString(R.string.shock_title));
				break;
			case CHESTPRESS_PAGE:
				mTitleText.setText("흉부압박 계속 실시");
				break;
			case RESCUEANDBREATH_PAGE:
				mTitleText.setText("구조호흡 2회, 호흡확인 실시");
				break;
			default:
				break;
		}
	}
	
	/**
	 * Empties the current image flipper and gives it one fresh ImageView as its first frame, then
	 * fills that frame. On CHESTPRESS_PAGE and RESCUEANDBREATH_PAGE it adds further frames and
	 * starts the slideshow. Visibility is reset to VISIBLE first and hidden again only for the
	 * intro, for the same reuse reason as in ContentsSetTitle.
	 */
	public void ContentsSetBodyImage(int nextIndex, int prevIndex) {
		Bitmap maImage;
		Bitmap resizeImage;
		mimageViewflipper.removeAllViews();
        ImageView mBodyImage = new ImageView(this);
        mimageViewflipper.addView(mBodyImage);
        
        mimageViewflipper.setVisibility(View.VISIBLE);
        mBodyImage.setVisibility(View.VISIBLE);
        
		switch(nextIndex) {
			case AEDDEFINITION_PAGE:
				mimageViewflipper.setVisibility(View.GONE);
				mBodyImage.setVisibility(View.GONE);
				break;
			case POWER_PAGE:
				// Only on a screen of exactly 1024 by 600, in either orientation, is the drawable
				// decoded and scaled to a fixed 600 by 338 bitmap; any other size hands the
				// resource straight to the ImageView. The same test repeats in each case below.
				if((1024 == Main.deviceWidth && 600 == Main.deviceHeight) || (600 == Main.deviceWidth && 1024 == Main.deviceHeight)) {
					maImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_11);
					resizeImage = Bitmap.createScaledBitmap(maImage, 600, 338, true);
					mBodyImage.setImageBitmap(resizeImage);
				}
				else 
					mBodyImage.setImageResource(R.drawable.img_11);
				break;
			case ELECTRODE_PAGE:
				if((1024 == Main.deviceWidth && 600 == Main.deviceHeight) || (600 == Main.deviceWidth && 1024 == Main.deviceHeight)) {
					maImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_12);
					resizeImage = Bitmap.createScaledBitmap(maImage, 600, 338, true);
					mBodyImage.setImageBitmap(resizeImage);
				}
				else
					mBodyImage.setImageResource(R.drawable.img_12);
				break;
			case ANALYSIS_PAGE:
				if((1024 == Main.deviceWidth && 600 == Main.deviceHeight) || (600 == Main.deviceWidth && 1024 == Main.deviceHeight)) {
					maImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_13);
					resizeImage = Bitmap.createScaledBitmap(maImage, 600, 338, true);
					mBodyImage.setImageBitmap(resizeImage);
				}
				else
					mBodyImage.setImageResource(R.drawable.img_13);
				break;
			case SHOCK_PAGE:
				if((1024 == Main.deviceWidth && 600 == Main.deviceHeight) || (600 == Main.deviceWidth && 1024 == Main.deviceHeight)) {
					maImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_14);
					resizeImage = Bitmap.createScaledBitmap(maImage, 600, 338, true);
					mBodyImage.setImageBitmap(resizeImage);
				}
				else
					mBodyImage.setImageResource(R.drawable.img_14);
				break;
			case CHESTPRESS_PAGE: {
				// 여러 장의 그림을 Flipper로 번갈아 보여줌
				if((1024 == Main.deviceWidth && 600 == Main.deviceHeight) || (600 == Main.deviceWidth && 1024 == Main.deviceHeight)) {
					maImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_06);
					resizeImage = Bitmap.createScaledBitmap(maImage, 600, 338, true);
					mBodyImage.setImageBitmap(resizeImage);
				}
				else
					mBodyImage.setImageResource(R.drawable.img_06);
				// The frames show in the order img_06, img_07, img_08, because the first frame was
				// added before these two.
				ImageView addImageView = new ImageView(this);
				ImageView addImageView2 = new ImageView(this);
				if((1024 == Main.deviceWidth && 600 == Main.deviceHeight) || (600 == Main.deviceWidth && 1024 == Main.deviceHeight)) {
					maImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_07);
					resizeImage = Bitmap.createScaledBitmap(maImage, 600, 338, true);
					addImageView.setImageBitmap(resizeImage);
					
					maImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_08);
					resizeImage = Bitmap.createScaledBitmap(maImage, 600, 338, true);
					addImageView2.setImageBitmap(resizeImage);
				}
				else {
					addImageView.setImageResource(R.drawable.img_07);
					addImageView2.setImageResource(R.drawable.img_08);
				}
				
				
				// Flipper의 animation 설정 
			    mimageViewflipper.addView(addImageView);
			    mimageViewflipper.addView(addImageView2);
			    // Setting the flag before runAni makes it start flipping this new flipper every
			    // 2500 ms.
			    setFlipper(true);
	    		runAni(mimageViewflipper);
	    		
				break;
			}
				
			case RESCUEANDBREATH_PAGE: {
				// 여러 장의 그림을 Flipper로 번갈아 보여줌
				if((1024 == Main.deviceWidth && 600 == Main.deviceHeight) || (600 == Main.deviceWidth && 1024 == Main.deviceHeight)) {
					
					maImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_05);
					resizeImage = Bitmap.createScaledBitmap(maImage, 600, 338, true);
					mBodyImage.setImageBitmap(resizeImage);
				}
				else
					mBodyImage.setImageResource(R.drawable.img_05);
				// Two frames here: img_05 first, then img_04.
				ImageView addImageView = new ImageView(this);
				if((1024 == Main.deviceWidth && 600 == Main.deviceHeight) || (600 == Main.deviceWidth && 1024 == Main.deviceHeight)) {
					maImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_04);
					resizeImage = Bitmap.createScaledBitmap(maImage, 600, 338, true);
					addImageView.setImageBitmap(resizeImage);
				}
				else 
					addImageView.setImageResource(R.drawable.img_04);
				
				// Flipper의 animation 설정 
			    mimageViewflipper.addView(addImageView);
			    setFlipper(true);
	    		runAni(mimageViewflipper);
	    		
				break;
			}
			default:
				break;
		}
	
	}
	
	/**
	 * Each span runs from its start index up to, but not including, its end index, so the offsets
	 * must match the exact string chosen. The intro page hides the text.
	 */
	public void ContentsSetBodyText(int nextIndex, int prevIndex) {
		mBodyText.setVisibility(View.VISIBLE);
		
		switch(nextIndex) {
		case AEDDEFINITION_PAGE:
			mBodyText.setVisibility(View.GONE);
			break;
		case POWER_PAGE:
			SpannableStringBuilder spn1 = new SpannableStringBuilder(poweron_text);
		    // 13 to 19 covers "전원을 키고": the six characters that follow the 13-character prefix
		    // "자동제세동기(AED)의 ", the space included.
		    spn1.setSpan(new ForegroundColorSpan(Color.RED), 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    mBodyText.setText(spn1);
			break;
		case ELECTRODE_PAGE:
			SpannableStringBuilder spn2 = new SpannableStringBuilder(electrode_text);

			// 19 to 65 greys from the newline after the first sentence through the newline that
			// ends the second numbered line, covering both pad-placement lines.
			spn2.setSpan(new ForegroundColorSpan(0xFF666666), 19, 65, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mBodyText.setText(spn2);
			break;
		case ANALYSIS_PAGE:
			SpannableStringBuilder spn3 = new SpannableStringBuilder(analysis_text);
		    // 14 to 16 covers the two letters of "분석"; the quote marks at 13 and 16 stay
		    // uncoloured.
		    spn3.setSpan(new ForegroundColorSpan(Color.RED), 14, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    mBodyText.setText(spn3);
			break;
		case SHOCK_PAGE:
			SpannableStringBuilder spn4 = new SpannableStringBuilder(shock_text);
		    // 29 to 31 covers "쇼크" inside the quotes. The double space after "전기쇼크가" is counted,
		    // so removing one space would shift these offsets by one.
		    spn4.setSpan(new ForegroundColorSpan(Color.RED), 29, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    mBodyText.setText(spn4);
			break;
		case CHESTPRESS_PAGE:
			SpannableStringBuilder spn5 = null;
			
			// Both strings have the same length, because the tablet version only turns newlines
			// into spaces, so one set of offsets serves both.
			if((1024 == Main.deviceWidth && 600 == Main.deviceHeight) || (600 == Main.deviceWidth && 1024 == Main.deviceHeight))                                   
				spn5 = new SpannableStringBuilder(chestpress_text_tablet);
			else
				spn5 = new SpannableStringBuilder(chestpress_text);

		    // On the phone string, 14 to 20 is "4~5cm의", 25 to 32 is "분당 100회", and 38 to 41 is
		    // "30회".
		    spn5.setSpan(new ForegroundColorSpan(Color.RED), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    spn5.setSpan(new ForegroundColorSpan(Color.RED), 25, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    spn5.setSpan(new ForegroundColorSpan(Color.RED), 38, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    
		    mBodyText.setText(spn5);
			break;
		case RESCUEANDBREATH_PAGE:
			SpannableStringBuilder spn6 = null;
			
			// The page left behind picks the text: CHESTPRESS_PAGE uses the chest-press strings,
			// and any other page, which is SHOCK_PAGE in the shown navigation, uses the shock
			// strings.
			if(CHESTPRESS_PAGE == prevIndex) {
				
				// The tablet text lacks the phone's line break in "구조\n호흡", so from there on its
				// phrases sit one character earlier.
				int shift = 0;
				if((1024 == Main.deviceWidth && 600 == Main.deviceHeight) || (600 == Main.deviceWidth && 1024 == Main.deviceHeight)) {
					spn6 = new SpannableStringBuilder(rescueandbreath_text_chestpress_tablet);
					shift = 1;
				}
				else
					spn6 = new SpannableStringBuilder(rescueandbreath_text_chestpress);

				// On the phone string, 6 to 34 runs from "30회" to the end of "실시합니다.", 44 to 76 is
				// the sentence about repeating five times, and 93 to 120 is the closing sentence
				// up to the last period.
				spn6.setSpan(new ForegroundColorSpan(Color.RED), 6, 34 - shift, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spn6.setSpan(new ForegroundColorSpan(Color.RED), 44 - shift, 76 - shift, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spn6.setSpan(new ForegroundColorSpan(Color.RED), 93 - shift, 120 - shift, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else {
				// Here the offsets are written out per string rather than shifted. On the phone
				// string, 44 to 76 and 93 to 120 are the same ranges as in the chest-press branch.
				if((1024 == Main.deviceWidth && 600 == Main.deviceHeight) || (600 == Main.deviceWidth && 1024 == Main.deviceHeight)){                                   
					spn6 = new SpannableStringBuilder(rescueandbreath_text_shock_tablet);
					spn6.setSpan(new ForegroundColorSpan(Color.RED), 42, 76, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spn6.setSpan(new ForegroundColorSpan(Color.RED), 91, 118, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				else {
					spn6 = new SpannableStringBuilder(rescueandbreath_text_shock);
					spn6.setSpan(new ForegroundColorSpan(Color.RED), 44, 76, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spn6.setSpan(new ForegroundColorSpan(Color.RED), 93, 120, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// Applied after the branch, so 6 to 34 is used unchanged on the tablet string as
				// well.
				spn6.setSpan(new ForegroundColorSpan(Color.RED), 6, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			mBodyText.setText(spn6);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * The icon is icon_q on the two pages whose buttons offer a choice, the intro and
	 * ANALYSIS_PAGE, and icon_m everywhere else. Every case sets both the icon and the text, so
	 * nothing from the reused page shows through.
	 */
	public void ContentsSetBottom(int nextIndex, int prevIndex) {
		switch(nextIndex) {
			case AEDDEFINITION_PAGE:
				mBottomImage.setImageResource(R.drawable.icon_q);
				mBottomText.setText("AED 사용법을 바로 보시겠습니까?");
				break;
			case POWER_PAGE:
				mBottomImage.setImageResource(R.drawable.icon_m);
				mBottomText.setText(getResources().getString(R.string.poweron_bottomtext));
				break;
			case ELECTRODE_PAGE:
				mBottomImage.setImageResource(R.drawable.icon_m);
				mBottomText.setText(getResources().getString(R.string.electrode_bottomtext));
				break;
			case ANALYSIS_PAGE:
				mBottomImage.setImageResource(R.drawable.icon_q);
				mBottomText.setText(getResources().getString(R.string.analysis_bottomtext));
				break;
			case SHOCK_PAGE:
				mBottomImage.setImageResource(R.drawable.icon_m);
				mBottomText.setText(getResources().getString(R.string.shock_bottomtext));
				break;
			case CHESTPRESS_PAGE:
				mBottomImage.setImageResource(R.drawable.icon_m);
				mBottomText.setText("흉부압박 후 구조호흡 및 상태를 확인함.");
				break;
			case RESCUEANDBREATH_PAGE:
				mBottomImage.setImageResource(R.drawable.icon_m);
				mBottomText.setText("AED교육을 마치고 홈으로 이동함.");
				break;
			default:
				break;
		}
	}
	
	/**
	 * Only the labels of buttons that setVisibleButton shows are set: left and right on every page
	 * except RESCUEANDBREATH_PAGE, which labels only the centre button. The ANALYSIS_PAGE labels
	 * are the shock decision that the two side handlers branch on.
	 */
	public void ContentsSetButtonText(int nextIndex, int prevIndex) {
		switch(nextIndex) {
			case AEDDEFINITION_PAGE:
				mLeftBtn.setText("심폐소생술 부터 보기");
				mRightBtn.setText("AED사용법 바로보기");
				break;
			case POWER_PAGE:
				mLeftBtn.setText("이전페이지");
				mRightBtn.setText("다음페이지");
				break;
			case ELECTRODE_PAGE:
				mLeftBtn.setText("이전페이지");
				mRightBtn.setText("다음페이지");
				break;
			case ANALYSIS_PAGE:
				mLeftBtn.setText("불필요");
				mRightBtn.setText("필요");
				break;
			case SHOCK_PAGE:
				mLeftBtn.setText("이전페이지");
				mRightBtn.setText("다음페이지");
				break;
			case CHESTPRESS_PAGE:
				mLeftBtn.setText("이전페이지");
				mRightBtn.setText("다음페이지");
				break;
			case RESCUEANDBREATH_PAGE:
				mCenterBtn.setText("홈으로 돌아가기");
				break;
			default:
				break;
		}
	}
	
	/**
	 * Every case sets all three button containers, so a page layout last used for the rescue step
	 * gets its left and right buttons back. The null guard skips the update if a container was not
	 * found in the bound page.
	 */
	public void setVisibleButton(int nextIndex, int prevIndex) {
		if(null == mLeftbtnLayout || null == mRightbtnLayout || null == mCenterbtnLayout)
			return;
		switch(nextIndex) {
			case AEDDEFINITION_PAGE:
				mLeftbtnLayout.setVisibility(View.VISIBLE);
				mRightbtnLayout.setVisibility(View.VISIBLE);
				mCenterbtnLayout.setVisibility(View.GONE);
				break;
			case POWER_PAGE:
				mLeftbtnLayout.setVisibility(View.VISIBLE);
				mRightbtnLayout.setVisibility(View.VISIBLE);
				mCenterbtnLayout.setVisibility(View.GONE);
				break;
			case ELECTRODE_PAGE:
				mLeftbtnLayout.setVisibility(View.VISIBLE);
				mRightbtnLayout.setVisibility(View.VISIBLE);
				mCenterbtnLayout.setVisibility(View.GONE);
				break;
			case ANALYSIS_PAGE:
				mLeftbtnLayout.setVisibility(View.VISIBLE);
				mRightbtnLayout.setVisibility(View.VISIBLE);
				mCenterbtnLayout.setVisibility(View.GONE);
				break;
			case SHOCK_PAGE:
				mLeftbtnLayout.setVisibility(View.VISIBLE);
				mRightbtnLayout.setVisibility(View.VISIBLE);
				mCenterbtnLayout.setVisibility(View.GONE);
				break;
			case CHESTPRESS_PAGE:
				mLeftbtnLayout.setVisibility(View.VISIBLE);
				mRightbtnLayout.setVisibility(View.VISIBLE);
				mCenterbtnLayout.setVisibility(View.GONE);
				break;
			case RESCUEANDBREATH_PAGE:
				mLeftbtnLayout.setVisibility(View.GONE);
				mRightbtnLayout.setVisibility(View.GONE);
				mCenterbtnLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Does nothing for a null flipper. The fade animations are set after startFlipping, yet they
	 * still apply to the first flip, which comes only after the 2500 ms interval.
	 */
	private void runAni(ViewFlipper flipper) {
		if(null != flipper) {
			if(getFlipper()) {
				flipper.setFlipInterval(2500);
			    flipper.startFlipping();
				flipper.setInAnimation(AnimationUtils.loadAnimation(UseAEDContents.this, R.anim.fade_in));
		    	flipper.setOutAnimation(AnimationUtils.loadAnimation(UseAEDContents.this, R.anim.fade_out));
			}else {
				// stopFlipping only ends the automatic advance; the frame on screen stays shown.
				flipper.stopFlipping();
			}
		}
	}
	
	/**
	 * Only records the choice; nothing changes on screen until runAni is called.
	 */
	public void setFlipper(boolean value) {
		bFlipping = value;
	}
	
	public boolean getFlipper() {
		return bFlipping;
	}
	
	/**
	 * Adds no cleanup beyond the base class.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
