// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.command.ICommandSender;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagFloat;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/** An entity: world, position, UUID, Forge's custom data and the capabilities attached through
 *  AttachCapabilitiesEvent when it is made (saved under "ForgeCaps"). */
public abstract class Entity implements ICommandSender, ICapabilityProvider {
    public World field_70170_p; // world
    public double field_70165_t; // posX
    public double field_70163_u; // posY
    public double field_70161_v; // posZ
    public float field_70177_z; // rotationYaw
    public float field_70125_A; // rotationPitch
    public int field_71093_bK; // dimension
    protected UUID field_96093_i = UUID.randomUUID(); // entityUniqueID

    private NBTTagCompound customEntityData;
    private CapabilityDispatcher capabilities;

    public Entity(World world) {
        this.field_70170_p = world;
        if (world instanceof WorldServer) this.field_71093_bK = ((WorldServer) world).dimension;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<Entity>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = event.getCapabilities().isEmpty() ? null : new CapabilityDispatcher(event.getCapabilities());
    }

    public UUID func_110124_au() { // getUniqueID
        return field_96093_i;
    }

    public void func_184221_a(UUID uuid) { // setUniqueId
        this.field_96093_i = uuid;
    }

    @Override
    public String func_70005_c_() { // getName
        // Returns the class's simple name in this stub, unlike the game, which gives the custom
        // name tag if there is one and otherwise the translated entity name.
        return getClass().getSimpleName();
    }

    public void func_70107_b(double x, double y, double z) { // setPosition
        this.field_70165_t = x;
        this.field_70163_u = y;
        this.field_70161_v = z;
    }

    public void func_70634_a(double x, double y, double z) { // setPositionAndUpdate
        // Only sets the position here, while the game's version also sets location and angles, and
        // a server player's version sends the move to its client.
        func_70107_b(x, y, z);
    }

    @Override
    public Vec3d func_174791_d() { // getPositionVector
        return new Vec3d(field_70165_t, field_70163_u, field_70161_v);
    }

    @Override
    public boolean func_70003_b(int permLevel, String commandName) { // canUseCommand
        return permLevel <= 0;
    }

    @Override
    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        return capabilities != null && capabilities.hasCapability(capability, facing);
    }

    @Nullable
    @Override
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        return capabilities == null ? null : capabilities.getCapability(capability, facing);
    }

    /** Writes position, rotation, dimension, UUID, ForgeData, ForgeCaps, then the subclass data. */
    public NBTTagCompound func_189511_e(NBTTagCompound compound) { // writeToNBT
        // The game's writeToNBT also saves motion, fall distance, fire, air, on-ground state and
        // more, but this stub writes only the fields below.
        NBTTagList pos = new NBTTagList();
        pos.func_74742_a(new NBTTagDouble(field_70165_t));
        pos.func_74742_a(new NBTTagDouble(field_70163_u));
        pos.func_74742_a(new NBTTagDouble(field_70161_v));
        compound.func_74782_a("Pos", pos);
        NBTTagList rotation = new NBTTagList();
        rotation.func_74742_a(new NBTTagFloat(field_70177_z));
        rotation.func_74742_a(new NBTTagFloat(field_70125_A));
        compound.func_74782_a("Rotation", rotation);
        compound.func_74768_a("Dimension", field_71093_bK);
        compound.func_186854_a("UUID", field_96093_i);
        if (customEntityData != null) compound.func_74782_a("ForgeData", customEntityData);
        if (capabilities != null) compound.func_74782_a("ForgeCaps", capabilities.serializeNBT());
        func_70014_b(compound);
        return compound;
    }

    public void func_70020_e(NBTTagCompound compound) { // readFromNBT
        NBTTagList pos = compound.func_150295_c("Pos", 6);
        if (pos.func_74745_c() == 3) func_70107_b(pos.func_150309_d(0), pos.func_150309_d(1), pos.func_150309_d(2));
        NBTTagList rotation = compound.func_150295_c("Rotation", 5);
        field_70177_z = rotation.func_150308_e(0);
        field_70125_A = rotation.func_150308_e(1);
        field_71093_bK = compound.func_74762_e("Dimension");
        if (compound.func_186855_b("UUID")) field_96093_i = compound.func_186857_a("UUID");
        if (compound.func_150297_b("ForgeData", 10)) customEntityData = compound.func_74775_l("ForgeData");
        if (capabilities != null && compound.func_150297_b("ForgeCaps", 10)) {
            capabilities.deserializeNBT(compound.func_74775_l("ForgeCaps"));
        }
        func_70037_a(compound);
    }

    protected void func_70014_b(NBTTagCompound compound) { // writeEntityToNBT
    }

    protected void func_70037_a(NBTTagCompound compound) { // readEntityFromNBT
    }
}
