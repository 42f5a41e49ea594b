/*
 * Drives the running game through the emulator to check character creation, walking and the status
 * screen, and tests PngImage recolouring, IsoTileMap's bounds and AnimatedSprite timing directly.
 * Painting runs on the canvas thread, so each colour check waits for a repaint that shows it
 * rather than reading the screen once.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameTest
{
  // The hero's hair, a few pixels below the top of a frame drawn with its feet at x, y.
  private static int hair(Image image, int x, int y)
  {
    return pixel(image, x - 2, y - 30);
  }

  @Test
  public void characterCreationRecoloursThePreviewAndStartsTheChosenLook() throws Exception
  {
    toMainMenu();
    press(KEY_5);
    assertEquals(-1, MainScreen.state);
    press(KEY_6);
    press(KEY_5);
    // 0x202020 is the hair colour of style 0, and 0x8B4513 is the hair colour of style 1 in
    // Game.STYLE_COLORS.
    waitPainted(image -> hair(image, 80, 165) == 0x202020);
    pressAndSee(KEY_6, image -> hair(image, 80, 165) == 0x8B4513);
    press(KEY_5);
    press(KEY_4);
    // One left press from the default clothes gives 0x20A040, which is the clothes colour of style
    // 2.
    waitPainted(image -> pixel(image, 80, 150) == 0x20A040);
    press(KEY_5);
    press(KEY_5);

    OptionPanel hero = GameMain.world.hero;
    // startGame places the hero on the centre cell (2, 2) of the 5x5 map, with its feet drawn 6 px
    // below that cell's point.
    int x = GameMain.layout.cellX(2, 2);
    int y = GameMain.layout.cellY(2, 2) + 6;
    // This check shows that the hair style chosen in the preview carries over to the hero on the
    // map.
    pressAndSee(KEY_5, image -> hair(image, x, y) == 0x8B4513 && pixel(image, 2, 185) == 0x6070A0);
    assertFalse(Game.playerMale);
    assertFalse(MainScreen.menuActive);
    assertTrue(Game.inGame);
    // newGame sets both stats to 3600, which is 50 % at 72 units a percent and half of the 7200
    // that resting or eating gives.
    assertEquals(3600, Game.stats[1]);
    assertEquals(-1, Game.jobIndex);
    assertEquals(x, hero.getScreenX());
    assertEquals(y, hero.getScreenY());
    for (int i = 0; i < 10 && Game.dialogActive; i++)
      press(KEY_5);
    assertFalse(Game.dialogActive);
  }

  @Test
  public void arrowsWalkTheHeroOneCellAPressInsideTheMap() throws Exception
  {
    play();
    OptionPanel hero = GameMain.world.hero;
    int x = hero.getScreenX();
    // One step right moves from column 2 to 3 and 17 px right on screen; animation 3 is the one
    // that faces right.
    press(KEY_6);
    assertEquals(3, game.heroCol);
    assertEquals(x + 17, hero.getScreenX());
    assertEquals(3, hero.currentAnim);
    // The first of these presses reaches column 4, the last one; the second is refused at the
    // edge, so x stays at x + 34.
    press(KEY_6);
    press(KEY_6);
    assertEquals(4, game.heroCol);
    assertEquals(x + 34, hero.getScreenX());
    press(KEY_2);
    assertEquals(1, game.heroRow);
    assertEquals(0, hero.currentAnim);

    // held, the hero steps once and shows its walk frames; let go, it stands
    canvas.keyPressed(-2);
    waitFor(() -> game.heroRow == 2);
    int walking = hero.frameIndex[1];
    waitFor(() -> hero.frameIndex[1] != walking);
    // After the release no walk key matches, so walk calls reset: the hero keeps facing animation
    // 1 and returns to frame 0, the standing frame.
    canvas.keyReleased(-2);
    int frame = Game.frameCounter;
    waitFor(() -> Game.frameCounter > frame + 2);
    assertEquals(2, game.heroRow);
    assertEquals(1, hero.currentAnim);
    assertEquals(0, hero.frameIndex[1]);
  }

  @Test
  public void sevenOpensAndClosesTheStatusScreen() throws Exception
  {
    play();
    // Gives 口才 a nonzero value for the status screen to show; the hair at 45, 54 is checked in the
    // default style 0 colour.
    Game.skills[1] = 40;
    pressAndSee(KEY_7, image -> pixel(image, 5, 5) == 0x203858 && pixel(image, 90, 143) == 0xE0C020
      && pixel(image, 90, 130) == 0x404040 && hair(image, 45, 54) == 0x202020);
    assertTrue(game.statusShown);
    // The map view first fills the whole screen with black, so its top-left corner reads 0 once
    // the status screen is gone.
    pressAndSee(KEY_7, image -> pixel(image, 5, 5) == 0);
    assertFalse(game.statusShown);
  }

  @Test
  public void aRecolouredSheetStillDecodes() throws Exception
  {
    start();
    InputStream in = getClass().getResourceAsStream("/res/man.png");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    for (int b; (b = in.read()) >= 0; )
      bytes.write(b);
    PngImage png = PngImage.fromBytes(bytes.toByteArray());
    // 0x000002 is the clothes' base colour in BASE_COLORS; the pixel checked is one the sheet
    // paints in that colour.
    png.replaceColor(0x000002, 0x123456);
    assertEquals(0x123456, pixel(png.getImage(), 8, 10));
  }

  @Test
  public void tileMapRefusesCellsAndTilesOutsideIt() throws Exception
  {
    start();
    // a 64x24 sheet of 32x24 tiles holds tiles 1 and 2
    IsoTileMap map = new IsoTileMap(3, 2, Game.loadImage("/res/tiles.png"), 32, 24);
    // The far corner (2, 1) accepts tile 2, and tile 0 is accepted as well as 1 and 2.
    map.setCell(2, 1, 2);
    map.setCell(0, 0, 0);
    // Column 3 and row 2 are one past the 3x2 map, column -1 is before it, and tiles 3 and -1 are
    // outside the sheet; each must throw IndexOutOfBoundsException.
    int[][] refused = { { 3, 0, 1 }, { 0, 2, 1 }, { -1, 0, 1 }, { 0, 0, 3 }, { 0, 0, -1 } };
    for (int[] cell : refused)
      try
      {
        map.setCell(cell[0], cell[1], cell[2]);
        fail();
      }
      catch (IndexOutOfBoundsException expected)
      {
      }
    try
    {
      // A tile width of 30, like a map with zero columns below, must throw
      // IllegalArgumentException.
      new IsoTileMap(3, 2, Game.loadImage("/res/tiles.png"), 30, 24);
      fail();
    }
    catch (IllegalArgumentException expected)
    {
    }
    try
    {
      new IsoTileMap(0, 2, Game.loadImage("/res/tiles.png"), 32, 24);
      fail();
    }
    catch (IllegalArgumentException expected)
    {
    }
  }

  @Test
  public void animationShowsEachFrameForItsDelayAndWraps() throws Exception
  {
    start();
    // three 1x1 frames: red, green, blue
    Image sheet = Image.createRGBImage(new int[] { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF }, 3, 1, false);
    AnimatedSprite sprite = new AnimatedSprite(sheet, 1, 1);
    // The sequence 0, 2, 1 with a delay of 3 shows red for ticks 0–2, blue for 3–5 and green for
    // 6–8, then wraps back to red at tick 9.
    sprite.addAnimation(new int[] { 0, 2, 1 }, 3);
    Image screen = Image.createImage(1, 1);
    int[] expected = { 0xFF0000, 0xFF0000, 0xFF0000, 0x0000FF, 0x0000FF, 0x0000FF, 0x00FF00, 0x00FF00, 0x00FF00, 0xFF0000 };
    for (int tick = 0; tick < expected.length; tick++)
    {
      // Drawing comes before advancing, so tick 0 shows the first frame of the sequence.
      sprite.drawAnimAt(screen.getGraphics(), 0, 0, 0);
      assertEquals("tick " + tick, expected[tick], pixel(screen, 0, 0));
      sprite.advanceFrame(0);
    }
  }
}
