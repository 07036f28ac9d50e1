package com.norletra.starssky;

import android.graphics.Typeface;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.Menu;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Text;

/**
 * Help, pushed over the main menu: a few centred lines on how to play and a BACK item.
 */
public class StateHelp extends MenuState {
    private static final String TAG = "StateHelp";
    private static final int HELP_TEXT_SIZE = 18;                    // size of the help lines (scaled)
    private static final int HELP_TEXT_SPACE = 8;                    // space between the help lines (scaled)
    private StarsManager mStars;
    private Text[] mTexts;

    private static final String[] mLines = {
        "HOW TO PLAY",
        "",
        "Drag the stars so that the lines",
        "between them cross every point.",
        "",
        "In HARD the number on a star",
        "tells how many points the lines",
        "of that star must cross.",
    };

    /**
     * The stars belong to the main menu under this state, which draws them.
     */
    public StateHelp(StarsManager stars) {
        mStars = stars;
    }

    @Override
    public int onInit() {
        super.onInit();

        Debug.inf(TAG, "onInit()");

        addTextItem("BACK", this::onBack);
        mMenu.setPositionType(Menu.POSITION_CENTER);
        // the item goes below the centre, the help lines above it
        mMenu.setOffset(0, 120*Core.getScale());

        Typeface typeFace = Renderer.loadTtfFont("menu.ttf");
        int size = (int)(HELP_TEXT_SIZE*Core.getScale());
        int lineHeight = size + (int)(HELP_TEXT_SPACE*Core.getScale());
        // the last line ends two line heights above the menu
        int menuTop = (Renderer.getHeight() - mMenu.getMenuHeight())/2 + (int)mMenu.getOffsetY();
        int y = menuTop - mLines.length*lineHeight;
        mTexts = new Text[mLines.length];
        for(int i = 0; i < mLines.length; i++) {
            mTexts[i] = centredText(mLines[i], y + i*lineHeight, size, typeFace);
        }

        initMenuInAnimation(150, 1);

        return 0;
    }

    @Override
    public int onUpdate() {
        mStars.update();
        mMenu.update();

        return 0;
    }

    @Override
    public int onRender() {
        for(Text text : mTexts) {
            text.render();
        }
        mMenu.render();

        return 0;
    }

    // BACK item and key: the main menu slides its items in again on resume
    @Override
    protected void onBack() {
        if(0 != Core.popState()) {
            Debug.err(TAG, "Problem with popping the state!");
        }
    }
}
