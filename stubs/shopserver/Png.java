// Stand-in of the shop's backend for runs and tests: placeholder pictures for the image paths it hands out, and QR codes.
package shopserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Writes an RGB PNG (java.util.zip; the QR code drawn by ZXing). */
final class Png {
    private Png() {
    }

    /** A square picture whose colour is derived from the path, so each path keeps its own colour. */
    static byte[] forPath(String path) {
        int h = path.hashCode();
        return solid(240, 240, 0x60 + (h & 0x7f), 0x60 + ((h >> 8) & 0x7f), 0x60 + ((h >> 16) & 0x7f));
    }

    static byte[] solid(int width, int height, int r, int g, int b) {
        return picture(width, height, (x, y) -> r << 16 | g << 8 | b);
    }

    /** A QR code of the text (ZXing), black on white with its quiet zone. */
    static byte[] qrCode(String text) {
        try {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            return picture(code.getWidth(), code.getHeight(), (x, y) -> code.get(x, y) ? 0 : 0xffffff);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** rgb gives the colour 0xRRGGBB of the pixel at x, y. */
    private static byte[] picture(int width, int height, IntBinaryOperator rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + width * 3]; // filter byte 0, then RGB triples
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int c = rgb.applyAsInt(x, y);
                        row[1 + x * 3] = (byte) (c >> 16);
                        row[2 + x * 3] = (byte) (c >> 8);
                        row[3 + x * 3] = (byte) c;
                    }
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(width);
            d.writeInt(height);
            d.write(new byte[]{8, 2, 0, 0, 0}); // 8 bit, truecolour, deflate, no filter, no interlace
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
