// Stand-in for RxActivityResult 0.5 (com.github.VictorAlbertos:RxActivityResult, rx_activity_result2) RxActivityResult, which the registry does not serve.
package rx_activity_result2;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Starts an activity for a result and emits that result (then completes). The start and the
 * result go through a headless fragment added to the calling activity.
 */
public final class RxActivityResult {

    private static final String TAG = "rx_activity_result2";
    private static final int REQUEST_CODE = 0x5a;

    private static Application application;

    private RxActivityResult() {
    }

    public static void register(Application application) {
        RxActivityResult.application = application;
    }

    public static <T extends Activity> Builder<T> on(T activity) {
        if (application == null) {
            throw new IllegalStateException("RxActivityResult.register(application) must be called first");
        }
        return new Builder<>(activity);
    }

    public static class Builder<T extends Activity> {

        private final T activity;

        Builder(T activity) {
            this.activity = activity;
        }

        /**
         * The intent is started when the observable is subscribed to (on the main thread).
         */
        public Observable<Result<T>> startIntent(final Intent intent) {
            return Observable.create(new ObservableOnSubscribe<Result<T>>() {
                @Override
                public void subscribe(final ObservableEmitter<Result<T>> emitter) {
                    ResultFragment fragment = new ResultFragment();
                    fragment.intent = intent;
                    fragment.callback = new ResultFragment.Callback() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            emitter.onNext(new Result<>(activity, resultCode, data));
                            emitter.onComplete();
                        }
                    };
                    activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                }
            });
        }
    }

    /**
     * Starts the intent once it is added and removes itself when the result arrives.
     */
    public static class ResultFragment extends Fragment {

        interface Callback {
            void onResult(int resultCode, Intent data);
        }

        Intent intent;
        Callback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null && intent != null) {
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE && callback != null) {
                callback.onResult(resultCode, data);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
