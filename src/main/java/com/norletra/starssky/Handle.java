/*
 * Draws a star point as a texture spinning about its center, with an optional count label and a
 * particle effect. Connections added through addConnection build a checkpoint total that each
 * onUpdate compares against the connections' live counters. The result swaps the texture in number
 * mode and turns particle emission on or off. onRender draws the particles first, then the rotated
 * sprite over them, then the label. updateCenter and setCenter keep the sprite and the label
 * aligned to mCenter.
 */
package com.norletra.starssky;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector2d;
import com.norletra.core.scene.Vector3d;

import java.util.Enumeration;
import java.util.Vector;

public class Handle extends SceneNode
{
    //#debug
    private static final String TAG = Handle.class.getSimpleName();

    public static final int		DEF_TYPE_EMPTY = 0;
    public static final int		DEF_TYPE_NUMBER = 1;

    private static final int	DEF_RADIUS = 36;
		
    public Vector2d				mCenter;
    private Sprite				mSpr;
    private float				mAngle;
    private float				mRotateSpeed;
	public int					mRadiusTouch;
    private int					mDrawType;
	private boolean				mMovable;
    private Texture				mTexNone;
    private Texture				mTexDone;
	protected Vector<Connection>   mConnections;
    private Text				mCheckPointsCount;
	public int					mCheckPoints;
    private Matrix				mMatrix;
    private CustomSceneParticleSystem mParticleSystem;
	
    /**
     * mCenter keeps the caller's vector itself, so later moves through updateCenter or setCenter
     * change that object too. Setting the sprite's top-left to the center minus half its size puts
     * the texture centered on the point.
     */
    public Handle(Vector2d start, int type)
    {
		mCenter = start;
		mMovable = true;
		
		mDrawType = type;
		mRadiusTouch = (int)(DEF_RADIUS * Core.getScale());
		
		mCoords = new Vector3d(mCenter.x, mCenter.y, 0);
		
		mTexNone = TextureManager.load(R.drawable.galactic);
		mTexDone = TextureManager.load(R.drawable.galactic_done);
		mSpr = new Sprite(0, 0);
		mSpr.setTexture(mTexNone);
		mSpr.setCoordsXY(mCenter.x - (mSpr.getWidth() / 2), mCenter.y - (mSpr.getHeight() / 2));
		mMatrix = new Matrix();
		
		mAngle = 0.0f;
		mRotateSpeed = 0.7f;

		mConnections = new Vector<Connection>();				
		
		mCheckPointsCount = new Text("0", mCenter.x, mCenter.y, (int)(Core.getScale() * 16.0f), Color.WHITE);
		mCheckPointsCount.setTypeface(Typeface.DEFAULT_BOLD);
		mCheckPointsCount.setAlpha(230);
		mCheckPointsCount.setStrokeEnable(true);
		mCheckPointsCount.setStrokeColor(Color.BLACK);
		mCheckPointsCount.setStrokeWidth(1);

		updateCheckPointsCountText();
		
		mParticleSystem = new CustomSceneParticleSystem(mCenter.x, mCenter.y, CustomSceneParticleSystem.ParticleType.PARTICLE_HANDLE);
		// Emission starts off and is switched on only by onUpdate, once the node counts as
		// connected.
		mParticleSystem.disableEmmiting();
    }

	@Override
    public int onUpdate()
    {
        mAngle += mRotateSpeed;
		
		boolean connected = false;
		// In number mode every checkpoint must be reached and the texture shows it. In empty mode
		// one active connection is enough, and the texture is left as it is.
		if(mDrawType == DEF_TYPE_NUMBER)
		{
			connected = isConnected();
			if(!connected)
				mSpr.setTexture(mTexNone);
			else
				mSpr.setTexture(mTexDone);
		}
		else 
			connected = isConnectedEasy();
		
		if (connected)
		{
			mParticleSystem.setLocation(mCenter.x, mCenter.y);
			mParticleSystem.enableEmmiting();
		}
		else
		{
			mParticleSystem.disableEmmiting();
		} 
		mParticleSystem.update();
		
        return (0);
    }

	@Override
    public int onRender()
    {
		mParticleSystem.render();
		
		mMatrix.reset();
		// Rotating about the sprite's local center before translating to its top-left spins the
		// texture in place. If the two steps were swapped, it would turn about a point near the
		// screen corner.
		mMatrix.setRotate(mAngle, mSpr.getWidth() / 2, mSpr.getHeight() / 2);
		mMatrix.postTranslate(mSpr.getCoordsX(), mSpr.getCoordsY());
		Renderer.setAlpha(255);
		Renderer.drawTextureMtx(mSpr.getTexture(), mMatrix);
		
		if(mDrawType == DEF_TYPE_NUMBER)
			mCheckPointsCount.render();
		
        return (0);
    }
	
	public void updateCenter(float dx, float dy)
	{
		mCenter.x += dx;
		mCenter.y += dy;
		mSpr.updateCoordsXY(dx, dy);
		
		updateCheckPointsCountText();
	}

	public void setCenter(float x, float y)
	{
		mCenter.x = x;
		mCenter.y = y;
		mSpr.setCoordsXY(mCenter.x - (mSpr.getWidth() / 2), mCenter.y - (mSpr.getHeight() / 2));
		
		updateCheckPointsCountText();
	}
	
	public boolean isMovable()
	{
		return mMovable;
	}
	
	@Override
    public boolean isCollisionPoint(float x, float y)
    {
		// Comparing squared distances avoids a square root. With a touch radius of 36, c is 1296,
		// so a point 30 and 20 away gives 900 + 400 = 1300 and misses.
		float a = mCoords.x - x; 
		float b = mCoords.y - y;
		a *= a;
		b *= b;
		float c = mRadiusTouch * mRadiusTouch;
		
		if((a + b) <= c)
		{
			return true;
		}
		
        return false;
    }
	
	public void addConnection(Connection con)
	{
		if(con != null)
		{
			Debug.inf(TAG, "Adding connection");
			mConnections.add(con);
			mCheckPoints += con.mCheckPointsCount;
			Debug.inf(TAG, "checkpoints: " + mCheckPoints);
			
			// The text is replaced before repositioning because the label's width, and so its
			// centering offset, depends on how many digits it has.
			mCheckPointsCount.setText(Integer.toString(mCheckPoints));
			updateCheckPointsCountText();
		}
	}
	
	public boolean isConnected()
	{
		// The sum of every connection's current counter must equal the total gathered in
		// addConnection. With no connections both are zero, so the result is true.
		Enumeration<Connection> checker = mConnections.elements();
		int curr = 0;
		while(checker.hasMoreElements())
		{
			Connection e = checker.nextElement();
			curr += e.getCheckPointsCounterCurr();
		}
		
		if(mCheckPoints == curr)
		{
			return true;
		}
		return false;
	}
	
	public boolean isConnectedEasy()
	{
		Enumeration<Connection> checker = mConnections.elements();
		while(checker.hasMoreElements())
		{
			Connection e = checker.nextElement();
			if(e.isActive())
				return true;
		}
		return false;
	}
	
	protected void updateCheckPointsCountText()
	{
		// Places the label half its width left of the center and half its height below it.
		float x = mCenter.x - mCheckPointsCount.getWidth() / 2;
		float y = mCenter.y + mCheckPointsCount.getHeight() / 2;
		mCheckPointsCount.setCoordsXY(x, y);
	}
}
