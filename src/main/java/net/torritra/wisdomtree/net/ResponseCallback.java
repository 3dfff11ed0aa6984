package net.torritra.wisdomtree.net;

/**
 * Receives the outcome of a request made through RequestManager.
 */
public interface ResponseCallback<T> {
	/**
	 * e is -99 for transport or processing failures, -100 for an empty response, or a code taken
	 * from the server's result.
	 */
	void onError(int e, Object error);
	void onSuccess(T result) throws Exception;
}
