package com.norletra.starssky;

import android.view.KeyEvent;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;

/**
 * In-game state. It turns GameManager events into overlay states (next level, try again, all
 * levels done) pushed on top of itself.
 */
public class StatePlay extends GameState {
	private final static String TAG = "StatePlay";
	
    private GameManager mGameManager;			// game logics
    private GameListener mGameListener;			// listener that will listens various game related events
    private int mLevelToStart = 0;
    
    public StatePlay(int levelToStart) {
    	// level from which the game should start
    	mLevelToStart = levelToStart;
    }
    
    @Override
    public int onInit() {
    	// super
    	super.onInit();
    	
    	// log info
    	Debug.inf(TAG, "onInit()");
    	
    	// hide fps
    	Core.hideFps();
    	
    	// create object for game management
        mGameManager = GameManager.getInstance();
    	// StateNextLevel disables the options menu while shown and re-enables it on termination.
    	// onTerm here disables it again.
    	mGameManager.enableOptionsMenu();
        
    	// set the background delay
    	Background.setDelay(90000);
    	
        // prepare game listener
        initGameListener();
        
        // prepare level to be set
        mGameManager.restartGame(mLevelToStart);
        mGameManager.nextLevel();
        
        // start the music
        Resources.playMusic(Resources.MUSIC_GAME, true);
        
        // show ads
        Core.showAd();
        
    	return 0;
    }
    
    @Override
	public int onTerm() {
		super.onTerm();
		
		// log info
    	Debug.inf(TAG, "onTerm()");
    	
    	// finish the game - release all objects/resources related with current level
    	mGameManager.finishGame();
    	
    	// remove options menu
    	mGameManager.disableOptionsMenu();
    	
    	// stop the music
    	Resources.stopMusic();

		return 0;
	}
    
    @Override
    public int onPause() {
    	Debug.inf(TAG, "onPause()");
    	
		super.onPause();
		
		return 0;
    }
    
    @Override
    public int onResume() {
    	Debug.inf(TAG, "onResume()");
    	
    	// show ads
    	Core.showAd();
    	
		super.onResume();
		
		return 0;
    }
    
    @Override
	public int onUpdate() {
		// update the background
		Background.update();
		
		// update game manager
		mGameManager.update();
		
		return 0;
	}
    
    @Override
	public int onRender() {
    	// background
    	Background.render();
		
		// render game
		mGameManager.render();
		
		return 0;
	}
    
    /**
     * @see com.norletra.core.GameState#onTouchEvent(com.norletra.core.InputEvent)
     */
    @Override
	public boolean onTouchEvent(InputEvent ev) {
    	// Touches reach the game manager only in state 0. States 1 to 4 are ignored and return
    	// false, and any other state is logged.
    	boolean result = false;
    	
    	// process event in relation to current game state
    	switch(mGameManager.getState()) {
    	case GameManager.STATE_LEVEL_STARTED:
    		// forward the event to the game manager that check player input
        	result = mGameManager.onTouchEvent(ev);
    		break;
    		
    	case GameManager.STATE_LEVEL_FINISHED:
    	case GameManager.STATE_LEVEL_FAILED:
    	case GameManager.STATE_GAME_FAILED:
    	case GameManager.STATE_GAME_FINISHED:
    		// known states in which the event is ignored
    		break;
    		
    	default:
    		Debug.err(TAG, "Unsupported game state: "+mGameManager.getState()+"!");
    		break;
    	}    	
    	
    	return result;
    }
    
    @Override
	public boolean onKeyDown(InputEvent ev) {
        boolean result = false;
        
        // map the input to the internal input, handled by menu
        switch(ev.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            	// BACK pressed, show options menu
            	result = true;
            	
            	Core.sendMessage(129, null);
                break;
                
            default:
                Debug.inf(TAG, "onKeyDown");
                break;
        }
        	    
		return result;
	}
    
    @Override
    public boolean onKeyUp(InputEvent ev) {
        boolean result = false;
        
        // this mapping function handles key presses on the BACK key
        switch(ev.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // BACK is consumed on release too, so only the key down acts on it.
                Debug.inf(TAG, "Blocking the MENU/BACK key!");
                
                result = true;
                break;
                
            default:
                break;
        }
        
        return result;
    }
    
    private void onLevelStarted() {
    	// the game was started - new play detected
    	GameConfig.getInstance().incNumOfPlays();
    	
    	Debug.inf(TAG, "onLevelStarted()");
    	
    	// send the message to the core level started
    	Core.sendMessage(207, null);
    }
    
    private void onLevelFinished() {
    	// player passed the level - go to next level
    	Debug.inf(TAG, "onLevelFinished, going to next level!");
    	
    	// With more levels left, StateNextLevel is pushed over this state. Its listener advances
    	// the level and pops back here. Without more levels, the all-levels-done screen is pushed
    	// instead.
    	if(mGameManager.areMoreLevels()) {
    		// start the new state - next level screen
        	if(0 != Core.pushState(new StateNextLevel())) {
        		Debug.err(TAG, "Problem with pushing the state!");
        	}
        	
        	// send the message to the core level completed
        	Core.sendMessage(203, null);
    	} else {
    		// debug
    		Debug.inf(TAG, "No more levels, game finished!");
    		
    		// finish the game
    		onGameFinished();
    	} // if()
    }
    
    private void onLevelFailed() {
    	// player failed the level - show the try again screen
    	Debug.inf(TAG, "onLevelFailed, restarting level");
    	
    	// push state - try again screen
    	if(0 != Core.pushState(new StateTryAgain())) {
    		Debug.err(TAG, "Problem with pushing the state!");
    	}
    	
    	// send the message to the core try again screen
    	Core.sendMessage(204, null);
    }
    
    private void onGameFailed() {
    	// Only logged; no state change follows this event.
    	Debug.inf(TAG, "onGameFailed");
    }
    
    /**
     * Reached both from onLevelFinished when no levels remain and directly from event 4.
     */
    private void onGameFinished() {
    	Debug.inf(TAG, "onGameFinished");
    	
    	// start the new state - all levels done screen
    	if(0 != pushState(new StateLevelsDone())) {
    		Debug.err(TAG, "Problem with changing the state!");
    	}
    }
    
    private void initGameListener() {
    	mGameListener = new GameListener() {
			@Override
			public void notify(GameManager game, int event) {
				switch(event) {
		    	case GameManager.STATE_LEVEL_STARTED:
		    		onLevelStarted();
		    		break;
		    	
		    	case GameManager.STATE_LEVEL_FINISHED:
		    		onLevelFinished();
		    		break;
		    		
		    	case GameManager.STATE_LEVEL_FAILED:
		    		onLevelFailed();
		    		break;
		    		
		    	case GameManager.STATE_GAME_FAILED:
		    		onGameFailed();
		    		break;
		    		
		    	case GameManager.STATE_GAME_FINISHED:
		    		onGameFinished();
		    		break;
		    		
		    	default:
		    		Debug.err(TAG, "Unsupported game state: "+mGameManager.getState()+"!");
		    		break;
		    	} // switch()		    			
				
			}
    	};
        
        // set listener on the game manager
        mGameManager.setListener(mGameListener);
    }
}
