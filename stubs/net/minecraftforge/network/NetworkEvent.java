// Stand-in for Forge's NetworkEvent: the context a packet consumer is handed.
package net.minecraftforge.network;

public class NetworkEvent {

    public static class Context {

        /** The start runs on one thread, the client's main thread, so the work runs now. */
        public void enqueueWork(Runnable work) { work.run(); }
        public void setPacketHandled(boolean packetHandled) {}
    }
}
