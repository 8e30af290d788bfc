package app.queue;

/**
 * One image of a GIF: its rectangle, flags, colour table and where its LZW data starts.
 */
public final class GifFrame {
    public int ix, iy, iw, ih;
    public boolean interlace;
    public boolean transparency;
    public int dispose;
    public int transIndex;
    public int delay;
    public int bufferFrameStart;
    public int[] localColorTable;
}
