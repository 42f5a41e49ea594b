package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import org.junit.Test;

public class StartTest
{
  @Test
  public void introLeadsToTheMainMenuWhichWraps() throws Exception
  {
    start();
    waitPainted(image -> pixel(image, 5, 150) == 0x406080);
    assertEquals(-2, MainScreen.state);
    press(KEY_5);
    assertEquals(0, MainScreen.state);
    press(KEY_8);
    assertEquals(1, MainScreen.cursor);
    press(KEY_2);
    press(KEY_2);
    assertEquals(5, MainScreen.cursor);
  }
}
