package room;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Another user in the room: a plain socket speaking room.Protocol's frames, recording what the
 * server sends it.
 */
public final class RoomClient implements AutoCloseable {
    public final int idx;
    private final Socket socket;
    private final OutputStream out;
    /** {cmd, body} in arrival order. */
    public final List<Object[]> frames = new CopyOnWriteArrayList<>();

    public RoomClient(int port, int idx) throws IOException {
        this.idx = idx;
        socket = new Socket("127.0.0.1", port);
        out = socket.getOutputStream();
        DataInputStream in = new DataInputStream(socket.getInputStream());
        Thread reader = new Thread(() -> {
            try {
                byte[] head = new byte[22];
                while (true) {
                    in.readFully(head);
                    Protocol.Header header = new Protocol.Header();
                    header.parse(head);
                    byte[] body = new byte[header.bodyLength];
                    in.readFully(body);
                    frames.add(new Object[]{header.command, new String(body, StandardCharsets.UTF_8)});
                }
            } catch (IOException closed) {
                // the test or the server ended the connection
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    public void send(int cmd, String json) throws IOException {
        Protocol.SendPacket packet = new Protocol.SendPacket(cmd, json);
        Protocol.SendHeader header = new Protocol.SendHeader();
        header.cmd = cmd;
        header.length = packet.length;
        out.write(header.toBytes());
        out.write(packet.toBytes());
        out.flush();
    }

    /** Enters the anchor's room as a viewer and waits for the user list. */
    public RoomClient enter(int anchorIdx) throws IOException {
        send(0x3A330001, "{\"idx\":" + idx + ",\"roomId\":" + anchorIdx + ",\"anchorIdx\":" + anchorIdx
                + ",\"userRoomPassword\":\"\"}");
        next(0x3A000222);
        return this;
    }

    public void chat(int chatType, int toIdx, String message) throws IOException {
        send(0x3A101010, "{\"idx\":" + idx + ",\"toIdx\":" + toIdx + ",\"chatType\":" + chatType
                + ",\"chatMessage\":\"" + message + "\"}");
    }

    public String next(int cmd) {
        return next(cmd, "");
    }

    /** The body of the first frame with this command and text, waiting up to 10 s for it. */
    public String next(int cmd, String text) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            String body = find(cmd, text);
            if (body != null) {
                return body;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no frame " + Integer.toHexString(cmd) + " for " + idx);
    }

    /** The body of a frame with this command that contains the text, or null. */
    public String find(int cmd, String text) {
        for (Object[] frame : frames) {
            if ((int) frame[0] == cmd && ((String) frame[1]).contains(text)) {
                return (String) frame[1];
            }
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
