import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The match. Holds the state that Batsman and Fielder read and write, runs the tick in its own
 * thread and draws the field. Field coordinates have the striker's crease spot as origin, x to the
 * right and y down the screen, so the bowler's end is up.
 */
public final class CricketGame extends Canvas implements Runnable {

    public static boolean mirrored;     // left-handed striker
    public static Image[] batsmanSheets = new Image[3];
    public static Image markerImage;
    public static Image[] sheets = new Image[2];    // 0 keeper, 1 bowler
    public static Image[] dirSheets = new Image[8]; // outfielders, one per facing

    static Random random = new Random();
    // sin of each whole degree times 16384
    private static final int[] sinTable = new int[360];

    // Home spots of fielders 0 (keeper), 1 (bowler) and 2 to 10 (outfielders).
    private static final int[] HOME_X = {0, 0, 30, 70, 55, 25, -35, -70, -75, -40, -30};
    private static final int[] HOME_Y = {65, -45, 40, -10, -75, -120, -120, -60, 0, 30, -30};
    private static final int BOUNDARY = 330;

    public Batsman batsman;
    public Batsman partner;
    public Fielder[] fielders = new Fielder[11];
    // x, y, width and height of frames 0 to 21 for each outfielder facing
    public int[][] regions = new int[8][22 * 4];

    public int state;   // 0 play, 7 wide, 8 no ball, 11 out
    public int phase;   // 0 between balls, 1 run-up, 2 delivery, 3 struck, 5 missed, 7 thrown in

    public int ballX;
    public int ballY;
    public int depth;   // the ball's height, negative; 0 on the ground
    public boolean ballFree;
    public boolean ballDead;
    public boolean ballStopped;
    private int ballSpeed;
    private int rise;
    private int travelled;

    public int chaserA;
    public int chaserB;
    public int angleIndex;
    public int reachLimit = 60;
    public int throwDist;
    public boolean throwing;

    public int playState;
    public int stanceTicker;
    public boolean freezeStance;
    public boolean holdStance;

    public int shotNo;
    public boolean reacting;
    public int reactionCount;

    public int targetX;
    public int batOffset;
    public int lift;
    public boolean idleA;
    public boolean idleB;

    public int misses;
    public int outType;
    public boolean hitOut;
    public boolean runOut;
    public boolean bowled;
    public boolean finishing;
    public boolean celebrate;

    public int bowlPos;
    public int bowlStep = 1;
    public boolean leftHanded;

    static {
        for (int a = 0; a < 360; a++) {
            sinTable[a] = (int) Math.floor(Math.sin(Math.toRadians(a)) * 16384 + 0.5);
        }
    }

    public CricketGame() {
        setFullScreenMode(true);
        if (markerImage == null) {
            try {
                for (int i = 0; i < 3; i++) {
                    batsmanSheets[i] = Image.createImage("/bat" + i + ".png");
                }
                markerImage = Image.createImage("/marker.png");
                sheets[0] = Image.createImage("/keeper.png");
                sheets[1] = Image.createImage("/bowler.png");
                for (int i = 0; i < 8; i++) {
                    dirSheets[i] = Image.createImage("/fielder" + i + ".png");
                }
            } catch (IOException ex) {
                System.out.println("err in images>>" + ex);
            }
        }
        // The placeholder art holds one 16 by 32 figure, the same for every frame and facing.
        for (int d = 0; d < 8; d++) {
            for (int f = 0; f < 22; f++) {
                regions[d][f * 4 + 2] = 16;
                regions[d][f * 4 + 3] = 32;
            }
        }
        batsman = new Batsman(this, (byte) 0, (byte) 0, (byte) 0);
        partner = new Batsman(this, (byte) 1, (byte) 0, (byte) 0);
        // The partner's draw adds 35 and 30, which puts him beside the bowler.
        partner.posX = -60;
        partner.posY = HOME_Y[1] - 100;
        for (byte i = 0; i < 11; i++) {
            fielders[i] = new Fielder(i, HOME_X[i], HOME_Y[i], this);
        }
        setState((byte) 0);
    }

    public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    public static int randomInt(int lo, int hi) {
        return lo + random.nextInt(hi - lo + 1);
    }

    public static int sin(int a) {
        return sinTable[(a % 360 + 360) % 360];
    }

    public static int cos(int a) {
        return sin(a + 90);
    }

    // The degree whose cos and sin point most nearly along (dx, dy).
    public static int angleOf(int dx, int dy) {
        int best = 0;
        long bestDot = Long.MIN_VALUE;
        for (int a = 0; a < 360; a++) {
            long dot = (long) dx * cos(a) + (long) dy * sin(a);
            if (dot > bestDot) {
                bestDot = dot;
                best = a;
            }
        }
        return best;
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        return (int) Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
    }

    // The ball rests on the ground at (x, y).
    public void markBall(int x, int y) {
        ballX = x;
        ballY = y;
        depth = 0;
        ballSpeed = 0;
        rise = 0;
    }

    public void setState(byte s) {
        if (s == 11 && state == 11) {
            return;
        }
        state = s;
        if (s == 11) {
            reacting = true;
            setStriker(6);
        } else if (s == 0) {
            for (int i = 0; i < 11; i++) {
                fielders[i].x = HOME_X[i];
                fielders[i].y = HOME_Y[i];
                fielders[i].state = 0;
                fielders[i].frame = 0;
            }
            Fielder.leadActive = false;
            ballFree = ballDead = ballStopped = throwing = idleA = idleB = false;
            hitOut = runOut = bowled = finishing = celebrate = false;
            misses = chaserA = chaserB = phase = 0;
            markBall(HOME_X[1], HOME_Y[1]);
            if (!reacting) {
                setStriker(playState != 0 ? 8 : 1);
            }
        }
    }

    private void setStriker(int s) {
        batsman.state = (byte) s;
        batsman.frame = 0;
        batsman.counter = 0;
    }

    synchronized void tick() {
        batsman.update();
        partner.update();
        for (int i = 0; i < 11; i++) {
            fielders[i].update();
        }
        freezeStance = state == 7 || state == 8 || state == 11;
        holdStance = phase == 3 || phase == 7;
        if (phase == 0 && fielders[0].state == 4) {
            finishing = true;
        }
    }

    public void run() {
        while (true) {
            tick();
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(80);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }

    protected synchronized void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(0x208020);
        g.fillRect(0, 0, w, h);
        // The origin sits low on the screen; while the ball is in the field the view follows it.
        boolean follow = phase == 3 || phase == 7;
        g.translate(w / 2 - (follow ? ballX : 0) - g.getTranslateX(), (follow ? h / 2 - ballY : h - 50) - g.getTranslateY());
        g.setColor(0xC0A060);
        g.fillRect(-12, HOME_Y[1] - 10, 24, 20 - HOME_Y[1]);
        g.setColor(0xFFFFFF);
        g.drawArc(-BOUNDARY, -BOUNDARY, 2 * BOUNDARY, 2 * BOUNDARY, 0, 360);
        for (int i = 0; i < 11; i++) {
            fielders[i].paint(g);
        }
        batsman.draw(g);
        partner.draw(g);
        g.setColor(0xE00000);
        g.fillArc(ballX - 2, ballY + depth - 2, 5, 5, 0, 360);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        String call = state == 7 ? "WIDE" : state == 8 ? "NO BALL" : state == 11 ? "OUT" : null;
        if (call != null) {
            g.setColor(0xFFFFFF);
            g.drawString(call, w / 2, 10, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
