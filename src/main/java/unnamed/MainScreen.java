/*
 * Runs the title, menu, character creation, honour roll, dialog and pause screens as a state
 * machine in the static field state. paint draws a shared backdrop and then the view for the
 * current state; handleKeyCode turns a single key bit into a cursor move, a confirm or a jump back
 * to the main menu. confirm changes screens through setState, which resets the cursor, and starts
 * play through GameMain after character creation or a successful load. The cursor, the selection
 * and the chosen look are shared between the key path and the paint path. Several static fields
 * are written through this, so their values are shared by all instances.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 主菜单，文字滚动，对话，选择
public final class MainScreen
{
  public GameMain game;
  //是否处于菜单中
  public static boolean menuActive;
  /**
   * Step of character creation in state -1: 0 sex, 1 hair, 2 clothes, 3 pants, 4 confirm; -1
   * outside it.
   */
  public int selection = -1;
  //菜单索引
  public static int cursor = 0;
  public String[] mainMenuItems = { "开始游戏", "游戏积分", "载  入", "关  于", "帮  助", "退  出" };
  public String[] gameMenuItems = { "返回游戏", "重新开始", "游戏积分", "保 存", "载  入", "关  于", "帮  助", "退  出" };
  public String[] jobTitles = { "老板", "科长", "经理", "校长", "店员", "玩家 " };
  private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

	//游戏开头的动画
  public static int introCountdown = 60;
  //画布状态
  public static int state = -2;
  /**
   * Set by cursor moves and confirms so that the next paint of state -1 applies the chosen look to
   * the hero once, then clears it.
   */
  public boolean applyPending = false;
  private Image backgroundImage;
  private Image backgroundImage2;
  private Image openImage;
  private Image arrowImage;
  private Image logoImage;
  private Image logoNewImage;
  private Image logoStringImage;
  public GameWorld world;
  //标记男<true>
  public boolean isMale = true;
  //服装风格
  public int clothesStyle = 0;
  //裤式
  public int pantsStyle = 0;
  //头发样式
  public int hairStyle = 0;
  //read/write game state
  public SaveManager saveManager; 
  //构造方法MainScreen
  public MainScreen(GameMain gameMain)
  {
    int[] defaultAssets = { 30000, 27000, 26000, 25000, 24000, 20000 };
    this.game = gameMain;
    // The default honour roll, titles 0..5 in order; a stored roll replaces it.
    Game.scores = defaultAssets;
    Game.scoreDetails = new int[] { 0, 1, 2, 3, 4, 5 };
    new ScoreStore().load();
    this.world = GameMain.world;
    this.world.reset();
    this.menuActive = true;
    Game.inGame = false;

    try
    {
      this.backgroundImage = Image.createImage("/res/background.png");
      this.backgroundImage2 = Image.createImage("/res/background2.png");
      this.openImage = Image.createImage("/res/open.png");
      this.arrowImage = Image.createImage("/res/arrow.png");
      this.logoImage = Image.createImage("/res/logo.png");
      this.logoNewImage = Image.createImage("/res/logoNew.png");
      this.logoStringImage = Image.createImage("/res/logoString.png");
    }
    catch (IOException ioe)
    {
      // A failed image load is only printed, leaving that field null; the save manager is still
      // created.
      ioe.printStackTrace();
    }

    this.saveManager = new SaveManager();
  }

  //绘制方法
  public final void paint(Graphics graphics)
  {
    // The backdrop and title appear only for states above -2; the intro (-2) and loading (-3)
    // screens draw without them.
    if (this.state > -2)
    {
      //设置字体
      graphics.setFont(this.font);
      //设置颜色
      graphics.setColor(255, 255, 255);
      //设置剪纸区大小
      graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
      // 11 by 13 tiles of 16 px cover 176 by 208 pixels.
      for (int j = 0; j < 11; j++)
        for (int k = 0; k < 13; k++)
          //绘制背景
          graphics.drawImage(this.backgroundImage, 16 * j, 16 * k, 0);

      //绘制字符
      graphics.drawImage(this.logoStringImage, Game.screenWidth / 2, 25, Graphics.TOP | Graphics.HCENTER);
      graphics.setColor(172, 238, 197);

      graphics.drawString(" 模  拟  人  生  之", Game.screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);

      graphics.setColor(145, 181, 188);
      //划线
      graphics.drawLine(40, 23, 135, 23);
      graphics.drawLine(40, 50, 135, 50);
      graphics.setColor(187, 202, 204);
      graphics.drawString("M Y L I F E W O R K", Game.screenWidth / 2, 53, Graphics.TOP | Graphics.HCENTER);

      // States -1 to 1 also get a framed inner panel of 7 by 8 tiles starting at 32,64.
      if ((this.state >= -1) && (this.state < 2))
      {
        for (int m = 2; m < 9; m++)
          //绘制背景
          for (int n = 4; n < 12; n++)
            graphics.drawImage(this.backgroundImage2, 16 * m, 16 * n, 0);

        graphics.setColor(145, 181, 188);
        //划线
        graphics.drawRect(31, 64, 113, 127);
        graphics.drawRect(32, 65, 111, 125);
      }
      
    }

    //绘制状态值
    switch (this.state)
    {
    case -1:
      graphics.setColor(188, 245, 239);
      graphics.drawString("请选择性别:", Game.screenWidth / 2, 70, Graphics.TOP | Graphics.HCENTER);
      graphics.drawString("    确  定 ?       ", Game.screenWidth / 2 + 5, 177, Graphics.TOP | Graphics.HCENTER);
      
      // Painting copies the cursor into the option being edited, so the choice follows the cursor
      // with no separate confirm.
      switch (this.selection)
	  {
	  case 0:
	  	// The arrow moves 30 px per choice: 55 for male, 85 for female.
	  	graphics.drawImage(this.arrowImage, 55 + this.cursor * 30, 86, Graphics.TOP | Graphics.LEFT);
        this.isMale = (this.cursor == 0);
        break;
      case 1:
        this.hairStyle = this.cursor;
        graphics.drawImage(this.arrowImage, 45, 120, Graphics.TOP | Graphics.LEFT);
        break;
      case 2:
        this.clothesStyle = this.cursor;
        graphics.drawImage(this.arrowImage, 45, 140, Graphics.TOP | Graphics.LEFT);
        break;
      case 3:
        this.pantsStyle = this.cursor;
        graphics.drawImage(this.arrowImage, 45, 160, Graphics.TOP | Graphics.LEFT);
        break;
      case 4:
        graphics.drawImage(this.arrowImage, Game.screenWidth / 2 - 40, 177, Graphics.TOP | Graphics.LEFT);
        break;       
	  }

      // The hero is rebuilt only after a key has changed something, not on every frame.
      if (this.applyPending)
      {
        this.world.hero.applyOptions(this.isMale, this.hairStyle,this.clothesStyle, this.pantsStyle, 0);
        this.applyPending = false;
      }
      
      graphics.setColor(255, 255, 255);
      graphics.drawString("男     女", Game.screenWidth / 2 - 20, 86, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("头发", 113, 120, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("衣服", 113, 140, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("裤子", 113, 160, Graphics.TOP | Graphics.LEFT);
      
      //人物背景
      graphics.setColor(141, 193, 16);
      graphics.fillRect(60, 118, 40, 54);
      graphics.setColor(0, 0, 0);
      graphics.fillRect(62, 120, 36, 50);
    
      //显示人物
      this.world.hero.drawAnimAt(graphics, 80, 165, 1);
      this.world.hero.advanceFrame(1);

      break;
    case 2:
      graphics.setColor(255, 255, 255);
      graphics.drawString("创业荣誉榜", Game.screenWidth / 2, 68, Graphics.TOP | Graphics.HCENTER);
      graphics.drawString("排名", 14, 82, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("职位", 55, 82, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("资产(万)", 110, 82, Graphics.TOP | Graphics.LEFT);
      // Rows are 14 px apart starting at y 98; the rank column always has six rows, while titles
      // and amounts follow the length of Game.scores.
      for (int i = 0; i < Game.scores.length; i++)
        graphics.drawString(this.jobTitles[Game.scoreDetails[i]], 55, 14 * (i + 2) + 70, Graphics.TOP | Graphics.LEFT);
      for (int i = 0; i < 6; i++)
        graphics.drawString(String.valueOf(i + 1), 14, 14 * (i + 2) + 70, Graphics.TOP | Graphics.LEFT);
      for (int i = 0; i < Game.scores.length; i++)
        graphics.drawString(" " + Game.scores[i], 118, 14 * (i + 2) + 70, Graphics.TOP | Graphics.LEFT);
      break;
    case 8:
      //画布暂停
      graphics.setColor(255, 255, 255);
      graphics.drawString("游戏暂停", Game.screenWidth / 2, Game.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
      break;
    // Confirming this screen leads to the honour roll (state 2).
    case 7:
      
      Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
      graphics.setColor(255, 255, 0);
      graphics.setFont(titleFont);
      graphics.drawString("恭喜你创业成功", Game.screenWidth / 2, 80, Graphics.TOP | Graphics.HCENTER);
      graphics.setFont(this.font);
      graphics.drawString("成为" + this.world.companies.names[Game.companyIndex] + "公司的老板", Game.screenWidth / 2, 110, Graphics.TOP | Graphics.HCENTER);
      graphics.drawString("总资金：" + Game.money, Game.screenWidth / 2, 130, Graphics.TOP | Graphics.HCENTER);
	  
	  
      break;
    case 5:
      graphics.setColor(255, 255, 255);
      // Credits (5) and help (6) both draw the shared dialog text and differ only in its origin.
      GameMain.dialog.paintTextAt(graphics, 3, 65);
      break;
    case 6:
      graphics.setColor(255, 255, 255);
      GameMain.dialog.paintTextAt(graphics, 6, 70);
      break;
    case 3:
      graphics.setColor(255, 255, 255);
      graphics.drawString("保    存", Game.screenWidth / 2, 90, Graphics.TOP | Graphics.HCENTER);
      graphics.drawString("退    出", Game.screenWidth / 2, 120, Graphics.TOP | Graphics.HCENTER);
      // Two options 30 px apart; moveCursor wraps the cursor over 2 in this state.
      graphics.drawImage(this.arrowImage, 45, 90 + this.cursor * 30, Graphics.TOP | Graphics.LEFT);
      break;
    case 4:
      graphics.drawString("载    入", Game.screenWidth / 2, 90, Graphics.TOP | Graphics.HCENTER);
      graphics.drawString("返    回", Game.screenWidth / 2, 120, Graphics.TOP | Graphics.HCENTER);
      graphics.drawImage(this.arrowImage, 45, 90 + this.cursor * 30, Graphics.TOP | Graphics.LEFT);
      break;
    case 0:
      // Releases the three intro images on the first menu frame; only the intro state -2 draws
      // them.
      if (this.openImage != null)
        this.openImage = null;
      if (this.logoImage != null)
        this.logoImage = null;
      if (this.logoNewImage != null)
        this.logoNewImage = null;
      graphics.setColor(188, 245, 239);
	  
      // The in-game list has two extra items (return to game and save), so the same cursor index
      // names different items; confirm uses the same split.
      if (!Game.inGame)
        for (int i = 0; i < this.mainMenuItems.length; i++)
          graphics.drawString(this.mainMenuItems[i], Game.screenWidth / 2, 15 * i + 71, Graphics.TOP | Graphics.HCENTER);
      else
        for (int i = 0; i < this.gameMenuItems.length; i++)
          graphics.drawString(this.gameMenuItems[i], Game.screenWidth / 2, 15 * i + 71, Graphics.TOP | Graphics.HCENTER);

      // Two arrows flank the selected line at x 48 and 118, 15 px per item.
      graphics.drawImage(this.arrowImage, 48, this.cursor * 15 + 71, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(this.arrowImage, 118, this.cursor * 15 + 71, Graphics.TOP | Graphics.LEFT);
      break;
    case -3:
      graphics.drawString("加载中.....", 60, 80, Graphics.TOP | Graphics.LEFT);
      break;
    case -2:
      // Countdown of 60 paints: the first logo shows for 60 down to 36 (25 frames), the second for
      // 35 down to 1, then the opening screen with its prompt once it reaches 0.
      if (this.introCountdown > 35)
        graphics.drawImage(this.logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      else if (this.introCountdown > 0)
      {
        graphics.drawImage(this.logoNewImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      }
      else
      {
        graphics.setColor(255, 255, 255);
        graphics.drawImage(this.openImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("按5键进入.....", 50, 80, Graphics.TOP | Graphics.LEFT);
      }
      if (this.introCountdown > 0)
        this.introCountdown -= 1;
      break;
    }
  }

  // 角色创建界面中只有左右键(±2)会移动光标
  private void moveCursor(int direction)
  {
    // Size 1 keeps the cursor at 0 in states with no list, such as the dialogs, the honour roll
    // and the confirm step.
    int size = 1;
    switch (this.state)
    {
    case 0:
      size = Game.inGame ? this.gameMenuItems.length : this.mainMenuItems.length;
      break;
    case 4:
      size = 2;
      break;
    case 3:
      size = 2;
      break;
    case 6:
      // Dialog states also scroll the text by a page in the key's direction.
      GameMain.dialog.scrollPage(direction);
      break;
    case 5:
      GameMain.dialog.scrollPage(direction);
      break;
    case -1:
      switch (this.selection)
      {
      case 0:
        size = 2;
        break;
      case 1:
      case 2:
      case 3:
        size = 3;
        break;
      }
    }
    // Here ±1 halves to 0, so only the ±2 keys move the cursor. Adding size keeps the result
    // non-negative: cursor 0, direction -2, size 3 gives (0-1+3)%3 = 2.
    if (this.state == -1)
      this.cursor = (this.cursor + direction / 2 + size) % size;
    else
      this.cursor = (this.cursor + direction + size) % size;
    this.applyPending = true;
  }

  private void confirm()
  {
    // Set before the switch so that every confirm during character creation refreshes the preview.
    this.applyPending = true;
    switch (this.state)
    {
    case -2:
      setState(0);
      break;
    case 8:
      resumeGame();
      break;
    case -1:
      switch (this.selection)
      {
      // Final step: copies the choices into Game, creates the new game, hands control to GameMain
      // and shows the welcome text.
      case 4:
        Game.inGame = true;
        setState(-3);
        Game.playerMale = this.isMale;
        Game.playerHair = this.hairStyle;
        Game.playerClothes = this.clothesStyle;
        Game.playerPants = this.pantsStyle;
        Game.newGame();
        this.game.startGame();
        this.selection = -1;
        this.menuActive = false;

        GameMain.dialog.showDialog("欢迎来到 模拟人生之激情创业 世界，在这里您可以体验到不同的工作经历，通过休息、吃饭等基本活动来提高自身的基本属性，同时也可以通过学习、演讲、锻炼、用电脑等高级活动来提高您的技能，希望您在创业的旅途中体验到人生的乐趣，祝您早日找到您理想中的职位！", 156, 3, true);
		
        break;
      case 0:
      case 1:
      case 2:
      case 3:
        // Steps 0 to 3 move to the next option with the cursor reset, so each option starts at its
        // first choice.
        this.selection += 1;
        this.cursor = 0;
      }
      break;
    case 3:
      switch (this.cursor)
      {
      case 0:
        // Returns to the main menu right after saving.
        this.saveManager.save();
        setState(0);
        break;
      case 1:
        setState(0);
      }
      break;
    case 4:
      switch (this.cursor)
      {
      case 0:
        // Only a successful load starts play; otherwise the load screen stays.
        if (this.saveManager.load())
        {
          Game.inGame = true;
          setState(-3);
          this.game.startGame();
          this.selection = -1;
          this.menuActive = false;
        }
        break;
      case 1:
        setState(0);
      }
      break;
    case 2:
      setState(0);
      break;
    case 0:
      // The same cursor index means different items in the two lists: 2 opens the honour roll in
      // game but the load screen on the title menu.
      if (Game.inGame)
        switch (this.cursor)
        {
        case 0:
          resumeGame();
          break;
        case 1:
          startCharacterCreate();
          break;
        case 2:
          setState(2);
          break;
        case 3:
          setState(3);
          break;
        case 4:
          setState(4);
          break;
        case 5:
          showCredits();
          break;
        case 6:
          showHelp();
          break;
        case 7:
          // The last item in each list (7 in game, 5 on the title menu) closes the application
          // through GameMain.
          this.game.exitApp();
        }
      else
        switch (this.cursor)
        {
        case 0:
          startCharacterCreate();
          break;
        case 1:
          setState(2);
          break;
        case 2:
          setState(4);
          break;
        case 3:
          showCredits();
          break;
        case 4:
          showHelp();
          break;
        case 5:
          this.game.exitApp();
        }
      break;
    case 5:
      // Closing a credits or help dialog clears it and returns to the menu.
      GameMain.dialog.clear();
      setState(0);
      break;
    case 7:
      setState(2);
      break;
    case 6:
      GameMain.dialog.clear();
      setState(0);
    }
  }

  private void showCredits()
  {
    GameMain.dialog.showDialog("示例发行-中国地区发行商/n客服电话：/n  000-00000000-000/n客服E-mail：/nsupport@publisher.example/n网址：www.publisher.example/n内容提供商：/n示例工作室/n开发：SampleStudio", 156, 9, false);
    setState(5);
  }

  private void showHelp()
  {
    GameMain.dialog.showDialog("方向键/数字键2,4,6,8:控制人物移动/n左软键:菜单中确定,游戏中返回主选单/n5键:选择/确定/和人物对话/暂停后返回游戏/n右软键:游戏中退出选择/菜单中返回。/n7键:状态菜单调出/关闭/n  选择站牌中的地点,可到达城镇另外的地方,家具有提升属性的功效,与人物对话可以找工作或触发随机事件", 156, 7, false);
    setState(6);
  }

  private void startCharacterCreate()
  {
    setState(-1);
    // Character creation starts at the sex step.
    this.selection = 0;
    this.applyPending = true;
  }

  private void resumeGame()
  {
    this.menuActive = false;
    this.cursor = 0;
    this.world.reset();
  }

  private void setState(int newState)
  {
    // Every state change resets the cursor; entering character creation also restores the default
    // look, male with all styles 0.
    this.state = newState;
    this.cursor = 0;
    if (newState == -1)
    {
      this.isMale = true;
      this.hairStyle = 0;
      this.clothesStyle = 0;
      this.pantsStyle = 0;
    }
  }

  public final boolean handleKeyCode(int keyBits)
  {
    // Matches one key bit exactly; a value with several bits set matches no case and is ignored,
    // though true is still returned.
    switch (keyBits)
    {
    case 64:
      moveCursor(1);
      break;
    case 32:
      // The ±2 values move the character-creation cursor; ±1 move it only in the other states.
      moveCursor(2);
      break;
    case 4:
      moveCursor(-2);
      break;
    case 2:
      moveCursor(-1);
      break;
    case 256:
      confirm();
      break;
    // 16384 jumps straight to the main menu and closes any open dialog.
    case 16384:
      setState(0);
      GameMain.dialog.clear();
      break;
    // 8192 confirms, the same as 256.
    case 8192:
      confirm();
    }
    return true;
  }
}
