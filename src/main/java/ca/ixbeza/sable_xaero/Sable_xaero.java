package ca.ixbeza.sable_xaero;

import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

import org.slf4j.Logger;

/**
 * Mod entry point; the constructor does nothing because all setup happens through the client event
 * subscriber below.
 */
@Mod(Sable_xaero.MODID)
public class Sable_xaero {

    public static final String MODID = "sable_xaero";

    private static final Logger LOGGER = LogUtils.getLogger();

    public Sable_xaero(IEventBus modEventBus, ModContainer modContainer) {}

    /**
     * Registered for the client only, on the game bus, where RegisterClientCommandsEvent is fired.
     */
    @EventBusSubscriber(modid = Sable_xaero.MODID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void onRegisterCommands(RegisterClientCommandsEvent event) {
            MarkShipCommand.register(event.getDispatcher());
        }
    }
}
