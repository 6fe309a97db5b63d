/*
 * Round-trips each ExternalFlashIOCtrlParam subclass through its bytes. A filled instance produces
 * getParamData, a blank one parses it, and the parse must consume every byte and reproduce op,
 * flag and fields. The second test feeds frames with a foreign op or too few bytes and expects
 * parse to return 0. Two cases show a short payload that still parses while earlier field values
 * stay in place.
 */
package com.jieli.jl_rcsp.model.parameter.flash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jieli.jl_rcsp.model.parameter.ExternalFlashIOCtrlParam;
import com.jieli.jl_rcsp.model.parameter.flash.action.DialActionParam;

import org.junit.Test;

public class FlashParamTest {
    /** Bytes as a sender makes them, parsed into a blank instance; asserts the parse took them all. */
    private static <T extends ExternalFlashIOCtrlParam> T roundTrip(ExternalFlashIOCtrlParam sent, T blank) {
        // parse returns how many bytes it consumed, so equality with the array length proves
        // nothing was left over.
        byte[] bytes = sent.getParamData();
        assertEquals(bytes.length, blank.parse(bytes));
        assertEquals(sent.getOp(), blank.getOp());
        assertEquals(sent.getFlag(), blank.getFlag());
        return blank;
    }

    /** A frame of op and flag with a zero payload of the given length. */
    private static byte[] frame(int op, int flag, int payloadLength) {
        // Uses the base class directly so op and flag can take any value, including an op that no
        // subclass accepts.
        return new ExternalFlashIOCtrlParam(op, flag, new byte[payloadLength]).getParamData();
    }

    @Test
    public void eachParamComesBackFromItsBytes() {
        WriteDataParam write = roundTrip(new WriteDataParam(0, 4096, new byte[]{7, 8, 9}), new WriteDataParam());
        assertEquals(4096, write.getOffset());
        assertArrayEquals(new byte[]{7, 8, 9}, write.getData());
        assertTrue(write.isFinalData());

        // 70000 is larger than 65535, so the offset only survives if it is carried in more than 16
        // bits.
        ReadDataParam read = roundTrip(new ReadDataParam(70000, 500), new ReadDataParam());
        assertEquals(70000, read.getOffset());
        assertEquals(500, read.getSize());
        assertFalse(read.isFinalData());

        CreateFlashFileParam create = roundTrip(new CreateFlashFileParam(1234, "/BGP_W001"), new CreateFlashFileParam());
        assertEquals(1234, create.getFileSize());
        assertEquals("/BGP_W001", create.getFilePath());

        EraseDataParam erase = roundTrip(new EraseDataParam(8192, 4096), new EraseDataParam());
        assertEquals(8192, erase.getOffset());
        assertEquals(4096, erase.getClusterSize());

        assertEquals("/WATCH1", roundTrip(new DeleteFlashFileParam("/WATCH1"), new DeleteFlashFileParam()).getFilePath());
        // The cast gives a negative short, so the sign of the CRC must survive the round trip.
        assertEquals((short) 0xBEEF, roundTrip(new QueryWriteResultParam(1, (short) 0xBEEF), new QueryWriteResultParam()).getCrc());
        assertEquals("/WATCH2", roundTrip(new GetFlashFileInfoParam("/WATCH2"), new GetFlashFileInfoParam()).getFilePath());
        DialActionParam dial = roundTrip(new DialActionParam(DialActionParam.FLAG_GET_DIAL_BG, "/WATCH3"), new DialActionParam());
        assertEquals("/WATCH3", dial.getFilePath());
    }

    @Test
    public void anotherOpOrAShortFrameIsRefused() {
        // Op 9 with flag 1 and an 8-byte zero payload, an op that none of the blanks below
        // accepts.
        byte[] otherOp = frame(9, 1, 8);
        ExternalFlashIOCtrlParam[] blanks = {new WriteDataParam(), new ReadDataParam(), new CreateFlashFileParam(),
                new EraseDataParam(), new DeleteFlashFileParam(), new QueryWriteResultParam(), new GetFlashFileInfoParam(),
                new DialActionParam()};
        for (ExternalFlashIOCtrlParam blank : blanks) {
            assertEquals(blank.getClass().getSimpleName(), 0, blank.parse(otherOp));
            // A single byte holding the blank's own op is shorter than the op and flag header, so
            // even the right op is refused.
            assertEquals(blank.getClass().getSimpleName(), 0, blank.parse(new byte[]{(byte) blank.getOp()}));
        }
        // Payloads too short for their fields.
        assertEquals(0, new WriteDataParam().parse(frame(0, 1, 3)));
        // Each frame uses the op of the class under test (0 write, 1 read, 2 create, 4 erase), so
        // only the payload length causes the refusal.
        assertEquals(0, new ReadDataParam().parse(frame(1, 1, 5)));
        assertEquals(0, new CreateFlashFileParam().parse(frame(2, 1, 3)));
        assertEquals(0, new EraseDataParam().parse(frame(4, 0, 5)));
        // A CRC query with less than two bytes still parses, keeping the crc it had.
        QueryWriteResultParam query = new QueryWriteResultParam(1, (short) 77);
        // The frame is a 2-byte header plus one payload byte, 3 bytes in all; parse consumes all 3
        // without reading a CRC from them.
        assertEquals(3, query.parse(frame(8, 1, 1)));
        assertEquals(77, query.getCrc());
        // Flag 0 creates carry no payload, so size and path stay as they were.
        CreateFlashFileParam create = new CreateFlashFileParam(1, 5, "/A");
        // A frame of length 2 is only the header, so parse returns 2.
        assertEquals(2, create.parse(frame(2, 0, 0)));
        assertEquals("/A", create.getFilePath());
    }
}
