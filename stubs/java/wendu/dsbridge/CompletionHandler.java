// Stand-in for DSBridge 3 (com.github.wendux:DSBridge-Android) CompletionHandler, which the registry does not serve.
package wendu.dsbridge;

/**
 * Handed to an asynchronous bridge method; sends its result back to the page's callback.
 */
public interface CompletionHandler<T> {

    /**
     * Sends the result and ends the call.
     */
    void complete(T retValue);

    /**
     * Ends the call with no result.
     */
    void complete();

    /**
     * Sends an intermediate result; the call stays open.
     */
    void setProgressData(T value);
}
