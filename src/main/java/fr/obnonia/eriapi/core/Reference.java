/*
 * Holds the mod's fixed identity strings, a shared logger named after the mod id, the fully
 * qualified proxy class names and a network channel name, all as public constants.
 */
package fr.obnonia.eriapi.core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Reference {
    public static final String MODID = "eriapi";
    public static final String NAME = "EriAPI";
    public static final String VERSION = "1.2.0-1.12.2";
    public static final String ACCEPTED_VERSIONS = "[1.12.2]";

    public static final Logger LOGGER = LogManager.getLogger(MODID);

    public static final String CLIENT_PROXY = "fr.obnonia.eriapi.proxy.ClientProxy";
    public static final String COMMON_PROXY = "fr.obnonia.eriapi.proxy.CommonProxy";

    public static final String NETWORK_CHANNEL = "eriapi";
}
