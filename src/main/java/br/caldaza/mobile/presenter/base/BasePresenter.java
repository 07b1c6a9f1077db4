/*
 * Holds one view reference: attachView sets it, detachView clears it, and getView returns null
 * before attaching or after detaching.
 */
package br.caldaza.mobile.presenter.base;

public abstract class BasePresenter<T> {

    private T view;


    public void attachView(T view) {
        this.view = view;
    }

    public void detachView() {
        if (isViewAttached()) {
            view = null;
        }
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public T getView() {
        return view;
    }
}
