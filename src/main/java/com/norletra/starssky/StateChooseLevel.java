package com.norletra.starssky;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.MenuHandler;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;

/**
 * Level select: a grid of level tiles and a PLAY button for the current level. Locked tiles do
 * nothing when tapped.
 */
public class StateChooseLevel extends MenuState {
    private static final String TAG = "StateChooseLevel";
    private static final int COLUMNS = 4;                            // tiles in one row
    private static final int GRID_TOP = 120;                         // y of the first row (scaled)
    private static final int TILE_SPACE = 16;                        // space between the tiles (scaled)

    @Override
    public int onInit() {
        super.onInit();

        Debug.inf(TAG, "onInit()");

        // show ads
        Core.showAd();

        prepareMenu();
        // Tiles of one row start together, so a long list does not keep the touches blocked for
        // long; the images end fully opaque.
        initMenuInAnimation(255, COLUMNS);

        return 0;
    }

    @Override
    public int onUpdate() {
        Background.update();
        mMenu.update();

        return 0;
    }

    @Override
    public int onRender() {
        Background.render();
        mMenu.render();

        return 0;
    }

    // BACK goes to the main menu; the menu music keeps playing
    @Override
    protected void onBack() {
        if(0 != Core.changeState(new StateMainMenu(false))) {
            Debug.err(TAG, "Problem with changing the state!");
        }
    }

    private void prepareMenu() {
        GameConfig config = GameConfig.getInstance();
        int maxLevels = config.getMaxLevels();
        float space = TILE_SPACE*Core.getScale();
        float top = GRID_TOP*Core.getScale();
        // bottom edge of the lowest tile so far
        float bottom = top;

        // every item keeps the coordinates it is given
        mMenu.setPositionType(9);

        for(int level = 1; level <= maxLevels; level++) {
            boolean unlocked = level <= config.getMaxLevel();
            boolean current = level == config.getLastLevel();

            // init() loads the image, and so the size, of each look
            LevelInfo normal = new LevelInfo(level, unlocked, current, false);
            LevelInfo pressed = new LevelInfo(level, unlocked, current, true);
            normal.init();
            pressed.init();

            // the grid is centred for a full row of COLUMNS tiles
            float stepX = normal.getWidth() + space;
            float stepY = normal.getHeight() + space;
            float left = (Renderer.getWidth() - COLUMNS*stepX + space)/2;
            float x = left + ((level - 1)%COLUMNS)*stepX;
            float y = top + ((level - 1)/COLUMNS)*stepY;

            MenuItem item = new MenuItem(normal, pressed, pressed, new LevelHandler(level, unlocked));
            item.setCoordsXY(x, y);
            mMenu.addItem(item);

            bottom = Math.max(bottom, y + normal.getHeight());
        }

        // PLAY - starts the current level
        Sprite playNormal = new Sprite(R.drawable.btn_play_level_normal, 0, 0);
        Sprite playPressed = new Sprite(R.drawable.btn_play_level_hover, 0, 0);
        MenuItem itemPlay = new MenuItem(playNormal, playPressed, playPressed, new LevelHandler(config.getLastLevel(), true));
        itemPlay.setCoordsXY((Renderer.getWidth() - playNormal.getWidth())/2, bottom + 2*space);
        mMenu.addItem(itemPlay);
    }

    private void startLevel(int level) {
        Debug.inf(TAG, "Going to play level " + level);
        Resources.playSound(Resources.SND_MENU_CLICK, 0);

        // StatePlay starts one level above the one it is given.
        if(0 != Core.changeState(new StatePlay(level - 1))) {
            Debug.err(TAG, "Problem with changing the state!");
        }
    }

    // Starts its level when released, if that level is unlocked.
    private class LevelHandler implements MenuHandler {
        private final int mLevel;
        private final boolean mUnlocked;

        LevelHandler(int level, boolean unlocked) {
            mLevel = level;
            mUnlocked = unlocked;
        }

        @Override
        public void onUp() {
            if(mUnlocked) {
                startLevel(mLevel);
            }
        }

        @Override
        public void onDown() {
        }

        @Override
        public void onMove() {
        }
    }
}
