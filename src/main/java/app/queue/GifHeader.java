package app.queue;

import java.util.ArrayList;
import java.util.List;

/**
 * What GifHeaderParser reads from a GIF: size, global colours, background and the frames.
 */
public final class GifHeader {
    public int status = GifDecoder.STATUS_OK;
    public int frameCount;
    public final List<GifFrame> frames = new ArrayList<>();
    public int[] globalColorTable;
    public int width;
    public int height;
    public int bgIndex;
    public int bgColor;
}
