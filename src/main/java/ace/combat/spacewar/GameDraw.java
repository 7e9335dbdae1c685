/*
 * A single custom view runs every screen of the app: run reposts itself every 50 ms to advance the
 * logo timer, the pause slide or the Game, and onDraw and onTouchEvent switch on canvasIndex (0
 * logo, 19 sound question, 1 menu, 2 hangar, 20 play, 25 game over). Buttons are rows laid out by
 * drawButton and hit-tested by button on the same grid of height tenths. Actions the view cannot
 * take itself are posted as numbered messages to the Handler held by MyAPP. The three looping
 * MediaPlayers are static, and music switches between them by screen and boss phase.
 */
package ace.combat.spacewar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class GameDraw extends View implements Runnable
{
	public static final int BLUE = 0xFF1E4FA0;
	public static final int GREEN = 0xFF2E7D32;
	public static final int GREY = 0xFF555555;
	public static boolean isSound = false;
	public static MediaPlayer gameMediaPlayer;
	public static MediaPlayer bossMediaPlayer;
	public static MediaPlayer menuMediaPlayer;
	public int canvasIndex = 0;
	/**
	 * Read once from MainActivity's statics, so they must be set before this view is built.
	 */
	public int width = MainActivity.SCREEN_WIDTH;
	public int height = MainActivity.SCREEN_HEIGHT;
	public int frame = 0;
	public int fighter = 0;
	public boolean[] owned = new boolean[4];
	public Bitmap[] bitmaps = new Bitmap[8];
	public Paint paint = new Paint();
	public Pause pause = new Pause(this);
	public Game game;
	private SharedPreferences sharedPreferences;

	public GameDraw(Context context)
	{
		super(context);
		gameMediaPlayer = player(context, R.raw.game);
		bossMediaPlayer = player(context, R.raw.boss);
		menuMediaPlayer = player(context, R.raw.menu);
		int[] ids = {R.drawable.fighter0, R.drawable.fighter1, R.drawable.fighter2, R.drawable.fighter3, R.drawable.enemy, R.drawable.boss, R.drawable.shot, R.drawable.bossshot};
		for (int i = 0; i < ids.length; i++)
		{
			bitmaps[i] = BitmapFactory.decodeResource(getResources(), ids[i]);
		}
		sharedPreferences = context.getSharedPreferences("fighter", Context.MODE_PRIVATE);
		for (int i = 0; i < owned.length; i++)
		{
			// Fighter 0 is always owned; the others come from the "fighter_i" flags that dealbuy
			// writes.
			owned[i] = i == 0 || sharedPreferences.getBoolean("fighter_" + i, false);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(width / 14);
		// Starts the frame loop; each run posts the next, keeping a single 50 ms chain.
		postDelayed(this, 50);
	}

	private static MediaPlayer player(Context context, int id)
	{
		MediaPlayer mediaPlayer = MediaPlayer.create(context, id);
		mediaPlayer.setLooping(true);
		return mediaPlayer;
	}

	// when the sound is on: a and b stop, c plays
	public static void isPlayMusic(MediaPlayer a, MediaPlayer b, MediaPlayer c)
	{
		// With sound off nothing changes; pause keeps each track's position for a later start.
		if (!isSound)
		{
			return;
		}
		if (a.isPlaying())
		{
			a.pause();
		}
		if (b.isPlaying())
		{
			b.pause();
		}
		if (!c.isPlaying())
		{
			c.start();
		}
	}

	public void music()
	{
		// Every screen except play uses the menu track; in play the boss phase picks the boss
		// track.
		if (canvasIndex != 20)
		{
			isPlayMusic(gameMediaPlayer, bossMediaPlayer, menuMediaPlayer);
		}
		else if (Game.bosst > 0)
		{
			isPlayMusic(menuMediaPlayer, gameMediaPlayer, bossMediaPlayer);
		}
		else
		{
			isPlayMusic(menuMediaPlayer, bossMediaPlayer, gameMediaPlayer);
		}
	}

	public void send(int what, Object obj)
	{
		// The Handler must be set on MyAPP before any send; a null one would throw here.
		Handler handler = ((MyAPP) getContext().getApplicationContext()).getHandler();
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	public void toMenu(int what)
	{
		canvasIndex = 1;
		music();
		send(what, null);
	}

	// the frame loop
	public void run()
	{
		// 40 frames of 50 ms hold the logo for about two seconds before the sound question.
		if (canvasIndex == 0 && ++frame >= 40)
		{
			canvasIndex = 19;
		}
		else if (canvasIndex == 20 && pause.mode != 0)
		{
			// While paused only t advances, sliding the panel in; the Game stays frozen.
			pause.t++;
		}
		else if (canvasIndex == 20)
		{
			game.update();
		}
		invalidate();
		postDelayed(this, 50);
	}

	// the row of the button under (x, y), or -1
	public int button(float x, float y)
	{
		// Rows are tenths of the height counted from 3/10: with height 1000, y 350 gives row 0 and
		// y 750 row 4, while y at 800 or more gives 5 and is refused. Each hit band is a full
		// tenth, taller than the h/12 button drawn in it.
		int row = (int) ((y - height * 3 / 10) * 10 / height);
		return x > width / 4 && x < width * 3 / 4 && y > height * 3 / 10 && row < 5 ? row : -1;
	}

	public void drawButton(Canvas canvas, int row, String word, int colour)
	{
		int top = height * (3 + row) / 10;
		paint.setColor(colour);
		canvas.drawRect(width / 4, top, width * 3 / 4, top + height / 12, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText(word, width / 2, top + height / 16, paint);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawColor(Color.BLACK);
		paint.setColor(Color.WHITE);
		switch (canvasIndex)
		{
		case 0:
			canvas.drawText("SPACE WAR", width / 2, height / 2, paint);
			break;
		case 19:
			canvas.drawText("Sound?", width / 2, height / 4, paint);
			drawButton(canvas, 0, "Yes", BLUE);
			drawButton(canvas, 1, "No", BLUE);
			break;
		case 1:
			canvas.drawText("SPACE WAR", width / 2, height / 4, paint);
			String[] words = {"Start", "Hangar", "Rank", "More", "No Ads"};
			for (int i = 0; i < words.length; i++)
			{
				drawButton(canvas, i, words[i], BLUE);
			}
			break;
		case 2:
			canvas.drawText("Hangar", width / 2, height / 4, paint);
			for (int i = 0; i < owned.length; i++)
			{
				drawButton(canvas, i, "Fighter " + i + (owned[i] ? "" : ": buy"), i == fighter ? GREEN : owned[i] ? BLUE : GREY);
				canvas.drawBitmap(bitmaps[i], width / 4 - 28, height * (3 + i) / 10 + 4, null);
			}
			drawButton(canvas, 4, "Back", BLUE);
			break;
		case 20:
			game.draw(canvas);
			pause.draw(canvas);
			break;
		case 25:
			canvas.drawText("Game Over", width / 2, height / 3, paint);
			canvas.drawText("Score " + game.score, width / 2, height / 2, paint);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// During unpaused play every touch, moves included, only sets the fighter's x; buttons are
		// ignored.
		if (canvasIndex == 20 && pause.mode == 0)
		{
			game.x = event.getX();
			return true;
		}
		// Other screens react only to the press, not to moves or release.
		if (event.getAction() != MotionEvent.ACTION_DOWN)
		{
			return true;
		}
		int row = button(event.getX(), event.getY());
		switch (canvasIndex)
		{
		case 19:
			if (row == 0 || row == 1)
			{
				isSound = row == 0;
				toMenu(281);
			}
			break;
		case 1:
			if (row == 0)
			{
				game = new Game(this);
				canvasIndex = 20;
				music();
				send(277, null);
			}
			else if (row == 1)
			{
				canvasIndex = 2;
				send(274, null);
			}
			else if (row > 1)
			{
				// Rows 2 to 4 (Rank, More, No Ads) map to messages 289, 288 and 321.
				send(new int[] {289, 288, 321}[row - 2], null);
			}
			break;
		case 2:
			if (row == 4)
			{
				toMenu(275);
			}
			else if (row >= 0 && owned[row])
			{
				// An owned fighter is picked at once; row 4 was already taken by Back.
				fighter = row;
			}
			else if (row >= 0)
			{
				// An unowned fighter asks MainActivity to buy it.
				MainActivity.main.buymessage(row, "GameDraw");
			}
			break;
		case 20:
			pause.touch(row);
			break;
		case 25:
			toMenu(276);
			break;
		}
		return true;
	}

	/**
	 * Handles only the back key, returning true when it used it and false so the caller can pass
	 * it on.
	 */
	public boolean keyDown(int keyCode)
	{
		if (keyCode != KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		if (canvasIndex == 20 && pause.mode == 0)
		{
			// Opening the panel puts t back to 0 so the slide starts at the right edge.
			pause.reset();
			pause.mode = 1;
			if (gameMediaPlayer.isPlaying())
			{
				gameMediaPlayer.pause();
			}
			if (bossMediaPlayer.isPlaying())
			{
				bossMediaPlayer.pause();
			}
			send(273, null);
		}
		else if (canvasIndex == 20)
		{
			// Back on the open panel acts as Continue.
			pause.touch(1);
		}
		else if (canvasIndex == 2 || canvasIndex == 25)
		{
			toMenu(canvasIndex == 2 ? 275 : 276);
		}
		else
		{
			return false;
		}
		return true;
	}

	// index 1: a paid purchase of fighter cbParams[0]
	public void dealbuy(int index, String[] cbParams, String from)
	{
		if (index == 1)
		{
			// Selects the bought fighter and commits the flag so it is still owned after a
			// relaunch; other indexes change nothing.
			fighter = Integer.parseInt(cbParams[0]);
			owned[fighter] = true;
			sharedPreferences.edit().putBoolean("fighter_" + fighter, true).commit();
		}
	}
}
