package unnamed;

// 游戏世界: the hero and the game's tables
public final class GameWorld
{
  public final Tables tables = new Tables();
  public final Companies companies = new Companies();
  // The hero: 16x32 frames, drawn with its feet at the point it is placed at.
  public final OptionPanel hero = new OptionPanel(16, 32);

  public GameWorld()
  {
    // The sheet has a column per facing (up, down, left, right) and a row per step: standing,
    // then the two strides. Animations follow OptionPanel.handleKey: 0 up, 1 down, 2 left, 3 right.
    int[][] walks = new int[4][];
    for (int i = 0; i < 4; i++)
      walks[i] = new int[] { i, i + 4, i, i + 8 };
    this.hero.addAnimations(walks, new int[] { 2, 2, 2, 2 });
    this.hero.setOffset(8, 32);
  }

  // 标记整个画面需要重画
  public final void reset()
  {
    Game.screenReset = true;
  }

  public static final class Tables
  {
    public String[][] jobTitles = { { "店员", "科长", "经理", "老板" } };
    public String[] statNames = { "体力", "饱食" };
    public String[] skillNames = { "知识", "口才", "体魄", "电脑" };
  }

  public static final class Companies
  {
    public String[] names = { "创业" };
  }
}
