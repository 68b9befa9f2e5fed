// Stand-in for Minecraft's client-side packet listener over the connection.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;

public class ClientPacketListener {
    private final Connection connection;

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Encodes the payload and runs the server handler at once, with no packet queue.
     */
    public void send(ServerboundCustomPayloadPacket packet) {
        connection.send(packet.payload(), true);
    }
}
