package ca.ixbeza.sable_xaero.network;

import java.util.UUID;

/** Lightweight snapshot of a single ship's position, sent server → client. */
public record ShipPositionEntry(UUID id, String name, int x, int y, int z) {}
