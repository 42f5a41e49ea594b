/*
 * Draws frames cut from one sprite sheet and steps frame sequences through time. The sheet is
 * split into cells of width by height, so frame numbers map row-major to cells. Each animation
 * keeps a frame list, a delay and a tick counter, and the counter divided by the delay picks the
 * frame to show. setSheet must run before any drawing, since it sets the column count used by
 * every draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite extends Sprite
{
  // the actual frame animations
  public int[][] frameSets;
  // 当前帧动画
  public int[] frameIndex;
  // 动画总数
  public int animCount = 0;
  // 当前动画帧
  public int currentAnim = 0;
  //每一帧持续的计数次数
  public int[] frameDelays;
  //x 原点
  private int offsetX = 0;
  //y 原点
  private int offsetY = 0;
  //所有帧图
  public Image sheet;
  //表的列数。
  public int columns;

  //构造方法
  public AnimatedSprite(Image image, int frameWidth, int frameHeight)
  {
    this(frameWidth, frameHeight);
    setSheet(image);
  }

  public AnimatedSprite(int frameWidth, int frameHeight)
  {
    super(frameWidth, frameHeight);
    // Fixed room for ten animations; an eleventh addAnimation throws
    // ArrayIndexOutOfBoundsException.
    this.frameSets = new int[10][];
    this.frameIndex = new int[10];
    this.frameDelays = new int[10];
  }

  public final void setSheet(Image image)
  {
    if (this.sheet != null)
      this.sheet = null;
    this.sheet = image;
    // Integer division, so a sheet 100 px wide with 32 px frames gives 3 columns and the last 4 px
    // are never shown.
    this.columns = this.sheet.getWidth() / this.width;
  }

  //绘制指定帧
  public final void drawFrame(Graphics graphics, int frame)
  {
    // Row-major mapping: with 3 columns, frame 7 is column 1, row 2.
    drawCell(graphics, frame % this.columns, frame / this.columns);
  }

  private void drawCell(Graphics graphics, int col, int row)
  {
    drawSheetCell(graphics, this.x, this.y, col, row);
  }

  private void drawSheetCell(Graphics graphics, int px, int py, int col, int row)
  {
    graphics.setClip(px, py, this.width, this.height);
    // Shifting the whole sheet up and left by the cell's offset puts that cell at px,py while the
    // clip hides its neighbours; the clip is then restored to the full screen.
    graphics.drawImage(this.sheet, px - col * this.width, py - row * this.height, Graphics.TOP | Graphics.LEFT);
    graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
  }

  public final void drawAt(Graphics graphics, int px, int py, int frame)
  {
    drawSheetCell(graphics, px - this.offsetX, py - this.offsetY, frame % this.columns, frame / this.columns);
  }

  public final void addAnimation(int[] frames, int delay)
  {
    this.frameDelays[this.animCount] = delay;
    this.frameSets[this.animCount] = frames;
    this.frameIndex[this.animCount] = 0;
    this.animCount += 1;
  }

  public final void drawAnimAt(Graphics graphics, int px, int py, int anim)
  {
    drawAt(graphics, px, py, this.frameSets[anim][(this.frameIndex[anim] / this.frameDelays[anim])]);
  }

  public final void drawCurrent(Graphics graphics)
  {
    drawFrame(graphics, this.frameSets[this.currentAnim][(this.frameIndex[this.currentAnim] / this.frameDelays[this.currentAnim])]);
  }

  public final void moveBy(int dx, int dy)
  {
    this.x += dx;
    this.y += dy;
  }

  public final void setOffset(int ox, int oy)
  {
    this.offsetX = ox;
    this.offsetY = oy;
  }

  public final int getScreenX()
  {
    return this.x + this.offsetX;
  }

  public final int getScreenY()
  {
    return this.y + this.offsetY;
  }

  public final void setPosition(int px, int py)
  {
    // Stores the position minus the offset, so getScreenX and getScreenY add it back and return
    // px, py.
    this.x = (px - this.offsetX);
    this.y = (py - this.offsetY);
  }

  public final void advanceFrame(int anim)
  {
    // The counter wraps at frames times delay ticks: 3 frames with delay 4 count 0 to 11, and
    // dividing by 4 when drawing shows frame 0 four times, then frame 1, then frame 2.
    this.frameIndex[anim] = ((this.frameIndex[anim] + 1) % (this.frameSets[anim].length * this.frameDelays[anim]));
  }

  public final void advanceCurrent()
  {
    advanceFrame(this.currentAnim);
  }

  public final void advanceAll()
  {
    for (int i = 0; i < this.animCount; i++)
      advanceFrame(i);
  }

  public final void setCurrentFrame(int frame)
  {
    // This is a raw tick count, not a frame number; drawing divides it by the delay.
    this.frameIndex[this.currentAnim] = frame;
  }
}
