/*
 * Panel adds no drawing or state of its own. Each override forwards to ContainerComponent and
 * returns this typed as Panel, so a chain of builder calls keeps the Panel type and can end in
 * add(...). Background, border, corner, image tint and nine-slice settings are all handled by the
 * parent class.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.Component;
import fr.obnonia.eriapi.gui.core.ContainerComponent;
import fr.obnonia.eriapi.gui.util.ScaleMode;

import net.minecraft.util.ResourceLocation;

/**
 * Container avec fond + bordure + éléments enfants.
 */
public class Panel extends ContainerComponent {

    /**
     * Takes any number of children in one call and hands the array unchanged to the container,
     * then returns this so the chain can go on.
     */
    @Override
    public Panel add(Component... components) {
        super.add(components);
        return this;
    }

    @Override
    public Panel originalPos(int x, int y) {
        super.originalPos(x, y);
        return this;
    }

    @Override
    public Panel originalSize(int w, int h) {
        super.originalSize(w, h);
        return this;
    }

    @Override
    public Panel visible(boolean v) {
        super.visible(v);
        return this;
    }

    @Override
    public Panel enabled(boolean e) {
        super.enabled(e);
        return this;
    }

    @Override
    public Panel backgroundColor(int c) {
        super.backgroundColor(c);
        return this;
    }

    @Override
    public Panel borderColor(int c) {
        super.borderColor(c);
        return this;
    }

    @Override
    public Panel borderThickness(int t) {
        super.borderThickness(t);
        return this;
    }

    @Override
    public Panel cornerRadius(int r) {
        super.cornerRadius(r);
        return this;
    }

    /**
     * The image, scale mode, tint and nine-slice setters only forward their value, so they can be
     * called in any order within the chain.
     */
    @Override
    public Panel backgroundImage(ResourceLocation img) {
        super.backgroundImage(img);
        return this;
    }

    @Override
    public Panel scaleMode(ScaleMode mode) {
        super.scaleMode(mode);
        return this;
    }

    @Override
    public Panel imageTint(int tint) {
        super.imageTint(tint);
        return this;
    }

    @Override
    public Panel nineSliceBorder(int border) {
        super.nineSliceBorder(border);
        return this;
    }
}
