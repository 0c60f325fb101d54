/*
 * Draws the game's full-screen menus and turns the two soft keys into actions, according to the
 * state set by setState: 0 asks about sound and then shows the logo, 1 is game over, 2 is level
 * cleared, and 3 is game finished. Each paint call draws one frame through the Graphics from
 * midlet.getDC().getPaintGraphics(), and drawButtons puts the two key labels in the bottom
 * corners. onLeftKey and onRightKey act on the current state and then set logoShown. That flag
 * switches state 0 from the sound question to a logo countdown that ends in startGame.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {
	private Midlet_B midlet;

	private Font largeFont, smallFont;

	/**
	 * Stays false until either soft key is pressed, and in state 0 it picks between the sound
	 * question and the logo.
	 */
	private boolean logoShown;
	private Image logo;
	/**
	 * Counts paint calls while the logo is shown: starting at 90, the logo is drawn 91 times and
	 * startGame runs on the last of them.
	 */
	private int logoTimer = 90;

	/**
	 * Selects what paint draws and what the keys do: 0 is the start screen, 1 game over, 2 level
	 * cleared and 3 game finished.
	 */
	private int state;

	public MenuScreen(Midlet_B midlet, int startState) {
		this.midlet = midlet;

		state = 0;

		largeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_LARGE);
		smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);

		// The logo is loaded only for the start screen; if loading throws, the exception is
		// ignored and logo stays null.
		if (state == 0)
			try {
				logo = Image.createImage("/logo.png");
			} catch (IOException e) {
			}
	}

	public final void paint() {
		switch (state) {
		case 0: // Заставка
			if (logoShown) {
				// Очистка фона
				midlet.getDC().getPaintGraphics().setColor(0x00ffffff);
				midlet.getDC().getPaintGraphics().fillRect(0, 0,
						midlet.getDC().getWidth(), midlet.getDC().getHeight());

				// Отрисовка логотипа
				midlet.getDC().getPaintGraphics().drawImage(logo,
						midlet.getDC().getWidth() / 2,
						midlet.getDC().getHeight() / 2, Graphics.VCENTER
								| Graphics.HCENTER);

				// Определение момента времени для
				// переключения на игровую заставку
				if (logoTimer <= 0) {
					midlet.getDC().startGame();
					// Drops the image reference once the game has been started from the logo.
					logo = null;
				} else {
					logoTimer--;
				}
			} else {
				String msg = "Включить звук?";

				// Очистка фона
				midlet.getDC().getPaintGraphics().setColor(0x00000000);
				midlet.getDC().getPaintGraphics().fillRect(0, 0,
						midlet.getDC().getWidth(), midlet.getDC().getHeight());

				// Centers a box 6 pixels wider and taller than the text. For text 100 pixels wide
				// on a 240-pixel screen, x = 120 - 50 - 3 = 67 and w = 106, and the text is drawn
				// at x + 3 = 70.
				int x = midlet.getDC().getWidth() / 2
						- largeFont.stringWidth(msg) / 2 - 3;
				int y = midlet.getDC().getHeight() / 2
						- largeFont.getHeight() / 2 - 3;
				int w = largeFont.stringWidth(msg) + 6;
				int h = largeFont.getHeight() + 6;

				midlet.getDC().getPaintGraphics().setColor(0x00ffd000);
				midlet.getDC().getPaintGraphics().drawRect(x, y, w, h);

				// Each frame is inset one pixel. Since drawRect covers w + 1 pixels, the inner
				// frame spans x + 1 to x + w - 1, and the fill at x + 2 with width w - 3 ends at x
				// + w - 2, just inside it.
				midlet.getDC().getPaintGraphics().setColor(0x00ffa000);
				midlet.getDC().getPaintGraphics()
						.drawRect(x + 1, y + 1, w - 2, h - 2);

				midlet.getDC().getPaintGraphics().setColor(0x0000b2ff);
				midlet.getDC().getPaintGraphics()
						.fillRect(x + 2, y + 2, w - 3, h - 3);

				midlet.getDC().getPaintGraphics().setFont(largeFont);

				midlet.getDC().getPaintGraphics().setColor(0x00000000);
				midlet.getDC()
						.getPaintGraphics()
						.drawString(msg, x + 3, y + 3,
								Graphics.TOP | Graphics.LEFT);

				// The left key answers yes and the right key answers no; both lead to the logo,
				// and only the right key clears getSC().enabled.
				drawButtons("Да", "Нет");
			}
			break;
		case 1: // Конец игры
			// Очистка фона
			midlet.getDC().getPaintGraphics().setColor(0x00000000);
			midlet.getDC().getPaintGraphics().fillRect(0, 0,
					midlet.getDC().getWidth(), midlet.getDC().getHeight());

			// Отображение заголовка
			midlet.getDC().getPaintGraphics().setFont(largeFont);
			midlet.getDC().getPaintGraphics().setColor(0x00ff0000);
			midlet.getDC()
					.getPaintGraphics()
					.drawString("Конец игры", midlet.getDC().getWidth() / 2,
							largeFont.getHeight(),
							Graphics.TOP | Graphics.HCENTER);

			// Отображение количества набранных очков
			midlet.getDC()
					.getPaintGraphics()
					.drawString("Вы набрали:", midlet.getDC().getWidth() / 2,
							largeFont.getHeight() * 3,
							Graphics.TOP | Graphics.HCENTER);
			// The amount goes four font heights down, one line below the label at three. With a
			// 16-pixel font, the title, label and amount sit at 16, 48 and 64.
			midlet.getDC()
					.getPaintGraphics()
					.drawString("$" + midlet.getDC().level.hero.getMoney(),
							midlet.getDC().getWidth() / 2,
							largeFont.getHeight() << 2,
							Graphics.TOP | Graphics.HCENTER);

			drawButtons("Заново", "Выход");
			break;
		case 2: // Уровень пройден
			// Очистка фона
			midlet.getDC().getPaintGraphics().setColor(0x00000000);
			midlet.getDC().getPaintGraphics().fillRect(0, 0,
					midlet.getDC().getWidth(), midlet.getDC().getHeight());

			// Отображение заголовка
			midlet.getDC().getPaintGraphics().setFont(largeFont);
			midlet.getDC().getPaintGraphics().setColor(0x0000ff00);
			midlet.getDC()
					.getPaintGraphics()
					.drawString("Уровень пройден",
							midlet.getDC().getWidth() / 2,
							largeFont.getHeight(),
							Graphics.TOP | Graphics.HCENTER);

			// Отображение количества набранных очков
			midlet.getDC()
					.getPaintGraphics()
					.drawString("Вы набрали:", midlet.getDC().getWidth() / 2,
							largeFont.getHeight() * 3,
							Graphics.TOP | Graphics.HCENTER);
			// Same layout as game over; only the title text and its color differ.
			midlet.getDC()
					.getPaintGraphics()
					.drawString("$" + midlet.getDC().level.hero.getMoney(),
							midlet.getDC().getWidth() / 2,
							largeFont.getHeight() << 2,
							Graphics.TOP | Graphics.HCENTER);

			drawButtons("Дальше", "Выход");
			break;
		case 3: // Игра пройдена
			// Очистка фона
			midlet.getDC().getPaintGraphics().setColor(0x00000000);
			midlet.getDC().getPaintGraphics().fillRect(0, 0,
					midlet.getDC().getWidth(), midlet.getDC().getHeight());

			// Отображение заголовка
			midlet.getDC().getPaintGraphics().setFont(largeFont);
			midlet.getDC().getPaintGraphics().setColor(0x0000ff00);
			midlet.getDC().getPaintGraphics()
					.drawString("Игра пройдена!!!", midlet.getDC().getWidth()/2, largeFont.getHeight(), Graphics.TOP | Graphics.HCENTER);

			// Отображение количества набранных очков
			midlet.getDC()
					.getPaintGraphics()
					.drawString("Вы набрали:", midlet.getDC().getWidth() / 2,
							largeFont.getHeight() * 3,
							Graphics.TOP | Graphics.HCENTER);
			midlet.getDC()
					.getPaintGraphics()
					.drawString("$" + midlet.getDC().level.hero.getMoney(),
							midlet.getDC().getWidth() / 2,
							largeFont.getHeight() << 2,
							Graphics.TOP | Graphics.HCENTER);

			// The empty left label still gets a 6-pixel box, and in this state onLeftKey only sets
			// logoShown.
			drawButtons("", "Выход");
			break;
		}
	}

	/**
	 * State 2 copies lives, money, bonus lives and the next level into the midlet, where Player2
	 * reads them in its constructor. State 1 restarts with the values already stored.
	 */
	public final void onLeftKey() {
		if (state == 1) {
			midlet.getDC().startGame();
		}

		if (state == 2) {
			midlet.setLives(midlet.getDC().level.hero.getLives());
			midlet.setMoney(midlet.getDC().level.hero.getMoney());
			midlet.setLevel(midlet.getLevel() + 1);
			midlet.setBonusLives(midlet.getDC().level.hero.bonusLives);
			midlet.getDC().startGame();
		}

		// Set in every state, so any key press on the sound question moves state 0 on to the logo.
		logoShown = true;
	}

	public final void onRightKey() {
		// Cleared on every right key press, including the "Нет" answer in state 0; onLeftKey
		// leaves it as it is.
		midlet.getSC().enabled = false;
		switch (state) {
		case 1:
		case 2:
			// Game over, level cleared and game finished all close the application from the right
			// key; in state 0 only the flags change.
			midlet.destroyApp(true);
			break;
		case 3:
			midlet.destroyApp(true);
			break;
		}

		logoShown = true;
	}

	private void drawButtons(String s1, String s2) {
		int x = 0, w = 0;

		// Both buttons share the bottom row: text drawn at y + 3 has its top at height minus the
		// font height, so it ends at the bottom edge.
		int y = midlet.getDC().getHeight() - smallFont.getHeight() - 3;
		x = 0;
		w = smallFont.stringWidth(s1) + 6;
		int h = smallFont.getHeight() + 6;

		midlet.getDC().getPaintGraphics().setColor(0x00ffd000);
		midlet.getDC().getPaintGraphics().drawRect(x, y, w, h);

		midlet.getDC().getPaintGraphics().setColor(0x00ffa000);
		midlet.getDC().getPaintGraphics().drawRect(x + 1, y + 1, w - 2, h - 2);

		midlet.getDC().getPaintGraphics().setColor(0x0000b2ff);
		midlet.getDC().getPaintGraphics().fillRect(x + 2, y + 2, w - 3, h - 3);

		midlet.getDC().getPaintGraphics().setFont(smallFont);

		midlet.getDC().getPaintGraphics().setColor(0x00000000);
		midlet.getDC()
				.getPaintGraphics()
				.drawString(s1, x + 3, y + 3, Graphics.TOP | Graphics.LEFT);

		// The right text is drawn at x + 3 = width - text width, so it ends flush with the right
		// edge, while the left text starts 3 pixels in.
		x = midlet.getDC().getWidth() - smallFont.stringWidth(s2) - 3;
		w = smallFont.stringWidth(s2) + 6;
		h = smallFont.getHeight() + 6;

		midlet.getDC().getPaintGraphics().setColor(0x00ffd000);
		midlet.getDC().getPaintGraphics().drawRect(x, y, w, h);

		midlet.getDC().getPaintGraphics().setColor(0x00ffa000);
		midlet.getDC().getPaintGraphics().drawRect(x + 1, y + 1, w - 2, h - 2);

		midlet.getDC().getPaintGraphics().setColor(0x0000b2ff);
		midlet.getDC().getPaintGraphics().fillRect(x + 2, y + 2, w - 3, h - 3);

		midlet.getDC().getPaintGraphics().setFont(smallFont);

		midlet.getDC().getPaintGraphics().setColor(0x00000000);
		midlet.getDC()
				.getPaintGraphics()
				.drawString(s2, x + 3, y + 3, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Takes effect on the next paint and key press. Values other than 0 to 3 draw nothing, and the
	 * keys then only change the flags.
	 */
	public final void setState(int state) {
		this.state = state;
	}
}
