package com.norletra.starssky;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.norletra.core.Core;
import com.norletra.core.GameState;
import com.norletra.core.Menu;
import com.norletra.core.SoundManager;
import com.norletra.core.scene.SceneNode;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Vector;

/**
 * Starts the game as Android does and plays it through its view: touches, keys and the main looper's clock.
 */
public abstract class GameTest
{
	protected ActivityController<? extends MainActivity> mController;
	protected MainActivity mActivity;

	@Before
	public void resetProcess() throws Exception
	{
		// Robolectric keeps static fields from test to test, as one long-lived process would.
		set(GameConfig.class, "mInstance", null);
		set(GameManager.class, "mInstance", null);
		set(SoundManager.class, "mSoundPool", null);
		// Every music file opens as a playable medium, an hour long, so that looping music does not
		// fill the main looper while long waits run.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	protected void start(Class<? extends MainActivity> type)
	{
		mController = Robolectric.buildActivity(type).setup();
		mActivity = mController.get();
		idle(1500);
	}

	protected void start()
	{
		start(MainActivity.class);
	}

	protected static void idle(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		mActivity.findViewById(R.id.id_norletra_view).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle(40);
	}

	protected void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void drag(float x0, float y0, float x1, float y1)
	{
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		for(int i = 1; i <= 5; i++)
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	/** A key press through the window, as the device delivers it: the MENU key reaches onPrepareOptionsMenu there. */
	protected void press(int code)
	{
		View window = mActivity.getWindow().getDecorView();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** A key press, then the time the screen it leads to needs to settle. */
	protected void key(int code)
	{
		press(code);
		idle(2500);
	}

	/** Taps the middle of item i of the top state's menu, then lets its animations run. */
	protected void tapItem(int i)
	{
		SceneNode item = ((Menu)get(top(), "mMenu")).getNodes().get(i);
		tap(item.getCoordsX() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
		idle(2500);
	}

	@SuppressWarnings("unchecked")
	protected static GameState top()
	{
		Vector<GameState> states = (Vector<GameState>)get(Core.class, "mStates");
		return states.lastElement();
	}

	/** From the main menu: START, then PLAY on the level select for the given level. */
	protected void play(int level)
	{
		GameConfig.getInstance().setMaxLevel(level);
		GameConfig.getInstance().setLastLevel(level);
		tapItem(0);
		tapItem(((Menu)get(top(), "mMenu")).getNodes().size() - 1);
	}

	protected GroundManager ground()
	{
		return (GroundManager)get(GameManager.getInstance(), "mGroundManager");
	}

	/** The handles' places in the level file's solved layout. */
	protected float[][] solution(int level) throws Exception
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(mActivity.getAssets().open("levels/level_" + level + ".txt")));
		int points = Integer.parseInt(in.readLine().trim());
		for(int i = 0; i < points; i++)
			in.readLine();
		float[][] places = new float[Integer.parseInt(in.readLine().trim())][];
		for(int i = 0; i < places.length; i++)
		{
			String[] xy = in.readLine().split(" ");
			places[i] = new float[] { Float.parseFloat(xy[0]), Float.parseFloat(xy[1]) };
		}
		return places;
	}

	/**
	 * Lays the handles out in a row at the bottom instead of at random places, then drags each
	 * to its place in the solved layout and lets the lighting play.
	 */
	protected void solve(int level) throws Exception
	{
		float[][] places = solution(level);
		for(int i = 0; i < places.length; i++)
			placeHandle(i, 60 + 90 * i, 760);
		for(int i = 0; i < places.length; i++)
			drag(60 + 90 * i, 760, places[i][0], places[i][1]);
		idle(2000);
	}

	/** Puts handle i at a place, as GroundManager.randomize does. */
	protected void placeHandle(int i, float x, float y)
	{
		Handle h = (Handle)ground().getHandles().getNodes().get(i);
		h.setCenter(x, y);
		h.setCoordsXY(x, y);
	}

	protected static Object get(Object target, String name)
	{
		try
		{
			Class<?> type = target instanceof Class ? (Class<?>)target : target.getClass();
			Field field = findField(type, name);
			return field.get(target instanceof Class ? null : target);
		}
		catch(Exception e)
		{
			throw new AssertionError(e);
		}
	}

	protected static void set(Class<?> type, String name, Object value) throws Exception
	{
		findField(type, name).set(null, value);
	}

	private static Field findField(Class<?> type, String name) throws NoSuchFieldException
	{
		for(Class<?> c = type; c != null; c = c.getSuperclass())
		{
			try
			{
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			}
			catch(NoSuchFieldException e)
			{
			}
		}
		throw new NoSuchFieldException(name);
	}
}
