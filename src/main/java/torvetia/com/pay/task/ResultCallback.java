package torvetia.com.pay.task;

/**
 * Receives a task's parsed result together with any exception caught while producing it.
 */
public abstract interface ResultCallback
{
  public abstract void onResult(Object result, Exception exception);
}
