/*
 * Runs CPRSong against Robolectric's shadow media player and checks lyric timing, the play, pause,
 * stop and replay buttons, zoom by seek bar and double tap, dragging and flinging of the sheet
 * image, and restore after recreation. Before each test, the raw song is registered with a
 * duration of 101000 ms, then the activity is built. Song time and posted UI work advance only
 * when play idles the main looper, so every lyric check is measured on that virtual clock. matrix
 * reads the image view's matrix. touch builds raw MotionEvents. player reaches the private mMedia
 * field by reflection to read the shadow player's state.
 */
package com.galvarix.FirstAid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CPRSongTest {
	/**
	 * The controller is kept so tests can recreate, pause, stop and destroy the same activity.
	 */
	private ActivityController<CPRSong> controller;
	private CPRSong song;

	@Before
	public void registerSongAndStart() {
		// The device's decoder is the host's part: tell Robolectric how long the raw song is.
		Application app = RuntimeEnvironment.getApplication();
		// ShadowMediaPlayer keys media info by data source, so the activity's player gets this
		// duration only when it opens the song by this same resource URI.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.cpr_song),
				new ShadowMediaPlayer.MediaInfo(101000, 0));
		controller = Robolectric.buildActivity(CPRSong.class).setup();
		song = controller.get();
	}

	private void play(long millis) {
		// idleFor moves the looper's clock forward and runs the messages due in that span, which
		// advances the shadow playback and any scheduled lyric or animation updates.
		shadowOf(song.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private String lyric() {
		return ((TextView) song.findViewById(R.id.lyrics_part)).getText().toString();
	}

	private boolean shown(int id) {
		return song.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private float[] matrix() {
		// The nine values are the 3x3 matrix in row order; MSCALE_X, MTRANS_X and MTRANS_Y index
		// into them.
		float[] values = new float[9];
		((ImageView) song.findViewById(R.id.cprsong)).getImageMatrix().getValues(values);
		return values;
	}

	private static void touch(View view, int action, float x, float y, long time) {
		// Down time 0 and meta state 0 are enough for these views. The event is recycled after
		// dispatch because obtain takes it from a shared pool.
		MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private void touch(int action, float x, float y, long time) {
		touch(song.findViewById(R.id.cprsong), action, x, y, time);
	}

	/** Moves the seek bar's thumb by touch, as a user does. */
	private SeekBar seek(int progress) {
		SeekBar bar = (SeekBar) song.findViewById(R.id.seekbar_cprsong_img);
		float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		// Maps progress to a touch x inside the padded track; a down and up at the same time make
		// the bar jump to that spot, and the assert proves the touch landed on the intended value.
		float x = bar.getPaddingLeft() + track * progress / bar.getMax();
		long t = SystemClock.uptimeMillis();
		touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, t);
		touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, t);
		assertEquals(progress, bar.getProgress());
		return bar;
	}

	private MediaPlayer player() throws Exception {
		// mMedia is private, so reflection is the only way to reach the player whose shadow state
		// is checked.
		Field field = CPRSong.class.getDeclaredField("mMedia");
		field.setAccessible(true);
		return (MediaPlayer) field.get(song);
	}

	private void doubleTapAt(float x, float y) {
		// The two taps are 150 ms apart, inside the platform's default double-tap window. The 500
		// ms idle lets the zoom finish before the matrix is read.
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, t);
		touch(MotionEvent.ACTION_UP, x, y, t + 50);
		touch(MotionEvent.ACTION_DOWN, x, y, t + 150);
		touch(MotionEvent.ACTION_UP, x, y, t + 200);
		play(500);
	}

	private void drag(float fromY, float toY) {
		// A one-second move is slow enough to count as a drag. The 400 ms idle lets any settling
		// finish.
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, 160, fromY, t);
		touch(MotionEvent.ACTION_MOVE, 160, toY, t + 500);
		touch(MotionEvent.ACTION_UP, 160, toY, t + 1000);
		play(400);
	}

	@Test
	public void playsWithLyricsAndItsButtons() throws Exception {
		assertEquals(0.5f, matrix()[Matrix.MSCALE_X], 0.001f); // 640 px sheet fitted to 320 px
		assertTrue(shown(R.id.btn_cprsong_pause));
		assertTrue(!shown(R.id.btn_cprsong_play));
		assertTrue(shown(R.id.lyrics_window));
		play(300);
		// At 0.3 s the first line already shows.
		assertEquals("여보세요 -괜찮으세요?", lyric()); // before the first line's time
		play(4700);
		assertEquals("주위사람에게 신고를 요청해", lyric());

		song.findViewById(R.id.btn_cprsong_pause).performClick();
		assertTrue(shown(R.id.btn_cprsong_play));
		assertTrue(!shown(R.id.lyrics_window));
		// While paused, looper time passes but the song does not advance: 5 s plus 4.5 s after
		// resuming is 9.5 s of song.
		play(10000);
		song.findViewById(R.id.btn_cprsong_play).performClick();
		play(4500);
		assertEquals("119에 신고해주세요", lyric()); // 9.5 s played

		song.findViewById(R.id.btn_cprsong_replay).performClick();
		play(1000);
		assertEquals("여보세요 -괜찮으세요?", lyric());

		song.findViewById(R.id.btn_cprsong_stop).performClick();
		assertTrue(shown(R.id.btn_cprsong_play));
		assertTrue(!shown(R.id.btn_cprsong_pause));
		assertTrue(!shown(R.id.lyrics_window));
		// After stop, the player is left PREPARED, not STOPPED, so play can start it again without
		// preparing.
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player()).getState()); // ready to play again
	}

	@Test
	public void lastLineShowsUntilTheSongEndsAndStops() {
		// 100.8 s is 0.2 s before the registered 101 s end. The further 0.5 s passes the end.
		play(100800);
		assertEquals("계속해", lyric()); // past the last line's time
		play(500);
		assertTrue(shown(R.id.btn_cprsong_play));
		assertTrue(!shown(R.id.lyrics_window));
	}

	@Test
	public void seekBarAndDoubleTapZoomBetweenFitAndMax() {
		// The three points fit scale = 0.5 + progress/30: 15 gives 1.0, 30 gives 1.5 and 0 gives
		// the fitted 0.5.
		seek(15);
		assertEquals(1.0f, matrix()[Matrix.MSCALE_X], 0.001f);
		SeekBar bar = seek(30);
		assertEquals(1.5f, matrix()[Matrix.MSCALE_X], 0.001f);
		seek(0);
		assertEquals(0.5f, matrix()[Matrix.MSCALE_X], 0.001f);

		// From fit, a double tap jumps to the 1.5 maximum and moves the seek bar to 30. Going from
		// 0.5 to 1.5 is a factor of 3 about (100, 100), so the origin moves to 100 − 3·100 = −200
		// on each axis.
		doubleTapAt(100, 100);
		float[] zoomed = matrix();
		assertEquals(1.5f, zoomed[Matrix.MSCALE_X], 0.01f);
		assertEquals(30, bar.getProgress());
		// Zoomed about the tap: the point under it stays put.
		assertEquals(100 - 3 * 100f, zoomed[Matrix.MTRANS_X], 1f);
		assertEquals(100 - 3 * 100f, zoomed[Matrix.MTRANS_Y], 1f);

		// A second double tap at maximum returns to the fitted scale and progress 0.
		doubleTapAt(100, 100);
		assertEquals(0.5f, matrix()[Matrix.MSCALE_X], 0.01f);
		assertEquals(0, bar.getProgress());
	}

	@Test
	public void dragsAndFlingsStayInsideTheLayout() {
		ImageView sheet = (ImageView) song.findViewById(R.id.cprsong);
		// Dragging up 100 px moves the image up 100 px.
		drag(300, 200);
		assertEquals(-100f, matrix()[Matrix.MTRANS_Y], 1f);
		assertEquals(0f, matrix()[Matrix.MTRANS_X], 0.001f); // as wide as the view: no sideways move
		drag(100, 400);
		// Dragging down 300 px from −100 would put the top at +200; the translation is clamped at
		// 0.
		assertEquals(0f, matrix()[Matrix.MTRANS_Y], 0.001f); // the top edge stops at the layout's top

		long t = SystemClock.uptimeMillis();
		// Moves of 100 px per 10 ms are fast enough to make a fling rather than a drag.
		touch(MotionEvent.ACTION_DOWN, 160, 400, t);
		touch(MotionEvent.ACTION_MOVE, 160, 300, t + 10);
		touch(MotionEvent.ACTION_MOVE, 160, 200, t + 20);
		touch(MotionEvent.ACTION_UP, 160, 100, t + 30);
		play(1000);
		// 800 px of fitted sheet: the fling stops with its bottom at the view's bottom.
		assertEquals(sheet.getBottom() - 800f, matrix()[Matrix.MTRANS_Y], 1f);
	}

	@Test
	public void leavingPausesAndRecreationRestoresTheSavedState() throws Exception {
		// Zoom and five seconds of playback are set up before recreation so both the matrix and
		// the position have something to restore.
		seek(15);
		float[] zoomed = matrix();
		play(5000);

		// recreate runs the save and restore cycle; the new instance replaces song so the helpers
		// read the new views.
		song = controller.recreate().get();
		play(100);
		assertTrue(shown(R.id.btn_cprsong_play)); // was playing, comes back paused
		assertTrue(!shown(R.id.lyrics_window));
		assertEquals(15, ((SeekBar) song.findViewById(R.id.seekbar_cprsong_img)).getProgress());
		float[] restored = matrix();
		for (int i = 0; i < 9; i++)
			assertEquals(zoomed[i], restored[i], 0.001f);
		song.findViewById(R.id.btn_cprsong_play).performClick();
		play(500);
		assertEquals("주위사람에게 신고를 요청해", lyric()); // resumed near 5.1 s

		MediaPlayer player = player();
		// Pausing the lifecycle swaps in the play button. Stop and destroy leave the old player in
		// END, meaning it was released.
		controller.pause();
		assertTrue(shown(R.id.btn_cprsong_play));
		controller.stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
