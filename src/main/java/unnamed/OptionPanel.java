/*
 * Holds a selectable option sprite. Keys 1 to 4 pick one of four options, which leaves exactly one
 * flag set in selectedFlags. The animation switches only when that option was not already picked.
 * applyOptions builds the sheet and fetches the grid that placeCursor reads, so it must run first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class OptionPanel extends AnimatedSprite {
	public IsoTileMap grid;

	public int selected;
	public int[] selectedFlags = new int[5];

	public OptionPanel(int frameWidth, int frameHeight) {
		super(frameWidth, frameHeight);

		this.selected = 0;
	}

	/**
	 * The arrays are paired by index, so delays must be at least as long as animations.
	 */
	public final void addAnimations(int[][] animations, int[] delays) {
		for (int i = 0; i < animations.length; i++)
			addAnimation(animations[i], delays[i]);
	}

	public final void applyOptions(boolean male, int hair, int clothes, int pants, int unused) {
		this.grid = GameMain.layout;
		setSheet(Game.createSheet(male, hair, clothes, pants, unused));
	}

	public final void paintOptions(Graphics g) {
		drawCurrent(g);
	}

	/**
	 * Key 1 shows animation 0, key 2 shows 2, key 3 shows 3 and key 4 shows 1. Pressing the
	 * current option again leaves currentAnim unchanged.
	 */
	public final void handleKey(int key) {
		switch (key) {
			case 0:
				return;
			case 1:
				if (selectedFlags[1] == 0)
					currentAnim = 0;
				selectOption(1);
				return;
			case 2:
				if (selectedFlags[2] == 0)
					currentAnim = 2;
				selectOption(2);
				return;
			case 3:
				if (selectedFlags[3] == 0)
					currentAnim = 3;
				selectOption(3);
				return;
			case 4:
				if (selectedFlags[4] == 0)
					currentAnim = 1;
				selectOption(4);
				break;
			default:
				break;
		}
	}

	private void selectOption(int index) {
		for (int j = 0; j < selectedFlags.length; j++)
			selectedFlags[j] = 0;
		selectedFlags[index] = 1;
		this.selected = index;
	}

	public final void placeCursor(int col, int row) {
		setPosition(this.grid.cellX(col, row), this.grid.cellY(col, row) + 6);
	}

	public final void reset() {
		setCurrentFrame(0);
	}
}
