/*
 * Exercises Midlet_B's play rules in a running emulator, with one game shared by all tests.
 * startAndAnswerThePrompt brings it to level 1 once, play reopens any level with chosen lives and
 * money through the menu, and quiet empties a level of monsters and puts off its end so that one
 * rule can be checked alone. Tests place monsters and bombs straight into the Game arrays or call
 * crt_boom, send keys or move the cursor, and then poll fields. Frames are counted by the bomber's
 * falling timeout. Because the MIDlet is shared, each test opens a fresh level rather than relying
 * on what an earlier test left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import emulator.Host;

/** Jobs 3 to 9 and 11 of Midlet_B, played through its own loop in MicroEmulator. */
public class GameTest {
    /**
     * These are set once in startAndAnswerThePrompt. Host runs one MIDlet per JVM, so every test
     * works on this instance.
     */
    private static Midlet_B midlet;
    private static DisplayControl dc;

    /**
     * Key -7 answers the sound prompt, the same key SoundPromptTest shows turning music off.
     */
    @BeforeClass
    public static void startAndAnswerThePrompt() throws Exception {
        midlet = (Midlet_B) Host.start("Midlet_B");
        dc = midlet.getDC();
        Host.waitFor("the sound prompt", () -> dc.getMenu() != null);
        Host.key(midlet, -7);
        Host.waitFor("level 1", () -> dc.getRoom() == 1);
    }

    /** Opens a level the way "Заново" does, from the game over screen. */
    private static Game play(int level, int lives, int money) throws Exception {
        // The values go to the midlet, and the replay test shows that the new level's bomber
        // starts with them unchanged. kl is zeroed along with them.
        midlet.setLevel(level);
        midlet.setLives(lives);
        midlet.setMoney(money);
        midlet.kl = 0;
        // Mode 1 is the screen reached after a lost game, as the last-life test asserts. room_Menu
        // shows it, and key -6 then starts the level the way Заново does. The pause lets the menu
        // come up before the key arrives.
        dc.getMenu().setMode(1);
        dc.room_Menu();
        Thread.sleep(200);
        // The old Game is kept so that the wait passes only once a different Game object is in
        // place.
        final Game old = dc.getGame();
        Host.key(midlet, -6);
        Host.waitFor("the level to open", () -> dc.getRoom() == 1 && dc.getGame() != old);
        Game game = dc.getGame();
        // Two frames let the new level run its first updates before callers change its state.
        frames(game, 2);
        return game;
    }

    /** A level with no monsters and no end: the map's spawns are used up and the win is put off. */
    private static Game quiet(int level) throws Exception {
        // The level starts with five lives and no money. Spawns are cut to zero and the timeout is
        // set high, because a timeout of -1 is what ends a level as won.
        Game game = play(level, 5, 0);
        game.area.setMonster_number(0);
        game.bomber.setTimeout(1000000);
        frames(game, 2);
        // Spawns are cut again after two frames and the monster count is reset, so that any
        // monster created in those frames is dropped. One more frame lets the level run empty.
        game.area.setMonster_number(0);
        game.monster_number = 0;
        frames(game, 1);
        return game;
    }

    /**
     * This helper takes the bomber's timeout to fall by one each frame. For example, from 500 with
     * n = 2 it waits until the timeout reads 498 or less.
     */
    private static void frames(final Game game, int n) throws Exception {
        final int end = game.bomber.getTimeout() - n;
        Host.waitFor(n + " frames", () -> game.bomber.getTimeout() <= end);
    }

    /**
     * Puts the monster in the next free slot and raises monster_number so that the game loop
     * updates it. Callers must keep the count within the array's length.
     */
    private static Monster monster(Game game, int type, int x, int y) {
        Monster monster = new Monster(midlet, type, x, y);
        game.monster[game.monster_number] = monster;
        game.monster_number++;
        return monster;
    }

    /**
     * bmb_number is the number of live entries at the front of game.bomb, so a new bomb goes at
     * that index.
     */
    private static Bomb bomb(Game game, int x, int y, float hs, float vs) {
        Bomb bomb = new Bomb(midlet, x, y, hs, vs);
        game.bomb[game.bmb_number] = bomb;
        game.bmb_number++;
        return bomb;
    }

    /**
     * Reads a private float field, such as a monster's x or y.
     */
    private static float position(Object owner, String name) throws Exception {
        return ((Float) Host.field(owner, name)).floatValue();
    }

    @Test
    public void arrowsMoveTheCursorThreePixelsAFrameAndTheViewFollows() throws Exception {
        final Game game = quiet(1);
        final int x = game.cursorx;
        final int y = game.cursory;
        // A single tap is one press and one release, and it moves the cursor exactly 3 pixels.
        Host.key(midlet, dc.getKeyCode(Canvas.RIGHT));
        Host.waitFor("one step right", () -> game.cursorx != x);
        assertEquals(x + 3, game.cursorx);
        Host.key(midlet, dc.getKeyCode(Canvas.DOWN));
        Host.waitFor("one step down", () -> game.cursory != y);
        assertEquals(y + 3, game.cursory);

        // Past x 200 the view has begun to scroll and keeps the cursor centred. For example, with
        // a 176-wide screen and cursorx 203, viewx is 115.
        Host.hold(midlet, dc.getKeyCode(Canvas.RIGHT), "the cursor past the middle of the screen",
                () -> game.cursorx > 200);
        frames(game, 2);
        assertEquals(game.cursorx - dc.getWidth() / 2, game.viewx);
    }

    @Test
    public void theCursorStaysOnTheMap() throws Exception {
        final Game game = quiet(1);
        // Holding toward each edge must stop at 0, and three more frames must not move the cursor
        // or the view past it.
        Host.hold(midlet, dc.getKeyCode(Canvas.LEFT), "the left edge", () -> game.cursorx == 0);
        Host.hold(midlet, dc.getKeyCode(Canvas.UP), "the top edge", () -> game.cursory == 0);
        frames(game, 3);
        assertEquals(0, game.cursorx);
        assertEquals(0, game.cursory);
        assertEquals(0, game.viewx);

        // The far stop is the last 16-pixel tile, mapw*16 - 16. The view stops at the map size
        // minus the screen size: a 60-tile-wide map on a 176-wide screen gives viewx 784.
        Host.hold(midlet, dc.getKeyCode(Canvas.RIGHT), "the right edge",
                () -> game.cursorx == game.mapw * 16 - 16);
        Host.hold(midlet, dc.getKeyCode(Canvas.DOWN), "the bottom edge",
                () -> game.cursory == game.maph * 16 - 16);
        frames(game, 3);
        assertEquals(game.mapw * 16 - 16, game.cursorx);
        assertEquals(game.maph * 16 - dc.getHeight(), game.viewy);
        assertEquals(game.mapw * 16 - dc.getWidth(), game.viewx);
    }

    @Test
    public void fireThrowsABombTowardTheCursorAfterTheThrowingAnimation() throws Exception {
        final Game game = quiet(1);
        // A cursor 90 pixels right of and 60 above the bomber gives a throw up and to the right,
        // so hs comes out near 5 and vs is negative.
        game.cursorx = game.bomber.getX() + 90;
        game.cursory = game.bomber.getY() - 60;
        Host.key(midlet, dc.getKeyCode(Canvas.FIRE));
        // While the throw plays its 10-frame sequence there is no bomb yet. The bomb appears only
        // when the animation ends and fire is cleared.
        Host.waitFor("the throw", () -> game.bomber.isFire());
        assertEquals(0, game.bmb_number);
        assertEquals(10, game.bomber.getSprite().getFrameSequenceLength());
        Host.waitFor("the bomb", () -> game.bmb_number == 1);
        Bomb bomb = game.bomb[0];
        assertEquals(5f, bomb.hs, 0.5f);
        assertTrue(bomb.vs < 0);
        assertFalse(game.bomber.isFire());
        final float x = bomb.x;
        Host.waitFor("the bomb to fly right", () -> bomb.x > x + 20);
    }

    @Test
    public void aBombFlyingLeftSlowsDownToo() throws Exception {
        final Game game = quiet(1);
        // A bomb started left at hs -3 must lose speed, so hs rises above -3 while it travels.
        final Bomb bomb = bomb(game, 400, 60, -3, 0);
        Host.waitFor("the bomb to fly left", () -> bomb.x < 370);
        assertTrue(bomb.hs > -3);
    }

    @Test
    public void noThrowWhileEightBombsAreOut() throws Exception {
        final Game game = quiet(1);
        // Eight bombs out block fire entirely. Once the count is cut to seven, fire starts the
        // throw.
        for (int i = 0; i < 8; i++) {
            bomb(game, 300 + i * 10, 100, 0, 0);
        }
        game.fire();
        assertFalse(game.bomber.isFire());
        game.bmb_number = 7;
        game.fire();
        assertTrue(game.bomber.isFire());
    }

    @Test
    public void aBombBouncesOffTheFloorWearsOutAndExplodes() throws Exception {
        final Game game = quiet(1);
        // A bomb dropped at vs 4 must rebound, with negative vs, before reaching y 290. It then
        // keeps bouncing until it wears out and explodes, and the blast's x sits 8 pixels left of
        // the bomb's.
        final Bomb bomb = bomb(game, 300, 250, 0, 4);
        Host.waitFor("the bounce", () -> bomb.vs < 0);
        assertTrue(bomb.y < 290);
        Host.waitFor("the blast", () -> game.bmb_number == 0 && game.boom_number > 0);
        Boom boom = game.boom[0];
        assertEquals((int) bomb.x - 8, boom.x);
    }

    @Test
    public void theLastOfNineBombsExplodesAndLeavesEight() throws Exception {
        final Game game = quiet(1);
        for (int i = 0; i < 8; i++) {
            bomb(game, 40 + i * 25, 60, 0, 0);
        }
        // With nine bombs out, the ninth one's live is set to 0 so that it explodes and leaves the
        // other eight.
        Host.setField(bomb(game, 420, 60, 0, 0), "live", 0);
        Host.waitFor("eight bombs", () -> game.bmb_number == 8);
    }

    @Test
    public void aBlastSetsOffTheBombsItTouchesAndHurtsTheBomber() throws Exception {
        final Game game = quiet(1);
        // A bomb 60 pixels right of the bomber lies within reach of a blast 30 pixels right of
        // him, so it is set off too. The result is no bombs, two booms with the second at the
        // bomb's x minus 8, and one life lost.
        Bomb bomb = bomb(game, game.bomber.getX() + 60, game.bomber.getY() - 20, 0, 0);
        int lives = game.bomber.getLives();
        game.crt_boom(game.bomber.getX() + 30, game.bomber.getY());
        Host.waitFor("the second blast", () -> game.bmb_number == 0 && game.boom_number == 2);
        assertEquals((int) bomb.x - 8, game.boom[1].x);
        Host.waitFor("the hurt", () -> game.bomber.isDead());
        assertEquals(lives - 1, game.bomber.getLives());
    }

    @Test
    public void monstersSpawnAtTheMapsStartsUntilItsTotalIsUsed() throws Exception {
        // Level 2 runs with its normal spawns. Each monster starts at one of the map's first three
        // start x values and has type 1 or 2, and the count holds at two for 30 frames with two
        // spawns still left.
        final Game game = play(2, 5, 0);
        game.bomber.setTimeout(1000000);
        Host.waitFor("a monster", () -> game.monster_number > 0);
        float x = position(game.monster[0], "x");
        assertTrue(x == game.monsterstartx[0] || x == game.monsterstartx[1] || x == game.monsterstartx[2]);
        Host.waitFor("two monsters", () -> game.monster_number == 2);
        for (int i = 0; i < 2; i++) {
            int type = (Integer) Host.field(game.monster[i], "type");
            assertTrue(type == 1 || type == 2);
        }
        frames(game, 30);
        assertEquals(2, game.monster_number);
        assertEquals(2, game.area.getMonster_number());

        // Killing every monster on each poll makes room for new spawns until the map's total is
        // used. After that no new monster appears, so the count can only fall.
        Host.waitFor("the map's total", () -> {
            for (int i = 0; i < game.monster_number; i++) {
                if (game.monster[i] != null) {
                    game.monster[i].dead();
                }
            }
            return game.area.getMonster_number() == 0;
        });
        int alive = game.monster_number;
        frames(game, 30);
        assertTrue(game.monster_number <= alive);
    }

    @Test
    public void aMonsterFallsToTheFloorWalksAndTurnsAtTheRightWall() throws Exception {
        final Game game = quiet(1);
        // A type 1 monster dropped at y 150 lands at 272. Placed at x 447 facing right, it turns
        // at about x 448 and walks back left.
        final Monster monster = monster(game, 1, 400, 150);
        Host.waitFor("the floor", () -> position(monster, "y") == 272);
        Host.setField(monster, "x", 447f);
        Host.setField(monster, "directionh", true);
        Host.waitFor("the wall", () -> !(Boolean) Host.field(monster, "directionh"));
        assertEquals(448, position(monster, "x"), 3);
        Host.waitFor("the walk back", () -> position(monster, "x") < 440);
    }

    @Test
    public void aTrampolineBouncesAMonsterAndAnimates() throws Exception {
        final Game game = quiet(1);
        final Batut batut = game.batut[0];
        // A monster placed on the first trampoline sets its action flag and starts its animation.
        // The monster is thrown more than 8 pixels above the trampoline, and the flag clears when
        // the animation ends.
        final Monster monster = monster(game, 1, batut.x + 12, batut.y);
        Host.waitFor("the trampoline", () -> batut.action);
        Host.waitFor("its animation", () -> batut.s.getFrame() != 0);
        Host.waitFor("the jump", () -> position(monster, "y") < batut.y - 8);
        Host.waitFor("the end of the animation", () -> !batut.action);
    }

    @Test
    public void aMonsterHurtsTheBomberItTouches() throws Exception {
        final Game game = quiet(1);
        int lives = game.bomber.getLives();
        // A monster 4 pixels right of and 8 below the bomber touches him and costs one life.
        monster(game, 1, game.bomber.getX() + 4, game.bomber.getY() + 8);
        Host.waitFor("the hurt", () -> game.bomber.isDead());
        assertEquals(lives - 1, game.bomber.getLives());
    }

    @Test
    public void aMonsterBelowTheMapDies() throws Exception {
        final Game game = quiet(1);
        // A monster one pixel below the map's bottom, at maph*16 + 1, is removed.
        monster(game, 2, 100, game.maph * 16 + 1);
        Host.waitFor("the death", () -> game.monster_number == 0);
    }

    @Test
    public void aBlastKillsAMonsterAndPaysTypeTimesTen() throws Exception {
        final Game game = quiet(1);
        final Monster monster = monster(game, 3, 300, 272);
        game.crt_boom(308, 280);
        // A blast on a type 3 monster pays 3 * 10 = 30, marks the monster dead and sets the combo
        // to 1. The shown money counter then climbs to 30, and the body is removed.
        Host.waitFor("the kill", () -> game.bomber.getMoney() == 30);
        assertTrue((Boolean) Host.field(monster, "dead"));
        assertEquals(1, game.bomber.getCombo());
        Host.waitFor("the counter to reach the sum", () -> game.draw_money == 30);
        Host.waitFor("the body to go", () -> game.monster_number == 0);
    }

    @Test
    public void theComboMultipliesPayAndDecays() throws Exception {
        final Game game = quiet(1);
        // Three payments of 10 in a row raise the combo to 1, 2 and 3, paying 10, 20 and 30 for a
        // total of 60. The combo then falls one step at a time to 0.
        game.bomber.money(10);
        game.bomber.money(10);
        game.bomber.money(10);
        assertEquals(60, game.bomber.getMoney());
        assertEquals(3, game.bomber.getCombo());
        Host.waitFor("the combo to decay", () -> game.bomber.getCombo() == 2);
        Host.waitFor("the combo to end", () -> game.bomber.getCombo() == 0);
    }

    @Test
    public void everyThousandOfMoneyGivesOneLife() throws Exception {
        final Game game = quiet(1);
        // 2500 holds two whole thousands, so kl becomes 2 and the five lives become seven.
        game.bomber.setMoney(2500);
        Host.waitFor("two lives", () -> game.bomber.kl == 2);
        frames(game, 3);
        assertEquals(7, game.bomber.getLives());
    }

    @Test
    public void aHitCostsALifePlaysTheDeathAndGivesAHundredBlinkingFrames() throws Exception {
        final Game game = quiet(1);
        // Two hits in a row cost only one life. The death animation lasts about 30 frames, and
        // blinking ends about 130 frames after the hit with the sprite visible and four lives
        // left.
        final int hit = game.bomber.getTimeout();
        game.bomber.dead();
        game.bomber.dead();
        assertEquals(4, game.bomber.getLives());
        Host.waitFor("the end of the death animation", () -> !game.bomber.isDead());
        assertEquals(30, hit - game.bomber.getTimeout(), 2);
        Host.waitFor("a blink", () -> !game.bomber.getSprite().isVisible());
        Host.waitFor("the end of safety", () -> !game.bomber.isGod());
        assertEquals(130, hit - game.bomber.getTimeout(), 3);
        assertTrue(game.bomber.getSprite().isVisible());
        assertEquals(4, game.bomber.getLives());
    }

    @Test
    public void theLastLifeEndsTheGameAndReplayStartsTheLevelAgain() throws Exception {
        // With one life and 40 money, a hit ends the game on menu mode 1 with a red title. Key -6
        // then replays level 3 with the same one life and 40 money.
        final Game game = play(3, 1, 40);
        game.bomber.dead();
        Host.waitFor("game over", () -> dc.getRoom() == 0);
        assertEquals(1, dc.getMenu().getMode());
        Host.waitFor("the red title", () -> Host.menuShown(midlet, 0xff0000));

        Host.key(midlet, -6);
        Host.waitFor("the level again", () -> dc.getRoom() == 1 && dc.getGame() != game);
        assertEquals(3, dc.getGame().area_number);
        assertEquals(1, dc.getGame().bomber.getLives());
        assertEquals(40, dc.getGame().bomber.getMoney());
    }

    @Test
    public void aClearedLevelLeadsToTheNextWithLivesAndMoneyCarried() throws Exception {
        // A timeout of -1 ends the level as won, on menu mode 2 with a green title. 1999 money
        // holds one thousand, so seven lives become 8, and level 5 starts with 8 lives, 1999 money
        // and kl 1.
        final Game game = quiet(4);
        game.bomber.setLives(7);
        game.bomber.setMoney(1999);
        game.bomber.setTimeout(-1);
        Host.waitFor("the level cleared screen", () -> dc.getRoom() == 0);
        assertEquals(2, dc.getMenu().getMode());
        assertEquals(8, game.bomber.getLives());
        Host.waitFor("the green title", () -> Host.menuShown(midlet, 0x00ff00));

        Host.key(midlet, -6);
        Host.waitFor("level 5", () -> dc.getRoom() == 1 && dc.getGame() != game);
        assertEquals(5, midlet.getLevel());
        assertEquals(5, dc.getGame().area_number);
        assertEquals(8, dc.getGame().bomber.getLives());
        assertEquals(1999, dc.getGame().bomber.getMoney());
        assertEquals(1, dc.getGame().bomber.kl);
    }

    @Test
    public void theSkyTheGroundStripTheCloudsAndTheSun() throws Exception {
        Game game = quiet(9);
        // Levels 9, 10 and 1 are each checked by one colour of their own covering more than 3000
        // of the 176x220 pixels.
        assertTrue(Host.count(Host.screen(midlet, 176, 220), 0xffa29b) > 3000);
        game = quiet(10);
        assertTrue(Host.count(Host.screen(midlet, 176, 220), 0x003577) > 3000);
        final Game first = quiet(1);
        assertTrue(Host.count(Host.screen(midlet, 176, 220), 0x3d5dff) > 3000);

        Host.hold(midlet, dc.getKeyCode(Canvas.RIGHT), "the view to move", () -> first.viewx > 100);
        frames(first, 2);
        // The far layer scrolls at a fifth of viewx, so viewx 150 puts it at -30. dek1 moves one
        // to one with the view, and dek2 sits 93 pixels above its base y.
        assertEquals(-first.viewx / 5, first.area.getTlfon().getX());
        assertEquals(first.dek1x[0] - first.viewx, first.dek1[0].getX());
        assertEquals(first.dek2y[0] - 93 - first.viewy, first.dek2[0].getY());

        // The cloud x array is read through reflection. The wait passes once the first cloud moves
        // more than 3 pixels left or any distance right.
        int[] clouds = (int[]) Host.field(Host.field(first, "oblako"), "x");
        final int cloud = clouds[0];
        Host.waitFor("the cloud to drift", () -> clouds[0] < cloud - 3 || clouds[0] > cloud);

        // A cursor at (300, 130) brings sun frame 2, and moving the cursor to x 150 brings frame 0
        // back.
        first.cursorx = 300;
        first.cursory = 130;
        Host.waitFor("the platform to cover the sun", () -> first.sun.getFrame() == 2);
        first.cursorx = 150;
        Host.waitFor("the sun to clear", () -> first.sun.getFrame() == 0);
    }

    @Test
    public void aCloudPastTheLeftEdgeComesBackInTheSky() throws Exception {
        final Game game = quiet(1);
        Object oblako = Host.field(game, "oblako");
        final int[] x = (int[]) Host.field(oblako, "x");
        int[] y = (int[]) Host.field(oblako, "y");
        for (int round = 0; round < 2; round++) {
            // Every cloud is pushed to x -142 and must come back at x 0 or more, with its y from
            // -30 to 169. This is done for two rounds.
            Arrays.fill(x, -142);
            Host.waitFor("the clouds to come back", () -> Arrays.stream(x).min().getAsInt() >= 0);
            for (int top : y) {
                assertTrue(top >= -30 && top < 170);
            }
        }
    }
}
