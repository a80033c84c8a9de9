package ca.ixbeza.sable_xaero;

import ca.ixbeza.sable_xaero.network.ClientShipPositionHandler;
import ca.ixbeza.sable_xaero.network.ShipPositionSyncPayload;

import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;

/**
 * Mod entry point; the constructor does nothing because all setup happens through the event
 * subscribers below.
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

    /**
     * Registered for both sides, on the mod bus: the server sends the ship position payload and the
     * client handles it.
     */
    @EventBusSubscriber(modid = Sable_xaero.MODID, bus = EventBusSubscriber.Bus.MOD)
    public static class CommonModEvents {

        @SubscribeEvent
        public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
            event.registrar("1").playToClient(
                    ShipPositionSyncPayload.TYPE,
                    ShipPositionSyncPayload.STREAM_CODEC,
                    ClientShipPositionHandler::handle
            );
        }
    }
}
