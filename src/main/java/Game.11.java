import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that runs the game loop. Most of its state is static and shared with the
 * other game classes through the public fields.
 */
public final class Game extends FullCanvas implements Runnable, GameTextTables {
    private static final byte GS_MENU = 9;
    private static final byte GS_RACING = 10;
    private static final byte GS_VICTORY = 23;

    public static boolean enabled = false;
    public static int forward_speed;
    public static boolean needDraw;
    public static boolean keyHandled;
    public static int timerPhase;
    public static boolean chargingEnabled;
    public static boolean needFlip;
    public static byte lives = 4;
    public static byte timeMinutes;
    public static byte timeSeconds;
    public static byte raceMinutes;
    public static byte raceSeconds;
    public static int frameCounter;
    public static int favouredStat;
    public static int currentPlayerId;
    public static int totalObstaclesHit;
    public static byte pickerFrame = 0;
    public static byte pickerIndex = 0;
    public static byte racePosition;
    public static Image bgImage;
    public static Image hiddenImage;
    public static SpriteAnimator[] model = new SpriteAnimator[4];
    public static Vector enemies;
    public static Vector engineEffects;
    public static byte state;
    private static byte nextState;
    private static boolean showRightArrow;
    public static int money;
    public static boolean hardMode;
    public int countdownTimer;
    private byte animState;
    private boolean showLeftArrow;
    private int screenX = 40;
    private int parallaxX;
    private int currentUpgrade;
    private boolean canAfford = true;
    private boolean upgradeIdle = true;
    private boolean statMaxed;
    private int slideMenuY;
    private int startDelay;
    private byte turboState;
    private byte specialState;
    private byte shieldState;
    private byte turboCharge;
    private byte specialCharge;
    private byte shieldCharge;
    private Image[] tileImages = new Image[3];
    private Image[] panelIcons = new Image[GameTextTables.PANEL_ICONS.length];
    private Image lowLivesImage;
    private Image panelImage;
    private Image digitsImage;
    private Image heartsImage;
    private Image hudImage;
    private Image hpBarImage;
    private Image arrowsImage;
    private Image pickerImage;
    private Image livesImage;
    private Image[] raceHudImages = new Image[GameTextTables.RACE_HUD_IMAGES.length];
    private Image[] hpWarningImages = new Image[GameTextTables.HP_WARNING_IMAGES.length];
    private MainMidlet midlet;
    private Scene scene;
    private Camera camera;
    private byte menuPage;

    private void updateGame() {
        if (timerPhase == 0) {
            // Integer division with a cap of 5: sq 40 gives a divisor of 40, so forward_speed 120
            // yields 3 + 1 = 4. Any active power forces the maximum of 5 instead.
            model[currentPlayerId].p_backup = forward_speed / ((160 + model[currentPlayerId].sq) / 5) + 1;
            if (model[currentPlayerId].p_backup > 5) {
                model[currentPlayerId].p_backup = 5;
            }
        } else {
            model[currentPlayerId].p_backup = 5;
        }
        // Randomly charge one of the three power meters
        if (chargingEnabled && frameCounter % chargeInterval(2, hardMode) == 0) {
            int j;
            if ((j = m_random(1, 3)) == 1) {
                turboCharge += 4 + model[currentPlayerId].corrDraw / 20;
                totalObstaclesHit++;
                if (turboCharge >= 32) {
                    turboCharge = 32;
                    if (turboState == 0) {
                        turboState = 1;
                    }
                }
            } else if (j == 2) {
                shieldCharge += 4 + model[currentPlayerId].corrDraw / 20;
                totalObstaclesHit++;
                if (shieldCharge >= 32) {
                    shieldCharge = 32;
                    if (shieldState == 0) {
                        shieldState = 1;
                    }
                }
            } else if (j == 3) {
                specialCharge += 4 + model[currentPlayerId].corrDraw / 20;
                totalObstaclesHit++;
                if (specialCharge >= 32) {
                    specialCharge = 32;
                    if (specialState == 0) {
                        specialState = 1;
                    }
                }
            }
        }

        // Count how many powers are currently active
        if (turboState == 2 && specialState != 2 && shieldState != 2 || turboState != 2 && specialState == 2 && shieldState != 2 || turboState != 2 && specialState != 2 && shieldState == 2) {
            timerPhase = 1;
        }
        // Once two powers are active this test also holds for three, so the three-power check
        // below must stay after it to overwrite the 2 with 3. The net effect is that timerPhase
        // equals the number of powers in state 2.
        if (turboState == 2 && specialState == 2 || turboState == 2 && shieldState == 2 || specialState == 2 && shieldState == 2) {
            timerPhase = 2;
        }
        if (turboState == 2 && specialState == 2 && shieldState == 2) {
            timerPhase = 3;
        }
        if (turboState != 2 && specialState != 2 && shieldState != 2) {
            timerPhase = 0;
        }

        // Active powers drain their meters
        if (turboState == 2 && frameCounter % (5 + (model[currentPlayerId].color + 10) / 30 - 1) == 0) {
            turboCharge--;
            if (turboCharge <= 0) {
                turboState = 0;
                countdownTimer = 0;
                timerPhase--;
            }
        }
        if (specialState == 2 && frameCounter % (5 + (model[currentPlayerId].color + 10) / 30 - 1) == 0) {
            specialCharge--;
            if (specialCharge <= 0) {
                specialState = 0;
                countdownTimer = 0;
                timerPhase--;
            }
        }
        if (shieldState == 2 && frameCounter % (5 + (model[currentPlayerId].color + 10) / 30 - 1) == 0) {
            shieldCharge--;
            if (shieldCharge <= 0) {
                shieldState = 0;
                countdownTimer = 0;
                timerPhase--;
            }
        }

        switch (animState) {
            case 0:
                // Running sequences 1 to 4 follow the number of active powers, and sequence 0 is
                // used while standing still.
                if (forward_speed == 0 && model[currentPlayerId].getSequence() != 0) {
                    model[currentPlayerId].setSequence(0);
                }
                if (forward_speed > 0 && !model[currentPlayerId].mirrored && !model[currentPlayerId].rotated) {
                    if (timerPhase == 1 && model[currentPlayerId].getSequence() != 2) {
                        model[currentPlayerId].setSequence(2);
                    }
                    if (timerPhase == 2 && model[currentPlayerId].getSequence() != 3) {
                        model[currentPlayerId].setSequence(3);
                    }
                    if (timerPhase == 3 && model[currentPlayerId].getSequence() != 4) {
                        model[currentPlayerId].setSequence(4);
                    }
                    if (timerPhase == 0 && model[currentPlayerId].getSequence() != 1) {
                        model[currentPlayerId].setSequence(1);
                    }
                }
                if (scene.stick > 0) {
                    if (!model[currentPlayerId].mirrored && forward_speed != 0) {
                        // The turn step grows with the square of speed. At forward_speed 150 it is
                        // 1 + stick / 4. A positive stick lowers spriteId unless the model is
                        // mirrored, and a negative stick raises it unless it is rotated.
                        model[currentPlayerId].spriteId -= forward_speed * forward_speed / 22500 + scene.stick / 4;
                    } else if (forward_speed == 0) {
                        model[currentPlayerId].setSequence(0);
                        countdownTimer = 0;
                    }
                }
                if (scene.stick < 0) {
                    if (!model[currentPlayerId].rotated && forward_speed != 0) {
                        model[currentPlayerId].spriteId += forward_speed * forward_speed / 22500 + -scene.stick / 4;
                        break;
                    }
                    if (forward_speed == 0) {
                        model[currentPlayerId].setSequence(0);
                        countdownTimer = 0;
                    }
                }
                break;
            case 1:
                // countdownTimer counts frames since the key press, because keyReleased resets it.
                // Sequences switch at frame 3 and again at 15. A mirrored model falls into
                // sequence 22 at frame 7 instead.
                countdownTimer++;
                if (model[currentPlayerId].mirrored) {
                    if (countdownTimer == 7) {
                        model[currentPlayerId].setSequence(22);
                    }
                } else if (timerPhase > 0) {
                    if (countdownTimer == 3) {
                        if (timerPhase == 1) {
                            model[currentPlayerId].setSequence(7);
                        }
                        if (timerPhase == 2) {
                            model[currentPlayerId].setSequence(8);
                        }
                        if (timerPhase == 3) {
                            model[currentPlayerId].setSequence(9);
                        }
                    }
                    if (countdownTimer == 15) {
                        if (timerPhase == 1) {
                            model[currentPlayerId].setSequence(10);
                        }
                        if (timerPhase == 2) {
                            model[currentPlayerId].setSequence(11);
                        }
                        if (timerPhase == 3) {
                            model[currentPlayerId].setSequence(12);
                        }
                    }
                } else {
                    if (countdownTimer == 3) {
                        model[currentPlayerId].setSequence(5);
                    }
                    if (countdownTimer == 15) {
                        model[currentPlayerId].setSequence(6);
                    }
                }
                updateSpeedDown();
                if (countdownTimer > 25 && forward_speed >= 120) {
                    scene.slidecounter -= 320;
                }
                break;
            case 2:
                countdownTimer++;
                if (model[currentPlayerId].rotated) {
                    if (countdownTimer == 7) {
                        model[currentPlayerId].setSequence(22);
                    }
                } else if (timerPhase > 0) {
                    if (countdownTimer == 3) {
                        if (timerPhase == 1) {
                            model[currentPlayerId].setSequence(15);
                        }
                        if (timerPhase == 2) {
                            model[currentPlayerId].setSequence(16);
                        }
                        if (timerPhase == 3) {
                            model[currentPlayerId].setSequence(17);
                        }
                    }
                    if (countdownTimer == 15) {
                        if (timerPhase == 1) {
                            model[currentPlayerId].setSequence(18);
                        }
                        if (timerPhase == 2) {
                            model[currentPlayerId].setSequence(19);
                        }
                        if (timerPhase == 3) {
                            model[currentPlayerId].setSequence(20);
                        }
                    }
                } else {
                    if (countdownTimer == 3) {
                        model[currentPlayerId].setSequence(13);
                    }
                    if (countdownTimer == 15) {
                        model[currentPlayerId].setSequence(14);
                    }
                }
                updateSpeedUp();
                break;
            default:
                break;
        }
        // This applies in every animState, not only in the sliding states, whenever countdownTimer
        // has passed 25 and forward_speed is at least 120.
        if (countdownTimer > 25 && forward_speed >= 120) {
            scene.slidecounter -= 320;
        }

        if (keyHandled) {
            scene.slidecounter -= 320;
        }

        // Sequences 22 and 21 suppress drawing and drain slidecounter by 1280 and 640 per frame
        // respectively. They fall back to idle only once forward_speed reaches 0.
        if (model[currentPlayerId].getSequence() == 22) {
            needDraw = false;
            scene.slidecounter -= 1280;
            if (forward_speed == 0) {
                model[currentPlayerId].setSequence(0);
            }
        }

        if (model[currentPlayerId].getSequence() == 21) {
            needDraw = false;
            scene.slidecounter -= 640;
            if (forward_speed == 0) {
                model[currentPlayerId].setSequence(0);
            }
        }
    }

    private void drawStage(Graphics graphics) {
        // Heart frame 0 is drawn for a remaining life and frame 2 for a lost one. lives 1 switches
        // to lowLivesImage, and any value outside 1..4 draws nothing.
        if (lives == 4) {
            graphics.drawImage(livesImage, 80, 150, 0);
            drawClipped(graphics, heartsImage, 100, 212, GameTextTables.HEART_FRAMES[0][0], GameTextTables.HEART_FRAMES[0][1], GameTextTables.HEART_FRAMES[0][2], GameTextTables.HEART_FRAMES[0][3]);
            drawClipped(graphics, heartsImage, 120, 212, GameTextTables.HEART_FRAMES[0][0], GameTextTables.HEART_FRAMES[0][1], GameTextTables.HEART_FRAMES[0][2], GameTextTables.HEART_FRAMES[0][3]);
            drawClipped(graphics, heartsImage, 140, 212, GameTextTables.HEART_FRAMES[0][0], GameTextTables.HEART_FRAMES[0][1], GameTextTables.HEART_FRAMES[0][2], GameTextTables.HEART_FRAMES[0][3]);
        } else if (lives == 3) {
            graphics.drawImage(livesImage, 80, 150, 0);
            drawClipped(graphics, heartsImage, 100, 212, GameTextTables.HEART_FRAMES[2][0], GameTextTables.HEART_FRAMES[2][1], GameTextTables.HEART_FRAMES[2][2], GameTextTables.HEART_FRAMES[2][3]);
            drawClipped(graphics, heartsImage, 120, 212, GameTextTables.HEART_FRAMES[0][0], GameTextTables.HEART_FRAMES[0][1], GameTextTables.HEART_FRAMES[0][2], GameTextTables.HEART_FRAMES[0][3]);
            drawClipped(graphics, heartsImage, 140, 212, GameTextTables.HEART_FRAMES[0][0], GameTextTables.HEART_FRAMES[0][1], GameTextTables.HEART_FRAMES[0][2], GameTextTables.HEART_FRAMES[0][3]);
        } else if (lives == 2) {
            graphics.drawImage(livesImage, 80, 150, 0);
            drawClipped(graphics, heartsImage, 100, 212, GameTextTables.HEART_FRAMES[2][0], GameTextTables.HEART_FRAMES[2][1], GameTextTables.HEART_FRAMES[2][2], GameTextTables.HEART_FRAMES[2][3]);
            drawClipped(graphics, heartsImage, 120, 212, GameTextTables.HEART_FRAMES[2][0], GameTextTables.HEART_FRAMES[2][1], GameTextTables.HEART_FRAMES[2][2], GameTextTables.HEART_FRAMES[2][3]);
            drawClipped(graphics, heartsImage, 140, 212, GameTextTables.HEART_FRAMES[0][0], GameTextTables.HEART_FRAMES[0][1], GameTextTables.HEART_FRAMES[0][2], GameTextTables.HEART_FRAMES[0][3]);
        }
        if (lives == 1) {
            graphics.drawImage(lowLivesImage, 80, 150, 0);
            drawClipped(graphics, heartsImage, 100, 212, GameTextTables.HEART_FRAMES[2][0], GameTextTables.HEART_FRAMES[2][1], GameTextTables.HEART_FRAMES[2][2], GameTextTables.HEART_FRAMES[2][3]);
            drawClipped(graphics, heartsImage, 120, 212, GameTextTables.HEART_FRAMES[2][0], GameTextTables.HEART_FRAMES[2][1], GameTextTables.HEART_FRAMES[2][2], GameTextTables.HEART_FRAMES[2][3]);
            drawClipped(graphics, heartsImage, 140, 212, GameTextTables.HEART_FRAMES[2][0], GameTextTables.HEART_FRAMES[2][1], GameTextTables.HEART_FRAMES[2][2], GameTextTables.HEART_FRAMES[2][3]);
        }
    }

    // Buys one level of the selected stat; the favoured stat costs 150 per step, others 200.
    // The first call only arms the purchase, the next one performs it.
    private void tryUpgrade() {
        if (currentUpgrade == favouredStat) {
            if (currentUpgrade == 0) {
                if (money >= ((model[currentPlayerId].sq - model[currentPlayerId].sqBase) / 10 + 1) * 150) {
                    if (!upgradeIdle && model[currentPlayerId].sq < model[currentPlayerId].sqMax) {
                        // The second call while armed performs the purchase and disarms again.
                        money -= ((model[currentPlayerId].sq - model[currentPlayerId].sqBase) / 10 + 1) * 150;
                        applyUpgrade();
                        upgradeIdle = true;
                        return;
                    }
                    if (model[currentPlayerId].sq == model[currentPlayerId].sqMax) {
                        statMaxed = true;
                    }
                    // The first call only arms the purchase; nothing is charged yet.
                    upgradeIdle = false;
                    return;
                }
                canAfford = false;
                return;
            }
            if (currentUpgrade == 1) {
                if (money >= ((model[currentPlayerId].corrDraw - model[currentPlayerId].corrDrawBase) / 10 + 1) * 150) {
                    if (!upgradeIdle && model[currentPlayerId].corrDraw < model[currentPlayerId].corrDrawMax) {
                        money -= ((model[currentPlayerId].corrDraw - model[currentPlayerId].corrDrawBase) / 10 + 1) * 150;
                        applyUpgrade();
                        upgradeIdle = true;
                        return;
                    }
                    if (model[currentPlayerId].corrDraw == model[currentPlayerId].corrDrawMax) {
                        statMaxed = true;
                    }
                    upgradeIdle = false;
                    return;
                }
                canAfford = false;
                return;
            }
            if (currentUpgrade == 2) {
                if (money >= ((model[currentPlayerId].strength - model[currentPlayerId].strengthBase) / 10 + 1) * 150) {
                    if (!upgradeIdle && model[currentPlayerId].strength < model[currentPlayerId].strengthMax) {
                        money -= ((model[currentPlayerId].strength - model[currentPlayerId].strengthBase) / 10 + 1) * 150;
                        applyUpgrade();
                        upgradeIdle = true;
                        return;
                    }
                    if (model[currentPlayerId].strength == model[currentPlayerId].strengthMax) {
                        statMaxed = true;
                    }
                    upgradeIdle = false;
                    return;
                }
                canAfford = false;
                return;
            }
            if (currentUpgrade == 3) {
                if (money >= ((model[currentPlayerId].color - model[currentPlayerId].colorBase) / 10 + 1) * 150) {
                    if (!upgradeIdle && model[currentPlayerId].color < model[currentPlayerId].colorMax) {
                        money -= ((model[currentPlayerId].color - model[currentPlayerId].colorBase) / 10 + 1) * 150;
                        applyUpgrade();
                        upgradeIdle = true;
                        return;
                    }
                    if (model[currentPlayerId].color == model[currentPlayerId].colorMax) {
                        statMaxed = true;
                    }
                    upgradeIdle = false;
                    return;
                }
                canAfford = false;
                return;
            }
        } else {
            if (currentUpgrade == 0) {
                if (money >= ((model[currentPlayerId].sq - model[currentPlayerId].sqBase) / 10 + 1) * 200) {
                    if (!upgradeIdle && model[currentPlayerId].sq < model[currentPlayerId].sqMax) {
                        money -= ((model[currentPlayerId].sq - model[currentPlayerId].sqBase) / 10 + 1) * 200;
                        applyUpgrade();
                        upgradeIdle = true;
                        return;
                    }
                    if (model[currentPlayerId].sq == model[currentPlayerId].sqMax) {
                        statMaxed = true;
                    }
                    upgradeIdle = false;
                    return;
                }
                canAfford = false;
                return;
            }
            if (currentUpgrade == 1) {
                if (money >= ((model[currentPlayerId].corrDraw - model[currentPlayerId].corrDrawBase) / 10 + 1) * 200) {
                    if (!upgradeIdle && model[currentPlayerId].corrDraw < model[currentPlayerId].corrDrawMax) {
                        money -= ((model[currentPlayerId].corrDraw - model[currentPlayerId].corrDrawBase) / 10 + 1) * 200;
                        applyUpgrade();
                        upgradeIdle = true;
                        return;
                    }
                    if (model[currentPlayerId].corrDraw == model[currentPlayerId].corrDrawMax) {
                        statMaxed = true;
                    }
                    upgradeIdle = false;
                    return;
                }
                canAfford = false;
                return;
            }
            if (currentUpgrade == 2) {
                if (money >= ((model[currentPlayerId].strength - model[currentPlayerId].strengthBase) / 10 + 1) * 200) {
                    if (!upgradeIdle && model[currentPlayerId].strength < model[currentPlayerId].strengthMax) {
                        money -= ((model[currentPlayerId].strength - model[currentPlayerId].strengthBase) / 10 + 1) * 200;
                        applyUpgrade();
                        upgradeIdle = true;
                        return;
                    }
                    if (model[currentPlayerId].strength == model[currentPlayerId].strengthMax) {
                        statMaxed = true;
                    }
                    upgradeIdle = false;
                    return;
                }
                canAfford = false;
                return;
            }
            if (currentUpgrade == 3) {
                if (money >= ((model[currentPlayerId].color - model[currentPlayerId].colorBase) / 10 + 1) * 200) {
                    if (!upgradeIdle && model[currentPlayerId].color < model[currentPlayerId].colorMax) {
                        money -= ((model[currentPlayerId].color - model[currentPlayerId].colorBase) / 10 + 1) * 200;
                        applyUpgrade();
                        upgradeIdle = true;
                        return;
                    }
                    if (model[currentPlayerId].color == model[currentPlayerId].colorMax) {
                        statMaxed = true;
                    }
                    upgradeIdle = false;
                    return;
                }
                canAfford = false;
            }
        }
    }

    // Slides the panel in (or out when hide is set) and draws its icon and arrows once settled
    private void drawPanel(Graphics graphics, int icon, boolean hide) {
        // The panel is centred on the 240-pixel width and slides 8 pixels per call. Because
        // slideMenuY can overshoot a height that is not a multiple of 8, the settle test below
        // uses >=.
        graphics.drawImage(panelImage, (240 - panelImage.getWidth()) / 2, slideMenuY - panelImage.getHeight(), 0);
        if (!hide) {
            if (slideMenuY < panelImage.getHeight()) {
                slideMenuY += 8;
            }
        } else if (slideMenuY > 0) {
            slideMenuY -= 8;
            startDelay = 0;
        }
        if (slideMenuY - panelImage.getHeight() >= 0) {
            // The icon and arrows appear only after more than 5 settled frames. Hiding resets the
            // count, so each reopening waits again.
            startDelay++;
            if (startDelay > 5) {
                graphics.drawImage(panelIcons[icon], (240 - panelImage.getWidth()) / 2 + 15, 125, 0);
                if (showLeftArrow) {
                    if (pickerFrame <= 1) {
                        drawClipped(graphics, pickerImage, 70, 145, GameTextTables.PICKER_FRAMES[pickerIndex - 1][0], GameTextTables.PICKER_FRAMES[pickerIndex - 1][1], GameTextTables.PICKER_FRAMES[pickerIndex - 1][2], GameTextTables.PICKER_FRAMES[pickerIndex - 1][3]);
                        // pickerFrame 0..3 maps to ARROW_FRAMES 2, 3, 0, 1, so pickerFrame must
                        // stay within 0..3.
                        drawClipped(graphics, arrowsImage, 110, 126, GameTextTables.ARROW_FRAMES[pickerFrame + 2][0], GameTextTables.ARROW_FRAMES[pickerFrame + 2][1], GameTextTables.ARROW_FRAMES[pickerFrame + 2][2], GameTextTables.ARROW_FRAMES[pickerFrame + 2][3]);
                    } else {
                        drawClipped(graphics, pickerImage, 70, 145, GameTextTables.PICKER_FRAMES[pickerIndex][0], GameTextTables.PICKER_FRAMES[pickerIndex][1], GameTextTables.PICKER_FRAMES[pickerIndex][2], GameTextTables.PICKER_FRAMES[pickerIndex][3]);
                        drawClipped(graphics, arrowsImage, 110, 126, GameTextTables.ARROW_FRAMES[pickerFrame - 2][0], GameTextTables.ARROW_FRAMES[pickerFrame - 2][1], GameTextTables.ARROW_FRAMES[pickerFrame - 2][2], GameTextTables.ARROW_FRAMES[pickerFrame - 2][3]);
                    }
                }
                if (showRightArrow) {
                    if (pickerFrame <= 1) {
                        drawClipped(graphics, pickerImage, 140, 125, GameTextTables.PICKER_FRAMES[pickerIndex][0], GameTextTables.PICKER_FRAMES[pickerIndex][1], GameTextTables.PICKER_FRAMES[pickerIndex][2], GameTextTables.PICKER_FRAMES[pickerIndex][3]);
                        drawClipped(graphics, arrowsImage, 90, 125, GameTextTables.ARROW_FRAMES[pickerFrame + 2][0], GameTextTables.ARROW_FRAMES[pickerFrame + 2][1], GameTextTables.ARROW_FRAMES[pickerFrame + 2][2], GameTextTables.ARROW_FRAMES[pickerFrame + 2][3]);
                        return;
                    }
                    drawClipped(graphics, pickerImage, 140, 125, GameTextTables.PICKER_FRAMES[pickerIndex + 1][0], GameTextTables.PICKER_FRAMES[pickerIndex + 1][1], GameTextTables.PICKER_FRAMES[pickerIndex + 1][2], GameTextTables.PICKER_FRAMES[pickerIndex + 1][3]);
                    drawClipped(graphics, arrowsImage, 90, 125, GameTextTables.ARROW_FRAMES[pickerFrame - 2][0], GameTextTables.ARROW_FRAMES[pickerFrame - 2][1], GameTextTables.ARROW_FRAMES[pickerFrame - 2][2], GameTextTables.ARROW_FRAMES[pickerFrame - 2][3]);
                }
            }
        }
    }

    private void drawHud(Graphics g) {
        // Three copies offset by one image width leave no gap while screenX stays within one width
        // of 0. hiddenImage scrolls at a third of the parallax rate.
        g.drawImage(bgImage, screenX, 196 - bgImage.getHeight(), 0);
        g.drawImage(bgImage, bgImage.getWidth() + screenX, 196 - bgImage.getHeight(), 0);
        g.drawImage(bgImage, -bgImage.getWidth() + screenX, 196 - bgImage.getHeight(), 0);
        g.drawImage(hiddenImage, bgImage.getWidth() / 4 + parallaxX / 3, 196 - hiddenImage.getHeight(), 0);

        if (scene.stick > 0) {
            g.drawImage(tileImages[0], 120 - tileImages[0].getWidth() / 2, 160 - tileImages[0].getHeight() - 40, 0);
        } else if (scene.stick < 0) {
            g.drawImage(tileImages[1], 120 - tileImages[1].getWidth() / 2, 160 - tileImages[1].getHeight() - 40, 0);
        } else {
            g.drawImage(tileImages[2], 120 - tileImages[2].getWidth() / 2, 160 - tileImages[2].getHeight() - 40, 0);
        }
        if (needFlip) {
            g.drawImage(raceHudImages[0], 0, 0, 0);
            drawNumberLarge(g, racePosition, 5, 2, 1, digitsImage, false);
            // The progress marker spans 80 pixels from x 34; halfway along the track puts it at
            // 74. trackLength must be nonzero.
            g.drawImage(raceHudImages[1], 34 + scene.distance * 80 / scene.trackLength, 6, 0);
            drawNumberLarge(g, raceMinutes, 193, 2, 1, digitsImage, false);
            // The region at x 90, 9 by 12 in digitsImage, is drawn between minutes and seconds.
            drawClipped(g, digitsImage, 203, 3, 90, 0, 9, 12);
            drawNumberLarge(g, raceSeconds, 213, 2, 2, digitsImage, false);
            return;
        }
        g.drawImage(hudImage, 0, 0, 0);
        if (model[currentPlayerId] != null) {
            // The warning flashes on alternate frames while speed is between 1 and 20.
            if (model[currentPlayerId].speed <= 20 && model[currentPlayerId].speed > 0) {
                if (frameCounter % 2 == 0) {
                    g.drawImage(hpWarningImages[0], 11, 1, 0);
                } else {
                    g.drawImage(hpWarningImages[1], 10, 0, 0);
                }
            }
            // The bar width is speed / 3, so 90 shows 30 pixels. The clip set here is still in
            // place when the method returns.
            g.setClip(13, 3, model[currentPlayerId].speed / 3, hpBarImage.getHeight());
            g.drawImage(hpBarImage, 13, 3, 0);
        }
        if (enemies.size() != 0) {
            // The right-hand bar always shows the first enemy in the vector.
            g.setClip(189, 3, ((SpriteAnimator) enemies.firstElement()).speed / 3, hpBarImage.getHeight());
            g.drawImage(hpBarImage, 189, 3, 0);
        }
        drawNumberLarge(g, timeMinutes, 100, 3, 1, digitsImage, false);
        drawClipped(g, digitsImage, 110, 3, 90, 0, 9, 12);
        drawNumberLarge(g, timeSeconds, 118, 3, 2, digitsImage, false);
    }

    /**
     * Handles at most one queued effect per call, the oldest. Kinds outside 2..7 are dropped
     * without effect.
     */
    private void processMessages() {
        if (engineEffects.size() != 0) {
            Powerup message;
            if ((message = (Powerup) engineEffects.firstElement()).kind == 2) {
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
            engineEffects.removeElement(message);
        }
    }

    public final void hideNotify() {
        // The check against state 14 keeps a second hide from overwriting nextState with 14.
        // Victory and an open subScreen are left alone.
        if (state != GS_VICTORY && state != 14 && midlet.subScreen == null) {
            camera.closePlayer(menuPage);
            nextState = state;
            state = 14;
        }
    }

    /**
     * Releasing a key returns to the idle animation and restarts the press timer used by
     * updateGame.
     */
    public final void keyReleased(int keyCode) {
        if (state == GS_RACING || state == GS_MENU) {
            countdownTimer = 0;
            animState = 0;
            keyHandled = false;
        }
    }
}
