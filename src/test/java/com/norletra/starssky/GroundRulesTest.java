package com.norletra.starssky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norletra.core.scene.Vector2d;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;

/**
 * The rules a level is judged by: which lines cross which check points, when a handle or a level
 * counts as connected, the level format and the unlocking of levels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroundRulesTest extends GameTest
{
	// Handles 0 (100,100), 1 (100,300), 2 (300,100), 3 (300,300); a vertical line 0-1, a horizontal
	// line 0-2 and a slanted line 0-3, each with its own check point on it.
	private static final String LEVEL = "3,100 200,200 100,200 200,4,100 100,100 300,300 100,300 300,3,0 1 1,0 2 1,0 3 1";

	private GroundManager mGround;

	@Before
	public void startGame()
	{
		start();
	}

	private GroundManager load(int difficulty, String level) throws Exception
	{
		GroundManager ground = new GroundManager(difficulty);
		ground.loadFromFile(new ByteArrayInputStream(level.replace(',', '\n').getBytes()));
		ground.checkConnections();
		return ground;
	}

	private CheckPoint point(int i)
	{
		return (CheckPoint)mGround.getCheckPoints().getNodes().get(i);
	}

	private Handle handle(int i)
	{
		return (Handle)mGround.getHandles().getNodes().get(i);
	}

	private Connection connection(int i)
	{
		return (Connection)mGround.getConnections().getNodes().get(i);
	}

	@Test
	public void loadFromFileJoinsHandlesByTheirOwnCentres() throws Exception
	{
		mGround = load(0, LEVEL);
		assertEquals(3, mGround.getCheckPoints().getSize());
		assertEquals(4, mGround.getHandles().getSize());
		assertSame(handle(0).mCenter, connection(2).mStart);
		assertSame(handle(3).mCenter, connection(2).mEnd);
		// Each handle needs the sum of its lines' counts.
		assertEquals(3, handle(0).mCheckPoints);
		assertEquals(1, handle(3).mCheckPoints);
	}

	@Test
	public void verticalHorizontalAndSlantedLinesCrossTheirPointsOnly() throws Exception
	{
		mGround = load(1, LEVEL);
		for(int i = 0; i < 3; i++)
		{
			assertTrue(point(i).mCrossed);
			assertEquals(1, connection(i).getCheckPointsCounterCurr());
		}
		assertTrue(mGround.areAllConnected());
	}

	@Test
	public void pointsJustOutsideTheRadiusAreNotCrossed() throws Exception
	{
		// 12 from the vertical line is inside; 13 is out by the bounding box; 21 from the slanted
		// line is inside its box but out by the distance.
		mGround = load(0, "3,112 200,113 250,200 230,4,100 100,100 300,300 100,300 300,3,0 1 1,0 2 0,0 3 1");
		assertTrue(point(0).mCrossed);
		assertFalse(point(1).mCrossed);
		assertFalse(point(2).mCrossed);
		assertFalse(mGround.areAllConnected());
	}

	@Test
	public void hardNeedsEveryHandleToMatchItsCountEasyDoesNot() throws Exception
	{
		// Line 0-1 says 2, but crosses 1.
		String level = LEVEL.replace("0 1 1", "0 1 2");
		mGround = load(0, level);
		assertTrue(mGround.areAllConnected());
		assertTrue(handle(1).isConnectedEasy());
		assertFalse(handle(1).isConnected());

		mGround = load(1, level);
		assertFalse(mGround.areAllConnected());
		assertTrue(handle(3).isConnected());
	}

	@Test
	public void aHandleWithoutLinesIsConnectedOnlyInHard() throws Exception
	{
		Handle lonely = new Handle(new Vector2d(50, 50), Handle.DEF_TYPE_NUMBER);
		assertTrue(lonely.isConnected());
		assertFalse(lonely.isConnectedEasy());
	}

	@Test
	public void aCrossingEndsWhenTheLineMovesAway() throws Exception
	{
		mGround = load(0, LEVEL);
		handle(1).updateCenter(150, 0);
		mGround.checkConnections();
		assertFalse(point(0).mCrossed);
		assertFalse(connection(0).isActive());
		assertTrue(point(0).isAnimating());
		assertFalse(mGround.areAllConnected());
	}

	@Test
	public void finishingALevelUnlocksTheNextUntilTheLast() throws Exception
	{
		GameManager game = GameManager.getInstance();
		GameConfig config = GameConfig.getInstance();
		int last = config.getMaxLevels();

		game.restartGame(0);
		game.nextLevel();
		finish(1);
		assertEquals(GameManager.STATE_LEVEL_FINISHED, game.getState());
		assertEquals(2, config.getMaxLevel());
		assertEquals(2, config.getLastLevel());

		// Finishing the level before the last unlocks the last, and saves it; the last one stays the last.
		game.restartGame(last - 2);
		game.nextLevel();
		finish(last - 1);
		config.load();
		assertEquals(last, config.getMaxLevel());
		assertEquals(last, config.getLastLevel());
		game.nextLevel();
		finish(last);
		assertEquals(last, config.getLastLevel());
		assertEquals(last, config.getMaxLevel());
		game.nextLevel();
		assertEquals(GameManager.STATE_GAME_FINISHED, game.getState());
		assertEquals(last, game.getPlayer().getLevel());
	}

	// Puts the handles on the solved layout and lets the game judge it once the lighting has played.
	private void finish(int level) throws Exception
	{
		float[][] places = solution(level);
		for(int i = 0; i < places.length; i++)
			placeHandle(i, places[i][0], places[i][1]);
		GameManager.getInstance().update();
		idle(500);
		GameManager.getInstance().update();
	}
}
