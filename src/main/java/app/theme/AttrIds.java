/*
 * Holds two kinds of fixed data and no behaviour: int arrays of attribute ID values, and int
 * constants that each name a zero-based position inside some array. A value is read by indexing an
 * array with a position constant; for example, position 12 of ATTRS_a is 2130903505. Arrays and
 * positions are linked only by order. Adding, removing or reordering an array entry moves every
 * later entry and silently changes what an existing position constant selects. Many position names
 * share one value, and several arrays repeat the same IDs at different positions, so a position
 * only has meaning against the array it was written for.
 */
package app.theme;

/**
 * Every field is static final, so it is read through the class name and one copy serves the whole
 * program; for the arrays, that single copy is the same array object handed to every reader of the
 * field.
 */
public abstract class  AttrIds {
    // 样式属性ID数组及其中各属性的下标
    public static final int ATTR_C2 = 0;
    public static final int ATTR_l = 0;
    /**
     * ATTR_l8 and ATTR_m8 hold the largest positions in the class, 72 and 73, so any array they
     * index needs at least 74 entries. ATTRS_E (127 entries) and ATTRS_S6 (74 entries) are long
     * enough. In a 74-entry array, 73 is the last slot, and removing a single entry would make
     * that read throw ArrayIndexOutOfBoundsException.
     */
    public static final int ATTR_l8 = 72;
    public static final int ATTR_m8 = 73;
    /**
     * 29 IDs in ascending order, valid positions 0 to 28. IDs 2130903403 through 2130903408 sit at
     * positions 3 to 8 here, while ATTRS_r8 holds the same six IDs at positions 5 to 10, so a
     * position cannot be carried from one array to another. Inserting an ID before 2130903505
     * would move it from position 12 to 13 and shift everything after it.
     */
    public static final int[] ATTRS_a = new int[]{2130903120, 2130903127, 2130903128, 2130903403, 2130903404, 2130903405, 2130903406, 2130903407, 2130903408, 2130903449, 2130903472, 2130903473, 2130903505, 2130903628, 2130903636, 2130903642, 2130903643, 2130903647, 2130903666, 2130903689, 2130903820, 2130903957, 2130904014, 2130904022, 2130904023, 2130904153, 2130904157, 2130904294, 2130904308};
    /**
     * A single-entry array, so only position 0 is valid. Its value 16842931 is also the first
     * entry of ATTRS_G1, ATTRS_A2 and ATTRS_P4, each of which is a separate array object.
     */
    public static final int[] ATTRS_b = new int[]{16842931};
    public static final int[] ATTRS_c = new int[]{16843071};
    /**
     * Length 0: any indexed read throws ArrayIndexOutOfBoundsException and a loop over it runs
     * zero times. ATTRS_z is also empty but is a different object, so the two compare unequal with
     * == even though Arrays.equals reports them equal.
     */
    public static final int[] ATTRS_d = new int[0];
    /**
     * The first two entries, 2130903120 and 2130903127, match positions 0 and 1 of ATTRS_a. The
     * third match does not line up: 2130903628 is at position 3 here but at position 13 in
     * ATTRS_a.
     */
    public static final int[] ATTRS_e = new int[]{2130903120, 2130903127, 2130903303, 2130903628, 2130904157, 2130904308};
    public static final int[] ATTRS_f = new int[]{2130903534, 2130903673};
    public static final int[] ATTRS_g = new int[]{16842994, 2130903195, 2130903198, 2130903808, 2130903809, 2130903952, 2130904091, 2130904099};
    /**
     * Holds exactly the same six values in the same order as ATTRS_v6. The two arrays are still
     * distinct objects, so a value written into an element of one does not appear in the other.
     */
    public static final int[] ATTRS_h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_i = new int[]{16842960, 16843161};
    public static final int[] ATTRS_j = new int[]{16843161, 16843849, 16843850, 16843851};
    /**
     * Nine entries, positions 0 to 8; the shared ID 2130903505 is at position 3 here.
     */
    public static final int[] ATTRS_k = new int[]{16842964, 16843919, 16844096, 2130903505, 2130903535, 2130903797, 2130903798, 2130903799, 2130904143};
    public static final int[] ATTRS_u = new int[]{2130904134, 2130904135, 2130904139, 2130904140};
    public static final int[] ATTRS_v = new int[]{2130903793, 2130903794, 2130903795};
    public static final int[] ATTRS_z = new int[0];
    public static final int[] ATTRS_A = new int[]{16843033, 2130904122, 2130904291, 2130904292};
    public static final int[] ATTRS_B = new int[]{16843074, 2130904285, 2130904286, 2130904287};
    public static final int[] ATTRS_C = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 22 entries, positions 0 to 21. The smallest value, 16842804, is at position 0. It also opens
     * ATTRS_C, ATTRS_w0, ATTRS_p4, ATTRS_M5, ATTRS_N5, ATTRS_s8 and ATTRS_n8.
     */
    public static final int[] ATTRS_D = new int[]{16842804, 2130903113, 2130903114, 2130903115, 2130903116, 2130903117, 2130903485, 2130903486, 2130903487, 2130903488, 2130903490, 2130903491, 2130903492, 2130903493, 2130903509, 2130903569, 2130903605, 2130903614, 2130903717, 2130903801, 2130904200, 2130904255};
    /**
     * 127 entries in ascending order, positions 0 to 126. The two small values 16842839 and
     * 16842926 take positions 0 and 1, which puts the first of the larger IDs, 2130903043, at
     * position 2. At this length it can be indexed by every position constant in the class, up to
     * 73.
     */
    public static final int[] ATTRS_E = new int[]{16842839, 16842926, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903055, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903075, 2130903081, 2130903087, 2130903088, 2130903089, 2130903090, 2130903111, 2130903168, 2130903187, 2130903188, 2130903189, 2130903190, 2130903191, 2130903200, 2130903201, 2130903235, 2130903246, 2130903316, 2130903317, 2130903318, 2130903320, 2130903321, 2130903322, 2130903323, 2130903348, 2130903350, 2130903372, 2130903418, 2130903469, 2130903470, 2130903471, 2130903475, 2130903480, 2130903498, 2130903499, 2130903502, 2130903503, 2130903504, 2130903642, 2130903660, 2130903804, 2130903805, 2130903806, 2130903807, 2130903810, 2130903811, 2130903812, 2130903813, 2130903814, 2130903815, 2130903816, 2130903817, 2130903818, 2130903985, 2130903986, 2130903987, 2130904013, 2130904015, 2130904030, 2130904032, 2130904033, 2130904034, 2130904061, 2130904064, 2130904065, 2130904066, 2130904110, 2130904111, 2130904164, 2130904223, 2130904225, 2130904226, 2130904227, 2130904229, 2130904230, 2130904231, 2130904232, 2130904243, 2130904244, 2130904311, 2130904312, 2130904314, 2130904315, 2130904378, 2130904392, 2130904393, 2130904394, 2130904395, 2130904396, 2130904397, 2130904398, 2130904399, 2130904400, 2130904401};
    public static final int[] ATTRS_F = new int[]{2130903109, 2130903121, 2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903137, 2130903138, 2130903139, 2130903140, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903146, 2130903147, 2130903644, 2130903645, 2130903716, 2130903881, 2130903885, 2130903964, 2130903966, 2130904376, 2130904377};
    public static final int[] ATTRS_G = new int[]{16843065, 2130903633, 2130903667, 2130903672, 2130903896, 2130904083, 2130904085, 2130904323, 2130904326, 2130904333};
    public static final int[] ATTRS_Q = new int[]{2130903086, 2130903129, 2130903505, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559, 2130903637, 2130903891, 2130903956, 2130903977, 2130903979, 2130903980, 2130904044};
    public static final int[] ATTRS_R = new int[]{16843072, 2130903393, 2130903683, 2130904070, 2130904078};
    /**
     * 24 entries. 2130903977 is at position 17 here but at position 3 in ATTRS_s2, even though
     * both arrays contain the run 2130903828 to 2130903830 followed by 2130903977.
     */
    public static final int[] ATTRS_S = new int[]{16843039, 16843040, 16843840, 2130903129, 2130903154, 2130903155, 2130903156, 2130903157, 2130903158, 2130903160, 2130903161, 2130903162, 2130903163, 2130903621, 2130903828, 2130903829, 2130903830, 2130903977, 2130903979, 2130903980, 2130903984, 2130904070, 2130904078, 2130904082};
    public static final int[] ATTRS_l1 = new int[]{2130903237, 2130903258, 2130903259, 2130903260, 2130904067, 2130904100, 2130904101};
    public static final int[] ATTRS_m1 = new int[]{2130903668, 2130903670, 2130903671};
    /**
     * A position constant declared among the arrays. Declaration order does not matter for any
     * field in the class, because no initializer reads another field, so moving lines changes no
     * value. ATTR_M0 (16) fills the gap between ATTR_L0 (15) and ATTR_N0 (17), which are declared
     * much further down.
     */
    public static final int ATTR_M0 = 16;
    public static final int[] ATTRS_q0 = new int[]{2130903091};
    public static final int[] ATTRS_r0 = new int[]{2130904029, 2130904081};
    /**
     * 13 entries. It starts with 16843071 and 16843072: the first is the sole entry of ATTRS_c,
     * and the second is position 0 of ATTRS_R but position 1 here.
     */
    public static final int[] ATTRS_s0 = new int[]{16843071, 16843072, 2130903211, 2130903212, 2130903213, 2130903215, 2130903216, 2130903217, 2130903409, 2130903410, 2130903412, 2130903413, 2130903415};
    public static final int[] ATTRS_t0 = new int[]{2130903219, 2130903220, 2130903221, 2130903222, 2130903223, 2130903224, 2130903225, 2130903226, 2130903227, 2130903228, 2130903229};
    public static final int[] ATTRS_v0 = new int[]{16843016, 2130903232, 2130903233, 2130903234};
    public static final int[] ATTRS_w0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903238, 2130903239, 2130903243, 2130903244, 2130903247, 2130903248, 2130903249, 2130903251, 2130903252, 2130903253, 2130903254, 2130903255, 2130903256, 2130903257, 2130903262, 2130903263, 2130903264, 2130903266, 2130903296, 2130903297, 2130903298, 2130903299, 2130903300, 2130903301, 2130903302, 2130903521, 2130903634, 2130903648, 2130903652, 2130904047, 2130904070, 2130904078, 2130904088, 2130904245, 2130904260};
    public static final int[] ATTRS_x1 = new int[]{2130903307, 2130903308, 2130903309, 2130903416, 2130903537, 2130903538, 2130903539, 2130903540, 2130903541, 2130903542, 2130903543, 2130903544, 2130903552, 2130903616, 2130903884, 2130904055, 2130904057, 2130904144, 2130904294, 2130904296, 2130904297, 2130904304, 2130904307, 2130904310};
    public static final int[] ATTRS_y1 = new int[]{2130903731, 2130903732};
    public static final int[] ATTRS_z1 = new int[]{16843173, 16843551, 16844359, 2130903092, 2130903712};
    public static final int[] ATTRS_A1 = new int[]{16843015, 2130903192, 2130903202, 2130903203};
    /**
     * Positions 0 to 12 (16842948 through 16843072) match ATTRS_E1 exactly. After that, ATTRS_E1
     * inserts 16843189 and 16843190, so 16843551 is at position 13 here and 15 there. Later shared
     * IDs are offset as well, by amounts that change along the array as each side adds or drops
     * entries.
     */
    public static final int[] ATTRS_B1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903097, 2130903100, 2130903149, 2130903150, 2130903151, 2130903231, 2130903398, 2130903399, 2130903484, 2130903585, 2130903586, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603, 2130903624, 2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903791, 2130903796, 2130903946, 2130903947, 2130903993, 2130904000, 2130904006, 2130904024, 2130904025, 2130904026, 2130904336, 2130904338, 2130904340, 2130904383};
    /**
     * Shares its first entry, 16842948, with ATTRS_B1, but position 1 already differs: 16842965
     * here, 16842960 in ATTRS_B1.
     */
    public static final int[] ATTRS_C1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903149, 2130903150, 2130903151, 2130903231, 2130903270, 2130903271, 2130903272, 2130903273, 2130903274, 2130903395, 2130903398, 2130903399, 2130903585, 2130903586, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603, 2130903624, 2130903725, 2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903791, 2130903792, 2130903796};
    public static final int[] ATTRS_D1 = new int[]{2130903401, 2130904005};
    public static final int[] ATTRS_E1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903097, 2130903100, 2130903149, 2130903150, 2130903151, 2130903231, 2130903394, 2130903398, 2130903399, 2130903467, 2130903484, 2130903585, 2130903586, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591, 2130903592, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603, 2130903624, 2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903775, 2130903776, 2130903777, 2130903778, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903791, 2130903796, 2130903946, 2130903947, 2130903993, 2130904000, 2130904006, 2130904026, 2130904338, 2130904340};
    public static final int[] ATTRS_F1 = new int[]{2130903711, 2130904142};
    public static final int[] ATTRS_G1 = new int[]{16842931, 2130903728, 2130903729, 2130903730, 2130903779, 2130903789, 2130903790};
    public static final int[] ATTRS_H1 = new int[]{2130903108, 2130903443, 2130903444, 2130903445, 2130903446, 2130903447, 2130903448, 2130903450, 2130903451, 2130903452, 2130903893};
    public static final int[] ATTRS_I1 = new int[]{2130903106, 2130903107, 2130903148, 2130903315, 2130903489, 2130903620, 2130904109, 2130904266};
    /**
     * The single ID 2130903505 here is also at position 12 of ATTRS_a, position 3 of ATTRS_k and
     * position 1 of ATTRS_K1.
     */
    public static final int[] ATTRS_J1 = new int[]{2130903505};
    public static final int[] ATTRS_K1 = new int[]{2130903306, 2130903505, 2130903545, 2130903546, 2130903634, 2130904088, 2130904092};
    /**
     * Two entries. 2130903152 is position 0 here and is also the only entry of ATTRS_e2, so index
     * 0 picks the same ID from both, but index 1 is valid only here.
     */
    public static final int[] ATTRS_L1 = new int[]{2130903152, 2130903153};
    public static final int[] ATTRS_O1 = new int[]{16842766, 2130903129, 2130903130, 2130903167, 2130903505, 2130903521, 2130903560, 2130903561, 2130903634, 2130903646, 2130903883, 2130904020, 2130904047, 2130904070, 2130904078, 2130904088, 2130904371};
    public static final int[] ATTRS_e2 = new int[]{2130903152};
    public static final int[] ATTRS_g2 = new int[]{2130903700, 2130903802};
    public static final int[] ATTRS_h2 = new int[]{2130903606, 2130903607, 2130903608, 2130903609, 2130903610, 2130903611, 2130903612};
    public static final int[] ATTRS_i2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903604, 2130903613, 2130903614, 2130903615, 2130904345};
    public static final int[] ATTRS_j2 = new int[]{16843017, 16843264, 2130903618};
    /**
     * 16842961 is at position 2 here but position 1 in ATTRS_o2, which drops the middle entry
     * 16842960. A position written for one of these two arrays gives the wrong ID, or an
     * exception, on the other.
     */
    public static final int[] ATTRS_n2 = new int[]{16842755, 16842960, 16842961};
    public static final int[] ATTRS_o2 = new int[]{16842755, 16842961};
    public static final int[] ATTRS_p2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_q2 = new int[]{16843173, 16844052};
    public static final int[] ATTRS_r2 = new int[]{2130903094, 2130903164, 2130903186, 2130903417, 2130903438, 2130903661, 2130903662, 2130903663, 2130903664, 2130903975, 2130904049, 2130904050, 2130904052, 2130904385};
    public static final int[] ATTRS_s2 = new int[]{2130903828, 2130903829, 2130903830, 2130903977, 2130903979, 2130903980, 2130903982, 2130903984};
    public static final int[] ATTRS_t2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903442, 2130903619, 2130903946, 2130903948, 2130904336, 2130904338, 2130904340};
    /**
     * 21 entries, positions 0 to 20. The first 16 match ATTRS_w2 exactly; the tail here is
     * 2130904387 to 2130904391, while ATTRS_w2 has 2130904386 to 2130904390. At position 16, this
     * array yields 2130904387 and ATTRS_w2 yields 2130904386.
     */
    public static final int[] ATTRS_u2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903442, 2130903619, 2130903946, 2130903948, 2130904338, 2130904340, 2130904387, 2130904388, 2130904389, 2130904390, 2130904391};
    public static final int[] ATTRS_v2 = new int[]{2130903442, 2130903484, 2130903619, 2130903709, 2130903948, 2130903993, 2130903995, 2130903996, 2130903997, 2130903998, 2130904102, 2130904338};
    public static final int[] ATTRS_w2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903442, 2130903619, 2130903946, 2130903948, 2130904338, 2130904340, 2130904386, 2130904387, 2130904388, 2130904389, 2130904390};
    public static final int[] ATTRS_x2 = new int[]{2130903619, 2130903948, 2130903949, 2130903950, 2130903967, 2130903969, 2130903970, 2130904342, 2130904343, 2130904344, 2130904380, 2130904381, 2130904382};
    /**
     * 76 entries, positions 0 to 75. IDs 2130903767 and 2130903779 are absent from the otherwise
     * consecutive run 2130903733 to 2130903788, so each absence shifts the later entries down by
     * one compared with an unbroken run.
     */
    public static final int[] ATTRS_y2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130903149, 2130903150, 2130903151, 2130903231, 2130903398, 2130903399, 2130903624, 2130903733, 2130903734, 2130903735, 2130903736, 2130903737, 2130903738, 2130903739, 2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903791, 2130903796, 2130903882, 2130903887, 2130903895, 2130903899};
    public static final int[] ATTRS_z2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903473, 2130903478, 2130903889, 2130904086};
    public static final int[] ATTRS_A2 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_B2 = new int[]{2130903665, 2130903669, 2130904332};
    public static final int[] ATTRS_F2 = new int[]{16843436, 16843437};
    public static final int[] ATTRS_G2 = new int[]{2130903122, 2130903123, 2130903124, 2130903125, 2130903129};
    public static final int[] ATTRS_M2 = new int[]{2130903831, 2130903832, 2130903833, 2130903834, 2130903835, 2130903836};
    public static final int[] ATTRS_N2 = new int[]{16843296, 16843916, 2130903497, 2130904095, 2130904096, 2130904097, 2130904098};
    /**
     * 16843191 to 16843194 sit at positions 1 to 4 here but at positions 0 to 3 in ATTRS_F3.
     */
    public static final int[] ATTRS_V2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903129, 2130903130, 2130903426, 2130903505, 2130903647, 2130903649, 2130903650, 2130903651, 2130903653, 2130903654, 2130904047, 2130904070, 2130904078, 2130904145, 2130904146, 2130904309};
    public static final int[] ATTRS_q3 = new int[]{16842766, 2130903236, 2130904067, 2130904101};
    public static final int[] ATTRS_v3 = new int[]{16843277, 2130903129, 2130903455, 2130903456, 2130903457, 2130903458, 2130903962, 2130904031, 2130904402, 2130904403, 2130904404};
    public static final int[] ATTRS_F3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903681, 2130903693, 2130903694, 2130903701, 2130903702, 2130903707};
    public static final int[] ATTRS_Q3 = new int[]{16843237, 2130903214, 2130903238, 2130903240, 2130903241, 2130903242, 2130903243, 2130904047, 2130904070, 2130904078, 2130904136, 2130904145, 2130904146};
    public static final int[] ATTRS_R3 = new int[]{16843015, 2130903192, 2130903194, 2130903196, 2130903197, 2130903202, 2130903230, 2130903245, 2130903523, 2130903530, 2130904373};
    public static final int[] ATTRS_c4 = new int[]{2130904137, 2130904138};
    public static final int[] ATTRS_d4 = new int[]{2130903474, 2130903476, 2130903477, 2130903479, 2130903718};
    public static final int[] ATTRS_e4 = new int[]{2130903202, 2130904373};
    /**
     * Exactly the pair 2130904070, 2130904078. The same adjacent pair appears inside many longer
     * arrays, at different positions each time: positions 3 and 4 in ATTRS_R, and 62 and 63 in
     * ATTRS_S6.
     */
    public static final int[] ATTRS_h4 = new int[]{2130904070, 2130904078};
    public static final int[] ATTRS_k4 = new int[]{2130904270, 2130904271, 2130904272, 2130904273, 2130904327, 2130904328, 2130904329};
    /**
     * Differs from ATTRS_p4 only at position 0 (16843958 here, 16842804 there); positions 1 and 2
     * hold the same IDs in both.
     */
    public static final int[] ATTRS_l4 = new int[]{16843958, 16844159, 2130903801};
    public static final int[] ATTRS_p4 = new int[]{16842804, 16844159, 2130903801};
    public static final int[] ATTRS_t4 = new int[]{2130903129, 2130903294, 2130903710};
    public static final int[] ATTRS_x4 = new int[]{2130903821, 2130903823, 2130903956, 2130904154, 2130904295};
    /**
     * Six entries. 16842766 is at position 0 here and position 1 in ATTRS_E4, and 16843232 appears
     * here but not in ATTRS_E4, which has 16843233 instead.
     */
    public static final int[] ATTRS_D4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * 23 entries, positions 0 to 22. The first 13 values are the small ones, and 2130903056 begins
     * the larger values at position 13.
     */
    public static final int[] ATTRS_E4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903056, 2130903076, 2130903078, 2130903093, 2130903402, 2130903653, 2130903654, 2130903965, 2130904084, 2130904317};
    public static final int[] ATTRS_F4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130904019, 2130904147};
    public static final int[] ATTRS_G4 = new int[]{2130903900, 2130903901, 2130903902, 2130903903, 2130903904, 2130903905};
    public static final int[] ATTRS_H4 = new int[]{2130903097, 2130903100, 2130903484, 2130903945, 2130903947, 2130903993, 2130904024, 2130904025, 2130904026, 2130904338};
    public static final int[] ATTRS_I4 = new int[]{2130903968, 2130903971};
    public static final int[] ATTRS_J4 = new int[]{2130903103, 2130903439, 2130903725, 2130903906, 2130903946, 2130904089};
    public static final int[] ATTRS_K4 = new int[]{2130903459, 2130903726};
    public static final int[] ATTRS_L4 = new int[]{2130904197, 2130904198, 2130904199};
    public static final int[] ATTRS_M4 = new int[]{16843093, 16843097, 16843173, 2130903827, 2130904070};
    public static final int[] ATTRS_N4 = new int[]{2130903079, 2130903129, 2130903505, 2130903679, 2130903680, 2130903685, 2130903686, 2130903690, 2130903691, 2130903692, 2130903704, 2130903705, 2130903706, 2130903707, 2130903715, 2130903890};
    public static final int[] ATTRS_O4 = new int[]{2130903627, 2130903688, 2130903892, 2130903977, 2130903982, 2130903984, 2130904070, 2130904078};
    public static final int[] ATTRS_P4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130903170, 2130903476, 2130903477, 2130903495, 2130903505, 2130903627, 2130903680, 2130903682, 2130903684, 2130903685, 2130903686, 2130903687, 2130903692, 2130903693, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903703, 2130903705, 2130903707, 2130903708, 2130903890, 2130904070, 2130904078, 2130904148, 2130904149, 2130904150, 2130904151, 2130904318};
    /**
     * Each int constant with a literal initializer is a compile-time constant, so the Java
     * compiler copies its value into every class that reads it. Changing a value here reaches
     * those classes only when they are recompiled too. The arrays are not copied this way; they
     * are built once when this class is initialized.
     */
    public static final int ATTR_T3 = 1;
    public static final int ATTR_U3 = 2;
    public static final int[] ATTRS_x5 = new int[]{2130903291, 2130904195};
    public static final int[] ATTRS_y5 = new int[]{2130903110, 2130903481, 2130903482, 2130903483, 2130903800, 2130903878, 2130903886, 2130903951, 2130903960, 2130903973, 2130904048, 2130904117, 2130904118, 2130904119, 2130904120, 2130904121, 2130904319, 2130904320, 2130904321};
    public static final int[] ATTRS_z5 = new int[]{16843126, 16843465, 2130903974};
    public static final int[] ATTRS_A5 = new int[]{2130904133};
    public static final int[] ATTRS_B5 = new int[]{16842972, 16843551, 2130903767, 2130903946, 2130904383};
    public static final int[] ATTRS_C5 = new int[]{2130903859};
    public static final int ATTR_D5 = 0;
    public static final int[] ATTRS_E5 = new int[]{2130903897, 2130904375};
    public static final int[] ATTRS_F5 = new int[]{2130903976, 2130903983};
    public static final int[] ATTRS_G5 = new int[]{16842948, 16842987, 16842993, 2130903562, 2130903563, 2130903564, 2130903565, 2130903566, 2130903727, 2130904046, 2130904108, 2130904123};
    public static final int[] ATTRS_I5 = new int[]{2130903674};
    public static final int[] ATTRS_K5 = new int[]{2130903159};
    /**
     * ATTR_l5 sits in the sequence that climbs by one from ATTR_a5 (11) to ATTR_r5 (28). The next
     * value after that is ATTR_s5 at 31, so positions 29 and 30 have no name in this sequence.
     */
    public static final int ATTR_l5 = 22;
    public static final int[] ATTRS_M5 = new int[]{16842804, 16843087, 16843088, 2130903129, 2130903460, 2130903463, 2130903505, 2130903617, 2130903635, 2130903956, 2130904145, 2130904146, 2130904293};
    public static final int ATTR_P5 = 0;
    public static final int[] ATTRS_N5 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903098, 2130903099, 2130903112, 2130903119, 2130903129, 2130903296, 2130903392, 2130903462, 2130903622, 2130903627, 2130903635, 2130903655, 2130903724, 2130904027, 2130904028, 2130904058, 2130904059, 2130904060, 2130904152, 2130904161, 2130904372, 2130904384};
    public static final int[] ATTRS_O5 = new int[]{2130903421, 2130903422, 2130903423, 2130903424, 2130903425, 2130903427, 2130903428, 2130903429, 2130903430, 2130903431};
    public static final int ATTR_Q5 = 1;
    public static final int[] ATTRS_Z5 = new int[]{2130903409, 2130903410, 2130903411, 2130903412, 2130903413, 2130903414, 2130903415, 2130904070, 2130904078, 2130904145, 2130904146};
    /**
     * Positions 0 to 4 hold the same IDs as positions 0 to 4 of ATTRS_S. At position 5 they split:
     * 2130903420 here, 2130903155 in ATTRS_S.
     */
    public static final int[] ATTRS_a6 = new int[]{16843039, 16843040, 16843840, 2130903129, 2130903154, 2130903420, 2130904070, 2130904078};
    public static final int[] ATTRS_g6 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130903625, 2130903626, 2130903713, 2130903714, 2130903898, 2130904267, 2130904268, 2130904269, 2130904274, 2130904275, 2130904276, 2130904280, 2130904281, 2130904282, 2130904283, 2130904284, 2130904288, 2130904289, 2130904290, 2130904323, 2130904324, 2130904325, 2130904330, 2130904331, 2130904332};
    public static final int[] ATTRS_h6 = new int[]{2130904104, 2130904105, 2130904106};
    public static final int[] ATTRS_i6 = new int[]{16843039, 2130903077, 2130903101, 2130903126, 2130903129, 2130903130, 2130903505, 2130903879, 2130904070, 2130904078};
    /**
     * ATTR_j6 through ATTR_m6 give four consecutive positions, 0 to 3.
     */
    public static final int ATTR_j6 = 0;
    public static final int ATTR_k6 = 1;
    public static final int ATTR_l6 = 2;
    public static final int ATTR_m6 = 3;
    public static final int[] ATTRS_t6 = new int[]{16842930, 16843126, 16843131, 16843362, 2130904014};
    public static final int[] ATTRS_u6 = new int[]{16842960, 2130903400};
    public static final int[] ATTRS_v6 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_w6 = new int[]{16843161};
    public static final int[] ATTRS_x6 = new int[]{2130903464};
    public static final int[] ATTRS_y6 = new int[]{16843044, 16843045, 16843074, 2130904090, 2130904116, 2130904162, 2130904163, 2130904165, 2130904277, 2130904278, 2130904279, 2130904322, 2130904334, 2130904335};
    public static final int[] ATTRS_z6 = new int[]{2130904373};
    public static final int[] ATTRS_A6 = new int[]{16842754, 16842994, 16843087};
    /**
     * 27 entries. IDs 2130904188 and 2130904191 are absent, so 2130904189 is at position 22 and
     * 2130904192 at position 24, not where an unbroken run would put them.
     */
    public static final int[] ATTRS_B6 = new int[]{2130904166, 2130904167, 2130904168, 2130904169, 2130904170, 2130904171, 2130904172, 2130904173, 2130904174, 2130904175, 2130904176, 2130904177, 2130904178, 2130904179, 2130904180, 2130904181, 2130904182, 2130904183, 2130904184, 2130904185, 2130904186, 2130904187, 2130904189, 2130904190, 2130904192, 2130904193, 2130904194};
    public static final int[] ATTRS_C6 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903605, 2130903614, 2130904200, 2130904255};
    public static final int ATTR_n6 = 4;
    public static final int[] ATTRS_Q6 = new int[]{2130904250};
    public static final int ATTR_R6 = 0;
    /**
     * 74 entries, positions 0 to 73. Position 73 is the largest value any constant in the class
     * holds.
     */
    public static final int[] ATTRS_S6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903175, 2130903176, 2130903177, 2130903178, 2130903179, 2130903180, 2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903432, 2130903433, 2130903434, 2130903435, 2130903436, 2130903437, 2130903440, 2130903441, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516, 2130903517, 2130903518, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903531, 2130903532, 2130903536, 2130903629, 2130903630, 2130903631, 2130903632, 2130903638, 2130903639, 2130903640, 2130903641, 2130903988, 2130903989, 2130903990, 2130903991, 2130903992, 2130904002, 2130904003, 2130904004, 2130904016, 2130904017, 2130904018, 2130904070, 2130904078, 2130904126, 2130904127, 2130904128, 2130904129, 2130904130, 2130904131, 2130904132, 2130904158, 2130904159, 2130904160};
    /**
     * Start of a chain of names whose values count up by one. ATTR_T6 to ATTR_Z6 give 0 to 6,
     * ATTR_a7 to ATTR_z7 give 7 to 32, and ATTR_A7 to ATTR_Z7 give 33 to 58. ATTR_a8 continues
     * from 59 up to ATTR_m8 at 73, skipping 62 and 63 between ATTR_c8 and ATTR_d8.
     */
    public static final int ATTR_T6 = 0;
    public static final int ATTR_U6 = 1;
    public static final int ATTR_V6 = 2;
    public static final int ATTR_W6 = 3;
    public static final int ATTR_X6 = 4;
    public static final int ATTR_Y6 = 5;
    public static final int ATTR_Z6 = 6;
    public static final int ATTR_a7 = 7;
    /**
     * From here on the constants are declared largely in name order, not grouped by array, so
     * neighbouring lines often hold unrelated values. For example, ATTR_b6 is 2 between ATTR_a7
     * (7) and ATTR_b7 (8).
     */
    public static final int ATTR_b6 = 2;
    public static final int ATTR_b7 = 8;
    /**
     * A three-entry array placed among the position constants; its position 0 is 16842804, as in
     * ATTRS_D and ATTRS_C.
     */
    public static final int[] ATTRS_n8 = new int[]{16842804, 2130903519, 2130903520};
    public static final int ATTR_c3 = 6;
    public static final int ATTR_c6 = 3;
    public static final int ATTR_c7 = 9;
    public static final int ATTR_d3 = 7;
    public static final int ATTR_d6 = 4;
    public static final int ATTR_d7 = 10;
    public static final int ATTR_e3 = 8;
    public static final int ATTR_e6 = 5;
    public static final int ATTR_e7 = 11;
    public static final int ATTR_f2 = 0;
    public static final int ATTR_f3 = 9;
    public static final int ATTR_f4 = 0;
    public static final int ATTR_f6 = 6;
    public static final int ATTR_f7 = 12;
    public static final int ATTR_g3 = 10;
    public static final int ATTR_g4 = 1;
    public static final int ATTR_g7 = 13;
    public static final int ATTR_h3 = 11;
    public static final int ATTR_h7 = 14;
    public static final int ATTR_i4 = 0;
    public static final int ATTR_i7 = 15;
    public static final int ATTR_j4 = 1;
    public static final int ATTR_j7 = 16;
    public static final int ATTR_k2 = 0;
    public static final int ATTR_k7 = 17;
    public static final int ATTR_l2 = 1;
    public static final int ATTR_l3 = 15;
    public static final int ATTR_l7 = 18;
    /**
     * ATTR_m0 has the value 19, as do ATTR_m7 and ATTR_n3. Equal values under different names do
     * not make the names interchangeable unless they index the same array.
     */
    public static final int ATTR_m0 = 19;
    public static final int ATTR_m2 = 2;
    public static final int ATTR_m3 = 16;
    public static final int ATTR_m4 = 0;
    public static final int ATTR_m7 = 19;
    public static final int ATTR_n1 = 0;
    public static final int ATTR_n3 = 19;
    public static final int ATTR_n4 = 1;
    public static final int ATTR_n7 = 20;
    public static final int ATTR_o0 = 21;
    public static final int ATTR_o1 = 1;
    public static final int ATTR_o3 = 20;
    public static final int ATTR_o4 = 2;
    public static final int ATTR_o6 = 5;
    public static final int ATTR_o7 = 21;
    public static final int ATTR_o8 = 0;
    public static final int ATTR_p = 4;
    /**
     * ATTR_o0 is 21 and ATTR_p0 is 23; no name ending in 0 holds 22.
     */
    public static final int ATTR_p0 = 23;
    public static final int ATTR_p1 = 2;
    public static final int ATTR_p3 = 21;
    public static final int ATTR_p6 = 6;
    public static final int ATTR_p7 = 22;
    public static final int ATTR_p8 = 1;
    public static final int ATTR_q4 = 0;
    public static final int ATTR_q6 = 7;
    public static final int ATTR_q7 = 23;
    public static final int ATTR_q8 = 2;
    public static final int ATTR_r1 = 0;
    public static final int ATTR_r4 = 1;
    public static final int ATTR_r6 = 8;
    public static final int ATTR_r7 = 24;
    public static final int ATTR_s1 = 1;
    public static final int ATTR_s6 = 9;
    public static final int ATTR_s7 = 25;
    public static final int ATTR_t3 = 2;
    public static final int ATTR_t7 = 26;
    public static final int ATTR_u0 = 0;
    public static final int ATTR_u1 = 0;
    public static final int ATTR_u3 = 3;
    public static final int ATTR_u4 = 0;
    public static final int ATTR_u7 = 27;
    public static final int ATTR_v1 = 1;
    public static final int ATTR_v4 = 1;
    public static final int ATTR_v7 = 28;
    public static final int ATTR_w1 = 2;
    public static final int ATTR_w3 = 1;
    public static final int ATTR_w4 = 2;
    public static final int ATTR_w7 = 29;
    public static final int ATTR_x0 = 0;
    public static final int ATTR_x3 = 2;
    public static final int ATTR_x7 = 30;
    public static final int ATTR_y3 = 3;
    public static final int ATTR_y4 = 0;
    public static final int ATTR_y7 = 31;
    public static final int ATTR_z0 = 3;
    public static final int ATTR_z3 = 4;
    public static final int ATTR_z4 = 1;

    /**
     * 30 entries, positions 0 to 29. Two small values and 2130903193, 2130903304 and 2130903305
     * come before the shared run 2130903403 to 2130903408, so that run starts at position 5 here
     * rather than 3 as in ATTRS_a.
     */
    public static final int[] ATTRS_r8 = new int[]{16842927, 16843072, 2130903193, 2130903304, 2130903305, 2130903403, 2130903404, 2130903405, 2130903406, 2130903407, 2130903408, 2130903820, 2130903822, 2130903880, 2130903890, 2130903954, 2130903955, 2130904014, 2130904153, 2130904155, 2130904156, 2130904294, 2130904298, 2130904299, 2130904300, 2130904301, 2130904302, 2130904303, 2130904305, 2130904306};
    /**
     * Nine entries. 16843071 and 16843072 sit at positions 4 and 5 here, later than in ATTRS_s0,
     * where they open the array.
     */
    public static final int[] ATTRS_s8 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903129, 2130904087};
    public static final int[] ATTRS_t8 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130904336};
    public static final int[] ATTRS_u8 = new int[]{16842960, 2130903118, 2130903396, 2130903397, 2130903500, 2130903726, 2130903943, 2130903993, 2130904124, 2130904337, 2130904339};
    /**
     * 2130903400 is at position 0 here and at position 1 in ATTRS_u6.
     */
    public static final int[] ATTRS_v8 = new int[]{2130903400, 2130904040, 2130904041, 2130904042, 2130904043};
    public static final int[] ATTRS_w8 = new int[]{16842752, 16842970, 2130903978, 2130903981, 2130904265};
    public static final int[] ATTRS_x8 = new int[]{16842964, 2130903129, 2130903130};
    /**
     * The single value 16842948 is also position 0 of ATTRS_B1, ATTRS_C1, ATTRS_E1, ATTRS_y2 and
     * ATTRS_G5, and position 1 of ATTRS_z2.
     */
    public static final int[] ATTRS_y8 = new int[]{16842948};
    public static final int[] ATTRS_z8 = new int[]{16842960, 16842994, 16842995};

    public static final int[] ATTRS_q1 = new int[]{2130903292, 2130903295};
    /**
     * 2130903859 is at position 1 here and is also the only entry of ATTRS_C5.
     */
    public static final int[] ATTRS_t1 = new int[]{2130903293, 2130903859, 2130904068};

    /**
     * Part of the sequence ATTR_A0 = 4 to ATTR_Z0 = 29, with ATTR_M0 = 16 declared near the top.
     * It continues with ATTR_a1 = 30 through ATTR_h1 = 37, then ATTR_i1 = 39 to ATTR_k1 = 41,
     * leaving 38 unnamed.
     */
    public static final int ATTR_A0 = 4;
    public static final int ATTR_A3 = 5;
    public static final int ATTR_A4 = 2;
    public static final int ATTR_A7 = 33;
    public static final int ATTR_B0 = 5;
    public static final int ATTR_B3 = 7;
    public static final int ATTR_B4 = 3;
    public static final int ATTR_B7 = 34;
    public static final int ATTR_C0 = 6;
    public static final int ATTR_C3 = 8;
    public static final int ATTR_C4 = 4;
    public static final int ATTR_C7 = 35;
    public static final int ATTR_D0 = 7;
    public static final int ATTR_D2 = 1;
    public static final int ATTR_D3 = 9;
    public static final int ATTR_D6 = 0;
    public static final int ATTR_D7 = 36;
    public static final int ATTR_E0 = 8;
    public static final int ATTR_E2 = 2;
    public static final int ATTR_E3 = 10;
    public static final int ATTR_E6 = 1;
    public static final int ATTR_E7 = 37;
    public static final int ATTR_F0 = 9;
    public static final int ATTR_F6 = 2;
    public static final int ATTR_F7 = 38;
    public static final int ATTR_G0 = 10;
    public static final int ATTR_G3 = 0;
    public static final int ATTR_G6 = 3;
    public static final int ATTR_G7 = 39;
    /**
     * Single-letter names form runs too: ATTR_H to ATTR_P give 1 to 9, and ATTR_T to ATTR_Z start
     * again at 0 and reach 6.
     */
    public static final int ATTR_H = 1;
    public static final int ATTR_H0 = 11;
    public static final int ATTR_H2 = 0;
    public static final int ATTR_H3 = 1;
    public static final int ATTR_H5 = 0;
    public static final int ATTR_H6 = 4;
    public static final int ATTR_H7 = 40;
    public static final int ATTR_I = 2;
    public static final int ATTR_I0 = 12;
    public static final int ATTR_I2 = 1;
    public static final int ATTR_I3 = 2;
    public static final int ATTR_I6 = 5;
    public static final int ATTR_I7 = 41;
    public static final int ATTR_J = 3;
    public static final int ATTR_J0 = 13;
    public static final int ATTR_J2 = 2;
    public static final int ATTR_J3 = 3;
    public static final int ATTR_J5 = 0;
    public static final int ATTR_J6 = 6;
    public static final int ATTR_J7 = 42;
    public static final int ATTR_K = 4;
    public static final int ATTR_K0 = 14;
    public static final int ATTR_K2 = 3;
    public static final int ATTR_K3 = 4;
    public static final int ATTR_K6 = 7;
    public static final int ATTR_K7 = 43;
    public static final int ATTR_L = 5;
    public static final int ATTR_L0 = 15;
    public static final int ATTR_L2 = 4;
    public static final int ATTR_L3 = 5;
    public static final int ATTR_L5 = 0;
    public static final int ATTR_L6 = 8;
    public static final int ATTR_L7 = 44;
    public static final int ATTR_M = 6;
    public static final int ATTR_M1 = 0;
    public static final int ATTR_M3 = 6;
    public static final int ATTR_M6 = 9;
    public static final int ATTR_M7 = 45;
    public static final int ATTR_N = 7;
    public static final int ATTR_N0 = 17;
    public static final int ATTR_N1 = 1;
    public static final int ATTR_N3 = 7;
    public static final int ATTR_N6 = 10;
    public static final int ATTR_N7 = 46;
    public static final int ATTR_O = 8;
    public static final int ATTR_O0 = 18;
    /**
     * Values restart at 0 here after ATTR_L2 (4), and again at ATTR_W2. Names with the same digit
     * suffix therefore need not index the same array.
     */
    public static final int ATTR_O2 = 0;
    public static final int ATTR_O3 = 8;
    /**
     * ATTR_N6 is 10, ATTR_O6 12 and ATTR_P6 14, so no name in this sequence holds 11 or 13.
     */
    public static final int ATTR_O6 = 12;
    public static final int ATTR_O7 = 47;
    public static final int ATTR_P = 9;
    public static final int ATTR_P0 = 19;
    public static final int ATTR_P1 = 0;
    public static final int ATTR_P2 = 1;
    public static final int ATTR_P3 = 9;
    public static final int ATTR_P6 = 14;
    public static final int ATTR_P7 = 48;
    public static final int ATTR_Q0 = 20;
    public static final int ATTR_Q1 = 1;
    public static final int ATTR_Q2 = 2;
    public static final int ATTR_Q4 = 1;
    public static final int ATTR_Q7 = 49;
    public static final int ATTR_R0 = 21;
    public static final int ATTR_R1 = 2;
    public static final int ATTR_R2 = 3;
    public static final int ATTR_R4 = 2;
    public static final int ATTR_R5 = 2;
    public static final int ATTR_R7 = 50;
    public static final int ATTR_S0 = 22;
    public static final int ATTR_S1 = 3;
    public static final int ATTR_S2 = 4;
    public static final int ATTR_S3 = 0;
    public static final int ATTR_S4 = 3;
    public static final int ATTR_S5 = 3;
    public static final int ATTR_S7 = 51;
    public static final int ATTR_T = 0;
    public static final int ATTR_T0 = 23;
    public static final int ATTR_T1 = 4;
    public static final int ATTR_T2 = 5;
    public static final int ATTR_T4 = 4;
    public static final int ATTR_T5 = 4;
    public static final int ATTR_T7 = 52;
    public static final int ATTR_U = 1;
    public static final int ATTR_U0 = 24;
    public static final int ATTR_U1 = 5;
    public static final int ATTR_U2 = 6;
    public static final int ATTR_U4 = 5;
    public static final int ATTR_U5 = 5;
    public static final int ATTR_U7 = 53;
    public static final int ATTR_V = 2;
    public static final int ATTR_V0 = 25;
    public static final int ATTR_V1 = 6;
    public static final int ATTR_V3 = 3;
    public static final int ATTR_V4 = 6;
    public static final int ATTR_V5 = 6;
    public static final int ATTR_V7 = 54;
    public static final int ATTR_W = 3;
    public static final int ATTR_W0 = 26;
    public static final int ATTR_W1 = 7;
    public static final int ATTR_W2 = 0;
    public static final int ATTR_W3 = 4;
    public static final int ATTR_W4 = 7;
    public static final int ATTR_W5 = 7;
    public static final int ATTR_W7 = 55;
    public static final int ATTR_X = 4;
    public static final int ATTR_X0 = 27;
    public static final int ATTR_X1 = 8;
    public static final int ATTR_X2 = 1;
    public static final int ATTR_X3 = 6;
    public static final int ATTR_X4 = 8;
    public static final int ATTR_X5 = 8;
    public static final int ATTR_X7 = 56;
    public static final int ATTR_Y = 5;
    public static final int ATTR_Y0 = 28;
    public static final int ATTR_Y1 = 9;
    public static final int ATTR_Y2 = 2;
    public static final int ATTR_Y3 = 7;
    public static final int ATTR_Y4 = 9;
    public static final int ATTR_Y5 = 9;
    public static final int ATTR_Y7 = 57;
    public static final int ATTR_Z = 6;
    public static final int ATTR_Z0 = 29;
    public static final int ATTR_Z1 = 10;
    public static final int ATTR_Z2 = 3;
    public static final int ATTR_Z3 = 8;
    public static final int ATTR_Z4 = 10;
    public static final int ATTR_Z7 = 58;
    public static final int ATTR_a0 = 7;
    public static final int ATTR_a1 = 30;
    public static final int ATTR_a2 = 11;
    public static final int ATTR_a3 = 4;
    public static final int ATTR_a4 = 9;
    public static final int ATTR_a5 = 11;
    public static final int ATTR_a8 = 59;
    public static final int ATTR_b0 = 8;
    public static final int ATTR_b1 = 31;
    public static final int ATTR_b2 = 12;
    public static final int ATTR_b3 = 5;
    public static final int ATTR_b4 = 10;
    public static final int ATTR_b5 = 12;
    public static final int ATTR_b8 = 60;
    public static final int ATTR_c0 = 9;
    public static final int ATTR_c1 = 32;
    public static final int ATTR_c2 = 15;
    public static final int ATTR_c5 = 13;
    public static final int ATTR_c8 = 61;
    public static final int ATTR_d0 = 10;
    public static final int ATTR_d1 = 33;
    public static final int ATTR_d2 = 16;
    public static final int ATTR_d5 = 14;
    /**
     * Positions 62 and 63 are skipped only by name. Renumbering ATTR_d8 and the constants after it
     * to close the gap would make each of them select the entry two places earlier.
     */
    public static final int ATTR_d8 = 64;
    public static final int ATTR_e0 = 11;
    public static final int ATTR_e1 = 34;
    public static final int ATTR_e5 = 15;
    public static final int ATTR_e8 = 65;
    public static final int ATTR_f0 = 12;
    public static final int ATTR_f1 = 35;
    public static final int ATTR_f5 = 16;
    public static final int ATTR_f8 = 66;
    public static final int ATTR_g0 = 13;
    public static final int ATTR_g1 = 36;
    public static final int ATTR_g5 = 17;
    public static final int ATTR_g8 = 67;
    public static final int ATTR_h0 = 14;
    public static final int ATTR_h1 = 37;
    public static final int ATTR_h5 = 18;
    public static final int ATTR_h8 = 68;
    public static final int ATTR_i0 = 15;
    /**
     * ATTR_h1 is 37 and ATTR_i1 is 39. As with ATTR_d8, lowering this value to close the gap would
     * change which entry it selects.
     */
    public static final int ATTR_i1 = 39;
    public static final int ATTR_i3 = 12;
    public static final int ATTR_i5 = 19;
    public static final int ATTR_i8 = 69;
    public static final int ATTR_j0 = 16;
    public static final int ATTR_j1 = 40;
    public static final int ATTR_j3 = 13;
    public static final int ATTR_j5 = 20;
    public static final int ATTR_j8 = 70;
    public static final int ATTR_k0 = 17;
    public static final int ATTR_k1 = 41;
    public static final int ATTR_k3 = 14;
    public static final int ATTR_k5 = 21;
    public static final int ATTR_k8 = 71;
    public static final int ATTR_l0 = 18;
    /**
     * Lowercase single-letter names run from ATTR_l (0, declared near the top) through ATTR_t (8).
     * ATTR_w to ATTR_y then start again at 0.
     */
    public static final int ATTR_m = 1;
    public static final int ATTR_m5 = 23;
    public static final int ATTR_n = 2;
    public static final int ATTR_n0 = 20;
    public static final int ATTR_n5 = 24;
    public static final int ATTR_o = 3;
    public static final int ATTR_o5 = 25;
    public static final int ATTR_p5 = 26;
    public static final int ATTR_q = 5;
    public static final int ATTR_q5 = 27;
    public static final int ATTR_r = 6;
    public static final int ATTR_r3 = 0;
    public static final int ATTR_r5 = 28;
    public static final int ATTR_s = 7;
    public static final int ATTR_s3 = 1;
    public static final int ATTR_s4 = 2;
    public static final int ATTR_s5 = 31;
    public static final int ATTR_t = 8;
    public static final int ATTR_t5 = 32;
    public static final int ATTR_u5 = 33;
    public static final int ATTR_v5 = 34;
    public static final int ATTR_w = 0;
    public static final int ATTR_w5 = 35;
    public static final int ATTR_x = 1;
    public static final int ATTR_y = 2;
    public static final int ATTR_y0 = 1;
    /**
     * ATTR_z7 (32) closes the lowercase sequence begun at ATTR_a7 (7). Its value is followed
     * directly by ATTR_A7 (33), even though the two are declared far apart.
     */
    public static final int ATTR_z7 = 32;
}
