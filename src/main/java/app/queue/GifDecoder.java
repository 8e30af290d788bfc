package app.queue;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.annotation.Nullable;

public final class GifDecoder {
    public final int[] tempColorTable = new int[256];

    public BitmapProvider bitmapProvider;
    public ByteBuffer dataBuffer;
    public int width;
    public int height;
    public boolean hasTransparentPixels;

    public interface BitmapProvider {
    }

    public GifDecoder() {
        this(new DefaultBitmapProvider());
    }

    public GifDecoder(DefaultBitmapProvider bitmapProvider) {
        this.bitmapProvider = bitmapProvider;
        this.header = new GifHeader();
    }

    public GifHeaderParser parser;

    /**
     * @param data containing GIF file.
     */
    public final void setData(byte[] data) {
        synchronized (this) {
            if (this.parser == null) {
                this.parser = new GifHeaderParser();
            }
            this.parser.setData(data);
            this.header = this.parser.parseHeader();
            if (data != null) {
                synchronized (this) {
                    ByteBuffer dataBuffer = ByteBuffer.wrap(data);
                    synchronized (this) {
                        reset(this.header, dataBuffer);
                    }
                }
            }
        }
    }

    public static final int STATUS_OK = 0;
    /**
     * File read status: Error decoding file (may be partially decoded)
     */
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;
    /**
     * Frame data ended early or held an invalid code.
     */
    public static final int STATUS_PARTIAL_DECODE = 3;

    // GIF frame disposal methods.
    private static final int DISPOSAL_UNSPECIFIED = 0;
    private static final int DISPOSAL_NONE = 1;
    private static final int DISPOSAL_BACKGROUND = 2;
    private static final int DISPOSAL_PREVIOUS = 3;

    public int status;

    public byte[] indexPixels;
    public int[] activeColorTable;

    public int frameIndex;

    @Nullable
    public byte[] readBuffer;
    public int bufferLength = 0;
    public int bufferPos = 0;

    // LZW decoder working arrays.
    public short[] prefixTable; // prefix -> string table
    public byte[] suffixTable; // suffix -> string table
    public byte[] pixelStack; // stack pixel values during decode
    public byte[] blockBuffer; // buffer for read blocks (max 255)

    public Bitmap savedBitmap;
    public int[] framePixels;
    public int loopIndex;
    public GifHeader header;
    public int sampleFactor; // power-of-2 downsampling factor (1, 2, 4, …)
    public boolean hasRestoreFrame;

    /**
     * Decodes the next frame of the loaded GIF and returns it as a Bitmap.
     *
     * @return the decoded Bitmap or null if decoding failed
     */
    @Nullable
    public synchronized Bitmap getNextFrame() {
        // No active frames - check state
        if (header.frameCount <= 0 || frameIndex < 0) {
            status = STATUS_FORMAT_ERROR;
        }
        // Error already reported
        if (status == STATUS_FORMAT_ERROR || status == STATUS_OPEN_ERROR) {
            return null;
        }
        // Decode
        status = STATUS_OK;
        GifFrame currentFrame = header.frames.get(frameIndex);
        int previousFrameIndex = frameIndex - 1;
        GifFrame previousFrame = previousFrameIndex >= 0 ? header.frames.get(previousFrameIndex) : null;

        activeColorTable = currentFrame.localColorTable != null
                ? currentFrame.localColorTable
                : header.globalColorTable;
        if (activeColorTable == null) {
            status = STATUS_FORMAT_ERROR;
            return null;
        }

        if (currentFrame.transparency) {
            System.arraycopy(
                    activeColorTable,
                    0,
                    tempColorTable,
                    0,
                    activeColorTable.length
            );
            activeColorTable = tempColorTable;
            activeColorTable[currentFrame.transIndex] = 0;
        }

        int[] targetPixels = framePixels;
        // Should happen only once for frame 0 as previousFrame will be null in that case.
        if (previousFrame == null) {
            Arrays.fill(targetPixels, 0);
        }
        if (previousFrame != null && previousFrame.dispose > DISPOSAL_UNSPECIFIED) {
            // Restore background
            if (previousFrame.dispose == DISPOSAL_BACKGROUND) {
                int backgroundColor = 0;
                if (!currentFrame.transparency) {
                    backgroundColor = header.bgColor;
                    if (currentFrame.localColorTable != null && header.bgIndex == currentFrame.transIndex) {
                        backgroundColor = 0;
                    }
                } else if (frameIndex == 0) {
                    // A transparent first frame shows through to the cleared background.
                    hasTransparentPixels = true;
                }
                fillRect(targetPixels, previousFrame, backgroundColor);
            } else if (previousFrame.dispose == DISPOSAL_PREVIOUS) {
                if (savedBitmap == null) {
                    fillRect(targetPixels, previousFrame, 0);
                } else {
                    // Restore the area from the saved frame.
                    savedBitmap.getPixels(
                            targetPixels,
                            (previousFrame.iy / sampleFactor) * width + (previousFrame.ix / sampleFactor),
                            width,
                            previousFrame.ix / sampleFactor,
                            previousFrame.iy / sampleFactor,
                            previousFrame.iw / sampleFactor,
                            previousFrame.ih / sampleFactor
                    );
                }
            }
        }

        // Decode pixel data
        decodeBitmapData(currentFrame);
        // Copy each source line to the appropriate place in the destination
        int pass = 1;
        int inc = 8;
        int iline = 0;

        int ih = currentFrame.ih / sampleFactor;
        int iy = currentFrame.iy / sampleFactor;
        int iw = currentFrame.iw / sampleFactor;
        int ix = currentFrame.ix / sampleFactor;
        boolean isFirstFrame = frameIndex == 0;
        int width = this.width; // local reference for slightly faster access in inner loop

        for (int i = 0; i < ih; i++) {
            int line = i;
            if (currentFrame.interlace) {
                if (iline >= ih) {
                    pass++;
                    switch (pass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        case 4:
                            iline = 1;
                            inc = 2;
                            break;
                        default:
                            // no change
                            break;
                    }
                }
                line = iline;
                iline += inc;
            }
            line += iy;
            if (line < this.height) {
                int k = line * width;
                int dx = k + ix; // start of line in dest
                int endX = dx + iw; // end of dest line
                if (k + width < endX) {
                    endX = k + width; // past dest edge
                }
                int sx = i * sampleFactor * currentFrame.iw; // start of line in source
                int maxPositionInSource = sx + ((endX - dx) * sampleFactor);
                while (dx < endX) {
                    // Map color and insert into destination
                    int color;
                    if (sampleFactor == 1) {
                        // Fast path for original image resolution.
                        int indexInColorTable = (int) indexPixels[sx] & 0xff;
                        color = activeColorTable[indexInColorTable];
                    } else {
                        // Scale down - average the non-transparent pixels of this and the next source row
                        int a = 0, r = 0, g = 0, b = 0, count = 0;
                        int indexInSourcePixel = sx;
                        int lineLen = currentFrame.iw;
                        for (int k1 = 0; k1 < 2; k1++) {
                            for (int k2 = 0; k2 < sampleFactor; k2++) {
                                int position = indexInSourcePixel + k1 * lineLen + k2;
                                if (position >= indexPixels.length || position >= maxPositionInSource)
                                {
                                    break;
                                }
                                int indexInColorTable = (int) indexPixels[position] & 0xff;
                                int c = activeColorTable[indexInColorTable];
                                if (c != 0) {
                                    a += (c >> 24) & 0xff;
                                    r += (c >> 16) & 0xff;
                                    g += (c >> 8) & 0xff;
                                    b += c & 0xff;
                                    count++;
                                }
                            }
                        }
                        if (count == 0) {
                            color = 0;
                        } else {
                            color = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                        }
                    }
                    if (color != 0) {
                        targetPixels[dx] = color;
                    } else if (!hasTransparentPixels && isFirstFrame) {
                        hasTransparentPixels = true;
                    }
                    sx += sampleFactor;
                    dx++;
                }
            }
        }

        if (hasRestoreFrame && (currentFrame.dispose == DISPOSAL_UNSPECIFIED || currentFrame.dispose == DISPOSAL_NONE)) {
            if (savedBitmap == null) {
                savedBitmap = createBitmap();
            }
            savedBitmap.setPixels(targetPixels, 0, width, 0, 0, width, height);
        }

        // Set pixels for current image.
        Bitmap result = createBitmap();
        result.setPixels(targetPixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Reads GIF content into local buffer.
     *
     * @param gifHeader - A header object containing the frames for the GIF
     * @param buffer    - ByteBuffer containing the raw GIF data
     */
    public synchronized void reset(GifHeader gifHeader, ByteBuffer buffer) {
        int returnFirstFrame = Integer.highestOneBit(1);
        status = STATUS_OK;
        header = gifHeader;
        frameIndex = -1;
        loopIndex = 0;
        hasTransparentPixels = false;
        dataBuffer = buffer.asReadOnlyBuffer();
        dataBuffer.position(0);
        dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
        hasRestoreFrame = false;
        for (GifFrame frame : gifHeader.frames) {
            if (frame.dispose == DISPOSAL_PREVIOUS) {
                hasRestoreFrame = true;
                break;
            }
        }
        sampleFactor = returnFirstFrame;
        width = header.width / returnFirstFrame;
        height = header.height / returnFirstFrame;
        // Now that we know the size, allocate pixel data.
        indexPixels = new byte[header.width * header.height];
        framePixels = new int[width * height];
    }

    /**
     * Attempts to read next block size in.
     */
    public final int readBlock()
    {
        int blockSize = 0;
        try
        {
            fillBuffer();
            blockSize = bufferPos < bufferLength ? readBuffer[bufferPos++] & 0xff : 0;
        } catch (Exception e)
        {
            status = STATUS_FORMAT_ERROR;
        }
        if (blockSize <= 0)
        {
            return blockSize;
        }
        try
        {
            //Lazy allocaion to save space when decoding a GIF missing the last block.
            if (blockBuffer == null)
            {
                blockBuffer = new byte[255];
            }
            // How many bytes left in tmp buffers?
            int remaining = bufferLength - bufferPos;
            if (remaining >= blockSize) {
                // copy full payload at once
                System.arraycopy(readBuffer, bufferPos, blockBuffer, 0, blockSize);
                bufferPos += blockSize;
            } else if (dataBuffer.remaining() + remaining >= blockSize) {
                // partial block spans the end — copy leftovers, then refill
                System.arraycopy(readBuffer, bufferPos, blockBuffer, 0, remaining);
                bufferPos = bufferLength;
                fillBuffer();
                int done = remaining;
                int left = blockSize - remaining;
                System.arraycopy(readBuffer, 0, blockBuffer, done, left);
                bufferPos += left;
            } else {
                // not enough data overall
                status = STATUS_FORMAT_ERROR;
            }
        }
        catch (Exception e)
        {
            status = STATUS_FORMAT_ERROR;
        }
        return blockSize;
    }

    /**
     * Creates an empty bitmap of the decoded frame size.
     */
    public final Bitmap createBitmap() {
        Bitmap.Config config = hasTransparentPixels
                ? Bitmap.Config.ARGB_4444
                : Bitmap.Config.RGB_565;
        Bitmap result = Bitmap.createBitmap(width, height, config);
        result.setHasAlpha(true);
        return result;
    }

    /**
     * Fills buffer with more bytes from the GIF ByteBuffer.
     */
    public final void fillBuffer()
    {
        // Bail if we already have some bytes left in the buffer and we don't need to reallocate.
        if (bufferLength > bufferPos)
        {
            return;
        }
        // Initialize the readBuffer if needed.
        if (readBuffer == null)
        {
            readBuffer = new byte[16 * 1024];
        }
        bufferPos = 0;
        bufferLength = Math.min(dataBuffer.remaining(), 16 * 1024);
        // Read the next chunk of bytes.
        dataBuffer.get(readBuffer, 0, bufferLength);
    }

    /**
     * Decodes one frame’s worth of GIF bitmap data into {@code indexPixels} using LZW.
     */
    private void decodeBitmapData(GifFrame frame) {
        bufferLength = 0;
        bufferPos = 0;

        dataBuffer.position(frame.bufferFrameStart);

        int npix = frame.iw * frame.ih;
        if (indexPixels == null || indexPixels.length < npix) {
            // create new array to store the pixels
            indexPixels = new byte[npix];
        }
        if (prefixTable == null) {
            prefixTable = new short[4096]; // create prefix table
        }
        if (suffixTable == null) {
            suffixTable = new byte[4096]; // create suffix table
        }
        if (pixelStack == null) {
            pixelStack = new byte[4097]; // create pixel stack
        }
        // Initialize GIF data stream decoder.
        int dataSize;
        try {
            fillBuffer();
            int readByte = bufferPos < bufferLength ? readBuffer[bufferPos++] : 0;
            dataSize = readByte & 0xff;
        } catch (Exception e) {
            status = STATUS_FORMAT_ERROR;
            dataSize = 0;
        }
        if (dataSize > 11) {
            // Minimum code size must leave room for the clear and end codes in the 4096-entry tables.
            status = STATUS_FORMAT_ERROR;
            Arrays.fill(indexPixels, 0, npix, (byte) 0);
            return;
        }
        int clear = 1 << dataSize;
        int endCode = clear + 1;
        int firstAvailable = clear + 2;
        int initialCodeSize = dataSize + 1;
        int initialCodeMask = (1 << initialCodeSize) - 1;
        for (int code = 0; code < clear; code++) {
            prefixTable[code] = 0; // XXX ArrayIndexOOBE here on bad imgs
            suffixTable[code] = (byte) code;
        }
        int codeSize = initialCodeSize;
        int code2 = firstAvailable; // next free code in the string table
        int codeMask = initialCodeMask;
        int iii = 0; // pixels written so far
        int count = 0; // bytes left in the current block
        int bi = 0; // bit count (number of unread bits in datum)
        int datum = 0; // current accumulator of bits
        int block = 0; // read position in blockBuffer
        int oldCode = -1;
        int first = 0;
        int pi = 0; // pixel index in indexPixels
        int top = 0;
        // Decode GIF pixel stream.
        while (iii < npix) {
            if (count == 0) {
                // Read a new data block.
                count = readBlock();
                if (count <= 0) {
                    status = STATUS_PARTIAL_DECODE;
                    break;
                }
                block = 0;
            }
            datum += (((int) blockBuffer[block]) & 0xff) << bi;
            bi += 8;
            block++;
            count--;
            while (bi >= codeSize) {
                // Get the next code.
                int code = datum & codeMask;
                datum >>= codeSize;
                bi -= codeSize;
                // Interpret the code
                if (code == clear) {
                    // Reset decoder.
                    code2 = firstAvailable;
                    codeMask = initialCodeMask;
                    codeSize = initialCodeSize;
                    oldCode = -1;
                    continue;
                }
                if (code > code2) {
                    status = STATUS_PARTIAL_DECODE;
                    break;
                }
                if (code == endCode) {
                    break;
                }
                if (oldCode == -1) {
                    // The first code after a clear is one pixel, written at once so it keeps its place.
                    if (pi < npix) {
                        indexPixels[pi++] = suffixTable[code];
                    }
                    iii++;
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                if (code >= code2) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code >= clear) {
                    pixelStack[top++] = suffixTable[code];
                    code = prefixTable[code];
                }
                first = ((int) suffixTable[code]) & 0xff;
                pixelStack[top++] = (byte) first;
                // Add a new string to the string table,
                if (code2 < 4096) {
                    prefixTable[code2] = (short) oldCode;
                    suffixTable[code2] = (byte) first;
                    code2++;
                    if (((code2 & codeMask) == 0) && (code2 < 4096)) {
                        codeSize++;
                        codeMask += code2;
                    }
                }
                // Pop the decoded pixels off the pixel stack.
                while (top > 0) {
                    top--;
                    if (pi < npix) {
                        indexPixels[pi++] = pixelStack[top];
                    }
                    iii++;
                }
                oldCode = inCode;
            }
        }
        for (; pi < npix; pi++) {
            indexPixels[pi] = 0; // clear missing pixels
        }
    }

    /**
     * Fills the given rect with the given color.
     */
    public final void fillRect(int[] dest, GifFrame frame, int color) {
        // Rect coordinates scaled down by sampleFactor.
        int sampledHeight = frame.ih / sampleFactor;
        int sampledTop = frame.iy / sampleFactor;
        int sampledWidth = frame.iw / sampleFactor;
        int sampledLeft = frame.ix / sampleFactor;
        int topLeft = sampledTop * width + sampledLeft;
        int bottomRight = topLeft + sampledHeight * width;
        for (int left = topLeft; left < bottomRight; left += width) {
            int right = left + sampledWidth;
            for (int pointer = left; pointer < right; pointer++) {
                dest[pointer] = color;
            }
        }
    }
}
