/*
 * Opens a ProgressFrame, sets its progress and checks the bar's value, its start time and the
 * split of painted colours, closing the frame in finally.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ProgressFrameTest {

    @Test
    void showsItsProgress() throws Exception {
        ProgressFrame frame = new ProgressFrame("Progress:");
        try {
            frame.setProgress(40);
            ProgressBar bar = frame.progressBar;
            assertTrue(bar.isShowing());
            assertEquals(40, bar.getIntValue("value"));
            // the elapsed time counts from the bar's start, not from 1970
            assertTrue(System.currentTimeMillis() / 1000L - bar.startTime < 60);

            BufferedImage img = new BufferedImage(bar.getWidth(), bar.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            bar.paint(g);
            g.dispose();
            int y = bar.getHeight() - 3;
            // At 40 the filled part ends between a quarter and three quarters of the width, so the
            // first point shows the foreground and the second the background.
            assertEquals(bar.getForeground().getRGB(), img.getRGB(bar.getWidth() / 4, y));
            assertEquals(bar.getBackground().getRGB(), img.getRGB(bar.getWidth() * 3 / 4, y));

            frame.setProgress(150);
            // Values above 100 are held at 100.
            assertEquals(100, bar.getIntValue("value"));
        } finally {
            frame.close();
        }
    }
}
