// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        // Whitespace names pass; authlib rejects them.
        if (id == null && (name == null || name.isEmpty()))
            throw new IllegalArgumentException("Name and ID cannot both be blank");
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }

    public String getName() { return name; }
}
