package com.norletra.starssky;

import android.graphics.Typeface;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.Menu;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

/**
 * Overlay pushed over the game after the last level: congratulations, confetti and a MAIN MENU
 * item.
 */
public class StateLevelsDone extends MenuState {
    private static final String TAG = "StateLevelsDone";
    private Sprite mBkgFade;
    private CustomSceneParticleSystem mConfetti;
    private Text mText1;
    private Text mText2;

    @Override
    public int onInit() {
        super.onInit();

        Debug.inf(TAG, "onInit()");

        // create background that fades out the current game image
        mBkgFade = new Sprite(R.drawable.bkg_fade, 0, 0);
        mBkgFade.scale(Renderer.getWidth(), Renderer.getHeight());

        // confetti falls from the top centre
        mConfetti = new CustomSceneParticleSystem(Renderer.getWidth()/2, 0, CustomSceneParticleSystem.ParticleType.PARTICLE_CONFETTI);
        mConfetti.enableEmmiting();

        // hide ads
        Core.hideAd();

        addTextItem("MAIN MENU", this::onBack);
        mMenu.setPositionType(Menu.POSITION_CENTER);
        mMenu.setOffset(0, 25*Core.getScale());

        // two lines above the menu, as on the next level screen
        int size = (int)(24*Core.getScale());
        int space = (int)(5*Core.getScale());
        int menuTop = (Renderer.getHeight() - mMenu.getMenuHeight())/2 + (int)mMenu.getOffsetY();
        int posY = menuTop - (size + space)*2 - space*3;
        mText1 = centredText("Congratulations!", posY, size + (int)(10*Core.getScale()), Typeface.DEFAULT);
        mText2 = centredText("All levels done", posY + size + space, size, Typeface.DEFAULT);

        initMenuInAnimation(150, 1);

        // disable the options menu
        GameManager.getInstance().disableOptionsMenu();

        return 0;
    }

    @Override
    public int onUpdate() {
        mConfetti.update();
        mMenu.update();

        return 0;
    }

    @Override
    public int onRender() {
        mBkgFade.render();
        mConfetti.render();

        mText1.render();
        mText2.render();

        mMenu.render();

        return 0;
    }

    // MAIN MENU and BACK go to the main menu
    @Override
    protected void onBack() {
        if(0 != Core.changeState(new StateMainMenu(true))) {
            Debug.err(TAG, "Problem with changing the state!");
        }
    }
}
