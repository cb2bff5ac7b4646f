package room;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The room socket's framing, the same both ways, big-endian: int32 cmd, int32 length = 14 + N,
 * int32 cmd, int32 time (epoch seconds), int32 sequence, int16 0, then N body bytes (UTF-8).
 * The server's frames are read as a 22-byte Header and its body; the client writes a SendHeader
 * (the first 8 bytes) and a SendPacket (the rest).
 */
public class Protocol {

    public static class Header {
        /**
         * The command; code holds the same value.
         */
        public int command;
        public int code;
        public int bodyLength;

        public void parse(byte[] data) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            command = code = buffer.getInt(0);
            bodyLength = buffer.getInt(4) - 14;
        }

        @Override
        public String toString() {
            return "Header{command=" + Integer.toHexString(command) + ", bodyLength=" + bodyLength + "}";
        }
    }

    public static class SendHeader {
        public int cmd;
        /**
         * The SendPacket's byte count.
         */
        public int length;

        public byte[] toBytes() {
            return ByteBuffer.allocate(8).putInt(cmd).putInt(length).array();
        }
    }

    public static class SendPacket {
        public int cmd;
        public int time;
        public int sequence;
        public int length;
        private final byte[] body;

        public SendPacket(int cmd, String json) {
            this.cmd = cmd;
            body = json.getBytes(StandardCharsets.UTF_8);
            length = 14 + body.length;
        }

        public byte[] toBytes() {
            return ByteBuffer.allocate(length).putInt(cmd).putInt(time).putInt(sequence).putShort((short) 0)
                    .put(body).array();
        }
    }
}
