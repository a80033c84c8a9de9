/*
 * One saved mark: ship UUID, chosen name, colour enum name.
 */
package ca.ixbeza.sable_xaero;

import java.util.UUID;

public record MarkedShip(UUID id, String name, String colorName) {
}
