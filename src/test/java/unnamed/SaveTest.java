/*
 * Saves and loads through the in-game menu and directly through SaveManager. It checks that the
 * load screen stays put when nothing is saved, that a saved game and look come back after a new
 * game has replaced them, and that a second save replaces the first.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Nothing is saved until the second test.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest
{
  // From play, the in-game menu's item: 3 保存, 4 载入.
  private static void menuItem(int item)
  {
    press(SOFT_LEFT);
    for (int i = 0; i < item; i++)
      press(KEY_8);
    press(KEY_5);
  }

  @Test
  public void a_loadWithNothingSavedStaysOnTheLoadScreen() throws Exception
  {
    play();
    menuItem(4);
    assertEquals(4, MainScreen.state);
    // With nothing saved, 5 leaves the load screen and its menu up; down and then 5 go back to
    // state 0.
    press(KEY_5);
    assertEquals(4, MainScreen.state);
    assertTrue(MainScreen.menuActive);
    press(KEY_8);
    press(KEY_5);
    assertEquals(0, MainScreen.state);
  }

  @Test
  public void b_aSavedGameLoadsBack() throws Exception
  {
    play();
    Game.skills[3] = 30;
    Game.stats[1] = 1440;
    Game.money = 1234;
    Game.jobIndex = 0;
    Game.jobRank = 1;
    Game.playerMale = false;
    Game.playerHair = 2;
    menuItem(3);
    assertEquals(3, MainScreen.state);
    press(KEY_5);
    assertEquals(0, MainScreen.state);

    // A new game resets the skills and the look, so the values read afterwards can only come from
    // the load.
    play();
    assertEquals(0, Game.skills[3]);
    assertTrue(Game.playerMale);

    menuItem(4);
    press(KEY_5);
    assertFalse(MainScreen.menuActive);
    assertTrue(Game.inGame);
    assertEquals(30, Game.skills[3]);
    assertEquals(1440, Game.stats[1]);
    assertEquals(1234, Game.money);
    assertEquals(0, Game.jobIndex);
    assertEquals(1, Game.jobRank);
    assertFalse(Game.playerMale);
    int x = GameMain.layout.cellX(2, 2);
    int y = GameMain.layout.cellY(2, 2) + 6;
    // 0xE0C040 is the hair colour of style 2, so the loaded look has been applied to the hero's
    // sheet on the centre cell.
    waitPainted(image -> pixel(image, x - 2, y - 30) == 0xE0C040);
  }

  @Test
  public void c_aSecondSaveOverwritesTheFirst() throws Exception
  {
    start();
    SaveManager saves = new SaveManager();
    Game.money = 1;
    // The second save finds a next ID above 1, so it overwrites record 1 instead of adding a
    // record.
    saves.save();
    Game.money = 2;
    saves.save();
    Game.money = 0;
    assertTrue(saves.load());
    assertEquals(2, Game.money);
  }
}
