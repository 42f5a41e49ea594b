package unnamed;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.microedition.lcdui.Image;

import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

import src.main.Midlet;

/** Starts the real MIDlet in MicroEmulator's headless host and drives its canvas. */
final class Emulator
{
  static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, KEY_2 = 50, KEY_4 = 52, KEY_5 = 53, KEY_6 = 54, KEY_7 = 55, KEY_8 = 56;

  static Midlet midlet;
  static MainCanvas canvas;
  static GameMain game;
  private static volatile Predicate<Image> watched;
  private static volatile boolean seen;

  static synchronized void start() throws Exception
  {
    if (canvas != null)
      return;
    Headless.main(new String[] { "--appclassloader", "system", "src.main.Midlet" });
    waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Midlet && ((Midlet) MIDletBridge.getCurrentMIDlet()).canvas != null);
    midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
    canvas = midlet.canvas;
    game = canvas.gameMain;
    Field context = DeviceFactory.getDevice().getDeviceDisplay().getClass().getDeclaredField("context");
    context.setAccessible(true);
    ((EmulatorContext) context.get(DeviceFactory.getDevice().getDeviceDisplay())).getDisplayComponent()
      .addDisplayRepaintListener(image -> {
        Predicate<Image> p = watched;
        if (p != null && p.test(image))
          seen = true;
      });
  }

  /** Starts the MIDlet and leaves the intro, or the screen shown, for the main menu. */
  static void toMainMenu() throws Exception
  {
    start();
    press(MainScreen.state == -2 ? KEY_5 : SOFT_RIGHT);
    waitFor(() -> MainScreen.state == 0);
  }

  /** From wherever the game is: character creation with the default look, then a new game with its welcome closed. */
  static void play() throws Exception
  {
    start();
    if (MainScreen.state == -2)
      press(KEY_5);
    if (!MainScreen.menuActive)
    {
      if (game.statusShown)
        press(KEY_7);
      while (Game.dialogActive || Game.listActive)
        press(SOFT_RIGHT);
      press(SOFT_LEFT);
    }
    press(SOFT_RIGHT);
    if (Game.inGame)
      press(KEY_8);
    for (int i = 0; i < 6; i++)
      press(KEY_5);
    while (Game.dialogActive)
      press(KEY_5);
  }

  static void press(int keyCode)
  {
    int frame = Game.frameCounter;
    canvas.keyPressed(keyCode);
    canvas.keyReleased(keyCode);
    // two ticks: the one that takes the key, and a paint after it
    waitFor(() -> Game.frameCounter >= frame + 2);
  }

  static void waitFor(BooleanSupplier condition)
  {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean())
    {
      if (System.currentTimeMillis() > end)
        throw new AssertionError("timed out");
      Thread.yield();
    }
  }

  /** Waits until a repaint shows what the predicate looks for. */
  static void waitPainted(Predicate<Image> painted)
  {
    pressAndSee(0, painted);
  }

  /** Presses a key (0: none) and waits until a repaint after it shows what the predicate looks for. */
  static void pressAndSee(int keyCode, Predicate<Image> painted)
  {
    seen = false;
    watched = painted;
    if (keyCode != 0)
      press(keyCode);
    waitFor(() -> seen);
    watched = null;
  }

  static int pixel(Image image, int x, int y)
  {
    int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, x, y, 1, 1);
    return rgb[0] & 0xFFFFFF;
  }
}
