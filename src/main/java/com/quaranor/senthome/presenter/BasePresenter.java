/*
 * Base for presenters: it holds the view given at construction and an attached flag that starts
 * true and is cleared by detachView.
 */
package com.quaranor.senthome.presenter;

import com.quaranor.senthome.view.IBaseView;

public class BasePresenter<V extends IBaseView> {

    public String TAG = this.getClass().getSimpleName();

    private boolean attch = false;
    private V view;

    public BasePresenter(V view) {
        this.view = view;
        attch = true;
    }


    /**
     * Only clears the flag; getView still returns the view, so callbacks check isViewAttached
     * before using it.
     */
    public void detachView() {
        attch = false;
    }


    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return attch;
    }
}
