package com.jieli.jl_rcsp.tool;

import com.jieli.jl_rcsp.model.base.BaseParameter;
import com.jieli.jl_rcsp.model.base.CommandBase;
import com.jieli.jl_rcsp.model.command.custom.CustomCmd;
import com.jieli.jl_rcsp.model.parameter.CustomParam;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The framing of this SDK replacement, shared with the watch stand-in (standin.WatchStandIn).
 * A frame: A5 5A | type | id | seq | status | payload length (2 bytes, big-endian) | payload.
 * type bit 0 marks an answer (to the command with the same seq), bit 1 a command that wants one;
 * status is 0 in commands and in good answers. An instance reassembles one link's frames from
 * bytes that may arrive split or joined.
 * Payloads: AUTH [step][16 bytes] (step 1 the phone's challenge, answered by 16 bytes of proof
 * and the watch's challenge; step 2 the phone's proof of that, answered by status); TARGET_INFO
 * answer: sdk type, BLE-only, dial expand info (1 byte each), screen width, height (2 bytes),
 * flash size (4), MTU (2), then name, version and EDR address as length byte + UTF-8; BATTERY
 * [level] (asked, or pushed by the watch); TIME year (2), month, day, hour, minute, second;
 * SEARCH [op][seconds (2)]; COMM_WAY [way][reconnect]; FILE an ExternalFlashIOCtrlParam (op 6
 * lists the files: answer as in list()); CUSTOM the app's bytes.
 */
public final class RcspCodec {
    public static final int HEAD = 8;
    public static final int ID_AUTH = 1;
    public static final int ID_TARGET_INFO = 2;
    public static final int ID_BATTERY = 3;
    public static final int ID_TIME = 4;
    public static final int ID_SEARCH = 5;
    public static final int ID_COMM_WAY = 6;
    public static final int ID_FILE = 7;
    public static final int OP_LIST = 6;
    /** The key both ends of the authentication share. */
    public static final byte[] AUTH_KEY = "rcsp-watch-link".getBytes(StandardCharsets.UTF_8);

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public static byte[] encode(CommandBase command) {
        BaseParameter param = command.getParam();
        byte[] payload = param == null ? new byte[0] : param.getParamData();
        ByteBuffer out = ByteBuffer.allocate(HEAD + payload.length);
        out.put((byte) 0xA5).put((byte) 0x5A).put((byte) command.getType()).put((byte) command.getId())
                .put((byte) command.getSeq()).put((byte) command.getStatus()).putShort((short) payload.length).put(payload);
        return out.array();
    }

    /** Adds received bytes; returns the frames they complete. */
    public synchronized List<CommandBase> feed(byte[] data) {
        buffer.write(data, 0, data.length);
        byte[] b = buffer.toByteArray();
        List<CommandBase> frames = new ArrayList<>();
        int i = 0;
        while (b.length - i >= HEAD) {
            if ((b[i] & 0xFF) != 0xA5 || (b[i + 1] & 0xFF) != 0x5A) {
                i++;
                continue;
            }
            int end = i + HEAD + ((b[i + 6] & 0xFF) << 8 | b[i + 7] & 0xFF);
            if (end > b.length) break;
            int type = b[i + 2] & 0xFF;
            int id = b[i + 3] & 0xFF;
            byte[] payload = Arrays.copyOfRange(b, i + HEAD, end);
            CommandBase frame = id == CustomCmd.ID ? new CustomCmd(type, new CustomParam(payload))
                    : new CommandBase(id, type, new BaseParameter(payload));
            frame.setSeq(b[i + 4]);
            frame.setStatus(b[i + 5] & 0xFF);
            frames.add(frame);
            i = end;
        }
        buffer.reset();
        buffer.write(b, i, b.length - i);
        return frames;
    }

    /** The answer to an authentication challenge: the first 16 bytes of its HMAC-SHA256. */
    public static byte[] authProof(byte[] key, byte[] challenge) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return Arrays.copyOf(mac.doFinal(challenge), 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) of the bytes a file upload wrote. */
    public static short crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int k = 0; k < 8; k++) crc = (crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1;
        }
        return (short) crc;
    }

    /** A file list answer: for each file its size (4 bytes), then its path as length byte + UTF-8. */
    public static byte[] list(Map<String, byte[]> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            byte[] path = file.getKey().getBytes(StandardCharsets.UTF_8);
            out.write(ByteBuffer.allocate(5).putInt(file.getValue().length).put((byte) path.length).array(), 0, 5);
            out.write(path, 0, path.length);
        }
        return out.toByteArray();
    }

    /** Path to size, read from a file list answer. */
    public static Map<String, Integer> list(byte[] answer) {
        Map<String, Integer> files = new LinkedHashMap<>();
        ByteBuffer in = ByteBuffer.wrap(answer);
        while (in.remaining() >= 5) {
            int size = in.getInt();
            byte[] path = new byte[in.get() & 0xFF];
            in.get(path);
            files.put(new String(path, StandardCharsets.UTF_8), size);
        }
        return files;
    }
}
