/*
 * Records key presses and releases as bitmasks on a full-screen canvas: a press sets bit
 * 1<<keyCode, a release sets the bit of the key's game action, and takePressedKeys returns the
 * pressed set, then drops the released keys from it.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

public abstract class InputCanvas extends FullCanvas
{
  //最近被压了键的位。
  private int pressedKeys;
  //最近被松开键的位。
  private int releasedKeys;

  //自上次调用此方法以来已按下位域中每个位表示的键。
  public final int takePressedKeys()
  {
    int pressed = this.pressedKeys;

    // Released keys are cleared only after being returned, so a key pressed and released between
    // two calls still shows up once.
    this.pressedKeys &= ~this.releasedKeys;
    this.releasedKeys = 0;
    return pressed;
  }

  // 触发系统立刻重画一次画面
  public final void flush()
  {
    repaint();
    serviceRepaints();
  }

  public final void setFullScreenMode(boolean mode)
  {
  }
  
  public final boolean onKeyPress( int keyCode )
  {
      if (keyCode == 0)
      {
         return false;
      }
      else
      {
         int bit = 1 << keyCode;
         this.pressedKeys |= bit;
          this.releasedKeys &= ~bit;
          return false;
      }
  }

  public final void onKeyRelease(int keyCode)
  {
    if ((keyCode = getGameAction(keyCode)) != 0)
      this.releasedKeys |= 1 << keyCode;
  }
}
