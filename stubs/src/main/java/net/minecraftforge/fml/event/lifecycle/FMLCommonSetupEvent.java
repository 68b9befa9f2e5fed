// Stand-in for Forge's common setup event.
package net.minecraftforge.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    /** The host is single-threaded, so queued work runs at once. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
