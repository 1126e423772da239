import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main game canvas and run loop. Sprite lists and the player array are static, so every instance
 * shares them. Which images and animations are loaded depends on hardMode at the time loadImages
 * runs.
 */
public final class Game extends FullCanvas implements Runnable, GameTextTables {
    public static boolean paused = false;
    public static int coins;
    public static boolean hardMode;
    public static boolean hitByShot;
    public static int frameCount;
    public static int otherIndex;
    public static int currentIndex;
    /**
     * Read by spawnEnemy as 0..4 and by spawnEnemyAt as (colIndex + 1) * 4. In spawnEnemy a value
     * outside 0..4 leaves sequenceCount and repeat at their constructor values.
     */
    public static byte colIndex = 0;
    public static Image[] imagesA = new Image[GameTextTables.bombPaths.length];
    public static Image[] badgeImages = new Image[GameTextTables.ddImagePaths.length];
    public static Image groundImage;
    public static Image goalImage;
    /**
     * Filled by initPlayer for indices 0..3 only.
     */
    public static SpriteAnimator[] players = new SpriteAnimator[4];
    public static Vector enemies;
    public static Vector bullets3;
    public static Vector bullets;
    public static Vector bulletSprites;
    public static Vector enemies2;
    public static Vector bottomItems;
    public static Vector bubbles;
    public static int coins2;
    private int menuX;
    private int hpMax;
    private byte cooldownStepA;
    private byte cooldownStepB;
    private byte bombLevel;
    private byte gaugeA;
    private byte gaugeB;
    private byte gaugeC;
    private int lastKillDistance;
    private int comboCount;
    private int spawnCount;
    private Image[] frameImgsA = new Image[GameTextTables.npcPathsA.length];
    private Image[] frameImgsB = new Image[GameTextTables.npcPathsB.length];
    private Image[] frameImgsC = new Image[GameTextTables.npcPathsC.length];
    private Image[] frameImgsD = new Image[GameTextTables.npcPathsD.length];
    private Image[] hudImages = new Image[3];
    private Image[] effectImages = new Image[GameTextTables.numberImagePaths.length];
    private Image barImage;
    private Image dropImage;
    private Image helpImage;
    private Image hudFrame;
    private Image coinImage;
    private Image[] imgPairA = new Image[2];
    private Image imgLogoSmall;
    private Image[] imgPairB = new Image[2];
    private Image[] frameImagesA = new Image[GameTextTables.uiImagePathsB.length];
    private Image[] bgImages = new Image[GameTextTables.uiImagePathsA.length];
    private RaceScene world;
    private FrameDataLoader[] playerAnims = new FrameDataLoader[GameTextTables.playerAnimPaths.length];
    private FrameDataLoader[] altStageAnims = new FrameDataLoader[GameTextTables.playerAnimPathsB.length];
    private FrameDataLoader[] enemyAnims = new FrameDataLoader[GameTextTables.npcAnimPaths.length];
    private FrameDataLoader[] bulletAnims = new FrameDataLoader[GameTextTables.npcAnimPathsB.length];
    private FrameDataLoader boss;
    private FrameDataLoader ally;
    private FrameDataLoader enemy;
    private FrameDataLoader[] robotAnims = new FrameDataLoader[3];
    private FrameDataLoader spark;
    private FrameDataLoader dustAnim;
    private FrameDataLoader coinAnim;

    /**
     * Spawns a normal-mode enemy of the given type, 0..3. enemyAnims is loaded only when
     * loadImages runs with hardMode false, so this must not run in hard mode. totalTime becomes
     * type + 1, which gives the 1..4 codes that spawnBullet and updateTimers2 test.
     */
    private void spawnEnemy(int type) {
        SpriteAnimator sprite;
        (sprite = new SpriteAnimator(this.enemyAnims[type])).elapsed = 1;
        switch(type) {
            case 0:
                sprite.images = this.frameImgsA;
                break;
            case 1:
                sprite.images = this.frameImgsB;
                break;
            case 2:
                sprite.images = this.frameImgsC;
                break;
            case 3:
                sprite.images = this.frameImgsD;
        }

        sprite.totalTime = type + 1;
        sprite.clipY = randomInt(6, 15);
        sprite.baseX = 160;
        // The five colIndex levels raise sequenceCount by 5 per step and repeat by 2 or 3 per
        // step, on top of the current player's pivotX.
        switch(colIndex) {
            case 0:
                sprite.sequenceCount = players[currentIndex].pivotX;
                sprite.repeat = players[currentIndex].pivotX;
                break;
            case 1:
                sprite.sequenceCount = 5 + players[currentIndex].pivotX;
                sprite.repeat = 2 + players[currentIndex].pivotX;
                break;
            case 2:
                sprite.sequenceCount = 10 + players[currentIndex].pivotX;
                sprite.repeat = 5 + players[currentIndex].pivotX;
                break;
            case 3:
                sprite.sequenceCount = 15 + players[currentIndex].pivotX;
                sprite.repeat = 7 + players[currentIndex].pivotX;
                break;
            case 4:
                sprite.sequenceCount = 20 + players[currentIndex].pivotX;
                sprite.repeat = 10 + players[currentIndex].pivotX;
        }

        sprite.offsetY = 114;
        sprite.speed = 114;
        sprite.repeatCount = this.world.distanceTravelled + 12000;
        sprite.maxX = 100;
        sprite.getClass();
        sprite.maxY = 0;
        // The vertical position depends on the clipY band. The multiply comes before the divide,
        // so with attackPhase[7] = 11 the first band adds 22 / 3 = 7, not 2 * (11 / 3) = 6. A
        // clipY outside 6..15 keeps the constructor's spriteId.
        if (sprite.clipY > 5 && sprite.clipY < 10) {
            sprite.spriteId = this.world.actionDone[7] + 2 * this.world.attackPhase[7] / 3;
        } else if (sprite.clipY == 10) {
            sprite.spriteId = this.world.actionDone[7] + this.world.attackPhase[7];
        } else if (sprite.clipY > 10 && sprite.clipY <= 15) {
            sprite.spriteId = this.world.actionDone[7] + this.world.attackPhase[7] + this.world.attackPhase[7] / 2;
        }

        sprite.setSequence(10);
        enemies.addElement(sprite);
    }

    /**
     * Spawns one of eight hard-mode sprites. bulletAnims is loaded only in the hard-mode branch of
     * loadImages. Slots 0..3 and 4..7 reuse frame sets A..D. The second group sits on layer 317
     * with repeatCount -2500, instead of layer 272 with 0.
     */
    private void spawnEnemyAt(int slot) {
        SpriteAnimator sprite = new SpriteAnimator(this.bulletAnims[slot]);
        switch(slot) {
            case 0:
                // Start x is 160 plus the player's minY, less a per-slot offset, plus 4 per
                // colIndex step. For example, slot 2 with minY 20 and colIndex 1 gives 160 + 20 -
                // 9 + 8 = 179. maxX starts equal to velocityX.
                sprite.maxX = sprite.velocityX = 160 + players[currentIndex].minY + (colIndex + 1) * 4;
                sprite.totalTime = 1;
                // spriteId runs 35, 80, 125, 170, in steps of 45. initPlayer uses the same steps
                // in hard mode.
                sprite.spriteId = 35;
                sprite.layer = 272;
                sprite.maxY = 8;
                sprite.repeatCount = 0;
                sprite.setSequence(0);
                sprite.images = this.frameImgsA;
                break;
            case 1:
                sprite.maxX = sprite.velocityX = 160 + players[currentIndex].minY - 4 + (colIndex + 1) * 4;
                sprite.totalTime = 2;
                sprite.spriteId = 80;
                sprite.layer = 272;
                sprite.maxY = 8;
                sprite.repeatCount = 0;
                sprite.setSequence(0);
                sprite.images = this.frameImgsB;
                break;
            case 2:
                sprite.maxX = sprite.velocityX = 160 + players[currentIndex].minY - 9 + (colIndex + 1) * 4;
                sprite.totalTime = 3;
                sprite.spriteId = 125;
                sprite.layer = 272;
                sprite.maxY = 8;
                sprite.repeatCount = 0;
                sprite.setSequence(0);
                sprite.images = this.frameImgsC;
                break;
            case 3:
                sprite.maxX = sprite.velocityX = 160 + players[currentIndex].minY - 15 + (colIndex + 1) * 4;
                sprite.totalTime = 4;
                sprite.spriteId = 170;
                sprite.layer = 272;
                sprite.maxY = 8;
                sprite.repeatCount = 0;
                sprite.setSequence(0);
                sprite.images = this.frameImgsD;
                break;
            case 4:
                sprite.maxX = sprite.velocityX = 160 + players[currentIndex].minY - 20 + (colIndex + 1) * 4;
                sprite.totalTime = 5;
                sprite.spriteId = 35;
                sprite.layer = 317;
                sprite.maxY = 8;
                sprite.repeatCount = -2500;
                sprite.setSequence(0);
                sprite.images = this.frameImgsA;
                break;
            case 5:
                sprite.maxX = sprite.velocityX = 160 + players[currentIndex].minY - 22 + (colIndex + 1) * 4;
                sprite.totalTime = 6;
                sprite.spriteId = 80;
                sprite.layer = 317;
                sprite.maxY = 8;
                sprite.repeatCount = -2500;
                sprite.setSequence(0);
                sprite.images = this.frameImgsB;
                break;
            case 6:
                sprite.maxX = sprite.velocityX = 160 + players[currentIndex].minY - 30 + (colIndex + 1) * 4;
                sprite.totalTime = 7;
                sprite.spriteId = 125;
                sprite.layer = 317;
                sprite.maxY = 8;
                sprite.repeatCount = -2500;
                sprite.setSequence(0);
                sprite.images = this.frameImgsC;
                break;
            case 7:
                sprite.maxX = sprite.velocityX = 160 + players[currentIndex].minY - 40 + (colIndex + 1) * 4;
                sprite.totalTime = 8;
                sprite.spriteId = 170;
                sprite.layer = 317;
                sprite.maxY = 8;
                sprite.repeatCount = -2500;
                sprite.setSequence(0);
                sprite.images = this.frameImgsD;
        }

        enemies.addElement(sprite);
        System.out.println((new StringBuffer("EnemySpriteVector.size()=")).append(enemies.size()).toString());
    }

    /**
     * Spawns an enemy only in normal mode, with no enemy alive, and more than 8000 distance units
     * past lastKillDistance. The type spawned is never equal to otherIndex.
     */
    private void trySpawnEnemy() {
        if (this.world.distanceTravelled - this.lastKillDistance > 8000 && enemies.size() == 0 && !hardMode) {
            int choice;
            if ((choice = randomInt(0, 3)) == otherIndex) {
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
    private void spawnBullet() {
        SpriteAnimator bullet = new SpriteAnimator(this.boss);
        SpriteAnimator shooter = (SpriteAnimator)enemies.elementAt(0);
        bullet.image = this.dropImage;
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
            bullet.baseX = 160;
            if (bullet.elapsed == 5) {
                bullet.setSequence(13);
            } else if (bullet.elapsed == 6) {
                bullet.setSequence(16);
            } else if (bullet.elapsed == 7) {
                bullet.setSequence(19);
            }
        } else {
            bullet.baseX = 110;
            if (bullet.elapsed == 5) {
                bullet.setSequence(13);
            } else if (bullet.elapsed == 6) {
                bullet.setSequence(16);
            } else if (bullet.elapsed == 7) {
                bullet.setSequence(19);
            }
        }

        // The drop starts at the shooter's spriteId plus its hitY offset.
        bullet.hitY = shooter.spriteId + shooter.hitY;
        bullet.clipY = 15;
        bullet.hitWidth = 0;
        // A kind-6 drop, or any drop while hitByShot is set, is built but never added.
        if (bullet.elapsed != 6 && !hitByShot) {
            bulletSprites.addElement(bullet);
        }

    }

    /**
     * Per-frame spawn scheduler. The modulo tests also pass when frameCount is 0. Every 540 frames
     * the 90, 135 and 180 checks all fire in the same call, in the order written.
     */
    private void updateTimers2() {
        SpriteAnimator leader;
        SpriteAnimator effect;
        // In hard mode a pickup comes every 30 frames, and only when none is alive, so at most one
        // exists at a time.
        if (frameCount % 30 == 0 && coins > 0 && bullets.size() == 0 && hardMode) {
            this.spawnPickup();
        }

        // In normal mode there is one pickup per 2400 distance units. spawnCount counts the ones
        // already given and rises by one per call. After a jump to distance 5000 (5000 / 2400 = 2)
        // from spawnCount 0, the next two calls each spawn one.
        if (this.world.distanceTravelled / 2400 > this.spawnCount && !hardMode) {
            ++this.spawnCount;
            this.spawnPickup();
        }

        // Same catch-up scheme: one zi sprite per 8000 distance units, counted in comboCount.
        if (this.world.distanceTravelled / 8000 > this.comboCount && !hardMode) {
            ++this.comboCount;
            this.spawnZiSprite();
        }

        // countdown and bonusCount are reset on each 90-frame tick that reaches this point, even
        // when the leader does not fire. Leader type 4 never fires drops.
        if (frameCount % 90 == 0 && coins > 0 && !hardMode && !hitByShot && enemies.size() != 0 && bulletSprites.size() == 0) {
            this.world.countdown = 0;
            this.world.bonusCount = 0;
            leader = (SpriteAnimator)enemies.elementAt(0);
            if (leader.maxY == 2 && leader.totalTime != 4) {
                this.spawnBullet();
            }
        }

        if (frameCount % 135 == 0 && coins > 0 && !hardMode && !hitByShot && enemies.size() != 0) {
            leader = (SpriteAnimator)enemies.elementAt(0);
            if (leader.maxY == 2) {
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

        if (frameCount % 180 == 0 && coins > 0 && !hardMode && !hitByShot && enemies.size() != 0) {
            leader = (SpriteAnimator)enemies.elementAt(0);
            // Only leader types 2 and 4 raise event 11. hpMax keeps that type, and the effect
            // bubble is drawn 40 layers in front of the leader at its hit height.
            if (leader.maxY == 2 && (leader.totalTime == 2 || leader.totalTime == 4)) {
                this.hpMax = leader.totalTime;
                this.triggerEvent(11);
                (effect = new SpriteAnimator(this.ally)).setSequence(22);
                effect.layer = leader.layer - 40;
                effect.spriteId = leader.spriteId + leader.hitY;
                effect.paused = true;
                effect.totalTime = 7;
                bubbles.addElement(effect);
            }
        }

    }

    /**
     * Loads the per-mode art and sets the gauges. In hard mode the E..H paths fill arrays that are
     * sized from the A..D path tables, so each E..H table must be no longer than its A..D partner.
     * Each mode loads only the animations its own spawners use.
     */
    private void loadImages() {
        int i;
        if (hardMode) {
            this.gaugeA = 32;
            this.cooldownStepA = 1;
            this.gaugeC = 32;
            this.bombLevel = 1;
            this.gaugeB = 32;
            this.cooldownStepB = 1;

            for(i = 0; i < GameTextTables.npcPathsE.length; ++i) {
                this.frameImgsA[i] = loadImage(GameTextTables.npcPathsE[i]);
            }

            for(i = 0; i < GameTextTables.npcPathsF.length; ++i) {
                this.frameImgsB[i] = loadImage(GameTextTables.npcPathsF[i]);
            }

            for(i = 0; i < GameTextTables.npcPathsG.length; ++i) {
                this.frameImgsC[i] = loadImage(GameTextTables.npcPathsG[i]);
            }

            for(i = 0; i < GameTextTables.npcPathsH.length; ++i) {
                this.frameImgsD[i] = loadImage(GameTextTables.npcPathsH[i]);
            }

            for(i = 0; i < GameTextTables.npcAnimPathsB.length; ++i) {
                this.bulletAnims[i] = FrameDataLoader.load(GameTextTables.npcAnimPathsB[i]);
            }

            for(i = 0; i < GameTextTables.uiImagePathsB.length; ++i) {
                this.frameImagesA[i] = loadImage(GameTextTables.uiImagePathsB[i]);
            }

            this.helpImage = loadImage("/help3.dat");
        } else {
            this.gaugeA = 0;
            this.gaugeC = 0;
            this.gaugeB = 0;

            for(i = 0; i < GameTextTables.npcPathsA.length; ++i) {
                this.frameImgsA[i] = loadImage(GameTextTables.npcPathsA[i]);
            }

            for(i = 0; i < GameTextTables.npcPathsB.length; ++i) {
                this.frameImgsB[i] = loadImage(GameTextTables.npcPathsB[i]);
            }

            for(i = 0; i < GameTextTables.npcPathsC.length; ++i) {
                this.frameImgsC[i] = loadImage(GameTextTables.npcPathsC[i]);
            }

            for(i = 0; i < GameTextTables.npcPathsD.length; ++i) {
                this.frameImgsD[i] = loadImage(GameTextTables.npcPathsD[i]);
            }

            for(i = 0; i < GameTextTables.npcAnimPaths.length; ++i) {
                this.enemyAnims[i] = FrameDataLoader.load(GameTextTables.npcAnimPaths[i]);
            }

            for(i = 0; i < GameTextTables.numberImagePaths.length; ++i) {
                this.effectImages[i] = loadImage(GameTextTables.numberImagePaths[i]);
            }

            for(i = 0; i < GameTextTables.bombPaths.length; ++i) {
                imagesA[i] = loadImage(GameTextTables.bombPaths[i]);
            }

            for(i = 0; i < GameTextTables.uiImagePathsA.length; ++i) {
                this.bgImages[i] = loadImage(GameTextTables.uiImagePathsA[i]);
            }

            this.helpImage = loadImage("/help2.dat");
            this.imgPairA[0] = loadImage("/Robot1.dat");
            this.imgPairA[1] = loadImage("/TX01.dat");
            this.imgLogoSmall = loadImage("/Robot2.dat");
            this.imgPairB[0] = loadImage("/Robot3.dat");
            this.imgPairB[1] = loadImage("/item.dat");
            this.robotAnims[0] = FrameDataLoader.load("/Robot1.anim");
            this.robotAnims[1] = FrameDataLoader.load("/Robot2.anim");
            this.robotAnims[2] = FrameDataLoader.load("/Robot3.anim");
            goalImage = loadImage("/ZI.dat");
            this.enemy = FrameDataLoader.load("/zi.anim");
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
     * Places a coin bubble at the player in slot otherIndex, 50 layers in front. paused is set so
     * it does not advance with the world.
     */
    private void spawnCoin(int kind) {
        SpriteAnimator coin;
        (coin = new SpriteAnimator(this.coinAnim)).totalTime = kind;
        coin.spriteId = players[otherIndex].spriteId;
        coin.layer = players[otherIndex].layer - 50;
        coin.paused = true;
        bubbles.addElement(coin);
    }

    /**
     * elapsed is drawn from randomInt(1, 2). A value of 2 puts the robot at spriteId 35 and any
     * other value at 205. Level 2 starts at sequence 5, and every other level starts at sequence
     * 0.
     */
    private void spawnRobotSprite(int kind, int level) {
        SpriteAnimator robot;
        (robot = new SpriteAnimator(this.robotAnims[0])).totalTime = kind;
        robot.clipY = level;
        robot.elapsed = randomInt(1, 2);
        if (level == 2) {
            robot.setSequence(5);
        } else {
            robot.setSequence(0);
        }

        if (robot.elapsed == 2) {
            robot.spriteId = 35;
        } else {
            robot.spriteId = 205;
        }

        robot.layer = 272;
        robot.paused = true;
        bubbles.addElement(robot);
    }

    /**
     * Level 1 uses robotAnims[1] with positions 25 or 215. Any other level uses robotAnims[2] with
     * positions 35 or 205. Both are loaded only in normal mode.
     */
    private void spawnRobotVariant(int kind, int level) {
        SpriteAnimator robot;
        SpriteAnimator bigRobot;
        if (level == 1) {
            (robot = new SpriteAnimator(this.robotAnims[1])).totalTime = kind;
            robot.clipY = level;
            robot.elapsed = randomInt(1, 2);
            robot.setSequence(0);
            if (robot.elapsed == 2) {
                robot.spriteId = 25;
            } else {
                robot.spriteId = 215;
            }

            robot.layer = 272;
            robot.paused = true;
            bubbles.addElement(robot);
        } else {
            (bigRobot = new SpriteAnimator(this.robotAnims[2])).totalTime = kind;
            bigRobot.clipY = level;
            bigRobot.elapsed = randomInt(1, 2);
            bigRobot.setSequence(0);
            if (bigRobot.elapsed == 2) {
                bigRobot.spriteId = 35;
            } else {
                bigRobot.spriteId = 205;
            }

            bigRobot.layer = 272;
            bigRobot.paused = true;
            bubbles.addElement(bigRobot);
        }

    }

    private void spawnDust(int kind) {
        SpriteAnimator dust;
        (dust = new SpriteAnimator(this.dustAnim)).repeatCount = this.world.distanceTravelled;
        dust.maxX = 0;
        dust.baseX = 160;
        dust.pivotY = 0;
        dust.totalTime = kind;
        bottomItems.addElement(dust);
    }

    private void spawnZiSprite() {
        SpriteAnimator sprite;
        (sprite = new SpriteAnimator(this.enemy)).image = goalImage;
        sprite.totalTime = 3;
        sprite.clipY = randomInt(6, 15);
        bullets3.addElement(sprite);
    }

    private void spawnSpark(int kind) {
        SpriteAnimator sparkSprite;
        (sparkSprite = new SpriteAnimator(this.spark)).repeatCount = this.world.distanceTravelled;
        sparkSprite.maxX = 0;
        sparkSprite.baseX = 160;
        sparkSprite.pivotY = 0;
        sparkSprite.totalTime = kind;
        enemies2.addElement(sparkSprite);
    }

    /**
     * Builds the player in slot 0..3. Any other index leaves the slot untouched. In hard mode the
     * start height follows otherIndex in steps of 45, and in normal mode it is always 120.
     */
    private void initPlayer(int index) {
        switch(index) {
            case 0:
                if (hardMode) {
                    players[index] = new SpriteAnimator(this.altStageAnims[0]);
                    switch(otherIndex) {
                        case 0:
                            players[index].spriteId = 35;
                            break;
                        case 1:
                            players[index].spriteId = 80;
                            break;
                        case 2:
                            players[index].spriteId = 125;
                            break;
                        case 3:
                            players[index].spriteId = 170;
                    }
                } else {
                    players[index] = new SpriteAnimator(this.playerAnims[0]);
                    players[index].spriteId = 120;
                }

                players[index].layer = 272;
                players[index].elapsed = index;
                // Each stat is written to two fields, current and base: minY/anchorY,
                // sequenceCount/frameHeight, repeat/anchorX, originY/frameWidth and speed/offsetY.
                // drawHud3 shows the gap between each pair, so a new player starts at a gap of 0.
                SpriteAnimator player = players[index];
                SpriteAnimator alias = players[index];
                int value = 30;
                alias.anchorY = 30;
                player.minY = value;
                player = players[index];
                alias = players[index];
                value = 10;
                alias.frameHeight = 10;
                player.sequenceCount = value;
                player = players[index];
                alias = players[index];
                value = 10;
                alias.anchorX = 10;
                player.repeat = value;
                player = players[index];
                alias = players[index];
                value = 20;
                alias.frameWidth = 20;
                player.originY = value;
                players[index].velocityX = 80;
                players[index].clipHeight = 60;
                players[index].offsetX = 60;
                players[index].clipWidth = 70;
                // minX and elapsed both record the slot index.
                players[index].minX = 0;
                player = players[index];
                alias = players[index];
                value = 114;
                alias.offsetY = 114;
                player.speed = value;
                players[index].hitHeight = 20;
                players[index].frameDone = false;
                break;
            case 1:
                if (hardMode) {
                    players[index] = new SpriteAnimator(this.altStageAnims[1]);
                    switch(otherIndex) {
                        case 0:
                            players[index].spriteId = 35;
                            break;
                        case 1:
                            players[index].spriteId = 80;
                            break;
                        case 2:
                            players[index].spriteId = 125;
                            break;
                        case 3:
                            players[index].spriteId = 170;
                    }
                } else {
                    players[index] = new SpriteAnimator(this.playerAnims[1]);
                    players[index].spriteId = 120;
                }

                players[index].layer = 272;
                players[index].elapsed = index;
                player = players[index];
                alias = players[index];
                value = 10;
                alias.anchorY = 10;
                player.minY = value;
                player = players[index];
                alias = players[index];
                value = 30;
                alias.frameHeight = 30;
                player.sequenceCount = value;
                player = players[index];
                alias = players[index];
                value = 20;
                alias.anchorX = 20;
                player.repeat = value;
                player = players[index];
                alias = players[index];
                value = 10;
                alias.frameWidth = 10;
                player.originY = value;
                players[index].velocityX = 60;
                players[index].clipHeight = 80;
                players[index].offsetX = 70;
                players[index].clipWidth = 60;
                players[index].minX = 1;
                player = players[index];
                alias = players[index];
                value = 114;
                alias.offsetY = 114;
                player.speed = value;
                players[index].hitHeight = 20;
                players[index].frameDone = false;
                break;
            case 2:
                if (hardMode) {
                    players[index] = new SpriteAnimator(this.altStageAnims[2]);
                    switch(otherIndex) {
                        case 0:
                            players[index].spriteId = 35;
                            break;
                        case 1:
                            players[index].spriteId = 80;
                            break;
                        case 2:
                            players[index].spriteId = 125;
                            break;
                        case 3:
                            players[index].spriteId = 170;
                    }
                } else {
                    players[index] = new SpriteAnimator(this.playerAnims[2]);
                    players[index].spriteId = 120;
                }

                players[index].layer = 272;
                players[index].elapsed = index;
                player = players[index];
                alias = players[index];
                value = 20;
                alias.anchorY = 20;
                player.minY = value;
                player = players[index];
                alias = players[index];
                value = 10;
                alias.frameHeight = 10;
                player.sequenceCount = value;
                player = players[index];
                alias = players[index];
                value = 30;
                alias.anchorX = 30;
                player.repeat = value;
                player = players[index];
                alias = players[index];
                value = 10;
                alias.frameWidth = 10;
                player.originY = value;
                players[index].velocityX = 70;
                players[index].clipHeight = 60;
                players[index].offsetX = 80;
                players[index].clipWidth = 60;
                players[index].minX = 2;
                players[index].hitHeight = 20;
                player = players[index];
                alias = players[index];
                value = 114;
                alias.offsetY = 114;
                player.speed = value;
                players[index].frameDone = false;
                break;
            case 3:
                if (hardMode) {
                    players[index] = new SpriteAnimator(this.altStageAnims[3]);
                    switch(otherIndex) {
                        case 0:
                            players[index].spriteId = 35;
                            break;
                        case 1:
                            players[index].spriteId = 80;
                            break;
                        case 2:
                            players[index].spriteId = 125;
                            break;
                        case 3:
                            players[index].spriteId = 170;
                    }
                } else {
                    players[index] = new SpriteAnimator(this.playerAnims[3]);
                    players[index].spriteId = 120;
                }

                players[index].layer = 272;
                players[index].elapsed = index;
                player = players[index];
                alias = players[index];
                value = 10;
                alias.anchorY = 10;
                player.minY = value;
                player = players[index];
                alias = players[index];
                value = 20;
                alias.frameHeight = 20;
                player.sequenceCount = value;
                player = players[index];
                alias = players[index];
                value = 10;
                alias.anchorX = 10;
                player.repeat = value;
                player = players[index];
                alias = players[index];
                value = 30;
                alias.frameWidth = 30;
                player.originY = value;
                players[index].velocityX = 60;
                players[index].clipHeight = 70;
                players[index].offsetX = 60;
                players[index].clipWidth = 80;
                players[index].minX = 3;
                players[index].hitHeight = 20;
                player = players[index];
                alias = players[index];
                value = 114;
                alias.offsetY = 114;
                player.speed = value;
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
        if (!hardMode) {
            this.hudImages[2] = loadImage("/TX01.dat");
        } else {
            this.hudImages[2] = loadImage("/TX02.dat");
        }

    }

    /**
     * In hard mode, rolls 0-2, 3-5, 6-8 and 9 give kinds 1, 2, 3 and 4, so kind 4 is rare and
     * appears only in hard mode. Normal mode draws 1..3 directly.
     */
    private void spawnPickup() {
        SpriteAnimator pickup;
        (pickup = new SpriteAnimator(this.boss)).image = this.dropImage;
        if (hardMode) {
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

        bullets.addElement(pickup);
    }

    /**
     * Draws the coin counter on the left and a price on the right. The price is 150 per step when
     * menuX equals otherIndex, and 200 per step otherwise. A step is each full 10 of a stat's gap
     * above its base, plus one. For example, minY 40 over anchorY 20 gives (20 / 10 + 1) = 3, so
     * the price is 450 or 600.
     */
    private void drawHud3(Graphics g) {
        drawClipped(g, this.hudFrame, 10, 157, 0, 0, 25, 13);
        drawNumberLarge(g, coins2, 10, 172, 5, this.barImage, false);
        drawClipped(g, this.hudFrame, 175, 157, 0, 13, 25, 13);
        if (this.menuX == otherIndex) {
            if (this.menuX == 0) {
                drawNumberLarge(g, 150 * ((players[currentIndex].minY - players[currentIndex].anchorY) / 10 + 1), 175, 172, 5, this.barImage, false);
            } else if (this.menuX == 1) {
                drawNumberLarge(g, 150 * ((players[currentIndex].sequenceCount - players[currentIndex].frameHeight) / 10 + 1), 175, 172, 5, this.barImage, false);
            } else if (this.menuX == 2) {
                drawNumberLarge(g, 150 * ((players[currentIndex].originY - players[currentIndex].frameWidth) / 10 + 1), 175, 172, 5, this.barImage, false);
            } else if (this.menuX == 3) {
                drawNumberLarge(g, 150 * ((players[currentIndex].repeat - players[currentIndex].anchorX) / 10 + 1), 175, 172, 5, this.barImage, false);
            }
        } else if (this.menuX == 0) {
            drawNumberLarge(g, 200 * ((players[currentIndex].minY - players[currentIndex].anchorY) / 10 + 1), 175, 172, 5, this.barImage, false);
        } else if (this.menuX == 1) {
            drawNumberLarge(g, 200 * ((players[currentIndex].sequenceCount - players[currentIndex].frameHeight) / 10 + 1), 175, 172, 5, this.barImage, false);
        } else if (this.menuX == 2) {
            drawNumberLarge(g, 200 * ((players[currentIndex].originY - players[currentIndex].frameWidth) / 10 + 1), 175, 172, 5, this.barImage, false);
        } else if (this.menuX == 3) {
            drawNumberLarge(g, 200 * ((players[currentIndex].repeat + 1 - players[currentIndex].anchorX) / 10 + 1), 175, 172, 5, this.barImage, false);
        }

    }
}
