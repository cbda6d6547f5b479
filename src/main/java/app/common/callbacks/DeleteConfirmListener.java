/*
 * No-argument callback; both adapters run their row deletion inside it.
 */
package app.common.callbacks;

public interface DeleteConfirmListener {
      void deleteThisItem();
}
