/*
 * Holds a grid of tile numbers and draws it as an isometric diamond from one tile sheet. The
 * constructor cuts the sheet into tileW by tileH cells numbered from 1 row-major and records each
 * cell's top-left corner in srcX and srcY. A cell holding 0 is empty, and a negative number is
 * resolved through the overrides table. Each tile is drawn by clipping to its screen rectangle and
 * offsetting the whole sheet, using the same placement that cellX and cellY return.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IsoTileMap extends Sprite
{
  private int tileHeight;
  public int tileWidth;
  private int mapRows;
  private int mapCols;
  private int[][] cells;
  public Image tileImage;
  private int tileCount;
  public int[] srcX;
  public int[] srcY;

  private int[] overrides;
  private int overrideCount;

  public IsoTileMap(int cols, int rows, Image image, int tileW, int tileH)
  {
    // A non-positive count or tile size gives -1 for that dimension.
    super(cols < 1 || tileW < 1 ? -1 : cols * tileW, rows < 1 || tileH < 1 ? -1 : rows * tileH);

    // The sheet must split evenly into tiles, otherwise IllegalArgumentException.
    if (image.getWidth() % tileW != 0 || image.getHeight() % tileH != 0)
      throw new IllegalArgumentException();

    this.mapCols = cols;
    this.mapRows = rows;
    this.cells = new int[rows][cols];
    // One more than the number of tiles, because index 0 stays unused for the empty cell: a 64 by
    // 32 sheet of 32 by 16 tiles gives 2*2+1 = 5.
    loadTiles(image,
      image.getWidth() / tileW * (image.getHeight() / tileH) + 1,
      tileW, tileH, true);
  }

  private int lookupOverride(int tile)
  {
    int i = -tile;
    // Only -1 down to -(overrideCount-1) pass; 0, positive numbers and anything lower throw
    // IndexOutOfBoundsException.
    if ((this.overrides == null) || (i <= 0) || (i >= this.overrideCount))
      throw new IndexOutOfBoundsException();

    return this.overrides[i];
  }

  // 设置指定的单元的图片。
  public final void setCell(int col, int row, int tile)
  {
    if ((col >= 0) && (col < this.mapCols) &&
      (row >= 0) && (row < this.mapRows))
    {
      // Positive tiles must be below tileCount, negative ones need an override entry, and 0 is
      // always accepted as empty.
      if (tile > 0)
      {
        if (tile >= this.tileCount)
          throw new IndexOutOfBoundsException();
      }
      else if ((tile < 0) && ((this.overrides == null) || (-tile >= this.overrideCount)))
      {
        throw new IndexOutOfBoundsException();
      }

      this.cells[row][col] = tile;
    }
    else
    {
      throw new IndexOutOfBoundsException();
    }
  }

  // 绘制瓦片地图当前的单元
  public final void draw(Graphics graphics)
  {
    if (graphics == null)
    {
      throw new NullPointerException();
    }
    else
    {
      if (this.visible)
      {
        int tile = 0;
        for (int row = 0; row < this.cells.length; row++)
        {
          int cols = this.cells[row].length;
          for (int col = 0; col < cols; col++)
          {
            // Each column steps right and down and each row left and down, by half a tile plus 1
            // in x and half a tile minus 4 in y: with 32 by 16 tiles, cell col 2, row 1 lands 17
            // px right and 12 px below the map origin.
            int px = this.x - row * (this.tileWidth / 2 + 1) + col * (this.tileWidth / 2 + 1);
            int py = this.y + row * (this.tileHeight / 2 - 4) + col * (this.tileHeight / 2 - 4);
            if ((tile = this.cells[row][col]) != 0)
            {
              if (tile < 0)
                tile = lookupOverride(tile);

              // Clip plus the negative sheet offset shows only this tile's cell of the sheet.
              graphics.setClip(px, py, this.tileWidth, this.tileHeight);
              graphics.drawImage(this.tileImage, px - srcX[tile], py - srcY[tile], Graphics.TOP | Graphics.LEFT);
            }
          }
        }
      }
    }
  }

  //  加载瓦片，计算源X，Y值列表
  private void loadTiles(Image image, int count, int tileW, int tileH, boolean keepCells)
  {
    this.tileWidth = tileW;
    this.tileHeight = tileH;
    int sheetWidth = image.getWidth();
    int sheetHeight = image.getHeight();

    this.tileImage = image;
    this.tileCount = count;
    this.srcX = new int[this.tileCount];
    this.srcY = new int[this.tileCount];

    // When false, every cell is zeroed and the overrides are dropped; the constructor passes true.
    if (!keepCells)
    {
      for (this.mapRows = 0; this.mapRows < this.cells.length; this.mapRows += 1)
      {
        int cols = this.cells[this.mapRows].length;
        for (this.mapCols = 0; this.mapCols < cols; this.mapCols += 1)
          this.cells[this.mapRows][this.mapCols] = 0;
      }
      this.overrides = null;
    }

    // Numbering starts at 1 to match setCell, where 0 means an empty cell.
    int tile = 1;
    for (int sy = 0; sy < sheetHeight; sy += tileH)
      for (int sx = 0; sx < sheetWidth; sx += tileW)
      {
        this.srcX[tile] = sx;
        this.srcY[tile] = sy;
        tile++;
      }
  }

  public final int cellX(int col, int row)
  {
    return this.x - row * (this.tileWidth / 2 + 1) + col * (this.tileWidth / 2 + 1);
  }

  public final int cellY(int col, int row)
  {
    return this.y + row * (this.tileHeight / 2 - 4) + col * (this.tileHeight / 2 - 4);
  }
}
