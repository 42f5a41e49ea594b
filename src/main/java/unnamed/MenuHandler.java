package unnamed;

// 活动: applies the activity chosen from the list that it opened
public final class MenuHandler
{
  // 每项活动之后体力和饱食减少的量 (10 %)
  private static final int COST = 720;
  private static final int FULL = 7200;

  private int[] openList;

  public final void open(int[] items)
  {
    this.openList = items;
    GameMain.dialog.setItems(items);
  }

  public final void onCancel()
  {
    this.openList = null;
  }

  public final void onChoice(int item)
  {
    if (this.openList == null)
      return;
    this.openList = null;
    // 休息 and 吃饭 fill 体力 and 饱食; the others cost both.
    if (item < 2)
    {
      Game.stats[item] = FULL;
      return;
    }
    if (Game.stats[0] < COST || Game.stats[1] < COST)
    {
      GameMain.dialog.showDialog("体力不足，先休息吃饭吧", 156, 3, true);
      return;
    }
    Game.stats[0] -= COST;
    Game.stats[1] -= COST;
    if (item < 6)
      Game.skills[item - 2] = Math.min(100, Game.skills[item - 2] + 10);
    else
      work();
  }

  // 工作: hired, then paid, and promoted when every skill has reached 20 a rank
  private void work()
  {
    if (Game.jobIndex < 0)
    {
      Game.jobIndex = 0;
      Game.jobRank = 0;
      return;
    }
    Game.money += 1000 * (Game.jobRank + 1);
    for (int i = 0; i < Game.skills.length; i++)
      if (Game.skills[i] < 20 * (Game.jobRank + 1))
        return;
    Game.jobRank += 1;
    if (Game.jobRank == GameMain.world.tables.jobTitles[Game.jobIndex].length - 1)
      succeed();
  }

  // 创业成功: the entry goes into the honour roll in order of money when it beats the last one
  private void succeed()
  {
    Game.companyIndex = Game.jobIndex;
    Game.inGame = false;
    if (Game.money > Game.scores[Game.scores.length - 1])
    {
      int i = Game.scores.length - 1;
      for (; i > 0 && Game.scores[i - 1] < Game.money; i--)
      {
        Game.scores[i] = Game.scores[i - 1];
        Game.scoreDetails[i] = Game.scoreDetails[i - 1];
      }
      Game.scores[i] = Game.money;
      // title 0 of MainScreen.jobTitles: 老板
      Game.scoreDetails[i] = 0;
    }
    new ScoreStore().save();
    GameMain.showMenu(7);
  }
}
