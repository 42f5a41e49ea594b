/*
 * Plays activities through the real list in the running game. Resting or eating refills one stat,
 * any other activity costs 720 of both stats, skills stop at 100, and working hires, pays and
 * promotes until success fills the honour roll and ends the game. It also checks the in-game menu
 * and the pause shown when the game is hidden.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import org.junit.Test;

public class PlayTest
{
  // 5 opens the activity list, down moves to the item, 5 chooses it.
  private static void choose(int item)
  {
    // 5 is FIRE, which tick turns into opening the list of activities 0..6, with the cursor on
    // item 0.
    press(KEY_5);
    assertTrue(Game.listActive);
    for (int i = 0; i < item; i++)
      press(KEY_8);
    press(KEY_5);
    assertFalse(Game.listActive);
  }

  @Test
  public void activitiesRaiseSkillsAndCostStrengthUntilRested() throws Exception
  {
    play();
    // 学习 is item 2, which raises skills[0] (知识) by 10 and costs 720 of both stats.
    choose(2);
    assertEquals(10, Game.skills[0]);
    assertEquals(3600 - 720, Game.stats[0]);
    assertEquals(3600 - 720, Game.stats[1]);
    choose(0);
    assertEquals(7200, Game.stats[0]);
    assertEquals(3600 - 720, Game.stats[1]);

    // 95 + 10 is capped by Math.min to 100.
    Game.skills[3] = 95;
    choose(5);
    assertEquals(100, Game.skills[3]);

    // 719 is below the cost of 720, so a dialog appears before anything is charged: skills[2]
    // stays 0 and stats[0] stays at 7200 - 720 = 6480.
    Game.stats[1] = 719;
    choose(4);
    assertTrue(Game.dialogActive);
    assertEquals("体力不足，先休息吃饭吧", GameMain.dialog.lines.elementAt(0));
    assertEquals(0, Game.skills[2]);
    assertEquals(7200 - 720, Game.stats[0]);
    press(KEY_5);
    assertFalse(Game.dialogActive);

    // a box of two lines a page drops two on confirm
    GameMain.dialog.showDialog("a/nb/nc/nd", 156, 2, true);
    press(KEY_5);
    assertEquals("c", GameMain.dialog.lines.elementAt(0));
    press(KEY_5);
    assertFalse(Game.dialogActive);
  }

  @Test
  public void cancellingTheListForgetsItAndChangesNothing() throws Exception
  {
    play();
    press(KEY_5);
    press(KEY_8);
    press(KEY_8);
    press(SOFT_RIGHT);
    assertFalse(Game.listActive);
    // After a cancel there is no open list, so a late choice returns without charging anything.
    game.menuHandler.onChoice(2);
    assertEquals(0, Game.skills[0]);
    assertEquals(3600, Game.stats[0]);
  }

  @Test
  public void workHiresPaysPromotesAndMakesTheBossOfTheRoll() throws Exception
  {
    play();
    // The first work only hires the hero, with jobIndex going from -1 to 0, and pays nothing.
    choose(6);
    assertEquals(0, Game.jobIndex);
    assertEquals(0, Game.money);
    // Rank 0 needs every skill at 20 or more; with one skill at 19 the hero is paid 1000 × 1 but
    // not promoted. Setting that skill to 20 pays another 1000 and promotes to rank 1.
    Game.skills = new int[] { 20, 20, 19, 20 };
    choose(6);
    assertEquals(0, Game.jobRank);
    assertEquals(1000, Game.money);
    Game.skills[2] = 20;
    choose(6);
    assertEquals(1, Game.jobRank);
    assertEquals(2000, Game.money);

    // At rank 1 the bar is 40 and at rank 2 it is 60, so skills of 60 promote twice. The second of
    // these works pays 25000 + 3000 = 28000 and reaches rank 3, the last of four titles, which is
    // success.
    Game.skills = new int[] { 60, 60, 60, 60 };
    choose(6);
    assertEquals(2, Game.jobRank);
    Game.money = 25000;
    choose(6);
    assertEquals(3, Game.jobRank);
    assertEquals(7, MainScreen.state);
    assertTrue(MainScreen.menuActive);
    assertFalse(Game.inGame);
    // 28000 beats the last default score of 20000; the entries below 28000 move down a place and
    // it lands in slot 1 under 30000. The titles shift from 0,1,2,3,4,5 to 0,0,1,2,3,4.
    int[] roll = { 30000, 28000, 27000, 26000, 25000, 24000 };
    int[] titles = { 0, 0, 1, 2, 3, 4 };
    assertArrayEquals(roll, Game.scores);
    assertArrayEquals(titles, Game.scoreDetails);
    Game.scores = new int[6];
    Game.scoreDetails = new int[6];
    // Loading into zeroed arrays proves that succeed stored both the scores and the titles.
    new ScoreStore().load();
    assertArrayEquals(roll, Game.scores);
    assertArrayEquals(titles, Game.scoreDetails);

    press(KEY_5);
    assertEquals(2, MainScreen.state);
    press(KEY_5);
    assertEquals(0, MainScreen.state);
    assertFalse(Game.inGame);
  }

  @Test
  public void leftSoftKeyOpensTheInGameMenuAndReturnGoesBack() throws Exception
  {
    play();
    press(KEY_6);
    // Left soft is key bit 8192, which opens menu state 0 with the cursor on item 0. Up wraps the
    // cursor to 7; down brings it back to 0, and choosing item 0 resumes play with the hero still
    // in column 3.
    press(SOFT_LEFT);
    assertTrue(MainScreen.menuActive);
    assertEquals(0, MainScreen.state);
    assertEquals(0, MainScreen.cursor);
    press(KEY_2);
    assertEquals(7, MainScreen.cursor);
    press(KEY_8);
    press(KEY_5);
    assertFalse(MainScreen.menuActive);
    assertTrue(Game.inGame);
    assertEquals(3, game.heroCol);
  }

  @Test
  public void hidingTheGamePausesItAndFiveResumes() throws Exception
  {
    play();
    // hideNotify calls pause, which shows menu state 8 only while a game runs with no menu already
    // open.
    canvas.hideNotify();
    assertTrue(MainScreen.menuActive);
    assertEquals(8, MainScreen.state);
    press(KEY_5);
    assertFalse(MainScreen.menuActive);
    assertTrue(Game.inGame);
  }
}
