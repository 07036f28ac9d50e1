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
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import java.util.Enumeration;

/**
 * Help, pushed over the main menu: a few centred lines on how to play and a BACK item.
 */
public class StateHelp extends GameState {
    private static final String TAG = "StateHelp";
    private static final int HELP_TEXT_SIZE = 18;                    // size of the help lines (scaled)
    private static final int HELP_TEXT_SPACE = 8;                    // space between the help lines (scaled)
    private StarsManager mStars;
    private Menu mMenu;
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

        prepareMenu();
        // needs the menu position
        prepareText();
        initMenuInAnimation();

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
            onMenuBack();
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

        // BACK - white text, yellow while pressed
        Text normal = new Text("BACK", 0, 0, size, Color.WHITE);
        Text pressed = new Text("BACK", 0, 0, size, Color.YELLOW);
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
                onMenuBack();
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
        // the item goes below the centre, the help lines above it
        mMenu.setOffset(0, 120*Core.getScale());
    }

    private void prepareText() {
        Typeface typeFace = Renderer.loadTtfFont("menu.ttf");
        int size = (int)(HELP_TEXT_SIZE*Core.getScale());
        int lineHeight = size + (int)(HELP_TEXT_SPACE*Core.getScale());

        // the last line ends two line heights above the menu
        int menuTop = (Renderer.getHeight() - mMenu.getMenuHeight())/2 + (int)mMenu.getOffsetY();
        int y = menuTop - (mLines.length + 1)*lineHeight;

        mTexts = new Text[mLines.length];
        for(int i = 0; i < mLines.length; i++) {
            y += lineHeight;
            mTexts[i] = new Text(mLines[i], 0, y, size, Color.WHITE);
            mTexts[i].setTypeface(typeFace);
            mTexts[i].setCoordsXY((Renderer.getWidth() - mTexts[i].getWidth())/2, y);
        }
    }

    private void onMenuBack() {
        // the main menu slides its items in again on resume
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
