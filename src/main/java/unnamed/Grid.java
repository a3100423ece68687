/*
 * Implements an AWT spreadsheet-style grid that lays out, paints, scrolls, selects and edits cells
 * held in heading, scroll and footer bands of rows and columns. Property lists come in through
 * applyValues and applyAttributes, which set grid options, grow or shrink the bands, and copy row,
 * column and cell values into settings and styles. When sizes change, the code schedules
 * layoutVertical and layoutHorizontal. These fill the nine regions and the scrollbars, and
 * drawContent, cellAt and cellRect then read those regions. The input handlers handleSelection,
 * handleMouseDrag, handleMouseMove and moveCursor move the cursor, grow anchor-to-focus
 * selections, resize rows and columns, and drive the text editor through startEdit, reporting
 * changes as TableEvents. Every insert, delete and move must keep the band counts, hidden counts,
 * selRowCount and cursor indices in step with rowList and colList.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * The grid is split into nine regions. regions[3 * b + c] holds row band b (0 top fixed, 1
 * scrolling, 2 bottom fixed) and column band c (0 left fixed, 1 scrolling, 2 right fixed), so
 * region 4 is the scrolling body. Rows are RowLayout items in rowList and columns are GridColumn
 * items in colList. Both lists are ordered heading, scroll, footer, and most indices in this class
 * are absolute positions in those lists.
 */
public class Grid extends BufferedPanel
{
    /**
     * Shared attribute table, created once by ensureDefaults and installed as the resources of
     * every grid; getCellValueAt looks attribute names up in it to find their ids.
     */
    public static TableAttributes defaults;
    /**
     * Row targeting for the next applyAttributes call: singleRow picks one band-local row,
     * startRow and endRow an inclusive range, rowStep the stride and rowType the band, with -1
     * meaning unset; applyAttributes puts them all back to these defaults when it finishes.
     */
    public int singleRow;
    /**
     * When true, row attributes change only defaultRowState, which rows created later start from,
     * and leave existing rows alone.
     */
    public boolean rowDefaults;
    /**
     * rowHeight, rowUnits and rowPayload hold the values applyRowAttrs writes into a row's
     * settings for mask bits 1, 2 and 4.
     */
    public int rowHeight;
    public int endRow, startRow;
    public int rowUnits;
    public int rowStep, rowType;
    public Object rowPayload;
    /**
     * Column counterparts of the row targeting fields above, with the same -1 meaning unset and
     * the same reset at the end of applyAttributes.
     */
    public int columnSingle;
    public boolean columnDefaults;
    public int columnEnd, columnStart;
    public int columnUnits;
    public int columnStep, columnType;
    /**
     * columnWidth, columnUnits and columnPayload are the values applyColumnAttrs writes for mask
     * bits 1, 2 and 4; setSimpleWidths sets the first two for a moment and restores them.
     */
    public int columnWidth;
    public Object columnPayload;
    /**
     * Collects the cell style values of an applyAttributes call; applyStyle copies from it only
     * the fields whose mask bits are set, so a value left here by an earlier call is copied only
     * if its bit is set again.
     */
    public BarStyle styleTemplate;
    /**
     * When true, cell attributes go into column styles or defaultStyle instead of into the
     * targeted cells.
     */
    public boolean applyDefaults;
    /**
     * Cell content values of one applyAttributes call: the image with its measured imageWidth and
     * imageHeight, the text and toggleSet, written to cells by applyCellContent.
     */
    public Image image;
    public String text;
    public boolean toggleSet;
    public int imageWidth, imageHeight;
    /**
     * Band-local scroll positions last reported by events 5013 and 5012; the layout methods fire
     * those events only when the position differs from these.
     */
    public int lastScrollCol, lastScrollRow;
    /**
     * Style handed to new cells of columns that have no style of their own; the setters replace it
     * with an edited copy rather than changing it in place.
     */
    public BarStyle defaultStyle;
    /**
     * Templates that createColumn and createRow pass to each new column and row; applyColumnAttrs
     * and applyRowAttrs change them when called with no item.
     */
    public Attributes defaultColumnState;
    public BaseSettings defaultRowState;
    public IndexResolver licenseCheck;
    /**
     * Absolute row and column where the current range selection started (anchor) and where it now
     * ends (focus), or -1 when no range is active; rangeSelects tells whether applying the range
     * selects or clears.
     */
    public int anchorCol, anchorRow;
    public int focusCol, focusRow;
    public boolean rangeSelects;
    /**
     * Created and added only when BorderPainter.platform() returns 1; each use of it is behind the
     * same test, because it stays null on other platforms.
     */
    public Canvas focusCanvas;
    /**
     * The scrollbars and the editor are children of the grid placed by layoutScrollbars and
     * startEdit, since setLayout ignores layout managers.
     */
    public Scrollbar horizontalScrollbar;
    public Scrollbar verticalScrollbar;
    public TextField editor;
    /**
     * The cursor marking in drawContent, and the mode 4 rule that shows the cursor cell
     * unselected, apply only while this is true.
     */
    public boolean cellActive;
    /**
     * True from the moment startEdit opens the editor (modes 2 and 5) until it commits or cancels
     * the edit (modes 4 and 3).
     */
    public boolean editing;
    /**
     * 0 when idle, 1 while a press drags a selection, 2 while a row or column edge is dragged to
     * resize it.
     */
    public int dragState;
    /**
     * Size returned by preferredSize; the layout methods overwrite its height or width in
     * size-to-fit mode, and updatePreferredHeight and updatePreferredWidth set it from visibleRows
     * and visibleColumns.
     */
    public Dimension preferredSizeValue;
    /**
     * True when a single scroll column wider than the body is scrolled by pixels; scrollOffset is
     * then the pixel shift to the left, subtracted from every cell x by drawContent, cellAt and
     * cellRect.
     */
    public boolean hScrollActive;
    public int scrollOffset;
    /**
     * Last pointer shape set by setCursorType: 0 default, 1 horizontal resize, 2 vertical resize.
     */
    public int cursorType;
    /**
     * Tracks editor visibility so startEdit shows or hides the editor only when the state really
     * changes.
     */
    public boolean editorHidden;
    /**
     * During a resize drag, true when a row's height is changing (horizontal guide line) and false
     * when a column's width is.
     */
    public boolean resizingRow;
    /**
     * Set once any row span changes; from then on drawContent also visits zero-height rows, so
     * covered cells in hidden rows are still processed.
     */
    public boolean spanChanged;
    /**
     * Nesting depth of the mutual calls between layoutVertical and layoutHorizontal; above depth 2
     * the chain stops with a warning.
     */
    public int layoutDepth;
    /**
     * Set by scheduleLayout while layoutFrozen is true, so setLayoutFrozen(false) knows a layout
     * is owed.
     */
    public boolean pendingHorizLayout, pendingVertLayout;
    /**
     * Set by markDirty after items are hidden, shown, inserted, deleted or moved, telling
     * recalcVisiblePositions that the stored offsets are stale.
     */
    public boolean colsDirty, rowsDirty;
    public boolean rowsPosDirty;
    /**
     * Absolute cell whose edge was grabbed when a resize drag began; set back to -1 when the drag
     * ends.
     */
    public int pressedRow, pressedCol;
    /**
     * Pixel position of the XOR guide line now on screen, or -1 when none is drawn.
     */
    public int dragPos;
    /**
     * Cell and time of the last mouse press, used by handleSelection to turn a quick second press
     * on the same cell into a double click.
     */
    public int lastClickRow, lastClickCol;
    public long lastClickTime;
    /**
     * Absolute indices of the cursor cell, or -1 when there is none.
     */
    public int cursorRow, cursorCol;
    /**
     * Rows and columns in absolute order; each RowLayout's item list holds that row's Cell objects
     * indexed by absolute column, so column inserts and deletes must update every row.
     */
    public IndexedList rowList, colList;
    /**
     * Each region holds the rows firstRow to firstRow + rowCount - 1 and the columns firstColumn
     * to firstColumn + columnCount - 1. x, y, width and height include a frame of gridLineWidth
     * on every side.
     */
    public ClipRegion[] regions;
    /**
     * selRowCount counts selected rows; lastSelRow names the selected row while it is known to be
     * the only one, and becomes -1 after a clear, insert, delete or move, which turns off the
     * single-row shortcuts.
     */
    public int lastSelRow, selRowCount;
    /**
     * Input listener attached to the grid, editor and scrollbars in the constructor; gridListener
     * receives the TableEvents the grid fires.
     */
    public GridInputListener listener;
    public TableEventListener gridListener;
    /**
     * The resize flags allow edge dragging in hitTestEdge; the hide flags let a drag shrink a
     * column or row below 6 pixels, down to 0.
     */
    public boolean allowColumnHide, allowColumnResize;
    public boolean allowRowHide, allowRowResize;
    public boolean autoSelect;
    public Color blankBackground;
    /**
     * Band sizes: the heading, scroll and footer counts give the rows and columns of each band and
     * must add up to the list lengths, while the fixed counts give how many rows or columns the
     * fixed regions hold; the setters refuse fixed counts below the heading or footer counts.
     */
    public int bottomFixedCount, bottomMargin;
    public Color bottomShadowColor;
    public int scrollColCount;
    public int debugLevel;
    public int footerColCount, footerRowCount;
    public int globalImageHeight, globalImageWidth;
    public int headingColCount, headingRowCount;
    /**
     * Number of hidden rows and columns; while zero, posToVisPos and visPosToPos skip the offset
     * tables.
     */
    public int hiddenColCount, hiddenRowCount;
    public Color highlightColor;
    public boolean highlightRowMode;
    /**
     * Size policy 0 keeps the size fixed and scrolls the body, and any other value sizes the body
     * to fit all rows or columns; with size policy 0, scroll policy 0 keeps the scrollbar shown
     * even when nothing scrolls.
     */
    public int highlightThickness, horizSizePolicy, horizScrollPolicy;
    public boolean immediateDraw;
    public boolean layoutFrozen;
    /**
     * Margins are gaps in pixels between a fixed region and the body; drawContent fills them with
     * blankBackground.
     */
    public int leftFixedCount, leftMargin;
    public Color optionBackground, optionBottomShadowColor, optionForeground;
    public int optionSize;
    public Color optionTopShadowColor;
    public int rightFixedCount, rightMargin;
    public int scrollRowCount;
    public int scrollbarMargin, scrollbarSize;
    /**
     * Absolute index of the first body column and row; the layouts keep them between the first
     * body index and the largest start that still fills the body.
     */
    public int leftCol, topRow;
    /**
     * Selection behaviour: 0 none, 1 and 2 one row (1 toggles it, 2 always selects), 3 row ranges,
     * 4 and 5 cells, or whole columns and rows from the headings; a plain press in 4 clears
     * everything first, while 5 toggles and selects text-like runs across rows.
     */
    public int selectionMode;
    public Color selectionColor, selectedFgColor;
    /**
     * Bit z of borderMask draws the frame of region z, gridLineWidth is that frame's width around
     * every region, and a non-zero shadowType swaps the two frame colors.
     */
    public int borderMask, gridLineWidth, shadowType;
    /**
     * Last strings given to setHeadingsText and setWidthsText.
     */
    public String headingsText, widthsText;
    public Color toggleBackground, toggleBottomShadowColor, toggleForeground;
    public int toggleSize;
    public Color toggleTopShadowColor;
    public int topFixedCount, topMargin;
    public Color topShadowColor;
    /**
     * Passed to measureText whenever a style's font is measured.
     */
    public boolean useAverageFontWidth;
    public Object userData;
    /**
     * visibleColumns and visibleRows give the preferred width and height in columns and rows, used
     * only while the matching size policy is 0.
     */
    public int vertSizePolicy, visibleColumns, visibleRows, vertScrollPolicy;

    /**
     * Synchronized on the class so that grids built at the same time for the first time still
     * create a single shared table.
     */
    static synchronized private void ensureDefaults()
    {
        if (defaults != null)
            return;
        defaults = new TableAttributes();
    }



    /**
     * The order matters here. Resources and option defaults come before defaultStyle, because
     * building it reads the font and useAverageFontWidth. The scrollbars and editor are added
     * before the first layout, so scheduleLayout sees three children. The input listener is
     * attached last, once every child it listens to exists.
     */
    public Grid()
    {
        super();

        ensureDefaults();

        // Every grid shares the same static attribute table.
        super.resources = defaults;

        resetDefaults();

        applyFont(new Font("Helvetica", Font.PLAIN, 12));

        setDoubleBuffer(true);

        // -1 marks each targeting field as unset, the same state applyAttributes restores after
        // each call.
        singleRow = -1;
        rowDefaults = false;
        endRow = -1;
        startRow = -1;
        rowStep = 1;
        rowType = 4;
        defaultRowState = new BaseSettings();
        columnSingle = -1;
        columnDefaults = false;
        columnEnd = -1;
        columnStart = -1;
        columnStep = 1;
        columnType = 4;
        defaultColumnState = new Attributes();
        styleTemplate = new BarStyle();
        applyDefaults = false;
        // Measured at once so textHeight and textWidth are ready for updatePreferredHeight and
        // updatePreferredWidth.
        defaultStyle = new BarStyle(getFont(), getForeground(), getBackground());
        defaultStyle.measureText(useAverageFontWidth);
        cursorType = 0;
        cellActive = false;
        cursorRow = -1;
        cursorCol = -1;
        spanChanged = false;
        lastScrollCol = 0;
        lastScrollRow = 0;
        preferredSizeValue = new Dimension(100, 100);
        editorHidden = true;
        dragState = 0;
        editing = false;
        hScrollActive = false;
        scrollOffset = 0;
        layoutDepth = 0;
        pendingHorizLayout = false;
        pendingVertLayout = false;
        colsDirty = false;
        rowsDirty = false;
        rowsPosDirty = false;
        anchorRow = -1;
        anchorCol = -1;
        focusRow = -1;
        focusCol = -1;
        rangeSelects = true;
        lastClickRow = -1;
        lastClickCol = -1;
        lastClickTime = 0L;
        lastSelRow = -1;
        selRowCount = 0;
        rowList = new IndexedList();
        colList = new IndexedList();
        // The nine regions start empty and are filled by the first layout.
        regions = new ClipRegion[9];
        for (int x=0; x < 9; x++)
            regions[x] = new ClipRegion();

        // The scrollbars start hidden; the layout methods set their values and show them when they
        // are needed.
        horizontalScrollbar = new BoundedScrollbar(Scrollbar.HORIZONTAL, 0, 50, 0, 100);
        horizontalScrollbar.setBackground(new Color(0xC0, 0xC0, 0xC0));
        verticalScrollbar = new BoundedScrollbar(Scrollbar.VERTICAL, 0, 50, 0, 100);
        verticalScrollbar.setBackground(new Color(0xC0, 0xC0, 0xC0));
        // One TextField serves every cell edit; startEdit moves it over the cursor cell.
        editor = new TextField();
        add(horizontalScrollbar);
        add(verticalScrollbar);
        add(editor);
        horizontalScrollbar.setVisible(false);
        verticalScrollbar.setVisible(false);
        editor.setVisible(false);

        // Fills the region fields for the empty grid so painting and hit tests have consistent
        // regions from the start.
        scheduleLayout(0);

        // On platform 1 a 1 by 1 canvas takes keyboard focus when editing ends. It is a fourth
        // child, so layoutCellComponents then runs on every layout.
        if (BorderPainter.platform() == 1)
        {
            focusCanvas = new Canvas();
            focusCanvas.setBounds(0, 0, 1, 1);
            focusCanvas.setBackground(new Color(0, 0, 0));
            add(focusCanvas);
        }

        listener = new GridInputListener(this);
        addMouseListener(listener);
        addMouseMotionListener(listener);
        addFocusListener(listener);
        // The overridden addKeyListener and addFocusListener also attach the listener to the
        // editor and, on platform 1, to the focus canvas.
        addKeyListener(listener);
        editor.addActionListener(listener);
        horizontalScrollbar.addAdjustmentListener(listener);
        verticalScrollbar.addAdjustmentListener(listener);
    }


    /**
     * Keys typed while the editor or the focus canvas has focus reach the same listeners as keys
     * on the grid itself.
     */
    public void addKeyListener(KeyListener l)
    {
        super.addKeyListener(l);
        editor.addKeyListener(l);
        if (BorderPainter.platform() == 1)
            focusCanvas.addKeyListener(l);
    }



    /**
     * Mirrors addKeyListener so the listener leaves every child it was added to.
     */
    public void removeKeyListener(KeyListener l)
    {
        super.removeKeyListener(l);
        editor.removeKeyListener(l);
        if (BorderPainter.platform() == 1)
            focusCanvas.removeKeyListener(l);
    }



    /**
     * Focus changes of the editor and focus canvas are reported to the same listener as the grid's
     * own.
     */
    public void addFocusListener(FocusListener l)
    {
        super.addFocusListener(l);
        editor.addFocusListener(l);
        if (BorderPainter.platform() == 1)
            focusCanvas.addFocusListener(l);
    }



    public void removeFocusListener(FocusListener l)
    {
        super.removeFocusListener(l);
        editor.removeFocusListener(l);
        if (BorderPainter.platform() == 1)
            focusCanvas.removeFocusListener(l);
    }


    /**
     * When the grid is shown in selection mode 2 with autoSelect on and at least one scroll row,
     * the first scroll row is selected without firing an event.
     */
    public void addNotify()
    {
        super.addNotify();
        if (selectionMode == 2 && autoSelect && scrollRowCount > 0)
            selectRow(0, false);
    }


    /**
     * Paints the part of the grid inside rect in three passes: region frames and cells, then the
     * margin strips and the area beyond all regions, then any unused space after the last column
     * or row inside the body bands. Each cell is drawn once, through its span origin, with a
     * PaintState that carries cursor and selection state.
     */
    public synchronized void drawContent(Graphics g, Rectangle rect)
    {
        if (g == null)
            return;

        // One PaintState is reused for every cell; each field is set again before drawCell.
        PaintState ps = new PaintState();
        Dimension size = getSize();
        Rectangle cellRect = new Rectangle();
        Rectangle clipRect = new Rectangle();
        // Up to six filler rectangles are collected in each filler pass.
        Rectangle[] rects = new Rectangle[6];
        for (int x=0; x < 6; x++)
            rects[x] = new Rectangle();

        if (layoutFrozen)
            warn("paint() - layout frozen is True during redraw");

        int gridLine = gridLineWidth;

        if (debugLevel > 1) System.out.println("Grid: paint x " + rect.x +
            " y " + rect.y + " w " + rect.width + " h " + rect.height);

        if (rect.width == 0 || rect.height == 0)
            return;

        // Mode 1 XORs the resize guide line away without forgetting dragPos, and the same call at
        // the end draws it back, so a resize in progress survives the repaint.
        updateDragFeedback(0, 1);

        for (int z=0; z < 9; z++)
        {
            if (debugLevel > 1) System.out.println("Grid: paint region " + z + " phase 0");

            if (regions[z].width == 0 || regions[z].height == 0)
                continue;

            cellRect.x = regions[z].x;
            cellRect.y = regions[z].y;
            cellRect.width = regions[z].width;
            cellRect.height = regions[z].height;

            // Regions the update rectangle does not touch (overlap 0) are skipped.
            if (BorderPainter.overlap(rect, cellRect) == 0)
                continue;

            if (debugLevel > 1) System.out.println("Grid: paint region " + z + " phase 1");

            // cellRect now holds the region's inner area inside its frame.
            cellRect.x += gridLine;
            cellRect.width -= gridLine * 2;
            cellRect.y += gridLine;
            cellRect.height -= gridLine * 2;

            // draw the region frame unless the update lies fully inside it
            if (BorderPainter.overlap(rect, cellRect) != 1 && gridLine > 0)
            {
                Color mainColor, backColor;
                // Bit z of borderMask turns on the frame of region z; the default 511 sets all
                // nine. A non-zero shadowType swaps the two frame colors.
                if ((borderMask & 1 << z) > 0)
                {
                    if (shadowType == 0)
                    {
                        mainColor = topShadowColor;
                        backColor = bottomShadowColor;
                    }
                    else
                    {
                        backColor = topShadowColor;
                        mainColor = bottomShadowColor;
                    }
                }
                else
                {
                    mainColor = getBackground();
                    backColor = getBackground();
                }
                BorderPainter.drawBorder(g, regions[z].x, regions[z].y,
                    regions[z].width, regions[z].height, gridLine,
                    mainColor, backColor);
            }

            cellRect.x += gridLine;

            int offsetY = 0;

            if (debugLevel > 1) System.out.println("Grid: paint region " + z + " phase 2");

            // offsetY collects the heights of the rows already passed in this region.
            for (int r=regions[z].firstRow; r < regions[z].firstRow + regions[z].rowCount; r++)
            {
                int rowHeight = getRowHeight(r);
                // A hidden row has height 0 and is skipped, unless a span has ever changed, in
                // which case its covered cells are still visited.
                if (rowHeight == 0 && !spanChanged)
                    continue;
                int offsetX = 0;
                for (int c=regions[z].firstColumn; c < regions[z].firstColumn + regions[z].columnCount; c++)
                {
                    // offsetX advances before any skip, so later columns keep their positions when
                    // this cell is skipped.
                    cellRect.x = regions[z].x + gridLine + offsetX;
                    cellRect.y = regions[z].y + gridLine + offsetY;
                    if (hScrollActive)
                        cellRect.x -= scrollOffset;
                    cellRect.width = getColumnWidth(c);
                    cellRect.height = rowHeight;
                    offsetX += cellRect.width;

                    Cell cell = getCell(r, c);
                    if (cell == null)
                        continue;

                    boolean rowCovered = false;
                    boolean colCovered = false;
                    // A covered cell is drawn only from the region's first row (row-covered) or
                    // first column (column-covered), standing in for a span origin that lies
                    // outside the region; elsewhere the origin's own visit draws the span.
                    if (cell.isRowCovered())
                    {
                        if (r != regions[z].firstRow)
                            continue;
                        rowCovered = true;
                        if (c == regions[z].firstColumn)
                            colCovered = true;
                    }
                    if (cell.isColumnCovered())
                    {
                        if (c != regions[z].firstColumn)
                            continue;
                        colCovered = true;
                    }

                    int spanRow = r;
                    int spanCol = c;

                    BarStyle style = cell.getStyle();
                    // rowSpan and columnSpan are the extra rows and columns a cell spans.
                    // spanOrigin moves cellRect back to the corner of the origin, and spanSize
                    // gives the full size of the span.
                    if (rowCovered || colCovered
                        || style.rowSpan > 0 || style.columnSpan > 0)
                    {
                        // The walk may only go in the allowed directions, so only one covered cell
                        // per span reaches the origin and the span is drawn once. Example: an
                        // origin at row 3 spanning rows 3 to 5, with the region starting at row 5:
                        // walking up from row 5 subtracts the heights of rows 4 and 3 from
                        // cellRect.y, placing the rectangle at the origin's top.
                        CellAddress origin = spanOrigin(r, c, cellRect, colCovered, rowCovered);
                        if (origin == null)
                            continue;
                        spanRow = origin.row;
                        spanCol = origin.column;
                        Dimension span = spanSize(spanRow, spanCol);
                        if (span != null)
                        {
                            cellRect.width = span.width;
                            cellRect.height = span.height;
                        }
                    }

                    // Spans made of hidden rows or columns end up with zero size and are skipped.
                    if (cellRect.width == 0 || cellRect.height == 0)
                        continue;

                    clipRect.x = cellRect.x;
                    clipRect.y = cellRect.y;
                    clipRect.width = cellRect.width;
                    clipRect.height = cellRect.height;
                    // Trims the rectangle against the region and its gridLine frame, while
                    // cellRect still tells drawCell where the whole cell lies.
                    regions[z].clip(clipRect, gridLine);

                    if (clipRect.width == 0 || clipRect.height == 0)
                        continue;
                    if (BorderPainter.overlap(rect, clipRect) == 0)
                        continue;

                    // Content, style and selection come from the origin cell, not from the covered
                    // cell that led here.
                    Cell originCell = getCell(spanRow, spanCol);
                    if (originCell == null)
                        continue;

                    ps.table = this;
                    ps.graphics = g;
                    ps.clipRect = clipRect;
                    ps.cellRect = cellRect;
                    ps.highlightThickness = highlightThickness;
                    ps.highlightColor = highlightColor;
                    ps.selectBackground = selectionColor;
                    ps.selectForeground = selectedFgColor;

                    RowLayout row = (RowLayout) rowList.get(spanRow);
                    GridColumn col = (GridColumn) colList.get(spanCol);

                    // State 0 leaves the cell without cursor marking unless one of the tests below
                    // applies.
                    ps.state = 0;
                    // With highlightRowMode the whole cursor row is marked. State is 1 when this is
                    // the only visible column, 2 for the first, 3 for the last and 4 in between,
                    // counted by visible position. Offsets are recomputed first because hidden
                    // columns may have shifted them. Example: 5 columns with 1 hidden give lastPos
                    // 5 - 1 - 1 = 3.
                    if (cursorRow == spanRow && highlightRowMode && cellActive)
                    {
                        recalcVisiblePositions(false);
                        int pos = col.getOffset();
                        int lastPos = colList.count() - hiddenColCount - 1;
                        if (pos == 0 && pos == lastPos)
                            ps.state = 1;
                        else if (pos == 0)
                            ps.state = 2;
                        else if (pos == lastPos)
                            ps.state = 3;
                        else
                            ps.state = 4;
                    }
                    // Without highlightRowMode only the cursor cell gets state 1.
                    if (cursorRow == spanRow && cursorCol == spanCol
                        && !highlightRowMode && cellActive)
                    {
                        ps.state = 1;
                    }

                    // A cell shows as selected when its row, its column or the cell itself is
                    // selected.
                    if (!row.isSelected() && !col.isSelected() && !originCell.isSelected())
                        ps.selected = false;
                    else
                        ps.selected = true;
                    // In mode 4 the cursor cell is drawn unselected even when it is selected, so
                    // the cursor stays distinguishable.
                    if (selectionMode == 4 && cellActive
                        && cursorRow == spanRow && cursorCol == spanCol)
                    {
                        ps.selected = false;
                    }

                    // drawCell receives band types and band-local indices, not absolute ones.
                    ps.rowType = rowRegion(spanRow);
                    ps.row = rowToLocal(ps.rowType, spanRow);
                    ps.columnType = colRegion(spanCol);
                    ps.column = colToLocal(ps.columnType, spanCol);

                    drawCell(originCell, ps);
                }
                offsetY += rowHeight;
            }
        }

        if (debugLevel > 1)
            System.out.println("Grid: paint non-cell areas");

        // The margin strips between the fixed bands and the body are filled with blankBackground.
        // rects holds up to six areas at a time.
        int num = 0;
        // The left margin strip starts at regions[0].width because the left fixed region begins at
        // x 0.
        if (regions[0].width > 0 && leftMargin > 0)
        {
            rects[num].x = regions[0].width;
            rects[num].y = 0;
            rects[num].width = leftMargin;
            rects[num].height = size.height;
            num++;
        }

        // The right margin starts after the left fixed region, the left margin and the body, each
        // counted only when it holds columns.
        if (regions[2].width > 0 && rightMargin > 0)
        {
            int pos = 0;
            if (regions[0].columnCount > 0)
                pos += regions[0].width + leftMargin;
            if (regions[1].columnCount > 0)
                pos += regions[1].width;
            rects[num].x = pos;
            rects[num].y = 0;
            rects[num].width = rightMargin;
            rects[num].height = size.height;
            num++;
        }

        // The top margin strip starts right below the top fixed region and spans the full width.
        if (regions[0].height > 0 && topMargin > 0)
        {
            rects[num].x = 0;
            rects[num].y = regions[0].height;
            rects[num].width = size.width;
            rects[num].height = topMargin;
            num++;
        }

        // The bottom margin starts after the top region, the top margin and the body, each counted
        // only when it holds rows.
        if (regions[6].height > 0 && bottomMargin > 0)
        {
            rects[num].x = 0;
            int pos = 0;
            if (regions[0].rowCount > 0)
                pos += regions[0].height + topMargin;
            if (regions[3].rowCount > 0)
                pos += regions[3].height;
            rects[num].y = pos;
            rects[num].width = size.width;
            rects[num].height = bottomMargin;
            num++;
        }

        g.setColor(blankBackground);
        for (int x=0; x < num; x++)
            if (BorderPainter.overlap(rect, rects[x]) != 0)
            {
                g.fillRect(rects[x].x, rects[x].y,
                    rects[x].width, rects[x].height);
            }

        // right and bottom are the far edges of everything laid out, and the rest of the component
        // is filled with its background. Example: a left region 52 wide, leftMargin 4 and a body
        // 300 wide give right 356, so a 400-pixel component gets a 44-pixel strip.
        num = 0;
        int right = regions[1].width;
        if (regions[0].columnCount > 0)
            right += regions[0].width + leftMargin;
        if (regions[2].columnCount > 0)
            right += rightMargin + regions[2].width;
        if (right < size.width)
        {
            rects[num].x = right;
            rects[num].y = 0;
            rects[num].width = size.width - right;
            rects[num].height = size.height;
            num++;
        }

        // Same computation downward, with region 3's height standing for the body band.
        int bottom = regions[3].height;
        if (regions[0].rowCount > 0)
            bottom += regions[0].height + topMargin;
        if (regions[6].rowCount > 0)
            bottom += bottomMargin + regions[6].height;
        if (bottom < size.height)
        {
            rects[num].x = 0;
            rects[num].y = bottom;
            rects[num].width = size.width;
            rects[num].height = size.height - bottom;
            num++;
        }

        g.setColor(getBackground());
        for (int x=0; x < num; x++)
            if (BorderPainter.overlap(rect, rects[x]) != 0)
            {
                g.fillRect(rects[x].x, rects[x].y,
                    rects[x].width, rects[x].height);
            }

        num = 0;

        // When the columns are narrower than the body, the rest of regions 1, 4 and 7 is filled
        // with blankBackground. The next block does the same below the rows of regions 3 to 5.
        if (regions[1].width > 0)
        {
            // used is the total width of the body's columns, including a partly visible last one.
            int used = 0;
            for (int c=regions[1].firstColumn; c < regions[1].firstColumn + regions[1].columnCount; c++)
                used += getColumnWidth(c);
            for (int z=1; z < 9; z+=3)
            {
                // Regions 1, 4 and 7 share the body's columns; a strip is added when their inner
                // width is not filled. Example: a region 300 wide with gridLine 1 and columns
                // totalling 250 gets a 48-pixel strip starting 250 pixels inside its frame.
                if (regions[z].height > 0 && used < regions[z].width - gridLine * 2)
                {
                    rects[num].x = regions[z].x + gridLine + used;
                    rects[num].y = regions[z].y + gridLine;
                    rects[num].width = regions[z].x + regions[z].width
                        - rects[num].x - gridLine;
                    rects[num].height = regions[z].height - gridLine * 2;
                    num++;
                }
            }
        }

        if (regions[3].height > 0)
        {
            int used = 0;
            for (int r=regions[3].firstRow; r < regions[3].firstRow + regions[3].rowCount; r++)
                used += getRowHeight(r);
            // Regions 3, 4 and 5 share the body's rows, so each gets a strip below the last row
            // when the rows do not fill it.
            for (int z=3; z < 6; z++)
            {
                if (regions[z].width > 0 && used < regions[z].height - gridLine * 2)
                {
                    rects[num].x = regions[z].x + gridLine;
                    rects[num].y = regions[z].y + gridLine + used;
                    rects[num].width = regions[z].width - gridLine * 2;
                    rects[num].height = regions[z].y + regions[z].height
                        - rects[num].y - gridLine;
                    num++;
                }
            }
        }

        g.setColor(blankBackground);
        for (int x=0; x < num; x++)
            if (BorderPainter.overlap(rect, rects[x]) != 0)
            {
                g.fillRect(rects[x].x, rects[x].y,
                    rects[x].width, rects[x].height);
            }

        // Draws back the guide line removed at the start.
        updateDragFeedback(0, 1);
    }


    /**
     * Caches the shape so pointer moves that keep the same shape do not call setCursor again; 2 is
     * the vertical-resize shape used for rows, 1 the horizontal one used for columns.
     */
    public void setCursorType(int type)
    {
        if (type == cursorType)
            return;

        if (type == 2)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
        }
        else if (type == 1)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        }
        else
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        cursorType = type;
    }


    /**
     * Forwards only during a resize drag (dragState 2), with a 2-pixel line whose direction
     * follows resizingRow. Mode 0 moves the line to pos, 1 only erases it, and 2 erases it and
     * forgets its position.
     */
    public void updateDragFeedback(int pos, int mode)
    {
        if (dragState != 2)
            return;
        drawDragLine(pos, 2, resizingRow, mode);
    }



    /**
     * Draws in XOR mode, so drawing the same line twice restores the pixels under it; this erases
     * the old line without a repaint. The line spans the area left of the vertical scrollbar or
     * above the horizontal one.
     */
    public void drawDragLine(int pos, int thickness, boolean horizontal, int mode)
    {
        Graphics g;
        int w, h;
        int oldPos;

        g = getGraphics();

        if (g == null)
            return;

        g.setColor(new Color(0xFF, 0xFF, 0xFF));
        g.setXORMode(new Color(0x00, 0x00, 0x00));

        // w and h leave out the scrollbars and their margin so the line stays over the cells.
        w = getSize().width;
        if (verticalScrollbar.isVisible())
            w -= scrollbarSize + scrollbarMargin;
        h = getSize().height;
        if (horizontalScrollbar.isVisible())
            h -= scrollbarSize + scrollbarMargin;

        // erase the previous line by drawing over it in XOR mode
        oldPos = dragPos;
        if (horizontal)
        {
            if (oldPos != -1)
                g.fillRect(0, oldPos, w, thickness);
        }
        else
        {
            if (oldPos != -1)
                g.fillRect(oldPos, 0, thickness, h);
        }
        // Mode 0 draws the new line and records it. A position past the far edge is pulled back 2
        // pixels inside, so with h 200 a pointer at 250 draws at 198; negative positions draw at
        // 0.
        if (mode == 0)
        {
            if (horizontal)
            {
                if (pos > h)
                    pos = h - 2;
                if (pos < 0)
                    pos = 0;
                g.fillRect(0, pos, w, thickness);
            }
            else
            {
                if (pos > w)
                    pos = w - 2;
                if (pos < 0)
                    pos = 0;
                g.fillRect(pos, 0, thickness, h);
            }
            dragPos = pos;
        }
        else if (mode == 2)
        {
            dragPos = -1;
        }

        // getGraphics gives a new context on each call, which must be released.
        g.dispose();
    }




    /**
     * Ignores layout managers: children are placed directly by layoutScrollbars, startEdit and
     * layoutCellComponents.
     */
    public void setLayout(LayoutManager manager)
    {
    }



    /**
     * The table handles its own layout internally.
     *
     * @return false
     */
    public synchronized boolean checkLayout(boolean pendReq)
    {
        return false;
    }



    /**
     * re-initialize the inter-region and component layout.
     *
     */
    public synchronized void doLayout()
    {
        // Scrollbar bounds are set first from their current visibility; the layouts may change
        // visibility and then call layoutScrollbars again.
        layoutScrollbars();
        scheduleLayout(0);
    }


    /**
     * Places the horizontal scrollbar along the bottom and the vertical one along the right edge,
     * each shortened by the other when that one is shown so they do not overlap at the corner; a
     * length of 0 or less becomes 1. Example: a 400 by 300 grid with both bars and scrollbarSize
     * 15 puts them at (0, 285, 385, 15) and (385, 0, 15, 285).
     */
    public void layoutScrollbars()
    {
        int width, height;

        width = getSize().width;
        if (verticalScrollbar.isVisible())
            width -= scrollbarSize;
        if (width <= 0)
            width = 1;
        int y = getSize().height - scrollbarSize;
        horizontalScrollbar.setBounds(0, y, width, scrollbarSize);

        height = getSize().height;
        if (horizontalScrollbar.isVisible())
            height -= scrollbarSize;
        if (height <= 0)
            height = 1;
        int x = getSize().width - scrollbarSize;
        verticalScrollbar.setBounds(x, 0, scrollbarSize, height);
    }


    /**
     * Modes: 0 both axes, 1 horizontal, 2 horizontal without updating the preferred width, 3
     * vertical, 4 vertical without updating the preferred height. While layout is frozen it only
     * records which axes are due, and setLayoutFrozen(false) then runs a full layout.
     */
    public synchronized void scheduleLayout(int mode)
    {
        if (layoutFrozen)
        {
            if (mode == 0 || mode == 1 || mode == 2)
                pendingHorizLayout = true;
            if (mode == 0 || mode == 3 || mode == 4)
                pendingVertLayout = true;
            return;
        }

        // Mode 0 lays out rows first; each axis may rerun the other when a scrollbar appears or
        // disappears.
        switch (mode) {
            case 0:
                layoutVertical(true);
                layoutHorizontal(true);
                break;
            case 1:
                layoutHorizontal(true);
                break;
            case 2:
                layoutHorizontal(false);
                break;
            case 3:
                layoutVertical(true);
                break;
            case 4:
                layoutVertical(false);
                break;
            default:
                break;
        }

        // The two scrollbars and the editor make three children; with any more, such as cell
        // component panels or the focus canvas, the cell components are placed again.
        if (getComponentCount() != 3)
            layoutCellComponents();
    }


    /**
     * Places each cell component panel over its cell. For every cell shown in a region it finds
     * the span origin, and the first time that origin's panel is met, lays it out inside the
     * origin's margins and clipped to the region. Panels not placed this way are hidden
     * afterwards, which covers cells scrolled out of view and panels attached to no cell.
     */
    public synchronized void layoutCellComponents()
    {
        Hashtable compTable = null;
        Rectangle offset = new Rectangle();
        Rectangle clipRect = new Rectangle();

        for (int z=0; z < 9; z++)
        {
            ClipRegion region = regions[z];
            int rowStart = region.firstRow;
            int rowEnd = rowStart + region.rowCount;
            int colStart = region.firstColumn;
            int colEnd = colStart + region.columnCount;
            for (int row=rowStart; row < rowEnd; row++)
                for (int col=colStart; col < colEnd; col++)
                {
                    // offset restarts at 0 and collects the negative distance from this cell back
                    // to its span origin.
                    offset.x = 0;
                    offset.y = 0;
                    CellAddress origin = spanOrigin(row, col, offset, true, true);
                    if (origin == null)
                        continue;
                    Cell cell = getCell(origin.row, origin.column);
                    if (cell == null)
                        continue;
                    SingleComponentPanel comp = (SingleComponentPanel) cell.getComponent();
                    if (comp == null)
                        continue;
                    // The visited cell's unclipped rectangle; adding offset below moves it to the
                    // origin's corner. Example: a cell one row under a 20-pixel origin row gets
                    // offset.y -20.
                    Rectangle cellRect = cellRect(row, col, false);
                    if (cellRect == null)
                        continue;
                    Dimension size = spanSize(origin.row, origin.column);
                    if (size == null)
                        continue;
                    BarStyle style = cell.getStyle();
                    if (compTable == null)
                        compTable = new Hashtable();
                    // Several cells of a span lead to the same panel; only the first placement
                    // counts.
                    if (compTable.get(comp) != null)
                        continue;

                    // The insets come from the cell style: leftMargin on the left,
                    // rightMargin on the right, topMargin at the top and bottomMargin
                    // at the bottom.
                    cellRect.x += style.leftMargin + offset.x;
                    cellRect.y += style.topMargin + offset.y;
                    cellRect.width = size.width
                        - style.leftMargin - style.rightMargin;
                    cellRect.height = size.height
                        - style.topMargin - style.bottomMargin;

                    // Margins that use up the whole span leave nothing to show.
                    if (cellRect.width <= 0 || cellRect.height <= 0)
                        continue;

                    clipRect.x = cellRect.x;
                    clipRect.y = cellRect.y;
                    clipRect.width = cellRect.width;
                    clipRect.height = cellRect.height;
                    region.clip(clipRect, gridLineWidth);

                    // A panel lying fully outside its region is not placed and ends up hidden.
                    if (clipRect.width <= 0 || clipRect.height <= 0)
                        continue;
                    comp.layoutComponent(cellRect, clipRect);
                    compTable.put(comp, comp);
                }
        }


        // Every panel child not recorded in compTable is hidden; other children such as the
        // scrollbars are left as they are.
        int count = getComponentCount();
        for (int z=0; z < count; z++)
        {
            Component child = getComponent(z);
            if (child instanceof SingleComponentPanel) {
                if (compTable != null && compTable.containsKey(child))
                    child.setVisible(true);
                else
                    child.setVisible(false);
            }
        }
    }



    /**
     * An AWT Scrollbar lets the value reach the maximum minus the visible amount, so passing max +
     * page as maximum makes max itself the last reachable value; page also becomes the block
     * increment. Example: page 4 and max 6 give an AWT maximum of 10 and values up to 6.
     */
    public void setScrollbarValues(Scrollbar sb, int value, int page, int min, int max)
    {
        if (BorderPainter.platform() == 1)
        {
            sb.setValues(value, page, min, max + page);
        }
        else
        {
            sb.setValues(value, page, min, max + page);
        }
        sb.setBlockIncrement(page);
    }


    /**
     * Splits the height into top fixed, body and bottom fixed bands, writes their y, height and
     * row range into the regions of each band, clamps topRow, and sets up the vertical scrollbar
     * and, in size-to-fit mode, the preferred height. When a scrollbar's visibility changes, the
     * available width changes too, so the horizontal layout runs again; it may call back here, and
     * layoutDepth ends that chain.
     */
    public synchronized void layoutVertical(boolean updatePreferred)
    {
        boolean again = false;
        if (layoutDepth < 2)
        {
            // checkLayout in this class returns false, so again becomes true only when a
            // scrollbar's visibility changes below.
            again = checkLayout(true);
        }

        boolean redraw = false;
        boolean sizeToFit = false;
        boolean vertSB = false;
        int totalRows = rowList.count();
        // Each non-empty region has a gridLineWidth frame at its top and bottom.
        int borders = gridLineWidth * 2;
        Dimension size = getSize();

        //
        // compute the top fixed region
        //
        int fixedTopHeight = 0;
        int fixedTopRows = topFixedCount;
        // The top fixed band may not reach into the footer rows.
        if (fixedTopRows > scrollRowCount + headingRowCount)
            fixedTopRows = scrollRowCount + headingRowCount;
        if (fixedTopRows > 0)
        {
            fixedTopHeight += borders;
            for (int r=0; r < fixedTopRows; r++)
                fixedTopHeight += getRowHeight(r);
        }

        //
        // compute the bottom fixed region
        //
        int fixedBottomHeight = 0;
        int fixedBottomRows = bottomFixedCount;
        // The bottom band is cut so the two fixed bands never overlap. Example: 10 rows with
        // topFixedCount 3 and bottomFixedCount 9 keep 7 bottom rows starting at row 3, leaving no
        // body rows.
        if (fixedTopRows + fixedBottomRows > totalRows)
            fixedBottomRows = totalRows - fixedTopRows;
        int bottomStart = totalRows - fixedBottomRows;
        if (fixedBottomRows > 0)
        {
            fixedBottomHeight += borders;
            for (int r=bottomStart; r < totalRows; r++)
                fixedBottomHeight += getRowHeight(r);
        }

        //
        // space taken by the fixed regions, margins and the scrollbar
        //
        int spaceHeight = 0;
        if (fixedTopRows > 0)
            spaceHeight += fixedTopHeight + topMargin;
        // middleY is where the body band begins.
        int middleY = spaceHeight;
        if (fixedBottomRows > 0)
            spaceHeight += fixedBottomHeight + bottomMargin;
        if (horizontalScrollbar.isVisible())
            spaceHeight += scrollbarSize + scrollbarMargin;

        int recommended = 0;
        int maxRow = 0;
        // height is what remains for the body, frame included.
        int height = size.height - spaceHeight;
        int scrollHeight, scrollStart, scrollEnd;

        //
        // size to fit or fixed size region
        //
        if (vertSizePolicy != 0)
        {
            // An empty body gets no frame.
            if (totalRows == fixedTopRows + fixedBottomRows)
                scrollHeight = 0;
            else
                scrollHeight = borders;
            for (int r=fixedTopRows; r < totalRows - fixedBottomRows; r++)
                scrollHeight += getRowHeight(r);
            scrollStart = fixedTopRows;
            // scrollEnd is a row count and is stored in rowCount.
            scrollEnd = totalRows - fixedTopRows - fixedBottomRows;
            sizeToFit = true;
            // The preferred height asks for every row plus the fixed bands, margins and scrollbar.
            recommended = scrollHeight + spaceHeight;
            if (debugLevel > 0) System.out.println("Grid: VertLayout SIZE_TO_FIT height");
        }
        else
        {
            //
            // locate the last row that fits on the screen
            //
            if (height < borders)
                height = 0;
            // Walks up from the last body row adding heights until the total exceeds height; the
            // row after the break is maxRow, the largest topRow that still fills the body to its
            // end. Example: height 100, frame 2 and 20-pixel body rows 2 to 9 pass 100 at row 5
            // (102), so maxRow is 6 and rows 6 to 9 (82 pixels) form the last page.
            int sumHeight = borders;
            int lastRow = totalRows - fixedBottomRows - 1;
            int row;
            for (row = lastRow; row >= fixedTopRows; row--)
            {
                sumHeight += getRowHeight(row);
                if (sumHeight > height)
                    break;
            }
            // If the last row alone overflows, it still becomes maxRow so it can be scrolled to;
            // if every row fits, the loop ends below fixedTopRows and maxRow becomes fixedTopRows.
            if (++row > lastRow)
                row = lastRow;
            maxRow = row;
            if (maxRow < fixedTopRows)
                maxRow = fixedTopRows;
            if (debugLevel > 0) System.out.println("Grid: VertLayout max scroll row " + row);
            // Everything fits, so nothing scrolls and the body shows every body row from the
            // first.
            if (maxRow == fixedTopRows)
            {
                if (topRow != fixedTopRows)
                {
                    redraw = true;
                    topRow = fixedTopRows;
                }
                scrollStart = fixedTopRows;
                scrollHeight = height;
                scrollEnd = totalRows - fixedTopRows - fixedBottomRows;
                if (debugLevel > 0) System.out.println("Grid: VertLayout everything fits");
            }
            else
            {
                // topRow is kept between the first body row and maxRow.
                if (topRow < fixedTopRows)
                {
                    redraw = true;
                    topRow = fixedTopRows;
                    if (debugLevel > 0) System.out.println("Grid: VertLayout scrolled < topRow");
                }
                if (topRow > maxRow)
                {
                    if (debugLevel > 0) System.out.println("Grid: VertLayout scrolled > maxRow");
                    redraw = true;
                    topRow = maxRow;
                }
                // Counts rows from topRow until frame plus rows reach height, so a partly visible
                // last row is included. Example: 20-pixel rows, frame 2 and height 100 from topRow
                // 3 give totals 22, 42, 62, 82 and 102, so 5 rows, 3 to 7.
                int filled = borders;
                scrollEnd = 0;
                for (int r=topRow; r < totalRows - fixedBottomRows; r++)
                {
                    scrollEnd++;
                    filled += getRowHeight(r);
                    if (filled >= height)
                        break;
                }
                vertSB = true;
                scrollStart = topRow;
                scrollHeight = height;
            }
        }

        // The bottom band follows the body and the bottom margin.
        int bottomY = middleY + scrollHeight;
        if (fixedBottomRows > 0)
            bottomY += bottomMargin;

        // Rows are shared across each band: regions 0 to 2 take the top band, 3 to 5 the body and
        // 6 to 8 the bottom band.
        for (int region=0; region < 3; region++)
        {
            regions[region].y = 0;
            regions[region].height = fixedTopHeight;
            regions[region].firstRow = 0;
            regions[region].rowCount = fixedTopRows;
        }

        for (int region=3; region < 6; region++)
        {
            regions[region].y = middleY;
            regions[region].height = scrollHeight;
            regions[region].firstRow = scrollStart;
            regions[region].rowCount = scrollEnd;
        }

        for (int region=6; region < 9; region++)
        {
            regions[region].y = bottomY;
            regions[region].height = fixedBottomHeight;
            regions[region].firstRow = bottomStart;
            regions[region].rowCount = fixedBottomRows;
        }

        if (debugLevel > 0)
        {
            System.out.println("Grid: VertLayout T y " + regions[0].y
                + " h " + regions[0].height + " r " + regions[0].firstRow
                + " nr " + regions[0].rowCount);
            System.out.println("Grid: VertLayout M y " + regions[3].y
                + " h " + regions[3].height + " r " + regions[3].firstRow
                + " nr " + regions[3].rowCount);
            System.out.println("Grid: VertLayout B y " + regions[6].y
                + " h " + regions[6].height + " r " + regions[6].firstRow
                + " nr " + regions[6].rowCount);
        }

        if (vertSB)
        {
            if (!verticalScrollbar.isVisible())
            {
                verticalScrollbar.setVisible(true);
                again = true;
            }

            if (debugLevel > 0) System.out.println("Grid: VertLayout set sb values");

            // Scrollbar values use visible positions so hidden rows take no scroll steps. The page
            // is the number of visible rows from maxRow to the last body row, and the range runs
            // from the first body row to maxRow. Example with no hidden rows: maxRow 6 and last
            // body row 9 give page 4, value topRow, minimum fixedTopRows and maximum 6.
            int maxPos = posToVisPos(maxRow, true);
            int num = posToVisPos(totalRows - fixedBottomRows - 1, true) - maxPos + 1;
            setScrollbarValues(verticalScrollbar, posToVisPos(topRow, true), num,
                posToVisPos(fixedTopRows, true), maxPos);
        }
        else if (vertSizePolicy == 0 && vertScrollPolicy == 0)
        {
            //
            // the scrollbar is not needed but is shown statically
            //
            if (!verticalScrollbar.isVisible())
            {
                verticalScrollbar.setVisible(true);
                again = true;
            }
            if (debugLevel > 0) System.out.println("Grid: VertLayout vsb not needed but static");
            // All zeros give a bar with nothing to scroll.
            verticalScrollbar.setValues(0, 0, 0, 0);
        }
        else if (verticalScrollbar.isVisible())
        {
            verticalScrollbar.setVisible(false);
            again = true;
        }

        // The preferred height is at least 1.
        if (sizeToFit && updatePreferred)
        {
            if (recommended < 1)
                recommended = 1;
            preferredSizeValue.height = recommended;
            if (debugLevel > 0) System.out.println("Grid: VertLayout Req h " + recommended);
        }

        // topRow was clamped above, so the body band is repainted.
        if (redraw)
        {
            invalidateArea(2, 0, 0);
        }

        // Mode 1 moves an open editor to the cursor cell's new place, or hides it when that cell
        // is no longer shown.
        startEdit(1, null);

        // Reported in band-local terms; event 5012 fires only when the scroll row has changed.
        int scrollRow = topRow - headingRowCount;
        if (scrollRow != lastScrollRow)
        {
            lastScrollRow = scrollRow;
            fireEvent(5012, 1, scrollRow, 4, 0, null, null);
        }

        // A scrollbar appeared or vanished, so the horizontal layout runs with the new width, and
        // then both scrollbars are placed again.
        if (again)
        {
            if (layoutDepth > 2)
            {
                warn("VertLayout() - recursion error");
                return;
            }
            layoutDepth++;
            layoutHorizontal(updatePreferred);
            layoutDepth--;
            layoutScrollbars();
        }
    }





    /**
     * Mirror of layoutVertical for columns: it splits the width into left fixed, body and right
     * fixed bands, fills x, width and column range of the regions of each band column, clamps
     * leftCol and sets up the horizontal scrollbar. When the only column is a single scroll column
     * wider than the body, it switches to pixel scrolling instead.
     */
    private synchronized void layoutHorizontal(boolean updatePreferred)
    {
        boolean again = false;
        if (layoutDepth < 2)
        {
            again = checkLayout(false);
        }

        boolean redraw = false;
        boolean sizeToFit = false;
        boolean horizSB = false;
        int totalCols = colList.count();
        int borders = gridLineWidth * 2;
        Dimension size = getSize();

        //
        // compute the left fixed region
        //
        int fixedLeftWidth = 0;
        int fixedLeftCols = leftFixedCount;
        // The left fixed band may not reach into the footer columns.
        if (fixedLeftCols > scrollColCount + headingColCount)
            fixedLeftCols = scrollColCount + headingColCount;
        if (fixedLeftCols > 0)
        {
            fixedLeftWidth += borders;
            for (int c=0; c < fixedLeftCols; c++)
                fixedLeftWidth += getColumnWidth(c);
        }

        //
        // compute the right fixed region
        //
        int fixedRightWidth = 0;
        int fixedRightCols = rightFixedCount;
        // The right band is cut so the two fixed bands never overlap.
        if (fixedRightCols + fixedLeftCols > totalCols)
            fixedRightCols = totalCols - fixedLeftCols;
        int rightStart = totalCols - fixedRightCols;
        if (fixedRightCols > 0)
        {
            fixedRightWidth += borders;
            for (int c=rightStart; c < totalCols; c++)
                fixedRightWidth += getColumnWidth(c);
        }

        //
        // space taken by the fixed regions, margins and the scrollbar
        //
        int spaceWidth = 0;
        if (fixedLeftCols > 0)
            spaceWidth += fixedLeftWidth + leftMargin;
        int middleX = spaceWidth;
        if (fixedRightCols > 0)
            spaceWidth += fixedRightWidth + rightMargin;
        if (verticalScrollbar.isVisible())
            spaceWidth += scrollbarSize + scrollbarMargin;

        int recommended = 0;
        int maxCol = 0;
        int width = size.width - spaceWidth;
        int scrollWidth, scrollStart, scrollEnd;

        //
        // size to fit or fixed size region
        //
        if (horizSizePolicy != 0)
        {
            if (totalCols == fixedLeftCols + fixedRightCols)
                scrollWidth = 0;
            else
                scrollWidth = borders;
            for (int c=fixedLeftCols; c < totalCols - fixedRightCols; c++)
                scrollWidth += getColumnWidth(c);
            scrollStart = fixedLeftCols;
            scrollEnd = totalCols - fixedLeftCols - fixedRightCols;
            sizeToFit = true;
            recommended = scrollWidth + spaceWidth;
            if (debugLevel > 0) System.out.println("Grid: HorizLayout SIZE_TO_FIT width");
        }
        else
        {
            //
            // locate the last col that fits on the screen; spaceWidth
            // now holds the measured column widths
            //
            if (width < borders)
                width = 0;
            spaceWidth = borders;
            int lastCol = totalCols - fixedRightCols - 1;
            int col;
            // Same search as for rows. Example: width 300, frame 2 and 80-pixel body columns pass
            // 300 at the fourth column from the end (322), so maxCol is the third from the end and
            // the last page holds three columns.
            for (col = lastCol; col >= fixedLeftCols; col--)
            {
                spaceWidth += getColumnWidth(col);
                if (spaceWidth > width)
                    break;
            }
            if (++col > lastCol)
                col = lastCol;
            maxCol = col;
            if (maxCol < fixedLeftCols)
                maxCol = fixedLeftCols;
            if (debugLevel > 0) System.out.println("Grid: HorizLayout max scroll col " + col);
            // Everything fits: leftCol goes back to the first body column.
            if (maxCol == fixedLeftCols)
            {
                if (leftCol != fixedLeftCols)
                {
                    redraw = true;
                    leftCol = fixedLeftCols;
                }
                scrollStart = fixedLeftCols;
                scrollWidth = width;
                scrollEnd = totalCols - fixedLeftCols - fixedRightCols;
                if (debugLevel > 0) System.out.println("Grid: HorizLayout everything fits");
            }
            else
            {
                if (leftCol < fixedLeftCols)
                {
                    redraw = true;
                    leftCol = fixedLeftCols;
                    if (debugLevel > 0) System.out.println("Grid: HorizLayout scroll < leftCol");
                }
                if (leftCol > maxCol)
                {
                    if (debugLevel > 0) System.out.println("Grid: HorizLayout scroll > maxCol");
                    redraw = true;
                    leftCol = maxCol;
                }
                spaceWidth = borders;
                scrollEnd = 0;
                for (int c = leftCol; c < totalCols - fixedRightCols; c++)
                {
                    scrollEnd++;
                    spaceWidth += getColumnWidth(c);
                    if (spaceWidth >= width)
                        break;
                }
                horizSB = true;
                scrollStart = leftCol;
                scrollWidth = width;
            }
        }

        int rightX = middleX + scrollWidth;
        if (fixedRightCols > 0)
            rightX += rightMargin;

        // Columns are shared down each band column: regions 0, 3 and 6 take the left band, 1, 4
        // and 7 the body and 2, 5 and 8 the right band.
        for (int region=0; region < 9; region += 3) {
            regions[region].x = 0;
            regions[region].width = fixedLeftWidth;
            regions[region].firstColumn = 0;
            regions[region].columnCount = fixedLeftCols;
        }

        for (int region=1; region < 9; region += 3) {
            regions[region].x = middleX;
            regions[region].width = scrollWidth;
            regions[region].firstColumn = scrollStart;
            regions[region].columnCount = scrollEnd;
        }

        for (int region=2; region < 9; region += 3) {
            regions[region].x = rightX;
            regions[region].width = fixedRightWidth;
            regions[region].firstColumn = rightStart;
            regions[region].columnCount = fixedRightCols;
        }

        if (debugLevel > 0)
        {
            System.out.println("Grid: HorizLayout T x " + regions[0].x
                + " w " + regions[0].width + " c " + regions[0].firstColumn
                    + " nc " + regions[0].columnCount);
            System.out.println("Grid: HorizLayout M x " + regions[1].x
                + " w " + regions[1].width + " c " + regions[1].firstColumn
                    + " nc " + regions[1].columnCount);
            System.out.println("Grid: HorizLayout B x " + regions[2].x
                + " w " + regions[2].width + " c " + regions[2].firstColumn
                    + " nc " + regions[2].columnCount);
        }

        // a single wide column is scrolled by pixels instead of by columns
        if (horizSizePolicy == 0 && totalCols == 1 &&
            scrollColCount == 1 && spaceWidth > width)
        {
            // When the single column lies in the body, spaceWidth holds the frame plus its width
            // from the search above, and spaceWidth - width is how far it overflows. Example:
            // width 200, gridLineWidth 1 and a 350-pixel column give 352 and a scroll range of 0
            // to 152 with a page of 200.
            int num;
            // An existing offset is kept but clamped to the new range; the first switch to pixel
            // scrolling starts at 0.
            if (hScrollActive)
            {
                num = scrollOffset;
                if (num < 0)
                    num = 0;
                else if (num > spaceWidth - width)
                    num = spaceWidth - width;
            }
            else
                num = 0;
            setScrollbarValues(horizontalScrollbar, num, width, 0, spaceWidth - width);
            if (!horizontalScrollbar.isVisible())
            {
                horizontalScrollbar.setVisible(true);
                again = true;
            }
            hScrollActive = true;
            scrollOffset = num;
        }
        else
            hScrollActive = false;

        // With pixel scrolling the bar was set above; otherwise it steps through visible column
        // positions as the vertical bar does through rows.
        if (!hScrollActive)
        {
            if (horizSB)
            {
                if (debugLevel > 0) System.out.println("Grid: HorizLayout set sb values");
                if (!horizontalScrollbar.isVisible())
                {
                    horizontalScrollbar.setVisible(true);
                    again = true;
                }
                int maxPos = posToVisPos(maxCol, false);
                int num = posToVisPos(totalCols - fixedRightCols - 1, false) - maxPos + 1;
                setScrollbarValues(horizontalScrollbar, posToVisPos(leftCol, false), num,
                    posToVisPos(fixedLeftCols, false), maxPos);
            }
            else if (horizSizePolicy == 0 && horizScrollPolicy == 0)
            {
                //
                // the scrollbar is not needed but is shown statically
                //
                if (!horizontalScrollbar.isVisible())
                {
                    horizontalScrollbar.setVisible(true);
                    again = true;
                }
                if (debugLevel > 0) System.out.println("Grid: HorizLayout hsb not needed - static");
                horizontalScrollbar.setValues(0, 0, 0, 0);
            }
            else if (horizontalScrollbar.isVisible())
            {
                horizontalScrollbar.setVisible(false);
                again = true;
            }
        }

        if (sizeToFit && updatePreferred)
        {
            if (recommended < 1)
                recommended = 1;
            preferredSizeValue.width = recommended;
            if (debugLevel > 0) System.out.println("Grid: HorizLayout Req w " + recommended);
        }

        if (redraw)
        {
            invalidateArea(1, 0, 0);
        }

        // Repositions or hides an open editor for the new column layout.
        startEdit(1, null);

        // Reported as a band-local column through event 5013, only when it changed.
        int scrollCol = leftCol - headingColCount;
        if (scrollCol != lastScrollCol)
        {
            lastScrollCol = scrollCol;
            fireEvent(5013, 4, 0, 1, scrollCol, null, null);
        }


        // A changed scrollbar alters the available height, so the vertical layout runs again.
        if (again)
        {
            if (layoutDepth > 2)
            {
                warn("HorizLayout() - recursion error");
                return;
            }
            layoutDepth++;
            layoutVertical(updatePreferred);
            layoutDepth--;
            layoutScrollbars();
        }
    }


    /**
     * Repaints the cursor marking: the whole cursor row in highlightRowMode, otherwise the cursor
     * cell alone.
     */
    public void refreshCursor()
    {
        if (cursorRow == -1 || cursorCol == -1)
            return;

        if (highlightRowMode)
            invalidateArea(3, cursorRow, 0);
        else
            invalidateArea(5, cursorRow, cursorCol);
    }


    /**
     * Repaints part of the grid. Mode 0 repaints everything, 1 the scrolling column band (regions
     * 1, 4, 7), 2 the scrolling row band (regions 3, 4, 5), 3 the row across every region, 4 the column
     * across every region, and 5 the cell at row, col. Nothing happens while layout is frozen or
     * the grid is not showing. Three rectangles are enough because a row or column lies in one
     * band, which spans at most three regions.
     */
    public synchronized void invalidateArea(int mode, int row, int col)
    {
        if (layoutFrozen)
            return;
        if (!isShowing())
            return;

        Rectangle[] rects = new Rectangle[3];
        for (int z=0; z < 3; z++)
            rects[z] = new Rectangle();

        Dimension size = getSize();
        int gridLine = gridLineWidth;

        if (debugLevel > 1) System.out.println("Grid: drawArea " + mode + row + col);

        int num = 0;
        switch (mode) {
            case 0:
                rects[num].x = 0;
                rects[num].y = 0;
                rects[num].width = size.width;
                rects[num].height = size.height;
                num++;
                break;
            case 1:
                for (int z=1; z < 9; z+=3)
                {
                    if (regions[z].width != 0 && regions[z].height != 0)
                    {
                        rects[num].x = regions[z].x + gridLine;
                        rects[num].y = regions[z].y + gridLine;
                        rects[num].width = regions[z].width - gridLine * 2;
                        rects[num].height = regions[z].height - gridLine * 2;
                        num++;
                    }
                }
                break;
            case 2:
                for (int z=3; z < 6; z++)
                {
                    if (regions[z].width != 0 && regions[z].height != 0)
                    {
                        rects[num].x = regions[z].x + gridLine;
                        rects[num].y = regions[z].y + gridLine;
                        rects[num].width = regions[z].width - gridLine * 2;
                        rects[num].height = regions[z].height - gridLine * 2;
                        num++;
                    }
                }
                break;
            case 3:
                for (int z=0; z < 9; z++)
                {
                    if (regions[z].width == 0 ||
                        regions[z].height == 0 || row < regions[z].firstRow
                        || row >= regions[z].firstRow + regions[z].rowCount)
                    {
                        continue;
                    }

                    // offset sums the heights of the region's rows above row, giving the row's y
                    // inside the region.
                    int offset = 0;
                    for (int r=regions[z].firstRow; r < row; r++)
                    {
                        offset += getRowHeight(r);
                    }

                    rects[num].x = regions[z].x + gridLine;
                    rects[num].y = regions[z].y + gridLine + offset;
                    rects[num].width = regions[z].width - gridLine * 2;
                    rects[num].height = getRowHeight(row);

                    regions[z].clip(rects[num], gridLine);

                    num++;
                }
                break;
            case 4:
                for (int z=0; z < 9; z++)
                {
                    if (regions[z].width == 0 ||
                        regions[z].height == 0 || col < regions[z].firstColumn
                        || col >= regions[z].firstColumn + regions[z].columnCount)
                    {
                        continue;
                    }
                    int offset = 0;
                    // offset sums the widths of the region's columns left of col.
                    for (int c=regions[z].firstColumn; c < col; c++)
                    {
                        offset += getColumnWidth(c);
                    }

                    rects[num].x = regions[z].x + gridLine + offset;
                    rects[num].y = regions[z].y + gridLine;
                    rects[num].width = getColumnWidth(col);
                    rects[num].height = regions[z].height - gridLine * 2;

                    regions[z].clip(rects[num], gridLine);

                    num++;
                }
                break;
            case 5:
                // cellRect gives null when the cell is in no region, and nothing is repainted
                // then.
                rects[num] = cellRect(row, col, true);
                if (rects[num] != null)
                    num++;
                break;
            default:
                break;
        }

        // Rectangles clipped to nothing are skipped.
        for (int z=0; z < num; z++)
        {
            if (rects[z].width != 0 && rects[z].height != 0)
            {
                repaintRegion(rects[z]);
                if (debugLevel > 1) System.out.println("Grid: drawArea draw: " + rects[z]);
            }
        }
    }


    /**
     * Sets (enable) or clears the selection flag of rows (type 0), columns (type 1) or cells (type
     * 2). localRow and localCol are indices local to the scroll band, or -1 for every scroll row or
     * column. Events fire only when notify is set, one for each item that changed. Items that do
     * not exist are skipped and reported with one warning.
     */
    public synchronized void selectTypeArea(int type, AWTEvent event, int localRow, int localCol, boolean enable, boolean notify)
    {
        // Band-local indices are offset by the heading counts, so localRow 0 is the first scroll
        // row.
        int firstRow = headingRowCount;
        int firstCol = headingColCount;
        int eventID = 0;
        // Event ids: selecting fires 5016 for rows, 5015 for columns and 5014 for cells; clearing
        // fires 5005, 5004 and 5003.
        if (enable)
        {
            if (type == 0)
                eventID = 5016;
            else if (type == 1)
                eventID = 5015;
            else if (type == 2)
                eventID = 5014;
        }
        else
        {
            if (type == 0)
                eventID = 5005;
            else if (type == 1)
                eventID = 5004;
            else if (type == 2)
                eventID = 5003;
        }

        int beginRow, endRow;
        // One index gives a one-item range; -1 covers every scroll row up to the footer band.
        if (localRow != -1)
        {
            beginRow = firstRow + localRow;
            endRow = beginRow + 1;
        }
        else
        {
            beginRow = firstRow;
            endRow = rowList.count() - footerRowCount;
        }

        int beginCol, endCol;
        if (localCol != -1)
        {
            beginCol = firstCol + localCol;
            endCol = beginCol + 1;
        }
        else
        {
            beginCol = firstCol;
            endCol = colList.count() - footerColCount;
        }

        // Clearing all rows can use the count: with none selected nothing is done, and with one
        // known row only that row is visited.
        if (type == 0 && !enable && localRow == -1)
        {
            if (selRowCount == 0)
                return;
            if (selRowCount == 1 && lastSelRow != -1)
            {
                beginRow = lastSelRow;
                endRow = beginRow + 1;
            }
        }

        boolean badPosition = false;

        // For type 0 only the row matters and for type 1 only the column; a repeated visit to an
        // item does nothing because its state already matches.
        for (int r = beginRow; r < endRow; r++)
            for (int c = beginCol; c < endCol; c++)
            {
                if (type == 0)
                {
                    RowLayout row = (RowLayout) rowList.get(r);
                    if (row == null)
                    {
                        badPosition = true;
                        continue;
                    }
                    // Items already in the wanted state are skipped, so no event fires for them.
                    if (row.isSelected() == enable)
                        continue;

                    // Modes 1 and 2 keep at most one selected row, so every row is cleared first;
                    // that nested call only clears and does not recurse further. Example: row 4
                    // selected (count 1, lastSelRow 4) and row 7 requested: the nested call visits
                    // only row 4, then row 7 is selected with count 1 and lastSelRow 7.
                    if (enable && (selectionMode == 2 || selectionMode == 1))
                        selectTypeArea(0, event, -1, 0, false, notify);

                    row.setSelected(enable);

                    if (enable)
                    {
                        selRowCount++;
                        lastSelRow = r;
                    }
                    else
                    {
                        selRowCount--;
                        lastSelRow = -1;
                    }

                    // Hidden or scrolled-away rows need no repaint.
                    if (isRowVisible(r))
                        invalidateArea(3, r, 0);

                    // Events carry indices relative to the scroll band, with type 1.
                    if (notify)
                        fireEvent(eventID, 1, r - firstRow, 4, 0, event, null);
                }
                else if (type == 1)
                {
                    GridColumn col = (GridColumn) colList.get(c);
                    if (col == null)
                    {
                        badPosition = true;
                        continue;
                    }
                    if (col.isSelected() == enable)
                        continue;

                    col.setSelected(enable);

                    if (isColumnVisible(c))
                        invalidateArea(4, 0, c);

                    if (notify)
                        fireEvent(eventID, 4, 0, 1, c - firstCol, event, null);
                }
                else if (type == 2)
                {
                    Cell cell = getCell(r, c);
                    if (cell == null) {
                        badPosition = true;
                        continue;
                    }
                    if (cell.isSelected() == enable)
                        continue;

                    cell.setSelected(enable);

                    invalidateArea(5, r, c);

                    if (notify)
                        fireEvent(eventID, 1, r - firstRow, 1, c - firstCol, event, null);
                }
            }

        // Missing items produce one warning for the whole call.
        if (badPosition)
            warn("SelectTypeArea() - bad position");
    }



    /**
     * Returns the selected scroll rows (type 0), scroll columns (type 1) or scroll cells (type 2)
     * as band-local addresses in index order, or null when none is selected. Rows use row type 1
     * with column type 4, and columns the reverse.
     */
    public synchronized CellAddress[] getSelectedPositions(int type)
    {
        if (type == 0 && selRowCount == 0)
            return null;
        // With one known selected row, the scan is skipped.
        if (type == 0 && selRowCount == 1 && lastSelRow != -1)
        {
            CellAddress[] addrs = new CellAddress[1];
            addrs[0] = new CellAddress(1, lastSelRow - headingRowCount, 4, 0);
            return addrs;
        }

        int beginRow, endRow;
        // The axis a type does not use is reduced to a single pass.
        if (type == 1)
        {
            beginRow = 0;
            endRow = 1;
        }
        else
        {
            beginRow = headingRowCount;
            endRow = rowList.count() - footerRowCount;
        }

        int beginCol, endCol;
        if (type == 0)
        {
            beginCol = 0;
            endCol = 1;
        }
        else
        {
            beginCol = headingColCount;
            endCol = colList.count() - footerColCount;
        }

        int addrCount = 0;
        CellAddress[] addrs = null;

        // first pass counts, second pass fills the array
        for (int z=0; z < 2; z++)
        {
            // The array is sized from the first pass's count; a count of zero returns null.
            if (z == 1)
            {
                if (addrCount == 0)
                    return null;
                addrs = new CellAddress[addrCount];
            }
            addrCount = 0;
            for (int row = beginRow; row < endRow; row++)
                for (int col = beginCol; col < endCol; col++)
                {
                    if (type == 0)
                    {
                        RowLayout rowItem = (RowLayout) rowList.get(row);
                        if (rowItem != null && rowItem.isSelected())
                        {
                            if (z == 1)
                                addrs[addrCount] = new CellAddress(1, row - beginRow, 4, 0);
                            addrCount++;
                        }
                    }
                    else if (type == 1)
                    {
                        GridColumn colItem = (GridColumn) colList.get(col);
                        if (colItem != null && colItem.isSelected())
                        {
                            if (z == 1)
                                addrs[addrCount] = new CellAddress(4, 0, 1, col - beginCol);
                            addrCount++;
                        }
                    }
                    else if (type == 2)
                    {
                        Cell cell = getCell(row, col);
                        if (cell != null && cell.isSelected())
                        {
                            if (z == 1)
                                addrs[addrCount] = new CellAddress(1, row - beginRow, 1, col - beginCol);
                            addrCount++;
                        }
                    }
                }
        }

        return addrs;
    }


    /**
     * Handles a selection gesture from the mouse or keyboard. flags 2 is a press, which may start
     * a resize or become a double click; 0 toggles; 3 extends the range to the pointer; 4 ends a
     * drag; 1 is a double click. Depending on selectionMode it moves the cursor, changes row,
     * column or cell selection and sets dragState for a following drag; mode 0 only reports the
     * pressed cell.
     */
    public synchronized void handleSelection(int flags, AWTEvent event)
    {
        MouseEvent evt = null;
        int row, col;

        // Any event that is not a key press or release is treated as a mouse event; key events act
        // on the cursor cell.
        if (event.getID() != KeyEvent.KEY_PRESSED && event.getID() != KeyEvent.KEY_RELEASED)
        {
            evt = (MouseEvent) event;
            CellAddress addr = cellAt(evt.getX(), evt.getY());
            if (addr != null)
            {
                row = addr.row;
                col = addr.column;
            }
            else
            {
                row = -1;
                col = -1;
            }
        }
        else
        {
            row = cursorRow;
            col = cursorCol;
        }

        int result = 0;
        int edgeRow = -1;
        int edgeCol = -1;
        // Only a mouse press checks for a resize edge and a double click; a press from a key
        // resets the click timer instead.
        if (flags == 2 && evt != null)
        {
            CellAddress edge = new CellAddress();
            result = hitTestEdge(evt.getX(), evt.getY(), edge);
            if (result != 0)
            {
                edgeRow = edge.row;
                edgeCol = edge.column;
            }
            // a second press on the same cell within 500 ms is a double click
            if (row != -1 && col != -1 && row == lastClickRow
                && col == lastClickCol && evt.getWhen() - lastClickTime < 500)
            {
                flags = 1;
            }
            // The time is recorded even for a double click, so presses at 1000, 1400 and 1800 on
            // one cell make both later ones double clicks.
            lastClickRow = row;
            lastClickCol = col;
            lastClickTime = evt.getWhen();
        }
        else if (flags == 2)
        {
            lastClickTime = 0L;
        }

        // Result 1 starts a row resize and 2 a column resize; dragPos -1 means there is no old
        // line to erase, and the first guide line appears at the pointer.
        if (result == 1 || result == 2)
        {
            dragState = 2;
            dragPos = -1;

            pressedRow = edgeRow;
            pressedCol = edgeCol;

            if (result == 1)
            {
                resizingRow = true;
                updateDragFeedback(evt.getY(), 0);
                setCursorType(2);
                return;
            }
            resizingRow = false;
            updateDragFeedback(evt.getX(), 0);
            setCursorType(1);
            return;
        }

        if (flags == 2 || flags == 3 || flags == 0)
        {
            // Presses during a drag are ignored.
            if (dragState != 0)
                return;
            if (row == -1 || col == -1)
                return;
            // A press in the body commits an open edit (mode 4) and, unless extending, moves the
            // cursor to the pressed cell or the next selectable cell to its right.
            if (rowRegion(row) == 1 && colRegion(col) == 1)
            {
                startEdit(4, event);
                if (flags != 3)
                    selectCellIfValid(row, col, 0, 1);
            }
            // Every gesture except extend resets the anchor, so the next range starts from the
            // cursor.
            if (flags != 3)
                extendSelection(event, false, -1, -1);
            // Mode 3: a plain press clears all rows and then selects the pressed row, or leaves
            // none selected if it was already selected; flag 0 toggles that row alone; flag 3
            // extends the row range.
            if (selectionMode == 3 && rowRegion(row) == 1)
            {
                boolean enable = true;
                RowLayout rowItem = (RowLayout) rowList.get(row);
                if (flags == 2 && rowItem != null && rowItem.isSelected())
                    enable = false;
                if (flags == 0 && rowItem != null && rowItem.isSelected())
                    enable = false;
                if (flags == 2)
                    selectTypeArea(0, event, -1, 0, false, true);
                if (evt != null && flags == 3)
                    extendSelection(event, false, row, col);
                else
                    selectTypeArea(0, event, rowToLocal(1, row), 0, enable, true);
            }

            // Modes 4 and 5 select cells, or whole rows and columns from the headings; in mode 4 a
            // plain press first clears cell, row and column selections.
            if (selectionMode == 4 || selectionMode == 5)
            {
                if (flags == 2 && selectionMode == 4)
                {
                    selectTypeArea(2, event, -1, -1, false, true);
                    selectTypeArea(0, event, -1, 0, false, true);
                    selectTypeArea(1, event, 0, -1, false, true);
                }

                if (flags == 0)
                    extendSelection(event, false, -1, -1);

                // A press in a footer row or column only resets the anchor.
                if (rowRegion(row) == 2 || colRegion(col) == 2)
                    extendSelection(event, false, -1, -1);
                if (evt != null && flags == 3)
                    extendSelection(event, false, row, col);
                else if (rowRegion(row) == 1 && colRegion(col) == 1)
                {
                    // Pressing a selected cell clears it with flag 0, or with a plain press in
                    // mode 5; only the mode 5 case also sets rangeSelects false, so a following
                    // drag clears instead of selecting.
                    rangeSelects = true;
                    boolean enable = true;
                    Cell cell = getCell(row, col);
                    if (cell != null && cell.isSelected())
                    {
                        if (flags == 2 && selectionMode == 5)
                        {
                            enable = false;
                            rangeSelects = false;
                        }
                        if (flags == 0)
                            enable = false;
                    }

                    selectTypeArea(2, event, rowToLocal(1, row), colToLocal(1, col), enable, true);
                }
                else if (rowRegion(row) == 0 && colRegion(col) == 1)
                {
                    // A press on a column heading anchors the range there, so updateRangeSelection
                    // works on whole columns; flag 0 on a selected column makes the range clear.
                    rangeSelects = true;
                    if (flags == 0)
                    {
                        GridColumn colItem = (GridColumn) colList.get(col);
                        if (colItem != null && colItem.isSelected())
                            rangeSelects = false;
                    }
                    extendSelection(event, true, row, col);
                }
                else if (colRegion(col) == 0 && rowRegion(row) == 1)
                {
                    // A press on a row heading anchors there and works on whole rows the same way.
                    rangeSelects = true;
                    if (flags == 0)
                    {
                        RowLayout rowItem = (RowLayout) rowList.get(row);
                        if (rowItem != null && rowItem.isSelected())
                            rangeSelects = false;
                    }
                    extendSelection(event, true, row, col);
                }
            }

            // Mode 1 toggles the pressed row; enabling it clears any other selected row first.
            if (selectionMode == 1 && rowRegion(row) == 1)
            {
                boolean enable = true;
                RowLayout rowItem = (RowLayout) rowList.get(row);
                if (rowItem != null && rowItem.isSelected())
                    enable = false;
                selectTypeArea(0, event, rowToLocal(1, row), 0, enable, true);
            }

            // Mode 2 always selects the pressed row, clearing the previous one.
            if (selectionMode == 2 && rowRegion(row) == 1)
                selectTypeArea(0, event, rowToLocal(1, row), 0, true, true);

            // Modes that acted on the press get dragState 1 so dragging continues the selection;
            // mode 0, and modes 1 to 3 pressed outside the scroll rows, report the pressed cell
            // with event 5014 instead.
            if (selectionMode != 0
                && (selectionMode != 2 || rowRegion(row) == 1)
                && (selectionMode != 1 || rowRegion(row) == 1)
                && (selectionMode != 3 || rowRegion(row) == 1))
                dragState = 1;
            else
            {
                int rowType = rowRegion(row);
                int colType = colRegion(col);
                fireEvent(5014, rowType, rowToLocal(rowType, row), colType,
                    colToLocal(colType, col), event, null);
            }
        }
        else if (flags == 4 && dragState == 2)
        {
            // Release of a resize drag: the new size comes from the guide line position and the
            // grabbed cell's rectangle.
            int resizeRow = pressedRow;
            int resizeCol = pressedCol;
            pressedRow = -1;
            pressedCol = -1;

            Rectangle rect = cellRect(resizeRow, resizeCol, false);
            if (rect != null)
            {
                if (resizingRow)
                {
                    int newHeight = 0;
                    // rect.height minus the row's own height is what a row span adds, and it is
                    // taken off. Example: a cell at y 40, 20 high and not spanning, released at y
                    // 75 gives 75 - 40 - 0 = 35; a release at or above its top gives 0.
                    if (dragPos > rect.y)
                        newHeight = dragPos - rect.y - (rect.height - getRowHeight(resizeRow));
                    // A height below 6 pixels becomes 6 unless allowRowHide is set.
                    if (newHeight < 6 && !allowRowHide)
                        newHeight = 6;
                    // The new height goes through applyProperties as a PropertyList naming the row
                    // by band and local index with a fixed size policy; event 5010 then reports
                    // the row.
                    PropertyList props = new PropertyList();
                    int rowType = rowRegion(resizeRow);
                    props.putInt("rowType", rowType);
                    props.putInt("row", rowToLocal(rowType, resizeRow));
                    props.putValue("rowSizePolicy", "SIZE_FIXED");
                    props.putInt("rowHeight", newHeight);
                    applyProperties(props);
                    fireEvent(5010, rowType, rowToLocal(rowType, resizeRow), 4, 0, event, null);
                }
                else
                {
                    // Same for a column width, where rect.width minus the column's own width
                    // removes a column span; event 5011 reports the column.
                    int newWidth = 0;
                    if (dragPos > rect.x)
                        newWidth = dragPos - rect.x - (rect.width - getColumnWidth(resizeCol));
                    // A width below 6 pixels becomes 6 unless allowColumnHide is set.
                    if (newWidth < 6 && !allowColumnHide)
                        newWidth = 6;
                    PropertyList props = new PropertyList();
                    int colType = colRegion(resizeCol);
                    props.putInt("columnType", colType);
                    props.putInt("column", colToLocal(colType, resizeCol));
                    props.putValue("columnSizePolicy", "SIZE_FIXED");
                    props.putInt("columnWidth", newWidth);
                    applyProperties(props);
                    fireEvent(5011, 4, 0, colType, colToLocal(colType, resizeCol), event, null);
                }
            }
            // Erases the guide line for good, restores the pointer and ends the drag.
            updateDragFeedback(0, 2);
            setCursorType(0);
            dragState = 0;
        }
        else if (flags == 4)
        {
            // Release of a selection drag.
            dragState = 0;
        }

        // The local row is also passed as the event payload.
        if (flags == 1)
        {
            int rowType = rowRegion(row);
            int colType = colRegion(col);
            int localRow = rowToLocal(rowType, row);
            fireEvent(5017, rowType, localRow, colType,
                colToLocal(colType, col), event, new Integer(localRow));
        }
    }


    /**
     * Applies a selection state to the rectangle between anchor and focus. reset true always
     * clears. Otherwise rangeSelects decides between selecting and clearing. The kind of selection
     * follows the anchor: rows in mode 3 or when the anchor is in a heading or footer column;
     * whole columns when the anchor is in a heading or footer row; otherwise cells. Focus is
     * clamped into the scroll area.
     */
    public synchronized void updateRangeSelection(AWTEvent event, boolean reset)
    {
        boolean enable;
        if (reset)
            enable = false;
        else
            enable = rangeSelects;

        int colFlag;
        // colFlag is the selectTypeArea type used below: 0 rows, 1 columns, 2 cells.
        if (selectionMode != 3 && colRegion(anchorCol) == 1)
        {
            if (rowRegion(anchorRow) != 1)
                colFlag = 1;
            else
                colFlag = 2;
        }
        else
            colFlag = 0;

        // Example: with 1 heading row and 20 scroll rows, a focus at row 30 is clamped to row 20,
        // the last scroll row.
        int clampedRow = focusRow;
        if (clampedRow < headingRowCount)
            clampedRow = headingRowCount;
        if (clampedRow >= headingRowCount + scrollRowCount)
            clampedRow = headingRowCount + scrollRowCount - 1;

        boolean anchorFirst = false;
        int firstRow, lastRow;
        // For columns the row values do not matter, since selectTypeArea uses only the column for
        // type 1; otherwise rows run from the upper to the lower end, and anchorFirst records
        // whether the anchor is the upper one.
        if (colFlag == 1)
        {
            firstRow = 0;
            lastRow = 1;
        }
        else if (anchorRow < clampedRow)
        {
            firstRow = anchorRow;
            lastRow = clampedRow;
            anchorFirst = true;
        }
        else
        {
            firstRow = clampedRow;
            lastRow = anchorRow;
        }

        int clampedCol = focusCol;
        if (clampedCol < headingColCount)
            clampedCol = headingColCount;
        if (clampedCol >= headingColCount + scrollColCount)
            clampedCol = headingColCount + scrollColCount - 1;

        int firstCol, lastCol;
        // For rows the column values do not matter, since selectTypeArea uses only the row for
        // type 0.
        if (colFlag == 0)
        {
            firstCol = 0;
            lastCol = 1;
        }
        else if (anchorCol < clampedCol)
        {
            firstCol = anchorCol;
            lastCol = clampedCol;
        }
        else
        {
            firstCol = clampedCol;
            lastCol = anchorCol;
        }

        int firstRowCol, lastRowCol;
        // In mode 5 the upper row of a multi-row range starts at the column of the upper end, and
        // the lower row ends at the column of the lower end.
        if (anchorFirst)
        {
            firstRowCol = anchorCol;
            lastRowCol = clampedCol;
        }
        else
        {
            firstRowCol = clampedCol;
            lastRowCol = anchorCol;
        }

        for (int row = firstRow; row <= lastRow; row++)
        {
            // range mode selects text-like runs across several rows
            if (selectionMode == 5 && colFlag == 2 && (row != firstRow || row != lastRow))
            {
                // Row firstRow runs from its start column to the last scroll column, row lastRow from the
                // first scroll column to its end column, and rows between are full. The condition
                // fails only when the range is a single row.
                if (row == firstRow)
                {
                    // Example: anchor at row 5, column 4 and focus at row 7, column 2, with 1
                    // heading and 6 scroll columns, cover row 5 columns 4 to 6, row 6 columns 1 to
                    // 6 and row 7 columns 1 to 2.
                    firstCol = firstRowCol;
                    lastCol = headingColCount + scrollColCount - 1;
                }
                else if (row == lastRow)
                {
                    firstCol = headingColCount;
                    lastCol = lastRowCol;
                }
                else
                {
                    firstCol = headingColCount;
                    lastCol = headingColCount + scrollColCount - 1;
                }
            }

            // Each item goes through selectTypeArea with band-local indices and notification on,
            // so every changed item fires its own event.
            for (int col = firstCol; col <= lastCol; col++)
            {
                selectTypeArea(colFlag, event, rowToLocal(1, row),
                    colToLocal(1, col), enable, true);
            }
        }
    }



    /**
     * Moves the focus end of the anchor range to (newRow, newCol): the old rectangle is cleared
     * first and the new one applied, so only items between anchor and new focus carry the range
     * state. Without an anchor the cursor becomes the anchor, and reset makes the new position the
     * anchor itself. Passing -1 ends the range.
     */
    public synchronized void extendSelection(AWTEvent event, boolean reset, int newRow, int newCol)
    {
        if (newRow == -1 || newCol == -1)
        {
            anchorRow = -1;
            anchorCol = -1;
            focusRow = -1;
            focusCol = -1;
            rangeSelects = true;
            return;
        }

        // Footer rows and columns never take part in a range.
        if (rowRegion(newRow) == 2 || colRegion(newCol) == 2)
            return;

        // Nothing changes when the focus is already there, or when no range exists and the target
        // is the cursor itself.
        if ((focusRow == newRow && focusCol == newCol) || (anchorRow == -1
            && newRow == cursorRow && anchorCol == -1 && newCol == cursorCol))
        {
            return;
        }

        if (anchorRow != -1 && anchorCol != -1)
            updateRangeSelection(event, true);
        else
        {
            anchorRow = cursorRow;
            anchorCol = cursorCol;
        }

        if (reset)
        {
            anchorRow = newRow;
            anchorCol = newCol;
        }

        // Without a cursor there is no anchor and no range.
        if (anchorRow < 0 || anchorCol < 0)
            return;

        focusRow = newRow;
        focusCol = newCol;

        updateRangeSelection(event, false);
    }





    /**
     * Follows the pointer during a drag: a resize drag moves the guide line, and a selection drag
     * scrolls when the pointer leaves the body and extends the selection to the cell under it.
     */
    public synchronized void handleMouseDrag(MouseEvent event)
    {
        if (dragState == 2)
        {
            if (resizingRow)
                updateDragFeedback(event.getY(), 0);
            else
                updateDragFeedback(event.getX(), 0);
        }

        int flags = 0;
        if (dragState == 1)
        {
            // Edge flags: 4 above the body, 8 below, 1 left and 2 right, only for fixed-size axes.
            // In modes 4 and 5 with the anchor in the heading row, the pointer above the body sets
            // no flag, so a column selection dragged along the headings does not scroll upward;
            // the left edge works the same way for row headings.
            if (vertSizePolicy == 0)
            {
                int rowPos = regions[4].y;
                if ((selectionMode != 4 && selectionMode != 5 || anchorRow == -1
                    || anchorCol == -1 || rowRegion(anchorRow) != 0) && event.getY() < rowPos)
                    flags |= 4;
                rowPos += regions[4].height;
                if (event.getY() > rowPos)
                    flags |= 8;
            }
            if (horizSizePolicy == 0)
            {
                int colPos = regions[4].x;
                if ((selectionMode != 4 && selectionMode != 5 || anchorCol == -1
                    || anchorRow == -1 || colRegion(anchorCol) != 0) && event.getX() < colPos)
                    flags |= 1;
                colPos += regions[4].width;
                if (event.getX() > colPos)
                    flags |= 2;
            }
        }

        // With no flags set, scrollByEdges changes nothing.
        scrollByEdges(flags);

        if (dragState == 1)
        {
            CellAddress hit = cellAt(event.getX(), event.getY());
            if (hit != null)
            {
                if (selectionMode == 3 && rowRegion(hit.row) == 1)
                {
                    extendSelection(event, false, hit.row, hit.column);
                    return;
                }
                if (selectionMode == 4 || selectionMode == 5)
                {
                    extendSelection(event, false, hit.row, hit.column);
                    return;
                }
                // Mode 2 moves the cursor to the cell under the pointer and selects its row.
                if (selectionMode == 2 && rowRegion(hit.row) == 1
                    && selectCellIfValid(hit.row, hit.column, 0, 1))
                {
                    selectTypeArea(0, event, rowToLocal(1, cursorRow), 0, true, true);
                }
            }
        }
    }


    /**
     * Shows a resize pointer while hovering over a resizable edge and the default pointer
     * elsewhere; results 3 and 4 from hitTestEdge keep the default.
     */
    public synchronized void handleMouseMove(MouseEvent event)
    {
        CellAddress edge = new CellAddress();
        int curType = 0;

        int result = hitTestEdge(event.getX(), event.getY(), edge);

        if (result == 1)
            curType = 2;
        else if (result == 2)
            curType = 1;

        setCursorType(curType);
    }





    /**
     * Scrolls one visible row and one visible column toward the edges named in flags (4 up, 8
     * down, 1 left, 2 right) and extends the selection to the row or column brought into view at
     * that edge. regions[4] still describes the layout from before this scroll when the edge is
     * chosen; the new layout runs at the end.
     */
    public synchronized void scrollByEdges(int flags)
    {
        int absRow = -1;
        int absCol = -1;
        boolean changed = false;

        if (vertSizePolicy == 0 && ((flags & 4) > 0 || (flags & 8) > 0))
        {
            // Stepping through visible positions skips hidden rows; visPosToPos gives -1 outside
            // the offsets of all rows, and then nothing scrolls.
            int num = posToVisPos(topRow, true);
            if ((flags & 4) > 0)
                num--;
            else
                num++;
            int newTop = visPosToPos(num, true);
            if (newTop != -1)
            {
                topRow = newTop;
                changed = true;
                // edgeRow is the first body row when scrolling up and the last when scrolling
                // down.
                int edgeRow = regions[4].firstRow;
                if ((flags & 8) > 0)
                    edgeRow += regions[4].rowCount - 1;

                // skip a partially visible last row
                if (regions[4].rowCount > 0)
                {
                    RowLayout row = (RowLayout) rowList.get(edgeRow);
                    Rectangle rect = cellRect(edgeRow, regions[4].firstColumn, true);
                    if (row != null && rect != null && getRowHeight(edgeRow) != rect.height)
                        edgeRow--;
                }

                // Mode 2 moves the cursor there, searching upward for a selectable cell, and
                // selects that row; mode 3 extends the row range; modes 4 and 5 keep the row for
                // one combined extension below.
                if (selectionMode == 2)
                {
                    if (selectCellIfValid(edgeRow, cursorCol, -1, 1))
                        selectTypeArea(0, null, rowToLocal(1, cursorRow), 0, true, true);
                }
                else if (selectionMode == 3)
                {
                    extendSelection(null, false, edgeRow, cursorCol);
                }
                else if (selectionMode == 4 || selectionMode == 5)
                {
                    absRow = edgeRow;
                    absCol = focusCol;
                }
            }
        }

        if (horizSizePolicy == 0 && ((flags & 1) > 0 || (flags & 2) > 0))
        {
            int num = posToVisPos(leftCol, false);
            if ((flags & 1) > 0)
                num--;
            else
                num++;
            int newLeft = visPosToPos(num, false);
            if (newLeft != -1)
            {
                leftCol = newLeft;
                changed = true;
                int edgeCol = regions[4].firstColumn;
                if ((flags & 2) > 0)
                    edgeCol += regions[4].columnCount - 1;

                // Only the cell modes follow horizontal scrolling, again stepping back from a
                // partly visible last column.
                if (selectionMode == 4 || selectionMode == 5)
                {
                    if (regions[4].columnCount > 0)
                    {
                        GridColumn col = (GridColumn) colList.get(edgeCol);
                        Rectangle rect = cellRect(regions[4].firstRow, edgeCol, true);
                        if (col != null && rect != null && getColumnWidth(edgeCol) != rect.width)
                            edgeCol--;
                    }

                    if (absRow == -1)
                        absRow = focusRow;

                    absCol = edgeCol;
                }
            }
        }

        // One extension covers both axes, with the current focus standing in for an axis that did
        // not scroll.
        if (absRow != -1 && absCol != -1)
            extendSelection(null, false, absRow, absCol);

        // Both axes are laid out without touching the preferred size, and both scrolling bands are
        // repainted.
        if (changed)
        {
            scheduleLayout(4);
            scheduleLayout(2);
            invalidateArea(2, 0, 0);
            invalidateArea(1, 0, 0);
        }
    }


    /**
     * Estimates the height that shows visibleRows rows in the default font: each row counts 4
     * pixels plus the text height and the style's top and bottom margins, plus the frame and, when
     * it is always shown, the horizontal scrollbar. Example: gridLineWidth 1, 10 rows, textHeight
     * 14 and margins of 2 give 2 + 10 * 22 = 222, or 237 with a 15-pixel static scrollbar.
     */
    public synchronized void updatePreferredHeight()
    {
        if (vertSizePolicy != 0)
        {
            warn("verticalSizePolicy must be SIZE_FIXED to set visibleRows");
            return;
        }

        BarStyle style = defaultStyle;

        int len = gridLineWidth * 2 + visibleRows * (4 + style.textHeight
            + style.topMargin + style.bottomMargin);

        if (horizSizePolicy == 0 && horizScrollPolicy == 0)
            len += scrollbarMargin + scrollbarSize;
        preferredSizeValue.height = len;
    }


    /**
     * Estimates the width for visibleColumns columns of 8 average characters each. Example:
     * textWidth 6 and margins of 2 make each column 4 + 48 + 4 = 56 pixels.
     */
    public synchronized void updatePreferredWidth()
    {
        if (horizSizePolicy != 0)
        {
            warn("horizontalSizePolicy must be SIZE_FIXED to set visibleColumns");
            return;
        }

        BarStyle style = defaultStyle;

        int len = gridLineWidth * 2 + visibleColumns *
            (4 + 8 * style.textWidth + style.leftMargin
                + style.rightMargin);

        if (vertSizePolicy == 0 && vertScrollPolicy == 0)
            len += scrollbarMargin + scrollbarSize;
        preferredSizeValue.width = len;
    }


    /**
     * Finds the first cell the cursor may rest on, starting at (row, col) clamped into the scroll
     * band and stepping by (dr, dc) until leaving it. A cell qualifies when it is in the scroll
     * band, not covered by a span, and neither its row nor its column is hidden; with dr and dc
     * both 0 only the start is tested. The result has absolute indices with type 4, or is null
     * when nothing qualifies or the band is empty.
     */
    public synchronized CellAddress findSelectableCell(int row, int col, int dr, int dc)
    {
        int colStart = headingColCount;
        int colCount = scrollColCount;
        int rowStart = headingRowCount;
        int rowCount = scrollRowCount;

        if (rowCount == 0 || colCount == 0)
            return null;

        if (col < colStart)
            col = colStart;
        else if (col >= colStart + colCount)
            col = colStart + colCount - 1;

        if (row < rowStart)
            row = rowStart;
        else if (row >= rowStart + rowCount)
            row = rowStart + rowCount - 1;

        boolean found = false;
        for (; row >= rowStart && row < rowStart + rowCount && col >= colStart
            && col < colStart + colCount; row += dr, col += dc)
        {
            RowLayout rowItem = (RowLayout) rowList.get(row);
            GridColumn colItem = (GridColumn) colList.get(col);
            Cell cell = getCell(row, col);
            if (cell != null && rowRegion(row) == 1 && colRegion(col) == 1
                && !cell.isRowCovered() && !cell.isColumnCovered()
                && !rowItem.isHidden() && !colItem.isHidden())
            {
                found = true;
                break;
            }
            if (dr == 0 && dc == 0)
                break;
        }
        if (!found)
            return null;

        return new CellAddress(4, row, 4, col);
    }


    public synchronized boolean selectCellIfValid(int row, int col, int dr, int dc)
    {
        CellAddress found = findSelectableCell(row, col, dr, dc);
        if (found == null)
            return false;

        setCursorCell(found.row, found.column);
        return true;
    }


    /**
     * Moves the cursor and repaints the old and new marking; event 5002 names the old cell and
     * 5001 the new one, both in band terms. When the new cell does not exist, whichever of its row
     * or column is missing is reset to -1.
     */
    public synchronized void setCursorCell(int row, int col)
    {
        int oldRow = cursorRow;
        int oldCol = cursorCol;

        cursorRow = row;
        cursorCol = col;

        if (oldRow != -1 && oldCol != -1 && getCell(oldRow, oldCol) != null)
        {
            if (highlightRowMode)
                invalidateArea(3, oldRow, 0);
            else
                invalidateArea(5, oldRow, oldCol);
            int rowType = rowRegion(oldRow);
            int colType = colRegion(oldCol);
            fireEvent(5002, rowType, rowToLocal(rowType, oldRow), colType,
                colToLocal(colType, oldCol), null, null);
        }

        // -1 only clears the cursor.
        if (row == -1 || col == -1)
            return;

        if (getCell(row, col) != null)
        {
            if (highlightRowMode)
                invalidateArea(3, row, 0);
            else
                invalidateArea(5, row, col);
            int rowType = rowRegion(row);
            int colType = colRegion(col);
            fireEvent(5001, rowType, rowToLocal(rowType, row), colType,
                colToLocal(colType, col), null, null);
            return;
        }
        if (rowList.get(row) == null)
            cursorRow = -1;
        if (colList.get(col) == null)
            cursorCol = -1;
    }


    /**
     * Moves the cursor, or the focus of the selection range, by a navigation code and scrolls so
     * the target is shown. Codes: 1 down, 22 up, 10 left, 15 right; 11 to the last row shown in
     * the body and 14 to the row just above the first, each 4 rows further when the cursor already
     * sits there; 12 and 13 likewise for columns; 16 last row, 17 last cell, 18 first column, 19
     * last column, 20 first row, 21 first cell.
     */
    public synchronized void moveCursor(int keyCode, AWTEvent event)
    {
        // extended keys move the selection focus instead of the cursor
        boolean doExtend = false;
        switch (keyCode) {
        case 2:
            keyCode = 1;
            doExtend = true;
            break;
        case 3:
            keyCode = 10;
            doExtend = true;
            break;
        case 4:
            keyCode = 11;
            doExtend = true;
            break;
        case 5:
            keyCode = 12;
            doExtend = true;
            break;
        case 6:
            keyCode = 13;
            doExtend = true;
            break;
        case 7:
            keyCode = 14;
            doExtend = true;
            break;
        case 8:
            keyCode = 15;
            doExtend = true;
            break;
        case 9:
            keyCode = 22;
            doExtend = true;
            break;
        default:
            break;
        }

        // Extending works only in the range modes 3, 4 and 5.
        if (doExtend && selectionMode != 3 && selectionMode != 4 && selectionMode != 5)
            return;

        int row, col;
        // An extension continues from the focus when a range exists, otherwise from the cursor.
        if (doExtend && anchorRow != -1 && anchorCol != -1)
        {
            row = focusRow;
            col = focusCol;
        }
        else
        {
            row = cursorRow;
            col = cursorCol;
        }

        int dr = 0;
        int dc = 0;

        // rowPos and colPos record which fixed or scrolling part the start lies in, using the
        // fixed counts; codes 11 to 14 jump relative to the body only from its scrolling part.
        int rowPos;
        if (row < topFixedCount)
            rowPos = 0;
        else if (row >= rowList.count() - bottomFixedCount)
            rowPos = 2;
        else
            rowPos = 1;

        int colPos;
        if (col < leftFixedCount)
            colPos = 0;
        else if (col >= colList.count() - rightFixedCount)
            colPos = 2;
        else
            colPos = 1;

        switch (keyCode) {
        case 1:
            row++;
            dr = 1;
            break;
        case 10:
            col--;
            dc = -1;
            break;
        case 11:
            if (rowPos == 1)
                row = regions[4].firstRow + regions[4].rowCount - 1;
            if (row == cursorRow)
                row += 4;
            dr = 1;
            break;
        case 12:
            if (colPos == 1)
                col = regions[4].firstColumn - 1;
            if (col == cursorCol)
                col -= 4;
            dc = -1;
            break;
        case 13:
            if (colPos == 1)
                col = regions[4].firstColumn + regions[4].columnCount - 1;
            if (col == cursorCol)
                col += 4;
            dc = 1;
            break;
        case 14:
            if (rowPos == 1)
                row = regions[4].firstRow - 1;
            if (row == cursorRow)
                row -= 4;
            dr = -1;
            break;
        case 15:
            col++;
            dc = 1;
            break;
        case 16:
            row = rowList.count() - 1;
            dr = -1;
            break;
        case 17:
            col = colList.count() - 1;
            row = rowList.count() - 1;
            dr = -1;
            dc = -1;
            break;
        case 18:
            col = 0;
            dc = 1;
            break;
        case 19:
            col = colList.count() - 1;
            dc = -1;
            break;
        case 20:
            row = 0;
            dr = 1;
            break;
        case 21:
            col = 0;
            row = 0;
            dr = 1;
            dc = 1;
            break;
        case 22:
            row--;
            dr = -1;
            break;
        default:
            break;
        }
        // Unknown codes do nothing.
        if (dr == 0 && dc == 0)
            return;

        int absRow, absCol;

        // An extension moves only the focus and leaves the cursor where it is; in mode 5 the range
        // is set to select.
        if (doExtend)
        {
            CellAddress found = findSelectableCell(row, col, dr, dc);
            if (found == null)
                return;
            absRow = found.row;
            absCol = found.column;
            if (selectionMode == 5)
                rangeSelects = true;
            extendSelection(event, false, absRow, absCol);
        }
        else
        {
            // A plain move shifts the cursor and drops any range; mode 2 selects the new row, and
            // modes 4 and 5 clear all selections and select only the cursor cell.
            if (!selectCellIfValid(row, col, dr, dc))
                return;
            extendSelection(event, false, -1, -1);
            absRow = cursorRow;
            absCol = cursorCol;
            if (selectionMode != 4 && selectionMode != 5)
            {
                if (selectionMode == 2)
                    selectTypeArea(0, event, rowToLocal(1, absRow), 0, true, true);
            }
            else
            {
                selectTypeArea(0, event, -1, 0, false, true);
                selectTypeArea(1, event, 0, -1, false, true);
                selectTypeArea(2, event, -1, -1, false, true);
                selectTypeArea(2, event, rowToLocal(1, absRow), colToLocal(1, absCol), true, true);
            }
        }

        // Scrolling: code 11 puts the target at the top, 14 at the bottom through findTopRow, 13
        // at the left edge and 12 at the right edge through findLeftCol. Other moves entering the
        // top fixed band scroll the body to its first row, and moves entering the bottom band make
        // the last body row the top, which the layout clamps to maxRow. Otherwise scrollToRow and
        // scrollToColumn scroll only as far as needed.
        int rowStart = -1;
        int colStart = -1;
        switch (keyCode) {
        case 11:
            rowStart = absRow;
            break;
        case 12:
            colStart = findLeftCol(absCol);
            break;
        case 13:
            colStart = absCol;
            break;
        case 14:
            rowStart = findTopRow(absRow);
            break;
        default:
            {
                int newRowPos;
                if (absRow < topFixedCount)
                    newRowPos = 0;
                else if (absRow >= rowList.count() - bottomFixedCount)
                    newRowPos = 2;
                else
                    newRowPos = 1;

                if (rowPos != 0 && newRowPos == 0)
                    rowStart = regions[0].rowCount;
                else if (rowPos != 2 && newRowPos == 2)
                    rowStart = regions[6].firstRow - 1;

                int newColPos;
                if (absCol < leftFixedCount)
                    newColPos = 0;
                else if (absCol >= colList.count() - rightFixedCount)
                    newColPos = 2;
                else
                    newColPos = 1;

                if (colPos != 0 && newColPos == 0)
                {
                    colStart = regions[0].columnCount;
                    break;
                }
                if (colPos != 2 && newColPos == 2)
                    colStart = regions[2].firstColumn - 1;
                break;
            }
        }

        // Skipped when the axis sizes to fit (policy 1), since nothing scrolls then.
        if (vertSizePolicy != 1)
        {
            if (rowStart != -1)
            {
                int oldTop = topRow;
                topRow = rowStart;
                scheduleLayout(4);
                if (topRow != oldTop)
                    invalidateArea(2, 0, 0);
            }
            else
            {
                scrollToRow(absRow);
            }
        }

        if (horizSizePolicy != 1)
        {
            if (colStart != -1)
            {
                int oldLeft = leftCol;
                leftCol = colStart;
                scheduleLayout(2);
                if (leftCol != oldLeft)
                {
                    invalidateArea(1, 0, 0);
                    return;
                }
            }
            else
            {
                scrollToColumn(absCol);
            }
        }
    }


    /**
     * Drives the cell editor, which only ever edits the cursor cell. Mode 1 keeps an open editor
     * over the cursor cell after layout changes; 2 opens it from a typed key, starting with that
     * character; 5 opens it with the cell's text; 4 commits the editor text into the cell and 3
     * cancels. Opening needs an editable cell that is shown.
     */
    public synchronized void startEdit(int mode, AWTEvent event)
    {
        int row = cursorRow;
        int col = cursorCol;

        if (row == -1 || col == -1)
            return;

        boolean valid = false;
        Rectangle rect = cellRect(row, col, true);
        if (rect != null)
            valid = true;

        Cell cell = getCell(row, col);
        if (cell == null)
            return;

        switch (mode) {
        case 1:
            if (editing && valid)
            {
                // The editor sits 3 pixels outside the cell on each side; a shown cell with zero
                // size cancels the edit.
                if (rect.width != 0 && rect.height != 0)
                {
                    editor.setBounds(rect.x - 3, rect.y - 3, rect.width + 6, rect.height + 6);
                    if (editorHidden)
                    {
                        editor.setVisible(true);
                        editorHidden = false;
                        return;
                    }
                    break;
                }
                startEdit(3, event);
                return;
            }
            // While the cursor cell is out of view, or when no edit is open, a visible editor is
            // hidden; editing stays true, so the editor reappears when the cell comes back.
            if (!editorHidden)
            {
                editor.setVisible(false);
                editorHidden = true;
                return;
            }
            break;
        case 2:
        case 5:
            if (!editing && valid)
            {
                if (!cell.isEditable())
                    return;
                String text = null;
                int eventID;
                if (mode == 2)
                {
                    // The Delete key opens an empty editor; any other key's character becomes the
                    // text, upper-cased with Shift held and lower-cased otherwise.
                    KeyEvent keyEvent = (KeyEvent) event;
                    eventID = 5006;
                    if (keyEvent != null && keyEvent.getKeyCode() != KeyEvent.VK_DELETE)
                    {
                        text = String.valueOf(keyEvent.getKeyChar());
                        if (keyEvent != null && keyEvent.isShiftDown())
                            text = text.toUpperCase();
                        else if (keyEvent != null)
                            text = text.toLowerCase();
                    }
                }
                else
                {
                    eventID = 5009;
                    text = cell.getText();
                }
                if (text != null)
                    editor.setText(text);
                else
                    editor.setText("");
                editor.setFont(cell.getStyle().font);
                // placeEditor gets the unclipped cell rectangle.
                cell.placeEditor(editor, cellRect(row, col, false));
                editor.setVisible(true);
                editorHidden = false;
                editor.requestFocus();
                // 5006 reports an edit opened from a key and 5009 one opened otherwise, both in
                // scroll-band terms.
                fireEvent(eventID, 1, rowToLocal(1, row), 1, colToLocal(1, col), null, null);
                // The caret goes after the initial text, so typing continues it.
                if (text != null)
                    editor.select(text.length(), text.length());
                editing = true;
                return;
            }
            return;
        case 3:
        case 4:
            {
                if (!editing)
                    return;
                int eventID;
                if (mode == 4)
                {
                    // 5008 reports a commit and 5007 a cancel.
                    eventID = 5008;
                    cell.setText(editor.getText());
                }
                else
                    eventID = 5007;
                editor.setVisible(false);
                editor.setText("");
                editorHidden = true;
                // The hidden editor is parked at a small fixed size at the origin.
                editor.setBounds(0, 0, 30, 10);
                invalidateArea(5, row, col);
                // Focus goes back to the focus canvas on platform 1 and to the grid elsewhere, so
                // keys keep reaching the listener.
                if (BorderPainter.platform() == 1)
                    focusCanvas.requestFocus();
                else
                    requestFocus();
                fireEvent(eventID, 1, rowToLocal(1, row), 1, colToLocal(1, col), null, null);
                editing = false;
                return;
            }
        default:
            break;
        }
    }


    /**
     * Marks rows (vertical true) or columns as needing new visible positions.
     */
    public synchronized void markDirty(boolean vertical)
    {
        if (vertical)
        {
            rowsDirty = true;
            rowsPosDirty = true;
            return;
        }
        colsDirty = true;
    }



    /**
     * Stores in each item the number of visible items before it, so a visible item's offset is its
     * visible position and a hidden item shares the offset of the next visible one. Example:
     * visible, hidden, visible rows get 0, 1, 1. Runs only when that axis is marked dirty.
     */
    public synchronized void recalcVisiblePositions(boolean vertical)
    {
        if (layoutFrozen)
            warn("RecalcVisPos() - layout is frozen");

        int count;
        int pos = 0;
        if (vertical)
        {
            if (!rowsDirty)
                return;
            count = rowList.count();
            for (int z=0; z < count; z++)
            {
                RowLayout row = (RowLayout) rowList.get(z);
                row.setOffset(pos);
                if (!row.isHidden())
                    pos++;
            }
            rowsDirty = false;
            return;
        }

        if (!colsDirty)
            return;
        count = colList.count();
        for (int z=0; z < count; z++)
        {
            GridColumn col = (GridColumn) colList.get(z);
            col.setOffset(pos);
            if (!col.isHidden())
                pos++;
        }
        colsDirty = false;
    }


    /**
     * Converts an absolute index to its visible position; with nothing hidden the two are equal,
     * and a missing item gives -1.
     */
    public synchronized int posToVisPos(int position, boolean vertical)
    {
        int vis;

        if (vertical)
        {
            if (hiddenRowCount == 0)
                vis = position;
            else
            {
                recalcVisiblePositions(vertical);
                RowLayout row = (RowLayout) rowList.get(position);
                if (row != null)
                    vis = row.getOffset();
                else
                    vis = -1;
            }
        }
        else if (hiddenColCount == 0)
            vis = position;
        else
        {
            recalcVisiblePositions(vertical);
            GridColumn col = (GridColumn) colList.get(position);
            if (col != null)
                vis = col.getOffset();
            else
                vis = -1;
        }

        return vis;
    }



    /**
     * Finds an index whose visible position is visPos, or returns -1 when visPos is outside the
     * range. The search is capped at 1000 probes and then also returns -1.
     */
    public synchronized int visPosToPos(int visPos, boolean vertical)
    {
        int count;

        if (vertical)
        {
            if (hiddenRowCount == 0)
                return visPos;

            count = rowList.count();
            if (count == 0)
            {
                warn("VisPosToPos() - called when no rows exist");
                return -1;
            }

            recalcVisiblePositions(vertical);
            // Offsets never decrease along the list, which the binary search below relies on.
            int first = ((RowLayout) rowList.get(0)).getOffset();
            int last = ((RowLayout) rowList.get(count - 1)).getOffset();
            if (visPos < first || visPos > last)
                return -1;
        }
        else
        {
            if (hiddenColCount == 0)
                return visPos;

            count = colList.count();
            if (count == 0)
            {
                warn("VisPosToPos() - called when no cols exist");
                return -1;
            }

            recalcVisiblePositions(vertical);
            int first = ((GridColumn) colList.get(0)).getOffset();
            int last = ((GridColumn) colList.get(count - 1)).getOffset();
            if (visPos < first || visPos > last)
                return -1;
        }

        // binary search over the visible positions
        int low = 0;
        int high = count;
        int tries = 0;
        do {
            int mid = low + (high - low) / 2;
            int pos;
            if (vertical)
                pos = ((RowLayout) rowList.get(mid)).getOffset();
            else
                pos = ((GridColumn) colList.get(mid)).getOffset();
            // low moves up to mid while the offset there is smaller and high down to mid while it
            // is larger; an equal offset ends the search, which may land on a hidden item sharing
            // that offset.
            if (visPos > pos)
                low = mid;
            else
            {
                if (visPos >= pos)
                    return mid;
                high = mid;
            }
        } while (++tries <= 1000);

        return -1;
    }


    /**
     * Band of an absolute column: 0 heading, 1 scroll, 2 footer. Example with 1 heading and 10
     * scroll columns: column 0 is band 0, 1 to 10 band 1, and 11 and up band 2. Bands differ from
     * fixed regions, which may also hold scroll columns.
     */
    public int colRegion(int column)
    {
        int region;
        if (column < headingColCount)
            region = 0;
        else if (column < headingColCount + scrollColCount)
            region = 1;
        else
            region = 2;
        return region;
    }



    /**
     * Index within the band. Example with 1 heading and 10 scroll columns: column 12 in band 2 is
     * footer column 1.
     */
    public int colToLocal(int region, int position)
    {
        int localCol;
        if (region == 0)
            localCol = position;
        else if (region == 1)
            localCol = position - headingColCount;
        else
            localCol = position - headingColCount - scrollColCount;
        return localCol;
    }



    /**
     * Band of an absolute row, the same way as colRegion.
     */
    public int rowRegion(int row)
    {
        int region;
        if (row < headingRowCount)
            region = 0;
        else if (row < headingRowCount + scrollRowCount)
            region = 1;
        else
            region = 2;
        return region;
    }



    /**
     * Index of a row within its band, the same way as colToLocal.
     */
    public int rowToLocal(int region, int position)
    {
        int localRow;
        if (region == 0)
            localRow = position;
        else if (region == 1)
            localRow = position - headingRowCount;
        else
            localRow = position - headingRowCount - scrollRowCount;
        return localRow;
    }



    /**
     * Returns the top row that puts bottomRow at the bottom of the body: it walks up summing
     * heights until they exceed the body height, frame included, and takes the row below the
     * break. Example: a body 100 high with 20-pixel rows, from row 10, reaches 120 at row 5,
     * giving 6, so rows 6 to 10 fill 100 pixels. Returns -1 under size policy 1.
     */
    public synchronized int findTopRow(int bottomRow)
    {
        if (vertSizePolicy == 1)
            return -1;

        int target = regions[4].height;
        int subT = 0;
        int row;
        for (row = bottomRow; row >= 0; row--)
        {
            subT += getRowHeight(row);
            if (subT > target)
                break;
        }
        if (row != bottomRow)
            row++;
        return row;
    }



    /**
     * Column counterpart of findTopRow, except the walk stops once the sum reaches the width.
     * Example: width 100 with 25-pixel columns from column 10 reaches 100 at column 7, giving 8,
     * so columns 8 to 10 show.
     */
    public synchronized int findLeftCol(int rightCol)
    {
        if (horizSizePolicy == 1)
            return -1;

        int target = regions[4].width;
        int subT = 0;
        int col;
        for (col = rightCol; col >= 0; col--)
        {
            subT += getColumnWidth(col);
            if (subT >= target)
                break;
        }
        if (col != rightCol)
            col++;
        return col;
    }



    /**
     * Returns 1 when allowRowResize is set and the point is within 4 pixels of the bottom edge of a
     * heading-column cell (row resize). Returns 2 when allowColumnResize is set and the point is near
     * the right edge of a heading-row cell (column resize). Returns 3 or 4 over a cell of type 4
     * or 3, and 0 otherwise. addr receives the cell only for results 1 and 2.
     */
    public synchronized int hitTestEdge(int x, int y, CellAddress addr)
    {
        // bottom edge of a heading-column cell resizes the row
        for (int index=0; index < 2; index++)
        {
            if (allowRowResize)
            {
                int probeX = x;
                int probeY = y;
                // The second probe 4 pixels up finds the cell above when the pointer is just past
                // its edge. Example: bottom edge at y 60 and pointer at y 62: the first probe hits
                // the next row, whose edge is 18 away, and the probe at 58 finds the upper cell 2
                // pixels from its edge.
                if (index > 0)
                    probeY = y - 4;
                CellAddress hit = cellAt(probeX, probeY);
                if (hit != null)
                {
                    Rectangle rect = cellRect(hit.row, hit.column, false);
                    // Only cells in the heading columns carry row resize edges, and the edge
                    // counts within 4 pixels on either side.
                    if (rect != null && colRegion(hit.column) == 0)
                    {
                        int distance = probeY - (rect.y + rect.height);
                        if (distance > -5 && distance < 5)
                        {
                            addr.row = hit.row;
                            addr.column = hit.column;
                            return 1;
                        }
                    }
                }
            }
        }

        // right edge of a heading-row cell resizes the column
        for (int index=0; index < 2; index++)
        {
            if (allowColumnResize)
            {
                int probeX = x;
                int probeY = y;
                if (index > 0)
                    probeX = x - 4;
                CellAddress hit = cellAt(probeX, probeY);
                if (hit != null)
                {
                    Rectangle rect = cellRect(hit.row, hit.column, false);
                    // Only cells in the heading rows carry column resize edges.
                    if (rect != null && rowRegion(hit.row) == 0)
                    {
                        int distance = probeX - (rect.x + rect.width);
                        if (distance > -5 && distance < 5)
                        {
                            addr.row = hit.row;
                            addr.column = hit.column;
                            return 2;
                        }
                    }
                }
            }
        }

        CellAddress hit = cellAt(x, y);
        if (hit != null)
        {
            Cell cell = getCell(hit.row, hit.column);
            if (cell != null)
            {
                BarStyle style = cell.getStyle();
                if (style.cellType == 4)
                    return 3;
                if (style.cellType == 3)
                    return 4;
            }
        }
        return 0;
    }



    /**
     * Finds the cell under pixel (x, y) by testing a 1 by 1 rectangle against each region's inner
     * area and then each of its cells, clipped and shifted for pixel scrolling as when painting.
     * The result is the absolute address of the span origin, so a point on a covered cell reports
     * the cell owning the span; null means no cell is there.
     */
    public synchronized CellAddress cellAt(int x, int y)
    {
        Rectangle rect = new Rectangle();
        Rectangle area = new Rectangle();
        int gridLine = gridLineWidth;

        rect.x = x;
        rect.y = y;
        rect.width = 1;
        rect.height = 1;

        for (int zone=0; zone < 9; zone++)
        {
            if (regions[zone].width == 0 || regions[zone].height == 0)
                continue;

            area.x = regions[zone].x + gridLine;
            area.y = regions[zone].y + gridLine;
            area.width = regions[zone].width - gridLine * 2;
            area.height = regions[zone].height - gridLine * 2;

            if (BorderPainter.overlap(rect, area) == 0)
                continue;

            int offsetY = 0;

            for (int row=regions[zone].firstRow; row < regions[zone].firstRow + regions[zone].rowCount; row++)
            {
                int offsetX = 0;
                for (int col=regions[zone].firstColumn; col < regions[zone].firstColumn + regions[zone].columnCount; col++)
                {
                    area.x = regions[zone].x + gridLine + offsetX;
                    area.y = regions[zone].y + gridLine + offsetY;
                    area.width = getColumnWidth(col);
                    area.height = getRowHeight(row);

                    if (hScrollActive)
                        area.x -= scrollOffset;

                    regions[zone].clip(area, gridLine);

                    if (BorderPainter.overlap(rect, area) != 0)
                    {
                        return spanOrigin(row, col, null, true, true);
                    }
                    // Widths are added even for cells that miss, keeping later positions aligned.
                    offsetX += getColumnWidth(col);
                }
                offsetY += getRowHeight(row);
            }
        }

        return null;
    }



    /**
     * Returns the pixel rectangle of the cell at absolute (row, col) in the first region that
     * shows it, enlarged by the cell's own row and column span, shifted for pixel scrolling and
     * optionally clipped to the region. Returns null when the cell does not exist or no region
     * shows it.
     */
    public synchronized Rectangle cellRect(int row, int col, boolean clip)
    {
        Rectangle rect = new Rectangle();
        int gridLine = gridLineWidth;

        Cell cell = getCell(row, col);

        if (cell == null)
            return null;

        BarStyle style = cell.getStyle();

        for (int z=0; z < 9; z++)
        {
            if (regions[z].width == 0 || regions[z].height == 0)
                continue;

            if (col < regions[z].firstColumn || col >= regions[z].firstColumn + regions[z].columnCount)
                continue;
            if (row < regions[z].firstRow || row >= regions[z].firstRow + regions[z].rowCount)
                continue;

            int rowOffset = 0;
            for (int rowPos=regions[z].firstRow; rowPos < row; rowPos++)
                rowOffset += getRowHeight(rowPos);
            rect.y = regions[z].y + gridLine + rowOffset;
            rect.height = getRowHeight(row);

            if (style.rowSpan > 0)
                for (int rowPos=row + 1; rowPos <= row + style.rowSpan; rowPos++)
                    rect.height += getRowHeight(rowPos);

            int colOffset = 0;
            for (int colPos=regions[z].firstColumn; colPos < col; colPos++)
                colOffset += getColumnWidth(colPos);
            rect.x = regions[z].x + gridLine + colOffset;
            rect.width = getColumnWidth(col);

            if (style.columnSpan > 0)
                for (int colPos=col + 1; colPos <= col + style.columnSpan; colPos++)
                    rect.width += getColumnWidth(colPos);

            if (hScrollActive)
                rect.x -= scrollOffset;

            if (clip)
                regions[z].clip(rect, gridLineWidth);

            return rect;
        }
        return null;
    }


    /**
     * Walks from (row, col) to the cell that owns the span covering it: up through row-covered
     * cells, then left through column-covered ones, since the first row of a span is
     * column-covered and the rows below are row-covered. rect, when given, moves back by each
     * skipped height or width. Walking in a direction that is not allowed, or past index 0, gives
     * null. Example: origin (2, 3) spanning one extra row and column: (3, 4) walks to (2, 4), then
     * to (2, 3).
     */
    public synchronized CellAddress spanOrigin(int row, int col, Rectangle rect, boolean xSpan, boolean ySpan)
    {
        boolean done = false;
        while (!done)
        {
            Cell cell = getCell(row, col);
            if (cell == null)
                return null;

            if (cell.isRowCovered())
            {
                if (ySpan)
                {
                    row--;
                    if (rect != null)
                        rect.y -= getRowHeight(row);
                }
                else
                    row = -1;
                if (row < 0)
                    done = true;
            }
            else if (cell.isColumnCovered())
            {
                if (xSpan)
                {
                    col--;
                    if (rect != null)
                        rect.x -= getColumnWidth(col);
                }
                else
                    col = -1;
                if (col < 0)
                    done = true;
            }
            else
                done = true;
        }
        if (row < 0 || col < 0)
            return null;
        return new CellAddress(4, row, 4, col);
    }



    /**
     * Example: rowSpan 1 and columnSpan 2 add up the heights of 2 rows and the widths of 3
     * columns.
     */
    public synchronized Dimension spanSize(int row, int col)
    {
        // The span fields count extra rows and columns, so the loops include the origin's own row
        // and column.
        Dimension size = new Dimension(0, 0);

        Cell cell = getCell(row, col);
        if (cell == null)
            return null;

        BarStyle style = cell.getStyle();

        for (int z=row; z <= row + style.rowSpan; z++)
            size.height += getRowHeight(z);
        for (int z=col; z <= col + style.columnSpan; z++)
            size.width += getColumnWidth(z);
        return size;
    }

    /**
     * A column counts as visible when it is not hidden and the width sizes to fit or one of
     * regions 0 to 2 holds it; those three cover every column range, since the regions below share
     * their columns.
     */
    public synchronized boolean isColumnVisible(int col)
    {
        GridColumn colItem = (GridColumn) colList.get(col);
        if (colItem == null)
        {
            warn("ColumnIsVisible() - invalid column");
            return false;
        }
        if (colItem.isHidden())
            return false;

        if (horizSizePolicy != 0)
            return true;

        for (int z=0; z < 3; z++)
        {
            int begin = regions[z].firstColumn;
            int end = begin + regions[z].columnCount;
            if (col >= begin && col < end)
                return true;
        }
        return false;
    }



    /**
     * Row counterpart, testing regions 0, 3 and 6, which cover every row range.
     */
    public synchronized boolean isRowVisible(int row)
    {
        RowLayout rowItem = (RowLayout) rowList.get(row);
        if (rowItem == null)
        {
            warn("RowIsVisible() - invalid row");
            return false;
        }
        if (rowItem.isHidden())
            return false;

        if (vertSizePolicy != 0)
            return true;

        for (int z=0; z < 9; z+=3)
        {
            int begin = regions[z].firstRow;
            int end = begin + regions[z].rowCount;
            if (row >= begin && row < end)
                return true;
        }
        return false;
    }




    /**
     * Scrolls the body sideways only as far as needed to show column: a column left of leftCol
     * becomes leftCol, and a column to the right makes leftCol the leftmost column that still lets
     * it fit fully. Example: inner width 98, 30-pixel columns, leftCol 2 and target 10: the walk
     * 10, 9, 8, 7 passes 98 at column 7, so leftCol becomes 8 and columns 8 to 10 show. Fixed
     * columns and size-to-fit mode are left alone.
     */
    public synchronized void scrollToColumn(int column)
    {
        if (horizSizePolicy != 0)
            return;
        if (column < leftFixedCount || column >= colList.count() - rightFixedCount)
            return;

        int gridLine = gridLineWidth;

        int newLeft = column;
        if (column > leftCol)
        {
            int desired = regions[4].width - gridLine * 2;
            int subT = 0;
            while (true)
            {
                subT += getColumnWidth(newLeft);
                if (subT > desired || newLeft < leftFixedCount)
                    break;
                newLeft--;
            }

            // A column wider than the body still becomes leftCol, and in this branch leftCol never
            // moves left.
            if (++newLeft > column)
                newLeft = column;
            if (newLeft < leftCol)
                newLeft = leftCol;
        }

        if (newLeft == leftCol)
            return;
        int oldLeft = leftCol;
        leftCol = newLeft;
        scheduleLayout(2);
        if (leftCol != oldLeft)
            invalidateArea(1, 0, 0);
    }



    /**
     * Row counterpart of scrollToColumn, using the body's inner height.
     */
    public synchronized void scrollToRow(int row)
    {
        if (vertSizePolicy != 0)
            return;
        if (row < topFixedCount || row >= rowList.count() - bottomFixedCount)
            return;

        int gridLine = gridLineWidth;

        int newTop = row;
        if (row > topRow)
        {
            int desired = regions[4].height - gridLine * 2;
            int subT = 0;
            while (true)
            {
                subT += getRowHeight(newTop);
                if (subT > desired || newTop < topFixedCount)
                    break;
                newTop--;
            }

            if (++newTop > row)
                newTop = row;
            if (newTop < topRow)
                newTop = topRow;
        }

        if (newTop == topRow)
            return;
        int oldTop = topRow;
        topRow = newTop;
        scheduleLayout(4);
        if (topRow != oldTop)
            invalidateArea(2, 0, 0);
    }




    /**
     * A GridColumn's getWidth holds the column width and a RowLayout's getHeight holds the row
     * height. A missing item gives 0.
     */
    public synchronized int getColumnWidth(int col)
    {
        GridColumn colItem = (GridColumn) colList.get(col);

        if (colItem == null)
            return 0;
        return colItem.getWidth();
    }


    public synchronized int getRowHeight(int row)
    {
        RowLayout rowItem = (RowLayout) rowList.get(row);

        if (rowItem == null)
            return 0;
        return rowItem.getHeight();
    }


    /**
     * Turns a band type and band-local index into an absolute column: type 0 heading, 2 footer, 3
     * absolute (passed through), and every other type the scroll band. An index outside its band
     * gives -1, and a negative one gives -1 unless allowGrow is set, which returns the position
     * just after the band where insertColumns adds. Example with 1 heading, 10 scroll and 2 footer
     * columns: (2, 1) gives 12, (1, 10) gives -1 and (1, -1, true) gives 11.
     */
    public synchronized int resolveColIndex(int type, int index, boolean allowGrow)
    {
        if (index < 0)
        {
            if (!allowGrow)
                return -1;
            if (type == 0)
                index = headingColCount;
            else if (type != 2 && type != 3)
                index = headingColCount + scrollColCount;
            else
                index = headingColCount + scrollColCount + footerColCount;
        }
        else if (type != 3)
        {
            if (type == 0)
            {
                if (index >= headingColCount)
                    return -1;
            }
            else if (type == 2)
            {
                if (index >= footerColCount)
                    return -1;
                index += headingColCount + scrollColCount;
            }
            else
            {
                if (index >= scrollColCount)
                    return -1;
                index += headingColCount;
            }
        }
        return index;
    }


    /**
     * Row counterpart of resolveColIndex.
     */
    public synchronized int resolveRowIndex(int type, int index, boolean allowGrow)
    {
        if (index < 0)
        {
            if (!allowGrow)
                return -1;
            if (type == 0)
                index = headingRowCount;
            else if (type != 2 && type != 3)
                index = headingRowCount + scrollRowCount;
            else
                index = headingRowCount + scrollRowCount + footerRowCount;
        }
        else if (type != 3)
        {
            if (type == 0)
            {
                if (index >= headingRowCount)
                    return -1;
            }
            else if (type == 2)
            {
                if (index >= footerRowCount)
                    return -1;
                index += headingRowCount + scrollRowCount;
            }
            else
            {
                if (index >= scrollRowCount)
                    return -1;
                index += headingRowCount;
            }
        }
        return index;
    }


    /**
     * Looks the cell up in its row's item list by absolute column; a missing row gives null.
     */
    public Cell getCell(int row, int col)
    {
        RowLayout rowItem = (RowLayout) rowList.get(row);
        if (rowItem == null)
            return null;
        return (Cell) rowItem.getItems().get(col);
    }


    /**
     * Each new row gets settings built from defaultRowState.
     */
    public RowLayout createRow()
    {
        return new RowLayout(this, new BaseSettings(defaultRowState));
    }


    /**
     * Each new column gets attributes built from defaultColumnState.
     */
    public GridColumn createColumn()
    {
        return new GridColumn(this, new Attributes(defaultColumnState));
    }


    public void drawCell(Cell cell, PaintState ps)
    {
        cell.paint(ps);
    }


    /**
     * New cells get the column's style object, or defaultStyle when the column has none;
     * applyAttributes gives cells new style objects rather than editing a shared one.
     */
    public Cell createCell(int row, int col)
    {
        Cell cell = new Cell();
        BarStyle style = ((GridColumn) colList.get(col)).getStyle();
        if (style == null)
            style = defaultStyle;
        cell.setStyle(style);
        return cell;
    }


    /**
     * Writes text fields into cells from absolute (firstRow, firstCol): the separator moves one
     * column right and a newline starts the next row back at firstCol. Formats 1, 3 and 4 use tab
     * as separator, format 1 also strips a leading and a trailing quote, and formats 3 and 4 skip
     * cells that are not plain editable scroll cells. Returns how many cells were written.
     * Example: "a|b\nc" with '|' fills (r, c), (r, c + 1) and (r + 1, c).
     */
    public synchronized int setCellsFromText(int format, char separator, int firstRow, int firstCol, String text)
    {
        if (text == null)
            return 0;

        char[] chars = text.toCharArray();
        int length = chars.length;
        if (format == 1 || format == 4 || format == 3)
            separator = '\t';

        int fieldStart = 0;
        int pos = 0;
        int row = firstRow;
        int col = firstCol;
        boolean relayout = false;
        boolean done = false;
        int count = 0;
        while (!done)
        {
            // The end of the text also ends the last field, so it needs no separator.
            if (pos == length || chars[pos] == separator || chars[pos] == '\n')
            {
                int fieldLength = pos - fieldStart;
                if (format == 1)
                {
                    // strip surrounding quotes
                    if (fieldLength > 0 && chars[fieldStart] == '"')
                    {
                        fieldStart++;
                        fieldLength--;
                    }
                    if (fieldLength > 0 && chars[fieldStart + fieldLength - 1] == '"')
                        fieldLength--;
                }
                // field can end up shorter than fieldLength because each backslash-n pair becomes
                // one character; fieldPos is its real length.
                char[] field = new char[fieldLength];
                int fieldPos = 0;
                for (int k=0; k < fieldLength; k++)
                {
                    // "\n" in the text stands for a line break
                    if (k + 1 < fieldLength && chars[fieldStart] == '\\' && chars[fieldStart + 1] == 'n')
                    {
                        field[fieldPos++] = '\n';
                        fieldStart += 2;
                        k++;
                    }
                    else
                        field[fieldPos++] = chars[fieldStart++];
                }
                Cell cell = getCell(row, col);
                boolean writable = true;
                // Formats 3 and 4 fill only plain (type 0) editable cells in the scroll band.
                if (cell != null && (format == 3 || format == 4))
                {
                    BarStyle style = cell.getStyle();
                    if (style.cellType != 0 || !style.editable || rowRegion(row) != 1 || colRegion(col) != 1)
                        writable = false;
                }
                if (cell != null && writable)
                {
                    cell.setText(new String(field, 0, fieldPos));
                    // 131072 is 0x20000, the text bit applyCellMask gives id 162.
                    if (applyCellAttrs((RowLayout) rowList.get(row), (GridColumn) colList.get(col), cell, 131072L))
                        relayout = true;
                    if (!relayout)
                        invalidateArea(5, row, col);
                    count++;
                }
            }
            if (pos == length)
                done = true;
            else if (chars[pos] == separator)
            {
                col++;
                fieldStart = pos + 1;
            }
            else if (chars[pos] == '\n')
            {
                row++;
                col = firstCol;
                fieldStart = pos + 1;
            }
            pos++;
        }
        if (relayout)
        {
            scheduleLayout(0);
            invalidateArea(0, 0, 0);
        }
        return count;
    }


    /**
     * Puts '|' separated headings into the first heading row.
     *
     * @param text the headings
     */
    public synchronized void setSimpleHeadings(String text) {
        if (text == null)
            return;
        int len = text.length();
        if (len == 0)
            return;
        // Fields are one more than the separators; "Name|Age" has 2.
        int count = 1;
        for (int x=0; x < len; x++) {
            if (text.charAt(x) == '|')
                count++;
        }
        if (count > colList.count()) {
            warn("setSimpleHeadings() - headings given for non-existing columns");
            return;
        }
        if (headingRowCount < 1) {
            warn("SetSimpleHeadings() - no heading row exists");
            return;
        }
        // setHeadings writes the fields into row 0 starting at column 0.
        setHeadings(text);
    }



    /**
     * Sets the column widths from a string such as "10c 50p".
     *
     * @param text the widths, each followed by c (characters) or p (pixels)
     */
    public synchronized void setSimpleWidths(String text) {
        if (text == null)
            return;
        int len = text.length();
        // Each entry needs at least a digit and a unit letter, so len / 2 + 1 entries are enough.
        int max = len / 2 + 1;
        int widths[] = new int[max];
        int dataUnits[] = new int[max];
        boolean error = false;
        int count = 0;
        int start = 0;
        while (start < len) {
            if (text.charAt(start) < '0' || text.charAt(start) > '9') {
                error = true;
                break;
            }
            int end;
            // end stops at the first non-digit; if the text ends in digits, end steps back one,
            // the last digit is read as the unit letter and rejected, so every entry needs a unit.
            for (end = start; end < len && Character.isDigit(text.charAt(end)); end++)
                ;
            if (end == len)
                end--;
            widths[count] = Integer.parseInt(text.substring(start, end));
            start = end;
            // c or C means characters (units 1) and p or P pixels (units 0). Example: "10c 50p"
            // gives 10 with units 1 and 50 with units 0.
            if (text.charAt(start) != 'c' && text.charAt(start) != 'C') {
                if (text.charAt(start) != 'p' && text.charAt(start) != 'P') {
                    error = true;
                    break;
                }
                dataUnits[count] = 0;
                start++;
            }
            else {
                dataUnits[count] = 1;
                start++;
            }
            // Spaces between entries are skipped.
            while (start < len && text.charAt(start) == ' ')
                start++;
            count++;
        }
        if (error) {
            warn("SetSimpleWidths() - invalid widths string");
            return;
        }
        if (count > colList.count()) {
            warn("SetSimpleWidths() - widths given for non-existing columns");
            return;
        }
        // columnWidth and columnUnits are borrowed as inputs to applyColumnAttrs and restored
        // afterwards.
        int savedWidth = columnWidth;
        int savedUnits = columnUnits;
        for (int z=0; z < count; z++) {
            GridColumn column = (GridColumn) colList.get(z);
            if (column == null)
                continue;
            // Mask 3 selects the width (132 gives bit 1) and the units (128 gives bit 2).
            long mask = applyColumnMask(128, applyColumnMask(132, 0L));
            columnWidth = widths[z];
            columnUnits = dataUnits[z];
            applyColumnAttrs(column, mask);
        }
        columnWidth = savedWidth;
        columnUnits = savedUnits;
        scheduleLayout(1);
        invalidateArea(0, 0, 0);
    }


    /**
     * Maps row attribute ids to applyRowAttrs bits: 106 height 1, 109 units 2, 112 payload 4;
     * other ids add nothing.
     */
    public long applyRowMask(int id, long mask) {
        switch (id) {
        case 106:
            mask |= 1L;
            break;
        case 109:
            mask |= 2L;
            break;
        case 112:
            mask |= 4L;
            break;
        default:
            break;
        }
        return mask;
    }



    /**
     * Maps column attribute ids to applyColumnAttrs bits: 132 width 1, 128 units 2, 131 payload 4.
     */
    public long applyColumnMask(int id, long mask) {
        switch (id) {
        case 128:
            mask |= 2L;
            break;
        case 131:
            mask |= 4L;
            break;
        case 132:
            mask |= 1L;
            break;
        default:
            break;
        }
        return mask;
    }


    /**
     * Maps cell attribute ids to the bits read by applyStyle, applyCellAttrs, applySpanAttrs and
     * applyCellContent. Id 150 has no bit because it sets applyDefaults rather than a cell value.
     */
    public long applyCellMask(int id, long mask) {
        switch (id) {
        case 144:
            mask |= 1L;
            break;
        case 145:
            mask |= 2L;
            break;
        case 146:
            mask |= 4L;
            break;
        case 147:
            mask |= 8L;
            break;
        case 148:
            mask |= 0x10L;
            break;
        case 149:
            mask |= 0x20L;
            break;
        case 151:
            mask |= 0x40L;
            break;
        case 152:
            mask |= 0x80L;
            break;
        case 153:
            mask |= 0x100L;
            break;
        case 154:
            mask |= 0x200L;
            break;
        case 155:
            mask |= 0x400L;
            break;
        case 156:
            mask |= 0x800L;
            break;
        case 157:
            mask |= 0x1000L;
            break;
        case 158:
            mask |= 0x2000L;
            break;
        case 159:
            mask |= 0x4000L;
            break;
        case 160:
            mask |= 0x8000L;
            break;
        case 161:
            mask |= 0x10000L;
            break;
        case 162:
            mask |= 0x20000L;
            break;
        case 163:
            mask |= 0x40000L;
            break;
        case 164:
            mask |= 0x80000L;
            break;
        case 165:
            mask |= 0x100000L;
            break;
        case 166:
            mask |= 0x200000L;
            break;
        case 167:
            mask |= 0x400000L;
            break;
        case 168:
            mask |= 0x800000L;
            break;
        default:
            break;
        }
        return mask;
    }

    /**
     * Ids the superclass does not answer report the current grid options, with primitives boxed;
     * unknown ids give null. Ids 22 and 23 report the hidden counts, which applyValues does not
     * set.
     */
    public Object getValueById(int id) {
        Object value = super.getValueById(id);
        if (value != null)
            return value;

        switch (id) {
        case 4:
            return new Boolean(allowColumnHide);
        case 5:
            return new Boolean(allowColumnResize);
        case 6:
            return new Boolean(allowRowHide);
        case 7:
            return new Boolean(allowRowResize);
        case 8:
            return new Boolean(autoSelect);
        case 9:
            return blankBackground;
        case 10:
            return new Integer(bottomFixedCount);
        case 11:
            return new Integer(bottomMargin);
        case 12:
            return bottomShadowColor;
        case 13:
            return new Integer(scrollColCount);
        case 14:
            return new Boolean(isDoubleBuffer());
        case 15:
            return new Integer(debugLevel);
        case 16:
            return new Integer(footerColCount);
        case 17:
            return new Integer(footerRowCount);
        case 18:
            return new Integer(globalImageHeight);
        case 19:
            return new Integer(globalImageWidth);
        case 20:
            return new Integer(headingColCount);
        case 21:
            return new Integer(headingRowCount);
        case 22:
            return new Integer(hiddenColCount);
        case 23:
            return new Integer(hiddenRowCount);
        case 24:
            return highlightColor;
        case 25:
            return new Boolean(highlightRowMode);
        case 26:
            return new Integer(highlightThickness);
        case 27:
            return new Integer(horizSizePolicy);
        case 28:
            return new Integer(horizScrollPolicy);
        case 29:
            return new Boolean(immediateDraw);
        case 30:
            return new Boolean(layoutFrozen);
        case 31:
            return new Integer(leftFixedCount);
        case 32:
            return new Integer(leftMargin);
        case 33:
            return optionBackground;
        case 34:
            return optionBottomShadowColor;
        case 35:
            return optionForeground;
        case 36:
            return new Integer(optionSize);
        case 37:
            return optionTopShadowColor;
        case 38:
            return new Integer(rightFixedCount);
        case 39:
            return new Integer(rightMargin);
        case 40:
            return new Integer(scrollRowCount);
        case 41:
            return new Integer(scrollbarMargin);
        case 42:
            return new Integer(scrollbarSize);
        case 43:
            return new Integer(leftCol);
        case 44:
            return new Integer(topRow);
        case 45:
            return new Integer(selectionMode);
        case 46:
            return selectionColor;
        case 47:
            return selectedFgColor;
        case 48:
            return new Integer(borderMask);
        case 49:
            return new Integer(gridLineWidth);
        case 50:
            return new Integer(shadowType);
        case 51:
            return headingsText;
        case 52:
            return widthsText;
        case 53:
            return toggleBackground;
        case 54:
            return toggleBottomShadowColor;
        case 55:
            return toggleForeground;
        case 56:
            return new Integer(toggleSize);
        case 57:
            return toggleTopShadowColor;
        case 58:
            return new Integer(topFixedCount);
        case 59:
            return new Integer(topMargin);
        case 60:
            return topShadowColor;
        case 61:
            return new Boolean(useAverageFontWidth);
        case 62:
            return userData;
        case 63:
            return new Integer(vertSizePolicy);
        case 64:
            return new Integer(visibleColumns);
        case 65:
            return new Integer(visibleRows);
        case 66:
            return new Integer(vertScrollPolicy);
        default:
            return null;
        }
    }

    /**
     * Reads a cell attribute by id: most come from the cell's style, while image (154), text (162)
     * and toggle (163) come from the cell itself; id 150 and unknown ids give null.
     */
    public Object getCellProperty(Cell cell, int id) {
        BarStyle style = cell.getStyle();
        switch (id) {
        case 144:
            return new Integer(style.alignment);
        case 145:
            return style.background;
        case 146:
            return style.bottomBorderColor;
        case 147:
            return new Integer(style.bottomBorderType);
        case 148:
            return new Integer(style.bottomMargin);
        case 149:
            return new Integer(style.columnSpan);
        case 151:
            return new Boolean(style.editable);
        case 152:
            return style.font;
        case 153:
            return style.textColor;
        case 154:
            return cell.getImage();
        case 155:
            return style.leftBorderColor;
        case 156:
            return new Integer(style.leftBorderType);
        case 157:
            return new Integer(style.leftMargin);
        case 158:
            return style.rightBorderColor;
        case 159:
            return new Integer(style.rightBorderType);
        case 160:
            return new Integer(style.rightMargin);
        case 161:
            return new Integer(style.rowSpan);
        case 162:
            return cell.getText();
        case 163:
            return new Boolean(cell.isToggleSet());
        case 164:
            return style.topBorderColor;
        case 165:
            return new Integer(style.topBorderType);
        case 166:
            return new Integer(style.topMargin);
        case 167:
            return new Integer(style.cellType);
        case 168:
            return style.userData;
        default:
            return null;
        }
    }

    /**
     * Applies the row fields selected by mask. With no row, it changes defaultRowState, which
     * createRow copies into rows made later. A height of 0 or less hides the row and is counted in
     * hiddenRowCount. Returns true when a visible row changed size or policy, meaning layout is
     * needed.
     */
    public boolean applyRowAttrs(RowLayout row, long mask) {
        if (row == null) {
            BaseSettings state = defaultRowState;
            if ((mask & 1L) > 0L) {
                state.value = rowHeight;
            }
            if ((mask & 2L) > 0L) {
                state.mode = rowUnits;
            }
            if ((mask & 4L) > 0L) {
                state.payload = rowPayload;
            }
            return false;
        }
        BaseSettings state = row.getSpec();
        boolean relayout = false;
        boolean rowShown = false;
        // Visibility is read before the change, so a row that was shown and now shrinks or hides
        // still triggers layout; size changes also invalidate the row's measurements.
        if ((mask & 1L) > 0L || (mask & 2L) > 0L) {
            rowShown = isRowVisible(row.getIndex());
            row.invalidate();
        }
        if ((mask & 1L) > 0L) {
            boolean hidden;
            if (rowHeight > 0)
                hidden = false;
            else
                hidden = true;
            // hiddenRowCount changes only when the hidden state flips, keeping it equal to the
            // number of hidden rows.
            if (row.isHidden() != hidden) {
                if (hidden)
                    hiddenRowCount++;
                else
                    hiddenRowCount--;
                markDirty(true);
                relayout = true;
            }
            if (rowShown)
                relayout = true;
            state.value = rowHeight;
        }
        if ((mask & 2L) > 0L) {
            state.mode = rowUnits;
            if (rowShown)
                relayout = true;
        }
        if ((mask & 4L) > 0L) {
            state.payload = rowPayload;
        }
        return relayout;
    }


    /**
     * Applies the column fields selected by mask, the same way applyRowAttrs does for rows. A
     * width of 0 or less hides the column and is counted in hiddenColCount.
     */
    public boolean applyColumnAttrs(GridColumn column, long mask) {
        if (column == null) {
            Attributes state = defaultColumnState;
            if ((mask & 1L) > 0L) {
                state.width = columnWidth;
            }
            if ((mask & 2L) > 0L) {
                state.mode = columnUnits;
            }
            if ((mask & 4L) > 0L) {
                state.data = columnPayload;
            }
            return false;
        }
        Attributes state = column.getFormat();
        boolean relayout = false;
        boolean colShown = false;
        // As for rows, visibility is read before the change and the column's width measurement is
        // invalidated.
        if ((mask & 1L) > 0L || (mask & 2L) > 0L) {
            colShown = isColumnVisible(column.getIndex());
            column.invalidateWidth();
        }
        if ((mask & 1L) > 0L) {
            boolean hidden;
            if (columnWidth > 0)
                hidden = false;
            else
                hidden = true;
            if (column.isHidden() != hidden) {
                if (hidden)
                    hiddenColCount++;
                else
                    hiddenColCount--;
                markDirty(false);
                relayout = true;
            }
            if (colShown)
                relayout = true;
            state.width = columnWidth;
        }
        if ((mask & 2L) > 0L) {
            state.mode = columnUnits;
            if (colShown)
                relayout = true;
        }
        if ((mask & 4L) > 0L) {
            state.data = columnPayload;
        }
        return relayout;
    }


    /**
     * Keeps derived sizes current for one applyAttributes call: a new font re-measures
     * styleTemplate, and a new image takes globalImageWidth and globalImageHeight when both are
     * positive, its own size otherwise, and 0 by 0 when there is no image.
     */
    public void updateImageSize(long mask) {
        if ((mask & 0x80L) > 0L) {
            styleTemplate.measureText(useAverageFontWidth);
        }
        if ((mask & 0x200L) > 0L) {
            if (image != null && globalImageWidth > 0 && globalImageHeight > 0) {
                imageWidth = globalImageWidth;
                imageHeight = globalImageHeight;
                return;
            }
            if (image != null) {
                Dimension size = BorderPainter.getImageSize(image, this);
                imageWidth = size.width;
                imageHeight = size.height;
                return;
            }
            imageWidth = 0;
            imageHeight = 0;
        }
    }

    /**
     * Returns false when the mask holds only cell-content bits, letting applyAttributes skip
     * making new styles; ((mask | cellOnly) ^ cellOnly) keeps only the other bits. Example:
     * 0x20200 gives 0 and false, while 0x101 gives true.
     */
    public boolean hasChanges(long mask) {
        // image, text and toggle changes are applied per cell without a new style
        long cellOnly = 393728L;
        if (((mask | cellOnly) ^ cellOnly) == 0L)
            return false;
        return true;
    }

    /**
     * Decides whether a cell change needs layout: a change of cell type, font, row or column span,
     * margins, or an image of a new size invalidates the row's and column's measurements and
     * returns true when that row or column is visible. Other changes return false and need only a
     * repaint.
     */
    public boolean applyCellAttrs(RowLayout row, GridColumn column, Cell cell, long mask) {
        boolean changed = false;
        boolean redraw = false;

        if ((mask & 0x200L) > 0L) {
            redraw = true;
            // A new image needs no layout when the cell type is not changing and the cell already
            // has an image of the same size.
            if ((mask & 0x400000L) <= 0L && image != null && cell.getImage() != null) {
                Dimension size = cell.getImageSize();
                if (size.width == imageWidth && size.height == imageHeight)
                    redraw = false;
            }
        }
        if ((mask & 0x400000L) > 0L || (mask & 0x80L) > 0L || redraw || (mask & 0x10000L) > 0L
            || (mask & 0x20L) > 0L || (mask & 0x1000L) > 0L || (mask & 0x8000L) > 0L
            || (mask & 0x200000L) > 0L || (mask & 0x10L) > 0L) {
            row.invalidate();
            column.invalidateWidth();
            boolean rowShown = isRowVisible(row.getIndex());
            boolean colShown = isColumnVisible(column.getIndex());
            if (rowShown || colShown) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Updates the covered flags when a cell's row span (rowSpan) or column span (columnSpan)
     * changes. The old span is released before the new one is covered, so cells inside both spans
     * end up covered. The first row of a span is column-covered and the rows below it are
     * row-covered, which is the layout spanOrigin walks back through. The old span is read from
     * the cell's current style, so this must run before that style is replaced.
     */
    public void applySpanAttrs(int row, int col, Cell cell, long mask) {
        if ((mask & 0x10000L) > 0L || (mask & 0x20L) > 0L) {
            BarStyle oldStyle = cell.getStyle();
            BarStyle template = styleTemplate;
            int newRowSpan;
            if ((mask & 0x10000L) > 0L) {
                // spanChanged stays set from here on, so drawContent visits zero-height rows.
                spanChanged = true;
                newRowSpan = template.rowSpan;
            }
            else {
                newRowSpan = oldStyle.rowSpan;
            }
            int newColSpan;
            if ((mask & 0x20L) > 0L) {
                newColSpan = template.columnSpan;
            }
            else {
                newColSpan = oldStyle.columnSpan;
            }
            // release the cells covered by the old span
            for (int colPos=col; colPos <= col + oldStyle.columnSpan; colPos++) {
                for (int rowPos=row; rowPos <= row + oldStyle.rowSpan; rowPos++) {
                    if (colPos == col && rowPos == row)
                        continue;
                    Cell spanned = getCell(rowPos, colPos);
                    if (spanned == null)
                        continue;
                    spanned.setRowCovered(false);
                    spanned.setColumnCovered(false);
                }
            }

            // cover the cells of the new span
            for (int colPos=col; colPos <= col + newColSpan; colPos++) {
                for (int rowPos=row; rowPos <= row + newRowSpan; rowPos++) {
                    if (colPos == col && rowPos == row)
                        continue;
                    Cell spanned = getCell(rowPos, colPos);
                    if (spanned == null)
                        continue;
                    if (rowPos == row)
                        spanned.setColumnCovered(true);
                    else
                        spanned.setRowCovered(true);
                }
            }
        }
    }

    /**
     * Image, text and toggle are set on the cell itself, not through the style.
     */
    public void applyCellContent(Cell cell, long mask) {
        if ((mask & 0x200L) > 0L) {
            cell.setImage(image, imageWidth, imageHeight);
        }
        if ((mask & 0x20000L) > 0L) {
            cell.setText(text);
        }
        if ((mask & 0x40000L) > 0L) {
            cell.setToggleSet(toggleSet);
        }
    }

    /**
     * Copies into style each styleTemplate field whose bit is set, using the bit layout of
     * applyCellMask; a font change also re-measures the text. The image, text and toggle bits are
     * left to applyCellContent.
     */
    public void applyStyle(BarStyle style, long mask) {
        if ((mask & 1L) > 0L)
            style.alignment = styleTemplate.alignment;
        if ((mask & 2L) > 0L)
            style.background = styleTemplate.background;
        if ((mask & 4L) > 0L)
            style.bottomBorderColor = styleTemplate.bottomBorderColor;
        if ((mask & 8L) > 0L)
            style.bottomBorderType = styleTemplate.bottomBorderType;
        if ((mask & 0x10L) > 0L)
            style.bottomMargin = styleTemplate.bottomMargin;
        if ((mask & 0x20L) > 0L)
            style.columnSpan = styleTemplate.columnSpan;
        if ((mask & 0x40L) > 0L)
            style.editable = styleTemplate.editable;
        if ((mask & 0x80L) > 0L) {
            style.font = styleTemplate.font;
            style.measureText(useAverageFontWidth);
        }
        if ((mask & 0x100L) > 0L)
            style.textColor = styleTemplate.textColor;
        if ((mask & 0x400L) > 0L)
            style.leftBorderColor = styleTemplate.leftBorderColor;
        if ((mask & 0x800L) > 0L)
            style.leftBorderType = styleTemplate.leftBorderType;
        if ((mask & 0x1000L) > 0L)
            style.leftMargin = styleTemplate.leftMargin;
        if ((mask & 0x2000L) > 0L)
            style.rightBorderColor = styleTemplate.rightBorderColor;
        if ((mask & 0x4000L) > 0L)
            style.rightBorderType = styleTemplate.rightBorderType;
        if ((mask & 0x8000L) > 0L)
            style.rightMargin = styleTemplate.rightMargin;
        if ((mask & 0x10000L) > 0L)
            style.rowSpan = styleTemplate.rowSpan;
        if ((mask & 0x80000L) > 0L)
            style.topBorderColor = styleTemplate.topBorderColor;
        if ((mask & 0x100000L) > 0L)
            style.topBorderType = styleTemplate.topBorderType;
        if ((mask & 0x200000L) > 0L)
            style.topMargin = styleTemplate.topMargin;
        if ((mask & 0x400000L) > 0L)
            style.cellType = styleTemplate.cellType;
        if ((mask & 0x800000L) > 0L)
            style.userData = styleTemplate.userData;
    }

    /**
     * Applies row, column and cell attributes from the list. The first pass turns ids into mask
     * bits and stores their values in the row, column and style template fields, along with the
     * targeting ids that choose rows, columns, stride and band. The ranges are then resolved, rows
     * and columns updated, and cell values sent either into column and default styles
     * (applyDefaults) or into each targeted cell. Finally the needed layout runs and the targeting
     * fields return to their defaults.
     */
    public void applyAttributes(PropertyList list) {
        long rowMask = 0L;
        long colMask = 0L;
        long mask = 0L;
        boolean needColLayout = false;
        boolean needRowLayout = false;

        int count = list.count();

        // collect the row, column and cell update masks and values
        for (int index=0; index<count; ++index) {
            AttributeValue attr = list.getEntry(index);

            // Entries already handled by applyValues, or not resolved, are skipped.
            if (attr.handled || !attr.resolved) {
                continue;
            }

            // An id with a mask bit is marked handled; the switch below stores its value.
            long bits = applyRowMask(attr.id, 0L);
            if (bits > 0L) {
                attr.handled = true;
            }
            rowMask |= bits;

            bits = applyColumnMask(attr.id, 0L);
            if (bits > 0L) {
                attr.handled = true;
            }
            colMask |= bits;

            bits = applyCellMask(attr.id, 0L);
            if (bits > 0L) {
                attr.handled = true;
            }
            mask |= bits;

            // Type 1 holds an Integer and type 3 a Boolean.
            int intValue = 0;
            if (attr.type == 1) {
                intValue = (Integer) attr.value;
            }

            boolean bVal = false;
            if (attr.type == 3) {
                bVal = (Boolean) attr.value;
            }

            switch (attr.id) {
            case 104:
                singleRow = intValue;
                attr.handled = true;
                break;
            case 105:
                rowDefaults = bVal;
                attr.handled = true;
                break;
            case 106:
                rowHeight = intValue;
                break;
            case 107:
                endRow = intValue;
                attr.handled = true;
                break;
            case 108:
                startRow = intValue;
                attr.handled = true;
                break;
            case 109:
                rowUnits = intValue;
                break;
            case 110:
                // A step below 1 is rejected and the entry stays unhandled.
                if (intValue < 1) {
                    warn("setSubValues() - rowStep can't be < 1");
                    break;
                }
                rowStep = intValue;
                attr.handled = true;
                break;
            case 111:
                rowType = intValue;
                attr.handled = true;
                break;
            case 112:
                rowPayload = attr.value;
                break;
            case 124:
                columnSingle = intValue;
                attr.handled = true;
                break;
            case 125:
                columnDefaults = bVal;
                attr.handled = true;
                break;
            case 126:
                columnEnd = intValue;
                attr.handled = true;
                break;
            case 127:
                columnStart = intValue;
                attr.handled = true;
                break;
            case 128:
                columnUnits = intValue;
                break;
            case 129:
                if (intValue < 1) {
                    warn("setSubValues() - columnStep can't be < 1");
                    break;
                }
                columnStep = intValue;
                attr.handled = true;
                break;
            case 130:
                columnType = intValue;
                attr.handled = true;
                break;
            case 131:
                columnPayload = attr.value;
                break;
            case 132:
                columnWidth = intValue;
                break;
            case 144:
                styleTemplate.alignment = intValue;
                break;
            case 145:
                styleTemplate.background = (Color) attr.value;
                break;
            case 146:
                styleTemplate.bottomBorderColor = (Color) attr.value;
                break;
            case 147:
                styleTemplate.bottomBorderType = intValue;
                break;
            case 148:
                styleTemplate.bottomMargin = intValue;
                break;
            case 149:
                // Negative spans are rejected with a warning.
                if (intValue < 0) {
                    warn("setSubValues() - column span can't be < 0");
                    break;
                }
                styleTemplate.columnSpan = intValue;
                break;
            case 150:
                applyDefaults = bVal;
                attr.handled = true;
                break;
            case 151:
                styleTemplate.editable = bVal;
                break;
            case 152:
                styleTemplate.font = (Font) attr.value;
                break;
            case 153:
                styleTemplate.textColor = (Color) attr.value;
                break;
            case 154:
                image = (Image) attr.value;
                break;
            case 155:
                styleTemplate.leftBorderColor = (Color) attr.value;
                break;
            case 156:
                styleTemplate.leftBorderType = intValue;
                break;
            case 157:
                styleTemplate.leftMargin = intValue;
                break;
            case 158:
                styleTemplate.rightBorderColor = (Color) attr.value;
                break;
            case 159:
                styleTemplate.rightBorderType = intValue;
                break;
            case 160:
                styleTemplate.rightMargin = intValue;
                break;
            case 161:
                if (intValue < 0) {
                    warn("setSubValues() - row span can't be < 0");
                    break;
                }
                styleTemplate.rowSpan = intValue;
                break;
            case 162:
                text = (String) attr.value;
                break;
            case 163:
                toggleSet = bVal;
                break;
            case 164:
                styleTemplate.topBorderColor = (Color) attr.value;
                break;
            case 165:
                styleTemplate.topBorderType = intValue;
                break;
            case 166:
                styleTemplate.topMargin = intValue;
                break;
            case 167:
                styleTemplate.cellType = intValue;
                break;
            case 168:
                styleTemplate.userData = attr.value;
                break;
            default:
                break;
            }
        }

        if (rowMask > 0L || colMask > 0L || mask > 0L) {
            int rowBand;
            // Row type 4 selects the scroll band (type 1) for resolveRowIndex; any other value is
            // passed through.
            if (rowType == 4) {
                rowBand = 1;
            }
            else {
                rowBand = rowType;
            }
            boolean rowsValid = true;
            int rowFrom, rowTo;
            // startRow and endRow are inclusive, and rowTo becomes exclusive. Without a range, the
            // whole band is used (none of it when the band is empty). An invalid range becomes
            // empty (0 to 0) after a warning.
            if (startRow != -1 && endRow != -1) {
                // Example: scroll band with 1 heading row, startRow 2 and endRow 5 resolve to 3
                // and 6, so rowTo becomes 7 and rows 3 to 6 are targeted.
                rowFrom = resolveRowIndex(rowBand, startRow, false);
                rowTo = resolveRowIndex(rowBand, endRow, false);
                if (rowFrom < 0 || rowTo < 0 || rowFrom > rowTo) {
                    rowsValid = false;
                }
                rowTo++;
            }
            else if (singleRow != -1) {
                rowFrom = resolveRowIndex(rowBand, singleRow, false);
                if (rowFrom == -1) {
                    rowsValid = false;
                }
                rowTo = rowFrom + 1;
            }
            else {
                // Without targeting, rows run from the band start to just past its end; an empty
                // band gives rowFrom = rowTo and so no rows.
                rowFrom = resolveRowIndex(rowBand, 0, false);
                rowTo = resolveRowIndex(rowBand, -1, true);
                if (rowFrom == -1) {
                    rowFrom = rowTo;
                }
            }
            if (!rowsValid) {
                warn("SetValues() - invalid row(s) specified");
                rowFrom = 0;
                rowTo = 0;
            }
            int colBand;
            if (columnType == 4) {
                colBand = 1;
            }
            else {
                colBand = columnType;
            }
            boolean colsValid = true;
            int colFrom, colTo;
            // Columns are resolved the same way as rows.
            if (columnStart != -1 && columnEnd != -1) {
                colFrom = resolveColIndex(colBand, columnStart, false);
                colTo = resolveColIndex(colBand, columnEnd, false);
                if (colFrom < 0 || colTo < 0 || colFrom > colTo) {
                    colsValid = false;
                }
                colTo++;
            }
            else if (columnSingle != -1) {
                colFrom = resolveColIndex(colBand, columnSingle, false);
                if (colFrom == -1) {
                    colsValid = false;
                }
                colTo = colFrom + 1;
            }
            else {
                colFrom = resolveColIndex(colBand, 0, false);
                colTo = resolveColIndex(colBand, -1, true);
                if (colFrom == -1) {
                    colFrom = colTo;
                }
            }
            if (!colsValid) {
                warn("SetValues() - invalid column(s) specified");
                colFrom = 0;
                colTo = 0;
            }
            if (debugLevel > 0) {
                System.out.println("Grid: setValues rows " + rowFrom + " to < " + rowTo);
                System.out.println("Grid: setValues cols " + colFrom + " to < " + colTo);
                System.out.println("Grid: rowStep " + rowStep);
                System.out.println("Grid: colStep " + columnStep);
                System.out.println("Grid: rowmask: " + rowMask);
                System.out.println("Grid: colmask: " + colMask);
                System.out.println("Grid: cellmask: " + mask);
            }
            // With rowDefaults only the defaults for new rows change, not existing rows.
            if (rowMask > 0L && rowDefaults) {
                applyRowAttrs(null, rowMask);
            } else if (rowMask > 0L) {
                // rowStep strides through the range; rows 3 to 6 with step 2 visit 3 and 5.
                for (int row=rowFrom; row < rowTo; row += rowStep) {
                    RowLayout rowItem = (RowLayout) rowList.get(row);
                    if (rowItem == null)
                        continue;
                    if (applyRowAttrs(rowItem, rowMask))
                        needRowLayout = true;
                    // Each targeted row is repainted even when no layout is needed.
                    invalidateArea(3, row, 0);
                }
            }

            if (colMask > 0L && columnDefaults) {
                applyColumnAttrs(null, colMask);
            } else if (colMask > 0L) {
                for (int col=colFrom; col < colTo; col += columnStep) {
                    GridColumn column = (GridColumn) colList.get(col);
                    if (column == null)
                        continue;
                    if (applyColumnAttrs(column, colMask))
                        needColLayout = true;
                    invalidateArea(4, 0, col);
                }
            }


            // Image and font sizes are measured once before any cell or style uses them.
            if (mask > 0L) {
                updateImageSize(mask);
            }
            if (mask > 0L && applyDefaults) {
                // with no column restriction the grid-wide default style changes too
                boolean allColumns = false;
                if (columnType == 4 && columnSingle == -1 && columnStart == -1 && columnEnd == -1 && columnStep == 1) {
                    allColumns = true;
                }
                int styleFrom, styleTo;
                // With every column targeted, defaultStyle itself changes and only columns that
                // already have their own style get an updated copy; columns without one pick up
                // the new defaultStyle for cells created later.
                if (allColumns) {
                    BarStyle barStyle = new BarStyle(defaultStyle);
                    applyStyle(barStyle, mask);
                    // Spans cannot be defaults and are reset with a warning.
                    if (barStyle.rowSpan > 0 || barStyle.columnSpan > 0) {
                        barStyle.rowSpan = 0;
                        barStyle.columnSpan = 0;
                        warn("setValues() - can't set default cell spans");
                    }
                    defaultStyle = barStyle;
                    styleFrom = 0;
                    styleTo = colList.count();
                }
                else {
                    styleFrom = colFrom;
                    styleTo = colTo;
                }
                for (int col=styleFrom; col < styleTo; col += columnStep) {
                    GridColumn column = (GridColumn) colList.get(col);
                    if (column == null)
                        continue;
                    BarStyle old = column.getStyle();
                    if (!allColumns || old != null) {
                        BarStyle barStyle;
                        if (old != null)
                            barStyle = new BarStyle(old);
                        else
                            barStyle = new BarStyle(defaultStyle);
                        applyStyle(barStyle, mask);
                        if (barStyle.rowSpan > 0 || barStyle.columnSpan > 0) {
                            barStyle.rowSpan = 0;
                            barStyle.columnSpan = 0;
                            warn("SetValues() - can't set default cell spans");
                        }
                        column.setStyle(barStyle);
                    }
                }
            }
            else if (mask > 0L) {
                // New style objects are made only when a style bit is set; content-only changes go
                // straight to the cells.
                if (hasChanges(mask)) {
                    // cells sharing a style keep sharing one updated copy
                    KeyedItemList cells = new KeyedItemList();
                    // The list is sized for the whole rectangle; num counts the slots really
                    // filled when a stride skips cells.
                    cells.insertSlots(-1, (rowTo - rowFrom) * (colTo - colFrom));
                    int num = 0;
                    for (int row=rowFrom; row < rowTo; row += rowStep) {
                        for (int colPos=colFrom; colPos < colTo; colPos += columnStep) {
                            Cell cell = getCell(row, colPos);
                            if (cell == null)
                                continue;
                            // Spans are updated before the style is replaced, because
                            // applySpanAttrs reads the old span from the current style.
                            applySpanAttrs(row, colPos, cell, mask);
                            cells.set(num, cell);
                            num++;
                        }
                    }
                    cells.quickSort(0, num);
                    BarStyle barStyle = null;
                    BarStyle previous = null;
                    // After sorting, a new copy is made only when a cell's old style differs from
                    // the previous cell's, so neighbouring cells that shared a style share the new
                    // copy.
                    for (int index=0; index < num; index++) {
                        Cell cell = cells.getCell(index);
                        BarStyle old = cell.getStyle();
                        if (old != previous) {
                            barStyle = new BarStyle(old);
                            applyStyle(barStyle, mask);
                        }
                        cell.setStyle(barStyle);
                        previous = old;
                    }
                }
                // Second pass: sizes are checked and content is set; single cells are repainted
                // only until a layout becomes due, after which one full repaint follows.
                for (int row=rowFrom; row < rowTo; row += rowStep) {
                    for (int colPos=colFrom; colPos < colTo; colPos += columnStep) {
                        RowLayout rowItem = (RowLayout) rowList.get(row);
                        GridColumn column = (GridColumn) colList.get(colPos);
                        Cell cell = getCell(row, colPos);
                        if (rowItem == null || column == null || cell == null) {
                            continue;
                        }
                        if (applyCellAttrs(rowItem, column, cell, mask)) {
                            needColLayout = true;
                            needRowLayout = true;
                        }
                        applyCellContent(cell, mask);
                        if (!needColLayout && !needRowLayout)
                            invalidateArea(5, row, colPos);
                    }
                }
            }
        }
        // Lays out both axes, columns only (1) or rows only (3), as needed.
        if (needColLayout && needRowLayout) {
            scheduleLayout(0);
        } else if (needColLayout) {
            scheduleLayout(1);
        } else if (needRowLayout) {
            scheduleLayout(3);
        }
        if (needColLayout || needRowLayout) {
            invalidateArea(0, 0, 0);
        }
        // Targeting returns to its defaults so the next call starts from the whole scroll band.
        this.rowDefaults = false;
        this.rowStep = 1;
        this.rowType = 4;
        this.singleRow = -1;
        this.startRow = -1;
        this.endRow = -1;
        this.columnDefaults = false;
        this.columnStep = 1;
        this.columnType = 4;
        this.columnSingle = -1;
        this.columnStart = -1;
        this.columnEnd = -1;
        this.applyDefaults = false;
    }

    /**
     * Applies a property list in a fixed order: the superclass first, then band counts, then the
     * other grid options through their setters, and last applyAttributes for row, column and cell
     * attributes; each pass skips entries already handled.
     */
    public synchronized void applyValues(PropertyList list) {
        super.applyValues(list);

        int count = list.count();
        // counts first, so that later attributes refer to existing rows and columns
        for (int i=0; i<count; ++i) {
            AttributeValue attr = list.getEntry(i);
            if (attr.handled || !attr.resolved) {
                continue;
            }
            int intValue = 0;
            if (attr.type == 1) {
                intValue = (Integer) attr.value;
            }
            switch (attr.id) {
            case 13:
                setScrollColCount(intValue);
                attr.handled = true;
                break;
            case 16:
                setFooterColCount(intValue);
                attr.handled = true;
                break;
            case 17:
                setFooterRowCount(intValue);
                attr.handled = true;
                break;
            case 20:
                setHeadingColCount(intValue);
                attr.handled = true;
                break;
            case 21:
                setHeadingRowCount(intValue);
                attr.handled = true;
                break;
            case 40:
                setScrollRowCount(intValue);
                attr.handled = true;
                break;
            default:
                break;
            }
        }

        // Options are applied in list order; setters that change layout run doLayout and repaint
        // each time.
        for (int i=0; i<count; ++i) {
            AttributeValue attr = list.getEntry(i);
            if (!attr.resolved || attr.handled) {
                continue;
            }
            int intValue = 0;
            if (attr.type == 1) {
                intValue = (Integer) attr.value;
            }
            boolean bVal = false;
            if (attr.type == 3) {
                bVal = (Boolean) attr.value;
            }
            switch (attr.id) {
            case 4:
                setAllowColumnHide(bVal);
                attr.handled = true;
                break;
            case 5:
                setAllowColumnResize(bVal);
                attr.handled = true;
                break;
            case 6:
                setAllowRowHide(bVal);
                attr.handled = true;
                break;
            case 7:
                setAllowRowResize(bVal);
                attr.handled = true;
                break;
            case 8:
                setAutoSelect(bVal);
                attr.handled = true;
                break;
            case 9:
                setBlankBackground((Color) attr.value);
                attr.handled = true;
                break;
            case 10:
                setBottomFixedCount(intValue);
                attr.handled = true;
                break;
            case 11:
                setBottomMargin(intValue);
                attr.handled = true;
                break;
            case 12:
                setBottomShadowColor((Color) attr.value);
                attr.handled = true;
                break;
            case 14:
                setDoubleBuffer(bVal);
                attr.handled = true;
                break;
            case 15:
                setDebugLevel(intValue);
                attr.handled = true;
                break;
            case 18:
                setGlobalImageHeight(intValue);
                attr.handled = true;
                break;
            case 19:
                setGlobalImageWidth(intValue);
                attr.handled = true;
                break;
            case 24:
                setHighlightColor((Color) attr.value);
                attr.handled = true;
                break;
            case 25:
                setHighlightRowMode(bVal);
                attr.handled = true;
                break;
            case 26:
                setHighlightThickness(intValue);
                attr.handled = true;
                break;
            case 27:
                setHorizSizePolicy(intValue);
                attr.handled = true;
                break;
            case 28:
                setHorizScrollPolicy(intValue);
                attr.handled = true;
                break;
            case 29:
                setImmediateDraw(bVal);
                attr.handled = true;
                break;
            case 30:
                setLayoutFrozen(bVal);
                attr.handled = true;
                break;
            case 31:
                setLeftFixedCount(intValue);
                attr.handled = true;
                break;
            case 32:
                setLeftMargin(intValue);
                attr.handled = true;
                break;
            case 33:
                optionBackground = (Color) attr.value;
                attr.handled = true;
                break;
            case 34:
                optionBottomShadowColor = (Color) attr.value;
                attr.handled = true;
                break;
            case 35:
                optionForeground = (Color) attr.value;
                attr.handled = true;
                break;
            case 36:
                optionSize = intValue;
                attr.handled = true;
                break;
            case 37:
                optionTopShadowColor = (Color) attr.value;
                attr.handled = true;
                break;
            case 38:
                setRightFixedCount(intValue);
                attr.handled = true;
                break;
            case 39:
                setRightMargin(intValue);
                attr.handled = true;
                break;
            case 41:
                setScrollbarMargin(intValue);
                attr.handled = true;
                break;
            case 42:
                setScrollbarSize(intValue);
                attr.handled = true;
                break;
            case 43:
                setLeftCol(intValue);
                attr.handled = true;
                break;
            case 44:
                setTopRow(intValue);
                attr.handled = true;
                break;
            case 45:
                setSelectionMode(intValue);
                attr.handled = true;
                break;
            case 46:
                setSelectionColor((Color) attr.value);
                attr.handled = true;
                break;
            case 47:
                setSelectedTextColor((Color) attr.value);
                attr.handled = true;
                break;
            case 48:
                setBorderMask(intValue);
                attr.handled = true;
                break;
            case 49:
                setGridLineWidth(intValue);
                attr.handled = true;
                break;
            case 50:
                setShadowType(intValue);
                attr.handled = true;
                break;
            case 51:
                setHeadingsText((String) attr.value);
                attr.handled = true;
                break;
            case 52:
                setWidthsText((String) attr.value);
                attr.handled = true;
                break;
            case 53:
                toggleBackground = (Color) attr.value;
                attr.handled = true;
                break;
            case 54:
                toggleBottomShadowColor = (Color) attr.value;
                attr.handled = true;
                break;
            case 55:
                toggleForeground = (Color) attr.value;
                attr.handled = true;
                break;
            case 56:
                toggleSize = intValue;
                attr.handled = true;
                break;
            case 57:
                toggleTopShadowColor = (Color) attr.value;
                attr.handled = true;
                break;
            case 58:
                setTopFixedCount(intValue);
                attr.handled = true;
                break;
            case 59:
                setTopMargin(intValue);
                attr.handled = true;
                break;
            case 60:
                setTopShadowColor((Color) attr.value);
                attr.handled = true;
                break;
            case 61:
                setUseAverageFontWidth(bVal);
                attr.handled = true;
                break;
            case 62:
                setUserData(attr.value);
                attr.handled = true;
                break;
            case 63:
                setVertSizePolicy(intValue);
                attr.handled = true;
                break;
            case 64:
                setVisibleColumns(intValue);
                attr.handled = true;
                break;
            case 65:
                setVisibleRows(intValue);
                attr.handled = true;
                break;
            case 66:
                setVertScrollPolicy(intValue);
                attr.handled = true;
                break;
            default:
                break;
            }
        }

        applyAttributes(list);
    }

    public void resetDefaults() {
        allowColumnHide = false;
        allowColumnResize = false;
        allowRowHide = false;
        allowRowResize = false;
        autoSelect = true;
        blankBackground = new Color(0xFF, 0xFF, 0xFF);
        bottomFixedCount = 0;
        bottomMargin = 0;
        bottomShadowColor = new Color(0xE1, 0xE1, 0xE1);
        scrollColCount = 0;
        debugLevel = 0;
        footerColCount = 0;
        footerRowCount = 0;
        globalImageHeight = 0;
        globalImageWidth = 0;
        headingColCount = 0;
        headingRowCount = 0;
        hiddenColCount = 0;
        hiddenRowCount = 0;
        highlightColor = new Color(0x0, 0x0, 0x0);
        highlightRowMode = true;
        highlightThickness = 2;
        horizSizePolicy = 0;
        horizScrollPolicy = 1;
        immediateDraw = true;
        layoutFrozen = false;
        leftFixedCount = 0;
        leftMargin = 0;
        optionBackground = new Color(0xC0, 0xC0, 0xC0);
        optionBottomShadowColor = new Color(0x46, 0x46, 0x46);
        optionForeground = new Color(0xFF, 0xFF, 0xFF);
        optionSize = 16;
        optionTopShadowColor = new Color(0xE1, 0xE1, 0xE1);
        rightFixedCount = 0;
        rightMargin = 0;
        scrollRowCount = 0;
        scrollbarMargin = 0;
        scrollbarSize = 15;
        leftCol = 0;
        topRow = 0;
        selectionMode = 2;
        selectionColor = new Color(0x0, 0x0, 0x78);
        selectedFgColor = new Color(0xFF, 0xFF, 0xFF);
        borderMask = 511;
        gridLineWidth = 1;
        shadowType = 0;
        headingsText = null;
        widthsText = null;
        toggleBackground = new Color(0xC0, 0xC0, 0xC0);
        toggleBottomShadowColor = new Color(0x46, 0x46, 0x46);
        toggleForeground = new Color(0x0, 0x0, 0x78);
        toggleSize = 16;
        toggleTopShadowColor = new Color(0xE1, 0xE1, 0xE1);
        topShadowColor = new Color(0x3C, 0x3C, 0x3C);
        topFixedCount = 0;
        topMargin = 0;
        useAverageFontWidth = true;
        userData = null;
        vertSizePolicy = 0;
        visibleColumns = 0;
        visibleRows = 0;
        vertScrollPolicy = 1;
    }


    public void setAllowColumnHide(boolean value) {
        allowColumnHide = value;
    }

    public void setAllowColumnResize(boolean value) {
        allowColumnResize = value;
    }

    public void setAllowRowHide(boolean value) {
        allowRowHide = value;
    }

    public void setAllowRowResize(boolean value) {
        allowRowResize = value;
    }

    public void setAutoSelect(boolean value) {
        autoSelect = value;
    }

    public void setBackground(Color value) {
        super.setBackground(value);
        defaultStyle = new BarStyle(defaultStyle);
        defaultStyle.background = getBackground();
        repaintAll();
    }

    public void setBlankBackground(Color value) {
        blankBackground = value;
        repaintAll();
    }

    public void setBottomFixedCount(int value) {
        if (value < footerRowCount) {
            warn("can't set bottomFixedCount < footerRowCount");
            return;
        }
        bottomFixedCount = value;
        doLayout();
        repaintAll();
    }

    public void setBottomMargin(int value) {
        bottomMargin = value;
        doLayout();
        repaintAll();
    }

    public void setBottomShadowColor(Color value) {
        bottomShadowColor = value;
        repaintAll();
    }

    public void setScrollColCount(int value) {
        int change = value - scrollColCount;
        if (change > 0)
            insertColumns(1, -1, change);
        if (change < 0)
            deleteColumns(1, scrollColCount + change, -change);
    }

    public void setDebugLevel(int value) {
        debugLevel = value;
    }

    public void setFont(Font value) {
        super.setFont(value);
        defaultStyle = new BarStyle(defaultStyle);
        defaultStyle.font = getFont();
        defaultStyle.measureText(useAverageFontWidth);
    }

    public void setFooterColCount(int value) {
        int change = value - footerColCount;
        if (change > 0)
            insertColumns(2, -1, change);
        if (change < 0)
            deleteColumns(2, footerColCount + change, -change);
    }

    public void setFooterRowCount(int value) {
        int change = value - footerRowCount;
        if (change > 0)
            insertRows(2, -1, change);
        if (change < 0)
            deleteRows(2, footerRowCount + change, -change);
    }

    public void setForeground(Color value) {
        super.setForeground(value);
        defaultStyle = new BarStyle(defaultStyle);
        defaultStyle.textColor = getForeground();
    }

    public void setGlobalImageHeight(int value) {
        globalImageHeight = value;
    }

    public void setGlobalImageWidth(int value) {
        globalImageWidth = value;
    }

    public void setHeadingColCount(int value) {
        int change = value - headingColCount;
        if (change > 0)
            insertColumns(0, -1, change);
        if (change < 0)
            deleteColumns(0, headingColCount + change, -change);
    }

    public void setHeadingRowCount(int value) {
        int change = value - headingRowCount;
        if (change > 0)
            insertRows(0, -1, change);
        if (change < 0)
            deleteRows(0, headingRowCount + change, -change);
    }

    public void setHighlightColor(Color value) {
        highlightColor = value;
        repaintAll();
    }

    public void setHighlightRowMode(boolean value) {
        highlightRowMode = value;
        repaintAll();
    }

    public void setHighlightThickness(int value) {
        highlightThickness = value;
        repaintAll();
    }

    public void setHorizSizePolicy(int value) {
        horizSizePolicy = value;
        doLayout();
        repaintAll();
    }

    public void setHorizScrollPolicy(int value) {
        horizScrollPolicy = value;
        doLayout();
        repaintAll();
    }

    public void setImmediateDraw(boolean value) {
        immediateDraw = value;
    }

    public void setLayoutFrozen(boolean value) {
        boolean relayout = false;

        if (layoutFrozen && !value) {
            if (pendingVertLayout) {
                relayout = true;
                pendingVertLayout = false;
            }
            if (pendingHorizLayout) {
                relayout = true;
                pendingHorizLayout = false;
            }
        }
        layoutFrozen = value;
        if (relayout) {
            doLayout();
            repaintAll();
        }
    }

    public void setLeftFixedCount(int value) {
        if (value < headingColCount) {
            warn("can't set leftFixedCount < headingColCount");
            return;
        }
        leftFixedCount = value;
        doLayout();
        repaintAll();
    }

    public void setLeftMargin(int value) {
        leftMargin = value;
        doLayout();
        repaintAll();
    }

    public void setRightFixedCount(int value) {
        if (value < footerColCount) {
            warn("can't set rightFixedCount < footerColCount");
            return;
        }
        rightFixedCount = value;
        doLayout();
        repaintAll();
    }

    public void setRightMargin(int value) {
        rightMargin = value;
        doLayout();
        repaintAll();
    }

    public void setScrollRowCount(int value) {
        int change = value - scrollRowCount;
        if (change > 0)
            insertRows(1, -1, change);
        if (change < 0)
            deleteRows(1, scrollRowCount + change, -change);
    }


    /**
     * Sets the margin between the scroll bar and the grid (in pixels).
     *
     * @param value number of pixels
     */
    public void setScrollbarMargin(int value) {
        scrollbarMargin = value;
        doLayout();
        repaintAll();
    }


    /**
     * Sets the scroll bar size (in pixels).
     *
     * @param value size of the scroll bar
     */
    public void setScrollbarSize(int value) {
        scrollbarSize = value;
        doLayout();
        repaintAll();
    }


    public void setLeftCol(int value) {
        leftCol = value + headingColCount;
        doLayout();
        repaintAll();
    }

    public void setTopRow(int value) {
        topRow = value + headingRowCount;
        doLayout();
        repaintAll();
    }

    public void setSelectionMode(int value) {
        selectionMode = value;
    }

    public void setSelectionColor(Color value) {
        selectionColor = value;
        repaintAll();
    }

    public void setSelectedTextColor(Color value) {
        selectedFgColor = value;
        repaintAll();
    }

    public void setBorderMask(int value) {
        borderMask = value;
        repaintAll();
    }

    public void setGridLineWidth(int value) {
        gridLineWidth = value;
        doLayout();
        repaintAll();
    }

    public void setShadowType(int value) {
        shadowType = value;
        repaintAll();
    }


    /**
     * Places headings in the grid.
     *
     * @param value a String with the headings
     */
    public void setHeadingsText(String value) {
        headingsText = value;
        setSimpleHeadings(value);
    }


    /**
     * Sets the width of the columns in the grid.
     *
     * @param value string with the widths
     */
    public void setWidthsText(String value) {
        widthsText = value;
        setSimpleWidths(value);
    }

    public void setTopFixedCount(int value) {
        if (value < headingRowCount) {
            warn("can't set topFixedCount < headingRowCount");
            return;
        }
        topFixedCount = value;
        doLayout();
        repaintAll();
    }

    public void setTopMargin(int value) {
        topMargin = value;
        doLayout();
        repaintAll();
    }

    public void setTopShadowColor(Color value) {
        topShadowColor = value;
        repaintAll();
    }

    public void setUseAverageFontWidth(boolean value) {
        useAverageFontWidth = value;
    }

    public void setUserData(Object value) {
        userData = value;
    }

    public void setVertSizePolicy(int value) {
        vertSizePolicy = value;
        doLayout();
        repaintAll();
    }

    public void setVisibleColumns(int value) {
        visibleColumns = value;
        updatePreferredWidth();
        doLayout();
        repaintAll();
    }

    public void setVisibleRows(int value) {
        visibleRows = value;
        updatePreferredHeight();
        doLayout();
        repaintAll();
    }

    public void setVertScrollPolicy(int value) {
        vertScrollPolicy = value;
        doLayout();
        repaintAll();
    }


    public synchronized void addGridListener(TableEventListener l) {
        gridListener = ListenerPair.combine(gridListener, l);
    }


    public void fireEvent(int id, int rowType, int row, int columnType, int column, AWTEvent event, Object payload) {
        dispatchEvent(new TableEvent(this, id, rowType, row, columnType, column, event, payload));
    }

    public void processEvent(AWTEvent event) {
        if (event instanceof TableEvent) {
            dispatchGridEvent((TableEvent) event);
            return;
        }
        super.processEvent(event);
    }

    public void dispatchGridEvent(TableEvent event) {
        if (gridListener != null) {
            gridListener.handleTableEvent(event);
        }
    }

    /**
     * Wraps comp in a SingleComponentPanel and adds it even when the cell does not exist. Such a
     * panel is never placed, so layoutCellComponents keeps it hidden.
     */
    public synchronized Component addCellComponent(int rowType, int row, int colType, int col, Component comp) {
        SingleComponentPanel panel = new SingleComponentPanel();
        panel.setComponent(comp);
        add(panel);

        Cell cell = getCell(resolveRowIndex(rowType, row, false), resolveColIndex(colType, col, false));
        if (cell != null) {
            if (cell.getComponent() != null)
                super.remove(cell.getComponent());
            cell.setComponent(panel);
            scheduleLayout(0);
        }
        return comp;
    }



    public synchronized void insertColumns(int type, int position, int count) {
        if (count <= 0)
            return;

        boolean widthChange = false;
        int realCol = resolveColIndex(type, position, true);
        if (realCol < 0)
            realCol = resolveColIndex(type, -1, true);

        if (type == 0) {
            headingColCount += count;
            leftFixedCount += count;
            widthChange = true;
        }
        else if (type == 2) {
            footerColCount += count;
            rightFixedCount += count;
            widthChange = true;
        }
        else {
            scrollColCount += count;
        }

        colList.insertSlots(realCol, count);

        for (int x=0; x < count; x++) {
            GridColumn column = createColumn();
            colList.set(realCol + x, column);
        }

        int num = rowList.count();

        for (int y=0; y < num; y++) {
            RowLayout row = (RowLayout) rowList.get(y);
            row.getItems().insertSlots(realCol, count);
            for (int x=realCol; x < realCol + count; x++) {
                Cell cell = createCell(y, x);
                row.getItems().set(x, cell);
            }
            row.invalidate();
        }

        for (int z=realCol; z < realCol + count; z++) {
            ((GridColumn) colList.get(z)).invalidateWidth();
        }

        if (colList.count() != headingColCount + scrollColCount + footerColCount) {
            warn("AddColumns() - count sanity check failed");
        }

        if (horizSizePolicy == 0) {
            if (type == 1 && scrollColCount == count) {
                leftCol = 0;
            }
            else if (realCol <= leftCol) {
                leftCol += count;
            }
        }
        if (realCol <= cursorCol) {
            cursorCol += count;
        }

        markDirty(false);

        scheduleLayout(0);

        if (cursorCol == -1 && type == 1) {
            if (cursorRow != -1) {
                selectCellIfValid(cursorRow, realCol, 0, 0);
            }
            else {
                cursorCol = realCol;
            }
        }

        for (int x=realCol; x < realCol + count; x++) {
            if (isColumnVisible(x))
                widthChange = true;
        }

        if (widthChange) {
            invalidateArea(0, 0, 0);
        }
    }



    public synchronized void addRows(int count) {
        insertRows(1, -1, count);
    }


    public synchronized void insertRows(int region, int position, int count) {
        if (count <= 0)
            return;

        boolean heightChange = false;
        int realRow = resolveRowIndex(region, position, true);

        // without a license the row count is limited and the trial expires
        int flags = 3968;

        if (realRow < 0)
            realRow = resolveRowIndex(region, -1, true);
        if (licenseCheck != null) {
            flags -= licenseCheck.resolve(4);
            if (flags != 0)
                flags = 3968;
        }
        if (flags != 0) {
            Calendar c1 = new GregorianCalendar();
            Calendar c2 = new GregorianCalendar(1998, 1, 1);
            if (c1.getTime().getTime() > c2.getTime().getTime()) {
                System.err.println("This limited version of the Grid was available only until Jan 31,1998 ");
                System.err.println("To enable the Grid, you must obtain a license and a Professional");
                System.err.println("Development Kit from Example Vendor.");
                System.exit(1);
            }
        }

        if (region == 0) {
            headingRowCount += count;
            topFixedCount += count;
            heightChange = true;
        }
        else if (region == 2) {
            footerRowCount += count;
            bottomFixedCount += count;
            heightChange = true;
        }
        else {
            scrollRowCount += count;
        }

        int limited = (count | flags) ^ flags;
        int num = colList.count();

        rowList.insertSlots(realRow, limited);

        for (int x=0; x < limited; x++) {
            RowLayout row = createRow();
            rowList.set(realRow + x, row);
            row.getItems().appendSlots(num);

            for (int y=0; y < num; y++) {
                Cell cell = createCell(realRow + x, y);
                row.getItems().set(y, cell);
            }
            row.invalidate();
        }

        for (int y=0; y < num; y++) {
            ((GridColumn) colList.get(y)).invalidateWidth();
        }

        if (rowList.count() != headingRowCount + scrollRowCount + footerRowCount) {
            System.err.println("This limited version of the Grid can contain a maximum of 105 rows.");
            System.err.println("To allow more rows, you must obtain a license and a Professional");
            System.err.println("Development Kit from Example Vendor.");
        }

        if (vertSizePolicy == 0) {
            if (region == 1 && scrollRowCount == limited) {
                topRow = 0;
            }
            else if (realRow <= topRow) {
                topRow += limited;
            }
        }
        if (realRow <= cursorRow) {
            cursorRow += limited;
        }

        lastSelRow = -1;

        markDirty(true);

        scheduleLayout(0);

        if (cursorRow == -1 && region == 1) {
            if (cursorCol != -1) {
                selectCellIfValid(realRow, cursorCol, 0, 0);
            }
            else {
                cursorRow = realRow;
            }
        }

        for (int y=realRow; y < realRow + limited; y++) {
            if (isRowVisible(y))
                heightChange = true;
        }

        if (heightChange) {
            invalidateArea(0, 0, 0);
        }
    }


    public synchronized void clearRows() {
        clearRegion(1);
    }


    public synchronized void clearRegion(int region) {
        int count;

        if (region == 0)
            count = headingRowCount;
        else if (region == 2)
            count = footerRowCount;
        else
            count = scrollRowCount;
        deleteRows(region, 0, count);
    }


    public synchronized void deleteColumns(int region, int position, int count) {
        if (count <= 0)
            return;

        int endCol = resolveColIndex(region, position + count - 1, false);
        int offset = resolveColIndex(region, position, false);
        if (offset < 0 || endCol < 0)
            return;

        boolean found = false;

        if (offset <= cursorCol && endCol >= cursorCol) {
            startEdit(3, null);
            setCursorCell(cursorRow, -1);
            found = true;
        }

        boolean widthChange = false;

        if (region == 0) {
            headingColCount -= count;
            leftFixedCount -= count;
            widthChange = true;
        }
        else if (region == 2) {
            footerColCount -= count;
            rightFixedCount -= count;
            widthChange = true;
        }
        else {
            scrollColCount -= count;
        }
        for (int x=offset; x < offset + count; x++) {
            if (((GridColumn) colList.get(x)).isHidden()) {
                hiddenColCount--;
            }
            if (isColumnVisible(x))
                widthChange = true;
        }

        colList.removeRange(offset, count);

        int rows = rowList.count();
        for (int y=0; y < rows; y++) {
            RowLayout row = (RowLayout) rowList.get(y);
            row.getItems().removeRange(offset, count);
            row.invalidate();
        }

        if (colList.count() != headingColCount + scrollColCount + footerColCount) {
            warn("DeleteColumns() - count sanity check failed");
        }

        if (horizSizePolicy == 0) {
            if (endCol < leftCol) {
                leftCol -= count;
            }
            else if (offset <= leftCol) {
                leftCol = offset;
            }
        }
        if (endCol < cursorCol) {
            cursorCol -= count;
        }

        markDirty(false);

        scheduleLayout(0);

        if (found) {
            selectCellIfValid(cursorRow, offset, 0, 1);
            if (cursorCol == -1) {
                selectCellIfValid(cursorRow, offset, 0, -1);
            }
        }

        if (widthChange) {
            invalidateArea(0, 0, 0);
        }
    }


    /**
     * Removes count rows starting at a band-local position, and the whole range must exist.
     * Selected and hidden rows being removed are taken off selRowCount and hiddenRowCount. A
     * cursor inside the range moves to the next selectable row, or else the previous one.
     */
    public synchronized void deleteRows(int region, int position, int count) {
        if (count <= 0)
            return;

        int endRow = resolveRowIndex(region, position + count - 1, false);
        int realRow = resolveRowIndex(region, position, false);
        if (realRow < 0 || endRow < 0)
            return;

        boolean found = false;

        if (realRow <= cursorRow && endRow >= cursorRow) {
            startEdit(3, null);
            setCursorCell(-1, cursorCol);
            found = true;
        }

        boolean heightChange = false;

        if (region == 0) {
            headingRowCount -= count;
            topFixedCount -= count;
            heightChange = true;
        }
        else if (region == 2) {
            footerRowCount -= count;
            bottomFixedCount -= count;
            heightChange = true;
        }
        else {
            scrollRowCount -= count;
        }

        for (int x=realRow; x < realRow + count; x++) {
            RowLayout row = (RowLayout) rowList.get(x);
            if (row.isSelected()) {
                selRowCount--;
            }
            if (row.isHidden()) {
                hiddenRowCount--;
            }
            heightChange |= isRowVisible(x);
        }

        rowList.removeRange(realRow, count);

        int num = colList.count();
        for (int it=0; it < num; it++) {
            ((GridColumn) colList.get(it)).invalidateWidth();
        }

        if (rowList.count() != headingRowCount + scrollRowCount + footerRowCount) {
            warn("DeleteRows() - count sanity check failed");
        }

        if (vertSizePolicy == 0) {
            if (endRow < topRow) {
                topRow -= count;
            }
            else if (realRow <= topRow) {
                topRow = realRow;
            }
        }
        if (endRow < cursorRow) {
            cursorRow -= count;
        }

        lastSelRow = -1;

        markDirty(true);

        scheduleLayout(0);

        if (found) {
            selectCellIfValid(realRow, cursorCol, 1, 0);
            if (cursorRow == -1) {
                selectCellIfValid(realRow, cursorCol, -1, 0);
            }
        }

        if (heightChange) {
            invalidateArea(0, 0, 0);
        }
    }


    /**
     * Clears every row selection; notify decides whether events fire.
     */
    public synchronized void deselectAllRows(boolean notify) {
        selectTypeArea(0, null, -1, 0, false, notify);
    }



    /**
     * Sets the license check object of the grid.
     *
     * @param object license check object
     */
    public synchronized void setLicenseCheck(IndexResolver object) {
        licenseCheck = object;
    }


    public synchronized Object getCellValue(int row, int col, String attrName) {
        return getCellValueAt(1, row, 1, col, attrName);
    }

    public Object getCellValueAt(int rowType, int localRow, int colType, int localCol, String attrName) {
        int row = resolveRowIndex(rowType, localRow, false);
        int col = resolveColIndex(colType, localCol, false);

        if (row == -1 || col == -1)
            return null;

        Cell cell = getCell(row, col);
        if (cell == null)
            return null;

        AttributeValue av = super.resources.find(attrName);
        if (av == null) {
            warn("getCellValue(): Unknown resource " + attrName);
            return null;
        }

        return getCellProperty(cell, av.id);
    }


    public synchronized GridColumn getColumn(int region, int index) {
        int col = resolveColIndex(region, index, false);
        return (GridColumn) colList.get(col);
    }


    public synchronized RowLayout getRow(int region, int index) {
        int row = resolveRowIndex(region, index, false);
        return (RowLayout) rowList.get(row);
    }


    /**
     * Returns the selected rows.
     *
     * @return array with the selected rows, or null if none is selected
     */
    public synchronized int[] getSelectedRows() {
        CellAddress addrs[] = getSelectedPositions(0);
        if (addrs == null)
            return null;
        int rows[] = new int[addrs.length];
        for (int index=0; index < addrs.length; index++)
            rows[index] = addrs[index].row;
        return rows;
    }


    public synchronized void moveRows(int toRow, int fromRow, int count) {
        int to = resolveRowIndex(1, toRow, false);
        int from = resolveRowIndex(1, fromRow, false);

        rowList.moveRange(to, from, count);

        lastSelRow = -1;

        markDirty(true);

        scheduleLayout(3);

        invalidateArea(0, 0, 0);
    }


    /**
     * Returns the minimum size for this grid.
     *
     * @return a Dimension object of the minimum size
     */
    public Dimension minimumSize() {
        return new Dimension(10, 10);
    }


    /**
     * Returns the preferred size for this grid.
     *
     * @return a Dimension object of the preferred size
     */
    public Dimension preferredSize() {
        return preferredSizeValue;
    }


    /**
     * Repaints the whole grid.
     */
    public synchronized void refresh() {
        invalidateArea(0, 0, 0);
    }



    public synchronized void remove(Component component) {
        boolean relayout = false;
        for (int row=0; row < rowList.count(); row++) {
            for (int col=0; col < colList.count(); col++) {
                Cell cell = getCell(row, col);
                if (cell != null) {
                    SingleComponentPanel panel = (SingleComponentPanel) cell.getComponent();
                    if (panel != null && panel.getComponent() == component) {
                        cell.setComponent(null);
                        super.remove(panel);
                        relayout = true;
                    }
                }
            }
        }
        if (!relayout) {
            super.remove(component);
            return;
        }
        scheduleLayout(0);
    }


    public synchronized Rectangle cellRectangle(int rowType, int localRow, int colType, int localCol, boolean clip) {
        int row = resolveRowIndex(rowType, localRow, false);
        int col = resolveColIndex(colType, localCol, false);
        if (row >= 0 && row < rowList.count() &&
            col >= 0 && col < colList.count()) {
            return cellRect(row, col, clip);
        }
        warn("RowColumnToXY() - invalid position");
        return null;
    }


    /**
     * row is local to the scroll band; notify decides whether an event fires.
     */
    public synchronized void selectRow(int row, boolean notify) {
        selectTypeArea(0, null, row, 0, true, notify);
    }


    public synchronized int setHeadings(String str) {
        return setCellsFromText(0, '|', 0, 0, str);
    }


    /**
     * The row is local to the scroll band.
     */
    public synchronized int setRowText(int row, String str) {
        return setCellsFromText(0, '|', resolveRowIndex(1, row, false), 0, str);
    }


    public synchronized CellAddress cellAddressAt(int x, int y) {
        CellAddress addr = cellAt(x, y);
        if (addr == null)
            return null;
        addr.rowType = rowRegion(addr.row);
        addr.row = rowToLocal(addr.rowType, addr.row);
        addr.columnType = colRegion(addr.column);
        addr.column = colToLocal(addr.columnType, addr.column);
        return addr;
    }
}
