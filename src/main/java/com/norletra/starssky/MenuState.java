package com.norletra.starssky;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;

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

/**
 * Base of the screens built around a menu: its items slide and fade in, touches wait until they
 * are in place, and BACK acts on key down and is swallowed on key up.
 */
abstract class MenuState extends GameState {
    protected Menu mMenu = new Menu();

    /** BACK key. */
    protected abstract void onBack();

    @Override
    public boolean onTouchEvent(InputEvent ev) {
        // block events while the items slide in
        if(mMenu.areModifiersActive()) {
            return true;
        }

        return mMenu.onTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(InputEvent ev) {
        if(ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyUp(InputEvent ev) {
        if(ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Debug.inf(getClass().getSimpleName(), "Blocking the BACK key!");
            return true;
        }

        return false;
    }

    /**
     * Adds an item of white text in menu.ttf, yellow while pressed, as on the main menu, and
     * returns its two looks.
     */
    protected Text[] addTextItem(String label, final Runnable action) {
        Typeface typeFace = Renderer.loadTtfFont("menu.ttf");
        int size = (int)(30*Core.getScale());
        Text[] looks = {
            new Text(label, 0, 0, size, Color.WHITE),
            new Text(label, 0, 0, size, Color.YELLOW),
        };
        for(Text text : looks) {
            text.setTypeface(typeFace);
            text.setStrokeEnable(true);
            text.setStrokeColor(Color.BLACK);
            text.setStrokeWidth(1);
            text.setAlpha(150);
        }
        mMenu.addItem(new MenuItem(looks[0], looks[1], looks[1], new MenuHandler() {
            @Override
            public void onUp() {
                action.run();
            }

            @Override
            public void onDown() {
            }

            @Override
            public void onMove() {
            }
        }));

        return looks;
    }

    /** A white line centred on the screen, standing on y. */
    protected static Text centredText(String line, int y, int size, Typeface typeFace) {
        Text text = new Text(line, 0, y, size, Color.WHITE);
        text.setTypeface(typeFace);
        text.setCoordsXY((Renderer.getWidth() - text.getWidth())/2, y);
        return text;
    }

    /**
     * Items slide in from the left and fade in to the given alpha, as on the next level screen:
     * each group of perStep items starts 100 later than the one before and runs for 600.
     */
    protected void initMenuInAnimation(int alpha, int perStep) {
        int index = 0;
        for(SceneNode node : mMenu.getNodes()) {
            long delay = 100 + 100*(index/perStep);
            index++;

            // The target is read before the node is moved off the left edge.
            Vector3d from = new Vector3d(-1*node.getWidth(), node.getCoordsY(), 0);
            Vector3d to   = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
            node.setCoordsX(-1*node.getWidth());
            node.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, from, to, delay, 600));

            node.setAlpha(0);
            node.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, alpha, delay, 600));
        }
    }
}
