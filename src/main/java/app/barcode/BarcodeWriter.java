package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.util.EnumMap;

import com.google.zxing.common.BitMatrix;

/**
 * <p>This object renders a barcode as a {@link BitMatrix}.</p>
 *
 */
public interface BarcodeWriter {

  /**
   * @param contents The contents to encode in the barcode
   * @param format The barcode format to generate
   * @param hints Additional parameters to supply to the encoder
   *
   * @return {@link BitMatrix} representing encoded barcode image
   * @throws WriterException if contents cannot be encoded in the given format
   */
  BitMatrix encode(String contents,
                   BarcodeFormat format,
                   EnumMap hints) throws WriterException;

}
