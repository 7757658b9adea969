package codec.bitstream;

import com.google.zxing.common.BitArray;

/** A run of bytes written in Aztec binary-shift mode: the B/S code, the run length, the bytes. */
final class ByteRunOp extends EncodeOp {

  private final int startIndex;
  private final int length;

  ByteRunOp(EncodeOp previous, int startIndex, int length) {
    super(previous);
    this.startIndex = startIndex;
    this.length = length;
  }

  @Override
  void writeTo(BitArray bitstream, byte[] data) {
    for (int i = 0; i < length; i++) {
      // A run of up to 31 bytes has one 5-bit length; up to 62 is split in two shifts; longer
      // runs have one shift with an 11-bit extended length (5 zero bits, then length - 31).
      if (i == 0 || (i == 31 && length <= 62)) {
        bitstream.appendBits(31, 5); // B/S
        if (length > 62) {
          bitstream.appendBits(length - 31, 16);
        } else if (i == 0) {
          bitstream.appendBits(Math.min(length, 31), 5);
        } else {
          bitstream.appendBits(length - 31, 5);
        }
      }
      bitstream.appendBits(data[startIndex + i], 8);
    }
  }

  @Override
  public String toString() {
    return "<" + startIndex + "::" + (startIndex + length - 1) + ">";
  }
}
