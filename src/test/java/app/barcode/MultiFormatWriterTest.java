package app.barcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;

import org.junit.Test;

public class MultiFormatWriterTest {

    @Test
    public void encodesEachFormatAtItsNaturalSize() throws WriterException {
        MultiFormatWriter writer = new MultiFormatWriter();
        // A version-1 QR code is 21 modules plus the 4-module quiet zone on each side.
        BitMatrix qr = writer.encode("hello", BarcodeFormat.QR_CODE, new EnumMap<>(EncodeHintType.class));
        assertEquals(29, qr.getWidth());
        assertEquals(qr.getWidth(), qr.getHeight());
        // EAN-13 is 95 modules wide, plus ZXing's default quiet zone of 9.
        BitMatrix ean = writer.encode("5901234123457", BarcodeFormat.EAN_13, new EnumMap<>(EncodeHintType.class));
        assertEquals(104, ean.getWidth());
        assertEquals(1, ean.getHeight());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesContentsWithAWrongCheckDigit() throws WriterException {
        new MultiFormatWriter().encode("5901234123458", BarcodeFormat.EAN_13, new EnumMap<>(EncodeHintType.class));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAFormatWithoutWriter() throws WriterException {
        new MultiFormatWriter().encode("x", BarcodeFormat.MAXICODE, new EnumMap<>(EncodeHintType.class));
    }
}
