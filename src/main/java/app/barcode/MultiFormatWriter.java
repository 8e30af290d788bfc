package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.oned.Code128Writer;

import java.util.EnumMap;

import matrix.BitMatrix;
import linear.CodabarWriter;
import linear.Code39Writer;
import linear.Code93Writer;
import linear.Ean13Writer;
import linear.Ean8Writer;
import linear.ItfWriter;
import linear.UpcAWriter;
import linear.UpcEWriter;
import qrcode.QrCodeWriter;
import pdf417.Pdf417Writer;
import datamatrix.DataMatrixWriter;
import aztec.AztecWriter;

/**
 * Delegates barcode encoding to the writer for whichever format the caller specified.
 *
 */
public final class MultiFormatWriter implements BarcodeWriter {

  /**
   * Encode a barcode with the writer for the given format.
   *
   * @param contents The contents to encode in the barcode
   * @param format The barcode format to generate
   * @param hints Additional parameters passed on to the chosen writer
   *
   * @return {@link BitMatrix} representing encoded barcode image
   * @throws WriterException if contents cannot be encoded in the given format
   * @throws IllegalArgumentException if no writer exists for the given format
   */
  @Override
  public BitMatrix encode(String contents,
                          BarcodeFormat format,
                          EnumMap hints) throws WriterException {

    BarcodeWriter writer;
    switch (format) {
      case EAN_8:
        writer = new Ean8Writer();
        break;
      case UPC_E:
        writer = new UpcEWriter();
        break;
      case EAN_13:
        writer = new Ean13Writer();
        break;
      case UPC_A:
        writer = new UpcAWriter();
        break;
      case QR_CODE:
        writer = new QrCodeWriter();
        break;
      case CODE_39:
        writer = new Code39Writer();
        break;
      case CODE_93:
        writer = new Code93Writer();
        break;
      case CODE_128:
        writer = new Code128Writer();
        break;
      case ITF:
        writer = new ItfWriter();
        break;
      case PDF_417:
        writer = new Pdf417Writer();
        break;
      case CODABAR:
        writer = new CodabarWriter();
        break;
      case DATA_MATRIX:
        writer = new DataMatrixWriter();
        break;
      case AZTEC:
        writer = new AztecWriter();
        break;
      default:
        throw new IllegalArgumentException("No encoder available for format " + format);
    }
    return writer.encode(contents, format, hints);
  }
}
