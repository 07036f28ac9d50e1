/*
 * Checks engine rules one at a time on the game started by the base class: the order of lifecycle
 * calls on the state stack, which touches a menu passes to its handlers, how position and alpha
 * modifiers progress over time, and the order in which the EU check consults the SIM, the network
 * and the locale. States and menu handlers append "name.event" strings to one list, so each test
 * asserts the whole ordered sequence at the end. Time moves only when the main looper is idled,
 * which lets the modifier test check values at fixed points.
 */
package com.norletra.starssky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.norletra.core.CookieHelper;
import com.norletra.core.Core;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuHandler;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator.AnimationType;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * The engine's rules: the state stack, menu touches, modifiers and the EU check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest extends GameTest
{
	private final List<String> mCalls = new ArrayList<String>();

	@Before
	public void startGame()
	{
		start();
	}

	/**
	 * Every callback logs its name and returns 0, so the stack's own return values are the only
	 * ones under test.
	 */
	private class Recorder extends GameState
	{
		private final String mName;

		Recorder(String name)
		{
			mName = name;
		}

		private int call(String what)
		{
			mCalls.add(mName + "." + what);
			return 0;
		}

		@Override
		public int onInit()
		{
			return call("init");
		}

		@Override
		public int onTerm()
		{
			return call("term");
		}

		@Override
		public int onPause()
		{
			return call("pause");
		}

		@Override
		public int onResume()
		{
			return call("resume");
		}
	}

	@Test
	public void stateStackPausesResumesAndTerminatesInOrder()
	{
		((Vector<?>)get(Core.class, "mStates")).clear();
		// With the stack emptied just above, changing to a starts it; pushing b pauses a before b
		// starts; popping terminates b before a resumes.
		assertEquals(0, Core.changeState(new Recorder("a")));
		assertEquals(0, Core.pushState(new Recorder("b")));
		assertEquals(0, Core.popState());
		Core.pushState(new Recorder("c"));
		// Changing state with c pushed over a terminates both, c before a, and only then starts d.
		Core.changeState(new Recorder("d"));
		assertEquals(List.of("a.init", "a.pause", "b.init", "b.term", "a.resume", "a.pause", "c.init", "c.term", "a.term", "d.init"), mCalls);
		// d is now the only state: the first pop returns 0, the second finds the stack empty and
		// returns -1.
		assertEquals(0, Core.popState());
		assertEquals(-1, Core.popState());
	}

	/**
	 * The handler logs up, down and move under the item's name; the same pressed Text is passed
	 * for both of the last two looks.
	 */
	private MenuItem item(String name)
	{
		MenuHandler handler = new MenuHandler() {
			@Override
			public void onUp()
			{
				mCalls.add(name + ".up");
			}

			@Override
			public void onDown()
			{
				mCalls.add(name + ".down");
			}

			@Override
			public void onMove()
			{
				mCalls.add(name + ".move");
			}
		};
		Text pressed = new Text(name, 0, 0, 30, Color.YELLOW);
		return new MenuItem(new Text(name, 0, 0, 30, Color.WHITE), pressed, pressed, handler);
	}

	/**
	 * Aims at the node's middle, taken from its left edge and top, so the event lands on the item
	 * wherever the column sits.
	 */
	private static InputEvent touch(int action, SceneNode item)
	{
		return new InputEvent(action, item.getCoordsX() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f, 0);
	}

	@Test
	public void menuChoosesAnItemOnlyWhenUpLandsOnIt()
	{
		Menu menu = new Menu();
		MenuItem start = item("START");
		MenuItem exit = item("EXIT");
		menu.addItem(start);
		menu.addItem(exit);
		menu.setVerticalItemsOffset(20);
		// One centred column, the items one below the other.
		assertEquals((Renderer.getWidth() - exit.getWidth()) / 2, exit.getCoordsX(), 1);
		assertEquals(start.getTop() + start.getHeight() + 20, exit.getTop(), 1);

		// Down then up on START logs START.down and START.up.
		assertTrue(menu.onTouchEvent(touch(InputEvent.ACTION_TOUCH_DOWN, start)));
		assertTrue(menu.onTouchEvent(touch(InputEvent.ACTION_TOUCH_UP, start)));
		// A down on START, a move onto EXIT and an up there log only START.down and START.move:
		// the up is consumed, but because it does not land on the item pressed down, no up is
		// logged for either item.
		assertTrue(menu.onTouchEvent(touch(InputEvent.ACTION_TOUCH_DOWN, start)));
		assertTrue(menu.onTouchEvent(touch(InputEvent.ACTION_TOUCH_MOVE, exit)));
		assertTrue(menu.onTouchEvent(touch(InputEvent.ACTION_TOUCH_UP, exit)));
		// A touch at (1,1), away from every item, is not consumed.
		assertFalse(menu.onTouchEvent(new InputEvent(InputEvent.ACTION_TOUCH_DOWN, 1, 1, 0)));
		menu.hide();
		// Once hidden, the menu does not consume a touch even on an item.
		assertFalse(menu.onTouchEvent(touch(InputEvent.ACTION_TOUCH_DOWN, start)));
		assertEquals(List.of("START.down", "START.up", "START.down", "START.move"), mCalls);
	}

	@Test
	public void modifiersWaitEaseEndAndTellOnce()
	{
		SceneNode node = new SceneNode();
		node.setCoordsXY(5, 5);
		ModifierPosition move = new ModifierPosition(AnimationType.QUADRATICIN, new Vector3d(0, 0, 0), new Vector3d(100, 50, 0), 100, 200);
		move.addListener(() -> mCalls.add("moved"));
		node.addModifier(move);
		node.addModifier(new ModifierAlpha(AnimationType.QUADRATICOUT, 0, 200, 100, 200));

		// At 50 ms both modifiers are still waiting for their 100 ms start, so the node keeps x 5
		// and alpha 255.
		idle(50);
		node.update();
		assertEquals(5, node.getCoordsX(), 0);
		assertEquals(255, (int)(Integer)get(node, "mAlpha"));
		// At 200 ms the 200 ms run is half done: quadratic-in gives 0.5 squared, 0.25 of 100, so x
		// is about 25; quadratic-out gives 1 minus 0.5 squared, 0.75 of 200, so alpha is about
		// 150.
		idle(150);
		node.update();
		assertEquals(25, node.getCoordsX(), 2);
		assertEquals(150, (int)(Integer)get(node, "mAlpha"), 10);
		// At 400 ms both runs are over; after two updates x, y and alpha hold their end values,
		// and the listener has fired only once.
		idle(200);
		node.update();
		node.update();
		assertEquals(100, node.getCoordsX(), 0);
		assertEquals(50, node.getCoordsY(), 0);
		assertEquals(200, (int)(Integer)get(node, "mAlpha"));
		assertFalse(node.areModifiersActive());
		assertEquals(List.of("moved"), mCalls);
	}

	@Test
	public void euIsTakenFromSimThenNetworkThenLocale()
	{
		Context context = mActivity.getApplicationContext();
		TelephonyManager phone = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		Locale.setDefault(Locale.GERMANY);
		// The locale is German throughout this first part, so the country must come from
		// elsewhere: a US SIM decides first and gives false, a French network decides when the SIM
		// is empty, and with both empty the locale decides until it is switched to the US.
		shadowOf(phone).setSimCountryIso("us");
		assertFalse(CookieHelper.isUserFromEU(context));
		shadowOf(phone).setSimCountryIso("");
		shadowOf(phone).setNetworkCountryIso("fr");
		assertTrue(CookieHelper.isUserFromEU(context));
		shadowOf(phone).setNetworkCountryIso("");
		assertTrue(CookieHelper.isUserFromEU(context));
		Locale.setDefault(Locale.US);
		assertFalse(CookieHelper.isUserFromEU(context));
	}
}
