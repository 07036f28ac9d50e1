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
 * Overlay pushed over the game when a level is failed. TRY AGAIN restarts the level and returns
 * to the game.
 */
public class StateTryAgain extends GameState {
    private static final String TAG = "StateTryAgain";
    private Sprite mBkgFade;
    private Menu mMenu;
    private Text mText;

    @Override
    public int onInit() {
        super.onInit();

        Debug.inf(TAG, "onInit()");

        // create background that fades out the current game image
        mBkgFade = new Sprite(R.drawable.bkg_fade, 0, 0);
        mBkgFade.scale(Renderer.getWidth(), Renderer.getHeight());

        prepareMenu();
        // needs the menu position
        prepareText();
        initMenuInAnimation();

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
            onMenuTryAgain();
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

        // TRY AGAIN - white text, yellow while pressed
        Text normal = new Text("TRY AGAIN", 0, 0, size, Color.WHITE);
        Text pressed = new Text("TRY AGAIN", 0, 0, size, Color.YELLOW);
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
                onMenuTryAgain();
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
        int size = (int)(34*Core.getScale());

        // one line above the menu
        int menuTop = (Renderer.getHeight() - mMenu.getMenuHeight())/2 + (int)mMenu.getOffsetY();
        int posY = menuTop - (int)(20*Core.getScale());

        mText = new Text("Try again", 0, posY, size, Color.WHITE);
        mText.setTypeface(Typeface.DEFAULT);
        mText.setCoordsXY((Renderer.getWidth() - mText.getWidth())/2, posY);
    }

    private void onMenuTryAgain() {
        GameManager.getInstance().restartLevel();

        if(0 != Core.popState()) {
            Debug.err(TAG, "Problem with popping the state!");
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
