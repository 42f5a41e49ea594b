package unnamed;

import javax.microedition.lcdui.Graphics;

import src.main.Midlet;

// 游戏主体: routes keys and painting to the menus, the status screen, the lists or the map
public final class GameMain
{
  public static GameWorld world;
  public static ListMenu dialog;
  public static IsoTileMap layout;
  public MenuHandler menuHandler = new MenuHandler();
  public MainScreen screen;
  private Midlet midlet;

  // The map is MAP_SIZE x MAP_SIZE cells; the hero starts in the middle one.
  private static final int MAP_SIZE = 5;
  public int heroCol;
  public int heroRow;
  //状态画面是否显示
  public boolean statusShown;
  // Keys that were already down at the last tick: a held key acts once.
  private int heldKeys;

  // Walking: the key bit, OptionPanel.handleKey's key and the cell step of up, left, right, down.
  private static final int[] WALK_KEYS = { 2, 4, 32, 64 };
  private static final int[] WALK_COLS = { 0, -1, 1, 0 };
  private static final int[] WALK_ROWS = { -1, 0, 0, 1 };

  public GameMain(Midlet midlet)
  {
    this.midlet = midlet;
    layout = new IsoTileMap(MAP_SIZE, MAP_SIZE, Game.loadImage("/res/tiles.png"), 32, 24);
    for (int row = 0; row < MAP_SIZE; row++)
      for (int col = 0; col < MAP_SIZE; col++)
        layout.setCell(col, row, 1 + (col + row) % 2);
    // 5x5 cells span 168 x 88 px, from x - 68; this centres them on the screen.
    layout.x = 72;
    layout.y = 60;
    world = new GameWorld();
    dialog = new ListMenu(this);
    this.screen = new MainScreen(this);
  }

  public final void startGame()
  {
    world.hero.applyOptions(Game.playerMale, Game.playerHair, Game.playerClothes, Game.playerPants, 0);
    this.heroCol = this.heroRow = MAP_SIZE / 2;
    world.hero.placeCursor(this.heroCol, this.heroRow);
    this.statusShown = false;
    world.reset();
  }

  public final void exitApp()
  {
    this.midlet.exitApp();
  }

  // 游戏暂停 when the game is hidden during play
  public final void pause()
  {
    if (Game.inGame && !MainScreen.menuActive)
      showMenu(8);
  }

  static void showMenu(int state)
  {
    MainScreen.menuActive = true;
    MainScreen.state = state;
    MainScreen.cursor = 0;
  }

  // keys: the bits of the keys down since the last tick
  public final void tick(int keys)
  {
    int pressed = keys & ~this.heldKeys;
    this.heldKeys = keys;
    if (MainScreen.menuActive)
    {
      if (pressed != 0)
        this.screen.handleKeyCode(pressed);
    }
    else if (this.statusShown)
    {
      this.statusShown = pressed != 2048;
    }
    else if (Game.listActive || Game.dialogActive)
    {
      dialog.handleKey(pressed);
      int item = dialog.takeChoice();
      if (item >= 0)
        this.menuHandler.onChoice(item);
    }
    else if (pressed == 8192)
      showMenu(0);
    else if (pressed == 2048)
    {
      world.reset();
      this.statusShown = true;
    }
    else if (pressed == 256)
      this.menuHandler.open(new int[] { 0, 1, 2, 3, 4, 5, 6 });
    else
      walk(keys, pressed);
  }

  private void walk(int keys, int pressed)
  {
    OptionPanel hero = world.hero;
    for (int i = 0; i < WALK_KEYS.length; i++)
      if (keys == WALK_KEYS[i])
      {
        if (pressed != 0)
        {
          hero.handleKey(i + 1);
          int col = this.heroCol + WALK_COLS[i];
          int row = this.heroRow + WALK_ROWS[i];
          if (col >= 0 && col < MAP_SIZE && row >= 0 && row < MAP_SIZE)
          {
            this.heroCol = col;
            this.heroRow = row;
            hero.placeCursor(col, row);
          }
        }
        hero.advanceCurrent();
        return;
      }
    hero.reset();
  }

  public final void paint(Graphics g)
  {
    if (MainScreen.menuActive)
    {
      this.screen.paint(g);
      return;
    }
    if (this.statusShown)
    {
      dialog.refresh();
      dialog.paintScreen(g, world);
      return;
    }
    g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
    layout.draw(g);
    // draw leaves the clip of its last tile set.
    g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
    world.hero.paintOptions(g);
    if (Game.listActive)
      dialog.paintList(g, 4);
    if (Game.dialogActive)
      dialog.paintDialog(g, 4);
  }
}
