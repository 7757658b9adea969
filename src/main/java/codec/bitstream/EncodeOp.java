package codec.bitstream;

import com.google.zxing.common.BitArray;

/** An immutable path node representing an operation. Links to the previous node. */
abstract class EncodeOp  {

  /** An empty operation used as the root of every path. */
  static final EncodeOp ROOT = new BitFieldOp(null, 0, 0);

   /**
    * Null only for ROOT. Appending builds a new node and leaves this one unchanged, so several
    * paths can share one prefix.
    */
   private final EncodeOp previous;

  EncodeOp( EncodeOp previous) {
    this.previous = previous;
  }

  final EncodeOp appendBits( int value, int bitLength) {
    return new BitFieldOp(this, value, bitLength);
  }

  final EncodeOp appendCopy( int startIndex, int length) {
    return new ByteRunOp(this, startIndex, length);
  }

  /** Write this data to the code buffer. */
  abstract void writeTo( BitArray bitstream, byte[] data);

  final EncodeOp getPrevious() {
    return previous;
  }
}
