package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class CellRenderer extends Cell {
	public int preferredHeight(Grid grid, RowLayout row, GridColumn col, int lines) {
		int height = super.preferredHeight(grid, row, col, lines);

		// Only cell type 2 is drawn as a tree cell; any other value reports zero height, even if
		// the base class gave more.
		if (style.cellType != 2) return 0;
		// With a custom icon the base height is kept; otherwise it is raised to at least 20 plus
		// the two style margins.
		int minHeight = 20 + style.topMargin + style.bottomMargin;

		if (customIcon == null && height < minHeight) {
			height = minHeight;
		}

		return height;
	}

	public int preferredWidth(Grid grid, RowLayout row, GridColumn col, int chars) {
		if (style.cellType != 2) return 0;

		TreeGrid tree = (TreeGrid) grid;
		Settings settings = (Settings) row.getSpec();
		// A row spec mode of 0 takes no width.
		if (settings.mode == 0) return 0;

		// Cache the width of the text
		if (!settings.textWidthKnown) {
			// textWidthKnown set true marks textWidth as valid; null text or missing
			// metrics cache 0, and nothing here clears it.
			settings.textWidth = 0;
			if (text != null) {
				FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(style.font);
				if (fontMetrics != null) {
					settings.textWidth = fontMetrics.stringWidth(text);
				}
			}
			settings.textWidthKnown = true;
		}

		// Example: leftMargin 2, level 1, cellSpacing 8, text 50, rightMargin 0 gives
		// 4+2+16+4+50+0 = 76, then 92 with the default icon.
		int newWidth = 4 
			+ style.leftMargin 
			+ (settings.level * (tree.cellSpacing * 2)) 
			+ 4 
			+ settings.textWidth 
			+ style.rightMargin;
		if (customIcon == null) {
			newWidth += 16;
		} else {
			newWidth += customIconWidth;
		}

		return newWidth;
	}

	public void paint(PaintState ps) {
		if (style.cellType != 2) return;

		Graphics g = ps.graphics;
		Rectangle repaintRect = ps.clipRect;
		Rectangle rect = ps.cellRect;
		TreeGrid table = (TreeGrid)ps.table;

		byte[] rowFlags = table.rowFlags;
		if (rowFlags == null) return;

		RowLayout rowLayout = table.getRow(ps.rowType, ps.row);
		Settings settings = (Settings)rowLayout.getSpec();

		Rectangle paintRect = new Rectangle();

		boolean shouldRestoreGraphics = false;

		int levelX = 0;
		int imageWidth = 0;					// width of the drawn icon
		int halfLevel = table.cellSpacing;		// half the width of one level
		int levelWidth = halfLevel * 2;				
		int cellTop = rect.y;					// top of cell
		int cellBottom = rect.y + rect.height - 1;	// bottom of cell
		int centerY = rect.y + (rect.height / 2);  // y-value of horizontal tree lines and the box
		// The center y is forced even because drawHorizontalDots skips odd y.
		if ((centerY & 1) > 0) centerY += 1;
		int lineX = 0;							// current line coordinate

		// Clear the background
		g.setColor(style.background);
		g.fillRect(repaintRect.x, repaintRect.y, repaintRect.width, repaintRect.height);

		// Draw vertical, horizontal, icon on rows
		g.setColor(table.connectingLineColor);
		// Base offset into rowFlags, which is read as maxDepth + 1 bytes per row.
		int flagBase = ps.row * (table.maxDepth + 1);
		for (int level = 0; level <= table.maxDepth; level++) {
			levelX = rect.x + (level * levelWidth);
			// Levels starting at or past the right edge of the repaint area draw nothing.
			if (levelX >= repaintRect.x + repaintRect.width) continue;
			lineX = levelX + halfLevel;

			// Each flag selects the connector lines or the icon for this level; other values draw
			// nothing.
			switch(rowFlags[flagBase + level]) {
			case '-':
				drawHorizontalDots(g, repaintRect, lineX, centerY, levelX + levelWidth);
				break;
			case 'E':
				drawVerticalDots(g, repaintRect, lineX, cellTop, cellBottom);
				drawHorizontalDots(g, repaintRect, lineX, centerY, levelX + levelWidth);
				break;
			case 'I':
				drawVerticalDots(g, repaintRect, lineX, cellTop, cellBottom);
				break;
			case 'L':
				drawVerticalDots(g, repaintRect, lineX, cellTop, centerY);
				drawHorizontalDots(g, repaintRect, lineX, centerY, levelX + levelWidth);
				break;
			case 'P':
				drawVerticalDots(g, repaintRect, lineX, centerY, cellBottom);
				drawHorizontalDots(g, repaintRect, lineX, centerY, levelX + levelWidth);
				break;
			case 'O':
				// The above lines will clip themselves through draw...Dots()
				paintRect.x = levelX;
				paintRect.y = rect.y;
				paintRect.width = rect.x + rect.width - levelX;
				paintRect.height = rect.height;

				Image icon = null;
				int height = 0;
				if (customIcon != null) {
					icon = customIcon;
					imageWidth = customIconWidth;
					height = customIconHeight;
				} else {
					// Default icons from the table
					if (!table.imagesLoaded) table.loadIcons();
					if (settings.hasChildren && settings.expanded) {
						icon = table.iconExpanded;
					} else if (settings.hasChildren) {
						icon = table.iconCollapsed;
					} else {
						icon = table.iconLeaf;
					}

					// Default icons count as 16 wide, matching the 16 added in preferredWidth.
					imageWidth = 16;
					height = 16;
				}

				BorderPainter.drawImage(
					g, 
					icon, 
					table, 
					imageWidth, 
					height, 
					0, 
					paintRect, 
					repaintRect);
				break;
			}
		}

		// Expand/collapse box
		int boxHalf = 5;

		// The 11x11 box centers on the previous level's line. Example: level 2, cellSpacing 8
		// gives rect.x + 16 + 8 - 5 = rect.x + 19.
		paintRect.x = rect.x + ((settings.level - 1) * levelWidth) + halfLevel - boxHalf;
		paintRect.y = centerY - boxHalf;
		paintRect.width = (2 * boxHalf) + 1;
		paintRect.height = (2 * boxHalf) + 1;

		// Only those minus/plus icons that intersect cell painted
		int intersect = BorderPainter.overlap(paintRect, repaintRect);
		if (settings.hasChildren && settings.level > 0 && intersect != 0) {
			if (intersect == 2) {
				// Partially visible: clip to the repaint area
				shouldRestoreGraphics = true;
				// A clipped copy leaves the caller's Graphics untouched; the copy is disposed at
				// the end.
				g = g.create();
				BorderPainter.clip(g, repaintRect);
			}

			int left = paintRect.x, right = paintRect.x + paintRect.width - 1;
			int top = paintRect.y, bottom = paintRect.y + paintRect.height - 1;

			// Draw the tree box
			g.setColor(style.background);
			g.fillRect(left, top, 11, 11);
			g.setColor(table.connectingLineColor);
			g.drawLine(left + 2, top + 1, right - 2, top + 1);
			g.drawLine(right - 1, top + 2, right - 1, bottom - 2);
			g.drawLine(left + 2, bottom - 1, right - 2, bottom - 1);
			g.drawLine(left + 1, top + 2, left + 1, bottom - 2);

			g.setColor(table.plusMinusColor);
			// The vertical stroke turns the minus into a plus when not enabled.
			if (!settings.expanded) g.drawLine(left + 5, top + 3, left + 5, top + 7);
			g.drawLine(left + 3, top + 5, left + 7, top + 5);	
		}

		int textOffset = (settings.level * levelWidth) + imageWidth + 4;
		paintRect.x = rect.x + textOffset;
		paintRect.y = rect.y;
		paintRect.height = rect.height;
		paintRect.width = 0;

		// In highlight mode 1 the selection covers only the measured text plus 4; otherwise it
		// fills the rest of the cell.
		if (table.highlightMode == 1 && settings.textWidthKnown) {
			paintRect.width = settings.textWidth + 4;
		} else if (rect.width > textOffset) {
			paintRect.width = rect.width - textOffset;
		}

		// Selection background
		intersect = BorderPainter.overlap(paintRect, repaintRect);
		if (intersect != 0 && ps.selected) {
			// The Graphics is copied and clipped at most once; shouldRestoreGraphics records that
			// g is a copy.
			if (intersect == 2 && !shouldRestoreGraphics) {
				shouldRestoreGraphics = true;
				g = g.create();
				BorderPainter.clip(g, repaintRect);
			}

			g.setColor(ps.selectBackground);
			g.fillRect(paintRect.x, paintRect.y, paintRect.width, paintRect.height);
		}

		// Draw the focus rectangle only if enabled
		if (ps.state != 0 && ps.highlightThickness >= 2) {
			// Reuses the intersect result from the selection step, since both use the same
			// rectangle.
			if (intersect == 2 && !shouldRestoreGraphics) {
				shouldRestoreGraphics = true;
				g = g.create();
				BorderPainter.clip(g, repaintRect);
			}

			g.setColor(ps.highlightColor);

			int left = paintRect.x, right = paintRect.x + paintRect.width - 1;
			int top = paintRect.y, bottom = paintRect.y + paintRect.height - 1;
			g.drawLine(left, top, right, top);
			// States 1 and 3 also close the right edge; the lines are drawn two pixels thick.
			if (ps.state == 1 || ps.state == 3) {
				g.drawLine(right, top, right, bottom);
			}
			g.drawLine(left, bottom, right, bottom);
			g.drawLine(left, top, left, bottom);
			g.drawLine(left, (top + 1), right, (top + 1));
			g.drawLine(left, (bottom - 1), right, (bottom - 1));
			g.drawLine((left + 1), top, (left + 1), bottom);
			if (ps.state == 1 || ps.state == 3) {
				g.drawLine((right - 1), top, (right - 1), bottom);
			}
		}

		// Draw the text
		if (text != null) {
			if (ps.selected) {
				g.setColor(ps.selectForeground);
			} else {
				g.setColor(style.textColor);
			}

			BorderPainter.drawString(g, text, style.font, 0, paintRect, repaintRect);
		}

		// Only the copy is disposed; the caller's Graphics stays usable.
		if (shouldRestoreGraphics) g.dispose();

		return;
	}

	private void drawHorizontalDots(Graphics g, Rectangle clipRect, int start, int y, int end) {
		// Dots sit on even y only, matching the even center y forced in paint.
		if ((y & 1) > 0) return;	// odd numbers not allowed
		if (y < clipRect.y || y >= clipRect.y + clipRect.height) return;

		for (int i = start; i <= end; i += 2) {
			if (i < clipRect.x || i >= clipRect.x + clipRect.width) continue;
			g.drawLine(i, y, i, y);
		}
	}

	private void drawVerticalDots(Graphics g, Rectangle clipRect, int x, int start, int end) {
		if (x < clipRect.x || x >= clipRect.x + clipRect.width) return;
		// Rounding start up keeps dots on even y wherever the cell begins.
		if ((start & 1) > 0) start++;	// Only even numbers

		for (int i = start; i <= end; i += 2) {
			if (i < clipRect.y || i >= clipRect.y + clipRect.height) continue;
			g.drawLine(x, i, x, i);
		}
	}
}
