package fr.obnonia.eriapi.gui.util;

/**
 * Image scaling modes: control how a texture is mapped onto a rectangular region.
 */
public enum ScaleMode {
    /**
     * Stretch to fill the entire region (may distort aspect ratio).
     */
    STRETCH,

    /**
     * Fit inside the rectangle preserving aspect ratio (letterbox / pillarbox). The image is scaled to
     * fit the smaller dimension, centered within the remaining space.
     */
    FIT,

    /**
     * Fill the rectangle preserving aspect ratio, crop excess (center crop). The image is scaled to
     * fill the larger dimension, cropped symmetrically from the smaller dimension.
     */
    FILL,

    /**
     * Tile the texture across the rectangle (repeat at original texel size).
     */
    TILE,

    /**
     * Nine-slice scaling: four corners remain fixed, four edge strips stretch along one axis, the
     * center patch stretches in both.
     */
    NINE_SLICE
}
