package codec.bitstream;

/** The Aztec character modes and the codes that latch or shift from one mode to another. */
final class ModeTables {

  private ModeTables() {
  }

  static final String[] MODE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

  /** Latch from mode [from] to mode [to]: the bit length in the high 16 bits, the code below. */
  static final int[][] SWITCH_CODES = {
      {0, latch(5, 28), latch(5, 30), latch(5, 29), latch(10, 958)},
      {latch(9, 494), 0, latch(5, 30), latch(5, 29), latch(10, 958)},
      {latch(4, 14), latch(9, 476), 0, latch(9, 477), latch(14, 15294)},
      {latch(5, 29), latch(5, 28), latch(10, 958), 0, latch(5, 30)},
      {latch(5, 31), latch(10, 1020), latch(10, 1022), latch(10, 1021), 0},
  };

  /** Shift for one character from mode [from] to mode [to], or -1 where there is none. */
  static final int[][] SHIFT_CODES = {
      {-1, -1, -1, -1, 0},
      {28, -1, -1, -1, 0},
      {15, -1, -1, -1, 0},
      {-1, -1, -1, -1, 0},
      {-1, -1, -1, -1, -1},
  };

  private static int latch(int bitLength, int code) {
    return (bitLength << 16) | code;
  }
}
