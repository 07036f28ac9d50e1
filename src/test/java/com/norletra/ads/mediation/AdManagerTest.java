/*
 * Drives the manager with test ctrls that log every init, start and term call into one shared
 * list, so a test can compare the exact order of those calls. Each ctrl registers itself when it
 * is built, so the @Before method must create the manager, on a Robolectric activity, before any
 * ctrl exists. The tests read the manager's private next-ctrl timer by reflection to see whether
 * it is waiting before another request, and the @After method stops the manager after each test.
 */
package com.norletra.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * How the manager rotates its ad ctrls on misses, loads and removal.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdManagerTest
{
	private final List<String> mCalls = new ArrayList<String>();
	private AdManager mManager;

	/**
	 * Registration happens in the constructor, so creation order is registration order, and the
	 * first ctrl created is the current one.
	 */
	private class Ctrl extends AdCtrl
	{
		private final String mName;

		Ctrl(String name)
		{
			super(null, 0, false, "unit");
			mName = name;
			mManager.registerCtrl(this);
		}

		@Override
		public void init()
		{
			mCalls.add(mName + ".init");
		}

		@Override
		public void start()
		{
			mCalls.add(mName + ".start");
		}

		@Override
		public void term()
		{
			mCalls.add(mName + ".term");
		}
	}

	@Before
	public void createManager()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		mManager = new AdManager(activity);
	}

	@After
	public void stopTimer()
	{
		mManager.stop();
	}

	/**
	 * Null while no wait is scheduled; non-null once the manager delays its next request.
	 */
	private Object timer() throws Exception
	{
		Field field = AdManager.class.getDeclaredField("mTimerNextCtrl");
		field.setAccessible(true);
		return field.get(mManager);
	}

	@Test
	public void missesRotateTheCtrlsUntilEachHasMissedInARow() throws Exception
	{
		Ctrl a = new Ctrl("a");
		Ctrl b = new Ctrl("b");
		Ctrl c = new Ctrl("c");
		assertSame(a, mManager.getCurrentCtrl());

		// With three ctrls, a's failure moves on to b: a is terminated first, then b is
		// initialised and started.
		a.notifyAdFailed();
		assertSame(b, mManager.getCurrentCtrl());
		assertEquals(List.of("a.term", "b.init", "b.start"), mCalls);
		// A load starts the count of misses over.
		b.notifyAdLoaded();
		b.notifyAdNoFill();
		assertSame(c, mManager.getCurrentCtrl());
		c.notifyAdFailed();
		assertSame(a, mManager.getCurrentCtrl());
		assertNull(timer());
		// c's failure wrapped back to a with no timer; a's no fill is then the third miss in a
		// row, so a stays current and the timer is scheduled instead of another switch.
		a.notifyAdNoFill();
		assertSame(a, mManager.getCurrentCtrl());
		assertNotNull(timer());
	}

	@Test
	public void theLoadedMaximumWaitsBeforeTheSwitch() throws Exception
	{
		Ctrl a = new Ctrl("a");
		// With a maximum of 2, the first load counts to 1 and nothing is scheduled; the second
		// reaches the maximum, resets the count to 0 and schedules the timer.
		a.setLoadedCountMax(2);
		a.notifyAdLoaded();
		assertEquals(1, a.getLoadedCount());
		assertNull(timer());
		a.notifyAdLoaded();
		assertEquals(0, a.getLoadedCount());
		assertNotNull(timer());

		a.notifyAdLoaded();
		// A no fill after one load also resets the count to 0.
		a.notifyAdNoFill();
		assertEquals(0, a.getLoadedCount());
	}

	@Test
	public void removingTheCurrentCtrlMovesOn()
	{
		Ctrl a = new Ctrl("a");
		Ctrl b = new Ctrl("b");
		Ctrl c = new Ctrl("c");
		// Removing the current ctrl a terminates it and makes c current; removing c makes b
		// current, and removing b leaves no ctrl.
		mManager.unergisterCtrl(a);
		assertEquals(List.of("a.term"), mCalls);
		assertSame(c, mManager.getCurrentCtrl());
		mManager.unergisterCtrl(c);
		assertSame(b, mManager.getCurrentCtrl());
		mManager.unergisterCtrl(b);
		assertNull(mManager.getCurrentCtrl());
		// Removing b a second time adds no term call, as the final list shows.
		mManager.unergisterCtrl(b);
		assertEquals(List.of("a.term", "c.term", "b.term"), mCalls);
	}
}
