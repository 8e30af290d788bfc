package app.queue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the structure of a GIF (GIF87a/GIF89a): the screen descriptor, colour tables, graphic
 * control extensions and image descriptors. Pixel data is only located, not decoded.
 */
public final class GifHeaderParser {
    private ByteBuffer data;
    private GifHeader header;

    public final void setData(byte[] bytes) {
        this.header = new GifHeader();
        if (bytes == null) {
            this.data = null;
            this.header.status = GifDecoder.STATUS_OPEN_ERROR;
        } else {
            this.data = ByteBuffer.wrap(bytes).asReadOnlyBuffer();
            this.data.order(ByteOrder.LITTLE_ENDIAN);
        }
    }

    public final GifHeader parseHeader() {
        if (data == null || header.status != GifDecoder.STATUS_OK) {
            return header;
        }
        try {
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                id.append((char) (data.get() & 0xff));
            }
            if (!id.toString().startsWith("GIF")) {
                header.status = GifDecoder.STATUS_FORMAT_ERROR;
                return header;
            }
            header.width = data.getShort() & 0xffff;
            header.height = data.getShort() & 0xffff;
            int packed = data.get() & 0xff;
            header.bgIndex = data.get() & 0xff;
            data.get(); // pixel aspect ratio
            if ((packed & 0x80) != 0) {
                header.globalColorTable = readColorTable(2 << (packed & 7));
                if (header.bgIndex < header.globalColorTable.length) {
                    header.bgColor = header.globalColorTable[header.bgIndex];
                }
            }
            readContents();
        } catch (RuntimeException e) {
            header.status = GifDecoder.STATUS_FORMAT_ERROR;
        }
        return header;
    }

    private void readContents() {
        GifFrame control = null;
        while (data.hasRemaining()) {
            int code = data.get() & 0xff;
            if (code == 0x2C) {
                GifFrame frame = control != null ? control : new GifFrame();
                control = null;
                frame.ix = data.getShort() & 0xffff;
                frame.iy = data.getShort() & 0xffff;
                frame.iw = data.getShort() & 0xffff;
                frame.ih = data.getShort() & 0xffff;
                int packed = data.get() & 0xff;
                frame.interlace = (packed & 0x40) != 0;
                if ((packed & 0x80) != 0) {
                    frame.localColorTable = readColorTable(2 << (packed & 7));
                }
                frame.bufferFrameStart = data.position();
                data.get(); // LZW minimum code size
                skipBlocks();
                header.frames.add(frame);
                header.frameCount++;
            } else if (code == 0x21) {
                int label = data.get() & 0xff;
                if (label == 0xF9) {
                    control = new GifFrame();
                    data.get(); // block size (4)
                    int packed = data.get() & 0xff;
                    control.dispose = (packed & 0x1c) >> 2;
                    control.transparency = (packed & 1) != 0;
                    control.delay = (data.getShort() & 0xffff) * 10;
                    control.transIndex = data.get() & 0xff;
                    data.get(); // block terminator
                } else {
                    skipBlocks();
                }
            } else if (code == 0x3B) {
                return;
            } else {
                header.status = GifDecoder.STATUS_FORMAT_ERROR;
                return;
            }
        }
    }

    private int[] readColorTable(int colors) {
        int[] table = new int[colors];
        for (int i = 0; i < colors; i++) {
            int r = data.get() & 0xff;
            int g = data.get() & 0xff;
            int b = data.get() & 0xff;
            table[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    private void skipBlocks() {
        int size;
        do {
            size = data.get() & 0xff;
            data.position(data.position() + size);
        } while (size > 0);
    }
}
