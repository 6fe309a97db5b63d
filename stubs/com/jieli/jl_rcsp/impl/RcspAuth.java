package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.model.base.BaseParameter;
import com.jieli.jl_rcsp.model.base.CommandBase;
import com.jieli.jl_rcsp.tool.RcspCodec;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

// Stands in for the vendor SDK's link authentication, in RcspCodec's framing: the phone sends a
// random challenge, checks the watch's proof of it (RcspCodec.authProof with the shared key) and
// proves itself on the watch's own challenge; the watch's status on that proof ends it. Results
// reach the listeners on the main thread.
public class RcspAuth {
    private final IRcspAuthOp op;
    private final List<OnRcspAuthListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new HashMap<>();

    public interface IRcspAuthOp {
        boolean sendAuthDataToDevice(BluetoothDevice device, byte[] data);
    }

    public interface OnRcspAuthListener {
        void onInitResult(boolean ok);

        void onAuthSuccess(BluetoothDevice device);

        void onAuthFailed(BluetoothDevice device, int code, String message);
    }

    private final class Session implements Runnable {
        final BluetoothDevice device;
        final RcspCodec reader = new RcspCodec();
        final byte[] challenge = new byte[16];
        int seq;
        int step = 1;

        Session(BluetoothDevice device) {
            this.device = device;
            random.nextBytes(challenge);
        }

        boolean send(byte[] data) {
            CommandBase command = new CommandBase(RcspCodec.ID_AUTH, CommandBase.FLAG_WANT_ANSWER, new BaseParameter(data));
            command.setSeq(++seq);
            handler.removeCallbacks(this);
            handler.postDelayed(this, RcspOpImpl.TIMEOUT);
            return op.sendAuthDataToDevice(device, RcspCodec.encode(command));
        }

        @Override
        public void run() {
            end(this, BaseError.ERR_TIMEOUT, "Authentication timed out");
        }
    }

    public RcspAuth(IRcspAuthOp op, OnRcspAuthListener listener) {
        this.op = op;
        if (listener != null) {
            listeners.add(listener);
            handler.post(() -> listener.onInitResult(true));
        }
    }

    /** Starts authenticating device; false when the challenge could not be sent. */
    public boolean startAuth(BluetoothDevice device) {
        if (device == null) return false;
        Session s = new Session(device);
        synchronized (this) {
            Session old = sessions.put(device.getAddress(), s);
            if (old != null) handler.removeCallbacks(old);
        }
        byte[] data = new byte[17];
        data[0] = 1;
        System.arraycopy(s.challenge, 0, data, 1, 16);
        if (s.send(data)) return true;
        synchronized (this) {
            sessions.remove(device.getAddress());
        }
        handler.removeCallbacks(s);
        return false;
    }

    public void handleAuthData(BluetoothDevice device, byte[] data) {
        if (device == null || data == null) return;
        Session s;
        synchronized (this) {
            s = sessions.get(device.getAddress());
        }
        if (s == null) return;
        for (CommandBase frame : s.reader.feed(data)) {
            if (!frame.isAnswer() || frame.getId() != RcspCodec.ID_AUTH || frame.getSeq() != (s.seq & 0xFF)) continue;
            byte[] payload = frame.getParam().getParamData();
            if (frame.getStatus() != 0) {
                end(s, BaseError.ERR_AUTH, "Device refused authentication (status " + frame.getStatus() + ")");
            } else if (s.step == 2) {
                end(s, 0, null);
            } else if (payload.length != 32 || !Arrays.equals(Arrays.copyOf(payload, 16), RcspCodec.authProof(RcspCodec.AUTH_KEY, s.challenge))) {
                end(s, BaseError.ERR_AUTH, "Wrong authentication answer");
            } else {
                byte[] proof = new byte[17];
                proof[0] = 2;
                System.arraycopy(RcspCodec.authProof(RcspCodec.AUTH_KEY, Arrays.copyOfRange(payload, 16, 32)), 0, proof, 1, 16);
                s.step = 2;
                if (!s.send(proof)) end(s, BaseError.ERR_SEND_FAILED, "Failed to send authentication data");
            }
        }
    }

    private void end(Session s, int code, String message) {
        synchronized (this) {
            if (sessions.get(s.device.getAddress()) != s) return;
            sessions.remove(s.device.getAddress());
        }
        handler.removeCallbacks(s);
        if (code == 0) {
            for (OnRcspAuthListener l : listeners) handler.post(() -> notifyAuthSuccess(this, s.device, l));
        } else {
            handler.post(() -> notifyAuthFailed(this, s.device, code, message));
        }
    }

    /** Tells one listener that device passed. */
    public static void notifyAuthSuccess(RcspAuth auth, BluetoothDevice device, OnRcspAuthListener listener) {
        listener.onAuthSuccess(device);
    }

    /** Tells every listener that device failed. */
    public static void notifyAuthFailed(RcspAuth auth, BluetoothDevice device, int code, String message) {
        for (OnRcspAuthListener l : auth.listeners) l.onAuthFailed(device, code, message);
    }

    public void removeListener(OnRcspAuthListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
        synchronized (this) {
            for (Session s : sessions.values()) handler.removeCallbacks(s);
            sessions.clear();
        }
    }
}
