/*
 * Callback interface that receives two strings for each event.
 */
package events;

public interface StringPairListener {
    void onEvent(String first, String second);
}
