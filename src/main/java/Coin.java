/*
 * Holds one 16x16 animated sprite tied to a map column and row, and a collected flag that Player2
 * sets when an enemy touches it and bounces.
 */
import javax.microedition.lcdui.game.Sprite;

public final class Coin
{
	public Midlet_B game;

	public Sprite sprite;
	public int row;
	public int column;

	public boolean collected = false;


	public Coin(Midlet_B main, int col, int row)
	{
		game = main;
		this.column = col;
		this.row = row;

		sprite = new Sprite(game.getIC().trampoline, 16, 16);

		// Frame 1 holds longest.
		int []frame = new int[]{0,1,1,2,2,2,1,1,1,1,1,1,1};

		sprite.setFrameSequence(frame);


	}
	//constructor ends



}
