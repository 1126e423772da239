import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that draws every screen on a fixed 240x320 layout. Most game state lives in
 * static fields shared across screens.
 */
public final class Game extends FullCanvas
  implements Runnable, GameTextTables
{
  public static boolean paused = false;
  public static boolean[][] unlocked;
  public static int coins;
  public static int attackPhase;
  public static int sprintNumber;
  public static boolean choice2;
  public static boolean hardMode;
  public static byte bonusCount;
  public static byte bonusProgress;
  public static byte elapsedMinutes;
  public static byte mpOnes;
  public static int frameCount;
  public static int otherIndex;
  public static int currentIndex; //角色索引
  public static int hitCount;
  public static int endX;
  public static String message;
  public static String nameText;
  public static int bonusPoints;
  public static byte bgIndex = 0;
  public static byte colIndex = 0;
  public static byte continues;
  public static Image hintImage;
  public static Image bgImage;
  public static Image buttonImage;
  public static SpriteAnimator dialogBox;
  /**
   * Fixed at four slots; currentIndex selects the active one.
   */
  public static SpriteAnimator[] players = new SpriteAnimator[4];
  public static Vector enemies;
  public static Vector debris;

  private static boolean skipNext;
  public static int coins2;
  private static int coinCount;
  private static int bonusCount2;
  private static Font font;
  public boolean attacking;
  private boolean isDead;
  private boolean inputLatch;
  /**
   * Starts at -70 so the first hit text begins off the right edge.
   */
  private int messageY = -70;
  private int hpLeft;
  private int hpMax;
  private String hitSubText;
  private boolean canMoveUp = true;
  private boolean affordable = true;
  private boolean canMoveLeft = true;
  private boolean attacking2;
  private byte animFrame;
  private byte animTick2;
  private byte pulse;
  private byte gaugeA;
  private byte gaugeB;
  private byte gaugeC;
  private boolean comboTriggered;
  private int itemCount;
  private int frameCount2;
  /**
   * One slot per path in the matching GameTextTables array; the two image arrays further down are
   * sized the same way.
   */
  private Image[] bossImgs = new Image[GameTextTables.titleImagePaths.length];

  private Image bannerImage2;
  private Image imgHeroDie;
  private Image frameImage3;
  private Image cloudImage2;
  private Image buttonImage2;
  private Image groundImage2;
  private Image imgExplode2;
  private Image barImage;
  private Image boardImage;
  private Image imgCoinB;
  private Image dropImage;
  private Image imgPlatform;
  private Image imgSpike;
  private Image helpImage;
  private Image afterImage;
  private Image bottomBarImage;
  private Image backdropImage;
  private Image heroImage;
  private Image imgBox;
  private Image imgCrate;
  private Image emptySlot;
  private Image[] frameImagesA = new Image[GameTextTables.uiImagePathsB.length];
  private Image[] bgImages = new Image[GameTextTables.uiImagePathsA.length];
  private SpriteAnimator heroC;
  private Vector collected;

  /**
   * Bottom HUD for a battle: gauges in hard mode, otherwise the board and combo flash, then icons,
   * the coin total and item slots.
   */
  private void drawBattle(Graphics gp)
  {
    // The clip starts at y=272 and runs past the 320-pixel screen, so everything here stays inside
    // the bottom 48-pixel strip until the clip is reset.
    gp.setClip(0, 272, 240, 320);

    if (hardMode) {
      // Gauge levels run 0 to 32. The clip top is 304 minus the level, so 0 draws nothing and 32
      // opens the clip from y=272 to 304.
      gp.drawImage(this.frameImagesA[2], 0, 270, 0);

      // each gauge image is revealed from the bottom up by its fill level
      gp.setClip(28, 304 - this.gaugeA, 12, this.gaugeA);
      gp.drawImage(this.frameImagesA[3], 28, 275, 0);

      gp.setClip(45, 304 - this.gaugeC, 12, this.gaugeC);
      gp.drawImage(this.frameImagesA[4], 45, 275, 0);

      gp.setClip(62, 304 - this.gaugeB, 12, this.gaugeB);
      gp.drawImage(this.frameImagesA[5], 62, 275, 0);

      // Restored to the full screen so the glow frames, one of which sits one pixel up and left,
      // are not cut off.
      gp.setClip(0, 0, 240, 320);

      // A gauge at exactly 32 blinks by alternating two glow frames on even and odd frameCount.
      if (this.gaugeA == 32) {
        if (frameCount % 2 == 0)
          gp.drawImage(this.frameImagesA[6], 27, 275, 0);
        else {
          gp.drawImage(this.frameImagesA[7], 26, 274, 0);
        }
      }
      if (this.gaugeC == 32) {
        if (frameCount % 2 == 0)
          gp.drawImage(this.frameImagesA[6], 45, 275, 0);
        else {
          gp.drawImage(this.frameImagesA[7], 44, 274, 0);
        }
      }
      if (this.gaugeB == 32) {
        if (frameCount % 2 == 0)
          gp.drawImage(this.frameImagesA[6], 62, 275, 0);
        else {
          gp.drawImage(this.frameImagesA[7], 61, 274, 0);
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

    if (attackPhase > 0) {
      if (attackPhase == 1) {
        // Icons are right-aligned at x=185 by subtracting the rect width. Phase 1 uses rect 6;
        // phases 2 and 3 use rect 7.
        drawClipped(gp, this.imgCoinB, 185 - obstacleRectsA[6][2], 301, obstacleRectsA[6][0], obstacleRectsA[6][1], obstacleRectsA[6][2], obstacleRectsA[6][3]);
      }

      if (attackPhase == 2) {
        drawClipped(gp, this.imgCoinB, 185 - obstacleRectsA[7][2], 301, obstacleRectsA[7][0], obstacleRectsA[7][1], obstacleRectsA[7][2], obstacleRectsA[7][3]);
      }

      if (attackPhase == 3) {
        drawClipped(gp, this.imgCoinB, 185 - obstacleRectsA[7][2], 301, obstacleRectsA[7][0], obstacleRectsA[7][1], obstacleRectsA[7][2], obstacleRectsA[7][3]);

        // Phase 3 adds a second copy raised by itemCount, which cycles 0, 1, 2, 3, so the copy
        // bobs upward.
        drawClipped(gp, this.imgCoinB, 185 - obstacleRectsA[7][2], 301 - this.itemCount, obstacleRectsA[7][0], obstacleRectsA[7][1], obstacleRectsA[7][2], obstacleRectsA[7][3]);

        this.itemCount += 1;
        if (this.itemCount > 3)
          this.itemCount = 0;
      }
    }
    else {
      // The current player's maxX must be a valid row of obstacleRectsA. It picks the icon when no
      // attack phase is active.
      drawClipped(gp, this.imgCoinB, 185 - obstacleRectsA[players[currentIndex].maxX][2], 301, obstacleRectsA[players[currentIndex].maxX][0], obstacleRectsA[players[currentIndex].maxX][1], obstacleRectsA[players[currentIndex].maxX][2], obstacleRectsA[players[currentIndex].maxX][3]);
    }

    drawNumberLarge(gp, coins, 188, 305, 3, this.barImage, false);
    if (players[currentIndex] != null) {
      drawNumberLarge(gp, players[currentIndex].maxX, 220, 295, 1, this.imgExplode2, true);
    }

    if ((this.collected.size() != 0) && (!hardMode)) {
      // Only the first three entries are drawn, at x 140, 155 and 175. elapsed 1 to 4 selects rect
      // 0 to 3, and any other value draws nothing for that slot.
      for (int i = 0; i < this.collected.size(); i++) {
        SpriteAnimator sp = (SpriteAnimator)this.collected.elementAt(i);

        if (i == 0) {
          if (sp.elapsed == 1) {
            drawClipped(gp, this.dropImage, 140, 282, obstacleRectsE[0][0], obstacleRectsE[0][1], obstacleRectsE[0][2], obstacleRectsE[0][3]);
          }
          else if (sp.elapsed == 2) {
            drawClipped(gp, this.dropImage, 140, 282, obstacleRectsE[1][0], obstacleRectsE[1][1], obstacleRectsE[1][2], obstacleRectsE[1][3]);
          }
          else if (sp.elapsed == 3) {
            drawClipped(gp, this.dropImage, 140, 282, obstacleRectsE[2][0], obstacleRectsE[2][1], obstacleRectsE[2][2], obstacleRectsE[2][3]);
          }
          else if (sp.elapsed == 4) {
            drawClipped(gp, this.dropImage, 140, 282, obstacleRectsE[3][0], obstacleRectsE[3][1], obstacleRectsE[3][2], obstacleRectsE[3][3]);
          }
        }
        else if (i == 1) {
          if (sp.elapsed == 1) {
            drawClipped(gp, this.dropImage, 155, 282, obstacleRectsE[0][0], obstacleRectsE[0][1], obstacleRectsE[0][2], obstacleRectsE[0][3]);
          }
          else if (sp.elapsed == 2) {
            drawClipped(gp, this.dropImage, 155, 282, obstacleRectsE[1][0], obstacleRectsE[1][1], obstacleRectsE[1][2], obstacleRectsE[1][3]);
          }
          else if (sp.elapsed == 3) {
            drawClipped(gp, this.dropImage, 155, 282, obstacleRectsE[2][0], obstacleRectsE[2][1], obstacleRectsE[2][2], obstacleRectsE[2][3]);
          }
          else if (sp.elapsed == 4) {
            drawClipped(gp, this.dropImage, 155, 282, obstacleRectsE[3][0], obstacleRectsE[3][1], obstacleRectsE[3][2], obstacleRectsE[3][3]);
          }
        }
        else if (i == 2) {
          if (sp.elapsed == 1) {
            drawClipped(gp, this.dropImage, 175, 282, obstacleRectsE[0][0], obstacleRectsE[0][1], obstacleRectsE[0][2], obstacleRectsE[0][3]);
          }
          else if (sp.elapsed == 2) {
            drawClipped(gp, this.dropImage, 175, 282, obstacleRectsE[1][0], obstacleRectsE[1][1], obstacleRectsE[1][2], obstacleRectsE[1][3]);
          }
          else if (sp.elapsed == 3) {
            drawClipped(gp, this.dropImage, 175, 282, obstacleRectsE[2][0], obstacleRectsE[2][1], obstacleRectsE[2][2], obstacleRectsE[2][3]);
          }
          else if (sp.elapsed == 4) {
            drawClipped(gp, this.dropImage, 175, 282, obstacleRectsE[3][0], obstacleRectsE[3][1], obstacleRectsE[3][2], obstacleRectsE[3][3]);
          }
        }
      }
    }

    if ((debris.size() != 0) && (!hardMode)) {
      for (int i = 0; i < debris.size(); i++) {
        Powerup po = (Powerup)debris.elementAt(i);

        // Only two slots fit, 29 px apart at x=45 and 74. kind selects the row of obstacleRectsF.
        if (i < 2) {
          drawClipped(gp, this.imgPlatform, 45 + i * 29, 293, obstacleRectsF[po.kind][0], obstacleRectsF[po.kind][1], obstacleRectsF[po.kind][2], obstacleRectsF[po.kind][3]);
        }
      }
      return;
    }
  }

  /**
   * Advances and draws the floating markers for enemies and the current player, one step per call.
   */
  private void drawEffects(Graphics gp)
  {
    if (enemies.size() != 0) {
      for (int i = 0; i < enemies.size(); i++) {
        SpriteAnimator sp = (SpriteAnimator)enemies.elementAt(i);

        if (sp.clipX != 0) {
          drawArrow(gp, sp.elapsed, sp.clipX, sp.spriteId + sp.hitY - sp.scaleX, sp.layer, sp.scaleY);
          // scaleY counts frames since the marker appeared. scaleX alternates between two values,
          // so the x position jitters by one pixel. After scaleY passes 15, that is 16 frames, the
          // marker is cleared.
          sp.scaleY += 1;

          if (sp.scaleY % 2 == 0) {
            sp.scaleX += 1;
          }
          else sp.scaleX -= 1;

          // Enemy markers expire only when maxY is 2. For any other maxY, scaleY keeps growing and
          // the marker stays drawn.
          if ((sp.scaleY > 15) && (sp.maxY == 2)) {
            sp.clipX = 0;
            sp.scaleY = 0;
            sp.setSequence(0);
          }
        }
      }
    }
    if (players[currentIndex].speed > 0) {
      if (players[currentIndex].clipX != 0) {
        drawArrow(gp, 0, players[currentIndex].clipX, players[currentIndex].spriteId - players[currentIndex].scaleX, players[currentIndex].layer, players[currentIndex].scaleY);
        players[currentIndex].scaleY += 1;

        if (players[currentIndex].scaleY % 2 == 0) {
          players[currentIndex].scaleX += 1;
        }
        else players[currentIndex].scaleX -= 1;

        if (players[currentIndex].scaleY > 15) {
          players[currentIndex].clipX = 0;
          players[currentIndex].scaleY = 0;
        }

      }

      // The number shares scaleY and scaleX with the arrow above. When both are active the counter
      // advances twice per frame, so both clear after about 8 frames instead of 16.
      if (players[currentIndex].originX != 0) {
        drawNumberLarge(gp, players[currentIndex].originX, players[currentIndex].spriteId - players[currentIndex].scaleX, players[currentIndex].layer - 50 - players[currentIndex].scaleY, 2, this.barImage, false);
        players[currentIndex].scaleY += 1;

        if (players[currentIndex].scaleY % 2 == 0) {
          players[currentIndex].scaleX += 1;
        }
        else players[currentIndex].scaleX -= 1;

        if (players[currentIndex].scaleY > 15) {
          players[currentIndex].originX = 0;
          players[currentIndex].scaleY = 0;
        }
      }
    }
  }

  private void drawMainMenu(Graphics gp) {
    gp.drawImage(this.backdropImage, 0, 0, 0);
    drawClipped(gp, this.imgSpike, 120 - this.imgSpike.getWidth() / 2, 8, obstacleRectsO[3][0], obstacleRectsO[3][1], obstacleRectsO[3][2], obstacleRectsO[3][3]);
    // unlocked is indexed [bgIndex][colIndex] and must be allocated before this screen draws. A
    // locked slot shows the empty frame instead of the portrait.
    if (!unlocked[bgIndex][colIndex]) {
        gp.drawImage(this.emptySlot, 103, 126, 0);
        if (this.isDead)   drawSlidingPanel(gp, 9, false);
    } else {
        drawClipped(gp, this.bossImgs[9], 97, 114, trackRectsC[bgIndex][0], trackRectsC[bgIndex][1], trackRectsC[bgIndex][2], trackRectsC[bgIndex][3]);
    }
    gp.drawImage(this.imgBox, 125, 192, 0);

    drawClipped(gp, this.imgCrate, 138, 211, trackRectsE[colIndex][0], trackRectsE[colIndex][1], trackRectsE[colIndex][2], trackRectsE[colIndex][3]);

    drawClipped(gp, this.heroImage, 49, 211, trackRectsD[bgIndex][0], trackRectsD[bgIndex][1], trackRectsD[bgIndex][2], trackRectsD[bgIndex][3]);

    // Before input is latched, panel 8 uses its false variant. Afterward the true variant is drawn
    // only while isDead is false.
    if (!this.inputLatch) {
      drawSlidingPanel(gp, 8, false);
    } else if (!this.isDead) {
      drawSlidingPanel(gp, 8, true);
    }

    drawClipped(gp, this.bottomBarImage, 30, 320 - this.bottomBarImage.getHeight() - 15, obstacleRectsG[2][0], obstacleRectsG[2][1], obstacleRectsG[2][2], obstacleRectsG[2][3]);

    // The x uses a quarter of the sheet width, so the right button sits 30 px from the edge only
    // when each cell is a quarter of the sheet wide.
    drawClipped(gp, this.bottomBarImage, 240 - this.bottomBarImage.getWidth() / 4 - 30, 320 - this.bottomBarImage.getHeight() - 15, obstacleRectsG[1][0], obstacleRectsG[1][1], obstacleRectsG[1][2], obstacleRectsG[1][3]);
  }

  private void drawCharacterSelect(Graphics gp)
  {
    gp.drawImage(this.bossImgs[0], 0, 0, 0);

    // animFrame lifts the upper image while animTick2 lowers the lower one, so the two bob apart.
    drawClipped(gp, this.bossImgs[1], 120 - obstacleRectsI[otherIndex][2] / 2, 88 - this.animFrame, obstacleRectsI[otherIndex][0], obstacleRectsI[otherIndex][1], obstacleRectsI[otherIndex][2], obstacleRectsI[otherIndex][3]);

    drawClipped(gp, this.imgSpike, 120 - this.imgSpike.getWidth() / 2, 8, obstacleRectsO[2][0], obstacleRectsO[2][1], obstacleRectsO[2][2], obstacleRectsO[2][3]);

    drawClipped(gp, this.bossImgs[2], 120 - obstacleRectsI[currentIndex][2] / 2 - 2, 113 + this.animTick2, obstacleRectsJ[currentIndex][0], obstacleRectsJ[currentIndex][1], obstacleRectsJ[currentIndex][2], obstacleRectsJ[currentIndex][3]);

    drawClipped(gp, this.bossImgs[3], 13, 188, obstacleRectsK[0][0], obstacleRectsK[0][1], obstacleRectsK[0][2], obstacleRectsK[0][3]);
    drawClipped(gp, this.bossImgs[3], 130, 188, obstacleRectsK[1][0], obstacleRectsK[1][1], obstacleRectsK[1][2], obstacleRectsK[1][3]);
    drawClipped(gp, this.bossImgs[3], 13, 223, obstacleRectsK[2][0], obstacleRectsK[2][1], obstacleRectsK[2][2], obstacleRectsK[2][3]);
    drawClipped(gp, this.bossImgs[3], 130, 223, obstacleRectsK[3][0], obstacleRectsK[3][1], obstacleRectsK[3][2], obstacleRectsK[3][3]);

    drawHud4(gp);
    drawStatusDots(gp);

    // Panel 1 draws its false variant until input is latched. Afterward the true variant needs
    // both affordable and canMoveUp.
    if (!this.inputLatch) {
      drawSlidingPanel(gp, 1, false);
    } else if ((this.affordable) && (this.canMoveUp)) {
      drawSlidingPanel(gp, 1, true);
    }

    // Panels drawn later cover earlier ones. Panel 5 shows when attacking and the current player
    // is not finished, panel 4 when not attacking, and both only while canMoveUp is false.
    if (this.inputLatch) {
      if (this.attacking) {
        if ((!players[currentIndex].finished) && (!this.canMoveUp))
          drawSlidingPanel(gp, 5, false);
      }
      else if (!this.canMoveUp) {
        drawSlidingPanel(gp, 4, false);
      }
    }
    if (this.inputLatch) {
      if (!this.affordable) {
        drawSlidingPanel(gp, 3, false);
      }
    }

    drawBottomBar(gp, 0, 2);
    drawBottomBar(gp, 1, 1);

    drawBottomBanner(gp, 0, 0);
    drawBottomBanner(gp, 2, 2);
    drawBottomBanner(gp, 1, 3);
  }

  private void drawStageSelect(Graphics gp) {
    gp.drawImage(this.bossImgs[0], 0, 0, 0);

    drawClipped(gp, this.bossImgs[1], 120 - obstacleRectsI[otherIndex][2] / 2, 88, obstacleRectsI[otherIndex][0], obstacleRectsI[otherIndex][1], obstacleRectsI[otherIndex][2], obstacleRectsI[otherIndex][3]);

    drawClipped(gp, this.imgSpike, 120 - this.imgSpike.getWidth() / 2, 8, obstacleRectsO[1][0], obstacleRectsO[1][1], obstacleRectsO[1][2], obstacleRectsO[1][3]);

    gp.drawImage(this.bossImgs[5], 20, 180, 0);
    gp.drawImage(this.bossImgs[6], 153, 180, 0);

    drawClipped(gp, this.bossImgs[8], 20, 206, obstacleRectsM[otherIndex][0], obstacleRectsM[otherIndex][1], obstacleRectsM[otherIndex][2], obstacleRectsM[otherIndex][3]);

    drawClipped(gp, this.bossImgs[3], 178, 200, obstacleRectsK[otherIndex][0], obstacleRectsK[otherIndex][1], obstacleRectsK[otherIndex][2], obstacleRectsK[otherIndex][3]);

    drawClipped(gp, this.bossImgs[7], 153, 228, obstacleRectsL[otherIndex][0], obstacleRectsL[otherIndex][1], obstacleRectsL[otherIndex][2], obstacleRectsL[otherIndex][3]);

    drawBottomBar(gp, 0, 2);
    drawBottomBar(gp, 1, 1);

    drawBottomBanner(gp, 0, 0);
    drawBottomBanner(gp, 2, 2);
    drawBottomBanner(gp, 1, 3);
    if (!this.inputLatch) {
      drawSlidingPanel(gp, 0, false);
      return;
    }
    if (this.attacking2) {
      drawSlidingPanel(gp, 12, false);
      // The hero frame shows for 10 of every 30 pulse ticks. pulse is a byte, and if it goes
      // negative the remainder is negative and the frame stays hidden.
      if (this.pulse % 30 >= 20) {
        this.heroC.drawFrame(gp, this.imgHeroDie, 120, 88, false);
        return;
      }
    }
    else
      drawSlidingPanel(gp, 0, true);
  }

  private void drawIntro(Graphics gp)
  {
    gp.setClip(0, 0, 240, 320);
    gp.setColor(0);
    gp.fillRect(0, 0, 240, 320);
    gp.drawImage(this.frameImage3, 0, 0, 0);

    // hpLeft is the intro scroll counter. The cloud slides down 10 px per frame from fully above
    // the screen until its top reaches y=0.
    if (this.hpLeft < this.cloudImage2.getHeight())
      gp.drawImage(this.cloudImage2, 48, -this.cloudImage2.getHeight() + this.hpLeft, 0);
    else {
      gp.drawImage(this.cloudImage2, 48, 0, 0);
    }

    this.hpLeft += 10;
    if (this.hpLeft == this.cloudImage2.getHeight() + 1) {
      // Drawn only on the single frame where hpLeft equals the cloud height plus one.
      gp.drawImage(this.buttonImage2, 18, 0, 0);
    }

    // blink the prompt while scrolling, then keep it shown
    if ((this.hpLeft > 70) && (this.hpLeft / 10 % 4 == 0) && (this.hpLeft < 200))
    {
      // Between 71 and 199 the prompt shows only when hpLeft/10 is a multiple of 4, for example at
      // 80, 120 and 160. At exactly 200 neither test holds, and from 210 on it stays visible.
      gp.drawImage(this.groundImage2, 50, 320 - 2 * this.groundImage2.getHeight(), 0);
    }
    if (this.hpLeft > 200)
      gp.drawImage(this.groundImage2, 50, 320 - 2 * this.groundImage2.getHeight(), 0);
  }

  private static void drawDialogText(Graphics gp, int step) {
    // Anchor 3 is HCENTER|VCENTER, so the box is centred on 120,160, the middle of the 240x320
    // screen.
    gp.drawImage(bgImage, 120, 160, 3);
    // Face 0, style 1 and size 8 select the system face, bold, small.
    font = Font.getFont(0, 1, 8);
    gp.setFont(font);
    gp.setColor(0);
     if (!hardMode) {
         // Each step reads two consecutive entries, so step + 1 must still be inside the table.
         gp.drawString(GameTextTables.battleTips[step], 20, 145, 0);
         gp.drawString(GameTextTables.battleTips[step + 1], 20, 145 + font.getHeight(), 0);
     } else {
         // sprintNumber 12 uses the normal-mode battle tips. Up to 3, the first line is built from
         // the step number itself and only one note line is read.
         if (sprintNumber != 12) {
           if (sprintNumber <= 3) {
             gp.drawString(step + "管能力满的", 20, 145, 0);
             gp.drawString(GameTextTables.speedBoostNotes[step], 20, 145 + font.getHeight(), 0);
           } else {
             gp.drawString(GameTextTables.speedBoostNotes[step], 20, 145, 0);
             gp.drawString(GameTextTables.speedBoostNotes[step + 1], 20, 145 + font.getHeight(), 0);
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
    font = Font.getFont(0, 1, 8);
    gp.setFont(font);
    gp.setColor(0);
    if (message != null)
    {
      hitCount += 4;
      gp.drawString(message, 240 - hitCount, 20, 0);
      try {
        // Any exception from the icon draw, such as an otherIndex outside trackRectsF, is caught
        // so the text still scrolls and gets cleared.
        drawClipped(gp, this.bannerImage2, 240 - hitCount - this.bannerImage2.getWidth() / 4, 20, trackRectsF[otherIndex][0], trackRectsF[otherIndex][1], trackRectsF[otherIndex][2], trackRectsF[otherIndex][3]);
      }
      catch (Exception e) {
        System.out.println("RoleDialog");
      }
      // The message is cleared only once its left end passes x=0, and every character is sized as
      // wide as '中'. A 10-character message with 12-px glyphs needs hitCount above 360, which
      // takes 91 frames at 4 px.
      if (hitCount > 240 + message.length() * font.charWidth('中'))
      {
        hitCount = 0;
        message = null;
      }
    }
    if (nameText != null) {
      endX += 3;
      gp.drawString(nameText, 240 - endX, 40, 0);
      if (endX > 240 + nameText.length() * font.charWidth('中'))
      {
        nameText = null;
        // Reset to -70 rather than 0, so the next name starts off the right edge and enters after
        // about 24 frames at 3 px.
        endX = -70;
        return;
      }
    }
    else if (this.hitSubText != null) {
      this.messageY += randomInt(3, 5);
      gp.drawString(this.hitSubText, 240 - this.messageY, 40, 0);
      try
      {
        // hpMax - 1 picks the icon row, so hpMax must be at least 1. An out-of-range row is
        // dropped by the empty catch and only the text is drawn.
        drawClipped(gp, this.bannerImage2, 240 - this.messageY - this.bannerImage2.getWidth() / 4, 40, trackRectsF[(this.hpMax - 1)][0], trackRectsF[(this.hpMax - 1)][1], trackRectsF[(this.hpMax - 1)][2], trackRectsF[(this.hpMax - 1)][3]);
      }
      catch (Exception e)
      {
      }

      if (this.messageY > 240 + this.hitSubText.length() * font.charWidth('中'))
      {
        this.hitSubText = null;
        this.messageY = -70;
      }
    }
  }

  private void drawStatusPanel(Graphics gp) {
    gp.drawImage(this.afterImage, 0, 0, 0);

    drawClipped(gp, this.imgSpike, 120 - this.imgSpike.getWidth() / 2, 8, obstacleRectsO[5][0], obstacleRectsO[5][1], obstacleRectsO[5][2], obstacleRectsO[5][3]);
    if (!hardMode) {
        // Rows appear one per frameCount2 step from 2 to 7. Hard mode swaps what the first three
        // rows show.
        if (this.frameCount2 >= 2) {
          drawClipped(gp, this.helpImage, 15, 35, obstacleRectsP[0][0], obstacleRectsP[0][1], obstacleRectsP[0][2], obstacleRectsP[0][3]);

          drawNumberLarge(gp, bonusCount, 170, 35, 1, this.barImage, false);

          drawClipped(gp, this.barImage, 180, 35, 90, 0, 9, 12);

          drawNumberLarge(gp, bonusProgress, 192, 35, 2, this.barImage, false);
        }

        if (this.frameCount2 >= 3) {
          drawClipped(gp, this.helpImage, 15, 65, obstacleRectsP[1][0], obstacleRectsP[1][1], obstacleRectsP[1][2], obstacleRectsP[1][3]);

          drawNumberLarge(gp, players[currentIndex].speed, 183, 65, 3, this.barImage, false);
        }

        if (this.frameCount2 >= 4) {
          drawClipped(gp, this.helpImage, 15, 100, obstacleRectsP[2][0], obstacleRectsP[2][1], obstacleRectsP[2][2], obstacleRectsP[2][3]);

          drawNumberLarge(gp, coinCount, 192, 100, 2, this.barImage, false);
        }

        if (this.frameCount2 >= 5) {
          drawClipped(gp, this.helpImage, 15, 135, obstacleRectsP[3][0], obstacleRectsP[3][1], obstacleRectsP[3][2], obstacleRectsP[3][3]);

          drawNumberLarge(gp, colIndex + 1, 200, 135, 1, this.barImage, false);
        }

        if (this.frameCount2 >= 6) {
          drawClipped(gp, this.helpImage, 15, 190, obstacleRectsP[4][0], obstacleRectsP[4][1], obstacleRectsP[4][2], obstacleRectsP[4][3]);

          drawNumberLarge(gp, computeScore(), 160, 190, 5, this.barImage, false);
        }

        if (this.frameCount2 >= 7) {
          drawClipped(gp, this.helpImage, 43, 245, obstacleRectsP[5][0], obstacleRectsP[5][1], obstacleRectsP[5][2], obstacleRectsP[5][3]);

          drawNumberLarge(gp, coins2, 160, 245, 5, this.barImage, false);
        }
    } else {
        if (this.frameCount2 >= 2) {
          drawClipped(gp, this.helpImage, 15, 35, obstacleRectsP[1][0], obstacleRectsP[1][1], obstacleRectsP[1][2], obstacleRectsP[1][3]);

          drawNumberLarge(gp, elapsedMinutes, 170, 35, 1, this.barImage, false);

          drawClipped(gp, this.barImage, 180, 35, 90, 0, 9, 12);

          drawNumberLarge(gp, mpOnes, 192, 35, 2, this.barImage, false);
        }

        if (this.frameCount2 >= 3) {
          drawClipped(gp, this.helpImage, 15, 65, obstacleRectsP[0][0], obstacleRectsP[0][1], obstacleRectsP[0][2], obstacleRectsP[0][3]);

          drawNumberLarge(gp, continues, 201, 65, 1, this.barImage, false);
        }

        if (this.frameCount2 >= 4) {
          drawClipped(gp, this.helpImage, 15, 100, obstacleRectsP[2][0], obstacleRectsP[2][1], obstacleRectsP[2][2], obstacleRectsP[2][3]);

          drawNumberLarge(gp, bonusPoints, 184, 100, 3, this.barImage, false);
        }

        if (this.frameCount2 >= 5) {
          drawClipped(gp, this.helpImage, 15, 135, obstacleRectsP[3][0], obstacleRectsP[3][1], obstacleRectsP[3][2], obstacleRectsP[3][3]);

          drawNumberLarge(gp, colIndex + 1, 200, 135, 1, this.barImage, false);
        }

        if (this.frameCount2 >= 6) {
          drawClipped(gp, this.helpImage, 15, 190, obstacleRectsP[4][0], obstacleRectsP[4][1], obstacleRectsP[4][2], obstacleRectsP[4][3]);

          drawNumberLarge(gp, computeScore(), 160, 190, 5, this.barImage, false);
        }

        if (this.frameCount2 >= 7) {
          drawClipped(gp, this.helpImage, 43, 245, obstacleRectsP[5][0], obstacleRectsP[5][1], obstacleRectsP[5][2], obstacleRectsP[5][3]);

          drawNumberLarge(gp, coins2, 160, 245, 5, this.barImage, false);
        }
    }
    // Restores the full-screen clip before the hint and panels below.
    gp.setClip(0, 0, 240, 320);

    // The hint shows only before the first row appears, and only when choice2 is set.
    if ((this.frameCount2 < 2) && (choice2)) {
      gp.drawImage(hintImage, 45, 155, 0);
      drawNumberLarge(gp, bonusCount2, 140, 164, 3, this.barImage, false);
    }
    if (skipNext) {
      if (this.frameCount2 >= 7)
        drawSlidingPanel(gp, 10, false);
    }
    else if (this.canMoveLeft) {
      drawSlidingPanel(gp, 7, true);
    }
    // Panel 7's false variant is drawn whenever canMoveLeft is false, even when skipNext is set.
    if (!this.canMoveLeft) {
      drawSlidingPanel(gp, 7, false);
    }
    drawBottomBar(gp, 0, 2);
    drawBottomBar(gp, 1, 1);
  }
}
