/*
 * Up from the top item of the main menu wraps to item 5, and choosing that item ends the MIDlet in
 * the emulator.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
  @Test
  public void exitEndsTheMidlet() throws Exception
  {
    toMainMenu();
    press(KEY_2);
    assertEquals(5, MainScreen.cursor);
    canvas.keyPressed(KEY_5);
    canvas.keyReleased(KEY_5);
    waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
  }
}
