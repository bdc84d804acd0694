/*
 * Pairs a title with its content container. setActive is package-private, so only code in this
 * package can call it, and it keeps the active flag and the content's visibility in step.
 */
package fr.obnonia.eriapi.gui.components;

import fr.obnonia.eriapi.gui.core.ContainerComponent;

public class Tab {

    private final String title;
    private final ContainerComponent content;
    private boolean active = false;

    public Tab(String title, ContainerComponent content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() { return title; }
    public ContainerComponent getContent() { return content; }
    public boolean isActive() { return active; }

    void setActive(boolean active) {
        this.active = active;
        content.visible(active);
    }
}
