package fr.obnonia.eriapi.gui.util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundEvent;

/**
 * Gestionnaire centralisé des sons UI.
 * Tous les feedbacks audio du système EriAPI GUI passent par ici.
 *
 * Respecte un mute global.
 *
 * EXEMPLE :
 *
 *   SoundManager.playClick();
 *   SoundManager.playHover();
 *   SoundManager.play(SoundEvents.BLOCK_NOTE_PLING, 0.5f, 1.4f);
 *   SoundManager.setMuted(true);
 */
public final class SoundManager {

    private SoundManager() {}

    // ═══════════════════════════════════════════════════════════════
    // CONFIGURATION GLOBALE
    // ═══════════════════════════════════════════════════════════════

    private static boolean muted = false;
    private static float volume = 0.7f; // Volume global EriAPI (0.0 → 1.0)

    // ═══════════════════════════════════════════════════════════════
    // SONS PRÉCONFIGURÉS — Profil EriAPI
    // ═══════════════════════════════════════════════════════════════

    /** Son de clic standard — bouton press */
    public static void playClick() {
        // The click, hover, focus, toggle, open and close presets share one sound event and differ
        // only by volume and pitch.
        play(SoundEvents.field_187909_gi, 1.0f, 1.0f);
    }

    /** Son de hover — discret, subtil */
    public static void playHover() {
        play(SoundEvents.field_187909_gi, 0.3f, 1.8f);
    }

    /** Son de focus */
    public static void playFocus() {
        play(SoundEvents.field_187909_gi, 0.25f, 1.5f);
    }

    /** Son de tick — validation rapide, cocher une case */
    public static void playTick() {
        play(SoundEvents.field_187685_dH, 0.4f, 1.2f);
    }

    /** Son de succès — action réussie */
    public static void playSuccess() {
        play(SoundEvents.field_187604_bf, 0.6f, 1.2f);
    }

    /** Son d'erreur — action refusée, champ invalide */
    public static void playError() {
        // A pitch of 0.5 is the only preset below 0.9, giving the error sound the lowest tone.
        play(SoundEvents.field_187679_dF, 0.8f, 0.5f);
    }

    /** Son de notification — nouveau message, alerte */
    public static void playNotification() {
        play(SoundEvents.field_189107_dL, 0.5f, 1.4f);
    }

    /** Son de toggle — on/off hiérarchique */
    public static void playToggle() {
        play(SoundEvents.field_187909_gi, 0.5f, 1.3f);
    }

    /** Son d'ouverture de menu */
    public static void playOpen() {
        play(SoundEvents.field_187909_gi, 0.4f, 1.1f);
    }

    /** Son de fermeture de menu */
    public static void playClose() {
        play(SoundEvents.field_187909_gi, 0.4f, 0.9f);
    }

    // ═══════════════════════════════════════════════════════════════
    // PLAYBACK
    // ═══════════════════════════════════════════════════════════════

    /**
     * Joue un son arbitraire avec volume et pitch custom.
     */
    public static void play(SoundEvent sound, float vol, float pitch) {
        // Nothing plays while muted or when the global volume is 0, so a muted UI never reaches
        // the sound handler.
        if (muted || volume <= 0f) return;

        // Worked number: playHover at the default global volume gives 0.3 × 0.7 = 0.21.
        float finalVol = vol * volume;
        // A zero or negative per-call volume is also dropped here, so callers can silence one
        // sound by passing 0.
        if (finalVol <= 0f) return;

        // The sound record plays at finalVol and the given pitch.
        Minecraft.func_71410_x().func_147118_V().func_147682_a(
            PositionedSoundRecord.func_194007_a(sound, pitch, finalVol)
        );
    }

    // ═══════════════════════════════════════════════════════════════
    // CONTROL
    // ═══════════════════════════════════════════════════════════════

    /** Active/désactive tous les sons UI EriAPI. */
    public static void setMuted(boolean m) { muted = m; }

    /** Retourne l'état de mute actuel. */
    public static boolean isMuted() { return muted; }

    /** Définit le volume global (0.0 à 1.0). */
    public static void setVolume(float v) { volume = Math.max(0f, Math.min(1f, v)); }

    /** Retourne le volume global actuel. */
    public static float getVolume() { return volume; }

    /** Toggle mute. */
    public static boolean toggleMute() {
        // Returns the new state, so callers can update a toggle button from the result.
        muted = !muted;
        return muted;
    }
}
