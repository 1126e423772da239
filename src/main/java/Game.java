import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.io.InputStream;

public final class Game 
extends FullCanvas 
implements Runnable,GameTextTables{	
	/**
	 * This is static, so one flag is shared by every Game instance rather than held per canvas.
	 */
	public static boolean paused=false;	
	public static boolean running;	
	public static byte powerUpMode;	
	public static boolean saveFound;	
	public static boolean[][] unlocked;	
	public static int kartSpeed;	
	public static boolean tutorialRun;	
	public static boolean accelerating;	
	public static boolean braking;	
	public static int turboLevel;	
	public static int raceTipId;	
	public static int itemRaceTipId;	
	public static Vector pendingTips;	
	public static int dailyPick;	
	public static boolean choice2;	
	public static boolean choice1;	
	public static boolean choice3;	
	public static boolean choice4;	
	public static boolean choice5;	
	public static boolean choice6;	
	public static boolean choice7;	
	public static boolean speedRace;	
	public static boolean shieldUp;	
	public static boolean hitByShot;	
	public static byte flashTimer;	
	/**
	 * Positive values are still counting down and 0 means the countdown is over. -1 is turned into
	 * 0 on the next update.
	 */
	public static byte countdown=4;	
	public static byte timeLimitMinutes;	
	public static byte timeLimitSeconds;	
	public static byte raceMinutes;	
	public static byte raceSeconds;	
	public static int frameCount;	
	public static int characterIndex;	
	public static int kartIndex;	
	public static int messageX;	
	public static int nameTextX;	
	public static int stripeY=242;	
	public static String message;	
	public static String nameText;	
	public static int ballsCollected;	
	/**
	 * 申明起始挑战地图
	 */
	public static byte mapIndex=0;	
	/**
	 * 申明起始挑战地图难度
	 */
	public static byte difficultyIndex=0;	
	public static byte raceRank;	
	public static byte podiumFirst;	
	public static byte podiumSecond;	
	public static Image[] battleBanners=new Image[startBannerPaths.length];	
	/**
	 * Sized from the source table so every listed source has a slot.
	 */
	public static Image[] imagesB=new Image[mapPaths.length];	
	/**
	 * One slot per entry in ddImagePaths, so the two arrays always have the same length.
	 */
	public static Image[] badgeImages=new Image[ddImagePaths.length];	
	public static Image hintImage;	
	public static Image treeImage;	
	public static Image bombImage;	
	public static Image tutorialMarkImage;	
	public static Image tutorialBoxImage;	
	public static Image startImage;	
	public static Image restartImage;	
	public static Image groundImage;	
	public static Image backImage;	
	public static Image mapImage;	
	public static Image roadItemImage;	
	private Image splashImage;	
	public static Image buttonImage;	
	public static FrameDataLoader buttonAnimData;	
	public static SpriteAnimator dialogBox;	
	public static Random random;	
	/**
	 * 玩家精灵
	 */
	public static SpriteAnimator[] players=new SpriteAnimator[4];	
	public static FrameDataLoader[] actorAnims=new FrameDataLoader[treeAnimPaths.length];	
	/**
	 * This is static and shared by all instances. It must be non-null before drawRivals runs. Every
	 * element is cast to SpriteAnimator, so any other type placed here throws ClassCastException
	 * during painting.
	 */
	public static Vector enemies;	
	public static Vector roadItems;	
	public static Vector pickups;	
	public static Vector enemyDrops;	
	public static Vector roadsideTrees;	
	public static Vector tree7Sprites;	
	public static Vector tree6Sprites;	
	/**
	 * Active effects and shots. Each element's totalTime selects its behaviour in updateEffectSprites
	 * and its drawing in drawEffectSprite.
	 */
	public static Vector effectSprites;	
	public static Vector heldItems;	
	public static byte state;	
	private static byte resumeState;	
	private static int raceEndTick;	
	private static boolean mapUnlockedNotice;	
	private static boolean raceWon;	
	public static int money;	
	public static boolean statCaps80;	
	public static boolean luckyDouble;	
	/**
	 * Record store for progress (record 1, written by saveGame and read by loadSave); dataName
	 * holds only the one-byte day used by the daily pick.
	 */
	private static String recordStoreName="f1";	
	private static String dataName="data";	
	/**
	 * Number of defeated enemies. The win check in updateItemRaceKart compares it against the stage
	 * target.
	 */
	private static int enemiesDefeated;	
	private static int dailyScoreBonus;	
	private static Font font;	
	public static int menuIndex;	
	public int keyHoldTicks;	
	public boolean hasSavedGame;	
	private int backX=40;	
	private int backOffsetY;	
	private int powerModeTicks;	
	private String hitSubText;	
	private byte cursor;	
	private boolean kartBuyIdle=true;	
	private boolean affordable=true;	
	private boolean resultNoticeOpen=true;	
	private boolean bought=true;	
	private int panelSlideY;	
	private int panelSettleTicks;	
	private byte turboStateA;	
	private byte turboStateB;	
	private byte turboStateC;	
	private int obstacleSpawns;	
	private byte gaugeA;	
	private byte gaugeB;	
	private byte gaugeC;	
	private int savedPlayerX;	
	private int lastKillDistance;	
	private int ziSpawns;	
	private int pickupSpawns;	
	private int resultRowsShown;	
	private Image[] effectImages=new Image[numberImagePaths.length];	
	private Image coinImage;	
	private Image resultLabelsImage;	
	private Image unboughtImage;	
	private MainMidlet midlet;	
	private Thread loopThread;	
	/**
	 * drawRivals reads distanceTravelled, roadLeftX and halfWidth from this scene and draws through it.
	 * It must be assigned before the first paint, or the loop throws NullPointerException.
	 */
	private RaceScene world;	
	private FrameDataLoader[] enemyAnims=new FrameDataLoader[itemRaceNpcAnimPaths.length];	
	private FrameDataLoader coinAnim;	
	private Vector collected;	
	private MidiPlayer musicPlayer;	
	public Bootstrap input=new Bootstrap();	
	public static void drawTransformed(Graphics g, Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
		DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		int offset = computeAnchor(anchor, transform, width, height);
		// The anchor offset comes back packed, x in the high 16 bits and y in the low 16; the
		// short casts unpack each half, so both must stay within 0..32767.
		int animatorOffsetX = x - ((short) (offset >> 16));
		int animatorOffsetY = y - ((short) (offset & 65535));
		switch (transform) {
		case 0: {
			g.setClip(animatorOffsetX, animatorOffsetY, width, height);
			directGraphics.drawImage(image, animatorOffsetX - srcX, animatorOffsetY - srcY, 0, 0);
			break;
		}
		case 1: {
			g.setClip(animatorOffsetX, animatorOffsetY, width, height);
			// With a flip the source edge is measured from the far side of the image. For an image
			// 100 high, srcY 10 and height 20, the region starts 70 from the top once flipped.
			directGraphics.drawImage(image, animatorOffsetX - srcX, animatorOffsetY - ((image.getHeight() - srcY) - height),
					0, 16384);
			break;
		}
		case 2: {
			g.setClip(animatorOffsetX, animatorOffsetY, width, height);
			directGraphics.drawImage(image, animatorOffsetX - ((image.getWidth() - srcX) - width), animatorOffsetY - srcY, 0,
					8192);
			break;
		}
		case 3: {
			g.setClip(animatorOffsetX, animatorOffsetY, width, height);
			directGraphics.drawImage(image, animatorOffsetX - ((image.getWidth() - srcX) - width),
					animatorOffsetY - ((image.getHeight() - srcY) - height), 0, 180);
			break;
		}
		case 4: {
			// Transforms 4 to 7 turn the region a quarter, so the on-screen clip is height wide
			// and width tall.
			g.setClip(animatorOffsetX, animatorOffsetY, height, width);
			directGraphics.drawImage(image, animatorOffsetX - srcY, animatorOffsetY - srcX, 0, 8462);
			break;
		}
		case 5: {
			g.setClip(animatorOffsetX, animatorOffsetY, height, width);
			directGraphics.drawImage(image, animatorOffsetX - ((image.getHeight() - srcY) - height), animatorOffsetY - srcX,
					0, 270);
			break;
		}
		case 6: {
			g.setClip(animatorOffsetX, animatorOffsetY, height, width);
			directGraphics.drawImage(image, animatorOffsetX - srcY, animatorOffsetY - ((image.getWidth() - srcX) - width),
					0, 90);
			break;
		}
		case 7: {
			g.setClip(animatorOffsetX, animatorOffsetY, height, width);
			directGraphics.drawImage(image, animatorOffsetX - ((image.getHeight() - srcY) - height),
					animatorOffsetY - ((image.getWidth() - srcX) - width), 0, 8282);
			break;
		}
		default: {
			g.setClip(animatorOffsetX, animatorOffsetY, width, height);
			directGraphics.drawImage(image, animatorOffsetX - srcX, animatorOffsetY - srcY, 0, 0);
		}
		}
		// Puts the clip back to the saved width and height, with its corner at 0,0.
		g.setClip(0, 0, clipWidth, clipHeight);
	}
	private static void logError(Exception exception, String string) {
		exception.printStackTrace();
		System.out.println("Exception: " + string);
	}
	/**
	 * Returns the offset for the given anchor and transform: x in the high 16 bits, y in the low 16 bits.
	 */
	private static int computeAnchor(int anchor, int transform, int width, int height) {
		int offsetX = 0;
		int offsetY = 0;
		// The anchors are sums of Graphics flags: 3 is HCENTER|VCENTER, 6 VCENTER|LEFT, 10
		// VCENTER|RIGHT, 17 TOP|HCENTER, 24 TOP|RIGHT, 33 BOTTOM|HCENTER, 36 BOTTOM|LEFT and 40
		// BOTTOM|RIGHT. Any other value, TOP|LEFT among them, gives 0,0.
		switch (anchor) {
		case 3: {
			switch (transform) {
			default:
				break;
			case 0:
			case 1:
			case 2:
			case 3:
				offsetX = width >> 1;
				offsetY = height >> 1;
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				offsetX = height >> 1;
				offsetY = width >> 1;
				break;
			}
			break;
		}
		case 6: {
			switch (transform) {
			default:
				break;
			case 0:
			case 1:
			case 2:
			case 3:
				offsetY = height >> 1;
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				offsetY = width >> 1;
				break;
			}
			break;
		}
		case 10: {
			switch (transform) {
			default:
				break;
			case 0:
			case 1:
			case 2:
			case 3:
				offsetX = width;
				offsetY = height >> 1;
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				offsetX = height;
				offsetY = width >> 1;
				break;
			}
			break;
		}
		case 17: {
			switch (transform) {
			default:
				break;
			case 0:
			case 1:
			case 2:
			case 3:
				offsetX = width >> 1;
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				offsetX = height >> 1;
				break;
			}
			break;
		}
		case 24: {
			switch (transform) {
			default:
				break;
			case 0:
			case 1:
			case 2:
			case 3:
				offsetX = width;
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				offsetX = height;
				break;
			}
			break;
		}
		case 33: {
			switch (transform) {
			default:
				break;
			case 0:
			case 1:
			case 2:
			case 3:
				offsetX = width >> 1;
				offsetY = height;
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				offsetX = height >> 1;
				offsetY = width;
				break;
			}
			break;
		}
		case 36: {
			switch (transform) {
			default:
				break;
			case 0:
			case 1:
			case 2:
			case 3:
				offsetY = height;
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				offsetY = width;
				break;
			}
			break;
		}
		case 40: {
			switch (transform) {
			default:
				break;
			case 0:
			case 1:
			case 2:
			case 3:
				offsetX = width;
				offsetY = height;
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				offsetX = height;
				offsetY = width;
				break;
			}
			break;
		}
		}
		// Example: width 30, height 20, anchor 3, transform 0 returns (15 << 16) + 10.
		return (offsetX << 16) + offsetY;
	}
	public static int randomInt(int min, int max) {
		// Returns a value from min to max, both included. When max + 1 - min is zero the modulo
		// throws ArithmeticException. random is only set in the constructor.
		return Math.abs(random.nextInt()) % (max + 1 - min) + min;
	}
	static String[] splitText(String text, Font font, int maxWidth, char separator) {
		Vector vector = new Vector();
		try {
			// The added separator makes the loop emit the last line too.
			String padded = new StringBuffer(String.valueOf(text)).append(separator).toString();
			int breakAt = 0;
			int start = 0;
			System.out.println(new StringBuffer("new=").append(padded).toString());
			for (int index = 0; index < padded.length(); index++) {
				char ch = padded.charAt(index);
				boolean isSeparator = ch == separator;
				// A line may break at a space, a comma, the separator or any character that
				// isLatinChar rejects, so text without spaces can still wrap one character at a
				// time.
				if ((ch == ' ' || ch == ',') && isLatinChar(ch) || isSeparator || !isLatinChar(ch)) {
					breakAt = index;
				}
				boolean tooWide = font.stringWidth(padded.substring(start, index + 1)) > maxWidth;
				// When the text gets too wide, the character that overflowed starts the next line.
				// A separator is dropped from both lines, but a space break keeps the space at the
				// start of the next line.
				if (tooWide || isSeparator) {
					if (tooWide) {
						breakAt = index;
					}
					String line = padded.substring(start, breakAt);
					System.out.println(new StringBuffer("strBgin=").append(start).toString());
					System.out.println(new StringBuffer("strEnd=").append(breakAt).toString());
					System.out.println(new StringBuffer("sub=").append(line).toString());
					vector.addElement(line);
					if (isSeparator) {
						start = breakAt + 1;
					} else {
						start = breakAt;
					}
				}
			}
		} catch (Exception exception) {
			logError(exception, "subS");
		}
		String[] lines = new String[vector.size()];
		vector.copyInto(lines);
		return lines;
	}
	private static boolean isLatinChar(char ch) {
		if ((short) ch < 255) {
			return true;
		}
		return false;
	}
	public static int absDiff(int first, int second) {
		return Math.abs(first - second);
	}
	public static void onWin() {
		message = "太棒了，大成功(^_^)";
		raceWon = true;
		unlockNextMap();
	}
	private static int computeScore() {
		int score = 0;
		if (speedRace) {
			// Both sides are in seconds: the time limit is timeLimitMinutes minutes plus timeLimitSeconds,
			// and the elapsed time is raceMinutes minutes plus raceSeconds. A limit of 1:30 against
			// 0:50 leaves 40 seconds, worth 160 points.
			if ((timeLimitSeconds + timeLimitMinutes * 60 - (raceSeconds + raceMinutes * 60))
					> 0)
				score = (ballsCollected * 3 + 70 + (3 - raceRank) * 70
						+ ((timeLimitSeconds + timeLimitMinutes * 60 - (raceSeconds + raceMinutes * 60)))
						* 4);
			else
				score = ballsCollected * 3 + 70 + (3 - raceRank) * 70;
		} else if (timeLimitMinutes > 0)
			score = (enemiesDefeated * 50 + ((timeLimitMinutes * 60) * 4 + timeLimitSeconds * 4)
					+ players[kartIndex].hitPoints * 2);
		else
			score = (enemiesDefeated * 50 + timeLimitSeconds * 4
					+ players[kartIndex].hitPoints * 2);

		// difficultyIndex scales the score by 2/3, 4/5, 1, 5/4 or 3/2. choice1 adds the scaled score
		// divided by dailyBonusValue(6, ...), and choice2 adds dailyBonusValue(5, ...) as a fixed
		// amount. When both are set, the score is scaled twice.
		if (choice2 || choice1) {
			if (choice1) {
				switch (difficultyIndex) {
				case 0:
					dailyScoreBonus = ((score * 2) / 3 / dailyBonusValue(6, luckyDouble));

					score = (score * 2) / 3 + dailyScoreBonus;
					break;
				case 1:
					dailyScoreBonus = ((score * 4) / 5 / dailyBonusValue(6, luckyDouble));

					score = (score * 4) / 5 + dailyScoreBonus;
					break;
				case 2:
					dailyScoreBonus = (score / dailyBonusValue(6, luckyDouble));

					score += dailyScoreBonus;
					break;
				case 3:
					dailyScoreBonus = ((score * 5) / 4 / dailyBonusValue(6, luckyDouble));

					score = (score * 5) / 4 + dailyScoreBonus;
					break;
				case 4:
					dailyScoreBonus = ((score * 3) / 2 / dailyBonusValue(6, luckyDouble));

					score = (score * 3) / 2 + dailyScoreBonus;
					break;
				}
			}
			// This runs after the choice1 block, so it scales the score that choice1 already
			// raised.
			if (choice2) {
				dailyScoreBonus = dailyBonusValue(5, luckyDouble);

				switch (difficultyIndex) {
				case 0:
					score = (score * 2) / 3 + dailyScoreBonus;

					break;
				case 1:
					score = (score * 4) / 5 + dailyScoreBonus;

					break;
				case 2:
					score += dailyScoreBonus;

					break;
				case 3:
					score = (score * 5) / 4 + dailyScoreBonus;

					break;
				case 4:
					score = (score * 3) / 2 + dailyScoreBonus;

					break;
				}
			}
		}
		if (!choice2 && !choice1) {
			switch (difficultyIndex) {
			case 0: {
				score = (score * 2) / 3;
				break;
			}
			case 1: {
				score = (score * 4) / 5;
				break;
			}
			case 2: {
				break;
			}
			case 3: {
				score = (score * 5) / 4;
				break;
			}
			case 4: {
				score = (score * 3) / 2;
				break;
			}
			}
		}
		// Every step uses integer division and truncates. Example: difficultyIndex 3, no choices and 300
		// points give 375, then 125.
		return score / 3;
	}
	private static void unlockNextMap() {
		// Maps 0 and 1 unlock map mapIndex + 2 at the same difficulty. Maps 2 and 3 unlock map
		// mapIndex - 2 at the next difficulty, capped so that difficultyIndex + 1 stays at most 4.
		// mapUnlockedNotice is set only when something new is unlocked.
		switch (mapIndex) {
		case 0:
			if (!unlocked[mapIndex + 2][difficultyIndex]) {
				unlocked[mapIndex + 2][difficultyIndex] = true;

				mapUnlockedNotice = true;
			}
			break;
		case 1:
			if (!unlocked[mapIndex + 2][difficultyIndex]) {
				unlocked[mapIndex + 2][difficultyIndex] = true;
				mapUnlockedNotice = true;
			}
			break;
		case 2:
			if (difficultyIndex < 4 && !unlocked[mapIndex - 2][difficultyIndex + 1]) {
				System.out.println("game_map_difficult=" + difficultyIndex);
				if (difficultyIndex < 4) {
					unlocked[mapIndex - 2][difficultyIndex + 1] = true;

					mapUnlockedNotice = true;
				}
			}
			break;
		case 3:
			if (difficultyIndex < 4 && !unlocked[mapIndex - 2][difficultyIndex + 1]) {
				unlocked[mapIndex - 2][difficultyIndex + 1] = true;

				mapUnlockedNotice = true;
			}
			break;
		}
	}
	public Game(MainMidlet gameMDlet) {
		// When paused, the logo is not loaded and the state goes straight to 1.
		if (paused)
			state = 1;
		else
			try {
				this.splashImage = null;
				this.splashImage = Image.createImage("/logo.png");
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
			}
		this.midlet = gameMDlet;
		running = true;
		(this.loopThread = new Thread(this)).start();
		random = new Random();
		// Called after random is set and the loop thread is started.
		Game.loadDailyChoice();
	}
	private void clearRecords() {
		try {
			hasSavedGame = false;
			// Passing true creates the store when it is absent. The whole store is deleted, because
			// a store never gives a record id out twice and saveGame and loadSave use record 1.
			RecordStore store = RecordStore.openRecordStore
					(recordStoreName, true);
			store.closeRecordStore();
			RecordStore.deleteRecordStore(recordStoreName);
		} catch (Exception exception) {
			logError(exception, "Clear rs");
		}
	}
	private void spawnRoadsideTree(int time) {
		// The shot takes the animation of the current map and starts at the distance travelled so
		// far; time goes into totalTime.
		SpriteAnimator sprite = new SpriteAnimator(actorAnims[mapIndex]);
		sprite.trackDistance = this.world.distanceTravelled;
		sprite.maxX = 0;
		sprite.trackPos = 160;
		sprite.scrollDepth = 0;
		sprite.totalTime = time;
		roadsideTrees.addElement(sprite);
	}
	private void spawnStartTreeLeft() {
		SpriteAnimator sprite = new SpriteAnimator(actorAnims[mapIndex]);
		sprite.trackDistance = this.world.distanceTravelled;
		sprite.maxX = 0;
		sprite.trackPos = 100;
		sprite.scrollDepth = 0;
		sprite.totalTime = 1;
		roadsideTrees.addElement(sprite);
	}
	private void spawnStartTreeRight() {
		SpriteAnimator sprite = new SpriteAnimator(actorAnims[mapIndex]);
		sprite.trackDistance = this.world.distanceTravelled;
		sprite.maxX = 0;
		sprite.trackPos = 100;
		sprite.scrollDepth = 0;
		sprite.totalTime = 2;
		roadsideTrees.addElement(sprite);
	}
	public final void keyPressed(int i) {
		// States 9 and 10 share a handler. State 11 and any unlisted state ignore keys, and in
		// state 4 any key releases the images.
		switch (Game.state) {
		case 24:
			this.handleLevelKey(i);
			break;
		case 23:
			this.input.handleKey(i);
			break;
		case 22:
			this.handleTipKey(i);
			break;
		case 21:
			this.handleTutorialPromptKey(i);
			break;
		case 19:
			this.handleResultKey(i);
			break;
		case 18:
			this.handleTrackScreenKey(i);
			break;
		case 17:
			this.handleGarageKey(i);
			break;
		case 16:
			this.handleKartScreenKey(i);
			break;
		case 15:
			this.handleCharacterScreenKey(i);
			break;
		case 14:
			this.handlePauseKey(i);
			break;
		case 13:
			this.handleRaceMenuKey(i);
			break;
		case 12:
			this.handleSoundPromptKey(i);
			break;
		case 11:
			break;
		case GS_ITEM_RACE:
			this.handleActionKey(i);
			break;
		case GS_SPEED_RACE:
			this.handleActionKey(i);
			break;
		case 8:
			this.handleScrollKey(i);
			break;
		case 7:
			this.handleHelpKey(i);
			break;
		case 5:
			this.handleMenuKey(i);
			break;
		case 4:
			this.releaseSplashImages();
			break;
		}
	}
	private void resetGame() {
		this.world.racing = false;
		this.backX = 40;
		this.backOffsetY = 0;
		this.panelSlideY = 0;
		enemiesDefeated = 0;
		ballsCollected = 0;
		// These values must match the field initializers so that a replay starts like the first
		// run.
		Game.countdown = 4;
		Game.kartSpeed = 0;
		Game.stripeY = 242;
		Game.raceEndTick = 0;
		powerUpMode = 0;
		raceSeconds = 0;
		raceMinutes = 0;
		Game.frameCount = 0;
		this.powerModeTicks = 0;
		this.resultRowsShown = 0;
		// The speed race starts all three gauges at 32 with a step of 1; otherwise they start at 0.
		if (Game.speedRace) {
			this.gaugeA = 32;
			this.turboStateA = 1;
			this.gaugeC = 32;
			this.turboStateC = 1;
			this.gaugeB = 32;
			this.turboStateB = 1;
		} else
			this.gaugeA = this.gaugeC = this.gaugeB = 0;
		raceRank = 0;
		Game.turboLevel = 0;
		this.obstacleSpawns = 0;
		this.ziSpawns = 0;
		this.pickupSpawns = 0;
		flashTimer = 0;
		Game.message = null;
		this.hitSubText = null;
		accelerating = false;
		hitByShot = false;
		this.kartBuyIdle = true;
		this.affordable = true;
		this.resultNoticeOpen = true;
		this.bought = true;
		this.lastKillDistance = 0;
		players[kartIndex].active = false;
		players[kartIndex].setSequence(0);
		players[kartIndex].maxX = 0;
		players[kartIndex].clipX = 0;
		players[kartIndex].scaleY = 0;
		players[kartIndex].originX = 0;
		// The player is put back on the ground line at screenY 272, and hitPoints is reset to offsetY.
		players[kartIndex].screenX = this.savedPlayerX;
		players[kartIndex].screenY = 272;
		players[kartIndex].hitPoints
				= players[kartIndex].offsetY;
		// Every list must already exist; this only empties them.
		effectSprites.removeAllElements();
		collected.removeAllElements();
		heldItems.removeAllElements();
		pickups.removeAllElements();
		enemyDrops.removeAllElements();
		roadsideTrees.removeAllElements();
		tree7Sprites.removeAllElements();
		roadItems.removeAllElements();
		tree6Sprites.removeAllElements();
		enemies.removeAllElements();
	}
	public static void drawStripe(Graphics g, int y) {
		g.setColor(0, 128, 255);
		g.fillRect(88, y, 15, 19);
		g.setColor(255, 255, 255);
		g.fillRect(72, y, 16, 19);
		// Columns 4 to 12 lean right by one pixel per row and columns 0 to 3 lean left. Even
		// columns are white and odd ones blue, and the two fixed blocks above are drawn first so
		// the columns paint over them.
		for (int column = 4; column < 13; column++) {
			for (int row = 0; row < 20; row++) {
				if (column % 2 == 0) {
					g.setColor(255, 255, 255);
					g.fillRect(column * 20 + (column + row), y, 20, row);
				} else {
					g.setColor(0, 128, 255);
					g.fillRect(column * 20 + (column + row), y, 20, row);
				}
			}
		}
		for (int column = 3; column >= 0; column--) {
			for (int row = 0; row < 20; row++) {
				if (column % 2 == 0) {
					g.setColor(255, 255, 255);
					g.fillRect(10 + column * 20 - row, y, 20, row);
				} else {
					g.setColor(0, 128, 255);
					g.fillRect(10 + column * 20 - row, y, 20, row);
				}
			}
		}
	}




    private Image[] turnSignImages = new Image[3];
    /**
     * One slot per path in the matching GameTextTables array; the two image arrays further down are
     * sized the same way.
     */
    private Image[] titleImages = new Image[titleImagePaths.length];
    private Image[] panelIconImages = new Image[panelIconPaths.length];
    private Image countdownGoImage, winBannerImage, loseBannerImage, speakerIconsImage;
    private Image panelImage, effectSheetImage, cgImage, introBackImage;
    private Image introDropImage, introFlashImage, introPromptImage,bigDigitsImage;
    private Image digitsImage, boardImage, speedTierImage,startLightsImage;
    private Image hpBarFrameImage, hpBarFillImage, itemImage, itemSlotImage;
    private Image titleTextImage, resultBackImage, bottomBarImage;
    private Image soundPromptImage, starImage, menuTextImage;
    private Image pauseSoundImage,pauseMenuImage,menuSoundImage,backgroundImage;
    private Image moneyLabelsImage, backdropImage, menuIconImage;
    private Image mapNameImage, mapIconImage, difficultyLabelImage,countdownReadyImage;
    private Image lockedMapImage, tree6Image;
    private Image pauseScreenImage;
    private boolean raceLost;
    /**
     * Shared by all type-2 sprites. Each reappearance spends one, and reaching 0 removes the
     * sprite then being processed.
     */
    private byte stormGunShots;

    private SpriteAnimator starCursor,cgActor,confirmBlinkSprite;

    private FrameDataLoader[] itemRacePlayerAnims = new FrameDataLoader[GameTextTables.itemRacePlayerAnimPaths.length];
    private FrameDataLoader[] speedRacePlayerAnims = new FrameDataLoader[GameTextTables.speedRacePlayerAnimPaths.length];
    private FrameDataLoader itemAnim, effectAnim, tree7Anim, tree6Anim, starAnim,cgAnim;
    private byte musicTrack;
    private boolean characterChoiceArmed;
    private byte selectBobStep,selectBobOffset;
    private byte confirmBlinkTick;
    private short holdTicks;
    
    // Picks a new daily bonus unless one was already picked on the stored day of month.
    private static void loadDailyChoice() {
    	RecordStore data = null;
    	try { 
    		int storedDay=0;
    		
    		// Only the day of month is stored, so the same day number in a later month suppresses
    		// a new pick. Each pick value from 1 to 7 sets one flag, with 4 setting choice4; any
    		// other value sets none.
    		if ((data = RecordStore.openRecordStore(dataName, true)).getNumRecords()> 0) {
				Calendar calendar = Calendar.getInstance();
				
    			byte[] recordData = data.getRecord(1);
                ByteArrayInputStream inputStream = new ByteArrayInputStream(recordData);
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                
                storedDay = dataInputStream.readByte();
                System.out.println("day="+storedDay);
                // The day of month, matching the byte written by saveDailyChoice.
                if(storedDay!=calendar.get(Calendar.DAY_OF_MONTH)){
                	dailyPick=randomInt(1,7);	
                		if(dailyPick==1){
                			choice1=true;                		
                		}else if(dailyPick==2){
                			choice2=true;
                		}else if(dailyPick==3){
                			choice3=true;
                		}else if(dailyPick==4){
                			choice4=true;
                		}else if(dailyPick==5){
                			choice5=true;
                		}else if(dailyPick==6){
                			choice6=true;
                		}else if(dailyPick==7){
                			choice7=true;
                		}
                	}
				
			}else{

				dailyPick=randomInt(1,7);
					if(dailyPick==1){
            			choice1=true;
            		}else if(dailyPick==2){
            			choice2=true;
            		}else if(dailyPick==3){
            			choice3=true;
            		}else if(dailyPick==4){
            			choice4=true;
            		}else if(dailyPick==5){
            			choice5=true;
            		}else if(dailyPick==6){
            			choice6=true;
            		}else if(dailyPick==7){
            			choice7=true;
            		}
			}
        } catch (Exception ex) {
        	 logError(ex,"read data rs"); 
        } finally {
        	closeStore(data);
        }
    }
    
	/**
	 * Reads must stay in the same order and types as the writes in saveGame. Record 1 is 4+4+1
	 * bytes, then 4 players × (5 ints + 1 boolean) = 84, then 4×5 unlock flags = 20, for 113 bytes
	 * in all. players[0..3] and unlocked must already exist. An empty store or any exception gives
	 * false, though fields read before the failure stay overwritten.
	 */
	private boolean loadSave() {
		RecordStore data = null;
		try {
			if ((data = RecordStore.openRecordStore(recordStoreName, true))
					.getNumRecords() > 0) {
				byte[] recordData = data.getRecord(1);
				ByteArrayInputStream inputStream = new ByteArrayInputStream(
						recordData);
				DataInputStream dataInputStream = new DataInputStream(
						inputStream);
				money = dataInputStream.readInt();
				characterIndex = dataInputStream.readInt();
				hasSavedGame = dataInputStream.readBoolean();
				for (int k = 0; k < 4; k++) {
					players[k].originY = dataInputStream.readInt();
					players[k].sequenceCount = dataInputStream.readInt();
					players[k].speedStat = dataInputStream.readInt();
					players[k].repeat = dataInputStream.readInt();
					players[k].pivotX = dataInputStream.readInt();
					players[k].frameDone = dataInputStream.readBoolean();
				}
				for (int k = 0; k < 4; k++) {
					for (int i = 0; i < 5; i++) {
						unlocked[k][i] = dataInputStream.readBoolean();
					}
				}
				
				return true;
			}
			return false;
		} catch (Exception ex) {
			logError(ex, "read rs");
			return false;
		} finally {
			closeStore(data);
		}
	}

	// Closes a store on every path out of a read; null when the open itself failed.
	private static void closeStore(RecordStore store) {
		try {
			if (store != null)
				store.closeRecordStore();
		} catch (Exception exception) {
			logError(exception, "close rs");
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
            dataOutputStream.writeByte(calendar.get(Calendar.DAY_OF_MONTH));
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
        	// Set before writing, so every saved record carries hasSavedGame = true; after loading,
        	// case 20 then goes to state 16.
        	hasSavedGame=true;
            RecordStore data = RecordStore.openRecordStore(recordStoreName, true);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(); 
            DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
            dataOutputStream.writeInt(money);
            dataOutputStream.writeInt(characterIndex);
            dataOutputStream.writeBoolean(hasSavedGame);
            // Field order here defines the record layout that loadSave reads back.
            for(int k=0;k<4;k++){
                 dataOutputStream.writeInt(players[k].originY);
                 dataOutputStream.writeInt(players[k].sequenceCount);
                 dataOutputStream.writeInt(players[k].speedStat);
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
					splashImage = null;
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
						splashImage = null;
						splashImage = Image.createImage("/sp.png");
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
				roadItems = new Vector();
				pickups = new Vector();
				enemyDrops = new Vector();
				collected = new Vector();
				heldItems = new Vector();
				roadsideTrees = new Vector();
				tree7Sprites = new Vector();
				tree6Sprites = new Vector();
				effectSprites = new Vector();
				soundPromptImage = loadImage("/sound.dat");
				bottomBarImage = loadImage("/sign.dat");
				pauseScreenImage = loadImage("/pause.dat");
				cgImage = loadImage("/CG.dat");
				introBackImage = loadImage(coverImagePaths[0]);
				introDropImage = loadImage(coverImagePaths[1]);
				introFlashImage = loadImage(coverImagePaths[2]);
				introPromptImage = loadImage(coverImagePaths[3]);
				backgroundImage = loadImage("/help1.dat");
				menuSoundImage = loadImage("/mainSound.dat");
				backdropImage = loadImage("/Main.dat");
				menuIconImage = loadImage("/MainIcon.dat");
				menuTextImage = loadImage("/mainText.dat");
				titleTextImage = loadImage("/Text.dat");
				lockedMapImage = loadImage("/Unlock.dat");
				difficultyLabelImage = loadImage("/mapDifficult.dat");
				mapNameImage = loadImage("/mapText.dat");
				mapIconImage = loadImage("/mapIcon.dat");
				pauseSoundImage = loadImage("/mainSount.dat");
				pauseMenuImage= loadImage("/systemBg.dat");
				itemSlotImage= loadImage("/pUi4.dat");
				startLightsImage= loadImage("/pUi3.dat");
				digitsImage= loadImage("/number.dat");
				bigDigitsImage= loadImage("/number2.dat");
				speedTierImage= loadImage("/pUi2.dat");
				hpBarFrameImage= loadImage("/HP01.dat");
				hpBarFillImage= loadImage("/HP02.dat");
				boardImage= loadImage("/pUi.dat");
				countdownGoImage= loadImage(writingImagePaths[0]);
				winBannerImage= loadImage(writingImagePaths[1]);
				loseBannerImage= loadImage(writingImagePaths[2]);
				speakerIconsImage= loadImage(writingImagePaths[3]);
				countdownReadyImage= loadImage(writingImagePaths[4]);
				for (int i = 0; i < mapPaths.length; i++) {
					imagesB[i] = loadImage(mapPaths[i]);
				}
				tree6Image = loadImage("/tree6.dat");
				tree6Anim = FrameDataLoader.load("/tree6.anim");
				itemImage = loadImage("/item.dat");
				itemAnim = FrameDataLoader.load("/item.anim");
				starImage = loadImage("/star.dat");
				starAnim = FrameDataLoader.load("/star.anim");
				bombImage = loadImage("/tree7.dat");
				tree7Anim = FrameDataLoader.load("/tree7.anim");
				resultBackImage = loadImage("/after.dat");
				hintImage = loadImage("/jl.dat");
				unboughtImage = loadImage("/Unbuy.dat");
				panelImage = loadImage("/downFg.dat");
				moneyLabelsImage = loadImage("/title11.dat");
				effectSheetImage = loadImage("/MF.dat");
				effectAnim = FrameDataLoader.load("/MF.anim");
				
				for (int i = 0; i < panelIconPaths.length; i++) {
					panelIconImages[i] = loadImage(panelIconPaths[i]);
				}
				for (int i = 0; i < turnImagePaths.length; i++) {
					turnSignImages[i] = loadImage(turnImagePaths[i]);
				}
				for (int i = 0; i < titleImagePaths.length; i++) {
					titleImages[i] = loadImage(titleImagePaths[i]);
				}
				for (int i = 0; i < treeAnimPaths.length; i++) {
					actorAnims[i] = FrameDataLoader.load(treeAnimPaths[i]);
				}
				cgAnim = FrameDataLoader.load("/CG.anim");
				cgActor = new SpriteAnimator(cgAnim);
				cgActor.setSequence(0);
				starCursor = new SpriteAnimator(starAnim);
				starCursor.setSequence(0);
				confirmBlinkSprite = new SpriteAnimator(effectAnim);
				confirmBlinkSprite.setSequence(17);
				musicPlayer = new MidiPlayer();
				musicPlayer.setTrackLoopCount(0, -1);
				musicTrack = 0;
				// Every slot starts locked except the first entry of rows 0 and 1.
				unlocked = new boolean[4][5];
				unlocked[0][0] = true;
				unlocked[1][0] = true;
				midlet.hideSubScreen();
				state = 12;
				break;
			
			case GS_SPEED_RACE:
				updateRaceClock();
				world.update();

				if (world.racing && players[kartIndex] != null) {

					// Movement tracking stops near the top (screenX ≤ 20) or bottom (screenX ≥
					// 240 − hitHeight) edge, or while braking.
					if (players[kartIndex].screenX <= 20 || players[kartIndex].screenX >= 240 - players[kartIndex].hitHeight || braking) {
						accelerating = false;
					}
					spawnRoadsideScenery();
					scheduleRaceSpawns();
					if (tutorialRun&&countdown==0) {
						accelerating=true;
						 updateSpeedRaceTutorial();
					}
					collectPickups();
					updateSpeedRaceKart();
					keepPlayerInBounds();
					updateBackground();
					 if(!tutorialRun) updateLoseSequence();
					 if(tutorialRun&&countdown==0){
						 // Runs when frameCount is a multiple of 900, including 0. At 45 ms per
						 // pass, 900 passes are at least 40.5 s. An answer equal to "12" switches
						 // to state 22.
						 if(frameCount%900==0){
							for(int i=0;i<pendingTips.size();i++){
								String s = (String) pendingTips.elementAt(i);
							if(s.equals(String.valueOf(12))){
								System.out.println(i+"s="+s);
								System.out.println("Jiaoxue_Sprint_number="+raceTipId);
								raceTipId=12;
								state=22;
								}
							}
						 }
					}
				}

				break;
			case GS_ITEM_RACE:
				updateRaceClock();
				world.update();

				// Unlike case 9, players[kartIndex] is used here without a null check, so it
				// must be set before entering state 10.
				if (world.racing && !players[kartIndex].active) {
					checkCombos();
					if (players[kartIndex].screenX <= 20 || players[kartIndex].screenX >= 240 - players[kartIndex].hitHeight || braking) {
						accelerating = false;
					}
					trySpawnEnemy();
					spawnRoadsideScenery();
					scheduleRaceSpawns();
					collectPickups();
					updateEnemies();
					updateEffectSprites();
					updateItemRaceKart();
					keepPlayerInBounds();
				}
				if (tutorialRun&&countdown==0) {
					 accelerating=true;
					updateItemRaceTutorial();
				}
				updateBackground();
				 if(!tutorialRun) updateLoseSequence();
				break;
			
			case 15:
				if (characterChoiceArmed) {
					// confirmBlinkTick cycles through 0..60: the step to 61 wraps to 0, giving a period of 61
					// passes.
					confirmBlinkTick++;
					if (confirmBlinkTick >60) {
						confirmBlinkTick = 0;
					}
				}
				break;
			case 16:
			case 17:
				// selectBobOffset flips between 0 and 1 every second pass.
				selectBobStep++;
				if (selectBobStep % 2 == 0) {
					selectBobStep = 0;
					if (selectBobOffset == 0) {
						selectBobOffset = 1;

					} else {

						selectBobOffset = 0;
					}
				}
				break;
				
			case 20:
				  midlet.showSubScreen();
					  int num;

					   if (!speedRace) {
		        		num = GameTextTables.itemRacePlayerAnimPaths.length;
		        		for (int m = 0; m < num; m++) {
		        			itemRacePlayerAnims[m] = FrameDataLoader.load(GameTextTables.itemRacePlayerAnimPaths[m]);
						}
		        	}else{
		        		num = GameTextTables.speedRacePlayerAnimPaths.length;
		        		for (int m = 0; m < num; m++) {
		        			speedRacePlayerAnims[m] = FrameDataLoader.load(GameTextTables.speedRacePlayerAnimPaths[m]);
						}
					}
		        	// Players must exist before loadSave, which writes into players[0..3].
		        	for (int i = 0; i < 4; i++) {
						initPlayer(i);
					}
		        	saveFound =loadSave();
		        	if (!speedRace) {
			        	if (saveFound) {
			        		panelSlideY=0;
			        		loadHudImage(characterIndex);
			        		for (int h = 0; h < 4; h++) {
				        		// statCaps80 forces four stats of every player to 80 after a save
				        		// is loaded.
				        		if (statCaps80) {
				        			players[h].velocityX=80;
				        			players[h].clipHeight=80;
				        			players[h].offsetX=80;
				        			players[h].clipWidth=80;
				        		}
							}
						} else {
							// With no save, play starts with 200 coins.
							money = 200;
							hasSavedGame=false;
							panelSlideY=0;
						}		        		
		        		loadImages();
					}else{
			        	if (saveFound) {
			        		panelSlideY=0;
			        		loadHudImage(characterIndex);
			        		for (int h = 0; h < 4; h++) {
				        		if (statCaps80) {
				        			players[h].velocityX=80;
				        			players[h].clipHeight=80;
				        			players[h].offsetX=80;
				        			players[h].clipWidth=80;
				        		}
							}
						} else {
							money = 200;
							hasSavedGame=false;
							panelSlideY=0;
						}	
			        	loadImages();
						
					}
		        	

		        	midlet.hideSubScreen();
		        	if(hasSavedGame){
		        		state=16;
		        	}else{
		        		state=15;
		        	}
				break;
				case 19:
					frameCount++;
					if (frameCount % 10 == 0) {
						resultRowsShown++;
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
	 * Each effect goes into effectSprites with totalTime equal to its case number. Cases 0, 5 and 8 add
	 * nothing.
	 */
	private void spawnEffect(int i) {
		SpriteAnimator effect;
		switch (i) {
		case 0:

			break;
		case 1:
			effect = new SpriteAnimator(effectAnim);
			effect.setSequence(0);
			effect.totalTime = 1;
			effect.depthBand = 0;
			shieldUp = true;
			messageX = 0;
			message = "\u54c8\u54c8\uff0c\u4f60\u6253\u4e0d\u5230\u6211^0^";
			effect.paused = true;
			effectSprites.addElement(effect);
			break;

		case 6:
			effect = new SpriteAnimator(effectAnim);
			effect.setSequence(12);

			effect.totalTime = 6; 

			effect.screenX = players[kartIndex].screenX;
			effect.screenY = players[kartIndex].screenY;

			effect.paused = true;
			effectSprites.addElement(effect);
			break;
		
		
		case 3:
			effect = new SpriteAnimator(effectAnim);
			effect.screenX = players[kartIndex].screenX;
			effect.screenY = players[kartIndex].screenY;
			effect.setSequence(4);
			effect.totalTime = 3;
			effect.paused = true;
			effectSprites.addElement(effect);
			break;

		case 4:
			effect = new SpriteAnimator(effectAnim);
			effect.setSequence(14);

			// With enemies present, the effect sits on the first enemy, raised by its hitY.
			// Otherwise it uses the fixed position 90/88.
			if (enemies.size() != 0) {
				effect.screenY = ((SpriteAnimator) enemies.firstElement()).screenY;
				effect.screenX = ((SpriteAnimator) enemies.firstElement()).screenX
						+ ((SpriteAnimator) enemies.firstElement()).hitY;
			} else {
				effect.screenY = 90;
				effect.screenX = 88;
			}
			effect.paused = true;
			effect.totalTime = 4;
			effectSprites.addElement(effect);
			break;
			
		case 7:
			effect = new SpriteAnimator(effectAnim);
			effect.setSequence(20);
			if (enemies.size() != 0) {
				// Each iteration overwrites the position, so the effect ends up on the last enemy,
				// 40 layers lower.
				for (int j = 0; j < enemies.size(); j++) {
					SpriteAnimator t = (SpriteAnimator) enemies.elementAt(j);
					effect.screenX = t.screenX;
					effect.screenY = t.screenY - 40;
				}

			}
			effect.paused = true;
			effect.totalTime = 7;
			effectSprites.addElement(effect);
			break;
		case 8:

			break;
		case 9:
			effect = new SpriteAnimator(effectAnim);
			effect.setSequence(13);

			effect.screenX = players[kartIndex].screenX;
			effect.screenY = players[kartIndex].screenY;
			effect.totalTime = 9;
			effect.accelX = 10;
			effect.paused = true;
			effectSprites.addElement(effect);
			break;
		case 2:
			// Three copies share one position and differ only in kind, 1 to 3.
			this.stormGunShots = 9;
			effect = new SpriteAnimator (effectAnim);
			effect.paused =true;
			effect.setSequence(7); 
			effect.totalTime=2;
			effect.screenX = players[kartIndex].screenX;
			effect.screenY=  players[kartIndex].screenY;
			effect.kind=1;
			effectSprites.addElement(effect);
			
			effect = new SpriteAnimator (effectAnim);
			effect.paused =true;
			effect.setSequence(7);
			effect.totalTime=2;
			effect.screenX = players[kartIndex].screenX;
			effect.screenY=  players[kartIndex].screenY;
			effect.kind=2;
			effectSprites.addElement(effect);
			
			effect = new SpriteAnimator (effectAnim);
			effect.paused =true;
			effect.setSequence(7);
			effect.totalTime=2;
			effect.screenX = players[kartIndex].screenX;
			effect.screenY=  players[kartIndex].screenY;
			effect.kind=3;
			effectSprites.addElement(effect);
			break;
		case 10:
			effect = new SpriteAnimator (effectAnim);
			// When both flags are set, sequence 17 wins because it is set last. With neither set,
			// no sequence is chosen here.
			if (raceLost) {
				effect.setSequence(18);
			}
			if (raceWon) {
				effect.setSequence(17);}
			effect.screenX = players[kartIndex].screenX;
			effect.screenY= players[kartIndex].screenY-40;
			effect.paused = true;
			effect.totalTime=10;
			effectSprites.addElement(effect);
			break;
		case 11:
			effect = new SpriteAnimator(effectAnim);
			effect.setSequence(14);
			effect.screenX = players[kartIndex].screenX;
			effect.screenY = players[kartIndex].screenY;
			effect.paused = true;
			effect.totalTime = 11;
			effectSprites.addElement(effect);

		// Case 11 falls through to here and adds no second effect.
		case 5:
			break;
		}
	}
    
	/**
	 * village indexes itemNames. heldItems keeps at most two tips: at size 2 the oldest is dropped
	 * first, so the size stays 2. heldItems must already be allocated (state 1).
	 */
	private static void addHeldItem(int village) {
		Powerup item = new Powerup();

		item.kind = village;
		messageX = 0;
		message = itemNames[village];
		if (heldItems.size() == 2) {
			heldItems.removeElementAt(0);
		}
		heldItems.addElement(item);
	}

    
	/**
	 * i picks one of three styles (0, 1, 2); any other value draws nothing. The glyph is drawn
	 * left of spriteX by its own width (9, 5 or 8), and the number starts at spriteX, raised by
	 * 50, 10 or 30 plus xOffset.
	 */
	private void drawDamageNumber(Graphics g, int i, int num, int spriteX, int y,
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
	 * Buying costs 2500 coins and takes two calls. With kartBuyIdle true, the first call only clears
	 * it. The next call deducts the coins, sets frameDone and re-arms kartBuyIdle. For example, 3000
	 * coins become 500. Without enough coins it returns early and leaves kartBuyIdle unchanged. When
	 * without hasSavedGame, kartBuyIdle is cleared, so the next eligible call buys at once.
	 */
	private void tryBuyKart() {
		if(hasSavedGame){
		        if(!players[kartIndex].frameDone){	        	
		        	
		        	   if (money < 2500) {
		                	affordable=false;
		                   return;
		              }
		        	
		        		if(!kartBuyIdle){
				        	money -= 2500;
				        	players[kartIndex].frameDone=true;
				        	kartBuyIdle = true;	
		        	}else	kartBuyIdle = false;
		        		
		        }
		}else{ kartBuyIdle = false;} 
	}


  private boolean lockedNoticeShown;
  private boolean inputLatch;
  /**
   * Starts at -70 so the first hit text begins off the right edge.
   */
  private int hitTextScrollX = -70;
  private int introScrollY;
  private int hitEnemyType;
  private boolean comboTriggered;
  private int turboIconBob;

  private Image[] raceHudImages = new Image[GameTextTables.speedRaceHudPaths.length];
  private Image[] bgImages = new Image[GameTextTables.itemRaceHudPaths.length];

  /**
   * Bottom HUD for a battle: gauges in the speed race, otherwise the board and combo flash, then icons,
   * the coin total and item slots.
   */
  private void drawBottomHud(Graphics gp)
  {
    // The clip starts at y=272 and runs past the 320-pixel screen, so everything here stays inside
    // the bottom 48-pixel strip until the clip is reset.
    gp.setClip(0, 272, 240, 320);

    if (speedRace) {
      // Gauge levels run 0 to 32. The clip top is 304 minus the level, so 0 draws nothing and 32
      // opens the clip from y=272 to 304.
      gp.drawImage(this.raceHudImages[2], 0, 270, 0);

      // each gauge image is revealed from the bottom up by its fill level
      gp.setClip(28, 304 - this.gaugeA, 12, this.gaugeA);
      gp.drawImage(this.raceHudImages[3], 28, 275, 0);

      gp.setClip(45, 304 - this.gaugeC, 12, this.gaugeC);
      gp.drawImage(this.raceHudImages[4], 45, 275, 0);

      gp.setClip(62, 304 - this.gaugeB, 12, this.gaugeB);
      gp.drawImage(this.raceHudImages[5], 62, 275, 0);

      // Restored to the full screen so the glow frames, one of which sits one pixel up and left,
      // are not cut off.
      gp.setClip(0, 0, 240, 320);

      // A gauge at exactly 32 blinks by alternating two glow frames on even and odd frameCount.
      if (this.gaugeA == 32) {
        if (frameCount % 2 == 0)
          gp.drawImage(this.raceHudImages[6], 27, 275, 0);
        else {
          gp.drawImage(this.raceHudImages[7], 26, 274, 0);
        }
      }
      if (this.gaugeC == 32) {
        if (frameCount % 2 == 0)
          gp.drawImage(this.raceHudImages[6], 45, 275, 0);
        else {
          gp.drawImage(this.raceHudImages[7], 44, 274, 0);
        }
      }
      if (this.gaugeB == 32) {
        if (frameCount % 2 == 0)
          gp.drawImage(this.raceHudImages[6], 62, 275, 0);
        else {
          gp.drawImage(this.raceHudImages[7], 61, 274, 0);
        }
      }
    }
    else {
      gp.drawImage(this.boardImage, 0, 272, 0);
      if (this.comboTriggered) {
        if (frameCount % 2 == 0)
          gp.drawImage(this.bgImages[2], 140, 282, 0);
        else {
          gp.drawImage(this.bgImages[3], 139, 281, 0);
        }
        // Cleared right after drawing, so the combo flash shows for one frame per trigger.
        this.comboTriggered = false;
      }
    }

    if (turboLevel > 0) {
      if (turboLevel == 1) {
        // Icons are right-aligned at x=185 by subtracting the rect width. Phase 1 uses rect 6;
        // phases 2 and 3 use rect 7.
        drawClipped(gp, this.speedTierImage, 185 - speedGaugeRects[6][2], 301, speedGaugeRects[6][0], speedGaugeRects[6][1], speedGaugeRects[6][2], speedGaugeRects[6][3]);
      }

      if (turboLevel == 2) {
        drawClipped(gp, this.speedTierImage, 185 - speedGaugeRects[7][2], 301, speedGaugeRects[7][0], speedGaugeRects[7][1], speedGaugeRects[7][2], speedGaugeRects[7][3]);
      }

      if (turboLevel == 3) {
        drawClipped(gp, this.speedTierImage, 185 - speedGaugeRects[7][2], 301, speedGaugeRects[7][0], speedGaugeRects[7][1], speedGaugeRects[7][2], speedGaugeRects[7][3]);

        // Phase 3 adds a second copy raised by turboIconBob, which cycles 0, 1, 2, 3, so the copy
        // bobs upward.
        drawClipped(gp, this.speedTierImage, 185 - speedGaugeRects[7][2], 301 - this.turboIconBob, speedGaugeRects[7][0], speedGaugeRects[7][1], speedGaugeRects[7][2], speedGaugeRects[7][3]);

        this.turboIconBob += 1;
        if (this.turboIconBob > 3)
          this.turboIconBob = 0;
      }
    }
    else {
      // The current player's maxX must be a valid row of speedGaugeRects. It picks the icon when no
      // attack phase is active.
      drawClipped(gp, this.speedTierImage, 185 - speedGaugeRects[players[kartIndex].maxX][2], 301, speedGaugeRects[players[kartIndex].maxX][0], speedGaugeRects[players[kartIndex].maxX][1], speedGaugeRects[players[kartIndex].maxX][2], speedGaugeRects[players[kartIndex].maxX][3]);
    }

    drawNumberLarge(gp, kartSpeed, 188, 305, 3, this.digitsImage, false);
    if (players[kartIndex] != null) {
      drawNumberLarge(gp, players[kartIndex].maxX, 220, 295, 1, this.bigDigitsImage, true);
    }

    if ((this.collected.size() != 0) && (!speedRace)) {
      // Only the first three entries are drawn, at x 140, 155 and 175. elapsed 1 to 4 selects rect
      // 0 to 3, and any other value draws nothing for that slot.
      for (int i = 0; i < this.collected.size(); i++) {
        SpriteAnimator sp = (SpriteAnimator)this.collected.elementAt(i);

        if (i == 0) {
          if (sp.elapsed == 1) {
            drawClipped(gp, this.itemImage, 140, 282, pickupIconRects[0][0], pickupIconRects[0][1], pickupIconRects[0][2], pickupIconRects[0][3]);
          }
          else if (sp.elapsed == 2) {
            drawClipped(gp, this.itemImage, 140, 282, pickupIconRects[1][0], pickupIconRects[1][1], pickupIconRects[1][2], pickupIconRects[1][3]);
          }
          else if (sp.elapsed == 3) {
            drawClipped(gp, this.itemImage, 140, 282, pickupIconRects[2][0], pickupIconRects[2][1], pickupIconRects[2][2], pickupIconRects[2][3]);
          }
          else if (sp.elapsed == 4) {
            drawClipped(gp, this.itemImage, 140, 282, pickupIconRects[3][0], pickupIconRects[3][1], pickupIconRects[3][2], pickupIconRects[3][3]);
          }
        }
        else if (i == 1) {
          if (sp.elapsed == 1) {
            drawClipped(gp, this.itemImage, 155, 282, pickupIconRects[0][0], pickupIconRects[0][1], pickupIconRects[0][2], pickupIconRects[0][3]);
          }
          else if (sp.elapsed == 2) {
            drawClipped(gp, this.itemImage, 155, 282, pickupIconRects[1][0], pickupIconRects[1][1], pickupIconRects[1][2], pickupIconRects[1][3]);
          }
          else if (sp.elapsed == 3) {
            drawClipped(gp, this.itemImage, 155, 282, pickupIconRects[2][0], pickupIconRects[2][1], pickupIconRects[2][2], pickupIconRects[2][3]);
          }
          else if (sp.elapsed == 4) {
            drawClipped(gp, this.itemImage, 155, 282, pickupIconRects[3][0], pickupIconRects[3][1], pickupIconRects[3][2], pickupIconRects[3][3]);
          }
        }
        else if (i == 2) {
          if (sp.elapsed == 1) {
            drawClipped(gp, this.itemImage, 175, 282, pickupIconRects[0][0], pickupIconRects[0][1], pickupIconRects[0][2], pickupIconRects[0][3]);
          }
          else if (sp.elapsed == 2) {
            drawClipped(gp, this.itemImage, 175, 282, pickupIconRects[1][0], pickupIconRects[1][1], pickupIconRects[1][2], pickupIconRects[1][3]);
          }
          else if (sp.elapsed == 3) {
            drawClipped(gp, this.itemImage, 175, 282, pickupIconRects[2][0], pickupIconRects[2][1], pickupIconRects[2][2], pickupIconRects[2][3]);
          }
          else if (sp.elapsed == 4) {
            drawClipped(gp, this.itemImage, 175, 282, pickupIconRects[3][0], pickupIconRects[3][1], pickupIconRects[3][2], pickupIconRects[3][3]);
          }
        }
      }
    }

    if ((heldItems.size() != 0) && (!speedRace)) {
      for (int i = 0; i < heldItems.size(); i++) {
        Powerup po = (Powerup)heldItems.elementAt(i);

        // Only two slots fit, 29 px apart at x=45 and 74. kind selects the row of heldItemIconRects.
        if (i < 2) {
          drawClipped(gp, this.itemSlotImage, 45 + i * 29, 293, heldItemIconRects[po.kind][0], heldItemIconRects[po.kind][1], heldItemIconRects[po.kind][2], heldItemIconRects[po.kind][3]);
        }
      }
      return;
    }
  }

  /**
   * Advances and draws the floating markers for enemies and the current player, one step per call.
   */
  private void drawDamageNumbers(Graphics gp)
  {
    if (enemies.size() != 0) {
      for (int i = 0; i < enemies.size(); i++) {
        SpriteAnimator sp = (SpriteAnimator)enemies.elementAt(i);

        if (sp.clipX != 0) {
          drawDamageNumber(gp, sp.elapsed, sp.clipX, sp.screenX + sp.hitY - sp.scaleX, sp.screenY, sp.scaleY);
          // scaleY counts frames since the marker appeared. scaleX alternates between two values,
          // so the x position jitters by one pixel. After scaleY passes 15, that is 16 frames, the
          // marker is cleared.
          sp.scaleY += 1;

          if (sp.scaleY % 2 == 0) {
            sp.scaleX += 1;
          }
          else sp.scaleX -= 1;

          // Enemy markers expire only when depthBand is 2. For any other depthBand, scaleY keeps growing and
          // the marker stays drawn.
          if ((sp.scaleY > 15) && (sp.depthBand == 2)) {
            sp.clipX = 0;
            sp.scaleY = 0;
            sp.setSequence(0);
          }
        }
      }
    }
    if (players[kartIndex].hitPoints > 0) {
      if (players[kartIndex].clipX != 0) {
        drawDamageNumber(gp, 0, players[kartIndex].clipX, players[kartIndex].screenX - players[kartIndex].scaleX, players[kartIndex].screenY, players[kartIndex].scaleY);
        players[kartIndex].scaleY += 1;

        if (players[kartIndex].scaleY % 2 == 0) {
          players[kartIndex].scaleX += 1;
        }
        else players[kartIndex].scaleX -= 1;

        if (players[kartIndex].scaleY > 15) {
          players[kartIndex].clipX = 0;
          players[kartIndex].scaleY = 0;
        }

      }

      // The number shares scaleY and scaleX with the arrow above. When both are active the counter
      // advances twice per frame, so both clear after about 8 frames instead of 16.
      if (players[kartIndex].originX != 0) {
        drawNumberLarge(gp, players[kartIndex].originX, players[kartIndex].screenX - players[kartIndex].scaleX, players[kartIndex].screenY - 50 - players[kartIndex].scaleY, 2, this.digitsImage, false);
        players[kartIndex].scaleY += 1;

        if (players[kartIndex].scaleY % 2 == 0) {
          players[kartIndex].scaleX += 1;
        }
        else players[kartIndex].scaleX -= 1;

        if (players[kartIndex].scaleY > 15) {
          players[kartIndex].originX = 0;
          players[kartIndex].scaleY = 0;
        }
      }
    }
  }

  private void drawTrackScreen(Graphics gp) {
    gp.drawImage(this.backdropImage, 0, 0, 0);
    drawClipped(gp, this.titleTextImage, 120 - this.titleTextImage.getWidth() / 2, 8, screenTitleRects[3][0], screenTitleRects[3][1], screenTitleRects[3][2], screenTitleRects[3][3]);
    // unlocked is indexed [mapIndex][difficultyIndex] and must be allocated before this screen draws. A
    // locked slot shows the empty frame instead of the portrait.
    if (!unlocked[mapIndex][difficultyIndex]) {
        gp.drawImage(this.lockedMapImage, 103, 126, 0);
        if (this.lockedNoticeShown)   drawPanel(gp, 9, false);
    } else {
        drawClipped(gp, this.titleImages[9], 97, 114, mapPortraitRects[mapIndex][0], mapPortraitRects[mapIndex][1], mapPortraitRects[mapIndex][2], mapPortraitRects[mapIndex][3]);
    }
    gp.drawImage(this.mapIconImage, 125, 192, 0);

    drawClipped(gp, this.difficultyLabelImage, 138, 211, difficultyLabelRects[difficultyIndex][0], difficultyLabelRects[difficultyIndex][1], difficultyLabelRects[difficultyIndex][2], difficultyLabelRects[difficultyIndex][3]);

    drawClipped(gp, this.mapNameImage, 49, 211, mapNameRects[mapIndex][0], mapNameRects[mapIndex][1], mapNameRects[mapIndex][2], mapNameRects[mapIndex][3]);

    // Before input is latched, panel 8 uses its false variant. Afterward the true variant is drawn
    // only while lockedNoticeShown is false.
    if (!this.inputLatch) {
      drawPanel(gp, 8, false);
    } else if (!this.lockedNoticeShown) {
      drawPanel(gp, 8, true);
    }

    drawClipped(gp, this.bottomBarImage, 30, 320 - this.bottomBarImage.getHeight() - 15, softKeyIconRects[2][0], softKeyIconRects[2][1], softKeyIconRects[2][2], softKeyIconRects[2][3]);

    // The x uses a quarter of the sheet width, so the right button sits 30 px from the edge only
    // when each cell is a quarter of the sheet wide.
    drawClipped(gp, this.bottomBarImage, 240 - this.bottomBarImage.getWidth() / 4 - 30, 320 - this.bottomBarImage.getHeight() - 15, softKeyIconRects[1][0], softKeyIconRects[1][1], softKeyIconRects[1][2], softKeyIconRects[1][3]);
  }

  private void drawKartScreen(Graphics gp)
  {
    gp.drawImage(this.titleImages[0], 0, 0, 0);

    // selectBobStep lifts the upper image while selectBobOffset lowers the lower one, so the two bob apart.
    drawClipped(gp, this.titleImages[1], 120 - characterFigureRects[characterIndex][2] / 2, 88 - this.selectBobStep, characterFigureRects[characterIndex][0], characterFigureRects[characterIndex][1], characterFigureRects[characterIndex][2], characterFigureRects[characterIndex][3]);

    drawClipped(gp, this.titleTextImage, 120 - this.titleTextImage.getWidth() / 2, 8, screenTitleRects[2][0], screenTitleRects[2][1], screenTitleRects[2][2], screenTitleRects[2][3]);

    drawClipped(gp, this.titleImages[2], 120 - characterFigureRects[kartIndex][2] / 2 - 2, 113 + this.selectBobOffset, kartPictureRects[kartIndex][0], kartPictureRects[kartIndex][1], kartPictureRects[kartIndex][2], kartPictureRects[kartIndex][3]);

    drawClipped(gp, this.titleImages[3], 13, 188, statIconRects[0][0], statIconRects[0][1], statIconRects[0][2], statIconRects[0][3]);
    drawClipped(gp, this.titleImages[3], 130, 188, statIconRects[1][0], statIconRects[1][1], statIconRects[1][2], statIconRects[1][3]);
    drawClipped(gp, this.titleImages[3], 13, 223, statIconRects[2][0], statIconRects[2][1], statIconRects[2][2], statIconRects[2][3]);
    drawClipped(gp, this.titleImages[3], 130, 223, statIconRects[3][0], statIconRects[3][1], statIconRects[3][2], statIconRects[3][3]);

    drawKartMoneyAndPrice(gp);
    drawAbilityDots(gp);

    // Panel 1 draws its false variant until input is latched. Afterward the true variant needs
    // both affordable and kartBuyIdle.
    if (!this.inputLatch) {
      drawPanel(gp, 1, false);
    } else if ((this.affordable) && (this.kartBuyIdle)) {
      drawPanel(gp, 1, true);
    }

    // Panels drawn later cover earlier ones. Panel 5 shows with hasSavedGame and the current player
    // is not finished, panel 4 when without hasSavedGame, and both only while kartBuyIdle is false.
    if (this.inputLatch) {
      if (this.hasSavedGame) {
        if ((!players[kartIndex].frameDone) && (!this.kartBuyIdle))
          drawPanel(gp, 5, false);
      }
      else if (!this.kartBuyIdle) {
        drawPanel(gp, 4, false);
      }
    }
    if (this.inputLatch) {
      if (!this.affordable) {
        drawPanel(gp, 3, false);
      }
    }

    drawSoftKeyLabel(gp, 0, 2);
    drawSoftKeyLabel(gp, 1, 1);

    drawBottomBanner(gp, 0, 0);
    drawBottomBanner(gp, 2, 2);
    drawBottomBanner(gp, 1, 3);
  }

  private void drawCharacterScreen(Graphics gp) {
    gp.drawImage(this.titleImages[0], 0, 0, 0);

    drawClipped(gp, this.titleImages[1], 120 - characterFigureRects[characterIndex][2] / 2, 88, characterFigureRects[characterIndex][0], characterFigureRects[characterIndex][1], characterFigureRects[characterIndex][2], characterFigureRects[characterIndex][3]);

    drawClipped(gp, this.titleTextImage, 120 - this.titleTextImage.getWidth() / 2, 8, screenTitleRects[1][0], screenTitleRects[1][1], screenTitleRects[1][2], screenTitleRects[1][3]);

    gp.drawImage(this.titleImages[5], 20, 180, 0);
    gp.drawImage(this.titleImages[6], 153, 180, 0);

    drawClipped(gp, this.titleImages[8], 20, 206, characterNameRects[characterIndex][0], characterNameRects[characterIndex][1], characterNameRects[characterIndex][2], characterNameRects[characterIndex][3]);

    drawClipped(gp, this.titleImages[3], 178, 200, statIconRects[characterIndex][0], statIconRects[characterIndex][1], statIconRects[characterIndex][2], statIconRects[characterIndex][3]);

    drawClipped(gp, this.titleImages[7], 153, 228, favouriteStatNameRects[characterIndex][0], favouriteStatNameRects[characterIndex][1], favouriteStatNameRects[characterIndex][2], favouriteStatNameRects[characterIndex][3]);

    drawSoftKeyLabel(gp, 0, 2);
    drawSoftKeyLabel(gp, 1, 1);

    drawBottomBanner(gp, 0, 0);
    drawBottomBanner(gp, 2, 2);
    drawBottomBanner(gp, 1, 3);
    if (!this.inputLatch) {
      drawPanel(gp, 0, false);
      return;
    }
    if (this.characterChoiceArmed) {
      drawPanel(gp, 12, false);
      // The hero frame shows for 10 of every 30 confirmBlinkTick steps. confirmBlinkTick is a byte, and if it goes
      // negative the remainder is negative and the frame stays hidden.
      if (this.confirmBlinkTick % 30 >= 20) {
        this.confirmBlinkSprite.drawFrame(gp, this.effectSheetImage, 120, 88, false);
        return;
      }
    }
    else
      drawPanel(gp, 0, true);
  }

  private void drawIntro(Graphics gp)
  {
    gp.setClip(0, 0, 240, 320);
    gp.setColor(0);
    gp.fillRect(0, 0, 240, 320);
    gp.drawImage(this.introBackImage, 0, 0, 0);

    // introScrollY is the intro scroll counter. The cloud slides down 10 px per frame from fully above
    // the screen until its top reaches y=0.
    if (this.introScrollY < this.introDropImage.getHeight())
      gp.drawImage(this.introDropImage, 48, -this.introDropImage.getHeight() + this.introScrollY, 0);
    else {
      gp.drawImage(this.introDropImage, 48, 0, 0);
    }

    this.introScrollY += 10;
    if (this.introScrollY == this.introDropImage.getHeight() + 1) {
      // Drawn only on the single frame where introScrollY equals the cloud height plus one.
      gp.drawImage(this.introFlashImage, 18, 0, 0);
    }

    // blink the prompt while scrolling, then keep it shown
    if ((this.introScrollY > 70) && (this.introScrollY / 10 % 4 == 0) && (this.introScrollY < 200))
    {
      // Between 71 and 199 the prompt shows only when introScrollY/10 is a multiple of 4, for example at
      // 80, 120 and 160. At exactly 200 neither test holds, and from 210 on it stays visible.
      gp.drawImage(this.introPromptImage, 50, 320 - 2 * this.introPromptImage.getHeight(), 0);
    }
    if (this.introScrollY > 200)
      gp.drawImage(this.introPromptImage, 50, 320 - 2 * this.introPromptImage.getHeight(), 0);
  }

  private static void drawTutorialTip(Graphics gp, int step) {
    // Anchor 3 is HCENTER|VCENTER, so the box is centred on 120,160, the middle of the 240x320
    // screen.
    gp.drawImage(tutorialBoxImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
    // Face 0, style 1 and size 8 select the system face, bold, small.
    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    gp.setFont(font);
    gp.setColor(0);
     if (!speedRace) {
         // Each step reads two consecutive entries, so step + 1 must still be inside the table.
         gp.drawString(GameTextTables.battleTips[step], 20, 145, 0);
         gp.drawString(GameTextTables.battleTips[step + 1], 20, 145 + font.getHeight(), 0);
     } else {
         // raceTipId 12 uses the normal-mode battle tips. Up to 3, the first line is built from
         // the step number itself and only one note line is read.
         if (raceTipId != 12) {
           if (raceTipId <= 3) {
             gp.drawString(step + "管能力满的", 20, 145, 0);
             gp.drawString(GameTextTables.speedRaceTips[step], 20, 145 + font.getHeight(), 0);
           } else {
             gp.drawString(GameTextTables.speedRaceTips[step], 20, 145, 0);
             gp.drawString(GameTextTables.speedRaceTips[step + 1], 20, 145 + font.getHeight(), 0);
           }
         } else {
           gp.drawString(GameTextTables.battleTips[step], 20, 145, 0);
           gp.drawString(GameTextTables.battleTips[step + 1], 20, 145 + font.getHeight(), 0);
         }
     }
    dialogBox.drawFrame(gp, buttonImage, 164, 173, false);
  }

  /**
   * Scrolls up to three text lines right to left, nulling each once it is fully past the left
   * edge.
   */
  private void drawScrollingText(Graphics gp)
  {
    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    gp.setFont(font);
    gp.setColor(0);
    if (message != null)
    {
      messageX += 4;
      gp.drawString(message, 240 - messageX, 20, 0);
      try {
        // Any exception from the icon draw, such as an characterIndex outside speakerIconRects, is caught
        // so the text still scrolls and gets cleared.
        drawClipped(gp, this.speakerIconsImage, 240 - messageX - this.speakerIconsImage.getWidth() / 4, 20, speakerIconRects[characterIndex][0], speakerIconRects[characterIndex][1], speakerIconRects[characterIndex][2], speakerIconRects[characterIndex][3]);
      }
      catch (Exception e) {
        System.out.println("RoleDialog");
      }
      // The message is cleared only once its left end passes x=0, and every character is sized as
      // wide as '中'. A 10-character message with 12-px glyphs needs messageX above 360, which
      // takes 91 frames at 4 px.
      if (messageX > 240 + message.length() * font.charWidth('中'))
      {
        messageX = 0;
        message = null;
      }
    }
    if (nameText != null) {
      nameTextX += 3;
      gp.drawString(nameText, 240 - nameTextX, 40, 0);
      if (nameTextX > 240 + nameText.length() * font.charWidth('中'))
      {
        nameText = null;
        // Reset to -70 rather than 0, so the next name starts off the right edge and enters after
        // about 24 frames at 3 px.
        nameTextX = -70;
        return;
      }
    }
    else if (this.hitSubText != null) {
      this.hitTextScrollX += randomInt(3, 5);
      gp.drawString(this.hitSubText, 240 - this.hitTextScrollX, 40, 0);
      try
      {
        // hitEnemyType - 1 picks the icon row, so hitEnemyType must be at least 1. An out-of-range row is
        // dropped by the empty catch and only the text is drawn.
        drawClipped(gp, this.speakerIconsImage, 240 - this.hitTextScrollX - this.speakerIconsImage.getWidth() / 4, 40, speakerIconRects[(this.hitEnemyType - 1)][0], speakerIconRects[(this.hitEnemyType - 1)][1], speakerIconRects[(this.hitEnemyType - 1)][2], speakerIconRects[(this.hitEnemyType - 1)][3]);
      }
      catch (Exception e)
      {
      }

      if (this.hitTextScrollX > 240 + this.hitSubText.length() * font.charWidth('中'))
      {
        this.hitSubText = null;
        this.hitTextScrollX = -70;
      }
    }
  }

  private void drawResultScreen(Graphics gp) {
    gp.drawImage(this.resultBackImage, 0, 0, 0);

    drawClipped(gp, this.titleTextImage, 120 - this.titleTextImage.getWidth() / 2, 8, screenTitleRects[5][0], screenTitleRects[5][1], screenTitleRects[5][2], screenTitleRects[5][3]);
    if (!speedRace) {
        // Rows appear one per resultRowsShown step from 2 to 7. The speed race swaps what the first three
        // rows show.
        if (this.resultRowsShown >= 2) {
          drawClipped(gp, this.resultLabelsImage, 15, 35, resultLabelRects[0][0], resultLabelRects[0][1], resultLabelRects[0][2], resultLabelRects[0][3]);

          drawNumberLarge(gp, timeLimitMinutes, 170, 35, 1, this.digitsImage, false);

          drawClipped(gp, this.digitsImage, 180, 35, 90, 0, 9, 12);

          drawNumberLarge(gp, timeLimitSeconds, 192, 35, 2, this.digitsImage, false);
        }

        if (this.resultRowsShown >= 3) {
          drawClipped(gp, this.resultLabelsImage, 15, 65, resultLabelRects[1][0], resultLabelRects[1][1], resultLabelRects[1][2], resultLabelRects[1][3]);

          drawNumberLarge(gp, players[kartIndex].hitPoints, 183, 65, 3, this.digitsImage, false);
        }

        if (this.resultRowsShown >= 4) {
          drawClipped(gp, this.resultLabelsImage, 15, 100, resultLabelRects[2][0], resultLabelRects[2][1], resultLabelRects[2][2], resultLabelRects[2][3]);

          drawNumberLarge(gp, enemiesDefeated, 192, 100, 2, this.digitsImage, false);
        }

        if (this.resultRowsShown >= 5) {
          drawClipped(gp, this.resultLabelsImage, 15, 135, resultLabelRects[3][0], resultLabelRects[3][1], resultLabelRects[3][2], resultLabelRects[3][3]);

          drawNumberLarge(gp, difficultyIndex + 1, 200, 135, 1, this.digitsImage, false);
        }

        if (this.resultRowsShown >= 6) {
          drawClipped(gp, this.resultLabelsImage, 15, 190, resultLabelRects[4][0], resultLabelRects[4][1], resultLabelRects[4][2], resultLabelRects[4][3]);

          drawNumberLarge(gp, computeScore(), 160, 190, 5, this.digitsImage, false);
        }

        if (this.resultRowsShown >= 7) {
          drawClipped(gp, this.resultLabelsImage, 43, 245, resultLabelRects[5][0], resultLabelRects[5][1], resultLabelRects[5][2], resultLabelRects[5][3]);

          drawNumberLarge(gp, money, 160, 245, 5, this.digitsImage, false);
        }
    } else {
        if (this.resultRowsShown >= 2) {
          drawClipped(gp, this.resultLabelsImage, 15, 35, resultLabelRects[1][0], resultLabelRects[1][1], resultLabelRects[1][2], resultLabelRects[1][3]);

          drawNumberLarge(gp, raceMinutes, 170, 35, 1, this.digitsImage, false);

          drawClipped(gp, this.digitsImage, 180, 35, 90, 0, 9, 12);

          drawNumberLarge(gp, raceSeconds, 192, 35, 2, this.digitsImage, false);
        }

        if (this.resultRowsShown >= 3) {
          drawClipped(gp, this.resultLabelsImage, 15, 65, resultLabelRects[0][0], resultLabelRects[0][1], resultLabelRects[0][2], resultLabelRects[0][3]);

          drawNumberLarge(gp, raceRank, 201, 65, 1, this.digitsImage, false);
        }

        if (this.resultRowsShown >= 4) {
          drawClipped(gp, this.resultLabelsImage, 15, 100, resultLabelRects[2][0], resultLabelRects[2][1], resultLabelRects[2][2], resultLabelRects[2][3]);

          drawNumberLarge(gp, ballsCollected, 184, 100, 3, this.digitsImage, false);
        }

        if (this.resultRowsShown >= 5) {
          drawClipped(gp, this.resultLabelsImage, 15, 135, resultLabelRects[3][0], resultLabelRects[3][1], resultLabelRects[3][2], resultLabelRects[3][3]);

          drawNumberLarge(gp, difficultyIndex + 1, 200, 135, 1, this.digitsImage, false);
        }

        if (this.resultRowsShown >= 6) {
          drawClipped(gp, this.resultLabelsImage, 15, 190, resultLabelRects[4][0], resultLabelRects[4][1], resultLabelRects[4][2], resultLabelRects[4][3]);

          drawNumberLarge(gp, computeScore(), 160, 190, 5, this.digitsImage, false);
        }

        if (this.resultRowsShown >= 7) {
          drawClipped(gp, this.resultLabelsImage, 43, 245, resultLabelRects[5][0], resultLabelRects[5][1], resultLabelRects[5][2], resultLabelRects[5][3]);

          drawNumberLarge(gp, money, 160, 245, 5, this.digitsImage, false);
        }
    }
    // Restores the full-screen clip before the hint and panels below.
    gp.setClip(0, 0, 240, 320);

    // The hint shows only before the first row appears, and only when choice2 is set.
    if ((this.resultRowsShown < 2) && (choice2)) {
      gp.drawImage(hintImage, 45, 155, 0);
      drawNumberLarge(gp, dailyScoreBonus, 140, 164, 3, this.digitsImage, false);
    }
    if (mapUnlockedNotice) {
      if (this.resultRowsShown >= 7)
        drawPanel(gp, 10, false);
    }
    else if (this.resultNoticeOpen) {
      drawPanel(gp, 7, true);
    }
    // Panel 7's false variant is drawn whenever resultNoticeOpen is false, even when mapUnlockedNotice is set.
    if (!this.resultNoticeOpen) {
      drawPanel(gp, 7, false);
    }
    drawSoftKeyLabel(gp, 0, 2);
    drawSoftKeyLabel(gp, 1, 1);
  }











    private int menuX;
    private int pauseCursor;


    private boolean confirmPending;
    private boolean clearRecordsArmed;
    private boolean clearRecordsConfirmed;


    private int pageIndex = 1;

    private Image[] hudImages = new Image[3];




    private Image[] robot1Images = new Image[2];
    private Image robot2Image;
    private Image[] robot3Images = new Image[2];



    private int soundToggleIndex;


    /** Draws the selection panel with its four option boxes. */
    private void drawGarageScreen(Graphics graphics) {
        // background image
        graphics.drawImage(titleImages[0], 0, 0, 0);

        // 120 minus half the width centres a piece on the 240-pixel screen. selectBobStep lifts this
        // piece and selectBobOffset lowers the centre plate.
        drawClipped(graphics, titleImages[1],
                120 - GameTextTables.characterFigureRects[characterIndex][2] / 2,
                88 - selectBobStep,
                GameTextTables.characterFigureRects[characterIndex][0], GameTextTables.characterFigureRects[characterIndex][1],
                GameTextTables.characterFigureRects[characterIndex][2], GameTextTables.characterFigureRects[characterIndex][3]);

        drawClipped(graphics, titleTextImage,
                120 - titleTextImage.getWidth() / 2, 8,
                GameTextTables.screenTitleRects[4][0], GameTextTables.screenTitleRects[4][1],
                GameTextTables.screenTitleRects[4][2], GameTextTables.screenTitleRects[4][3]);

        if (paused) {
            graphics.drawImage(badgeImages[2], 104, 146, 0);
        }

        // center plate
        drawClipped(graphics, titleImages[2],
                120 - GameTextTables.characterFigureRects[kartIndex][2] / 2 - 2,
                113 + selectBobOffset,
                GameTextTables.kartPictureRects[kartIndex][0], GameTextTables.kartPictureRects[kartIndex][1],
                GameTextTables.kartPictureRects[kartIndex][2], GameTextTables.kartPictureRects[kartIndex][3]);

        // the four option boxes
        drawClipped(graphics, titleImages[3], 13, 188,
                GameTextTables.statIconRects[0][0], GameTextTables.statIconRects[0][1],
                GameTextTables.statIconRects[0][2], GameTextTables.statIconRects[0][3]);
        // The four boxes form two rows of two, at x 13 and 130 and at y 188 and 223. menuX 0..3
        // picks them in that order.
        drawClipped(graphics, titleImages[3], 130, 188,
                GameTextTables.statIconRects[1][0], GameTextTables.statIconRects[1][1],
                GameTextTables.statIconRects[1][2], GameTextTables.statIconRects[1][3]);
        drawClipped(graphics, titleImages[3], 13, 223,
                GameTextTables.statIconRects[2][0], GameTextTables.statIconRects[2][1],
                GameTextTables.statIconRects[2][2], GameTextTables.statIconRects[2][3]);
        drawClipped(graphics, titleImages[3], 130, 223,
                GameTextTables.statIconRects[3][0], GameTextTables.statIconRects[3][1],
                GameTextTables.statIconRects[3][2], GameTextTables.statIconRects[3][3]);

        drawGarageMoneyAndPrice(graphics);
        drawAbilityDots(graphics);

        graphics.setColor(245, 216, 10); // Yellow
        // frame the selected box and mark the current level in it (two rows of four)
        if (menuX == 0) {
            // The yellow frame is one pixel larger than the box on the left.
            graphics.drawRect(12, 188, 99, 28);
            // The stat divided by 10 is a level. Levels 0..3 mark the top row at 59 + level*12, so
            // 25 gives level 2 at x 83.
            if (players[kartIndex].speedStat / 10 < 4) {
                drawClipped(graphics, titleImages[4],
                        59 + players[kartIndex].speedStat / 10 * 12, 190,
                        GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                        GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
            } else if (players[kartIndex].minX == 0) {
                // Levels from 4 go on the second row at (level - 4)*12. They are drawn only while
                // the level is at most (cap - 10)/10. For example, level 5 needs a cap of at least
                // 60. A minX outside 0..3 draws no second-row mark.
                if (players[kartIndex].speedStat / 10 <= (players[kartIndex].velocityX - 10) / 10) {
                    drawClipped(graphics, titleImages[4],
                            59 + (players[kartIndex].speedStat / 10 - 4) * 12, 203,
                            GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                            GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
                }
            } else if (players[kartIndex].minX == 1) {
                if (players[kartIndex].speedStat / 10 <= (players[kartIndex].velocityX - 10) / 10) {
                    drawClipped(graphics, titleImages[4],
                            59 + (players[kartIndex].speedStat / 10 - 4) * 12, 203,
                            GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                            GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
                }
            } else if (players[kartIndex].minX == 2) {
                if (players[kartIndex].speedStat / 10 <= (players[kartIndex].velocityX - 10) / 10) {
                    drawClipped(graphics, titleImages[4],
                            59 + (players[kartIndex].speedStat / 10 - 4) * 12, 203,
                            GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                            GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
                }
            } else if (players[kartIndex].minX == 3) {
                if (players[kartIndex].speedStat / 10 <= (players[kartIndex].velocityX - 10) / 10) {
                    drawClipped(graphics, titleImages[4],
                            59 + (players[kartIndex].speedStat / 10 - 4) * 12, 203,
                            GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                            GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
                }
            }
        } else if (menuX == 1) {
            // Right column: same rule, with x based on 175 and the cap taken from clipHeight.
            graphics.drawRect(128, 188, 99, 28);
            if (players[kartIndex].sequenceCount / 10 < 4) {
                drawClipped(graphics, titleImages[4],
                        175 + players[kartIndex].sequenceCount / 10 * 12, 190,
                        GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                        GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
            } else if (players[kartIndex].minX == 0) {
                if (players[kartIndex].sequenceCount / 10 <= (players[kartIndex].clipHeight - 10) / 10) {
                    drawClipped(graphics, titleImages[4],
                            175 + (players[kartIndex].sequenceCount / 10 - 4) * 12, 203,
                            GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                            GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
                }
            } else if (players[kartIndex].minX == 1) {
                if (players[kartIndex].sequenceCount / 10 <= (players[kartIndex].clipHeight - 10) / 10) {
                    drawClipped(graphics, titleImages[4],
                            175 + (players[kartIndex].sequenceCount / 10 - 4) * 12, 203,
                            GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                            GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
                }
            } else if (players[kartIndex].minX == 2) {
                if (players[kartIndex].sequenceCount / 10 <= (players[kartIndex].clipHeight - 10) / 10) {
                    drawClipped(graphics, titleImages[4],
                            175 + (players[kartIndex].sequenceCount / 10 - 4) * 12, 203,
                            GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                            GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
                }
            } else if (players[kartIndex].minX == 3) {
                if (players[kartIndex].sequenceCount / 10 <= (players[kartIndex].clipHeight - 10) / 10) {
                    drawClipped(graphics, titleImages[4],
                            175 + (players[kartIndex].sequenceCount / 10 - 4) * 12, 203,
                            GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                            GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
                }
            }
        } else if (menuX == 2) {
            // Lower row: rows sit at y 225 and 238, and the cap comes from clipWidth.
            graphics.drawRect(12, 223, 99, 28);
            if (players[kartIndex].originY / 10 < 4) {
                drawClipped(graphics, titleImages[4],
                        59 + players[kartIndex].originY / 10 * 12, 225,
                        GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                        GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
            } else if (players[kartIndex].minX == 0) {
                if (players[kartIndex].originY / 10 <= (players[kartIndex].clipWidth - 10) / 10) {
                    drawClipped(graphics, titleImages[4],
                            59 + (players[kartIndex].originY / 10 - 4) * 12, 238,
                            GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                            GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
                }
            } else if (players[kartIndex].minX == 1) {
                if (players[kartIndex].originY / 10 <= (players[kartIndex].clipWidth - 10) / 10) {
                    drawClipped(graphics, titleImages[4],
                            59 + (players[kartIndex].originY / 10 - 4) * 12, 238,
                            GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                            GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
                }
            } else if (players[kartIndex].minX == 2) {
                if (players[kartIndex].originY / 10 <= (players[kartIndex].clipWidth - 10) / 10) {
                    drawClipped(graphics, titleImages[4],
                            59 + (players[kartIndex].originY / 10 - 4) * 12, 238,
                            GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                            GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
                }
            } else if (players[kartIndex].minX == 3) {
                if (players[kartIndex].originY / 10 <= (players[kartIndex].clipWidth - 10) / 10) {
                    drawClipped(graphics, titleImages[4],
                            59 + (players[kartIndex].originY / 10 - 4) * 12, 238,
                            GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                            GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
                }
            }
        } else if (menuX == 3) {
            // Lower right: x based on 175, rows at y 225 and 238, cap from offsetX.
            graphics.drawRect(128, 223, 99, 28);
            if (players[kartIndex].repeat / 10 < 4) {
                drawClipped(graphics, titleImages[4],
                        175 + players[kartIndex].repeat / 10 * 12, 225,
                        GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                        GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
            } else if (players[kartIndex].minX == 0) {
                if (players[kartIndex].repeat / 10 <= (players[kartIndex].offsetX - 10) / 10) {
                    drawClipped(graphics, titleImages[4],
                            175 + (players[kartIndex].repeat / 10 - 4) * 12, 238,
                            GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                            GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
                }
            } else if (players[kartIndex].minX == 1) {
                if (players[kartIndex].repeat / 10 <= (players[kartIndex].offsetX - 10) / 10) {
                    drawClipped(graphics, titleImages[4],
                            175 + (players[kartIndex].repeat / 10 - 4) * 12, 238,
                            GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                            GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
                }
            } else if (players[kartIndex].minX == 2) {
                if (players[kartIndex].repeat / 10 <= (players[kartIndex].offsetX - 10) / 10) {
                    drawClipped(graphics, titleImages[4],
                            175 + (players[kartIndex].repeat / 10 - 4) * 12, 238,
                            GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                            GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
                }
            } else if (players[kartIndex].minX == 3) {
                if (players[kartIndex].repeat / 10 <= (players[kartIndex].offsetX - 10) / 10) {
                    drawClipped(graphics, titleImages[4],
                            175 + (players[kartIndex].repeat / 10 - 4) * 12, 238,
                            GameTextTables.statLevelDotRects[2][0], GameTextTables.statLevelDotRects[2][1],
                            GameTextTables.statLevelDotRects[2][2], GameTextTables.statLevelDotRects[2][3]);
                }
            }
        }

        // Panel state overlays
        if (inputLatch == false) {
            // Panel 2 is drawn with false until input is latched. It is drawn with true only when
            // bought, affordable and no confirm is pending.
            drawPanel(graphics, 2, false);
        } else if (bought && affordable && !confirmPending) {
            drawPanel(graphics, 2, true);
        }
        // Panel 6 shows whenever the item is not bought, latched or not.
        if (!bought) {
            drawPanel(graphics, 6, false);
        }
        // Once latched, panel 3 flags an unaffordable item and panel 11 a pending confirm. Both
        // can be drawn in the same frame.
        if (inputLatch) {
            if (!affordable) {
                drawPanel(graphics, 3, false);
            }
            if (confirmPending) {
                drawPanel(graphics, 11, false);
            }
        }

        // bottom bars and banners
        drawSoftKeyLabel(graphics, 0, 2);
        drawSoftKeyLabel(graphics, 1, 1);
        // Banners are drawn after the bars so they land on top of them.
        drawBottomBanner(graphics, 0, 0);
        drawBottomBanner(graphics, 2, 1);
        drawBottomBanner(graphics, 1, 3);
    }

    /**
     * Each call advances raceEndTick by one, so the sequence lasts 60 paints.
     */
    private void drawBanner(Graphics graphics) {
        // Runs while the animation flag is set; it counts raceEndTick up to 60.
        if (raceWon) {

            // raceRank 1..3 rotates which index is drawn in the front slot at (90, 203) and which
            // in the two side slots.
            if (speedRace) {
                graphics.drawImage(imagesB[mapIndex], 70, 240, 0);
                if (raceRank == 1) {
                    drawClipped(graphics, titleImages[1], 90, 203,
                            GameTextTables.characterFigureRects[characterIndex][0], GameTextTables.characterFigureRects[characterIndex][1],
                            GameTextTables.characterFigureRects[characterIndex][2], GameTextTables.characterFigureRects[characterIndex][3]);
                    drawClipped(graphics, titleImages[1], 67, 213,
                            GameTextTables.characterFigureRects[podiumFirst][0], GameTextTables.characterFigureRects[podiumFirst][1],
                            GameTextTables.characterFigureRects[podiumFirst][2], GameTextTables.characterFigureRects[podiumFirst][3]);
                    drawClipped(graphics, titleImages[1], 115, 223,
                            GameTextTables.characterFigureRects[podiumSecond][0], GameTextTables.characterFigureRects[podiumSecond][1],
                            GameTextTables.characterFigureRects[podiumSecond][2], GameTextTables.characterFigureRects[podiumSecond][3]);
                } else if (raceRank == 2) {
                    drawClipped(graphics, titleImages[1], 90, 203,
                            GameTextTables.characterFigureRects[podiumFirst][0], GameTextTables.characterFigureRects[podiumFirst][1],
                            GameTextTables.characterFigureRects[podiumFirst][2], GameTextTables.characterFigureRects[podiumFirst][3]);
                    drawClipped(graphics, titleImages[1], 67, 213,
                            GameTextTables.characterFigureRects[characterIndex][0], GameTextTables.characterFigureRects[characterIndex][1],
                            GameTextTables.characterFigureRects[characterIndex][2], GameTextTables.characterFigureRects[characterIndex][3]);
                    drawClipped(graphics, titleImages[1], 115, 223,
                            GameTextTables.characterFigureRects[podiumSecond][0], GameTextTables.characterFigureRects[podiumSecond][1],
                            GameTextTables.characterFigureRects[podiumSecond][2], GameTextTables.characterFigureRects[podiumSecond][3]);
                } else if (raceRank == 3) {
                    drawClipped(graphics, titleImages[1], 90, 203,
                            GameTextTables.characterFigureRects[podiumFirst][0], GameTextTables.characterFigureRects[podiumFirst][1],
                            GameTextTables.characterFigureRects[podiumFirst][2], GameTextTables.characterFigureRects[podiumFirst][3]);
                    drawClipped(graphics, titleImages[1], 67, 213,
                            GameTextTables.characterFigureRects[podiumSecond][0], GameTextTables.characterFigureRects[podiumSecond][1],
                            GameTextTables.characterFigureRects[podiumSecond][2], GameTextTables.characterFigureRects[podiumSecond][3]);
                    drawClipped(graphics, titleImages[1], 115, 223,
                            GameTextTables.characterFigureRects[characterIndex][0], GameTextTables.characterFigureRects[characterIndex][1],
                            GameTextTables.characterFigureRects[characterIndex][2], GameTextTables.characterFigureRects[characterIndex][3]);
                }
            }

            raceEndTick++;

            // The effect fires once, on tick 10, and only outside the speed race.
            if (speedRace == false && raceEndTick == 10) {
                spawnEffect(10);
            }

            // From tick 26 the image slides down 2 pixels per tick from above the screen. It ends
            // at 120 minus its height on tick 60.
            if (raceEndTick > 25) {
                graphics.drawImage(winBannerImage, 45,
                        -winBannerImage.getHeight() + raceEndTick * 2, 0);
            }

            // Finished animation
            if (raceEndTick == 60) {
                // At tick 60 the run's hit count and message are cleared, the score is added to
                // money, and state becomes 19.
                raceWon = false;
                messageX = 0;
                message = null;
                money += computeScore();
                state = 19;
            }
            System.out.println("Conut=" + raceEndTick);
        }

        // This check sits outside the raceWon block, so the flash keeps drawing whenever
        // raceLost is set and raceEndTick stays above 25.
        if (raceLost && raceEndTick > 25) {
            graphics.drawImage(loseBannerImage, 48,
                    -loseBannerImage.getHeight() + raceEndTick * 2, 0);
        }
    }

    private void drawMenu(Graphics graphics) {

        graphics.drawImage(backdropImage, 0, 0, 0);

        // title
        drawClipped(graphics, titleTextImage,
                120 - titleTextImage.getWidth() / 2, 8,
                GameTextTables.screenTitleRects[0][0], GameTextTables.screenTitleRects[0][1],
                GameTextTables.screenTitleRects[0][2], GameTextTables.screenTitleRects[0][3]);

        // cursor indexes both mainMenuLabelRects and mainMenuIconRects, so both tables need an entry for every
        // cursor value.
        drawClipped(graphics, menuTextImage,
                87, 211,
                GameTextTables.mainMenuLabelRects[cursor][0], GameTextTables.mainMenuLabelRects[cursor][1],
                GameTextTables.mainMenuLabelRects[cursor][2], GameTextTables.mainMenuLabelRects[cursor][3]);
        // Only cursor 3 adds the extra icon, chosen by soundToggleIndex.
        if (cursor == 3) {
            drawClipped(graphics, menuSoundImage,
                    132, 211,
                    GameTextTables.menuSoundIconRects[soundToggleIndex][0], GameTextTables.menuSoundIconRects[soundToggleIndex][1],
                    GameTextTables.menuSoundIconRects[soundToggleIndex][2], GameTextTables.menuSoundIconRects[soundToggleIndex][3]);
        }

        drawClipped(graphics, menuIconImage,
                101, 118,
                GameTextTables.mainMenuIconRects[cursor][0], GameTextTables.mainMenuIconRects[cursor][1],
                GameTextTables.mainMenuIconRects[cursor][2], GameTextTables.mainMenuIconRects[cursor][3]);

        // bottom bar
        drawClipped(graphics, bottomBarImage,
                30, 320 - bottomBarImage.getHeight() - 15,
                GameTextTables.softKeyIconRects[2][0], GameTextTables.softKeyIconRects[2][1],
                GameTextTables.softKeyIconRects[2][2], GameTextTables.softKeyIconRects[2][3]);

        // The right-hand bar offset of a quarter image width implies the bar strip holds four
        // frames side by side.
        if (clearRecordsArmed && !clearRecordsConfirmed) {
            drawClipped(graphics, bottomBarImage,
                    240 - bottomBarImage.getWidth() / 4 - 30, 320 - bottomBarImage.getHeight() - 15,
                    GameTextTables.softKeyIconRects[1][0], GameTextTables.softKeyIconRects[1][1],
                    GameTextTables.softKeyIconRects[1][2], GameTextTables.softKeyIconRects[1][3]);
            drawPanel(graphics, 13, false);
        }
        if (clearRecordsConfirmed && clearRecordsArmed) {
            drawClipped(graphics, bottomBarImage,
                    240 - bottomBarImage.getWidth() / 4 - 30, 320 - bottomBarImage.getHeight() - 15,
                    GameTextTables.softKeyIconRects[1][0], GameTextTables.softKeyIconRects[1][1],
                    GameTextTables.softKeyIconRects[1][2], GameTextTables.softKeyIconRects[1][3]);
            drawPanel(graphics, 14, false);
        }
        // Panel 13 is drawn with true only when neither flag is set. With clearRecordsConfirmed set and
        // clearRecordsArmed clear, no panel is drawn.
        if (clearRecordsConfirmed == false && clearRecordsArmed == false) {
            drawPanel(graphics, 13, true);
        }
    }

    private void drawPlayerKart(Graphics graphics) {
        // A looping unit is not drawn here.
        if (players[kartIndex].active == false) {
            players[kartIndex].drawFrames(graphics,
                    hudImages,
                    players[kartIndex].screenX,
                    players[kartIndex].screenY,
                    false);
        }
    }

    private void drawRobots(Graphics graphics) {
        if (effectSprites.size() == 0) {
            return;
        }
        // The size is read on every pass, so the loop follows the Vector's current length.
        for (int i = 0; i < effectSprites.size(); i++) {
            SpriteAnimator e; // sprite object
            e = ((SpriteAnimator) effectSprites.elementAt(i));
            // totalTime picks the image set. 8 uses the small logo when clipY is 1 and pair B
            // otherwise. 5 uses pair A. Any other value is not drawn.
            if (e.totalTime == 8) {
                if (e.clipY == 1) {
                    e.drawFrame(graphics,
                            robot2Image,
                            e.screenX,
                            e.screenY,
                            false);
                } else {
                    e.drawFrames(graphics,
                            robot3Images,
                            e.screenX,
                            e.screenY,
                            false);
                }
            }
            if (e.totalTime == 5) {
                e.drawFrames(graphics,
                        robot1Images,
                        e.screenX,
                        e.screenY,
                        false);
            }
        }
    }

    private void drawEffectSprites(Graphics graphics) {
        if (effectSprites.size() == 0) {
            return;
        }
        for (int i = 0; i < effectSprites.size(); i++) {
            SpriteAnimator e; // sprite object
            drawEffectSprite(graphics,
                    (e = ((SpriteAnimator) effectSprites.elementAt(i))));
        }
    }

    private void drawSoundPrompt(Graphics graphics) {
        // black screen with a centred image
        graphics.setClip(0, 0, 240, 320);
        // The clip is reset first so the fill covers the whole screen, whatever clip an earlier
        // draw left.
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, 240, 320);
        // Anchor 3 is HCENTER|VCENTER, which centres the image on the 240x320 screen.
        graphics.drawImage(soundPromptImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);

        drawSoftKeyLabel(graphics, 0, 2);
        drawSoftKeyLabel(graphics, 1, 3);
    }

    private void drawRaceMenu(Graphics graphics) {
        graphics.drawImage(pauseMenuImage, 45, 90, 0);

        // The two cursors below sit at x 80 and 160 on row 132 + 17*pauseCursor. Offset 2 gives y
        // 166.
        drawClipped(graphics, pauseSoundImage,
                135, 152,
                GameTextTables.pauseSoundIconRects[soundToggleIndex][0], GameTextTables.pauseSoundIconRects[soundToggleIndex][1],
                GameTextTables.pauseSoundIconRects[soundToggleIndex][2], GameTextTables.pauseSoundIconRects[soundToggleIndex][3]);

        // menu cursor, left side
        starCursor.drawFrame(graphics,
                starImage,
                80,
                132 + 17 * pauseCursor,
                false);

        // menu cursor, right side
        starCursor.drawFrame(graphics,
                starImage,
                160,
                132 + 17 * pauseCursor,
                false);
    }

    // ---------------------------------------------------------------------
    // Drawing Utilities
    // ---------------------------------------------------------------------
    /**
     * Draws the source rectangle (srcX, srcY, w, h) of an image at (destX, destY)
     * by clipping.
     */
    private static void drawClipped(Graphics graphics,
            Image image,
            int destX, int destY,
            int srcX, int srcY,
            int w, int h) {
        // The clip exposes only a w-by-h window at the destination, and the image is shifted so
        // its source corner lands there. For example, srcX 30 and destX 100 draw the image at x
        // 70, so source column 30 falls on screen column 100.
        graphics.setClip(destX, destY, w, h);
        // The clip is reset to the full 240x320 screen afterwards, so any clip the caller had set
        // is lost after each call.
        graphics.drawImage(image,
                destX - srcX,
                destY - srcY,
                0);
        // restore large clip for subsequent draws
        graphics.setClip(0, 0, 240, 320);
    }

    private static void drawNumberLarge(Graphics graphics,
            int value,
            int x, int y,
            int digits,
            Image digitImage,
            boolean useLarge) {
        int[] digitSlots = new int[5];
        int w, h;

        if (useLarge) {
            // Glyph cell is 19x23 in the large strip and 9x12 in the small one. The cell must
            // match the strip in digitImage, or neighbouring glyphs show through.
            w = 19;
            h = 23;
        } else {
            w = 9;
            h = 12;
        }

        // Negative values are drawn as zero rather than producing negative slot offsets.
        if (value < 0) {
            value = 0;
        }

        // The five slots hold the decimal digits of a value up to 99999. For example, 4821 gives
        // 0, 4, 8, 2, 1.
        digitSlots[0] = value / 10000;                              // highest digit
        digitSlots[1] = value % 10000 / 1000;
        digitSlots[2] = value % 10000 % 1000 / 100;
        digitSlots[3] = value % 100000 % 10000 % 1000 % 100 / 10;
        digitSlots[4] = value % 1000000 % 100000 % 10000 % 1000 % 100 % 10;

        for (int i = 0; i < digits; i++) {
            // Only the rightmost `digits` slots are drawn. With digits 3, i runs 0..2 and idx
            // 2..4, so 4821 shows as "821". digits above 5 gives a negative index and throws.
            int idx = i + 5 - digits;
            graphics.setClip(x + i * w, y, w, h);
            // The digit image is one strip of glyphs w pixels apart in 0..9 order. Shifting left
            // by digit*w puts the wanted glyph under the clip. Anchor 20 is TOP|LEFT.
            graphics.drawImage(digitImage,
                    x + i * w - digitSlots[idx] * w,
                    y,
                    20);
            graphics.setClip(0, 0, 240, 320);
        }
    }

    private static void drawNumberSmall(Graphics graphics,
            int value,
            int x, int y,
            int digits,
            Image digitImage,
            boolean useLarge) {
        int[] digitSlots = new int[5];
        int w, h;

        if (useLarge) {
            // Same layout as drawNumberLarge, with 8x10 and 5x7 glyph cells.
            w = 8;
            h = 10;
        } else {
            w = 5;
            h = 7;
        }

        if (value < 0) {
            value = 0;
        }

        digitSlots[0] = value / 10000;                              // highest digit
        digitSlots[1] = value % 10000 / 1000;
        digitSlots[2] = value % 10000 % 1000 / 100;
        digitSlots[3] = value % 100000 % 10000 % 1000 % 100 / 10;
        digitSlots[4] = value % 1000000 % 100000 % 10000 % 1000 % 100 % 10;

        for (int i = 0; i < digits; i++) {
            int idx = i + 5 - digits;
            graphics.setClip(x + i * w, y, w, h);
            graphics.drawImage(digitImage,
                    x + i * w - digitSlots[idx] * w,
                    y,
                    20);
            graphics.setClip(0, 0, 240, 320);
        }
    }

    /** Draws a banner at the bottom: side 0 left, 1 right, 2 centre. */
    private void drawBottomBanner(Graphics graphics, int side, int index) {
        if (side == 0) {
            // The ground strip holds four frames side by side, so its frame width is a quarter of
            // the image. Side values other than 0..2 draw nothing.
            drawClipped(graphics, groundImage,
                    bottomBarImage.getWidth() / 4, 320 - bottomBarImage.getHeight(),
                    GameTextTables.softKeyLabelRects[index][0], GameTextTables.softKeyLabelRects[index][1],
                    GameTextTables.softKeyLabelRects[index][2], GameTextTables.softKeyLabelRects[index][3]);
        } else if (side == 1) {
            drawClipped(graphics, groundImage,
                    240 - bottomBarImage.getWidth() / 4 - groundImage.getWidth() / 4, 320 - bottomBarImage.getHeight(),
                    GameTextTables.softKeyLabelRects[index][0], GameTextTables.softKeyLabelRects[index][1],
                    GameTextTables.softKeyLabelRects[index][2], GameTextTables.softKeyLabelRects[index][3]);
        } else if (side == 2) {
            // 120 minus half a frame width centres the banner on the screen.
            drawClipped(graphics, groundImage,
                    120 - groundImage.getWidth() / 4 / 2, 320 - bottomBarImage.getHeight(),
                    GameTextTables.softKeyLabelRects[index][0], GameTextTables.softKeyLabelRects[index][1],
                    GameTextTables.softKeyLabelRects[index][2], GameTextTables.softKeyLabelRects[index][3]);
        }
    }

    private void updateBackground() {
        // The backdrop only scrolls once kartSpeed exceeds 10.
        if (kartSpeed > 10) {
            if (world.roadCurve > 0) {
                // Horizontal drift is half the scroll delta and vertical a quarter, so the
                // backdrop moves slower than the track. Integer division drops small deltas: 1
                // moves nothing, and 3 moves 1 and 0.
                backX -= world.roadCurve / 2;
                backOffsetY -= world.roadCurve / 4;
            } else if (world.roadCurve < 0) {
                backX += -world.roadCurve / 2;
                backOffsetY += -world.roadCurve / 4;
            }
            // reset the scroll offset when it reaches either edge
            if (backX < -backImage.getWidth() + 40) {
                backX = 0;
            }
            if (backX > backImage.getWidth() - 40) {
                backX = 0;
            }
            System.out.println("Back_Move_x=" + backX);
        }
    }

    /**
     * Offset from the left-side table for the given index, never less than 5.
     */
    private static int damageToPlayer(int highestObstacleAhead, int startObstacle) {
        int computed = 0, clamped = 0;
        if (choice5) {
            // The result is the table value plus startObstacle minus half of repeat, with the
            // layout offset added first when choice5 is set. For example, 40 + 10 - 30/2 = 35. Any
            // result of 5 or less becomes 5.
            if (GameTextTables.playerHitDamageBase[highestObstacleAhead] + startObstacle
                    - ((players[kartIndex].repeat
                            + dailyBonusValue(2, luckyDouble)) / 2) > 5) {
                computed = GameTextTables.playerHitDamageBase[highestObstacleAhead] + startObstacle
                        - ((players[kartIndex].repeat
                                + dailyBonusValue(2, luckyDouble)) / 2);
            } else {
                computed = 5;
            }
        } else {
            if (GameTextTables.playerHitDamageBase[highestObstacleAhead] + startObstacle
                    - (players[kartIndex].repeat / 2) > 5) {
                computed = GameTextTables.playerHitDamageBase[highestObstacleAhead] + startObstacle
                        - (players[kartIndex].repeat / 2);
            } else {
                computed = 5;
            }
        }

        clamped = computed;

        // With checking on, state becomes 22 when pendingTips holds the string "10". Every element
        // must be a String and pendingTips must be non-null here. The returned value is the same
        // either way.
        if (tutorialRun) {
            itemRaceTipId = 10;
            for (int i = 0; i < Game.pendingTips.size(); i++) {
                String answer;
                answer = ((String) pendingTips.elementAt(i));
                if (answer.equals(String.valueOf(itemRaceTipId))) {
                    state = 22;
                }
            }
            return clamped;
        }
        return clamped;
    }

    /**
     * Offset from the right-side table for the given index, never less than 5.
     */
    private static int damageToEnemy(int highestObstacleAhead, int startObstacle) {
        int computed = 0, clamped = 0;
        if (choice3) {
            // The result is the table value plus half of sequenceCount, with the layout offset
            // added first when choice3 is set, minus startObstacle. For example, 20 + 24/2 - 8 =
            // 24. Any result of 5 or less becomes 5.
            if (GameTextTables.enemyHitDamageBase[highestObstacleAhead] + ((players[kartIndex].sequenceCount
                    + dailyBonusValue(0, luckyDouble)) / 2) - startObstacle > 5) {
                computed = GameTextTables.enemyHitDamageBase[highestObstacleAhead] + ((players[kartIndex].sequenceCount
                        + dailyBonusValue(0, luckyDouble)) / 2) - startObstacle;
            } else {
                computed = 5;
            }
        } else {
            if (GameTextTables.enemyHitDamageBase[highestObstacleAhead] + (players[kartIndex].sequenceCount / 2) - startObstacle > 5) {
                computed = GameTextTables.enemyHitDamageBase[highestObstacleAhead] + (players[kartIndex].sequenceCount / 2) - startObstacle;
            } else {
                computed = 5;
            }
        }

        clamped = computed;

        // Same check as damageToPlayer, but it looks for "6" in pendingTips.
        if (Game.tutorialRun) {
            itemRaceTipId = 6;
            for (int i = 0; i < Game.pendingTips.size(); i++) {
                String answer;
                answer = ((String) pendingTips.elementAt(i));
                if (answer.equals(String.valueOf(itemRaceTipId))) {
                    state = 22;
                }
            }
            return clamped;
        }
        return clamped;
    }

    private static int dailyBonusValue(int type, boolean useSecondRow) {
        if (useSecondRow) {
            // Row 1 of dailyBonusTable is used when useSecondRow is set, otherwise row 0. type selects
            // the column.
            return dailyBonusTable[1][type];
        }
        return dailyBonusTable[0][type];
    }

    /**
     * Keeps the first line and fits the others into 225 pixels, either with the
     * font-aware splitter or by cutting each long line once.
     */
    private String[] wrapLines(String[] lines) {
        // The widest expected glyph sets the cut length, so a cut line fits in 225 pixels. A
        // charWidth of 12 gives 18 characters. A zero width would divide by zero.
        int maxCharsPerLine = 225 / font.charWidth('\u4e2d');
        Vector wrapped = new Vector();
        // lines must hold at least one entry. The first is kept as is and never wrapped.
        wrapped.addElement(lines[0]); // title kept

        for (int i = 1; i < lines.length; i++) {
            // A non-zero pageIndex uses the font-aware splitter with '^' as its separator
            // argument. Page 0 uses the plain character cut below.
            if (pageIndex != 0) {
                String[] parts;
                parts = splitText(lines[i], font, 225, '^');
                for (int k = 0; k < parts.length; k++) {
                    wrapped.addElement(parts[k]);
                }
            } else if (lines[i].length() > maxCharsPerLine) {
                String part1 = lines[i].substring(0, maxCharsPerLine);
                String part2 = lines[i].substring(maxCharsPerLine, lines[i].length());
                wrapped.addElement(part1);
                wrapped.addElement(part2);
            } else {
                wrapped.addElement(lines[i]);
            }
        }

        String[] arr = new String[wrapped.size()];

        wrapped.copyInto(arr);

        return arr;
    }

    private Image[] racerImagesA = new Image[GameTextTables.itemRaceNpcPathsA.length];
    private Image[] racerImagesB = new Image[GameTextTables.itemRaceNpcPathsB.length];
    private Image[] racerImagesC = new Image[GameTextTables.itemRaceNpcPathsC.length];
    private Image[] racerImagesD = new Image[GameTextTables.itemRaceNpcPathsD.length];
    private FrameDataLoader[] rivalAnims = new FrameDataLoader[GameTextTables.speedRaceNpcAnimPaths.length];
    private FrameDataLoader ziAnim;
    private FrameDataLoader[] robotAnims = new FrameDataLoader[3];

    /**
     * Spawns a normal-mode enemy of the given type, 0..3. enemyAnims is loaded only when
     * loadImages runs with speedRace false, so this must not run in the speed race. totalTime becomes
     * type + 1, which gives the 1..4 codes that spawnEnemyDrop and scheduleRaceSpawns test.
     */
    private void spawnEnemy(int type) {
        SpriteAnimator sprite = new SpriteAnimator(this.enemyAnims[type]);
        sprite.elapsed = 1;
        switch(type) {
            case 0:
                sprite.images = this.racerImagesA;
                break;
            case 1:
                sprite.images = this.racerImagesB;
                break;
            case 2:
                sprite.images = this.racerImagesC;
                break;
            case 3:
                sprite.images = this.racerImagesD;
        }

        sprite.totalTime = type + 1;
        sprite.clipY = randomInt(6, 15);
        sprite.trackPos = 160;
        // The five difficultyIndex levels raise sequenceCount by 5 per step and repeat by 2 or 3 per
        // step, on top of the current player's pivotX.
        switch(difficultyIndex) {
            case 0:
                sprite.sequenceCount = players[kartIndex].pivotX;
                sprite.repeat = players[kartIndex].pivotX;
                break;
            case 1:
                sprite.sequenceCount = 5 + players[kartIndex].pivotX;
                sprite.repeat = 2 + players[kartIndex].pivotX;
                break;
            case 2:
                sprite.sequenceCount = 10 + players[kartIndex].pivotX;
                sprite.repeat = 5 + players[kartIndex].pivotX;
                break;
            case 3:
                sprite.sequenceCount = 15 + players[kartIndex].pivotX;
                sprite.repeat = 7 + players[kartIndex].pivotX;
                break;
            case 4:
                sprite.sequenceCount = 20 + players[kartIndex].pivotX;
                sprite.repeat = 10 + players[kartIndex].pivotX;
        }

        sprite.offsetY = 114;
        sprite.hitPoints = 114;
        sprite.trackDistance = this.world.distanceTravelled + 12000;
        sprite.maxX = 100;
        sprite.getClass();
        sprite.depthBand = 0;
        // The vertical position depends on the clipY band. The multiply comes before the divide,
        // so with halfWidth[7] = 11 the first band adds 22 / 3 = 7, not 2 * (11 / 3) = 6. A
        // clipY outside 6..15 keeps the constructor's screenX.
        if (sprite.clipY > 5 && sprite.clipY < 10) {
            sprite.screenX = this.world.roadLeftX[7] + 2 * this.world.halfWidth[7] / 3;
        } else if (sprite.clipY == 10) {
            sprite.screenX = this.world.roadLeftX[7] + this.world.halfWidth[7];
        } else if (sprite.clipY > 10 && sprite.clipY <= 15) {
            sprite.screenX = this.world.roadLeftX[7] + this.world.halfWidth[7] + this.world.halfWidth[7] / 2;
        }

        sprite.setSequence(10);
        enemies.addElement(sprite);
    }

    /**
     * Spawns one of eight hard-mode sprites. rivalAnims is loaded only in the hard-mode branch of
     * loadImages. Slots 0..3 and 4..7 reuse frame sets A..D. The second group sits on screenY 317
     * with trackDistance -2500, instead of screenY 272 with 0.
     */
    private void spawnRival(int slot) {
        SpriteAnimator sprite = new SpriteAnimator(this.rivalAnims[slot]);
        switch(slot) {
            case 0:
                // Start x is 160 plus the player's speedStat, less a per-slot offset, plus 4 per
                // difficultyIndex step. For example, slot 2 with speedStat 20 and difficultyIndex 1 gives 160 + 20 -
                // 9 + 8 = 179. maxX starts equal to velocityX.
                sprite.maxX = sprite.velocityX = 160 + players[kartIndex].speedStat + (difficultyIndex + 1) * 4;
                sprite.totalTime = 1;
                // screenX runs 35, 80, 125, 170, in steps of 45. initPlayer uses the same steps
                // in the speed race.
                sprite.screenX = 35;
                sprite.screenY = 272;
                sprite.depthBand = 8;
                sprite.trackDistance = 0;
                sprite.setSequence(0);
                sprite.images = this.racerImagesA;
                break;
            case 1:
                sprite.maxX = sprite.velocityX = 160 + players[kartIndex].speedStat - 4 + (difficultyIndex + 1) * 4;
                sprite.totalTime = 2;
                sprite.screenX = 80;
                sprite.screenY = 272;
                sprite.depthBand = 8;
                sprite.trackDistance = 0;
                sprite.setSequence(0);
                sprite.images = this.racerImagesB;
                break;
            case 2:
                sprite.maxX = sprite.velocityX = 160 + players[kartIndex].speedStat - 9 + (difficultyIndex + 1) * 4;
                sprite.totalTime = 3;
                sprite.screenX = 125;
                sprite.screenY = 272;
                sprite.depthBand = 8;
                sprite.trackDistance = 0;
                sprite.setSequence(0);
                sprite.images = this.racerImagesC;
                break;
            case 3:
                sprite.maxX = sprite.velocityX = 160 + players[kartIndex].speedStat - 15 + (difficultyIndex + 1) * 4;
                sprite.totalTime = 4;
                sprite.screenX = 170;
                sprite.screenY = 272;
                sprite.depthBand = 8;
                sprite.trackDistance = 0;
                sprite.setSequence(0);
                sprite.images = this.racerImagesD;
                break;
            case 4:
                sprite.maxX = sprite.velocityX = 160 + players[kartIndex].speedStat - 20 + (difficultyIndex + 1) * 4;
                sprite.totalTime = 5;
                sprite.screenX = 35;
                sprite.screenY = 317;
                sprite.depthBand = 8;
                sprite.trackDistance = -2500;
                sprite.setSequence(0);
                sprite.images = this.racerImagesA;
                break;
            case 5:
                sprite.maxX = sprite.velocityX = 160 + players[kartIndex].speedStat - 22 + (difficultyIndex + 1) * 4;
                sprite.totalTime = 6;
                sprite.screenX = 80;
                sprite.screenY = 317;
                sprite.depthBand = 8;
                sprite.trackDistance = -2500;
                sprite.setSequence(0);
                sprite.images = this.racerImagesB;
                break;
            case 6:
                sprite.maxX = sprite.velocityX = 160 + players[kartIndex].speedStat - 30 + (difficultyIndex + 1) * 4;
                sprite.totalTime = 7;
                sprite.screenX = 125;
                sprite.screenY = 317;
                sprite.depthBand = 8;
                sprite.trackDistance = -2500;
                sprite.setSequence(0);
                sprite.images = this.racerImagesC;
                break;
            case 7:
                sprite.maxX = sprite.velocityX = 160 + players[kartIndex].speedStat - 40 + (difficultyIndex + 1) * 4;
                sprite.totalTime = 8;
                sprite.screenX = 170;
                sprite.screenY = 317;
                sprite.depthBand = 8;
                sprite.trackDistance = -2500;
                sprite.setSequence(0);
                sprite.images = this.racerImagesD;
        }

        enemies.addElement(sprite);
        System.out.println((new StringBuffer("EnemySpriteVector.size()=")).append(enemies.size()).toString());
    }

    /**
     * Spawns an enemy only in the item race, with no enemy alive, and more than 8000 distance units
     * past lastKillDistance. The type spawned is never equal to characterIndex.
     */
    private void trySpawnEnemy() {
        if (this.world.distanceTravelled - this.lastKillDistance > 8000 && enemies.size() == 0 && !speedRace) {
            int choice;
            if ((choice = randomInt(0, 3)) == characterIndex) {
                randomInt(0, 3);
            } else if (choice == 0) {
                this.spawnEnemy(choice);
            } else if (choice == 1) {
                this.spawnEnemy(choice);
            } else if (choice == 2) {
                this.spawnEnemy(choice);
            } else if (choice == 3) {
                this.spawnEnemy(choice);
            }
        }

    }

    /**
     * Fires a drop from the first live enemy. The Vector throws if enemies is empty, so callers
     * must check its size first.
     */
    private void spawnEnemyDrop() {
        SpriteAnimator bullet = new SpriteAnimator(this.itemAnim);
        SpriteAnimator shooter = (SpriteAnimator)enemies.elementAt(0);
        bullet.image = this.itemImage;
        // Shooter types 1 and 3 give kind 7 and type 2 gives kind 5. Any other type leaves elapsed
        // at the constructor value.
        if (shooter.totalTime == 1 || shooter.totalTime == 3) {
            bullet.elapsed = 7;
        }

        if (shooter.totalTime == 2) {
            bullet.elapsed = 5;
        }

        bullet.flags = (short)randomInt(0, 1);
        // The drop starts at x 160 when the shooter's elapsed is 1, and at x 110 otherwise. Kinds
        // 5, 6 and 7 map to sequences 13, 16 and 19.
        if (shooter.elapsed == 1) {
            bullet.trackPos = 160;
            if (bullet.elapsed == 5) {
                bullet.setSequence(13);
            } else if (bullet.elapsed == 6) {
                bullet.setSequence(16);
            } else if (bullet.elapsed == 7) {
                bullet.setSequence(19);
            }
        } else {
            bullet.trackPos = 110;
            if (bullet.elapsed == 5) {
                bullet.setSequence(13);
            } else if (bullet.elapsed == 6) {
                bullet.setSequence(16);
            } else if (bullet.elapsed == 7) {
                bullet.setSequence(19);
            }
        }

        // The drop starts at the shooter's screenX plus its hitY offset.
        bullet.hitY = shooter.screenX + shooter.hitY;
        bullet.clipY = 15;
        bullet.hitWidth = 0;
        // A kind-6 drop, or any drop while hitByShot is set, is built but never added.
        if (bullet.elapsed != 6 && !hitByShot) {
            enemyDrops.addElement(bullet);
        }

    }

    /**
     * Per-frame spawn scheduler. The modulo tests also pass when frameCount is 0. Every 540 frames
     * the 90, 135 and 180 checks all fire in the same call, in the order written.
     */
    private void scheduleRaceSpawns() {
        SpriteAnimator leader;
        SpriteAnimator effect;
        // In the speed race a pickup comes every 30 frames, and only when none is alive, so at most one
        // exists at a time.
        if (frameCount % 30 == 0 && kartSpeed > 0 && pickups.size() == 0 && speedRace) {
            this.spawnPickup();
        }

        // In the item race there is one pickup per 2400 distance units. pickupSpawns counts the ones
        // already given and rises by one per call. After a jump to distance 5000 (5000 / 2400 = 2)
        // from pickupSpawns 0, the next two calls each spawn one.
        if (this.world.distanceTravelled / 2400 > this.pickupSpawns && !speedRace) {
            ++this.pickupSpawns;
            this.spawnPickup();
        }

        // Same catch-up scheme: one zi sprite per 8000 distance units, counted in ziSpawns.
        if (this.world.distanceTravelled / 8000 > this.ziSpawns && !speedRace) {
            ++this.ziSpawns;
            this.spawnRoadBlock();
        }

        // dropScrollAccum and dropScroll are reset on each 90-frame tick that reaches this point, even
        // when the leader does not fire. Leader type 4 never fires drops.
        if (frameCount % 90 == 0 && kartSpeed > 0 && !speedRace && !hitByShot && enemies.size() != 0 && enemyDrops.size() == 0) {
            this.world.dropScrollAccum = 0;
            this.world.dropScroll = 0;
            leader = (SpriteAnimator)enemies.elementAt(0);
            if (leader.depthBand == 2 && leader.totalTime != 4) {
                this.spawnEnemyDrop();
            }
        }

        if (frameCount % 135 == 0 && kartSpeed > 0 && !speedRace && !hitByShot && enemies.size() != 0) {
            leader = (SpriteAnimator)enemies.elementAt(0);
            if (leader.depthBand == 2) {
                // Leader type 1 calls for the robotAnims[2] robot. Types 3 and 4 call for the
                // robotAnims[1] robot.
                if (leader.totalTime == 1) {
                    this.spawnRobotVariant(8, 2);
                }

                if (leader.totalTime == 3 || leader.totalTime == 4) {
                    this.spawnRobotVariant(8, 1);
                }
            }
        }

        if (frameCount % 180 == 0 && kartSpeed > 0 && !speedRace && !hitByShot && enemies.size() != 0) {
            leader = (SpriteAnimator)enemies.elementAt(0);
            // Only leader types 2 and 4 raise event 11. hitEnemyType keeps that type, and the effect
            // bubble is drawn 40 layers in front of the leader at its hit height.
            if (leader.depthBand == 2 && (leader.totalTime == 2 || leader.totalTime == 4)) {
                this.hitEnemyType = leader.totalTime;
                this.spawnEffect(11);
                effect = new SpriteAnimator(this.effectAnim);
                effect.setSequence(22);
                effect.screenY = leader.screenY - 40;
                effect.screenX = leader.screenX + leader.hitY;
                effect.paused = true;
                effect.totalTime = 7;
                effectSprites.addElement(effect);
            }
        }

    }

    /**
     * Loads the per-mode art and sets the gauges. In the speed race the E..H paths fill arrays that are
     * sized from the A..D path tables, so each E..H table must be no longer than its A..D partner.
     * Each mode loads only the animations its own spawners use.
     */
    private void loadImages() {
        int i;
        if (speedRace) {
            this.gaugeA = 32;
            this.turboStateA = 1;
            this.gaugeC = 32;
            this.turboStateC = 1;
            this.gaugeB = 32;
            this.turboStateB = 1;

            for(i = 0; i < GameTextTables.speedRaceNpcPathsA.length; ++i) {
                this.racerImagesA[i] = loadImage(GameTextTables.speedRaceNpcPathsA[i]);
            }

            for(i = 0; i < GameTextTables.speedRaceNpcPathsB.length; ++i) {
                this.racerImagesB[i] = loadImage(GameTextTables.speedRaceNpcPathsB[i]);
            }

            for(i = 0; i < GameTextTables.speedRaceNpcPathsC.length; ++i) {
                this.racerImagesC[i] = loadImage(GameTextTables.speedRaceNpcPathsC[i]);
            }

            for(i = 0; i < GameTextTables.speedRaceNpcPathsD.length; ++i) {
                this.racerImagesD[i] = loadImage(GameTextTables.speedRaceNpcPathsD[i]);
            }

            for(i = 0; i < GameTextTables.speedRaceNpcAnimPaths.length; ++i) {
                this.rivalAnims[i] = FrameDataLoader.load(GameTextTables.speedRaceNpcAnimPaths[i]);
            }

            for(i = 0; i < GameTextTables.speedRaceHudPaths.length; ++i) {
                this.raceHudImages[i] = loadImage(GameTextTables.speedRaceHudPaths[i]);
            }

            this.resultLabelsImage = loadImage("/help3.dat");
        } else {
            this.gaugeA = 0;
            this.gaugeC = 0;
            this.gaugeB = 0;

            for(i = 0; i < GameTextTables.itemRaceNpcPathsA.length; ++i) {
                this.racerImagesA[i] = loadImage(GameTextTables.itemRaceNpcPathsA[i]);
            }

            for(i = 0; i < GameTextTables.itemRaceNpcPathsB.length; ++i) {
                this.racerImagesB[i] = loadImage(GameTextTables.itemRaceNpcPathsB[i]);
            }

            for(i = 0; i < GameTextTables.itemRaceNpcPathsC.length; ++i) {
                this.racerImagesC[i] = loadImage(GameTextTables.itemRaceNpcPathsC[i]);
            }

            for(i = 0; i < GameTextTables.itemRaceNpcPathsD.length; ++i) {
                this.racerImagesD[i] = loadImage(GameTextTables.itemRaceNpcPathsD[i]);
            }

            for(i = 0; i < GameTextTables.itemRaceNpcAnimPaths.length; ++i) {
                this.enemyAnims[i] = FrameDataLoader.load(GameTextTables.itemRaceNpcAnimPaths[i]);
            }

            for(i = 0; i < GameTextTables.numberImagePaths.length; ++i) {
                this.effectImages[i] = loadImage(GameTextTables.numberImagePaths[i]);
            }

            for(i = 0; i < GameTextTables.startBannerPaths.length; ++i) {
                battleBanners[i] = loadImage(GameTextTables.startBannerPaths[i]);
            }

            for(i = 0; i < GameTextTables.itemRaceHudPaths.length; ++i) {
                this.bgImages[i] = loadImage(GameTextTables.itemRaceHudPaths[i]);
            }

            this.resultLabelsImage = loadImage("/help2.dat");
            this.robot1Images[0] = loadImage("/Robot1.dat");
            this.robot1Images[1] = loadImage("/TX01.dat");
            this.robot2Image = loadImage("/Robot2.dat");
            this.robot3Images[0] = loadImage("/Robot3.dat");
            this.robot3Images[1] = loadImage("/item.dat");
            this.robotAnims[0] = FrameDataLoader.load("/Robot1.anim");
            this.robotAnims[1] = FrameDataLoader.load("/Robot2.anim");
            this.robotAnims[2] = FrameDataLoader.load("/Robot3.anim");
            roadItemImage = loadImage("/ZI.dat");
            this.ziAnim = FrameDataLoader.load("/zi.anim");
            this.coinImage = loadImage("/Coins.dat");
            this.coinAnim = FrameDataLoader.load("/Coins.anim");
        }

        // Loaded in both modes.
        groundImage = loadImage("/menuTick.dat");

        for(i = 0; i < GameTextTables.ddImagePaths.length; ++i) {
            badgeImages[i] = loadImage(GameTextTables.ddImagePaths[i]);
        }

    }

    /**
     * Places a coin bubble at the player in slot characterIndex, 50 layers in front. paused is set so
     * it does not advance with the world.
     */
    private void spawnCoin(int kind) {
        SpriteAnimator coin = new SpriteAnimator(this.coinAnim);
        coin.totalTime = kind;
        coin.screenX = players[characterIndex].screenX;
        coin.screenY = players[characterIndex].screenY - 50;
        coin.paused = true;
        effectSprites.addElement(coin);
    }

    /**
     * elapsed is drawn from randomInt(1, 2). A value of 2 puts the robot at screenX 35 and any
     * other value at 205. Level 2 starts at sequence 5, and every other level starts at sequence
     * 0.
     */
    private void spawnRobotSprite(int kind, int level) {
        SpriteAnimator robot = new SpriteAnimator(this.robotAnims[0]);
        robot.totalTime = kind;
        robot.clipY = level;
        robot.elapsed = randomInt(1, 2);
        if (level == 2) {
            robot.setSequence(5);
        } else {
            robot.setSequence(0);
        }

        if (robot.elapsed == 2) {
            robot.screenX = 35;
        } else {
            robot.screenX = 205;
        }

        robot.screenY = 272;
        robot.paused = true;
        effectSprites.addElement(robot);
    }

    /**
     * Level 1 uses robotAnims[1] with positions 25 or 215. Any other level uses robotAnims[2] with
     * positions 35 or 205. Both are loaded only in the item race.
     */
    private void spawnRobotVariant(int kind, int level) {
        SpriteAnimator robot;
        SpriteAnimator bigRobot;
        if (level == 1) {
            robot = new SpriteAnimator(this.robotAnims[1]);
            robot.totalTime = kind;
            robot.clipY = level;
            robot.elapsed = randomInt(1, 2);
            robot.setSequence(0);
            if (robot.elapsed == 2) {
                robot.screenX = 25;
            } else {
                robot.screenX = 215;
            }

            robot.screenY = 272;
            robot.paused = true;
            effectSprites.addElement(robot);
        } else {
            bigRobot = new SpriteAnimator(this.robotAnims[2]);
            bigRobot.totalTime = kind;
            bigRobot.clipY = level;
            bigRobot.elapsed = randomInt(1, 2);
            bigRobot.setSequence(0);
            if (bigRobot.elapsed == 2) {
                bigRobot.screenX = 35;
            } else {
                bigRobot.screenX = 205;
            }

            bigRobot.screenY = 272;
            bigRobot.paused = true;
            effectSprites.addElement(bigRobot);
        }

    }

    private void spawnRoadsideTree6(int kind) {
        SpriteAnimator dust = new SpriteAnimator(this.tree6Anim);
        dust.trackDistance = this.world.distanceTravelled;
        dust.maxX = 0;
        dust.trackPos = 160;
        dust.scrollDepth = 0;
        dust.totalTime = kind;
        tree6Sprites.addElement(dust);
    }

    private void spawnRoadBlock() {
        SpriteAnimator sprite = new SpriteAnimator(this.ziAnim);
        sprite.image = roadItemImage;
        sprite.totalTime = 3;
        sprite.clipY = randomInt(6, 15);
        roadItems.addElement(sprite);
    }

    private void spawnRoadsideTree7(int kind) {
        SpriteAnimator sparkSprite = new SpriteAnimator(this.tree7Anim);
        sparkSprite.trackDistance = this.world.distanceTravelled;
        sparkSprite.maxX = 0;
        sparkSprite.trackPos = 160;
        sparkSprite.scrollDepth = 0;
        sparkSprite.totalTime = kind;
        tree7Sprites.addElement(sparkSprite);
    }

    /**
     * Builds the player in slot 0..3. Any other index leaves the slot untouched. In the speed race the
     * start height follows characterIndex in steps of 45, and in the item race it is always 120.
     */
    private void initPlayer(int index) {
        switch(index) {
            case 0:
                if (speedRace) {
                    players[index] = new SpriteAnimator(this.speedRacePlayerAnims[0]);
                    switch(characterIndex) {
                        case 0:
                            players[index].screenX = 35;
                            break;
                        case 1:
                            players[index].screenX = 80;
                            break;
                        case 2:
                            players[index].screenX = 125;
                            break;
                        case 3:
                            players[index].screenX = 170;
                    }
                } else {
                    players[index] = new SpriteAnimator(this.itemRacePlayerAnims[0]);
                    players[index].screenX = 120;
                }

                players[index].screenY = 272;
                players[index].elapsed = index;
                // Each stat is written to two fields, current and base: speedStat/anchorY,
                // sequenceCount/frameHeight, repeat/anchorX, originY/frameWidth and hitPoints/offsetY.
                // drawGarageMoneyAndPrice shows the gap between each pair, so a new player starts at a gap of 0.
                players[index].speedStat = players[index].anchorY = 30;
                players[index].sequenceCount = players[index].frameHeight = 10;
                players[index].repeat = players[index].anchorX = 10;
                players[index].originY = players[index].frameWidth = 20;
                players[index].velocityX = 80;
                players[index].clipHeight = 60;
                players[index].offsetX = 60;
                players[index].clipWidth = 70;
                // minX and elapsed both record the slot index.
                players[index].minX = 0;
                players[index].hitPoints = players[index].offsetY = 114;
                players[index].hitHeight = 20;
                players[index].frameDone = false;
                break;
            case 1:
                if (speedRace) {
                    players[index] = new SpriteAnimator(this.speedRacePlayerAnims[1]);
                    switch(characterIndex) {
                        case 0:
                            players[index].screenX = 35;
                            break;
                        case 1:
                            players[index].screenX = 80;
                            break;
                        case 2:
                            players[index].screenX = 125;
                            break;
                        case 3:
                            players[index].screenX = 170;
                    }
                } else {
                    players[index] = new SpriteAnimator(this.itemRacePlayerAnims[1]);
                    players[index].screenX = 120;
                }

                players[index].screenY = 272;
                players[index].elapsed = index;
                players[index].speedStat = players[index].anchorY = 10;
                players[index].sequenceCount = players[index].frameHeight = 30;
                players[index].repeat = players[index].anchorX = 20;
                players[index].originY = players[index].frameWidth = 10;
                players[index].velocityX = 60;
                players[index].clipHeight = 80;
                players[index].offsetX = 70;
                players[index].clipWidth = 60;
                players[index].minX = 1;
                players[index].hitPoints = players[index].offsetY = 114;
                players[index].hitHeight = 20;
                players[index].frameDone = false;
                break;
            case 2:
                if (speedRace) {
                    players[index] = new SpriteAnimator(this.speedRacePlayerAnims[2]);
                    switch(characterIndex) {
                        case 0:
                            players[index].screenX = 35;
                            break;
                        case 1:
                            players[index].screenX = 80;
                            break;
                        case 2:
                            players[index].screenX = 125;
                            break;
                        case 3:
                            players[index].screenX = 170;
                    }
                } else {
                    players[index] = new SpriteAnimator(this.itemRacePlayerAnims[2]);
                    players[index].screenX = 120;
                }

                players[index].screenY = 272;
                players[index].elapsed = index;
                players[index].speedStat = players[index].anchorY = 20;
                players[index].sequenceCount = players[index].frameHeight = 10;
                players[index].repeat = players[index].anchorX = 30;
                players[index].originY = players[index].frameWidth = 10;
                players[index].velocityX = 70;
                players[index].clipHeight = 60;
                players[index].offsetX = 80;
                players[index].clipWidth = 60;
                players[index].minX = 2;
                players[index].hitHeight = 20;
                players[index].hitPoints = players[index].offsetY = 114;
                players[index].frameDone = false;
                break;
            case 3:
                if (speedRace) {
                    players[index] = new SpriteAnimator(this.speedRacePlayerAnims[3]);
                    switch(characterIndex) {
                        case 0:
                            players[index].screenX = 35;
                            break;
                        case 1:
                            players[index].screenX = 80;
                            break;
                        case 2:
                            players[index].screenX = 125;
                            break;
                        case 3:
                            players[index].screenX = 170;
                    }
                } else {
                    players[index] = new SpriteAnimator(this.itemRacePlayerAnims[3]);
                    players[index].screenX = 120;
                }

                players[index].screenY = 272;
                players[index].elapsed = index;
                players[index].speedStat = players[index].anchorY = 10;
                players[index].sequenceCount = players[index].frameHeight = 20;
                players[index].repeat = players[index].anchorX = 10;
                players[index].originY = players[index].frameWidth = 30;
                players[index].velocityX = 60;
                players[index].clipHeight = 70;
                players[index].offsetX = 60;
                players[index].clipWidth = 80;
                players[index].minX = 3;
                players[index].hitHeight = 20;
                players[index].hitPoints = players[index].offsetY = 114;
                players[index].frameDone = false;
        }

    }

    /**
     * Fills only hudImages[0]. The index must be valid for popImagePaths.
     */
    private void loadHudImage(int index) {
        this.hudImages[0] = loadImage(popImagePaths[index]);
        System.out.println("cccccccc");
    }

    /**
     * Slot 1 holds the car image and slot 2 holds the mode badge.
     */
    private void loadHudPair(int index) {
        this.hudImages[1] = loadImage(carImagePaths[index]);
        if (!speedRace) {
            this.hudImages[2] = loadImage("/TX01.dat");
        } else {
            this.hudImages[2] = loadImage("/TX02.dat");
        }

    }

    /**
     * In the speed race, rolls 0-2, 3-5, 6-8 and 9 give kinds 1, 2, 3 and 4, so kind 4 is rare and
     * appears only in the speed race. The item race draws 1..3 directly.
     */
    private void spawnPickup() {
        SpriteAnimator pickup = new SpriteAnimator(this.itemAnim);
        pickup.image = this.itemImage;
        if (speedRace) {
            pickup.elapsed = randomInt(0, 9);
            if (pickup.elapsed < 3) {
                pickup.elapsed = 1;
            } else if (pickup.elapsed < 6) {
                pickup.elapsed = 2;
            } else if (pickup.elapsed < 9) {
                pickup.elapsed = 3;
            } else if (pickup.elapsed == 9) {
                pickup.elapsed = 4;
            }
        } else {
            pickup.elapsed = randomInt(1, 3);
        }

        pickup.clipY = randomInt(6, 15);
        // The start sequence is 3 * (kind - 1).
        if (pickup.elapsed == 1) {
            pickup.setSequence(0);
        } else if (pickup.elapsed == 2) {
            pickup.setSequence(3);
        } else if (pickup.elapsed == 3) {
            pickup.setSequence(6);
        } else if (pickup.elapsed == 4) {
            pickup.setSequence(9);
        }

        pickups.addElement(pickup);
    }

    /**
     * Draws the coin counter on the left and a price on the right. The price is 150 per step when
     * menuX equals characterIndex, and 200 per step otherwise. A step is each full 10 of a stat's gap
     * above its base, plus one. For example, speedStat 40 over anchorY 20 gives (20 / 10 + 1) = 3, so
     * the price is 450 or 600.
     */
    private void drawGarageMoneyAndPrice(Graphics g) {
        drawClipped(g, this.moneyLabelsImage, 10, 157, 0, 0, 25, 13);
        drawNumberLarge(g, money, 10, 172, 5, this.digitsImage, false);
        drawClipped(g, this.moneyLabelsImage, 175, 157, 0, 13, 25, 13);
        if (this.menuX == characterIndex) {
            if (this.menuX == 0) {
                drawNumberLarge(g, 150 * ((players[kartIndex].speedStat - players[kartIndex].anchorY) / 10 + 1), 175, 172, 5, this.digitsImage, false);
            } else if (this.menuX == 1) {
                drawNumberLarge(g, 150 * ((players[kartIndex].sequenceCount - players[kartIndex].frameHeight) / 10 + 1), 175, 172, 5, this.digitsImage, false);
            } else if (this.menuX == 2) {
                drawNumberLarge(g, 150 * ((players[kartIndex].originY - players[kartIndex].frameWidth) / 10 + 1), 175, 172, 5, this.digitsImage, false);
            } else if (this.menuX == 3) {
                drawNumberLarge(g, 150 * ((players[kartIndex].repeat - players[kartIndex].anchorX) / 10 + 1), 175, 172, 5, this.digitsImage, false);
            }
        } else if (this.menuX == 0) {
            drawNumberLarge(g, 200 * ((players[kartIndex].speedStat - players[kartIndex].anchorY) / 10 + 1), 175, 172, 5, this.digitsImage, false);
        } else if (this.menuX == 1) {
            drawNumberLarge(g, 200 * ((players[kartIndex].sequenceCount - players[kartIndex].frameHeight) / 10 + 1), 175, 172, 5, this.digitsImage, false);
        } else if (this.menuX == 2) {
            drawNumberLarge(g, 200 * ((players[kartIndex].originY - players[kartIndex].frameWidth) / 10 + 1), 175, 172, 5, this.digitsImage, false);
        } else if (this.menuX == 3) {
            drawNumberLarge(g, 200 * ((players[kartIndex].repeat - players[kartIndex].anchorX) / 10 + 1), 175, 172, 5, this.digitsImage, false);
        }

    }









	
	private byte actionState;
	
	
	
	private byte energy;
	
	private int offsetX;	//saved value restored when power up 3 ends
	private int offsetY;	//saved value restored when power up 3 ends
	


    // raises the selected stat of the current player by 10 while it stays within its limit
    private void upgradeStat() {
        players[kartIndex].pivotX++;
        // All four kinds follow the same rule: only the matching menuX rises, by one step
        // per call.
        if (players[kartIndex].minX == 0) {
            // Testing against limit minus 10 keeps a stat from passing its limit. With a limit of
            // 100, a value of 90 rises to 100 but 95 stays. pivotX grows even when nothing
            // rises, including at the limit and for a kind outside 0 to 3.
            if (menuX == 0 && players[kartIndex].speedStat <= players[kartIndex].velocityX - 10) {
                players[kartIndex].speedStat += 10;
                return;
            }
            if (menuX == 1 && players[kartIndex].sequenceCount <= players[kartIndex].clipHeight - 10) {
                players[kartIndex].sequenceCount += 10;
                return;
            }
            if (menuX == 2 && players[kartIndex].originY <= players[kartIndex].clipWidth - 10) {
                players[kartIndex].originY += 10;
                return;
            }
            if (menuX == 3 && players[kartIndex].repeat <= players[kartIndex].offsetX - 10) {
                players[kartIndex].repeat += 10;
                return;
            }
        } else if (players[kartIndex].minX == 1) {
            if (menuX == 0 && players[kartIndex].speedStat <= players[kartIndex].velocityX - 10) {
                players[kartIndex].speedStat += 10;
                return;
            }
            if (menuX == 1 && players[kartIndex].sequenceCount <= players[kartIndex].clipHeight - 10) {
                players[kartIndex].sequenceCount += 10;
                return;
            }
            if (menuX == 2 && players[kartIndex].originY <= players[kartIndex].clipWidth - 10) {
                players[kartIndex].originY += 10;
                return;
            }
            if (menuX == 3 && players[kartIndex].repeat <= players[kartIndex].offsetX - 10) {
                players[kartIndex].repeat += 10;
                return;
            }
        } else if (players[kartIndex].minX == 2) {
            if (menuX == 0 && players[kartIndex].speedStat <= players[kartIndex].velocityX - 10) {
                players[kartIndex].speedStat += 10;
                return;
            }
            if (menuX == 1 && players[kartIndex].sequenceCount <= players[kartIndex].clipHeight - 10) {
                players[kartIndex].sequenceCount += 10;
                return;
            }
            if (menuX == 2 && players[kartIndex].originY <= players[kartIndex].clipWidth - 10) {
                players[kartIndex].originY += 10;
                return;
            }
            if (menuX == 3 && players[kartIndex].repeat <= players[kartIndex].offsetX - 10) {
                players[kartIndex].repeat += 10;
                return;
            }
        } else if (players[kartIndex].minX == 3) {
            if (menuX == 0 && players[kartIndex].speedStat <= players[kartIndex].velocityX - 10) {
                players[kartIndex].speedStat += 10;
                return;
            }
            if (menuX == 1 && players[kartIndex].sequenceCount <= players[kartIndex].clipHeight - 10) {
                players[kartIndex].sequenceCount += 10;
                return;
            }
            if (menuX == 2 && players[kartIndex].originY <= players[kartIndex].clipWidth - 10) {
                players[kartIndex].originY += 10;
                return;
            }
            if (menuX == 3 && players[kartIndex].repeat <= players[kartIndex].offsetX - 10) {
                players[kartIndex].repeat += 10;
            }
        }
    }

    private void drawPickups(Graphics graphics) {
        if (pickups.size() != 0) {
            for (int i = 0; i < pickups.size(); i++) {
                SpriteAnimator item = (SpriteAnimator) pickups.elementAt(i);
                world.drawPickup(graphics, item, 160, item.clipY);
            }
        }
    }

    private void drawEnemies(Graphics graphics) {
        if (enemies.size() != 0) {
            for (int i = 0; i < enemies.size(); i++) {
                SpriteAnimator enemy = (SpriteAnimator) enemies.elementAt(i);
                // the enemy's behaviour depends on how far ahead of the scene it is
                if (enemy.trackDistance - world.distanceTravelled <= 12000 && enemy.trackDistance - world.distanceTravelled > 8000) {
                    enemy.depthBand = 0;
                    if (enemy.getSequence() != 10) {
                        enemy.setSequence(10);
                    }
                    enemy.elapsed = 1;
                } else if (enemy.trackDistance - world.distanceTravelled <= 8000 && enemy.trackDistance - world.distanceTravelled > 5000) {
                    enemy.depthBand = 1;
                    if (enemy.getSequence() != 9) {
                        enemy.setSequence(9);
                    }
                    enemy.elapsed = 1;
                } else if (enemy.trackDistance - world.distanceTravelled <= 5000 && enemy.trackDistance - world.distanceTravelled > 2000) {
                    // hitY restarts only when the enemy enters phase 2, not on every frame
                    // inside it.
                    if (enemy.depthBand != 2) {
                        enemy.hitY = 0;
                        enemy.depthBand = 2;
                    }
                    if (world.roadCurve < 0 && enemy.hitPoints > 0) {
                        // The sequence follows the scene speed, split at -3 and 3, but sequences 5
                        // and 6 are never replaced. Nothing changes once enemy.hitPoints is 0 or less.
                        if (world.roadCurve >= -3 && enemy.getSequence() != 1 && enemy.getSequence() != 5 && enemy.getSequence() != 6) {
                            enemy.setSequence(1);
                        }
                        if (world.roadCurve < -3 && enemy.getSequence() != 2 && enemy.getSequence() != 5 && enemy.getSequence() != 6) {
                            enemy.setSequence(2);
                        }
                    }
                    if (world.roadCurve > 0 && enemy.hitPoints > 0) {
                        if (world.roadCurve < 3 && enemy.getSequence() != 3 && enemy.getSequence() != 5 && enemy.getSequence() != 6) {
                            enemy.setSequence(3);
                        }
                        if (world.roadCurve >= 3 && enemy.getSequence() != 4 && enemy.getSequence() != 5 && enemy.getSequence() != 6) {
                            enemy.setSequence(4);
                        }
                    }
                    if (world.roadCurve == 0 && enemy.hitPoints > 0 && enemy.getSequence() != 0 && enemy.getSequence() != 5 && enemy.getSequence() != 6) {
                        enemy.setSequence(0);
                    }
                    enemy.elapsed = 2;
                } else if (enemy.trackDistance - world.distanceTravelled <= 2000 && enemy.trackDistance - world.distanceTravelled > 1000) {
                    enemy.depthBand = 3;
                    enemy.elapsed = 2;
                }
                // The enemy is drawn once per bullet, paired with that bullet. With no bullets it
                // is drawn once with null.
                if (enemyDrops.size() != 0) {
                    for (int j = 0; j < enemyDrops.size(); j++) {
                        SpriteAnimator bullet = (SpriteAnimator) enemyDrops.elementAt(j);
                        world.drawEnemyAndDrop(graphics, enemy, enemy.images, bullet);
                    }
                } else {
                    world.drawEnemyAndDrop(graphics, enemy, enemy.images, null);
                }
            }
        }
    }

    private void updateItemRaceKart() {
        if (turboLevel == 0) {
            // Speed tier from kartSpeed, capped at 5. With speedStat 40 the step is (160 + 40) / 5 = 40, so
            // kartSpeed 120 gives 120 / 40 + 1 = 4, and kartSpeed 0 gives 1.
            players[kartIndex].maxX = kartSpeed / ((160 + players[kartIndex].speedStat) / 5) + 1;
            if (players[kartIndex].maxX > 5) {
                players[kartIndex].maxX = 5;
            }
        } else {
            players[kartIndex].maxX = 5;
        }		
        if (hitByShot) {
            if (frameCount % 30 == 0) {
                flashTimer++;
            }
            // flashTimer is not cleared in this method, so the flag lasts only if the timer starts
            // below 7. Starting from 0, it ends after seven ticks of 30 frames.
            if (flashTimer >= 7) {
                hitByShot = false;
            }
        }
        if (choice6 && frameCount % dailyBonusValue(3, luckyDouble) == 0) {
            // Case 2 feeds gaugeC and case 3 feeds gaugeB.
            switch (randomInt(1, 3)) {
                case 1:
                    gaugeA++;
                    break;
                case 2:
                    gaugeC++;
                    break;
                case 3:
                    gaugeB++;
                    break;
            }
        }
        switch (powerUpMode) {
            case 0:
                powerModeTicks = 0;
                break;
            case 1:
                // The effect is added when powerModeTicks is 1, which is the second frame of the mode
                // after case 0 has reset the counter.
                if (powerModeTicks == 1) {
                    SpriteAnimator effect = new SpriteAnimator(effectAnim);
                    effect.setSequence(3);
                    effect.totalTime = 0;
                    effect.paused = true;
                    effectSprites.addElement(effect);
                }
                // powerModeTicks++ compares the old value, so a power-up mode ends on its 151st frame when
                // it starts from 0. powerModeTicks is zeroed only by case 0, so switching straight from
                // one mode to another keeps counting from the current value.
                if (powerModeTicks++ >= 150) {
                    powerUpMode = 0;
                }
                break;
            case 3:
                if (powerModeTicks == 1) {
                    SpriteAnimator effect = new SpriteAnimator(effectAnim);
                    effect.setSequence(1);
                    effect.totalTime = 0;
                    effect.paused = true;
                    effectSprites.addElement(effect);
                    // The values are halved once, with the effect. offsetX and offsetY, kept at
                    // the garage exit, are written back on the last frame.
                    players[kartIndex].sequenceCount = players[kartIndex].sequenceCount / 2;
                    players[kartIndex].repeat = players[kartIndex].repeat / 2;
                }
                if (powerModeTicks++ >= 150) {
                    players[kartIndex].sequenceCount = offsetX;
                    players[kartIndex].repeat = offsetY;
                    powerUpMode = 0;
                }
                break;
            case 2:
                if (powerModeTicks == 1) {
                    SpriteAnimator effect = new SpriteAnimator(effectAnim);
                    effect.setSequence(2);
                    effect.totalTime = 0;
                    effect.paused = true;
                    effectSprites.addElement(effect);
                }
                if (powerModeTicks++ >= 150) {
                    powerUpMode = 0;
                }
                break;
        }
        switch(actionState){
        case 0:
        	if(kartSpeed == 0 && players[kartIndex].getSequence() != 0){
        		players[kartIndex].setSequence(0);
        	}
        	// The check for sequences below 6 keeps the run animation from replacing sequences 6
        	// and 7, which drain speed further down.
        	if(kartSpeed > 0 && players[kartIndex].active == false && players[kartIndex].getSequence() != 1 && players[kartIndex].getSequence() < 6){
        		players[kartIndex].setSequence(1);
        	}
        	if(world.roadCurve > 0) {
        		if(players[kartIndex].mirrored == false && kartSpeed != 0) {
        			// Drift per frame is kartSpeed * kartSpeed / 22500 plus a quarter of the scene speed,
        			// using integer division. kartSpeed 150 and scene speed 8 give 1 + 2 = 3. Below a kartSpeed of 150
        			// only the scene speed term counts.
        			players[kartIndex].screenX -= kartSpeed*kartSpeed/(150*150) + world.roadCurve/4;
        		}else if(kartSpeed == 0){
        			players[kartIndex].setSequence(0);
        			keyHoldTicks = 0;
        		} 
        	}
        	if(world.roadCurve < 0){
        		if(players[kartIndex].rotated == false && kartSpeed != 0) {
        			players[kartIndex].screenX += kartSpeed*kartSpeed/(150*150) + -world.roadCurve/4;
        		}else if(kartSpeed == 0){
        			players[kartIndex].setSequence(0);
        			keyHoldTicks = 0;
        		}
        	}	
        	break;
        case 1:
        	// Timeline in frames: when mirrored, sequence 7 starts at frame 7. Otherwise sequence
        	// 2 starts at frame 3, and sequence 3 starts at frame 15, when movement is also
        	// locked. After frame 25, holding a kartSpeed of 120 or more drains 320 per frame.
        	keyHoldTicks++;
        	if(players[kartIndex].mirrored) {
        		if(keyHoldTicks == 7) {
        			players[kartIndex].setSequence(7);
        		}
        	} else {
        		if(keyHoldTicks == 3) {
        			players[kartIndex].setSequence(2);
        		}
        		if(keyHoldTicks == 15) {
        			accelerating = false;
        			players[kartIndex].setSequence(3);
        		}
        	}
        	steerLeft();
        	if(keyHoldTicks > 25 && kartSpeed >= 120) {
        		world.speedAccum -= 320;
        	}
        	break;
        case 2:
        	// Same timeline as case 1, using rotated and sequences 4 and 5. Movement is not locked
        	// at frame 15 here.
        	keyHoldTicks++;
        	if(players[kartIndex].rotated) {
        		if(keyHoldTicks == 7) {
        			players[kartIndex].setSequence(7);
        		}
        	} else {
        		if(keyHoldTicks == 3) {
        			players[kartIndex].setSequence(4);
        		}
        		if(keyHoldTicks == 15) {
        			players[kartIndex].setSequence(5);
        		}
        	}
        	steerRight();
        	if(keyHoldTicks > 25 && kartSpeed >= 120) {
        		world.speedAccum -= 320;
        	}
        	break;
        }
        // This stacks with the 320 taken in actionState 1 or 2. Braking after frame 25 with a kartSpeed of 120
        // or more therefore removes 640 per frame.
        if(braking) {
        	world.speedAccum -= 320;
        }
        // These checks run after the actionState switch, so a sequence 6 or 7 set above already
        // drains speedAccum in the same frame. Sequence 7 takes 1280 per frame and sequence 6
        // takes 640. Both lock movement, and both fall back to sequence 0 once kartSpeed reaches 0.
        if(players[kartIndex].getSequence() == 7) {
        	accelerating = false;
        	world.speedAccum -= 1280;
        	if(kartSpeed == 0){
        		players[kartIndex].setSequence(0);
        	}
        }
        if(players[kartIndex].getSequence() == 6) {
        	accelerating = false;
            world.speedAccum -= 640;
        	if(kartSpeed == 0){
        		players[kartIndex].setSequence(0);
        	}
        }
    	// The win check applies only outside speedRace. A difficultyIndex outside 0 to 4 never wins. onWin
    	// is called on every frame while enemiesDefeated stays at or above the target.
    	if(!speedRace) {
    		// number of defeated enemies needed to win the stage
    		if(mapIndex < 2){
            	switch(difficultyIndex){
                case 0:
                	if(enemiesDefeated >= 2){
                		onWin();
                	}
                	break;
                case 1:
                	if(enemiesDefeated >= 3){
                		onWin();
                	}
                	break;
                case 2:
                	if(enemiesDefeated >= 4){
                		onWin();
                	}
                	break;
                case 3:
                	if(enemiesDefeated >= 5){
                		onWin();
                	}
                	break;
                case 4:
                	if(enemiesDefeated >= 6){
                		onWin();
                	}
                	break;
            	}
            }else{
            	// From mapIndex 2 on, every difficultyIndex after 0 needs one more defeated enemy: 4, 5, 6
            	// and 7 instead of 3 to 6.
            	switch(difficultyIndex){
                case 0:
                	if(enemiesDefeated >= 2){
                		onWin();
                	}
                	break;
                case 1:
                	if(enemiesDefeated >= 4){
                		onWin();
                	}
                	break;
                case 2:
                	if(enemiesDefeated >= 5){
                		onWin();
                	}
                	break;
                case 3:
                	if(enemiesDefeated >= 6){
                		onWin();
                	}
                	break;
                case 4:
                	if(enemiesDefeated >= 7){
                		onWin();
                	}
                	break;
            	}
        }
    	}
    }

    private void updateEnemies() {
        if (enemies.size() != 0) {
            for (int i = 0; i < enemies.size(); i++) {
                SpriteAnimator enemy = (SpriteAnimator) enemies.elementAt(i);
              
                if (enemyDrops.size() != 0) {
                    for (int j = 0; j < enemyDrops.size(); j++) {
                        SpriteAnimator bullet = (SpriteAnimator) enemyDrops.elementAt(j);
                        // Hit box: a screenX gap below 25 and a screenY gap of up to 25 inclusive.
                        // Pickups use the same box.
                        if (absDiff(bullet.screenX, players[kartIndex].screenX) < 25
                                && absDiff(bullet.screenY, players[kartIndex].screenY) <= 25) {
                            // An open menu absorbs one hit: the bullet is removed without damage
                            // and shieldUp is cleared.
                            if (!shieldUp) {
                                // Bullet kinds 5, 6 and 7 differ in damage, and kind 7 also starts
                                // a random power-up mode from 1 to 3. A touching bullet of any
                                // other kind stays in the list.
                                if (bullet.elapsed == 5) {
						            players[kartIndex].hitPoints -= damageToPlayer(1, enemy.sequenceCount);
						            players[kartIndex].clipX = damageToPlayer(1, enemy.sequenceCount);
						            hitEnemyType = enemy.totalTime;
						            messageX = 0;
						            // Restarts the message at -70, the same offset the field
						            // starts with.
						            hitTextScrollX = -70;
						            message = "疼>_<";
						            hitSubText = "哈哈，打到了(^_^)v";
						            enemyDrops.removeElement(bullet);
                                } else if (bullet.elapsed == 6) {
						            hitEnemyType = enemy.totalTime;
						            messageX = 0;
						            hitTextScrollX = -70;
						            message = "疼>_<";
						            hitSubText = "哈哈，打到了(^_^)v";
						            enemyDrops.removeElement(bullet);
								} else if (bullet.elapsed == 7) {
						            players[kartIndex].hitPoints -= damageToPlayer(2, enemy.sequenceCount);
						            players[kartIndex].clipX = damageToPlayer(2, enemy.sequenceCount);
						            hitEnemyType = enemy.totalTime;
						            messageX = 0;
						            hitTextScrollX = -70;
						            message = "疼>_<";
						            hitSubText = "哈哈，打到了(^_^)v";
						            powerUpMode = (byte) randomInt(1, 3);
						            enemyDrops.removeElement(bullet);
								}
                            } else {
                                shieldUp = false;
                                enemyDrops.removeElement(bullet);
                            }
                        }
                    }
                }
                if (enemy.hitPoints <= 0) {
                    // An enemy with elapsed 2 dies over several frames. Sequence 7 starts when
                    // delay reaches 4, and enemiesDefeated rises once that animation finishes. The hitPoints
                    // reward comes when delay passes 20.
                    if (enemy.elapsed == 2) {
				        enemy.delay++;
                        if (enemy.delay == 4 && enemy.getSequence() != 7) {
                            enemy.setSequence(7);
                            System.out.println("enemydead");
                        }
                        if (enemy.getSequence() == 7 && enemy.finished) {
                            enemiesDefeated++;
                            enemies.removeAllElements();
                        }
                        System.out.println("enemy.getActionID()=" + enemy.getSequence());
                        if (enemy.delay > 20) {
                            enemy.delay = 0;
                            messageX = 0;
                            hitTextScrollX = -70;
                            message = "干掉了，万岁~";
                            hitSubText = "我还会回来的~";
                            players[kartIndex].hitPoints += 20;
                            // The hitPoints reward never exceeds offsetY.
                            if (players[kartIndex].hitPoints > players[kartIndex].offsetY) {
                                players[kartIndex].hitPoints = players[kartIndex].offsetY;
                            }
						    players[kartIndex].originX = 20;
						    lastKillDistance = world.distanceTravelled;
						    enemies.removeAllElements();
						    // Tutorial step 8: if it is still pending in pendingTips, state switches
						    // to 22. itemRaceTipId is set to 8 even when the step is not found.
						    if (tutorialRun) {
		                        itemRaceTipId = 8;
		                        for (int j = 0; j < pendingTips.size(); ++j) {
		                            String string = (String) pendingTips.elementAt(j);
		                            if (string.equals(String.valueOf(itemRaceTipId))) {
		                                state = 22;
		                            }
		                        }
		                    }
                        }
                    } else {
                    	// Any other enemy is counted and rewarded on the first frame its hitPoints is
                    	// 0 or less.
                    	enemiesDefeated++;
					    players[kartIndex].hitPoints += 20;
					    if (players[kartIndex].hitPoints > players[kartIndex].offsetY) {
					        players[kartIndex].hitPoints = players[kartIndex].offsetY;
					    }
                        players[kartIndex].originX = 20;
                        lastKillDistance = world.distanceTravelled;
                        enemies.removeAllElements();
                    }
                }
            }
        }
    }

    private void collectPickups() {
        if (pickups.size() != 0) {
            for (int i = 0; i < pickups.size(); i++) {
                SpriteAnimator coin = (SpriteAnimator) pickups.elementAt(i);
                if (absDiff(coin.screenX, players[kartIndex].screenX) < 25
                        && absDiff(coin.screenY, players[kartIndex].screenY) <= 25) {
                    if (coin.elapsed == 1) {
                        if (speedRace) {
                            // The speed race adds 4 plus a twentieth of sequenceCount, for example 4 +
                            // 60 / 20 = 7, and caps the gauge at 32. Reaching the cap sets
                            // turboStateA to 1 only if it was still 0.
                            gaugeA += 4 + players[kartIndex].sequenceCount / 20;
                            // Tutorial step 4: if it is still pending, raceTipId becomes 4 and
                            // state becomes 22.
                            if (tutorialRun) {
			                    for (int j = 0; j < pendingTips.size(); ++j) {
			                        String string = (String) pendingTips.elementAt(j);
			                        if (string.equals(String.valueOf(4))) {
			                        	System.out.println(i + "s=" + string);
			                        	System.out.println("Jiaoxue_Sprint_number=" + raceTipId);
			                        	raceTipId = 4;
			                            state = 22;
			                        }
			                    }
                            }
                            ballsCollected++;
                            if (gaugeA >= 32) {
                                gaugeA = 32;
                                if (turboStateA == 0) {
                                    turboStateA = 1;
                                }
                            }
                        } else {
                            // Outside the speed race each pickup counts as one and stays in collected
                            // until a combo clears it.
                            gaugeA++;
                            collected.addElement(coin);
                        }
                        pickups.removeElement(coin);
                    } else if (coin.elapsed == 2) {
                    	if (speedRace) {
                            gaugeB += 4 + players[kartIndex].sequenceCount / 20;
                            if (tutorialRun) {
			                    for (int j = 0; j < pendingTips.size(); ++j) {
			                        String string = (String) pendingTips.elementAt(j);
			                        if (string.equals(String.valueOf(4))) {
			                        	System.out.println(i + "s=" + string);
			                        	System.out.println("Jiaoxue_Sprint_number=" + raceTipId);
			                        	raceTipId = 4;
			                            state = 22;
			                        }
			                    }
                            }
                            ballsCollected++;
                            if (gaugeB >= 32) {
                                gaugeB = 32;
                                if (turboStateB == 0) {
                                    turboStateB = 1;
                                }
                            }
                        } else {
                            gaugeB++;
                            collected.addElement(coin);
                        }
                        pickups.removeElement(coin);
                    } else if (coin.elapsed == 3) {
                        if (speedRace) {
                            gaugeC += 4 + players[kartIndex].sequenceCount / 20;
                            if (tutorialRun) {
			                    for (int j = 0; j < pendingTips.size(); ++j) {
			                        String string = (String) pendingTips.elementAt(j);
			                        if (string.equals(String.valueOf(4))) {
			                        	System.out.println(i + "s=" + string);
			                        	System.out.println("Jiaoxue_Sprint_number=" + raceTipId);
			                        	raceTipId = 4;
			                            state = 22;
			                        }
			                    }
                            }
                            ballsCollected++;
                            if (gaugeC >= 32) {
                                gaugeC = 32;
                                if (turboStateC == 0) {
                                    turboStateC = 1;
                                }
                            }
                        } else {
                            gaugeC++;
                            collected.addElement(coin);
                        }
                        pickups.removeElement(coin);
                    } else if (coin.elapsed == 4) {
                        if (speedRace) {
                            // Kind 4 raises all three gauges by 2 plus (sequenceCount - 10) / 20.
                            // With a sequenceCount of 50 that is 2 + 40 / 20 = 4. Outside hard
                            // mode this pickup is removed with no effect.
                            gaugeA += 2 + (players[kartIndex].sequenceCount - 10) / 20;
                            gaugeB += 2 + (players[kartIndex].sequenceCount - 10) / 20;
                            gaugeC += 2 + (players[kartIndex].sequenceCount - 10) / 20;
                            if (tutorialRun) {
			                    for (int j = 0; j < pendingTips.size(); ++j) {
			                        String string = (String) pendingTips.elementAt(j);
			                        if (string.equals(String.valueOf(4))) {
			                        	System.out.println(i + "s=" + string);
			                        	System.out.println("Jiaoxue_Sprint_number=" + raceTipId);
			                        	raceTipId = 4;
			                            state = 22;
			                        }
			                    }
                            }
                            ballsCollected++;
                            if (gaugeA >= 32) {
                                gaugeA = 32;
                                if (turboStateA == 0) {
                                    turboStateA = 1;
                                }
                            }
                            if (gaugeC >= 32) {
                                gaugeC = 32;
                                if (turboStateC == 0) {
                                    turboStateC = 1;
                                }
                            }
                            if (gaugeB >= 32) {
                                gaugeB = 32;
                                if (turboStateB == 0) {
                                    turboStateB = 1;
                                }
                            }
                        }
                        pickups.removeElement(coin);
                    }
                }
            }
        }
    }

    private void checkCombos() {
        // three different pickups collected
        if ((gaugeA == 1 && gaugeC == 1 && gaugeB == 1) || (gaugeA == 1 && gaugeC == 1 && energy == 1)
                || (gaugeA == 1 && gaugeB == 1 && energy == 1)
                || (gaugeC == 1 && gaugeB == 1 && energy == 1)) {

            // Every counter in the match must be exactly 1. A gauge that jumps past a value, as
            // the larger hard-mode steps do, never matches that combo.
            spawnEffect(1);
            gaugeA = 0;
            gaugeC = 0;
            gaugeB = 0;
            comboTriggered = true;
            collected.removeAllElements();
        }
        // Two of one pickup plus one of another: outside the speed race a tip is chosen at random from
        // two. All three gauges then reset, and tutorial step 2 is checked.
        if ((gaugeA == 2 && gaugeB == 1) || (gaugeA == 2 && gaugeC == 1)) {
            if (!speedRace) {
                if (randomInt(1, 2) == 1) {
                    addHeldItem(3);
                } else {
                    addHeldItem(5);
                }
            }
            gaugeA = 0;
            gaugeC = 0;
            gaugeB = 0;
            comboTriggered = true;
            collected.removeAllElements();
            if (tutorialRun) {
                itemRaceTipId = 2;
                for (int j = 0; j < pendingTips.size(); ++j) {
                    String string = (String) pendingTips.elementAt(j);
                    if (string.equals(String.valueOf(itemRaceTipId))) {
                        state = 22;
                    }
                }
            }
        }
        if ((gaugeB == 2 && gaugeA == 1) || (gaugeB == 2 && gaugeC == 1)) {
            if (!speedRace) {
                if (randomInt(1, 2) == 1) {
                    addHeldItem(2);
                } else {
                    addHeldItem(6);
                }
            }
            gaugeA = 0;
            gaugeC = 0;
            gaugeB = 0;
            comboTriggered = true;
            collected.removeAllElements();
            if (tutorialRun) {
                itemRaceTipId = 2;
                for (int j = 0; j < pendingTips.size(); ++j) {
                    String string = (String) pendingTips.elementAt(j);
                    if (string.equals(String.valueOf(itemRaceTipId))) {
                        state = 22;
                    }
                }
            }
        }
        if ((gaugeC == 2 && gaugeA == 1) || (gaugeC == 2 && gaugeB == 1)) {
            if (!speedRace) {
                if (randomInt(1, 2) == 1) {
                    addHeldItem(4);
                } else {
                    addHeldItem(7);
                }
            }
            gaugeA = 0;
            gaugeC = 0;
            gaugeB = 0;
            comboTriggered = true;
            collected.removeAllElements();
            if (tutorialRun) {
                itemRaceTipId = 2;
                for (int j = 0; j < pendingTips.size(); ++j) {
                    String string = (String) pendingTips.elementAt(j);
                    if (string.equals(String.valueOf(itemRaceTipId))) {
                        state = 22;
                    }
                }
            }
        }
        // Three of a kind is checked last. A gauge already reset by a mixed combo above cannot
        // also trigger here.
        if (gaugeA == 3) {
            // The hitPoints gain never exceeds offsetY, and this ends any power-up mode. Only gaugeA
            // resets; the other gauges keep their counts.
            players[kartIndex].hitPoints += 50;
            players[kartIndex].originX = 50;
            if (players[kartIndex].hitPoints > players[kartIndex].offsetY) {
                players[kartIndex].hitPoints = players[kartIndex].offsetY;
            }
            powerUpMode = 0;
            spawnEffect(6);
            comboTriggered = true;
            collected.removeAllElements();
            gaugeA = 0;
        }
        if (gaugeB == 3) {
            players[kartIndex].hitPoints += 25;
            players[kartIndex].originX = 25;
            timeLimitSeconds += 10;
            if (players[kartIndex].hitPoints > players[kartIndex].offsetY) {
                players[kartIndex].hitPoints = players[kartIndex].offsetY;
            }
            // timeLimitSeconds rolls over only above 60. 55 + 10 = 65 leaves 5 and adds a bonus,
            // while exactly 60 waits for the next gain.
            if (timeLimitSeconds > 60) {
                timeLimitSeconds -= 60;
                timeLimitMinutes++;
            }
            powerUpMode = 0;
            spawnEffect(6);
            spawnEffect(9);
            comboTriggered = true;
            collected.removeAllElements();
            gaugeB = 0;
        }
        if (gaugeC == 3) {
            timeLimitSeconds += 20;
            if (timeLimitSeconds > 60) {
                timeLimitSeconds -= 60;
                timeLimitMinutes++;
            }
            powerUpMode = 0;
            spawnEffect(9);
            comboTriggered = true;
            collected.removeAllElements();
            gaugeC = 0;
        }
    }




    private String[] helpLines = null;
    private int scrollOffset;

    private boolean musicMuted;


    // ─── handleLevelKey ──────────────────────────────────────────────────────────
    private void handleLevelKey(int keyCode) {
        switch (keyCode) {
            default:
                break;

            case -7:
                saveGame();

                // The statCaps80 check sits inside the loop, so all four players get 80 in these
                // fields or none do.
                for (int i = 0; i < 4; ++i) {
                    if (statCaps80) {
                        players[i].velocityX = 80;
                        players[i].clipHeight = 80;
                        players[i].offsetX = 80;
                        players[i].clipWidth = 80;
                    }
                }

                state = 17;
                break;
            case -6:
                switch (menuIndex) {
                    case 0:
                        input.purchase();
                        System.out.println("Item_Key_Left");
                        break;
                    case 1:
                        if (!statCaps80)
                            input.purchase();
                        break;
                    case 2:
                        if (!luckyDouble)
                            input.purchase();
                }
        }

        // This switch runs for every key, even after the soft-key switch above has already acted.
        switch (super.getGameAction(keyCode)) {
            case 1:
                if (menuIndex > 0)
                    menuIndex--;
                break;
            case 6:
                // This keeps menuIndex within 0 to purchaseRewards.length - 1.
                if (menuIndex >= purchaseRewards.length - 1) break;
                menuIndex++;
                break;
            case 8:
                switch (menuIndex) {
                    case 0:
                        input.purchase();
                        System.out.println("Item_Key_Fire");
                        break;
                    case 1:
                        if (!statCaps80)
                            input.purchase();
                        break;
                    case 2:
                        if (!luckyDouble)
                            input.purchase();
                }
        }
    }

    // ─── handleTutorialPromptKey ────────────────────────────────────────────────────────────
    private void handleTutorialPromptKey(int keyCode) {
        switch (keyCode) {
            case -7:
                resetGame();
                // The two soft keys differ only in the tutorialRun value they set before starting
                // the race.
                tutorialRun = false;

                if (unlocked[mapIndex][difficultyIndex]) {
                    world = new RaceScene(mapIndex, difficultyIndex);
                    spawnStartTreeLeft();
                    spawnStartTreeRight();
                    panelSlideY = 0;
                    if (speedRace) {
                        // All eight slots are visited, but any slot whose index mod 4 equals the
                        // chosen character is skipped, so six enemies are spawned. For example,
                        // with characterIndex 1, slots 1 and 5 stay empty.
                        for (int i = 0; i < 8; ++i) {
                            if (i % 4 != characterIndex)
                                spawnRival(i);
                        }
                        // screenX comes back from the value kept in savedPlayerX when the grid screen
                        // was accepted.
                        players[kartIndex].screenX = savedPlayerX;
                        state = GS_SPEED_RACE;
                    } else {
                        players[kartIndex].screenX = savedPlayerX;
                        state = GS_ITEM_RACE;
                    }
                    return;
                }

                // A locked entry toggles lockedNoticeShown each press instead of starting a race.
                if (!lockedNoticeShown) {
                    lockedNoticeShown = true;
                    break;
                } else {
                    lockedNoticeShown = false;
                    break;
                }
            case -6:
                resetGame();
                tutorialRun = true;

                if (unlocked[mapIndex][difficultyIndex]) {
                    world = new RaceScene(mapIndex, difficultyIndex);
                    spawnStartTreeLeft();
                    spawnStartTreeRight();
                    panelSlideY = 0;
                    if (speedRace) {
                        for (int i = 0; i < 8; ++i) {
                            if (i % 4 != characterIndex)
                                spawnRival(i);
                        }
                        players[kartIndex].screenX = savedPlayerX;
                        state = GS_SPEED_RACE;
                    } else {
                        players[kartIndex].screenX = savedPlayerX;
                        state = GS_ITEM_RACE;
                    }
                    return;
                }

                if (!lockedNoticeShown) {
                    lockedNoticeShown = true;
                } else {
                    lockedNoticeShown = false;
                }
        }
    }

    // ─── handleTipKey ─────────────────────────────────────────────────────────
    private void handleTipKey(int keyCode) {
        switch (keyCode) {
            case -7:
                resetGame();
                startImage = null;
                state = 21;
                break;
        }

        switch (super.getGameAction(keyCode)) {
            case 8:
                if (speedRace) {
                    holdTicks = 0;
                    // A value of 12 ends the sequence and goes to state 21 instead of removing an
                    // answer.
                    if (raceTipId == 12) {
                        startImage = null;
                        state = 21;
                        return;
                    } else {
                        // Vector.removeElement compares with equals, so pendingTips must hold the
                        // number as a String. It removes only the first match and does nothing if
                        // none is found.
                        pendingTips.removeElement(String.valueOf(raceTipId));
                        System.out.println("Jiaoxue_Sprint_number=" + raceTipId);
                        raceTipId = 0;
                        state = GS_SPEED_RACE;
                        return;
                    }
                } else {
                    holdTicks = 0;
                    if (itemRaceTipId == 12) {
                        startImage = null;
                        state = 21;
                        return;
                    } else {
                        pendingTips.removeElement(String.valueOf(itemRaceTipId));
                        state = GS_ITEM_RACE;
                    }
                }
                break;

        }
    }

    // ─── handleScrollKey ─────────────────────────────────────────────────────────
    private void handleScrollKey(int i) {
        switch (i) {
            case -7:
                state = 5;
                break;

            default:
                break;
        }

        switch (super.getGameAction(i)) {
            default:
                break;
            case 1:
                if (scrollOffset < 0)
                    scrollOffset += 10;
                break;
            case 6:
                // This bounds scrolling so the last credit line stays on screen. (290 - 5) /
                // fontHeight is the number of visible lines. For example, with a 15-pixel font, 19
                // lines fit, and 40 lines give a lower bound of -(40 - 19 + 1) * 15 = -330. The
                // 10-pixel step is checked before it is applied, so the offset can end up to 9
                // pixels past that bound.
                if (scrollOffset > (-(creditLines.length - (290 - 5) / font.getHeight() + 1) * font.getHeight()))
                    scrollOffset -= 10;
                break;
        }
    }

    // ─── handleGarageKey ───────────────────────────────────────────────────────────
    private void handleGarageKey(int keyCode) {
        // the first key press after entering the screen only arms the latch
        if (!inputLatch) {
            inputLatch = true;
            return;
        }

        if (inputLatch) {
            switch (keyCode) {
                case -7:
                    if (!bought) {
                        bought = true;
                        if (confirmPending)
                            confirmPending = false;
                        break;
                    }
                    if (affordable) {
                        if (!hasSavedGame) {
                            // This copies the frame fields into the sequence fields and sets
                            // money to 200, but only when hasSavedGame is not set.
                            players[kartIndex].sequenceCount = players[kartIndex].frameHeight;
                            players[kartIndex].repeat = players[kartIndex].anchorX;
                            players[kartIndex].originY = players[kartIndex].frameWidth;
                            players[kartIndex].speedStat = players[kartIndex].anchorY;
                            money = 200;
                        }
                        kartBuyIdle = true;
                        panelSlideY = 0;
                        inputLatch = false;
                        state = 16;
                    }
                    break;
                case -6:
                    // Accept keeps the player's sequenceCount, repeat and screenX in offsetX,
                    // offsetY and savedPlayerX. handleResultKey writes the first two back, and the race
                    // setup restores screenX from savedPlayerX.
                    if (affordable && bought && !confirmPending) {
                        offsetX = players[kartIndex].sequenceCount;
                        offsetY = players[kartIndex].repeat;
                        savedPlayerX = players[kartIndex].screenX;
                        panelSlideY = 0;
                        state = 18;
                        inputLatch = false;
                    }
                    break;
                // Key code 48 is the 0 number key. It only acts while paused is set.
                case 48:
                    if (paused) {
                        state = 24;
                    }
                    break;
            }

            switch (super.getGameAction(keyCode)) {
                case 2:
                    // The decrement happens only when both bought and affordable are set, because
                    // of short-circuit evaluation. The value wraps from -1 to 3 across four
                    // columns.
                    if ((!bought || !affordable || --menuX >= 0)) {
                        break;
                    }
                    menuX = 3;
                    break;
                case 5:
                    if (!bought || !affordable) {
                        break;
                    }
                    menuX = (menuX + 1) % 4;
                    break;
                case 1:
                case 6:
                    break;
                // When affordable is cleared, the first FIRE only sets it again. When
                // confirmPending is set, FIRE does nothing.
                case 8:
                    if (!affordable) {
                        affordable = true;
                        return;
                    }
                    if (!confirmPending) {
                        tryUpgrade();
                        return;
                    }
                    break;
            }
        }
    }

    // ─── handleTrackScreenKey ───────────────────────────────────────────────────────────
    private void handleTrackScreenKey(int keyCode) {
        // Like the grid screen, the first press after entering only arms inputLatch, and every
        // exit clears it again.
        if (!inputLatch) {
            inputLatch = true;
            return;
        }

        if (inputLatch) {
            switch (keyCode) {
                case -7:
                    if (!lockedNoticeShown) {
                        panelSlideY = 0;
                        inputLatch = false;
                        state = 17;
                        break;
                    }
                    lockedNoticeShown = false;
                    break;
                case -6:
                    if (unlocked[mapIndex][difficultyIndex]) {
                        world = new RaceScene(mapIndex, difficultyIndex);
                        spawnStartTreeLeft();
                        spawnStartTreeRight();
                        panelSlideY = 0;
                        inputLatch = false;
                        if (speedRace) {
                            for (int i = 0; i < 8; i++) {
                                if (i % 4 != characterIndex)
                                    spawnRival(i);
                            }
                            players[kartIndex].screenX = savedPlayerX;
                            state = 21;
                            break;
                        } else {
                            players[kartIndex].screenX = savedPlayerX;
                            state = 21;
                            break;
                        }
                    } else {
                        if (!lockedNoticeShown) {
                            lockedNoticeShown = true;
                            break;
                        }
                        lockedNoticeShown = false;
                        break;
                    }
            }

            switch (super.getGameAction(keyCode)) {
                case 2:
                    if (lockedNoticeShown || --mapIndex >= 0) {
                        break;
                    }
                    mapIndex = 3;
                    break;
                case 5:
                    if (lockedNoticeShown) {
                        break;
                    }
                    // The cast keeps the byte field, and the modulo wraps the row within 0 to 3.
                    mapIndex = (byte) ((mapIndex + 1) % 4);
                    return;
                case 1:
                    if (lockedNoticeShown || --difficultyIndex >= 0) {
                        break;
                    }
                    // Columns wrap within 0 to 4, one more than the rows.
                    difficultyIndex = 4;
                    return;
                case 6:
                    if (lockedNoticeShown) {
                        break;
                    }
                    difficultyIndex = (byte) ((difficultyIndex + 1) % 5);
                    return;
                case 8:
                    if (unlocked[mapIndex][difficultyIndex]) {
                        world = new RaceScene(mapIndex, difficultyIndex);
                        spawnStartTreeLeft();
                        spawnStartTreeRight();
                        panelSlideY = 0;
                        inputLatch = false;
                        if (speedRace) {
                            for (int i = 0; i < 8; i++) {
                                if (i % 4 != characterIndex)
                                    spawnRival(i);
                            }
                            players[kartIndex].screenX = savedPlayerX;
                            state = 21;
                            return;
                        } else {
                            players[kartIndex].screenX = savedPlayerX;
                            state = 21;
                            return;
                        }
                    } else {
                        if (!lockedNoticeShown) {
                            lockedNoticeShown = true;
                            return;
                        }
                        lockedNoticeShown = false;
                    }
            }
        }
    }

    // ─── handleKartScreenKey ───────────────────────────────────────────────────────────
    private void handleKartScreenKey(int keyCode) {
        if (!inputLatch) {
            inputLatch = true;
            return;
        }
        if (inputLatch) {
            switch (keyCode) {
                default:
                    break;
                case -7:
                    if (!kartBuyIdle) {
                        kartBuyIdle = true;
                        break;
                    }
                    if (hasSavedGame) {
                        panelSlideY = 0;
                        inputLatch = false;
                        state = 5;
                        break;
                    }
                    panelSlideY = 0;
                    inputLatch = false;
                    state = 15;
                    break;
                case -6:
                    // These two branches need opposite values of hasSavedGame, so at most one of them
                    // runs for a given press.
                    if (!kartBuyIdle && !hasSavedGame) {
                        loadHudPair(kartIndex);
                        panelSlideY = 0;
                        players[kartIndex].frameDone = true;
                        state = 17;
                        inputLatch = false;
                    }
                    if (players[kartIndex].frameDone && hasSavedGame) {
                        loadHudPair(kartIndex);
                        panelSlideY = 0;
                        state = 17;
                        inputLatch = false;
                    }
                    // This still runs after either branch above has moved to state 17.
                    if (!affordable) {
                        affordable = true;
                        break;
                    }
                    tryBuyKart();
                    break;
            }
            switch (super.getGameAction(keyCode)) {
                case 2:
                    // The decrement happens only when kartBuyIdle is set, and the index wraps from
                    // -1 to 3.
                    if (!kartBuyIdle || --kartIndex >= 0) {
                        break;
                    }
                    kartIndex = 3;
                    return;
                case 5:
                    if (!kartBuyIdle) return;
                    kartIndex = (kartIndex + 1) % 4;
                    return;
                case 1:
                case 6:
                    return;
                case 8:
                    if (!kartBuyIdle && !hasSavedGame) {
                        loadHudPair(kartIndex);
                        panelSlideY = 0;
                        players[kartIndex].frameDone = true;
                        state = 17;
                        inputLatch = false;
                    }

                    if (players[kartIndex].frameDone && hasSavedGame) {
                        loadHudPair(kartIndex);
                        panelSlideY = 0;
                        state = 17;
                        inputLatch = false;
                    }

                    if (!affordable) {
                        affordable = true;
                        return;
                    }
                    tryBuyKart();
                    return;
            }
        }
    }

    // ─── handleCharacterScreenKey ────────────────────────────────────────────────────────────
    private void handleCharacterScreenKey(int keyCode) {
        if (!inputLatch) {
            inputLatch = true;
            return;
        }

        if (inputLatch) {
            switch (keyCode) {
                case -7:
                    // The left soft key first cancels an armed choice. Pressed again, it leaves to
                    // state 5 with the selection reset to 0.
                    if (characterChoiceArmed) {
                        characterChoiceArmed = false;
                        break;
                    }
                    characterIndex = 0;
                    panelSlideY = 0;
                    inputLatch = false;
                    state = 5;
                    break;
                case -6:
                    // Confirming takes two presses. The first arms characterChoiceArmed and resets confirmBlinkTick,
                    // and the second loads the HUD and initializes all four players.
                    if (!characterChoiceArmed) {
                        confirmBlinkTick = 0;
                        characterChoiceArmed = true;
                        break;
                    }

                    loadHudImage(characterIndex);
                    for (int i = 0; i < 4; i++)
                        initPlayer(i);
                    for (int i = 0; i < 4; i++) {
                        if (statCaps80) {
                            players[i].velocityX = 80;
                            players[i].clipHeight = 80;
                            players[i].offsetX = 80;
                            players[i].clipWidth = 80;
                        }
                    }
                    state = 16;
                    panelSlideY = 0;
                    inputLatch = false;
                    characterChoiceArmed = false;
                    break;
            }

            switch (super.getGameAction(keyCode)) {
                case 2:
                    // While a choice is armed, LEFT and RIGHT do not move the selection. Otherwise
                    // the selection wraps within 0 to 3.
                    if (characterChoiceArmed || --characterIndex >= 0) {
                        break;
                    }
                    characterIndex = 3;
                    return;
                case 5:
                    if (characterChoiceArmed) {
                        break;
                    }
                    characterIndex = (characterIndex + 1) % 4;
                    return;
                case 1:
                    break;
                case 6:
                    return;
                case 8:
                    if (characterChoiceArmed) {
                        loadHudImage(characterIndex);
                        for (int i = 0; i < 4; i++) {
                            initPlayer(i);
                        }
                        for (int i = 0; i < 4; i++) {
                            if (statCaps80) {
                                players[i].velocityX = 80;
                                players[i].clipHeight = 80;
                                players[i].offsetX = 80;
                                players[i].clipWidth = 80;
                            }
                        }

                        state = 16;
                        panelSlideY = 0;
                        inputLatch = false;
                        characterChoiceArmed = false;
                        return;
                    }
                    confirmBlinkTick = 0;
                    characterChoiceArmed = true;
                    return;
            }
        }
    }

    // ─── releaseSplashImages ─────────────────────────────────────────────────────
    private void releaseSplashImages() {
        // Dropping these references lets the splash images be garbage collected before the menu is
        // shown.
        cgImage = null;
        cgActor = null;
        introBackImage = null;
        introDropImage = null;
        introFlashImage = null;
        introPromptImage = null;
        state = 5;
    }

    private void handleResultKey(int keyCode) {
        // Keys are ignored for the first 7 frames of the result screen. After that, mapUnlockedNotice and
        // resultNoticeOpen each swallow one more press before a soft key can act.
        if (resultRowsShown < 7)
            return;
        if (mapUnlockedNotice) {
            mapUnlockedNotice = false;
            return;
        }
        if (resultNoticeOpen) {
            resultNoticeOpen = false;
            return;
        }

        if (resultNoticeOpen)
            return;

        switch (keyCode) {
            case -7:
                // This puts back the values kept when leaving the grid screen, so changes made
                // during the race are dropped.
                players[kartIndex].sequenceCount = offsetX;
                players[kartIndex].repeat = offsetY;
                resetGame();
                saveDailyChoice();
                state = 16;
                break;
            case -6:
                players[kartIndex].sequenceCount = offsetX;
                players[kartIndex].repeat = offsetY;
                // The restored values are written back before saving, and saving happens before
                // resetGame clears the run.
                saveGame();

                resetGame();
                saveDailyChoice();
                state = 16;
                break;
        }
    }

    private void handleActionKey(int keyCode) {
        // Keys are ignored until the race is running. world must already be set when this handler
        // is reached.
        if (!world.racing)
            return;

        if (!tutorialRun) {

            switch (keyCode) {

                case -7:
                    musicPlayer.closePlayer(musicTrack);
                    // This remembers the screen being left, so handlePauseKey can return to it.
                    resumeState = state;
                    state = 14;
                    break;
                default:
                    break;
                case -6:
                    state = 13;
                    break;
            }

            switch (super.getGameAction(keyCode)) {
                default:
                    break;
                case 1:
                    accelerating = true;
                    break;
                case 2:
                    // In layout mode 1, LEFT and RIGHT swap their action states.
                    if (powerUpMode == 1) {
                        actionState = 2;
                    } else {
                        actionState = 1;
                    }

                    break;
                case 5:
                    if (powerUpMode == 1) {
                        actionState = 1;
                    } else {
                        actionState = 2;
                    }

                    break;
                case 6:
                    braking = true;
                    break;
                case 8:
                    if (speedRace) {
                        // Each FIRE press advances only one stage from 1 to 2, checked in the
                        // order turboStateA, turboStateC, turboStateB. Stages already at 2 are
                        // skipped.
                        if ((turboStateA == 1 || turboStateC == 1 || turboStateB == 1)) {
                            if (turboStateA == 1) {
                                turboStateA = 2;
                                System.out.println("Red");
                            } else if (turboStateC == 1) {
                                turboStateC = 2;
                                System.out.println("Yellow");
                            } else if (turboStateB == 1) {
                                turboStateB = 2;
                                System.out.println("Green");
                            }
                            accelerating = true;
                        }
                    } else if (enemies.size() != 0) {
                        // Only the first enemy in the vector is checked, and the size test keeps
                        // elementAt(0) from being called on an empty vector.
                        SpriteAnimator enemy = (SpriteAnimator) enemies.elementAt(0);

                        if (enemy.depthBand == 2) {
                            useHeldItem();
                        }
                    }
                    break;
            }
        } else {
            // When tutorialRun is set, only the left soft key acts. It falls into the default
            // return after switching screens.
            switch (keyCode) {
                case -7:
                    resetGame();
                    startImage = null;
                    state = 21;
                default:
                    return;
            }
        }
    }

    // ─── handleHelpKey ───────────────────────────────────────────────────────────
    private void handleHelpKey(int i) {
        switch (i) {
            case -7:
                helpLines = null;
                state = 5;
                break;

            default:
                break;
        }

        switch (super.getGameAction(i)) {
            default:
                break;
            case 1:
                if (scrollOffset < 0)
                    scrollOffset += 10;
                break;
            case 6:
                // This is the same bound as the credits page, computed from helpLines. helpLines
                // must be non-null here, even though the other keys set it to null.
                if (scrollOffset > (-(helpLines.length - (290 - 5) / font.getHeight() + 1) * font.getHeight()))
                    scrollOffset -= 10;
                break;
            case 5:
                helpLines = null;
                scrollOffset = 0;
                // There are seven help pages, numbered 0 to 6. Changing page clears the cached
                // lines and the scroll position.
                pageIndex = (pageIndex + 1) % 7;
                break;
            case 2:
                helpLines = null;
                scrollOffset = 0;
                if (--pageIndex >= 0) {
                    break;
                }
                pageIndex = 6;
                break;
        }

    }

    // ─── handleMenuKey ───────────────────────────────────────────────────────────
    private void handleMenuKey(int keyCode) {
        switch (keyCode) {
            case -7:
                clearRecordsArmed = false;
                clearRecordsConfirmed = false;
                break;
            case -6:
                if (cursor == 0) {
                    speedRace = false;
                    tutorialRun = true;

                    // While paused, starting a game first calls purchase unless purchaseState[0]
                    // is nonzero.
                    if (paused) {
                        if (Bootstrap.purchaseState[0] == 0)
                            input.purchase();
                        else
                            state = 20;
                        break;
                    } else {
                        state = 20;
                    }
                    break;
                } else if (cursor == 1) {
                    speedRace = true;
                    tutorialRun = true;
                    if (paused) {
                        if (Bootstrap.purchaseState[0] == 0) {
                            input.purchase();
                        } else {
                            state = 20;
                        }
                        break;
                    } else {
                        state = 20;
                    }

                    break;
                } else if (cursor == 2) {
                    // Clearing records takes three presses. The first sets clearRecordsArmed, the
                    // second sets clearRecordsConfirmed, and only the third clears. The left soft key cancels
                    // both flags.
                    if (!clearRecordsArmed) {
                        clearRecordsArmed = true;
                        break;
                    }

                    if (!clearRecordsConfirmed) {
                        clearRecordsConfirmed = true;
                        break;
                    }

                    clearRecords();

                    clearRecordsArmed = false;
                    clearRecordsConfirmed = false;
                    break;
                } else if (cursor == 3) {
                    // soundToggleIndex 1 means sound off, with musicMuted set and playback stopped.
                    // soundToggleIndex 0 turns it back on through playMusicTrack.
                    if (this.soundToggleIndex == 1) {
                        this.soundToggleIndex = 0;
                        if (this.musicMuted) {
                            this.musicMuted = false;
                            playMusicTrack(musicTrack);
                            break;
                        }
                        break;
                    } else if (this.soundToggleIndex == 0) {
                        this.soundToggleIndex = 1;
                        if (!this.musicMuted) {
                            this.musicMuted = true;
                            this.musicPlayer.stopAll();
                            break;
                        }
                        break;
                    }
                    break;
                }

                if (cursor == 4) {
                    pageIndex = 0;
                    scrollOffset = 0;
                    state = 7;
                    break;
                }

                if (cursor == 5) {
                    state = 8;
                    break;
                }

                // On the soft-key path, playback is stopped and the player closed before quitting.
                // The FIRE path below only clears running and quits.
                if (cursor == 6) {
                    running = false;
                    musicPlayer.stopAll();
                    musicPlayer.closePlayer(musicTrack);
                    midlet.quit();
                    break;
                }

                break;
        }

        switch (super.getGameAction(keyCode)) {
            default:
                return;

            case 2:
                // While a clear is being confirmed, the cursor cannot move. Otherwise it wraps
                // across seven entries, 0 to 6.
                if (clearRecordsArmed || clearRecordsConfirmed || --cursor >= 0) {
                    break;
                }
                cursor = 6;
                break;
            case 5:
                if (clearRecordsArmed || clearRecordsConfirmed) {
                    return;
                }
                cursor = (byte) ((cursor + 1) % 7);
                return;

            case 1:
                break;

            case 8:
                if (cursor == 0) {
                    speedRace = false;
                    tutorialRun = true;

                    if (paused) {
                        if (Bootstrap.purchaseState[0] == 0)
                            input.purchase();
                        else
                            state = 20;
                        return;
                    } else {
                        state = 20;
                    }
                    return;
                } else if (cursor == 1) {
                    speedRace = true;
                    tutorialRun = true;
                    if (paused) {
                        if (Bootstrap.purchaseState[0] == 0) {
                            input.purchase();
                        } else {
                            state = 20;
                        }
                        return;
                    } else {
                        state = 20;
                    }

                    return;
                } else if (cursor == 2) {
                    if (!clearRecordsArmed) {
                        clearRecordsArmed = true;
                        return;
                    }

                    if (!clearRecordsConfirmed) {
                        clearRecordsConfirmed = true;
                        return;
                    }
                    clearRecords();

                    clearRecordsArmed = false;
                    clearRecordsConfirmed = false;
                    return;
                } else if (cursor == 3) {
                    if (this.soundToggleIndex == 1)
                        this.soundToggleIndex = 0;
                    else if (this.soundToggleIndex == 0)
                        this.soundToggleIndex = 1;
                    switch (this.soundToggleIndex) {
                        case 0:
                            if (this.musicMuted) {
                                this.musicMuted = false;
                                playMusicTrack(musicTrack);
                                return;
                            }

                            return;
                        case 1:
                            if (!this.musicMuted) {
                                this.musicMuted = true;
                                this.musicPlayer.stopAll();
                                return;
                            }

                            return;
                        default:
                            return;
                    }
                }

                if (cursor == 4) {
                    pageIndex = 0;
                    scrollOffset = 0;
                    state = 7;
                    return;
                }

                if (cursor == 5) {
                    state = 8;
                    return;
                }

                if (cursor == 6) {
                    running = false;
                    midlet.quit();
                }
                break;

        }
    }

    // ─── handlePauseKey ───────────────────────────────────────────────────────────
    private void handlePauseKey(int keyCode) {
        switch (keyCode) {
            default:
                return;

            case -7:
                // The track is loaded only when its slot is empty. After loading, it plays or
                // stays stopped according to musicMuted.
                if (musicPlayer.players[musicTrack] == null) {
                    musicPlayer.loadPlayer(musicTrack);
                    musicPlayer.setTrackLoopCount(0, -1);
                    if (!musicMuted) {
                        playMusicTrack(musicTrack);
                    } else {
                        musicPlayer.stopAll();
                    }
                }
                break;
        }

        // Any key other than the left soft key returns early above, so only that key leaves this
        // screen, going back to the state kept in resumeState.
        state = resumeState;
    }

    /**
     * Sound prompt: the left soft key (-7) leaves the music off,
     * the right soft key (-6) turns it on and starts the current track.
     */
    private void handleSoundPromptKey(int i) {
        switch (i) {
            case -7:
                // This matches the cursor-3 toggle in the menu, where soundToggleIndex 1 with musicMuted
                // set means the music stays off.
                this.soundToggleIndex = 1;
                this.musicMuted = true;
                state = 3;
                break;

            case -6:
                this.soundToggleIndex = 0;
                this.musicMuted = false;
                state = 3;
                if (!this.musicMuted) {
                    playMusicTrack(musicTrack);
                }
                break;

            default:
                return;

        }
    }

    private void handleRaceMenuKey(int keyCode) {
        switch (keyCode) {
            case -7:
                if (speedRace) {
                    state = GS_SPEED_RACE;
                    break;
                } else {
                    state = GS_ITEM_RACE;
                }
                break;
            case -6:
                // Pause entry 0 resumes the state matching speedRace, 1 resets and goes to 18, 2
                // toggles sound, and 3 resets and returns to 5.
                if (pauseCursor == 0) {
                    if (speedRace) {
                        state = GS_SPEED_RACE;
                        break;
                    } else {
                        state = GS_ITEM_RACE;
                    }

                } else if (pauseCursor == 1) {
                    resetGame();
                    state = 18;
                } else if (pauseCursor == 2) {
                    if (this.soundToggleIndex == 1) {
                        this.soundToggleIndex = 0;
                        if (this.musicMuted) {
                            this.musicMuted = false;
                            playMusicTrack(musicTrack);
                            break;
                        }
                        break;
                    } else if (this.soundToggleIndex == 0) {
                        this.soundToggleIndex = 1;
                        if (!this.musicMuted) {
                            this.musicMuted = true;
                            this.musicPlayer.stopAll();
                            break;
                        }
                        break;
                    }
                    break;
                } else if (pauseCursor == 3) {
                    resetGame();
                    state = 5;
                }
                break;
        }

        switch (super.getGameAction(keyCode)) {
            default:
                return;
            case 1:
                // The pause cursor wraps within 0 to 3.
                if (--pauseCursor >= 0) {
                    break;
                }

                pauseCursor = 3;
                return;
            case 6:
                // The byte cast is stored into an int, so the value stays within 0 to 3.
                pauseCursor = (pauseCursor + 1) % 4;
                return;
            case 8:
                if (pauseCursor == 0) {
                    if (speedRace) {
                        state = GS_SPEED_RACE;
                        return;
                    }
                    state = GS_ITEM_RACE;
                    return;
                } else if (pauseCursor == 1) {
                    resetGame();
                    state = 18;
                    return;
                } else if (pauseCursor == 2) {
                    if (this.soundToggleIndex == 1) {
                        this.soundToggleIndex = 0;
                        if (this.musicMuted) {
                            this.musicMuted = false;
                            playMusicTrack(musicTrack);
                            return;
                        }
                        return;
                    } else if (this.soundToggleIndex == 0) {
                        this.soundToggleIndex = 1;
                        if (!this.musicMuted) {
                            this.musicMuted = true;
                            this.musicPlayer.stopAll();
                            return;
                        }
                        return;
                    }
                    return;
                } else if (pauseCursor == 3) {
                    resetGame();
                    state = 5;
                    return;
                }

        }

    }

    // ─── loadImage ───────────────────────────────────────────────────────────────

    private Image loadImage(String path) {
        Image img;
        byte[] imgData = null;
        try {
            // The resource starts with a 4-byte big-endian length from readInt, followed by that
            // many bytes of encoded image data. For example, a header of 00 00 04 00 means 1024
            // bytes follow. The bytes are read one at a time until exactly that count has been
            // read.
            InputStream in = this.getClass().getResourceAsStream(path);
            DataInputStream dataIn = new DataInputStream(in);
            int size = dataIn.readInt();
            imgData = new byte[size];
            for (int i = 0; i < size; i++) {
                imgData[i] = dataIn.readByte();
            }
            dataIn.close();
        } catch (Exception ex) {
            System.out.print(ex + "-----ReadImage" + path);
        }
        System.out.println("/read" + path);
        // This decodes the whole buffer as one image, so the length header must match the real
        // image size.
        img = Image.createImage(imgData, 0, imgData.length);
        return img;
    }






    private void updateLoseSequence() {
        if (world.distanceTravelled >= world.finishDistance) {
            // Reaching the finish ends the round only in the speed race with a raceRank above 3.
            // The two branches test speedRace oppositely, so at most one advances raceEndTick per
            // call.
            if (speedRace && raceRank > 3) {
                raceEndTick++;
                if (raceEndTick == 5) {
                    message = "\u518d\u6bd4\u4e00\u6b21\u5427 >T_T<";
                    raceLost = true;
                }
                if (raceEndTick == 60) {
                    raceLost = false;
                    messageX = 0;
                    message = null;
                    resetGame();
                    state = 5;
                }
            }
        }
        // Outside the speed race, the round is lost once the current player's hitPoints is 0 or below, or
        // once the clock reaches 0:00 unless the race is already won (raceWon). The steps fire
        // on exact counts: 5 shows the message and effect 10, 25 loops the player
        // animation, and 60 resets and switches to state 5. A counter already past 60 never
        // reaches the reset here.
        if (!speedRace && (players[kartIndex].hitPoints <= 0
                || timeLimitMinutes == 0 && timeLimitSeconds == 0 && !raceWon)) {
            raceEndTick++;
            if (raceEndTick == 5) {
                message = "\u518d\u6bd4\u4e00\u6b21\u5427 >T_T<";
                raceLost = true;
                players[kartIndex].setSequence(8);
                world.racing = false;
                spawnEffect(10);
            }
            if (raceEndTick == 25) {
                players[kartIndex].active = true;
            }
            if (raceEndTick == 60) {
                raceLost = false;
                messageX = 0;
                message = null;
                resetGame();
                state = 5;
            }
        }
    }

    // Advances every active effect and projectile by one tick; the sprite's type selects its behaviour.
    private void updateEffectSprites() {
        // velocityY acts as each sprite's tick counter in most cases, and it is zeroed when the
        // sprite is removed. The list is walked from the end, so a removal skips no sprite.
        if (effectSprites.size() != 0) {
            for (int i = effectSprites.size() - 1; i >= 0; i--) {
                SpriteAnimator bullet;
                switch ((bullet = (SpriteAnimator) effectSprites.elementAt(i)).totalTime) {
                    case 0:
                        if (bullet.paused) {
                            if (choice7) {
                                // Post-increment compares the old counter. With the fixed limit of
                                // 150, a sprite starting from 0 is removed on its 152nd paused
                                // tick. With choice7 set, the limit comes from dailyBonusValue(4,
                                // luckyDouble) instead.
                                if (bullet.velocityY++ > dailyBonusValue(4, luckyDouble)) {
                                    bullet.paused = false;
                                    bullet.accelY = 0;
                                    bullet.velocityY = 0;
                                    effectSprites.removeElement(bullet);
                                }
                            } else if (bullet.velocityY++ > 150) {
                                bullet.paused = false;
                                bullet.accelY = 0;
                                bullet.velocityY = 0;
                                effectSprites.removeElement(bullet);
                            }
                        }
                        break;
                    case 1:
                        if (bullet.paused) {
                            // This sprite lives only while shieldUp is true. Timing out after 150
                            // ticks clears shieldUp, and shieldUp being cleared elsewhere removes
                            // the sprite on its next paused tick.
                            if (bullet.velocityY++ > 150) {
                                shieldUp = false;
                            }
                            if (!shieldUp) {
                                bullet.paused = false;
                                bullet.accelY = 0;
                                bullet.velocityY = 0;
                                effectSprites.removeElement(bullet);
                            }
                        }
                        break;
                    case 2:
                        // Each case-2 sprite runs this cycle. At counters 1 to 9 it moves along
                        // the arc while visible, and at 10 it hides. At 20 it reappears at the
                        // current player with accelY 0 and counter 0, spending one stormGunShots. Kinds 1
                        // and 3 also drift screenX with and against accelY; kind 2 moves only in
                        // screenY.
                        if (bullet.kind == 1) {
                            bullet.velocityY++;
                            if (bullet.velocityY == 10) {
                                bullet.paused = false;
                            }
                            if (bullet.velocityY == 20) {
                                bullet.paused = true;
                                bullet.velocityY = 0;
                                bullet.screenX = players[kartIndex].screenX;
                                bullet.screenY = players[kartIndex].screenY;
                                bullet.accelY = 0;
                                bullet.setSequence(7);
                                stormGunShots--;
                            }
                        }
                        if (bullet.kind == 2) {
                            bullet.velocityY++;
                            if (bullet.velocityY == 10) {
                                bullet.paused = false;
                            }
                            if (bullet.velocityY == 20) {
                                bullet.paused = true;
                                bullet.velocityY = 0;
                                bullet.screenX = players[kartIndex].screenX;
                                bullet.screenY = players[kartIndex].screenY;
                                bullet.accelY = 0;
                                bullet.setSequence(7);
                                stormGunShots--;
                            }
                        }
                        if (bullet.kind == 3) {
                            bullet.velocityY++;
                            if (bullet.velocityY == 10) {
                                bullet.paused = false;
                            }
                            if (bullet.velocityY == 20) {
                                bullet.paused = true;
                                bullet.velocityY = 0;
                                bullet.screenX = players[kartIndex].screenX;
                                bullet.screenY = players[kartIndex].screenY;
                                bullet.accelY = 0;
                                bullet.setSequence(7);
                                stormGunShots--;
                            }
                        }
                        // stormGunShots is shared by every case-2 sprite, so whichever sprite is being
                        // processed when the count reaches 0 is the one removed.
                        if (stormGunShots == 0) {
                            bullet.paused = false;
                            effectSprites.removeElement(bullet);
                        }
                        if (bullet.kind == 1 && bullet.velocityY < 10) {
                            // Java integer division truncates toward zero, so the screenY step is
                            // 1.5 times accelY rounded inward. Starting from accelY 4, the screenY
                            // moves by 6, 4, 3, 1, 0, then -1, -3, -4 as accelY keeps falling.
                            bullet.screenY += (bullet.accelY * 3) / 2;
                            bullet.screenX += bullet.accelY;
                            bullet.accelY--;
                            if (bullet.accelY == 0) {
                                bullet.setSequence(8);
                            } else if (bullet.accelY == -5) {
                                bullet.setSequence(9);
                            } else if (bullet.accelY == -10) {
                                bullet.setSequence(10);
                            }
                        }
                        if (bullet.kind == 2 && bullet.velocityY < 10) {
                            bullet.screenY += (bullet.accelY * 3) / 2;
                            bullet.accelY--;
                            if (bullet.accelY == 0) {
                                bullet.setSequence(8);
                            } else if (bullet.accelY == -5) {
                                bullet.setSequence(9);
                            } else if (bullet.accelY == -10) {
                                bullet.setSequence(10);
                            }
                        }
                        if (bullet.kind == 3 && bullet.velocityY < 10) {
                            bullet.screenY += (bullet.accelY * 3) / 2;
                            bullet.screenX -= bullet.accelY;
                            bullet.accelY--;
                            if (bullet.accelY == 0) {
                                bullet.setSequence(8);
                            } else if (bullet.accelY == -5) {
                                bullet.setSequence(9);
                            } else if (bullet.accelY == -10) {
                                bullet.setSequence(10);
                            }
                        }
                        if (enemies.size() != 0) {
                            for (int j = 0; j < enemies.size(); j++) {
                                SpriteAnimator enemy = (SpriteAnimator) enemies.elementAt(j);
                                // Only a visible (paused) shot can hit or miss. Clearing paused
                                // after a hit stops later enemies in this loop from being hit by
                                // the same shot during this arc, and a miss from replacing the hit.
                                if (absDiff(bullet.screenX, enemy.screenX + enemy.hitY) < 10 && absDiff(bullet.screenY, enemy.screenY) <= 30 && bullet.paused) {
                                    messageX = 0;
                                    hitTextScrollX = -70;
                                    message = "\u6253\u4e2d\u4e86(^O^)";
                                    hitSubText = "\u75bc((+_+))";
                                    hitEnemyType = enemy.totalTime;
                                    // Each shot type passes its own first argument to damageToEnemy:
                                    // type 4 uses 0, type 3 uses 1, type 2 uses 2, and type 5 uses
                                    // 3 or 4. The same call also fills clipX.
                                    enemy.hitPoints -= damageToEnemy(2, enemy.repeat);
                                    enemy.clipX = damageToEnemy(2, enemy.repeat);
                                    SpriteAnimator hitEffect = new SpriteAnimator(effectAnim);
                                    hitEffect.setSequence(11);
                                    hitEffect.totalTime = 7;
                                    hitEffect.paused = true;
                                    hitEffect.screenX = enemy.screenX + enemy.hitY;
                                    // elapsed 1 puts the marker at the enemy's screenY minus 5; any
                                    // other value puts it at plus 15.
                                    if (enemy.elapsed == 1) {
                                        hitEffect.screenY = enemy.screenY - 5;
                                    } else {
                                        hitEffect.screenY = enemy.screenY + 15;
                                    }
                                    effectSprites.addElement(hitEffect);
                                    if (enemy.elapsed == 2) {
                                        enemy.setSequence(6);
                                    }
                                    bullet.paused = false;
                                } else if (bullet.paused) {
                                    messageX = 0;
                                    message = "\u771f\u53ef\u60dc\uff0c\u518d\u6765\u4e00\u6b21>^_^<";
                                }
                            }
                            break;
                        }
                        break;
                    case 3:
                        // accelY drops by one before it is added, so the screenY step shrinks by one
                        // each tick; accelY 3 gives steps of 2, 1, 0, -1.
                        if (bullet.getSequence() == 4) {
                            bullet.accelY--;
                            bullet.screenY += bullet.accelY;
                        }
                        // A screenY of exactly 206 meets neither this test nor the < 206 test below.
                        // The shot then stays in sequence 4 and keeps moving for another tick.
                        if (bullet.screenY > 206 && bullet.getSequence() == 4) {
                            if (enemies.size() != 0) {
                                for (int j = 0; j < enemies.size(); j++) {
                                    SpriteAnimator enemy = (SpriteAnimator) enemies.elementAt(j);
                                    if (absDiff(bullet.screenX, enemy.screenX + enemy.hitY) < 10 && absDiff(bullet.screenY, enemy.screenY) <= 25) {
                                        bullet.setSequence(6);
                                        messageX = 0;
                                        hitTextScrollX = -70;
                                        message = "\u6253\u4e2d\u4e86(^O^)";
                                        hitSubText = "\u75bc((+_+))";
                                        hitEnemyType = enemy.totalTime;
                                        enemy.hitPoints -= damageToEnemy(1, enemy.repeat);
                                        enemy.clipX = damageToEnemy(1, enemy.repeat);
                                        if (enemy.elapsed == 2) {
                                            enemy.setSequence(6);
                                        }
                                    } else {
                                        messageX = 0;
                                        message = "\u771f\u53ef\u60dc\uff0c\u518d\u6765\u4e00\u6b21>^_^<";
                                    }
                                }
                            } else if (enemies.size() == 0) {
                                bullet.setSequence(5);
                            }
                        }
                        if (bullet.screenY < 206 && bullet.getSequence() == 4) {
                            bullet.setSequence(5);
                        }
                        // Sequence 5 (miss) lingers until the old counter exceeds 5, that is 7
                        // ticks. Sequence 6 (hit) lingers until it exceeds 15.
                        if (bullet.getSequence() == 5 && bullet.paused) {
                            if (bullet.velocityY++ > 5) {
                                bullet.paused = false;
                                bullet.accelY = 0;
                                bullet.velocityY = 0;
                                effectSprites.removeElement(bullet);
                            }
                        }
                        if (bullet.getSequence() != 6 || !bullet.paused) {
                            break;
                        } else if (bullet.velocityY++ > 15) {
                            bullet.paused = false;
                            bullet.accelY = 0;
                            bullet.velocityY = 0;
                            effectSprites.removeElement(bullet);
                            break;
                        }
                        break;
                    case 4:
                        if (enemies.size() != 0) {
                            for (int j = 0; j < enemies.size(); j++) {
                                SpriteAnimator enemy = (SpriteAnimator) enemies.elementAt(j);
                                // Damage, or a miss, counts only while animation frame 35 is
                                // showing, not over the effect's whole run.
                                if (absDiff(bullet.screenX, enemy.screenX + enemy.hitY) < 15 && absDiff(bullet.screenY, enemy.screenY) <= 10 && bullet.getFrame() == 35) {
                                    messageX = 0;
                                    hitTextScrollX = -70;
                                    message = "\u6253\u4e2d\u4e86(^O^)";
                                    hitSubText = "\u75bc((+_+))";
                                    hitEnemyType = enemy.totalTime;
                                    enemy.hitPoints -= damageToEnemy(0, enemy.repeat);
                                    enemy.clipX = damageToEnemy(0, enemy.repeat);
                                    if (enemy.elapsed == 2) {
                                        enemy.setSequence(6);
                                    }
                                } else if (bullet.getFrame() == 35) {
                                    messageX = 0;
                                    message = "\u771f\u53ef\u60dc\uff0c\u518d\u6765\u4e00\u6b21>^_^<";
                                }
                            }
                        }
                        // Counter schedule: 5 starts sequence 14, 15 starts sequence 15, 40 starts
                        // sequence 16, and removal comes once the counter passes 60. During
                        // sequences 14 and 15 the effect sits on the first enemy, or at screenY 90,
                        // screenX 88 when there is none.
                        bullet.velocityY++;
                        if (bullet.velocityY == 5) {
                            bullet.setSequence(14);
                        }
                        if (bullet.velocityY == 15) {
                            bullet.setSequence(15);
                        }
                        if (bullet.getSequence() == 15 || bullet.getSequence() == 14) {
                            if (enemies.size() != 0) {
                                bullet.screenY = ((SpriteAnimator) enemies.firstElement()).screenY;
                                bullet.screenX = ((SpriteAnimator) enemies.firstElement()).screenX + ((SpriteAnimator) enemies.firstElement()).hitY;
                            } else if (enemies.size() == 0) {
                                bullet.screenY = 90;
                                bullet.screenX = 88;
                            }
                        }
                        if (bullet.velocityY == 40) {
                            bullet.setSequence(16);
                        }
                        if (bullet.velocityY <= 60) {
                            break;
                        } else {
                            if (enemies.size() != 0) {
                                bullet.screenY = ((SpriteAnimator) enemies.firstElement()).screenY;
                                bullet.screenX = ((SpriteAnimator) enemies.firstElement()).screenX + ((SpriteAnimator) enemies.firstElement()).hitY;
                            } else if (enemies.size() == 0) {
                                bullet.screenY = 90;
                                bullet.screenX = 88;
                            }
                            bullet.accelY = 0;
                            bullet.velocityY = 0;
                            bullet.paused = false;
                            effectSprites.removeElement(bullet);
                            break;
                        }
                    case 5:
                        bullet.velocityY++;
                        if (bullet.velocityY == 10) {
                            bullet.screenY = 257;
                            if (bullet.clipY == 2) {
                                bullet.setSequence(6);
                            } else {
                                bullet.setSequence(0);
                            }
                            bullet.depthBand = 1;
                        }
                        if (bullet.velocityY == 20) {
                            bullet.screenY = 242;
                            if (bullet.clipY == 2) {
                                bullet.setSequence(7);
                            } else {
                                bullet.setSequence(1);
                            }
                            bullet.depthBand = 2;
                        }
                        if (bullet.velocityY == 30) {
                            bullet.screenY = 222;
                            if (bullet.clipY == 2) {
                                if (bullet.elapsed == 2) {
                                    bullet.setSequence(8);
                                } else {
                                    bullet.setSequence(9);
                                }
                            } else {
                                bullet.setSequence(2);
                            }
                            bullet.depthBand = 3;
                        }
                        if (bullet.velocityY == 40) {
                            bullet.screenY = 212;
                            if (bullet.clipY == 2) {
                                bullet.setSequence(10);
                            } else {
                                bullet.setSequence(3);
                            }
                            bullet.depthBand = 4;
                        }
                        if (bullet.velocityY == 50) {
                            bullet.screenY = 202;
                            if (bullet.clipY == 2) {
                                bullet.setSequence(11);
                            } else {
                                bullet.setSequence(4);
                            }
                            bullet.depthBand = 5;
                        }
                        // depthBand holds the stage set at counters 10 to 50, using layers 257, 242,
                        // 222, 212, 202 and lane rows 60, 45, 30, 15, 7. Before counter 10 it
                        // keeps whatever value it had. Values outside 1 to 5 leave screenX
                        // unchanged.
                        switch (bullet.depthBand) {
                            case 1:
                                if (bullet.elapsed == 2) {
                                    // elapsed 2 aims at two thirds of the lane width past roadLeftX;
                                    // otherwise it aims at one and a half widths past. With roadLeftX
                                    // 100 and width 30, that gives 120 versus 145.
                                    bullet.screenX = world.roadLeftX[60] + (2 * world.halfWidth[60]) / 3;
                                    break;
                                } else {
                                    bullet.screenX = world.roadLeftX[60] + (3 * world.halfWidth[60]) / 2;
                                    break;
                                }
                            case 2:
                                if (bullet.elapsed == 2) {
                                    bullet.screenX = world.roadLeftX[45] + (2 * world.halfWidth[45]) / 3;
                                    break;
                                } else {
                                    bullet.screenX = world.roadLeftX[45] + (3 * world.halfWidth[45]) / 2;
                                    break;
                                }
                            case 3:
                                if (bullet.elapsed == 2) {
                                    bullet.screenX = world.roadLeftX[30] + (2 * world.halfWidth[30]) / 3;
                                    break;
                                } else {
                                    bullet.screenX = world.roadLeftX[30] + (3 * world.halfWidth[30]) / 2;
                                    break;
                                }
                            case 4:
                                if (bullet.elapsed == 2) {
                                    bullet.screenX = world.roadLeftX[15] + (2 * world.halfWidth[15]) / 3;
                                    break;
                                } else {
                                    bullet.screenX = world.roadLeftX[15] + (3 * world.halfWidth[15]) / 2;
                                    break;
                                }
                            case 5:
                                if (bullet.elapsed == 2) {
                                    bullet.screenX = world.roadLeftX[7] + (2 * world.halfWidth[7]) / 3;
                                    break;
                                } else {
                                    bullet.screenX = world.roadLeftX[7] + (3 * world.halfWidth[7]) / 2;
                                    break;
                                }
                        }
                        if (enemies.size() != 0) {
                            for (int j = 0; j < enemies.size(); j++) {
                                SpriteAnimator enemy = (SpriteAnimator) enemies.elementAt(j);
                                int hitRange;
                                // clipY 1 selects the narrower 30 range with damageToEnemy index 4.
                                // Other values use range 40, index 3, and set hitByShot.
                                if (bullet.clipY == 1) {
                                    hitRange = 30;
                                } else {
                                    hitRange = 40;
                                }
                                // Damage lands only on frames 54, 71 or 19, and every enemy in
                                // range is hit, not just the first.
                                if (absDiff(bullet.screenX, enemy.screenX + enemy.hitY) < hitRange && absDiff(bullet.screenY, enemy.screenY) <= 10 && bullet.paused && (bullet.getFrame() == 54 || bullet.getFrame() == 71 || bullet.getFrame() == 19)) {
                                    messageX = 0;
                                    hitTextScrollX = -70;
                                    message = "\u6253\u4e2d\u4e86(^O^)";
                                    hitSubText = "\u75bc((+_+))";
                                    hitEnemyType = enemy.totalTime;
                                    if (bullet.clipY == 1) {
                                        enemy.hitPoints -= damageToEnemy(4, enemy.repeat);
                                        enemy.clipX = damageToEnemy(4, enemy.repeat);
                                        System.out.println("ccccccccccccccccccccccc");
                                    } else {
                                        enemy.hitPoints -= damageToEnemy(3, enemy.repeat);
                                        enemy.clipX = damageToEnemy(3, enemy.repeat);
                                        hitByShot = true;
                                    }
                                    if (enemy.elapsed == 2) {
                                        enemy.setSequence(6);
                                    }
                                }
                            }
						}
                        // Removal tests == 60, so the sprite is dropped on exactly the tick its
                        // counter reaches 60.
                        if (bullet.velocityY != 60) {
                            break;
                        } else {
                            bullet.accelY = 0;
                            bullet.velocityY = 0;
                            bullet.paused = false;
                            effectSprites.removeElement(bullet);
                            break;
                        }
                    case 6:
                        // The old-counter test removes the sprite on its 17th tick from 0; type 9
                        // below behaves the same.
                        if (bullet.velocityY++ > 15) {
                            bullet.velocityY = 0;
                            effectSprites.removeElement(bullet);
                            break;
                        }
                        break;
                    case 7:
                        // Removed on the 12th tick, which is the lifetime of the hit markers
                        // created by types 2 and 11.
                        if (bullet.velocityY++ > 10) {
                            bullet.velocityY = 0;
                            effectSprites.removeElement(bullet);
                            break;
                        }
                        break;
                    case 8:
                        if (players[kartIndex].hitPoints > 0) {
                            int range;
                            if (bullet.clipY == 1) {
                                range = 20;
                            } else {
                                range = 40;
                            }
                            if (absDiff(bullet.screenX, players[kartIndex].screenX) < range && absDiff(bullet.screenY, players[kartIndex].screenY) <= 10 && bullet.paused) {
                                // shieldUp absorbs one incoming shot: the flag is cleared and the
                                // shot removed with no hitPoints loss.
                                if (!shieldUp) {
                                    messageX = 0;
                                    hitTextScrollX = -70;
                                    message = "\u75bc>_<";
                                    hitSubText = "\u54c8\u54c8\uff0c\u6253\u5230\u4e86(^_^)v";
                                    // Speed loss is scaled from the first enemy's sequenceCount.
                                    // With no enemies, the player still plays the hurt sequence
                                    // but loses no hitPoints.
                                    if (enemies.size() != 0) {
                                        players[kartIndex].hitPoints -= damageToPlayer(3, ((SpriteAnimator) enemies.elementAt(0)).sequenceCount);
                                        players[kartIndex].clipX = damageToPlayer(3, ((SpriteAnimator) enemies.elementAt(0)).sequenceCount);
                                    }
                                    players[kartIndex].setSequence(6);
                                    effectSprites.removeElement(bullet);
                                } else {
                                    shieldUp = false;
                                    effectSprites.removeElement(bullet);
                                }
                            }
                        }
                        if (bullet.clipY == 1) {
                            bullet.velocityY++;
                            // Pushes the current player sideways each tick by 420 divided by
                            // (screenX + 50) or (230 - screenX). At screenX 90 the push is 420
                            // / 140 = 3 either way, and it grows as the divisor shrinks.
                            if (bullet.elapsed == 2) {
                                players[kartIndex].screenX -= 420 / (players[kartIndex].screenX + 50);
                            } else {
                                players[kartIndex].screenX += 420 / (230 - players[kartIndex].screenX);
                            }
                            // clipY 1 shots expire once the counter passes 60. Other shots expire
                            // when their animation finishes.
                            if (bullet.velocityY > 60) {
                                effectSprites.removeElement(bullet);
                                break;
                            }
                        } else if (bullet.finished) {
                            effectSprites.removeElement(bullet);
                            break;
                        }
                        break;
                    case 9:
                        if (bullet.velocityY++ > 15) {
                            bullet.velocityY = 0;
                            effectSprites.removeElement(bullet);
                            break;
                        }
                        break;
                    case 10:
                        if (bullet.paused) {
                            bullet.screenX = players[kartIndex].screenX;
                            bullet.screenY = players[kartIndex].screenY - 40;
                            // Follows the current player at screenY minus 40 until removal on the
                            // 47th paused tick.
                            if (bullet.velocityY++ > 45) {
                                bullet.velocityY = 0;
                                bullet.paused = false;
                                effectSprites.removeElement(bullet);
                                break;
                            }
                        }
                        break;
                    case 11:
                        if (bullet.paused) {
                            // Mirror of type 4, aimed at the current player. Damage lands only on
                            // frame 35, is blocked while shieldUp is set, and is skipped when no
                            // enemy exists to supply sequenceCount.
                            if (absDiff(bullet.screenX, players[kartIndex].screenX) < 15 && absDiff(bullet.screenY, players[kartIndex].screenY) <= 10 && bullet.getFrame() == 35 && !shieldUp && enemies.size() != 0) {
                                players[kartIndex].hitPoints -= damageToPlayer(0, ((SpriteAnimator) enemies.elementAt(0)).sequenceCount);
                                players[kartIndex].clipX = damageToPlayer(0, ((SpriteAnimator) enemies.elementAt(0)).sequenceCount);
                            }
                            bullet.velocityY++;
                            if (bullet.velocityY == 5) {
                                bullet.setSequence(14);
                            }
                            if (bullet.velocityY == 15) {
                                bullet.setSequence(15);
                            }
                            if (bullet.getSequence() == 15 || bullet.getSequence() == 14) {
                                bullet.screenX = players[kartIndex].screenX;
                                bullet.screenY = players[kartIndex].screenY;
                            }
                            if (bullet.velocityY == 40) {
                                bullet.setSequence(16);
                            }
                            if (bullet.velocityY <= 60) {
                                break;
                            } else {
                                bullet.accelY = 0;
                                bullet.velocityY = 0;
                                bullet.paused = false;
								SpriteAnimator fallEffect = new SpriteAnimator(effectAnim);
								fallEffect.setSequence(21);
                                if (enemies.size() != 0) {
                                    fallEffect.screenY = ((SpriteAnimator) enemies.firstElement()).screenY - 40;
                                    fallEffect.screenX = ((SpriteAnimator) enemies.firstElement()).screenX + ((SpriteAnimator) enemies.firstElement()).hitY;
                                }
                                fallEffect.paused = true;
                                fallEffect.totalTime = 7;
                                effectSprites.addElement(fallEffect);
                                // If shieldUp is still set at expiry, the shot counts as dodged:
                                // the flag is consumed and the dodge messages are shown.
                                if (shieldUp) {
                                    shieldUp = false;
                                    messageX = 0;
                                    hitTextScrollX = -70;
                                    message = "\u54c8\u54c8\uff0c\u4f60\u6253\u4e0d\u5230\u6211^0^";
                                    hitSubText = "\u600e\u4e48\u6253\u4e0d\u5230\u5462>_<";
                                }
                                effectSprites.removeElement(bullet);
                                break;
                            }
                        }
                        break;
                    case 12:
                        bullet.velocityY++;
                        // The target alternates every 10 ticks: the enemy at 10 and 30, and
                        // players[characterIndex] at 20. At 40 the marker moves to the other player
                        // only when randomInt(1, 4) returns 4. The sequence in place at 50
                        // decides who takes damage.
                        if (bullet.velocityY == 10) {
                            if (enemies.size() != 0) {
                                bullet.screenY = ((SpriteAnimator) enemies.firstElement()).screenY - 40;
                                bullet.screenX = ((SpriteAnimator) enemies.firstElement()).screenX + ((SpriteAnimator) enemies.firstElement()).hitY;
                            }
                            bullet.setSequence(2);
                        }
                        if (bullet.velocityY == 20) {
                            bullet.screenX = players[characterIndex].screenX;
                            bullet.screenY = players[characterIndex].screenY - 50;
                            bullet.setSequence(0);
                        }
                        if (bullet.velocityY == 30) {
                            if (enemies.size() != 0) {
                                bullet.screenY = ((SpriteAnimator) enemies.firstElement()).screenY - 40;
                                bullet.screenX = ((SpriteAnimator) enemies.firstElement()).screenX + ((SpriteAnimator) enemies.firstElement()).hitY;
                            }
                            bullet.setSequence(2);
                        }
                        if (bullet.velocityY == 40) {
                            if (randomInt(1, 4) == 4) {
                                bullet.screenX = players[characterIndex].screenX;
                                bullet.screenY = players[characterIndex].screenY - 50;
                                bullet.setSequence(0);
                            } else {
                                if (enemies.size() != 0) {
                                    bullet.screenY = ((SpriteAnimator) enemies.firstElement()).screenY - 40;
                                    bullet.screenX = ((SpriteAnimator) enemies.firstElement()).screenX + ((SpriteAnimator) enemies.firstElement()).hitY;
                                }
                                bullet.setSequence(2);
                            }
                        }
                        if (bullet.velocityY == 50) {
                            // Sequence 0 marks the player side. players[kartIndex] loses 20
                            // hitPoints unless shieldUp absorbs the hit.
                            if (bullet.getSequence() == 0) {
                                bullet.setSequence(1);
                                if (!shieldUp) {
                                    players[kartIndex].hitPoints -= 20;
                                    players[kartIndex].clipX = 20;
                                    players[kartIndex].setSequence(7);
                                    bullet.screenY = players[characterIndex].screenY - 10;
                                } else {
                                    shieldUp = false;
                                }
                            }
                            // Sequence 2 marks the enemy side. enemy and enemy2 are the same
                            // object, so the first enemy loses 20 hitPoints.
                            if (bullet.getSequence() == 2) {
                                if (enemies.size() != 0) {
                                    SpriteAnimator enemy = (SpriteAnimator) enemies.elementAt(0);
                                    SpriteAnimator enemy2 = enemy;
                                    enemy.hitPoints -= 20;
                                    enemy2.clipX = 20;
                                    bullet.screenY = ((SpriteAnimator) enemies.firstElement()).screenY - 10;
                                    enemy2.setSequence(6);
                                }
                                bullet.setSequence(3);
                            }
                        }
                        if (bullet.velocityY != 60) {
                            break;
                        } else {
                            effectSprites.removeElement(bullet);
                            break;
                        }
                }
            }
        }
    }

    private void drawEffectSprite(Graphics graphics, SpriteAnimator sprite) {
        // Only paused sprites are drawn, and types 5 and 8 draw nothing here.
        if (sprite.paused) {
            switch (sprite.totalTime) {
                case 0:
                    // Types 0 and 1 ignore their own position and are drawn at the current
                    // player's screenY minus 50.
                    sprite.drawFrame(graphics, effectSheetImage, players[kartIndex].screenX, players[kartIndex].screenY - 50, false);
                    break;

                case 1:
                    sprite.drawFrame(graphics, effectSheetImage, players[kartIndex].screenX, players[kartIndex].screenY - 50, false);
                    break;

                case 2:
                    // Once the shared stormGunShots has gone negative, type-2 sprites are no longer drawn.
                    if (stormGunShots >= 0) {
                        sprite.drawFrame(graphics, effectSheetImage, sprite.screenX, sprite.screenY + 5, false);
                    }
                    break;

                case 3:
                    sprite.drawFrame(graphics, effectSheetImage, sprite.screenX, sprite.screenY, false);
                    break;

                case 4:
                    sprite.drawFrame(graphics, effectSheetImage, sprite.screenX, sprite.screenY, false);
                    break;

                case 5:
                    break;

                case 6:
                    // Types 6 and 9 rise as their counter grows. A type-6 sprite at screenY 200 with
                    // counter 10 is drawn at 150.
                    sprite.drawFrame(graphics, effectSheetImage, players[kartIndex].screenX - 15, (sprite.screenY - 40) - sprite.velocityY, false);
                    break;

                case 7:
                    sprite.drawFrame(graphics, effectSheetImage, sprite.screenX, sprite.screenY, false);
                    break;

                case 8:
                    break;

                case 9:
                    sprite.drawFrame(graphics, effectSheetImage, players[kartIndex].screenX + 30, (sprite.screenY - 30) - sprite.velocityY, false);
                    drawNumberLarge(graphics, sprite.accelX, players[kartIndex].screenX + 40, (sprite.screenY - 45) - sprite.velocityY, 2, effectImages[2], false);
                    break;

                case 10:
                    sprite.drawFrame(graphics, effectSheetImage, sprite.screenX, sprite.screenY, false);
                    break;

                case 11:
                    sprite.drawFrame(graphics, effectSheetImage, sprite.screenX, sprite.screenY, false);
                    break;

                case 12:
                    // Type 12 is drawn with coinImage; every other type uses effectSheetImage.
                    sprite.drawFrame(graphics, coinImage, sprite.screenX, sprite.screenY, false);
                    break;
            }
        }
    }

    private void playMusicTrack(byte id) {
        // Every track is stopped before id starts.
        musicPlayer.stopAll();
        musicPlayer.play(id);
    }


   /**
    * Draws four stat panels, each up to two rows of dots. The panels sit at (59,190), (175,190),
    * (175,225) and (59,225), with the second row 13 px lower. Dots are 12 px apart, and i picks
    * the column.
    */
   private void drawAbilityDots(Graphics g) {
      for(int i = 0; i < 4; ++i) {
         // Background dots from statLevelDotRects[0]. Only kartIndex 0 to 3 draws them; the four
         // branches lay out the same positions.
         if (kartIndex == 0) {
            drawClipped(g, titleImages[4], 59 + i * 12, 190, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            // The second-row background is drawn at column i % ((stat - 40) / 10). Columns repeat
            // rather than run past that count. For example, 60 gives 2, so i = 0..3 lands on
            // columns 0,1,0,1.
            drawClipped(g, titleImages[4], 59 + i % ((players[kartIndex].velocityX - 40) / 10) * 12, 203, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 175 + i * 12, 225, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 175 + i % ((players[kartIndex].offsetX - 40) / 10) * 12, 238, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 175 + i * 12, 190, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 175 + i % ((players[kartIndex].clipHeight - 40) / 10) * 12, 203, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 59 + i * 12, 225, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 59 + i % ((players[kartIndex].clipWidth - 40) / 10) * 12, 238, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
         }

         if (kartIndex == 1) {
            drawClipped(g, titleImages[4], 59 + i * 12, 190, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 59 + i % ((players[kartIndex].velocityX - 40) / 10) * 12, 203, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 175 + i * 12, 225, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 175 + i % ((players[kartIndex].offsetX - 40) / 10) * 12, 238, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 175 + i * 12, 190, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 175 + i % ((players[kartIndex].clipHeight - 40) / 10) * 12, 203, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 59 + i * 12, 225, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 59 + i % ((players[kartIndex].clipWidth - 40) / 10) * 12, 238, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
         }

         if (kartIndex == 2) {
            drawClipped(g, titleImages[4], 59 + i * 12, 190, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 59 + i % ((players[kartIndex].velocityX - 40) / 10) * 12, 203, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 175 + i * 12, 225, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 175 + i % ((players[kartIndex].offsetX - 40) / 10) * 12, 238, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 175 + i * 12, 190, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 175 + i % ((players[kartIndex].clipHeight - 40) / 10) * 12, 203, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 59 + i * 12, 225, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 59 + i % ((players[kartIndex].clipWidth - 40) / 10) * 12, 238, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
         }

         if (kartIndex == 3) {
            drawClipped(g, titleImages[4], 59 + i * 12, 190, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 59 + i % ((players[kartIndex].velocityX - 40) / 10) * 12, 203, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 175 + i * 12, 225, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 175 + i % ((players[kartIndex].offsetX - 40) / 10) * 12, 238, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 175 + i * 12, 190, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 175 + i % ((players[kartIndex].clipHeight - 40) / 10) * 12, 203, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 59 + i * 12, 225, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
            drawClipped(g, titleImages[4], 59 + i % ((players[kartIndex].clipWidth - 40) / 10) * 12, 238, GameTextTables.statLevelDotRects[0][0], GameTextTables.statLevelDotRects[0][1], GameTextTables.statLevelDotRects[0][2], GameTextTables.statLevelDotRects[0][3]);
         }

         // Filled dots from statLevelDotRects[1]. A stat of 10..40 (1..4 after dividing by 10) fills one
         // row. Above that, the first row is full and the remainder goes on the second. For
         // example, 60 gives 4 dots plus 6-4 = 2.
         try {
            if (players[kartIndex] != null) {
               if (players[kartIndex].speedStat / 10 <= 4) {
                  drawClipped(g, titleImages[4], 59 + i % (players[kartIndex].speedStat / 10) * 12, 190, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
               } else {
                  drawClipped(g, titleImages[4], 59 + i * 12, 190, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
                  drawClipped(g, titleImages[4], 59 + i % (players[kartIndex].speedStat / 10 - 4) * 12, 203, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
               }

               if (players[kartIndex].sequenceCount / 10 <= 4) {
                  drawClipped(g, titleImages[4], 175 + i % (players[kartIndex].sequenceCount / 10) * 12, 190, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
               } else {
                  drawClipped(g, titleImages[4], 175 + i * 12, 190, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
                  drawClipped(g, titleImages[4], 175 + i % (players[kartIndex].sequenceCount / 10 - 4) * 12, 203, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
               }

               if (players[kartIndex].repeat / 10 <= 4) {
                  drawClipped(g, titleImages[4], 175 + i % (players[kartIndex].repeat / 10) * 12, 225, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
               } else {
                  drawClipped(g, titleImages[4], 175 + i * 12, 225, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
                  drawClipped(g, titleImages[4], 175 + i % (players[kartIndex].repeat / 10 - 4) * 12, 238, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
               }

               if (players[kartIndex].originY / 10 <= 4) {
                  drawClipped(g, titleImages[4], 59 + i % (players[kartIndex].originY / 10) * 12, 225, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
               } else {
                  drawClipped(g, titleImages[4], 59 + i * 12, 225, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
                  drawClipped(g, titleImages[4], 59 + i % (players[kartIndex].originY / 10 - 4) * 12, 238, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
               }
            }

            // With hasSavedGame, this second set of stats is not drawn over the first.
            if (players[kartIndex] != null && !this.hasSavedGame) {
               if (players[kartIndex].anchorY / 10 <= 4) {
                  drawClipped(g, titleImages[4], 59 + i % (players[kartIndex].anchorY / 10) * 12, 190, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
               } else {
                  drawClipped(g, titleImages[4], 59 + i * 12, 190, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
                  drawClipped(g, titleImages[4], 59 + i % (players[kartIndex].anchorY / 10 - 4) * 12, 203, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
               }

               if (players[kartIndex].frameHeight / 10 <= 4) {
                  drawClipped(g, titleImages[4], 175 + i % (players[kartIndex].frameHeight / 10) * 12, 190, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
               } else {
                  drawClipped(g, titleImages[4], 175 + i * 12, 190, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
                  drawClipped(g, titleImages[4], 175 + i % (players[kartIndex].frameHeight / 10 - 4) * 12, 203, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
               }

               if (players[kartIndex].anchorX / 10 <= 4) {
                  drawClipped(g, titleImages[4], 175 + i % (players[kartIndex].anchorX / 10) * 12, 225, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
               } else {
                  drawClipped(g, titleImages[4], 175 + i * 12, 225, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
                  drawClipped(g, titleImages[4], 175 + i % (players[kartIndex].anchorX / 10 - 4) * 12, 238, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
               }

               if (players[kartIndex].frameWidth / 10 <= 4) {
                  drawClipped(g, titleImages[4], 59 + i % (players[kartIndex].frameWidth / 10) * 12, 225, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
               } else {
                  drawClipped(g, titleImages[4], 59 + i * 12, 225, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
                  drawClipped(g, titleImages[4], 59 + i % (players[kartIndex].frameWidth / 10 - 4) * 12, 238, GameTextTables.statLevelDotRects[1][0], GameTextTables.statLevelDotRects[1][1], GameTextTables.statLevelDotRects[1][2], GameTextTables.statLevelDotRects[1][3]);
               }
            }
         } catch (Exception e) {
            logError(e, e.toString());
         }
      }

   }

   private void drawKartMoneyAndPrice(Graphics g) {
      drawClipped(g, moneyLabelsImage, 10, 157, 0, 0, 25, 13);
      drawNumberLarge(g, money, 10, 172, 5, digitsImage, false);
      // The right-hand number shows 2500 only with hasSavedGame and the current player's frame is
      // not done; in every other case it shows 0.
      if (this.hasSavedGame) {
         if (!players[kartIndex].frameDone) {
            // The cloud sits directly above the bar line at y=157, offset by its own height.
            g.drawImage(unboughtImage, 142, 157 - unboughtImage.getHeight(), 0);
            drawClipped(g, moneyLabelsImage, 175, 157, 0, 13, 25, 13);
            drawNumberLarge(g, 2500, 175, 172, 5, digitsImage, false);
         } else {
            drawClipped(g, moneyLabelsImage, 175, 157, 0, 13, 25, 13);
            drawNumberLarge(g, 0, 175, 172, 5, digitsImage, false);
         }
      } else {
         drawClipped(g, moneyLabelsImage, 175, 157, 0, 13, 25, 13);
         drawNumberLarge(g, 0, 175, 172, 5, digitsImage, false);
      }

      // This writes the hasSavedGame flag to standard output on every call.
      System.out.println(new StringBuffer("ccc=").append(this.hasSavedGame).toString());
   }

   private static void clearScreen(Graphics g) {
      // The clip is reset first so the white fill covers the whole 240x320 screen, whatever clip
      // an earlier draw left.
      g.setClip(0, 0, 240, 320);
      g.setColor(16777215);
      g.fillRect(0, 0, 240, 320);
   }

   private void drawRoadBlocks(Graphics g) {
      if (roadItems.size() != 0) {
         for(int i = 0; i < roadItems.size(); ++i) {
            SpriteAnimator sprite = (SpriteAnimator)roadItems.elementAt(i);
            // Bubbles are always drawn at row 160, while the other lists use each sprite's own
            // row.
            this.world.drawRoadObject(g, sprite, roadItemImage, 160);
         }
         return;
      }
   }

   /**
    * Draw order is roadsideTrees, then tree7Sprites, then tree6Sprites, so later lists paint over earlier ones
    * where they overlap.
    */
   private void drawRoadsideScenery(Graphics g) {
      if (roadsideTrees.size() != 0) {
         for(int i = 0; i < roadsideTrees.size(); ++i) {
            SpriteAnimator sprite = (SpriteAnimator)roadsideTrees.elementAt(i);
            this.world.drawRoadObject(g, sprite, treeImage, sprite.trackPos);
         }
      }

      if (tree7Sprites.size() != 0) {
         for(int i = 0; i < tree7Sprites.size(); ++i) {
            SpriteAnimator sprite = (SpriteAnimator)tree7Sprites.elementAt(i);
            this.world.drawRoadObject(g, sprite, bombImage, sprite.trackPos);
         }
      }

      if (tree6Sprites.size() != 0) {
         for(int i = 0; i < tree6Sprites.size(); ++i) {
            SpriteAnimator sprite = (SpriteAnimator)tree6Sprites.elementAt(i);
            this.world.drawRoadObject(g, sprite, tree6Image, sprite.trackPos);
         }
         return;
      }
   }

   /**
    * The countdown starts at 4 and drops by one every 25 frames, so it reaches 0 after 100 frames.
    * frameCount is zeroed at each step, so race timing starts from a fresh count.
    */
   private void updateRaceClock() {
      if (countdown > 0) {
         ++frameCount;
         if (frameCount % 25 == 0) {
            if (countdown == 0) {
               countdown = -1;
               frameCount = 0;
            }

            --countdown;
            frameCount = 0;
         }
      } else if (countdown == -1) {
         countdown = 0;
      }

      if (countdown == 0 && this.world.racing) {
         ++frameCount;
         // In the speed race raceSeconds rises once per 30 frames and rolls over at 60 into raceMinutes,
         // so one raceMinutes step is 1800 frames.
         if (speedRace) {
            if (frameCount % 30 == 0) {
               ++raceSeconds;
            }

            if (raceSeconds == 60) {
               raceSeconds = 0;
               ++raceMinutes;
               return;
            }
         } else {
            // Otherwise timeLimitSeconds falls once per 30 frames. Each time it hits 0 while
            // timeLimitMinutes remains, one timeLimitMinutes is spent and timeLimitSeconds reloads to 59.
            if (frameCount % 30 == 0 && timeLimitSeconds > 0) {
               --timeLimitSeconds;
            }

            if (timeLimitSeconds == 0 && timeLimitMinutes > 0) {
               --timeLimitMinutes;
               timeLimitSeconds = 59;
            }
         }
      }

   }

   private void spawnRoadsideScenery() {
      int first = 0;
      int second = 0;
      // obstacleSpawns records how many spawns have already happened, so one spawn happens per whole 1000 of
      // distanceTravelled, at most one per call. For example, distanceTravelled 2500 allows spawns while obstacleSpawns is 0
      // and 1.
      if (this.world.distanceTravelled / 1000 > this.obstacleSpawns) {
         ++this.obstacleSpawns;
         int count;
         int kind;
         // For each kind, a count of 1 or 2 spawns that variant, and 3 spawns both variants 1 and
         // 2.
         if ((kind = randomInt(1, 3)) == 1) {
            if ((count = randomInt(1, 3)) == 1) {
               this.spawnRoadsideTree(count);
            } else if (count == 2) {
               this.spawnRoadsideTree(count);
            } else if (count == 3) {
               this.spawnRoadsideTree(1);
               this.spawnRoadsideTree(2);
            }
         } else if (kind == 2) {
            if ((count = randomInt(1, 3)) == 1) {
               this.spawnRoadsideTree7(count);
            } else if (count == 2) {
               this.spawnRoadsideTree7(count);
            } else if (count == 3) {
               this.spawnRoadsideTree7(1);
               this.spawnRoadsideTree7(2);
            }
         } else if (kind == 3) {
            if ((count = randomInt(1, 3)) == 1) {
               this.spawnRoadsideTree6(count);
            } else if (count == 2) {
               this.spawnRoadsideTree6(count);
            } else if (count == 3) {
               this.spawnRoadsideTree6(1);
               this.spawnRoadsideTree6(2);
            }
         }
      }

   }

   private static void keepPlayerInBounds() {
      // getFrameValue(0) is tested against the left edge 0 and getFrameValue(2) against the right
      // edge 240. The sprite is pushed 20 px back inside, and the sequence switches to 6, or 21 in
      // the speed race.
      if (players[kartIndex].screenX + players[kartIndex].getFrameValue(0) <= 0) {
         if (!speedRace) {
            players[kartIndex].setSequence(6);
         } else {
            players[kartIndex].setSequence(21);
         }

         players[kartIndex].screenX += 20;
         // mirrored and rotated are cleared whenever the sprite is off that edge, so each flag
         // holds only for the update that hit the edge.
         players[kartIndex].mirrored = true;
      } else {
         players[kartIndex].mirrored = false;
      }

      if (players[kartIndex].screenX + players[kartIndex].getFrameValue(2) >= 240) {
         if (!speedRace) {
            players[kartIndex].setSequence(6);
         } else {
            players[kartIndex].setSequence(21);
         }

         players[kartIndex].rotated = true;
         players[kartIndex].screenX -= 20;
      } else {
         players[kartIndex].rotated = false;
      }

   }

   /**
    * Per-call change to screenX from originY, kartSpeed and the track curve. For example, originY
    * 60, bonus 0 and keyHoldTicks >= 15 give 60/20+4 = 7. With kartSpeed 300 and roadCurve -8 the extra term
    * is 90000/22500 + 8/4 = 6. That takes 7-6 = 1 here and adds 7+6 = 13 in steerRight.
    */
   private void steerLeft() {
      int bonus;
      if (choice4) {
         // Unlike steerRight, which adds a fixed 5, the bonus here comes from dailyBonusValue.
         bonus = dailyBonusValue(1, luckyDouble);
      } else {
         bonus = 0;
      }

      // In layout mode 2 the originY, kartSpeed and roadCurve terms are ignored and screenX moves by
      // exactly 1.
      if (powerUpMode != 2) {
         if (this.world.roadCurve < 0) {
            // During the first 15 ticks of keyHoldTicks the base is smaller. With originY 60 it is
            // (60-10)/20+3 = 5 instead of 7.
            if (this.keyHoldTicks < 15) {
               players[kartIndex].screenX -= (players[kartIndex].originY + bonus - 10) / 20 + 3 - (kartSpeed * kartSpeed / 22500 + -this.world.roadCurve / 4);
            } else {
               players[kartIndex].screenX -= (players[kartIndex].originY + bonus) / 20 + 4 - (kartSpeed * kartSpeed / 22500 + -this.world.roadCurve / 4);
            }
         }

         if (this.world.roadCurve > 0) {
            if (this.keyHoldTicks < 15) {
               players[kartIndex].screenX -= (players[kartIndex].originY - 10 + bonus) / 20 + 3 + (kartSpeed * kartSpeed / 22500 + this.world.roadCurve / 4);
            } else {
               players[kartIndex].screenX -= (players[kartIndex].originY + bonus) / 20 + 4 + (kartSpeed * kartSpeed / 22500 + this.world.roadCurve / 4);
            }
         }

         if (this.world.roadCurve == 0) {
            if (this.keyHoldTicks < 15) {
               players[kartIndex].screenX -= (players[kartIndex].originY - 10 + bonus) / 20 + 3;
               return;
            }

            players[kartIndex].screenX -= (players[kartIndex].originY + bonus) / 20 + 4;
            return;
         }
      } else {
         players[kartIndex].screenX--;
      }
   }

   /**
    * This mirrors steerLeft with the sign of the curve term reversed, so a curve slows one
    * direction and speeds the other.
    */
   private void steerRight() {
      int bonus;
      if (choice4) {
         bonus = 5;
      } else {
         bonus = 0;
      }

      if (powerUpMode != 2) {
         if (this.world.roadCurve < 0) {
            if (this.keyHoldTicks < 15) {
               players[kartIndex].screenX += (players[kartIndex].originY + bonus - 10) / 20 + 3 + (kartSpeed * kartSpeed / 22500 + -this.world.roadCurve / 4);
            } else {
               players[kartIndex].screenX += (players[kartIndex].originY + bonus) / 20 + 4 + (kartSpeed * kartSpeed / 22500 + -this.world.roadCurve / 4);
            }
         }

         if (this.world.roadCurve > 0) {
            if (this.keyHoldTicks < 15) {
               players[kartIndex].screenX += (players[kartIndex].originY + bonus - 10) / 20 + 3 - (kartSpeed * kartSpeed / 22500 + this.world.roadCurve / 4);
            } else {
               players[kartIndex].screenX += (players[kartIndex].originY + bonus) / 20 + 4 - (kartSpeed * kartSpeed / 22500 + this.world.roadCurve / 4);
            }
         }

         if (this.world.roadCurve == 0) {
            if (this.keyHoldTicks < 15) {
               players[kartIndex].screenX += (players[kartIndex].originY + bonus - 10) / 20 + 3;
               return;
            }

            players[kartIndex].screenX += (players[kartIndex].originY + bonus) / 20 + 4;
            return;
         }
      } else {
         players[kartIndex].screenX++;
      }
   }

   private void updateItemRaceTutorial() {
      // Every 10 frames a roll of 1 nudges screenX by +10 and a roll of 2 by -10. Any other roll
      // leaves it unchanged.
      if (frameCount % 10 == 0) {
         int roll;
         if ((roll = randomInt(1, 6)) == 1) {
            players[kartIndex].screenX += 10;
         }

         if (roll == 2) {
            players[kartIndex].screenX -= 10;
         }
      }

      SpriteAnimator leader;
      // Every 300 frames, and only with heldItems and enemies non-empty and the first enemy's depthBand
      // equal to 2, messages are processed and pendingTips is checked for "4".
      if (heldItems.size() != 0 && frameCount % 300 == 0 && enemies.size() != 0 && (leader = (SpriteAnimator)enemies.elementAt(0)).depthBand == 2) {
         this.useHeldItem();
         itemRaceTipId = 4;

         for(int i = 0; i < pendingTips.size(); ++i) {
            String answer;
            if ((answer = (String)pendingTips.elementAt(i)).equals(String.valueOf(itemRaceTipId))) {
               state = 22;
            }
         }
      }

      // Every 900 frames the game is reset. pendingTips is then checked for "12" only when
      // tutorialRun is set.
      if (frameCount % 900 == 0) {
         this.resetGame();
         if (tutorialRun) {
            itemRaceTipId = 12;

            for(int i = 0; i < pendingTips.size(); ++i) {
               String answer;
               if ((answer = (String)pendingTips.elementAt(i)).equals(String.valueOf(itemRaceTipId))) {
                  state = 22;
               }
            }
            return;
         }
      }

   }

   private void updateSpeedRaceTutorial() {
      if (frameCount % 10 == 0) {
         int roll;
         if ((roll = randomInt(1, 6)) == 1) {
            players[kartIndex].screenX += 10;
         }

         if (roll == 2) {
            players[kartIndex].screenX -= 10;
         }
      }

      // raceTipId becomes the count of turboStateA, turboStateB and turboStateC that equal 1.
      // For example, A=1, B=1 and turboStateC=2 gives 2. If none equals 1, raceTipId keeps its
      // previous value.
      if (this.turboStateA == 1 && this.turboStateB != 1 && this.turboStateC != 1 || this.turboStateA != 1 && this.turboStateB == 1 && this.turboStateC != 1 || this.turboStateA != 1 && this.turboStateB != 1 && this.turboStateC == 1) {
         raceTipId = 1;
      }

      if (this.turboStateA == 1 && this.turboStateB == 1 || this.turboStateA == 1 && this.turboStateC == 1 || this.turboStateB == 1 && this.turboStateC == 1) {
         raceTipId = 2;
      }

      // This check must stay after the one above. That condition is also true when all three equal
      // 1, so this later assignment is what lifts the result to 3.
      if (this.turboStateA == 1 && this.turboStateB == 1 && this.turboStateC == 1) {
         raceTipId = 3;
      }

      // pendingTips holds strings, so the match is against the decimal text ("2"), not a number. The
      // loop does not stop at the first match, and a repeated match only sets state again.
      if (raceTipId >= 1 && raceTipId <= 3) {
         for(int i = 0; i < pendingTips.size(); ++i) {
            String answer;
            if ((answer = (String)pendingTips.elementAt(i)).equals(String.valueOf(raceTipId))) {
               System.out.println(new StringBuffer(String.valueOf(i)).append("s=").append(answer).toString());
               System.out.println(new StringBuffer("Jiaoxue_Sprint_number=").append(raceTipId).toString());
               state = 22;
            }
         }
      }

      // Every 200 frames, each field still at 1 moves to 2, so it stops counting toward
      // raceTipId. The check for "6" runs before this step, while the fields are still 1.
      if (frameCount % 200 == 0) {
         if (tutorialRun && (this.turboStateA == 1 || this.turboStateC == 1 || this.turboStateB == 1)) {
            for(int i = 0; i < pendingTips.size(); ++i) {
               String answer;
               if ((answer = (String)pendingTips.elementAt(i)).equals(String.valueOf(6))) {
                  System.out.println(new StringBuffer(String.valueOf(i)).append("s=").append(answer).toString());
                  // This prints raceTipId before it is set to 6, so the log shows the previous
                  // value.
                  System.out.println(new StringBuffer("Jiaoxue_Sprint_number=").append(raceTipId).toString());
                  raceTipId = 6;
                  state = 22;
               }
            }
         }

         if (this.turboStateA == 1) {
            this.turboStateA = 2;
         }

         if (this.turboStateC == 1) {
            this.turboStateC = 2;
         }

         if (this.turboStateB == 1) {
            this.turboStateB = 2;
         }
      }

   }

   private void drawSoftKeyLabel(Graphics g, int side, int frame) {
      if (side == 0) {
         drawClipped(g, bottomBarImage, 0, 320 - bottomBarImage.getHeight(), GameTextTables.softKeyIconRects[frame][0], GameTextTables.softKeyIconRects[frame][1], GameTextTables.softKeyIconRects[frame][2], GameTextTables.softKeyIconRects[frame][3]);
         return;
      }

      if (side == 1) {
         // Side 1 right-aligns one quarter of the image width, so each frame in softKeyIconRects is
         // expected to be a quarter as wide as the image. Side values other than 0 or 1 draw
         // nothing.
         drawClipped(g, bottomBarImage, 240 - bottomBarImage.getWidth() / 4, 320 - bottomBarImage.getHeight(), GameTextTables.softKeyIconRects[frame][0], GameTextTables.softKeyIconRects[frame][1], GameTextTables.softKeyIconRects[frame][2], GameTextTables.softKeyIconRects[frame][3]);
      }

   }





  /**
   * Places each entry by its distance d = trackDistance - world.distanceTravelled. When d is from 0 to 6000
   * inclusive, the entry gets a depth band in depthBand (0 to 8), a sequence pair and a screenX, and
   * is drawn. Outside that window it only gets screenY 200 and is not drawn. totalTime picks how
   * much of halfWidth goes into screenX. Any totalTime other than 1 to 8 leaves the entry
   * untouched and undrawn.
   */
  private void drawRivals(Graphics g)
  {
    // The loop would do nothing on an empty list anyway. A null list throws here.
    if(enemies.size() == 0)return;
    // size() is read again on every pass, so the bound follows the list as it stands at each step.
    for(int i = 0; i < enemies.size(); i++)
    {
      final SpriteAnimator rival;
      // An element that is not a SpriteAnimator throws ClassCastException here and ends the paint.
      rival = (SpriteAnimator)enemies.elementAt(i);
      // totalTime 1 uses halfWidth / 3 in screenX. The eight totalTime blocks are identical
      // except for that scale. None of them changes totalTime, so at most one block runs per
      // entry.
      if(rival.totalTime == 1)
      {
        // This is the draw window. For example, trackDistance 7200 and distanceTravelled 2000 give d 5200,
        // so the entry is drawn. trackDistance 9000 gives d 7000, so it falls to the else branch and
        // is not drawn. A negative d is also outside the window.
        if(rival.trackDistance - world.distanceTravelled <= 6000 && rival.trackDistance - world.distanceTravelled >= 0)
        {
          // The bands are 1000 wide down to d 3000 and 500 wide below that. Each upper bound is
          // inclusive and each lower bound exclusive. So d 6000 gives depthBand 0, d 5000 gives depthBand 1,
          // and d 3000 gives depthBand 3, not 2. depthBand rises as d shrinks.
          if(rival.trackDistance - world.distanceTravelled <= 6000 && rival.trackDistance - world.distanceTravelled > 5000)
          {
            // depthBand holds the band number, 0 for the farthest band (d above 5000).
            rival.depthBand = 0;
            // Each band owns a pair of sequences, the even one 16 - 2 * depthBand and the odd one just
            // below it. The even one is only set when trackDistance is under 6000. Every setSequence
            // call is guarded by a check against the current sequence, so a sequence that is
            // already current is not set again.
            if(rival.trackDistance < 6000 && (rival.getSequence() != 16))
                rival.setSequence(16);
            else
            if(rival.getSequence() != 15)rival.setSequence(15);
            // screenX is roadLeftX[k] + halfWidth[k] / 3 with integer division. k is 7 in this
            // band. For example, roadLeftX[7] = 40 and halfWidth[7] = 10 give 40 + 3 = 43.
            // Going nearer, the bands use k = 10, 15, 25, 35, 45, 55, 65 in turn. Both arrays must
            // hold at least 66 entries.
            rival.screenX = world.roadLeftX[7] + world.halfWidth[7] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 5000 && rival.trackDistance - world.distanceTravelled > 4000)
          {
            // This is band 1, d in (4000, 5000], using sequences 14/13 and k = 10.
            rival.depthBand = 1;
            if(rival.trackDistance < 6000 && rival.getSequence() != 14)rival.setSequence(14);
            else
            if(rival.getSequence() != 13)rival.setSequence(13);
            rival.screenX = world.roadLeftX[10] + world.halfWidth[10] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 4000 && rival.trackDistance - world.distanceTravelled > 3000)
          {
            // This is band 2, d in (3000, 4000], using sequences 12/11 and k = 15. The bands from
            // here on sit at the 1000/500 step in width.
            rival.depthBand = 2;
            if(rival.trackDistance < 6000 && rival.getSequence() != 12)rival.setSequence(12);
            else
            if(rival.getSequence() != 11)rival.setSequence(11);
            rival.screenX = world.roadLeftX[15] + world.halfWidth[15] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 3000 && rival.trackDistance - world.distanceTravelled > 2500)
          {
            // This is band 3, the first 500-wide band, d in (2500, 3000], using sequences 10/9 and
            // k = 25.
            rival.depthBand = 3;
            if(rival.trackDistance < 6000 && rival.getSequence() != 10)rival.setSequence(10);
            else
            if(rival.getSequence() != 9)rival.setSequence(9);
            rival.screenX = world.roadLeftX[25] + world.halfWidth[25] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 2500 && rival.trackDistance - world.distanceTravelled > 2000)
          {
            rival.depthBand = 4;
            if(rival.trackDistance < 6000 && rival.getSequence() != 8)rival.setSequence(8);
            else
            if(rival.getSequence() != 7)rival.setSequence(7);
            rival.screenX = world.roadLeftX[35] + world.halfWidth[35] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 2000 && rival.trackDistance - world.distanceTravelled > 1500)
          {
            rival.depthBand = 5;
            if(rival.trackDistance < 6000 && rival.getSequence() != 6)rival.setSequence(6);
            else
            if(rival.getSequence() != 5)rival.setSequence(5);
            rival.screenX = world.roadLeftX[45] + world.halfWidth[45] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 1500 && rival.trackDistance - world.distanceTravelled > 1000)
          {
            rival.depthBand = 6;
            if(rival.trackDistance < 6000 && rival.getSequence() != 4)rival.setSequence(4);
            else
            if(rival.getSequence() != 3)rival.setSequence(3);
            rival.screenX = world.roadLeftX[55] + world.halfWidth[55] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 1000 && rival.trackDistance - world.distanceTravelled > 500)
          {
            // This is band 7, d in (500, 1000], using sequences 2/1 and k = 65, the last band that
            // updates sequence and screenX.
            rival.depthBand = 7;
            if(rival.trackDistance < 6000 && rival.getSequence() != 2)rival.setSequence(2);
            else
            if(rival.getSequence() != 1)rival.setSequence(1);
            rival.screenX = world.roadLeftX[65] + world.halfWidth[65] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 500 && rival.trackDistance - world.distanceTravelled >= 0)
          {
            // The nearest band, 0 to 500 inclusive, changes neither the sequence nor screenX. The
            // entry is drawn with whatever it last held, normally the values from band 7 on an
            // earlier frame.
            rival.depthBand = 8;
          }
          // Drawing happens for every d in the window, including band 8. It comes after depthBand,
          // sequence and screenX are updated, so the frame shows this pass's values.
          world.placeRacer(g, rival, rival.images);
        }else
        {
          // An entry outside the window gets only this screenY value. Its depthBand, sequence and
          // screenX keep their last values, and it is not drawn this frame.
          rival.screenY = 200;
        }
      }
      // totalTime 2 uses 2 * halfWidth / 3. The multiply happens before the divide, so
      // halfWidth 5 gives 10 / 3 = 3, where 2 * (5 / 3) would give 2. Keep the order if this is
      // edited.
      if(rival.totalTime == 2)
      {
        if(rival.trackDistance - world.distanceTravelled <= 6000 && rival.trackDistance - world.distanceTravelled >= 0)
        {
          if(rival.trackDistance - world.distanceTravelled <= 6000 && rival.trackDistance - world.distanceTravelled > 5000)
          {
            rival.depthBand = 0;
            if(rival.trackDistance < 6000 && (rival.getSequence() != 16))
                rival.setSequence(16);
            else
            if(rival.getSequence() != 15)rival.setSequence(15);
            // With roadLeftX[7] = 40 and halfWidth[7] = 10, this gives 40 + 20 / 3 = 46.
            rival.screenX = world.roadLeftX[7] + 2 * world.halfWidth[7] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 5000 && rival.trackDistance - world.distanceTravelled > 4000)
          {
            rival.depthBand = 1;
            if(rival.trackDistance < 6000 && rival.getSequence() != 14)rival.setSequence(14);
            else
            if(rival.getSequence() != 13)rival.setSequence(13);
            rival.screenX = world.roadLeftX[10] + 2 * world.halfWidth[10] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 4000 && rival.trackDistance - world.distanceTravelled > 3000)
          {
            rival.depthBand = 2;
            if(rival.trackDistance < 6000 && rival.getSequence() != 12)rival.setSequence(12);
            else
            if(rival.getSequence() != 11)rival.setSequence(11);
            rival.screenX = world.roadLeftX[15] + 2 * world.halfWidth[15] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 3000 && rival.trackDistance - world.distanceTravelled > 2500)
          {
            rival.depthBand = 3;
            if(rival.trackDistance < 6000 && rival.getSequence() != 10)rival.setSequence(10);
            else
            if(rival.getSequence() != 9)rival.setSequence(9);
            rival.screenX = world.roadLeftX[25] + 2 * world.halfWidth[25] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 2500 && rival.trackDistance - world.distanceTravelled > 2000)
          {
            rival.depthBand = 4;
            if(rival.trackDistance < 6000 && rival.getSequence() != 8)rival.setSequence(8);
            else
            if(rival.getSequence() != 7)rival.setSequence(7);
            rival.screenX = world.roadLeftX[35] + 2 * world.halfWidth[35] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 2000 && rival.trackDistance - world.distanceTravelled > 1500)
          {
            rival.depthBand = 5;
            if(rival.trackDistance < 6000 && rival.getSequence() != 6)rival.setSequence(6);
            else
            if(rival.getSequence() != 5)rival.setSequence(5);
            rival.screenX = world.roadLeftX[45] + 2 * world.halfWidth[45] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 1500 && rival.trackDistance - world.distanceTravelled > 1000)
          {
            rival.depthBand = 6;
            if(rival.trackDistance < 6000 && rival.getSequence() != 4)rival.setSequence(4);
            else
            if(rival.getSequence() != 3)rival.setSequence(3);
            rival.screenX = world.roadLeftX[55] + 2 * world.halfWidth[55] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 1000 && rival.trackDistance - world.distanceTravelled > 500)
          {
            rival.depthBand = 7;
            if(rival.trackDistance < 6000 && rival.getSequence() != 2)rival.setSequence(2);
            else
            if(rival.getSequence() != 1)rival.setSequence(1);
            rival.screenX = world.roadLeftX[65] + 2 * world.halfWidth[65] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 500 && rival.trackDistance - world.distanceTravelled >= 0)
          {
            rival.depthBand = 8;
          }
          world.placeRacer(g, rival, rival.images);
        }else
        {
          rival.screenY = 200;
        }
      }
      // totalTime 3 adds the whole halfWidth. The leading 0 changes nothing.
      if(rival.totalTime == 3)
      {
        if(rival.trackDistance - world.distanceTravelled <= 6000 && rival.trackDistance - world.distanceTravelled >= 0)
        {
          if(rival.trackDistance - world.distanceTravelled <= 6000 && rival.trackDistance - world.distanceTravelled > 5000)
          {
            rival.depthBand = 0;
            if(rival.trackDistance < 6000 && (rival.getSequence() != 16))
                rival.setSequence(16);
            else
            if(rival.getSequence() != 15)rival.setSequence(15);
            // With roadLeftX[7] = 40 and halfWidth[7] = 10, this gives 50.
            rival.screenX = 0 + world.roadLeftX[7] + world.halfWidth[7];
          }else
          if(rival.trackDistance - world.distanceTravelled <= 5000 && rival.trackDistance - world.distanceTravelled > 4000)
          {
            rival.depthBand = 1;
            if(rival.trackDistance < 6000 && rival.getSequence() != 14)rival.setSequence(14);
            else
            if(rival.getSequence() != 13)rival.setSequence(13);
            rival.screenX = 0 + world.roadLeftX[10] + world.halfWidth[10];
          }else
          if(rival.trackDistance - world.distanceTravelled <= 4000 && rival.trackDistance - world.distanceTravelled > 3000)
          {
            rival.depthBand = 2;
            if(rival.trackDistance < 6000 && rival.getSequence() != 12)rival.setSequence(12);
            else
            if(rival.getSequence() != 11)rival.setSequence(11);
            rival.screenX = 0 + world.roadLeftX[15] + world.halfWidth[15];
          }else
          if(rival.trackDistance - world.distanceTravelled <= 3000 && rival.trackDistance - world.distanceTravelled > 2500)
          {
            rival.depthBand = 3;
            if(rival.trackDistance < 6000 && rival.getSequence() != 10)rival.setSequence(10);
            else
            if(rival.getSequence() != 9)rival.setSequence(9);
            rival.screenX = 0 + world.roadLeftX[25] + world.halfWidth[25];
          }else
          if(rival.trackDistance - world.distanceTravelled <= 2500 && rival.trackDistance - world.distanceTravelled > 2000)
          {
            rival.depthBand = 4;
            if(rival.trackDistance < 6000 && rival.getSequence() != 8)rival.setSequence(8);
            else
            if(rival.getSequence() != 7)rival.setSequence(7);
            rival.screenX = 0 + world.roadLeftX[35] + world.halfWidth[35];
          }else
          if(rival.trackDistance - world.distanceTravelled <= 2000 && rival.trackDistance - world.distanceTravelled > 1500)
          {
            rival.depthBand = 5;
            if(rival.trackDistance < 6000 && rival.getSequence() != 6)rival.setSequence(6);
            else
            if(rival.getSequence() != 5)rival.setSequence(5);
            rival.screenX = 0 + world.roadLeftX[45] + world.halfWidth[45];
          }else
          if(rival.trackDistance - world.distanceTravelled <= 1500 && rival.trackDistance - world.distanceTravelled > 1000)
          {
            rival.depthBand = 6;
            if(rival.trackDistance < 6000 && rival.getSequence() != 4)rival.setSequence(4);
            else
            if(rival.getSequence() != 3)rival.setSequence(3);
            rival.screenX = 0 + world.roadLeftX[55] + world.halfWidth[55];
          }else
          if(rival.trackDistance - world.distanceTravelled <= 1000 && rival.trackDistance - world.distanceTravelled > 500)
          {
            rival.depthBand = 7;
            if(rival.trackDistance < 6000 && rival.getSequence() != 2)rival.setSequence(2);
            else
            if(rival.getSequence() != 1)rival.setSequence(1);
            rival.screenX = 0 + world.roadLeftX[65] + world.halfWidth[65];
          }else
          if(rival.trackDistance - world.distanceTravelled <= 500 && rival.trackDistance - world.distanceTravelled >= 0)
          {
            rival.depthBand = 8;
          }
          world.placeRacer(g, rival, rival.images);
        }else
        {
          rival.screenY = 200;
        }
      }
      // totalTime 4 uses 3 * halfWidth / 2, again multiplied first. halfWidth 5 gives 15 / 2 =
      // 7, where 3 * (5 / 2) would give 6.
      if(rival.totalTime == 4)
      {
        if(rival.trackDistance - world.distanceTravelled <= 6000 && rival.trackDistance - world.distanceTravelled >= 0)
        {
          if(rival.trackDistance - world.distanceTravelled <= 6000 && rival.trackDistance - world.distanceTravelled > 5000)
          {
            rival.depthBand = 0;
            if(rival.trackDistance < 6000 && (rival.getSequence() != 16))
                rival.setSequence(16);
            else
            if(rival.getSequence() != 15)rival.setSequence(15);
            // With roadLeftX[7] = 40 and halfWidth[7] = 10, this gives 40 + 15 = 55.
            rival.screenX = world.roadLeftX[7] + 3 * world.halfWidth[7] / 2;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 5000 && rival.trackDistance - world.distanceTravelled > 4000)
          {
            rival.depthBand = 1;
            if(rival.trackDistance < 6000 && rival.getSequence() != 14)rival.setSequence(14);
            else
            if(rival.getSequence() != 13)rival.setSequence(13);
            rival.screenX = world.roadLeftX[10] + 3 * world.halfWidth[10] / 2;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 4000 && rival.trackDistance - world.distanceTravelled > 3000)
          {
            rival.depthBand = 2;
            if(rival.trackDistance < 6000 && rival.getSequence() != 12)rival.setSequence(12);
            else
            if(rival.getSequence() != 11)rival.setSequence(11);
            rival.screenX = world.roadLeftX[15] + 3 * world.halfWidth[15] / 2;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 3000 && rival.trackDistance - world.distanceTravelled > 2500)
          {
            rival.depthBand = 3;
            if(rival.trackDistance < 6000 && rival.getSequence() != 10)rival.setSequence(10);
            else
            if(rival.getSequence() != 9)rival.setSequence(9);
            rival.screenX = world.roadLeftX[25] + 3 * world.halfWidth[25] / 2;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 2500 && rival.trackDistance - world.distanceTravelled > 2000)
          {
            rival.depthBand = 4;
            if(rival.trackDistance < 6000 && rival.getSequence() != 8)rival.setSequence(8);
            else
            if(rival.getSequence() != 7)rival.setSequence(7);
            rival.screenX = world.roadLeftX[35] + 3 * world.halfWidth[35] / 2;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 2000 && rival.trackDistance - world.distanceTravelled > 1500)
          {
            rival.depthBand = 5;
            if(rival.trackDistance < 6000 && rival.getSequence() != 6)rival.setSequence(6);
            else
            if(rival.getSequence() != 5)rival.setSequence(5);
            rival.screenX = world.roadLeftX[45] + 3 * world.halfWidth[45] / 2;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 1500 && rival.trackDistance - world.distanceTravelled > 1000)
          {
            rival.depthBand = 6;
            if(rival.trackDistance < 6000 && rival.getSequence() != 4)rival.setSequence(4);
            else
            if(rival.getSequence() != 3)rival.setSequence(3);
            rival.screenX = world.roadLeftX[55] + 3 * world.halfWidth[55] / 2;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 1000 && rival.trackDistance - world.distanceTravelled > 500)
          {
            rival.depthBand = 7;
            if(rival.trackDistance < 6000 && rival.getSequence() != 2)rival.setSequence(2);
            else
            if(rival.getSequence() != 1)rival.setSequence(1);
            rival.screenX = world.roadLeftX[65] + 3 * world.halfWidth[65] / 2;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 500 && rival.trackDistance - world.distanceTravelled >= 0)
          {
            rival.depthBand = 8;
          }
          world.placeRacer(g, rival, rival.images);
        }else
        {
          rival.screenY = 200;
        }
      }
      // totalTime 5 repeats the totalTime 1 block exactly, with halfWidth / 3. A change to one
      // should be made to both, or the two values will drift apart.
      if(rival.totalTime == 5)
      {
        if(rival.trackDistance - world.distanceTravelled <= 6000 && rival.trackDistance - world.distanceTravelled >= 0)
        {
          if(rival.trackDistance - world.distanceTravelled <= 6000 && rival.trackDistance - world.distanceTravelled > 5000)
          {
            rival.depthBand = 0;
            if(rival.trackDistance < 6000 && (rival.getSequence() != 16))
                rival.setSequence(16);
            else
            if(rival.getSequence() != 15)rival.setSequence(15);
            rival.screenX = world.roadLeftX[7] + world.halfWidth[7] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 5000 && rival.trackDistance - world.distanceTravelled > 4000)
          {
            rival.depthBand = 1;
            if(rival.trackDistance < 6000 && rival.getSequence() != 14)rival.setSequence(14);
            else
            if(rival.getSequence() != 13)rival.setSequence(13);
            rival.screenX = world.roadLeftX[10] + world.halfWidth[10] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 4000 && rival.trackDistance - world.distanceTravelled > 3000)
          {
            rival.depthBand = 2;
            if(rival.trackDistance < 6000 && rival.getSequence() != 12)rival.setSequence(12);
            else
            if(rival.getSequence() != 11)rival.setSequence(11);
            rival.screenX = world.roadLeftX[15] + world.halfWidth[15] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 3000 && rival.trackDistance - world.distanceTravelled > 2500)
          {
            rival.depthBand = 3;
            if(rival.trackDistance < 6000 && rival.getSequence() != 10)rival.setSequence(10);
            else
            if(rival.getSequence() != 9)rival.setSequence(9);
            rival.screenX = world.roadLeftX[25] + world.halfWidth[25] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 2500 && rival.trackDistance - world.distanceTravelled > 2000)
          {
            rival.depthBand = 4;
            if(rival.trackDistance < 6000 && rival.getSequence() != 8)rival.setSequence(8);
            else
            if(rival.getSequence() != 7)rival.setSequence(7);
            rival.screenX = world.roadLeftX[35] + world.halfWidth[35] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 2000 && rival.trackDistance - world.distanceTravelled > 1500)
          {
            rival.depthBand = 5;
            if(rival.trackDistance < 6000 && rival.getSequence() != 6)rival.setSequence(6);
            else
            if(rival.getSequence() != 5)rival.setSequence(5);
            rival.screenX = world.roadLeftX[45] + world.halfWidth[45] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 1500 && rival.trackDistance - world.distanceTravelled > 1000)
          {
            rival.depthBand = 6;
            if(rival.trackDistance < 6000 && rival.getSequence() != 4)rival.setSequence(4);
            else
            if(rival.getSequence() != 3)rival.setSequence(3);
            rival.screenX = world.roadLeftX[55] + world.halfWidth[55] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 1000 && rival.trackDistance - world.distanceTravelled > 500)
          {
            rival.depthBand = 7;
            if(rival.trackDistance < 6000 && rival.getSequence() != 2)rival.setSequence(2);
            else
            if(rival.getSequence() != 1)rival.setSequence(1);
            rival.screenX = world.roadLeftX[65] + world.halfWidth[65] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 500 && rival.trackDistance - world.distanceTravelled >= 0)
          {
            rival.depthBand = 8;
          }
          world.placeRacer(g, rival, rival.images);
        }else
        {
          rival.screenY = 200;
        }
      }
      // totalTime 6 repeats the totalTime 2 block, with 2 * halfWidth / 3.
      if(rival.totalTime == 6)
      {
        if(rival.trackDistance - world.distanceTravelled <= 6000 && rival.trackDistance - world.distanceTravelled >= 0)
        {
          if(rival.trackDistance - world.distanceTravelled <= 6000 && rival.trackDistance - world.distanceTravelled > 5000)
          {
            rival.depthBand = 0;
            if(rival.trackDistance < 6000 && (rival.getSequence() != 16))
                rival.setSequence(16);
            else
            if(rival.getSequence() != 15)rival.setSequence(15);
            rival.screenX = world.roadLeftX[7] + 2 * world.halfWidth[7] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 5000 && rival.trackDistance - world.distanceTravelled > 4000)
          {
            rival.depthBand = 1;
            if(rival.trackDistance < 6000 && rival.getSequence() != 14)rival.setSequence(14);
            else
            if(rival.getSequence() != 13)rival.setSequence(13);
            rival.screenX = world.roadLeftX[10] + 2 * world.halfWidth[10] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 4000 && rival.trackDistance - world.distanceTravelled > 3000)
          {
            rival.depthBand = 2;
            if(rival.trackDistance < 6000 && rival.getSequence() != 12)rival.setSequence(12);
            else
            if(rival.getSequence() != 11)rival.setSequence(11);
            rival.screenX = world.roadLeftX[15] + 2 * world.halfWidth[15] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 3000 && rival.trackDistance - world.distanceTravelled > 2500)
          {
            rival.depthBand = 3;
            if(rival.trackDistance < 6000 && rival.getSequence() != 10)rival.setSequence(10);
            else
            if(rival.getSequence() != 9)rival.setSequence(9);
            rival.screenX = world.roadLeftX[25] + 2 * world.halfWidth[25] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 2500 && rival.trackDistance - world.distanceTravelled > 2000)
          {
            rival.depthBand = 4;
            if(rival.trackDistance < 6000 && rival.getSequence() != 8)rival.setSequence(8);
            else
            if(rival.getSequence() != 7)rival.setSequence(7);
            rival.screenX = world.roadLeftX[35] + 2 * world.halfWidth[35] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 2000 && rival.trackDistance - world.distanceTravelled > 1500)
          {
            rival.depthBand = 5;
            if(rival.trackDistance < 6000 && rival.getSequence() != 6)rival.setSequence(6);
            else
            if(rival.getSequence() != 5)rival.setSequence(5);
            rival.screenX = world.roadLeftX[45] + 2 * world.halfWidth[45] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 1500 && rival.trackDistance - world.distanceTravelled > 1000)
          {
            rival.depthBand = 6;
            if(rival.trackDistance < 6000 && rival.getSequence() != 4)rival.setSequence(4);
            else
            if(rival.getSequence() != 3)rival.setSequence(3);
            rival.screenX = world.roadLeftX[55] + 2 * world.halfWidth[55] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 1000 && rival.trackDistance - world.distanceTravelled > 500)
          {
            rival.depthBand = 7;
            if(rival.trackDistance < 6000 && rival.getSequence() != 2)rival.setSequence(2);
            else
            if(rival.getSequence() != 1)rival.setSequence(1);
            rival.screenX = world.roadLeftX[65] + 2 * world.halfWidth[65] / 3;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 500 && rival.trackDistance - world.distanceTravelled >= 0)
          {
            rival.depthBand = 8;
          }
          world.placeRacer(g, rival, rival.images);
        }else
        {
          rival.screenY = 200;
        }
      }
      // totalTime 7 repeats the totalTime 3 block, with the whole halfWidth.
      if(rival.totalTime == 7)
      {
        if(rival.trackDistance - world.distanceTravelled <= 6000 && rival.trackDistance - world.distanceTravelled >= 0)
        {
          if(rival.trackDistance - world.distanceTravelled <= 6000 && rival.trackDistance - world.distanceTravelled > 5000)
          {
            rival.depthBand = 0;
            if(rival.trackDistance < 6000 && (rival.getSequence() != 16))
                rival.setSequence(16);
            else
            if(rival.getSequence() != 15)rival.setSequence(15);
            rival.screenX = 0 + world.roadLeftX[7] + world.halfWidth[7];
          }else
          if(rival.trackDistance - world.distanceTravelled <= 5000 && rival.trackDistance - world.distanceTravelled > 4000)
          {
            rival.depthBand = 1;
            if(rival.trackDistance < 6000 && rival.getSequence() != 14)rival.setSequence(14);
            else
            if(rival.getSequence() != 13)rival.setSequence(13);
            rival.screenX = 0 + world.roadLeftX[10] + world.halfWidth[10];
          }else
          if(rival.trackDistance - world.distanceTravelled <= 4000 && rival.trackDistance - world.distanceTravelled > 3000)
          {
            rival.depthBand = 2;
            if(rival.trackDistance < 6000 && rival.getSequence() != 12)rival.setSequence(12);
            else
            if(rival.getSequence() != 11)rival.setSequence(11);
            rival.screenX = 0 + world.roadLeftX[15] + world.halfWidth[15];
          }else
          if(rival.trackDistance - world.distanceTravelled <= 3000 && rival.trackDistance - world.distanceTravelled > 2500)
          {
            rival.depthBand = 3;
            if(rival.trackDistance < 6000 && rival.getSequence() != 10)rival.setSequence(10);
            else
            if(rival.getSequence() != 9)rival.setSequence(9);
            rival.screenX = 0 + world.roadLeftX[25] + world.halfWidth[25];
          }else
          if(rival.trackDistance - world.distanceTravelled <= 2500 && rival.trackDistance - world.distanceTravelled > 2000)
          {
            rival.depthBand = 4;
            if(rival.trackDistance < 6000 && rival.getSequence() != 8)rival.setSequence(8);
            else
            if(rival.getSequence() != 7)rival.setSequence(7);
            rival.screenX = 0 + world.roadLeftX[35] + world.halfWidth[35];
          }else
          if(rival.trackDistance - world.distanceTravelled <= 2000 && rival.trackDistance - world.distanceTravelled > 1500)
          {
            rival.depthBand = 5;
            if(rival.trackDistance < 6000 && rival.getSequence() != 6)rival.setSequence(6);
            else
            if(rival.getSequence() != 5)rival.setSequence(5);
            rival.screenX = 0 + world.roadLeftX[45] + world.halfWidth[45];
          }else
          if(rival.trackDistance - world.distanceTravelled <= 1500 && rival.trackDistance - world.distanceTravelled > 1000)
          {
            rival.depthBand = 6;
            if(rival.trackDistance < 6000 && rival.getSequence() != 4)rival.setSequence(4);
            else
            if(rival.getSequence() != 3)rival.setSequence(3);
            rival.screenX = 0 + world.roadLeftX[55] + world.halfWidth[55];
          }else
          if(rival.trackDistance - world.distanceTravelled <= 1000 && rival.trackDistance - world.distanceTravelled > 500)
          {
            rival.depthBand = 7;
            if(rival.trackDistance < 6000 && rival.getSequence() != 2)rival.setSequence(2);
            else
            if(rival.getSequence() != 1)rival.setSequence(1);
            rival.screenX = 0 + world.roadLeftX[65] + world.halfWidth[65];
          }else
          if(rival.trackDistance - world.distanceTravelled <= 500 && rival.trackDistance - world.distanceTravelled >= 0)
          {
            rival.depthBand = 8;
          }
          world.placeRacer(g, rival, rival.images);
        }else
        {
          rival.screenY = 200;
        }
      }
      // totalTime 8 repeats the totalTime 4 block, with 3 * halfWidth / 2. Band edges, sequence
      // pairs and k indices are the same in all eight blocks, so a change to one band has to be
      // copied to each.
      if(rival.totalTime == 8)
      {
        if(rival.trackDistance - world.distanceTravelled <= 6000 && rival.trackDistance - world.distanceTravelled >= 0)
        {
          if(rival.trackDistance - world.distanceTravelled <= 6000 && rival.trackDistance - world.distanceTravelled > 5000)
          {
            rival.depthBand = 0;
            if(rival.trackDistance < 6000 && (rival.getSequence() != 16))
                rival.setSequence(16);
            else
            if(rival.getSequence() != 15)rival.setSequence(15);
            rival.screenX = world.roadLeftX[7] + 3 * world.halfWidth[7] / 2;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 5000 && rival.trackDistance - world.distanceTravelled > 4000)
          {
            rival.depthBand = 1;
            if(rival.trackDistance < 6000 && rival.getSequence() != 14)rival.setSequence(14);
            else
            if(rival.getSequence() != 13)rival.setSequence(13);
            rival.screenX = world.roadLeftX[10] + 3 * world.halfWidth[10] / 2;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 4000 && rival.trackDistance - world.distanceTravelled > 3000)
          {
            rival.depthBand = 2;
            if(rival.trackDistance < 6000 && rival.getSequence() != 12)rival.setSequence(12);
            else
            if(rival.getSequence() != 11)rival.setSequence(11);
            rival.screenX = world.roadLeftX[15] + 3 * world.halfWidth[15] / 2;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 3000 && rival.trackDistance - world.distanceTravelled > 2500)
          {
            rival.depthBand = 3;
            if(rival.trackDistance < 6000 && rival.getSequence() != 10)rival.setSequence(10);
            else
            if(rival.getSequence() != 9)rival.setSequence(9);
            rival.screenX = world.roadLeftX[25] + 3 * world.halfWidth[25] / 2;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 2500 && rival.trackDistance - world.distanceTravelled > 2000)
          {
            rival.depthBand = 4;
            if(rival.trackDistance < 6000 && rival.getSequence() != 8)rival.setSequence(8);
            else
            if(rival.getSequence() != 7)rival.setSequence(7);
            rival.screenX = world.roadLeftX[35] + 3 * world.halfWidth[35] / 2;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 2000 && rival.trackDistance - world.distanceTravelled > 1500)
          {
            rival.depthBand = 5;
            if(rival.trackDistance < 6000 && rival.getSequence() != 6)rival.setSequence(6);
            else
            if(rival.getSequence() != 5)rival.setSequence(5);
            rival.screenX = world.roadLeftX[45] + 3 * world.halfWidth[45] / 2;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 1500 && rival.trackDistance - world.distanceTravelled > 1000)
          {
            rival.depthBand = 6;
            if(rival.trackDistance < 6000 && rival.getSequence() != 4)rival.setSequence(4);
            else
            if(rival.getSequence() != 3)rival.setSequence(3);
            rival.screenX = world.roadLeftX[55] + 3 * world.halfWidth[55] / 2;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 1000 && rival.trackDistance - world.distanceTravelled > 500)
          {
            rival.depthBand = 7;
            if(rival.trackDistance < 6000 && rival.getSequence() != 2)rival.setSequence(2);
            else
            if(rival.getSequence() != 1)rival.setSequence(1);
            rival.screenX = world.roadLeftX[65] + 3 * world.halfWidth[65] / 2;
          }else
          if(rival.trackDistance - world.distanceTravelled <= 500 && rival.trackDistance - world.distanceTravelled >= 0)
          {
            rival.depthBand = 8;
          }
          world.placeRacer(g, rival, rival.images);
        }else
        {
          rival.screenY = 200;
        }
      }
    }
  }

    private static final byte GS_SPEED_RACE = 9;
    private static final byte GS_ITEM_RACE = 10;
    private static final byte GS_SHOP = 23;


    private void updateSpeedRaceKart() {
        if (turboLevel == 0) {
            // Integer division with a cap of 5: speedStat 40 gives a divisor of 40, so kartSpeed 120
            // yields 3 + 1 = 4. Any active power forces the maximum of 5 instead.
            players[kartIndex].maxX = kartSpeed / ((160 + players[kartIndex].speedStat) / 5) + 1;
            if (players[kartIndex].maxX > 5) {
                players[kartIndex].maxX = 5;
            }
        } else {
            players[kartIndex].maxX = 5;
        }
        // Randomly charge one of the three power meters
        if (choice6 && frameCount % dailyBonusValue(3, luckyDouble) == 0) {
            int j;
            if ((j = randomInt(1, 3)) == 1) {
                gaugeA += 4 + players[kartIndex].sequenceCount / 20;
                ballsCollected++;
                if (gaugeA >= 32) {
                    gaugeA = 32;
                    if (turboStateA == 0) {
                        turboStateA = 1;
                    }
                }
            } else if (j == 2) {
                gaugeC += 4 + players[kartIndex].sequenceCount / 20;
                ballsCollected++;
                if (gaugeC >= 32) {
                    gaugeC = 32;
                    if (turboStateC == 0) {
                        turboStateC = 1;
                    }
                }
            } else if (j == 3) {
                gaugeB += 4 + players[kartIndex].sequenceCount / 20;
                ballsCollected++;
                if (gaugeB >= 32) {
                    gaugeB = 32;
                    if (turboStateB == 0) {
                        turboStateB = 1;
                    }
                }
            }
        }

        // Count how many powers are currently active
        if (turboStateA == 2 && turboStateB != 2 && turboStateC != 2 || turboStateA != 2 && turboStateB == 2 && turboStateC != 2 || turboStateA != 2 && turboStateB != 2 && turboStateC == 2) {
            turboLevel = 1;
        }
        // Once two powers are active this test also holds for three, so the three-power check
        // below must stay after it to overwrite the 2 with 3. The net effect is that turboLevel
        // equals the number of powers in state 2.
        if (turboStateA == 2 && turboStateB == 2 || turboStateA == 2 && turboStateC == 2 || turboStateB == 2 && turboStateC == 2) {
            turboLevel = 2;
        }
        if (turboStateA == 2 && turboStateB == 2 && turboStateC == 2) {
            turboLevel = 3;
        }
        if (turboStateA != 2 && turboStateB != 2 && turboStateC != 2) {
            turboLevel = 0;
        }

        // Active powers drain their meters
        if (turboStateA == 2 && frameCount % (5 + (players[kartIndex].repeat + 10) / 30 - 1) == 0) {
            gaugeA--;
            if (gaugeA <= 0) {
                turboStateA = 0;
                keyHoldTicks = 0;
                turboLevel--;
            }
        }
        if (turboStateB == 2 && frameCount % (5 + (players[kartIndex].repeat + 10) / 30 - 1) == 0) {
            gaugeB--;
            if (gaugeB <= 0) {
                turboStateB = 0;
                keyHoldTicks = 0;
                turboLevel--;
            }
        }
        if (turboStateC == 2 && frameCount % (5 + (players[kartIndex].repeat + 10) / 30 - 1) == 0) {
            gaugeC--;
            if (gaugeC <= 0) {
                turboStateC = 0;
                keyHoldTicks = 0;
                turboLevel--;
            }
        }

        switch (actionState) {
            case 0:
                // Running sequences 1 to 4 follow the number of active powers, and sequence 0 is
                // used while standing still.
                if (kartSpeed == 0 && players[kartIndex].getSequence() != 0) {
                    players[kartIndex].setSequence(0);
                }
                if (kartSpeed > 0 && !players[kartIndex].mirrored && !players[kartIndex].rotated) {
                    if (turboLevel == 1 && players[kartIndex].getSequence() != 2) {
                        players[kartIndex].setSequence(2);
                    }
                    if (turboLevel == 2 && players[kartIndex].getSequence() != 3) {
                        players[kartIndex].setSequence(3);
                    }
                    if (turboLevel == 3 && players[kartIndex].getSequence() != 4) {
                        players[kartIndex].setSequence(4);
                    }
                    if (turboLevel == 0 && players[kartIndex].getSequence() != 1) {
                        players[kartIndex].setSequence(1);
                    }
                }
                if (world.roadCurve > 0) {
                    if (!players[kartIndex].mirrored && kartSpeed != 0) {
                        // The turn step grows with the square of speed. At kartSpeed 150 it is
                        // 1 + roadCurve / 4. A positive roadCurve lowers screenX unless the model is
                        // mirrored, and a negative roadCurve raises it unless it is rotated.
                        players[kartIndex].screenX -= kartSpeed * kartSpeed / 22500 + world.roadCurve / 4;
                    } else if (kartSpeed == 0) {
                        players[kartIndex].setSequence(0);
                        keyHoldTicks = 0;
                    }
                }
                if (world.roadCurve < 0) {
                    if (!players[kartIndex].rotated && kartSpeed != 0) {
                        players[kartIndex].screenX += kartSpeed * kartSpeed / 22500 + -world.roadCurve / 4;
                        break;
                    }
                    if (kartSpeed == 0) {
                        players[kartIndex].setSequence(0);
                        keyHoldTicks = 0;
                    }
                }
                break;
            case 1:
                // keyHoldTicks counts frames since the key press, because keyReleased resets it.
                // Sequences switch at frame 3 and again at 15. A mirrored model falls into
                // sequence 22 at frame 7 instead.
                keyHoldTicks++;
                if (players[kartIndex].mirrored) {
                    if (keyHoldTicks == 7) {
                        players[kartIndex].setSequence(22);
                    }
                } else if (turboLevel > 0) {
                    if (keyHoldTicks == 3) {
                        if (turboLevel == 1) {
                            players[kartIndex].setSequence(7);
                        }
                        if (turboLevel == 2) {
                            players[kartIndex].setSequence(8);
                        }
                        if (turboLevel == 3) {
                            players[kartIndex].setSequence(9);
                        }
                    }
                    if (keyHoldTicks == 15) {
                        if (turboLevel == 1) {
                            players[kartIndex].setSequence(10);
                        }
                        if (turboLevel == 2) {
                            players[kartIndex].setSequence(11);
                        }
                        if (turboLevel == 3) {
                            players[kartIndex].setSequence(12);
                        }
                    }
                } else {
                    if (keyHoldTicks == 3) {
                        players[kartIndex].setSequence(5);
                    }
                    if (keyHoldTicks == 15) {
                        players[kartIndex].setSequence(6);
                    }
                }
                steerLeft();
                if (keyHoldTicks > 25 && kartSpeed >= 120) {
                    world.speedAccum -= 320;
                }
                break;
            case 2:
                keyHoldTicks++;
                if (players[kartIndex].rotated) {
                    if (keyHoldTicks == 7) {
                        players[kartIndex].setSequence(22);
                    }
                } else if (turboLevel > 0) {
                    if (keyHoldTicks == 3) {
                        if (turboLevel == 1) {
                            players[kartIndex].setSequence(15);
                        }
                        if (turboLevel == 2) {
                            players[kartIndex].setSequence(16);
                        }
                        if (turboLevel == 3) {
                            players[kartIndex].setSequence(17);
                        }
                    }
                    if (keyHoldTicks == 15) {
                        if (turboLevel == 1) {
                            players[kartIndex].setSequence(18);
                        }
                        if (turboLevel == 2) {
                            players[kartIndex].setSequence(19);
                        }
                        if (turboLevel == 3) {
                            players[kartIndex].setSequence(20);
                        }
                    }
                } else {
                    if (keyHoldTicks == 3) {
                        players[kartIndex].setSequence(13);
                    }
                    if (keyHoldTicks == 15) {
                        players[kartIndex].setSequence(14);
                    }
                }
                steerRight();
                break;
            default:
                break;
        }
        // This applies in every actionState, not only in the sliding states, whenever keyHoldTicks
        // has passed 25 and kartSpeed is at least 120.
        if (keyHoldTicks > 25 && kartSpeed >= 120) {
            world.speedAccum -= 320;
        }

        if (braking) {
            world.speedAccum -= 320;
        }

        // Sequences 22 and 21 release the accelerator and drain speedAccum by 1280 and 640 per frame
        // respectively. They fall back to idle only once kartSpeed reaches 0.
        if (players[kartIndex].getSequence() == 22) {
            accelerating = false;
            world.speedAccum -= 1280;
            if (kartSpeed == 0) {
                players[kartIndex].setSequence(0);
            }
        }

        if (players[kartIndex].getSequence() == 21) {
            accelerating = false;
            world.speedAccum -= 640;
            if (kartSpeed == 0) {
                players[kartIndex].setSequence(0);
            }
        }
    }

    private void drawStartLights(Graphics graphics) {
        // Heart frame 0 is drawn for a remaining life and frame 2 for a lost one. countdown 1 switches
        // to countdownGoImage, and any value outside 1..4 draws nothing.
        if (countdown == 4) {
            graphics.drawImage(countdownReadyImage, 80, 150, 0);
            drawClipped(graphics, startLightsImage, 100, 212, GameTextTables.startLampRects[0][0], GameTextTables.startLampRects[0][1], GameTextTables.startLampRects[0][2], GameTextTables.startLampRects[0][3]);
            drawClipped(graphics, startLightsImage, 120, 212, GameTextTables.startLampRects[0][0], GameTextTables.startLampRects[0][1], GameTextTables.startLampRects[0][2], GameTextTables.startLampRects[0][3]);
            drawClipped(graphics, startLightsImage, 140, 212, GameTextTables.startLampRects[0][0], GameTextTables.startLampRects[0][1], GameTextTables.startLampRects[0][2], GameTextTables.startLampRects[0][3]);
        } else if (countdown == 3) {
            graphics.drawImage(countdownReadyImage, 80, 150, 0);
            drawClipped(graphics, startLightsImage, 100, 212, GameTextTables.startLampRects[2][0], GameTextTables.startLampRects[2][1], GameTextTables.startLampRects[2][2], GameTextTables.startLampRects[2][3]);
            drawClipped(graphics, startLightsImage, 120, 212, GameTextTables.startLampRects[0][0], GameTextTables.startLampRects[0][1], GameTextTables.startLampRects[0][2], GameTextTables.startLampRects[0][3]);
            drawClipped(graphics, startLightsImage, 140, 212, GameTextTables.startLampRects[0][0], GameTextTables.startLampRects[0][1], GameTextTables.startLampRects[0][2], GameTextTables.startLampRects[0][3]);
        } else if (countdown == 2) {
            graphics.drawImage(countdownReadyImage, 80, 150, 0);
            drawClipped(graphics, startLightsImage, 100, 212, GameTextTables.startLampRects[2][0], GameTextTables.startLampRects[2][1], GameTextTables.startLampRects[2][2], GameTextTables.startLampRects[2][3]);
            drawClipped(graphics, startLightsImage, 120, 212, GameTextTables.startLampRects[2][0], GameTextTables.startLampRects[2][1], GameTextTables.startLampRects[2][2], GameTextTables.startLampRects[2][3]);
            drawClipped(graphics, startLightsImage, 140, 212, GameTextTables.startLampRects[0][0], GameTextTables.startLampRects[0][1], GameTextTables.startLampRects[0][2], GameTextTables.startLampRects[0][3]);
        }
        if (countdown == 1) {
            graphics.drawImage(countdownGoImage, 80, 150, 0);
            drawClipped(graphics, startLightsImage, 100, 212, GameTextTables.startLampRects[2][0], GameTextTables.startLampRects[2][1], GameTextTables.startLampRects[2][2], GameTextTables.startLampRects[2][3]);
            drawClipped(graphics, startLightsImage, 120, 212, GameTextTables.startLampRects[2][0], GameTextTables.startLampRects[2][1], GameTextTables.startLampRects[2][2], GameTextTables.startLampRects[2][3]);
            drawClipped(graphics, startLightsImage, 140, 212, GameTextTables.startLampRects[2][0], GameTextTables.startLampRects[2][1], GameTextTables.startLampRects[2][2], GameTextTables.startLampRects[2][3]);
        }
    }

    // Buys one level of the selected stat; the favoured stat costs 150 per step, others 200.
    // The first call only arms the purchase, the next one performs it.
    private void tryUpgrade() {
        if (menuX == characterIndex) {
            if (menuX == 0) {
                if (money >= ((players[kartIndex].speedStat - players[kartIndex].anchorY) / 10 + 1) * 150) {
                    if (!bought && players[kartIndex].speedStat < players[kartIndex].velocityX) {
                        // The second call while armed performs the purchase and disarms again.
                        money -= ((players[kartIndex].speedStat - players[kartIndex].anchorY) / 10 + 1) * 150;
                        upgradeStat();
                        bought = true;
                        return;
                    }
                    if (players[kartIndex].speedStat == players[kartIndex].velocityX) {
                        confirmPending = true;
                    }
                    // The first call only arms the purchase; nothing is charged yet.
                    bought = false;
                    return;
                }
                affordable = false;
                return;
            }
            if (menuX == 1) {
                if (money >= ((players[kartIndex].sequenceCount - players[kartIndex].frameHeight) / 10 + 1) * 150) {
                    if (!bought && players[kartIndex].sequenceCount < players[kartIndex].clipHeight) {
                        money -= ((players[kartIndex].sequenceCount - players[kartIndex].frameHeight) / 10 + 1) * 150;
                        upgradeStat();
                        bought = true;
                        return;
                    }
                    if (players[kartIndex].sequenceCount == players[kartIndex].clipHeight) {
                        confirmPending = true;
                    }
                    bought = false;
                    return;
                }
                affordable = false;
                return;
            }
            if (menuX == 2) {
                if (money >= ((players[kartIndex].originY - players[kartIndex].frameWidth) / 10 + 1) * 150) {
                    if (!bought && players[kartIndex].originY < players[kartIndex].clipWidth) {
                        money -= ((players[kartIndex].originY - players[kartIndex].frameWidth) / 10 + 1) * 150;
                        upgradeStat();
                        bought = true;
                        return;
                    }
                    if (players[kartIndex].originY == players[kartIndex].clipWidth) {
                        confirmPending = true;
                    }
                    bought = false;
                    return;
                }
                affordable = false;
                return;
            }
            if (menuX == 3) {
                if (money >= ((players[kartIndex].repeat - players[kartIndex].anchorX) / 10 + 1) * 150) {
                    if (!bought && players[kartIndex].repeat < players[kartIndex].offsetX) {
                        money -= ((players[kartIndex].repeat - players[kartIndex].anchorX) / 10 + 1) * 150;
                        upgradeStat();
                        bought = true;
                        return;
                    }
                    if (players[kartIndex].repeat == players[kartIndex].offsetX) {
                        confirmPending = true;
                    }
                    bought = false;
                    return;
                }
                affordable = false;
                return;
            }
        } else {
            if (menuX == 0) {
                if (money >= ((players[kartIndex].speedStat - players[kartIndex].anchorY) / 10 + 1) * 200) {
                    if (!bought && players[kartIndex].speedStat < players[kartIndex].velocityX) {
                        money -= ((players[kartIndex].speedStat - players[kartIndex].anchorY) / 10 + 1) * 200;
                        upgradeStat();
                        bought = true;
                        return;
                    }
                    if (players[kartIndex].speedStat == players[kartIndex].velocityX) {
                        confirmPending = true;
                    }
                    bought = false;
                    return;
                }
                affordable = false;
                return;
            }
            if (menuX == 1) {
                if (money >= ((players[kartIndex].sequenceCount - players[kartIndex].frameHeight) / 10 + 1) * 200) {
                    if (!bought && players[kartIndex].sequenceCount < players[kartIndex].clipHeight) {
                        money -= ((players[kartIndex].sequenceCount - players[kartIndex].frameHeight) / 10 + 1) * 200;
                        upgradeStat();
                        bought = true;
                        return;
                    }
                    if (players[kartIndex].sequenceCount == players[kartIndex].clipHeight) {
                        confirmPending = true;
                    }
                    bought = false;
                    return;
                }
                affordable = false;
                return;
            }
            if (menuX == 2) {
                if (money >= ((players[kartIndex].originY - players[kartIndex].frameWidth) / 10 + 1) * 200) {
                    if (!bought && players[kartIndex].originY < players[kartIndex].clipWidth) {
                        money -= ((players[kartIndex].originY - players[kartIndex].frameWidth) / 10 + 1) * 200;
                        upgradeStat();
                        bought = true;
                        return;
                    }
                    if (players[kartIndex].originY == players[kartIndex].clipWidth) {
                        confirmPending = true;
                    }
                    bought = false;
                    return;
                }
                affordable = false;
                return;
            }
            if (menuX == 3) {
                if (money >= ((players[kartIndex].repeat - players[kartIndex].anchorX) / 10 + 1) * 200) {
                    if (!bought && players[kartIndex].repeat < players[kartIndex].offsetX) {
                        money -= ((players[kartIndex].repeat - players[kartIndex].anchorX) / 10 + 1) * 200;
                        upgradeStat();
                        bought = true;
                        return;
                    }
                    if (players[kartIndex].repeat == players[kartIndex].offsetX) {
                        confirmPending = true;
                    }
                    bought = false;
                    return;
                }
                affordable = false;
            }
        }
    }

    // Slides the panel in (or out when hide is set) and draws its icon and arrows once settled
    private void drawPanel(Graphics graphics, int icon, boolean hide) {
        // The panel is centred on the 240-pixel width and slides 8 pixels per call. Because
        // panelSlideY can overshoot a height that is not a multiple of 8, the settle test below
        // uses >=.
        graphics.drawImage(panelImage, (240 - panelImage.getWidth()) / 2, panelSlideY - panelImage.getHeight(), 0);
        if (!hide) {
            if (panelSlideY < panelImage.getHeight()) {
                panelSlideY += 8;
            }
        } else if (panelSlideY > 0) {
            panelSlideY -= 8;
            panelSettleTicks = 0;
        }
        if (panelSlideY - panelImage.getHeight() >= 0) {
            // The icon and arrows appear only after more than 5 settled frames. Hiding resets the
            // count, so each reopening waits again.
            panelSettleTicks++;
            if (panelSettleTicks > 5) {
                graphics.drawImage(panelIconImages[icon], (240 - panelImage.getWidth()) / 2 + 15, 125, 0);
                if (lockedNoticeShown) {
                    if (mapIndex <= 1) {
                        drawClipped(graphics, difficultyLabelImage, 70, 145, GameTextTables.difficultyLabelRects[difficultyIndex - 1][0], GameTextTables.difficultyLabelRects[difficultyIndex - 1][1], GameTextTables.difficultyLabelRects[difficultyIndex - 1][2], GameTextTables.difficultyLabelRects[difficultyIndex - 1][3]);
                        // mapIndex 0..3 maps to mapNameRects 2, 3, 0, 1, so mapIndex must
                        // stay within 0..3.
                        drawClipped(graphics, mapNameImage, 110, 126, GameTextTables.mapNameRects[mapIndex + 2][0], GameTextTables.mapNameRects[mapIndex + 2][1], GameTextTables.mapNameRects[mapIndex + 2][2], GameTextTables.mapNameRects[mapIndex + 2][3]);
                    } else {
                        drawClipped(graphics, difficultyLabelImage, 70, 145, GameTextTables.difficultyLabelRects[difficultyIndex][0], GameTextTables.difficultyLabelRects[difficultyIndex][1], GameTextTables.difficultyLabelRects[difficultyIndex][2], GameTextTables.difficultyLabelRects[difficultyIndex][3]);
                        drawClipped(graphics, mapNameImage, 110, 126, GameTextTables.mapNameRects[mapIndex - 2][0], GameTextTables.mapNameRects[mapIndex - 2][1], GameTextTables.mapNameRects[mapIndex - 2][2], GameTextTables.mapNameRects[mapIndex - 2][3]);
                    }
                }
                if (mapUnlockedNotice) {
                    if (mapIndex <= 1) {
                        drawClipped(graphics, difficultyLabelImage, 140, 125, GameTextTables.difficultyLabelRects[difficultyIndex][0], GameTextTables.difficultyLabelRects[difficultyIndex][1], GameTextTables.difficultyLabelRects[difficultyIndex][2], GameTextTables.difficultyLabelRects[difficultyIndex][3]);
                        drawClipped(graphics, mapNameImage, 90, 125, GameTextTables.mapNameRects[mapIndex + 2][0], GameTextTables.mapNameRects[mapIndex + 2][1], GameTextTables.mapNameRects[mapIndex + 2][2], GameTextTables.mapNameRects[mapIndex + 2][3]);
                        return;
                    }
                    drawClipped(graphics, difficultyLabelImage, 140, 125, GameTextTables.difficultyLabelRects[difficultyIndex + 1][0], GameTextTables.difficultyLabelRects[difficultyIndex + 1][1], GameTextTables.difficultyLabelRects[difficultyIndex + 1][2], GameTextTables.difficultyLabelRects[difficultyIndex + 1][3]);
                    drawClipped(graphics, mapNameImage, 90, 125, GameTextTables.mapNameRects[mapIndex - 2][0], GameTextTables.mapNameRects[mapIndex - 2][1], GameTextTables.mapNameRects[mapIndex - 2][2], GameTextTables.mapNameRects[mapIndex - 2][3]);
                }
            }
        }
    }

    private void drawBackdropAndTopHud(Graphics g) {
        // Three copies offset by one image width leave no gap while backX stays within one width
        // of 0. mapImage scrolls at a third of the parallax rate.
        g.drawImage(backImage, backX, 196 - backImage.getHeight(), 0);
        g.drawImage(backImage, backImage.getWidth() + backX, 196 - backImage.getHeight(), 0);
        g.drawImage(backImage, -backImage.getWidth() + backX, 196 - backImage.getHeight(), 0);
        g.drawImage(mapImage, backImage.getWidth() / 4 + backOffsetY / 3, 196 - mapImage.getHeight(), 0);

        if (world.roadCurve > 0) {
            g.drawImage(turnSignImages[0], 120 - turnSignImages[0].getWidth() / 2, 160 - turnSignImages[0].getHeight() - 40, 0);
        } else if (world.roadCurve < 0) {
            g.drawImage(turnSignImages[1], 120 - turnSignImages[1].getWidth() / 2, 160 - turnSignImages[1].getHeight() - 40, 0);
        } else {
            g.drawImage(turnSignImages[2], 120 - turnSignImages[2].getWidth() / 2, 160 - turnSignImages[2].getHeight() - 40, 0);
        }
        if (speedRace) {
            g.drawImage(raceHudImages[0], 0, 0, 0);
            drawNumberLarge(g, raceRank, 5, 2, 1, digitsImage, false);
            // The progress marker spans 80 pixels from x 34; halfway along the track puts it at
            // 74. finishDistance must be nonzero.
            g.drawImage(raceHudImages[1], 34 + world.distanceTravelled * 80 / world.finishDistance, 6, 0);
            drawNumberLarge(g, raceMinutes, 193, 2, 1, digitsImage, false);
            // The region at x 90, 9 by 12 in digitsImage, is drawn between minutes and seconds.
            drawClipped(g, digitsImage, 203, 3, 90, 0, 9, 12);
            drawNumberLarge(g, raceSeconds, 213, 2, 2, digitsImage, false);
            return;
        }
        g.drawImage(hpBarFrameImage, 0, 0, 0);
        if (players[kartIndex] != null) {
            // The warning flashes on alternate frames while hitPoints is between 1 and 20.
            if (players[kartIndex].hitPoints <= 20 && players[kartIndex].hitPoints > 0) {
                if (frameCount % 2 == 0) {
                    g.drawImage(bgImages[0], 11, 1, 0);
                } else {
                    g.drawImage(bgImages[1], 10, 0, 0);
                }
            }
            // The bar width is hitPoints / 3, so 90 shows 30 pixels. The clip set here is still in
            // place when the method returns.
            g.setClip(13, 3, players[kartIndex].hitPoints / 3, hpBarFillImage.getHeight());
            g.drawImage(hpBarFillImage, 13, 3, 0);
        }
        if (enemies.size() != 0) {
            // The right-hand bar always shows the first enemy in the vector.
            g.setClip(189, 3, ((SpriteAnimator) enemies.firstElement()).hitPoints / 3, hpBarFillImage.getHeight());
            g.drawImage(hpBarFillImage, 189, 3, 0);
        }
        drawNumberLarge(g, timeLimitMinutes, 100, 3, 1, digitsImage, false);
        drawClipped(g, digitsImage, 110, 3, 90, 0, 9, 12);
        drawNumberLarge(g, timeLimitSeconds, 118, 3, 2, digitsImage, false);
    }

    /**
     * Handles at most one queued effect per call, the oldest. Kinds outside 2..7 are dropped
     * without effect.
     */
    private void useHeldItem() {
        if (heldItems.size() != 0) {
            Powerup message;
            if ((message = (Powerup) heldItems.firstElement()).kind == 2) {
                spawnEffect(2);
            } else if (message.kind == 3) {
                spawnEffect(3);
            } else if (message.kind == 4) {
                spawnEffect(4);
            } else if (message.kind == 5) {
                spawnRobotSprite(5, 1);
            } else if (message.kind == 6) {
                spawnRobotSprite(5, 2);
            } else if (message.kind == 7) {
                spawnCoin(12);
            }
            heldItems.removeElement(message);
        }
    }

    public final void hideNotify() {
        // The check against state 14 keeps a second hide from overwriting resumeState with 14.
        // Victory and an open subScreen are left alone.
        if (state != GS_SHOP && state != 14 && midlet.subScreen == null) {
            musicPlayer.closePlayer(musicTrack);
            resumeState = state;
            state = 14;
        }
    }

    /**
     * Releasing a key returns to the idle animation and restarts the press timer used by
     * updateSpeedRaceKart.
     */
    public final void keyReleased(int keyCode) {
        if (state == GS_ITEM_RACE || state == GS_SPEED_RACE) {
            keyHoldTicks = 0;
            actionState = 0;
            braking = false;
        }
    }





    // Draws the screen that belongs to the current state
    public final void paint(Graphics g) {
        // States 6 and 11, and any state without a case, paint nothing and leave the previous
        // frame's pixels on screen.
        switch (state) {
            case 6:
            case 11:
                break;
            case 0:
                clearScreen(g);
                g.drawImage(splashImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 2:
                clearScreen(g);
                g.drawImage(splashImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 3: {
                g.setClip(0, 0, 240, 320);
                // Black bars top and bottom
                g.setColor(0); g.fillRect(0, 0, 240, 100); g.fillRect(0, 200, 240, 120);
                cgActor.drawFrame(g, cgImage, 120, 200, false);
                // The switch to state 4 happens inside paint, so the last cutscene frame is still
                // drawn and the intro appears on the next repaint.
                if (cgActor.finished) state = 4;
                break;
            }
            case 4:
                drawIntro(g);
                break;
            case 5:
                clearScreen(g);
                drawMenu(g);
                break;
            case 7:
                clearScreen(g);
                g.drawImage(backgroundImage, 0, 0, 0);
                drawClipped(g, titleTextImage, 120 - titleTextImage.getWidth()/2, 8, GameTextTables.screenTitleRects[7][0], GameTextTables.screenTitleRects[7][1], GameTextTables.screenTitleRects[7][2], GameTextTables.screenTitleRects[7][3]);
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                g.setFont(font);
                g.setColor(0);
                // The page counter is one-based, e.g. pageIndex 0 of three pages reads "1/3".
                g.drawString(new StringBuffer(String.valueOf(String.valueOf(pageIndex+1))).append("/").append(String.valueOf(GameTextTables.controlGuide.length)).toString(), 170, 15, 0);
                // The lines are cached for the current page, so helpLines must be set back to null
                // whenever pageIndex changes, or the old page keeps showing.
                if (helpLines == null) { helpLines = wrapLines(GameTextTables.controlGuide[pageIndex]); }
                g.setClip(10, 30, 225, 275);
                // The scroll offset shifts every line; with a 14 px font and scrollOffset -20,
                // line 3 lands at 30-20+42=52, and the clip hides lines outside y 30..305.
                for (int i=0;i<helpLines.length;i++) { g.drawString(helpLines[i], 10, 30+scrollOffset+i*font.getHeight(), 0); }
                drawSoftKeyLabel(g, 1, 1);
                break;
            case 8:
                g.drawImage(backgroundImage, 0, 0, 0);
                drawClipped(g, titleTextImage, 120-titleTextImage.getWidth()/2, 8, GameTextTables.screenTitleRects[6][0], GameTextTables.screenTitleRects[6][1], GameTextTables.screenTitleRects[6][2], GameTextTables.screenTitleRects[6][3]);
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                g.setFont(font); g.setColor(0);
                g.setClip(10, 30, 225, 275);
                for (int i=0;i<GameTextTables.creditLines.length;i++) { g.drawString(GameTextTables.creditLines[i], 10, 30+scrollOffset+i*font.getHeight(), 0); }
                drawSoftKeyLabel(g, 1, 1);
                break;
            case 18:
                clearScreen(g);
                drawTrackScreen(g);
                break;
            case GS_SPEED_RACE:
                clearScreen(g);
                // The draw order is the stacking order: later calls paint over earlier ones, so
                // the battle layer ends up on top. The road comes first, as it fills the sky.
                world.drawRoad(g);
                drawBackdropAndTopHud(g);
                // The blink shows the cursor image on 9 of every 20 frames (remainders 11 to 19).
                if (!tutorialRun) { drawScrollingText(g); } else if (frameCount % 20 > 10) { g.drawImage(tutorialMarkImage, 29, 20, 0); }
                drawPickups(g);
                drawRoadsideScenery(g);
                drawRivals(g);
                drawPlayerKart(g);
                drawStartLights(g);
                drawBanner(g);
                drawBottomHud(g);
                break;
            case GS_ITEM_RACE:
                clearScreen(g);
                world.drawRoad(g);
                drawBackdropAndTopHud(g);
                if (!tutorialRun) { drawScrollingText(g); } else if (frameCount % 20 > 10) { g.drawImage(tutorialMarkImage, 29, 20, 0); }
                drawPickups(g);
                drawRoadBlocks(g);
                drawRoadsideScenery(g);
                drawRobots(g);
                drawEnemies(g);
                drawEffectSprites(g);
                drawPlayerKart(g);
                drawDamageNumbers(g);
                drawStartLights(g);
                drawBanner(g);
                drawBottomHud(g);
                break;
            case 12:
                drawSoundPrompt(g);
                break;
            case 13:
                drawRaceMenu(g);
                break;
            case 14:
                g.setClip(0, 0, 240, 320);
                g.setColor(0); g.fillRect(0, 0, 240, 320);
                g.drawImage(pauseScreenImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                drawSoftKeyLabel(g, 1, 1);
                break;
            case 15:
                clearScreen(g);
                drawCharacterScreen(g);
                break;
            case 16:
                clearScreen(g);
                drawKartScreen(g);
                break;
            case 17:
                clearScreen(g);
                drawGarageScreen(g);
                break;
            case 19:
                clearScreen(g);
                drawResultScreen(g);
                break;
            case 21:
                g.setColor(0); g.fillRect(0, 0, 240, 320);
                g.drawImage(tutorialBoxImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                if (startImage != null) g.drawImage(startImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                else g.drawImage(restartImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                drawSoftKeyLabel(g, 0, 2);
                drawSoftKeyLabel(g, 1, 3);
                break;
            case 22:
                // This state does not clear the screen, so the dialog is drawn over whatever the
                // previous state left.
                if (speedRace) { if (tutorialRun && raceTipId != 0) drawTutorialTip(g, raceTipId); }
                else { if (tutorialRun) drawTutorialTip(g, itemRaceTipId); }
                break;
            case 23:
                input.draw(g);
                break;
            case 24: {
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                g.setFont(font); g.setClip(0, 0, 240, 320);
                g.drawImage(backgroundImage, 0, 0, 0);
                drawClipped(g, titleTextImage, 120-titleTextImage.getWidth()/2, 8, GameTextTables.screenTitleRects[8][0], GameTextTables.screenTitleRects[8][1], GameTextTables.screenTitleRects[8][2], GameTextTables.screenTitleRects[8][3]);
                g.drawImage(badgeImages[0], 40, 40, 0);
                // The badge image holds two 11x15 frames stacked vertically; the top frame marks a
                // set flag and the one at y=15 marks a cleared flag.
                if (statCaps80) { drawClipped(g, badgeImages[1], 130, 75, 0, 0, 11, 15); }
                else { drawClipped(g, badgeImages[1], 130, 75, 0, 15, 11, 15); }
                if (luckyDouble) { drawClipped(g, badgeImages[1], 130, 105, 0, 0, 11, 15); }
                else { drawClipped(g, badgeImages[1], 130, 105, 0, 15, 11, 15); }
                // Rows are 30 px apart, so menuIndex 0 puts the cursors at y=62 and menuIndex 1 at
                // y=92, beside the badges at 75 and 105.
                starCursor.drawFrame(g, starImage, 20, 62+menuIndex*30, false);
                starCursor.drawFrame(g, starImage, 155, 62+menuIndex*30, false);
                // menuIndex must stay within purchaseRewards.
                g.setColor(0); g.drawString(GameTextTables.purchaseRewards[menuIndex], 10, 150, 0);
                drawSoftKeyLabel(g, 0, 2);
                drawSoftKeyLabel(g, 1, 1);
                break;
            }
            default:
                break;
        }
    }
}
