package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

// 游戏的全局状态
public final class Game
{
  // 11x13 tiles of 16 px
  public static final int screenWidth = 176;
  public static final int screenHeight = 208;

  public static boolean listActive;
  public static boolean dialogActive;
  public static boolean screenReset;
  public static boolean inGame;
  public static int frameCounter;

  //职业, -1 无业
  public static int jobIndex = -1;
  public static int jobRank;
  //体力, 饱食: 72 units a percent
  public static int[] stats = new int[2];
  //知识, 口才, 体魄, 电脑
  public static int[] skills = new int[4];
  public static int money;
  public static int companyIndex;

  public static boolean playerMale = true;
  public static int playerHair;
  public static int playerClothes;
  public static int playerPants;

  //荣誉榜: assets and job title of each rank
  public static int[] scores;
  public static int[] scoreDetails;

  // The sheets' palettes hold these base colours; each style (0..2) paints them its own colour.
  private static final int[] BASE_COLORS = { 0x000001, 0x000002, 0x000003 };
  private static final int[][] STYLE_COLORS = {
    { 0x202020, 0x8B4513, 0xE0C040 },
    { 0xC02020, 0x2050C0, 0x20A040 },
    { 0x303060, 0x707070, 0x805020 } };

  public static void newGame()
  {
    stats[0] = stats[1] = 3600;
    for (int i = 0; i < skills.length; i++)
      skills[i] = 0;
    money = 0;
    jobIndex = -1;
    jobRank = 0;
    companyIndex = 0;
  }

  public static Image loadImage(String name)
  {
    try
    {
      return Image.createImage(name);
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
      return null;
    }
  }

  // 人物图: the man's or woman's sheet with hair, clothes and pants in the chosen styles
  public static Image createSheet(boolean male, int hair, int clothes, int pants, int unused)
  {
    try
    {
      InputStream in = Game.class.getResourceAsStream(male ? "/res/man.png" : "/res/woman.png");
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      for (int n; (n = in.read(buffer)) > 0; )
        bout.write(buffer, 0, n);
      in.close();
      PngImage png = PngImage.fromBytes(bout.toByteArray());
      int[] styles = { hair, clothes, pants };
      for (int i = 0; i < 3; i++)
        png.replaceColor(BASE_COLORS[i], STYLE_COLORS[i][styles[i]]);
      return png.getImage();
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
      return null;
    }
  }
}
