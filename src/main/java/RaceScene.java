/*
 * Runs one race screen on a 240x272 canvas. The constructor loads the stage images, sets the time
 * limit and race length from stage and difficulty, and builds per-row perspective tables. update()
 * is called once per frame and advances the start countdown, kart speed, road bend, dash scroll,
 * rival distances and, in speed races, ranks. drawRoad() rewrites the roadLeftX row anchors from
 * the current bend, and the sprite methods place everything by indexing roadLeftX and halfWidth
 * with a perspective line, so they follow this frame's bend only when drawRoad() runs before them.
 * Speed, distance, stripe, rank and item state are shared with Game through its static fields.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The colour tables colorTableA..D and the image path arrays used without qualification come from
 * GameTextTables, since no such fields are declared in this class.
 */
public final class RaceScene implements GameTextTables {

    // Row currently being drawn by drawRoad().
    public int paintRow;
    /**
     * Filled for rows 1..75 as 99 - row*102/76, so row 1 starts at x 98 and row 75 at x -1.
     * drawRoad adds the bend shift to it to get roadLeftX.
     */
    public int[] straightRoadX;            // Screen x anchor for left/right path
    /**
     * Computed as row*8/76 with a floor of 1, so rows 1..9 get 1 and row 75 gets 7.
     */
    public int[] lineWidth;        // center dash width
    /**
     * A 16.16 factor equal to halfWidth/102. Row 1 gives 65536*21/102 = 13492 and row 75 gives
     * 77101.
     */
    public int[] scale;            // per-row perspective scale
    /**
     * Computed as 20 + row*102/76: 21 at row 1 and 120 at row 75. The road line spans
     * 2*halfWidth+2 pixels, so unbent row 75 runs from x -1 to 241, slightly wider than the
     * screen.
     */
    public int[] halfWidth;        // half-distance between left and right path
    /**
     * drawRoad rewrites rows 1..75 every frame, while rows 76..109 keep the fixed values from
     * initTables. The sprite methods index it by a perspective line in 1..109.
     */
    public int[] roadLeftX;            // Road left edge x per row
    public int[] prevRoadLeftX;        // Copy of roadLeftX from the last drawRoad
    /**
     * Six slots. In speed races update() fills them with the trackDistance of Game.enemies
     * elements 0..5 on every frame.
     */
    public int[] racerPositions;

    /**
     * Indexed [phase][row] with 20 phases and 100 rows, and built once by initTables. drawRoad
     * reads rows 1..75 of the phase held in dashPhase.
     */
    public boolean[][] dashVisible;

    /**
     * Has 8 fraction bits, so dashPhase is this value >> 8.
     */
    public int dashPhaseAccum;
    /**
     * Column 0..8 of curveTargets[difficulty]; update() wraps it back to 0 when it reaches 9.
     */
    public int curveTargetIndex;
    /**
     * Frames left before the next target column. update() reloads it with 384 - kartSpeed.
     */
    public int curveTargetTimer;
    /**
     * The whole-number bend, equal to roadCurveAccum >> 8. A negative value makes drawRoad shift
     * rows left and a positive one shifts them right.
     */
    public int roadCurve;
    /**
     * Has 8 fraction bits. It is stepped toward the current curve target by an amount that depends
     * on speed.
     */
    public int roadCurveAccum;
    public int dashPhase;
    /**
     * Set to 3000 by initTables and reduced by 40 on each update() while introPending is set.
     */
    public int startTimerMs;
    /**
     * A pixel counter that drives both the skyline banner slide and the drift of the band-2 rival.
     * Bands 0 and 1 reset it to 0.
     */
    private int bannerSlide;
    /**
     * Becomes true once the countdown reaches 0. update() moves speed and distance only while it
     * is set.
     */
    public boolean racing;
    /**
     * While set, update() removes 32000 from speedAccum on every frame.
     */
    public boolean slowingDown;
    /**
     * Cleared by update() once the countdown has run 2000 ms past zero.
     */
    public boolean introPending;
    /**
     * Counts the frames spent within 12000 of targetDistance. The first such frame restarts
     * Game.stripeY.
     */
    public int finishTicks;

    /**
     * Even entry 0 is above 65536, so a straight road (roadCurve 0) still compounds: the first
     * drawn row gets 255*66300 >> 16 = 257, which shifts it by 1 pixel.
     */
    public int[] curveFactors = new int[]{66300, 66810, 67320, 67830, 68340, 68595, 68850, 68977, 69105, 69232, 69360, 69487, 69615, 69742, 69870, 69997, 70125, 70252, 70380, 70507};

    /**
     * One row per difficulty, where row 5 is the all-zero row used by tutorial runs, and nine bend
     * targets per row that update() steps through in a cycle.
     */
    public int[][] curveTargets ;

    /**
     * Identifiers compared against each rival's totalTime. updateRanks paces these two rivals and
     * uses them for the podium when the player leads.
     */
    private int pacedRivalA;
    private int pacedRivalB;
    /**
     * Has 7 fraction bits, so dropScroll is this value >> 7. One pair of fields serves every enemy
     * drop.
     */
    public int dropScrollAccum;
    public int dropScroll;
    /**
     * Summed from kartSpeed on each racing frame. It is compared with finishDistance,
     * targetDistance and the rivals' trackDistance.
     */
    public int distanceTravelled;
    /**
     * Sets the race length. updateRanks uses it for third-place podium picks and to switch pacing
     * off in the last 40000.
     */
    public int finishDistance;
    /**
     * The finish stripes and the end-of-race counter use it. It starts equal to finishDistance.
     */
    public int targetDistance;
    /**
     * Selects the row of curveTargets and widens the pacing gaps in updateRanks.
     */
    public int difficulty;
    /**
     * Has 8 fraction bits. Game.kartSpeed is derived from it as speedAccum >> 8.
     */
    public int speedAccum;

    /**
     * The work happens in order: stage images, paced rivals, time limit and distances, tutorial
     * assets, and then initTables, so the tables exist before the first draw. stage is used as an
     * index into the image path arrays.
     */
    public RaceScene(int stage, int difficulty) {
        curveTargets = (new int[][] {
            {0, 0, 4, 0, 8, -5, 6, -7, 0}, {0, -6, 8, -9, 10, -7, 5, 8, 0}, {0, -5, 10, -9, 8, -10, 11, 12, 0}, {0, 9, -10, 8, -12, 11, -9, 10, 0}, {0, -13, 12, -9, 14, -12, 13, -14, 0}, {0, 0, 0, 0, 0, 0, 0, 0, 0}
        });
        // These images are stored in Game's static fields and replace those of any earlier stage.
        Game.treeImage = loadImage(GameTextTables.treeImagePaths[stage]);
        Game.backImage = loadImage(GameTextTables.backdropPaths[stage]);
        Game.mapImage = loadImage(GameTextTables.backdropOverlayPaths[stage]);
        this.difficulty = difficulty;
        // Each pick's (id - 1) % 4 is compared with Game.characterIndex. On a match, A is drawn
        // once more and B is raised by one.
        pacedRivalA = Game.randomInt(1, 8);
        pacedRivalB = Game.randomInt(1, 8);
        if ((pacedRivalA - 1) % 4 == Game.characterIndex) {
            pacedRivalA = Game.randomInt(1, 8);
        }
        if ((pacedRivalB - 1) % 4 == Game.characterIndex) {
            pacedRivalB++;
        }
        // Debug output of the two paced rival ids.
        System.out.println((new StringBuffer("Ai_index=")).append(pacedRivalA).toString());
        System.out.println((new StringBuffer("Ai_index1=")).append(pacedRivalB).toString());
        // Stages 0..1 and 2..3 share settings. Difficulty 0..4 sets the tier, bonus frames and
        // race length. Advanced mode takes its length from speedRaceFinishDistances, otherwise from a fixed
        // length per difficulty.
        switch (stage) {
            // Every case sets targetDistance equal to finishDistance. A stage outside 0..3 or a
            // difficulty outside 0..4 leaves both at 0 and leaves the time limit as it was.
            case 0: // '\0'
            case 1: // '\001'
                switch (difficulty) {
                    case 0: // '\0'
                        // For difficulty 0 on these stages the time limit is 2:00 in both modes,
                        // and only the length depends on Game.speedRace.
                        Game.timeLimitMinutes = 2;
                        Game.timeLimitSeconds = 0;

                        if (Game.speedRace) {
                            finishDistance = GameTextTables.speedRaceFinishDistances[0][difficulty];
                            targetDistance = finishDistance;
                        } else {
                            // Outside speed races the length is fixed per difficulty: 480000 here,
                            // rising to 1750000 at difficulty 4.
                            finishDistance = 480000;
                            targetDistance = finishDistance;
                        }
                        break;

                    case 1: // '\001'
                        if (Game.speedRace) {
                            Game.timeLimitMinutes = 3;
                            Game.timeLimitSeconds = 0;
                            finishDistance = GameTextTables.speedRaceFinishDistances[0][difficulty];
                            targetDistance = finishDistance;
                        } else {
                            Game.timeLimitMinutes = 2;
                            Game.timeLimitSeconds = 0;
                            finishDistance = 550000;
                            targetDistance = finishDistance;
                        }
                        break;

                    case 2: // '\002'
                        if (Game.speedRace) {
                            Game.timeLimitMinutes = 4;
                            Game.timeLimitSeconds = 0;
                            finishDistance = GameTextTables.speedRaceFinishDistances[0][difficulty];
                            targetDistance = finishDistance;
                        } else {
                            Game.timeLimitMinutes = 3;
                            Game.timeLimitSeconds = 0;
                            finishDistance = 900000;
                            targetDistance = finishDistance;
                        }
                        break;

                    case 3: // '\003'
                        if (Game.speedRace) {
                            Game.timeLimitMinutes = 4;
                            Game.timeLimitSeconds = 30;
                            finishDistance = GameTextTables.speedRaceFinishDistances[0][difficulty];
                            targetDistance = finishDistance;
                        } else {
                            Game.timeLimitMinutes = 4;
                            Game.timeLimitSeconds = 0;
                            finishDistance = 1300000;
                            targetDistance = finishDistance;
                        }
                        break;

                    case 4: // '\004'
                        if (Game.speedRace) {
                            Game.timeLimitMinutes = 5;
                            Game.timeLimitSeconds = 0;
                            finishDistance = GameTextTables.speedRaceFinishDistances[0][difficulty];
                            targetDistance = finishDistance;
                        } else {
                            Game.timeLimitMinutes = 5;
                            Game.timeLimitSeconds = 0;
                            finishDistance = 1750000;
                            targetDistance = finishDistance;
                        }
                        break;
                }
                break;

            case 2: // '\002'
            case 3: // '\003'
                switch (difficulty) {
                    case 0: // '\0'
                        // On stages 2 and 3 the time limit depends only on difficulty, from 1:30
                        // at 0 to 5:30 at 4.
                        Game.timeLimitMinutes = 1;
                        Game.timeLimitSeconds = 30;

                        if (Game.speedRace) {
                            finishDistance = GameTextTables.speedRaceFinishDistances[1][difficulty];
                            targetDistance = finishDistance;
                        } else {
                            finishDistance = 400000;
                            targetDistance = finishDistance;
                        }
                        break;

                    case 1: // '\001'
                        Game.timeLimitMinutes = 2;
                        Game.timeLimitSeconds = 30;
                        if (Game.speedRace) {
                            finishDistance = GameTextTables.speedRaceFinishDistances[1][difficulty];
                            targetDistance = finishDistance;
                        } else {
                            finishDistance = 725000;
                            targetDistance = finishDistance;
                        }
                        break;

                    case 2: // '\002'
                        Game.timeLimitMinutes = 3;
                        Game.timeLimitSeconds = 30;
                        if (Game.speedRace) {
                            finishDistance = GameTextTables.speedRaceFinishDistances[1][difficulty];
                            targetDistance = finishDistance;
                        } else {
                            finishDistance = 1100000;
                            targetDistance = finishDistance;
                        }
                        break;

                    case 3: // '\003'
                        Game.timeLimitMinutes = 4;
                        Game.timeLimitSeconds = 30;
                        if (Game.speedRace) {
                            finishDistance = GameTextTables.speedRaceFinishDistances[1][difficulty];
                            targetDistance = finishDistance;
                        } else {
                            finishDistance = 1500000;
                            targetDistance = finishDistance;
                        }
                        break;

                    case 4: // '\004'
                        Game.timeLimitMinutes = 5;
                        Game.timeLimitSeconds = 30;
                        if (Game.speedRace) {
                            finishDistance = GameTextTables.speedRaceFinishDistances[1][difficulty];
                            targetDistance = finishDistance;
                        } else {
                            finishDistance = 2000000;
                            targetDistance = finishDistance;
                        }
                        break;
                }
                break;
        }
        // A tutorial run overrides difficulty with 5, whose curveTargets row is all zeros, so the
        // road stays straight. finishDistance drops to 180000, but targetDistance keeps the value
        // from the switch, so the finish stripes still wait for that distance.
        if (Game.tutorialRun) {
            this.difficulty = 5;
            finishDistance = 180000;
            Game.tutorialMarkImage = loadImage(GameTextTables.tutorialImagePaths[1]);
            Game.tutorialBoxImage = loadImage(GameTextTables.tutorialImagePaths[0]);
            Game.startImage = loadImage(GameTextTables.tutorialImagePaths[3]);
            Game.restartImage = loadImage(GameTextTables.tutorialImagePaths[2]);
            // Button images and their frame data feed Game.dialogBox, a SpriteAnimator built from
            // the loaded animation.
            Game.buttonImage = loadImage("/Button.dat");
            Game.buttonAnimData = FrameDataLoader.load("/Button.anim");
            Game.dialogBox = new SpriteAnimator(Game.buttonAnimData);
            // The player kart starts the tutorial with 400 hitPoints. Each road-item hit in
            // drawRoadObject removes 10.
            Game.players[Game.kartIndex].hitPoints = 400;
            // The draw methods look up tip ids 0, 14 and 16 in this list. Those ids appear only in
            // the non-speed list, so in a speed tutorial those three tips never switch Game.state.
            Game.pendingTips = new Vector();
            if (Game.speedRace) {
                Game.pendingTips.addElement("1");
                Game.pendingTips.addElement("2");
                Game.pendingTips.addElement("3");
                Game.pendingTips.addElement("4");
                Game.pendingTips.addElement("6");
                Game.pendingTips.addElement("12");
            } else {
                Game.pendingTips.addElement("0");
                Game.pendingTips.addElement("2");
                Game.pendingTips.addElement("4");
                Game.pendingTips.addElement("6");
                Game.pendingTips.addElement("8");
                Game.pendingTips.addElement("10");
                Game.pendingTips.addElement("12");
                Game.pendingTips.addElement("14");
                Game.pendingTips.addElement("16");
            }
        }
        // initTables also resets the countdown and race flags, so every new scene starts with a
        // fresh intro.
        initTables();
    }

    /**
     * Builds the per-row road geometry and the 20 dash phases once per scene. Row 0 stays zero in
     * every table except scale.
     */
    private void initTables() {
        startTimerMs = 3000; // 开场倒计时
        
        // There are 110 rows because the sprite methods accept perspective lines up to 109, while
        // the road itself only draws rows 1..75.
        straightRoadX = new int[110];
        halfWidth = new int[110];
        lineWidth = new int[110];
        
        roadLeftX = new int[110];
        prevRoadLeftX = new int[110];
        scale = new int[110];
        racerPositions = new int[6];
        
        // The highest row written is 93 (phase 19), so 100 columns are enough.
        dashVisible = new boolean[20][100];

        for (int i = 1; i < 76; i++) {
            straightRoadX[i] = 99 - (i * 102) / 76;
            halfWidth[i] = 20 + (i * 102) / 76;
            lineWidth[i] =i * 8 / 76;
            // Rows 1..9 give 0 here (9*8/76 = 0) and are raised to 1 so the edge markings stay
            // visible near the horizon.
            if (i * 8 / 76 < 1) lineWidth[i] = 1;
            scale[i] = (65536 * halfWidth[i]) / 102;
        }

        // Rows 76..109 are only reached by sprite placement, because the line formula can give up
        // to 109. Their scale is clamped to the last visible row so that sprites stop growing once
        // they leave the road. straightRoadX stays 0 here, and these rows get roadLeftX filled directly
        // instead.
        for (int i = 76; i < 110; i++) {
            roadLeftX[i] = 99 - (i * 102) / 76;
            halfWidth[i] = 20 + (i * 102) / 76;
            scale[i] = scale[75];
        }

        // Alternating on/off segments of the centre dash for each of the 20 scroll phases.
        for (int i = 0; i < 20; i++) {
            boolean dashOn = true;
            int y = -i;
            // For phase 0 this is 3025/55 = 55. For phase 19 it is 3367/36 = 93.
            int bottom = (3025 - 18 * y) / (55 + y);
            // The last pass runs with y = 170, where -35/225 truncates to 0, so every phase is
            // filled down to row 0.
            while (y < 165) {
                y += 10;
                int top = bottom;
                bottom = (3025 - 18 * y) / (55 + y);
                fillDashRows(i, top, bottom, dashOn);
                dashOn = !dashOn;
            }
        }

        // Row 0 has no halfWidth of its own, so it borrows row 1's scale.
        scale[0] = scale[1];
        introPending = true;
        racing = false;
        slowingDown = false;
        finishTicks = 0;
    }

/**
 * Paints the sky and ground bands, then draws road rows 75 up to 1 with the bend applied. It
 * writes roadLeftX and prevRoadLeftX for those rows, and the finish stripes and the start line are
 * drawn over the road.
 */
public final void drawRoad(Graphics g) {
    // 确保绘图区域为固定大小
    g.setClip(0, 0, 240, 272);

    // mapIndex picks the sky colour and the ground table. A value outside 0..3 paints no
    // background.
    if (Game.mapIndex == 0) {
        g.setColor(0x0051ef);
        // The sky covers y 18..129 on every map.
        g.fillRect(0, 18, 240, 112);
        g.setColor(255, 255, 155);
        // Map 0 stacks four 20-pixel bands at y 196, 212, 232 and 252. The first two overlap on
        // 212..215, where the later colour wins.
        g.fillRect(0, 130 + 66, 240, 20);
        g.setColor(255, 255, 119);
        g.fillRect(0, 130 + 82, 240, 20);
        g.setColor(255, 255, 70);
        g.fillRect(0, 130 + 102, 240, 20);
        g.setColor(colorTableA[3][0], colorTableA[3][1], colorTableA[3][2]);
        g.fillRect(0, 130 + 122, 240, 20);
    } else if (Game.mapIndex == 1) {
        g.setColor(76, 121, 241);
        g.fillRect(0, 18, 240, 112);
        g.setColor(colorTableB[3][0], colorTableB[3][1], colorTableB[3][2]);
        g.fillRect(0, 130 + 66, 240, 76);
    } else if (Game.mapIndex == 2) {
        g.setColor(0xff3399);
        g.fillRect(0, 18, 240, 112);
        g.setColor(colorTableC[3][0], colorTableC[3][1], colorTableC[3][2]);
        g.fillRect(0, 130 + 66, 240, 76);
    } else if (Game.mapIndex == 3) {
        g.setColor(0xcf90ff);
        g.fillRect(0, 18, 240, 112);
        g.setColor(colorTableD[3][0], colorTableD[3][1], colorTableD[3][2]);
        g.fillRect(0, 130 + 66, 240, 76);
    }

    // 画面的坡度
    int curveSign = 1;
    if (roadCurve < 0) curveSign = -1;
    // Indexed by the absolute steer offset, so roadCurve must stay within -19..19; a larger bend
    // from curveTargets would go past the 20 entries. The entries are 16.16 factors a little above
    // 1.0, so a stronger bend compounds faster.
    int curveFactor = curveFactors[curveSign * roadCurve];

    // The row multiplier starts at 255 and is scaled by curveFactor once per row. Rows nearer the
    // horizon (lower paintRow) therefore get a larger shift.
    int perspectiveShift = 255;
    // jitterX stays 0 for the whole frame unless the kart is moving during a race, because that
    // condition does not change inside the loop.
    int jitterX = 0;

    if (Game.mapIndex == 0) {
        g.setColor(colorTableA[2][0], colorTableA[2][1], colorTableA[2][2]);
    } else if (Game.mapIndex == 1) {
        g.setColor(colorTableB[2][0], colorTableB[2][1], colorTableB[2][2]);
    } else if (Game.mapIndex == 2) {
        g.setColor(colorTableC[2][0], colorTableC[2][1], colorTableC[2][2]);
    } else if (Game.mapIndex == 3) {
        g.setColor(colorTableD[2][0], colorTableD[2][1], colorTableD[2][2]);
    }

    // The loop runs from the horizon row 75 down to row 1. paintRow is a field, so its value
    // after drawRoad() returns is always 0.
    for (paintRow = 130 - 55; paintRow > 0; paintRow--) {
        if (Game.kartSpeed > 0 && racing) {
            // Only the lowest bit is kept, so each row is nudged by 0 or 1 pixel, which makes the
            // road shake at speed.
            jitterX = Game.random.nextInt() & 0x01;
        }

        // Worked step at row 75 with roadCurve 19: 255*70507 >> 16 = 274, giving a shift of 1.
        // Each later row multiplies again, so the horizon rows move furthest.
        perspectiveShift = (perspectiveShift * curveFactor) >> 16;
        // The shift is mirrored for left bends. For curveSign = 1 the trailing term removes the
        // +1, and for -1 it adds it, which keeps left and right bends symmetric around the row
        // anchor.
        int rowShift = curveSign * (perspectiveShift >> 8) + 1 - (1 + curveSign) / 2;

        // With roadCurve 1, row 75 gets 259 >> 8 = 1 and roadLeftX[75] = 0. With roadCurve -1 it
        // gets -1 + 1 = 0 and stays at -1.
        roadLeftX[paintRow] = straightRoadX[paintRow] + rowShift;
        // Only rows 1..75 are copied. Rows 76..109 of this array stay 0.
        prevRoadLeftX[paintRow] = roadLeftX[paintRow];

        // Speed races only: in the final 12000, Game.stripeY selects a window of rows where a
        // white left half and a blue right half are painted across the road.
        if (targetDistance - distanceTravelled <= 12000 && Game.speedRace) {
            // 根据 Game.stripeY 的值在特定范围内显示特效
            if (Game.stripeY > 0 && Game.stripeY <= 3 && paintRow > 0 && paintRow < 3) {
                g.setColor(255, 255, 255);
                g.fillRect(roadLeftX[paintRow] + jitterX, 66 + 130 + paintRow, halfWidth[paintRow] + jitterX, 2);
                g.setColor(0, 128, 255);
                g.fillRect(roadLeftX[paintRow] + halfWidth[paintRow] + jitterX, 66 + 130 + paintRow, halfWidth[paintRow] + jitterX, 2);
            }
            if (Game.stripeY > 3 && Game.stripeY <= 6 && paintRow > 3 && paintRow < 6) {
                g.setColor(255, 255, 255);
                g.fillRect(roadLeftX[paintRow] + jitterX, 66 + 130 + paintRow, halfWidth[paintRow] + jitterX, 2);
                g.setColor(0, 128, 255);
                g.fillRect(roadLeftX[paintRow] + halfWidth[paintRow] + jitterX, 66 + 130 + paintRow, halfWidth[paintRow] + jitterX, 2);
            }
            if (Game.stripeY > 6 && Game.stripeY <= 10 && paintRow > 6 && paintRow < 10) {
                g.setColor(255, 255, 255);
                g.fillRect(roadLeftX[paintRow] + jitterX, 66 + 130 + paintRow, halfWidth[paintRow] + jitterX, 2);
                g.setColor(0, 128, 255);
                g.fillRect(roadLeftX[paintRow] + halfWidth[paintRow] + jitterX, 66 + 130 + paintRow, halfWidth[paintRow] + jitterX, 2);
            }
            if (Game.stripeY > 10 && Game.stripeY <= 20 && paintRow > 10 && paintRow < 20) {
                g.setColor(255, 255, 255);
                g.fillRect(roadLeftX[paintRow] + jitterX, 66 + 130 + paintRow, halfWidth[paintRow] + jitterX, 2);
                g.setColor(0, 128, 255);
                g.fillRect(roadLeftX[paintRow] + halfWidth[paintRow] + jitterX, 66 + 130 + paintRow, halfWidth[paintRow] + jitterX, 2);
            }
            if (Game.stripeY > 20 && Game.stripeY <= 35 && paintRow > 20 && paintRow < 35) {
                g.setColor(255, 255, 255);
                g.fillRect(roadLeftX[paintRow] + jitterX, 66 + 130 + paintRow, halfWidth[paintRow] + jitterX, 5);
                g.setColor(0, 128, 255);
                g.fillRect(roadLeftX[paintRow] + halfWidth[paintRow] + jitterX, 66 + 130 + paintRow, halfWidth[paintRow] + jitterX, 5);
            }
            if (Game.stripeY > 35 && Game.stripeY <= 50 && paintRow > 35 && paintRow < 50) {
                g.setColor(255, 255, 255);
                g.fillRect(roadLeftX[paintRow] + jitterX, 66 + 130 + paintRow, halfWidth[paintRow] + jitterX, 10);
                g.setColor(0, 128, 255);
                g.fillRect(roadLeftX[paintRow] + halfWidth[paintRow] + jitterX, 66 + 130 + paintRow, halfWidth[paintRow] + jitterX, 10);
            }
            if (Game.stripeY > 50 && Game.stripeY <= 70 && paintRow > 50 && paintRow < 70) {
                g.setColor(255, 255, 255);
                g.fillRect(roadLeftX[paintRow] + jitterX, 66 + 130 + paintRow, halfWidth[paintRow] + jitterX, 10);
                g.setColor(0, 128, 255);
                g.fillRect(roadLeftX[paintRow] + halfWidth[paintRow] + jitterX, 66 + 130 + paintRow, halfWidth[paintRow] + jitterX, 10);
            }

            // update() restarts stripeY at 0 and adds 3 per frame near the finish, so it equals 75
            // on the 25th such frame. A rank of 3 or better then calls Game.onWin(). The test sits
            // inside the row loop, so it is evaluated for every row of that frame.
            if (Game.stripeY == 75) {
                if (Game.raceRank <= 3) {
                    Game.onWin();
                }
            }
        }

        // Each map's table entry 1 is the road surface colour, and it is set again for each row
        // because the stripes change the colour.
        if (Game.mapIndex == 0) {
            g.setColor(colorTableA[1][0], colorTableA[1][1], colorTableA[1][2]);
        } else if (Game.mapIndex == 1) {
            g.setColor(colorTableB[1][0], colorTableB[1][1], colorTableB[1][2]);
        } else if (Game.mapIndex == 2) {
            g.setColor(colorTableC[1][0], colorTableC[1][1], colorTableC[1][2]);
        } else if (Game.mapIndex == 3) {
            g.setColor(colorTableD[1][0], colorTableD[1][1], colorTableD[1][2]);
        }
        try {
            // The surface runs from roadLeftX to roadLeftX + 2*halfWidth + 2 at y = row + 196.
            // Unbent row 75 covers x -1..241 at y 271.
            g.drawLine(roadLeftX[paintRow]+jitterX, paintRow + 196, roadLeftX[paintRow] + halfWidth[paintRow] * 2 + 2+jitterX, paintRow + 196);
        } catch (Exception ex) {
            System.out.println("ti");
        }

        try {
            g.setColor(255, 255, 255);
            // The left marking is about lineWidth wide around the left edge. At row 75, with
            // lineWidth 7, it spans roadLeftX - 3 to roadLeftX + 4, plus jitter.
            g.drawLine(roadLeftX[paintRow]+jitterX - lineWidth[paintRow] / 2, paintRow + 196, roadLeftX[paintRow] + 1+jitterX + lineWidth[paintRow] / 2, paintRow + 196);
        } catch (Exception ex) {
            System.out.println("left");
        }

        try {
            g.setColor(255, 255, 255);
            // The right marking is centred on the far edge at roadLeftX + 2*halfWidth + 1,
            // mirroring the left one.
            g.drawLine(roadLeftX[paintRow] + halfWidth[paintRow] * 2 + 1 - lineWidth[paintRow] / 2+jitterX, paintRow + 196, roadLeftX[paintRow] + halfWidth[paintRow] * 2 + 2+jitterX + lineWidth[paintRow] / 2, paintRow + 196);
        } catch (Exception ex) {
            System.out.println("right");
        }

        g.setColor(255, 255, 255);
        try {
            // dashPhase selects one of the 20 dash phases, and update() keeps it in 0..19.
            if (dashVisible[dashPhase][paintRow] == true) {
                g.drawLine(roadLeftX[paintRow] + halfWidth[paintRow] - lineWidth[paintRow] / 2, paintRow + 196, roadLeftX[paintRow] + halfWidth[paintRow] + lineWidth[paintRow] / 2, paintRow + 196);
            }
        } catch (Exception ex) {
            System.out.println((new StringBuffer("poSt=")).append(dashPhase).toString());
        }
    }

    // Near the start line, Game.drawStripe receives the stripeY count that update() raises while
    // the player accelerates.
    if (distanceTravelled < 1200) {
        Game.drawStripe(g, Game.stripeY);
    }
}
    /**
     * Sets screenY from the gap between the rival and the player for the rival's depth band, then
     * draws at the existing screenX. The division happens before the multiply, so y moves in
     * steps. Example: band 3 with a gap of 7000 gives 7000/3000 = 2, then 20, so y = 242. A
     * negative gap under one divisor truncates to 0. Bands outside 0..8 keep their old screenY.
     */
    public final void placeRacer(Graphics g, SpriteAnimator racer, Image img[]) {
        switch (racer.depthBand) {
            case 0:
                racer.screenY = 67 + 135 + (racer.trackDistance - distanceTravelled) / 6000 * 6;
                break;
            case 1:
                racer.screenY = 73 + 135 + (racer.trackDistance - distanceTravelled) / 5000 * 6;
                break;
            case 2:
                racer.screenY = 79 + 135 + (racer.trackDistance - distanceTravelled) / 4000 * 8;
                break;
            case 3:
                racer.screenY = 87 + 135 + (racer.trackDistance - distanceTravelled) / 3000 * 10;
                break;
            case 4:
                racer.screenY = 97 + 135 + (racer.trackDistance - distanceTravelled) / 2500 * 10;
                break;
            case 5:
                racer.screenY = 107 + 135 + (racer.trackDistance - distanceTravelled) / 2000 * 10;
                break;
            case 6:
                racer.screenY = 117 + 135 + (racer.trackDistance - distanceTravelled) / 1500 * 10;
                break;
            case 7:
                racer.screenY = 127 + 135 + (racer.trackDistance - distanceTravelled) / 1000 * 10;
                break;
            case 8:
                racer.screenY = 137 + 135 + (racer.trackDistance - distanceTravelled) / 500 * 10;
                break;
        }
        racer.drawFrames(g, img, racer.screenX, racer.screenY, false);
    }

    /**
     * Acts only while racing. It lays out the rival for its depth band, slides the skyline
     * banners, raises a tutorial tip, and moves and draws the enemy drop. Bands 0..3 anchor the
     * rival at road rows 7, 15, 25 and 35.
     */
    public final void drawEnemyAndDrop(Graphics g, SpriteAnimator racer, Image img0[], SpriteAnimator enemyDrop) {
        if (racing == true) {
            switch (racer.depthBand) {
                case 0:
                    // clipY chooses the lane: 6..9 puts the rival 2/3 of halfWidth from the left
                    // edge, left of centre; 10 puts it at the centre; 11..15 puts it halfway into
                    // the right half. Any other value keeps the previous screenX.
                    if (racer.clipY > 5 && racer.clipY < 10) {
                        racer.screenX = roadLeftX[7] + 2 * halfWidth[7] / 3;
                    } else if (racer.clipY == 10) {
                        racer.screenX = roadLeftX[7] + halfWidth[7];
                    } else if (racer.clipY > 10 && racer.clipY <= 15) {
                        racer.screenX = roadLeftX[7] + halfWidth[7] + halfWidth[7] / 2;
                    }

                    // In band 0 the draw comes before screenY is fixed at 202, so this frame uses
                    // the y the rival already held.
                    racer.drawFrames(g, img0, racer.screenX, racer.screenY, false);

                    racer.screenY = 202;

                    // Resetting here means the banner slides in again each time the rival moves on
                    // to band 2.
                    bannerSlide = 0;
                    break;

                case 1:
                    if (racer.clipY > 5 && racer.clipY < 10) {
                        racer.screenX = roadLeftX[15] + 2 * halfWidth[15] / 3;
                    } else if (racer.clipY == 10) {
                        racer.screenX = roadLeftX[15] + halfWidth[15];
                    } else if (racer.clipY > 10 && racer.clipY <= 15) {
                        racer.screenX = roadLeftX[15] + halfWidth[15] + halfWidth[15] / 2;
                    }

                    racer.screenY = 212;

                    racer.drawFrames(g, img0, racer.screenX, racer.screenY, false);

                    bannerSlide = 0;
                    break;

                case 2:
                    if (racer.clipY > 5 && racer.clipY < 10) {
                        racer.screenX = roadLeftX[25] + 2 * halfWidth[25] / 3;
                    } else if (racer.clipY == 10) {
                        racer.screenX = roadLeftX[25] + halfWidth[25];
                    } else if (racer.clipY > 10 && racer.clipY <= 15) {
                        racer.screenX = roadLeftX[25] + halfWidth[25] + halfWidth[25] / 2;
                    }

                    racer.screenY = 222;
                    // bannerSlide advances 12 per frame while the band-2 racer is shown. Once it
                    // passes 190, the racer drifts 2 pixels toward the player's x on every frame
                    // where bannerSlide % 15 <= 5, and stays within x 30..150.
                    bannerSlide = bannerSlide + 12;
                    // bannerSlide goes 0, 12, 24 and so on, so the first value above 190 is 192.
                    // Since 12 cycles through remainders 12, 9, 6, 3, 0 mod 15, only 2 frames in 5
                    // (228, 240, 288, 300 and so on) pass the test. hitY is the sideways offset
                    // added to screenX when drawing.
                    if (bannerSlide > 190) {
                        if (bannerSlide % 15 <= 5 && racer.hitPoints > 0) {
                            if (racer.screenX + racer.hitY < Game.players[Game.kartIndex].screenX && racer.screenX + racer.hitY < 150) {
                                racer.hitY = racer.hitY + 2;
                            }
                            if ((racer.screenX + racer.hitY > Game.players[Game.kartIndex].screenX) && (racer.screenX + racer.hitY > 30)) {
                                racer.hitY = racer.hitY - 2;
                            }
                        }
                    }
                    racer.drawFrames(g, img0, racer.screenX + racer.hitY, racer.screenY, false);
                    break;

                case 3:
                    if (racer.clipY > 5 && racer.clipY < 10) {
                        racer.screenX = roadLeftX[35] + 2 * halfWidth[35] / 3;
                    } else if (racer.clipY == 10) {
                        racer.screenX = roadLeftX[35] + halfWidth[35];
                    } else if (racer.clipY > 10 && racer.clipY <= 15) {
                        racer.screenX = roadLeftX[35] + halfWidth[35] + halfWidth[35] / 2;
                    }

                    racer.screenY = 232;
                    // Band 3 keeps the hitY offset built up in band 2, so the drifted position
                    // carries over.
                    racer.drawFrames(g, img0, racer.screenX + racer.hitY, racer.screenY, false);
                    break;

                case 4:
                    // Band 4 is not drawn. The rival moves 1 pixel per frame toward the bend side
                    // within row 50's road span, or toward row 50's centre on a straight, and its
                    // screenY becomes 272.
                    if (roadCurve > 0 && racer.screenX < roadLeftX[50] + 2 * halfWidth[50]) {
                        racer.screenX = racer.screenX + 1;
                    }
                    if (roadCurve < 0 && racer.screenX > roadLeftX[50]) {
                        racer.screenX = racer.screenX - 1;
                    }
                    if (roadCurve == 0) {
                        if (racer.screenX > roadLeftX[50] + halfWidth[50]) {
                            racer.screenX = racer.screenX - 1;
                        }
                        if (racer.screenX < roadLeftX[50] + halfWidth[50]) {
                            racer.screenX = racer.screenX + 1;
                        }
                    }
                    racer.screenY = 272;
                    break;
            }
        }

        // The two skyline halves slide in from the left and right edges until bannerSlide passes the
        // image width + 21. Until 190 they then sit fixed at x 55.
        if (bannerSlide <= Game.battleBanners[0].getWidth() + 21) {
            g.drawImage(Game.battleBanners[0], -Game.battleBanners[0].getWidth() + bannerSlide, 160, 0);
            g.drawImage(Game.battleBanners[1], 240 - bannerSlide, 160, 0);
        }
        else if (bannerSlide < 190) {
            g.drawImage(Game.battleBanners[0], 240 - 185, 160, 0);
            g.drawImage(Game.battleBanners[1], 240 - 185, 160, 0);
        }

        // In 12-pixel steps from 0, only 192 lies between 191 and 199, so this tip check runs on
        // one frame per slide. A tip is not removed from pendingTips when it fires.
        if (bannerSlide > 190 && bannerSlide < 200) {
            if (Game.tutorialRun) {
                Game.itemRaceTipId = 0;
                int opt = 0;
                do {
                    if (opt >= Game.pendingTips.size()) {
                        break;
                    }
                    String tipOption = (String) Game.pendingTips.elementAt(opt);
                    if (tipOption.equals(String.valueOf(Game.itemRaceTipId))) {
                        Game.state = 22;
                    }
                    opt++;
                } while (true);
            }
        }

        // Whatever the flags, the drop's x follows hitY + clipY - 15. With flags 0, clipY climbs
        // to 30, so x moves right. Otherwise clipY falls to 0, so x moves left. In both cases y
        // first rises by 1 per step while hitWidth pushes it down.
        if (enemyDrop != null) {
            if (enemyDrop.flags == 0) {
                if (enemyDrop.clipY < 30) {
                    enemyDrop.clipY = enemyDrop.clipY + 1;
                }
                // Below a hitWidth of 45 (80 - 35) the drop follows its arc in plain screen space.
                // From 45 onward it lies on the road and the perspective line is added to its y.
                if (enemyDrop.hitWidth < 80 - 35) {
                    enemyDrop.drawFrame(g, enemyDrop.image, enemyDrop.hitY + (enemyDrop.clipY - 15), 192 + (15 - enemyDrop.clipY) + enemyDrop.hitWidth, false);
                } else {
                    // The red 20x20 box and tip 14 appear only on the frame where hitWidth is
                    // exactly 45.
                    if (Game.tutorialRun && enemyDrop.hitWidth == 80 - 35) {
                        g.setColor(255, 0, 0);
                        g.drawRect(enemyDrop.hitY + (enemyDrop.clipY - 5), (192 - 20) + (15 - enemyDrop.clipY) + enemyDrop.hitWidth, 20, 20);
                        Game.itemRaceTipId = 14;
                        int opt = 0;
                        do {
                            if (opt >= Game.pendingTips.size()) {
                                break;
                            }
                            String option = (String) Game.pendingTips.elementAt(opt);
                            if (option.equals(String.valueOf(Game.itemRaceTipId))) {
                                Game.state = 22;
                            }
                            opt++;
                        } while (true);
                    }
                    // Example: at kartSpeed 200 the accumulator gains (200 << 8)/40 = 1280, so
                    // dropScroll grows by 10 per frame.
                    dropScrollAccum = dropScrollAccum + ((Game.kartSpeed << 8) / 40);
                    dropScroll = dropScrollAccum >> 7;

                    // After the drop lands, elapsed 5 switches it to sequence 21 and elapsed 7 to
                    // sequence 22. setSequence is called only when the sequence differs.
                    if (enemyDrop.elapsed == 5 && enemyDrop.getSequence() != 21) {
                        enemyDrop.setSequence(21);
                    }
                    if (enemyDrop.elapsed == 7 && enemyDrop.getSequence() != 22) {
                        enemyDrop.setSequence(22);
                    }
                    int depth;
                    // These early returns skip the hitWidth growth and the removal checks at the
                    // end of the method for this frame.
                    if ((depth = enemyDrop.trackPos - dropScroll) < 0
                        || depth > 222) {
                        return;
                    }
                    int line;
                    if ((line = (5776 - 25 * depth) / (76 + depth)) < 1
                        || line > 109) {
                        return;
                    }
                    enemyDrop.drawFrame(g, enemyDrop.image, enemyDrop.hitY + (enemyDrop.clipY - 15), (192 + (15 - enemyDrop.clipY) + enemyDrop.hitWidth) + line, false);
                    enemyDrop.screenX = enemyDrop.hitY + (enemyDrop.clipY - 15);
                    enemyDrop.screenY = 192 + (15 - enemyDrop.clipY) + enemyDrop.hitWidth + line;
                }
            } else {
                if (enemyDrop.clipY > 0) {
                    enemyDrop.clipY = enemyDrop.clipY - 1;
                }
                if (enemyDrop.hitWidth < 80 - 35) {
                    enemyDrop.drawFrame(g, enemyDrop.image, enemyDrop.hitY - (15 - enemyDrop.clipY), 192 - (15 - enemyDrop.clipY) + enemyDrop.hitWidth, false);
                } else {
                    dropScrollAccum = dropScrollAccum + ((Game.kartSpeed << 8) / 40);
                    dropScroll = dropScrollAccum >> 7;

                    if (enemyDrop.elapsed == 5 && enemyDrop.getSequence() != 21) {
                        enemyDrop.setSequence(21);
                    }
                    if (enemyDrop.elapsed == 7 && enemyDrop.getSequence() != 22) {
                        enemyDrop.setSequence(22);
                    }
                    int depth;
                    if ((depth = enemyDrop.trackPos - dropScroll) < 0
                        || depth > 222) {
                        return;
                    }
                    int line;
                    if ((line = (5776 - 25 * depth) / (76 + depth)) < 1
                        || line > 109) {
                        return;
                    }
                    enemyDrop.drawFrame(g, enemyDrop.image, enemyDrop.hitY - (15 - enemyDrop.clipY), (192 - (15 - enemyDrop.clipY) + enemyDrop.hitWidth) + line, false);
                    enemyDrop.screenX = enemyDrop.hitY - (15 - enemyDrop.clipY);
                    enemyDrop.screenY = 192 - (15 - enemyDrop.clipY) + enemyDrop.hitWidth + line;
                }
            }

            // hitWidth grows by 2 only while clipY rests at an end of its range (30 or 0), so the
            // drop descends after its rise has finished.
            if (enemyDrop.clipY == 30 || enemyDrop.clipY == 0) {
                enemyDrop.hitWidth = enemyDrop.hitWidth + 2;
            }
            // removeAllElements clears every pending drop, not just this one.
            if (enemyDrop.screenY > 262) {
                Game.enemyDrops.removeAllElements();
            }
            if (dropScroll > 272) {
                Game.enemyDrops.removeAllElements();
            }
        }
    }

    /**
     * Draws one road object at perspective line row - scrollDepth and advances its scroll.
     * totalTime chooses the placement: 1 left of the road, 2 right of it, and 3 a hittable item in
     * a lane, which is handled only when row is 160.
     */
    public final void drawRoadObject(Graphics g, SpriteAnimator racer, Image img0, int row) {
        int depth;
        // row is the item's spawn position; scrollDepth is how far it has scrolled. Their difference is
        // the depth used by the perspective curve.
        if ((depth = row - racer.scrollDepth) < 0
            || depth > 222) {
            return;
        }
        int line;
        // Example: depth 100 gives 3276/176 = 18, so the object is drawn at y 214.
        if ((line = (5776 - 25 * depth) / (76 + depth)) < 1
            || line > 109) {
            return;
        }
        // Types other than 3 scroll at maxX >> 6. At kartSpeed 160 that is (160 << 8)/40 = 1024
        // per frame, or 16 rows of depth, twice the >> 7 rate used for type 3 below.
        if (racer.totalTime != 3) {
            racer.maxX = racer.maxX + ((Game.kartSpeed << 8) / 40);
            racer.scrollDepth = racer.maxX >> 6;
        }
        if (racer.totalTime == 1) {
            racer.setSequence(line / 13);
            // The left object sits half a halfWidth outside the left edge, moved 10 pixels back
            // toward the road.
            racer.drawFrame(g, img0, roadLeftX[line] + -1 * halfWidth[line] / 2 + 10, 66 + 130 + line, false);
        }
        if (racer.totalTime == 2) {
            racer.setSequence(line / 13);
            // The road's right edge is roadLeftX + 2*halfWidth, so this puts the object half a
            // halfWidth beyond it, less 10 pixels.
            racer.drawFrame(g, img0, roadLeftX[line] + 5 * halfWidth[line] / 2 - 10, 66 + 130 + line, false);
        }
        if (row == 160 && racer.totalTime == 3) {
            racer.setSequence(line / 13);
            // Only clipY 6..15 sets screenX and screenY. Other values leave the previous position
            // for the hit test below.
            if (racer.clipY > 5 && racer.clipY < 10) {
                racer.drawFrame(g, img0, roadLeftX[line] + halfWidth[line] / 2, 66 + 130 + line, false);
                racer.screenX = roadLeftX[line] + 2 * halfWidth[line] / 3;
                racer.screenY = 66 + 130 + line;
            } else if (racer.clipY == 10) {
                racer.drawFrame(g, img0, roadLeftX[line] + halfWidth[line], 66 + 130 + line, false);
                racer.screenX = roadLeftX[line] + halfWidth[line];
                racer.screenY = 66 + 130 + line;
            } else if (racer.clipY > 10 && racer.clipY <= 15) {
                racer.drawFrame(g, img0, roadLeftX[line] + halfWidth[line] + halfWidth[line] / 2, 66 + 130 + line, false);
                racer.screenX = roadLeftX[line] + halfWidth[line] + halfWidth[line] / 2;
                racer.screenY = 66 + 130 + line;
            }
            // A hit needs x within 19 pixels and y within kartSpeed/10. At speed 0 the y values
            // must match exactly.
            if (Game.absDiff(racer.screenX, Game.players[Game.kartIndex].screenX) < 20
                && Game.absDiff(racer.screenY, Game.players[Game.kartIndex].screenY) <= Game.kartSpeed / 10) {
                // A raised shield is used up before held items or hitPoints.
                if (Game.shieldUp) {
                    Game.shieldUp = false;
                    Game.roadItems.removeElement(racer);
                } else {

                    // A held item of kind 1 absorbs the hit in place of damage. Otherwise the
                    // player stops accelerating, plays sequence 7 and loses 10 hitPoints. The item
                    // is taken off the road in each branch that handles the hit.
                    if (Game.heldItems.size() != 0) {
                        if (Game.heldItems.size() == 1) {
                            // A held type 1 item absorbs the hit in place of a shield; otherwise
                            // the player loses 10 hitPoints and plays sequence 7. Only inventories of
                            // size 1 or 2 are handled.
                            if (((Powerup) Game.heldItems.elementAt(0)).kind == 1) {
                                Game.heldItems.removeElementAt(0);
                                Game.message = "\u81ea\u52a8\u4f7f\u7528\u62a4\u76fe";
                                Game.nameText = "\u563f\u563f\uff0c\u9003\u8fc7\u4e00\u52ab";
                                Game.messageX = 0;
                                Game.nameTextX = -70;
                                Game.roadItems.removeElement(racer);
                            } else {
                                Game.accelerating = false;
                                Game.players[Game.kartIndex].setSequence(7);
                                Game.players[Game.kartIndex].hitPoints -= 10;
                                Game.players[Game.kartIndex].clipX = 10;

                                Game.roadItems.removeElement(racer);
                            }
                        }

                        if (Game.heldItems.size() == 2) {
                            if (((Powerup) Game.heldItems.elementAt(0)).kind == 1) {
                                Game.message = "\u81ea\u52a8\u4f7f\u7528\u62a4\u76fe";
                                Game.nameText = "\u563f\u563f\uff0c\u9003\u8fc7\u4e00\u52ab";
                                Game.messageX = 0;
                                Game.nameTextX = -70;
                                Game.heldItems.removeElementAt(0);
                                Game.roadItems.removeElement(racer);
                            } else if (((Powerup) Game.heldItems.elementAt(1)).kind == 1) {
                                Game.message = "\u81ea\u52a8\u4f7f\u7528\u62a4\u76fe";
                                Game.nameText = "\u563f\u563f\uff0c\u9003\u8fc7\u4e00\u52ab";
                                Game.messageX = 0;
                                Game.nameTextX = -70;
                                Game.heldItems.removeElementAt(1);
                                Game.roadItems.removeElement(racer);
                            } else if (((Powerup) Game.heldItems.elementAt(0)).kind != 1 && ((Powerup) Game.heldItems.elementAt(1)).kind != 1) {
                                Game.accelerating = false;
                                Game.players[Game.kartIndex].setSequence(7);
                                Game.players[Game.kartIndex].hitPoints -= 10;
                                Game.players[Game.kartIndex].clipX = 10;

                                Game.roadItems.removeElement(racer);
                            }
                        }
                    } else {
                        Game.accelerating = false;
                        Game.players[Game.kartIndex].setSequence(7);
                        Game.players[Game.kartIndex].hitPoints -= 10;
                        Game.players[Game.kartIndex].clipX = 10;

                        Game.roadItems.removeElement(racer);
                    }
                    // Tip 16 can fire after any hit not taken by the shield, including hits
                    // absorbed by a held item.
                    if (Game.tutorialRun) {
                        Game.itemRaceTipId = 16;
                        int opt = 0;
                        do {
                            if (opt >= Game.pendingTips.size()) {
                                break;
                            }
                            String option = (String) Game.pendingTips.elementAt(opt);
                            if (option.equals(String.valueOf(Game.itemRaceTipId))) {
                                Game.state = 22;
                            }
                            opt++;
                        } while (true);
                    }
                }
            } else {
                // Away from the player, the item scrolls at the half rate (>> 7) and is removed
                // once scrollDepth passes 272.
                racer.maxX = racer.maxX + ((Game.kartSpeed << 8) / 40);
                racer.scrollDepth = racer.maxX >> 7;

                if (racer.scrollDepth > 272) {
                    Game.roadItems.removeElement(racer);
                }
            }
        }
        // Objects are removed from the Vector matching their image once y passes 267, that is once
        // line reaches 72.
        racer.screenY = 66 + 130 + line;
        if (img0 == Game.treeImage && racer.screenY > 267) {
            Game.roadsideTrees.removeElement(racer);
        }
        if (img0 == Game.bombImage && racer.screenY > 267) {
            Game.tree7Sprites.removeElement(racer);
        }
        if (img0 == Game.roadItemImage && racer.screenY > 267) {
            Game.roadItems.removeElement(racer);
        }
    }

    /**
     * Draws a pickup ball at its perspective line, picks its frame from elapsed and distance, and
     * places it in the lane given by laneSlot. It is removed once it has scrolled past the bottom.
     */
    public final void drawPickup(Graphics g, SpriteAnimator racer, int row, int laneSlot) {
        int depth;
        if ((depth = row - racer.scrollDepth) < 0
            || depth > 222) {
            // A ball that has scrolled past the bottom row is gone from the road.
            if (depth < 0) Game.pickups.removeElement(racer);
            return;
        }
        int line;
        if ((line = (5776 - 25 * depth) / (76 + depth)) < 1
            || line > 109) {
            return;
        }
        // Pickups scroll at maxX >> 7, the same half rate used for on-road items.
        racer.maxX = racer.maxX + ((Game.kartSpeed << 8) / 40);
        racer.scrollDepth = racer.maxX >> 7;
        if (line > 0) {
            if (racer.elapsed == 1) {
                racer.setSequence(0);
            } else if (racer.elapsed == 2) {
                racer.setSequence(3);
            } else if (racer.elapsed == 3) {
                racer.setSequence(6);
            } else if (racer.elapsed == 4) {
                racer.setSequence(9);
            }
            if (Game.speedRace) {
                if (racer.elapsed == 5) {
                    racer.setSequence(12);
                } else if (racer.elapsed == 6) {
                    racer.setSequence(15);
                } else if (racer.elapsed == 7) {
                    racer.setSequence(18);
                }
            }
        }
        if (line > 25) {
            if (racer.elapsed == 1) {
                racer.setSequence(1);
            } else if (racer.elapsed == 2) {
                racer.setSequence(4);
            } else if (racer.elapsed == 3) {
                racer.setSequence(7);
            } else if (racer.elapsed == 4) {
                racer.setSequence(10);
            }
            if (Game.speedRace) {
                if (racer.elapsed == 5) {
                    racer.setSequence(13);
                } else if (racer.elapsed == 6) {
                    racer.setSequence(16);
                } else if (racer.elapsed == 7) {
                    racer.setSequence(19);
                }
            }
        }
        if (line > 50) {
            if (racer.elapsed == 1) {
                racer.setSequence(2);
            } else if (racer.elapsed == 2) {
                racer.setSequence(5);
            } else if (racer.elapsed == 3) {
                racer.setSequence(8);
            } else if (racer.elapsed == 4) {
                racer.setSequence(11);
            }
            if (Game.speedRace) {
                if (racer.elapsed == 5) {
                    racer.setSequence(14);
                } else if (racer.elapsed == 6) {
                    racer.setSequence(17);
                } else if (racer.elapsed == 7) {
                    racer.setSequence(20);
                }
            }
        }
        // laneSlot uses the same lane rule as clipY elsewhere. Values outside 6..15 draw nothing
        // and keep the old screen position.
        if (laneSlot > 5 && laneSlot < 10) {
            racer.drawFrame(g, racer.image, roadLeftX[line] + halfWidth[line] / 2, 66 + 130 + line, false);
            racer.screenX = roadLeftX[line] + 2 * halfWidth[line] / 3;
            racer.screenY = 66 + 130 + line;
        } else if (laneSlot == 10) {
            racer.drawFrame(g, racer.image, roadLeftX[line] + halfWidth[line], 66 + 130 + line, false);
            racer.screenX = roadLeftX[line] + halfWidth[line];
            racer.screenY = 66 + 130 + line;
        } else if (laneSlot > 10 && laneSlot <= 15) {
            racer.drawFrame(g, racer.image, roadLeftX[line] + halfWidth[line] + halfWidth[line] / 2, 66 + 130 + line, false);
            racer.screenX = roadLeftX[line] + halfWidth[line] + halfWidth[line] / 2;
            racer.screenY = 66 + 130 + line;
        }

        if (racer.scrollDepth > 272 || racer.screenY > 272) {
            Game.pickups.removeElement(racer);
        }
    }

    /**
     * One frame step. It first runs the intro countdown, then, while racing, speed, bend, dash
     * phase, distance, rivals, finish stripes and ranks, in that order.
     */
    public final void update() {


        if (introPending) {
            // At 40 per call, racing starts on the 75th call (3000 - 40*75 = 0). introPending
            // clears on the 126th call, at -2040.
            startTimerMs -= 40;
            if (startTimerMs <= 0) {
                racing = true;
                System.currentTimeMillis();

            }
            if (startTimerMs < -2000) {
                introPending = false;
            }
        }
        if (racing) {

            // While accelerating before distance 1200, stripeY counts frames for the start-line
            // drawing.
            if (Game.accelerating && distanceTravelled < 1200) {
                Game.stripeY++;
            }
// 泛用共通加减速度
            if (Game.turboLevel == 0) {
                // The cap is 160 + speedStat, and turbo levels raise it by 14, 28 or 42 percent.
                // With speedStat 40 the caps are 200, 228, 256 and 284, and the acceleration per
                // frame is 320, 640, 960 or 1280 >> 8, that is 1.25 to 5 speed units. Below the
                // cap without accelerating, speedAccum is left unchanged. The base level uses <=
                // and the turbo levels use <.
                if (Game.kartSpeed <= 160 + Game.players[Game.kartIndex].speedStat) {
                    if (Game.accelerating != false) {
                        speedAccum = speedAccum + 320;
                    }
                } else {
                    speedAccum = speedAccum - 320;
                }
            } else {
                if (Game.turboLevel == 1) {
                    if (Game.kartSpeed < 160 + Game.players[Game.kartIndex].speedStat + (14 * (160 + Game.players[Game.kartIndex].speedStat)) / 100) {
                        if (Game.accelerating != false)
                        {
                            speedAccum = speedAccum + 640;
                        }
                    } else {
                        speedAccum = speedAccum - 640;
                    }
                }
                if (Game.turboLevel == 2) {
                    if (Game.kartSpeed < 160 + Game.players[Game.kartIndex].speedStat + (28 * (160 + Game.players[Game.kartIndex].speedStat)) / 100) {
                        if (Game.accelerating != false)
                        {
                            speedAccum = speedAccum + 960;
                        }
                    } else {
                        speedAccum = speedAccum - 960;
                    }
                }
                if (Game.turboLevel == 3) {
                    if (Game.kartSpeed < 160 + Game.players[Game.kartIndex].speedStat + (42 * (160 + Game.players[Game.kartIndex].speedStat)) / 100) {
                        if (Game.accelerating != false)
                        {
                            speedAccum = speedAccum + 1280;
                        }
                    } else {
                        speedAccum = speedAccum - 1280;
                    }
                }
            }

            // kartSpeed is taken here from the value before the clamp and is used by the bend and
            // dash steps that follow.
            Game.kartSpeed = speedAccum >> 8;

            // The step is kartSpeed/2 + 16 - kartSpeed/16. At speed 200 that is 104, so roadCurve
            // moves 1 unit about every 2.5 frames. At speed 0 it moves by 16, one unit per 16
            // frames. No step is taken once roadCurve equals the target.
            if (roadCurve < curveTargets[difficulty][curveTargetIndex]) {
                roadCurveAccum = roadCurveAccum + Game.kartSpeed / 2 + 16 - Game.kartSpeed / 16;
            } else if (roadCurve > curveTargets[difficulty][curveTargetIndex]) {
                roadCurveAccum = roadCurveAccum - (Game.kartSpeed / 2 + 16 - Game.kartSpeed / 16);
            }

            curveTargetTimer--;
            // At speed 200 each target holds for 184 frames, so faster driving cycles through the
            // bends sooner. A stopped kart never advances.
            if (curveTargetTimer < 0 && Game.kartSpeed > 0) {
                curveTargetTimer = 384 - Game.kartSpeed;
                curveTargetIndex++;
                if (curveTargetIndex == 9) {
                    curveTargetIndex = 0;
                }
            }

            roadCurve = roadCurveAccum >> 8;

            // At speed 200 the accumulator gains 2400 per frame, so dashPhase goes 9, 18 and then
            // wraps.
            if (Game.kartSpeed > 0) {
                if (Game.turboLevel != 0) {
                    dashPhaseAccum += Game.kartSpeed * 15;
                } else {
                    dashPhaseAccum += Game.kartSpeed * 12;
                }
            }

            // The dash phase wraps at 20 to match the dashVisible phases. The accumulator is reset
            // rather than reduced, so any remainder is dropped.
            dashPhase = dashPhaseAccum >> 8;
            if (dashPhase >= 20) {
                dashPhase = 0;
                dashPhaseAccum = 0;
            }

            Game.kartSpeed = speedAccum >> 8;

            // Clamping happens after speed has already been read twice, so the negative value can
            // briefly reach Game.coins. Line 1014 re-reads it after the clamp.
            if (speedAccum < 0) {
                speedAccum = 0;
            }

            Game.kartSpeed = speedAccum >> 8;
            // Distance grows by the clamped speed, so it never decreases here.
            distanceTravelled += Game.kartSpeed;

            // In speed races each rival advances by its own maxX, less a bend penalty. In other
            // modes rivals are only kept ahead of the player.
            for (int r = 0; r < Game.enemies.size(); r++) {
                SpriteAnimator rivalKart = (SpriteAnimator) Game.enemies.elementAt(r);
                if (Game.speedRace) {
                    // 计算赛车在一维轨道上的位置
                    if (racing == true) {

                        if (roadCurve != 0) {
                            // The penalty uses Game.difficultyIndex. Example: maxX 200 and
                            // roadCurve 8 give +190 at index 0 and +196 at index 3. A negative
                            // roadCurve adds distance instead. An index outside 0..4 adds nothing
                            // while bending.
                            switch (Game.difficultyIndex) {
                                case 0: // '\0'
                                    rivalKart.trackDistance += rivalKart.maxX - roadCurve - 2;

                                    break;
                                case 1: // '\001'
                                    rivalKart.trackDistance += rivalKart.maxX - roadCurve / 2 - 2;

                                    break;

                                case 2: // '\002'
                                    rivalKart.trackDistance += rivalKart.maxX - roadCurve / 2 - 2;

                                    break;

                                case 3:
                                    rivalKart.trackDistance += rivalKart.maxX - roadCurve / 3 - 2;

                                    break;
                                case 4:
                                    rivalKart.trackDistance += rivalKart.maxX - roadCurve / 3 - 2;

                                    break;
                                default:
                                    break;
                            }

                        } else {
                            rivalKart.trackDistance += rivalKart.maxX;
                        }

                        // 存储所有赛车距离起点的绝对值
                        racerPositions[0] = ((SpriteAnimator) Game.enemies.elementAt(0)).trackDistance;
                        racerPositions[1] = ((SpriteAnimator) Game.enemies.elementAt(1)).trackDistance;
                        racerPositions[2] = ((SpriteAnimator) Game.enemies.elementAt(2)).trackDistance;
                        racerPositions[3] = ((SpriteAnimator) Game.enemies.elementAt(3)).trackDistance;
                        racerPositions[4] = ((SpriteAnimator) Game.enemies.elementAt(4)).trackDistance;
                        racerPositions[5] = ((SpriteAnimator) Game.enemies.elementAt(5)).trackDistance;

                        // The same contact test applies whether the rival is ahead or behind.
                        // Within 20 pixels across and 10 down, with no turbo, the player switches
                        // to sequence 22.
                        if (rivalKart.trackDistance >= distanceTravelled) {
                            if (Game.absDiff(Game.players[Game.kartIndex].screenX, rivalKart.screenX) <= 20
                                && Game.absDiff(Game.players[Game.kartIndex].screenY, rivalKart.screenY) <= 10 && Game.players[Game.kartIndex].getSequence() != 22
                                && Game.turboLevel == 0) {
                                Game.players[Game.kartIndex].setSequence(22);
                            }
                        } else if (Game.absDiff(Game.players[Game.kartIndex].screenX, rivalKart.screenX) <= 20
                                   && Game.absDiff(Game.players[Game.kartIndex].screenY, rivalKart.screenY) <= 10 && Game.players[Game.kartIndex].getSequence() != 22
                                   && Game.turboLevel == 0) {
                            Game.players[Game.kartIndex].setSequence(22);
                        }
                    }
                } else if (rivalKart.trackDistance - distanceTravelled < 2000) {
                    rivalKart.trackDistance = distanceTravelled + 2200;
                } else {
                    rivalKart.trackDistance += rivalKart.maxX;
                }
            }

            // Example: targetDistance 480000 starts this once distance passes 468000.
            if (targetDistance - distanceTravelled <= 12000) {// 剩余路程不足 12000
                finishTicks++;
                if (finishTicks == 1) {
                    Game.stripeY = 0;
                }

                Game.stripeY += 3;
            }

            if (slowingDown) {
                // This is 125 speed units per frame. It comes after the clamp, so speedAccum may
                // be negative until the next update clamps it.
                speedAccum -= 32000;
                Game.kartSpeed = speedAccum >> 8;
            }

            if (Game.speedRace) {
                updateRanks();
            }
            return;
        }
        return;
    }

    /**
     * Marks rows top down to bottom, both included. If top is less than bottom, nothing is
     * written.
     */
    private void fillDashRows(int phase, int top, int bottom, boolean on) {
        for (int row = top; row >= bottom; row--) {
            dashVisible[phase][row] = on;
        }
    }

    /**
     * Reads a resource made of a 4-byte big-endian length (DataInputStream.readInt) followed by
     * that many image bytes, then decodes them with Image.createImage.
     */
    private Image loadImage(String path) {
        int i = 0;
        byte data[] = (byte[]) null;
        try {
            InputStream inputstream = getClass().getResourceAsStream(path);
            DataInputStream datainputstream = new DataInputStream(inputstream);
            int length = datainputstream.readInt();
            data = new byte[length];
            for (int k = 0; k < length; k++) {
                data[k] = datainputstream.readByte();
            }

            datainputstream.close();
        } catch (Exception ex) {
            System.out.print(ex + "-----ReadImage" + path);
        }
        System.out.println((new StringBuffer("/read")).append(path).toString());
        return Image.createImage(data, 0, data.length);
    }

    /**
     * Speed races only. It sets Game.raceRank from the number of rivals ahead, chooses podium
     * seats, and paces the two chosen rivals.
     */
    private void updateRanks() {
        int rivalsAhead = 0;
        for (int m = 0; m < Game.enemies.size(); m++) {
            SpriteAnimator rivalRacer = (SpriteAnimator) Game.enemies.elementAt(m);

            if (rivalRacer.trackDistance > distanceTravelled) {
                rivalsAhead++;
            }
            // The rank is rewritten inside the loop from the count so far, so the podium branches
            // see partial ranks. Example: if rivals 0 and 2 are ahead, rivals 0 and 1 are handled
            // with rank 2 and rivals 2..5 with rank 3.
            Game.raceRank = (byte) (rivalsAhead + 1);

            if (Game.raceRank == 1) {
                // (id - 1) % 4 turns ids 1..8 into slots 0..3, for example 6 becomes 1.
                Game.podiumFirst = (byte) ((pacedRivalA - 1) % 4);
                Game.podiumSecond = (byte) ((pacedRivalB - 1) % 4);
            } else if (Game.raceRank == 2) {// 第2名处理
                if (rivalRacer.trackDistance > distanceTravelled) {
                    Game.podiumFirst = (byte) ((rivalRacer.totalTime - 1) % 4);
                } else {
                    // When the rival being checked is behind, the second seat goes to whichever
                    // rival currently has the greatest trackDistance.
                    Game.podiumSecond = (byte) ((leadingLane() - 1) % 4);
                }
            } else if (Game.raceRank == 3) {// 第3名处理
                // Third place fills the second seat only with a rival past finishDistance whose
                // slot differs from the first seat.
                if (rivalRacer.trackDistance > finishDistance) {
                    if ((rivalRacer.totalTime - 1) % 4 != Game.podiumFirst) {
                        Game.podiumSecond = (byte) ((rivalRacer.totalTime - 1) % 4);

                    }
                }
            }

            // The chosen lanes go back to their base speed on each rank update, unless the pacing
            // below applies.
            if (rivalRacer.totalTime == pacedRivalA) {
                rivalRacer.maxX = rivalRacer.velocityX;
            }
            if (rivalRacer.totalTime == pacedRivalB) {
                rivalRacer.maxX = rivalRacer.velocityX;
            }

            // Far from the finish, the two chosen AI racers are paced to stay near the player.
            if (finishDistance - distanceTravelled > 40000) {
                if (rivalRacer.totalTime == pacedRivalA) {
                    if (rivalRacer.trackDistance + (5000 - difficulty * 400) < distanceTravelled
                        && Game.kartSpeed > 100) {
                        rivalRacer.maxX = Game.kartSpeed + 20;
                    }
                    if (distanceTravelled < rivalRacer.trackDistance - (5000 + difficulty * 400)
                        && Game.kartSpeed > 100) {
                        rivalRacer.maxX = Game.kartSpeed - 10;
                    }
                }
                if (rivalRacer.totalTime == pacedRivalB) {
                    if (rivalRacer.trackDistance + (5000 - difficulty * 400) < distanceTravelled
                        && Game.kartSpeed > 100) {
                        rivalRacer.maxX = Game.kartSpeed + 10;
                    }
                    if (distanceTravelled < rivalRacer.trackDistance - (5000 + difficulty * 400)
                        && Game.kartSpeed > 100) {
                        rivalRacer.maxX = Game.kartSpeed - 20;
                    }
                }
            }
        }
    }

    /**
     * Returns the totalTime of the rival with the greatest trackDistance. A tie keeps the earlier
     * rival, and the result is 0 when no rival has a positive distance.
     */
    private static int leadingLane() {
        int bestPosition = 0;
        int lane = 0;
        for (int n = 0; n < Game.enemies.size(); n++) {
            SpriteAnimator rival = (SpriteAnimator) Game.enemies.elementAt(n);
            if (bestPosition < rival.trackDistance) {
                bestPosition = rival.trackDistance;
                lane = rival.totalTime;
            }
        }
        return lane;
    }
}
