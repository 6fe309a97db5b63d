package com.jieli.jl_rcsp.model.base;

// Stands in for the vendor SDK's command: one frame of this replacement's framing (see
// com.jieli.jl_rcsp.tool.RcspCodec). The type holds the frame's flags.
public class CommandBase {
    /** Type flag: the frame answers a command with the same sequence number. */
    public static final int FLAG_ANSWER = 1;
    /** Type flag: the sender waits for an answer. */
    public static final int FLAG_WANT_ANSWER = 2;

    private final int id;
    private int type;
    private int seq;
    private int status;
    private BaseParameter param;

    public CommandBase(int id, int type, BaseParameter param) {
        this.id = id;
        this.type = type;
        this.param = param;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq & 0xFF;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BaseParameter getParam() {
        return param;
    }

    public void setParam(BaseParameter param) {
        this.param = param;
    }

    public boolean isAnswer() {
        return (type & FLAG_ANSWER) != 0;
    }

    public boolean wantsAnswer() {
        return (type & FLAG_WANT_ANSWER) != 0;
    }

    @Override
    public String toString() {
        return "CommandBase{id=" + id + ", type=" + type + ", seq=" + seq + ", status=" + status + '}';
    }
}
