package com.norletra.starssky;

import android.graphics.Color;
import android.graphics.Typeface;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuHandler;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import java.util.Enumeration;

/**
 * Overlay pushed over the game after the last level: congratulations, confetti and a MAIN MENU
 * item.
 */
public class StateLevelsDone extends GameState {
    private static final String TAG = "StateLevelsDone";
    private Sprite mBkgFade;
    private CustomSceneParticleSystem mConfetti;
    private Menu mMenu;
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

        prepareMenu();
        // needs the menu position
        prepareText();
        initMenuInAnimation();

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

    @Override
    public boolean onTouchEvent(InputEvent ev) {
        // block events while the item slides in
        if(mMenu.areModifiersActive()) {
            return true;
        }

        return mMenu.onTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(InputEvent ev) {
        if(ev.getKeyCode() == 4) { // BACK key
            onMenuMainMenu();
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyUp(InputEvent ev) {
        if(ev.getKeyCode() == 4) { // BACK key
            Debug.inf(TAG, "Blocking the BACK key!");
            return true;
        }

        return false;
    }

    private void prepareMenu() {
        Typeface typeFace = Renderer.loadTtfFont("menu.ttf");
        int size = (int)(30*Core.getScale());

        // MAIN MENU - white text, yellow while pressed
        Text normal = new Text("MAIN MENU", 0, 0, size, Color.WHITE);
        Text pressed = new Text("MAIN MENU", 0, 0, size, Color.YELLOW);
        for(Text text : new Text[] { normal, pressed }) {
            text.setTypeface(typeFace);
            text.setStrokeEnable(true);
            text.setStrokeColor(Color.BLACK);
            text.setStrokeWidth(1);
            text.setAlpha(150);
        }
        MenuHandler handler = new MenuHandler() {
            @Override
            public void onUp() {
                onMenuMainMenu();
            }

            @Override
            public void onDown() {
            }

            @Override
            public void onMove() {
            }
        };

        mMenu = new Menu();
        mMenu.addItem(new MenuItem(normal, pressed, pressed, handler));
        mMenu.setPositionType(4);
        mMenu.setOffset(0, 25*Core.getScale());
    }

    private void prepareText() {
        int size = (int)(24*Core.getScale());
        int space = (int)(5*Core.getScale());

        // two lines above the menu, as on the next level screen
        int menuTop = (Renderer.getHeight() - mMenu.getMenuHeight())/2 + (int)mMenu.getOffsetY();
        int posY = menuTop - (size + space)*2 - space*3;

        mText1 = new Text("Congratulations!", 0, posY, size + (int)(10*Core.getScale()), Color.WHITE);
        mText1.setTypeface(Typeface.DEFAULT);
        mText1.setCoordsXY((Renderer.getWidth() - mText1.getWidth())/2, posY);

        posY += size + space;
        mText2 = new Text("All levels done", 0, posY, size, Color.WHITE);
        mText2.setTypeface(Typeface.DEFAULT);
        mText2.setCoordsXY((Renderer.getWidth() - mText2.getWidth())/2, posY);
    }

    private void onMenuMainMenu() {
        if(0 != Core.changeState(new StateMainMenu(true))) {
            Debug.err(TAG, "Problem with changing the state!");
        }
    }

    private void initMenuInAnimation() {
        long delay = 100;
        Enumeration<SceneNode> nodes = mMenu.getNodes().elements();
        while(nodes.hasMoreElements()) {
            SceneNode node = nodes.nextElement();

            if(null != node) {
                Vector3d from = new Vector3d(-1*node.getWidth(), node.getCoordsY(), 0);
                Vector3d to   = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
                node.setCoordsX(-1*node.getWidth());
                node.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, from, to, delay, 600));

                node.setAlpha(0);
                node.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 150, delay, 600));
            }

            delay += 100;
        }
    }
}
