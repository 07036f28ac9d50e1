/*
 * Shows the between-levels screen: a full-screen fade sprite, a randomly chosen praise line over
 * "Level completed", and a two-item menu (NEXT LEVEL, MAIN MENU). onInit must build the menu
 * before the texts, because the text layout reads the menu's height and offset, and both must
 * exist before the slide-in animation is attached. Choosing an item, or pressing BACK, starts a
 * staggered slide-out, and the real transition runs in a listener on the last menu node's position
 * modifier when it finishes. Touches and BACK are ignored while any menu modifier is running. The
 * options menu is disabled for the lifetime of this state and re-enabled in onTerm.
 */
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
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import java.util.Enumeration;
import java.util.Random;

public class StateNextLevel extends GameState {
    private static final String TAG = "StateNextLevel";
    private Sprite mBkgFade;
    private Menu mMenu;
    /**
     * Multiplied by Core.getScale() when applied, so a scale of 1.5 gives a 30 pixel gap.
     */
    private static final int MENU_BTN_SPACE = 20;                    // spaces between the buttons (scaled)
    private String mRandomText;
    private Text mText1;
    private Text mText2;
    /**
     * These three sizes are pixel values already multiplied by the screen scale in onInit.
     */
    private int mMenuTextSize;
    private int mHelpTextSize;
    private int mHelpTextSpace;

    /**
     * Passed to initMenuOutAnimation to choose which listener runs when the slide-out ends.
     */
    private enum MenuAction {
        ACTION_NEXT_LEVEL,
        ACTION_MAIN_MENU,
    }

    @Override
    public int onInit() {
        super.onInit();

        // With a scale of 2 this gives help text 48, spacing 10 and menu text 60.
        mHelpTextSize   = (int)(24*Core.getScale());
        mHelpTextSpace  = (int)(5*Core.getScale());
        mMenuTextSize   = (int)(30*Core.getScale());

        // create background that fades out the current game image
        mBkgFade = new Sprite(R.drawable.bkg_fade, 0, 0);
        // Stretches the fade sprite to the full renderer size so it covers the whole game image
        // beneath this state.
        mBkgFade.scale(Renderer.getWidth(), Renderer.getHeight());

        // hide ads
        Core.hideAd();

        // prepare a them for the menu
        prepareMenu();

        // prepare the text to be displayed
        prepareText();

        // add animation
        initMenuInAnimation();

        // disable the options menu
        GameManager.getInstance().disableOptionsMenu();

        // play the sound
        Resources.playSound(Resources.SND_LEVEL_FINISHED, 0);

        return 0;
    }

    @Override
	public int onTerm() {
        super.onTerm();

        Debug.inf(getClass().getName(), "onTerm()");

        // enable the options menu again
        GameManager.getInstance().enableOptionsMenu();

		return 0;
	}

    @Override
    public int onPause() {
        super.onPause();

        Debug.inf(getClass().getName(), "onPause()");

        return 0;
    }

    @Override
    public int onResume() {
        super.onResume();

        return 0;
    }

    @Override
	public int onUpdate() {
        // Only the menu and the two texts are updated; the fade sprite has no modifiers.
        mMenu.update();

        mText1.update();
        mText2.update();

        return 0;
    }

    @Override
    public int onRender() {
        // Draw order sets layering: the fade first, then the texts, then the menu on top.
        mBkgFade.render();

        drawHelp();

        mMenu.render();

        return 0;
    }

    /**
     * @see com.norletra.core.GameState#onTouchEvent(com.norletra.core.InputEvent)
     */
    @Override
    public boolean onTouchEvent(InputEvent ev) {
    	boolean result = true;

        // block events when modifiers in the active state - otherwise the menu might be used in between the animations
        if(mMenu.areModifiersActive()) {
            // Consumes the touch so nothing underneath reacts during the slide animations.
            return true;
        }

    	// pass the event to the menu
        result = mMenu.onTouchEvent(ev);

    	return result;
    }

    @Override
    public boolean onKeyDown(InputEvent ev) {
        boolean result = false;

        switch(ev.getKeyCode()) {
            // BACK on key down takes the same path as the NEXT LEVEL item, including its slide-out
            // animation. Like touches, it is blocked while the menu animates.
            case KeyEvent.KEYCODE_BACK:
                result = true;

                // launch next level
                if(!mMenu.areModifiersActive())
                    onMenuNextLevel();
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public boolean onKeyUp(InputEvent ev) {
        boolean result = false;

        switch(ev.getKeyCode()) {
            // Key up for BACK is also consumed, so the key-down action is not followed by a
            // separate BACK handling elsewhere.
            case KeyEvent.KEYCODE_BACK:
                result = true;

                Debug.inf(getClass().getName(), "Blocking the BACK key!");
                break;
            default:
                Debug.inf(getClass().getName(), "onKeyUp");
                break;
        }
        return result;
    }

    /* ************************************************************************
     * Menu
     */

    private void prepareMenu() {
        // Both menu animations use 150 as the resting alpha: the slide-in ends there and the
        // slide-out starts from it.
        final int INACTIVE_ALPHA = 150;
        Typeface typeFace = Renderer.loadTtfFont("menu.ttf");

        mMenu = new Menu();

        // NEXT LEVEL - menu item
        MenuHandler menuHandlerNextLevel = new MenuHandler() {
            @Override // MenuHandler
            public void onUp() {
                onMenuNextLevel();
            }

            @Override // MenuHandler
            public void onMove() {
            }

            @Override // MenuHandler
            public void onDown() {
            }
        }; // MenuHandler()
        Text textNextLevelNormal    = new Text("NEXT LEVEL", 0, 0, mMenuTextSize, Color.WHITE);
        Text textNextLevelSelected  = new Text("NEXT LEVEL", 0, 0, mMenuTextSize, Color.YELLOW);
        textNextLevelNormal.setTypeface(typeFace);
        textNextLevelNormal.setStrokeEnable(true);
        textNextLevelNormal.setStrokeColor(Color.BLACK);
        textNextLevelNormal.setStrokeWidth(1);
        textNextLevelNormal.setAlpha(INACTIVE_ALPHA);
        textNextLevelSelected.setTypeface(typeFace);
        textNextLevelSelected.setStrokeEnable(true);
        textNextLevelSelected.setStrokeColor(Color.BLACK);
        textNextLevelSelected.setStrokeWidth(1);
        textNextLevelSelected.setAlpha(INACTIVE_ALPHA);
        // The yellow text is passed for both the second and third appearance arguments.
        MenuItem itemNextLevel = new MenuItem(textNextLevelNormal, textNextLevelSelected, textNextLevelSelected, menuHandlerNextLevel);
        mMenu.addItem(itemNextLevel);

        // MAIN MENU - menu item
        MenuHandler menuHandlerMainMenu = new MenuHandler() {
            @Override // MenuHandler
            public void onUp() {
                onMenuMainMenu();
            }

            @Override // MenuHandler
            public void onMove() {
            }

            @Override // MenuHandler
            public void onDown() {
            }
        }; // MenuHandler()
        Text textMainMenuNormal   = new Text("MAIN MENU", 0, 0, mMenuTextSize, Color.WHITE);
        Text textMainMenuSelected = new Text("MAIN MENU", 0, 0, mMenuTextSize, Color.YELLOW);
        textMainMenuNormal.setTypeface(typeFace);
        textMainMenuNormal.setStrokeEnable(true);
        textMainMenuNormal.setStrokeColor(Color.BLACK);
        textMainMenuNormal.setStrokeWidth(1);
        textMainMenuNormal.setAlpha(INACTIVE_ALPHA);
        textMainMenuSelected.setTypeface(typeFace);
        textMainMenuSelected.setStrokeEnable(true);
        textMainMenuSelected.setStrokeColor(Color.BLACK);
        textMainMenuSelected.setStrokeWidth(1);
        textMainMenuSelected.setAlpha(INACTIVE_ALPHA);
        MenuItem itemQuit = new MenuItem(textMainMenuNormal, textMainMenuSelected, textMainMenuSelected, menuHandlerMainMenu);
        mMenu.addItem(itemQuit);

        // settings
        mMenu.setPositionType(Menu.POSITION_CENTER);
        mMenu.setVerticalItemsOffset((int)(MENU_BTN_SPACE*Core.getScale()));
        // Shifts the menu 25 scaled units down from centre; prepareText adds the same offset so
        // the texts stay above the menu.
        mMenu.setOffset(0, 25*Core.getScale());
    }

    /**
     * Neither menu action changes state here; the change happens only after the slide-out
     * finishes.
     */
    private void onMenuNextLevel() {
        initMenuOutAnimation(MenuAction.ACTION_NEXT_LEVEL);
    }

    private void onMenuMainMenu() {
        initMenuOutAnimation(MenuAction.ACTION_MAIN_MENU);
    }

    private void initMenuInAnimation() {
        // add position modifier - menu
        long delay = 100;
        Enumeration<SceneNode> nodes = mMenu.getNodes().elements();
        while(nodes.hasMoreElements()) {
            SceneNode node = nodes.nextElement();

            if(null != node) {
                // Each node starts one width left of x=0, fully off-screen, and slides back to its
                // laid-out X; setting X now keeps it from showing at its final spot during the
                // delay.
                Vector3d from = new Vector3d(-1*node.getWidth(), node.getCoordsY(), 0);
                Vector3d to   = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
                node.setCoordsX(-1*node.getWidth());
                node.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, from, to, delay, 600));

                // animate alpha
                node.setAlpha(0);
                // Fades from 0 up to 150, the same alpha as INACTIVE_ALPHA.
                node.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 150, delay, 600));
            } // if()

            delay += 100;
        }

        // add alpha modifiers - texts
        mText1.setAlpha(0);
        // The praise line fades in after 100 ms and "Level completed" after 200 ms.
        ModifierAlpha modAlpha1 = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, 100, 600);
        mText1.addModifier(modAlpha1);

        mText2.setAlpha(0);
        ModifierAlpha modAlpha2 = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, 200, 600);
        mText2.addModifier(modAlpha2);
    }

    private void initMenuOutAnimation(MenuAction actionToProceed) {
        // add position modifier - menu
        long delay = 100;
        // Keeps the position modifier of the last node; with equal durations and rising delays it
        // ends last, e.g. 200+600=800 ms against 100+600=700 ms for two items.
        ModifierPosition lastAnim = null;
        Enumeration<SceneNode> nodes = mMenu.getNodes().elements();
        while(nodes.hasMoreElements()) {
            SceneNode node = nodes.nextElement();

            if(null != node) {
                Vector3d from = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
                // Slides each node right until its left edge reaches the screen width.
                Vector3d to   = new Vector3d(Renderer.getWidth(), node.getCoordsY(), 0);
                lastAnim = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICIN, from, to, delay, 600);
                node.addModifier(lastAnim);

                // animate alpha
                node.setAlpha(150);
                node.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 150, 0, delay, 600));
            } // if()

            delay += 100;
        }

        // add listener to the last animation - will be called only once
        switch (actionToProceed) {
            case ACTION_NEXT_LEVEL:
                lastAnim.addListener(new onMenuNextLevelListener());
                break;

            case ACTION_MAIN_MENU:
                lastAnim.addListener(new onMenuMainMenuListener());
                break;

            default:
                break;
        }

        // add alpha modifiers - texts
        mText1.setAlpha(255);
        ModifierAlpha modAlpha1 = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, 100, 600);
        mText1.addModifier(modAlpha1);

        // add alpha modifiers - texts
        mText2.setAlpha(255);
        ModifierAlpha modAlpha2 = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, 200, 600);
        mText2.addModifier(modAlpha2);
    }

    // listen to the menu animation finished (NEXT LEVEL)
    private class onMenuNextLevelListener implements ModifierListener {
        @Override
        public void onFinish() {
            // go to next level
            Debug.inf(TAG, "Going to next level");
            // Called before the pop so the next level is already set up when the underlying state
            // resumes.
            GameManager.getInstance().nextLevel();

            // pop state
            if(0 != Core.popState()) {
                Debug.err(getClass().getName(), "Problem with poping the state!");
            }

            // send message that this state is finished
            Core.sendMessage(205, null);
        }
    }

    // listen to the menu animation finished (MAIN MENU)
    private class onMenuMainMenuListener implements ModifierListener {
        @Override
        public void onFinish() {
            // change the state to the main menu
            if(0 != Core.changeState(new StateMainMenu(true))) {
                Debug.err(getClass().getName(), "Problem with changing the state!");
            }

            // send message that this state is finished
            Core.sendMessage(206, null);
        }
    }

    private void prepareText() {
        // prepare the font
        Typeface typeFace = Typeface.DEFAULT;

        // prepare first text
        Random rand = new Random();
        // Picks one of the mTexts entries with equal chance, on each entry to this state.
        mRandomText = mTexts[rand.nextInt(mTexts.length)];

        // posY1 is the menu's top edge; e.g. with screen height 800, menu height 200 and offset 25
        // it is 300+25=325.
        int posY1 = (Renderer.getHeight()-mMenu.getMenuHeight())/2 + (int)mMenu.getOffsetY();
        // Places the praise line above the menu: at scale 1, 325-(24+5)*2-5*3=252.
        int posY = posY1 - (mHelpTextSize + mHelpTextSpace)*2 - mHelpTextSpace*3;
        // The praise text is 10 scaled units larger than the help size, and is created at x=0 so
        // its width can be measured before centring it.
        mText1 = new Text(mRandomText, 0, posY, mHelpTextSize+(int)(10*Core.getScale()), Color.WHITE);
        mText1.setTypeface(typeFace);
        int text1X = (Renderer.getWidth() - mText1.getWidth())/2;
        mText1.setCoordsXY(text1X, posY);

        // prepare second text
        posY += mHelpTextSize;
        // The X given here is replaced by text2X after the width is measured.
        mText2 = new Text("Level completed", text1X, posY, mHelpTextSize, Color.WHITE);
        mText2.setTypeface(typeFace);
        int text2X = (Renderer.getWidth() - mText2.getWidth())/2;
        posY += mHelpTextSpace;
        mText2.setCoordsXY(text2X, posY);
    }

    private void drawHelp() {

        // draw text 1
        mText1.render();

        // draw text 2
        mText2.render();

    }

    /**
     * The praise lines prepareText chooses from at random.
     */
    private static final String[] mTexts = {
        "Good work",
        "Very nice",
        "Congratulations",
        "Great",
        "Fantastic",
    };
}
