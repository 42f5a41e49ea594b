package unnamed;

// 精灵的位置、大小和可见性
public class Sprite
{
  public int x;
  public int y;
  public int width;
  public int height;
  public boolean visible = true;

  public Sprite(int width, int height)
  {
    // IsoTileMap passes -1 for a size it refuses.
    if (width < 0 || height < 0)
      throw new IllegalArgumentException();
    this.width = width;
    this.height = height;
  }
}
