/*
 * Builds fixed strings and byte blocks on demand, recomputing each value on every call instead of
 * keeping it in a static field. Each textPartN method creates a throwaway anonymous Object whose
 * toString fills a byte array one slot at a time. Each slot takes eight bits out of an int literal
 * with an unsigned right shift and a narrowing cast, and the array is then turned into a String
 * with the platform default charset. Each bytesPartN method narrows a list of int literals to
 * bytes and passes the array to the EncodedBlock constructor, and newZeroedBuffer returns a new
 * 32-byte array of zeros. The class keeps no static state, so the methods share nothing, can be
 * called in any order and from any thread, and each call returns a newly built object.
 */
package com.nornera.android.core.private_;

// Obfuscated text and byte constants, decoded on each call.
public class StringConstants
{
    /**
     * Package-private, so only code in com.nornera.android.core.private_ can call it without
     * reflection. The result comes from toString on an anonymous Object subclass. The class body
     * fills a 4-byte array and converts it, and the trailing .toString() runs that logic at once,
     * so the method returns a String rather than the helper object. The helper is never stored, so
     * it becomes unreachable as soon as the call returns.
     */
    static String textPart1() {
        return new Object()
        {
            // Scratch slot reused by every step of toString: each statement stores a literal here
            // and reads it back in the same statement, so the field carries no meaning from one
            // step to the next. It is an instance field of a per-call object, so concurrent calls
            // each get their own copy and cannot see each other's writes.
            int value;
            // This override is the only entry point into the helper; nothing else in the anonymous
            // class is called, and the enclosing method invokes it exactly once per call.
            @Override
            public String toString() {
                // The array length must equal the highest index written plus one. A shorter array
                // makes one of the assignments below throw ArrayIndexOutOfBoundsException, and a
                // longer one leaves trailing zero bytes that turn into NUL characters in the
                // String.
                byte[] buf = new byte[4];
                // An unsigned right shift by 7, then the cast to byte drops everything above the
                // low eight bits, so the slot receives bits 7 to 14 of the literal. With an
                // invented value, 0x00003F80 >>> 7 is 0x7F, and (byte) 0x7F is 127. Because no bit
                // above 14 survives, the sign of the literal makes no difference here.
                value = -933551545; buf[0] = (byte) (value >>> 7);
                // A shift of 23 keeps bits 23 to 30. For a made-up literal 0x40800000 the shift
                // gives 0x81, and the cast turns 0x81 into the negative byte -127, which new
                // String then reads through the default charset rather than as a plain ASCII
                // character.
                value = 820652531; buf[1] = (byte) (value >>>23);
                value = 977337419; buf[2] = (byte) (value >>> 23);
                value = 1885703716; buf[3] = (byte) (value >>> 16);
                // Decodes with the platform default charset. Under a multi-byte charset such as
                // UTF-8, the String can have fewer characters than buf has bytes when bytes form
                // multi-byte sequences, or replacement characters when they are invalid. Bytes
                // below 0x80 map one-to-one to characters under ASCII-compatible charsets.
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Package-private 15-slot builder using the same fill-then-convert sequence, so the String is
     * built from exactly 15 bytes. A new String object is produced on every call, so callers
     * comparing results from two calls must use equals, not ==.
     */
    static String textPart2() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[15];
                // A shift of 24 hands the slot the literal's top byte, bits 24 to 31. This is the
                // largest shift that still yields eight bits of the original; a shift above 24
                // would pull zero bits in from the left, because >>> fills with zeros whatever the
                // sign.
                value = 1478164196; buf[0] = (byte) (value >>> 24);
                value = -1299862003; buf[1] = (byte) (value >>> 13);
                value = -644723657; buf[2] = (byte) (value >>> 11);
                value = -1456241378; buf[3] = (byte) (value >>> 18);
                value = 1295505976; buf[4] = (byte) (value >>> 24);
                value = -884846519; buf[5] = (byte) (value >>> 22);
                value = 559763045; buf[6] = (byte) (value >>> 10);
                value = 890390738; buf[7] = (byte) (value >>> 1);
                value = 295488740; buf[8] = (byte) (value >>> 5);
                value = 96121055; buf[9] = (byte) (value >>> 18);
                value = -1508093997; buf[10] = (byte) (value >>> 20);
                value = 440783436; buf[11] = (byte) (value >>> 10);
                value = 1912035613; buf[12] = (byte) (value >>> 12);
                // A shift of 2 keeps bits 2 to 9. For an invented 0x000003FC, >>> 2 gives 0xFF and
                // the cast yields -1 as a byte.
                value = -1907072567; buf[13] = (byte) (value >>> 2);
                value = 124070543; buf[14] = (byte) (value >>> 16);
                // Conversion happens only after all 15 slots are written; building the String
                // earlier would capture zeros for the slots not yet filled.
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Package-private; returns a new EncodedBlock built from 32 bytes. Each element is an int
     * literal narrowed with an explicit (byte) cast, which keeps only the low eight bits. For
     * example, (byte) 300 is 44 because 300 - 256 = 44, and (byte) 200 is -56 because 200 - 256 =
     * -56. Without the casts, literals outside -128..127 would not compile in a byte array
     * initializer.
     */
    static EncodedBlock bytesPart1() {
        // The array is created anew on each call, so the EncodedBlock receives an array no earlier
        // call holds a reference to. Adding or removing a literal changes the block length, which
        // is 32 here.
        byte[] bytes = {
                (byte) 4479856, (byte) 16195, (byte) 51, (byte) 48052600, (byte) 214043509, 
                (byte) 121, (byte) 1588, (byte) 22098, (byte) 266872, (byte) 201781, 
                (byte) 509659212, (byte) 44867, (byte) 357, (byte) 219748, (byte) 3485747, 
                (byte) 11854, (byte) 363, (byte) 292729, (byte) 67399, (byte) 54, 
                (byte) 610668, (byte) 8241273, (byte) 6728, (byte) 4949, (byte) 1002312, 
                (byte) 502609997, (byte) 890, (byte) 9845, (byte) 19743795, (byte) 23642, 
                (byte) 77895, (byte) 1642
        };

        // Only the constructor is used; nothing else is done with the block before it is returned,
        // so any interpretation of the bytes happens inside EncodedBlock or in the caller.
        return new EncodedBlock(bytes);
    }

    /**
     * Package-private 10-byte builder. The steps write distinct indices 0 to 9, and each reads
     * only the value it has just stored, so whole statements could run in any order with the same
     * result. What must stay together is each assignment to value and the read that follows it on
     * the same line.
     */
    static String textPart3() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[10];
                value = -1534938689; buf[0] = (byte) (value >>> 20);
                value = 1840831268; buf[1] = (byte) (value >>> 24);
                // A shift of 8 keeps bits 8 to 15. For an invented 0x00ABCD00, the shift gives
                // 0xABCD and the cast keeps only 0xCD, which as a signed byte is -51.
                value = 8151305; buf[2] = (byte) (value >>> 8);
                value = -614248373; buf[3] = (byte) (value >>> 16);
                value = -54573913; buf[4] = (byte) (value >>> 1);
                value = 747672417; buf[5] = (byte) (value >>> 17);
                value = 285575827; buf[6] = (byte) (value >>> 18);
                value = -885076810; buf[7] = (byte) (value >>> 6);
                value = -1017189850; buf[8] = (byte) (value >>> 20);
                value = -1457626703; buf[9] = (byte) (value >>> 3);
                return new String(buf);
            }
        }.toString();
    }
    /**
     * Package-private 6-byte builder. Each call allocates a new helper, a new 6-byte array and a
     * new String, so calling it inside a loop repeats the whole computation each time. A caller
     * that needs the value often can keep the returned String, which is immutable.
     */
    static String textPart4() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[6];
                // A shift of 10 keeps bits 10 to 17. For a hypothetical 0x0003FC00, >>> 10 is 0xFF
                // and the cast gives -1.
                value = -807825168; buf[0] = (byte) (value >>> 10);
                value = 2061743260; buf[1] = (byte) (value >>> 7);
                value = 295642406; buf[2] = (byte) (value >>> 18);
                value = 831816952; buf[3] = (byte) (value >>> 18);
                value = -543374404; buf[4] = (byte) (value >>> 14);
                value = 1051054478; buf[5] = (byte) (value >>> 10);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Package-private 7-byte builder. The narrowing cast applies to the shifted int, not to the
     * literal, so the shift count decides which eight-bit window of the literal lands in each
     * slot. Changing a shift count without changing its literal changes that byte.
     */
    static String textPart5() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[7];
                // A shift of 3 keeps bits 3 to 10. For an invented 0x00000208, >>> 3 is 0x41, and
                // the cast leaves it at 65 because it already fits in a signed byte.
                value = 1220733879; buf[0] = (byte) (value >>> 3);
                value = 1798068308; buf[1] = (byte) (value >>> 19);
                value = -1550782267; buf[2] = (byte) (value >>> 19);
                value = 1469217695; buf[3] = (byte) (value >>> 3);
                value = 1345622054; buf[4] = (byte) (value >>> 15);
                value = 767364814; buf[5] = (byte) (value >>> 18);
                value = -1219640050; buf[6] = (byte) (value >>> 23);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Package-private 16-element byte block. As in bytesPart1, only the low eight bits of each
     * literal count, so different literals can narrow to the same byte. For example, 1000 and 232
     * both give -24, because 1000 - 3*256 = 232 and 232 - 256 = -24.
     */
    static EncodedBlock bytesPart2() {
        byte[] bytes = {
                (byte) 21014593, (byte) 99905, (byte) 39745, (byte) 321, (byte) 52289, 
                (byte) 21825, (byte) 577, (byte) 29272385, (byte) 373652289, (byte) 65, 
                (byte) 833, (byte) 321, (byte) 8513, (byte) 4057921, (byte) 440897, 
                (byte) 561473
        };

        // A new EncodedBlock on every call, so blocks from separate calls are distinct objects
        // even though they are built from identical bytes.
        return new EncodedBlock(bytes);
    }

    /**
     * Package-private 16-element block. Literal size does not change the element count: each
     * literal, however large, yields one byte. For an invented 65543, the cast gives 7, because
     * 65536 is a multiple of 256 and is dropped entirely.
     */
    static EncodedBlock bytesPart3() {
        byte[] bytes = {
                (byte) 819, (byte) 3942, (byte) 149049139, (byte) 969014, (byte) 49, 
                (byte) 115361589, (byte) 475491, (byte) 4965, (byte) 55247718, 
                (byte) 30897508, (byte) 430178, (byte) 97, (byte) 370311729, (byte) 2170726, 
                (byte) 55, (byte) 18019
        };

        return new EncodedBlock(bytes);
    }

    /**
     * Public, unlike bytesPart1, bytesPart2, bytesPart3 and bytesPart5, so code outside this
     * package can obtain this block. It holds 16 narrowed literals. A positive literal can still
     * narrow to a negative byte; for example, (byte) 0x1FF is -1 because its low byte is 0xFF.
     */
    public static EncodedBlock bytesPart4() {
        byte[] bytes = {
                (byte) 3250276, (byte) 215658600, (byte) 214000436, (byte) 112, 
                (byte) 205169, (byte) 1073, (byte) 20066168, (byte) 221749, (byte) 41268, 
                (byte) 51, (byte) 9063, (byte) 2104898404, (byte) 192744051, 
                (byte) 287163752, (byte) 2075824953, (byte) 12327985
        };

        // Each call wraps a newly allocated 16-byte array in a new EncodedBlock.
        return new EncodedBlock(bytes);
    }

    /**
     * Package-private 3-byte builder, one of the four shortest alongside textPart9, textPart81 and
     * textPart82. Under UTF-8, three bytes can decode to anywhere from one to three characters,
     * depending on whether they form a multi-byte sequence.
     */
    static String textPart6() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[3];
                // A shift of 9 keeps bits 9 to 16. For an invented 0x00008200, >>> 9 is 0x41,
                // which is 65 after the cast.
                value = 740459253; buf[0] = (byte) (value >>> 9);
                value = 1871215242; buf[1] = (byte) (value >>> 1);
                value = 1553683344; buf[2] = (byte) (value >>> 8);
                // The array is passed to the String constructor and is not used again, so the
                // helper keeps no reference to the decoded bytes once toString returns.
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Package-private 17-byte builder. The anonymous class's opening brace sits on the same line
     * as new Object() here; that is layout only, and the steps behave like those of the other
     * builders.
     */
    static String textPart7() {
        return new Object() {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[17];
                value = 1454161219; buf[0] = (byte) (value >>> 10);
                value = 185649968; buf[1] = (byte) (value >>> 14);
                value = -422895345; buf[2] = (byte) (value >>> 7);
                value = 1596979847; buf[3] = (byte) (value >>> 1);
                value = -853123552; buf[4] = (byte) (value >>> 9);
                value = 873111886; buf[5] = (byte) (value >>> 9);
                value = -1792058706; buf[6] = (byte) (value >>> 18);
                value = -367235324; buf[7] = (byte) (value >>> 19);
                value = 1839549517; buf[8] = (byte) (value >>> 10);
                // A shift of 21 keeps bits 21 to 28. For an invented 0x08200000, >>> 21 is 0x41;
                // any bits set above bit 28 would be discarded by the cast.
                value = -424589486; buf[9] = (byte) (value >>> 21);
                value = 675438634; buf[10] = (byte) (value >>> 23);
                value = -396887676; buf[11] = (byte) (value >>> 2);
                value = -537508973; buf[12] = (byte) (value >>> 12);
                value = 1076307532; buf[13] = (byte) (value >>> 4);
                value = 1640246588; buf[14] = (byte) (value >>> 5);
                value = 424316365; buf[15] = (byte) (value >>> 5);
                value = -1233564737; buf[16] = (byte) (value >>> 20);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Package-private 16-element block built the same way as the other byte blocks. Each literal
     * is narrowed independently, so editing one literal affects exactly one byte of the block and
     * leaves the order of the others unchanged.
     */
    static EncodedBlock bytesPart5() {
        byte[] bytes = {
                (byte) 8538945, (byte) 267638, (byte) 7946349, (byte) 219566945, 
                (byte) 462704, (byte) 1404855668, (byte) 69, (byte) 25930, (byte) 102, 
                (byte) 312750184, (byte) 6448, (byte) 189709410, (byte) 17527, (byte) 3418, 
                (byte) 3659568, (byte) 337188144
        };

        // The block is returned directly; the local array is not kept, so nothing in this class
        // can alter it after the constructor runs.
        return new EncodedBlock(bytes);
    }

    /**
     * Package-private 27-byte builder. The 27 assignments cover indices 0 to 26 once each,
     * matching the array length, so no slot keeps its default zero.
     */
    static String textPart8() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[27];
                value = 1649500889; buf[0] = (byte) (value >>> 14);
                value = 304868380; buf[1] = (byte) (value >>> 19);
                // A shift of 4 applied to a negative literal. >>> fills the top four bits with
                // zeros, but the slot only takes bits 4 to 11 of the original, so the fill never
                // reaches the byte. With invented numbers, 0xFFFFF410 >>> 4 is 0x0FFFFF41, and the
                // cast leaves 0x41.
                value = -837954480; buf[2] = (byte) (value >>> 4);
                value = -267537714; buf[3] = (byte) (value >>> 4);
                value = 736834052; buf[4] = (byte) (value >>> 4);
                value = -294529471; buf[5] = (byte) (value >>> 4);
                value = 1637074631; buf[6] = (byte) (value >>> 18);
                value = -1875634234; buf[7] = (byte) (value >>> 23);
                value = 1641236228; buf[8] = (byte) (value >>> 14);
                value = 324047726; buf[9] = (byte) (value >>> 22);
                value = 864225902; buf[10] = (byte) (value >>> 3);
                value = -211939291; buf[11] = (byte) (value >>> 7);
                value = 510682603; buf[12] = (byte) (value >>> 22);
                value = 1575225073; buf[13] = (byte) (value >>> 18);
                value = -946290446; buf[14] = (byte) (value >>> 1);
                value = 734637706; buf[15] = (byte) (value >>> 19);
                value = -961578745; buf[16] = (byte) (value >>> 3);
                // A shift of 24 returns the top byte directly. For an invented 0x48000000 the
                // result is 0x48, or 72 as a byte.
                value = 1212889373; buf[17] = (byte) (value >>> 24);
                value = -179400137; buf[18] = (byte) (value >>> 6);
                value = -2126857780; buf[19] = (byte) (value >>> 16);
                value = -1116881798; buf[20] = (byte) (value >>> 13);
                value = 423271289; buf[21] = (byte) (value >>> 6);
                value = 2017115739; buf[22] = (byte) (value >>> 16);
                value = -491985340; buf[23] = (byte) (value >>> 9);
                value = 2037521626; buf[24] = (byte) (value >>> 6);
                value = -882867887; buf[25] = (byte) (value >>> 10);
                value = 726110034; buf[26] = (byte) (value >>> 5);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Package-private 3-byte builder. A String this short is cheap to rebuild, but the method
     * still allocates a new helper object, array and String on every call.
     */
    static String textPart9() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[3];
                value = 1156064155; buf[0] = (byte) (value >>> 7);
                // A shift of 22 keeps bits 22 to 29. For an invented 0x10400000, >>> 22 is 0x41.
                value = 1399856976; buf[1] = (byte) (value >>> 22);
                value = -1792209602; buf[2] = (byte) (value >>> 22);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Package-private 5-byte builder, the last text method with package access. textPart11 onward
     * are public.
     */
    static String textPart10() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[5];
                // A shift of 24 takes the top byte. For a negative literal that byte is 0x80 or
                // higher, so the stored byte is negative. For an invented 0x80000000, the result
                // is 0x80, which becomes -128.
                value = 1431949984; buf[0] = (byte) (value >>> 24);
                value = 1286197481; buf[1] = (byte) (value >>> 17);
                value = -296636334; buf[2] = (byte) (value >>> 14);
                // A negative literal with a shift of 8. The sign bits end up in bits 16 to 23 of
                // the shifted int, and the cast discards them, so only bits 8 to 15 of the
                // original matter.
                value = -14799597; buf[3] = (byte) (value >>> 8);
                value = 1575233294; buf[4] = (byte) (value >>> 5);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public; returns a newly allocated 32-byte array with every element 0. Because each call
     * allocates, a caller may fill or overwrite the buffer without affecting buffers returned to
     * other callers. The length is fixed at 32 and does not depend on any other method here.
     */
    public static byte[] newZeroedBuffer()
    {
        byte[] buffer = new byte[32];
        for (int idx = 0; idx < buffer.length; ++idx)
        {
            buffer[idx] = 0;
        }

        // The caller owns the returned array; this class keeps no reference to it.
        return buffer;
    }

    /**
     * Public, like every text builder from here to the end of the class, so it can be called from
     * outside the package. It decodes 23 bytes built by the same per-call helper pattern.
     */
    public static String textPart11() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                // Indices 0 to 22 are each written exactly once below, so the length of 23 leaves
                // no unwritten slot.
                byte[] buf = new byte[23];
                value = 1703683049; buf[0] = (byte) (value >>> 18);
                value = -244378421; buf[1] = (byte) (value >>> 16);
                value = 1563862015; buf[2] = (byte) (value >>> 15);
                value = -1602596490; buf[3] = (byte) (value >>> 3);
                value = -347376906; buf[4] = (byte) (value >>> 11);
                value = 1438119170; buf[5] = (byte) (value >>> 15);
                // With a shift of 24, bits 24 to 31 become the slot. For an invented 0x73000000
                // the byte is 0x73, or 115.
                value = 1932609281; buf[6] = (byte) (value >>> 24);
                value = -1999789664; buf[7] = (byte) (value >>> 2);
                value = -681992143; buf[8] = (byte) (value >>> 20);
                value = 1711578542; buf[9] = (byte) (value >>> 24);
                value = -873598234; buf[10] = (byte) (value >>> 13);
                value = -771170983; buf[11] = (byte) (value >>> 6);
                value = -1024750205; buf[12] = (byte) (value >>> 20);
                value = -1936620378; buf[13] = (byte) (value >>> 10);
                value = 694515128; buf[14] = (byte) (value >>> 2);
                value = 1686158914; buf[15] = (byte) (value >>> 24);
                value = 964679428; buf[16] = (byte) (value >>> 23);
                value = -686199017; buf[17] = (byte) (value >>> 8);
                value = -1466248301; buf[18] = (byte) (value >>> 9);
                value = 321208736; buf[19] = (byte) (value >>> 19);
                value = -329482875; buf[20] = (byte) (value >>> 17);
                value = -1550082049; buf[21] = (byte) (value >>> 11);
                value = 150445524; buf[22] = (byte) (value >>> 2);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 29-byte builder. Like the others, it reads no parameters or outside state, so its
     * result depends only on the literals below and the platform default charset used by new
     * String.
     */
    public static String textPart12() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[29];
                // A shift of 1 on a negative literal. >>> 1 moves the sign bit into bit 30, and
                // the cast keeps bits 1 to 8 of the original. For an invented 0x80000082, the
                // shift gives 0x40000041 and the cast gives 0x41.
                value = -1676101433; buf[0] = (byte) (value >>> 1);
                value = 937943022; buf[1] = (byte) (value >>> 23);
                value = -598690164; buf[2] = (byte) (value >>> 7);
                value = -1857397302; buf[3] = (byte) (value >>> 9);
                value = 935218633; buf[4] = (byte) (value >>> 5);
                value = 1870246890; buf[5] = (byte) (value >>> 24);
                value = 1709477502; buf[6] = (byte) (value >>> 5);
                value = 1991717939; buf[7] = (byte) (value >>> 7);
                value = 1970611536; buf[8] = (byte) (value >>> 24);
                value = -1019882183; buf[9] = (byte) (value >>> 19);
                value = 1864033690; buf[10] = (byte) (value >>> 24);
                value = -953721887; buf[11] = (byte) (value >>> 12);
                value = -1057167915; buf[12] = (byte) (value >>> 5);
                value = 590040104; buf[13] = (byte) (value >>> 5);
                value = 662852026; buf[14] = (byte) (value >>> 2);
                value = 408260707; buf[15] = (byte) (value >>> 10);
                value = 1267757572; buf[16] = (byte) (value >>> 19);
                value = -1681806617; buf[17] = (byte) (value >>> 22);
                value = -1285055878; buf[18] = (byte) (value >>> 6);
                value = 638015787; buf[19] = (byte) (value >>> 6);
                value = -139889621; buf[20] = (byte) (value >>> 11);
                value = -1044079414; buf[21] = (byte) (value >>> 6);
                value = 1256185067; buf[22] = (byte) (value >>> 1);
                value = -645151282; buf[23] = (byte) (value >>> 5);
                value = -1722615457; buf[24] = (byte) (value >>> 22);
                value = -592048118; buf[25] = (byte) (value >>> 15);
                value = 1026401508; buf[26] = (byte) (value >>> 10);
                value = 943342086; buf[27] = (byte) (value >>> 15);
                value = 248227061; buf[28] = (byte) (value >>> 17);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 20-byte builder. Each returned String is a new object, so interning or caching is up
     * to the caller.
     */
    public static String textPart13() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[20];
                value = -416049583; buf[0] = (byte) (value >>> 4);
                value = 585779376; buf[1] = (byte) (value >>> 17);
                // A shift of 3 keeps bits 3 to 10. For an invented 0x00000390, >>> 3 is 0x72,
                // which is 114 after the cast.
                value = 586473843; buf[2] = (byte) (value >>> 3);
                value = -1716217661; buf[3] = (byte) (value >>> 6);
                value = -959436281; buf[4] = (byte) (value >>> 17);
                value = -1205718853; buf[5] = (byte) (value >>> 7);
                value = -1033679904; buf[6] = (byte) (value >>> 11);
                value = -1028427375; buf[7] = (byte) (value >>> 11);
                value = 1943744994; buf[8] = (byte) (value >>> 11);
                value = 1751823540; buf[9] = (byte) (value >>> 7);
                value = 1653493728; buf[10] = (byte) (value >>> 13);
                value = -913033317; buf[11] = (byte) (value >>> 18);
                value = -698017925; buf[12] = (byte) (value >>> 7);
                value = -2117217383; buf[13] = (byte) (value >>> 18);
                value = -340802416; buf[14] = (byte) (value >>> 19);
                value = 1221848596; buf[15] = (byte) (value >>> 5);
                value = 1513278450; buf[16] = (byte) (value >>> 9);
                value = -1612523737; buf[17] = (byte) (value >>> 4);
                value = 1918512760; buf[18] = (byte) (value >>> 5);
                value = -650695209; buf[19] = (byte) (value >>> 2);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 26-byte builder. Its statements are independent writes to indices 0 to 25, so a
     * mistake in one literal or shift affects only that byte of the result.
     */
    public static String textPart14() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[26];
                value = -1021579864; buf[0] = (byte) (value >>> 19);
                value = -418530173; buf[1] = (byte) (value >>> 10);
                value = -422731498; buf[2] = (byte) (value >>> 13);
                value = -423239736; buf[3] = (byte) (value >>> 13);
                value = 18561884; buf[4] = (byte) (value >>> 3);
                value = 1454488846; buf[5] = (byte) (value >>> 10);
                value = -1508028178; buf[6] = (byte) (value >>> 14);
                value = -305201652; buf[7] = (byte) (value >>> 18);
                value = 295843819; buf[8] = (byte) (value >>> 18);
                // A shift of 24 reads the top byte. For an invented 0x69000000 the slot gets 0x69.
                value = 1775007762; buf[9] = (byte) (value >>> 24);
                value = -1766468032; buf[10] = (byte) (value >>> 20);
                value = 1687908613; buf[11] = (byte) (value >>> 24);
                value = 1566564205; buf[12] = (byte) (value >>> 22);
                value = 1079936233; buf[13] = (byte) (value >>> 1);
                value = -39367480; buf[14] = (byte) (value >>> 12);
                value = -1955151333; buf[15] = (byte) (value >>> 9);
                value = 1421393057; buf[16] = (byte) (value >>> 18);
                value = -1758467176; buf[17] = (byte) (value >>> 3);
                value = 1733336998; buf[18] = (byte) (value >>> 20);
                value = 1194873532; buf[19] = (byte) (value >>> 15);
                value = 1192253643; buf[20] = (byte) (value >>> 1);
                value = 693221684; buf[21] = (byte) (value >>> 7);
                value = 229552607; buf[22] = (byte) (value >>> 13);
                value = 1104001242; buf[23] = (byte) (value >>> 18);
                value = -1651093941; buf[24] = (byte) (value >>> 18);
                value = 957002286; buf[25] = (byte) (value >>> 23);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 24-byte builder using the same per-call helper. Because the helper's value field is
     * private to each call's instance, two threads calling this at once cannot interleave writes.
     */
    public static String textPart15() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[24];
                // A shift of 12 keeps bits 12 to 19. For an invented 0x00041000, >>> 12 is 0x41.
                value = 1970681434; buf[0] = (byte) (value >>> 12);
                value = -1997466760; buf[1] = (byte) (value >>> 3);
                value = 1840863910; buf[2] = (byte) (value >>> 21);
                value = -2065055374; buf[3] = (byte) (value >>> 3);
                value = 1345993501; buf[4] = (byte) (value >>> 15);
                value = 914952769; buf[5] = (byte) (value >>> 20);
                value = -1925754808; buf[6] = (byte) (value >>> 21);
                value = 1924920703; buf[7] = (byte) (value >>> 24);
                value = -162704802; buf[8] = (byte) (value >>> 20);
                value = 974535555; buf[9] = (byte) (value >>> 3);
                value = -765375712; buf[10] = (byte) (value >>> 16);
                value = 1726240178; buf[11] = (byte) (value >>> 17);
                value = 484253926; buf[12] = (byte) (value >>> 14);
                value = 1681699099; buf[13] = (byte) (value >>> 15);
                value = 76738292; buf[14] = (byte) (value >>> 12);
                value = 1747688702; buf[15] = (byte) (value >>> 6);
                value = -1959874799; buf[16] = (byte) (value >>> 13);
                value = 364989399; buf[17] = (byte) (value >>> 18);
                value = -156448166; buf[18] = (byte) (value >>> 9);
                value = 1699975626; buf[19] = (byte) (value >>> 2);
                value = 645257043; buf[20] = (byte) (value >>> 16);
                value = 163173337; buf[21] = (byte) (value >>> 15);
                value = -483220674; buf[22] = (byte) (value >>> 15);
                value = -1019643748; buf[23] = (byte) (value >>> 15);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 15-byte builder. The same pattern applies: 15 one-byte slots, filled by index and
     * then decoded together in a single String constructor call.
     */
    public static String textPart16() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[15];
                value = -979690725; buf[0] = (byte) (value >>> 3);
                value = 628044161; buf[1] = (byte) (value >>> 16);
                value = -642378916; buf[2] = (byte) (value >>> 18);
                // A shift of 24 yields the top byte. For an invented 0x2E000000 the slot gets
                // 0x2E, which is 46.
                value = 781495035; buf[3] = (byte) (value >>> 24);
                value = -869020660; buf[4] = (byte) (value >>> 11);
                value = 358987300; buf[5] = (byte) (value >>> 16);
                value = 1094060244; buf[6] = (byte) (value >>> 15);
                value = -851012768; buf[7] = (byte) (value >>> 3);
                value = 1345816747; buf[8] = (byte) (value >>> 15);
                value = -572912120; buf[9] = (byte) (value >>> 22);
                value = -928621281; buf[10] = (byte) (value >>> 12);
                value = -1979561523; buf[11] = (byte) (value >>> 2);
                value = -487606206; buf[12] = (byte) (value >>> 20);
                value = -415837911; buf[13] = (byte) (value >>> 20);
                value = 585852385; buf[14] = (byte) (value >>> 17);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 20-byte builder. Callers must not expect == identity between two results; each call
     * decodes into a new String.
     */
    public static String textPart17() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[20];
                // A shift of 15 keeps bits 15 to 22. For an invented 0x00208000, >>> 15 is 0x41.
                value = -307126304; buf[0] = (byte) (value >>> 15);
                value = -419712962; buf[1] = (byte) (value >>> 20);
                value = 519681425; buf[2] = (byte) (value >>> 10);
                value = -447408367; buf[3] = (byte) (value >>> 7);
                value = -779496714; buf[4] = (byte) (value >>> 10);
                value = 2119855594; buf[5] = (byte) (value >>> 5);
                value = 500960142; buf[6] = (byte) (value >>> 14);
                value = -1524552379; buf[7] = (byte) (value >>> 5);
                value = 937432030; buf[8] = (byte) (value >>> 23);
                value = 391775071; buf[9] = (byte) (value >>> 14);
                value = -1916041868; buf[10] = (byte) (value >>> 21);
                value = 1257179543; buf[11] = (byte) (value >>> 17);
                value = 1781390697; buf[12] = (byte) (value >>> 6);
                value = -845558894; buf[13] = (byte) (value >>> 6);
                value = 1211508439; buf[14] = (byte) (value >>> 4);
                value = 294021760; buf[15] = (byte) (value >>> 18);
                value = 1503504427; buf[16] = (byte) (value >>> 18);
                value = -944396324; buf[17] = (byte) (value >>> 10);
                value = -73751158; buf[18] = (byte) (value >>> 19);
                value = 1595890392; buf[19] = (byte) (value >>> 6);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 24-byte builder. The helper object and its array become garbage right after the call,
     * so the only lasting allocation is the returned String.
     */
    public static String textPart18() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[24];
                // A shift of 13 keeps bits 13 to 20. For an invented 0x00082000, >>> 13 is 0x41.
                value = 126642180; buf[0] = (byte) (value >>> 13);
                value = 1578562438; buf[1] = (byte) (value >>> 12);
                value = 229709345; buf[2] = (byte) (value >>> 21);
                value = -1664373859; buf[3] = (byte) (value >>> 14);
                value = -1280540326; buf[4] = (byte) (value >>> 13);
                value = 423878064; buf[5] = (byte) (value >>> 22);
                value = -578962660; buf[6] = (byte) (value >>> 7);
                value = 851365255; buf[7] = (byte) (value >>> 2);
                value = -1539913363; buf[8] = (byte) (value >>> 9);
                value = -965951013; buf[9] = (byte) (value >>> 2);
                value = 668884675; buf[10] = (byte) (value >>> 1);
                value = -1821272001; buf[11] = (byte) (value >>> 19);
                value = -1396294491; buf[12] = (byte) (value >>> 12);
                value = -1566833257; buf[13] = (byte) (value >>> 2);
                value = 779493174; buf[14] = (byte) (value >>> 24);
                value = 283437102; buf[15] = (byte) (value >>> 17);
                value = 332667325; buf[16] = (byte) (value >>> 2);
                value = 1121640179; buf[17] = (byte) (value >>> 9);
                value = -1627838655; buf[18] = (byte) (value >>> 4);
                value = -629788353; buf[19] = (byte) (value >>> 12);
                value = -2018102591; buf[20] = (byte) (value >>> 15);
                value = 395578865; buf[21] = (byte) (value >>> 5);
                value = 750932065; buf[22] = (byte) (value >>> 17);
                value = -1245341733; buf[23] = (byte) (value >>> 23);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 25-byte builder. The array length of 25 matches the 25 assignments to indices 0 to
     * 24.
     */
    public static String textPart19() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[25];
                value = 30175092; buf[0] = (byte) (value >>> 13);
                value = 770609021; buf[1] = (byte) (value >>> 21);
                value = 1399580852; buf[2] = (byte) (value >>> 19);
                value = -30640548; buf[3] = (byte) (value >>> 1);
                // A shift of 18 keeps bits 18 to 25. For an invented 0x01040000, >>> 18 is 0x41.
                value = -1986931896; buf[4] = (byte) (value >>> 18);
                value = 1186601287; buf[5] = (byte) (value >>> 6);
                value = -491856581; buf[6] = (byte) (value >>> 13);
                value = 1630754585; buf[7] = (byte) (value >>> 24);
                value = -863577814; buf[8] = (byte) (value >>> 6);
                value = 785035072; buf[9] = (byte) (value >>> 21);
                value = -281195129; buf[10] = (byte) (value >>> 2);
                value = 1537780619; buf[11] = (byte) (value >>> 22);
                value = 1868779185; buf[12] = (byte) (value >>> 16);
                value = 1707699490; buf[13] = (byte) (value >>> 24);
                value = 1928232653; buf[14] = (byte) (value >>> 20);
                value = -1288217436; buf[15] = (byte) (value >>> 6);
                value = 1307171127; buf[16] = (byte) (value >>> 21);
                value = -489817073; buf[17] = (byte) (value >>> 13);
                value = -1475823058; buf[18] = (byte) (value >>> 7);
                value = -1935991451; buf[19] = (byte) (value >>> 11);
                value = 765121117; buf[20] = (byte) (value >>> 21);
                value = 216916363; buf[21] = (byte) (value >>> 13);
                value = 1789966943; buf[22] = (byte) (value >>> 15);
                value = 289998515; buf[23] = (byte) (value >>> 4);
                value = 769698197; buf[24] = (byte) (value >>> 3);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 28-byte builder. Changing the number of slots requires changing both the array length
     * and the run of indexed assignments, or the result gains NUL bytes or throws.
     */
    public static String textPart20() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[28];
                // A shift of 17 keeps bits 17 to 24. For an invented 0x00820000, >>> 17 is 0x41.
                value = 851911046; buf[0] = (byte) (value >>> 17);
                value = -2030083272; buf[1] = (byte) (value >>> 20);
                value = 886795532; buf[2] = (byte) (value >>> 17);
                value = 778373449; buf[3] = (byte) (value >>> 24);
                value = 4399860; buf[4] = (byte) (value >>> 11);
                value = -714689882; buf[5] = (byte) (value >>> 7);
                value = 117291811; buf[6] = (byte) (value >>> 7);
                value = -217393394; buf[7] = (byte) (value >>> 19);
                value = 413156753; buf[8] = (byte) (value >>> 2);
                value = 898332251; buf[9] = (byte) (value >>> 8);
                value = 1310769708; buf[10] = (byte) (value >>> 9);
                value = -416096961; buf[11] = (byte) (value >>> 9);
                value = 1608360332; buf[12] = (byte) (value >>> 2);
                value = 309113136; buf[13] = (byte) (value >>> 13);
                value = -1451838653; buf[14] = (byte) (value >>> 19);
                value = 216284064; buf[15] = (byte) (value >>> 17);
                value = 1388052924; buf[16] = (byte) (value >>> 2);
                value = 959963250; buf[17] = (byte) (value >>> 15);
                value = -163340012; buf[18] = (byte) (value >>> 11);
                value = -1774883928; buf[19] = (byte) (value >>> 20);
                value = 1817521837; buf[20] = (byte) (value >>> 24);
                value = 580761568; buf[21] = (byte) (value >>> 7);
                value = 945128546; buf[22] = (byte) (value >>> 10);
                value = 381657856; buf[23] = (byte) (value >>> 20);
                value = 1352410255; buf[24] = (byte) (value >>> 14);
                value = 1859717808; buf[25] = (byte) (value >>> 17);
                value = -866407806; buf[26] = (byte) (value >>> 11);
                value = 741438216; buf[27] = (byte) (value >>> 8);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 32-byte builder, one of the longer strings in this class. The result's character
     * count equals 32 only when every byte decodes to one character under the default charset.
     */
    public static String textPart21() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                // Indices 0 to 31 are written below, one per statement, matching this length of
                // 32.
                byte[] buf = new byte[32];
                value = 496582522; buf[0] = (byte) (value >>> 14);
                value = -1127538632; buf[1] = (byte) (value >>> 17);
                value = -1906464445; buf[2] = (byte) (value >>> 17);
                value = -1188435376; buf[3] = (byte) (value >>> 23);
                value = 1866792734; buf[4] = (byte) (value >>> 24);
                value = -1029348803; buf[5] = (byte) (value >>> 8);
                value = 836447824; buf[6] = (byte) (value >>> 18);
                value = 737434929; buf[7] = (byte) (value >>> 9);
                value = -962154316; buf[8] = (byte) (value >>> 7);
                value = 1057864407; buf[9] = (byte) (value >>> 10);
                value = -1990653543; buf[10] = (byte) (value >>> 14);
                value = -809121061; buf[11] = (byte) (value >>> 10);
                value = -1698465046; buf[12] = (byte) (value >>> 11);
                value = -1551787410; buf[13] = (byte) (value >>> 6);
                value = 105255056; buf[14] = (byte) (value >>> 20);
                value = -1696791094; buf[15] = (byte) (value >>> 5);
                value = -2098168813; buf[16] = (byte) (value >>> 17);
                value = -961838924; buf[17] = (byte) (value >>> 11);
                value = -607745401; buf[18] = (byte) (value >>> 22);
                value = 979596032; buf[19] = (byte) (value >>> 8);
                value = -1297160539; buf[20] = (byte) (value >>> 23);
                value = -1939583846; buf[21] = (byte) (value >>> 5);
                value = 390891831; buf[22] = (byte) (value >>> 23);
                value = 1504177154; buf[23] = (byte) (value >>> 18);
                value = -1742870807; buf[24] = (byte) (value >>> 4);
                value = -1222697768; buf[25] = (byte) (value >>> 6);
                value = 97620285; buf[26] = (byte) (value >>> 18);
                value = -971775271; buf[27] = (byte) (value >>> 20);
                value = -614878833; buf[28] = (byte) (value >>> 10);
                value = -1716121431; buf[29] = (byte) (value >>> 15);
                value = 849171096; buf[30] = (byte) (value >>> 23);
                value = -720253998; buf[31] = (byte) (value >>> 10);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 20-byte builder. It takes no arguments, so repeated calls return equal Strings as
     * long as the default charset does not change.
     */
    public static String textPart22() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[20];
                // A shift of 21 keeps bits 21 to 28. For an invented 0x08200000, >>> 21 gives
                // 0x41.
                value = 1282442376; buf[0] = (byte) (value >>> 21);
                value = -1143417095; buf[1] = (byte) (value >>> 4);
                value = -1663154470; buf[2] = (byte) (value >>> 1);
                value = 964050402; buf[3] = (byte) (value >>> 19);
                value = -330111373; buf[4] = (byte) (value >>> 9);
                value = -80678831; buf[5] = (byte) (value >>> 15);
                value = 843535883; buf[6] = (byte) (value >>> 12);
                value = 1831385427; buf[7] = (byte) (value >>> 7);
                value = 529354036; buf[8] = (byte) (value >>> 5);
                value = -405078763; buf[9] = (byte) (value >>> 14);
                value = 976100855; buf[10] = (byte) (value >>> 16);
                value = 231634830; buf[11] = (byte) (value >>> 18);
                value = 1972326957; buf[12] = (byte) (value >>> 24);
                value = 2036514971; buf[13] = (byte) (value >>> 16);
                value = -1993859900; buf[14] = (byte) (value >>> 6);
                value = 787385707; buf[15] = (byte) (value >>> 13);
                value = 380596931; buf[16] = (byte) (value >>> 8);
                value = -2096583140; buf[17] = (byte) (value >>> 19);
                value = -2086541814; buf[18] = (byte) (value >>> 19);
                value = -1073489562; buf[19] = (byte) (value >>> 6);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 30-byte builder following the shared pattern of writing each slot, then decoding
     * once.
     */
    public static String textPart23() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                // The 30 slots written below run from index 0 to 29; the array is sized to fit
                // exactly.
                byte[] buf = new byte[30];
                value = 707467514; buf[0] = (byte) (value >>> 6);
                value = -1210270251; buf[1] = (byte) (value >>> 23);
                value = -1898231730; buf[2] = (byte) (value >>> 14);
                value = 510706033; buf[3] = (byte) (value >>> 3);
                value = -1088968882; buf[4] = (byte) (value >>> 12);
                value = -1942999616; buf[5] = (byte) (value >>> 21);
                value = 1732903623; buf[6] = (byte) (value >>> 1);
                value = -494558634; buf[7] = (byte) (value >>> 10);
                value = -2045870736; buf[8] = (byte) (value >>> 13);
                value = 110477791; buf[9] = (byte) (value >>> 10);
                value = -1978796197; buf[10] = (byte) (value >>> 13);
                value = -788189733; buf[11] = (byte) (value >>> 5);
                value = 866895947; buf[12] = (byte) (value >>> 23);
                value = -687099893; buf[13] = (byte) (value >>> 14);
                value = -1549510370; buf[14] = (byte) (value >>> 19);
                value = 1706054036; buf[15] = (byte) (value >>> 2);
                value = 1875930609; buf[16] = (byte) (value >>> 8);
                value = 518188546; buf[17] = (byte) (value >>> 5);
                value = 324974913; buf[18] = (byte) (value >>> 7);
                value = 703079871; buf[19] = (byte) (value >>> 2);
                value = 387018580; buf[20] = (byte) (value >>> 8);
                value = 475483268; buf[21] = (byte) (value >>> 12);
                value = 1919949401; buf[22] = (byte) (value >>> 24);
                value = -1509340000; buf[23] = (byte) (value >>> 5);
                value = -1713972274; buf[24] = (byte) (value >>> 12);
                value = -1907507560; buf[25] = (byte) (value >>> 10);
                value = -949320543; buf[26] = (byte) (value >>> 20);
                value = -647564906; buf[27] = (byte) (value >>> 2);
                value = -1394958438; buf[28] = (byte) (value >>> 14);
                value = -1351775419; buf[29] = (byte) (value >>> 10);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 23-byte builder. The helper's value field holds the last literal after toString
     * finishes, but the helper is discarded, so that leftover is never read.
     */
    public static String textPart24() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[23];
                // A shift of 18 keeps bits 18 to 25. For an invented 0x01840000, >>> 18 is 0x61,
                // which is 97.
                value = 26065561; buf[0] = (byte) (value >>> 18);
                value = 1237241108; buf[1] = (byte) (value >>> 18);
                value = -1690218683; buf[2] = (byte) (value >>> 22);
                value = 21353112; buf[3] = (byte) (value >>> 13);
                value = 1643043025; buf[4] = (byte) (value >>> 24);
                value = 1945497013; buf[5] = (byte) (value >>> 5);
                value = 1331923843; buf[6] = (byte) (value >>> 3);
                value = 1744894215; buf[7] = (byte) (value >>> 24);
                value = 29102556; buf[8] = (byte) (value >>> 18);
                value = -2057596217; buf[9] = (byte) (value >>> 11);
                value = -1470606248; buf[10] = (byte) (value >>> 14);
                value = -1921098500; buf[11] = (byte) (value >>> 6);
                value = -1755573353; buf[12] = (byte) (value >>> 23);
                value = 708680209; buf[13] = (byte) (value >>> 6);
                value = -1260785949; buf[14] = (byte) (value >>> 23);
                value = 393045223; buf[15] = (byte) (value >>> 8);
                value = -1220535949; buf[16] = (byte) (value >>> 6);
                value = -2004980467; buf[17] = (byte) (value >>> 8);
                value = 1604483385; buf[18] = (byte) (value >>> 8);
                value = -1125863708; buf[19] = (byte) (value >>> 1);
                value = 1716675448; buf[20] = (byte) (value >>> 3);
                value = -776493366; buf[21] = (byte) (value >>> 15);
                value = -1690292584; buf[22] = (byte) (value >>> 5);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 29-byte builder. Each of its 29 statements performs one shift and one narrowing cast.
     */
    public static String textPart25() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[29];
                // A shift of 3 keeps bits 3 to 10. For an invented 0x00000320, >>> 3 is 0x64.
                value = 1092981528; buf[0] = (byte) (value >>> 3);
                value = 233875963; buf[1] = (byte) (value >>> 21);
                value = 517158617; buf[2] = (byte) (value >>> 4);
                value = 1178169972; buf[3] = (byte) (value >>> 11);
                value = -971837455; buf[4] = (byte) (value >>> 20);
                value = 1364043512; buf[5] = (byte) (value >>> 13);
                value = -1374234318; buf[6] = (byte) (value >>> 21);
                value = -213777755; buf[7] = (byte) (value >>> 19);
                value = 1611527516; buf[8] = (byte) (value >>> 13);
                value = 863648001; buf[9] = (byte) (value >>> 7);
                value = 293881927; buf[10] = (byte) (value >>> 18);
                value = -1037616030; buf[11] = (byte) (value >>> 12);
                value = -1561815330; buf[12] = (byte) (value >>> 20);
                value = -1390602097; buf[13] = (byte) (value >>> 21);
                value = 1514666094; buf[14] = (byte) (value >>> 22);
                value = -1133460697; buf[15] = (byte) (value >>> 3);
                value = -326633068; buf[16] = (byte) (value >>> 2);
                value = 1962522305; buf[17] = (byte) (value >>> 7);
                value = -1124971836; buf[18] = (byte) (value >>> 17);
                value = -59589676; buf[19] = (byte) (value >>> 16);
                value = 1960246479; buf[20] = (byte) (value >>> 12);
                value = 2042587225; buf[21] = (byte) (value >>> 18);
                value = 1000553639; buf[22] = (byte) (value >>> 19);
                value = 367401006; buf[23] = (byte) (value >>> 12);
                value = 258159133; buf[24] = (byte) (value >>> 7);
                value = -784811211; buf[25] = (byte) (value >>> 3);
                value = -609334214; buf[26] = (byte) (value >>> 13);
                value = 1455908189; buf[27] = (byte) (value >>> 8);
                value = -1597318595; buf[28] = (byte) (value >>> 17);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 27-byte builder. If the default charset cannot map some byte, new String substitutes
     * a replacement character rather than throwing, so a bad literal shows up as an unexpected
     * character, not an exception.
     */
    public static String textPart26() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[27];
                // A shift of 10 keeps bits 10 to 17. For an invented 0x00019400, >>> 10 is 0x65.
                value = 1984531609; buf[0] = (byte) (value >>> 10);
                value = 954180722; buf[1] = (byte) (value >>> 17);
                value = -1689988534; buf[2] = (byte) (value >>> 22);
                value = -1153241292; buf[3] = (byte) (value >>> 12);
                value = 80543966; buf[4] = (byte) (value >>> 17);
                value = 909634131; buf[5] = (byte) (value >>> 15);
                value = 1332918916; buf[6] = (byte) (value >>> 16);
                value = 691441484; buf[7] = (byte) (value >>> 15);
                value = -900272347; buf[8] = (byte) (value >>> 5);
                value = -618043146; buf[9] = (byte) (value >>> 8);
                value = -479366634; buf[10] = (byte) (value >>> 16);
                value = 854093561; buf[11] = (byte) (value >>> 20);
                value = -14466835; buf[12] = (byte) (value >>> 11);
                value = -223012288; buf[13] = (byte) (value >>> 6);
                value = 1629041942; buf[14] = (byte) (value >>> 14);
                value = 517532845; buf[15] = (byte) (value >>> 5);
                value = 246794022; buf[16] = (byte) (value >>> 4);
                value = -1225696947; buf[17] = (byte) (value >>> 20);
                value = 1307938544; buf[18] = (byte) (value >>> 21);
                value = -550494963; buf[19] = (byte) (value >>> 6);
                value = -985642921; buf[20] = (byte) (value >>> 18);
                value = -1665495445; buf[21] = (byte) (value >>> 22);
                value = -1573719836; buf[22] = (byte) (value >>> 15);
                value = -1380618064; buf[23] = (byte) (value >>> 21);
                value = -320375388; buf[24] = (byte) (value >>> 2);
                value = 1974378780; buf[25] = (byte) (value >>> 13);
                value = 230004869; buf[26] = (byte) (value >>> 18);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 20-byte builder. The literals mix signs freely; sign matters only for bits above the
     * window each shift selects, and the cast discards those.
     */
    public static String textPart27() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[20];
                value = 1657150614; buf[0] = (byte) (value >>> 17);
                value = -2030702944; buf[1] = (byte) (value >>> 20);
                value = 1118459610; buf[2] = (byte) (value >>> 4);
                value = -1354617101; buf[3] = (byte) (value >>> 8);
                value = -1436141318; buf[4] = (byte) (value >>> 16);
                value = 946842116; buf[5] = (byte) (value >>> 16);
                value = 1874401740; buf[6] = (byte) (value >>> 15);
                // A small negative literal shifted by 11. Bits 11 to 18 of its two's-complement
                // form become the slot; the ones >>> would otherwise keep above bit 18 are dropped
                // by the cast.
                value = -823834; buf[7] = (byte) (value >>> 11);
                value = 2028744489; buf[8] = (byte) (value >>> 5);
                value = -1266885743; buf[9] = (byte) (value >>> 23);
                value = 665963375; buf[10] = (byte) (value >>> 3);
                value = -64822758; buf[11] = (byte) (value >>> 12);
                value = -1707118394; buf[12] = (byte) (value >>> 22);
                value = 2050650535; buf[13] = (byte) (value >>> 2);
                value = 421041129; buf[14] = (byte) (value >>> 22);
                value = 724378260; buf[15] = (byte) (value >>> 19);
                value = -1715234999; buf[16] = (byte) (value >>> 11);
                value = 624310718; buf[17] = (byte) (value >>> 2);
                value = 214810549; buf[18] = (byte) (value >>> 10);
                value = 369217679; buf[19] = (byte) (value >>> 10);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 21-byte builder. The returned String is built after all 21 slots are written, so
     * partial results are never visible to the caller.
     */
    public static String textPart28() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[21];
                // A shift of 8 keeps bits 8 to 15. For an invented 0xFFFF7400, >>> 8 is
                // 0x00FFFF74, and the cast keeps 0x74.
                value = -763796725; buf[0] = (byte) (value >>> 8);
                value = -2079920046; buf[1] = (byte) (value >>> 12);
                value = -1179224909; buf[2] = (byte) (value >>> 18);
                value = -378511777; buf[3] = (byte) (value >>> 19);
                value = 1188441545; buf[4] = (byte) (value >>> 17);
                value = -632393862; buf[5] = (byte) (value >>> 22);
                value = -72492972; buf[6] = (byte) (value >>> 13);
                value = -1121282658; buf[7] = (byte) (value >>> 2);
                value = 2028377889; buf[8] = (byte) (value >>> 4);
                value = 786409582; buf[9] = (byte) (value >>> 17);
                value = -1214832394; buf[10] = (byte) (value >>> 23);
                value = 1953805145; buf[11] = (byte) (value >>> 16);
                value = -864053465; buf[12] = (byte) (value >>> 7);
                value = 112458012; buf[13] = (byte) (value >>> 20);
                value = 1065829075; buf[14] = (byte) (value >>> 1);
                value = 115404272; buf[15] = (byte) (value >>> 20);
                value = -2093298172; buf[16] = (byte) (value >>> 9);
                value = -443165596; buf[17] = (byte) (value >>> 10);
                value = 365826700; buf[18] = (byte) (value >>> 18);
                value = 643445652; buf[19] = (byte) (value >>> 20);
                value = -309095758; buf[20] = (byte) (value >>> 11);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 14-byte builder. It is shorter than most public builders, but the mechanism is
     * identical.
     */
    public static String textPart29() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                // Indices 0 to 13 are filled below; a 14-element array has no spare slot.
                byte[] buf = new byte[14];
                value = -1246991869; buf[0] = (byte) (value >>> 13);
                value = -87148588; buf[1] = (byte) (value >>> 7);
                value = 736993291; buf[2] = (byte) (value >>> 13);
                value = -242513813; buf[3] = (byte) (value >>> 14);
                value = 437781336; buf[4] = (byte) (value >>> 3);
                value = 146833106; buf[5] = (byte) (value >>> 1);
                value = 2132756205; buf[6] = (byte) (value >>> 4);
                value = 554383629; buf[7] = (byte) (value >>> 11);
                value = -1998662513; buf[8] = (byte) (value >>> 17);
                value = 278786418; buf[9] = (byte) (value >>> 3);
                value = 97408487; buf[10] = (byte) (value >>> 13);
                value = 1546300286; buf[11] = (byte) (value >>> 3);
                value = -1428981466; buf[12] = (byte) (value >>> 11);
                value = 1706697675; buf[13] = (byte) (value >>> 15);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 27-byte builder. Each call runs all 27 shift-and-cast steps; nothing is computed
     * ahead of time or shared between calls.
     */
    public static String textPart30() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[27];
                // A shift of 5 keeps bits 5 to 12. For an invented 0x00000C20, >>> 5 is 0x61.
                value = -254440331; buf[0] = (byte) (value >>> 5);
                value = 252475103; buf[1] = (byte) (value >>> 1);
                value = -422232297; buf[2] = (byte) (value >>> 20);
                value = 1259310004; buf[3] = (byte) (value >>> 6);
                value = 1347646365; buf[4] = (byte) (value >>> 8);
                value = -1379846458; buf[5] = (byte) (value >>> 7);
                value = 200107297; buf[6] = (byte) (value >>> 8);
                value = 1931837871; buf[7] = (byte) (value >>> 19);
                value = 751213089; buf[8] = (byte) (value >>> 12);
                value = -504614295; buf[9] = (byte) (value >>> 13);
                value = 1333947614; buf[10] = (byte) (value >>> 8);
                value = 1967559595; buf[11] = (byte) (value >>> 12);
                value = 234284127; buf[12] = (byte) (value >>> 12);
                value = -1247343279; buf[13] = (byte) (value >>> 23);
                value = -1163823940; buf[14] = (byte) (value >>> 11);
                value = 2130507196; buf[15] = (byte) (value >>> 2);
                value = -2056905832; buf[16] = (byte) (value >>> 6);
                value = 217421302; buf[17] = (byte) (value >>> 10);
                value = -1158912018; buf[18] = (byte) (value >>> 13);
                value = -1877238056; buf[19] = (byte) (value >>> 1);
                value = 1892825105; buf[20] = (byte) (value >>> 17);
                value = 834175986; buf[21] = (byte) (value >>> 23);
                value = -1663631635; buf[22] = (byte) (value >>> 17);
                value = -935645631; buf[23] = (byte) (value >>> 5);
                value = -1783113326; buf[24] = (byte) (value >>> 15);
                value = 1303903235; buf[25] = (byte) (value >>> 15);
                value = -293009165; buf[26] = (byte) (value >>> 21);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 23-byte builder. Its result depends on the default charset at call time, so the same
     * bytes could decode differently if the default charset were different.
     */
    public static String textPart31() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[23];
                // A shift of 23 keeps bits 23 to 30. For an invented 0x32800000, >>> 23 is 0x65.
                value = 830956596; buf[0] = (byte) (value >>> 23);
                value = 967486956; buf[1] = (byte) (value >>> 5);
                value = 1835346984; buf[2] = (byte) (value >>> 24);
                value = -1785163683; buf[3] = (byte) (value >>> 1);
                value = -268404219; buf[4] = (byte) (value >>> 8);
                value = -1974361285; buf[5] = (byte) (value >>> 10);
                value = -814930209; buf[6] = (byte) (value >>> 13);
                value = 957051359; buf[7] = (byte) (value >>> 8);
                value = -1494603879; buf[8] = (byte) (value >>> 17);
                value = 1206322619; buf[9] = (byte) (value >>> 12);
                value = 986278756; buf[10] = (byte) (value >>> 8);
                value = 771812164; buf[11] = (byte) (value >>> 24);
                value = -1147872890; buf[12] = (byte) (value >>> 19);
                value = -740562750; buf[13] = (byte) (value >>> 14);
                value = 938520924; buf[14] = (byte) (value >>> 23);
                value = 2113895888; buf[15] = (byte) (value >>> 2);
                value = 1622776737; buf[16] = (byte) (value >>> 18);
                value = -696691762; buf[17] = (byte) (value >>> 20);
                value = 1545489808; buf[18] = (byte) (value >>> 5);
                value = 1742707698; buf[19] = (byte) (value >>> 6);
                value = -963038969; buf[20] = (byte) (value >>> 7);
                value = 406883775; buf[21] = (byte) (value >>> 22);
                value = 369845837; buf[22] = (byte) (value >>> 11);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 23-byte builder with the same length as textPart31 and textPart40, but with its own
     * literals and shifts.
     */
    public static String textPart32() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[23];
                // A shift of 5 keeps bits 5 to 12. For an invented 0x00000E60, >>> 5 is 0x73.
                value = 126823523; buf[0] = (byte) (value >>> 5);
                value = -1150338515; buf[1] = (byte) (value >>> 16);
                value = 1968598400; buf[2] = (byte) (value >>> 8);
                value = 912111207; buf[3] = (byte) (value >>> 17);
                value = 2033922286; buf[4] = (byte) (value >>> 7);
                value = -127103639; buf[5] = (byte) (value >>> 16);
                value = 750226870; buf[6] = (byte) (value >>> 21);
                value = -878961938; buf[7] = (byte) (value >>> 14);
                value = 1865699769; buf[8] = (byte) (value >>> 15);
                value = -995556886; buf[9] = (byte) (value >>> 2);
                value = 629642865; buf[10] = (byte) (value >>> 18);
                value = -558572233; buf[11] = (byte) (value >>> 15);
                value = -1474894506; buf[12] = (byte) (value >>> 12);
                value = 160894405; buf[13] = (byte) (value >>> 15);
                value = 1664121986; buf[14] = (byte) (value >>> 19);
                value = -1753225439; buf[15] = (byte) (value >>> 4);
                value = 1247309463; buf[16] = (byte) (value >>> 14);
                value = -803517726; buf[17] = (byte) (value >>> 14);
                value = 567827680; buf[18] = (byte) (value >>> 14);
                value = 154745744; buf[19] = (byte) (value >>> 15);
                value = 1490251702; buf[20] = (byte) (value >>> 8);
                value = 2105620431; buf[21] = (byte) (value >>> 7);
                value = 1612828964; buf[22] = (byte) (value >>> 10);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 27-byte builder. Since each slot is independent, the index order of the statements
     * matters only for readability.
     */
    public static String textPart33() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[27];
                // A shift of 15 applied to a negative literal. The slot receives bits 15 to 22, so
                // the sign fill stays out of the byte.
                value = -441347505; buf[0] = (byte) (value >>> 15);
                value = 1031668604; buf[1] = (byte) (value >>> 3);
                value = 917951338; buf[2] = (byte) (value >>> 12);
                value = 1091508077; buf[3] = (byte) (value >>> 7);
                value = -642890705; buf[4] = (byte) (value >>> 18);
                value = 993503309; buf[5] = (byte) (value >>> 15);
                value = 1565472098; buf[6] = (byte) (value >>> 22);
                value = -1626640776; buf[7] = (byte) (value >>> 5);
                value = 1754503138; buf[8] = (byte) (value >>> 24);
                value = -154757977; buf[9] = (byte) (value >>> 12);
                value = 1498250729; buf[10] = (byte) (value >>> 13);
                value = -652408345; buf[11] = (byte) (value >>> 22);
                value = 1628351633; buf[12] = (byte) (value >>> 13);
                value = 1940324289; buf[13] = (byte) (value >>> 19);
                value = -1092025959; buf[14] = (byte) (value >>> 17);
                value = -1876550374; buf[15] = (byte) (value >>> 12);
                value = -88510103; buf[16] = (byte) (value >>> 11);
                value = -1812274083; buf[17] = (byte) (value >>> 9);
                value = 143974227; buf[18] = (byte) (value >>> 9);
                value = 1382918998; buf[19] = (byte) (value >>> 13);
                value = 783737371; buf[20] = (byte) (value >>> 15);
                value = -1508536479; buf[21] = (byte) (value >>> 20);
                value = 1853066936; buf[22] = (byte) (value >>> 24);
                value = -1942118461; buf[23] = (byte) (value >>> 21);
                value = -1484337316; buf[24] = (byte) (value >>> 9);
                value = -1047126953; buf[25] = (byte) (value >>> 18);
                value = 259901618; buf[26] = (byte) (value >>> 10);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 35-byte builder, the third longest text in this class after textPart49 and
     * textPart50, both of which have 52 bytes.
     */
    public static String textPart34() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                // Thirty-five slots, indices 0 to 34, are each assigned once below.
                byte[] buf = new byte[35];
                // A shift of 1 keeps bits 1 to 8. For an invented 0x000000E6, >>> 1 is 0x73.
                value = -715793721; buf[0] = (byte) (value >>> 1);
                value = -1497833674; buf[1] = (byte) (value >>> 9);
                value = -135652534; buf[2] = (byte) (value >>> 6);
                value = 259045507; buf[3] = (byte) (value >>> 10);
                value = 644267452; buf[4] = (byte) (value >>> 12);
                value = 276406717; buf[5] = (byte) (value >>> 2);
                value = 15360560; buf[6] = (byte) (value >>> 17);
                value = 637767265; buf[7] = (byte) (value >>> 5);
                value = 458889089; buf[8] = (byte) (value >>> 14);
                value = -191457342; buf[9] = (byte) (value >>> 12);
                value = -1749706595; buf[10] = (byte) (value >>> 15);
                value = -1547777617; buf[11] = (byte) (value >>> 9);
                value = -826601688; buf[12] = (byte) (value >>> 21);
                value = 1546265043; buf[13] = (byte) (value >>> 2);
                value = -1158001024; buf[14] = (byte) (value >>> 5);
                value = -2016733819; buf[15] = (byte) (value >>> 2);
                value = -90748479; buf[16] = (byte) (value >>> 15);
                value = 1690614055; buf[17] = (byte) (value >>> 7);
                value = -2030949334; buf[18] = (byte) (value >>> 20);
                value = -1144989170; buf[19] = (byte) (value >>> 9);
                value = -1575348513; buf[20] = (byte) (value >>> 4);
                value = 960059075; buf[21] = (byte) (value >>> 1);
                value = -1124505887; buf[22] = (byte) (value >>> 4);
                value = -358236478; buf[23] = (byte) (value >>> 1);
                value = -1190932274; buf[24] = (byte) (value >>> 1);
                value = -1935577505; buf[25] = (byte) (value >>> 21);
                value = -1754942576; buf[26] = (byte) (value >>> 3);
                value = 2093719591; buf[27] = (byte) (value >>> 14);
                value = -1644242637; buf[28] = (byte) (value >>> 9);
                value = 397587594; buf[29] = (byte) (value >>> 7);
                value = 181095525; buf[30] = (byte) (value >>> 5);
                value = 424295774; buf[31] = (byte) (value >>> 22);
                value = -2098497659; buf[32] = (byte) (value >>> 11);
                value = -1998065500; buf[33] = (byte) (value >>> 17);
                value = -1975833613; buf[34] = (byte) (value >>> 11);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 27-byte builder. The result is a new String per call, so holding it in a local
     * variable avoids re-running all 27 steps.
     */
    public static String textPart35() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[27];
                value = -1839362075; buf[0] = (byte) (value >>> 10);
                // A shift of 24 takes the top byte. For an invented 0x6F000000 that is 0x6F.
                value = 1867601875; buf[1] = (byte) (value >>> 24);
                value = 2005777360; buf[2] = (byte) (value >>> 13);
                value = -386071460; buf[3] = (byte) (value >>> 1);
                value = -746633649; buf[4] = (byte) (value >>> 4);
                value = 888813415; buf[5] = (byte) (value >>> 23);
                value = 458142273; buf[6] = (byte) (value >>> 22);
                value = -1076044237; buf[7] = (byte) (value >>> 9);
                value = -321152311; buf[8] = (byte) (value >>> 14);
                value = 1164087020; buf[9] = (byte) (value >>> 1);
                value = -767195739; buf[10] = (byte) (value >>> 2);
                value = 843497733; buf[11] = (byte) (value >>> 23);
                value = 1959509215; buf[12] = (byte) (value >>> 17);
                value = -344251993; buf[13] = (byte) (value >>> 19);
                value = 682628282; buf[14] = (byte) (value >>> 2);
                value = 510767788; buf[15] = (byte) (value >>> 10);
                value = -1160219823; buf[16] = (byte) (value >>> 23);
                value = 1668615074; buf[17] = (byte) (value >>> 24);
                value = 2048289580; buf[18] = (byte) (value >>> 8);
                value = 932325203; buf[19] = (byte) (value >>> 20);
                value = 923346500; buf[20] = (byte) (value >>> 20);
                value = -1949076798; buf[21] = (byte) (value >>> 1);
                value = 816479697; buf[22] = (byte) (value >>> 2);
                value = 1671790329; buf[23] = (byte) (value >>> 24);
                value = 1512579537; buf[24] = (byte) (value >>> 22);
                value = -1607259606; buf[25] = (byte) (value >>> 11);
                value = 1130197632; buf[26] = (byte) (value >>> 8);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 22-byte builder using the shared helper pattern: a per-call scratch field, a
     * fixed-size array and one decoding step.
     */
    public static String textPart36() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[22];
                // A shift of 6 keeps bits 6 to 13. For an invented 0x00001B40, >>> 6 is 0x6D.
                value = -564963126; buf[0] = (byte) (value >>> 6);
                value = -1210117341; buf[1] = (byte) (value >>> 23);
                value = -1538037001; buf[2] = (byte) (value >>> 11);
                value = -5925062; buf[3] = (byte) (value >>> 7);
                value = -1337550635; buf[4] = (byte) (value >>> 6);
                value = -613309971; buf[5] = (byte) (value >>> 10);
                value = 840676067; buf[6] = (byte) (value >>> 7);
                value = -1251154994; buf[7] = (byte) (value >>> 16);
                value = -1374604037; buf[8] = (byte) (value >>> 21);
                value = 310307386; buf[9] = (byte) (value >>> 9);
                value = 60561407; buf[10] = (byte) (value >>> 19);
                value = 1740543783; buf[11] = (byte) (value >>> 7);
                value = 359192850; buf[12] = (byte) (value >>> 9);
                value = 1706066239; buf[13] = (byte) (value >>> 15);
                value = -484647158; buf[14] = (byte) (value >>> 19);
                value = 2083895986; buf[15] = (byte) (value >>> 15);
                value = 924740579; buf[16] = (byte) (value >>> 14);
                value = 1128587591; buf[17] = (byte) (value >>> 9);
                value = 1841567862; buf[18] = (byte) (value >>> 6);
                value = 1854394165; buf[19] = (byte) (value >>> 21);
                value = -673655703; buf[20] = (byte) (value >>> 14);
                value = 1490691120; buf[21] = (byte) (value >>> 14);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 26-byte builder. Every slot from index 0 to 25 is set before the String is built.
     */
    public static String textPart37() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[26];
                value = -1240101190; buf[0] = (byte) (value >>> 10);
                value = 935795281; buf[1] = (byte) (value >>> 23);
                value = -2087701066; buf[2] = (byte) (value >>> 2);
                value = -457680385; buf[3] = (byte) (value >>> 18);
                value = 1759848794; buf[4] = (byte) (value >>> 17);
                value = -971534795; buf[5] = (byte) (value >>> 20);
                // A shift of 1 keeps bits 1 to 8. For an invented 0x000000DE, >>> 1 is 0x6F, which
                // is 111.
                value = 2107346138; buf[6] = (byte) (value >>> 1);
                value = -956423792; buf[7] = (byte) (value >>> 2);
                value = 130887114; buf[8] = (byte) (value >>> 2);
                value = -1034604100; buf[9] = (byte) (value >>> 2);
                value = -2043304307; buf[10] = (byte) (value >>> 10);
                value = 358880099; buf[11] = (byte) (value >>> 16);
                value = -976577598; buf[12] = (byte) (value >>> 21);
                value = 2117699088; buf[13] = (byte) (value >>> 4);
                value = -549857526; buf[14] = (byte) (value >>> 4);
                value = 431939842; buf[15] = (byte) (value >>> 9);
                value = -233951455; buf[16] = (byte) (value >>> 13);
                value = 952026967; buf[17] = (byte) (value >>> 4);
                value = 970744109; buf[18] = (byte) (value >>> 8);
                value = 958819280; buf[19] = (byte) (value >>> 23);
                value = -1039088762; buf[20] = (byte) (value >>> 9);
                value = 1826408459; buf[21] = (byte) (value >>> 17);
                value = 1134372825; buf[22] = (byte) (value >>> 14);
                value = 1052154515; buf[23] = (byte) (value >>> 12);
                value = 1755027528; buf[24] = (byte) (value >>> 14);
                value = -1557490346; buf[25] = (byte) (value >>> 19);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 29-byte builder. Like its neighbours, it has no error path: given a correct array
     * length, it cannot throw anything other than out-of-memory.
     */
    public static String textPart38() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[29];
                // A shift of 18 on a negative literal. The slot keeps bits 18 to 25; the zero fill
                // from >>> covers only bits 14 to 31 of the shifted int, and the cast drops them.
                value = -40937783; buf[0] = (byte) (value >>> 18);
                value = 2015098823; buf[1] = (byte) (value >>> 14);
                value = -1686633744; buf[2] = (byte) (value >>> 22);
                value = -2049943041; buf[3] = (byte) (value >>> 21);
                value = -1657205354; buf[4] = (byte) (value >>> 15);
                value = -703206717; buf[5] = (byte) (value >>> 1);
                value = -1095416978; buf[6] = (byte) (value >>> 3);
                value = 1771158533; buf[7] = (byte) (value >>> 18);
                value = -603745620; buf[8] = (byte) (value >>> 11);
                value = -420437584; buf[9] = (byte) (value >>> 20);
                value = -1503014197; buf[10] = (byte) (value >>> 16);
                value = -1512888881; buf[11] = (byte) (value >>> 11);
                value = -2015076946; buf[12] = (byte) (value >>> 9);
                value = -1060826748; buf[13] = (byte) (value >>> 2);
                value = 1614283373; buf[14] = (byte) (value >>> 15);
                value = -687317775; buf[15] = (byte) (value >>> 20);
                value = -52259631; buf[16] = (byte) (value >>> 17);
                value = 909007317; buf[17] = (byte) (value >>> 2);
                value = -579663062; buf[18] = (byte) (value >>> 11);
                value = -842336011; buf[19] = (byte) (value >>> 18);
                value = 656774851; buf[20] = (byte) (value >>> 1);
                value = 266432192; buf[21] = (byte) (value >>> 8);
                value = 1506859333; buf[22] = (byte) (value >>> 18);
                value = -1766531625; buf[23] = (byte) (value >>> 15);
                value = 1164871732; buf[24] = (byte) (value >>> 16);
                value = 358996867; buf[25] = (byte) (value >>> 16);
                value = -478133800; buf[26] = (byte) (value >>> 19);
                value = -1227123065; buf[27] = (byte) (value >>> 11);
                value = 568634852; buf[28] = (byte) (value >>> 5);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 24-byte builder. The result's length in characters can be less than 24 when the
     * default charset groups bytes into multi-byte characters.
     */
    public static String textPart39() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[24];
                // A shift of 9 keeps bits 9 to 16. For an invented 0x0000DA00, >>> 9 is 0x6D.
                value = 867092248; buf[0] = (byte) (value >>> 9);
                value = -989094925; buf[1] = (byte) (value >>> 6);
                value = -22175204; buf[2] = (byte) (value >>> 13);
                value = 1513203144; buf[3] = (byte) (value >>> 5);
                value = -1010875617; buf[4] = (byte) (value >>> 3);
                value = 1396777568; buf[5] = (byte) (value >>> 19);
                value = -169241049; buf[6] = (byte) (value >>> 10);
                value = 479553218; buf[7] = (byte) (value >>> 4);
                value = -2033482474; buf[8] = (byte) (value >>> 11);
                value = -1799691060; buf[9] = (byte) (value >>> 15);
                value = 529691576; buf[10] = (byte) (value >>> 8);
                value = -1295785380; buf[11] = (byte) (value >>> 1);
                value = 1815390971; buf[12] = (byte) (value >>> 24);
                value = -1041533482; buf[13] = (byte) (value >>> 2);
                value = 912509349; buf[14] = (byte) (value >>> 16);
                value = 1589316978; buf[15] = (byte) (value >>> 5);
                value = 36919185; buf[16] = (byte) (value >>> 4);
                value = -1521913679; buf[17] = (byte) (value >>> 8);
                value = -1115197414; buf[18] = (byte) (value >>> 18);
                value = -1308850354; buf[19] = (byte) (value >>> 4);
                value = -1309253237; buf[20] = (byte) (value >>> 23);
                value = -636271854; buf[21] = (byte) (value >>> 22);
                value = -407938258; buf[22] = (byte) (value >>> 3);
                value = -2115555893; buf[23] = (byte) (value >>> 12);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 23-byte builder. Its output is independent of every other method here; nothing
     * combines it with other parts in this class.
     */
    public static String textPart40() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[23];
                value = 555010714; buf[0] = (byte) (value >>> 9);
                value = 1159557270; buf[1] = (byte) (value >>> 14);
                value = -2135222552; buf[2] = (byte) (value >>> 18);
                value = -938750873; buf[3] = (byte) (value >>> 5);
                // A shift of 21 keeps bits 21 to 28. For an invented 0x0CA00000, >>> 21 is 0x65.
                value = 218454080; buf[4] = (byte) (value >>> 21);
                value = 410979332; buf[5] = (byte) (value >>> 22);
                value = 587635858; buf[6] = (byte) (value >>> 12);
                value = -1563358351; buf[7] = (byte) (value >>> 3);
                value = -1354483301; buf[8] = (byte) (value >>> 2);
                value = 869755238; buf[9] = (byte) (value >>> 8);
                value = 1048110581; buf[10] = (byte) (value >>> 9);
                value = -673385; buf[11] = (byte) (value >>> 2);
                value = -686332313; buf[12] = (byte) (value >>> 15);
                value = -1419083316; buf[13] = (byte) (value >>> 2);
                value = -829188579; buf[14] = (byte) (value >>> 21);
                value = 325923141; buf[15] = (byte) (value >>> 13);
                value = 1888235936; buf[16] = (byte) (value >>> 7);
                value = -972105880; buf[17] = (byte) (value >>> 9);
                value = 1333099739; buf[18] = (byte) (value >>> 1);
                value = 1947985509; buf[19] = (byte) (value >>> 14);
                value = -672944429; buf[20] = (byte) (value >>> 11);
                value = -1444324447; buf[21] = (byte) (value >>> 6);
                value = -950819233; buf[22] = (byte) (value >>> 11);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 27-byte builder. Results from two calls are equal by equals but are different
     * objects.
     */
    public static String textPart41() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[27];
                value = -477220189; buf[0] = (byte) (value >>> 7);
                value = -935678933; buf[1] = (byte) (value >>> 15);
                value = -668979483; buf[2] = (byte) (value >>> 8);
                value = 993107779; buf[3] = (byte) (value >>> 15);
                value = -244840053; buf[4] = (byte) (value >>> 16);
                value = 23212237; buf[5] = (byte) (value >>> 7);
                value = 1135917961; buf[6] = (byte) (value >>> 15);
                value = -445269985; buf[7] = (byte) (value >>> 10);
                // A shift of 24 gives the top byte. For an invented 0x65000000 that is 0x65.
                value = 1717536382; buf[8] = (byte) (value >>> 24);
                value = -2036980301; buf[9] = (byte) (value >>> 20);
                value = -2118560710; buf[10] = (byte) (value >>> 15);
                value = 114025038; buf[11] = (byte) (value >>> 17);
                value = -2112071311; buf[12] = (byte) (value >>> 3);
                value = -1345643676; buf[13] = (byte) (value >>> 6);
                value = 1627405534; buf[14] = (byte) (value >>> 1);
                value = -1586294342; buf[15] = (byte) (value >>> 11);
                value = -1993527590; buf[16] = (byte) (value >>> 13);
                value = 1350227661; buf[17] = (byte) (value >>> 4);
                value = 213319581; buf[18] = (byte) (value >>> 21);
                value = -881262222; buf[19] = (byte) (value >>> 19);
                value = -2042597227; buf[20] = (byte) (value >>> 20);
                value = -1767900738; buf[21] = (byte) (value >>> 20);
                value = -434522363; buf[22] = (byte) (value >>> 7);
                value = 1243989031; buf[23] = (byte) (value >>> 13);
                value = 943645440; buf[24] = (byte) (value >>> 23);
                value = 1734130026; buf[25] = (byte) (value >>> 7);
                value = 1925453558; buf[26] = (byte) (value >>> 4);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 21-byte builder. Each of its 21 assignments stores and reads the scratch field in a
     * single statement.
     */
    public static String textPart42() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[21];
                value = -1299340491; buf[0] = (byte) (value >>> 23);
                value = -541393370; buf[1] = (byte) (value >>> 15);
                value = -2028408646; buf[2] = (byte) (value >>> 2);
                // A shift of 24 gives the top byte. For an invented 0x74000000 the slot gets 0x74,
                // or 116.
                value = 1662499996; buf[3] = (byte) (value >>> 24);
                value = -1902427801; buf[4] = (byte) (value >>> 11);
                value = 991304373; buf[5] = (byte) (value >>> 12);
                value = 882586773; buf[6] = (byte) (value >>> 23);
                value = -1760753947; buf[7] = (byte) (value >>> 4);
                value = -859509346; buf[8] = (byte) (value >>> 21);
                value = 441302464; buf[9] = (byte) (value >>> 22);
                value = 1933429227; buf[10] = (byte) (value >>> 10);
                value = -1721779856; buf[11] = (byte) (value >>> 22);
                value = 1119759931; buf[12] = (byte) (value >>> 8);
                value = 453948712; buf[13] = (byte) (value >>> 22);
                value = 757929691; buf[14] = (byte) (value >>> 21);
                value = 1628360392; buf[15] = (byte) (value >>> 5);
                value = -2033097453; buf[16] = (byte) (value >>> 8);
                value = -1628743517; buf[17] = (byte) (value >>> 6);
                value = 1540844515; buf[18] = (byte) (value >>> 22);
                value = 933686542; buf[19] = (byte) (value >>> 23);
                value = 1555635111; buf[20] = (byte) (value >>> 3);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 18-byte builder. Writing the slots in index order is a convention, not a requirement;
     * the array is complete only after the last assignment.
     */
    public static String textPart43() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[18];
                value = 27890861; buf[0] = (byte) (value >>> 10);
                value = 720093286; buf[1] = (byte) (value >>> 17);
                value = 187791320; buf[2] = (byte) (value >>> 11);
                // A shift of 1 keeps bits 1 to 8. For an invented 0x000000C8, >>> 1 is 0x64.
                value = 417272519; buf[3] = (byte) (value >>> 1);
                value = -621910013; buf[4] = (byte) (value >>> 8);
                value = 2093130494; buf[5] = (byte) (value >>> 17);
                value = -1403356579; buf[6] = (byte) (value >>> 14);
                value = -214783559; buf[7] = (byte) (value >>> 2);
                value = 360749451; buf[8] = (byte) (value >>> 6);
                value = -98670093; buf[9] = (byte) (value >>> 8);
                value = 149198849; buf[10] = (byte) (value >>> 17);
                value = -105405655; buf[11] = (byte) (value >>> 3);
                value = -487954797; buf[12] = (byte) (value >>> 20);
                value = 796112987; buf[13] = (byte) (value >>> 7);
                value = -71185845; buf[14] = (byte) (value >>> 10);
                value = 1238113882; buf[15] = (byte) (value >>> 6);
                value = 1259263180; buf[16] = (byte) (value >>> 1);
                value = 1382653825; buf[17] = (byte) (value >>> 16);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 17-byte builder, the same length as textPart7 and textPart51.
     */
    public static String textPart44() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[17];
                value = 1308776782; buf[0] = (byte) (value >>> 6);
                value = -1058403986; buf[1] = (byte) (value >>> 17);
                value = -2046045468; buf[2] = (byte) (value >>> 4);
                value = -657703083; buf[3] = (byte) (value >>> 22);
                value = 1825648295; buf[4] = (byte) (value >>> 17);
                // A shift of 23 keeps bits 23 to 30. For an invented 0x39800000, >>> 23 is 0x73.
                value = 818146505; buf[5] = (byte) (value >>> 23);
                value = -882363993; buf[6] = (byte) (value >>> 2);
                value = -1380289213; buf[7] = (byte) (value >>> 18);
                value = -1288384374; buf[8] = (byte) (value >>> 23);
                value = -648387096; buf[9] = (byte) (value >>> 14);
                value = 688389579; buf[10] = (byte) (value >>> 2);
                value = 801059541; buf[11] = (byte) (value >>> 7);
                value = 87126847; buf[12] = (byte) (value >>> 11);
                value = 1980513695; buf[13] = (byte) (value >>> 13);
                value = 210708166; buf[14] = (byte) (value >>> 21);
                value = -210209399; buf[15] = (byte) (value >>> 2);
                value = 1556725234; buf[16] = (byte) (value >>> 17);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 21-byte builder. If a slot ever needed a byte of 0x80 or above, the shift window
     * would have to select a set top bit, and the cast would store it as a negative Java byte.
     */
    public static String textPart45() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[21];
                value = 724757655; buf[0] = (byte) (value >>> 15);
                value = -341267168; buf[1] = (byte) (value >>> 19);
                value = -793207983; buf[2] = (byte) (value >>> 18);
                value = 937845608; buf[3] = (byte) (value >>> 8);
                // A shift of 4 on a negative literal keeps bits 4 to 11; the zero fill of >>> only
                // affects bits 28 to 31 of the shifted value, which the cast drops.
                value = -1756567935; buf[4] = (byte) (value >>> 4);
                value = 817211267; buf[5] = (byte) (value >>> 23);
                value = 1978475551; buf[6] = (byte) (value >>> 13);
                value = -38152745; buf[7] = (byte) (value >>> 18);
                value = 214282745; buf[8] = (byte) (value >>> 21);
                value = -1260093534; buf[9] = (byte) (value >>> 23);
                value = 439963085; buf[10] = (byte) (value >>> 15);
                value = 907633526; buf[11] = (byte) (value >>> 14);
                value = -254756102; buf[12] = (byte) (value >>> 10);
                value = -1093774109; buf[13] = (byte) (value >>> 13);
                value = -1233728588; buf[14] = (byte) (value >>> 9);
                value = 238141813; buf[15] = (byte) (value >>> 15);
                value = 1030381975; buf[16] = (byte) (value >>> 2);
                value = -1494347552; buf[17] = (byte) (value >>> 20);
                value = 1114441550; buf[18] = (byte) (value >>> 4);
                value = -1529702991; buf[19] = (byte) (value >>> 2);
                value = 1679225365; buf[20] = (byte) (value >>> 9);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 18-byte builder with the same structure as textPart43 and textPart54.
     */
    public static String textPart46() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[18];
                value = 1511154959; buf[0] = (byte) (value >>> 8);
                value = -1818397298; buf[1] = (byte) (value >>> 14);
                value = -1943102275; buf[2] = (byte) (value >>> 16);
                // A shift of 21 keeps bits 21 to 28. For an invented 0x0E600000, >>> 21 is 0x73.
                value = 1819857738; buf[3] = (byte) (value >>> 21);
                value = -1321974485; buf[4] = (byte) (value >>> 15);
                value = 1814563441; buf[5] = (byte) (value >>> 21);
                value = 2127469386; buf[6] = (byte) (value >>> 3);
                value = 1430336732; buf[7] = (byte) (value >>> 1);
                value = -642917879; buf[8] = (byte) (value >>> 22);
                value = 888946339; buf[9] = (byte) (value >>> 23);
                value = -1185715034; buf[10] = (byte) (value >>> 23);
                value = 425862108; buf[11] = (byte) (value >>> 22);
                value = 1270213796; buf[12] = (byte) (value >>> 22);
                value = 1176749668; buf[13] = (byte) (value >>> 4);
                value = -1666262602; buf[14] = (byte) (value >>> 9);
                value = -108661808; buf[15] = (byte) (value >>> 18);
                value = 938376507; buf[16] = (byte) (value >>> 13);
                value = 11343321; buf[17] = (byte) (value >>> 13);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 27-byte builder. A new 27-byte array is allocated per call and handed to new String,
     * and the array is not reused afterwards.
     */
    public static String textPart47() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[27];
                value = 468130159; buf[0] = (byte) (value >>> 6);
                // A shift of 2 on a negative literal keeps bits 2 to 9; the two zero bits that >>>
                // brings in land at bits 30 and 31, well outside the byte.
                value = -706788906; buf[1] = (byte) (value >>> 2);
                value = -627636887; buf[2] = (byte) (value >>> 15);
                value = -1027120184; buf[3] = (byte) (value >>> 8);
                value = -19633342; buf[4] = (byte) (value >>> 3);
                value = 1126288140; buf[5] = (byte) (value >>> 3);
                value = -764835834; buf[6] = (byte) (value >>> 16);
                value = 1434545895; buf[7] = (byte) (value >>> 8);
                value = -2146666910; buf[8] = (byte) (value >>> 4);
                value = 976963817; buf[9] = (byte) (value >>> 11);
                value = -1899686101; buf[10] = (byte) (value >>> 4);
                value = 1435852611; buf[11] = (byte) (value >>> 18);
                value = 1085977094; buf[12] = (byte) (value >>> 18);
                value = -1175738064; buf[13] = (byte) (value >>> 23);
                value = 309608912; buf[14] = (byte) (value >>> 2);
                value = 363232886; buf[15] = (byte) (value >>> 18);
                value = -590967065; buf[16] = (byte) (value >>> 17);
                value = 1840156375; buf[17] = (byte) (value >>> 1);
                value = 1059810641; buf[18] = (byte) (value >>> 11);
                value = -56283676; buf[19] = (byte) (value >>> 5);
                value = -2018559332; buf[20] = (byte) (value >>> 7);
                value = 367227746; buf[21] = (byte) (value >>> 11);
                value = -556734018; buf[22] = (byte) (value >>> 9);
                value = -503746320; buf[23] = (byte) (value >>> 11);
                value = 600837662; buf[24] = (byte) (value >>> 5);
                value = 2037522104; buf[25] = (byte) (value >>> 16);
                value = -344188549; buf[26] = (byte) (value >>> 19);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 25-byte builder. Decoding happens once, in the String constructor, over the full 25
     * bytes.
     */
    public static String textPart48() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[25];
                // A shift of 8 keeps bits 8 to 15. For an invented 0x00006E00, >>> 8 is 0x6E.
                value = 1406166346; buf[0] = (byte) (value >>> 8);
                value = 2087954563; buf[1] = (byte) (value >>> 11);
                value = 2012132538; buf[2] = (byte) (value >>> 2);
                value = -1939375130; buf[3] = (byte) (value >>> 21);
                value = 1812123984; buf[4] = (byte) (value >>> 9);
                value = -1138030539; buf[5] = (byte) (value >>> 11);
                value = 1718014673; buf[6] = (byte) (value >>> 9);
                value = -60793969; buf[7] = (byte) (value >>> 6);
                value = -1348887658; buf[8] = (byte) (value >>> 10);
                value = 889191819; buf[9] = (byte) (value >>> 23);
                value = -1784779189; buf[10] = (byte) (value >>> 5);
                value = 1285956768; buf[11] = (byte) (value >>> 21);
                value = -877506103; buf[12] = (byte) (value >>> 22);
                value = -1488937529; buf[13] = (byte) (value >>> 20);
                value = 1270641892; buf[14] = (byte) (value >>> 1);
                value = -240782754; buf[15] = (byte) (value >>> 18);
                value = -913943526; buf[16] = (byte) (value >>> 18);
                value = 929736783; buf[17] = (byte) (value >>> 23);
                value = -1239716631; buf[18] = (byte) (value >>> 5);
                value = -445884303; buf[19] = (byte) (value >>> 16);
                value = -1592164418; buf[20] = (byte) (value >>> 14);
                value = 1633109806; buf[21] = (byte) (value >>> 24);
                value = -190956585; buf[22] = (byte) (value >>> 7);
                value = -434805915; buf[23] = (byte) (value >>> 20);
                value = -532180113; buf[24] = (byte) (value >>> 12);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 52-byte builder, tied with textPart50 as the longest text in this class. All 52 slots
     * are filled before decoding, and the cost per call grows with the slot count, since each slot
     * is computed afresh.
     */
    public static String textPart49() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                // A length of 52 matches the assignments to indices 0 to 51 below; dropping a
                // statement would leave a NUL byte at that index.
                byte[] buf = new byte[52];
                value = -1290010892; buf[0] = (byte) (value >>> 19);
                value = -149361174; buf[1] = (byte) (value >>> 5);
                value = 953379253; buf[2] = (byte) (value >>> 11);
                value = 1903250323; buf[3] = (byte) (value >>> 19);
                value = 101939206; buf[4] = (byte) (value >>> 20);
                value = -447895331; buf[5] = (byte) (value >>> 1);
                value = 110080561; buf[6] = (byte) (value >>> 7);
                value = -735164456; buf[7] = (byte) (value >>> 13);
                value = 1555954911; buf[8] = (byte) (value >>> 1);
                value = 1710046607; buf[9] = (byte) (value >>> 13);
                value = 374138119; buf[10] = (byte) (value >>> 20);
                value = 1212150134; buf[11] = (byte) (value >>> 3);
                value = 980805477; buf[12] = (byte) (value >>> 4);
                // A shift of 24 gives the top byte. For an invented 0x2F000000 that is 0x2F, or
                // 47.
                value = 1702775992; buf[13] = (byte) (value >>> 24);
                value = -512874930; buf[14] = (byte) (value >>> 16);
                value = -1575906741; buf[15] = (byte) (value >>> 10);
                value = -677276250; buf[16] = (byte) (value >>> 2);
                value = -1418546650; buf[17] = (byte) (value >>> 19);
                value = 445446983; buf[18] = (byte) (value >>> 13);
                value = -564160724; buf[19] = (byte) (value >>> 7);
                value = -257868408; buf[20] = (byte) (value >>> 2);
                value = 1906654631; buf[21] = (byte) (value >>> 2);
                value = 219985491; buf[22] = (byte) (value >>> 7);
                value = -1809755290; buf[23] = (byte) (value >>> 3);
                value = -1927048643; buf[24] = (byte) (value >>> 21);
                value = -790770294; buf[25] = (byte) (value >>> 17);
                value = 377148919; buf[26] = (byte) (value >>> 20);
                value = 1448902326; buf[27] = (byte) (value >>> 17);
                value = -920464881; buf[28] = (byte) (value >>> 21);
                value = -1159938010; buf[29] = (byte) (value >>> 17);
                value = 705411679; buf[30] = (byte) (value >>> 19);
                value = -1224474581; buf[31] = (byte) (value >>> 20);
                value = -1206095746; buf[32] = (byte) (value >>> 23);
                value = 566299476; buf[33] = (byte) (value >>> 10);
                value = 884244697; buf[34] = (byte) (value >>> 15);
                value = -211695562; buf[35] = (byte) (value >>> 19);
                value = -1656403100; buf[36] = (byte) (value >>> 3);
                value = 450063216; buf[37] = (byte) (value >>> 17);
                value = 121040598; buf[38] = (byte) (value >>> 12);
                value = -583800855; buf[39] = (byte) (value >>> 15);
                value = -302230693; buf[40] = (byte) (value >>> 8);
                value = 1420741467; buf[41] = (byte) (value >>> 9);
                value = -1867424596; buf[42] = (byte) (value >>> 6);
                value = 1698360597; buf[43] = (byte) (value >>> 9);
                value = 985507605; buf[44] = (byte) (value >>> 10);
                value = 1320989468; buf[45] = (byte) (value >>> 3);
                value = 1658415190; buf[46] = (byte) (value >>> 14);
                value = 1477150930; buf[47] = (byte) (value >>> 14);
                value = 1905324805; buf[48] = (byte) (value >>> 14);
                value = -61905478; buf[49] = (byte) (value >>> 16);
                value = -765099662; buf[50] = (byte) (value >>> 22);
                value = -120262661; buf[51] = (byte) (value >>> 12);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 52-byte builder, the same length as textPart49. Its literals and shifts are its own,
     * and the two methods share no code beyond the common pattern.
     */
    public static String textPart50() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                // Fifty-two slots, indices 0 to 51, each written exactly once below.
                byte[] buf = new byte[52];
                value = 1819281244; buf[0] = (byte) (value >>> 21);
                value = -1329889839; buf[1] = (byte) (value >>> 11);
                value = -1312082262; buf[2] = (byte) (value >>> 7);
                value = -1446133385; buf[3] = (byte) (value >>> 3);
                value = -1995742880; buf[4] = (byte) (value >>> 8);
                value = -1023939125; buf[5] = (byte) (value >>> 5);
                // A shift of 24 returns the top byte. For an invented 0x64000000 that is 0x64.
                value = 1685010302; buf[6] = (byte) (value >>> 24);
                value = -924561850; buf[7] = (byte) (value >>> 17);
                value = 1480275706; buf[8] = (byte) (value >>> 4);
                value = 1587817292; buf[9] = (byte) (value >>> 3);
                value = 2145700292; buf[10] = (byte) (value >>> 9);
                value = 369372841; buf[11] = (byte) (value >>> 8);
                value = -720835094; buf[12] = (byte) (value >>> 9);
                value = 2144285383; buf[13] = (byte) (value >>> 7);
                value = -168962306; buf[14] = (byte) (value >>> 13);
                value = -1094148392; buf[15] = (byte) (value >>> 17);
                value = -160888683; buf[16] = (byte) (value >>> 16);
                value = 1562093095; buf[17] = (byte) (value >>> 14);
                value = -2011110598; buf[18] = (byte) (value >>> 3);
                value = -383857740; buf[19] = (byte) (value >>> 6);
                value = -920287165; buf[20] = (byte) (value >>> 10);
                value = 1768300472; buf[21] = (byte) (value >>> 24);
                value = -972721742; buf[22] = (byte) (value >>> 2);
                value = 1992647526; buf[23] = (byte) (value >>> 3);
                value = -316552385; buf[24] = (byte) (value >>> 21);
                value = -2036540493; buf[25] = (byte) (value >>> 6);
                value = 665962101; buf[26] = (byte) (value >>> 4);
                value = -732460136; buf[27] = (byte) (value >>> 6);
                value = 787981499; buf[28] = (byte) (value >>> 7);
                value = -804854058; buf[29] = (byte) (value >>> 12);
                value = -1031531772; buf[30] = (byte) (value >>> 12);
                value = 1433429306; buf[31] = (byte) (value >>> 16);
                value = 82691017; buf[32] = (byte) (value >>> 10);
                value = 486772898; buf[33] = (byte) (value >>> 6);
                value = -1261236083; buf[34] = (byte) (value >>> 17);
                value = 633619303; buf[35] = (byte) (value >>> 3);
                value = 1031674585; buf[36] = (byte) (value >>> 1);
                value = -1500116069; buf[37] = (byte) (value >>> 20);
                value = 997523852; buf[38] = (byte) (value >>> 19);
                value = 1999845853; buf[39] = (byte) (value >>> 11);
                value = 2125066595; buf[40] = (byte) (value >>> 15);
                value = 1701151116; buf[41] = (byte) (value >>> 16);
                value = -1147932547; buf[42] = (byte) (value >>> 19);
                value = 2129884753; buf[43] = (byte) (value >>> 8);
                value = -1139368052; buf[44] = (byte) (value >>> 12);
                value = 373179712; buf[45] = (byte) (value >>> 20);
                value = 643550595; buf[46] = (byte) (value >>> 20);
                value = 590236441; buf[47] = (byte) (value >>> 16);
                value = 387225983; buf[48] = (byte) (value >>> 9);
                value = -1080735030; buf[49] = (byte) (value >>> 14);
                value = -363798811; buf[50] = (byte) (value >>> 14);
                value = -1298998216; buf[51] = (byte) (value >>> 14);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 17-byte builder. Its result is decoded from 17 bytes with the default charset, the
     * same as every other text method here.
     */
    public static String textPart51() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[17];
                // A shift of 23 keeps bits 23 to 30. For an invented 0x37000000, >>> 23 is 0x6E.
                value = 831912769; buf[0] = (byte) (value >>> 23);
                value = -1504473630; buf[1] = (byte) (value >>> 5);
                value = 331799543; buf[2] = (byte) (value >>> 9);
                value = -1517063076; buf[3] = (byte) (value >>> 1);
                value = 370245148; buf[4] = (byte) (value >>> 20);
                value = -1181301538; buf[5] = (byte) (value >>> 12);
                value = 1025188788; buf[6] = (byte) (value >>> 14);
                value = 793010599; buf[7] = (byte) (value >>> 2);
                value = 465060941; buf[8] = (byte) (value >>> 22);
                value = 467331731; buf[9] = (byte) (value >>> 22);
                value = -1304995688; buf[10] = (byte) (value >>> 15);
                value = 963006832; buf[11] = (byte) (value >>> 12);
                value = -756589766; buf[12] = (byte) (value >>> 20);
                value = 1542054705; buf[13] = (byte) (value >>> 3);
                value = 379366116; buf[14] = (byte) (value >>> 14);
                value = -1114799413; buf[15] = (byte) (value >>> 1);
                value = 1166735562; buf[16] = (byte) (value >>> 1);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 19-byte builder. Apart from the values, the only thing that differs from its
     * neighbours is the array length.
     */
    public static String textPart52() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[19];
                // A shift of 24 reads the top byte. For an invented 0x63000000 the slot gets 0x63.
                value = 1674319763; buf[0] = (byte) (value >>> 24);
                value = -1195924380; buf[1] = (byte) (value >>> 15);
                value = 1001090614; buf[2] = (byte) (value >>> 11);
                value = 683344957; buf[3] = (byte) (value >>> 18);
                value = 2039137567; buf[4] = (byte) (value >>> 9);
                value = -1116781033; buf[5] = (byte) (value >>> 4);
                value = -103392007; buf[6] = (byte) (value >>> 6);
                value = 847563433; buf[7] = (byte) (value >>> 9);
                value = -763043058; buf[8] = (byte) (value >>> 3);
                value = 1886560804; buf[9] = (byte) (value >>> 24);
                value = 2061766171; buf[10] = (byte) (value >>> 5);
                value = -1290351014; buf[11] = (byte) (value >>> 23);
                value = -199693625; buf[12] = (byte) (value >>> 9);
                value = 1402394676; buf[13] = (byte) (value >>> 9);
                value = -1579830918; buf[14] = (byte) (value >>> 10);
                value = -1852372033; buf[15] = (byte) (value >>> 15);
                value = 816617860; buf[16] = (byte) (value >>> 6);
                value = 2012474487; buf[17] = (byte) (value >>> 24);
                value = -81732515; buf[18] = (byte) (value >>> 19);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 26-byte builder. The helper exists only for the duration of this call and is not
     * registered anywhere.
     */
    public static String textPart53() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[26];
                value = 577126337; buf[0] = (byte) (value >>> 12);
                value = 634537721; buf[1] = (byte) (value >>> 4);
                value = -967988602; buf[2] = (byte) (value >>> 13);
                // A shift of 24 reads the top byte. For an invented 0x2E000000 the slot gets 0x2E.
                value = 781324796; buf[3] = (byte) (value >>> 24);
                value = -2000150555; buf[4] = (byte) (value >>> 17);
                value = -1899867093; buf[5] = (byte) (value >>> 21);
                value = -204947269; buf[6] = (byte) (value >>> 2);
                value = -972835110; buf[7] = (byte) (value >>> 4);
                value = -1249422590; buf[8] = (byte) (value >>> 18);
                value = -879607037; buf[9] = (byte) (value >>> 19);
                value = -631573897; buf[10] = (byte) (value >>> 14);
                value = 1394436810; buf[11] = (byte) (value >>> 1);
                value = 1949175165; buf[12] = (byte) (value >>> 24);
                value = 383762067; buf[13] = (byte) (value >>> 20);
                value = 934601665; buf[14] = (byte) (value >>> 23);
                value = 1556668924; buf[15] = (byte) (value >>> 17);
                value = -438689763; buf[16] = (byte) (value >>> 21);
                value = 1964192942; buf[17] = (byte) (value >>> 7);
                value = -305269439; buf[18] = (byte) (value >>> 21);
                value = 115857610; buf[19] = (byte) (value >>> 17);
                value = -584687472; buf[20] = (byte) (value >>> 22);
                value = 597185199; buf[21] = (byte) (value >>> 14);
                value = 618166087; buf[22] = (byte) (value >>> 17);
                value = -1112142909; buf[23] = (byte) (value >>> 15);
                value = -1691145756; buf[24] = (byte) (value >>> 11);
                value = -1989727501; buf[25] = (byte) (value >>> 12);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 18-byte builder using the shared pattern of per-slot shifts and casts followed by one
     * decode.
     */
    public static String textPart54() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[18];
                value = -1041466290; buf[0] = (byte) (value >>> 13);
                value = -134509470; buf[1] = (byte) (value >>> 5);
                value = -498212128; buf[2] = (byte) (value >>> 4);
                value = 1020933735; buf[3] = (byte) (value >>> 17);
                value = -1425253431; buf[4] = (byte) (value >>> 19);
                // A shift of 24 reads the top byte. For an invented 0x64000000 that is 0x64, or
                // 100.
                value = 1685618318; buf[5] = (byte) (value >>> 24);
                value = 904346094; buf[6] = (byte) (value >>> 23);
                value = -1967744890; buf[7] = (byte) (value >>> 12);
                value = -826721697; buf[8] = (byte) (value >>> 7);
                value = -32630401; buf[9] = (byte) (value >>> 6);
                value = 1256805095; buf[10] = (byte) (value >>> 4);
                value = -1798565489; buf[11] = (byte) (value >>> 17);
                value = -1491739519; buf[12] = (byte) (value >>> 6);
                value = 197106009; buf[13] = (byte) (value >>> 6);
                value = 212889597; buf[14] = (byte) (value >>> 21);
                value = -982857493; buf[15] = (byte) (value >>> 9);
                value = 249432228; buf[16] = (byte) (value >>> 17);
                value = -2135508568; buf[17] = (byte) (value >>> 15);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 32-byte builder, the same length as textPart21. Any change to its length must keep
     * the array size and the highest written index in step.
     */
    public static String textPart55() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[32];
                // A shift of 21 on a negative literal keeps bits 21 to 28. For an invented
                // 0x8E600000, >>> 21 is 0x473, and the cast keeps 0x73.
                value = -1939226610; buf[0] = (byte) (value >>> 21);
                value = -1213505114; buf[1] = (byte) (value >>> 23);
                value = -1016454402; buf[2] = (byte) (value >>> 19);
                value = 1658919890; buf[3] = (byte) (value >>> 20);
                value = 2055027134; buf[4] = (byte) (value >>> 7);
                value = 2084025592; buf[5] = (byte) (value >>> 15);
                value = -370776656; buf[6] = (byte) (value >>> 2);
                value = 769671711; buf[7] = (byte) (value >>> 21);
                value = 1737917076; buf[8] = (byte) (value >>> 12);
                value = 389178876; buf[9] = (byte) (value >>> 20);
                value = -2023889870; buf[10] = (byte) (value >>> 20);
                value = 70464605; buf[11] = (byte) (value >>> 1);
                value = -434303080; buf[12] = (byte) (value >>> 20);
                value = -615925999; buf[13] = (byte) (value >>> 7);
                value = 1025558586; buf[14] = (byte) (value >>> 9);
                value = -873523419; buf[15] = (byte) (value >>> 4);
                value = -757111514; buf[16] = (byte) (value >>> 17);
                value = -1611847666; buf[17] = (byte) (value >>> 13);
                value = 1822200224; buf[18] = (byte) (value >>> 21);
                value = -2133804472; buf[19] = (byte) (value >>> 10);
                value = 1499364077; buf[20] = (byte) (value >>> 22);
                value = 557459018; buf[21] = (byte) (value >>> 4);
                value = 977764719; buf[22] = (byte) (value >>> 12);
                value = -343882094; buf[23] = (byte) (value >>> 19);
                value = -1251844878; buf[24] = (byte) (value >>> 9);
                value = -1967726767; buf[25] = (byte) (value >>> 12);
                value = -485770172; buf[26] = (byte) (value >>> 19);
                value = 2087625338; buf[27] = (byte) (value >>> 16);
                value = -632172350; buf[28] = (byte) (value >>> 1);
                value = 1741478789; buf[29] = (byte) (value >>> 24);
                value = -1212429135; buf[30] = (byte) (value >>> 5);
                value = -420243686; buf[31] = (byte) (value >>> 11);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 28-byte builder. Because nothing is cached, a caller that needs the text many times
     * pays for 28 shift-and-cast steps plus a decode on each call.
     */
    public static String textPart56() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[28];
                // A shift of 4 on a negative literal. For an invented 0xF0000610, >>> 4 is
                // 0x0F000061, and the cast keeps 0x61.
                value = -2033744132; buf[0] = (byte) (value >>> 4);
                value = 1124059593; buf[1] = (byte) (value >>> 2);
                value = -1201753112; buf[2] = (byte) (value >>> 7);
                value = -1293443817; buf[3] = (byte) (value >>> 20);
                value = -1233106040; buf[4] = (byte) (value >>> 23);
                value = 303650052; buf[5] = (byte) (value >>> 14);
                value = -1216292697; buf[6] = (byte) (value >>> 23);
                value = -903226022; buf[7] = (byte) (value >>> 10);
                value = 980186592; buf[8] = (byte) (value >>> 13);
                value = 542663128; buf[9] = (byte) (value >>> 14);
                value = -253899132; buf[10] = (byte) (value >>> 5);
                value = 801303899; buf[11] = (byte) (value >>> 12);
                value = -1675944246; buf[12] = (byte) (value >>> 1);
                value = -1134261338; buf[13] = (byte) (value >>> 16);
                value = -1333205533; buf[14] = (byte) (value >>> 2);
                value = -1674504347; buf[15] = (byte) (value >>> 22);
                value = 234290476; buf[16] = (byte) (value >>> 21);
                value = 383868142; buf[17] = (byte) (value >>> 6);
                value = -1397967045; buf[18] = (byte) (value >>> 13);
                value = -327734134; buf[19] = (byte) (value >>> 5);
                value = -583468452; buf[20] = (byte) (value >>> 1);
                value = 911291098; buf[21] = (byte) (value >>> 1);
                value = -1732089984; buf[22] = (byte) (value >>> 17);
                value = 1854062048; buf[23] = (byte) (value >>> 24);
                value = 1258899844; buf[24] = (byte) (value >>> 2);
                value = 1506629438; buf[25] = (byte) (value >>> 22);
                value = 167139612; buf[26] = (byte) (value >>> 12);
                value = 1903504101; buf[27] = (byte) (value >>> 1);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 12-byte builder, the same length as textPart63 and textPart64.
     */
    public static String textPart57() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[12];
                value = -1710870320; buf[0] = (byte) (value >>> 12);
                value = -1913799009; buf[1] = (byte) (value >>> 10);
                value = -211208344; buf[2] = (byte) (value >>> 19);
                value = -756368451; buf[3] = (byte) (value >>> 20);
                value = 1238402959; buf[4] = (byte) (value >>> 4);
                value = 1399472634; buf[5] = (byte) (value >>> 19);
                value = -2065113378; buf[6] = (byte) (value >>> 9);
                value = -179891424; buf[7] = (byte) (value >>> 3);
                // A shift of 24 gives the top byte. For an invented 0x67000000 that is 0x67.
                value = 1728645969; buf[8] = (byte) (value >>> 24);
                value = 920001831; buf[9] = (byte) (value >>> 12);
                value = 1820850612; buf[10] = (byte) (value >>> 2);
                value = 53148214; buf[11] = (byte) (value >>> 19);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 16-byte builder. Spacing differs on one of its lines, but each statement has the same
     * shift-then-cast form.
     */
    public static String textPart58() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[16];
                value = 1884723597; buf[0] = (byte) (value >>> 2);
                value = 1453053991; buf[1] = (byte) (value >>> 14);
                value = 1071232862; buf[2] = (byte) (value >>> 10);
                value = -2115834172; buf[3] = (byte) (value >>> 12);
                value = -655182851; buf[4] = (byte) (value >>> 22);
                value = 915852228; buf[5] = (byte) (value >>> 20);
                value = 378524111; buf[6] = (byte) (value >>> 20);
                value = -1010399779; buf[7] = (byte) (value >>> 5);
                value = -1583709796; buf[8] = (byte) (value >>> 2);
                value = 818041258; buf[9] = (byte) (value >>> 23);
                value = -1590258118; buf[10] = (byte) (value >>> 15);
                value = 2095723926; buf[11] = (byte) (value >>> 2);
                // A shift of 11 keeps bits 11 to 18. For an invented 0x00039000, >>> 11 is 0x72.
                value = 855308828; buf[12] =(byte) (value >>> 11);
                value = -956865640; buf[13] = (byte) (value >>> 8);
                value = 1750290246; buf[14] = (byte) (value >>> 11);
                value = 437049960; buf[15] = (byte) (value >>> 22);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 21-byte builder. It allocates one helper, one 21-byte array and one String per call.
     */
    public static String textPart59() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[21];
                // A shift of 1 on a negative literal keeps bits 1 to 8; the sign bit moves into
                // bit 30 and is discarded by the cast.
                value = -1714325306; buf[0] = (byte) (value >>> 1);
                value = -303117156; buf[1] = (byte) (value >>> 21);
                value = 920788799; buf[2] = (byte) (value >>> 23);
                value = -877575796; buf[3] = (byte) (value >>> 22);
                value = 320858335; buf[4] = (byte) (value >>> 19);
                value = -2110635613; buf[5] = (byte) (value >>> 2);
                value = -1053753379; buf[6] = (byte) (value >>> 15);
                value = -1981167297; buf[7] = (byte) (value >>> 10);
                value = 1127766744; buf[8] = (byte) (value >>> 1);
                value = -334076214; buf[9] = (byte) (value >>> 1);
                value = 1964197687; buf[10] = (byte) (value >>> 4);
                value = 913904356; buf[11] = (byte) (value >>> 4);
                value = 798696744; buf[12] = (byte) (value >>> 14);
                value = -990070667; buf[13] = (byte) (value >>> 7);
                value = -141696033; buf[14] = (byte) (value >>> 13);
                value = 1455601430; buf[15] = (byte) (value >>> 4);
                value = -2108594810; buf[16] = (byte) (value >>> 2);
                value = 853341168; buf[17] = (byte) (value >>> 14);
                value = -1295938402; buf[18] = (byte) (value >>> 23);
                value = -147937817; buf[19] = (byte) (value >>> 20);
                value = 1464784102; buf[20] = (byte) (value >>> 20);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 24-byte builder. The result is new on each call and carries no reference back to this
     * class.
     */
    public static String textPart60() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[24];
                // A shift of 9 keeps bits 9 to 16. For an invented 0x0000C200, >>> 9 is 0x61.
                value = 1637271296; buf[0] = (byte) (value >>> 9);
                value = -1701881730; buf[1] = (byte) (value >>> 6);
                value = -597306775; buf[2] = (byte) (value >>> 10);
                value = 209871841; buf[3] = (byte) (value >>> 8);
                value = 382769429; buf[4] = (byte) (value >>> 17);
                value = -1649254586; buf[5] = (byte) (value >>> 8);
                value = 1220205724; buf[6] = (byte) (value >>> 18);
                value = -958640527; buf[7] = (byte) (value >>> 20);
                value = 1985740030; buf[8] = (byte) (value >>> 20);
                value = -1745703211; buf[9] = (byte) (value >>> 22);
                value = -575610140; buf[10] = (byte) (value >>> 4);
                value = -1500128487; buf[11] = (byte) (value >>> 20);
                value = 1037251428; buf[12] = (byte) (value >>> 11);
                value = -681151297; buf[13] = (byte) (value >>> 1);
                value = -554144675; buf[14] = (byte) (value >>> 1);
                value = 279916097; buf[15] = (byte) (value >>> 13);
                value = 116743635; buf[16] = (byte) (value >>> 20);
                value = 1966619357; buf[17] = (byte) (value >>> 24);
                value = 1969667643; buf[18] = (byte) (value >>> 9);
                value = -1551132141; buf[19] = (byte) (value >>> 14);
                value = 1065720059; buf[20] = (byte) (value >>> 6);
                value = 1649697229; buf[21] = (byte) (value >>> 8);
                value = -943040804; buf[22] = (byte) (value >>> 1);
                value = 1371844607; buf[23] = (byte) (value >>> 7);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 7-byte builder, the same length as textPart5, textPart73 and textPart84.
     */
    public static String textPart61() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[7];
                // A shift of 4 on a negative literal. For an invented 0xFFFFF6E0, >>> 4 is
                // 0x0FFFFF6E, and the cast keeps 0x6E.
                value = -30059782; buf[0] = (byte) (value >>> 4);
                value = 1318795734; buf[1] = (byte) (value >>> 7);
                value = 1525855406; buf[2] = (byte) (value >>> 17);
                value = -1897412594; buf[3] = (byte) (value >>> 17);
                value = -1902761284; buf[4] = (byte) (value >>> 21);
                value = -1744909145; buf[5] = (byte) (value >>> 5);
                value = 925742607; buf[6] = (byte) (value >>> 10);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 11-byte builder. Its 11 slots are filled in index order, and the String is built once
     * they are all set.
     */
    public static String textPart62() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[11];
                value = -434663281; buf[0] = (byte) (value >>> 15);
                value = 1999892770; buf[1] = (byte) (value >>> 20);
                value = -453772534; buf[2] = (byte) (value >>> 17);
                // A shift of 24 gives the top byte. For an invented 0x73000000 that is 0x73.
                value = 1939411152; buf[3] = (byte) (value >>> 24);
                value = 765272833; buf[4] = (byte) (value >>> 14);
                value = -1135717590; buf[5] = (byte) (value >>> 3);
                value = 1259588457; buf[6] = (byte) (value >>> 3);
                value = 200213215; buf[7] = (byte) (value >>> 22);
                value = -1176980658; buf[8] = (byte) (value >>> 14);
                value = 1370009299; buf[9] = (byte) (value >>> 1);
                value = 181235333; buf[10] = (byte) (value >>> 8);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 12-byte builder following the same write-then-decode sequence as its neighbours.
     */
    public static String textPart63() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[12];
                // A shift of 3 on a negative literal keeps bits 3 to 10; >>> adds zeros at bits 29
                // to 31, which the cast drops.
                value = -502146691; buf[0] = (byte) (value >>> 3);
                value = 1451812666; buf[1] = (byte) (value >>> 9);
                value = 484454177; buf[2] = (byte) (value >>> 5);
                value = 1798009709; buf[3] = (byte) (value >>> 8);
                value = -955824554; buf[4] = (byte) (value >>> 12);
                value = 424944840; buf[5] = (byte) (value >>> 22);
                value = 233232996; buf[6] = (byte) (value >>> 12);
                value = -1513758528; buf[7] = (byte) (value >>> 13);
                value = -2098780377; buf[8] = (byte) (value >>> 17);
                value = -1994680800; buf[9] = (byte) (value >>> 4);
                value = 440835079; buf[10] = (byte) (value >>> 22);
                value = 1664454088; buf[11] = (byte) (value >>> 5);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 12-byte builder. Calls are independent, so calling it before or after any other
     * method here gives the same result.
     */
    public static String textPart64() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[12];
                // A shift of 24 gives the top byte. For an invented 0x2F000000 that is 0x2F.
                value = 796283491; buf[0] = (byte) (value >>> 24);
                value = 1670887934; buf[1] = (byte) (value >>> 7);
                value = 327611373; buf[2] = (byte) (value >>> 9);
                value = 1413192900; buf[3] = (byte) (value >>> 11);
                value = 582294788; buf[4] = (byte) (value >>> 6);
                value = 1167367496; buf[5] = (byte) (value >>> 18);
                value = -1715096413; buf[6] = (byte) (value >>> 10);
                value = 1886674681; buf[7] = (byte) (value >>> 9);
                value = 505061600; buf[8] = (byte) (value >>> 22);
                value = -541566834; buf[9] = (byte) (value >>> 6);
                value = 532059033; buf[10] = (byte) (value >>> 12);
                value = 1967504281; buf[11] = (byte) (value >>> 10);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 11-byte builder, the same length as textPart62.
     */
    public static String textPart65() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[11];
                // A shift of 2 on a negative literal. For an invented 0xC0000184, >>> 2 is
                // 0x30000061, and the cast keeps 0x61.
                value = -604474178; buf[0] = (byte) (value >>> 2);
                value = 250440570; buf[1] = (byte) (value >>> 17);
                value = 181025182; buf[2] = (byte) (value >>> 17);
                value = 460459720; buf[3] = (byte) (value >>> 19);
                value = -376438443; buf[4] = (byte) (value >>> 18);
                value = -855934822; buf[5] = (byte) (value >>> 11);
                value = -1186554992; buf[6] = (byte) (value >>> 23);
                value = -1671531452; buf[7] = (byte) (value >>> 17);
                value = -745010089; buf[8] = (byte) (value >>> 5);
                value = -374933495; buf[9] = (byte) (value >>> 18);
                value = -611534415; buf[10] = (byte) (value >>> 22);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 5-byte builder, the same length as textPart10. Even for five bytes, the full
     * helper-object path runs on every call.
     */
    public static String textPart66() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[5];
                // A shift of 14 keeps bits 14 to 21. For an invented 0x001C8000, >>> 14 is 0x72.
                value = -993276308; buf[0] = (byte) (value >>> 14);
                value = -892745922; buf[1] = (byte) (value >>> 4);
                value = 1423907603; buf[2] = (byte) (value >>> 3);
                value = -630510286; buf[3] = (byte) (value >>> 5);
                value = -1215936792; buf[4] = (byte) (value >>> 4);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 4-byte builder, one of the shortest public ones, with the same length as textPart1
     * and textPart78.
     */
    public static String textPart67() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[4];
                value = 269639367; buf[0] = (byte) (value >>> 9);
                // A shift of 23 on a negative literal keeps bits 23 to 30; bit 31 moves to bit 8
                // of the shifted int and is removed by the cast.
                value = -1297667317; buf[1] = (byte) (value >>> 23);
                value = 1372807720; buf[2] = (byte) (value >>> 18);
                value = -1043564396; buf[3] = (byte) (value >>> 13);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 20-byte builder. The result reflects only the 20 bytes written here, decoded with the
     * default charset.
     */
    public static String textPart68() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[20];
                value = -700490840; buf[0] = (byte) (value >>> 8);
                value = -1386603331; buf[1] = (byte) (value >>> 6);
                value = 1471011827; buf[2] = (byte) (value >>> 6);
                value = 426902014; buf[3] = (byte) (value >>> 19);
                value = -10174473; buf[4] = (byte) (value >>> 16);
                value = 849719981; buf[5] = (byte) (value >>> 23);
                value = 1487178160; buf[6] = (byte) (value >>> 22);
                value = 1572506462; buf[7] = (byte) (value >>> 15);
                value = -1930205309; buf[8] = (byte) (value >>> 8);
                value = 2094650637; buf[9] = (byte) (value >>> 14);
                value = 1110633227; buf[10] = (byte) (value >>> 3);
                // A shift of 24 takes the top byte. For an invented 0x62000000 that is 0x62.
                value = 1659326166; buf[11] = (byte) (value >>> 24);
                value = -154348972; buf[12] = (byte) (value >>> 20);
                value = -412800855; buf[13] = (byte) (value >>> 16);
                value = 896974045; buf[14] = (byte) (value >>> 18);
                value = 1984869693; buf[15] = (byte) (value >>> 14);
                value = 538016641; buf[16] = (byte) (value >>> 24);
                value = 900876100; buf[17] = (byte) (value >>> 20);
                value = -577883809; buf[18] = (byte) (value >>> 8);
                value = 784133601; buf[19] = (byte) (value >>> 23);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 16-byte builder, the same length as textPart58.
     */
    public static String textPart69() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[16];
                value = -171654438; buf[0] = (byte) (value >>> 3);
                value = 793080322; buf[1] = (byte) (value >>> 8);
                value = 97745290; buf[2] = (byte) (value >>> 11);
                value = -1322366176; buf[3] = (byte) (value >>> 16);
                value = 1305233597; buf[4] = (byte) (value >>> 18);
                value = -1701157521; buf[5] = (byte) (value >>> 8);
                value = 1925652536; buf[6] = (byte) (value >>> 17);
                value = -1099835470; buf[7] = (byte) (value >>> 10);
                value = 667833226; buf[8] = (byte) (value >>> 13);
                value = -125390142; buf[9] = (byte) (value >>> 7);
                // A shift of 24 takes the top byte. For an invented 0x5D000000 that is 0x5D, or
                // 93.
                value = 1572320238; buf[10] = (byte) (value >>> 24);
                value = -801479994; buf[11] = (byte) (value >>> 16);
                value = 134629551; buf[12] = (byte) (value >>> 22);
                value = -1906908351; buf[13] = (byte) (value >>> 14);
                value = 1735714312; buf[14] = (byte) (value >>> 5);
                value = -1753560751; buf[15] = (byte) (value >>> 22);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 34-byte builder, among the longest texts here after textPart49, textPart50 and
     * textPart34.
     */
    public static String textPart70() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[34];
                value = 100069069; buf[0] = (byte) (value >>> 21);
                value = 36124163; buf[1] = (byte) (value >>> 12);
                value = 873572247; buf[2] = (byte) (value >>> 4);
                value = 1703626189; buf[3] = (byte) (value >>> 2);
                value = -301354073; buf[4] = (byte) (value >>> 3);
                value = 224733937; buf[5] = (byte) (value >>> 16);
                value = -1565686056; buf[6] = (byte) (value >>> 4);
                value = 1757239548; buf[7] = (byte) (value >>> 18);
                value = 198446285; buf[8] = (byte) (value >>> 1);
                // A shift of 24 takes the top byte. For an invented 0x72000000 that is 0x72.
                value = 1920436013; buf[9] = (byte) (value >>> 24);
                value = 450572538; buf[10] = (byte) (value >>> 7);
                value = 724879797; buf[11] = (byte) (value >>> 2);
                value = -2015049136; buf[12] = (byte) (value >>> 9);
                value = 733776253; buf[13] = (byte) (value >>> 19);
                value = 1539966631; buf[14] = (byte) (value >>> 22);
                value = 211138941; buf[15] = (byte) (value >>> 7);
                value = 297364274; buf[16] = (byte) (value >>> 8);
                value = -1537247190; buf[17] = (byte) (value >>> 17);
                value = -385820320; buf[18] = (byte) (value >>> 2);
                value = -601759032; buf[19] = (byte) (value >>> 22);
                value = -1376192335; buf[20] = (byte) (value >>> 21);
                value = 1934192001; buf[21] = (byte) (value >>> 24);
                value = -888261891; buf[22] = (byte) (value >>> 7);
                value = 593802926; buf[23] = (byte) (value >>> 16);
                value = -1727708494; buf[24] = (byte) (value >>> 8);
                value = -1143843948; buf[25] = (byte) (value >>> 3);
                value = -2052703090; buf[26] = (byte) (value >>> 18);
                value = 1882339056; buf[27] = (byte) (value >>> 15);
                value = 276917501; buf[28] = (byte) (value >>> 5);
                value = 53015671; buf[29] = (byte) (value >>> 19);
                value = 333828283; buf[30] = (byte) (value >>> 13);
                value = -1039810859; buf[31] = (byte) (value >>> 1);
                value = -818384701; buf[32] = (byte) (value >>> 1);
                value = -1722256829; buf[33] = (byte) (value >>> 8);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 19-byte builder, the same length as textPart52.
     */
    public static String textPart71() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[19];
                value = -1315833866; buf[0] = (byte) (value >>> 23);
                value = 6027555; buf[1] = (byte) (value >>> 14);
                value = -154062888; buf[2] = (byte) (value >>> 20);
                value = -1280001606; buf[3] = (byte) (value >>> 10);
                value = -1213141882; buf[4] = (byte) (value >>> 15);
                value = 681522912; buf[5] = (byte) (value >>> 4);
                value = -1725781089; buf[6] = (byte) (value >>> 22);
                value = -1317113232; buf[7] = (byte) (value >>> 8);
                value = 465605035; buf[8] = (byte) (value >>> 22);
                value = -963535338; buf[9] = (byte) (value >>> 20);
                // A shift of 24 takes the top byte. For an invented 0x64000000 the slot gets 0x64.
                value = 1691634236; buf[10] = (byte) (value >>> 24);
                value = 892212209; buf[11] = (byte) (value >>> 16);
                value = 708527696; buf[12] = (byte) (value >>> 15);
                value = 40261033; buf[13] = (byte) (value >>> 12);
                value = 795802873; buf[14] = (byte) (value >>> 16);
                value = -1034352158; buf[15] = (byte) (value >>> 14);
                value = -1111090561; buf[16] = (byte) (value >>> 6);
                value = -946100542; buf[17] = (byte) (value >>> 14);
                value = -691435107; buf[18] = (byte) (value >>> 2);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 10-byte builder, one of several 10-byte texts alongside textPart3, textPart76,
     * textPart77 and textPart83.
     */
    public static String textPart72() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[10];
                value = -1371904202; buf[0] = (byte) (value >>> 8);
                value = -2021763341; buf[1] = (byte) (value >>> 4);
                value = 1506963302; buf[2] = (byte) (value >>> 8);
                value = 1509107990; buf[3] = (byte) (value >>> 22);
                // A shift of 1 on a negative literal. For an invented 0x800000C2, >>> 1 is
                // 0x40000061, and the cast keeps 0x61.
                value = -1274159399; buf[4] = (byte) (value >>> 1);
                value = 1094479033; buf[5] = (byte) (value >>> 5);
                value = 1464426398; buf[6] = (byte) (value >>> 8);
                value = 1305247889; buf[7] = (byte) (value >>> 18);
                value = -1020864536; buf[8] = (byte) (value >>> 19);
                value = 758505935; buf[9] = (byte) (value >>> 15);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 7-byte builder. The returned String is immutable, so callers may share it freely once
     * obtained.
     */
    public static String textPart73() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[7];
                value = 1715891398; buf[0] = (byte) (value >>> 20);
                value = 1943129678; buf[1] = (byte) (value >>> 5);
                value = -1262718986; buf[2] = (byte) (value >>> 8);
                value = 537107877; buf[3] = (byte) (value >>> 2);
                value = -813283940; buf[4] = (byte) (value >>> 12);
                // A shift of 23 keeps bits 23 to 30 of the negative literal; the set sign bit
                // lands at bit 8 after the shift and is dropped by the cast.
                value = -1703930114; buf[5] = (byte) (value >>> 23);
                value = 506568851; buf[6] = (byte) (value >>> 22);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 8-byte builder, the same length as textPart79.
     */
    public static String textPart74() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[8];
                value = -1298744270; buf[0] = (byte) (value >>> 23);
                value = -105583962; buf[1] = (byte) (value >>> 18);
                value = -1219200499; buf[2] = (byte) (value >>> 20);
                value = 113593737; buf[3] = (byte) (value >>> 5);
                value = 171335966; buf[4] = (byte) (value >>> 8);
                // A shift of 1 keeps bits 1 to 8. For an invented 0x000000E8, >>> 1 is 0x74.
                value = 1227305193; buf[5] = (byte) (value >>> 1);
                value = -1149577703; buf[6] = (byte) (value >>> 19);
                value = -398978154; buf[7] = (byte) (value >>> 3);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 21-byte builder, one of several 21-byte texts such as textPart28, textPart42 and
     * textPart45.
     */
    public static String textPart75() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[21];
                value = 952266714; buf[0] = (byte) (value >>> 17);
                value = -1394153751; buf[1] = (byte) (value >>> 12);
                value = -1396054165; buf[2] = (byte) (value >>> 17);
                // A shift of 16 keeps bits 16 to 23. For an invented 0x00650000, >>> 16 is 0x65.
                value = 1198687177; buf[3] = (byte) (value >>> 16);
                value = -1938849089; buf[4] = (byte) (value >>> 16);
                value = -673602258; buf[5] = (byte) (value >>> 10);
                value = -1254781820; buf[6] = (byte) (value >>> 5);
                value = 786006538; buf[7] = (byte) (value >>> 4);
                value = 2099436788; buf[8] = (byte) (value >>> 6);
                value = -1199729849; buf[9] = (byte) (value >>> 10);
                value = -241347746; buf[10] = (byte) (value >>> 3);
                value = -1632156095; buf[11] = (byte) (value >>> 1);
                value = 678186500; buf[12] = (byte) (value >>> 13);
                value = -1997872869; buf[13] = (byte) (value >>> 17);
                value = 1456734157; buf[14] = (byte) (value >>> 17);
                value = 215551164; buf[15] = (byte) (value >>> 17);
                value = 137268891; buf[16] = (byte) (value >>> 13);
                value = 1209249878; buf[17] = (byte) (value >>> 22);
                value = -1163159112; buf[18] = (byte) (value >>> 6);
                value = -300927037; buf[19] = (byte) (value >>> 7);
                value = -383427690; buf[20] = (byte) (value >>> 3);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 10-byte builder whose 10 slots are written and decoded in a single toString call.
     */
    public static String textPart76() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[10];
                value = 1524205651; buf[0] = (byte) (value >>> 10);
                value = 1130783642; buf[1] = (byte) (value >>> 19);
                // A shift of 1 keeps bits 1 to 8. For an invented 0x000000DC, >>> 1 is 0x6E.
                value = 1844204266; buf[2] = (byte) (value >>> 1);
                value = -463745878; buf[3] = (byte) (value >>> 5);
                value = -2025658796; buf[4] = (byte) (value >>> 9);
                value = -1119691312; buf[5] = (byte) (value >>> 2);
                value = -1940513798; buf[6] = (byte) (value >>> 12);
                value = -484911533; buf[7] = (byte) (value >>> 19);
                value = 1409432415; buf[8] = (byte) (value >>> 3);
                value = 955967270; buf[9] = (byte) (value >>> 9);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 10-byte builder. Nothing links it to textPart76 beyond having the same length.
     */
    public static String textPart77() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[10];
                value = -1635337408; buf[0] = (byte) (value >>> 7);
                value = 412104337; buf[1] = (byte) (value >>> 4);
                value = 1785439125; buf[2] = (byte) (value >>> 3);
                value = 481535980; buf[3] = (byte) (value >>> 11);
                value = -1871366987; buf[4] = (byte) (value >>> 16);
                value = -426882015; buf[5] = (byte) (value >>> 5);
                value = -211573815; buf[6] = (byte) (value >>> 19);
                // A shift of 24 gives the top byte. For an invented 0x62000000 the slot gets 0x62.
                value = 1644204318; buf[7] = (byte) (value >>> 24);
                value = -825822905; buf[8] = (byte) (value >>> 12);
                value = -73372943; buf[9] = (byte) (value >>> 1);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 4-byte builder. Four bytes may decode to fewer than four characters when they form a
     * multi-byte sequence under the default charset.
     */
    public static String textPart78() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[4];
                value = 230612370; buf[0] = (byte) (value >>> 6);
                value = -1340754647; buf[1] = (byte) (value >>> 10);
                value = 929267582; buf[2] = (byte) (value >>> 11);
                // A shift of 22 on a negative literal keeps bits 22 to 29; bits 30 and 31 move to
                // bits 8 and 9 and are cut off by the cast.
                value = -1662972242; buf[3] = (byte) (value >>> 22);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 8-byte builder following the common slot-by-slot pattern.
     */
    public static String textPart79() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[8];
                value = 811424246; buf[0] = (byte) (value >>> 6);
                value = -91329045; buf[1] = (byte) (value >>> 5);
                // A shift of 22 keeps bits 22 to 29. For an invented 0x1B400000, >>> 22 is 0x6D.
                value = 1528488557; buf[2] = (byte) (value >>> 22);
                value = -1727517437; buf[3] = (byte) (value >>> 22);
                value = -642478866; buf[4] = (byte) (value >>> 22);
                value = 1740266104; buf[5] = (byte) (value >>> 6);
                value = -1475275034; buf[6] = (byte) (value >>> 1);
                value = 1093929323; buf[7] = (byte) (value >>> 15);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 6-byte builder, the same length as textPart4.
     */
    public static String textPart80() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[6];
                // A shift of 24 gives the top byte. For an invented 0x76000000 that is 0x76.
                value = 1982729019; buf[0] = (byte) (value >>> 24);
                value = 1227034626; buf[1] = (byte) (value >>> 11);
                value = 2049145271; buf[2] = (byte) (value >>> 11);
                value = -1923644420; buf[3] = (byte) (value >>> 12);
                value = -1272896399; buf[4] = (byte) (value >>> 1);
                value = 1191162724; buf[5] = (byte) (value >>> 4);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 3-byte builder. A new String is built even for three bytes, so comparisons must use
     * equals.
     */
    public static String textPart81() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[3];
                value = -491302685; buf[0] = (byte) (value >>> 15);
                // A shift of 11 on a negative literal keeps bits 11 to 18; the zeros that >>> adds
                // at bits 21 to 31 never reach the byte.
                value = -855934036; buf[1] = (byte) (value >>> 11);
                value = 336247748; buf[2] = (byte) (value >>> 3);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 3-byte builder, the same length as textPart81, with its own literals and shifts.
     */
    public static String textPart82() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[3];
                value = 1944440219; buf[0] = (byte) (value >>> 10);
                value = 984048805; buf[1] = (byte) (value >>> 8);
                // A shift of 23 keeps bits 23 to 30. For an invented 0x30800000, >>> 23 is 0x61.
                value = 900820226; buf[2] = (byte) (value >>> 23);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 10-byte builder. All of its literals are negative, and each shift-and-cast still
     * keeps only the eight bits above its shift count.
     */
    public static String textPart83() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[10];
                value = -206480919; buf[0] = (byte) (value >>> 6);
                value = -938108990; buf[1] = (byte) (value >>> 10);
                value = -1591592077; buf[2] = (byte) (value >>> 3);
                value = -837827099; buf[3] = (byte) (value >>> 2);
                value = 919748490; buf[4] = (byte) (value >>> 20);
                value = -1282999613; buf[5] = (byte) (value >>> 12);
                // A shift of 16 on a negative literal. For an invented 0x8D650000, >>> 16 is
                // 0x8D65, and the cast keeps 0x65.
                value = -1955316499; buf[6] = (byte) (value >>> 16);
                value = -1262659333; buf[7] = (byte) (value >>> 23);
                value = -535039400; buf[8] = (byte) (value >>> 14);
                value = -1183954484; buf[9] = (byte) (value >>> 16);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Public 7-byte builder and the last method in the class. Like every text builder here, it
     * returns a newly decoded String on each call.
     */
    public static String textPart84() {
        return new Object()
        {
            int value;
            @Override
            public String toString() {
                byte[] buf = new byte[7];
                // A shift of 22 keeps bits 22 to 29. For an invented 0x1CC00000, >>> 22 is 0x73.
                value = 436207095; buf[0] = (byte) (value >>> 22);
                value = -517163354; buf[1] = (byte) (value >>> 13);
                value = 846651492; buf[2] = (byte) (value >>> 12);
                value = -1036872271; buf[3] = (byte) (value >>> 15);
                value = -2000614509; buf[4] = (byte) (value >>> 3);
                value = -1788008187; buf[5] = (byte) (value >>> 13);
                value = 1295107088; buf[6] = (byte) (value >>> 15);
                // The bytes are decoded once, after all seven slots are set; moving this line
                // above any assignment would leave zero bytes in the result.
                return new String(buf);
            }
        }.toString();
    }
}
