/*
 * Draws and drives the in-game menu layer: a sliding item list with a bobbing hand cursor, a paged
 * message dialog that wraps text into lines, and a status screen of stats and skills that is
 * painted once per refresh. Text goes in through showMessage or showDialog, which wrap it into the
 * lines vector. The paint calls then draw the current page, and handleKey moves the cursor,
 * confirms or cancels. The mode is shared through Game.listActive and Game.dialogActive, which
 * setItems, showDialog, confirm, clear and resetSelection set and clear. A confirmed list item
 * stays in chosen until takeChoice reads it.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListMenu {
    /**
     * LINE_SPACE is added to lineHeight for every row pitch. HORZ_BORDER pads the list panel
     * height, and VERT_BORDER offsets list text and cursor below the panel top.
     */
    private static final int HORZ_BORDER = 8;
    private static final int VERT_BORDER = 5;
    private static final int LINE_SPACE = 1;
    private static final int TEXT_INDENT = 10;

    private static final int MESSAGE_LINES_PER_PAGE = 3;
    private static final int MESSAGE_OFFSET_Y = 6;

    private static final int LIST_WIDTH  = 75;
    private static final int LIST_OFFSET_Y = 56;
    private static final int ITEM_TEXT_OFFSET_X = 17;
    private static final int HAND_OFFSET_X = 4;

    private static final int STATUS_OFFSET_Y = 60;
    private static final int STAT_BAR_WIDTH  = 50;
    private static final int STAT_BAR_HEIGHT = 9;
    private static final int STAT_BAR_OFFSET_X = 85;
    private static final int PERCENT_OFFSET_X = 145;
    private static final int MAGIC_OFFSET_Y = 130;

    private static final int ME_STATUS_OFFSET = 25;

    private Font font;
    public int lineHeight;

    /**
     * These are the size of one border tile in the selector sheet; drawPanel rounds each panel
     * edge up to whole tiles of this size.
     */
    public int cellWidth = 16;
    public int cellHeight = 15;

    public AnimatedSprite selector;

    public Image handImage;
    public Image statBars;

    public int wrapWidth = 156;
    public int linesPerPage = 0;
    /**
     * These are frame counters for the list and dialog slide-in. stepX and stepY read them as
     * time, and they stop growing one past the period.
     */
    public int listSlide = 0;
    public int boxSlide = 0;
    /**
     * Holds the wrapped lines of the message being shown. confirm removes whole pages from the
     * front, while firstLine only pages the view.
     */
    public Vector lines;
    /**
     * Queue of whole messages; element 0 is the one currently wrapped into lines.
     */
    private Vector pending;
    public int firstLine = 0;
    /**
     * True draws a panel with black text; false draws white text with no panel.
     */
    public boolean boxMode;

    public int[] items;
    /**
     * selected is the cursor row in items. chosen holds the item value recorded by the last
     * confirm, or -1.
     */
    public int selected = 0;
    public int chosen = -1;

    // Set when the status screen has to be painted again
    public boolean statusDirty = true;

    public GameMain gameMain;

    /**
     * Loads the panel tile sheet, the hand cursor and the stat bar strip. lineHeight comes from
     * the small system font and sets every row pitch below.
     */
    public ListMenu(GameMain gameMain) {
        this.gameMain = gameMain;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        lineHeight = font.getHeight();

        lines = new Vector();
        selector = new AnimatedSprite(Game.loadImage("/res/select.png"), cellWidth, cellHeight);
        handImage = Game.loadImage("/res/hand.png");
        statBars = Game.loadImage("/res/statbars.png");

        pending = new Vector();

        System.out.println("1");
    }

    /**
     * Appends wrapped text to lines at a fixed width of 165 without touching pending, paging or
     * the mode flags.
     */
    public final void showMessage(String text) {
        wrapText(text, 165);
    }

    public final void setItems(int[] items) {
        this.items = items;
        Game.listActive = true;
    }

    /**
     * Reads and clears the choice, so a second call returns -1 until confirm records another.
     */
    public final int takeChoice() {
        int result = chosen;
        chosen = -1;
        return result;
    }

    /**
     * The lines parameter hides the field of the same name. A non-box call drops the shown and
     * queued messages.
     * Only the first queued message is wrapped at once; later ones wait for confirm.
     */
    public final void showDialog(String message, int width, int lines, boolean box) {
        firstLine = 0;
        wrapWidth = width;
        linesPerPage = lines;

        if (!box) {
            this.lines.removeAllElements();
            pending.removeAllElements();
        }

        if (message != null) {
            pending.addElement(message);
            if (pending.size() == 1)
                wrapText(message, width);
        }

        boxMode = box;
        Game.dialogActive = true;
    }

    /**
     * Slides the list in from x = screenWidth to its resting x = screenWidth - 75, at y 56;
     * liftTime is the slide period in frames.
     */
    public final void paintList(Graphics g, int liftTime) {
        drawListBox(g, Game.screenWidth, LIST_OFFSET_Y, Game.screenWidth - LIST_WIDTH, LIST_OFFSET_Y, liftTime);
    }

    /**
     * Slides the dialog straight up from 17 pixels above the bottom to a rest height that leaves
     * room for three text lines plus 23 pixels.
     */
    public final void paintDialog(Graphics g, int liftTime) {
        final int x0 = 0;
        final int x1 = 0;
        final int y0 = Game.screenHeight - 17;
        final int y1 = Game.screenHeight - MESSAGE_LINES_PER_PAGE * (lineHeight + LINE_SPACE) - 10 - 13;
        drawDialogBox(g, x0, y0, x1, y1, liftTime);
    }

    /**
     * A period of 0 makes stepX and stepY return the target at once, so the text draws at x, y
     * without sliding.
     */
    public final void paintTextAt(Graphics g, int x, int y) {
        drawDialogBox(g, x, y, x, y, 0);
    }

    /**
     * Rounds up: size 75 with pageSize 16 gives 4 + 1 = 5, while 64 gives exactly 4.
     */
    private static int pageCount(int size, int pageSize) {
        if (size % pageSize > 0)
            return size / pageSize + 1;
        return size / pageSize;
    }

    /**
     * Fills the panel, then frames it with selector frames: 1 and 6 along the top and bottom, 3
     * and 4 down the sides, and 0, 2, 5 and 7 at the corners. A 75-pixel width gives 5 cells, so 3
     * top tiles go at left + 16, + 32 and + 48.
     */
    private void drawPanel(Graphics g, int left, int top, int width, int height) {
        g.setColor(209, 216, 238);
        g.fillRect(left, top, width, height);

        if (pageCount(width, cellWidth) > 2) {
            for (int i = 0; i < pageCount(width, cellWidth) - 2; i++) {
                selector.drawAt(g, cellWidth * (i + 1) + left, top, 1);
                selector.drawAt(g, cellWidth * (i + 1) + left, top + height - cellHeight, 6);
            }
        }
        if (pageCount(height, cellHeight) > 2) {
            for (int i = 0; i < pageCount(height, cellHeight) - 2; i++) {
                selector.drawAt(g, left, top + cellHeight * (i + 1), 3);
                selector.drawAt(g, left + width - cellWidth, top + cellHeight * (i + 1), 4);
            }
        }
        selector.drawAt(g, left, top, 0);
        selector.drawAt(g, left + width - cellWidth, top, 2);
        selector.drawAt(g, left, top + height - cellHeight, 5);
        selector.drawAt(g, width - cellWidth + left, height - cellHeight + top, 7);
    }

    /**
     * Covers a fraction of the gap that grows as time nears period. With x0 0, x1 60 and period
     * 10, time 0 gives 6, time 5 gives 12 and time 9 gives 60; any later time holds at x1.
     */
    private static int stepX(int x0, int x1, int period, int time) {
        if (time < period)
            return x0 + (x1 - x0) / (period - time);
        else
            return x1;
    }
    private static int stepY(int y0, int y1, int period, int time) {
        if (time < period)
            return y0 + (y1 - y0) / (period - time);
        else
            return y1;
    }
    /**
     * listSlide advances while it is at most period, so it stops at period + 1 and the box then
     * rests at its target. The panel height is one row pitch per item plus HORZ_BORDER.
     */
    private void drawListBox(Graphics g, int fromX, int fromY, int toX, int toY, int period) {
        int x = stepX(fromX, toX, period, listSlide);
        int y = stepY(fromY, toY, period, listSlide);
        if (listSlide <= period)
            listSlide++;

        drawPanel(g, x, y, LIST_WIDTH, items.length * (lineHeight + LINE_SPACE) + HORZ_BORDER);

        // Widens the clip back to the full screen before the item text is drawn.
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        g.setFont(font);
        g.setColor(0, 0, 0);
        for (int i = 0; i < items.length; i++)
            g.drawString(Texts.itemNames[items[i]], x + ITEM_TEXT_OFFSET_X, y + VERT_BORDER + i * (lineHeight + LINE_SPACE), 0);

        // Cursor bobs up and down with the frame counter
        g.drawImage(handImage, x + HAND_OFFSET_X, y + VERT_BORDER + selected * (lineHeight + LINE_SPACE) + Game.frameCounter % 10 / 5, 0);
    }

    /**
     * Uses boxSlide the way drawListBox uses listSlide. Only box mode draws a panel, and that
     * panel is sized for three lines.
     */
    private void drawDialogBox(Graphics g, int fromX, int fromY, int toX, int toY, int period) {
        int x = stepX(fromX, toX, period, boxSlide);
        int y = stepY(fromY, toY, period, boxSlide);
        if (boxSlide <= period)
            boxSlide++;

        if (boxMode)
            drawPanel(g, x, y, Game.screenWidth, MESSAGE_LINES_PER_PAGE * (lineHeight + LINE_SPACE) + 10);

        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        g.setFont(font);
        if (boxMode)
            g.setColor(0, 0, 0);
        else
            g.setColor(255, 255, 255);
        for (int i = firstLine; i < (lines.size() - firstLine < linesPerPage ? lines.size() : linesPerPage + firstLine); i++)
            g.drawString((String) lines.elementAt(i), TEXT_INDENT + x, y + MESSAGE_OFFSET_Y + (lineHeight + LINE_SPACE) * (i - firstLine), 0);
    }

    /**
     * Breaks text by characters, not words. i grows over a prefix of the remaining text, and a
     * line is cut either at a two-character /n marker, which is dropped, or one character before
     * the prefix first gets wider than width. After a cut, text becomes the remainder and i
     * restarts at 0, which the loop raises to 1. Any non-empty leftover becomes the last line.
     */
    private void wrapText(String text, int width) {
        for (int i = 1; i <= text.length(); i++) {
            if (i > 1) {
                if (text.substring(i - 2, i).equals("/n")) {
                    String line = text.substring(0, i - 2);
                    lines.addElement(line);
                    text = text.substring(i);
                    i = 0;
                }
            }
            // i is 0 right after a /n cut, and the width test waits until the loop advances it.
            if (i != 0) {
                if (font.stringWidth(text.substring(0, i)) > width) {
                    String line = text.substring(0, i - 1);
                    lines.addElement(line);
                    text = text.substring(i - 1);
                    i = 0;
                }
            }
        }
        if (text.length() > 0)
            lines.addElement(text);
    }

    /**
     * Loaded on the first paintScreen, and dropped by refresh so that it is reloaded.
     */
    public Image background;

    /**
     * Paints only while statusDirty is set and then clears it, so later frames leave the drawn
     * screen alone until refresh marks it dirty. The background covers 11 by 13 tiles of 16
     * pixels, which is 176 by 208 pixels.
     */
    public final void paintScreen(Graphics g, GameWorld gameWorld) {
        final int tileSize = 16;

        if (background == null) {
            try {
                background = Image.createImage("/res/background.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        g.setFont(font);

        if (statusDirty) {
            for (int x = 0; x < 11; x++)
                for (int y = 0; y < 13; y++)
                    g.drawImage(background, tileSize * x, tileSize * y, 0);

            g.setColor(100, 100, 100);
            g.fillRect(26, 16, 39, 39);

            gameWorld.hero.drawAt(g, 45, 54, 1);
            // drawAt may change the clip, so it is reset before the text.
            g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
            g.setColor(255, 255, 255);
            g.drawRect(25, 15, 40, 40);
            // A negative jobIndex draws a fixed title in place of the job title lookup.
            if (Game.jobIndex >= 0) {
                g.drawString(gameWorld.tables.jobTitles[Game.jobIndex][Game.jobRank], 85, 23, 0);
            } else {
                g.drawString("无业游民", 85, 23, 0);
            }

            for (int i = 0; i < gameWorld.tables.statNames.length; i++) {
                g.drawString(gameWorld.tables.statNames[i], ME_STATUS_OFFSET, STATUS_OFFSET_Y + 13 * i, 0);
                // Stats are stored scaled by 72 and drawn as their quotient; skills are drawn as
                // stored.
                drawStatBar(g, Game.stats[i]/72, STAT_BAR_OFFSET_X, STATUS_OFFSET_Y + 13 * i);
                g.drawString(String.valueOf(Game.stats[i]/72), PERCENT_OFFSET_X, STATUS_OFFSET_Y + 13 * i, 0);
            }
            for (int i = 0; i < gameWorld.tables.skillNames.length; i++) {
                g.drawString(gameWorld.tables.skillNames[i], ME_STATUS_OFFSET, MAGIC_OFFSET_Y + 13 * i, 0);
                drawStatBar(g, Game.skills[i], STAT_BAR_OFFSET_X, MAGIC_OFFSET_Y + 13 * i);
                g.drawString(String.valueOf(Game.skills[i]), PERCENT_OFFSET_X, MAGIC_OFFSET_Y + 13 * i, 0);
            }

            g.drawString("按 7键 结束...", Game.screenWidth/2, Game.screenHeight - 13, Graphics.HCENTER|Graphics.TOP);

            statusDirty = false;
        }
    }

    /**
     * statBars is a vertical strip of 9-pixel rows. Row 3 is drawn across the full 50-pixel bar,
     * then a fill clipped to stat / 2 pixels is drawn from row 0 for 70 and up, row 1 for 25 to
     * 69, and row 2 below 25. A stat of 40 fills 20 pixels from row 1.
     */
    public final void drawStatBar(Graphics g, int stat, int x, int y) {
        g.setClip(x, y, STAT_BAR_WIDTH, STAT_BAR_HEIGHT);
        g.drawImage(statBars, x, y - 3 * STAT_BAR_HEIGHT, 0);
        if (stat >= 70) {
            g.setClip(x, y, stat / 2, STAT_BAR_HEIGHT);
            g.drawImage(statBars, x, y, 0);
        } else if (stat >= 25) {
            g.setClip(x, y, stat / 2, STAT_BAR_HEIGHT);
            g.drawImage(statBars, x, y - STAT_BAR_HEIGHT, 0);
        } else {
            g.setClip(x, y, stat / 2, STAT_BAR_HEIGHT);
            g.drawImage(statBars, x, y - 2 * STAT_BAR_HEIGHT, 0);
        }

        // The clip goes back to the full screen so later drawing is not confined to the bar.
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
    }

    /**
     * Wraps around both ends: with 4 items, moving up from 0 gives (0 - 1 + 4) % 4 = 3. Does
     * nothing unless the list is active.
     */
    private void moveSelection(int delta) {
        if (Game.listActive) {
            selected = (selected + delta + items.length) % items.length;
        }
    }

    /**
     * Moves forward a page only when more than a page remains past firstLine, and back a page
     * clamped at 0. A delta other than 1 or -1 does nothing.
     */
    public final void scrollPage(int delta) {
        if ((lines.size() - firstLine > linesPerPage) && delta == 1) {
            firstLine += linesPerPage;
            System.out.println(firstLine);
        }
        if (firstLine > 0 && delta == -1) {
            firstLine -= linesPerPage;

            if (firstLine < 0)
                firstLine = 0;
        }
    }
    /**
     * In list mode, stores the item value under the cursor in chosen and closes the list. In
     * dialog mode, if the remaining lines fit one page, the message is finished: it leaves
     * pending, and the next queued message is wrapped with its slide restarted, or the dialog
     * closes when the queue is empty. Otherwise the shown page is removed from the front of lines.
     */
    private void confirm() {
        if (Game.listActive) {
            chosen = items[selected];
            selected = 0;
            resetSelection();
        } else if (Game.dialogActive) {
            if (lines.size() <= linesPerPage) {
                lines.removeAllElements();

                if (pending.size() > 0)
                    pending.removeElementAt(0);

                if (pending.size() > 0) {
                    wrapText((String)pending.elementAt(0), wrapWidth);
                    boxSlide = 0;
                } else {
                    clear();
                }
            } else {
                for (int i = 0; i < linesPerPage; i++)
                    lines.removeElementAt(0);
            }
        }
    }

    /**
     * Consumes Game.screenReset: the background is dropped and the status screen is marked for a
     * full repaint.
     */
    public final void refresh() {
        if (Game.screenReset) {
            Game.screenReset = false;
            background = null;
            statusDirty = true;
        }
    }

    /**
     * Ends the dialog and empties both the shown lines and the queue.
     */
    public final void clear() {
        lines.removeAllElements();
        pending.removeAllElements();
        Game.dialogActive = false;
        boxSlide = 0;
    }

    private void resetSelection() {
        Game.listActive = false;
        selected = 0;
        listSlide = 0;
    }

    // key is a bit mask of the pressed keys
    public final boolean handleKey(int key) {
        // Only single-key values match, so a mask with two keys set falls to default. 2 and 64
        // move the cursor, 256 and 8192 both confirm, and 16384 cancels. Every call returns true.
        switch (key) {
            case 2:
                moveSelection(-1);
                break;
            case 64:
                moveSelection(1);
                break;
            case 256:
                confirm();
                break;
            case 8192:
                confirm();
                break;
            case 16384:
                // Cancel closes an active list and notifies menuHandler, and on its own check
                // clears any active dialog.
                if (Game.listActive) {
                    resetSelection();
                    gameMain.menuHandler.onCancel();
                }
                if (Game.dialogActive) {
                    clear();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
