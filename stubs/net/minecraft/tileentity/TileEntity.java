// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.tileentity;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * Data kept with a placed block: its position, and the capabilities attached through
 * AttachCapabilitiesEvent when it is made. NBT: {id, x, y, z, ForgeCaps}.
 */
public class TileEntity implements ICapabilityProvider {
    /** Tile entity classes by id (GameRegistry.registerTileEntity fills it). */
    public static final RegistryNamespaced<ResourceLocation, Class<? extends TileEntity>> field_190562_f = // REGISTRY
            new RegistryNamespaced<ResourceLocation, Class<? extends TileEntity>>();

    protected BlockPos field_174879_c = BlockPos.field_177992_a; // pos
    private final CapabilityDispatcher capabilities;

    public TileEntity() {
        AttachCapabilitiesEvent<TileEntity> event = new AttachCapabilitiesEvent<TileEntity>(TileEntity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities = event.getCapabilities().isEmpty() ? null : new CapabilityDispatcher(event.getCapabilities());
    }

    @Nullable
    public static ResourceLocation func_190559_a(Class<? extends TileEntity> clazz) { // getKey
        return field_190562_f.func_177774_c(clazz);
    }

    public void func_145839_a(NBTTagCompound compound) { // readFromNBT
        // Only the position and ForgeCaps are read back in this stub; Forge's TileEntity also
        // restores a ForgeData compound when one is present.
        this.field_174879_c = new BlockPos(compound.func_74762_e("x"), compound.func_74762_e("y"), compound.func_74762_e("z"));
        if (capabilities != null && compound.func_74764_b("ForgeCaps")) {
            capabilities.deserializeNBT(compound.func_74775_l("ForgeCaps"));
        }
    }

    public NBTTagCompound func_189515_b(NBTTagCompound compound) { // writeToNBT
        ResourceLocation id = func_190559_a(getClass());
        // A class with no registered id just gets no "id" key in this stub, whereas Minecraft
        // throws a RuntimeException for a tile entity class that is missing a mapping.
        if (id != null) compound.func_74778_a("id", id.toString());
        compound.func_74768_a("x", field_174879_c.func_177958_n());
        compound.func_74768_a("y", field_174879_c.func_177956_o());
        compound.func_74768_a("z", field_174879_c.func_177952_p());
        if (capabilities != null) compound.func_74782_a("ForgeCaps", capabilities.serializeNBT());
        return compound;
    }

    @Override
    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        return capabilities != null && capabilities.hasCapability(capability, facing);
    }

    @Override
    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        return capabilities == null ? null : capabilities.getCapability(capability, facing);
    }
}
