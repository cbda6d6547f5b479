/*
 * Callback pair: playThisText takes text and a flag code, and stopThisText takes nothing.
 */
package app.common.callbacks;

public interface TextSpeechListener {

      void playThisText(String text , String flagCode);

      void stopThisText();
}
