/*
 * Draws one full-screen message per frame, chosen by state: a yes/no prompt that gives way to a
 * logo, then game-over, level-complete and game-beaten screens showing the HUD score. render only
 * draws, while advance and quit carry out the actions labelled on the left and right buttons. In
 * state 0 both actions just set logoShowing, after which render holds the logo for 90 frames and
 * calls startLevel. For state 2, advance copies the HUD results into Midlet_B before starting the
 * next level. setState picks the screen, and all drawing goes through the graphics context from
 * getDC().
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageScreen {
    /**
     * Loaded only by the constructor and dropped once the logo countdown ends.
     */
    private Image logo;
    /**
     * 0 is the prompt or logo, 1 to 3 are the end screens; any other value draws nothing.
     */
    private int state;
    private Font largeFont;
    private Font smallFont;
    /**
     * False shows the prompt; advance and quit both set it.
     */
    private boolean logoShowing;
    /**
     * Frames the logo stays up before the level starts.
     */
    private int logoCountdown = 90;
    private Midlet_B midlet;

    public MessageScreen(Midlet_B gameMidlet, int type) {
        this.midlet = gameMidlet;
        this.state = 0;
        // Font.getFont(32, 0, 16) is a monospace, plain, large font; the small font differs only
        // by SIZE_SMALL (8).
        this.largeFont = Font.getFont(32, 0, 16);
        this.smallFont = Font.getFont(32, 0, 8);
        // state was just set to 0, so the logo load always runs; on IOException logo stays null.
        if (this.state == 0) {
            try {
                this.logo = Image.createImage("/logo.png");
            } catch (IOException ignored) {
            }
        }
    }

    public final void render() {
        switch (this.state) {
            // Sound prompt, then logo
            case 0:
                if (this.logoShowing) {
                    this.midlet.getDC().getGraphicsContext().setColor(0xFFFFFF);
                    this.midlet.getDC().getGraphicsContext().fillRect(0, 0,
                            this.midlet.getDC().getWidth(), this.midlet.getDC().getHeight());
                    // Anchor 3 is HCENTER | VCENTER, so the logo's centre sits at the screen
                    // centre.
                    this.midlet.getDC().getGraphicsContext().drawImage(this.logo, this.midlet.getDC().getWidth() / 2, this.midlet.getDC().getHeight() / 2, 3);

                    // Counting down from 90, the value reaches 0 after 90 renders, so startLevel
                    // runs on the 91st.
                    if (this.logoCountdown <= 0) {
                        this.midlet.getDC().startLevel();
                        this.logo = null;
                    } else {
                        this.logoCountdown--;
                    }
                } else {
                    this.midlet.getDC().getGraphicsContext().setColor(0x000000);
                    this.midlet.getDC().getGraphicsContext().fillRect(0, 0,
                            this.midlet.getDC().getWidth(), this.midlet.getDC().getHeight());

                    String prompt = "Включить звук?";
                    // Centres the text with a 3-pixel margin; with a 240-wide screen and
                    // 100-pixel-wide text, boxX is 120 - 50 - 3 = 67 and boxW is 106.
                    int boxX = (this.midlet.getDC().getWidth() / 2) - (this.largeFont.stringWidth(prompt) / 2) - 3;
                    int boxY = (this.midlet.getDC().getHeight() / 2) - (this.largeFont.getHeight() / 2) - 3;
                    int boxW = this.largeFont.stringWidth(prompt) + 6;
                    int boxH = this.largeFont.getHeight() + 6;

                    this.midlet.getDC().getGraphicsContext().setColor(0xFFD000);
                    // drawRect covers width + 1 pixels, so for boxW 106 the outer border spans
                    // x..x+106, the inner x+1..x+105, and the fill x+2..x+104, exactly inside
                    // both.
                    this.midlet.getDC().getGraphicsContext().drawRect(boxX, boxY, boxW, boxH);
                    this.midlet.getDC().getGraphicsContext().setColor(0xFFA000);
                    this.midlet.getDC().getGraphicsContext().drawRect(boxX + 1, boxY + 1, boxW - 2, boxH - 2);
                    this.midlet.getDC().getGraphicsContext().setColor(0x00B2FF);
                    this.midlet.getDC().getGraphicsContext().fillRect(boxX + 2, boxY + 2, boxW - 3, boxH - 3);

                    this.midlet.getDC().getGraphicsContext().setFont(this.largeFont);
                    this.midlet.getDC().getGraphicsContext().setColor(0x000000);
                    // Drawing at +3 leaves one pixel of fill between the text and the inner
                    // border.
                    this.midlet.getDC().getGraphicsContext().drawString(prompt, boxX + 3, boxY + 3, Graphics.TOP | Graphics.LEFT);

                    this.drawButtons("Да", "Нет");
                }
                break;
            // Game over
            case 1:
                this.midlet.getDC().getGraphicsContext().setColor(0x000000);
                this.midlet.getDC().getGraphicsContext().fillRect(0, 0,
                        this.midlet.getDC().getWidth(), this.midlet.getDC().getHeight());

                this.midlet.getDC().getGraphicsContext().setFont(this.largeFont);
                this.midlet.getDC().getGraphicsContext().setColor(0xFF0000);
                this.midlet.getDC().getGraphicsContext().drawString("Конец игры",
                        this.midlet.getDC().getWidth() / 2, this.largeFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
                this.midlet.getDC().getGraphicsContext().drawString("Вы набрали:",
                        this.midlet.getDC().getWidth() / 2, this.largeFont.getHeight() * 3,
                        Graphics.HCENTER | Graphics.TOP);
                // Rows sit at one, three and four font heights (<< 2 is × 4); for a height of 20,
                // that is 20, 60 and 80.
                this.midlet.getDC().getGraphicsContext().drawString("$" + this.midlet.getDC().level.hud.getMoney(),
                        this.midlet.getDC().getWidth() / 2, this.largeFont.getHeight() << 2,
                        Graphics.HCENTER | Graphics.TOP);

                this.drawButtons("Заново", "Выход");
                break;
            // Level complete
            case 2:
                this.midlet.getDC().getGraphicsContext().setColor(0x000000);
                this.midlet.getDC().getGraphicsContext().fillRect(0, 0,
                        this.midlet.getDC().getWidth(), this.midlet.getDC().getHeight());

                this.midlet.getDC().getGraphicsContext().setFont(this.largeFont);
                this.midlet.getDC().getGraphicsContext().setColor(0x00FF00);
                this.midlet.getDC().getGraphicsContext().drawString("Уровень пройден",
                        this.midlet.getDC().getWidth() / 2, this.largeFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
                this.midlet.getDC().getGraphicsContext().drawString("Вы набрали:",
                        this.midlet.getDC().getWidth() / 2, this.largeFont.getHeight() * 3,
                        Graphics.HCENTER | Graphics.TOP);
                this.midlet.getDC().getGraphicsContext().drawString("$" + this.midlet.getDC().level.hud.getMoney(),
                        this.midlet.getDC().getWidth() / 2, this.largeFont.getHeight() << 2,
                        Graphics.HCENTER | Graphics.TOP);

                this.drawButtons("Дальше", "Выход");
                break;
            // Game beaten
            case 3:
                this.midlet.getDC().getGraphicsContext().setColor(0x000000);
                this.midlet.getDC().getGraphicsContext().fillRect(0, 0,
                        this.midlet.getDC().getWidth(), this.midlet.getDC().getHeight());

                this.midlet.getDC().getGraphicsContext().setFont(this.largeFont);
                this.midlet.getDC().getGraphicsContext().setColor(0x00FF00);
                this.midlet.getDC().getGraphicsContext().drawString("Игра пройдена!!!",
                        this.midlet.getDC().getWidth() / 2, this.largeFont.getHeight(),
                        Graphics.HCENTER | Graphics.TOP);
                this.midlet.getDC().getGraphicsContext().drawString("Вы набрали:",
                        this.midlet.getDC().getWidth() / 2, this.largeFont.getHeight() * 3,
                        Graphics.HCENTER | Graphics.TOP);
                this.midlet.getDC().getGraphicsContext().drawString("$" + this.midlet.getDC().level.hud.getMoney(),
                        this.midlet.getDC().getWidth() / 2, this.largeFont.getHeight() << 2,
                        Graphics.HCENTER | Graphics.TOP);

                // An empty left label still gets a box 6 pixels wide, with no text.
                this.drawButtons("", "Выход");
                break;
            default:
                break;
        }
    }

    public final void advance() {
        // Restarts without writing lives, money or level back to Midlet_B, unlike the state 2
        // branch below.
        if (this.state == 1) {
            this.midlet.getLevel();
            this.midlet.getDC().startLevel();
        }

        if (this.state == 2) {
            // The HUD results are copied before startLevel, so the next level starts from them;
            // the level number goes up by one.
            this.midlet.setLives(this.midlet.getDC().level.hud.getLives());
            this.midlet.setMoney(this.midlet.getDC().level.hud.getMoney());
            this.midlet.setLevel(this.midlet.getLevel() + 1);
            this.midlet.kl = this.midlet.getDC().level.hud.stage;
            this.midlet.getLevel();
            this.midlet.getDC().startLevel();
        }

        // In state 0 this is what switches the prompt to the logo; it is set in every state.
        this.logoShowing = true;
    }

    public final void quit() {
        // Cleared in every state, before the state test, so it happens even in state 0.
        this.midlet.getSC().enabled = false;

        // States 1 to 3 end the MIDlet; in state 0 only the two flags change.
        if (this.state == 1 || this.state == 2) {
            this.midlet.destroyApp(true);
        } else if (this.state == 3) {
            this.midlet.destroyApp(true);
        }

        this.logoShowing = true;
    }

    private void drawButtons(String leftLabel, String rightLabel) {
        // Both buttons share this row near the bottom, with boxes 6 pixels wider and taller than
        // their label.
        int btnY = this.midlet.getDC().getHeight() - this.smallFont.getHeight() - 3;
        int btnW = this.smallFont.stringWidth(leftLabel) + 6;
        int btnH = this.smallFont.getHeight() + 6;

        this.midlet.getDC().getGraphicsContext().setColor(0xFFD000);
        this.midlet.getDC().getGraphicsContext().drawRect(0, btnY, btnW, btnH);
        this.midlet.getDC().getGraphicsContext().setColor(0xFFA000);
        this.midlet.getDC().getGraphicsContext().drawRect(1, btnY + 1, btnW - 2, btnH - 2);
        this.midlet.getDC().getGraphicsContext().setColor(0x00B2FF);
        // Same three-layer border and fill as the prompt box, anchored at x 0.
        this.midlet.getDC().getGraphicsContext().fillRect(2, btnY + 2, btnW - 3, btnH - 3);

        this.midlet.getDC().getGraphicsContext().setFont(this.smallFont);
        this.midlet.getDC().getGraphicsContext().setColor(0x000000);
        this.midlet.getDC().getGraphicsContext().drawString(leftLabel, 3, btnY + 3, Graphics.TOP | Graphics.LEFT);

        // btnW is reused here as the right box's x, so that box ends near the right screen edge
        // whatever the label width.
        btnW = this.midlet.getDC().getWidth() - this.smallFont.stringWidth(rightLabel) - 3;
        int btnW2 = this.smallFont.stringWidth(rightLabel) + 6;

        this.midlet.getDC().getGraphicsContext().setColor(0xFFD000);
        this.midlet.getDC().getGraphicsContext().drawRect(btnW, btnY, btnW2, btnH);
        this.midlet.getDC().getGraphicsContext().setColor(0xFFA000);
        this.midlet.getDC().getGraphicsContext().drawRect(btnW + 1, btnY + 1, btnW2 - 2, btnH - 2);
        this.midlet.getDC().getGraphicsContext().setColor(0x00B2FF);
        this.midlet.getDC().getGraphicsContext().fillRect(btnW + 2, btnY + 2, btnW2 - 3, btnH - 3);

        this.midlet.getDC().getGraphicsContext().setFont(this.smallFont);
        this.midlet.getDC().getGraphicsContext().setColor(0x000000);
        this.midlet.getDC().getGraphicsContext().drawString(rightLabel, btnW + 3, btnY + 3, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Only picks which screen render draws; the logo image itself is loaded just once, in the
     * constructor.
     */
    public final void setState(int i) {
        this.state = i;
    }
}
