/*
 * Checks that the intro (state -2) leads to the main menu and that the menu cursor wraps. It also
 * checks the help text's wrapping and paging, the honour roll's default and stored contents, and
 * how InputCanvas reports quick and held keys.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import javax.microedition.lcdui.Font;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The intro shows once, so its test runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
  @Test
  public void a_introLeadsToTheMainMenuWhichWraps() throws Exception
  {
    start();
    waitPainted(image -> pixel(image, 5, 150) == 0x406080);
    assertEquals(-2, MainScreen.state);
    press(KEY_5);
    assertEquals(0, MainScreen.state);
    press(KEY_8);
    assertEquals(1, MainScreen.cursor);
    // Two ups from cursor 1 go to 0 and then wrap to 5, so the main menu has six items.
    press(KEY_2);
    press(KEY_2);
    assertEquals(5, MainScreen.cursor);
  }

  @Test
  public void helpIsWrappedAndPagedAndAboutReturns() throws Exception
  {
    toMainMenu();
    for (int i = 0; i < 4; i++)
      press(KEY_8);
    press(KEY_5);
    assertEquals(6, MainScreen.state);
    ListMenu text = GameMain.dialog;
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    StringBuffer all = new StringBuffer();
    for (int i = 0; i < text.lines.size(); i++)
    {
      // Each wrapped line fits the 156 px width that showDialog is given elsewhere.
      assertTrue(font.stringWidth((String) text.lines.elementAt(i)) <= 156);
      all.append(text.lines.elementAt(i));
    }
    // "/n" ends a line and is dropped
    assertTrue(all.toString().startsWith("方向键/数字键2,4,6,8:控制人物移动左软键:菜单中确定"));
    assertEquals(-1, all.toString().indexOf("/n"));
    // the font sets how many lines the wrap makes; paging stops on the last page, and back at the first
    int lastPage = (text.lines.size() - 1) / 7 * 7;
    press(KEY_8);
    assertEquals(Math.min(7, lastPage), text.firstLine);
    for (int i = 0; i < 5; i++)
      press(KEY_8);
    assertEquals(lastPage, text.firstLine);
    for (int i = 0; i < 6; i++)
      press(KEY_2);
    assertEquals(0, text.firstLine);
    // Right soft leaves help for the main menu and empties the text lines.
    press(SOFT_RIGHT);
    assertEquals(0, MainScreen.state);
    assertTrue(text.lines.isEmpty());

    for (int i = 0; i < 3; i++)
      press(KEY_2);
    press(KEY_5);
    assertEquals(5, MainScreen.state);
    press(KEY_5);
    assertEquals(0, MainScreen.state);
  }

  @Test
  public void honourRollShowsTheDefaultOrTheStoredRoll() throws Exception
  {
    toMainMenu();
    press(KEY_8);
    press(KEY_5);
    assertEquals(2, MainScreen.state);
    assertArrayEquals(new int[] { 30000, 27000, 26000, 25000, 24000, 20000 }, Game.scores);
    assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5 }, Game.scoreDetails);
    press(KEY_5);
    assertEquals(0, MainScreen.state);

    int[] stored = { 90000, 80000, 70000, 60000, 50000, 40000 };
    Game.scores = stored.clone();
    Game.scoreDetails = new int[] { 5, 4, 3, 2, 1, 0 };
    // A new MainScreen reads the stored roll back into Game, replacing whatever the arrays held.
    new ScoreStore().save();
    new MainScreen(game);
    assertArrayEquals(stored, Game.scores);
    assertArrayEquals(new int[] { 5, 4, 3, 2, 1, 0 }, Game.scoreDetails);
  }

  @Test
  public void quickPressIsReportedOnceAndAHeldKeyUntilReleased() throws Exception
  {
    start();
    InputCanvas keys = new InputCanvas()
    {
      protected void paint(javax.microedition.lcdui.Graphics g)
      {
      }
    };
    // Releases go by key code, so the code for FIRE is looked up here to release it.
    int fire = keys.getKeyCode(InputCanvas.FIRE);
    keys.onKeyPress(InputCanvas.FIRE);
    keys.onKeyRelease(fire);
    // 256 is FIRE's bit, the one tick uses to open the list. A quick press is reported at the next
    // take even though it was already released, and then cleared. A held key is reported at every
    // take, and once more after its release.
    assertEquals(256, keys.takePressedKeys());
    assertEquals(0, keys.takePressedKeys());
    keys.onKeyPress(InputCanvas.FIRE);
    assertEquals(256, keys.takePressedKeys());
    assertEquals(256, keys.takePressedKeys());
    keys.onKeyRelease(fire);
    assertEquals(256, keys.takePressedKeys());
    assertEquals(0, keys.takePressedKeys());
  }
}
