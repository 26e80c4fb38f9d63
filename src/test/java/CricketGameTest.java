/*
 * Tests the cricket game through JUnit. One test runs the MIDlet in the headless emulator; the
 * others build their own CricketGame, press keys through keyPressed, step it with tick and read
 * its public fields. The helpers bowl and strike set up a known delivery or stroke, and strike
 * swaps the shared static Random for one that returns chosen values. tickUntil paints every tick
 * into an off-screen image and fails if a figure prints or the goal is not reached within 400
 * ticks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class CricketGameTest {

    /**
     * The game the MIDlet put on screen; its own thread keeps ticking it, so only the midlet test
     * reads it.
     */
    private static CricketGame started;

    @BeforeClass
    public static void startPhone() throws InterruptedException {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "CricketMIDlet"});
        // Polls for up to 100 times 50 ms, since the MIDlet starts asynchronously and getCurrent
        // stays null until startApp has run.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = (CricketGame) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        }
    }

    @After
    public void randomAgain() {
        // strike replaces the static Random, which every later game would share, so each test gets
        // a real one back.
        CricketGame.random = new Random();
    }

    // Plays stroke 3 (up and to the left) to a straight ball; from then on randomInt returns its
    // lowest value plus each of these in turn (the stroke's angle, speed and rise), then plus 0.
    private static CricketGame strike(int... values) {
        CricketGame game = bowl(0, 30);
        tickUntil(game, () -> game.ballY > -20);
        game.keyPressed(Canvas.KEY_NUM3);
        CricketGame.random = new Random() {
            int next;

            public int nextInt(int n) {
                return next < values.length ? values[next++] : 0;
            }
        };
        // With values a, b, c the stroke gets angle offset -25 + a, speed 8 + b and rise c.
        tickUntil(game, () -> game.phase == 3);
        return game;
    }

    // What the figures print while this runs: they print "err in ..." when a frame goes wrong.
    private static String printed(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        // The finally puts System.out back even when run throws, so a failing frame cannot swallow
        // later output.
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    // Paints one frame of the game into pixels and returns what the figures printed.
    private static String paint(CricketGame game, int[] pixels) {
        Image screen = Image.createImage(game.getWidth(), game.getHeight());
        String printed = printed(() -> game.paint(screen.getGraphics()));
        // Reads the frame row by row with a scan length equal to the width, so pixel (x, y) lands
        // at y * width + x.
        screen.getRGB(pixels, 0, game.getWidth(), 0, 0, game.getWidth(), game.getHeight());
        return printed;
    }

    private static int count(int[] pixels, int rgb) {
        int n = 0;
        for (int i = 0; i < pixels.length; i++) {
            // Masks off alpha so colours compare as plain RGB.
            n += (pixels[i] & 0xFFFFFF) == rgb ? 1 : 0;
        }
        return n;
    }

    // Ticks, painting each frame, until done; no figure may print an error on the way.
    private static void tickUntil(CricketGame game, BooleanSupplier done) {
        int[] pixels = new int[game.getWidth() * game.getHeight()];
        String printed = printed(() -> {
            // The 400-tick cap turns a goal that is never reached into a failure rather than a
            // hang.
            for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
                game.tick();
                paint(game, pixels);
            }
        });
        assertEquals("", printed);
        assertTrue(done.getAsBoolean());
    }

    private static void fire(CricketGame game) {
        // getKeyCode(FIRE) gives a key that keyPressed maps back to shot 11 through getGameAction.
        game.keyPressed(game.getKeyCode(Canvas.FIRE));
    }

    // A new game that has bowled one ball with this line and height and ticked to its delivery.
    private static CricketGame bowl(int batOffset, int lift) {
        CricketGame game = new CricketGame();
        // fire picks a random batOffset and lift, and the delivery only reads them later, so
        // overwriting them here fixes the ball's line and height.
        fire(game);
        assertEquals(1, game.phase);
        game.batOffset = batOffset;
        game.lift = lift;
        tickUntil(game, () -> game.phase == 2);
        return game;
    }

    @Test
    public void midletStartsTheGameWhoseTicksAnimateTheStanceAndPaintEveryFigure() throws Exception {
        long end = System.currentTimeMillis() + 6000;
        // Waits up to 6 s for the MIDlet's tick thread to move the striker off frame 0.
        while (started.batsman.frame == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("the striker's idle stance moves", started.batsman.frame != 0);

        int[] pixels = new int[started.getWidth() * started.getHeight()];
        assertEquals("", paint(started, pixels));
        assertTrue("striker and partner", count(pixels, 0xF0F0F0) > 0);
        assertTrue("keeper", count(pixels, 0x3050C0) > 0);
        assertTrue("bowler", count(pixels, 0xC03030) > 0);
        // Each outfielder fills a 16 by 32 region, so the exact count 4608 needs all nine drawn
        // whole with no overlap.
        assertEquals("nine outfielders", 9 * 16 * 32, count(pixels, 0x2040A0));
    }

    @Test
    public void fireBowlsAndANumberKeyStrikesTheBallAlongTheStroke() {
        CricketGame game = new CricketGame();
        fire(game);
        assertEquals(5, game.fielders[1].state);
        assertEquals(4, game.playState);
        game.batOffset = 0;
        game.lift = 30;
        game.tick();
        assertEquals("right arm", 12, game.fielders[1].anim);
        tickUntil(game, () -> game.phase == 2);
        assertEquals(5, game.playState);
        assertTrue(game.ballFree);
        tickUntil(game, () -> game.ballY > -20);
        game.keyPressed(Canvas.KEY_NUM3);
        assertEquals(2, game.batsman.state);
        assertEquals(3, game.shotNo);
        tickUntil(game, () -> game.phase == 3);
        // 215 to 265 is 240 plus the randomInt(-25, 25) spread.
        assertTrue(game.angleIndex >= 215 && game.angleIndex <= 265);
        game.tick();
        game.tick();
        // Two ticks carry the ball far enough from the origin that cos and sin of an angle near
        // 240, both negative, show in its sign.
        assertTrue("stroke 3 sends the ball up and to the left", game.ballX < 0 && game.ballY < 0);
    }

    @Test
    public void hashAndStarChangeTheStrikersAndTheBowlersHand() {
        CricketGame game = new CricketGame();
        game.keyPressed(Canvas.KEY_STAR);
        game.keyPressed(Canvas.KEY_POUND);
        try {
            fire(game);
            game.batOffset = 0;
            game.lift = 30;
            game.tick();
            assertEquals("left arm", 11, game.fielders[1].anim);
            tickUntil(game, () -> game.ballY > -20);
            game.keyPressed(Canvas.KEY_NUM5);
            tickUntil(game, () -> game.phase == 3);
            // (540 - a) % 360 turns an a between 215 and 265 into 275 to 325, for example 240 into
            // 300.
            assertTrue("mirrored, stroke 5 goes to the right", game.angleIndex >= 275 && game.angleIndex <= 325);
        } finally {
            // mirrored is static, so leaving it set would turn the strokes of every later test.
            CricketGame.mirrored = false;
        }
    }

    @Test
    public void aBallLeftAloneGoesToTheDivingKeeperWhoCallsWideOrNoBall() {
        // batOffset 14 lies outside the bowled window of -6 to 6 and no stroke is played, so the
        // ball goes to the keeper in phase 5.
        CricketGame wide = bowl(14, 30);
        tickUntil(wide, () -> wide.phase == 5);
        assertEquals(4, wide.fielders[0].state);
        tickUntil(wide, () -> wide.state == 7);
        tickUntil(wide, () -> wide.state == 0);
        assertEquals(0, wide.phase);
        assertEquals("the striker recovers for the next ball", 8, wide.batsman.state);
        // Fire only starts a ball when playState is 0, so the test waits for it before bowling
        // again.
        tickUntil(wide, () -> wide.playState == 0);
        fire(wide);
        assertEquals(1, wide.phase);

        CricketGame high = bowl(-20, 50);
        tickUntil(high, () -> high.state == 8);

        // -8 sits just past the bowled window, so the ball passes close to the keeper.
        CricketGame near = bowl(-8, 30);
        tickUntil(near, () -> near.phase == 5);
        near.tick();
        assertTrue("the keeper dives a little to his left", near.fielders[0].anim == 1 || near.fielders[0].anim == 2);
    }

    @Test
    public void aStraightBallLeftAloneIsBowledAndTheStrikerWalksOff() {
        CricketGame game = bowl(0, 30);
        tickUntil(game, () -> game.state == 11);
        assertTrue(game.bowled);
        assertEquals(6, game.batsman.state);
        // Fire resets only when reacting is false, so the walk-off blocks the next ball.
        fire(game);
        assertEquals("no next ball while he walks off", 11, game.state);
        tickUntil(game, () -> !game.reacting);
        assertEquals(1, game.reactionCount);
        fire(game);
        assertEquals(0, game.state);
        assertEquals(8, game.batsman.state);
    }

    @Test
    public void theTwoNearestOutfieldersChaseTheBallAndThrowItToTheKeeper() {
        // Speed 8 + 4 = 12 and rise 5 give a landing distance of 12 * (2 * 5 + 1) = 132.
        CricketGame game = strike(25, 4, 5);
        assertEquals(132, game.throwDist);
        // The product 42 matches 6 and 7 in either order of nearest and second nearest.
        assertEquals("midwicket and square leg", 6 * 7, game.chaserA * game.chaserB);
        game.tick();
        game.tick();
        assertEquals(1, game.fielders[6].state);
        assertEquals("running to the ball's line, up and to the right", 3, game.fielders[6].dir);
        tickUntil(game, () -> game.phase == 7);
        tickUntil(game, () -> game.fielders[0].state == 4);
        tickUntil(game, () -> game.phase == 0 && game.state == 0);
        assertEquals(1, game.bowlPos);
        assertFalse(game.runOut || game.hitOut);
    }

    @Test
    public void aLoftedBallThatComesDownOnAWaitingFielderIsCaught() {
        // Offset -25, speed 10 and rise 4 make the ball land at 10 * 9 = 90 from the crease.
        CricketGame game = strike(0, 2, 4);
        tickUntil(game, () -> game.state == 11);
        assertTrue(game.hitOut);
        assertEquals(5, game.outType);
        assertEquals(6, game.batsman.state);
    }

    @Test
    public void aShortHitIsRunOutWhenTheKeeperGathersTheThrow() {
        // With rise 0 a ground ball of speed 8 rolls 8 * 9 / 2 = 36, inside reachLimit 60, so
        // runOut is set.
        CricketGame game = strike(0, 0, 0);
        assertTrue(game.runOut);
        tickUntil(game, () -> game.state == 11);
        assertEquals("the keeper's run-out", 9, game.fielders[0].anim);
        assertTrue(game.finishing);
        assertFalse(game.hitOut);
        for (int i = 0; i < 40; i++) {
            game.tick();
        }
        // setState ignores a second move to state 11, so the keeper's calls do not restart the
        // striker's state 6.
        assertEquals("the keeper's repeated calls leave the striker's walk alone", 1, game.reactionCount);
        fire(game);
        assertEquals(0, game.state);
    }

    @Test
    public void aBigHitCrossesTheBoundaryAndBothBatsmenCelebrate() {
        // Speed 16 and rise 10 would land at 16 * 21 = 336, past BOUNDARY 330, so travelled is
        // clamped there.
        CricketGame game = strike(50, 8, 10);
        tickUntil(game, () -> game.ballDead);
        // The tolerance of 1 absorbs the truncation of the >> 14 fixed-point step.
        assertEquals(330, CricketGame.distance(0, 0, game.ballX, game.ballY), 1);
        assertEquals(4, game.batsman.state);
        assertTrue(game.reacting && Batsman.holding);
        tickUntil(game, () -> game.partner.frame > 0);
        tickUntil(game, () -> game.batsman.state == 3);
        fire(game);
        assertEquals(0, game.phase);
    }
}
