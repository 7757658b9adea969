package codec.bitstream;

import java.util.Deque;
import java.util.LinkedList;

import com.google.zxing.common.BitArray;

final class ParseState {

  /**
   * Start of every path: root op, block type 0, no pending run and zero cost.
   */
  static final ParseState START = new ParseState(EncodeOp.ROOT, 0, 0, 0);

  /** The most recent encoding operation. */
  private final EncodeOp lastOp;

  /** The current block encoding that is being output. */
  private final int blockType;

  /** The number of bytes in the pending run. */
  private final int runLength;

  /** The number of bits this path requires so far. */
  private final int bitCost;

  private ParseState(EncodeOp lastOp, int blockType, int runLength, int bitCost) {
    this.lastOp = lastOp;
    this.blockType = blockType;
    this.runLength = runLength;
    this.bitCost = bitCost;
  }

  /** Adds one byte to the pending run. */
  ParseState appendLiteral(int startIndex) {
    EncodeOp op = lastOp;
    int newBlockType = blockType;
    int newBitCost = bitCost;

    // Modes 4 and 2 switch back to mode 0 first.
    if (blockType == 4 || blockType == 2) {
      // Each SWITCH_CODES entry holds the code in its low 16 bits and its bit length above them,
      // hence & 0xFFFF and >> 16.
      int cost = ModeTables.SWITCH_CODES[blockType][0];
      op = op.appendBits(cost & 0xFFFF, cost >> 16);
      newBitCost += cost >> 16;
      newBlockType = 0;
    }

    int extraBits;
    int MAX_RUN_LENGTH = 2078;
    // The added byte costs 8 bits, except the 1st and 32nd (18) and the 63rd (9); a 3-byte run
    // costs 18 + 8 + 8 = 34.
    switch (runLength) {
      case 0:
        extraBits = 18;
        break;
      case 31:
        extraBits = 18;
        break;
      case 62:
        extraBits = 9;
        break;
      default:
        extraBits = 8;
        break;
    }
    ParseState result =
        new ParseState(op, newBlockType, runLength + 1, newBitCost + extraBits);

    // Flush the run once it reaches the maximum length.
    if (result.runLength == MAX_RUN_LENGTH) {
      // The byte at startIndex is already in the run, so the run ends one past it.
      result = result.flushRun(startIndex + 1);
    }
    return result;
  }

  /** Move current run length data over to EncodeOp data */
  ParseState flushRun(int startIndex) {
    // With nothing pending, the same state comes back and no op is added.
    if (runLength == 0) {
      return this;
    }

    // startIndex is one past the run's last byte. The cost is unchanged because appendLiteral
    // already counted these bits.
    EncodeOp newLastOp = lastOp.appendCopy(startIndex - runLength, runLength);
    int newBlockType = blockType;
    int newBitCost = bitCost;
    return new ParseState(newLastOp, newBlockType, 0, newBitCost);
  }

  int getRunLength() {
    return runLength;
  }

  int getBitCost() {
    return bitCost;
  }

  int getBlockType() {
    return blockType;
  }

  /**
   * Determines if this path is cheaper than some other path, counting the switch to the other
   * path's block type and the extra bits of the pending runs.
   */
  boolean isCheaperThan(ParseState other) {
    int myCost = bitCost;
    int otherCost = other.bitCost;

    myCost += ModeTables.SWITCH_CODES[blockType][other.blockType] >> 16;

    // Account for the number of extra bits.
    if (runLength < other.runLength) {
      // Charges the difference in estimated run bits, e.g. this run 0 and the other 40 adds 20 - 0
      // = 20.
      myCost += runExtraBits(other) - runExtraBits(this);
    } else if (runLength > other.runLength && other.runLength > 0) {
      // A flat 10 applies only when both paths have a run and this one is longer.
      myCost += 10;
    }
    // Ties count as cheaper.
    return myCost <= otherCost;
  }

  /**
   * Estimate is 0 for no run, 10 up to 31 bytes, 20 up to 62 and 21 beyond.
   */
  private static int runExtraBits(ParseState otherrunLength) {
    int length = 0;

    if (otherrunLength.runLength > 62) {
      length += 21;
    } else if (otherrunLength.runLength > 31) {
      length += 20;
    } else if (otherrunLength.runLength > 0) {
      length += 10;
    }
    return length;
  }

  /**
   * Appends a new "mode change" to a ParseState that converts the output type to the new
   * outputType, then writes the header bits for the new type.
   *
   * @param outputType Type to change output to
   * @param headerBits Header data for the output type
   */
  ParseState changeMode(int outputType, int headerBits) {
    int bitCost = this.bitCost;
    EncodeOp newLastOp = lastOp;

    // Switch from the current block type first.
    if (outputType != blockType) {
      int encodedEntry = ModeTables.SWITCH_CODES[blockType][outputType];
      newLastOp = newLastOp.appendBits(encodedEntry & 0xFFFF, encodedEntry >> 16);
      bitCost += (encodedEntry >> 16);
    }

    int newBitLength;

    if (outputType == 2) {
      newBitLength = 4;
    } else {
      newBitLength = 5;
    }

    newLastOp = newLastOp.appendBits(headerBits, newBitLength);
    int newBlockType = outputType;
    // The pending run is reset without a copy op, so its bytes are not written by this state.
    int newrunLength = 0;
    int newBitCost = bitCost + newBitLength;

    return new ParseState(newLastOp, newBlockType, newrunLength, newBitCost);
  }

  /** Encode the appropriate type and distance data, appending them to the path */
  ParseState appendDistance(int outputType, int distance) {
    EncodeOp newLastOp = lastOp;

    int newBitLength;

    // Block type 2 uses 4-bit codes, the others 5 bits.
    if (blockType == 2) {
      newBitLength = 4;
    } else {
      newBitLength = 5;
    }

    // SHIFT_CODES is indexed by current and target type. The block type stays as it was and any
    // pending run is reset.
    newLastOp = newLastOp.appendBits(ModeTables.SHIFT_CODES[blockType][outputType], newBitLength);

    // The distance is always written with 5 bits.
    newLastOp = newLastOp.appendBits(distance, 5);

    return new ParseState(
        newLastOp,
        blockType,
        0,
        bitCost + newBitLength + 5);
  }

  BitArray encode(byte[] data) {
    // Ops are linked from last to first, so collect them in reverse order.
    Deque<EncodeOp> ops = new LinkedList<EncodeOp>();
    // Flushing first gives trailing literal bytes a copy op. The walk stops after ROOT, whose
    // previous is null and which writes zero bits.
    EncodeOp e = flushRun(data.length).lastOp;
    while (e != null) {
      ops.addFirst(e);
      e = e.getPrevious();
    }

    BitArray bitstream = new BitArray();
    for (EncodeOp op : ops) {
      op.writeTo(bitstream, data);
    }
    return bitstream;
  }

  @Override
  public String toString() {
    return String.format("%s bits=%d bytes=%d",
        ModeTables.MODE_NAMES[blockType], bitCost, runLength);
  }
}
