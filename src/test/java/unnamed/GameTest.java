/*
 * Checks unnamed.Midlet_B's play rules in a running emulator, with one shared game.
 * startAndAnswerThePrompt opens level 1 once, play reopens any level with chosen lives and money
 * from the menu, and quiet strips a level of enemies and puts off its end. Tests place Player
 * enemies, Particle bombs and Boss blasts directly into the GameScene arrays, send keys or move
 * the target, and then poll fields, many of them private and read through Host. Frames are counted
 * by the hero's private timer, which the frames helper takes to fall by one each frame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

import emulator.Host;

/** Jobs 3 to 9 and 11 of unnamed.Midlet_B, played through its own loop in MicroEmulator. */
public class GameTest {
    /**
     * These are shared by every test, since Host runs one MIDlet per JVM.
     */
    private static Midlet_B midlet;
    private static GameView view;

    /**
     * Key -7 answers the prompt. Level 1 counts as open once the view has a level with a hero.
     */
    @BeforeClass
    public static void startAndAnswerThePrompt() throws Exception {
        midlet = (Midlet_B) Host.start("unnamed.Midlet_B");
        view = midlet.getDC();
        Host.waitFor("the sound prompt", () -> view.getMenu() != null);
        Host.key(midlet, -7);
        Host.waitFor("level 1", () -> view.level != null && view.level.hero != null);
    }

    /** Opens a level the way "Заново" does, from the game over screen. */
    private static GameScene play(int level, int lives, int money) throws Exception {
        // The values go to the midlet, and the replay test shows that lives and money reach the
        // new hero unchanged. Bonus lives are reset to 0 as well.
        midlet.setLevel(level);
        midlet.setLives(lives);
        midlet.setMoney(money);
        midlet.setBonusLives(0);
        // The old scene is kept so that the wait passes only for a new scene that already has its
        // hero.
        final GameScene old = view.level;
        // showMenu followed by state 1 gives the screen seen after a lost game, on which key -6
        // starts the level. The pause lets the menu be in place before the key arrives.
        view.showMenu();
        view.getMenu().setState(1);
        Thread.sleep(200);
        Host.key(midlet, -6);
        Host.waitFor("the level to open", () -> view.level != old && view.level != null && view.level.hero != null);
        GameScene scene = view.level;
        frames(scene, 2);
        return scene;
    }

    /** A level with no monsters and no end: the map's spawns are used up and the win is put off. */
    private static GameScene quiet(int level, int money) throws Exception {
        // The level starts with ten lives and the given money. Spawns are cut to 0 and the timer
        // is set far off, because a timer of -1 ends the level as won.
        GameScene scene = play(level, 10, money);
        scene.enemySpawner.setSpawnsLeft(0);
        Host.setField(scene.hero, "timer", 1000000);
        frames(scene, 2);
        // This is repeated after two frames, with enemyCount reset, so that any enemy created in
        // those frames is dropped.
        scene.enemySpawner.setSpawnsLeft(0);
        scene.enemyCount = 0;
        frames(scene, 1);
        return scene;
    }

    /**
     * The hero's timer is private, so it is read through Host.
     */
    private static int timer(GameScene scene) throws Exception {
        return (Integer) Host.field(scene.hero, "timer");
    }

    /**
     * Waits until the timer has fallen by n. For example, from 900 with n = 3 it waits for 897 or
     * less.
     */
    private static void frames(final GameScene scene, int n) throws Exception {
        final int end = timer(scene) - n;
        Host.waitFor(n + " frames", () -> timer(scene) <= end);
    }

    /**
     * Places the enemy in the next free slot of scene.enemies and raises enemyCount. Callers must
     * keep the count within the array's length.
     */
    private static Player monster(GameScene scene, int type, int x, int y) {
        Player monster = new Player(midlet, type, x, y);
        scene.enemies[scene.enemyCount] = monster;
        scene.enemyCount++;
        return monster;
    }

    /**
     * particleCount is the number of bombs at the front of scene.particles, so a new bomb goes at
     * that index.
     */
    private static Particle bomb(GameScene scene, int x, int y, float hs, float vs) {
        Particle bomb = new Particle(midlet, x, y, hs, vs);
        scene.particles[scene.particleCount] = bomb;
        scene.particleCount++;
        return bomb;
    }

    /**
     * blastCount is the number of blasts at the front of scene.blasts, so a new blast goes at that
     * index.
     */
    private static Boss blast(GameScene scene, int x, int y) {
        Boss blast = new Boss(midlet, x, y);
        scene.blasts[scene.blastCount] = blast;
        scene.blastCount++;
        return blast;
    }

    /**
     * Reads a private float field, such as x, y, velX or velY.
     */
    private static float number(Object owner, String name) throws Exception {
        return ((Float) Host.field(owner, name)).floatValue();
    }

    @Test
    public void arrowsMoveTheTargetThreePixelsAFrameAndTheCameraFollows() throws Exception {
        final GameScene scene = quiet(1, 100);
        final int x = scene.targetX;
        final int y = scene.targetY;
        // One tap moves the target 3 pixels. Held past x 200, the camera keeps the target centred:
        // with a 176-wide screen and targetX 203, cameraX is 115.
        Host.key(midlet, view.getKeyCode(Canvas.RIGHT));
        Host.waitFor("one step right", () -> scene.targetX != x);
        assertEquals(x + 3, scene.targetX);
        Host.key(midlet, view.getKeyCode(Canvas.DOWN));
        Host.waitFor("one step down", () -> scene.targetY != y);
        assertEquals(y + 3, scene.targetY);

        Host.hold(midlet, view.getKeyCode(Canvas.RIGHT), "the target past the middle of the screen",
                () -> scene.targetX > 200);
        frames(scene, 2);
        assertEquals(scene.targetX - view.getWidth() / 2, scene.cameraX);
    }

    @Test
    public void theTargetStaysOnTheMap() throws Exception {
        final GameScene scene = quiet(1, 100);
        // Holding toward each edge must stop at 0. The far stop is the last tile, mapWidth*16 -
        // 16, and the camera ends at the map size minus the screen size.
        Host.hold(midlet, view.getKeyCode(Canvas.LEFT), "the left edge", () -> scene.targetX == 0);
        Host.hold(midlet, view.getKeyCode(Canvas.UP), "the top edge", () -> scene.targetY == 0);
        frames(scene, 3);
        assertEquals(0, scene.targetX);
        assertEquals(0, scene.cameraY);

        Host.hold(midlet, view.getKeyCode(Canvas.RIGHT), "the right edge",
                () -> scene.targetX == scene.mapWidth * 16 - 16);
        Host.hold(midlet, view.getKeyCode(Canvas.DOWN), "the bottom edge",
                () -> scene.targetY == scene.mapHeight * 16 - 16);
        frames(scene, 3);
        assertEquals(scene.mapWidth * 16 - view.getWidth(), scene.cameraX);
        assertEquals(scene.mapHeight * 16 - view.getHeight(), scene.cameraY);
    }

    @Test
    public void aThrowCostsTheLevelNumberAndTheBombFliesTowardTheTarget() throws Exception {
        // On level 3 with 100 money, a throw costs 3 and leaves 97. A target 90 pixels right of
        // and 60 above the hero sends the bomb right with velX above 5, and the bomb exists only
        // after the throw has begun.
        final GameScene scene = quiet(3, 100);
        scene.targetX = scene.hero.getBaseX() + 90;
        scene.targetY = scene.hero.getBaseY() - 60;
        Host.key(midlet, view.getKeyCode(Canvas.FIRE));
        Host.waitFor("the throw", () -> (Boolean) Host.field(scene.hero, "attacking"));
        assertEquals(0, scene.particleCount);
        Host.waitFor("the bomb", () -> scene.particleCount == 1);
        assertEquals(97, scene.hero.getMoney());
        final Particle bomb = scene.particles[0];
        assertTrue(number(bomb, "velX") > 5);
        final float x = bomb.posX;
        Host.waitFor("the bomb to fly right", () -> bomb.posX > x + 20);
    }

    @Test
    public void noThrowWhileEightBombsAreOut() throws Exception {
        final GameScene scene = quiet(1, 100);
        // Eight bombs out block attack. With the count cut to seven, attack starts.
        for (int i = 0; i < 8; i++) {
            bomb(scene, 300 + i * 10, 100, 0, 0);
        }
        scene.hero.attack();
        assertFalse((Boolean) Host.field(scene.hero, "attacking"));
        scene.particleCount = 7;
        scene.hero.attack();
        assertTrue((Boolean) Host.field(scene.hero, "attacking"));
    }

    @Test
    public void aBombBouncesOffTheFloorWearsOutAndExplodes() throws Exception {
        final GameScene scene = quiet(1, 100);
        // A bomb falling at velY 4 rebounds before reaching y 290, then wears out and explodes.
        // The blast's originX is the bomb's x minus 8.
        final Particle bomb = bomb(scene, 300, 250, 0, 4);
        Host.waitFor("the bounce", () -> number(bomb, "velY") < 0);
        assertTrue(bomb.posY < 290);
        Host.waitFor("the blast", () -> scene.particleCount == 0 && scene.blastCount > 0);
        assertEquals((int) bomb.posX - 8, Host.field(scene.blasts[0], "originX"));
    }

    @Test
    public void aBombBelowTheMapComesBackAtItsBottom() throws Exception {
        final GameScene scene = quiet(1, 100);
        // A bomb placed 20 pixels below the map's bottom is brought back onto the map, within 32
        // pixels of the bottom.
        final Particle bomb = bomb(scene, 300, scene.mapHeight * 16 + 20, 0, 0);
        Host.waitFor("the bomb back on the map", () -> bomb.posY < scene.mapHeight * 16);
        assertTrue(bomb.posY > scene.mapHeight * 16 - 32);
    }

    @Test
    public void theLastOfNineBombsExplodesAndLeavesEight() throws Exception {
        final GameScene scene = quiet(1, 100);
        for (int i = 0; i < 8; i++) {
            bomb(scene, 40 + i * 25, 60, 0, 0);
        }
        // The ninth bomb's health is set to 0 so that it explodes and leaves eight.
        Host.setField(bomb(scene, 420, 60, 0, 0), "health", 0);
        Host.waitFor("eight bombs", () -> scene.particleCount == 8);
    }

    @Test
    public void nineBlastsAllEnd() throws Exception {
        final GameScene scene = quiet(1, 100);
        // Nine blasts at one point must all finish, which leaves blastCount at 0.
        for (int i = 0; i < 9; i++) {
            blast(scene, 420, 60);
        }
        Host.waitFor("the blasts to end", () -> scene.blastCount == 0);
    }

    @Test
    public void aBlastSetsOffTheBombsItTouchesAndHurtsTheBomber() throws Exception {
        final GameScene scene = quiet(1, 100);
        Player2 hero = scene.hero;
        // A bomb 60 pixels right of and 20 above the hero is reached by a blast 30 pixels right of
        // him, so it explodes too. The second blast sits at the bomb's x minus 8, and the hero
        // loses one life.
        Particle bomb = bomb(scene, hero.getBaseX() + 60, hero.getBaseY() - 20, 0, 0);
        int lives = hero.getLives();
        blast(scene, hero.getBaseX() + 30, hero.getBaseY());
        Host.waitFor("the second blast", () -> scene.particleCount == 0 && scene.blastCount == 2);
        assertEquals((int) bomb.posX - 8, Host.field(scene.blasts[1], "originX"));
        Host.waitFor("the hurt", () -> hero.getLives() == lives - 1);
    }

    @Test
    public void monstersSpawnAtTheMapsStartsUntilItsTotalIsUsed() throws Exception {
        // Level 2 runs with its normal spawns. Each enemy starts at one of the first three spawnX
        // values and has type 1 or 2, and the count holds at two for 30 frames with two spawns
        // still left.
        final GameScene scene = play(2, 10, 100);
        Host.setField(scene.hero, "timer", 1000000);
        Host.waitFor("a monster", () -> scene.enemyCount > 0);
        int[] starts = (int[]) Host.field(scene, "spawnX");
        float x = number(scene.enemies[0], "x");
        assertTrue(x == starts[0] || x == starts[1] || x == starts[2]);
        Host.waitFor("two monsters", () -> scene.enemyCount == 2);
        for (int i = 0; i < 2; i++) {
            int type = (Integer) Host.field(scene.enemies[i], "type");
            assertTrue(type == 1 || type == 2);
        }
        frames(scene, 30);
        assertEquals(2, scene.enemyCount);
        assertEquals(2, scene.enemySpawner.getSpawnsLeft());

        // Moving every enemy to y 1000 on each poll makes room for new spawns until none are left.
        // After that the count can only fall.
        Host.waitFor("the map's total", () -> {
            for (int i = 0; i < scene.enemyCount; i++) {
                if (scene.enemies[i] != null) {
                    Host.setField(scene.enemies[i], "y", 1000f);
                }
            }
            return scene.enemySpawner.getSpawnsLeft() == 0;
        });
        int alive = scene.enemyCount;
        frames(scene, 30);
        assertTrue(scene.enemyCount <= alive);
    }

    @Test
    public void aMonsterFallsToTheFloorWalksAndTurnsAtTheRightWall() throws Exception {
        final GameScene scene = quiet(1, 100);
        // A type 1 enemy dropped at y 150 lands at 272. Placed at x 447 facing right, it turns at
        // about x 448 and walks back.
        final Player monster = monster(scene, 1, 400, 150);
        Host.waitFor("the floor", () -> number(monster, "y") == 272);
        Host.setField(monster, "x", 447f);
        Host.setField(monster, "facingRight", true);
        Host.waitFor("the wall", () -> !(Boolean) Host.field(monster, "facingRight"));
        assertEquals(448, number(monster, "x"), 3);
        Host.waitFor("the walk back", () -> number(monster, "x") < 440);
    }

    @Test
    public void aTrampolineBouncesAMonsterAndAnimates() throws Exception {
        final GameScene scene = quiet(1, 100);
        final Coin trampoline = scene.trampolines[0];
        // An enemy placed on the first trampoline sets bouncing and starts the trampoline's sprite
        // animation. The enemy is thrown more than 8 pixels above it, and bouncing clears when the
        // animation ends.
        final Player monster = monster(scene, 1, trampoline.x + 12, trampoline.y);
        Host.waitFor("the trampoline", () -> trampoline.bouncing);
        Host.waitFor("its animation", () -> trampoline.sprite.getFrame() != 0);
        Host.waitFor("the jump", () -> number(monster, "y") < trampoline.y - 8);
        Host.waitFor("the end of the animation", () -> !trampoline.bouncing);
    }

    @Test
    public void aMonsterHurtsTheBomberItTouches() throws Exception {
        final GameScene scene = quiet(1, 100);
        final int lives = scene.hero.getLives();
        // An enemy 4 pixels right of and 8 below the hero touches him and costs one life.
        monster(scene, 1, scene.hero.getBaseX() + 4, scene.hero.getBaseY() + 8);
        Host.waitFor("the hurt", () -> scene.hero.getLives() == lives - 1);
    }

    @Test
    public void aMonsterBelowTheMapDies() throws Exception {
        final GameScene scene = quiet(1, 100);
        // An enemy one pixel below mapHeight*16 is removed.
        monster(scene, 2, 100, scene.mapHeight * 16 + 1);
        Host.waitFor("the death", () -> scene.enemyCount == 0);
    }

    @Test
    public void aKillPaysTypeTimesTenTimesCombo() throws Exception {
        final GameScene scene = quiet(1, 100);
        final Player monster = monster(scene, 3, 300, 272);
        // With combo 1 and a long combo timer, killing a type 3 enemy raises the combo to 2 and
        // pays 3 * 10 * 2 = 60, taking the money from 100 to 160.
        scene.hero.setCombo(1);
        scene.hero.setComboTimer(1000);
        blast(scene, 308, 280);
        Host.waitFor("the kill", () -> scene.hero.getMoney() == 160);
        assertTrue((Boolean) Host.field(monster, "dying"));
        assertEquals(2, scene.hero.getCombo());
        Host.waitFor("the counter to reach the sum", () -> (Integer) Host.field(scene, "displayedMoney") == 160);
        Host.waitFor("the body to go", () -> scene.enemyCount == 0);
    }

    @Test
    public void theComboDecays() throws Exception {
        final GameScene scene = quiet(1, 100);
        // With the combo timer at 0, combo 3 steps down to 2 and later reaches 0.
        scene.hero.setComboTimer(0);
        scene.hero.setCombo(3);
        Host.waitFor("a step less", () -> scene.hero.getCombo() == 2);
        Host.waitFor("no combo", () -> scene.hero.getCombo() == 0);
    }

    @Test
    public void everyThousandOfMoneyGivesOneLife() throws Exception {
        final GameScene scene = quiet(1, 100);
        // 2500 holds two thousands, so bonusLives becomes 2 and the ten lives become twelve.
        scene.hero.setMoney(2500);
        Host.waitFor("two lives", () -> scene.hero.bonusLives == 2);
        frames(scene, 3);
        assertEquals(12, scene.hero.getLives());
    }

    @Test
    public void negativeMoneyAbortsEachFrameAndTheLoopGoesOn() throws Exception {
        final GameScene scene = quiet(1, 100);
        // While money is negative, Player2.update throws InvalidMoneyException each frame and the
        // loop catches it and carries on. The key still moves the target from -30 to -27, but the
        // rest of the frame, which would bring it back onto the map, does not run. At money 0
        // whole frames run again and the target returns to 0.
        scene.hero.setMoney(-1);
        frames(scene, 2);
        scene.targetX = -30;
        Host.key(midlet, view.getKeyCode(Canvas.RIGHT));
        Host.waitFor("the key to act", () -> scene.targetX == -27);
        frames(scene, 3);
        assertEquals(-27, scene.targetX);

        scene.hero.setMoney(0);
        Host.waitFor("a whole frame", () -> scene.targetX == 0);
    }

    @Test
    public void aHitCostsALifePlaysTheDeathAndGivesAHundredBlinkingFrames() throws Exception {
        final GameScene scene = quiet(1, 100);
        final Player2 hero = scene.hero;
        // Two hurts in a row cost one life. The hurting animation ends about 30 frames after the
        // hit and blinking about 130, leaving the sprite visible and nine lives.
        final int hit = timer(scene);
        hero.hurt();
        hero.hurt();
        assertEquals(9, hero.getLives());
        Host.waitFor("the end of the death animation", () -> !(Boolean) Host.field(hero, "hurting"));
        assertEquals(30, hit - timer(scene), 2);
        Host.waitFor("a blink", () -> !hero.getSprite().isVisible());
        Host.waitFor("the end of safety", () -> !(Boolean) Host.field(hero, "blinking"));
        assertEquals(130, hit - timer(scene), 3);
        assertTrue(hero.getSprite().isVisible());
        assertEquals(9, hero.getLives());
    }

    @Test
    public void theLastLifeEndsTheGameAndReplayStartsTheLevelAgain() throws Exception {
        // With one life and 40 money, a hurt ends the game at menu state 1 with a red title. Key
        // -6 then replays level 3 with one life and 40 money.
        final GameScene scene = play(3, 1, 40);
        scene.hero.hurt();
        Host.waitFor("game over", () -> view.getMenu() != null && (Integer) Host.field(view.getMenu(), "state") == 1);
        Host.waitFor("the red title", () -> Host.menuShown(midlet, 0xff0000));

        Host.key(midlet, -6);
        Host.waitFor("the level again", () -> view.level != scene && view.level != null && view.level.hero != null);
        assertEquals(3, midlet.getLevel());
        assertEquals(1, view.level.hero.getLives());
        assertEquals(40, view.level.hero.getMoney());
    }

    @Test
    public void aClearedLevelLeadsToTheNextWithLivesAndMoneyCarried() throws Exception {
        final GameScene scene = quiet(4, 100);
        // A timer of -1 ends the level as won, at menu state 2 with a green title. 1999 money
        // earns one bonus life, so ten lives become eleven, and they carry to level 5 along with
        // the money.
        scene.hero.setMoney(1999);
        Host.setField(scene.hero, "timer", -1);
        Host.waitFor("the level cleared screen",
                () -> view.getMenu() != null && (Integer) Host.field(view.getMenu(), "state") == 2);
        assertEquals(11, scene.hero.getLives());
        Host.waitFor("the green title", () -> Host.menuShown(midlet, 0x00ff00));

        Host.key(midlet, -6);
        Host.waitFor("level 5", () -> view.level != scene && view.level != null && view.level.hero != null);
        assertEquals(5, midlet.getLevel());
        assertEquals(11, view.level.hero.getLives());
        assertEquals(1999, view.level.hero.getMoney());
        assertEquals(1, view.level.hero.bonusLives);
    }

    @Test
    public void theSkyTheGroundStripTheCloudsAndTheSun() throws Exception {
        // Levels 9, 10 and 1 are each checked by one colour of their own covering more than 3000
        // of the 176x220 pixels.
        quiet(9, 100);
        assertTrue(Host.count(Host.screen(midlet, 176, 220), 0xffa29b) > 3000);
        quiet(10, 100);
        assertTrue(Host.count(Host.screen(midlet, 176, 220), 0x003577) > 3000);
        final GameScene scene = quiet(1, 100);
        assertTrue(Host.count(Host.screen(midlet, 176, 220), 0x3d5dff) > 3000);

        Host.hold(midlet, view.getKeyCode(Canvas.RIGHT), "the camera to move", () -> scene.cameraX > 100);
        frames(scene, 2);
        // The spawner's layer scrolls at a fifth of cameraX, so cameraX 150 gives -30. The first
        // palm sits 93 pixels above its palmY and moves with the camera.
        assertEquals(-scene.cameraX / 5, scene.enemySpawner.getLayer().getX());
        Sprite palm = ((Sprite[]) Host.field(scene, "palmSprites"))[0];
        int[] palmY = (int[]) Host.field(scene, "palmY");
        assertEquals(palmY[0] - 93 - scene.cameraY, palm.getY());

        // The wait passes once the first cloud moves more than 3 pixels left or any distance
        // right.
        int[] clouds = (int[]) Host.field(Host.field(scene, "cloudField"), "cloudX");
        final int cloud = clouds[0];
        Host.waitFor("the cloud to drift", () -> clouds[0] < cloud - 3 || clouds[0] > cloud);

        // A target at (300, 130) makes sunShade 2, and moving the target to x 150 brings it back
        // to 0.
        scene.targetX = 300;
        scene.targetY = 130;
        Host.waitFor("the platform to cover the sun", () -> (Integer) Host.field(scene, "sunShade") == 2);
        scene.targetX = 150;
        Host.waitFor("the sun to clear", () -> (Integer) Host.field(scene, "sunShade") == 0);
    }

    @Test
    public void aCloudPastTheLeftEdgeComesBackInTheSky() throws Exception {
        final GameScene scene = quiet(1, 100);
        Object field = Host.field(scene, "cloudField");
        final int[] x = (int[]) Host.field(field, "cloudX");
        int[] y = (int[]) Host.field(field, "cloudY");
        for (int round = 0; round < 2; round++) {
            // Every cloud is pushed to x -142 and must come back at x 0 or more, with y from -30
            // to 169. This is done for two rounds.
            Arrays.fill(x, -142);
            Host.waitFor("the clouds to come back", () -> Arrays.stream(x).min().getAsInt() >= 0);
            for (int top : y) {
                assertTrue(top >= -30 && top < 170);
            }
        }
    }
}
