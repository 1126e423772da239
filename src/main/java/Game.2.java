import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Full-screen canvas whose run() loop advances one step of the state machine in `state`, then
 * repaints, on every pass; much of the game state sits in static fields so other classes can reach
 * it.
 */
public final class Game extends FullCanvas implements Runnable, GameTextTables {

    public static boolean paused = false; 
    public static boolean running, saveFound;
    public static boolean[][] unlocked;
    public static boolean moveTracker;
    public static boolean checkEnabled;
    public static boolean boosting;
    public static int sprintNumber;
    public static Vector answers;
    public static int pick;
    public static boolean choice2,choice1,choice3;
    public static boolean bossAlive,choice5,choice6;
    public static boolean choice7,altStage,tauntActive;
    public static byte countdown=4;
    public static int frameCount;
    public static int otherIndex;
    public static int currentIndex;
    public static int hitCount;
    public static String message;
    public static Image[] imagesB = new Image[mapPaths.length];
    public static Image hintImage,bombImage,bannerImage;
    private Image frameImage;
    public static SpriteAnimator[] players = new SpriteAnimator[4];
    public static FrameDataLoader[] actorAnims = new FrameDataLoader[treeAnimPaths.length];
    public static Vector enemies, bubbles, bullets, bulletSprites;
    public static Vector bullets2, enemies2, bottomItems, bullets3, debris;

    public static byte state;
    private static boolean animating;
    public static int coins2;
    public static boolean fullStats;
    /**
     * Record store for progress (record 1, written by saveGame and read by loadSave); dataName
     * holds only the one-byte day used by the daily pick.
     */
    private static String recordStoreName = "f1";
    private static String dataName = "data";

    private Image[] tileImgsB = new Image[3];
    private Image[] effectImages = new Image[numberImagePaths.length];
    private Image[] bossImgs = new Image[titleImagePaths.length];
    private Image[] faceImages = new Image[textFilePaths.length];
    private Image bgDay, imgHeroRun, flashImage, bannerImage2;
    private Image downFgImage, imgHeroDie, backImage2, frameImage3;
    private Image cloudImage2, buttonImage2, groundImage2,imgExplode2;
    private Image barImage, boardImage, imgCoinB,iconSheet;
    private Image hpImage1, fillImage, dropImage, imgPlatform;
    private Image imgSpike, afterImage, bottomBarImage;
    private Image imgTree, cursorImage2, imgBush;
    private Image iconImage,frameImage2,extraImage,backgroundImage;
    private Image hudFrame, backdropImage, imgRoof;
    private Image heroImage, imgBox, imgCrate,bgImage2;
    private Image emptySlot, cloudImage, flagImage;
    private Image endImage;
    public boolean attacking;
    private boolean flashActive;
    private byte ammo2;

    private MainMidlet midlet;
    private RaceScene world;
    private SpriteAnimator cursor2,cgActor,heroC;

    private FrameDataLoader[] playerAnims = new FrameDataLoader[GameTextTables.playerAnimPaths.length];
    private FrameDataLoader[] altStageAnims = new FrameDataLoader[GameTextTables.playerAnimPathsB.length];
    private FrameDataLoader boss, ally, spark, dustAnim, portal,cgAnim;
    private boolean canMoveUp = true;
    private Vector collected;
    private MidiPlayer camera;
    private byte menuPage;
    private boolean affordable = true;
    private boolean attacking2;
    private int frameTimer;
    private byte animFrame,animTick2;
    private byte pulse;
    private short holdTicks;
    private int frameCount2;
    
    // Picks a new daily bonus unless one was already picked on the stored day of month.
    private static void loadDailyChoice() {
    	try { 
    		RecordStore data;
    		int datane=0;
    		
    		// Only the day of month is stored, so the same day number in a later month suppresses
    		// a new pick. Each pick value from 1 to 7 sets one flag, with 4 setting bossAlive; any
    		// other value sets none.
    		if ((data = RecordStore.openRecordStore(dataName, true)).getNumRecords()> 0) {
				Calendar calendar = Calendar.getInstance();
				
    			byte[] recordData = data.getRecord(1);
                ByteArrayInputStream inputStream = new ByteArrayInputStream(recordData);
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                
                datane = dataInputStream.readByte();
                System.out.println("day="+datane);
                // Calendar field 5 is Calendar.DAY_OF_MONTH, matching the byte written by
                // saveDailyChoice.
                if(datane!=calendar.get(5)){
                	pick=randomInt(1,7);	
                		if(pick==1){
                			choice1=true;                		
                		}else if(pick==2){
                			choice2=true;
                		}else if(pick==3){
                			choice3=true;
                		}else if(pick==4){
                			bossAlive=true;
                		}else if(pick==5){
                			choice5=true;
                		}else if(pick==6){
                			choice6=true;
                		}else if(pick==7){
                			choice7=true;
                		}
                	}
				data.closeRecordStore();
				
			}else{

				pick=randomInt(1,7);
					if(pick==1){
            			choice1=true;
            		}else if(pick==2){
            			choice2=true;
            		}else if(pick==3){
            			choice3=true;
            		}else if(pick==4){
            			bossAlive=true;
            		}else if(pick==5){
            			choice5=true;
            		}else if(pick==6){
            			choice6=true;
            		}else if(pick==7){
            			choice7=true;
            		}
			}
        } catch (Exception ex) {
        	 logError(ex,"read data rs"); 
        }
    }
    
	/**
	 * Reads must stay in the same order and types as the writes in saveGame. Record 1 is 4+4+1
	 * bytes, then 4 players × (5 ints + 1 boolean) = 84, then 4×5 unlock flags = 20, for 113 bytes
	 * in all. players[0..3] and unlocked must already exist. An empty store or any exception gives
	 * false, though fields read before the failure stay overwritten.
	 */
	private boolean loadSave() {
		try {
			RecordStore data;
			if ((data = RecordStore.openRecordStore(recordStoreName, true))
					.getNumRecords() > 0) {
				byte[] recordData = data.getRecord(1);
				ByteArrayInputStream inputStream = new ByteArrayInputStream(
						recordData);
				DataInputStream dataInputStream = new DataInputStream(
						inputStream);
				coins2 = dataInputStream.readInt();
				otherIndex = dataInputStream.readInt();
				attacking = dataInputStream.readBoolean();
				for (int k = 0; k < 4; k++) {
					players[k].originY = dataInputStream.readInt();
					players[k].sequenceCount = dataInputStream.readInt();
					players[k].minY = dataInputStream.readInt();
					players[k].repeat = dataInputStream.readInt();
					players[k].pivotX = dataInputStream.readInt();
					players[k].frameDone = dataInputStream.readBoolean();
				}
				for (int k = 0; k < 4; k++) {
					for (int i = 0; i < 5; i++) {
						unlocked[k][i] = dataInputStream.readBoolean();
					}
				}
				data.closeRecordStore();
				
				return true;
			}
			return false;
		} catch (Exception ex) {
			logError(ex, "read rs");
			return false;
		}
	}

    /**
     * Stores today's day of month as a single byte in record 1, the first record id of a new
     * store, so record 1 is always the one replaced.
     */
    private static void saveDailyChoice() {
        try { 
        	RecordStore data = RecordStore.openRecordStore(dataName, true);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(); 
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            
            Calendar calendar = Calendar.getInstance();
            dataOutputStream.writeByte(calendar.get(5));
            byte[] byteArray = outputStream.toByteArray();
	            if (data.getNumRecords() > 0) {
	                 data.setRecord(1, byteArray, 0, byteArray.length);
	     		}
	            else{
	                data.addRecord(byteArray, 0, byteArray.length);
	            }
            dataOutputStream.close();
            data.closeRecordStore();
            System.out.println("data"); 
        } catch (Exception ex) {
        	logError(ex,"data");
        }
    }
    
    private void saveGame() {
        try { 
        	// Set before writing, so every saved record carries attacking = true; after loading,
        	// case 20 then goes to state 16.
        	attacking=true;
            RecordStore data = RecordStore.openRecordStore(recordStoreName, true);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(); 
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            dataOutputStream.writeInt(coins2);
            dataOutputStream.writeInt(otherIndex);
            dataOutputStream.writeBoolean(attacking);
            // Field order here defines the record layout that loadSave reads back.
            for(int k=0;k<4;k++){
                 dataOutputStream.writeInt(players[k].originY);
                 dataOutputStream.writeInt(players[k].sequenceCount);
                 dataOutputStream.writeInt(players[k].minY);
                 dataOutputStream.writeInt(players[k].repeat);
                 dataOutputStream.writeInt(players[k].pivotX);
                 dataOutputStream.writeBoolean(players[k].frameDone);
            }
	        for(int k=0;k<4;k++){
	       	 for(int i=0;i<5;i++){
	       		 dataOutputStream.writeBoolean(unlocked[k][i]);	
	       	 } 
	        }
            byte[] byteArray = outputStream.toByteArray();
            if (data.getNumRecords() > 0) {
                 data.setRecord(1, byteArray, 0, byteArray.length);
     		}
            else{
                data.addRecord(byteArray, 0, byteArray.length);
            }
            dataOutputStream.close();
            data.closeRecordStore();
            System.out.println("save"); 
        } catch (Exception ex) {
        	logError(ex,"sav");
        }
    }

    public final void run() {
    	while (running) {
			long startTime = System.currentTimeMillis();
			switch (state) {
			case 2:
				frameCount++;
				// frameCount is not reset here, so it reaches 15 on entering state 2 and 30 on
				// leaving it. Each splash screen lasts 15 passes, at least 15 × 45 ms = 675 ms.
				if (frameCount % 15 == 0) {
					frameCount = 0;
					frameImage = null;
					state = 1;
				}
				break;
			case 13:
				try {
					Thread.sleep(100L);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				break;
			case 0:
				frameCount++;
				if (frameCount % 15 == 0) {
					try {
						frameImage = null;
						frameImage = Image.createImage("/sp.png");
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					state = 2;
				}
				break;
			case 1:
				// Loading runs between showSubScreen and hideSubScreen. unlocked must be allocated
				// here before loadSave in case 20 writes into it.
				midlet.showSubScreen();
				enemies = new Vector();
				bubbles = new Vector();
				bullets = new Vector();
				bulletSprites = new Vector();
				collected = new Vector();
				debris = new Vector();
				bullets2 = new Vector();
				enemies2 = new Vector();
				bottomItems = new Vector();
				bullets3 = new Vector();
				imgTree = loadImage("/sound.dat");
				bottomBarImage = loadImage("/sign.dat");
				endImage = loadImage("/pause.dat");
				backImage2 = loadImage("/CG.dat");
				frameImage3 = loadImage(coverImagePaths[0]);
				cloudImage2 = loadImage(coverImagePaths[1]);
				buttonImage2 = loadImage(coverImagePaths[2]);
				groundImage2 = loadImage(coverImagePaths[3]);
				backgroundImage = loadImage("/help1.dat");
				extraImage = loadImage("/mainSound.dat");
				backdropImage = loadImage("/Main.dat");
				imgRoof = loadImage("/MainIcon.dat");
				imgBush = loadImage("/mainText.dat");
				imgSpike = loadImage("/Text.dat");
				emptySlot = loadImage("/Unlock.dat");
				imgCrate = loadImage("/mapDifficult.dat");
				heroImage = loadImage("/mapText.dat");
				imgBox = loadImage("/mapIcon.dat");
				iconImage = loadImage("/mainSount.dat");
				frameImage2= loadImage("/systemBg.dat");
				imgPlatform= loadImage("/pUi4.dat");
				iconSheet= loadImage("/pUi3.dat");
				barImage= loadImage("/number.dat");
				imgExplode2= loadImage("/number2.dat");
				imgCoinB= loadImage("/pUi2.dat");
				hpImage1= loadImage("/HP01.dat");
				fillImage= loadImage("/HP02.dat");
				boardImage= loadImage("/pUi.dat");
				bgDay= loadImage(writingImagePaths[0]);
				imgHeroRun= loadImage(writingImagePaths[1]);
				flashImage= loadImage(writingImagePaths[2]);
				bannerImage2= loadImage(writingImagePaths[3]);
				bgImage2= loadImage(writingImagePaths[4]);
				for (int i = 0; i < mapPaths.length; i++) {
					imagesB[i] = loadImage(mapPaths[i]);
				}
				flagImage = loadImage("/tree6.dat");
				dustAnim = FrameDataLoader.loadAnim("/tree6.anim");
				dropImage = loadImage("/item.dat");
				boss = FrameDataLoader.loadAnim("/item.anim");
				cursorImage2 = loadImage("/star.dat");
				portal = FrameDataLoader.loadAnim("/star.anim");
				bombImage = loadImage("/tree7.dat");
				spark = FrameDataLoader.loadAnim("/tree7.anim");
				afterImage = loadImage("/after.dat");
				hintImage = loadImage("/jl.dat");
				cloudImage = loadImage("/Unbuy.dat");
				downFgImage = loadImage("/downFg.dat");
				hudFrame = loadImage("/title11.dat");
				imgHeroDie = loadImage("/MF.dat");
				ally = FrameDataLoader.loadAnim("/MF.anim");
				
				for (int i = 0; i < textFilePaths.length; i++) {
					faceImages[i] = loadImage(textFilePaths[i]);
				}
				for (int i = 0; i < turnImagePaths.length; i++) {
					tileImgsB[i] = loadImage(turnImagePaths[i]);
				}
				for (int i = 0; i < titleImagePaths.length; i++) {
					bossImgs[i] = loadImage(titleImagePaths[i]);
				}
				for (int i = 0; i < treeAnimPaths.length; i++) {
					actorAnims[i] = FrameDataLoader.loadAnim(treeAnimPaths[i]);
				}
				cgAnim = FrameDataLoader.loadAnim("/CG.anim");
				cgActor = new SpriteAnimator(cgAnim);
				cgActor.setSequence(0);
				cursor2 = new SpriteAnimator(portal);
				cursor2.setSequence(0);
				heroC = new SpriteAnimator(ally);
				heroC.setSequence(17);
				camera = new MidiPlayer();
				camera.setLoopCount2(0, -1);
				menuPage = 0;
				// Every slot starts locked except the first entry of rows 0 and 1.
				unlocked = new boolean[4][5];
				unlocked[0][0] = true;
				unlocked[1][0] = true;
				midlet.hideSubScreen();
				state = 12;
				break;
			
			case 9:
				updateTimers();
				world.update();

				if (world.active && players[currentIndex] != null) {

					// Movement tracking stops near the top (spriteId ≤ 20) or bottom (spriteId ≥
					// 240 − hitHeight) edge, or while boosting.
					if (players[currentIndex].spriteId <= 20 || players[currentIndex].spriteId >= 240 - players[currentIndex].hitHeight || boosting) {
						moveTracker = false;
					}
					spawnObstacles();
					updateTimers2();
					if (checkEnabled&&countdown==0) {
						moveTracker=true;
						 updateCheckpoints();
					}
					collectPickups();
					updateGame();
					keepPlayerInBounds();
					updateBackground();
					 if(!checkEnabled) tickRoundTimer();
					 if(checkEnabled&&countdown==0){
						 // Runs when frameCount is a multiple of 900, including 0. At 45 ms per
						 // pass, 900 passes are at least 40.5 s. An answer equal to "12" switches
						 // to state 22.
						 if(frameCount%900==0){
							for(int i=0;i<answers.size();i++){
								String s = (String) answers.elementAt(i);
							if(s.equals(String.valueOf(12))){
								System.out.println(i+"s="+s);
								System.out.println("Jiaoxue_Sprint_number="+sprintNumber);
								sprintNumber=12;
								state=22;
								}
							}
						 }
					}
				}

				break;
			case 10:
				updateTimers();
				world.update();

				// Unlike case 9, players[currentIndex] is used here without a null check, so it
				// must be set before entering state 10.
				if (world.active && !players[currentIndex].looping) {
					updateLogic();
					if (players[currentIndex].spriteId <= 20 || players[currentIndex].spriteId >= 240 - players[currentIndex].hitHeight || boosting) {
						moveTracker = false;
					}
					trySpawnEnemy();
					spawnObstacles();
					updateTimers2();
					collectPickups();
					updateEnemies();
					updateSprites();
					updateGame2();
					keepPlayerInBounds();
				}
				if (checkEnabled&&countdown==0) {
					 moveTracker=true;
					updateCheckpoints2();
				}
				updateBackground();
				 if(!checkEnabled) tickRoundTimer();
				break;
			
			case 15:
				if (attacking2) {
					// pulse cycles through 0..60: the step to 61 wraps to 0, giving a period of 61
					// passes.
					pulse++;
					if (pulse >60) {
						pulse = 0;
					}
				}
				break;
			case 16:
			case 17:
				// animTick2 flips between 0 and 1 every second pass.
				animFrame++;
				if (animFrame % 2 == 0) {
					animFrame = 0;
					if (animTick2 == 0) {
						animTick2 = 1;

					} else {

						animTick2 = 0;
					}
				}
				break;
				
			case 20:
				  midlet.showSubScreen();
					  int num;

					   if (!altStage) {
		        		num = GameTextTables.playerAnimPaths.length;
		        		for (int m = 0; m < num; m++) {
		        			playerAnims[m] = FrameDataLoader.loadAnim(GameTextTables.playerAnimPaths[m]);
						}
		        	}else{
		        		num = GameTextTables.playerAnimPathsB.length;
		        		for (int m = 0; m < num; m++) {
		        			altStageAnims[m] = FrameDataLoader.loadAnim(GameTextTables.playerAnimPathsB[m]);
						}
					}
		        	// Players must exist before loadSave, which writes into players[0..3].
		        	for (int i = 0; i < 4; i++) {
						initPlayer(i);
					}
		        	saveFound =loadSave();
		        	if (!altStage) {
			        	if (saveFound) {
			        		frameTimer=0;
			        		loadHudImage(otherIndex);
			        		for (int h = 0; h < 4; h++) {
				        		// fullStats forces four stats of every player to 80 after a save
				        		// is loaded.
				        		if (fullStats) {
				        			players[h].velocityX=80;
				        			players[h].clipHeight=80;
				        			players[h].offsetX=80;
				        			players[h].clipWidth=80;
				        		}
							}
						} else {
							// With no save, play starts with 200 coins.
							coins2 = 200;
							attacking=false;
							frameTimer=0;
						}		        		
		        		loadImages();
					}else{
			        	if (saveFound) {
			        		frameTimer=0;
			        		loadHudImage(otherIndex);
			        		for (int h = 0; h < 4; h++) {
				        		if (fullStats) {
				        			players[h].velocityX=80;
				        			players[h].clipHeight=80;
				        			players[h].offsetX=80;
				        			players[h].clipWidth=80;
				        		}
							}
						} else {
							coins2 = 200;
							attacking=false;
							frameTimer=0;
						}	
			        	loadImages();
						
					}
		        	

		        	midlet.hideSubScreen();
		        	if(attacking){
		        		state=16;
		        	}else{
		        		state=15;
		        	}
				break;
				case 19:
					frameCount++;
					if (frameCount % 10 == 0) {
						frameCount2++;
					}
					break;
				case 22:	
					// Falls through to default, which does nothing else.
					holdTicks ++;
				default:
			}
			repaint();
			serviceRepaints();

			// Keep each frame at least 45 ms long.
			long elapsed = System.currentTimeMillis() - startTime;

			// A pass held to 45 ms gives at most about 22 frames per second. Slower passes only
			// yield.
			if (elapsed < 45L) {
				try {
					Thread.sleep(45L - elapsed);
				} catch (InterruptedException e) {
				}
			} else {
				Thread.yield();
			}
		}
    }
    
	/**
	 * Each effect goes into bullets3 with totalTime equal to its case number. Cases 0, 5 and 8 add
	 * nothing.
	 */
	private void spawnEffect(int i) {
		SpriteAnimator effect;
		switch (i) {
		case 0:

			break;
		case 1:
			effect = new SpriteAnimator(ally);
			effect.setSequence(0);
			effect.totalTime = 1;
			effect.phase = 0;
			tauntActive = true;
			hitCount = 0;
			message = "\u54c8\u54c8\uff0c\u4f60\u6253\u4e0d\u5230\u6211^0^";
			effect.paused = true;
			bullets3.addElement(effect);
			break;

		case 6:
			effect = new SpriteAnimator(ally);
			effect.setSequence(12);

			effect.totalTime = 6; 

			effect.spriteId = players[currentIndex].spriteId;
			effect.layer = players[currentIndex].layer;

			effect.paused = true;
			bullets3.addElement(effect);
			break;
		
		
		case 3:
			effect = new SpriteAnimator(ally);
			effect.spriteId = players[currentIndex].spriteId;
			effect.layer = players[currentIndex].layer;
			effect.setSequence(4);
			effect.totalTime = 3;
			effect.paused = true;
			bullets3.addElement(effect);
			break;

		case 4:
			effect = new SpriteAnimator(ally);
			effect.setSequence(14);

			// With enemies present, the effect sits on the first enemy, raised by its hitY.
			// Otherwise it uses the fixed position 90/88.
			if (enemies.size() != 0) {
				effect.layer = ((SpriteAnimator) enemies.firstElement()).layer;
				effect.spriteId = ((SpriteAnimator) enemies.firstElement()).spriteId
						+ ((SpriteAnimator) enemies.firstElement()).hitY;
			} else {
				effect.layer = 90;
				effect.spriteId = 88;
			}
			effect.paused = true;
			effect.totalTime = 4;
			bullets3.addElement(effect);
			break;
			
		case 7:
			effect = new SpriteAnimator(ally);
			effect.setSequence(20);
			if (enemies.size() != 0) {
				// Each iteration overwrites the position, so the effect ends up on the last enemy,
				// 40 layers lower.
				for (int j = 0; j < enemies.size(); j++) {
					SpriteAnimator t = (SpriteAnimator) enemies.elementAt(j);
					effect.spriteId = t.spriteId;
					effect.layer = t.layer - 40;
				}

			}
			effect.paused = true;
			effect.totalTime = 7;
			bullets3.addElement(effect);
			break;
		case 8:

			break;
		case 9:
			effect = new SpriteAnimator(ally);
			effect.setSequence(13);

			effect.spriteId = players[currentIndex].spriteId;
			effect.layer = players[currentIndex].layer;
			effect.totalTime = 9;
			effect.accelX = 10;
			effect.paused = true;
			bullets3.addElement(effect);
			break;
		case 2:
			// Three copies share one position and differ only in kind, 1 to 3.
			this.ammo2 = 9;
			effect = new SpriteAnimator (ally);
			effect.paused =true;
			effect.setSequence(7); 
			effect.totalTime=2;
			effect.spriteId = players[currentIndex].spriteId;
			effect.layer=  players[currentIndex].layer;
			effect.kind=1;
			bullets3.addElement(effect);
			
			effect = new SpriteAnimator (ally);
			effect.paused =true;
			effect.setSequence(7);
			effect.totalTime=2;
			effect.spriteId = players[currentIndex].spriteId;
			effect.layer=  players[currentIndex].layer;
			effect.kind=2;
			bullets3.addElement(effect);
			
			effect = new SpriteAnimator (ally);
			effect.paused =true;
			effect.setSequence(7);
			effect.totalTime=2;
			effect.spriteId = players[currentIndex].spriteId;
			effect.layer=  players[currentIndex].layer;
			effect.kind=3;
			bullets3.addElement(effect);
			break;
		case 10:
			effect = new SpriteAnimator (ally);
			// When both flags are set, sequence 17 wins because it is set last. With neither set,
			// no sequence is chosen here.
			if (flashActive) {
				effect.setSequence(18);
			}
			if (animating) {
				effect.setSequence(17);}
			effect.spriteId = players[currentIndex].spriteId;
			effect.layer= players[currentIndex].layer-40;
			effect.paused = true;
			effect.totalTime=10;
			bullets3.addElement(effect);
			break;
		case 11:
			effect = new SpriteAnimator(ally);
			effect.setSequence(14);
			effect.spriteId = players[currentIndex].spriteId;
			effect.layer = players[currentIndex].layer;
			effect.paused = true;
			effect.totalTime = 11;
			bullets3.addElement(effect);

		// Case 11 falls through to here and adds no second effect.
		case 5:
			break;
		}
	}
    
	/**
	 * village indexes itemNames. debris keeps at most two tips: at size 2 the oldest is dropped
	 * first, so the size stays 2. debris must already be allocated (state 1).
	 */
	private static void addTip(int village) {
		Powerup item = new Powerup();

		item.kind = village;
		hitCount = 0;
		message = itemNames[village];
		if (debris.size() == 2) {
			debris.removeElementAt(0);
		}
		debris.addElement(item);
	}

    
	/**
	 * i picks one of three styles (0, 1, 2); any other value draws nothing. The glyph is drawn
	 * left of spriteX by its own width (9, 5 or 8), and the number starts at spriteX, raised by
	 * 50, 10 or 30 plus xOffset.
	 */
	private void drawArrow(Graphics g, int i, int num, int spriteX, int y,
			int xOffset) {
		if (i == 0) {
			drawClipped(g, effectImages[2], spriteX - 9, y - 50 - xOffset, 90,
					0, 9, 12);
			drawNumberLarge(g, num, spriteX, y - 50 - xOffset, 2,
					effectImages[2], false);
		}
		if (i == 1) {
			drawClipped(g, effectImages[0], spriteX - 5, y - 10 - xOffset, 50,
					0, 5, 7);
			drawNumberSmall(g, num, spriteX, y - 10 - xOffset, 2,
					effectImages[0], false);
		}
		if (i == 2) {
			drawClipped(g, effectImages[1], spriteX - 8, y - 30 - xOffset, 80,
					0, 8, 10);
			drawNumberSmall(g, num, spriteX, y - 30 - xOffset, 2,
					effectImages[1], true);
		}
	}
	
	/**
	 * Buying costs 2500 coins and takes two calls. With canMoveUp true, the first call only clears
	 * it. The next call deducts the coins, sets frameDone and re-arms canMoveUp. For example, 3000
	 * coins become 500. Without enough coins it returns early and leaves canMoveUp unchanged. When
	 * not attacking, canMoveUp is cleared, so the next eligible call buys at once.
	 */
	private void checkUnlock() {
		if(attacking){
		        if(!players[currentIndex].frameDone){	        	
		        	
		        	   if (coins2 < 2500) {
		                	affordable=false;
		                   return;
		              }
		        	
		        		if(!canMoveUp){
				        	coins2 -= 2500;
				        	players[currentIndex].frameDone=true;
				        	canMoveUp = true;	
		        	}else	canMoveUp = false;
		        		
		        }
		}else{ canMoveUp = false;} 
	}
}
