/*
 * Plays whole jobs through the real activity started by the base class: the main menu at launch,
 * the bottom banner and its wait after a no fill, level selection, finishing easy, hard and last
 * levels, the in-game dialogs, settings, help, the homepage, exiting and the cookies notice. Each
 * test reaches a screen by tapping menu items or sending keys, then reads the top state of the
 * engine's stack and private fields through reflection to check the result. Sound is checked on
 * the shadowed sound pool and media player, and each dialog is taken as the latest alert dialog
 * Robolectric recorded.
 */
package com.norletra.starssky;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.norletra.ads.admob.AdCtrlAdmob;
import com.norletra.ads.mediation.AdManager;
import com.norletra.core.Core;
import com.norletra.core.Menu;
import com.norletra.core.SoundManager;
import com.norletra.core.TextureManager;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Locale;

/**
 * One test a job, played through MainActivity as a player does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameJobsTest extends GameTest
{
	/**
	 * Counts quit calls before passing each one on, so a test can tell how many times the activity
	 * quit.
	 */
	public static class CountingActivity extends MainActivity
	{
		int mQuits = 0;

		@Override
		public void quit()
		{
			mQuits++;
			super.quit();
		}
	}

	/**
	 * Reads the sound manager's private media player; no player yet counts as not playing.
	 */
	private static boolean isMusicPlaying()
	{
		MediaPlayer music = (MediaPlayer)get(SoundManager.class, "mMusic");
		return music != null && music.isPlaying();
	}

	private View banner()
	{
		return ((RelativeLayout)mActivity.findViewById(R.id.id_norletra_relative_layout)).getChildAt(1);
	}

	/**
	 * Null until some alert dialog has been created, which the test outside the EU relies on.
	 */
	private static AlertDialog dialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void startShowsTheMainMenuBehindTheRefusedPackageCheck()
	{
		start();
		// Right after launch the activity is finishing, yet the main menu with its five items is
		// the top state.
		assertTrue(mActivity.isFinishing());
		assertTrue(top() instanceof StateMainMenu);
		assertEquals(5, ((Menu)get(top(), "mMenu")).getNodes().size());
		// A minute on the main menu passes in moments, with the music still on.
		idle(60000);
		assertTrue(isMusicPlaying());
	}

	@Test
	public void bannerSitsAtTheBottomAndWaitsAfterNoFill()
	{
		start();
		AdManager ads = mActivity.getAdManager();
		assertTrue(ads.getCurrentCtrl() instanceof AdCtrlAdmob);
		assertTrue(banner() instanceof AdView);
		// The banner is anchored to the bottom of its parent and visible, and the engine reports
		// an ad height of 50.
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams)banner().getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertEquals(50, Core.getAdHeight());
		// One ctrl: the no fill waits before the next request.
		assertNotNull(get(ads, "mTimerNextCtrl"));
		// Pausing and stopping the activity clears the pending wait.
		mController.pause().stop();
		assertNull(get(ads, "mTimerNextCtrl"));
	}

	@Test
	public void levelSelectStartsUnlockedLevelsOnly()
	{
		start();
		// With level 2 as the highest unlocked, tapping item 2 leaves the level select on top and
		// BACK returns to the main menu; tapping item 1 then starts level 2.
		GameConfig.getInstance().setMaxLevel(2);
		tapItem(0);
		assertTrue(top() instanceof StateChooseLevel);
		tapItem(2);
		assertTrue(top() instanceof StateChooseLevel);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(top() instanceof StateMainMenu);
		tapItem(0);
		tapItem(1);
		assertTrue(top() instanceof StatePlay);
		assertEquals(2, GameManager.getInstance().getPlayer().getLevel());
	}

	@Test
	public void easyLevelIsDoneWhenEveryPointIsCrossed() throws Exception
	{
		start();
		play(1);
		assertTrue(top() instanceof StatePlay);
		assertTrue(isMusicPlaying());
		solve(1);
		assertTrue(top() instanceof StateNextLevel);
		for(SceneNode point : ground().getCheckPoints().getNodes())
			assertTrue(((CheckPoint)point).mCrossed);
		ShadowSoundPool sounds = shadowOf((SoundPool)get(SoundManager.class, "mSoundPool"));
		assertTrue(sounds.wasResourcePlayed(R.raw.star_connected));
		assertTrue(sounds.wasResourcePlayed(R.raw.level_finished));
		// Once the level is finished, the banner view is GONE.
		assertEquals(View.GONE, banner().getVisibility());
		assertEquals(2, GameConfig.getInstance().getMaxLevel());
		// Kept for the next start of the app.
		set(GameConfig.class, "mInstance", null);
		// A freshly built config still reads 2, so the unlock was saved and not only held in
		// memory.
		assertEquals(2, GameConfig.getInstance().getMaxLevel());
	}

	@Test
	public void hardLevelIsDoneWhenEveryHandleHasItsCount() throws Exception
	{
		start();
		// Difficulty 1 is hard: the level shows HARD, and the first handle's galactic texture
		// becomes its done texture once the level is solved.
		GameConfig.getInstance().setDifficulty(1);
		play(1);
		assertEquals("HARD", get(get(GameManager.getInstance(), "mTxtDiff"), "mText"));
		Handle handle = (Handle)ground().getHandles().getNodes().get(0);
		assertSame(TextureManager.load(R.drawable.galactic), ((Sprite)get(handle, "mSpr")).getTexture());
		solve(1);
		assertTrue(top() instanceof StateNextLevel);
		assertSame(TextureManager.load(R.drawable.galactic_done), ((Sprite)get(handle, "mSpr")).getTexture());
	}

	@Test
	public void overlayLeadsToTheNextLevelOrTheMainMenu() throws Exception
	{
		start();
		play(1);
		solve(1);
		// Item 0 of the overlay starts the next level.
		tapItem(0);
		assertTrue(top() instanceof StatePlay);
		assertEquals("Level: 2", get(get(GameManager.getInstance(), "mTxtLevel"), "mText"));
		solve(2);
		// A second BACK while the items slide out changes nothing.
		press(KeyEvent.KEYCODE_BACK);
		// The first BACK is sent without waiting, so the second arrives during the slide-out; the
		// game ends up on level 3, just one step on.
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(3, GameManager.getInstance().getPlayer().getLevel());
		solve(3);
		// Item 1 of the overlay returns to the main menu.
		tapItem(1);
		assertTrue(top() instanceof StateMainMenu);
	}

	@Test
	public void lastLevelLeadsToAllLevelsDone() throws Exception
	{
		start();
		// getMaxLevels gives the number of the last level; finishing it shows the all-done state,
		// and that state's item 0 leads to the main menu.
		int last = GameConfig.getInstance().getMaxLevels();
		play(last);
		solve(last);
		assertTrue(top() instanceof StateLevelsDone);
		assertEquals(last, GameConfig.getInstance().getLastLevel());
		tapItem(0);
		assertTrue(top() instanceof StateMainMenu);
	}

	@Test
	public void menuDialogRestartsOrLeavesTheLevel()
	{
		start();
		play(1);
		// The first handle is kept so that the test can show the restarted level holds new
		// handles.
		SceneNode before = ground().getHandles().getNodes().get(0);
		key(KeyEvent.KEYCODE_MENU);
		assertArrayEquals(new CharSequence[] { "Restart", "Main menu" }, shadowOf(dialog()).getItems());
		// Item 0, Restart, reloads the level.
		shadowOf(dialog()).clickOnItem(0);
		idle(100);
		assertTrue(top() instanceof StatePlay);
		assertNotSame(before, ground().getHandles().getNodes().get(0));

		// Every MENU press opens it again once it has been closed.
		AlertDialog first = dialog();
		key(KeyEvent.KEYCODE_MENU);
		assertNotSame(first, dialog());
		assertTrue(dialog().isShowing());
		dialog().cancel();
		idle(100);
		// After cancel, the engine's dialog-shown flag is false again.
		assertFalse((Boolean)get(Core.class, "mDlgShown"));

		// The MENU button opens it too.
		SceneNode button = (SceneNode)get(GameManager.getInstance(), "mTopMenuItem");
		AlertDialog second = dialog();
		// Taps the middle of the MENU button, found from its left and top coordinates.
		tap(button.getCoordsX() + button.getWidth() / 2f, button.getCoordsY() + button.getHeight() / 2f);
		idle(100);
		assertNotSame(second, dialog());
		assertTrue(dialog().isShowing());
		shadowOf(dialog()).clickOnItem(1);
		idle(100);
		assertTrue(top() instanceof StateMainMenu);
	}

	@Test
	public void tryAgainRestartsTheLevel()
	{
		start();
		play(1);
		SceneNode before = ground().getHandles().getNodes().get(0);
		// Nothing in the game fails a level today; this is what StatePlay does when one is.
		Core.pushState(new StateTryAgain());
		// Lets the overlay's items finish appearing before the tap.
		idle(1500);
		tapItem(0);
		assertTrue(top() instanceof StatePlay);
		// A different first handle shows that the level was reloaded.
		assertNotSame(before, ground().getHandles().getNodes().get(0));
	}

	@Test
	public void backInPlayAsksBeforeLeaving()
	{
		start();
		play(1);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("Are you sure you want to stop the game and back to main menu?", shadowOf(dialog()).getMessage());
		// The negative button keeps the game going; the positive one below leaves for the main
		// menu.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertTrue(top() instanceof StatePlay);
		key(KeyEvent.KEYCODE_BACK);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(top() instanceof StateMainMenu);
	}

	@Test
	public void settingsAreAppliedAndKept() throws Exception
	{
		start();
		// Item 2 opens settings; taps on items 0, 1 and 2 turn sound off, turn music off and set
		// difficulty to hard, which shows that all three started on, on and easy.
		tapItem(2);
		assertTrue(top() instanceof StateSettings);
		tapItem(0);
		tapItem(1);
		tapItem(2);
		assertFalse((Boolean)get(SoundManager.class, "mSoundEnabled"));
		assertFalse(isMusicPlaying());
		assertEquals("HARD", GameConfig.getInstance().getDiffStr());
		// Tapping music again turns it back on and plays the menu music again.
		tapItem(1);
		assertTrue(isMusicPlaying());
		// Item 3, BACK, returns to the main menu.
		tapItem(3);
		assertTrue(top() instanceof StateMainMenu);

		set(GameConfig.class, "mInstance", null);
		// A freshly built config reads sound off and difficulty 1, so both settings were saved.
		assertFalse(GameConfig.getInstance().isSoundEnabled());
		assertEquals(1, GameConfig.getInstance().getDifficulty());
	}

	@Test
	public void helpOpensAndBackReturns()
	{
		start();
		tapItem(3);
		assertTrue(top() instanceof StateHelp);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(top() instanceof StateMainMenu);
	}

	@Test
	public void homepageOpensTheBrowser()
	{
		start();
		// Item 1 of the main menu starts a VIEW intent for the homepage.
		tapItem(1);
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://devstudio.example/", intent.getDataString());
	}

	@Test
	public void exitAsksToQuitOnceMore()
	{
		// One quit already happens during start, so tapping EXIT, item 4, brings the count to 2.
		start(CountingActivity.class);
		assertEquals(1, ((CountingActivity)mActivity).mQuits);
		tapItem(4);
		assertEquals(2, ((CountingActivity)mActivity).mQuits);
	}

	@Test
	public void cookiesDialogComesBackAfterDetailsUntilOk()
	{
		// No SIM and no network here: the locale tells the country.
		Locale.setDefault(Locale.GERMANY);
		start();
		AlertDialog cookies = dialog();
		assertEquals("Cookies", shadowOf(cookies).getTitle());
		// The neutral button opens the privacy page but leaves the notice unanswered, so a full
		// stop and restart shows a new dialog.
		cookies.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(100);
		assertEquals("http://devstudio.example/privacypolicy/index.html", shadowOf(mActivity).getNextStartedActivity().getDataString());

		mController.pause().stop().restart().start().resume();
		assertNotSame(cookies, dialog());
		// The positive button answers the notice: the config flag turns false, and after the next
		// restart no new dialog appears, so the latest dialog is unchanged.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertFalse(GameConfig.getInstance().isCookiesInfo());
		cookies = dialog();
		mController.pause().stop().restart().start().resume();
		assertSame(cookies, dialog());
	}

	@Test
	public void noCookiesDialogOutsideTheEu()
	{
		Locale.setDefault(Locale.US);
		start();
		// Outside the EU no alert dialog has been created.
		assertNull(dialog());
	}
}
