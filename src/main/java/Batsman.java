/*
 * Animates and draws one batsman sprite as a state machine driven by ticks. update() moves a
 * counter forward and picks an animation row, a sprite sheet and a frame, and draw() turns those
 * three into a source rectangle and a screen position. Each animation row lists sprite numbers
 * that index the parallel srcX/srcY/srcW/srcH arrays of the chosen sheet. The offset tables hold
 * matching x and y nudges for each frame. The static CricketGame.mirrored flag switches both
 * methods to the alternate tables, and draw then also flips the image with Sprite.TRANS_MIRROR.
 * update reads and writes game fields such as shotNo, playState, stanceTicker, reacting and
 * reactionCount, so its state changes also steer the wider game.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Batsman {
    
    /**
     * update reads shotNo, playState, freezeStance and holdStance from this object and writes
     * playState, stanceTicker, reacting and reactionCount back to it.
     */
    public CricketGame game;    
    
    /**
     * Animation state read by update(): 0 does nothing, 1 loops the standing stance, 2 plays the
     * shot row chosen by game.shotNo, 3 plays the celebration while holding is set, 4 and 6 move
     * posY in opposite directions, 5 and 7 play the follow-up rows after those, and 8 plays the
     * recovery row before resetting game.playState.
     */
    public byte state = 1;    
    /**
     * Selects the draw layout: 0 uses all three sheets with lift and mirroring, and 1 always draws
     * sheet 2 unmirrored with a fixed +35, +30 shift. Any other value draws nothing. The
     * constructor also picks the starting state from it.
     */
    public byte variant;    
    /**
     * Base screen position; the per-frame table offsets are added to it in draw. The reaction
     * states also move posY and later reset it to 0.
     */
    public int posX;    
    public int posY;
    
    /**
     * Vertical step per tick in states 4 and 6. It is set to 4 only while posY <= 90 but keeps its
     * value afterwards, so travel keeps growing after posY stops moving.
     */
    public int stepY;
    
    public byte stance;
    public byte shotType;
    
    /**
     * animNo picks a row of the frame tables and frame the column in it. sheet picks the
     * batsmanSheets image and which src array set the sprite number indexes. frame must stay below
     * the row length, or draw throws and its catch prints the error.
     */
    public byte animNo;
    public byte frame;
    public byte sheet;
    
    public byte direction;   
    
    /**
     * Extra horizontal shift added in draw: -5 in state 4, and 10, or 40 when mirrored, in state
     * 6. States 5 and 7 set it back to 0 when they finish.
     */
    public byte offsetX;    
    /**
     * lift is subtracted from every y drawn by variant 0. altOffsetX shifts mirrored sheet 0 and 1
     * frames left, and leftOffset does the same for unmirrored ones. Sheet 2 frames and variant 1
     * use neither shift.
     */
    public byte lift = 45;
    public byte altOffsetX = 10;
    public byte leftOffset = 3;
    
    /**
     * Total vertical distance moved in states 4 and 6. Reaching 60 ends the move, so at 4 per tick
     * it takes 15 ticks.
     */
    public short travel;
    
    /**
     * Tick counter used by every state: it times the standing loop and counts the ticks held on a
     * row's last frame. It is a byte, so without a reset it wraps from 127 to -128.
     */
    public byte counter;
    
    
 
    /**
     * Source rectangles in batsmanSheets[0], one entry per sprite number. The four arrays are
     * parallel with 21 entries each, so sprite numbers 0 to 20 are valid on this sheet.
     */
    public final short[] srcX0;
    public final short[] srcY0;
    public final byte[] srcW0;
    public final short[] srcH0;
    /**
     * Same layout for batsmanSheets[1], but with 23 entries, so sprite number 22 exists only on
     * this sheet. update pairs every shot row that starts with 22 with sheet 1.
     */
    public final short[] srcX1;
    public final short[] srcY1;
    public final byte[] srcW1;
    public final short[] srcH1;
    /**
     * Source rectangles in batsmanSheets[2], 21 entries. The celebration and reaction rows 11 to
     * 15 and every variant 1 draw use them.
     */
    public final short[] srcX2;
    public final short[] srcY2;
    public final byte[] srcW2;
    public final short[] srcH2;
    
    /**
     * Each row lists sprite numbers in play order, and offsetXTable and offsetYTable hold a nudge
     * for the same cell, so all three tables must keep equal row lengths. For example, row 0 frame
     * 2 is sprite 2, nudged by -1 in x and +4 in y.
     */
    public final byte[][] frameIndexes;
    public final byte[][] offsetXTable;
    public final byte[][] offsetYTable;
    /**
     * Mirrored counterparts, read when CricketGame.mirrored is set. Some rows are swapped: alt row
     * 1 holds normal row 3's sprites and alt row 3 holds normal row 1's, and the same goes for
     * rows 4 and 6 and for rows 7 and 9. The shotNo tests for direction and sheet in update are
     * swapped to match. Row lengths differ between the two sets (row 1 has 5 frames normally and 6
     * mirrored), so update and draw must bound frame with the same table.
     */
    public final byte[][] frameIndexesAlt;
    public final byte[][] altOffsetXTable;
    public final byte[][] altOffsetYTable;
    
    /**
     * Static, so one flag serves every Batsman. While it is true, state 3 plays the celebration
     * row through and holds it, and the instance that finishes clears it for all of them.
     */
    public static boolean holding = false;
    
    /**
     * variant 0 starts in the standing state 1, and variant 1 starts in the celebration state 3.
     * Any other variant keeps the default state 1.
     */
    public Batsman(CricketGame game, byte variant, byte stance, byte shotType) {
     
        
        srcX0 = new short[]{16, 28, 41, 57, 75, 91, 0, 107, 0, 15, 28, 41, 53, 69, 85, 105, 0, 18, 37, 60, 82};
        srcY0 = new short[]{1, 1, 1, 1, 1, 1, 1, 1, 35, 40, 40, 36, 36, 36, 35, 35, 71, 72, 74, 80, 80};
        srcW0 = new byte[]{11, 13, 16, 17, 15, 16, 15, 20, 15, 13, 12, 12, 16, 15, 19, 21, 18, 19, 22, 22, 18};
        srcH0 = new short[]{38, 38, 35, 32, 35, 34, 34, 34, 31, 31, 32, 38, 39, 44, 37, 40, 40, 38, 31, 29, 37};		
      
        srcX1 = new short[]{0, 16, 33, 60, 78, 94, 112, 0, 20, 36, 56, 83, 0, 112, 23, 43, 64, 82, 97, 33, 114, 0, 17};
        srcY1 = new short[]{1, 1, 1, 1, 2, 1, 1, 41, 41, 33, 44, 57, 77, 40, 80, 81, 81, 95, 95, 115, 89, 115, 115};
        srcW1 = new byte[]{15, 16, 27, 17, 16, 17, 18, 20, 16, 20, 27, 29, 22, 16, 19, 21, 17, 14, 16, 17, 16, 16, 16};
        srcH1 = new short[]{34, 39, 32, 33, 41, 55, 39, 35, 38, 39, 37, 37, 37, 47, 33, 34, 49, 35, 35, 36, 40, 36, 34};
    
        srcX2 = new short[]{0, 22, 41, 64, 87, 103, 0, 0, 17, 37, 59, 81, 105, 17, 35, 55, 74, 95, 0, 23, 42};
        srcY2 = new short[]{45, 44, 43, 42, 41, 42, 82, 1, 1, 1, 1, 1, 1, 80, 81, 81, 80, 82, 123, 123, 118};
        srcW2 = new byte[]{21, 18, 21, 22, 15, 20, 17, 17, 19, 21, 21, 24, 22, 18, 20, 18, 21, 24, 23, 18, 16};
        srcH2 = new short[]{37, 36, 38, 37, 38, 40, 40, 43, 43, 42, 40, 40, 40, 42, 37, 33, 33, 31, 42, 35, 40};

        frameIndexes = new byte[][]{
            {0, 1, 2, 3, 4, 3},//landed
            {22, 0, 1, 2, 3},//backfoot tap
            {22, 0, 4, 5},//backfoot tap
            {5, 6, 17, 18, 19, 20},//back foot on leg
            {5, 6, 12, 13, 14, 15, 16},//back foot on-drive
            {22, 0, 17, 18, 19, 19, 21},//back foot cover shot
            {5, 6, 7, 8, 9, 10, 11},//back foot square cut
            {22, 0, 17, 18, 19, 19, 20, 21},//back foot upper cut
            {22, 0, 13, 14, 15, 16},//back foot drive            
            {22, 0, 6, 7, 8},//forwrd tap
            {22, 0, 9, 10, 11, 12},//off drive
            {7, 8, 9, 10, 11},//forward defence           
            {0, 1, 2, 3},//lbw reaction
            {3, 4, 5, 6},//lbw straight
            {12, 13, 14, 18},//left
            {15, 17, 16, 19},//right
            {6, 16, 16, 1},//celeb frames            
        };        
        
        offsetXTable = new byte[][]{
            {0, -1, -1, -2, 0, -2},//landed            
            {-1, -1, -2, -14, -3},//backfoot tap       
            {-1, -1, -4, -5},//backfoot tap
            {-1, -1, -5, -9, -1, -1},//back foot on leg
            {-1, -2, -4, -4, -13, -15, -10},//back foot on-drive
            {-1, -1, 0, -3, -4, -4, -5},//back foot cover shot
            {-1, -2, -6, -1, -1, -1, -1},//back foot square cut
            {-1, -1, 0, -3, -4, -4, -3, -5},//back foot upper cut
            {-1, -2, -5, -7, -7, -6},//back foot drive            
            {-4, -5, -4, -5, 1},//forwrd tap
            {-1, -2, -7, -17, -4, -13},//off drive
            {0, -2, -4, -5, -5},//forward defence           
            {0, 5, 1, 0},
            {6, -1, 2, 1},
            {0, -2, -1, 0},
            {-3, -4, -7, -2},//right
            {-1, -2, -2, 1},

        };
        
        offsetYTable = new byte[][]{
           {0, 0, 4, 6, 4, 6},  //landed
            {4, 4, 0, 7, 5},  //backfoot tap           
            {4, 4, -3, -18},  //backfoot tap
           {4, 4, 0, 9, 11, 4},  //back foot on leg
            {4, 4, -2, -6, -1, -3, -4},  //back foot on drive
            {4, 4, 3, 1, -1, 1, 1},  //back foot cover shot
            {4, 4, 4, 6, 7, 6, 0},  //back foot square cut
            {4, 4, 3, 1, -1, -1, -3, 1},  //back foot upper cut
            {4, 4, -8, 7, 7, -8},  //backfoot drive            
           {4, 4, 0, 4, 0},  //forward tap          
            {4, 4, -2, 0, 0, -1},  //offdrive
           {0, 0, 0, 0, -1},  //forward defence
          {0, 0, 0, -1},//lbw reaction
              {8, 12, 16, 12},
            {0, -1, 1, -1},
           {6, 1, -3, -7},
           {4, -2, -2, 0},

        };

        frameIndexesAlt = new byte[][]{
            {0, 1, 2, 3, 4, 3},//landed
            {5, 6, 17, 18, 19, 20},//back foot on leg           
            {22, 0, 4, 5},//backfoot tap
            {22, 0, 1, 2, 3},//backfoot tap            
            {5, 6, 7, 8, 9, 10, 11},//back foot square cut
             {22, 0, 17, 18, 19, 19, 21},//back foot cover shot
            {5, 6, 12, 13, 14, 15, 16},//back foot on-drive
            {22, 0, 6, 7, 8},//forwrd tap
            {22, 0, 13, 14, 15, 16},//back foot drive
            {22, 0, 17, 18, 19, 19, 20, 21},//back foot upper cut
            {22, 0, 9, 10, 11, 12},//off drive
            {7, 8, 9, 10, 11},//forward defence  
            {0, 1, 2, 3},//lbw reaction
            {3, 4, 5, 6},//lbw straight
            {12, 13, 14, 15},//left1 celeb
            {12, 14, 13, 16},//left2 celeb
            {6, 16, 16, 1},//celeb frames            
        };        
        
        
altOffsetXTable = new byte[][]{
            {0, -1, -3, -4, -4, -4},//landed            
            {-4, -3, -3, -2, -10, -6},//back foot on leg
            {-4, -3, 0, -1},//backfoot tap
            {-4, -3, -3, -2, -3},//backfoot tap
            {-4, -3, -4, -3, -2, -1, 0},//back foot square cut
            {-4, -3, -3, -2, -2, -2, 0},//back foot cover shot
            {-4, -2, -1, 0, 5, 5, 3},//back foot on-drive
            {-7, -5, -12, -14, -17},//forwrd tap
            {-7, -5, -2, -3, -5, -1},//back foot drive
            {-4, -3, -3, -2, -2, -2, -2, 0},//back foot upper cut
            {-4, -3, -3, 0, -15, 1},//off drive
            {0, -1, 0, 2, -2},//forward defence           
            {-15, -6, -13, -17},
            {-4, -17, -12, -14},
            {-4, -8, -5, -4},
            {-9, -12, -16, -7},
            {-3, -5, -5, -3},

        };
        
        altOffsetYTable = new byte[][]{
           {0, 0, 4, 6, 4, 6},  //landed
            {4, 4, 0, 9, 11, 4},  //backfoot on leg           
            {4, 4, -4, -18},  //backfoot tap
            {4, 4, 0, 7, 5},  //back foot tap
            {4, 4, 4, 6, 7, 6, 0},  //back foot square cut
             {7, 6, 4, 1, -2, 1, 1},  //back foot cover shot
            {4, 4, -2, -6, -1, -3, -4},  //back foot on drive
            {7, 6, -1, 6, 0},  //forward tap          
            {7, 6, -16, 13, 12, -16},
            {4, 4, 3, 1, -1, -1, -3, 1},  //back foot upper cut
            {4, 4, -2, 0, 0, -1},
           {0, 1, 1, 1, -1},  //forward defence
          {17, 17, 17, 15},//lbw reaction
              {32, 39, 47, 39},
            {-5, -6, -3, -6},
           {6, -2, -10, -18},
           {4, -2, -2, 0},

        };

        this.game = game;
        this.variant = variant;
        if (variant == 0) {
            state = 1;
        } else if (variant == 1) {
            state = 3;
        }
        this.stance = stance;
        this.shotType = shotType;
    }

    /**
     * Advances the current state by one tick. A row is played by stepping frame up to its last
     * index and then counting held ticks in counter. With counter at 0, a row of four frames steps
     * on ticks 1 to 3, holds on ticks 4 to 9 and changes state on tick 9, when counter reaches 6.
     */
    public final void update() {
        try {

            switch (state) {

                case 0:
                    break;

                // With counter rising from 1, ticks 1-9 show frame 0, 10-11 frame 1, 12-13 frame
                // 2, 14-15 frame 3, 16-17 frame 2 and 18-19 frame 3. Ticks 20-53 keep whatever
                // frame was last set.
                case 1://standing
                    animNo = 0;
                    sheet = 0;
                    counter++;
                    if (counter < 10) {
                        frame = 0;
                    } else if (counter < 12) {
                        frame = 1;
                    } else if (counter < 14) {
                        frame = 2;
                    } else if (counter < 16) {
                        frame = 3;
                    } else if (counter < 18) {
                        frame = 2;
                    } else if (counter < 20) {
                        frame = 3;
                    }

                    // At 54 the loop restarts, unless playState is 4 or 5 or both freezeStance and
                    // holdStance are set. Then counter keeps growing and, as a byte, wraps to -128
                    // after 127, which falls back into the frame 0 branch.
                    if (counter >= 54 && game.playState != 4 && game.playState != 5 && (!game.freezeStance || !game.holdStance)) {
                        counter = 0;
                        frame = 0;

                    }
                    
                    // During playState 4 or 5, every fifth tick the shared stanceTicker turns
                    // frame 3 into 2 and any other frame into 3. This runs after the counter
                    // ladder, so on those ticks it overrides the ladder's pick.
                    if (game.playState == 4 || game.playState == 5) {

                        game.stanceTicker++;
                        if (game.stanceTicker > 4) {
                            frame = (byte) (frame == 3 ? 2 : 3);
                            game.stanceTicker = 0;
                        }
                    }
                    // Either freeze flag pins frame 0, and this runs last, so it overrides both
                    // the ladder and the toggle.
                    if (game.freezeStance || game.holdStance) {
                        frame = 0;
                    }
                    break;
                // Plays the row numbered by game.shotNo, so shotNo must be a valid row index, 0 to
                // 16, in both frame tables.
                case 2://attack

                    animNo = (byte) game.shotNo;
                    // direction is set only for some shot rows; for others, such as 0, 2 and 11,
                    // it keeps its previous value.
                    if (!CricketGame.mirrored) {
                        if (animNo == 3 || animNo == 4 || animNo == 5 || animNo == 6) {
                            direction = 4;

                        }

                        if (animNo == 1 || animNo == 8 || animNo == 9 || animNo == 10) {
                            direction = 3;

                        }

                        if (animNo == 7) {
                            direction = 5;

                        }
                    } else {
                        if (animNo == 1 || animNo == 4 || animNo == 5 || animNo == 6) {
                            direction = 4;

                        }
                        if (animNo == 3 || animNo == 8 || animNo == 7 || animNo == 10) {
                            direction = 3;

                        }

                        if (animNo == 9) {
                            direction = 5;

                        }
                    }

                    // Sheet 0 goes to the rows whose first sprite is 5: normal rows 3, 4 and 6 and
                    // mirrored rows 1, 4 and 6. Every other shot row uses sheet 1, the only sheet
                    // with sprite 22.
                    if (CricketGame.mirrored) {
                        if (animNo == 1 || animNo == 4 || animNo == 6) {

                            sheet = 0;

                        } else {

                            sheet = 1;
                        }

                    } else {

                        if (animNo == 3 || animNo == 4 || animNo == 6) {

                            sheet = 0;

                        } else {

                            sheet = 1;
                        }

                    }

                    // counter is not reset on entering this state, so a leftover value above 5
                    // ends the hold on the first held tick. From 0 the shot holds its last frame
                    // for six ticks before returning to standing.
                    if (CricketGame.mirrored) {

                        if (frame < frameIndexesAlt[animNo].length - 1) {
                            
                            frame++;
                        } else {
                            

                        counter++;


                        if (counter > 5) {
                            state = 1;
                                                        

                            counter = 0;
                            frame = 0;
                        }

                      
    } } else {

                        if (frame < frameIndexes[animNo].length - 1) {
                            frame++;
                         

                        } else {

                            counter++;

                            if (counter > 5) {
                                state = 1;
                                counter = 0;
                                frame = 0;

                            }

                        }
                    }

                    break;

                // Celebration row 11 (sprites 7 to 11 on sheet 2) plays only while holding is set.
                // It then holds the last frame until counter reaches 16, resets frame and clears
                // holding. Without holding, frame stays 0, and the state never changes here.
                case 3://celeb
                    animNo = 11;
                    sheet = 2;
                    if (holding) {
                        if (frame < frameIndexes[animNo].length - 1) {
                            frame++;
                        } else {

                            counter++;
                            if (counter > 15) {
                                counter = 0;
                                frame = 0;
                                holding = false;
                            }
                        }
                    } else {

                        frame = 0;
                    }

                    break;

                // Lowers posY by stepY each tick while posY <= 90 and cycles the four frames of
                // row 14, with frame 3 or above wrapping to 0 and zeroing counter. From travel 0,
                // travel reaches 60 on the 15th tick and the state passes to 5 with frame 0. By
                // then frame has wrapped at least once, so state 5 starts with counter 0.
                case 4://reaction-left
                    animNo = 14;
                    sheet = 2;
                    offsetX = -5;
                     
                    if (posY <= 90) {
                        stepY = 4;
                        posY -= stepY;
                    }
                    travel += stepY;

                    if (frame < frameIndexes[animNo].length - 1) {
                        frame++;

                    } else {

                        counter = 0;
                        frame = 0;
                    }
                    if (travel >= 60) {
                        frame = 0;
                        state = 5;
                        break;
                    }
                    break;
                // Plays row 15 once and holds the last frame for six ticks. It then clears posY,
                // travel, stepY and offsetX, clears game.reacting and moves to the celebration
                // state 3.
                case 5://lbw straight
                    animNo = 15;
                    sheet = 2;
                    if (frame < frameIndexes[animNo].length - 1) {
                        frame++;

                    } else {

                        counter++;
                        if (counter > 5) {
                            counter = 0;
                            frame = 0;
                            this.posY = 0;
                            this.travel = 0;
                            this.stepY = 0;
                            this.offsetX = 0;
                            game.reacting = false;
                            state = 3;
                        }
                    }

                    break;

                // Like state 4 but raises posY instead, uses row 12 and sets offsetX to 40 when
                // mirrored or 10 otherwise. At travel 60 it passes to state 7.
                case 6://reaction-right
                    animNo = 12;
                    sheet = 2;
                    if (CricketGame.mirrored) {
                        offsetX = 40;
                    } else {

                        offsetX = 10;
                    }
                    // From posY 0 the test passes on every tick, and posY climbs 4, 8 and on to 60
                    // in 15 ticks. From posY 88 it moves once to 92 and then stops, but stepY
                    // stays 4, so travel still reaches 60 after 15 ticks.
                    if (posY <= 90) {
                        stepY = 4;
                        posY += stepY;
                    }
                    travel += stepY;

                    if (frame < frameIndexes[animNo].length - 1) {
                        frame++;

                    } else {

                        counter = 0;
                        frame = 0;
                    }
                    if (travel >= 60) {
                        frame = 0;
                        state = 7;
                        break;
                    }
                    break;
                // Like state 5 but with row 13. It also adds one to game.reactionCount and returns
                // to standing (state 1) instead of state 3.
                case 7://lbw straight
                    animNo = 13;
                    sheet = 2;
                    if (frame < frameIndexes[animNo].length - 1) {
                        frame++;

                    } else {

                        counter++;
                        if (counter > 5) {
                            counter = 0;
                            frame = 0;
                            this.posY = 0;
                            this.travel = 0;
                            this.offsetX = 0;
                            this.stepY = 0;
                            game.reactionCount++;
                            game.reacting = false;
                            state = 1;
                        }
                    }

                    break;

                // Row 16 has four frames, so a frame carried over from a longer shot row is reset
                // first; a frame from 4 to 7 would index past the row.
                case 8://recovering from attack

                    if (frame > 3) {
                        frame = 0;
                    }
                    // Both branches behave alike because row 16 has four frames in both tables.
                    // After the six held ticks the batsman stands again and game.playState goes
                    // back to 0.
                    if (CricketGame.mirrored) {
                        animNo = 16;
                        sheet = 0;
                        direction = 0;
                        if (frame < frameIndexesAlt[animNo].length - 1) {
                            frame++;

                        } else {
                            counter++;

                            if (counter > 5) {
                                state = 1;
                                game.playState = 0;

                                counter = 0;
                                frame = 0;

                            }

                        }

                    } else {
                        animNo = 16;
                        sheet = 0;
                        direction = 0;
                        if (frame < frameIndexes[animNo].length - 1) {
                            frame++;

                        } else {
                            counter++;

                            if (counter > 5) {
                                state = 1;
                                game.playState = 0;
                                counter = 0;
                                frame = 0;

                            }
                        }
                    }
                    break;

                default:
                    break;

            }

        } catch (Exception ex) {
            // Any exception, such as an index past a table row, is printed, and the tick ends with
            // whatever fields were already changed.
            System.out.println("err in batsman update>>" + ex);
        }
    }

    /**
     * Draws the current frame with anchor 0, which MIDP treats as TOP|LEFT. The sprite number
     * comes from frameIndexes[animNo][frame], or the alt table when mirrored, and it indexes the
     * source rectangle arrays of the current sheet.
     */
    public final void draw(Graphics g) {
        try {
            switch (variant) {

                case 0:

                    // Example: standing frame 2 unmirrored reads sprite 2 from row 0, so the
                    // region is (41, 1, 16, 35) of sheet 0. It is drawn at x = posX - 1 + offsetX
                    // - 3 and y = posY + 4 - 45, which is posX - 4, posY - 41 when offsetX is 0.
                    if (CricketGame.mirrored == false) {
                        if (sheet == 0) {
                            g.drawRegion(CricketGame.batsmanSheets[sheet], srcX0[frameIndexes[animNo][frame]],
                                    srcY0[frameIndexes[animNo][frame]], srcW0[frameIndexes[animNo][frame]],
                                    srcH0[frameIndexes[animNo][frame]], Sprite.TRANS_NONE, posX + offsetXTable[animNo][frame] + offsetX - leftOffset, posY + offsetYTable[animNo][frame] - lift, 0);
                        } else if (sheet == 1) {
                            g.drawRegion(CricketGame.batsmanSheets[sheet], srcX1[frameIndexes[animNo][frame]],
                                    srcY1[frameIndexes[animNo][frame]], srcW1[frameIndexes[animNo][frame]],
                                    srcH1[frameIndexes[animNo][frame]], Sprite.TRANS_NONE, posX + offsetXTable[animNo][frame] + offsetX - leftOffset, posY + offsetYTable[animNo][frame] - lift, 0);
                        } else if (sheet == 2) {
                            g.drawRegion(CricketGame.batsmanSheets[sheet], srcX2[frameIndexes[animNo][frame]],
                                    srcY2[frameIndexes[animNo][frame]], srcW2[frameIndexes[animNo][frame]],
                                    srcH2[frameIndexes[animNo][frame]], Sprite.TRANS_NONE, posX + offsetXTable[animNo][frame] + offsetX, posY + offsetYTable[animNo][frame] - lift, 0);
                        }
                    } else {

                        // mirrored sprites use Sprite.TRANS_MIRROR with the alternate tables
                        if (sheet == 0) {
                            // Sprite.TRANS_MIRROR flips the region
                            // horizontally. Sheets 0 and 1 shift left by altOffsetX, and sheet 2
                            // gets no shift.
                            g.drawRegion(CricketGame.batsmanSheets[sheet], srcX0[frameIndexesAlt[animNo][frame]],
                                    srcY0[frameIndexesAlt[animNo][frame]], srcW0[frameIndexesAlt[animNo][frame]],
                                    srcH0[frameIndexesAlt[animNo][frame]], Sprite.TRANS_MIRROR, posX + altOffsetXTable[animNo][frame] + offsetX - altOffsetX, posY + altOffsetYTable[animNo][frame] - lift, 0);
                        } else if (sheet == 1) {
                            g.drawRegion(CricketGame.batsmanSheets[sheet], srcX1[frameIndexesAlt[animNo][frame]],
                                    srcY1[frameIndexesAlt[animNo][frame]], srcW1[frameIndexesAlt[animNo][frame]],
                                    srcH1[frameIndexesAlt[animNo][frame]], Sprite.TRANS_MIRROR, posX + altOffsetXTable[animNo][frame] + offsetX - altOffsetX, posY + altOffsetYTable[animNo][frame] - lift, 0);
                        } else if (sheet == 2) {
                            g.drawRegion(CricketGame.batsmanSheets[sheet], srcX2[frameIndexesAlt[animNo][frame]],
                                    srcY2[frameIndexesAlt[animNo][frame]], srcW2[frameIndexesAlt[animNo][frame]],
                                    srcH2[frameIndexesAlt[animNo][frame]], Sprite.TRANS_MIRROR, posX + altOffsetXTable[animNo][frame] + offsetX, posY + altOffsetYTable[animNo][frame] - lift, 0);

                        }

                    }

                    // In the recovery state a 17 by 16 region of markerImage is drawn over the
                    // batsman at the frame's table offset, without offsetX or the left shift.
                    if (state == 8) {//recovering from attack
                        if (state != 2) {
                            // This always uses the unmirrored offset tables, even when mirrored.
                            // Row 16 has four entries in both, so frame stays in range.
                            g.drawRegion(CricketGame.markerImage, 38, 1, 17,
                                    16, Sprite.TRANS_NONE, posX + offsetXTable[animNo][frame], posY + offsetYTable[animNo][frame] - lift, 0);
                        }
                    }
                    
                break;

                // Variant 1 ignores mirrored and sheet. It always reads sheet 2 with the normal
                // tables and adds 35 to x and 30 to y instead of subtracting lift. So animNo must
                // name a row whose sprite numbers are all below 21.
                case 1:
                    g.drawRegion(CricketGame.batsmanSheets[2], srcX2[frameIndexes[animNo][frame]],
                            srcY2[frameIndexes[animNo][frame]], srcW2[frameIndexes[animNo][frame]],
                            srcH2[frameIndexes[animNo][frame]], Sprite.TRANS_NONE, posX + offsetXTable[animNo][frame] + 35 + offsetX, posY + offsetYTable[animNo][frame] + 30, 0);
                    break;
            }

        } catch (Exception ex) {
            // Prints the indexes behind the failed draw so an out-of-range row or frame can be
            // traced; the rest of this draw is skipped.
            System.out.println("err in draw " + variant + " animNo " + animNo + " frame>>" + frame + " batsmen >" + ex);
            System.out.println("action" + state + "imageNo" + sheet);
        }
}
}
