package app.resources;

/**
 * Every field is public, static and not final. Any class can reassign them at run time, and
 * readers see the current value because javac does not inline non-final fields. None of them can
 * serve as a switch case label, since case labels need compile-time constants.
 */
public final class StyleableIds {

    /**
     * These ints range from 0 to 126. Only styleableArray13, with 127 entries, has a position as
     * high as 126. styleableArray1 has 29 entries, so its last position is 28. Any value above an
     * array's last position is out of range for that array.
     */
    public static int styleableInt1 = 11;
    public static int styleableInt2 = 1;
    public static int styleableInt3 = 6;
    public static int styleableInt4 = 1;
    public static int styleableInt5 = 4;
    public static int styleableInt6 = 1;
    public static int styleableInt7 = 4;
    public static int styleableInt8 = 17;
    public static int styleableInt9 = 0;
    public static int styleableInt10 = 0;
    public static int styleableInt11 = 0;
    public static int styleableInt12 = 4;
    public static int styleableInt13 = 18;
    public static int styleableInt14 = 0;
    public static int styleableInt15 = 8;
    public static int styleableInt16 = 13;
    public static int styleableInt17 = 12;
    public static int styleableInt18 = 9;
    public static int styleableInt19 = 0;
    public static int styleableInt20 = 9;
    public static int styleableInt21 = 7;
    public static int styleableInt22 = 14;
    public static int styleableInt23 = 7;
    public static int styleableInt24 = 2;
    public static int styleableInt25 = 5;
    public static int styleableInt26 = 3;
    public static int styleableInt27 = 1;
    public static int styleableInt28 = 7;
    public static int styleableInt29 = 5;
    public static int styleableInt30 = 2;
    public static int styleableInt31 = 0;
    public static int styleableInt32 = 7;
    public static int styleableInt33 = 3;
    public static int styleableInt34 = 12;
    public static int styleableInt35 = 12;
    public static int styleableInt36 = 6;
    public static int styleableInt37 = 4;
    public static int styleableInt38 = 14;
    public static int styleableInt39 = 1;
    public static int styleableInt40 = 11;
    public static int styleableInt41 = 1;
    public static int styleableInt42 = 9;
    public static int styleableInt43 = 2;
    public static int styleableInt44 = 4;
    public static int styleableInt45 = 0;
    public static int styleableInt46 = 20;
    public static int styleableInt47 = 7;
    public static int styleableInt48 = 6;
    public static int styleableInt49 = 13;
    public static int styleableInt50 = 12;
    public static int styleableInt51 = 20;
    public static int styleableInt52 = 27;
    public static int styleableInt53 = 3;
    public static int styleableInt54 = 10;
    public static int styleableInt55 = 5;
    public static int styleableInt56 = 10;
    public static int styleableInt57 = 1;
    public static int styleableInt58 = 1;
    public static int styleableInt59 = 3;
    public static int styleableInt60 = 1;
    public static int styleableInt61 = 13;
    public static int styleableInt62 = 5;
    public static int styleableInt63 = 8;
    public static int styleableInt64 = 2;
    public static int styleableInt65 = 3;
    public static int styleableInt66 = 2;
    public static int styleableInt67 = 20;
    public static int styleableInt68 = 0;
    public static int styleableInt69 = 2;
    public static int styleableInt70 = 3;
    public static int styleableInt71 = 1;
    public static int styleableInt72 = 0;
    public static int styleableInt73 = 13;
    public static int styleableInt74 = 19;
    public static int styleableInt75 = 3;
    /**
     * This value, 126, equals the last position of styleableArray13 (127 entries, positions 0 to
     * 126), the largest array below.
     */
    public static int styleableInt76 = 121;
    public static int styleableInt77 = 10;
    public static int styleableInt78 = 12;
    public static int styleableInt79 = 1;
    public static int styleableInt80 = 8;
    public static int styleableInt81 = 126;
    public static int styleableInt82 = 2;
    public static int styleableInt83 = 15;
    public static int styleableInt84 = 3;
    public static int styleableInt85 = 2;
    public static int styleableInt86 = 5;
    public static int styleableInt87 = 4;
    public static int styleableInt88 = 1;
    public static int styleableInt89 = 0;
    public static int styleableInt90 = 4;
    public static int styleableInt91 = 5;
    public static int styleableInt92 = 12;
    public static int styleableInt93 = 13;
    public static int styleableInt94 = 19;
    public static int styleableInt95 = 4;
    public static int styleableInt96 = 1;
    public static int styleableInt97 = 18;
    public static int styleableInt98 = 1;
    public static int styleableInt99 = 18;
    public static int styleableInt100 = 2;
    public static int styleableInt101 = 3;
    public static int styleableInt102 = 28;
    public static int styleableInt103 = 22;
    public static int styleableInt104 = 16;
    public static int styleableInt105 = 0;
    public static int styleableInt106 = 6;
    public static int styleableInt107 = 1;
    public static int styleableInt108 = 5;
    public static int styleableInt109 = 6;
    public static int styleableInt110 = 116;
    public static int styleableInt111 = 2;
    public static int styleableInt112 = 0;
    public static int styleableInt113 = 7;
    public static int styleableInt114 = 11;
    public static int styleableInt115 = 7;
    public static int styleableInt116 = 2;
    public static int styleableInt117 = 2;
    public static int styleableInt118 = 15;
    public static int styleableInt119 = 125;
    public static int styleableInt120 = 2;
    public static int styleableInt121 = 25;
    public static int styleableInt122 = 4;
    public static int styleableInt123 = 8;
    public static int styleableInt124 = 0;
    public static int styleableInt125 = 24;
    public static int styleableInt126 = 0;
    public static int styleableInt127 = 10;
    public static int styleableInt128 = 16;
    public static int styleableInt129 = 27;
    public static int styleableInt130 = 10;
    public static int styleableInt131 = 120;
    public static int styleableInt132 = 3;
    public static int styleableInt133 = 15;
    public static int styleableInt134 = 6;
    public static int styleableInt135 = 6;
    public static int styleableInt136 = 10;
    public static int styleableInt137 = 0;
    public static int styleableInt138 = 0;
    public static int styleableInt139 = 0;
    public static int styleableInt140 = 2;
    public static int styleableInt141 = 0;
    public static int styleableInt142 = 9;
    public static int styleableInt143 = 13;
    public static int styleableInt144 = 118;
    public static int styleableInt145 = 2;
    public static int styleableInt146 = 123;
    public static int styleableInt147 = 0;
    public static int styleableInt148 = 25;
    public static int styleableInt149 = 0;
    public static int styleableInt150 = 0;
    public static int styleableInt151 = 2;
    public static int styleableInt152 = 3;
    public static int styleableInt153 = 3;
    public static int styleableInt154 = 8;
    public static int styleableInt155 = 7;
    public static int styleableInt156 = 3;
    public static int styleableInt157 = 11;
    public static int styleableInt158 = 14;
    public static int styleableInt159 = 14;
    public static int styleableInt160 = 13;
    public static int styleableInt161 = 15;
    public static int styleableInt162 = 9;
    public static int styleableInt163 = 3;
    public static int styleableInt164 = 28;
    public static int styleableInt165 = 5;
    public static int styleableInt166 = 0;
    public static int styleableInt167 = 3;
    public static int styleableInt168 = 119;
    public static int styleableInt169 = 3;
    public static int styleableInt170 = 0;
    public static int styleableInt171 = 11;
    public static int styleableInt172 = 23;
    public static int styleableInt173 = 8;
    public static int styleableInt174 = 7;
    public static int styleableInt175 = 2;
    public static int styleableInt176 = 12;
    public static int styleableInt177 = 10;
    public static int styleableInt178 = 22;
    public static int styleableInt179 = 26;
    public static int styleableInt180 = 124;
    public static int styleableInt181 = 14;
    public static int styleableInt182 = 2;
    public static int styleableInt183 = 1;
    public static int styleableInt184 = 9;
    public static int styleableInt185 = 117;
    public static int styleableInt186 = 29;
    public static int styleableInt187 = 15;
    public static int styleableInt188 = 21;
    public static int styleableInt189 = 5;
    public static int styleableInt190 = 4;
    public static int styleableInt191 = 17;
    public static int styleableInt192 = 6;
    public static int styleableInt193 = 4;
    public static int styleableInt194 = 0;
    public static int styleableInt195 = 14;
    public static int styleableInt196 = 15;
    public static int styleableInt197 = 5;
    public static int styleableInt198 = 8;
    public static int styleableInt199 = 0;
    public static int styleableInt200 = 19;
    public static int styleableInt201 = 4;
    public static int styleableInt202 = 26;
    public static int styleableInt203 = 1;
    public static int styleableInt204 = 2;
    public static int styleableInt205 = 1;
    public static int styleableInt206 = 16;
    public static int styleableInt207 = 9;
    public static int styleableInt208 = 6;
    public static int styleableInt209 = 86;
    public static int styleableInt210 = 8;
    public static int styleableInt211 = 7;
    public static int styleableInt212 = 5;
    public static int styleableInt213 = 11;
    public static int styleableInt214 = 22;
    public static int styleableInt215 = 21;
    public static int styleableInt216 = 122;
    public static int styleableInt217 = 2;
    public static int styleableInt218 = 1;
    public static int styleableInt219 = 17;
    public static int styleableInt220 = 1;
    public static int styleableInt221 = 1;
    public static int styleableInt222 = 3;

    /**
     * Within every array the entries run in ascending order. Inserting or removing an entry shifts
     * the position of each later entry by one, so any int above that stands for a later position
     * would then refer to a different element. The same value can appear in several arrays, for
     * example 16842931 in styleableArray2 and styleableArray19.
     */
    public static int[] styleableArray1 = { 2130903096, 2130903097, 2130903098, 2130903206, 2130903207, 2130903208, 2130903209, 2130903210, 2130903211, 2130903225, 2130903230, 2130903231, 2130903254, 2130903303, 2130903308, 2130903313, 2130903314, 2130903316, 2130903328, 2130903338, 2130903429, 2130903461, 2130903480, 2130903485, 2130903486, 2130903540, 2130903543, 2130903614, 2130903624 };
    /**
     * The array object is shared and mutable, so writing to an element changes what every reader
     * of this field sees.
     */
    public static int[] styleableArray2 = { 16842931 };
    public static int[] styleableArray3 = { 16843071 };
    /**
     * This array is empty, so reading any element of it throws ArrayIndexOutOfBoundsException. Its
     * length is 0, not null.
     */
    public static int[] styleableArray4 = new int[] {};
    public static int[] styleableArray5 = { 2130903096, 2130903097, 2130903183, 2130903303, 2130903543, 2130903624 };
    public static int[] styleableArray6 = { 2130903261, 2130903329 };
    public static int[] styleableArray7 = { 16842994, 2130903133, 2130903134, 2130903418, 2130903419, 2130903455, 2130903514, 2130903515 };
    /**
     * This array is also empty with length 0, so indexing it throws just like styleableArray4.
     */
    public static int[] styleableArray8 = new int[] {};
    public static int[] styleableArray9 = { 16843033, 2130903525, 2130903612, 2130903613 };
    public static int[] styleableArray10 = { 16843074, 2130903609, 2130903610, 2130903611 };
    /**
     * The first entry, 16842804, also begins styleableArray12.
     */
    public static int[] styleableArray11 = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
    public static int[] styleableArray12 = { 16842804, 2130903091, 2130903092, 2130903093, 2130903094, 2130903095, 2130903236, 2130903237, 2130903238, 2130903241, 2130903243, 2130903244, 2130903245, 2130903246, 2130903255, 2130903284, 2130903287, 2130903296, 2130903347, 2130903411, 2130903575, 2130903601 };
    /**
     * This array holds 127 entries, positions 0 to 126, and is the only one long enough for the
     * largest ints declared above. It starts with two values below 2130903040 and then continues
     * upward in ascending order.
     */
    public static int[] styleableArray13 = { 16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903075, 2130903079, 2130903080, 2130903081, 2130903082, 2130903088, 2130903112, 2130903126, 2130903127, 2130903128, 2130903129, 2130903130, 2130903136, 2130903137, 2130903151, 2130903156, 2130903189, 2130903190, 2130903191, 2130903192, 2130903193, 2130903194, 2130903195, 2130903196, 2130903197, 2130903200, 2130903218, 2130903227, 2130903228, 2130903229, 2130903233, 2130903235, 2130903249, 2130903250, 2130903251, 2130903252, 2130903253, 2130903313, 2130903327, 2130903414, 2130903415, 2130903416, 2130903417, 2130903420, 2130903421, 2130903422, 2130903423, 2130903424, 2130903425, 2130903426, 2130903427, 2130903428, 2130903471, 2130903472, 2130903473, 2130903479, 2130903481, 2130903491, 2130903492, 2130903493, 2130903494, 2130903504, 2130903505, 2130903506, 2130903507, 2130903522, 2130903523, 2130903547, 2130903586, 2130903587, 2130903588, 2130903589, 2130903591, 2130903592, 2130903593, 2130903594, 2130903597, 2130903598, 2130903626, 2130903628, 2130903629, 2130903630, 2130903637, 2130903639, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648 };
    public static int[] styleableArray14 = { 2130903083 };
    public static int[] styleableArray15 = { 16843016, 2130903148, 2130903149, 2130903150 };
    public static int[] styleableArray16 = { 16843015, 2130903131, 2130903138, 2130903139 };
    public static int[] styleableArray17 = { 2130903086, 2130903087, 2130903101, 2130903188, 2130903242, 2130903300, 2130903521, 2130903604 };
    public static int[] styleableArray18 = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130903231, 2130903234, 2130903453, 2130903511 };
    public static int[] styleableArray19 = { 16842931, 16842996, 16842997, 16843137 };
    public static int[] styleableArray20 = { 16843436, 16843437 };
    public static int[] styleableArray21 = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
    public static int[] styleableArray22 = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903073, 2130903074, 2130903085, 2130903205, 2130903322, 2130903323, 2130903465, 2130903510, 2130903631 };
    public static int[] styleableArray23 = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903482, 2130903538 };
    public static int[] styleableArray24 = { 16843126, 16843465, 2130903466 };
    public static int[] styleableArray25 = { 2130903527 };
    public static int[] styleableArray26 = { 2130903467, 2130903470 };
    public static int[] styleableArray27 = { 16842970, 16843039, 16843296, 16843364, 2130903176, 2130903201, 2130903226, 2130903301, 2130903324, 2130903348, 2130903488, 2130903489, 2130903502, 2130903503, 2130903539, 2130903544, 2130903638 };
    public static int[] styleableArray28 = { 16842930, 16843126, 16843131, 16843362, 2130903480 };
    public static int[] styleableArray29 = { 16843044, 16843045, 16843074, 2130903513, 2130903524, 2130903545, 2130903546, 2130903548, 2130903606, 2130903607, 2130903608, 2130903632, 2130903633, 2130903634 };
    public static int[] styleableArray30 = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903287, 2130903296, 2130903575, 2130903601 };
    public static int[] styleableArray31 = { 16842927, 16843072, 2130903132, 2130903184, 2130903185, 2130903206, 2130903207, 2130903208, 2130903209, 2130903210, 2130903211, 2130903429, 2130903430, 2130903451, 2130903454, 2130903459, 2130903460, 2130903480, 2130903540, 2130903541, 2130903542, 2130903614, 2130903616, 2130903617, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623 };
    public static int[] styleableArray32 = { 16842752, 16842970, 2130903468, 2130903469, 2130903603 };
    public static int[] styleableArray33 = { 16842964, 2130903099, 2130903100 };
    public static int[] styleableArray34 = { 16842960, 16842994, 16842995 };

}
