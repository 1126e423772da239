import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game canvas. Its public static fields are game-wide state that other classes can read and change
 * directly.
 */
public final class Game extends FullCanvas implements Runnable, GameTextTables {

    public static byte state;
    private static int animTick;
    private boolean flashActive;
    public static boolean choice7;
    public static int currentIndex;
    public static int otherIndex;
    public static SpriteAnimator[] players = new SpriteAnimator[4];
    public static boolean menuOpen;
    public static String message;
    public static boolean hardMode;
    public static boolean hardMode2;
    public static int hitCount;
    public static byte continues;
    public static Vector enemies;
    /**
     * Active effects and shots. Each element's totalTime selects its behaviour in updateSprites
     * and its drawing in drawSprite.
     */
    public static Vector bullets3;

    private Image[] effectImages = new Image[numberImagePaths.length];
    private Image imgHeroDie;
    private Image coinImage;
    private RaceScene world;
    private MidiPlayer camera;
    private FrameDataLoader ally;
    /**
     * Shared by all type-2 sprites. Each reappearance spends one, and reaching 0 removes the
     * sprite then being processed.
     */
    private byte ammo2;

    private int hpMax;
    private String hitSubText;
    public static boolean hitByShot;
    /**
     * Reset to -70 whenever a hit message is set.
     */
    private int messageY = -70;
    public static boolean paused = false;


    private void tickRoundTimer() {
        if (world.distanceTravelled >= world.finishDistance) {
            // Reaching the finish ends the round only in hard mode after more than 3 continues.
            // The two branches test hardMode oppositely, so at most one advances animTick per
            // call.
            if (hardMode && continues > 3) {
                animTick++;
                if (animTick == 5) {
                    message = "\u518d\u6bd4\u4e00\u6b21\u5427 >T_T<";
                    flashActive = true;
                }
                if (animTick == 60) {
                    flashActive = false;
                    hitCount = 0;
                    message = null;
                    resetGame();
                    state = 5;
                }
            }
        }
        // Outside hard mode, the round is lost once the current player's speed is 0 or below. The
        // steps fire on exact counts: 5 shows the message and effect 10, 25 loops the player
        // animation, and 60 resets and switches to state 5. A counter already past 60 never
        // reaches the reset here.
        if (!hardMode && players[currentIndex].speed <= 0) {
            animTick++;
            if (animTick == 5) {
                message = "\u518d\u6bd4\u4e00\u6b21\u5427 >T_T<";
                flashActive = true;
                players[currentIndex].setSequence(8);
                world.frozen = false;
                spawnEffect(10);
            }
            if (animTick == 25) {
                players[currentIndex].looping = true;
            }
            if (animTick == 60) {
                flashActive = false;
                hitCount = 0;
                message = null;
                resetGame();
                state = 5;
            }
        }
    }

    // Advances every active effect and projectile by one tick; the sprite's type selects its behaviour.
    private void updateSprites() {
        // velocityY acts as each sprite's tick counter in most cases, and it is zeroed when the
        // sprite is removed.
        if (bullets3.size() != 0) {
            for (int i = 0; i < bullets3.size(); i++) {
                SpriteAnimator bullet;
                switch ((bullet = (SpriteAnimator) bullets3.elementAt(i)).totalTime) {
                    case 0:
                        if (bullet.paused) {
                            if (choice7) {
                                // Post-increment compares the old counter. With the fixed limit of
                                // 150, a sprite starting from 0 is removed on its 152nd paused
                                // tick. With choice7 set, the limit comes from layoutOffset(4,
                                // hardMode2) instead.
                                if (bullet.velocityY++ > layoutOffset(4, hardMode2)) {
                                    bullet.paused = false;
                                    bullet.accelY = 0;
                                    bullet.velocityY = 0;
                                    bullets3.removeElement(bullet);
                                }
                            } else if (bullet.velocityY++ > 150) {
                                bullet.paused = false;
                                bullet.accelY = 0;
                                bullet.velocityY = 0;
                                bullets3.removeElement(bullet);
                            }
                        }
                        break;
                    case 1:
                        if (bullet.paused) {
                            // This sprite lives only while menuOpen is true. Timing out after 150
                            // ticks clears menuOpen, and menuOpen being cleared elsewhere removes
                            // the sprite on its next paused tick.
                            if (bullet.velocityY++ > 150) {
                                menuOpen = false;
                            }
                            if (!menuOpen) {
                                bullet.paused = false;
                                bullet.accelY = 0;
                                bullet.velocityY = 0;
                                bullets3.removeElement(bullet);
                            }
                        }
                        break;
                    case 2:
                        // Each case-2 sprite runs this cycle. At counters 1 to 9 it moves along
                        // the arc while visible, and at 10 it hides. At 20 it reappears at the
                        // current player with accelY 0 and counter 0, spending one ammo2. Kinds 1
                        // and 3 also drift spriteId with and against accelY; kind 2 moves only in
                        // layer.
                        if (bullet.kind == 1) {
                            bullet.velocityY++;
                            if (bullet.velocityY == 10) {
                                bullet.paused = false;
                            }
                            if (bullet.velocityY == 20) {
                                bullet.paused = true;
                                bullet.velocityY = 0;
                                bullet.spriteId = players[currentIndex].spriteId;
                                bullet.layer = players[currentIndex].layer;
                                bullet.accelY = 0;
                                bullet.setSequence(7);
                                ammo2--;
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
                                bullet.spriteId = players[currentIndex].spriteId;
                                bullet.layer = players[currentIndex].layer;
                                bullet.accelY = 0;
                                bullet.setSequence(7);
                                ammo2--;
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
                                bullet.spriteId = players[currentIndex].spriteId;
                                bullet.layer = players[currentIndex].layer;
                                bullet.accelY = 0;
                                bullet.setSequence(7);
                                ammo2--;
                            }
                        }
                        // ammo2 is shared by every case-2 sprite, so whichever sprite is being
                        // processed when the count reaches 0 is the one removed.
                        if (ammo2 == 0) {
                            bullet.paused = false;
                            bullets3.removeElement(bullet);
                        }
                        if (bullet.kind == 1 && bullet.velocityY < 10) {
                            // Java integer division truncates toward zero, so the layer step is
                            // 1.5 times accelY rounded inward. Starting from accelY 4, the layer
                            // moves by 6, 4, 3, 1, 0, then -1, -3, -4 as accelY keeps falling.
                            bullet.layer += (bullet.accelY * 3) / 2;
                            bullet.spriteId += bullet.accelY;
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
                            bullet.layer += (bullet.accelY * 3) / 2;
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
                            bullet.layer += (bullet.accelY * 3) / 2;
                            bullet.spriteId -= bullet.accelY;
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
                                // Only a visible (paused) shot can hit. Clearing paused after a
                                // hit stops later enemies in this loop from being hit by the same
                                // shot during this arc.
                                if (absDiff(bullet.spriteId, enemy.spriteId + enemy.hitY) < 10 && absDiff(bullet.layer, enemy.layer) <= 30 && bullet.paused) {
                                    hitCount = 0;
                                    messageY = -70;
                                    message = "\u6253\u4e2d\u4e86(^O^)";
                                    hitSubText = "\u75bc((+_+))";
                                    hpMax = enemy.totalTime;
                                    // Each shot type passes its own first argument to clampRight:
                                    // type 4 uses 0, type 3 uses 1, type 2 uses 2, and type 5 uses
                                    // 3 or 4. The same call also fills clipX.
                                    enemy.speed -= clampRight(2, enemy.repeat);
                                    enemy.clipX = clampRight(2, enemy.repeat);
                                    SpriteAnimator hitEffect;
                                    (hitEffect = new SpriteAnimator(ally)).setSequence(11);
                                    hitEffect.totalTime = 7;
                                    hitEffect.paused = true;
                                    hitEffect.spriteId = enemy.spriteId + enemy.hitY;
                                    // elapsed 1 puts the marker at the enemy's layer minus 5; any
                                    // other value puts it at plus 15.
                                    if (enemy.elapsed == 1) {
                                        hitEffect.layer = enemy.layer - 5;
                                    } else {
                                        hitEffect.layer = enemy.layer + 15;
                                    }
                                    bullets3.addElement(hitEffect);
                                    if (enemy.elapsed == 2) {
                                        enemy.setSequence(6);
                                    }
                                    bullet.paused = false;
                                } else {
                                    hitCount = 0;
                                    message = "\u771f\u53ef\u60dc\uff0c\u518d\u6765\u4e00\u6b21>^_^<";
                                }
                            }
                            break;
                        }
                        break;
                    case 3:
                        // accelY drops by one before it is added, so the layer step shrinks by one
                        // each tick; accelY 3 gives steps of 2, 1, 0, -1.
                        if (bullet.getSequence() == 4) {
                            bullet.accelY--;
                            bullet.layer += bullet.accelY;
                        }
                        // A layer of exactly 206 meets neither this test nor the < 206 test below.
                        // The shot then stays in sequence 4 and keeps moving for another tick.
                        if (bullet.layer > 206 && bullet.getSequence() == 4) {
                            if (enemies.size() != 0) {
                                for (int j = 0; j < enemies.size(); j++) {
                                    SpriteAnimator enemy = (SpriteAnimator) enemies.elementAt(j);
                                    if (absDiff(bullet.spriteId, enemy.spriteId + enemy.hitY) < 10 && absDiff(bullet.layer, enemy.layer) <= 25) {
                                        bullet.setSequence(6);
                                        hitCount = 0;
                                        messageY = -70;
                                        message = "\u6253\u4e2d\u4e86(^O^)";
                                        hitSubText = "\u75bc((+_+))";
                                        hpMax = enemy.totalTime;
                                        enemy.speed -= clampRight(1, enemy.repeat);
                                        enemy.clipX = clampRight(1, enemy.repeat);
                                        if (enemy.elapsed == 2) {
                                            enemy.setSequence(6);
                                        }
                                    } else {
                                        hitCount = 0;
                                        message = "\u771f\u53ef\u60dc\uff0c\u518d\u6765\u4e00\u6b21>^_^<";
                                    }
                                }
                            } else if (enemies.size() == 0) {
                                bullet.setSequence(5);
                            }
                        }
                        if (bullet.layer < 206 && bullet.getSequence() == 4) {
                            bullet.setSequence(5);
                        }
                        // Sequence 5 (miss) lingers until the old counter exceeds 5, that is 7
                        // ticks. Sequence 6 (hit) lingers until it exceeds 15.
                        if (bullet.getSequence() == 5 && bullet.paused) {
                            if (bullet.velocityY++ > 5) {
                                bullet.paused = false;
                                bullet.accelY = 0;
                                bullet.velocityY = 0;
                                bullets3.removeElement(bullet);
                            }
                        }
                        if (bullet.getSequence() != 6 || !bullet.paused) {
                            break;
                        } else if (bullet.velocityY++ > 15) {
                            bullet.paused = false;
                            bullet.accelY = 0;
                            bullet.velocityY = 0;
                            bullets3.removeElement(bullet);
                            break;
                        }
                        break;
                    case 4:
                        if (enemies.size() != 0) {
                            for (int j = 0; j < enemies.size(); j++) {
                                SpriteAnimator enemy = (SpriteAnimator) enemies.elementAt(j);
                                // Damage counts only while animation frame 35 is showing, not over
                                // the effect's whole run.
                                if (absDiff(bullet.spriteId, enemy.spriteId + enemy.hitY) < 15 && absDiff(bullet.layer, enemy.layer) <= 10 && bullet.getFrame() == 35) {
                                    hitCount = 0;
                                    messageY = -70;
                                    message = "\u6253\u4e2d\u4e86(^O^)";
                                    hitSubText = "\u75bc((+_+))";
                                    hpMax = enemy.totalTime;
                                    enemy.speed -= clampRight(0, enemy.repeat);
                                    enemy.clipX = clampRight(0, enemy.repeat);
                                    if (enemy.elapsed == 2) {
                                        enemy.setSequence(6);
                                    }
                                } else {
                                    hitCount = 0;
                                    message = "\u771f\u53ef\u60dc\uff0c\u518d\u6765\u4e00\u6b21>^_^<";
                                }
                            }
                        }
                        // Counter schedule: 5 starts sequence 14, 15 starts sequence 15, 40 starts
                        // sequence 16, and removal comes once the counter passes 60. During
                        // sequences 14 and 15 the effect sits on the first enemy, or at layer 90,
                        // spriteId 88 when there is none.
                        bullet.velocityY++;
                        if (bullet.velocityY == 5) {
                            bullet.setSequence(14);
                        }
                        if (bullet.velocityY == 15) {
                            bullet.setSequence(15);
                        }
                        if (bullet.getSequence() == 15 || bullet.getSequence() == 14) {
                            if (enemies.size() != 0) {
                                bullet.layer = ((SpriteAnimator) enemies.firstElement()).layer;
                                bullet.spriteId = ((SpriteAnimator) enemies.firstElement()).spriteId + ((SpriteAnimator) enemies.firstElement()).hitY;
                            } else if (enemies.size() == 0) {
                                bullet.layer = 90;
                                bullet.spriteId = 88;
                            }
                        }
                        if (bullet.velocityY == 40) {
                            bullet.setSequence(16);
                        }
                        if (bullet.velocityY <= 60) {
                            break;
                        } else {
                            if (enemies.size() != 0) {
                                bullet.layer = ((SpriteAnimator) enemies.firstElement()).layer;
                                bullet.spriteId = ((SpriteAnimator) enemies.firstElement()).spriteId + ((SpriteAnimator) enemies.firstElement()).hitY;
                            } else if (enemies.size() == 0) {
                                bullet.layer = 90;
                                bullet.spriteId = 88;
                            }
                            bullet.accelY = 0;
                            bullet.velocityY = 0;
                            bullet.paused = false;
                            bullets3.removeElement(bullet);
                            break;
                        }
                    case 5:
                        bullet.velocityY++;
                        if (bullet.velocityY == 10) {
                            bullet.layer = 257;
                            if (bullet.clipY == 2) {
                                bullet.setSequence(6);
                            } else {
                                bullet.setSequence(0);
                            }
                            bullet.maxY = 1;
                        }
                        if (bullet.velocityY == 20) {
                            bullet.layer = 242;
                            if (bullet.clipY == 2) {
                                bullet.setSequence(7);
                            } else {
                                bullet.setSequence(1);
                            }
                            bullet.maxY = 2;
                        }
                        if (bullet.velocityY == 30) {
                            bullet.layer = 222;
                            if (bullet.clipY == 2) {
                                if (bullet.elapsed == 2) {
                                    bullet.setSequence(8);
                                } else {
                                    bullet.setSequence(9);
                                }
                            } else {
                                bullet.setSequence(2);
                            }
                            bullet.maxY = 3;
                        }
                        if (bullet.velocityY == 40) {
                            bullet.layer = 212;
                            if (bullet.clipY == 2) {
                                bullet.setSequence(10);
                            } else {
                                bullet.setSequence(3);
                            }
                            bullet.maxY = 4;
                        }
                        if (bullet.velocityY == 50) {
                            bullet.layer = 202;
                            if (bullet.clipY == 2) {
                                bullet.setSequence(11);
                            } else {
                                bullet.setSequence(4);
                            }
                            bullet.maxY = 5;
                        }
                        // maxY holds the stage set at counters 10 to 50, using layers 257, 242,
                        // 222, 212, 202 and lane rows 60, 45, 30, 15, 7. Before counter 10 it
                        // keeps whatever value it had. Values outside 1 to 5 leave spriteId
                        // unchanged.
                        switch (bullet.maxY) {
                            case 1:
                                if (bullet.elapsed == 2) {
                                    // elapsed 2 aims at two thirds of the lane width past laneX;
                                    // otherwise it aims at one and a half widths past. With laneX
                                    // 100 and width 30, that gives 120 versus 145.
                                    bullet.spriteId = world.laneX[60] + (2 * world.laneWidth[60]) / 3;
                                    break;
                                } else {
                                    bullet.spriteId = world.laneX[60] + (3 * world.laneWidth[60]) / 2;
                                    break;
                                }
                            case 2:
                                if (bullet.elapsed == 2) {
                                    bullet.spriteId = world.laneX[45] + (2 * world.laneWidth[45]) / 3;
                                    break;
                                } else {
                                    bullet.spriteId = world.laneX[45] + (3 * world.laneWidth[45]) / 2;
                                    break;
                                }
                            case 3:
                                if (bullet.elapsed == 2) {
                                    bullet.spriteId = world.laneX[30] + (2 * world.laneWidth[30]) / 3;
                                    break;
                                } else {
                                    bullet.spriteId = world.laneX[30] + (3 * world.laneWidth[30]) / 2;
                                    break;
                                }
                            case 4:
                                if (bullet.elapsed == 2) {
                                    bullet.spriteId = world.laneX[15] + (2 * world.laneWidth[15]) / 3;
                                    break;
                                } else {
                                    bullet.spriteId = world.laneX[15] + (3 * world.laneWidth[15]) / 2;
                                    break;
                                }
                            case 5:
                                if (bullet.elapsed == 2) {
                                    bullet.spriteId = world.laneX[7] + (2 * world.laneWidth[7]) / 3;
                                    break;
                                } else {
                                    bullet.spriteId = world.laneX[7] + (3 * world.laneWidth[7]) / 2;
                                    break;
                                }
                        }
                        if (enemies.size() != 0) {
                            for (int j = 0; j < enemies.size(); j++) {
                                SpriteAnimator enemy = (SpriteAnimator) enemies.elementAt(j);
                                int hitRange;
                                // clipY 1 selects the narrower 30 range with clampRight index 4.
                                // Other values use range 40, index 3, and set hitByShot.
                                if (bullet.clipY == 1) {
                                    hitRange = 30;
                                } else {
                                    hitRange = 40;
                                }
                                // Damage lands only on frames 54, 71 or 19, and every enemy in
                                // range is hit, not just the first.
                                if (absDiff(bullet.spriteId, enemy.spriteId + enemy.hitY) < hitRange && absDiff(bullet.layer, enemy.layer) <= 10 && bullet.paused && (bullet.getFrame() == 54 || bullet.getFrame() == 71 || bullet.getFrame() == 19)) {
                                    hitCount = 0;
                                    messageY = -70;
                                    message = "\u6253\u4e2d\u4e86(^O^)";
                                    hitSubText = "\u75bc((+_+))";
                                    hpMax = enemy.totalTime;
                                    if (bullet.clipY == 1) {
                                        enemy.speed -= clampRight(4, enemy.repeat);
                                        enemy.clipX = clampRight(4, enemy.repeat);
                                        System.out.println("ccccccccccccccccccccccc");
                                    } else {
                                        enemy.speed -= clampRight(3, enemy.repeat);
                                        enemy.clipX = clampRight(3, enemy.repeat);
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
                            bullets3.removeElement(bullet);
                            break;
                        }
                    case 6:
                        // The old-counter test removes the sprite on its 17th tick from 0; type 9
                        // below behaves the same.
                        if (bullet.velocityY++ > 15) {
                            bullet.velocityY = 0;
                            bullets3.removeElement(bullet);
                            break;
                        }
                        break;
                    case 7:
                        // Removed on the 12th tick, which is the lifetime of the hit markers
                        // created by types 2 and 11.
                        if (bullet.velocityY++ > 10) {
                            bullet.velocityY = 0;
                            bullets3.removeElement(bullet);
                            break;
                        }
                        break;
                    case 8:
                        if (players[currentIndex].speed > 0) {
                            int range;
                            if (bullet.clipY == 1) {
                                range = 20;
                            } else {
                                range = 40;
                            }
                            if (absDiff(bullet.spriteId, players[currentIndex].spriteId) < range && absDiff(bullet.layer, players[currentIndex].layer) <= 10 && bullet.paused) {
                                // menuOpen absorbs one incoming shot: the flag is cleared and the
                                // shot removed with no speed loss.
                                if (!menuOpen) {
                                    hitCount = 0;
                                    messageY = -70;
                                    message = "\u75bc>_<";
                                    hitSubText = "\u54c8\u54c8\uff0c\u6253\u5230\u4e86(^_^)v";
                                    // Speed loss is scaled from the first enemy's sequenceCount.
                                    // With no enemies, the player still plays the hurt sequence
                                    // but loses no speed.
                                    if (enemies.size() != 0) {
                                        players[currentIndex].speed -= clampLeft(3, ((SpriteAnimator) enemies.elementAt(0)).sequenceCount);
                                        players[currentIndex].clipX = clampLeft(3, ((SpriteAnimator) enemies.elementAt(0)).sequenceCount);
                                    }
                                    players[currentIndex].setSequence(6);
                                    bullets3.removeElement(bullet);
                                } else {
                                    menuOpen = false;
                                    bullets3.removeElement(bullet);
                                }
                            }
                        }
                        if (bullet.clipY == 1) {
                            bullet.velocityY++;
                            // Pushes the current player sideways each tick by 420 divided by
                            // (spriteId + 50) or (230 - spriteId). At spriteId 90 the push is 420
                            // / 140 = 3 either way, and it grows as the divisor shrinks.
                            if (bullet.elapsed == 2) {
                                players[currentIndex].spriteId -= 420 / (players[currentIndex].spriteId + 50);
                            } else {
                                players[currentIndex].spriteId += 420 / (230 - players[currentIndex].spriteId);
                            }
                            // clipY 1 shots expire once the counter passes 60. Other shots expire
                            // when their animation finishes.
                            if (bullet.velocityY > 60) {
                                bullets3.removeElement(bullet);
                                break;
                            }
                        } else if (bullet.finished) {
                            bullets3.removeElement(bullet);
                            break;
                        }
                        break;
                    case 9:
                        if (bullet.velocityY++ > 15) {
                            bullet.velocityY = 0;
                            bullets3.removeElement(bullet);
                            break;
                        }
                        break;
                    case 10:
                        if (bullet.paused) {
                            bullet.spriteId = players[currentIndex].spriteId;
                            bullet.layer = players[currentIndex].layer - 40;
                            // Follows the current player at layer minus 40 until removal on the
                            // 47th paused tick.
                            if (bullet.velocityY++ > 45) {
                                bullet.velocityY = 0;
                                bullet.paused = false;
                                bullets3.removeElement(bullet);
                                break;
                            }
                        }
                        break;
                    case 11:
                        if (bullet.paused) {
                            // Mirror of type 4, aimed at the current player. Damage lands only on
                            // frame 35, is blocked while menuOpen is set, and is skipped when no
                            // enemy exists to supply sequenceCount.
                            if (absDiff(bullet.spriteId, players[currentIndex].spriteId) < 15 && absDiff(bullet.layer, players[currentIndex].layer) <= 10 && bullet.getFrame() == 35 && !menuOpen && enemies.size() != 0) {
                                players[currentIndex].speed -= clampLeft(0, ((SpriteAnimator) enemies.elementAt(0)).sequenceCount);
                                players[currentIndex].clipX = clampLeft(0, ((SpriteAnimator) enemies.elementAt(0)).sequenceCount);
                            }
                            bullet.velocityY++;
                            if (bullet.velocityY == 5) {
                                bullet.setSequence(14);
                            }
                            if (bullet.velocityY == 15) {
                                bullet.setSequence(15);
                            }
                            if (bullet.getSequence() == 15 || bullet.getSequence() == 14) {
                                bullet.spriteId = players[currentIndex].spriteId;
                                bullet.layer = players[currentIndex].layer;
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
								SpriteAnimator fallEffect;
                                (fallEffect = new SpriteAnimator(ally)).setSequence(21);
                                if (enemies.size() != 0) {
                                    fallEffect.layer = ((SpriteAnimator) enemies.firstElement()).layer - 40;
                                    fallEffect.spriteId = ((SpriteAnimator) enemies.firstElement()).spriteId + ((SpriteAnimator) enemies.firstElement()).hitY;
                                }
                                fallEffect.paused = true;
                                fallEffect.totalTime = 7;
                                bullets3.addElement(fallEffect);
                                // If menuOpen is still set at expiry, the shot counts as dodged:
                                // the flag is consumed and the dodge messages are shown.
                                if (menuOpen) {
                                    menuOpen = false;
                                    hitCount = 0;
                                    messageY = -70;
                                    message = "\u54c8\u54c8\uff0c\u4f60\u6253\u4e0d\u5230\u6211^0^";
                                    hitSubText = "\u600e\u4e48\u6253\u4e0d\u5230\u5462>_<";
                                }
                                bullets3.removeElement(bullet);
                                break;
                            }
                        }
                        break;
                    case 12:
                        bullet.velocityY++;
                        // The target alternates every 10 ticks: the enemy at 10 and 30, and
                        // players[otherIndex] at 20. At 40 the marker moves to the other player
                        // only when randomBetween(1, 4) returns 4. The sequence in place at 50
                        // decides who takes damage.
                        if (bullet.velocityY == 10) {
                            if (enemies.size() != 0) {
                                bullet.layer = ((SpriteAnimator) enemies.firstElement()).layer - 40;
                                bullet.spriteId = ((SpriteAnimator) enemies.firstElement()).spriteId + ((SpriteAnimator) enemies.firstElement()).hitY;
                            }
                            bullet.setSequence(2);
                        }
                        if (bullet.velocityY == 20) {
                            bullet.spriteId = players[otherIndex].spriteId;
                            bullet.layer = players[otherIndex].layer - 50;
                            bullet.setSequence(0);
                        }
                        if (bullet.velocityY == 30) {
                            if (enemies.size() != 0) {
                                bullet.layer = ((SpriteAnimator) enemies.firstElement()).layer - 40;
                                bullet.spriteId = ((SpriteAnimator) enemies.firstElement()).spriteId + ((SpriteAnimator) enemies.firstElement()).hitY;
                            }
                            bullet.setSequence(2);
                        }
                        if (bullet.velocityY == 40) {
                            if (randomBetween(1, 4) == 4) {
                                bullet.spriteId = players[otherIndex].spriteId;
                                bullet.layer = players[otherIndex].layer - 50;
                                bullet.setSequence(0);
                            } else {
                                if (enemies.size() != 0) {
                                    bullet.layer = ((SpriteAnimator) enemies.firstElement()).layer - 40;
                                    bullet.spriteId = ((SpriteAnimator) enemies.firstElement()).spriteId + ((SpriteAnimator) enemies.firstElement()).hitY;
                                }
                                bullet.setSequence(2);
                            }
                        }
                        if (bullet.velocityY == 50) {
                            // Sequence 0 marks the player side. players[currentIndex] loses 20
                            // speed unless menuOpen absorbs the hit.
                            if (bullet.getSequence() == 0) {
                                bullet.setSequence(1);
                                if (!menuOpen) {
                                    players[currentIndex].speed -= 20;
                                    players[currentIndex].clipX = 20;
                                    players[currentIndex].setSequence(7);
                                    bullet.layer = players[otherIndex].layer - 10;
                                } else {
                                    menuOpen = false;
                                }
                            }
                            // Sequence 2 marks the enemy side. enemy and enemy2 are the same
                            // object, so the first enemy loses 20 speed.
                            if (bullet.getSequence() == 2) {
                                if (enemies.size() != 0) {
                                    SpriteAnimator enemy = (SpriteAnimator) enemies.elementAt(0);
                                    SpriteAnimator enemy2 = enemy;
                                    enemy.speed -= 20;
                                    enemy2.clipX = 20;
                                    bullet.layer = ((SpriteAnimator) enemies.firstElement()).layer - 10;
                                    enemy2.setSequence(6);
                                }
                                bullet.setSequence(3);
                            }
                        }
                        if (bullet.velocityY != 60) {
                            break;
                        } else {
                            bullets3.removeElement(bullet);
                            break;
                        }
                }
            }
        }
    }

    private void drawSprite(Graphics graphics, SpriteAnimator sprite) {
        // Only paused sprites are drawn, and types 5 and 8 draw nothing here.
        if (sprite.paused) {
            switch (sprite.totalTime) {
                case 0:
                    // Types 0 and 1 ignore their own position and are drawn at the current
                    // player's layer minus 50.
                    sprite.drawFrame(graphics, imgHeroDie, players[currentIndex].spriteId, players[currentIndex].layer - 50, false);
                    break;

                case 1:
                    sprite.drawFrame(graphics, imgHeroDie, players[currentIndex].spriteId, players[currentIndex].layer - 50, false);
                    break;

                case 2:
                    // Once the shared ammo2 has gone negative, type-2 sprites are no longer drawn.
                    if (ammo2 >= 0) {
                        sprite.drawFrame(graphics, imgHeroDie, sprite.spriteId, sprite.layer + 5, false);
                    }
                    break;

                case 3:
                    sprite.drawFrame(graphics, imgHeroDie, sprite.spriteId, sprite.layer, false);
                    break;

                case 4:
                    sprite.drawFrame(graphics, imgHeroDie, sprite.spriteId, sprite.layer, false);
                    break;

                case 5:
                    break;

                case 6:
                    // Types 6 and 9 rise as their counter grows. A type-6 sprite at layer 200 with
                    // counter 10 is drawn at 150.
                    sprite.drawFrame(graphics, imgHeroDie, players[currentIndex].spriteId - 15, (sprite.layer - 40) - sprite.velocityY, false);
                    break;

                case 7:
                    sprite.drawFrame(graphics, imgHeroDie, sprite.spriteId, sprite.layer, false);
                    break;

                case 8:
                    break;

                case 9:
                    sprite.drawFrame(graphics, imgHeroDie, players[currentIndex].spriteId + 30, (sprite.layer - 30) - sprite.velocityY, false);
                    drawImageAt(graphics, sprite.accelX, players[currentIndex].spriteId + 40, (sprite.layer - 45) - sprite.velocityY, 2, effectImages[2], false);
                    break;

                case 10:
                    sprite.drawFrame(graphics, imgHeroDie, sprite.spriteId, sprite.layer, false);
                    break;

                case 11:
                    sprite.drawFrame(graphics, imgHeroDie, sprite.spriteId, sprite.layer, false);
                    break;

                case 12:
                    // Type 12 is drawn with coinImage; every other type uses imgHeroDie.
                    sprite.drawFrame(graphics, coinImage, sprite.spriteId, sprite.layer, false);
                    break;
            }
        }
    }

    private void setMode(byte id) {
        // Every track is stopped before id starts.
        camera.stopAll();
        camera.play(id);
    }
}
