package unnamed;

public final class Texts
{
  // 活动列表, ids 0..6 are the ones MenuHandler applies
  public static final String[] itemNames = { "休息", "吃饭", "学习", "演讲", "锻炼", "用电脑", "工作" };
}
