import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas laid out for a fixed 240x320 screen. Most game state is static, so it is
 * shared by every instance.
 */
public final class Game extends FullCanvas implements Runnable, GameTextTables {
   public static boolean active = false;
   public static byte layoutMode;
   public static int speed;
   public static boolean checkEnabled;
   public static int sprintNumber;
   public static int altSprintNumber;
   public static Vector answers;
   public static boolean bossAlive;
   public static boolean hardMode;
   /**
    * Positive values are still counting down and 0 means the countdown is over. -1 is turned into
    * 0 on the next update.
    */
   public static byte countdown = 4;
   public static byte bonusCount;
   public static byte bonusProgress;
   public static byte elapsedMinutes;
   public static byte mpOnes;
   public static int frameCount;
   public static int currentIndex;
   public static Image itemImage;
   public static Image powerUpImage;
   public static Image bulletImage;
   /**
    * Four slots indexed by currentIndex. Code that reads players[currentIndex] expects that slot
    * to be filled.
    */
   public static SpriteAnimator[] players = new SpriteAnimator[4];
   public static Vector racers;
   public static Vector bullets;
   public static Vector items;
   public static Vector powerUps;
   public static Vector hazards;
   public static Vector debris;
   public static byte state;
   public static int coins;
   public static boolean isSkill;
   public int stateTimer;
   public boolean attacking;
   private byte cooldownStepA;
   private byte cooldownStepB;
   private byte bombLevel;
   private int ammo;
   private Image[] bossImgs = new Image[GameTextTables.titleImagePaths.length];
   private Image digitsImage;
   private Image bottomBarImage;
   private Image barImage;
   private Image cloudImage;
   private Image hazardImage;
   private RaceScene world;

   /**
    * Draws four stat panels, each up to two rows of dots. The panels sit at (59,190), (175,190),
    * (175,225) and (59,225), with the second row 13 px lower. Dots are 12 px apart, and i picks
    * the column.
    */
   private void drawAbilityDots(Graphics g) {
      for(int i = 0; i < 4; ++i) {
         // Background dots from dotRects[0]. Only currentIndex 0 to 3 draws them; the four
         // branches lay out the same positions.
         if (currentIndex == 0) {
            drawClipped(g, bossImgs[4], 59 + i * 12, 190, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            // The second-row background is drawn at column i % ((stat - 40) / 10). Columns repeat
            // rather than run past that count. For example, 60 gives 2, so i = 0..3 lands on
            // columns 0,1,0,1.
            drawClipped(g, bossImgs[4], 59 + i % ((players[currentIndex].topLeftBase - 40) / 10) * 12, 203, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 175 + i * 12, 225, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 175 + i % ((players[currentIndex].offsetX - 40) / 10) * 12, 238, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 175 + i * 12, 190, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 175 + i % ((players[currentIndex].elapsedMinutesE - 40) / 10) * 12, 203, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 59 + i * 12, 225, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 59 + i % ((players[currentIndex].clipWidth - 40) / 10) * 12, 238, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
         }

         if (currentIndex == 1) {
            drawClipped(g, bossImgs[4], 59 + i * 12, 190, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 59 + i % ((players[currentIndex].topLeftBase - 40) / 10) * 12, 203, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 175 + i * 12, 225, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 175 + i % ((players[currentIndex].offsetX - 40) / 10) * 12, 238, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 175 + i * 12, 190, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 175 + i % ((players[currentIndex].elapsedMinutesE - 40) / 10) * 12, 203, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 59 + i * 12, 225, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 59 + i % ((players[currentIndex].clipWidth - 40) / 10) * 12, 238, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
         }

         if (currentIndex == 2) {
            drawClipped(g, bossImgs[4], 59 + i * 12, 190, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 59 + i % ((players[currentIndex].topLeftBase - 40) / 10) * 12, 203, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 175 + i * 12, 225, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 175 + i % ((players[currentIndex].offsetX - 40) / 10) * 12, 238, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 175 + i * 12, 190, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 175 + i % ((players[currentIndex].elapsedMinutesE - 40) / 10) * 12, 203, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 59 + i * 12, 225, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 59 + i % ((players[currentIndex].clipWidth - 40) / 10) * 12, 238, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
         }

         if (currentIndex == 3) {
            drawClipped(g, bossImgs[4], 59 + i * 12, 190, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 59 + i % ((players[currentIndex].topLeftBase - 40) / 10) * 12, 203, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 175 + i * 12, 225, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 175 + i % ((players[currentIndex].offsetX - 40) / 10) * 12, 238, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 175 + i * 12, 190, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 175 + i % ((players[currentIndex].elapsedMinutesE - 40) / 10) * 12, 203, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 59 + i * 12, 225, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
            drawClipped(g, bossImgs[4], 59 + i % ((players[currentIndex].clipWidth - 40) / 10) * 12, 238, GameTextTables.dotRects[0][0], GameTextTables.dotRects[0][1], GameTextTables.dotRects[0][2], GameTextTables.dotRects[0][3]);
         }

         // Filled dots from dotRects[1]. A stat of 10..40 (1..4 after dividing by 10) fills one
         // row. Above that, the first row is full and the remainder goes on the second. For
         // example, 60 gives 4 dots plus 6-4 = 2.
         try {
            if (players[currentIndex] != null) {
               if (players[currentIndex].clipHeight / 10 <= 4) {
                  drawClipped(g, bossImgs[4], 59 + i % (players[currentIndex].clipHeight / 10) * 12, 190, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
               } else {
                  drawClipped(g, bossImgs[4], 59 + i * 12, 190, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
                  drawClipped(g, bossImgs[4], 59 + i % (players[currentIndex].clipHeight / 10 - 4) * 12, 203, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
               }

               if (players[currentIndex].sequenceCount / 10 <= 4) {
                  drawClipped(g, bossImgs[4], 175 + i % (players[currentIndex].sequenceCount / 10) * 12, 190, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
               } else {
                  drawClipped(g, bossImgs[4], 175 + i * 12, 190, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
                  drawClipped(g, bossImgs[4], 175 + i % (players[currentIndex].sequenceCount / 10 - 4) * 12, 203, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
               }

               if (players[currentIndex].repeat / 10 <= 4) {
                  drawClipped(g, bossImgs[4], 175 + i % (players[currentIndex].repeat / 10) * 12, 225, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
               } else {
                  drawClipped(g, bossImgs[4], 175 + i * 12, 225, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
                  drawClipped(g, bossImgs[4], 175 + i % (players[currentIndex].repeat / 10 - 4) * 12, 238, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
               }

               if (players[currentIndex].originY / 10 <= 4) {
                  drawClipped(g, bossImgs[4], 59 + i % (players[currentIndex].originY / 10) * 12, 225, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
               } else {
                  drawClipped(g, bossImgs[4], 59 + i * 12, 225, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
                  drawClipped(g, bossImgs[4], 59 + i % (players[currentIndex].originY / 10 - 4) * 12, 238, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
               }
            }

            // While attacking, this second set of stats is not drawn over the first.
            if (players[currentIndex] != null && !this.attacking) {
               if (players[currentIndex].anchorY / 10 <= 4) {
                  drawClipped(g, bossImgs[4], 59 + i % (players[currentIndex].anchorY / 10) * 12, 190, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
               } else {
                  drawClipped(g, bossImgs[4], 59 + i * 12, 190, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
                  drawClipped(g, bossImgs[4], 59 + i % (players[currentIndex].anchorY / 10 - 4) * 12, 203, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
               }

               if (players[currentIndex].frameHeight / 10 <= 4) {
                  drawClipped(g, bossImgs[4], 175 + i % (players[currentIndex].frameHeight / 10) * 12, 190, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
               } else {
                  drawClipped(g, bossImgs[4], 175 + i * 12, 190, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
                  drawClipped(g, bossImgs[4], 175 + i % (players[currentIndex].frameHeight / 10 - 4) * 12, 203, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
               }

               if (players[currentIndex].anchorX / 10 <= 4) {
                  drawClipped(g, bossImgs[4], 175 + i % (players[currentIndex].anchorX / 10) * 12, 225, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
               } else {
                  drawClipped(g, bossImgs[4], 175 + i * 12, 225, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
                  drawClipped(g, bossImgs[4], 175 + i % (players[currentIndex].anchorX / 10 - 4) * 12, 238, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
               }

               if (players[currentIndex].frameWidth / 10 <= 4) {
                  drawClipped(g, bossImgs[4], 59 + i % (players[currentIndex].frameWidth / 10) * 12, 225, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
               } else {
                  drawClipped(g, bossImgs[4], 59 + i * 12, 225, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
                  drawClipped(g, bossImgs[4], 59 + i % (players[currentIndex].frameWidth / 10 - 4) * 12, 238, GameTextTables.dotRects[1][0], GameTextTables.dotRects[1][1], GameTextTables.dotRects[1][2], GameTextTables.dotRects[1][3]);
               }
            }
         } catch (Exception e) {
            logError(e, e.toString());
         }
      }

   }

   private void drawHud2(Graphics g) {
      drawClipped(g, barImage, 10, 157, 0, 0, 25, 13);
      drawNumberLarge(g, coins, 10, 172, 5, digitsImage, false);
      // The right-hand number shows 2500 only while attacking and the current player's frame is
      // not done; in every other case it shows 0.
      if (this.attacking) {
         if (!players[currentIndex].frameDone) {
            // The cloud sits directly above the bar line at y=157, offset by its own height.
            g.drawImage(cloudImage, 142, 157 - cloudImage.getHeight(), 0);
            drawClipped(g, barImage, 175, 157, 0, 13, 25, 13);
            drawNumberLarge(g, 2500, 175, 172, 5, digitsImage, false);
         } else {
            drawClipped(g, barImage, 175, 157, 0, 13, 25, 13);
            drawNumberLarge(g, 0, 175, 172, 5, digitsImage, false);
         }
      } else {
         drawClipped(g, barImage, 175, 157, 0, 13, 25, 13);
         drawNumberLarge(g, 0, 175, 172, 5, digitsImage, false);
      }

      // This writes the attacking flag to standard output on every call.
      System.out.println(new StringBuffer("ccc=").append(this.attacking).toString());
   }

   private static void clearScreen(Graphics g) {
      // The clip is reset first so the white fill covers the whole 240x320 screen, whatever clip
      // an earlier draw left.
      g.setClip(0, 0, 240, 320);
      g.setColor(16777215);
      g.fillRect(0, 0, 240, 320);
   }

   private void drawBubbles(Graphics g) {
      if (bullets.size() != 0) {
         for(int i = 0; i < bullets.size(); ++i) {
            SpriteAnimator sprite = (SpriteAnimator)bullets.elementAt(i);
            // Bullets are always drawn at row 160, while the other lists use each sprite's own
            // row.
            this.world.drawRacerAtRow(g, sprite, bulletImage, 160);
         }
         return;
      }
   }

   /**
    * Draw order is items, then power-ups, then hazards, so later lists paint over earlier ones
    * where they overlap.
    */
   private void drawRowSprites(Graphics g) {
      if (items.size() != 0) {
         for(int i = 0; i < items.size(); ++i) {
            SpriteAnimator sprite = (SpriteAnimator)items.elementAt(i);
            this.world.drawRacerAtRow(g, sprite, itemImage, sprite.row);
         }
      }

      if (powerUps.size() != 0) {
         for(int i = 0; i < powerUps.size(); ++i) {
            SpriteAnimator sprite = (SpriteAnimator)powerUps.elementAt(i);
            this.world.drawRacerAtRow(g, sprite, powerUpImage, sprite.row);
         }
      }

      if (hazards.size() != 0) {
         for(int i = 0; i < hazards.size(); ++i) {
            SpriteAnimator sprite = (SpriteAnimator)hazards.elementAt(i);
            this.world.drawRacerAtRow(g, sprite, hazardImage, sprite.row);
         }
         return;
      }
   }

   /**
    * The countdown starts at 4 and drops by one every 25 frames, so it reaches 0 after 100 frames.
    * frameCount is zeroed at each step, so race timing starts from a fresh count.
    */
   private void updateTimersAndPress() {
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
         // In hard mode mpOnes rises once per 30 frames and rolls over at 60 into elapsedMinutes,
         // so one elapsedMinutes step is 1800 frames.
         if (hardMode) {
            if (frameCount % 30 == 0) {
               ++mpOnes;
            }

            if (mpOnes == 60) {
               mpOnes = 0;
               ++elapsedMinutes;
               return;
            }
         } else {
            // Otherwise bonusProgress falls once per 30 frames. Each time it hits 0 while
            // bonusCount remains, one bonusCount is spent and bonusProgress reloads to 59.
            if (frameCount % 30 == 0 && bonusProgress > 0) {
               --bonusProgress;
            }

            if (bonusProgress == 0 && bonusCount > 0) {
               --bonusCount;
               bonusProgress = 59;
            }
         }
      }

   }

   private void spawnObstacles() {
      int first = 0;
      int second = 0;
      // ammo records how many spawns have already happened, so one spawn happens per whole 1000 of
      // hitByShot, at most one per call. For example, hitByShot 2500 allows spawns while ammo is 0
      // and 1.
      if (this.world.hitByShot / 1000 > this.ammo) {
         ++this.ammo;
         int count;
         int kind;
         // For each kind, a count of 1 or 2 spawns that variant, and 3 spawns both variants 1 and
         // 2.
         if ((kind = randomInt(1, 3)) == 1) {
            if ((count = randomInt(1, 3)) == 1) {
               this.spawnShot(count);
            } else if (count == 2) {
               this.spawnShot(count);
            } else if (count == 3) {
               this.spawnShot(1);
               this.spawnShot(2);
            }
         } else if (kind == 2) {
            if ((count = randomInt(1, 3)) == 1) {
               this.spawnSpark(count);
            } else if (count == 2) {
               this.spawnSpark(count);
            } else if (count == 3) {
               this.spawnSpark(1);
               this.spawnSpark(2);
            }
         } else if (kind == 3) {
            if ((count = randomInt(1, 3)) == 1) {
               this.spawnDust(count);
            } else if (count == 2) {
               this.spawnDust(count);
            } else if (count == 3) {
               this.spawnDust(1);
               this.spawnDust(2);
            }
         }
      }

   }

   private static void keepPlayerInBounds() {
      // getFrameValue(0) is tested against the left edge 0 and getFrameValue(2) against the right
      // edge 240. The sprite is pushed 20 px back inside, and the sequence switches to 6, or 21 in
      // hard mode.
      if (players[currentIndex].velocityX + players[currentIndex].getFrameValue(0) <= 0) {
         if (!hardMode) {
            players[currentIndex].setSequence(6);
         } else {
            players[currentIndex].setSequence(21);
         }

         players[currentIndex].velocityX += 20;
         // mirrored and rotated are cleared whenever the sprite is off that edge, so each flag
         // holds only for the update that hit the edge.
         players[currentIndex].mirrored = true;
      } else {
         players[currentIndex].mirrored = false;
      }

      if (players[currentIndex].velocityX + players[currentIndex].getFrameValue(2) >= 240) {
         if (!hardMode) {
            players[currentIndex].setSequence(6);
         } else {
            players[currentIndex].setSequence(21);
         }

         players[currentIndex].rotated = true;
         players[currentIndex].velocityX -= 20;
      } else {
         players[currentIndex].rotated = false;
      }

   }

   /**
    * Per-call change to velocityX from originY, speed and the track curve. For example, originY
    * 60, bonus 0 and stateTimer >= 15 give 60/20+4 = 7. With speed 300 and curve -8 the extra term
    * is 90000/22500 + 8/4 = 6. That takes 7-6 = 1 here and adds 7+6 = 13 in updateSpeedUp.
    */
   private void updateSpeedDown() {
      int bonus;
      if (bossAlive) {
         // Unlike updateSpeedUp, which adds a fixed 5, the bonus here comes from layoutOffset.
         bonus = layoutOffset(1, isSkill);
      } else {
         bonus = 0;
      }

      // In layout mode 2 the originY, speed and curve terms are ignored and velocityX moves by
      // exactly 1.
      if (layoutMode != 2) {
         if (this.world.curve < 0) {
            // During the first 15 ticks of stateTimer the base is smaller. With originY 60 it is
            // (60-10)/20+3 = 5 instead of 7.
            if (this.stateTimer < 15) {
               players[currentIndex].velocityX -= (players[currentIndex].originY + bonus - 10) / 20 + 3 - (speed * speed / 22500 + -this.world.curve / 4);
            } else {
               players[currentIndex].velocityX -= (players[currentIndex].originY + bonus) / 20 + 4 - (speed * speed / 22500 + -this.world.curve / 4);
            }
         }

         if (this.world.curve > 0) {
            if (this.stateTimer < 15) {
               players[currentIndex].velocityX -= (players[currentIndex].originY - 10 + bonus) / 20 + 3 + (speed * speed / 22500 + this.world.curve / 4);
            } else {
               players[currentIndex].velocityX -= (players[currentIndex].originY + bonus) / 20 + 4 + (speed * speed / 22500 + this.world.curve / 4);
            }
         }

         if (this.world.curve == 0) {
            if (this.stateTimer < 15) {
               players[currentIndex].velocityX -= (players[currentIndex].originY - 10 + bonus) / 20 + 3;
               return;
            }

            players[currentIndex].velocityX -= (players[currentIndex].originY + bonus) / 20 + 4;
            return;
         }
      } else {
         players[currentIndex].velocityX--;
      }
   }

   /**
    * This mirrors updateSpeedDown with the sign of the curve term reversed, so a curve slows one
    * direction and speeds the other.
    */
   private void updateSpeedUp() {
      int bonus;
      if (bossAlive) {
         bonus = 5;
      } else {
         bonus = 0;
      }

      if (layoutMode != 2) {
         if (this.world.curve < 0) {
            if (this.stateTimer < 15) {
               players[currentIndex].velocityX += (players[currentIndex].originY + bonus - 10) / 20 + 3 + (speed * speed / 22500 + -this.world.curve / 4);
            } else {
               players[currentIndex].velocityX += (players[currentIndex].originY + bonus) / 20 + 4 + (speed * speed / 22500 + -this.world.curve / 4);
            }
         }

         if (this.world.curve > 0) {
            if (this.stateTimer < 15) {
               players[currentIndex].velocityX += (players[currentIndex].originY + bonus - 10) / 20 + 3 - (speed * speed / 22500 + this.world.curve / 4);
            } else {
               players[currentIndex].velocityX += (players[currentIndex].originY + bonus) / 20 + 4 - (speed * speed / 22500 + this.world.curve / 4);
            }
         }

         if (this.world.curve == 0) {
            if (this.stateTimer < 15) {
               players[currentIndex].velocityX += (players[currentIndex].originY + bonus - 10) / 20 + 3;
               return;
            }

            players[currentIndex].velocityX += (players[currentIndex].originY + bonus) / 20 + 4;
            return;
         }
      } else {
         players[currentIndex].velocityX++;
      }
   }

   private void updateEnemyLevelB() {
      // Every 10 frames a roll of 1 nudges velocityX by +10 and a roll of 2 by -10. Any other roll
      // leaves it unchanged.
      if (frameCount % 10 == 0) {
         int roll;
         if ((roll = randomInt(1, 6)) == 1) {
            players[currentIndex].velocityX += 10;
         }

         if (roll == 2) {
            players[currentIndex].velocityX -= 10;
         }
      }

      SpriteAnimator leader;
      // Every 300 frames, and only with debris and racers non-empty and the first racer's maxY
      // equal to 2, messages are processed and answers is checked for "4".
      if (debris.size() != 0 && frameCount % 300 == 0 && racers.size() != 0 && (leader = (SpriteAnimator)racers.elementAt(0)).maxY == 2) {
         this.processMessages();
         altSprintNumber = 4;

         for(int i = 0; i < answers.size(); ++i) {
            String answer;
            if ((answer = (String)answers.elementAt(i)).equals(String.valueOf(altSprintNumber))) {
               state = 22;
            }
         }
      }

      // Every 900 frames the game is reset. answers is then checked for "12" only when
      // checkEnabled is set.
      if (frameCount % 900 == 0) {
         this.resetGame();
         if (checkEnabled) {
            altSprintNumber = 12;

            for(int i = 0; i < answers.size(); ++i) {
               String answer;
               if ((answer = (String)answers.elementAt(i)).equals(String.valueOf(altSprintNumber))) {
                  state = 22;
               }
            }
            return;
         }
      }

   }

   private void updateEnemyLevelC() {
      if (frameCount % 10 == 0) {
         int roll;
         if ((roll = randomInt(1, 6)) == 1) {
            players[currentIndex].velocityX += 10;
         }

         if (roll == 2) {
            players[currentIndex].velocityX -= 10;
         }
      }

      // sprintNumber becomes the count of cooldownStepA, cooldownStepB and bombLevel that equal 1.
      // For example, A=1, B=1 and bombLevel=2 gives 2. If none equals 1, sprintNumber keeps its
      // previous value.
      if (this.cooldownStepA == 1 && this.cooldownStepB != 1 && this.bombLevel != 1 || this.cooldownStepA != 1 && this.cooldownStepB == 1 && this.bombLevel != 1 || this.cooldownStepA != 1 && this.cooldownStepB != 1 && this.bombLevel == 1) {
         sprintNumber = 1;
      }

      if (this.cooldownStepA == 1 && this.cooldownStepB == 1 || this.cooldownStepA == 1 && this.bombLevel == 1 || this.cooldownStepB == 1 && this.bombLevel == 1) {
         sprintNumber = 2;
      }

      // This check must stay after the one above. That condition is also true when all three equal
      // 1, so this later assignment is what lifts the result to 3.
      if (this.cooldownStepA == 1 && this.cooldownStepB == 1 && this.bombLevel == 1) {
         sprintNumber = 3;
      }

      // answers holds strings, so the match is against the decimal text ("2"), not a number. The
      // loop does not stop at the first match, and a repeated match only sets state again.
      if (sprintNumber >= 1 && sprintNumber <= 3) {
         for(int i = 0; i < answers.size(); ++i) {
            String answer;
            if ((answer = (String)answers.elementAt(i)).equals(String.valueOf(sprintNumber))) {
               System.out.println(new StringBuffer(String.valueOf(i)).append("s=").append(answer).toString());
               System.out.println(new StringBuffer("Jiaoxue_Sprint_number=").append(sprintNumber).toString());
               state = 22;
            }
         }
      }

      // Every 200 frames, each field still at 1 moves to 2, so it stops counting toward
      // sprintNumber. The check for "6" runs before this step, while the fields are still 1.
      if (frameCount % 200 == 0) {
         if (checkEnabled && (this.cooldownStepA == 1 || this.bombLevel == 1 || this.cooldownStepB == 1)) {
            for(int i = 0; i < answers.size(); ++i) {
               String answer;
               if ((answer = (String)answers.elementAt(i)).equals(String.valueOf(6))) {
                  System.out.println(new StringBuffer(String.valueOf(i)).append("s=").append(answer).toString());
                  // This prints sprintNumber before it is set to 6, so the log shows the previous
                  // value.
                  System.out.println(new StringBuffer("Jiaoxue_Sprint_number=").append(sprintNumber).toString());
                  sprintNumber = 6;
                  state = 22;
               }
            }
         }

         if (this.cooldownStepA == 1) {
            this.cooldownStepA = 2;
         }

         if (this.bombLevel == 1) {
            this.bombLevel = 2;
         }

         if (this.cooldownStepB == 1) {
            this.cooldownStepB = 2;
         }
      }

   }

   private void drawBottomBar(Graphics g, int side, int frame) {
      if (side == 0) {
         drawClipped(g, bottomBarImage, 0, 320 - bottomBarImage.getHeight(), GameTextTables.bottomBarRects[frame][0], GameTextTables.bottomBarRects[frame][1], GameTextTables.bottomBarRects[frame][2], GameTextTables.bottomBarRects[frame][3]);
         return;
      }

      if (side == 1) {
         // Side 1 right-aligns one quarter of the image width, so each frame in bottomBarRects is
         // expected to be a quarter as wide as the image. Side values other than 0 or 1 draw
         // nothing.
         drawClipped(g, bottomBarImage, 240 - bottomBarImage.getWidth() / 4, 320 - bottomBarImage.getHeight(), GameTextTables.bottomBarRects[frame][0], GameTextTables.bottomBarRects[frame][1], GameTextTables.bottomBarRects[frame][2], GameTextTables.bottomBarRects[frame][3]);
      }

   }
}
