package app.queue;

/**
 * The decoder's bitmap source; frames are made with Bitmap.createBitmap.
 */
public final class DefaultBitmapProvider implements GifDecoder.BitmapProvider {
}
