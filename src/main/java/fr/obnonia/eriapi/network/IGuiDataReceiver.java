/*
 * Implemented by client screens that take server-sent values for one component.
 */
package fr.obnonia.eriapi.network;

public interface IGuiDataReceiver {

    void onDataUpdate(String componentId, String key, String value);
}
