package fr.obnonia.eriapi.gui.components;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import fr.obnonia.eriapi.gui.core.Component;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class PlayerHead extends Component {

    // ── Cache statique des skins chargés ─────────────────────────────────────
    private static final ResourceLocation FALLBACK_SKIN =
        new ResourceLocation("textures/entity/steve.png");

    /** UUID → ResourceLocation du skin (Mojang) — partagé entre toutes les instances */
    private static final Map<UUID, ResourceLocation> SKIN_CACHE = new ConcurrentHashMap<>();

    /** UUIDs en cours de chargement (évite les requêtes doublons) */
    private static final Map<UUID, Boolean> LOADING = new ConcurrentHashMap<>();

    // ── État ──────────────────────────────────────────────────────────────────
    private GameProfile profile;
    private ResourceLocation resolvedSkin;
    /** UUID whose profile lookup this head waits for, possibly started by another head. */
    private UUID awaitedId;
    private boolean showHat        = true;

    // ── Constructeurs ─────────────────────────────────────────────────────────

    public PlayerHead(int x, int y, int size, GameProfile profile) {
        this.originalX      = x;
        this.originalY      = y;
        this.originalWidth  = size;
        this.originalHeight = size;
        this.profile        = profile;
        // A profile without an id cannot be cached by UUID, so no skin is requested and the
        // fallback skin is drawn.
        if (profile != null && profile.getId() != null) {
            loadSkinAsync(profile);
        }
    }

    public PlayerHead(int x, int y, int size, UUID uuid) {
        this.originalX      = x;
        this.originalY      = y;
        this.originalWidth  = size;
        this.originalHeight = size;

        // Si déjà en cache, utiliser directement
        if (SKIN_CACHE.containsKey(uuid)) {
            this.resolvedSkin = SKIN_CACHE.get(uuid);
            return;
        }

        // Essayer de récupérer le GameProfile depuis le client actuel
        Minecraft mc = Minecraft.func_71410_x();
        // Without a network handler, as outside a world, the player list cannot be asked and the
        // session service lookup is used.
        if (mc.func_147114_u() != null) {
            NetworkPlayerInfo info = mc.func_147114_u().func_175102_a(uuid);
            if (info != null) {
                this.profile = info.func_178845_a();
                loadSkinAsync(this.profile);
                return;
            }
        }

        // Fallback : faire une requête au SessionService; a head made while another head's lookup
        // for the same UUID runs takes the skin from the cache once that lookup has loaded it.
        this.awaitedId = uuid;
        if (!Boolean.TRUE.equals(LOADING.get(uuid))) {
            LOADING.put(uuid, true);
            final UUID finalUuid = uuid;
            // The profile lookup blocks on a network call, so it runs on its own daemon thread
            // that does not hold the client open at exit.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        GameProfile bare = new GameProfile(finalUuid, null);
                        final GameProfile filled = mc.func_152347_ac()
                            .fillProfileProperties(bare, false);
                        if (filled != null) {
                            // The filled profile is handed back to the client thread before the
                            // fields are set and the skin load begins.
                            mc.func_152344_a(new Runnable() {
                                @Override
                                public void run() {
                                    // A profile set in the meantime is kept.
                                    if (!finalUuid.equals(awaitedId)) return;
                                    profile = filled;
                                    loadSkinAsync(filled);
                                }
                            });
                        }
                    } catch (Exception ignored) {
                        // A failed lookup may be tried again by the next head for this UUID.
                        LOADING.remove(finalUuid);
                    }
                }
            }, "PlayerHead-Loader-" + uuid);
            thread.setDaemon(true);
            thread.start();
        }
    }

    // ── Chargement du skin asynchrone ─────────────────────────────────────────

    private void loadSkinAsync(GameProfile gp) {
        if (gp == null || gp.getId() == null) return;
        final UUID id = gp.getId();

        // Skips the skin manager when an earlier head has already resolved this UUID.
        if (SKIN_CACHE.containsKey(id)) {
            this.resolvedSkin = SKIN_CACHE.get(id);
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        mc.func_152342_ad().func_152790_a(gp,
            new SkinManager.SkinAvailableCallback() {
                @Override
                public void func_180521_a(MinecraftProfileTexture.Type type,
                                          ResourceLocation location,
                                          MinecraftProfileTexture texture) {
                    // The callback may report other texture types such as capes; only the skin is
                    // cached and used, and only while this profile is still the head's.
                    if (type == MinecraftProfileTexture.Type.SKIN) {
                        SKIN_CACHE.put(id, location);
                        if (profile != null && id.equals(profile.getId())) resolvedSkin = location;
                    }
                }
            }, false);
    }

    @Override
    public void render(int mouseX, int mouseY, float partialTicks) {
        if (!isVisible()) return;
        float eo = getEffectiveOpacity();
        if (eo <= 0f) return;

        // Until the skin arrives the fallback texture is drawn, so the head changes once the
        // callback runs.
        if (resolvedSkin == null && awaitedId != null) resolvedSkin = SKIN_CACHE.get(awaitedId);
        ResourceLocation skin = resolvedSkin != null ? resolvedSkin : FALLBACK_SKIN;
        int sx = getX(), sy = getY(), sw = getWidth(), sh = getHeight();

        Minecraft.func_71410_x().func_110434_K().func_110577_a(skin);

        GlStateManager.func_179098_w();
        GlStateManager.func_179147_l();
        GlStateManager.func_187428_a(
            GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
            GlStateManager.SourceFactor.ONE,
            GlStateManager.DestFactor.ZERO);
        // The component's effective opacity is passed as vertex alpha, so the head fades with its
        // parents.
        GlStateManager.func_179131_c(1f, 1f, 1f, eo);

        // ── Base du visage (couches 0 = normales) ────────────────────────────
        drawFaceQuad(sx, sy, sw, sh, 8, 8, 8, 8, 64, 64);

        // ── Calque chapeau (couche 1 = extérieur, semi-transparent) ──────────
        if (showHat) {
            // The hat layer sits at (40, 8) in the same 64 by 64 skin and is drawn over the face
            // at the same size.
            drawFaceQuad(sx, sy, sw, sh, 40, 8, 8, 8, 64, 64);
        }

        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        GlStateManager.func_179084_k();
    }

    /**
     * Dessine un quad de texture en coordonnées UV non-normalisées.
     * Le texture manager doit être déjà bindé avant l'appel.
     */
    private static void drawFaceQuad(int x, int y, int w, int h,
                                     int u, int v, int uw, int vh,
                                     int texW, int texH) {
        // Converts pixel coordinates to 0 to 1 UVs, e.g. u 8 on a 64 wide texture gives 0.125.
        float u0 = (float) u / texW;
        float v0 = (float) v / texH;
        float u1 = (float) (u + uw) / texW;
        float v1 = (float) (v + vh) / texH;

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder buf = tess.func_178180_c();
        buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        buf.func_181662_b(x,     y + h, 0).func_187315_a(u0, v1).func_181675_d();
        buf.func_181662_b(x + w, y + h, 0).func_187315_a(u1, v1).func_181675_d();
        buf.func_181662_b(x + w, y,     0).func_187315_a(u1, v0).func_181675_d();
        buf.func_181662_b(x,     y,     0).func_187315_a(u0, v0).func_181675_d();
        tess.func_78381_a();
    }

    // ── Setters fluides ───────────────────────────────────────────────────────

    public PlayerHead setProfile(GameProfile profile) {
        this.profile      = profile;
        // Clears the old skin so the fallback shows until the new profile's skin is loaded.
        this.resolvedSkin = null;
        this.awaitedId    = null;
        if (profile != null) loadSkinAsync(profile);
        return this;
    }

    /**
     * The angles are ignored and the head is always drawn facing front.
     */
    public PlayerHead setRotation(float yaw, float pitch) {
        return this;
    }

    public PlayerHead showHat(boolean showHat) {
        this.showHat = showHat;
        return this;
    }

    // ── Overrides fluides Component ───────────────────────────────────────────

    @Override public PlayerHead originalPos(int x, int y)  { super.originalPos(x, y);  return this; }
    @Override public PlayerHead originalSize(int w, int h) { super.originalSize(w, h); return this; }
    @Override public PlayerHead visible(boolean v)         { super.visible(v);         return this; }
    @Override public PlayerHead enabled(boolean e)         { super.enabled(e);         return this; }

    // ── Getters ───────────────────────────────────────────────────────────────

    public GameProfile getProfile() { return profile; }
    public boolean     isShowHat()  { return showHat; }

    /** Efface le cache statique */
    public static void clearCache() {
        SKIN_CACHE.clear();
        LOADING.clear();
    }
}
