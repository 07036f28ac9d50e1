package com.norletra.starssky;

import android.graphics.Color;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuHandler;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

/**
 * Single shared controller for the current level: owns the player, the ground manager, the level
 * index and the game state that is reported to the listener.
 */
public class GameManager {

    private static final String TAG = GameManager.class.getSimpleName();

    // game states
    public static final int STATE_LEVEL_STARTED = 0;
    public static final int STATE_LEVEL_FINISHED = 1;
    public static final int STATE_LEVEL_FAILED = 2;
    public static final int STATE_GAME_FAILED = 3;
    public static final int STATE_GAME_FINISHED = 4;

    private static GameManager mInstance;
    private GroundManager mGroundManager;

    private Player mPlayer;
    private boolean mIsTouching;            // are we touching screen
    private int mCurrentLevelId;            // current level index
    private GameListener mListener;
    private int mGameState;                 // current game state
    private boolean mIsOptionsMenu;         // is options menu enabled

    // text positions
    private float mSpaceX;
    private float mSpaceY;

    private Text mTxtLevel;
    private Text mTxtDiff;
    private int mStatusLevelSize;

    private Menu mTopMenu;                  // top menu
    private MenuItem mTopMenuItem;          

    /**
     * Created lazily on first call. The constructor reads Core.getScale() and Renderer.getWidth(),
     * so Core must be set up before this is first called.
     */
    public synchronized static GameManager getInstance() {
        if (mInstance == null)
            mInstance = new GameManager();

        return mInstance;
    }

    // constructor
    private GameManager() {
        Debug.inf(TAG, "GameManager contructor");

        // Margins scale with the display. Example: at scale 1.5 they are 6 and 3, and the status
        // text size is 21.
        mSpaceX = Core.getScale() * 4;
        mSpaceY = Core.getScale() * 2;

        mStatusLevelSize = (int) (Core.getScale() * 14);

        mPlayer = new Player();
        prepareTopMenu();
    }

    // restart game
    public void restartGame(int levelId) {
        // load new game config
        GameConfig.getInstance().load();
        // init ground manager
        mGroundManager = new GroundManager(GameConfig.getInstance().getDifficulty());

        mIsTouching = false;
        mCurrentLevelId = levelId;
        
        mGroundManager.clear();
        initPlayer();
        // The texts are created here and must exist before setTopStatus and setTopStatusDiff set
        // their strings and positions.
        initTopStatus();
        setTopStatus();
        setTopStatusDiff();
    }

    // set up top menu button
    private void prepareTopMenu() {
        mTopMenu = new Menu();

        MenuHandler handler = new MenuHandler() {
            @Override
            public void onMove() {}
            @Override
            public void onUp() { onMenuTopShow(); }
            @Override
            public void onDown() {}
        };
        
        Sprite sNormal = new Sprite(R.drawable.btn_menu_normal, 0, 0);
        sNormal.setAlpha(120);
        Sprite sPressed = new Sprite(R.drawable.btn_menu_hover, 0, 0);
        sPressed.setAlpha(200);
        
        mTopMenuItem = new MenuItem(sNormal, sPressed, sPressed, handler);
        mTopMenu.addItem(mTopMenuItem);
        // menu position type
        mTopMenu.setPositionType(9);
        
        // Right-aligns the menu button, leaving an mSpaceX margin.
        float x = Renderer.getWidth() - sNormal.getWidth() - mSpaceX;
        float y = mSpaceY;
        mTopMenuItem.setCoordsXY(x, y);
    }

    // show top menu dialog
    private void onMenuTopShow() {
        Core.showDlg(103, null);
    }

    // update all game objects it should update the ground
    public void update() {
        if (mGameState == STATE_LEVEL_STARTED) {
            // update ground
            mGroundManager.update();
            
            // check game status
            checkGameStatus();
        }
    }

    // render game
    public void render() {
        // render ground
        mGroundManager.render();
        drawTopStatus();
        
        mTopMenu.render();
    }

    // finish current game
    public void finishGame() {
        // destroy the listener
        mListener = null;
    }

    // check for more levels
    public boolean areMoreLevels() {
        return (mCurrentLevelId < GameConfig.getInstance().getMaxLevels());
    }

    // set listener
    public void setListener(GameListener listener) {
        mListener = listener;
    }

    // notify listener of game state change
    public void notifyListener() {
        if (mListener != null) {
            mListener.notify(this, mGameState);
        }
    }

    public boolean isOptionsMenuEnabled() {
        return mIsOptionsMenu;
    }

    // enable option menu
    public void enableOptionsMenu() {
        mIsOptionsMenu = true;
    }

    // disable option menu
    public void disableOptionsMenu() {
        mIsOptionsMenu = false;
    }

    // check if we can show next level button
    public boolean isNextOptionsMenu() {
        // Next is offered only when a higher level is already unlocked and this is not the last
        // level. Example: level 2, max 3, 10 levels gives true.
        if (GameConfig.getInstance().getMaxLevel() > mCurrentLevelId &&
            mCurrentLevelId < GameConfig.getInstance().getMaxLevels())
            return true;
        else 
            return false;
    }

    // should we draw prev button
    public boolean isPrevOptionsMenu() {
        return mCurrentLevelId > 1;
    }

    public boolean onTouchEvent(InputEvent event) {
        boolean result = false;
        if (mGameState == STATE_LEVEL_STARTED) {
            // The menu button gets the touch first. Touches are ignored unless a level is running.
            result = mTopMenu.onTouchEvent(event);
            // if touch has been handled by menu, we are done
            if (result)
                return true;
            
            // pass events to the ground manager
            switch (event.getAction()) {
            case InputEvent.ACTION_TOUCH_DOWN:
                result = mGroundManager.touchDown(event.getX(), event.getY());
                // Marked as touching even if no handle was grabbed, which holds off
                // checkGameStatus until the finger is lifted.
                mIsTouching = true;
                break;
                
            case InputEvent.ACTION_TOUCH_MOVE:
                result = mGroundManager.touchMove(event.getX(), event.getY());
                mIsTouching = true;
                break;
                
            case InputEvent.ACTION_TOUCH_UP:
                result = mGroundManager.touchUp(event.getX(), event.getY());
                mIsTouching = false;
                break;
                
            default:
                break;
            }
        }
        
        return result;
    }

    // init next level
    public void nextLevel() {
        mCurrentLevelId++;
        
        if (mCurrentLevelId > GameConfig.getInstance().getMaxLevels()) {
            Debug.inf(TAG, "No more levels!");
            
            mCurrentLevelId--;
            // if no more levels finish the game
            gameFinished();
        }
        else {
            Debug.inf(TAG, "Going to play: " + mCurrentLevelId + " level");
            
            // initLevel sets the state to started and notifies the listener before the new level's
            // ground is loaded.
            initLevel();
            initPlayer();

            mGroundManager.clear();
            mGroundManager.loadFromAssets(mCurrentLevelId);
            // Randomize after loading, since it moves the handles that loadFromAssets has just
            // created.
            mGroundManager.randomize();
            
            setTopStatus();
        }
    }

    // init previous level
    public void previousLevel() {
        if (mCurrentLevelId > 1) {
            Debug.inf(TAG, "Going to previous level");
            
            mCurrentLevelId--;
            initLevel();
            initPlayer();

            mGroundManager.clear();
            mGroundManager.loadFromAssets(mCurrentLevelId);
            mGroundManager.randomize();
            
            setTopStatus();
        }
    }

    // restart current level
    public void restartLevel() {
        initLevel();
        initPlayer();
        
        mIsTouching = false;
        
        mGroundManager.clear();
        mGroundManager.loadFromAssets(mCurrentLevelId);
        mGroundManager.randomize();
    }

    public Player getPlayer() {
        return mPlayer;
    }

    public int getState() {
        return mGameState;
    }

    // init player
    private void initPlayer() {
        mPlayer.setCurrentLevel(mCurrentLevelId);
        mPlayer.setMoves(0);
    }

    // init level (used by next/prev/restart level)
    private void initLevel() {
        Debug.inf(TAG, "initLevel");
        // set the game stage to started
        mGameState = STATE_LEVEL_STARTED;
        mPlayer.setCurrentLevel(mCurrentLevelId);

        // set last level and max levels
        GameConfig.getInstance().setLastLevel(mCurrentLevelId);
        
        // Raises the unlocked maximum when a level above it is entered.
        int currentMax = GameConfig.getInstance().getMaxLevel();
        if (mCurrentLevelId > currentMax) {
            GameConfig.getInstance().setMaxLevel(mCurrentLevelId);
        }
        
        if (mListener != null)
            mListener.notify(this, mGameState);
    }

    // check if all the checkpoints are intercepted
    private void checkGameStatus() {
        // The level is not judged while a finger is down or a check point animation is still
        // running, so a level finishes only after the last animation has played. Once it finishes,
        // the state leaves STATE_LEVEL_STARTED and update stops calling this.
        if (!mIsTouching) {
            if (mGroundManager.areAllConnected() && !mGroundManager.isAnimating()) {
                levelFinished();
            }
        }
    }

    private void levelFinished() {
        mGameState = STATE_LEVEL_FINISHED;

        // set last level if its the final one
        if (mCurrentLevelId + 1 > GameConfig.getInstance().getMaxLevels())
            GameConfig.getInstance().setLastLevel(mCurrentLevelId);

        // Unlocks the next level only when it is above the current max and not above the level count.
        // Example: finishing level 3 with max 3 and 10 levels sets both max and last to 4.
        int currentMax = GameConfig.getInstance().getMaxLevel();
        if ((mCurrentLevelId + 1) > currentMax && 
            (mCurrentLevelId + 1) <= GameConfig.getInstance().getMaxLevels()) {
            // if not we have a new max level
            GameConfig.getInstance().setMaxLevel(mCurrentLevelId + 1);
            GameConfig.getInstance().setLastLevel(mCurrentLevelId + 1);
        }
        
        // notify the listener about state change
        notifyListener();
    }

    // game finished
    private void gameFinished() {
        Debug.inf(TAG, "Game finished!");
        mGameState = STATE_GAME_FINISHED;
        
        notifyListener();
    }

    private void drawTopStatus() {
        mTxtLevel.render();
        mTxtDiff.render();
    }

    private void initTopStatus() {
        mTxtLevel = new Text("Level", (int) mSpaceX, mStatusLevelSize, mStatusLevelSize, Color.WHITE);
        mTxtLevel.setAlpha(150);
        
        mTxtDiff = new Text("DIFF", (int) mSpaceX, mStatusLevelSize, mStatusLevelSize, Color.WHITE);
        mTxtDiff.setAlpha(150);
    }

    private void setTopStatus() {
        mTxtLevel.setText("Level: " + Integer.toString(mCurrentLevelId));
        
        // Centres the label against the menu button's height, then adds its own height. Example:
        // mSpaceY 3, button 48, text 20 gives 3 + 14 + 20 = 37.
        float y = mSpaceY + (mTopMenuItem.getHeight() - mTxtLevel.getHeight()) / 2 + mTxtLevel.getHeight();
        mTxtLevel.setCoordsXY(mSpaceX, y);
    }

    private void setTopStatusDiff() {
        String diffStr = GameConfig.getInstance().getDiffStr();
        mTxtDiff.setText(diffStr);
        
        // Placed left of the menu button with an mSpaceX gap. The width is read after setText, so
        // it matches the new string.
        float x = mTopMenuItem.getCoordsX() - mTxtDiff.getWidth() - mSpaceX;
        float y = mSpaceY + (mTopMenuItem.getHeight() - mTxtDiff.getHeight()) / 2 + mTxtDiff.getHeight();
        mTxtDiff.setCoordsXY(x, y);
    }

    public boolean isTopScore() {
        return true;
    }
}
