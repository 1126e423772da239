import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * This full-screen canvas routes every key through a per-screen handler chosen by state. Raw key
 * codes -7 and -6 are the left and right soft keys. The game-action numbers 1, 2, 5, 6 and 8 are
 * the Canvas constants UP, LEFT, RIGHT, DOWN and FIRE. Many handlers test both the raw code and
 * the game action for the same key.
 */
public final class Game extends FullCanvas
        implements Runnable, GameTextTables {


    public static boolean paused = false,
            running;

    public static boolean[][] unlocked;
    public static byte layoutMode;
    public static boolean checkEnabled,
            boosting,
            actionDone;
    public static int sprintNumber,
            altSprintNumber;
    public static Vector answers;
    public static boolean hardMode;
    public static int otherIndex,
            currentIndex;
    /**
     * bgIndex wraps within 0 to 3 and colIndex within 0 to 4, so unlocked needs at least 4 by 5
     * cells.
     */
    public static byte bgIndex = 0,
            colIndex = 0;
    public static Image bannerImage;
    /**
     * There are always four entries. The loops below index players 0 to 3 without null checks, so
     * every slot must be filled first.
     */
    public static SpriteAnimator[] players = new SpriteAnimator[4];
    public static Vector enemies;
    public static byte state;
    private static byte nextState;
    private static boolean skipNext;
    public static int coins2;
    public static boolean fullHealth,
            hardMode2;
    private static Font font;
    public static int menuIndex;
    public boolean attacking;
    private byte actionState;
    private boolean isDead;
    private boolean inputLatch;
    private int offsetX, offsetY;
    private boolean canMoveUp = true,
            affordable = true,
            canMoveLeft = true,
            bought = true,
            attacking2,
            confirmPending,
            firstConfirm,
            reloading;
    private int frameTimer;
    private byte pulse,
            cooldownStepA,
            cooldownStepB,
            bombLevel;
    private short holdTicks;
    private int groundY;
    private int pageIndex = 1;
    private String[] helpLines = null;
    private int scrollOffset;
    private int frameCount2;
    private Image splashBackground;
    private Image splashLogo;
    private Image splashTitle;
    private Image splashFrame;
    private Image splashIcon;

    private byte cursor;
    private int menuX;
    private int pauseCursor;
    private byte menuPage;
    private MidiPlayer camera;
    private int hudCount;
    private boolean menuActive;
    private RaceScene world;
    private MainMidlet midlet;
    private SplashScreen splashScreen;

    public Bootstrap input = new Bootstrap();

    // ─── handleLevelKey ──────────────────────────────────────────────────────────
    private void handleLevelKey(int keyCode) {
        switch (keyCode) {
            default:
                break;

            case -7:
                saveGame();

                // The fullHealth check sits inside the loop, so all four players get 80 in these
                // fields or none do.
                for (int i = 0; i < 4; ++i) {
                    if (fullHealth) {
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
                        if (!fullHealth)
                            input.purchase();
                        break;
                    case 2:
                        if (!hardMode2)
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
                        if (!fullHealth)
                            input.purchase();
                        break;
                    case 2:
                        if (!hardMode2)
                            input.purchase();
                }
        }
    }

    // ─── handleMapKey ────────────────────────────────────────────────────────────
    private void handleMapKey(int keyCode) {
        switch (keyCode) {
            case -7:
                resetGame();
                // The two soft keys differ only in the checkEnabled value they set before starting
                // the race.
                checkEnabled = false;

                if (unlocked[bgIndex][colIndex]) {
                    world = new RaceScene(bgIndex, colIndex);
                    spawnShotSlow();
                    spawnShotFast();
                    frameTimer = 0;
                    if (hardMode) {
                        // All eight slots are visited, but any slot whose index mod 4 equals the
                        // chosen character is skipped, so six enemies are spawned. For example,
                        // with otherIndex 1, slots 1 and 5 stay empty.
                        for (int i = 0; i < 8; ++i) {
                            if (i % 4 != otherIndex)
                                spawnEnemyAt(i);
                        }
                        // spriteId comes back from the value kept in groundY when the grid screen
                        // was accepted.
                        players[currentIndex].spriteId = groundY;
                        state = 9;
                    } else {
                        players[currentIndex].spriteId = groundY;
                        state = 10;
                    }
                    return;
                }

                // A locked entry toggles isDead each press instead of starting a race.
                if (!isDead) {
                    isDead = true;
                    break;
                } else {
                    isDead = false;
                    break;
                }
            case -6:
                resetGame();
                checkEnabled = true;

                if (unlocked[bgIndex][colIndex]) {
                    world = new RaceScene(bgIndex, colIndex);
                    spawnShotSlow();
                    spawnShotFast();
                    frameTimer = 0;
                    if (hardMode) {
                        for (int i = 0; i < 8; ++i) {
                            if (i % 4 != otherIndex)
                                spawnEnemyAt(i);
                        }
                        players[currentIndex].spriteId = groundY;
                        state = 9;
                    } else {
                        players[currentIndex].spriteId = groundY;
                        state = 10;
                    }
                    return;
                }

                if (!isDead) {
                    isDead = true;
                } else {
                    isDead = false;
                }
        }
    }

    // ─── handleSprintKey ─────────────────────────────────────────────────────────
    private void handleSprintKey(int keyCode) {
        switch (keyCode) {
            case -7:
                resetGame();
                bannerImage = null;
                state = 21;
                break;
        }

        switch (super.getGameAction(keyCode)) {
            case 8:
                if (hardMode) {
                    holdTicks = 0;
                    // A value of 12 ends the sequence and goes to state 21 instead of removing an
                    // answer.
                    if (sprintNumber == 12) {
                        bannerImage = null;
                        state = 21;
                        return;
                    } else {
                        // Vector.removeElement compares with equals, so answers must hold the
                        // number as a String. It removes only the first match and does nothing if
                        // none is found.
                        answers.removeElement(String.valueOf(sprintNumber));
                        System.out.println("Jiaoxue_Sprint_number=" + sprintNumber);
                        sprintNumber = 0;
                        state = 9;
                        return;
                    }
                } else {
                    holdTicks = 0;
                    if (altSprintNumber == 12) {
                        bannerImage = null;
                        state = 21;
                        return;
                    } else {
                        answers.removeElement(String.valueOf(altSprintNumber));
                        state = 10;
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

    // ─── handleGridKey ───────────────────────────────────────────────────────────
    private void handleGridKey(int keyCode) {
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
                        if (!attacking) {
                            // This copies the frame fields into the sequence fields and sets
                            // coins2 to 200, but only when attacking is not set.
                            players[currentIndex].sequenceCount = players[currentIndex].frameHeight;
                            players[currentIndex].repeat = players[currentIndex].anchorX;
                            players[currentIndex].originY = players[currentIndex].frameWidth;
                            players[currentIndex].minY = players[currentIndex].anchorY;
                            coins2 = 200;
                        }
                        canMoveUp = true;
                        frameTimer = 0;
                        inputLatch = false;
                        state = 16;
                    }
                    break;
                case -6:
                    // Accept keeps the player's sequenceCount, repeat and spriteId in offsetX,
                    // offsetY and groundY. handleResultKey writes the first two back, and the race
                    // setup restores spriteId from groundY.
                    if (affordable && bought && !confirmPending) {
                        offsetX = players[currentIndex].sequenceCount;
                        offsetY = players[currentIndex].repeat;
                        groundY = players[currentIndex].spriteId;
                        frameTimer = 0;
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
                        handleUpgradePurchase();
                        return;
                    }
                    break;
            }
        }
    }

    // ─── handleCellKey ───────────────────────────────────────────────────────────
    private void handleCellKey(int keyCode) {
        // Like the grid screen, the first press after entering only arms inputLatch, and every
        // exit clears it again.
        if (!inputLatch) {
            inputLatch = true;
            return;
        }

        if (inputLatch) {
            switch (keyCode) {
                case -7:
                    if (!isDead) {
                        frameTimer = 0;
                        inputLatch = false;
                        state = 17;
                        break;
                    }
                    isDead = false;
                    break;
                case -6:
                    if (unlocked[bgIndex][colIndex]) {
                        world = new RaceScene(bgIndex, colIndex);
                        spawnShotSlow();
                        spawnShotFast();
                        frameTimer = 0;
                        if (hardMode) {
                            for (int i = 0; i < 8; i++) {
                                if (i % 4 != otherIndex)
                                    spawnEnemyAt(i);
                            }
                            players[currentIndex].spriteId = groundY;
                            state = 21;
                            break;
                        } else {
                            players[currentIndex].spriteId = groundY;
                            state = 21;
                            break;
                        }
                    } else {
                        if (!isDead) {
                            isDead = true;
                            break;
                        }
                        isDead = false;
                        break;
                    }
            }

            switch (super.getGameAction(keyCode)) {
                case 2:
                    if (isDead || --bgIndex >= 0) {
                        break;
                    }
                    bgIndex = 3;
                    break;
                case 5:
                    if (isDead) {
                        break;
                    }
                    // The cast keeps the byte field, and the modulo wraps the row within 0 to 3.
                    bgIndex = (byte) ((bgIndex + 1) % 4);
                    return;
                case 1:
                    if (isDead || --colIndex >= 0) {
                        break;
                    }
                    // Columns wrap within 0 to 4, one more than the rows.
                    colIndex = 4;
                    return;
                case 6:
                    if (isDead) {
                        break;
                    }
                    colIndex = (byte) ((colIndex + 1) % 5);
                    return;
                case 8:
                    if (unlocked[bgIndex][colIndex]) {
                        world = new RaceScene(bgIndex, colIndex);
                        spawnShotSlow();
                        spawnShotFast();
                        frameTimer = 0;
                        if (hardMode) {
                            for (int i = 0; i < 8; i++) {
                                if (i % 4 != otherIndex)
                                    spawnEnemyAt(i);
                            }
                            players[currentIndex].spriteId = groundY;
                            state = 21;
                            return;
                        } else {
                            players[currentIndex].spriteId = groundY;
                            state = 21;
                            return;
                        }
                    } else {
                        if (!isDead) {
                            isDead = true;
                            return;
                        }
                        isDead = false;
                    }
            }
        }
    }

    // ─── handleSlotKey ───────────────────────────────────────────────────────────
    private void handleSlotKey(int keyCode) {
        if (!inputLatch) {
            inputLatch = true;
            return;
        }
        if (inputLatch) {
            switch (keyCode) {
                default:
                    break;
                case -7:
                    if (!canMoveUp) {
                        canMoveUp = true;
                        break;
                    }
                    if (attacking) {
                        frameTimer = 0;
                        inputLatch = false;
                        state = 5;
                        break;
                    }
                    frameTimer = 0;
                    inputLatch = false;
                    state = 15;
                    break;
                case -6:
                    // These two branches need opposite values of attacking, so at most one of them
                    // runs for a given press.
                    if (!canMoveUp && !attacking) {
                        loadHudPair(currentIndex);
                        frameTimer = 0;
                        players[currentIndex].frameDone = true;
                        state = 17;
                        inputLatch = false;
                    }
                    if (players[currentIndex].frameDone && attacking) {
                        loadHudPair(currentIndex);
                        frameTimer = 0;
                        state = 17;
                        inputLatch = false;
                    }
                    // This still runs after either branch above has moved to state 17.
                    if (!affordable) {
                        affordable = true;
                        break;
                    }
                    checkUnlock();
                    break;
            }
            switch (super.getGameAction(keyCode)) {
                case 2:
                    // The decrement happens only when canMoveUp is set, and the index wraps from
                    // -1 to 3.
                    if (!canMoveUp || --currentIndex >= 0) {
                        break;
                    }
                    currentIndex = 3;
                    return;
                case 5:
                    if (!canMoveUp) return;
                    currentIndex = (currentIndex + 1) % 4;
                    return;
                case 1:
                case 6:
                    return;
                case 8:
                    if (!canMoveUp && !attacking) {
                        loadHudPair(currentIndex);
                        frameTimer = 0;
                        players[currentIndex].frameDone = true;
                        state = 17;
                        inputLatch = false;
                    }

                    if (players[currentIndex].frameDone && attacking) {
                        loadHudPair(currentIndex);
                        frameTimer = 0;
                        state = 17;
                        inputLatch = false;
                    }

                    if (!affordable) {
                        affordable = true;
                        return;
                    }
                    checkUnlock();
                    return;
            }
        }
    }

    // ─── handleTabKey ────────────────────────────────────────────────────────────
    private void handleTabKey(int keyCode) {
        if (!inputLatch) {
            inputLatch = true;
            return;
        }

        if (inputLatch) {
            switch (keyCode) {
                case -7:
                    // The left soft key first cancels an armed choice. Pressed again, it leaves to
                    // state 5 with the selection reset to 0.
                    if (attacking2) {
                        attacking2 = false;
                        break;
                    }
                    otherIndex = 0;
                    frameTimer = 0;
                    inputLatch = false;
                    state = 5;
                    break;
                case -6:
                    // Confirming takes two presses. The first arms attacking2 and resets pulse,
                    // and the second loads the HUD and initializes all four players.
                    if (!attacking2) {
                        pulse = 0;
                        attacking2 = true;
                        break;
                    }

                    loadHudImage(otherIndex);
                    for (int i = 0; i < 4; i++)
                        initPlayer(i);
                    for (int i = 0; i < 4; i++) {
                        if (fullHealth) {
                            players[i].velocityX = 80;
                            players[i].clipHeight = 80;
                            players[i].offsetX = 80;
                            players[i].clipWidth = 80;
                        }
                    }
                    state = 16;
                    frameTimer = 0;
                    inputLatch = false;
                    attacking2 = false;
                    break;
            }

            switch (super.getGameAction(keyCode)) {
                case 2:
                    // While a choice is armed, LEFT and RIGHT do not move the selection. Otherwise
                    // the selection wraps within 0 to 3.
                    if (attacking2 || --otherIndex >= 0) {
                        break;
                    }
                    otherIndex = 3;
                    return;
                case 5:
                    if (attacking2) {
                        break;
                    }
                    otherIndex = (byte) ((otherIndex + 1) % 4);
                    return;
                case 1:
                    break;
                case 6:
                    return;
                case 8:
                    if (attacking2) {
                        loadHudImage(otherIndex);
                        for (int i = 0; i < 4; i++) {
                            initPlayer(i);
                        }
                        for (int i = 0; i < 4; i++) {
                            if (fullHealth) {
                                players[i].velocityX = 80;
                                players[i].clipHeight = 80;
                                players[i].offsetX = 80;
                                players[i].clipWidth = 80;
                            }
                        }

                        state = 16;
                        frameTimer = 0;
                        inputLatch = false;
                        attacking2 = false;
                        return;
                    }
                    pulse = 0;
                    attacking2 = true;
                    return;
            }
        }
    }

    // ─── releaseSplashImages ─────────────────────────────────────────────────────
    private void releaseSplashImages() {
        // Dropping these references lets the splash images be garbage collected before the menu is
        // shown.
        splashBackground = null;
        splashScreen = null;
        splashLogo = null;
        splashTitle = null;
        splashFrame = null;
        splashIcon = null;
        state = 5;
    }

    private void handleResultKey(int keyCode) {
        // Keys are ignored for the first 7 frames of the result screen. After that, skipNext and
        // canMoveLeft each swallow one more press before a soft key can act.
        if (frameCount2 < 7)
            return;
        if (skipNext) {
            skipNext = false;
            return;
        }
        if (canMoveLeft) {
            canMoveLeft = false;
            return;
        }

        if (canMoveLeft)
            return;

        switch (keyCode) {
            case -7:
                // This puts back the values kept when leaving the grid screen, so changes made
                // during the race are dropped.
                players[currentIndex].sequenceCount = offsetX;
                players[currentIndex].repeat = offsetY;
                resetGame();
                saveDailyChoice();
                state = 16;
                break;
            case -6:
                players[currentIndex].sequenceCount = offsetX;
                players[currentIndex].repeat = offsetY;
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

        if (!checkEnabled) {

            switch (keyCode) {

                case -7:
                    camera.closePlayer(menuPage);
                    // This remembers the screen being left, so handleSaveKey can return to it.
                    nextState = state;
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
                    boosting = true;
                    break;
                case 2:
                    // In layout mode 1, LEFT and RIGHT swap their action states.
                    if (layoutMode == 1) {
                        actionState = 2;
                    } else {
                        actionState = 1;
                    }

                    break;
                case 5:
                    if (layoutMode == 1) {
                        actionState = 1;
                    } else {
                        actionState = 2;
                    }

                    break;
                case 6:
                    actionDone = true;
                    break;
                case 8:
                    if (hardMode) {
                        // Each FIRE press advances only one stage from 1 to 2, checked in the
                        // order cooldownStepA, bombLevel, cooldownStepB. Stages already at 2 are
                        // skipped.
                        if ((cooldownStepA == 1 || bombLevel == 1 || cooldownStepB == 1)) {
                            if (cooldownStepA == 1) {
                                cooldownStepA = 2;
                                System.out.println("Red");
                            } else if (bombLevel == 1) {
                                bombLevel = 2;
                                System.out.println("Yellow");
                            } else if (cooldownStepB == 1) {
                                cooldownStepB = 2;
                                System.out.println("Green");
                            }
                            boosting = true;
                        }
                    } else if (enemies.size() != 0) {
                        // Only the first enemy in the vector is checked, and the size test keeps
                        // elementAt(0) from being called on an empty vector.
                        SpriteAnimator enemy = (SpriteAnimator) enemies.elementAt(0);

                        if (enemy.maxY == 2) {
                            processMessages();
                        }
                    }
                    break;
            }
        } else {
            // When checkEnabled is set, only the left soft key acts. It falls into the default
            // return after switching screens.
            switch (keyCode) {
                case -7:
                    resetGame();
                    bannerImage = null;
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
                pageIndex = (byte) ((pageIndex + 1) % 7);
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
                firstConfirm = false;
                reloading = false;
                break;
            case -6:
                if (cursor == 0) {
                    hardMode = false;
                    checkEnabled = true;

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
                    hardMode = true;
                    checkEnabled = true;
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
                    // Clearing records takes three presses. The first sets firstConfirm, the
                    // second sets reloading, and only the third clears. The left soft key cancels
                    // both flags.
                    if (!firstConfirm) {
                        firstConfirm = true;
                        break;
                    }

                    if (!reloading) {
                        reloading = true;
                        break;
                    }

                    clearRecords();

                    firstConfirm = false;
                    reloading = false;
                    break;
                } else if (cursor == 3) {
                    // hudCount 1 means sound off, with menuActive set and playback stopped.
                    // hudCount 0 turns it back on through setMode.
                    if (this.hudCount == 1) {
                        this.hudCount = 0;
                        if (this.menuActive) {
                            this.menuActive = false;
                            setMode(menuPage);
                            break;
                        }
                        break;
                    } else if (this.hudCount == 0) {
                        this.hudCount = 1;
                        if (!this.menuActive) {
                            this.menuActive = true;
                            this.camera.stopAll();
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
                    camera.stopAll();
                    camera.closePlayer(menuPage);
                    camera = null;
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
                if (firstConfirm || reloading || --cursor >= 0) {
                    break;
                }
                cursor = 6;
                break;
            case 5:
                if (firstConfirm || reloading) {
                    return;
                }
                cursor = (byte) ((cursor + 1) % 7);
                return;

            case 1:
                break;

            case 8:
                if (cursor == 0) {
                    hardMode = false;
                    checkEnabled = true;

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
                    hardMode = true;
                    checkEnabled = true;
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
                    if (!firstConfirm) {
                        firstConfirm = true;
                        return;
                    }

                    if (!reloading) {
                        reloading = true;
                        return;
                    }
                    clearRecords();

                    firstConfirm = false;
                    reloading = false;
                    return;
                } else if (cursor == 3) {
                    if (this.hudCount == 1)
                        this.hudCount = 0;
                    else if (this.hudCount == 0)
                        this.hudCount = 1;
                    switch (this.hudCount) {
                        case 0:
                            if (this.menuActive) {
                                this.menuActive = false;
                                setMode(menuPage);
                                return;
                            }

                            return;
                        case 1:
                            if (!this.menuActive) {
                                this.menuActive = true;
                                this.camera.stopAll();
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

    // ─── handleSaveKey ───────────────────────────────────────────────────────────
    private void handleSaveKey(int keyCode) {
        switch (keyCode) {
            default:
                return;

            case -7:
                // The track is loaded only when its slot is empty. After loading, it plays or
                // stays stopped according to menuActive.
                if (camera.players[menuPage] == null) {
                    camera.loadPlayer(menuPage);
                    camera.setLoopCount2(0, -1);
                    if (!menuActive) {
                        setMode(menuPage);
                    } else {
                        camera.stopAll();
                    }
                }
                break;
        }

        // Any key other than the left soft key returns early above, so only that key leaves this
        // screen, going back to the state kept in nextState.
        state = nextState;
    }

    /**
     * Sound prompt: the left soft key (-7) leaves the music off,
     * the right soft key (-6) turns it on and starts the current track.
     */
    private void handleOptionKey(int i) {
        switch (i) {
            case -7:
                // This matches the cursor-3 toggle in the menu, where hudCount 1 with menuActive
                // set means the music stays off.
                this.hudCount = 1;
                this.menuActive = true;
                state = 3;
                break;

            case -6:
                this.hudCount = 0;
                this.menuActive = false;
                state = 3;
                if (!this.menuActive) {
                    setMode(menuPage);
                }
                break;

            default:
                return;

        }
    }

    private void handleSubMenuKey(int keyCode) {
        switch (keyCode) {
            case -7:
                if (hardMode) {
                    state = 9;
                    break;
                } else {
                    state = 10;
                }
                break;
            case -6:
                // Pause entry 0 resumes the state matching hardMode, 1 resets and goes to 18, 2
                // toggles sound, and 3 resets and returns to 5.
                if (pauseCursor == 0) {
                    if (hardMode) {
                        state = 9;
                        break;
                    } else {
                        state = 10;
                    }

                } else if (pauseCursor == 1) {
                    resetGame();
                    state = 18;
                } else if (pauseCursor == 2) {
                    if (this.hudCount == 1) {
                        this.hudCount = 0;
                        if (this.menuActive) {
                            this.menuActive = false;
                            setMode(menuPage);
                            break;
                        }
                        break;
                    } else if (this.hudCount == 0) {
                        this.hudCount = 1;
                        if (!this.menuActive) {
                            this.menuActive = true;
                            this.camera.stopAll();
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
                pauseCursor = (byte) ((pauseCursor + 1) % 4);
                return;
            case 8:
                if (pauseCursor == 0) {
                    if (hardMode) {
                        state = 9;
                        return;
                    }
                    state = 10;
                    return;
                } else if (pauseCursor == 1) {
                    resetGame();
                    state = 18;
                    return;
                } else if (pauseCursor == 2) {
                    if (this.hudCount == 1) {
                        this.hudCount = 0;
                        if (this.menuActive) {
                            this.menuActive = false;
                            setMode(menuPage);
                            return;
                        }
                        return;
                    } else if (this.hudCount == 0) {
                        this.hudCount = 1;
                        if (!this.menuActive) {
                            this.menuActive = true;
                            this.camera.stopAll();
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
}
