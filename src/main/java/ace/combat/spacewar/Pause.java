/*
 * Keeps the pause panel's state for GameDraw: mode 1 shows it, t counts frames since it opened,
 * and touch either resumes play or returns to the menu.
 */
package ace.combat.spacewar;

import android.graphics.Canvas;
import android.graphics.Color;

public class Pause
{
	public int mode = 0;
	public int t = 0;
	private GameDraw gameDraw;

	public Pause(GameDraw gameDraw)
	{
		this.gameDraw = gameDraw;
	}

	public void reset()
	{
		mode = 0;
		t = 0;
	}

	// the panel slides in from the right
	public void draw(Canvas canvas)
	{
		if (mode == 0)
		{
			return;
		}
		canvas.save();
		// The offset falls from the full width at t 0 to none at t 10, half a second of frames.
		canvas.translate(Math.max(0, 10 - t) * gameDraw.width / 10, 0);
		gameDraw.paint.setColor(Color.WHITE);
		canvas.drawText("Paused", gameDraw.width / 2, gameDraw.height / 4, gameDraw.paint);
		gameDraw.drawButton(canvas, 1, "Continue", GameDraw.BLUE);
		gameDraw.drawButton(canvas, 2, "Menu", GameDraw.BLUE);
		canvas.restore();
	}

	public void touch(int row)
	{
		if (row == 1)
		{
			mode = 0;
			gameDraw.music();
			gameDraw.send(278, null);
		}
		else if (row == 2)
		{
			reset();
			gameDraw.toMenu(279);
		}
	}
}
