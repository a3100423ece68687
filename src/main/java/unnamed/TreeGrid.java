package unnamed;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * A Grid whose column 0 draws a tree (CellRenderer). Each row's Settings holds its level, whether
 * it has children and whether it is expanded. Collapsing a row gives its
 * descendants a height of 0.
 */
public class TreeGrid extends Grid
{
    public static TreeProperties treeDefaults;

    // half the indent of one level
    public int cellSpacing = 8;
    // connector codes, maxDepth + 1 per content row: '-', 'E', 'I', 'L', 'P' lines, 'O' the icon
    public byte[] rowFlags;
    public int maxDepth = 0;
    // connecting lines and the plus/minus box
    public Color connectingLineColor = new Color(0x80, 0x80, 0x80);
    // the plus/minus sign
    public Color plusMinusColor = new Color(0x0, 0x0, 0x0);
    // 1: the selection covers only the text
    public int highlightMode = 0;
    public boolean imagesLoaded = false;
    public Image iconExpanded, iconLeaf, iconCollapsed;

    public TreeGrid()
    {
        super();
        if (treeDefaults == null)
            treeDefaults = new TreeProperties();
        super.resources = treeDefaults;
        defaultRowState = new Settings();

        // presses on the expander box and activated rows toggle expansion
        TreeMouseListener treeListener = new TreeMouseListener(this);
        addMouseListener(treeListener);
        addGridListener(treeListener);
    }

    public RowLayout createRow()
    {
        return new RowLayout(this, new Settings((Settings) defaultRowState));
    }

    /**
     * Column 0 of the content rows is the tree column.
     */
    public Cell createCell(int row, int col)
    {
        Cell cell = super.createCell(row, col);
        if (col != 0 || rowRegion(row) != 1)
            return cell;
        CellRenderer treeCell = new CellRenderer();
        treeCell.setStyle(cell.getStyle());
        return treeCell;
    }

    /**
     * Appends one content row per alarm at content row first. A row's priority is its level, and
     * hasChildren carries over; every row starts expanded.
     */
    public synchronized void setAlarmRows(AlarmRow[] rows, int first)
    {
        insertRows(1, first, rows.length);

        maxDepth = 0;
        for (int i = 0; i < rows.length; i++)
            if (rows[i].priority > maxDepth)
                maxDepth = rows[i].priority;

        rowFlags = new byte[(first + rows.length) * (maxDepth + 1)];
        for (int i = 0; i < rows.length; i++) {
            Settings s = (Settings) getRow(1, first + i).getSpec();
            s.level = rows[i].priority;
            s.hasChildren = rows[i].hasChildren;
            s.expanded = true;

            // slot m-1 carries the line joining the rows of level m: the row's own connector at
            // its level, a pass-through line above that
            int pos = (first + i) * (maxDepth + 1);
            for (int m = 1; m <= s.level; m++) {
                boolean up = linked(rows, i, m, -1), down = linked(rows, i, m, 1);
                if (m < s.level)
                    rowFlags[pos + m - 1] = (byte) (up && down ? 'I' : ' ');
                else
                    rowFlags[pos + m - 1] = (byte) (up ? (down ? 'E' : 'L') : (down ? 'P' : '-'));
            }
            rowFlags[pos + s.level] = (byte) 'O';
        }

        PropertyList ps = new PropertyList();
        ps.putInt("rowRangeStart", first);
        ps.putInt("rowRangeEnd", first + rows.length - 1);
        ps.putInt("column", 0);
        ps.putValue("cellType", "ICON_CELL");
        applyProperties(ps);
    }

    /**
     * True when a row of the given level lies next to row i in direction step (-1 up, 1 down)
     * before the tree leaves that level: upwards any row of that level or less (a sibling or the
     * parent), downwards only a sibling.
     */
    private boolean linked(AlarmRow[] rows, int i, int level, int step)
    {
        for (int k = i + step; k >= 0 && k < rows.length; k += step)
            if (rows[k].priority <= level)
                return rows[k].priority == level || step < 0;
        return false;
    }

    /**
     * True when x, y lies on the plus/minus box of a row that has children, where CellRenderer
     * draws it.
     */
    public synchronized boolean isOnExpander(int x, int y)
    {
        CellAddress addr = cellAt(x, y);
        if (addr == null || !(getCell(addr.row, addr.column) instanceof CellRenderer))
            return false;
        Settings s = (Settings) ((RowLayout) rowList.get(addr.row)).getSpec();
        if (!s.hasChildren || s.level == 0)
            return false;
        Rectangle rect = cellRect(addr.row, addr.column, false);
        int boxY = rect.y + rect.height / 2;
        if ((boxY & 1) > 0) boxY += 1;
        int boxX = rect.x + (s.level - 1) * cellSpacing * 2 + cellSpacing - 5;
        return x >= boxX && x <= boxX + 10 && y >= boxY - 5 && y <= boxY + 5;
    }

    /**
     * Expands or collapses a content row that has children: its descendants are shown, except
     * those below a collapsed row, or hidden. notify fires EXPAND_ROW (5020) or COLLAPSE_ROW
     * (5019), redraw repaints the grid. Both callers pass false for the third flag, which has no
     * effect here.
     */
    public synchronized void setRowExpanded(int row, AWTEvent event, boolean unused, boolean notify, boolean redraw)
    {
        Settings s = (Settings) getRow(1, row).getSpec();
        if (!s.hasChildren)
            return;
        s.expanded = !s.expanded;

        // rows deeper than limit are hidden
        int limit = s.expanded ? Integer.MAX_VALUE : s.level;
        PropertyList ps = new PropertyList();
        for (int k = row + 1; k < scrollRowCount; k++) {
            Settings child = (Settings) getRow(1, k).getSpec();
            if (child.level <= s.level)
                break;
            ps.clear();
            ps.putInt("row", k);
            if (child.level <= limit) {
                ps.putInt("rowHeight", defaultRowState.value);
                limit = (child.hasChildren && !child.expanded) ? child.level : Integer.MAX_VALUE;
            }
            else
                ps.putInt("rowHeight", 0);
            applyProperties(ps);
        }

        if (notify)
            dispatchEvent(new TreeRowEvent(this, s.expanded ? 5020 : 5019, 1, row, 4, 0, event, null));
        if (redraw)
            refresh();
    }

    /**
     * Builds the 16 by 16 default icons from pixel rows.
     */
    public synchronized void loadIcons()
    {
        iconCollapsed = makeIcon(new String[] {
            "                ",
            "                ",
            "  KKKKK         ",
            " KYYYYYK        ",
            "KYYYYYYYKKKKKK  ",
            "KYYYYYYYYYYYYK  ",
            "KYYYYYYYYYYYYK  ",
            "KYYYYYYYYYYYYK  ",
            "KYYYYYYYYYYYYK  ",
            "KYYYYYYYYYYYYK  ",
            "KYYYYYYYYYYYYK  ",
            "KYYYYYYYYYYYYK  ",
            "KKKKKKKKKKKKKK  ",
            "                ",
            "                ",
            "                " });
        iconExpanded = makeIcon(new String[] {
            "                ",
            "                ",
            "  KKKKK         ",
            " KYYYYYK        ",
            "KYYYYYYYKKKKKK  ",
            "KYYYKKKKKKKKKKKK",
            "KYYKYYYYYYYYYYK ",
            "KYYKYYYYYYYYYYK ",
            "KYKYYYYYYYYYYK  ",
            "KYKYYYYYYYYYYK  ",
            "KKYYYYYYYYYYK   ",
            "KKYYYYYYYYYYK   ",
            "KKKKKKKKKKKKK   ",
            "                ",
            "                ",
            "                " });
        iconLeaf = makeIcon(new String[] {
            "                ",
            "   KKKKKKK      ",
            "   KWWWWWKK     ",
            "   KWWWWWKWK    ",
            "   KWWWWWKKKK   ",
            "   KWWWWWWWWK   ",
            "   KWKKKKKKWK   ",
            "   KWWWWWWWWK   ",
            "   KWKKKKKKWK   ",
            "   KWWWWWWWWK   ",
            "   KWKKKKKKWK   ",
            "   KWWWWWWWWK   ",
            "   KWKKKKKKWK   ",
            "   KWWWWWWWWK   ",
            "   KKKKKKKKKK   ",
            "                " });
        imagesLoaded = true;
    }

    private Image makeIcon(String[] rows)
    {
        PixelBitmap bitmap = new PixelBitmap();
        bitmap.setColor('Y', 0xFFFFE080);
        bitmap.setSize(16, 16);
        for (int i = 0; i < rows.length; i++)
            bitmap.addRow(rows[i]);
        return bitmap.toImage(this);
    }
}
