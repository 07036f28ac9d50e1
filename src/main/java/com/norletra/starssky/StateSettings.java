package com.norletra.starssky;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.Menu;
import com.norletra.core.SoundManager;
import com.norletra.core.scene.Text;

/**
 * Settings, pushed over the main menu: sound, music and difficulty switches. Each tap saves and
 * applies the new setting at once.
 */
public class StateSettings extends MenuState {
    private static final String TAG = "StateSettings";
    private static final int MENU_BTN_SPACE = 20;                    // spaces between the buttons (scaled)
    private StarsManager mStars;
    // normal and pressed looks of the switch items
    private Text[] mSoundTexts;
    private Text[] mMusicTexts;
    private Text[] mDiffTexts;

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

        GameConfig config = GameConfig.getInstance();
        mSoundTexts = addTextItem(soundLabel(config.isSoundEnabled()), this::onMenuSound);
        mMusicTexts = addTextItem(musicLabel(config.isMusicEnabled()), this::onMenuMusic);
        mDiffTexts = addTextItem(diffLabel(), this::onMenuDifficulty);
        addTextItem("BACK", this::onBack);
        mMenu.setPositionType(Menu.POSITION_CENTER);
        mMenu.setVerticalItemsOffset((int)(MENU_BTN_SPACE*Core.getScale()));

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
        mMenu.render();

        return 0;
    }

    // Shows the new word on both looks and centres the column again.
    private void setItemText(Text[] looks, String label) {
        for(Text text : looks) {
            text.setText(label);
        }
        mMenu.setPositionType(Menu.POSITION_CENTER);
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

    private void onMenuSound() {
        GameConfig config = GameConfig.getInstance();
        config.setSoundEnabled(!config.isSoundEnabled());
        SoundManager.setEnabledSound(config.isSoundEnabled());
        setItemText(mSoundTexts, soundLabel(config.isSoundEnabled()));
    }

    private void onMenuMusic() {
        GameConfig config = GameConfig.getInstance();
        config.setMusicEnabled(!config.isMusicEnabled());
        // turning music off also stops it
        SoundManager.setEnabledMusic(config.isMusicEnabled());
        if(config.isMusicEnabled()) {
            Resources.playMusic(Resources.MUSIC_MENU, true);
        }
        setItemText(mMusicTexts, musicLabel(config.isMusicEnabled()));
    }

    private void onMenuDifficulty() {
        GameConfig config = GameConfig.getInstance();
        config.setDifficulty(config.getDifficulty() == 0 ? 1 : 0);
        setItemText(mDiffTexts, diffLabel());
    }

    // BACK item and key: the main menu slides its items in again on resume
    @Override
    protected void onBack() {
        if(0 != Core.popState()) {
            Debug.err(TAG, "Problem with popping the state!");
        }
    }
}
