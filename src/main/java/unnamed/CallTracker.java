/*
 * Registry of in-flight SyncCancelable calls that can be cancelled by class or all at once. The
 * concurrent queue lets other threads add and remove calls while a cancel loop iterates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CallTracker {

  private ConcurrentLinkedQueue<SyncCancelable<?>> tasks = new ConcurrentLinkedQueue<>();

  public void addTask(SyncCancelable<?> call) {
    // Skips a call that is already registered, compared by equals.
    if (!tasks.contains(call)) {
      tasks.add(call);
    }
  }

  public void removeTask(SyncCancelable<?> call) {
    tasks.remove(call);
  }

  public <T extends SyncCancelable<?>> List<T> cancelByType(Class<T> clazz) {
    final List<T> result = new ArrayList<>();
    for (SyncCancelable<?> task : tasks) {
      // Matches subclasses too, so cancelling by a base class cancels every task whose class
      // extends it.
      if (clazz.isAssignableFrom(task.getClass())) {
        // Removing inside the for-each works because ConcurrentLinkedQueue iterators are weakly
        // consistent.
        tasks.remove(task);
        task.cancel();
        result.add((T) task);
      }
    }
    return result;
  }

  public synchronized void cancelAll() {
    try {
      for (SyncCancelable<?> task : tasks) {
        task.cancel();
      }
      tasks.clear();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

}
