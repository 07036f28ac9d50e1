package com.norletra.starssky;

import android.graphics.Typeface;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.Menu;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

/**
 * Overlay pushed over the game when a level is failed. TRY AGAIN restarts the level and returns
 * to the game.
 */
public class StateTryAgain extends MenuState {
    private static final String TAG = "StateTryAgain";
    private Sprite mBkgFade;
    private Text mText;

    @Override
    public int onInit() {
        super.onInit();

        Debug.inf(TAG, "onInit()");

        // create background that fades out the current game image
        mBkgFade = new Sprite(R.drawable.bkg_fade, 0, 0);
        mBkgFade.scale(Renderer.getWidth(), Renderer.getHeight());

        addTextItem("TRY AGAIN", this::onBack);
        mMenu.setPositionType(Menu.POSITION_CENTER);
        mMenu.setOffset(0, 25*Core.getScale());

        // one line above the menu
        int menuTop = (Renderer.getHeight() - mMenu.getMenuHeight())/2 + (int)mMenu.getOffsetY();
        mText = centredText("Try again", menuTop - (int)(20*Core.getScale()), (int)(34*Core.getScale()), Typeface.DEFAULT);

        initMenuInAnimation(150, 1);

        return 0;
    }

    @Override
    public int onUpdate() {
        mMenu.update();

        return 0;
    }

    @Override
    public int onRender() {
        mBkgFade.render();
        mText.render();
        mMenu.render();

        return 0;
    }

    // TRY AGAIN and BACK restart the level
    @Override
    protected void onBack() {
        GameManager.getInstance().restartLevel();

        if(0 != Core.popState()) {
            Debug.err(TAG, "Problem with popping the state!");
        }
    }
}
