/*
 * Callback that passes an int selection index to goForSelection.
 */
package app.common.callbacks;

public interface LanguageSelectionListener {
      void goForSelection(int selectionIndex);

}
