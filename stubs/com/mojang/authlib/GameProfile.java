// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package com.mojang.authlib;

import java.util.Objects;
import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        if (id == null && (name == null || name.isEmpty()))
            throw new IllegalArgumentException("Name and ID cannot both be blank");
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }

    public String getName() { return name; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GameProfile)) return false;
        GameProfile p = (GameProfile) o;
        return Objects.equals(id, p.id) && Objects.equals(name, p.name);
    }

    @Override
    public int hashCode() { return Objects.hash(id, name); }

    @Override
    public String toString() { return "GameProfile{id=" + id + ", name=" + name + "}"; }
}
