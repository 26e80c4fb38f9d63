/*
 * Runs one on-field cricket figure as a per-tick state machine and draws it with MIDP Graphics.
 * update reads and writes shared match state on CricketGame, such as ball position, chaser
 * indices, phase and throw flags. paint then draws the sprite chosen by the frame, anim, sheet and
 * transform that update left behind. moveToward is the only steering helper: it sets velX, velY
 * and dir, and state 1 adds that velocity to x and y. The static leadActive flag is shared by
 * every instance, so one fielder's progress along the intercept path changes how all the others
 * chase.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Fielder {

    /**
     * Owning game; update and paint dereference it on every call.
     */
    private CricketGame game;
    public int x; 			//fielder position X
    public int y;  	 		//fielder position Y
    /**
     * Half-extent of the 42 by 42 catch box in state 0, and the full side of the box used while
     * chasing or taking the ball.
     */
    public int size=21; 	//fielder size
    /**
     * Compared with -game.depth: catching and pickup only happen while the negated depth is below
     * this value.
     */
    public int range=70; 	//fielder range

	
    //for sprite placement
    public byte kind; 		//kind of fielder
    /**
     * Index into frameIndex[anim] for kinds 0 and 1, or into game.regions[dir] for kinds above 1.
     */
    public byte frame;		//for fielder step/animation 
    /**
     * A frame advances once this exceeds frameTime, so frameTime 2 gives one frame every three
     * ticks.
     */
    public byte frameTick; 	//timings for step sequence
    public byte  sheet;	//index of spritesheet
    /**
     * Passed to drawRegion: Sprite.TRANS_NONE draws untransformed and Sprite.TRANS_MIRROR is a
     * horizontal mirror.
     */
    public byte transform;	//sprite transform
    public byte anim; 		//animation no
    //states
    public byte state=0; 	//sets state of movement of fielder

	//movement control
	public int pathLength;  				//distance of fielder from origin
	private byte fielderSpeed=8; 	//step size per move
	private byte frameTime; 				//ticks per animation frame

	 /**
	  * Only ever set to true in this class; once set, every fielder in state 1 skips the lead leg
	  * and goes to the throw leg.
	  */
	 public static boolean leadActive = false; // shared by all fielders
 
	//sprite details
	public final short srcX[]={0,18,36,56,78,96,  1,114, 18,39,58,83,100, 1,18,35,59,77,94,112, 1,27};
    public final short srcY[] = {1, 1, 1, 1, 1, 1, 47, 1,50,50,52,51, 47,97,93,96,94,95,94,92,143,142};
   	public final short srcW[] = {17,17,20,22,18,17, 16,15,20,19,24,17, 19,16,16,23,17,17,18,16,24, 37};
   	public final short srcH[] = {46,44,48,51,49,45, 49,43,42,45,40,42, 45,45,45,45,48,54,47,57,43,43};
   	
   	
   	//sprite regions for kind 0
   	  public final short altSrcX[] = new short[17];
      /**
       * Kind-0 regions in the same layout, filled by the constructor.
       */
      public final short altSrcY[] = new short[17];
      public final short altSrcW[] = new short[17];
      public final short altSrcH[] = new short[17];	
      
      /**
       * Row anim lists the region shown at each frame. Anim 0 is used in phase 7, anims 1 to 8 are
       * the phase-5 dive choices, 9 is the run-out, and 11 or 12 are chosen in state 5 by
       * handedness.
       */
      public final byte frameIndex[][]={{0,1,2,3,4}, {0,5,2,1},{0,6,2,1},{0,7,6,2,1},{0,5,8,9,10},{0,5,2,1},{0,6,2,1},{0,7,6,2,1},{0,5,8,9,10},
      					{0,2,6,14,15,16},{0,13,14,15,16,17}, {0,1,2,3,4,5,6,7,8,9,10,11,12,0},
      					{0,13,14,15,16,17,18,19,20,21,9,11,12,0}};
   	
	        /**
	         * Per-frame x offsets indexed [anim][frame] like frameIndex, so each row must be at
	         * least as long as the matching frameIndex row.
	         */
	        public final byte offsetX[][] ={
	                    {0,2,0,0,1},
	                    {0,0,0,2},
	                    {0,-2,0,2},
	                    {0,-6,-2,0,2},
	                    {0,0,-10,-22,-29},
	                    {0,-2,-1,0},
	                    {0,-3,-1,0},
	                    {0,-7,-7,-2,-1},
	                    {0,0,-6, 0,4},
	                    {0,0,-2, -1,-1,1,},
	                    {0,0,0,   4,4,5},
	                    {0,-5,-8,-10,-11,-12,-14,-11,-11,-11,-18,-12,-11,0},
	                    {0,-7,-8,-10,-10,-12,-10,-9,-14,-23,-16,-19,-16,-17},
	                    {0,-2,-5,-5, 1 ,-2,-3,-4,-6,-8, 1,-2, 0, -11, -6, -1, 0},
	                    {0,-2,-5,-12,-18,-26,-18,-31,-22,-22,-25,-24,-28,-31},
	                    };
	        
	        /**
	         * Vertical counterparts, added to y along with paint's fixed lift of 75 or 100.
	         */
	        public final int offsetY[][] ={
	                    {0,1,5,12,15},
	                    {0,15,5,1},
	                    {0,13,5,1},
	                    {0,17,13,5,1},
	                    {0,15,14,20,27},
	                    {0,29,11,4},
	                    {0,25,11,4},
	                    {0,33,25,11,4},
	                    {0,15,14,20,27},
	                    {0,5,13,14,10,-5,},
	                    {0,0,-2,2,4,-11},
	                    {0,-27,-30,-34,-39,-40,-46,-43,-49,-55,-51,-57,-61,-62},
	                    {0,-2,-5,-12,-18,-26,-18,-31,-22,-22,-25,-24,-28,-31},
	                    {0,3,0,-5,3,0,-5,-10,-9,-16,-4,-2, -11,-1,-8,-16,-17},
	                    {0,1,0,-2,-11,-21,-8,-27,-6,-6,-11,-5,-12,-13}};
	        
	       
	        
	 	//variables for storing distance
    public int absDx;
    public int absDy;
    //for fielder velocity -direction
    public int velX; //how fast x changes at a certain angle
    /**
     * Per-tick step set by moveToward; state 1 adds it to x and y after steering.
     */
    public int velY; //how fast y changes at a certain angle
    
	/**
	 * Facing sector 0 to 7 from moveToward; paint uses it to choose sheet and mirroring for kinds
	 * above 1.
	 */
	public byte dir=0; //direction in which the fielder is looking
	
    
	//helps in initializing fielders
    public Fielder(byte kind,int x, int y , CricketGame game) {
    	  // The tables are refilled on every construction, although only paint's kind-0 branch
    	  // reads them.
    	  altSrcX[0] = 1;
                      altSrcX[1] = 16;
                      altSrcX[2] = 28;	
                      altSrcX[3] = 43;
                      altSrcX[4] = 59;
                      altSrcX[5] = 77;
                      altSrcX[6] = 93;
                      
                      altSrcX[7] = 1;
                      altSrcX[8] = 25;
                      altSrcX[9] = 20;	
                      altSrcX[10] = 57;
                      altSrcX[11] = 112;
                      altSrcX[12] = 96;
                      altSrcX[13] = 75;
                      
                      altSrcX[14] = 1;
                      altSrcX[15] = 55;
                      altSrcX[16] = 111;
                      
                      //for Y
	      altSrcY[0] = 1;
		      altSrcY[1] = 1;
		      altSrcY[2] = 1;	
		      altSrcY[3] = 1;
		      altSrcY[4] = 1;
		      altSrcY[5] = 1;
		      altSrcY[6] = 1;
		      
		      altSrcY[7] = 37;
		      altSrcY[8] = 35;
		      altSrcY[9] = 58;	
		      altSrcY[10] = 58;
		      altSrcY[11] = 1;
		      altSrcY[12] = 25;
		      altSrcY[13] = 25;
		      
		      altSrcY[14] = 57;
		      altSrcY[15] = 25;
		      altSrcY[16] = 32;
		      
		      //for W
		      altSrcW[0] = 14;
		      altSrcW[1] = 11;
		      altSrcW[2] = 15;	
		      altSrcW[3] = 15;
		      altSrcW[4] = 18;
		      altSrcW[5] = 16;
		      altSrcW[6] = 18;
		      
		      altSrcW[7] = 23;
		      altSrcW[8] = 29;
		      altSrcW[9] = 36;	
		      altSrcW[10] = 39;
		      altSrcW[11] = 16;
		      altSrcW[12] = 14;
		      altSrcW[13] = 21;
		      
		      altSrcW[14] = 18;
		      altSrcW[15] = 20;
		      altSrcW[16] = 17;
		      
		      //for H
		             altSrcH[0] = 35;
		             altSrcH[1] = 34;
		             altSrcH[2] = 31;
		             altSrcH[3] = 24;
		             altSrcH[4] = 20;
		             altSrcH[5] = 21;
		             altSrcH[6] = 23;
		             
		             altSrcH[7] = 19;
		             altSrcH[8] = 23;
		             altSrcH[9] = 17;
		             altSrcH[10] = 10;
		             altSrcH[11] = 31;
		             altSrcH[12] = 32;
		             altSrcH[13] = 28;
		             
		             altSrcH[14] = 22;
		             altSrcH[15] = 26;
		             altSrcH[16] = 41;
		             
    	this.game=game;
        this.kind=kind;
        this.x=x;
        this.y=y;
    }
//movement method
    public final void update(){
        try{
			// One state branch runs per tick; any exception is printed below, so the rest of that
			// tick is skipped but later calls proceed.
			switch(state){
            case 0: //in field
            frame=0;
            
            // Kind 0 catches only during phase 7 with the ball in range. A hit of the 42 by 42 box
            // around the fielder on the 24 by 24 ball box stops the ball and enters state 4.
            if(kind==0){
            	sheet=0;
            	if(game.phase==7&&-game.depth<range)
            		if(CricketGame.overlaps(x-size,y-size,size*2,size*2,game.ballX,game.ballY,24,24)){
            			//fielder in range collides with ball -> catch
            			game.ballFree=false;
            			state=4;
            		}
            	}else if(kind==1){
            		anim=9;
            		sheet=1;
            		frame=0;
            	}
            	// && binds tighter than ||, so the fielder whose kind equals either chaser index
            	// above 1 starts running.
            	if(game.chaserA>1&&game.chaserA==kind||game.chaserB>1&&game.chaserB==kind)
            		state=1;
            		
            break;
			case 1: //rushing to intercept ball
				if(dir==0)
					transform=Sprite.TRANS_MIRROR;
				// Give-up test: once 600 from the origin, with the ball at least BOUNDARY out
				// (compared squared to avoid a root), dead or stopped, both chasers return to state
				// 0. The rest of this tick's steering still runs.
				if(pathLength>=600&&((game.ballX*game.ballX)+(game.ballY*game.ballY)>=CricketGame.BOUNDARY*CricketGame.BOUNDARY||game.ballDead||game.ballStopped)){
				game.fielders[game.chaserA].state=0;
				game.fielders[game.chaserB].state=0;
				game.chaserA=0;
				game.chaserB=0;
				}
				// Running cycle: frames 1, 2, 3, 4, 5, then back to 1, one step per tick.
				if(frame>=1&&frame<=4)
					frame++;
				else
					frame=1;
				
				pathLength=game.distance(0, 0, x, y);
				// Beyond reachLimit the fielder aims at the point on the ball's line (angleIndex)
				// at its own distance from the origin, with products shifted right 14 bits. Inside
				// reachLimit it chases the ball directly.
				if(game.reachLimit<pathLength){
					
					// The flag checks come before each moveToward call, so only one leg steers per
					// tick. Reaching the lead point sets leadActive. Reaching the throwDist point
					// starts a throw when randomInt(0,2) exceeds 1, and otherwise switches to
					// state 3.
					if(!leadActive&&moveToward(x, y,(pathLength*game.cos(game.angleIndex))>>14,(pathLength*game.sin(game.angleIndex))>>14,fielderSpeed)){
						leadActive = true;
					}else if(leadActive&&!game.throwing&&moveToward(x, y, (game.throwDist*game.cos(game.angleIndex))>>14,(game.throwDist*game.sin(game.angleIndex))>>14,fielderSpeed)){
						if(CricketGame.randomInt(0,2)>1) //then initiate throw
						game.throwing=true;
						else{
							state=3;
						}
					}else if(leadActive&&game.throwing&&moveToward(x, y,game.ballX, game.ballY, fielderSpeed)){
						state=2; //when it is in take ball position
						game.ballFree=false;
					}
				
					// On the tick a target is reached, velX and velY equal the exact remaining
					// offset, so the fielder lands on it.
					x += velX;
	                y += velY;
				}else{
					if(moveToward(x, y, game.ballX, game.ballY, fielderSpeed)){
					state=2; //when it is in take ball position
					game.ballFree=false;
					}
					x += velX;
	                y += velY;
				}
				
				//collision and catch detection while running
				if(-game.depth<range){
					if(CricketGame.overlaps(x-(size>>1),y-(size>>1),size,size,game.ballX,game.ballY,6,6)){
						game.ballFree=false;
						state=2;
						}
					}
				break;
			case 2: //reached here for taking ball 
				if(dir==0)
					transform=Sprite.TRANS_NONE;

				// A zero step only refreshes dir toward the origin; velocity is not added in this
				// state, so the fielder stays put.
				moveToward(x, y, 0,0, 0);
				// Frames 5 to 7 advance one per three ticks, then the frame jumps to 8. At 9 the
				// ball is marked at the fielder, phase becomes 7 and both chasers are released.
				if(frame>=7){

					frame=frame<8?8:frame;
					frameTime=2;
					frameTick++;
					if(frameTick>frameTime){
					frame++;
					frameTick=0;
					}
					if(frame==9){
					game.markBall(x, y);
					 game.phase=7;
					 game.ballFree=true;
						game.fielders[game.chaserA].state=0;
						game.fielders[game.chaserB].state=0;
						game.chaserA=0;
						game.chaserB=0;
					}
				}else{
					frame=frame>=5&&frame<=7?frame:5;
					frameTick++;
					frameTime=2;
					if(frameTick>frameTime){
					frame++;
					frameTick=0;
					}
				}
				break;
			case 3: //taking ball
				moveToward(x, y,0,0,0);
				// The animation runs only while the ball stays in the small box. The negated depth
				// picks a band: below 34 uses frames 10 to 13, below 51 uses 14 to 17, otherwise
				// 18 to 21.
				if(-game.depth<range&&CricketGame.overlaps(x-(size>>1),y-(size>>1),size,size,game.ballX,game.ballY,2,2)){
					game.ballFree=false;
				if(-game.depth<34){
					frame=frame>10&&frame<=13?frame:10;
				}else if(-game.depth<51){
					frame=frame>14&&frame<=17?frame:14;
				
				}else{
					frame=frame>18&&frame<=21?frame:18;
				
				}
				
				// A band's first and last frames hold for eight ticks, middle frames for two.
				if(!(frame==10||frame==14||frame==18||frame==13||frame==17||frame==21))
					frameTime=1;
				else
					frameTime=7;
					frameTick++;
					if(frameTick>frameTime){
					frame++;
					frameTick=0;
					
					}

					// catchTicks grows once per tick while the frame rests on a band's last frame.
					// At 7 the ball is marked, an out of type 5 is raised through state 11, and the
					// chasers and counter reset.
					if(frame==13||frame==17||frame==21){
					
						game.catchTicks++;
						if(game.catchTicks>=7){
						game.outType=5;
						game.markBall(x, y);
						game.hitOut=true;
						game.setState((byte) 11);
						game.ballFree=true;
						game.fielders[game.chaserA].state=0;
						game.fielders[game.chaserB].state=0;
						game.chaserA=0;
						game.chaserB=0;
						game.catchTicks=0;
						
				
						}
				}
					
				}
				break;
			
			case 4:
				// Run-out: anim 9 steps one frame per tick to its last entry, frame 5. Then
				// finishing is set, and state 11 follows once frameTick passes 10.
				if(game.runOut){
					sheet=0;
					anim=9;
					 if(frame<frameIndex[anim].length-1){
						 frame++;
						 frameTick=0;
						 break;
				        }else{
				        	game.finishing=true;
				        		frameTick++;
				 		if(frameTick>10){
				 			game.setState((byte) 11);
				 			break;	
				 		}else
				 			break;
				        }
				}
				// After more than five ticks the game returns to state 0; the phase switch below
				// still runs this tick.
				if(game.finishing&&!game.bowled&&!game.runOut){
					game.celebrate=true;
					
					frameTick++;
					if(frameTick>5){
					game.setState((byte) 0);
					frameTick=0;
					}
				}
				switch(game.phase){
					case 5:
				       sheet=0;
				       // Anims 5 to 8 are mirrored before a new dive anim is picked from where
				       // targetX lies relative to x.
				       if(anim==5|anim==6|anim==7|anim==8)
				    	   transform=Sprite.TRANS_MIRROR;
				       else
				    	   transform=Sprite.TRANS_NONE;
				       if(game.targetX<x&&game.targetX>=x-(size/2))
				    	   anim=(byte)CricketGame.randomInt(1,2);
				       if(game.targetX<x-(size/2)&&game.targetX>x-size)
				    	   anim=(byte)CricketGame.randomInt(2,3);
				       if(game.targetX<x-size&&game.targetX>x-2*size)
				    	   anim=4;
				       
				       // With size 21 (size/2 is 10) and x = 100: targetX 111 to 120 gives anim 6
				       // or 7, and 132 to 141 gives anim 8, both mirrored.
				       if(game.targetX>(x+(size/2))&&game.targetX<(x+size)){
				    	   transform=Sprite.TRANS_MIRROR;
				    	   anim=(byte)CricketGame.randomInt(6,7);
				       }
				       if(game.targetX>(x+size)+(size/2)&&game.targetX<(x+2*size)){
				    	   transform=Sprite.TRANS_MIRROR;
				    	   anim=8;
				       }

					 // At the anim's end, batOffset of -32 or at least 12 sets wide and state 7,
					 // and lift of 46 or more sets noBall and state 8. Unless both are set, phase
					 // drops to 0.
					 if(frame<frameIndex[anim].length-1){
				        	frame++;
				        }else{
				        	frame=0;
				        	if(game.batOffset==-32||game.batOffset>=12)
				        	{
				        		game.wide=true;
				        		game.setState((byte) 7);
				        		
				        	}
				        	else
				        		game.wide=false;
				        	if(game.lift>=46)
				        	{
				        		game.noBall=true;
				        		game.setState((byte) 8);
				        		
				        	}
				        	else
				        		game.noBall=false;
				        	
				        	if(game.noBall&&game.wide){
				        		break;
				        		
				        		
				        	}else
				        	game.phase=0;
				        }
					return;
					
						 			
						// Plays anim 0 one frame per tick. At its end bowlPos advances by bowlStep
						// while the ball is live, then the same idle checks run, here with
						// batOffset at or below -32.
						case 7:
						       sheet=0;
								anim=0;
								 if(frame<frameIndex[anim].length-1){
						        	frame++;
						        }else{
						        	frame=0;
						        	if(!game.ballDead&&!game.ballStopped&&!game.bowled){
						        		game.bowlPos+=game.bowlStep;
						        	}
						        	if(game.batOffset<=-32||game.batOffset>=12)
						        			{
						        		game.wide=true;
						        		game.setState((byte) 7);
						        			}
						        	else
						        		game.wide=false;
						        	if(game.lift>=46)
						        	{
						        		game.noBall=true;
						        		
						        		game.setState((byte) 8);
						        		
						        	}
						        	else
						        		game.noBall=false;
						        	
						        	if(game.noBall&&game.wide){
						        		break;
						        		
						        	}else
						        	game.phase=0;
						        }
			}
				break;
			// The length check uses the anim left from before; anim is then set by handedness.
			// Frames advance every two ticks left-handed and every four otherwise, and hold at the
			// last index.
			case 5:	
				sheet=1;
				 if(frame<frameIndex[anim].length-1){
					 if(game.leftHanded)
		        		anim=11;
		        	else
		        		anim=12;
		        	if(game.leftHanded)
		        		frameTime=1;
		        	else
		        		frameTime=3;
		        	 frameTick++;
				        if(frameTick>frameTime){
				        	frame++;
				        	frameTick=0;
				        }else
				        	break;
				        
				 }
	                	break;
            }
			} catch(Exception err){
            System.out.println("err in update "+kind+" fielder >"+err);
        }
        }	
    /**
     * drawRegion treats anchor 0 as top-left, so the y adjustments below lift the sprite above the
     * fielder's ground point.
     */
    public final void paint(Graphics g){
         try{  	
        	 	if(kind>1){
        	 	   
                   // Mirror when left of the origin; dir then overrides this for 0, 4, 5, 6 and 7,
                   // while dirs 1 to 3 keep the x-based choice.
                   if(x<0){
                  
                   transform=Sprite.TRANS_MIRROR;
                   }else
                   transform=Sprite.TRANS_NONE;
        	 		if(dir==5)
        	 			transform=Sprite.TRANS_MIRROR;
        	 		else if(dir==7)
        	 			transform=Sprite.TRANS_MIRROR;
        	 		else if(dir==0)
        	 			transform=Sprite.TRANS_NONE;
        	 		else if(dir==4)
        	 			transform=Sprite.TRANS_MIRROR;
        	 		else if(dir==6)
        	 			transform=Sprite.TRANS_NONE;
        	 		// regions[dir] packs x, y, width and height per frame, so frame*4 picks the
        	 		// rectangle; subtracting the height puts the sprite's bottom at y.
        	 		g.drawRegion(CricketGame.dirSheets[dir],game.regions[dir][frame*4+0],game.regions[dir][frame*4+1],game.regions[dir][frame*4+2],game.regions[dir][frame*4+3],transform,x, y-game.regions[dir][frame*4+3],0);
        	 		
        	 	}
        	 	else if(kind==0){
        	 	    g.drawRegion(CricketGame.sheets[sheet], altSrcX[frameIndex[anim][frame]],altSrcY[frameIndex[anim][frame]],altSrcW[frameIndex[anim][frame]],altSrcH[frameIndex[anim][frame]],transform,x+offsetX[anim][frame], y+offsetY[anim][frame]-75, 0);
        	 	}else{
        	 	// Left-handed play draws untransformed with a lift of 75; otherwise the stored
        	 	// transform and a lift of 100 apply.
        	 	if(game.leftHanded){
        	 		g.drawRegion(CricketGame.sheets[sheet], srcX[frameIndex[anim][frame]],srcY[frameIndex[anim][frame]],srcW[frameIndex[anim][frame]],srcH[frameIndex[anim][frame]],Sprite.TRANS_NONE,x+offsetX[anim][frame], y+offsetY[anim][frame]-75, 0);
        	 	   
        	 	}else
        	 		g.drawRegion(CricketGame.sheets[sheet], srcX[frameIndex[anim][frame]],srcY[frameIndex[anim][frame]],srcW[frameIndex[anim][frame]],srcH[frameIndex[anim][frame]],transform,x+offsetX[anim][frame], y+offsetY[anim][frame]-100, 0);
        	 	}
   	}catch(Exception err){
            	System.out.println("err in draw "+kind+"  dir "+dir+" animNo>>"+anim+" fielder >"+err);
            	System.out.println("frame"+frame);
            }
    }
    
    public final boolean moveToward(int fromX, int fromY, int toX, int toY, int maxStep) {
        // Move fielder from (fromX, fromY) toward (toX, toY) using maxStep pixels per call.
    	absDx = Math.abs(fromX - toX);
        absDy = Math.abs(fromY - toY);
        // Counts as reached when both axes are within the current step; velocity then becomes the
        // exact remainder. With velX and velY at 0, only an exact match counts.
        if (absDx <= Math.abs(velX) && absDy <= Math.abs(velY)) {
        	// Already close enough — reached the target
        	velX = toX - fromX;
            velY = toY - fromY;
            return true;
        }
       
        int angle = CricketGame.angleOf(toX - fromX, toY - fromY);
        // one of eight facing directions
        dir=(byte)(((angle+210)%360)/45);
        
        // With maxStep 0 both components are 0, so the call only turns the fielder.
        velX = (maxStep * game.cos(angle)) >> 14;
        velY = (maxStep * game.sin(angle)) >> 14;
        return false; // target not reached yet
    }
    
}
