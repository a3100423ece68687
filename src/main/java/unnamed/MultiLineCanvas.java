/*
 * Draws a block of text as separate lines on an AWT canvas. setText splits the text at newlines;
 * updateMetrics, run from addNotify and setFont, measures the lines with the current font.
 * getPreferredSize, getMinimumSize and paint all rely on those measurements.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

/**
 * Multi Line Canvas Class <br>
 *
 */


public class MultiLineCanvas extends Canvas {

  public String lines[];
  public int lineCount;
  public int horizontalPadding;
  public int verticalPadding;
  public int lineHeight;
  public int ascent;
  public int lineWidths[];
  public int maxWidth;
  /**
   * 1 centers, 2 right-aligns, any other value left-aligns.
   */
  public int alignment= 0 ;

  public MultiLineCanvas(String s, int hPadding, int vPadding, int justify) {
    setText(s);
    horizontalPadding=hPadding;
    verticalPadding=vPadding;
    alignment = justify;
  }

  public MultiLineCanvas(String s, int justify) {
    this(s,10,10,justify);
  }

  public MultiLineCanvas(String s) {
    this(s,10,10,0);
  }

  public void setFont(Font f) {
    super.setFont(f);
    updateMetrics();
    repaint();
  }

  public void setForeground(Color c) {
    super.setForeground(c);
    repaint();
  }

  public void addNotify() {
    super.addNotify();
    updateMetrics();
  }

  /**
   * Pads both sides of the widest line and above and below the lines: 3 lines of height 15 with
   * padding 10 give a height of 65.
   */
  public Dimension getPreferredSize() {
    return new Dimension(maxWidth+2*horizontalPadding,lineCount*lineHeight+
                                                      2*verticalPadding);
  }

  public Dimension getMinimumSize() {
    return new Dimension(maxWidth, lineCount*lineHeight);
  }

  public void paint(Graphics g) {
    Dimension size=getSize();
    int beginX;
    // Centers the block vertically and ignores verticalPadding: a 100-pixel-high canvas with 3
    // lines of 15 puts the first baseline at ascent plus 27.
    int beginY = ascent + (size.height-lineCount*lineHeight)/2;
    for (int i=0; i<lineCount; i++) {
      switch (this.alignment) {
        case 1: // centered
          // Centered lines ignore horizontalPadding.
          beginX = (size.width - lineWidths[i])/2;
           break;
        case 2: // right aligned
          beginX = size.width - horizontalPadding - lineWidths[i];
           break;
        default:
          beginX = horizontalPadding;
          break;

      }
      g.drawString(lines[i], beginX, beginY);
      beginY+=lineHeight;
    }
  }

  public void setText(String s) {
    // Consecutive newlines count as one separator, so "a\n\nb" yields two lines and an empty
    // string none; the new widths stay zero until updateMetrics runs again.
    StringTokenizer st=new StringTokenizer(s,"\n");
    lineCount=st.countTokens();
    lines= new String[lineCount];
    lineWidths = new int[lineCount];
    for (int i=0; i<lineCount; i++)
      lines[i]=st.nextToken();
  }

  public void updateMetrics() {

    FontMetrics fm = getFontMetrics(getFont());
    // Without font metrics the previous measurements are kept.
    if (fm == null)
        return;
    lineHeight= fm.getHeight();
    ascent=fm.getAscent();
    maxWidth=0;
    for (int i=0; i<lineCount; i++) {
      lineWidths[i]=fm.stringWidth(lines[i]);
      if (lineWidths[i]>maxWidth)
        maxWidth=lineWidths[i];
    }
  }

}
