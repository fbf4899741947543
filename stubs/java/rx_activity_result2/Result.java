// Stand-in for RxActivityResult 0.5 (com.github.VictorAlbertos:RxActivityResult, rx_activity_result2) Result, which the registry does not serve.
package rx_activity_result2;

import android.content.Intent;

/**
 * What the started activity sent back to the activity that started it.
 */
public class Result<T> {

    private final T targetUI;
    private final int resultCode;
    private final Intent data;

    Result(T targetUI, int resultCode, Intent data) {
        this.targetUI = targetUI;
        this.resultCode = resultCode;
        this.data = data;
    }

    public T targetUI() {
        return targetUI;
    }

    public int resultCode() {
        return resultCode;
    }

    public Intent data() {
        return data;
    }
}
