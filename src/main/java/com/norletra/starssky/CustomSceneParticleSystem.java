package com.norletra.starssky;

import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;

import java.util.Random;

/**
 * Frame based particle emitter: small sparks around a handle, or confetti falling from a point
 * across the screen. Disabling the emitter lets the live particles play out.
 */
public class CustomSceneParticleSystem
{
	public enum ParticleType { PARTICLE_HANDLE, PARTICLE_CONFETTI }

	private static final int MAX_PARTICLES = 40;

	private static final int[] HANDLE_IMAGES = {
		R.drawable.particle_1, R.drawable.particle_2, R.drawable.particle_3, R.drawable.particle_4,
		R.drawable.particle_5, R.drawable.particle_6, R.drawable.particle_7
	};
	private static final int[] CONFETTI_IMAGES = {
		R.drawable.particle_confetti_1, R.drawable.particle_confetti_2, R.drawable.particle_confetti_3,
		R.drawable.particle_confetti_4, R.drawable.particle_confetti_5, R.drawable.particle_confetti_6,
		R.drawable.particle_confetti_7
	};

	// one particle; it is dead when mLife is 0
	private static class Particle
	{
		float mX, mY, mVx, mVy;
		int mLife, mMaxLife;
		Texture mTex;
	}

	private ParticleType mType;
	private float mX;
	private float mY;
	private boolean mEmitting = true;
	private float mScale;
	private Texture[] mTextures;
	private Particle[] mParticles = new Particle[MAX_PARTICLES];
	private Random mRandom = new Random();

	public CustomSceneParticleSystem(float x, float y, ParticleType type)
	{
		mX = x;
		mY = y;
		mType = type;
		mScale = Core.getScale();

		int[] images = (mType == ParticleType.PARTICLE_HANDLE) ? HANDLE_IMAGES : CONFETTI_IMAGES;
		mTextures = new Texture[images.length];
		for(int i = 0; i < images.length; i++)
			mTextures[i] = TextureManager.load(images[i]);

		for(int i = 0; i < MAX_PARTICLES; i++)
			mParticles[i] = new Particle();
	}

	public void enableEmmiting()
	{
		mEmitting = true;
	}

	public void disableEmmiting()
	{
		mEmitting = false;
	}

	public void setLocation(float x, float y)
	{
		mX = x;
		mY = y;
	}

	public void update()
	{
		int height = Renderer.getHeight();
		for(Particle p : mParticles)
		{
			if(p.mLife <= 0)
				continue;

			p.mX += p.mVx;
			p.mY += p.mVy;
			if(mType == ParticleType.PARTICLE_CONFETTI)
			{
				// gravity and a little sideways flutter
				p.mVy += 0.15f * mScale;
				p.mVx += (mRandom.nextFloat() - 0.5f) * 0.3f * mScale;
			}
			p.mLife--;
			// confetti is gone once it falls off the screen
			if(p.mY - p.mTex.getHeight() > height)
				p.mLife = 0;
		}

		if(mEmitting)
		{
			// handles make one spark a frame, confetti two pieces
			int toEmit = (mType == ParticleType.PARTICLE_HANDLE) ? 1 : 2;
			for(int i = 0; i < MAX_PARTICLES && toEmit > 0; i++)
			{
				if(mParticles[i].mLife <= 0)
				{
					emit(mParticles[i]);
					toEmit--;
				}
			}
		}
	}

	private void emit(Particle p)
	{
		p.mTex = mTextures[mRandom.nextInt(mTextures.length)];
		if(mType == ParticleType.PARTICLE_HANDLE)
		{
			// sparks start on a small ring and fly outwards
			double angle = mRandom.nextDouble() * Math.PI * 2;
			float cos = (float)Math.cos(angle);
			float sin = (float)Math.sin(angle);
			float speed = (0.5f + mRandom.nextFloat() * 1.5f) * mScale;
			p.mX = mX + cos * 10 * mScale;
			p.mY = mY + sin * 10 * mScale;
			p.mVx = cos * speed;
			p.mVy = sin * speed;
			p.mMaxLife = 10 + mRandom.nextInt(16);
		}
		else
		{
			// confetti pops up a bit, then falls across the screen
			p.mX = mX;
			p.mY = mY;
			p.mVx = (mRandom.nextFloat() - 0.5f) * 8 * mScale;
			p.mVy = -mRandom.nextFloat() * 4 * mScale;
			p.mMaxLife = 200;
		}
		p.mLife = p.mMaxLife;
	}

	public void render()
	{
		for(Particle p : mParticles)
		{
			if(p.mLife <= 0)
				continue;

			// sparks fade over their whole life, confetti only over the last 30 frames
			int alpha = (mType == ParticleType.PARTICLE_HANDLE) ? 255 * p.mLife / p.mMaxLife : Math.min(255, 255 * p.mLife / 30);
			Renderer.setAlpha(alpha);
			Renderer.drawTexture(p.mTex, p.mX - p.mTex.getWidth() / 2, p.mY - p.mTex.getHeight() / 2);
		}
		Renderer.setAlpha(255);
	}
}
