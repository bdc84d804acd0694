/*
 * Empty preInit, init and postInit hooks; ClientProxy overrides each and calls super first.
 */
package fr.obnonia.eriapi.proxy;

public class CommonProxy {
    public void preInit() { }
    public void init() { }
    public void postInit() { }
}
