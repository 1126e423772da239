import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Layout coordinates throughout assume a 240x320 full-screen canvas, so (120, 160) is its centre.
 */
public final class GameCanvas extends FullCanvas implements Runnable, GameTextTables {

    public static boolean paused = false;
    public static boolean checkEnabled;
    public static int sprintNumber;
    public static int altSprintNumber;
    public static boolean hardMode;
    public static int frameCount;
    /**
     * One slot per entry in badgeImageFiles, so the two arrays always have the same length.
     */
    public static Image[] badgeImages = new Image[GameTextTables.badgeImageFiles.length];
    public static Image cursorImage;
    public static Image bgImage;
    public static Image bannerImage;
    public static Image fallbackImage;
    private Image frameImage;

    // Current screen state
    public static byte state;
    public static boolean fullHealth;
    public static boolean hardMode2;
    private static Font font;
    public static int menuIndex;
    private int pageIndex = 1;
    private String[] helpLines = null;
    private int scrollOffset;
    private Image backImage2;
    private Image imgSpike;
    private Image cursorImage2;
    private Image backgroundImage;
    private Image endImage;

    // Sub-system objects
    private GameWorld world;
    private SpriteAnimator cursor2;
    private SpriteAnimator cgActor;
    public Bootstrap input = new Bootstrap();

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
                g.drawImage(frameImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 2:
                clearScreen(g);
                g.drawImage(frameImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 3: {
                g.setClip(0, 0, 240, 320);
                // Black bars top and bottom
                g.setColor(0); g.fillRect(0, 0, 240, 100); g.fillRect(0, 200, 240, 120);
                cgActor.drawFrame(g, backImage2, 120, 200, false);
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
                drawClipped(g, imgSpike, 120 - imgSpike.getWidth()/2, 8, GameTextTables.titleClips[7][0], GameTextTables.titleClips[7][1], GameTextTables.titleClips[7][2], GameTextTables.titleClips[7][3]);
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                g.setFont(font);
                g.setColor(0);
                // The page counter is one-based, e.g. pageIndex 0 of three pages reads "1/3".
                g.drawString(new StringBuffer(String.valueOf(String.valueOf(pageIndex+1))).append("/").append(String.valueOf(GameTextTables.controlGuide.length)).toString(), 170, 15, 0);
                // The lines are cached for the current page, so helpLines must be set back to null
                // whenever pageIndex changes, or the old page keeps showing.
                if (helpLines == null) { helpLines = loadImage(GameTextTables.controlGuide[pageIndex]); }
                g.setClip(10, 30, 225, 275);
                // The scroll offset shifts every line; with a 14 px font and scrollOffset -20,
                // line 3 lands at 30-20+42=52, and the clip hides lines outside y 30..305.
                for (int i=0;i<helpLines.length;i++) { g.drawString(helpLines[i], 10, 30+scrollOffset+i*font.getHeight(), 0); }
                drawBottomBar(g, 1, 1);
                break;
            case 8:
                g.drawImage(backgroundImage, 0, 0, 0);
                drawClipped(g, imgSpike, 120-imgSpike.getWidth()/2, 8, GameTextTables.titleClips[6][0], GameTextTables.titleClips[6][1], GameTextTables.titleClips[6][2], GameTextTables.titleClips[6][3]);
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                g.setFont(font); g.setColor(0);
                g.setClip(10, 30, 225, 275);
                for (int i=0;i<GameTextTables.creditLines.length;i++) { g.drawString(GameTextTables.creditLines[i], 10, 30+scrollOffset+i*font.getHeight(), 0); }
                drawBottomBar(g, 1, 1);
                break;
            case 18:
                clearScreen(g);
                drawMainMenu(g);
                break;
            case 9:
                clearScreen(g);
                updateSprites(g);
                // The blink shows the cursor image on 9 of every 20 frames (remainders 11 to 19).
                if (!checkEnabled) { drawScrollingText(g); } else if (frameCount % 20 > 10) { g.drawImage(cursorImage, 29, 20, 0); }
                // The draw order is the stacking order: later calls paint over earlier ones, so
                // the battle layer ends up on top.
                world.draw(g);
                drawPickups(g);
                drawSprites2(g);
                paintNotes(g);
                drawSelectedUnit(g);
                drawStage(g);
                drawBanner(g);
                drawBattle(g);
                break;
            case 10:
                clearScreen(g);
                updateSprites(g);
                if (!checkEnabled) { drawScrollingText(g); } else if (frameCount % 20 > 10) { g.drawImage(cursorImage, 29, 20, 0); }
                world.draw(g);
                drawPickups(g);
                drawBubbles(g);
                drawSprites2(g);
                drawSprites(g);
                drawEnemies(g);
                drawSpriteList(g);
                drawSelectedUnit(g);
                drawEffects(g);
                drawStage(g);
                drawBanner(g);
                drawBattle(g);
                break;
            case 12:
                drawFade(g);
                break;
            case 13:
                drawPopup(g);
                break;
            case 14:
                g.setClip(0, 0, 240, 320);
                g.setColor(0); g.fillRect(0, 0, 240, 320);
                g.drawImage(endImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                drawBottomBar(g, 1, 1);
                break;
            case 15:
                clearScreen(g);
                drawStageSelect(g);
                break;
            case 16:
                clearScreen(g);
                drawCharacterSelect(g);
                break;
            case 17:
                clearScreen(g);
                drawHud2(g);
                break;
            case 19:
                clearScreen(g);
                drawStatusPanel(g);
                break;
            case 21:
                g.setColor(0); g.fillRect(0, 0, 240, 320);
                g.drawImage(bgImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                if (bannerImage != null) g.drawImage(bannerImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                else g.drawImage(fallbackImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
                drawBottomBar(g, 0, 2);
                drawBottomBar(g, 1, 3);
                break;
            case 22:
                // This state does not clear the screen, so the dialog is drawn over whatever the
                // previous state left.
                if (hardMode) { if (checkEnabled && sprintNumber != 0) drawDialogText(g, sprintNumber); }
                else { if (checkEnabled) drawDialogText(g, altSprintNumber); }
                break;
            case 23:
                input.draw(g);
                break;
            case 24: {
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                g.setFont(font); g.setClip(0, 0, 240, 320);
                g.drawImage(backgroundImage, 0, 0, 0);
                drawClipped(g, imgSpike, 120-imgSpike.getWidth()/2, 8, GameTextTables.titleClips[8][0], GameTextTables.titleClips[8][1], GameTextTables.titleClips[8][2], GameTextTables.titleClips[8][3]);
                g.drawImage(badgeImages[0], 40, 40, 0);
                // The badge image holds two 11x15 frames stacked vertically; the top frame marks a
                // set flag and the one at y=15 marks a cleared flag.
                if (fullHealth) { drawClipped(g, badgeImages[1], 130, 75, 0, 0, 11, 15); }
                else { drawClipped(g, badgeImages[1], 130, 75, 0, 15, 11, 15); }
                if (hardMode2) { drawClipped(g, badgeImages[1], 130, 105, 0, 0, 11, 15); }
                else { drawClipped(g, badgeImages[1], 130, 105, 0, 15, 11, 15); }
                // Rows are 30 px apart, so menuIndex 0 puts the cursors at y=62 and menuIndex 1 at
                // y=92, beside the badges at 75 and 105.
                cursor2.drawFrame(g, cursorImage2, 20, 62+menuIndex*30, false);
                cursor2.drawFrame(g, cursorImage2, 155, 62+menuIndex*30, false);
                // menuIndex must stay within purchaseRewards.
                g.setColor(0); g.drawString(GameTextTables.purchaseRewards[menuIndex], 10, 150, 0);
                drawBottomBar(g, 0, 2);
                drawBottomBar(g, 1, 1);
                break;
            }
            default:
                break;
        }
    }
}
