package alarmserver;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.imageio.ImageIO;

/**
 * Stand-in alarm server: the client's image folder (the stand-alone bitmap path, and over HTTP
 * /OvDocs/C/images/nnm/jalarm/). There is no art here, so every image the spec names, the five
 * severity images and minor.gif are written as blank 16x16 GIF placeholders where missing.
 */
public class Images {
    final AlarmServer server;

    Images(AlarmServer server) {
        this.server = server;
    }

    static byte[] blank() {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.lightGray);
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "gif", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    void write() throws IOException {
        Set<String> names = new LinkedHashSet<>(server.spec.images);
        names.add("minor.gif");
        for (String s : server.spec.severities)
            names.add(s.toLowerCase() + ".gif");
        byte[] gif = blank();
        for (String n : names) {
            Path p = server.images.resolve(Path.of(n).getFileName().toString());
            if (!Files.exists(p))
                Files.write(p, gif);
        }
    }
}
