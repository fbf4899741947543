/*
 * Turns a stream of server responses into calls on a screen: each response must carry a non-empty
 * success code and return code, and is then routed to onSuccess or onBusinessError, while stream
 * errors go to onFailure. The target view comes either from a presenter, looked up again on every
 * event and skipped once released, or from a view held directly. A MessageConfig built in
 * onSubscribe decides, per branch, whether the loading indicator is hidden and a toast is shown.
 */
package com.company.common.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.company.common.base.BasePresenter;
import com.company.common.base.BaseView;
import com.company.common.data.model.CommonModel;
import com.company.common.util.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

@SuppressWarnings("unused")
public abstract class ApiObserver<T extends BaseView, R extends CommonModel> implements Observer<R> {

    private final static int MODE_PRESENTER = 1;
    private final static int MODE_VIEW = 2;

    /**
     * Built in onSubscribe; in presenter mode it stays null when the view is already gone at
     * subscription time.
     */
    private MessageConfig config;
    private int mode;
    private BasePresenter<T> presenter;
    private BaseView view;

    public ApiObserver(BasePresenter<T> presenter) {
        mode = MODE_PRESENTER;
        this.presenter = presenter;
    }

    public ApiObserver(BaseView view) {
        mode = MODE_VIEW;
        this.view = view;
    }

    //业务错误处理
    public abstract void onBusinessError(@NonNull T view, @NonNull R result);


    public abstract void onSuccess(@NonNull T view, @NonNull R result);

    //失败
    public abstract void onFailure(@NonNull T view, @NonNull Throwable exception);


    /**
     * Override to choose which loading and toast steps run; it is called once per subscription
     * with the view current at that moment.
     */
    public MessageConfig createConfig(@NonNull T view) {
        return new MessageConfig();
    }

    //请求之前
    @Override
    public void onSubscribe(Disposable d) {
        T target;
        switch (mode) {
            case MODE_PRESENTER:
                target = presenter.getView();
                if (target != null) {
                    config = createConfig(target);
                }
                break;
            case MODE_VIEW:
                target = (T) view;
                config = createConfig(target);
                break;
        }
    }

    //返回数据 注意不是成功的意思
    @Override
    public void onNext(R data) {
        // Delegates to handleResponse, which can itself end in onError when the payload is null or
        // lacks its codes.
        handleResponse(data);
    }

    //完成
    @Override
    public void onComplete() {
    }


    public void handleResponse(R data) {
        T target = null;
        switch (mode) {
            case MODE_PRESENTER:
                target = presenter.getView();
                if (target == null) {
                    return;
                }
                break;
            case MODE_VIEW:
                target = (T) view;
                break;
        }
        // A null payload or a missing code is reported through onError, so onFailure receives it
        // and the config's error flags apply instead of the success or failure ones.
        if (data == null) {
            onError(new ServerException("null server data exception!"));
            return;
        }
        String successCode = data.getSuccessCode();
        if (TextUtils.isEmpty(successCode)) {
            onError(new RuntimeException("Please do not return the empty successCode!"));
            return;
        }
        String code = data.getReturnCode();
        if (TextUtils.isEmpty(code)) {
            onError(new ServerException("empty returnCode exception!"));
            return;
        }
        // Example: with successCode "0", a returnCode of "0" takes the success branch, while
        // "1001" takes the business-error branch and the toast shows the message followed by
        // "(1001)".
        if (TextUtils.equals(code, successCode)) {
            if (config.successHideLoading)
                target.hideLoading();
            if (config.successShowMessage)
                target.showToast(data.getMessage());
            onSuccess(target, data);
        } else {
            if (config.failureHideLoading)
                target.hideLoading();
            if (config.failureShowMessage)
                target.showToast(data.getMessage() + "(" + data.getReturnCode() + ")");
            onBusinessError(target, data);
        }
    }


    @Override
    public void onError(Throwable e) {
        T target = null;
        switch (mode) {
            case MODE_PRESENTER:
                target = presenter.getView();
                if (target == null) {
                    return;
                }
                break;
            case MODE_VIEW:
                target = (T) view;
                break;
        }

        Logger.error(e);

        if (config.errorHideLoading)
            target.hideLoading();

        if (config.errorShowMessage) {
            // Only these network exceptions and ServerException produce a toast; any other
            // throwable is just logged and passed on.
            if (e instanceof SocketTimeoutException || e instanceof SocketException || e instanceof UnknownHostException) {
                target.showToast("网络连接异常,请检查网络后重试");
            } else if (e instanceof ServerException) {
                target.showToast(e.getMessage());
            }
        }


        // Runs whatever the config flags say, after logging and the optional UI steps.
        onFailure(target, e);
    }
}
