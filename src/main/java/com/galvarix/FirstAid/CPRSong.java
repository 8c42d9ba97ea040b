/*
 * Plays a bundled CPR song with lyric lines shown in step with playback, next to an image the user
 * can pan, fling, double-tap and zoom with a seekbar. The playback buttons drive a small state
 * machine (none, started, paused, stopped). That state picks which of play or pause is visible and
 * is saved with the play position when the activity is recreated. A MediaSync handler polls the
 * player every 100 ms and picks the lyric line from a table of millisecond offsets. All image
 * changes go through one shared Matrix whose nine values are cached in mMatrixValues by
 * updateImageMatrix, which must run before anything reads that cache; an ImageViewAni handler runs
 * translate and scale animations one message per frame.
 */
package com.galvarix.FirstAid;

import android.app.Activity;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class CPRSong extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, View.OnClickListener,
		MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Upper end of the seekbar zoom range, as a percent of the bitmap's natural size; the lower
	 * end is the fit-to-width scale.
	 */
	private final int IMAGE_ZOOM_MAX_PERCENT = 150;
	private final int DRAG_THRESHOLD = 30;
	/**
	 * Number of seekbar steps between the fit scale and IMAGE_ZOOM_MAX_PERCENT.
	 */
	private final int SEEKBAR_MAX = 30;
	/**
	 * Frame counts for the edge-alignment, fling and double-tap animations; each frame is one
	 * handler message.
	 */
	private final int ANI_FRAME_MAX_BOUNDS = 8;
	private final int ANI_FRAME_MIN_FLICK = 8;
	private final int ANI_FRAME_MIN_SCALE = 7;

	private final String BUNDLE_KEY_MATRIX = "MATRIX";
	private final String BUNDLE_KEY_MEDIA_POS = "MEDIA_POS";
	private final String BUNDLE_KEY_MEDIA_STATE = "MEDIA_STATE";
	private final String BUNDLE_KEY_SEEKBAR_PROGRESS = "SEEKBAR_PROGRESS";
	/**
	 * Playback states kept in mMediaState; they pick the visible button and are restored by
	 * mediaAwake.
	 */
	private final int MEDIA_NONE = 0;
	private final int MEDIA_START = 1;
	private final int MEDIA_PAUSE = 2;
	private final int MEDIA_STOP = 3;
	
	private LinearLayout mWordFrame;
	private TextView mWordText;
	private Button mReplayBtn;
	private Button mPlayBtn;
	private Button mPauseBtn;
	private Button mStopBtn;
	private ImageView mSongImg;
	private SeekBar mSeekBar;
	private LinearLayout mSongImgLayout;
	private LinearLayout mControllerLayout;
	private GestureDetector mGesture;
	private Matrix mSongImgMatrix;
	private Toast mWordsWindow;
	float doubleTapX;
	float doubleTapY;
	private float[] mMatrixValues;
	private boolean mTouchMoving;
	private int mMediaPos;
	private int mMediaState;
	private MediaPlayer mMedia;
	private MediaSync mWordsSync;
	private ImageViewAni mAni;
	/**
	 * Starts at -1, so the first call to mediaShowWords always sets the text, even for index 0.
	 */
	private int mWordsCurrentIndex = -1;

	private String[] mWords = { "여보세요 -괜찮으세요?", "주위사람에게 신고를 요청해", "119에 신고해주세요",
			"머리 젖히며 턱을 들어", "숨길 연 후 호흡확인", "가슴보고 숨소리듣고", "뺨으로 느껴봐", "숨 없으면 코를 막고",
			"인공호흡을 실시해 후우~", "가슴이 올라올 정도로 후우~", "가슴 압박을 시작해 하나!둘!셋!넷!", "팔꿈치를 곧게 펴고 체중을 이용해",
			"이 템포를 유지해 4~5 센치깊이로", "삼십회 압박해 계속해", "스물일곱!스물여덟!스물아홉!서른!", "다시 입으로 후우~", "가슴이 올라올 정도로 후우~",
			"가슴 압박을 시작해 하나!둘!셋!넷!", "팔꿈치를 곧게 펴고 체중을 이용해", "이 템포를 유지해 4~5 센치깊이로", "30 회 압박해 계속해 ",
			"스물일곱!스물여덟!스물아홉!서른!", "다시 입으로 후우~", "가슴이 올라올 정도로 후우~", "가슴 압박을 시작해 하나!둘!셋!넷!", "계속해 계속해 119가 올 때까지",
			"계속해 계속해 119가 올 때까지~~", "계속해" };

	/**
	 * Start time in milliseconds of each line in mWords, compared with
	 * MediaPlayer.getCurrentPosition; the final very large entry is an upper bound that closes the
	 * last line's range.
	 */
	private int[] mWordsPos = { 700, 4300, 9000, 11592, 14000, 16407, 18407,
			20838, 23696, 27379, 30748, 35567, 40731, 44880, 49354, 51454,
			55041, 58420, 63105, 67877, 72531, 76272, 78914, 82702, 86052,
			90853, 95741, 100741, 10000000 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cprsong);
		mSongImgLayout = (LinearLayout) findViewById(R.id.layout_cprsong);
		mSongImg = (ImageView) findViewById(R.id.cprsong);
		mSeekBar = (SeekBar) findViewById(R.id.seekbar_cprsong_img);
		mControllerLayout = (LinearLayout) findViewById(R.id.cprsong_controller);
		mGesture = new GestureDetector(this, this);
		mSongImgMatrix = new Matrix();
		mMatrixValues = new float[9];
		mAni = new ImageViewAni();

		mSongImg.setDrawingCacheEnabled(true);
		mSongImg.setOnTouchListener(this);
		mSeekBar.setOnSeekBarChangeListener(this);
		mSeekBar.setMax(SEEKBAR_MAX);
		mSeekBar.getProgress();

		mReplayBtn = (Button) findViewById(R.id.btn_cprsong_replay);
		mPlayBtn = (Button) findViewById(R.id.btn_cprsong_play);
		mPauseBtn = (Button) findViewById(R.id.btn_cprsong_pause);
		mStopBtn = (Button) findViewById(R.id.btn_cprsong_stop);

		mReplayBtn.setOnClickListener(this);
		mPlayBtn.setOnClickListener(this);
		mPauseBtn.setOnClickListener(this);
		mStopBtn.setOnClickListener(this);

		mMedia = MediaPlayer.create(this, R.raw.cpr_song);
		mMedia.setOnCompletionListener(this);
		mWordsSync = new MediaSync();
		mWordFrame = (LinearLayout) findViewById(R.id.lyrics_window);
		mWordText = (TextView) findViewById(R.id.lyrics_part);
		

		// With no saved state, the image is fitted and playback starts. With saved state, the
		// matrix and seekbar are restored now and playback resumes later.
		if (savedInstanceState == null) {
			// 최초 실행시
			mSongImg.post(new Runnable() {
				public void run() {
					updateImageMatrix();
					setImageScaleToFit();
					mediaStart();
				}
			});
		} else {
			// 화면 나갔다 다시 들어올 때
			restoreImageState(savedInstanceState);
			// Only reads the position and state; applying them to the player is left to
			// mediaAwake.
			restoreMediaState(savedInstanceState);
			mSongImg.post(new Runnable() {
				public void run() {
					mediaAwake();
				}
			});
		}
	}

	public void restoreImageState(Bundle savedInstanceState) {
		if (mSongImg == null || savedInstanceState == null)
			return;

		// Replaces the cached value array with the saved one, so the matrix and cache match
		// straight away; any running animation is stopped first so it cannot overwrite the
		// restored matrix.
		mMatrixValues = savedInstanceState.getFloatArray(BUNDLE_KEY_MATRIX);
		int seekProgress = savedInstanceState.getInt(
				BUNDLE_KEY_SEEKBAR_PROGRESS, 100);
		mAni.stop();
		mSongImgMatrix.setValues(mMatrixValues);
		mSongImg.setImageMatrix(mSongImgMatrix);
		mSeekBar.setProgress(seekProgress);
	}

	public void restoreMediaState(Bundle savedInstanceState) {
		if (mMedia == null || savedInstanceState == null)
			return;

		mMediaPos = savedInstanceState.getInt(BUNDLE_KEY_MEDIA_POS, 0);
		mMediaState = savedInstanceState.getInt(BUNDLE_KEY_MEDIA_STATE, MEDIA_NONE);
	}

	/**
	 * Applies the restored state: a started song seeks and plays again, a paused one only seeks,
	 * and anything else goes through mediaStop so the player is prepared and stays at the start.
	 */
	public void mediaAwake() {
		switch (mMediaState) {
		case MEDIA_START:
			mMedia.seekTo(mMediaPos);
			mediaStart();
			break;
		case MEDIA_PAUSE:
			mMedia.seekTo(mMediaPos);
			break;
		default:
			mediaStop();
			break;
		}
		mediaSetButton();
	}
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Refreshes the cache so the saved values match what is on screen.
		updateImageMatrix();
		outState.putFloatArray(BUNDLE_KEY_MATRIX, mMatrixValues);
		outState.putInt(BUNDLE_KEY_MEDIA_POS, mMedia.getCurrentPosition());
		outState.putInt(BUNDLE_KEY_MEDIA_STATE, mMediaState);
		outState.putInt(BUNDLE_KEY_SEEKBAR_PROGRESS, mSeekBar.getProgress());
		super.onSaveInstanceState(outState);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cprsong_replay:
			mediaRestart();
			break;
		case R.id.btn_cprsong_play:
			mediaStart();
			break;
		case R.id.btn_cprsong_pause:
			mediaPause();
			break;
		case R.id.btn_cprsong_stop:
			mediaStop();
			break;
		default:
			break;
		}
	}

	public void printMediaStatus() {
		print("[printMediaStatus] ==========================================");
		print("Is Looping:" + mMedia.isLooping());
		print("Is Playing:" + mMedia.isPlaying());
		print("========================================== [printMediaStatus]");
	}

	/**
	 * Play and pause share one slot: only the button for the action that is currently possible is
	 * shown, and none and stopped are treated like paused.
	 */
	public void mediaSetButton() {
		switch (mMediaState) {
		case MEDIA_START:
			mPlayBtn.setVisibility(View.GONE);
			mPauseBtn.setVisibility(View.VISIBLE);
			break;
		case MEDIA_PAUSE:
			mPlayBtn.setVisibility(View.VISIBLE);
			mPauseBtn.setVisibility(View.GONE);
			break;
		default:
			mPlayBtn.setVisibility(View.VISIBLE);
			mPauseBtn.setVisibility(View.GONE);
			break;
		}
	}

	public void mediaStart() {
		mMedia.start();
		mMediaState = MEDIA_START;
		mediaSetButton();
		mWordsSync.start();
	}

	/**
	 * Same as mediaStart but rewinds to 0 first, so replay works from any state, including the end
	 * of the song.
	 */
	public void mediaRestart() {
		mMedia.seekTo(0);
		mMedia.start();
		mMediaState = MEDIA_START;
		mediaSetButton();
		mWordsSync.start();
	}

	public void mediaPause() {
		mMedia.pause();
		mMediaState = MEDIA_PAUSE;
		mediaSetButton();
		mWordsSync.stop();
	}

	/**
	 * A stopped MediaPlayer has to be prepared again before start can be called, so prepare is
	 * called right after stop. Its exceptions are printed and ignored, and the state still becomes
	 * MEDIA_STOP.
	 */
	public void mediaStop() {
		mMedia.stop();
		try {
			mMedia.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mMediaState = MEDIA_STOP;
		mediaSetButton();
		mWordsSync.stop();
	}

	/**
	 * Releases the player. mMedia must not be used after this, which is why it is only called from
	 * onDestroy.
	 */
	public void mediaDestroy() {
		mMedia.stop();
		mMedia.release();
		mWordsSync.stop();
	}

	/**
	 * Finds the first offset later than the current position and shows the line before it.
	 * Example: at 5000 ms, 4300 is not greater but 9000 is, so index 1 is shown. Before 700 ms
	 * index 0 is shown too.
	 */
	public void mediaRefreshWordsPos() {
		int songPos = mMedia.getCurrentPosition();
		int wordsPos = 0;
		for (int i = 1; i < mWordsPos.length; i++) {
			if (songPos < mWordsPos[i]) {
				wordsPos = i - 1;
				break;
			}
		}
		mediaShowWords(wordsPos);
	}

	/**
	 * Skips duplicate indexes so the 100 ms polling does not reset identical text on every tick.
	 */
	public void mediaShowWords(int wordsIndex) {
		if (mWordsCurrentIndex == wordsIndex)
			return;
		
		mWordsCurrentIndex = wordsIndex;
		mWordText.setText(mWords[wordsIndex]);
	}

	public void mediaSyncStart() {
		mWordText.setBackgroundResource(android.R.drawable.toast_frame);
		// Bottom padding equal to the controller height keeps the lyric box above the playback
		// buttons.
		mWordFrame.setPadding(0, 0, 0, mControllerLayout.getHeight());
		mWordFrame.setVisibility(View.VISIBLE);
		print("mediaSyncStart");
	}

	public void mediaSyncStop() {
		mWordFrame.setVisibility(View.GONE);
		print("mediaSyncStop");
	}

	public void onCompletion(MediaPlayer mp) {
		mediaStop();
	}

	/**
	 * Every event goes to the gesture detector first. ACTION_UP is always reported as handled,
	 * whatever the detector returned; mTouchMoving records whether the current touch has moved.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		boolean gestureEvent = mGesture.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchMoving = false;
			break;
		case MotionEvent.ACTION_UP:
			gestureEvent = true;
			break;
		case MotionEvent.ACTION_MOVE:
			mTouchMoving = true;
			break;
		default:
			mTouchMoving = false;
			break;
		}
		return gestureEvent;
	}

	public void updateImageMatrix() {
		mSongImgMatrix.getValues(mMatrixValues);
	}

	public void printImageMatrix(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		print("[printImageMatrix] ==========================================");
		print("" + matrix);
		print("MSCALE_X:" + values[Matrix.MSCALE_X]);
		print("MSCALE_Y:" + values[Matrix.MSCALE_Y]);
		print("MTRANS_X:" + values[Matrix.MTRANS_X]);
		print("MTRANS_Y:" + values[Matrix.MTRANS_Y]);
		print("========================================== [printImageMatrix]");
	}

	/**
	 * The fit scale depends only on width: for example a 480 px view and a 960 px bitmap give 0.5.
	 */
	public float getImageFitScale() {
		return imageViewWidth() / imageBitmapWidth();
	}

	/**
	 * Computes a relative factor so the matrix ends at the absolute fit scale (target divided by
	 * current X scale, with a zero scale treated as 1), shifts by the in-bounds offset found for
	 * the negated cached translation, then scales about the origin.
	 */
	public void setImageScaleToFit() {
		float absFit = getImageFitScale();
		float relFit = absFit / zeroTo(mMatrixValues[Matrix.MSCALE_X], 1.0f);
		float boundsX = getInboundsX(-mMatrixValues[Matrix.MTRANS_X]);
		float boundsY = getInboundsY(-mMatrixValues[Matrix.MTRANS_Y]);

		mSongImgMatrix.postTranslate(boundsX, boundsY);
		mSongImgMatrix.postScale(relFit, relFit);
		mSongImg.setImageMatrix(mSongImgMatrix);
	}

	/**
	 * Divides out the current scale on each axis about the given point, which brings the image
	 * back to 1:1, then animates it back inside the view.
	 */
	public void setImageScaleToOriginal(float px, float py) {
		float orgScaleX = 1.0f / zeroTo(mMatrixValues[Matrix.MSCALE_X], 1.0f);
		float orgScaleY = 1.0f / zeroTo(mMatrixValues[Matrix.MSCALE_Y], 1.0f);
		mSongImgMatrix.postScale(orgScaleX, orgScaleY, px, py);
		mSongImg.setImageMatrix(mSongImgMatrix);
		alignImageBounds(true);
	}

	/**
	 * scale is absolute; scaleAbsToRel turns it into a factor against the current matrix, for
	 * example a current 0.5 and a target 1.0 give a factor of 2.
	 */
	public void setImageScale(float scale, int px, int py, boolean inbounds,
			boolean animate) {
		mSongImgMatrix.postScale(scaleAbsToRel(scale), scaleAbsToRel(scale), px,
				py);
		mSongImg.setImageMatrix(mSongImgMatrix);

		if (inbounds == true) {
			alignImageBounds(animate);
		}
	}

	/**
	 * Refreshes the cache first so the caller's delta is applied to the current matrix.
	 */
	public void moveImage(float dx, float dy) {
		updateImageMatrix();
		mSongImgMatrix.postTranslate(dx, dy);
		mSongImg.setImageMatrix(mSongImgMatrix);
	}

	/**
	 * Returns the shift that keeps the image inside the view horizontally. A narrower image is
	 * centred: view 480, width 400, x 10 gives 40 - 10 = 30. A wider image with its left edge past
	 * 0 is pulled back by -x. If its right edge falls inside the view, the gap is returned: width
	 * 960, x -600 gives right edge 360, so 120.
	 */
	public float getInboundsX(float x) {
		float boundsDX = 0;

		if (imageScaledWidth() < imageViewWidth()) {
			boundsDX = (imageViewWidth() - imageScaledWidth()) / 2 - x;
		} else {
			if (x > 0) {
				boundsDX = -x;
			} else if (imageScaledWidth() + x < imageViewWidth()) {
				boundsDX = (imageViewWidth() - (imageScaledWidth() + x));
			}
		}

		return boundsDX;
	}

	/**
	 * Vertical version of getInboundsX, using the same three cases with height and y.
	 */
	public float getInboundsY(float y) {
		float boundsDY = 0;

		if (imageScaledHeight() < imageViewHeight()) {
			boundsDY = (imageViewHeight() - imageScaledHeight()) / 2 - y;
		} else {
			if (y > 0) {
				boundsDY = -y;
			} else if (imageScaledHeight() + y < imageViewHeight()) {
				boundsDY = (imageViewHeight() - (imageScaledHeight() + y));
			}
		}

		return boundsDY;
	}

	/**
	 * Reads the live matrix, then either snaps the image into bounds or starts a non-bouncing
	 * translation over ANI_FRAME_MAX_BOUNDS frames. Nothing is done when it is already in place.
	 */
	public void alignImageBounds(boolean animate) {
		updateImageMatrix();
		float boundsDX = getInboundsX(imageX());
		float boundsDY = getInboundsY(imageY());

		if (0 != boundsDX || 0 != boundsDY) {
			if (animate) {
				mAni.transAnimation(ANI_FRAME_MAX_BOUNDS, 0, boundsDX, 0,
						boundsDY, false);
			} else {
				moveImage(boundsDX, boundsDY);
			}
		}
	}

	/**
	 * These helpers read the cache, so they are only current after updateImageMatrix.
	 */
	public float imageX() {
		return mMatrixValues[Matrix.MTRANS_X];
	}

	public float imageY() {
		return mMatrixValues[Matrix.MTRANS_Y];
	}

	public float imageScaledWidth() {
		return mMatrixValues[Matrix.MSCALE_X] * imageBitmapWidth();
	}

	public float imageScaledHeight() {
		return mMatrixValues[Matrix.MSCALE_Y] * imageBitmapHeight();
	}

	public float imageViewWidth() {
		return mSongImg.getWidth();
	}

	public float imageViewHeight() {
		return mSongImg.getHeight();
	}

	public int imageViewCenterX() {
		return mSongImg.getLeft() + mSongImg.getWidth() / 2;
	}

	public int imageViewCenterY() {
		return mSongImg.getTop() + mSongImg.getHeight() / 2;
	}

	/**
	 * Bitmap size comes from the drawable's bounds, which are taken as starting at 0, so right and
	 * bottom are used as width and height.
	 */
	public float imageBitmapWidth() {
		return mSongImg.getDrawable().copyBounds().right;
	}

	public float imageBitmapHeight() {
		return mSongImg.getDrawable().copyBounds().bottom;
	}

	/**
	 * Ignored while an animation runs. If zoomed above 1:1 the image animates back to the fit
	 * scale about the view centre; otherwise it zooms to 1.5 about the tap point.
	 */
	public boolean onDoubleTap(MotionEvent e) {
		updateImageMatrix();
		if (!mAni.isPlaying()) {
			doubleTapX = e.getX();
			doubleTapY = e.getY();

			mAni.post(new Runnable() {
				public void run() {

					if (1 < mMatrixValues[Matrix.MSCALE_X]) {
						float toScale = CPRSong.this.getImageFitScale();
						mAni.scaleAnimation(ANI_FRAME_MIN_SCALE,
								mMatrixValues[Matrix.MSCALE_X], toScale,
								imageViewCenterX(), imageViewCenterY());
					} else {
						float toScale = 1.5f;
						mAni.scaleAnimation(ANI_FRAME_MIN_SCALE,
								mMatrixValues[Matrix.MSCALE_X], toScale,
								doubleTapX, doubleTapY);
					}
					// Refreshes the cache after starting the animation; the scale itself changes
					// in later frames.
					updateImageMatrix();
				}
			});
		}
		return true;
	}

	/**
	 * The left, right and top limits come from the enclosing layout, and the bottom limit from the
	 * image view itself.
	 */
	public float imageViewBoundsLeft() {
		return mSongImgLayout.getLeft();
	}

	public float imageViewBoundsRight() {
		return mSongImgLayout.getRight();
	}

	public float imageViewBoundsTop() {
		return mSongImgLayout.getTop();
	}

	public float imageViewBoundsBottom() {
		return mSongImg.getBottom();
	}

	/**
	 * Clamps a horizontal delta to the bounds. Example with bounds 0 to 480, imageX -100, width
	 * 960: a delta of +150 would put the left edge at 50, so it is cut to 100 to land exactly at
	 * 0. A move that would pull the right edge inside the right bound lands it on that bound
	 * instead, or becomes 0 if the image is narrower than the bounds.
	 */
	public float getXScrollLimitInBounds(float scrollDeltaX) {
		float scrolledX = imageX() + scrollDeltaX;

		print("==================================");
		print("imageX : " + imageX());
		print("imageW : " + imageScaledWidth());
		print("BoundsR : " + imageViewBoundsRight());
		print("scrollX : " + scrollDeltaX);

		if (scrolledX > imageViewBoundsLeft()) {
			scrollDeltaX = (imageViewBoundsLeft() - imageX());
		} else if (imageScaledWidth() + scrolledX < imageViewBoundsRight()) {
			scrollDeltaX = imageViewBoundsRight() - imageX() - imageScaledWidth();
			if (imageScaledWidth() < imageViewBoundsRight() - imageViewBoundsLeft())
				scrollDeltaX = 0;
		}

		print("fixedScrollX : " + scrollDeltaX);
		print("==================================");

		return scrollDeltaX;
	}

	/**
	 * Vertical version of getXScrollLimitInBounds, using the top and bottom bounds.
	 */
	public float getYScrollLimitInBounds(float scrollDeltaY) {
		float scrolledY = imageY() + scrollDeltaY;

		if (scrolledY > imageViewBoundsTop()) {
			scrollDeltaY = (imageViewBoundsTop() - imageY());
		} else if (imageScaledHeight() + scrolledY < imageViewBoundsBottom()) {
			scrollDeltaY = imageViewBoundsBottom() - imageY()
					- imageScaledHeight();
			if (imageScaledHeight() < imageViewBoundsBottom()
					- imageViewBoundsTop())
				scrollDeltaY = 0;
		}

		return scrollDeltaY;
	}

	/**
	 * Ignored during a scale animation so panning cannot fight the zoom. GestureDetector reports
	 * distance as previous minus current position, so it is negated to move the image with the
	 * finger.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		if ((mAni.isPlaying() && mAni.ANIMATE_SCALE == mAni.mAnimateType)) {
			return true;
		}
		
		updateImageMatrix();

		float xScrollLimitInBounds = getXScrollLimitInBounds(-distanceX);
		float yScrollLimitInBounds = getYScrollLimitInBounds(-distanceY);

		if (0 != xScrollLimitInBounds || 0 != yScrollLimitInBounds) {
			moveImage(xScrollLimitInBounds, yScrollLimitInBounds);
		}

		return true;
	}

	/**
	 * Used wherever a matrix scale is a divisor, so a zero scale is treated as 1 instead of
	 * dividing by zero.
	 */
	private float zeroTo(float value, float toValue) {
		return (0f == value) ? toValue : value;
	}

	private int zeroTo(int value, int toValue) {
		return (0 == value) ? toValue : value;
	}

	public int toPercent(float value) {
		return (int) (100 * value);
	}

	/**
	 * The fling velocity is divided by 5 and used as the total travel over ANI_FRAME_MIN_FLICK
	 * frames, with bounce enabled; for example 1000 px/s gives 200 px. Flings during a zoom
	 * animation are dropped.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (mAni.isPlaying()) {
			if (mAni.ANIMATE_SCALE == mAni.mAnimateType) {
				return true;
			}
		}

		print("velocityX:" + velocityX + "\nvelocityY" + velocityY);

		float FLICK_VELOCITY_RANGE = 5.0f;
		mAni.transAnimation(ANI_FRAME_MIN_FLICK, 0, velocityX
				/ FLICK_VELOCITY_RANGE, 0, velocityY / FLICK_VELOCITY_RANGE,
				true);

		return true;
	}

	public void onLongPress(MotionEvent e) {
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onDoubleTapEvent(MotionEvent e) {
		return true;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		return true;
	}

	public boolean onDown(MotionEvent e) {
		return true;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	public float percentAbsToRel(int absPercent) {
		float absScale = absPercent / 100.0f;
		return scaleAbsToRel(absScale);
	}

	/**
	 * Reads the live matrix, so the factor is always relative to the scale at the moment of the
	 * call.
	 */
	public float scaleAbsToRel(float absScale) {
		updateImageMatrix();
		return absScale / zeroTo(mMatrixValues[Matrix.MSCALE_X], 1.0f);
	}

	/**
	 * Maps progress linearly from the fit scale to 150%. With a fit of 0.5 and 30 steps each step
	 * adds 100/30 percent, so progress 30 gives 1.5 and progress 0 gives 0.5.
	 */
	float progressToScale(int progress) {
		float minScale = getImageFitScale();
		float scalePerProgress = (IMAGE_ZOOM_MAX_PERCENT - minScale * 100)
				/ mSeekBar.getMax();

		return (scalePerProgress * progress) / 100 + minScale;
	}

	int progressToPercent(int progress) {
		return (int) (progressToScale(progress) * 100);
	}

	/**
	 * Inverse of progressToScale in integer percent: with a fit of 50 and a max of 30 the factor
	 * is 0.3, so 150 gives progress 30.
	 */
	int scaleToProgress(int scale) {
		int minScale = (int) (getImageFitScale() * 100);

		float progressPerScale = (float) mSeekBar.getMax()
				/ (IMAGE_ZOOM_MAX_PERCENT - minScale);

		return (int) ((scale - minScale) * progressPerScale);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Only user drags rescale the image. Progress set from code, as in handleScaleAnimation,
	 * arrives with fromUser false, so the animation and seekbar do not feed back into each other.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			mAni.stop();
			setImageScale(progressToScale(progress), imageViewCenterX(),
					imageViewCenterY(), true, false);
		}
	}

	/**
	 * Polls the player while mIsPlay is set: each message updates the lyric and queues the next
	 * one 100 ms later. Clearing the flag ends the loop at the next message.
	 */
	class MediaSync extends Handler {
		boolean mIsPlay;

		@Override
		public void handleMessage(Message msg) {
			if (mIsPlay) {
				mediaRefreshWordsPos();
				sendMessageDelayed(obtainMessage(), 100);
			}
		}

		public void start() {
			mIsPlay = true;
			sendMessage(obtainMessage());
			CPRSong.this.mediaSyncStart();
		}

		public void stop() {
			mIsPlay = false;
			CPRSong.this.mediaSyncStop();
		}
	}

	/**
	 * Runs one animation at a time. Each frame is a message whose what is the animation type, and
	 * the next frame is sent with no delay until mAniCnt reaches mAniMaxFrame. Starting a new
	 * animation overwrites the shared fields, and stop makes any queued frame do nothing.
	 */
	class ImageViewAni extends Handler {
		final int ANIMATE_NONE = 0;
		final int ANIMATE_TRANSLATION = 10000;
		final int ANIMATE_SCALE = 10001;
		int mAnimateType = ANIMATE_NONE;
		int mPx;
		int mPy;
		float mAniCnt;
		float mAniMaxFrame;
		float mDistanceX;
		float mDistanceY;
		float mDistanceXRemain;
		float mDistanceYRemain;
		float mZoomScale;
		float mFromScale;
		float mToScale;
		float mDeltaX;
		float mDeltaY;
		float mDeltaScale;
		boolean mIsPlay;
		boolean mBounce;
		Interpolator mInterpolator;

		/**
		 * The frame's share of the distance is the difference of the interpolated progress between
		 * this frame and the last. With DecelerateInterpolator(1) over 8 frames the first frame
		 * moves 1 - (7/8)^2, about 23% of the distance. The part lost when each frame's delta is
		 * truncated to int is added on the last frame. The move is then clamped to the view
		 * bounds.
		 */
		private void handleTransAnimation() {
			mAniCnt += 1.0f;

			float delta = mInterpolator.getInterpolation(mAniCnt / mAniMaxFrame)
					- mInterpolator.getInterpolation((mAniCnt - 1.0f) / mAniMaxFrame);
			
			mDeltaX = mDistanceX * delta;
			mDeltaY = mDistanceY * delta;

			mDistanceXRemain -= (int) mDeltaX;
			mDistanceYRemain -= (int) mDeltaY;

			if (mAniCnt == mAniMaxFrame) {
				mDeltaX += mDistanceXRemain;
				mDeltaY += mDistanceYRemain;
			}

			updateImageMatrix();
			float distanceX = CPRSong.this.getXScrollLimitInBounds(mDeltaX);
			float distanceY = CPRSong.this.getYScrollLimitInBounds(mDeltaY);

			if (0 != distanceX || 0 != distanceY) {
				moveImage(distanceX, distanceY);
			}
		}

		private void handleScaleAnimation() {
			mAniCnt += 1.0f;
			// Absolute scale for this frame: the start scale plus the interpolated fraction of the
			// total change. It is turned into a relative factor about the pivot, and the seekbar
			// is moved to match.
			mDeltaScale = mFromScale + mZoomScale * mInterpolator.getInterpolation(mAniCnt / mAniMaxFrame);
			
			print("From : " + mFromScale + "\tTo : " + mToScale 
					+ "\tInterp : " + ( mZoomScale * mInterpolator.getInterpolation(mAniCnt / mAniMaxFrame))
					+ "\nDelta : " + mDeltaScale + "\tAni : " + mAniCnt);
			
			updateImageMatrix();
			mSongImgMatrix.postScale(scaleAbsToRel(mDeltaScale),
					scaleAbsToRel(mDeltaScale), mPx, mPy);

			mSongImg.setImageMatrix(mSongImgMatrix);
			mSeekBar.setProgress(scaleToProgress(toPercent(mDeltaScale)));
			updateImageMatrix();
			
			// Only when shrinking can the image leave gaps, so it is re-centred or pinned to the
			// edges after each frame.
			if(mFromScale > mToScale) {
				// 축소일 경우에는 이미지 위치 보정
				float inboundsX = getInboundsX(mMatrixValues[Matrix.MTRANS_X]);
				float inboundsY = getInboundsY(mMatrixValues[Matrix.MTRANS_Y]);
				
				if(inboundsX != 0 || inboundsY != 0) {
					moveImage(inboundsX, inboundsY);
				}
			}
		}

		public void handleMessage(Message msg) {
			if (mIsPlay) {
				switch (msg.what) {
				case ANIMATE_TRANSLATION:
					handleTransAnimation();
					break;
				case ANIMATE_SCALE:
					handleScaleAnimation();
					break;
				default:
					stop();
					return;
				}

				// When the last frame has run, stop clears the running flag and the type.
				if (mAniCnt < mAniMaxFrame)
					sendMessage(obtainMessage(msg.what));
				else
					stop();

				// With bounce set, the image is checked after each frame; if it is off bounds, a
				// non-bouncing alignment translation replaces the current animation's fields.
				if (mBounce)
					alignImageBounds(true);
			}
		}

		public void transAnimation(int aniFrame, float fromX, float toX,
				float fromY, float toY, boolean autoBounce) {
			print("[transAnimation] fromX:" + fromX + "\ntoX:" + toX
					+ "\nfromY:" + fromY + "\ntoY" + toY);

			// A zero distance or a negative frame count starts nothing and leaves any running
			// animation's state unchanged.
			if (fromX == toX && fromY == toY)
				return;

			if (aniFrame < 0)
				return;

			print("[transAnimation] ==============================");

			mDistanceX = toX - fromX;
			mDistanceY = toY - fromY;
			mDistanceXRemain = mDistanceX;
			mDistanceYRemain = mDistanceY;
			mIsPlay = true;
			mAniCnt = 0;
			mAniMaxFrame = aniFrame;
			mBounce = autoBounce;
			mInterpolator = new DecelerateInterpolator(1.0f);
			mAnimateType = ANIMATE_TRANSLATION;
			sendMessage(obtainMessage(mAnimateType));
		}

		public void scaleAnimation(int aniFrame, float fromScale,
				float toScale, float px, float py) {
			if (fromScale == toScale)
				return;

			if (aniFrame < 0)
				return;

			print("[scaleAnimation] ==============================");

			mToScale = toScale;
			mFromScale = fromScale;
			mZoomScale = toScale - fromScale;
			mIsPlay = true;
			mAniCnt = 0;
			mAniMaxFrame = aniFrame;
			mPx = (int) px;
			mPy = (int) py;

			mBounce = false;
			mInterpolator = new DecelerateInterpolator(1.0f);
			mAnimateType = ANIMATE_SCALE;
			sendMessage(obtainMessage(mAnimateType));
		}

		public void stop() {
			mIsPlay = false;
			mAnimateType = ANIMATE_NONE;
			print("===============================================");
		}

		public boolean isPlaying() {
			return mIsPlay;
		}

	}

	/**
	 * Discards its argument, so all the logging calls in this class have no effect.
	 */
	public void print(String log) {
	}

	public void onPause() {
		print("onPause");
		// Only a playing song is paused, which also stops lyric polling; a paused or stopped state
		// is left as it is.
		if (mMediaState == MEDIA_START) {
			mediaPause();
		}
		super.onPause();
	}

	public void onResume() {
		print("onResume");
		super.onResume();

	}

	public void onDestroy() {
		
		// Releases the player and stops the animation handler before the activity goes away, so
		// later handler messages do nothing.
		mediaDestroy();
		mAni.stop();
		super.onDestroy();
		
	}
	
}
