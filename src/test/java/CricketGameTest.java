import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class CricketGameTest {

    private static CricketGame started;

    @BeforeClass
    public static void startPhone() throws InterruptedException {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "CricketMIDlet"});
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = (CricketGame) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        }
    }

    // Paints one frame of the game and returns what the figures printed.
    private static String paint(CricketGame game, int[] pixels) {
        Image screen = Image.createImage(game.getWidth(), game.getHeight());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            game.paint(screen.getGraphics());
        } finally {
            System.setOut(out);
        }
        screen.getRGB(pixels, 0, game.getWidth(), 0, 0, game.getWidth(), game.getHeight());
        return printed.toString();
    }

    private static int count(int[] pixels, int rgb) {
        int n = 0;
        for (int i = 0; i < pixels.length; i++) {
            n += (pixels[i] & 0xFFFFFF) == rgb ? 1 : 0;
        }
        return n;
    }

    @Test
    public void midletStartsTheGameWhoseTicksAnimateTheStanceAndPaintEveryFigure() throws Exception {
        long end = System.currentTimeMillis() + 6000;
        while (started.batsman.frame == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("the striker's idle stance moves", started.batsman.frame != 0);

        int[] pixels = new int[started.getWidth() * started.getHeight()];
        assertEquals("", paint(started, pixels));
        assertTrue("striker and partner", count(pixels, 0xF0F0F0) > 0);
        assertTrue("keeper", count(pixels, 0x3050C0) > 0);
        assertTrue("bowler", count(pixels, 0xC03030) > 0);
        assertEquals("nine outfielders", 9 * 16 * 32, count(pixels, 0x2040A0));
    }
}
