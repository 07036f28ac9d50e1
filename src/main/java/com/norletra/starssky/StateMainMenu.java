/*
 * Runs the game's main menu screen as a game state. onInit applies the sound settings, builds a
 * five-item text menu with a title sprite, creates the star field, restarts the background and
 * timer, then slides the menu in. For Settings and Help, the items slide out first; a listener on
 * the last item's position modifier then sets mIsHelp or mIsSettings and pushes the next state.
 * While either flag is set, the stars and menu are neither updated nor drawn. onResume clears the
 * flags, rebuilds the menu and slides it back in. START changes state at once, HOMEPAGE opens the
 * homepage and EXIT quits.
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
import com.norletra.core.SoundManager;
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import java.util.Enumeration;

public class StateMainMenu extends GameState
{
  /**
   * Tag passed to every Debug log call in this class.
   */
  private static final String TAG = "StateMainMenu";

  // Title sprite.
  private Sprite mSprTitle;
  // Stars manager.
  private StarsManager mStars;
  // The main menu object.
  private Menu mMenu;
  // The size of text in the menu.
  private int mMenuTextSize;
  // True if playing music right after initialisation.
  private boolean mPlayMusicOnInit;
  // True if help state has been pushed.
  private boolean mIsHelp = false;
  // True if settings state has been pushed.
  private boolean mIsSettings = false;

  // The space beetween the menu buttons.
  private static final int MENU_BTN_SPACE = 20;

  /**
   * Chooses which listener initMenuOutAnimation attaches to the last item's position modifier, and
   * so what happens once the items have left the screen.
   */
  private enum MenuAction { ACTION_NEW_GAME, ACTION_SETTINGS, ACTION_HELP };

  /**
   * The flag is read only in onInit, where it decides whether menu music starts.
   */
  public StateMainMenu(boolean isSoundOn)
  {
    mPlayMusicOnInit = isSoundOn;
  }

  public int onInit()
  {
    super.onInit();

    // Set sound and music.
    SoundManager.setEnabledSound(GameConfig.getInstance().isSoundEnabled());
    // Both settings come from GameConfig and are set on SoundManager before this method reaches
    // the playMusic call below.
    SoundManager.setEnabledMusic(GameConfig.getInstance().isMusicEnabled());

    // The sprite must exist before prepareMenu, which hands it to the menu through setTitle.
    mSprTitle = new Sprite(R.drawable.main_title, 0, 0);

    // Make sure the GameManager instance exists.
    GameManager.getInstance();

    // Show ad banner.
    Core.showAd();

    // Prepre menu.
    mMenuTextSize = (int)(30 * Core.getScale());
    // Uses mMenuTextSize computed just above; with a scale of 1.5 the text size is (int)(30 * 1.5)
    // = 45.
    prepareMenu();

    // Generate stars.
    mStars = new StarsManager((int)(25.0f * Core.getBitmapScale()), Renderer.getWidth(), Renderer.getHeight());
    // generate() is followed by a single update() so the stars already have a state before the
    // first render; the first constructor argument also scales, e.g. a bitmap scale of 2.0 gives
    // 50.
    mStars.generate();
    mStars.update();

    // Only the constructor flag decides whether menu music starts here.
    if (mPlayMusicOnInit)
    {
      Resources.playMusic(Resources.MUSIC_MENU, true);
    }

    GameManager.getInstance().disableOptionsMenu();

    // Cleared so onUpdate and onRender handle the menu from the first frame.
    mIsHelp = false;
    mIsSettings = false;

    // stop() then start() makes the background begin a fresh run with the delay just set.
    Background.setDelay(30000);
    Background.stop();
    Background.start();

    Core.getTimer().restart();

    // Must run after prepareMenu, because each item's current coordinates become the end points of
    // its slide-in.
    initMenuInAnimation();

    // Returns 0, the value the callers in this class treat as success (they log an error when a
    // result is not 0).
    return 0;
  }

  public int onPause()
  {
    super.onPause();

    Debug.inf(TAG, "onPause()");

    // A flag is set only after Settings or Help has been pushed, so the menu is hidden only when
    // this state is paused behind one of them.
    if(mIsHelp || mIsSettings)
      mMenu.hide();


    return 0;
  }

  public int onResume()
  {
    super.onResume();

    Debug.inf(TAG, "onResume()");

    // If we were at the Help or Settings screen re-show menu.
    Core.showAd();
    // A set flag means a pushed Settings or Help state is being left. The out animation moved
    // every item off-screen and faded it, so prepareMenu builds a new menu at its layout positions
    // and the in animation runs again. The ad is shown on every resume.
    if (mIsHelp || mIsSettings)
    {
      mMenu.show();
      mIsHelp = false;
      mIsSettings = false;
      prepareMenu();
      initMenuInAnimation();
    }
    return 0;
  }

  public int onUpdate()
  {
    Background.update();

    // Only the background keeps animating while a sub-state is on top; the stars and menu stay
    // frozen until onResume clears the flags.
    if(!mIsHelp && !mIsSettings)
    {
      mStars.update();
      mMenu.update();
    }

    return 0;
  }

  public int onRender()
  {
    Background.render();
    mStars.render();
    // The stars are drawn on every frame, and the menu only when no sub-state is on top.
    if(!mIsHelp && !mIsSettings)
      mMenu.render();
    return 0;
  }

  public boolean onTouchEvent(InputEvent event)
  {
    // While any menu modifier is still running, the touch is consumed without reaching the menu,
    // so no item can be chosen during a slide.
    if (mMenu.areModifiersActive())
    {
      return true;
    }
    return mMenu.onTouchEvent(event);
  }

  public boolean onKeyDown(InputEvent event)
  {
    // BACK on key down posts message 128 to Core and is consumed.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
    {
      Core.sendMessage(128, null);
      return true;
    }

    return false;
  }

  public boolean onKeyUp(InputEvent event)
  {
    // BACK on key up is consumed as well, so the release is never reported as unhandled; other
    // keys only log and return false.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
    {
      Debug.inf(TAG, "Blocking the BACK key!");
      return true;
    }
    else
    {
      Debug.inf(TAG, "onKeyUp");
    }

    return false;
  }

  /**
   * Builds a new Menu on every call. Each item has a white normal text and a yellow selected text,
   * all with the same font, black 1-pixel stroke and alpha 150. Only onUp of each handler does
   * anything.
   */
  private void prepareMenu()
  {
    Typeface tf = Renderer.loadTtfFont("menu.ttf");

    mMenu = new Menu();

    // Start new game.
    MenuHandler newGameHandler = new MenuHandler(){
      @Override
      public void onUp()
      {
        onMenuNewGame();
      }

      @Override
      public void onDown(){}

      @Override
      public void onMove(){}
    };

    Text newGameText = new Text("START", 0, 0, mMenuTextSize, Color.WHITE);
    Text newGameTextSelected = new Text("START", 0, 0, mMenuTextSize, Color.YELLOW);

    newGameText.setTypeface(tf);
    newGameText.setStrokeEnable(true);
    newGameText.setStrokeColor(Color.BLACK);
    newGameText.setStrokeWidth(1);
    newGameText.setAlpha(150);


    newGameTextSelected.setTypeface(tf);
    newGameTextSelected.setStrokeEnable(true);
    newGameTextSelected.setStrokeColor(Color.BLACK);
    newGameTextSelected.setStrokeWidth(1);
    newGameTextSelected.setAlpha(150);


    // The selected text is passed both as the second and the third argument.
    MenuItem miNewGame = new MenuItem(newGameText, newGameTextSelected, newGameTextSelected, newGameHandler);
    mMenu.addItem(miNewGame);

    // Go to our homepage.
    MenuHandler homepageHandler = new MenuHandler(){
      @Override
      public void onUp()
      {
        onMenuHomepage();
      }

      @Override
      public void onDown(){}

      @Override
      public void onMove(){}
    };

    Text homepageText = new Text("HOMEPAGE", 0, 0, mMenuTextSize, Color.WHITE);
    Text homepageTextSelected = new Text("HOMEPAGE", 0, 0, mMenuTextSize, Color.YELLOW);

    homepageText.setTypeface(tf);
    homepageText.setStrokeEnable(true);
    homepageText.setStrokeColor(Color.BLACK);
    homepageText.setStrokeWidth(1);
    homepageText.setAlpha(150);

    homepageTextSelected.setTypeface(tf);
    homepageTextSelected.setStrokeEnable(true);
    homepageTextSelected.setStrokeColor(Color.BLACK);
    homepageTextSelected.setStrokeWidth(1);
    homepageTextSelected.setAlpha(150);

    MenuItem miHomepage = new MenuItem(homepageText, homepageTextSelected, homepageTextSelected, homepageHandler);
    mMenu.addItem(miHomepage);

    // Go to the settings.
    MenuHandler settingsHandler = new MenuHandler(){
      @Override
      public void onUp()
      {
        onMenuSettings();
      }

      @Override
      public void onDown(){}

      @Override
      public void onMove(){}
    };

    Text settingsText = new Text("SETTINGS", 0, 0, mMenuTextSize, Color.WHITE);
    Text settingsTextSelected = new Text("SETTINGS", 0, 0, mMenuTextSize, Color.YELLOW);

    settingsText.setTypeface(tf);
    settingsText.setStrokeEnable(true);
    settingsText.setStrokeColor(Color.BLACK);
    settingsText.setStrokeWidth(1);
    settingsText.setAlpha(150);
    settingsTextSelected.setTypeface(tf);
    settingsTextSelected.setStrokeEnable(true);
    settingsTextSelected.setStrokeColor(Color.BLACK);
    settingsTextSelected.setStrokeWidth(1);
    settingsTextSelected.setAlpha(150);

    MenuItem miSettings = new MenuItem(settingsText, settingsTextSelected, settingsTextSelected, settingsHandler);
    mMenu.addItem(miSettings);

    // Help.
    MenuHandler helpHandler = new MenuHandler(){
      @Override
      public void onUp()
      {
        onMenuHelp();
      }

      @Override
      public void onDown(){}

      @Override
      public void onMove(){}
    };

    Text helpText = new Text("HELP", 0, 0, mMenuTextSize, Color.WHITE);
    Text helpTextSelected = new Text("HELP", 0, 0, mMenuTextSize, Color.YELLOW);

    helpText.setTypeface(tf);
    helpText.setStrokeEnable(true);
    helpText.setStrokeColor(Color.BLACK);
    helpText.setStrokeWidth(1);
    helpText.setAlpha(150);
    helpTextSelected.setTypeface(tf);
    helpTextSelected.setStrokeEnable(true);
    helpTextSelected.setStrokeColor(Color.BLACK);
    helpTextSelected.setStrokeWidth(1);
    helpTextSelected.setAlpha(150);

    MenuItem miHelp = new MenuItem(helpText, helpTextSelected, helpTextSelected, helpHandler);
    mMenu.addItem(miHelp);

    // Exit from the application.
    MenuHandler exitHandler = new MenuHandler(){
      @Override
      public void onUp()
      {
        onMenuExit();
      }

      @Override
      public void onDown(){}

      @Override
      public void onMove(){}
    };

    Text exitText = new Text("EXIT", 0, 0, mMenuTextSize, Color.WHITE);
    Text exitTextSelected = new Text("EXIT", 0, 0, mMenuTextSize, Color.YELLOW);

    exitText.setTypeface(tf);
    exitText.setStrokeEnable(true);
    exitText.setStrokeColor(Color.BLACK);
    exitText.setStrokeWidth(1);
    exitText.setAlpha(150);
    exitTextSelected.setTypeface(tf);
    exitTextSelected.setStrokeEnable(true);
    exitTextSelected.setStrokeColor(Color.BLACK);
    exitTextSelected.setStrokeWidth(1);
    exitTextSelected.setAlpha(150);

    MenuItem miExit = new MenuItem(exitText, exitTextSelected, exitTextSelected, exitHandler);
    mMenu.addItem(miExit);

    // Set menu properities.
    mMenu.setPositionType(Menu.POSITION_CENTER);
    // The spacing values follow the screen scale; at a scale of 2 the items are 40 apart, the menu
    // shifts by -60 and the title offset is 60.
    mMenu.setVerticalItemsOffset((int)(MENU_BTN_SPACE * Core.getScale()));
    mMenu.setOffset(0, -30 * Core.getScale());

    mMenu.setTitle(mSprTitle);
    mMenu.setTitleOffset(0, 30 * Core.getScale());
  }

  /**
   * Quits at once, with no out animation.
   */
  private void onMenuExit()
  {
    Debug.inf(TAG, "Exiting!");
    Core.quit();
  }

  private void onMenuHomepage()
  {
    Debug.inf(TAG, "Going to view the homepage.");
    Core.openHomepage();
  }

  // This method hides all the menu items by moving them away out from the screen.
  private void initMenuOutAnimation(MenuAction mAction)
  {
    Enumeration<SceneNode> nodes = mMenu.getNodes().elements();
    // The fourth modifier argument starts at 100 and grows by 100 per node while the fifth stays
    // 600, so the items move one after another: 100, 200, 300 and so on.
    long time = 100;
    ModifierPosition mp = null;
    while (nodes.hasMoreElements())
    {
      SceneNode node = nodes.nextElement();
      // A null entry gets no modifiers but still advances time, so the spacing between the
      // remaining items stays the same.
      if (node == null)
      {
        time += 100;
        continue;
      }

      Vector3d from = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);
      // Only x changes, to the screen width, so each item slides right until it is off the screen.
      Vector3d to = new Vector3d(Renderer.getWidth(), node.getCoordsY(), 0.0f);
      mp = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICIN, from, to, time, 600);
      node.addModifier(mp);
      // Set another animation: FadeOut
      node.setAlpha(150);
      ModifierAlpha ma = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 150, 0, time, 600);
      node.addModifier(ma);
      time += 100;
    }

    // mp is the modifier of the last non-null node. It has the largest start value and the same
    // 600 length as the others, so its listener runs after every item has finished moving.
    switch(mAction)
    {
      case ACTION_NEW_GAME:
        mp.addListener(new onMenuStartListener());
        break;
      case ACTION_SETTINGS:
        mp.addListener(new onMenuSettingsListener());
        break;
      case ACTION_HELP:
        mp.addListener(new onMenuHelpListener());
        break;
      default:
        break;
    }

    // Animate the title.
    Vector3d from = new Vector3d(mSprTitle.getCoordsX(), mSprTitle.getCoordsY(), 0.0f);
    // The y end point is minus the sprite's height, which puts the title just above the top edge.
    Vector3d to = new Vector3d(mSprTitle.getCoordsX(), -mSprTitle.getHeight(), 0.0f);
    ModifierPosition mpTitle = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, from, to, 100, 600);
    mSprTitle.addModifier(mpTitle);

    // Set another animation: FadeOut
    mSprTitle.setAlpha(255);
    ModifierAlpha maTitle = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, 100, 600);

    mSprTitle.addModifier(maTitle);
  }

  // This method moves all menu items to their final positions.
  private void initMenuInAnimation()
  {
    // Mirrors the out animation: each item starts one width left of the screen and moves to the
    // position the menu gave it, with the same 100 stagger and 600 length.
    Enumeration<SceneNode> nodes = mMenu.getNodes().elements();
    long time = 100;
    ModifierPosition mp = null;

    while (nodes.hasMoreElements())
    {
      SceneNode node = nodes.nextElement();
      if (node == null)
      {
        time += 100;
        continue;
      }

      // from and to are built from the current coordinates before setCoordsX changes them;
      // reversing that order would make the item's end point off-screen.
      Vector3d from = new Vector3d(-node.getWidth(), node.getCoordsY(), 0.0f);
      Vector3d to = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0.0f);

      // Set the node at the far-left out of the screen.
      node.setCoordsX(-node.getWidth());

      mp = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, from, to, time, 600);
      node.addModifier(mp);

      // Set another animation: FadeIn
      node.setAlpha(0);
      ModifierAlpha ma = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 150, time, 600);
      node.addModifier(ma);

      time += 100;
    }

    // The listener sits on the last item's modifier, so it runs once the whole menu has arrived.
    mp.addListener(new onMenuAnimationInListener());

    // Animate the title.
    Vector3d from = new Vector3d(mSprTitle.getCoordsX(), -mSprTitle.getHeight(), 0.0f);
    Vector3d to = new Vector3d(mSprTitle.getCoordsX(), mSprTitle.getCoordsY(), 0.0f);
    // As with the items, the end point keeps the title's current y, which must be read before this
    // line moves it.
    mSprTitle.setCoordsY(-mSprTitle.getHeight()); // Move the sprite out of the screen.
    ModifierPosition mpTitle = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, from, to, 100, 600);
    mSprTitle.addModifier(mpTitle);

    // Set another animation: FadeIn
    mSprTitle.setAlpha(0);
    ModifierAlpha maTitle = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, 100, 600);
    mSprTitle.addModifier(maTitle);
  }

  // Listener for initMenuInAnimation() method.
  private class onMenuAnimationInListener implements ModifierListener
  {
    @Override
    public void onFinish()
    {
      // Posts message 104 to Core once the slide-in is complete.
      Core.sendMessage(104, null);
    }
  }

  // Listener for initMenuOutAnimation() method.
  private class onMenuStartListener implements ModifierListener
  {
    @Override
    public void onFinish()
    {
      // Go to the game screen to continue the game.
      Debug.inf(TAG, "Going to play!");
      // One is subtracted from the stored last level before it is passed to StatePlay; a stored
      // value of 3 gives 2.
      int result = changeState(new StatePlay(GameConfig.getInstance().getLastLevel() - 1));
      if (result != 0)
      {
        Debug.err(TAG, "Problem with pushing the state!");
      }
    }
  }

  // Listenter for initMenuOutAnimation method.
  private class onMenuSettingsListener implements ModifierListener
  {
    /**
     * The flag is set before pushState, so this state stops updating and drawing its menu, and
     * onResume can later tell that it is returning from Settings. The same StarsManager object is
     * handed to the new state.
     */
    @Override
    public void onFinish()
    {
      // Mark that this state has been pushed.
      mIsSettings = true;

      Debug.inf(TAG, "Going to show settings!");

      // Push next state.
      int result = pushState(new StateSettings(mStars));
      if (result != 0)
      {
        Debug.err(TAG, "Problem with pushing the state!");
      }
    }
  }

  // Listenter for initMenuOutAnimation method.
  private class onMenuHelpListener implements ModifierListener
  {
    /**
     * Same as the settings listener, but it sets mIsHelp and pushes StateHelp, again sharing
     * mStars.
     */
    @Override
    public void onFinish()
    {
      // Mark this state has been pushed.
      mIsHelp = true;

      // Push next state.
      int result = pushState(new StateHelp(mStars));
      if (result != 0)
      {
        Debug.err(TAG, "Problem with pushing the state!");
      }
    }
  }

  /**
   * Unlike Settings and Help, this changes state through Core at once, without the out animation.
   */
  private void onMenuNewGame()
  {
    Debug.inf(TAG, "Going to play!");
    // Change to the next state.
    int result = Core.changeState(new StateChooseLevel());
    if (result != 0)
    {
      Debug.err(TAG, "Problem with changing the state!");
    }
  }

  /**
   * The Settings state is pushed only by onMenuSettingsListener, after the items have left the
   * screen.
   */
  private void onMenuSettings()
  {
    initMenuOutAnimation(MenuAction.ACTION_SETTINGS);
  }

  /**
   * The Help state is pushed only by onMenuHelpListener, once the out animation ends.
   */
  private void onMenuHelp()
  {
    initMenuOutAnimation(MenuAction.ACTION_HELP);
  }
}
