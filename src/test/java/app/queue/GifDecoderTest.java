package app.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {
    // 2 x 1 GIF87a, global colours red and green, one frame with pixels 0 and 1 (LZW code size 2)
    private static final byte[] GIF = {
            'G', 'I', 'F', '8', '7', 'a', 2, 0, 1, 0, (byte) 0x80, 0, 0,
            (byte) 0xff, 0, 0, 0, (byte) 0xff, 0,
            0x2c, 0, 0, 0, 0, 2, 0, 1, 0, 0,
            2, 2, 0x44, 0x0a, 0, 0x3b};

    @Test
    public void firstFrameIsDecodedWithTheGlobalColours() {
        GifDecoder decoder = new GifDecoder();
        decoder.setData(GIF);
        assertEquals(1, decoder.header.frameCount);
        assertEquals(2, decoder.width);
        decoder.frameIndex = 0;
        Bitmap frame = decoder.getNextFrame();
        assertEquals(0xffff0000, frame.getPixel(0, 0));
        assertEquals(0xff00ff00, frame.getPixel(1, 0));
    }

    @Test
    public void dataThatIsNoGifGivesNoFrame() {
        GifDecoder decoder = new GifDecoder();
        decoder.setData("PNG......".getBytes());
        decoder.frameIndex = 0;
        assertNull(decoder.getNextFrame());
    }
}
