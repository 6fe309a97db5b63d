package standin;

import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.model.base.BaseParameter;
import com.jieli.jl_rcsp.model.base.CommandBase;
import com.jieli.jl_rcsp.model.command.custom.CustomCmd;
import com.jieli.jl_rcsp.model.parameter.CustomParam;
import com.jieli.jl_rcsp.model.parameter.ExternalFlashIOCtrlParam;
import com.jieli.jl_rcsp.model.parameter.flash.CreateFlashFileParam;
import com.jieli.jl_rcsp.model.parameter.flash.DeleteFlashFileParam;
import com.jieli.jl_rcsp.model.parameter.flash.GetFlashFileInfoParam;
import com.jieli.jl_rcsp.model.parameter.flash.QueryWriteResultParam;
import com.jieli.jl_rcsp.model.parameter.flash.ReadDataParam;
import com.jieli.jl_rcsp.model.parameter.flash.WriteDataParam;
import com.jieli.jl_rcsp.model.parameter.flash.action.DialActionParam;
import com.jieli.jl_rcsp.tool.RcspCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the watch: a device that answers the SDK replacement's frames (RcspCodec) from
 * its own state. Plain Java, bytes in and bytes out: receive() takes what the phone wrote and
 * gives the pieces (at most mtu bytes each) to send back; pushBattery and pushCustomCommand give
 * what the watch sends of its own. It answers only authentication until the phone has proved
 * the shared key, and reset() forgets that (the link dropped). Files are kept under upper-case
 * paths; the dials are the "/WATCH…" files, backgrounds binds a dial to its background file.
 * A custom command that wants an answer is answered with its own bytes.
 */
public final class WatchStandIn {
    public String name;
    public String version;
    public int sdkType;
    public String edrAddress;
    public boolean bleOnly;
    public int battery;
    public int screenWidth;
    public int screenHeight;
    public int mtu;
    public boolean supportDialExpand = true;
    public long flashSize = 4L << 20;
    public byte[] authKey = RcspCodec.AUTH_KEY;
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public String currentDial = "";
    public final Map<String, String> backgrounds = new HashMap<>();
    /** Custom commands the phone sent, and the phone's answers to pushCustomCommand. */
    public final List<byte[]> customCommands = new ArrayList<>();
    public final List<byte[]> customAnswers = new ArrayList<>();
    public int communicationWay = -1;
    public int ringSeconds;
    public boolean authenticated;
    private Duration clockOffset = Duration.ZERO;
    private RcspCodec reader = new RcspCodec();
    private final SecureRandom random = new SecureRandom();
    private byte[] challenge;
    private String uploadPath;
    private byte[] upload;
    private String readPath;
    private int seq;
    private int status;

    public WatchStandIn(String name, String version, int sdkType, String edrAddress, boolean bleOnly,
                        int battery, int screenWidth, int screenHeight, int mtu) {
        this.name = name;
        this.version = version;
        this.sdkType = sdkType;
        this.edrAddress = edrAddress;
        this.bleOnly = bleOnly;
        this.battery = battery;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.mtu = mtu;
    }

    /** The watch's clock: the time last synced, running on. */
    public LocalDateTime clock() {
        return LocalDateTime.now().plus(clockOffset);
    }

    public synchronized void reset() {
        authenticated = false;
        challenge = upload = null;
        uploadPath = readPath = null;
        reader = new RcspCodec();
    }

    public synchronized byte[][] receive(byte[] data) {
        List<byte[]> out = new ArrayList<>();
        for (CommandBase command : reader.feed(data)) {
            if (command.isAnswer()) {
                if (command.getId() == CustomCmd.ID) customAnswers.add(command.getParam().getParamData());
                continue;
            }
            status = 0;
            byte[] reply;
            try {
                reply = authenticated || command.getId() == RcspCodec.ID_AUTH
                        ? handle(command.getId(), command.getParam().getParamData()) : fail(BaseError.ERR_DENIED);
            } catch (RuntimeException e) {
                reply = fail(BaseError.ERR_INVALID_PARAM);
            }
            if (!command.wantsAnswer()) continue;
            CommandBase answer = command.getId() == CustomCmd.ID ? new CustomCmd(CommandBase.FLAG_ANSWER, new CustomParam(reply))
                    : new CommandBase(command.getId(), CommandBase.FLAG_ANSWER, new BaseParameter(reply));
            answer.setSeq(command.getSeq());
            answer.setStatus(status);
            pieces(answer, out);
        }
        return out.toArray(new byte[0][]);
    }

    /** Sets the battery level and gives the frame that tells the phone. */
    public synchronized byte[][] pushBattery(int level) {
        battery = level;
        return push(new CommandBase(RcspCodec.ID_BATTERY, 0, new BaseParameter(new byte[]{(byte) level})));
    }

    /** Gives a custom command of the watch's own; with wantAnswer the phone's answer lands in
     *  customAnswers. */
    public synchronized byte[][] pushCustomCommand(byte[] data, boolean wantAnswer) {
        return push(new CustomCmd(wantAnswer ? CommandBase.FLAG_WANT_ANSWER : 0, new CustomParam(data)));
    }

    private byte[][] push(CommandBase command) {
        command.setSeq(++seq);
        List<byte[]> out = new ArrayList<>();
        pieces(command, out);
        return out.toArray(new byte[0][]);
    }

    private void pieces(CommandBase frame, List<byte[]> out) {
        byte[] bytes = RcspCodec.encode(frame);
        int size = Math.max(mtu, RcspCodec.HEAD);
        for (int i = 0; i < bytes.length; i += size) out.add(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + size)));
    }

    private byte[] fail(int code) {
        status = code;
        return new byte[0];
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String key(String path) {
        return path.toUpperCase(Locale.ROOT);
    }

    private byte[] handle(int id, byte[] p) {
        switch (id) {
            case RcspCodec.ID_AUTH:
                return auth(p);
            case RcspCodec.ID_TARGET_INFO: {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.writeBytes(ByteBuffer.allocate(13).put((byte) sdkType).put((byte) (bleOnly ? 1 : 0)).put((byte) (supportDialExpand ? 1 : 0))
                        .putShort((short) screenWidth).putShort((short) screenHeight).putInt((int) flashSize).putShort((short) mtu).array());
                for (String s : new String[]{name, version, edrAddress}) {
                    byte[] b = utf8(s == null ? "" : s);
                    out.write(b.length);
                    out.writeBytes(b);
                }
                return out.toByteArray();
            }
            case RcspCodec.ID_BATTERY:
                return new byte[]{(byte) battery};
            case RcspCodec.ID_TIME: {
                ByteBuffer in = ByteBuffer.wrap(p);
                LocalDateTime set = LocalDateTime.of(in.getShort(), in.get(), in.get(), in.get(), in.get(), in.get());
                clockOffset = Duration.between(LocalDateTime.now(), set);
                return new byte[0];
            }
            case RcspCodec.ID_SEARCH:
                ringSeconds = p[0] == 1 ? (p[1] & 0xFF) << 8 | p[2] & 0xFF : 0;
                return new byte[0];
            case RcspCodec.ID_COMM_WAY:
                communicationWay = p[0];
                return new byte[0];
            case RcspCodec.ID_FILE:
                return file(p);
            case CustomCmd.ID:
                customCommands.add(p);
                return p;
            default:
                return fail(BaseError.ERR_INVALID_PARAM);
        }
    }

    /** Step 1: prove the phone's challenge and send one of its own; step 2: check the phone's
     *  proof of it. */
    private byte[] auth(byte[] p) {
        byte[] got = Arrays.copyOfRange(p, 1, 17);
        if (p[0] == 1) {
            challenge = new byte[16];
            random.nextBytes(challenge);
            return ByteBuffer.allocate(32).put(RcspCodec.authProof(authKey, got)).put(challenge).array();
        }
        authenticated = p[0] == 2 && challenge != null && Arrays.equals(got, RcspCodec.authProof(authKey, challenge));
        challenge = null;
        return authenticated ? new byte[0] : fail(BaseError.ERR_CHECK);
    }

    private byte[] file(byte[] p) {
        ExternalFlashIOCtrlParam param = new ExternalFlashIOCtrlParam(0, 0, null);
        if (param.parse(p) == 0) return fail(BaseError.ERR_INVALID_PARAM);
        switch (param.getOp()) {
            case 0: {
                WriteDataParam write = new WriteDataParam();
                if (write.parse(p) <= 0 || upload == null || write.getOffset() + write.getData().length > upload.length) {
                    return fail(BaseError.ERR_DENIED);
                }
                System.arraycopy(write.getData(), 0, upload, write.getOffset(), write.getData().length);
                return new byte[0];
            }
            case 1: {
                ReadDataParam read = new ReadDataParam();
                byte[] f = readPath == null ? null : files.get(readPath);
                if (read.parse(p) == 0 || f == null) return fail(BaseError.ERR_NO_FILE);
                return Arrays.copyOfRange(f, Math.min(read.getOffset(), f.length), Math.min(read.getOffset() + read.getSize(), f.length));
            }
            case 2: {
                CreateFlashFileParam create = new CreateFlashFileParam();
                if (create.parse(p) == 0) return fail(BaseError.ERR_INVALID_PARAM);
                String path = key(create.getFilePath());
                long free = flashSize;
                for (Map.Entry<String, byte[]> f : files.entrySet()) if (!f.getKey().equals(path)) free -= f.getValue().length;
                if (create.getFileSize() > free) return fail(BaseError.ERR_NO_SPACE);
                uploadPath = path;
                upload = new byte[create.getFileSize()];
                return new byte[0];
            }
            case 3: {
                DialActionParam action = new DialActionParam();
                action.parse(p);
                return dial(action.getFlag(), key(action.getFilePath()));
            }
            case 5: {
                DeleteFlashFileParam delete = new DeleteFlashFileParam();
                String path = delete.parse(p) == 0 ? "" : key(delete.getFilePath());
                if (files.remove(path) == null) return fail(BaseError.ERR_NO_FILE);
                backgrounds.remove(path);
                backgrounds.values().removeIf(path::equals);
                if (currentDial.equals(path)) currentDial = "";
                return new byte[0];
            }
            case RcspCodec.OP_LIST:
                return RcspCodec.list(files);
            case 8: {
                QueryWriteResultParam check = new QueryWriteResultParam();
                if (check.parse(p) == 0 || upload == null) return fail(BaseError.ERR_DENIED);
                if (check.getCrc() != RcspCodec.crc16(upload)) return fail(BaseError.ERR_CHECK);
                files.put(uploadPath, upload);
                upload = null;
                return new byte[0];
            }
            case 11: {
                GetFlashFileInfoParam info = new GetFlashFileInfoParam();
                String path = info.parse(p) == 0 ? "" : key(info.getFilePath());
                byte[] f = files.get(path);
                if (f == null) return fail(BaseError.ERR_NO_FILE);
                readPath = path;
                return ByteBuffer.allocate(4).putInt(f.length).array();
            }
            default:
                return fail(BaseError.ERR_INVALID_PARAM);
        }
    }

    /** Binding a background to the current dial, "" unbinds it. */
    private byte[] dial(int flag, String path) {
        switch (flag) {
            case DialActionParam.FLAG_GET_USING_DIAL:
                return utf8(currentDial);
            case DialActionParam.FLAG_SET_USING_DIAL:
                if (!files.containsKey(path) || !path.substring(path.lastIndexOf('/') + 1).startsWith("WATCH")) {
                    return fail(BaseError.ERR_NO_FILE);
                }
                currentDial = path;
                return new byte[0];
            case DialActionParam.FLAG_ENABLE_CUSTOM_DIAL_BG:
                if (currentDial.isEmpty() || !path.isEmpty() && !files.containsKey(path)) return fail(BaseError.ERR_NO_FILE);
                if (path.isEmpty()) backgrounds.remove(currentDial);
                else backgrounds.put(currentDial, path);
                return new byte[0];
            case DialActionParam.FLAG_GET_DIAL_BG:
                return utf8(backgrounds.getOrDefault(path, ""));
            default:
                return fail(BaseError.ERR_INVALID_PARAM);
        }
    }
}
