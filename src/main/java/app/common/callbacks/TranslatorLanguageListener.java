/*
 * Callback that passes a selected LanguageFlag to its implementer.
 */
package app.common.callbacks;

import app.language.LanguageFlag;

public interface TranslatorLanguageListener {
      void onTranslatorLanguageSelected(LanguageFlag flagItem);

}
