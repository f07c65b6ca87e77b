/*
 * Stand-in for android-gif-drawable's GifTexImage2D (pl.droidsonroids.gif): a GIF whose current
 * frame is uploaded to a GL texture, with a decoder thread that moves through the frames at their
 * own delays. The library decodes natively; this decodes every frame up front with javax.imageio
 * into android Bitmaps.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

public class GifTexImage2D {

    /** Delay used for frames that give none, as browsers do. */
    private static final int DEFAULT_DELAY_MS = 100;

    /**
     * Every composited frame stays a full ARGB_8888 Bitmap, 4 bytes a pixel, for the object's
     * life; for example, a 200×200 GIF of 30 frames holds 200×200×4×30 = 4,800,000 bytes here.
     */
    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delaysMs = new ArrayList<>();
    private final int width;
    private final int height;
    private volatile int currentFrameIndex;
    private Thread decoderThread;

    public GifTexImage2D(InputSource inputSource, GifOptions options) throws IOException {
        try (InputStream in = inputSource.open();
             ImageInputStream stream = ImageIO.createImageInputStream(in)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(stream);
            IIOMetadataNode screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"),
                    "LogicalScreenDescriptor");
            int numFrames = reader.getNumImages(true);
            BufferedImage first = reader.read(0);
            width = screen != null ? intAttribute(screen, "logicalScreenWidth") : first.getWidth();
            height = screen != null ? intAttribute(screen, "logicalScreenHeight") : first.getHeight();

            BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = canvas.createGraphics();
            for (int i = 0; i < numFrames; i++) {
                BufferedImage image = i == 0 ? first : reader.read(i);
                IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                IIOMetadataNode descriptor = child(tree, "ImageDescriptor");
                IIOMetadataNode control = child(tree, "GraphicControlExtension");
                int left = intAttribute(descriptor, "imageLeftPosition");
                int top = intAttribute(descriptor, "imageTopPosition");
                String disposal = control != null ? control.getAttribute("disposalMethod") : "none";
                int delay = control != null ? intAttribute(control, "delayTime") * 10 : 0;

                BufferedImage previous = disposal.equals("restoreToPrevious") ? copy(canvas) : null;
                graphics.drawImage(image, left, top, null);
                frames.add(toBitmap(canvas, options.inIsOpaque));
                delaysMs.add(delay > 0 ? delay : DEFAULT_DELAY_MS);

                if (disposal.equals("restoreToBackgroundColor")) {
                    graphics.setComposite(java.awt.AlphaComposite.Clear);
                    graphics.fillRect(left, top, image.getWidth(), image.getHeight());
                    graphics.setComposite(java.awt.AlphaComposite.SrcOver);
                } else if (previous != null) {
                    canvas.setData(previous.getRaster());
                }
            }
            graphics.dispose();
            reader.dispose();
        } catch (RuntimeException e) {
            // Decoding failures come out here as a plain IOException wrapping the runtime error,
            // not as the library's GifIOException, so code that catches only that subclass would
            // miss them.
            throw new IOException("Unable to decode GIF", e);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getNumberOfFrames() {
        return frames.size();
    }

    public int getCurrentFrameIndex() {
        return currentFrameIndex;
    }

    public void seekToFrame(int index) {
        if (index < 0 || index >= frames.size()) {
            throw new IndexOutOfBoundsException("Frame index is not in range <0;" + frames.size() + ">");
        }
        currentFrameIndex = index;
    }

    /**
     * Moves on one frame each time the current frame's delay has passed, wrapping after the last,
     * until stopDecoderThread.
     */
    public synchronized void startDecoderThread() {
        if (decoderThread != null) {
            return;
        }
        // This thread only moves the index on after sleeping each frame's delay; unlike the
        // library's decoder thread it decodes nothing, since every frame is already a Bitmap.
        decoderThread = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    Thread.sleep(delaysMs.get(currentFrameIndex));
                    currentFrameIndex = (currentFrameIndex + 1) % frames.size();
                }
            } catch (InterruptedException e) {
                // stopped
            }
        }, "GifDecoder");
        decoderThread.setDaemon(true);
        decoderThread.start();
    }

    public synchronized void stopDecoderThread() {
        if (decoderThread != null) {
            decoderThread.interrupt();
            decoderThread = null;
        }
    }

    /** Uploads the current frame as the whole texture image of the bound texture. */
    public void glTexImage2D(int target, int level) {
        GLUtils.texImage2D(target, level, frames.get(currentFrameIndex), 0);
    }

    /** Replaces the bound texture's image with the current frame. */
    public void glTexSubImage2D(int target, int level) {
        GLUtils.texSubImage2D(target, level, 0, 0, frames.get(currentFrameIndex));
    }

    public void recycle() {
        stopDecoderThread();
        for (Bitmap frame : frames) {
            frame.recycle();
        }
    }

    private static IIOMetadataNode child(org.w3c.dom.Node parent, String name) {
        for (org.w3c.dom.Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeName().equals(name)) {
                return (IIOMetadataNode) node;
            }
        }
        return null;
    }

    private static int intAttribute(IIOMetadataNode node, String name) {
        return Integer.parseInt(node.getAttribute(name));
    }

    private static BufferedImage copy(BufferedImage image) {
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        copy.setData(image.getRaster());
        return copy;
    }

    private static Bitmap toBitmap(BufferedImage canvas, boolean opaque) {
        BufferedImage image = canvas;
        if (opaque) {
            image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.BLACK);
            g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
            g.drawImage(canvas, 0, 0, null);
            g.dispose();
        }
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return Bitmap.createBitmap(pixels, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
