import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game canvas: draws the menus, HUD panels and sprites.
 */
public final class Game extends FullCanvas implements Runnable, GameTextTables {

    // ---------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------
    public static boolean paused = false;

    public static Image backImage;

    public static Vector bullets3;

    public static Vector answers;

    private int backX = 40;
    private int backOffsetY = 0;

    private boolean flashActive = false;

    // State
    public static byte state;

    private boolean inputLatch;

    public static int hitCount;

    private int menuX;
    private int menuOffset;
    public static String message;

    private boolean affordable = true;
    private boolean bought = true;

    private boolean confirmPending;
    private boolean firstConfirm;
    private boolean reloading;

    private byte cursor;
    private byte animFrame;
    private byte animTick2;

    private int pageIndex = 1;
    public static int coins;
    public static byte continues;
    public static byte selected;
    public static byte menuSel;
    public static boolean checkEnabled;
    public static byte bgIndex = 0;

    private Image[] hudImages = new Image[3];

    /**
     * Sized from the source table so every listed source has a slot.
     */
    public static Image[] imagesB = new Image[GameTextTables.imagesBSources.length];

    public static Image[] badgeImages = new Image[GameTextTables.badgeImageSources.length];
    private Image[] bossImgs = new Image[GameTextTables.bossImageSources.length];

    private Image imgHeroRun;
    private Image flashImage;
    private Image imgSpike;
    private Image bottomBarImage;
    private Image imgTree;
    private Image cursorImage2;
    private Image imgBush;
    private Image iconImage;

    private Image frameImage2;
    private Image extraImage;
    private Image backdropImage;
    private Image imgRoof;
    private Image[] imgPairA = new Image[2];
    private Image imgLogoSmall;
    private Image[] imgPairB = new Image[2];

    // Game objects
    private RaceScene world;

    // Sprites and players
    public static SpriteAnimator[] players = new SpriteAnimator[4];
    private SpriteAnimator cursor2; // selector cursor

    private int hudCount;
    public static boolean choice5;
    public static int otherIndex;
    public static int currentIndex;
    private static int animTick;
    private static boolean animating;
    public static Image groundImage;
    public static boolean hardMode;
    public static int coins2;
    public static boolean hardMode2;
    public static int altSprintNumber;
    public static boolean choice3;

    private static Font font;

    /** Draws the selection panel with its four option boxes. */
    private void drawHud2(Graphics graphics) {
        // background image
        graphics.drawImage(bossImgs[0], 0, 0, 0);

        // 120 minus half the width centres a piece on the 240-pixel screen. animFrame lifts this
        // piece and animTick2 lowers the centre plate.
        drawClipped(graphics, bossImgs[1],
                120 - GameTextTables.obstacleRectsI[otherIndex][2] / 2,
                88 - animFrame,
                GameTextTables.obstacleRectsI[otherIndex][0], GameTextTables.obstacleRectsI[otherIndex][1],
                GameTextTables.obstacleRectsI[otherIndex][2], GameTextTables.obstacleRectsI[otherIndex][3]);

        drawClipped(graphics, imgSpike,
                120 - imgSpike.getWidth() / 2, 8,
                GameTextTables.obstacleRectsO[4][0], GameTextTables.obstacleRectsO[4][1],
                GameTextTables.obstacleRectsO[4][2], GameTextTables.obstacleRectsO[4][3]);

        if (paused) {
            graphics.drawImage(badgeImages[2], 104, 146, 0);
        }

        // center plate
        drawClipped(graphics, bossImgs[2],
                120 - GameTextTables.obstacleRectsI[currentIndex][2] / 2 - 2,
                113 + animTick2,
                GameTextTables.obstacleRectsJ[currentIndex][0], GameTextTables.obstacleRectsJ[currentIndex][1],
                GameTextTables.obstacleRectsJ[currentIndex][2], GameTextTables.obstacleRectsJ[currentIndex][3]);

        // the four option boxes
        drawClipped(graphics, bossImgs[3], 13, 188,
                GameTextTables.obstacleRectsK[0][0], GameTextTables.obstacleRectsK[0][1],
                GameTextTables.obstacleRectsK[0][2], GameTextTables.obstacleRectsK[0][3]);
        // The four boxes form two rows of two, at x 13 and 130 and at y 188 and 223. menuX 0..3
        // picks them in that order.
        drawClipped(graphics, bossImgs[3], 130, 188,
                GameTextTables.obstacleRectsK[1][0], GameTextTables.obstacleRectsK[1][1],
                GameTextTables.obstacleRectsK[1][2], GameTextTables.obstacleRectsK[1][3]);
        drawClipped(graphics, bossImgs[3], 13, 223,
                GameTextTables.obstacleRectsK[2][0], GameTextTables.obstacleRectsK[2][1],
                GameTextTables.obstacleRectsK[2][2], GameTextTables.obstacleRectsK[2][3]);
        drawClipped(graphics, bossImgs[3], 130, 223,
                GameTextTables.obstacleRectsK[3][0], GameTextTables.obstacleRectsK[3][1],
                GameTextTables.obstacleRectsK[3][2], GameTextTables.obstacleRectsK[3][3]);

        drawHud3(graphics);
        drawStatusDots(graphics);

        graphics.setColor(245, 216, 10); // Yellow
        // frame the selected box and mark the current level in it (two rows of four)
        if (menuX == 0) {
            // The yellow frame is one pixel larger than the box on the left.
            graphics.drawRect(12, 188, 99, 28);
            // The stat divided by 10 is a level. Levels 0..3 mark the top row at 59 + level*12, so
            // 25 gives level 2 at x 83.
            if (players[currentIndex].minY / 10 < 4) {
                drawClipped(graphics, bossImgs[4],
                        59 + players[currentIndex].minY / 10 * 12, 190,
                        GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                        GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
            } else if (players[currentIndex].minX == 0) {
                // Levels from 4 go on the second row at (level - 4)*12. They are drawn only while
                // the level is at most (cap - 10)/10. For example, level 5 needs a cap of at least
                // 60. A minX outside 0..3 draws no second-row mark.
                if (players[currentIndex].minY / 10 <= (players[currentIndex].velocityX - 10) / 10) {
                    drawClipped(graphics, bossImgs[4],
                            59 + (players[currentIndex].minY / 10 - 4) * 12, 203,
                            GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                            GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
                }
            } else if (players[currentIndex].minX == 1) {
                if (players[currentIndex].minY / 10 <= (players[currentIndex].velocityX - 10) / 10) {
                    drawClipped(graphics, bossImgs[4],
                            59 + (players[currentIndex].minY / 10 - 4) * 12, 203,
                            GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                            GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
                }
            } else if (players[currentIndex].minX == 2) {
                if (players[currentIndex].minY / 10 <= (players[currentIndex].velocityX - 10) / 10) {
                    drawClipped(graphics, bossImgs[4],
                            59 + (players[currentIndex].minY / 10 - 4) * 12, 203,
                            GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                            GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
                }
            } else if (players[currentIndex].minX == 3) {
                if (players[currentIndex].minY / 10 <= (players[currentIndex].velocityX - 10) / 10) {
                    drawClipped(graphics, bossImgs[4],
                            59 + (players[currentIndex].minY / 10 - 4) * 12, 203,
                            GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                            GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
                }
            }
        } else if (menuX == 1) {
            // Right column: same rule, with x based on 175 and the cap taken from offsetX.
            graphics.drawRect(128, 188, 99, 28);
            if (players[currentIndex].sequenceCount / 10 < 4) {
                drawClipped(graphics, bossImgs[4],
                        175 + players[currentIndex].sequenceCount / 10 * 12, 190,
                        GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                        GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
            } else if (players[currentIndex].minX == 0) {
                if (players[currentIndex].sequenceCount / 10 <= (players[currentIndex].offsetX - 10) / 10) {
                    drawClipped(graphics, bossImgs[4],
                            175 + (players[currentIndex].sequenceCount / 10 - 4) * 12, 203,
                            GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                            GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
                }
            } else if (players[currentIndex].minX == 1) {
                if (players[currentIndex].sequenceCount / 10 <= (players[currentIndex].offsetX - 10) / 10) {
                    drawClipped(graphics, bossImgs[4],
                            153 + (players[currentIndex].sequenceCount / 10 - 4) * 12, 203,
                            GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                            GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
                }
            } else if (players[currentIndex].minX == 2) {
                if (players[currentIndex].sequenceCount / 10 <= (players[currentIndex].offsetX - 10) / 10) {
                    drawClipped(graphics, bossImgs[4],
                            175 + (players[currentIndex].sequenceCount / 10 - 4) * 12, 203,
                            GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                            GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
                }
            } else if (players[currentIndex].minX == 3) {
                if (players[currentIndex].sequenceCount / 10 <= (players[currentIndex].offsetX - 10) / 10) {
                    drawClipped(graphics, bossImgs[4],
                            175 + (players[currentIndex].sequenceCount / 10 - 4) * 12, 203,
                            GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                            GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
                }
            }
        } else if (menuX == 2) {
            // Lower row: rows sit at y 225 and 238, and the cap comes from frameWidth.
            graphics.drawRect(12, 223, 99, 28);
            if (players[currentIndex].originY / 10 < 4) {
                drawClipped(graphics, bossImgs[4],
                        59 + players[currentIndex].originY / 10 * 12, 225,
                        GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                        GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
            } else if (players[currentIndex].minX == 0) {
                if (players[currentIndex].originY / 10 <= (players[currentIndex].frameWidth - 10) / 10) {
                    drawClipped(graphics, bossImgs[4],
                            59 + (players[currentIndex].originY / 10 - 4) * 12, 238,
                            GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                            GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
                }
            } else if (players[currentIndex].minX == 1) {
                if (players[currentIndex].originY / 10 <= (players[currentIndex].frameWidth - 10) / 10) {
                    drawClipped(graphics, bossImgs[4],
                            59 + (players[currentIndex].originY / 10 - 4) * 12, 238,
                            GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                            GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
                }
            } else if (players[currentIndex].minX == 2) {
                if (players[currentIndex].originY / 10 <= (players[currentIndex].frameWidth - 10) / 10) {
                    drawClipped(graphics, bossImgs[4],
                            59 + (players[currentIndex].originY / 10 - 4) * 12, 238,
                            GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                            GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
                }
            } else if (players[currentIndex].minX == 3) {
                if (players[currentIndex].originY / 10 <= (players[currentIndex].frameWidth - 10) / 10) {
                    drawClipped(graphics, bossImgs[4],
                            59 + (players[currentIndex].originY / 10 - 4) * 12, 238,
                            GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                            GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
                }
            }
        } else if (menuX == 3) {
            // Lower right: x based on 175, rows at y 225 and 238, cap from hitWidth.
            graphics.drawRect(128, 223, 99, 28);
            if (players[currentIndex].repeat / 10 < 4) {
                drawClipped(graphics, bossImgs[4],
                        175 + players[currentIndex].repeat / 10 * 12, 225,
                        GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                        GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
            } else if (players[currentIndex].minX == 0) {
                if (players[currentIndex].repeat / 10 <= (players[currentIndex].hitWidth - 10) / 10) {
                    drawClipped(graphics, bossImgs[4],
                            175 + (players[currentIndex].repeat / 10 - 4) * 12, 238,
                            GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                            GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
                }
            } else if (players[currentIndex].minX == 1) {
                if (players[currentIndex].repeat / 10 <= (players[currentIndex].hitWidth - 10) / 10) {
                    drawClipped(graphics, bossImgs[4],
                            175 + (players[currentIndex].repeat / 10 - 4) * 12, 238,
                            GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                            GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
                }
            } else if (players[currentIndex].minX == 2) {
                if (players[currentIndex].repeat / 10 <= (players[currentIndex].hitWidth - 10) / 10) {
                    drawClipped(graphics, bossImgs[4],
                            175 + (players[currentIndex].repeat / 10 - 4) * 12, 238,
                            GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                            GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
                }
            } else if (players[currentIndex].minX == 3) {
                if (players[currentIndex].repeat / 10 <= (players[currentIndex].hitWidth - 10) / 10) {
                    drawClipped(graphics, bossImgs[4],
                            175 + (players[currentIndex].repeat / 10 - 4) * 12, 238,
                            GameTextTables.obstacleRectsN[2][0], GameTextTables.obstacleRectsN[2][1],
                            GameTextTables.obstacleRectsN[2][2], GameTextTables.obstacleRectsN[2][3]);
                }
            }
        }

        // Panel state overlays
        if (inputLatch == false) {
            // Panel 2 is drawn with false until input is latched. It is drawn with true only when
            // bought, affordable and no confirm is pending.
            drawSlidingPanel(graphics, 2, false);
        } else if (bought && affordable && !confirmPending) {
            drawSlidingPanel(graphics, 2, true);
        }
        // Panel 6 shows whenever the item is not bought, latched or not.
        if (!bought) {
            drawSlidingPanel(graphics, 6, false);
        }
        // Once latched, panel 3 flags an unaffordable item and panel 11 a pending confirm. Both
        // can be drawn in the same frame.
        if (inputLatch) {
            if (!affordable) {
                drawSlidingPanel(graphics, 3, false);
            }
            if (confirmPending) {
                drawSlidingPanel(graphics, 11, false);
            }
        }

        // bottom bars and banners
        drawBottomBar(graphics, 0, 2);
        drawBottomBar(graphics, 1, 1);
        // Banners are drawn after the bars so they land on top of them.
        drawBottomBanner(graphics, 0, 0);
        drawBottomBanner(graphics, 2, 1);
        drawBottomBanner(graphics, 1, 3);
    }

    /**
     * Each call advances animTick by one, so the sequence lasts 60 paints.
     */
    private void drawBanner(Graphics graphics) {
        // Runs while the animation flag is set; it counts animTick up to 60.
        if (animating) {

            // continues 1..3 rotates which index is drawn in the front slot at (90, 203) and which
            // in the two side slots.
            if (hardMode) {
                graphics.drawImage(imagesB[bgIndex], 70, 240, 0);
                if (continues == 1) {
                    drawClipped(graphics, bossImgs[1], 90, 203,
                            GameTextTables.obstacleRectsI[otherIndex][0], GameTextTables.obstacleRectsI[otherIndex][1],
                            GameTextTables.obstacleRectsI[otherIndex][2], GameTextTables.obstacleRectsI[otherIndex][3]);
                    drawClipped(graphics, bossImgs[1], 67, 213,
                            GameTextTables.obstacleRectsI[selected][0], GameTextTables.obstacleRectsI[selected][1],
                            GameTextTables.obstacleRectsI[selected][2], GameTextTables.obstacleRectsI[selected][3]);
                    drawClipped(graphics, bossImgs[1], 115, 223,
                            GameTextTables.obstacleRectsI[menuSel][0], GameTextTables.obstacleRectsI[menuSel][1],
                            GameTextTables.obstacleRectsI[menuSel][2], GameTextTables.obstacleRectsI[menuSel][3]);
                } else if (continues == 2) {
                    drawClipped(graphics, bossImgs[1], 90, 203,
                            GameTextTables.obstacleRectsI[selected][0], GameTextTables.obstacleRectsI[selected][1],
                            GameTextTables.obstacleRectsI[selected][2], GameTextTables.obstacleRectsI[selected][3]);
                    drawClipped(graphics, bossImgs[1], 67, 213,
                            GameTextTables.obstacleRectsI[otherIndex][0], GameTextTables.obstacleRectsI[otherIndex][1],
                            GameTextTables.obstacleRectsI[otherIndex][2], GameTextTables.obstacleRectsI[otherIndex][3]);
                    drawClipped(graphics, bossImgs[1], 115, 223,
                            GameTextTables.obstacleRectsI[menuSel][0], GameTextTables.obstacleRectsI[menuSel][1],
                            GameTextTables.obstacleRectsI[menuSel][2], GameTextTables.obstacleRectsI[menuSel][3]);
                } else if (continues == 3) {
                    drawClipped(graphics, bossImgs[1], 90, 203,
                            GameTextTables.obstacleRectsI[selected][0], GameTextTables.obstacleRectsI[selected][1],
                            GameTextTables.obstacleRectsI[selected][2], GameTextTables.obstacleRectsI[selected][3]);
                    drawClipped(graphics, bossImgs[1], 67, 213,
                            GameTextTables.obstacleRectsI[menuSel][0], GameTextTables.obstacleRectsI[menuSel][1],
                            GameTextTables.obstacleRectsI[menuSel][2], GameTextTables.obstacleRectsI[menuSel][3]);
                    drawClipped(graphics, bossImgs[1], 115, 223,
                            GameTextTables.obstacleRectsI[otherIndex][0], GameTextTables.obstacleRectsI[otherIndex][1],
                            GameTextTables.obstacleRectsI[otherIndex][2], GameTextTables.obstacleRectsI[otherIndex][3]);
                }
            }

            animTick++;

            // The effect fires once, on tick 10, and only outside hard mode.
            if (hardMode == false && animTick == 10) {
                spawnEffect(10);
            }

            // From tick 26 the image slides down 2 pixels per tick from above the screen. It ends
            // at 120 minus its height on tick 60.
            if (animTick > 25) {
                graphics.drawImage(imgHeroRun, 45,
                        -imgHeroRun.getHeight() + animTick * 2, 0);
            }

            // Finished animation
            if (animTick == 60) {
                // At tick 60 the run's hit count and message are cleared, the score is added to
                // coins2, and state becomes 19.
                animating = false;
                hitCount = 0;
                message = null;
                coins2 += computeScore();
                state = 19;
            }
            System.out.println("Conut=" + animTick);
        }

        // This check sits outside the animating block, so the flash keeps drawing whenever
        // flashActive is set and animTick stays above 25.
        if (flashActive && animTick > 25) {
            graphics.drawImage(flashImage, 48,
                    -flashImage.getHeight() + animTick * 2, 0);
        }
    }

    private void drawMenu(Graphics graphics) {

        graphics.drawImage(backdropImage, 0, 0, 0);

        // title
        drawClipped(graphics, imgSpike,
                120 - imgSpike.getWidth() / 2, 8,
                GameTextTables.obstacleRectsO[0][0], GameTextTables.obstacleRectsO[0][1],
                GameTextTables.obstacleRectsO[0][2], GameTextTables.obstacleRectsO[0][3]);

        // cursor indexes both trackRectsA and trackRectsB, so both tables need an entry for every
        // cursor value.
        drawClipped(graphics, imgBush,
                87, 211,
                GameTextTables.trackRectsA[cursor][0], GameTextTables.trackRectsA[cursor][1],
                GameTextTables.trackRectsA[cursor][2], GameTextTables.trackRectsA[cursor][3]);
        // Only cursor 3 adds the extra icon, chosen by hudCount.
        if (cursor == 3) {
            drawClipped(graphics, extraImage,
                    132, 211,
                    GameTextTables.obstacleRectsC[hudCount][0], GameTextTables.obstacleRectsC[hudCount][1],
                    GameTextTables.obstacleRectsC[hudCount][2], GameTextTables.obstacleRectsC[hudCount][3]);
        }

        drawClipped(graphics, imgRoof,
                101, 118,
                GameTextTables.trackRectsB[cursor][0], GameTextTables.trackRectsB[cursor][1],
                GameTextTables.trackRectsB[cursor][2], GameTextTables.trackRectsB[cursor][3]);

        // bottom bar
        drawClipped(graphics, bottomBarImage,
                30, 320 - bottomBarImage.getHeight() - 15,
                GameTextTables.obstacleRectsG[2][0], GameTextTables.obstacleRectsG[2][1],
                GameTextTables.obstacleRectsG[2][2], GameTextTables.obstacleRectsG[2][3]);

        // The right-hand bar offset of a quarter image width implies the bar strip holds four
        // frames side by side.
        if (firstConfirm && !reloading) {
            drawClipped(graphics, bottomBarImage,
                    240 - bottomBarImage.getWidth() / 4 - 30, 320 - bottomBarImage.getHeight() - 15,
                    GameTextTables.obstacleRectsG[1][0], GameTextTables.obstacleRectsG[1][1],
                    GameTextTables.obstacleRectsG[1][2], GameTextTables.obstacleRectsG[1][3]);
            drawSlidingPanel(graphics, 13, false);
        }
        if (reloading && firstConfirm) {
            drawClipped(graphics, bottomBarImage,
                    240 - bottomBarImage.getWidth() / 4 - 30, 320 - bottomBarImage.getHeight() - 15,
                    GameTextTables.obstacleRectsG[1][0], GameTextTables.obstacleRectsG[1][1],
                    GameTextTables.obstacleRectsG[1][2], GameTextTables.obstacleRectsG[1][3]);
            drawSlidingPanel(graphics, 14, false);
        }
        // Panel 13 is drawn with true only when neither flag is set. With reloading set and
        // firstConfirm clear, no panel is drawn.
        if (reloading == false && firstConfirm == false) {
            drawSlidingPanel(graphics, 13, true);
        }
    }

    private void drawSelectedUnit(Graphics graphics) {
        // A looping unit is not drawn here.
        if (players[currentIndex].looping == false) {
            players[currentIndex].drawFrames(graphics,
                    hudImages,
                    players[currentIndex].spriteId,
                    players[currentIndex].layer,
                    false);
        }
    }

    private void drawSprites(Graphics graphics) {
        if (bullets3.size() == 0) {
            return;
        }
        // The size is read on every pass, so the loop follows the Vector's current length.
        for (int i = 0; i < bullets3.size(); i++) {
            SpriteAnimator e; // sprite object
            e = ((SpriteAnimator) bullets3.elementAt(i));
            // totalTime picks the image set. 8 uses the small logo when clipY is 1 and pair B
            // otherwise. 5 uses pair A. Any other value is not drawn.
            if (e.totalTime == 8) {
                if (e.clipY == 1) {
                    e.drawFrame(graphics,
                            imgLogoSmall,
                            e.spriteId,
                            e.layer,
                            false);
                } else {
                    e.drawFrames(graphics,
                            imgPairB,
                            e.spriteId,
                            e.layer,
                            false);
                }
            }
            if (e.totalTime == 5) {
                e.drawFrames(graphics,
                        imgPairA,
                        e.spriteId,
                        e.layer,
                        false);
            }
        }
    }

    private void drawSpriteList(Graphics graphics) {
        if (bullets3.size() == 0) {
            return;
        }
        for (int i = 0; i < bullets3.size(); i++) {
            SpriteAnimator e; // sprite object
            drawSprite(graphics,
                    (e = ((SpriteAnimator) bullets3.elementAt(i))));
        }
    }

    private void drawFade(Graphics graphics) {
        // black screen with a centred image
        graphics.setClip(0, 0, 240, 320);
        // The clip is reset first so the fill covers the whole screen, whatever clip an earlier
        // draw left.
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, 240, 320);
        // Anchor 3 is HCENTER|VCENTER, which centres the image on the 240x320 screen.
        graphics.drawImage(imgTree, 120, 160, 3);

        drawBottomBar(graphics, 0, 2);
        drawBottomBar(graphics, 1, 3);
    }

    private void drawPopup(Graphics graphics) {
        graphics.drawImage(frameImage2, 45, 90, 0);

        // The two cursors below sit at x 80 and 160 on row 132 + 17*menuOffset. Offset 2 gives y
        // 166.
        drawClipped(graphics, iconImage,
                135, 152,
                GameTextTables.obstacleRectsB[hudCount][0], GameTextTables.obstacleRectsB[hudCount][1],
                GameTextTables.obstacleRectsB[hudCount][2], GameTextTables.obstacleRectsB[hudCount][3]);

        // menu cursor, left side
        cursor2.drawFrame(graphics,
                cursorImage2,
                80,
                132 + 17 * menuOffset,
                false);

        // menu cursor, right side
        cursor2.drawFrame(graphics,
                cursorImage2,
                160,
                132 + 17 * menuOffset,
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
                    GameTextTables.obstacleRectsH[index][0], GameTextTables.obstacleRectsH[index][1],
                    GameTextTables.obstacleRectsH[index][2], GameTextTables.obstacleRectsH[index][3]);
        } else if (side == 1) {
            drawClipped(graphics, groundImage,
                    240 - bottomBarImage.getWidth() / 4 - groundImage.getWidth() / 4, 320 - bottomBarImage.getHeight(),
                    GameTextTables.obstacleRectsH[index][0], GameTextTables.obstacleRectsH[index][1],
                    GameTextTables.obstacleRectsH[index][2], GameTextTables.obstacleRectsH[index][3]);
        } else if (side == 2) {
            // 120 minus half a frame width centres the banner on the screen.
            drawClipped(graphics, groundImage,
                    120 - groundImage.getWidth() / 4 / 2, 320 - bottomBarImage.getHeight(),
                    GameTextTables.obstacleRectsH[index][0], GameTextTables.obstacleRectsH[index][1],
                    GameTextTables.obstacleRectsH[index][2], GameTextTables.obstacleRectsH[index][3]);
        }
    }

    private void updateBackground() {
        // The backdrop only scrolls once coins exceed 10.
        if (coins > 10) {
            if (world.scrollDelta > 0) {
                // Horizontal drift is half the scroll delta and vertical a quarter, so the
                // backdrop moves slower than the track. Integer division drops small deltas: 1
                // moves nothing, and 3 moves 1 and 0.
                backX -= world.scrollDelta / 2;
                backOffsetY -= world.scrollDelta / 4;
            } else if (world.scrollDelta < 0) {
                backX += -world.scrollDelta / 2;
                backOffsetY += -world.scrollDelta / 4;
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
    private static int clampLeft(int highestObstacleAhead, int startObstacle) {
        int computed = 0, clamped = 0;
        if (choice5) {
            // The result is the table value plus startObstacle minus half of repeat, with the
            // layout offset added first when choice5 is set. For example, 40 + 10 - 30/2 = 35. Any
            // result of 5 or less becomes 5.
            if (GameTextTables.objectVariations[highestObstacleAhead] + startObstacle
                    - ((players[currentIndex].repeat
                            + layoutOffset(2, hardMode2)) / 2) > 5) {
                computed = GameTextTables.objectVariations[highestObstacleAhead] + startObstacle
                        - ((players[currentIndex].repeat
                                + layoutOffset(2, hardMode2)) / 2);
            } else {
                computed = 5;
            }
        } else {
            if (GameTextTables.objectVariations[highestObstacleAhead] + startObstacle
                    - (players[currentIndex].repeat / 2) > 5) {
                computed = GameTextTables.objectVariations[highestObstacleAhead] + startObstacle
                        - (players[currentIndex].repeat / 2);
            } else {
                computed = 5;
            }
        }

        clamped = computed;

        // With checking on, state becomes 22 when answers holds the string "10". Every element
        // must be a String and answers must be non-null here. The returned value is the same
        // either way.
        if (checkEnabled) {
            altSprintNumber = 10;
            for (int i = 0; i < Game.answers.size(); i++) {
                String answer;
                answer = ((String) answers.elementAt(i));
                if (answer.equals(String.valueOf(altSprintNumber))) {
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
    private static int clampRight(int highestObstacleAhead, int startObstacle) {
        int computed = 0, clamped = 0;
        if (choice3) {
            // The result is the table value plus half of sequenceCount, with the layout offset
            // added first when choice3 is set, minus startObstacle. For example, 20 + 24/2 - 8 =
            // 24. Any result of 5 or less becomes 5.
            if (GameTextTables.rightOffsets[highestObstacleAhead] + ((players[currentIndex].sequenceCount
                    + layoutOffset(0, hardMode2)) / 2) - startObstacle > 5) {
                computed = GameTextTables.rightOffsets[highestObstacleAhead] + ((players[currentIndex].sequenceCount
                        + layoutOffset(0, hardMode2)) / 2) - startObstacle;
            } else {
                computed = 5;
            }
        } else {
            if (GameTextTables.rightOffsets[highestObstacleAhead] + (players[currentIndex].sequenceCount / 2) - startObstacle > 5) {
                computed = GameTextTables.rightOffsets[highestObstacleAhead] + (players[currentIndex].sequenceCount / 2) - startObstacle;
            } else {
                computed = 5;
            }
        }

        clamped = computed;

        // Same check as clampLeft, but it looks for "6" in answers.
        if (Game.checkEnabled) {
            altSprintNumber = 6;
            for (int i = 0; i < Game.answers.size(); i++) {
                String answer;
                answer = ((String) answers.elementAt(i));
                if (answer.equals(String.valueOf(altSprintNumber))) {
                    state = 22;
                }
            }
            return clamped;
        }
        return clamped;
    }

    private static int layoutOffset(int type, boolean useSecondRow) {
        if (useSecondRow) {
            // Row 1 of layoutTable is used when useSecondRow is set, otherwise row 0. type selects
            // the column.
            return layoutTable[1][type];
        }
        return layoutTable[0][type];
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
                parts = wrapText(lines[i], font, 225, '^');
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

        String[] arr;
        arr = new String[(int) wrapped.size()];

        wrapped.copyInto(arr);

        return arr;
    }

}
