/*
 * Two no-argument callbacks, saveThisChat and ignoreChat, both left to the implementer.
 */
package app.common.callbacks;

public interface ChatActionListener {
      void saveThisChat();
      void ignoreChat();

}
