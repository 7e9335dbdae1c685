/*
 * Plays one round of a vertical shooter: update advances a frame, fires the fighter's shots,
 * spawns enemies or moves the boss, shifts every object and settles hits, and draw paints the
 * result. Shots, enemies and boss shots are float[] {x, y} pairs kept in three lists; the
 * fighter's y is fixed at nine tenths of the height, so only x changes. bosst is static and reset
 * by each new Game, and GameDraw.music reads it to choose the track. The last lost life switches
 * GameDraw to the game-over screen and sends the score.
 */
package ace.combat.spacewar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;

// one round of play
public class Game
{
	/**
	 * 0 means no boss; otherwise it counts the frames since the boss appeared, which drive its
	 * path and its fire.
	 */
	public static int bosst = 0;
	public int score = 0;
	public int lives = 3;
	public int kills = 0;
	public int frame = 0;
	public int fighter;
	public int bossLife;
	public float x;
	public float bossX;
	public ArrayList<float[]> enemies = new ArrayList<float[]>();
	public ArrayList<float[]> shots = new ArrayList<float[]>();
	public ArrayList<float[]> bossShots = new ArrayList<float[]>();
	private GameDraw gameDraw;
	private int width;
	private int height;
	private int size;

	public Game(GameDraw gameDraw)
	{
		this.gameDraw = gameDraw;
		fighter = gameDraw.fighter;
		width = gameDraw.width;
		height = gameDraw.height;
		size = width / 16;
		x = width / 2;
		bosst = 0;
	}

	public void update()
	{
		float y = height * 9 / 10;
		frame++;
		// Fighter 0 fires every 8 frames, fighter 3 every 2 (8 - 2*3).
		if (frame % (8 - 2 * fighter) == 0)
		{
			shots.add(new float[] {x, y});
		}
		if (bosst > 0)
		{
			bosst++;
			// The boss swings about the centre by up to a third of the width; sin(bosst/20)
			// repeats about every 126 frames.
			bossX = width / 2 + (float) Math.sin(bosst / 20.0) * width / 3;
			if (bosst % 20 == 0)
			{
				bossShots.add(new float[] {bossX, height / 5});
			}
		}
		else if (frame % 15 == 0)
		{
			enemies.add(new float[] {(float) Math.random() * width, 0});
		}
		move(shots, -height / 40);
		move(enemies, height / 100);
		move(bossShots, height / 60);
		for (Iterator<float[]> i = shots.iterator(); i.hasNext();)
		{
			float[] shot = i.next();
			if (hit(enemies, shot[0], shot[1]))
			{
				i.remove();
				score += 10;
				// Every 20th kill starts the boss with 30 lives and switches the music.
				if (++kills % 20 == 0)
				{
					bosst = 1;
					bossLife = 30;
					gameDraw.music();
				}
			}
			else if (bosst > 0 && Math.abs(shot[0] - bossX) < 2 * size && shot[1] < height / 5)
			{
				i.remove();
				if (--bossLife == 0)
				{
					bosst = 0;
					score += 500;
					gameDraw.music();
				}
			}
		}
		// The && only decrements lives on a hit; message 280 carries the final score.
		if ((hit(enemies, x, y) || hit(bossShots, x, y)) && --lives == 0)
		{
			gameDraw.canvasIndex = 25;
			gameDraw.send(280, score);
		}
	}

	private void move(ArrayList<float[]> list, float dy)
	{
		for (Iterator<float[]> i = list.iterator(); i.hasNext();)
		{
			float[] p = i.next();
			p[1] += dy;
			if (p[1] < 0 || p[1] > height)
			{
				i.remove();
			}
		}
	}

	// removes the first one that meets (x, y)
	private boolean hit(ArrayList<float[]> list, float x, float y)
	{
		for (float[] p : list)
		{
			if (Math.abs(p[0] - x) < size && Math.abs(p[1] - y) < size)
			{
				// Returning right after remove keeps the for-each iterator from advancing over a
				// changed list.
				list.remove(p);
				return true;
			}
		}
		return false;
	}

	public void draw(Canvas canvas)
	{
		Bitmap[] bitmaps = gameDraw.bitmaps;
		draw(canvas, bitmaps[6], shots);
		draw(canvas, bitmaps[4], enemies);
		draw(canvas, bitmaps[7], bossShots);
		if (bosst > 0)
		{
			canvas.drawBitmap(bitmaps[5], bossX - bitmaps[5].getWidth() / 2, height / 5 - bitmaps[5].getHeight() / 2, null);
		}
		canvas.drawBitmap(bitmaps[fighter], x - bitmaps[fighter].getWidth() / 2, height * 9 / 10 - bitmaps[fighter].getHeight() / 2, null);
		gameDraw.paint.setColor(Color.WHITE);
		canvas.drawText("Score " + score + "  Lives " + lives, width / 2, height / 20, gameDraw.paint);
	}

	private void draw(Canvas canvas, Bitmap bitmap, ArrayList<float[]> list)
	{
		for (float[] p : list)
		{
			canvas.drawBitmap(bitmap, p[0] - bitmap.getWidth() / 2, p[1] - bitmap.getHeight() / 2, null);
		}
	}
}
