/*
 * Runs the game inside the engine's activity. It sets the layout and view, caps the frame rate and
 * registers a banner ad controller. Once the engine is ready, it loads sounds and the background
 * and enters the main menu state. Work that touches game state runs while holding Core's lock,
 * both here and in the menu and message handlers. onMessage turns engine messages into dialogs, a
 * return to the main menu or a quit, and each start may show a cookie notice to EU users.
 */
package com.norletra.starssky;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Menu;

import com.norletra.ads.admob.AdCtrlAdmob;
import com.norletra.core.CookieHelper;
import com.norletra.core.Core;
import com.norletra.core.CoreActivity;
import com.norletra.core.Renderer;

public class MainActivity extends CoreActivity
{
	//#debug
	private static final String TAG = MainActivity.class.getSimpleName();
	
	private static final String DEF_AD_INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final String DEF_AD_BANNER_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	
	private static final int DEF_INTERSTITIAL_ADS_TIMER_INTERVAL = 100000;
	private static int DEF_MAX_ADS_UPDATE = 4;
	
	public static int STATE_EXIT_APP = 0;
	public static int STATE_EXIT_GAME = 1;
	
	private boolean mExitingGame = false;
	
	protected int idRestart = -1;
	protected int idMainMenu = -1;

	/**
	 * This flag stays true until the cookie notice is shown, so onStart offers it once unless the
	 * Details button sets the flag again.
	 */
	private boolean mIsEuCookies = true;
	
	@Override
    protected void onMainCreate()
    {  
		setContentView(R.layout.norletra_layout);

		setCoreView(findViewById(R.id.id_norletra_view));

		keepScreenOn(true);
		
		Core.setMaxFps(30);		
	}
	
	@Override
    protected void onInit()
    {
        super.onInit();

        // The banner in test mode, at the bottom of the layout, switched after DEF_MAX_ADS_UPDATE loads.
        AdCtrlAdmob admob = new AdCtrlAdmob(this, R.id.id_norletra_relative_layout, false, DEF_AD_BANNER_UNIT_ID);
        admob.setLoadedCountMax(DEF_MAX_ADS_UPDATE);
        getAdManager().registerCtrl(admob);
	}
        
	@Override
	public void onStart()
	{
		super.onStart();
		checkForEUCookies();
	}
	
	@Override
    protected void onReady()
    {
        super.onReady();
		
		Core.checkPackage("4@>]<2DFC@:5]DE2CDD<J");
		mExitingGame = false;
		
        synchronized(Core.getLock())
		{
			Renderer.setAntiAlias(true);
			Resources.loadSounds();

			Background.init(30000, 5);

			// The first state is entered only after sounds and the background are set up.
			Core.changeState(new StateMainMenu(true));
		}
    }
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if(GameManager.getInstance().isOptionsMenuEnabled())
		{
			showMenuContext();
			
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consuming the back key on both down and up keeps the platform's default back action from
		// running.
		if(keyCode == KeyEvent.KEYCODE_BACK)//gdy nacisnieto klawisz powrotu
		{			
			return true;//istratne
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)//gdy nacisnieto klawisz powrotu
		{
			return true;//istratne
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
    @Override
    protected void onMessage(int what, Object obj)
    {
		// 128 and 129 only ask for confirmation. The Yes button then sends 126 to quit or 127 to
		// return to the main menu, and both are handled here.
		switch(what)
		{
		case 103:
			showMenuContext();
			break;
		case 127:
			synchronized(Core.getLock())
			{
				Core.changeState(new StateMainMenu(true));
			}
			break;
		case 126:
			quit();
			break;
		case 128:
			showConfirmationDialog(STATE_EXIT_APP);
			break;
		case 129:
			mExitingGame = false;
			showConfirmationDialog(STATE_EXIT_GAME);
			break;
		}
	}
	
	protected void showConfirmationDialog(int toState)
	{
		String msg = "";
		if(toState == STATE_EXIT_APP)
			msg = "Are you sure you want to quit?";
		else
			msg = "Are you sure you want to stop the game and back to main menu?";
			
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
			.setCancelable(true)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id)
				{
					int msg = 0;
					if(toState == STATE_EXIT_APP)
						msg = 126;
					else
						msg = 127;
					Resources.playSound(Resources.SND_MENU_CLICK, 0);
					Core.sendMessage(msg, null);
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id)
				{
					Resources.playSound(Resources.SND_MENU_CLICK, 0);
				}
			});
		builder.create().show();
	}
	
	protected void showMenuContext()
	{
		// Item positions double as ids. The click handler compares which against these fields, so
		// position 0 restarts the level and position 1 goes to the main menu.
		idRestart = -1;
		idMainMenu = -1;

		idRestart = 0;
		idMainMenu = 1;
		
		CharSequence[] items = new CharSequence[2];
		
		if(idRestart != -1) items[idRestart] = "Restart";
		if(idMainMenu != -1) items[idMainMenu] = "Main menu";
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Cancelling also calls Core.hideDlg, as a click does, so every way of closing the menu
		// ends with it.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Core.hideDlg();
			}
		});
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				Core.hideDlg();
				
				synchronized(Core.getLock())
				{
					if(which == idRestart)
						GameManager.getInstance().restartLevel();
					else if(which == idMainMenu)
						Core.changeState(new StateMainMenu(true));
				}
				
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	protected void checkForEUCookies()
	{
		// The notice appears only while the flag is set, the config still asks for it and the user
		// is detected in the EU. The flag is cleared before showing, so repeated starts don't
		// stack dialogs.
		if(mIsEuCookies && GameConfig.getInstance().isCookiesInfo())
		{
			if(CookieHelper.isUserFromEU(this))
			{
				mIsEuCookies = false;

				showCookiesDialog();
			}
		}
	}
	
	protected void showCookiesDialog()
	{
		//create the custom dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle("Cookies")
			.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Ok and cancelling both call hideCookiesInfo. Details is the only way out
					// that leaves it uncalled.
					GameConfig.getInstance().hideCookiesInfo();
					
					dialog.dismiss();
				}
			})
			.setNeutralButton(Core.getString(R.string.IDS_BTN_DETAILS), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Setting the flag again brings the notice back on the next onStart, for
					// example after returning from the policy page.
					mIsEuCookies = true;
					
					Core.startBrowser("http://devstudio.example/privacypolicy/index.html");
				}				
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					GameConfig.getInstance().hideCookiesInfo();
				}
			});
		
		builder.setView(getLayoutInflater().inflate(R.layout.cookies_view, null));
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
