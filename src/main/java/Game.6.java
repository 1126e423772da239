import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class Game extends FullCanvas implements Runnable, GameTextTables {

    public static int sprintNumber;
    // tutorial steps that are still to be shown
    public static Vector answers;
    public static int coins;
    public static byte bgIndex = 0;
    public static byte colIndex = 0;
    public static SpriteAnimator[] players = new SpriteAnimator[4];
    public static Vector powerSprites;
    /**
     * Number of defeated enemies. The win check in updateGame2 compares it against the stage
     * target.
     */
    private static int coinCount;

    public static boolean checkEnabled;
    public static boolean moveEnabled;

    public static boolean actionDone = false;

    public static boolean boosting;
    public static int altSprintNumber;
    public static boolean hardMode2;

    public static byte layoutMode;
    public static int gameMode;
    public static boolean autoGauge;
    public static boolean hardMode;
    public static boolean menuOpen;
    public static boolean hitByShot;
    public static byte flashTimer;
    public static byte bonusCount;
    public static byte bonusProgress;
    public static int frameCount;
    public static int subRank;
    public static int hitCount;
    public static String message;
    public static int bonusPoints;
    public static Vector bulletSprites;
    public static Vector effects;
    public static byte state;

    private RaceScene world;
    private FrameDataLoader ally;
    private Vector collected;

    public static Vector enemies;

    public int stateTimer;
	
	private byte actionState;
	
	private int deaths;		//power up length
	
	private byte gaugeA;
	private byte gaugeB;
	private byte gaugeC;
	
	private byte energy;
	
	private int offsetX;	//saved value restored when power up 3 ends
	private int offsetY;	//saved value restored when power up 3 ends
	
	private boolean comboTriggered;

    private int selectedStat;
    private int messageY = -70;
    private int hpMax;
    private String hitSubText;
    private byte cooldownStepA;
    private byte cooldownStepB;
    private byte bombLevel;
    private int lastKillDistance;

    // raises the selected stat of the current player by 10 while it stays within its limit
    private void upgradeStat() {
        players[subRank].upgradeCount++;
        // All four kinds follow the same rule: only the matching selectedStat rises, by one step
        // per call.
        if (players[subRank].kind == 0) {
            // Testing against limit minus 10 keeps a stat from passing its limit. With a limit of
            // 100, a value of 90 rises to 100 but 95 stays. upgradeCount grows even when nothing
            // rises, including at the limit and for a kind outside 0 to 3.
            if (selectedStat == 0 && players[subRank].minY <= players[subRank].minYLimit - 10) {
                players[subRank].minY += 10;
                return;
            }
            if (selectedStat == 1 && players[subRank].sequenceCount <= players[subRank].sequenceCountLimit - 10) {
                players[subRank].sequenceCount += 10;
                return;
            }
            if (selectedStat == 2 && players[subRank].statLevel <= players[subRank].statLevelLimit - 10) {
                players[subRank].statLevel += 10;
                return;
            }
            if (selectedStat == 3 && players[subRank].repeat <= players[subRank].repeatLimit - 10) {
                players[subRank].repeat += 10;
                return;
            }
        } else if (players[subRank].kind == 1) {
            if (selectedStat == 0 && players[subRank].minY <= players[subRank].minYLimit - 10) {
                players[subRank].minY += 10;
                return;
            }
            if (selectedStat == 1 && players[subRank].sequenceCount <= players[subRank].sequenceCountLimit - 10) {
                players[subRank].sequenceCount += 10;
                return;
            }
            if (selectedStat == 2 && players[subRank].statLevel <= players[subRank].statLevelLimit - 10) {
                players[subRank].statLevel += 10;
                return;
            }
            if (selectedStat == 3 && players[subRank].repeat <= players[subRank].repeatLimit - 10) {
                players[subRank].repeat += 10;
                return;
            }
        } else if (players[subRank].kind == 2) {
            if (selectedStat == 0 && players[subRank].minY <= players[subRank].minYLimit - 10) {
                players[subRank].minY += 10;
                return;
            }
            if (selectedStat == 1 && players[subRank].sequenceCount <= players[subRank].sequenceCountLimit - 10) {
                players[subRank].sequenceCount += 10;
                return;
            }
            if (selectedStat == 2 && players[subRank].statLevel <= players[subRank].statLevelLimit - 10) {
                players[subRank].statLevel += 10;
                return;
            }
            if (selectedStat == 3 && players[subRank].repeat <= players[subRank].repeatLimit - 10) {
                players[subRank].repeat += 10;
                return;
            }
        } else if (players[subRank].kind == 3) {
            if (selectedStat == 0 && players[subRank].minY <= players[subRank].minYLimit - 10) {
                players[subRank].minY += 10;
                return;
            }
            if (selectedStat == 1 && players[subRank].sequenceCount <= players[subRank].sequenceCountLimit - 10) {
                players[subRank].sequenceCount += 10;
                return;
            }
            if (selectedStat == 2 && players[subRank].statLevel <= players[subRank].statLevelLimit - 10) {
                players[subRank].statLevel += 10;
                return;
            }
            if (selectedStat == 3 && players[subRank].repeat <= players[subRank].repeatLimit - 10) {
                players[subRank].repeat += 10;
            }
        }
    }

    private void drawPowerSprites(Graphics graphics) {
        if (powerSprites.size() != 0) {
            for (int i = 0; i < powerSprites.size(); i++) {
                SpriteAnimator item = (SpriteAnimator) powerSprites.elementAt(i);
                world.drawItem(graphics, item, 160, item.drawOffset);
            }
        }
    }

    private void drawEnemies(Graphics graphics) {
        if (enemies.size() != 0) {
            for (int i = 0; i < enemies.size(); i++) {
                SpriteAnimator enemy = (SpriteAnimator) enemies.elementAt(i);
                // the enemy's behaviour depends on how far ahead of the scene it is
                if (enemy.distance - world.distanceTravelled <= 12000 && enemy.distance - world.distanceTravelled > 8000) {
                    enemy.phase = 0;
                    if (enemy.getSequence() != 10) {
                        enemy.setSequence(10);
                    }
                    enemy.elapsed = 1;
                } else if (enemy.distance - world.distanceTravelled <= 8000 && enemy.distance - world.distanceTravelled > 5000) {
                    enemy.phase = 1;
                    if (enemy.getSequence() != 9) {
                        enemy.setSequence(9);
                    }
                    enemy.elapsed = 1;
                } else if (enemy.distance - world.distanceTravelled <= 5000 && enemy.distance - world.distanceTravelled > 2000) {
                    // animTick restarts only when the enemy enters phase 2, not on every frame
                    // inside it.
                    if (enemy.phase != 2) {
                        enemy.animTick = 0;
                        enemy.phase = 2;
                    }
                    if (world.speed < 0 && enemy.speed > 0) {
                        // The sequence follows the scene speed, split at -3 and 3, but sequences 5
                        // and 6 are never replaced. Nothing changes once enemy.speed is 0 or less.
                        if (world.speed >= -3 && enemy.getSequence() != 1 && enemy.getSequence() != 5 && enemy.getSequence() != 6) {
                            enemy.setSequence(1);
                        }
                        if (world.speed < -3 && enemy.getSequence() != 2 && enemy.getSequence() != 5 && enemy.getSequence() != 6) {
                            enemy.setSequence(2);
                        }
                    }
                    if (world.speed > 0 && enemy.speed > 0) {
                        if (world.speed < 3 && enemy.getSequence() != 3 && enemy.getSequence() != 5 && enemy.getSequence() != 6) {
                            enemy.setSequence(3);
                        }
                        if (world.speed >= 3 && enemy.getSequence() != 4 && enemy.getSequence() != 5 && enemy.getSequence() != 6) {
                            enemy.setSequence(4);
                        }
                    }
                    if (world.speed == 0 && enemy.speed > 0 && enemy.getSequence() != 0 && enemy.getSequence() != 5 && enemy.getSequence() != 6) {
                        enemy.setSequence(0);
                    }
                    enemy.elapsed = 2;
                } else if (enemy.distance - world.distanceTravelled <= 2000 && enemy.distance - world.distanceTravelled > 1000) {
                    enemy.phase = 3;
                    enemy.elapsed = 2;
                }
                // The enemy is drawn once per bullet, paired with that bullet. With no bullets it
                // is drawn once with null.
                if (bulletSprites.size() != 0) {
                    for (int j = 0; j < bulletSprites.size(); j++) {
                        SpriteAnimator bullet = (SpriteAnimator) bulletSprites.elementAt(j);
                        world.drawEnemy(graphics, enemy, enemy.screenX, bullet);
                    }
                } else {
                    world.drawEnemy(graphics, enemy, enemy.screenX, null);
                }
            }
        }
    }

    private void updateGame2() {
        if (gameMode == 0) {
            // Speed tier from coins, capped at 5. With minY 40 the step is (160 + 40) / 5 = 40, so
            // 120 coins give 120 / 40 + 1 = 4, and 0 coins give 1.
            players[subRank].maxX = coins / ((160 + players[subRank].minY) / 5) + 1;
            if (players[subRank].maxX > 5) {
                players[subRank].maxX = 5;
            }
        } else {
            players[subRank].maxX = 5;
        }		
        if (hitByShot) {
            if (frameCount % 30 == 0) {
                flashTimer++;
            }
            // flashTimer is not cleared in this method, so the flag lasts only if the timer starts
            // below 7. Starting from 0, it ends after seven ticks of 30 frames.
            if (flashTimer >= 7) {
                hitByShot = false;
            }
        }
        if (autoGauge && frameCount % randomInterval(3, hardMode2) == 0) {
            // Case 2 feeds gaugeC and case 3 feeds gaugeB.
            switch (randomInt(1, 3)) {
                case 1:
                    gaugeA++;
                    break;
                case 2:
                    gaugeC++;
                    break;
                case 3:
                    gaugeB++;
                    break;
            }
        }
        switch (layoutMode) {
            case 0:
                deaths = 0;
                break;
            case 1:
                // The effect is added when deaths is 1, which is the second frame of the mode
                // after case 0 has reset the counter.
                if (deaths == 1) {
                    SpriteAnimator effect = new SpriteAnimator(ally);
                    effect.setSequence(3);
                    effect.totalTime = 0;
                    effect.paused = true;
                    effects.addElement(effect);
                }
                // deaths++ compares the old value, so a power-up mode ends on its 151st frame when
                // it starts from 0. deaths is zeroed only by case 0, so switching straight from
                // one mode to another keeps counting from the current value.
                if (deaths++ >= 150) {
                    layoutMode = 0;
                }
                break;
            case 3:
                if (deaths == 1) {
                    SpriteAnimator effect = new SpriteAnimator(ally);
                    effect.setSequence(1);
                    effect.totalTime = 0;
                    effect.paused = true;
                    effects.addElement(effect);
                }
                // This halves the values on every frame of the mode, not once. 80 becomes 40, 20,
                // 10, 5, 2, 1 and then 0 within seven frames. offsetX and offsetY are written back
                // on the last frame.
                players[subRank].sequenceCount = players[subRank].sequenceCount / 2;
                players[subRank].repeat = players[subRank].repeat / 2;
                if (deaths++ >= 150) {
                    players[subRank].sequenceCount = offsetX;
                    players[subRank].repeat = offsetY;
                    layoutMode = 0;
                }
                break;
            case 2:
                if (deaths == 1) {
                    SpriteAnimator effect = new SpriteAnimator(ally);
                    effect.setSequence(2);
                    effect.totalTime = 0;
                    effect.paused = true;
                    effects.addElement(effect);
                }
                if (deaths++ >= 150) {
                    layoutMode = 0;
                }
                break;
        }
        switch(actionState){
        case 0:
        	if(coins == 0 && players[subRank].getSequence() != 0){
        		players[subRank].setSequence(0);
        	}
        	// The check for sequences below 6 keeps the run animation from replacing sequences 6
        	// and 7, which drain speed further down.
        	if(coins > 0 && players[subRank].looping == false && players[subRank].getSequence() != 1 && players[subRank].getSequence() < 6){
        		players[subRank].setSequence(1);
        	}
        	if(world.speed > 0) {
        		if(players[subRank].mirrored == false && coins != 0) {
        			// Drift per frame is coins * coins / 22500 plus a quarter of the scene speed,
        			// using integer division. 150 coins and speed 8 give 1 + 2 = 3. Below 150
        			// coins only the speed term counts.
        			players[subRank].spriteId -= coins*coins/(150*150) + world.speed/4;
        		}else if(coins == 0){
        			players[subRank].setSequence(0);
        			stateTimer = 0;
        		} 
        	}
        	if(world.speed < 0){
        		if(players[subRank].rotated == false && coins != 0) {
        			players[subRank].spriteId += coins*coins/(150*150) + -world.speed/4;
        		}else if(coins == 0){
        			players[subRank].setSequence(0);
        			stateTimer = 0;
        		}
        	}	
        	break;
        case 1:
        	// Timeline in frames: when mirrored, sequence 7 starts at frame 7. Otherwise sequence
        	// 2 starts at frame 3, and sequence 3 starts at frame 15, when movement is also
        	// locked. After frame 25, holding 120 or more coins drains 320 per frame.
        	stateTimer++;
        	if(players[subRank].mirrored) {
        		if(stateTimer == 7) {
        			players[subRank].setSequence(7);
        		}
        	} else {
        		if(stateTimer == 3) {
        			players[subRank].setSequence(2);
        		}
        		if(stateTimer == 15) {
        			moveEnabled = false;
        			players[subRank].setSequence(3);
        		}
        	}
        	updateSpeedDown();
        	if(stateTimer > 25 && coins >= 120) {
        		world.speedAccum -= 320;
        	}
        	break;
        case 2:
        	// Same timeline as case 1, using rotated and sequences 4 and 5. Movement is not locked
        	// at frame 15 here.
        	stateTimer++;
        	if(players[subRank].rotated) {
        		if(stateTimer == 7) {
        			players[subRank].setSequence(7);
        		}
        	} else {
        		if(stateTimer == 3) {
        			players[subRank].setSequence(4);
        		}
        		if(stateTimer == 15) {
        			players[subRank].setSequence(5);
        		}
        	}
        	updateSpeedUp();
        	if(stateTimer > 25 && coins >= 120) {
        		world.speedAccum -= 320;
        	}
        	break;
        }
        // This stacks with the 320 taken in actionState 1 or 2. Boosting after frame 25 with 120
        // or more coins therefore removes 640 per frame.
        if(boosting) {
        	world.speedAccum -= 320;
        }
        // These checks run after the actionState switch, so a sequence 6 or 7 set above already
        // drains speedAccum in the same frame. Sequence 7 takes 1280 per frame and sequence 6
        // takes 640. Both lock movement, and both fall back to sequence 0 once coins reach 0.
        if(players[subRank].getSequence() == 7) {
        	moveEnabled = false;
        	world.speedAccum -= 1280;
        	if(coins == 0){
        		players[subRank].setSequence(0);
        	}
        }
        if(players[subRank].getSequence() == 6) {
        	moveEnabled = false;
            world.speedAccum -= 640;
        	if(coins == 0){
        		players[subRank].setSequence(0);
        	}
        }
    	// The win check applies only outside hardMode. A colIndex outside 0 to 4 never wins. onWin
    	// is called on every frame while coinCount stays at or above the target.
    	if(!hardMode) {
    		// number of defeated enemies needed to win the stage
    		if(bgIndex < 2){
            	switch(colIndex){
                case 0:
                	if(coinCount >= 2){
                		onWin();
                	}
                	break;
                case 1:
                	if(coinCount >= 3){
                		onWin();
                	}
                	break;
                case 2:
                	if(coinCount >= 4){
                		onWin();
                	}
                	break;
                case 3:
                	if(coinCount >= 5){
                		onWin();
                	}
                	break;
                case 4:
                	if(coinCount >= 6){
                		onWin();
                	}
                	break;
            	}
            }else{
            	// From bgIndex 2 on, every colIndex after 0 needs one more defeated enemy: 4, 5, 6
            	// and 7 instead of 3 to 6.
            	switch(colIndex){
                case 0:
                	if(coinCount >= 2){
                		onWin();
                	}
                	break;
                case 1:
                	if(coinCount >= 4){
                		onWin();
                	}
                	break;
                case 2:
                	if(coinCount >= 5){
                		onWin();
                	}
                	break;
                case 3:
                	if(coinCount >= 6){
                		onWin();
                	}
                	break;
                case 4:
                	if(coinCount >= 7){
                		onWin();
                	}
                	break;
            	}
        }
    	}
    }

    private void updateEnemies() {
        if (enemies.size() != 0) {
            for (int i = 0; i < enemies.size(); i++) {
                SpriteAnimator enemy = (SpriteAnimator) enemies.elementAt(i);
              
                if (bulletSprites.size() != 0) {
                    for (int j = 0; j < bulletSprites.size(); j++) {
                        SpriteAnimator bullet = (SpriteAnimator) bulletSprites.elementAt(j);
                        // Hit box: a spriteId gap below 25 and a layer gap of up to 25 inclusive.
                        // Pickups use the same box.
                        if (absDiff(bullet.spriteId, players[subRank].spriteId) < 25
                                && absDiff(bullet.layer, players[subRank].layer) <= 25) {
                            // An open menu absorbs one hit: the bullet is removed without damage
                            // and menuOpen is cleared.
                            if (!menuOpen) {
                                // Bullet kinds 5, 6 and 7 differ in damage, and kind 7 also starts
                                // a random power-up mode from 1 to 3. A touching bullet of any
                                // other kind stays in the list.
                                if (bullet.elapsed == 5) {
						            players[subRank].speed -= clampLeft(1, enemy.sequenceCount);
						            players[subRank].clipX = clampLeft(1, enemy.sequenceCount);
						            hpMax = enemy.totalTime;
						            hitCount = 0;
						            // Restarts the message at -70, the same offset the field
						            // starts with.
						            messageY = -70;
						            message = "疼>_<";
						            hitSubText = "哈哈，打到了(^_^)v";
						            bulletSprites.removeElement(bullet);
                                } else if (bullet.elapsed == 6) {
						            hpMax = enemy.totalTime;
						            hitCount = 0;
						            messageY = -70;
						            message = "疼>_<";
						            hitSubText = "哈哈，打到了(^_^)v";
						            bulletSprites.removeElement(bullet);
								} else if (bullet.elapsed == 7) {
						            players[subRank].speed -= clampLeft(2, enemy.sequenceCount);
						            players[subRank].clipX = clampLeft(2, enemy.sequenceCount);
						            hpMax = enemy.totalTime;
						            hitCount = 0;
						            messageY = -70;
						            message = "疼>_<";
						            hitSubText = "哈哈，打到了(^_^)v";
						            layoutMode = (byte) randomInt(1, 3);
						            bulletSprites.removeElement(bullet);
								}
                            } else {
                                menuOpen = false;
                                bulletSprites.removeElement(bullet);
                            }
                        }
                    }
                }
                if (enemy.speed <= 0) {
                    // An enemy with elapsed 2 dies over several frames. Sequence 7 starts when
                    // delay reaches 4, and coinCount rises once that animation finishes. The speed
                    // reward comes when delay passes 20.
                    if (enemy.elapsed == 2) {
				        enemy.delay++;
                        if (enemy.delay == 4 && enemy.getSequence() != 7) {
                            enemy.setSequence(7);
                            System.out.println("enemydead");
                        }
                        if (enemy.getSequence() == 7 && enemy.finished) {
                            coinCount++;
                            enemies.removeAllElements();
                        }
                        System.out.println("enemy.getActionID()=" + enemy.getSequence());
                        if (enemy.delay > 20) {
                            enemy.delay = 0;
                            hitCount = 0;
                            messageY = -70;
                            message = "干掉了，万岁~";
                            hitSubText = "我还会回来的~";
                            players[subRank].speed += 20;
                            // The speed reward never exceeds offsetY.
                            if (players[subRank].speed > players[subRank].offsetY) {
                                players[subRank].speed = players[subRank].offsetY;
                            }
						    players[subRank].originX = 20;
						    lastKillDistance = world.distanceTravelled;
						    enemies.removeAllElements();
						    // Tutorial step 8: if it is still pending in answers, state switches
						    // to 22. altSprintNumber is set to 8 even when the step is not found.
						    if (checkEnabled) {
		                        altSprintNumber = 8;
		                        for (int j = 0; j < answers.size(); ++j) {
		                            String string = (String) answers.elementAt(j);
		                            if (string.equals(String.valueOf(altSprintNumber))) {
		                                state = 22;
		                            }
		                        }
		                    }
                        }
                    } else {
                    	// Any other enemy is counted and rewarded on the first frame its speed is
                    	// 0 or less.
                    	coinCount++;
					    players[subRank].speed += 20;
					    if (players[subRank].speed > players[subRank].offsetY) {
					        players[subRank].speed = players[subRank].offsetY;
					    }
                        players[subRank].originX = 20;
                        lastKillDistance = world.distanceTravelled;
                        enemies.removeAllElements();
                    }
                }
            }
        }
    }

    private void collectPickups() {
        if (powerSprites.size() != 0) {
            for (int i = 0; i < powerSprites.size(); i++) {
                SpriteAnimator coin = (SpriteAnimator) powerSprites.elementAt(i);
                if (absDiff(coin.spriteId, players[subRank].spriteId) < 25
                        && absDiff(coin.layer, players[subRank].layer) <= 25) {
                    if (coin.elapsed == 1) {
                        if (hardMode) {
                            // Hard mode adds 4 plus a twentieth of sequenceCount, for example 4 +
                            // 60 / 20 = 7, and caps the gauge at 32. Reaching the cap sets
                            // cooldownStepA to 1 only if it was still 0.
                            gaugeA += 4 + players[subRank].sequenceCount / 20;
                            // Tutorial step 4: if it is still pending, sprintNumber becomes 4 and
                            // state becomes 22.
                            if (checkEnabled) {
			                    for (int j = 0; j < answers.size(); ++j) {
			                        String string = (String) answers.elementAt(j);
			                        if (string.equals(String.valueOf(4))) {
			                        	System.out.println(i + "s=" + string);
			                        	System.out.println("Jiaoxue_Sprint_number=" + sprintNumber);
			                        	sprintNumber = 4;
			                            state = 22;
			                        }
			                    }
                            }
                            bonusPoints++;
                            if (gaugeA >= 32) {
                                gaugeA = 32;
                                if (cooldownStepA == 0) {
                                    cooldownStepA = 1;
                                }
                            }
                        } else {
                            // Outside hard mode each pickup counts as one and stays in collected
                            // until a combo clears it.
                            gaugeA++;
                            collected.addElement(coin);
                        }
                        powerSprites.removeElement(coin);
                    } else if (coin.elapsed == 2) {
                    	if (hardMode) {
                            gaugeB += 4 + players[subRank].sequenceCount / 20;
                            if (checkEnabled) {
			                    for (int j = 0; j < answers.size(); ++j) {
			                        String string = (String) answers.elementAt(j);
			                        if (string.equals(String.valueOf(4))) {
			                        	System.out.println(i + "s=" + string);
			                        	System.out.println("Jiaoxue_Sprint_number=" + sprintNumber);
			                        	sprintNumber = 4;
			                            state = 22;
			                        }
			                    }
                            }
                            bonusPoints++;
                            if (gaugeB >= 32) {
                                gaugeB = 32;
                                if (cooldownStepB == 0) {
                                    cooldownStepB = 1;
                                }
                            }
                        } else {
                            gaugeB++;
                            collected.addElement(coin);
                        }
                        powerSprites.removeElement(coin);
                    } else if (coin.elapsed == 3) {
                        if (hardMode) {
                            gaugeC += 4 + players[subRank].sequenceCount / 20;
                            if (checkEnabled) {
			                    for (int j = 0; j < answers.size(); ++j) {
			                        String string = (String) answers.elementAt(j);
			                        if (string.equals(String.valueOf(4))) {
			                        	System.out.println(i + "s=" + string);
			                        	System.out.println("Jiaoxue_Sprint_number=" + sprintNumber);
			                        	sprintNumber = 4;
			                            state = 22;
			                        }
			                    }
                            }
                            bonusPoints++;
                            if (gaugeC >= 32) {
                                gaugeC = 32;
                                if (bombLevel == 0) {
                                    bombLevel = 1;
                                }
                            }
                        } else {
                            gaugeC++;
                            collected.addElement(coin);
                        }
                        powerSprites.removeElement(coin);
                    } else if (coin.elapsed == 4) {
                        if (hardMode) {
                            // Kind 4 raises all three gauges by 2 plus (sequenceCount - 10) / 20.
                            // With a sequenceCount of 50 that is 2 + 40 / 20 = 4. Outside hard
                            // mode this pickup is removed with no effect.
                            gaugeA += 2 + (players[subRank].sequenceCount - 10) / 20;
                            gaugeB += 2 + (players[subRank].sequenceCount - 10) / 20;
                            gaugeC += 2 + (players[subRank].sequenceCount - 10) / 20;
                            if (checkEnabled) {
			                    for (int j = 0; j < answers.size(); ++j) {
			                        String string = (String) answers.elementAt(j);
			                        if (string.equals(String.valueOf(4))) {
			                        	System.out.println(i + "s=" + string);
			                        	System.out.println("Jiaoxue_Sprint_number=" + sprintNumber);
			                        	sprintNumber = 4;
			                            state = 22;
			                        }
			                    }
                            }
                            bonusPoints++;
                            if (gaugeA >= 32) {
                                gaugeA = 32;
                                if (cooldownStepA == 0) {
                                    cooldownStepA = 1;
                                }
                            }
                            if (gaugeC >= 32) {
                                gaugeC = 32;
                                if (bombLevel == 0) {
                                    bombLevel = 1;
                                }
                            }
                            if (gaugeB >= 32) {
                                gaugeB = 32;
                                if (cooldownStepB == 0) {
                                    cooldownStepB = 1;
                                }
                            }
                        }
                        powerSprites.removeElement(coin);
                    }
                }
            }
        }
    }

    private void checkCombos() {
        // three different pickups collected
        if ((gaugeA == 1 && gaugeC == 1 && gaugeB == 1) || (gaugeA == 1 && gaugeC == 1 && energy == 1)
                || (gaugeA == 1 && gaugeB == 1 && energy == 1)
                || (gaugeC == 1 && gaugeB == 1 && energy == 1)) {

            // Every counter in the match must be exactly 1. A gauge that jumps past a value, as
            // the larger hard-mode steps do, never matches that combo.
            spawnEffect(1);
            gaugeA = 0;
            gaugeC = 0;
            gaugeB = 0;
            comboTriggered = true;
            collected.removeAllElements();
        }
        // Two of one pickup plus one of another: outside hard mode a tip is chosen at random from
        // two. All three gauges then reset, and tutorial step 2 is checked.
        if ((gaugeA == 2 && gaugeB == 1) || (gaugeA == 2 && gaugeC == 1)) {
            if (!hardMode) {
                if (randomInt(1, 2) == 1) {
                    addTip(3);
                } else {
                    addTip(5);
                }
            }
            gaugeA = 0;
            gaugeC = 0;
            gaugeB = 0;
            comboTriggered = true;
            collected.removeAllElements();
            if (checkEnabled) {
                altSprintNumber = 2;
                for (int j = 0; j < answers.size(); ++j) {
                    String string = (String) answers.elementAt(j);
                    if (string.equals(String.valueOf(altSprintNumber))) {
                        state = 22;
                    }
                }
            }
        }
        if ((gaugeB == 2 && gaugeA == 1) || (gaugeB == 2 && gaugeC == 1)) {
            if (!hardMode) {
                if (randomInt(1, 2) == 1) {
                    addTip(2);
                } else {
                    addTip(6);
                }
            }
            gaugeA = 0;
            gaugeC = 0;
            gaugeB = 0;
            comboTriggered = true;
            collected.removeAllElements();
            if (checkEnabled) {
                altSprintNumber = 2;
                for (int j = 0; j < answers.size(); ++j) {
                    String string = (String) answers.elementAt(j);
                    if (string.equals(String.valueOf(altSprintNumber))) {
                        state = 22;
                    }
                }
            }
        }
        if ((gaugeC == 2 && gaugeA == 1) || (gaugeC == 2 && gaugeB == 1)) {
            if (!hardMode) {
                if (randomInt(1, 2) == 1) {
                    addTip(4);
                } else {
                    addTip(7);
                }
            }
            gaugeA = 0;
            gaugeC = 0;
            gaugeB = 0;
            comboTriggered = true;
            collected.removeAllElements();
            if (checkEnabled) {
                altSprintNumber = 2;
                for (int j = 0; j < answers.size(); ++j) {
                    String string = (String) answers.elementAt(j);
                    if (string.equals(String.valueOf(altSprintNumber))) {
                        state = 22;
                    }
                }
            }
        }
        // Three of a kind is checked last. A gauge already reset by a mixed combo above cannot
        // also trigger here.
        if (gaugeA == 3) {
            // The speed gain never exceeds offsetY, and this ends any power-up mode. Only gaugeA
            // resets; the other gauges keep their counts.
            players[subRank].speed += 50;
            players[subRank].originX = 50;
            if (players[subRank].speed > players[subRank].offsetY) {
                players[subRank].speed = players[subRank].offsetY;
            }
            layoutMode = 0;
            spawnEffect(6);
            comboTriggered = true;
            collected.removeAllElements();
            gaugeA = 0;
        }
        if (gaugeB == 3) {
            players[subRank].speed += 25;
            players[subRank].originX = 25;
            bonusProgress += 10;
            if (players[subRank].speed > players[subRank].offsetY) {
                players[subRank].speed = players[subRank].offsetY;
            }
            // bonusProgress rolls over only above 60. 55 + 10 = 65 leaves 5 and adds a bonus,
            // while exactly 60 waits for the next gain.
            if (bonusProgress > 60) {
                bonusProgress -= 60;
                bonusCount++;
            }
            layoutMode = 0;
            spawnEffect(6);
            spawnEffect(9);
            comboTriggered = true;
            collected.removeAllElements();
            gaugeB = 0;
        }
        if (gaugeC == 3) {
            bonusProgress += 20;
            if (bonusProgress > 60) {
                bonusProgress -= 60;
                bonusCount++;
            }
            layoutMode = 0;
            spawnEffect(9);
            comboTriggered = true;
            collected.removeAllElements();
            gaugeC = 0;
        }
    }
}
