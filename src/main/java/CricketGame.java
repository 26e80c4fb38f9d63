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

    // Home spots of the keeper, the bowler, slip, point, cover, gully, midwicket, square leg, leg
    // slip, fine leg and third man. Slip, gully and leg slip stand inside reachLimit, and the
    // ground straight down the pitch is open.
    private static final int[] HOME_X = {0, 0, 28, 72, 70, 46, -75, -85, -35, -70, 66};
    private static final int[] HOME_Y = {55, -45, 20, -15, -50, 10, -50, -15, 20, 20, 20};
    static final int BOUNDARY = 330;
    private static final int DELIVERY_TICKS = 15;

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
    public boolean wide;
    public boolean noBall;

    public int catchTicks;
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
        for (byte i = 0; i < fielders.length; i++) {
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
            for (int i = 0; i < fielders.length; i++) {
                fielders[i].x = HOME_X[i];
                fielders[i].y = HOME_Y[i];
                fielders[i].state = 0;
                fielders[i].frame = 0;
            }
            Fielder.leadActive = false;
            ballFree = ballDead = ballStopped = throwing = wide = noBall = false;
            hitOut = runOut = bowled = finishing = celebrate = false;
            catchTicks = chaserA = chaserB = phase = 0;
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
        for (int i = 0; i < fielders.length; i++) {
            fielders[i].update();
        }
        Fielder bowler = fielders[1];
        if (phase == 1 && bowler.frame == bowler.frameIndex[bowler.anim].length - 1) {
            phase = 2;
            playState = 5;
            ballFree = true;
        }
        if (ballFree) {
            moveBall();
        }
        freezeStance = state == 7 || state == 8 || state == 11;
        holdStance = phase == 3 || phase == 7;
        if (phase == 0 && fielders[0].state == 4) {
            finishing = true;
        }
    }

    private void moveBall() {
        if (phase == 2) {
            // From the bowler's hand to (batOffset, 0), the crease.
            ballY -= HOME_Y[1] / DELIVERY_TICKS;
            ballX = HOME_X[1] + (batOffset - HOME_X[1]) * (ballY - HOME_Y[1]) / -HOME_Y[1];
            if (ballY >= 0) {
                atCrease();
            }
        } else if (phase == 3) {
            if (ballSpeed == 0) {
                ballStopped = true;
                return;
            }
            // Full speed in the air, where gravity takes 1 a tick from the rise; slower by 1 a
            // tick on the ground.
            travelled += ballSpeed;
            if (depth < 0 || rise > 0) {
                depth -= rise--;
                if (depth >= 0) {
                    depth = 0;
                    rise = 0;
                }
            } else {
                ballSpeed--;
            }
            if (travelled >= BOUNDARY) {
                // A boundary: the ball stops there, the striker runs and both batsmen celebrate.
                travelled = BOUNDARY;
                ballDead = true;
                ballSpeed = 0;
                depth = 0;
                reacting = true;
                setStriker(4);
                Batsman.holding = true;
            }
            ballX = (travelled * cos(angleIndex)) >> 14;
            ballY = (travelled * sin(angleIndex)) >> 14;
        } else if (phase == 7) {
            // Thrown in: 16 a tick along the ground to the keeper.
            Fielder keeper = fielders[0];
            if (distance(ballX, ballY, keeper.x, keeper.y) <= 16) {
                ballX = keeper.x;
                ballY = keeper.y;
            } else {
                int a = angleOf(keeper.x - ballX, keeper.y - ballY);
                ballX += (16 * cos(a)) >> 14;
                ballY += (16 * sin(a)) >> 14;
            }
        }
    }

    private void atCrease() {
        if (batsman.state == 2 && batOffset > -32 && batOffset < 12 && lift < 46) {
            int a = batsman.direction == 3 ? 300 : batsman.direction == 4 ? 240 : batsman.direction == 5 ? 60 : 270;
            a += randomInt(-25, 25);
            angleIndex = mirrored ? (540 - a) % 360 : a;
            ballSpeed = randomInt(8, 16);
            rise = randomInt(0, 10);
            travelled = 0;
            // Where it first lands, or where a ground shot rolls to rest.
            throwDist = rise > 0 ? ballSpeed * (2 * rise + 1) : ballSpeed * (ballSpeed + 1) / 2;
            int x = (throwDist * cos(angleIndex)) >> 14;
            int y = (throwDist * sin(angleIndex)) >> 14;
            int nearestA = Integer.MAX_VALUE;
            int nearestB = Integer.MAX_VALUE;
            for (int i = 2; i < fielders.length; i++) {
                int d = distance(x, y, fielders[i].x, fielders[i].y);
                if (d < nearestA) {
                    chaserB = chaserA;
                    nearestB = nearestA;
                    chaserA = i;
                    nearestA = d;
                } else if (d < nearestB) {
                    chaserB = i;
                    nearestB = d;
                }
            }
            throwing = false;
            Fielder.leadActive = false;
            runOut = throwDist < reachLimit;
            phase = 3;
        } else if (batOffset >= -6 && batOffset <= 6) {
            bowled = true;
            ballFree = false;
            phase = 0;
            setState((byte) 11);
        } else {
            phase = 5;
            targetX = batOffset;
            markBall(fielders[0].x, fielders[0].y);
            ballFree = false;
            fielders[0].state = 4;
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        int shot = keyCode == KEY_NUM0 ? 10 : keyCode > KEY_NUM0 && keyCode <= KEY_NUM9 ? keyCode - KEY_NUM0
                : keyCode != KEY_POUND && keyCode != KEY_STAR && getGameAction(keyCode) == FIRE ? 11 : 0;
        if (phase == 2 && shot > 0) {
            if (batsman.state == 1) {
                shotNo = shot;
                setStriker(2);
                playState = 1;
            }
        } else if (phase == 0 && keyCode == KEY_POUND) {
            mirrored = !mirrored;
        } else if (phase == 0 && keyCode == KEY_STAR) {
            leftHanded = !leftHanded;
        } else if (shot == 11) {
            if (phase == 0 && state == 0 && playState == 0 && !reacting) {
                phase = 1;
                playState = 4;
                fielders[1].state = 5;
                fielders[1].frame = 0;
                batOffset = randomInt(-32, 16);
                lift = randomInt(30, 55);
            } else if ((state != 0 || ballDead || ballStopped) && !reacting) {
                setState((byte) 0);
            }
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
        g.translate(w / 2 - (follow ? ballX : 0) - g.getTranslateX(), (follow ? h / 2 - ballY : h - 25) - g.getTranslateY());
        g.setColor(0xC0A060);
        g.fillRect(-12, HOME_Y[1] - 10, 24, 20 - HOME_Y[1]);
        g.setColor(0xFFFFFF);
        g.drawArc(-BOUNDARY, -BOUNDARY, 2 * BOUNDARY, 2 * BOUNDARY, 0, 360);
        for (int i = 0; i < fielders.length; i++) {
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
