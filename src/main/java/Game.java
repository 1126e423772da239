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

public final class Game 
extends FullCanvas 
implements Runnable,GameTextTables{	
	public static boolean paused=false;	
	public static boolean introPending;	
	public static byte layoutMode;	
	public static boolean saveFound;	
	public static boolean[][] unlocked;	
	public static int coins;	
	public static boolean checkEnabled;	
	public static boolean actionDone;	
	public static boolean boosting;	
	public static int attackPhase;	
	public static int sprintNumber;	
	public static int altSprintNumber;	
	public static Vector answers;	
	public static int pick;	
	public static boolean choice2;	
	public static boolean choice1;	
	public static boolean choice3;	
	public static boolean bossAlive;	
	public static boolean choice5;	
	public static boolean choice6;	
	public static boolean choice7;	
	public static boolean hardMode;	
	public static boolean menuOpen;	
	public static boolean hitByShot;	
	public static byte flashTimer;	
	public static byte countdown=4;	
	public static byte bonusCount;	
	public static byte bonusProgress;	
	public static byte elapsedMinutes;	
	public static byte mpOnes;	
	public static int frameCount;	
	public static int otherIndex;	
	public static int currentIndex;	
	public static int hitCount;	
	public static int endX;	
	public static int screenWidth=242;	
	public static String message;	
	public static String nameText;	
	public static int bonusPoints;	
	/**
	 * 申明起始挑战地图
	 */
	public static byte bgIndex=0;	
	/**
	 * 申明起始挑战地图难度
	 */
	public static byte colIndex=0;	
	public static byte continues;	
	public static byte selected;	
	public static byte menuSel;	
	public static Image[] imagesA=new Image[bombPaths.length];	
	public static Image[] imagesB=new Image[mapPaths.length];	
	public static Image[] badgeImages=new Image[ddImagePaths.length];	
	public static Image hintImage;	
	public static Image imgBorder;	
	public static Image bombImage;	
	public static Image cursorImage;	
	public static Image bgImage;	
	public static Image bannerImage;	
	public static Image fallbackImage;	
	public static Image groundImage;	
	public static Image backImage;	
	public static Image hillImage;	
	public static Image goalImage;	
	private Image logoImage;	
	public static Image buttonImage;	
	public static FrameDataLoader currentSprite;	
	public static SpriteAnimator dialogBox;	
	public static Random random;	
	/**
	 * 玩家精灵
	 */
	public static SpriteAnimator[] players=new SpriteAnimator[4];	
	public static FrameDataLoader[] actorAnims=new FrameDataLoader[treeAnimPaths.length];	
	public static Vector enemies;	
	public static Vector bubbles;	
	public static Vector bullets;	
	public static Vector bulletSprites;	
	public static Vector bullets2;	
	public static Vector enemies2;	
	public static Vector bottomItems;	
	public static Vector bullets3;	
	public static Vector debris;	
	public static byte state;	
	private static byte nextState;	
	private static int animTick;	
	private static boolean skipNext;	
	private static boolean animating;	
	public static int coins2;	
	public static boolean fullHealth;	
	public static boolean hardMode2;	
	private static String recordStoreName="f1";	
	private static String dataName="data";	
	private static int coinCount;	
	private static int bonusCount2;	
	private static Font textFont;	
	public static int menuIndex;	
	public int stateTimer;	
	public boolean attacking;	
	private byte subState;	
	private boolean keyHeld;	
	private boolean soundOn;	
	private boolean vibrateOn;	
	private int backX=40;	
	private int backOffsetY;	
	private int deaths;	
	private int scrollX;	
	private int scrollY;	
	private byte direction;	
	private int shakeX;	
	private int shakeY;	
	private int titleY=-70;	
	private int blinkTimer;	
	private int waitTimer;	
	private String hitSubText;	
	private byte cursor;	
	private boolean canMoveUp=true;	
	private boolean affordable=true;	
	private boolean canMoveLeft=true;	
	private boolean bought=true;	
	private boolean upPressed;	
	private boolean downPressed;	
	private boolean leftPressed;	
	private boolean rightPressed;	
	private int frameTimer;	
	private int tickCount;	
	private byte cursorX;	
	private byte cursorY;	
	private byte cooldownStepA;	
	private byte cooldownStepB;	
	private byte bombLevel;	
	private byte bombCount;	
	private short distance;	
	private int ammo;	
	private byte gaugeA;	
	private byte gaugeB;	
	private byte gaugeC;	
	private byte lane;	
	private int groundY;	
	private boolean finished;	
	private int lastKillDistance;	
	private int pageCount=1;	
	private String[] textLines=null;	
	private int textLine;	
	private int textTop;	
	private int comboCount;	
	private int spawnCount;	
	private int frameCount2;	
	private Image[] panelImages=new Image[panelPaths.length];	
	private Image[] digitImages=new Image[digitPaths.length];	
	private Image[] iconImages=new Image[iconPaths.length];	
	private Image[] itemImages=new Image[itemPaths.length];	
	private Image[] lifeImages=new Image[3];	
	private Image[] lightImages=new Image[3];	
	private Image[] effectImages=new Image[effectPaths.length];	
	private Image[] carImages=new Image[carPaths.length];	
	private Image[] signImages=new Image[signPaths.length];	
	private Image titleImage;	
	private Image menuBackImage;	
	private Image menuFrameImage;	
	private Image selectorImage;	
	private Image arrowImage;	
	private Image arrowUpImage;	
	private Image arrowDownImage;	
	private Image scoreBarImage;	
	private Image timeBarImage;	
	private Image speedBarImage;	
	private Image gaugeImage;	
	private Image gaugeFillImage;	
	private Image heartImage;	
	private Image coinImage;	
	private Image startImage;	
	private Image finishImage;	
	private Image pauseImage;	
	private Image resultImage;	
	private Image rankImage;	
	private Image dialogImage;	
	private Image helpImage;	
	private Image aboutImage;	
	private Image soundOnImage;	
	private Image soundOffImage;	
	private Image lockImage;	
	private Image unlockImage;	
	private Image starImage;	
	private Image starEmptyImage;	
	private Image mapFrameImage;	
	private Image mapCursorImage;	
	private Image levelImage;	
	private Image numberImage;	
	private Image bigNumberImage;	
	private Image boxImage;	
	private Image okImage;	
	private Image cancelImage;	
	private Image winImage;	
	private Image loseImage;	
	private Image shadowImage;	
	private Image cloudImage;	
	private Image skyImage;	
	private Image[] flagImages=new Image[2];	
	private Image roadImage;	
	private Image[] toggleImages=new Image[2];	
	private Image treeImage;	
	private Image fenceImage;	
	private Image[] propImages=new Image[propPaths.length];	
	private Image[] tileImages=new Image[tilePaths.length];	
	private MainMidlet midlet;	
	private Thread loopThread;	
	private World world;	
	private SpriteAnimator leadSprite;	
	private SpriteAnimator effectSprite;	
	private SpriteAnimator cursorSprite;	
	private FrameDataLoader[] anims=new FrameDataLoader[animPaths.length];	
	private FrameDataLoader[] enemyAnims=new FrameDataLoader[enemyAnimPaths.length];	
	private FrameDataLoader[] effectAnims=new FrameDataLoader[effectAnimPaths.length];	
	private FrameDataLoader[] bonusAnims=new FrameDataLoader[bonusAnimPaths.length];	
	private FrameDataLoader explosionAnim;	
	private FrameDataLoader smokeAnim;	
	private FrameDataLoader sparkAnim;	
	private FrameDataLoader[] numberAnims=new FrameDataLoader[3];	
	private FrameDataLoader coinAnim;	
	private FrameDataLoader starAnim;	
	private FrameDataLoader flagAnim;	
	private FrameDataLoader arrowAnim;	
	private FrameDataLoader flameAnim;	
	private Vector collected;	
	private int itemIndex;	
	private SoundPlayer soundPlayer;	
	private boolean needsRepaint;	
	private byte loadStep;	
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
		System.out.println(new StringBuffer().append("Exception: ").append(string).toString());
		new StringBuffer().append(exception.getMessage()).append("^:").append(string).toString();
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
	private static String[] splitText(String text, Font font, int maxWidth, char separator) {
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
		animating = true;
		unlockNextMap();
	}
	private static int computeScore() {
		int score = 0;
		if (hardMode) {
			// Both sides are in seconds: the time limit is bonusCount minutes plus bonusProgress,
			// and the elapsed time is elapsedMinutes minutes plus mpOnes. A limit of 1:30 against
			// 0:50 leaves 40 seconds, worth 160 points.
			if ((bonusProgress + bonusCount * 60 - (mpOnes + elapsedMinutes * 60))
					> 0)
				score = (bonusPoints * 3 + 70 + (3 - continues) * 70
						+ ((bonusProgress + bonusCount * 60 - (mpOnes + elapsedMinutes * 60)))
						* 4);
			else
				score = bonusPoints * 3 + 70 + (3 - continues) * 70;
		} else if (bonusCount > 0)
			score = (coinCount * 50 + ((bonusCount * 60) * 4 + bonusProgress * 4)
					+ players[currentIndex].speed * 2);
		else
			score = (coinCount * 50 + bonusProgress * 4
					+ players[currentIndex].speed * 2);

		// colIndex scales the score by 2/3, 4/5, 1, 5/4 or 3/2. choice1 adds the scaled score
		// divided by scoreModifier(6, ...), and choice2 adds scoreModifier(5, ...) as a fixed
		// amount. When both are set, the score is scaled twice.
		if (choice2 || choice1) {
			if (choice1) {
				switch (colIndex) {
				case 0:
					bonusCount2 = ((score * 2) / 3 / scoreModifier(6, hardMode2));

					score = (score * 2) / 3 + bonusCount2;
					break;
				case 1:
					bonusCount2 = ((score * 4) / 5 / scoreModifier(6, hardMode2));

					score = (score * 4) / 5 + bonusCount2;
					break;
				case 2:
					bonusCount2 = (score / scoreModifier(6, hardMode2));

					score += bonusCount2;
					break;
				case 3:
					bonusCount2 = ((score * 5) / 4 / scoreModifier(6, hardMode2));

					score = (score * 5) / 4 + bonusCount2;
					break;
				case 4:
					bonusCount2 = ((score * 3) / 2 / scoreModifier(6, hardMode2));

					score = (score * 3) / 2 + bonusCount2;
					break;
				}
			}
			// This runs after the choice1 block, so it scales the score that choice1 already
			// raised.
			if (choice2) {
				bonusCount2 = scoreModifier(5, hardMode2);

				switch (colIndex) {
				case 0:
					score = (score * 2) / 3 + bonusCount2;

					break;
				case 1:
					score = (score * 4) / 5 + bonusCount2;

					break;
				case 2:
					score += bonusCount2;

					break;
				case 3:
					score = (score * 5) / 4 + bonusCount2;

					break;
				case 4:
					score = (score * 3) / 2 + bonusCount2;

					break;
				}
			}
		}
		if (!choice2 && !choice1) {
			switch (colIndex) {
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
		// Every step uses integer division and truncates. Example: colIndex 3, no choices and 300
		// points give 375, then 125.
		return score / 3;
	}
	private static void unlockNextMap() {
		// Maps 0 and 1 unlock map bgIndex + 2 at the same difficulty. Maps 2 and 3 unlock map
		// bgIndex - 2 at the next difficulty, capped so that colIndex + 1 stays at most 4.
		// skipNext is set only when something new is unlocked.
		switch (bgIndex) {
		case 0:
			if (!unlocked[bgIndex + 2][colIndex]) {
				unlocked[bgIndex + 2][colIndex] = true;

				skipNext = true;
			}
			break;
		case 1:
			if (!unlocked[bgIndex + 2][colIndex]) {
				unlocked[bgIndex + 2][colIndex] = true;
				skipNext = true;
			}
			break;
		case 2:
			if (!unlocked[bgIndex - 2][colIndex + 1]) {
				System.out.println(new StringBuffer().append
						("game_map_difficult=").append(colIndex).toString());
				if (colIndex < 4) {
					unlocked[bgIndex - 2][colIndex + 1] = true;

					skipNext = true;
				}
			}
			break;
		case 3:
			if (!unlocked[bgIndex - 2][colIndex + 1] && colIndex < 4) {
				unlocked[bgIndex - 2][colIndex + 1] = true;

				skipNext = true;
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
				this.logoImage = null;
				this.logoImage = Image.createImage("/logo.png");
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
			}
		this.midlet = gameMDlet;
		introPending = true;
		(this.loopThread = new Thread(this)).start();
		random = new Random();
		// Called after random is set and the loop thread is started.
		Game.loadDailyChoice();
	}
	private void clearRecords() {
		try {
			attacking = false;
			// Passing true creates the store when it is absent; only record 1 is deleted.
			RecordStore store = RecordStore.openRecordStore
					(recordStoreName, true);
			if (store.getNumRecords() <= 0)
				return;
			store.deleteRecord(1);
			store.closeRecordStore();
		} catch (Exception exception) {
			logError(exception, "Clear rs");
		}
	}
	private void spawnShot(int time) {
		// The shot takes the animation of the current map and starts at the distance travelled so
		// far; time goes into totalTime.
		SpriteAnimator sprite = new SpriteAnimator(actorAnims[bgIndex]);
		sprite.repeatCount = this.world.distanceTravelled;
		sprite.maxX = 0;
		sprite.maxY = 160;
		sprite.pivotY = 0;
		sprite.totalTime = time;
		bullets2.addElement(sprite);
	}
	private void spawnShotSlow() {
		SpriteAnimator sprite = new SpriteAnimator(actorAnims[bgIndex]);
		sprite.repeatCount = this.world.distanceTravelled;
		sprite.maxX = 0;
		sprite.maxY = 100;
		sprite.pivotY = 0;
		sprite.totalTime = 1;
		bullets2.addElement(sprite);
	}
	private void spawnShotFast() {
		SpriteAnimator sprite = new SpriteAnimator(actorAnims[bgIndex]);
		sprite.repeatCount = this.world.distanceTravelled;
		sprite.maxX = 0;
		sprite.maxY = 100;
		sprite.pivotY = 0;
		sprite.totalTime = 2;
		bullets2.addElement(sprite);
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
			this.handleSprintKey(i);
			break;
		case 21:
			this.handleMapKey(i);
			break;
		case 19:
			this.handleResultKey(i);
			break;
		case 18:
			this.handleCellKey(i);
			break;
		case 17:
			this.handleGridKey(i);
			break;
		case 16:
			this.handleSlotKey(i);
			break;
		case 15:
			this.handleTabKey(i);
			break;
		case 14:
			this.handleSaveKey(i);
			break;
		case 13:
			this.handleSubMenuKey(i);
			break;
		case 12:
			this.handleOptionKey(i);
			break;
		case 11:
			break;
		case 10:
			this.handleActionKey(i);
			break;
		case 9:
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
			this.releaseImages();
			break;
		}
	}
	private void resetGame() {
		this.world.racing = false;
		this.backX = 40;
		this.backOffsetY = 0;
		this.frameTimer = 0;
		coinCount = 0;
		bonusPoints = 0;
		// These values must match the field initializers so that a replay starts like the first
		// run.
		Game.countdown = 4;
		Game.coins = 0;
		Game.screenWidth = 242;
		Game.animTick = 0;
		layoutMode = 0;
		mpOnes = 0;
		elapsedMinutes = 0;
		Game.frameCount = 0;
		this.deaths = 0;
		this.frameCount2 = 0;
		// Hard mode starts all three gauges at 32 with a step of 1; otherwise they start at 0.
		if (Game.hardMode) {
			this.gaugeA = (byte) (16 * 2);
			this.cooldownStepA = (byte) 1;
			this.gaugeC = (byte) (16 * 2);
			this.bombLevel = (byte) 1;
			this.gaugeB = (byte) (16 * 2);
			this.cooldownStepB = (byte) 1;
		} else
			this.gaugeA = this.gaugeC = this.gaugeB = (byte) 0;
		continues = (byte) 0;
		Game.attackPhase = 0;
		this.ammo = 0;
		this.comboCount = 0;
		this.spawnCount = 0;
		flashTimer = (byte) 0;
		Game.message = null;
		this.hitSubText = null;
		actionDone = false;
		hitByShot = false;
		this.canMoveUp = true;
		this.affordable = true;
		this.canMoveLeft = true;
		this.bought = true;
		this.lastKillDistance = 0;
		players[currentIndex].looping = false;
		players[currentIndex].setSequence(0);
		players[currentIndex].maxX = 0;
		players[currentIndex].clipX = 0;
		players[currentIndex].scaleY = 0;
		players[currentIndex].originX = 0;
		// The player is put back on the ground line at layer 272, and speed is reset to offsetY.
		players[currentIndex].spriteId = this.groundY;
		players[currentIndex].layer = 272;
		players[currentIndex].speed
				= players[currentIndex].offsetY;
		// Every list must already exist; this only empties them.
		bullets3.removeAllElements();
		collected.removeAllElements();
		debris.removeAllElements();
		bullets.removeAllElements();
		bulletSprites.removeAllElements();
		bullets2.removeAllElements();
		enemies2.removeAllElements();
		bubbles.removeAllElements();
		bottomItems.removeAllElements();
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
}
