package unnamed;

import javax.microedition.lcdui.Graphics;

import src.main.Midlet;

// 游戏画布: maps the keys, ticks the game and paints it
public final class MainCanvas extends InputCanvas implements Runnable
{
  public GameMain gameMain;

  public MainCanvas(Midlet midlet)
  {
    this.gameMain = new GameMain(midlet);
    new Thread(this).start();
  }

  // Soft keys and the number keys that the device leaves without a game action get one here, so
  // that keyPressed and keyReleased (through onKeyRelease) agree.
  public int getGameAction(int keyCode)
  {
    switch (keyCode)
    {
    case -6:
      return 13;
    case -7:
      return 14;
    case KEY_NUM2:
      return UP;
    case KEY_NUM4:
      return LEFT;
    case KEY_NUM6:
      return RIGHT;
    case KEY_NUM8:
      return DOWN;
    case KEY_NUM5:
      return FIRE;
    case KEY_NUM7:
      return GAME_C;
    }
    return super.getGameAction(keyCode);
  }

  protected void keyPressed(int keyCode)
  {
    onKeyPress(getGameAction(keyCode));
  }

  protected void keyReleased(int keyCode)
  {
    onKeyRelease(keyCode);
  }

  protected void hideNotify()
  {
    this.gameMain.pause();
  }

  protected void paint(Graphics g)
  {
    this.gameMain.paint(g);
  }

  public void run()
  {
    while (true)
    {
      this.gameMain.tick(takePressedKeys());
      Game.frameCounter += 1;
      flush();
      try
      {
        Thread.sleep(50);
      }
      catch (InterruptedException ie)
      {
        return;
      }
    }
  }
}
