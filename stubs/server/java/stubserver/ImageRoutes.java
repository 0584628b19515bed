package stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Pictures (CourseApiUrls.getImageUrl, getFormulasUrl, and the picture files that the data and
 * uploads name): there is no image store, so a picture is
 * drawn on request as a PNG of the size asked for (width/height, else 120x80), and a formula as
 * its LaTeX text at the font size and colour asked for.
 */
class ImageRoutes {

    static void register(final StubServer s) {
        s.route("GET", "/api/([^/]+/)?images/(.+)", c -> picture(c.intParam("width", 120), c.intParam("height", 80)));
        s.route("GET", "/(?!api/).+\\.(png|jpg|jpeg)", c -> picture(c.intParam("width", 120), c.intParam("height", 80)));
        s.route("GET", "/api/([^/]+)/accessories/formulas", c -> formula(c.param("latex"), c.intParam("fontSize", 16), c.param("color")));
    }

    static byte[] picture(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x6699CC));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        return png(image);
    }

    static byte[] formula(String latex, int fontSize, String color) throws IOException {
        String text = latex == null ? "" : latex;
        Font font = new Font(Font.SERIF, Font.ITALIC, Math.max(fontSize, 1));
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        FontMetrics metrics = probe.createGraphics().getFontMetrics(font);
        BufferedImage image = new BufferedImage(Math.max(metrics.stringWidth(text), 1), metrics.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setFont(font);
        g.setColor(new Color(color != null && color.matches("[0-9a-fA-F]{6}") ? Integer.parseInt(color, 16) : 0x666666));
        g.drawString(text, 0, metrics.getAscent());
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
