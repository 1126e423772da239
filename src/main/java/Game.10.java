import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen Nokia canvas, so there is no soft-key command area. In the code here, the only
 * drawing is of the shared enemies list, timed against world.hitByShot.
 */
public final class Game extends FullCanvas
    implements Runnable, GameTextTables {

  /**
   * This is static, so one flag is shared by every Game instance rather than held per canvas.
   */
  public static boolean paused = false;

  /**
   * This is static and shared by all instances. It must be non-null before paintNotes runs. Every
   * element is cast to SpriteAnimator, so any other type placed here throws ClassCastException
   * during painting.
   */
  public static Vector enemies;

  /**
   * paintNotes reads hitByShot, actionDone and attackPhase from this scene and draws through it.
   * It must be assigned before the first paint, or the loop throws NullPointerException.
   */
  private RaceScene world;

  /**
   * Places each entry by its distance d = repeatCount - world.hitByShot. When d is from 0 to 6000
   * inclusive, the entry gets a depth band in maxY (0 to 8), a sequence pair and a spriteId, and
   * is drawn. Outside that window it only gets layer 200 and is not drawn. totalTime picks how
   * much of attackPhase goes into spriteId. Any totalTime other than 1 to 8 leaves the entry
   * untouched and undrawn.
   */
  private void paintNotes(Graphics g)
  {
    // The loop would do nothing on an empty list anyway. A null list throws here.
    if(enemies.size() == 0)return;
    // size() is read again on every pass, so the bound follows the list as it stands at each step.
    for(int i1 = 0; i1 < enemies.size(); i1++)
    {
      final SpriteAnimator tempAnim;
      // An element that is not a SpriteAnimator throws ClassCastException here and ends the paint.
      tempAnim = (SpriteAnimator)enemies.elementAt(i1);
      // totalTime 1 uses attackPhase / 3 in spriteId. The eight totalTime blocks are identical
      // except for that scale. None of them changes totalTime, so at most one block runs per
      // entry.
      if(tempAnim.totalTime == 1)
      {
        // This is the draw window. For example, repeatCount 7200 and hitByShot 2000 give d 5200,
        // so the entry is drawn. repeatCount 9000 gives d 7000, so it falls to the else branch and
        // is not drawn. A negative d is also outside the window.
        if(tempAnim.repeatCount - world.hitByShot <= 6000 && tempAnim.repeatCount - world.hitByShot >= 0)
        {
          // The bands are 1000 wide down to d 3000 and 500 wide below that. Each upper bound is
          // inclusive and each lower bound exclusive. So d 6000 gives maxY 0, d 5000 gives maxY 1,
          // and d 3000 gives maxY 3, not 2. maxY rises as d shrinks.
          if(tempAnim.repeatCount - world.hitByShot <= 6000 && tempAnim.repeatCount - world.hitByShot > 5000)
          {
            // maxY holds the band number, 0 for the farthest band (d above 5000).
            tempAnim.maxY = 0;
            // Each band owns a pair of sequences, the even one 16 - 2 * maxY and the odd one just
            // below it. The even one is only set when repeatCount is under 6000. Every setSequence
            // call is guarded by a check against the current sequence, so a sequence that is
            // already current is not set again.
            if(tempAnim.repeatCount < 6000 && (tempAnim.getSequence() != 16))
                tempAnim.setSequence(16);
            else
            if(tempAnim.getSequence() != 15)tempAnim.setSequence(15);
            // spriteId is actionDone[k] + attackPhase[k] / 3 with integer division. k is 7 in this
            // band. For example, actionDone[7] = 40 and attackPhase[7] = 10 give 40 + 3 = 43.
            // Going nearer, the bands use k = 10, 15, 25, 35, 45, 55, 65 in turn. Both arrays must
            // hold at least 66 entries.
            tempAnim.spriteId = world.actionDone[7] + world.attackPhase[7] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 5000 && tempAnim.repeatCount - world.hitByShot > 4000)
          {
            // This is band 1, d in (4000, 5000], using sequences 14/13 and k = 10.
            tempAnim.maxY = 1;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 14)tempAnim.setSequence(14);
            else
            if(tempAnim.getSequence() != 13)tempAnim.setSequence(13);
            tempAnim.spriteId = world.actionDone[10] + world.attackPhase[10] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 4000 && tempAnim.repeatCount - world.hitByShot > 3000)
          {
            // This is band 2, d in (3000, 4000], using sequences 12/11 and k = 15. The bands from
            // here on sit at the 1000/500 step in width.
            tempAnim.maxY = 2;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 12)tempAnim.setSequence(12);
            else
            if(tempAnim.getSequence() != 11)tempAnim.setSequence(11);
            tempAnim.spriteId = world.actionDone[15] + world.attackPhase[15] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 3000 && tempAnim.repeatCount - world.hitByShot > 2500)
          {
            // This is band 3, the first 500-wide band, d in (2500, 3000], using sequences 10/9 and
            // k = 25.
            tempAnim.maxY = 3;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 10)tempAnim.setSequence(10);
            else
            if(tempAnim.getSequence() != 9)tempAnim.setSequence(9);
            tempAnim.spriteId = world.actionDone[25] + world.attackPhase[25] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 2500 && tempAnim.repeatCount - world.hitByShot > 2000)
          {
            tempAnim.maxY = 4;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 8)tempAnim.setSequence(8);
            else
            if(tempAnim.getSequence() != 7)tempAnim.setSequence(7);
            tempAnim.spriteId = world.actionDone[35] + world.attackPhase[35] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 2000 && tempAnim.repeatCount - world.hitByShot > 1500)
          {
            tempAnim.maxY = 5;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 6)tempAnim.setSequence(6);
            else
            if(tempAnim.getSequence() != 5)tempAnim.setSequence(5);
            tempAnim.spriteId = world.actionDone[45] + world.attackPhase[45] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 1500 && tempAnim.repeatCount - world.hitByShot > 1000)
          {
            tempAnim.maxY = 6;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 4)tempAnim.setSequence(4);
            else
            if(tempAnim.getSequence() != 3)tempAnim.setSequence(3);
            tempAnim.spriteId = world.actionDone[55] + world.attackPhase[55] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 1000 && tempAnim.repeatCount - world.hitByShot > 500)
          {
            // This is band 7, d in (500, 1000], using sequences 2/1 and k = 65, the last band that
            // updates sequence and spriteId.
            tempAnim.maxY = 7;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 2)tempAnim.setSequence(2);
            else
            if(tempAnim.getSequence() != 1)tempAnim.setSequence(1);
            tempAnim.spriteId = world.actionDone[65] + world.attackPhase[65] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 500 && tempAnim.repeatCount - world.hitByShot >= 0)
          {
            // The nearest band, 0 to 500 inclusive, changes neither the sequence nor spriteId. The
            // entry is drawn with whatever it last held, normally the values from band 7 on an
            // earlier frame.
            tempAnim.maxY = 8;
          }
          // Drawing happens for every d in the window, including band 8. It comes after maxY,
          // sequence and spriteId are updated, so the frame shows this pass's values.
          world.placeRacer(g, tempAnim, tempAnim.images);
        }else
        {
          // An entry outside the window gets only this layer value. Its maxY, sequence and
          // spriteId keep their last values, and it is not drawn this frame.
          tempAnim.layer = 200;
        }
      }
      // totalTime 2 uses 2 * attackPhase / 3. The multiply happens before the divide, so
      // attackPhase 5 gives 10 / 3 = 3, where 2 * (5 / 3) would give 2. Keep the order if this is
      // edited.
      if(tempAnim.totalTime == 2)
      {
        if(tempAnim.repeatCount - world.hitByShot <= 6000 && tempAnim.repeatCount - world.hitByShot >= 0)
        {
          if(tempAnim.repeatCount - world.hitByShot <= 6000 && tempAnim.repeatCount - world.hitByShot > 5000)
          {
            tempAnim.maxY = 0;
            if(tempAnim.repeatCount < 6000 && (tempAnim.getSequence() != 16))
                tempAnim.setSequence(16);
            else
            if(tempAnim.getSequence() != 15)tempAnim.setSequence(15);
            // With actionDone[7] = 40 and attackPhase[7] = 10, this gives 40 + 20 / 3 = 46.
            tempAnim.spriteId = world.actionDone[7] + 2 * world.attackPhase[7] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 5000 && tempAnim.repeatCount - world.hitByShot > 4000)
          {
            tempAnim.maxY = 1;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 14)tempAnim.setSequence(14);
            else
            if(tempAnim.getSequence() != 13)tempAnim.setSequence(13);
            tempAnim.spriteId = world.actionDone[10] + 2 * world.attackPhase[10] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 4000 && tempAnim.repeatCount - world.hitByShot > 3000)
          {
            tempAnim.maxY = 2;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 12)tempAnim.setSequence(12);
            else
            if(tempAnim.getSequence() != 11)tempAnim.setSequence(11);
            tempAnim.spriteId = world.actionDone[15] + 2 * world.attackPhase[15] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 3000 && tempAnim.repeatCount - world.hitByShot > 2500)
          {
            tempAnim.maxY = 3;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 10)tempAnim.setSequence(10);
            else
            if(tempAnim.getSequence() != 9)tempAnim.setSequence(9);
            tempAnim.spriteId = world.actionDone[25] + 2 * world.attackPhase[25] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 2500 && tempAnim.repeatCount - world.hitByShot > 2000)
          {
            tempAnim.maxY = 4;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 8)tempAnim.setSequence(8);
            else
            if(tempAnim.getSequence() != 7)tempAnim.setSequence(7);
            tempAnim.spriteId = world.actionDone[35] + 2 * world.attackPhase[35] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 2000 && tempAnim.repeatCount - world.hitByShot > 1500)
          {
            tempAnim.maxY = 5;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 6)tempAnim.setSequence(6);
            else
            if(tempAnim.getSequence() != 5)tempAnim.setSequence(5);
            tempAnim.spriteId = world.actionDone[45] + 2 * world.attackPhase[45] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 1500 && tempAnim.repeatCount - world.hitByShot > 1000)
          {
            tempAnim.maxY = 6;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 4)tempAnim.setSequence(4);
            else
            if(tempAnim.getSequence() != 3)tempAnim.setSequence(3);
            tempAnim.spriteId = world.actionDone[55] + 2 * world.attackPhase[55] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 1000 && tempAnim.repeatCount - world.hitByShot > 500)
          {
            tempAnim.maxY = 7;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 2)tempAnim.setSequence(2);
            else
            if(tempAnim.getSequence() != 1)tempAnim.setSequence(1);
            tempAnim.spriteId = world.actionDone[65] + 2 * world.attackPhase[65] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 500 && tempAnim.repeatCount - world.hitByShot >= 0)
          {
            tempAnim.maxY = 8;
          }
          world.placeRacer(g, tempAnim, tempAnim.images);
        }else
        {
          tempAnim.layer = 200;
        }
      }
      // totalTime 3 adds the whole attackPhase. The leading 0 changes nothing.
      if(tempAnim.totalTime == 3)
      {
        if(tempAnim.repeatCount - world.hitByShot <= 6000 && tempAnim.repeatCount - world.hitByShot >= 0)
        {
          if(tempAnim.repeatCount - world.hitByShot <= 6000 && tempAnim.repeatCount - world.hitByShot > 5000)
          {
            tempAnim.maxY = 0;
            if(tempAnim.repeatCount < 6000 && (tempAnim.getSequence() != 16))
                tempAnim.setSequence(16);
            else
            if(tempAnim.getSequence() != 15)tempAnim.setSequence(15);
            // With actionDone[7] = 40 and attackPhase[7] = 10, this gives 50.
            tempAnim.spriteId = 0 + world.actionDone[7] + world.attackPhase[7];
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 5000 && tempAnim.repeatCount - world.hitByShot > 4000)
          {
            tempAnim.maxY = 1;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 14)tempAnim.setSequence(14);
            else
            if(tempAnim.getSequence() != 13)tempAnim.setSequence(13);
            tempAnim.spriteId = 0 + world.actionDone[10] + world.attackPhase[10];
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 4000 && tempAnim.repeatCount - world.hitByShot > 3000)
          {
            tempAnim.maxY = 2;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 12)tempAnim.setSequence(12);
            else
            if(tempAnim.getSequence() != 11)tempAnim.setSequence(11);
            tempAnim.spriteId = 0 + world.actionDone[15] + world.attackPhase[15];
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 3000 && tempAnim.repeatCount - world.hitByShot > 2500)
          {
            tempAnim.maxY = 3;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 10)tempAnim.setSequence(10);
            else
            if(tempAnim.getSequence() != 9)tempAnim.setSequence(9);
            tempAnim.spriteId = 0 + world.actionDone[25] + world.attackPhase[25];
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 2500 && tempAnim.repeatCount - world.hitByShot > 2000)
          {
            tempAnim.maxY = 4;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 8)tempAnim.setSequence(8);
            else
            if(tempAnim.getSequence() != 7)tempAnim.setSequence(7);
            tempAnim.spriteId = 0 + world.actionDone[35] + world.attackPhase[35];
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 2000 && tempAnim.repeatCount - world.hitByShot > 1500)
          {
            tempAnim.maxY = 5;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 6)tempAnim.setSequence(6);
            else
            if(tempAnim.getSequence() != 5)tempAnim.setSequence(5);
            tempAnim.spriteId = 0 + world.actionDone[45] + world.attackPhase[45];
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 1500 && tempAnim.repeatCount - world.hitByShot > 1000)
          {
            tempAnim.maxY = 6;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 4)tempAnim.setSequence(4);
            else
            if(tempAnim.getSequence() != 3)tempAnim.setSequence(3);
            tempAnim.spriteId = 0 + world.actionDone[55] + world.attackPhase[55];
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 1000 && tempAnim.repeatCount - world.hitByShot > 500)
          {
            tempAnim.maxY = 7;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 2)tempAnim.setSequence(2);
            else
            if(tempAnim.getSequence() != 1)tempAnim.setSequence(1);
            tempAnim.spriteId = 0 + world.actionDone[65] + world.attackPhase[65];
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 500 && tempAnim.repeatCount - world.hitByShot >= 0)
          {
            tempAnim.maxY = 8;
          }
          world.placeRacer(g, tempAnim, tempAnim.images);
        }else
        {
          tempAnim.layer = 200;
        }
      }
      // totalTime 4 uses 3 * attackPhase / 2, again multiplied first. attackPhase 5 gives 15 / 2 =
      // 7, where 3 * (5 / 2) would give 6.
      if(tempAnim.totalTime == 4)
      {
        if(tempAnim.repeatCount - world.hitByShot <= 6000 && tempAnim.repeatCount - world.hitByShot >= 0)
        {
          if(tempAnim.repeatCount - world.hitByShot <= 6000 && tempAnim.repeatCount - world.hitByShot > 5000)
          {
            tempAnim.maxY = 0;
            if(tempAnim.repeatCount < 6000 && (tempAnim.getSequence() != 16))
                tempAnim.setSequence(16);
            else
            if(tempAnim.getSequence() != 15)tempAnim.setSequence(15);
            // With actionDone[7] = 40 and attackPhase[7] = 10, this gives 40 + 15 = 55.
            tempAnim.spriteId = world.actionDone[7] + 3 * world.attackPhase[7] / 2;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 5000 && tempAnim.repeatCount - world.hitByShot > 4000)
          {
            tempAnim.maxY = 1;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 14)tempAnim.setSequence(14);
            else
            if(tempAnim.getSequence() != 13)tempAnim.setSequence(13);
            tempAnim.spriteId = world.actionDone[10] + 3 * world.attackPhase[10] / 2;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 4000 && tempAnim.repeatCount - world.hitByShot > 3000)
          {
            tempAnim.maxY = 2;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 12)tempAnim.setSequence(12);
            else
            if(tempAnim.getSequence() != 11)tempAnim.setSequence(11);
            tempAnim.spriteId = world.actionDone[15] + 3 * world.attackPhase[15] / 2;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 3000 && tempAnim.repeatCount - world.hitByShot > 2500)
          {
            tempAnim.maxY = 3;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 10)tempAnim.setSequence(10);
            else
            if(tempAnim.getSequence() != 9)tempAnim.setSequence(9);
            tempAnim.spriteId = world.actionDone[25] + 3 * world.attackPhase[25] / 2;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 2500 && tempAnim.repeatCount - world.hitByShot > 2000)
          {
            tempAnim.maxY = 4;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 8)tempAnim.setSequence(8);
            else
            if(tempAnim.getSequence() != 7)tempAnim.setSequence(7);
            tempAnim.spriteId = world.actionDone[35] + 3 * world.attackPhase[35] / 2;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 2000 && tempAnim.repeatCount - world.hitByShot > 1500)
          {
            tempAnim.maxY = 5;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 6)tempAnim.setSequence(6);
            else
            if(tempAnim.getSequence() != 5)tempAnim.setSequence(5);
            tempAnim.spriteId = world.actionDone[45] + 3 * world.attackPhase[45] / 2;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 1500 && tempAnim.repeatCount - world.hitByShot > 1000)
          {
            tempAnim.maxY = 6;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 4)tempAnim.setSequence(4);
            else
            if(tempAnim.getSequence() != 3)tempAnim.setSequence(3);
            tempAnim.spriteId = world.actionDone[55] + 3 * world.attackPhase[55] / 2;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 1000 && tempAnim.repeatCount - world.hitByShot > 500)
          {
            tempAnim.maxY = 7;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 2)tempAnim.setSequence(2);
            else
            if(tempAnim.getSequence() != 1)tempAnim.setSequence(1);
            tempAnim.spriteId = world.actionDone[65] + 3 * world.attackPhase[65] / 2;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 500 && tempAnim.repeatCount - world.hitByShot >= 0)
          {
            tempAnim.maxY = 8;
          }
          world.placeRacer(g, tempAnim, tempAnim.images);
        }else
        {
          tempAnim.layer = 200;
        }
      }
      // totalTime 5 repeats the totalTime 1 block exactly, with attackPhase / 3. A change to one
      // should be made to both, or the two values will drift apart.
      if(tempAnim.totalTime == 5)
      {
        if(tempAnim.repeatCount - world.hitByShot <= 6000 && tempAnim.repeatCount - world.hitByShot >= 0)
        {
          if(tempAnim.repeatCount - world.hitByShot <= 6000 && tempAnim.repeatCount - world.hitByShot > 5000)
          {
            tempAnim.maxY = 0;
            if(tempAnim.repeatCount < 6000 && (tempAnim.getSequence() != 16))
                tempAnim.setSequence(16);
            else
            if(tempAnim.getSequence() != 15)tempAnim.setSequence(15);
            tempAnim.spriteId = world.actionDone[7] + world.attackPhase[7] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 5000 && tempAnim.repeatCount - world.hitByShot > 4000)
          {
            tempAnim.maxY = 1;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 14)tempAnim.setSequence(14);
            else
            if(tempAnim.getSequence() != 13)tempAnim.setSequence(13);
            tempAnim.spriteId = world.actionDone[10] + world.attackPhase[10] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 4000 && tempAnim.repeatCount - world.hitByShot > 3000)
          {
            tempAnim.maxY = 2;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 12)tempAnim.setSequence(12);
            else
            if(tempAnim.getSequence() != 11)tempAnim.setSequence(11);
            tempAnim.spriteId = world.actionDone[15] + world.attackPhase[15] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 3000 && tempAnim.repeatCount - world.hitByShot > 2500)
          {
            tempAnim.maxY = 3;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 10)tempAnim.setSequence(10);
            else
            if(tempAnim.getSequence() != 9)tempAnim.setSequence(9);
            tempAnim.spriteId = world.actionDone[25] + world.attackPhase[25] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 2500 && tempAnim.repeatCount - world.hitByShot > 2000)
          {
            tempAnim.maxY = 4;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 8)tempAnim.setSequence(8);
            else
            if(tempAnim.getSequence() != 7)tempAnim.setSequence(7);
            tempAnim.spriteId = world.actionDone[35] + world.attackPhase[35] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 2000 && tempAnim.repeatCount - world.hitByShot > 1500)
          {
            tempAnim.maxY = 5;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 6)tempAnim.setSequence(6);
            else
            if(tempAnim.getSequence() != 5)tempAnim.setSequence(5);
            tempAnim.spriteId = world.actionDone[45] + world.attackPhase[45] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 1500 && tempAnim.repeatCount - world.hitByShot > 1000)
          {
            tempAnim.maxY = 6;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 4)tempAnim.setSequence(4);
            else
            if(tempAnim.getSequence() != 3)tempAnim.setSequence(3);
            tempAnim.spriteId = world.actionDone[55] + world.attackPhase[55] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 1000 && tempAnim.repeatCount - world.hitByShot > 500)
          {
            tempAnim.maxY = 7;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 2)tempAnim.setSequence(2);
            else
            if(tempAnim.getSequence() != 1)tempAnim.setSequence(1);
            tempAnim.spriteId = world.actionDone[65] + world.attackPhase[65] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 500 && tempAnim.repeatCount - world.hitByShot >= 0)
          {
            tempAnim.maxY = 8;
          }
          world.placeRacer(g, tempAnim, tempAnim.images);
        }else
        {
          tempAnim.layer = 200;
        }
      }
      // totalTime 6 repeats the totalTime 2 block, with 2 * attackPhase / 3.
      if(tempAnim.totalTime == 6)
      {
        if(tempAnim.repeatCount - world.hitByShot <= 6000 && tempAnim.repeatCount - world.hitByShot >= 0)
        {
          if(tempAnim.repeatCount - world.hitByShot <= 6000 && tempAnim.repeatCount - world.hitByShot > 5000)
          {
            tempAnim.maxY = 0;
            if(tempAnim.repeatCount < 6000 && (tempAnim.getSequence() != 16))
                tempAnim.setSequence(16);
            else
            if(tempAnim.getSequence() != 15)tempAnim.setSequence(15);
            tempAnim.spriteId = world.actionDone[7] + 2 * world.attackPhase[7] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 5000 && tempAnim.repeatCount - world.hitByShot > 4000)
          {
            tempAnim.maxY = 1;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 14)tempAnim.setSequence(14);
            else
            if(tempAnim.getSequence() != 13)tempAnim.setSequence(13);
            tempAnim.spriteId = world.actionDone[10] + 2 * world.attackPhase[10] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 4000 && tempAnim.repeatCount - world.hitByShot > 3000)
          {
            tempAnim.maxY = 2;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 12)tempAnim.setSequence(12);
            else
            if(tempAnim.getSequence() != 11)tempAnim.setSequence(11);
            tempAnim.spriteId = world.actionDone[15] + 2 * world.attackPhase[15] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 3000 && tempAnim.repeatCount - world.hitByShot > 2500)
          {
            tempAnim.maxY = 3;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 10)tempAnim.setSequence(10);
            else
            if(tempAnim.getSequence() != 9)tempAnim.setSequence(9);
            tempAnim.spriteId = world.actionDone[25] + 2 * world.attackPhase[25] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 2500 && tempAnim.repeatCount - world.hitByShot > 2000)
          {
            tempAnim.maxY = 4;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 8)tempAnim.setSequence(8);
            else
            if(tempAnim.getSequence() != 7)tempAnim.setSequence(7);
            tempAnim.spriteId = world.actionDone[35] + 2 * world.attackPhase[35] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 2000 && tempAnim.repeatCount - world.hitByShot > 1500)
          {
            tempAnim.maxY = 5;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 6)tempAnim.setSequence(6);
            else
            if(tempAnim.getSequence() != 5)tempAnim.setSequence(5);
            tempAnim.spriteId = world.actionDone[45] + 2 * world.attackPhase[45] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 1500 && tempAnim.repeatCount - world.hitByShot > 1000)
          {
            tempAnim.maxY = 6;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 4)tempAnim.setSequence(4);
            else
            if(tempAnim.getSequence() != 3)tempAnim.setSequence(3);
            tempAnim.spriteId = world.actionDone[55] + 2 * world.attackPhase[55] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 1000 && tempAnim.repeatCount - world.hitByShot > 500)
          {
            tempAnim.maxY = 7;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 2)tempAnim.setSequence(2);
            else
            if(tempAnim.getSequence() != 1)tempAnim.setSequence(1);
            tempAnim.spriteId = world.actionDone[65] + 2 * world.attackPhase[65] / 3;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 500 && tempAnim.repeatCount - world.hitByShot >= 0)
          {
            tempAnim.maxY = 8;
          }
          world.placeRacer(g, tempAnim, tempAnim.images);
        }else
        {
          tempAnim.layer = 200;
        }
      }
      // totalTime 7 repeats the totalTime 3 block, with the whole attackPhase.
      if(tempAnim.totalTime == 7)
      {
        if(tempAnim.repeatCount - world.hitByShot <= 6000 && tempAnim.repeatCount - world.hitByShot >= 0)
        {
          if(tempAnim.repeatCount - world.hitByShot <= 6000 && tempAnim.repeatCount - world.hitByShot > 5000)
          {
            tempAnim.maxY = 0;
            if(tempAnim.repeatCount < 6000 && (tempAnim.getSequence() != 16))
                tempAnim.setSequence(16);
            else
            if(tempAnim.getSequence() != 15)tempAnim.setSequence(15);
            tempAnim.spriteId = 0 + world.actionDone[7] + world.attackPhase[7];
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 5000 && tempAnim.repeatCount - world.hitByShot > 4000)
          {
            tempAnim.maxY = 1;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 14)tempAnim.setSequence(14);
            else
            if(tempAnim.getSequence() != 13)tempAnim.setSequence(13);
            tempAnim.spriteId = 0 + world.actionDone[10] + world.attackPhase[10];
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 4000 && tempAnim.repeatCount - world.hitByShot > 3000)
          {
            tempAnim.maxY = 2;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 12)tempAnim.setSequence(12);
            else
            if(tempAnim.getSequence() != 11)tempAnim.setSequence(11);
            tempAnim.spriteId = 0 + world.actionDone[15] + world.attackPhase[15];
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 3000 && tempAnim.repeatCount - world.hitByShot > 2500)
          {
            tempAnim.maxY = 3;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 10)tempAnim.setSequence(10);
            else
            if(tempAnim.getSequence() != 9)tempAnim.setSequence(9);
            tempAnim.spriteId = 0 + world.actionDone[25] + world.attackPhase[25];
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 2500 && tempAnim.repeatCount - world.hitByShot > 2000)
          {
            tempAnim.maxY = 4;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 8)tempAnim.setSequence(8);
            else
            if(tempAnim.getSequence() != 7)tempAnim.setSequence(7);
            tempAnim.spriteId = 0 + world.actionDone[35] + world.attackPhase[35];
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 2000 && tempAnim.repeatCount - world.hitByShot > 1500)
          {
            tempAnim.maxY = 5;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 6)tempAnim.setSequence(6);
            else
            if(tempAnim.getSequence() != 5)tempAnim.setSequence(5);
            tempAnim.spriteId = 0 + world.actionDone[45] + world.attackPhase[45];
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 1500 && tempAnim.repeatCount - world.hitByShot > 1000)
          {
            tempAnim.maxY = 6;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 4)tempAnim.setSequence(4);
            else
            if(tempAnim.getSequence() != 3)tempAnim.setSequence(3);
            tempAnim.spriteId = 0 + world.actionDone[55] + world.attackPhase[55];
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 1000 && tempAnim.repeatCount - world.hitByShot > 500)
          {
            tempAnim.maxY = 7;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 2)tempAnim.setSequence(2);
            else
            if(tempAnim.getSequence() != 1)tempAnim.setSequence(1);
            tempAnim.spriteId = 0 + world.actionDone[65] + world.attackPhase[65];
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 500 && tempAnim.repeatCount - world.hitByShot >= 0)
          {
            tempAnim.maxY = 8;
          }
          world.placeRacer(g, tempAnim, tempAnim.images);
        }else
        {
          tempAnim.layer = 200;
        }
      }
      // totalTime 8 repeats the totalTime 4 block, with 3 * attackPhase / 2. Band edges, sequence
      // pairs and k indices are the same in all eight blocks, so a change to one band has to be
      // copied to each.
      if(tempAnim.totalTime == 8)
      {
        if(tempAnim.repeatCount - world.hitByShot <= 6000 && tempAnim.repeatCount - world.hitByShot >= 0)
        {
          if(tempAnim.repeatCount - world.hitByShot <= 6000 && tempAnim.repeatCount - world.hitByShot > 5000)
          {
            tempAnim.maxY = 0;
            if(tempAnim.repeatCount < 6000 && (tempAnim.getSequence() != 16))
                tempAnim.setSequence(16);
            else
            if(tempAnim.getSequence() != 15)tempAnim.setSequence(15);
            tempAnim.spriteId = world.actionDone[7] + 3 * world.attackPhase[7] / 2;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 5000 && tempAnim.repeatCount - world.hitByShot > 4000)
          {
            tempAnim.maxY = 1;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 14)tempAnim.setSequence(14);
            else
            if(tempAnim.getSequence() != 13)tempAnim.setSequence(13);
            tempAnim.spriteId = world.actionDone[10] + 3 * world.attackPhase[10] / 2;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 4000 && tempAnim.repeatCount - world.hitByShot > 3000)
          {
            tempAnim.maxY = 2;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 12)tempAnim.setSequence(12);
            else
            if(tempAnim.getSequence() != 11)tempAnim.setSequence(11);
            tempAnim.spriteId = world.actionDone[15] + 3 * world.attackPhase[15] / 2;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 3000 && tempAnim.repeatCount - world.hitByShot > 2500)
          {
            tempAnim.maxY = 3;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 10)tempAnim.setSequence(10);
            else
            if(tempAnim.getSequence() != 9)tempAnim.setSequence(9);
            tempAnim.spriteId = world.actionDone[25] + 3 * world.attackPhase[25] / 2;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 2500 && tempAnim.repeatCount - world.hitByShot > 2000)
          {
            tempAnim.maxY = 4;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 8)tempAnim.setSequence(8);
            else
            if(tempAnim.getSequence() != 7)tempAnim.setSequence(7);
            tempAnim.spriteId = world.actionDone[35] + 3 * world.attackPhase[35] / 2;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 2000 && tempAnim.repeatCount - world.hitByShot > 1500)
          {
            tempAnim.maxY = 5;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 6)tempAnim.setSequence(6);
            else
            if(tempAnim.getSequence() != 5)tempAnim.setSequence(5);
            tempAnim.spriteId = world.actionDone[45] + 3 * world.attackPhase[45] / 2;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 1500 && tempAnim.repeatCount - world.hitByShot > 1000)
          {
            tempAnim.maxY = 6;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 4)tempAnim.setSequence(4);
            else
            if(tempAnim.getSequence() != 3)tempAnim.setSequence(3);
            tempAnim.spriteId = world.actionDone[55] + 3 * world.attackPhase[55] / 2;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 1000 && tempAnim.repeatCount - world.hitByShot > 500)
          {
            tempAnim.maxY = 7;
            if(tempAnim.repeatCount < 6000 && tempAnim.getSequence() != 2)tempAnim.setSequence(2);
            else
            if(tempAnim.getSequence() != 1)tempAnim.setSequence(1);
            tempAnim.spriteId = world.actionDone[65] + 3 * world.attackPhase[65] / 2;
          }else
          if(tempAnim.repeatCount - world.hitByShot <= 500 && tempAnim.repeatCount - world.hitByShot >= 0)
          {
            tempAnim.maxY = 8;
          }
          world.placeRacer(g, tempAnim, tempAnim.images);
        }else
        {
          tempAnim.layer = 200;
        }
      }
    }
  }
    
}
