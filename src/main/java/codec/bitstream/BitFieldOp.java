/*
 * A path node that appends one fixed bit field to the bitstream and never reads the data bytes.
 */
package codec.bitstream;

import com.google.zxing.common.BitArray;

final class BitFieldOp extends EncodeOp {

  private final short value;
  private final short bitLength;

  BitFieldOp(EncodeOp previous, int value, int bitLength) {
    super(previous);

    this.value = (short) value;
    this.bitLength = (short) bitLength;
  }

  @Override
  void writeTo(BitArray bitstream, byte[] data) {
    bitstream.appendBits(value, bitLength);
  }

  @Override
  public String toString() {
    // Setting bit bitLength and then dropping the leading 1 keeps leading zeros: value 5 with
    // length 4 gives <0101>.
    int mask = (1 << bitLength) - 1;
    return "<" + Integer.toBinaryString((value & mask) | (1 << bitLength)).substring(1) + ">";
  }
}
