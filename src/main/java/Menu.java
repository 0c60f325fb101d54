/*
 * Draws one of four full-screen menus on the display controller's graphics and reacts to its two
 * soft keys. The mode, fixed at construction, selects the screen. Mode 0 is the startup flow: a
 * sound prompt, then the logo for a countdown of frames, then level 1. Modes 1 to 3 show the
 * end-of-game, level-cleared and game-complete screens with the bomber's money. draw() is called
 * once per frame; lsoft() and rsoft() change game state, or exit, depending on the same mode.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Menu {
    private Midlet_B midlet;
    private Font font;//Шрифт
    private Font font2;//Шрифт для кнопок
    /**
     * Starts false, so mode 0 shows the sound prompt first; either soft key sets it true, and from
     * then on draw shows the logo instead.
     */
    private boolean logo;//Показ логотипа
    private Image logoi;
    /**
     * Frames left to show the logo; draw decrements it once per call, so the logo stays up for 91
     * calls (90 down to 0) before level 1 starts.
     */
    private int timer = 90;
    private int mode;
    public Menu(Midlet_B midlet,int mode) {
        this.midlet = midlet;
        this.mode = mode;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, 16);
        font2 = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, 8);
        // Only the startup menu needs the logo. A failed load is ignored and leaves logoi null.
        if (getMode() == 0)
            try {
                logoi = Image.createImage("/logo.png");
            } catch (IOException ex) {
            }
    }
    public void enable_sound() {//Включить звук
        getMidlet().getDC().geetGraphics().setColor(0);
        getMidlet().getDC().geetGraphics().fillRect(0, 0, getMidlet().getDC().getWidth(), getMidlet().getDC().getHeight());
        // The box is one text line high.
        window("Включить звук?", 1);
        softs("Да", "Нет");
    }
    public void logo() {
        getMidlet().getDC().geetGraphics().setColor(0xffffff);
        getMidlet().getDC().geetGraphics().fillRect(0, 0, getMidlet().getDC().getWidth(), getMidlet().getDC().getHeight());
        getMidlet().getDC().geetGraphics().drawImage(getLogoi(), getMidlet().getDC().getWidth() / 2, getMidlet().getDC().getHeight() / 2, (Graphics.HCENTER | Graphics.VCENTER));
    }
    public void draw() {
        switch (getMode()) {
            /**
            *Логотип и включение звука        
            */
            case 0:
                // Before the prompt is answered, the logo branch is skipped and enable_sound
                // redraws the prompt every frame.
                if (isLogo()) {
                    logo();
                    // The logo is drawn once more on the frame that reaches zero, and then the
                    // game room opens for level 1. The image reference is dropped because it is no
                    // longer drawn.
                    if (getTimer() <= 0) {
                        getMidlet().getDC().room_Game(1);
                        setLogoi(null);
                    } else {
                        setTimer(getTimer() - 1);
                    }
                } else {
                    enable_sound();
                }
                break;
            /**
            *Конец игры
            */
            case 1:
                getMidlet().getDC().geetGraphics().setColor(0);
                getMidlet().getDC().geetGraphics().fillRect(0, 0, getMidlet().getDC().getWidth(), getMidlet().getDC().getHeight());

                getMidlet().getDC().geetGraphics().setFont(getFont());
                getMidlet().getDC().geetGraphics().setColor(0xff0000);
                getMidlet().getDC().geetGraphics().drawString("Конец игры", getMidlet().getDC().getWidth() / 2, getFont().getHeight(), (Graphics.HCENTER | Graphics.TOP));
                getMidlet().getDC().geetGraphics().drawString("Вы набрали:", getMidlet().getDC().getWidth() / 2, getFont().getHeight() * 3, (Graphics.HCENTER | Graphics.TOP));
                // The score is read live from the running game's bomber, so a game object must
                // still exist when this screen is drawn.
                getMidlet().getDC().geetGraphics().drawString("$" + getMidlet().getDC().getGame().bomber.getMoney(), getMidlet().getDC().getWidth() / 2, getFont().getHeight() * 4, (Graphics.HCENTER | Graphics.TOP));
                softs("Заново", "Выход");
                break;
            /**
            *Следующий уровень
            */
            case 2:
                getMidlet().getDC().geetGraphics().setColor(0);
                getMidlet().getDC().geetGraphics().fillRect(0, 0, getMidlet().getDC().getWidth(), getMidlet().getDC().getHeight());
                getMidlet().getDC().geetGraphics().setFont(getFont());
                getMidlet().getDC().geetGraphics().setColor(0x00ff00);
                getMidlet().getDC().geetGraphics().drawString("Уровень пройден", getMidlet().getDC().getWidth() / 2, getFont().getHeight(), (Graphics.HCENTER | Graphics.TOP));
                getMidlet().getDC().geetGraphics().drawString("Вы набрали:", getMidlet().getDC().getWidth() / 2, getFont().getHeight() * 3, (Graphics.HCENTER | Graphics.TOP));
                getMidlet().getDC().geetGraphics().drawString("$" + getMidlet().getDC().getGame().bomber.getMoney(), getMidlet().getDC().getWidth() / 2, getFont().getHeight() * 4, (Graphics.HCENTER | Graphics.TOP));
                softs("Дальше", "Выход");
                break;
            /**
            *Игра пройдена
            */
            case 3:
                getMidlet().getDC().geetGraphics().setColor(0);
                getMidlet().getDC().geetGraphics().fillRect(0, 0, getMidlet().getDC().getWidth(), getMidlet().getDC().getHeight());
                getMidlet().getDC().geetGraphics().setFont(getFont());
                getMidlet().getDC().geetGraphics().setColor(0x00ff00);
                getMidlet().getDC().geetGraphics().drawString("Игра пройдена!!!", getMidlet().getDC().getWidth() / 2, getFont().getHeight(), (Graphics.HCENTER | Graphics.TOP));
                getMidlet().getDC().geetGraphics().drawString("Вы набрали:", getMidlet().getDC().getWidth() / 2, getFont().getHeight() * 3, (Graphics.HCENTER | Graphics.TOP));
                getMidlet().getDC().geetGraphics().drawString("$" + getMidlet().getDC().getGame().bomber.getMoney(), getMidlet().getDC().getWidth() / 2, getFont().getHeight() * 4, (Graphics.HCENTER | Graphics.TOP));
                // An empty label still gets a 6-pixel-wide left box. lsoft does nothing for mode 3
                // except set the logo flag.
                softs("", "Выход");
                break;
        }
    }
    /**
     * The left soft key. In mode 1 it replays the stored level with the midlet's saved lives,
     * money and level left unchanged. In mode 0 only the logo flag below takes effect.
     */
    public void lsoft() {
        if (getMode() == 1)
            getMidlet().getDC().room_Game(getMidlet().getLevel());
        // Copies lives, money and kl from the finished game's bomber into the midlet before
        // raising the level. This must happen before room_Game, which builds the next level.
        if (getMode() == 2) {
            getMidlet().setLives(getMidlet().getDC().getGame().bomber.getLives());
            getMidlet().setMoney(getMidlet().getDC().getGame().bomber.getMoney());
            getMidlet().setLevel(getMidlet().getLevel() + 1);
            getMidlet().kl = getMidlet().getDC().getGame().bomber.kl;
            getMidlet().getDC().room_Game(getMidlet().getLevel());
        }
        // In mode 0 this answers the sound prompt with music left on, and the logo sequence
        // begins.
        setLogo(true);
    }
    /**
     * The right soft key. It always switches music off, so answering the startup prompt with it
     * silences the game.
     */
    public void rsoft() {
        midlet.getSC().music = false;
        // On the result screens it exits the application. In mode 0 it only moves on to the logo.
        if (getMode() == 1 || getMode() == 2 || getMode() == 3) {
            getMidlet().destroyApp(true);
        }
        setLogo(true);
    }
    /**
     * Draws s inside a box centred on the screen with two border rings and a filled interior; n
     * sets the height in text lines.
     */
    private void window(String s, int n) {
        // Centres the box with a 3-pixel margin around the text. For example, text 100 wide on a
        // 240-wide screen gives x = 120 - 50 - 3 = 67 and w = 106.
        int x = getMidlet().getDC().getWidth() / 2 - getFont().stringWidth(s) / 2 - 3;
        int y = getMidlet().getDC().getHeight() / 2 - getFont().getHeight() / 2 - 3;
        int w = getFont().stringWidth(s) + 6;
        int h = getFont().getHeight() * n + 6;
        getMidlet().getDC().geetGraphics().setColor(0xffd000);
        getMidlet().getDC().geetGraphics().drawRect(x, y, w, h);
        getMidlet().getDC().geetGraphics().setColor(0xffa000);
        getMidlet().getDC().geetGraphics().drawRect(x + 1, y + 1, w - 2, h - 2);
        getMidlet().getDC().geetGraphics().setColor(0x00b2ff);
        // The fill starts inside the two 1-pixel rings so they stay visible.
        getMidlet().getDC().geetGraphics().fillRect(x + 2, y + 2, w - 3, h - 3);
        getMidlet().getDC().geetGraphics().setFont(getFont());
        getMidlet().getDC().geetGraphics().setColor(0);
        getMidlet().getDC().geetGraphics().drawString(s, x + 3, y + 3, (Graphics.TOP | Graphics.LEFT));
    }
    /**
     * Draws the left label in a box at the bottom-left corner and the right label in a box against
     * the right edge, both in the small font with the same border style as window.
     */
    private void softs(String s1, String s2) {
        int x = 0;
        // Both boxes share this y and height, so they sit on one baseline.
        int y = getMidlet().getDC().getHeight() - getFont2().getHeight() - 3;
        int w = getFont2().stringWidth(s1) + 6;
        int h = getFont2().getHeight() + 6;
        getMidlet().getDC().geetGraphics().setColor(0xffd000);
        getMidlet().getDC().geetGraphics().drawRect(x, y, w, h);
        getMidlet().getDC().geetGraphics().setColor(0xffa000);
        getMidlet().getDC().geetGraphics().drawRect(x + 1, y + 1, w - 2, h - 2);
        getMidlet().getDC().geetGraphics().setColor(0x00b2ff);
        getMidlet().getDC().geetGraphics().fillRect(x + 2, y + 2, w - 3, h - 3);
        getMidlet().getDC().geetGraphics().setFont(getFont2());
        getMidlet().getDC().geetGraphics().setColor(0);
        getMidlet().getDC().geetGraphics().drawString(s1, x + 3, y + 3, (Graphics.TOP | Graphics.LEFT));

        // The right box is placed from the right edge by the width of its own text, so labels of
        // any length end near that edge.
        x = getMidlet().getDC().getWidth() - getFont2().stringWidth(s2) - 3;
        w = getFont2().stringWidth(s2) + 6;
        getMidlet().getDC().geetGraphics().setColor(0xffd000);
        getMidlet().getDC().geetGraphics().drawRect(x, y, w, h);
        getMidlet().getDC().geetGraphics().setColor(0xffa000);
        getMidlet().getDC().geetGraphics().drawRect(x + 1, y + 1, w - 2, h - 2);
        getMidlet().getDC().geetGraphics().setColor(0x00b2ff);
        getMidlet().getDC().geetGraphics().fillRect(x + 2, y + 2, w - 3, h - 3);
        getMidlet().getDC().geetGraphics().setFont(getFont2());
        getMidlet().getDC().geetGraphics().setColor(0);
        getMidlet().getDC().geetGraphics().drawString(s2, x + 3, y + 3, (Graphics.TOP | Graphics.LEFT));
    }
    public Midlet_B getMidlet() {
        return midlet;
    }
    public void setMidlet(Midlet_B midlet) {
        this.midlet = midlet;
    }
    public Font getFont() {
        return font;
    }
    public void setFont(Font font) {
        this.font = font;
    }
    public Font getFont2() {
        return font2;
    }
    public void setFont2(Font font2) {
        this.font2 = font2;
    }
    public boolean isLogo() {
        return logo;
    }
    public void setLogo(boolean logo) {
        this.logo = logo;
    }
    public Image getLogoi() {
        return logoi;
    }
    public void setLogoi(Image logoi) {
        this.logoi = logoi;
    }
    public int getTimer() {
        return timer;
    }
    public void setTimer(int timer) {
        this.timer = timer;
    }
    public int getMode() {
        return mode;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
}
