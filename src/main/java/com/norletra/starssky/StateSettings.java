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
import com.norletra.core.SoundManager;
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import java.util.Enumeration;

/**
 * Settings, pushed over the main menu: sound, music and difficulty switches. Each tap saves and
 * applies the new setting at once.
 */
public class StateSettings extends GameState {
    private static final String TAG = "StateSettings";
    private static final int MENU_BTN_SPACE = 20;                    // spaces between the buttons (scaled)
    private StarsManager mStars;
    private Menu mMenu;
    private int mMenuTextSize;
    // normal and pressed looks of the switch items
    private Text[] mSoundTexts;
    private Text[] mMusicTexts;
    private Text[] mDiffTexts;

    private enum MenuAction {
        ACTION_SOUND,
        ACTION_MUSIC,
        ACTION_DIFFICULTY,
        ACTION_BACK,
    }

    /**
     * The stars belong to the main menu under this state, which draws them.
     */
    public StateSettings(StarsManager stars) {
        mStars = stars;
    }

    @Override
    public int onInit() {
        super.onInit();

        Debug.inf(TAG, "onInit()");

        mMenuTextSize = (int)(30*Core.getScale());
        prepareMenu();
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
        mMenu.render();

        return 0;
    }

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
        if(ev.getKeyCode() == 4) { // BACK key
            onMenuAction(MenuAction.ACTION_BACK);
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
        GameConfig config = GameConfig.getInstance();

        mMenu = new Menu();

        mSoundTexts = addItem(soundLabel(config.isSoundEnabled()), MenuAction.ACTION_SOUND);
        mMusicTexts = addItem(musicLabel(config.isMusicEnabled()), MenuAction.ACTION_MUSIC);
        mDiffTexts = addItem(diffLabel(), MenuAction.ACTION_DIFFICULTY);
        addItem("BACK", MenuAction.ACTION_BACK);

        mMenu.setPositionType(4);
        mMenu.setVerticalItemsOffset((int)(MENU_BTN_SPACE*Core.getScale()));
    }

    // Adds an item of white text, yellow while pressed, and returns its two looks.
    private Text[] addItem(String label, MenuAction action) {
        Typeface typeFace = Renderer.loadTtfFont("menu.ttf");
        Text[] looks = {
            new Text(label, 0, 0, mMenuTextSize, Color.WHITE),
            new Text(label, 0, 0, mMenuTextSize, Color.YELLOW),
        };
        for(Text text : looks) {
            text.setTypeface(typeFace);
            text.setStrokeEnable(true);
            text.setStrokeColor(Color.BLACK);
            text.setStrokeWidth(1);
            text.setAlpha(150);
        }
        mMenu.addItem(new MenuItem(looks[0], looks[1], looks[1], new ItemHandler(action)));

        return looks;
    }

    // Shows the new word on both looks and centres the column again.
    private void setItemText(Text[] looks, String label) {
        for(Text text : looks) {
            text.setText(label);
        }
        mMenu.setPositionType(4);
    }

    private static String soundLabel(boolean enabled) {
        return enabled ? "SOUND ON" : "SOUND OFF";
    }

    private static String musicLabel(boolean enabled) {
        return enabled ? "MUSIC ON" : "MUSIC OFF";
    }

    private static String diffLabel() {
        return "DIFFICULTY " + GameConfig.getInstance().getDiffStr();
    }

    private void onMenuAction(MenuAction action) {
        GameConfig config = GameConfig.getInstance();

        switch(action) {
            case ACTION_SOUND:
                config.setSoundEnabled(!config.isSoundEnabled());
                SoundManager.setEnabledSound(config.isSoundEnabled());
                setItemText(mSoundTexts, soundLabel(config.isSoundEnabled()));
                break;

            case ACTION_MUSIC:
                config.setMusicEnabled(!config.isMusicEnabled());
                // turning music off also stops it
                SoundManager.setEnabledMusic(config.isMusicEnabled());
                if(config.isMusicEnabled()) {
                    Resources.playMusic(1, true);
                }
                setItemText(mMusicTexts, musicLabel(config.isMusicEnabled()));
                break;

            case ACTION_DIFFICULTY:
                config.setDifficulty(config.getDifficulty() == 0 ? 1 : 0);
                setItemText(mDiffTexts, diffLabel());
                break;

            case ACTION_BACK:
                // the main menu slides its items in again on resume
                if(0 != Core.popState()) {
                    Debug.err(TAG, "Problem with popping the state!");
                }
                break;

            default:
                break;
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

    // Hands a released item on to onMenuAction.
    private class ItemHandler implements MenuHandler {
        private final MenuAction mAction;

        ItemHandler(MenuAction action) {
            mAction = action;
        }

        @Override
        public void onUp() {
            onMenuAction(mAction);
        }

        @Override
        public void onDown() {
        }

        @Override
        public void onMove() {
        }
    }
}
