/*
 * Holds only static data: int arrays of 32-bit id values, plus small int constants from 0 to 0x42
 * (66) that are sized to be read as positions within those arrays. No method or field here ties a
 * particular position constant to a particular array, so that pairing has to be found where the
 * values are read. The arrays are built once, when the class is first initialized. Each int
 * constant is a compile-time constant that javac copies into every class reading it, so a changed
 * value takes effect only in code recompiled against this class.
 */
package app.resources;

// Attribute id arrays and the indices into them.
public final class ResourceIds {

  /**
   * Twenty-nine entries, in strictly ascending order, so valid positions run from 0 to 28. The
   * final modifier fixes only the array reference, not its elements, so a write to any slot is
   * seen by every other reader of this shared array.
   */
  public static final int[] IDS_a = new int[]
      { 0x7f040057, 0x7f04005e, 0x7f04005f, 0x7f04018d, 0x7f04018e, 0x7f04018f,
        0x7f040190, 0x7f040191, 0x7f040192, 0x7f0401ba, 0x7f0401e5, 0x7f0401e6,
        0x7f04020d, 0x7f0402c5, 0x7f0402cc, 0x7f0402d5, 0x7f0402d6, 0x7f0402db,
        0x7f0402f6, 0x7f040310, 0x7f0403a1, 0x7f04041c, 0x7f040482, 0x7f04049a,
        0x7f04049b, 0x7f040547, 0x7f04054b, 0x7f0405d9, 0x7f0405e6 };

  /**
   * One entry, so 0 is the only position that can be read; any other index throws
   * ArrayIndexOutOfBoundsException. The same value is also the first entry of IDS_l3, IDS_p2 and
   * IDS_Z4.
   */
  public static final int[] IDS_b = new int[]
      { 0x010100b3 };

  /**
   * One entry; the same value is also the first entry of IDS_y0.
   */
  public static final int[] IDS_c = new int[]
      { 0x0101013f };

  /**
   * Empty, so its length is 0: a loop over it does nothing, and reading any position, 0 included,
   * throws ArrayIndexOutOfBoundsException.
   */
  public static final int[] IDS_d = new int[]
      {  };

  /**
   * Five of these six values also appear in IDS_a, but at other positions. For example, 0x7f0402c5
   * is at position 3 here and at position 13 in IDS_a, so a position constant that is right for
   * one array reads a different value in the other.
   */
  public static final int[] IDS_e = new int[]
      { 0x7f040057, 0x7f04005e, 0x7f04013d, 0x7f0402c5, 0x7f04054b, 0x7f0405e6 };

  /**
   * Two ascending entries, at positions 0 and 1.
   */
  public static final int[] IDS_f = new int[]
      { 0x7f04022f, 0x7f0402fe };

  /**
   * Eight entries in ascending order, so the single 0x010100f2 value sorts ahead of the seven
   * 0x7f04 values.
   */
  public static final int[] IDS_g = new int[]
      { 0x010100f2, 0x7f0400a4, 0x7f0400a5, 0x7f040395,
        0x7f040396, 0x7f040418, 0x7f0404fd, 0x7f04050f };

  /**
   * Same values in the same order as IDS_v6. The two are still separate array objects, so ==
   * between them is false and a write into one does not reach the other.
   */
  public static final int[] IDS_h = new int[]
      { 0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d };

  /**
   * Two entries. The second value is also the only entry of IDS_w6 and the first entry of IDS_j.
   */
  public static final int[] IDS_i = new int[]
      { 0x010100d0, 0x01010199 };

  public static final int[] IDS_j = new int[]
      { 0x01010199, 0x01010449, 0x0101044a, 0x0101044b };

  /**
   * Eight ascending entries: three 0x0101 values, then five 0x7f04 values. 0x7f04020d at position
   * 3 recurs in many later arrays at many different positions.
   */
  public static final int[] IDS_k = new int[]
      { 0x010100d4, 0x0101048f, 0x01010540, 0x7f04020d, 0x7f040230, 0x7f04038b,
        0x7f04038c, 0x7f04053d };

  /**
   * Four ascending values with a hole: 0x7f040539 lies between positions 1 and 2 and is absent.
   * Entries therefore cannot be found by adding a position to the first value.
   */
  public static final int[] IDS_t = new int[]
      { 0x7f040537, 0x7f040538, 0x7f04053a, 0x7f04053b };

  /**
   * Three consecutive values, so entry i equals 0x7f040382 + i for i from 0 to 2. Arrays such as
   * IDS_t show this does not hold in general.
   */
  public static final int[] IDS_u = new int[]
      { 0x7f040382, 0x7f040383, 0x7f040384 };

  /**
   * Four ascending entries, one 0x0101 value followed by three 0x7f04 values.
   */
  public static final int[] IDS_y = new int[]
      { 0x01010119, 0x7f04052e, 0x7f0405d7, 0x7f0405d8 };

  /**
   * Four ascending entries; valid positions are 0 to 3.
   */
  public static final int[] IDS_z = new int[]
      { 0x01010142, 0x7f0405d1, 0x7f0405d2, 0x7f0405d3 };

  /**
   * Seven entries, all in the 0x0101 range, in ascending order.
   */
  public static final int[] IDS_A = new int[]
      { 0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392,
        0x01010393 };

  /**
   * Twenty-two ascending entries. 0x01010034 at position 0 is also the first value of IDS_A,
   * IDS_z0, IDS_C4, IDS_G8 and IDS_L8.
   */
  public static final int[] IDS_B = new int[]
      { 0x01010034, 0x7f040050, 0x7f040051, 0x7f040052, 0x7f040053, 0x7f040054,
        0x7f0401f8, 0x7f0401f9, 0x7f0401fa, 0x7f0401fb, 0x7f0401fd, 0x7f0401fe,
        0x7f0401ff, 0x7f040200, 0x7f040211, 0x7f040253, 0x7f040278, 0x7f040282,
        0x7f04032e, 0x7f04038e, 0x7f04057d, 0x7f0405b5 };

  /**
   * 127 entries in ascending order (valid positions 0 to 126), the largest array in the class.
   * Even the largest position constant, 0x42 (66), falls inside it.
   */
  public static final int[] IDS_C = new int[]
      { 0x01010057, 0x010100ae, 0x7f040002, 0x7f040003, 0x7f040004, 0x7f040005,
        0x7f040006, 0x7f040007, 0x7f040008, 0x7f040009, 0x7f04000a, 0x7f04000b,
        0x7f04000c, 0x7f04000d, 0x7f04000e, 0x7f040010, 0x7f040011, 0x7f040012,
        0x7f040013, 0x7f040014, 0x7f040015, 0x7f040016, 0x7f040017, 0x7f040018,
        0x7f040019, 0x7f04001a, 0x7f04001b, 0x7f04001c, 0x7f04001d, 0x7f04001e,
        0x7f04001f, 0x7f040020, 0x7f040021, 0x7f040022, 0x7f040028, 0x7f040030,
        0x7f040031, 0x7f040032, 0x7f040033, 0x7f04004e, 0x7f04007e, 0x7f04009c,
        0x7f04009d, 0x7f04009e, 0x7f04009f, 0x7f0400a0, 0x7f0400a7, 0x7f0400a8,
        0x7f040104, 0x7f04010e, 0x7f04014b, 0x7f04014c, 0x7f04014d, 0x7f04014f,
        0x7f040150, 0x7f040151, 0x7f040152, 0x7f040163, 0x7f040165, 0x7f040170,
        0x7f04019c, 0x7f0401d8, 0x7f0401dd, 0x7f0401de, 0x7f0401eb, 0x7f0401f0,
        0x7f040204, 0x7f040205, 0x7f040209, 0x7f04020a, 0x7f04020c, 0x7f0402d5,
        0x7f0402ea, 0x7f040391, 0x7f040392, 0x7f040393, 0x7f040394, 0x7f040397,
        0x7f040398, 0x7f040399, 0x7f04039a, 0x7f04039b, 0x7f04039c, 0x7f04039d,
        0x7f04039e, 0x7f04039f, 0x7f040446, 0x7f040447, 0x7f040448, 0x7f040481,
        0x7f040483, 0x7f0404a3, 0x7f0404a5, 0x7f0404a6, 0x7f0404a7, 0x7f0404da,
        0x7f0404e0, 0x7f0404e2, 0x7f0404e3, 0x7f040522, 0x7f040523, 0x7f040559,
        0x7f040594, 0x7f040596, 0x7f040597, 0x7f040598, 0x7f04059a, 0x7f04059b,
        0x7f04059c, 0x7f04059d, 0x7f0405a8, 0x7f0405a9, 0x7f0405e8, 0x7f0405e9,
        0x7f0405eb, 0x7f0405ec, 0x7f040623, 0x7f040647, 0x7f040648, 0x7f040649,
        0x7f04064a, 0x7f04064b, 0x7f04064c, 0x7f04064d, 0x7f04064e, 0x7f04064f,
        0x7f040650 };

  /**
   * Twelve ascending entries, positions 0 to 11.
   */
  public static final int[] IDS_D = new int[]
      { 0x7f040058, 0x7f040062, 0x7f040063, 0x7f040065, 0x7f040066, 0x7f040067,
        0x7f0402d8, 0x7f0402d9, 0x7f0403d4, 0x7f040423, 0x7f04061d, 0x7f04061e };

  /**
   * Nine ascending entries; one 0x0101 value comes first.
   */
  public static final int[] IDS_Q = new int[]
      { 0x01010139, 0x7f0402ca, 0x7f0402f7, 0x7f0403f1, 0x7f0404f0, 0x7f0404f2,
        0x7f0405f5, 0x7f0405f8, 0x7f0405fa };

  /**
   * Twelve ascending entries; 0x7f04020d sits at position 1 here.
   */
  public static final int[] IDS_Z = new int[]
      { 0x7f040060, 0x7f04020d, 0x7f040244, 0x7f040245, 0x7f040246, 0x7f040247,
        0x7f040248, 0x7f0402cd, 0x7f04041b, 0x7f04043f, 0x7f040441, 0x7f040442 };

  /**
   * Two entries; 0x01010140 also appears in IDS_y0, IDS_K8 and IDS_L8.
   */
  public static final int[] IDS_a0 = new int[]
      { 0x01010140, 0x7f04030a };

  /**
   * Twenty-two ascending entries. Positions 13 to 19 hold exactly the seven values of IDS_d3 in
   * the same order, and positions 20 and 21 hold the two values of IDS_v4.
   */
  public static final int[] IDS_b0 = new int[]
      { 0x0101011f, 0x01010120, 0x01010440, 0x7f040060, 0x7f040071, 0x7f040072,
        0x7f040073, 0x7f040074, 0x7f040075, 0x7f040077, 0x7f040078, 0x7f040079,
        0x7f040289, 0x7f0403a9, 0x7f0403aa, 0x7f0403ab, 0x7f04043f, 0x7f040441,
        0x7f040442, 0x7f040445, 0x7f0404e9, 0x7f0404ec };

  /**
   * One entry, so only position 0 is valid.
   */
  public static final int[] IDS_x0 = new int[]
      { 0x7f040039 };

  /**
   * Thirteen ascending entries. Position 0 matches the single entry of IDS_c, and position 1
   * matches the first entry of IDS_a0.
   */
  public static final int[] IDS_y0 = new int[]
      { 0x0101013f, 0x01010140, 0x7f0400b8, 0x7f0400b9, 0x7f0400ba, 0x7f0400bd,
        0x7f0400be, 0x7f0400c0, 0x7f040193, 0x7f040194, 0x7f040196, 0x7f040197,
        0x7f040199 };

  /**
   * Forty-two ascending entries, positions 0 to 41. Seven 0x0101 values come before the 0x7f04
   * values.
   */
  public static final int[] IDS_z0 = new int[]
      { 0x01010034, 0x01010095, 0x01010098, 0x010100ab, 0x0101011f, 0x0101014f,
        0x010101e5, 0x7f040107, 0x7f040108, 0x7f04010c, 0x7f04010d, 0x7f04010f,
        0x7f040110, 0x7f040111, 0x7f040113, 0x7f040114, 0x7f040115, 0x7f040116,
        0x7f040117, 0x7f040118, 0x7f040119, 0x7f04011e, 0x7f04011f, 0x7f040120,
        0x7f040122, 0x7f040136, 0x7f040137, 0x7f040138, 0x7f040139, 0x7f04013a,
        0x7f04013b, 0x7f04013c, 0x7f04021f, 0x7f0402cb, 0x7f0402dd, 0x7f0402e2,
        0x7f0404bb, 0x7f0404e9, 0x7f0404ec, 0x7f0404f8, 0x7f0405aa, 0x7f0405ba };

  /**
   * Seven ascending entries. It shares 0x7f0404e6 and 0x7f040512 with IDS_O3, but at positions 4
   * and 6 instead of 1 and 2.
   */
  public static final int[] IDS_o1 = new int[]
      { 0x7f040106, 0x7f04011a, 0x7f04011b, 0x7f04011c, 0x7f0404e6, 0x7f040510,
        0x7f040512 };

  /**
   * Three ascending entries.
   */
  public static final int[] IDS_w1 = new int[]
      { 0x7f0402f8, 0x7f0402fa, 0x7f0402fb };

  /**
   * Two ascending entries.
   */
  public static final int[] IDS_A1 = new int[]
      { 0x7f040132, 0x7f040135 };

  /**
   * Three entries; 0x7f0403c8 at position 1 is also the only entry of IDS_M5.
   */
  public static final int[] IDS_D1 = new int[]
      { 0x7f040133, 0x7f0403c8, 0x7f0404e7 };

  /**
   * Twenty-three ascending entries, positions 0 to 22.
   */
  public static final int[] IDS_H1 = new int[]
      { 0x7f040142, 0x7f040143, 0x7f040144, 0x7f04019a, 0x7f040232, 0x7f040233,
        0x7f040234, 0x7f040235, 0x7f040236, 0x7f040237, 0x7f040238, 0x7f040239,
        0x7f040242, 0x7f040284, 0x7f0403d8, 0x7f0404cb, 0x7f0404cd, 0x7f04053e,
        0x7f0405d9, 0x7f0405db, 0x7f0405dc, 0x7f0405e3, 0x7f0405e7 };

  /**
   * Two consecutive values.
   */
  public static final int[] IDS_f2 = new int[]
      { 0x7f04033c, 0x7f04033d };

  /**
   * Five ascending entries, three 0x0101 values then two 0x7f04 values.
   */
  public static final int[] IDS_i2 = new int[]
      { 0x010101a5, 0x0101031f, 0x01010647, 0x7f04003a, 0x7f04032a };

  /**
   * Four ascending entries.
   */
  public static final int[] IDS_j2 = new int[]
      { 0x01010107, 0x7f0400a1, 0x7f0400a9, 0x7f0400aa };

  /**
   * Shares a long run with IDS_n2, but neither array contains the other: this one has 0x7f040350
   * and 0x7f040367, and IDS_n2 has 0x010101b5 and 0x010101b6. Position 13 therefore reads
   * 0x0101031f here but 0x010101b5 in IDS_n2.
   */
  public static final int[] IDS_k2 = new int[]
      { 0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7,
        0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f,
        0x01010140, 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323,
        0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5,
        0x010103b6, 0x010103fa, 0x01010440, 0x7f04003f, 0x7f040040, 0x7f04006b,
        0x7f04006c, 0x7f04006d, 0x7f0400ff, 0x7f040188, 0x7f040189, 0x7f0401f7,
        0x7f040260, 0x7f040261, 0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265,
        0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a, 0x7f04026b,
        0x7f04026c, 0x7f04026e, 0x7f04026f, 0x7f040270, 0x7f040271, 0x7f040272,
        0x7f0402be, 0x7f04033e, 0x7f04033f, 0x7f040340, 0x7f040341, 0x7f040342,
        0x7f040343, 0x7f040344, 0x7f040345, 0x7f040346, 0x7f040347, 0x7f040348,
        0x7f040349, 0x7f04034a, 0x7f04034b, 0x7f04034c, 0x7f04034d, 0x7f04034e,
        0x7f04034f, 0x7f040350, 0x7f040351, 0x7f040352, 0x7f040353, 0x7f040354,
        0x7f040355, 0x7f040356, 0x7f040357, 0x7f040358, 0x7f040359, 0x7f04035a,
        0x7f04035b, 0x7f04035c, 0x7f04035d, 0x7f04035e, 0x7f04035f, 0x7f040360,
        0x7f040361, 0x7f040362, 0x7f040363, 0x7f040364, 0x7f040365, 0x7f040366,
        0x7f040367, 0x7f040368, 0x7f040369, 0x7f04036a, 0x7f04036b, 0x7f04036d,
        0x7f04036e, 0x7f040372, 0x7f040373, 0x7f040374, 0x7f040375, 0x7f040376,
        0x7f040377, 0x7f040378, 0x7f04037b, 0x7f040387, 0x7f040412, 0x7f040413,
        0x7f04044e, 0x7f04045f, 0x7f04047f, 0x7f04049c, 0x7f04049d, 0x7f04049e,
        0x7f0405fd, 0x7f0405ff, 0x7f040601, 0x7f040628 };

  /**
   * Over a hundred ascending entries. Its 0x7f04033e to 0x7f04036b stretch is unbroken, unlike
   * IDS_n2, which skips 0x7f040350 and 0x7f040367.
   */
  public static final int[] IDS_l2 = new int[]
      { 0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9,
        0x010100dc, 0x010100f4, 0x010100f5, 0x010100f6, 0x010100f7, 0x010100f8,
        0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140,
        0x010103b3, 0x010103b4, 0x010103b5, 0x010103b6, 0x01010440, 0x0101053b,
        0x0101053c, 0x7f04006b, 0x7f04006c, 0x7f04006d, 0x7f0400ff, 0x7f040126,
        0x7f040127, 0x7f040128, 0x7f040129, 0x7f04012a, 0x7f040185, 0x7f040188,
        0x7f040189, 0x7f040260, 0x7f040261, 0x7f040262, 0x7f040263, 0x7f040264,
        0x7f040265, 0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a,
        0x7f04026b, 0x7f04026c, 0x7f04026e, 0x7f04026f, 0x7f040270, 0x7f040271,
        0x7f040272, 0x7f0402be, 0x7f040335, 0x7f04033e, 0x7f04033f, 0x7f040340,
        0x7f040341, 0x7f040342, 0x7f040343, 0x7f040344, 0x7f040345, 0x7f040346,
        0x7f040347, 0x7f040348, 0x7f040349, 0x7f04034a, 0x7f04034b, 0x7f04034c,
        0x7f04034d, 0x7f04034e, 0x7f04034f, 0x7f040350, 0x7f040351, 0x7f040352,
        0x7f040353, 0x7f040354, 0x7f040355, 0x7f040356, 0x7f040357, 0x7f040358,
        0x7f040359, 0x7f04035a, 0x7f04035b, 0x7f04035c, 0x7f04035d, 0x7f04035e,
        0x7f04035f, 0x7f040360, 0x7f040361, 0x7f040362, 0x7f040363, 0x7f040364,
        0x7f040365, 0x7f040366, 0x7f040367, 0x7f040368, 0x7f040369, 0x7f04036a,
        0x7f04036b, 0x7f04036d, 0x7f04036e, 0x7f040372, 0x7f040373, 0x7f040374,
        0x7f040375, 0x7f040376, 0x7f040377, 0x7f040378, 0x7f04037b, 0x7f040380,
        0x7f040387 };

  /**
   * Two ascending entries.
   */
  public static final int[] IDS_m2 = new int[]
      { 0x7f04018b, 0x7f040464 };

  /**
   * Shares most of its values with IDS_k2. The two 0x010101b5 and 0x010101b6 values push every
   * later entry two positions further along than the matching entry in IDS_k2.
   */
  public static final int[] IDS_n2 = new int[]
      { 0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7,
        0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f,
        0x01010140, 0x010101b5, 0x010101b6, 0x0101031f, 0x01010320, 0x01010321,
        0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327,
        0x01010328, 0x010103b5, 0x010103b6, 0x010103fa, 0x01010440, 0x7f04003f,
        0x7f040040, 0x7f04006b, 0x7f04006c, 0x7f04006d, 0x7f0400ff, 0x7f040184,
        0x7f040188, 0x7f040189, 0x7f0401d3, 0x7f0401f7, 0x7f040260, 0x7f040261,
        0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265, 0x7f040266, 0x7f040267,
        0x7f040268, 0x7f040269, 0x7f04026a, 0x7f04026b, 0x7f04026c, 0x7f04026e,
        0x7f04026f, 0x7f040270, 0x7f040271, 0x7f040272, 0x7f0402be, 0x7f04033e,
        0x7f04033f, 0x7f040340, 0x7f040341, 0x7f040342, 0x7f040343, 0x7f040344,
        0x7f040345, 0x7f040346, 0x7f040347, 0x7f040348, 0x7f040349, 0x7f04034a,
        0x7f04034b, 0x7f04034c, 0x7f04034d, 0x7f04034e, 0x7f04034f, 0x7f040351,
        0x7f040352, 0x7f040353, 0x7f040354, 0x7f040355, 0x7f040356, 0x7f040357,
        0x7f040358, 0x7f040359, 0x7f04035a, 0x7f04035b, 0x7f04035c, 0x7f04035d,
        0x7f04035e, 0x7f04035f, 0x7f040360, 0x7f040361, 0x7f040362, 0x7f040363,
        0x7f040364, 0x7f040365, 0x7f040366, 0x7f040368, 0x7f040369, 0x7f04036a,
        0x7f04036b, 0x7f04036d, 0x7f04036e, 0x7f040372, 0x7f040373, 0x7f040374,
        0x7f040375, 0x7f040376, 0x7f040377, 0x7f040378, 0x7f04037b, 0x7f040387,
        0x7f040412, 0x7f040413, 0x7f04044e, 0x7f04045f, 0x7f04047f, 0x7f04049e,
        0x7f0405ff, 0x7f040601 };

  /**
   * Two ascending entries.
   */
  public static final int[] IDS_o2 = new int[]
      { 0x7f040329, 0x7f04053c };

  /**
   * Seven ascending entries. Position 0 is the value held alone by IDS_b.
   */
  public static final int[] IDS_p2 = new int[]
      { 0x010100b3, 0x7f040339, 0x7f04033a, 0x7f04033b, 0x7f04036c, 0x7f040379,
        0x7f04037a };

  /**
   * Eleven ascending entries. 0x7f0401b4 to 0x7f0401b9 are consecutive, then 0x7f0401ba is
   * skipped.
   */
  public static final int[] IDS_q2 = new int[]
      { 0x7f04004b, 0x7f0401b4, 0x7f0401b5, 0x7f0401b6, 0x7f0401b7, 0x7f0401b8,
        0x7f0401b9, 0x7f0401bb, 0x7f0401bc, 0x7f0401bd, 0x7f0403ee };

  /**
   * Eight ascending entries, positions 0 to 7.
   */
  public static final int[] IDS_r2 = new int[]
      { 0x7f040048, 0x7f04004a, 0x7f040068, 0x7f04014a, 0x7f0401fc, 0x7f040288,
        0x7f040521, 0x7f0405c1 };

  /**
   * A single entry, 0x7f04020d. That value appears in many other arrays, so this array's position
   * 0 matches a different position in each of them.
   */
  public static final int[] IDS_s2 = new int[]
      { 0x7f04020d };

  /**
   * Six ascending entries; 0x7f04020d is at position 1.
   */
  public static final int[] IDS_t2 = new int[]
      { 0x7f040141, 0x7f04020d, 0x7f04023a, 0x7f0402cb, 0x7f0404f8, 0x7f04050a };

  /**
   * Two consecutive values. The first is also the only entry of IDS_N2.
   */
  public static final int[] IDS_u2 = new int[]
      { 0x7f04006f, 0x7f040070 };

  /**
   * Seventeen ascending entries; one 0x0101 value leads.
   */
  public static final int[] IDS_x2 = new int[]
      { 0x0101000e, 0x7f040060, 0x7f040061, 0x7f04007d, 0x7f04020d, 0x7f04021f,
        0x7f040249, 0x7f04024a, 0x7f0402cb, 0x7f0402da, 0x7f0403d6, 0x7f040498,
        0x7f0404bb, 0x7f0404e9, 0x7f0404ec, 0x7f0404f8, 0x7f040613 };

  /**
   * One entry, equal to position 0 of IDS_u2.
   */
  public static final int[] IDS_N2 = new int[]
      { 0x7f04006f };

  /**
   * Two ascending entries.
   */
  public static final int[] IDS_P2 = new int[]
      { 0x7f04031b, 0x7f04038f };

  /**
   * Seven consecutive values, so entry i is 0x7f040279 + i for i from 0 to 6.
   */
  public static final int[] IDS_S2 = new int[]
      { 0x7f040279, 0x7f04027a, 0x7f04027b, 0x7f04027c, 0x7f04027d, 0x7f04027e,
        0x7f04027f };

  /**
   * Ten ascending entries: five 0x0101 values, then five 0x7f04 values.
   */
  public static final int[] IDS_T2 = new int[]
      { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040277,
        0x7f040281, 0x7f040282, 0x7f040283, 0x7f040606 };

  /**
   * Three ascending entries.
   */
  public static final int[] IDS_U2 = new int[]
      { 0x01010109, 0x01010200, 0x7f040285 };

  /**
   * Three ascending entries; IDS_Z2 is this array without its middle value.
   */
  public static final int[] IDS_Y2 = new int[]
      { 0x01010003, 0x010100d0, 0x010100d1 };

  /**
   * Two entries. With IDS_Y2's middle value missing, 0x010100d1 sits at position 1 here but at
   * position 2 in IDS_Y2.
   */
  public static final int[] IDS_Z2 = new int[]
      { 0x01010003, 0x010100d1 };

  /**
   * Twelve ascending entries, all in the 0x0101 range.
   */
  public static final int[] IDS_a3 = new int[]
      { 0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4,
        0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513 };

  /**
   * Two ascending entries.
   */
  public static final int[] IDS_b3 = new int[]
      { 0x010101a5, 0x01010514 };

  /**
   * Fourteen ascending entries; 0x7f0402f1 to 0x7f0402f4 occupy positions 5 to 8.
   */
  public static final int[] IDS_c3 = new int[]
      { 0x7f04003c, 0x7f04007a, 0x7f04008f, 0x7f04019b, 0x7f0401b1, 0x7f0402f1,
        0x7f0402f2, 0x7f0402f3, 0x7f0402f4, 0x7f04043a, 0x7f0404bd, 0x7f0404be,
        0x7f0404c8, 0x7f04063f };

  /**
   * Same seven values as positions 13 to 19 of IDS_b0. Position 0 here corresponds to position 13
   * there, so the offset between the two arrays is 13.
   */
  public static final int[] IDS_d3 = new int[]
      { 0x7f0403a9, 0x7f0403aa, 0x7f0403ab, 0x7f04043f, 0x7f040441, 0x7f040442,
        0x7f040445 };

  /**
   * Nineteen ascending entries, positions 0 to 18.
   */
  public static final int[] IDS_e3 = new int[]
      { 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324,
        0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440,
        0x7f0401b3, 0x7f040287, 0x7f040412, 0x7f040414, 0x7f0405fd, 0x7f0405ff,
        0x7f040601 };

  /**
   * Twenty-one entries that agree with IDS_h3 at positions 0 to 15. From position 16 on they
   * differ: 0x7f040641 here against 0x7f040640 there.
   */
  public static final int[] IDS_f3 = new int[]
      { 0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326,
        0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f0401b3, 0x7f040287,
        0x7f040412, 0x7f040414, 0x7f0405ff, 0x7f040601, 0x7f040641, 0x7f040642,
        0x7f040643, 0x7f040644, 0x7f040645 };

  /**
   * Twelve ascending entries.
   */
  public static final int[] IDS_g3 = new int[]
      { 0x7f0401b3, 0x7f0401f7, 0x7f040287, 0x7f040327, 0x7f040414, 0x7f04044e,
        0x7f040454, 0x7f040455, 0x7f040456, 0x7f040457, 0x7f040513, 0x7f0405ff };

  /**
   * Twenty-one entries. The tail 0x7f040640 to 0x7f040644 is consecutive, while IDS_f3 carries
   * 0x7f040641 to 0x7f040645 in the same slots.
   */
  public static final int[] IDS_h3 = new int[]
      { 0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326,
        0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f0401b3, 0x7f040287,
        0x7f040412, 0x7f040414, 0x7f0405ff, 0x7f040601, 0x7f040640, 0x7f040641,
        0x7f040642, 0x7f040643, 0x7f040644 };

  /**
   * Thirteen ascending entries, positions 0 to 12.
   */
  public static final int[] IDS_i3 = new int[]
      { 0x7f040287, 0x7f040414, 0x7f040415, 0x7f040416, 0x7f040427, 0x7f040429,
        0x7f04042a, 0x7f040603, 0x7f040604, 0x7f040605, 0x7f040625, 0x7f040626,
        0x7f040627 };

  /**
   * Over seventy ascending entries. Nine 0x0101 values come before the 0x7f04 values, so its
   * positions do not line up with IDS_k2 or IDS_n2.
   */
  public static final int[] IDS_j3 = new int[]
      { 0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9,
        0x010100fa, 0x010103b5, 0x010103b6, 0x7f04006b, 0x7f04006c, 0x7f04006d,
        0x7f0400ff, 0x7f040188, 0x7f040189, 0x7f0402be, 0x7f04033e, 0x7f04033f,
        0x7f040340, 0x7f040341, 0x7f040342, 0x7f040343, 0x7f040344, 0x7f040345,
        0x7f040346, 0x7f040347, 0x7f040348, 0x7f040349, 0x7f04034a, 0x7f04034b,
        0x7f04034c, 0x7f04034d, 0x7f04034e, 0x7f04034f, 0x7f040350, 0x7f040351,
        0x7f040352, 0x7f040353, 0x7f040354, 0x7f040355, 0x7f040356, 0x7f040357,
        0x7f040358, 0x7f040359, 0x7f04035a, 0x7f04035b, 0x7f04035c, 0x7f04035d,
        0x7f04035e, 0x7f04035f, 0x7f040361, 0x7f040362, 0x7f040363, 0x7f040364,
        0x7f040365, 0x7f040366, 0x7f040367, 0x7f040368, 0x7f040369, 0x7f04036a,
        0x7f04036b, 0x7f04036d, 0x7f04036e, 0x7f040372, 0x7f040373, 0x7f040374,
        0x7f040375, 0x7f040376, 0x7f040377, 0x7f040378, 0x7f04037b, 0x7f040387,
        0x7f0403d5, 0x7f0403da, 0x7f0403f0, 0x7f0403f4 };

  /**
   * Nine ascending entries.
   */
  public static final int[] IDS_k3 = new int[]
      { 0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f0401e6,
        0x7f0401ee, 0x7f0403db, 0x7f0404f6 };

  /**
   * Four ascending entries; position 0 matches IDS_b.
   */
  public static final int[] IDS_l3 = new int[]
      { 0x010100b3, 0x010100f4, 0x010100f5, 0x01010181 };

  /**
   * Two ascending entries.
   */
  public static final int[] IDS_m3 = new int[]
      { 0x7f0402f5, 0x7f0402f9 };

  /**
   * Two consecutive values.
   */
  public static final int[] IDS_n3 = new int[]
      { 0x010102ac, 0x010102ad };

  /**
   * Four consecutive values: entry i is 0x7f040059 + i for i from 0 to 3.
   */
  public static final int[] IDS_o3 = new int[]
      { 0x7f040059, 0x7f04005a, 0x7f04005b, 0x7f04005c };

  /**
   * Six consecutive values: entry i is 0x7f0403ac + i for i from 0 to 5.
   */
  public static final int[] IDS_p3 = new int[]
      { 0x7f0403ac, 0x7f0403ad, 0x7f0403ae, 0x7f0403af, 0x7f0403b0, 0x7f0403b1 };

  /**
   * Three ascending entries.
   */
  public static final int[] IDS_q3 = new int[]
      { 0x01010220, 0x7f04050d, 0x7f04050e };

  /**
   * Twenty-one ascending entries, positions 0 to 20.
   */
  public static final int[] IDS_u3 = new int[]
      { 0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x010101e5,
        0x7f040060, 0x7f040061, 0x7f0401a4, 0x7f04020d, 0x7f0402db, 0x7f0402de,
        0x7f0402df, 0x7f0402e0, 0x7f0402e3, 0x7f0402e4, 0x7f0404bb, 0x7f0404e9,
        0x7f0404ec, 0x7f04053f, 0x7f040540 };

  /**
   * Three ascending entries.
   */
  public static final int[] IDS_O3 = new int[]
      { 0x7f040105, 0x7f0404e6, 0x7f040512 };

  /**
   * Ten ascending entries; 0x7f040651 to 0x7f040653 fill the last three positions.
   */
  public static final int[] IDS_S3 = new int[]
      { 0x0101020d, 0x7f0401c0, 0x7f0401c1, 0x7f0401c2, 0x7f0401c3, 0x7f040422,
        0x7f0404a4, 0x7f040651, 0x7f040652, 0x7f040653 };

  /**
   * Ten ascending entries. Its first four values also start IDS_u3's 0x010101b7 to 0x010101ba run,
   * there at positions 1 to 4.
   */
  public static final int[] IDS_b4 = new int[]
      { 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x7f040308, 0x7f040314,
        0x7f040315, 0x7f04031c, 0x7f04031d, 0x7f040321 };

  /**
   * Thirteen ascending entries.
   */
  public static final int[] IDS_m4 = new int[]
      { 0x010101e5, 0x7f0400bc, 0x7f040107, 0x7f040109, 0x7f04010a, 0x7f04010b,
        0x7f04010c, 0x7f0404bb, 0x7f0404e9, 0x7f0404ec, 0x7f040539, 0x7f04053f,
        0x7f040540 };

  /**
   * Three entries. IDS_s4 is this array without its middle value, so 0x7f040615 is at position 2
   * here and at position 1 there.
   */
  public static final int[] IDS_n4 = new int[]
      { 0x7f0400a9, 0x7f0400fe, 0x7f040615 };

  /**
   * Five ascending entries.
   */
  public static final int[] IDS_r4 = new int[]
      { 0x7f0401e7, 0x7f0401ec, 0x7f0401ed, 0x7f0401ef, 0x7f04032f };

  /**
   * Two entries, the outer two values of IDS_n4.
   */
  public static final int[] IDS_s4 = new int[]
      { 0x7f0400a9, 0x7f040615 };

  /**
   * Two entries that recur as a pair near the end of several arrays, at positions 20 and 21 in
   * IDS_b0.
   */
  public static final int[] IDS_v4 = new int[]
      { 0x7f0404e9, 0x7f0404ec };

  /**
   * Three entries that differ from IDS_C4 only at position 0.
   */
  public static final int[] IDS_y4 = new int[]
      { 0x010104b6, 0x0101057f, 0x7f04038e };

  /**
   * Three entries; positions 1 and 2 match IDS_y4.
   */
  public static final int[] IDS_C4 = new int[]
      { 0x01010034, 0x0101057f, 0x7f04038e };

  /**
   * Two ascending entries.
   */
  public static final int[] IDS_G4 = new int[]
      { 0x7f040134, 0x7f040328 };

  /**
   * Five ascending entries.
   */
  public static final int[] IDS_H4 = new int[]
      { 0x7f0403a2, 0x7f0403a4, 0x7f04041b, 0x7f040548, 0x7f0405da };

  /**
   * Six ascending entries, all in the 0x0101 range.
   */
  public static final int[] IDS_N4 = new int[]
      { 0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0 };

  /**
   * Twenty-three ascending entries: thirteen 0x0101 values, then ten 0x7f04 values.
   */
  public static final int[] IDS_O4 = new int[]
      { 0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de,
        0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5,
        0x0101026f, 0x7f04000f, 0x7f040023, 0x7f040025, 0x7f04003b, 0x7f04018c,
        0x7f0402e3, 0x7f0402e4, 0x7f040426, 0x7f0404f1, 0x7f0405ee };

  /**
   * Nine ascending entries; 0x0101012c to 0x01010131 are consecutive at positions 1 to 6.
   */
  public static final int[] IDS_P4 = new int[]
      { 0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130,
        0x01010131, 0x7f040497, 0x7f040541 };

  /**
   * Six consecutive values: entry i is 0x7f0403f5 + i for i from 0 to 5.
   */
  public static final int[] IDS_Q4 = new int[]
      { 0x7f0403f5, 0x7f0403f6, 0x7f0403f7, 0x7f0403f8, 0x7f0403f9, 0x7f0403fa };

  /**
   * Ten ascending entries.
   */
  public static final int[] IDS_R4 = new int[]
      { 0x7f04003f, 0x7f040040, 0x7f0401f7, 0x7f040411, 0x7f040413, 0x7f04044e,
        0x7f04049c, 0x7f04049d, 0x7f04049e, 0x7f0405ff };

  /**
   * Two ascending entries.
   */
  public static final int[] IDS_S4 = new int[]
      { 0x7f040428, 0x7f04042b };

  /**
   * Six ascending entries.
   */
  public static final int[] IDS_T4 = new int[]
      { 0x7f040044, 0x7f0401b2, 0x7f040335, 0x7f0403fb, 0x7f040412, 0x7f0404f9 };

  /**
   * Two ascending entries.
   */
  public static final int[] IDS_U4 = new int[]
      { 0x7f0401c6, 0x7f040336 };

  /**
   * Three consecutive values.
   */
  public static final int[] IDS_V4 = new int[]
      { 0x7f04057a, 0x7f04057b, 0x7f04057c };

  /**
   * Five ascending entries.
   */
  public static final int[] IDS_W4 = new int[]
      { 0x01010155, 0x01010159, 0x010101a5, 0x7f0403a8, 0x7f0404e9 };

  /**
   * Fourteen ascending entries.
   */
  public static final int[] IDS_X4 = new int[]
      { 0x7f040060, 0x7f04020d, 0x7f040306, 0x7f040307, 0x7f04030c, 0x7f04030d,
        0x7f040311, 0x7f040312, 0x7f040313, 0x7f04031f, 0x7f040320, 0x7f040321,
        0x7f04032d, 0x7f0403ec };

  /**
   * Five ascending entries.
   */
  public static final int[] IDS_Y4 = new int[]
      { 0x7f0402c2, 0x7f04030f, 0x7f0403ed, 0x7f04043f, 0x7f040445 };

  /**
   * Thirty-five ascending entries, positions 0 to 34.
   */
  public static final int[] IDS_Z4 = new int[]
      { 0x010100b3, 0x010100d4, 0x010100dd, 0x0101011f, 0x7f040080, 0x7f0401ec,
        0x7f0401ed, 0x7f040202, 0x7f04020d, 0x7f0402c2, 0x7f040307, 0x7f040309,
        0x7f04030b, 0x7f04030c, 0x7f04030d, 0x7f04030e, 0x7f040313, 0x7f040314,
        0x7f040315, 0x7f040316, 0x7f040317, 0x7f040318, 0x7f040319, 0x7f04031a,
        0x7f04031e, 0x7f040321, 0x7f040322, 0x7f0403ec, 0x7f0404e9, 0x7f0404ec,
        0x7f040542, 0x7f040543, 0x7f040544, 0x7f040545, 0x7f0405ef };

  /**
   * Two ascending entries.
   */
  public static final int[] IDS_H5 = new int[]
      { 0x7f040131, 0x7f040579 };

  /**
   * Nineteen ascending entries; 0x7f040529 to 0x7f04052d are consecutive at positions 11 to 15.
   */
  public static final int[] IDS_I5 = new int[]
      { 0x7f04004d, 0x7f0401f4, 0x7f0401f5, 0x7f0401f6, 0x7f04038d, 0x7f0403d1,
        0x7f0403d9, 0x7f040417, 0x7f040420, 0x7f04042d, 0x7f0404bc, 0x7f040529,
        0x7f04052a, 0x7f04052b, 0x7f04052c, 0x7f04052d, 0x7f0405f0, 0x7f0405f1,
        0x7f0405f2 };

  /**
   * Three ascending entries.
   */
  public static final int[] IDS_J5 = new int[]
      { 0x01010176, 0x010102c9, 0x7f040439 };

  /**
   * One entry; only position 0 is valid.
   */
  public static final int[] IDS_K5 = new int[]
      { 0x7f040536 };

  /**
   * Five ascending entries.
   */
  public static final int[] IDS_L5 = new int[]
      { 0x010100dc, 0x0101031f, 0x7f040360, 0x7f040412, 0x7f040628 };

  /**
   * One entry, the same value held at position 1 of IDS_D1.
   */
  public static final int[] IDS_M5 = new int[]
      { 0x7f0403c8 };

  /**
   * Two ascending entries.
   */
  public static final int[] IDS_O5 = new int[]
      { 0x7f0403f2, 0x7f04061b };

  /**
   * Two ascending entries.
   */
  public static final int[] IDS_P5 = new int[]
      { 0x7f04043e, 0x7f040444 };

  /**
   * Twelve ascending entries.
   */
  public static final int[] IDS_Q5 = new int[]
      { 0x010100c4, 0x010100eb, 0x010100f1, 0x7f04024b, 0x7f04024c, 0x7f04024d,
        0x7f04024e, 0x7f04024f, 0x7f040337, 0x7f0404b9, 0x7f040520, 0x7f04052f };

  /**
   * One entry.
   */
  public static final int[] IDS_R5 = new int[]
      { 0x7f040300 };

  /**
   * One entry.
   */
  public static final int[] IDS_T5 = new int[]
      { 0x7f040076 };

  /**
   * Seventeen ascending entries.
   */
  public static final int[] IDS_V5 = new int[]
      { 0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f040136, 0x7f040183,
        0x7f0401c7, 0x7f04028a, 0x7f0402e5, 0x7f040334, 0x7f04049f, 0x7f0404a0,
        0x7f0404d3, 0x7f0404d4, 0x7f040546, 0x7f04054f, 0x7f040629 };

  /**
   * Ten ascending values with 0x7f0401a4 missing. Entry i is 0x7f04019f + i only for i from 0 to
   * 4; from position 5 on it is that sum plus one, so position 5 holds 0x7f0401a5.
   */
  public static final int[] IDS_W5 = new int[]
      { 0x7f04019f, 0x7f0401a0, 0x7f0401a1, 0x7f0401a2, 0x7f0401a3, 0x7f0401a5,
        0x7f0401a6, 0x7f0401a7, 0x7f0401a8, 0x7f0401a9 };

  /**
   * Eleven entries. Positions 0 to 6 are consecutive from 0x7f040193, followed by four higher
   * values.
   */
  public static final int[] IDS_h6 = new int[]
      { 0x7f040193, 0x7f040194, 0x7f040195, 0x7f040196, 0x7f040197, 0x7f040198,
        0x7f040199, 0x7f0404e9, 0x7f0404ec, 0x7f04053f, 0x7f040540 };

  /**
   * Twenty-two ascending entries.
   */
  public static final int[] IDS_i6 = new int[]
      { 0x0101000e, 0x01010024, 0x01010146, 0x010102de, 0x010102df, 0x7f0402bf,
        0x7f0402c0, 0x7f04032b, 0x7f04032c, 0x7f0405c2, 0x7f0405c3, 0x7f0405c4,
        0x7f0405c5, 0x7f0405c6, 0x7f0405ce, 0x7f0405cf, 0x7f0405d0, 0x7f0405d4,
        0x7f0405f5, 0x7f0405f6, 0x7f0405f7, 0x7f0405f9 };

  /**
   * Three consecutive values.
   */
  public static final int[] IDS_j6 = new int[]
      { 0x7f040517, 0x7f040518, 0x7f040519 };

  /**
   * Eight ascending entries.
   */
  public static final int[] IDS_k6 = new int[]
      { 0x0101011f, 0x7f040024, 0x7f040041, 0x7f04005d, 0x7f040060, 0x7f040061,
        0x7f04020d, 0x7f0403d2 };

  /**
   * Five ascending entries.
   */
  public static final int[] IDS_t6 = new int[]
      { 0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f040482 };

  /**
   * Two ascending entries.
   */
  public static final int[] IDS_u6 = new int[]
      { 0x010100d0, 0x7f04018a };

  /**
   * Same contents as IDS_h, but a distinct array object.
   */
  public static final int[] IDS_v6 = new int[]
      { 0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d };

  /**
   * One entry, matching position 1 of IDS_i and position 0 of IDS_j.
   */
  public static final int[] IDS_w6 = new int[]
      { 0x01010199 };

  /**
   * One entry.
   */
  public static final int[] IDS_x6 = new int[]
      { 0x7f0401cd };

  /**
   * Fourteen ascending entries.
   */
  public static final int[] IDS_y6 = new int[]
      { 0x01010124, 0x01010125, 0x01010142, 0x7f0404fc, 0x7f040528, 0x7f040555,
        0x7f040556, 0x7f04055a, 0x7f0405c7, 0x7f0405c8, 0x7f0405c9, 0x7f0405f4,
        0x7f0405fb, 0x7f0405fc };

  /**
   * One entry, the value that ends both IDS_n4 and IDS_s4.
   */
  public static final int[] IDS_z6 = new int[]
      { 0x7f040615 };

  /**
   * Three ascending entries, all in the 0x0101 range.
   */
  public static final int[] IDS_A6 = new int[]
      { 0x01010002, 0x010100f2, 0x0101014f };

  /**
   * Twenty-six entries. Positions 0 to 21 run without a break from 0x7f04055d, then 0x7f040573 and
   * 0x7f040575 are skipped, so position 22 holds 0x7f040574 and position 23 holds 0x7f040576.
   */
  public static final int[] IDS_B6 = new int[]
      { 0x7f04055d, 0x7f04055e, 0x7f04055f, 0x7f040560, 0x7f040561, 0x7f040562,
        0x7f040563, 0x7f040564, 0x7f040565, 0x7f040566, 0x7f040567, 0x7f040568,
        0x7f040569, 0x7f04056a, 0x7f04056b, 0x7f04056c, 0x7f04056d, 0x7f04056e,
        0x7f04056f, 0x7f040570, 0x7f040571, 0x7f040572, 0x7f040574, 0x7f040576,
        0x7f040577, 0x7f040578 };

  /**
   * Sixteen ascending entries: twelve 0x0101 values, then four 0x7f04 values.
   */
  public static final int[] IDS_c7 = new int[]
      { 0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b,
        0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x01010585,
        0x7f040278, 0x7f040282, 0x7f04057d, 0x7f0405b5 };

  /**
   * One entry.
   */
  public static final int[] IDS_q7 = new int[]
      { 0x7f0405b0 };

  /**
   * Sixty-seven ascending entries, positions 0 to 66. The largest position constant here, 0x42, is
   * exactly its last valid index.
   */
  public static final int[] IDS_s7 = new int[]
      { 0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f, 0x01010150, 0x01010157,
        0x0101015a, 0x7f040084, 0x7f040085, 0x7f040086, 0x7f040087, 0x7f040088,
        0x7f040089, 0x7f04008a, 0x7f04008b, 0x7f04008c, 0x7f04008d, 0x7f04008e,
        0x7f0401aa, 0x7f0401ab, 0x7f0401ac, 0x7f0401ad, 0x7f0401ae, 0x7f0401af,
        0x7f040217, 0x7f040218, 0x7f040219, 0x7f04021a, 0x7f04021b, 0x7f04021c,
        0x7f040226, 0x7f040227, 0x7f040228, 0x7f040229, 0x7f04022a, 0x7f04022c,
        0x7f04022d, 0x7f040231, 0x7f0402c6, 0x7f0402c7, 0x7f0402c8, 0x7f0402c9,
        0x7f0402d1, 0x7f0402d2, 0x7f0402d3, 0x7f0402d4, 0x7f040449, 0x7f04044a,
        0x7f04044b, 0x7f04044c, 0x7f04044d, 0x7f040461, 0x7f040462, 0x7f040463,
        0x7f040494, 0x7f040495, 0x7f040496, 0x7f0404e9, 0x7f0404ec, 0x7f040531,
        0x7f040532, 0x7f040533, 0x7f040534, 0x7f040535, 0x7f04054c, 0x7f04054d,
        0x7f04054e };

  /**
   * Three ascending entries; position 0 matches IDS_B.
   */
  public static final int[] IDS_G8 = new int[]
      { 0x01010034, 0x7f04021d, 0x7f04021e };

  /**
   * Thirty ascending entries, positions 0 to 29.
   */
  public static final int[] IDS_K8 = new int[]
      { 0x010100af, 0x01010140, 0x7f0400a3, 0x7f04013f, 0x7f040140, 0x7f04018d,
        0x7f04018e, 0x7f04018f, 0x7f040190, 0x7f040191, 0x7f040192, 0x7f0403a1,
        0x7f0403a3, 0x7f0403d3, 0x7f0403ec, 0x7f040419, 0x7f04041a, 0x7f040482,
        0x7f040547, 0x7f040549, 0x7f04054a, 0x7f0405d9, 0x7f0405dd, 0x7f0405de,
        0x7f0405df, 0x7f0405e0, 0x7f0405e1, 0x7f0405e2, 0x7f0405e4, 0x7f0405e5 };

  /**
   * Eight ascending entries.
   */
  public static final int[] IDS_L8 = new int[]
      { 0x01010034, 0x01010098, 0x010100d5, 0x010100f6, 0x0101013f, 0x01010140,
        0x0101014f, 0x7f040060 };

  /**
   * Twelve ascending entries; 0x01010320 to 0x01010328 fill positions 0 to 8.
   */
  public static final int[] IDS_M8 = new int[]
      { 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325,
        0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f0405fd };

  /**
   * Eleven ascending entries.
   */
  public static final int[] IDS_N8 = new int[]
      { 0x010100d0, 0x7f040055, 0x7f040186, 0x7f040187, 0x7f040207, 0x7f040336,
        0x7f04040f, 0x7f04044e, 0x7f040530, 0x7f0405fe, 0x7f040600 };

  /**
   * Five ascending entries; the last four are consecutive.
   */
  public static final int[] IDS_O8 = new int[]
      { 0x7f04018a, 0x7f0404ad, 0x7f0404ae, 0x7f0404af, 0x7f0404b0 };

  /**
   * Five ascending entries.
   */
  public static final int[] IDS_P8 = new int[]
      { 0x01010000, 0x010100da, 0x7f040440, 0x7f040443, 0x7f0405bf };

  /**
   * Three ascending entries.
   */
  public static final int[] IDS_Q8 = new int[]
      { 0x010100d4, 0x7f040060, 0x7f040061 };

  /**
   * One entry.
   */
  public static final int[] IDS_R8 = new int[]
      { 0x010100c4 };

  /**
   * Three ascending entries.
   */
  public static final int[] IDS_S8 = new int[]
      { 0x010100d0, 0x010100f2, 0x010100f3 };

  /**
   * Every constant from here to the end lies between 0 and 0x42. Several names share a value (this
   * one, ID_B1 and ID_C6 are all 0), so a value alone does not tell which array it indexes.
   */
  public static final int ID_A0 = 0x00000000;

  /**
   * Taken in the order A2, B2 up to M2, the values rise by one from 2 to 0x10, except that 0xd and
   * 0xe have no name in this run.
   */
  public static final int ID_A2 = 0x00000002;

  /**
   * Taken in the order A3, B3 up to N3, the values rise from 5 to 0x14, with 0x11 and 0x12
   * unnamed.
   */
  public static final int ID_A3 = 0x00000005;

  /**
   * Paired with ID_B4 (2); the run on the same digit restarts at 0 with ID_D4, ID_E4 and ID_F4.
   */
  public static final int ID_A4 = 0x00000001;

  /**
   * Continues the lowercase run ending at ID_z5 (0x19): 0x1a, 0x1b, then 0x1e, 0x1f and so on to
   * ID_G5 at 0x22, so 0x1c and 0x1d are unnamed.
   */
  public static final int ID_A5 = 0x0000001a;

  /**
   * From here to ID_Z7 the values climb by one, 7 through 0x20. Shared letters do not mean shared
   * values: ID_M7 and ID_M3 are both 0x13.
   */
  public static final int ID_A7 = 0x00000007;

  /**
   * Continues the lowercase run a8 through z8, from 0x21 to 0x3c with 0x39 and 0x3a unnamed. It
   * goes on through 0x3d here up to ID_F8 at 0x42, the largest value in the class.
   */
  public static final int ID_A8 = 0x0000003d;

  /**
   * Taken in the order A0, B0, C0 up to Z0, and on through ID_a1 to ID_n1, the values climb by one
   * from 0 to 0x29. The exceptions are 2, which this run skips, and 0x26, which lies between ID_k1
   * and ID_l1.
   */
  public static final int ID_B0 = 0x00000001;

  /**
   * Here and at ID_C1, then again from ID_E1 (0), the upper-case 1 run restarts; from ID_E1 it
   * climbs to ID_Z1 at 0x11 and goes on to ID_e2 at 0x16.
   */
  public static final int ID_B1 = 0x00000000;

  public static final int ID_B2 = 0x00000003;

  public static final int ID_B3 = 0x00000006;

  public static final int ID_B4 = 0x00000002;

  public static final int ID_B5 = 0x0000001b;

  public static final int ID_B7 = 0x00000008;

  public static final int ID_B8 = 0x0000003e;

  public static final int ID_C0 = 0x00000003;

  public static final int ID_C1 = 0x00000001;

  public static final int ID_C2 = 0x00000004;

  public static final int ID_C3 = 0x00000007;

  public static final int ID_C5 = 0x0000001e;

  /**
   * From ID_C6 to ID_Z6 the values rise by one, 0 to 0x17, with no gap.
   */
  public static final int ID_C6 = 0x00000000;

  public static final int ID_C7 = 0x00000009;

  public static final int ID_C8 = 0x0000003f;

  public static final int ID_D0 = 0x00000004;

  public static final int ID_D2 = 0x00000005;

  public static final int ID_D3 = 0x00000008;

  /**
   * With ID_E4 and ID_F4 this gives 0, 1 and 2. Another run starts at ID_I4 and rises to ID_M4 at
   * 4.
   */
  public static final int ID_D4 = 0x00000000;

  public static final int ID_D5 = 0x0000001f;

  public static final int ID_D6 = 0x00000001;

  public static final int ID_D7 = 0x0000000a;

  public static final int ID_D8 = 0x00000040;

  /**
   * ID_E through ID_P run from 0 to 0xb. ID_R through ID_Y then restart at 1 and reach 8.
   */
  public static final int ID_E = 0x00000000;

  public static final int ID_E0 = 0x00000005;

  public static final int ID_E1 = 0x00000000;

  public static final int ID_E2 = 0x00000006;

  public static final int ID_E3 = 0x00000009;

  public static final int ID_E4 = 0x00000001;

  public static final int ID_E5 = 0x00000020;

  public static final int ID_E6 = 0x00000002;

  public static final int ID_E7 = 0x0000000b;

  public static final int ID_E8 = 0x00000041;

  public static final int ID_F = 0x00000001;

  public static final int ID_F0 = 0x00000006;

  public static final int ID_F1 = 0x00000001;

  public static final int ID_F2 = 0x00000007;

  public static final int ID_F3 = 0x0000000a;

  public static final int ID_F4 = 0x00000002;

  public static final int ID_F5 = 0x00000021;

  public static final int ID_F6 = 0x00000003;

  public static final int ID_F7 = 0x0000000c;

  public static final int ID_F8 = 0x00000042;

  public static final int ID_G = 0x00000002;

  public static final int ID_G0 = 0x00000007;

  public static final int ID_G1 = 0x00000002;

  public static final int ID_G2 = 0x00000008;

  public static final int ID_G3 = 0x0000000b;

  public static final int ID_G5 = 0x00000022;

  public static final int ID_G6 = 0x00000004;

  public static final int ID_G7 = 0x0000000d;

  public static final int ID_H = 0x00000003;

  public static final int ID_H0 = 0x00000008;

  public static final int ID_H2 = 0x00000009;

  public static final int ID_H3 = 0x0000000c;

  public static final int ID_H6 = 0x00000005;

  public static final int ID_H7 = 0x0000000e;

  /**
   * Starts a short run: ID_H8, ID_I8 and ID_J8 are 0, 1 and 2. It stands apart from the 8 run that
   * reaches 0x42.
   */
  public static final int ID_H8 = 0x00000000;

  public static final int ID_I = 0x00000004;

  public static final int ID_I0 = 0x00000009;

  public static final int ID_I1 = 0x00000000;

  public static final int ID_I2 = 0x0000000a;

  public static final int ID_I3 = 0x0000000d;

  public static final int ID_I4 = 0x00000000;

  public static final int ID_I6 = 0x00000006;

  public static final int ID_I7 = 0x0000000f;

  public static final int ID_I8 = 0x00000001;

  public static final int ID_J = 0x00000005;

  public static final int ID_J0 = 0x0000000a;

  public static final int ID_J1 = 0x00000001;

  public static final int ID_J2 = 0x0000000b;

  public static final int ID_J3 = 0x0000000e;

  public static final int ID_J4 = 0x00000001;

  public static final int ID_J6 = 0x00000007;

  public static final int ID_J7 = 0x00000010;

  public static final int ID_J8 = 0x00000002;

  public static final int ID_K = 0x00000006;

  public static final int ID_K0 = 0x0000000b;

  public static final int ID_K1 = 0x00000002;

  public static final int ID_K2 = 0x0000000c;

  public static final int ID_K3 = 0x0000000f;

  public static final int ID_K4 = 0x00000002;

  public static final int ID_K6 = 0x00000008;

  public static final int ID_K7 = 0x00000011;

  public static final int ID_L = 0x00000007;

  public static final int ID_L0 = 0x0000000c;

  public static final int ID_L1 = 0x00000003;

  public static final int ID_L2 = 0x0000000f;

  public static final int ID_L3 = 0x00000010;

  public static final int ID_L4 = 0x00000003;

  public static final int ID_L6 = 0x00000009;

  public static final int ID_L7 = 0x00000012;

  public static final int ID_M = 0x00000008;

  public static final int ID_M0 = 0x0000000d;

  public static final int ID_M1 = 0x00000004;

  public static final int ID_M2 = 0x00000010;

  public static final int ID_M3 = 0x00000013;

  public static final int ID_M4 = 0x00000004;

  public static final int ID_M6 = 0x0000000a;

  public static final int ID_M7 = 0x00000013;

  public static final int ID_N = 0x00000009;

  public static final int ID_N0 = 0x0000000e;

  public static final int ID_N1 = 0x00000005;

  public static final int ID_N3 = 0x00000014;

  /**
   * Like ID_S5 and ID_U5, this is 0. The run ID_X5, ID_Y5, ID_Z5 is 0, 1 and 2.
   */
  public static final int ID_N5 = 0x00000000;

  public static final int ID_N6 = 0x0000000b;

  public static final int ID_N7 = 0x00000014;

  public static final int ID_O = 0x0000000a;

  public static final int ID_O0 = 0x0000000f;

  public static final int ID_O1 = 0x00000006;

  /**
   * Equals 0, as do ID_Q2 and ID_V2. ID_R2, ID_W2 and ID_X2 continue from these at 1 and 2.
   */
  public static final int ID_O2 = 0x00000000;

  public static final int ID_O6 = 0x0000000c;

  public static final int ID_O7 = 0x00000015;

  public static final int ID_P = 0x0000000b;

  public static final int ID_P0 = 0x00000010;

  public static final int ID_P1 = 0x00000007;

  public static final int ID_P3 = 0x00000000;

  public static final int ID_P6 = 0x0000000d;

  public static final int ID_P7 = 0x00000016;

  public static final int ID_Q0 = 0x00000011;

  public static final int ID_Q1 = 0x00000008;

  public static final int ID_Q2 = 0x00000000;

  public static final int ID_Q3 = 0x00000001;

  public static final int ID_Q6 = 0x0000000e;

  public static final int ID_Q7 = 0x00000017;

  public static final int ID_R = 0x00000001;

  public static final int ID_R0 = 0x00000012;

  public static final int ID_R1 = 0x00000009;

  public static final int ID_R2 = 0x00000001;

  public static final int ID_R3 = 0x00000002;

  public static final int ID_R6 = 0x0000000f;

  public static final int ID_R7 = 0x00000018;

  public static final int ID_S = 0x00000002;

  public static final int ID_S0 = 0x00000013;

  public static final int ID_S1 = 0x0000000a;

  public static final int ID_S5 = 0x00000000;

  public static final int ID_S6 = 0x00000010;

  public static final int ID_S7 = 0x00000019;

  public static final int ID_T = 0x00000003;

  public static final int ID_T0 = 0x00000014;

  public static final int ID_T1 = 0x0000000b;

  public static final int ID_T3 = 0x00000001;

  public static final int ID_T6 = 0x00000011;

  public static final int ID_T7 = 0x0000001a;

  public static final int ID_U = 0x00000004;

  public static final int ID_U0 = 0x00000015;

  public static final int ID_U1 = 0x0000000c;

  public static final int ID_U3 = 0x00000002;

  public static final int ID_U5 = 0x00000000;

  public static final int ID_U6 = 0x00000012;

  public static final int ID_U7 = 0x0000001b;

  public static final int ID_V = 0x00000005;

  public static final int ID_V0 = 0x00000016;

  public static final int ID_V1 = 0x0000000d;

  public static final int ID_V2 = 0x00000000;

  public static final int ID_V3 = 0x00000003;

  public static final int ID_V6 = 0x00000013;

  public static final int ID_V7 = 0x0000001c;

  public static final int ID_W = 0x00000006;

  public static final int ID_W0 = 0x00000017;

  public static final int ID_W1 = 0x0000000e;

  public static final int ID_W2 = 0x00000001;

  public static final int ID_W3 = 0x00000004;

  public static final int ID_W6 = 0x00000014;

  public static final int ID_W7 = 0x0000001d;

  public static final int ID_X = 0x00000007;

  public static final int ID_X0 = 0x00000018;

  public static final int ID_X1 = 0x0000000f;

  public static final int ID_X2 = 0x00000002;

  public static final int ID_X3 = 0x00000006;

  public static final int ID_X5 = 0x00000000;

  public static final int ID_X6 = 0x00000015;

  public static final int ID_X7 = 0x0000001e;

  public static final int ID_Y = 0x00000008;

  public static final int ID_Y0 = 0x00000019;

  public static final int ID_Y1 = 0x00000010;

  public static final int ID_Y3 = 0x00000007;

  public static final int ID_Y5 = 0x00000001;

  public static final int ID_Y6 = 0x00000016;

  public static final int ID_Y7 = 0x0000001f;

  public static final int ID_Z0 = 0x0000001a;

  public static final int ID_Z1 = 0x00000011;

  public static final int ID_Z3 = 0x00000008;

  public static final int ID_Z5 = 0x00000002;

  public static final int ID_Z6 = 0x00000017;

  public static final int ID_Z7 = 0x00000020;

  public static final int ID_a1 = 0x0000001b;

  public static final int ID_a2 = 0x00000012;

  public static final int ID_a4 = 0x00000009;

  /**
   * The lowercase 5 run climbs without a gap from ID_a5 at 0 to ID_z5 at 0x19.
   */
  public static final int ID_a5 = 0x00000000;

  /**
   * ID_a6 to ID_g6 rise by one from 3 to 9.
   */
  public static final int ID_a6 = 0x00000003;

  public static final int ID_a7 = 0x00000018;

  public static final int ID_a8 = 0x00000021;

  public static final int ID_b1 = 0x0000001c;

  public static final int ID_b2 = 0x00000013;

  public static final int ID_b5 = 0x00000001;

  public static final int ID_b6 = 0x00000004;

  public static final int ID_b7 = 0x00000019;

  public static final int ID_b8 = 0x00000022;

  /**
   * ID_c0 through ID_w0 rise by one from 0 to 0x14 with no gap.
   */
  public static final int ID_c0 = 0x00000000;

  public static final int ID_c1 = 0x0000001d;

  public static final int ID_c2 = 0x00000014;

  /**
   * ID_c4 through ID_l4 rise by one from 0 to 9.
   */
  public static final int ID_c4 = 0x00000000;

  public static final int ID_c5 = 0x00000002;

  public static final int ID_c6 = 0x00000005;

  public static final int ID_c8 = 0x00000023;

  public static final int ID_d0 = 0x00000001;

  public static final int ID_d1 = 0x0000001e;

  public static final int ID_d2 = 0x00000015;

  public static final int ID_d4 = 0x00000001;

  public static final int ID_d5 = 0x00000003;

  public static final int ID_d6 = 0x00000006;

  /**
   * ID_d7 through ID_n7 rise from 0 to 0xa. ID_o7 then jumps to 0xc and ID_p7 to 0xe, so 0xb and
   * 0xd are unnamed there.
   */
  public static final int ID_d7 = 0x00000000;

  public static final int ID_d8 = 0x00000024;

  public static final int ID_e0 = 0x00000002;

  public static final int ID_e1 = 0x0000001f;

  public static final int ID_e2 = 0x00000016;

  public static final int ID_e4 = 0x00000002;

  public static final int ID_e5 = 0x00000004;

  public static final int ID_e6 = 0x00000007;

  public static final int ID_e7 = 0x00000001;

  public static final int ID_e8 = 0x00000025;

  public static final int ID_f0 = 0x00000003;

  public static final int ID_f1 = 0x00000020;

  public static final int ID_f4 = 0x00000003;

  public static final int ID_f5 = 0x00000005;

  public static final int ID_f6 = 0x00000008;

  public static final int ID_f7 = 0x00000002;

  public static final int ID_f8 = 0x00000026;

  public static final int ID_g0 = 0x00000004;

  public static final int ID_g1 = 0x00000021;

  /**
   * With ID_h2 this forms the pair 0 and 1; ID_v2 and ID_w2, and ID_y2 and ID_z2, repeat the same
   * pair.
   */
  public static final int ID_g2 = 0x00000000;

  public static final int ID_g4 = 0x00000004;

  public static final int ID_g5 = 0x00000006;

  public static final int ID_g6 = 0x00000009;

  public static final int ID_g7 = 0x00000003;

  public static final int ID_g8 = 0x00000027;

  public static final int ID_h0 = 0x00000005;

  public static final int ID_h1 = 0x00000022;

  public static final int ID_h2 = 0x00000001;

  public static final int ID_h4 = 0x00000005;

  public static final int ID_h5 = 0x00000007;

  public static final int ID_h7 = 0x00000004;

  public static final int ID_h8 = 0x00000028;

  public static final int ID_i0 = 0x00000006;

  public static final int ID_i1 = 0x00000023;

  public static final int ID_i4 = 0x00000006;

  public static final int ID_i5 = 0x00000008;

  public static final int ID_i7 = 0x00000005;

  public static final int ID_i8 = 0x00000029;

  public static final int ID_j0 = 0x00000007;

  public static final int ID_j1 = 0x00000024;

  public static final int ID_j4 = 0x00000007;

  public static final int ID_j5 = 0x00000009;

  public static final int ID_j7 = 0x00000006;

  public static final int ID_j8 = 0x0000002a;

  public static final int ID_k0 = 0x00000008;

  public static final int ID_k1 = 0x00000025;

  public static final int ID_k4 = 0x00000008;

  public static final int ID_k5 = 0x0000000a;

  public static final int ID_k7 = 0x00000007;

  public static final int ID_k8 = 0x0000002b;

  /**
   * ID_l, ID_m and so on to ID_s give 0 to 7; ID_v, ID_w and ID_x restart at 0 and reach 2.
   */
  public static final int ID_l = 0x00000000;

  public static final int ID_l0 = 0x00000009;

  public static final int ID_l1 = 0x00000027;

  public static final int ID_l4 = 0x00000009;

  public static final int ID_l5 = 0x0000000b;

  /**
   * ID_l6 through ID_s6 rise by one from 0 to 7.
   */
  public static final int ID_l6 = 0x00000000;

  public static final int ID_l7 = 0x00000008;

  public static final int ID_l8 = 0x0000002c;

  public static final int ID_m = 0x00000001;

  public static final int ID_m0 = 0x0000000a;

  public static final int ID_m1 = 0x00000028;

  public static final int ID_m5 = 0x0000000c;

  public static final int ID_m6 = 0x00000001;

  public static final int ID_m7 = 0x00000009;

  public static final int ID_m8 = 0x0000002d;

  public static final int ID_n = 0x00000002;

  public static final int ID_n0 = 0x0000000b;

  public static final int ID_n1 = 0x00000029;

  public static final int ID_n5 = 0x0000000d;

  public static final int ID_n6 = 0x00000002;

  public static final int ID_n7 = 0x0000000a;

  public static final int ID_n8 = 0x0000002e;

  public static final int ID_o = 0x00000003;

  public static final int ID_o0 = 0x0000000c;

  /**
   * ID_o4, ID_p4 and ID_q4 give 0, 1 and 2; ID_t4 with ID_u4, and ID_w4 with ID_x4, each form a 0
   * and 1 pair.
   */
  public static final int ID_o4 = 0x00000000;

  public static final int ID_o5 = 0x0000000e;

  public static final int ID_o6 = 0x00000003;

  public static final int ID_o7 = 0x0000000c;

  public static final int ID_o8 = 0x0000002f;

  public static final int ID_p = 0x00000004;

  public static final int ID_p0 = 0x0000000d;

  /**
   * ID_p1 through ID_v1 rise from 0 to 6; ID_x1, ID_y1 and ID_z1 restart at 0 and reach 2.
   */
  public static final int ID_p1 = 0x00000000;

  public static final int ID_p4 = 0x00000001;

  public static final int ID_p5 = 0x0000000f;

  public static final int ID_p6 = 0x00000004;

  public static final int ID_p7 = 0x0000000e;

  public static final int ID_p8 = 0x00000030;

  public static final int ID_q = 0x00000005;

  public static final int ID_q0 = 0x0000000e;

  public static final int ID_q1 = 0x00000001;

  public static final int ID_q4 = 0x00000002;

  public static final int ID_q5 = 0x00000010;

  public static final int ID_q6 = 0x00000005;

  public static final int ID_q8 = 0x00000031;

  public static final int ID_r = 0x00000006;

  public static final int ID_r0 = 0x0000000f;

  public static final int ID_r1 = 0x00000002;

  /**
   * ID_r3 through ID_z3 are mostly 0 to 4. ID_v3 also restarts at 0, so ID_v3 and ID_r3 hold the
   * same value.
   */
  public static final int ID_r3 = 0x00000000;

  public static final int ID_r5 = 0x00000011;

  public static final int ID_r6 = 0x00000006;

  /**
   * ID_r7 is 0. ID_t7 restarts at 0 and climbs to ID_z7 at 6, so ID_r7 and ID_t7 share a value.
   */
  public static final int ID_r7 = 0x00000000;

  public static final int ID_r8 = 0x00000032;

  public static final int ID_s = 0x00000007;

  public static final int ID_s0 = 0x00000010;

  public static final int ID_s1 = 0x00000003;

  public static final int ID_s3 = 0x00000001;

  public static final int ID_s5 = 0x00000012;

  public static final int ID_s6 = 0x00000007;

  public static final int ID_s8 = 0x00000033;

  public static final int ID_t0 = 0x00000011;

  public static final int ID_t1 = 0x00000004;

  public static final int ID_t3 = 0x00000002;

  public static final int ID_t4 = 0x00000000;

  public static final int ID_t5 = 0x00000013;

  public static final int ID_t7 = 0x00000000;

  public static final int ID_t8 = 0x00000034;

  public static final int ID_u0 = 0x00000012;

  public static final int ID_u1 = 0x00000005;

  public static final int ID_u4 = 0x00000001;

  public static final int ID_u5 = 0x00000014;

  public static final int ID_u7 = 0x00000001;

  public static final int ID_u8 = 0x00000035;

  public static final int ID_v = 0x00000000;

  public static final int ID_v0 = 0x00000013;

  public static final int ID_v1 = 0x00000006;

  public static final int ID_v2 = 0x00000000;

  public static final int ID_v3 = 0x00000000;

  public static final int ID_v5 = 0x00000015;

  public static final int ID_v7 = 0x00000002;

  public static final int ID_v8 = 0x00000036;

  public static final int ID_w = 0x00000001;

  public static final int ID_w0 = 0x00000014;

  public static final int ID_w2 = 0x00000001;

  public static final int ID_w3 = 0x00000001;

  public static final int ID_w4 = 0x00000000;

  public static final int ID_w5 = 0x00000016;

  public static final int ID_w7 = 0x00000003;

  public static final int ID_w8 = 0x00000037;

  public static final int ID_x = 0x00000002;

  public static final int ID_x1 = 0x00000000;

  public static final int ID_x3 = 0x00000002;

  public static final int ID_x4 = 0x00000001;

  public static final int ID_x5 = 0x00000017;

  public static final int ID_x7 = 0x00000004;

  public static final int ID_x8 = 0x00000038;

  public static final int ID_y1 = 0x00000001;

  public static final int ID_y2 = 0x00000000;

  public static final int ID_y3 = 0x00000003;

  public static final int ID_y5 = 0x00000018;

  public static final int ID_y7 = 0x00000005;

  /**
   * Leaves 0x39 and 0x3a unnamed between ID_x8 (0x38) and here; ID_z8 follows at 0x3c.
   */
  public static final int ID_y8 = 0x0000003b;

  public static final int ID_z1 = 0x00000002;

  public static final int ID_z2 = 0x00000001;

  public static final int ID_z3 = 0x00000004;

  /**
   * The only name on this letter and digit, at 0. Like every other int constant here, it is
   * inlined wherever it is read.
   */
  public static final int ID_z4 = 0x00000000;

  public static final int ID_z5 = 0x00000019;

  public static final int ID_z7 = 0x00000006;

  public static final int ID_z8 = 0x0000003c;
}
